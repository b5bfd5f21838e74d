/*
 * Starts MyFirebaseMessagingService with the same intents the messaging host sends, then inspects
 * what it leaves behind: posted notifications, saved preferences, toasts and started services. A
 * data push carries message, type, ImagePath and Link extras and becomes a notification. Its tap
 * intent is followed through SplashActivity and ProfileActivity to the screen for its type. A
 * notification push carries only a body and, while the app is in the foreground, is shown as a
 * toast with a sound. The rule starts the server and providers before each test, and await runs
 * the main looper until the service stops itself.
 */
package com.dalbenia.chirec.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.dalbenia.chirec.activity.NavigationActivity;
import com.dalbenia.chirec.activity.ProfileActivity;
import com.dalbenia.chirec.activity.SplashActivity;
import com.dalbenia.chirec.activity.TransportNotificationsActivity;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;

import schoolserver.SchoolServerRule;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * Restarted for each test from the seed data, so no test sees server state that another test
     * left behind.
     */
    @Rule
    public SchoolServerRule server = new SchoolServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Delivers the intent to the service as the Firebase host does, and waits until it is handled. */
    private void deliver(Intent intent) throws Exception {
        // startCommand hands the intent to the service. The service stops itself once it has
        // handled the intent, so that stop is the signal waited for before anything is asserted.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class, intent)
                .create().startCommand(0, 1).get();
        SchoolServerRule.await(() -> shadowOf(service).isStoppedBySelf());
    }

    /**
     * Builds a messaging-event intent from alternating keys and values, so push("type", "General")
     * adds the extra type=General. An odd count fails on the last key with an index out of range.
     */
    private static Intent push(String... keysAndValues) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("from", "school");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        return intent;
    }

    @Test
    public void dataPushShowsANotificationWhoseTapOpensTheScreenForItsType() throws Exception {
        deliver(push("message", "The school bus is running late", "type", "Transport",
                "ImagePath", "http://127.0.0.1:8089/files/student1.png", "Link", "http://127.0.0.1:8089/rules.html"));

        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("chirec_notifications", notification.getChannelId());
        assertEquals("The school bus is running late", notification.extras.getString(Notification.EXTRA_TEXT));
        // A non-empty ImagePath gives the notification a picture, unlike the text-only test, where
        // an empty path leaves none.
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        // The saved intent is the one wrapped in the notification's PendingIntent, that is, what a
        // tap would launch.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/rules.html", tap.getStringExtra("Link"));

        // Gives the app a stored user name, user id and enrollment id before the tap is followed
        // through SplashActivity and ProfileActivity.
        app.getSharedPreferences("", Context.MODE_PRIVATE).edit().putString("usernamekey", "parent1")
                .putInt("UserId", 501).putInt("MainStudentEnrollmentId", 1001).commit();
        // The activity SplashActivity starts next is built as ProfileActivity, using that started
        // intent.
        Intent chooser = shadowOf(Robolectric.buildActivity(SplashActivity.class, tap).setup().get()).getNextStartedActivity();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, chooser).setup().get();
        // ProfileActivity moves on only after its loading dialog closes. For a push of type
        // Transport, the screen it starts next must be TransportNotificationsActivity.
        SchoolServerRule.await(() -> !profile.loadingDialog.isShowing());
        assertEquals(TransportNotificationsActivity.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void textOnlyPushHasNoPictureAndPassesOnNoLinkButAnHttpOne() throws Exception {
        // ImagePath is empty and Link is the literal text null. The tap intent then gets no Link
        // extra, while the first test shows an http Link being passed on.
        deliver(push("message", "Holiday on Friday", "type", "General", "ImagePath", "", "Link", "null"));

        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertNull(notification.extras.get(Notification.EXTRA_PICTURE));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertFalse(tap.hasExtra("Link"));
        // The push's type still reaches the tap intent, under the NotificationType key.
        assertEquals("General", tap.getStringExtra("NotificationType"));
    }

    @Test
    public void dataPushMissingARequiredKeyShowsNothing() throws Exception {
        // Without ImagePath and Link, no notification is posted, even though message and type are
        // present.
        deliver(push("message", "Holiday on Friday", "type", "General"));

        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void notificationPushInTheForegroundIsToastedOnTheHomeMenuWithTheSound() throws Exception {
        // A running NavigationActivity puts the app in the foreground, with its home menu on
        // screen.
        Robolectric.buildActivity(NavigationActivity.class).setup();

        deliver(push("gcm.notification.body", "Parents' meeting at 10"));
        // The toast may appear after the service has stopped itself, so it is awaited separately.
        SchoolServerRule.await(() -> "Parents' meeting at 10".equals(ShadowToast.getTextOfLatestToast()));

        // The sound comes from starting RingtonePlayingService, and this kind of push posts no
        // notification.
        assertEquals(RingtonePlayingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void notificationPushInTheBackgroundDoesNothing() throws Exception {
        // Reports the app's only process as cached, so the service finds the app in the
        // background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, new String[]{app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

        deliver(push("gcm.notification.body", "Parents' meeting at 10"));

        // In the background no ringtone service is started.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void newTokenIsStoredForTheStudentChooser() throws Exception {
        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "token-42"));

        // The service stores the new token under RegisterId in the preferences.
        assertEquals("token-42", app.getSharedPreferences("", Context.MODE_PRIVATE).getString("RegisterId", null));
    }

    @Test
    public void ringtoneServicePlaysTheNotificationSoundOncePerStart() {
        // The device: its ringer volume up, and a media player that knows the sound's length.
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // Robolectric's media player needs media info registered for the raw notification
        // resource's data source, here a 300 ms length with no preparation delay; without it the
        // shadow cannot play the sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/raw/notification"),
                new ShadowMediaPlayer.MediaInfo(300, 0));
        RingtonePlayingService service = Robolectric.buildService(RingtonePlayingService.class).create().startCommand(0, 1).get();

        assertTrue(service.ringtone.isPlaying());
    }
}
