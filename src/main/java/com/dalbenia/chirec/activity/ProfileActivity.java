/*
 * Shows the student profiles linked to the signed-in account and, when one is chosen, copies its
 * details into shared preferences and opens the next screen. Each resume checks connectivity and
 * runs SiblingsLoadTask, which rebuilds the siblings list from the web service. A non-empty list
 * then starts LanguagesLoadTask, which sets the language menu item's visibility and, when a
 * notification type came in the launch intent, selects the matching sibling on its own. Both a row
 * tap and that automatic path go through saveSiblingPrefs. Removal requests come back from the
 * list adapter through the SiblingActionListener callback and run RemoveSiblingTask.
 */
package com.dalbenia.chirec.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import common.lib.app.helper.CloseNoListener;
import common.lib.app.helper.CloseYesListener;
import common.lib.app.helper.LanguageTypeToken;
import common.lib.app.helper.RemoveOkListener;
import app.network.WebService;
import common.lib.app.adapter.SiblingsAdapter;
import app.database.DatabaseHelper;
import common.lib.app.listener.SiblingActionListener;
import app.model.StudentProfile;
import app.util.ErrorHandler;
import app.util.LoadingDialog;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.chirec.R;

import java.util.ArrayList;

import net.soap.model.SoapResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps its state in public fields that the inner AsyncTask classes and the static accessors below
 * read. The static activity field points at the live instance from onCreate until onDestroy, and
 * the background tasks report errors through it.
 */
@SuppressLint("NewApi")
public class ProfileActivity extends AppCompatActivity implements
        AdapterView.OnItemClickListener, SiblingActionListener, View.OnClickListener {

    /**
     * Opened once in onCreate together with one long-lived editor; every batch of puts in this
     * class is written by its own commit() call on that editor.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public ListView listView;
    /**
     * Created in setupViews and shared by all three tasks: each task shows it in onPreExecute and
     * dismisses it in onPostExecute, and onPause also dismisses it.
     */
    public LoadingDialog loadingDialog;
    public DatabaseHelper dbHelper = null;
    /**
     * Set to the running instance in onCreate and set back to null in onDestroy; it is passed to
     * SiblingsAdapter and to ErrorHandler.showError.
     */
    public static Activity activity;
    public ImageView logoView;
    /**
     * Filled in onCreate from getDeviceId, so it can be null when neither device source is
     * available.
     */
    public static String deviceId;
    public ConnectivityManager connectivityManager;
    public static Typeface typeface;
    /**
     * Holds this activity and is handed to SiblingsAdapter, so list rows can send removal requests
     * back to onSiblingRemoveRequested.
     */
    public SiblingActionListener siblingActionListener;
    public String organisationName;
    public int count = 0;
    public TextView alertText, okAlertView;
    public Dialog alertDialog;
    public String registerId;
    public boolean isFirstLoad = true;
    /**
     * userId and enrollmentId come from the launch intent extras and are 0 when absent;
     * organisationId comes from preferences. enrollmentId decides which sibling LanguagesLoadTask
     * opens for a notification.
     */
    public int userId, enrollmentId, organisationId;
    /**
     * notificationType is non-null only while a notification's Type extra waits to be routed;
     * saveSiblingPrefs resets it to null once it has started the next screen.
     */
    public String locationId, deviceModel = "", deviceManufacturer = "",
            deviceInfo = "", notificationType = null;
    /**
     * Filled by SiblingsLoadTask in the order the server returns. Row positions, tap handling and
     * the notification lookup all index into this same list.
     */
    public ArrayList<StudentProfile> siblings = new ArrayList<>();
    public String branchLogo = "";
    public Dialog closeDialog = null;
    /**
     * Stays null until onCreateOptionsMenu runs. LanguagesLoadTask checks it for null before
     * changing its visibility.
     */
    public MenuItem languageMenuItem;
    public String versionName = "", packageName = "", playStoreUrl = "";
    public String placeholder = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_list);
        activity = this;
        siblingActionListener = this;
        prefs = this.getSharedPreferences("", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        typeface = Typeface.createFromAsset(getAssets(),
                "Roboto-Regular.ttf");
        // The current field value serves as the default, so a missing key leaves organisationName
        // null and organisationId 0.
        organisationName = prefs.getString("OrganisationNameKey",
                organisationName);
        organisationId = prefs.getInt("MainOrganisationId", organisationId);
        // Missing UserId or StudentEnrollmentId keys give 0.
        Bundle b = getIntent().getExtras();
        userId = b.getInt("UserId", 0);
        enrollmentId = b.getInt("StudentEnrollmentId", 0);
        // Type is kept only when the extra is present. It drives the automatic sibling selection
        // in LanguagesLoadTask and the routing in saveSiblingPrefs.
        if (getIntent().hasExtra("Type"))
            notificationType = b.getString("Type");

        deviceId = getDeviceId(this);
        // With no stored values, registerId stays null and branchLogo stays empty.
        registerId = prefs.getString("RegisterId", registerId);
        branchLogo = prefs.getString("BranchLogo", branchLogo);

        deviceModel = android.os.Build.MODEL;
        deviceManufacturer = android.os.Build.MANUFACTURER;
        // If the package lookup throws, the stack trace is printed and versionName and
        // playStoreUrl keep their empty defaults. packageName is assigned before the lookup that
        // can throw, so it is still set.
        try {
            packageName = getApplicationContext().getPackageName();
            versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
            playStoreUrl = "https://play.google.com/store/apps/details?id=" + packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Joined with commas; for example, manufacturer M and model X give Android,M,X.
        deviceInfo = "Android" + "," + deviceManufacturer + "," + deviceModel;

        setTitle("");
        setTitle(organisationName);
        // Left null when the key is missing, because the field is still null at this point.
        locationId = prefs.getString("LocationIDKey", locationId);

        // Built once with the dialog theme. The window dims what lies behind it, a touch outside
        // closes it, and its OK view is wired to onClick.
        alertDialog = new Dialog(this, R.style.Theme_Dialog);

        WindowManager.LayoutParams wlmp = alertDialog.getWindow()
                .getAttributes();
        wlmp.dimAmount = 5.0f;
        alertDialog.getWindow().setAttributes(wlmp);
        alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        alertDialog.setContentView(R.layout.dialog_alert);
        alertDialog.setCanceledOnTouchOutside(true);
        alertText = (TextView) alertDialog.findViewById(R.id.alert_text);
        okAlertView = (TextView) alertDialog
                .findViewById(R.id.ok_alert_dialog);
        // onClick tells the OK view apart by comparing references, so this field must keep the
        // same view instance that gets the listener.
        okAlertView.setOnClickListener(this);

        setupViews();
    }

    /**
     * Builds the shared loading dialog, finds the list and logo views, and prepares the exit
     * dialog that onBackPressed shows.
     */
    public final void setupViews() {
        loadingDialog = new LoadingDialog(this, R.drawable.spinner_loading_imag);
        listView = (ListView) findViewById(R.id.ltv_profiles);
        logoView = (ImageView) findViewById(R.id.app_logo);

        // Row taps go to onItemClick.
        listView.setOnItemClickListener(this);
        closeDialog = new Dialog(this);
        closeDialog.setContentView(R.layout.dialog_close_app);
        // Not cancelable, so the back key and outside touches do not close it; only the Yes and No
        // buttons can end it.
        closeDialog.setCancelable(false);


        ImageView alertBranchLogo = (ImageView) closeDialog.findViewById(R.id.alert_branch_logo);
        TextView closeText = (TextView) closeDialog.findViewById(R.id.txv_text);
        Button btnNo = (Button) closeDialog.findViewById(R.id.btn_no);
        Button btnYes = (Button) closeDialog.findViewById(R.id.btn_yes);

        btnNo.setOnClickListener(new CloseNoListener(this));

        btnYes.setOnClickListener(new CloseYesListener(this));

    }

    /**
     * Prefers the secure Android ID and falls back to the build serial, marking each source with
     * its own two-character prefix. It returns null when both are null. For example, an Android ID
     * of abc gives 02abc.
     */
    public static String getDeviceId(Context context) {
        String id = null;
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String serialNumber = null;
        // Build.SERIAL is read only on API levels above FROYO; on older levels serialNumber stays
        // null.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            serialNumber = Build.SERIAL;
        }
        if (androidId != null)
            id = "02" + androidId;
        else if (serialNumber != null)
            id = "03" + serialNumber;
        return id;
    }

    @Override
    public void onClick(View v) {
        if (v == okAlertView) {
            if ((alertDialog != null) && alertDialog.isShowing()) {

                // Dismissed before finish() so the dialog window is not left attached to a
                // finishing activity.
                alertDialog.dismiss();
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("From", "FromSplash");
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the add-account and change-language actions. The language item is kept so
        // LanguagesLoadTask can toggle it later.
        getMenuInflater().inflate(R.menu.add_account, menu);
        languageMenuItem = menu.findItem(R.id.change_language);
        // The menu item starts visible. LanguagesLoadTask may hide it once it knows how many
        // languages are available.
        languageMenuItem.setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Clearing the static reference keeps it from pointing at a destroyed activity.
        activity = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent in = null;
        if (id == R.id.action_addaccount) {

            in = new Intent(getApplicationContext(), AddSiblingsActivity.class);
            startActivity(in);
        } else if (id == R.id.change_language) {

            in = new Intent(getApplicationContext(), ChangeLanguageActivity.class);
            startActivity(in);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing user name key is logged as an empty string.
        String user_key = prefs.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", user_key);

        FirebaseAnalytics.getInstance(this).logEvent(
                "PAGE_SIBLING_LIST", bundle);
        loadSiblings();

    }

    /**
     * Starts SiblingsLoadTask only when an active network exists, is available and is connected.
     * Otherwise a long toast is shown, no request is made, and the current list stays as it is.
     */
    public final void loadSiblings() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected()) {

            new SiblingsLoadTask().execute();
        } else {
            Toast.makeText(getApplicationContext(),
                    "Check your Network Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses the same three-part network check as loadSiblings, but keeps the manager in the field
     * and shows a short toast when offline. In this class it runs after a non-empty sibling list
     * has loaded.
     */
    public final void loadLanguages() {
        connectivityManager = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected()) {

            LanguagesLoadTask loadTask = new LanguagesLoadTask();
            loadTask.execute();
        } else {

            Toast.makeText(getApplicationContext(),
                    "Check your Network Connection", Toast.LENGTH_SHORT)
                    .show();

        }
    }

    @Override
    public void onPause() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
        StudentProfile studentProfile = siblings.get(index);
        saveSiblingPrefs(studentProfile);
    }

    /**
     * Copies every field of the chosen profile into preferences and then opens the next screen.
     * Some values are written twice under different keys, so both keys always hold the same value.
     */
    public final void saveSiblingPrefs(StudentProfile studentProfile) {
        prefsEditor.putString("Name", studentProfile.getFullName());
        prefsEditor.putString("LocationNameKey", studentProfile.getLocationName());
        prefsEditor.putString("LocationIDKey", studentProfile.getLocationId());
        prefsEditor.putString("OrganisationNameKey", studentProfile.getOrganisationName());
        prefsEditor.putString("orgnizationIdKey", studentProfile.getOrganisationId());
        prefsEditor.putString("branchnameKey", studentProfile.getBranchName());
        prefsEditor.putString("BranchIdKey", studentProfile.getBranchId());
        prefsEditor.putString("BranchAddressKey", studentProfile.getBranchAddress());
        prefsEditor.putString("SectionNameKey", studentProfile.getSection());
        prefsEditor.putString("Class", studentProfile.getClassName());
        prefsEditor.putString("AcademicYearKey", studentProfile.getAcademicYear());
        prefsEditor.putString("EnrollmentCode", studentProfile.getEnrollmentCode());
        prefsEditor.putString("StudentReferencesCode", studentProfile.getStudentReferencesCode());
        prefsEditor.putString("ClassGroupNameKey", studentProfile.getClassGroupName());
        prefsEditor.putString("ProfilePicPath",
                studentProfile.getProfilePic());
        prefsEditor.putString("AcademicyearIdKey", studentProfile.getAcademicYearId());
        prefsEditor.putString("ClassidKey", studentProfile.getClassId());
        prefsEditor.putString("BranchSectionIDKey", studentProfile.getBranchSectionId());
        prefsEditor.putString("studentEnrollmentIdKey",
                studentProfile.getStudentEnrollmentId());
        prefsEditor.putString("UseridKey", studentProfile.getUserId());
        prefsEditor.putString("ClassTeacherNameKey",
                studentProfile.getClassTeacherName());
        prefsEditor.putString("UserTypeIdKey",
                studentProfile.getUserTypeId());
        prefsEditor.putString("CourseIDKey", studentProfile.getCourseId());
        prefsEditor.putString("CourseTypeIDKey", studentProfile.getCourseTypeId());
        prefsEditor.putString("CourseYearIDKey", studentProfile.getCourseYearId());
        prefsEditor.putString("StudentGUID", studentProfile.getStudentGuid());
        prefsEditor.putString("BranchGUID", studentProfile.getBranchGuid());
        prefsEditor.putString("DobKey", studentProfile.getDateOfBirth());
        prefsEditor.putString("GenderKey", studentProfile.getGender());
        prefsEditor.putString("MotherNameKey", studentProfile.getMotherName());
        prefsEditor.putString("FatherPhoneKey", studentProfile.getFatherPhone());
        prefsEditor.putString("MotherPhoneKey", studentProfile.getMotherPhone());
        prefsEditor.putString("FatherEmailKey", studentProfile.getFatherEmail());
        prefsEditor.putString("MotherEmailKey", studentProfile.getMotherEmail());
        prefsEditor.putString("AddressKey", studentProfile.getAddress());
        prefsEditor.putString("BloodGroupKey", studentProfile.getBloodGroup());
        prefsEditor.putString("AadharNoKey", studentProfile.getAadhaarNumber());
        // The only boolean written here; the routing below reads the same flag.
        prefsEditor.putBoolean("IsAllMenusKey", studentProfile.isAllMenus());
        prefsEditor.putString("OrgGUID", studentProfile.getOrgGuid());
        prefsEditor.putString("FacebookURL", studentProfile.getFacebookUrl());
        prefsEditor.putString("LikedInURL", studentProfile.getLikedInUrl());
        prefsEditor.putString("InstagramURL", studentProfile.getInstagramUrl());
        prefsEditor.putString("tumblrUrl", studentProfile.getTumblrUrl());
        prefsEditor.putString("TwitterURL", studentProfile.getTwitterUrl());
        prefsEditor.putString("YouTubeURL", studentProfile.getYouTubeUrl());
        prefsEditor.putString("BranchWebsiteUrl", studentProfile.getBranchWebsiteUrl());
        // Second copies start here: address, parent names, phones, emails, branch name, admission
        // number, Aadhaar number, birth date, class group and blood group repeat values already
        // stored above.
        prefsEditor.putString("Parent_address", studentProfile.getAddress());
        prefsEditor.putString("Father_name", studentProfile.getFatherName());
        prefsEditor.putString("Mother_name", studentProfile.getMotherName());
        prefsEditor.putString("Father_phone", studentProfile.getFatherPhone());
        prefsEditor.putString("Mother_phone", studentProfile.getMotherPhone());
        prefsEditor.putString("Branch_name", studentProfile.getBranchName());
        prefsEditor.putString("Father_email_id", studentProfile.getFatherEmail());
        prefsEditor.putString("Mother_email_id", studentProfile.getMotherEmail());
        prefsEditor.putString("Admission_number", studentProfile.getStudentReferencesCode());
        prefsEditor.putString("Aadhar_Number", studentProfile.getAadhaarNumber());
        prefsEditor.putString("Date_of_birth", studentProfile.getDateOfBirth());
        prefsEditor.putString("Class_group", studentProfile.getClassGroupName());
        prefsEditor.putString("Blood_Group", studentProfile.getBloodGroup());
        // commit() writes synchronously, so every value is stored before the next activity is
        // started below.
        prefsEditor.commit();

        Intent i = null;
        // isAllMenus picks the target. When it is false, FeeActivity always opens, even with a
        // notification pending; when it is true, NavigationActivity or a screen for the
        // notification type opens.
        if (studentProfile.isAllMenus()) {
            // Opened from a notification: go straight to the screen for its type
            if (notificationType != null
                    && notificationType.trim().length() > 0) {
                // Each type is compared without regard to case against a singular and a plural
                // spelling; for example, Announcement or announcements both open
                // NavigationActivity with ToActivity set to announcements.
                if (notificationType.equalsIgnoreCase("Announcement")
                        || notificationType.equalsIgnoreCase("Announcements")) {
                    i = new Intent(getApplicationContext(),
                            NavigationActivity.class);
                    i.putExtra("ToActivity", "announcements");
                    i.putExtra("MenuTitle", "");
                } else if (notificationType.equalsIgnoreCase("Diary")
                        || notificationType.equalsIgnoreCase("Class Diary")) {
                    i = new Intent(getApplicationContext(),
                            NavigationActivity.class);
                    i.putExtra("ToActivity", "classdiary");
                    i.putExtra("MenuTitle", "");
                } else if (notificationType.equalsIgnoreCase("Event")
                        || notificationType.equalsIgnoreCase("Events")) {
                    i = new Intent(getApplicationContext(),
                            NavigationActivity.class);
                    i.putExtra("ToActivity", "gallery");
                    i.putExtra("MenuTitle", "");

                } else if (notificationType.equalsIgnoreCase("Message")
                        || notificationType.equalsIgnoreCase("Messages")) {
                    i = new Intent(getApplicationContext(),
                            NavigationActivity.class);
                    i.putExtra("ToActivity", "messages");
                    i.putExtra("MenuTitle", "");
                } else if (notificationType
                        .equalsIgnoreCase("Assignments")
                        || notificationType
                        .equalsIgnoreCase("Assignment")) {
                    i = new Intent(getApplicationContext(),
                            NavigationActivity.class);
                    i.putExtra("ToActivity", "assignments");
                    i.putExtra("MenuTitle", "");
                } else if (notificationType
                        .equalsIgnoreCase("health")) {
                    i = new Intent(getApplicationContext(),
                            NavigationActivity.class);
                    i.putExtra("ToActivity", "health");
                } else if (notificationType
                        .contains("Online Classes")) {
                    i = new Intent(getApplicationContext(),
                            NavigationActivity.class);
                    i.putExtra("ToActivity", "zoom_online_classes");
                } else if (notificationType
                        .equalsIgnoreCase("Transport")) {
                    // Transport goes to its own activity and adds no extras.
                    i = new Intent(getApplicationContext(),
                            TransportNotificationsActivity.class);
                } else if (notificationType
                        .equalsIgnoreCase("StudentConversationAlert")) {
                    i = new Intent(getApplicationContext(),
                            NavigationActivity.class);
                    i.putExtra("ToActivity", "conversations");
                } else if (notificationType
                        .equalsIgnoreCase("General")) {
                    // General and attendance types both open NotificationsActivity; only the
                    // attendance case adds the attendance extra set to 1.
                    i = new Intent(getApplicationContext(),
                            NotificationsActivity.class);
                } else if (notificationType
                        .equalsIgnoreCase("Student Attendance") ||
                        notificationType.equalsIgnoreCase("Attendance")) {
                    i = new Intent(getApplicationContext(),
                            NotificationsActivity.class);
                    i.putExtra("attendance", 1);
                } else {
                    // A type that matches none of the checks opens NavigationActivity with no
                    // ToActivity extra.
                    i = new Intent(this, NavigationActivity.class);
                }

                // addFlags keeps FLAG_ACTIVITY_CLEAR_TOP beside FLAG_ACTIVITY_REORDER_TO_FRONT.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
                // Cleared before returning so a later reload cannot route the same notification
                // again. The return skips the shared start code below, which would otherwise start
                // a second activity.
                notificationType = null;
                return;
            } else {
                // A blank or whitespace-only type counts as no notification and opens the default
                // navigation screen.
                i = new Intent(this, NavigationActivity.class);
            }
        } else {
            i = new Intent(this, FeeActivity.class);
        }
        // A blank type, or a profile without all menus, ends the notification's routing too.
        notificationType = null;
        // The same flag pair as the notification branch: setFlags first replaces any earlier
        // flags, then addFlags adds to them.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
    }


    /**
     * Fetches the sibling accounts of the main enrollment and, back on the UI thread, rebuilds
     * siblings from the returned JSON array and binds a new adapter to the list. The result field
     * carries the response from doInBackground to onPostExecute, which AsyncTask runs after the
     * background work ends.
     */
    public class SiblingsLoadTask extends AsyncTask<String, String, String> {

        public SoapResult result;

        @Override
        public String doInBackground(String... strings) {
            try {
                // The main enrollment id comes from preferences (0 when absent), not from the
                // launch extras. It is sent with the userId taken from the launch intent.
                int studentEnrollmentId = prefs.getInt("MainStudentEnrollmentId", 0);
                result = WebService
                        .getSiblingAccounts(getApplicationContext(), studentEnrollmentId, getUserId(ProfileActivity.this));


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            // Checked for null and for showing, because onPause may already have dismissed it.
            if (getLoadingDialog(ProfileActivity.this) != null && getLoadingDialog(ProfileActivity.this).isShowing()) {
                getLoadingDialog(ProfileActivity.this).dismiss();
            }
            // A null result means the request threw in the background, and the error is shown.
            if (result != null) {
                try {
                    // The named response property must be present; its text is parsed as a JSON
                    // array of profile objects.
                    if (result.getProperty("Get_Student_SiblingAccountsResult") != null) {
                        String jsonEncode = result.getProperty(
                                "Get_Student_SiblingAccountsResult").toString();
                        try {
                            JSONArray jsonArray = new JSONArray(jsonEncode);
                            String fullName, locationName, organisationName, branchName, branchAddress, section, className,
                                    academicYear, enrollmentCode, dateOfBirth, gender, fatherName, motherName, fatherPhone, motherPhone,
                                    fatherEmail, motherEmail, referencesCode, classGroupName, address, photoUpload, profilePic,
                                    branchId, studentEnrollmentId, userId, classId, branchSectionId, academicYearId, locationId, organisationId, classTeacherName,
                                    bloodGroup, aadhaarNumber, userTypeId, courseId, courseTypeId, courseYearId, studentGuid, branchGuid, orgGuid,
                                    facebookUrl, likedInUrl, instagramUrl, tumblrUrl, twitterUrl, youTubeUrl, branchWebsiteUrl;

                            boolean isFeeDue;
                            StudentProfile siblingsProfile;
                            // Cleared before refilling because every onResume reloads, and
                            // appending would duplicate rows.
                            siblings.clear();
                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(index);
                                // Every key is optional: a missing string key becomes an empty
                                // string, and a missing IsFeeDue becomes false.
                                fullName = jsonObject.has("FullName") ?
                                        jsonObject.getString("FullName") : "";
                                locationName = jsonObject.has("LocationName") ?
                                        jsonObject.getString("LocationName") : "";
                                organisationName = jsonObject.has("OrganisationName") ?
                                        jsonObject.getString("OrganisationName") : "";
                                branchName = jsonObject.has("BranchName") ?
                                        jsonObject.getString("BranchName") : "";
                                branchAddress = jsonObject.has("BranchAddress") ?
                                        jsonObject.getString("BranchAddress") : "";
                                section = jsonObject.has("Section") ?
                                        jsonObject.getString("Section") : "";
                                className = jsonObject.has("ClassName") ?
                                        jsonObject.getString("ClassName") : "";
                                academicYear = jsonObject.has("AcademicYear") ?
                                        jsonObject.getString("AcademicYear") : "";
                                enrollmentCode = jsonObject.has("StudentEnrollmentCode") ?
                                        jsonObject.getString("StudentEnrollmentCode") : "";
                                dateOfBirth = jsonObject.has("DateOfBirth") ?
                                        jsonObject.getString("DateOfBirth") : "";
                                gender = jsonObject.has("Gender") ?
                                        jsonObject.getString("Gender") : "";
                                fatherName = jsonObject.has("FatherName") ?
                                        jsonObject.getString("FatherName") : "";
                                motherName = jsonObject.has("MotherName") ?
                                        jsonObject.getString("MotherName") : "";
                                fatherPhone = jsonObject.has("FatherPhone") ?
                                        jsonObject.getString("FatherPhone") : "";
                                fatherEmail = jsonObject.has("FatherEmailID") ?
                                        jsonObject.getString("FatherEmailID") : "";
                                motherPhone = jsonObject.has("MotherPhone") ?
                                        jsonObject.getString("MotherPhone") : "";
                                motherEmail = jsonObject.has("MotherEmailID") ?
                                        jsonObject.getString("MotherEmailID") : "";
                                referencesCode = jsonObject.has("StudentReferencesCode") ?
                                        jsonObject.getString("StudentReferencesCode") : "";
                                classGroupName = jsonObject.has("ClassGroupName") ?
                                        jsonObject.getString("ClassGroupName") : "";
                                address = jsonObject.has("Address") ?
                                        jsonObject.getString("Address") : "";
                                photoUpload = jsonObject.has("PhotoUpload") ?
                                        jsonObject.getString("PhotoUpload") : "";
                                branchId = jsonObject.has("BranchID") ?
                                        jsonObject.getString("BranchID") : "";
                                // Removes every tilde, then turns each backslash into two forward
                                // slashes; for example, ~\photos\p1.jpg becomes //photos//p1.jpg.
                                profilePic = photoUpload.replace("~", "");
                                profilePic = profilePic.replace("\\", "//");
                                studentEnrollmentId = jsonObject.has("StudentEnrollmentId") ?
                                        jsonObject.getString("StudentEnrollmentId") : "";
                                userId = jsonObject.has("UserID") ?
                                        jsonObject.getString("UserID") : "";
                                classId = jsonObject.has("ClassID") ?
                                        jsonObject.getString("ClassID") : "";
                                branchSectionId = jsonObject.has("BranchSectionID") ?
                                        jsonObject.getString("BranchSectionID") : "";
                                academicYearId = jsonObject.has("AcademicYearID") ?
                                        jsonObject.getString("AcademicYearID") : "";
                                locationId = jsonObject.has("LocationID") ?
                                        jsonObject.getString("LocationID") : "";
                                organisationId = jsonObject.has("OrganisationID") ?
                                        jsonObject.getString("OrganisationID") : "";
                                classTeacherName = jsonObject.has("ClassTeacherName") ?
                                        jsonObject.getString("ClassTeacherName") : "";
                                bloodGroup = jsonObject.has("BloodGroup") ?
                                        jsonObject.getString("BloodGroup") : "";
                                aadhaarNumber = jsonObject.has("AadhaarNumber") ?
                                        jsonObject.getString("AadhaarNumber") : "";
                                userTypeId = jsonObject.has("UserTypeID") ?
                                        jsonObject.getString("UserTypeID") : "";
                                courseId = jsonObject.has("CourseID") ?
                                        jsonObject.getString("CourseID") : "";
                                courseTypeId = jsonObject.has("CourseTypeID") ?
                                        jsonObject.getString("CourseTypeID") : "";
                                courseYearId = jsonObject.has("CourseYearID") ?
                                        jsonObject.getString("CourseYearID") : "";
                                // getBoolean throws when the value is not a boolean, which sends
                                // control to the catch below.
                                isFeeDue = jsonObject.has("IsFeeDue") ?
                                        jsonObject.getBoolean("IsFeeDue") : false;
                                studentGuid = jsonObject.has("StudentGUID") ?
                                        jsonObject.getString("StudentGUID") : "";
                                branchGuid = jsonObject.has("BranchGUID") ?
                                        jsonObject.getString("BranchGUID") : "";
                                orgGuid = jsonObject.has("OrgGUID") ?
                                        jsonObject.getString("OrgGUID") : "";
                                facebookUrl = jsonObject.has("FacebookURL") ?
                                        jsonObject.getString("FacebookURL") : "";
                                likedInUrl = jsonObject.has("LikedInURL") ?
                                        jsonObject.getString("LikedInURL") : "";
                                instagramUrl = jsonObject.has("InstagramURL") ?
                                        jsonObject.getString("InstagramURL") : "";
                                tumblrUrl = jsonObject.has("tumblrUrl") ?
                                        jsonObject.getString("tumblrUrl") : "";
                                twitterUrl = jsonObject.has("TwitterURL") ?
                                        jsonObject.getString("TwitterURL") : "";
                                youTubeUrl = jsonObject.has("YouTubeURL") ?
                                        jsonObject.getString("YouTubeURL") : "";
                                branchWebsiteUrl = jsonObject.has("BranchWebsiteURL") ?
                                        jsonObject.getString("BranchWebsiteURL") : "";
                                // A new profile object for each array element; each copies the
                                // values just read, with photoUpload replaced by the cleaned
                                // profilePic.
                                siblingsProfile = new StudentProfile();
                                siblingsProfile.setFullName(fullName);
                                siblingsProfile.setLocationName(locationName);
                                siblingsProfile.setLocationId(locationId);
                                siblingsProfile.setOrganisationName(organisationName);
                                siblingsProfile.setOrganisationId(organisationId);
                                siblingsProfile.setBranchName(branchName);
                                siblingsProfile.setBranchId(branchId);
                                siblingsProfile.setBranchAddress(branchAddress);
                                siblingsProfile.setSection(section);
                                siblingsProfile.setClassName(className);
                                siblingsProfile.setAcademicYear(academicYear);
                                siblingsProfile.setEnrollmentCode(enrollmentCode);
                                siblingsProfile.setDateOfBirth(dateOfBirth);
                                siblingsProfile.setGender(gender);
                                siblingsProfile.setFatherName(fatherName);
                                siblingsProfile.setMotherName(motherName);
                                siblingsProfile.setFatherPhone(fatherPhone);
                                siblingsProfile.setMotherPhone(motherPhone);
                                siblingsProfile.setFatherEmail(fatherEmail);
                                siblingsProfile.setMotherEmail(motherEmail);
                                siblingsProfile.setStudentReferencesCode(referencesCode);
                                siblingsProfile.setClassGroupName(classGroupName);
                                siblingsProfile.setAddress(address);
                                siblingsProfile.setProfilePic(profilePic);
                                siblingsProfile.setAcademicYearId(academicYearId);
                                siblingsProfile.setClassId(classId);
                                siblingsProfile.setBranchSectionId(branchSectionId);
                                siblingsProfile.setStudentEnrollmentId(studentEnrollmentId);
                                siblingsProfile.setUserId(userId);
                                siblingsProfile.setClassTeacherName(classTeacherName);
                                siblingsProfile.setBloodGroup(bloodGroup);
                                siblingsProfile.setAadhaarNumber(aadhaarNumber);
                                siblingsProfile.setUserTypeId(userTypeId);
                                siblingsProfile.setCourseId(courseId);
                                siblingsProfile.setCourseTypeId(courseTypeId);
                                siblingsProfile.setCourseYearId(courseYearId);
                                siblingsProfile.setFeeDue(isFeeDue);
                                siblingsProfile.setStudentGuid(studentGuid);
                                siblingsProfile.setBranchGuid(branchGuid);
                                siblingsProfile.setOrgGuid(orgGuid);
                                siblingsProfile.setFacebookUrl(facebookUrl);
                                siblingsProfile.setLikedInUrl(likedInUrl);
                                siblingsProfile.setInstagramUrl(instagramUrl);
                                siblingsProfile.setTumblrUrl(tumblrUrl);
                                siblingsProfile.setTwitterUrl(twitterUrl);
                                siblingsProfile.setYouTubeUrl(youTubeUrl);
                                siblingsProfile.setBranchWebsiteUrl(branchWebsiteUrl);
                                siblings.add(siblingsProfile);
                            }
                            // With an empty array nothing is bound, SiblingCount keeps its old
                            // value and LanguagesLoadTask is not started, so a pending
                            // notification is not routed.
                            if (siblings != null && siblings.size() > 0) {
                                SiblingsAdapter adapter = new SiblingsAdapter(
                                        getApplicationContext(), activity, siblings,
                                        getCallback(ProfileActivity.this), getEnrollmentId(ProfileActivity.this));
                                listView.setAdapter(adapter);
                                prefsEditor.putInt("SiblingCount", siblings.size());
                                prefsEditor.commit();
                                // Language loading is chained here so that siblings is already
                                // filled when LanguagesLoadTask looks up the notification's
                                // sibling.
                                loadLanguages();
                            }
                        } catch (Exception e) {
                            // A malformed array or a value of the wrong type lands here. By then
                            // siblings may have been cleared and only partly refilled.
                            e.printStackTrace();

                            ErrorHandler.showError(activity);
                        }

                    } else {
                        ErrorHandler.showError(activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorHandler.showError(activity);
                }
            } else {
                ErrorHandler.showError(activity);
            }
        }

        @Override
        public void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the spinner shows for the whole
            // request.
            getLoadingDialog(ProfileActivity.this).show();
        }
    }

    @Override
    public void onSiblingRemoveRequested(int studentEnrollmentId) {
        removeSibling(studentEnrollmentId);

    }

    /**
     * Uses the same network check as loadSiblings; when offline it shows a long toast and sends no
     * request.
     */
    public final void removeSibling(int studentEnrollmentId) {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected()) {

            RemoveSiblingTask siblingTask = new RemoveSiblingTask(studentEnrollmentId);
            siblingTask.execute();
        } else {
            Toast.makeText(getApplicationContext(),
                    "Check your Network Connection", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Asks the web service to unlink siblingEnrollmentId from the main enrollment stored in
     * preferences. It then shows the server's reply text in a dialog that only its OK button can
     * close.
     */
    public class RemoveSiblingTask extends AsyncTask<String, String, String> {
        public int siblingEnrollmentId;
        public SoapResult result;

        public RemoveSiblingTask(int studentEnrollmentId) {
            this.siblingEnrollmentId = studentEnrollmentId;
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                // The main enrollment again comes from preferences, with 0 when absent.
                int studentEnrollmentId = prefs.getInt("MainStudentEnrollmentId", 0);
                result = WebService
                        .removeSiblingAccount(getApplicationContext(), studentEnrollmentId, siblingEnrollmentId);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            // Checked for null and for showing, because onPause may already have dismissed it.
            if (getLoadingDialog(ProfileActivity.this) != null && getLoadingDialog(ProfileActivity.this).isShowing()) {
                getLoadingDialog(ProfileActivity.this).dismiss();
            }
            if (result != null) {
                try {
                    // When the property is missing, only the error is shown and the list stays as
                    // it is.
                    if (result.getProperty("Remove_Student_SiblingAccountResult") != null) {
                        String resultString = result.getProperty(
                                "Remove_Student_SiblingAccountResult").toString();
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                                ProfileActivity.this);
                        // The server's text is shown word for word, whether it reports success or
                        // refusal.
                        alertDialog.setMessage(resultString);
                        // The OK listener receives this activity, so the follow-up after dismissal
                        // is handled there.
                        alertDialog.setPositiveButton("OK", new RemoveOkListener(ProfileActivity.this));
                        alertDialog.setCancelable(false);
                        alertDialog.create().show();


                    } else {
                        ErrorHandler.showError(activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorHandler.showError(activity);
                }
            } else {
                ErrorHandler.showError(activity);
            }
        }

        @Override
        public void onPreExecute() {
            getLoadingDialog(ProfileActivity.this).show();
        }
    }


    /**
     * Static accessors that read the passed instance's field, or call its method, at the moment of
     * the call, so the tasks always see current values.
     */
    public static LoadingDialog getLoadingDialog(ProfileActivity profileActivity) {
        return profileActivity.loadingDialog;
    }

    public static int getUserId(ProfileActivity profileActivity) {
        return profileActivity.userId;
    }

    public static SiblingActionListener getCallback(ProfileActivity profileActivity) {
        return profileActivity.siblingActionListener;
    }

    public static int getEnrollmentId(ProfileActivity profileActivity) {
        return profileActivity.enrollmentId;
    }

    /**
     * Runs the whole load chain again: siblings first, then languages.
     */
    public static void loadSiblingsStatic(ProfileActivity profileActivity) {
        profileActivity.loadSiblings();
    }

    public static int getOrganisationId(ProfileActivity profileActivity) {
        return profileActivity.organisationId;
    }

    public static MenuItem getLanguageMenuItem(ProfileActivity profileActivity) {
        return profileActivity.languageMenuItem;
    }

    public static void loadLanguagesStatic(ProfileActivity profileActivity) {
        profileActivity.loadLanguages();
    }

    /**
     * Takes the same path as a row tap, including the routing and the reset of notificationType.
     */
    public static void saveSiblingStatic(ProfileActivity activity, StudentProfile studentProfile) {
        activity.saveSiblingPrefs(studentProfile);
    }

    /**
     * Fetches the organisation's languages for the main enrollment and shows the change-language
     * item only when more than one comes back. It then finishes the routing of any pending
     * notification.
     */
    public class LanguagesLoadTask extends AsyncTask<String, String, String> {
        public SoapResult result;
        public int studentEnrollmentId = 0;

        @Override
        public String doInBackground(String... params) {
            try {

                // Overwrites the field's 0 default with the stored main enrollment id, which is
                // itself 0 when absent.
                studentEnrollmentId = prefs.getInt("MainStudentEnrollmentId", 0);

                result = WebService.getLanguages(getApplicationContext(), getOrganisationId(ProfileActivity.this), studentEnrollmentId);


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            if (getLoadingDialog(ProfileActivity.this) != null && getLoadingDialog(ProfileActivity.this).isShowing()) {
                getLoadingDialog(ProfileActivity.this).dismiss();
            }
            if (result != null) {
                try {
                    if (result.getProperty("Get_LanguagesResult") != null) {
                        String resultString = result.getProperty("Get_LanguagesResult").toString();
                        ArrayList languages = new ArrayList<>();
                        try {
                            // Gson parses the text into the list type that LanguageTypeToken
                            // supplies. One language hides the menu item, two or more show it, and
                            // a JSON null gives a null list, which also hides it.
                            languages = new Gson().fromJson(resultString, new LanguageTypeToken(this).getType());
                            if (getLanguageMenuItem(ProfileActivity.this) != null) {
                                if (languages != null && languages.size() > 1) {
                                    getLanguageMenuItem(ProfileActivity.this).setVisible(true);
                                } else {
                                    getLanguageMenuItem(ProfileActivity.this).setVisible(false);
                                }
                            }
                            // Only a pending notification triggers automatic selection.
                            // saveSiblingPrefs then resets notificationType, so later resumes just
                            // show the list.
                            if (notificationType != null) {

                                // The loop keeps the last sibling whose enrollment id equals the
                                // launch enrollmentId as text, ignoring case; with no match, index
                                // stays 0 and the first sibling is chosen. For example,
                                // enrollmentId 57 matches a sibling whose StudentEnrollmentId is
                                // "57".
                                int index = 0;
                                for (int i = 0; i < siblings.size(); i++) {
                                    if (siblings.get(i).getStudentEnrollmentId()
                                            .equalsIgnoreCase(String.valueOf(getEnrollmentId(ProfileActivity.this)))) {
                                        index = i;
                                    }
                                }
                                StudentProfile studentProfile = siblings.get(index);
                                saveSiblingStatic(ProfileActivity.this, studentProfile);
                            }
                        } catch (Exception e) {
                            // A parse failure or an error while selecting the sibling ends here,
                            // so the menu item and the routing may be left as they were.
                            e.printStackTrace();
                            ErrorHandler.showError(activity);
                        }

                    } else {
                        ErrorHandler.showError(activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorHandler.showError(activity);
                }
            } else {
                // Like the sibling and remove tasks, this task shows an error when no response
                // came back at all.
                ErrorHandler.showError(activity);
            }
        }

        @Override
        public void onPreExecute() {
            // Shows the shared spinner, which may already be showing from the sibling load that
            // started this task.
            getLoadingDialog(ProfileActivity.this).show();
        }
    }

    /**
     * Shows the exit dialog and does nothing while it is already showing or not yet built.
     */
    public final void showCloseDialog() {
        if (closeDialog != null) {
            if (!closeDialog.isShowing()) {
                closeDialog.show();

            }
        }
    }

    @Override
    public void onBackPressed() {
        showCloseDialog();
    }

}
