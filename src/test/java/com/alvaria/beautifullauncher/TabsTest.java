/*
 * Exercises the home page's music, dialer and weather tabs. Each tab changes which of four panels
 * is visible, tints its own icon with the theme colour and the others white, and sets the matching
 * AppSettings flag; back returns to the CircleOutlineView panel. assertShowing checks all of that
 * state at once and reads the icon tints from private fields by reflection. The dialer tests type
 * through the drawn key labels, delete, and place a call whose Intent or permission request
 * Robolectric captures. One test holds back the AsyncTasks that load the home apps, to show that
 * tab taps are ignored until loading is done.
 */
package com.alvaria.beautifullauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alvaria.beautifullauncher.home.HomePage;
import com.alvaria.beautifullauncher.home.settings.AppSettings;
import com.alvaria.beautifullauncher.music.MusicViews;
import com.alvaria.beautifullauncher.rings.CircleOutlineView;
import com.alvaria.beautifullauncher.widget.BrightnessGauge;
import com.alvaria.beautifullauncher.widget.ClockDialView;
import com.alvaria.beautifullauncher.widget.DialerIconView;
import com.alvaria.beautifullauncher.widget.MemoryGaugeView;
import com.alvaria.beautifullauncher.widget.MusicIconView;
import com.alvaria.beautifullauncher.widget.TextPathView;
import com.alvaria.beautifullauncher.widget.WeatherGauge;
import com.alvaria.beautifullauncher.widget.WeatherIcon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /**
     * THEME is the tint a selected tab's icon carries and WHITE that of the others, compared as
     * the strings the icons store.
     */
    private static final String THEME = "01fdd7", WHITE = "FFFFFF";
    @Rule
    public LauncherRule rule = new LauncherRule();

    private static String tint(View icon) throws Exception {
        // DialerIconView keeps its tint in a field named color, the other icons in colorHex; both
        // are private, hence setAccessible.
        Field field = icon.getClass().getDeclaredField(icon instanceof DialerIconView ? "color" : "colorHex");
        field.setAccessible(true);
        return (String) field.get(icon);
    }

    private void assertShowing(View panel, String music, String dialer, String weather, int gauges) throws Exception {
        View[] panels = {rule.widget(CircleOutlineView.class), rule.widget(ClockDialView.class), dialerPanel(), rule.widget(WeatherGauge.class)};
        // Exactly the given panel among the four must be visible; every other one must not be.
        for (View each : panels) assertEquals(each == panel, each.getVisibility() == View.VISIBLE);
        // The music views' container must be visible exactly when the ClockDialView panel,
        // panels[1], is the one shown.
        assertEquals(panel == panels[1], rule.launcher.findViewById(android.R.id.content) != null
                && ((View) rule.widget(MusicViews.class).getParent()).getVisibility() == View.VISIBLE);
        assertEquals(music, tint(rule.widget(MusicIconView.class)));
        assertEquals(dialer, tint(rule.widget(DialerIconView.class)));
        assertEquals(weather, tint(rule.widget(WeatherIcon.class)));
        // Each selected flag is true exactly when its icon carries the theme tint.
        assertEquals(music.equals(THEME), AppSettings.musicTabSelected);
        assertEquals(dialer.equals(THEME), AppSettings.dialerTabSelected);
        assertEquals(weather.equals(THEME), AppSettings.weatherTabSelected);
        // gauges is a View visibility constant, VISIBLE or INVISIBLE, expected on both the memory
        // and the brightness gauge.
        assertEquals(gauges, rule.widget(MemoryGaugeView.class).getVisibility());
        assertEquals(gauges, rule.widget(BrightnessGauge.class).getVisibility());
    }

    private View dialerPanel() {
        View panel = HomePage.mNumberEditText;
        while (panel.getParent() != rule.homePage()) panel = (View) panel.getParent();
        return panel;
    }

    @Test
    public void tabsSwitchThePanelsAndTintTheirIconsAndBackReturnsToTheClock() throws Exception {
        rule.start();
        assertShowing(rule.widget(CircleOutlineView.class), WHITE, WHITE, WHITE, View.VISIBLE);
        rule.tapTab(MusicIconView.class);
        // Leaving the start panel for the music tab hides both gauges.
        assertShowing(rule.widget(ClockDialView.class), THEME, WHITE, WHITE, View.INVISIBLE);
        rule.tapTab(DialerIconView.class);
        assertShowing(dialerPanel(), WHITE, THEME, WHITE, View.INVISIBLE);
        rule.tapTab(WeatherIcon.class);
        assertShowing(rule.widget(WeatherGauge.class), WHITE, WHITE, THEME, View.INVISIBLE);
        rule.launcher.onBackPressed();
        // Back's panel change is not immediate; idling 1000 ms lets the posted work run before the
        // check.
        rule.idleFor(1000);
        assertShowing(rule.widget(CircleOutlineView.class), WHITE, WHITE, WHITE, View.VISIBLE);

        rule.tapTab(DialerIconView.class);
        // The dialer opened straight from the start panel keeps the gauges visible, unlike the
        // earlier route through the music tab.
        assertShowing(dialerPanel(), WHITE, THEME, WHITE, View.VISIBLE);
        rule.launcher.onBackPressed();
        rule.idleFor(1000);
        assertShowing(rule.widget(CircleOutlineView.class), WHITE, WHITE, WHITE, View.VISIBLE);
    }

    @Test
    public void aTabTappedBeforeTheHomeAppsHaveLoadedDoesNothingUntilTheyHave() throws Exception {
        PausedExecutorService loader = new PausedExecutorService();
        // Holding AsyncTasks on a paused executor keeps the home apps from loading while the
        // activity is set up.
        ShadowPausedAsyncTask.overrideExecutor(loader);
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        rule.launcher = controller.get();
        rule.layout();
        rule.tapTab(MusicIconView.class);
        // The tap is ignored: the start panel stays and the music flag stays false.
        assertEquals(View.VISIBLE, rule.widget(CircleOutlineView.class).getVisibility());
        assertFalse(AppSettings.musicTabSelected);

        loader.runAll();
        // The held tasks run first and the rule then finishes the start, after which the same tap
        // works.
        rule.started(controller);
        rule.tapTab(MusicIconView.class);
        assertShowing(rule.widget(ClockDialView.class), THEME, WHITE, WHITE, View.INVISIBLE);
    }

    private void press(String keys) {
        for (char key : keys.toCharArray()) {
            for (TextPathView label : LauncherRule.find(dialerPanel(), TextPathView.class)) {
                // A key is found by the text its label draws, and the click goes to the label's
                // parent, the key's clickable view.
                if (LauncherRule.draw(label).texts.contains(String.valueOf(key))) ((View) label.getParent()).performClick();
            }
        }
    }

    private void call() {
        View phone = LauncherRule.image(dialerPanel(), R.drawable.phone);
        while (!phone.hasOnClickListeners()) phone = (View) phone.getParent();
        phone.performClick();
    }

    @Test
    public void dialerTypesDeletesAndCallsTheNumberTyped() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        rule.start();
        rule.tapTab(DialerIconView.class);
        call();
        // An empty number gives a toast and starts no activity.
        assertEquals(rule.launcher.getString(R.string.enter_number), ShadowToast.getTextOfLatestToast());
        assertNull(rule.nextStartedActivity());

        press("1234567890*#1234");
        // Sixteen keys are pressed but only fourteen characters stay, so the final "34" is
        // dropped.
        assertEquals("1234567890*#12", HomePage.mNumberEditText.getText().toString());
        ImageView cancel = LauncherRule.image(dialerPanel(), R.drawable.cancel);
        // A click on cancel removes the last character, and a long click clears the field.
        cancel.performClick();
        assertEquals("1234567890*#1", HomePage.mNumberEditText.getText().toString());
        cancel.performLongClick();
        assertEquals("", HomePage.mNumberEditText.getText().toString());

        press("*12#");
        call();
        Intent dial = rule.nextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The number goes into a tel: URI with # encoded as %23 while * stays; the field is
        // cleared after the call.
        assertEquals("tel:*12%23", dial.getDataString());
        assertEquals("", HomePage.mNumberEditText.getText().toString());
    }

    @Test
    public void callWithoutTheGrantAsksForIt() {
        rule.start();
        rule.tapTab(DialerIconView.class);
        press("5");
        call();
        // Without the CALL_PHONE grant, the call asks for it with request code 23 and keeps the
        // typed number.
        assertEquals(23, shadowOf(rule.launcher).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(rule.launcher).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(HomePage.mNumberEditText.getText().toString().isEmpty());
    }
}
