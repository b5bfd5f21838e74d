package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.os.Build;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.styles.toolbar.IARE_Toolbar;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Image;
import com.chinalwb.are.styles.toolitems.styles.ARE_Style_Image;
import com.dalbenia.chirec.R;
import com.dalbenia.chirec.model.SchoolStoreItemsModelClass;

import java.util.ArrayList;

import app.model.StoreItemsGroup;
import com.dalbenia.chirec.activity.FileChooserActivity;

/** Shared helpers for error alerts and a few view colours. */
public class ErrorHandler {

    public static final String SERVER_ERROR = "Error while fetching data from server.Please try again later.";

    /** Shows the server error alert; does nothing when the screen is already gone. */
    public static void showError(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(SERVER_ERROR)
                .setPositiveButton("OK", null)
                .show();
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static void setCursorColor(EditText editText, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && editText.getTextCursorDrawable() != null) {
            editText.getTextCursorDrawable().setTint(color);
        }
    }

    /** The full URL of a server path: relative paths ("x", "/x", "~/x") go under payonline_url. */
    public static String buildUrl(Context context, String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return context.getString(R.string.payonline_url) + path.replaceFirst("^~?/", "");
    }

    /** The app's preferences file. */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("", Context.MODE_PRIVATE);
    }

    /** Shows how many items of the groups are selected. */
    public static void showCartCount(ArrayList<StoreItemsGroup> groups, TextView view) {
        int count = 0;
        for (StoreItemsGroup group : groups) {
            for (SchoolStoreItemsModelClass item : group.getItems()) {
                count += item.isSelected() ? 1 : 0;
            }
        }
        view.setText(String.valueOf(count));
    }

    /** Whether a network connection is up. */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isAvailable() && network.isConnected();
    }

    /** Puts the image item on the editor's toolbar (it picks images with the file chooser) and returns it. */
    public static ARE_ToolItem_Image createEditorHelper(IARE_Toolbar toolbar, AREditText editor, boolean flag) {
        Intent picker = new Intent(editor.getContext(), FileChooserActivity.class).setType("image/*");
        ARE_ToolItem_Image imageItem = new ARE_ToolItem_Image(new ARE_Style_Image(editor), picker);
        toolbar.addToolbarItem(imageItem);
        return imageItem;
    }
}
