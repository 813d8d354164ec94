/*
 * Shows the menu reached after sign-in. Each top-level button is wired through openOnClick to
 * start its screen. Logout clears the stored userId and imeiNumber, broadcasts the finish action
 * to every screen that registered the base receiver, and opens Login. The receiver registered in
 * onCreate is unregistered in onDestroy, so the two calls must stay paired.
 */
package ssp.tt.com.ssp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import ssp.tt.com.ssp.R;
import ssp.tt.com.ssp.support.PreferenceConnector;

/**
 * The menu opened after sign-in: one button to each top-level screen, and Logout.
 */
public class Home extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Registered so that the logout broadcast also finishes this screen, even though Home
        // sends that broadcast itself from logout.
        registerBaseActivityReceiver();
        getWidgetConfig();
    }

    private void getWidgetConfig() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_home));
        setSupportActionBar(toolbar);

        openOnClick(R.id.btn_calendar, LotteryCalendarActivity.class);
        openOnClick(R.id.btn_subscriptions, SubscriptionCatalogActivity.class);
        openOnClick(R.id.btn_my_blocks, MyBlockResult.class);
        openOnClick(R.id.btn_withdraw, WithDraw.class);
        openOnClick(R.id.btn_transaction_history, TransactionHistory.class);
        openOnClick(R.id.btn_bank_account, UpdateAccount.class);
        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout();
            }
        });
    }

    /**
     * screen is final so the anonymous listener can capture it; each tap starts a new instance of
     * that class on top of Home.
     */
    private void openOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Home.this, screen));
            }
        });
    }

    /**
     * Clears the stored user, closes every registered screen (this one too) and opens Login.
     */
    private void logout() {
        PreferenceConnector.writeString(getApplicationContext(), "userId", "");
        PreferenceConnector.writeString(getApplicationContext(), "imeiNumber", "");
        // setPackage limits delivery of the finish action to this app's own receivers.
        sendBroadcast(new Intent(FINISH_ACTIVITY_ACTION).setPackage(getPackageName()));
        startActivity(new Intent(this, Login.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBaseActivityReceiver();
    }

    @Override
    public void callbackReturn(String result) {

    }
}
