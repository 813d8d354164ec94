package ssp.tt.com.ssp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import ssp.tt.com.ssp.utils.ConnectionDetector;

/**
 * Base of every screen: the network check, the receiver that closes the screen on logout, image
 * loading and the callback through which ServiceConnector hands back each response.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Sent on logout; every screen that registered the receiver finishes on it.
     */
    public static final String FINISH_ACTIVITY_ACTION = "ssp.tt.com.ssp.FINISH_ACTIVITY";

    public boolean isInternetPresent = false;
    public ConnectionDetector mConnectionDetector;

    private final BroadcastReceiver baseActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConnectionDetector = new ConnectionDetector(this);
    }

    /**
     * Receives the response text of the last ServiceConnector call, on the main thread.
     */
    public abstract void callbackReturn(String result);

    protected void registerBaseActivityReceiver() {
        IntentFilter filter = new IntentFilter(FINISH_ACTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(baseActivityReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(baseActivityReceiver, filter);
        }
    }

    protected void unRegisterBaseActivityReceiver() {
        unregisterReceiver(baseActivityReceiver);
    }

    public void onSetBackGroundImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }

    public void onSetBackGroundRotateImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).transform(new MyBlockLotteries.RotateTransformation(context, 90f)).into(imageView);
    }

    public void hideKeyboard(Context context, View view) {
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
