/*
 * Lists the available subscription plans. onCreate binds views, sets up the toolbar and the
 * ServiceConnector callback, builds the list and starts one catalog request.
 * GetSubscriptionCatalog shows a progress dialog and calls the server in the background, and the
 * reply arrives in callbackReturn. getSubscriptionCatalogResponse dismisses the dialog, then
 * either rebuilds subscriptionCatalogArrayList and notifies the adapter, or shows the server's
 * message or the parse error in a warning dialog. A separate link opens MySubscriptionActivity.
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
import ssp.tt.com.ssp.adapter.SubscriptionCatalogAdapter;
import ssp.tt.com.ssp.model.SubscriptionCatalog;
import ssp.tt.com.ssp.support.PreferenceConnector;
import ssp.tt.com.ssp.utils.ProgressUtil;
import ssp.tt.com.ssp.utils.Util;
import ssp.tt.com.ssp.webservice.ServiceConnector;
import ssp.tt.com.ssp.webservice.WebServiceUtil;

public class SubscriptionCatalogActivity extends BaseActivity {

    @BindView(R.id.gv_ticket_type)
    RecyclerView recyclerView;
    /**
     * Despite its name this is a RelativeLayout, found by id in getWidgetConfig and used only as
     * the anchor for the offline snackbar.
     */
    RelativeLayout linearLayout;


    SubscriptionCatalogAdapter subscriptionCatalogAdapter;
    ArrayList<SubscriptionCatalog> subscriptionCatalogArrayList = new ArrayList<>();

    WebServiceUtil apiRequest;
    /**
     * Set in onPreExecute and dismissed at the start of the response handler, which therefore
     * relies on a request having been started.
     */
    ProgressDialog dialog;
    Util util;
    ServiceConnector serviceConnector;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_catalog);
        registerBaseActivityReceiver();

        ButterKnife.bind(this);

        // Order matters: getWidgetConfig registers the callback and finds the snackbar anchor, and
        // setListView creates the adapter before serviceRequest can produce a response that
        // notifies it.
        getWidgetConfig();
        setListView();
        serviceRequest();
    }

    /**
     * A vertical list. The adapter holds subscriptionCatalogArrayList itself, so refills of that
     * list are what it shows.
     */
    private void setListView() {
        subscriptionCatalogAdapter= new SubscriptionCatalogAdapter(this, subscriptionCatalogArrayList );
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(subscriptionCatalogAdapter);
        recyclerView.setHasFixedSize(true);
    }

    private void getWidgetConfig() {
        linearLayout = findViewById(R.id.linearLayout);

        util = new Util();
        serviceConnector = new ServiceConnector();
        serviceConnector.registerCallback(this);

        apiRequest = new WebServiceUtil();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_activity_subscription_catalog));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @OnClick(R.id.tvMySubscription)
    void onMySubscriptionClicked() {
        startActivity(new Intent(this, MySubscriptionActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void serviceRequest()
    {


            // Called only from onCreate. The Retry action opens the system wireless settings
            // rather than resending, so it does not itself fetch the catalog again.
            isInternetPresent = mConnectionDetector.isNetworkAvailable();
            if (isInternetPresent) {
                new GetSubscriptionCatalog().execute();
            } else {
                Snackbar snackbar = Snackbar.make(linearLayout, getString(R.string.network_connection_error), Snackbar.LENGTH_LONG).setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final Intent intentSettings = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        startActivity(intentSettings);
                    }
                });


                snackbar.setActionTextColor(Color.WHITE);
                View sbView = snackbar.getView();
                sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                textView.setTextColor(Color.RED);


                snackbar.show();
            }

    }

    @Override
    public void callbackReturn(String call) {
        // Every callback is treated as a catalog response, since this is the only request the
        // screen sends.
        getSubscriptionCatalogResponse(call);
    }


    private void getSubscriptionCatalogResponse(String response) {
        dialog.dismiss();
        // Cleared before parsing, so the list holds only plans from this response; after a failed
        // status it stays empty.
        subscriptionCatalogArrayList.clear();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The status is read as an int under the key apiRequest.statusCode and compared with
            // apiRequest.codeSuccess.
            int statusCode = jsonObject.getInt(apiRequest.statusCode);
             if (statusCode == apiRequest.codeSuccess) {
                 // Reading data as a string and then parsing it works both when data is a nested
                 // JSON array and when it is a string holding one, because getString returns an
                 // array's JSON text.
                 String strData = jsonObject.getString(apiRequest.data);
                 JSONArray array = new JSONArray(strData);
                 for (int i = 0; i < array.length(); i++) {
                 // jsonObject is reused for each element; the outer response object is not needed
                 // once data has been read.
                 jsonObject = array.getJSONObject(i);
                         String sp_id = jsonObject.getString(apiRequest.sp_id);
                         String sp_name = jsonObject.getString(apiRequest.sp_name);
                         String sp_tot_tickets = jsonObject.getString(apiRequest.sp_tot_tickets);
                         String sp_validity = jsonObject.getString(apiRequest.sp_validity);
                         String sp_description = jsonObject.getString(apiRequest.sp_description);
                         String sp_image = jsonObject.getString(apiRequest.sp_image);
                         String sp_price = jsonObject.getString(apiRequest.sp_price);
                         String sp_status = jsonObject.getString(apiRequest.sp_status);
                     // All eight keys are required, and any one missing throws into the catch
                     // below.
                     subscriptionCatalogArrayList.add(new SubscriptionCatalog(sp_id, sp_name, sp_tot_tickets, sp_validity, sp_description, sp_image, sp_price, sp_status));
                 }
                 // The adapter is notified once, after the whole list has been rebuilt.
                 subscriptionCatalogAdapter.notifyDataSetChanged();
             } else {
                // On a failed status the server's own title and description, found under the desc
                // key, are shown as they are.
                JSONObject jsonObject_desc = jsonObject.getJSONObject(apiRequest.desc);
                String title = jsonObject_desc.getString(apiRequest.title);
                String description = jsonObject_desc.getString(apiRequest.description);
                Util.warningAlertDialog(SubscriptionCatalogActivity.this, title, description, 1);

            }
        } catch (Exception e) {
            // Covers malformed JSON, missing keys and values of the wrong type, and shows the
            // exception text.
            Util.warningAlertDialog(SubscriptionCatalogActivity.this, getResources().getString(R.string.warning), e.toString(), 1);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBaseActivityReceiver();
    }




    private class GetSubscriptionCatalog extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background call, so dialog is set before any
            // response can be handled.
            dialog = ProgressUtil.showDialog(SubscriptionCatalogActivity.this, getString(R.string.loading_message));
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // Both values fall back to "" when never stored. Unlike the draw request, no other
                // identifier is sent.
                String userId = PreferenceConnector.readString(getApplicationContext(), "userId", "");
                String imeiNumber = PreferenceConnector.readString(getApplicationContext(), "imeiNumber", "");
                serviceConnector.getSubscriptionCatalog(getApplicationContext(), userId, imeiNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }


}
