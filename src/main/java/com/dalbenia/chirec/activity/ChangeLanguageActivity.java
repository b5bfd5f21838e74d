package com.dalbenia.chirec.activity;

import androidx.appcompat.app.AppCompatActivity;

/** Choosing the app's language (title from the manifest). */
public class ChangeLanguageActivity extends AppCompatActivity {
}
