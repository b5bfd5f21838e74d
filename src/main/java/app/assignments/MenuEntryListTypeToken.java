package app.assignments;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import app.model.MenuEntry;

/**
 * The type of the home menu's entry list for the given menu task.
 */
public class MenuEntryListTypeToken extends TypeToken<ArrayList<MenuEntry>>
{
    public final HomeMenuFragment.MenuListTask callback;

    /**
     * The type captured is ArrayList<MenuEntry>. The callback does not change it.
     */
    public MenuEntryListTypeToken(HomeMenuFragment.MenuListTask argCallback)
    {
        // The no-argument TypeToken constructor reads the type from this class's generic
        // superclass.
        super();
        callback = argCallback;
    }
}
