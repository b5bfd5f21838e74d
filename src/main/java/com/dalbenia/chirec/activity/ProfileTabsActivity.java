/*
 * Shows a student's profile screen: a header with photo, name, branch and class/section, plus a
 * two-tab pager. onCreate builds the views and fills the header from values cached in
 * SharedPreferences, so the last known profile appears at once. Each onResume logs an analytics
 * event and, when a network is connected, starts FetchProfileTask. The task calls
 * WebService.getStudentProfile off the main thread. Back on the main thread it parses the JSON
 * array result, writes most fields to the shared preferences, replaces the local database row for
 * userId, and only then attaches the pager adapter and rebinds the header. Failures either show a
 * toast and finish the activity or go to ErrorHandler.
 */
package com.dalbenia.chirec.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.assignments.TabPagerSelectListener;
import app.network.WebService;
import common.library.app.adapters.ProfilePagerAdapter;
import app.database.DatabaseHelper;
import app.util.ErrorHandler;
import app.util.RoundedTransformation;
import app.util.LoadingDialog;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.chirec.R;
import com.squareup.picasso.Picasso;

import net.soap.model.SoapResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileTabsActivity extends AppCompatActivity {

    /**
     * Created in onCreate and then used by the task's pre and post steps and by onDestroy, which
     * calls isShowing on it without a null check.
     */
    public LoadingDialog loadingDialog;
    /**
     * Rebuilt from the "ProfilePicPath" preference on every bindProfile call, so its value between
     * calls has no further use.
     */
    public String profilePicPath = "";
    public String studentName = "";
    public String ProBranch = "";
    public String branchName = "";
    public TabLayout tabLayout;
    public AppCompatActivity activity;
    public Context appContext;
    public ViewPager viewPager;
    /**
     * The array order fixes the tab positions: index 0 becomes tab 0 and index 1 becomes tab 1.
     * The pager adapter later takes its page count from tabLayout.getTabCount(), which is 2 here.
     */
    public String[] TabTitles = {"Personal Details", "Parent Details"};
    /**
     * Assigned in initViews. onResume and the task read it, so initViews must have run in onCreate
     * before either of them.
     */
    public SharedPreferences preferences;
    /**
     * One editor shared by every fetch. Its puts are not visible to readers of preferences until
     * the commit inside the parse loop.
     */
    public SharedPreferences.Editor preferencesEditor;
    public TextView titleText,classnametext,branchname;
    public ImageView titleimage;
    public Typeface typeface;

    /**
     * Built in initViews from appContext, so onCreate must set appContext first, as it does before
     * calling initViews.
     */
    public DatabaseHelper studentDatabase = null;
    /**
     * Both are loaded once in initViews, from "UseridKey" and "studentEnrollmentIdKey"; when a key
     * is absent the current "" is kept. doInBackground parses userId with Integer.parseInt.
     */
    public String userId = "", enrollmentId = "";
    /**
     * Reassigned on every checkNetworkAndFetch call.
     */
    public ConnectivityManager manager;



    /**
     * Lets the inner task reach the dialog. It returns null only if it is called before onCreate
     * has run.
     */
    public static LoadingDialog getLoadingDialog(ProfileTabsActivity profileTabsActivity) {
        return profileTabsActivity.loadingDialog;
    }

    /**
     * Called by FetchProfileTask after it commits fresh preferences, so the header shows the new
     * values.
     */
    public static void bindProfileFrom(ProfileTabsActivity profileTabsActivity) {
        profileTabsActivity.bindProfile();
    }

    /**
     * Touches views, so it must run on the main thread and after initViews has set preferences,
     * titleimage and the three text views.
     */
    public final void bindProfile() {
        profilePicPath = preferences.getString("ProfilePicPath", "");
        // Tilde characters are removed, so for example "~/Uploads/a.jpg" becomes "/Uploads/a.jpg".
        profilePicPath = profilePicPath.replace("~", "");
        // The payonline_url string resource is prefixed only to "NoPicture" paths that don't
        // already contain it, so a stored value that already carries the prefix is not prefixed
        // twice.
        if (profilePicPath.contains("NoPicture") && !profilePicPath.contains(getResources().getString(R.string.payonline_url))) {
            profilePicPath = getResources().getString(R.string.payonline_url) + profilePicPath;
        }
        // The literal text "null" and an empty path both fall back to the bundled nopicture
        // drawable. Both branches use the same rounded 100x100 center-crop, so the header looks
        // the same size either way.
        if (!(profilePicPath.equalsIgnoreCase("null")) && profilePicPath.length() > 0) {
            Picasso.get().load(profilePicPath).transform(new RoundedTransformation(100, 2)).resize(100, 100).centerCrop().into(titleimage);
        } else {
            Picasso.get().load(R.drawable.nopicture).transform(new RoundedTransformation(100, 2)).resize(100, 100).centerCrop().into(titleimage);
        }
        studentName = preferences.getString("Name", "");
        titleText.setText(studentName);
        branchName = preferences.getString("branchnameKey", "");
        branchname.setText(branchName);
        // Shows class and section joined by " >> ", for example "5" and "A" give "5 >> A". When
        // both keys are missing the text is just " >> ".
        classnametext.setText(preferences.getString("Class", "")+" >> "+preferences.getString("SectionNameKey", ""));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because initViews looks up every view with
        // findViewById.
        setContentView(R.layout.activity_profile_details);

        appContext = getApplicationContext();
        activity = this;
        // Loaded before initViews, which applies this typeface to the class and branch text views.
        typeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        // This relies on the theme supplying an action bar. The up arrow it enables is handled as
        // android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("Profile");
        // Created before onResume can start a fetch, so onPreExecute normally finds a non-null
        // dialog.
        loadingDialog = new LoadingDialog(this, R.drawable.spinner_loading_imag);

        initViews();

        // Binds the cached values at once, so the header shows the last stored profile before any
        // network result arrives.
        bindProfile();
    }


    /**
     * onResume calls this every time, so each return to the screen starts a new FetchProfileTask.
     */
    public final void checkNetworkAndFetch() {
        manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // All three checks must pass: an active network exists, it is available, and it is
        // connected.
        if (manager.getActiveNetworkInfo() != null
                && manager.getActiveNetworkInfo().isAvailable()
                && manager.getActiveNetworkInfo().isConnected()) {
            FetchProfileTask fetchProfileTask = new FetchProfileTask();
            fetchProfileTask.execute();
        } else {
            // When offline only a toast is shown. The pager adapter is set only by a successful
            // fetch, so the tabs have no pages until a later fetch succeeds.
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Order matters here: preferences must be read before userId and enrollmentId, and appContext
     * must already be set by onCreate.
     */
    public final void initViews() {
        titleimage = (ImageView) findViewById(R.id.icon);
        studentDatabase = new DatabaseHelper(appContext);
        preferences = appContext.getSharedPreferences("", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        // The current field value ("") is passed as the default, so a missing key leaves the field
        // as it was.
        userId = preferences.getString("UseridKey", userId);
        enrollmentId = preferences.getString("studentEnrollmentIdKey", enrollmentId);

        titleText = (TextView) findViewById(R.id.title);
        classnametext = (TextView) findViewById(R.id.profile_classname_text);
        branchname = (TextView) findViewById(R.id.branchname);

        // The title uses the system serif face, while the other two views use the Roboto asset
        // loaded in onCreate.
        titleText.setTypeface(Typeface.SERIF);
        classnametext.setTypeface(typeface);
        branchname.setTypeface(typeface);

        tabLayout = (TabLayout) findViewById(R.id.tabs);

        // Two tabs are built from TabTitles. Their count, 2, is what the pager adapter receives
        // later.
        tabLayout.addTab(tabLayout.newTab().setText(TabTitles[0]));
        tabLayout.addTab(tabLayout.newTab().setText(TabTitles[1]));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // The pager updates the tab strip on swipe, and TabPagerSelectListener handles taps on the
        // tabs. Both are needed to keep the two in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabPagerSelectListener(this, viewPager));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings_menu, menu);
        // Returning true makes the inflated menu display.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Placing default first does not change matching. Ids not listed fall through to the
        // superclass call at the end.
        switch (item.getItemId()) {
            default:
                break;
            case android.R.id.home:
                // The up arrow acts like the back button and reports the event as handled.
                super.onBackPressed();
                return true;
            case R.id.qr_code:
                // Opens the QR and bar code screen and consumes the event.
                startActivity(new Intent(getApplicationContext(), StudentQRAndBarCodeActivity.class));
                return true;
            case R.id.settings:
                Intent settingsIntent = new Intent(this, SettingsActivity.class);
                startActivity(settingsIntent);
                // Unlike the QR case, Settings breaks out of the switch, so the superclass handler
                // still runs after the activity starts.
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // preferences is non-null here because onCreate, through initViews, always runs before the
        // first onResume.
        String username = preferences.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name",username);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Logs a PAGE_PROFILE event carrying the cached user name every time the screen resumes,
        // not only on first open.
        mFirebaseAnalytics.logEvent("PAGE_PROFILE", params);
        // Starts a new refresh on every resume, after the analytics event.
        checkNetworkAndFetch();
    }

    @Override
    public void onDestroy() {
        // A fetch still running would leave its dialog on the closed screen.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * An inner, non-static class, so it reads and writes the activity's fields (userId,
     * preferencesEditor, studentDatabase, viewPager) directly. Its result travels through the
     * response field, not through the String return value.
     */
    public class FetchProfileTask extends AsyncTask<String, String, String> {
        /**
         * Set in doInBackground and read in onPostExecute. It stays null when the call throws.
         */
        public SoapResult response;

        public FetchProfileTask() {
        }

        @Override
        public void onPreExecute() {
            // The dialog is shown only when it isn't already up, so a second overlapping task does
            // not call show twice.
            if (getLoadingDialog(ProfileTabsActivity.this) != null && !getLoadingDialog(ProfileTabsActivity.this).isShowing()) {
                getLoadingDialog(ProfileTabsActivity.this).show();
            }
        }

        /**
         * Any failure, including a NumberFormatException from an empty or non-numeric userId, is
         * only printed. response then stays null and onPostExecute routes it to
         * ErrorHandler.showError.
         */
        @Override
        public String doInBackground(String... strings) {
            try {
                // userId is the cached "UseridKey" value; for example "123" is sent as 123.
                response = WebService.getStudentProfile(getApplicationContext(), Integer.parseInt(userId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The return value is ignored; onPostExecute works from response.
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            // The dialog is dismissed before any branch below, so each outcome, including
            // finish(), leaves no dialog up.
            if (getLoadingDialog(ProfileTabsActivity.this) != null && getLoadingDialog(ProfileTabsActivity.this).isShowing()) {
                getLoadingDialog(ProfileTabsActivity.this).dismiss();
            }
            // There are three outcomes. A null response goes to ErrorHandler. A response with an
            // "Error" property gives a toast and finish. Any other response is parsed.
            if (response != null) {
                if (!response.hasProperty("Error")) {
                    try {
                        // When this property is null nothing further happens: no delete, no
                        // adapter and no rebind, and the dialog is already gone.
                        if (response.getProperty("Get_StudentProfileResult") != null) {
                            // The stored row for userId is deleted before the JSON is parsed, so a
                            // JSONException below leaves no stored profile for that user.
                            studentDatabase.deleteStudentProfile(userId);
                            final String jsonResponse = response.getProperty("Get_StudentProfileResult").toString();
                            try {
                                // The result is expected to be a JSON array of objects. Each
                                // object becomes one database row.
                                JSONArray profileArray = new JSONArray(jsonResponse);


                                String fullname, locationname, organizationname, branchname, branchaddress, section;
                                String classname, academicyear, studentenrollmentcode, dateofbirth, gender, transportinfo;
                                String fathername, mothername, fatherphone, fatheremailid, motherphone;
                                String motheremailid, admissionnumber, parentaddress, busdrivernumber;
                                String profilepath, organisationid, admissionaddmissionnumber;

                                String userid, studentEnrollmentid, academicyearid, classunitsid;
                                String branchsectionid;

                                String locationid, branchid, studentclassgroup, busdrivername, busincharge;

                                String aadhaar, bloodgroup, facebookurl, usertypeid, studentguid, branchguid;

                                // Read once per response and written into every inserted row
                                // alongside the profile fields.
                                String userName = preferences.getString("usernamekey", "");
                                String password = preferences.getString("passwordkey", "");

                                // Each element overwrites the same preference keys, so with
                                // several elements the preferences end up holding the last
                                // element's values while the database gets one insert per element.
                                // An empty array inserts nothing and leaves the preferences
                                // unchanged, but the adapter is still attached and the header
                                // rebound.
                                for (int index = 0; index < profileArray.length(); index++) {
                                    JSONObject responseData = profileArray.getJSONObject(index);
                                    // Each field follows the same pattern. A present key sets the
                                    // local value and, for most fields, a preference. A missing
                                    // key sets the local value to "" for the database, leaves the
                                    // preference untouched and keeps the older cached value.
                                    // FullName is stored under both fullnameKey and Name, and Name
                                    // is the key bindProfile reads.
                                    if (responseData.has("FullName")) {
                                        fullname = responseData.getString("FullName");
                                        preferencesEditor.putString("fullnameKey", responseData.getString("FullName"));
                                        preferencesEditor.putString("Name", responseData.getString("FullName"));
                                    } else {
                                        fullname = "";
                                    }

                                    if (responseData.has("LocationName")) {
                                        locationname = responseData.getString("LocationName");
                                    } else {
                                        locationname = "";
                                    }

                                    if (responseData.has("OrganisationName")) {
                                        organizationname = responseData.getString("OrganisationName");
                                        preferencesEditor.putString("OrganisationNameKey", responseData.getString("OrganisationName"));
                                    } else {
                                        organizationname = "";
                                    }

                                    if (responseData.has("BranchName")) {
                                        branchname = responseData.getString("BranchName");
                                        preferencesEditor.putString("branchnameKey", responseData.getString("BranchName"));
                                    } else {
                                        branchname = "";
                                    }

                                    // BranchAddress, Gender and LocationName go only to the
                                    // database row; no preference is written for them.
                                    if (responseData.has("BranchAddress")) {
                                        branchaddress = responseData.getString("BranchAddress");

                                    } else {
                                        branchaddress = "";
                                    }

                                    if (responseData.has("Section")) {
                                        section = responseData.getString("Section");
                                        preferencesEditor.putString("SectionNameKey", responseData.getString("Section"));
                                    } else {
                                        section = "";
                                    }

                                    if (responseData.has("ClassName")) {
                                        classname = responseData.getString("ClassName");
                                        preferencesEditor.putString("Class", responseData.getString("ClassName"));
                                    } else {
                                        classname = "";
                                    }

                                    if (responseData.has("AcademicYear")) {
                                        academicyear = responseData.getString("AcademicYear");
                                        preferencesEditor.putString("AcademicYearKey", responseData.getString("AcademicYear"));
                                    } else {
                                        academicyear = "";
                                    }

                                    if (responseData.has("StudentEnrollmentCode")) {
                                        studentenrollmentcode = responseData.getString("StudentEnrollmentCode");
                                        preferencesEditor.putString("EnrollmentCode", responseData.getString("StudentEnrollmentCode"));
                                    } else {
                                        studentenrollmentcode = "";
                                    }

                                    if (responseData.has("DateOfBirth")) {
                                        dateofbirth = responseData.getString("DateOfBirth");
                                        preferencesEditor.putString("Date_of_birth", responseData.getString("DateOfBirth"));
                                    } else {
                                        dateofbirth = "";
                                    }

                                    if (responseData.has("Gender")) {
                                        gender = responseData.getString("Gender");

                                    } else {
                                        gender = "";
                                    }

                                    if (responseData.has("TransportInfo")) {
                                        transportinfo = responseData.getString("TransportInfo");
                                        preferencesEditor.putString("TransportInfo", responseData.getString("TransportInfo"));
                                    } else {
                                        transportinfo = "";
                                    }

                                    if (responseData.has("FatherName")) {
                                        fathername = responseData.getString("FatherName");
                                        preferencesEditor.putString("Father_name", responseData.getString("FatherName"));
                                    } else {
                                        fathername = "";
                                    }

                                    if (responseData.has("MotherName")) {
                                        mothername = responseData.getString("MotherName");
                                        preferencesEditor.putString("Mother_name", responseData.getString("MotherName"));
                                    } else {
                                        mothername = "";
                                    }

                                    if (responseData.has("FatherPhone")) {
                                        fatherphone = responseData.getString("FatherPhone");
                                        preferencesEditor.putString("Father_phone", responseData.getString("FatherPhone"));
                                    } else {
                                        fatherphone = "";
                                    }

                                    if (responseData.has("FatherEmailID")) {
                                        fatheremailid = responseData.getString("FatherEmailID");
                                        preferencesEditor.putString("Father_email_id", responseData.getString("FatherEmailID"));
                                    } else {
                                        fatheremailid = "";
                                    }

                                    if (responseData.has("MotherPhone")) {
                                        motherphone = responseData.getString("MotherPhone");
                                        preferencesEditor.putString("Mother_phone", responseData.getString("MotherPhone"));
                                    } else {
                                        motherphone = "";
                                    }

                                    if (responseData.has("MotherEmailID")) {
                                        motheremailid = responseData.getString("MotherEmailID");
                                        preferencesEditor.putString("Mother_email_id", responseData.getString("MotherEmailID"));
                                    } else {
                                        motheremailid = "";
                                    }

                                    // StudentReferencesCode is read again later into
                                    // admissionaddmissionnumber, so both database arguments
                                    // receive the same value.
                                    if (responseData.has("StudentReferencesCode")) {
                                        admissionnumber = responseData.getString("StudentReferencesCode");
                                        preferencesEditor.putString("Admission_number", responseData.getString("StudentReferencesCode"));
                                    } else {
                                        admissionnumber = "";
                                    }

                                    if (responseData.has("ClassGroupName")) {
                                        studentclassgroup = responseData.getString("ClassGroupName");
                                        preferencesEditor.putString("Class_group", responseData.getString("ClassGroupName"));
                                    } else {
                                        studentclassgroup = "";
                                    }

                                    if (responseData.has("Address")) {
                                        parentaddress = responseData.getString("Address");
                                        preferencesEditor.putString("Parent_address", responseData.getString("Address"));
                                    } else {
                                        parentaddress = "";
                                    }

                                    if (responseData.has("BusDriverContactNo")) {
                                        busdrivernumber = responseData.getString("BusDriverContactNo");
                                        preferencesEditor.putString("BusDriverContactNo", responseData.getString("BusDriverContactNo"));
                                    } else {
                                        busdrivernumber = "";
                                    }

                                    // PhotoUpload is kept local until it is normalized below, then
                                    // it is stored under ProfilePicPath.
                                    if (responseData.has("PhotoUpload")) {
                                        profilepath = responseData.getString("PhotoUpload");

                                    } else {
                                        profilepath = "";
                                    }


                                    if (responseData.has("BranchID")) {
                                        branchid = responseData.getString("BranchID");
                                        preferencesEditor.putString("BranchIdKey", responseData.getString("BranchID"));
                                    } else {
                                        branchid = "";
                                    }

                                    if (responseData.has("BusDriverName")) {
                                        busdrivername = responseData.getString("BusDriverName");
                                        preferencesEditor.putString("BusDriverName", responseData.getString("BusDriverName"));
                                    } else {
                                        busdrivername = "";
                                    }

                                    // Backslashes become slashes and spaces become %20. For
                                    // example "~\Uploads\my pic.jpg" becomes
                                    // "~/Uploads/my%20pic.jpg".
                                    profilepath = profilepath.replace("\\", "/");
                                    profilepath = profilepath.replace(" ", "%20");


                                    // The preference drops the "~" (giving "/Uploads/my%20pic.jpg"
                                    // in the example), while the database receives profilepath
                                    // with the "~" kept. This is written even when PhotoUpload is
                                    // absent; the value is then "", and bindProfile shows the
                                    // nopicture drawable.
                                    preferencesEditor.putString("ProfilePicPath", profilepath.replace("~", ""));

                                    if (responseData.has("StudentEnrollmentId")) {
                                        studentEnrollmentid = responseData.getString("StudentEnrollmentId");
                                        preferencesEditor.putString("studentEnrollmentIdKey", responseData.getString("StudentEnrollmentId"));
                                    } else {
                                        studentEnrollmentid = "";
                                    }

                                    // This refreshes "UseridKey", but the userId field is not
                                    // reassigned. Later fetches from this activity instance keep
                                    // sending the value read in initViews.
                                    if (responseData.has("UserID")) {
                                        userid = responseData.getString("UserID");
                                        preferencesEditor.putString("UseridKey", responseData.getString("UserID"));
                                    } else {
                                        userid = "";
                                    }

                                    if (responseData.has("ClassID")) {
                                        classunitsid = responseData.getString("ClassID");
                                        preferencesEditor.putString("ClassidKey", responseData.getString("ClassID"));
                                    } else {
                                        classunitsid = "";
                                    }

                                    if (responseData.has("BranchSectionID")) {
                                        branchsectionid = responseData.getString("BranchSectionID");
                                        preferencesEditor.putString("BranchSectionIDKey", responseData.getString("BranchSectionID"));
                                    } else {
                                        branchsectionid = "";
                                    }

                                    if (responseData.has("AcademicYearID")) {
                                        academicyearid = responseData.getString("AcademicYearID");
                                        preferencesEditor.putString("AcademicyearIdKey", responseData.getString("AcademicYearID"));
                                    } else {
                                        academicyearid = "";
                                    }

                                    if (responseData.has("LocationID")) {
                                        locationid = responseData.getString("LocationID");
                                        preferencesEditor.putString("LocationIDKey", responseData.getString("LocationID"));
                                    } else {
                                        locationid = "";
                                    }

                                    if (responseData.has("OrganisationID")) {
                                        organisationid = responseData.getString("OrganisationID");
                                        preferencesEditor.putString("orgnizationIdKey", responseData.getString("OrganisationID"));
                                    } else {
                                        organisationid = "";
                                    }

                                    // This is the same key as Admission_number above. The value is
                                    // passed to the database as its own argument.
                                    if (responseData.has("StudentReferencesCode")) {
                                        admissionaddmissionnumber = responseData.getString("StudentReferencesCode");

                                    } else {
                                        admissionaddmissionnumber = "";
                                    }

                                    // busincharge takes its value from the ClassTeacherName key.
                                    if (responseData.has("ClassTeacherName")) {
                                        busincharge = responseData.getString("ClassTeacherName");

                                    } else {
                                        busincharge = "";
                                    }

                                    if (responseData.has("BloodGroup")) {
                                        bloodgroup = responseData.getString("BloodGroup");
                                        preferencesEditor.putString("Blood_Group", responseData.getString("BloodGroup"));
                                    } else {
                                        bloodgroup = "";
                                    }

                                    if (responseData.has("AadhaarNumber")) {
                                        aadhaar = responseData.getString("AadhaarNumber");
                                        preferencesEditor.putString("Aadhar_Number", responseData.getString("AadhaarNumber"));
                                    } else {
                                        aadhaar = "";
                                    }

                                    if (responseData.has("FacebookURL")) {
                                        facebookurl = responseData.getString("FacebookURL");
                                    } else {
                                        facebookurl = "";
                                    }

                                    if (responseData.has("UserTypeID")) {
                                        usertypeid = responseData.getString("UserTypeID");
                                    } else {
                                        usertypeid = "";
                                    }

                                    if (responseData.has("StudentGUID")) {
                                        studentguid = responseData.getString("StudentGUID");
                                    } else {
                                        studentguid = "";
                                    }

                                    if (responseData.has("BranchGUID")) {
                                        branchguid = responseData.getString("BranchGUID");
                                    } else {
                                        branchguid = "";
                                    }

                                    // Unlike the other keys, StudentGUID and BranchGUID are always
                                    // written, as "" when the JSON lacks them, so any older cached
                                    // values are replaced.
                                    preferencesEditor.putString("StudentGUID", studentguid);
                                    preferencesEditor.putString("BranchGUID", branchguid);
                                    // commit writes synchronously, so the values are readable
                                    // before bindProfileFrom runs at the end of the loop. It runs
                                    // once per array element.
                                    preferencesEditor.commit();

                                    // All arguments are Strings, so the compiler cannot catch a
                                    // swapped position. The order must match
                                    // DatabaseHelper.insertStudentProfile's parameter list
                                    // exactly.
                                    studentDatabase.insertStudentProfile(fullname, locationname, organizationname, branchname, branchaddress,
                                            section, classname, academicyear, studentenrollmentcode, dateofbirth, gender,
                                            transportinfo, fathername, mothername, fatherphone,
                                            fatheremailid, motherphone, motheremailid, admissionnumber, studentclassgroup, parentaddress, profilepath,
                                            userid, studentEnrollmentid, academicyearid, classunitsid, branchsectionid, userName, password,
                                            organisationid, locationid, branchid, busdrivernumber, busdrivername, busincharge, admissionaddmissionnumber, aadhaar, bloodgroup,
                                            usertypeid, studentguid, branchguid);

                                }
                                // The adapter is attached only on this success path. Its page
                                // count comes from the tab strip, which is 2.
                                ProfilePagerAdapter adapter = new ProfilePagerAdapter
                                        (getSupportFragmentManager(), tabLayout.getTabCount());
                                viewPager.setAdapter(adapter);
                                // Keeps the pager on the tab already selected. For example, if tab
                                // 1 was active, page 1 is shown after the new adapter is set.
                                viewPager.setCurrentItem(tabLayout.getSelectedTabPosition());
                                // Rebinds the header from the preferences just committed, so the
                                // name, branch, class and photo reflect the fetched profile.
                                bindProfileFrom(ProfileTabsActivity.this);
                            } catch (JSONException e) {
                                // Malformed JSON gives a toast and closes the screen. By this
                                // point the stored row has already been deleted.
                                e.printStackTrace();
                                Toast.makeText(ProfileTabsActivity.this, "Something went wrong, Try again!!", Toast.LENGTH_LONG).show();
                                finish();
                            }
                        }

                    } catch (Exception exception) {
                        // Catches other failures on this path, such as those thrown by
                        // getProperty, the database calls or the pager setup. It gives a toast and
                        // closes the screen.
                        exception.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Something went wrong, Try again", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    // A response carrying an "Error" property closes the screen without reading
                    // that property.
                    Toast.makeText(getApplicationContext(), "Something went wrong, Try again", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                // A null response means the web call threw or returned nothing. Handling is left
                // entirely to ErrorHandler, and the activity stays open.
                ErrorHandler.showError(ProfileTabsActivity.this);
            }
        }


    }
}
