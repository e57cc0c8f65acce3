/*
 * Checks the launcher's app surfaces under Robolectric: the home carousel of circle icons, the
 * stored home-app choice across a second start, and the apps page list. LauncherRule installs the
 * fake launchable apps and starts the launcher. The tests read labels through its recording canvas
 * and check the intents the shadow application records on click and long click.
 */
package com.alvaria.beautifullauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;

import com.alvaria.beautifullauncher.utils.Constants;
import com.alvaria.beautifullauncher.widget.AppsTabView;
import com.alvaria.beautifullauncher.widget.CircleIconView;
import com.alvaria.beautifullauncher.widget.LauncherItemView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppsTest {
    /**
     * The first six entries of the alphabetical app list, which holds the rule's seven apps plus
     * the launcher itself.
     */
    private static final List<String> HOME = Arrays.asList("Alpha", "BeautifulLauncher", "Browser", "Camera", "Dialer", "Gallery");
    @Rule
    public LauncherRule rule = new LauncherRule();

    private List<CircleIconView> carousel() {
        return LauncherRule.find(rule.homePage(), CircleIconView.class);
    }

    /**
     * Collects the drawn text of every carousel icon in order; the hasAllIcons check makes an icon
     * that has not finished loading fail here rather than yield partial labels.
     */
    private List<String> carouselLabels() {
        List<String> labels = new ArrayList<>();
        for (CircleIconView icon : carousel()) {
            assertTrue(icon.hasAllIcons());
            labels.addAll(LauncherRule.draw(icon).texts);
        }
        return labels;
    }

    @Test
    public void carouselShowsTheFirstSixAppsAndLaunchesThemOrTheirDetails() {
        rule.start();
        assertEquals(6, carousel().size());
        List<String> labels = carouselLabels();
        // Drawn labels may be cut short with an ellipsis, so the ellipsis is stripped and the full
        // name must start with what remains; a drawn "Beautif…" would pass for BeautifulLauncher.
        for (int i = 0; i < 6; i++) assertTrue(labels.get(i), HOME.get(i).startsWith(labels.get(i).replace("…", "")));

        // The clicks go to the icon's parent view; index 3 is Camera in HOME.
        View camera = (View) carousel().get(3).getParent();
        camera.performClick();
        Intent launch = rule.nextStartedActivity();
        assertEquals(new ComponentName("com.example.camera", "com.example.camera.Main"), launch.getComponent());
        assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
        camera.performLongClick();
        Intent details = rule.nextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.camera", details.getDataString());
    }

    @Test
    public void theNextStartReadsTheStoredHomeApps() {
        rule.start();
        rule.controller.destroy();
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName first = new ComponentName("com.example.aardvark", "com.example.aardvark.Main");
        pm.addActivityIfNotPresent(first).nonLocalizedLabel = "Aardvark";
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(first, filter);
        // Without clearing the list, the rule's wait for homeApps would pass at once on the list
        // left by the first start.
        Constants.homeApps = null;
        rule.start();
        List<String> labels = carouselLabels();
        // Aardvark now sorts first, yet the carousel still begins with Alpha, so the home apps
        // come from what the first start stored.
        assertTrue(labels.toString(), HOME.get(0).startsWith(labels.get(0).replace("…", "")));
        // Nine rows: the rule's seven apps, the launcher itself and Aardvark.
        assertEquals(9, LauncherRule.find(rule.page(2), LauncherItemView.class).size());
    }

    @Test
    public void appsPageListsEveryAppByLabelAndLaunchesTheOneTapped() {
        rule.start();
        AppsTabView tab = LauncherRule.find(rule.homePage(), AppsTabView.class).get(0);
        LauncherRule.touch(tab, tab.getWidth() / 2f, tab.getHeight() / 2f, tab.getWidth() / 2f, tab.getHeight() / 2f);
        assertEquals(2, Constants.mainHolder.getPager().getCurrentItem());

        List<LauncherItemView> rows = LauncherRule.find(rule.page(2), LauncherItemView.class);
        List<String> titles = new ArrayList<>();
        for (LauncherItemView row : rows) titles.addAll(LauncherRule.draw(row).texts);
        assertEquals(Arrays.asList("Alpha", "BeautifulLauncher", "Browser", "Camera", "Dialer", "Gallery", "Maps", "Zeta"), titles);
        // Row 7 is Zeta, last in the sorted list.
        rows.get(7).performClick();
        assertEquals(new ComponentName("com.example.zeta", "com.example.zeta.Main"), rule.nextStartedActivity().getComponent());
    }
}
