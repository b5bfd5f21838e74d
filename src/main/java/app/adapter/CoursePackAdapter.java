/*
 * Binds course packs with their licence data to row_course_pack rows. Each row shows the pack
 * name, its grade with subjects, and the amount plus GST. A pack with a nonzero licence id counts
 * as subscribed and shows its validity dates. Any other pack shows a Subscribe button, and a tap
 * on it passes that pack to the CourseCallback.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import app.callback.CourseCallback;
import app.model.CoursepackLicense;

import com.dalbenia.chirec.R;

/**
 * Rows of the course pack list: name, grade, subjects, amount and GST, and the licence dates of a
 * subscribed pack or a Subscribe button that hands the pack to the callback.
 */
public class CoursePackAdapter extends ArrayAdapter<CoursepackLicense> {
    private final CourseCallback callback;

    public CoursePackAdapter(Context context, List<CoursepackLicense> packs, CourseCallback callback) {
        // The resource id is 0 because getView inflates row_course_pack itself and never asks the
        // superclass for a default row.
        super(context, 0, packs);
        this.callback = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.row_course_pack, parent, false);
        CoursepackLicense pack = getItem(position);
        ((TextView) row.findViewById(R.id.txv_pack_name)).setText(pack.getCoursepack());
        ((TextView) row.findViewById(R.id.txv_grade)).setText(pack.getGrade() + " : " + pack.getSubjects());
        ((TextView) row.findViewById(R.id.txv_amount)).setText("Amount : " + pack.getAmount() + " + GST " + pack.getGst());
        TextView licence = row.findViewById(R.id.txv_licence);
        View subscribe = row.findViewById(R.id.btn_subscribe);
        // A licence id of 0 means not subscribed. For example, id 0 hides the licence line and
        // shows Subscribe, while id 12 shows "Valid from … to …" and hides the button.
        boolean subscribed = pack.getDesignmateLicenseId() != 0;
        licence.setText(subscribed ? "Valid from " + pack.getActivationDate() + " to " + pack.getExpiryDate() : "");
        licence.setVisibility(subscribed ? View.VISIBLE : View.GONE);
        subscribe.setVisibility(subscribed ? View.GONE : View.VISIBLE);
        // The listener is reset on every bind, even when the button is hidden, so a recycled row's
        // button always refers to the pack now shown in it.
        subscribe.setOnClickListener(v -> callback.onCoursePackSelected(pack));
        return row;
    }
}
