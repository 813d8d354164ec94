/*
 * Shows the splash layout for SPLASH_TIME_OUT milliseconds (1500), then opens Login with
 * pageRequestFlag set to WebServiceUtil's LOGIN value and closes itself.
 */
package ssp.tt.com.ssp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import ssp.tt.com.ssp.R;
import ssp.tt.com.ssp.webservice.WebServiceUtil;

public class Splash extends BaseActivity {

    private static int SPLASH_TIME_OUT = 1500;

    WebServiceUtil loginRequest = new WebServiceUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(Splash.this, Login.class);
                i.putExtra("pageRequestFlag", loginRequest.LOGIN);
                startActivity(i);
                // Finishing removes the splash from the back stack, so Back from Login does not
                // return here.
                finish();
            }
        }, SPLASH_TIME_OUT);

    }

    /**
     * This screen sends no request, so there is nothing to handle.
     */
    @Override
    public void callbackReturn(String call) {

    }
}
