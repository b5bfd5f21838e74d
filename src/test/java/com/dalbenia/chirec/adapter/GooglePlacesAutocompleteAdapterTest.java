/*
 * Drives GooglePlacesAutocompleteAdapter through a real AutoCompleteTextView under Robolectric.
 * Typing text makes the view's filter run a lookup, and each test waits on the main looper until
 * the adapter's count shows the result. The shared setup types three letters and waits for a
 * non-empty list, so every test starts from a filled adapter. The last two tests then type new
 * text and wait for the list to empty.
 */
package com.dalbenia.chirec.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AutoCompleteTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;

import schoolserver.SchoolServerRule;

@RunWith(RobolectricTestRunner.class)
public class GooglePlacesAutocompleteAdapterTest {

    private AutoCompleteTextView textView;
    private GooglePlacesAutocompleteAdapter adapter;

    /** The adapter on a screen's AutoCompleteTextView; typing a few letters lists the regions that match. */
    @Before
    public void typeAFewLetters() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        textView = new AutoCompleteTextView(activity);
        // The adapter starts with empty lists, so any item counted later comes from the lookup
        // that typing triggers.
        adapter = new GooglePlacesAutocompleteAdapter(activity, android.R.layout.simple_list_item_1, new ArrayList<>(), new ArrayList<>());
        textView.setAdapter(adapter);
        activity.setContentView(textView);

        textView.setText("hyd");
        // The filter works off the main thread and posts its results back to it, so the count is
        // polled while the main looper is idled; without this wait getCount would still be zero.
        SchoolServerRule.await(() -> adapter.getCount() > 0);
    }

    @Test
    public void typingAFewLettersListsTheMatchingRegionsOfIndia() {
        assertEquals(Arrays.asList("Hyderabad, Telangana, India", "Hyderguda, Hyderabad, Telangana, India"), adapter.items);
        assertEquals("Hyderabad, Telangana, India", adapter.getItem(0));
    }

    @Test
    public void textThatMatchesNothingListsNone() throws Exception {
        textView.setText("Xyz");
        SchoolServerRule.await(() -> adapter.getCount() == 0);
    }

    @Test
    public void failedLookupIsLoggedAndListsNone() throws Exception {
        textView.setText("   ");
        // Blank text makes the lookup fail with a 400 status. The wait needs both the empty list
        // and that logged message, so the assertion runs only after the failed lookup has
        // finished, not just before it starts.
        SchoolServerRule.await(() -> adapter.getCount() == 0
                && ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("Place not found: 400")));
        assertTrue(adapter.items.isEmpty());
    }
}
