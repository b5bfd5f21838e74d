/*
 * Opens ConversationActivity for the topic whose ConversationItem is stored as the tapped view's
 * tag. It passes the topic's id, title and description, together with the staffMode flag it was
 * built with.
 */
package app.main;

import android.content.Intent;
import android.view.View;

import app.model.ConversationItem;

import com.dalbenia.chirec.activity.ConversationActivity;
import com.dalbenia.chirec.activity.ViewGroupConversationsActivity;

/** Opens the tapped topic's conversation. */
public class ConversationClickListener implements View.OnClickListener {
    public final ViewGroupConversationsActivity activity;
    public final boolean staffMode;

    public ConversationClickListener(ViewGroupConversationsActivity activity, boolean staffMode) {
        this.activity = activity;
        this.staffMode = staffMode;
    }

    @Override
    public void onClick(View view) {
        // The view's tag must hold a ConversationItem; any other non-null tag throws
        // ClassCastException.
        ConversationItem conversation = (ConversationItem) view.getTag();
        activity.startActivity(new Intent(activity, ConversationActivity.class)
                .putExtra("TopicId", conversation.getTopicId())
                .putExtra("Topic", conversation.getTopic())
                .putExtra("Description", conversation.getDescription())
                .putExtra("StaffMode", staffMode));
    }
}
