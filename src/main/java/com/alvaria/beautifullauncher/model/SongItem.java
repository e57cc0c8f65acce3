/*
 * Holds one song as MusicViews uses it: the title and artist for the labels, the duration in ms as
 * the seek bar's maximum and end time, and the URI the player reads.
 */
package com.alvaria.beautifullauncher.model;

import android.net.Uri;

/**
 * One audio file from the media store: its title, artist, length in ms and the URI it plays from.
 */
public class SongItem {
    private final String title;
    private final String artist;
    /**
     * Milliseconds, so seek positions and player positions need no scaling against it.
     */
    private final int duration;
    private final Uri uri;

    public SongItem(String title, String artist, int duration, Uri uri) {
        this.title = title;
        this.artist = artist;
        this.duration = duration;
        this.uri = uri;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public int getDuration() {
        return duration;
    }

    public Uri getUri() {
        return uri;
    }
}
