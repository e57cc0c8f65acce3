/*
 * Draws one launcher entry: decorative rings in the theme colour, the app icon in the middle, a
 * title and an optional red count badge. The constructor fixes every size once from IconConfig.
 * onDraw layers rings, icon, title and badge in that order, so each later part paints over the
 * earlier ones. The IconConfig instance is shared state: setColorHex and setTextStyle write into
 * it, and drawRings and drawTitle read the theme colour, label visibility and typeface back from
 * it on each draw. paint and textPaint are also shared by the draw steps, so each step sets the
 * properties it relies on.
 */
package com.alvaria.beautifullauncher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.alvaria.beautifullauncher.utils.DeviceUtils;
import com.alvaria.beautifullauncher.utils.IconConfig;

public class LauncherItemView extends RelativeLayout {
    private final TextPaint textPaint;
    private final Path path;
    private final Context context;
    private final IconConfig settings;
    private final Paint paint;
    private final int centerOffset;
    private final int halfSize;
    private final int left;
    private final int top;
    private final int innerWidth;
    private final int innerHeight;
    private final String viewType;
    private final int unit;
    private final int iconSize;
    private final float textX;
    private final float textY;
    private final float textEndX;
    private final int badgeRadius;
    private String colorHex;
    private String title;
    private Drawable icon;
    private String badgeText = "";
    private int badgeCount = 0;
    private int pivotX;
    private int pivotY;
    private int margin;
    private int ringPad;
    private double angle;
    private int radius;
    private RectF rect = new RectF();

    public LauncherItemView(final Context context, IconConfig iconConfig, String type, float rowWidth) {
        super(context);
        setWillNotDraw(false);
        this.context = context;
        this.settings = iconConfig;
        this.viewType = type;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.path = new Path();
        // centerOffset equals halfSize, so the icon, rings and pointers all centre on the middle
        // of the size×size square.
        this.halfSize = iconConfig.getSize() / 2;
        this.centerOffset = this.halfSize;
        this.colorHex = iconConfig.getThemeColor();
        Log.d("themecolor-", this.colorHex);
        // All of this is integer arithmetic. Example with size 200, strokePercent 50, iconPercent
        // 80 and badgeScale 60: badgeRadius 15, innerWidth 185, innerHeight 160, left 8, top 20,
        // unit 4, iconSize 100, margin 8, ringPad 12 and radius 88.
        this.badgeRadius = ((iconConfig.getSize() * iconConfig.getStrokePercent()) / 100) * 15 / 100;
        this.innerWidth = iconConfig.getSize() - this.badgeRadius;
        this.innerHeight = (iconConfig.getSize() * iconConfig.getIconPercent()) / 100;
        this.left = this.centerOffset - (this.innerWidth / 2);
        this.top = this.centerOffset - (this.innerHeight / 2);
        this.unit = this.innerWidth / 40;
        this.iconSize = (iconConfig.getSize() * iconConfig.getBadgeScale()) / 120;
        this.pivotX = iconConfig.getSize() / 2;
        this.pivotY = iconConfig.getSize() / 2;
        this.margin = this.unit * 2;
        this.ringPad = this.unit * 3;
        // radius matches the inset of the innermost ring, so the pointer triangles sit on that
        // ring's circle.
        this.radius = (iconConfig.getSize() / 2) - this.ringPad;
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setColor(Color.parseColor("#" + iconConfig.getColorHex()));
        this.textPaint.setStrokeWidth(5);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        // Grid titles are centred below the square, with the baseline at 1.25 times the size. List
        // titles start to the right of the inner area and run to rowWidth, left aligned; with the
        // example sizes they start at x 209 with the baseline at y 96.
        if (type.equals("GRID_TYPE")) {
            this.textY = iconConfig.getSize() * 1.25f;
            this.textX = 0;
            this.textEndX = iconConfig.getSize();
        } else {
            this.textY = (this.innerHeight * 60) / 100.0f;
            this.textX = (this.innerWidth + (this.left * 3));
            this.textEndX = rowWidth;
            this.textPaint.setTextAlign(Paint.Align.LEFT);
        }
    }

    private void drawTitle(Canvas canvas) {
        // Nothing is drawn when labels are hidden or no title has been set.
        if (!settings.isLabelVisible() || title == null) {
            return;
        }
        this.textPaint.setTypeface(settings.getLabelTypeface());
        // Alignment and size are set on every draw because drawBadge leaves the shared textPaint
        // centre-aligned at badge size. A viewType other than these two keeps whatever size was
        // last set.
        if (viewType.equals("LIST_TYPE")) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTextSize(DeviceUtils.scaleText(context, 15, settings.getDensity()));
        } else if (viewType.equals("GRID_TYPE")) {
            textPaint.setTextSize(DeviceUtils.scaleText(context, 12, settings.getDensity()));
        }
        path.reset();
        path.moveTo(textX, textY);
        path.lineTo(textEndX, textY);
        // The title is cut with a trailing ellipsis to fit between textX and textEndX, and the cut
        // text replaces the stored title until setTitle is called again.
        title = (String) TextUtils.ellipsize(title, textPaint, textEndX - textX, TextUtils.TruncateAt.END);
        canvas.drawTextOnPath(title, path, 0, 0, textPaint);
    }

    private void drawBadge(Canvas canvas) {
        // Only a count of exactly zero hides the badge.
        if (badgeCount == 0) {
            return;
        }
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL);
        // The circle's centre is half a radius in from the top-right corner of the inner area;
        // with the example sizes it sits at (186, 27) with radius 15.
        canvas.drawCircle(left + innerWidth - badgeRadius/2, top + badgeRadius/2, badgeRadius, paint);
        textPaint.setTextSize(DeviceUtils.scaleText(context, 9, 0));
        textPaint.setTextAlign(Paint.Align.CENTER);
        path.reset();
        // The count is centred on a baseline that runs from 1.5 radii left of the inner right edge
        // to one radius past it, 0.85 radii below the top, and is then shifted 5 px left; with the
        // example sizes the baseline spans x 170.5 to 208 at y 32.75.
        path.moveTo(left + innerWidth - badgeRadius * 1.5f, top + badgeRadius * 0.85f);
        path.lineTo(left + innerWidth + badgeRadius, top + badgeRadius * 0.85f);
        // The badge text keeps the title's colour, because only its size and alignment are changed
        // here.
        badgeText = (String) TextUtils.ellipsize(String.valueOf(badgeCount), textPaint, settings.getSize(), TextUtils.TruncateAt.END);
        canvas.drawTextOnPath(badgeText, path, -5, 0, textPaint);
    }

    private void drawIcon(Canvas canvas) {
        if (icon != null) {
            // The icon is a square of side iconSize centred in the view; iconSize 100 in a 200
            // square gives bounds from 50 to 150 on both axes.
            icon.setBounds(halfSize - iconSize / 2, centerOffset - iconSize / 2, halfSize + iconSize / 2, centerOffset + iconSize / 2);
            icon.draw(canvas);
        }
    }

    private void drawRings(Canvas canvas) {
        // drawArc angles are degrees clockwise from the positive x axis, so the arc at 240 with
        // sweep 60 is centred straight up. The outer ring's four arcs are centred on top, right,
        // bottom and left, with 30-degree gaps at the diagonals.
        paint.setStrokeWidth(unit / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#" + settings.getThemeColor()));


        rect.set(unit, unit, settings.getSize() - unit, settings.getSize() - unit);

        canvas.drawArc(rect, 240, 60, false, paint);
        canvas.drawArc(rect, -30, 60, false, paint);
        canvas.drawArc(rect, 60, 60, false, paint);
        canvas.drawArc(rect, 150, 60, false, paint);

        // The middle ring's 80-degree arcs are centred on the diagonals with 10-degree gaps. When
        // unit is below 5, the width unit/5 is 0, which Android draws as a hairline.
        paint.setStrokeWidth(unit / 5);
        rect.set(margin, margin, settings.getSize() - margin, settings.getSize() - margin);

        canvas.drawArc(rect, 275, 80, false, paint);
        canvas.drawArc(rect, 5, 80, false, paint);
        canvas.drawArc(rect, 95, 80, false, paint);
        canvas.drawArc(rect, 185, 80, false, paint);

        // The inner ring has 40-degree arcs centred on top, right, bottom and left, at a width of
        // unit minus a quarter unit, which is 3 px for unit 4.
        paint.setStrokeWidth(unit - (unit / 4));
        rect.set(ringPad, ringPad, settings.getSize() - ringPad, settings.getSize() - ringPad);

        canvas.drawArc(rect, 250, 40, false, paint);
        canvas.drawArc(rect, -20, 40, false, paint);

        canvas.drawArc(rect, 70, 40, false, paint);
        canvas.drawArc(rect, 160, 40, false, paint);


        // Filled triangular pointers at the top, right, bottom and left of the ring
        path.reset();
        // Fill style draws each three-point path as a solid triangle, because filling closes the
        // open path.
        paint.setStyle(Paint.Style.FILL);
        // Each triangle's base joins two points, at the given radians, on the circle of radius
        // `radius`. Its apex lies unit*6 inside that circle, toward the centre.
        angle = 4.625122517784973;
        path.moveTo((float) (pivotX + radius * Math.cos(angle)),
                (float) (pivotY + radius * Math.sin(angle)));
        // With the example sizes the top apex lies at (100, 36), 24 px inside the circle.
        path.lineTo(pivotX, pivotY - radius + (unit * 6));

        angle = 4.799655442984406;
        path.lineTo((float) (pivotX + radius * Math.cos(angle)),
                (float) (pivotY + radius * Math.sin(angle)));
        canvas.drawPath(path, paint);

        path.reset();
        paint.setStyle(Paint.Style.FILL);
        angle = -0.08726646259971647;
        path.moveTo((float) (pivotX + radius * Math.cos(angle)),
                (float) (pivotY + radius * Math.sin(angle)));
        // The right apex lies the same distance inside the circle along the x axis, at (164, 100)
        // with the example sizes.
        path.lineTo(pivotX + radius - (unit * 6), pivotY);

        angle = 0.08726646259971647;
        path.lineTo((float) (pivotX + radius * Math.cos(angle)),
                (float) (pivotY + radius * Math.sin(angle)));
        canvas.drawPath(path, paint);

        path.reset();
        paint.setStyle(Paint.Style.FILL);
        angle = 1.4835298641951802;
        path.moveTo((float) (pivotX + radius * Math.cos(angle)),
                (float) (pivotY + radius * Math.sin(angle)));
        path.lineTo(pivotX, pivotY + radius - (unit * 6));

        angle = 1.6580627893946132;
        path.lineTo((float) (pivotX + radius * Math.cos(angle)),
                (float) (pivotY + radius * Math.sin(angle)));
        canvas.drawPath(path, paint);

        path.reset();
        paint.setStyle(Paint.Style.FILL);
        angle = 3.0543261909900763;
        path.moveTo((float) (pivotX + radius * Math.cos(angle)),
                (float) (pivotY + radius * Math.sin(angle)));
        path.lineTo((pivotX - radius) + (unit * 6), pivotY);

        angle = 3.2288591161895095;

        path.lineTo((float) (pivotX + radius * Math.cos(angle)),
                (float) (pivotY + radius * Math.sin(angle)));
        canvas.drawPath(path, paint);
    }

    /**
     * A new title restores the full text, which drawTitle then ellipsizes afresh.
     */
    public void setTitle(String title) {
        this.title = title;
        invalidate();
    }

    /**
     * The colour goes to the title paint. Label size and typeface are stored in settings. drawTitle
     * reads the typeface from there on each draw.
     */
    public void setTextStyle(String colorHex, int labelSize, Typeface typeface) {
        textPaint.setColor(Color.parseColor("#" + colorHex));
        settings.setLabelSize(labelSize);
        settings.setLabelTypeface(typeface);
        invalidate();
    }

    public void setBadgeCount(int count) {
        badgeCount = count;
        invalidate();
    }

    public int getIconBadgeCount() {
        return badgeCount;
    }

    /**
     * The colour is also written into settings, where drawRings reads it on the next draw.
     */
    public void setColorHex(String color) {
        colorHex = color;
        settings.setThemeColor(colorHex);
        invalidate();
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRings(canvas);
        drawIcon(canvas);
        drawTitle(canvas);
        drawBadge(canvas);
    }
}
