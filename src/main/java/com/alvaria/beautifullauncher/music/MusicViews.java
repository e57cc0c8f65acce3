package com.alvaria.beautifullauncher.music;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The music panel's views, created once: the controls, the song and singer names, the seek bar
 * with its two times, and the song-list view over them.
 */
public class MusicViews extends RelativeLayout {
    private final RelativeLayout musicBaseView, musicSongListBackView;
    private final RelativeLayout playButtonView, previousButtonView, nextButtonView;
    private final RelativeLayout shuffleButtonView, repeatButtonView, songsListButtonView;
    private final TextView songNameView, singerNameView, songStartTimeView, songEndTimeView;
    private final SeekBar seekBarView;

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
        View[] controls = {songNameView, singerNameView, seekBarView, songStartTimeView, songEndTimeView,
                shuffleButtonView, repeatButtonView, songsListButtonView, playButtonView, previousButtonView, nextButtonView};
        for (View control : controls) {
            musicBaseView.addView(control);
        }
        addView(musicBaseView);
        musicSongListBackView = new RelativeLayout(context);
        musicSongListBackView.setVisibility(View.GONE);
        addView(musicSongListBackView);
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
