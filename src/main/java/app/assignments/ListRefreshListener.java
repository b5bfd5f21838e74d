package app.assignments;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class ListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    public final ParentChatFragment parent;

    public ListRefreshListener(ParentChatFragment argParent) {
        this.parent = argParent;
    }

    /**
     * Left empty, so pulling from this end does nothing.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Stamps the current date and time as the last-updated label, then reloads the staff list
     * (the list shows itself as refreshing until the load completes).
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Do work to refresh the list here.
        String label = DateUtils.formatDateTime(parent.appContext,  System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        parent.startChatLoad();

    }
}
