/*
 * Holds static helpers for the rest of the app: process-wide auth token state, HTML-to-text
 * conversion, locale and date formatting, refresh and map dialogs, duration text, price text and a
 * configured Gson. The price helpers and the Gson double adapter share Constants.decimalFormat and
 * each one sets its rounding mode before formatting, because the other may have changed it. The
 * static fields are mutable state shared by every caller.
 */
package com.selvivio.cubatravel.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.LongSerializationPolicy;
import com.selvivio.cubatravel.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utils {

    public static String access_token = "";
    /**
     * Until setToken_type is called this field is null, and getAuthToken then gives "null "
     * followed by the access token.
     */
    public static String token_type;
    public static boolean LogedB2B;

    public static String getAccess_token() {
        return access_token;
    }

    public static void setAccess_token(String access_token) {
        Utils.access_token = access_token;
    }

    public static String getToken_type() {
        return token_type;
    }

    public static void setToken_type(String token_type) {
        Utils.token_type = token_type;
    }

    /**
     * Builds a header value such as "Bearer abc" from the type "Bearer" and the token "abc".
     */
    public static String getAuthToken() {
        return getToken_type() + " " + getAccess_token();
    }

    public static Context context;

    /**
     * The HTML is decoded twice. The first pass turns escaped markup such as &lt;b&gt; into tags,
     * and the second strips those tags. Null gives "".
     */
    public static String convertHtmlToPlainText(String html) {
        return html != null ? Html.fromHtml(Html.fromHtml(html).toString()).toString() : "";
    }

    public static String getLocaleLanguage() {
        String local = Locale.getDefault().getLanguage();
        // Every language other than Spanish maps to "en", so "fr" gives "en".
        return (local.contentEquals("es")) ? "es" : "en";
    }

    public static String getDate() {
        // Day and month names come out only in Spanish or English, following getLocaleLanguage.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy", new Locale(Utils.getLocaleLanguage()));
        Date date = Calendar.getInstance().getTime();
        return dateFormat.format(date);
    }

    /**
     * The refresh button restarts the activity. It finishes the activity and then starts the
     * intent that launched it, which is captured before the click. The caller builds and shows the
     * dialog.
     */
    public static AlertDialog.Builder CreateRefreshDialog(Context context, Activity activity) {

        AlertDialog.Builder dialog_info = new AlertDialog.Builder(context);
        LayoutInflater in = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View vi = in.inflate(R.layout.dialog_info_rates, null);
        Button btn = vi.findViewById(R.id.btn_refresh);
        Intent i = activity.getIntent();

        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.finish();
                context.startActivity(i);
            }
        });
        dialog_info.setView(vi);
        return dialog_info;

    }

    public static android.support.v7.app.AlertDialog.Builder CreateMapDialog(Context context, Activity activity) {

        AlertDialog.Builder dialog_info = new AlertDialog.Builder(context);
        LayoutInflater in = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View vi = in.inflate(R.layout.dialog_locations_map, null);

        // The "Cancel" label is a literal string and is not localized.
        dialog_info.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog_info.setView(vi);
        return dialog_info;

    }

    /**
     * Posts to the main looper with a delay of 7000 * 60 = 420000 ms, which is seven minutes. The
     * dialog is not cancelable, so the user has to use its own button.
     */
    public static void InitRefreshDialog(final AlertDialog dialog) {

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    try {
                        dialog.setCancelable(false);
                        dialog.show();
                    } catch (WindowManager.BadTokenException e) {
                        //App is not running
                    }
                }
            }
        }, 7000 * 60);
    }

    public static String html2text(String html) {
        return Html.fromHtml(html).toString();
    }

    /**
     * Hours above 24 are shown as whole days, truncated: 50 h gives 50 / 24 = 2 days. Exactly 24 h
     * stays in hours. Other values are truncated in their own unit, so 1.9 w gives 1 week.
     */
    public static String timeString(Context context, double time, String unit) {
        String timeString;
        if (time > 24 && unit.equals("h")) {
            int trueTime = (int) time / 24;
            String tUnit = getTimeUnit(context, trueTime, "d");
            timeString = trueTime + " " + tUnit;
        } else {
            int trueTime = (int) time;
            String tUnit = getTimeUnit(context, trueTime, unit);
            timeString = trueTime + " " + tUnit;
        }
        return timeString;
    }

    public static String timeString2(Context context, double time, String unit) {

        return "";
    }


    /**
     * Any count other than 1, including 0, takes the singular resource with "s" appended. Units
     * other than "d" and "w" fall back to hours.
     */
    private static String getTimeUnit(Context c, int time, String unit) {
        String timeUnit;
        switch (unit) {
            case "d":
                timeUnit = time == 1 ? c.getString(R.string.time_day) : c.getString(R.string.time_day) + "s";
                break;
            case "w":
                timeUnit = time == 1 ? c.getString(R.string.time_week) : c.getString(R.string.time_week) + "s";
                break;
            default:
                timeUnit = time == 1 ? c.getString(R.string.time_hour) : c.getString(R.string.time_hour) + "s";
        }
        return timeUnit;
    }

    /**
     * Expects "dd/MM/yyyy" and returns "yyyyMMdd" with no separators. Input with fewer than three
     * parts throws ArrayIndexOutOfBoundsException.
     */
    public static String toyyyyMMdd(String date) {
        String ymd[] = date.split("/");
        String y = ymd[2];
        String m = ymd[1];
        String d = ymd[0];
        return y + m + d;
    }

    /**
     * Expects "yyyy-MM-dd" with optional trailing text such as a time. Only the first two
     * characters of the day part are kept, and the result is "dd/MM/yyyy".
     */
    public static String toddMMyyyy(String date) {
        String ymd[] = date.split("-");
        String y = ymd[0];
        String m = ymd[1];
        String d = ymd[2].substring(0, 2);
        return d + "/" + m + "/" + y;
    }

    public static String shortPrice(BigDecimal price) {
        // The shared formatter's rounding mode is set on every call because GSON() switches the
        // same instance to HALF_UP.
        Constants.decimalFormat.setRoundingMode(RoundingMode.UP);
        return Constants.decimalFormat.format(price);
    }

    /**
     * Rounds the same way as shortPrice, then adds the currency after a space.
     */
    public static String priceString(BigDecimal price, String currency) {
        Constants.decimalFormat.setRoundingMode(RoundingMode.UP);
        return Constants.decimalFormat.format(price) + " " + currency;
    }

    /**
     * Calendar.add rolls over month and year boundaries, and a negative addDays moves back in
     * time. The pattern is formatted in the default locale.
     */
    public static String yyyyMMddDateFromNow(int addDays, boolean dash) {
        String dateFormat = dash ? "yyyy-MM-dd" : "yyyyMMdd";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, addDays);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String ddMMMyyyyDateFromNow(int addDays) {
        // The month abbreviation follows the device's default locale, not getLocaleLanguage.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, addDays);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static void openUrlInBrowser(Context context, String url) {
        // If no installed app can handle the URI, startActivity throws ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }


    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, and that
     * exception is turned into false.
     */
    public static boolean checkForApplication(String package_name, Context context) {
        PackageManager pm = context.getPackageManager();
        try {

            pm.getPackageInfo(package_name, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return false;
    }

    public static Gson GSON() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // long values are written as JSON strings rather than numbers.
        gsonBuilder.setLongSerializationPolicy(LongSerializationPolicy.STRING);
        // Applies only to primitive double fields, rounded half up to the pattern's decimals.
        gsonBuilder.registerTypeAdapter(double.class, (JsonSerializer<Double>) (doubleValue, type, jsonSerializationContext) -> {
            // This sets HALF_UP on the shared formatter, and shortPrice and priceString set it
            // back to UP. Double.parseDouble accepts only plain numeric text, so the formatter's
            // output must use '.' as its decimal separator and no grouping.
            Constants.decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            return new JsonPrimitive(Double.parseDouble(Constants.decimalFormat.format(doubleValue)));
        });
        return gsonBuilder.create();
    }

    public static double checkDecimals(double value) {
        // BigDecimal.valueOf takes the double's decimal form, so 2.675 rounds to 2.68.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
