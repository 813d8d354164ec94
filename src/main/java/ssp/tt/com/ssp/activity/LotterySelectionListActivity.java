/*
 * Loads the tickets of one draw from a web service, lets the user mark some of them by long press,
 * and posts the marked ticket ids back. onCreate binds the views and reads draw_id, selection_left
 * and total_count from the launching intent. It then wires the list adapter and starts the list
 * request. Both requests go through one ServiceConnector, which answers through callbackReturn.
 * The API_TYPE field, set in each task's onPreExecute, tells that callback which parser to run.
 * lotteries backs the adapter, and selectedLottery holds the marked ticket ids that the save
 * request sends.
 */
package ssp.tt.com.ssp.activity;

import android.app.ProgressDialog;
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
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssp.tt.com.ssp.R;
import ssp.tt.com.ssp.adapter.LotterySelectionListAdapter;
import ssp.tt.com.ssp.adapter.RecyclerTouchListener;
import ssp.tt.com.ssp.model.Lottery;
import ssp.tt.com.ssp.support.PreferenceConnector;
import ssp.tt.com.ssp.utils.ProgressUtil;
import ssp.tt.com.ssp.utils.Util;
import ssp.tt.com.ssp.webservice.ServiceConnector;
import ssp.tt.com.ssp.webservice.WebServiceUtil;

/**
 * mConnectionDetector, isInternetPresent, the receiver register/unregister pair and
 * onSetBackGroundImage are inherited from BaseActivity and used here without being declared.
 */
public class LotterySelectionListActivity extends BaseActivity {

    /**
     * Replaced by each task's onPreExecute and dismissed in callbackReturn, so it always refers to
     * the dialog of the most recently started request.
     */
    ProgressDialog dialog;
    WebServiceUtil apiRequest;
    Util util;
    ServiceConnector serviceConnector;
    /**
     * Holds one value only, so a response is routed by whichever request was started last, not by
     * the request that produced it.
     */
    private int API_TYPE = API_GET_LOTTERY_SELECTION_LIST;
    private static final int API_GET_LOTTERY_SELECTION_LIST = 1;
    private static final int API_GET_LOTTERY_SELECTION_SAVE = 2;
    @BindView(R.id.rv_lotteries)
    RecyclerView rv_lotteries;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.ticket_name)
    TextView ticket_name;
    @BindView(R.id.drawcode_date)
    TextView drawcode_date;
    @BindView(R.id.drawImage)
    ImageView drawImage;
    @BindView(R.id.llDrawDetails)
    LinearLayout llDrawDetails;
    @BindView(R.id.tvSave)
    TextView tvSave;
    LotterySelectionListAdapter lotterySelectionListAdapter;
    String errorMessage = "";
    String title = "";
    /**
     * All three come from intent extras and are null when an extra is absent; selectionLeft is
     * parsed as the cap on how many tickets may be marked, and a null value blocks any new
     * marking.
     */
    String drawId,  selectionLeft, totalCount;
    /**
     * The same list object is handed to the adapter; list responses append to it and nothing here
     * clears it.
     */
    final ArrayList<Lottery> lotteries = new ArrayList<>();
    /**
     * Ticket ids in the order they were marked; this exact list is sent by the save request.
     */
    ArrayList<String> selectedLottery = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_selection_list);
        ButterKnife.bind(this);
        // Paired with unRegisterBaseActivityReceiver in onDestroy.
        registerBaseActivityReceiver();
        // Must run before the request: it creates serviceConnector, registers this activity as its
        // callback and reads drawId, which the request sends.
        getWidgetConfig();
        // The adapter must exist before the list response calls setData on it.
        setRecyclerView();
        getLotterySelectionList();
    }

    /**
     * The result is not returned from doInBackground; the connector delivers the response text to
     * callbackReturn, and any exception thrown in the background is caught and dropped.
     */
    private class GetLotterySelectionListAPI extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the UI thread before the call, so callbackReturn routes the answer to the
            // list parser.
            API_TYPE = API_GET_LOTTERY_SELECTION_LIST;
            dialog = ProgressUtil.showDialog(LotterySelectionListActivity.this, getString(R.string.loading_message));
        }
        @Override
        protected Void doInBackground(String... params) {
            try {
                // Missing preferences fall back to empty strings, which are sent as they are.
                String userId = PreferenceConnector.readString(getApplicationContext(), "userId", "");
                String imeiNumber = PreferenceConnector.readString(getApplicationContext(), "imeiNumber", "");
                serviceConnector.getLotterySelectionList(getApplicationContext(), userId, imeiNumber, drawId);
            } catch (Exception e) {
            }
            return null;
        }

    }

    /**
     * Sends drawId together with the current contents of selectedLottery; marks changed while the
     * request runs are not reflected in what was already sent.
     */
    private class SaveSelectedLotteryAPI extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            API_TYPE = API_GET_LOTTERY_SELECTION_SAVE;
            dialog = ProgressUtil.showDialog(LotterySelectionListActivity.this, getString(R.string.loading_message));
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                String userId = PreferenceConnector.readString(getApplicationContext(), "userId", "");
                String imeiNumber = PreferenceConnector.readString(getApplicationContext(), "imeiNumber", "");
                serviceConnector.saveSelectedLottery(getApplicationContext(), userId, imeiNumber, drawId, selectedLottery);
            } catch (Exception e) {
            }
            return null;
        }

    }

    /**
     * Starts the list request only when the network is available; otherwise a long Snackbar offers
     * RETRY, which calls this method again and repeats the same check.
     */
    private void getLotterySelectionList() {
        isInternetPresent=mConnectionDetector.isNetworkAvailable();
        if (isInternetPresent) {
            new GetLotterySelectionListAPI().execute();
        }else {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Network Connection !", Snackbar.LENGTH_LONG)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getLotterySelectionList();
                        }
                    });
            snackbar.setActionTextColor(Color.RED);
            View snackbarView = snackbar.getView();
            // snackbar_text is the message view inside the Material Snackbar layout; recoloring it
            // changes the message text, while setActionTextColor covers the RETRY label.
            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();
        }
    }

    /**
     * Same network check and retry pattern as getLotterySelectionList, but it starts the save
     * request.
     */
    private void saveSelectedLottery() {
        isInternetPresent=mConnectionDetector.isNetworkAvailable();
        if (isInternetPresent) {
            new SaveSelectedLotteryAPI().execute();
        }else {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Network Connection !", Snackbar.LENGTH_LONG)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            saveSelectedLottery();
                        }
                    });
            snackbar.setActionTextColor(Color.RED);
            View snackbarView = snackbar.getView();
            TextView textView = snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();
        }
    }

    private void setRecyclerView() {
        // The adapter shares the lotteries list, so flag changes made on the model objects show
        // after notifyDataSetChanged.
        lotterySelectionListAdapter = new LotterySelectionListAdapter(this, lotteries);
        rv_lotteries.setAdapter(lotterySelectionListAdapter);
        rv_lotteries.setLayoutManager(new LinearLayoutManager(this));
        rv_lotteries.addOnItemTouchListener(new RecyclerTouchListener(this, rv_lotteries, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
            }

            // Long press toggles a ticket, limited to the remaining selection count
            @Override
            public void onLongClick(View view, int position) {
                // Unmarking is always allowed, but marking needs room under the cap: with
                // selectionLeft "2" and two tickets marked, 2 < 2 fails and a third long press
                // does nothing. A non-numeric selectionLeft makes Integer.parseInt throw
                // NumberFormatException.
                if (lotteries.get(position).isTicketSelected()){
                    // Removes the first entry equal to this ticket id.
                    selectedLottery.remove(lotteries.get(position).getTicketId());
                    lotteries.get(position).setTicketSelected(false);
                    lotterySelectionListAdapter.notifyDataSetChanged();
                }else if (!lotteries.get(position).isTicketSelected() && selectionLeft!=null &&
                        selectedLottery.size()<Integer.parseInt(selectionLeft)){
                    selectedLottery.add(lotteries.get(position).getTicketId());
                    lotteries.get(position).setTicketSelected(true);
                    lotterySelectionListAdapter.notifyDataSetChanged();
                }
                // The save button is shown only while at least one ticket is marked.
                if (selectedLottery.isEmpty()){
                    tvSave.setVisibility(View.GONE);
                }else{
                    tvSave.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    private void getWidgetConfig() {
        util = new Util();
        serviceConnector = new ServiceConnector();
        serviceConnector.registerCallback(this);
        apiRequest = new WebServiceUtil();
        Toolbar toolbar = findViewById(R.id.toolbar);
        String mTitle = getString(R.string.title_lottery_selection);
        toolbar.setTitle(mTitle);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawId = getIntent().getStringExtra("draw_id");
        selectionLeft = getIntent().getStringExtra("selection_left");
        totalCount = getIntent().getStringExtra("total_count");
        // The draw details stay hidden until a successful list response, and the save button stays
        // hidden until the first mark.
        llDrawDetails.setVisibility(View.GONE);
        tvSave.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBaseActivityReceiver();
    }

    /**
     * Reached through the binding's debouncing click listener on tvSave.
     */
    @OnClick(R.id.tvSave)
    void onSaveSelectedLottery(){
        saveSelectedLottery();
    }

    /**
     * The toolbar's up arrow closes this screen; other items return false so default handling
     * runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }
    }
    /**
     * Closes the progress dialog before parsing, then picks the parser from API_TYPE; any other
     * value leaves the response unparsed.
     */
    @Override
    public void callbackReturn(String response) {
        dialog.dismiss();
        if(API_TYPE == API_GET_LOTTERY_SELECTION_LIST){
            getLotterySelectionListResponse(response);
        } else if(API_TYPE == API_GET_LOTTERY_SELECTION_SAVE){
            getSaveSelectedLotteryResponse(response);
        }
    }

    /**
     * Success is the string "200" in status. The data object gives the header text: for example,
     * draw_code "A1" and draw_date "D" become "A1  |  D". Each lottery_det entry becomes an
     * unmarked row labeled as series, a space and number, such as "AB" and "123" giving "AB 123".
     */
    private void getLotterySelectionListResponse(String responseBody) {
        try {
            JSONObject mJSONObject = new JSONObject(responseBody);
            String status = mJSONObject.getString("status");
            if (status.equals("200")){
                JSONObject dataObject = mJSONObject.getJSONObject("data");
                // Wrapped on its own so that a missing or empty image path skips only the picture
                // and still lets the ticket list load.
                try{
                    String drawImagePath = dataObject.getString("draw_image_path");
                    if (!drawImagePath.equals("")){
                        onSetBackGroundImage(this,drawImagePath,drawImage);
                    }
                } catch (Exception e){}
                JSONArray lotteryDetList = dataObject.getJSONArray("lottery_det");
                ticket_name.setText(dataObject.getString("ltype_name"));
                String drawDate = dataObject.getString("draw_date");
                String drawCode = dataObject.getString("draw_code");
                drawcode_date.setText(drawCode + "  |  " + drawDate);
                for (int i = 0; i < lotteryDetList.length(); i++) {
                    JSONObject ltObject = lotteryDetList.getJSONObject(i);
                    String ltId = ltObject.getString("lt_id");
                    String ltSeries = ltObject.getString("lt_series");
                    String ltNumber = ltObject.getString("lt_number");
                    Lottery lottery = new Lottery(ltId,ltSeries + " " + ltNumber, "", false);
                    lotteries.add(lottery);
                }
                lotterySelectionListAdapter.setData(lotteries);
                llDrawDetails.setVisibility(View.VISIBLE);
            }else{
                // On a non-200 status, the error title and description are kept in title and
                // errorMessage, and the details block is hidden; this branch opens no dialog.
                JSONObject descriptionObject = mJSONObject.getJSONObject(apiRequest.desc);
                title = descriptionObject.getString(apiRequest.title);
                errorMessage = descriptionObject.getString(apiRequest.description);
                llDrawDetails.setVisibility(View.GONE);
            }
        } catch (JSONException mException) {
            // JSON errors, such as a failed request's error text, are logged and shown, and the
            // screen keeps its previous state.
            Log.i("JSONException", mException.getMessage());
            Util.warningAlertDialog(LotterySelectionListActivity.this, getResources().getString(R.string.warning), mException.toString(), 0);
        }
    }

    /**
     * Both status branches read the same desc object and differ only in the last argument passed
     * to warningAlertDialog: 1 for status "200" and 0 otherwise.
     */
    private void getSaveSelectedLotteryResponse(String responseBody) {
        try {
            JSONObject mJSONObject = new JSONObject(responseBody);
            String status = mJSONObject.getString("status");
            if (status.equals("200")){
                JSONObject descriptionObject = mJSONObject.getJSONObject(apiRequest.desc);
                title = descriptionObject.getString(apiRequest.title);
                errorMessage = descriptionObject.getString(apiRequest.description);
                Util.warningAlertDialog(LotterySelectionListActivity.this,title, errorMessage, 1);
            }else{
                JSONObject descriptionObject = mJSONObject.getJSONObject(apiRequest.desc);
                title = descriptionObject.getString(apiRequest.title);
                errorMessage = descriptionObject.getString(apiRequest.description);
                Util.warningAlertDialog(LotterySelectionListActivity.this,title, errorMessage, 0);
            }
        } catch (JSONException mException) {
            // Malformed JSON or a missing key ends up here, and the exception text is shown under
            // the warning title.
            Log.i("JSONException", mException.getMessage());
            Util.warningAlertDialog(LotterySelectionListActivity.this, getResources().getString(R.string.warning), mException.toString(), 0);
        }
    }

}
