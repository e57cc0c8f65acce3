/*
 * Draws a white text label, loaded from the previous string resource, centered along a horizontal
 * line through the middle of the view. setup keeps the context so refreshText can reload the
 * string later, and setTypeface swaps the font; both invalidate to trigger a redraw. setColorHex
 * does nothing, so the label stays white whatever the theme.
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

public class PreviousLabelView extends RelativeLayout implements Themeable {
    private Context context;
    private int width;
    private int height;

    private Path path;
    private TextPaint textPaint;

    private String text = "";

    private Typeface typeface;

    public PreviousLabelView(Context context, int width, int height,String colorHex, Typeface typeface) {
        super(context);
        // Needed because RelativeLayout, as a ViewGroup, skips onDraw unless this flag is cleared.
        setWillNotDraw(false);
        this.typeface = typeface;
        setup(context, width, height);
    }

    @Override
    public void setTypeface(String fontName, int fontStyle, Typeface typeface) {
        this.typeface = typeface;
        invalidate();
    }

    @Override
    public void setColorHex(String colorHex) {

    }

    @Override
    public void refreshText() {
        // Reads the string again through the stored context, so it reflects the resources current
        // at call time.
        text = context.getResources().getString(R.string.previous);
        invalidate();
    }

    void setup(Context context, int width, int height) {
        // Callers must pass a nonzero width or height; otherwise context, path and textPaint stay
        // null, refreshText throws and onDraw draws nothing.
        if (width != 0 || height != 0) {
            this.context = context;
            this.width = width;
            this.height = height;
            path = new Path();
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

            text = context.getResources().getString(R.string.previous);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (textPaint == null)
            return;

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        // Text size is 40% of the height; e.g. height 50 gives size 20.
        textPaint.setTextSize((height * 40) / 100f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(typeface);

        // The path is reused across draws, so it is reset before being rebuilt.
        path.reset();
        // The path spans the full width at half height; with CENTER alignment the text is centered
        // on the path's midpoint, e.g. x 100 and baseline y 25 for a 200 by 50 view.
        path.moveTo(0, (height *50) / 100);
        path.lineTo(width, (height *50) / 100);

        canvas.drawTextOnPath(text, path, 0, 0, textPaint);

    }
}
