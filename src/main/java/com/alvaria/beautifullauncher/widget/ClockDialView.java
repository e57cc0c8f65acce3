/*
 * Draws a fixed clock-style frame: edge brackets, two mirrored ornaments along the bottom, a hub
 * disc with two short hands ending in horizontal leaders, and three tick lines on each side. init
 * computes every coordinate once from the constructor sizes. onDraw only replays them with one
 * shared Paint and Path, so the drawing does not follow later size changes. setColorHex replaces
 * the hex colour and forces a redraw.
 */
package com.alvaria.beautifullauncher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.widget.RelativeLayout;

import com.alvaria.beautifullauncher.core.theme.Themeable;

public class ClockDialView extends RelativeLayout implements Themeable {

    private int  centerX, centerY;
    private int height;
    private int width;
    private int unit;
    private RectF arcBounds;
    private Paint paint;
    private Path path;
    private int radius;
    /**
     * Scratch values, rewritten for each hand during every onDraw; they carry nothing between
     * frames.
     */
    private double handAngle;
    private float startX;
    private float startY;
    private float tipX;
    private float tipY;
    private CornerPathEffect cornerEffect;
    private int dotRadius;

    private String colorHex;
    private int inset;
    private int inset2;
    private int margin;
    private int midX;
    private int sideX;
    private int inset3;
    private int topInset;
    private int midGap;
    private int lowerGap;
    private int ringGap;
    private int bottomGap;
    private int lineSpacingLarge;
    private int lineSpacingSmall;
    private int strokeWidth;
    private int bottomInset;
    private int smallGap;
    private int edgeX;
    private int smallStep;
    private int edgeOffset;
    private int tickLength;
    private int tickOffset;

    public ClockDialView(Context context, String colorHex, int width, int height) {
        super(context);
        setWillNotDraw(false);
        init(width, height, colorHex);
    }

    @Override
    public void setColorHex(String colorHex) {
        this.colorHex = colorHex;
        invalidate();
    }

    @Override
    public void refreshText() {

    }

    @Override
    public void setTypeface(String fontName, int fontStyle, Typeface typeface) {

    }

    /**
     * Does nothing when both sizes are zero, which leaves paint null so onDraw draws nothing.
     * Every offset comes from unit = width/40 or from a fraction of width or height. For 400x300,
     * unit is 10, the hub centre is (200, 235) from 300 - 75 + 10, and the radius is 200.
     */
    void init(int width, int height, String colorHex) {
        if (width != 0 || height != 0) {
            this.width = width;
            this.height = height;
            this.unit = width / 40;
            this.colorHex = colorHex;
            this.centerX = width / 2;
            this.centerY = height - height / 4 + unit;
            this.radius = width / 2;

            this.edgeX = unit / 2;
            this.smallGap = unit / 3;
            this.bottomInset = unit / 4;
            this.strokeWidth = unit / 6;
            this.smallStep = unit / 5;
            this.edgeOffset = unit * 2;
            this.tickOffset = unit * 3 / 2;
            this.tickLength = unit * 5 / 2;
            this.midX = width / 2;
            this.sideX = width / 9;
            this.topInset = width / 10;
            this.inset3 = width / 11;
            this.inset = width / 12;
            this.inset2 = width / 15;
            this.margin = width / 20;
            this.midGap = height / 3;
            this.lowerGap = height / 6;
            this.ringGap = height / 7;
            this.bottomGap = height / 10;
            this.lineSpacingLarge = height / 15;
            this.lineSpacingSmall = height / 30;

            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            path = new Path();
            arcBounds = new RectF();
            this.cornerEffect = new CornerPathEffect(unit);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null)
            return;
        // colorHex must be six or eight hex digits, or parseColor throws IllegalArgumentException.
        paint.setColor(Color.parseColor("#" + colorHex));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // The first path strokes brackets down the left and right edges. Each moveTo starts a
        // separate segment, so the brackets stay apart across the top, between x = 5 units and
        // width - width/3.
        path.reset();
        path.moveTo(unit * 5, strokeWidth);
        path.lineTo(unit * 3, strokeWidth);
        path.lineTo(edgeX, bottomGap);
        path.lineTo(edgeX, ringGap);
        path.moveTo(edgeOffset, ringGap);
        path.lineTo(edgeX, height / 5);
        path.lineTo(edgeX, height - height / 14);
        path.lineTo(edgeOffset, height - bottomInset);
        path.moveTo(width - width / 3, strokeWidth);
        path.lineTo(width - topInset, strokeWidth);
        path.lineTo(width - edgeX, ringGap);
        path.lineTo(width - edgeX, height - height / 14);
        path.lineTo(width - edgeOffset, height - bottomInset);
        canvas.drawPath(path, paint);
        // The second path holds a closed six-point shape and two open strokes near the
        // bottom-left. The same shapes are then mirrored to the right by taking width minus each
        // left-hand x.
        path.reset();
        path.moveTo(midX - margin, height - height / 9);
        path.lineTo(midX - inset, height - unit);
        path.lineTo(topInset, height - unit);
        path.lineTo(inset2, height - tickLength);
        path.lineTo(width / 8, height - lowerGap);
        path.lineTo(midX - inset, height - lowerGap);
        path.close();
        path.moveTo(midX - inset3, height - tickOffset);
        path.lineTo(midX - inset2, height - bottomGap - smallGap);
        path.lineTo(midX - topInset + smallGap, height - ringGap - smallGap);
        path.lineTo(midX - width / 5, height - ringGap - smallStep);
        path.moveTo(sideX, height - tickOffset);
        path.lineTo(inset3, height - tickLength);
        path.lineTo(sideX, height - height / 8 + smallStep);
        path.moveTo(width - (midX - margin), height - height / 9);
        path.lineTo(width - (midX - inset), height - unit);
        path.lineTo(width - topInset, height - unit);
        path.lineTo(width - inset2, height - tickLength);
        path.lineTo(width - width / 8, height - lowerGap);
        path.lineTo(width - (midX - inset), height - lowerGap);
        path.close();
        path.moveTo(width - (midX - inset3), height - tickOffset);
        path.lineTo(width - (midX - inset2), height - bottomGap - smallGap);
        path.lineTo(width - (midX - topInset + smallGap), height - ringGap - smallGap);
        path.lineTo(width - (midX - width / 5), height - ringGap - smallStep);
        path.moveTo(width - sideX, height - tickOffset);
        path.lineTo(width - inset3, height - tickLength);
        path.lineTo(width - sideX, height - height / 8 + smallStep);
        canvas.drawPath(path, paint);
        paint.setColor(Color.parseColor("#000000"));
        paint.setStyle(Paint.Style.FILL);
        // dotRadius is a fifth of the radius, 40 px at width 400. The same bounds are drawn three
        // times: an opaque black fill, then the theme colour with a 4D alpha prefix as a
        // translucent fill, which parses only when colorHex has six digits, then a theme-coloured
        // outline.
        dotRadius = radius / 5;
        arcBounds.set(centerX - dotRadius, centerY - dotRadius, centerX + dotRadius, centerY + dotRadius);
        canvas.drawArc(arcBounds, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#4D" + colorHex));
        canvas.drawArc(arcBounds, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#" + colorHex));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(arcBounds, 0, 360, false, paint);
        // 230 degrees in radians
        this.handAngle = 4.014257279586958;
        // Each hand starts on the disc edge and ends radius/4 from the centre, so with radius 200
        // it runs from 40 to 50 px along the angle. Screen y grows downward, so this angle points
        // up and to the left.
        this.startX = (float) (centerX + dotRadius * Math.cos(handAngle));
        this.startY = (float) (centerY + dotRadius * Math.sin(handAngle));
        this.tipX = (float) (centerX + radius / 4 * Math.cos(handAngle));
        this.tipY = (float) (centerY + radius / 4 * Math.sin(handAngle));
        canvas.drawLine(startX, startY, tipX, tipY, paint);
        // A horizontal leader runs from the tip to x = width/3, at the tip's height.
        path.reset();
        path.moveTo(tipX, tipY);
        path.lineTo(width / 3, tipY);
        canvas.drawPath(path, paint);

        // 310 degrees in radians
        this.handAngle = 5.410520681182422;
        // Same construction for the second hand, which points up and to the right; its leader ends
        // at two thirds of the width.
        this.startX = (float) (centerX + dotRadius * Math.cos(handAngle));
        this.startY = (float) (centerY + dotRadius * Math.sin(handAngle));
        this.tipX = (float) (centerX + radius / 4 * Math.cos(handAngle));
        this.tipY = (float) (centerY + radius / 4 * Math.sin(handAngle));
        canvas.drawLine(startX, startY, tipX, tipY, paint);
        path.reset();
        path.moveTo(tipX, tipY);
        path.lineTo(width - width / 3, tipY);
        canvas.drawPath(path, paint);
        // For the side ticks the paint gets rounded joins and caps plus the corner effect. Only
        // the path effect is cleared at the end; dither, join and cap stay set on the shared paint
        // for every later frame.
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setPathEffect(cornerEffect);
        path.reset();
        // Ticks are 2 units long. Left ticks sit at height - midGap and right ticks at midGap,
        // each followed by two more offset down by lineSpacingSmall and lineSpacingLarge. At
        // height 300 the left ticks are at y 200, 210 and 220, the right ones at 100, 110 and 120.
        path.moveTo(0, height - midGap);
        path.lineTo(edgeOffset, height - midGap);
        canvas.drawPath(path, paint);
        path.reset();
        path.moveTo(width, midGap);
        path.lineTo(width - edgeOffset, midGap);
        canvas.drawPath(path, paint);
        path.reset();
        path.moveTo(0, height - midGap + lineSpacingSmall);
        path.lineTo(edgeOffset, height - midGap + lineSpacingSmall);
        canvas.drawPath(path, paint);
        path.reset();
        path.moveTo(width, midGap + lineSpacingSmall);
        path.lineTo(width - edgeOffset, midGap + lineSpacingSmall);
        canvas.drawPath(path, paint);
        path.reset();
        path.moveTo(0, height - midGap + lineSpacingLarge);
        path.lineTo(edgeOffset, height - midGap + lineSpacingLarge);
        canvas.drawPath(path, paint);
        path.reset();
        path.moveTo(width, midGap + lineSpacingLarge);
        path.lineTo(width - edgeOffset, midGap + lineSpacingLarge);
        canvas.drawPath(path, paint);
        // Clearing the effect keeps the next frame's brackets and ornaments from being drawn with
        // rounded corners.
        paint.setPathEffect(null);
    }
}
