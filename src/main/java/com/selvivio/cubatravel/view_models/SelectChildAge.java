/*
 * Mutable holder for one child's age; it reads 0 until setAge is called.
 */
package com.selvivio.cubatravel.view_models;

/**
 * Holds the age chosen for one child in the room picker.
 */
public class SelectChildAge {

    private int age;

    public SelectChildAge() {
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
