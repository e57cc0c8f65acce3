/*
 * Draws a header band: the whole rectangle filled with the theme colour, and a bold black label
 * from R.string.allsongs, left aligned near the left edge. init fixes the size and the text paint
 * once. setColorHex, setTypeface and refreshText each update one input and invalidate, and onDraw
 * rebuilds the band from those inputs.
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

public class SongsHeaderView extends RelativeLayout implements Themeable {
    private Context context;
    private int width;
    private int height;

    private Paint bgPaint;
    private TextPaint textPaint;
    private String color = "";
    private Path path;
    private String label = "";
    private Typeface typeface;

    public SongsHeaderView(Context context, int width, int height, String color, Typeface typeface) {
        super(context);
        setWillNotDraw(false);
        this.color = color;
        this.typeface = typeface;
        init(context, width, height);
    }

    @Override
    public void setTypeface(String fontName, int fontStyle, Typeface typeface) {
        this.typeface = typeface;
        invalidate();
    }

    @Override
    public void setColorHex(String colorHex) {
        this.color = colorHex;
        invalidate();
    }

    @Override
    public void refreshText() {
        label = context.getResources().getString(R.string.allsongs);
        invalidate();
    }

    void init(Context context, int width, int height) {
        // Only a 0×0 size skips setup; path then stays null and onDraw draws nothing.
        if (width != 0 || height != 0) {
            this.context = context;
            this.width = width;
            this.height = height;
            this.path = new Path();
            this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

            this.bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.bgPaint.setStyle(Paint.Style.FILL);
            this.textPaint.setStyle(Paint.Style.FILL);
            this.textPaint.setColor(Color.BLACK);
            // Text size is 40% of the height, which is 24 for height 60.
            this.textPaint.setTextSize(this.height * 40 / 100.0f);
            this.textPaint.setTextAlign(Paint.Align.LEFT);
            label = context.getResources().getString(R.string.allsongs);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (path == null)
            return;
        // The colour is parsed on every draw, so setColorHex only needs to invalidate.
        bgPaint.setColor(Color.parseColor("#"+color));
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(width, 0);
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.close();
        canvas.drawPath(path, bgPaint);

        // A bold variant of the stored typeface is created on each draw; a null typeface yields
        // the default family in bold.
        textPaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        path.reset();
        // The baseline path runs along the bottom edge from 5% of the width, and the vertical
        // offset lifts the text by a third of the height; width 400 and height 60 put the baseline
        // at y 40, starting at x 20.
        path.moveTo(width * 5 / 100.0f, height);
        path.lineTo(width, height);
        canvas.drawTextOnPath(label, path, 0, -height / 3.0f, textPaint);
    }
}
