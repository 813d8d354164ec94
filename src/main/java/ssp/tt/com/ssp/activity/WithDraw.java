/*
 * Shows the wallet balance and the amount left after pending withdrawals, and sends a withdraw
 * request. onCreate starts WalletDetailsAPI when a network is available, and Withdraw starts
 * WithdrawRequestAPI once its checks pass. Both tasks set API_TYPE and the shared progress dialog
 * in onPreExecute and make the service call in doInBackground. callbackReturn reads API_TYPE to
 * decide whether the reply fills the balance views or is shown as a message. The pending views
 * start hidden and appear only when the server reports a pending amount above zero.
 */
package ssp.tt.com.ssp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Locale;

import org.json.JSONObject;

import ssp.tt.com.ssp.R;
import ssp.tt.com.ssp.support.PreferenceConnector;
import ssp.tt.com.ssp.utils.ProgressUtil;
import ssp.tt.com.ssp.utils.Util;
import ssp.tt.com.ssp.webservice.ServiceConnector;
import ssp.tt.com.ssp.webservice.WebServiceUtil;

/**
 * Shows the wallet balance and the pending withdraw total, and sends a withdraw request for the
 * amount entered once the terms are ticked.
 */
public class WithDraw extends BaseActivity {

    @BindView(R.id.tv_amount)
    TextView tv_amount;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.tv_balance_amount)
    TextView tvBalanceAmount;
    @BindView(R.id.tv_pending_withdraw_request_amount_label)
    TextView tvPendingWithdrawRequestAmountLabel;
    @BindView(R.id.tv_pending_withdraw_request_amount)
    TextView tvPendingWithdrawRequestAmount;
    @BindView(R.id.cb_terms)
    CheckBox cbTerms;
    @BindView(R.id.btn_with_draw)
    Button btnWithDraw;
    @BindView(R.id.btn_cancel)
    Button btnCancel;

    ProgressDialog dialog;
    ServiceConnector serviceConnector;
    WebServiceUtil apiRequest;

    /**
     * The kind of the request started most recently: each task sets it in onPreExecute and
     * callbackReturn reads it. It starts as API_WALLET_DETAILS.
     */
    private int API_TYPE = 1;
    private static final int API_WALLET_DETAILS = 1;
    private static final int API_WITHDRAW_REQUEST = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        ButterKnife.bind(this);
        registerBaseActivityReceiver();
        getWidgetConfig();
        if (mConnectionDetector.isNetworkAvailable()) {
            new WalletDetailsAPI().execute();
        } else {
            // With no network on opening, the balance cannot be loaded. This warning passes 1, as
            // the wallet-details error paths in callbackReturn do.
            Util.warningAlertDialog(this, getString(R.string.warning), getString(R.string.network_connection_error), 1);
        }
    }

    private void getWidgetConfig() {
        serviceConnector = new ServiceConnector();
        serviceConnector.registerCallback(this);
        apiRequest = new WebServiceUtil();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_withdraw));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Hidden until the wallet-details reply shows a pending amount above zero.
        tvPendingWithdrawRequestAmountLabel.setVisibility(View.GONE);
        tvPendingWithdrawRequestAmount.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_with_draw)
    void setBtnWithDraw(View view) {
        // The checks run in order and stop at the first failure, so only one warning shows: empty
        // amount (spaces count as empty), then unticked terms, then no network.
        if (etAmount.getText().toString().trim().length() == 0) {
            Util.warningAlertDialog(this, getString(R.string.warning), getString(R.string.enter_amount), 0);
        } else if (!cbTerms.isChecked()) {
            Util.warningAlertDialog(this, getString(R.string.warning), getString(R.string.please_terms), 0);
        } else if (mConnectionDetector.isNetworkAvailable()) {
            new WithdrawRequestAPI().execute();
        } else {
            Util.warningAlertDialog(this, getString(R.string.warning), getString(R.string.network_connection_error), 0);
        }
    }

    @OnClick(R.id.btn_cancel)
    void setBtnCancel(View view) {
        finish();
    }

    @OnClick(R.id.tvPendingWihdraw)
    void setPendingWithdraw(View view) {
        // Tapping the pending total opens TransactionHistory.
        startActivity(new Intent(this, TransactionHistory.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void callbackReturn(String result) {
        dialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Both success and failure read keys named by WebServiceUtil fields. A missing key or
            // bad JSON throws into the catch.
            if (jsonObject.getInt(apiRequest.statusCode) == apiRequest.codeSuccess) {
                if (API_TYPE == API_WALLET_DETAILS) {
                    JSONObject data = jsonObject.getJSONObject(apiRequest.data);
                    double balance = data.getDouble(apiRequest.wallet_balance);
                    // pending_amount is read by its literal key, and getDouble also accepts a
                    // numeric string.
                    double pending = data.getDouble("pending_amount");
                    // The balance is shown as the server's own string, while the available line is
                    // computed from the parsed doubles.
                    tvBalanceAmount.setText("INR " + data.getString(apiRequest.wallet_balance));
                    // Locale.ENGLISH keeps a dot as the decimal separator whatever the device
                    // locale. For example, balance 1500.5 and pending 500 give "Available: INR
                    // 1000.50", and a pending larger than the balance gives a negative figure.
                    tv_amount.setText(String.format(Locale.ENGLISH, "Available: INR %.2f", balance - pending));
                    // The label and the amount share this visibility, so they appear and disappear
                    // together; a pending of 0 hides both.
                    int pendingVisibility = pending > 0 ? View.VISIBLE : View.GONE;
                    tvPendingWithdrawRequestAmount.setText("INR " + data.getString("pending_amount"));
                    tvPendingWithdrawRequestAmountLabel.setVisibility(pendingVisibility);
                    tvPendingWithdrawRequestAmount.setVisibility(pendingVisibility);
                } else {
                    JSONObject descObject = jsonObject.getJSONObject(apiRequest.desc);
                    // A successful withdraw request shows the server's message, with 1 as the last
                    // argument.
                    Util.warningAlertDialog(this, descObject.getString(apiRequest.title), descObject.getString(apiRequest.description), 1);
                }
            } else {
                JSONObject descObject = jsonObject.getJSONObject(apiRequest.desc);
                // On a failure status the last argument is 1 for the wallet-details request and 0
                // for the withdraw request, the same rule the catch uses.
                Util.warningAlertDialog(this, descObject.getString(apiRequest.title), descObject.getString(apiRequest.description),
                        API_TYPE == API_WALLET_DETAILS ? 1 : 0);
            }
        } catch (Exception e) {
            Util.warningAlertDialog(this, getString(R.string.warning), e.toString(), API_TYPE == API_WALLET_DETAILS ? 1 : 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBaseActivityReceiver();
    }

    private class WalletDetailsAPI extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set before the request so that callbackReturn reads the reply as wallet details.
            API_TYPE = API_WALLET_DETAILS;
            dialog = ProgressUtil.showDialog(WithDraw.this, getString(R.string.loading_message));
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // The stored userId and imeiNumber are empty when unset, and exceptions from the
                // call are only printed.
                String userId = PreferenceConnector.readString(getApplicationContext(), "userId", "");
                String imeiNumber = PreferenceConnector.readString(getApplicationContext(), "imeiNumber", "");
                serviceConnector.getWalletDetails(getApplicationContext(), userId, imeiNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    private class WithdrawRequestAPI extends AsyncTask<String, Void, Void> {
        String amount;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            API_TYPE = API_WITHDRAW_REQUEST;
            // Read on the UI thread before doInBackground runs, and sent as the trimmed text.
            amount = etAmount.getText().toString().trim();
            dialog = ProgressUtil.showDialog(WithDraw.this, getString(R.string.loading_message));
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                String userId = PreferenceConnector.readString(getApplicationContext(), "userId", "");
                String imeiNumber = PreferenceConnector.readString(getApplicationContext(), "imeiNumber", "");
                serviceConnector.withdrawRequest(getApplicationContext(), userId, imeiNumber, amount);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
