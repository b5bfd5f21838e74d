package app.main;

import app.model.ConversationItem;

import com.dalbenia.chirec.activity.ViewGroupConversationsActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** Gson type of the group's student topics: a list of conversation items. */
public class TopicListTypeToken extends TypeToken<ArrayList<ConversationItem>> {

    /**
     * The captured type is ArrayList<ConversationItem>, taken from the superclass. The task does
     * not affect it.
     */
    public TopicListTypeToken(ViewGroupConversationsActivity.LoadTopicsTask task) {
    }
}
