package com.dalbenia.chirec.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The student's QR and bar code (title from the manifest). */
public class StudentQRAndBarCodeActivity extends AppCompatActivity {
}
