/*
 * Shows the booking summary for one chosen activity event and date, builds the answer form for its
 * extra questions, checks the answers and opens the payment-method screen with the completed
 * booking request. Everything arrives as intent extras: loadData reads them, initUI binds the
 * views, and fillBookingResume fills the summary from the DayRate that matches the selected date.
 * The ActivityBookingRequest read from the extras is state shared across methods: spinner
 * listeners and verifyExtradataAnswers write answers into it, and FillBookingInfo replaces its
 * booking events before it is passed on. loadData and initUI must run before fillBookingResume,
 * because it reads both the loaded fields and the bound views.
 */
package com.selvivio.cubatravel.ui.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.api.models.activities.objects.ActivityRate;
import com.selvivio.cubatravel.api.models.activities.objects.BookingEvent;
import com.selvivio.cubatravel.api.models.activities.objects.DayPrice;
import com.selvivio.cubatravel.api.models.activities.objects.DayRate;
import com.selvivio.cubatravel.api.models.activities.objects.EventDetail;
import com.selvivio.cubatravel.api.models.activities.request.ActivityBookingRequest;
import com.selvivio.cubatravel.ui.PaymentMethod;
import com.selvivio.cubatravel.ui.hotels.PaymentActivity;
import com.selvivio.cubatravel.utils.Utils;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ActivitySelectedInfo extends AppCompatActivity implements View.OnClickListener {

    private String activityName, activityPolitics, selectedDate, resType;
    private ProgressBar progress;
    private RelativeLayout content;
    private LinearLayout ll_subtotal,ll_tax,ll_questionaries;
    private TextView tv_activity_name,tv_event_name,tv_date,tv_tickets,tv_subtotal,tv_tax,tv_total,policies_info,tv_currency_message;
    private Button next_button;
    private EventDetail event;
    private Toolbar        toolbar;
    private LinearLayout extrasBox;
    private ActivityBookingRequest actBookingReq;

    /**
     * The progress bar is bound before the other views so that contentReady(false) can hide the
     * content area while the summary is filled. contentReady also needs the content view, so it
     * can only run after initUI.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_info);

        progress    = findViewById(R.id.progress);

        loadData();
        initUI();
        contentReady(false);

        fillBookingResume();

    }

    /**
     * Fills every summary field, shows or hides the questionnaire, then shows the content and
     * hides the progress bar.
     */
    private void fillBookingResume(){
        tv_activity_name.setText(activityName);
        tv_event_name.setText(event.getName());
        // selectedDate is kept in its display form and is turned into yyyyMMdd only to look up the
        // matching day rate.
        DayRate dayRate = event.dayRateByDay(Utils.toyyyyMMdd(selectedDate));

        // The base-currency amount is stored on the request, so it is passed on to the payment
        // screen with the rest of the booking.
        actBookingReq.setEvent_base_currency(dayRate.getTotalBaseCurrency());
        actBookingReq.setEvent_total_base(dayRate.getTotalBase());

        tv_date.setText(selectedDate);
        tv_tickets.setText(String.valueOf(dayRate.getPassengers()));
        // The currency shown is taken from the first rate of the day, so the day needs at least
        // one rate.
        String curr = dayRate.getRates().get(0).getPrice().getCurrency();
        // Subtotal and tax always show zero in the display currency, and the full amount appears
        // only in the total.
        tv_subtotal.setText(Utils.priceString(BigDecimal.ZERO,curr));
        tv_tax.setText(Utils.priceString(BigDecimal.ZERO,curr));
        tv_total.setText("$ "+dayRate.getTotal()+" "+curr);
        // When the display currency differs from the base currency, the message adds the base
        // total. For example, a total of 50 EUR with a base of 55 USD shows the currency message
        // followed by "55 USD".
        if (!curr.equals(actBookingReq.getEvent_base_currency())){
            tv_currency_message.setVisibility(View.VISIBLE);
            tv_currency_message.setText(getString(R.string.currency_message)+" "+actBookingReq.getEvent_total_base()+" "+actBookingReq.getEvent_base_currency());
        }else{
            tv_currency_message.setVisibility(View.INVISIBLE);
        }

        // The question area appears only when the request carries extra data, and the form is
        // built only in that case.
        if(actBookingReq.getExtraDatas().size()>0){
            ll_questionaries.setVisibility(View.VISIBLE);
            extrasBox.setVisibility(View.VISIBLE);
            setExtraForms();
        }else{
            ll_questionaries.setVisibility(View.GONE);
            extrasBox.setVisibility(View.GONE);
        }

        contentReady(true);
    }

    /**
     * Type 1 gets a text field and type 2 gets a spinner. Any other type gets no view, and
     * verifyExtradataAnswers skips it as well. The question text is copied into the question field
     * before each view is built.
     */
    private void setExtraForms(){
        for(int cont=0;cont<actBookingReq.getExtraDatas().size();cont++){
            switch (actBookingReq.getExtraDatas().get(cont).getType()){
                case 1://TextBox
                    actBookingReq.getExtraDatas().get(cont).setQuestion(actBookingReq.getExtraDatas().get(cont).getQuestionText());
                    extrasBox.addView(ll_text_question(actBookingReq.getExtraDatas().get(cont).getQuestion(),actBookingReq.getExtraDatas().get(cont).getExtraDataId()));
                    break;
                case 2://Select
                    actBookingReq.getExtraDatas().get(cont).setQuestion(actBookingReq.getExtraDatas().get(cont).getQuestionText());
                    extrasBox.addView(ll_select_question(actBookingReq.getExtraDatas().get(cont).getQuestion(),actBookingReq.getExtraDatas().get(cont).getExtraDataId()));
                    break;
                default:break;
            }
        }
    }

    /**
     * Builds a bold, centred label above a one-line text field.
     */
    public LinearLayout ll_text_question(String question,int id){

        //Container
        final LinearLayout ll_extra_container = new LinearLayout(getBaseContext());
        ll_extra_container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        ll_extra_container.setLayoutParams(params);
        params = (LinearLayout.LayoutParams) ll_extra_container.getLayoutParams();
        // setMargins takes pixel values, so these gaps do not scale with screen density.
        params.setMargins(4,4,4,8);
        ll_extra_container.setLayoutParams(params);

        //Question
        final TextView questionLabel = new TextView(getBaseContext());
        questionLabel.setText(question);
        questionLabel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        questionLabel.setTypeface(questionLabel.getTypeface(), Typeface.BOLD);
        questionLabel.setTextColor(getBaseContext().getResources().getColor(R.color.colorPrimary));
        questionLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        questionLabel.setPadding(0,0,0,4);

        //Editext
        final EditText extraEditText = new EditText(getBaseContext());
        // The view id is the extra-data id, which is how verifyExtradataAnswers finds this field
        // again with findViewById.
        extraEditText.setId(id);
        extraEditText.setMaxLines(1);
        extraEditText.setHint(getResources().getString(R.string.answer_question));
        // mutate() gives this field its own background drawable, so the colour filter does not
        // change other fields that share the same drawable.
        extraEditText.getBackground().mutate().setColorFilter(getResources().getColor(R.color.newAccent), PorterDuff.Mode.SRC_ATOP);
        // setTextCursorDrawable exists only from API 29 (Q), so older devices keep the default
        // cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            extraEditText.setTextCursorDrawable(R.drawable.custom_edit_text_cursor);
        }
        extraEditText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        extraEditText.setGravity(Gravity.CENTER_HORIZONTAL);

        ll_extra_container.addView(questionLabel);
        ll_extra_container.addView(extraEditText);

        return ll_extra_container;
    }
    
    /**
     * Builds a label and a spinner whose items come from the comma-separated answer values of the
     * extra data with this id.
     */
    public LinearLayout ll_select_question(String question,int id){

        // Each option is trimmed, inner spaces kept: "Yes , No, Half Day" gives
        // ["Yes","No","Half Day"].
        String[] answerOptions = actBookingReq.getExtraDatasById(id).getAnswerValues().split(",");
        for (int i = 0; i < answerOptions.length; i++){
            answerOptions[i] = answerOptions[i].trim();
        }

        // The first option is stored as the answer at once, so a select question already has an
        // answer if the user never touches the spinner.
        if(answerOptions.length>0)actBookingReq.getExtraDatasById(id).setAnswer(answerOptions[0]);
        else actBookingReq.getExtraDatasById(id).setAnswer("");

        //Container
        final LinearLayout ll_extra_container = new LinearLayout(getBaseContext());
        ll_extra_container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        ll_extra_container.setLayoutParams(params);
        params = (LinearLayout.LayoutParams) ll_extra_container.getLayoutParams();
        params.setMargins(4,4,4,8);
        ll_extra_container.setLayoutParams(params);

        //Question
        final TextView questionLabel = new TextView(getBaseContext());
        questionLabel.setText(question);
        questionLabel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        questionLabel.setTypeface(questionLabel.getTypeface(), Typeface.BOLD);
        questionLabel.setTextColor(getBaseContext().getResources().getColor(R.color.colorPrimary));
        questionLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        questionLabel.setPadding(0,0,0,4);

        //Spinner
        final MaterialSpinner extraSpinner = new MaterialSpinner(this);
        // The spinner id is the extra-data id plus 10. For example, extra data 3 gives spinner id
        // 13.
        extraSpinner.setId(actBookingReq.getExtraDatasById(id).getExtraDataId()+10);
        extraSpinner.setItems(answerOptions);
        extraSpinner.setArrowColor(getResources().getColor(R.color.newAccent));
        extraSpinner.setGravity(Gravity.CENTER_HORIZONTAL);

        // Each selection writes the chosen text straight into the request's extra data for this
        // id. The lambda captures the id for that lookup.
        extraSpinner.setOnItemSelectedListener((MaterialSpinner.OnItemSelectedListener<String>) (view, position, itemId, item) -> actBookingReq.getExtraDatasById(id).setAnswer(item));

        ll_extra_container.addView(questionLabel);
        ll_extra_container.addView(extraSpinner);

        return ll_extra_container;
    }

    /**
     * Reads the reservation type, names, date, event and booking request from the intent extras.
     * The extras bundle must be present.
     */
    private void loadData(){
        Bundle extras = getIntent().getExtras();
        resType = extras.getString("ReservationType");
        this.activityName = extras.getString("activityName");
        activityPolitics = extras.getString("actPolitics");

        try {
            // A missing policies string makes isEmpty throw, and the catch then falls back to the
            // same "no policies available" text as an empty string does.
            if(activityPolitics.isEmpty() || activityPolitics == null)activityPolitics = getString(R.string.no_available_politics);
        }catch(Exception e){
            activityPolitics = getString(R.string.no_available_politics);
        }

        this.selectedDate = extras.getString("selectedDate");
        this.event = (EventDetail)extras.getSerializable("EventDetails");
        this.actBookingReq = (ActivityBookingRequest)extras.getSerializable("ActivityBookingRequest");
    }

    private void initUI(){
        toolbar = findViewById(R.id.toolbar);

        content = findViewById(R.id.rl_content);
        ll_subtotal = findViewById(R.id.ll_subtotal);
        ll_tax = findViewById(R.id.ll_tax);
        tv_activity_name = findViewById(R.id.tv_activity_name);
        tv_currency_message = findViewById(R.id.tv_currency_message);
        policies_info = findViewById(R.id.policies_info);
        tv_event_name = findViewById(R.id.tv_event_name);
        tv_date = findViewById(R.id.tv_event_date);
        tv_tickets = findViewById(R.id.tv_event_tickets);
        tv_subtotal = findViewById(R.id.tv_subtotal);
        tv_tax = findViewById(R.id.tv_tax);
        tv_total = findViewById(R.id.tv_total);
        extrasBox = findViewById(R.id.ll_extras);
        ll_questionaries = findViewById(R.id.ll_questionaries_container);
        next_button = findViewById(R.id.next_button);

        // The toolbar becomes the action bar with an up arrow, which onOptionsItemSelected handles
        // as a back press.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.title_activity_data));
        // The policies link and the Next button both go through this activity's onClick.
        policies_info.setOnClickListener(this);
        next_button.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toolbar.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * INVISIBLE rather than GONE keeps each hidden view's layout space, so the screen does not
     * shift when the two views swap.
     */
    public void contentReady(boolean ready){
        if(!ready){
            progress.setVisibility(View.VISIBLE);
            content.setVisibility(View.INVISIBLE);
        }else{
            progress.setVisibility(View.INVISIBLE);
            content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the policies as plain text converted from HTML, with the event name as the title.
     */
    private void showEventPolicies() {
        new AlertDialog.Builder(this)
                .setTitle(event.getName())
                .setPositiveButton(getResources().getString(R.string.close), (dialog, which) -> dialog.cancel())
                .setMessage(Utils.html2text(activityPolitics))
                .show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.policies_info:
                showEventPolicies();
                break;
            case R.id.next_button:
                // The day rate is looked up again at click time, so the passenger count checked is
                // the one in the current event object.
                DayRate dayRate = event.dayRateByDay(Utils.toyyyyMMdd(selectedDate));
                if(dayRate.getPassengers()>0){
                    // The booking is built only after at least one passenger is present and every
                    // answer passes the check.
                    if(verifyExtradataAnswers())FillBookingInfo(dayRate);
                }else{
                    Toast.makeText(getBaseContext(),"Debe seleccionarse almenos 1 pasajero",Toast.LENGTH_SHORT).show();
                }
                break;
            default: break;
        }
    }

    /**
     * Goes through the extra data in order and stops at the first answer that fails, so answers
     * before it are already written to the request.
     */
    private boolean verifyExtradataAnswers(){
        if (actBookingReq.getExtraDatas().size() > 0) {
            for (int i = 0; i < actBookingReq.getExtraDatas().size(); i++) {
                switch (actBookingReq.getExtraDatas().get(i).getType()) {
                    case 1://TextBox
                        // The text field is found by the extra-data id that ll_text_question gave
                        // it.
                        EditText answerEditText = findViewById(actBookingReq.getExtraDatas().get(i).getExtraDataId());
                        // Text answers are saved trimmed, so " New York " is stored as "New York".
                        String editAnswer = answerEditText.getText().toString().trim();
                        if (editAnswer.length() == 0) editAnswer = "";

                        // A required question with a blank answer marks its field with an error
                        // and moves focus there. Optional questions may be saved as an empty
                        // string.
                        if (actBookingReq.getExtraDatas().get(i).isRequired()) {
                            if (editAnswer.isEmpty()) {
                                answerEditText.setError(getResources().getString(R.string.obligatory_field));

                                answerEditText.requestFocus();
                                return false;
                            }
                        }
                        actBookingReq.getExtraDatas().get(i).setAnswer(editAnswer);
                        break;

                    case 2://Select
                        // A select answer is set when its spinner is built and again on each
                        // selection, so here it only has to be non-empty.
                        if (actBookingReq.getExtraDatas().get(i).getAnswer().length() < 1) {
                            return false;
                        }
                        break;

                    default:
                        break;
                }
            }

        } else {
            return true;
        }
        return true;
    }

    /**
     * Turns the day rate into a single BookingEvent. Only rates with a positive quantity become
     * DayPrice entries: with adult ×2 and child ×0, one DayPrice is added.
     */
    private void FillBookingInfo(DayRate dayRate){
        BookingEvent bookEvent = new BookingEvent();
        ArrayList<DayPrice> DayPriceList = new ArrayList<>();
        for(int tmpInd=0;tmpInd<dayRate.getRates().size();tmpInd++){
            if(dayRate.getRates().get(tmpInd).getQuantity()>0)DayPriceList.add(new DayPrice(dayRate.getRates().get(tmpInd).getId(),dayRate.getRates().get(tmpInd).getQuantity(),Utils.toyyyyMMdd(selectedDate)));
        }
        bookEvent.setId(event.getId());
        bookEvent.setRateId(dayRate.getId());

        bookEvent.setDayPriceList(DayPriceList);

        // The old events are cleared first, so pressing Next again after coming back leaves one
        // event rather than adding a second.
        this.actBookingReq.getBookingEvents().clear();
        this.actBookingReq.addEvents(bookEvent);
        GoToPaymentMethods();
    }

    /**
     * Passes the total exactly as shown on screen, the policies, the filled booking request and
     * the reservation type to the payment-method screen.
     */
    private void GoToPaymentMethods(){
        Intent inte = new Intent(getBaseContext(),PaymentMethod.class);
        Bundle bundle = new Bundle();
        bundle.putString("actTotal",tv_total.getText().toString());
        bundle.putSerializable("actPolitics",activityPolitics);
        bundle.putSerializable("ActivityBookingRequest",actBookingReq);
        bundle.putString("ReservationType",resType);
        inte.putExtras(bundle);
        startActivity(inte);
    }

    private void GoToReservation() {
        Intent inte = new Intent(getBaseContext(),PaymentActivity.class);

        Bundle bundle = new Bundle();

        bundle.putString("actTotal",tv_total.getText().toString());
        bundle.putSerializable("actPolitics",activityPolitics);

        bundle.putSerializable("ActivityBookingRequest",actBookingReq);
        bundle.putString("ReservationType","tours");

        inte.putExtras(bundle);

        startActivity(inte);
    }
}
