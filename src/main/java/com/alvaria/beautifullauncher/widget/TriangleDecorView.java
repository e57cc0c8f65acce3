/*
 * Draws an angled decorative frame along the bottom of the view: a slanted shape at each side
 * edge, small slanted bars next to each, and a trapezoid in the centre. The right side mirrors the
 * left by subtracting each x from width. init derives every offset once from the constructor size.
 * onDraw builds the shapes into two Path groups, edges first and then the bars with the trapezoid.
 * Each group is painted three times: black fill, translucent theme-colour fill, then theme-colour
 * stroke.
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

public class TriangleDecorView extends RelativeLayout implements Themeable{

    private Paint paint;
    private Path path;
    private int width, height, unit;
    private String colorHex;
    private int spanHeight,spanWidth,gap,gapSmall,gapTiny,edgeOuter,edgeMid,edgeInner,edgeLeft,stepY,stepX;

    public TriangleDecorView(Context context, String colorHex, int width, int height) {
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
        if(width==0 && height==0) {
            return;
        }
        this.width=width;
        this.height=height;
        // For a 600×90 view: unit 10, gapSmall 3, gap 20, gapTiny 6, spanWidth 200, edgeOuter 120,
        // edgeMid 85, edgeInner 75, edgeLeft 60, spanHeight 30.
        unit=width/60;
        this.colorHex =colorHex;
        path = new Path();
        gapSmall =unit/3;
        gap =unit*2;
        gapTiny =unit*2/3;
        spanWidth=width/3;
        edgeOuter=width/5;
        edgeMid=width/7;
        edgeInner=width/8;
        edgeLeft=width/10;
        spanHeight=height/3;
        // Both steps are unit*6, 60 px for width 600, and they set how far the later bars sit from
        // the first.
        stepX=stepY=unit*6;
        paint= new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#000000"));
        paint.setStyle(Paint.Style.FILL);
        // Integer division: a unit below 6 gives width 0, which Android draws as a one-pixel
        // hairline.
        paint.setStrokeWidth(unit/6);
    }
    @Override
    protected void onDraw (Canvas canvas)
    {
        super.onDraw(canvas);
        if (path == null)
            return;
        //Draw Left Edge Shape
        paint.setColor(Color.parseColor("#000000"));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(unit/6);
        path.reset();
        // For 600×90 the left shape runs (0,45), (20,0), (60,60), (45,90), (0,90). Only the top
        // corners reach full height.
        path.moveTo(0, height/2);
        path.lineTo(gap, 0);
        path.lineTo(edgeLeft, height-spanHeight);
        path.lineTo(edgeLeft-(3*unit/2), height);
        path.lineTo(0, height);
        path.close();
        //Draw Right Edge Shape
        path.moveTo(width, height/2);
        path.lineTo(width -gap, 0);
        path.lineTo(width-edgeLeft, height-spanHeight);
        path.lineTo(width -(edgeLeft-(3*unit/2)), height);
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
        // Alpha 0x4D over the black fill, so colorHex must be six hex digits for parseColor to
        // accept it.
        paint.setColor(Color.parseColor("#4D"+colorHex));
        canvas.drawPath(path, paint);
        paint.setColor(Color.parseColor("#"+colorHex));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
        //Draw Left Bottom Bars
        paint.setColor(Color.parseColor("#000000"));
        paint.setStyle(Paint.Style.FILL);
        // Clearing the path here keeps the edge shapes from being filled and stroked a second
        // time.
        path.reset();
        // For 600×90 the first left bar is (69,90), (82,60), (120,60), (107,90), a slant from
        // bottom left to the top of the lower third.
        path.moveTo(edgeInner-(gap/3), height);
        path.lineTo(edgeMid-gapSmall, height-spanHeight);
        path.lineTo(edgeOuter, height-spanHeight);
        path.lineTo(edgeOuter-unit-gapSmall, height);
        path.close();

        // The same bar shifted right by stepX.
        path.moveTo(stepX+edgeInner-(gap/3), height);
        path.lineTo(stepX+edgeMid-gapSmall, height-spanHeight);
        path.lineTo(stepX+edgeOuter, height-spanHeight);
        path.lineTo(stepX+edgeOuter-unit-gapSmall, height);
        path.close();


        path.moveTo(stepY+edgeInner-(gap/3), height);
        path.lineTo(stepY+edgeMid-gapSmall, height-spanHeight);
        path.lineTo(stepY+edgeOuter, height-spanHeight);
        path.lineTo(stepY+edgeOuter-unit-gapSmall, height);
        path.close();
        //Draw Right Bottom Bars
        path.moveTo(width-(edgeInner-gapTiny), height);
        path.lineTo(width-(edgeMid-gapSmall), height-spanHeight);
        path.lineTo(width-edgeOuter, height-spanHeight);
        path.lineTo(width-(edgeOuter-unit-gapSmall), height);
        path.close();

        path.moveTo(width-(stepX+edgeInner-gapTiny), height);
        path.lineTo(width-(stepX+edgeMid-gapSmall), height-spanHeight);
        path.lineTo(width-(stepX+edgeOuter), height-spanHeight);
        path.lineTo(width-(stepX+edgeOuter-unit-gapSmall), height);
        path.close();

        path.moveTo(width-(stepY+edgeInner-gapTiny), height);
        path.lineTo(width-(stepY+edgeMid-gapSmall), height-spanHeight);
        path.lineTo(width-(stepY+edgeOuter), height-spanHeight);
        path.lineTo(width-(stepY+edgeOuter-unit-gapSmall), height);
        path.close();
        //Center Bottom Trapezoid
        path.moveTo(spanWidth+(5*unit), height);
        path.lineTo(spanWidth+(13*unit/2)-(unit/4), height-spanHeight);
        path.lineTo(width-(spanWidth+(13*unit/2)-(unit/4)), height-spanHeight);
        path.lineTo(width-(spanWidth+(5*unit)), height);
        path.close();
        canvas.drawPath(path, paint);
        paint.setColor(Color.parseColor("#4D"+colorHex));
        canvas.drawPath(path, paint);
        paint.setColor(Color.parseColor("#"+colorHex));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
    }
}
