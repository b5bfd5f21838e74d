package com.dalbenia.chirec.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The notifications, or the attendance notifications when opened with extra "attendance" = 1. */
public class NotificationsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getIntExtra("attendance", 0) == 1 ? "Attendance" : "Notifications");
    }
}
