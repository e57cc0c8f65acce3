/*
 * Implemented by date and time widgets; they take the theme font and colour and reload the date
 * when refreshed.
 */
package com.alvaria.beautifullauncher.callbacks.calendar;

import android.graphics.Typeface;

/**
 * A themed view that shows the date and time; refresh reads them again.
 */
public interface CalendarThemeable {
    void applyStyle(String fontName, int fontStyle, Typeface typeface);

    void setColor(String colorHex);

    void refreshData();

    void refresh();
}
