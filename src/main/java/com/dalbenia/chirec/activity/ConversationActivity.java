package com.dalbenia.chirec.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** One conversation topic of a group: titled by the "Topic" extra, showing the "Description" extra. */
public class ConversationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("Topic"));
        TextView description = new TextView(this);
        description.setText(getIntent().getStringExtra("Description"));
        setContentView(description);
    }
}
