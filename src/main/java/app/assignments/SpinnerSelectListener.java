/*
 * Spinner listener that records the chosen course pack's id on the learning topics screen and
 * reapplies its filter.
 */
package app.assignments;

import android.view.View;
import android.widget.AdapterView;

public class SpinnerSelectListener implements android.widget.AdapterView.OnItemSelectedListener
{

	public SpinnerSelectListener(LearningTopicsFragment courseFilterScreen) {
		this.courseFilterScreen = courseFilterScreen;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// The position indexes coursePacks directly, so the spinner's items must be in the same
		// order as that list.
		courseFilterScreen.selectedCourseId = courseFilterScreen.coursePacks.get(position).getCoursepackId();
		courseFilterScreen.applyFilter();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}

	public final LearningTopicsFragment courseFilterScreen;
}
