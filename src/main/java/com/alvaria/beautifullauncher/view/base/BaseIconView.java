/*
 * Declares what every shaped app-icon view must support: an AppItem and IconConfig pushed in
 * through update, separate setters for the icon drawable, label, sub-items and badge count, and
 * queries for the badge count and for whether all icons are present. It holds no state and does no
 * drawing itself.
 */
package com.alvaria.beautifullauncher.view.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alvaria.beautifullauncher.model.AppItem;
import com.alvaria.beautifullauncher.utils.IconConfig;

import java.util.List;

/**
 * An app icon view of one shape, bound to an AppItem and drawn from an IconConfig.
 */
public abstract class BaseIconView extends View {
    public BaseIconView(Context context) {
        super(context);
    }

    public abstract void setIcon(Drawable icon);

    public abstract void update(IconConfig settings, AppItem item);

    public abstract void setLabel(String label);

    public abstract void setSubItems(List<AppItem> subItems);

    public abstract boolean hasAllIcons();

    public abstract void setBadgeCount(int badgeCount);

    public abstract int getIconBadgeCount();
}
