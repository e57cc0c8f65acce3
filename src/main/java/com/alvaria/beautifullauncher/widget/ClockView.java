/*
 * Draws a fixed, single-color decorative dial: concentric rings, arc segments, inward-pointing
 * triangles and radial strokes, with no moving parts and no reading of the time. The constructor
 * passes the screen size to initialize, which derives every geometry value once from the width and
 * height. onDraw then repaints everything on each invalidation from those values, reusing one
 * Paint, RectF and Path plus scratch fields for angles and points. After construction, setColorHex
 * is the only way to change the look; it swaps the hex string that onDraw parses on every pass.
 */
package com.alvaria.beautifullauncher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.widget.RelativeLayout;
import com.alvaria.beautifullauncher.core.theme.Themeable;

public class ClockView extends RelativeLayout implements Themeable {

    private Paint paint;
    private int centerX;
    private int centerY;
    private int radius;
    /**
     * One twenty-ninth of the screen width; it sets the stroke width and the two-unit margin
     * between the dial and the screen's side edges.
     */
    private int strokeUnit;
    private int marginOffset;
    /**
     * Scratch radius, reassigned before each group of shapes; later coordinate steps read whatever
     * the last assignment left, so the order of assignments in onDraw matters.
     */
    private int arcRadius;
    private int tickLength;
    private int handLength;
    private int tailRadius;
    private int halfRadius;
    /**
     * Shared by every arc and circle and reset with set() before each use, so onDraw allocates
     * nothing.
     */
    private RectF bounds;
    private Path handPath;
    private double angle;

    /**
     * Scratch endpoints overwritten by each shape; the bent lines at the end rely on point B
     * surviving from one drawLine to the next.
     */
    private float pointAx, pointAy, pointBx, pointBy, pointCx, pointCy;
    /**
     * Hex digits without the leading #; onDraw also prepends a 4D alpha byte, so the value must be
     * exactly six hex digits (RRGGBB) for the tinted fill to parse.
     */
    private String colorHex;

    public ClockView(Context context, String colorHex, int screenWidth, int screenHeight) {
        super(context);
        // RelativeLayout is a ViewGroup, which skips onDraw by default; without this call the dial
        // would never be painted.
        setWillNotDraw(false);
        initialize(screenWidth, screenHeight, colorHex);
    }

    @Override
    public void setColorHex(String colorHex) {
        this.colorHex = colorHex;
        // Only requests a redraw; the string is parsed in onDraw, so a bad value throws while
        // drawing, not here.
        invalidate();
    }

    // Nothing is set up while both dimensions are still zero.
    void initialize(int screenWidth, int screenHeight, String colorHex) {
        // With width 0 but a nonzero height the block still runs, strokeUnit and radius come out
        // 0, and the whole dial collapses to one point.
        if (0!= screenWidth || 0!=screenHeight) {
            // Example for 1080x1920 with integer division: strokeUnit 37, center (540, 1234),
            // radius 466, tickLength 93, halfRadius 233, marginOffset 77.
            strokeUnit = screenWidth/29;
            this.colorHex = colorHex;
            bounds = new RectF();
            handPath = new Path();
            centerX = screenWidth / 2;
            // The center sits a seventh of the height below the screen middle; only the width
            // limits the radius.
            centerY = screenHeight/2 + screenHeight/7;
            radius = centerX - (strokeUnit*2);
            tickLength = radius / 5;
            halfRadius = radius / 2;
            marginOffset = radius / 6;
            // Created last, so a null paint in onDraw means initialize never ran with a usable
            // size.
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null)
            return;

        // Integer division: 37 / 6 gives a 6 px stroke in the example.
        paint.setStrokeWidth(strokeUnit/6);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#"+colorHex));
        // Outer ring at radius minus tickLength (373 in the example); the connectors and triangle
        // bases end on this circle.
        arcRadius = radius - tickLength;
        bounds.set(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
        canvas.drawArc(bounds, 0, 360, false, paint);

        // Inner ring at two thirds of the radius (466 - 155 = 311). Canvas angles run clockwise
        // from the positive x axis, so these four arcs leave 20-degree gaps at right and left and
        // 40-degree gaps at bottom and top.
        arcRadius = radius - (radius / 3);
        bounds.set(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
        canvas.drawArc(bounds, 10, 60, false, paint);
        canvas.drawArc(bounds, 110, 60, false, paint);
        canvas.drawArc(bounds, 190, 60, false, paint);
        canvas.drawArc(bounds, 290, 60, false, paint);

        // Connectors from the ends of the inner arcs to the outer ring
        angle = 10 * Math.PI / 180;
        // arcRadius still holds the inner radius, so each of the eight segments runs along one arc
        // end's angle, from 311 out to the outer ring at 373.
        pointAx = (float) (centerX + arcRadius * Math.cos(angle));
        pointAy = (float) (centerY + arcRadius * Math.sin(angle));
        pointBx = (float) (centerX + (radius - tickLength) * Math.cos(angle));
        pointBy = (float) (centerY + (radius - tickLength) * Math.sin(angle));
        canvas.drawLine(pointAx, pointAy, pointBx, pointBy, paint);

        angle = 70 * Math.PI / 180;
        pointAx = (float) (centerX + arcRadius * Math.cos(angle));
        pointAy = (float) (centerY + arcRadius * Math.sin(angle));
        pointBx = (float) (centerX + (radius - tickLength) * Math.cos(angle));
        pointBy = (float) (centerY + (radius - tickLength) * Math.sin(angle));
        canvas.drawLine(pointAx, pointAy, pointBx, pointBy, paint);

        angle = 110 * Math.PI / 180;
        pointAx = (float) (centerX + arcRadius * Math.cos(angle));
        pointAy = (float) (centerY + arcRadius * Math.sin(angle));
        pointBx = (float) (centerX + (radius - tickLength) * Math.cos(angle));
        pointBy = (float) (centerY + (radius - tickLength) * Math.sin(angle));
        canvas.drawLine(pointAx, pointAy, pointBx, pointBy, paint);

        angle = 170 * Math.PI / 180;
        pointAx = (float) (centerX + arcRadius * Math.cos(angle));
        pointAy = (float) (centerY + arcRadius * Math.sin(angle));
        pointBx = (float) (centerX + (radius - tickLength) * Math.cos(angle));
        pointBy = (float) (centerY + (radius - tickLength) * Math.sin(angle));
        canvas.drawLine(pointAx, pointAy, pointBx, pointBy, paint);

        angle = 190 * Math.PI / 180;
        pointAx = (float) (centerX + arcRadius * Math.cos(angle));
        pointAy = (float) (centerY + arcRadius * Math.sin(angle));
        pointBx = (float) (centerX + (radius - tickLength) * Math.cos(angle));
        pointBy = (float) (centerY + (radius - tickLength) * Math.sin(angle));
        canvas.drawLine(pointAx, pointAy, pointBx, pointBy, paint);

        angle = 250 * Math.PI / 180;
        pointAx = (float) (centerX + arcRadius * Math.cos(angle));
        pointAy = (float) (centerY + arcRadius * Math.sin(angle));
        pointBx = (float) (centerX + (radius - tickLength) * Math.cos(angle));
        pointBy = (float) (centerY + (radius - tickLength) * Math.sin(angle));
        canvas.drawLine(pointAx, pointAy, pointBx, pointBy, paint);

        angle = 290 * Math.PI / 180;
        pointAx = (float) (centerX + arcRadius * Math.cos(angle));
        pointAy = (float) (centerY + arcRadius * Math.sin(angle));
        pointBx = (float) (centerX + (radius - tickLength) * Math.cos(angle));
        pointBy = (float) (centerY + (radius - tickLength) * Math.sin(angle));
        canvas.drawLine(pointAx, pointAy, pointBx, pointBy, paint);


        angle = 350 * Math.PI / 180;
        pointAx = (float) (centerX + arcRadius * Math.cos(angle));
        pointAy = (float) (centerY + arcRadius * Math.sin(angle));
        pointBx = (float) (centerX + (radius - tickLength) * Math.cos(angle));
        pointBy = (float) (centerY + (radius - tickLength) * Math.sin(angle));
        canvas.drawLine(pointAx, pointAy, pointBx, pointBy, paint);

        // Four triangular pointers at 0, 90, 180 and 270 degrees
        handLength = radius - tickLength;
        paint.setStyle(Paint.Style.STROKE);
        // Each base spans 5 degrees either side of its axis on the outer ring, and the apex lies
        // at tailRadius, so the triangle points inward and stops short of the inner ring.
        double angleSM = -5 * Math.PI / 180;
        pointAx = (float) (centerX + handLength * Math.cos(angleSM));
        pointAy = (float) (centerY + handLength * Math.sin(angleSM));

        angleSM = 5 * Math.PI / 180;
        pointBx = (float) (centerX + handLength * Math.cos(angleSM));
        pointBy = (float) (centerY + handLength * Math.sin(angleSM));

        // halfRadius plus an eighth of the radius: 233 + 58 = 291, inside the inner ring at 311.
        tailRadius = halfRadius + (radius/8);
        angleSM = 0 * Math.PI / 180;
        pointCx = (float) (centerX + tailRadius * Math.cos(angleSM));
        pointCy = (float) (centerY + tailRadius * Math.sin(angleSM));

        // reset() drops the previous triangle, so each drawPath strokes only one.
        handPath.reset();
        handPath.moveTo(pointAx, pointAy);
        handPath.lineTo(pointBx, pointBy);
        handPath.lineTo(pointCx, pointCy);
        handPath.close();
        canvas.drawPath(handPath, paint);

        angleSM = 85 * Math.PI / 180;
        pointAx = (float) (centerX + handLength * Math.cos(angleSM));
        pointAy = (float) (centerY + handLength * Math.sin(angleSM));

        angleSM = 95 * Math.PI / 180;
        pointBx = (float) (centerX + handLength * Math.cos(angleSM));
        pointBy = (float) (centerY + handLength * Math.sin(angleSM));

        angleSM = 90 * Math.PI / 180;
        pointCx = (float) (centerX + tailRadius * Math.cos(angleSM));
        pointCy = (float) (centerY + tailRadius * Math.sin(angleSM));

        handPath.reset();
        handPath.moveTo(pointAx, pointAy);
        handPath.lineTo(pointBx, pointBy);
        handPath.lineTo(pointCx, pointCy);
        handPath.close();
        canvas.drawPath(handPath, paint);

        angleSM = 175 * Math.PI / 180;
        pointAx = (float) (centerX + handLength * Math.cos(angleSM));
        pointAy = (float) (centerY + handLength * Math.sin(angleSM));

        angleSM = 185 * Math.PI / 180;
        pointBx = (float) (centerX + handLength * Math.cos(angleSM));
        pointBy = (float) (centerY + handLength * Math.sin(angleSM));

        angleSM = 180 * Math.PI / 180;
        pointCx = (float) (centerX + tailRadius * Math.cos(angleSM));
        pointCy = (float) (centerY + tailRadius * Math.sin(angleSM));

        handPath.reset();
        handPath.moveTo(pointAx, pointAy);
        handPath.lineTo(pointBx, pointBy);
        handPath.lineTo(pointCx, pointCy);
        handPath.close();
        canvas.drawPath(handPath, paint);

        angleSM = 265 * Math.PI / 180;
        pointAx = (float) (centerX + handLength * Math.cos(angleSM));
        pointAy = (float) (centerY + handLength * Math.sin(angleSM));

        angleSM = 275 * Math.PI / 180;
        pointBx = (float) (centerX + handLength * Math.cos(angleSM));
        pointBy = (float) (centerY + handLength * Math.sin(angleSM));

        angleSM = 270 * Math.PI / 180;
        pointCx = (float) (centerX + tailRadius * Math.cos(angleSM));
        pointCy = (float) (centerY + tailRadius * Math.sin(angleSM));

        handPath.reset();
        handPath.moveTo(pointAx, pointAy);
        handPath.lineTo(pointBx, pointBy);
        handPath.lineTo(pointCx, pointCy);
        handPath.close();
        canvas.drawPath(handPath, paint);

        arcRadius = halfRadius;
        bounds.set(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
        // Sweeping 180 degrees from 180 runs clockwise through 270, the top, giving the upper half
        // of a circle at halfRadius.
        canvas.drawArc(bounds, 180, 180, false, paint);

        angle = 180 * Math.PI / 180;
        // arcRadius is still halfRadius, so these two segments join the semicircle's ends to the
        // apexes of the left and right triangles.
        pointAx = (float) (centerX + arcRadius * Math.cos(angle));
        pointAy = (float) (centerY + arcRadius * Math.sin(angle));
        pointBx = (float) (centerX + tailRadius * Math.cos(angle));
        pointBy = (float) (centerY + tailRadius * Math.sin(angle));
        canvas.drawLine(pointAx, pointAy, pointBx, pointBy, paint);

        angle = 0 * Math.PI / 180;
        pointAx = (float) (centerX + arcRadius * Math.cos(angle));
        pointAy = (float) (centerY + arcRadius * Math.sin(angle));
        pointBx = (float) (centerX + tailRadius * Math.cos(angle));
        pointBy = (float) (centerY + tailRadius * Math.sin(angle));
        canvas.drawLine(pointAx, pointAy, pointBx, pointBy, paint);

        // Center disc: black fill, translucent tint, then the outline
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#000000"));
        // Disc of a quarter radius (116 in the example); a 360-degree sweep fills the whole circle
        // even with useCenter false.
        arcRadius = radius/4;
        bounds.set(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
        canvas.drawArc(bounds, 0, 360, false, paint);

        // The tint goes over opaque black, so the disc shows a darkened tint instead of whatever
        // lies beneath.
        paint.setColor(Color.parseColor("#4D"+colorHex));
        canvas.drawArc(bounds, 0, 360, false, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#"+colorHex));
        canvas.drawArc(bounds, 0, 360, false, paint);

        angle = 90 * Math.PI / 180;
        pointAx = (float) (centerX + arcRadius * Math.cos(angle));
        pointAy = (float) (centerY + arcRadius * Math.sin(angle));
        // Short stroke straight down from the disc edge to two thirds of tailRadius (194 in the
        // example).
        pointBx = (float) (centerX + ((tailRadius*2)/3) * Math.cos(angle));
        pointBy = (float) (centerY + ((tailRadius*2)/3) * Math.sin(angle));
        canvas.drawLine(pointAx, pointAy, pointBx, pointBy, paint);

        angle = 270 * Math.PI / 180;
        pointAx = (float) (centerX + halfRadius * Math.cos(angle));
        pointAy = (float) (centerY + halfRadius * Math.sin(angle));
        // Upward stroke from halfRadius to the full radius, crossing the outer ring and passing it
        // by tickLength.
        pointBx = (float) (centerX + (radius) * Math.cos(angle));
        pointBy = (float) (centerY + (radius) * Math.sin(angle));
        canvas.drawLine(pointAx, pointAy, pointBx, pointBy, paint);

        // Bent lines reaching past the outer ring
        angle = 310 * Math.PI / 180;
        pointAx = (float) (centerX + halfRadius * Math.cos(angle));
        pointAy = (float) (centerY + halfRadius * Math.sin(angle));
        pointBx = (float) (centerX + (radius-tickLength) * Math.cos(angle));
        pointBy = (float) (centerY + (radius-tickLength) * Math.sin(angle));
        canvas.drawLine(pointAx, pointAy, pointBx, pointBy, paint);

        angle = 297 * Math.PI / 180;
        // Point B, on the outer ring at 310 degrees, is kept as the joint; this second segment
        // bends out to radius plus marginOffset (543 in the example) at 297 degrees.
        pointCx = (float) (centerX + (radius+marginOffset) * Math.cos(angle));
        pointCy = (float) (centerY + (radius+marginOffset) * Math.sin(angle));
        canvas.drawLine(pointCx, pointCy, pointBx, pointBy, paint);

        angle = 230 * Math.PI / 180;
        // The same two-segment construction on the left, at 230 and 244 degrees.
        pointAx = (float) (centerX + halfRadius * Math.cos(angle));
        pointAy = (float) (centerY + halfRadius * Math.sin(angle));
        pointBx = (float) (centerX + (radius-tickLength) * Math.cos(angle));
        pointBy = (float) (centerY + (radius-tickLength) * Math.sin(angle));
        canvas.drawLine(pointAx, pointAy, pointBx, pointBy, paint);

        angle = 244 * Math.PI / 180;
        pointCx = (float) (centerX + (radius+marginOffset) * Math.cos(angle));
        pointCy = (float) (centerY + (radius+marginOffset) * Math.sin(angle));
        canvas.drawLine(pointCx, pointCy, pointBx, pointBy, paint);
    }

    @Override
    public void setTypeface(String fontName, int fontStyleIndex, Typeface overrideTypeface) {

    }

    @Override
    public void refreshText() {

    }
}
