/*
 * Holds static state shared by the launcher's pages: the current theme, the loaded app, quote and
 * note lists and the icon cache. It also holds the preference keys and defaults that DeviceUtils
 * and the pages read and write.
 */
package com.alvaria.beautifullauncher.utils;

import android.graphics.drawable.Drawable;

import com.alvaria.beautifullauncher.model.AppItem;
import com.alvaria.beautifullauncher.model.QuoteItem;
import com.alvaria.beautifullauncher.notes.NoteItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The launcher's shared state, its preference keys and their defaults.
 */
public class Constants {
    /**
     * The theme the views style themselves with: colours as hex without '#', the font, the text
     * effect, the padding and the screen width.
     */
    public static ScreenInfo currentTheme;
    public static ScreenInfo mainHolder;
    public static List<AppItem> homeApps;
    /**
     * QuotesViews indexes this list by the saved quote index and wraps around its size.
     */
    public static List<QuoteItem> quotesList = new ArrayList<>();
    /**
     * The notes list adapter reads this list directly; saving a note appends to it before storing
     * the note.
     */
    public static ArrayList<NoteItem> notesList = new ArrayList<>();
    /**
     * Icons stored under "package/activity" or a caller's own key; loadAppIcon fills it, including
     * fallbacks for activities that are missing.
     */
    public static HashMap<String, Drawable> iconCache = new HashMap<>();

    public static final String TYPE_APP = "TYPE_APP";
    public static final String TYPE_FOLDER = "TYPE_FOLDER";
    public static final String ICON_SHAPE_CIRCLE = "ICON_SHAPE_CIRCLE";
    public static final String ICON_SHAPE_SQUARE = "ICON_SHAPE_SQUARE";
    public static final int HOME_APPS_COUNT = 6;

    /** Delays, in ms, before a widget reads the device state again. */
    public static final int REFRESH_DELAY = 500;
    public static final int BATTERY_REFRESH_DELAY = 500;
    public static final int WEATHER_REFRESH_DELAY = 500;

    /**
     * The shared preferences file that getPreferences opens in private mode.
     */
    public static final String PREFS_NAME = "beautiful_launcher";
    /** The index of the quote on show. */
    public static final String QUOTE_INDEX_KEY = "NOTES_ID_KEY";
    /**
     * Booleans that MusicViews flips; both read as off until set.
     */
    public static final String HOME_SCREEN_ADAPTER_SHUFFLE_KEY = "HOME_SCREEN_ADAPTER_SHUFFLE_KEY";
    public static final String HOME_SCREEN_ADAPTER_REPEATE_KEY = "HOME_SCREEN_ADAPTER_REPEATE_KEY";
    /**
     * Read with a default of true, so the custom keyboard is on until turned off.
     */
    public static final String CUSTOM_KEYBOARD_KEY = "CUSTOM_KEYBOARD_KEY";

    /**
     * The base address of the weather service; fetchWeather appends the encoded city and the query
     * to it.
     */
    public static final String WEATHER_SERVICE_KEY = "WEATHER_SERVICE_KEY";
    public static final String DEFAULT_WEATHER_SERVICE = "https://wttr.in";
    public static final String WEATHER_CITY_KEY = "WEATHER_CITY_KEY";
    /**
     * "C" or "F"; the settings dialog checks Fahrenheit for any saved value other than "C".
     */
    public static final String WEATHER_UNIT_KEY = "WEATHER_UNIT_KEY";
    /**
     * Temperatures that fetchWeather stores, in degrees Celsius as the service reports them.
     */
    public static final String WEATHER_TEMP_KEY = "WEATHER_TEMP_KEY";
    public static final String WEATHER_MIN_TEMP_KEY = "WEATHER_MIN_TEMP_KEY";
    public static final String WEATHER_MAX_TEMP_KEY = "WEATHER_MAX_TEMP_KEY";
    /**
     * The first label holds the city as typed; the second holds the service's description of the
     * current weather.
     */
    public static final String WEATHER_FIRST_LABEL_KEY = "WEATHER_FIRST_LABEL_KEY";
    public static final String WEATHER_SECOND_LABEL_KEY = "WEATHER_SECOND_LABEL_KEY";
    public static final String DEFAULT_WEATHER_UNIT = "C";
    public static final int DEFAULT_WEATHER_TEMP = 0;
    public static final int DEFAULT_WEATHER_MIN_TEMP = 0;
    public static final int DEFAULT_WEATHER_MAX_TEMP = 0;
    public static final String DEFAULT_WEATHER_FIRST_LABEL = "";
    public static final String DEFAULT_WEATHER_SECOND_LABEL = "";
}
