/*
 * Draws a stroked six-point closed outline, then writes one white text string centered along a
 * horizontal baseline inside it. setColorHex and setTypeface each replace a stored field and
 * invalidate, so onDraw redraws from the current values.
 */
package com.alvaria.beautifullauncher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.widget.RelativeLayout;

import com.alvaria.beautifullauncher.core.theme.Themeable;

public class TextPathView extends RelativeLayout implements Themeable {
    private String color = "", text = "";
    private int unit, inset, width, height;
    private Path path;
    private Paint paint;
    private Typeface typeface;
    private TextPaint textPaint;

    public TextPathView(Context context, String color, int width, int height, Typeface typeface, String text) {
        super(context);
        setWillNotDraw(false);
        this.typeface = typeface;
        this.text = text;
        setup(width, height, color);
    }

    @Override
    public void setTypeface(String fontPath, int fontStyle, Typeface defaultTypeface) {
        // Only defaultTypeface is used; the font path and style are ignored.
        this.typeface = defaultTypeface;
        invalidate();
    }

    @Override
    public void setColorHex(String color) {
        this.color = color;
        invalidate();
    }

    void setup(int width, int height, String color) {
        if (width == 0 && height == 0) {
            return;
        }
        unit = width / 10;
        this.width = width;
        this.height = height;
        this.color = color;
        inset = unit / 4;
        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void refreshText() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // setup creates path and both paints together, so a null path means setup skipped a 0x0
        // size.
        if (path == null)
            return;
        paint.setStyle(Paint.Style.STROKE);
        // Widths under 200 make unit/20 zero, which Paint draws as a hairline.
        paint.setStrokeWidth(unit / 20);
        paint.setColor(Color.parseColor("#" + color));
        path.reset();
        // With width 300 and height 90: unit is 30, inset 7, and the points are (7,30), (42,7),
        // (250,7), (293,60), (258,83), (50,83), with close() joining back to the start.
        path.moveTo(inset, height / 3);
        path.lineTo(width / 7, inset);
        path.lineTo(width - (width / 6), inset);
        path.lineTo(width - inset, height - (height / 3));
        path.lineTo(width - (width / 7), height - inset);
        path.lineTo(width / 6, height - inset);
        path.close();
        canvas.drawPath(path, paint);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        // The text is half the height tall; its baseline runs at 65% of the height from 4% of the
        // width to the right edge, and CENTER alignment centers the text along that segment.
        textPaint.setTextSize(height*50/100.0f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(typeface);
        path.reset();
        path.moveTo(width * 4 / 100, height * 65 / 100);
        path.lineTo(width, height * 65 / 100);
        canvas.drawTextOnPath(text, path, 0,0,textPaint);
    }
}
