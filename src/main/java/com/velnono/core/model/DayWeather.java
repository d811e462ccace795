/*
 * Turns one day of a weather forecast into high and low temperature pairs, a localized weekday
 * name and an icon key. A static lookup separately maps a condition name to a one-character code.
 * Temperatures sit in two-slot int arrays indexed by etype ordinals, so the enum order fixes the
 * array layout. Any section missing from the JSON leaves its field null.
 */
package com.velnono.core.model;

import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.TimeZone;

import net.minidev.json.JSONObject;

public class DayWeather {

    /**
     * FAHRENHEIT has ordinal 0 and CELSIUS ordinal 1; these ordinals are used as array indexes, so
     * reordering the constants changes which slot each unit reads.
     */
    public enum etype {
        FAHRENHEIT, CELSIUS
    }

    /**
     * Created only when the "high" object has both unit keys; otherwise it stays null.
     */
    private int _high[];
    private int _low[];
    private String _weekday;
    private String _icon;

    public DayWeather(JSONObject jsonObject) {

        if (jsonObject.containsKey("high")) {
            JSONObject high = (JSONObject) jsonObject.get("high");

            // Both units must be present as keys. A null or empty value then falls back to 32 for
            // Fahrenheit and 0 for Celsius, the freezing point in each scale: fahrenheit "68" with
            // celsius "" gives [68, 0]. A non-numeric string makes parseInt throw.
            if (high.containsKey("fahrenheit") && high.containsKey("celsius")) {
                _high = new int[2];
                String fahrenheit = (String) high.get("fahrenheit");
                if (fahrenheit != null && fahrenheit.length() > 0) {
                    _high[etype.FAHRENHEIT.ordinal()] = Integer.parseInt(fahrenheit);
                } else {
                    _high[etype.FAHRENHEIT.ordinal()] = 32;
                }
                String celsius = (String) high.get("celsius");
                if (celsius != null && celsius.length() > 0) {
                    _high[etype.CELSIUS.ordinal()] = Integer.parseInt(celsius);
                } else {
                    _high[etype.CELSIUS.ordinal()] = 0;
                }

            }
        }

        if (jsonObject.containsKey("low")) {
            JSONObject low = (JSONObject) jsonObject.get("low");

            if (low.containsKey("fahrenheit") && low.containsKey("celsius")) {
                _low = new int[2];
                // An empty or null reading falls back to 32 °F and 0 °C, as for the high values.
                String fahrenheit = (String) low.get("fahrenheit");
                _low[etype.FAHRENHEIT.ordinal()] = (fahrenheit != null && fahrenheit.length() > 0) ? Integer.parseInt(fahrenheit) : 32;
                String celsius = (String) low.get("celsius");
                _low[etype.CELSIUS.ordinal()] = (celsius != null && celsius.length() > 0) ? Integer.parseInt(celsius) : 0;
            }
        }

        if (jsonObject.containsKey("date")) {
            JSONObject date = (JSONObject) jsonObject.get("date");
            Calendar calendar = Calendar.getInstance();
            // The epoch is in seconds, so it is multiplied by 1000 to get milliseconds. Setting
            // the time zone afterwards keeps the same instant and changes only the zone the
            // weekday is computed in.
            calendar.setTimeInMillis(Long.parseLong(date.getAsString("epoch")) * 1000L);
            calendar.setTimeZone(TimeZone.getTimeZone(date.getAsString("tz_long")));
            // "EEEE" gives the full weekday name, such as Monday in an English locale.
            _weekday = DateFormat.format("EEEE", calendar).toString();
        }

        if (jsonObject.containsKey("icon"))
            _icon = (String) jsonObject.get("icon");

    }

    /**
     * Reads only the high-temperature array, so it requires the JSON to have had a "high" object
     * with both unit keys.
     */
    public int getTemperature(etype type) {
        return _high[type.ordinal()];
    }

    public String getWeekDay() {
        return _weekday;
    }

    public String getIcon() {
        return _icon;
    }

    /**
     * Returns one character per condition group, and "nt_" names get a different code from their
     * daytime twins. Matching is exact and case-sensitive: an unknown name gives the empty string
     * and a null condition throws. For example, "partlycloudy" and "mostlysunny" both give "1",
     * while "Rain" matches nothing.
     */
    public static String getWeatherStringForStatus(String condition) {
        String weatherString = "";

        if (condition.equals("clear") || condition.equals("sunny")) // Clear
            weatherString = "v";
        else if (condition.equals("nt_clear") || condition.equals("nt_sunny")) // Clear
            // Night
            weatherString = "/";
        else if (condition.equals("cloudy")) // Cloudy
            weatherString = "`";
        else if (condition.equals("mostlysunny") || condition.equals("partlysunny") ||
                condition.equals("partlycloudy") || condition.equals("mostlycloudy"))
            // Mostly/Partly cloudy (day)
            weatherString = "1";
        else if (condition.equals("nt_mostlysunny") || condition.equals("nt_partlysunny") ||
                condition.equals("nt_partlycloudy") || condition.equals("nt_mostlycloudy"))
            // Mostly/Partly cloudy (night)
            weatherString = "2";
        else if (condition.equals("chancesleet") || condition.equals("sleet"))
            // Sleet
            weatherString = "3";
        else if (condition.equals("nt_chancesleet") || condition.equals("nt_sleet"))
            // Sleet Night
            weatherString = "5";
        else if (condition.equals("chancerain") || condition.equals("rain"))
            // Rain
            weatherString = "9";
        else if (condition.equals("nt_chancerain") || condition.equals("nt_rain"))
            // Rain Night
            weatherString = "-";
        else if (condition.equals("fog") || condition.equals("hazy"))
            // Fog
            weatherString = "g";
        else if (condition.equals("nt_fog") || condition.equals("nt_hazy"))
            // Fog Night
            weatherString = "j";
        else if (condition.equals("tstorms") || condition.equals("chancetstorms"))
            // T-Storms
            weatherString = "z";
        else if (condition.equals("nt_tstorms") || condition.equals("nt_chancetstorms"))
            // T-Storms Night
            weatherString = "c";
        else if (condition.equals("snow") || condition.equals("chancesnow"))
            // Snow
            weatherString = "o";
        else if (condition.equals("nt_snow") || condition.equals("nt_chancesnow"))
            // Snow Night
            weatherString = "[";
        else if (condition.equals("flurries") || condition.equals("chanceflurries"))
            // Flurries
            weatherString = "]";
        else if (condition.equals("nt_flurries") || condition.equals("nt_chanceflurries"))
            // Flurries Night
            weatherString = "a";

        return weatherString;
    }

}
