/*
 * Builds the learning screen from a chapter that TopicsLoadTask fetches on every onResume. The
 * task reads the student's enrollment and academic year ids from shared preferences and calls the
 * server in the background. On the UI thread it parses the returned JSON with Gson into allTopics
 * and coursePacks, and fills the pack spinner. applyFilter then refills topics, the list the topic
 * ListView's adapter wraps, with the topics of the pack whose id equals selectedCourseId.
 */
package app.assignments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import app.model.CoursepackLicense;
import app.model.TopicLicense;
import app.network.WebService;
import app.util.ErrorHandler;

import com.dalbenia.chirec.R;
import com.dalbenia.chirec.activity.NavigationActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.soap.model.SoapResult;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The learning screen: the topics of the student's chapter, filtered by one of the student's
 * course packs (the spinner), a tap opening a topic, and a button to the course packs.
 */
public class LearningTopicsFragment extends Fragment {

    public Context context;
    /**
     * The list the topic adapter is built on in onCreateView; it is only cleared and refilled in
     * place, never reassigned, so the adapter keeps showing it.
     */
    public List<TopicLicense> topics = new ArrayList<>();
    /**
     * Every topic of the chapter; each successful load replaces it with a new Gson-made list.
     */
    public List<TopicLicense> allTopics = new ArrayList<>();
    public List<CoursepackLicense> coursePacks = new ArrayList<>();
    public String subjectName;
    public int chapterId;
    /**
     * Pack id to filter by; read by applyFilter and by the reload, which reselects that pack in
     * the new spinner adapter.
     */
    public int selectedCourseId;
    public Spinner packSpinner;
    public ListView topicsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_learning_topics, container, false);
        // So that onCreateOptionsMenu runs and hides the search, which has nothing to search here
        setHasOptionsMenu(true);
        // The application context is kept because the background task and the adapters use it
        // after onCreateView returns.
        context = getActivity().getApplicationContext();
        packSpinner = view.findViewById(R.id.spn_course_packs);
        packSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this));
        topicsList = view.findViewById(R.id.lst_topics);
        // Starts empty; rows appear only after applyFilter fills topics and notifies this adapter.
        topicsList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, topics));
        topicsList.setOnItemClickListener(new TopicClickListener(this));
        view.findViewById(R.id.btn_course_packs).setOnClickListener(new ButtonClickListener(this));
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Again on each return, so a pack subscribed meanwhile is offered
        new TopicsLoadTask().execute();
    }

    /** Shows the topics of the selected course pack. */
    public void applyFilter() {
        // Cleared first, so a selectedCourseId that matches no pack leaves the list empty, and so
        // does a pack with no topics.
        topics.clear();
        for (CoursepackLicense pack : coursePacks) {
            if (pack.getCoursepackId() == selectedCourseId) {
                for (TopicLicense topic : allTopics) {
                    // Topics are matched by equals on the pack's coursepack value, not by id; if
                    // two packs share the selected id, the topics of both are added.
                    if (pack.getCoursepack().equals(topic.getCoursepack())) {
                        topics.add(topic);
                    }
                }
            }
        }
        ((ArrayAdapter<?>) topicsList.getAdapter()).notifyDataSetChanged();
    }

    /** Opens the course packs to subscribe to. */
    public void openCoursePacks() {
        startActivity(new Intent(getActivity(), NavigationActivity.class).putExtra("ToActivity", "coursepacks")
                .putExtra("MenuTitle", getString(R.string.title_course_packs)));
    }

    public class TopicsLoadTask extends AsyncTask<Void, Void, SoapResult> {

        @Override
        protected SoapResult doInBackground(Void... params) {
            try {
                SharedPreferences prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
                // A missing key falls back to "0" and the request goes out with id 0; a stored
                // value that is not a number throws here, and the task returns null.
                return WebService.getLearningTopics(context, Integer.parseInt(prefs.getString("studentEnrollmentIdKey", "0")),
                        Integer.parseInt(prefs.getString("AcademicyearIdKey", "0")));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapResult result) {
            // Null means the background call threw; a missing property means the server's answer
            // carried no chapter.
            if (result == null || result.getProperty("GetTopics_LearningResult") == null) {
                ErrorHandler.showError(getActivity());
                return;
            }
            try {
                // The chapter is a JSON object whose Topics and CoursePacks entries are read as
                // strings and then parsed by Gson into lists.
                JSONObject chapter = new JSONObject(result.getProperty("GetTopics_LearningResult").toString());
                chapterId = chapter.getInt("ChapterID");
                subjectName = chapter.getString("SubjectName");
                Gson gson = new Gson();
                allTopics = gson.fromJson(chapter.getString("Topics"), new TypeToken<List<TopicLicense>>() { }.getType());
                coursePacks = gson.fromJson(chapter.getString("CoursePacks"), new TypeToken<List<CoursepackLicense>>() { }.getType());
                packSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, coursePacks));
                // A new adapter starts at the first pack: select the one chosen before the reload
                for (int position = 0; position < coursePacks.size(); position++) {
                    // No break, so if several packs share the saved id the last of them is
                    // selected; if none matches, the spinner stays on the first pack.
                    if (coursePacks.get(position).getCoursepackId() == selectedCourseId) {
                        packSpinner.setSelection(position);
                    }
                }
            } catch (Exception e) {
                // Fields set before the failing step keep their new values; for example, chapterId
                // may be updated while allTopics still holds the previous load.
                ErrorHandler.showError(getActivity());
            }
        }
    }
}
