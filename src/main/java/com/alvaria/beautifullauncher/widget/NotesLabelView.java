/*
 * Draws a white text label, loaded from the notes string resource, along a horizontal line inside
 * the view. setup keeps the context so refreshText can reload the string later, and setTypeface
 * swaps the font; both invalidate to trigger a redraw. setColorHex does nothing, so theme color
 * changes leave the label white.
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

public class NotesLabelView extends RelativeLayout implements Themeable {
    private Context context;
    private int width;
    private int height;

    private Path path;
    private TextPaint textPaint;

    private String text = "";

    private Typeface typeface;

    public NotesLabelView(Context context, int width, int height,String colorHex, Typeface typeface) {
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
        text = context.getResources().getString(R.string.notes);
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

            text = context.getResources().getString(R.string.notes);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (textPaint == null)
            return;

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        // Text size is 60% of the height and the baseline runs at 75%, starting 4% in from the
        // left; e.g. height 100 and width 300 give size 60, baseline y 75 and start x 12.
        textPaint.setTextSize((height * 60) / 100f);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(typeface);

        // The path is reused across draws, so it is reset before its two points are added again.
        path.reset();
        path.moveTo(((width * 4)/100), (height *75) / 100);
        path.lineTo(width, (height *75) / 100);

        // With LEFT alignment and zero offsets, the text starts at the path's first point.
        canvas.drawTextOnPath(text, path, 0, 0, textPaint);

    }
}
