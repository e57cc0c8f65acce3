/*
 * Checks the pager right after start: three pages, the home page current, quotes on page 0, the
 * calendar on page 1 and the app rows on page 2.
 */
package com.alvaria.beautifullauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ScrollView;

import com.alvaria.beautifullauncher.utils.Constants;
import com.alvaria.beautifullauncher.widget.CalendarWidget;
import com.alvaria.beautifullauncher.widget.LauncherItemView;
import com.alvaria.beautifullauncher.widget.QuoteView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Rule
    public LauncherRule rule = new LauncherRule();

    @Test
    public void startsOnTheHomePageWithItsThreePages() {
        rule.start();
        assertEquals(3, Constants.mainHolder.getPager().getAdapter().getCount());
        // Index 1 is the home page.
        assertEquals(1, Constants.mainHolder.getPager().getCurrentItem());
        assertFalse(LauncherRule.find(rule.page(0), QuoteView.class).isEmpty());
        assertFalse(LauncherRule.find(rule.page(1), CalendarWidget.class).isEmpty());
        assertTrue(rule.page(2) instanceof ScrollView);
        // One row per installed app plus one for the launcher's own launchable activity: 7 + 1 =
        // 8.
        assertEquals(LauncherRule.APPS.length + 1, LauncherRule.find(rule.page(2), LauncherItemView.class).size());
    }
}
