/*
 * Gson fills the private fields by reflection and the class offers only getters, so an entry is
 * read-only once parsed.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/** One entry of the home menu, as the server sends it (GetMobileAppMenuList_New). */
public class MenuEntry {

    private String title;
    private String toActivity;
    /**
     * Gson reads this field from the "md_path" key; the other fields use their own Java names as
     * keys.
     */
    @SerializedName("md_path")
    private String mdPath;
    private String url;
    /**
     * An int, so it reads 0 when the key is absent.
     */
    private int visitorManagementEnabled;

    public String getTitle() {
        return title;
    }

    public String getToActivity() {
        return toActivity;
    }

    public String getMdPath() {
        return mdPath;
    }

    public String getUrl() {
        return url;
    }

    public int getVisitorManagementEnabled() {
        return visitorManagementEnabled;
    }
}
