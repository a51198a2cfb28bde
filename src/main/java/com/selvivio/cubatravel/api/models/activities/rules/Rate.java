/*
 * Holds one rate entry as Gson maps it between JSON and Java. Each field carries the JSON key it
 * is read from and written to, and @Expose keeps it even when Gson is set to skip unannotated
 * fields. Every field is a reference type, so a key missing from the JSON leaves null rather than
 * zero or false. Each property has a getter, a setter and a with-method. The with-methods change
 * this same instance and return it, so a chain of them fills one object instead of making copies.
 */
package com.selvivio.cubatravel.api.models.activities.rules;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Rate {

    @SerializedName("basePrice")
    @Expose
    private BasePrice basePrice;
    @SerializedName("featured")
    @Expose
    private Boolean featured;
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * markup and markupType are stored as sent; no code here combines them with basePrice or
     * price, so any marked-up amount has to be worked out by callers.
     */
    @SerializedName("markup")
    @Expose
    private Integer markup;
    @SerializedName("markupType")
    @Expose
    private Integer markupType;
    /**
     * maxTickets and minTickets are two separate nullable Integers with no check that the minimum
     * is at most the maximum; for example, JSON with minTickets 5 and maxTickets 2 is kept exactly
     * as is.
     */
    @SerializedName("maxTickets")
    @Expose
    private Integer maxTickets;
    @SerializedName("minTickets")
    @Expose
    private Integer minTickets;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("pax")
    @Expose
    private Integer pax;
    @SerializedName("price")
    @Expose
    private Price price;
    /**
     * Starts as null and stays null when the JSON has no rules key, so callers must test for null
     * before looping rather than expect an empty list.
     */
    @SerializedName("rules")
    @Expose
    private List<Rule> rules = null;
    @SerializedName("shared")
    @Expose
    private Boolean shared;

    public BasePrice getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(BasePrice basePrice) {
        this.basePrice = basePrice;
    }

    public Rate withBasePrice(BasePrice basePrice) {
        this.basePrice = basePrice;
        return this;
    }

    public Boolean getFeatured() {
        return featured;
    }

    public void setFeatured(Boolean featured) {
        this.featured = featured;
    }

    public Rate withFeatured(Boolean featured) {
        this.featured = featured;
        return this;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Rate withId(Integer id) {
        this.id = id;
        return this;
    }

    public Integer getMarkup() {
        return markup;
    }

    public void setMarkup(Integer markup) {
        this.markup = markup;
    }

    public Rate withMarkup(Integer markup) {
        this.markup = markup;
        return this;
    }

    public Integer getMarkupType() {
        return markupType;
    }

    public void setMarkupType(Integer markupType) {
        this.markupType = markupType;
    }

    public Rate withMarkupType(Integer markupType) {
        this.markupType = markupType;
        return this;
    }

    public Integer getMaxTickets() {
        return maxTickets;
    }

    public void setMaxTickets(Integer maxTickets) {
        this.maxTickets = maxTickets;
    }

    public Rate withMaxTickets(Integer maxTickets) {
        this.maxTickets = maxTickets;
        return this;
    }

    public Integer getMinTickets() {
        return minTickets;
    }

    public void setMinTickets(Integer minTickets) {
        this.minTickets = minTickets;
    }

    public Rate withMinTickets(Integer minTickets) {
        this.minTickets = minTickets;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Rate withName(String name) {
        this.name = name;
        return this;
    }

    public Integer getPax() {
        return pax;
    }

    public void setPax(Integer pax) {
        this.pax = pax;
    }

    public Rate withPax(Integer pax) {
        this.pax = pax;
        return this;
    }

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public Rate withPrice(Price price) {
        this.price = price;
        return this;
    }

    public List<Rule> getRules() {
        return rules;
    }

    public void setRules(List<Rule> rules) {
        this.rules = rules;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through getRules.
     */
    public Rate withRules(List<Rule> rules) {
        this.rules = rules;
        return this;
    }

    public Boolean getShared() {
        return shared;
    }

    public void setShared(Boolean shared) {
        this.shared = shared;
    }

    public Rate withShared(Boolean shared) {
        this.shared = shared;
        return this;
    }

}
