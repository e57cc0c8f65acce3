/*
 * Replaces the stock KeyboardView drawing with a black background and outlined keys. drawKeys
 * holds the whole routine, so CustomKeyboardView2 can reuse it with its own colour. The outline
 * colour is static and shared by all instances, and the text size is 16 scaled pixels.
 */
package com.alvaria.beautifullauncher.customkeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The notes keyboard: each key is an outlined box in the colour setColor last gave, with a white
 * label.
 */
public class CustomKeyboardView1 extends KeyboardView {
    /**
     * Static, so setColor changes the outline for every instance, shown on their next draw.
     */
    private static String colorHex = "FFFFFF";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomKeyboardView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setColor(String color) {
        colorHex = color;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is not called, so only drawKeys paints the keyboard.
        drawKeys(this, canvas, paint, colorHex);
    }

    /**
     * Draws every key of the view's keyboard: the box in the given colour, the label in white.
     */
    static void drawKeys(KeyboardView view, Canvas canvas, Paint paint, String color) {
        // The background is painted black before the null check, so a view without a keyboard
        // still shows black.
        canvas.drawColor(Color.BLACK);
        if (view.getKeyboard() == null) {
            return;
        }
        // 16 sp converted to pixels: at a scaled density of 3 that is 48 px.
        float textSize = view.getResources().getDisplayMetrics().scaledDensity * 16;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(Color.parseColor("#" + color));
            // Each box is inset 2 px on every side so that neighbouring outlines don't touch.
            canvas.drawRect(key.x + 2, key.y + 2, key.x + key.width - 2, key.y + key.height - 2, paint);
            // Keys without a label, such as icon keys, get only their outline.
            if (key.label != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                // The baseline centres the text vertically: a key at y 0, 100 px high, with 48 px
                // text, gets a baseline at 74 - 2 = 72.
                canvas.drawText(key.label.toString(), key.x + key.width / 2f, key.y + (key.height + textSize) / 2f - 2, paint);
            }
        }
    }
}
