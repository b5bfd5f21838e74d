/*
 * Keeps a view pager on the page whose index matches the selected tab; unselect and reselect do
 * nothing, and the owner object is only stored.
 */
package app.assignments;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class TabPagerSelectListener implements TabLayout.OnTabSelectedListener {
    public final Object owner;
    public final ViewPager pager;

    public TabPagerSelectListener(Object tabsOwner, ViewPager viewPager) {
        owner = tabsOwner;
        pager = viewPager;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
