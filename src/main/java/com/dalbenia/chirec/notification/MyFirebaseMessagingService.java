/*
 * Receives push messages and acts on them in two paths, and a message that carries both parts goes
 * through both. A notification body is broadcast locally and sounded while the app is in the
 * foreground. A data payload is parsed into a notification that opens SplashActivity with the push
 * type and an optional http link. Refreshed registration tokens are saved to shared preferences
 * under "RegisterId".
 */
package com.dalbenia.chirec.notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.shared.core.notification.NotificationUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalbenia.chirec.activity.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String TAG = "MyFirebaseMessagingService";

    public NotificationUtils notificationHelper;
    public boolean initialized = false;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage == null)
            return;

        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
            broadcastPushMessage(remoteMessage.getNotification().getBody());
        }

        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
            try {
                // The data map is wrapped as a JSONObject so handlePayload can read it by key; any
                // failure here is logged and the payload is dropped.
                JSONObject json = new JSONObject(remoteMessage.getData());
                handlePayload(json);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    public final void handlePayload(JSONObject jsonObject) {
        Log.e(TAG, "push json: " + jsonObject.toString());

        try {
            // The keys message, type and ImagePath are required: getString throws JSONException
            // for a missing one, so no notification is shown. Link is optional and stays empty
            // when absent.
            String message = jsonObject.getString("message");
            String Type = jsonObject.getString("type");
            String ImagePath = jsonObject.getString("ImagePath");
            String Link = "";

            if (jsonObject.has("Link"))
                Link = jsonObject.getString("Link");

            Context context = getApplicationContext();
            Intent intent = new Intent(context, SplashActivity.class);
            // The link is forwarded only when it is non-empty, is not the literal text null and
            // starts with http; for example a Link of "null" is dropped and the intent carries no
            // Link extra.
            if (Link != null && Link.length() > 0 && !Link.equalsIgnoreCase("null") && Link.startsWith("http"))
                intent.putExtra("Link", Link);
            intent.putExtra("NotificationType", Type);
            // A time-based action makes each push's intent differ under Intent.filterEquals, so
            // intents from separate pushes are not treated as the same one.
            intent.setAction(Long.toString(System.currentTimeMillis()));
            showNotification(getApplicationContext(), message, intent, ImagePath);
        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    public final void showNotification(Context context, String message, Intent intent, String url) {
        notificationHelper = new NotificationUtils(context);
        // NEW_TASK is needed to start an activity from this non-activity context, and CLEAR_TASK
        // discards the existing task so the splash screen starts afresh.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.showNotificationMessage(message, intent, url);
    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token");
        super.onNewToken(token);

        SharedPreferences qSettingsPreference = getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor qEditor = qSettingsPreference.edit();
        qEditor.putString("RegisterId", token);
        // commit writes synchronously, so the token is stored before this method returns.
        qEditor.commit();
    }

    public final void broadcastPushMessage(String message) {
        // While the app is in the background, nothing is broadcast or played here.
        if (!NotificationUtils.isAppInBackground(getApplicationContext())) {
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

            NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
            notificationUtils.playNotificationSound();
        }
    }
}
