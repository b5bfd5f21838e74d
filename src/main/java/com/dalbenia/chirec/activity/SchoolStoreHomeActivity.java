/*
 * Loads the student's school store item groups and lists them by name; tapping one opens
 * SchoolStoreKitCatWiseItemsActivity with that group's level, id and name. LoadGroupsTask reads
 * four ids from preferences and calls WebService.getSchoolStoreItemGroups off the main thread.
 * Back on the main thread, it parses the GET_SchoolStoreItemGroupsResult JSON with Gson into the
 * groups field, which both the adapter and the click handler use.
 */
package com.dalbenia.chirec.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.network.WebService;
import app.model.SchoolStoreItemGroup;
import app.util.ErrorHandler;
import app.util.LoadingDialog;

import com.dalbenia.chirec.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import net.soap.model.SoapResult;

/** The school store's home screen: the student's store item groups; a tap opens the group's kit items. */
public class SchoolStoreHomeActivity extends AppCompatActivity {

    public ListView listView;
    public LoadingDialog loadingDialog;
    /**
     * Starts empty and is replaced only after a successful load. Its order matches the adapter's
     * names, so a list position indexes it directly.
     */
    public ArrayList<SchoolStoreItemGroup> groups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        // The listener is set before any data arrives, but the list has no rows until the adapter
        // is set, so no tap can reach an empty groups list.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            SchoolStoreItemGroup group = groups.get(position);
            startActivity(new Intent(this, SchoolStoreKitCatWiseItemsActivity.class)
                    .putExtra("AssignedLevel", group.getAssignedLevel())
                    .putExtra("SchoolStoreItemGroupId", group.getSchoolStoreItemGroupId())
                    .putExtra("SchoolStoreItemGroupName", group.getItemGroupName()));
        });
        loadingDialog = new LoadingDialog(this, R.drawable.spinner_loading_imag);
        new LoadGroupsTask().execute();
    }

    public class LoadGroupsTask extends AsyncTask<String, String, String> {

        public SoapResult response;

        @Override
        public void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        public String doInBackground(String... params) {
            SharedPreferences preferences = ErrorHandler.getPreferences(SchoolStoreHomeActivity.this);
            try {
                // Each stored id is a string parsed to an int, and "0" is used when it is absent.
                // A non-numeric value throws NumberFormatException, which is caught below and
                // leaves response null.
                response = WebService.getSchoolStoreItemGroups(getApplicationContext(),
                        Integer.parseInt(preferences.getString("orgnizationIdKey", "0")),
                        Integer.parseInt(preferences.getString("BranchIdKey", "0")),
                        Integer.parseInt(preferences.getString("studentEnrollmentIdKey", "0")),
                        Integer.parseInt(preferences.getString("AcademicyearIdKey", "0")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            loadingDialog.dismiss();
            // A failed call and a result missing the property both show the general error and
            // leave the list as it was.
            if (response == null || response.getProperty("GET_SchoolStoreItemGroupsResult") == null) {
                ErrorHandler.showError(SchoolStoreHomeActivity.this);
                return;
            }
            // Gson maps the JSON array to SchoolStoreItemGroup[]. Arrays.asList gives a fixed-size
            // list, so it is copied into an ArrayList to fit the field's type.
            groups = new ArrayList<>(Arrays.asList(new Gson().fromJson(
                    response.getProperty("GET_SchoolStoreItemGroupsResult").toString(), SchoolStoreItemGroup[].class)));
            ArrayList<String> names = new ArrayList<>();
            for (SchoolStoreItemGroup group : groups) {
                names.add(group.getItemGroupName());
            }
            listView.setAdapter(new ArrayAdapter<>(SchoolStoreHomeActivity.this, android.R.layout.simple_list_item_1, names));
        }
    }
}
