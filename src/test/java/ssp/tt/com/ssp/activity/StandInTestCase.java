package ssp.tt.com.ssp.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sspserver.SspServer;
import ssp.tt.com.ssp.support.PreferenceConnector;

/**
 * Starts the server stand-in on a free port for each test, points the app at it, and helps wait
 * for the answers that ServiceConnector posts to the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestCase {

    protected SspServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = SspServer.start(0);
        context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        PreferenceConnector.writeString(context, "serverUrl", "http://127.0.0.1:" + server.port() + "/ssp/");
    }

    @After
    public void stopServer() {
        // lets ButterKnife's click debouncing re-enable clicks before the next test
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Signs the seeded user in from device "test-device", as Login stores it. */
    protected void signIn() throws Exception {
        JSONObject answer = new JSONObject(post("login", "userName=demo&password=demo123&imeiNumber=test-device"));
        PreferenceConnector.writeString(context, "userId", answer.getJSONObject("data").getString("userId"));
        PreferenceConnector.writeString(context, "imeiNumber", "test-device");
    }

    /** A direct call to the stand-in, for checking what it stored. */
    protected String post(String action, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/ssp/" + action).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    /** Runs the main looper until the condition holds (at most 15 s). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out waiting", condition.call());
    }

    /** Waits for a message dialog to show, and returns its text. */
    protected String waitForMessage() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses OK on the latest dialog. */
    protected void pressOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** All text shown in a view tree, joined by newlines. */
    protected static String textOf(View view) {
        StringBuilder text = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(textOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
