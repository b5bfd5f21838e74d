package app.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * The fee screen's pages, one per tab. The fee pages themselves are not part of the app, so each
 * tab gets a plain, empty page.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private final int tabCount;

    public TabPagerAdapter(FragmentManager fragmentManager, int tabCount) {
        // Only the page on screen is resumed. Pages beside it stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // A new page every time. The state adapter keeps saved state per position, not the
        // fragments.
        return new Page();
    }

    @Override
    public int getCount() {
        // One page for each tab given to the constructor.
        return tabCount;
    }

    /** An empty page. */
    public static class Page extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }
    }
}
