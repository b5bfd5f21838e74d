/*
 * Shows a student's assignments, fetched in pages from a SOAP web service, with pull-down and
 * pull-up refresh, text search, tap-to-open detail and long-press selection. onActivityCreated
 * reads the enrollment id from shared preferences, clears the two static lists and starts the
 * first newer load. Each load task calls the service off the main thread; back on the main thread
 * it copies allAssignments, appends the new rows, stores the merge back into allAssignments and
 * binds a new adapter. assignments holds what the list shows and what click positions index, while
 * allAssignments is the unfiltered set that search and later loads start from. oldestLoadedId and
 * newestLoadedId carry the paging position between requests, and the static isLoading flag marks
 * the first load, the one that shows the loading dialog.
 */
package app.assignments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import app.network.WebService;
import app.adapter.AssignmentAdapter;
import app.database.DatabaseHelper;
import app.util.ErrorHandler;
import app.util.LoadingDialog;

import app.model.AssignmentItem;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbenia.chirec.activity.DetailAssignmentActivity;
import com.dalbenia.chirec.activity.R;

import java.util.ArrayList;
import java.util.Collections;

import net.soap.model.SoapResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that acts as its own list click, long-click and search listener. The two inner
 * AsyncTask classes read and write its fields directly, so they must run while it is attached.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AssignmentsFragment extends Fragment implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, SearchView.OnQueryTextListener, View.OnClickListener {
    /**
     * Read from preferences in onActivityCreated. If the key is absent, it keeps its previous
     * value, which starts as null.
     */
    private String userId;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    private TextView alertMessage;
    Context context;
    private LoadingDialog loadingDialog;
    /**
     * Parsed with Integer.parseInt inside both load tasks. A null or non-numeric value throws
     * there, the exception is caught, and the response stays null.
     */
    public String studentEnrollmentId;
    private ConnectivityManager connectivityManager;
    private static final String logTag = "AssignmentsFragment";
    private ListView listView;
    SearchView searchView;
    private PullToRefreshListView pullToRefreshList;
    private Typeface typeface;
    /**
     * Created in onActivityCreated after the views are set up.
     */
    protected DatabaseHelper store = null;
    /**
     * Static, so every instance of this fragment shares it. It is true from onActivityCreated
     * until the first newer load finishes, and that load is the only one that shows or dismisses
     * the dialog based on it.
     */
    private static boolean isLoading = false;
    /**
     * Copies of the last clicked or long-pressed row. Both click handlers overwrite them before
     * they use them.
     */
    String selectedId, selectedDate, selectedTitle, selectedDescription,selectedSubject, selectedAssignedDate, selectedStatus, selectedMaxMarks, selectedCategory, selectedFileStatus;
    ActionMode actionMode;
    View mView;
    AssignmentAdapter adapter;
    Activity activity;
    /**
     * Static list the ListView shows. Click handlers index it at position minus one, so it must
     * stay in step with the bound adapter. Search and both tasks swap it for a new list rather
     * than changing it in place.
     */
    public static ArrayList<AssignmentItem> assignments = new ArrayList<>();
    /**
     * Static, unfiltered set of every row loaded so far. Search filters from it, and each load
     * task copies it first and then appends the server rows.
     */
    public static ArrayList<AssignmentItem> allAssignments = new ArrayList<>();
    /**
     * Paging cursor for pull-up loads, passed as the first numeric argument to getAssignments. It
     * starts at 0, is set from the last row on the first newer load, and is updated after every
     * older load.
     */
    private long oldestLoadedId = 0;
    /**
     * Paging cursor for pull-down loads, passed as the second numeric argument. It starts at 0, so
     * the first request sends 0 for both cursors, and it is reset from the first row after each
     * newer load that has rows.
     */
    private long newestLoadedId = 0;
    /**
     * Academic year sent with every request. It is 0 when no argument bundle or key is given.
     */
    int academicYearId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_assignments, container, false);
    }

    /**
     * Reads the academic year from the fragment arguments before any load can start, since loads
     * begin only in onActivityCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            academicYearId = bundle.getInt("academic_year_id",0);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the search view can be wired up.
        setHasOptionsMenu(true);
        activity = getActivity();
        context = activity.getApplicationContext();
        typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

        // Both the preferences object and its editor are kept on the fragment. Only the reads
        // below use them here.
        preferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        userId = preferences.getString("UseridKey", userId);
        studentEnrollmentId = preferences.getString("studentEnrollmentIdKey", studentEnrollmentId);

        // initViews must run before loadNewerAssignments, because that method at once changes
        // alertMessage and pullToRefreshList.
        initViews();
        store = new DatabaseHelper(context);
        // The lists are static and would still hold rows from an earlier instance, so they are
        // cleared before the first load merges into allAssignments.
        assignments.clear();
        allAssignments.clear();
        // Marks this as the first load, so LoadNewerAssignmentsTask shows the dialog and sets
        // oldestLoadedId.
        isLoading = true;
        loadNewerAssignments();
    }

    /**
     * Uses getView(), so it only works after onCreateView has returned the inflated layout.
     */
    private void initViews() {
        loadingDialog = new LoadingDialog(activity, R.drawable.spinner_loading_imag);

        // Listview Data
        pullToRefreshList = (PullToRefreshListView) getView().findViewById(R.id.listview_assignments);
        // The listener gets this fragment so it can trigger loads when the list is pulled.
        pullToRefreshList.setOnRefreshListener(new PullRefreshListener(this));
        // BOTH enables pulling down from the top and pulling up from the bottom, which match the
        // newer and older loads.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);

        // Click listeners go on the inner ListView. Its positions count the pull-to-refresh
        // header, which is why the handlers subtract one.
        listView = pullToRefreshList.getRefreshableView();
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        // The empty-state text starts hidden and replaces the list when a load ends with no rows.
        alertMessage = (TextView) getView().findViewById(R.id.alert_message_text);
        alertMessage.setText("No Data Available");
        alertMessage.setVisibility(View.GONE);
        pullToRefreshList.setVisibility(View.VISIBLE);
        alertMessage.setTypeface(typeface);
    }

    /**
     * Starts a pull-down load only when there is an active network that is both available and
     * connected. Otherwise it shows a toast and starts no task.
     */
    void loadNewerAssignments() {
        alertMessage.setVisibility(View.GONE);
        pullToRefreshList.setVisibility(View.VISIBLE);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is queried three times. The null check comes first, so the other
        // two calls are not reached when there is no network.
        if ((connectivityManager.getActiveNetworkInfo() != null)
                && (connectivityManager.getActiveNetworkInfo().isAvailable())
                && (connectivityManager.getActiveNetworkInfo().isConnected())) {
            new LoadNewerAssignmentsTask().execute();

        } else {
            // In this branch no task runs, so isLoading keeps the value it had.
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Same network check as loadNewerAssignments, but it starts the task that pages backwards from
     * oldestLoadedId.
     */
    void loadOlderAssignments() {
        alertMessage.setVisibility(View.GONE);
        pullToRefreshList.setVisibility(View.VISIBLE);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if ((connectivityManager.getActiveNetworkInfo() != null)
                && (connectivityManager.getActiveNetworkInfo().isAvailable())
                && (connectivityManager.getActiveNetworkInfo().isConnected())) {
            new LoadOlderAssignmentsTask().execute();

        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does not inflate a menu. It expects action_search to be in the menu already, because
     * findItem returns null otherwise and the next line would fail.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(true);
        searchView = (SearchView) MenuItemCompat.getActionView(item);
        // Finds the search view's internal text field by id to set its text, hint and cursor
        // colours to white.
        EditText searchEditText = ((EditText) searchView.findViewById(R.id.search_src_text));
        searchEditText.setTextColor(ErrorHandler.getColor(context, R.color.white));
        searchEditText.setHintTextColor(ErrorHandler.getColor(context, R.color.white));
        ErrorHandler.setCursorColor(searchEditText, getResources().getColor(R.color.white));
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Opens the detail screen for the tapped row. Position 1 maps to assignments index 0 because
     * of the header offset.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AssignmentItem data = assignments.get(position - 1);

        selectedId = data.getId();
        selectedDate = data.getDate();
        selectedTitle = data.getTitle();
        selectedDescription = data.getDescription();
        selectedSubject = data.getSubject();
        selectedAssignedDate = data.getAssignedDate();
        selectedStatus = data.getStatus();
        selectedMaxMarks = data.getMaxMarks();
        selectedCategory = data.getCategory();
        selectedFileStatus = data.getFileStatus();

        // Ends any open selection and clears the highlight on the long-pressed view, so a tap does
        // not leave a row marked as selected.
        if (actionMode != null) {
            mView.setBackgroundColor(Color.TRANSPARENT);
            actionMode.finish(); // if another listItem is clicked after a listItem is selected right now
        }

        // Extra keys differ from the field names: the title goes as heading, the due date as due,
        // and the assigned date as start. The file status is read but not sent.
        Intent intent = new Intent(activity, DetailAssignmentActivity.class);
        intent.putExtra("id", selectedId);
        intent.putExtra("heading", selectedTitle);
        intent.putExtra("due", selectedDate);
        intent.putExtra("description", selectedDescription);
        intent.putExtra("subject", selectedSubject);
        intent.putExtra("start", selectedAssignedDate);
        intent.putExtra("status", selectedStatus);
        intent.putExtra("maxmarks", selectedMaxMarks);
        intent.putExtra("category", selectedCategory);
        // Marks and teacher remarks come straight from the item and are not stored in the selected
        // fields.
        intent.putExtra("marks", data.getMarks());
        intent.putExtra("teacherRemarks", data.getTeacherRemarks());
        startActivity(intent);
    }

    /**
     * Highlights the long-pressed row and opens the contextual action bar through
     * actionModeCallback. It first clears the background of every row view that the items hold, so
     * only one row stays highlighted.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        for(int i = 0; i < assignments.size(); i++) {
            if(assignments.get(i).getView() != null) {
                assignments.get(i).getView().setBackgroundColor(Color.TRANSPARENT);
            }
        }

        mView = view;
        // Same header offset as onItemClick: position 3 reads index 2.
        AssignmentItem data = assignments.get(position - 1);

        selectedId = data.getId();
        selectedDate = data.getDate();
        selectedTitle = data.getTitle();
        selectedDescription = data.getDescription();
        selectedSubject = data.getSubject();
        selectedAssignedDate = data.getAssignedDate();
        selectedStatus = data.getStatus();
        selectedMaxMarks = data.getMaxMarks();
        selectedCategory = data.getCategory();
        selectedFileStatus = data.getFileStatus();

        // When an action mode is already open, the new row is left unhighlighted and false is
        // returned, so the long press is not consumed and no second action mode starts.
        if (actionMode != null) {
            mView.setBackgroundColor(Color.TRANSPARENT);
            return false;
        }
        // The row is highlighted before the action mode starts. The callback finds it through
        // mView, which is set above.
        view.setBackgroundColor(getResources().getColor(R.color.ColorPrimary));

        // Start the CAB using the action mode callback
        actionMode = activity.startActionMode(actionModeCallback);

        // Change the item's state to selected
        view.setSelected(true);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Filters allAssignments on every change of the query text and redisplays the result. For
     * example, "math" keeps a row whose subject is "Mathematics", because both sides are
     * lower-cased before the substring test.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        // An empty query restores the full set rather than filtering with an empty string.
        if (newText.length() > 0) {
            ArrayList<AssignmentItem> temp = new ArrayList<>();
            for (int i = 0; i < allAssignments.size(); i++) {
                AssignmentItem data = allAssignments.get(i);

                String title = data.getTitle();
                // Matching uses title, description, subject and assigned date, all compared
                // case-insensitively as substrings. A null field would throw here.
                String description = data.getDescription();
                String subject = data.getSubject();
                String assignedDate = data.getAssignedDate();

                if (title.toLowerCase().contains(newText.toLowerCase())
                        || description.toLowerCase().contains(newText.toLowerCase())
                        || subject.toLowerCase().contains(newText.toLowerCase())
                        ||assignedDate.toLowerCase().contains(newText.toLowerCase())
                        ) {
                    temp.add(data);
                }

            }
            // assignments now points to a new list, so click positions index the filtered rows
            // that are shown.
            assignments = temp;
        } else {
            // This makes assignments the same list object as allAssignments, so the sort in
            // displayAssignments reorders allAssignments as well.
            assignments = allAssignments;
        }
        // Returning false leaves the SearchView free to apply its own default handling.
        displayAssignments();
        return false;
    }

    /**
     * Sorts assignments in place with DateComparator and binds a new adapter. An empty list hides
     * the ListView but leaves alertMessage as it was.
     */
    private void displayAssignments() {
        if (assignments.size() > 0) {
            Collections.sort(assignments, new DateComparator(this));

            listView.setVisibility(View.VISIBLE);
            // A new adapter is created on every call, so the list always reflects the current
            // assignments object.
            adapter = new AssignmentAdapter(activity, assignments);
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);
        } else {
            listView.setVisibility(View.GONE);
        }

    }

    /**
     * Shows a modal alert that can only be closed with its single positive button, handled by
     * DismissDialogListener.
     */
    private void showAlertDialog(String displayMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.MyDialogTheme));
        builder.setMessage(displayMessage);
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.yes, new DismissDialogListener(this));
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.show();
    }

    /**
     * Pull-down load. It asks the service for rows newer than newestLoadedId and merges them into
     * the list. The service result is passed from the background thread to onPostExecute through
     * the response field, not through the String result.
     */
    public class LoadNewerAssignmentsTask extends AsyncTask<String, String, String> {
        /**
         * Stays null if the call throws, which onPostExecute reports as a network error.
         */
        SoapResult response;

        @Override
        protected void onPreExecute() {
            // isLoading is static and is set only for the first load, so only that load shows
            // the dialog.
            if (isLoading) {
                loadingDialog.show();
            }

        }

        /**
         * Runs off the main thread. Any exception, including a parseInt failure on
         * studentEnrollmentId, is logged and leaves response null.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                //call load assignments service
                response = WebService.getAssignments(context, Integer.parseInt(studentEnrollmentId), 0, newestLoadedId,academicYearId);
                Log.e(logTag, "soapObject:: " + response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The return value is not used; onPostExecute reads response instead.
            return null;
        }

        /**
         * Runs on the main thread. It needs the Parent_get_assignments_byayidResult property to
         * hold a JSON array text; otherwise the network error dialog is shown.
         */
        @Override
        protected void onPostExecute(String response1) {
            // The pull-to-refresh spinner is stopped whether or not a response came back.
            pullToRefreshList.onRefreshComplete();
            if (response != null) {
                try {
                    if (response.getProperty("Parent_get_assignments_byayidResult") != null) {
                        String GetAssignmentResult = response.getProperty("Parent_get_assignments_byayidResult").toString();
                        Log.e(logTag, "GetAssignmentResult:: " + GetAssignmentResult);

                        try {
                            JSONArray jsonArray = new JSONArray(GetAssignmentResult);
                            // Keeps the displayed list so it can be restored when the server
                            // returns an empty array.
                            ArrayList<AssignmentItem> shown = assignments;
                            assignments = null;
                            assignments = new ArrayList<AssignmentItem>();

                            // Rebuilds the existing rows as new AssignmentItem objects with the
                            // twelve data fields copied. Row views held by the old items are not
                            // carried over.
                            for (int a = 0; a < allAssignments.size(); a++) {
                                AssignmentItem assignmentItem = new AssignmentItem();
                                assignmentItem.setId(allAssignments.get(a).getId());
                                assignmentItem.setTitle(allAssignments.get(a).getTitle());
                                assignmentItem.setDescription(allAssignments.get(a).getDescription());
                                assignmentItem.setDate(allAssignments.get(a).getDate());
                                assignmentItem.setSubject(allAssignments.get(a).getSubject());
                                assignmentItem.setAssignedDate(allAssignments.get(a).getAssignedDate());
                                assignmentItem.setStatus(allAssignments.get(a).getStatus());
                                assignmentItem.setMaxMarks(allAssignments.get(a).getMaxMarks());
                                assignmentItem.setCategory(allAssignments.get(a).getCategory());
                                assignmentItem.setFileStatus(allAssignments.get(a).getFileStatus());
                                assignmentItem.setMarks(allAssignments.get(a).getMarks());
                                assignmentItem.setTeacherRemarks(allAssignments.get(a).getTeacherRemarks());
                                assignments.add(assignmentItem);
                            }
                            // New rows are appended with no check against ids already loaded, so
                            // an id returned again appears twice.
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String id = "";
                                    String title = "";
                                    String description = "";
                                    String date = "";
                                    String subject = "";
                                    String assignedDate = "";
                                    String status = "";
                                    String maxMarks = "";
                                    String category = "";
                                    String fileStatus = "";
                                    String marks = "";
                                    String teacherRemarks = "";

                                    // Each missing key becomes an empty string. The keys "D" and
                                    // "A" feed the due date and the assigned date.
                                    id = (jsonObject.has("AssignmentID") ? jsonObject.getString("AssignmentID") : "");
                                    title = (jsonObject.has("Title") ? ((jsonObject.getString("Title") != null) ? jsonObject.getString("Title") : "") : "");
                                    description = (jsonObject.has("Description") ? jsonObject.getString("Description") : "");
                                    date = (jsonObject.has("D") ? jsonObject.getString("D") : "");
                                    subject = (jsonObject.has("SubjectName") ? jsonObject.getString("SubjectName") : "");
                                    assignedDate = (jsonObject.has("A") ? jsonObject.getString("A") : "");
                                    status = (jsonObject.has("Status1") ? jsonObject.getString("Status1") : "");
                                    maxMarks = (jsonObject.has("MaxMarks") ? jsonObject.getString("MaxMarks") : "");
                                    category = (jsonObject.has("AssignmentCategoryName") ? jsonObject.getString("AssignmentCategoryName") : "");
                                    fileStatus = (jsonObject.has("FileStatus") ? ((jsonObject.getString("FileStatus") != null) ? jsonObject.getString("FileStatus") : "") : "");
                                    marks = (jsonObject.has("Marks") ? (jsonObject.getString("Marks")) : "");
                                    teacherRemarks = (jsonObject.has("TeacherRemarks") ? (jsonObject.getString("TeacherRemarks")) : "");

                                    AssignmentItem assignmentItem = new AssignmentItem();
                                    assignmentItem.setId(id);
                                    assignmentItem.setTitle(title);
                                    assignmentItem.setDescription(description);
                                    assignmentItem.setDate(date);
                                    assignmentItem.setSubject(subject);
                                    assignmentItem.setAssignedDate(assignedDate);
                                    assignmentItem.setStatus(status);
                                    assignmentItem.setMaxMarks(maxMarks);
                                    assignmentItem.setCategory(category);
                                    assignmentItem.setFileStatus(fileStatus);
                                    assignmentItem.setMarks(marks);
                                    assignmentItem.setTeacherRemarks(teacherRemarks);
                                    // A row is kept only when QuestionBankQuestionID is present
                                    // and equals 0. Of three objects with values 0, 5 and no key,
                                    // only the first is added. A non-integer value throws
                                    // JSONException, which is caught below.
                                    if (jsonObject.has("QuestionBankQuestionID")) {
                                        int bankAssignment = jsonObject.getInt("QuestionBankQuestionID");
                                        if (bankAssignment == 0) {
                                            assignments.add(assignmentItem);
                                        }
                                    }
                                }
                                // allAssignments gets the merged rows before sorting, and the sort
                                // then reorders only assignments.
                                if (assignments != null && assignments.size() > 0) {
                                    allAssignments.clear();
                                    allAssignments.addAll(assignments);
                                    // Here this is the task, not the fragment, so the comparator
                                    // is given the task instance.
                                    Collections.sort(assignments, new NumericOrderComparator(this));
                                    // The first row's id after sorting becomes the newest cursor.
                                    // An empty id, from a row without AssignmentID, makes parseInt
                                    // throw, which goes to the outer catch and shows the toast.
                                    newestLoadedId = Integer.parseInt(assignments.get(0).getId());

                                    // The oldest id is only set from here while isLoading is true,
                                    // on the first load; later pull-downs keep it for the next
                                    // pull-up request.
                                    if (isLoading) {
                                        oldestLoadedId = Integer.parseInt(assignments.get(assignments.size() - 1).getId());
                                    }

                                    // Built with the application context, whereas the other
                                    // adapters in this class use the activity.
                                    adapter = new AssignmentAdapter(context, assignments);
                                    listView.setAdapter(adapter);
                                    alertMessage.setVisibility(View.GONE);
                                    pullToRefreshList.setVisibility(View.VISIBLE);
                                } else {
                                    alertMessage.setVisibility(View.VISIBLE);
                                    pullToRefreshList.setVisibility(View.GONE);
                                }
                            } else {
                                // Nothing new: the rows shown, which clicks index, stay as they are.
                                assignments = shown;
                            }
                            // Runs after both branches. On success it scrolls to the top, and if
                            // there are no rows it shows the empty-state text.
                            if (assignments != null && assignments.size() > 0) {
                                listView.setSelection(0);
                                alertMessage.setVisibility(View.GONE);
                                pullToRefreshList.setVisibility(View.VISIBLE);
                            } else {
                                alertMessage.setVisibility(View.VISIBLE);
                                pullToRefreshList.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Something went wrong, please try again!!", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        // Reached when the response came back but the result property is absent.
                        showAlertDialog("A network error occurred while communicating with the server. Please check your internet connection!");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Something went wrong, please try again!!", Toast.LENGTH_LONG).show();
                }
            } else {
                // Reached when the call threw or returned nothing.
                showAlertDialog("A network error occurred while communicating with the server. Please check your internet connection!");
            }
            // Only the first load dismisses the dialog and clears the flag, so later pull-downs
            // never touch the dialog.
            if (isLoading == true) {
                loadingDialog.dismiss();
                isLoading = false;
            }
        }
    }

    /**
     * Pull-up load. It asks the service for rows older than oldestLoadedId, merges them like the
     * newer task, and moves the oldest cursor. It shows no dialog of its own.
     */
    public class LoadOlderAssignmentsTask extends AsyncTask<String, String, String> {
        SoapResult response = null;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Arguments are the reverse of the newer task: the oldest cursor goes first and 0
                // goes second.
                response = WebService.getAssignments(context, Integer.parseInt(studentEnrollmentId), oldestLoadedId, 0,academicYearId);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Same parsing and merge as the newer task, except that a response without the result
         * property only ends the refresh and shows nothing else.
         */
        @Override
        protected void onPostExecute(String response1) {
            pullToRefreshList.onRefreshComplete();
            if (response != null) {
                try {
                    if (response.getProperty("Parent_get_assignments_byayidResult") != null) {
                        String assignmentResult = response.getProperty("Parent_get_assignments_byayidResult").toString();
                        Log.e(logTag, "OLD GetAssignmentResult:: " + assignmentResult);

                        try {
                            JSONArray jsonArray = new JSONArray(assignmentResult);
                            ArrayList<AssignmentItem> shown = assignments;
                            assignments = null;
                            assignments = new ArrayList<AssignmentItem>();

                            // Same field-by-field copy of allAssignments as in the newer task, so
                            // the new list starts with every row loaded so far.
                            for (int a = 0; a < allAssignments.size(); a++) {
                                AssignmentItem assignmentItem = new AssignmentItem();
                                assignmentItem.setId(allAssignments.get(a).getId());
                                assignmentItem.setTitle(allAssignments.get(a).getTitle());
                                assignmentItem.setDescription(allAssignments.get(a).getDescription());
                                assignmentItem.setDate(allAssignments.get(a).getDate());
                                assignmentItem.setSubject(allAssignments.get(a).getSubject());
                                assignmentItem.setAssignedDate(allAssignments.get(a).getAssignedDate());
                                assignmentItem.setStatus(allAssignments.get(a).getStatus());
                                assignmentItem.setMaxMarks(allAssignments.get(a).getMaxMarks());
                                assignmentItem.setCategory(allAssignments.get(a).getCategory());
                                assignmentItem.setFileStatus(allAssignments.get(a).getFileStatus());
                                assignmentItem.setMarks(allAssignments.get(a).getMarks());
                                assignmentItem.setTeacherRemarks(allAssignments.get(a).getTeacherRemarks());
                                assignments.add(assignmentItem);
                            }

                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String id = "";
                                    String title = "";
                                    String description = "";
                                    String date = "";
                                    String subject = "";
                                    String assignedDate = "";
                                    String status = "";
                                    String maxMarks = "";
                                    String category = "";
                                    String fileStatus = "";
                                    String marks = "";
                                    String teacherRemarks = "";

                                    id = (jsonObject.has("AssignmentID") ? jsonObject.getString("AssignmentID") : "");
                                    title = (jsonObject.has("Title") ? ((jsonObject.getString("Title") != null) ? jsonObject.getString("Title") : "") : "");
                                    description = (jsonObject.has("Description") ? jsonObject.getString("Description") : "");
                                    date = (jsonObject.has("D") ? jsonObject.getString("D") : "");
                                    subject = (jsonObject.has("SubjectName") ? jsonObject.getString("SubjectName") : "");
                                    assignedDate = (jsonObject.has("A") ? jsonObject.getString("A") : "");
                                    status = (jsonObject.has("Status1") ? jsonObject.getString("Status1") : "");
                                    maxMarks = (jsonObject.has("MaxMarks") ? jsonObject.getString("MaxMarks") : "");
                                    category = (jsonObject.has("AssignmentCategoryName") ? jsonObject.getString("AssignmentCategoryName") : "");
                                    fileStatus = (jsonObject.has("FileStatus") ? ((jsonObject.getString("FileStatus") != null) ? jsonObject.getString("FileStatus") : "") : "");
                                    marks = (jsonObject.has("Marks") ? (jsonObject.getString("Marks")) : "");
                                    teacherRemarks = (jsonObject.has("TeacherRemarks") ? (jsonObject.getString("TeacherRemarks")) : "");
                                    AssignmentItem assignmentItem = new AssignmentItem();
                                    assignmentItem.setId(id);
                                    assignmentItem.setTitle(title);
                                    assignmentItem.setDescription(description);
                                    assignmentItem.setDate(date);
                                    assignmentItem.setSubject(subject);
                                    assignmentItem.setAssignedDate(assignedDate);
                                    assignmentItem.setStatus(status);
                                    assignmentItem.setMaxMarks(maxMarks);
                                    assignmentItem.setCategory(category);
                                    assignmentItem.setFileStatus(fileStatus);
                                    assignmentItem.setMarks(marks);
                                    assignmentItem.setTeacherRemarks(teacherRemarks);
                                    if (jsonObject.has("QuestionBankQuestionID")) {
                                        int bankAssignment = jsonObject.getInt("QuestionBankQuestionID");
                                        if (bankAssignment == 0) {
                                            assignments.add(assignmentItem);
                                        }
                                    }
                                }
                                // Here too allAssignments is replaced by the unsorted merge, and
                                // only assignments is sorted.
                                if (assignments != null && assignments.size() > 0) {
                                    allAssignments.clear();
                                    allAssignments.addAll(assignments);
                                    // As in the newer task, this passes the task instance, not the
                                    // fragment.
                                    Collections.sort(assignments, new DescendingIdComparator(this));
                                    // The last row after sorting becomes the next pull-up cursor.
                                    // newestLoadedId is left as it was.
                                    oldestLoadedId = Integer.parseInt(assignments.get(assignments.size() - 1).getId());
                                    adapter = new AssignmentAdapter(activity, assignments);
                                    listView.setAdapter(adapter);
                                    alertMessage.setVisibility(View.GONE);
                                    pullToRefreshList.setVisibility(View.VISIBLE);
                                } else {
                                    alertMessage.setVisibility(View.VISIBLE);
                                    pullToRefreshList.setVisibility(View.GONE);
                                }
                            } else {
                                // Nothing new: the rows shown, which clicks index, stay as they are.
                                assignments = shown;
                            }
                            if (assignments != null && assignments.size() > 0) {
                                // Scrolls to the row count minus the number of objects returned.
                                // With 10 loaded and 5 returned and kept, that is 15 - 5 = 10. If
                                // 2 of the 5 were dropped, it is 13 - 5 = 8.
                                listView.setSelection(assignments.size() - jsonArray.length());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Something went wrong, please try again!!", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Something went wrong, please try again!!", Toast.LENGTH_LONG).show();
                }
            } else {

                showAlertDialog("A network error occurred while communicating with the server. Please check your internet connection!");
            }

            // Closes the dialog if it is still open, for example one opened by a first load that
            // is still running.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }	

    /**
     * Closes any open loading dialog before the fragment leaves the foreground. isLoading is not
     * changed here.
     */
    @Override
    public void onPause() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Sends a PAGE_ASSIGNMENTS analytics event on every resume, not only the first, with the user
     * name stored in preferences.
     */
    @Override
    public void onResume() {
        super.onResume();

        String userName = context.getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_ASSIGNMENTS", params);
    }

    // Action mode callback: shows the CAB and handles its lifecycle
    AssignmentActionCallback actionModeCallback = new AssignmentActionCallback(this);
}
