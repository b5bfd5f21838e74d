/*
 * Handles the Retrofit response to the answer upload for SubmitOnlineAssignmentActivity, using
 * that activity's loading dialog and preferences editor.
 */
package com.dalbenia.chirec.activity;

import android.widget.Toast;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The answer upload's outcome: the server's message and the screen closes, or a toast that it failed. */
public class UploadCallback implements Callback<JsonObject> {
    private final SubmitOnlineAssignmentActivity activity;

    public UploadCallback(SubmitOnlineAssignmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // A non-2xx status or an empty body goes through onFailure, so the user sees the same
        // toast as for a network error. The status code goes only into the exception, which
        // onFailure does not show.
        if (!response.isSuccessful() || response.body() == null) {
            onFailure(call, new Exception("HTTP " + response.code()));
            return;
        }
        activity.loadingDialog.dismiss();
        Toast.makeText(activity, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
        // IsSizeLimit is reset to false only after a successful upload, and before the screen
        // closes.
        activity.preferencesEditor.putBoolean("IsSizeLimit", false).commit();
        activity.finish();
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        activity.loadingDialog.dismiss();
        Toast.makeText(activity, "Unable to get Server Response", Toast.LENGTH_SHORT).show();
    }
}
