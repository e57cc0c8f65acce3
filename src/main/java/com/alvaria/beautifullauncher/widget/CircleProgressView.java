/*
 * Draws three concentric circles in one color: two thin rings and a translucent thick band between
 * them. The constructor fixes the geometry once from the given width and height through init. Each
 * onDraw rebuilds the circle bounds from the stored center and radius. setColorHex swaps the color
 * and calls invalidate, so the next draw uses it.
 */
package com.alvaria.beautifullauncher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.widget.RelativeLayout;
import com.alvaria.beautifullauncher.core.theme.Themeable;

public class CircleProgressView extends RelativeLayout implements Themeable {
    private int radius;
    private int strokeWidth;
    private Path path;

    private String colorHex;

    private int centerX;
    private int centerY;

    private RectF bounds;
    private Paint paint;
    public CircleProgressView(Context context, String colorHex, int width, int height) {
        super(context);
        // RelativeLayout is a ViewGroup, which skips onDraw by default, so this call is needed for
        // the rings to appear.
        setWillNotDraw(false);
        init(width, height, colorHex);
    }

    @Override
    public void setColorHex(String colorHex) {
        this.colorHex = colorHex;
        invalidate();
    }

    void init(int width, int height, String colorHex){
        // With both sizes zero, paint, path and bounds stay null, and onDraw draws nothing.
        if (width == 0 && height == 0) {
            return;
        }
        // For example, a width of 600 gives a stroke of 10 and a radius of 290, so the outer
        // ring's 10-pixel stroke ends at 295, inside the view's edge.
        strokeWidth = width / 60;
        this.colorHex = colorHex;
        radius = width / 2 - strokeWidth;
        centerX = width / 2;
        centerY = height / 2;
        bounds = new RectF();

        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
    }

    // Draws an outer and an inner thin ring with a translucent thick band between them.
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (path == null)
            return;
        path.reset();
        paint.setStrokeWidth(strokeWidth);
        // colorHex is expected as hex digits without '#'. A malformed value makes parseColor
        // throw.
        paint.setColor(Color.parseColor("#" + colorHex));
        bounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        canvas.drawArc(bounds, 0.0f, 360, false, paint);
        int innerRadius = radius - strokeWidth * 6;
        bounds.set(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius, centerY + innerRadius);
        canvas.drawArc(bounds, 0.0f, 360, false, paint);

        paint.setStrokeWidth(strokeWidth * 6);
        // Prefixing 66 sets a partial alpha only when colorHex has six digits.
        paint.setColor(Color.parseColor("#66" + colorHex));
        // With stroke 10 and radius 290, innerRadius is 230 and bandRadius is 260. The 60-wide
        // band then spans 230 to 290, from the inner ring's center to the outer ring's center.
        int bandRadius = innerRadius + strokeWidth * 3;
        bounds.set(centerX - bandRadius, centerY - bandRadius, centerX + bandRadius, centerY + bandRadius);
        canvas.drawArc(bounds, 0.0f, 360, false, paint);

    }
    @Override
    public void setTypeface(String fontName, int fontStyle, Typeface typeface) {

    }

    @Override
    public void refreshText() {

    }
}
