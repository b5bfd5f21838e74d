package app.main;

import app.model.ConversationItem;

import com.dalbenia.chirec.activity.ViewGroupConversationsActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** Gson type of the group's staff topics: a list of conversation items. */
public class StaffTopicListTypeToken extends TypeToken<ArrayList<ConversationItem>> {

    /**
     * The Gson type comes from the superclass, ArrayList<ConversationItem>, whichever task is
     * passed in.
     */
    public StaffTopicListTypeToken(ViewGroupConversationsActivity.LoadStaffTopicsTask task) {
    }
}
