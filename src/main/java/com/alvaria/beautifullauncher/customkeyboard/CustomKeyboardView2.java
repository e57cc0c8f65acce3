/*
 * Shares CustomKeyboardView1's drawing routine but keeps its own static colour, so the popup can
 * be tinted separately.
 */
package com.alvaria.beautifullauncher.customkeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The keyboard view of the long-press popup on the top letter row (the digits 1 to 0), drawn like
 * CustomKeyboardView1 in the colour setColor last gave.
 */
public class CustomKeyboardView2 extends KeyboardView {
    /**
     * Static and independent of CustomKeyboardView1's colour; setColor here changes only the popup
     * instances.
     */
    private static String colorHex = "FFFFFF";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomKeyboardView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setColor(String color) {
        colorHex = color;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Draws through the shared routine with this class's colour, and without super.onDraw.
        CustomKeyboardView1.drawKeys(this, canvas, paint, colorHex);
    }
}
