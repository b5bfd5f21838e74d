/*
 * Starts NewConversationActivity from ViewGroupConversationsActivity, passing that activity's
 * groupInfo and groups as extras. Both are read when the button is tapped, so they carry the
 * activity's values at that moment.
 */
package app.main;

import android.content.Intent;
import android.view.View;

import com.dalbenia.chirec.activity.NewConversationActivity;
import com.dalbenia.chirec.activity.ViewGroupConversationsActivity;

/** Opens the screen that starts a new conversation in the group. */
public class NewConversationClickListener implements View.OnClickListener {
    public final ViewGroupConversationsActivity activity;

    public NewConversationClickListener(ViewGroupConversationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, NewConversationActivity.class)
                .putExtra("group_info", activity.groupInfo)
                .putParcelableArrayListExtra("groups", activity.groups));
    }
}
