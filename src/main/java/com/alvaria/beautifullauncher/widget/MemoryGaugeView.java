/*
 * Draws a memory gauge as arcs around a circle whose center lies right of the view, so only the
 * circle's left side shows, with used and free amounts written along the arcs. setup fixes the
 * geometry and labels, then schedules refreshMemory, which later reads total and available memory
 * from DeviceUtils, turns them into sweep angles and value strings, and invalidates; onDraw only
 * reads those fields. A tap in the middle of the view opens the memory screen, while swipes go to
 * the Launcher handlers and stop the same gesture from counting as a tap.
 */
package com.alvaria.beautifullauncher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvaria.beautifullauncher.Launcher;
import com.alvaria.beautifullauncher.R;
import com.alvaria.beautifullauncher.base.refresh.Reloadable;
import com.alvaria.beautifullauncher.utils.Constants;
import com.alvaria.beautifullauncher.utils.DeviceUtils;
import com.alvaria.beautifullauncher.utils.GestureListener;

public class MemoryGaugeView extends RelativeLayout implements Reloadable {
    private Paint paint;
    private TextPaint textPaint;
    private int width, radius, centerX, centerY, gap, diameter, strokeWidth, textRadius;
    private RectF bounds;
    private Path arcPath;
    private String color = "", usedLabel = "", freeLabel = "", memoryLabel = "", freeValue = "", usedValue = "";
    private Context context;
    private double angle;
    private float start_x, start_y, stop_x, stop_y, totalSweep, usedSweep, totalGb, percentUnit, usedGb;
    private long totalMemory, freeMemory, usedMemory;
    private float touchDownX, touchDownY;
    private boolean swipeLeft, swipeRight;
    private Typeface typeface;

    public MemoryGaugeView(Context context, String color, Typeface typeface, int width, int height) {
        super(context);
        setWillNotDraw(false);
        this.context = context;
        this.typeface = typeface;
        setup(width, height, color);
        setOnTouchListener(new GestureListener(context) {
            @Override
            public void handleTouch(View v, MotionEvent m) {
                int action = m.getAction();
                switch (action) {
                    // Clearing both flags on each press keeps a swipe from an earlier gesture from
                    // blocking this tap; the swipe callbacks set them and isTap checks them on
                    // ACTION_UP.
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = m.getX();
                        touchDownY = m.getY();
                        swipeLeft = false;
                        swipeRight = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        float touchUpX = m.getX();
                        float touchUpY = m.getY();
                        // The press must start within the width and within the middle three
                        // quarters of the height passed to the constructor; with height 800,
                        // touchDownY must lie between 100 and 700.
                        if (isTap(touchDownX, touchUpX, touchDownY, touchUpY) && touchDownX > 0 && touchDownX < width && touchDownY > height / 8 && touchDownY < height - (height / 8)) {
                            DeviceUtils.openMemoryScreen(context);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSwipeLeft() {
                swipeLeft = true;
                Launcher.handleSwipeLeft();
            }

            @Override
            public void onSwipeRight() {
                swipeRight = true;
                Launcher.handleSwipeRight(context);
            }
        });
    }

    /**
     * Moving more than 80 pixels on either axis, or a swipe flagged during this gesture, rules out
     * a tap; a press at (100,200) released at (150,260) still counts.
     */
    private boolean isTap(float touchStartX, float touchEndX, float touchStartY, float touchEndY) {
        return !swipeLeft && !swipeRight && !(Math.abs(touchStartX - touchEndX) > 80 || Math.abs(touchStartY - touchEndY) > 80);
    }

    void setup(int width, int height, String color) {
        // Returning here leaves paint null, so onDraw draws nothing until setup runs with a size.
        if (width == 0 && height == 0) {
            return;
        }
        this.width = width;
        strokeWidth = width / 14;
        this.color = color;
        // With width 300 and height 200, centerX is 400, centerY 100, diameter 400 and gap 20.
        centerX = width + (height / 2);
        centerY = height / 2;
        diameter = width + (height / 2);
        gap = centerX / 20;
        bounds = new RectF();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        arcPath = new Path();
        usedLabel = context.getResources().getString(R.string.used);
        freeLabel = context.getResources().getString(R.string.free);
        memoryLabel = context.getResources().getString(R.string.memory);
        refreshMemory();
    }

    public void refreshMemory() {
            // new Handler() binds to the calling thread's Looper, so this needs a thread that has
            // one; the memory fields change only when the Runnable runs after
            // Constants.REFRESH_DELAY.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    totalMemory = DeviceUtils.getTotalMemory();
                    freeMemory = DeviceUtils.getAvailableMemory();
                    usedMemory = totalMemory - freeMemory;
                    // Bytes to gigabytes: 8589934592 bytes gives totalGb 8.0.
                    totalGb = (float) (totalMemory / Math.pow(1024, 3));
                    percentUnit = totalGb / 100;
                    // totalGb divided by percentUnit is 100, so totalSweep comes out as 70
                    // degrees, matching the scale arcs; usedSweep is the used share of those 70,
                    // so 6 of 8 GB gives 52.5.
                    totalSweep = totalGb / percentUnit * 0.7f;
                    usedGb = (float) (usedMemory / Math.pow(1024, 3));
                    usedSweep = usedGb / percentUnit * 0.7f;
                    freeValue = ": " + DeviceUtils.formatSize(freeMemory);
                    usedValue = ": " + DeviceUtils.formatSize(usedMemory);
                    invalidate();
                }
            }, Constants.REFRESH_DELAY);
    }

    @Override
    public void applyTypeface(String fontPath, int fontStyle, Typeface defaultTypeface) {
        this.typeface = defaultTypeface;
        invalidate();
    }

    @Override
    public void setColor(String color) {
        this.color = color;
        invalidate();
    }

    @Override
    public void refreshLabels() {
        usedLabel = context.getResources().getString(R.string.used);
        freeLabel = context.getResources().getString(R.string.free);
        memoryLabel = context.getResources().getString(R.string.memory);
        invalidate();
    }

    @Override
    public void refresh() {
        refreshMemory();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null)
            return;
        //---------draw scale----------------
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth / 4);
        paint.setColor(Color.parseColor("#" + color));
        //---------draw 1st arc------------------
        radius = diameter - (diameter / 10);
        bounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        canvas.drawArc(bounds, 145, 70, false, paint);
        //---------draw 2nd arc -----------------------
        radius = diameter - (diameter / 6);
        bounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        canvas.drawArc(bounds, 145, 70, false, paint);
        //-----------draw 1st needle--------------------
        angle = 2.5307274153917776;
        start_x = (float) (centerX + radius * Math.cos(angle));
        start_y = (float) (centerY + radius * Math.sin(angle));
        stop_x = (float) (centerX + (diameter + gap) * Math.cos(angle));
        stop_y = (float) (centerY + (diameter + gap) * Math.sin(angle));
        canvas.drawLine(start_x, start_y, stop_x, stop_y, paint);
        //------------draw 2nd needle------------------------
        angle = 3.752457891787808;
        start_x = (float) (centerX + radius * Math.cos(angle));
        start_y = (float) (centerY + radius * Math.sin(angle));
        stop_x = (float) (centerX + (diameter + gap) * Math.cos(angle));
        stop_y = (float) (centerY + (diameter + gap) * Math.sin(angle));
        canvas.drawLine(start_x, start_y, stop_x, stop_y, paint);
        //------------draw progress-----------------------
        paint.setStrokeWidth(strokeWidth * 3);
        // The progress arc is three stroke widths thick, and its center line sits half a stroke
        // inside diameter minus an eighth.
        radius = diameter - (diameter / 8) - (strokeWidth / 2);
        bounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // These prefixes add an alpha byte, so color must be six hex digits here; 0x4D draws the
        // full 70-degree track faint, and 0xD9 draws the used part almost opaque on top of it.
        paint.setColor(Color.parseColor("#4d" + color));
        canvas.drawArc(bounds, 145, totalSweep, false, paint);
        paint.setColor(Color.parseColor("#D9" + color));
        canvas.drawArc(bounds, 145, usedSweep, false, paint);
        //-------------draw progress text-------------------
        textRadius = diameter - (diameter / 15);
        bounds.set(centerX - textRadius, centerY - textRadius, centerX + textRadius, centerY + textRadius);
        textPaint.setStrokeWidth(strokeWidth / 4);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(width / 5);
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(typeface);
        arcPath.reset();
        // Used text runs along 145 to 180 degrees and free text along 180 to 215, each centered on
        // its own half; the memory label further down spans all 70 degrees on a smaller radius.
        arcPath.addArc(bounds, 145, 35);
        canvas.drawTextOnPath(usedLabel + usedValue, arcPath, 0, 0, textPaint);
        arcPath.reset();
        arcPath.addArc(bounds, 180, 35);
        canvas.drawTextOnPath(freeLabel + freeValue, arcPath, 0, 0, textPaint);
        //-------------draw memory text-------------------
        textRadius = diameter - (diameter / 4);
        bounds.set(centerX - textRadius, centerY - textRadius, centerX + textRadius, centerY + textRadius);
        arcPath.reset();
        arcPath.addArc(bounds, 145, 70);
        canvas.drawTextOnPath(memoryLabel, arcPath, 0, 0, textPaint);
    }
}
