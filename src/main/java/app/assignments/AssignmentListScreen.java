/*
 * Shows the student's online assignments in a RecyclerView built in code, without a layout file.
 * onCreateView sets up the list, attaches ScrollThresholdListener, and starts LoadTask with the
 * stored enrollment id. LoadTask fetches the data over SOAP in the background. On the main thread
 * it parses get_StudentOnlineAssignmentsResult with Gson into OnlineAssignmentModel objects and
 * sets a Rows adapter. Rows passes taps and long presses, with the adapter position, to an
 * ItemClickListener made for this screen.
 */
package app.assignments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.WebService;
import app.util.ErrorHandler;
import app.util.ItemListener;

import com.dalbenia.chirec.R;
import com.dalbenia.chirec.model.OnlineAssignmentModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import net.soap.model.SoapResult;

/** The student's online assignments, one row each (title and subject), in a scrolling list. */
public class AssignmentListScreen extends Fragment {

    /**
     * This stays null until LoadTask succeeds, and is then replaced by the Gson result.
     */
    public ArrayList<OnlineAssignmentModel> assignments;
    /** The scroll delta last notified by ScrollThresholdListener. */
    public int scrollY;
    /**
     * The list is built in onCreateView and returned as the fragment's whole view.
     */
    public RecyclerView list;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // So that onCreateOptionsMenu runs and hides the search, which has nothing to search here
        setHasOptionsMenu(true);
        list = new RecyclerView(inflater.getContext());
        // A RecyclerView lays out and shows nothing without a layout manager.
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.addOnScrollListener(new ScrollThresholdListener(this));
        // The enrollment id falls back to "0" when none is stored, and it is passed on as a string
        // without parsing.
        new LoadTask(requireContext().getSharedPreferences("", Context.MODE_PRIVATE)
                .getString("studentEnrollmentIdKey", "0")).execute();
        return list;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.findItem(R.id.action_search).setVisible(false);
    }

    /** Called when the scroll delta moved past the threshold; nothing else on this screen follows it. */
    static void onScrollChanged(AssignmentListScreen screen) {
    }

    public class LoadTask extends AsyncTask<String, String, String> {
        private final String studentEnrollmentId;
        /**
         * The application context is taken at construction, while the fragment is attached, so
         * doInBackground does not depend on the fragment.
         */
        private final Context context = requireContext().getApplicationContext();
        private SoapResult response;

        LoadTask(String studentEnrollmentId) {
            this.studentEnrollmentId = studentEnrollmentId;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Any failure is printed and leaves response null, which onPostExecute treats as
                // an error.
                response = WebService.getOnlineAssignments(context, studentEnrollmentId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // A failed call and a reply without the result property both show the error, and the
            // list is left without an adapter.
            if (response == null || response.getProperty("get_StudentOnlineAssignmentsResult") == null) {
                ErrorHandler.showError(getActivity());
                return;
            }
            // The TypeToken keeps the generic element type, so Gson builds OnlineAssignmentModel
            // objects rather than plain maps.
            assignments = new Gson().fromJson(response.getProperty("get_StudentOnlineAssignmentsResult").toString(),
                    new TypeToken<ArrayList<OnlineAssignmentModel>>() {}.getType());
            // The adapter is set only once the data has arrived, so before that the list is empty.
            list.setAdapter(new Rows(assignments, new ItemClickListener(AssignmentListScreen.this)));
        }
    }

    /**
     * The class is static, so it holds no reference to the fragment and sees only the list and the
     * listener it is given.
     */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final ArrayList<OnlineAssignmentModel> assignments;
        private final ItemListener listener;

        Rows(ArrayList<OnlineAssignmentModel> assignments, ItemListener listener) {
            this.assignments = assignments;
            this.listener = listener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(row) {};
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            OnlineAssignmentModel assignment = assignments.get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(assignment.getTitle());
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(assignment.getSubjectName());
            // The position is read at tap time rather than at bind time, so a row that has moved
            // reports its current place. The value can be RecyclerView.NO_POSITION (-1) while the
            // adapter is updating.
            holder.itemView.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition()));
            holder.itemView.setOnLongClickListener(v -> {
                listener.onItemLongClick(v, holder.getAdapterPosition());
                // Returning true consumes the long press so that it does not also fire a click.
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return assignments.size();
        }
    }
}
