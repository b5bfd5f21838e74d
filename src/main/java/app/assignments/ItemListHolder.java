package app.assignments;

import java.util.ArrayList;

import app.model.Assignment;

/**
 * Holds the assignment list result for the given menu task.
 */
public class ItemListHolder extends c.j.c.c.a_2<ArrayList<Assignment>>
{
    public final MenuListFragment.MenuListTask callback;

    public ItemListHolder(MenuListFragment.MenuListTask argCallback)
    {
        super();
        callback = argCallback;
    }
}
