/*
 * Signs a user in. The sign-in button checks the fields and the network. LoginAPI then reads the
 * inputs and the device's ANDROID_ID on the main thread, shows a progress dialog and posts the
 * login through ServiceConnector on a background thread. ServiceConnector, registered with this
 * screen, hands the reply to callbackReturn, which dismisses that dialog and either stores the
 * session and moves to Home or shows the server's or the exception's message. The fields
 * imeiNumber and dialog are shared across these steps, so onPreExecute must set them before the
 * request runs.
 */
package ssp.tt.com.ssp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import org.json.JSONObject;

import ssp.tt.com.ssp.R;
import ssp.tt.com.ssp.support.PreferenceConnector;
import ssp.tt.com.ssp.utils.ProgressUtil;
import ssp.tt.com.ssp.utils.Util;
import ssp.tt.com.ssp.webservice.ServiceConnector;
import ssp.tt.com.ssp.webservice.WebServiceUtil;

/**
 * Signs the user in with user id and password. The device's ANDROID_ID goes with the login as the
 * imeiNumber; on success the server's userId and that imeiNumber are stored and Home opens.
 * Logout returns here, so this screen does not register the logout receiver.
 */
public class Login extends BaseActivity {

    EditText etUserId;
    EditText etPassword;
    ProgressDialog dialog;
    ServiceConnector serviceConnector;
    WebServiceUtil apiRequest;
    String imeiNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getWidgetConfig();
    }

    private void getWidgetConfig() {
        serviceConnector = new ServiceConnector();
        // The login reply reaches callbackReturn through this registration.
        serviceConnector.registerCallback(this);
        apiRequest = new WebServiceUtil();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_login));
        setSupportActionBar(toolbar);

        etUserId = findViewById(R.id.et_user_id);
        etPassword = findViewById(R.id.et_password);
        Button btnSignIn = findViewById(R.id.btn_sign_in);
        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSignInClicked();
            }
        });
    }

    void onSignInClicked() {
        // The user id is trimmed before the check and the password is not, so an id of only spaces
        // is rejected but a password of only spaces passes.
        if (etUserId.getText().toString().trim().length() == 0 || etPassword.getText().toString().length() == 0) {
            Util.warningAlertDialog(this, getString(R.string.warning), getString(R.string.enter_user_id_password), 0);
        } else {
            isInternetPresent = mConnectionDetector.isNetworkAvailable();
            if (isInternetPresent) {
                hideKeyboard(this, getCurrentFocus());
                new LoginAPI().execute();
            } else {
                Util.warningAlertDialog(this, getString(R.string.warning), getString(R.string.network_connection_error), 0);
            }
        }
    }

    @Override
    public void callbackReturn(String result) {
        dialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Success means the statusCode field equals codeSuccess; any other code shows the desc
            // object's title and description. Missing fields or text that cannot be parsed land in
            // the catch, which shows the exception text.
            if (jsonObject.getInt(apiRequest.statusCode) == apiRequest.codeSuccess) {
                JSONObject data = jsonObject.getJSONObject(apiRequest.data);
                PreferenceConnector.writeString(getApplicationContext(), "userId", data.getString("userId"));
                PreferenceConnector.writeString(getApplicationContext(), "imeiNumber", imeiNumber);
                startActivity(new Intent(this, Home.class));
                // Finishing removes Login from the back stack, so Back from Home does not return
                // here.
                finish();
            } else {
                JSONObject descObject = jsonObject.getJSONObject(apiRequest.desc);
                Util.warningAlertDialog(this, descObject.getString(apiRequest.title), descObject.getString(apiRequest.description), 0);
            }
        } catch (Exception e) {
            Util.warningAlertDialog(this, getString(R.string.warning), e.toString(), 0);
        }
    }

    private class LoginAPI extends AsyncTask<String, Void, Void> {
        String userName, password;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            userName = etUserId.getText().toString().trim();
            password = etPassword.getText().toString();
            // Read here rather than in doInBackground, so the value sent to the server is the same
            // one stored on success.
            imeiNumber = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            dialog = ProgressUtil.showDialog(Login.this, getString(R.string.loading_message));
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                serviceConnector.login(getApplicationContext(), userName, password, imeiNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
