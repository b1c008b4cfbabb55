/*
 * Shows the shared music player and keeps the screen in step with it. On the first open, when
 * MusicPlayerHelper holds no player, it builds one on the application context, loads every Sound
 * row and, if there are any, starts the one named by EXTRA_SOUND_ID. Later opens, such as from the
 * notification, only reattach to the running player. The activity then becomes the player's
 * listener, so track changes set the title and pause or play sets the subtitle.
 */
package ru.cynolor.hotskins.zp.activities;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.sql.SQLException;

import ru.cynolor.hotskins.zp.R;
import ru.cynolor.hotskins.zp.db.DatabaseHelper;
import ru.cynolor.hotskins.zp.mediaplayer.MusicPlayer;
import ru.cynolor.hotskins.zp.mediaplayer.MusicPlayerHelper;

/**
 * Экран плеера: при первом открытии создает общий плеер на саундах из базы и запускает выбранный
 * саунд; открытый снова (из уведомления) не прерывает воспроизведение
 */
public class MediaPlayerActivity extends Activity implements MusicPlayer.MusicPlayerListener {
    private static final String TAG = MediaPlayerActivity.class.getSimpleName();
    /**
     * extra с idSound саунда, который надо запустить
     */
    public static final String EXTRA_SOUND_ID = "idSound";

    private DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closed in onDestroy, so it lives as long as this activity.
        databaseHelper = new DatabaseHelper(this);
        MusicPlayer musicPlayer = MusicPlayerHelper.getMusicPlayer();
        if (musicPlayer == null) {
            MusicPlayerHelper.initMusicPlayer(getApplicationContext());
            musicPlayer = MusicPlayerHelper.getMusicPlayer();
            try {
                musicPlayer.setSounds(databaseHelper.getSoundDao().getAllSounds());
                // With no rows the player stays empty and init is skipped, so nothing plays.
                if (!musicPlayer.isEmpty())
                    musicPlayer.init(getIntent().getStringExtra(EXTRA_SOUND_ID));
            } catch (SQLException | IOException e) {
                // A database or file error is only logged, and the listener below is still
                // attached.
                Log.e(TAG, "error starting player", e);
            }
        }
        musicPlayer.setMusicPlayerListener(this);
        // Sets the title at once, on a fresh start and on a reopen mid-track, because the listener
        // is attached only after init.
        if (!musicPlayer.isEmpty()) onTrackChanged();
    }

    /**
     * заголовок экрана - название текущего трека
     */
    @Override
    public void onTrackChanged() {
        MediaMetadataRetriever mmr = MusicPlayerHelper.getMusicPlayer().getMediaMetadataRetriever();
        setTitle(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
    }

    /**
     * подзаголовок экрана - состояние плеера
     */
    @Override
    public void onStateChanged(boolean isPaused) {
        getActionBar().setSubtitle(isPaused ? R.string.state_paused : R.string.state_playing);
    }

    @Override
    protected void onDestroy() {
        databaseHelper.close();
        super.onDestroy();
    }
}
