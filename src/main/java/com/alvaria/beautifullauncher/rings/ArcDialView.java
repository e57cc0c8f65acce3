/*
 * Draws a compass-like dial: three concentric rings of arc segments around the four compass
 * directions, plus four filled triangular pointers aimed inward. setup derives all sizes from
 * width/40 and takes the pointer radius from the shorter side. onDraw reuses one Paint, one RectF
 * and one Path, changing stroke width and style between groups, so its steps must keep their
 * order. The arcs follow the width and height given, so a non-square view gets elliptical rings
 * while the pointers stay on a circle.
 */
package com.alvaria.beautifullauncher.rings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.widget.RelativeLayout;

import com.alvaria.beautifullauncher.core.theme.Themeable;

public class ArcDialView extends RelativeLayout implements Themeable {
    private int width;
    private int height;

    private int unit;

    private String colorHex;
    private Paint paint;
    private RectF bounds;
    private Path path;

    private int centerX;
    private int centerY;
    private int radius;
    private Double angle;
    private int outerInset;
    private int innerInset;

    public ArcDialView(Context context, String colorHex, int width, int height) {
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
        if (width != 0 || height != 0) {
            this.width = width;
            this.height = height;

            unit = width / 40;
            this.colorHex = colorHex;

            centerX = width / 2;
            centerY = height / 2;
            outerInset = 2 * unit;
            innerInset = 3 * unit;
            // Pointer radius is the shorter half-side minus innerInset; e.g. 400 by 400 gives unit
            // 10, center (200, 200) and radius 170.
            if (height < width)
                radius = centerY - innerInset;
            else
                radius = centerX - innerInset;

            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bounds = new RectF();
            path = new Path();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null)
            return;

        // Stroke width, style and color are set again on every draw because the pointer steps
        // leave the shared paint in FILL.
        paint.setStrokeWidth(unit / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#" + colorHex));


        // drawArc takes degrees clockwise from the positive x axis; each 60-degree outer arc is
        // centered on a compass direction, e.g. 240 to 300 around 270 for north.
        bounds.set(unit, unit, width - unit, height - unit);
        //NORTH
        canvas.drawArc(bounds, 240, 60, false, paint);
        //EAST
        canvas.drawArc(bounds, -30, 60, false, paint);
        //SOUTH
        canvas.drawArc(bounds, 60, 60, false, paint);
        //WEST
        canvas.drawArc(bounds, 150, 60, false, paint);

        paint.setStrokeWidth(unit / 5);
        // Middle ring: 80-degree arcs starting at 5, 95, 185 and 275 cover the diagonals and leave
        // 10-degree gaps centered on each compass direction.
        bounds.set(outerInset, outerInset, (width - outerInset), height - (outerInset));
        //NORTH
        canvas.drawArc(bounds, 275, 80, false, paint);
        //EAST
        canvas.drawArc(bounds, 5, 80, false, paint);
        //SOUTH
        canvas.drawArc(bounds, 95, 80, false, paint);
        //WEST
        canvas.drawArc(bounds, 185, 80, false, paint);


        paint.setStrokeWidth(unit - (unit / 4));
        // Inner ring: 40-degree arcs centered on the compass directions, with the thickest stroke,
        // unit minus a quarter unit (8 for unit 10).
        bounds.set(innerInset, innerInset, width - innerInset, height - innerInset);
        //NORTH
        canvas.drawArc(bounds, 250, 40, false, paint);
        //EAST
        canvas.drawArc(bounds, -20, 40, false, paint);
        //SOUTH
        canvas.drawArc(bounds, 70, 40, false, paint);
        //WEST
        canvas.drawArc(bounds, 160, 40, false, paint);


        //NORTH
        path.reset();
        // Each pointer is a filled triangle: two corners on the circle of radius radius at the
        // given radian angles, via Math.cos and Math.sin, and an apex 6 units in from the rim on
        // the axis; with radius 170 and unit 10 the north apex is at y 90.
        paint.setStyle(Paint.Style.FILL);
        angle = 4.625122517784973;
        path.moveTo((float) (centerX + radius * Math.cos(angle)), (float) (centerY + radius * Math.sin(angle)));
        path.lineTo(centerX, centerY - radius + (6 * unit));
        angle = 4.799655442984406;
        path.lineTo((float) (centerX + radius * Math.cos(angle)), (float) (centerY + radius * Math.sin(angle)));
        canvas.drawPath(path, paint);

        //EAST
        path.reset();
        // The shared path is reset before every pointer; without it each fill would repaint the
        // earlier triangles.
        paint.setStyle(Paint.Style.FILL);
        angle = -0.08726646259971647;
        path.moveTo((float) (centerX + radius * Math.cos(angle)), (float) (centerY + radius * Math.sin(angle)));
        // The east apex lies on the horizontal axis, at x 310 with the example sizes.
        path.lineTo(centerX + radius - (6 * unit), centerY);
        angle = 0.08726646259971647;
        path.lineTo((float) (centerX + radius * Math.cos(angle)), (float) (centerY + radius * Math.sin(angle)));
        canvas.drawPath(path, paint);

        //SOUTH
        path.reset();
        paint.setStyle(Paint.Style.FILL);
        angle = 1.4835298641951802;
        path.moveTo((float) (centerX + radius * Math.cos(angle)), (float) (centerY + radius * Math.sin(angle)));
        // The south apex is centerY + radius - 6 units, y 310 in the example.
        path.lineTo(centerX, centerY + radius - (6 * unit));
        angle = 1.6580627893946132;
        path.lineTo((float) (centerX + radius * Math.cos(angle)), (float) (centerY + radius * Math.sin(angle)));
        canvas.drawPath(path, paint);

        //WEST
        path.reset();
        paint.setStyle(Paint.Style.FILL);
        angle = 3.0543261909900763;
        path.moveTo((float) (centerX + radius * Math.cos(angle)), (float) (centerY + radius * Math.sin(angle)));
        // The west apex mirrors east, at x 90 in the example.
        path.lineTo(centerX - radius + (6 * unit), centerY);
        angle = 3.2288591161895095;
        path.lineTo((float) (centerX + radius * Math.cos(angle)), (float) (centerY + radius * Math.sin(angle)));
        canvas.drawPath(path, paint);


    }
}
