package app.main;

import android.widget.CompoundButton;

import app.model.ConversationItem;

import com.dalbenia.chirec.activity.ViewGroupConversationsActivity;

/** Saves the topic's notification setting when its switch is turned on or off. */
public class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final ViewGroupConversationsActivity activity;

    public NotificationToggleListener(ViewGroupConversationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The switch's tag must hold its ConversationItem. This also fires when code calls
        // setChecked, not only when the user taps.
        activity.startNotificationUpdate((ConversationItem) button.getTag(), isChecked);
    }
}
