/*
 * Holds one Boolean flag per hotel star level, one through five, and each flag starts as false.
 */
package com.selvivio.cubatravel.view_models;

public class CategoryStarsHotel {

    /**
     * The flags are boxed Booleans, so a setter can store null. A getter then returns null, and
     * unboxing that value in a condition throws NullPointerException.
     */
    private Boolean oneStars = false;
    private Boolean twoStars = false;
    private Boolean threeStars = false;
    private Boolean fourStars = false;
    private Boolean fiveStars = false;

    public Boolean getOneStars() {
        return oneStars;
    }

    public void setOneStars(Boolean oneStars) {
        this.oneStars = oneStars;
    }

    public Boolean getTwoStars() {
        return twoStars;
    }

    public void setTwoStars(Boolean twoStars) {
        this.twoStars = twoStars;
    }

    public Boolean getThreeStars() {
        return threeStars;
    }

    public void setThreeStars(Boolean threeStars) {
        this.threeStars = threeStars;
    }

    public Boolean getFourStars() {
        return fourStars;
    }

    public void setFourStars(Boolean fourStars) {
        this.fourStars = fourStars;
    }

    public Boolean getFiveStars() {
        return fiveStars;
    }

    public void setFiveStars(Boolean fiveStars) {
        this.fiveStars = fiveStars;
    }
}
