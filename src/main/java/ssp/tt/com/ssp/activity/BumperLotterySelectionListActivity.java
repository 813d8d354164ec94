/*
 * Shows the ticket list for one bumper draw, lets the user pick tickets by long press, and sends
 * the picked ticket ids back to the server. onCreate binds the views, reads the draw id from the
 * intent, attaches the adapter and then starts the list request. Each request runs as an AsyncTask
 * that first stores its kind in API_TYPE and opens the shared progress dialog. callbackReturn then
 * dismisses that dialog and uses API_TYPE to pass the response to the list parser or the save
 * parser. Long presses keep selectedLottery, the set of ids sent on save, in step with each
 * Lottery's selected flag.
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

public class BumperLotterySelectionListActivity extends BaseActivity
{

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

    /**
     * Helper instance created in getWidgetConfig; the response parsers call its warning dialog
     * statically instead.
     */
    Util util;

    WebServiceUtil apiRequest;
    ServiceConnector serviceConnector;
    ProgressDialog dialog;

    /**
     * Kind of request in flight, written in each task's onPreExecute and read by callbackReturn;
     * with two requests running, the later one decides how both responses are parsed.
     */
    private int API_TYPE = 1;
    private int API_GET_LOTTERY_SELECTION_LIST = 1;
    private int API_GET_LOTTERY_SELECTION_SAVE = 2;

    /**
     * Title and message from the latest non-list-success response, stored so the warning dialog
     * can show them.
     */
    String errorMessage = "";
    String title = "";

    /**
     * Rows shown by the adapter. The list parser appends to it and the long-press handler flips
     * flags on its items.
     */
    final ArrayList<Lottery> lotteries = new ArrayList<>();
    LotterySelectionListAdapter lotterySelectionListAdapter;

    /**
     * Ticket ids picked for saving; an id is here exactly while its Lottery reports
     * isTicketSelected, and the whole list goes to saveSelectedBumperLottery.
     */
    ArrayList<String> selectedLottery = new ArrayList<>();

    /**
     * Only drawId is assigned, from the "draw_id" intent extra; it is sent with both requests.
     */
    String drawId, selectionLeft, totalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, or the required view lookups find
        // nothing.
        setContentView(R.layout.activity_lottery_selection_list);
        ButterKnife.bind(this);
        registerBaseActivityReceiver();
        // getWidgetConfig has to run after binding, because it hides llDrawDetails and tvSave, and
        // before the request, because it creates serviceConnector.
        getWidgetConfig();
        // The adapter is attached before the request starts, so the response parser can add rows
        // and call setData on it.
        setRecyclerView();
        getLotterySelectionList();
    }

    /**
     * Starts the list request when the network is up; otherwise shows a long snackbar whose RETRY
     * action calls this method again, so it checks the network each time.
     */
    private void getLotterySelectionList()
    {
        isInternetPresent = mConnectionDetector.isNetworkAvailable();
        if (isInternetPresent)
        {
            new GetLotterySelectionListAPI().execute();
        }
        else
        {
            Snackbar snackbar = Snackbar
                    .make(coordinatorLayout, "No Network Connection !", Snackbar.LENGTH_LONG)
                    .setAction("RETRY", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            getLotterySelectionList();
                        }
                    });

            // Changing action button text color
            snackbar.setActionTextColor(Color.RED);

            // Changing message text color
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);

            snackbar.show();
        }
    }

    /**
     * Same network check and retry snackbar as getLotterySelectionList, but it starts the save
     * task.
     */
    private void saveSelectedLottery()
    {
        isInternetPresent = mConnectionDetector.isNetworkAvailable();
        if (isInternetPresent)
        {
            new SaveSelectedLotteryAPI().execute();
        }
        else
        {
            Snackbar snackbar = Snackbar
                    .make(coordinatorLayout, "No Network Connection !", Snackbar.LENGTH_LONG)
                    .setAction("RETRY", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            saveSelectedLottery();
                        }
                    });

            // Changing action button text color
            snackbar.setActionTextColor(Color.RED);

            // Changing message text color
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);

            snackbar.show();
        }
    }

    /**
     * Binds the adapter to the shared lotteries list with a vertical layout; a single tap does
     * nothing and only a long press changes the selection.
     */
    private void setRecyclerView()
    {
        lotterySelectionListAdapter = new LotterySelectionListAdapter(this, lotteries);
        rv_lotteries.setAdapter(lotterySelectionListAdapter);
        rv_lotteries.setLayoutManager(new LinearLayoutManager(BumperLotterySelectionListActivity.this));
        rv_lotteries.addOnItemTouchListener(new RecyclerTouchListener(this, rv_lotteries, new RecyclerTouchListener.ClickListener()
        {
            @Override
            public void onClick(View view, final int position) {
            }

            // Long press toggles the ticket's selection
            @Override
            public void onLongClick(View view, int position)
            {
                // Toggle example: long-pressing an unselected row adds its id and sets the flag; a
                // second long press removes the id (remove(Object) drops the first equal string)
                // and clears the flag.
                if (lotteries.get(position).isTicketSelected())
                {
                    selectedLottery.remove(lotteries.get(position).getTicketId());
                    lotteries.get(position).setTicketSelected(false);
                    lotterySelectionListAdapter.notifyDataSetChanged();
                }
                else if (!lotteries.get(position).isTicketSelected())
                {
                    selectedLottery.add(lotteries.get(position).getTicketId());
                    lotteries.get(position).setTicketSelected(true);
                    lotterySelectionListAdapter.notifyDataSetChanged();
                }

                // Save is visible only while at least one id is picked, so undoing the last pick
                // hides it again.
                if (selectedLottery.isEmpty())
                    tvSave.setVisibility(View.GONE);
                else
                    tvSave.setVisibility(View.VISIBLE);
            }
        }));
    }

    private void getWidgetConfig()
    {
        util = new Util();

        serviceConnector = new ServiceConnector();
        // Registers this activity with the connector; callbackReturn below handles the responses.
        serviceConnector.registerCallback(this);
        apiRequest = new WebServiceUtil();


        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_lottery_selection));
        setSupportActionBar(toolbar);
        // Enables the up arrow, which onOptionsItemSelected handles by finishing the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        drawId = getIntent().getStringExtra("draw_id");
        // Draw details and Save stay hidden until a successful list response or a first pick.
        llDrawDetails.setVisibility(View.GONE);
        tvSave.setVisibility(View.GONE);

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with registerBaseActivityReceiver in onCreate.
        unRegisterBaseActivityReceiver();
    }

    @OnClick({R.id.tvSave})
    void onSaveSelectedLottery()
    {
        saveSelectedLottery();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
        }
        // Items other than home are not handled here.
        return false;
    }

    @Override
    public void callbackReturn(String response)
    {
        // Closes the dialog opened by the latest task's onPreExecute before the response is
        // parsed.
        dialog.dismiss();
        if (API_TYPE == API_GET_LOTTERY_SELECTION_LIST)
        {
            getLotterySelectionListResponse(response);
        }
        else if (API_TYPE == API_GET_LOTTERY_SELECTION_SAVE)
        {
            getSaveSelectedLotteryResponse(response);
        }
    }

    /**
     * Parses the list response: on status "200" it fills the header and appends one row per entry
     * of "lottery_det"; on any other status it shows the server's desc title and description and
     * keeps the details hidden.
     */
    private void getLotterySelectionListResponse(String response)
    {
        try
        {
            JSONObject mJSONObject = new JSONObject(response);
            String status = mJSONObject.getString("status");
            if (status.equals("200"))
            {
                JSONObject data = mJSONObject.getJSONObject("data");

                // The draw image is optional: a missing key or a failure while loading it is
                // ignored and the rest still loads, and an empty path skips the load.
                try
                {
                    String drawImagePath = data.getString("draw_image_path");
                    if (!drawImagePath.equals(""))
                    {
                        onSetBackGroundImage(this, drawImagePath, drawImage);
                    }
                }
                catch (Exception e)
                {
                }

                JSONArray lotteries = data.getJSONArray("lottery_det");
                ticket_name.setText(data.getString("ltype_name"));
                String date = data.getString("draw_date");
                String drawCode = data.getString("draw_code");
                // For example, code "X1" and date "2-3" show as "X1  |  2-3", with two spaces on
                // each side of the bar.
                drawcode_date.setText(drawCode + "  |  " + date);

                for (int i = 0; i < lotteries.length(); i++)
                {
                    JSONObject mObj = lotteries.getJSONObject(i);

                    String lotteryId = mObj.getString("lt_id");
                    String lotterySeries = mObj.getString("lt_series");
                    String lotteryNumber = mObj.getString("lt_number");

                    // The row label joins series and number with a space, so series "A" and number
                    // "123" give "A 123"; new rows start unselected with an empty third field.
                    Lottery lottery = new Lottery(lotteryId, lotterySeries + " " + lotteryNumber, "", false);
                    this.lotteries.add(lottery);
                }
                lotterySelectionListAdapter.setData(this.lotteries);

                llDrawDetails.setVisibility(View.VISIBLE);
            }
            else
            {
                JSONObject desc = mJSONObject.getJSONObject(apiRequest.desc);
                title = desc.getString(apiRequest.title);
                errorMessage = desc.getString(apiRequest.description);
                Util.warningAlertDialog(this, title, errorMessage, 1);
                llDrawDetails.setVisibility(View.GONE);
            }
        }
        catch (JSONException mException)
        {
            // A parse failure, such as a failed request's error text, is logged and shown, and the
            // view stays as it was.
            Log.i("JSONException", mException.getMessage());
            Util.warningAlertDialog(this, getResources().getString(R.string.warning), mException.toString(), 0);
        }
    }

    /**
     * Parses the save response: either way it shows the desc title and description, passing 1 to
     * the dialog on status "200" and 0 otherwise.
     */
    private void getSaveSelectedLotteryResponse(String response)
    {
        try
        {
            JSONObject mJSONObject = new JSONObject(response);
            String status = mJSONObject.getString("status");
            if (status.equals("200"))
            {
                JSONObject desc = mJSONObject.getJSONObject(apiRequest.desc);
                title = desc.getString(apiRequest.title);
                errorMessage = desc.getString(apiRequest.description);
                Util.warningAlertDialog(this, title, errorMessage, 1);
            }
            else
            {
                JSONObject desc = mJSONObject.getJSONObject(apiRequest.desc);
                title = desc.getString(apiRequest.title);
                errorMessage = desc.getString(apiRequest.description);
                Util.warningAlertDialog(this, title, errorMessage, 0);
            }
        }
        catch (JSONException mException)
        {
            Log.i("JSONException", mException.getMessage());
            Util.warningAlertDialog(this, getResources().getString(R.string.warning), mException.toString(), 0);
        }
    }

    /**
     * Sends the list request for drawId with the stored userId and imeiNumber; the response
     * arrives through callbackReturn and not from this task.
     */
    private class GetLotterySelectionListAPI extends AsyncTask<String, Void, Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            API_TYPE = API_GET_LOTTERY_SELECTION_LIST;
            dialog = ProgressUtil.showDialog(BumperLotterySelectionListActivity.this, getString(R.string.loading_message));
        }

        @Override
        protected Void doInBackground(String... params)
        {
            try
            {
                // Missing preferences are read as empty strings, and exceptions thrown by the call
                // are dropped without notice.
                String userId = PreferenceConnector.readString(getApplicationContext(), "userId", "");
                String imeiNumber = PreferenceConnector.readString(getApplicationContext(), "imeiNumber", "");
                serviceConnector.getLotterySelectionList(getApplicationContext(), userId, imeiNumber, drawId);
            }
            catch (Exception mException)
            {
            }
            return null;
        }
    }

    /**
     * Sends the current selectedLottery ids for drawId; API_TYPE is set to save first, so
     * callbackReturn routes the reply to getSaveSelectedLotteryResponse.
     */
    private class SaveSelectedLotteryAPI extends AsyncTask<String, Void, Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            API_TYPE = API_GET_LOTTERY_SELECTION_SAVE;
            dialog = ProgressUtil.showDialog(BumperLotterySelectionListActivity.this, getString(R.string.loading_message));
        }

        @Override
        protected Void doInBackground(String... params)
        {
            try
            {
                String userId = PreferenceConnector.readString(getApplicationContext(), "userId", "");
                String imeiNumber = PreferenceConnector.readString(getApplicationContext(), "imeiNumber", "");
                serviceConnector.saveSelectedBumperLottery(getApplicationContext(), userId, imeiNumber, drawId, selectedLottery);
            }
            catch (Exception mException)
            {
            }
            return null;
        }
    }
}
