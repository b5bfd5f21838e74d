package com.dalbenia.chirec.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The app's settings (title from the manifest). */
public class SettingsActivity extends AppCompatActivity {
}
