/*
 * Draws the quotes drawable as a tinted square to the left of centre in its box. Size and position
 * come from the width and height given to the constructor. setColorHex changes only the tint, and
 * the typeface and text hooks do nothing.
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

public class QuotesIconView extends RelativeLayout implements Themeable {

    private Drawable icon;
    private int centerX;
    private int unit;
    private int viewWidth;
    private int viewHeight;
    private String color;

    public QuotesIconView(Context context, int width, int height, String color) {
        super(context);
        setWillNotDraw(false);
        this.color = color;
        viewWidth = width;
        viewHeight = height;
        // unit is a fortieth of the width, and the icon square is 16 units across.
        unit = width/40;
        icon = context.getResources().getDrawable(R.drawable.quotes);
    }

    @Override
    public void setTypeface(String fontName, int fontStyle, Typeface typeface) {

    }

    @Override
    public void setColorHex(String color) {
        // Outside pager tab 0 (quotes) the tint is forced to white, whatever colour is passed in.
        if(AppSettings.selectedPagerTab == 0){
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
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        centerX = (viewWidth >> 1);
        if (icon != null) {
            // The icon is centred at 55% of half the width and at the vertical middle; width 400
            // and height 120 give unit 10, x from 30 to 190 and y from -20 to 140.
            icon.setBounds(centerX*55/100-unit*8, viewHeight/2-unit*8, centerX*55/100+unit*8, viewHeight/2+unit*8);
            // SRC_ATOP keeps the drawable's alpha and replaces its colours with the tint.
            icon.setColorFilter(Color.parseColor("#"+color), PorterDuff.Mode.SRC_ATOP);
            icon.draw(canvas);
        }
    }
}
