/*
 * Draws clock hands that move in real time. A main-thread Runnable invalidates the view and
 * reschedules itself for the next whole second until the activity is finishing or destroyed. Each
 * onDraw reads the time through getHandAngles and draws the hands from the centre with the same
 * sin and minus cos mapping as ClockFaceView. As a Themeable, a colour change repaints the view at
 * once.
 */
package com.alvaria.beautifullauncher.clock.analog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.alvaria.beautifullauncher.core.theme.Themeable;

import java.util.Calendar;

/**
 * The hour, minute and second hands at the current time, moved on every second while the activity
 * runs. The hour and minute hands take the theme colour, the second hand is white.
 */
public class ClockHandView extends RelativeLayout implements Themeable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bound to the main looper, so tick's invalidate always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final int width, height;
    private String colorHex;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                // The delay lands on the next whole second: at a time ending in .250 s it waits
                // 750 ms. Once the activity is finishing or destroyed, the tick is no longer
                // rescheduled and the hands stop.
                handler.postDelayed(this, 1000 - System.currentTimeMillis() % 1000);
            }
        }
    };

    public ClockHandView(Context context, Activity activity, int width, int height, String colorHex) {
        super(context);
        setWillNotDraw(false);
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.colorHex = colorHex;
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Ticking starts in the constructor, and the first tick is posted right away.
        handler.post(tick);
    }

    /**
     * The angles, in degrees clockwise from twelve, of the hour, minute and second hands now.
     */
    public float[] getHandAngles() {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        float seconds = now.get(Calendar.SECOND);
        float minutes = now.get(Calendar.MINUTE) + seconds / 60f;
        // Calendar.HOUR runs from 0 to 11, so the hour angle stays below 360°. At 3:30:00 the
        // hours are 3.5, giving 105°, the minute hand is at 180° and the second hand at 0°.
        float hours = now.get(Calendar.HOUR) + minutes / 60f;
        return new float[]{hours * 30, minutes * 6, seconds * 6};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[] angles = getHandAngles();
        float radius = Math.min(width, height) / 2f;
        // The colour is parsed on every draw, so colorHex must be hex digits that Color.parseColor
        // accepts after a '#'.
        paint.setColor(Color.parseColor("#" + colorHex));
        drawHand(canvas, angles[0], radius * 0.5f, radius / 12);
        drawHand(canvas, angles[1], radius * 0.75f, radius / 18);
        paint.setColor(Color.WHITE);
        drawHand(canvas, angles[2], radius * 0.85f, radius / 40);
        // The centre cap is drawn in white on top of all three hands.
        canvas.drawCircle(width / 2f, height / 2f, radius / 14, paint);
    }

    private void drawHand(Canvas canvas, float degrees, float length, float stroke) {
        double angle = Math.toRadians(degrees);
        paint.setStrokeWidth(stroke);
        float cx = width / 2f, cy = height / 2f;
        // With a length of 50 and an angle of 90°, the line ends at (cx + 50, cy), which points to
        // three o'clock.
        canvas.drawLine(cx, cy, cx + (float) (length * Math.sin(angle)), cy - (float) (length * Math.cos(angle)), paint);
    }

    @Override
    public void setTypeface(String fontName, int fontStyle, Typeface typeface) {
    }

    @Override
    public void refreshText() {
        // Redraws the hands at the current time.
        invalidate();
    }

    @Override
    public void setColorHex(String colorHex) {
        // The new colour applies to the hour and minute hands on the next draw, which invalidate
        // triggers at once.
        this.colorHex = colorHex;
        invalidate();
    }
}
