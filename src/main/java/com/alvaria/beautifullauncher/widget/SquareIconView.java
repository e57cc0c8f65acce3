/*
 * Draws one launcher icon cell as a custom Android view: a filled frame with three cut corners,
 * tinted with the theme color and outlined in white, then a single app drawable or up to four
 * folder sub-icons placed diagonally around the center, then an optional label below and a red
 * count badge near the frame's top-right. setup derives every size from IconConfig and loads the
 * drawables, running from the constructor and again from update. Setters store a value and call
 * invalidate so onDraw repaints from the fields. Folder slots map list positions 0 to 3 onto icon,
 * icon1, icon2 and icon3, and hasAllIcons checks them against the list size.
 */
package com.alvaria.beautifullauncher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.alvaria.beautifullauncher.model.AppItem;
import com.alvaria.beautifullauncher.view.base.BaseIconView;
import com.alvaria.beautifullauncher.utils.Constants;
import com.alvaria.beautifullauncher.utils.DeviceUtils;
import com.alvaria.beautifullauncher.utils.IconConfig;

import java.util.List;

public class SquareIconView extends BaseIconView {

    private final Context context;

    private IconConfig settings;
    private AppItem item;
    private Drawable icon;
    private Drawable icon1;
    private Drawable icon2;
    private Drawable icon3;
    private List<AppItem> subItems;

    /**
     * Pixel layout from setup. The frame is the icon square shrunk by badgeRadius and centered in
     * it, and drawableSize sizes a non-folder icon from the full square.
     */
    private int centerX, centerY, frameX, frameY, frameWidth, frameHeight, drawableSize;
    private TextPaint labelPaint;
    private String labelText;
    private float labelBaselineY;
    /**
     * cornerRadius is how far each clipped corner is cut back along both edges, and strokeWidth is
     * the width of the white outline.
     */
    private int badgeRadius, cornerRadius, strokeWidth;
    private int subIconRadius, subIconSize;
    private double angle = 0;
    private int badgeCount = 0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public SquareIconView(Context context, AppItem item, IconConfig settings) {
        super(context);
        this.context = context;
        this.settings = settings;
        this.item = item;
        setup(item, settings);
    }

    private void setup(AppItem item, IconConfig settings) {
        centerX = centerY = settings.getIconSize() / 2;
        // With icon size 100 and badge percent 100: badgeRadius 15, frameWidth and frameHeight 85,
        // frameX = frameY = 50 - 42 = 8, cornerRadius 8, strokeWidth (85/10)/4 = 2.
        badgeRadius = 15 * (settings.getIconSize() * settings.getBadgeSizePercent() / 100) / 100;
        frameWidth = settings.getIconSize() - badgeRadius;
        frameHeight = settings.getIconSize() - badgeRadius;
        frameX = centerX - frameWidth / 2;
        frameY = centerY - frameHeight / 2;
        cornerRadius = frameWidth / 10;
        // Integer division rounds this to 0 when frameWidth is under 40, which Paint draws as a
        // hairline.
        strokeWidth = (frameWidth/10)/4;
        drawableSize = settings.getIconSize() * settings.getIconScalePercent() / 100;
        labelBaselineY = settings.getIconSize() * 1.25f;

        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(DeviceUtils.getScaledTextSize(context, 12f, settings.getTextSizeScale()));
        labelPaint.setColor(Color.WHITE);
        labelPaint.setStrokeWidth(5);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        // getType must be non-null. Fields set by an earlier setup run are not cleared by either
        // branch.
        if (item != null && item.getType().equals(Constants.TYPE_FOLDER)) {
            this.subItems = item.getSubItems();
            if (subItems != null) {
                // For frameWidth 85 and folder percent 100, sub-icons get radius 25 and size 32;
                // with no sub-items these keep earlier values, 0 at first.
                int totIconSize = (frameWidth * settings.getFolderIconPercent()) / 100;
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
        // Fields are assigned first so bindIconView, setup and later draws see the new values.
        // updatedItem must be non-null.
        this.settings = updatedSettings;
        this.item = updatedItem;
        DeviceUtils.bindIconView(this, updatedItem.getLabel(), updatedItem.getActivityName(), updatedItem.getPackageName(), updatedItem.getExtra(), updatedItem.getType(), updatedItem.getTag(), updatedItem.getSubItems(), updatedSettings);
        setup(updatedItem, updatedSettings);
        invalidate();
    }

    @Override
    public void setLabel(String label) {
        // Kept until drawLabel stores its ellipsized form.
        labelText = label;
        invalidate();
    }

    @Override
    public void setSubItems(List<AppItem> subItems) {
        // A null list is ignored. Sub-icon size and radius stay as setup last computed them.
        if (subItems != null) {
            this.subItems = subItems;
            loadSubIcons(context);
            invalidate();
        }
    }

    @Override
    public boolean hasAllIcons() {
        // Slots follow list positions, and a null-label item leaves its slot unloaded, which can
        // make this return false. An empty or null folder list returns false.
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
     * Draw order sets stacking. drawBadge draws its count at the badge size, then sets labelPaint
     * back to the label size.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawFrame(canvas);

        drawIcons(canvas);

        drawLabel(canvas);

        drawBadge(canvas);
    }

    // Frame with the top-right, bottom-right and bottom-left corners cut off
    private void drawFrame(Canvas canvas) {
        // An opaque blue fill goes down first, so the translucent theme tint drawn over it blends
        // with blue instead of with what lies behind the view.
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);
        path.reset();
        path.moveTo(frameX, frameY);
        path.lineTo(frameX + frameWidth - cornerRadius, frameY);
        path.lineTo(frameX + frameWidth, frameY + cornerRadius);
        path.lineTo(frameX + frameWidth, frameY + frameHeight - cornerRadius);
        path.lineTo(frameX + frameWidth - cornerRadius, frameY + frameHeight);
        path.lineTo(frameX + cornerRadius, frameY + frameHeight);
        path.lineTo(frameX, frameY + frameHeight - cornerRadius);
        path.close();
        canvas.drawPath(path, paint);
        // The added '30' hex pair becomes the alpha byte when the theme color has six hex digits,
        // giving an #AARRGGBB tint; parseColor throws IllegalArgumentException on strings it
        // cannot parse.
        paint.setColor(Color.parseColor(("#30" + settings.getThemeColor())));
        canvas.drawPath(path, paint);

        // Strokes the same path in white on top of the fill. The stroke is centered on the path,
        // so half of it falls outside the frame.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawPath(path, paint);

        // Paint is still a white stroke, so this draws a small ring cornerRadius in from the sharp
        // top-left corner, at (16, 16) in the example.
        canvas.drawCircle(frameX + cornerRadius, frameY + cornerRadius, 1, paint);
    }

    private void drawIcons(Canvas canvas) {
        // A null-label item is skipped without shifting later items, so each slot stays tied to
        // its list index; indices past 3 are ignored.
        if (item != null && item.getType().equals(Constants.TYPE_FOLDER)) {
            if (subItems != null) {
                for (int i = 0; i < subItems.size(); i++) {
                    if (subItems.get(i).getLabel() != null) {
                    if (i == 4) break;
                    else if (i == 0) {
                        // x comes from sin and y from cos, so slot 0 lands up-left, slot 1
                        // up-right, slot 2 down-left and slot 3 down-right of center.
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
                // Centered in the full icon square, from 10 to 90 on both axes for center 50 and
                // drawableSize 80.
                icon.setBounds(centerX - drawableSize / 2, centerY - drawableSize / 2, centerX + drawableSize / 2, centerY + drawableSize / 2);
                icon.draw(canvas);
            }
        }
    }

    private void drawSubIcon(Canvas canvas, Drawable drawable) {
        if (drawable != null) {
            // For subIconRadius 25 at slot 0 each axis gives (int)(50 - 17.68) = 32, so bounds run
            // 16 to 48 for size 32.
            final int iconCenterX = (int) (this.centerX + subIconRadius * Math.sin(angle));
            final int iconCenterY = (int) (this.centerY + subIconRadius * Math.cos(angle));
            drawable.setBounds(iconCenterX - subIconSize / 2, iconCenterY - subIconSize / 2, iconCenterX + subIconSize / 2, iconCenterY + subIconSize / 2);
            drawable.draw(canvas);
        }
    }

    private void drawLabel(Canvas canvas) {
        if (settings.isLabelVisible() && labelText != null) {
            path.reset();
            path.moveTo(0, labelBaselineY);
            path.lineTo(settings.getIconSize(), labelBaselineY);

            // Stores the truncated text back, so the full label is lost after the first draw.
            labelText = (String) TextUtils.ellipsize(labelText, labelPaint, settings.getIconSize(), TextUtils.TruncateAt.END);

            canvas.drawTextOnPath(labelText, path, 0, 0, labelPaint);
        }
    }

    private void drawBadge(Canvas canvas) {
        if (badgeCount != 0) {
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.FILL);
            // With frameX and frameY at 8, frameWidth 85 and badgeRadius 15, the circle is
            // centered at (86, 15).
            canvas.drawCircle(frameX + frameWidth - badgeRadius / 2, frameY + badgeRadius / 2, badgeRadius, paint);

            // labelPaint is shared with drawLabel, so its size is saved here and restored after
            // the count is drawn.
            float labelSize = labelPaint.getTextSize();
            labelPaint.setTextSize(DeviceUtils.getScaledTextSize(context, 9f, 0));
            path.reset();
            // Center alignment places the count at the path's midpoint, shifted 5 pixels left by
            // the offset: about (84.25, 20.75) in the example.
            path.moveTo(frameX + frameWidth - (badgeRadius*1.5f), frameY + (badgeRadius*0.85f));
            path.lineTo(frameX + frameWidth + badgeRadius, frameY + (badgeRadius*0.85f));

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
        // List index picks the field, null labels are skipped, and only indices 0 to 3 load; both
        // callers ensure subItems is non-null.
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
