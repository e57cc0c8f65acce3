/*
 * Draws a disc in the theme color: a translucent filled circle with a solid outline of the same
 * radius on top. Sizes come from the width passed to setup. onDraw parses colorHex twice, once
 * with an alpha prefix for the fill and once opaque for the stroke.
 */
package com.alvaria.beautifullauncher.rings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.RelativeLayout;

import com.alvaria.beautifullauncher.core.theme.Themeable;

public class DoubleCircleView extends RelativeLayout implements Themeable {
    private int width;
    private int height;

    private int strokeWidth;
    private String colorHex;
    private Paint paint;

    public DoubleCircleView(Context context, String colorHex, int width, int height) {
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
        // If both sizes are zero, paint stays null and onDraw draws nothing.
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

        // The stroke width only affects the outline pass; width 400 gives 10/4 = 2.
        paint.setStrokeWidth(strokeWidth / 4);
        // translucent fill (alpha 0x4D) under a solid outline
        paint.setColor(Color.parseColor("#4D" + colorHex));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(width / 2, height / 2, 45 * width / 100, paint);
        // The stroke is drawn after the fill so the outline stays on top; the radius is 45% of the
        // width, e.g. 180 for width 400.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#" + colorHex));
        canvas.drawCircle(width / 2, height / 2, 45 * width / 100, paint);

    }
}
