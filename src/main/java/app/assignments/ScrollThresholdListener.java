/*
 * Scroll listener that filters RecyclerView scroll callbacks. It calls
 * AssignmentListScreen.onScrollChanged only on larger changes and stores the latest value in the
 * screen's scrollY.
 */
package app.assignments;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollThresholdListener extends RecyclerView.OnScrollListener
{

	public ScrollThresholdListener(AssignmentListScreen scrollableListScreen) {
		this.scrollableListScreen = scrollableListScreen;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy)
	{
		// Notify only once the offset differs by more than 10 from the last stored one
		int scrolledDistance = 0;
        if (scrollableListScreen.scrollY > dy) { scrolledDistance = scrollableListScreen.scrollY - dy; }
        if (scrollableListScreen.scrollY < dy) { scrolledDistance = dy - scrollableListScreen.scrollY; }
        // For example, a stored value of 0 and a dy of 15 give 15, so scrollY becomes 15 and the
        // screen is notified. A following dy of 12 gives 3 and is ignored.
        if (scrolledDistance > 10)
        {
        	scrollableListScreen.scrollY = dy;
        	AssignmentListScreen.onScrollChanged(scrollableListScreen);
        }
		super.onScrolled(recyclerView, dx, dy);
	}
	
	public final AssignmentListScreen scrollableListScreen;
}
