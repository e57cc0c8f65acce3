package com.alvaria.beautifullauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvaria.beautifullauncher.home.HomePage;
import com.alvaria.beautifullauncher.home.settings.AppSettings;
import com.alvaria.beautifullauncher.music.MusicViews;
import com.alvaria.beautifullauncher.rings.ArcDialView;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    private static final String THEME = "01fdd7", WHITE = "FFFFFF";
    @Rule
    public LauncherRule rule = new LauncherRule();

    private <T extends View> T widget(Class<T> type) {
        return LauncherRule.find(rule.homePage(), type).get(0);
    }

    /** The tab button whose circle holds the given icon, tapped, with the panels' animations run. */
    private void tapTab(Class<? extends View> icon) {
        View circle = widget(icon);
        while (!(circle instanceof ArcDialView)) circle = (View) circle.getParent();
        ((ViewGroup) circle).getChildAt(0).performClick();
        rule.idleFor(1000);
    }

    private static String tint(View icon) throws Exception {
        Field field = icon.getClass().getDeclaredField(icon instanceof DialerIconView ? "color" : "colorHex");
        field.setAccessible(true);
        return (String) field.get(icon);
    }

    private void assertShowing(View panel, String music, String dialer, String weather, int gauges) throws Exception {
        View[] panels = {widget(CircleOutlineView.class), widget(ClockDialView.class), dialerPanel(), widget(WeatherGauge.class)};
        for (View each : panels) assertEquals(each == panel, each.getVisibility() == View.VISIBLE);
        assertEquals(panel == panels[1], rule.launcher.findViewById(android.R.id.content) != null
                && ((View) widget(MusicViews.class).getParent()).getVisibility() == View.VISIBLE);
        assertEquals(music, tint(widget(MusicIconView.class)));
        assertEquals(dialer, tint(widget(DialerIconView.class)));
        assertEquals(weather, tint(widget(WeatherIcon.class)));
        assertEquals(music.equals(THEME), AppSettings.musicTabSelected);
        assertEquals(dialer.equals(THEME), AppSettings.dialerTabSelected);
        assertEquals(weather.equals(THEME), AppSettings.weatherTabSelected);
        assertEquals(gauges, widget(MemoryGaugeView.class).getVisibility());
        assertEquals(gauges, widget(BrightnessGauge.class).getVisibility());
    }

    private View dialerPanel() {
        View panel = HomePage.mNumberEditText;
        while (panel.getParent() != rule.homePage()) panel = (View) panel.getParent();
        return panel;
    }

    @Test
    public void tabsSwitchThePanelsAndTintTheirIconsAndBackReturnsToTheClock() throws Exception {
        rule.start();
        assertShowing(widget(CircleOutlineView.class), WHITE, WHITE, WHITE, View.VISIBLE);
        tapTab(MusicIconView.class);
        assertShowing(widget(ClockDialView.class), THEME, WHITE, WHITE, View.INVISIBLE);
        tapTab(DialerIconView.class);
        assertShowing(dialerPanel(), WHITE, THEME, WHITE, View.INVISIBLE);
        tapTab(WeatherIcon.class);
        assertShowing(widget(WeatherGauge.class), WHITE, WHITE, THEME, View.INVISIBLE);
        rule.launcher.onBackPressed();
        rule.idleFor(1000);
        assertShowing(widget(CircleOutlineView.class), WHITE, WHITE, WHITE, View.VISIBLE);

        tapTab(DialerIconView.class);
        assertShowing(dialerPanel(), WHITE, THEME, WHITE, View.VISIBLE);
        rule.launcher.onBackPressed();
        rule.idleFor(1000);
        assertShowing(widget(CircleOutlineView.class), WHITE, WHITE, WHITE, View.VISIBLE);
    }

    private void press(String keys) {
        for (char key : keys.toCharArray()) {
            for (TextPathView label : LauncherRule.find(dialerPanel(), TextPathView.class)) {
                if (LauncherRule.draw(label).texts.contains(String.valueOf(key))) ((View) label.getParent()).performClick();
            }
        }
    }

    private void call() {
        View phone = null;
        for (ImageView image : LauncherRule.find(dialerPanel(), ImageView.class)) {
            if (shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.phone) phone = image;
        }
        while (!phone.hasOnClickListeners()) phone = (View) phone.getParent();
        phone.performClick();
    }

    @Test
    public void dialerTypesDeletesAndCallsTheNumberTyped() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        rule.start();
        tapTab(DialerIconView.class);
        call();
        assertEquals(rule.launcher.getString(R.string.enter_number), ShadowToast.getTextOfLatestToast());
        assertNull(rule.nextStartedActivity());

        press("1234567890*#1234");
        assertEquals("1234567890*#12", HomePage.mNumberEditText.getText().toString());
        ImageView cancel = null;
        for (ImageView image : LauncherRule.find(dialerPanel(), ImageView.class)) {
            if (shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.cancel) cancel = image;
        }
        cancel.performClick();
        assertEquals("1234567890*#1", HomePage.mNumberEditText.getText().toString());
        cancel.performLongClick();
        assertEquals("", HomePage.mNumberEditText.getText().toString());

        press("*12#");
        call();
        Intent dial = rule.nextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:*12%23", dial.getDataString());
        assertEquals("", HomePage.mNumberEditText.getText().toString());
    }

    @Test
    public void callWithoutTheGrantAsksForIt() {
        rule.start();
        tapTab(DialerIconView.class);
        press("5");
        call();
        assertEquals(23, shadowOf(rule.launcher).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(rule.launcher).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(HomePage.mNumberEditText.getText().toString().isEmpty());
    }
}
