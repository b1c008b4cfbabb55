/*
 * Plays a list of sounds stored as app assets on top of MediaPlayer, and mirrors the current track
 * in an ongoing notification whose custom view shows cover art, title, artist and control buttons.
 * setSounds supplies the list and init picks a track by id and starts it. Later changes go through
 * next, back or onCompletion: each moves currentSound and calls loadTrack, which resets and
 * prepares the player and restarts it if playback was running. SwitchButtonListener routes
 * notification button actions back to the player through a static listener, and the static started
 * flag, read by both classes, decides whether the play button pauses or resumes. The
 * MusicPlayerListener must be set before playback events occur, because onCompletion, pause, next,
 * back, startPlay and stopPlay call it without a null check.
 */
package ru.cynolor.hotskins.zp.mediaplayer;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import ru.cynolor.hotskins.zp.R;
import ru.cynolor.hotskins.zp.activities.MediaPlayerActivity;
import ru.cynolor.hotskins.zp.db.tables.items.Sound;
import ru.cynolor.hotskins.zp.interfaces.OnButtonsClickListener;

/**
 * Музыкальный плеер с уведомлением и обработкой кнопок управления
 */
public class MusicPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener, OnButtonsClickListener {
    /**
     * имя артиста
     */
    private String artist;
    /**
     * имя трека
     */
    private String track;
    /**
     * полное имя
     */
    private String name;
    /**
     * разметка уведомления
     */
    private RemoteViews view;
    /**
     * контекст
     */
    private final Context context;
    /**
     * слушатель событий плеера
     */
    private MusicPlayerListener musicPlayerListener;
    /**
     * provide metadata from audio files
     */
    private MediaMetadataRetriever mmr;
    /**
     * список саунда
     */
    private List<Sound> sounds;
    /**
     * индек текущего саунда
     */
    private int currentSound = 0;
    /**
     * режим
     */
    private int repeateMode = 0;
    /**
     * Задаваемый тип повтора: не повторять
     */
    public static final int NO_REPEATE = 0;
    /**
     * Задаваемый тип повтора: повторять текущий трек
     */
    public static final int SINGLE_TRACK_REPEATE = 1;
    /**
     * Задает повтор всех треков
     */
    public static final int REPEATE_ALL = 2;
    /**
     * флаг рандомного проигрывания
     */
    public boolean shuffleEnabled = false;
    /**
     * рандом
     */
    private Random random = new Random();
    /**
     * уведомление плеера и менеджер уведомлений
     */
    private Notification musicNotification;
    /**
     * Every notification is posted under id 0, so each notify replaces the previous one. stop and
     * pause call cancelAll, which removes all of the app's notifications, not only this one.
     */
    private NotificationManager mNotificationManager;

    /**
     * Static, so it is shared by every MusicPlayer instance and readable from the static nested
     * receiver. loadTrack uses it to decide whether a newly loaded track starts playing.
     */
    private static boolean started;

    /**
     * Built once in the constructor and used as the content intent of both notification variants.
     * Tapping the notification opens MediaPlayerActivity with its parent back stack.
     */
    private PendingIntent resultPendingIntent;

    /**
     * action кнопки - старт или стоп
     */
    public static final String WIDGET_BUTTON = "ru.cynolor.hotskins.zp.WIDGET_BUTTON";
    /**
     * action кнопки - вперед
     */
    public static final String WIDGET_BUTTON_NEXT = "ru.cynolor.hotskins.zp.WIDGET_BUTTON_NEXT";
    /**
     * action кнопки - свернуть проигрыватель
     */
    public static final String WIDGET_BUTTON_CLOSE = "ru.cynolor.hotskins.zp.WIDGET_BUTTON_CLOSE";
    /**
     * action кнопки - назад
     */
    public static final String WIDGET_BUTTON_BACK = "ru.cynolor.hotskins.zp.WIDGET_BUTTON_BACK";

    /**
     * конструктор
     * @param context контекст
     */
    public MusicPlayer(Context context) {
        this.context = context;
        mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Starts as an empty list so isEmpty works before setSounds is called.
        sounds = new ArrayList<>();
        // Looping stays off so onCompletion fires at the end of each track; setRepeateMode turns
        // it on only for single-track repeat.
        setLooping(false);
        setOnCompletionListener(this);
        SwitchButtonListener switchButtonListener = new SwitchButtonListener();
        // The click listener is a static field, so the most recently constructed MusicPlayer is
        // the one that receives every button callback.
        SwitchButtonListener.setListener(this);
        context.registerReceiver(switchButtonListener, new IntentFilter());

        Intent resultIntent = new Intent(context, MediaPlayerActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MediaPlayerActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        resultPendingIntent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        // One RemoteViews is created here and mutated by init, loadTrack, start and the pause
        // paths. Its changes reach the screen only when a notification holding it is posted again
        // through notify.
        view = new RemoteViews(context.getPackageName(), R.layout.player_notification);
    }

    /**
     * смена трека
     * @param mp
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // In this mode looping is on, so the player repeats the track itself; the index is left
        // unchanged.
        if (repeateMode == SINGLE_TRACK_REPEATE) return;
        // Shuffle overrides the repeat mode and never stops playback. It picks a uniform index in
        // [0, size), so the same track can come up again. For example, with 5 sounds the index is
        // 0 to 4. The list must be non-empty, because nextInt(0) throws IllegalArgumentException.
        if (shuffleEnabled) {
            currentSound = random.nextInt(sounds.size());
            try {
                loadTrack();
                musicPlayerListener.onTrackChanged();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return;
        }

        switch (repeateMode) {
            case NO_REPEATE:
                // Advances through the list in order. For example, with 3 sounds the index goes 0,
                // 1, 2; the branch below handles completion of track 2.
                if (currentSound < sounds.size()-1){
                    currentSound++;
                    try {
                        loadTrack();
                        musicPlayerListener.onTrackChanged();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else  {
                    // At the end of the list without repeat it rewinds to the first track but
                    // clears started, so loadTrack prepares it without playing; the notification
                    // and the listener are told of the pause.
                    currentSound = 0;
                    started = false;
                    try {
                        loadTrack();
                        musicPlayerListener.onTrackChanged();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // musicNotification is only built by addNotification16, so the icon is swapped
                    // and the notification re-posted only on API 16 and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        view.setImageViewResource(R.id.notificationPlay, R.drawable.play_button_bg);
                        mNotificationManager.notify(0, musicNotification);
                    }
                    // true means paused; the rewound first track is prepared but not playing.
                    musicPlayerListener.onStateChanged(true);
                }
                break;
            case REPEATE_ALL:
                // Wraps around: with 3 sounds, finishing index 2 loads index 0. started is still
                // true here, so loadTrack keeps playing.
                if (currentSound < sounds.size()-1){
                    currentSound++;
                    try {
                        loadTrack();
                        musicPlayerListener.onTrackChanged();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    currentSound = 0;
                    try {
                        loadTrack();
                        musicPlayerListener.onTrackChanged();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;

        }
    }

    /**
     * setter для списка саундов
     * @param sounds список саундов
     */
    public void setSounds(List<Sound> sounds) {
        // The list is kept by reference and currentSound is not reset. The index therefore keeps
        // pointing at the same position in the new list.
        this.sounds = sounds;
    }

    /**
     * проверка списка саундов на пустоту
     * @return
     */
    public boolean isEmpty() {
        return sounds.size() == 0;
    }

    /**
     * выбор текущего саунда по id
     * @param id id саунда
     */
    private void selectSound(String id) {
        // Linear search; the first sound whose id matches wins. If nothing matches, currentSound
        // keeps its previous value.
        for (int i = 0; i < sounds.size(); i++) {
            if (sounds.get(i).getSoundId().equals(id)) {
                currentSound = i;
                break;
            }
        }
    }

    /**
     * Each call releases and replaces mmr, so a retriever returned earlier by
     * getMediaMetadataRetriever can no longer be used.
     */
    private void loadTrack() throws IOException {
        // Metadata comes from a separate retriever on the same asset range, so it can be read
        // before the player itself is reset.
        AssetFileDescriptor afd = context.getAssets().openFd(sounds.get(currentSound).getValue());
        if (mmr != null) mmr.release();
        mmr = new MediaMetadataRetriever();
        mmr.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        track = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        // reset() returns the player to the idle state, the only state in which setDataSource is
        // allowed. prepare() below is synchronous and blocks until the track can start.
        reset();
        setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        afd.close();
        prepare();
        // Runs after extraction so missing title or artist are replaced before the notification
        // text is set below.
        setName();

        // Embedded cover art is decoded into a Bitmap for the notification; tracks without art
        // fall back to the music_disk drawable.
        byte[] artBytes =  mmr.getEmbeddedPicture();
        if(artBytes!=null){
            InputStream is = new ByteArrayInputStream(artBytes);
            Bitmap bm = BitmapFactory.decodeStream(is);
            view.setImageViewBitmap(R.id.notificationCover, bm);
        } else
            view.setImageViewResource(R.id.notificationCover, R.drawable.music_disk);
        // These view updates are not posted by loadTrack itself. They appear when start() below
        // rebuilds and re-posts the notification, which happens only while started is true.
        view.setTextViewText(R.id.notificationTitle, track);
        view.setTextViewText(R.id.notificationArtist, artist);
        if (started) start();
    }

    /**
     * An empty or null id skips selection and keeps the current index. Unlike loadTrack, init
     * neither resets the player nor releases an earlier retriever, so the player must be in the
     * idle state when it is called. It always starts playback.
     */
    public void init(String id) throws IOException {
        if (!TextUtils.isEmpty(id)) {
            selectSound(id);

        }
        AssetFileDescriptor afd = context.getAssets().openFd(sounds.get(currentSound).getValue());
        mmr = new MediaMetadataRetriever();
        mmr.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        track = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);

        byte[] artBytes =  mmr.getEmbeddedPicture();
        if(artBytes!=null){
            InputStream is = new ByteArrayInputStream(artBytes);
            Bitmap bm = BitmapFactory.decodeStream(is);
            view.setImageViewBitmap(R.id.notificationCover, bm);
        } else
            view.setImageViewResource(R.id.notificationCover, R.drawable.music_disk);
        view.setTextViewText(R.id.notificationTitle, track);
        view.setTextViewText(R.id.notificationArtist, artist);

        setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        afd.close();
        prepare();
        // Full volume on both the left and right channels.
        setVolume(1, 1);
        setName();
        // The overridden start, which posts the notification and sets started to true.
        start();
    }

    /**
     * метод-геттер для паметры metadata retriever
     * @return metadata retriever
     */
    public MediaMetadataRetriever getMediaMetadataRetriever() {
        return mmr;
    }

    /**
     * setter для слушателя плеера
     * @param musicPlayerListener слушатель
     */
    public void setMusicPlayerListener(MusicPlayerListener musicPlayerListener) {
        this.musicPlayerListener = musicPlayerListener;
    }

    /**
     * метод для определения имени
     */
    public void setName() {
        // Null or empty metadata is replaced in the fields themselves. For example, artist null
        // and track "Song" give name "Unknown artist - Song".
        if(TextUtils.isEmpty(artist)) artist = "Unknown artist";
        if(TextUtils.isEmpty(track)) track = "Unknown track";
        name = artist + " - " + track;
    }

    /**
     * setter для режима
     * @param repeateMode
     */
    public void setRepeateMode(int repeateMode) {
        // Only SINGLE_TRACK_REPEATE enables looping; any other value, including an unknown int,
        // disables it. An unknown value matches no case in onCompletion, so without shuffle
        // nothing follows the track.
        this.repeateMode = repeateMode;
        switch (repeateMode) {
            case SINGLE_TRACK_REPEATE:
                setLooping(true);
                break;
            default:
                setLooping(false);
                break;
        }
    }

    /**
     * Independent of the repeat mode and applied at the next completion, next or back. Under
     * single-track repeat, onCompletion returns before shuffle is checked.
     */
    public void enableShuffleRepeate(boolean enabled) {
        shuffleEnabled = enabled;
    }

    public boolean isShuffleEnabled() {
        return shuffleEnabled;
    }
    /**
     * getter для режима
     * @return текущий режим
     */
    public int getRepeateMode() {
        return repeateMode;
    }

    /**
     * запуск плеера
     */
    @Override
    public void start() {
        // loadTrack also calls this while playing, so each track change rebuilds and re-posts the
        // notification with the new name.
        super.start();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            addNotification();
        } else {
            addNotification16();
        }
        started = true;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void addNotification16() {

        // All four broadcasts use request code 0 but have different actions, so they are distinct
        // PendingIntents and do not overwrite each other.
        Intent intent = new Intent(WIDGET_BUTTON);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,0,intent,0);
        view.setOnClickPendingIntent(R.id.notificationPlay, pendingIntent);
        Intent nextIntent = new Intent(WIDGET_BUTTON_NEXT);
        pendingIntent = PendingIntent.getBroadcast(context,0, nextIntent,0);
        view.setOnClickPendingIntent(R.id.notificationNext, pendingIntent);
        Intent closeIntent = new Intent(WIDGET_BUTTON_CLOSE);
        pendingIntent = PendingIntent.getBroadcast(context,0, closeIntent,0);
        view.setOnClickPendingIntent(R.id.notificationClose, pendingIntent);
        Intent backIntent = new Intent(WIDGET_BUTTON_BACK);
        pendingIntent = PendingIntent.getBroadcast(context,0, backIntent,0);
        view.setOnClickPendingIntent(R.id.notificationBack, pendingIntent);


        // Rebuilt on every start so the ticker and text carry the current name. setOngoing keeps
        // the user from swiping it away.
        musicNotification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.player)
                .setContentTitle("Now playing:")
                .setTicker(name)
                .setContentText(name)
                .setContentIntent(resultPendingIntent)
                .setOngoing(true)
                .build();

        // While playing, the play button shows the pause icon.
        view.setImageViewResource(R.id.notificationPlay,R.drawable.pause_button_bg);
        // The custom view with buttons is attached only as the expanded layout. The collapsed
        // notification shows the title and the name.
        musicNotification.bigContentView = view;
        mNotificationManager.notify(0, musicNotification);

    }

    /**
     *  использование уведомления для версий ниже API 16
     */
    private void addNotification() {
        // Below API 16 the notification has no custom view or buttons, and musicNotification is
        // not assigned.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.player)
                        .setContentTitle("Now playing:")
                        .setContentText(name)
                        .setOngoing(true);

        mBuilder.setContentIntent(resultPendingIntent);

        mNotificationManager.notify(0, mBuilder.build());
    }

    /**
     * остновка работы плеера
     */
    @Override
    public void stop() {
        // After stop the MediaPlayer must be prepared again before it can play; init and loadTrack
        // do that.
        mNotificationManager.cancelAll();
        super.stop();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            view.setImageViewResource(R.id.notificationPlay, R.drawable.play_button_bg);
        started = false;
    }

    /**
     * приостановка
     */
    @Override
    public void pause() {
        // Unlike stopPlay, this removes the notification entirely; SwitchButtonListener calls it
        // for the close button.
        mNotificationManager.cancelAll();
        super.pause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            view.setImageViewResource(R.id.notificationPlay,R.drawable.play_button_bg);
        musicPlayerListener.onStateChanged(true);
        started = false;
    }

    @Override
    public void next() {
        // Same index rules as onCompletion without repeat limits: in order it wraps from the last
        // index to 0, e.g. 2 to 0 with 3 sounds. The new track plays only if started is true. The
        // listener is told of the change even when loadTrack throws.
        if (shuffleEnabled) {
            currentSound = random.nextInt(sounds.size());
        } else {
            if (currentSound < sounds.size() - 1) {
                currentSound++;
            } else
                currentSound = 0;
        }
        try {
            loadTrack();
        } catch (IOException e) {
            e.printStackTrace();
        }
        musicPlayerListener.onTrackChanged();
    }

    @Override
    public void back() {
        // Reverse wrap: index 0 goes to size - 1, e.g. 2 with 3 sounds. Shuffle picks a random
        // index as in next.
        if (shuffleEnabled) {
            currentSound = random.nextInt(sounds.size());
        } else {
            if (currentSound > 0) {
                currentSound--;
            } else
                currentSound = sounds.size() - 1;
        }

        try {
            loadTrack();
        } catch (IOException e) {
            e.printStackTrace();
        }
        musicPlayerListener.onTrackChanged();
    }


    @Override
    public void startPlay() {
        // Resumes through super.start, so the notification is not rebuilt; only its icon is
        // swapped and the existing musicNotification is re-posted. On API 16 and above, start()
        // must already have run so that musicNotification exists.
        super.start();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)  {
            view.setImageViewResource(R.id.notificationPlay, R.drawable.pause_button_bg);
            mNotificationManager.notify(0, musicNotification);
        }
        musicPlayerListener.onStateChanged(false);
        started = true;
    }

    @Override
    public void stopPlay() {
        // Pauses through super.pause and keeps the notification visible, with the play icon shown.
        super.pause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setImageViewResource(R.id.notificationPlay,R.drawable.play_button_bg);
            mNotificationManager.notify(0, musicNotification);
        }
        musicPlayerListener.onStateChanged(true);
        started = false;
    }

    /**
     * интерфейс для музыкального плеера
     */
    public interface  MusicPlayerListener{
        /**
         * Called after a track change has been attempted; onStateChanged gets true when playback
         * pauses and false when it resumes.
         */
        void onTrackChanged();
        void onStateChanged(boolean isPaused);
    }


    public static class SwitchButtonListener extends BroadcastReceiver {

        /**
         * Static, so every receiver instance shares the one listener set by the MusicPlayer
         * constructor.
         */
        private static OnButtonsClickListener clickListener;


        private static void setListener(OnButtonsClickListener listener) {
            clickListener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The play button toggles on the static started flag: a playing track is paused with
            // stopPlay, otherwise startPlay resumes it.
            if (intent.getAction().equals(WIDGET_BUTTON)) {
                if (started)  {
                    if (clickListener != null) {
                        clickListener.stopPlay();
                    }
                } else {
                    if (clickListener != null) {
                        clickListener.startPlay();
                    }
                }
            }
            else if (intent.getAction().equals(WIDGET_BUTTON_NEXT)) {
                if (clickListener != null) {
                    clickListener.next();
                }
            }
            else if (intent.getAction().equals(WIDGET_BUTTON_BACK)) {
                if (clickListener != null) {
                    clickListener.back();
                }
            }
            else if (intent.getAction().equals(WIDGET_BUTTON_CLOSE)) {
                // The close button maps to pause(), which also removes the notification.
                if (clickListener != null) {
                    clickListener.pause();
                }
            } Log.d("BUTTON_INTENT", intent.getAction());
        }
    }
}
