package app.assignments;

import android.text.format.DateUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh handler for the notice list: one direction loads more items, the other reloads
 * from the first item.
 */
public class PullRefreshListener implements PullToRefreshBase.e_2<ListView> {
    public final NoticeListFragment owner;

    public PullRefreshListener(NoticeListFragment noticeListFragment) {
        owner = noticeListFragment;
    }

    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        // The search is cleared before loading, so the new items are not filtered by an old query.
        owner.searchView.setQuery("", false);
        owner.searchView.clearFocus();
        owner.searchView.onActionViewCollapsed();
        NoticeListFragment.loadMore(owner);
    }

    @Override
    public void b(PullToRefreshBase<ListView> refreshView) {
        String lastUpdated = DateUtils.formatDateTime(owner.context, System.currentTimeMillis(), 524305);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(lastUpdated);
        owner.searchView.setQuery("", false);
        owner.searchView.clearFocus();
        owner.searchView.onActionViewCollapsed();
        // The offset goes back to 0 so the reload starts from the first page rather than the next
        // one.
        owner.offset = 0;
        NoticeListFragment.reload(owner);
    }
}
