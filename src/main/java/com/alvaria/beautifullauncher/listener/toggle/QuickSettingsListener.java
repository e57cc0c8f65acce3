/*
 * Implemented by toggle widgets; Launcher's receiver calls the matching set*Active with the new
 * state from each broadcast.
 */
package com.alvaria.beautifullauncher.listener.toggle;

import android.graphics.Typeface;

/**
 * A themed view of the Wi-Fi, Bluetooth and airplane-mode toggles; each set*Active gives the new
 * state of its feature.
 */
public interface QuickSettingsListener {
    void setColorHex(String colorHex);

    void setAirplaneActive(boolean status);

    void setWifiActive(boolean status);

    void setBluetoothActive(boolean status);

    void onToggleChanged(boolean status);

    void refresh();

    void setTypeface(String fontName, int fontStyle, Typeface typeface);
}
