/*
 * Shows one learning topic from the launching intent's extras: the topic name as the title and as
 * a heading, a line joining subject, chapter number and topic number, and the description.
 */
package com.dalbenia.chirec.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.chirec.R;

/** One learning topic: its name, subject and chapter, and description (extras from TopicClickListener). */
public class LearningTopicDescriptionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_topic_description);
        // A missing ChapterId or TopicId extra reads as 0, so the subject line then shows e.g.
        // "chapter 0, topic 0".
        setTitle(getIntent().getStringExtra("TopicName"));
        ((TextView) findViewById(R.id.txv_topic_name)).setText(getIntent().getStringExtra("TopicName"));
        ((TextView) findViewById(R.id.txv_subject)).setText(getIntent().getStringExtra("SubjectName")
                + ", chapter " + getIntent().getIntExtra("ChapterId", 0) + ", topic " + getIntent().getIntExtra("TopicId", 0));
        ((TextView) findViewById(R.id.txv_description)).setText(getIntent().getStringExtra("Description"));
    }
}
