/*
 * Drives a home screen built from a profile header, a server-supplied menu list and social media
 * icons. Each onResume binds views, fills the header from shared preferences, logs an analytics
 * event and starts BadgeCountTask. That task shows the loading dialog, saves unread counts to
 * preferences, then calls loadMenuList. Its MenuListTask closes the dialog, parses the menu JSON
 * into a MenuAdapter and applies the visitor management flag. The menu request therefore starts
 * only after the badge request finishes. Menu rows report taps through MenuCallback to
 * openMenuEntry, and the social icons route through onClick.
 */
package app.assignments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.adapters.MenuAdapter;
import app.callbacks.MenuCallback;
import app.util.ErrorHandler;
import app.util.LoadingDialog;
import app.util.RoundedTransformation;
import app.network.WebService;

import app.model.MenuEntry;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbenia.chirec.activity.FeeActivity;
import com.dalbenia.chirec.activity.NavigationActivity;
import com.dalbenia.chirec.activity.ProfileTabsActivity;
import com.dalbenia.chirec.activity.R;
import com.dalbenia.chirec.activity.SchoolStoreHomeActivity;
import com.dalbenia.chirec.activity.WebViewActivity;
import com.dalbenia.chirec.utils.NonScrollListView;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;

import net.soap.model.SoapResult;

import org.json.JSONObject;

public class HomeMenuFragment extends Fragment implements MenuCallback, View.OnClickListener {

    /**
     * Recreated by bindViews on every resume. Shown in BadgeCountTask.onPreExecute and closed by
     * MenuListTask, by loadMenuList when offline, or by onPause.
     */
    public LoadingDialog progressDialog;
    public Context context;
    /**
     * Set to this fragment in onActivityCreated and handed to each MenuAdapter, so row taps come
     * back to openMenuEntry.
     */
    public MenuCallback callback;
    public Activity activity;
    public static final String TAG = "HomeMenuFragment";
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Shown only when the first menu entry's visitor flag is 1 and hidden otherwise; while it is
     * null, the flag is saved but no visibility changes.
     */
    public MenuItem visitorMenuItem;
    public ScrollView scrollView;


    /**
     * These defaults are used when the matching preference key is absent. The tasks parse the
     * numeric ones with Integer.parseInt, so a non-numeric stored value makes that request fail.
     */
    public String userId = "0";
    public String facebookUrl = "";
    public String enrollmentId = "0";
    public String organisationId = "0";
    public String userTypeId = "0";
    public String branchId = "0";
    public String academicYearId = "0";
    public String placeholderText = "";
    public String tumblrUrl = "";
    public String twitterUrl = "";
    public String extraUrl = "";
    public String linkedInUrl = "";
    public String instagramUrl = "";
    public String youtubeUrl = "";
    public String websiteUrl = "";
    /**
     * Has no default, so it stays null when its preference is missing.
     */
    public String organisationName;

    public int languageId;

    /**
     * Replaced by each successful menu load and shared with the adapter built from it.
     */
    public ArrayList<MenuEntry> menuItems = new ArrayList<>();
    public ArrayList<MenuEntry> menuEntries = new ArrayList<>();
    public FirebaseAnalytics analytics;
    public ImageView facebookIcon;
    public ImageView youtubeIcon;
    public ImageView twitterIcon;
    public ImageView instagramIcon;
    public ImageView tumblrIcon;
    public LinearLayout socialMediaLayout;
    public NonScrollListView menuList;
    public ConnectivityManager connectivityManager;
    /**
     * Last flag read from the first menu entry, also saved under IsVisitorManagementEnabled; 1
     * means the visitor menu item is shown.
     */
    public int visitorManagementEnabled;
    public ImageView profilePic;
    public TextView nameView;
    public TextView classView;
    public TextView branchView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        return inflater.inflate(R.layout.fragment_menu_home, container, false);
    }

    /**
     * Picks a destination for a tapped menu entry in a fixed order. A toActivity of feedetails,
     * schoolstore or profile (any case) opens that screen. Otherwise a usable md path opens
     * WebViewActivity with the built URL and the entry title. Otherwise a usable URL goes to a
     * chooser for an ACTION_VIEW intent. Otherwise NavigationActivity starts with toActivity and
     * the title. A path or URL is usable only when it is non-null, non-empty and not the text
     * "null".
     */
    @Override
    public void openMenuEntry(MenuEntry menuItem) {
        Intent intent = null;

        String url = menuItem.getUrl();
        String md_path = menuItem.getMdPath();
        String toactivity = menuItem.getToActivity();
        if (toactivity != null && toactivity.equalsIgnoreCase("feedetails")) {
            intent = new Intent(context, FeeActivity.class);
        } else if (toactivity != null && toactivity.equalsIgnoreCase("schoolstore")) {
            intent = new Intent(context, SchoolStoreHomeActivity.class);
        } else if (toactivity != null && toactivity.equalsIgnoreCase("profile")) {
            intent = new Intent(context, ProfileTabsActivity.class);
        } else {
            // The md path wins when both it and the URL are usable.
            if (md_path != null && md_path.length() > 0 && !md_path.equalsIgnoreCase("null")) {
                url = ErrorHandler.buildUrl(context, md_path);
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("URL", url);
                intent.putExtra("Title", menuItem.getTitle());
                startActivity(intent);
                return;
            } else if (url != null && url.length() > 0 && !url.equalsIgnoreCase("null")) {
                url = ErrorHandler.buildUrl(context, url);
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // Wrapping the intent in a chooser makes the system ask which app opens the link
                // instead of using a default.
                intent = Intent.createChooser(intent, "Choose");

            } else {
                // No link: open the menu's screen inside the navigation activity
                intent = new Intent(context, NavigationActivity.class);
                // toActivity may be null here, since the null-guarded names above did not match.
                intent.putExtra("ToActivity", toactivity);
                intent.putExtra("MenuTitle", menuItem.getTitle());
                startActivity(intent);
                // Finishing the host activity removes it from the back stack, so Back from the
                // navigation screen does not return here.
                activity.finish();
                return;


            }
        }
        // Reached only by the three named screens and the chooser; the other branches start their
        // own activity and return.
        startActivity(intent);
    }

    /**
     * Caches the activity, its application context, and the IDs, URLs and language ID from shared
     * preferences. onResume, bindViews and both tasks read these fields, and the fragment
     * lifecycle runs this method before onResume.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the options menu
        setHasOptionsMenu(true);
        activity = this.getActivity();
        context = activity.getApplicationContext();
        callback = this;

        analytics = FirebaseAnalytics.getInstance(activity);
        prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Each lookup falls back to the field's current value, so a missing key keeps the default
        // set at declaration.
        organisationName = prefs.getString("OrganisationNameKey", organisationName);
        userId = prefs.getString("UseridKey", userId);
        enrollmentId = prefs.getString("studentEnrollmentIdKey", enrollmentId);
        organisationId = prefs.getString("orgnizationIdKey", organisationId);
        userTypeId = prefs.getString("UserTypeIdKey", userTypeId);
        branchId = prefs.getString("BranchIdKey", branchId);
        academicYearId = prefs.getString("AcademicyearIdKey", academicYearId);
        facebookUrl = prefs.getString("FacebookURL", facebookUrl);
        tumblrUrl = prefs.getString("tumblrUrl", tumblrUrl);
        instagramUrl = prefs.getString("InstagramURL", instagramUrl);
        websiteUrl = prefs.getString("BranchWebsiteUrl", websiteUrl);
        linkedInUrl = prefs.getString("LikedInURL", linkedInUrl);
        // 0 is passed to the menu request when no language change was stored.
        languageId = prefs.getInt("ChangedLanguageId", 0);
        twitterUrl = prefs.getString("TwitterURL", twitterUrl);
        youtubeUrl = prefs.getString("YouTubeURL", youtubeUrl);

    }

    /**
     * Starts MenuListTask only when an active network exists and reports itself available and
     * connected. In this class it is called only from BadgeCountTask.onPostExecute.
     */
    public final void loadMenuList() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isAvailable() && manager.getActiveNetworkInfo().isConnected()) {
            new MenuListTask().execute();
        } else {
            // The badge task's loading dialog would otherwise stay, as no menu task closes it.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Requests the menu off the UI thread and applies it on the UI thread. The reply passes
     * between the two steps in the response field, and the String result is always null.
     */
    public class MenuListTask extends AsyncTask<String, String, String> {
        public SoapResult response;

        @Override
        public void onPreExecute() {

        }

        @Override
        public String doInBackground(String... params) {
            try {
                response = WebService.getMobileAppMenuList(
                        context,
                        Integer.parseInt(organisationId),
                        Integer.parseInt(userTypeId),
                        Integer.parseInt(branchId),
                        languageId
                );
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }


        @Override
        public void onPostExecute(String result) {
            // The dialog opened by BadgeCountTask is closed first, whatever the outcome below.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            // A reply without the result property changes nothing and shows no error.
            if (response != null) {
                try {
                    if (response.getProperty(
                            "GetMobileAppMenuList_NewResult") != null) {
                        String jsonData = response.getProperty(
                                "GetMobileAppMenuList_NewResult").toString();
                        // "0" means the server returned no menu
                        if (jsonData.equals("0")) {
                            return;
                        }
                        Gson gson = new Gson();
                        Type token = new TypeToken<ArrayList<MenuEntry>>() {
                        }.getType();
                        menuItems.clear();
                        // Gson returns a new list, replacing the one just cleared; for JSON null
                        // it returns null, and an empty list takes its place so later loads can
                        // clear it.
                        menuItems = gson.fromJson(jsonData,
                                token);
                        if (menuItems == null) {
                            menuItems = new ArrayList<>();
                        }


                        // A new adapter is built on every load, and the scroll view jumps back to
                        // the top so the refreshed list is seen from its first row.
                        MenuAdapter adapter = new MenuAdapter(context,
                                activity, menuItems,
                                callback);
                        menuList.setAdapter(adapter);
                        scrollView.smoothScrollTo(0, 0);

                        // With an empty list the adapter simply has no rows, and the stored
                        // visitor flag keeps its previous value.
                        if (menuItems != null && menuItems.size() > 0) {
                            // The first entry carries the visitor management flag
                            MenuEntry firstEntry = menuItems.get(0);
                            if (firstEntry != null) {
                                visitorManagementEnabled = firstEntry.getVisitorManagementEnabled();
                                // commit writes synchronously on the UI thread, so the flag is
                                // saved before the menu item's visibility changes.
                                prefsEditor.putInt("IsVisitorManagementEnabled", visitorManagementEnabled);
                                prefsEditor.commit();
                                if (visitorMenuItem != null) {
                                    if (visitorManagementEnabled == 1) {
                                        visitorMenuItem.setVisible(true);
                                    } else {
                                        visitorMenuItem.setVisible(false);
                                    }
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parsing failures such as malformed JSON land here and show the same error as
                    // a missing reply.
                    ErrorHandler.showError(activity);
                }
            } else {
                ErrorHandler.showError(activity);

            }


        }
    }


    /**
     * For the tapped social icon, opens its stored URL with an ACTION_VIEW intent when the URL is
     * non-null, non-empty and not the text "null". Otherwise shows a not-found toast. Each icon is
     * matched by reference against the fields bound in bindViews.
     */
    @Override
    public void onClick(View v) {
        if (v == facebookIcon) {
            if (facebookUrl != null && !facebookUrl.equalsIgnoreCase("null") && facebookUrl.length() > 0) {
                try {
                    // If no app can handle the URI, startActivity throws
                    // ActivityNotFoundException, and the catch shows the same toast as a missing
                    // URL.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));
                } catch (Exception e) {
                    Toast.makeText(context, "Facebook Url not found", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "Facebook Url not found", Toast.LENGTH_SHORT).show();
            }
        }

        if (v == tumblrIcon) {
            if (tumblrUrl != null && tumblrUrl.length() > 0 && !tumblrUrl.equalsIgnoreCase("null")) {
                Uri uri = Uri.parse(tumblrUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else {
                Toast.makeText(context, "Url not found", Toast.LENGTH_SHORT).show();
            }
        }
        if (v == youtubeIcon) {
            if (youtubeUrl != null && youtubeUrl.length() > 0 && !youtubeUrl.equalsIgnoreCase("null")) {

                Uri uri = Uri.parse(youtubeUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else {
                Toast.makeText(context, "youtube Url not found", Toast.LENGTH_SHORT).show();
            }
        }
        if (v == twitterIcon) {
            if (twitterUrl != null && twitterUrl.length() > 0 && !twitterUrl.equalsIgnoreCase("null")) {
                // Same catch as for Facebook: a launch failure falls back to the not-found toast.
                try {
                    Uri uri = Uri.parse(twitterUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception ex) {
                    Toast.makeText(context, "Twitter Url not found", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "Twitter Url not found", Toast.LENGTH_SHORT).show();
            }

        }
        if (v == instagramIcon) {

            if (instagramUrl != null && instagramUrl.length() > 0 && !instagramUrl.equalsIgnoreCase("null")) {
                try {
                    Uri uri = Uri.parse(instagramUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception ex) {
                    // A failed Instagram launch is ignored without a message
                }
            } else {
                Toast.makeText(context, "Instagram Url not found", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hides the home and search actions
        menu.findItem(R.id.action_home).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);

    }

    /**
     * Fills the header from preferences. The picture path loses every "~", and a path containing
     * NoPicture that lacks the payonline_url base gets it prepended. For example,
     * "~/Images/NoPicture.png" becomes that base followed by "/Images/NoPicture.png". Other paths
     * load as stored.
     */
    public final void updateProfileHeader() {


        String path = prefs.getString("ProfilePicPath", "");
        path = path.replace("~", "");
        if (path.contains("NoPicture") && !path.contains(getResources().getString(R.string.payonline_url))) {
            path = getResources().getString(R.string.payonline_url) + path;

        }
        // An empty path or the text "null" falls back to the bundled nopicture drawable; both
        // cases load resized to 100 by 100 and center-cropped.
        if (!path.equalsIgnoreCase("null") && path.length() > 0) {
            Picasso.get().load(path).transform(new RoundedTransformation(100, 2)).resize(100, 100).centerCrop().into(profilePic);
        } else {
            Picasso.get().load(R.drawable.nopicture).transform(new RoundedTransformation(100, 2)).resize(100, 100).centerCrop().into(profilePic);
        }


        String name = prefs.getString("Name", "");
        nameView.setText(name);
        String branch = prefs.getString("branchnameKey", "");

        branchView.setText(branch);
        String className = prefs.getString("Class", "");
        // The class line reads class, then " >> ", then section, e.g. "5 >> A"; when both keys are
        // absent it shows just " >> ".
        className += " >> " + prefs.getString("SectionNameKey", "");
        classView.setText(className);
    }

    /**
     * Runs on every onResume, so the lookups and listener wiring repeat and a fresh LoadingDialog
     * replaces the last one. It needs getView to be non-null, which holds once onCreateView has
     * returned a layout.
     */
    public final void bindViews() {
        progressDialog = new LoadingDialog(activity, R.drawable.spinner_loading_imag);
        scrollView = (ScrollView) getView().findViewById(R.id.scrl);
        menuList = (NonScrollListView) getView().findViewById(R.id.lst_menus);
        // A divider height of 0 draws the menu rows without separators.
        menuList.setDividerHeight(0);

        facebookIcon = (ImageView) getView().findViewById(R.id.facebook);
        youtubeIcon = (ImageView) getView().findViewById(R.id.youtube);
        instagramIcon = (ImageView) getView().findViewById(R.id.instagram_img);
        tumblrIcon = (ImageView) getView().findViewById(R.id.thumb_nail_iv);
        twitterIcon = (ImageView) getView().findViewById(R.id.twitter);
        socialMediaLayout = (LinearLayout) getView().findViewById(R.id.social_media_ll);


        profilePic = (ImageView) getView().findViewById(R.id.img_profile_pic);
        nameView = (TextView) getView().findViewById(R.id.txv_name);
        classView = (TextView) getView().findViewById(R.id.txv_class);
        branchView = (TextView) getView().findViewById(R.id.txv_branch_name);
        // All five icons share this fragment's onClick, which tells them apart by reference.
        facebookIcon.setOnClickListener(this);
        tumblrIcon.setOnClickListener(this);
        youtubeIcon.setOnClickListener(this);
        twitterIcon.setOnClickListener(this);
        instagramIcon.setOnClickListener(this);
        updateProfileHeader();

    }

    /**
     * onResume always runs before onPause and bindViews sets progressDialog there, so it is
     * non-null here. Closing it keeps a dialog from outliving the visible fragment.
     */
    @Override
    public void onPause() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        super.onPause();
    }

    /**
     * bindViews must come before loadBadgeCounts, because the badge task shows progressDialog and
     * the later menu task writes to menuList and scrollView.
     */
    @Override
    public void onResume() {
        bindViews();
        // The stored username is attached to the PAGE_MENU_HOME analytics event under user_name.
        String userName = prefs.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        FirebaseAnalytics.getInstance(activity).logEvent("PAGE_MENU_HOME", bundle);

        loadBadgeCounts();
        super.onResume();
    }

    /**
     * When offline, only a toast is shown and the menu is not requested either, since loadMenuList
     * is reached only from BadgeCountTask.
     */
    public final void loadBadgeCounts() {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
            new BadgeCountTask().execute();
        } else {
            Toast.makeText(context, "Check your Network Connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Fetches unread counts, then always hands off to loadMenuList, so the menu request follows
     * this one whether or not the counts arrived.
     */
    public class BadgeCountTask extends AsyncTask<String, String, String> {
        public SoapResult response;

        @Override

        public void onPreExecute() {
            // The dialog shown here stays up across both requests until the menu step closes it.
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... params) {
            // Failures leave response null, including non-numeric stored IDs, so onPostExecute
            // skips saving and goes straight to the menu load.
            try {
                response = WebService.getStudentBadgeCounts(
                        context, Integer.parseInt(enrollmentId), Integer.parseInt(academicYearId), Integer.parseInt(organisationId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(String result) {
            if (response != null) {
                try {
                    if (response.getProperty("GET_StudentBadgeCountsResult") != null) {
                        String responseString = response.getProperty("GET_StudentBadgeCountsResult").toString();
                        int announcementCount, messagesCount,
                                assignmentCount, diaryCount, eventCount;
                        Log.e(TAG, "GET_StudentBadgeCountsResult:: " + responseString);
                        // Each key present in the JSON is saved under a shorter preference key.
                        // For example, {"UnreadMessagesCount":3} stores 3 under Message, and
                        // counts missing from the reply keep the value saved before.
                        JSONObject badgeObject = new JSONObject(responseString);
                        if (badgeObject.has("UnreadAnnouncemntCount")) {
                            announcementCount = badgeObject.getInt("UnreadAnnouncemntCount");
                            prefsEditor.putInt("Announcement", announcementCount);
                        }
                        if (badgeObject.has("UnreadMessagesCount")) {
                            messagesCount = badgeObject.getInt("UnreadMessagesCount");
                            prefsEditor.putInt("Message", messagesCount);
                        }
                        if (badgeObject.has("UnreadAssignmentCount")) {
                            assignmentCount = badgeObject.getInt("UnreadAssignmentCount");
                            prefsEditor.putInt("Assignments", assignmentCount);
                        }
                        if (badgeObject.has("UnreadDairyCount")) {
                            diaryCount = badgeObject.getInt("UnreadDairyCount");
                            prefsEditor.putInt("Diary", diaryCount);
                        }
                        if (badgeObject.has("UnreadGalleryCount")) {
                            eventCount = badgeObject.getInt("UnreadGalleryCount");
                            prefsEditor.putInt("Event", eventCount);
                        }
                        // One commit writes all the counts together; parse errors are only
                        // printed.
                        prefsEditor.commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // This call sits outside the null check and the try, so the menu loads after every
            // badge attempt.
            loadMenuList();

        }
    }
}
