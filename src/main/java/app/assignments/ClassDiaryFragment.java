/*
 * Shows a student's class-diary entries for one selected day, with day-by-day navigation, a date
 * picker, an academic-year spinner and text search. After the activity is created, it reads ids
 * from shared preferences, binds the views and fetches the academic years in the background. When
 * the years arrive, the spinner selection loads the diary for the current calendar date through
 * updateDateDisplay. Arrow taps, date-label taps and picker choices all move the one calendar
 * field and go through that same path. Search filters allDiaries into visibleDiaries. Video
 * players held by the entries are paused on scroll and stop, and released on destroy.
 */
package app.assignments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.WebService;
import com.school.app.adapter.DiaryAdapter;
import app.database.DatabaseHelper;
import app.util.ErrorHandler;
import app.util.FileExtensionParser;
import app.util.LoadingDialog;

import com.school.app.model.AcademicYear;
import com.school.app.model.Diary;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.chirec.activity.R;
import com.dalbenia.chirec.model.FilePathModelClass;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.soap.model.SoapResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click, search-text and date-picker listener, so onClick, onQueryTextChange and
 * onDateSet below are the callbacks for those widgets.
 */
public class ClassDiaryFragment extends Fragment implements View.OnClickListener, SearchView.OnQueryTextListener, DatePickerDialog.OnDateSetListener {
    private RecyclerView diaryRecyclerView;
    private TextView noDataText, prevDateText, currentDateText, currentDayText, nextDateText;
    private ImageView leftArrow, rightArrow,calendarIcon;
    private SearchView searchView;
    /**
     * A single loading dialog shared by both background tasks; each task dismisses it in
     * onPostExecute, and onPause dismisses it too.
     */
    private LoadingDialog progressDialog;
    private Typeface typeface;
    /**
     * Both lists are static, so they are shared by every instance of this fragment; onDestroy
     * empties them, so that a new instance loads its day again. visibleDiaries is what the adapter
     * shows; allDiaries keeps the full result for the selected date so that search can filter it
     * and then restore it.
     */
    private static ArrayList<Diary> visibleDiaries = new ArrayList<>();
    private static ArrayList<Diary> allDiaries = new ArrayList<>(); // To handle search
    private DatabaseHelper dbHelper = null;

    private Context context;
    private ConnectivityManager connectivityManager;

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Only branchId starts as an empty string; the others start null and are passed as their own
     * defaults, so a missing preference key leaves them null.
     */
    private String userId, studentEnrollmentId, organizationId, branchId = "";
    private int academicYearIdPref;
    /**
     * The year id sent with every diary request; the spinner callback compares it with the chosen
     * year to decide whether to refetch, and writes it back to preferences.
     */
    private int selectedAcademicYearId = 0;

    private Activity activity;

    /**
     * The day being shown; it starts at the current moment and is moved only by onClick and
     * onDateSet, and every change is followed by updateDateDisplay.
     */
    private Calendar calendar = Calendar.getInstance();
    private DatePickerDialog datePickerDialog;

    private Spinner yearSpinner;
    /**
     * Filled by AcademicYearFetchTask and used as the backing list of the spinner adapter, so the
     * spinner position indexes straight into it.
     */
    private List<AcademicYear> academicYears = new ArrayList<>();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        context = activity.getApplicationContext();
        typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

        prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // When the key is absent, the field's current value (null) is returned, and the later
        // Integer.parseInt in DiaryFetchTask then throws inside its try, leaving the response
        // null.
        userId = prefs.getString("UseridKey", userId);
        studentEnrollmentId = prefs.getString("studentEnrollmentIdKey", studentEnrollmentId);
        // The stored value is a string; "0" is the default when absent, and a non-numeric stored
        // value would throw NumberFormatException here and stop the setup.
        selectedAcademicYearId = Integer.parseInt(prefs.getString("AcademicyearIdKey", "0"));
        organizationId = prefs.getString("orgnizationIdKey", organizationId);
        branchId = prefs.getString("BranchIdKey", branchId);
        academicYearIdPref = Integer.parseInt(prefs.getString("AcademicyearIdKey", "0"));

        dbHelper = new DatabaseHelper(context);

        initViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Must be set for the host to call onCreateOptionsMenu, where the search view is wired.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_classdairy, container, false);
    }

    /**
     * Binds every view and listener, then ends with fetchAcademicYears, which sets
     * connectivityManager before the spinner callback below can use it.
     */
    private void initViews(){
        diaryRecyclerView = (RecyclerView) getView().findViewById(R.id.listview_dairy);
        // The list's own size does not depend on its content, which lets RecyclerView skip some
        // layout passes when the adapter changes.
        diaryRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        diaryRecyclerView.setLayoutManager(layoutManager);

        noDataText = (TextView) getView().findViewById(R.id.txv_no_data);
        noDataText.setTypeface(typeface);
        noDataText.setText("No Diary Data");


        prevDateText = (TextView) getView().findViewById(R.id.txv_prev_date);
        currentDateText = (TextView) getView().findViewById(R.id.txv_current_date);
        currentDayText = (TextView) getView().findViewById(R.id.txv_current_day);
        nextDateText = (TextView) getView().findViewById(R.id.txv_next_date);
        leftArrow = (ImageView) getView().findViewById(R.id.img_left_arrow);
        rightArrow = (ImageView) getView().findViewById(R.id.img_right_arrow);
        calendarIcon = (ImageView) getView().findViewById(R.id.calender_iv);


        prevDateText.setTypeface(typeface);
        currentDateText.setTypeface(typeface);
        currentDayText.setTypeface(typeface);
        nextDateText.setTypeface(typeface);
        prevDateText.setOnClickListener(this);
        nextDateText.setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);

        progressDialog = new LoadingDialog(activity, R.drawable.spinner_loading_imag);

        // The empty-state text starts hidden; populateDiaryList decides between it and the list
        // after each load or search.
        noDataText.setVisibility(View.GONE);
        diaryRecyclerView.setVisibility(View.VISIBLE);

        // On any scroll, every video is paused, and the date arrows and labels are shown or hidden
        // from the list position, not from the date.
        diaryRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                pauseAllPlayers();

                // findFirstVisibleItemPosition gives -1 on an empty list, which fails the > 0 test
                // and hides the left arrow, the same as when the first item is visible.
                int visiblePosition = ((LinearLayoutManager) diaryRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (visiblePosition > 0) {
                    leftArrow.setVisibility(View.VISIBLE);
                    prevDateText.setVisibility(View.VISIBLE);
                } else {
                    leftArrow.setVisibility(View.INVISIBLE);
                    prevDateText.setVisibility(View.INVISIBLE);
                }

                int lastPosition = diaryRecyclerView.getLayoutManager().getItemCount() - 1;
                visiblePosition = ((LinearLayoutManager) diaryRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // With zero or one item, lastPosition is below 1, so the right arrow hides. For
                // example, with 3 items and items 0 to 1 visible, lastPosition 2 differs from 1,
                // so it shows.
                if (lastPosition >= 1 && lastPosition != visiblePosition) {
                    rightArrow.setVisibility(View.VISIBLE);
                    nextDateText.setVisibility(View.VISIBLE);
                } else {
                    rightArrow.setVisibility(View.INVISIBLE);
                    nextDateText.setVisibility(View.INVISIBLE);
                }
            }
        });



        calendarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });


        yearSpinner = (Spinner) getView().findViewById(R.id.spn_academic_years);

        // Relies on connectivityManager having been set by fetchAcademicYears; that always happens
        // before the spinner can have an adapter, since the adapter is set only by that task.
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (academicYears != null && academicYears.size() > 0) {
                        // Refetches when the chosen year differs from the current one, or when
                        // nothing is loaded yet. On first load, an empty allDiaries forces the
                        // fetch even when the ids already match.
                        if ((selectedAcademicYearId != academicYears.get(position).getAcademicYearId()) || allDiaries == null || allDiaries.size() == 0) {
                            selectedAcademicYearId = academicYears.get(position).getAcademicYearId();
                            prefsEditor.putString("AcademicyearIdKey",
                                    String.valueOf(selectedAcademicYearId));
                            // apply writes asynchronously, so the new year id is in the in-memory
                            // preferences at once, even before it reaches disk.
                            prefsEditor.apply();
                            if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
                                updateDateDisplay();
                            } else {
                                Toast.makeText(context, "Check your Network Connection",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        fetchAcademicYears();
    }



    @Override
    public void onClick(View v) {
        if (v == leftArrow || v == prevDateText) {
            calendar.add(Calendar.DATE, -1);
        } else if (v == rightArrow || v == nextDateText) {
            calendar.add(Calendar.DATE, 1);
        }

        updateDateDisplay();
    }

    /**
     * Refreshes the three date labels and the weekday from calendar, then fetches the diary for
     * that day. All callers reach the network through here.
     */
    private void updateDateDisplay(){
        // EEEE with the US locale gives the full English weekday name, such as Monday, whatever
        // the device language.
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.US);
        String currentDay = dayFormat.format(calendar.getTime());


        String currentDate = formatOrdinalDate(calendar);
        currentDateText.setText(currentDate);
        currentDayText.setText(currentDay);

        // The neighbouring days are built on copies, because calling add on calendar itself would
        // move the selected day.
        Calendar prevDate = Calendar.getInstance();
        prevDate.setTimeInMillis(calendar.getTimeInMillis());
        Calendar nextDate = Calendar.getInstance();
        nextDate.setTimeInMillis(calendar.getTimeInMillis());

        prevDate.add(Calendar.DATE, -1);
        nextDate.add(Calendar.DATE, 1);

        prevDateText.setText(formatOrdinalDate(prevDate));
        nextDateText.setText(formatOrdinalDate(nextDate));

        // The service gets the date as a two-digit month, two-digit day and four-digit year joined
        // by slashes, using the US locale so the digits stay ASCII.
        String reqDate = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(calendar.getTime());
        fetchDiaryByDate(reqDate);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pauses rather than releases, because the entries in the static lists, and their players,
        // outlive the view.
        pauseAllPlayers();
    }

    @Override
    public void onPause() {
        // Dismisses the loading dialog if a task is still running, so it does not remain over a
        // screen that is leaving the foreground.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases before clearing, since releaseAllPlayers walks visibleDiaries. After a search,
        // that list holds only the matching entries.
        releaseAllPlayers();
        visibleDiaries.clear();
        allDiaries.clear();
        super.onDestroy();
    }

    /**
     * Frees each player found on an entry's media and puts the media item back to its
     * thumbnail-and-preview state by showing those views and hiding the video view. Media items
     * without a player view or player are skipped.
     */
    private void releaseAllPlayers() {
        if(visibleDiaries != null && visibleDiaries.size() > 0) {
            for (Diary diary : visibleDiaries) {
                List<FilePathModelClass> media = diary.getAllMedia();
                if (media != null && media.size() > 0) {
                    for (FilePathModelClass filePathModelClass : media) {
                        if (filePathModelClass.getPlayerView() != null && filePathModelClass.getPlayerView().getPlayer() != null) {
                            filePathModelClass.getPlayerView().getPlayer().release();

                            filePathModelClass.getThumbnailView().setVisibility(View.VISIBLE);
                            filePathModelClass.getPreviewView().setVisibility(View.VISIBLE);
                            filePathModelClass.getVideoView().setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same walk as releaseAllPlayers, but setPlayWhenReady(false) only stops playback and keeps
     * the player usable, so a video can resume later.
     */
    private void pauseAllPlayers() {
        if(visibleDiaries != null && visibleDiaries.size() > 0) {
            for (Diary diary : visibleDiaries) {
                List<FilePathModelClass> media = diary.getAllMedia();
                if (media != null && media.size() > 0) {
                    for (FilePathModelClass filePathModelClass : media) {
                        if (filePathModelClass.getPlayerView() != null && filePathModelClass.getPlayerView().getPlayer() != null) {
                            filePathModelClass.getPlayerView().getPlayer().setPlayWhenReady(false);

                            filePathModelClass.getThumbnailView().setVisibility(View.VISIBLE);
                            filePathModelClass.getPreviewView().setVisibility(View.VISIBLE);
                            filePathModelClass.getVideoView().setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts a DiaryFetchTask only when the active network is present, available and connected.
     * Otherwise it shows a toast and leaves the current list unchanged.
     */
    private void fetchDiaryByDate(String date) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
            DiaryFetchTask diaryTask = new DiaryFetchTask(date);
            diaryTask.execute();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a fresh adapter around the list object that visibleDiaries refers to at this moment;
     * search replaces that reference, so the adapter is rebuilt rather than reused.
     */
    private void populateDiaryList() {
        final DiaryAdapter adapter = new DiaryAdapter(context, activity, visibleDiaries);
        diaryRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // An empty result hides the list and shows the no-data text.
        if (visibleDiaries.size() > 0) {
            diaryRecyclerView.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
        } else {
            diaryRecyclerView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        pauseAllPlayers();
    }

    /**
     * Fetches one day's diary. The network call runs in doInBackground, and the JSON parsing and
     * list updates run in onPostExecute on the UI thread, which is where the static lists are
     * touched. The date is held in a field rather than passed as a parameter.
     */
    class DiaryFetchTask extends AsyncTask<String, String, String> {
        private SoapResult response;
        private String date;

        DiaryFetchTask(String date) {
            this.date = date;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // A null or non-numeric userId makes parseInt throw, and this catch also covers
                // network errors. In both cases response stays null, and onPostExecute shows the
                // alert.
                response = WebService.getStudentDiary(context, Integer.parseInt(userId), selectedAcademicYearId, date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            try {
                // A null response returns before the lists are cleared, so the previous day's
                // entries stay on screen under the alert.
                if (response == null) {
                    showAlert("Error while fetching data from server.Please try again later.");
                    return;
                }

                // Both lists are cleared before the result key is checked. If that key is missing,
                // the alert shows over the emptied list.
                visibleDiaries.clear();
                allDiaries.clear();

                if (response.getProperty("Get_StudentDairyResult") == null) {
                    // Populating the emptied list shows the no-data text before the alert appears.
                    populateDiaryList();
                    showAlert("Error while fetching data from server.Please try again later.");
                    return;
                }

                String responseJson = response.getProperty("Get_StudentDairyResult").toString();

                // The result property holds a JSON array as text. Every listed key must exist on
                // each entry, because getInt and getString throw when a key is missing, and that
                // throw reaches the catch below, which closes the activity.
                JSONArray diaryJsonArray = new JSONArray(responseJson);
                for (int i = 0; i < diaryJsonArray.length(); i++) {
                    JSONObject diaryJsonObject = diaryJsonArray.getJSONObject(i);

                    Diary diary = new Diary();
                    diary.setId(diaryJsonObject.getInt("StaffDairyID"));
                    diary.setCreatedDate(diaryJsonObject.getString("CreatedDate").trim());
                    diary.setDate(diaryJsonObject.getString("date1").trim());
                    diary.setClassWork(diaryJsonObject.getString("ClassWork").trim());
                    diary.setHomeWork(diaryJsonObject.getString("HomeWork").trim());
                    diary.setAssignment(diaryJsonObject.getString("Assignment").trim());
                    diary.setProjectWork(diaryJsonObject.getString("ProjectWork").trim());
                    diary.setSubjectName(diaryJsonObject.getString("SubjectName").trim());
                    diary.setTitle(diaryJsonObject.getString("Title").trim());
                    diary.setDescription(diaryJsonObject.getString("Description").trim());
                    diary.setFileStatus(diaryJsonObject.getInt("FileStatus"));
                    diary.setSubjectId(diaryJsonObject.getInt("SubjectID"));

                    // Each attachment goes into one of six buckets: media or non-media, crossed
                    // with AttachmentType 1, 2 or anything else.
                    ArrayList<FilePathModelClass> nonMediaType1 = new ArrayList<>();
                    ArrayList<FilePathModelClass> mediaType1 = new ArrayList<>();
                    ArrayList<FilePathModelClass> nonMediaType2 = new ArrayList<>();
                    ArrayList<FilePathModelClass> mediaType2 = new ArrayList<>();
                    ArrayList<FilePathModelClass> nonMediaOther = new ArrayList<>();
                    ArrayList<FilePathModelClass> mediaOther = new ArrayList<>();

                    String attachmentJson = diaryJsonObject.getString("dairyfiles");
                    // An empty string or the literal text null, in any letter case, means the
                    // entry has no attachments, and all six buckets stay empty.
                    if (attachmentJson != null && attachmentJson.length() > 0 && !attachmentJson.equalsIgnoreCase("null")) {
                        JSONArray jsonArray = new JSONArray(attachmentJson);
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(j);

                            String filepath = jsonObject.getString("FilePath");
                            String filename = "";
                            if (jsonObject.has("FileName")) {
                                filename = jsonObject.getString("FileName");
                            }

                            // Backslashes become forward slashes and spaces become %20. For
                            // example, files\hw 1.pdf becomes files/hw%201.pdf with display name
                            // hw%201.pdf. With no slash at all, lastIndexOf gives -1 and the whole
                            // path becomes the display name.
                            filepath = filepath.replace("\\", "/").replace(" ", "%20");
                            int index = filepath.lastIndexOf("/");
                            String displayName = filepath.substring(index + 1);

                            // A missing AttachmentType stays 0 and so falls into the other
                            // buckets.
                            int filetype = 0;
                            if (jsonObject.has("AttachmentType")) {
                                filetype = jsonObject.getInt("AttachmentType");
                            }

                            FilePathModelClass filePathModelClass = new FilePathModelClass();
                            filePathModelClass.setDisplayName(displayName);
                            filePathModelClass.setFilePath(filepath);
                            filePathModelClass.setFileName(filename);

                            String extension = new FileExtensionParser(filepath, '/', '.').getExtension();
                            boolean isFileMedia = false;
                            // The extension is compared without regard to case against fixed lists
                            // of video and image extensions. Anything else, a PDF for example,
                            // counts as non-media.
                            if (extension.equalsIgnoreCase("AVI") || extension.equalsIgnoreCase("MP4") ||
                                    extension.equalsIgnoreCase("M4P") ||
                                    extension.equalsIgnoreCase("M4V") ||
                                    extension.equalsIgnoreCase("WMV") ||
                                    extension.equalsIgnoreCase("MOV") ||
                                    extension.equalsIgnoreCase("WEBM") ||
                                    extension.equalsIgnoreCase("MPG") ||
                                    extension.equalsIgnoreCase("MP2") ||
                                    extension.equalsIgnoreCase("MPEG") ||
                                    extension.equalsIgnoreCase("MPE") ||
                                    extension.equalsIgnoreCase("MPV") ||
                                    extension.equalsIgnoreCase("OGG") ||
                                    extension.equalsIgnoreCase("FLV") ||
                                    extension.equalsIgnoreCase("MKV") ||
                                    // image formats
                                    extension.equalsIgnoreCase("png") ||
                                    extension.equalsIgnoreCase("jpg") ||
                                    extension.equalsIgnoreCase("jpeg") ||
                                    extension.equalsIgnoreCase("heic") ||
                                    extension.equalsIgnoreCase("heif"))
                                isFileMedia = true;

                            if (isFileMedia) {
                                // For example, a JPG with type 2 goes to mediaType2, and a PDF
                                // with type 1 goes to nonMediaType1.
                                if (filetype == 1) {
                                    mediaType1.add(filePathModelClass);
                                } else if (filetype == 2) {
                                    mediaType2.add(filePathModelClass);
                                } else {
                                    mediaOther.add(filePathModelClass);
                                }
                            } else {
                                if (filetype == 1) {
                                    nonMediaType1.add(filePathModelClass);
                                } else if (filetype == 2) {
                                    nonMediaType2.add(filePathModelClass);
                                } else {
                                    nonMediaOther.add(filePathModelClass);
                                }
                            }
                        }
                    }

                    diary.setNonMediaType1(nonMediaType1);
                    diary.setMediaType1(mediaType1);
                    diary.setNonMediaType2(nonMediaType2);
                    diary.setMediaType2(mediaType2);
                    diary.setNonMediaOther(nonMediaOther);
                    diary.setMediaOther(mediaOther);

                    visibleDiaries.add(diary);
                }

                // allDiaries is filled after the loop with the same Diary objects, so both lists
                // share entries but are separate lists that search can swap between.
                allDiaries.addAll(visibleDiaries);
                populateDiaryList();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Something went wrong, Try again", Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        }
    }

    /**
     * Same network test as fetchDiaryByDate. Assigning connectivityManager here is what the
     * spinner callback later depends on.
     */
    private void fetchAcademicYears() {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
            AcademicYearFetchTask academicYearTask = new AcademicYearFetchTask();
            academicYearTask.execute();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    class AcademicYearFetchTask extends AsyncTask<String, String, String> {
        private SoapResult response;

        @Override
        protected void onPreExecute() {
            // Shows the dialog only if it is not already up, since a diary fetch may be sharing
            // it.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // A bad studentEnrollmentId throws inside parseInt. The throw is caught, response
                // stays null, and onPostExecute hands off to ErrorHandler.showError.
                response = WebService.getAcademicYears(context, Integer.parseInt(studentEnrollmentId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            try {
                if (response == null) {
                    ErrorHandler.showError(activity);
                    return;
                }

                try {
                    if (response.getProperty("Get_Student_AcademicYearsResult") != null) {
                        String responseString = response.getProperty("Get_Student_AcademicYearsResult").toString();

                        JSONArray jsonArray = new JSONArray(responseString);
                        // Cleared before filling, so a repeated fetch does not duplicate years.
                        // Missing fields fall back to an empty string or 0.
                        academicYears.clear();
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);

                                AcademicYear academicYear = new AcademicYear();

                                String academicYearName = object.has("AcademicYearName") ? object.getString("AcademicYearName") : "";
                                int academicYearId = object.has("AcademicYearID") ? object.getInt("AcademicYearID") : 0;
                                int classId = object.has("ClassID") ? object.getInt("ClassID") : 0;
                                String className = object.has("ClassName") ? object.getString("ClassName") : "";
                                String section = object.has("Section") ? object.getString("Section") : "";

                                academicYear.setClassName(className);
                                academicYear.setSection(section);
                                academicYear.setAcademicYearName(academicYearName);
                                academicYear.setAcademicYearId(academicYearId);
                                academicYear.setClassId(classId);
                                academicYears.add(academicYear);
                            }

                            // ArrayAdapter shows each item's toString() text in the
                            // custom_textview layout, and its position matches the index in
                            // academicYears.
                            ArrayAdapter<AcademicYear> academicYearAdapter = new ArrayAdapter<>(context, R.layout.custom_textview,
                                    academicYears);

                            yearSpinner.setAdapter(academicYearAdapter);

                            if (academicYears.size() > 0) {
                                // Selects the stored year. Setting the adapter and the selection
                                // fires onItemSelected, which is how the first diary load starts.
                                // An empty year array sets no adapter, and no diary loads.
                                yearSpinner.setSelection(indexOfSelectedYear(academicYears));
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "Something went wrong, Try again", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // An inner failure shows a toast and finishes the activity; the outer catch
                    // only prints anything thrown while doing that.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Something went wrong, Try again", Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Linear search for selectedAcademicYearId. When it is not found, for example when the stored
     * id is 0 on first use, it returns 0, and the spinner callback then adopts and saves the first
     * year's id.
     */
    private int indexOfSelectedYear(List<AcademicYear> li) {
        for (int i = 0; i < li.size(); i++) {
            if (selectedAcademicYearId == li.get(i).getAcademicYearId()) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem searchMenu = menu.findItem(R.id.action_search);
        searchMenu.setVisible(true);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenu);
        EditText searchSrcTextView = searchView.findViewById(R.id.search_src_text);
        searchSrcTextView.setTextColor(ErrorHandler.getColor(context, R.color.white));
        searchSrcTextView.setHintTextColor(ErrorHandler.getColor(context, R.color.white));
        ErrorHandler.setCursorColor(searchSrcTextView, getResources().getColor(R.color.white));
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onQueryTextChange(String text) {
        if (text.length() > 0) {
            ArrayList<Diary> li = new ArrayList<>();
            for (int i = 0; i < allDiaries.size(); i++) {
                Diary diary = allDiaries.get(i);
                String subjectName = diary.getSubjectName();
                String classwork = diary.getClassWork();
                String title = diary.getTitle();
                String description = diary.getDescription();
                String assignment = diary.getAssignment();
                if (subjectName.toLowerCase().contains(text.toLowerCase()) ||
                        classwork.toLowerCase().contains(text.toLowerCase()) ||
                        title.toLowerCase().contains(text.toLowerCase()) ||
                        description.toLowerCase().contains(text.toLowerCase()) ||
                        assignment.toLowerCase().contains(text.toLowerCase())) {
                    li.add(diary);
                }
            }
            // Swaps the reference, not the contents, so allDiaries stays whole for the next query.
            // Returning false leaves the SearchView's default handling in place.
            visibleDiaries = li;
        } else {
            // copy so that visibleDiaries never aliases allDiaries
            visibleDiaries = new ArrayList<>(allDiaries);
        }

        populateDiaryList();
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Picks the suffix from the day number's last digit, with 11, 12 and 13 taking th. For
     * example, 1 gives 1st, 22 gives 22nd, 13 gives 13th, 23 gives 23rd and 30 gives 30th,
     * followed by the short month and the four-digit year. The suffix is a quoted literal in the
     * pattern.
     */
    private String formatOrdinalDate(Calendar cal) {
        String dayNumber = new SimpleDateFormat("d", Locale.US).format(cal.getTime());
        SimpleDateFormat simpleDateFormat;
        if (dayNumber.endsWith("1") && !dayNumber.endsWith("11")) {
            simpleDateFormat = new SimpleDateFormat("d'st' MMM, yyyy", Locale.US);
        } else if (dayNumber.endsWith("2") && !dayNumber.endsWith("12")) {
            simpleDateFormat = new SimpleDateFormat("d'nd' MMM, yyyy", Locale.US);
        } else if (dayNumber.endsWith("3") && !dayNumber.endsWith("13")) {
            simpleDateFormat = new SimpleDateFormat("d'rd' MMM, yyyy", Locale.US);
        } else {
            simpleDateFormat = new SimpleDateFormat("d'th' MMM, yyyy", Locale.US);
        }

        return simpleDateFormat.format(cal.getTime());
    }

    /**
     * Opens on the currently shown day. The maximum date is now, so the picker cannot choose a
     * future day.
     */
    private void showDatePicker()
    {
        datePickerDialog = DatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setMaxDate(Calendar.getInstance());
        datePickerDialog.setAccentColor(ContextCompat.getColor(context, R.color.ColorPrimary));
        datePickerDialog.show(requireActivity().getSupportFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        updateDateDisplay();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "", Context.MODE_PRIVATE);
        String userName = sharedPreferences.getString(
                "usernamekey", "");
        // Log the page view to Firebase Analytics
        Bundle params = new Bundle();
        params.putString("user_name", userName);
        FirebaseAnalytics.getInstance(activity).logEvent(
                "PAGE_CLASS_DIARY", params);
    }

    /**
     * The alert cannot be cancelled by back or outside touch. Its only button has an empty
     * listener, and tapping it just closes the dialog.
     */
    private void showAlert(String message){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }
}
