/*
 * Binds AssignmentItem objects to assignment_list_item rows for a list view, and reuses a recycled
 * row when one is given. Title and subject are parsed as HTML, while the dates and status appear
 * behind fixed labels. Each item is handed the row it was last bound to.
 */
package app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.model.AssignmentItem;

import com.dalbenia.chirec.R;

import java.util.ArrayList;

/** Rows of the assignment list: title, subject, assigned and due dates, status. */
public class AssignmentAdapter extends BaseAdapter {
    private final Context context;
    /**
     * This holds the caller's list by reference, so getCount follows its current size and later
     * changes show after notifyDataSetChanged.
     */
    private final ArrayList<AssignmentItem> assignments;

    public AssignmentAdapter(Context context, ArrayList<AssignmentItem> assignments) {
        this.context = context;
        this.assignments = assignments;
    }

    @Override
    public int getCount() {
        return assignments.size();
    }

    @Override
    public AssignmentItem getItem(int position) {
        return assignments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a row slot rather than a particular
        // assignment.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.assignment_list_item, parent, false);
        AssignmentItem item = assignments.get(position);
        ((TextView) row.findViewById(R.id.txv_title)).setText(Html.fromHtml(item.getTitle()));
        ((TextView) row.findViewById(R.id.txv_subject)).setText(Html.fromHtml(item.getSubject()));
        ((TextView) row.findViewById(R.id.txv_assigned_date)).setText("Assigned : " + item.getAssignedDate());
        ((TextView) row.findViewById(R.id.txv_due_date)).setText("Due : " + item.getDate());
        ((TextView) row.findViewById(R.id.txv_status)).setText("Status : " + item.getStatus());
        // Rows are recycled, so the row an item stores here can later be rebound to another
        // position and show a different assignment.
        item.setView(row);
        return row;
    }
}
