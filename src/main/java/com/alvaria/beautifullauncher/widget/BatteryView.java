/*
 * Draws a battery readout: a diamond outline crossed by a dark horizontal band, with the charge
 * percentage written along the band and a charging or discharging icon at its left end. init
 * derives all geometry once from the width and height passed to the constructor. onDraw reuses one
 * Path for every shape and resets it between them. refreshBattery reads the battery on a delayed
 * Handler post, fills percentText and chargeIcon, then invalidates. Touches go through a
 * GestureListener, which forwards swipes to Launcher; a short tap in the middle of the view opens
 * the battery settings.
 */
package com.alvaria.beautifullauncher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvaria.beautifullauncher.Launcher;
import com.alvaria.beautifullauncher.R;
import com.alvaria.beautifullauncher.callbacks.battery.BatteryThemeable;
import com.alvaria.beautifullauncher.utils.Constants;
import com.alvaria.beautifullauncher.utils.DeviceUtils;
import com.alvaria.beautifullauncher.utils.GestureListener;

public class BatteryView extends RelativeLayout implements BatteryThemeable {
    private Paint strokePaint;
    private TextPaint textPaint;
    private Path path;
    private int width, height;
    private int unit;
    private Drawable chargingIcon, dischargingIcon, chargeIcon;
    private String colorHex;
    private Typeface typeface;
    /**
     * Recorded on ACTION_DOWN and compared with the ACTION_UP position to tell a tap from a drag.
     */
    private float touchDownX, touchDownY;
    /**
     * Both flags are cleared on each ACTION_DOWN and set by the swipe callbacks. While either is
     * set, isTap returns false, so a swipe never also opens the settings.
     */
    private boolean swipedUp;
    private boolean swipedDown;
    private int inset, centerY, bandHalfHeight;
    private Context context;
    /**
     * Starts empty, so no percentage is drawn until the first delayed refresh has run.
     */
    private String percentText="";
    public BatteryView(Context context, String colorHex, int width, int height, Typeface tf) {
        super(context);
        setWillNotDraw(false);
        this.context=context;
        this.typeface=tf;
        init(width,height,colorHex);
        this.setOnTouchListener(new GestureListener(context) {
            @Override
            public void handleTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX= event.getX();
                        touchDownY= event.getY();
                        swipedUp = false;
                        swipedDown = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        final float touchUpX = event.getX();
                        final float touchUpY = event.getY();

                        if (isTap(touchDownX, touchUpX, touchDownY, touchUpY)){
                            // The tap must start inside a central box. For width 400 and height
                            // 200 (unit 10), x must lie in (10, 390) and y in (40, 160).
                            if (touchDownX > unit && touchDownX < width - unit) {
                                if (touchDownY > (height*20)/100 && touchDownY < (height*80)/100) {
                                    DeviceUtils.openBatterySettings(context);
                                }
                            }
                        }
                        break;
                }
            }

            @Override
            public void onSwipeDown() {
                swipedDown=true;
                Launcher.handleSwipeDown(context);
            }

            @Override
            public void onSwipeUp() {
                swipedUp = true;
                Launcher.handleSwipeUp();
            }

        });
    }
    private boolean isTap(float touchDownX, float touchUpX, float touchDownY, float touchUpY) {
        if (swipedUp || swipedDown) {
            return false;
        }

        // Up to 80 px of movement on each axis still counts as a tap. Down at (100,100) and up at
        // (170,150) is a tap; up at (190,100) is not.
        return Math.abs(touchDownX - touchUpX) <= 80 && Math.abs(touchDownY - touchUpY) <= 80;
    }

    @Override
    public void onFontChanged(String font, int style, Typeface tf) {
        typeface=tf;
        invalidate();
    }

    @Override
    public void onColorChanged(String colorHex) {
        this.colorHex =colorHex;
        invalidate();
    }

    @Override
    public void refreshText() {
    }

    @Override
    public void onBatteryChanged() {
        refreshBattery();
    }

    @Override
    protected void onDraw (Canvas canvas)
    {
        super.onDraw(canvas);
        // path is null when init returned early, and the paints are null too, so returning here
        // keeps them from being used.
        if (path == null)
            return;
        // Integer division: unit 10 gives a 5 px outline, and any unit below 2 gives a width of 0.
        strokePaint.setStrokeWidth(unit/2);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Color.parseColor throws IllegalArgumentException unless "#" plus colorHex forms a valid
        // hex colour.
        strokePaint.setColor(Color.parseColor("#"+colorHex));
        //Draw Battery Outer
        path.reset();
        // For width 400 and height 200 (unit 10, inset 2, centerY 100), the corners are (2,100),
        // (200,2), (398,100) and (200,198).
        path.moveTo(inset, centerY);
        path.lineTo(width/2, inset);
        path.lineTo(width-inset, centerY);
        path.lineTo(width/2, height-inset);
        path.close();
        canvas.drawPath(path,strokePaint);
        // The band is filled black first to hide the diamond lines behind it, then the same path
        // is stroked in the theme colour.
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(Color.parseColor("#000000"));
        path.reset();
        path.moveTo(inset, centerY-bandHalfHeight);
        path.lineTo(width-inset, centerY-bandHalfHeight);
        path.lineTo(width-inset, centerY+bandHalfHeight);
        path.lineTo(inset, centerY+bandHalfHeight);
        path.close();
        canvas.drawPath(path,strokePaint);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.parseColor("#"+colorHex));
        canvas.drawPath(path,strokePaint);
        //Draw Battery Percentage
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(typeface);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextSize(unit*8);
        path.reset();
        // The text is centred on the segment from width/3 to width-unit. The vOffset of unit*3
        // moves the baseline below centerY so digits of size unit*8 sit inside the band.
        path.moveTo(width/3, centerY);
        path.lineTo(width-(unit), centerY);
        canvas.drawTextOnPath(percentText, path, 0, unit * 3, textPaint);
        //Draw Battery Charge Icon
        if(chargeIcon!=null) {
            // For width 400 and height 200, the icon box is left 40, top 40, right 133, bottom
            // 113.
            chargeIcon.setBounds((unit*4), (centerY - (unit*6)), width/3, (height*2/3) - (unit*2));
            chargeIcon.draw(canvas);
        }
    }

    void init(int width, int height,String colorHex) {
        // On this early return every field stays unset and no battery read is scheduled, so onDraw
        // draws nothing.
        if(width==0 && height==0) {
            return;
        }
        this.width=width;
        this.height=height;
        // Every size scales from unit. A width under 40 makes unit 0 and collapses the inset, line
        // width and text size to zero.
        unit=width/40;
        this.colorHex =colorHex;
        path = new Path();
        inset =unit /4;
        bandHalfHeight =unit*7;
        centerY=height/2;
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        chargingIcon =context.getResources().getDrawable(R.drawable.battery_charge_90degree_rotated);
        dischargingIcon =context.getResources().getDrawable(R.drawable.battery_discharge_90degree_rotated);
        refreshBattery();

    }
    public void refreshBattery(){
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. Each call posts its own runnable.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                // The cast drops the fraction, so a level of 57.9 shows as "57%".
                percentText =(int) DeviceUtils.getBatteryLevel(context)+"%";
                if(DeviceUtils.isCharging(context)){
                    chargeIcon =chargingIcon;
                }
                else{
                    chargeIcon =dischargingIcon;
                }
                invalidate();

            }
        }, Constants.BATTERY_REFRESH_DELAY);
    }
}
