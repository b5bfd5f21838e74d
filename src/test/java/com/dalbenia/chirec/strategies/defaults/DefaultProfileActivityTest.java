/*
 * Starts DefaultProfileActivity with a userKey extra and a userName extra, and checks that both
 * are shown.
 */
package com.dalbenia.chirec.strategies.defaults;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dalbenia.chirec.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultProfileActivityTest {

    @Test
    public void showsTheImageOfTheUserKeyAndTheName() {
        // userKey carries a drawable resource id as a decimal string, and the image shown must be
        // built from that resource. userName must appear in the sample_text view.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DefaultProfileActivity.class)
                .putExtra("userKey", String.valueOf(R.drawable.nopicture)).putExtra("userName", "Asha Rao");
        DefaultProfileActivity activity = Robolectric.buildActivity(DefaultProfileActivity.class, intent).setup().get();

        assertEquals(R.drawable.nopicture, shadowOf(activity.sampleImage.getDrawable()).getCreatedFromResId());
        assertEquals("Asha Rao", ((TextView) activity.findViewById(R.id.sample_text)).getText().toString());
    }
}
