/*
 * Holds a single room title string, which may be null when the no-argument constructor is used.
 */
package com.selvivio.cubatravel.view_models;

public class RoomTitle {

    private String title;

    public RoomTitle(String title) {
        this.title = title;
    }

    public RoomTitle() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
