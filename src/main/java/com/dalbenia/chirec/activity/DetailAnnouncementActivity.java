/*
 * Shows one announcement: its id, heading and date come from the launching intent, and its body
 * and attachments are fetched from the server on a background task. onCreate binds the views
 * first, then starts the load. The task's onPostExecute runs on the UI thread and fills the shared
 * fields message, filePaths and mediaFiles, which the share menu and the video pause and release
 * helpers read later. Attachments are split by extension into an images-and-videos list and a
 * plain files list. Players are paused in onPause and released in onDestroy and on back.
 */
package com.dalbenia.chirec.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.activity.MentionTransformFilter;
import app.network.WebService;
import app.adapter.MediaListAdapter;
import app.util.ErrorHandler;
import app.util.FileExtensionParser;
import app.util.LoadingDialog;

import com.dalbenia.chirec.model.FilePathModelClass;
import com.dalbenia.chirec.utils.ExpandedListViewCustom;
import com.dalbenia.chirec.utils.FullscreenCallback;
import com.dalbenia.chirec.utils.MediaScrollListener;
import com.dalbenia.chirec.utils.VideoEnabledWebChromeClient;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.regex.Pattern;

import net.soap.model.SoapResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class DetailAnnouncementActivity extends BaseActivity {

	/**
	 * The heading and date come from the launching intent, and the message comes from the server
	 * response. The message stays empty until a load succeeds, so a share before then sends none.
	 */
	public String announcementId, heading, date, message = "";

	/**
	 * Created in bindViews and shown by the task's onPreExecute; onPause and onPostExecute dismiss
	 * it only if it is showing.
	 */
	public LoadingDialog loadingDialog;
	/**
	 * Set to this in onCreate so the inner task can pass the activity to ErrorHandler.showError.
	 */
	public AppCompatActivity hostActivity;

	public TextView headingTextView, descriptionTextView, dateTextView;
	
	public LinearLayout mainLayout;
	public ExpandedListViewCustom filesListView,mediaListView ;
	
	/**
	 * Raw FilePath strings as the server sent them, without normalizing, used only to build the
	 * share text; cleared at the start of each parsed response.
	 */
	public ArrayList<String> filePaths;
	/**
	 * Stays null until a response is parsed, and a new list replaces it on each load; the scroll
	 * listener reads it through a supplier, so it always sees the current list.
	 */
	public ArrayList<FilePathModelClass> mediaFiles;
	public Typeface typeface;

	public SharedPreferences preferences;
	/**
	 * Fallback when the preference has no user id; the value is later passed to Integer.parseInt
	 * in the background task.
	 */
	public String userId="0";
	public com.dalbenia.chirec.utils.VideoEnabledWebView webView;

	public VideoEnabledWebChromeClient chromeClient;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_announcements_detail);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getSupportActionBar().setTitle("Announcement");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		filePaths = new ArrayList<String>();

		typeface = Typeface.createFromAsset(getAssets(),
				"Roboto-Regular.ttf");
		preferences=getSharedPreferences("", Context.MODE_PRIVATE);
		// The stored id, or "0" when the key is absent, is sent with the announcement request.
		userId=preferences.getString("UseridKey", userId);
		hostActivity = this;
		// Must run before loadAnnouncement, because onPreExecute shows the dialog and
		// onPostExecute writes into the views that bindViews creates.
		bindViews();
		// Set announcement ID

		announcementId = getIntent().getExtras().getString("AnnouncementId");
   		heading=getIntent().getExtras().getString("Heading");
   		date=getIntent().getExtras().getString("Date");

		// Check for network connection
		
		loadAnnouncement();
		// Runtime permission checks apply only from API 23 onward, so older devices skip them.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			checkPermissions();
		}
		
		

	}

	/**
	 * Starts the task only when an active network is available and connected; otherwise a toast is
	 * shown, nothing loads, and mainLayout stays hidden.
	 */
	public final void loadAnnouncement() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			new LoadAnnouncementTask().execute();
		} else {
			Toast.makeText(getApplicationContext(),
					"Check your Network Connection", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.share_menu, menu);
		return true;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		if (menu != null) {
			// Makes menu icons show in the overflow by calling the private setOptionalIconsVisible
			// through reflection; a missing method is ignored, and any other reflection failure is
			// rethrown unchecked.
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
		case android.R.id.home: {
			onBackPressed();
			break;
		}
		case R.id.action_share: {

			try {
				Intent share = new Intent(android.content.Intent.ACTION_SEND);
				share.setType("text/plain");

				// Each path is followed by two breaks, so Html.fromHtml renders the paths
				// separated by blank lines.
				StringBuffer messageBuffer = new StringBuffer();
				for (int i=0; i<filePaths.size(); i++){
					messageBuffer.append(filePaths.get(i));
					messageBuffer.append("<br />");
					messageBuffer.append("<br />");
				}

				// Html.fromHtml removes markup from heading, date and message, and concatenation
				// turns each result into plain text; message is empty if no load has succeeded
				// yet.
				share.putExtra(
						Intent.EXTRA_TEXT,
						"\n "
								+ "Using Brightpath : Northfield Academy"
								+ " Parent Portal Mobile App "
								+ "\n"
								+ Html.fromHtml(heading)
								+ "\n"
								+ Html.fromHtml(date)
								+ "\n"
								+ Html.fromHtml(message)
								+ "\n"
								+ Html.fromHtml(messageBuffer.toString())
								+ "\n"
								+ " App available at "
								+ "\n "
								+ getApplicationContext().getResources()
										.getString(R.string.playstore_url)
								+ getApplicationContext().getPackageName());
				share.putExtra(Intent.EXTRA_SUBJECT, "Using Brightpath : Northfield Academy Parent Portal Mobile App");
				startActivity(Intent.createChooser(share, "Share via.."));

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		}
		// Both handled cases still fall through to the superclass.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		
		// Dismissed here so the dialog is not left showing while the activity is in the
		// background.
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();

		// Only pauses, so the players stay available to resume; releasing happens in onDestroy and
		// on back.
		pauseVideos();
		
		super.onPause();
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        releaseVideos();
    }
	
	@Override
	public void onBackPressed() {
		// Players are released before the back handling below. If the chrome client reports it
		// handled the press, nothing else happens; otherwise the web view history is tried before
		// the default behaviour.
		releaseVideos();

		if (!chromeClient.onBackPressed()) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				// Standard back button implementation (for example this could close the app)
				super.onBackPressed();
			}
		}
	}

	public final void bindViews() {
		mainLayout = (LinearLayout)findViewById(R.id.ll_main);

		headingTextView = (TextView) findViewById(R.id.announcements_heading_detail);
		descriptionTextView = (TextView) findViewById(R.id.announcements_description_detail);
		dateTextView = (TextView) findViewById(R.id.announcements_date_detail);

   		ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_view);
   		// The lambda defers the lookup, because mediaFiles is still null when the listener is
   		// attached and is replaced on each load.
   		scrollView.getViewTreeObserver().addOnScrollChangedListener(new MediaScrollListener(() -> mediaFiles));

		// The content stays hidden until onPostExecute has filled both lists and made it visible.
		mainLayout.setVisibility(View.GONE);
		
		webView = (com.dalbenia.chirec.utils.VideoEnabledWebView)findViewById(R.id.webview);
		
		headingTextView.setTypeface(typeface,Typeface.BOLD);
		descriptionTextView.setTypeface(typeface);
		dateTextView.setTypeface(typeface);
		
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
		// to another app.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultFontSize(16);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setWebViewClient(new WebViewClient());

		ViewGroup videoLayout = (ViewGroup)findViewById(R.id.videoLayout);
		View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
		// Built with the main content, the video container and a loading view; fullscreen toggles
		// are reported to FullscreenCallback.
		chromeClient = new VideoEnabledWebChromeClient(mainLayout, videoLayout, loadingView);
		chromeClient.setOnToggledFullscreen(new FullscreenCallback(this));
		webView.setWebChromeClient(chromeClient);

		mainLayout.setVisibility(View.GONE);
		headingTextView.setTypeface(typeface,Typeface.BOLD);
		
		loadingDialog = new LoadingDialog(this, R.drawable.spinner_loading_imag);
		
		filesListView= (ExpandedListViewCustom)findViewById(R.id.listview_announcements_files);
		mediaListView= (ExpandedListViewCustom)findViewById(R.id.listview_announcements_images_videos);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Consumes the back key-down itself: it sets result code 565, finishes, and plays the
			// slide-out animation, returning true so the key is not passed on.
			setResult(565, new Intent());
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The network call runs in doInBackground and stores its result in response; AsyncTask runs
	 * onPostExecute after it on the UI thread, where the result is parsed.
	 */
	public class LoadAnnouncementTask extends AsyncTask<String, String, String> {

		public SoapResult response;

		@Override
		public void onPreExecute() {
			loadingDialog.show();
		}

		@Override
		public String doInBackground(String... params) {
			try {
				// Any failure here, including a bad id or user id, is caught and leaves response
				// null, which onPostExecute turns into the error dialog.
				response = WebService.getAnnouncementById(
						getApplicationContext(),
						Integer.parseInt(announcementId), Integer.parseInt(userId));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(String result) {
			if (loadingDialog != null && loadingDialog.isShowing())
				loadingDialog.dismiss();

			

			try {
				if (response != null) {
					// The result property holds a JSON object as a string; if it is missing, the
					// error dialog is shown and nothing is filled.
					if (response.getProperty("Get_AnnouncementMessageByIDResult") != null) {
						String postString = response.getProperty(
								"Get_AnnouncementMessageByIDResult").toString();

						filePaths.clear();
 						JSONObject jsonObj = new JSONObject(postString);
						// Stored before any view is filled, so sharing has the body even if a
						// later step throws; a missing key throws JSONException into the error
						// path.
						message = jsonObj.getString("AnnouncementMessage");
						// parse the Mention string
						// create the transform filter
				        MentionTransformFilter mentionFilter = new MentionTransformFilter(this);
				        
				        // define the text prefix, will be replaced
				        String prefix = "@";
				        
				        // define the regex to match
				        String regex = prefix + "([A-Za-z0-9_-]+)";
				        
				        // compile the regex to a pattern
				        Pattern pattern = Pattern.compile(regex);
				        
				        // Web URLs are linked only when the message contains "http". The regex
				        // then links mentions: in "@team-7", group 1 is "team-7", and the filter
				        // builds the link with the "http" scheme.
				        if(message.contains("http")){
				        	Linkify.addLinks(descriptionTextView, Linkify.WEB_URLS);
				        }
				        
				        // finally create the matcher
				        // and let linkify to all the magic
				        Linkify.addLinks(descriptionTextView, pattern, "http", null, mentionFilter);
						
				        
						headingTextView.setText(Html.fromHtml(heading));
						dateTextView.setText(Html.fromHtml(date));
						
						// Raised from the default of 16 set in bindViews before the body is
						// loaded.
						webView.getSettings().setDefaultFontSize(18);						
						String post = jsonObj.getString("AnnouncementMessage");						
						if(post!=null && post.length()>0){							
							try {
								// Sending the UTF-8 bytes as base64 means characters such as '#'
								// or '%' in the HTML cannot be misread by loadData; an empty body
								// leaves the web view blank.
								String encodedHtml = Base64.encodeToString(post.getBytes("UTF-8"), Base64.DEFAULT);
								webView.loadData(encodedHtml, "text/html; charset=utf-8", "base64");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
						JSONArray attachments = jsonObj
								.getJSONArray("attachments");
						ArrayList<FilePathModelClass> announcementFiles =new ArrayList<FilePathModelClass>();
						// A fresh media list is made for each load, so pauseVideos and
						// releaseVideos only touch players from the current result.
						mediaFiles=new ArrayList<FilePathModelClass>();
						mediaFiles.clear();
						for (int i = 0; i < attachments.length(); i++) {
							JSONObject attachment = attachments
									.getJSONObject(i);
							String filePath = attachment.getString("FilePath");
							filePaths.add(filePath);
							
							// Stays empty when the attachment has no FileName.
							String fileNameDisplay = "";							
							if(attachment.has("FileName")){
								fileNameDisplay = attachment.getString("FileName");
							}
							// Backslashes become slashes and spaces become %20, so "Docs\\My
							// File.pdf" becomes "Docs/My%20File.pdf" with fileName
							// "My%20File.pdf". With no slash, lastIndexOf gives -1 and the whole
							// path is kept.
							String normalizedFilePath=filePath.replace("\\", "/").replace(" ", "%20");
							String fileName=normalizedFilePath.substring(normalizedFilePath.lastIndexOf("/")+1);
							
							FilePathModelClass filePathModelClass=new FilePathModelClass();
							filePathModelClass.setFileName(fileName);
							filePathModelClass.setFilePath(normalizedFilePath);
							filePathModelClass.setDisplayName(fileNameDisplay);
							

							// videos and images go to the media list, everything else to the files list
							FileExtensionParser parser=new FileExtensionParser(normalizedFilePath, '/', '.');
							String extension=parser.getExtension();
							// Compared case-insensitively, so "CLIP.Mp4" and "photo.JPG" go to
							// mediaFiles while "report.pdf", and any extension not listed, go to
							// the files list.
							if(extension.equalsIgnoreCase("AVI")||extension.equalsIgnoreCase("MP4")||extension.equalsIgnoreCase("M4P") || extension.equalsIgnoreCase("M4V") ||extension.equalsIgnoreCase("WMV") ||extension.equalsIgnoreCase("MOV") || extension.equalsIgnoreCase("WEBM") || extension.equalsIgnoreCase("MPG") || extension.equalsIgnoreCase("MP2") || extension.equalsIgnoreCase("MPEG") || extension.equalsIgnoreCase("MPE") || extension.equalsIgnoreCase("MPV") || extension.equalsIgnoreCase("OGG") || extension.equalsIgnoreCase("FLV") || extension.equalsIgnoreCase("MKV")||extension.equalsIgnoreCase("png")||extension.equalsIgnoreCase("jpg")||extension.equalsIgnoreCase("jpeg")){
								mediaFiles.add(filePathModelClass);
							}
							else{
								announcementFiles.add(filePathModelClass);
							}
						}
						
						
						// Both adapters are rebuilt from this load's lists, and the layout is
						// shown only after both are set.
						MediaListAdapter filesAdapter = new MediaListAdapter(DetailAnnouncementActivity.this, DetailAnnouncementActivity.this, announcementFiles, "Announcements");
						filesListView.setAdapter(filesAdapter);
						
						MediaListAdapter mediaAdapter = new MediaListAdapter(DetailAnnouncementActivity.this, DetailAnnouncementActivity.this, mediaFiles, "Announcements");
						mediaListView.setAdapter(mediaAdapter);
						
						mainLayout.setVisibility(View.VISIBLE);
					} else {
						
						ErrorHandler.showError(hostActivity);
					}
				} else {
					ErrorHandler.showError(hostActivity);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ErrorHandler.showError(hostActivity);
			} catch (Exception e) {
				e.printStackTrace();
				ErrorHandler.showError(hostActivity);
			}
		}

	}

	/**
	 * Releases each media entry that has a player view with a player, then shows its thumbnail and
	 * preview again and hides the video view; entries without a player are skipped, and a null or
	 * empty list does nothing.
	 */
	public final void releaseVideos(){
		if(mediaFiles!=null&&mediaFiles.size()>0){
			for (FilePathModelClass filePathModelClass : mediaFiles) {
				if(filePathModelClass.getPlayerView()!=null&&filePathModelClass.getPlayerView().getPlayer()!=null){
					
					filePathModelClass.getPlayerView().getPlayer().release();
					filePathModelClass.getThumbnailView().setVisibility(View.VISIBLE);
					filePathModelClass.getPreviewView().setVisibility(View.VISIBLE);
					filePathModelClass.getVideoView().setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Same view reset as releaseVideos, but it only stops playback, so the player can resume
	 * later.
	 */
	public final void pauseVideos(){
		if(mediaFiles!=null&&mediaFiles.size()>0){
			for (FilePathModelClass filePathModelClass : mediaFiles) {
				if(filePathModelClass.getPlayerView()!=null&&filePathModelClass.getPlayerView().getPlayer()!=null){
					filePathModelClass.getPlayerView().getPlayer().setPlayWhenReady(false);
					filePathModelClass.getThumbnailView().setVisibility(View.VISIBLE);
					filePathModelClass.getPreviewView().setVisibility(View.VISIBLE);
					filePathModelClass.getVideoView().setVisibility(View.GONE);
				}
			}
		}
	}
}
