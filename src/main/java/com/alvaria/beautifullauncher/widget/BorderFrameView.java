/*
 * Draws one rectangular outline in the theme colour over the whole view. As a Themeable, a colour
 * change only stores the new hex string and triggers a redraw. Size is read from the laid-out view
 * on every draw, so the frame follows layout changes.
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

public class BorderFrameView extends RelativeLayout implements Themeable {
    private int width , height, unit;
    private Path path;
    private Paint paint;

    private String colorHex ="";

    public BorderFrameView(Context context,  int width, int height, String colorHex) {
        super(context);
        setWillNotDraw(false);
        this.path = new Path();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.colorHex = colorHex;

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

    @Override
    protected void onDraw(Canvas canvas) {

        height = getHeight();
        width = getWidth();
        // The stroke width and the top-left inset both scale with width/60. At 600 px wide, unit
        // is 10, the inset is 2 and the stroke is 1. Below 60 px, unit is 0 and the stroke becomes
        // a hairline.
        unit = width/60;

        paint.setColor(Color.parseColor("#000000"));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(unit / 6);
        path.reset();
        path.moveTo(unit / 4, unit / 4);
        path.lineTo(width, unit / 4);
        path.lineTo(width, height);
        path.lineTo(unit / 4, height);
        path.lineTo(unit / 4, unit / 4);
        path.close();
        paint.setColor(Color.parseColor("#" + colorHex));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
    }
}
