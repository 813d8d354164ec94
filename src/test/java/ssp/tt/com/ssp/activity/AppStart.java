package ssp.tt.com.ssp.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;

import ssp.tt.com.ssp.R;
import ssp.tt.com.ssp.support.PreferenceConnector;

/**
 * Starts the app from Splash under Robolectric with the server stand-in running, signs in with the
 * seeded user and prints what Login and Home show. Not part of the test run: start it with
 * mvn -B -ntp test -Dtest=AppStart
 */
public class AppStart extends StandInTestCase {

    @Test
    public void startFromSplash() throws Exception {
        Splash splash = Robolectric.setupActivity(Splash.class);
        System.out.println("== Splash shows:\n" + textOf(splash.getWindow().getDecorView()));
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);

        final Login login = (Login) start(shadowOf(splash).getNextStartedActivity());
        login.etUserId.setText("demo");
        System.out.println("== Login shows:\n" + textOf(login.getWindow().getDecorView()));
        login.etPassword.setText("demo123");
        login.findViewById(R.id.btn_sign_in).performClick();
        waitFor(login::isFinishing);

        Activity home = start(shadowOf(login).getNextStartedActivity());
        System.out.println("== Signed in as userId " + PreferenceConnector.readString(context, "userId", "")
                + "; Home shows:\n" + textOf(home.getWindow().getDecorView()));
        assertTrue(home instanceof Home);
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
