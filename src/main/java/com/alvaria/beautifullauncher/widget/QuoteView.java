/*
 * Writes one string resource as a single centred white line across the view. Text size and
 * baseline are fixed fractions of the height given at construction, and setTypeface can swap the
 * typeface later. refreshText rereads the resource and invalidates, so the line follows the
 * current resources.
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

import com.alvaria.beautifullauncher.R;
import com.alvaria.beautifullauncher.core.theme.Themeable;

public class QuoteView extends RelativeLayout implements Themeable {

    private Path path;
    private TextPaint textPaint;
    private int width, height;
    private String quote="";
    private Typeface typeface;
    private Context context;

    public QuoteView(Context context, int width, int height, String colorHex, Typeface tf) {
        super(context);
        setWillNotDraw(false);
        this.typeface=tf;
        init(context,width,height);

    }

    @Override
    public void setTypeface(String font, int style, Typeface tf) {
        typeface=tf;
        invalidate();
    }

    @Override
    public void setColorHex(String colorHex) {
    }

    @Override
    public void refreshText() {
        quote=context.getResources().getString(R.string.today_quotes);
        invalidate();
    }

    void init(Context context,int width, int height) {
        if(width==0 && height==0) {
            return;
        }
        this.context=context;
        this.width=width;
        this.height=height;
        path = new Path();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        quote=context.getResources().getString(R.string.today_quotes);
    }

    @Override
    protected void onDraw (Canvas canvas)
    {
        super.onDraw(canvas);
        // textPaint is null when init returned early for a zero size.
        if (textPaint == null)
            return;
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        // For height 100, the text is 30 px tall.
        textPaint.setTextSize(height*30/100f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(typeface);
        path.reset();
        // The baseline sits at 60% of the height, and center alignment puts the text's middle at
        // width/2. For a 500×100 view, that is x 250 and y 60.
        path.moveTo(0, (height*60)/100);
        path.lineTo(width, (height*60)/100);
        canvas.drawTextOnPath(quote, path, 0, 0, textPaint);
    }
}
