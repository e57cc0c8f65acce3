/*
 * Draws a single thin ring in the theme color, centered in the view. setup stores the sizes and a
 * base stroke of width/40. onDraw quarters that stroke, parses the hex color and strokes the
 * circle. The typeface and text hooks do nothing here.
 */
package com.alvaria.beautifullauncher.rings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.RelativeLayout;

import com.alvaria.beautifullauncher.core.theme.Themeable;

public class CircleOutlineView extends RelativeLayout implements Themeable {
    private int width;
    private int height;

    private int strokeWidth;
    private String colorHex;
    private Paint paint;

    public CircleOutlineView(Context context, String colorHex, int width, int height) {
        super(context);
        setWillNotDraw(false);

        setup(width, height, colorHex);
    }

    @Override
    public void setTypeface(String fontName, int fontStyle, Typeface typeface) {

    }

    @Override
    public void refreshText() {

    }

    @Override
    public void setColorHex(String colorHex) {
        this.colorHex = colorHex;
        invalidate();
    }

    void setup(int width, int height, String colorHex) {
        // If both sizes are zero, paint stays null and onDraw returns early.
        if (width != 0 || height != 0) {
            this.width = width;
            this.height = height;

            strokeWidth = width / 40;
            this.colorHex = colorHex;

            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null)
            return;

        // Integer division: width 400 gives base stroke 10, then 10/4 = 2.
        paint.setStrokeWidth(strokeWidth/4);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#"+colorHex));
        // The radius is 45% of the width whatever the height, 180 for width 400, so a view shorter
        // than 90% of its width clips the ring.
        canvas.drawCircle(width / 2, height / 2, 45 * width / 100, paint);

    }

}
