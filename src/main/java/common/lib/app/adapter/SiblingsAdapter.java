/*
 * Backs a list view of the account's students, filling each row from the StudentProfile at its
 * position. The current student is found by comparing each profile's enrollment id, a string, with
 * the int given at construction. The remove control parses that id to an int and passes it to the
 * SiblingActionListener. Rows are reused when the list view offers a recycled view, so every field
 * that differs between students is set again on each call.
 */
package common.lib.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.StudentProfile;

import com.dalbenia.chirec.R;
import com.squareup.picasso.Picasso;

import common.lib.app.listener.SiblingActionListener;

import java.util.ArrayList;

/**
 * The students on the account, one row each: photo, name, class and section, a mark on the
 * current student and a control that asks the listener to remove the student.
 */
public class SiblingsAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<StudentProfile> siblings;
    private final SiblingActionListener listener;
    /**
     * Kept as an int while profiles carry their id as text, so getView turns it into a string
     * before comparing.
     */
    private final int currentEnrollmentId;

    public SiblingsAdapter(Context context, Activity activity, ArrayList<StudentProfile> siblings,
                           SiblingActionListener listener, int currentEnrollmentId) {
        this.activity = activity;
        this.siblings = siblings;
        this.listener = listener;
        this.currentEnrollmentId = currentEnrollmentId;
    }

    @Override
    public int getCount() {
        return siblings.size();
    }

    @Override
    public Object getItem(int position) {
        return siblings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it follows the row's place in the list and not the student.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.row_sibling, parent, false);
        StudentProfile p = siblings.get(position);
        ((TextView) row.findViewById(R.id.txv_name)).setText(p.getFullName());
        ((TextView) row.findViewById(R.id.txv_class)).setText(p.getClassName() + " - " + p.getSection());
        // This is a text comparison, so a profile id written as "01001" would not match a current
        // id of 1001.
        boolean current = p.getStudentEnrollmentId().equals(String.valueOf(currentEnrollmentId));
        // Visibility is set both ways because a recycled row may still carry the mark from the
        // student it showed before.
        row.findViewById(R.id.txv_current).setVisibility(current ? View.VISIBLE : View.GONE);
        ImageView photo = row.findViewById(R.id.img_photo);
        // A student without a photo has an empty path, which Picasso refuses
        if (p.getProfilePic().length() > 0) {
            Picasso.get().load(p.getProfilePic()).error(R.drawable.nopicture).into(photo);
        } else {
            photo.setImageResource(R.drawable.nopicture);
        }
        // The click listener is set again on every bind, so a recycled row removes the student it
        // shows now; parseInt throws NumberFormatException if the id is not a plain integer.
        row.findViewById(R.id.txv_remove).setOnClickListener(
                v -> listener.onSiblingRemoveRequested(Integer.parseInt(p.getStudentEnrollmentId())));
        return row;
    }
}
