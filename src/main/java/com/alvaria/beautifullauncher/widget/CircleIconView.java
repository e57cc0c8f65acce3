/*
 * Draws one launcher icon cell as a custom Android view: a themed ring of arcs with four inward
 * triangles, then a single app drawable or up to four folder sub-icons placed diagonally around
 * the center, then an optional label below and a red count badge near the top-right. setup derives
 * every size from IconConfig's icon size and percentages and loads the drawables, so it runs from
 * the constructor and again from update. Setters store one value and call invalidate, so onDraw
 * repaints from the fields. Folder slots map list positions 0 to 3 onto icon, icon1, icon2 and
 * icon3, and hasAllIcons checks those slots against the list size.
 */
package com.alvaria.beautifullauncher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.alvaria.beautifullauncher.model.AppItem;
import com.alvaria.beautifullauncher.view.base.BaseIconView;
import com.alvaria.beautifullauncher.utils.Constants;
import com.alvaria.beautifullauncher.utils.DeviceUtils;
import com.alvaria.beautifullauncher.utils.IconConfig;

import java.util.List;

public class CircleIconView extends BaseIconView {

    private final Context context;

    private IconConfig settings;
    private AppItem item;
    private Drawable icon;
    /**
     * Folder slots 1 to 3; slot 0 is the same icon field that a non-folder item uses for its
     * single drawable.
     */
    private Drawable icon1;
    private Drawable icon2;
    private Drawable icon3;
    private List<AppItem> subItems;

    /**
     * Pixel layout derived in setup. iconSize and frameSize are the icon square minus badgeRadius,
     * while drawableSize sizes a non-folder icon from the full square.
     */
    private int iconCenterX, iconCenterY, frameSize, iconSize, drawableSize;
    /**
     * strokeUnit is the base stroke width, innerInset and outerInset are 2 and 3 of those units,
     * and ringRadius is the radius of the outer-inset arcs, where the triangle bases sit.
     */
    private int ringCenterX, ringCenterY, ringRadius, innerInset, outerInset, strokeUnit;
    private TextPaint labelPaint;
    private String labelText;
    private float labelBaselineY;
    private int frameX, frameY, badgeRadius;
    private int subIconRadius, subIconSize;
    /**
     * Scratch angle in radians, set just before each triangle point and each drawSubIcon call that
     * reads it.
     */
    private double angle = 0;
    private int badgeCount = 0;
    /**
     * Reused by every drawArc call so drawing does not allocate a rectangle.
     */
    private RectF arcRect = new RectF();

    /**
     * Shared by the ring and badge drawing; each step sets the style, color and stroke it needs
     * before use.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public CircleIconView(Context context, AppItem item, IconConfig settings) {
        super(context);
        this.context = context;
        this.settings = settings;
        this.item = item;
        setup(item, settings);
    }

    private void setup(AppItem item, IconConfig settings) {
        iconCenterX = iconCenterY = settings.getIconSize() / 2;
        // With icon size 100 and badge percent 100: badgeRadius = 15*(100*100/100)/100 = 15,
        // iconSize = frameSize = 85, frameX = frameY = 50 - 42 = 8, strokeUnit = (85/10)/4 = 2.
        badgeRadius = 15 * (settings.getIconSize()*settings.getBadgeSizePercent()/100) / 100;
        iconSize = settings.getIconSize() - badgeRadius;
        frameSize = settings.getIconSize() - badgeRadius;
        frameX = iconCenterX - iconSize / 2;
        frameY = iconCenterY - frameSize / 2;
        // Integer division rounds strokeUnit to 0 whenever iconSize is under 40, and every ring
        // stroke derived from it becomes 0, which Paint draws as a hairline.
        strokeUnit = (iconSize/10)/4;
        // Uses the full icon size, not the badge-reduced one: size 100 at 80 percent gives an
        // 80-pixel drawable.
        drawableSize = settings.getIconSize() * settings.getIconScalePercent() / 100;
        // Baseline a quarter of the icon size below the icon square, at 125 for size 100.
        labelBaselineY = settings.getIconSize() * 1.25f;

        ringCenterX = settings.getIconSize() / 2;
        ringCenterY = settings.getIconSize() / 2;

        innerInset = strokeUnit * 2;
        outerInset = strokeUnit * 3;
        // For size 100 and strokeUnit 2, outerInset is 6 and ringRadius is 44, the same radius as
        // the third arc set in drawRing.
        ringRadius = settings.getIconSize() / 2 - outerInset;

        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(DeviceUtils.getScaledTextSize(context, 12f, settings.getTextSizeScale()));
        labelPaint.setColor(Color.WHITE);
        labelPaint.setStrokeWidth(5);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        // getType must be non-null here. The folder branch fills the slot fields and the other
        // branch fills only icon; neither clears fields left by an earlier setup run.
        if (item != null && item.getType().equals(Constants.TYPE_FOLDER)) {
            this.subItems = item.getSubItems();
            if (subItems != null) {
                // For iconSize 85 and folder percent 100: totIconSize 85, subIconRadius 25,
                // subIconSize 32. When subItems is null these keep their earlier values, which are
                // 0 on the first setup.
                int totIconSize = (iconSize * settings.getFolderIconPercent()) / 100;
                subIconRadius = (totIconSize * 30) / 100;
                subIconSize = (totIconSize * 38) / 100;
                loadSubIcons(context);
            }
        } else if (item != null) {
            icon = loadIcon(context, item);
        }
    }

    @Override
    public void setIcon(Drawable icon) {
        // For a folder this replaces slot 0, the first sub-icon.
        this.icon = icon;
        invalidate();
    }

    @Override
    public void update(IconConfig updatedSettings, AppItem updatedItem) {
        // Fields are assigned before bindIconView and setup, so both of them and later draws see
        // the new item and config. updatedItem must be non-null because its getters are called
        // directly.
        this.settings = updatedSettings;
        this.item = updatedItem;
        DeviceUtils.bindIconView(this, updatedItem.getLabel(), updatedItem.getActivityName(), updatedItem.getPackageName(), updatedItem.getExtra(), updatedItem.getType(), updatedItem.getTag(), updatedItem.getSubItems(), updatedSettings);
        setup(updatedItem, updatedSettings);
        invalidate();
    }

    @Override
    public void setLabel(String label) {
        // Stored as given; drawLabel replaces it with its ellipsized form on the first draw.
        labelText = label;
        invalidate();
    }

    @Override
    public void setSubItems(List<AppItem> subItems) {
        // A null list is ignored and the old sub-items stay. Sub-icon size and radius are not
        // recomputed here; they come from setup's folder branch, and sub-icons are drawn only
        // while item is a folder.
        if (subItems != null) {
            this.subItems = subItems;
            loadSubIcons(context);
            invalidate();
        }
    }

    @Override
    public boolean hasAllIcons() {
        // Slots follow list positions, and loadSubIcons skips items with a null label and leaves
        // that slot as it was, so such a slot can stay null and make this return false. A 3-item
        // list needs icon, icon1 and icon2; an empty or null list returns false.
        if (item != null && item.getType().equals(Constants.TYPE_FOLDER)) {
            if (subItems != null) {
                if (subItems.size() >= 4) {
                    return !(icon == null || icon1 == null || icon2 == null || icon3 == null);
                } else if (subItems.size() == 3) {
                    return !(icon == null || icon1 == null || icon2 == null);
                } else if (subItems.size() == 2) {
                    return !(icon == null || icon1 == null);
                } else if (subItems.size() == 1) {
                    return !(icon == null);
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return !(icon == null);
        }
    }

    @Override
    public void setBadgeCount(int badgeCount) {
        // Any nonzero value, negatives included, makes drawBadge draw.
        this.badgeCount = badgeCount;
        invalidate();
    }

    @Override
    public int getIconBadgeCount() {
        return badgeCount;
    }

    /**
     * Draw order sets stacking, with the badge last and on top. drawBadge draws its count at the
     * badge size, then sets labelPaint back to the label size.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawRing(canvas);

        drawIcons(canvas);

        drawLabel(canvas);

        drawBadge(canvas);
    }

    private void drawRing(Canvas canvas) {
        // First set, at inset strokeUnit with a half-unit stroke. drawArc angles are degrees
        // clockwise from the positive x axis, so 240 to 300 is centered on the top, and the four
        // 60-degree arcs are centered on top, right, bottom and left.
        paint.setStrokeWidth(strokeUnit/2);
        paint.setStyle(Paint.Style.STROKE);
        // parseColor throws IllegalArgumentException unless the theme color string, after the
        // added '#', is a valid color such as six hex digits.
        paint.setColor(Color.parseColor(("#" + settings.getThemeColor())));
        arcRect.set(strokeUnit, strokeUnit, settings.getIconSize() - strokeUnit, settings.getIconSize() - strokeUnit);
        canvas.drawArc(arcRect, 240f, 60f, false, paint);
        canvas.drawArc(arcRect, -30f, 60f, false, paint);
        canvas.drawArc(arcRect, 60f, 60f, false, paint);
        canvas.drawArc(arcRect, 150f, 60f, false, paint);

        // Second, thinner set at innerInset: the 80-degree arcs starting at 275, 5, 95 and 185 are
        // centered on the four diagonals.
        paint.setStrokeWidth(strokeUnit/5);
        arcRect.set(innerInset, innerInset, settings.getIconSize() - innerInset, settings.getIconSize() - innerInset);
        canvas.drawArc(arcRect, 275f, 80f, false, paint);
        canvas.drawArc(arcRect, 5f, 80f, false, paint);
        canvas.drawArc(arcRect, 95f, 80f, false, paint);
        canvas.drawArc(arcRect, 185f, 80f, false, paint);

        // Third set at outerInset, again centered on top, right, bottom and left. For strokeUnit 2
        // the width is 2 - 2/4 = 2 - 0 = 2.
        paint.setStrokeWidth(strokeUnit - (strokeUnit/4));
        arcRect.set(outerInset, outerInset, settings.getIconSize() - outerInset, settings.getIconSize() - outerInset);
        canvas.drawArc(arcRect, 250f, 40f, false, paint);
        canvas.drawArc(arcRect, -20f, 40f, false, paint);
        canvas.drawArc(arcRect, 70f, 40f, false, paint);
        canvas.drawArc(arcRect, 160f, 40f, false, paint);

        // Four filled triangles pointing inward from the ring at top, right, bottom and left (angles in radians)
        path.reset();
        // Paint keeps the theme color from the arcs. Each triangle has two base points on the
        // ringRadius circle just either side of its axis and a tip strokeUnit*6 toward the center;
        // with center 50, ringRadius 44 and strokeUnit 2 the top tip is (50, 18). A filled path is
        // closed implicitly, so the path needs no close call.
        paint.setStyle(Paint.Style.FILL);
        angle = 4.625122517784973;
        path.moveTo((float) (ringCenterX+ringRadius*Math.cos(angle)), (float)(ringCenterY+ringRadius*Math.sin(angle)));
        path.lineTo(ringCenterX, (ringCenterY-ringRadius)+strokeUnit*6);
        angle = 4.799655442984406;
        path.lineTo((float) (ringCenterX+ringRadius*Math.cos(angle)), (float)(ringCenterY+ringRadius*Math.sin(angle)));
        canvas.drawPath(path, paint);

        path.reset();
        paint.setStyle(Paint.Style.FILL);
        angle = -0.08726646259971647;
        path.moveTo((float) (ringCenterX+ringRadius*Math.cos(angle)), (float)(ringCenterY+ringRadius*Math.sin(angle)));
        path.lineTo((ringCenterX+ringRadius)-strokeUnit*6, ringCenterY);
        angle = 0.08726646259971647;
        path.lineTo((float) (ringCenterX+ringRadius*Math.cos(angle)), (float)(ringCenterY+ringRadius*Math.sin(angle)));
        canvas.drawPath(path, paint);

        path.reset();
        paint.setStyle(Paint.Style.FILL);
        angle = 1.4835298641951802;
        path.moveTo((float) (ringCenterX+ringRadius*Math.cos(angle)), (float)(ringCenterY+ringRadius*Math.sin(angle)));
        path.lineTo(ringCenterX, (ringCenterY+ringRadius)-strokeUnit*6);
        angle = 1.6580627893946132;
        path.lineTo((float) (ringCenterX+ringRadius*Math.cos(angle)), (float)(ringCenterY+ringRadius*Math.sin(angle)));
        canvas.drawPath(path, paint);

        path.reset();
        paint.setStyle(Paint.Style.FILL);
        angle = 3.0543261909900763;
        path.moveTo((float) (ringCenterX+ringRadius*Math.cos(angle)), (float)(ringCenterY+ringRadius*Math.sin(angle)));
        path.lineTo((ringCenterX-ringRadius)+strokeUnit*6, ringCenterY);
        angle = 3.2288591161895095;
        path.lineTo((float) (ringCenterX+ringRadius*Math.cos(angle)), (float)(ringCenterY+ringRadius*Math.sin(angle)));
        canvas.drawPath(path, paint);
    }

    private void drawIcons(Canvas canvas) {
        // A null-label item is skipped without shifting later ones, so each slot stays tied to its
        // list index. The else-if chain ignores indices past 3.
        if (item != null && item.getType().equals(Constants.TYPE_FOLDER)) {
            if (subItems != null) {
                for (int i = 0; i < subItems.size(); i++) {
                    if(subItems.get(i).getLabel() != null) {
                        if (i == 4) break;
                        else if (i == 0) {
                            // drawSubIcon takes x from sin and y from cos. Here sin and cos are
                            // both about -0.71, so slot 0 sits up and left; the next three angles
                            // put slot 1 up-right, slot 2 down-left and slot 3 down-right.
                            angle = 3.9269908169872414;
                            drawSubIcon(canvas, icon);
                        } else if (i == 1) {
                            angle = 2.356194490192345;
                            drawSubIcon(canvas, icon1);
                        } else if (i == 2) {
                            angle = -0.7853981633974483;
                            drawSubIcon(canvas, icon2);
                        } else if (i == 3) {
                            angle = 0.7853981633974483;
                            drawSubIcon(canvas, icon3);
                        }
                    }
                }
            }
        } else {
            if (icon != null) {
                // Centers the drawable in the full icon square; for center 50 and drawableSize 80
                // the bounds run from 10 to 90 on both axes.
                icon.setBounds(iconCenterX - drawableSize / 2, iconCenterY - drawableSize / 2, iconCenterX + drawableSize / 2, iconCenterY + drawableSize / 2);
                icon.draw(canvas);
            }
        }
    }

    private void drawSubIcon(Canvas canvas, Drawable drawable) {
        if (drawable != null) {
            // These locals shadow the fields. For subIconRadius 25 at slot 0 each axis gives
            // (int)(50 - 17.68) = 32, so with subIconSize 32 the bounds are 16 to 48; a null
            // drawable leaves its slot empty.
            final int iconCenterX = (int) (this.iconCenterX + subIconRadius * Math.sin(angle));
            final int iconCenterY = (int) (this.iconCenterY + subIconRadius * Math.cos(angle));
            drawable.setBounds(iconCenterX - subIconSize / 2, iconCenterY - subIconSize / 2, iconCenterX + subIconSize / 2, iconCenterY + subIconSize / 2);
            drawable.draw(canvas);
        }
    }

    private void drawLabel(Canvas canvas) {
        // The path spans the full icon width at the baseline, and center alignment places the text
        // at the path's midpoint.
        if (settings.isLabelVisible() && labelText != null) {
            path.reset();
            path.moveTo(0, labelBaselineY);
            path.lineTo(settings.getIconSize(), labelBaselineY);

            // Truncates to the icon width with a trailing ellipsis and stores the result back, so
            // later draws start from the shortened text.
            labelText = (String) TextUtils.ellipsize(labelText, labelPaint, settings.getIconSize(), TextUtils.TruncateAt.END);

            canvas.drawTextOnPath(labelText, path, 0, 0, labelPaint);
        }
    }

    private void drawBadge(Canvas canvas) {
        // With frameX and frameY at 8, iconSize 85 and badgeRadius 15, the circle is centered at
        // (86, 15) with radius 15.
        if (badgeCount != 0) {
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(frameX + iconSize - badgeRadius / 2, frameY + badgeRadius / 2, badgeRadius, paint);

            // labelPaint is shared with drawLabel, so its size is saved here and restored after
            // the count is drawn. The badge uses a 9-point base size with scale 0.
            float labelSize = labelPaint.getTextSize();
            labelPaint.setTextSize(DeviceUtils.getScaledTextSize(context, 9f, 0));
            path.reset();
            // The text path runs from 1.5 radii left of the frame's right edge to one radius past
            // it, 0.85 radii below the top. Center alignment puts the text at its midpoint, and
            // the -5 offset moves it 5 pixels left, to about (84.25, 20.75) in the example.
            path.moveTo(frameX + iconSize - (badgeRadius*1.5f), frameY + (badgeRadius*0.85f));
            path.lineTo(frameX + iconSize + badgeRadius, frameY + (badgeRadius*0.85f));

            String badgeText = (String) TextUtils.ellipsize(String.valueOf(badgeCount), labelPaint, settings.getIconSize(), TextUtils.TruncateAt.END);
            canvas.drawTextOnPath(badgeText, path, -5, 0, labelPaint);
            labelPaint.setTextSize(labelSize);
        }
    }

    // Prefers a cached drawable for the item, otherwise loads the app icon
    private Drawable loadIcon(Context context, AppItem item) {
        if(Constants.iconCache != null && Constants.iconCache.get(item.getIconKey()) != null) {
            return Constants.iconCache.get(item.getIconKey());
        }
        return DeviceUtils.loadAppIcon(context, item.getPackageName(), item.getActivityName(), null, null);
    }

    private void loadSubIcons(Context context) {
        // Uses the same slot rules as drawIcons: the list index picks the field, null labels are
        // skipped, and only indices 0 to 3 load. subItems must be non-null, and both callers check
        // this.
        for (int i = 0; i < subItems.size(); i++) {
            if(subItems.get(i).getLabel() != null) {
                if (i == 4) break;
                else if (i == 0) icon = loadIcon(context, subItems.get(i));
                else if (i == 1) icon1 = loadIcon(context, subItems.get(i));
                else if (i == 2) icon2 = loadIcon(context, subItems.get(i));
                else if (i == 3) icon3 = loadIcon(context, subItems.get(i));
            }
        }
    }
}
