/*
 * Value holder for one day of the service's forecast, filled only by fromJson from one element of
 * the response's forecast array; WeatherResult.fromJson calls it once per element.
 */
package com.draleren.weather;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One forecast day: date "dd MMM yyyy", day "Sat".."Fri", low and high in degrees Celsius and
 * the condition code.
 */
public class ForecastDay {
    private String date;
    private String dayName;
    private int low;
    private int high;
    private int conditionCode;
    private String text;

    /**
     * Every key is required: a missing key, or a low, high or code that is not a number, throws
     * JSONException, and that fails the whole query as a parse error.
     */
    static ForecastDay fromJson(JSONObject json) throws JSONException {
        ForecastDay day = new ForecastDay();
        day.date = json.getString("date");
        day.dayName = json.getString("day");
        day.low = json.getInt("low");
        day.high = json.getInt("high");
        day.conditionCode = json.getInt("code");
        day.text = json.getString("text");
        return day;
    }

    public String getDate() {
        return date;
    }

    public String getDayName() {
        return dayName;
    }

    public int getLow() {
        return low;
    }

    public int getHigh() {
        return high;
    }

    public int getConditionCode() {
        return conditionCode;
    }

    /** English condition text. */
    public String getText() {
        return text;
    }

    /** The service sends no images, so there is never an icon. */
    public Bitmap getIcon() {
        return null;
    }
}
