/*
 * Holds one note as a row of the notes list shows it: the title above the description, both fixed
 * once the note is built.
 */
package com.alvaria.beautifullauncher.notes;

/**
 * A note: its title and its description.
 */
public class NoteItem {
    private final String title;
    private final String description;

    public NoteItem(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
