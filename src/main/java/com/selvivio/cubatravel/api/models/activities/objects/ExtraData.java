/*
 * Pairs a backend question with the traveller's answer. Gson fills the id, type, required flag,
 * question text and choices, and the app writes question and answer back through the two setters
 * before the object goes out again in a request.
 */
package com.selvivio.cubatravel.api.models.activities.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Extra question of an activity and the traveller's answer. type 1 is a free text answer, type 2 a
 * choice among the comma-separated answerValues. Serializable, because it travels inside
 * ActivityBookingRequest.
 */
public class ExtraData implements Serializable {

    @SerializedName("extraDataId")
    @Expose
    private Integer extraDataId;
    @SerializedName("type")
    @Expose
    private Integer type;
    @SerializedName("required")
    @Expose
    private boolean required;
    @SerializedName("questionText")
    @Expose
    private String questionText;
    @SerializedName("question")
    @Expose
    private String question;
    /**
     * One string of choices for type 2; for example "A,B,C" split on commas gives three choices.
     */
    @SerializedName("answerValues")
    @Expose
    private String answerValues;
    @SerializedName("answer")
    @Expose
    private String answer;

    /**
     * Boxed, so a missing id reads as null, and unboxing it throws NullPointerException.
     */
    public Integer getExtraDataId() {
        return extraDataId;
    }

    public Integer getType() {
        return type;
    }

    public boolean isRequired() {
        return required;
    }

    public String getQuestionText() {
        return questionText;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * Writes question only; questionText keeps the text that came from the backend.
     */
    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswerValues() {
        return answerValues;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * With Gson's default settings, a null answer is left out of the serialized JSON instead of
     * being sent as null.
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }

}
