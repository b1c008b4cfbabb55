/*
 * Robolectric tests that drive MediaPlayerActivity and the shared MusicPlayer against Device's
 * simulated clips. They check which clip is loaded, whether it plays, the screen's title and
 * subtitle, and the notification with id 0. Before each test the static player is cleared by
 * reflection so that opening the activity builds a new one. Device then registers the clip
 * sources, the 1000 ms durations and the metadata. Sound rows are stored only when a test needs
 * them, and time passes by idling the main looper.
 */
package ru.cynolor.hotskins.zp.mediaplayer;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;

import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import ru.cynolor.hotskins.zp.Device;
import ru.cynolor.hotskins.zp.R;
import ru.cynolor.hotskins.zp.activities.MediaPlayerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
    /**
     * Built from the asset paths, so they equal the source the shadow player records once Device's
     * descriptor transform maps a clip back to its path.
     */
    private static final DataSource FIRST = DataSource.toDataSource(Device.FIRST);
    private static final DataSource SECOND = DataSource.toDataSource(Device.SECOND);

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * A shadow of the system NotificationManager, used to read the notifications the player posts.
     */
    private final ShadowNotificationManager notifications = shadowOf(
            (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE));

    @Before
    public void setUp() throws Exception {
        // The shared player lives in a static field across tests of one run: each test opens the
        // app afresh.
        Field musicPlayer = MusicPlayerHelper.class.getDeclaredField("musicPlayer");
        musicPlayer.setAccessible(true);
        // With the field null, MediaPlayerActivity.onCreate takes its first-open path and builds
        // the player.
        musicPlayer.set(null, null);
        // Registers this test's sources and metadata again and empties Device's list of opened
        // descriptors.
        Device.setUp(application);
    }

    private MediaPlayerActivity open(Intent intent) {
        // setup runs create, start, postCreate, resume and visible, so onCreate has already
        // started the player when this returns.
        return Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup().get();
    }

    private MediaPlayerActivity openOnStoredSounds(String idSound) throws Exception {
        // Rows must exist before the open, because onCreate reads the sounds only when it builds
        // the player.
        Device.storeSounds(application);
        return open(new Intent(application, MediaPlayerActivity.class)
                .putExtra(MediaPlayerActivity.EXTRA_SOUND_ID, idSound));
    }

    private DataSource loaded(MusicPlayer player) {
        return shadowOf(player).getDataSource();
    }

    private String notificationText() {
        return notifications.getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private int playImage() {
        Notification notification = notifications.getNotification(0);
        // Inflates the big content view into a throwaway parent. Per the assertions below, the
        // play button's image is pause_button_bg while playing and play_button_bg while paused.
        ImageButton play = notification.bigContentView.apply(application, new FrameLayout(application))
                .findViewById(R.id.notificationPlay);
        return shadowOf(play.getDrawable()).getCreatedFromResId();
    }

    private void broadcast(String action) {
        application.sendBroadcast(new Intent(action));
        // Receivers run on the main looper, so it is idled before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void playToEnd() {
        // 1000 + 10 = 1010 ms takes playback past the clip's end, so the shadow player reports
        // completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Device.CLIP_MS + 10));
    }

    @Test
    public void playerScreenStartsTheChosenSoundAndReopensWithoutRestart() throws Exception {
        // second is started, not the first stored row, and the notification text reads artist -
        // title from Device's metadata.
        MediaPlayerActivity activity = openOnStoredSounds("second");
        MusicPlayer player = MusicPlayerHelper.getMusicPlayer();
        assertTrue(player.isPlaying());
        assertEquals(SECOND, loaded(player));
        assertEquals("Evening", activity.getTitle().toString());
        Notification notification = notifications.getNotification(0);
        assertEquals("Now playing:", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Dusk Trio - Evening", notificationText());

        // 400 ms of play lets the reopen below show that the position kept going instead of
        // restarting at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Opens through the intent saved in the notification's PendingIntent, as a tap would; the
        // player must stay the same object and keep playing past 400 ms.
        MediaPlayerActivity again = open(shadowOf(notification.contentIntent).getSavedIntent());
        assertSame(player, MusicPlayerHelper.getMusicPlayer());
        assertTrue(player.isPlaying());
        assertEquals(SECOND, loaded(player));
        assertTrue(player.getCurrentPosition() >= 400);
        assertEquals("Evening", again.getTitle().toString());
    }

    @Test
    public void playerScreenWithoutStoredSoundsPlaysNothing() {
        // No Sound rows exist, so the player is created empty, init is skipped and no notification
        // is posted.
        open(new Intent(application, MediaPlayerActivity.class));
        MusicPlayer player = MusicPlayerHelper.getMusicPlayer();
        assertTrue(player.isEmpty());
        assertFalse(player.isPlaying());
        assertNull(loaded(player));
        assertTrue(notifications.getAllNotifications().isEmpty());
    }

    @Test
    public void nextAndBackWrapAndShufflePicksWithinTheList() throws Exception {
        // A null idSound starts on FIRST, the first stored row.
        MediaPlayerActivity activity = openOnStoredSounds(null);
        MusicPlayer player = MusicPlayerHelper.getMusicPlayer();
        assertEquals(FIRST, loaded(player));

        player.next();
        assertEquals(SECOND, loaded(player));
        assertTrue(player.isPlaying());
        assertEquals("Evening", activity.getTitle().toString());
        assertEquals("Dusk Trio - Evening", notificationText());
        // With two clips, next from SECOND wraps to FIRST, and back from FIRST wraps to SECOND.
        player.next();
        assertEquals(FIRST, loaded(player));
        player.back();
        assertEquals(SECOND, loaded(player));
        assertTrue(player.isPlaying());
        // each clip's descriptor is closed once the player and the retriever have taken it
        for (FileDescriptor fd : Device.OPENED) assertFalse(fd.valid());

        // Clearing metadata tests the fallbacks. FIRST loses title and artist, SECOND only its
        // artist.
        ShadowMediaMetadataRetriever.addMetadata(Device.FIRST, MediaMetadataRetriever.METADATA_KEY_TITLE, null);
        ShadowMediaMetadataRetriever.addMetadata(Device.FIRST, MediaMetadataRetriever.METADATA_KEY_ARTIST, null);
        ShadowMediaMetadataRetriever.addMetadata(Device.SECOND, MediaMetadataRetriever.METADATA_KEY_ARTIST, null);
        // next goes from SECOND to FIRST, giving Unknown artist - Unknown track; the next step
        // back to SECOND keeps the title Evening.
        player.next();
        assertEquals("Unknown artist - Unknown track", notificationText());
        player.next();
        assertEquals("Unknown artist - Evening", notificationText());

        // With shuffle on, next and back may land on either clip, so only membership in the
        // two-clip list is checked, five times each way.
        player.enableShuffleRepeate(true);
        List<DataSource> clips = Arrays.asList(FIRST, SECOND);
        for (int i = 0; i < 5; i++) {
            player.next();
            assertTrue(clips.contains(loaded(player)));
            player.back();
            assertTrue(clips.contains(loaded(player)));
        }
    }

    @Test
    public void endOfTrackFollowsTheRepeatMode() throws Exception {
        MediaPlayerActivity activity = openOnStoredSounds("first");
        MusicPlayer player = MusicPlayerHelper.getMusicPlayer();

        // In the default mode the end of FIRST moves to SECOND and plays on; the end of SECOND
        // returns to FIRST but stops there.
        playToEnd();
        assertEquals(SECOND, loaded(player));
        assertTrue(player.isPlaying());
        assertEquals("Evening", activity.getTitle().toString());
        playToEnd();
        assertEquals(FIRST, loaded(player));
        assertFalse(player.isPlaying());

        // FIRST replays after its own end; start is needed because the previous end left the
        // player stopped.
        player.setRepeateMode(MusicPlayer.SINGLE_TRACK_REPEATE);
        player.start();
        playToEnd();
        assertEquals(FIRST, loaded(player));
        assertTrue(player.isPlaying());

        // next moves to SECOND, and with REPEATE_ALL its end wraps to FIRST and keeps playing.
        player.setRepeateMode(MusicPlayer.REPEATE_ALL);
        player.next();
        playToEnd();
        assertEquals(FIRST, loaded(player));
        assertTrue(player.isPlaying());

        player.enableShuffleRepeate(true);
        // At the end with shuffle on, either clip may follow, but playback must continue.
        playToEnd();
        assertTrue(Arrays.asList(FIRST, SECOND).contains(loaded(player)));
        assertTrue(player.isPlaying());
    }

    @Test
    public void notificationButtonsReachThePlayerAndTheScreen() throws Exception {
        MediaPlayerActivity activity = openOnStoredSounds("first");
        MusicPlayer player = MusicPlayerHelper.getMusicPlayer();
        // The clip is playing after the open, so the button shows the pause image.
        assertEquals(R.drawable.pause_button_bg, playImage());

        // WIDGET_BUTTON toggles pause and play; each toggle changes the notification image and,
        // through onStateChanged, the subtitle.
        broadcast(MusicPlayer.WIDGET_BUTTON);
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.play_button_bg, playImage());
        assertEquals("Paused", activity.getActionBar().getSubtitle().toString());
        broadcast(MusicPlayer.WIDGET_BUTTON);
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.pause_button_bg, playImage());
        assertEquals("Playing", activity.getActionBar().getSubtitle().toString());

        // The next and back broadcasts change the clip, and through onTrackChanged the screen's
        // title follows.
        broadcast(MusicPlayer.WIDGET_BUTTON_NEXT);
        assertEquals(SECOND, loaded(player));
        assertEquals("Evening", activity.getTitle().toString());
        broadcast(MusicPlayer.WIDGET_BUTTON_BACK);
        assertEquals(FIRST, loaded(player));
        assertEquals("Morning", activity.getTitle().toString());

        // Close pauses playback, removes the notification and reports the paused state to the
        // screen.
        broadcast(MusicPlayer.WIDGET_BUTTON_CLOSE);
        assertFalse(player.isPlaying());
        assertTrue(notifications.getAllNotifications().isEmpty());
        assertEquals("Paused", activity.getActionBar().getSubtitle().toString());
    }

    @Test
    public void stoppingTheSharedPlayerClearsTheNotification() throws Exception {
        openOnStoredSounds("first");
        MusicPlayer player = MusicPlayerHelper.getMusicPlayer();
        assertEquals(1, notifications.getAllNotifications().size());

        // Stopping through the helper must leave the shadow player STOPPED and cancel the only
        // notification.
        MusicPlayerHelper.stopMusicPlayer();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
        assertTrue(notifications.getAllNotifications().isEmpty());
    }
}
