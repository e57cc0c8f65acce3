/*
 * Paints a single white, centred label across its width and keeps that label in step with the
 * selected pager tab. init sets up the paint and picks the label once. setColorHex and refreshText
 * repeat the same choice, so any re-theme or text refresh shows the string for the current tab.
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
import com.alvaria.beautifullauncher.home.settings.AppSettings;

/**
 * Draws one label chosen by AppSettings.selectedPagerTab: the quotes string when it is 0, the
 * notes string for any other tab.
 */
public class QuoteTextView extends RelativeLayout implements Themeable {
    private Context context;
    private int width;
    private int height;
    private String text = "";
    private TextPaint textPaint;
    private Path path;
    private Typeface typeface;

    public QuoteTextView(Context context, int width, int height, String color, Typeface typeface) {
        super(context);
        setWillNotDraw(false);
        this.typeface = typeface;
        init(context, width, height);
    }

    @Override
    public void setTypeface(String fontName, int fontStyle, Typeface typeface) {
        this.typeface = typeface;
        invalidate();
    }

    /**
     * The text is always drawn white, so this only reloads the label for the current tab.
     * Re-theming after a tab switch is what brings up the matching string.
     */
    @Override
    public void setColorHex(String color) {
        if(AppSettings.selectedPagerTab == 0){
            this.text = context.getResources().getString(R.string.quotes);
        }else{
            this.text = context.getResources().getString(R.string.notes);
        }
        invalidate();
    }

    @Override
    public void refreshText() {
        if(AppSettings.selectedPagerTab == 0){
            this.text = context.getResources().getString(R.string.quotes);
        }else{
            this.text = context.getResources().getString(R.string.notes);
        }
        invalidate();
    }

    void init(Context context, int width, int height) {
        // A 0×0 size skips setup and leaves context and textPaint null, so onDraw returns without
        // drawing.
        if (width != 0 || height != 0) {
            this.context = context;
            this.width = width;
            this.height = height;
            this.path = new Path();
            this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            if(AppSettings.selectedPagerTab == 0){
                this.text = context.getResources().getString(R.string.quotes);
            }else{
                this.text = context.getResources().getString(R.string.notes);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (textPaint == null)
            return;
        // Every paint property is set on each draw, so a typeface change only needs invalidate.
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setColor(Color.WHITE);
        // Text size is half the height and the baseline sits at three quarters of it, both taken
        // from the size given at construction; height 80 gives size 40 and a baseline at y 60.
        this.textPaint.setTextSize(this.height * 50 / 100.0f);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTypeface(typeface);
        path.reset();
        // The baseline spans the full width, so centre alignment places the label at width/2,
        // which is 150 for width 300. The y value uses integer division.
        path.moveTo(0, this.height * 75 / 100);
        path.lineTo(this.width, this.height * 75 / 100);
        canvas.drawTextOnPath(text, path, 0, 0, textPaint);
    }
}
