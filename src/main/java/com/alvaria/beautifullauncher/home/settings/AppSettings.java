/*
 * Static tab state shared across the launcher, reset only when the process restarts.
 */
package com.alvaria.beautifullauncher.home.settings;

/**
 * Which tab is on: at most one of the home page's tab flags, and the quotes (0) or notes (1) page.
 */
public class AppSettings {
    public static boolean musicTabSelected;
    public static boolean dialerTabSelected;
    public static boolean weatherTabSelected;
    public static int selectedPagerTab;
}
