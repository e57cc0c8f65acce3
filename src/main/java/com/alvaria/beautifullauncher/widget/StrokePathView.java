/*
 * Strokes thin, bracket-like outlines down the left and right edges of its box in a theme colour.
 * buildPath computes the whole path once from the size given to the constructor. After that only
 * the colour can change, through setColorHex, and the typeface and text hooks do nothing.
 */
package com.alvaria.beautifullauncher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.widget.RelativeLayout;

import com.alvaria.beautifullauncher.core.theme.Themeable;

public class StrokePathView extends RelativeLayout implements Themeable {
    private int halfUnit;
    private int strokeWidth;
    private int rowY;
    private int doubleUnit;
    private String color;
    private int quarterUnit;
    
    private Paint paint;
    private Path path;
    private int unit;
    
    public StrokePathView(Context context, String color, int width, int height) {
        super(context);
        setWillNotDraw(false);
        buildPath(width, height, color);
    }

    @Override
    public void setTypeface(String fontName, int fontStyle, Typeface typeface) {

    }

    @Override
    public void setColorHex(String color) {
        this.color = color;
        invalidate();
    }

    @Override
    public void refreshText() {

    }

    /**
     * The path is built once from the given size. A 0×0 size leaves paint and path unset, and
     * onDraw then draws nothing.
     * Example: width 400 gives unit 10, halfUnit 5, quarterUnit 2 and stroke 1.
     */
    void buildPath(int width, int height, final String color) {

        if (width == 0 && height == 0)
            return;

        unit = width / 40;
        this.color = color;
        halfUnit = unit / 2;
        quarterUnit = unit / 4;
        strokeWidth = unit / 6;
        doubleUnit = unit * 2;
        rowY = height / 7;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        path.reset();
        // The top strokes sit at y equal to the stroke width rather than at 0. The left one runs
        // from 5 units back to 3 units before bending down.
        path.moveTo(unit * 5, strokeWidth);
        path.lineTo(unit * 3, strokeWidth);

        // The left edge has two pieces. The first bends down to x halfUnit and ends at height/7. A
        // second subpath then runs from 2 units in back to the edge and down to the bottom corner.
        // Height 140 puts the break between y 20 and 28.
        path.lineTo(halfUnit, height / 10);
        path.lineTo(halfUnit, rowY);
        path.moveTo(doubleUnit, rowY);
        path.lineTo(halfUnit, height / 5);
        path.lineTo(halfUnit, height - height / 14);
        path.lineTo(doubleUnit, height - quarterUnit);

        // The right side runs along the top from two thirds to nine tenths of the width and then
        // down the right edge; width 400 gives x 267 to 360.
        path.moveTo(width - width / 3, strokeWidth);
        path.lineTo(width - width / 10, strokeWidth);
        path.lineTo(width - halfUnit, rowY);
        path.lineTo(width - halfUnit, height - height / 14);
        path.lineTo(width - doubleUnit, height - quarterUnit);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (path == null)
            return;
        paint.setColor(Color.parseColor("#" + color));
        // STROKE style draws only the lines of the open path; a fill would shade the areas those
        // lines enclose.
        paint.setStyle(Paint.Style.STROKE);

        paint.setStrokeWidth(strokeWidth);
        canvas.drawPath(path, paint);

    }
}
