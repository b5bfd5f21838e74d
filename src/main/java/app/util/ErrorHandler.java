package app.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.dalbenia.chirec.R;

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

    /** Whether a network connection is up. */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isAvailable() && network.isConnected();
    }
}
