/*
 * Describes one bookable rate of an activity as Gson maps it: its price, base price, ticket
 * limits, an ordered rule list and the quantity the user selects. getApplyingPrice and
 * getApplyingBasePrice combine quantity with the first rule's applyType to produce a total.
 * getCurrentPrice gives the unit price to display, and getTickets lists the quantities a picker
 * can offer. These methods read price, basePrice and rules directly, so those fields must be set
 * before any of them runs. Quantity is the state they share, and setQuantity must be called before
 * the totals can be non-zero.
 */
package com.selvivio.cubatravel.api.models.activities.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selvivio.cubatravel.api.models.activities.rules.Rule;
import com.selvivio.cubatravel.api.models.hotels.BasePrice;
import com.selvivio.cubatravel.api.models.hotels.Price;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ActivityRate implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("basePrice")
    @Expose
    private BasePrice basePrice;
    @SerializedName("featured")
    @Expose
    private boolean featured;
    @SerializedName("markupType")
    @Expose
    private int markupType;
    @SerializedName("markup")
    @Expose
    private BigDecimal markup;
    @SerializedName("pax")
    @Expose
    private int pax;
    @SerializedName("shared")
    @Expose
    private boolean shared;
    /**
     * minTickets and maxTickets are the inclusive bounds that getTickets enumerates.
     */
    @SerializedName("minTickets")
    @Expose
    private int minTickets;
    @SerializedName("maxTickets")
    @Expose
    private int maxTickets;
    /**
     * Order matters: rule 0's applyType picks the pricing mode for all three price methods, and
     * applyType 3 treats the rules as quantity tiers bounded by min and max.
     */
    @SerializedName("rules")
    @Expose
    private ArrayList<Rule> rules;
    /**
     * Its total is the fallback when no rule applies, and it is multiplied by quantity in the
     * totals.
     */
    @SerializedName("price")
    @Expose
    private Price price;
    /**
     * Starts at 0, meaning nothing selected. getApplyingPrice and getApplyingBasePrice return zero
     * until it is raised.
     */
    @SerializedName("quantity")
    @Expose
    private int quantity = 0;

    /**
     * @return The basePrice
     */
    public BasePrice getBasePrice() {
        return basePrice;
    }

    /**
     * @param basePrice The basePrice
     */
    public void setBasePrice(BasePrice basePrice) {
        this.basePrice = basePrice;
    }

    /**
     * @return The featured
     */
    public boolean getFeatured() {
        return featured;
    }

    /**
     * @param featured The featured
     */
    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    /**
     * @return The id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return The markup
     */
    public BigDecimal getMarkup() {
        return markup;
    }

    /**
     * @param markup The markup
     */
    public void setMarkup(BigDecimal markup) {
        this.markup = markup;
    }

    /**
     * @return The markupType
     */
    public int getMarkupType() {
        return markupType;
    }

    /**
     * @param markupType The markupType
     */
    public void setMarkupType(int markupType) {
        this.markupType = markupType;
    }

    public int getMaxTickets() {
        return maxTickets;
    }

    public void setMaxTickets(int maxTickets) {
        this.maxTickets = maxTickets;
    }

    public int getMinTickets() {
        return minTickets;
    }

    public void setMinTickets(int minTickets) {
        this.minTickets = minTickets;
    }

    public int getPax() {
        return pax;
    }

    public void setPax(int pax) {
        this.pax = pax;
    }

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return The price
     */
    public Price getPrice() {
        return price;
    }

    /**
     * @param price The price
     */
    public void setPrice(Price price) {
        this.price = price;
    }

    public ArrayList<Rule> getRules() {
        return rules;
    }

    public void setRules(ArrayList<Rule> rules) {
        this.rules = rules;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }


    /**
     * Starts from price total times quantity, which is also the result when there are no rules or
     * rule 0 has an applyType other than 1, 2 or 3. Mode 1 uses rule 0's total once, whatever the
     * quantity. Mode 2 multiplies rule 0's total by quantity. Mode 3 picks a tier. Example:
     * quantity 3 and mode 2 with a rule total of 8 gives 24. price must be non-null even at
     * quantity 0, because getTotal runs before the check.
     */
    public BigDecimal getApplyingPrice(){
        BigDecimal priceSelected = price.getTotal().multiply(new BigDecimal(this.getQuantity()));

        if(this.getQuantity() != 0) {
            if (rules.size() > 0) {
                switch (rules.get(0).getApplyType()) {
                    case 1:
                        priceSelected = rules.get(0).getPrice().getTotal();
                        break;
                    case 2:
                        priceSelected = rules.get(0).getPrice().getTotal().multiply(new BigDecimal(this.getQuantity()));
                        break;
                    case 3:
                        for (int i = 0; i < rules.size(); i++) {
                            // No break, so every rule is tested and the last tier whose min..max
                            // holds quantity wins when ranges overlap. If no tier matches, the
                            // starting product stays. Example: tiers 1–2 at 10 and 3–5 at 8 with
                            // quantity 4 give 32.
                            if ((this.getQuantity() >= rules.get(i).getMin()) &
                                    (this.getQuantity() <= rules.get(i).getMax())) {
                                priceSelected = rules.get(i).getPrice().getTotal().multiply(new BigDecimal(this.getQuantity()));
                            }
                        }
                        break;
                }
            }
        }else{
            // Quantity 0 always yields BigDecimal.ZERO, whatever the rules say.
            priceSelected = BigDecimal.ZERO;
        }
        return priceSelected;
    }

    /**
     * Applies the same mode selection as getApplyingPrice, but to basePrice and each rule's base
     * price, so both totals follow one rule set.
     */
    public BigDecimal getApplyingBasePrice(){
        // basePrice is dereferenced before the quantity check, so it must be set. Each rule that
        // gets chosen must also carry a base price.
        BigDecimal basePriceSelected = basePrice.getTotal().multiply(new BigDecimal(this.getQuantity()));

        if(this.getQuantity() != 0) {
            if (rules.size() > 0) {
                switch (rules.get(0).getApplyType()) {
                    case 1:
                        basePriceSelected = rules.get(0).getBasePrice().getTotal();
                        break;
                    case 2:
                        basePriceSelected = rules.get(0).getBasePrice().getTotal().multiply(new BigDecimal(this.getQuantity()));
                        break;
                    case 3:
                        for (int i = 0; i < rules.size(); i++) {
                            if ((this.getQuantity() >= rules.get(i).getMin()) &
                                    (this.getQuantity() <= rules.get(i).getMax())) {
                                basePriceSelected = rules.get(i).getBasePrice().getTotal().multiply(new BigDecimal(this.getQuantity()));
                            }
                        }
                        break;
                }
            }
        }else{
            basePriceSelected = BigDecimal.ZERO;
        }
        return basePriceSelected;
    }

    /**
     * Gives a unit price, never multiplied by quantity. With no rules it is price total. When rule
     * 0's applyType is not 3, it is rule 0's total. In tier mode it is the last tier containing
     * quantity, falling back to price total, or the lowest-min tier when nothing is selected yet.
     */
    public BigDecimal getCurrentPrice(){
        BigDecimal priceFinal = price.getTotal();
        if(rules.size()>0) {
            if (rules.get(0).getApplyType() == 3) {
                if (quantity != 0) {
                    for (int i = 0; i < rules.size(); i++) {
                        if ((this.getQuantity() >= rules.get(i).getMin()) &
                                (this.getQuantity() <= rules.get(i).getMax())) {
                            priceFinal = rules.get(i).getPrice().getTotal();
                        }
                    }
                } else {
                    // The tier with the lowest minimum gives the starting price.
                    int min = Integer.MAX_VALUE;
                    for (int i = 0; i < rules.size(); i++) {
                        // Strict < keeps the earliest of several tiers that share the lowest min.
                        // Example: mins 3, 1, 1 pick the second rule.
                        if (rules.get(i).getMin() < min) {
                            min = rules.get(i).getMin();
                            priceFinal = rules.get(i).getPrice().getTotal();
                        }
                    }
                }
            } else {
                priceFinal = rules.get(0).getPrice().getTotal();
            }
        }
        return priceFinal;
    }

    /**
     * Lists minTickets through maxTickets inclusive as strings. When minTickets is not 0, a
     * leading "0" is added so the rate can be left unselected. Example: min 2 and max 4 give 0, 2,
     * 3, 4, while min 0 and max 2 give 0, 1, 2. If max is below min, only that leading "0"
     * remains, or nothing when min is 0.
     */
    public String[] getTickets(){
        List<String> list = new ArrayList<>();

        if(minTickets!=0) {
            list.add("0");
        }
        for(int i = minTickets; i<maxTickets+1;i++){
            list.add(String.valueOf(i));
        }

        String[] numbers = new String[list.size()];
        for(int j = 0; j < list.size(); j++){
            numbers[j] = list.get(j);
        }

        return numbers;
    }

}
