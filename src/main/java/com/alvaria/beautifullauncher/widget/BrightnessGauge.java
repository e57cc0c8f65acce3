/*
 * Draws a brightness gauge: two thin guide arcs and two tick lines spanning 145 to 215 degrees, a
 * translucent track arc with a brighter fill whose sweep follows the screen brightness, and a
 * label set along a curved path. initialize derives all geometry once from the width and height.
 * updateBrightness later reads the brightness on a delayed handler post and invalidates, so onDraw
 * only renders the stored sweep. Color, label and typeface setters store a value and redraw.
 * Touches go to a gesture listener that flags long presses and swipes, so an ACTION_UP after them
 * is not taken as a tap.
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
import com.alvaria.beautifullauncher.callbacks.brightness.BrightnessThemeable;
import com.alvaria.beautifullauncher.utils.Constants;
import com.alvaria.beautifullauncher.utils.DeviceUtils;
import com.alvaria.beautifullauncher.utils.GestureListener;

public class BrightnessGauge extends RelativeLayout implements BrightnessThemeable
{
	private Path textPath;
	private Context context;
	/**
	 * centerX and radius are both width + height/2, so the circle's center sits right of the view
	 * and only its left side, around 180 degrees, falls inside the view. arcRadius and textRadius
	 * are rewritten on each onDraw.
	 */
	private int centerX,centerY,radius,arcRadius,textRadius;
	private float touchX,touchY;
	private double angle;
	/**
	 * brightnessSweep is the fill arc length in degrees, 0 to 70, derived from brightness in
	 * updateBrightness.
	 */
	private float brightness,brightnessSweep;
	private float startX,endX,startY,endY;
	private int size,strokeBase;
	private RectF arcBounds;
	private Paint paint;
	private TextPaint textPaint;
	private String colorHex="",label="";
	/**
	 * Set by the long-press and swipe callbacks and cleared on ACTION_DOWN, so they only describe
	 * the current gesture.
	 */
	private boolean longPressed,swiped;
	private Typeface typeface;

	public BrightnessGauge(Context context, String colorHex, Typeface typeface, int width, int height)
	{
		super(context);
		setWillNotDraw(false);
		this.context = context;
		this.typeface = typeface;
		initialize(width,height,colorHex);
		setOnTouchListener(new GestureListener(context) 
		{
			@Override
			public void handleTouch(View v, MotionEvent event) 
			{
				switch(event.getAction()) 
				{
					case MotionEvent.ACTION_DOWN:
						touchX = event.getX();
						touchY = event.getY();
						longPressed = false;
						swiped = false;
						break;
					case MotionEvent.ACTION_UP:
						float currentX = event.getX();
						float currentY = event.getY();
						// A tap counts only when it stays within 80 px and lands inside the stroke
						// margins and the middle 60% of the height. The width and height here are
						// the constructor arguments, not the laid-out size.
						if (isTap(touchX, currentX, touchY, currentY) && touchX > strokeBase && touchX < width-strokeBase && touchY > height*20/100 && touchY < height*80/100)
						{
							// a tap on the gauge has no action
						}
						break;
				}
			}

			@Override
			public void onLongPress() 
			{
				longPressed = true;
				Launcher.onWidgetLongPress(context);
			}

			@Override
			public void onSwipe() 
			{
				swiped = true;
				Launcher.onWidgetSwipe(context);
			}
		});
	}

	/**
	 * Returns false once the gesture has been flagged as a long press or swipe. Otherwise it
	 * returns true only if the finger moved at most 80 px on each axis; for example, down at
	 * (100,50) and up at (150,140) fails on y.
	 */
	private boolean isTap(float touchX, float currentX, float touchY, float currentY){
		if (longPressed || swiped)
			return false;
		else {
			final int SWIPE_MAX_OFF_PATH = 80;
			if (Math.abs(touchX - currentX) > SWIPE_MAX_OFF_PATH
					|| Math.abs(touchY - currentY) > SWIPE_MAX_OFF_PATH)
				return false;
			return true;
		}
	}

	@Override
	public void applyStyle(String fontName, int fontStyle, Typeface typeface) {
		this.typeface = typeface;
		invalidate();
	}

	@Override
	public void setColor(String colorHex) {
		this.colorHex = colorHex;
		invalidate();
	}

	@Override
	public void setLabel() {
		this.label = context.getResources().getString(R.string.brightness);
		invalidate();
	}

	@Override
	public void refresh() {
		updateBrightness();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// paint is created only by initialize, which skips setup when width and height are both 0,
		// so such a gauge draws nothing.
		if (paint == null)
			return;

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeBase/4);
		// colorHex is prefixed with '#' here and with alpha bytes below, so it must be six hex
		// digits; other lengths make Color.parseColor throw.
		paint.setColor(Color.parseColor("#"+colorHex));
		arcRadius = radius - radius/10;
		arcBounds.set(centerX-arcRadius, centerY-arcRadius, centerX+arcRadius, centerY+arcRadius);
		canvas.drawArc(arcBounds, 145, 70,
				false, paint);

		// Second guide arc, further in; arcRadius keeps this value for the tick lines that follow.
		arcRadius = radius - radius/6;
		arcBounds.set(centerX-arcRadius, centerY-arcRadius, centerX+arcRadius, centerY+arcRadius);
		canvas.drawArc(arcBounds, 145, 70,
				false, paint);

		// 145 degrees in radians
		angle = 2.5307274153917776;

		startX = (float) (centerX+arcRadius * Math.cos(angle));
		startY = (float) (centerY+arcRadius * Math.sin(angle));
		// The tick runs from the inner guide arc out past the circle, to radius + radius/20.
		endX = (float) (centerX+(radius+radius/20) * Math.cos(angle));
		endY = (float) (centerY+(radius+radius/20) * Math.sin(angle));
		canvas.drawLine(startX, startY, endX, endY, paint);
		// 215 degrees in radians
		angle = 3.752457891787808;
		startX = (float) (centerX+arcRadius * Math.cos(angle));
		startY = (float) (centerY+arcRadius * Math.sin(angle));
		endX = (float) (centerX+(radius+radius/20) * Math.cos(angle));
		endY = (float) (centerY+(radius+radius/20) * Math.sin(angle));
		canvas.drawLine(startX, startY, endX, endY, paint);

		paint.setStrokeWidth(strokeBase*280/100);
		// Track radius: for example, width 280 and height 200 give radius 380, strokeBase 20 and
		// arcRadius 380 - 47 - 10 = 323.
		arcRadius = radius - radius/8-strokeBase/2;
		arcBounds.set(centerX-arcRadius, centerY-arcRadius, centerX+arcRadius, centerY+arcRadius);
		paint.setColor(Color.parseColor("#4d"+colorHex));
		// Negative sweeps go counterclockwise from 215 degrees, which is above the center. The
		// full translucent track and the brighter fill drawn over it both start at that upper end
		// and grow downward toward 145.
		canvas.drawArc(arcBounds, 215, -70,
				false, paint);
		paint.setColor(Color.parseColor("#D9"+colorHex));
		canvas.drawArc(arcBounds, 215, -brightnessSweep,
				false, paint);
		textPaint.setStyle(Paint.Style.STROKE);
		textRadius = radius - radius/15;
		arcBounds.set(centerX-textRadius, centerY-textRadius, centerX+textRadius, centerY+textRadius);
		textPath.reset();
		// The label follows the 145 to 215 degree arc at textRadius and is centered along it by
		// Align.CENTER.
		textPath.addArc(arcBounds, 145, 70);
		textPaint.setStrokeWidth(strokeBase/4);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// Text size is a fifth of the view width.
		textPaint.setTextSize(size/5);
		textPaint.setColor(Color.WHITE);
		textPaint.setTypeface(typeface);
		textPaint.setStyle(Paint.Style.FILL);
		canvas.drawTextOnPath(label, textPath, 0, 0, textPaint);
	}

	void initialize(int width, int height, String colorHex){
		if(width == 0 && height == 0)
			return;
		this.size = width;
		this.strokeBase = width / 14;
		this.colorHex = colorHex;
		arcBounds = new RectF();
		textPath = new Path();
		// Center x lies height/2 beyond the right edge, and radius equals centerX, so the circle's
		// leftmost point is exactly the view's left edge.
		centerX = width + (height / 2);
		centerY = height / 2;
		radius = centerX;
	
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		label = context.getResources().getString(R.string.brightness);
		updateBrightness();
	}

	/**
	 * Posts to a Handler on the calling thread's looper after Constants.REFRESH_DELAY, so it must
	 * be called from a thread that has a Looper.
	 */
	public void updateBrightness(){
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				brightness = DeviceUtils.getScreenBrightness(context);
				// the gauge arc spans 70 degrees
				brightnessSweep = brightness / 255.0F * 0.7F * 100.0F;
				invalidate();
			}
		},Constants.REFRESH_DELAY);
	}
}
