package com.dalbenia.chirec.notification;

import android.app.Service;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;

/**
 * Plays the bundled raw/notification sound once per start command.
 */
public class RingtonePlayingService extends Service {

    public Ringtone ringtone;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Throws if the service is destroyed before onStartCommand has set ringtone.
        ringtone.stop();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Uri notification = Uri.parse("android.resource://" + this.getPackageName() + "/raw/notification");
        // The previous sound is stopped before a new start replaces it, so onDestroy stops the one
        // still held.
        if (ringtone != null) {
            ringtone.stop();
        }
        ringtone = RingtoneManager.getRingtone(this, notification);
        ringtone.play();
        // Not restarted after being killed, so an interrupted sound is not replayed.
        return START_NOT_STICKY;
    }
}
