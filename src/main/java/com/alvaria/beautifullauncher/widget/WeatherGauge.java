/*
 * Draws a weather gauge on the canvas: a horizontal thermometer scale with a bar running from its
 * centre to the current temperature, an outline frame, a hub with two leader lines, C and F
 * markers, two preference-supplied labels, the current temperature and min/max text. initSizes
 * derives every dimension from the pixel size of the view and creates the paint, path and rect
 * objects, then calls scheduleRefresh. After a delay, scheduleRefresh reads unit, temperatures and
 * labels from SharedPreferences through loadPrefs and invalidates. onDraw paints nothing until
 * initSizes has run with a nonzero size. Touches go through a GestureListener: swipes and long
 * presses go to Launcher, and short taps inside four hot rectangles go to
 * DeviceUtils.onWeatherTapped.
 */
package com.alvaria.beautifullauncher.widget;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.alvaria.beautifullauncher.core.listener.WeatherUpdateListener;
import com.alvaria.beautifullauncher.utils.Constants;
import com.alvaria.beautifullauncher.utils.DeviceUtils;
import com.alvaria.beautifullauncher.utils.GestureListener;

/**
 * Implements WeatherUpdateListener so callers can restyle or refresh the gauge; every callback
 * ends in invalidate or a scheduled refresh instead of drawing directly.
 */
public class WeatherGauge extends RelativeLayout implements WeatherUpdateListener {
    private String colorHex = "", minLabel = "", maxLabel = "";
    /**
     * Nine tick labels, where index i is drawn at tick i from the left; index 4 of each array is
     * 0, so zero lands on midX where the temperature bar starts. Celsius steps by 15 and
     * Fahrenheit by 30, matching the 60 and 120 full-scale divisors used in onDraw.
     */
    private final String[] celsiusTicks = {"-60", "-45", "-30", "-15", "0", "15", "30", "45", "60"},
            fahrenheitTicks = {"-120", "-90", "-60", "-30", "0", "30", "60", "90", "120"};

    private TextPaint textPaint;
    private Context context;
    /**
     * Pixel sizes set in initSizes from unit = viewWidth / 40 with integer division; viewWidth 800
     * gives unit 20, thirdUnit 6, quarterUnit 5, fifthUnit 4, quadUnit 80 and oneHalfUnit 30.
     */
    private int unit, halfUnit, thirdUnit, quarterUnit, sixthUnit, fifthUnit, doubleUnit, twoHalfUnit, tripleUnit, quadUnit, oneHalfUnit, midX, viewWidth, viewHeight;
    private int ninthWidth, tenthWidth, eleventhWidth, twelfthWidth, fifteenthWidth, twentiethWidth, thirdWidth, fifthWidth, eighthWidth;
    /**
     * Integer fractions of viewHeight; with viewHeight 400, thirdHeight is 133, fifthHeight 80,
     * eighthHeight 50 and twelfthHeight 33.
     */
    private int thirdHeight, sixthHeight, seventhHeight, tenthHeight, fifteenthHeight, thirtiethHeight, midY, fifthHeight, eighthHeight, twelfthHeight, fourteenthHeight;
    private String minText = "", maxText = "";
    private String unitSymbol = "";
    private String firstLabel = "", secondLabel = "";
    private String currentText = "";
    /**
     * Values as read from preferences, treated as Celsius: the non-Celsius branches pass them
     * through celsiusToFahrenheit before display.
     */
    private int currentTemp, minTemp, maxTemp;

    private SharedPreferences prefs;

    private Paint paint;
    private Path path;
    private RectF arcRect;
    /**
     * dialCenterY is reused within a single draw: onDraw first sets it to fifthHeight as the
     * scale's y, then to viewHeight - quarterHeight + unit as the hub's centre.
     */
    private int quarterHeight, twoThirdsHeight, dialRadius, dialCenterX, dialCenterY, hubRadius, textSize;

    private int gaugeWidth;
    private float lineEndY, lineStartY;
    private float lineStartX, lineEndX;
    /**
     * percent is the current temperature as a share of the end tick value and can be negative;
     * sweepLength is that share of half the scale width, in pixels.
     */
    private double percent, sweepLength;
    private double angle;
    private Typeface typeface;
    /**
     * Set by the gesture callbacks and cleared on each ACTION_DOWN; while either is set, the
     * release is not treated as a tap.
     */
    private boolean swiped, longPressed;
    private int tickSpacing;
    /**
     * Down position of the current gesture; the hot rectangles are tested against this point, not
     * the release point.
     */
    private float touchDownY, touchDownX;

    public WeatherGauge(Context context, String colorHex, int viewWidth, int viewHeight, Typeface typeface) {
        super(context);
        // RelativeLayout is a ViewGroup, which skips onDraw by default; without this call the
        // gauge would never paint.
        setWillNotDraw(false);
        this.context = context;
        this.prefs = DeviceUtils.getPreferences(context);
        this.typeface = typeface;
        // Besides computing sizes, this schedules the first preference load, so text and
        // temperatures stay empty or zero until that delayed refresh runs.
        initSizes(viewWidth, viewHeight, colorHex);
        setOnTouchListener(new GestureListener(this.context) {
            @Override
            public void onSwipe() {
                swiped = true;
                Launcher.onWidgetSwipe(context);
            }

            @Override
            public void onLongPress() {
                longPressed = true;
                Launcher.onWidgetLongPress(context);
            }

            @Override
            public void handleTouch(View view, MotionEvent motionEvent) {
                // Other actions are ignored here.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Stored for the distance test and the hot-area checks performed on
                        // ACTION_UP.
                        touchDownX = motionEvent.getX();
                        touchDownY = motionEvent.getY();
                        swiped = false;
                        longPressed = false;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        float positionY = motionEvent.getY();
                        float positionX = motionEvent.getX();
                        if (isTap(touchDownX, positionX, touchDownY, positionY)) {
                            // tap areas: scale, upper label, middle label, current temperature
                            if (touchDownX > unit * 6 && touchDownX < viewWidth - unit * 8 && touchDownY > quarterHeight - unit * 6 && touchDownY < quarterHeight + tripleUnit) {
                                DeviceUtils.onWeatherTapped(context);
                            } else if (touchDownX > thirdWidth && touchDownX < viewWidth - thirdWidth && touchDownY > quarterHeight + twelfthHeight && touchDownY < quarterHeight + eighthHeight) {
                                DeviceUtils.onWeatherTapped(context);
                            } else if (touchDownX > fifthWidth && touchDownX < viewWidth - fifthWidth && touchDownY > midY - unit * 4 && touchDownY < midY + doubleUnit) {
                                DeviceUtils.onWeatherTapped(context);
                            } else if (touchDownX > midX - tripleUnit && touchDownX < midX + tripleUnit && touchDownY > viewHeight - fifthHeight && touchDownY < viewHeight - eighthHeight) {
                                DeviceUtils.onWeatherTapped(context);
                            }
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * A tap requires that no swipe or long press has been flagged since ACTION_DOWN and that the
     * finger moved at most 80 raw pixels on each axis. For example, down at (100,100) and up at
     * (170,150) is a tap, while up at (181,100) is not.
     */
    private boolean isTap(float downX, float upX, float downY, float upY) {
        if (swiped || longPressed) {
            return false;
        }
        float diffX = Math.abs(downX - upX);
        float diffY = Math.abs(downY - upY);

        //only counts as a tap if the user's fingers remained in relatively the same spot
        if (diffX > 80 || diffY > 80) {
            return false;
        }

        return true;
    }


    @Override
    public void setTypeface(String fontName, int fontStyle, Typeface typeface) {
        this.typeface = typeface;
        invalidate();
    }

    @Override
    public void setColorHex(String colorHex) {
        // colorHex must be the hex digits without "#", because onDraw prefixes "#" and, for the
        // hub fill, "#4D"; Color.parseColor throws IllegalArgumentException on text it cannot
        // parse.
        this.colorHex = colorHex;
        invalidate();
    }

    @Override
    public void updateLabels() {
        // Re-reads the localized min and max strings and rebuilds the three texts from the cached
        // temperatures without reading preferences again. For example, min 12 with unit C gives
        // "Min :12°C" when R.string.min is "Min".
        minLabel = this.context.getResources().getString(R.string.min);
        maxLabel = this.context.getResources().getString(R.string.max);

        if ("C".equalsIgnoreCase(unitSymbol)) {
            currentText = currentTemp + "°" + unitSymbol;
            minText = minLabel + " :" + minTemp + "°" + unitSymbol;
            maxText = maxLabel + " :" + maxTemp + "°" + unitSymbol;
        } else {
            currentText = DeviceUtils.celsiusToFahrenheit(currentTemp) + "°" + unitSymbol;
            minText = minLabel + " :" + DeviceUtils.celsiusToFahrenheit(minTemp) + "°" + unitSymbol;
            maxText = maxLabel + " :" + DeviceUtils.celsiusToFahrenheit(maxTemp) + "°" + unitSymbol;
        }
        invalidate();
    }

    @Override
    public void reload() {
        // Each call posts one delayed preference load; nothing repeats automatically.
        scheduleRefresh();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // path, paint, arcRect and textPaint are created together in initSizes, so a null path
        // means the view has not been sized yet.
        if (path == null)
            return;
        textPaint.setTextSize(textSize);
        textPaint.setStrokeWidth(thirdUnit);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(typeface);
        textPaint.setTextAlign(Paint.Align.CENTER);

        paint.setColor(Color.parseColor("#" + colorHex));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(sixthUnit);

        // For viewWidth 800 the scale is 640 px wide, from x 80 to 720, centred on midX 400.
        gaugeWidth = viewWidth - unit * 8;
        dialCenterY = fifthHeight;


        paint.setColor(Color.parseColor("#" + colorHex));
        paint.setStrokeWidth(oneHalfUnit - fifthUnit);
        if (unitSymbol.equalsIgnoreCase("C")) {
            // bar from the center of the scale, full half width at 60
            percent = (currentTemp / 60.0) * 100;
            sweepLength = (gaugeWidth / 2) * (percent / 100);

            path.reset();
            path.moveTo(midX, dialCenterY);
            path.lineTo(midX + (float) sweepLength, dialCenterY);
            canvas.drawPath(path, paint);
        } else {
            // bar from the center of the scale, full half width at 120
            percent = (DeviceUtils.celsiusToFahrenheit(currentTemp) / 120.0) * 100;
            sweepLength = (gaugeWidth / 2) * (percent / 100);

            path.reset();
            path.moveTo(midX, dialCenterY);
            path.lineTo(midX + (float) sweepLength, dialCenterY);
            canvas.drawPath(path, paint);
        }


        paint.setColor(Color.parseColor("#" + colorHex));

        paint.setStrokeWidth(quarterUnit);
        path.reset();
        // The baseline spans quadUnit to viewWidth - quadUnit, the same extent as gaugeWidth, so
        // the outer ticks sit at its two ends.
        path.moveTo(quadUnit, dialCenterY);
        path.lineTo(viewWidth - quadUnit, dialCenterY);
        canvas.drawPath(path, paint);


        // Eight gaps give nine ticks; with viewWidth 800 the spacing is 80, placing ticks at x 80,
        // 160, … 720.
        tickSpacing = (viewWidth - unit * 8) / 8;
        paint.setStrokeWidth(fifthUnit);
        for (int i = 0; i <= 8; i++) {
            path.reset();
            path.moveTo(tickSpacing * i + quadUnit, dialCenterY - unit);
            path.lineTo(tickSpacing * i + quadUnit, dialCenterY + unit);
            canvas.drawPath(path, paint);

            path.reset();
            // Each label is drawn on an 80 px path from 40 + 80i to 120 + 80i that is centred on
            // its tick. Centre alignment puts the text mid-path, and the -quarterUnit offset
            // shifts it slightly left; the path sits oneHalfUnit above the scale.
            path.moveTo(tickSpacing * i + doubleUnit, dialCenterY - oneHalfUnit);
            path.lineTo(tickSpacing * i + unit * 6, dialCenterY - oneHalfUnit);
            if ("C".equalsIgnoreCase(unitSymbol)) {
                canvas.drawTextOnPath(celsiusTicks[i], path, -quarterUnit, 0, textPaint);
            } else {
                canvas.drawTextOnPath(fahrenheitTicks[i], path, -quarterUnit, 0, textPaint);
            }
        }

        paint.setStrokeWidth(sixthUnit);

        // Repositions dialCenterY to the hub centre; the hub and leader lines below depend on this
        // reassignment happening after the scale is drawn.
        dialCenterY = viewHeight - quarterHeight + unit;
        path.reset();
        // Left frame as two open subpaths: a top corner that steps in from x 5*unit and runs down
        // the left edge, then a second stroke from seventhHeight down to a bottom corner.
        path.moveTo(unit * 5, sixthUnit);
        path.lineTo(tripleUnit, sixthUnit);
        path.lineTo(halfUnit, tenthHeight);
        path.lineTo(halfUnit, seventhHeight);
        path.moveTo(doubleUnit, seventhHeight);
        path.lineTo(halfUnit, fifthHeight);
        path.lineTo(halfUnit, viewHeight - fourteenthHeight);
        path.lineTo(doubleUnit, viewHeight - quarterUnit);

        // Right frame as one open stroke from the top edge down the right side.
        path.moveTo(viewWidth - thirdWidth, sixthUnit);
        path.lineTo(viewWidth - tenthWidth, sixthUnit);
        path.lineTo(viewWidth - halfUnit, seventhHeight);
        path.lineTo(viewWidth - halfUnit, viewHeight - fourteenthHeight);
        path.lineTo(viewWidth - doubleUnit, viewHeight - quarterUnit);
        canvas.drawPath(path, paint);

        path.reset();
        // Bottom-left bracket: a closed outline plus two open accent strokes, all built from
        // fractions of the view size.
        path.moveTo(midX - twentiethWidth, viewHeight - viewHeight / 9);
        path.lineTo(midX - twelfthWidth, viewHeight - unit);
        path.lineTo(tenthWidth, viewHeight - unit);
        path.lineTo(fifteenthWidth, viewHeight - twoHalfUnit);
        path.lineTo(eighthWidth, viewHeight - sixthHeight);
        path.lineTo(midX - twelfthWidth, viewHeight - sixthHeight);
        path.close();
        path.moveTo(midX - eleventhWidth, viewHeight - oneHalfUnit);
        path.lineTo(midX - fifteenthWidth, viewHeight - tenthHeight - thirdUnit);
        path.lineTo(midX - tenthWidth + thirdUnit, viewHeight - seventhHeight - thirdUnit);
        path.lineTo(midX - viewWidth / 5, viewHeight - seventhHeight - fifthUnit);
        path.moveTo(ninthWidth, viewHeight - oneHalfUnit);
        path.lineTo(eleventhWidth, viewHeight - twoHalfUnit);
        path.lineTo(ninthWidth, viewHeight - eighthHeight + fifthUnit);

        // Mirror of the bottom-left bracket, made by replacing each x with viewWidth - x while
        // keeping the same y values.
        path.moveTo(viewWidth - (midX - twentiethWidth), viewHeight - viewHeight / 9);
        path.lineTo(viewWidth - (midX - twelfthWidth), viewHeight - unit);
        path.lineTo(viewWidth - tenthWidth, viewHeight - unit);
        path.lineTo(viewWidth - fifteenthWidth, viewHeight - twoHalfUnit);
        path.lineTo(viewWidth - eighthWidth, viewHeight - sixthHeight);
        path.lineTo(viewWidth - (midX - twelfthWidth), viewHeight - sixthHeight);
        path.close();
        path.moveTo(viewWidth - (midX - eleventhWidth), viewHeight - oneHalfUnit);
        path.lineTo(viewWidth - (midX - fifteenthWidth), viewHeight - tenthHeight - thirdUnit);
        path.lineTo(viewWidth - (midX - tenthWidth + thirdUnit), viewHeight - seventhHeight - thirdUnit);
        path.lineTo(viewWidth - (midX - (viewWidth / 5)), viewHeight - seventhHeight - fifthUnit);
        path.moveTo(viewWidth - ninthWidth, viewHeight - oneHalfUnit);
        path.lineTo(viewWidth - eleventhWidth, viewHeight - twoHalfUnit);
        path.lineTo(viewWidth - ninthWidth, viewHeight - eighthHeight + fifthUnit);

        canvas.drawPath(path, paint);

        paint.setColor(Color.parseColor("#000000"));
        paint.setStyle(Paint.Style.FILL);
        // The hub radius is a fifth of dialRadius; with viewWidth 800 that gives 80 px, centred at
        // (400, viewHeight - quarterHeight + 20).
        hubRadius = dialRadius / 5;
        arcRect.set(dialCenterX - hubRadius, dialCenterY - hubRadius, dialCenterX + hubRadius, dialCenterY + hubRadius);
        canvas.drawArc(arcRect, 0, 360, false, paint);

        // Paints the accent colour with alpha 0x4D over the black disc so the tint is not mixed
        // with content behind the view; this requires colorHex to be six digits so the result is a
        // valid ARGB string.
        paint.setColor(Color.parseColor("#4D" + colorHex));
        canvas.drawArc(arcRect, 0, 360, false, paint);

        // Outlines the hub ring in the opaque accent colour, using the sixthUnit stroke width
        // still set on paint.
        paint.setColor(Color.parseColor("#" + colorHex));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawArc(arcRect, 0, 360, false, paint);

        // two leader lines from the hub at fixed angles (radians)
        angle = 4.014257279586958;
        // Each leader line starts on the hub edge and ends at dialRadius / 4 from the centre, both
        // along the same angle, so it points radially outward.
        lineStartX = (float) (dialCenterX + hubRadius * Math.cos(angle));
        lineStartY = (float) (dialCenterY + hubRadius * Math.sin(angle));
        lineEndX = (float) (dialCenterX + (dialRadius / 4) * Math.cos(angle));
        lineEndY = (float) (dialCenterY + (dialRadius / 4) * Math.sin(angle));
        canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, paint);
        path.reset();
        path.moveTo(lineEndX, lineEndY);
        // A horizontal stroke continues from the leader end to x = viewWidth / 3; the second
        // leader mirrors this to viewWidth - viewWidth / 3.
        path.lineTo(viewWidth / 3, lineEndY);
        canvas.drawPath(path, paint);


        angle = 5.410520681182422;
        lineStartX = (float) (dialCenterX + hubRadius * Math.cos(angle));
        lineStartY = (float) (dialCenterY + hubRadius * Math.sin(angle));
        lineEndX = (float) (dialCenterX + (dialRadius / 4) * Math.cos(angle));
        lineEndY = (float) (dialCenterY + (dialRadius / 4) * Math.sin(angle));
        canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, paint);
        path.reset();
        path.moveTo(lineEndX, lineEndY);
        path.lineTo(viewWidth - viewWidth / 3, lineEndY);
        canvas.drawPath(path, paint);

        path.reset();
        // Three short edge marks on each side, offset by 0, thirtiethHeight and fifteenthHeight;
        // the left set is measured from the bottom (viewHeight - thirdHeight) and the right set
        // from the top, so the sides mirror vertically.
        path.moveTo(0, viewHeight - thirdHeight);
        path.lineTo(doubleUnit, viewHeight - thirdHeight);
        canvas.drawPath(path, paint);

        path.reset();
        path.moveTo(viewWidth, thirdHeight);
        path.lineTo(viewWidth - doubleUnit, thirdHeight);
        canvas.drawPath(path, paint);

        path.reset();
        path.moveTo(0, viewHeight - thirdHeight + thirtiethHeight);
        path.lineTo(doubleUnit, viewHeight - thirdHeight + thirtiethHeight);
        canvas.drawPath(path, paint);

        path.reset();
        path.moveTo(viewWidth, thirdHeight + thirtiethHeight);
        path.lineTo(viewWidth - doubleUnit, thirdHeight + thirtiethHeight);
        canvas.drawPath(path, paint);

        path.reset();
        path.moveTo(0, viewHeight - thirdHeight + fifteenthHeight);
        path.lineTo(doubleUnit, viewHeight - thirdHeight + fifteenthHeight);
        canvas.drawPath(path, paint);

        path.reset();
        path.moveTo(viewWidth, thirdHeight + fifteenthHeight);
        path.lineTo(viewWidth - doubleUnit, thirdHeight + fifteenthHeight);
        canvas.drawPath(path, paint);

        paint.setPathEffect(null);
        paint.setColor(Color.parseColor("#" + colorHex));

        paint.setStyle(Paint.Style.FILL);
        // A filled dot sits behind whichever unit letter is active; any unitSymbol other than C or
        // c is treated as Fahrenheit. For width 800 the Celsius dot is at x 251, the centre of the
        // C label path.
        if ("C".equalsIgnoreCase(unitSymbol)) {
            canvas.drawCircle(thirdWidth - unit + (quarterUnit), twoThirdsHeight - (unit / 2) + fifthUnit, oneHalfUnit, paint);
        } else {
            canvas.drawCircle(viewWidth - (thirdWidth - unit) - quarterUnit, twoThirdsHeight - (unit / 2) + fifthUnit, oneHalfUnit, paint);
        }

        textPaint.setTextSize(doubleUnit);
        path.reset();
        path.moveTo(thirdWidth - unit * 2 + quarterUnit, twoThirdsHeight - (unit / 2) + fifthUnit);
        path.lineTo(thirdWidth + quarterUnit, twoThirdsHeight - (unit / 2) + fifthUnit);
        // The vOffset of unit * 2 / 3 moves the letter below the path line so it overlaps the dot.
        canvas.drawTextOnPath("C", path, 0, unit * 2 / 3, textPaint);

        path.reset();
        path.moveTo(thirdWidth * 2 + unit / 2, twoThirdsHeight - (unit / 2) + fifthUnit);
        path.lineTo(thirdWidth * 2 + unit * 3 / 2, twoThirdsHeight - (unit / 2) + fifthUnit);
        canvas.drawTextOnPath("F", path, 0, unit * 2 / 3, textPaint);

        path.reset();
        // secondLabel and firstLabel come from preferences and are centred on paths a third and a
        // fifth of the width in from each side.
        path.moveTo(thirdWidth, quarterHeight + tenthHeight);
        path.lineTo((viewWidth - thirdWidth), quarterHeight + tenthHeight);
        canvas.drawTextOnPath(secondLabel, path, 0, 0, textPaint);

        path.reset();
        path.moveTo(fifthWidth, midY);
        path.lineTo((viewWidth - fifthWidth), midY);
        canvas.drawTextOnPath(firstLabel, path, 0, 0, textPaint);

        path.reset();
        path.moveTo(midX - tripleUnit, viewHeight - sixthHeight);
        path.lineTo(midX + tripleUnit, viewHeight - sixthHeight);
        // The negative vOffset raises the current temperature by 1.5% of viewHeight above its
        // path.
        canvas.drawTextOnPath(currentText, path, 0, -(1.5f * viewHeight) / 100, textPaint);

        // min and max text is drawn smaller, at oneHalfUnit, and in the accent colour instead of
        // white.
        textPaint.setTextSize(oneHalfUnit);
        textPaint.setColor(Color.parseColor("#" + colorHex));

        path.reset();
        path.moveTo(viewWidth / 8, viewHeight - twelfthHeight);
        path.lineTo(thirdWidth, viewHeight - twelfthHeight);
        canvas.drawTextOnPath(minText, path, 0, 0, textPaint);

        path.reset();
        path.moveTo((midX) + doubleUnit, viewHeight - twelfthHeight);
        path.lineTo((viewWidth - (viewWidth / 8)), viewHeight - twelfthHeight);
        canvas.drawTextOnPath(maxText, path, 0, 0, textPaint);


        // Leaves textPaint white after drawing; onDraw also resets it to white at the start.
        textPaint.setColor(Color.parseColor("#FFFFFF"));

    }

    /**
     * Ignored when both sizes are 0. With one nonzero size it still runs, and fractions of the
     * zero size become 0. Each call replaces paint, path, arcRect and textPaint with new objects
     * and schedules another refresh.
     */
    void initSizes(int viewWidth, int viewHeight, String colorHex) {
        if (viewWidth != 0 || viewHeight != 0) {
            this.viewWidth = viewWidth;
            this.viewHeight = viewHeight;
            unit = viewWidth / 40;
            this.colorHex = colorHex;
            halfUnit = unit / 2;
            thirdUnit = unit / 3;
            quarterUnit = unit / 4;
            sixthUnit = unit / 6;
            fifthUnit = unit / 5;
            doubleUnit = unit * 2;
            twoHalfUnit = unit * 5 / 2;
            tripleUnit = unit * 3;
            quadUnit = unit * 4;
            oneHalfUnit = unit * 3 / 2;
            midX = viewWidth / 2;
            ninthWidth = viewWidth / 9;
            tenthWidth = viewWidth / 10;
            eleventhWidth = viewWidth / 11;
            twelfthWidth = viewWidth / 12;
            fifteenthWidth = viewWidth / 15;
            twentiethWidth = viewWidth / 20;
            thirdWidth = viewWidth / 3;
            fifthWidth = viewWidth / 5;
            eighthWidth = viewWidth / 8;
            textSize = viewWidth / 28;
            thirdHeight = viewHeight / 3;
            sixthHeight = viewHeight / 6;
            seventhHeight = viewHeight / 7;
            tenthHeight = viewHeight / 10;
            fifteenthHeight = viewHeight / 15;
            thirtiethHeight = viewHeight / 30;
            midY = viewHeight / 2;
            fifthHeight = viewHeight / 5;
            eighthHeight = viewHeight / 8;
            twelfthHeight = viewHeight / 12;
            fourteenthHeight = viewHeight / 14;
            quarterHeight = viewHeight / 4;
            twoThirdsHeight = viewHeight * 2 / 3;

            dialCenterX = viewWidth / 2;
            dialCenterY = viewHeight - quarterHeight + unit;
            // dialRadius is half the width and is used only through hubRadius (a fifth) and the
            // leader length (a quarter).
            dialRadius = viewWidth / 2;
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            path = new Path();
            arcRect = new RectF();
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

            // The labels must be loaded before scheduleRefresh, because loadPrefs builds minText
            // and maxText from them.
            minLabel = this.context.getResources().getString(R.string.min);
            maxLabel = this.context.getResources().getString(R.string.max);
            scheduleRefresh();
        }
    }

    void loadPrefs() {
        // Fills unit, temperatures and labels from preferences, falling back to the Constants
        // defaults when a key is missing.
        unitSymbol = prefs.getString(Constants.WEATHER_UNIT_KEY, Constants.DEFAULT_WEATHER_UNIT);
        currentTemp = prefs.getInt(Constants.WEATHER_TEMP_KEY, Constants.DEFAULT_WEATHER_TEMP);
        minTemp = prefs.getInt(Constants.WEATHER_MIN_TEMP_KEY, Constants.DEFAULT_WEATHER_MIN_TEMP);
        maxTemp = prefs.getInt(Constants.WEATHER_MAX_TEMP_KEY, Constants.DEFAULT_WEATHER_MAX_TEMP);
        firstLabel = prefs.getString(Constants.WEATHER_FIRST_LABEL_KEY, Constants.DEFAULT_WEATHER_FIRST_LABEL);
        secondLabel = prefs.getString(Constants.WEATHER_SECOND_LABEL_KEY, Constants.DEFAULT_WEATHER_SECOND_LABEL);

        // Same formatting as updateLabels: Celsius values are shown as stored, and any other unit
        // is converted before being joined with "°" and the unit symbol.
        if ("C".equalsIgnoreCase(unitSymbol)) {
            currentText = currentTemp + "°" + unitSymbol;
            minText = minLabel + " :" + minTemp + "°" + unitSymbol;
            maxText = maxLabel + " :" + maxTemp + "°" + unitSymbol;
        } else {
            currentText = DeviceUtils.celsiusToFahrenheit(currentTemp) + "°" + unitSymbol;
            minText = minLabel + " :" + DeviceUtils.celsiusToFahrenheit(minTemp) + "°" + unitSymbol;
            maxText = maxLabel + " :" + DeviceUtils.celsiusToFahrenheit(maxTemp) + "°" + unitSymbol;
        }
    }


    public void scheduleRefresh() {
        // The Handler binds to the calling thread's Looper, so this must be called from a thread
        // that has one; the Runnable runs on that thread after WEATHER_REFRESH_DELAY milliseconds.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                loadPrefs();
                invalidate();
            }
        }, Constants.WEATHER_REFRESH_DELAY);
    }

}
