package app.assignments;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class ListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    public final AssignmentListFragment parent;

    public ListRefreshListener(AssignmentListFragment argParent) {
        this.parent = argParent;
    }

    /**
     * Left empty, so pulling from this end does nothing.
     */
    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Stamps the current date and time as the last-updated label, then flags the fragment as
     * refreshing before starting the assignment reload.
     */
    @Override
    public void b(PullToRefreshBase<ListView> refreshView) {
        // Do work to refresh the list here.
        String label = DateUtils.formatDateTime(parent.context,  System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        AssignmentListFragment.setRefreshing(parent, true);
       AssignmentListFragment.loadAssignments(parent);

    }
}
