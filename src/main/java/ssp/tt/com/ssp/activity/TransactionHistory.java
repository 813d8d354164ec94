/*
 * Shows the user's withdraw requests for the chosen status tab, plus a button that asks for a
 * statement. ButterKnife binds the table, the three tabs and the click handlers. Each tab runs
 * showStatus, which stores the status, recolours the tabs and starts WithdrawRequestsAPI. Both
 * request tasks set API_TYPE and a progress dialog before sending through ServiceConnector, and
 * callbackReturn uses API_TYPE to decide whether the reply fills the table or is shown as a
 * message. Each row carries its request JSON to WithdrawDetails.
 */
package ssp.tt.com.ssp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.json.JSONArray;
import org.json.JSONObject;

import ssp.tt.com.ssp.R;
import ssp.tt.com.ssp.support.PreferenceConnector;
import ssp.tt.com.ssp.utils.ProgressUtil;
import ssp.tt.com.ssp.utils.Util;
import ssp.tt.com.ssp.webservice.ServiceConnector;
import ssp.tt.com.ssp.webservice.WebServiceUtil;

/**
 * The user's withdraw requests of one status (the tab tapped) in a table; a row opens its details.
 */
public class TransactionHistory extends BaseActivity {

    @BindView(R.id.main_table)
    TableLayout tl;
    @BindView(R.id.tv_approved)
    TextView tvApproved;
    @BindView(R.id.tv_pending)
    TextView tvPending;
    @BindView(R.id.tv_rejected)
    TextView tvRejected;

    ProgressDialog dialog;
    ServiceConnector serviceConnector;
    WebServiceUtil apiRequest;
    /**
     * Read by WithdrawRequestsAPI on its background thread; showStatus sets it before starting the
     * task.
     */
    String status = "Approved";

    /**
     * Records which request the next reply answers. Each task's onPreExecute writes it on the main
     * thread, so with two requests in flight it names the later one.
     */
    private int API_TYPE = 1;
    private static final int API_WITHDRAW_REQUESTS = 1;
    private static final int API_REQUEST_STATEMENT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);
        // Must run before showStatus, which reads the bound tabs and the table.
        ButterKnife.bind(this);
        registerBaseActivityReceiver();
        getWidgetConfig();
        // The Approved tab is the one loaded on open.
        showStatus(tvApproved, "Approved");
    }

    private void getWidgetConfig() {
        serviceConnector = new ServiceConnector();
        serviceConnector.registerCallback(this);
        apiRequest = new WebServiceUtil();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_transaction_history));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @OnClick(R.id.tv_approved)
    void setApproved(View view) {
        showStatus(tvApproved, "Approved");
    }

    @OnClick(R.id.tv_pending)
    void setPending(View view) {
        showStatus(tvPending, "Pending");
    }

    @OnClick(R.id.tv_rejected)
    void setRejected(View view) {
        showStatus(tvRejected, "Rejected");
    }

    /**
     * The statement request sends no status; callbackReturn shows its reply as a dialog.
     */
    @OnClick(R.id.tv_request_statement)
    void setRequestStatement(View view) {
        if (mConnectionDetector.isNetworkAvailable()) {
            new RequestStatementAPI().execute();
        } else {
            Util.warningAlertDialog(this, getString(R.string.warning), getString(R.string.network_connection_error), 0);
        }
    }

    /**
     * Marks the chosen tab and loads the requests of its status.
     */
    private void showStatus(TextView tab, String status) {
        this.status = status;
        // The chosen tab gets the primary colour with white text, and the other two get a
        // transparent background with black text.
        for (TextView textView : new TextView[]{tvApproved, tvPending, tvRejected}) {
            textView.setBackgroundColor(textView == tab ? ContextCompat.getColor(this, R.color.colorPrimary) : Color.TRANSPARENT);
            textView.setTextColor(textView == tab ? Color.WHITE : Color.BLACK);
        }
        if (mConnectionDetector.isNetworkAvailable()) {
            new WithdrawRequestsAPI().execute();
        } else {
            Util.warningAlertDialog(this, getString(R.string.warning), getString(R.string.network_connection_error), 0);
        }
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
            // Only a success reply to the withdraw list fills the table. It first removes every
            // row after the heading: a heading plus 5 old rows gives removeViews(1, 5), and a
            // table with only the heading gives a count of 0, so nothing is removed. A reply to
            // the statement request goes to the else branch whatever its code.
            if (jsonObject.getInt(apiRequest.statusCode) == apiRequest.codeSuccess && API_TYPE == API_WITHDRAW_REQUESTS) {
                // the first row is the table's heading
                tl.removeViews(1, tl.getChildCount() - 1);
                // data here is the array of requests; an empty array leaves just the heading.
                JSONArray requests = jsonObject.getJSONArray(apiRequest.data);
                for (int i = 0; i < requests.length(); i++) {
                    // A request that lacks a key throws out of addRow; rows added before it stay,
                    // and the catch shows the exception text.
                    addRow(requests.getJSONObject(i));
                }
            } else {
                JSONObject descObject = jsonObject.getJSONObject(apiRequest.desc);
                Util.warningAlertDialog(this, descObject.getString(apiRequest.title), descObject.getString(apiRequest.description), 0);
            }
        } catch (Exception e) {
            Util.warningAlertDialog(this, getString(R.string.warning), e.toString(), 0);
        }
    }

    /**
     * Builds one row of date, amount and status; only the date goes through Util.convertLocalDate,
     * and the other two are shown as received.
     */
    private void addRow(final JSONObject request) throws Exception {
        TableRow row = new TableRow(this);
        for (String key : new String[]{"wr_date", "wr_amt", "wr_status"}) {
            TextView cell = new TextView(this);
            // Padding is in pixels, as setPadding takes them.
            cell.setPadding(16, 16, 16, 16);
            cell.setText(key.equals("wr_date") ? Util.convertLocalDate(request.getString(key)) : request.getString(key));
            row.addView(cell);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TransactionHistory.this, WithdrawDetails.class);
                // The whole request object travels as its JSON text in the withdrawDetails extra;
                // request is final so the listener can capture it.
                intent.putExtra("withdrawDetails", request.toString());
                startActivity(intent);
            }
        });
        tl.addView(row);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBaseActivityReceiver();
    }

    private class WithdrawRequestsAPI extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            API_TYPE = API_WITHDRAW_REQUESTS;
            dialog = ProgressUtil.showDialog(TransactionHistory.this, getString(R.string.loading_message));
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                String userId = PreferenceConnector.readString(getApplicationContext(), "userId", "");
                String imeiNumber = PreferenceConnector.readString(getApplicationContext(), "imeiNumber", "");
                // status is the tab value current when the task was started, for example Pending
                // after that tab was tapped.
                serviceConnector.getWithdrawRequests(getApplicationContext(), userId, imeiNumber, status);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    private class RequestStatementAPI extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            API_TYPE = API_REQUEST_STATEMENT;
            dialog = ProgressUtil.showDialog(TransactionHistory.this, getString(R.string.loading_message));
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                String userId = PreferenceConnector.readString(getApplicationContext(), "userId", "");
                String imeiNumber = PreferenceConnector.readString(getApplicationContext(), "imeiNumber", "");
                serviceConnector.requestStatement(getApplicationContext(), userId, imeiNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
