package com.dalbenia.chirec.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The school store's home screen; for now it shows only its title. */
public class SchoolStoreHomeActivity extends AppCompatActivity {
}
