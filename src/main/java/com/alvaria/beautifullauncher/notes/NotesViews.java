package com.alvaria.beautifullauncher.notes;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The notes page's views, created once: the add-note start button, the notes list with its add
 * button in the heading, and the add-note dialog with its title and description fields and save
 * button, all in one full-screen view.
 */
public class NotesViews extends RelativeLayout {
    private final RelativeLayout notesFullScreenBV, addNoteStartButtonBV, showNotesBV, addNoteHeadingButtonBV;
    private final RelativeLayout addNotesDialogBV, titleEditTextBV, descriptionEditTextBV, saveNoteButtonBV;

    public NotesViews(Context context) {
        super(context);
        notesFullScreenBV = new RelativeLayout(context);
        addNoteStartButtonBV = new RelativeLayout(context);
        showNotesBV = new RelativeLayout(context);
        addNoteHeadingButtonBV = new RelativeLayout(context);
        addNotesDialogBV = new RelativeLayout(context);
        titleEditTextBV = new RelativeLayout(context);
        descriptionEditTextBV = new RelativeLayout(context);
        saveNoteButtonBV = new RelativeLayout(context);
        showNotesBV.addView(addNoteHeadingButtonBV);
        addNotesDialogBV.addView(titleEditTextBV);
        addNotesDialogBV.addView(descriptionEditTextBV);
        addNotesDialogBV.addView(saveNoteButtonBV);
        for (RelativeLayout view : new RelativeLayout[]{addNoteStartButtonBV, showNotesBV, addNotesDialogBV}) {
            view.setVisibility(View.GONE);
            notesFullScreenBV.addView(view);
        }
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
