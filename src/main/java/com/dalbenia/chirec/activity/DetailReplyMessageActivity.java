package com.dalbenia.chirec.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** The reply screen for one teacher: titled by the "StaffName" extra, it shows the "SubjectName" and "Type" extras. */
public class DetailReplyMessageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("StaffName"));
        TextView details = new TextView(this);
        details.setPadding(32, 32, 32, 32);
        details.setText(getIntent().getStringExtra("SubjectName") + "\n" + getIntent().getStringExtra("Type"));
        setContentView(details);
    }
}
