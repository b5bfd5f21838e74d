package com.dalbenia.chirec.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher, also opened by a tapped notification. It sends the parent to the login screen
 * when nobody is logged in, else to the student chooser, and finishes.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences("", Context.MODE_PRIVATE);
        Intent intent;
        // A missing username reads as the empty default and counts as nobody logged in.
        if (prefs.getString("usernamekey", "").length() == 0) {
            intent = new Intent(this, LoginActivity.class);
        } else {
            intent = profileIntent(this);
            // A notification names its type as "NotificationType"; the chooser reads it as "Type".
            if (getIntent().hasExtra("NotificationType"))
                intent.putExtra("Type", getIntent().getStringExtra("NotificationType"));
        }
        // The login screen gets no extras; any notification type is passed on only to a logged-in
        // account.
        startActivity(intent);
        // Finishing keeps this screen out of the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    /** The student chooser for the logged-in account, marking its main student. */
    public static Intent profileIntent(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        Intent intent = new Intent(context, ProfileActivity.class);
        // Both ids read as 0 when none were stored; the chooser gets them unchanged.
        intent.putExtra("UserId", prefs.getInt("UserId", 0));
        intent.putExtra("StudentEnrollmentId", prefs.getInt("MainStudentEnrollmentId", 0));
        return intent;
    }
}
