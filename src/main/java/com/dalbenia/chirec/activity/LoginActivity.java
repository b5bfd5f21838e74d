/*
 * Signs a parent in. A tap on the login button checks that both fields are filled, then runs
 * LoginTask, which calls WebService.login off the main thread and handles the result on it. A null
 * result means the call failed or threw. A result without a Parent_LoginResult property means the
 * credentials were rejected. Otherwise that property is parsed as JSON, and the account's ids,
 * organisation name and branch logo are stored in shared preferences with the user name and
 * password. SplashActivity.profileIntent then reads those stored ids to open the student chooser,
 * and this screen finishes.
 */
package com.dalbenia.chirec.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.network.WebService;
import app.util.ErrorHandler;
import app.util.LoadingDialog;

import com.dalbenia.chirec.R;

import net.soap.model.SoapResult;

import org.json.JSONObject;

/**
 * The parent signs in with user name and password. On success the account's values are stored
 * for the screens after it and the student chooser opens.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    public EditText userNameText, passwordText;
    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loadingDialog = new LoadingDialog(this, R.drawable.spinner_loading_imag);
        userNameText = (EditText) findViewById(R.id.edt_username);
        passwordText = (EditText) findViewById(R.id.edt_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the user name is trimmed; the password is kept as typed, so a password of spaces
        // counts as filled in.
        String userName = userNameText.getText().toString().trim();
        String password = passwordText.getText().toString();
        if (userName.length() == 0 || password.length() == 0) {
            Toast.makeText(this, "Enter your user name and password", Toast.LENGTH_SHORT).show();
        } else {
            // A new task is made for each tap, because an AsyncTask instance can be executed only
            // once.
            new LoginTask(userName, password).execute();
        }
    }

    public class LoginTask extends AsyncTask<String, String, String> {
        public String userName, password;
        public SoapResult result;

        public LoginTask(String userName, String password) {
            this.userName = userName;
            this.password = password;
        }

        @Override
        public void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                // Any exception leaves result null, which onPostExecute reports as a general error
                // rather than as a wrong password.
                result = WebService.login(getApplicationContext(), userName, password);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            loadingDialog.dismiss();
            if (result == null) {
                ErrorHandler.showError(LoginActivity.this);
            } else if (result.getProperty("Parent_LoginResult") == null) {
                Toast.makeText(LoginActivity.this, "Invalid user name or password", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    JSONObject account = new JSONObject(result.getProperty("Parent_LoginResult").toString());
                    // Every value is put before commit, and commit writes synchronously, so
                    // profileIntent can read UserId and MainStudentEnrollmentId back from this
                    // same preferences file straight after.
                    SharedPreferences.Editor editor = getSharedPreferences("", Context.MODE_PRIVATE).edit();
                    editor.putString("usernamekey", userName);
                    editor.putString("passwordkey", password);
                    editor.putInt("UserId", account.getInt("UserID"));
                    editor.putInt("MainStudentEnrollmentId", account.getInt("MainStudentEnrollmentId"));
                    editor.putInt("MainOrganisationId", account.getInt("OrganisationID"));
                    editor.putString("OrganisationNameKey", account.getString("OrganisationName"));
                    editor.putString("BranchLogo", account.getString("BranchLogo"));
                    editor.commit();
                    startActivity(SplashActivity.profileIntent(LoginActivity.this));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorHandler.showError(LoginActivity.this);
                }
            }
        }
    }
}
