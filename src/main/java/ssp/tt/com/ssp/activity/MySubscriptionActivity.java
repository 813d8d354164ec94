/*
 * Shows the signed-in user's subscription plans. onCreate wires the toolbar and a list backed by
 * SubscriptionCatalogAdapter. With a network, GetMySubscriptions shows a progress dialog and
 * fetches the plans through ServiceConnector using the stored userId and imeiNumber.
 * callbackReturn dismisses the dialog and either rebuilds the list and refreshes the adapter or
 * shows the server's or the exception's message. The logout receiver is registered in onCreate and
 * removed in onDestroy.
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
import ssp.tt.com.ssp.adapter.SubscriptionCatalogAdapter;
import ssp.tt.com.ssp.model.SubscriptionCatalog;
import ssp.tt.com.ssp.support.PreferenceConnector;
import ssp.tt.com.ssp.utils.ProgressUtil;
import ssp.tt.com.ssp.utils.Util;
import ssp.tt.com.ssp.webservice.ServiceConnector;
import ssp.tt.com.ssp.webservice.WebServiceUtil;

/**
 * The user's own subscription plans, shown like the catalog.
 */
public class MySubscriptionActivity extends BaseActivity {

    RecyclerView recyclerView;
    SubscriptionCatalogAdapter subscriptionCatalogAdapter;
    /**
     * Shared with the adapter by reference, so it is filled in place and followed by
     * notifyDataSetChanged.
     */
    ArrayList<SubscriptionCatalog> subscriptionCatalogArrayList = new ArrayList<>();

    WebServiceUtil apiRequest;
    ProgressDialog dialog;
    ServiceConnector serviceConnector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the lottery history list layout, whose list view is rv_list.
        setContentView(R.layout.activity_lottery_calendar_history_list);
        registerBaseActivityReceiver();
        getWidgetConfig();
        if (mConnectionDetector.isNetworkAvailable()) {
            new GetMySubscriptions().execute();
        } else {
            Util.warningAlertDialog(this, getString(R.string.warning), getString(R.string.network_connection_error), 1);
        }
    }

    private void getWidgetConfig() {
        serviceConnector = new ServiceConnector();
        // Registration routes the reply to getMySubscriptions to callbackReturn.
        serviceConnector.registerCallback(this);
        apiRequest = new WebServiceUtil();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_my_subscription));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.rv_list);
        subscriptionCatalogAdapter = new SubscriptionCatalogAdapter(this, subscriptionCatalogArrayList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(subscriptionCatalogAdapter);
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
        // Cleared first, so a reload replaces the plans instead of adding to them.
        subscriptionCatalogArrayList.clear();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt(apiRequest.statusCode) == apiRequest.codeSuccess) {
                // Unlike the block replies, data here is the array of plans itself.
                JSONArray array = jsonObject.getJSONArray(apiRequest.data);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject plan = array.getJSONObject(i);
                    // Each plan must carry all eight keys. The values go into SubscriptionCatalog
                    // in the order id, name, total tickets, validity, description, image, price
                    // and status.
                    subscriptionCatalogArrayList.add(new SubscriptionCatalog(plan.getString(apiRequest.sp_id), plan.getString(apiRequest.sp_name),
                            plan.getString(apiRequest.sp_tot_tickets), plan.getString(apiRequest.sp_validity), plan.getString(apiRequest.sp_description),
                            plan.getString(apiRequest.sp_image), plan.getString(apiRequest.sp_price), plan.getString(apiRequest.sp_status)));
                }
                // One refresh covers the whole reply; an empty array leaves an empty list with no
                // message.
                subscriptionCatalogAdapter.notifyDataSetChanged();
            } else {
                JSONObject descObject = jsonObject.getJSONObject(apiRequest.desc);
                // A non-success code is shown with the title and description from the desc object.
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

    private class GetMySubscriptions extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Assigned before the request so callbackReturn can dismiss it.
            dialog = ProgressUtil.showDialog(MySubscriptionActivity.this, getString(R.string.loading_message));
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                String userId = PreferenceConnector.readString(getApplicationContext(), "userId", "");
                String imeiNumber = PreferenceConnector.readString(getApplicationContext(), "imeiNumber", "");
                // Any exception is printed here and not shown to the user.
                serviceConnector.getMySubscriptions(getApplicationContext(), userId, imeiNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
