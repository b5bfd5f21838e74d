package com.dalbenia.chirec.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.assignments.AnnouncementsFragment;
import app.assignments.AssignmentListScreen;
import app.assignments.AssignmentsFragment;
import app.assignments.ClassDiaryFragment;
import app.assignments.ConversationGroupsFragment;
import app.assignments.HomeMenuFragment;
import app.assignments.ParentChatFragment;
import app.assignments.TimetableFragment;
import app.assignments.CoursePacksFragment;
import app.assignments.LearningTopicsFragment;

/**
 * Hosts the app's screens: shows the fragment named by the "ToActivity" extra (the home menu when
 * there is none) under the "MenuTitle" extra, and holds the options menu the fragments look up.
 */
public class NavigationActivity extends AppCompatActivity {

    /** Shows a push that MyFirebaseMessagingService broadcasts while the app is in front. */
    private final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(context, intent.getStringExtra("message"), Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String menuTitle = getIntent().getStringExtra("MenuTitle");
        if (menuTitle != null && menuTitle.length() > 0) {
            setTitle(menuTitle);
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragmentFor(getIntent().getStringExtra("ToActivity")))
                    .commit();
        }
    }

    /** The fragment for a ToActivity key; the home menu for none or one not hosted here. */
    Fragment fragmentFor(String toActivity) {
        switch (String.valueOf(toActivity).toLowerCase()) {
            case "assignments":
                // The list is for the chosen student's academic year, which ProfileActivity stored.
                Fragment assignments = new AssignmentsFragment();
                Bundle arguments = new Bundle();
                arguments.putInt("academic_year_id", Integer.parseInt(getSharedPreferences("", MODE_PRIVATE).getString("AcademicyearIdKey", "0")));
                assignments.setArguments(arguments);
                return assignments;
            case "classdiary":
                return new ClassDiaryFragment();
            case "timetable":
                return new TimetableFragment();
            case "messages":
                return new ParentChatFragment();
            case "coursepacks":
                return new CoursePacksFragment();
            case "learning":
                return new LearningTopicsFragment();
            case "announcements":
                return new AnnouncementsFragment();
            case "onlineassignments":
                return new AssignmentListScreen();
            case "conversations":
                return new ConversationGroupsFragment();
            default:
                return new HomeMenuFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, new IntentFilter("pushNotification"));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.navigation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home: back to the home menu, which replaces this screen
        if (item.getItemId() == R.id.action_home) {
            startActivity(new Intent(this, NavigationActivity.class));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
