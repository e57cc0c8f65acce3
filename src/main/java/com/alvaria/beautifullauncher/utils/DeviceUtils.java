/*
 * Gathers static helpers that the pages call for device state, system screens, app icons, text
 * styling, stored preferences, quotes and the weather. getPreferences also refreshes the static
 * context and preferences that isCustomKeyboardEnabled and the memory readers use, so it must run
 * once before them. Screens open through startScreen, which starts each as a new task and ignores
 * a device that lacks the screen. The weather path runs from openWeatherSettings or
 * onWeatherTapped into fetchWeather. fetchWeather reads the service on a worker thread, stores the
 * results in the preferences and reloads the gauges on the main thread.
 */
package com.alvaria.beautifullauncher.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaria.beautifullauncher.Launcher;
import com.alvaria.beautifullauncher.R;
import com.alvaria.beautifullauncher.model.AppItem;
import com.alvaria.beautifullauncher.model.QuoteItem;
import com.alvaria.beautifullauncher.view.base.BaseIconView;
import com.alvaria.beautifullauncher.widget.CircleIconView;
import com.alvaria.beautifullauncher.widget.SquareIconView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * What the pages ask of the device: its state (battery, toggles, memory, brightness, time), the
 * system screens they open, app icons, text styling, the preferences and the weather service.
 */
public class DeviceUtils {
    /**
     * Set by getPreferences and null before its first call; getMemoryInfo needs it.
     */
    private static Context appContext;
    /**
     * Set by getPreferences; isCustomKeyboardEnabled reads it without a context.
     */
    private static SharedPreferences prefs;

    public static SharedPreferences getPreferences(Context context) {
        // Each call stores the application context rather than the caller's, so no activity passed
        // in is kept in the static field.
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        return prefs;
    }

    /** On unless turned off in the preferences that getPreferences opened. */
    public static boolean isCustomKeyboardEnabled() {
        return prefs.getBoolean(Constants.CUSTOM_KEYBOARD_KEY, true);
    }

    /** Size in sp; effect 1 adds a shadow; style is a Typeface style such as Typeface.BOLD. */
    public static void styleTextView(TextView view, int size, int effect, String colorHex, Typeface font, int style) {
        // setTextSize with a bare number is in sp. colorHex has no '#', as in "FFFFFF", and
        // Color.parseColor throws on a malformed value.
        view.setTextSize(size);
        view.setTextColor(Color.parseColor("#" + colorHex));
        view.setTypeface(font, style);
        if (effect == 1) {
            // A shadow of radius 2 px, offset 1 px right and down, in black.
            view.setShadowLayer(2, 1, 1, Color.BLACK);
        }
    }

    /**
     * A rectangle filled with fillColorHex and outlined strokeWidth px wide in strokeColorHex,
     * both hex without '#'; it replaces the view's background.
     */
    public static void applyBackground(View view, String strokeColorHex, String fillColorHex, int strokeWidth) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#" + fillColorHex));
        background.setStroke(strokeWidth, Color.parseColor("#" + strokeColorHex));
        view.setBackground(background);
    }

    public static int getNavigationBarHeight(Context context) {
        // Looks up the platform's own dimen by name; the result is 0 when the device defines none.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** A text size in px for the size in sp at the given percent, where 0 stands for 100. */
    public static float getScaledTextSize(Context context, float size, int percent) {
        // scaledDensity includes the user's font scale: 14 sp at density 2 and percent 0 gives 14
        // * 2 * 100 / 100 = 28 px, and percent 50 gives 14 px.
        return size * context.getResources().getDisplayMetrics().scaledDensity * (percent == 0 ? 100 : percent) / 100f;
    }

    public static float scaleText(Context context, int size, int percent) {
        return getScaledTextSize(context, size, percent);
    }

    /**
     * An app icon in a container at the config's position, size and layout rules, with room for
     * its label below it. A tap starts the app, a long press opens its details screen.
     *
     * @param pageIndex the main pager page the icon is on
     */
    public static RelativeLayout createAppIcon(final Context context, final Activity activity, final AppItem item, IconConfig config, int pageIndex) {
        // The container is half as tall again as the icon, leaving room for the label: a height of
        // 100 gives 150.
        int height = config.getHeight() + config.getHeight() / 2;
        RelativeLayout container = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(config.getIconSize(), height);
        // Each rule is a RelativeLayout verb without an anchor, such as ALIGN_PARENT_BOTTOM.
        for (int rule : config.getLayoutRules()) {
            params.addRule(rule);
        }
        container.setLayoutParams(params);
        container.setX(config.getPositionX());
        container.setY(config.getPositionY());
        // Any shape other than ICON_SHAPE_SQUARE, null included, gives a circle.
        BaseIconView icon = Constants.ICON_SHAPE_SQUARE.equals(config.getIconShape())
                ? new SquareIconView(context, item, config) : new CircleIconView(context, item, config);
        icon.setLayoutParams(new RelativeLayout.LayoutParams(config.getIconSize(), height));
        bindIconView(icon, item.getLabel(), item.getActivityName(), item.getPackageName(), item.getExtra(), item.getType(), item.getTag(), item.getSubItems(), config);
        container.addView(icon);
        // The listeners go on the container, so the whole cell, including the label's room, takes
        // the tap.
        if (config.isClickEnabled()) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchApp(activity, item.getPackageName(), item.getActivityName());
                }
            });
        }
        if (config.isLongClickEnabled()) {
            container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    startScreen(activity, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", item.getPackageName(), null)));
                    return true;
                }
            });
        }
        return container;
    }

    public static void bindIconView(BaseIconView view, String label, String activityName, String packageName, String extra,
                                    String type, String tag, List<AppItem> subItems, IconConfig config) {
        // Folders show their sub-items instead of an icon; everything else gets the activity's
        // icon through the cache.
        view.setTag(tag);
        view.setLabel(label);
        if (Constants.TYPE_FOLDER.equals(type)) {
            view.setSubItems(subItems);
        } else {
            view.setIcon(loadAppIcon(view.getContext(), packageName, activityName, null, null));
        }
    }

    /**
     * The activity's icon, kept in Constants.iconCache under iconKey (package/activity when null);
     * the fallback, else the system's default icon, when the activity is not installed.
     */
    public static Drawable loadAppIcon(Context context, String packageName, String activityName, Drawable fallback, String iconKey) {
        // A custom key lets callers cache icons that belong to no single activity; the default key
        // is "package/activity".
        String key = iconKey != null ? iconKey : packageName + "/" + activityName;
        Drawable icon = Constants.iconCache.get(key);
        if (icon == null) {
            PackageManager pm = context.getPackageManager();
            try {
                icon = pm.getActivityIcon(new ComponentName(packageName, activityName));
            } catch (PackageManager.NameNotFoundException e) {
                // The fallback is cached under the key like a real icon, so later calls with that
                // key get it without asking the package manager again.
                icon = fallback != null ? fallback : pm.getDefaultActivityIcon();
            }
            Constants.iconCache.put(key, icon);
        }
        return icon;
    }

    public static void launchApp(Context context, String packageName, String activityName) {
        // An explicit launcher intent for the named activity, as a home screen sends it.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(packageName, activityName));
        startScreen(context, intent);
    }

    /** Starts the screen, as a new task; a device without it shows nothing. */
    private static void startScreen(Context context, Intent intent) {
        // NEW_TASK is needed when the context is not an activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app on this device shows that screen
        }
    }

    /** The first view of the type under the parent, depth first; null when there is none. */
    public static <T extends View> T findChild(ViewGroup parent, Class<T> type) {
        // Checks each child before descending into it, so a match deep in the first branch wins
        // over a later sibling.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                T found = findChild((ViewGroup) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---- battery ----

    /** The battery level in percent, from the battery state the system broadcasts. */
    public static float getBatteryLevel(Context context) {
        // Registering a null receiver returns the last sticky battery broadcast without listening
        // for more; the result is null when none has been sent.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) return 0;
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Level over scale, in percent: 45 of 50 gives 90; a scale of 0 gives 0 instead of a
        // division by zero.
        return scale > 0 ? level * 100f / scale : 0;
    }

    public static boolean isCharging(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Any nonzero plug type counts as charging.
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }

    public static void openBatterySettings(Context context) {
        startScreen(context, new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
    }

    // ---- quick toggles ----

    public static boolean isWifiOn(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }

    public static void toggleWifi(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            wifi.setWifiEnabled(!wifi.isWifiEnabled());
        }
    }

    private static BluetoothAdapter getBluetoothAdapter(Context context) {
        // Null when the device has no Bluetooth service or adapter; both the reader and the toggle
        // treat that as off.
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    public static boolean isBluetoothOn(Context context) {
        BluetoothAdapter adapter = getBluetoothAdapter(context);
        return adapter != null && adapter.isEnabled();
    }

    public static void toggleBluetooth(Context context) {
        BluetoothAdapter adapter = getBluetoothAdapter(context);
        if (adapter != null) {
            // Flips the adapter from whatever state it is in at the moment of the tap.
            if (adapter.isEnabled()) adapter.disable(); else adapter.enable();
        }
    }

    public static boolean isAirplaneOn(Context context) {
        // Read from the global settings; an unset value reads as off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /** Apps cannot set airplane mode, so this opens its settings screen. */
    public static void toggleAirplane(Context context) {
        startScreen(context, new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
    }

    // ---- memory ----

    private static ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /** Total memory in bytes. */
    public static long getTotalMemory() {
        return getMemoryInfo().totalMem;
    }

    /** Available memory in bytes. */
    public static long getAvailableMemory() {
        return getMemoryInfo().availMem;
    }

    /** For example "1.5 GB", "512.0 MB" or "12.0 KB". */
    public static String formatSize(long bytes) {
        String[] units = {"KB", "MB", "GB", "TB"};
        // Starts in KB and divides until the size is under 1024 or the unit is TB: 1610612736
        // bytes is 1572864 KB, then 1536 MB, then 1.5 GB.
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    public static void openMemoryScreen(Context context) {
        startScreen(context, new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
    }

    // ---- brightness, date and time ----

    /** The system brightness, 0 to 255. */
    public static int getScreenBrightness(Context context) {
        // Returns 0 when the setting is missing.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    /** Today's date, for example "16 Dec". */
    public static String getDateText() {
        // A new formatter on each call, in the device's locale, so month names follow the
        // language.
        return new SimpleDateFormat("dd MMM", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
    }

    /** The time now, for example "09:05". */
    public static String getTimeText() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
    }

    /** Opens the calendar app at today. */
    public static void openCalendar(Context context, Activity activity) {
        // The calendar provider's time URI with the current ms opens the calendar at now.
        Uri today = Uri.parse("content://com.android.calendar/time/" + System.currentTimeMillis());
        startScreen(activity, new Intent(Intent.ACTION_VIEW, today));
    }

    /** Opens the clock app's alarms. */
    public static void openClockSettings(Context context) {
        startScreen(context, new Intent(AlarmClock.ACTION_SHOW_ALARMS));
    }

    // ---- quotes ----

    /** The quotes and their authors from assets/quotes.json. */
    public static List<QuoteItem> loadQuotes(Context context) {
        List<QuoteItem> quotes = new ArrayList<>();
        // Each entry needs the string fields quote and author. Any read or parse failure throws
        // IllegalStateException, since nothing here works without the file.
        try (InputStream in = context.getAssets().open("quotes.json")) {
            JSONArray array = new JSONArray(readAll(in));
            for (int i = 0; i < array.length(); i++) {
                JSONObject quote = array.getJSONObject(i);
                quotes.add(new QuoteItem(quote.getString("quote"), quote.getString("author")));
            }
        } catch (Exception e) {
            throw new IllegalStateException("assets/quotes.json cannot be read", e);
        }
        return quotes;
    }

    /** The author's picture from assets/authors, or the shared placeholder for an author with none. */
    public static void loadAuthorImage(ImageView view, String author) {
        // The file name is the author's name as given plus .png; a missing file falls back to the
        // placeholder.
        try (InputStream in = view.getContext().getAssets().open("authors/" + author + ".png")) {
            view.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            view.setImageResource(R.drawable.author_default);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        // Decodes the collected bytes as UTF-8 only once all of them are read, so a character
        // split across two reads still comes out whole.
        return out.toString(StandardCharsets.UTF_8.name());
    }

    // ---- weather ----

    public static int celsiusToFahrenheit(int celsius) {
        // An integer product, then float division, then rounding: 21 gives 189 / 5 = 37.8, plus 32
        // is 69.8, so 70.
        return Math.round(celsius * 9 / 5f + 32);
    }

    /** A dialog with the city and the unit, filled from the preferences; OK saves them and fetches the weather. */
    public static void openWeatherSettings(final Context context) {
        final SharedPreferences preferences = getPreferences(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText city = new EditText(context);
        city.setHint(R.string.city);
        city.setSingleLine(true);
        // Shows the last saved city, or nothing, so the dialog opens on the current settings.
        city.setText(preferences.getString(Constants.WEATHER_CITY_KEY, ""));
        layout.addView(city);
        final RadioGroup unit = new RadioGroup(context);
        unit.setOrientation(RadioGroup.HORIZONTAL);
        final RadioButton celsius = new RadioButton(context);
        celsius.setText("°C");
        // Generated ids let the group check one button and report which one is checked.
        celsius.setId(View.generateViewId());
        RadioButton fahrenheit = new RadioButton(context);
        fahrenheit.setText("°F");
        fahrenheit.setId(View.generateViewId());
        unit.addView(celsius);
        unit.addView(fahrenheit);
        // Celsius is checked only for a saved "C" or when no unit is saved.
        boolean isCelsius = "C".equals(preferences.getString(Constants.WEATHER_UNIT_KEY, Constants.DEFAULT_WEATHER_UNIT));
        unit.check(isCelsius ? celsius.getId() : fahrenheit.getId());
        layout.addView(unit);
        new AlertDialog.Builder(context)
                .setTitle(R.string.weather)
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = city.getText().toString().trim();
                        // An empty city is refused with a toast and nothing is saved; the dialog
                        // still closes.
                        if (name.isEmpty()) {
                            Toast.makeText(context, R.string.enter_city, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        preferences.edit()
                                .putString(Constants.WEATHER_CITY_KEY, name)
                                .putString(Constants.WEATHER_UNIT_KEY, unit.getCheckedRadioButtonId() == celsius.getId() ? "C" : "F")
                                .apply();
                        // The new city is fetched at once, with the settings already applied.
                        fetchWeather(context, name);
                    }
                })
                .show();
    }

    /** Fetches the weather again for the saved city. */
    public static void onWeatherTapped(Context context) {
        String city = getPreferences(context).getString(Constants.WEATHER_CITY_KEY, "");
        // With no saved city the toast asks for one and nothing is fetched.
        if (city.isEmpty()) {
            Toast.makeText(context, R.string.enter_city, Toast.LENGTH_SHORT).show();
            return;
        }
        fetchWeather(context, city);
    }

    /**
     * Off the main thread, reads the city's current weather from the service, stores it and
     * reloads the registered weather gauges; an unknown city or no answer leaves it as it was.
     */
    private static void fetchWeather(final Context context, final String city) {
        final SharedPreferences preferences = getPreferences(context);
        // Made on the caller's thread but tied to the main looper, so the result can touch views.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int message;
                try {
                    String service = preferences.getString(Constants.WEATHER_SERVICE_KEY, Constants.DEFAULT_WEATHER_SERVICE);
                    // URLEncoder turns spaces into '+', which is swapped for %20 for use in the
                    // path: "New York" becomes New%20York.
                    URL url = new URL(service + "/" + URLEncoder.encode(city, "UTF-8").replace("+", "%20") + "?format=j1");
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // Ten seconds each for connecting and for reading, so a silent service ends in
                    // the unavailable toast.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    try {
                        int code = connection.getResponseCode();
                        if (code == HttpURLConnection.HTTP_OK) {
                            // Only the first current condition and the first day's forecast are
                            // used.
                            JSONObject weather = new JSONObject(readAll(connection.getInputStream()));
                            JSONObject current = weather.getJSONArray("current_condition").getJSONObject(0);
                            JSONObject today = weather.getJSONArray("weather").getJSONObject(0);
                            // commit writes before the thread posts to the main thread, so the
                            // reload there reads the new values.
                            preferences.edit()
                                    .putInt(Constants.WEATHER_TEMP_KEY, current.getInt("temp_C"))
                                    .putInt(Constants.WEATHER_MIN_TEMP_KEY, today.getInt("mintempC"))
                                    .putInt(Constants.WEATHER_MAX_TEMP_KEY, today.getInt("maxtempC"))
                                    .putString(Constants.WEATHER_FIRST_LABEL_KEY, city)
                                    .putString(Constants.WEATHER_SECOND_LABEL_KEY,
                                            current.getJSONArray("weatherDesc").getJSONObject(0).getString("value"))
                                    .commit();
                            // 0 marks success; resource ids are never 0, so any other value is the
                            // toast's message.
                            message = 0;
                        } else {
                            // 404 means the service did not know the city; any other status counts
                            // as unavailable, and both leave the stored values alone.
                            message = code == HttpURLConnection.HTTP_NOT_FOUND ? R.string.city_not_found : R.string.weather_unavailable;
                        }
                    } finally {
                        // Disconnects after success and failure alike.
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    // Network, timeout and JSON errors all end in the same message.
                    message = R.string.weather_unavailable;
                }
                final int result = message;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 0) {
                            // Launcher.themedViews is reached statically, so it must exist by the
                            // time the fetch ends.
                            Launcher.themedViews.reloadWeather();
                        } else {
                            Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }
}
