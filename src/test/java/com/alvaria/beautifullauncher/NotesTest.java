/*
 * Drives the launcher's notes page through Robolectric: it opens the add dialog, types with the
 * launcher's own KeyboardView or sets the fields directly, saves, and reads back what the notes
 * list shows. Every test starts the launcher through the shared rule and moves the pager to page 0
 * before it fetches the NotesViews holder. Saved notes live in the static Constants.notesList. The
 * restart test empties that list by hand, so only what the save stored can bring the note back.
 */
package com.alvaria.beautifullauncher;

import static org.junit.Assert.assertEquals;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvaria.beautifullauncher.notes.NotesViews;
import com.alvaria.beautifullauncher.utils.Constants;
import com.alvaria.beautifullauncher.widget.NotesLabelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    @Rule
    public LauncherRule rule = new LauncherRule();

    /** Starts the launcher on page 0, where the notes fragment is built. */
    private NotesViews startOnNotes() {
        rule.start();
        Constants.mainHolder.getPager().setCurrentItem(0);
        rule.layout();
        return Constants.mainHolder.getNotesViews();
    }

    private static EditText field(View container) {
        // The first EditText found inside the container is taken as the field; a container without
        // one throws IndexOutOfBoundsException.
        return LauncherRule.find(container, EditText.class).get(0);
    }

    /** Taps the key with the code on the keyboard view, a touch down and up at its centre. */
    private static void press(KeyboardView keyboard, int code) {
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                // Key coordinates are relative to the keyboard's content area, so the padding is
                // added to land on the key. For a key at x 10, width 40, with left padding 4, the
                // tap goes to x 34.
                float x = key.x + key.width / 2f + keyboard.getPaddingLeft(), y = key.y + key.height / 2f + keyboard.getPaddingTop();
                long now = SystemClock.uptimeMillis();
                keyboard.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                // The up comes 10 ms after the down at the same point, so the pair reads as one
                // tap on that key.
                keyboard.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        // No key carries the code, so the test fails here instead of silently typing nothing.
        throw new AssertionError("no key " + code);
    }

    /** The texts the notes list shows, once laid out. */
    private List<String> listedTexts(NotesViews views) {
        // Laying out first lets the ListView create its row views before they are searched.
        rule.layout();
        List<String> texts = new ArrayList<>();
        // Every TextView in the list's rows is collected in order, so one note yields its title
        // and then its description.
        for (TextView text : LauncherRule.find(LauncherRule.find(views.getShowNotesBV(), ListView.class).get(0), TextView.class)) {
            texts.add(text.getText().toString());
        }
        return texts;
    }

    @Test
    public void typesANoteWithTheCustomKeyboardAndListsItWhenSaved() {
        NotesViews views = startOnNotes();
        KeyboardView keyboard = rule.launcher.findViewById(R.id.keyboardview);
        assertEquals(View.VISIBLE, views.getAddNoteStartButtonBV().getVisibility());
        views.getAddNoteStartButtonBV().performClick();
        assertEquals(View.VISIBLE, views.getAddNotesDialogBV().getVisibility());
        // Opening the dialog alone leaves the custom keyboard hidden; it appears only once a field
        // is tapped.
        assertEquals(View.GONE, keyboard.getVisibility());

        EditText title = field(views.getTitleEditTextBV()), description = field(views.getDescriptionEditTextBV());
        title.performClick();
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        // The leading delete on the empty title changes nothing. h, i and x then give "hix", the
        // second delete leaves "hi", and the space and a make "hi a".
        for (int code : new int[]{Keyboard.KEYCODE_DELETE, 'h', 'i', 'x', Keyboard.KEYCODE_DELETE, ' ', 'a'}) press(keyboard, code);
        // Tapping the description moves the keyboard's typing to that field, so "ok" lands there
        // and not in the title.
        description.performClick();
        for (char c : "ok".toCharArray()) press(keyboard, c);
        // DONE hides the keyboard and leaves both fields as typed.
        press(keyboard, Keyboard.KEYCODE_DONE);
        assertEquals(View.GONE, keyboard.getVisibility());
        assertEquals("hi a", title.getText().toString());
        assertEquals("ok", description.getText().toString());

        views.getSaveNoteButtonBV().performClick();
        assertEquals(View.GONE, views.getAddNotesDialogBV().getVisibility());
        assertEquals(View.VISIBLE, views.getShowNotesBV().getVisibility());
        // The save adds exactly one entry to the shared static list.
        assertEquals(1, Constants.notesList.size());
        assertEquals(List.of("hi a", "ok"), listedTexts(views));
    }

    @Test
    public void theNotesPageShowsItsHeading() {
        NotesViews views = startOnNotes();
        List<NotesLabelView> headings = LauncherRule.find(rule.page(0), NotesLabelView.class);
        // The add dialog has labels of the same class; removing them leaves only the page heading.
        headings.removeAll(LauncherRule.find(views.getAddNotesDialogBV(), NotesLabelView.class));
        assertEquals(1, headings.size());
        assertEquals(List.of("Notes"), LauncherRule.draw(headings.get(0)).texts);
    }

    @Test
    public void savedNotesAreListedAfterARestart() {
        NotesViews views = startOnNotes();
        views.getAddNoteStartButtonBV().performClick();
        field(views.getTitleEditTextBV()).setText("Milk");
        field(views.getDescriptionEditTextBV()).setText("two litres");
        views.getSaveNoteButtonBV().performClick();
        // Destroying the activity and then emptying the static list means the note can only return
        // from what the save stored.
        rule.controller.pause().stop().destroy();
        Constants.notesList = new ArrayList<>();

        views = startOnNotes();
        assertEquals(View.VISIBLE, views.getShowNotesBV().getVisibility());
        // With a note present, the list is shown and the start button stays hidden.
        assertEquals(View.GONE, views.getAddNoteStartButtonBV().getVisibility());
        assertEquals(List.of("Milk", "two litres"), listedTexts(views));
    }

    @Test
    public void backClosesTheDialogToTheStartButtonOrTheListAndAddOpensItEmpty() {
        NotesViews views = startOnNotes();
        views.getAddNoteStartButtonBV().performClick();
        // Back with no saved note returns to the start button.
        rule.launcher.onBackPressed();
        assertEquals(View.GONE, views.getAddNotesDialogBV().getVisibility());
        assertEquals(View.VISIBLE, views.getAddNoteStartButtonBV().getVisibility());

        views.getAddNoteStartButtonBV().performClick();
        field(views.getTitleEditTextBV()).setText("Call");
        views.getSaveNoteButtonBV().performClick();
        // Once a note exists, the heading's add button opens the dialog. Its title is empty rather
        // than the previous "Call".
        views.getAddNoteHeadingButtonBV().performClick();
        assertEquals(View.VISIBLE, views.getAddNotesDialogBV().getVisibility());
        assertEquals(View.GONE, views.getShowNotesBV().getVisibility());
        assertEquals("", field(views.getTitleEditTextBV()).getText().toString());
        rule.launcher.onBackPressed();
        assertEquals(View.GONE, views.getAddNotesDialogBV().getVisibility());
        // With a note saved, back returns to the list, and the start button stays gone.
        assertEquals(View.VISIBLE, views.getShowNotesBV().getVisibility());
        assertEquals(View.GONE, views.getAddNoteStartButtonBV().getVisibility());
    }
}
