/*
 * Checks FeeActivity's TabLayout and ViewPager under Robolectric: four tabs match four pages, the
 * screen opens on index 1, and a selection change in either widget moves the other. A second test
 * covers the fee views with an empty fragment and then pops it, checking that the pager comes back
 * on page 1 with its pages attached.
 */
package app.assignments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalbenia.chirec.R;
import com.dalbenia.chirec.activity.FeeActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainTabsFragmentTest {

    @Test
    public void feeScreenOpensOnMakePaymentWithTabAndPageInStep() {
        FeeActivity activity = Robolectric.buildActivity(FeeActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        ViewPager pager = activity.findViewById(R.id.pager);

        assertEquals(4, tabs.getTabCount());
        assertEquals("Fee Details", tabs.getTabAt(0).getText().toString());
        assertEquals("Online Transactions Status", tabs.getTabAt(3).getText().toString());
        assertEquals(4, pager.getAdapter().getCount());
        // The screen opens on the second tab, index 1, rather than the first.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, tabs.getSelectedTabPosition());

        tabs.getTabAt(3).select();
        assertEquals(3, pager.getCurrentItem());

        // Going from pager to tab, the tab selection follows only after the looper runs the
        // page-change callback.
        pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void feeTabsShownAgainAfterAnotherScreenShowTheirPages() {
        FeeActivity activity = Robolectric.buildActivity(FeeActivity.class).setup().get();
        // Replacing android.R.id.content with an empty fragment on the back stack removes the fee
        // views. After the pop the pager is looked up again, because any earlier reference would
        // point at the removed view.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        ShadowLooper.idleMainLooper();

        activity.getSupportFragmentManager().popBackStackImmediate();
        ShadowLooper.idleMainLooper();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        // A child count above zero shows that pages were attached again, not just that an adapter
        // is set.
        assertTrue(pager.getChildCount() > 0);
    }
}
