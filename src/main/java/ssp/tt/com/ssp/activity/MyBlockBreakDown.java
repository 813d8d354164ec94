/*
 * Loads and lists the winning lotteries of the block whose id arrives in the blockId extra.
 * onCreate wires the toolbar and the list. When the network is up, GetBlockBreakDown shows a
 * progress dialog and sends the stored userId, the imeiNumber and the block id through
 * ServiceConnector in the background. The reply comes back to callbackReturn, which dismisses the
 * dialog, rebuilds the list the adapter reads and sets the block total as the subtitle. The logout
 * receiver is registered in onCreate and removed in onDestroy.
 */
package ssp.tt.com.ssp.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

/**
 * The lotteries of one block (extra "blockId") that won, with their prizes; the block's total is
 * the toolbar's subtitle.
 */
public class MyBlockBreakDown extends BaseActivity {

    /**
     * lotteryCalendarHistories is the same list object the adapter holds, so it is cleared and
     * refilled in place rather than replaced.
     */
    RecyclerView recyclerView;
    Toolbar toolbar;
    LotteryCalendarHistoryAdapter lotteryCalendarHistoryAdapter;
    ArrayList<LotteryCalendarHistory> lotteryCalendarHistories = new ArrayList<>();

    WebServiceUtil apiRequest;
    ProgressDialog dialog;
    ServiceConnector serviceConnector;
    String blockId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_calendar_history_list);
        registerBaseActivityReceiver();
        getWidgetConfig();
        if (mConnectionDetector.isNetworkAvailable()) {
            new GetBlockBreakDown().execute();
        } else {
            Util.warningAlertDialog(this, getString(R.string.warning), getString(R.string.network_connection_error), 1);
        }
    }

    private void getWidgetConfig() {
        serviceConnector = new ServiceConnector();
        serviceConnector.registerCallback(this);
        apiRequest = new WebServiceUtil();
        // getStringExtra yields null when the extra is absent; the value is passed to the request
        // unchanged.
        blockId = getIntent().getStringExtra("blockId");

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_my_block_break_down));
        setSupportActionBar(toolbar);
        // Shows the up arrow; its tap arrives in onOptionsItemSelected as android.R.id.home and
        // closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.rv_list);
        lotteryCalendarHistoryAdapter = new LotteryCalendarHistoryAdapter(this, lotteryCalendarHistories);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(lotteryCalendarHistoryAdapter);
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
    public void callbackReturn(String response) {
        dialog.dismiss();
        // Cleared before parsing, so each reply replaces the rows rather than adding to them.
        lotteryCalendarHistories.clear();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt(apiRequest.statusCode) == apiRequest.codeSuccess) {
                JSONObject data = jsonObject.getJSONObject(apiRequest.data);
                // The subtitle is the rs string followed by the total exactly as sent; for
                // example, a tot_block_prize of 1500 gives the rs text followed by 1500.
                toolbar.setSubtitle(getString(R.string.rs) + data.getString("tot_block_prize"));
                JSONArray lotteries = data.getJSONArray("lotteries");
                for (int i = 0; i < lotteries.length(); i++) {
                    JSONObject lottery = lotteries.getJSONObject(i);
                    // Each lottery needs every listed key. getString throws on a missing one,
                    // which ends the loop, and the catch shows the exception text.
                    lotteryCalendarHistories.add(new LotteryCalendarHistory(lottery.getString(apiRequest.lt_id), lottery.getString(apiRequest.lt_series),
                            lottery.getString(apiRequest.lt_number), lottery.getString(apiRequest.draw_code), lottery.getString(apiRequest.ltype_name),
                            lottery.getString(apiRequest.ul_type), lottery.getString(apiRequest.drb_pbreak_position),
                            Util.convertLocalDate(lottery.getString(apiRequest.draw_date)), lottery.getString(apiRequest.prize_value)));
                }
                // One full refresh after the loop, rather than one notify per added row.
                lotteryCalendarHistoryAdapter.notifyDataSetChanged();
            } else {
                JSONObject descObject = jsonObject.getJSONObject(apiRequest.desc);
                Util.warningAlertDialog(this, descObject.getString(apiRequest.title), descObject.getString(apiRequest.description), 1);
            }
        } catch (Exception e) {
            Util.warningAlertDialog(this, getString(R.string.warning), e.toString(), 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBaseActivityReceiver();
    }

    private class GetBlockBreakDown extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressUtil.showDialog(MyBlockBreakDown.this, getString(R.string.loading_message));
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // Empty strings are the defaults when no user is stored, as after logout.
                String userId = PreferenceConnector.readString(getApplicationContext(), "userId", "");
                String imeiNumber = PreferenceConnector.readString(getApplicationContext(), "imeiNumber", "");
                serviceConnector.getBlockBreakDown(getApplicationContext(), userId, imeiNumber, blockId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
