/*
 * Collects views by the kind of device change they follow, filling each list through its register
 * method while pages are built. Each change is passed to every member of the matching list, in
 * registration order. Entries are never removed one by one: lists keep their views until clear,
 * and a view registered twice is called twice. A callback must not register into the list being
 * walked, or the for-each loop fails with ConcurrentModificationException.
 */
package com.alvaria.beautifullauncher.utils;

import com.alvaria.beautifullauncher.base.refresh.Reloadable;
import com.alvaria.beautifullauncher.callbacks.battery.BatteryThemeable;
import com.alvaria.beautifullauncher.callbacks.brightness.BrightnessThemeable;
import com.alvaria.beautifullauncher.callbacks.calendar.CalendarThemeable;
import com.alvaria.beautifullauncher.core.listener.WeatherUpdateListener;
import com.alvaria.beautifullauncher.core.theme.Themeable;
import com.alvaria.beautifullauncher.listener.toggle.QuickSettingsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The themed views the pages built, by kind, so that the launcher can push device changes to them.
 */
public class ThemedViewRegistry {
    private final List<Themeable> views = new ArrayList<>();
    private final List<QuickSettingsListener> quickSettingsViews = new ArrayList<>();
    /**
     * Memory gauges have no event of their own and are refreshed on the time tick together with
     * the calendar widgets.
     */
    private final List<Reloadable> memoryGauges = new ArrayList<>();
    private final List<WeatherUpdateListener> weatherGauges = new ArrayList<>();
    private final List<BatteryThemeable> batteryViews = new ArrayList<>();
    private final List<BrightnessThemeable> brightnessGauges = new ArrayList<>();
    private final List<CalendarThemeable> calendarWidgets = new ArrayList<>();

    public void registerView(Themeable view) {
        views.add(view);
    }

    public void registerQuickSettingsView(QuickSettingsListener view) {
        quickSettingsViews.add(view);
    }

    public void registerMemoryGauge(Reloadable view) {
        memoryGauges.add(view);
    }

    public void registerWeatherGauge(WeatherUpdateListener view) {
        weatherGauges.add(view);
    }

    public void registerBatteryView(BatteryThemeable view) {
        batteryViews.add(view);
    }

    public void registerBrightnessGauge(BrightnessThemeable view) {
        brightnessGauges.add(view);
    }

    public void registerCalendarWidget(CalendarThemeable view) {
        calendarWidgets.add(view);
    }

    /** Forgets every view, before the pages are built anew. */
    public void clear() {
        // If this is skipped, the old views stay reachable and keep receiving every change
        // alongside the new ones.
        views.clear();
        quickSettingsViews.clear();
        memoryGauges.clear();
        weatherGauges.clear();
        batteryViews.clear();
        brightnessGauges.clear();
        calendarWidgets.clear();
    }

    public void onBatteryChanged() {
        for (BatteryThemeable view : batteryViews) view.onBatteryChanged();
    }

    /** Each minute: the calendar widgets and the memory gauges read the device again. */
    public void onTimeTick() {
        for (CalendarThemeable view : calendarWidgets) view.refresh();
        for (Reloadable view : memoryGauges) view.refresh();
    }

    /**
     * The three quick-settings setters each pass one switch's state to every quick-settings view,
     * so a view sees each switch's change separately.
     */
    public void setWifiActive(boolean active) {
        for (QuickSettingsListener view : quickSettingsViews) view.setWifiActive(active);
    }

    public void setBluetoothActive(boolean active) {
        for (QuickSettingsListener view : quickSettingsViews) view.setBluetoothActive(active);
    }

    public void setAirplaneActive(boolean active) {
        for (QuickSettingsListener view : quickSettingsViews) view.setAirplaneActive(active);
    }

    /**
     * Weather gauges reload only when this is called; the time tick leaves them alone.
     */
    public void reloadWeather() {
        for (WeatherUpdateListener view : weatherGauges) view.reload();
    }
}
