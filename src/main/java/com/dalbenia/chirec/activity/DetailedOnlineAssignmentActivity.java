/*
 * Shows the full detail of one online assignment. The question and answer HTML go into two web
 * views, and dates, remarks, teacher files and the student's submitted files are shown with staff
 * corrections for each file. The marks are then fetched from a web service in the background.
 * onCreate reads preferences and the parcelled assignment, then calls populateViews to build the
 * screen from that model, then calls fetchAssignment, whose task fills in the max and obtained
 * marks. The mediaFiles and submittedMediaFiles lists are shared by the scroll listeners, the list
 * adapters and the player stop and pause routines, which onDestroy and onPause call.
 */
package com.dalbenia.chirec.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.network.WebService;
import app.adapter.MediaListAdapter;
import app.util.ErrorHandler;
import com.dalbenia.chirec.utils.VideoEnabledWebChromeClient;
import app.util.FileExtensionParser;
import app.util.LoadingDialog;

import com.dalbenia.chirec.model.FilePathModelClass;
import com.dalbenia.chirec.model.OnlineAssignmentFilesModel;
import com.dalbenia.chirec.model.OnlineAssignmentModel;
import com.dalbenia.chirec.model.OnlineAssignmentSubmittedFilesModel;
import com.dalbenia.chirec.utils.ExpandedListViewCustom;
import com.dalbenia.chirec.utils.FullscreenCallback;
import com.dalbenia.chirec.utils.MediaScrollListener;
import com.dalbenia.chirec.utils.VideoEnabledWebView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.soap.model.SoapResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Nearly all state is held in public fields so the inner fetch task can reach the views and the
 * model; populateViews must run before fetchAssignment because it creates loadingDialog and sets
 * enrollmentId.
 */
public class DetailedOnlineAssignmentActivity extends BaseActivity {

    /**
     * Passed as the fallback to the preference read in onCreate, so it stays "0" when the key is
     * absent.
     */
    public String userId="0";
    public SharedPreferences preferences;
    public OnlineAssignmentModel assignment;
    public LinearLayout mainLayout, submittedFilesLayout;
    public TextView subjectText, headingText, maxMarksText, obtainedMarksText, dateText, dueText, submittedDueText,
                         remarksView, staffRemarksHeader, staffCorrectionsHeader;
    public VideoEnabledWebView contentWebView, questionWebView;
    public ExpandedListViewCustom filesList, mediaList, answerFilesList, answerMediaList;
    /**
     * The same list instances are handed to the scroll listeners and adapters in populateViews and
     * later walked by stopAllPlayers and pauseAllPlayers, so they should be cleared and refilled
     * rather than replaced.
     */
    public ArrayList<FilePathModelClass> mediaFiles = new ArrayList<>();
    public ArrayList<FilePathModelClass> submittedMediaFiles = new ArrayList<>();
    /**
     * Set in populateViews with "0" as the fallback, and sent as the first argument of the web
     * service call.
     */
    public String enrollmentId;
    /**
     * Created in populateViews and shown by the fetch task's onPreExecute, so it must exist before
     * fetchAssignment runs.
     */
    public LoadingDialog loadingDialog;
    public Typeface typeface;
    /**
     * Holds the activity itself so the inner task can pass it to ErrorHandler, since inside the
     * task "this" is the task.
     */
    public AppCompatActivity activity;
    /**
     * maxMarks is filled from the MaxMarks field of the fetched JSON before it is shown.
     */
    public int marks, maxMarks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_online_assignment);

        // Keeps the screen awake for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().setTitle("Online Assignment");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        typeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        preferences = getSharedPreferences("", Context.MODE_PRIVATE);
        userId = preferences.getString("UseridKey", userId);
        activity=this;
        // The assignment arrives as a Parcelable under the "data" key; populateViews dereferences
        // it straight away, so a missing extra makes that call throw a NullPointerException.
        assignment = getIntent().getParcelableExtra("data");
        preferences = getSharedPreferences("", Context.MODE_PRIVATE);
        // checkPermissions is only called on API 23 and above, where runtime permission checks
        // exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        }
        // The order matters: the views and the enrollment id must be set before the network task
        // reads them.
        populateViews();
        fetchAssignment();
    }

    @Override
    public void onDestroy() {
        // Players are released before super.onDestroy so no media keeps running after the activity
        // is gone.
        stopAllPlayers();
        super.onDestroy();
    }

    public final void populateViews()
    {
        // Read here instead of in onCreate; fetchAssignment's task depends on this value.
        enrollmentId = preferences.getString("studentEnrollmentIdKey", "0");
        loadingDialog = new LoadingDialog(this, R.drawable.spinner_loading_imag);
        subjectText = (TextView) findViewById(R.id.subject_assignments);
        headingText = (TextView) findViewById(R.id.heading_assignments);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        contentWebView = (VideoEnabledWebView) findViewById(R.id.webview);
        questionWebView = (VideoEnabledWebView) findViewById(R.id.questionWebview);
        filesList = (ExpandedListViewCustom) findViewById(R.id.list_files);
        mediaList = (ExpandedListViewCustom) findViewById(R.id.list_images_videos);
        answerFilesList = (ExpandedListViewCustom) findViewById(R.id.ans_list_files);
        answerMediaList = (ExpandedListViewCustom) findViewById(R.id.ans_list_images_videos);
        maxMarksText = (TextView) findViewById(R.id.max_marks_tv);
        obtainedMarksText = (TextView) findViewById(R.id.obtained_marks_tv);
        dateText = (TextView) findViewById(R.id.assignment_date_tv);
        dueText = (TextView) findViewById(R.id.assignment_due);
        submittedDueText = (TextView) findViewById(R.id.submitted_due);
        remarksView = (TextView) findViewById(R.id.txv_remarks);
        staffRemarksHeader = (TextView) findViewById(R.id.txv_staff_remarks_header);
        submittedFilesLayout = (LinearLayout) findViewById(R.id.ll_submitted_files);
        staffCorrectionsHeader = (TextView) findViewById(R.id.txv_staff_corrections_header);

        ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_view);
        // One listener per list, each holding the list reference; both lists are still empty here
        // and are filled further down in this method.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new MediaScrollListener(mediaFiles));
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new MediaScrollListener(submittedMediaFiles));

        // JavaScript is enabled so scripts embedded in the assignment HTML can run; the plain
        // WebViewClient keeps link navigation inside the view instead of handing it to an external
        // browser.
        questionWebView.getSettings().setJavaScriptEnabled(true);
        questionWebView.getSettings().setDefaultFontSize(16);
        questionWebView.setHorizontalScrollBarEnabled(false);
        questionWebView.setVerticalScrollBarEnabled(false);
        questionWebView.setWebViewClient(new WebViewClient());
        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
        View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
        // Both chrome clients share the same videoLayout and loadingView, and each gets a
        // FullscreenCallback bound to this activity.
        VideoEnabledWebChromeClient questionWebChromeClient = new VideoEnabledWebChromeClient(mainLayout, videoLayout, loadingView);
        questionWebChromeClient.setOnToggledFullscreen(new FullscreenCallback(this));
        questionWebView.setWebChromeClient(questionWebChromeClient);

        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.getSettings().setDefaultFontSize(16);
        contentWebView.setHorizontalScrollBarEnabled(false);
        contentWebView.setVerticalScrollBarEnabled(false);
        contentWebView.setWebViewClient(new WebViewClient());
        VideoEnabledWebChromeClient contentWebChromeClient = new VideoEnabledWebChromeClient(mainLayout, videoLayout, loadingView);
        contentWebChromeClient.setOnToggledFullscreen(new FullscreenCallback(this));
        contentWebView.setWebChromeClient(contentWebChromeClient);
        try {
            // The HTML is Base64-encoded so that characters such as '#' or '%' in the markup are
            // not read as URL syntax by loadData. Only UnsupportedEncodingException is caught, so
            // a null description still throws out of populateViews.
            String encodedHtml = Base64.encodeToString(assignment.getDescription().getBytes("UTF-8"), Base64.DEFAULT);
            questionWebView.loadData(encodedHtml,"text/html; charset=utf-8", "base64");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            String encodedHtml = Base64.encodeToString(assignment.getAnswer().getBytes("UTF-8"), Base64.DEFAULT);
            contentWebView.loadData(encodedHtml,"text/html; charset=utf-8", "base64");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String assignedDate = assignment.getAssignmentDate();
        String assignedDueDate = assignment.getDeadlineDate();
        String submittedDate = assignment.getSubmissionDate();
        String remarks = assignment.getTeacherRemarks();
        String staffRemark = assignment.getTeacherRemarks();
        String staffRemarkDate = assignment.getStaffSubmissionDate();

        subjectText.setText(Html.fromHtml(assignment.getSubjectName()));
        headingText.setText(Html.fromHtml(assignment.getTitle()));
        // Dates are wrapped in parentheses, e.g. a date value D shows as "(D)"; a null value shows
        // as "(null)".
        dateText.setText("("+assignedDate+")");
        dueText.setText(assignedDueDate);
        submittedDueText.setText("(" + submittedDate + ")");

        // Null, empty and the literal text "null" (compared ignoring case) all count as absent,
        // and the view then shows "--".
        if(remarks!=null && remarks.length()>0 && !remarks.equalsIgnoreCase("null")) {
            remarksView.setText(Html.fromHtml(remarks));
        }else {
            remarksView.setText("--");
        }
        // When a remark exists, the header gets the remark followed by the staff submission date
        // in parentheses; otherwise only the label is shown.
        if(staffRemark!=null && staffRemark.length()>0 && !staffRemark.equalsIgnoreCase("null")) {
            staffRemarksHeader.setText("Assignment Remarks(if any) : " + staffRemark + " (" + staffRemarkDate + ")");
        }else {
            staffRemarksHeader.setText("Assignment Remarks(if any) :");
        }
        // Teacher files are split by extension into a document list and a media list; with no
        // files, neither list gets an adapter.
        List<OnlineAssignmentFilesModel> files=assignment.getAssignmentFiles();
        if(files!=null && files.size()>0) {
            String path, extension;
            ArrayList<FilePathModelClass> docFiles = new ArrayList<>();
            docFiles.clear();
            mediaFiles.clear();
            for (int j = 0; j <files.size(); j++) {
                OnlineAssignmentFilesModel fileModel=files.get(j);
                path = fileModel.getFilePath();
                String displayName = fileModel.getDisplayName();
                // Backslashes become slashes and spaces become %20; e.g. "Files\My Doc.pdf" turns
                // into "Files/My%20Doc.pdf" with fileName "My%20Doc.pdf". With no slash at all,
                // lastIndexOf gives -1 and the whole path becomes the name.
                path = path.replace("\\", "/");
                path = path.replace(" ", "%20");
                String fileName = path.substring(path.lastIndexOf("/") + 1);
                FilePathModelClass model = new FilePathModelClass();
                model.setFileName(fileName);
                model.setFilePath(path);
                model.setDisplayName(displayName);
                extension = new FileExtensionParser(path, '/', '.').getExtension();
                // The video and image extensions are matched ignoring case, so "JPG" and "jpg"
                // both go to mediaFiles; any other extension goes to docFiles.
                if (extension.equalsIgnoreCase("AVI") || extension.equalsIgnoreCase("MP4")
                        || extension.equalsIgnoreCase("M4P") || extension.equalsIgnoreCase("M4V")
                        || extension.equalsIgnoreCase("WMV") || extension.equalsIgnoreCase("MOV")
                        || extension.equalsIgnoreCase("WEBM") || extension.equalsIgnoreCase("MPG")
                        || extension.equalsIgnoreCase("MP2") || extension.equalsIgnoreCase("MPEG")
                        || extension.equalsIgnoreCase("MPE") || extension.equalsIgnoreCase("MPV")
                        || extension.equalsIgnoreCase("OGG") || extension.equalsIgnoreCase("FLV")
                        || extension.equalsIgnoreCase("MKV")
                        || extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg")
                        || extension.equalsIgnoreCase("jpeg")
                        || extension.equalsIgnoreCase("heic") || extension.equalsIgnoreCase("heif")){
                    mediaFiles.add(model);
                } else {
                    docFiles.add(model);
                }
            }
            // The document and media lists each get their own adapter, both built with the
            // "Assignments" tag.
            MediaListAdapter adapter=new MediaListAdapter(this,this, docFiles, "Assignments");
            filesList.setAdapter(adapter);

            adapter=new MediaListAdapter(this,this, mediaFiles, "Assignments");
            mediaList.setAdapter(adapter);
        }
        // Same normalisation as the teacher files, but entries whose path is null, empty or "null"
        // are skipped, and the file name doubles as the display name.
        List<OnlineAssignmentSubmittedFilesModel> submittedFiles = assignment.getSubmittedFiles();
        if(submittedFiles!=null && submittedFiles.size()>0) {
            String path, extension;
            ArrayList<FilePathModelClass> docFiles = new ArrayList<>();
            for(int j =0; j <submittedFiles.size(); j++) {
                path =submittedFiles.get(j).getFilePath();
                if(path!=null && path.length()>0 && !path.equalsIgnoreCase("null")) {
                    path = path.replace("\\", "/");
                    path = path.replace(" ", "%20");
                    String fileName = path.substring(path.lastIndexOf("/") + 1);

                    FilePathModelClass model = new FilePathModelClass();
                    model.setFileName(fileName);
                    model.setFilePath(path);
                    model.setDisplayName(fileName);
                    extension = new FileExtensionParser(path, '/', '.').getExtension();
                    if (extension.equalsIgnoreCase("AVI") || extension.equalsIgnoreCase("MP4")
                            || extension.equalsIgnoreCase("M4P") || extension.equalsIgnoreCase("M4V")
                            || extension.equalsIgnoreCase("WMV") || extension.equalsIgnoreCase("MOV")
                            || extension.equalsIgnoreCase("WEBM") || extension.equalsIgnoreCase("MPG")
                            || extension.equalsIgnoreCase("MP2") || extension.equalsIgnoreCase("MPEG")
                            || extension.equalsIgnoreCase("MPE") || extension.equalsIgnoreCase("MPV")
                            || extension.equalsIgnoreCase("OGG") || extension.equalsIgnoreCase("FLV")
                            || extension.equalsIgnoreCase("MKV")
                            || extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg")
                            || extension.equalsIgnoreCase("jpeg")
                            || extension.equalsIgnoreCase("heic") || extension.equalsIgnoreCase("heif")){
                        submittedMediaFiles.add(model);
                    } else {
                        docFiles.add(model);
                    }
                }
            }
            // Each answer list is hidden when its group ends up empty, e.g. a submission of only
            // images hides answerFilesList.
            if(docFiles.size()>0){
                answerFilesList.setVisibility(View.VISIBLE);
                MediaListAdapter adapter=new MediaListAdapter(this,this, docFiles, "Assignments");
                answerFilesList.setAdapter(adapter);
            } else {
                answerFilesList.setVisibility(View.GONE);
            }
            if(submittedMediaFiles!=null && submittedMediaFiles.size()>0) {
                answerMediaList.setVisibility(View.VISIBLE);
                MediaListAdapter adapter = new MediaListAdapter(this, this, submittedMediaFiles, "Assignments");
                answerMediaList.setAdapter(adapter);
            } else {
                answerMediaList.setVisibility(View.GONE);
            }
        }
        // Built after the lists above, from the same submitted-files list of the model.
        showSubmittedFiles();
    }
    public final void showSubmittedFiles(){
        // Cleared first so that calling this method again does not duplicate rows.
        submittedFilesLayout.removeAllViews();
        List<OnlineAssignmentSubmittedFilesModel> media = assignment.getSubmittedFiles();
        if(media!=null && media.size() > 0){
            OnlineAssignmentSubmittedFilesModel model;
            for(int i = 0; i<media.size(); i++){
               model = media.get(i);
               // One row is inflated for each submitted file; it is added to the layout only if it
               // turns out to have content.
               View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.ll_online_assignment_submitted_files, null);
               // These flags record whether the row has a staff correction or a staff file, and so
               // decide whether it is shown.
               boolean correctionParsed = false, documentParsed = false;
               TextView heading = (TextView) v.findViewById(R.id.txv_staff_remarks_heading),
                                 remarksView = (TextView) v.findViewById(R.id.txv_staff_remarks);
               ListView fileList = (ExpandedListViewCustom) v.findViewById(R.id.staff_upload);
               String answerFilePath = model.getFilePath(), correction = model.getStaffRemarks(), filePath = model.getStaffFilePath();
               // The correction is rendered as HTML; without one, the heading and text are hidden.
               if(correction!=null && correction.length()>0 && !correction.equalsIgnoreCase("null")) {
                   correctionParsed = true;
                   heading.setVisibility(View.VISIBLE);
                   remarksView.setVisibility(View.VISIBLE);
                   remarksView.setText(Html.fromHtml(correction));
               } else {
                   heading.setVisibility(View.GONE);
                   remarksView.setVisibility(View.GONE);
                   remarksView.setText("--");
               }
               // The staff file path is normalised like the others and shown through a one-item
               // adapter in this row's own list.
               if(filePath!=null && filePath.length() > 0 && !filePath.equalsIgnoreCase("null")){
                   documentParsed = true;
                   fileList.setVisibility(View.VISIBLE);
                   ArrayList<FilePathModelClass> submittedFiles = new ArrayList<>();
                   filePath = filePath.replace("\\", "/");
                   filePath = filePath.replace(" ", "%20");
                   String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                   FilePathModelClass document = new FilePathModelClass();
                   document.setFileName(fileName);
                   document.setFilePath(filePath);
                   document.setDisplayName(fileName);
                   submittedFiles.add(document);
                   MediaListAdapter adapter = new MediaListAdapter(this, this, submittedFiles, "Assignments");
                   fileList.setAdapter(adapter);
               } else {
                   fileList.setVisibility(View.GONE);
               }
               // A submitted file with neither a correction nor a staff file adds no row.
               if(correctionParsed || documentParsed) {
                   submittedFilesLayout.addView(v);
               }
            }
        }
        // The status is derived from the rows actually added, so "Yet to correct" appears whenever
        // no file had staff feedback.
        if(submittedFilesLayout.getChildCount() == 0) {
            staffCorrectionsHeader.setText(Html.fromHtml("<b>Staff Corrections : </b>Yet to correct"));
        } else {
            staffCorrectionsHeader.setText(Html.fromHtml("<b>Staff Corrections : </b>"));
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow closes this screen; the item is still passed to super afterwards.
        if(id == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void fetchAssignment() {
        ConnectivityManager connectivityManager= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // All three checks must pass; otherwise a toast is shown, no request is made, and the
        // marks views keep whatever the layout gives them.
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
            new DetailedOnlineAssignmentActivity.FetchAssignmentTask().execute();

        }
        else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the web service call off the UI thread and applies the result in onPostExecute; the
     * response is passed through the response field, not through the String result.
     */
    public class FetchAssignmentTask extends AsyncTask<String,String,String> {

        /**
         * Stays null when the call throws, which onPostExecute reports through ErrorHandler.
         */
        public SoapResult response;

        @Override
        public void onPreExecute()
        {
           loadingDialog.show();
        }

        @Override
        public String doInBackground(String... arg0) {
            try
            {
                // Sends the enrollment id together with the assignment and question-bank question
                // ids of the parcelled assignment. Any exception is only printed.
                response = WebService.getStudentOnlineAssignment(getApplicationContext(), enrollmentId, assignment.getAssignmentId(), assignment.getQuestionBankQuestionId());
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
            return null;
        }
        @Override
        public void onPostExecute(String result)
        {
            // The dialog is dismissed before parsing, so it closes on both the success and the
            // error path.
            if(loadingDialog !=null && loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
            try{
                if (response != null) {
                    // The JSON text is read from the get_StudentOnlineAssignmentResult property; a
                    // missing property counts as an error.
                    if(response.getProperty("get_StudentOnlineAssignmentResult") != null){
                        String responseJson= response.getProperty("get_StudentOnlineAssignmentResult").toString();
                        JSONObject json = new JSONObject(responseJson);
                        // getInt throws when MaxMarks is missing or not numeric, which lands in
                        // the catch and shows the error.
                        maxMarks = json.getInt("MaxMarks");
                        maxMarksText.setText("Max Marks : "+maxMarks);
                        JSONArray answers = json.getJSONArray("Answers");
                        // Only the first answer's Marks is read; an empty Answers array leaves
                        // obtainedMarksText unchanged.
                        if(answers.length() > 0){
                            String marksString = ((JSONObject) answers.get(0)).getString("Marks");
                            // For a JSON null value, getString returns the text "null", so that
                            // case shows "--" like an empty value.
                            if(marksString!=null && marksString.length()>0 && !marksString.equalsIgnoreCase("null")) {
                                obtainedMarksText.setText("Obtained Marks : " + marksString);
                            }else {
                                obtainedMarksText.setText("Obtained Marks : --");
                            }
                        }
                    }else {
                        ErrorHandler.showError(activity);
                    }
                }else {
                    ErrorHandler.showError(activity);
                }
            }catch(Exception e){
                e.printStackTrace();
                ErrorHandler.showError(activity);
            }
        }
    }
    /**
     * Releases every player that is attached to a media entry and puts its views back to the
     * thumbnail state: thumbnail and preview visible, video hidden. Entries with no player view or
     * player are skipped.
     */
    public final void stopAllPlayers(){
        // Both lists stay empty when the assignment had no such files.
        if (mediaFiles != null && mediaFiles.size() > 0) {
            for (FilePathModelClass media : mediaFiles) {
                if (media.getPlayerView() != null && media.getPlayerView().getPlayer() != null) {
                    media.getPlayerView().getPlayer().release();
                    media.getThumbnailView().setVisibility(View.VISIBLE);
                    media.getPreviewView().setVisibility(View.VISIBLE);
                    media.getVideoView().setVisibility(View.GONE);
                }
            }
        }
        if (submittedMediaFiles != null && submittedMediaFiles.size() > 0) {
            for (FilePathModelClass model : submittedMediaFiles) {
                if (model.getPlayerView() != null && model.getPlayerView().getPlayer() != null) {
                    model.getPlayerView().getPlayer().release();
                    model.getThumbnailView().setVisibility(View.VISIBLE);
                    model.getPreviewView().setVisibility(View.VISIBLE);
                    model.getVideoView().setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Called from onPause; same view reset as stopAllPlayers but pauses each player
     * (setPlayWhenReady(false)) instead of releasing it.
     */
    public final void pauseAllPlayers(){
        // Checks the same conditions as stopAllPlayers, so entries that never started playback are
        // left alone.
        if (mediaFiles != null && mediaFiles.size() > 0) {
            for (FilePathModelClass media : mediaFiles) {
                if (media.getPlayerView() != null && media.getPlayerView().getPlayer() != null) {
                    media.getPlayerView().getPlayer().setPlayWhenReady(false);
                    media.getThumbnailView().setVisibility(View.VISIBLE);
                    media.getPreviewView().setVisibility(View.VISIBLE);
                    media.getVideoView().setVisibility(View.GONE);
                }
            }
        }
        if (submittedMediaFiles != null && submittedMediaFiles.size() > 0) {
            for (FilePathModelClass model : submittedMediaFiles) {
                if (model.getPlayerView() != null && model.getPlayerView().getPlayer() != null) {
                    model.getPlayerView().getPlayer().setPlayWhenReady(false);
                    model.getThumbnailView().setVisibility(View.VISIBLE);
                    model.getPreviewView().setVisibility(View.VISIBLE);
                    model.getVideoView().setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Players are paused before super.onPause so playback stops as soon as the activity leaves
        // the foreground.
        pauseAllPlayers();
        super.onPause();
    }
}
