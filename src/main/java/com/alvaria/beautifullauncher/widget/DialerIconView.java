/*
 * Draws a dialer drawable tinted with a hex color string, placed in a square centered horizontally
 * and sized from the view width. The constructor keeps the color as passed, while setColorHex
 * switches to white unless AppSettings.dialerTabSelected is true, then invalidates so onDraw
 * reapplies the tint.
 */
package com.alvaria.beautifullauncher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.alvaria.beautifullauncher.R;
import com.alvaria.beautifullauncher.core.theme.Themeable;
import com.alvaria.beautifullauncher.home.settings.AppSettings;

public class DialerIconView extends RelativeLayout implements Themeable {
    private int unit, centerY, width;
    private String color;
    private Drawable icon;

    /**
     * The color here is stored as given; only setColorHex applies the dialer-tab check.
     */
    public DialerIconView(Context context, int width, int height, String color) {
        super(context);
        setWillNotDraw(false);
        this.color = color;
        this.width = width;
        // Integer division: widths under 40 give unit 0, so the icon bounds collapse to a single
        // point.
        this.unit = width / 40;
        icon = context.getResources().getDrawable(R.drawable.dialer_icon);
    }

    @Override
    public void setColorHex(String color) {
        if(AppSettings.dialerTabSelected) {
            this.color = color;
        }else{
            this.color = "FFFFFF";
        }
        invalidate();
    }

    @Override
    public void refreshText() {

    }

    @Override
    public void setTypeface(String fontPath, int fontStyle, Typeface defaultTypeface) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = width >> 1;
        centerY = centerX;
        if (icon != null) {
            // Both axes use centerX, so the icon is a 22-unit square; with width 400, unit is 10
            // and the bounds run from 90 to 310 on each axis.
            int start = centerX - (unit * 11);
            int end = centerX + (unit * 11);
            icon.setBounds(start, start, end, end);
            // SRC_ATOP keeps the drawable's alpha and paints the tint over it; color must be six
            // or eight hex digits without the '#'.
            icon.setColorFilter(Color.parseColor("#" + color), PorterDuff.Mode.SRC_ATOP);
            icon.draw(canvas);
        }
    }
}
