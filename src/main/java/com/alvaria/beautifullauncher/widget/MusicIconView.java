/*
 * Draws the music drawable as a tinted square. setColorHex shows the theme colour only while
 * AppSettings.musicTabSelected is true.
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

public class MusicIconView extends RelativeLayout implements Themeable {
    /**
     * width and unit are fixed at construction; centerX is recomputed on every draw.
     */
    private int width , centerX, unit;
    private Drawable icon;

    private String colorHex;

    public MusicIconView(Context context, int width, int height, String colorHex) {
        super(context);
        setWillNotDraw(false);
        this.colorHex = colorHex;
        this.width = width;
        this.unit = width/40;
        icon = context.getResources().getDrawable(R.drawable.music_new);
    }

    @Override
    public void setColorHex(String colorHex) {
        // Unless the music tab is selected, the tint is forced to white whatever value is
        // passed. The constructor applies its argument without this check.
        if(AppSettings.musicTabSelected) {
            this.colorHex = colorHex;
        }
        else
        {
            this.colorHex = "FFFFFF";
        }
        invalidate();
    }

    @Override
    public void refreshText() {

    }

    @Override
    public void setTypeface(String fontName, int fontStyle, Typeface typeface) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The icon is a square 22 units wide, centred at (width/2, width/2), so the height
        // argument plays no part. At width 400, unit is 10 and the bounds run from 90 to 310 on
        // both axes. SRC_ATOP replaces the icon's colours with the tint while keeping its
        // transparency.
        centerX = width>>1;
        if(icon != null)
        {
            icon.setBounds(centerX-(unit*11), centerX-(unit*11), centerX+(unit*11), centerX+(unit*11));
            icon.setColorFilter(Color.parseColor("#"+ this.colorHex), PorterDuff.Mode.SRC_ATOP);
            icon.draw(canvas);
        }
    }
}
