/*
 * Binds the home menu entries to row_menu rows. Each row's badge count is looked up in shared
 * preferences by the entry's target screen, and the badge is hidden when the count is not
 * positive. A tap hands the entry to MenuCallback.openMenuEntry. Counts are read again on every
 * bind, so refreshing the list shows counts stored since the last refresh.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbenia.chirec.R;

import java.util.ArrayList;

import app.callbacks.MenuCallback;
import app.model.MenuEntry;

/** The home menu's rows: each entry's title and unread count; a tap opens the entry. */
public class MenuAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<MenuEntry> entries;
    private final MenuCallback callback;
    private final SharedPreferences prefs;

    public MenuAdapter(Context context, Activity activity, ArrayList<MenuEntry> entries, MenuCallback callback) {
        this.activity = activity;
        this.entries = entries;
        this.callback = callback;
        // The preferences are opened once here and then read on each bind by unreadCount.
        prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled row is given; otherwise the recycled row is
            // rebound in full below.
            convertView = activity.getLayoutInflater().inflate(R.layout.row_menu, parent, false);
        }
        final MenuEntry entry = entries.get(position);
        ((TextView) convertView.findViewById(R.id.txv_menu_title)).setText(entry.getTitle());
        int count = unreadCount(entry.getToActivity());
        TextView badge = convertView.findViewById(R.id.txv_badge_count);
        badge.setText(String.valueOf(count));
        // A count of 3 shows "3" in a visible badge, while 0 or any negative value hides it.
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // The listener is reset on each bind so that a recycled row opens the entry now at its
        // position.
        convertView.setOnClickListener(v -> callback.openMenuEntry(entry));
        return convertView;
    }

    /** The unread count HomeMenuFragment stored for the entry's screen; 0 for other screens. */
    private int unreadCount(String toActivity) {
        // String.valueOf turns a null target into "null", which falls through to the default of 0
        // instead of throwing. Lowercasing makes the match ignore case, so "ClassDiary" reads the
        // Diary count.
        switch (String.valueOf(toActivity).toLowerCase()) {
            case "announcements":
                return prefs.getInt("Announcement", 0);
            case "messages":
                return prefs.getInt("Message", 0);
            case "assignments":
                return prefs.getInt("Assignments", 0);
            case "classdiary":
                return prefs.getInt("Diary", 0);
            case "gallery":
                // The gallery badge reads the count stored under Event.
                return prefs.getInt("Event", 0);
            default:
                return 0;
        }
    }
}
