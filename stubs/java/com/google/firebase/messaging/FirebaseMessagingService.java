/*
 * Stand-in for Firebase Messaging's service base class, which no registry here serves. The host
 * (Firebase on a device; a test here) starts the service with action MESSAGING_EVENT and the push
 * as extras (see RemoteMessage), or with action NEW_TOKEN and the token as extra "token". Each is
 * handed to the subclass on a worker thread, as Firebase does, and the service then stops itself.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // A new thread per start, so pushes may overlap; Firebase handles them one at a time.
        new Thread(() -> {
            if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                onNewToken(intent.getStringExtra("token"));
            } else if (ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                onMessageReceived(new RemoteMessage(extras == null ? new Bundle() : extras));
            }
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }
}
