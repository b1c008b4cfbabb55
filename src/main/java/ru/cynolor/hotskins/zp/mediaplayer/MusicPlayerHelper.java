package ru.cynolor.hotskins.zp.mediaplayer;

import android.content.Context;

/**
 * класс, предоставляющий доступ к общему плееру
 */
public class MusicPlayerHelper {

    /**
     * плеер
     */
    private static MusicPlayer musicPlayer;

    /**
     * инициализация плеера
     * @param context контекст
     */
    public static void initMusicPlayer(Context context) {
        // Each call replaces the shared player and becomes the notification button listener; the
        // old one is neither released nor unregistered.
        musicPlayer = new MusicPlayer(context);
    }

    /**
     * геттер для плеера
     * @return плеер
     */
    public static MusicPlayer getMusicPlayer() {
        return musicPlayer;
    }

    /**
     * остановка плеера
     */
    public static void stopMusicPlayer() {
        // Requires initMusicPlayer to have been called first, otherwise musicPlayer is null.
        musicPlayer.stop();
    }
}
