package common.lib.app.helper;

import app.model.Language;

import com.dalbenia.chirec.activity.ProfileActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** Gson type of the Get_Languages answer: a list of languages. */
public class LanguageTypeToken extends TypeToken<ArrayList<Language>> {

    /**
     * Subclassing keeps ArrayList<Language> at runtime, so Gson knows the element type.
     */
    public LanguageTypeToken(ProfileActivity.LanguagesLoadTask task) {
    }
}
