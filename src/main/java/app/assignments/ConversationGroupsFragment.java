/*
 * Loads the student's conversation groups for the stored academic year over SOAP and lists them.
 * onCreateView reads the enrollment and academic year ids from shared preferences and starts
 * LoadTask. onPostExecute parses GET_SchoolConversationGroupsResult with Gson, sets a Rows
 * adapter, and swaps the list for the alert text when no groups came back.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.network.WebService;
import app.util.ErrorHandler;

import com.dalbenia.chirec.activity.R;
import com.dalbenia.chirec.activity.ViewGroupConversationsActivity;
import com.dalbenia.chirec.model.GroupsConversationModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import net.soap.model.SoapResult;

/**
 * The student's conversation groups, one row each (title, last message, unread count); a tap opens
 * the group's topics with the whole list.
 */
public class ConversationGroupsFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * This stays null until the load succeeds, and both the adapter and onItemClick then read this
     * same list.
     */
    public ArrayList<GroupsConversationModel> groups;
    public ListView list;
    public TextView alertMessageText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This is needed so that onCreateOptionsMenu is called and can hide the search item.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        list = view.findViewById(R.id.lst_items);
        list.setOnItemClickListener(this);
        alertMessageText = view.findViewById(R.id.alert_message_text);
        SharedPreferences prefs = requireContext().getSharedPreferences("", Context.MODE_PRIVATE);
        // Both ids fall back to "0" when not stored, and they are passed as strings without
        // parsing.
        new LoadTask(prefs.getString("studentEnrollmentIdKey", "0"), prefs.getString("AcademicyearIdKey", "0")).execute();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped group goes under group_info and the whole list under groups, and the
        // positions match because the adapter holds this same list.
        startActivity(new Intent(getActivity(), ViewGroupConversationsActivity.class)
                .putExtra("group_info", groups.get(position))
                .putParcelableArrayListExtra("groups", groups));
    }

    public class LoadTask extends AsyncTask<String, String, String> {
        private final String studentEnrollmentId, academicYearId;
        /**
         * The application context is captured at construction, while the fragment is attached, so
         * the background step does not need the fragment.
         */
        private final Context context = requireContext().getApplicationContext();
        private SoapResult response;

        LoadTask(String studentEnrollmentId, String academicYearId) {
            this.studentEnrollmentId = studentEnrollmentId;
            this.academicYearId = academicYearId;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Failures are printed and leave response null, which onPostExecute reports as an
                // error.
                response = WebService.getConversationGroups(context, studentEnrollmentId, academicYearId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // A null response or a reply without the result property shows the error, and the list
            // keeps whatever it showed before.
            if (response == null || response.getProperty("GET_SchoolConversationGroupsResult") == null) {
                ErrorHandler.showError(getActivity());
                return;
            }
            // The TypeToken lets Gson build GroupsConversationModel elements instead of plain
            // maps.
            groups = new Gson().fromJson(response.getProperty("GET_SchoolConversationGroupsResult").toString(),
                    new TypeToken<ArrayList<GroupsConversationModel>>() {}.getType());
            // Rows receives the application context, so its rows are inflated with that context
            // rather than the activity's.
            list.setAdapter(new Rows(context, groups));
            // No groups: the alert text instead of the list
            list.setVisibility(groups.isEmpty() ? View.GONE : View.VISIBLE);
            // The alert text and the list are always set to opposite visibilities, so only one of
            // them shows at a time.
            alertMessageText.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    static class Rows extends ArrayAdapter<GroupsConversationModel> {

        Rows(Context context, ArrayList<GroupsConversationModel> groups) {
            // The layout given to the superclass is unused because getView inflates
            // row_conversation_group itself.
            super(context, R.layout.row_conversation_group, groups);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.row_conversation_group, parent, false);
            GroupsConversationModel group = getItem(position);
            ((TextView) row.findViewById(R.id.txv_title)).setText(group.getTitle());
            ((TextView) row.findViewById(R.id.txv_last_message)).setText(group.getLastMessage());
            TextView count = row.findViewById(R.id.txv_badge_count);
            count.setText(String.valueOf(group.getUnreadCount()));
            // A count of 0 hides the badge, and any other count, such as 4, shows it with that
            // number.
            count.setVisibility(group.getUnreadCount() == 0 ? View.GONE : View.VISIBLE);
            return row;
        }
    }
}
