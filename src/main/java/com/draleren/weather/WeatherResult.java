/*
 * Value holder for one weather response, built only by fromJson on the query thread and handed to
 * the listener on the main thread. Values that the service sends as JSON integers are kept as
 * ints. Pressure, visibility, wind and coordinates are kept as the text the service sent. The
 * address does not come from the JSON; WeatherFetcher.query passes it in.
 */
package com.draleren.weather;

import android.location.Address;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather of one place: current conditions and the forecast days from today. Temperatures
 * in degrees Celsius, pressure in mb, visibility in km, wind speed in km/h, wind direction in
 * whole degrees from north; times as the service writes them ("EEE, dd MMM yyyy hh:mm a",
 * sunrise and sunset "h:mm a", US English).
 */
public class WeatherResult {
    /**
     * Also null in a coordinate query when geocoding found nothing or failed.
     */
    private Address address;
    private String updateTime;
    private String serverUpdateTime;
    private String city;
    private String region;
    private String country;
    private String latitude;
    private String longitude;
    private int temperature;
    private int conditionCode;
    private int humidity;
    private int windChill;
    private String pressure;
    private String visibility;
    private String windSpeed;
    private String windDirection;
    private String sunrise;
    private String sunset;
    /**
     * Starts empty and fromJson appends to it in the service's order; an empty forecast array
     * gives an empty list, never null.
     */
    private List<ForecastDay> forecasts = new ArrayList<ForecastDay>();

    /**
     * Reads every key with a get method, so one missing or mistyped field throws JSONException and
     * no partial result is returned; WeatherFetcher.query turns that into a parse error.
     */
    static WeatherResult fromJson(JSONObject json, Address address) throws JSONException {
        WeatherResult r = new WeatherResult();
        r.address = address;
        r.updateTime = json.getString("updateTime");
        r.serverUpdateTime = json.getString("serverUpdateTime");
        r.city = json.getString("city");
        r.region = json.getString("region");
        r.country = json.getString("country");
        r.latitude = json.getString("latitude");
        r.longitude = json.getString("longitude");
        // getInt accepts a whole number or numeric text; a fractional value is truncated toward
        // zero, so 21.7 becomes 21.
        r.temperature = json.getInt("temperature");
        r.conditionCode = json.getInt("code");
        r.humidity = json.getInt("humidity");
        r.windChill = json.getInt("windChill");
        r.pressure = json.getString("pressure");
        r.visibility = json.getString("visibility");
        r.windSpeed = json.getString("windSpeed");
        r.windDirection = json.getString("windDirection");
        r.sunrise = json.getString("sunrise");
        r.sunset = json.getString("sunset");
        JSONArray days = json.getJSONArray("forecast");
        // Days are parsed in array order, and one failing day aborts the whole result.
        for (int i = 0; i < days.length(); i++) {
            r.forecasts.add(ForecastDay.fromJson(days.getJSONObject(i)));
        }
        return r;
    }

    /** The geocoded address of the device's location in GPS mode; null otherwise. */
    public Address getAddress() {
        return address;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getServerUpdateTime() {
        return serverUpdateTime;
    }

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    public String getCountry() {
        return country;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getConditionCode() {
        return conditionCode;
    }

    public int getHumidity() {
        return humidity;
    }

    /** Felt temperature in degrees Celsius. */
    public int getWindChill() {
        return windChill;
    }

    public String getPressure() {
        return pressure;
    }

    public String getVisibility() {
        return visibility;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    /**
     * Returns the internal list itself, so changes a caller makes show in this result.
     */
    public List<ForecastDay> getForecasts() {
        return forecasts;
    }
}
