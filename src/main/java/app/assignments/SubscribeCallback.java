/*
 * Handles the server's answer to a course pack subscription for CoursePacksFragment. Both outcomes
 * dismiss the fragment's progress dialog. Only a successful response toasts its body text and asks
 * the fragment to fetch the pack list again; an error response or a failed call shows the shared
 * error.
 */
package app.assignments;

import android.widget.Toast;

import app.util.ErrorHandler;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Shows the server's answer to a subscription, then lists the packs again so the list shows it. */
public class SubscribeCallback implements Callback<String> {
    public final CoursePacksFragment fragment;

    public SubscribeCallback(CoursePacksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        fragment.progressDialog.dismiss();
        if (response.isSuccessful()) {
            Toast.makeText(fragment.context, response.body(), Toast.LENGTH_SHORT).show();
            fragment.fetchCourseList();
        } else {
            ErrorHandler.showError(fragment.activity);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        fragment.progressDialog.dismiss();
        ErrorHandler.showError(fragment.activity);
    }
}
