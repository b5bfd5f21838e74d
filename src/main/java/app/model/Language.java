/*
 * Pairs a language id with its display text from JSON. toString returns the text, which list
 * adapters show, and the id is read back with getLanguageId.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Language {

    @Expose
    @SerializedName(value = "LanguageID")
    public int languageId;
    @Expose
    @SerializedName(value = "DisplayText")
    public String displayText;

    public String getDisplayText() {
        return displayText;
    }

    public int getLanguageId() {
        return languageId;
    }

    @Override
    public String toString() {
        return displayText;
    }
}
