/*
 * Implemented by themed views that take a font and a colour and redraw their figures when refresh
 * is called.
 */
package com.alvaria.beautifullauncher.base.refresh;

import android.graphics.Typeface;

/**
 * A themed view whose figures refresh reads again.
 */
public interface Reloadable {
    void applyTypeface(String fontPath, int fontStyle, Typeface defaultTypeface);

    void setColor(String color);

    void refreshLabels();

    void refresh();
}
