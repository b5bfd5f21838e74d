package com.dalbenia.chirec.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.chirec.model.GroupsConversationModel;

/** Starts a new conversation in the group given as the "group_info" extra; for now it names the group. */
public class NewConversationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("New Conversation");
        GroupsConversationModel group = getIntent().getParcelableExtra("group_info");
        TextView groupTitle = new TextView(this);
        groupTitle.setText(group.getTitle());
        setContentView(groupTitle);
    }
}
