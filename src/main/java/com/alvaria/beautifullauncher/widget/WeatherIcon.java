/*
 * Draws a single drawable tinted through a color filter, sized from the view width and centered at
 * half the width on both axes.
 */
package com.alvaria.beautifullauncher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.alvaria.beautifullauncher.R;
import com.alvaria.beautifullauncher.core.theme.Themeable;
import com.alvaria.beautifullauncher.home.settings.AppSettings;

/**
 * Weather drawable tinted with the theme color, or with white when the weather tab is not selected.
 */
public class WeatherIcon extends RelativeLayout implements Themeable
{
	private Drawable icon;
	private int size,iconUnit,center;
	private String colorHex;

	public WeatherIcon(Context context, int width, int height, String colorHex)
	{
		super(context);
		setWillNotDraw(false);
		// The constructor keeps colorHex as given; the weather-tab check applies only in
		// setColorHex.
		this.colorHex = colorHex;
		this.size = width;
		// iconUnit is width/40, and the icon spans 22 units, for example a 220 px square for width
		// 400.
		this.iconUnit = size/40;
		icon = context.getResources().getDrawable(R.drawable.weather_icon_white);
	}

	@Override
	public void setColorHex(String colorHex) {
		if (AppSettings.weatherTabSelected) {
			this.colorHex = colorHex;
		}else {
			this.colorHex = "FFFFFF";
		}
		invalidate();
	}

	@Override
	public void setTypeface(String fontName, int fontStyle, Typeface typeface) {

	}

	@Override
	public void refreshText() {

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		center = size >> 1;
		if (icon != null) {
			// Bounds use size/2 for both x and y; for example, width 400 gives 90 to 310 on each
			// axis.
			icon.setBounds(center - 11 * iconUnit, center - 11 * iconUnit, center + 11 * iconUnit, center + 11 * iconUnit);
			// SRC_ATOP keeps the drawable's alpha shape and paints the color over its visible
			// pixels; colorHex must be six hex digits.
			icon.setColorFilter(Color.parseColor("#"+colorHex), PorterDuff.Mode.SRC_ATOP);
			icon.draw(canvas);
		}
	}
}
