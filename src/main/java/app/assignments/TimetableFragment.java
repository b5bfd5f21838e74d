/*
 * Loads the student's weekly timetable from a SOAP service and shows one tab and pager page per
 * week day, opening on today. onActivityCreated reads ids and the class teacher name from shared
 * preferences, sets up the tabs and pager, then starts the load when a network is connected. The
 * task's background step only calls the service. Its onPostExecute parses the JSON, saves the
 * entries with a heading row in preferences under TimeTableKey, rebuilds the tabs and gives the
 * week days to TimetablePagerAdapter. Tabs and pager are linked through paired listeners.
 */
package app.assignments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.network.WebService;
import com.school.app.adapters.TimetablePagerAdapter;
import app.util.ErrorHandler;
import app.util.LoadingDialog;

import app.model.TimetableEntry;
import app.model.WeekDay;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dalbenia.chirec.activity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import net.soap.model.SoapResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimetableFragment extends Fragment {

    //Variables
    public String studentEnrollmentId = "0";
    public String branchSectionId = "0";
    public String academicYearId = "0";
    /**
     * It has no default, so a missing key shows as "Class Teacher  : null" through string
     * concatenation.
     */
    public String classTeacherName;

    public String monthYear, totalWorkingPeriods, presentWorkingPeriods,
            attendancePercentages;

    //Context
    public Context appContext;

    //Views
    public TextView noDataText, classTeacherText;

    //Fragment Activity
    public Activity activity;

    //Tab Layout
    public TabLayout weekTabs;
    public ViewPager timetablePager;

    //Connectivity Manager
    public ConnectivityManager connectivityManager;

    //Typeface
    public Typeface typeface;

    //Preference Editor
    public static SharedPreferences sharedPrefs;
    public SharedPreferences.Editor prefsEditor;

    public LoadingDialog loadingDialog;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        activity = getActivity();
        appContext = activity.getApplicationContext();

        // This lets onCreateOptionsMenu run, which hides the search item.
        setHasOptionsMenu(true);
        //Initialise the Typeface
        typeface = Typeface.createFromAsset(appContext.

                getAssets(), "Roboto-Regular.ttf");

        //Shared Preferences
        sharedPrefs = appContext.
                getSharedPreferences("", Context.MODE_PRIVATE);
        prefsEditor = sharedPrefs.edit();

        //Get students details from SharedPreferences
        studentEnrollmentId = sharedPrefs.getString("studentEnrollmentIdKey", studentEnrollmentId);
        branchSectionId = sharedPrefs.getString("BranchSectionIDKey", branchSectionId);
        academicYearId = sharedPrefs.getString("AcademicyearIdKey", academicYearId);
        classTeacherName = sharedPrefs.getString("ClassTeacherNameKey", classTeacherName);

        //Attendance details
        monthYear = sharedPrefs.getString("MonthYear", monthYear);
        totalWorkingPeriods = sharedPrefs.getString("twps", totalWorkingPeriods);
        presentWorkingPeriods = sharedPrefs.getString("pwps", presentWorkingPeriods);
        attendancePercentages = sharedPrefs.getString("percentages", attendancePercentages);

        setupViews();
        loadTimetable();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_timetable, container, false);
    }

    /**
     * getView() must be non-null, so this runs from onActivityCreated after onCreateView.
     */
    public final void setupViews() {
        //LoadingScreen dialog
        loadingDialog = new LoadingDialog(getActivity(), R.drawable.spinner_loading_imag);

        classTeacherText = (TextView) getView().findViewById(R.id.cls_teacher);
        noDataText = (TextView) getView().findViewById(R.id.nodata_text);
        classTeacherText.setText("Class Teacher " + " : " + classTeacherName);

        //Set typeface
        classTeacherText.setTypeface(typeface);

        //Get the tabs and the pager
        weekTabs = (TabLayout) getView().findViewById(R.id.tabs);
        timetablePager = (ViewPager) getView().findViewById(R.id.pager);

        //Set pager change listener
        timetablePager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(weekTabs));
        //Set tabs click listener
        weekTabs.setOnTabSelectedListener(new TabPagerSelectListener(this, timetablePager));
    }

    /**
     * Without a connected network only a toast appears and no task or dialog starts.
     */
    public final void loadTimetable() {
        connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
            new TimetableLoadTask().execute();
        } else {
            Toast.makeText(appContext, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The reply passes from doInBackground to onPostExecute through the result field, and the
     * String return value is unused.
     */
    public class TimetableLoadTask extends AsyncTask<String, String, String> {

        public SoapResult result;

        @Override
        public String doInBackground(String... arg0) {

            try {

                // Any exception, including a bad id string, is caught and leaves result null, so
                // onPostExecute shows ErrorHandler.showError.
                result = WebService.getTimetable(appContext, Integer.parseInt(studentEnrollmentId), Integer.parseInt(academicYearId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result1) {

            try {

                if (result != null) {
                    if (result.getProperty("Get_StudentTimeTable_NewResult") != null) {

                        String studentTimetable = result.getProperty("Get_StudentTimeTable_NewResult").toString();
                        try {
                            //Parse the timetable object
                            JSONObject mainObject = new JSONObject(studentTimetable);
                            // getString gives the text of this member. Gson then parses it into
                            // WeekDay objects using the list type from WeekDayListTypeToken.
                            String weekDayNames = mainObject.getString("WeekDayNames");

                            Gson gson = new Gson();
                            ArrayList<WeekDay> weekDays = gson.fromJson(weekDayNames,
                                    new WeekDayListTypeToken(this).getType());
                            JSONArray dataArray = mainObject.getJSONArray("data");

                            //Create entry list and add headings
                            ArrayList<TimetableEntry> timeTableEntries = new ArrayList<TimetableEntry>();
                            // The first entry holds column titles with an empty day number, so the
                            // saved list has one more entry than data; for example, 12 periods
                            // saves 13 entries.
                            TimetableEntry firstEntry = new TimetableEntry();
                            firstEntry.setSubject("Subject");
                            firstEntry.setTime("Time");
                            firstEntry.setWeekDayNo("");
                            firstEntry.setTeacher("Teacher");
                            timeTableEntries.add(firstEntry);

                            //Process array to get contents
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject eachObj = dataArray.getJSONObject(i);
                                // A missing SubjectName, Duration or WeekDayNo throws
                                // JSONException. The handler below shows a toast and finishes the
                                // activity.
                                String subjectString = eachObj.getString("SubjectName");
                                String timeString = eachObj.getString("Duration");
                                String dayNum = eachObj.getString("WeekDayNo");


                                String teacherName = "";
                                // StaffName is optional, and a missing one becomes an empty
                                // teacher name.
                                if (eachObj.has("StaffName"))
                                    teacherName = eachObj.getString("StaffName");

                                //Insert into the entry object
                                TimetableEntry entry = new TimetableEntry();
                                entry.setSubject(subjectString);
                                entry.setTime(timeString);
                                entry.setWeekDayNo(dayNum);
                                entry.setTeacher(teacherName);

                                timeTableEntries.add(entry);
                            }
                            //Save the timetable entries
                            String entryList = gson.toJson(timeTableEntries);
                            prefsEditor.putString("TimeTableKey", entryList);
                            // commit writes synchronously on the main thread, so the entries are
                            // stored before the tabs and pages are built.
                            prefsEditor.commit();

                            // With Locale.US the day is the full English name, such as Wednesday,
                            // compared ignoring case with each WeekDay name. If nothing matches,
                            // position stays 0 and the first tab opens.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE", Locale.US);
                            String today = dateFormat.format(new Date());

                            int position = 0;
                            //Refresh tabs
                            weekTabs.removeAllTabs();

                            // Gson gives null for empty WeekDayNames: no tabs, and nodata_text below
                            if (weekDays == null) {
                                weekDays = new ArrayList<WeekDay>();
                            }
                            for (WeekDay day : weekDays) {
                                String dayName = day.getDayName();
                                if (today.equalsIgnoreCase(dayName)) {
                                    // For example, with days Monday to Saturday and today
                                    // Wednesday, position becomes 2.
                                    position = weekDays.indexOf(day);
                                }
                                TabLayout.Tab tab = weekTabs.newTab();
                                tab.setText(dayName);
                                weekTabs.addTab(tab);
                            }
                            weekTabs.setTabMode(TabLayout.MODE_SCROLLABLE);


                            // weekDays cannot be null here after the replacement above, so only
                            // its size decides between the pager and the no-data text.
                            if (weekDays != null && weekDays.size() > 0) {

                                //Load the day pages
                                TimetablePagerAdapter pagerAdapter = new TimetablePagerAdapter(
                                        getActivity().getSupportFragmentManager(),
                                        weekDays);
                                timetablePager.setAdapter(pagerAdapter);
                                // Selecting the page also moves the tab indicator through the
                                // page-change listener set in setupViews.
                                timetablePager.setCurrentItem(position);
                                timetablePager.setVisibility(View.VISIBLE);

                                noDataText.setVisibility(View.GONE);
                            } else {
                                timetablePager.setVisibility(View.GONE);
                                noDataText.setVisibility(View.VISIBLE);
                            }


                        } catch (JSONException e) {

                            e.printStackTrace();
                            // After this catch, execution continues to the dismiss below, so the
                            // dialog closes even though the activity is finishing.
                            Toast.makeText(appContext, "Something went wrong, Try again", Toast.LENGTH_SHORT).show();
                            activity.finish();
                        }
                    } else {
                        ErrorHandler.showError(activity);
                    }
                } else {
                    ErrorHandler.showError(activity);
                }

                // This is reached after success, after the inner JSONException catch and after
                // either error call.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            } catch (Exception e) {
                // Other exceptions skip the dismiss above. Finishing the activity leads to onStop,
                // which dismisses the dialog.
                e.printStackTrace();
                Toast.makeText(appContext, "Something went wrong, Try again", Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        }

        @Override
        public void onPreExecute() {
            loadingDialog.show();
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // An empty name is logged when the key is missing.
        String userName = appContext.getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");

        Bundle firebundle = new Bundle();
        firebundle.putString("user_name", userName);

        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_TIMETABLE", firebundle);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        // loadingDialog is created in setupViews, so it can still be null if the fragment stops
        // before onActivityCreated has run.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        super.onStop();
    }
}
