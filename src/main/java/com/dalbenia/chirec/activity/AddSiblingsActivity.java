package com.dalbenia.chirec.activity;

import androidx.appcompat.app.AppCompatActivity;

/** Adding a student to the parent's account (title from the manifest). */
public class AddSiblingsActivity extends AppCompatActivity {
}
