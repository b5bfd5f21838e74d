/*
 * Opens the assignment tapped in the list screen's list, passing the assignment as the "data"
 * extra. Submitted assignments go to the detail screen and the rest go to the submit screen. Long
 * presses do nothing.
 */
package app.assignments;

import android.content.Intent;
import android.view.View;

import app.util.ItemListener;

import com.dalbenia.chirec.activity.DetailedOnlineAssignmentActivity;
import com.dalbenia.chirec.activity.SubmitOnlineAssignmentActivity;
import com.dalbenia.chirec.model.OnlineAssignmentModel;

import java.util.ArrayList;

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
			OnlineAssignmentModel assignment = assignments.get(position);
			// Boolean.TRUE.equals treats a null submitted flag as not submitted, so such an
			// assignment opens the submit screen.
			assignmentListScreen.startActivity(new Intent(assignmentListScreen.getActivity(), Boolean.TRUE.equals(assignment.getSubmitted())
					? DetailedOnlineAssignmentActivity.class : SubmitOnlineAssignmentActivity.class).putExtra("data", assignment));
        }
	}

	@Override
	public void onItemLongClick(View view, int position)
	{
	}
	
	public final AssignmentListScreen assignmentListScreen;
}
