/*
 * Lists the blocks for the month and year passed in the MONTH and YEAR extras. onCreate sets the
 * toolbar and builds the list with a header naming the month and a footer. With a network,
 * GetBlockHistory shows a progress dialog and requests that month's blocks through
 * ServiceConnector. callbackReturn turns each blk_details entry into a MyBlockResultDao, hands the
 * list to the adapter and warns when it is empty. A tap on a block row opens MyBlockLotteries with
 * that block's id. The logout receiver lives from onCreate to onDestroy.
 */
package ssp.tt.com.ssp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import ssp.tt.com.ssp.R;
import ssp.tt.com.ssp.adapter.MyBlockResultNewAdapter;
import ssp.tt.com.ssp.adapter.RecyclerTouchListener;
import ssp.tt.com.ssp.model.MyBlockResultDao;
import ssp.tt.com.ssp.support.PreferenceConnector;
import ssp.tt.com.ssp.utils.ProgressUtil;
import ssp.tt.com.ssp.utils.Util;
import ssp.tt.com.ssp.webservice.ServiceConnector;
import ssp.tt.com.ssp.webservice.WebServiceUtil;

/**
 * The user's blocks of one month (int extras MONTH 0-11 and YEAR, from the month picker), in the
 * rows of My blocks; a row opens the block's lotteries.
 */
public class MyBlockResultHistory extends BaseActivity {

    RecyclerView recyclerView;
    MyBlockResultNewAdapter myResultAdapter;
    /**
     * The adapter is built over this list and callbackReturn appends to it, so click positions map
     * straight onto its indexes.
     */
    final ArrayList<MyBlockResultDao> myBlockResultDaoList = new ArrayList<>();

    WebServiceUtil apiRequest;
    ProgressDialog dialog;
    ServiceConnector serviceConnector;
    int month, year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_type);
        registerBaseActivityReceiver();
        getWidgetConfig();
        // Must follow getWidgetConfig, which reads the month and year the header text needs.
        setRecyclerView();
        if (mConnectionDetector.isNetworkAvailable()) {
            new GetBlockHistory().execute();
        } else {
            Util.warningAlertDialog(this, getString(R.string.warning), getString(R.string.network_connection_error), 1);
        }
    }

    private void getWidgetConfig() {
        serviceConnector = new ServiceConnector();
        serviceConnector.registerCallback(this);
        apiRequest = new WebServiceUtil();
        // A missing extra falls back to 0, which shows as January with year 0.
        month = getIntent().getIntExtra("MONTH", 0);
        year = getIntent().getIntExtra("YEAR", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_my_block_history));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setRecyclerView() {
        recyclerView = findViewById(R.id.gv_ticket_type);
        myResultAdapter = new MyBlockResultNewAdapter(this, myBlockResultDaoList);
        recyclerView.setAdapter(myResultAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_header_myreult, recyclerView, false);
        TextView tvTotalEarningTitle = headerView.findViewById(R.id.tv_total_earning_title);
        // month indexes getMonths, so it must be 0-11 to name a month; for example, MONTH 2 gives
        // March followed by the year.
        tvTotalEarningTitle.setText(new DateFormatSymbols(Locale.ENGLISH).getMonths()[month] + " " + year);
        // The header's total earning view and the footer's tv_history view are hidden, so the
        // header keeps only the month title.
        headerView.findViewById(R.id.tv_total_earning).setVisibility(View.GONE);
        myResultAdapter.setHeaderView(headerView);
        View footerView = LayoutInflater.from(this).inflate(R.layout.layout_footer_myresult, recyclerView, false);
        footerView.findViewById(R.id.tv_history).setVisibility(View.GONE);
        myResultAdapter.setFooterView(footerView);
        // Hides the footer view in the activity layout itself, which is separate from the
        // adapter's footer.
        findViewById(R.id.footer).setVisibility(View.GONE);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // position 0 is the header, the last one the footer
                if (position > 0 && position <= myBlockResultDaoList.size()) {
                    Intent intent = new Intent(MyBlockResultHistory.this, MyBlockLotteries.class);
                    // With 3 blocks, positions 1 to 3 map to indexes 0 to 2 through position - 1,
                    // while positions 0 and 4 are ignored.
                    intent.putExtra("blockId", myBlockResultDaoList.get(position - 1).getBlockId());
                    startActivity(intent);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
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
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt(apiRequest.statusCode) == apiRequest.codeSuccess) {
                // Here data is an object holding the blk_details array.
                JSONArray blocks = jsonObject.getJSONObject(apiRequest.data).getJSONArray("blk_details");
                for (int i = 0; i < blocks.length(); i++) {
                    JSONObject block = blocks.getJSONObject(i);
                    // Fields this reply does not carry are passed as empty strings.
                    myBlockResultDaoList.add(new MyBlockResultDao(block.getString("blk_id"), "", "",
                            block.getString("ltype_name"), block.getString("blk_name"), block.getString("draw_code"),
                            Util.convertLocalDate(block.getString("draw_date")), block.getString("tot_members"), "", "", "", "",
                            block.getString("no_of_week"), block.getString("draw_image_path")));
                }
                // The adapter gets the list even when it is empty; that case also raises the
                // no_blocks_this_month dialog.
                myResultAdapter.setData(myBlockResultDaoList);
                if (myBlockResultDaoList.isEmpty()) {
                    Util.warningAlertDialog(this, getString(R.string.title_my_block_history), getString(R.string.no_blocks_this_month), 1);
                }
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

    private class GetBlockHistory extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the main thread before the request starts, so callbackReturn finds the dialog
            // to dismiss.
            dialog = ProgressUtil.showDialog(MyBlockResultHistory.this, getString(R.string.loading_message));
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                String userId = PreferenceConnector.readString(getApplicationContext(), "userId", "");
                String imeiNumber = PreferenceConnector.readString(getApplicationContext(), "imeiNumber", "");
                // month is sent as the 0-11 index it arrived with, and year unchanged.
                serviceConnector.getBlockHistory(getApplicationContext(), userId, imeiNumber, month, year);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
