/*
 * Holds the single "code" key of a room header's type. A header is matched to its available room
 * by comparing this code with Room.getCode().
 */
package com.selvivio.cubatravel.api.models.hotels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Type of a room header; its code matches the code of the available room.
 */
public class RoomType {
    @SerializedName("code")
    @Expose
    private String code;

    public String getCode() {
        return code;
    }
}
