package com.alvaria.beautifullauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alvaria.beautifullauncher.model.AppItem;
import com.alvaria.beautifullauncher.utils.Constants;
import com.alvaria.beautifullauncher.utils.DeviceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: Launcher under Robolectric, its host here, with a few apps installed as on a phone.
 * It runs for a few seconds, writes a PNG of each main pager page under target/ and prints what
 * each page shows. It is not a test: the normal test run leaves it out (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {
    @Rule
    public LauncherRule host = new LauncherRule();

    @Test
    public void start() throws Exception {
        Launcher launcher = host.start();
        host.idleFor(3000);
        String[] names = {"quotes-notes", "home", "apps"};
        for (int page = 0; page < 3; page++) {
            Constants.mainHolder.getPager().setCurrentItem(page, false);
            host.layout();
            host.idleFor(500);
            host.layout();
            View root = launcher.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/page" + page + "-" + names[page] + ".png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Wrote " + out);
        }
        int quote = DeviceUtils.getPreferences(launcher).getInt(Constants.NOTES_ID_KEY, 0);
        System.out.println("Page 0, quotes: \"" + Constants.quotesList.get(quote).getQuote() + "\" - "
                + Constants.quotesList.get(quote).getAuthor() + "; notes saved: " + Constants.notesList.size());
        List<String> home = new ArrayList<>();
        for (AppItem app : Constants.homeApps) home.add(app.getLabel());
        System.out.println("Page 1, home: " + DeviceUtils.getDateText() + " " + DeviceUtils.getTimeText()
                + ", battery " + (int) DeviceUtils.getBatteryLevel(launcher) + "%, home apps " + home);
        List<String> apps = new ArrayList<>();
        for (AppItem app : new com.alvaria.beautifullauncher.apps.SongLoader().loadApps(launcher)) apps.add(app.getLabel());
        System.out.println("Page 2, apps: " + apps);
    }
}
