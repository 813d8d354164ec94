/*
 * Shows the draw dates the user can pick lottery tickets for, and sends a tap on a date to the
 * next selection screen. On every resume, serviceRequest checks the network and then either starts
 * GetLotteryCalendar or shows a snackbar. The task shows a progress dialog and asks
 * ServiceConnector for the calendar, passing the stored user id and IMEI. The reply comes back
 * through callbackReturn, which parses the JSON into LotteryCalendar rows in one list that is also
 * handed to the adapter. The History link opens LotteryCalendarHistoryList.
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
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ssp.tt.com.ssp.R;
import ssp.tt.com.ssp.adapter.LotteryCalendarAdapter;
import ssp.tt.com.ssp.adapter.RecyclerTouchListener;
import ssp.tt.com.ssp.model.LotteryCalendar;
import ssp.tt.com.ssp.support.PreferenceConnector;
import ssp.tt.com.ssp.utils.ProgressUtil;
import ssp.tt.com.ssp.utils.Util;
import ssp.tt.com.ssp.webservice.ServiceConnector;
import ssp.tt.com.ssp.webservice.WebServiceUtil;

/**
 * Extends BaseActivity, which supplies the isInternetPresent and mConnectionDetector fields and
 * the receiver registration used below.
 */
public class LotteryCalendarActivity extends BaseActivity {

    @BindView(R.id.gv_ticket_type)
    RecyclerView recyclerView;

    /**
     * Root layout, used here only as the anchor view for the offline snackbar.
     */
    RelativeLayout linearLayout;

    /**
     * Replaced on every request by GetLotteryCalendar.onPreExecute and dismissed at the start of
     * getLotteryCalendarResponse.
     */
    ProgressDialog dialog;

    LotteryCalendarAdapter lotteryCalendarAdapter;

    Util util;

    ServiceConnector serviceConnector;
    WebServiceUtil apiRequest;

    /**
     * Row data: handed to the adapter in setListView, rebuilt by getLotteryCalendarResponse, and
     * read by position in the tap handler.
     */
    ArrayList<LotteryCalendar> lotteryCalendarArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind has to run before setListView, because it fills in recyclerView, which
        // setListView uses; getWidgetConfig registers the callback before onResume makes any
        // request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_calendar);
        registerBaseActivityReceiver();
        ButterKnife.bind(this);
        getWidgetConfig();
        setListView();
    }

    @Override
    protected void onResume() {
        // The request is made on every resume, not only in onCreate, so the calendar and its
        // counts are fetched again when the user returns from the selection screens, the history
        // list or the wireless settings.
        serviceRequest();
        super.onResume();
    }

    private void setListView() {

        lotteryCalendarAdapter = new LotteryCalendarAdapter(this, lotteryCalendarArrayList);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(LotteryCalendarActivity.this);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(lotteryCalendarAdapter);
        recyclerView.setHasFixedSize(true);

        // Taps are caught by RecyclerTouchListener, and position is an index into
        // lotteryCalendarArrayList.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(LotteryCalendarActivity.this, recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                LotteryCalendar lotteryCalendar = lotteryCalendarArrayList.get(position);
                // Only rows whose date_status is exactly "enabled" respond; any other status, or
                // null, makes the tap do nothing.
                if (lotteryCalendar.getDateStatus() != null && lotteryCalendar.getDateStatus().equals("enabled")) {
                    // A draw id that is null or the literal text "null" means there is no draw for
                    // this date, so the warning below is shown instead of opening another screen.
                    if (lotteryCalendar.getDrawId() != null && !"null".equals(lotteryCalendar.getDrawId())) {
                        // If selection_left was absent from the reply it is null here, and the tap
                        // does nothing.
                        if (lotteryCalendar.getDrawId() != null && lotteryCalendar.getSelectionLeft() != null) {
                            // Example: selection_left "3" with selected_count "0" opens
                            // LotterySelectionListActivity; selection_left "0", or a
                            // selected_count such as "2", takes the else branch and opens
                            // SelectedLotteryActivity.
                            if (Integer.parseInt(lotteryCalendar.getSelectionLeft()) > 0 && Integer.parseInt(lotteryCalendar.getSelectedCount()) == 0) {
                                Intent intent = new Intent(LotteryCalendarActivity.this, LotterySelectionListActivity.class);
                                intent.putExtra("draw_id", lotteryCalendar.getDrawId());
                                intent.putExtra("selection_left", lotteryCalendar.getSelectionLeft());
                                intent.putExtra("total_count", lotteryCalendar.getTotalCount());
                                // draw_date carries the row's date id, not its display text; both
                                // destinations receive the same five extras.
                                intent.putExtra("draw_date", lotteryCalendar.getDateId());
                                intent.putExtra("ltype_id", lotteryCalendar.getLtypeId());
                                startActivity(intent);
                            } else {
                                if (lotteryCalendar.getDrawId() != null && lotteryCalendar.getSelectionLeft() != null) {
                                    Intent intent = new Intent(LotteryCalendarActivity.this, SelectedLotteryActivity.class);
                                    intent.putExtra("draw_id", lotteryCalendar.getDrawId());
                                    intent.putExtra("selection_left", lotteryCalendar.getSelectionLeft());
                                    intent.putExtra("total_count", lotteryCalendar.getTotalCount());
                                    intent.putExtra("draw_date", lotteryCalendar.getDateId());
                                    intent.putExtra("ltype_id", lotteryCalendar.getLtypeId());
                                    startActivity(intent);
                                }
                            }
                        }
                    } else {
                        Util.warningAlertDialog(LotteryCalendarActivity.this, "Warning", "No tickets for this date. Kindly wait or contact the administrator.", 1);
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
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
        toolbar.setTitle(getString(R.string.title_activity_lottery_calendar));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @OnClick(R.id.tv_history)
    void onHistoryClicked() {
        startActivity(new Intent(LotteryCalendarActivity.this, LotteryCalendarHistoryList.class));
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
        // The network is checked on each call, so a lost connection is noticed on every resume.
        isInternetPresent = mConnectionDetector.isNetworkAvailable();

        if (isInternetPresent) {
            new GetLotteryCalendar().execute();
        } else {
            // Offline path: no request is sent and no dialog is shown. The Retry action opens the
            // system wireless settings, and coming back from them triggers onResume and a new
            // attempt.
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

            // snackbar_text is the snackbar's message view; its text is coloured red on the
            // primary-coloured background.
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.RED);

            snackbar.show();
        }
    }

    @Override
    public void callbackReturn(String returnData) {
        // Every reply this activity receives from ServiceConnector is handled as a calendar
        // response.
        getLotteryCalendarResponse(returnData);
    }

    /**
     * Relies on onPreExecute having set dialog before any response arrives. The dialog is
     * dismissed first so it closes on every path, and the list is emptied (and the adapter told)
     * before parsing, so no row of the old list stays on screen to be tapped.
     */
    private void getLotteryCalendarResponse(String returnData) {
        dialog.dismiss();
        lotteryCalendarArrayList.clear();
        lotteryCalendarAdapter.notifyDataSetChanged();

        String ltypeId, ltypeName, drawId, dateId, dateDisplay, totalCount, selectionLeft, selectedCount, dateStatus;

        try {
            JSONObject result = new JSONObject(returnData);
            // statusCode, data, desc and the row keys are key names held by WebServiceUtil; if the
            // status key is missing, getInt throws and control passes to the catch below.
            int statusCode = result.getInt(apiRequest.statusCode);

            // Success path: data holds a JSON array as a string, which is parsed again here; each
            // element becomes one LotteryCalendar row, in server order.
            if (statusCode == apiRequest.codeSuccess) {
                String data = result.getString(apiRequest.data);
                JSONArray array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);

                    // These seven keys are required: getString throws JSONException if any is
                    // absent, and the exception text then appears in the warning dialog. Numbers
                    // come back as strings and are only parsed in the tap handler.
                    ltypeId = object.getString(apiRequest.ltTypeId);
                    ltypeName = object.getString(apiRequest.lTypeName);
                    drawId = object.getString(apiRequest.draw_id);
                    dateId = object.getString(apiRequest.date_id);
                    dateDisplay = object.getString(apiRequest.date_display);
                    selectedCount = object.getString(apiRequest.selected_count);
                    dateStatus = object.getString(apiRequest.date_status);

                    // Reset on every pass, so an optional value from the previous element never
                    // carries over; an absent or unreadable value stays null.
                    totalCount = null;
                    selectionLeft = null;

                    if (object.has(apiRequest.total_count)) {
                        try {
                            totalCount = object.getString(apiRequest.total_count);
                        } catch (Exception e) {

                        }
                    }

                    if (object.has(apiRequest.selection_left)) {
                        try {
                            selectionLeft = object.getString(apiRequest.selection_left);
                        } catch (Exception e) {

                        }
                    }

                    lotteryCalendarArrayList.add(new LotteryCalendar(ltypeId, ltypeName, drawId, dateId, dateDisplay, totalCount, selectionLeft, selectedCount, dateStatus));
                }
                lotteryCalendarAdapter.notifyDataSetChanged();
            } else {
                // Failure path: the title and body of the alert come from the server's desc
                // object.
                JSONObject descObject = result.getJSONObject(apiRequest.desc);
                String title = descObject.getString(apiRequest.title);
                String description = descObject.getString(apiRequest.description);
                Util.warningAlertDialog(LotteryCalendarActivity.this, title, description, 1);
            }

        } catch (Exception e) {
            // Also covers a reply that is not JSON at all; the alert shows the exception's own
            // text.
            Util.warningAlertDialog(LotteryCalendarActivity.this, getResources().getString(R.string.warning), e.toString(), 1);
        }
    }

    /**
     * Sends the request off the main thread and returns nothing, because the result arrives
     * through callbackReturn.
     */
    private class GetLotteryCalendar extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ProgressUtil.showDialog(LotteryCalendarActivity.this, getString(R.string.loading_message));
        }

        @Override
        protected Void doInBackground(String... voids) {
            try {
                // An empty string is used when no user id or IMEI has been stored, and the request
                // is still sent.
                String userId = PreferenceConnector.readString(getApplicationContext(), "userId", "");
                String imeiNumber = PreferenceConnector.readString(getApplicationContext(), "imeiNumber", "");

                serviceConnector.getLotteryCalendar(getApplicationContext(), userId, imeiNumber);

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
