/*
 * Sets the contract a theme page fulfils. The launcher asks it, through these abstract methods,
 * for its layouts, colours, sizes and feature switches, and hands it a ScreenInfo. The launcher
 * also tells it when it becomes visible, when the pager moves and when back is pressed. The only
 * logic of its own is fixing pageIndex once.
 */
package com.alvaria.beautifullauncher.utils;

import android.widget.RelativeLayout;

/**
 * A theme page of the launcher: it builds its screens into the layouts it is given and says how
 * the launcher around it is set up. pageIndex is the main pager page it lives on.
 */
public abstract class LauncherPageBase {
    /**
     * This runs inside the base constructor, before any subclass field initializer or constructor
     * body. getPageIndex must therefore return its number without relying on subclass state. The
     * value is read once and kept for the page's life.
     */
    protected final int pageIndex = getPageIndex();

    public abstract void onBackPressed();

    public abstract RelativeLayout buildPage(RelativeLayout parent);

    public abstract RelativeLayout buildPagerLayout(RelativeLayout base);

    public abstract void setScreenInfo(ScreenInfo info);

    public abstract void onPageVisible();

    public abstract void onPageChanged(int position);

    public abstract int getDefaultTab();

    public abstract String getAppPackage();

    public abstract String getBackgroundImagePath();

    public abstract String getAppListType();

    public abstract String getThemeColor();

    public abstract String getAccentColor();

    public abstract String getLabelColor();

    public abstract String getFontPath();

    public abstract String getSubtitle();

    public abstract boolean isLandscapeOnly();

    public abstract boolean isShowClock();

    public abstract boolean isShowSearch();

    public abstract boolean isAnimated();

    public abstract boolean isTransparentBar();

    public abstract int getPageIndex();

    public abstract int getMaxPercent();

    public abstract int getColumnCount();

    public abstract int getColumnSpan();

    public abstract int getWidthPercent();

    public abstract int getHeightPercent();

    public abstract int getTextSizePercent();

    public abstract int getIconSizePercent();

    public abstract int getTitleSize();

    public abstract int getSubtitleSize();

    public abstract int getPaddingUnit();

    public abstract int getStatusBarHeight();

    public abstract boolean isSwipeEnabled();

    public abstract boolean isScrollable();

    public abstract boolean hasFooter();

    public abstract boolean showStatusBar();

    public abstract boolean isSearchEnabled();

    public abstract int getLayoutType();

    public abstract RelativeLayout createHeaderLayer(RelativeLayout parentLayout);

    public abstract RelativeLayout createFooterLayer(RelativeLayout parentLayout);

    public abstract int getTextColor();
}
