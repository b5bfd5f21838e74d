/*
 * Shows a student's course packs and lets them subscribe to one. onActivityCreated loads the
 * enrollment, user, year, organization and branch ids from shared preferences and binds the list
 * views. onResume then logs a page event and, when online, runs CourseLoadTask. That task fetches
 * the student's learning details over SOAP, keeps the master class id and database name from the
 * first record, and calls fetchCourseList to enqueue the request for packs. Picking a pack arrives
 * through onCoursePackSelected, which calls subscribeCourse.
 */
package app.assignments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.api.ApiClient;
import app.api.ApiService;
import app.callback.CourseCallback;
import app.model.CoursepackLicense;
import app.util.ErrorHandler;
import app.util.LoadingDialog;
import app.network.WebService;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.chirec.activity.R;

import net.soap.model.SoapResult;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoursePacksFragment extends Fragment implements CourseCallback {

    public Context context ;
    public Activity activity ;
    public CourseCallback callback;
    public LoadingDialog progressDialog;
    public ListView packsList ;
    public SharedPreferences prefs;
    public TextView alertText;
    /**
     * These are strings because they come straight from shared preferences, and each defaults to
     * "0". Every request parses them with Integer.parseInt, so a non-numeric stored value raises
     * NumberFormatException.
     */
    public String enrollmentId = "0", userId ="0", academicYearId = "0", orgId = "0", branchId = "0" ;
    /**
     * Filled in by CourseLoadTask from the first student-details record; it stays 0 until then, or
     * if that array is empty.
     */
    public int masterClassId;
    public String dbName = "";
    public String enrollmentCode = "";


    public CoursePacksFragment() {
        // Required empty public constructor
    }


    /**
     * Enqueues the subscription and returns at once; SubscribeCallback handles the outcome. The
     * dialog is shown only if it exists and isn't already up, so repeated calls don't show it
     * twice.
     */
    public final void subscribeCourse(int pack_Id, int courseId, double price) {

        String email = this.getEnrollmentEmail();
        if (email != null && email.length() > 0) {


            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }


            ApiService apiService = ApiClient.getClient().create(ApiService.class);
            // The price is sent as text through String.valueOf, so 100.0 plus 18.0 GST goes out as
            // "118.0".
            apiService.subscribeCoursePack(Integer.parseInt(this.enrollmentId),
                    Integer.parseInt(this.academicYearId),
                    courseId,
                    Integer.parseInt(this.branchId),
                    Integer.parseInt(this.orgId),
                    pack_Id,
                    this.dbName,
                    String.valueOf(price),
                    email).enqueue(new SubscribeCallback(this));

        } else {

            Toast.makeText(context, "Please add email id", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void onCoursePackSelected(CoursepackLicense course) {
        // Charges the pack amount plus its GST, not the bare amount.
        if (ErrorHandler.isNetworkAvailable(this.context)) {
            subscribeCourse(course.getCoursepackId(), course.getMasterClassId(),
                    course.getAmount() + course.getGst());
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs masterClassId and dbName, which CourseLoadTask sets before it calls this method from
     * onPostExecute. The result goes to CourseListCallback.
     */
    public final void fetchCourseList()
    {

        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        apiService.getCoursePacks(masterClassId,
                Integer.parseInt(enrollmentId),
                dbName).enqueue(new CourseListCallback(this));

    }

    public final String getEnrollmentEmail() {

        return this.enrollmentCode + "@school.example";
    }


    /**
     * Only the SOAP call runs on a worker thread. Parsing and the follow-up fetch happen in
     * onPostExecute on the main thread, where views and toasts may be touched.
     */
    public class CourseLoadTask extends AsyncTask<String, String, String> {

        public SoapResult result ;

        @Override
        public void onPreExecute() {
            // Relies on progressDialog being created in onActivityCreated, which runs before
            // onResume starts this task.
            if (! progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        public String doInBackground(String... params) {
            try {
                result = WebService.getStudentDetailsLearning(context, Integer.parseInt(userId),
                        Integer.parseInt(academicYearId));
            } catch (Exception ex) {
                // A failed call leaves result null, and onPostExecute then reports it through
                // ErrorHandler.showError.
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String list) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result != null) {
                try {
                    if (result.getProperty("GetStudentDetails_LearningResult") != null) {
                        final String studentDetailsJSON = result.getProperty("GetStudentDetails_LearningResult").toString();
                        JSONArray array = new JSONArray(studentDetailsJSON);
                        // With an empty array the previous masterClassId and dbName are kept, and
                        // the list is still fetched.
                        if (array.length() > 0) {
                            JSONObject classInfo = array.getJSONObject(0);
                            masterClassId = classInfo.getInt("MasterClassID");
                            dbName = classInfo.getString("DBName");
                        }
                        if (ErrorHandler.isNetworkAvailable(context)) {
                            fetchCourseList() ;
                        }
                        else {
                            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        ErrorHandler.showError(activity);
                    }
                } catch (Exception e) {
                    ErrorHandler.showError(activity);
                    e.printStackTrace();
                }
            } else {
                ErrorHandler.showError(activity);
            }
        }
    }

    /**
     * Uses getView, so it must run after onCreateView has returned the layout. Both views start
     * hidden, and the list has no divider.
     */
    public final void bindViews() {
        packsList = getView().findViewById(R.id.lst_course_packs);
        alertText = getView().findViewById(R.id.alert_message_text);
        packsList.setDividerHeight(0);
        packsList.setVisibility(View.GONE);
        alertText.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // The application context outlives this fragment; it is used for preferences, toasts and
        // network checks.
        context = activity.getApplicationContext();
        callback = this;

        progressDialog = new LoadingDialog(activity, R.drawable.spinner_loading_imag);
        prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        enrollmentId = prefs.getString("studentEnrollmentIdKey", enrollmentId);
        userId = prefs.getString("UseridKey", userId);
        academicYearId = prefs.getString("AcademicyearIdKey", academicYearId);
        orgId = prefs.getString("orgnizationIdKey", orgId);
        branchId = prefs.getString("BranchIdKey", branchId);
        enrollmentCode = prefs.getString("EnrollmentCode", "");
        bindViews();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_designmate_course_packs, container, false);
        // So that onCreateOptionsMenu runs and hides the search, which has nothing to search here
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public void onResume() {

        super.onResume();
        final SharedPreferences sharedPreferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        String userName = sharedPreferences.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        // Logged on every resume and before the network check, so the event is recorded even when
        // offline.
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_SUBSCRIBED_COURSE_PACKS", params);
        if (ErrorHandler.isNetworkAvailable(context)) {
            // Runs on each resume, so returning to the screen reloads the details and the pack
            // list.
            new CourseLoadTask().execute();
        }
        else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }

    }


}
