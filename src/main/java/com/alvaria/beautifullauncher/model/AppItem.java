/*
 * Holds an app entry with its label, launch target and type. Equality is not overridden, so two
 * items for the same activity are different objects.
 */
package com.alvaria.beautifullauncher.model;

import java.util.List;

/**
 * An app (or folder of apps) as the launcher shows it: its label and the activity it starts.
 */
public class AppItem {
    private final String label;
    private final String packageName;
    private final String activityName;
    private final String type;
    private String extra;
    private String tag;
    private List<AppItem> subItems;

    public AppItem(String label, String packageName, String activityName, String type) {
        this.label = label;
        this.packageName = packageName;
        this.activityName = activityName;
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getType() {
        return type;
    }

    public String getExtra() {
        return extra;
    }

    public String getTag() {
        return tag;
    }

    public List<AppItem> getSubItems() {
        return subItems;
    }

    /**
     * Joins the package and the activity with "/": package a.b with activity a.b.Main gives
     * "a.b/a.b.Main".
     */
    public String getIconKey() {
        return packageName + "/" + activityName;
    }
}
