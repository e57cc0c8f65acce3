/*
 * Tests the music tab under Robolectric. A fake media provider lists three songs, and
 * ShadowMediaPlayer is told each one's duration. open() then grants storage or withholds it,
 * starts the launcher and opens the tab. The tests press MusicViews' buttons, seek bar and song
 * list while advancing the looper clock. They check the shown title, singer and times, the stored
 * shuffle and repeat preferences, icon tints and media player states after each step.
 */
package com.alvaria.beautifullauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvaria.beautifullauncher.music.MusicViews;
import com.alvaria.beautifullauncher.utils.Constants;
import com.alvaria.beautifullauncher.utils.DeviceUtils;
import com.alvaria.beautifullauncher.widget.MusicIconView;
import com.alvaria.beautifullauncher.widget.SongsHeaderView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    /**
     * Title, artist and duration in ms; the durations show as 01:05, 00:30 and 02:05.
     */
    private static final String[][] SONGS = {{"Alpha", "Ann", "65000"}, {"Beta", "Bob", "30000"}, {"Gamma", "Gil", "125000"}};

    @Rule
    public LauncherRule rule = new LauncherRule();
    /**
     * Set by open() and again after a recreate, since the new activity has new views.
     */
    private MusicViews music;

    /** The media store's audio files, as the host's media provider lists them. */
    public static class SongsProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets the same three rows, whatever the projection, selection or order;
            // ids run from 1 to match the content URIs open() registers.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION});
            for (int i = 0; i < SONGS.length; i++) cursor.addRow(new Object[]{i + 1, SONGS[i][0], SONGS[i][1], SONGS[i][2]});
            return cursor;
        }

        /**
         * The provider is read-only: the other operations change nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Puts the songs in the media store, grants storage or not, starts and opens the music tab. */
    private void open(boolean granted) {
        // Queries on media store URIs now reach SongsProvider.
        Robolectric.setupContentProvider(SongsProvider.class, MediaStore.AUTHORITY);
        for (int i = 0; i < SONGS.length; i++) {
            Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, i + 1);
            // Gives the shadow player each song's duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
                    new ShadowMediaPlayer.MediaInfo(Integer.parseInt(SONGS[i][2]), 0));
        }
        // Granted before start, so the launcher can read the songs as it comes up.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        rule.start();
        rule.tapTab(MusicIconView.class);
        // A layout after the tab opens gives the seek bar a width for the tap below.
        rule.layout();
        music = Constants.mainHolder.getMusicViews();
    }

    private void assertShows(String name, String singer, String start, String end) {
        assertEquals(name, music.getSongNameView().getText().toString());
        assertEquals(singer, music.getSingerNameView().getText().toString());
        assertEquals(start, music.getSongStartTimeView().getText().toString());
        assertEquals(end, music.getSongEndTimeView().getText().toString());
    }

    @Test
    public void playPauseSeekAndStepThroughTheSongs() {
        open(true);
        assertShows("Alpha", "Ann", "00:00", "01:05");
        music.getPlayButtonView().performClick();
        // 2.5 s of playing shows 00:02, so seconds are cut, not rounded.
        rule.idleFor(2500);
        assertShows("Alpha", "Ann", "00:02", "01:05");
        assertEquals(65000, music.getSeekBarView().getMax());
        // The seek bar runs in milliseconds, up to the song's length.
        assertEquals(2, music.getSeekBarView().getProgress() / 1000);
        // Paused: three more seconds leave the time at 00:02.
        music.getPlayButtonView().performClick();
        rule.idleFor(3000);
        assertEquals("00:02", music.getSongStartTimeView().getText().toString());
        // Resumed at 2.5 s, one more second gives 3.5 s, shown as 00:03.
        music.getPlayButtonView().performClick();
        rule.idleFor(1000);
        assertEquals("00:03", music.getSongStartTimeView().getText().toString());

        SeekBar bar = music.getSeekBarView();
        long now = SystemClock.uptimeMillis();
        // A tap at the bar's middle seeks to about half of 65 s, which is 32.5 s, shown as 00:32;
        // playing on for one second shows 00:33.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        assertEquals("00:32", music.getSongStartTimeView().getText().toString());
        rule.idleFor(1000);
        assertEquals("00:33", music.getSongStartTimeView().getText().toString());

        music.getNextButtonView().performClick();
        assertShows("Beta", "Bob", "00:00", "00:30");
        // 31.5 s runs past Beta's 30 s end, so play moves on by itself to Gamma and is 1.5 s in.
        rule.idleFor(31500);
        assertShows("Gamma", "Gil", "00:01", "02:05");
        // Next wraps from the last song to the first, and previous wraps from the first to the
        // last.
        music.getNextButtonView().performClick();
        assertShows("Alpha", "Ann", "00:00", "01:05");
        music.getPreviousButtonView().performClick();
        assertShows("Gamma", "Gil", "00:00", "02:05");
    }

    @Test
    public void shuffleAndRepeatFlipTheirPreferenceTintAndPickWhatPlaysNext() {
        open(true);
        // The themed tint is built from the current theme's colour, so the check holds for any
        // theme.
        PorterDuffColorFilter themed = new PorterDuffColorFilter(Color.parseColor("#" + Constants.currentTheme.getThemeColor()), PorterDuff.Mode.SRC_ATOP);
        PorterDuffColorFilter white = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        ImageView repeatIcon = LauncherRule.find(music.getRepeatButtonView(), ImageView.class).get(0);
        // Repeat on: the preference is stored and the icon is tinted.
        music.getRepeatButtonView().performClick();
        assertTrue(DeviceUtils.getPreferences(rule.launcher).getBoolean(Constants.HOME_SCREEN_ADAPTER_REPEATE_KEY, false));
        assertEquals(themed, repeatIcon.getColorFilter());
        music.getNextButtonView().performClick();
        // Beta is 31.5 s in, past its 30 s end, yet it is still Beta at 00:01, because repeat
        // restarts the same song.
        rule.idleFor(31500);
        assertShows("Beta", "Bob", "00:01", "00:30");
        // Repeat off: white tint, and 30 s later Beta ends and Gamma plays.
        music.getRepeatButtonView().performClick();
        assertEquals(white, repeatIcon.getColorFilter());
        rule.idleFor(30000);
        assertEquals("Gamma", music.getSongNameView().getText().toString());

        music.getShuffleButtonView().performClick();
        assertTrue(DeviceUtils.getPreferences(rule.launcher).getBoolean(Constants.HOME_SCREEN_ADAPTER_SHUFFLE_KEY, false));
        assertEquals(themed, LauncherRule.find(music.getShuffleButtonView(), ImageView.class).get(0).getColorFilter());
        // In order, next would go Alpha, Beta, Gamma...; at random it leaves that order soon.
        int outOfOrder = 0;
        for (int i = 0; i < 20; i++) {
            String before = music.getSongNameView().getText().toString();
            music.getNextButtonView().performClick();
            String after = music.getSongNameView().getText().toString();
            // Next never stays on the same song, whether shuffled or not.
            assertNotEquals(before, after);
            // A step counts as out of order when it does not land on the song after the current
            // one in SONGS, wrapping at the end.
            if (!after.equals(SONGS[(indexOf(before) + 1) % SONGS.length][0])) outOfOrder++;
        }
        assertTrue(outOfOrder > 0);
    }

    /**
     * Returns -1 for an unknown title, which makes the expected next song SONGS[0].
     */
    private static int indexOf(String title) {
        for (int i = 0; i < SONGS.length; i++) if (SONGS[i][0].equals(title)) return i;
        return -1;
    }

    @Test
    public void songListPlaysTheTappedSongAndBackClosesIt() {
        open(true);
        View list = music.getMusicSongListBackView();
        music.getSongsListButtonView().performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        // The list shows one header and one TextView per song, so the header adds no TextView.
        assertEquals(1, LauncherRule.find(list, SongsHeaderView.class).size());
        List<TextView> rows = LauncherRule.find(list, TextView.class);
        assertEquals(SONGS.length, rows.size());
        // Tapping the third row plays Gamma and closes the list; 1.5 s later it shows 00:01.
        rows.get(2).performClick();
        assertEquals(View.GONE, list.getVisibility());
        rule.idleFor(1500);
        assertShows("Gamma", "Gil", "00:01", "02:05");
        // Back closes a reopened list.
        music.getSongsListButtonView().performClick();
        rule.launcher.onBackPressed();
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void aRecreatedLauncherStopsTheOldSongAndPlaysOneAtATime() {
        // Collects the shadow of every player created, across both activities, so the playing
        // count sees the old player too.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        open(true);
        music.getPlayButtonView().performClick();
        assertEquals(1, playing(players));
        // After a recreate and a second of looper time, no player is left started, so the old
        // activity's song has stopped.
        rule.recreate();
        rule.idleFor(1000);
        assertEquals(0, playing(players));
        music = Constants.mainHolder.getMusicViews();
        assertShows("Alpha", "Ann", "00:00", "01:05");
        // The new views start on Alpha at 00:00, and play leaves exactly one player started.
        music.getPlayButtonView().performClick();
        assertEquals(1, playing(players));
    }

    private static int playing(List<ShadowMediaPlayer> players) {
        int count = 0;
        for (ShadowMediaPlayer player : players) if (player.getState() == ShadowMediaPlayer.State.STARTED) count++;
        return count;
    }

    @Test
    public void withoutSongsTheButtonsDoNothingUntilTheStorageGrantReadsThem() {
        open(false);
        // Without the grant, the start asks for READ_EXTERNAL_STORAGE.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(rule.launcher).getLastRequestedPermission().requestedPermissions[0]);
        // With no songs loaded, play, next and the list button change nothing: the texts stay
        // Unknown with zero times, and the list stays hidden.
        music.getPlayButtonView().performClick();
        music.getNextButtonView().performClick();
        music.getSongsListButtonView().performClick();
        rule.idleFor(2000);
        assertShows("Unknown", "Unknown", "00:00", "00:00");
        assertEquals(View.GONE, music.getMusicSongListBackView().getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The grant arrives as the result for READ_SONGS_REQUEST, and the songs are read at once,
        // with no looper idle before Alpha shows.
        rule.launcher.onRequestPermissionsResult(MusicViews.READ_SONGS_REQUEST,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertShows("Alpha", "Ann", "00:00", "01:05");
    }
}
