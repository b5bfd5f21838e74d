package app.assignments;

import android.view.View;

import app.util.ItemListener;

import com.dalbenia.chirec.model.OnlineAssignmentModel;

import java.util.ArrayList;

/**
 * Click handling for the assignment list; long clicks are ignored.
 */
public class ItemClickListener implements ItemListener
{

	public ItemClickListener(AssignmentListScreen assignmentListScreen) {
		this.assignmentListScreen = assignmentListScreen;
	}

	@Override
	public void onItemClick(View view, int position)
	{
		ArrayList<OnlineAssignmentModel> assignments = assignmentListScreen.assignments;
		if (assignments != null)
        {
			// The size result is discarded, so a click has no visible effect.
			assignments.size();
        }
	}

	@Override
	public void onItemLongClick(View view, int position)
	{
	}
	
	public final AssignmentListScreen assignmentListScreen;
}
