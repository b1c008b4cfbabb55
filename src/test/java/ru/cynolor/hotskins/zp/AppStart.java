package ru.cynolor.hotskins.zp;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.cynolor.hotskins.zp.activities.MediaPlayerActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, not a test (`mvn test` leaves it out): under Robolectric, its host, it does the
 * device's and the launcher's part only, opens MediaPlayerActivity on two stored sounds and prints
 * what the screen and the notification show.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void launch() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Media info and the descriptor-to-clip mapping must be installed before the activity
        // opens any clip.
        Device.setUp(application);
        // Sounds must be stored before the activity opens, because it reads the table only while
        // building the player.
        Device.storeSounds(application);
        // The launcher intent carries no sound id, so playback starts on the first stored sound.
        Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        MediaPlayerActivity activity = Robolectric.buildActivity(MediaPlayerActivity.class, launcher).setup().get();
        // Id 0 is the notification the player posts.
        Notification notification = shadowOf((NotificationManager) application
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        System.out.println("Screen title: " + activity.getTitle());
        System.out.println("Notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                + " " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
