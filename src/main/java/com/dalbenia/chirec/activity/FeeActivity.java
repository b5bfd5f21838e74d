/*
 * Hosts MainTabsFragment directly in the activity's content view.
 */
package com.dalbenia.chirec.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.assignments.MainTabsFragment;

/** The fee screen: shows MainTabsFragment. */
public class FeeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new MainTabsFragment())
                    .commit();
        }
    }
}
