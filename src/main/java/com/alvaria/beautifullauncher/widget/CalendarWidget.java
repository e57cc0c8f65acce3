/*
 * Draws a one-week strip of seven circled day letters, Sunday first, with today's circle filled,
 * plus a time line above and a date line below. initialize derives all positions from the width
 * and height and schedules updateData, which later fills today, dateText and timeText and
 * invalidates. refreshData does the same without delay. onDraw only renders these stored strings.
 * A tap inside the middle area opens the calendar through DeviceUtils, unless the gesture listener
 * has already reported a long press or swipe.
 */
package com.alvaria.beautifullauncher.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvaria.beautifullauncher.Launcher;
import com.alvaria.beautifullauncher.callbacks.calendar.CalendarThemeable;
import com.alvaria.beautifullauncher.utils.Constants;
import com.alvaria.beautifullauncher.utils.DeviceUtils;
import com.alvaria.beautifullauncher.utils.GestureListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarWidget extends RelativeLayout implements CalendarThemeable
{
	private Path path;
	private Paint paint;
	/**
	 * Index 0 is Sunday, matching the order of the day-name checks in onDraw and the x offsets
	 * firstDayX + i*dayStep.
	 */
	private final String [] dayLabels = new String[]{"S","M","T","W","T","F","S"};
	private String today="",dateText="",timeText="";
	/**
	 * All of these are derived in initialize. For example, width 400 and height 200 give unit 10,
	 * firstDayX 33, dayStep 57 and dotRadius 20, so day centers run from x 33 to 33+6*57 = 375.
	 */
	private int width,height,dayStep,unit,centerX,leftX,timeY,dateInset,centerY,firstDayX,textGap,dotRadius;
	private TextPaint textPaint;
	private String colorHex;
	private boolean longPressed,swiped;
	private Typeface typeface;
	private float touchX, touchY;

	public CalendarWidget(Context context, String colorHex, int width, int height, final Typeface typeface, final Activity activity)
	{
		super(context);
		setWillNotDraw(false);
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
						// The tap area excludes the leftmost 2*unit, the rightmost 10% of the
						// width, and the top and bottom 20% of the height, using the constructor's
						// width and height.
						if (isTap(touchX, currentX, touchY, currentY) && touchX > unit*2 && touchX < width*90/100 && touchY > height*20/100 && touchY < height*80/100)
						{
							DeviceUtils.openCalendar(context,activity);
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
	 * Returns false after a long press or swipe in this gesture; otherwise it returns true only if
	 * both axis moves are at most 80 px.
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
	public void refreshData() {
		today = getTodayDay();
		dateText = DeviceUtils.getDateText();
		timeText = DeviceUtils.getTimeText();
		invalidate();
	}

	@Override
	public void refresh() {
		updateData();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (paint == null)
			return;
		paint.setStyle(Paint.Style.FILL);
		// Half-transparent fill for today's circle, drawn before the outlines so the outline stays
		// on top.
		paint.setColor(Color.parseColor("#80"+colorHex));
		// today comes from getTodayDay in English, so these English names match on any device
		// locale. An empty today, before the first update, fills no circle.
		if(today.equalsIgnoreCase("Sunday")) {
			canvas.drawCircle(firstDayX,centerY,dotRadius, paint);
		}else if(today.equalsIgnoreCase("Monday")) {
			canvas.drawCircle(firstDayX+dayStep,centerY,dotRadius, paint);
		}else if(today.equalsIgnoreCase("Tuesday")) {
			canvas.drawCircle(firstDayX+2*dayStep,centerY,dotRadius, paint);
		}else if(today.equalsIgnoreCase("Wednesday")) {
			canvas.drawCircle(firstDayX+3*dayStep,centerY,dotRadius, paint);
		}else if(today.equalsIgnoreCase("Thursday")) {
			canvas.drawCircle(firstDayX+4*dayStep,centerY,dotRadius, paint);
		}else if(today.equalsIgnoreCase("Friday")) {
			canvas.drawCircle(firstDayX+5*dayStep,centerY,dotRadius, paint);
		}else if(today.equalsIgnoreCase("Saturday")) {
			canvas.drawCircle(firstDayX+6*dayStep,centerY,dotRadius, paint);
		}

		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#"+colorHex));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.WHITE);
		textPaint.setTypeface(typeface);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setTextSize(unit*3);
		for (int i=0;i<=6;i++){
			canvas.drawCircle(firstDayX+i*dayStep,centerY,dotRadius, paint);
			path.reset();
			// Each letter is centered on a horizontal path across its circle; the vertical offset
			// of 1.2 units pushes the baseline below the circle's center line.
			path.moveTo(firstDayX-dotRadius+i*dayStep, centerY);
			path.lineTo(firstDayX+dotRadius+i*dayStep, centerY);
			canvas.drawTextOnPath(dayLabels[i], path, 0, unit*120/100, textPaint);
		}
		textPaint.setTextSize(unit*4);
		path.reset();
		path.moveTo(leftX-textGap, timeY);
		// The time and date paths run from leftX - textGap to 2*width/3 + textGap, so centered
		// text sits near mid-width; for example, width 400 gives 113 to 286.
		path.lineTo(2*width/3+textGap, timeY);
		canvas.drawTextOnPath(timeText, path, 0, 0, textPaint);
		
		path.reset();
		// The date baseline is height/5 above the bottom, pushed down a further textGap by the
		// vertical offset; for example, height 200 gives 160 + 20 = 180.
		path.moveTo(leftX-textGap, height-dateInset);
		path.lineTo(2*width/3+textGap, height-dateInset);
		canvas.drawTextOnPath(dateText, path, 0, textGap, textPaint);
	}

	void initialize(int width, int height, String colorHex){
		// Skips all setup when both sizes are 0, leaving paint null, so onDraw draws nothing and
		// no update is scheduled.
		if(width == 0 && height == 0)
			return;
		this.width = width;
		this.height = height;
		this.unit = width / 40;
		this.colorHex = colorHex;
		path = new Path();
		firstDayX = width/12;
		centerY = height/2;
		dotRadius = unit*2;
		textGap = unit*2;
		centerX = width/2;
		leftX = width/3;
		timeY = height/4;
		dateInset = height/5;
		dayStep = width/7;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(unit/4);
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		updateData();
	}

	public void updateData(){
		// Handler() binds to the calling thread's looper, so this must run on a thread that has
		// one; the values arrive after Constants.REFRESH_DELAY.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				today = getTodayDay();
				dateText = DeviceUtils.getDateText();
				timeText = DeviceUtils.getTimeText();
				invalidate();
			}
		},Constants.REFRESH_DELAY);
	}

	private String getTodayDay() {
		Date todayDate = Calendar.getInstance().getTime();
		// Gives the full English day name, such as "Monday", regardless of the device locale.
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE",Locale.ENGLISH);
		return dateFormat.format(todayDate.getTime());
	}

}
