package com.dalbenia.chirec.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The transport notifications (title from the manifest). */
public class TransportNotificationsActivity extends AppCompatActivity {
}
