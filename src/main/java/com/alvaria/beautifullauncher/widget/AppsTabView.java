/*
 * Draws a themed trapezoid tab with a centred label, and turns a short tap on that label into a
 * pager page change. init fixes all geometry from the size passed to the constructor. onDraw
 * rebuilds the shape from that geometry on each draw, painting black, then a translucent theme
 * tint, then a theme-coloured outline, and finally the label. The touch listener shares downX,
 * downY, longPressed and pressCancelled with isTap. A down event records the point and clears both
 * flags, and the long-press and release callbacks set them. An up event counts as a tap only when
 * neither flag was set.
 */
package com.alvaria.beautifullauncher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvaria.beautifullauncher.Launcher;
import com.alvaria.beautifullauncher.R;
import com.alvaria.beautifullauncher.core.theme.Themeable;
import com.alvaria.beautifullauncher.utils.Constants;
import com.alvaria.beautifullauncher.utils.GestureListener;

public class AppsTabView extends RelativeLayout implements Themeable {
    private Context context;
    private int width;
    private int height;
    private int unit;

    private Paint paint;
    private String color = "";
    private Path path;
    private int smallUnit, textY;
    private String label = "";
    private TextPaint textPaint;
    private Typeface typeface;


    private float downX;
    private float downY;
    private boolean pressCancelled;
    private boolean longPressed;

    public AppsTabView(final Context context, String colorHex, int width, int height, Typeface typeface) {
        super(context);
        // RelativeLayout is a ViewGroup, which skips onDraw by default; without this call the tab
        // would never be painted.
        setWillNotDraw(false);
        this.context = context;
        this.typeface = typeface;
        init(width, height, colorHex);
        setOnTouchListener(new GestureListener(context) {

            @Override
            public void onLongPress() {
                longPressed = true;
                Launcher.handleLongPress();
            }

            @Override
            public void handleTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = motionEvent.getX();
                        downY = motionEvent.getY();
                        // Both flags are cleared on each down, so a long press or release from an
                        // earlier gesture cannot block this one.
                        longPressed = false;
                        pressCancelled = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        float upX = motionEvent.getX();
                        float upY = motionEvent.getY();
                        // Example with width 400 and height 120: unit is 10 and textY is 80, so
                        // the down point must lie strictly between x 66 and 334 and between y 20
                        // and 100.
                        boolean tapped = isTap(downX, upX, downY, upY);
                        // Only a tap inside the label area opens the apps page
                        if (tapped && downX > width / 6 && downX < width - width / 6 &&
                                downY > height / 3 - unit * 2 && downY < textY + unit * 2) {

                            // If no pager exists yet, the tap is ignored.
                            if (Constants.mainHolder.getPager() != null)
                                Constants.mainHolder.getPager().setCurrentItem(2);
                        }
                        break;
                }
            }

            @Override
            public void onPressRelease() {

                pressCancelled = true;
                Launcher.handlePressRelease(context);
            }
        });
    }

    private boolean isTap(float ogX, float upX, float ogY, float upY) {

        // A tap allows up to 80 px of drift on each axis: down at (100,50) and up at (170,60) is a
        // tap, while up at (190,60) has moved 90 px and is not.
        int epsilon = 80;
        // A press that already became a long press, or that was ended through onPressRelease,
        // never counts as a tap.
        if (longPressed || pressCancelled)
            return false;
        return !(Math.abs(ogX - upX) > epsilon) && !(Math.abs(ogY - upY) > epsilon);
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
        label = context.getResources().getString(R.string.apps);
        invalidate();
    }

    void init(int width, int height, String colorHex) {

        // A 0×0 size returns before paint is created, and onDraw then draws nothing.
        if (width == 0 && height == 0)
            return;

        this.width = width;
        this.height = height;
        // All drawing sizes scale from unit, a fortieth of the width; width 400 and height 120
        // give unit 10, smallUnit 2 and textY 80.
        this.unit = width / 40;
        this.color = colorHex;
        this.path = new Path();
        this.smallUnit = unit / 5;
        this.textY = height * 2 / 3;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStrokeWidth(unit / 4);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(Color.parseColor("#000000"));
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        label = context.getResources().getString(R.string.apps);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null)
            return;

        // Style and colour are reset on every draw because the previous draw left the paint in
        // STROKE style with the theme colour.
        paint.setStrokeWidth(unit / 4);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#000000"));

        path.reset();
        // The bottom corners sit at the full width, and the top edge is inset by a fifth on each
        // side; width 400 and height 120 give (0,118), (80,2), (320,2) and (400,118).
        path.moveTo(0, height - smallUnit);
        path.lineTo(width / 5, smallUnit);
        path.lineTo(width - width / 5, smallUnit);
        path.lineTo(width, height - smallUnit);
        path.close();
        canvas.drawPath(path, paint);

        // The 4D prefix becomes the alpha byte of an eight-digit colour, so this layer tints the
        // black fill beneath it instead of covering it.
        paint.setColor(Color.parseColor("#4D" + color));
        canvas.drawPath(path, paint);

        // The third pass strokes the same path, at width unit/4 and in the opaque theme colour, to
        // outline the tab.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#" + color));

        canvas.drawPath(path, paint);

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);

        textPaint.setTypeface(typeface);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Text size is eight units, which is 80 px for width 400.
        textPaint.setTextSize(unit * 8);
        path.reset();
        // With centre alignment the label is centred on this segment, which runs from x 143 to 257
        // for width 400.
        path.moveTo(width / 3 + unit, textY);
        path.lineTo(width - width / 3 - unit, textY);
        canvas.drawTextOnPath(label, path, 0, 0, textPaint);
    }
}
