package app.assignments;

import android.view.View;

/**
 * Forwards every view click to the learning screen's action: opening the course packs.
 */
public class ButtonClickListener implements View.OnClickListener
{

	public ButtonClickListener(LearningTopicsFragment coursePacksScreen)
	{
		this.coursePacksScreen = coursePacksScreen;
	}

	@Override
	public void onClick(View view)
	{
		coursePacksScreen.openCoursePacks();
	}
	
	public final LearningTopicsFragment coursePacksScreen;

}
