/*
 * Loads the student's announcements over SOAP and lists them. onCreateView reads the enrollment id
 * from shared preferences and starts LoadTask. Its background step calls
 * WebService.getAnnouncements. onPostExecute then parses the JSON array under
 * Get_StudentAnnouncementsResult into maps, binds them with a SimpleAdapter that renders HTML, and
 * shows the alert text when no rows came back. A tap copies the row's id, heading and date into
 * the detail screen's intent.
 */
package app.assignments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.network.WebService;
import app.util.ErrorHandler;

import com.dalbenia.chirec.R;
import com.dalbenia.chirec.activity.DetailAnnouncementActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.soap.model.SoapResult;

import org.json.JSONArray;
import org.json.JSONObject;

/** The chosen student's announcements, newest first (heading and date); a tap opens the announcement. */
public class AnnouncementsFragment extends Fragment implements AdapterView.OnItemClickListener {

    /** One map a row, under the extras DetailAnnouncementActivity reads. */
    public final ArrayList<Map<String, String>> announcements = new ArrayList<>();
    /**
     * This is set in onCreateView and filled later by LoadTask on the main thread.
     */
    public ListView list;
    public TextView alertMessageText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This is needed so that onCreateOptionsMenu is called and can hide the search item.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        list = view.findViewById(R.id.lst_items);
        list.setOnItemClickListener(this);
        alertMessageText = view.findViewById(R.id.alert_message_text);
        // The id falls back to "0" when none is stored, and the task then asks for announcements
        // of id 0.
        new LoadTask(requireContext().getSharedPreferences("", Context.MODE_PRIVATE)
                .getString("studentEnrollmentIdKey", "0")).execute();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The positions match the rows because the adapter is built over this same list.
        Map<String, String> announcement = announcements.get(position);
        Intent intent = new Intent(getActivity(), DetailAnnouncementActivity.class);
        // The map keys double as the extra names, so the three values pass through unchanged.
        for (String extra : new String[] {"AnnouncementId", "Heading", "Date"}) {
            intent.putExtra(extra, announcement.get(extra));
        }
        // The detail screen answers its back key with a result
        startActivityForResult(intent, 0);
    }

    public class LoadTask extends AsyncTask<String, String, String> {
        private final String studentEnrollmentId;
        /**
         * The application context is taken when the task is built, while the fragment is attached,
         * so the background step never calls requireContext.
         */
        private final Context context = requireContext().getApplicationContext();
        private SoapResult response;

        LoadTask(String studentEnrollmentId) {
            this.studentEnrollmentId = studentEnrollmentId;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // A non-numeric stored id makes parseInt throw here; the exception is caught and
                // printed, and response stays null.
                response = WebService.getAnnouncements(context, Integer.parseInt(studentEnrollmentId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result travels in the response field, not in the return value.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // A null response or a missing property throws here and lands in the catch, so the
                // user sees the error instead of a list.
                JSONArray rows = new JSONArray(response.getProperty("Get_StudentAnnouncementsResult").toString());
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    Map<String, String> announcement = new HashMap<>();
                    announcement.put("AnnouncementId", row.getString("AnnouncementID"));
                    announcement.put("Heading", row.getString("Heading"));
                    announcement.put("Date", row.getString("Date"));
                    announcements.add(announcement);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ErrorHandler.showError(getActivity());
                // This returns before an adapter is set, so the list and the alert text keep their
                // earlier state.
                return;
            }
            SimpleAdapter adapter = new SimpleAdapter(getActivity(), announcements, android.R.layout.simple_list_item_2,
                    new String[] {"Heading", "Date"}, new int[] {android.R.id.text1, android.R.id.text2});
            // Headings and dates are HTML, as the detail screen shows them
            adapter.setViewBinder((view, data, text) -> {
                ((TextView) view).setText(Html.fromHtml(text));
                // Returning true tells SimpleAdapter the view is already bound, so it skips its
                // own plain-text setText.
                return true;
            });
            list.setAdapter(adapter);
            // The alert message shows only when the server returned an empty array.
            alertMessageText.setVisibility(announcements.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
