/*
 * Builds a launcher home page entirely from views created in code. buildPage stacks the fixed
 * parts on rootLayout in z order: the top squares, the side memory and brightness gauges with +/-
 * buttons, the analog clock, the bottom menu and the weather gauge. It then calls loadHomeApps,
 * which adds the app carousel, music and dialer panels either at once from the cached
 * Constants.homeApps or after an AsyncTask fills that cache. The three menu tabs, the back key and
 * the settings icon share the panel fields and the AppSettings tab flags, and they move between
 * centre panels through switchPanels. buildPagerLayout builds a separate two-page pager of quotes
 * and notes fragments, which read the static screenInfo, so setScreenInfo must run before any page
 * or fragment is built.
 */
package com.alvaria.beautifullauncher.home;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.alvaria.beautifullauncher.Launcher;
import com.alvaria.beautifullauncher.R;
import com.alvaria.beautifullauncher.model.AppItem;
import com.alvaria.beautifullauncher.apps.SongLoader;
import com.alvaria.beautifullauncher.clock.analog.ClockFaceView;
import com.alvaria.beautifullauncher.clock.analog.ClockHandView;
import com.alvaria.beautifullauncher.customkeyboard.CustomKeyboard;
import com.alvaria.beautifullauncher.customkeyboard.CustomKeyboardView1;
import com.alvaria.beautifullauncher.customkeyboard.CustomKeyboardView2;
import com.alvaria.beautifullauncher.data.SongStore;
import com.alvaria.beautifullauncher.rings.ArcDialView;
import com.alvaria.beautifullauncher.rings.CircleOutlineView;
import com.alvaria.beautifullauncher.rings.DoubleCircleView;
import com.alvaria.beautifullauncher.home.settings.AppSettings;
import com.alvaria.beautifullauncher.widget.AppsTabView;
import com.alvaria.beautifullauncher.widget.BatteryView;
import com.alvaria.beautifullauncher.widget.BorderFrameView;
import com.alvaria.beautifullauncher.widget.BrightnessGauge;
import com.alvaria.beautifullauncher.widget.CalendarWidget;
import com.alvaria.beautifullauncher.widget.ChevronStackView;
import com.alvaria.beautifullauncher.widget.CircleProgressView;
import com.alvaria.beautifullauncher.widget.ClockDialView;
import com.alvaria.beautifullauncher.widget.ClockView;
import com.alvaria.beautifullauncher.widget.DialerIconView;
import com.alvaria.beautifullauncher.widget.MemoryGaugeView;
import com.alvaria.beautifullauncher.widget.MusicIconView;
import com.alvaria.beautifullauncher.widget.NextLabelView;
import com.alvaria.beautifullauncher.widget.NotesIconView;
import com.alvaria.beautifullauncher.widget.NotesLabelView;
import com.alvaria.beautifullauncher.widget.OutlinePathView;
import com.alvaria.beautifullauncher.widget.PagingViewPager;
import com.alvaria.beautifullauncher.widget.PreviousLabelView;
import com.alvaria.beautifullauncher.widget.QuickSettingsView;
import com.alvaria.beautifullauncher.widget.QuoteTextView;
import com.alvaria.beautifullauncher.widget.QuoteView;
import com.alvaria.beautifullauncher.widget.QuotesIconView;
import com.alvaria.beautifullauncher.widget.StrokePathView;
import com.alvaria.beautifullauncher.widget.SunIcon;
import com.alvaria.beautifullauncher.widget.TextPathView;
import com.alvaria.beautifullauncher.widget.TriangleDecorView;
import com.alvaria.beautifullauncher.widget.TriangleView;
import com.alvaria.beautifullauncher.widget.WeatherGauge;
import com.alvaria.beautifullauncher.widget.WeatherIcon;
import com.alvaria.beautifullauncher.notes.NoteItem;
import com.alvaria.beautifullauncher.utils.Constants;
import com.alvaria.beautifullauncher.utils.DeviceUtils;
import com.alvaria.beautifullauncher.utils.IconConfig;
import com.alvaria.beautifullauncher.utils.LauncherPageBase;
import com.alvaria.beautifullauncher.utils.ScreenInfo;

import java.util.ArrayList;
import java.util.List;

public class HomePage extends LauncherPageBase {
    /**
     * Static so the nested static QuotesFragment and NotesFragment can read it without an outer
     * instance; setScreenInfo writes it, so every HomePage and fragment sees the value from the
     * latest call.
     */
    private static ScreenInfo screenInfo;
    /**
     * Loaded in buildPage and read only while the music panel is built, to pick the starting tint
     * of the shuffle and repeat icons.
     */
    private SharedPreferences mPrefs;
    private RelativeLayout rootLayout;
    private final Context context;

    /**
     * musicPanel, dialerPanel and musicDial are assigned only inside addMainPanels, so they stay
     * null until the home apps are available; the tab handlers test dialerPanel for that before
     * touching any of the three.
     */
    private RelativeLayout musicPanel;
    private RelativeLayout dialerPanel;
    private RelativeLayout brightnessPanel;
    /**
     * Its image is swapped by the tab handlers and onBackPressed to reflect the current centre
     * panel, while its click handler decides what to open from which panel is visible.
     */
    private ImageView settingsIcon;
    private RelativeLayout bottomBar;
    private BrightnessGauge brightnessGauge;
    /**
     * Public and static, so each dialer build replaces it and the digit keys, the cancel icon and
     * the call button all act on the most recently built field. Text reaches it only through
     * keypad taps, because the field is disabled.
     */
    public static EditText mNumberEditText;
    private MusicIconView musicIcon;
    private DialerIconView dialerIcon;
    private WeatherIcon weatherIcon;
    private ClockDialView musicDial;
    /**
     * Whether this view is VISIBLE is how the tab handlers, the settings icon and onBackPressed
     * tell that the clock is the current centre panel.
     */
    private CircleOutlineView clockPanel;
    private MemoryGaugeView memoryGauge;
    private final Activity activity;
    /**
     * Working copy of the system brightness on the 0..255 scale. It is read once in
     * buildBrightnessControl and afterwards stepped by 25 in the button handlers, not re-read from
     * the system.
     */
    private int brightness;
    private WeatherGauge weatherPanel;

    /**
     * Only stores the two references; no view exists until buildPage runs. The activity is needed
     * for the window attributes, the call permission request, the clock hands and the app icons.
     */
    public HomePage(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Square side is a quarter of the width minus two paddings, the same formula buildBatteryView
     * uses, so the two top corner squares match; x and y are absolute offsets because nothing else
     * positions the view.
     */
    private RelativeLayout createQuickSettingsView(Context ctx, int w, int h, int x, int y, int pad, String color, Typeface font) {
        int labelSize = w / 4 - pad * 2;
        QuickSettingsView label = new QuickSettingsView(ctx, color, labelSize, labelSize, font);
        label.setLayoutParams(new RelativeLayout.LayoutParams(labelSize, labelSize));
        label.setBackgroundColor(Color.TRANSPARENT);
        label.setX(x);
        label.setY(y);
        Launcher.themedViews.registerQuickSettingsView(label);
        return label;
    }

    /**
     * Transparent spacer of w by h placed at y; used once as a child of the dialer panel.
     */
    private RelativeLayout createEmptyLayout(Context ctx, int w, int h, int y) {
        RelativeLayout layout = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        layout.setY(y);
        layout.setBackgroundColor(Color.TRANSPARENT);
        layout.setLayoutParams(params);
        return layout;
    }

    /**
     * Gathers the settings handed to DeviceUtils.createAppIcon for one icon. Size, position and
     * layout rules come from the arguments, a single alpha is reused for icon, label and
     * background, icon and text sizes stay at 100 percent, click, long click and theming are
     * switched on, and padding, font, text effect, theme colour and icon shape come from
     * screenInfo.
     */
    private IconConfig createIconConfig(int w, int h, int x, int y, int baseAlpha, int[] indices, int alpha) {
        IconConfig cfg = new IconConfig();
        cfg.setWidth(w);
        cfg.setHeight(h);
        cfg.setDesignStyle("ICON_DESIGN_NORMAL_STYLE");
        cfg.setPadding(screenInfo.getPadding());
        cfg.setIconSizePercent(100);
        cfg.setTextSizePercent(100);
        cfg.setIconAlpha(alpha);
        cfg.setLabelAlpha(alpha);
        cfg.setTextEffect(screenInfo.getTextEffect());
        cfg.setTextColor("FFFFFF");
        cfg.setTypeface(screenInfo.getFont());
        cfg.setBaseAlpha(baseAlpha);
        cfg.setThemeColor(screenInfo.getThemeColor());
        cfg.setIconShape(screenInfo.getIconShape());
        cfg.setShadowEnabled(false);
        cfg.setPositionX(x);
        cfg.setPositionY(y);
        cfg.setBackgroundAlpha(alpha);
        cfg.setLayoutRules(indices);
        cfg.setClickEnabled(true);
        cfg.setLongClickEnabled(true);
        cfg.setThemeEnabled(true);
        return cfg;
    }

    /**
     * Sizes follow a virtual tab width of w/2 + w/10. With w = 1080, h = 2000 and padding 10: tabW
     * = 648, the gauge is 182 by 700, y = 333 - 25 = 308 and x = -(324 + 32) = -356.
     */
    private RelativeLayout buildMemoryGauge(Context ctx, int w, int h, String color, Typeface font) {
        int tabW = w / 2 + w / 10;
        int gaugeW = tabW / 4 + screenInfo.getPadding() * 2;
        int gaugeH = h * 35 / 100;
        memoryGauge = new MemoryGaugeView(ctx, color, font, gaugeW, gaugeH);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(gaugeW, gaugeH);
        memoryGauge.setLayoutParams(params);
        // The rule is added after setLayoutParams; that still works because the view keeps this
        // same params object and reads its rules at layout time.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        memoryGauge.setY((h / 6) - (h / 80));
        // Set before any layout pass, so setX and setY act as offsets from where the rules place
        // the view; the negative x therefore moves the gauge left of the horizontal centre, and
        // buildBrightnessGauge uses the same magnitude to the right.
        memoryGauge.setX(-(tabW / 2) - tabW / 20);
        // Alpha byte 00 makes this colour fully transparent; the red bits have no visible effect.
        memoryGauge.setBackgroundColor(Color.parseColor("#00FF0000"));
        Launcher.themedViews.registerMemoryGauge(memoryGauge);
        return memoryGauge;
    }

    /**
     * Rebuilds the play, previous and next buttons inside holder layouts owned by
     * screenInfo.getMusicViews(). Each holder is emptied first, so a repeat build does not stack a
     * second set of children. With w = 1080 and h = 2000, play is 135 px square at y 800, and the
     * skip buttons are 90 px squares at y 900, shifted 270 px either side of centre, each with a
     * 54 px icon.
     */
    private void buildControlButtons(Context ctx, int w, int h, String color, int pad) {
        int btnSize = w / 8;
        screenInfo.getMusicViews().getPlayButtonView().removeAllViews();
        RelativeLayout playBtn = screenInfo.getMusicViews().getPlayButtonView();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btnSize, btnSize);
        playBtn.setLayoutParams(params);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        playBtn.setX(0);
        playBtn.setY(40.0F * h / 100.0F);
        playBtn.setBackgroundColor(Color.TRANSPARENT);
        DoubleCircleView circleBg = new DoubleCircleView(ctx, color, btnSize, btnSize);
        circleBg.setLayoutParams(new RelativeLayout.LayoutParams(btnSize, btnSize));
        circleBg.setBackgroundColor(Color.TRANSPARENT);
        playBtn.addView(circleBg);
        Launcher.themedViews.registerView(circleBg);
        ImageView playIcon = new ImageView(ctx);
        // The play icon fills three quarters of the ring, 101 px for a 135 px button, and
        // CENTER_IN_PARENT centres it.
        int iconSz = btnSize * 3 / 4;
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSz, iconSz);
        playIcon.setLayoutParams(iconParams);
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        playIcon.setImageResource(R.drawable.play);
        // Index 0 makes the icon the first child of the circle view, so any later child draws over
        // it.
        circleBg.addView(playIcon, 0);

        int skipSize = w / 12;
        screenInfo.getMusicViews().getPreviousButtonView().removeAllViews();
        RelativeLayout prevBtn = screenInfo.getMusicViews().getPreviousButtonView();
        RelativeLayout.LayoutParams prevParams = new RelativeLayout.LayoutParams(skipSize, skipSize);
        prevBtn.setLayoutParams(prevParams);
        prevParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Negative x of a quarter width against a CENTER_HORIZONTAL rule puts previous left of
        // centre; next uses the positive value below to mirror it.
        prevBtn.setX(-w * 25 / 100);
        prevBtn.setY(((float) h * 45) / 100);
        prevBtn.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout prevInner = new RelativeLayout(ctx);
        prevInner.setLayoutParams(new RelativeLayout.LayoutParams(skipSize, skipSize));
        prevInner.setBackgroundColor(Color.TRANSPARENT);
        prevBtn.addView(prevInner, 0);
        ImageView prevIcon = new ImageView(ctx);
        int prevIconSz = w / 20;
        RelativeLayout.LayoutParams prevIconParams = new RelativeLayout.LayoutParams(prevIconSz, prevIconSz);
        prevIcon.setLayoutParams(prevIconParams);
        prevIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        prevIcon.setImageResource(R.drawable.previous);
        prevInner.addView(prevIcon, 0);

        screenInfo.getMusicViews().getNextButtonView().removeAllViews();
        RelativeLayout nextBtn = screenInfo.getMusicViews().getNextButtonView();
        RelativeLayout.LayoutParams nextParams = new RelativeLayout.LayoutParams(skipSize, skipSize);
        nextBtn.setLayoutParams(nextParams);
        nextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        nextBtn.setX(w * 25 / 100);
        nextBtn.setY(((float) h * 45) / 100);
        nextBtn.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout nextInner = new RelativeLayout(ctx);
        nextInner.setLayoutParams(new RelativeLayout.LayoutParams(skipSize, skipSize));
        nextInner.setBackgroundColor(Color.TRANSPARENT);
        nextBtn.addView(nextInner, 0);
        ImageView nextIcon = new ImageView(ctx);
        RelativeLayout.LayoutParams nextIconParams = new RelativeLayout.LayoutParams(prevIconSz, prevIconSz);
        nextIcon.setLayoutParams(nextIconParams);
        nextIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        nextIcon.setImageResource(R.drawable.next);
        nextInner.addView(nextIcon, 0);
    }

    /**
     * The dial is 1026 by 700 with y = 315 for w = 1080 and h = 2000, and starts GONE until the
     * music tab reveals it; the field assignment is what the tab and back handlers later test and
     * animate.
     */
    private RelativeLayout buildMusicDial(Context ctx, int w, int h, String color, int pad) {
        int panelW = w - w / 20;
        int panelH = h * 35 / 100;
        musicDial = new ClockDialView(ctx, color, panelW, panelH);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(panelW, panelH);
        musicDial.setLayoutParams(params);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        musicDial.setY(panelH * 45 / 100);
        musicDial.setVisibility(View.GONE);
        musicDial.setBackgroundColor(Color.parseColor("#00FF0000"));
        Launcher.themedViews.registerView(musicDial);
        return musicDial;
    }

    /**
     * Assembles the music panel around the shared view group from screenInfo.getMusicViews(): it
     * lays out song title and artist, the playback times and seek bar, shuffle, repeat and
     * song-list buttons, and finally the transport buttons. Starts GONE and is shown together with
     * musicDial by the music tab.
     */
    private RelativeLayout buildMusicPanel(Context ctx, int w, int h, String color, int pad) {
        musicPanel = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(w, RelativeLayout.LayoutParams.MATCH_PARENT);
        musicPanel.setLayoutParams(panelParams);
        musicPanel.setVisibility(View.GONE);
        musicPanel.setBackgroundColor(Color.parseColor("#00FF0000"));

        RelativeLayout contentLayout = screenInfo.getMusicViews();
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(screenInfo.getScreenWidth(), RelativeLayout.LayoutParams.MATCH_PARENT);
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.setLayoutParams(contentParams);
        contentLayout.setBackgroundColor(Color.TRANSPARENT);
        // The shared music views may still sit in a layout from an earlier build; a View can have
        // only one parent and addView throws IllegalStateException otherwise, so it is detached
        // first.
        if (contentLayout.getParent() != null) {
            ((ViewGroup) contentLayout.getParent()).removeView(contentLayout);
        }
        musicPanel.addView(contentLayout);

        // The base view and the song-list view fill the shared content, so their own children can
        // position themselves against the full panel.
        RelativeLayout inner = screenInfo.getMusicViews().getMusicBaseView();
        RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        innerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        inner.setLayoutParams(innerParams);
        inner.setBackgroundColor(Color.TRANSPARENT);

        RelativeLayout songList = screenInfo.getMusicViews().getMusicSongListBackView();
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        songList.setLayoutParams(listParams);

        int sidePad = screenInfo.getPadding();
        TextView titleView = screenInfo.getMusicViews().getSongNameView();
        // Title and artist are 90 percent of the width, centred, at 23 and 27 percent of the
        // height; with h = 2000 that is y 460 and y 540.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(w * 90 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(titleParams);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleView.setPadding(sidePad/2, sidePad/2, sidePad/2, sidePad/2);
        titleView.setY(h * 23 / 100);
        titleView.setText(ctx.getResources().getString(R.string.Unknown));
        // A marquee scrolls only on a single-line TextView that is selected or focused, so
        // setSingleLine and setSelected(true) are both needed for long titles to move.
        titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        titleView.setMarqueeRepeatLimit(5000);
        titleView.setSingleLine(true);
        titleView.setSelected(true);
        titleView.setGravity(Gravity.CENTER);
        titleView.setMaxLines(1);
        titleView.setTextColor(Color.WHITE);
        // Text size is a sixtieth of the width, 18 for w = 1080, passed to
        // DeviceUtils.styleTextView together with the theme text effect and font.
        int textSize = w / 60;
        DeviceUtils.styleTextView(titleView, textSize, screenInfo.getTextEffect(), "FFFFFF",
                screenInfo.getFont(), 0);

        TextView artistView = screenInfo.getMusicViews().getSingerNameView();
        RelativeLayout.LayoutParams artistParams = new RelativeLayout.LayoutParams(w * 90 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        artistView.setLayoutParams(artistParams);
        artistParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        artistView.setPadding(sidePad/2, sidePad/2, sidePad/2, sidePad/2);
        artistView.setY((h * 27) / 100);
        artistView.setText(ctx.getResources().getString(R.string.Unknown));
        artistView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        artistView.setMarqueeRepeatLimit(5000);
        artistView.setSingleLine(true);
        artistView.setSelected(true);
        artistView.setGravity(Gravity.CENTER);
        artistView.setMaxLines(1);
        artistView.setTextColor(Color.WHITE);
        DeviceUtils.styleTextView(artistView, textSize, screenInfo.getTextEffect(), "FFFFFF",
                screenInfo.getFont(), 0);

        // The time row gets four fifths of the width and a fifth of the height, 864 by 400 for a
        // 1080 by 2000 screen.
        layoutPlaybackTimes(w * 4 / 5, h * 1 / 5, screenInfo.getPadding());

        // Button side comes from the full screen width, not from w, giving 135 px on a 1080 px
        // screen; iconPad shrinks each icon inside its circle by two paddings per side.
        int halfSz = screenInfo.getScreenWidth() / 8;
        int iconPad = screenInfo.getPadding() * 2;

        screenInfo.getMusicViews().getShuffleButtonView().removeAllViews();
        RelativeLayout shuffleBtn = screenInfo.getMusicViews().getShuffleButtonView();
        shuffleBtn.setLayoutParams(new RelativeLayout.LayoutParams(halfSz, halfSz));
        // Shuffle has no horizontal rule, so x = 270 is measured from the left edge; repeat is
        // aligned right and moved -270, so the two sit mirrored at y = 660.
        shuffleBtn.setX(w * 25 / 100);
        shuffleBtn.setY((h * 33) / 100);
        shuffleBtn.setBackgroundColor(Color.TRANSPARENT);
        DeviceUtils.applyBackground(shuffleBtn, "000000", "00000000", 0);
        ArcDialView shuffleCircle = new ArcDialView(ctx, color, halfSz, halfSz);
        shuffleCircle.setLayoutParams(new RelativeLayout.LayoutParams(halfSz, halfSz));
        shuffleCircle.setBackgroundColor(Color.TRANSPARENT);
        shuffleBtn.addView(shuffleCircle);
        Launcher.themedViews.registerView(shuffleCircle);
        ImageView shuffleIcon = new ImageView(ctx);
        RelativeLayout.LayoutParams shuffleIconParams = new RelativeLayout.LayoutParams(halfSz, halfSz);
        shuffleIcon.setLayoutParams(shuffleIconParams);
        shuffleIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        shuffleIcon.setPadding(iconPad, iconPad, iconPad, iconPad);
        shuffleIcon.setImageResource(R.drawable.shuffel_image);
        shuffleBtn.addView(shuffleIcon);
        // The tint reflects the saved preference at build time: theme colour when on, white when
        // off. Theme colours are stored without '#', so it is prepended for Color.parseColor.
        if (mPrefs.getBoolean(Constants.HOME_SCREEN_ADAPTER_SHUFFLE_KEY, false)) {
            shuffleIcon.setColorFilter(Color.parseColor("#" + Constants.currentTheme.getThemeColor()));
        } else {
            shuffleIcon.setColorFilter(Color.WHITE);
        }

        screenInfo.getMusicViews().getRepeatButtonView().removeAllViews();
        RelativeLayout repeatBtn = screenInfo.getMusicViews().getRepeatButtonView();
        RelativeLayout.LayoutParams repeatParams = new RelativeLayout.LayoutParams(halfSz, halfSz);
        repeatBtn.setLayoutParams(repeatParams);
        repeatParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        repeatBtn.setX(-w * 25/100);
        repeatBtn.setY((h * 33) / 100);
        repeatBtn.setBackgroundColor(Color.TRANSPARENT);
        DeviceUtils.applyBackground(repeatBtn, "000000", "00000000", 0);
        ArcDialView repeatCircle = new ArcDialView(ctx, color, halfSz, halfSz);
        repeatCircle.setLayoutParams(new RelativeLayout.LayoutParams(halfSz, halfSz));
        repeatCircle.setBackgroundColor(Color.TRANSPARENT);
        repeatBtn.addView(repeatCircle);
        Launcher.themedViews.registerView(repeatCircle);
        ImageView repeatIcon = new ImageView(ctx);
        RelativeLayout.LayoutParams repeatIconParams = new RelativeLayout.LayoutParams(halfSz, halfSz);
        repeatIcon.setLayoutParams(repeatIconParams);
        repeatIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        repeatIcon.setPadding(iconPad, iconPad, iconPad, iconPad);
        repeatIcon.setImageResource(R.drawable.repeate_image);
        repeatBtn.addView(repeatIcon);
        if (mPrefs.getBoolean(Constants.HOME_SCREEN_ADAPTER_REPEATE_KEY, false)) {
            repeatIcon.setColorFilter(Color.parseColor("#" + Constants.currentTheme.getThemeColor()));
        } else {
            repeatIcon.setColorFilter(Color.WHITE);
        }

        screenInfo.getMusicViews().getSongsListButtonView().removeAllViews();
        RelativeLayout listBtn = screenInfo.getMusicViews().getSongsListButtonView();
        RelativeLayout.LayoutParams listBtnParams = new RelativeLayout.LayoutParams(halfSz, halfSz);
        listBtn.setLayoutParams(listBtnParams);
        listBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        listBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Offset from the bottom-aligned position. With h = 2000 and a 135 px button: -181 - 350 +
        // 135 = -396, lifting the list button well above the bottom edge.
        listBtn.setY(-h / 11 - h * 35 / 100 / 2 + halfSz);
        listBtn.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout listInner = new RelativeLayout(ctx);
        listInner.setLayoutParams(new RelativeLayout.LayoutParams(halfSz, halfSz));
        listInner.setBackgroundColor(Color.TRANSPARENT);
        listBtn.addView(listInner);
        ImageView listIcon = new ImageView(ctx);
        RelativeLayout.LayoutParams listIconParams = new RelativeLayout.LayoutParams(halfSz, halfSz);
        listIcon.setLayoutParams(listIconParams);
        listIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        listIcon.setPadding(iconPad, iconPad, iconPad, iconPad);
        listIcon.setImageResource(R.drawable.playlist);
        listInner.addView(listIcon);

        // Built last so the transport buttons are laid out after the other music controls have
        // been positioned.
        buildControlButtons(ctx, w, h, color, pad);
        return musicPanel;
    }

    /**
     * One dialer key: a btnSize square at (x, y) with a TextPathView of the digit centred at half
     * height. The click handler appends the key's character to the shared number field.
     */
    private RelativeLayout buildDigitKey(Context ctx, int btnSize, int x, int y, int pad, String digit) {
        RelativeLayout wrapper = new RelativeLayout(ctx);
        wrapper.setLayoutParams(new RelativeLayout.LayoutParams(btnSize, btnSize));
        wrapper.setX(x);
        wrapper.setY(y);
        TextPathView text = new TextPathView(ctx, screenInfo.getThemeColor(), btnSize, btnSize / 2, screenInfo.getFont(), digit);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(btnSize, btnSize / 2);
        text.setLayoutParams(textParams);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        text.setBackgroundColor(Color.TRANSPARENT);
        wrapper.addView(text);
        Launcher.themedViews.registerView(text);

        // buildKeypad passes only the twelve strings handled here, and every case appends that
        // same character; any other string falls through to default and does nothing. Appends past
        // 14 characters are dropped by the field's length filter.
        wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch(digit) {
                    case "*":
                        mNumberEditText.append(digit);
                        break;
                    case "0":
                        mNumberEditText.append(digit);
                        break;
                    case "#":
                        mNumberEditText.append("#");
                        break;
                    case "1":
                        mNumberEditText.append(digit);
                        break;
                    case "2":
                        mNumberEditText.append(digit);
                        break;
                    case "3":
                        mNumberEditText.append(digit);
                        break;
                    case "4":
                        mNumberEditText.append(digit);
                        break;
                    case "5":
                        mNumberEditText.append(digit);
                        break;
                    case "6":
                        mNumberEditText.append(digit);
                        break;
                    case "7":
                        mNumberEditText.append(digit);
                        break;
                    case "8":
                        mNumberEditText.append(digit);
                        break;
                    case "9":
                        mNumberEditText.append(digit);
                        break;
                    default:
                        break;
                }
            }
        });
        return wrapper;
    }

    /**
     * Builds one of the three menu tabs as an ArcDialView at (x, y). mode 0 is music, 1 dialer and
     * 2 weather; any other value returns a bare circle with no handler. Each handler sets exactly
     * one AppSettings tab flag, re-tints the three tab icons, calls switchPanels according to
     * which centre panel is visible, and changes the settings icon image.
     */
    private RelativeLayout buildTabButton(Context ctx, int w, int btnSize, int x, int y, int pad, String color, int mode) {
        ArcDialView circle = new ArcDialView(ctx, color, btnSize, btnSize);
        circle.setLayoutParams(new RelativeLayout.LayoutParams(btnSize, btnSize));
        circle.setBackgroundColor(Color.TRANSPARENT);
        circle.setX(x);
        circle.setY(y);
        Launcher.themedViews.registerView(circle);
        DeviceUtils.applyBackground(circle, "000000", "00000000", 0);

        int padding = pad * 3 / 2;
        if (mode == 0) {
            RelativeLayout btn = new RelativeLayout(ctx);
            btn.setLayoutParams(new RelativeLayout.LayoutParams(btnSize, btnSize));
            btn.setBackgroundColor(Color.TRANSPARENT);
            circle.addView(btn);
            musicIcon = new MusicIconView(ctx, btnSize, btnSize, color);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(btnSize, btnSize);
            iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            musicIcon.setLayoutParams(iconParams);
            musicIcon.setBackgroundColor(Color.TRANSPARENT);
            btn.addView(musicIcon);
            Launcher.themedViews.registerView(musicIcon);
            musicIcon.setColorHex(Constants.currentTheme.getThemeColor());
            // With music already showing none of the visibility branches matches, so a repeat tap
            // only resets the flags, tints and the settings icon.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The music dial, music and dialer panels are built once the home apps have
                    // loaded. Until then a tab tap does nothing.
                    if (dialerPanel == null) {
                        return;
                    }
                    AppSettings.musicTabSelected = true;
                    AppSettings.weatherTabSelected = false;
                    AppSettings.dialerTabSelected = false;
                    musicIcon.setColorHex(Constants.currentTheme.getThemeColor());
                    dialerIcon.setColorHex(Constants.currentTheme.getThemeColor());
                    weatherIcon.setColorHex(Constants.currentTheme.getThemeColor());
                    if (clockPanel.getVisibility() == View.VISIBLE) {
                        // Music tab: from the clock, musicDial and musicPanel are shown, and
                        // the side gauges and brightness buttons slide out.
                        switchPanels(clockPanel, clockPanel, musicDial, musicPanel, weatherPanel, dialerPanel);
                        // The gauge slide-out runs only in the clock branch, and only when the
                        // gauges are still visible, so a repeated tap never replays the animation.
                        if (memoryGauge.getVisibility() == View.VISIBLE) {
                            memoryGauge.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.left));
                            memoryGauge.setVisibility(View.INVISIBLE);
                            brightnessGauge.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.right));
                            brightnessGauge.setVisibility(View.INVISIBLE);
                            brightnessPanel.setVisibility(View.INVISIBLE);
                        }
                    } else if (weatherPanel.getVisibility() == View.VISIBLE) {
                        switchPanels(weatherPanel, weatherPanel, musicDial, musicPanel, clockPanel, dialerPanel);
                    } else if (dialerPanel.getVisibility() == View.VISIBLE) {
                        // From the dialer, hideOther is the dialer itself again and musicPanel
                        // becomes visible beside the dial.
                        switchPanels(dialerPanel, dialerPanel, musicDial, musicPanel, weatherPanel, clockPanel);
                    }
                    settingsIcon.setImageResource(R.drawable.playlist);
                }
            });
        } else if (mode == 1) {
            RelativeLayout btn = new RelativeLayout(ctx);
            btn.setLayoutParams(new RelativeLayout.LayoutParams(btnSize, btnSize));
            btn.setBackgroundColor(Color.TRANSPARENT);
            circle.addView(btn);
            dialerIcon = new DialerIconView(ctx, btnSize, btnSize, color);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(btnSize, btnSize);
            dialerIcon.setLayoutParams(iconParams);
            iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            dialerIcon.setBackgroundColor(Color.TRANSPARENT);
            circle.addView(dialerIcon);
            Launcher.themedViews.registerView(dialerIcon);
            dialerIcon.setColorHex(Constants.currentTheme.getThemeColor());
            // Whichever panel was showing, musicPanel is passed as a view to hide, and dialerPanel
            // is passed as both views to show.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialerPanel == null) {
                        return;
                    }
                    AppSettings.musicTabSelected = false;
                    AppSettings.weatherTabSelected = false;
                    AppSettings.dialerTabSelected = true;
                    musicIcon.setColorHex(Constants.currentTheme.getThemeColor());
                    dialerIcon.setColorHex(Constants.currentTheme.getThemeColor());
                    weatherIcon.setColorHex(Constants.currentTheme.getThemeColor());
                    if (clockPanel.getVisibility() == View.VISIBLE) {
                        // Dialer tab: musicPanel is hidden along with the clock, dialerPanel is
                        // shown, and the side gauges slide back in.
                        switchPanels(clockPanel, musicPanel, dialerPanel, dialerPanel, weatherPanel, musicDial);
                        // Here the gauges slide back in, the reverse of the music and weather
                        // tabs, and only when they were hidden before, so a visible gauge is not
                        // animated again.
                        if (memoryGauge.getVisibility() == View.INVISIBLE) {
                            memoryGauge.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.leftright));
                            memoryGauge.setVisibility(View.VISIBLE);
                            brightnessGauge.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.rightleft));
                            brightnessGauge.setVisibility(View.VISIBLE);
                            brightnessPanel.setVisibility(View.VISIBLE);
                        }
                    } else if (musicDial.getVisibility() == View.VISIBLE) {
                        switchPanels(musicDial, musicPanel, dialerPanel, dialerPanel, weatherPanel, clockPanel);
                    } else if (weatherPanel.getVisibility() == View.VISIBLE) {
                        switchPanels(weatherPanel, musicPanel, dialerPanel, dialerPanel, musicDial, clockPanel);
                    }
                    // The dialer icon replaces the playlist or settings image on the menu button.
                    settingsIcon.setImageResource(R.drawable.dialer_icon);
                }
            });
        } else if (mode == 2) {
            RelativeLayout btn = new RelativeLayout(ctx);
            btn.setLayoutParams(new RelativeLayout.LayoutParams(btnSize, btnSize));
            btn.setBackgroundColor(Color.TRANSPARENT);
            circle.addView(btn);
            weatherIcon = new WeatherIcon(ctx, btnSize, btnSize, color);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(btnSize, btnSize);
            iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            weatherIcon.setLayoutParams(iconParams);
            weatherIcon.setBackgroundColor(Color.TRANSPARENT);
            circle.addView(weatherIcon);
            Launcher.themedViews.registerView(weatherIcon);
            weatherIcon.setColorHex(Constants.currentTheme.getThemeColor());
            // Weather mirrors the music tab: from the clock it also slides the gauges out, from
            // the other panels it only swaps them.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialerPanel == null) {
                        return;
                    }
                    AppSettings.musicTabSelected = false;
                    AppSettings.weatherTabSelected = true;
                    AppSettings.dialerTabSelected = false;
                    musicIcon.setColorHex(Constants.currentTheme.getThemeColor());
                    dialerIcon.setColorHex(Constants.currentTheme.getThemeColor());
                    weatherIcon.setColorHex(Constants.currentTheme.getThemeColor());
                    if (clockPanel.getVisibility() == View.VISIBLE) {
                        // Weather tab: weatherPanel is shown. This is the only tab that also forces
                        // the settings icon tint to white.
                        switchPanels(clockPanel, musicPanel, weatherPanel, weatherPanel, musicDial, dialerPanel);
                        if (memoryGauge.getVisibility() == View.VISIBLE) {
                            memoryGauge.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.left));
                            memoryGauge.setVisibility(View.INVISIBLE);
                            brightnessGauge.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.right));
                            brightnessGauge.setVisibility(View.INVISIBLE);
                            brightnessPanel.setVisibility(View.INVISIBLE);
                        }
                    } else if (musicDial.getVisibility() == View.VISIBLE) {
                        switchPanels(musicDial, musicPanel, weatherPanel, weatherPanel, clockPanel, dialerPanel);
                    } else if (dialerPanel.getVisibility() == View.VISIBLE) {
                        switchPanels(dialerPanel, musicPanel, weatherPanel, weatherPanel, clockPanel, musicDial);
                    }
                    settingsIcon.setImageResource(R.drawable.ic_reload);
                    // Only this tab sets a colour filter; the other tabs change the image but keep
                    // whatever filter is already applied.
                    settingsIcon.setColorFilter(Color.WHITE);
                }
            });
        }
        return circle;
    }

    /**
     * Decorative frame: a bar a quarter of h tall with a triangle strip along its bottom and a
     * chevron strip at each side. With w = 1080 and h = 2000, the bar is 500 tall, the triangle
     * 100 and the strips 36 by 400. Rotating the whole bar by 180 degrees turns it upside down, so
     * it serves as the top edge of the dialer panel while buildEdgeBar supplies the bottom edge.
     */
    private RelativeLayout buildRotatedEdge(Context ctx, int w, int h, int x, int y, int pad, String color) {
        int rowH = h / 4;
        RelativeLayout wrapper = new RelativeLayout(ctx);
        wrapper.setLayoutParams(new RelativeLayout.LayoutParams(w, rowH));
        wrapper.setBackgroundColor(Color.TRANSPARENT);
        wrapper.setRotation(180);
        wrapper.setX(x);
        wrapper.setY(y);
        int triH = rowH / 5;
        TriangleDecorView triangle = new TriangleDecorView(ctx, color, w, triH);
        RelativeLayout.LayoutParams triParams = new RelativeLayout.LayoutParams(w, triH);
        triangle.setLayoutParams(triParams);
        triParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        triangle.setBackgroundColor(Color.parseColor("#00FF00FF"));
        wrapper.addView(triangle);
        Launcher.themedViews.registerView(triangle);
        int stripW = w / 30;
        int stripH = rowH - triH;
        ChevronStackView leftStrip = new ChevronStackView(ctx, color, stripW, stripH);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(stripW, stripH);
        leftStrip.setLayoutParams(leftParams);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftStrip.setBackgroundColor(Color.parseColor("#00FF00FF"));
        wrapper.addView(leftStrip);
        Launcher.themedViews.registerView(leftStrip);
        ChevronStackView rightStrip = new ChevronStackView(ctx, color, stripW, stripH);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(stripW, stripH);
        rightStrip.setLayoutParams(rightParams);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightStrip.setBackgroundColor(Color.parseColor("#00FF00FF"));
        // rotationY of 180 mirrors the right strip so both chevron stacks face inward.
        rightStrip.setRotationY(180);
        wrapper.addView(rightStrip);
        Launcher.themedViews.registerView(rightStrip);
        return wrapper;
    }

    private RelativeLayout buildWeatherPanel(Context ctx, int w, int h, String color, int pad, Typeface font) {
        // This panel has the same geometry as the music dial, so switching between them keeps the
        // position.
        int panelW = w - w / 20;
        int panelH = h * 35 / 100;
        weatherPanel = new WeatherGauge(ctx, color, panelW, panelH, font);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(panelW, panelH);
        weatherPanel.setLayoutParams(params);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        weatherPanel.setY(panelH * 45 / 100);
        weatherPanel.setVisibility(View.GONE);
        weatherPanel.setBackgroundColor(Color.parseColor("#00FF00FF"));
        Launcher.themedViews.registerWeatherGauge(weatherPanel);
        return weatherPanel;
    }

    /**
     * Creates the page root as wide as the screen and as tall as its parent allows; every later
     * builder adds into this layout.
     */
    private void initRootLayout(RelativeLayout parent) {
        rootLayout = new RelativeLayout(context);
        rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(screenInfo.getScreenWidth(), RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Lays out the seek bar and the start and end time labels. Called with w = 864, h = 400 and
     * padding 10: rows are 40 tall, the bar is 518 wide at y 385, and each label is 144 wide at y
     * 386.
     */
    private void layoutPlaybackTimes(int w, int h, int pad) {
        int rowH = pad * 4;

        RelativeLayout.LayoutParams seekParams = new RelativeLayout.LayoutParams(w * 3/5, rowH);
        screenInfo.getMusicViews().getSeekBarView().setLayoutParams(seekParams);
        seekParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        screenInfo.getMusicViews().getSeekBarView().setY(h - pad*3/2);

        int timeW = w / 6;
        int gap = w * 3/5;
        // offset puts each label just outside an end of the bar: half a label plus half the bar
        // width, 72 + 259 = 331 px from centre in the example above.
        int offset = timeW/2 + gap/2;

        TextView startTime = screenInfo.getMusicViews().getSongStartTimeView();
        RelativeLayout.LayoutParams startParams = new RelativeLayout.LayoutParams(timeW, rowH);
        startTime.setLayoutParams(startParams);
        startParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        startTime.setGravity(Gravity.CENTER);
        startTime.setText("00:00");
        startTime.setTextColor(Color.WHITE);
        startTime.setMaxLines(1);
        startTime.setEllipsize(TextUtils.TruncateAt.END);
        startTime.setX(-offset);
        startTime.setTypeface(screenInfo.getFont());
        startTime.setY(h - rowH * 35/100);

        TextView endTime = screenInfo.getMusicViews().getSongEndTimeView();
        RelativeLayout.LayoutParams endParams = new RelativeLayout.LayoutParams(timeW, rowH);
        endTime.setLayoutParams(endParams);
        endParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        endTime.setGravity(Gravity.CENTER);
        endTime.setText("00:00");
        endTime.setTextColor(Color.WHITE);
        endTime.setMaxLines(1);
        endTime.setEllipsize(TextUtils.TruncateAt.END);
        endTime.setX(offset);
        endTime.setTypeface(screenInfo.getFont());
        endTime.setY(h - rowH * 35/100);
    }

    /**
     * The clock circle is a quarter of the screen height square and sits at 20 percent of the
     * height; with a 2000 px screen that is 500 px at y 400. The face is 80 percent of it, 400 px,
     * and the hands area is 380 by 190 shifted right by one padding.
     */
    private RelativeLayout buildClockPanel(int w, Context ctx, String color, int pad) {
        int size = screenInfo.getScreenHeight() * 25 / 100;
        clockPanel = new CircleOutlineView(ctx, screenInfo.getThemeColor(), size, size);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        clockPanel.setLayoutParams(params);
        clockPanel.setY(screenInfo.getScreenHeight() * 20 / 100);
        clockPanel.setBackgroundColor(Color.TRANSPARENT);
        Launcher.themedViews.registerView(clockPanel);
        RelativeLayout clockFace = new ClockFaceView(ctx, color, size * 80 / 100, size * 80 / 100);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(size * 80 / 100, size * 80 / 100);
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        clockFace.setLayoutParams(iconParams);
        clockFace.setBackgroundColor(Color.TRANSPARENT);
        clockPanel.addView(clockFace);
        // The hands view receives the activity as well as the context.
        ClockHandView clockHands = new ClockHandView(ctx, activity, size * 80 / 100 - pad * 2, size * 40 / 100 - pad, screenInfo.getThemeColor());
        RelativeLayout.LayoutParams clockHandsParams = new RelativeLayout.LayoutParams(size * 80 / 100 - pad * 2, size * 40 / 100 - pad);
        clockHandsParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        clockHands.setLayoutParams(clockHandsParams);
        clockHands.setX(pad);
        clockHands.setBackgroundColor(Color.TRANSPARENT);
        clockFace.addView(clockHands);
        Launcher.themedViews.registerView(clockHands);
        return clockPanel;
    }

    /**
     * Shrinks {@code hideMain} away, then hides it together with {@code hideOther},
     * {@code hideExtra} and {@code hideThird}, shows {@code showOther} and grows {@code showMain} in.
     */
    public static void switchPanels(
            final View hideMain,
            final View hideOther,
            final View showMain,
            final View showOther,
            final View hideExtra,
            final View hideThird) {

        // Only hideMain is animated down; every visibility change waits for onAnimationEnd, so for
        // 300 ms the old panel shrinks while all other views keep their current visibility.
        ObjectAnimator hideAnimator = ObjectAnimator.ofPropertyValuesHolder(hideMain,
                PropertyValuesHolder.ofFloat("scaleX", 0f),
                PropertyValuesHolder.ofFloat("scaleY", 0f));
        // Animates scale from its current value to 1. A panel shrunk earlier by this method keeps
        // scale 0, so it grows from nothing; a panel never shrunk is already at 1 and simply
        // appears.
        final ObjectAnimator showAnimator = ObjectAnimator.ofPropertyValuesHolder(showMain,
                PropertyValuesHolder.ofFloat("scaleX", 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f));

        hideAnimator.setInterpolator(new DecelerateInterpolator());
        hideAnimator.setDuration(300);
        showAnimator.setDuration(300);
        showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The grow animation starts only after the shrink ends, making a full swap about 600 ms.
        // Callers may pass the same view twice, as in the tab handlers, which simply sets its
        // visibility twice.
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideMain.setVisibility(View.GONE);
                hideOther.setVisibility(View.GONE);
                hideExtra.setVisibility(View.GONE);
                hideThird.setVisibility(View.GONE);
                showMain.setVisibility(View.VISIBLE);
                showOther.setVisibility(View.VISIBLE);
                showAnimator.start();
            }
        });
        hideAnimator.start();
    }

    /**
     * Loads the home app list on a pool thread and hands it to addMainPanels on the main thread,
     * since views may only be built and attached there. The result travels through the static
     * Constants.homeApps, not through the String result.
     */
    private final class LoadHomeAppsTask extends AsyncTask<String, Void, String> {
        private LoadHomeAppsTask() {
        }

        @Override
        protected String doInBackground(String ...params) {
            // The store is opened before reading and closed right after, so no database handle
            // stays open between launches of the task.
            SongStore store = new SongStore(context);
            store.open();
            Constants.homeApps = store.getHomeApps(context);
            store.close();

            // When the store holds no list, or an empty one, the default apps from SongLoader are
            // used instead, so addMainPanels is not handed an empty list from this path.
            if (Constants.homeApps == null || Constants.homeApps.size() <= 0) {
                Constants.homeApps = new SongLoader().loadDefaultApps(context);
            }

            // The returned value is not used; onPostExecute reads the shared cache instead.
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void ...values) {
        }

        @Override
        protected void onPostExecute(String dummyValue) {
            addMainPanels(Constants.homeApps);
        }
    }

    /**
     * Square side is w/4 minus two paddings, as for the quick settings square; the absolute x and
     * y place it in the top-left corner in buildPage.
     */
    private RelativeLayout buildBatteryView(Context ctx, int w, int h, int x, int y, int pad, String color, Typeface font) {
        int headerH = w / 4 - pad * 2;
        BatteryView header = new BatteryView(ctx, color, headerH, headerH, font);
        header.setLayoutParams(new RelativeLayout.LayoutParams(headerH, headerH));
        header.setBackgroundColor(Color.TRANSPARENT);
        header.setX(x);
        header.setY(y);
        Launcher.themedViews.registerBatteryView(header);
        return header;
    }

    /**
     * Bottom carousel of six app icons flanking an AppsTabView, framed like the edge bars. With w
     * = 1080 and h = 2000: the carousel is 500 tall, sz = 135 and the smaller icons 102. Icons go
     * at x 67, 67, 270, 698, 878 and 900, alternating y between -295 and -77. apps must hold at
     * least six items, since indices 0 to 5 are read directly and a shorter list throws
     * IndexOutOfBoundsException.
     */
    private RelativeLayout buildAppCarousel(Context ctx, int w, int h, int xOff, int yOff, int pad, String color, List<AppItem> apps) {
        int carouselH = h / 4;

        RelativeLayout carousel = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams carouselParams = new RelativeLayout.LayoutParams(w, carouselH);
        carousel.setLayoutParams(carouselParams);
        carousel.setBackgroundColor(Color.TRANSPARENT);
        carouselParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        carousel.setX(xOff); carousel.setY(yOff);

        int edgeH = carouselH / 5;
        int stripW = w / 18;
        // Each icon uses the single ALIGN_PARENT_BOTTOM rule, so its y offsets count up from the
        // carousel's bottom edge.
        int[] deco = {RelativeLayout.ALIGN_PARENT_BOTTOM};
        int sz = screenInfo.getScreenWidth() / 8;
        int innerSz = sz - sz / 4;
        // Multiplying by 100/100 leaves the value unchanged, so each icon is square.
        int innerH = innerSz * 100 / 100;
        int leftX = sz / 2;
        int outerY = -sz / 3 - carouselH / 2;

        // Alpha 70 is applied to icon, label and background alike, with a base alpha of 0.
        IconConfig cfg = createIconConfig(innerSz, innerH, leftX, outerY, 0, deco, 70);
        carousel.addView(DeviceUtils.createAppIcon(ctx, activity, apps.get(0), cfg, 1));

        int outerH = sz * 100 / 100;
        int innerY = -sz / 20 - carouselH / 7;
        IconConfig cfg1 = createIconConfig(sz, outerH, leftX, innerY, 0, deco, 70);
        carousel.addView(DeviceUtils.createAppIcon(ctx, activity, apps.get(1), cfg1, 1));

        IconConfig cfg2 = createIconConfig(innerSz, innerH, sz * 2, innerY, 0, deco, 70);
        carousel.addView(DeviceUtils.createAppIcon(ctx, activity, apps.get(2), cfg2, 1));

        // The right-hand icons mirror the left ones against the width: for w = 1080, 1080 - (337 +
        // 45) = 698, 1080 - 202 = 878 and 1080 - 135 - 45 = 900.
        int rightGap = sz * 5 / 2;
        int thirdSz = sz / 3;
        IconConfig cfg3 = createIconConfig(innerSz, innerH, w - (rightGap + thirdSz), innerY, 0, deco, 70);
        carousel.addView(DeviceUtils.createAppIcon(ctx, activity, apps.get(3), cfg3, 1));

        IconConfig cfg4 = createIconConfig(sz, outerH, w - sz * 3 / 2, innerY, 0, deco, 70);
        carousel.addView(DeviceUtils.createAppIcon(ctx, activity, apps.get(4), cfg4, 1));

        IconConfig cfg5 = createIconConfig(innerSz, innerH, w - sz - thirdSz, outerY, 0, deco, 70);
        carousel.addView(DeviceUtils.createAppIcon(ctx, activity, apps.get(5), cfg5, 1));

        int layerW = w / 4;
        // The centre label is a quarter of the width by 125 - 33 = 92 px for a 500 px carousel,
        // lifted 62 px off the bottom.
        int layerH = carouselH / 4 - carouselH / 15;
        AppsTabView iconLayer = new AppsTabView(ctx, color, layerW, layerH, screenInfo.getFont());
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(layerW, layerH);
        iconLayer.setLayoutParams(iconParams);
        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        iconLayer.setY(-carouselH / 8);
        iconLayer.setBackgroundColor(Color.parseColor("#00FF00FF"));
        carousel.addView(iconLayer);
        Launcher.themedViews.registerView(iconLayer);

        TriangleDecorView triangleHeader = new TriangleDecorView(ctx, color, w, edgeH);
        RelativeLayout.LayoutParams triParams = new RelativeLayout.LayoutParams(w, edgeH);
        triangleHeader.setLayoutParams(triParams);
        triParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        triangleHeader.setBackgroundColor(Color.parseColor("#00FF00FF"));
        carousel.addView(triangleHeader);
        Launcher.themedViews.registerView(triangleHeader);

        // Side strips here are w/18 wide, 60 px on a 1080 px screen, wider than the w/30 strips of
        // the edge bars.
        ChevronStackView leftStrip = new ChevronStackView(ctx, color, stripW, carouselH - edgeH);
        RelativeLayout.LayoutParams lP = new RelativeLayout.LayoutParams(stripW, carouselH - edgeH);
        leftStrip.setLayoutParams(lP);
        lP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftStrip.setBackgroundColor(Color.parseColor("#00FF00FF"));
        carousel.addView(leftStrip);
        Launcher.themedViews.registerView(leftStrip);

        ChevronStackView rightStrip = new ChevronStackView(ctx, color, stripW, carouselH - edgeH);
        RelativeLayout.LayoutParams rP = new RelativeLayout.LayoutParams(stripW, carouselH - edgeH);
        rightStrip.setLayoutParams(rP);
        rP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightStrip.setBackgroundColor(Color.parseColor("#00FF00FF"));
        rightStrip.setRotationY(180);
        carousel.addView(rightStrip);
        Launcher.themedViews.registerView(rightStrip);

        return carousel;
    }

    /**
     * With no cached list, the heavy load runs off the main thread. Until it finishes, musicDial,
     * musicPanel and dialerPanel stay null and are not yet in the layout.
     */
    private void loadHomeApps() {
        // The static cache survives across builds, so any build after the first one that filled it
        // adds the panels synchronously without starting the task.
        if (Constants.homeApps == null || Constants.homeApps.size() == 0) {
            (new HomePage.LoadHomeAppsTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            addMainPanels(Constants.homeApps);
        }
    }

    /**
     * The panels are added in this order, so dialerPanel lands on top of the carousel and the
     * music views. It runs on the main thread, called either from buildPage or from the task's
     * onPostExecute.
     */
    private void addMainPanels(List<AppItem> apps) {
        rootLayout.addView(buildAppCarousel(context, screenInfo.getScreenWidth(), screenInfo.getScreenHeight(), 0, 0, screenInfo.getPadding(), screenInfo.getThemeColor(), apps));
        rootLayout.addView(buildMusicDial(context, screenInfo.getScreenWidth(), screenInfo.getScreenHeight(), screenInfo.getThemeColor(), screenInfo.getPadding()));
        rootLayout.addView(buildMusicPanel(context, screenInfo.getScreenWidth(), screenInfo.getScreenHeight(), screenInfo.getThemeColor(), screenInfo.getPadding()));
        rootLayout.addView(buildDialerPanel(context, screenInfo.getScreenWidth(), screenInfo.getScreenHeight(), screenInfo.getPadding(), screenInfo.getThemeColor()));
    }

    /**
     * Brightness +/- buttons beside the right gauge. With h = 2000 and padding 10 the panel is 195
     * by 700 at y 308 and shifted 420 right of centre, and each button is 97 px square.
     */
    private RelativeLayout buildBrightnessControl(Context ctx, int w, int h) {
        int panelH = h * 35 / 100;
        int panelW = panelH / 4 + screenInfo.getPadding() * 2;
        // Starting value for the ±25 steps; later changes made elsewhere are not read back into
        // this field.
        brightness = DeviceUtils.getScreenBrightness(ctx);
        // The content resolver and the window are captured here once and reused by both click
        // handlers.
        ContentResolver cr = ctx.getContentResolver();
        Window window = activity.getWindow();
        int half = panelH / 2;
        brightnessPanel = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(panelW, panelH);
        brightnessPanel.setLayoutParams(panelParams);
        panelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        brightnessPanel.setY((h / 6) - (h / 80));
        brightnessPanel.setX(half + (panelH / 10));
        brightnessPanel.setBackgroundColor(Color.parseColor("#00FF0000"));

        RelativeLayout plusBtn = new RelativeLayout(ctx);
        int btnSz = panelW / 2;
        RelativeLayout.LayoutParams plusParams = new RelativeLayout.LayoutParams(btnSz, btnSz);
        plusBtn.setLayoutParams(plusParams);
        plusParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        plusBtn.setX(panelW / 10);
        plusBtn.setY(panelH / 15);
        plusBtn.setBackgroundColor(Color.TRANSPARENT);
        brightnessPanel.addView(plusBtn);

        int pad = screenInfo.getPadding() * 3/2;
        ImageView plusIcon = new ImageView(ctx);
        RelativeLayout.LayoutParams plusIconParams = new RelativeLayout.LayoutParams(btnSz, btnSz);
        plusIcon.setLayoutParams(plusIconParams);
        plusIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        plusIcon.setPadding(pad, pad, pad, pad);
        plusIcon.setImageResource(R.drawable.add);
        plusBtn.addView(plusIcon);
        // From Android 6 on, writing system settings needs the user-granted WRITE_SETTINGS access:
        // with it the value is stepped and applied, without it the system screen for granting it
        // to this package is opened. Brightness mode is forced to manual first, since the stored
        // level drives the screen only in manual mode. Steps clamp at 255, so 240 becomes 255.
        plusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean granted = Settings.System.canWrite(ctx);
                    if (granted) {
                        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                        brightness += 25;
                        if (brightness > 255) brightness = 255;
                        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, brightness);
                        // The window attribute is set as well, which changes this window's
                        // brightness immediately, independently of how the system applies the
                        // stored setting.
                        WindowManager.LayoutParams lp = window.getAttributes();
                        // window brightness is a 0..1 fraction, the system setting is 0..255
                        lp.screenBrightness = brightness / 255.0F;
                        window.setAttributes(lp);
                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + ctx.getPackageName()));
                        ctx.startActivity(intent);
                    }
                    if (brightnessGauge != null) brightnessGauge.refresh();
                } else {
                    Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    brightness += 25;
                    if (brightness > 255) brightness = 255;
                    Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, brightness);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.screenBrightness = brightness / 255.0F;
                    window.setAttributes(lp);
                    if (brightnessGauge != null) brightnessGauge.refresh();
                }
            }
        });

        RelativeLayout minusBtn = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams minusParams = new RelativeLayout.LayoutParams(btnSz, btnSz);
        minusBtn.setLayoutParams(minusParams);
        minusParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        minusParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        minusBtn.setY(-panelH / 20);
        minusBtn.setX(panelW / 10);
        minusBtn.setBackgroundColor(Color.TRANSPARENT);
        brightnessPanel.addView(minusBtn);

        ImageView minusIcon = new ImageView(ctx);
        RelativeLayout.LayoutParams minusIconParams = new RelativeLayout.LayoutParams(btnSz, btnSz);
        minusIcon.setLayoutParams(minusIconParams);
        minusIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        minusIcon.setImageResource(R.drawable.minus_white);
        minusIcon.setPadding(pad, pad, pad, pad);
        minusBtn.addView(minusIcon);
        // Mirror of the plus handler stepping down by 25. The Android 6+ branch clamps at 20 and
        // the older branch at 25, so from 40 a tap gives 20 or 25 depending on the branch; a level
        // of 0 is never written from here.
        minusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean granted = Settings.System.canWrite(ctx);
                    if (granted) {
                        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                        brightness -= 25;
                        if (brightness < 20) brightness = 20;
                        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, brightness);
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.screenBrightness = brightness / 255.0F;
                        window.setAttributes(lp);
                        if (brightnessGauge != null) brightnessGauge.refresh();
                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + ctx.getPackageName()));
                        ctx.startActivity(intent);
                    }
                } else {
                    Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    brightness -= 25;
                    if (brightness < 25) brightness = 25;
                    Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, brightness);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.screenBrightness = brightness / 255.0F;
                    window.setAttributes(lp);
                    if (brightnessGauge != null) brightnessGauge.refresh();
                }
            }
        });

        return brightnessPanel;
    }

    /**
     * Same size and vertical position as the memory gauge, placed +356 px right of centre for w =
     * 1080, so the two gauges bracket the clock symmetrically.
     */
    private RelativeLayout buildBrightnessGauge(Context ctx, int w, int h, String color, Typeface font) {
        int tabW = w / 2 + w / 10;
        int gaugeW = tabW / 4 + screenInfo.getPadding() * 2;
        int gaugeH = h * 35 / 100;
        brightnessGauge = new BrightnessGauge(ctx, color, font, gaugeW, gaugeH);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(gaugeW, gaugeH);
        brightnessGauge.setLayoutParams(params);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        brightnessGauge.setY((h / 6) - (h / 80));
        brightnessGauge.setX((tabW / 2) + tabW / 20);
        // Rotating 180° makes the brightness gauge on the right a mirror of the memory gauge on the
        // left.
        brightnessGauge.setRotation(180);
        brightnessGauge.setBackgroundColor(Color.parseColor("#00FF0000"));
        Launcher.themedViews.registerBrightnessGauge(brightnessGauge);
        return brightnessGauge;
    }

    /**
     * Bottom-aligned twin of buildRotatedEdge, built with the same sizes but not rotated, so the
     * triangle strip lies along the bottom of the dialer panel.
     */
    private RelativeLayout buildEdgeBar(Context ctx, int w, int h, int x, int y, int pad, String color) {
        int barH = h / 4;
        RelativeLayout bar = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(w, barH);
        bar.setLayoutParams(barParams);
        barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bar.setBackgroundColor(Color.TRANSPARENT);
        bar.setX(x);
        bar.setY(y);
        int triH = barH / 5;
        TriangleDecorView triangle = new TriangleDecorView(ctx, color, w, triH);
        RelativeLayout.LayoutParams triParams = new RelativeLayout.LayoutParams(w, triH);
        triangle.setLayoutParams(triParams);
        triParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        triangle.setBackgroundColor(Color.parseColor("#00FF00FF"));
        bar.addView(triangle);
        Launcher.themedViews.registerView(triangle);
        int stripW = w / 30;
        int stripH = barH - triH;
        ChevronStackView leftStrip = new ChevronStackView(ctx, color, stripW, stripH);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(stripW, stripH);
        leftStrip.setLayoutParams(leftParams);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftStrip.setBackgroundColor(Color.parseColor("#00FF00FF"));
        bar.addView(leftStrip);
        Launcher.themedViews.registerView(leftStrip);
        ChevronStackView rightStrip = new ChevronStackView(ctx, color, stripW, stripH);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(stripW, stripH);
        rightStrip.setLayoutParams(rightParams);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightStrip.setBackgroundColor(Color.parseColor("#00FF00FF"));
        rightStrip.setRotationY(180);
        bar.addView(rightStrip);
        Launcher.themedViews.registerView(rightStrip);
        return bar;
    }

    /**
     * Calendar widget half the screen wide and w/4 minus two paddings tall, centred at y = h/80,
     * 540 by 250 at y 25 on a 1080 by 2000 screen; it receives the activity.
     */
    private RelativeLayout buildDigitalClock(Context ctx, int w, int h, String color, int pad, Typeface font) {
        int headerH = w / 4 - pad * 2;
        CalendarWidget header = new CalendarWidget(ctx, color, w / 2, headerH, font, activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w / 2, headerH);
        header.setLayoutParams(params);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        header.setY(h / 80);
        header.setBackgroundColor(Color.TRANSPARENT);
        Launcher.themedViews.registerCalendarWidget(header);
        return header;
    }

    /**
     * Call button: a CircleProgressView ring of btnSize with a phone icon, in a wrapper one
     * padding larger, bottom-centred and moved by h. buildDialerPanel passes w/7 and -h/40, giving
     * a 154 px ring lifted 50 px on a 1080 by 2000 screen.
     */
    private RelativeLayout buildCallButton(Context ctx, int btnSize, int h, int pad, String color) {
        int innerPad = pad * 2;
        RelativeLayout wrapper = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btnSize + pad, btnSize + pad);
        wrapper.setLayoutParams(params);
        wrapper.setY(h);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        CircleProgressView circle = new CircleProgressView(ctx, color, btnSize, btnSize);
        RelativeLayout.LayoutParams circleParams = new RelativeLayout.LayoutParams(btnSize, btnSize);
        circle.setLayoutParams(circleParams);
        circle.setBackgroundColor(Color.TRANSPARENT);
        circleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        wrapper.addView(circle);
        Launcher.themedViews.registerView(circle);
        ImageView icon = new ImageView(ctx);
        icon.setLayoutParams(new LinearLayout.LayoutParams(btnSize, btnSize));
        icon.setPadding(innerPad, innerPad, innerPad, innerPad);
        icon.setBackgroundColor(Color.TRANSPARENT);
        icon.setImageResource(R.drawable.phone);
        circle.addView(icon);

        // SDK above LOLLIPOP_MR1 means Android 6 or later, where CALL_PHONE must be granted at
        // runtime. If it is missing, a permission request with code 23 is made and no call is
        // placed on this tap. An empty field shows a toast instead of calling, and a successful
        // start clears the field for the next number.
        wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        try {
                            if (mNumberEditText.getText().toString().equals("")) {
                                Toast.makeText(ctx, ctx.getResources().getString(R.string.enter_number), Toast.LENGTH_SHORT).show();
                            } else {
                                // Uri.encode escapes '#' and other reserved characters that the
                                // keypad can produce, so they reach the dialer as part of the
                                // number instead of being read as a URI fragment.
                                Uri number = Uri.parse("tel:" + Uri.encode(mNumberEditText.getText().toString()));
                                Intent callIntent = new Intent(Intent.ACTION_CALL, number);
                                ctx.startActivity(callIntent);
                                mNumberEditText.setText("");
                            }
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(ctx, ctx.getResources().getString(R.string.no_call_app), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 23);
                    }
                } else {
                    try {
                        if (mNumberEditText.getText().toString().equals("")) {
                            Toast.makeText(ctx, "Enter Number", Toast.LENGTH_SHORT).show();
                        } else {
                            Uri number = Uri.parse("tel:" + Uri.encode(mNumberEditText.getText().toString()));
                            Intent callIntent = new Intent(Intent.ACTION_CALL, number);
                            ctx.startActivity(callIntent);
                            mNumberEditText.setText("");
                        }
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ctx, ctx.getResources().getString(R.string.no_call_app), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        return wrapper;
    }

    /**
     * Bottom menu square of 35 percent of h: the ClockView underneath, then an overlay holding the
     * settings icon and the three tab buttons. For h = 2000 it is 700 px square, bottom-centred
     * and raised by h/11 = 181 px.
     */
    private RelativeLayout buildSettingsMenu(Context ctx, int w, int h, int xOff, int yOff, int pad, String color) {
        int menuH = h * 35 / 100;

        bottomBar = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(menuH, menuH);
        bottomBar.setLayoutParams(barParams);
        barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        barParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottomBar.setBackgroundColor(Color.TRANSPARENT);
        bottomBar.setX(xOff); bottomBar.setY(yOff);
        // Added first, so the settings icon and tab buttons on the overlay draw above it.
        bottomBar.addView(buildMenuButton(ctx, menuH, color));

        int innerH = menuH / 6;
        RelativeLayout iconLayer = new RelativeLayout(ctx);
        iconLayer.setLayoutParams(new RelativeLayout.LayoutParams(menuH, menuH));
        bottomBar.setBackgroundColor(Color.TRANSPARENT);
        bottomBar.addView(iconLayer);

        RelativeLayout settingsButton = new RelativeLayout(ctx);
        int sz = menuH / 8;
        RelativeLayout.LayoutParams settingsButtonParams = new RelativeLayout.LayoutParams(sz, sz);
        settingsButton.setLayoutParams(settingsButtonParams);
        settingsButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The settings button is an eighth of the menu, 87 px, placed just below the middle at 350
        // + 58 = 408 px.
        settingsButton.setY((menuH / 2) + (menuH / 12));
        settingsButton.setBackgroundColor(Color.TRANSPARENT);
        iconLayer.addView(settingsButton);

        settingsIcon = new ImageView(ctx);
        RelativeLayout.LayoutParams settingsIconParams = new RelativeLayout.LayoutParams(sz, sz);
        settingsIcon.setLayoutParams(settingsIconParams);
        settingsIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        settingsIcon.setBackgroundColor(Color.TRANSPARENT);
        settingsIcon.setImageResource(R.drawable.settings);
        settingsButton.addView(settingsIcon);
        RotateAnimation spin = new RotateAnimation(0, 360, sz / 2, sz / 2);
        spin.setInterpolator(new LinearInterpolator());
        spin.setRepeatCount(3);
        spin.setDuration(300);
        settingsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings icon has an action only on the clock panel (clock settings) or the
                // weather panel (weather settings). On the other panels a tap does nothing.
                if (clockPanel.getVisibility() == View.VISIBLE) {
                    DeviceUtils.openClockSettings(ctx);
                } else if (weatherPanel.getVisibility() == View.VISIBLE) {
                    DeviceUtils.openWeatherSettings(ctx);
                }
            }
        });

        // Tab circles are a sixth of the menu, 116 px for 700. Music sits at x 140 and y 58, the
        // dialer in the middle at x 292 and y 29 (slightly higher), and weather at x 444 and y 58.
        iconLayer.addView(buildTabButton(ctx, menuH, innerH, menuH / 5, innerH / 2, pad, color, 0));
        iconLayer.addView(buildTabButton(ctx, menuH, innerH, menuH / 2 - innerH / 2, innerH / 4, pad, color, 1));
        iconLayer.addView(buildTabButton(ctx, menuH, innerH, menuH - innerH - menuH / 5, innerH / 2, pad, color, 2));
        return bottomBar;
    }

    /**
     * Four rows of three keys, each a quarter of w square. With w = 1080 and padding 10 the
     * columns are at x 20, 405 and 790 and the rows at y 10, 290, 570 and 850; the last row is
     * '*', '0' and '#'.
     */
    private RelativeLayout buildKeypad(Context ctx, int w, int h, int y, int pad) {
        RelativeLayout pad_layout = new RelativeLayout(ctx);
        pad_layout.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
        pad_layout.setY(y);
        pad_layout.setBackgroundColor(Color.TRANSPARENT);
        int sz = w / 4;
        int leftX = pad * 2, keyPad = w / 14, threeW = w * 3;
        pad_layout.addView(buildDigitKey(ctx, sz, leftX, pad, keyPad, "1"));
        pad_layout.addView(buildDigitKey(ctx, sz, threeW / 8, pad, keyPad, "2"));
        pad_layout.addView(buildDigitKey(ctx, sz, threeW / 4 - leftX, pad, keyPad, "3"));
        pad_layout.addView(buildDigitKey(ctx, sz, leftX, sz + leftX, keyPad, "4"));
        pad_layout.addView(buildDigitKey(ctx, sz, threeW / 8, sz + leftX, keyPad, "5"));
        pad_layout.addView(buildDigitKey(ctx, sz, threeW / 4 - leftX, sz + leftX, keyPad, "6"));
        pad_layout.addView(buildDigitKey(ctx, sz, leftX, w / 2 + pad * 3, keyPad, "7"));
        pad_layout.addView(buildDigitKey(ctx, sz, threeW / 8, w / 2 + pad * 3, keyPad, "8"));
        pad_layout.addView(buildDigitKey(ctx, sz, threeW / 4 - leftX, w / 2 + pad * 3, keyPad, "9"));
        pad_layout.addView(buildDigitKey(ctx, sz, threeW / 8, threeW / 4 + pad * 4, keyPad, "0"));
        pad_layout.addView(buildDigitKey(ctx, sz, leftX, threeW / 4 + pad * 4, keyPad, "*"));
        pad_layout.addView(buildDigitKey(ctx, sz, threeW / 4 - leftX, threeW / 4 + pad * 4, keyPad, "#"));
        return pad_layout;
    }

    /**
     * Full-size ClockView filling the menu square from the bottom centre, registered with
     * themedViews.
     */
    private RelativeLayout buildMenuButton(Context ctx, int size, String color) {
        ClockView btn = new ClockView(ctx, color, size, size);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(size, size);
        btn.setLayoutParams(p);
        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        p.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btn.setBackgroundColor(Color.TRANSPARENT);
        Launcher.themedViews.registerView(btn);
        return btn;
    }

    /**
     * Full-screen dialer: the rotated top edge, the bottom edge bar, a spacer, the number field,
     * the keypad and the call button, added in that order. Assigning dialerPanel here is what lets
     * the tab handlers proceed past their null check. With w = 1080 and h = 2000 the keypad is
     * 1080 by 1260 at y 333.
     */
    public RelativeLayout buildDialerPanel(Context ctx, int w, int h, int pad, String color) {
        dialerPanel = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        dialerPanel.setLayoutParams(params);
        // Starts INVISIBLE rather than GONE; switchPanels makes it VISIBLE when the dialer tab is
        // chosen.
        dialerPanel.setVisibility(View.INVISIBLE);
        // Alpha F2 is about 95 percent opacity, so the page behind shows only faintly through the
        // black.
        dialerPanel.setBackgroundColor(Color.parseColor("#F2000000"));
        dialerPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // swallows taps so they do not reach the views behind the panel
            }
        });
        dialerPanel.addView(buildRotatedEdge(ctx, w, h, 0, 0, pad, color));
        dialerPanel.addView(buildEdgeBar(ctx, w, h, 0, 0, pad, color));
        dialerPanel.addView(createEmptyLayout(ctx, w / 2, h / 6, -pad / 8));
        dialerPanel.addView(buildNumberInput(ctx, w - pad * 4, h / 10, 0, pad * 4));
        dialerPanel.addView(buildKeypad(ctx, w, w + w / 6, h / 6, pad));
        dialerPanel.addView(buildCallButton(ctx, w / 7, -h / 40, pad, color));
        return dialerPanel;
    }

    /**
     * Number field inside an OutlinePathView frame, with a cancel icon at the right. From the
     * dialer panel, w = 1040 and h = 200 for a 1080 by 2000 screen, giving a field 770 px wide and
     * a 86 px cancel icon at x 832.
     */
    private RelativeLayout buildNumberInput(Context ctx, int w, int h, int x, int y) {
        RelativeLayout wrapper = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        wrapper.setLayoutParams(params);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        wrapper.setX(x); wrapper.setY(y);
        wrapper.setBackgroundColor(Color.TRANSPARENT);
        OutlinePathView frame = new OutlinePathView(ctx, screenInfo.getThemeColor(), w, h);
        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(w, h);
        frame.setLayoutParams(frameParams);
        frame.setBackgroundColor(Color.TRANSPARENT);
        frameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        wrapper.addView(frame);
        Launcher.themedViews.registerView(frame);
        mNumberEditText = new EditText(ctx);
        RelativeLayout.LayoutParams fP = new RelativeLayout.LayoutParams(w * 3 / 4 - screenInfo.getPadding(), RelativeLayout.LayoutParams.WRAP_CONTENT);
        mNumberEditText.setLayoutParams(fP);
        fP.addRule(RelativeLayout.CENTER_VERTICAL);
        mNumberEditText.setX(screenInfo.getPadding() * 2); mNumberEditText.setText("");
        mNumberEditText.setMaxLines(1); mNumberEditText.setEllipsize(TextUtils.TruncateAt.END);
        mNumberEditText.setClickable(true);
        // Disabled, so tapping it neither focuses it nor opens a soft keyboard, while append and
        // setText from the handlers still change its text.
        mNumberEditText.setEnabled(false);
        // Input filters apply to appended text too, so a fifteenth digit is dropped without any
        // message.
        mNumberEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(14) });
        mNumberEditText.setCursorVisible(true); mNumberEditText.setTextColor(Color.WHITE);
        mNumberEditText.setGravity(Gravity.END);
        mNumberEditText.setHint("0");
        mNumberEditText.setTypeface(screenInfo.getFont()); mNumberEditText.setHintTextColor(Color.LTGRAY);
        int fieldPad = screenInfo.getPadding() * 2;
        mNumberEditText.setPadding(fieldPad * 2, fieldPad, fieldPad, fieldPad); mNumberEditText.setTextColor(Color.WHITE);
        mNumberEditText.setBackgroundColor(Color.TRANSPARENT);
        frame.addView(mNumberEditText);

        mNumberEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });
        ImageView cancel = new ImageView(ctx);
        int csz = w / 12;
        RelativeLayout.LayoutParams cP = new RelativeLayout.LayoutParams(csz, csz);
        cancel.setLayoutParams(cP);
        cP.addRule(RelativeLayout.CENTER_VERTICAL);
        cancel.setX(w - w / 5);
        cancel.setBackgroundColor(Color.TRANSPARENT);
        cancel.setImageResource(R.drawable.cancel);
        frame.addView(cancel);
        // A tap removes the last character; the length check keeps delete from being called on an
        // empty field.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int len = mNumberEditText.getText().length();
                if (len > 0) mNumberEditText.getText().delete(len - 1, len);
            }
        });
        // A long press clears everything. Returning false leaves the press unconsumed, so the tap
        // handler can still run on release, finds the field empty and does nothing.
        cancel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mNumberEditText.getText().clear();
                return false;
            }
        });
        return wrapper;
    }

    /**
     * Back is handled in two independent steps. The first, when the screenInfo pager is on item 0,
     * closes the add-notes dialog and shows either the notes list or the start button depending on
     * whether notes exist. The second, when that pager shows this page, either hides the song list
     * or returns from any other centre panel to the clock.
     */
    @Override
    public void onBackPressed() {
        if(screenInfo.getPager().getCurrentItem() == 0) {
            if (screenInfo.getNotesViews().getAddNotesDialogBV().getVisibility() == View.VISIBLE) {
                screenInfo.getNotesViews().getAddNotesDialogBV().setVisibility(View.GONE);
                if (Constants.notesList.size() > 0) {
                    screenInfo.getNotesViews().getShowNotesBV().setVisibility(View.VISIBLE);
                } else {
                    screenInfo.getNotesViews().getAddNoteStartButtonBV().setVisibility(View.VISIBLE);
                }
            }
        }
        if(screenInfo.getPager() != null && (screenInfo.getPager().getCurrentItem() == pageIndex)) {
            // An open song list is closed first, so another back press is needed to leave the
            // music panel.
            if (isShowClock() && Constants.currentTheme.getMusicViews().getMusicSongListBackView() != null && Constants.currentTheme.getMusicViews().getMusicSongListBackView().getVisibility() == View.VISIBLE) {
                Constants.currentTheme.getMusicViews().getMusicSongListBackView().setVisibility(View.GONE);
            } else if(clockPanel.getVisibility() != View.VISIBLE && screenInfo.getPager().getCurrentItem() == 1) {
                if (dialerPanel.getVisibility() == View.VISIBLE) {
                    switchPanels(dialerPanel, musicPanel, clockPanel, clockPanel, weatherPanel, musicDial);
                    settingsIcon.setImageResource(R.drawable.settings);
                }
                if (weatherPanel.getVisibility() == View.VISIBLE) {
                    switchPanels(weatherPanel, musicPanel, clockPanel, clockPanel, dialerPanel, musicDial);
                    settingsIcon.setImageResource(R.drawable.settings);
                }
                if (musicDial.getVisibility() == View.VISIBLE) {
                    switchPanels(musicDial, musicPanel, clockPanel, clockPanel, weatherPanel, dialerPanel);
                    settingsIcon.setImageResource(R.drawable.settings);
                }
                // Gauges hidden by the music or weather tab slide back in, matching the state the
                // clock normally has.
                if (memoryGauge.getVisibility() == View.INVISIBLE) {
                    memoryGauge.startAnimation(AnimationUtils.loadAnimation(context, R.anim.leftright));
                    memoryGauge.setVisibility(View.VISIBLE);
                    brightnessGauge.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rightleft));
                    brightnessGauge.setVisibility(View.VISIBLE);
                    brightnessPanel.setVisibility(View.VISIBLE);
                }
                // All tab flags are cleared, since the clock is not one of the three tabs.
                AppSettings.musicTabSelected = false;
                AppSettings.weatherTabSelected = false;
                AppSettings.dialerTabSelected = false;
                musicIcon.setColorHex(Constants.currentTheme.getThemeColor());
                dialerIcon.setColorHex(Constants.currentTheme.getThemeColor());
                weatherIcon.setColorHex(Constants.currentTheme.getThemeColor());
            }
        }
    }

    @Override
    public RelativeLayout buildPage(RelativeLayout parent){
        // Builds the fixed part of the page in z order, each addView drawing over the earlier
        // ones, then starts loading the panels that need the app list. Requires setScreenInfo to
        // have been called.
        initRootLayout(parent);

        // Both keyboard view classes get the theme colour through static setters before any
        // keyboard is shown.
        CustomKeyboardView1.setColor(screenInfo.getThemeColor());
        CustomKeyboardView2.setColor(screenInfo.getThemeColor());

        int pw = screenInfo.getScreenWidth(), ph = screenInfo.getScreenHeight(), pad = screenInfo.getPadding();
        Typeface font = screenInfo.getFont();
        String color = screenInfo.getThemeColor();
        // The preferences must be loaded before loadHomeApps, because building the music panel
        // reads shuffle and repeat from mPrefs.
        mPrefs = DeviceUtils.getPreferences(context);
        // A fresh page starts on the clock, so no tab flag is set.
        AppSettings.musicTabSelected = false;
        AppSettings.dialerTabSelected = false;
        AppSettings.weatherTabSelected = false;

        // The battery square and the quick settings square mirror each other. For example, with w = 1080 and
        // pad = 10, one spans 10 to 260 and the other 820 to 1070.
        rootLayout.addView(buildBatteryView(context, pw, ph, pad, ph / 80, pad, color, font));
        rootLayout.addView(createQuickSettingsView(context, pw, ph, pw - (pw / 4) + pad, ph / 80, pad, color, font));
        rootLayout.addView(buildDigitalClock(context, pw, ph, color, pad, font));
        // The memory gauge, brightness gauge and brightness buttons are kept in fields so the tab
        // and back handlers can slide them out and in.
        rootLayout.addView(buildMemoryGauge(context, pw, ph, color, font));
        rootLayout.addView(buildBrightnessGauge(context, pw, ph, color, font));
        rootLayout.addView(buildBrightnessControl(context, pw, ph));
        rootLayout.addView(buildClockPanel(pw, context, color, pad));
        rootLayout.addView(buildSettingsMenu(context, pw, ph, 0, -ph / 11, pad, color));
        // Added after the clock and menu but before the app panels, so it draws above the clock
        // and under the carousel, music and dialer views.
        rootLayout.addView(buildWeatherPanel(context, pw, ph, color, pad, font));
        // The panels that need the home apps are added last, and possibly later from the background
        // task, so they stack above everything added before them.
        loadHomeApps();
        return rootLayout;
    }
    @Override
    public void setScreenInfo(ScreenInfo info) {
        // Must be called before buildPage, buildPagerLayout and fragment creation, since all of
        // them dereference the static field.
        screenInfo = info;
    }

    @Override
    public void onPageVisible() {
    }

    @Override
    public void onPageChanged(int position) {
    }

    @Override
    public int getDefaultTab() {
        return 0;
    }

    @Override
    public String getAppPackage() {
        return "com.alvaria.beautifullauncher";
    }

    @Override
    public String getBackgroundImagePath() {
        return null;
    }

    @Override
    public String getAppListType() {
        return "THEME_APP_LIST_TYPE_SIDE";
    }

    @Override
    public String getThemeColor() {
        // Delegates to getAccentColor, so the two always return the same value.
        return getAccentColor() ;
    }

    @Override
    public String getAccentColor() {
        return "01fdd7";
    }

    @Override
    public String getLabelColor() {
        return "FFFFFF";
    }

    @Override
    public String getFontPath() {
        return "fonts/FjallaOne-Regular.ttf";
    }

    @Override
    public String getSubtitle() {
        return "";
    }

    @Override
    public boolean isLandscapeOnly() {
        return false;
    }

    @Override
    public boolean isShowClock() {
        return true;
    }

    @Override
    public boolean isShowSearch() {
        return true;
    }

    @Override
    public boolean isAnimated() {
        return true;
    }

    @Override
    public boolean isTransparentBar() {
        return false;
    }

    @Override
    public int getPageIndex() {
        return 1;
    }

    @Override
    public int getMaxPercent() {
        return 100;
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public int getColumnSpan() {
        return 3;
    }

    @Override
    public int getWidthPercent() {
        return 100;
    }

    @Override
    public int getHeightPercent() {
        return 100;
    }

    @Override
    public int getTextSizePercent() {
        return 55;
    }

    @Override
    public int getIconSizePercent() {
        return 55;
    }

    @Override
    public int getTitleSize() {
        return 20;
    }

    @Override
    public int getSubtitleSize() {
        return 15;
    }

    @Override
    public int getPaddingUnit() {
        return 2;
    }

    @Override
    public int getStatusBarHeight() {
        return 0;
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isScrollable() {
        return true;
    }

    @Override
    public boolean hasFooter() {
        return true;
    }

    @Override
    public boolean showStatusBar() {
        return true;
    }

    @Override
    public boolean isSearchEnabled() {
        return true;
    }

    @Override
    public int getLayoutType() {
        return 7;
    }

    @Override
    public RelativeLayout createHeaderLayer(RelativeLayout parentLayout) {
        return null;
    }

    @Override
    public RelativeLayout createFooterLayer(RelativeLayout parentLayout) {
        return null;
    }

    @Override
    public int getTextColor() {
        return Color.WHITE;
    }

    /**
     * Builds the quotes and notes pager with its footer label and a two-tab strip at the bottom
     * right. With a 1080 by 2000 screen and a 132 px navigation bar, ph = 2000 - 145 = 1855, the
     * pager is 1701 tall and the footer 154 tall and 720 wide.
     */
    @Override
    public RelativeLayout buildPagerLayout(RelativeLayout base) {
        int pw = screenInfo.getScreenWidth();
        // The usable height leaves 110 percent of the navigation bar height free at the bottom.
        int ph = screenInfo.getScreenHeight() - DeviceUtils.getNavigationBarHeight(context) * 110 / 100;
        int pad = screenInfo.getPadding();
        Typeface font = screenInfo.getFont();
        String color = screenInfo.getThemeColor();

        RelativeLayout container = new RelativeLayout(context);
        container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        container.setBackgroundColor(Color.TRANSPARENT);

        // Narrowed to two thirds of the screen, so the footer label leaves the right third free
        // for the tab strip.
        pw = screenInfo.getScreenWidth() - (screenInfo.getScreenWidth() / 3);

        PagingViewPager pager = new PagingViewPager(context);
        pager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ph - (ph / 12)));
        // A limit of 2 with only two pages keeps both fragments alive while the user swipes
        // between them.
        pager.setOffscreenPageLimit(2);
        pager.setBackgroundColor(Color.TRANSPARENT);
        // FragmentPagerAdapter attaches its fragments through the pager's view id, so the pager
        // needs an id before the adapter is set.
        pager.setId(View.generateViewId());
        container.addView(pager);

        FragmentPagerAdapter adapter = new HomePage.HomePagerAdapter(((FragmentActivity) context).getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        // Every build opens on the quotes tab, and the footer label and tab icons follow it.
        AppSettings.selectedPagerTab = 0;

        RelativeLayout footer = new RelativeLayout(context);
        RelativeLayout.LayoutParams fParams = new RelativeLayout.LayoutParams(pw, ph / 12);
        footer.setLayoutParams(fParams);
        fParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        footer.setBackgroundColor(Color.TRANSPARENT);
        container.addView(footer);
        QuoteTextView footerLabel = new QuoteTextView(context, pw, ph / 12, color, screenInfo.getFont());
        RelativeLayout.LayoutParams footerLabelParams = new RelativeLayout.LayoutParams(pw, ph / 12);
        footerLabel.setLayoutParams(footerLabelParams);
        footerLabelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        footerLabel.setBackgroundColor(Color.TRANSPARENT);
        footer.addView(footerLabel);
        Launcher.themedViews.registerView(footerLabel);

        // The tab strip takes the remaining third of the width, 360 px on a 1080 px screen, and a
        // twelfth of the screen height, aligned bottom right.
        int tabW = (screenInfo.getScreenWidth() / 3), tabH = (screenInfo.getScreenHeight() / 12);
        RelativeLayout mainTabHolderBV = new RelativeLayout(context);
        RelativeLayout.LayoutParams tabParams = new RelativeLayout.LayoutParams(tabW, tabH);
        mainTabHolderBV.setLayoutParams(tabParams);
        tabParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tabParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mainTabHolderBV.setBackgroundColor(Color.TRANSPARENT);
        container.addView(mainTabHolderBV);

        TabLayout tabs = new TabLayout(context);
        tabs.setLayoutParams(new AppBarLayout.LayoutParams(tabW, tabH));
        tabs.setSelectedTabIndicatorColor(Color.parseColor("#" + screenInfo.getThemeColor()));
        // A zero-height indicator hides the underline, so the selection is shown only through the
        // selected state of the custom tab views.
        tabs.setSelectedTabIndicatorHeight(0);
        tabs.setTabRippleColor(ColorStateList.valueOf(Color.TRANSPARENT));
        tabs.setupWithViewPager(pager);
        tabs.setBackgroundColor(Color.TRANSPARENT);
        mainTabHolderBV.addView(tabs);

        TriangleView leftTriPanel = new TriangleView(context, color, (tabW / 2), tabH);
        leftTriPanel.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, tabH));
        leftTriPanel.setBackgroundColor(Color.TRANSPARENT);
        // setupWithViewPager created one tab per adapter page, so tabs 0 and 1 exist here and can
        // take custom views.
        tabs.getTabAt(0).setCustomView(leftTriPanel);
        Launcher.themedViews.registerView(leftTriPanel);

        QuotesIconView quotes = new QuotesIconView(context, tabW / 2, tabH, color);
        quotes.setLayoutParams(new RelativeLayout.LayoutParams(tabW / 2, tabH));
        quotes.setBackgroundColor(Color.TRANSPARENT);
        leftTriPanel.addView(quotes);
        Launcher.themedViews.registerView(quotes);

        TriangleView rightTriPanel = new TriangleView(context, color, (tabW / 2), tabH);
        rightTriPanel.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        rightTriPanel.setBackgroundColor(Color.TRANSPARENT);
        tabs.getTabAt(1).setCustomView(rightTriPanel);
        Launcher.themedViews.registerView(rightTriPanel);

        NotesIconView notes = new NotesIconView(context, tabW / 2, tabH, color);
        notes.setLayoutParams(new RelativeLayout.LayoutParams(tabW / 2, tabH));
        notes.setBackgroundColor(Color.TRANSPARENT);
        rightTriPanel.addView(notes);
        Launcher.themedViews.registerView(notes);
        pager.setCurrentItem(0);
        // Marks the first custom view as selected to match the current pager item 0.
        tabs.getTabAt(0).getCustomView().setSelected(true);
        quotes.setColorHex(Constants.currentTheme.getThemeColor());
        notes.setColorHex(Constants.currentTheme.getThemeColor());
        // On every page change the shared tab index is stored first, then both icons get the theme
        // colour and the footer label refreshes.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    AppSettings.selectedPagerTab = 0;
                    quotes.setColorHex(Constants.currentTheme.getThemeColor());
                    notes.setColorHex(Constants.currentTheme.getThemeColor());
                    footerLabel.refreshText();
                }
                if (position == 1) {
                    AppSettings.selectedPagerTab = 1;
                    quotes.setColorHex(Constants.currentTheme.getThemeColor());
                    notes.setColorHex(Constants.currentTheme.getThemeColor());
                    footerLabel.refreshText();
                }
            }
        });
        return container;
    }

    /**
     * Fixed two-page adapter: position 0 gives quotes and 1 gives notes. getItem creates a new
     * fragment for each request; the default case is unreachable while getCount returns 2.
     */
    public class HomePagerAdapter extends FragmentPagerAdapter {
        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new QuotesFragment();
                case 1:
                    return new NotesFragment();
                default:
                    return new QuotesFragment();
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Quotes page. It lays out views mostly owned by screenInfo.getQuotesViews() — heading, author
     * picture, quote text and name, previous and next labels, share and copy buttons — around a
     * decorated frame; this class only sizes and decorates them. The quote shown is chosen by the
     * index stored under QUOTE_INDEX_KEY.
     */
    public static class QuotesFragment extends Fragment {
        private Context context;
        private RelativeLayout quotesRoot;
        private int pw, pad;
        private int ph, mainHeight;
        private String color;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            context = getContext();
            pw = screenInfo.getScreenWidth();
            pad = screenInfo.getPadding();
            color = screenInfo.getThemeColor();
            ph = screenInfo.getScreenHeight();
            // The page height leaves the bottom twelfth for the footer and tabs, 1834 px on a 2000
            // px screen.
            mainHeight = screenInfo.getScreenHeight() - screenInfo.getScreenHeight() / 12;

            quotesRoot = new RelativeLayout(context);
            RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mainHeight);
            quotesRoot.setLayoutParams(rootParams);
            quotesRoot.setBackgroundColor(Color.TRANSPARENT);
            quotesRoot.addView(buildQuotesEdge(context, pw, ph, 0, 0, pad, color));
            // The body box sits at 59 percent of the page height, y 1082 on that screen.
            quotesRoot.addView(buildQuoteBody(context, pw, ph, 0, mainHeight * 59 / 100, pad, color));

            RelativeLayout quoteFullScreenBV = screenInfo.getQuotesViews().getQuotesFullScreenBV();
            quoteFullScreenBV.setLayoutParams(new RelativeLayout.LayoutParams(screenInfo.getScreenWidth(), screenInfo.getScreenHeight()));
            // The shared full-screen view is detached from any earlier parent before being added,
            // because a recreated fragment would otherwise add a view that already has a parent.
            if (screenInfo.getQuotesViews().getQuotesFullScreenBV().getParent() != null) {
                ((ViewGroup) screenInfo.getQuotesViews().getQuotesFullScreenBV().getParent()).removeView(screenInfo.getQuotesViews().getQuotesFullScreenBV());
            }
            quotesRoot.addView(quoteFullScreenBV);
            buildQuoteHeading(context, screenInfo.getScreenWidth() * 2 / 3, screenInfo.getScreenHeight() / 12);
            int authWidth = screenInfo.getScreenWidth() * 4 / 5;
            // The author block is 80 percent of the width by three fifths of the height minus a
            // twenty-fifth, 864 by 1120 on a 1080 by 2000 screen.
            int authHeight = screenInfo.getScreenHeight() * 3 / 5 - screenInfo.getScreenHeight() / 25;
            buildAuthorSection(context, authWidth, authHeight, screenInfo.getPadding(), screenInfo.getThemeColor());
            StrokePathView lineView = new StrokePathView(context, screenInfo.getThemeColor(), authWidth, authHeight);
            RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(authWidth, authHeight);
            lineView.setLayoutParams(lineParams);
            lineView.setVisibility(View.VISIBLE);
            lineView.setBackgroundColor(Color.TRANSPARENT);
            // The stroke overlay uses the same size as the author block and is lifted by a
            // twentieth of its height, 56 px.
            lineView.setY(-authHeight / 20);
            lineParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            quotesRoot.addView(lineView);
            Launcher.themedViews.registerView(lineView);
            buildPreviousButton(context, pw, ph, screenInfo.getThemeColor());
            buildNextButton(context, pw, ph, screenInfo.getThemeColor());
            buildShareButton(context, pw, screenInfo.getPadding(), screenInfo.getThemeColor());
            buildCopyButton(context, pw, screenInfo.getPadding(), screenInfo.getThemeColor());
            return quotesRoot;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        /**
         * SunIcon box 95 percent of the width and a third of the height, 1026 by 666 for a 1080 by
         * 2000 screen, centred horizontally at the given y.
         */
        private RelativeLayout buildQuoteBody(Context ctx, int w, int h, int x, int y, int pad, String color) {
            int bodyW = w - w / 20;
            int bodyH = h / 3;

            SunIcon quoteBox = new SunIcon(ctx, color, bodyW, bodyH);
            RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(bodyW, bodyH);
            quoteBox.setLayoutParams(boxParams);
            boxParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            quoteBox.setX(x); quoteBox.setY(y);
            quoteBox.setBackgroundColor(Color.parseColor("#00FF00FF"));
            Launcher.themedViews.registerView(quoteBox);

            return quoteBox;
        }

        /**
         * Same rotated frame as HomePage's top edge, repeated here because this static class
         * cannot call the outer instance method.
         */
        private RelativeLayout buildQuotesEdge(Context ctx, int w, int h, int x, int y, int pad, String color) {
            int rowH = h / 4;
            RelativeLayout wrapper = new RelativeLayout(ctx);
            wrapper.setLayoutParams(new RelativeLayout.LayoutParams(w, rowH));
            wrapper.setBackgroundColor(Color.TRANSPARENT);
            wrapper.setRotation(180);
            wrapper.setX(x); wrapper.setY(y);

            int triH = rowH / 5;
            int stripW = w / 30;
            int stripH = rowH - triH;

            TriangleDecorView triangle = new TriangleDecorView(ctx, color, w, triH);
            RelativeLayout.LayoutParams triParams = new RelativeLayout.LayoutParams(w, triH);
            triangle.setLayoutParams(triParams);
            triParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            triangle.setBackgroundColor(Color.parseColor("#00FF00FF"));
            wrapper.addView(triangle);
            Launcher.themedViews.registerView(triangle);

            ChevronStackView leftStrip = new ChevronStackView(ctx, color, stripW, stripH);
            RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(stripW, stripH);
            leftStrip.setLayoutParams(lParams);
            lParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            leftStrip.setBackgroundColor(Color.parseColor("#00FF00FF"));
            wrapper.addView(leftStrip);
            Launcher.themedViews.registerView(leftStrip);
            ChevronStackView rightStrip = new ChevronStackView(ctx, color, stripW, stripH);
            RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(stripW, stripH);
            rightStrip.setLayoutParams(rParams);
            rParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightStrip.setBackgroundColor(Color.parseColor("#00FF00FF"));
            rightStrip.setRotationY(180);
            wrapper.addView(rightStrip);
            Launcher.themedViews.registerView(rightStrip);

            return wrapper;
        }

        /**
         * Copy button 135 px square at 71 percent of the screen height, shifted 172 px right of
         * centre on a 1080 px screen, mirroring the share button.
         */
        private void buildCopyButton(Context ctx, int w, int pad, String color) {
            RelativeLayout cp = screenInfo.getQuotesViews().getCopyButtonBV();
            int sz = w / 8;
            RelativeLayout.LayoutParams cpP = new RelativeLayout.LayoutParams(sz, sz);
            cp.setLayoutParams(cpP);
            cpP.addRule(RelativeLayout.CENTER_HORIZONTAL);
            cp.setY((screenInfo.getScreenHeight() * 71) / 100);
            cp.setX(w * 16 / 100);
            ArcDialView circle = new ArcDialView(ctx, color, sz, sz);
            circle.setLayoutParams(new RelativeLayout.LayoutParams(sz, sz));
            circle.setBackgroundColor(Color.TRANSPARENT);
            cp.addView(circle);
            DeviceUtils.applyBackground(circle, "000000", "00000000", 0);
            Launcher.themedViews.registerView(circle);
            ImageView icon = new ImageView(ctx);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(sz, sz);
            icon.setLayoutParams(iconParams);
            iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            icon.setPadding(pad,pad,pad,pad);
            icon.setImageResource(R.drawable.copy);
            circle.addView(icon);
        }

        /**
         * Rebuilds the author picture, quote text and author name in the shared holders, emptying
         * each first so a fragment recreate does not duplicate children. The index comes from
         * preferences with default 0 and must lie inside Constants.quotesList, or get throws
         * IndexOutOfBoundsException. With a 864 by 1120 block, the picture is 216 px at y -448 and
         * the name row 778 by 140 at y 420.
         */
        private void buildAuthorSection(Context ctx, int w, int h, int pad, String color) {
            screenInfo.getQuotesViews().getAuthorImageBV().removeAllViews();
            RelativeLayout img = screenInfo.getQuotesViews().getAuthorImageBV();
            int imgSz = w / 4;
            RelativeLayout.LayoutParams imgP = new RelativeLayout.LayoutParams(imgSz, imgSz);
            img.setLayoutParams(imgP);
            imgP.addRule(RelativeLayout.CENTER_IN_PARENT);
            img.setY(-(h / 2 - h / 10));
            RelativeLayout imgLayout = new RelativeLayout(ctx);
            imgLayout.setLayoutParams(new RelativeLayout.LayoutParams(imgSz, imgSz));
            img.addView(imgLayout);
            ImageView imgView = new ImageView(ctx);
            imgView.setLayoutParams(new RelativeLayout.LayoutParams(imgSz, imgSz));
            imgLayout.addView(imgView);
            // The same preference key is read three times in this method; all three reads return
            // one index, so picture, quote and author come from the same list entry.
            int imageIndex = DeviceUtils.getPreferences(ctx).getInt(Constants.QUOTE_INDEX_KEY, 0);
            DeviceUtils.loadAuthorImage(imgView, Constants.quotesList.get(imageIndex).getAuthor());

            screenInfo.getQuotesViews().getQuoteDataBV().removeAllViews();
            RelativeLayout quoteData = screenInfo.getQuotesViews().getQuoteDataBV();
            RelativeLayout.LayoutParams quoteDataParams = new RelativeLayout.LayoutParams(w * 4 / 5, RelativeLayout.LayoutParams.WRAP_CONTENT);
            quoteData.setLayoutParams(quoteDataParams);
            quoteDataParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            RelativeLayout qLayout = new RelativeLayout(ctx);
            qLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

            quoteData.addView(qLayout);

            TextView quoteTv = new TextView(ctx);
            RelativeLayout.LayoutParams tvP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tvP.addRule(RelativeLayout.CENTER_IN_PARENT);
            quoteTv.setGravity(Gravity.CENTER);
            quoteTv.setLayoutParams(tvP);
            int quoteIndex = DeviceUtils.getPreferences(ctx).getInt(Constants.QUOTE_INDEX_KEY, 0);
            quoteTv.setText(Constants.quotesList.get(quoteIndex).getQuote());
            quoteTv.setLineSpacing(15.0F, 1.0F);
            quoteTv.setTextColor(Color.WHITE);
            quoteTv.setTypeface(screenInfo.getFont());
            qLayout.addView(quoteTv);

            screenInfo.getQuotesViews().getAuthorNameBV().removeAllViews();
            RelativeLayout aName = screenInfo.getQuotesViews().getAuthorNameBV();
            RelativeLayout.LayoutParams authorNameParams = new RelativeLayout.LayoutParams(w - (w / 10), h / 8);
            aName.setLayoutParams(authorNameParams);
            authorNameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            aName.setY((h / 2) - (h / 8));
            RelativeLayout inner = new RelativeLayout(ctx);
            inner.setLayoutParams(new RelativeLayout.LayoutParams(w - (w / 10), h / 8));
            inner.setBackgroundColor(Color.TRANSPARENT);
            aName.addView(inner);
            TextView aNameTV = new TextView(ctx);
            RelativeLayout.LayoutParams aNameP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            aNameP.addRule(RelativeLayout.CENTER_IN_PARENT);
            aNameTV.setGravity(Gravity.CENTER);
            aNameTV.setLayoutParams(aNameP);
            int authorIndex = DeviceUtils.getPreferences(ctx).getInt(Constants.QUOTE_INDEX_KEY, 0);
            aNameTV.setText(Constants.quotesList.get(authorIndex).getAuthor());
            DeviceUtils.styleTextView(aNameTV, 16, screenInfo.getTextEffect(), screenInfo.getTextColor(), screenInfo.getFont(), 0);
            inner.addView(aNameTV);
        }

        /**
         * Next label 20 percent of the width by 5 percent of the height, moved 22 percent right of
         * centre, at 82.6 percent of the height; with 1080 by 2000 that is 216 by 100 at x +237, y
         * 1652.
         */
        private void buildNextButton(Context ctx, int pw, int ph, String color) {
            RelativeLayout nextButtonBV = screenInfo.getQuotesViews().getNextButtonBV();
            RelativeLayout.LayoutParams nextParam = new RelativeLayout.LayoutParams(pw * 20 / 100, ph * 5 / 100);
            nextButtonBV.setLayoutParams(nextParam);
            nextParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            nextButtonBV.setBackgroundColor(Color.TRANSPARENT);
            nextButtonBV.setX(pw * 22 / 100);
            nextButtonBV.setY(ph * 82.6F / 100.0F);
            NextLabelView label = new NextLabelView(ctx, pw * 20 / 100, ph * 5 / 100, color, screenInfo.getFont());
            label.setLayoutParams(new RelativeLayout.LayoutParams(pw * 20 / 100, ph * 5 / 100));
            label.setBackgroundColor(Color.TRANSPARENT);
            Launcher.themedViews.registerView(label);
            nextButtonBV.addView(label);
        }

        /**
         * Mirror of the next button, at the same y and -22 percent of the width.
         */
        private void buildPreviousButton(Context ctx, int pw, int ph, String color) {
            RelativeLayout prevButtonBV = screenInfo.getQuotesViews().getPreviousButtonBV();
            RelativeLayout.LayoutParams prevParam = new RelativeLayout.LayoutParams(pw * 20 / 100, ph * 5 / 100);
            prevButtonBV.setLayoutParams(prevParam);
            prevParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            prevButtonBV.setBackgroundColor(Color.TRANSPARENT);
            prevButtonBV.setX(-pw * 22 / 100);
            prevButtonBV.setY(ph * 82.6F / 100.0F);
            PreviousLabelView label = new PreviousLabelView(ctx, pw * 20 / 100, ph * 5 / 100, color, screenInfo.getFont());
            label.setLayoutParams(new RelativeLayout.LayoutParams(pw * 20 / 100, ph * 5 / 100));
            label.setBackgroundColor(Color.TRANSPARENT);
            Launcher.themedViews.registerView(label);
            prevButtonBV.addView(label);
        }

        /**
         * Heading holder emptied and rebuilt with a QuoteView slightly narrower than the holder;
         * called with two thirds of the width and a twelfth of the height, 720 by 166, at y 41.
         */
        private void buildQuoteHeading(Context ctx, int w, int h) {
            screenInfo.getQuotesViews().getQuoteHeadingBV().removeAllViews();
            RelativeLayout headingH = screenInfo.getQuotesViews().getQuoteHeadingBV();
            RelativeLayout.LayoutParams headingHP = new RelativeLayout.LayoutParams(w, h);
            headingH.setLayoutParams(headingHP);
            headingHP.addRule(RelativeLayout.CENTER_HORIZONTAL);
            headingH.setY(h / 4);
            RelativeLayout headingLayout = new RelativeLayout(ctx);
            headingLayout.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
            headingLayout.setBackgroundColor(Color.TRANSPARENT);
            headingH.addView(headingLayout);

            int sep = w - w / 30;
            QuoteView headingView = new QuoteView(ctx, sep, h, color, screenInfo.getFont());
            RelativeLayout.LayoutParams headingViewParams = new RelativeLayout.LayoutParams(sep, h);
            headingView.setLayoutParams(headingViewParams);
            headingViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            headingView.setBackgroundColor(Color.TRANSPARENT);
            headingLayout.addView(headingView);
            Launcher.themedViews.registerView(headingView);
        }

        /**
         * Share button, same ring as copy but at -16 percent of the width and with an icon padding
         * of two paddings instead of one.
         */
        private void buildShareButton(Context ctx, int w, int pad, String color) {
            RelativeLayout sh = screenInfo.getQuotesViews().getShareButtonBV();
            int sz = w / 8;
            RelativeLayout.LayoutParams sP = new RelativeLayout.LayoutParams(sz, sz);
            sh.setLayoutParams(sP);
            sP.addRule(RelativeLayout.CENTER_HORIZONTAL);
            sh.setY((screenInfo.getScreenHeight() * 71) / 100);
            sh.setX(-w * 16 / 100);

            ArcDialView circle = new ArcDialView(ctx, color, sz, sz);
            RelativeLayout.LayoutParams circleParam = new RelativeLayout.LayoutParams(sz, sz);
            circle.setLayoutParams(circleParam);
            circle.setBackgroundColor(Color.TRANSPARENT);
            sh.addView(circle);
            DeviceUtils.applyBackground(circle, "000000", "00000000", 0);
            Launcher.themedViews.registerView(circle);
            int padSh = pad * 2;

            ImageView share = new ImageView(ctx);
            RelativeLayout.LayoutParams shareParams = new RelativeLayout.LayoutParams(sz, sz);
            share.setLayoutParams(shareParams);
            shareParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            share.setPadding(padSh, padSh, padSh, padSh);
            share.setImageResource(R.drawable.set_share);
            circle.addView(share);
        }
    }

    /**
     * Notes page. It sizes views owned by screenInfo.getNotesViews() — header, full-screen holder,
     * start button, add dialog and notes list — and builds the title and description fields. It
     * then shows the start button when there are no notes, or the list when there are some.
     */
    public static class NotesFragment extends Fragment {
        private Context context;
        private RelativeLayout notesRoot;
        private int pad;
        private String color;
        private EditText mTitleEditText, mDescriptionEditText;

        private CustomKeyboard mCustomKeyboard;
        private int pw;
        private int ph;
        private int mainHeight;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            context = getContext();
            pw = screenInfo.getScreenWidth();
            pad = screenInfo.getPadding();
            color = screenInfo.getThemeColor();
            ph = screenInfo.getScreenHeight();
            Typeface font = screenInfo.getFont();
            mainHeight = screenInfo.getScreenHeight() - screenInfo.getScreenHeight() / 12;

            DeviceUtils.getPreferences(context);
            // The custom keyboard is created only when enabled, and the same check guards every
            // registerEditText call below, so mCustomKeyboard is not read while null.
            if (DeviceUtils.isCustomKeyboardEnabled()) {
                mCustomKeyboard = new CustomKeyboard(getActivity(), R.id.keyboardview, R.xml.qwerty_layout);
            }

            notesRoot = new RelativeLayout(context);
            RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(pw, mainHeight);
            notesRoot.setLayoutParams(rootParams);
            notesRoot.setBackgroundColor(Color.TRANSPARENT);
            notesRoot.addView(buildNotesEdge(context, pw, ph, 0, 0, pad, color));
            notesRoot.addView(buildNotesHeader());

            RelativeLayout notesFullScreenBV = screenInfo.getNotesViews().getNotesFullScreenBV();
            notesFullScreenBV.setLayoutParams(new RelativeLayout.LayoutParams(screenInfo.getScreenWidth(), screenInfo.getScreenHeight()));
            if (screenInfo.getNotesViews().getNotesFullScreenBV().getParent() != null) {
                ((ViewGroup) screenInfo.getNotesViews().getNotesFullScreenBV().getParent()).removeView(screenInfo.getNotesViews().getNotesFullScreenBV());
            }
            // Detached from any earlier parent first, for the same single-parent reason as the
            // quotes page.
            notesRoot.addView(notesFullScreenBV);

            buildAddNoteStartButton();

            buildNotesDialog();

            buildShowNotesButton();

            // A null list leaves both start button and list at their current visibility; an empty
            // list shows the start button, a non-empty one the list.
            ArrayList<NoteItem> notes = Constants.notesList;
            if (notes != null) {
                if (notes.size() == 0) {
                    screenInfo.getNotesViews().getAddNoteStartButtonBV().setVisibility(View.VISIBLE);
                } else {
                    screenInfo.getNotesViews().getShowNotesBV().setVisibility(View.VISIBLE);
                }
            }
            return notesRoot;
        }

        /**
         * Same rotated frame as the quotes page, again duplicated because static nested classes
         * cannot reach the outer builder.
         */
        private RelativeLayout buildNotesEdge(Context ctx, int w, int h, int x, int y, int pad, String color) {
            int rowH = h / 4;
            RelativeLayout wrapper = new RelativeLayout(ctx);
            wrapper.setLayoutParams(new RelativeLayout.LayoutParams(w, rowH));
            wrapper.setBackgroundColor(Color.TRANSPARENT);
            wrapper.setRotation(180);
            wrapper.setX(x); wrapper.setY(y);

            int triH = rowH / 5;
            int stripW = w / 30;
            int stripH = rowH - triH;

            TriangleDecorView triangle = new TriangleDecorView(ctx, color, w, triH);
            RelativeLayout.LayoutParams triParams = new RelativeLayout.LayoutParams(w, triH);
            triangle.setLayoutParams(triParams);
            triParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            triangle.setBackgroundColor(Color.parseColor("#00FF00FF"));
            wrapper.addView(triangle);
            Launcher.themedViews.registerView(triangle);

            ChevronStackView leftStrip = new ChevronStackView(ctx, color, stripW, stripH);
            RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(stripW, stripH);
            leftStrip.setLayoutParams(lParams);
            lParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            leftStrip.setBackgroundColor(Color.parseColor("#00FF00FF"));
            wrapper.addView(leftStrip);
            Launcher.themedViews.registerView(leftStrip);
            ChevronStackView rightStrip = new ChevronStackView(ctx, color, stripW, stripH);
            RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(stripW, stripH);
            rightStrip.setLayoutParams(rParams);
            rParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightStrip.setBackgroundColor(Color.parseColor("#00FF00FF"));
            rightStrip.setRotationY(180);
            wrapper.addView(rightStrip);
            Launcher.themedViews.registerView(rightStrip);
            return wrapper;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        /**
         * The header add button is a headerH square at the right edge, pulled in by two paddings,
         * holding a ring a tenth of the screen width, 108 px, with a padded add icon.
         */
        private void buildAddNoteHeadingButton(int headerH) {
            RelativeLayout addNoteHeadingButtonBV = screenInfo.getNotesViews().getAddNoteHeadingButtonBV();
            RelativeLayout.LayoutParams addNoteHeadingButtonBVP = new RelativeLayout.LayoutParams(headerH, headerH);
            addNoteHeadingButtonBV.setLayoutParams(addNoteHeadingButtonBVP);
            addNoteHeadingButtonBVP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            addNoteHeadingButtonBV.setX(-screenInfo.getPadding() * 2);
            int addNoteSz = screenInfo.getScreenWidth() / 10;
            ArcDialView addNoteCircle = new ArcDialView(context, screenInfo.getThemeColor(), (addNoteSz), (addNoteSz));
            RelativeLayout.LayoutParams addNoteCircleParams = new RelativeLayout.LayoutParams(addNoteSz, (addNoteSz));
            addNoteCircleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addNoteCircle.setLayoutParams(addNoteCircleParams);
            addNoteCircle.setBackgroundColor(Color.TRANSPARENT);
            addNoteHeadingButtonBV.addView(addNoteCircle);
            Launcher.themedViews.registerView(addNoteCircle);
            ImageView addNote = new ImageView(context);
            RelativeLayout.LayoutParams addNoteParams = new RelativeLayout.LayoutParams(addNoteSz, (addNoteSz));
            addNoteParams.addRule(RelativeLayout.CENTER_VERTICAL);
            addNoteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            addNote.setLayoutParams(addNoteParams);
            addNote.setImageResource(R.drawable.add);
            int pad = screenInfo.getPadding() * 2;
            addNote.setPadding(pad, pad, pad, pad);
            addNoteCircle.addView(addNote, 0);
        }

        /**
         * Large add-note control in the centre, a quarter of the screen width square, 270 px on a
         * 1080 px screen. It is emptied before rebuilding and holds a vertical stack of the
         * addnote label above a w/9 ring, 120 px.
         */
        private void buildAddNoteStartButton() {
            RelativeLayout addNoteStartButtonBV = screenInfo.getNotesViews().getAddNoteStartButtonBV();
            RelativeLayout.LayoutParams addNoteStartButtonP = new RelativeLayout.LayoutParams(screenInfo.getScreenWidth() * 25 / 100, screenInfo.getScreenWidth() * 25 / 100);

            addNoteStartButtonP.addRule(RelativeLayout.CENTER_IN_PARENT);
            addNoteStartButtonBV.setLayoutParams(addNoteStartButtonP);
            addNoteStartButtonBV.removeAllViews();
            // Inside this vertical LinearLayout the RelativeLayout rules given to the children do
            // not apply; centring comes from the layout's CENTER gravity.
            LinearLayout addNoteStartLayout = new LinearLayout(context);
            addNoteStartLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            addNoteStartLayout.setGravity(Gravity.CENTER);

            addNoteStartLayout.setPadding(screenInfo.getPadding(), screenInfo.getPadding(), screenInfo.getPadding(), screenInfo.getPadding());
            addNoteStartLayout.setOrientation(LinearLayout.VERTICAL);
            addNoteStartButtonBV.addView(addNoteStartLayout);

            TextView tv = new TextView(context);
            RelativeLayout.LayoutParams addNoteLabelP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            addNoteLabelP.addRule(RelativeLayout.CENTER_IN_PARENT);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(addNoteLabelP);
            int pad1 = 5;
            tv.setPadding(pad1, screenInfo.getPadding(), pad1, pad1);
            tv.setText(context.getResources().getString(R.string.addnote));
            DeviceUtils.styleTextView(tv, 20, screenInfo.getTextEffect(), screenInfo.getTextColor(), screenInfo.getFont(), 1);
            addNoteStartLayout.addView(tv);

            int addNoteSz = (screenInfo.getScreenWidth() / 9);
            ArcDialView addNoteCircle = new ArcDialView(context, screenInfo.getThemeColor(), addNoteSz, addNoteSz);
            RelativeLayout.LayoutParams addNoteCircleParams = new RelativeLayout.LayoutParams(addNoteSz, addNoteSz);
            addNoteCircle.setBackgroundColor(Color.TRANSPARENT);
            addNoteCircle.setLayoutParams(addNoteCircleParams);
            addNoteCircleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addNoteStartLayout.addView(addNoteCircle);
            Launcher.themedViews.registerView(addNoteCircle);

            ImageView addNote = new ImageView(context);
            RelativeLayout.LayoutParams addNoteParams = new RelativeLayout.LayoutParams(addNoteSz, addNoteSz);
            addNoteParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addNote.setLayoutParams(addNoteParams);
            addNote.setImageResource(R.drawable.add);
            int pad2 = screenInfo.getPadding() * 2;
            addNote.setPadding(pad2, pad2, pad2, pad2);
            addNoteCircle.addView(addNote);
        }

        /**
         * Add-note dialog: black full-screen background, a border frame, a header label leaving a
         * headerH square at the right for the save button, then the title and description rows.
         * With h = 2000, headerH is 200, the title row sits at y 200 and the description at y 400.
         */
        private void buildNotesDialog() {
            int headerH = screenInfo.getScreenHeight() / 10;
            int titleRowH = screenInfo.getScreenHeight() / 10;

            RelativeLayout notesDialogBV = screenInfo.getNotesViews().getAddNotesDialogBV();
            RelativeLayout.LayoutParams dialogParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            notesDialogBV.setLayoutParams(dialogParams);
            notesDialogBV.setBackgroundColor(Color.BLACK);

            BorderFrameView borderView = new BorderFrameView(context, screenInfo.getScreenWidth(),
                    screenInfo.getScreenHeight(), screenInfo.getThemeColor());
            borderView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            notesDialogBV.addView(borderView);
            borderView.setBackgroundColor(Color.TRANSPARENT);
            Launcher.themedViews.registerView(borderView);

            NotesLabelView dialogLabel = new NotesLabelView(context, screenInfo.getScreenWidth() - headerH, headerH, screenInfo.getThemeColor(), screenInfo.getFont());
            RelativeLayout.LayoutParams dialogLabelParams = new RelativeLayout.LayoutParams(screenInfo.getScreenWidth() - headerH, headerH);
            dialogLabel.setLayoutParams(dialogLabelParams);
            dialogLabel.setGravity(Gravity.CENTER_VERTICAL);
            int p = screenInfo.getPadding();
            dialogLabel.setBackgroundColor(Color.TRANSPARENT);
            dialogLabel.setPadding(p, p, p, p);
            notesDialogBV.addView(dialogLabel);
            Launcher.themedViews.registerView(dialogLabel);

            buildSaveNoteButton(headerH);
            buildTitleField(headerH, titleRowH);
            buildDescriptionField(headerH, titleRowH);
        }

        /**
         * The description area height is 71 percent of the screen height minus 55 percent of the
         * width minus the navigation bar. With 1080 by 2000 and a 132 px bar: 1420 - 594 - 132 =
         * 694 px, which also caps the field's height.
         */
        private void buildDescriptionField(int headerH, int titleRowH) {
            screenInfo.getNotesViews().getDescriptionEditTextBV().removeAllViews();
            RelativeLayout descriptionEditTextBV = screenInfo.getNotesViews().getDescriptionEditTextBV();
            RelativeLayout.LayoutParams descriptionEditTextBVP = new RelativeLayout.LayoutParams(screenInfo.getScreenWidth(), RelativeLayout.LayoutParams.MATCH_PARENT);
            descriptionEditTextBV.setLayoutParams(descriptionEditTextBVP);
            descriptionEditTextBV.setY(headerH + titleRowH);
            descriptionEditTextBV.setMinimumHeight(headerH + titleRowH);

            int descriptionTvScrollViewHeightPx = screenInfo.getScreenHeight() * 71 / 100 - screenInfo.getScreenWidth() * 55 / 100 - DeviceUtils.getNavigationBarHeight(context);
            RelativeLayout descScroll = new RelativeLayout(context);
            descScroll.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, descriptionTvScrollViewHeightPx));
            descriptionEditTextBV.addView(descScroll, 0);
            descScroll.setBackgroundColor(Color.TRANSPARENT);

            mDescriptionEditText = new EditText(context);
            RelativeLayout.LayoutParams descriptionEditTextP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mDescriptionEditText.setLayoutParams(descriptionEditTextP);
            mDescriptionEditText.setHint(context.getResources().getString(R.string.description));
            mDescriptionEditText.setTypeface(screenInfo.getFont());
            mDescriptionEditText.setHintTextColor(Color.LTGRAY);
            mDescriptionEditText.setBackgroundColor(Color.TRANSPARENT);
            mDescriptionEditText.setGravity(Gravity.START);
            int p = screenInfo.getPadding() * 2;
            mDescriptionEditText.setPadding(p, p, p, p);
            mDescriptionEditText.setTextColor(Color.WHITE);
            mDescriptionEditText.setMinimumHeight(headerH + titleRowH);
            mDescriptionEditText.setMaxHeight(descriptionTvScrollViewHeightPx);
            descScroll.addView(mDescriptionEditText, 0);
            mDescriptionEditText.setBackgroundColor(Color.TRANSPARENT);

            if (DeviceUtils.isCustomKeyboardEnabled()) {
                mCustomKeyboard.registerEditText(mDescriptionEditText);
            }
        }

        /**
         * Title row one row tall at y headerH, inside its own border frame; the field is added at
         * index 0, so other children of the frame draw above it.
         */
        private void buildTitleField(int headerH, int titleRowH) {
            screenInfo.getNotesViews().getTitleEditTextBV().removeAllViews();
            RelativeLayout titleEditTextBV = screenInfo.getNotesViews().getTitleEditTextBV();
            RelativeLayout.LayoutParams titleEditTextBVP = new RelativeLayout.LayoutParams(screenInfo.getScreenWidth(), titleRowH);
            titleEditTextBV.setLayoutParams(titleEditTextBVP);
            titleEditTextBV.setY(headerH);

            BorderFrameView borderView = new BorderFrameView(context, screenInfo.getScreenWidth(),
                    titleRowH, screenInfo.getThemeColor());
            borderView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            titleEditTextBV.addView(borderView, 0);
            borderView.setBackgroundColor(Color.TRANSPARENT);
            Launcher.themedViews.registerView(borderView);

            mTitleEditText = new EditText(context);
            LinearLayout.LayoutParams titleEditTextP = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mTitleEditText.setLayoutParams(titleEditTextP);
            mTitleEditText.setHint(context.getResources().getString(R.string.title));
            mTitleEditText.setHintTextColor(Color.LTGRAY);
            mTitleEditText.setY(screenInfo.getPadding() / 4.0F);
            mTitleEditText.setTypeface(screenInfo.getFont());
            mTitleEditText.setBackgroundColor(Color.TRANSPARENT);
            mTitleEditText.setGravity(Gravity.CENTER_VERTICAL);
            int p = screenInfo.getPadding() * 2;
            mTitleEditText.setPadding(p, p, p, p);
            mTitleEditText.setTextColor(Color.WHITE);
            borderView.addView(mTitleEditText, 0);

            if (DeviceUtils.isCustomKeyboardEnabled()) {
                mCustomKeyboard.registerEditText(mTitleEditText);
            }
        }

        /**
         * Save button square of headerH at the right edge of the dialog, its check icon inset by
         * one padding.
         */
        private void buildSaveNoteButton(int headerH) {
            RelativeLayout saveNoteButtonBV = screenInfo.getNotesViews().getSaveNoteButtonBV();
            RelativeLayout.LayoutParams saveNoteButtonBVP = new RelativeLayout.LayoutParams(headerH, headerH);
            saveNoteButtonBV.setLayoutParams(saveNoteButtonBVP);
            saveNoteButtonBVP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            saveNoteButtonBV.setBackgroundColor(Color.TRANSPARENT);
            ImageView saveNote = new ImageView(context);
            RelativeLayout.LayoutParams saveNoteParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            saveNoteParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            saveNote.setLayoutParams(saveNoteParams);
            saveNote.setImageResource(R.drawable.right_check);
            int pad = screenInfo.getPadding();
            saveNote.setPadding(pad, pad, pad, pad);
            saveNoteButtonBV.addView(saveNote);
        }

        /**
         * Header layer as large as the screen, lowered by two paddings, with a label one tenth of
         * the height tall and that same amount narrower than the screen, leaving the top-right
         * square free.
         */
        private RelativeLayout buildNotesHeader() {
            int headingH = screenInfo.getScreenHeight() / 10;
            RelativeLayout headerView = new RelativeLayout(context);
            RelativeLayout.LayoutParams headerViewP = new RelativeLayout.LayoutParams(screenInfo.getScreenWidth(), screenInfo.getScreenHeight());
            headerViewP.addRule(RelativeLayout.CENTER_HORIZONTAL);
            headerView.setY(screenInfo.getPadding() * 2);
            headerView.setLayoutParams(headerViewP);

            RelativeLayout headingLayer = new RelativeLayout(context);
            RelativeLayout.LayoutParams headingLayerParams = new RelativeLayout.LayoutParams(screenInfo.getScreenWidth(), headingH);
            headingLayer.setLayoutParams(headingLayerParams);
            headingLayerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            headingLayer.setBackgroundColor(Color.TRANSPARENT);
            headerView.addView(headingLayer);

            NotesLabelView labelView = new NotesLabelView(context, screenInfo.getScreenWidth() - screenInfo.getScreenHeight() / 10, screenInfo.getScreenHeight() / 10, screenInfo.getThemeColor(), screenInfo.getFont());
            labelView.setLayoutParams(new RelativeLayout.LayoutParams(screenInfo.getScreenWidth() - screenInfo.getScreenHeight() / 10, screenInfo.getScreenHeight() / 10));
            labelView.setGravity(Gravity.CENTER_VERTICAL);
            int p = screenInfo.getPadding();
            labelView.setBackgroundColor(Color.TRANSPARENT);
            labelView.setPadding(p, p, p, p);
            headingLayer.addView(labelView);
            Launcher.themedViews.registerView(labelView);
            return headerView;
        }

        /**
         * The notes list holder gets the same geometry as the header, and the add button is built
         * with the same heading height so it matches the free top-right square.
         */
        private void buildShowNotesButton() {
            int headingH = screenInfo.getScreenHeight() / 10;
            RelativeLayout showNotesBV = screenInfo.getNotesViews().getShowNotesBV();
            RelativeLayout.LayoutParams showNotesBVP = new RelativeLayout.LayoutParams(screenInfo.getScreenWidth(), screenInfo.getScreenHeight());
            showNotesBVP.addRule(RelativeLayout.CENTER_HORIZONTAL);
            showNotesBV.setLayoutParams(showNotesBVP);
            showNotesBV.setY(screenInfo.getPadding()*2);
            RelativeLayout itemLayer = new RelativeLayout(context);
            RelativeLayout.LayoutParams itemLayerParams = new RelativeLayout.LayoutParams(screenInfo.getScreenWidth(), headingH);
            itemLayer.setLayoutParams(itemLayerParams);
            itemLayerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            itemLayer.setBackgroundColor(Color.TRANSPARENT);
            showNotesBV.addView(itemLayer);

            buildAddNoteHeadingButton(headingH);
        }
    }
}
