/*
 * Stores app settings and a B2B login session in one private SharedPreferences file named
 * "myPreferences", opened through App.getContext(). Each reader supplies its own default for a
 * missing key: "" for strings, false for booleans, and a resource string for the currency. The B2B
 * session is split into separate string keys when saved and rebuilt into a one-element list when
 * read, so getB2BUserSession depends on saveB2BUserSession having run first. Some writers use
 * commit, which is synchronous, and others use apply, which is asynchronous.
 */
package com.selvivio.cubatravel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvivio.cubatravel.App;
import com.selvivio.cubatravel.R;
import com.selvivio.cubatravel.api.models.login.Result;

import java.util.ArrayList;
import java.util.List;

public class PrefsUtils {
    /**
     * commit writes synchronously, so the value is on disk by the time this returns.
     */
    public static void saveStringByName(String pref, String s) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(pref, s);
        editor.commit();
    }

    /**
     * A missing key gives "", so callers cannot tell an unset key from a saved empty string.
     */
    public static String getStringByName(String pref) {
        SharedPreferences preferences = getSharedPreferences();
        return preferences.getString(pref, "");
    }

    /**
     * apply writes to disk in the background, but getCurrencyCode sees the new value at once.
     */
    public static void saveCurrencyCode(String code) {
        SharedPreferences sharedPreferences = PrefsUtils.getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("currency", code);
        editor.apply();
    }

    public static String getCurrencyCode() {
        SharedPreferences sp = PrefsUtils.getSharedPreferences();
        // The resource default is used only while no "currency" key has been saved.
        String defCurrency = App.getContext().getResources().getString(R.string.default_coin);
        return sp.getString("currency", defCurrency);
    }

    /**
     * The JSON is stored as raw text and is not parsed here.
     */
    public static void saveReservationsParams(String jsonReservations) {
        SharedPreferences sharedPreferences = PrefsUtils.getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("jsonReservations", jsonReservations);
        editor.apply();
    }

    public static String getReservationParams() {
        SharedPreferences preferences = getSharedPreferences();
        return preferences.getString("jsonReservations", "");
    }

    /**
     * Read back by getConfigByName, which returns false for any key never saved.
     */
    public static void saveConfigByName(String pref, boolean b) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(pref, b);
        editor.commit();
    }

    /**
     * Only the first Result is stored, and an empty list throws IndexOutOfBoundsException. Roles
     * are joined with a trailing separator, so ["admin","agent"] becomes "admin;agent;".
     */
    public static void saveB2BUserSession(List<Result> postLoginResult) {
        String roles = "";
        for (String s : postLoginResult.get(0).getRoles()) {
            roles = roles + s + ";";
        }
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString("B2BSessionToken", postLoginResult.get(0).getToken());
        editor.putString("B2BSessionUserId", postLoginResult.get(0).getUserId().toString());
        editor.putString("B2BSessionName", postLoginResult.get(0).getName());
        editor.putString("B2BSessionEmail", postLoginResult.get(0).getEmail());
        editor.putString("B2BSessionAgencyId", postLoginResult.get(0).getAgencyId().toString());
        editor.putString("B2BSessionAgencyNAME", postLoginResult.get(0).getAgencyName());
        editor.putString("B2BSessionRoles",roles);
        editor.commit();
    }

    public static List<Result> getB2BUserSession() {
        List<Result> result = new ArrayList<>();
        // split drops trailing empty strings, so "admin;agent;" gives ["admin","agent"]. A missing
        // key gives [""], and the loop filters that out.
        String roles[] = getStringByName("B2BSessionRoles").split(";");
        List<String> listRoles = new ArrayList<>();
        for (String rol:roles){
            if (!rol.equals("") && rol.length()>0){
                listRoles.add(rol);
            }

        }
        // If no session was saved, both id keys read as "" and Integer.parseInt throws
        // NumberFormatException.
        result.add(new Result(
                PrefsUtils.getStringByName("B2BSessionToken"),
                Integer.parseInt(PrefsUtils.getStringByName("B2BSessionUserId")),
                PrefsUtils.getStringByName("B2BSessionName"),
                PrefsUtils.getStringByName("B2BSessionEmail"),
                Integer.parseInt(PrefsUtils.getStringByName("B2BSessionAgencyId")),
                PrefsUtils.getStringByName("B2BSessionAgencyNAME"),
                listRoles
                                    ));
        return result;
    }

    public static boolean getConfigByName(String pref) {
        SharedPreferences preferences = getSharedPreferences();
        return preferences.getBoolean(pref, false);
    }

    /**
     * MODE_PRIVATE keeps the file readable by this app only.
     */
    private static SharedPreferences getSharedPreferences() {
        Context context = App.getContext();
        return context.getSharedPreferences("myPreferences", Context.MODE_PRIVATE);
    }
}
