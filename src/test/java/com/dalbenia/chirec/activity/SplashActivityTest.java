/*
 * Checks where the splash screen sends the user. With a stored login it starts ProfileActivity,
 * carrying the user, the main student and the launch intent's notification type as Type; with no
 * stored user it starts LoginActivity.
 */
package com.dalbenia.chirec.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Runs the splash screen through setup and returns the first activity it started, which is
     * what the tests inspect.
     */
    private Intent launch(Intent intent) {
        return shadowOf(Robolectric.buildActivity(SplashActivity.class, intent).setup().get()).getNextStartedActivity();
    }

    @Test
    public void loggedInLaunchOpensTheChooserWithTheNotificationType() {
        // UserId and MainStudentEnrollmentId are stored as ints here, unlike the string keys that
        // the other screens' tests store.
        RuntimeEnvironment.getApplication().getSharedPreferences("", Context.MODE_PRIVATE).edit()
                .putString("usernamekey", "parent1").putInt("UserId", 501).putInt("MainStudentEnrollmentId", 1001).commit();

        Intent next = launch(new Intent().putExtra("NotificationType", "Transport"));

        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(501, next.getIntExtra("UserId", 0));
        assertEquals(1001, next.getIntExtra("StudentEnrollmentId", 0));
        assertEquals("Transport", next.getStringExtra("Type"));
    }

    @Test
    public void launchWithNobodyLoggedInOpensLogin() {
        assertEquals(LoginActivity.class.getName(), launch(new Intent()).getComponent().getClassName());
    }
}
