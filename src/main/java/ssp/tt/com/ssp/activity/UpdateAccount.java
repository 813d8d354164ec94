/*
 * Lets the user edit the bank account for payouts and send it to the server. onCreate binds the
 * views and calls getWidgetConfig, which creates the ServiceConnector and WebServiceUtil, sets up
 * the toolbar and fills the bank spinner. Tapping the bank field or its icon opens that spinner,
 * and the chosen bank is copied into the bank field. Update checks the four required fields, then
 * UpdateAccountAPI reads the fields and shows the progress dialog on the UI thread and sends the
 * request on a background thread. callbackReturn closes that dialog and shows the server's title
 * and message.
 */
package ssp.tt.com.ssp.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;

import ssp.tt.com.ssp.R;
import ssp.tt.com.ssp.support.PreferenceConnector;
import ssp.tt.com.ssp.utils.ProgressUtil;
import ssp.tt.com.ssp.utils.Util;
import ssp.tt.com.ssp.webservice.ServiceConnector;
import ssp.tt.com.ssp.webservice.WebServiceUtil;

/**
 * The bank account that withdrawals are paid to: the bank is picked from a list, the other fields
 * are typed, and Update sends them once the required ones are filled.
 */
public class UpdateAccount extends BaseActivity {

    @BindView(R.id.et_bank)
    EditText etBank;
    @BindView(R.id.tl_bank_name)
    TextInputLayout tlBankName;
    @BindView(R.id.spinner_bank)
    Spinner spinnerBank;
    @BindView(R.id.et_branch_name)
    EditText etBranchName;
    @BindView(R.id.tl_account_number)
    TextInputLayout tlAccountNumber;
    @BindView(R.id.et_account_number)
    EditText etAccountNumber;
    @BindView(R.id.tl_account_name)
    TextInputLayout tlAccountName;
    @BindView(R.id.et_account_name)
    EditText etAccountName;
    @BindView(R.id.tl_account_ifsc_code)
    TextInputLayout tlAccountIfscCode;
    @BindView(R.id.et_account_ifsc_code)
    EditText etAccountIfscCode;
    @BindView(R.id.btn_update)
    Button btnUpdate;

    /**
     * Created in UpdateAccountAPI.onPreExecute and dismissed in callbackReturn, so a reply is only
     * handled after a request has started.
     */
    ProgressDialog dialog;
    ServiceConnector serviceConnector;
    WebServiceUtil apiRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_account);
        ButterKnife.bind(this);
        registerBaseActivityReceiver();
        getWidgetConfig();
    }

    private void getWidgetConfig() {
        serviceConnector = new ServiceConnector();
        // Registers this activity with the connector; the reply string is handled in
        // callbackReturn.
        serviceConnector.registerCallback(this);
        apiRequest = new WebServiceUtil();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_update_account));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Entries come from the banks string array, and the first one is the prompt that
        // onItemSelected skips.
        ArrayAdapter<String> bankAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.banks));
        spinnerBank.setAdapter(bankAdapter);
        spinnerBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the "Select bank" prompt
                if (position > 0) {
                    etBank.setText(bankAdapter.getItem(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Tapping the bank field opens the spinner's dropdown, and the choice reaches etBank through
     * onItemSelected.
     */
    @OnClick(R.id.et_bank)
    void setBank(View view) {
        spinnerBank.performClick();
    }

    @OnClick(R.id.iv_bank)
    void setIvBank(View view) {
        spinnerBank.performClick();
    }

    @OnClick(R.id.btn_update)
    void setBtnUpdate(View view) {
        // Each isFilled call comes before the &&, so every field is checked and marked, not just
        // the first empty one. For example, with bank and IFSC both empty, both show "Required".
        // The branch name is not among the required fields.
        boolean valid = isFilled(tlBankName, etBank);
        valid = isFilled(tlAccountNumber, etAccountNumber) && valid;
        valid = isFilled(tlAccountName, etAccountName) && valid;
        valid = isFilled(tlAccountIfscCode, etAccountIfscCode) && valid;
        if (!valid) {
            return;
        }
        // Without a network only a warning is shown and nothing is sent.
        if (mConnectionDetector.isNetworkAvailable()) {
            new UpdateAccountAPI().execute();
        } else {
            Util.warningAlertDialog(this, getString(R.string.warning), getString(R.string.network_connection_error), 0);
        }
    }

    /**
     * Shows "Required" on the layout of an empty field, and clears it otherwise.
     */
    private boolean isFilled(TextInputLayout textInputLayout, EditText editText) {
        // The text is trimmed, so a field holding only spaces counts as empty. Passing null to
        // setError clears an earlier error.
        boolean filled = editText.getText().toString().trim().length() > 0;
        textInputLayout.setError(filled ? null : getString(R.string.required_field));
        return filled;
    }

    @OnClick(R.id.btn_cancel)
    void setBtnCancel(View view) {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            hideKeyboard(this, getCurrentFocus());
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void callbackReturn(String result) {
        // The reply must be JSON with the status code and a desc object holding title and
        // description. A missing key or unparsable text throws, and the catch shows the exception
        // text instead. The last argument is 1 only when the status code equals codeSuccess.
        dialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject descObject = jsonObject.getJSONObject(apiRequest.desc);
            Util.warningAlertDialog(this, descObject.getString(apiRequest.title), descObject.getString(apiRequest.description),
                    jsonObject.getInt(apiRequest.statusCode) == apiRequest.codeSuccess ? 1 : 0);
        } catch (Exception e) {
            Util.warningAlertDialog(this, getString(R.string.warning), e.toString(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBaseActivityReceiver in onCreate.
        unRegisterBaseActivityReceiver();
    }

    private class UpdateAccountAPI extends AsyncTask<String, Void, Void> {
        /**
         * These are copied from the fields on the UI thread in onPreExecute, because
         * doInBackground runs off that thread and must not read the views.
         */
        String bankName, branchName, accountNumber, accountName, ifscCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            bankName = etBank.getText().toString().trim();
            branchName = etBranchName.getText().toString().trim();
            accountNumber = etAccountNumber.getText().toString().trim();
            accountName = etAccountName.getText().toString().trim();
            ifscCode = etAccountIfscCode.getText().toString().trim();
            dialog = ProgressUtil.showDialog(UpdateAccount.this, getString(R.string.loading_message));
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // userId and imeiNumber come from stored preferences and fall back to an empty
                // string when unset. Any exception from the call is only printed.
                String userId = PreferenceConnector.readString(getApplicationContext(), "userId", "");
                String imeiNumber = PreferenceConnector.readString(getApplicationContext(), "imeiNumber", "");
                serviceConnector.updateAccount(getApplicationContext(), userId, imeiNumber, bankName, branchName, accountNumber, accountName, ifscCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
