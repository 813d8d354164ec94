/*
 * Runs a lottery pre-booking screen that asks a server to price a number of tickets for a draw,
 * shows the result, fetches purchase terms, and submits the booking. Each of the three AsyncTask
 * classes sets API_TYPE and opens the shared progress dialog in onPreExecute, then calls
 * serviceConnector in the background; the reply comes back through callbackReturn, which uses
 * API_TYPE to pick the response handler. The screen validates once on create and again after every
 * change to the ticket count. The terms checkbox becomes checked only through the Accept button of
 * the terms dialog, and Book Now requires that checkbox.
 */
package ssp.tt.com.ssp.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssp.tt.com.ssp.R;
import ssp.tt.com.ssp.support.PreferenceConnector;
import ssp.tt.com.ssp.utils.ProgressUtil;
import ssp.tt.com.ssp.utils.Util;
import ssp.tt.com.ssp.webservice.ServiceConnector;
import ssp.tt.com.ssp.webservice.WebServiceUtil;

public class LotteryPreBookingActivity extends BaseActivity {

    Util util;
    LinearLayout linearLayout;
    WebServiceUtil apiRequest;
    /**
     * Holds the type of the most recently started request. callbackReturn compares it to the three
     * constants below to choose a handler, so it must be set before the matching service call
     * runs.
     */
    public int API_TYPE = 0;
    public final int API_VALIDATE_PRE_BOOKING = 1;
    public final int API_TERMS = 2;
    public final int API_SAVE_PRE_BOOKING_TICKETS = 3;
    //Progress Dialog Box
    ProgressDialog dialog;
    /**
     * Filled from the validate response; lrate is shown in the ticket-count label, so the label
     * reads "null" as the rate until the first validate succeeds.
     */
    String bal_after, tax_amt, lrate, wallet_balance, net_pay, selectionLeft;
    /**
     * Taken from the launching Intent and sent unchanged with every validate and save request;
     * they stay null when the Intent has no extras.
     */
    String drawId, drawDate, lTypeId;

    //TextView
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.drawcode_date)
    TextView drawcode_date;
    @BindView(R.id.tvLotteryPriceLabel)
    TextView tvLotteryPriceLabel;
    @BindView(R.id.tvLotteryPrice)
    TextView tvLotteryPrice;
    @BindView(R.id.tvTax)
    TextView tvTax;
    @BindView(R.id.tvNetPayable)
    TextView tvNetPayable;
    @BindView(R.id.tvWalletBalance)
    TextView tvWalletBalance;
    @BindView(R.id.tvWalletBalanceAfter)
    TextView tvWalletBalanceAfter;

    //Check Box
    @BindView(R.id.cb_terms)
    CheckBox cbTerms;

    @BindView(R.id.etNoOfTickets)
    EditText etNoOfTickets;

    //ImageView
    @BindView(R.id.drawImage)
    ImageView drawImage;

    ServiceConnector serviceConnector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_prebooking);
        registerBaseActivityReceiver();
        ButterKnife.bind(this);
        getWidgetConfig();

        // The watcher fires only on later edits, so the initial request below is made explicitly.
        setTextWatcher();

        // get the Intent
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            drawId = getIntent().getStringExtra("draw_id");
            selectionLeft = getIntent().getStringExtra("selection_left");
            drawDate = getIntent().getStringExtra("draw_date");
            lTypeId = getIntent().getStringExtra("ltype_id");
        }
        // First validation, sent with an empty ticket count because the field has not been edited
        // yet.
        serviceRequest();
    }

    //Get Widget Configurations
    private void getWidgetConfig() {
        linearLayout = findViewById(R.id.linearLayout);
        util = new Util();
        serviceConnector = new ServiceConnector();
        serviceConnector.registerCallback(this);
        apiRequest = new WebServiceUtil();
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getString(R.string.title_activity_lottery_pre_booking));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Checking the box clears it at once and requests the terms; the box is set again only
        // when the user accepts in the terms dialog. Unchecking simply leaves it unchecked.
        cbTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cbTerms.isChecked()) {
                    // stays unchecked until the terms are accepted in the dialog
                    cbTerms.setChecked(false);
                    isInternetPresent = mConnectionDetector.isNetworkAvailable();
                    if (isInternetPresent) {
                        new TermsRequestAPI().execute();
                    } else {
                        // Without a network the box stays unchecked, so Book Now keeps refusing.
                        Util.warningAlertDialog(LotteryPreBookingActivity.this, getResources().getString(R.string.warning), "No Network Connection !", 0);
                    }
                } else {
                    cbTerms.setChecked(false);
                }

            }
        });
    }

    private void setTextWatcher() {
        etNoOfTickets.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Builds the price label from the typed count and the last known rate, e.g. count
                // "5" with lrate "100" gives the lottery_price text followed by " ( 5 X 100 )"; an
                // empty field shows 0 as the count.
                String noOfTickets = s.toString();
                if (!noOfTickets.equals("")) {
                    tvLotteryPriceLabel.setText(getResources().getString(R.string.lottery_price) + " ( " + noOfTickets + " X " + lrate + " )");
                } else {
                    tvLotteryPriceLabel.setText(getResources().getString(R.string.lottery_price) + " ( 0 X " + lrate + " )");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-validates with the new count, but no request is started while the
                // progress dialog is still showing, so fast typing does not stack requests and the
                // last edits during a request go unpriced.
                if (dialog == null || !dialog.isShowing()) {
                    serviceRequest();
                }
            }
        });
    }

    @OnClick(R.id.tvBookNow)
    public void onBookNowClicked(View view) {
        // Checks run in order: empty count, then terms not accepted, then network; only when all
        // pass is the booking sent.
        if (etNoOfTickets.getText().toString().trim().length() == 0) {
            Util.warningAlertDialog(LotteryPreBookingActivity.this, getResources().getString(R.string.warning), getResources().getString(R.string.enter_no_of_tickets), 0);
        } else if (!cbTerms.isChecked()) {
            Util.warningAlertDialog(LotteryPreBookingActivity.this, getResources().getString(R.string.warning), getResources().getString(R.string.please_terms), 0);

        } else {
            isInternetPresent = mConnectionDetector.isNetworkAvailable();
            if (isInternetPresent) {
                new SavePreBookingTicketsDetail().execute();
            } else {
                Util.warningAlertDialog(LotteryPreBookingActivity.this, getResources().getString(R.string.warning), "No Network Connection !", 0);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                hideKeyboard(LotteryPreBookingActivity.this, getCurrentFocus());
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the validate request when a network is available; otherwise shows a long snackbar
     * whose Retry action opens the wireless settings and does not resend the request.
     */
    private void serviceRequest() {
        isInternetPresent = mConnectionDetector.isNetworkAvailable();
        if (isInternetPresent) {

            new ValidatePreBookingAPI().execute();

        } else {
            Snackbar snackbar = Snackbar
                    .make(linearLayout, getString(R.string.network_connection_error), Snackbar.LENGTH_LONG)
                    .setAction("Retry", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));

                        }
                    });

            snackbar.setActionTextColor(Color.WHITE);
            ViewGroup group = (ViewGroup) snackbar.getView();
            group.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.RED);
            snackbar.show();
        }
    }

    /**
     * Any API_TYPE other than validate or terms, including the initial 0, goes to the save
     * handler.
     */
    @Override
    public void callbackReturn(String mJSONObjectResponse) {
        if (API_TYPE == API_VALIDATE_PRE_BOOKING) {
            getValidatePreBookingResponse(mJSONObjectResponse);
        } else if (API_TYPE == API_TERMS) {
            getTermsAndConditionsResponse(mJSONObjectResponse);
        } else {
            savePreBookingTicketsResponse(mJSONObjectResponse);
        }

    }

    /**
     * On a success code the data array is read only so that a missing or non-array value throws
     * and lands in the catch; the dialog shows the server's title and description either way, and
     * the two outcomes differ only in the last argument passed to warningAlertDialog.
     */
    private void savePreBookingTicketsResponse(String mJSONObjectResponse) {
        try {
            dialog.dismiss();
            JSONObject mJSONObject;
            mJSONObject = new JSONObject(mJSONObjectResponse);
            int mCode = mJSONObject.getInt(apiRequest.statusCode);
            if (mCode == apiRequest.codeSuccess) {
                mJSONObject.getJSONArray(apiRequest.data);
                JSONObject jsonObjectDesc = mJSONObject.getJSONObject(apiRequest.desc);
                String title = jsonObjectDesc.getString(apiRequest.title);
                String description = jsonObjectDesc.getString(apiRequest.description);
                Util.warningAlertDialog(LotteryPreBookingActivity.this, title, description, 1);
            } else {
                JSONObject jsonObjectDesc = mJSONObject.getJSONObject(apiRequest.desc);
                String title = jsonObjectDesc.getString(apiRequest.title);
                String description = jsonObjectDesc.getString(apiRequest.description);
                Util.warningAlertDialog(LotteryPreBookingActivity.this, title, description, 0);
            }
        } catch (JSONException mException) {
            dialog.dismiss();
            Log.i("JSONException", mException.toString());
            Util.warningAlertDialog(LotteryPreBookingActivity.this, getResources().getString(R.string.warning), mException.toString(), 0);
        }
    }

    /**
     * Shows the title and content of the first element of the data array in a custom dialog. A
     * failure code shows the server's message, and a parse error shows the exception text.
     */
    private void getTermsAndConditionsResponse(String mJSONObjectResponse) {
        try {
            dialog.dismiss();
            JSONObject mJSONObject;
            mJSONObject = new JSONObject(mJSONObjectResponse);
            int mCode = mJSONObject.getInt(apiRequest.statusCode);
            if (mCode == apiRequest.codeSuccess) {
                JSONArray mData = mJSONObject.getJSONArray(apiRequest.data);
                String terms_for = mData.getJSONObject(0).getString(apiRequest.terms_for);
                String terms_content = mData.getJSONObject(0).getString(apiRequest.terms_content);
                // This local Dialog shadows the progress dialog field, which was already dismissed
                // above; the catch block below refers to the field again.
                final Dialog dialog = new Dialog(LotteryPreBookingActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.alert_dialog_terms);
                TextView tv_title = dialog.findViewById(R.id.tv_title);
                TextView tv_message = dialog.findViewById(R.id.tv_message);
                tv_message.setText(terms_content);
                tv_title.setText(terms_for);
                TextView yesBtn = dialog.findViewById(R.id.yes_btn);
                yesBtn.setText("Accept");
                yesBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The only place where the terms checkbox becomes checked; Decline leaves
                        // it unchecked.
                        cbTerms.setChecked(true);
                    }
                });

                TextView btnNo = dialog.findViewById(R.id.no_btn);
                btnNo.setText("Decline");
                btnNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                JSONObject jsonObjectDesc = mJSONObject.getJSONObject(apiRequest.desc);
                String title = jsonObjectDesc.getString(apiRequest.title);
                String description = jsonObjectDesc.getString(apiRequest.description);
                Util.warningAlertDialog(LotteryPreBookingActivity.this, title, description, 0);
            }
        } catch (JSONException mException) {
            dialog.dismiss();
            Log.i("JSONException", mException.toString());
            Util.warningAlertDialog(LotteryPreBookingActivity.this, getResources().getString(R.string.warning), mException.toString(), 0);
        }
    }

    /**
     * Stores the prices and balances in fields and shows them with an "INR " prefix. getString
     * throws when a key is absent, so tax_per and no_of_lotteries must be present even though
     * their values are discarded. Any exception, missing keys included, is reported in a warning
     * dialog.
     */
    private void getValidatePreBookingResponse(String mJSONObjectResponse) {
        dialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(mJSONObjectResponse);
            int code = jsonObject.getInt(apiRequest.statusCode);
            if (code == apiRequest.codeSuccess) {
                JSONObject data = jsonObject.getJSONObject(apiRequest.data);
                String ltype_name = data.getString(apiRequest.ltype_name);
                // Kept in a field because the ticket-count label reads it on every edit.
                lrate = data.getString(apiRequest.lrate);
                data.getString(apiRequest.tax_per);
                String draw_date = data.getString(apiRequest.draw_date);
                data.getString(apiRequest.no_of_lotteries);
                String lotnrate = data.getString(apiRequest.lotnrate);
                tax_amt = data.getString(apiRequest.tax_amt);
                net_pay = data.getString(apiRequest.net_pay);
                wallet_balance = data.getString(apiRequest.wallet_balance);
                bal_after = data.getString(apiRequest.bal_after);

                //Display
                tvName.setText(ltype_name);
                drawcode_date.setText(draw_date);

                // The image is optional; a missing or empty path leaves the view as it was, and
                // any error while loading it is ignored so the prices still show.
                if (data.has("draw_image")) {
                    try {
                        String drawImagePath = data.getString("draw_image");
                        if (!drawImagePath.equals("")) {
                            onSetBackGroundImage(LotteryPreBookingActivity.this, drawImagePath, drawImage);
                        }
                    } catch (Exception e) {
                    }
                }
                tvLotteryPrice.setText("INR " + lotnrate);
                tvTax.setText("INR " + tax_amt);
                tvNetPayable.setText("INR " + net_pay);
                tvWalletBalance.setText("INR " + wallet_balance);
                tvWalletBalanceAfter.setText("INR " + bal_after);
                // The dialog was already dismissed at the start of this method, so this second
                // call only repeats it.
                dialog.dismiss();

            } else {
                JSONObject jsonObjectDesc = jsonObject.getJSONObject(apiRequest.desc);
                String title = jsonObjectDesc.getString(apiRequest.title);
                String description = jsonObjectDesc.getString(apiRequest.description);
                Util.warningAlertDialog(LotteryPreBookingActivity.this, title, description, 1);
            }
        } catch (Exception e) {
            Util.warningAlertDialog(LotteryPreBookingActivity.this, getResources().getString(R.string.warning), e.toString(), 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBaseActivityReceiver();
    }


    //************************** Async Task ******************************************

    private class TermsRequestAPI extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background call, so callbackReturn sees API_TERMS
            // when this reply arrives.
            API_TYPE = API_TERMS;
            dialog = ProgressUtil.showDialog(LotteryPreBookingActivity.this, getString(R.string.loading_message));
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {

                String userId = PreferenceConnector.readString(getApplicationContext(), "userId", "");
                String imeiNumber = PreferenceConnector.readString(getApplicationContext(), "imeiNumber", "");
                // Requests the terms of the "purchase" category.
                String termsOf = "purchase";
                serviceConnector.termsRequestAPI(getApplicationContext(), userId, imeiNumber, termsOf);

            } catch (Exception e) {
                // A failure here is only printed, so no callback arrives and the progress dialog
                // stays open.
                e.printStackTrace();
            }

            return null;
        }
    }

    private class ValidatePreBookingAPI extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            API_TYPE = API_VALIDATE_PRE_BOOKING;
            dialog = ProgressUtil.showDialog(LotteryPreBookingActivity.this, getString(R.string.loading_message));
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {

                String userId = PreferenceConnector.readString(getApplicationContext(), "userId", "");
                String imeiNumber = PreferenceConnector.readString(getApplicationContext(), "imeiNumber", "");
                // Sends the trimmed ticket count read from the field when the task runs, not the
                // value at the time of the edit.
                serviceConnector.validatePreBooking(getApplicationContext(), userId, imeiNumber, drawDate, lTypeId, etNoOfTickets.getText().toString().trim());

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }


    private class SavePreBookingTicketsDetail extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            API_TYPE = API_SAVE_PRE_BOOKING_TICKETS;
            dialog = ProgressUtil.showDialog(LotteryPreBookingActivity.this, getString(R.string.loading_message));
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {

                String userId = PreferenceConnector.readString(getApplicationContext(), "userId", "");
                String imeiNumber = PreferenceConnector.readString(getApplicationContext(), "imeiNumber", "");
                // Sends the same draw date, type id and trimmed count as validation, so the
                // booking uses the count currently in the field.
                serviceConnector.savePreBookingTickets(getApplicationContext(), userId, imeiNumber, drawDate, lTypeId, etNoOfTickets.getText().toString().trim());

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }
}
