package app.assignments;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import app.model.Assignment;

/**
 * Holds the assignment list result for the given menu task.
 */
public class ItemListHolder extends TypeToken<ArrayList<Assignment>>
{
    public final HomeMenuFragment.MenuListTask callback;

    public ItemListHolder(HomeMenuFragment.MenuListTask argCallback)
    {
        super();
        callback = argCallback;
    }
}
