/*
 * Lists the user's past lottery tickets with their draw and prize details. onCreate binds the
 * views, registers this activity as the ServiceConnector callback, attaches the adapter and then
 * makes one request; the list is not reloaded on resume. GetMyTickets shows a progress dialog and
 * asks ServiceConnector for the tickets, passing the stored user id and IMEI. The reply returns
 * through callbackReturn, which parses the JSON into LotteryCalendarHistory rows in the list
 * shared with the adapter. When offline, a snackbar is shown and nothing is fetched.
 */
package ssp.tt.com.ssp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ssp.tt.com.ssp.R;
import ssp.tt.com.ssp.adapter.LotteryCalendarHistoryAdapter;
import ssp.tt.com.ssp.model.LotteryCalendarHistory;
import ssp.tt.com.ssp.support.PreferenceConnector;
import ssp.tt.com.ssp.utils.ProgressUtil;
import ssp.tt.com.ssp.utils.Util;
import ssp.tt.com.ssp.webservice.ServiceConnector;
import ssp.tt.com.ssp.webservice.WebServiceUtil;

public class LotteryCalendarHistoryList extends BaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView recyclerView;

    /**
     * Root layout, used only as the anchor for the offline snackbar.
     */
    RelativeLayout linearLayout;

    /**
     * Created in GetMyTickets.onPreExecute and dismissed first thing in getMyTicketsResponse.
     */
    ProgressDialog dialog;

    Util util;

    ServiceConnector serviceConnector;
    WebServiceUtil apiRequest;
    LotteryCalendarHistoryAdapter lotteryCalendarHistoryAdapter;

    /**
     * Rows shown by the adapter; getMyTicketsResponse clears and refills them, then calls
     * notifyDataSetChanged.
     */
    ArrayList<LotteryCalendarHistory> lotteryCalendarHistories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_calendar_history_list);
        registerBaseActivityReceiver();
        ButterKnife.bind(this);
        getWidgetConfig();
        setListView();
        // This is the only place the screen sends a request, so coming back to it from another
        // screen shows the tickets already loaded.
        serviceRequest();
    }

    private void setListView() {
        lotteryCalendarHistoryAdapter = new LotteryCalendarHistoryAdapter(this, lotteryCalendarHistories);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(LotteryCalendarHistoryList.this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(lotteryCalendarHistoryAdapter);
        recyclerView.setHasFixedSize(true);
    }

    private void getWidgetConfig() {
        linearLayout = findViewById(R.id.linearLayout);
        util = new Util();
        serviceConnector = new ServiceConnector();
        // With this activity registered, ServiceConnector delivers its replies through
        // callbackReturn.
        serviceConnector.registerCallback(this);
        apiRequest = new WebServiceUtil();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.my_tickets));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;

        }
        return super.onOptionsItemSelected(item);
    }

    private void serviceRequest() {
        isInternetPresent = mConnectionDetector.isNetworkAvailable();

        if (isInternetPresent) {
            new GetMyTickets().execute();
        } else {
            // Offline path: nothing is fetched. Returning from the wireless settings opened by
            // Retry does not start a request by itself, since serviceRequest runs only from
            // onCreate.
            Snackbar snackbar = Snackbar
                    .make(linearLayout, getString(R.string.network_connection_error), Snackbar.LENGTH_LONG).setAction("Retry",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                                }
                            });

            snackbar.setActionTextColor(Color.WHITE);

            ViewGroup group = (ViewGroup) snackbar.getView();
            group.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));

            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            // snackbar_text is the snackbar's message view; its text is coloured red on the
            // primary background.
            textView.setTextColor(Color.RED);

            snackbar.show();
        }
    }

    @Override
    public void callbackReturn(String returnData) {
        getMyTicketsResponse(returnData);
    }

    /**
     * Dismisses the dialog, empties the list, then rebuilds it from the reply. On success each
     * element of the data array becomes one row; otherwise the server's desc title and description
     * are shown in an alert.
     */
    private void getMyTicketsResponse(String returnData) {
        dialog.dismiss();
        lotteryCalendarHistories.clear();

        try {
            JSONObject result = new JSONObject(returnData);

            int statusCode = result.getInt(apiRequest.statusCode);

            if (statusCode == apiRequest.codeSuccess) {
                String data = result.getString(apiRequest.data);
                // data holds the ticket array as a string, which is parsed again here; rows keep
                // the server's order.
                JSONArray lotteryTypeArray = new JSONArray(data);
                for (int i = 0; i < lotteryTypeArray.length(); i++) {
                    JSONObject lotteryObject = lotteryTypeArray.getJSONObject(i);

                    // All eight keys are required: a missing one throws JSONException, which ends
                    // the loop and shows the exception text in the warning dialog.
                    String lt_id = lotteryObject.getString(apiRequest.lt_id);
                    String lt_series = lotteryObject.getString(apiRequest.lt_series);
                    String lt_number = lotteryObject.getString(apiRequest.lt_number);
                    String draw_code = lotteryObject.getString(apiRequest.draw_code);
                    String ltype_name = lotteryObject.getString(apiRequest.ltype_name);
                    String ul_type = lotteryObject.getString(apiRequest.ul_type);
                    String drb_pbreak_position = lotteryObject.getString(apiRequest.drb_pbreak_position);
                    String draw_date = lotteryObject.getString(apiRequest.draw_date);

                    // prize_value is optional and is an empty string, not null, when the element
                    // lacks it.
                    String prize_value = "";

                    if (lotteryObject.has(apiRequest.prize_value)) {
                        prize_value = lotteryObject.getString(apiRequest.prize_value);
                    }

                    lotteryCalendarHistories.add(new LotteryCalendarHistory(lt_id, lt_series, lt_number, draw_code, ltype_name, ul_type, drb_pbreak_position, draw_date, prize_value));
                }
                lotteryCalendarHistoryAdapter.notifyDataSetChanged();
            } else {
                JSONObject descObject = result.getJSONObject(apiRequest.desc);

                String title = descObject.getString(apiRequest.title);
                String description = descObject.getString(apiRequest.description);

                Util.warningAlertDialog(LotteryCalendarHistoryList.this, title, description, 1);
            }

        } catch (Exception e) {
            // Also covers a reply that is not JSON or has no status key.
            Util.warningAlertDialog(LotteryCalendarHistoryList.this, getResources().getString(R.string.warning), e.toString(), 1);
        }
    }

    /**
     * Sends the ticket request off the main thread; the result comes back through callbackReturn,
     * not as a return value.
     */
    private class GetMyTickets extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressUtil.showDialog(LotteryCalendarHistoryList.this, getString(R.string.loading_message));
        }

        @Override
        protected Void doInBackground(String... voids) {
            try {
                // An empty string is used when no user id or IMEI has been stored, and the request
                // is still sent.
                String userId = PreferenceConnector.readString(getApplicationContext(), "userId", "");
                String imeiNumber = PreferenceConnector.readString(getApplicationContext(), "imeiNumber", "");

                serviceConnector.getMyTickets(getApplicationContext(), userId, imeiNumber);

            } catch (Exception e) {
                // Exceptions from the request are only printed to the log; nothing is shown to the
                // user here.
                e.printStackTrace();
            }
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBaseActivityReceiver in onCreate.
        unRegisterBaseActivityReceiver();
    }
}
