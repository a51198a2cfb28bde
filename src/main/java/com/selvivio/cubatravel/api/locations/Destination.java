/*
 * Gson model of one autocomplete destination with only the codigo, tipo and ciudad keys; each
 * getter returns null when its key is missing from the JSON.
 */
package com.selvivio.cubatravel.api.locations;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One destination of the autocomplete list. codigo is "IATA;id", tipo the category, and ciudad the
 * city name, or "spanish|english" when the two differ.
 */
public class Destination {
    @SerializedName("codigo")
    @Expose
    private String codigo;
    @SerializedName("tipo")
    @Expose
    private String tipo;
    @SerializedName("ciudad")
    @Expose
    private String ciudad;

    public String getCodigo() {
        return codigo;
    }

    public String getTipo() {
        return tipo;
    }

    public String getCiudad() {
        return ciudad;
    }
}
