/*
 * Bundles the screen measurements, styling and shared view holders a theme page builds with into
 * one object that is made once and passed around. Every field is final and set only in the
 * constructor, so the values a page reads cannot change under it; only the holders' own state can.
 */
package com.alvaria.beautifullauncher.utils;

import android.content.Context;
import android.graphics.Typeface;

import androidx.viewpager.widget.ViewPager;

import com.alvaria.beautifullauncher.music.MusicViews;
import com.alvaria.beautifullauncher.notes.NotesViews;
import com.alvaria.beautifullauncher.quotes.QuotesViews;

/**
 * What the theme page builds with: the screen size and padding, its font and colours (hex digits
 * without '#'), the icon shape, the main pager, and the view holders shared by its screens.
 */
public class ScreenInfo {
    private final int screenWidth, screenHeight, padding, textEffect;
    private final Typeface font;
    private final String themeColor, textColor, iconShape;
    private final ViewPager pager;
    private final MusicViews musicViews;
    private final NotesViews notesViews;
    private final QuotesViews quotesViews;

    /**
     * The context is used only to make the music, notes and quotes holders. Every screen given
     * this instance therefore shares the same three holders, and each new ScreenInfo brings new
     * ones.
     */
    public ScreenInfo(Context context, int screenWidth, int screenHeight, int padding, Typeface font, String themeColor,
                      String textColor, int textEffect, String iconShape, ViewPager pager) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.padding = padding;
        this.font = font;
        this.themeColor = themeColor;
        this.textColor = textColor;
        this.textEffect = textEffect;
        this.iconShape = iconShape;
        // The pager is kept as given, not created here, so a page that calls getPager acts on the
        // caller's pager.
        this.pager = pager;
        musicViews = new MusicViews(context);
        notesViews = new NotesViews(context);
        quotesViews = new QuotesViews(context);
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getPadding() {
        return padding;
    }

    public Typeface getFont() {
        return font;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public String getTextColor() {
        return textColor;
    }

    /** 0 for plain text, 1 for text with a shadow. */
    public int getTextEffect() {
        return textEffect;
    }

    public String getIconShape() {
        return iconShape;
    }

    public ViewPager getPager() {
        return pager;
    }

    public MusicViews getMusicViews() {
        return musicViews;
    }

    public NotesViews getNotesViews() {
        return notesViews;
    }

    public QuotesViews getQuotesViews() {
        return quotesViews;
    }
}
