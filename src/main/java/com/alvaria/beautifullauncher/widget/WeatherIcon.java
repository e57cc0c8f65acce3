package com.alvaria.beautifullauncher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.alvaria.beautifullauncher.R;
import com.alvaria.beautifullauncher.callbacks.weather.WeatherThemeable;
import com.alvaria.beautifullauncher.theme.settings.AppSettings;

/**
 * Weather drawable tinted with the theme color, or with white when theme colors are turned off.
 */
public class WeatherIcon extends RelativeLayout implements WeatherThemeable
{
	private Drawable icon;
	private int size,iconUnit,center;
	private String colorHex;

	public WeatherIcon(Context context, int width, int height, String colorHex)
	{
		super(context);
		this.colorHex = colorHex;
		this.size = width;
		this.iconUnit = size/40;
		icon = context.getResources().getDrawable(R.drawable.weather_icon_white);
	}

	@Override
	public void setColor(String colorHex) {
		if (AppSettings.useThemeColor) {
			this.colorHex = colorHex;
		}else {
			this.colorHex = "FFFFFF";
		}
		invalidate();
	}

	@Override
	public void applyStyle(String themeId, int themeDataVer, Typeface typeface) {

	}

	@Override
	public void refresh() {

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		center = size >> 1;
		if (icon != null) {
			// A square 22 units wide, centred at size/2 on both axes. Size 400 gives unit 10 and
			// bounds from 90 to 310.
			icon.setBounds(center - 11 * iconUnit, center - 11 * iconUnit, center + 11 * iconUnit, center + 11 * iconUnit);
			// SRC_ATOP keeps the drawable's alpha and replaces only its color.
			icon.setColorFilter(Color.parseColor("#"+colorHex), PorterDuff.Mode.SRC_ATOP);
			icon.draw(canvas);
		}
	}
}
