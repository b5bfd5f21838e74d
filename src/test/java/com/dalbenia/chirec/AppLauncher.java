package com.dalbenia.chirec;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbenia.chirec.activity.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import schoolserver.SchoolServerRule;

/**
 * Starts the app in its host: creates the content providers the manifest declares, as Android does
 * when the app's process starts, and launches SplashActivity in Robolectric, with the school server
 * stand-in running (its rule creates the providers), follows the screens it opens and prints the one it reaches (the activity and its
 * visible texts). Its name is no test name, so the suite leaves it out; run it with
 * mvn -q -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Rule
    public SchoolServerRule server = new SchoolServerRule();

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // This follows each screen's next started intent until a screen starts none, so the last
        // one built is where the app settles.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            // The component class name is loaded reflectively; the cast is unchecked, hence the
            // suppression.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            screen = Robolectric.buildActivity(type, next).setup().get();
        }
        // A finishing screen would be one the app is leaving, not the one it reached.
        assertFalse(screen.isFinishing());
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    /** The host's part at the app's start: each provider the manifest declares, created and attached. */
    @SuppressWarnings("unchecked")
    public static void createProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // The providers array is null when the manifest declares none, so an empty array is used
        // instead.
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            // Each provider is registered under the authority the manifest gives it.
            Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name), provider.authority);
        }
    }

    private static void print(View view) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in brackets. A view with neither prints nothing.
            if (text.length() > 0 || text.getHint() != null) {
                System.out.println("  " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
