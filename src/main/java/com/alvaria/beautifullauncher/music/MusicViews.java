/*
 * Builds a music panel and plays the device's songs through one MediaPlayer at a time. The
 * constructor nests the labels, seek bar and button containers in musicBaseView and stacks a
 * hidden song-list layer over them, and onAttachedToWindow then reads the songs, at once or after
 * the storage grant. Button taps and list rows all end in play, which releases the old player,
 * shows the song and starts a once-a-second tick that moves the seek bar and times. The shuffle
 * and repeat flags live in the shared preferences, so step and the completion listener read them
 * at every change of song.
 */
package com.alvaria.beautifullauncher.music;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alvaria.beautifullauncher.apps.SongLoader;
import com.alvaria.beautifullauncher.model.SongItem;
import com.alvaria.beautifullauncher.utils.Constants;
import com.alvaria.beautifullauncher.utils.DeviceUtils;
import com.alvaria.beautifullauncher.utils.ScreenInfo;
import com.alvaria.beautifullauncher.widget.SongsHeaderView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The music panel's views, created once: the controls, the song and singer names, the seek bar
 * with its two times, and the song-list view over them. It plays the media store's songs; the
 * clicks sit on the button containers, which the theme page refills with icons on each build.
 */
public class MusicViews extends RelativeLayout {
    /** The request code of the storage grant that reading the songs needs. */
    public static final int READ_SONGS_REQUEST = 6;
    private final RelativeLayout musicBaseView, musicSongListBackView;
    private final RelativeLayout playButtonView, previousButtonView, nextButtonView;
    private final RelativeLayout shuffleButtonView, repeatButtonView, songsListButtonView;
    private final TextView songNameView, singerNameView, songStartTimeView, songEndTimeView;
    private final SeekBar seekBarView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    /**
     * Replaced whole by loadSongs; it stays empty until the songs are read, and every button does
     * nothing while it is.
     */
    private List<SongItem> songs = new ArrayList<>();
    /**
     * Index into songs of the song shown or playing; loadSongs resets it to 0 when a shorter list
     * leaves it out of range.
     */
    private int current;
    /**
     * Null before the first play, after release and after an unreadable file, which lets the play
     * button tell "nothing loaded" from "paused".
     */
    private MediaPlayer player;

    /**
     * Runs on the main looper: it shows the position, then posts itself again a second later only
     * while the song plays, so a pause ends the chain at its next run.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showPosition();
            if (player != null && player.isPlaying()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * At the end of a song, with repeat on it starts the same index again in a new player;
     * otherwise step(1) picks the next one, wrapping or shuffled.
     */
    private final MediaPlayer.OnCompletionListener completion = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            play(isOn(Constants.HOME_SCREEN_ADAPTER_REPEATE_KEY) ? current : step(1));
        }
    };

    public MusicViews(Context context) {
        super(context);
        musicBaseView = new RelativeLayout(context);
        playButtonView = new RelativeLayout(context);
        previousButtonView = new RelativeLayout(context);
        nextButtonView = new RelativeLayout(context);
        shuffleButtonView = new RelativeLayout(context);
        repeatButtonView = new RelativeLayout(context);
        songsListButtonView = new RelativeLayout(context);
        songNameView = new TextView(context);
        singerNameView = new TextView(context);
        songStartTimeView = new TextView(context);
        songEndTimeView = new TextView(context);
        seekBarView = new SeekBar(context);
        // This constructor sets no positions or sizes; only the order matters here, since later
        // children draw above earlier ones.
        View[] controls = {songNameView, singerNameView, seekBarView, songStartTimeView, songEndTimeView,
                shuffleButtonView, repeatButtonView, songsListButtonView, playButtonView, previousButtonView, nextButtonView};
        for (View control : controls) {
            musicBaseView.addView(control);
        }
        addView(musicBaseView);
        // Added after musicBaseView, so when visible it covers the whole panel; it stays hidden
        // until the list button is tapped.
        musicSongListBackView = new RelativeLayout(context);
        musicSongListBackView.setVisibility(View.GONE);
        musicSongListBackView.setBackgroundColor(Color.BLACK);
        // Taps on the open list stay there instead of reaching the controls under it.
        musicSongListBackView.setClickable(true);
        addView(musicSongListBackView);

        // One listener for all six buttons; onButtonClick tells them apart by identity.
        OnClickListener buttonClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v);
            }
        };
        for (View button : new View[]{playButtonView, previousButtonView, nextButtonView, shuffleButtonView, repeatButtonView, songsListButtonView}) {
            button.setOnClickListener(buttonClick);
        }
        seekBarView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags by the user seek. The progress that showPosition sets arrives with
                // fromUser false, so the tick never seeks the player back. Progress is in ms
                // because showSong sets the max to the song's duration.
                if (fromUser && player != null) {
                    player.seekTo(progress);
                    songStartTimeView.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    /**
     * The theme page has just built its panel around these views (and set the names to Unknown):
     * the songs are read now, or once the storage grant asked for here comes to the Launcher.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadSongs();
        } else {
            // The cast means these views must be created with an Activity as their context.
            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_SONGS_REQUEST);
        }
    }

    /** Reads the media store's songs, fills the song list and shows the current song, if any. */
    public void loadSongs() {
        // Reading again on each attach replaces the list, so an index left over from an older,
        // longer list is clamped below.
        songs = new SongLoader().loadSongs(getContext());
        if (current >= songs.size()) {
            current = 0;
        }
        // Rebuilt even for an empty list, which leaves just the header in the list view.
        buildSongList();
        if (!songs.isEmpty()) {
            showSong();
        }
    }

    private void onButtonClick(View button) {
        // With no songs every button does nothing, the list button included.
        if (songs.isEmpty()) {
            return;
        }
        if (button == playButtonView) {
            // A null player means nothing is loaded, so the current song starts from the
            // beginning; otherwise the same player pauses or resumes where it stopped.
            if (player == null) {
                play(current);
            } else if (player.isPlaying()) {
                player.pause();
            } else {
                // Resuming has to restart the tick, because the chain ended once the pause made
                // isPlaying false.
                player.start();
                startTicking();
            }
        } else if (button == previousButtonView) {
            play(step(-1));
        } else if (button == nextButtonView) {
            play(step(1));
        } else if (button == shuffleButtonView) {
            toggle(shuffleButtonView, Constants.HOME_SCREEN_ADAPTER_SHUFFLE_KEY);
        } else if (button == repeatButtonView) {
            toggle(repeatButtonView, Constants.HOME_SCREEN_ADAPTER_REPEATE_KEY);
        } else {
            // Only the song-list button is left for this branch.
            musicSongListBackView.setVisibility(View.VISIBLE);
        }
    }

    /** Plays the song at the index from its start, in a new player; an unreadable file stays shown, unplayed. */
    private void play(int index) {
        // Releasing first stops the tick and frees the old player before the new one is made, so
        // two songs never play at once.
        release();
        current = index;
        // Shown before preparing, so the names and end time change even when the file then fails
        // to open.
        showSong();
        MediaPlayer next = new MediaPlayer();
        try {
            next.setDataSource(getContext(), songs.get(index).getUri());
            // prepare is synchronous and runs on the main thread. A failure leaves player null, so
            // the next tap on play tries this song again.
            next.prepare();
        } catch (IOException e) {
            next.release();
            return;
        }
        next.setOnCompletionListener(completion);
        next.start();
        // Assigned only once the player has started, so the tick and the buttons never see a
        // half-prepared player.
        player = next;
        startTicking();
    }

    /** Stops the song and releases its player, as when the Launcher that shows these views goes. */
    public void release() {
        // Removing the tick first keeps a queued run from reading the player while it is released.
        handler.removeCallbacks(tick);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** The song one on (1) or back (-1), wrapping, or a random other one while shuffle is on. */
    private int step(int direction) {
        // Shuffle needs at least two songs; with one, the wrap below returns the same index.
        if (isOn(Constants.HOME_SCREEN_ADAPTER_SHUFFLE_KEY) && songs.size() > 1) {
            // Draws from size - 1 slots and skips over current, so shuffle never repeats the song
            // just played: with 5 songs and current 2, draws 0, 1, 2 and 3 give 0, 1, 3 and 4.
            int other = random.nextInt(songs.size() - 1);
            return other < current ? other : other + 1;
        }
        // Adding size keeps the sum non-negative before the modulo: current 0, direction -1 and 5
        // songs give (0 - 1 + 5) % 5 = 4, the last song.
        return (current + direction + songs.size()) % songs.size();
    }

    private boolean isOn(String key) {
        // Read anew on each call, so a toggle takes effect at the next change of song; an unset
        // key counts as off.
        return DeviceUtils.getPreferences(getContext()).getBoolean(key, false);
    }

    /** Flips the preference and tints the button's icon the theme colour when on, white when off. */
    private void toggle(RelativeLayout button, String key) {
        SharedPreferences prefs = DeviceUtils.getPreferences(getContext());
        // The new state is the saved one inverted, written with apply, so isOn sees it at once
        // through the same preferences.
        boolean on = !prefs.getBoolean(key, false);
        prefs.edit().putBoolean(key, on).apply();
        // Tints every ImageView directly inside the container; the theme colour is hex without the
        // leading #.
        for (int i = 0; i < button.getChildCount(); i++) {
            if (button.getChildAt(i) instanceof ImageView) {
                ((ImageView) button.getChildAt(i)).setColorFilter(on ? Color.parseColor("#" + Constants.currentTheme.getThemeColor()) : Color.WHITE);
            }
        }
    }

    private void startTicking() {
        // Removing before posting keeps a single tick chain, so repeated calls never speed up the
        // updates.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    private void showSong() {
        SongItem song = songs.get(current);
        songNameView.setText(song.getTitle());
        singerNameView.setText(song.getArtist());
        // A max in ms matches the player's positions, so setProgress needs no scaling.
        seekBarView.setMax(song.getDuration());
        songEndTimeView.setText(formatTime(song.getDuration()));
        showPosition();
    }

    private void showPosition() {
        // Shows 0 when no player exists, as for a song that is shown but not yet played.
        int position = player == null ? 0 : player.getCurrentPosition();
        seekBarView.setProgress(position);
        songStartTimeView.setText(formatTime(position));
    }

    private static String formatTime(int millis) {
        // Whole minutes, then seconds within the minute: 125000 ms gives 2 and 125 % 60 = 5, so
        // "02:05".
        return String.format(Locale.US, "%02d:%02d", millis / 60000, millis / 1000 % 60);
    }

    /** Fills the song-list view: the "All songs" header over one row per song; a tap plays it and closes the list. */
    private void buildSongList() {
        ScreenInfo screen = Constants.currentTheme;
        int width = screen.getScreenWidth();
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        // The header is an eighth of the screen width tall: 135 px on a screen 1080 px wide.
        SongsHeaderView header = new SongsHeaderView(getContext(), width, width / 8, screen.getThemeColor(), screen.getFont());
        // A layout draws itself only once it has a background.
        header.setBackgroundColor(Color.TRANSPARENT);
        column.addView(header, new LinearLayout.LayoutParams(width, width / 8));
        LinearLayout rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(rows);
        // The scroll view holds only the rows, so the header stays in place while the titles
        // scroll.
        column.addView(scroll);
        for (int i = 0; i < songs.size(); i++) {
            // Captured per row, so each tap plays that row's index in the list as it was when
            // built.
            final int index = i;
            TextView row = new TextView(getContext());
            row.setText(songs.get(i).getTitle());
            row.setPadding(screen.getPadding() * 2, screen.getPadding(), screen.getPadding() * 2, screen.getPadding());
            // The text size is a sixtieth of the width, in sp: 18 on a screen 1080 px wide, always
            // white.
            DeviceUtils.styleTextView(row, width / 60, screen.getTextEffect(), "FFFFFF", screen.getFont(), 0);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hidden before play, so the controls show again while the new song loads.
                    musicSongListBackView.setVisibility(View.GONE);
                    play(index);
                }
            });
            rows.addView(row);
        }
        // Clearing first replaces a list built by an earlier load instead of stacking a second one
        // under it.
        musicSongListBackView.removeAllViews();
        musicSongListBackView.addView(column);
    }

    public RelativeLayout getMusicBaseView() {
        return musicBaseView;
    }

    public RelativeLayout getMusicSongListBackView() {
        return musicSongListBackView;
    }

    public RelativeLayout getPlayButtonView() {
        return playButtonView;
    }

    public RelativeLayout getPreviousButtonView() {
        return previousButtonView;
    }

    public RelativeLayout getNextButtonView() {
        return nextButtonView;
    }

    public RelativeLayout getShuffleButtonView() {
        return shuffleButtonView;
    }

    public RelativeLayout getRepeatButtonView() {
        return repeatButtonView;
    }

    public RelativeLayout getSongsListButtonView() {
        return songsListButtonView;
    }

    public TextView getSongNameView() {
        return songNameView;
    }

    public TextView getSingerNameView() {
        return singerNameView;
    }

    public TextView getSongStartTimeView() {
        return songStartTimeView;
    }

    public TextView getSongEndTimeView() {
        return songEndTimeView;
    }

    public SeekBar getSeekBarView() {
        return seekBarView;
    }
}
