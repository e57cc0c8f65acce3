/*
 * Builds the home screen and relays device changes to the launcher's widgets. onCreate loads
 * preferences, quotes and notes, builds a shared ScreenInfo, and fills a three-page pager whose
 * views are built once and then kept. A receiver sends battery, clock, Wi-Fi, Bluetooth and
 * airplane-mode broadcasts to the static themedViews registry. Pages and widgets call the static
 * gesture methods, which open or close the status-bar panels or move the pager through
 * Constants.mainHolder. Those methods need onCreate to have run first, since appContext and
 * mainHolder are set there.
 */
package com.alvaria.beautifullauncher;

import android.app.StatusBarManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alvaria.beautifullauncher.apps.SongLoader;
import com.alvaria.beautifullauncher.data.SongStore;
import com.alvaria.beautifullauncher.home.HomePage;
import com.alvaria.beautifullauncher.model.AppItem;
import com.alvaria.beautifullauncher.music.MusicViews;
import com.alvaria.beautifullauncher.utils.Constants;
import com.alvaria.beautifullauncher.utils.DeviceUtils;
import com.alvaria.beautifullauncher.utils.IconConfig;
import com.alvaria.beautifullauncher.utils.ScreenInfo;
import com.alvaria.beautifullauncher.utils.ThemedViewRegistry;
import com.alvaria.beautifullauncher.widget.LauncherItemView;
import com.alvaria.beautifullauncher.widget.PagingViewPager;

/**
 * The home-screen activity: a main pager of the theme page's quotes and notes (0), its home page
 * (1) and the apps list (2). It pushes battery, time, toggle and weather changes to the widgets
 * the pages registered, and opens the system panels their gestures ask for.
 */
public class Launcher extends FragmentActivity {
    /**
     * Static, so one registry serves the whole process. onCreate clears it so that views from an
     * earlier instance of this activity stop getting updates.
     */
    public static final ThemedViewRegistry themedViews = new ThemedViewRegistry();
    /**
     * Set in onCreate. hideQuickPanel and handleLongPress take no Context and use this one, so
     * they only work after onCreate.
     */
    private static Context appContext;
    private HomePage homePage;

    /**
     * Each broadcast goes to exactly one registry call. Actions not registered in onCreate's
     * filter never reach this receiver.
     */
    private final BroadcastReceiver deviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                themedViews.onBatteryChanged();
            } else if (Intent.ACTION_TIME_TICK.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)) {
                themedViews.onTimeTick();
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                // If the extra is missing, the state reads as UNKNOWN. Only WIFI_STATE_ENABLED
                // counts as active, so the ENABLING and DISABLING states show as off.
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                themedViews.setWifiActive(state == WifiManager.WIFI_STATE_ENABLED);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing extra reads as ERROR. Only STATE_ON counts as active, so
                // STATE_TURNING_ON shows as off until the next broadcast.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                themedViews.setBluetoothActive(state == BluetoothAdapter.STATE_ON);
            } else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
                // If the "state" extra is missing, airplane mode is reported as off.
                themedViews.setAirplaneActive(intent.getBooleanExtra("state", false));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher);
        appContext = getApplicationContext();
        // Clearing happens before any page is built, so only views registered by this instance
        // remain.
        themedViews.clear();
        DeviceUtils.getPreferences(this);
        // Quotes and notes go into Constants before HomePage and the pages are created below.
        Constants.quotesList = DeviceUtils.loadQuotes(this);
        SongStore store = new SongStore(this);
        // The store is opened only for this read and closed right after. getNotes needs open to
        // have been called first.
        store.open();
        Constants.notesList = store.getNotes();
        store.close();

        homePage = new HomePage(this, this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        PagingViewPager pager = new PagingViewPager(this);
        // A generated id gives the pager one, because views without an id don't take part in
        // saving and restoring state.
        pager.setId(View.generateViewId());
        ((FrameLayout) findViewById(R.id.pager_holder)).addView(pager);
        // The fourth argument is the screen width divided by 108: for example, a 1080-pixel-wide
        // screen gives 10.
        ScreenInfo screenInfo = new ScreenInfo(this, width, metrics.heightPixels, width / 108,
                Typeface.createFromAsset(getAssets(), homePage.getFontPath()), homePage.getThemeColor(),
                homePage.getLabelColor(), 0, Constants.ICON_SHAPE_CIRCLE, pager);
        // The same object serves as both the current theme and the main holder. The static swipe
        // methods and onRequestPermissionsResult reach the pager and music views through
        // mainHolder.
        Constants.currentTheme = screenInfo;
        Constants.mainHolder = screenInfo;
        homePage.setScreenInfo(screenInfo);

        // The order of this array fixes the page indexes: 0 is the pager layout, 1 the home page,
        // 2 the apps list.
        final View[] pages = {
                homePage.buildPagerLayout(new RelativeLayout(this)),
                homePage.buildPage(new RelativeLayout(this)),
                buildAppsPage(screenInfo)};
        // The adapter serves views that are already built. instantiateItem adds the prebuilt view
        // and returns the view itself as its key, which is why isViewFromObject compares by
        // identity.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // With a limit of pages.length - 1 (here 2), every page stays attached from any position.
        // destroyItem is then not reached in normal paging, and the views keep their state.
        pager.setOffscreenPageLimit(pages.length - 1);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                homePage.onPageChanged(position);
            }
        });
        // The listener only hears about a change of page, so a starting index of 0 (already
        // current) would not fire it. The direct call below makes sure the home page always learns
        // its starting page.
        pager.setCurrentItem(homePage.getPageIndex());
        homePage.onPageChanged(homePage.getPageIndex());

        // ACTION_BATTERY_CHANGED is sticky, so the current battery state is delivered as soon as
        // the receiver registers. ACTION_TIME_TICK arrives once a minute and only reaches
        // receivers registered in code, like this one.
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        // Unregistered in onDestroy. Broadcasts arrive on the main thread, so the registry calls
        // run there.
        registerReceiver(deviceReceiver, filter);
    }

    /** Every launchable app, one row each, in a vertical scroll; a tap starts it. */
    private View buildAppsPage(ScreenInfo screenInfo) {
        ScrollView scroll = new ScrollView(this);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        int width = screenInfo.getScreenWidth();
        // Rows are square-iconed and one sixth of the screen width: for example, 1080 pixels wide
        // gives 180-pixel rows.
        int rowHeight = width / 6;
        // A column count of 1 gives the list layout; any other count gives the grid layout.
        String type = homePage.getColumnCount() == 1 ? "LIST_TYPE" : "GRID_TYPE";
        // loadApps returns the apps sorted by label, so rows appear in alphabetical order.
        for (final AppItem app : new SongLoader().loadApps(this)) {
            IconConfig config = new IconConfig();
            config.setWidth(rowHeight);
            config.setHeight(rowHeight);
            config.setThemeColor(screenInfo.getThemeColor());
            config.setTextColor(screenInfo.getTextColor());
            config.setTypeface(screenInfo.getFont());
            // The content width leaves padding on both sides: for example, 1080 - 2 × 10 = 1060.
            LauncherItemView row = new LauncherItemView(this, config, type, width - screenInfo.getPadding() * 2);
            row.setLayoutParams(new LinearLayout.LayoutParams(width, rowHeight));
            row.setBackgroundColor(Color.TRANSPARENT);
            row.setTitle(app.getLabel());
            row.setIcon(DeviceUtils.loadAppIcon(this, app.getPackageName(), app.getActivityName(), null, null));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // app is captured as final, so each row launches the activity it was built
                    // for.
                    DeviceUtils.launchApp(Launcher.this, app.getPackageName(), app.getActivityName());
                }
            });
            list.addView(row);
        }
        return scroll;
    }

    /** The storage grant that the music views asked for lets them read the songs. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. Any other request code, or an empty result because the
        // request was cancelled, is ignored.
        if (requestCode == MusicViews.READ_SONGS_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The songs are loaded through the music views held by mainHolder, the same ScreenInfo
            // that onCreate set.
            Constants.mainHolder.getMusicViews().loadSongs();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the launcher; HomePage decides what back
        // does.
        homePage.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The receiver is dropped first so no broadcast reaches the registry while the music views
        // are released.
        unregisterReceiver(deviceReceiver);
        Constants.mainHolder.getMusicViews().release();
        super.onDestroy();
    }

    private static StatusBarManager getStatusBar(Context context) {
        return (StatusBarManager) context.getSystemService(Context.STATUS_BAR_SERVICE);
    }

    /** Opens the notification shade. */
    public static void handleSwipeDown(Context context) {
        getStatusBar(context).expandNotificationsPanel();
    }

    /**
     * A swipe up closes the notification shade and the quick settings panel.
     */
    public static void handleSwipeUp() {
        hideQuickPanel();
    }

    /** Opens the system's quick settings panel. */
    public static void showQuickPanel(Context context) {
        getStatusBar(context).expandSettingsPanel();
    }

    /** Closes the notification shade and the quick settings panel. */
    public static void hideQuickPanel() {
        // Uses appContext rather than a passed Context, so this needs onCreate to have set it.
        getStatusBar(appContext).collapsePanels();
    }

    /**
     * A long press opens quick settings through appContext, with the same condition that onCreate
     * has run.
     */
    public static void handleLongPress() {
        showQuickPanel(appContext);
    }

    public static void handlePressRelease(Context context) {
        hideQuickPanel();
    }

    public static void onWidgetLongPress(Context context) {
        showQuickPanel(context);
    }

    public static void onWidgetSwipe(Context context) {
        hideQuickPanel();
    }

    /** Moves the main pager one page on. */
    public static void handleSwipeLeft() {
        ViewPager pager = Constants.mainHolder.getPager();
        // ViewPager clamps the index to the page range, so on the last page (2) the +1 gives 3,
        // which is clamped back to 2 and leaves the pager where it is.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
    }

    /** Moves the main pager one page back. */
    public static void handleSwipeRight(Context context) {
        ViewPager pager = Constants.mainHolder.getPager();
        // On page 0 the -1 is clamped to 0, so the pager stays on the first page.
        pager.setCurrentItem(pager.getCurrentItem() - 1);
    }
}
