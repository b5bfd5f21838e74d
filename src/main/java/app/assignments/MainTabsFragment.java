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

    /**
     * These titles are not used for the tabs; setupTabs adds its own four labels.
     */
    public CharSequence[] tabTitles = {"FEE DUES", "FEE TRANSACTIONS"};
    public static SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public Context context;

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View view=inflater.inflate(R.layout.fragment_maintabs_new, container, false);
        return view;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context=this.getActivity().getApplicationContext();

        setupTabs();
    }

    @SuppressLint("NewApi")
    public final void setupTabs() {

        prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        TabLayout tabLayout = (TabLayout) getView().findViewById(R.id.tabs);

        // Four tabs are added, and the adapter is given tabLayout.getTabCount(), so the page count
        // always follows the number of tabs added here.
        TabLayout.f_2 pageTitle1 = tabLayout.e();
        pageTitle1.b("Fee Details");
        tabLayout.a(pageTitle1);

        TabLayout.f_2 pageTitle2 = tabLayout.e();
        pageTitle2.b("Make Payment");
        tabLayout.a(pageTitle2);

        TabLayout.f_2 pageTitle3 = tabLayout.e();
        pageTitle3.b("Transactions");
        tabLayout.a(pageTitle3);

        TabLayout.f_2 pageTitle4 = tabLayout.e();
        pageTitle4.b("Online Transactions Status");
        tabLayout.a(pageTitle4);

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        final ViewPager viewPager = (ViewPager) getView().findViewById(R.id.pager);

        // The activity's fragment manager is used, so the page fragments belong to the activity
        // and not to this fragment.
        TabPagerAdapter adapter = new TabPagerAdapter(getActivity().getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Page swipes update the selected tab; TabPagerSelectListener covers the other direction.
        viewPager.a(new TabLayout.g_2(tabLayout));
        // The pager opens on the second page, "Make Payment", rather than the first.
        viewPager.setCurrentItem(1);
        tabLayout.setOnTabSelectedListener(new TabPagerSelectListener(this, viewPager));
    }

    @Override
    public void onStart() {
        super.onStart();


    }

}
