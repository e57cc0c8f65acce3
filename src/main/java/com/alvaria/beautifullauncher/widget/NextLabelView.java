/*
 * Draws the R.string.next label in white, centred across the view, using a typeface set at
 * construction or through setTypeface. setColorHex does nothing, so the label stays white whatever
 * the theme. refreshText reloads the string from resources and redraws.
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

public class NextLabelView extends RelativeLayout implements Themeable {
    private int width, height;
    private Path textPath;
    private Typeface font;
    private TextPaint textPaint;

    private String label ="";
    private Context context;
    public NextLabelView(Context context, int width, int height, String colorHex, Typeface typeface) {
        super(context);
        setWillNotDraw(false);
        this.font = typeface;
        init(context, width, height);
    }

    @Override
    public void setColorHex(String colorHex) {

    }

    @Override
    public void setTypeface(String fontName, int fontStyle, Typeface typeface) {
        this.font = typeface;
        invalidate();
    }

    @Override
    public void refreshText() {
        label = context.getResources().getString(R.string.next);
        invalidate();
    }

    /**
     * Stores the context, sizes and drawing objects only when at least one size is nonzero.
     * Otherwise textPaint stays null and onDraw returns at once. refreshText reads the stored
     * context, so it relies on this setup having run.
     */
    void init(Context context, int width, int height) {
        if (width != 0 || height != 0) {
            this.context = context;
            this.width = width;
            this.height = height;
            textPath = new Path();
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            label = context.getResources().getString(R.string.next);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (textPaint == null)
            return;
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        // Text size is 40% of the height, and the baseline is a horizontal path at half the
        // height. With CENTER alignment the label is centred on the path's midpoint, x = width/2.
        // At height 100 the text is 40 px on a baseline at y 50.
        textPaint.setTextSize(height * 40 / 100.0F);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(font);
        textPath.reset();
        textPath.moveTo(0, height * 50 / 100);
        textPath.lineTo(width, height * 50 / 100);
        canvas.drawTextOnPath(label, textPath, 0, 0, textPaint);
    }
}
