package com.alvaria.beautifullauncher.core.listener;

import android.graphics.Typeface;

/**
 * A themed view that shows the stored weather; reload reads it again.
 */
public interface WeatherUpdateListener {
    void setTypeface(String fontName, int fontStyle, Typeface typeface);

    void setColorHex(String colorHex);

    void updateLabels();

    void reload();
}
