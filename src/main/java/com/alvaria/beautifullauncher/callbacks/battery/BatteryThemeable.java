/*
 * Implemented by battery widgets; Launcher's receiver reaches them through the registry on each
 * battery broadcast.
 */
package com.alvaria.beautifullauncher.callbacks.battery;

import android.graphics.Typeface;

/**
 * A themed view that shows the battery state; onBatteryChanged is called on each battery change.
 */
public interface BatteryThemeable {
    void onFontChanged(String font, int style, Typeface tf);

    void onColorChanged(String colorHex);

    void refreshText();

    void onBatteryChanged();
}
