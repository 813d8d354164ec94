/*
 * Shows the tickets already chosen for one draw. It reads the draw and selection details from the
 * launching intent, fetches the draw's ticket list from the server each time the screen resumes,
 * and lists the tickets in a RecyclerView. GetSelectedLotteryAPI shows a progress dialog, sets
 * API_TYPE and calls ServiceConnector in the background. The reply comes back through
 * callbackReturn, which dismisses that dialog and passes the JSON to getSelectedLotteryResponse.
 * That method refills the lotteries list, the same list the adapter was built with. When tickets
 * remain to be chosen, a link forwards the intent extras to LotterySelectionListActivity.
 */
package ssp.tt.com.ssp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssp.tt.com.ssp.R;
import ssp.tt.com.ssp.adapter.LotterySelectionListAdapter;
import ssp.tt.com.ssp.model.Lottery;
import ssp.tt.com.ssp.support.PreferenceConnector;
import ssp.tt.com.ssp.utils.ProgressUtil;
import ssp.tt.com.ssp.utils.Util;
import ssp.tt.com.ssp.webservice.ServiceConnector;
import ssp.tt.com.ssp.webservice.WebServiceUtil;

public class SelectedLotteryActivity extends BaseActivity {

    @BindView(R.id.block_name)
    TextView block_name;

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.drawcode_date)
    TextView drawcode_date;

    @BindView(R.id.llDrawDetails)
    LinearLayout llDrawDetails;

    @BindView(R.id.rv_lotteries)
    RecyclerView rv_lotteries;

    @BindView(R.id.ticket_name)
    TextView ticket_name;

    @BindView(R.id.tvDoYouWantSelectTickets)
    TextView tvDoYouWantSelectTickets;

    @BindView(R.id.drawImage)
    ImageView drawImage;

    /**
     * Created in onPreExecute and dismissed in callbackReturn, so a response must only arrive
     * after a request has been started.
     */
    ProgressDialog dialog;

    /**
     * Set to API_GET_SELECTED_LOTTERY in onPreExecute before each request. callbackReturn uses it
     * to route the response.
     */
    private int API_TYPE = 1;
    private int API_GET_SELECTED_LOTTERY = 1;

    /**
     * Intent extras read in getWidgetConfig. drawId is sent with the request, and all five are
     * forwarded unchanged by the selection link.
     */
    String drawId;
    String selectionLeft;
    String totalCount;
    String drawDate;
    String lTypeId;

    String errorMessage = "";
    String title = "";

    LotterySelectionListAdapter lotterySelectionListAdapter;

    /**
     * Built once and shared with the adapter in setRecyclerView. getSelectedLotteryResponse clears
     * and refills it in place rather than replacing it, so the adapter keeps pointing at the
     * current data.
     */
    final ArrayList<Lottery> lotteries = new ArrayList<>();

    WebServiceUtil apiRequest;

    Util util;

    ServiceConnector serviceConnector;


    View headerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_lottery);
        // Binding must come before getWidgetConfig and setRecyclerView, which use the bound views
        // llDrawDetails, tvDoYouWantSelectTickets and rv_lotteries.
        ButterKnife.bind(this);
        registerBaseActivityReceiver();
        // Must run before any request, because it creates serviceConnector and registers this
        // activity as the receiver of its responses.
        getWidgetConfig();
        setRecyclerView();
    }

    @Override
    protected void onResume() {
        // Fetching here rather than in onCreate reloads the list each time the screen is shown
        // again, for example on return from LotterySelectionListActivity.
        getSelectedLottery();
        super.onResume();
    }

    private void getSelectedLottery() {
        // No request is sent while offline. The snackbar's RETRY action calls this method again,
        // repeating both the network check and the request.
        isInternetPresent = mConnectionDetector.isNetworkAvailable();
        if (isInternetPresent) {
            new GetSelectedLotteryAPI().execute();
        } else {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Network Connection !", Snackbar.LENGTH_LONG)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getSelectedLottery();
                        }
                    });
            snackbar.setActionTextColor(Color.RED);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();
        }
    }

    private void setRecyclerView() {
        lotterySelectionListAdapter = new LotterySelectionListAdapter(SelectedLotteryActivity.this, lotteries);
        rv_lotteries.setAdapter(lotterySelectionListAdapter);
        rv_lotteries.setLayoutManager(new LinearLayoutManager(SelectedLotteryActivity.this));
    }

    private void getWidgetConfig() {
        util = new Util();

        serviceConnector = new ServiceConnector();
        // Makes callbackReturn the entry point for server responses to requests sent through this
        // connector.
        serviceConnector.registerCallback(this);

        apiRequest = new WebServiceUtil();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_selected_lottery));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        drawId = getIntent().getStringExtra("draw_id");
        selectionLeft = getIntent().getStringExtra("selection_left");
        totalCount = getIntent().getStringExtra("total_count");
        drawDate = getIntent().getStringExtra("draw_date");
        lTypeId = getIntent().getStringExtra("ltype_id");
        // The draw details block stays hidden until a response with status 200 has been parsed.
        llDrawDetails.setVisibility(View.GONE);
        // selection_left must be a decimal integer string, or parseInt throws
        // NumberFormatException. "0" hides the link, and any other value, such as "3", shows it.
        if (Integer.parseInt(selectionLeft) == 0) {
            tvDoYouWantSelectTickets.setVisibility(View.GONE);
        } else {
            tvDoYouWantSelectTickets.setVisibility(View.VISIBLE);
            tvDoYouWantSelectTickets.setOnClickListener(v -> {
                Intent intent = new Intent(this, LotterySelectionListActivity.class);
                intent.putExtra("draw_id", drawId);
                intent.putExtra("selection_left", selectionLeft);
                intent.putExtra("total_count", totalCount);
                intent.putExtra("draw_date", drawDate);
                intent.putExtra("ltype_id", lTypeId);
                startActivity(intent);
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBaseActivityReceiver();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        // Items other than Up are reported as unhandled.
        return false;
    }

    @Override
    public void callbackReturn(String response) {
        dialog.dismiss();
        // In this class API_TYPE is only ever set to API_GET_SELECTED_LOTTERY, so every response
        // is currently handed to getSelectedLotteryResponse.
        if (API_TYPE == API_GET_SELECTED_LOTTERY) {
            getSelectedLotteryResponse(response);
        }
    }

    private void getSelectedLotteryResponse(String response) {
        try {
            final JSONObject mJSONObject = new JSONObject(response);
            // getString converts a numeric value to text, so both a number 200 and a string "200"
            // pass the check below.
            String status = mJSONObject.getString("status");
            if (status.equals("200")) {
                // status O.K.
                JSONObject data = mJSONObject.getJSONObject("data");
                try {
                    String drawImagePath = data.getString("draw_image_path");
                    if (!drawImagePath.equals("")) {
                        onSetBackGroundImage(SelectedLotteryActivity.this, drawImagePath, drawImage);
                    }
                } catch (Exception e) {
                    // the draw image is optional
                }

                // This local array shadows the field of the same name; the list shared with the
                // adapter is reached below as this.lotteries.
                JSONArray lotteries = data.getJSONArray("lottery_det");

                ticket_name.setText(data.getString("ltype_name"));

                final String date = data.getString("draw_date");
                final String drawCode = data.getString("draw_code");
                // For example, draw_code "D7" and draw_date "x" display as "D7  |  x", with two
                // spaces on each side of the bar.
                drawcode_date.setText(drawCode + "  |  " + date);

                String lotteryId;
                String lotteryNumber;
                String ticketType;
                String lotterySeries;

                // Clearing first keeps repeated onResume fetches from appending duplicate rows.
                this.lotteries.clear();
                for (int i = 0; i < lotteries.length(); i++) {
                    JSONObject jsonObject = lotteries.getJSONObject(i);
                    lotteryId = jsonObject.getString("lt_id");
                    lotterySeries = jsonObject.getString("lt_series");
                    lotteryNumber = jsonObject.getString("lt_number");
                    // Reset for each row, so a row without ul_type gets "" and not the previous
                    // row's type.
                    ticketType = "";
                    try {
                        ticketType = jsonObject.getString("ul_type");
                    } catch (Exception e) {
                        // the ticket type is optional
                    }
                    // The display text joins series and number with one space: series "A" and
                    // number "1234" become "A 1234".
                    Lottery lottery = new Lottery(lotteryId, lotterySeries + " " + lotteryNumber, ticketType, false);
                    this.lotteries.add(lottery);
                }
                // Reached only after every row has parsed. A missing lt_id, lt_series or
                // lt_number, or a missing ltype_name, draw_date or draw_code, throws first, which
                // skips both setData and showing the details block.
                lotterySelectionListAdapter.setData(this.lotteries);
                llDrawDetails.setVisibility(View.VISIBLE);
            } else {
                // status N.K.
                // title and errorMessage are only stored in fields; this method shows no message
                // for a failed status.
                JSONObject jsonObject_desc = mJSONObject.getJSONObject(apiRequest.desc);
                title = jsonObject_desc.getString(apiRequest.title);
                errorMessage = jsonObject_desc.getString(apiRequest.description);
                llDrawDetails.setVisibility(View.GONE);
            }
        } catch (JSONException mException) {
            // Catches non-JSON responses and missing required keys, and shows the exception text
            // in a warning dialog.
            Log.i("JSONException", mException.getMessage());
            Util.warningAlertDialog(this, getResources().getString(R.string.warning), mException.toString(), 0);
        }
    }

    private class GetSelectedLotteryAPI extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the route for callbackReturn and the
            // dialog it dismisses are set before the request leaves.
            API_TYPE = API_GET_SELECTED_LOTTERY;
            dialog = ProgressUtil.showDialog(SelectedLotteryActivity.this, getString(R.string.loading_message));
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // Both values fall back to "" when never stored. They are sent together with
                // drawId.
                String userId = PreferenceConnector.readString(getApplicationContext(), "userId", "");
                String imeiNumber = PreferenceConnector.readString(getApplicationContext(), "imeiNumber", "");
                serviceConnector.getSelectedLottery(getApplicationContext(), userId, imeiNumber, drawId);
            } catch (Exception e) {
            }
            return null;
        }
    }
}
