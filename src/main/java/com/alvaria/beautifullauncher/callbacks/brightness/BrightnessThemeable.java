/*
 * Implemented by brightness widgets; they take the theme font and colour and re-read the
 * brightness when refreshed.
 */
package com.alvaria.beautifullauncher.callbacks.brightness;

import android.graphics.Typeface;

/**
 * A themed view that shows the screen brightness; refresh reads it again.
 */
public interface BrightnessThemeable {
    void applyStyle(String fontName, int fontStyle, Typeface typeface);

    void setColor(String colorHex);

    void setLabel();

    void refresh();
}
