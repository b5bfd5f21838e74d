/*
 * Routes the list's two pull gestures to the owning AssignmentsFragment. Before either load, the
 * fragment's search view is emptied, unfocused and collapsed, so it is cleared and closed when the
 * load starts.
 */
package app.assignments;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh handler for the assignment list: pulling up loads older assignments, pulling
 * down loads the ones newer than the newest shown.
 */
public class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    public final AssignmentsFragment owner;

    public PullRefreshListener(AssignmentsFragment assignmentsFragment) {
        owner = assignmentsFragment;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Passing false sets the query text without submitting it.
        owner.searchView.setQuery("", false);
        owner.searchView.clearFocus();
        owner.searchView.onActionViewCollapsed();
        owner.loadOlderAssignments();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Only pulling down stamps the refresh header with the current date and time, formatted
        // for the device locale with abbreviated names.
        String lastUpdated = DateUtils.formatDateTime(owner.context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(lastUpdated);
        owner.searchView.setQuery("", false);
        owner.searchView.clearFocus();
        owner.searchView.onActionViewCollapsed();
        owner.loadNewerAssignments();
    }
}
