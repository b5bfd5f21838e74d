/*
 * Reacts to the staff/student radio group of ViewGroupConversationsActivity by setting the
 * activity's staffMode and loading the matching topic list.
 */
package app.main;

import android.widget.RadioGroup;

import com.dalbenia.chirec.R;
import com.dalbenia.chirec.activity.ViewGroupConversationsActivity;

/** Switches the group's list between staff posts and student posts. */
public class VisitorTypeListener implements RadioGroup.OnCheckedChangeListener {
    public final ViewGroupConversationsActivity activity;

    public VisitorTypeListener(ViewGroupConversationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the staff button means student mode; the flag is set before
        // the load, so the load runs with the new mode.
        activity.staffMode = checkedId == R.id.rbtn_staff_posts;
        if (activity.staffMode) {
            activity.loadStaffTopics();
        } else {
            activity.loadStudentTopics();
        }
    }
}
