/*
 * Outlines one slanted four-sided shape in the theme colour. Unlike the other views here, the path
 * is built once in init from the constructor size, and onDraw only strokes it. A colour change
 * through setColorHex therefore redraws the same outline.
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

public class TriangleView extends RelativeLayout implements Themeable{

    private Paint paint;
    private Path path;
    private String colorHex;
    private int stroke, margin;

    public TriangleView(Context context, String colorHex, int width, int height) {
        super(context);
        setWillNotDraw(false);
        init(width,height,colorHex);
    }

    @Override
    public void setTypeface(String font, int style, Typeface tf) {

    }

    @Override
    public void setColorHex(String colorHex) {
        this.colorHex =colorHex;
        invalidate();
    }

    @Override
    public void refreshText() {

    }

    void init(int width, int height, String colorHex) {
        // Leaves path null, so onDraw draws nothing.
        if(width==0 && height==0) {
            return;
        }
        // For width 400: stroke 10, margin 30 and a drawn line width of 5. The three-stroke margin
        // keeps the top and bottom edges well inside the view.
        stroke=width/40;
        this.colorHex =colorHex;
        path = new Path();
        margin = stroke *3;
        paint= new Paint(Paint.ANTI_ALIAS_FLAG);
        path.reset();
        // For 400×200 the corners are (33,30), (210,30), (180,170) and (3,170): a wide top edge
        // leaning right over a bottom edge near the left side.
        path.moveTo(width/12, margin);
        path.lineTo((width/2)+stroke, margin);
        path.lineTo((width/2)-(stroke*2), height-margin);
        path.lineTo(stroke/3, height-margin);
        path.close();
    }
    @Override
    protected void onDraw (Canvas canvas)
    {
        super.onDraw(canvas);
        if (path == null)
            return;
        // Integer division halves the stroke, so the outline is thinner than the stroke value it
        // was built from.
        paint.setStrokeWidth(stroke/2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#"+colorHex));
        canvas.drawPath(path, paint);
    }
}
