package app.assignments;

import android.view.View;

/**
 * Forwards every view click to the course packs screen's action.
 */
public class ButtonClickListener implements View.OnClickListener
{

	public ButtonClickListener(CoursePacksScreen coursePacksScreen)
	{
		this.coursePacksScreen = coursePacksScreen;
	}

	@Override
	public void onClick(View view)
	{
		CoursePacksScreen.performAction(coursePacksScreen);
	}
	
	public final CoursePacksScreen coursePacksScreen;

}
