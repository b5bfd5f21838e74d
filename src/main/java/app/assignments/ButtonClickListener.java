package app.assignments;

import android.view.View;

/**
 * Forwards every view click to the learning screen's action: opening the course packs.
 */
public class ButtonClickListener implements View.OnClickListener
{

	public ButtonClickListener(LearningTopicsFragment learningScreen)
	{
		this.learningScreen = learningScreen;
	}

	@Override
	public void onClick(View view)
	{
		learningScreen.openCoursePacks();
	}
	
	public final LearningTopicsFragment learningScreen;

}
