/*
 * Draws two figures in one color: a thin filled slanted strip along the left edge, and a stroked
 * outline whose right side bulges as a quadratic curve toward the full width at mid-height. Every
 * offset is a multiple of unit, one fortieth of the width, so the figure scales with the view.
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

public class OutlinePathView extends RelativeLayout implements Themeable {
    private int unit, inset, gap, width, height;
    private String color;
    private Path path;
    private Paint paint;

    public OutlinePathView(Context context, String color, int width, int height) {
        super(context);
        setWillNotDraw(false);
        setup(width, height, color);
    }

    @Override
    public void setColorHex(String color) {
        this.color = color;
        invalidate();
    }

    void setup(int width, int height, String color) {
        // Only a 0x0 size skips setup; paint then stays null and onDraw draws nothing.
        if (width == 0 && height == 0) {
            return;
        }
        this.width = width;
        this.height = height;
        // For width 400: unit 10, inset 20, gap 30, and a stroke of 2 pixels.
        unit = width / 40;
        this.color = color;
        inset = unit * 2;
        gap = unit * 3;
        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void setTypeface(String fontPath, int fontStyle, Typeface defaultTypeface) {

    }

    @Override
    public void refreshText() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null)
            return;
        // Widths under 160 make unit/4 zero, which Paint draws as a hairline; this stroke width
        // does not affect the fill pass.
        paint.setStrokeWidth(unit / 4);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#" + color));
        path.reset();
        path.moveTo(unit, inset);
        path.lineTo(inset, unit);
        path.lineTo(inset, height - inset);
        path.lineTo(unit, height - unit);
        path.lineTo(unit, inset);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        path.reset();
        path.moveTo(gap, unit);
        path.lineTo(width - gap, unit);
        // The control point at (width, height/2) pulls the right edge outward, while the curve
        // itself ends back at width minus gap.
        path.quadTo(width, height / 2, width - gap, height - unit);
        path.lineTo(width - gap, height - unit);
        path.lineTo(gap, height - unit);
        path.lineTo(gap, unit);
        canvas.drawPath(path, paint);
    }
}
