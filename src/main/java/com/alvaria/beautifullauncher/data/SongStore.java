/*
 * Keeps the launcher's home apps and notes in one SQLite file. The tables are created on first use
 * through onCreate. Callers must call open before any query and close afterwards, as Launcher and
 * SongLoader do, because every method uses the db field that open sets. The home apps are written
 * as a whole list with positions, while notes are only appended.
 */
package com.alvaria.beautifullauncher.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alvaria.beautifullauncher.model.AppItem;
import com.alvaria.beautifullauncher.notes.NoteItem;
import com.alvaria.beautifullauncher.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher's SQLite store: the home apps in their order, and the notes.
 */
public class SongStore extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "launcher.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Null until open is called, and shared by all the query and insert methods below.
     */
    private SQLiteDatabase db;

    public SongStore(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // position is the primary key, so each slot holds at most one app, and reads sort by it.
        db.execSQL("CREATE TABLE home_apps (position INTEGER PRIMARY KEY, label TEXT, package TEXT, activity TEXT)");
        // AUTOINCREMENT ids rise with each insert, so ordering by id gives insertion order.
        db.execSQL("CREATE TABLE notes (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, description TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        // The first call creates the database file and runs onCreate to create the tables.
        db = getWritableDatabase();
    }

    /** The stored home apps in their order; empty before any are stored. */
    public List<AppItem> getHomeApps(Context context) {
        List<AppItem> apps = new ArrayList<>();
        // Sorted by position, so the apps come back in the order saveHomeApps wrote them.
        try (Cursor cursor = db.query("home_apps", new String[]{"label", "package", "activity"}, null, null, null, null, "position")) {
            while (cursor.moveToNext()) {
                apps.add(new AppItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), Constants.TYPE_APP));
            }
        }
        return apps;
    }

    public void saveHomeApps(List<AppItem> apps) {
        // Inside the transaction, the delete and all inserts are applied together or not at all.
        // If an exception is thrown, endTransaction runs without success and the old list stays.
        db.beginTransaction();
        try {
            db.delete("home_apps", null, null);
            for (int i = 0; i < apps.size(); i++) {
                ContentValues values = new ContentValues();
                // Positions are the list indexes 0 to n-1, which is what gives getHomeApps its
                // order.
                values.put("position", i);
                values.put("label", apps.get(i).getLabel());
                values.put("package", apps.get(i).getPackageName());
                values.put("activity", apps.get(i).getActivityName());
                db.insert("home_apps", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The saved notes, oldest first. */
    public ArrayList<NoteItem> getNotes() {
        ArrayList<NoteItem> notes = new ArrayList<>();
        try (Cursor cursor = db.query("notes", new String[]{"title", "description"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                notes.add(new NoteItem(cursor.getString(0), cursor.getString(1)));
            }
        }
        return notes;
    }

    public void addNote(NoteItem note) {
        ContentValues values = new ContentValues();
        values.put("title", note.getTitle());
        values.put("description", note.getDescription());
        // The id is assigned by AUTOINCREMENT, so this note comes last in getNotes.
        db.insert("notes", null, values);
    }
}
