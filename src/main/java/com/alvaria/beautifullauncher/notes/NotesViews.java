/*
 * Builds the notes page's panels and switches between them: all three start hidden inside
 * notesFullScreenBV, either add button opens a blank dialog, and save returns to the list. The
 * list is an adapter over the shared Constants.notesList. Saving appends a new note there, writes
 * it through SongStore and then tells the adapter, so the list reads its size again. The title and
 * description fields are looked up when tapped, inside their containers, which must by then each
 * hold an EditText.
 */
package com.alvaria.beautifullauncher.notes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.beautifullauncher.data.SongStore;
import com.alvaria.beautifullauncher.utils.Constants;
import com.alvaria.beautifullauncher.utils.DeviceUtils;
import com.alvaria.beautifullauncher.utils.ScreenInfo;

/**
 * The notes page's views, created once: the add-note start button, the notes list with its add
 * button in the heading, and the add-note dialog with its title and description fields and save
 * button, all in one full-screen view. The add buttons open the dialog, and save stores the note
 * and shows it on the list, which shows Constants.notesList.
 */
public class NotesViews extends RelativeLayout {
    private final RelativeLayout notesFullScreenBV, addNoteStartButtonBV, showNotesBV, addNoteHeadingButtonBV;
    private final RelativeLayout addNotesDialogBV, titleEditTextBV, descriptionEditTextBV, saveNoteButtonBV;

    public NotesViews(final Context context) {
        super(context);
        notesFullScreenBV = new RelativeLayout(context);
        addNoteStartButtonBV = new RelativeLayout(context);
        showNotesBV = new RelativeLayout(context);
        addNoteHeadingButtonBV = new RelativeLayout(context);
        addNotesDialogBV = new RelativeLayout(context);
        titleEditTextBV = new RelativeLayout(context);
        descriptionEditTextBV = new RelativeLayout(context);
        saveNoteButtonBV = new RelativeLayout(context);
        // The id lets the list be laid out BELOW the heading button inside showNotesBV.
        addNoteHeadingButtonBV.setId(View.generateViewId());
        showNotesBV.addView(addNoteHeadingButtonBV);
        ListView notesList = new ListView(context);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listParams.addRule(RelativeLayout.BELOW, addNoteHeadingButtonBV.getId());
        notesList.setLayoutParams(listParams);
        // Reads Constants.notesList on every call, so the count and rows follow the list as it
        // stands whenever the ListView next asks.
        final BaseAdapter notesAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return Constants.notesList.size();
            }

            @Override
            public Object getItem(int position) {
                return Constants.notesList.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The position serves as the id.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                NoteItem note = Constants.notesList.get(position);
                ScreenInfo screenInfo = Constants.currentTheme;
                int pad = screenInfo.getPadding() * 2;
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.VERTICAL);
                row.setPadding(pad, pad, pad, pad);
                TextView title = new TextView(context);
                title.setText(note.getTitle());
                // The title is 18 sp, style 1 (Typeface.BOLD), in the theme colour. The
                // description below is 14 sp, regular, in the text colour.
                DeviceUtils.styleTextView(title, 18, screenInfo.getTextEffect(), screenInfo.getThemeColor(), screenInfo.getFont(), 1);
                row.addView(title);
                TextView description = new TextView(context);
                description.setText(note.getDescription());
                DeviceUtils.styleTextView(description, 14, screenInfo.getTextEffect(), screenInfo.getTextColor(), screenInfo.getFont(), 0);
                row.addView(description);
                return row;
            }
        };
        notesList.setAdapter(notesAdapter);
        showNotesBV.addView(notesList);
        addNotesDialogBV.addView(titleEditTextBV);
        addNotesDialogBV.addView(descriptionEditTextBV);
        addNotesDialogBV.addView(saveNoteButtonBV);
        // All three panels start GONE; only the click handlers below make the list or the dialog
        // visible.
        for (RelativeLayout view : new RelativeLayout[]{addNoteStartButtonBV, showNotesBV, addNotesDialogBV}) {
            view.setVisibility(View.GONE);
            notesFullScreenBV.addView(view);
        }
        View.OnClickListener openDialog = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are cleared each time the dialog opens, so a new note never starts
                // from the last one's text.
                getField(titleEditTextBV).setText("");
                getField(descriptionEditTextBV).setText("");
                addNoteStartButtonBV.setVisibility(View.GONE);
                showNotesBV.setVisibility(View.GONE);
                addNotesDialogBV.setVisibility(View.VISIBLE);
            }
        };
        addNoteStartButtonBV.setOnClickListener(openDialog);
        addNoteHeadingButtonBV.setOnClickListener(openDialog);
        saveNoteButtonBV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty fields are saved as empty strings; nothing here checks them.
                NoteItem note = new NoteItem(getField(titleEditTextBV).getText().toString(),
                        getField(descriptionEditTextBV).getText().toString());
                // Added to the in-memory list first, then written through a store that is opened
                // and closed around the one insert.
                Constants.notesList.add(note);
                SongStore store = new SongStore(context);
                store.open();
                store.addNote(note);
                store.close();
                // Makes the ListView call getCount again, which now includes the new note at the
                // end.
                notesAdapter.notifyDataSetChanged();
                addNotesDialogBV.setVisibility(View.GONE);
                // The start button stays hidden after a save; only the list shows.
                showNotesBV.setVisibility(View.VISIBLE);
            }
        });
    }

    /** The field the notes page put in the container. */
    private static EditText getField(RelativeLayout container) {
        // Searches the container depth first, so the EditText may sit inside nested layouts; the
        // result is null when the container has none.
        return DeviceUtils.findChild(container, EditText.class);
    }

    public RelativeLayout getNotesFullScreenBV() {
        return notesFullScreenBV;
    }

    public RelativeLayout getAddNoteStartButtonBV() {
        return addNoteStartButtonBV;
    }

    public RelativeLayout getShowNotesBV() {
        return showNotesBV;
    }

    public RelativeLayout getAddNoteHeadingButtonBV() {
        return addNoteHeadingButtonBV;
    }

    public RelativeLayout getAddNotesDialogBV() {
        return addNotesDialogBV;
    }

    public RelativeLayout getTitleEditTextBV() {
        return titleEditTextBV;
    }

    public RelativeLayout getDescriptionEditTextBV() {
        return descriptionEditTextBV;
    }

    public RelativeLayout getSaveNoteButtonBV() {
        return saveNoteButtonBV;
    }
}
