/*
 * Draws a diamond outline crossed by a black bar that holds wifi, bluetooth and airplane icons,
 * one per third of the width. Taps on those thirds call the matching DeviceUtils toggles. Swipes
 * call Launcher.hideQuickPanel and long presses call Launcher.showQuickPanel, and the flags they
 * set keep that gesture from also counting as a tap. Icons are tinted with the theme colour when
 * their service is on, through the three set...Active callbacks and the delayed check in
 * refreshIcons.
 */
package com.alvaria.beautifullauncher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvaria.beautifullauncher.Launcher;
import com.alvaria.beautifullauncher.R;
import com.alvaria.beautifullauncher.listener.toggle.QuickSettingsListener;
import com.alvaria.beautifullauncher.utils.Constants;
import com.alvaria.beautifullauncher.utils.DeviceUtils;
import com.alvaria.beautifullauncher.utils.GestureListener;

public class QuickSettingsView extends RelativeLayout implements QuickSettingsListener {

    private int width, height, unit;
    private Path path;
    private Paint paint;
    private Context context;
    private Drawable wifiIcon;
    private Drawable bluetoothIcon;
    private Drawable airplaneIcon;

    private String colorHex;
    private int thirdWidth;
    private int padding;
    private int strokeSize;
    private int iconInset;
    private int iconTop;
    private int barHalfHeight;
    private int iconBottom;
    private int touchRange;

    private int midY;
    private float touchDownY;
    private float touchDownX;
    /**
     * Set by the swipe and long-press callbacks and cleared on every ACTION_DOWN.
     */
    private boolean longPressed;
    private boolean swiped;

    public QuickSettingsView(Context context, String colorHex, int width, int height, Typeface typeface) {
        super(context);
        setWillNotDraw(false);
        // context must be stored before init, which loads the drawables through it.
        this.context = context;
        init(width, height, colorHex);
        setOnTouchListener(new GestureListener(context) {
            @Override
            public void onSwipe() {
                swiped = true;
                Launcher.hideQuickPanel();
            }

            @Override
            public void onLongPress() {
                longPressed = true;
                Launcher.showQuickPanel(context);
            }

            @Override
            public void handleTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Only the down position chooses the toggle; the up position only decides
                    // whether the gesture was a tap.
                    case MotionEvent.ACTION_DOWN: {
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        swiped = false;
                        longPressed = false;
                    }
                    break;
                    case MotionEvent.ACTION_UP: {
                        float upY = event.getY();
                        float upX = event.getX();
                        if (isTapGesture(touchDownX, upX, touchDownY, upY)) {
                            // Each third is tested on its own with strict bounds, inside a
                            // vertical band of midY plus or minus touchRange. For 400x300,
                            // thirdWidth is 133 and the band is y 70 to 230. A tap at (200, 150)
                            // toggles bluetooth, while one at exactly x = 133 matches no third.
                            if ((touchDownX > strokeSize && touchDownX < thirdWidth && touchDownY > midY - touchRange && touchDownY < midY + touchRange)) {
                                DeviceUtils.toggleWifi(context);
                            }
                            if (touchDownX > thirdWidth && touchDownX < thirdWidth * 2 && touchDownY > midY - touchRange && touchDownY < midY + touchRange) {
                                DeviceUtils.toggleBluetooth(context);
                            }
                            if ((touchDownX > thirdWidth * 2 && touchDownX < thirdWidth * 3 && touchDownY > midY - touchRange && touchDownY < midY + touchRange)) {
                                DeviceUtils.toggleAirplane(context);
                            }
                        }
                    }
                    break;
                    default: {
                    }
                }
            }
        });
    }

    // A tap: no swipe or long press happened and the finger moved little
    private boolean isTapGesture(float downX, float upX, float downY, float upY) {
        // A swipe or long press reported before the up event means the gesture is not a tap.
        if (swiped || longPressed) {
            return false;
        }
        float diffX = Math.abs(downX - upX);
        float diffY = Math.abs(downY - upY);
        // Movement above 80 pixels on either axis is not a tap; exactly 80 still counts.
        return !(diffX > 80 || diffY > 80);
    }

    @Override
    public void setColorHex(String colorHex) {
        this.colorHex = colorHex;
        invalidate();
    }

    /**
     * An active service gets the theme colour as it stands at this call; an inactive one gets
     * white. setColorHex does not retint the icons, so existing tints keep the old colour until
     * the next such call or refreshIcons.
     */
    @Override
    public void setAirplaneActive(boolean status) {
        if (status) {
            this.airplaneIcon.setColorFilter(Color.parseColor("#" + colorHex), PorterDuff.Mode.SRC_ATOP);
        } else {
            this.airplaneIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
        invalidate();
    }

    @Override
    public void setWifiActive(boolean status) {
        if (status) {
            this.wifiIcon.setColorFilter(Color.parseColor("#" + colorHex), PorterDuff.Mode.SRC_ATOP);
        } else {
            this.wifiIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
        invalidate();
    }

    @Override
    public void setBluetoothActive(boolean status) {
        if (status) {
            this.bluetoothIcon.setColorFilter(Color.parseColor("#" + colorHex), PorterDuff.Mode.SRC_ATOP);
        } else {
            this.bluetoothIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
        invalidate();
    }

    @Override
    public void onToggleChanged(boolean status) {
    }

    @Override
    public void refresh() {

    }

    @Override
    public void setTypeface(String fontName, int fontStyle, Typeface typeface) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null)
            return;
        // First the diamond, with corners at mid-left, top-middle, mid-right and bottom-middle,
        // each padding in from the edge.
        paint.setStrokeWidth(strokeSize);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#" + colorHex));
        path.reset();
        path.moveTo(padding, midY);
        path.lineTo(width / 2, padding);
        path.lineTo(width - padding, midY);
        path.lineTo(width / 2, height - padding);
        path.close();
        canvas.drawPath(path, paint);
        // Then the bar, 2 × barHalfHeight tall, spanning padding to width - padding. It is filled
        // black over the diamond's middle, then outlined with the same path.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#000000"));
        path.reset();
        path.moveTo(padding, midY - barHalfHeight);
        path.lineTo(width - padding, midY - barHalfHeight);
        path.lineTo(width - padding, midY + barHalfHeight);
        path.lineTo(padding, midY + barHalfHeight);
        path.close();
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#" + colorHex));
        canvas.drawPath(path, paint);
        if (wifiIcon != null) {
            // Icons sit inside the bar, from midY - iconTop down to iconBottom - iconInset. For
            // 400x300 that is y 90 to 180, with x 20 to 113, 138 to 266 and 266 to 380 for the
            // three icons.
            wifiIcon.setBounds(iconInset, midY - iconTop, thirdWidth - iconInset, iconBottom - iconInset);
            wifiIcon.draw(canvas);
        }
        if (bluetoothIcon != null) {
            bluetoothIcon.setBounds(thirdWidth + strokeSize, midY - iconTop, thirdWidth * 2, iconBottom - iconInset);
            bluetoothIcon.draw(canvas);
        }
        if (airplaneIcon != null) {
            airplaneIcon.setBounds(thirdWidth * 2, midY - iconTop, width - iconInset, iconBottom - iconInset);
            airplaneIcon.draw(canvas);
        }
    }

    void init(int width, int height, String colorHex) {
        // Nothing is set up when both sizes are zero, so paint stays null and onDraw draws
        // nothing. unit is width/40 and most offsets are multiples of it. At width 400 the stroke
        // is 5 and the tap band reaches 80 above and below the centre.
        if (width != 0 || height != 0) {
            this.width = width;
            this.height = height;
            this.unit = width / 40;
            this.colorHex = colorHex;

            path = new Path();
            this.thirdWidth = width / 3;

            this.strokeSize = unit / 2;
            this.padding = unit / 4;
            this.iconInset = unit * 2;
            this.iconTop = unit * 6;
            this.barHalfHeight = unit * 7;
            this.touchRange = unit * 8;
            this.midY = height / 2;
            this.iconBottom = height * 2 / 3;
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            wifiIcon = context.getResources().getDrawable(R.drawable.wifi);
            bluetoothIcon = context.getResources().getDrawable(R.drawable.bluetooth);
            airplaneIcon = context.getResources().getDrawable(R.drawable.airplane);
            this.refreshIcons();
        }
    }

    public void refreshIcons() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. After Constants.REFRESH_DELAY the runnable tints only the services that are on.
        // Icons of services that are off keep whatever filter they already had.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (DeviceUtils.isWifiOn(context)) {
                    wifiIcon.setColorFilter(Color.parseColor("#" + colorHex), PorterDuff.Mode.SRC_ATOP);
                }
                if (DeviceUtils.isBluetoothOn(context)) {
                    bluetoothIcon.setColorFilter(Color.parseColor("#" + colorHex), PorterDuff.Mode.SRC_ATOP);
                }
                if (DeviceUtils.isAirplaneOn(context)) {
                    airplaneIcon.setColorFilter(Color.parseColor("#" + colorHex), PorterDuff.Mode.SRC_ATOP);
                }
                invalidate();
            }
        }, Constants.REFRESH_DELAY);
    }
}
