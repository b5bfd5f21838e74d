/*
 * Shows one online assignment question as HTML, fetches its max marks and character limit, lets
 * the student write a rich-text answer with attachments, and uploads the answer as a multipart
 * request. onCreate reads the assignment from the intent and sets the IsSizeLimit preference flag,
 * then initViews builds the screen and loadAssignment starts FetchAssignmentTask, whose
 * onPostExecute applies the fetched limits. The save menu item leads through submitIfOnline to
 * uploadAnswer, which queues the request with an UploadCallback. selectedFilePaths is replaced by
 * onFilesSelected or onActivityResult, and refreshAttachments redraws its rows after each change.
 * attachedFiles is shared by the media adapter, the scroll listener and the pause and release
 * helpers.
 */
package com.dalbenia.chirec.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.chinalwb.are.spans.AreImageSpan;
import com.chinalwb.are.strategies.ImageStrategy;
import com.chinalwb.are.styles.toolbar.IARE_Toolbar;
import com.chinalwb.are.styles.toolitems.styles.ARE_Style_Image;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Image;
import app.network.WebService;
import app.adapter.MediaListAdapter;
import app.callbacks.FilesSelectedListener;
import app.api.ApiClient;
import app.api.ApiService;
import app.util.ErrorHandler;
import app.util.FileExtensionParser;
import app.util.LoadingDialog;
import com.dalbenia.chirec.utils.VideoEnabledWebChromeClient;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.styles.toolbar.ARE_ToolbarDefault;
import com.dalbenia.chirec.model.FilePathModelClass;
import com.dalbenia.chirec.model.OnlineAssignmentFilesModel;
import com.dalbenia.chirec.model.OnlineAssignmentModel;
import com.dalbenia.chirec.utils.ExpandedListViewCustom;
import com.dalbenia.chirec.utils.FullscreenCallback;
import com.dalbenia.chirec.utils.MediaScrollListener;
import com.dalbenia.chirec.utils.VideoEnabledWebView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import net.soap.model.SoapResult;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubmitOnlineAssignmentActivity extends AppCompatActivity implements FilesSelectedListener {

    /**
     * Holds the assignment's image and video files built in initViews. The same list object is
     * handed to MediaScrollListener and the media adapter, so it is cleared and filled in place
     * and never reassigned.
     */
    public ArrayList<FilePathModelClass> attachedFiles = new ArrayList<>();
    /**
     * The two ids come from preferences in initViews and default to "0" when absent; answerText is
     * set only when the save menu item is chosen.
     */
    public String studentEnrollmentId, organizationId, answerText;
    public int maxMarks;
    public TextView maxMarksText;
    /**
     * Zero means no cap. The value is applied as a character count through LengthFilter, so a
     * limit of 250 allows 250 characters, not 250 words.
     */
    public int wordLimit = 0;
    public TextView charLimitText;
    public IARE_Toolbar toolbar;
    public VideoEnabledWebView questionWebView;
    public AREditText answerEditor;
    public Button submitButton;
    public LinearLayout mainLayout;
    public ScrollView scrollView;
    public TextView attachFileText;
    public LinearLayout attachedFilesLayout;
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;
    public boolean isFetching;
    /**
     * Local paths the student chose to upload. The field is replaced wholesale by onFilesSelected
     * and onActivityResult, and each path becomes one multipart file part.
     */
    public ArrayList<String> selectedFilePaths = new ArrayList<>();
    public OnlineAssignmentModel assignment;
    public ExpandedListViewCustom filesListView;
    public ExpandedListViewCustom imagesVideosListView;
    public FilesSelectedListener attachmentListener;
    public LoadingDialog loadingDialog;
    /**
     * Image tool item returned by ErrorHandler.createEditorHelper; onActivityResult casts its
     * style to ARE_Style_Image to insert a picked image.
     */
    public ARE_ToolItem_Image editorHelper;

    @Override
    public void onFilesSelected(ArrayList<String> paths) {
        // The caller's list is stored by reference, not copied, and the attachment rows are then
        // rebuilt from it.
        selectedFilePaths = paths;
        refreshAttachments();
    }


    /**
     * doInBackground stores the SOAP reply in the response field and onPostExecute reads it on the
     * UI thread. The String parameters and return value are not used.
     */
    public class FetchAssignmentTask extends AsyncTask<String, String, String> {
        public SoapResult response;

        @Override
        public String doInBackground(String... strings) {
            try {
                // Any exception is only printed, which leaves response null so that onPostExecute
                // reports an error.
                response = WebService.getStudentOnlineAssignment(getApplicationContext(), studentEnrollmentId, assignment.getAssignmentId(), assignment.getQuestionBankQuestionId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            // The dialog is closed before parsing, so it goes away on success and on every error
            // branch.
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();

            try {
                if (response != null) {
                    if (response.getProperty("get_StudentOnlineAssignmentResult") != null) {
                        String jsonString = response.getProperty("get_StudentOnlineAssignmentResult").toString();
                        JSONObject jsonObject = new JSONObject(jsonString);
                        // getInt throws if MaxMarks is missing or not numeric; the catch below
                        // then shows the error. Max marks can already be on screen when a later
                        // field fails.
                        maxMarksText.setText("Max Marks : " + jsonObject.getInt("MaxMarks"));

                        JSONArray assignmentArray = jsonObject.getJSONArray("QuestionBankQuestions");
                        if (assignmentArray.length() > 0) {
                            // Only the first question's limit is read; an empty array leaves
                            // wordLimit at 0.
                            JSONObject object = (JSONObject) assignmentArray.get(0);
                            wordLimit = object.getInt("Wordslimitation");
                        }

                        // setFilters replaces any filters the editor had. For example,
                        // Wordslimitation 250 gives LengthFilter(250) and the label "Character
                        // Limit : 250"; zero or a negative value leaves both untouched.
                        if (wordLimit > 0) {
                            answerEditor.setFilters(new InputFilter[]{new InputFilter.LengthFilter(wordLimit)});
                            charLimitText.setText("Character Limit : " + wordLimit);
                        }
                    } else
                        ErrorHandler.showError(SubmitOnlineAssignmentActivity.this);
                } else
                    ErrorHandler.showError(SubmitOnlineAssignmentActivity.this);
            } catch (Exception e) {
                e.printStackTrace();

                ErrorHandler.showError(SubmitOnlineAssignmentActivity.this);
            }
        }

        @Override
        public void onPreExecute() {
            // Runs on the UI thread before doInBackground and shows the dialog only if it is not
            // already up.
            if (loadingDialog != null && !loadingDialog.isShowing())
                loadingDialog.show();
        }
    }


    /**
     * The fetch only starts with an available, connected network. Offline, only a toast is shown
     * and wordLimit stays 0, so the answer has no cap.
     */
    public final void loadAssignment() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected();

        if (isConnected) {
            // A fresh task is created on each call because one AsyncTask instance can execute only
            // once.
            new FetchAssignmentTask().execute();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public final void setupArrowButton() {
        final ImageView arrowView = findViewById(R.id.arrow);

        // The scroll listener is attached only when the toolbar is an ARE_ToolbarDefault; the
        // click listener below is attached in every case.
        if (toolbar instanceof ARE_ToolbarDefault) {
            ((ARE_ToolbarDefault) toolbar).getViewTreeObserver().addOnScrollChangedListener(new ArrowScrollListener(SubmitOnlineAssignmentActivity.this, arrowView));
        }

        arrowView.setOnClickListener(new ArrowClickListener(SubmitOnlineAssignmentActivity.this));
    }


    /**
     * Called from onDestroy ahead of super.onDestroy, so the players are let go before the
     * activity is torn down.
     */
    public final void releaseVideos() {
        // Each player with a live instance is released, and its thumbnail and preview are shown
        // again in place of the video view.
        if (attachedFiles != null && attachedFiles.size() > 0) {
            for (FilePathModelClass fileModel : attachedFiles) {
                // Entries with no player view or no player are skipped, so images and videos never
                // started are left as they are.
                if (fileModel.getPlayerView() != null && fileModel.getPlayerView().getPlayer() != null) {
                    fileModel.getPlayerView().getPlayer().release();
                    fileModel.getThumbnailView().setVisibility(View.VISIBLE);
                    fileModel.getPreviewView().setVisibility(View.VISIBLE);
                    fileModel.getVideoView().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Called from onPause and before a submit, so playback stops whenever the screen loses focus
     * or an upload begins.
     */
    public final void pauseVideos() {
        if (attachedFiles != null && attachedFiles.size() > 0) {
            for (FilePathModelClass fileModel : attachedFiles) {
                if (fileModel.getPlayerView() != null && fileModel.getPlayerView().getPlayer() != null) {
                    // This does the same view reset as releaseVideos, but pauses the player
                    // instead of releasing it.
                    fileModel.getPlayerView().getPlayer().setPlayWhenReady(false);
                    fileModel.getThumbnailView().setVisibility(View.VISIBLE);
                    fileModel.getPreviewView().setVisibility(View.VISIBLE);
                    fileModel.getVideoView().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Every field is sent as its own text/plain part. The HTML answer is URL-encoded as UTF-8, so
     * "<p>a b</p>" is sent as "%3Cp%3Ea+b%3C%2Fp%3E".
     */
    public final void uploadAnswer() {
        if (loadingDialog != null && !loadingDialog.isShowing())
            loadingDialog.show();

        try {
            RequestBody assignmentIdBody = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(assignment.getAssignmentId()));
            RequestBody questionIdBody = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(assignment.getQuestionBankQuestionId()));
            RequestBody studentEnrollmentIdBody = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(studentEnrollmentId));
            RequestBody organizationIdBody = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(organizationId));
            RequestBody answerTextBody = RequestBody.create(MediaType.parse("text/plain"), URLEncoder.encode(answerText, "UTF-8"));
            RequestBody authKeyBody = RequestBody.create(MediaType.parse("text/plain"), WebService.API_KEY);

                List<MultipartBody.Part> filePartList = new ArrayList<MultipartBody.Part>();
                for (String path : selectedFilePaths) {
                    File file = new File(path);
                    RequestBody filePart = RequestBody.create(MediaType.parse("*/*"), file);
                    MultipartBody.Part fPart = MultipartBody.Part.createFormData("file1", file.getName(), filePart);
                    filePartList.add(fPart);
                }

                // The base URL comes from the payonline_url string resource. enqueue returns at
                // once, and the reply goes to UploadCallback.
                ApiClient.getClient(getResources().getString(R.string.payonline_url))
                        .create(ApiService.class)
                        .submitAnswer(filePartList, assignmentIdBody, questionIdBody, studentEnrollmentIdBody, answerTextBody, organizationIdBody, authKeyBody)
                        .enqueue(new UploadCallback(SubmitOnlineAssignmentActivity.this));

        } catch (Exception e) {
            // An exception while the parts are built means nothing was queued, so the dialog shown
            // above is closed here.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Unable to get Server Response", Toast.LENGTH_SHORT).show();
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
        }
    }


    @Override

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Two flows come back with result code 100. When the request code also equals
        // ARE_Style_Image.REQUEST_CODE, only
        // the first returned path goes into the answer editor through the image strategy, or
        // straight to the inserter if there is none. Any other request with result 100 replaces
        // the attachment list instead.
        if(resultCode==FileChooserActivity.RESULT_FILES && ARE_Style_Image.REQUEST_CODE == requestCode){
            ARE_Style_Image imageInserter=(ARE_Style_Image) editorHelper.getStyle();
            if(data!=null) {
                ArrayList<String> path = data.getStringArrayListExtra("FilePaths");
                if(path.size()>0) {

                    ImageStrategy imageStrategy = answerEditor.getImageStrategy();

                    if (imageStrategy != null) {
                        imageStrategy.uploadAndInsertImage(path.get(0), imageInserter);
                    } else {
                        imageInserter.insertImage(path.get(0), AreImageSpan.ImageType.URI);
                    }
                }
            }

        }else if (resultCode == FileChooserActivity.RESULT_FILES && data!=null) {
            // clear() empties the list object held before, which may be the one passed in through
            // onFilesSelected, before the field points at the returned extra.
            selectedFilePaths.clear();
            selectedFilePaths = data.getStringArrayListExtra("FilePaths");
            refreshAttachments();
        }
    }

    @Override
    public void onBackPressed() {
        // IsSizeLimit is reset on each way out: back, home and onDestroy. commit writes
        // synchronously, so the value is stored before the screen closes.
        super.onBackPressed();
        preferencesEditor.putBoolean("IsSizeLimit", false);
        preferencesEditor.commit();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_online_assignment);
        // The activity acts as its own FilesSelectedListener, so onFilesSelected receives file picks.
        attachmentListener = this;
        // The screen stays on while this activity is shown, for example during video playback or
        // typing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getSupportActionBar().setTitle("Submit Answer");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Must come before initViews, which reads the description and files from this model.
        assignment = getIntent().getParcelableExtra("data");

        // These are the same preferences initViews reads the enrollment and organization ids from,
        // so they have to be set up before initViews runs.
        preferences = getSharedPreferences("", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // Set to true for as long as this screen is open; every exit path sets it back to false.
        preferencesEditor.putBoolean("IsSizeLimit", true);
        preferencesEditor.commit();

        initViews();
        loadAssignment();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save_icon_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Players are released before super.onDestroy, and the size-limit flag is cleared after
        // it.
        releaseVideos();
        super.onDestroy();
        preferencesEditor.putBoolean("IsSizeLimit", false);
        preferencesEditor.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Up navigation behaves like back: it clears the flag and finishes.
            case android.R.id.home:
                preferencesEditor.putBoolean("IsSizeLimit", false);
                preferencesEditor.commit();
                finish();
                return true;
            case R.id.action_save:
                pauseVideos();
                // The emptiness check uses the trimmed plain text, while the value sent is the
                // editor's HTML. An answer of only spaces is therefore rejected.
                if (answerEditor.getText().toString().trim().length() > 0) {
                    answerText = answerEditor.getHtml();
                    answerText = answerText.trim();
                    submitIfOnline();
                } else
                    Toast.makeText(SubmitOnlineAssignmentActivity.this, "Enter Answer", Toast.LENGTH_SHORT).show();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onPause() {
        pauseVideos();
        super.onPause();
    }


    /**
     * Uses the same connectivity test as loadAssignment. When offline, no dialog is shown and
     * nothing is queued.
     */
    public final void submitIfOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnected();

        if (isConnected) {
            uploadAnswer();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Needs preferences and assignment to be set already, as onCreate arranges.
     */
    public final void initViews() {
        studentEnrollmentId = preferences.getString("studentEnrollmentIdKey", "0");
        organizationId = preferences.getString("orgnizationIdKey", "0");

        loadingDialog = new LoadingDialog(this, R.drawable.spinner_loading_imag);

        attachFileText = findViewById(R.id.txv_attach_file);
        attachedFilesLayout = findViewById(R.id.ll_attached_files);

        attachedFilesLayout.setVisibility(View.GONE);

        attachFileText.setOnClickListener(new AttachClickListener(SubmitOnlineAssignmentActivity.this));

        answerEditor = findViewById(R.id.edt_description);
        maxMarksText = findViewById(R.id.max_marks_tv);
        toolbar = findViewById(R.id.areToolbar);
        questionWebView = findViewById(R.id.questio_tv);
        submitButton = findViewById(R.id.btn_submit);
        mainLayout = findViewById(R.id.ll_main);
        filesListView = (ExpandedListViewCustom) findViewById(R.id.list_files);
        imagesVideosListView = (ExpandedListViewCustom) findViewById(R.id.list_images_videos);
        charLimitText = findViewById(R.id.char_limit_tv);

        scrollView = findViewById(R.id.scroll_view);
        // The listener gets attachedFiles while it is still empty. It sees the media entries later
        // because the list is filled in place below.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new MediaScrollListener(attachedFiles));

        questionWebView.getSettings().setJavaScriptEnabled(true);
        questionWebView.getSettings().setDefaultFontSize(16);
        questionWebView.setHorizontalScrollBarEnabled(false);
        questionWebView.setVerticalScrollBarEnabled(false);
        questionWebView.setWebViewClient(new WebViewClient());
        // Initialize the VideoEnabledWebChromeClient and set event handlers
        ViewGroup nonVideoLayout = mainLayout;
        ViewGroup videoLayout = findViewById(R.id.videoLayout);
        View loadingVideoView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
        VideoEnabledWebChromeClient webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingVideoView);
        webChromeClient.setOnToggledFullscreen(new FullscreenCallback(SubmitOnlineAssignmentActivity.this));
        questionWebView.setWebChromeClient(webChromeClient);
        try {
            // The HTML bytes are base64-encoded so loadData receives them unchanged, with UTF-8
            // declared in the MIME type.
            byte[] data = assignment.getDescription().getBytes("UTF-8");
            String base64 = Base64.encodeToString(data, Base64.DEFAULT);

            questionWebView.loadData(base64, "text/html; charset=utf-8", "base64");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The tool item is kept for the image insert flow in onActivityResult.
        editorHelper = ErrorHandler.createEditorHelper(toolbar, answerEditor, false);

        setupArrowButton();

        submitButton.setOnClickListener(new SubmitClickListener(SubmitOnlineAssignmentActivity.this));

        List<OnlineAssignmentFilesModel> modelList = assignment.getAssignmentFiles();
        // When the assignment has no files, attachedFiles stays empty and neither adapter is set.
        if (modelList != null && modelList.size() > 0) {
            ArrayList<FilePathModelClass> filePathForAdapter = new ArrayList<>();

            filePathForAdapter.clear();
            attachedFiles.clear();

            for (int i=0 ;i<modelList.size();i++) {

                OnlineAssignmentFilesModel fileModel = modelList.get(i);

                String path = fileModel.getFilePath();
                String displayName = fileModel.getDisplayName();

                // Server paths are normalised into URLs. For example, "uploads\My File.pdf"
                // becomes "uploads/My%20File.pdf" with file name "My%20File.pdf"; only spaces are
                // escaped.
                String tempUrl = path.replace("\\", "/");
                String finalUrl = tempUrl.replace(" ", "%20");
                String filename = finalUrl.substring(finalUrl.lastIndexOf("/") + 1);

                FilePathModelClass filePathModelClass = new FilePathModelClass();
                filePathModelClass.setFileName(filename);
                filePathModelClass.setFilePath(finalUrl);
                filePathModelClass.setDisplayName(displayName);


                FileExtensionParser parser = new FileExtensionParser(finalUrl, '/', '.');

                // The extension test below uses equalsIgnoreCase, so "MP4", "mp4" and "Mp4" all
                // count as video.
                String extText = parser.getExtension();

                // Videos and images go to the media list, all other files to the file list
                if (extText.equalsIgnoreCase("AVI") || extText.equalsIgnoreCase("MP4") || extText.equalsIgnoreCase("M4P") || extText.equalsIgnoreCase("M4V") || extText.equalsIgnoreCase("WMV") ||
                        extText.equalsIgnoreCase("MOV") || extText.equalsIgnoreCase("WEBM") || extText.equalsIgnoreCase("MPG") || extText.equalsIgnoreCase("MP2") || extText.equalsIgnoreCase("MPEG") ||
                        extText.equalsIgnoreCase("MPE") || extText.equalsIgnoreCase("MPV") || extText.equalsIgnoreCase("OGG") || extText.equalsIgnoreCase("FLV") || extText.equalsIgnoreCase("MKV") ||

                        extText.equalsIgnoreCase("png") || extText.equalsIgnoreCase("jpg") || extText.equalsIgnoreCase("jpeg")) {
                    // Image and video files go to attachedFiles, which is the list releaseVideos and
                    // pauseVideos walk to reset players. Everything else, including files with no
                    // recognised extension, goes to the file list.
                    attachedFiles.add(filePathModelClass);
                }
                else {
                    filePathForAdapter.add(filePathModelClass);
                }
            }

            // Both adapters are built whenever the assignment has files, even if one of the two
            // lists ends up empty, for example when every file is an image.
            MediaListAdapter filesAdapter = new MediaListAdapter(SubmitOnlineAssignmentActivity.this, SubmitOnlineAssignmentActivity.this, filePathForAdapter, "Assignments");
            filesListView.setAdapter(filesAdapter);

            MediaListAdapter mediaAdapter = new MediaListAdapter(SubmitOnlineAssignmentActivity.this, SubmitOnlineAssignmentActivity.this, attachedFiles, "Assignments");
            imagesVideosListView.setAdapter(mediaAdapter);

        }
    }


    /**
     * Rebuilds every row from scratch, so rows never pile up across calls.
     */
    public final void refreshAttachments() {

        attachedFilesLayout.removeAllViews();

        if (selectedFilePaths.size() > 0) {
            attachedFilesLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < selectedFilePaths.size(); i++) {
                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.file_attachment_view, null);
                TextView fileName = view.findViewById(R.id.txv_filename);
                ImageView cancelButton = view.findViewById(R.id.img_cancel_file);

                // Each cancel button is tagged with its row index. The indexes are valid only
                // until the next rebuild, because a removal shifts later paths down by one.
                cancelButton.setTag(i);
                cancelButton.setOnClickListener(new CancelFileListener(SubmitOnlineAssignmentActivity.this));

                String fileNameWithExt = selectedFilePaths.get(i);
                // Shows only the last path segment: "/storage/emulated/0/Download/notes.pdf" gives
                // "notes.pdf", and a path with no slash is shown whole because -1 + 1 is 0.
                String nameText = fileNameWithExt.substring(fileNameWithExt.lastIndexOf("/") + 1);

                fileName.setText(nameText);
                attachedFilesLayout.addView(view);
            }
        } else {
            attachedFilesLayout.setVisibility(View.GONE);
        }

        // Posted 100 ms later on every call, whether or not any rows were added.
        scrollView.postDelayed(new ScrollRunnable(SubmitOnlineAssignmentActivity.this), 100L);
    }

}
