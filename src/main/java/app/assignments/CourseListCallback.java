/*
 * Receives the course pack list fetched for CoursePacksFragment and writes the result straight
 * into that fragment's public views. Every outcome first dismisses the fragment's progress dialog.
 * A failed call or an unsuccessful response shows the shared error. An empty list hides the list
 * and shows the alert text, and a non-empty list gets a fresh adapter built on it.
 */
package app.assignments;

import android.view.View;

import java.util.List;

import app.adapter.CoursePackAdapter;
import app.model.CoursepackLicense;
import app.util.ErrorHandler;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Shows the course packs the server lists in the fragment's list, or its alert text when there are none. */
public class CourseListCallback implements Callback<List<CoursepackLicense>> {
    public final CoursePacksFragment fragment;

    public CourseListCallback(CoursePacksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<List<CoursepackLicense>> call, Response<List<CoursepackLicense>> response) {
        fragment.progressDialog.dismiss();
        if (!response.isSuccessful()) {
            ErrorHandler.showError(fragment.activity);
        } else if (response.body().isEmpty()) {
            fragment.packsList.setVisibility(View.GONE);
            fragment.alertText.setVisibility(View.VISIBLE);
        } else {
            // A new adapter is made on every fetch rather than an old one being updated; it also
            // carries the fragment's callback so the rows can report a chosen pack.
            fragment.packsList.setAdapter(new CoursePackAdapter(fragment.activity, response.body(), fragment.callback));
            fragment.packsList.setVisibility(View.VISIBLE);
            fragment.alertText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Call<List<CoursepackLicense>> call, Throwable t) {
        fragment.progressDialog.dismiss();
        ErrorHandler.showError(fragment.activity);
    }
}
