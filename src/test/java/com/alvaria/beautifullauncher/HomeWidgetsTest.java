/*
 * Tests the home page widgets under Robolectric: battery, quick toggles, calendar, memory gauge,
 * brightness buttons and analog clock. Each test sets system state through shadows, settings or
 * broadcasts and starts the launcher through LauncherRule. It then advances the main looper past
 * the widget's refresh delay so the posted update runs. Results are read from what the widget
 * draws on the recording canvas, from private fields by reflection, from system settings, and from
 * the next intent the shadow application recorded.
 */
package com.alvaria.beautifullauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Process;
import android.os.SystemClock;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.view.View;

import com.alvaria.beautifullauncher.clock.analog.ClockHandView;
import com.alvaria.beautifullauncher.utils.Constants;
import com.alvaria.beautifullauncher.widget.BatteryView;
import com.alvaria.beautifullauncher.widget.BrightnessGauge;
import com.alvaria.beautifullauncher.widget.CalendarWidget;
import com.alvaria.beautifullauncher.widget.MemoryGaugeView;
import com.alvaria.beautifullauncher.widget.QuickSettingsView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeWidgetsTest {
    @Rule
    public LauncherRule rule = new LauncherRule();
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Down and up at the same point, so the widget sees a tap rather than a fling.
     */
    private void tapMiddle(View view) {
        LauncherRule.touch(view, view.getWidth() / 2f, view.getHeight() / 2f, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so a field declared in a superclass
     * throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * A scale of 100 makes the level a percentage. The broadcast is sticky so a receiver
     * registered later still gets it, and the extra 100 ms of idling lets the widget's delayed
     * refresh run.
     */
    private void sendBattery(int level, int plugged) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        app.sendStickyBroadcast(battery);
        rule.idleFor(Constants.BATTERY_REFRESH_DELAY + 100);
    }

    @Test
    public void batteryShowsTheBroadcastLevelAndChargeAndOpensUsage() throws Exception {
        rule.start();
        BatteryView battery = rule.widget(BatteryView.class);
        sendBattery(42, BatteryManager.BATTERY_PLUGGED_AC);
        assertTrue(LauncherRule.draw(battery).texts.contains("42%"));
        // assertSame checks that the shown icon is the very charging drawable while on AC, and the
        // discharging one once plugged is 0.
        assertSame(field(battery, "chargingIcon"), field(battery, "chargeIcon"));
        sendBattery(41, 0);
        assertTrue(LauncherRule.draw(battery).texts.contains("41%"));
        assertSame(field(battery, "dischargingIcon"), field(battery, "chargeIcon"));

        tapMiddle(battery);
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, rule.nextStartedActivity().getAction());
    }

    @Test
    public void quickTogglesSwitchWifiAndBluetoothAndFollowTheirBroadcasts() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Both radios start off, so each tap below has to switch them on.
        wifi.setWifiEnabled(false);
        BluetoothAdapter bluetooth = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        bluetooth.disable();
        rule.start();
        QuickSettingsView toggles = rule.widget(QuickSettingsView.class);
        // The toggles are treated as three equal columns and tapped at their centres: for a 300 px
        // wide view, x is 50, 150 and 250.
        int third = toggles.getWidth() / 3, midY = toggles.getHeight() / 2;

        LauncherRule.touch(toggles, third / 2f, midY, third / 2f, midY);
        assertTrue(wifi.isWifiEnabled());
        LauncherRule.touch(toggles, third * 1.5f, midY, third * 1.5f, midY);
        assertTrue(bluetooth.isEnabled());
        LauncherRule.touch(toggles, third * 2.5f, midY, third * 2.5f, midY);
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, rule.nextStartedActivity().getAction());

        // An on state tints its icon with the theme colour and an off state with white, both in
        // SRC_ATOP mode.
        PorterDuffColorFilter themed = new PorterDuffColorFilter(Color.parseColor("#01fdd7"), PorterDuff.Mode.SRC_ATOP);
        PorterDuffColorFilter white = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", true));
        // Runs the broadcast receivers before the tints are read.
        rule.idle();
        assertEquals(themed, ((Drawable) field(toggles, "wifiIcon")).getColorFilter());
        assertEquals(themed, ((Drawable) field(toggles, "bluetoothIcon")).getColorFilter());
        assertEquals(themed, ((Drawable) field(toggles, "airplaneIcon")).getColorFilter());
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        rule.idle();
        assertEquals(white, ((Drawable) field(toggles, "wifiIcon")).getColorFilter());
    }

    @Test
    public void calendarShowsTheTimeEachMinuteAndOpensTheCalendar() {
        // Date takes years after 1900 and zero-based months. 09:59:30 puts the clock half a minute
        // before a minute boundary, so one more minute shows 10:00.
        SystemClock.setCurrentTimeMillis(new Date(2030 - 1900, 0, 1, 9, 59, 30).getTime());
        rule.start();
        CalendarWidget calendar = rule.widget(CalendarWidget.class);
        rule.idleFor(Constants.REFRESH_DELAY + 100);
        assertTrue(LauncherRule.draw(calendar).texts.containsAll(Arrays.asList("09:59", "01 Jan")));
        // The clock moves a minute, then TIME_TICK is sent as the system would send it each
        // minute; idling past REFRESH_DELAY lets the widget's update run.
        rule.idleFor(60_000);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        rule.idleFor(Constants.REFRESH_DELAY + 100);
        assertTrue(LauncherRule.draw(calendar).texts.contains("10:00"));

        tapMiddle(calendar);
        Intent open = rule.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getData().toString().startsWith("content://com.android.calendar/time/"));
    }

    @Test
    public void memoryGaugeShowsUsedAndFreeOpensItsScreenAndFlingsMoveThePager() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4 << 30 bytes is 4 GB total and 3 << 29 is 1.5 GB free, so 2.5 GB is used, as the
        // expected texts read with 1024³ bytes to the GB.
        memory.totalMem = 4L << 30;
        memory.availMem = 3L << 29;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        rule.start();
        MemoryGaugeView gauge = rule.widget(MemoryGaugeView.class);
        // The tick and the idle let the gauge read the shadow memory info before it is drawn.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        rule.idleFor(Constants.REFRESH_DELAY + 100);
        List<String> texts = LauncherRule.draw(gauge).texts;
        assertTrue(texts.toString(), texts.contains("Used: 2.5 GB") && texts.contains("Free: 1.5 GB"));

        tapMiddle(gauge);
        assertEquals(Settings.ACTION_INTERNAL_STORAGE_SETTINGS, rule.nextStartedActivity().getAction());

        float y = gauge.getHeight() / 2f;
        // A 20 ms drag across almost the whole width is a fling. Right to left moves the pager
        // from home (1) to the apps page (2), and left to right moves it back to 1.
        LauncherRule.touch(gauge, gauge.getWidth() - 1, y, 1, y);
        assertEquals(2, Constants.mainHolder.getPager().getCurrentItem());
        LauncherRule.touch(gauge, 1, y, gauge.getWidth() - 1, y);
        assertEquals(1, Constants.mainHolder.getPager().getCurrentItem());
    }

    @Test
    public void brightnessButtonsStepTheSystemBrightnessWithinBoundsWhenGranted() {
        // Starts near the top, at 240, with WRITE_SETTINGS allowed through its app-op.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 240);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        rule.start();
        View plus = LauncherRule.image(rule.homePage(), R.drawable.add), minus = LauncherRule.image(rule.homePage(), R.drawable.minus_white);

        // One plus step from 240 stops at 255, the maximum, which the window gets as 255/255 =
        // 1.0.
        plus.performClick();
        rule.idleFor(Constants.REFRESH_DELAY + 100);
        assertEquals(255, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(1f, rule.launcher.getWindow().getAttributes().screenBrightness, 0.001f);
        // The brightness gauge shows full brightness as an arc with a -70 degree sweep.
        assertTrue(LauncherRule.draw(rule.widget(BrightnessGauge.class)).sweeps.contains(-70f));
        // Ten minus steps end at 20, not lower, so 20 is the floor the buttons keep.
        for (int i = 0; i < 10; i++) minus.performClick();
        assertEquals(20, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
    }

    @Test
    public void brightnessButtonsAskForTheGrantAndLeaveTheBrightnessWithoutIt() {
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        // MODE_ERRORED denies the write, so the plus button must send the user to the grant screen
        // for this package and leave the brightness at 100.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        rule.start();
        LauncherRule.image(rule.homePage(), R.drawable.add).performClick();
        Intent grant = rule.nextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, grant.getAction());
        assertEquals("package:" + app.getPackageName(), grant.getDataString());
        assertEquals(100, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
    }

    @Test
    public void analogClockHandsShowTheTimeAndMoveAndItsSettingsOpenTheAlarms() {
        // At exactly 03:00:00 the hour hand points right and the second hand points straight up.
        SystemClock.setCurrentTimeMillis(new Date(2030 - 1900, 0, 1, 3, 0, 0).getTime());
        rule.start();
        ClockHandView hands = rule.widget(ClockHandView.class);
        float cx = hands.getWidth() / 2f, cy = hands.getHeight() / 2f;
        List<float[]> lines = LauncherRule.draw(hands).lines;
        // The hands are drawn as lines, the hour hand first and the second hand third; each array
        // holds start x, start y, end x, end y.
        float[] hour = lines.get(0), second = lines.get(2);
        assertTrue(hour[2] > cx + 1 && Math.abs(hour[3] - cy) < 1);
        assertTrue(Math.abs(second[2] - cx) < 1 && second[3] < cy - 1);
        // After 15 seconds the second hand points right, at the 3 o'clock position.
        rule.idleFor(15_000);
        float[] later = LauncherRule.draw(hands).lines.get(2);
        assertTrue(later[2] > cx + 1 && Math.abs(later[3] - cy) < 1);

        // The clock's settings button opens the alarms.
        LauncherRule.image(rule.homePage(), R.drawable.settings).performClick();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, rule.nextStartedActivity().getAction());
    }
}
