/*
 * Drives Splash, Login, Home and logout through Robolectric against a server started fresh for
 * each test, so every test begins with the seeded data and no stored user unless it calls signIn.
 * Failures are read back as the text of the latest alert dialog.
 */
package ssp.tt.com.ssp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ssp.tt.com.ssp.R;
import ssp.tt.com.ssp.support.PreferenceConnector;

/**
 * Splash, Login, Home and Logout (issue 2).
 */
public class StartTest extends StandInTestCase {

    @Test
    public void splashOpensLoginAfterItsDelay() {
        Splash splash = Robolectric.setupActivity(Splash.class);
        // Nothing may start by 1400 ms and Login must have started by 1600 ms, so the splash delay
        // falls inside that 200 ms window.
        shadowOf(Looper.getMainLooper()).idleFor(1400, TimeUnit.MILLISECONDS);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertEquals("login", next.getStringExtra("pageRequestFlag"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signInStoresTheUserAndOpensHome() throws Exception {
        final Login login = signInAs("demo", "demo123");
        waitFor(login::isFinishing);
        // 1001 is the id the server gives the seeded demo user, and the stored device id is the
        // ANDROID_ID set in startServer.
        assertEquals("1001", PreferenceConnector.readString(context, "userId", ""));
        assertEquals("test-device", PreferenceConnector.readString(context, "imeiNumber", ""));
        assertEquals(Home.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldOrWrongPasswordWarnsAndStoresNothing() throws Exception {
        Login login = signInAs("demo", "");
        assertEquals(login.getString(R.string.enter_user_id_password), waitForMessage());
        // The first dialog must be closed, or waitForMessage would find it still showing and
        // return its text again for the second attempt.
        pressOk();
        signInAs("demo", "wrong");
        assertEquals("The password for 'demo' is wrong", waitForMessage());
        // With the default also empty, this only shows that no non-empty id was stored.
        assertEquals("", PreferenceConnector.readString(context, "userId", ""));
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        Home home = Robolectric.setupActivity(Home.class);
        int[] buttons = {R.id.btn_calendar, R.id.btn_subscriptions, R.id.btn_my_blocks, R.id.btn_withdraw,
                R.id.btn_transaction_history, R.id.btn_bank_account};
        Class<?>[] screens = {LotteryCalendarActivity.class, SubscriptionCatalogActivity.class, MyBlockResult.class,
                WithDraw.class, TransactionHistory.class, UpdateAccount.class};
        // The arrays are parallel, and getNextStartedActivity removes the intent it returns, so
        // each check sees only the screen started by that click.
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void logoutClearsTheUserAndClosesRegisteredScreens() throws Exception {
        signIn();
        Home home = Robolectric.setupActivity(Home.class);
        Home other = Robolectric.setupActivity(Home.class);
        home.findViewById(R.id.btn_logout).performClick();
        // The logout broadcast is delivered when the looper runs; both screens registered the
        // receiver, so both finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        assertTrue(other.isFinishing());
        // The default x would come back if the key were removed, so an empty result shows the id
        // was overwritten with an empty string.
        assertEquals("", PreferenceConnector.readString(context, "userId", "x"));
        assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedRequestHandsItsErrorToTheScreen() throws Exception {
        int deadPort;
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
        // so the app's request fails and its exception text reaches the dialog.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        PreferenceConnector.writeString(context, "serverUrl", "http://127.0.0.1:" + deadPort + "/ssp/");
        signInAs("demo", "demo123");
        assertTrue(waitForMessage().contains("ConnectException"));
    }

    private Login signInAs(String userName, String password) {
        ActivityController<Login> controller = Robolectric.buildActivity(Login.class).setup();
        Login login = controller.get();
        login.etUserId.setText(userName);
        login.etPassword.setText(password);
        login.findViewById(R.id.btn_sign_in).performClick();
        return login;
    }
}
