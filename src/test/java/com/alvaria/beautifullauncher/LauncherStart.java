/*
 * Sets up the shadow clock, battery, memory and, when given, the weather service preference before
 * starting through LauncherRule. It then shows each main pager page in turn and draws the whole
 * window into a bitmap. After the images it prints a line per page from preferences, Constants and
 * a fresh app load.
 */
package com.alvaria.beautifullauncher;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.View;

import com.alvaria.beautifullauncher.apps.SongLoader;
import com.alvaria.beautifullauncher.model.AppItem;
import com.alvaria.beautifullauncher.utils.Constants;
import com.alvaria.beautifullauncher.utils.DeviceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: Launcher under Robolectric, its host here, set up as a phone is (today's time, a few
 * launchable apps, a battery and memory) and, given -Dweather.service=URL, with the weather
 * service pointed at that URL. It runs for a few seconds, writes a PNG of each main pager page
 * under target/ and prints what each page shows. It is not a test: the normal test run leaves it
 * out (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {
    @Rule
    public LauncherRule host = new LauncherRule();

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Moves the shadow clock to the real current time, so dates and times on screen read as
        // today.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        // Sticky, so the battery widget's later receiver sees 80 of 100; no plugged extra is
        // given.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4 GB total, 1.5 GB free.
        memory.totalMem = 4L << 30;
        memory.availMem = 3L << 29;
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        String service = System.getProperty("weather.service");
        if (service != null) {
            // commit() writes synchronously, so the launcher reads the URL at start.
            DeviceUtils.getPreferences(app).edit().putString(Constants.WEATHER_SERVICE_KEY, service).commit();
        }
        Launcher launcher = host.start();
        // Three seconds of looper time for the loads and animations started with the launcher.
        host.idleFor(3000);
        String[] names = {"quotes-notes", "home", "apps"};
        for (int page = 0; page < 3; page++) {
            // Jumps without animation. A layout, a 500 ms idle and a second layout let the page's
            // posted work run and its new views be measured before drawing.
            Constants.mainHolder.getPager().setCurrentItem(page, false);
            host.layout();
            host.idleFor(500);
            host.layout();
            View root = launcher.getWindow().getDecorView();
            // The bitmap matches the decor view, which layout() sized to the screen.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Written relative to the working directory; target/ has to exist or the stream cannot
            // open.
            File out = new File("target/page" + page + "-" + names[page] + ".png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Wrote " + out);
        }
        // The index of the shown quote from preferences, 0 if none is stored.
        int quote = DeviceUtils.getPreferences(launcher).getInt(Constants.QUOTE_INDEX_KEY, 0);
        System.out.println("Page 0, quotes: \"" + Constants.quotesList.get(quote).getQuote() + "\" - "
                + Constants.quotesList.get(quote).getAuthor() + "; notes saved: " + Constants.notesList.size());
        List<String> home = new ArrayList<>();
        for (AppItem item : Constants.homeApps) home.add(item.getLabel());
        System.out.println("Page 1, home: " + DeviceUtils.getDateText() + " " + DeviceUtils.getTimeText()
                + ", battery " + (int) DeviceUtils.getBatteryLevel(launcher) + "%, home apps " + home);
        List<String> apps = new ArrayList<>();
        // Loads the app list anew rather than reading what the page shows.
        for (AppItem item : new SongLoader().loadApps(launcher)) apps.add(item.getLabel());
        System.out.println("Page 2, apps: " + apps);
    }
}
