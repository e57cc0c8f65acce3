/*
 * Draws a themed ornamental frame: a stepped bar along the bottom edge, two rows of fourteen
 * ring-shaped dots, and bracket lines down both sides. setup precomputes every coordinate from the
 * width and height passed to the constructor, mostly as multiples of width/40. onDraw reuses one
 * Paint and one Path on each pass. setColorHex only stores the hex string and invalidates, so the
 * color is parsed at draw time.
 */
package com.alvaria.beautifullauncher.ornaments;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.widget.RelativeLayout;

import com.alvaria.beautifullauncher.core.theme.Themeable;

public class ZigzagDecorView extends RelativeLayout implements Themeable {
    private int width;
    private int height;

    private String colorHex;
    private Paint paint;
    private Path path;

    private int unit;
    private int dotRadius;
    private int strokeWidth;
    private int step;
    private int inset;
    private int midX;
    private int wideX;
    private int farX;
    private int peakY;

    public ZigzagDecorView(Context context, int width, int height, String colorHex) {
        super(context);
        // RelativeLayout is a ViewGroup, which skips onDraw by default; clearing this flag makes
        // the custom drawing run.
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
        // With both sizes zero nothing is set, paint stays null and onDraw returns before drawing.
        if (width != 0 || height != 0) {
            this.width = width;
            this.height = height;

            // Most offsets are multiples of unit; e.g. width 400 and height 140 give unit 10,
            // dotRadius 2, strokeWidth 1, inset 20, wideX 50, farX 70, peakY 20 and step 15. A
            // width under 40 makes unit 0, and every size built from it collapses to zero.
            unit = width / 40;
            this.colorHex = colorHex;
            midX = unit / 2;
            dotRadius = unit / 4;
            strokeWidth = unit / 6;
            inset = 2 * unit;
            wideX = 5 * unit;
            farX = 7 * unit;
            peakY = height / 7;
            step = 3 * unit / 2;

            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            path = new Path();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null)
            return;
        // colorHex must be six or eight hex digits without the leading '#', or Color.parseColor
        // throws.
        paint.setColor(Color.parseColor("#" + colorHex));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // horizontal lower bar
        path.reset();
        path.moveTo(inset, height - dotRadius);
        path.lineTo(wideX, height - dotRadius);
        path.lineTo(farX, height - inset);
        path.lineTo(width - farX, height - inset);
        path.lineTo(width - wideX, height - dotRadius);
        path.lineTo(width - inset, height - dotRadius);
        canvas.drawPath(path, paint);
        // Fourteen dots, i from 0 to 13, sit near the top edge at y = unit/3, each stroked as two
        // concentric circles; with unit 10 their centers run from x 60 to 255.
        for (int i = 0; i <= 13; i++) {
            canvas.drawCircle(6 * unit + (step * i), unit / 3, dotRadius, paint);
            canvas.drawCircle(6 * unit + (step * i), unit / 3, strokeWidth, paint);
        }
        for (int i = 0; i <= 13; i++) {
            // The second row sits one unit above the bottom and is spaced by inset; with width 400
            // the centers run from x 74 to 334.
            canvas.drawCircle((width / 5) - (inset / 3) + (inset * i), height - unit, midX, paint);
            canvas.drawCircle((width / 5) - (inset / 3) + (inset * i), height - unit, unit / 5, paint);
        }
        // Reset so the bottom bar is not stroked again; the side segments below are separate
        // subpaths drawn in one call.
        path.reset();
        path.moveTo(wideX, strokeWidth);
        path.lineTo(3 * unit, strokeWidth);
        path.lineTo(midX, height / 10);
        path.lineTo(midX, peakY);

        // This moveTo starts a new left segment that ends at the bar's left end point, height -
        // dotRadius.
        path.moveTo(inset, peakY);
        path.lineTo(midX, height / 5);
        path.lineTo(midX, height - (height / 14));
        path.lineTo(inset, height - dotRadius);

        // The right bracket starts two thirds across the top and ends at the bar's right end
        // point.
        path.moveTo(width - (width / 3), strokeWidth);
        path.lineTo(width - (width / 10), strokeWidth);
        path.lineTo(width - midX, peakY);
        path.lineTo(width - midX, height - (height / 14));
        path.lineTo(width - inset, height - dotRadius);
        canvas.drawPath(path, paint);
    }
}
