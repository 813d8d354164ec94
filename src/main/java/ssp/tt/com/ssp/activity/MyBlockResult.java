/*
 * Shows the blocks returned for the user id stored in preferences: a header row with the total
 * block prize, one row per block, and a footer link to past months. onCreate builds the adapter
 * with its header and footer, then starts MyCurrentBlockResultAPI, which sets API_TYPE and shows
 * the progress dialog before calling the service off the UI thread. The answer reaches
 * callbackReturn and then getCurrentBlockResponse, which dismisses the dialog and fills the list.
 * Tapping a block row opens MyBlockLotteries for that block's id, and picking a month from the
 * footer opens MyBlockResultHistory for that month and year.
 */
package ssp.tt.com.ssp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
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

public class MyBlockResult extends BaseActivity {
    @BindView(R.id.gv_ticket_type)
    RecyclerView recyclerView;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;


    ServiceConnector serviceConnector;
    WebServiceUtil apiRequest;
    Util util;
    /**
     * Created in onPreExecute and dismissed at the start of getCurrentBlockResponse.
     */
    ProgressDialog dialog;
    MyBlockResultNewAdapter myResultAdapter;

    private int API_TYPE = 1;

    /**
     * Equal to the starting API_TYPE, so a callback is routed to the current-block parser.
     */
    private int API_CURRENT_BLOCK = 1;

    View headerView;
    View footerView;
    /**
     * Lives in the inflated header, not in the activity layout; getCurrentBlockResponse writes the
     * formatted total here.
     */
    TextView tvTotalEarning;
    TextView tvTotalEarningTitle;
    String errorMessage = "";
    String title = "";
    String totalEarnings = "";

    /**
     * The adapter holds this same list; parsing appends to it and then calls setData.
     */
    final ArrayList<MyBlockResultDao> myBlockResultDaoList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_type);
        ButterKnife.bind(this);
        registerBaseActivityReceiver();
        getWidgetConfig();
        setRecyclerView();
        getCurrentBlock();
    }


    /**
     * Rechecks the network on each call. When offline, the snackbar's RETRY action calls this
     * again, which either starts the request or shows a new snackbar.
     */
    private void getCurrentBlock() {
        isInternetPresent = mConnectionDetector.isNetworkAvailable();
        if (isInternetPresent) {
            new MyCurrentBlockResultAPI().execute();
        } else {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Network Connection !", Snackbar.LENGTH_LONG)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getCurrentBlock();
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

        myResultAdapter = new MyBlockResultNewAdapter(this, myBlockResultDaoList);
        recyclerView.setAdapter(myResultAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Inflated against the RecyclerView without attaching it, so the adapter can place it as a
        // row.
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_header_myreult, recyclerView, false);
        tvTotalEarning = headerView.findViewById(R.id.tv_total_earning);
        tvTotalEarningTitle = headerView.findViewById(R.id.tv_total_earning_title);
        tvTotalEarningTitle.setText("Total block price for this week");
        myResultAdapter.setHeaderView(headerView);
        footerView = LayoutInflater.from(this).inflate(R.layout.layout_footer_myresult, recyclerView, false);
        TextView tvHistory = footerView.findViewById(R.id.tv_history);
        tvHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMonthYear();

            }
        });
        myResultAdapter.setFooterView(footerView);
        // RecyclerTouchListener reports adapter positions, and these count the header row as well.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView,
                new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, final int position) {

                        try {
                            // position 0 is the header row
                            MyBlockResultDao myBlockResultDao = myBlockResultDaoList.get(position - 1);
                            Intent intent = new Intent(MyBlockResult.this, MyBlockLotteries.class);
                            intent.putExtra("blockId", myBlockResultDao.getBlockId());
                            startActivityForResult(intent, 1);

                        } catch (Exception e) {

                        }


                    }

                    @Override
                    public void onLongClick(View view, int position) {
                    }
                }));

        // The layout's own footer view is hidden; the history link lives in the adapter footer
        // instead.
        View footer = findViewById(R.id.footer);
        footer.setVisibility(View.GONE);
    }


    private void showMonthYear() {

        // The picker starts at today's month and year and allows years from 2000 up to the current
        // year. Calendar.MONTH is zero-based, so January is 0.
        Calendar today = Calendar.getInstance();

        MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(this,
                new MonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(int selectedMonth, int selectedYear) {

                        // The month and year are forwarded exactly as the picker returns them,
                        // under the extras "MONTH" and "YEAR".
                        Intent history = new Intent(getApplicationContext(), MyBlockResultHistory.class);
                        history.putExtra("MONTH", selectedMonth);
                        history.putExtra("YEAR", selectedYear);
                        startActivity(history);
                    }

                }, today.get(Calendar.YEAR), today.get(Calendar.MONTH));

        builder.setActivatedMonth(today.get(Calendar.MONTH))
                .setMinYear(2000)
                .setActivatedYear(today.get(Calendar.YEAR))
                .setMaxYear(today.get(Calendar.YEAR))
                .build()
                .show();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBaseActivityReceiver();
    }

    /**
     * Must run before getCurrentBlock, because the request uses serviceConnector, which is created
     * here with this activity as the receiver of its callback.
     */
    private void getWidgetConfig() {
        util = new Util();
        serviceConnector = new ServiceConnector();
        serviceConnector.registerCallback(this);
        apiRequest = new WebServiceUtil();
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getString(R.string.title_my_block));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled, and it finishes this screen; other items return
        // false without calling super.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }


    @Override
    public void callbackReturn(String callBackResponce) {
        if (API_TYPE == API_CURRENT_BLOCK) {
            getCurrentBlockResponse(callBackResponce);
        }
    }

    /**
     * Expects status "200" with a "data" object holding "tot_block_prize" and a "blk_details"
     * array; any other status shows the server's message in a warning dialog. A missing required
     * key throws JSONException, which is logged and shown as a warning.
     */
    private void getCurrentBlockResponse(String result) {
        dialog.dismiss();
        try {
            String drawdate;
            String blockName;
            String ticketTypeName;
            String drawCode;
            String blockId;
            String drawId;
            String scheduleId;
            String tot_block_prize;
            String totalNumbers;
            String blockResultPublished;
            String blockDrawPublished;
            String blockType = "This week";

            String noOfWeek;

            JSONObject mJSONObject = new JSONObject(result);
            String responseCodeStatus = mJSONObject.getString("status");


            if (responseCodeStatus.equals("200")) {

                JSONObject mobject = mJSONObject.getJSONObject("data");
                JSONArray blk_details = mobject.getJSONArray("blk_details");

                tot_block_prize = mobject.getString("tot_block_prize");
                String rupeePrefix = getResources().getString(R.string.rs);
                // Grouping commas are removed before parsing and added back by an English number
                // format. "12,345.5" is parsed as 12345.5 and shown after the R.string.rs prefix
                // as "12,345.5", while "1234.5678" shows as "1,234.568" because the default format
                // keeps at most three fraction digits. A value that does not parse leaves the
                // header text unchanged.
                String newTotalEarning = tot_block_prize.replaceAll(",", "");
                try {
                    double totalAmount = Double.valueOf(newTotalEarning);
                    tvTotalEarning.setText(rupeePrefix + NumberFormat.getNumberInstance(Locale.ENGLISH).format(totalAmount));
                } catch (Exception e) {

                }
                for (int i = 0; i < blk_details.length(); i++) {

                    JSONObject blockObject = blk_details.getJSONObject(i);
                    blockName = blockObject.getString("blk_name");
                    ticketTypeName = blockObject.getString("ltype_name");
                    drawCode = blockObject.getString("draw_code");
                    drawdate = blockObject.getString("draw_date");
                    drawdate = Util.convertLocalDate(drawdate);
                    blockId = blockObject.getString("blk_id");
                    totalNumbers = blockObject.getString("tot_members");
                    String draw_image_path = blockObject.getString("draw_image_path");
                    // These fields are not part of this response, so each row gets empty strings
                    // for them; tot_block_prize is reused here after the total has already been
                    // shown.
                    drawId = "";
                    scheduleId = "";
                    tot_block_prize = "";
                    blockResultPublished = "";
                    blockDrawPublished = "";
                    noOfWeek = "";

                    MyBlockResultDao myBlockResultDao = new MyBlockResultDao(blockId, drawId, blockType,
                            ticketTypeName, blockName, drawCode, drawdate, totalNumbers, tot_block_prize, scheduleId, blockResultPublished,
                            blockDrawPublished, noOfWeek, draw_image_path);
                    myBlockResultDaoList.add(myBlockResultDao);
                    // only the first row carries the "This week" label
                    blockType = "";
                }

                // If a block element lacks a key, the loop ends before this call, leaving the
                // earlier rows in the list without a setData.
                myResultAdapter.setData(myBlockResultDaoList);


            } else {

                // The error object and its title and description keys are named by WebServiceUtil
                // fields.
                JSONObject msgobject = mJSONObject.getJSONObject(apiRequest.desc);
                title = msgobject.getString(apiRequest.title);
                errorMessage = msgobject.getString(apiRequest.description);

                Util.warningAlertDialog(this, title, errorMessage, 0);
            }
        } catch (JSONException mException) {
            Log.i("JSONException", mException.getMessage());
            Util.warningAlertDialog(this, this.getResources().getString(R.string.warning), mException.toString(), 0);
        }
    }


    private class MyCurrentBlockResultAPI extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the UI thread before the background call, so callbackReturn routes the answer
            // to the right parser.
            API_TYPE = API_CURRENT_BLOCK;
            dialog = ProgressUtil.showDialog(MyBlockResult.this, getString(R.string.loading_message));

        }

        @Override
        protected Void doInBackground(String... params) {
            try {

                String userId = PreferenceConnector.readString(MyBlockResult.this.getApplicationContext(), "userId", "");
                String imeiNumber = PreferenceConnector.readString(MyBlockResult.this.getApplicationContext(), "imeiNumber", "");

                // Only the user id and the stored imeiNumber are sent, each defaulting to "" when
                // the preference is absent; the answer arrives through callbackReturn.
                serviceConnector.viewCurrentBlocks(MyBlockResult.this.getApplicationContext(), userId, imeiNumber);

            } catch (Exception e) {

            }
            return null;
        }

    }

}
