/*
 * Supplies the profile pager's fragments by position, and leaves the tab count to the
 * TabPagerAdapter base class.
 */
package common.library.app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.adapters.TabPagerAdapter;
import app.assignments.ParentDetailsFragment;
import app.assignments.PersonalDetailsFragment;

/** The student profile's pages, in tab order: personal details, then parent details. */
public class ProfilePagerAdapter extends TabPagerAdapter {

    public ProfilePagerAdapter(FragmentManager fragmentManager, int tabCount) {
        super(fragmentManager, tabCount);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 gives the personal details page and every other position gives the parent
        // details page; each call builds a new fragment.
        return position == 0 ? new PersonalDetailsFragment() : new ParentDetailsFragment();
    }
}
