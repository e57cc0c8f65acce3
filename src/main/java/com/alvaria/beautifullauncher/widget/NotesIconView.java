/*
 * Draws the notes drawable as a tinted square in the left part of the view. The tint string is set
 * at construction and changed later through setColorHex.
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

public class NotesIconView extends RelativeLayout implements Themeable {
    /**
     * All sizes except centerX are fixed at construction.
     */
    private int width, height, unit, centerX;
    private Drawable icon;

    private String colorHex;

    public NotesIconView(Context context, int width, int height, String colorHex) {
        super(context);
        setWillNotDraw(false);
        this.colorHex = colorHex;
        this.width = width;
        this.height = height;
        this.unit = width/40;
        icon = context.getResources().getDrawable(R.drawable.notes);
    }

    @Override
    public void setColorHex(String colorHex) {
        // Keeps the theme colour only while pager tab 1 (notes) is selected, else white. The
        // constructor applies its argument without this check.
        if(AppSettings.selectedPagerTab == 1) {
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
        centerX = width>>1;
        if(icon != null)
        {
            // The square is 16 units wide, centred horizontally at 55% of half the width and
            // vertically at half the height. For 400x200, unit is 10 and the bounds run x 30 to
            // 190, y 20 to 180. SRC_ATOP paints the tint over the icon's opaque pixels and keeps
            // its transparency.
            icon.setBounds(centerX*55/100-(unit*8), height/2-(unit*8), centerX*55/100+(unit*8), height/2+(unit*8));
            icon.setColorFilter(Color.parseColor("#"+ this.colorHex), PorterDuff.Mode.SRC_ATOP);
            icon.draw(canvas);
        }
    }
}
