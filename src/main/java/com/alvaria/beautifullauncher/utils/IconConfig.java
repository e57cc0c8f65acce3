/*
 * Holds the drawing and placement settings of one app icon as mutable fields, filled through
 * setters before a view reads them. Several accessors share a field. getIconSize and getSize both
 * return width, and getIconScalePercent and getIconPercent both return iconSizePercent.
 * setTypeface and setLabelTypeface both write the one typeface that getLabelTypeface returns. No
 * value is checked or clamped, so a percent or alpha is passed on exactly as set.
 */
package com.alvaria.beautifullauncher.utils;

import android.graphics.Typeface;

/**
 * How one app icon is drawn and placed. Colours are hex digits without '#'; sizes are pixels and
 * percents. Each value has one field, whichever of its names a view reads it by.
 */
public class IconConfig {
    private int width, height, padding, positionX, positionY;
    /**
     * Percents start at 100, so an unset scale leaves a size as it is. density has no setter, so
     * getDensity always returns 0.
     */
    private int iconSizePercent = 100, textSizePercent = 100, labelSize, density;
    /**
     * These four have no setter, so their getters always return 100.
     */
    private int badgeSizePercent = 100, folderIconPercent = 100, strokePercent = 100, badgeScale = 100;
    private int iconAlpha, labelAlpha, backgroundAlpha, baseAlpha, textEffect;
    /**
     * Colours default to white hex digits and the shape defaults to the circle constant, so these
     * getters return a value before any setter runs. designStyle has no default and stays null
     * until set.
     */
    private String designStyle, textColor = "FFFFFF", themeColor = "FFFFFF", iconShape = Constants.ICON_SHAPE_CIRCLE;
    /**
     * getLabelTypeface returns null until one of the two typeface setters has run.
     */
    private Typeface typeface;
    /**
     * Starts empty rather than null, so a reader can loop over it before it is set. setLayoutRules
     * keeps the caller's array itself, so later changes to that array show through getLayoutRules.
     */
    private int[] layoutRules = new int[0];
    /**
     * labelVisible starts true and has no setter, so isLabelVisible always returns true. The other
     * flags start false.
     */
    private boolean shadowEnabled, clickEnabled, longClickEnabled, themeEnabled, labelVisible = true;

    public void setWidth(int width) { this.width = width; }
    public int getIconSize() { return width; }
    public int getSize() { return width; }
    public void setHeight(int height) { this.height = height; }
    public int getHeight() { return height; }
    public void setDesignStyle(String designStyle) { this.designStyle = designStyle; }
    public void setPadding(int padding) { this.padding = padding; }
    public void setIconSizePercent(int percent) { this.iconSizePercent = percent; }
    public int getIconScalePercent() { return iconSizePercent; }
    public int getIconPercent() { return iconSizePercent; }
    public void setTextSizePercent(int percent) { this.textSizePercent = percent; }
    public int getTextSizeScale() { return textSizePercent; }
    public void setIconAlpha(int alpha) { this.iconAlpha = alpha; }
    public void setLabelAlpha(int alpha) { this.labelAlpha = alpha; }
    public void setBackgroundAlpha(int alpha) { this.backgroundAlpha = alpha; }
    public void setBaseAlpha(int alpha) { this.baseAlpha = alpha; }
    public void setTextEffect(int textEffect) { this.textEffect = textEffect; }
    public void setTextColor(String textColor) { this.textColor = textColor; }
    public String getColorHex() { return textColor; }
    public void setTypeface(Typeface typeface) { this.typeface = typeface; }
    public void setLabelTypeface(Typeface typeface) { this.typeface = typeface; }
    public Typeface getLabelTypeface() { return typeface; }
    public void setLabelSize(int labelSize) { this.labelSize = labelSize; }
    public void setThemeColor(String themeColor) { this.themeColor = themeColor; }
    public String getThemeColor() { return themeColor; }
    public void setIconShape(String iconShape) { this.iconShape = iconShape; }
    public String getIconShape() { return iconShape; }
    public void setShadowEnabled(boolean enabled) { this.shadowEnabled = enabled; }
    public void setPositionX(int x) { this.positionX = x; }
    public int getPositionX() { return positionX; }
    public void setPositionY(int y) { this.positionY = y; }
    public int getPositionY() { return positionY; }
    public void setLayoutRules(int[] rules) { this.layoutRules = rules; }
    public int[] getLayoutRules() { return layoutRules; }
    public void setClickEnabled(boolean enabled) { this.clickEnabled = enabled; }
    public boolean isClickEnabled() { return clickEnabled; }
    public void setLongClickEnabled(boolean enabled) { this.longClickEnabled = enabled; }
    public boolean isLongClickEnabled() { return longClickEnabled; }
    public void setThemeEnabled(boolean enabled) { this.themeEnabled = enabled; }
    public boolean isLabelVisible() { return labelVisible; }
    public int getDensity() { return density; }
    public int getBadgeSizePercent() { return badgeSizePercent; }
    public int getFolderIconPercent() { return folderIconPercent; }
    public int getStrokePercent() { return strokePercent; }
    public int getBadgeScale() { return badgeScale; }
}
