/*
 * Draws a static clock dial, so it is drawn once for each draw pass. Each of the twelve marks is a
 * line running from an inner radius out to 95% of the radius; the quarter marks start further in
 * and are drawn thicker.
 */
package com.alvaria.beautifullauncher.clock.analog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.RelativeLayout;

/**
 * An analog clock face: twelve hour marks on a circle, the quarters longer, in the given colour.
 */
public class ClockFaceView extends RelativeLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int width, height;
    private final String colorHex;

    public ClockFaceView(Context context, String colorHex, int width, int height) {
        super(context);
        // ViewGroups skip onDraw by default; this turns drawing back on.
        setWillNotDraw(false);
        this.colorHex = colorHex;
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius comes from the shorter side: for example, 200 × 300 gives a radius of 100,
        // centred at (100, 150).
        float cx = width / 2f, cy = height / 2f, radius = Math.min(width, height) / 2f;
        paint.setColor(Color.parseColor("#" + colorHex));
        for (int hour = 0; hour < 12; hour++) {
            // Each hour is 30°. sin gives x and minus cos gives y because screen y grows downward,
            // so 0° points up at twelve.
            double angle = Math.toRadians(hour * 30);
            // Hours 0, 3, 6 and 9 start at 0.78 of the radius with a stroke of radius/25. The
            // other hours start at 0.86 with radius/50. With a radius of 100, that is 78 to 95 at
            // 4 px, or 86 to 95 at 2 px.
            float inner = radius * (hour % 3 == 0 ? 0.78f : 0.86f);
            paint.setStrokeWidth(hour % 3 == 0 ? radius / 25 : radius / 50);
            canvas.drawLine(cx + (float) (inner * Math.sin(angle)), cy - (float) (inner * Math.cos(angle)),
                    cx + (float) (radius * 0.95f * Math.sin(angle)), cy - (float) (radius * 0.95f * Math.cos(angle)), paint);
        }
    }
}
