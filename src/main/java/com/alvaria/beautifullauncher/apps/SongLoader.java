/*
 * Queries the package manager and the media store for what the launcher lists. loadApps resolves
 * every activity that handles MAIN with the LAUNCHER category and sorts them by label.
 * loadDefaultApps takes the first of those and writes them to SongStore as the home apps.
 * loadSongs reads the audio rows sorted by title and gives each one a playable content URI built
 * from its id.
 */
package com.alvaria.beautifullauncher.apps;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.provider.MediaStore;

import com.alvaria.beautifullauncher.data.SongStore;
import com.alvaria.beautifullauncher.model.AppItem;
import com.alvaria.beautifullauncher.model.SongItem;
import com.alvaria.beautifullauncher.utils.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads what the launcher lists from the device: the launchable apps and the songs.
 */
public class SongLoader {

    /** Every launchable app from the package manager, sorted by label. */
    public List<AppItem> loadApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        List<AppItem> apps = new ArrayList<>();
        // Each launcher activity becomes one item, so an app with two launcher activities appears
        // twice.
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            apps.add(new AppItem(info.loadLabel(pm).toString(), info.activityInfo.packageName, info.activityInfo.name, Constants.TYPE_APP));
        }
        Collections.sort(apps, new Comparator<AppItem>() {
            @Override
            public int compare(AppItem a, AppItem b) {
                // The comparison ignores case, so "apple" sorts before "Banana".
                return a.getLabel().compareToIgnoreCase(b.getLabel());
            }
        });
        return apps;
    }

    /** The first home apps of the launchable ones, stored so that the next start reads them. */
    public List<AppItem> loadDefaultApps(Context context) {
        List<AppItem> apps = loadApps(context);
        // Math.min handles devices with fewer apps than HOME_APPS_COUNT, in which case all of them
        // are taken. The ArrayList copy detaches the result from the subList view over apps.
        List<AppItem> homeApps = new ArrayList<>(apps.subList(0, Math.min(Constants.HOME_APPS_COUNT, apps.size())));
        SongStore store = new SongStore(context);
        store.open();
        // saveHomeApps replaces whatever home apps were stored before.
        store.saveHomeApps(homeApps);
        store.close();
        return homeApps;
    }

    /** The audio files the media store lists, by title; each plays from its media-store URI. */
    public List<SongItem> loadSongs(Context context) {
        String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION};
        List<SongItem> songs = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Audio.Media.TITLE)) {
            while (cursor.moveToNext()) {
                // The indexes follow the columns array: 0 is the id, 1 the title, 2 the artist and
                // 3 the duration.
                songs.add(new SongItem(cursor.getString(1), cursor.getString(2), cursor.getInt(3),
                        ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0))));
            }
        }
        return songs;
    }
}
