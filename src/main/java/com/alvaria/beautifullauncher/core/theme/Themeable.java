package com.alvaria.beautifullauncher.core.theme;

import android.graphics.Typeface;

/**
 * A view that follows the theme: its font, its text and its colour (hex digits without '#').
 */
public interface Themeable {
    void setTypeface(String fontName, int fontStyle, Typeface typeface);

    void refreshText();

    void setColorHex(String colorHex);
}
