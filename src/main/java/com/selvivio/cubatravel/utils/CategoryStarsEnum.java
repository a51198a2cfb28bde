/*
 * Maps each constant to its star count, 1 to 5. getStarsNumbers gives the int to compare, so a
 * hotel category of 3 matches Three.
 */
package com.selvivio.cubatravel.utils;

/**
 * Hotel categories as star counts, compared with a hotel's category.
 */
public enum CategoryStarsEnum {
    One(1),
    Two(2),
    Three(3),
    Four(4),
    Five(5);

    private final int starsNumbers;

    CategoryStarsEnum(int starsNumbers) {
        this.starsNumbers = starsNumbers;
    }

    public int getStarsNumbers() {
        return starsNumbers;
    }
}
