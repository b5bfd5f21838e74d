/*
 * Shows a profile picture and name passed as the intent extras userKey and userName. They are read
 * in onCreate and applied in onResume, so each return to the screen re-applies the same values.
 */
package com.dalbenia.chirec.strategies.defaults;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.chirec.activity.R;

public class DefaultProfileActivity extends AppCompatActivity {

    public ImageView sampleImage;
    public TextView sampleText;
    public String userKey;
    public String userName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_profile);

        sampleImage = findViewById(R.id.sample_image);
        sampleText = findViewById(R.id.sample_text);

        userName = this.getIntent().getStringExtra("userName");
        userKey = this.getIntent().getStringExtra("userKey");
    }

    @Override
    public void onResume() {
        super.onResume();
        applyProfile();
    }

    public final void applyProfile() {
        // userKey must hold a decimal drawable resource id; a missing or non-numeric value makes
        // parseInt throw NumberFormatException.
        int resId = Integer.parseInt(userKey);
        sampleImage.setImageResource(resId);
        sampleText.setText(userName);
    }
}
