package app.assignments;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Keeps the pager in step with the tab the user picks; only the selected-tab callback does
 * anything.
 */
public class TabPagerSelectListener implements TabLayout.c_2 {
    public final MainTabsFragment owner;
    public final ViewPager pager;

    public TabPagerSelectListener(MainTabsFragment mainTabsFragment, ViewPager viewPager) {
        owner = mainTabsFragment;
        pager = viewPager;
    }

    @Override
    public void a(TabLayout.f_2 tab) {
    }

    @Override
    public void b(TabLayout.f_2 tab) {
        // The tab position is used directly as the page index, so tab order must match the
        // adapter's page order.
        pager.setCurrentItem(tab.c());
    }

    @Override
    public void c(TabLayout.f_2 tab) {
    }
}
