/*
 * Shows one assignment's details, passed in as intent extras, and loads the attached files from a
 * SOAP web service. onCreate fills the text views, renders the HTML description in a WebView that
 * can play video full screen, and starts FileLoadTask. That task splits the returned files into
 * two static lists, media and other attachments, which back two list views and the scroll
 * listener. The lifecycle keeps the players in those lists in check: onPause pauses them, and
 * onStop and onDestroy release them. initViews must run before fetchAssignmentFiles, since the
 * task uses the dialog and list views it creates.
 */
package com.dalbenia.chirec.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.network.WebService;
import app.adapter.MediaListAdapter;
import app.database.DatabaseHelper;
import app.util.ErrorHandler;
import app.util.FileExtensionParser;
import app.util.LoadingDialog;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.chirec.model.FilePathModelClass;
import com.dalbenia.chirec.utils.ExpandedListViewCustom;
import com.dalbenia.chirec.utils.FullscreenCallback;
import com.dalbenia.chirec.utils.MediaScrollListener;
import com.dalbenia.chirec.utils.VideoEnabledWebChromeClient;
import com.dalbenia.chirec.utils.VideoEnabledWebView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import net.soap.model.SoapResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class DetailAssignmentActivity extends BaseActivity {

    public TextView assignmentHeading, assignmentDueDate, subjectTV, startDateTV;
    public String heading, description, subject, assignmentid;
    public LoadingDialog progressDialog;
    public LinearLayout mainLayout;
    /**
     * Static, so every instance of this screen and any code holding the class shares one list.
     * FileLoadTask refills these lists in place and never reassigns them, so any reference handed
     * out earlier keeps seeing the current contents.
     */
    public static ArrayList<FilePathModelClass> attachmentFiles = new ArrayList<FilePathModelClass>();
    public static ArrayList<FilePathModelClass> mediaFiles = new ArrayList<FilePathModelClass>();
    public ExpandedListViewCustom listView,videoListView;
    public int status;
    public Typeface typeface;
    public ConnectivityManager cm;
    public TextView statusTV, remarksTV, maxMarksTV, categoryTV;
    public SharedPreferences pref;
    public SharedPreferences.Editor editor;
    public DatabaseHelper dbHelper = null;
    public ScrollView scroll;
    public String branchName = "";
    public String UserId = "", studentEnrollmentId = "";
    /**
     * Renders the description HTML. Its chrome client swaps the page for a full-screen video
     * container when a video in the description enters full screen.
     */
    public VideoEnabledWebView descriptionWV;
    public VideoEnabledWebChromeClient mwebChromeClient;
    public String TAG = "DetailAssignmentActivity";
    /**
     * Reads the stored user keys and the assignment extras, fills the views, then renders the
     * description. The file fetch starts before the text is set and finishes later on the main
     * thread.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignments_details);
        // Loaded before initViews, which applies this typeface to every text view; loading it
        // afterwards would leave the views with a null typeface.
        typeface = Typeface.createFromAsset(this.getAssets(), "museo_sans_500.ttf");
        getSupportActionBar().setTitle("Assignments");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        initViews();
        // The same preferences file is read again in onResume for the analytics user name.
        pref = getSharedPreferences("", Context.MODE_PRIVATE);
        editor = pref.edit();
        dbHelper = new DatabaseHelper(this);
        UserId = pref.getString("UseridKey", UserId);
        studentEnrollmentId = pref.getString("studentEnrollmentIdKey", studentEnrollmentId);
        branchName = pref.getString("branchnameKey", branchName);
        if (branchName.length() == 0 || branchName == null)
            branchName = getBranchName();

        // Wrap long branch names onto a second line, at a word boundary where possible
        if (branchName.length() > 27) {
            // If the 27th or 28th character is a space, the name breaks after exactly 27
            // characters. For "Northfield Senior Secondary School" the space at index 27 gives
            // "Northfield Senior Secondary" and " School" on the next line.
            if (("" + branchName.charAt(27)).equalsIgnoreCase(" ") || ("" + branchName.charAt(26)).equalsIgnoreCase(" "))
                branchName = branchName.substring(0, 27) + "\n" + branchName.substring(27);
            else {
                // Otherwise it breaks just after the last space inside the first 27 characters, so
                // the space stays at the end of the first line.
                int indexspace = branchName.substring(0, 27).lastIndexOf(" ");
                branchName = branchName.substring(0, indexspace + 1) + "\n" + branchName.substring(indexspace + 1);
            }
        }
        // The launching intent must carry extras; if getExtras() returns null, each of these reads
        // throws a NullPointerException.
        assignmentid = getIntent().getExtras().getString("id");
        heading = getIntent().getExtras().getString("heading");
        String due = getIntent().getExtras().getString("due");
        description = getIntent().getExtras().getString("description");
        subject = getIntent().getExtras().getString("subject");
        String start = getIntent().getExtras().getString("start");
        String status = getIntent().getExtras().getString("status");
        String maxmarks = getIntent().getExtras().getString("maxmarks");
        String category = getIntent().getExtras().getString("category");
        String marks = getIntent().getExtras().getString("marks");
        String remarks = getIntent().getExtras().getString("teacherRemarks");
        // Treats a missing value, an empty value and the literal text "null" all as no marks yet,
        // and shows "--".
        if (marks == null || marks.length() == 0 || marks.equalsIgnoreCase("null"))
            marks = "--";

        // Started here so the network call runs while the rest of the screen is filled. Its result
        // arrives later, in FileLoadTask.onPostExecute.
        fetchAssignmentFiles();
        assignmentHeading.setText(Html.fromHtml(heading));
        assignmentDueDate.setText("Submission Last Date : " + Html.fromHtml(due));
        subjectTV.setText("Subject : " + Html.fromHtml(subject));
        startDateTV.setText("Assignment Date : " + Html.fromHtml(start));
        statusTV.setText("Status : " + Html.fromHtml(status));
        maxMarksTV.setText("MaxMarks : " + Html.fromHtml(maxmarks) + "  Obtained Marks : " + Html.fromHtml(marks));
        categoryTV.setText("Assignment Category Type : " + Html.fromHtml(category));
        // Same rule as for marks: null, empty or the text "null" shows "--".
        if (remarks == null || remarks.length() <= 0 || remarks.equalsIgnoreCase("null"))
          remarksTV.setText("--");
        else
          remarksTV.setText(Html.fromHtml(remarks));

        descriptionWV.getSettings().setJavaScriptEnabled(true);
        descriptionWV.getSettings().setDefaultFontSize(16);
        descriptionWV.setHorizontalScrollBarEnabled(false);
        descriptionWV.setVerticalScrollBarEnabled(false);
        descriptionWV.setWebViewClient(new WebViewClient());

        // Base64 encoding lets loadData take the HTML byte for byte, so characters such as '#' and
        // '%' are not read as URL syntax. UTF-8 is always supported in Java, so the catch is not
        // expected to run.
        try {
            byte[] data = description.getBytes("UTF-8");
            String base64 = Base64.encodeToString(data, Base64.DEFAULT);
            descriptionWV.loadData(base64, "text/html; charset=utf-8", "base64");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Runtime permissions exist only from API 23 (M), so older devices skip the check.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share_menu, menu);
        return true;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from outliving the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Frees any video players still held by the media list before the static list is emptied.
        releaseVideos();
        // The lists are static: emptied, they hold no views of this screen.
        attachmentFiles.clear();
        mediaFiles.clear();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key's press-down is handled. The screen finishes with result code 565 and
        // an empty intent, so the caller's onActivityResult can tell how it closed. It then plays
        // the slide-out animation.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            Intent i = new Intent();
            setResult(565, i);

            DetailAssignmentActivity.this.finish();

            overridePendingTransition(R.anim.left_in, R.anim.right_out);
            return true;
        }
        // Any other key returns false, so it is passed on unhandled.
        return false;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (menu != null) {
            // Reaches into the framework menu class by reflection to make icons show in the
            // overflow menu. A missing method is ignored, but any other reflection failure is
            // rethrown and crashes.
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (NoSuchMethodException e) {
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Up navigation takes the same path as the system back button.
            case android.R.id.home:
                onBackPressed();
                return true;

            // Shares subject, heading and description as plain text, converted from HTML. It
            // appends the store link built from a string resource plus this package name. Failures
            // are only logged. After the break, the item still goes to the superclass.
            case R.id.action_share:
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "\nUsing Campusdesk : Maplewood Academy Family Connect App\n" + Html.fromHtml(subject) + "\n" + Html.fromHtml(heading) + "\n" + Html.fromHtml(description) + "\nApp available at \n " + getResources().getString(R.string.playstore_url) + getApplicationContext().getPackageName());
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Using Campusdesk : Maplewood Academy Family Connect App");
                    startActivity(Intent.createChooser(sendIntent, "Share via..."));

                } catch (Exception e) {

                    e.printStackTrace();

                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        // Pauses players rather than releasing them, so a quick return can resume them.
        pauseVideos();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences pref = getSharedPreferences("", Context.MODE_PRIVATE);
        String username=pref.getString("usernamekey", "");
        Bundle params = new Bundle();
        params.putString("user_name", username);
        // Logs one analytics event per visit to this screen, tagged with the stored user name, or
        // "" when none is stored.
        FirebaseAnalytics.getInstance(this).logEvent("PAGE_DETAIL_ASSIGNMENT",params);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releasing on stop frees the players whenever the screen is no longer visible, not only
        // when it is destroyed.
        releaseVideos();
    }

    /**
     * Looks up every view, applies the typeface and builds the loading dialog, the video-capable
     * WebView client and the scroll listener. Everything after this in onCreate assumes these
     * fields are set.
     */
    public final void initViews() {

        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        assignmentDueDate = (TextView) findViewById(R.id.assignment_due_detail);
        subjectTV = (TextView) findViewById(R.id.assignment_subject_detail);
        assignmentHeading = (TextView) findViewById(R.id.assignment_heading_detail);
        descriptionWV = (VideoEnabledWebView) findViewById(R.id.assignment_description_detail);
        startDateTV = (TextView) findViewById(R.id.assignment_start_date);
        statusTV = (TextView) findViewById(R.id.assignment_status);
        maxMarksTV = (TextView) findViewById(R.id.assignment_maxmarks);
        categoryTV = (TextView) findViewById(R.id.assignment_category);
        remarksTV = (TextView) findViewById(R.id.txv_remarks);
        // The category row is hidden, although onCreate still sets its text.
        categoryTV.setVisibility(View.GONE);
        scroll = (ScrollView) findViewById(R.id.scrl);

        assignmentDueDate.setTypeface(typeface);
        subjectTV.setTypeface(typeface);
        assignmentHeading.setTypeface(typeface);
        startDateTV.setTypeface(typeface);
        statusTV.setTypeface(typeface);
        maxMarksTV.setTypeface(typeface);
        remarksTV.setTypeface(typeface);
        categoryTV.setTypeface(typeface);

         progressDialog = new LoadingDialog(this, R.drawable.spinner_loading_imag);
        descriptionWV.getSettings().setJavaScriptEnabled(true);
        descriptionWV.getSettings().setDefaultFontSize(16);
        descriptionWV.setHorizontalScrollBarEnabled(false);
        descriptionWV.setVerticalScrollBarEnabled(false);

        descriptionWV.setWebViewClient(new WebViewClient());

        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);

        // mainLayout is the normal content and videoLayout the full-screen container. loadingView
        // is shown while a full-screen video buffers.
        mwebChromeClient = new VideoEnabledWebChromeClient(mainLayout, videoLayout, loadingView);
        mwebChromeClient.setOnToggledFullscreen(new FullscreenCallback(this));
        descriptionWV.setWebChromeClient(mwebChromeClient);
        progressDialog = new LoadingDialog(DetailAssignmentActivity.this, R.drawable.spinner_loading_imag);
        listView = (ExpandedListViewCustom) findViewById(R.id.listview_assignments_filepath);
        videoListView = (ExpandedListViewCustom) findViewById(R.id.listview_video_assignments_filepath);
        // Watches scrolling of the whole page and passes it the media list. Because that list is
        // filled in place later, it holds the entries once the fetch completes.
        scroll.getViewTreeObserver().addOnScrollChangedListener(new MediaScrollListener(mediaFiles));
    }

    /**
     * Builds the same kind of share text as the menu handler but leaves out the subject. It always
     * returns true, even when starting the chooser fails.
     */
    public boolean share(MenuItem item) {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "\n Using CampusDesk : Maplewood Academy Family Connect App\n" + Html.fromHtml(heading) + "\n" + Html.fromHtml(description) + "\n App available at \n "+ getResources().getString(R.string.playstore_url ) + getApplicationContext().getPackageName());
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Using CampusDesk : Maplewood Academy Family Connect App");
            startActivity(Intent.createChooser(sendIntent, "Share via..."));

        } catch (Exception e) {

            e.printStackTrace();

        }
        return true;
    }

    /**
     * Fetches the assignment's file list off the main thread. The server reply is kept in the
     * response field rather than passed as the task result, so onPostExecute reads the field and
     * ignores its argument.
     */
    public class FileLoadTask extends AsyncTask<String, String, String> {
        public SoapResult response;
        @Override
        public void onPreExecute() {
            // Runs on the main thread before the fetch, and needs progressDialog, which initViews
            // creates.
            progressDialog.show();

        }

        @Override
        public String doInBackground(String... params) {

            try {
                // Any failure, including an id that is not a number, is only logged and leaves
                // response null. onPostExecute then shows the generic error.
                response = WebService.getAssignmentFilesById(getApplicationContext(), Integer.parseInt(assignmentid));

            } catch (Exception e) {
                e.printStackTrace();
             }
            return null;

        }


        @Override
        public void onPostExecute(String result) {

            // Closes the dialog first so no outcome below leaves it spinning.
            if (progressDialog != null)
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

            if (null != response) {
                try {
                    // A reply without this property counts as a service error, not as an empty
                    // list.
                    if (null != response.getProperty("get_assignmentFilesByIDResult")) {
                        String str_response = response.getProperty("get_assignmentFilesByIDResult").toString();

                        // Cleared before refilling so a repeat fetch does not duplicate entries.
                        attachmentFiles.clear();
                        mediaFiles.clear();

                        try {

                            JSONArray array = new JSONArray(str_response);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                String strDirPath = json.getString("DirectoryPath");
                                String fileName = json.getString("FileName");
                                String displayName = json.getString("FileName");
                                // Turns a server path into URL form. For example "Uploads\Assign
                                // 1\notes.pdf" becomes "Uploads/Assign%201/notes.pdf".
                                strDirPath = strDirPath.replace("\\", "/");
                                strDirPath = strDirPath.replace(" ", "%20");
                                // The stored file name is the last path segment, "notes.pdf" in
                                // the example above, while the display name keeps the JSON
                                // FileName.
                                fileName = strDirPath.substring(strDirPath.lastIndexOf("/") + 1);
                                FilePathModelClass filePathModelClass = new FilePathModelClass();
                                filePathModelClass.setFileName(fileName);
                                filePathModelClass.setFilePath(strDirPath);
                                filePathModelClass.setDisplayName(displayName);
                                // The extension is compared without regard to case. In the example
                                // "pdf" matches no media type, so that file goes to the
                                // attachments list.
                                String extn = new FileExtensionParser(strDirPath, '/', '.').getExtension();

                                // Videos and images go to the media list, everything else to the attachments list
                                if (extn.equalsIgnoreCase("AVI") || extn.equalsIgnoreCase("MP4") || extn.equalsIgnoreCase("M4P") || extn.equalsIgnoreCase("M4V") || extn.equalsIgnoreCase("WMV") || extn.equalsIgnoreCase("MOV") ||
                                        extn.equalsIgnoreCase("WEBM") || extn.equalsIgnoreCase("MPG") || extn.equalsIgnoreCase("MP2") || extn.equalsIgnoreCase("MPEG") || extn.equalsIgnoreCase("MPE") ||
                                        extn.equalsIgnoreCase("MPV") || extn.equalsIgnoreCase("OGG") || extn.equalsIgnoreCase("FLV") || extn.equalsIgnoreCase("MKV") || extn.equalsIgnoreCase("png") ||
                                        extn.equalsIgnoreCase("jpg") || extn.equalsIgnoreCase("jpeg") || extn.equalsIgnoreCase("heic") || extn.equalsIgnoreCase("heif"))

                                {
                                    mediaFiles.add(filePathModelClass);
                                } else {
                                    attachmentFiles.add(filePathModelClass);
                                }

                            }

                            // Both lists get their own adapter, labelled for the assignments
                            // section. Each adapter is built from the same static list it
                            // displays.
                            MediaListAdapter adapter = new MediaListAdapter(DetailAssignmentActivity.this, DetailAssignmentActivity.this, attachmentFiles, "Assignments");
                            listView.setAdapter(adapter);
                            MediaListAdapter mediaListAdapter = new MediaListAdapter(DetailAssignmentActivity.this, DetailAssignmentActivity.this, mediaFiles, "Assignments");
                            videoListView.setAdapter(mediaListAdapter);
                        } catch (JSONException jex) {
                            jex.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Something went wrong, Try again", Toast.LENGTH_SHORT).show();
                            finish();

                        }
                    } else {
                        // The property was missing: shows the shared error display and keeps the
                        // screen open.
                        ErrorHandler.showError(DetailAssignmentActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Something went wrong, Try again", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                ErrorHandler.showError(DetailAssignmentActivity.this);
            }

        }

    }

    /**
     * Reads the stored branch name, or "" when none is stored; pref must already be set.
     */
    public final String getBranchName() {
        return pref.getString("branchnameKey", "");
    }

    /**
     * Starts the fetch only when a network is active, available and connected. Otherwise it shows
     * a toast, and the file lists stay empty.
     */
    public final void fetchAssignmentFiles() {
        cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            new FileLoadTask().execute();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Releases each media entry's player. It then returns the entry to its thumbnail and preview
     * state with the video view hidden.
     */
    public final void releaseVideos() {

        if (mediaFiles != null && mediaFiles.size() > 0) {
            for (FilePathModelClass filePathModelClass : DetailAssignmentActivity.mediaFiles) {
                // Entries whose player view or player was never created, such as images, are
                // skipped.
                if (filePathModelClass.getPlayerView() != null && filePathModelClass.getPlayerView().getPlayer() != null) {
                    filePathModelClass.getPlayerView().getPlayer().release();
                    filePathModelClass.getThumbnailView().setVisibility(View.VISIBLE);
                    filePathModelClass.getPreviewView().setVisibility(View.VISIBLE);
                    filePathModelClass.getVideoView().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same walk as releaseVideos, but it only stops playback and keeps the players for reuse.
     */
    public final void pauseVideos() {

        if (mediaFiles != null && mediaFiles.size() > 0) {
            for (FilePathModelClass filePathModelClass : DetailAssignmentActivity.mediaFiles) {
                if (filePathModelClass.getPlayerView() != null && filePathModelClass.getPlayerView().getPlayer() != null) {
                    // With play-when-ready off, playback stops while the player keeps its position
                    // and loaded media.
                    filePathModelClass.getPlayerView().getPlayer().setPlayWhenReady(false);
                    filePathModelClass.getThumbnailView().setVisibility(View.VISIBLE);
                    filePathModelClass.getPreviewView().setVisibility(View.VISIBLE);
                    filePathModelClass.getVideoView().setVisibility(View.GONE);
                }
            }
        }
    }
}
