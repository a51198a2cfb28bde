/*
 * Holds a titled entry with an integer type and a person count, and both constructors start that
 * count at zero.
 */
package com.selvivio.cubatravel.view_models;

public class SelectPersons {

    private String title;
    private Integer type;
    private Integer numberOfPersons;

    public SelectPersons(String title) {
        this.title = title;
        this.numberOfPersons = 0;
    }

    /**
     * The count starts at zero here too, while title and type stay null.
     */
    public SelectPersons() {
        this.numberOfPersons = 0;
    }

    public void setNumberOfPersons(Integer numberOfPersons) {
        this.numberOfPersons = numberOfPersons;
    }

    /**
     * The return type is int, so the stored Integer is unboxed and throws NullPointerException if
     * setType has not been called first.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNumberOfPersons() {
        return numberOfPersons;
    }
}
