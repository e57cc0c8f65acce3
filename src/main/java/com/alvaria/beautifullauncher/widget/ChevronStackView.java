/*
 * Draws three identical four-sided shapes stacked down the left part of the view, one in each
 * third of the height. init turns the width and height into integer offsets once. onDraw adds all
 * three outlines to a single Path and paints it three times: opaque black fill, a translucent
 * theme-colour fill, then a stroke in the full theme colour. setColorHex only swaps the colour and
 * invalidates, so the geometry stays tied to the size given at construction.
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

public class ChevronStackView extends RelativeLayout implements Themeable{

    private Paint paint;
    private Path path;
    private int unit;
    private String colorHex;
    /**
     * rowOffset and rowOffsetTwice shift the same outline down into the second and third thirds of
     * the view.
     */
    private int rowOffset, rowOffsetTwice, tipWidth, tipDepth, bodyDepth, topOffset, midOffset, lowOffset, baseOffset;

    public ChevronStackView(Context context, String colorHex, int width, int height) {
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
        // Leaves path null, so onDraw returns at once.
        if(width==0 && height==0) {
            return;
        }
        unit=width/60;
        this.colorHex =colorHex;
        path = new Path();
        rowOffset=height/3;
        rowOffsetTwice=rowOffset*2;
        tipWidth=width/3;
        bodyDepth=height/40;
        // Horizontal sizes come from the width and vertical offsets from the height.
        tipDepth=width/10;
        baseOffset=height/4;
        lowOffset=height/5;
        topOffset=height/10;
        midOffset=height/20;
        paint= new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#000000"));
        paint.setStyle(Paint.Style.FILL);
        // For width 600, unit is 10 and the outline width is 15.
        paint.setStrokeWidth((3*unit)/2);
    }
    @Override
    protected void onDraw (Canvas canvas)
    {
        super.onDraw(canvas);
        if (path == null)
            return;
        //Draw the three stacked shapes
        paint.setColor(Color.parseColor("#000000"));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth((3*unit)/2);
        path.reset();
        // For width 600 and height 300, the first shape is (0,30), (260,15), (260,67), (0,82).
        // The other two shapes are the same moved down by 100 and 200.
        path.moveTo(0, topOffset);
        path.lineTo(tipWidth+tipDepth, midOffset);
        path.lineTo(tipWidth+tipDepth, lowOffset+bodyDepth);
        path.lineTo(0, baseOffset+bodyDepth);
        path.close();

        path.moveTo(0, rowOffset+topOffset);
        path.lineTo(tipWidth+tipDepth, rowOffset+midOffset);
        path.lineTo(tipWidth+tipDepth, rowOffset+lowOffset+bodyDepth);
        path.lineTo(0, rowOffset+baseOffset+bodyDepth);
        path.close();

        path.moveTo(0, rowOffsetTwice+topOffset);
        path.lineTo(tipWidth+tipDepth, rowOffsetTwice+midOffset);
        path.lineTo(tipWidth+tipDepth, rowOffsetTwice+lowOffset+bodyDepth);
        path.lineTo(0, rowOffsetTwice+baseOffset+bodyDepth);
        path.close();
        canvas.drawPath(path, paint);
        // The "#4D" prefix gives alpha 0x4D (about 30%) over the black fill. colorHex must be
        // exactly six hex digits, or parseColor rejects the combined string.
        paint.setColor(Color.parseColor("#4D"+colorHex));
        canvas.drawPath(path, paint);
        paint.setColor(Color.parseColor("#"+colorHex));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
    }
}
