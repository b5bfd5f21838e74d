/*
 * Shows the staff who teach the section stored in shared preferences, loaded from a SOAP web
 * service into a pull-to-refresh list, and opens a reply screen for the tapped staff member.
 * onActivityCreated reads the user, section and year ids, builds the views and starts a load.
 * onResume clears the lists and loads again. Each load is an AsyncTask whose background step only
 * calls the service. Its onPostExecute parses the returned JSON array into StaffMessage rows,
 * binds a new ChatAdapter and switches between the list and the empty-state text. The static
 * messages list is shared by the task, the adapter and the click handler.
 */
package app.assignments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.network.WebService;
import com.school.app.adapters.ChatAdapter;
import app.database.DatabaseHelper;
import app.util.LoadingDialog;

import app.model.StaffMessage;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalbenia.chirec.activity.DetailReplyMessageActivity;
import com.dalbenia.chirec.activity.R;

import java.util.ArrayList;

import net.soap.model.SoapResult;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParentChatFragment extends Fragment implements AdapterView.OnItemClickListener {

    //Context
    public Context appContext;
    //Shared Preferences Variables
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    //Fragment activity
    public Activity activity;
    //Alert TextView
    public TextView alertMessageText;

    //List View
    public PullToRefreshListView messagesListView;
    public ListView listView;
    //ArrayList
    public static ArrayList<StaffMessage>
            messages = new ArrayList<StaffMessage>(),
            lastMessages = new ArrayList<StaffMessage>();
    //Adapter
    public ChatAdapter adapter;
    //ConnectionManager
    public ConnectivityManager connectivityManager;

    //Database
    public DatabaseHelper dbHelper;
    //Typeface
    public Typeface typeface;

    //LOGS
    public static final String TAG = "ParentChatFragment";
    //Progress Dialog
    public LoadingDialog loadingDialog;

    //FloatingActionButton
    public FloatingActionButton composeFab;
    /**
     * The load task passes three of these to Integer.parseInt. A missing (null) or non-numeric
     * value throws in the background step, leaves the result null and ends in the error dialog.
     */
    public String userId,classId,branchSectionId,academicYearId,organizationId,locationId,branchId;

    @Override
public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    activity = getActivity();
    appContext = activity.getApplicationContext();

    typeface = Typeface.createFromAsset(appContext.getAssets(), "Roboto-Regular.ttf");

    prefs = appContext.getSharedPreferences("", Context.MODE_PRIVATE);
    prefsEditor = prefs.edit();

    // Each default is the field's current value, which is null on a new instance, so a missing key
    // leaves the field null.
    userId=prefs.getString("UseridKey", userId);
    classId=prefs.getString("ClassidKey",classId);
    branchSectionId=prefs.getString("BranchSectionIDKey", branchSectionId);
    academicYearId=prefs.getString("AcademicyearIdKey",academicYearId);
    organizationId=prefs.getString("orgnizationIdKey",organizationId);
    locationId=prefs.getString("LocationIDKey",locationId);
    branchId=prefs.getString("BranchIdKey",branchId);

    //Database
    dbHelper = new DatabaseHelper(appContext);

    //Initialise the views
    initViews();
    //Start chat load
    startChatLoad();

    }
    @Override
public void onCreate(Bundle savedInstanceState) {
    // Without this, onCreateOptionsMenu is not called for this fragment and the search item would
    // stay visible.
    setHasOptionsMenu(true);
    super.onCreate(savedInstanceState);

    }
    @Override
public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // The host menu must already contain action_search, because findItem returns null when the
    // item is absent.
    MenuItem item = menu.findItem(R.id.action_search);
    item.setVisible(false);
    }

    @Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*Inflate Layout of the fragment*/
    return inflater.inflate(R.layout.fragment_parent_chat, container, false);
    }

    /**
     * A task starts only when there is an active network that is both available and connected.
     * Otherwise only a toast appears, no dialog is shown and the list keeps its current contents,
     * which are empty when called from onResume.
     */
    public final void startChatLoad() {
        connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
            //Execute ClassStaff load task
            new ChatLoadTask().execute();
        } else {
            Toast.makeText(activity, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * getView() must be non-null here, so this must run after onCreateView; onActivityCreated
     * guarantees that.
     */
    public final void initViews() {
        //initialise the fab and set on click listener
        composeFab = getView().findViewById(R.id.class_compose_fab);
        composeFab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        alertMessageText = (TextView) getView().findViewById(R.id.alert_message_text);
        // The empty-state text starts hidden, and onPostExecute shows it only when a load returns
        // no rows.
        alertMessageText.setVisibility(View.GONE);
        alertMessageText.setTypeface(typeface);

        //LoadingScreen dialog
        loadingDialog = new LoadingDialog(activity, R.drawable.spinner_loading_imag);

        messagesListView = (PullToRefreshListView) getView().findViewById(R.id.listview_messages);


        //Reload the staff list on pull to refresh
        messagesListView.setOnRefreshListener(new ListRefreshListener(this));
        // Only a pull down reloads the list
        messagesListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //Get actual listview from pulltorefreshlistview
        listView = messagesListView.getRefreshableView();

        //Set on item click listener
        messagesListView.setOnItemClickListener(this);
        messagesListView.setVisibility(View.VISIBLE);


    }

    @Override
    public void onPause() {
        // The dialog is closed with the screen; onResume loads, and shows it, again.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();

        // An empty name is logged when the key is missing.
        String userName = appContext.getSharedPreferences("", Context.MODE_PRIVATE).getString("usernamekey", "");

        Bundle firebundle = new Bundle();
        firebundle.putString("user_name", userName);

        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_CHAT", firebundle);

        //Proceed to clear the message list and reload
        messages.clear();
        lastMessages.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        startChatLoad();
    }

    /**
     * The String type parameters carry nothing: doInBackground returns null and the service reply
     * travels through the result field. AsyncTask calls onPostExecute on the main thread after
     * doInBackground finishes. Each execute uses a new task, so result starts as null every time.
     */
    private class ChatLoadTask extends AsyncTask<String, String, String> {
        public SoapResult result;

        @Override
        public String doInBackground(String... params) {
            try {
                Log.e("Staff::","acadmicid"+academicYearId+"sec"+branchSectionId);
                // Any exception, whether from parsing an id or from the call, is caught here and
                // leaves result null.
                result=WebService.getClassStaff(appContext,Integer.parseInt(branchSectionId),Integer.parseInt(academicYearId),Integer.parseInt(userId));

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            // Runs on the main thread before the background call. The dialog is closed at the end
            // of onPostExecute on every path.
            loadingDialog.show();
        }

        @Override
        public void onPostExecute(String result1) {


            try {
                //Stop refreshing
                messagesListView.onRefreshComplete();
                if (result != null) {
                    //Get data
                    if (result.getProperty("GeClassTeacherAndSubjectTeachersResult") != null) {
                        //Load staff messages
                        String returnString = result.getProperty("GeClassTeacherAndSubjectTeachersResult").toString();

                        Log.e(TAG, "GeClassTeacherAndSubjectTeachersResult:: "+returnString);

                        // Malformed JSON throws JSONException here, which the outer catch turns
                        // into the error dialog.
                        JSONArray array = new JSONArray(returnString);
                        // On an empty array, the visibility set here is decided again after the
                        // adapter is rebound, based on the size of messages.
                        if (array.length() == 0) {
                            //No messages to show
                            alertMessageText.setVisibility(View.VISIBLE);
                            messagesListView.setVisibility(View.GONE);
                        } else if (array.length() > 0) {
                            //Empty Details
                            messages.clear();
                            lastMessages.clear();
                            //Process array
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                // A missing key throws JSONException partway through the loop.
                                // Rows already added stay in messages, but the adapter is not
                                // rebuilt.
                                String
                                        staffName = obj.getString("staffname"),
                                        subject=obj.getString("SubjectName"),
                                        type=obj.getString("Type"),
                                        staffCode1 =obj.getString("StaffCode1"),
                                        staffCode=obj.getString("StaffCode");
                                int
                                        branchSectionID=obj.getInt("BranchSectionID"),
                                        StaffUserID=obj.getInt("UserID");
                                String
                                        photourl=obj.getString("photo_url"),
                                        messagescount=obj.getString("MessagesCount");

                                // Backslashes become forward slashes and spaces become %20, so the
                                // path is usable in a URL; for example, staff\img 1.jpg becomes
                                // staff/img%201.jpg.
                                String updatedURL=photourl.replace("\\","/").replace(" ","%20");

                                StaffMessage message = new StaffMessage();
                                message.setStaffName(staffName);
                                message.setSubjectName(subject);
                                message.setType(type);
                                message.setStaffCode(staffCode);
                                message.setStaffCode1(staffCode1);
                                message.setBranchSectionId(branchSectionID);
                                message.setUserId(StaffUserID);
                                message.setPhotoUrl(updatedURL);
                                message.setMessagesCount(messagescount);

                                messages.add(message);
                            }
                        }

                        // From here lastMessages is the same list object as messages, so clearing
                        // either one also empties the adapter's data (onResume tells the adapter).
                        lastMessages = messages;
                        // A new adapter is made on every successful load instead of reusing the
                        // old one.
                        adapter = new ChatAdapter(appContext, lastMessages);
                        messagesListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        if (messages != null && messages.size() > 0) {
                            //Scroll to the start of the loaded items
                            listView.setSelection(messages.size() - array.length());
                            alertMessageText.setVisibility(View.GONE);
                            messagesListView.setVisibility(View.VISIBLE);
                        } else {
                            alertMessageText.setVisibility(View.VISIBLE);
                            messagesListView.setVisibility(View.GONE);
                        }


                    } else {
                        // A missing property, a null result and any exception while parsing all
                        // show this same text.
                        showErrorMessage("A network error occurred while communicating with the server." +
                                " Please check your internet connection!");
                    }
                } else {
                    showErrorMessage("A network error occurred while communicating with the server." +
                            " Please check your internet connection!");
                }
            } catch (Exception ex) {
                showErrorMessage("A network error occurred while communicating with the server." +
                        " Please check your internet connection!");
                ex.printStackTrace();
            }

            // The dialog is dismissed after every branch above, including the error paths.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Builds a themed, non-cancelable dialog whose only button has an empty listener, so pressing
     * it just closes the dialog.
     */
    public final void showErrorMessage(String errorMessage) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(activity, R.style.MyDialogTheme));
        builder.setMessage(errorMessage);
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
        builder.show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Tapping row position 1 reads messages.get(0), in line with the offset noted in
        // initViews. The photo URL and message count are not passed to the reply screen.
        Intent intent = null;
        String
                staffname=messages.get(position-1).getStaffName(),
                staffcode1=messages.get(position-1).getStaffCode1(),
                staffcode=messages.get(position-1).getStaffCode(),
                subjectname=messages.get(position-1).getSubjectName(),
                type=messages.get(position-1).getType();

        int BranchSectionID=messages.get(position-1).getBranchSectionId(),
                UserID=messages.get(position-1).getUserId();

        intent = new Intent(activity, DetailReplyMessageActivity.class);

        intent.putExtra("StaffName",staffname);
        intent.putExtra("StaffCode",staffcode);
        intent.putExtra("StaffCode1",staffcode1);
        intent.putExtra("SubjectName",subjectname);
        intent.putExtra("BranchSectionID",BranchSectionID);
        intent.putExtra("UserID",UserID);
        intent.putExtra("Type",type);

        Log.e("ParentOnClick","StaffName-"+staffname+
                "StaffCode1-"+staffcode1+
                "SubjectName-"+subjectname+
                "BranchSectionID-"+Integer.toString(BranchSectionID)+
                "StaffUserID-"+Integer.toString(UserID)+
                "type-"+type);
                startActivity(intent);
            }
}
