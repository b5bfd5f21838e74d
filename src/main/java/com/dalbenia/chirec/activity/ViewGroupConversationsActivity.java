/*
 * Shows one group's conversation topics as a stack of cards, fetched from a SOAP web service and
 * filtered by a search box. onCreate reads the group from the launching Intent and wires the
 * views, then each onResume starts LoadTopicsTask or LoadStaffTopicsTask depending on staffMode.
 * Both tasks parse the JSON reply with Gson into topicList and allConversations and pass the list
 * to showConversations. showConversations inflates one card per topic and calls bindMediaLists,
 * which splits attachments into media and files and gathers the media into mediaFiles, the list
 * that the scroll listener and the pause and release helpers walk. Per-topic notification switches
 * go through startNotificationUpdate, which runs NotificationSettingsTask, and all three tasks
 * share one loading dialog.
 */
package com.dalbenia.chirec.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;

import com.google.gson.Gson;

import app.adapter.MediaListAdapter;
import app.main.ConversationClickListener;
import app.main.NewConversationClickListener;
import app.main.NotificationToggleListener;
import app.main.StaffTopicListTypeToken;
import app.main.TopicListTypeToken;
import app.main.VisitorTypeListener;
import app.network.WebService;
import app.model.ConversationFile;
import app.model.ConversationItem;
import app.util.ErrorHandler;
import app.util.FileExtensionParser;
import app.util.LoadingDialog;
import app.util.RoundedTransformation;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalbenia.chirec.R;
import com.dalbenia.chirec.model.FilePathModelClass;
import com.dalbenia.chirec.model.GroupsConversationModel;
import com.dalbenia.chirec.utils.ExpandedListViewCustom;
import com.dalbenia.chirec.utils.MediaScrollListener;
import com.dalbenia.chirec.utils.SmartTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.soap.model.SoapResult;

    /**
     * Implements SearchView.OnQueryTextListener so the search box in the action bar calls
     * onQueryTextChange on this activity for every edit.
     */
    public class ViewGroupConversationsActivity extends AppCompatActivity implements
            SearchView.OnQueryTextListener {

    /**
     * Filled from the "groups" Intent extra in onCreate; this class only stores it.
     */
    public ArrayList<GroupsConversationModel> groups;
    /**
     * One loading dialog shared by all three tasks. Each task shows it only when it is hidden and
     * dismisses it when the task finishes, and onStop also dismisses it.
     */
    private LoadingDialog progressDialog;
    /**
     * Container into which showConversations adds one inflated card per topic; it is hidden
     * whenever a load fails or returns no topics.
     */
    private LinearLayout conversationList;
    private TextView noDataText;
    /**
     * Holds the media entries of the cards currently shown. showConversations replaces it with a
     * new list on each call and bindMediaLists appends to it, so pausing and releasing reach only
     * the players of the latest cards.
     */
    private ArrayList<FilePathModelClass> mediaFiles;
    /**
     * topicList is the full list shown when the search text is empty, and allConversations is the
     * list the search filters. Every successful load replaces both with new lists holding the same
     * items.
     */
    private ArrayList<ConversationItem> topicList = new ArrayList<>(), allConversations = new ArrayList<>();
    private FloatingActionButton newConversationFab;
    /**
     * Group being viewed, read from the Intent. The tasks send its group id, and initViews uses
     * its member count to decide whether the staff and student toggle is shown.
     */
    public GroupsConversationModel groupInfo;
    private RadioButton staffPostsButton, studentPostsButton;
    /**
     * Ids read from preferences as strings and parsed with Integer.parseInt inside each task's
     * doInBackground. A missing id makes the parse throw there, which leaves that task's response
     * null.
     */
    private String studentEnrollmentId, organizationId;
    private RadioGroup visitorTypeGroup;
    private int academicYearId;
    private SearchView searchView;
    /**
     * Chooses which loader onResume starts and whether cards hide the like count and the
     * notification switch. It starts false, so the first resume fetches student topics.
     */
    public boolean staffMode = false;
    private ConnectivityManager connectivityManager;



    // asynctask of student topics
    public class LoadTopicsTask extends AsyncTask<String, String, String> {

        /**
         * Set on the background thread and read in onPostExecute; it stays null when the call
         * throws, and onPostExecute treats that as a network error.
         */
        SoapResult response;

        @Override
        public void onPreExecute() {
            if (progressDialog != null && !progressDialog.isShowing())
                progressDialog.show();
        }

        @Override
        public String doInBackground(String... params) {
            try {

                // Runs off the main thread. Any failure, including a NumberFormatException from an
                // unset id, is only printed, so the outcome is judged by response alone.
                response = WebService.getConversationTopics(getApplicationContext(), Integer.parseInt(studentEnrollmentId),
                        academicYearId, Integer.parseInt(organizationId), groupInfo.getGroupId());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(String msg) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            // Outcomes: no response hides the list and calls ErrorHandler.showError; a reply
            // without the result property shows a toast; an exception while parsing or drawing
            // shows a toast and closes the screen.
            try {
                if (response != null) {
                    try {
                        if (response.getProperty("GET_SchoolConversationTopicsResult") != null) {
                            String str = response.getProperty("GET_SchoolConversationTopicsResult").toString();

                            if (str != null) {
                                ArrayList<ConversationItem> list = new ArrayList<>();
                                Gson gson = new Gson();
                                // TopicListTypeToken supplies the generic list type Gson needs to
                                // build ConversationItem objects from the JSON array.
                                list = gson.fromJson(str, new TopicListTypeToken(this).getType());

                                // Both lists are replaced rather than reused, so a new load never
                                // mixes with the previous load's items and the search works on
                                // this reply only.
                                topicList = new ArrayList<>();
                                topicList.clear();

                                allConversations = new ArrayList<>();
                                allConversations.clear();

                                // With no topics showConversations is not called, so the previous
                                // cards stay in the container, but the container is hidden behind
                                // the empty text.
                                if (list.size() > 0) {
                                    topicList.addAll(list);
                                    allConversations.addAll(list);
                                    showConversations(list, staffMode);
                                    conversationList.setVisibility(View.VISIBLE);
                                    noDataText.setVisibility(View.GONE);
                                    // The label shows the count of this reply, so 12 topics give
                                    // "Student Posts(12)". The staff task leaves its own label
                                    // untouched.
                                    studentPostsButton.setText("Student Posts(" + list.size() + ")");
                                } else {
                                    conversationList.setVisibility(View.GONE);
                                    noDataText.setVisibility(View.VISIBLE);
                                }

                            } else {
                                conversationList.setVisibility(View.GONE);
                                noDataText.setVisibility(View.VISIBLE);
                                Toast.makeText(getApplicationContext(), "Something went wrong, Try again", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            conversationList.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                            Toast.makeText(getApplicationContext(), "Something went wrong, Try again", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Something went wrong, Try again", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    conversationList.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                    ErrorHandler.showError(ViewGroupConversationsActivity.this);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }


    // asynctask of staff topics
    public class LoadStaffTopicsTask extends AsyncTask<String, String, String> {
        /**
         * Same shape as LoadTopicsTask, but it calls the staff endpoint, reads a different result
         * property and parses with StaffTopicListTypeToken.
         */
        SoapResult response;
        @Override
        public void onPreExecute() {
            if (progressDialog != null && !progressDialog.isShowing())
                progressDialog.show();
        }

        @Override
        public String doInBackground(String... params) {
            try {

                response = WebService.getStaffConversationTopics(getApplicationContext(), Integer.parseInt(studentEnrollmentId),
                        academicYearId, Integer.parseInt(organizationId), groupInfo.getGroupId());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(String msg) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                if (response != null) {
                    try {
                        if (response.getProperty("GET_SchoolConversationStaffTopicsResult") != null) {
                            String str = response.getProperty("GET_SchoolConversationStaffTopicsResult").toString();

                            if (str != null) {
                                ArrayList<ConversationItem> list = new ArrayList<>();
                                Gson gson = new Gson();
                                list = gson.fromJson(str, new StaffTopicListTypeToken(this).getType());

                                topicList = new ArrayList<>();
                                topicList.clear();

                                allConversations = new ArrayList<>();
                                allConversations.clear();

                                // Unlike the student task, this branch changes no button label.
                                if (list.size() > 0) {
                                    topicList.addAll(list);
                                    allConversations.addAll(list);
                                    showConversations(list, staffMode);
                                    conversationList.setVisibility(View.VISIBLE);
                                    noDataText.setVisibility(View.GONE);
                                } else {
                                    conversationList.setVisibility(View.GONE);
                                    noDataText.setVisibility(View.VISIBLE);
                                }
                            } else {
                                conversationList.setVisibility(View.GONE);
                                noDataText.setVisibility(View.VISIBLE);
                                Toast.makeText(getApplicationContext(), "Something went wrong, Try again", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            conversationList.setVisibility(View.GONE);
                            noDataText.setVisibility(View.VISIBLE);
                            Toast.makeText(getApplicationContext(), "Something went wrong, Try again", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Something went wrong, Try again", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    conversationList.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                    ErrorHandler.showError(ViewGroupConversationsActivity.this);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    // notification settings
    public class NotificationSettingsTask extends AsyncTask<String, String, String> {
        /**
         * Holds the topic and the new switch state given by startNotificationUpdate so that
         * doInBackground can send them.
         */
        SoapResult response;
        ConversationItem conversation;
        boolean notifyEnabled;

        public NotificationSettingsTask(ConversationItem conversation, boolean notifyEnabled) {
            this.conversation = conversation;
            this.notifyEnabled = notifyEnabled;
        }

        @Override
        public void onPreExecute() {
            if (progressDialog != null && !progressDialog.isShowing())
                progressDialog.show();
        }

        @Override
        public String doInBackground(String... params) {
            try {

                // The switch state is sent as 1 for on and 0 for off, together with the group id
                // and the topic id.
                response = WebService.saveNotificationSettings(getApplicationContext(), Integer.parseInt(studentEnrollmentId),
                        academicYearId, groupInfo.getGroupId(), conversation.getTopicId(), notifyEnabled ? 1 : 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(String msg) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                if (response != null) {
                    try {
                        // Success is judged only by the presence of the result property. The cards
                        // are not reloaded after a save, so the switch keeps the position the user
                        // gave it.
                        if (response.getProperty("SAVE_SchoolConversationNotificationSettingsResult") != null) {
                            response.getProperty("SAVE_SchoolConversationNotificationSettingsResult").toString();
                        } else {
                            Toast.makeText(getApplicationContext(), "Something went wrong, Try again", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Something went wrong, Try again", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    ErrorHandler.showError(ViewGroupConversationsActivity.this);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }


    // start update notificaiton after on/off in topic
    public void startNotificationUpdate(ConversationItem conversation, boolean notifyEnabled) {
        // The save runs only when an active network exists, is available and is connected.
        // getActiveNetworkInfo returns null with no network, so that test comes first. Without a
        // network only a toast appears and the switch keeps its new position.
        connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().isAvailable() &&
                connectivityManager.getActiveNetworkInfo().isConnected()) {
            new NotificationSettingsTask(conversation, notifyEnabled).execute();

        } else {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

// show conversation masters
private void showConversations(ArrayList<ConversationItem> data, boolean staffMode) {

    // Clearing first lets this method run again for each search edit and each load, replacing the
    // cards instead of adding to them.
    conversationList.removeAllViews();
    // A fresh list here means mediaFiles holds only the media of the cards built by the latest
    // call; bindMediaLists adds to it card by card.
    mediaFiles = new ArrayList<FilePathModelClass>();
    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

    for (ConversationItem conversation : data) {

        // Inflated with no parent, so the row joins the screen only through addView at the end of
        // the loop.
        View itemView = inflater.inflate(R.layout.conversation_list_item, null);
        ImageView imgPic = (ImageView) itemView.findViewById(R.id.img);

        TextView txvName = (TextView) itemView.findViewById(R.id.txv_Name);
        TextView txvClass = (TextView) itemView.findViewById(R.id.txv_class);

        txvName.setText(conversation.getName());
        txvClass.setText(conversation.getClassName());

        // Load Thumb Image
        if (conversation.getImageUrl() != null && conversation.getImageUrl().length() > 0) {
            // Both branches resize to 40 by 40, center-crop and apply the same transformation, so
            // cards with and without an image match. The nopicture drawable also serves as the
            // placeholder while a URL loads.
            Picasso.get()
                    .load(conversation.getImageUrl())
                    .placeholder(R.drawable.nopicture)
                    .transform(new RoundedTransformation(100, 2))
                    .resize(40, 40).centerCrop()
                    .into(imgPic);
        } else {

            Picasso.get().load(R.drawable.nopicture)
                    .placeholder(R.drawable.nopicture)
                    .transform(new RoundedTransformation(100, 2))
                    .resize(40, 40).centerCrop()
                    .into(imgPic);
        }

        CardView cardView = (CardView) itemView.findViewById(R.id.cv_main);
        TextView txvTopic = (TextView) itemView.findViewById(R.id.txv_topic);
        SmartTextView txvDescription = (SmartTextView) itemView.findViewById(R.id.txv_desc);
        TextView txvLikesCount = (TextView) itemView.findViewById(R.id.txv_like_count);
        TextView txvCommentsCount = (TextView) itemView.findViewById(R.id.txv_comments_count);
        Switch switchNotification = (Switch) itemView.findViewById(R.id.switch_notification);
        // The conversation is stored as the tag of the switch, card, like and comment views so
        // their listeners can read back the item they belong to.
        switchNotification.setTag(conversation);
        // setChecked comes before the listener, so building the row sends no save request; only the
        // user's own toggles reach the listener.
        switchNotification.setChecked(conversation.isNotificationEnabled());
        switchNotification.setOnCheckedChangeListener(new NotificationToggleListener(this));

        TextView txvDateTime = (TextView) itemView.findViewById(R.id.txv_date_time);
        txvDateTime.setText(conversation.getDateTime());

        // setting text color of topic heading
        txvTopic.setTextColor(conversation.getUserType() == 5 || conversation.getUserType() == 6 ? getResources().getColor(R.color.ColorPrimary) : getResources().getColor(R.color.red));

        // Each card has two lists, one for playable or image media and one for other files, both
        // filled by bindMediaLists.
        ExpandedListViewCustom expandedListViewVideos = (ExpandedListViewCustom) itemView.findViewById(R.id.listview_videos);
        ExpandedListViewCustom expandedListViewFiles = (ExpandedListViewCustom) itemView.findViewById(R.id.listview_files);

        // bind media and files
        bindMediaLists(conversation.getFiles(), expandedListViewFiles, expandedListViewVideos);
        txvTopic.setText(conversation.getTopic());
        txvDescription.setSmartText(conversation.getDescription());
        txvDescription.setDetectMentions(false);
        txvDescription.setDetectHashTags(false);
        txvLikesCount.setText(conversation.getLikeCount() + " Likes");
        txvCommentsCount.setText(conversation.getCommentCount() + " Comments");

        cardView.setTag(conversation);
        txvLikesCount.setTag(conversation);
        txvCommentsCount.setTag(conversation);

        // Staff mode hides the like count and the notification switch; the comment count stays
        // visible in both modes.
        if(staffMode){
            txvLikesCount.setVisibility(View.GONE);
            switchNotification.setVisibility(View.GONE);
        }else{
            txvLikesCount.setVisibility(View.VISIBLE);
            switchNotification.setVisibility(View.VISIBLE);
        }

        // The parameter staffMode, not the field, is passed on. Every caller in this class passes
        // the field, so the two match.
        cardView.setOnClickListener(new ConversationClickListener(this, staffMode));
        conversationList.addView(itemView);

    }

}

    //bind media list
    private void bindMediaLists(List<ConversationFile> list,
                                ExpandedListViewCustom expandedListViewFiles,
                                ExpandedListViewCustom expandedListViewVideos) {
        // Each card's adapter keeps its own media list; the screen's list gathers every card's media.
        ArrayList<FilePathModelClass> media = new ArrayList<FilePathModelClass>();

        ArrayList<FilePathModelClass> files = new ArrayList<FilePathModelClass>();
        files.clear();

        // Each attachment becomes a FilePathModelClass whose display name is the file name, and it
        // is sorted by its extension.
        for (ConversationFile file : list) {
            FilePathModelClass filepath = new FilePathModelClass();
            filepath.setFileName(file.getFileName());
            filepath.setFilePath(file.getFilePath());
            filepath.setDisplayName(file.getFileName());

            // The extension is taken from the file path, not from the file name.
            String extension = new FileExtensionParser(file.getFilePath(), '/', '.').getExtension();
            // The match ignores case. Video extensions and the image extensions png, jpg and jpeg
            // go to the media list, and anything else goes to files. For example, a parsed
            // extension of "MP4" or "Jpg" goes to media, while "pdf" goes to files.
            if (extension.equalsIgnoreCase("AVI") || extension.equalsIgnoreCase("MP4")
                    || extension.equalsIgnoreCase("M4P") || extension.equalsIgnoreCase("M4V")
                    || extension.equalsIgnoreCase("WMV") || extension.equalsIgnoreCase("MOV")
                    || extension.equalsIgnoreCase("WEBM") || extension.equalsIgnoreCase("MPG")
                    || extension.equalsIgnoreCase("MP2") || extension.equalsIgnoreCase("MPEG")
                    || extension.equalsIgnoreCase("MPE") || extension.equalsIgnoreCase("MPV")
                    || extension.equalsIgnoreCase("OGG") || extension.equalsIgnoreCase("FLV") || extension.equalsIgnoreCase("MKV")
                    || extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg")
                    || extension.equalsIgnoreCase("jpeg")) {
                media.add(filepath);

            } else {
                files.add(filepath);
            }
        }

        // Both adapters get the activity and the same label string. The files adapter is built
        // first and the variable is reused for the media adapter.
        MediaListAdapter adapter = new MediaListAdapter(getApplicationContext(), this, files, "Announcements");
        expandedListViewFiles.setAdapter(adapter);
        adapter = new MediaListAdapter(getApplicationContext(), this, media, "Announcements");
        expandedListViewVideos.setAdapter(adapter);
        // Adds this card's media to the screen-wide list that the scroll listener,
        // pauseMediaPlayers and releasePlayers read.
        this.mediaFiles.addAll(media);
    }

    // load student topics from web
    public void loadStudentTopics () {
        // Same network check as startNotificationUpdate. Without a network the container keeps
        // whatever cards it showed before.
        connectivityManager =  (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().isAvailable() &&
                connectivityManager.getActiveNetworkInfo().isConnected())
        {
            new LoadTopicsTask().execute();

        }else
        {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    // load staff topics from web
    public void loadStaffTopics () {
        // Started from onResume when staffMode is set, with the same network check as the student
        // loader.
        connectivityManager =  (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().isAvailable() &&
                connectivityManager.getActiveNetworkInfo().isConnected())
        {
            new LoadStaffTopicsTask().execute();

        }else
        {
            Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    // release media players
    private void releasePlayers() {

        // Only entries whose player view already holds a player are touched, so media that were
        // never played are skipped.
        if (mediaFiles != null && mediaFiles.size() > 0) {
            for (FilePathModelClass f : mediaFiles) {
                if (f.getPlayerView() != null && f.getPlayerView().getPlayer() != null) {
                    // Releases the player, then shows the thumbnail and preview again and hides
                    // the video view, so the card looks unplayed.
                    f.getPlayerView().getPlayer().release();
                    f.getThumbnailView().setVisibility(View.VISIBLE);
                    f.getPreviewView().setVisibility(View.VISIBLE);
                    f.getVideoView().setVisibility(View.GONE);
                }
            }
        }

    }

    // pause media players
    private void pauseMediaPlayers() {

        if (mediaFiles != null && mediaFiles.size() > 0) {
            for (FilePathModelClass f : mediaFiles) {
                if (f.getPlayerView() != null && f.getPlayerView().getPlayer() != null) {

                    // Unlike releasePlayers, this keeps the player and only stops playback; the
                    // views are reset in the same way.
                    f.getPlayerView().getPlayer().setPlayWhenReady(false);
                    f.getThumbnailView().setVisibility(View.VISIBLE);
                    f.getPreviewView().setVisibility(View.VISIBLE);
                    f.getVideoView().setVisibility(View.GONE);
                }
            }
        }

    }

    // initialize screen views
    private void initViews() {

        // The ids default to the current field values, which are still null on the first call, and
        // the academic year defaults to 0 when nothing is saved.
        SharedPreferences pre = getApplicationContext().getSharedPreferences("", Context.MODE_PRIVATE);
        studentEnrollmentId = pre.getString("studentEnrollmentIdKey", studentEnrollmentId);
        organizationId = pre.getString("orgnizationIdKey", organizationId);
        academicYearId = Integer.parseInt(pre.getString("AcademicyearIdKey", "0"));
        progressDialog = new LoadingDialog(this, R.drawable.spinner_loading_imag);

        newConversationFab = (FloatingActionButton) findViewById(R.id.new_conversion_fab);
        conversationList = (LinearLayout) findViewById(R.id.lst_conversations);
        noDataText = (TextView) findViewById(R.id.no_data_tv);

        staffPostsButton = (RadioButton) findViewById(R.id.rbtn_staff_posts);
        studentPostsButton = (RadioButton) findViewById(R.id.rbtn_student_posts);
        ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_view);
        // The listener gets a lambda instead of the list, so it reads the mediaFiles field as it
        // is at each scroll, even after showConversations has replaced it.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(
                new MediaScrollListener(() -> mediaFiles));

        visitorTypeGroup = (RadioGroup) findViewById(R.id.rgp_type_of_visitor);
        // Changes in this group, including those made by the check call in onResume, go to
        // VisitorTypeListener.
        visitorTypeGroup.setOnCheckedChangeListener(new VisitorTypeListener(this));
        newConversationFab.setOnClickListener(new NewConversationClickListener(this));

        // The staff and student toggle appears only when the group reports a positive member
        // count, which also fills the staff label; a count of 8 gives "Staff Posts(8)".
        if (groupInfo != null && groupInfo.getMemberCount() > 0) {
            staffPostsButton.setText("Staff Posts(" + groupInfo.getMemberCount() + ")");
            visitorTypeGroup.setVisibility(View.VISIBLE);
        } else {
            visitorTypeGroup.setVisibility(View.GONE);
        }

    }

    // create activity screen
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_group_conversations);
        // getSupportActionBar returns null when the theme has no action bar, so this screen relies
        // on having one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // get info from previous screen
        Intent i = getIntent();
        // groupInfo must be set before initViews, which reads its member count. A missing extra
        // leaves it null: the title stays unchanged, the toggle is hidden, and each load ends in
        // the error path because getGroupId throws inside doInBackground.
        groupInfo = i.getParcelableExtra("group_info");
        groups = i.getParcelableArrayListExtra("groups");

        if (groupInfo != null) {
            this.setTitle(groupInfo.getTitle());
        }

        // init screen views
        initViews();
    }

    // create menu items
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(true);
        // The cast relies on the menu item's action view being the appcompat SearchView.
        searchView = (SearchView) MenuItemCompat.getActionView(item);
        // search_src_text is the id of the text field inside the appcompat SearchView; its text,
        // hint and cursor are set to white here.
        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(ErrorHandler.getColor(getApplicationContext(), R.color.white));
        searchEditText.setHintTextColor(ErrorHandler.getColor(getApplicationContext(), R.color.white));
        ErrorHandler.setCursorColor(searchEditText, getResources().getColor(R.color.white));
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public void onDestroy() {
        // Players are released after super.onDestroy, and only those held by media of the latest
        // cards.
        super.onDestroy();
        releasePlayers();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation finishes the screen; the item is still passed to super afterwards.
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filtering reads allConversations, which stays empty until a topic load fills it. Matching
        // is a case-insensitive substring test on topic or description. For example, "exam" matches
        // a topic titled "Final Exam".
        if (newText.length() > 0) {
            ArrayList<ConversationItem> filteredList = new ArrayList<>();
            for (int i = 0; i < allConversations.size(); i++) {
                ConversationItem topic = allConversations.get(i);

                String topicName = topic.getTopic();
                String description = topic.getDescription();

                if (topicName.toLowerCase().contains(newText.toLowerCase())
                        || description.toLowerCase().contains(newText.toLowerCase())) {
                    filteredList.add(topic);
                }
            }

            // Each edit rebuilds the cards from the filtered list, which also rebuilds mediaFiles
            // for them.
            showConversations(filteredList, staffMode);
        } else {
            // An empty query restores topicList rather than allConversations; after any load both
            // hold the same items.
            showConversations(topicList, staffMode);
        }

        // Returning false lets the SearchView carry out its default handling as well.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting adds nothing, because filtering already happened as the text changed.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Topics are reloaded on every resume, so returning from another screen refreshes the
        // list.
        if(staffMode) {
            loadStaffTopics(); // load staff topics
        } else {
            loadStudentTopics(); // load student topics
        }


        if (groupInfo != null && groupInfo.getMemberCount() > 0) {
            // Runs after the load has started; with a positive member count it selects the staff
            // button on each resume.
            visitorTypeGroup.check(staffPostsButton.getId());
        }
    }

    @Override
    public void onStop() {
        // The dialog is dismissed before the activity stops so it is not left showing. A task
        // still running dismisses it later only if it is showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Pausing rather than releasing keeps the players while the screen is stopped; releasing
        // happens only in onDestroy.
        pauseMediaPlayers(); // pause media players
        super.onStop();
    }
}
