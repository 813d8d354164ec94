/*
 * Shows the details of one withdrawal request. onCreate sets the layout, configures the toolbar,
 * registers the base activity receiver and binds the views. It then parses a JSON string passed in
 * the intent extras and fills the date, status and amount texts. onDestroy unregisters the
 * receiver that onCreate registered.
 */
package ssp.tt.com.ssp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.json.JSONObject;

import ssp.tt.com.ssp.R;

public class WithdrawDetails extends BaseActivity{

    @BindView(R.id.tv_trans_date) TextView tv_trans_date;
    @BindView(R.id.tv_trans_type) TextView tv_trans_type;
    @BindView(R.id.tv_trans_amount) TextView tv_trans_amount;
    String withdrawDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_details);
        getWidgetConfig();
        registerBaseActivityReceiver();
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        withdrawDetails = bundle.getString("withdrawDetails");
        try{
            // A malformed string or a missing wr_date, wr_status or wr_amt key throws and is shown
            // as a toast; texts set before the failing key keep their values and later ones stay
            // unset.
            JSONObject transactionObject = new JSONObject(withdrawDetails);
            Log.i("Info", transactionObject.toString());
            tv_trans_date.setText(transactionObject.getString("wr_date"));
            tv_trans_type.setText(transactionObject.getString("wr_status"));
            tv_trans_amount.setText(transactionObject.getString("wr_amt"));
        }catch (Exception e){
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    private void getWidgetConfig() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_withdrawal_details));
        setSupportActionBar(toolbar);
        // Shows the up arrow, whose press reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow simply finishes this activity, returning to whatever screen
        // started it.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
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
