/*
 * Robolectric tests of LoginActivity against the local school server. login builds a fresh screen,
 * types the credentials into its fields and clicks the login button. A successful sign-in is
 * awaited by polling isFinishing, then the started intent and the stored preferences are checked.
 * Failures are read from the latest toast.
 */
package com.dalbenia.chirec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServerRule;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public SchoolServerRule server = new SchoolServerRule();

    /**
     * Each call builds a new activity, so the two attempts in the failure test do not share state.
     */
    private LoginActivity login(String userName, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.userNameText.setText(userName);
        activity.passwordText.setText(password);
        activity.findViewById(com.dalbenia.chirec.R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void loginStoresTheAccountAndOpensTheChooser() throws Exception {
        LoginActivity activity = login("parent1", "school123");
        // The sign-in runs in the background, so the test polls until the activity finishes before
        // it reads the next intent.
        SchoolServerRule.await(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(501, next.getIntExtra("UserId", 0));
        assertEquals(1001, next.getIntExtra("StudentEnrollmentId", 0));
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE);
        assertEquals("parent1", prefs.getString("usernamekey", null));
        assertEquals("school123", prefs.getString("passwordkey", null));
        // The main enrollment and organisation ids are stored as ints, unlike the string keys
        // other screens read.
        assertEquals(1001, prefs.getInt("MainStudentEnrollmentId", 0));
        assertEquals(1, prefs.getInt("MainOrganisationId", 0));
        assertEquals("Chirec International School", prefs.getString("OrganisationNameKey", null));
    }

    @Test
    public void emptyFieldOrWrongPasswordGivesAMessage() throws Exception {
        LoginActivity activity = login("parent1", "");
        // This is asserted without waiting, so the empty-field check happens on the spot, before
        // any server call.
        assertEquals("Enter your user name and password", ShadowToast.getTextOfLatestToast());

        activity = login("parent1", "wrong");
        // The wrong password needs a server round trip, so the test polls until a toast starting
        // with "Invalid" appears.
        SchoolServerRule.await(() -> ShadowToast.getTextOfLatestToast().startsWith("Invalid"));
        // A rejected login starts no other screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
