/*
 * Checks the quotes page: which quote, author and author image it shows, and how next and previous
 * step through Constants.quotesList and wrap at both ends. It also checks that the index survives
 * a restart through the launcher's preferences, and that share and copy hand out the same text.
 * Tests start on page 0 and read the QuotesViews holder; assertShows looks inside each holder view
 * for its first TextView or ImageView. One test recreates the activity and checks which tab it
 * reopens on and how the tab icons are tinted.
 */
package com.alvaria.beautifullauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvaria.beautifullauncher.model.QuoteItem;
import com.alvaria.beautifullauncher.quotes.QuotesViews;
import com.alvaria.beautifullauncher.utils.Constants;
import com.alvaria.beautifullauncher.utils.DeviceUtils;
import com.alvaria.beautifullauncher.widget.NotesIconView;
import com.alvaria.beautifullauncher.widget.QuoteTextView;
import com.alvaria.beautifullauncher.widget.QuotesIconView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuotesTest {
    @Rule
    public LauncherRule rule = new LauncherRule();

    /** Starts the launcher on page 0, where the quotes fragment is built. */
    private QuotesViews startOnQuotes() {
        rule.start();
        Constants.mainHolder.getPager().setCurrentItem(0);
        rule.layout();
        return Constants.mainHolder.getQuotesViews();
    }

    /** Asserts the quote text, the author and the centre colour of the author's image on screen. */
    private static void assertShows(QuotesViews views, String quote, String author, int imageColor) {
        assertEquals(quote, LauncherRule.find(views.getQuoteDataBV(), TextView.class).get(0).getText().toString());
        assertEquals(author, LauncherRule.find(views.getAuthorNameBV(), TextView.class).get(0).getText().toString());
        ImageView image = LauncherRule.find(views.getAuthorImageBV(), ImageView.class).get(0);
        // Colours are compared as hex strings, so a failure prints readable values such as
        // ff2ca02c. The drawable must be a BitmapDrawable at least 49 pixels each way for the read
        // at (48, 48).
        assertEquals(Integer.toHexString(imageColor), Integer.toHexString(((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(48, 48)));
    }

    @Test
    public void showsTheSavedQuoteAndKeepsItAfterARestart() {
        // Storing index 2 before start makes the page open on the third quote instead of its
        // default. commit writes it synchronously, before the launcher reads it.
        DeviceUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().putInt(Constants.QUOTE_INDEX_KEY, 2).commit();
        QuotesViews views = startOnQuotes();
        assertShows(views, "Knowing yourself is the beginning of all wisdom.", "Aristotle", 0xFF2CA02C);
        // Next moves from Aristotle to Leonardo da Vinci, and that new index is what the second
        // start reads back.
        views.getNextButtonBV().performClick();
        // The activity is destroyed but its preferences are not, so the second start shows
        // Leonardo again.
        rule.controller.pause().stop().destroy();

        views = startOnQuotes();
        assertShows(views, "Simplicity is the ultimate sophistication.", "Leonardo da Vinci", 0xFFD62728);
    }

    @Test
    public void aRecreatedLauncherOpensOnTheQuotesTabWithItsLabelAndIcon() {
        startOnQuotes();
        View notes = LauncherRule.find(rule.page(0), NotesIconView.class).get(0);
        while (!(notes instanceof TabLayout.TabView)) notes = (View) notes.getParent();
        notes.performClick();
        // Selecting the notes tab makes the page's label draw Notes.
        assertTrue(LauncherRule.draw(LauncherRule.find(rule.page(0), QuoteTextView.class).get(0)).texts.contains("Notes"));
        // After recreation the page comes back on the quotes tab, whose label draws only Quotes.
        rule.recreate();
        Constants.mainHolder.getPager().setCurrentItem(0);
        rule.layout();
        assertEquals(List.of("Quotes"), LauncherRule.draw(LauncherRule.find(rule.page(0), QuoteTextView.class).get(0)).texts);
        String theme = Constants.currentTheme.getThemeColor();
        // Icons keep their tint in private fields, read by reflection: the quotes icon in color,
        // the notes icon in colorHex.
        assertEquals(theme, ReflectionHelpers.getField(LauncherRule.find(rule.page(0), QuotesIconView.class).get(0), "color"));
        assertEquals("FFFFFF", ReflectionHelpers.getField(LauncherRule.find(rule.page(0), NotesIconView.class).get(0), "colorHex"));
    }

    @Test
    public void nextAndPreviousChangeTheQuoteAndWrapAtBothEnds() {
        QuotesViews views = startOnQuotes();
        // With no saved index the page opens on Franklin.
        assertShows(views, "Well done is better than well said.", "Benjamin Franklin", 0xFF1F77B4);
        views.getPreviousButtonBV().performClick();
        // Previous from the opening quote wraps to the last one, Lao Tzu, and next wraps back.
        assertShows(views, "The journey of a thousand miles begins with one step.", "Lao Tzu", 0xFF8C564B);
        views.getNextButtonBV().performClick();
        assertShows(views, "Well done is better than well said.", "Benjamin Franklin", 0xFF1F77B4);
        views.getNextButtonBV().performClick();
        assertShows(views, "The unexamined life is not worth living.", "Socrates", 0xFFFF7F0E);

        // Index 2 is the quote after Socrates. Swapping in an unknown author makes the next step
        // show the default author drawable.
        Constants.quotesList.set(2, new QuoteItem("Unsigned.", "Nobody"));
        views.getNextButtonBV().performClick();
        ImageView image = LauncherRule.find(views.getAuthorImageBV(), ImageView.class).get(0);
        assertEquals(R.drawable.author_default, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareAndCopyCarryTheQuoteAndItsAuthor() {
        QuotesViews views = startOnQuotes();
        views.getShareButtonBV().performClick();
        // Share starts a chooser that wraps a plain-text ACTION_SEND whose text holds both the
        // quote and the author.
        Intent chooser = rule.nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Well done is better than well said.") && text.contains("Benjamin Franklin"));

        views.getCopyButtonBV().performClick();
        ClipboardManager clipboard = (ClipboardManager) rule.launcher.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the very same text on the clipboard and confirms it with a toast.
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Quote copied", ShadowToast.getTextOfLatestToast());
    }
}
