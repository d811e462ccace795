/*
 * Shows a three-day forecast and lets the user switch between Celsius and Fahrenheit. onCreate
 * restores the unit flag from the activity's private preferences, with Celsius when nothing is
 * stored. It then looks up the views in init, fills them in setDays and styles the two unit
 * buttons. The selected unit's button is disabled so it can't be clicked again, and the other
 * stays enabled. Each click handler flips the flag, redraws the forecast through setDays and saves
 * the flag through setCelsiusSelection, so _isCelcius is the state all these methods share.
 */
package com.velnono.app.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.model.DayWeather;

import java.util.ArrayList;

public class WeatherActivity extends GFIActivity {
    // the key for the value of the Celsius Selection
    private static final String KEY_CELSIUS = "com.velnono.weather.isCelsius";

    /**
     * The two unit buttons act as one toggle: the enabled one is always the unit not currently
     * shown.
     */
    private ImageView _celsiusBtn;
    private ImageView _fahrenheit;
    private TextView _today_temperature;
    private TextView _today_custom_font;
    private TextView _day_after_temperature;
    private TextView _day_after_image;
    private TextView _day_after_word;
    private TextView _day_after_temperature_2;
    private TextView _day_after_image_2;
    private TextView _day_after_word_2;

    //indicates which costum is selected
    private boolean _isCelcius;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the inherited TAG to the simple class name, "WeatherActivity".
        TAG = getClass().getSimpleName();
        setContentView(R.layout.weather_activity_layout);

        // Reads with true as the default, then writes the value straight back, so the key is
        // stored after the first launch even if no button is ever tapped.
        SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
        _isCelcius = sharedPref.getBoolean(KEY_CELSIUS, true);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(KEY_CELSIUS, _isCelcius);
        editor.apply();

        // init must run before setDays, because setDays writes into the view fields that init
        // assigns and they are null until then.
        init();
        setDays();

 /*The actual toggle button for Celsius selection
 * CELSIUS - appear as selected, NOT clickable
 * fahrenheit - appear as NOT selected, clickable 
 * 
 * Default state*/
        _fahrenheit.setEnabled(_isCelcius);
        _celsiusBtn.setEnabled(!_isCelcius);

        // With Celsius on, Fahrenheit shows its "off" drawable and Celsius its plain one; the
        // click handlers below set the same pairs.
        _fahrenheit.setImageResource(_isCelcius ? R.drawable.btn_weather_farenheit_off : R.drawable.btn_weather_farenheit);
        _celsiusBtn.setImageResource(_isCelcius ? R.drawable.btn_weather_celcius : R.drawable.btn_weather_celcius_off);

        View backgroundView = findViewById(R.id.root);
        backgroundView.setBackgroundResource(R.drawable.weather_bg);
    }


    /**
     * Stores the current Celsius selection to the persistent storage
     */
    private void setCelsiusSelection() {
        // getPreferences returns the preferences file private to this activity, the same one
        // onCreate reads, so the flag comes back on the next launch; apply writes it in the
        // background.
        SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(KEY_CELSIUS, _isCelcius);
        editor.apply();
    }

    /**
     * Sets the views
     */
    private void init() {
        TextView weatherWordTextView = (TextView) findViewById(R.id.weather_word);
        weatherWordTextView.setText(GFIStringUtil.GFIgetString("todayWeather"));
        _today_temperature = (TextView) findViewById(R.id.weather_today_temperature);
        _today_custom_font = (TextView) findViewById(R.id.weather_today_custom_font);
        _day_after_word = (TextView) findViewById(R.id.day_after_word);
        _day_after_temperature = (TextView) findViewById(R.id.day_after_temperature);
        _day_after_image = (TextView) findViewById(R.id.day_after_image);


        _day_after_word_2 = (TextView) findViewById(R.id.day_after_word_2);
        _day_after_temperature_2 = (TextView) findViewById(R.id.day_after_temperature_2);
        _day_after_image_2 = (TextView) findViewById(R.id.day_after_image_2);

        _celsiusBtn = (ImageView) findViewById(R.id.celsiusBtn);
        _fahrenheit = (ImageView) findViewById(R.id.fahrenheitBtn);

    }

    /**
     * Display the days weather
     */
    private void setDays() {
        ArrayList<DayWeather> dayWeathers = DataManager.getInstance().getDaysWeather();
        // Needs at least three entries (today, tomorrow, the day after). With null or fewer
        // entries nothing is written and the views keep their layout text.
        if (dayWeathers != null && dayWeathers.size() > 2) {

            DayWeather today, tmrw, dayAfterTmrw;
            DayWeather.etype temperatureType;

            today = dayWeathers.get(0);
            tmrw = dayWeathers.get(1);
            dayAfterTmrw = dayWeathers.get(2);

            //The forecast for today
            temperatureType = _isCelcius ? DayWeather.etype.CELSIUS : DayWeather.etype.FAHRENHEIT;
            // The temperature is read in the selected unit and shown with a degree sign, so 21
            // becomes "21°".
            int todayTemperature = today.getTemperature(temperatureType);
            _today_temperature.setText(String.valueOf(todayTemperature) + "\u00B0");
            // The icon status is turned into a string and put in a text view, not an image view.
            _today_custom_font.setText(DayWeather.getWeatherStringForStatus(today.getIcon()));

            //The forecast for the day after
            temperatureType = _isCelcius ? DayWeather.etype.CELSIUS : DayWeather.etype.FAHRENHEIT;
            int tomorrowTemperature = tmrw.getTemperature(temperatureType);
            // The later days show the weekday name taken from their entry, while today's heading
            // comes from the "todayWeather" string set in init.
            _day_after_word.setText(tmrw.getWeekDay());
            _day_after_temperature.setText(String.valueOf(tomorrowTemperature) + "\u00B0");
            _day_after_image.setText(DayWeather.getWeatherStringForStatus(tmrw.getIcon()));

            //The forecast for the 2nd day after 
            temperatureType = _isCelcius ? DayWeather.etype.CELSIUS : DayWeather.etype.FAHRENHEIT;
            int dayAfterTomorrowTemperature = dayAfterTmrw.getTemperature(temperatureType);
            _day_after_word_2.setText(dayAfterTmrw.getWeekDay());
            _day_after_temperature_2.setText(String.valueOf(dayAfterTomorrowTemperature) + "\u00B0");
            _day_after_image_2.setText(DayWeather.getWeatherStringForStatus(dayAfterTmrw.getIcon()));
        }
    }

    /**
     * Click callback to Adjust the UI for Celsius Custom selection
     *
     * @param v the view that was clicked
     */
    public void onCelsiusClick(View v) {
        // The guard makes a tap on the already selected unit do nothing. Otherwise it swaps which
        // button is enabled, swaps both drawables, redraws with Celsius values and then stores the
        // choice.
        if(_celsiusBtn.isEnabled()){
            _celsiusBtn.setEnabled(false);
            _fahrenheit.setEnabled(true); 
            _fahrenheit.setImageResource(R.drawable.btn_weather_farenheit_off);
            _celsiusBtn.setImageResource(R.drawable.btn_weather_celcius);
            _isCelcius = true;
            setDays();
            setCelsiusSelection();
        }
    }



    /**
     * Click callback to adjust the UI for Fahrenheit custom  selection
     *
     * @param v the pressed view
     */
    public void onFahrenheitClick(View v) {
        // Mirror of onCelsiusClick for Fahrenheit: a tap has no effect while Fahrenheit is already
        // selected.
        if(_fahrenheit.isEnabled()){
        _fahrenheit.setEnabled(false);
        _celsiusBtn.setEnabled(true);
        _fahrenheit.setImageResource(R.drawable.btn_weather_farenheit);
        _celsiusBtn.setImageResource(R.drawable.btn_weather_celcius_off);
        _isCelcius = false;
        setDays();
        setCelsiusSelection();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs right after super.onBackPressed, giving slide_no_anim to the screen that appears
        // and slide_out_bottom to the one that closes.
        overridePendingTransition(R.anim.slide_no_anim, R.anim.slide_out_bottom);
    }
}
