/*
 * Draws a fixed line glyph scaled to the view. It consists of two mirror-image closed outlines
 * with short stroke segments along the bottom edge, and a circle filled with a translucent theme
 * tint over opaque black and outlined in the theme color. Two slanted-then-horizontal lines leave
 * the circle's upper left and upper right. initialize computes every length once from the width
 * and height, and onDraw rebuilds the shared Path each frame from those values. Only setColorHex
 * changes the output, by storing the color and redrawing.
 */
package com.alvaria.beautifullauncher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.widget.RelativeLayout;

import com.alvaria.beautifullauncher.core.theme.Themeable;

public class SunIcon extends RelativeLayout implements Themeable
{
	private Path path;
	private Paint paint;
	private RectF circleBounds;
	private double angle;
	/**
	 * Most lengths are fractions of the width or height; for example, width 400 and height 200
	 * give unit 10, centerX 200, centerY 160, radius 200, rayMid 15 and rayTop 25.
	 */
	private int width,height,unit,centerX,centerY,radius,dotRadius,insetA,insetB,rayMid,rayTop;
	private float outerX,outerY,innerX,innerY;
	private String colorHex;
	/**
	 * These are also fixed fractions: for width 400 and height 200 they are marginX 20, marginY
	 * 33, stepX 40, stepY 26, edgeX 50, edgeX2 36, edgeX3 44, gapV 33, lowerY 28, gapH 22 and gapY
	 * 20.
	 */
	private int halfWidth,marginX,marginY,stepX,stepY,edgeX, edgeX2, edgeX3, lowerY, gapY, gapH, gapV;

	public SunIcon(Context context, String colorHex, int width, int height)
	{
		super(context);
		setWillNotDraw(false);
		initialize(width,height,colorHex);
	}

	@Override
	public void setColorHex(String colorHex) {
		this.colorHex = colorHex;
		invalidate();
	}

	@Override
	public void setTypeface(String fontName, int fontStyle, Typeface typeface) {

	}

	@Override
	public void refreshText() {

	}

	void initialize(int width, int height, String colorHex){
		// When both sizes are 0, path stays null, which makes onDraw return without drawing.
		if(width == 0 && height == 0)
			return;
		this.width = width;
		this.height = height;
		this.unit = width / 40;
		this.colorHex = colorHex;
		centerX = width / 2;
		// The circle's center sits a quarter of the height above the bottom, then one unit lower.
		centerY = (height - height / 4) + unit;
		radius = centerX;
		insetA = unit / 3;
		insetB = unit / 5;
		rayMid = 3 * unit / 2;
		rayTop = 5 * unit / 2;
		halfWidth = width/2;
		edgeX = width / 8;
		edgeX3 = width / 9;
		stepX = width / 10;
		edgeX2 = width / 11;
		marginY = width / 12;
		stepY = width / 15;
		marginX = width / 20;
		gapV = height / 6;
		lowerY = height / 7;
		gapH = height / 9;
		gapY = height / 10;
		path = new Path();
		circleBounds = new RectF();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (path == null)
			return;
		paint.setColor(Color.parseColor("#"+colorHex));

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(unit/6);
		// The left closed outline: for width 400 and height 200 it passes (180,178), (167,190),
		// (40,190), (26,175), (50,167) and (167,167), then closes.
		path.reset();
		path.moveTo(halfWidth-marginX, height-gapH);
		path.lineTo(halfWidth-marginY, height-unit);
		path.lineTo(stepX, height-unit);
		path.lineTo(stepY, height-rayTop);
		path.lineTo(edgeX, height-gapV);
		path.lineTo(halfWidth-marginY, height-gapV);
		path.close();
		// Open strokes: moveTo starts separate subpaths, so these segments are not joined to the
		// outline.
		path.moveTo(halfWidth-edgeX2, height-rayMid);
		path.lineTo(halfWidth-stepY, height-gapY-insetA);
		path.lineTo(halfWidth-stepX+insetA, height-lowerY-insetA);
		path.lineTo(halfWidth-width/5, height-lowerY-insetB);
		path.moveTo(edgeX3, height-rayMid);
		path.lineTo(edgeX2, height-rayTop);
		path.lineTo(edgeX3, height-height/8+insetB);
		// mirrored right half
		path.moveTo(width-(halfWidth-marginX), height-gapH);
		path.lineTo(width-(halfWidth-marginY), height-unit);
		path.lineTo(width-(stepX), height-unit);
		path.lineTo(width-(stepY), height-rayTop);
		path.lineTo(width-(edgeX), height-gapV);
		path.lineTo(width-(halfWidth-marginY), height-gapV);
		path.close();
		path.moveTo(width-(halfWidth-edgeX2), height-rayMid);
		path.lineTo(width-(halfWidth-stepY), height-gapY-insetA);
		path.lineTo(width-(halfWidth-stepX+insetA), height-lowerY-insetA);
		path.lineTo(width-(halfWidth-width/5), height-lowerY-insetB);
		path.moveTo(width-edgeX3, height-rayMid);
		path.lineTo(width-edgeX2, height-rayTop);
		path.lineTo(width-edgeX3, height-height/8+insetB);
		// All outlines and strokes are drawn in one call with stroke width unit/6.
		canvas.drawPath(path, paint);
		paint.setColor(Color.parseColor("#000000"));
		paint.setStyle(Paint.Style.FILL);
		// The circle radius is a tenth of the width, for example 40 for width 400.
		dotRadius = radius/5;
		circleBounds.set(centerX-dotRadius, centerY-dotRadius, centerX+dotRadius, centerY+dotRadius);
		// The opaque black fill goes first so the translucent tint drawn next looks the same over
		// any background.
		canvas.drawArc(circleBounds, 0, 360,
				false, paint);

		paint.setColor(Color.parseColor("#4D"+colorHex));
		canvas.drawArc(circleBounds, 0, 360,
				false, paint);

		paint.setColor(Color.parseColor("#"+colorHex));
		paint.setStyle(Paint.Style.STROKE);
		// The outline is drawn last, in the full color, over both fills.
		canvas.drawArc(circleBounds, 0, 360,
				false, paint);
		// 230 degrees in radians
		angle = 4.014257279586958;
		outerX = (float) (centerX + dotRadius * Math.cos(angle));
		outerY = (float) (centerY + dotRadius * Math.sin(angle));
		// The line runs from the circle's edge out to radius/4, that is width/8, from the center.
		// 230 degrees is above and to the left because the y axis points down.
		innerX = (float) (centerX + radius/4 * Math.cos(angle));
		innerY = (float) (centerY + radius/4 * Math.sin(angle));
		canvas.drawLine(outerX, outerY, innerX, innerY, paint);
		path.reset();
		path.moveTo(innerX, innerY);
		// It then continues horizontally to x = width/3, away from the circle.
		path.lineTo(width/3, innerY);
		canvas.drawPath(path, paint);

		// 310 degrees in radians
		angle = 5.410520681182422;
		outerX = (float) (centerX + dotRadius * Math.cos(angle));
		outerY = (float) (centerY + dotRadius * Math.sin(angle));
		innerX = (float) (centerX + radius/4 * Math.cos(angle));
		innerY = (float) (centerY + radius/4 * Math.sin(angle));
		canvas.drawLine(outerX, outerY, innerX, innerY, paint);
		path.reset();
		path.moveTo(innerX, innerY);
		// Mirror of the first line, ending horizontally at two thirds of the width.
		path.lineTo(width-width/3, innerY);
		canvas.drawPath(path, paint);
	}
}
