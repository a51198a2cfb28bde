/*
 * Stores a name and boxed coordinates, set once by the constructor; the class has no getters or
 * setters.
 */
package com.selvivio.cubatravel.fragments.maps;

/**
 * Name and position of one marker on the activities map.
 */
public class MapMarker {

    private String name;
    private Double latitude;
    private Double longitude;

    public MapMarker(String name, Double latitude, Double longitude) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
