/*
 * Loads one block's lottery tickets from the web service and shows the block's details above a
 * list of them. onCreate binds the views, sets up the service connector with this activity as its
 * callback, reads the "blockId" extra and builds the list adapter before it starts the request,
 * because the request needs blockId and the parser needs the adapter. GetBlockLotteriesAPI sets
 * API_TYPE and shows the progress dialog before its background call. The answer comes back through
 * callbackReturn, which dismisses that dialog and hands the JSON to getBlockLotteriesResponse. The
 * earning-detail link passes the same blockId on to MyBlockBreakDown.
 */
package ssp.tt.com.ssp.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.android.material.snackbar.Snackbar;

import java.security.MessageDigest;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssp.tt.com.ssp.R;
import ssp.tt.com.ssp.adapter.MyBlockLotteriesAdapter;
import ssp.tt.com.ssp.model.BlockLottery;
import ssp.tt.com.ssp.support.PreferenceConnector;
import ssp.tt.com.ssp.utils.ProgressUtil;
import ssp.tt.com.ssp.utils.Util;
import ssp.tt.com.ssp.webservice.ServiceConnector;
import ssp.tt.com.ssp.webservice.WebServiceUtil;

public class MyBlockLotteries extends BaseActivity {

    @BindView(R.id.rv_lotteries)
    RecyclerView rv_lotteries;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.ticket_name)
    TextView ticket_name;
    @BindView(R.id.block_name)
    TextView block_name;
    @BindView(R.id.drawcode_date)
    TextView drawcode_date;
    @BindView(R.id.tv_members)
    TextView tv_members;
    @BindView(R.id.drawImage)
    ImageView drawImage;
    @BindView(R.id.tv_earning_detail)
    TextView tv_earning_detail;

    /**
     * Registered in getWidgetConfig with this activity as its callback, and used from the
     * background thread of GetBlockLotteriesAPI.
     */
    ServiceConnector serviceConnector;
    WebServiceUtil apiRequest;
    Util util;
    /**
     * Created in GetBlockLotteriesAPI.onPreExecute and dismissed in callbackReturn, so a response
     * is expected only after a request has been started.
     */
    ProgressDialog dialog;
    MyBlockLotteriesAdapter myBlockLotteriesAdapter;

    /**
     * Both values are 1, so callbackReturn dispatches to the lotteries parser even before
     * onPreExecute sets API_TYPE again.
     */
    private int API_TYPE = 1;
    private int API_GET_BLOCK_LOTTERIES = 1;

    View headerView;

    String errorMessage = "";
    String title = "";
    String blockId;

    /**
     * Shared with the adapter built in setRecyclerView; parsing appends to this same list and then
     * passes it to setData.
     */
    final ArrayList<BlockLottery> blockLotteries = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_lotteries);
        ButterKnife.bind(this);
        registerBaseActivityReceiver();
        getWidgetConfig();
        setRecyclerView();
        getBlockLotteries();
    }

    /**
     * Checks connectivity on each call. With no network it shows a long snackbar whose RETRY
     * action calls this method again, so the check repeats, and a device that is still offline
     * gets a fresh snackbar.
     */
    private void getBlockLotteries() {
        isInternetPresent = mConnectionDetector.isNetworkAvailable();
        if (isInternetPresent) {
            new GetBlockLotteriesAPI().execute();
        } else {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Network Connection !", Snackbar.LENGTH_LONG)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getBlockLotteries();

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
        myBlockLotteriesAdapter = new MyBlockLotteriesAdapter(this, blockLotteries);
        rv_lotteries.setAdapter(myBlockLotteriesAdapter);
        rv_lotteries.setLayoutManager(new LinearLayoutManager(this));
    }

    private void getWidgetConfig() {
        util = new Util();
        serviceConnector = new ServiceConnector();
        serviceConnector.registerCallback(this);
        apiRequest = new WebServiceUtil();

        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getString(R.string.title_my_block_lotteries));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Null when the extra is absent; it is passed unchanged both to the request and to
        // MyBlockBreakDown.
        blockId = getIntent().getStringExtra("blockId");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBaseActivityReceiver();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled, and it closes this screen; other items return
        // false without calling super.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }


    /**
     * Bound by the generated MyBlockLotteries_ViewBinding, which routes clicks through a
     * debouncing listener.
     */
    @OnClick(R.id.tv_earning_detail)
    void onEarningDetailClicked() {
        Intent intent = new Intent(MyBlockLotteries.this, MyBlockBreakDown.class);
        intent.putExtra("blockId", blockId);
        startActivity(intent);
    }


    @Override
    public void callbackReturn(String callBackResponce) {
        // Dismissed before dispatch, so the dialog closes whatever API_TYPE holds.
        dialog.dismiss();
        if (API_TYPE == API_GET_BLOCK_LOTTERIES) {
            getBlockLotteriesResponse(callBackResponce);
        }
    }

    /**
     * Expects status "200", a "data" object whose key "0" holds the block details, and a
     * "lotteries" array there. A missing required key throws JSONException, which is logged, shown
     * and ends parsing, so views already set keep their new text and the list stays unchanged.
     */
    private void getBlockLotteriesResponse(String result) {

        try {


            String blockLotteriesId;
            String lotterySeries;
            String lotteryNumber;
            String lotteryBreakPosition;

            JSONObject mJSONObject = new JSONObject(result);
            String responseCodeStatus = mJSONObject.getString("status");


            if (responseCodeStatus.equals("200")) {

                JSONObject mobject = mJSONObject.getJSONObject("data");
                JSONObject blockDetails = mobject.getJSONObject("0");
                // The image is optional: a missing key or any failure while loading is swallowed,
                // and an empty path skips loading, so the text fields below are still filled.
                try {
                    String drawImagePath = blockDetails.getString("draw_image_path");
                    if (!drawImagePath.equals("")) {
                        onSetBackGroundRotateImage(this, drawImagePath, drawImage);
                    }
                } catch (Exception e) {

                }
                JSONArray blockLotteryArray = mobject.getJSONArray("lotteries");


                String ltype_name = blockDetails.getString("ltype_name");
                ticket_name.setText(ltype_name);
                String tot_members = blockDetails.getString("tot_members");
                tv_members.setText(tot_members);
                String blk_name = blockDetails.getString("blk_name");
                block_name.setText(blk_name);
                String draw_date = blockDetails.getString("draw_date");
                String draw_code = blockDetails.getString("draw_code");
                // The code comes first, then the date, joined by two spaces, a bar and two spaces;
                // for code "A7" and date "X" the view shows "A7  |  X".
                draw_date = draw_code + "  |  " + draw_date;

                drawcode_date.setText(draw_date);

                // Each element needs all four keys; one missing key throws and ends the loop
                // before setData, leaving the rows added so far in blockLotteries.
                for (int i = 0; i < blockLotteryArray.length(); i++) {


                    JSONObject blockLotteryObject = blockLotteryArray.getJSONObject(i);


                    blockLotteriesId = blockLotteryObject.getString("bl_lt_id");
                    lotterySeries = blockLotteryObject.getString("lt_series");
                    lotteryNumber = blockLotteryObject.getString("lt_number");
                    lotteryBreakPosition = blockLotteryObject.getString("drb_pbreak_position");


                    BlockLottery blockLottery = new BlockLottery(blockLotteriesId, lotterySeries, lotteryNumber, lotteryBreakPosition);
                    blockLotteries.add(blockLottery);
                }

                myBlockLotteriesAdapter.setData(blockLotteries);


            } else {

                // The key names for the error object and its fields come from WebServiceUtil; the
                // parsed title and message are stored in the title and errorMessage fields.
                JSONObject msgobject = mJSONObject.getJSONObject(apiRequest.desc);
                title = msgobject.getString(apiRequest.title);
                errorMessage = msgobject.getString(apiRequest.description);

            } /*Close of if(responseCodeStatus==200)*/

        } catch (JSONException mException) {
            Log.i("JSONException", mException.getMessage());
            Util.warningAlertDialog(this, getResources().getString(R.string.warning), mException.toString(), 0);
        }
    }


    /**
     * Glide transformation that rotates the loaded bitmap by a fixed angle in degrees.
     */
    public static class RotateTransformation extends BitmapTransformation {

        private float rotateRotationAngle = 0f;

        public RotateTransformation(Context context, float rotateRotationAngle) {

            this.rotateRotationAngle = rotateRotationAngle;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

            Matrix matrix = new Matrix();

            matrix.postRotate(rotateRotationAngle);
            // outWidth and outHeight are not used. The result takes the rotated bounds of the
            // source, so a 200x100 bitmap turned by 90 degrees comes out 100x200, with filtering
            // on for smoother edges at other angles.
            return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // The angle is part of the cache key, so each angle is cached separately; an angle of
            // 90 adds the bytes of "rotate90.0".
            messageDigest.update(("rotate" + rotateRotationAngle).getBytes());
        }
    }


    private class GetBlockLotteriesAPI extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the UI thread before the background work, so callbackReturn knows which
            // parser to use.
            API_TYPE = API_GET_BLOCK_LOTTERIES;

            dialog = ProgressUtil.showDialog(MyBlockLotteries.this, getString(R.string.loading_message));

        }

        @Override
        protected Void doInBackground(String... params) {
            try {

                // Both values default to "" when the preference is absent. A failed request still
                // answers through callbackReturn, with the error text.
                String userId = PreferenceConnector.readString(MyBlockLotteries.this.getApplicationContext(), "userId", "");
                String imeiNumber = PreferenceConnector.readString(MyBlockLotteries.this.getApplicationContext(), "imeiNumber", "");

                // Runs off the UI thread; its result reaches this activity later through
                // callbackReturn, not through this task's return value.
                serviceConnector.getBlockLotteries(MyBlockLotteries.this.getApplicationContext(), userId, imeiNumber, blockId);

            } catch (Exception e) {

            }
            return null;
        }

    }

}
