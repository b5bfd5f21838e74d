/*
 * Shows fee screens as a scrollable tab strip over a view pager once the host activity exists.
 * setupTabs opens shared preferences, adds four labelled tabs and gives the pager a
 * TabPagerAdapter sized by the tab count. It also links tabs and pages both ways: swipes move the
 * selected tab through the library listener, and tab taps move the pager through
 * TabPagerSelectListener.
 */
package app.assignments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapters.TabPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.dalbenia.chirec.activity.R;

public class MainTabsFragment extends Fragment {

    public CharSequence[] tabTitles = {"FEE DUES", "FEE TRANSACTIONS"};
    /**
     * Static, so every instance shares one reference, and each setupTabs call reassigns it.
     */
    public static SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public Context context;

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        return inflater.inflate(R.layout.fragment_maintabs_new, container, false);
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context=this.getActivity().getApplicationContext();

        // setupTabs needs both getView and context, so it runs here, after onCreateView has made
        // the layout and context has been set.
        setupTabs();
    }

    @SuppressLint("NewApi")
    public final void setupTabs() {

        prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        TabLayout tabLayout = (TabLayout) getView().findViewById(R.id.tabs);

        TabLayout.Tab feeDetailsTab = tabLayout.newTab();
        feeDetailsTab.setText("Fee Details");
        tabLayout.addTab(feeDetailsTab);

        TabLayout.Tab makePaymentTab = tabLayout.newTab();
        makePaymentTab.setText("Make Payment");
        tabLayout.addTab(makePaymentTab);

        TabLayout.Tab transactionsTab = tabLayout.newTab();
        transactionsTab.setText("Transactions");
        tabLayout.addTab(transactionsTab);

        TabLayout.Tab transactionStatusTab = tabLayout.newTab();
        transactionStatusTab.setText("Online Transactions Status");
        tabLayout.addTab(transactionStatusTab);

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        final ViewPager viewPager = (ViewPager) getView().findViewById(R.id.pager);

        // The child fragment manager is used, so the page fragments belong to this fragment and
        // go with its view.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Starts on index 1, whose tab reads Make Payment; the page listener is already attached,
        // so the tab strip highlights that tab too.
        viewPager.setCurrentItem(1);
        // Attached last, so the initial setCurrentItem does not come back through this listener.
        tabLayout.setOnTabSelectedListener(new TabPagerSelectListener(this, viewPager));
    }

    @Override
    public void onStart() {
        super.onStart();


    }

}
