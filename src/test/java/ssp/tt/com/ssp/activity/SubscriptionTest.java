/*
 * Checks the plan catalog and the user's own plans against the seeded data, and checks that a call
 * the server refuses shows its message and closes each screen on OK.
 */
package ssp.tt.com.ssp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import ssp.tt.com.ssp.R;
import ssp.tt.com.ssp.support.PreferenceConnector;

/**
 * Subscription plans and my subscriptions (issue 5).
 */
public class SubscriptionTest extends StandInTestCase {

    @Test
    public void catalogListsThePlansAndMySubscriptionOpensTheUsersPlans() throws Exception {
        signIn();
        SubscriptionCatalogActivity catalog = Robolectric.setupActivity(SubscriptionCatalogActivity.class);
        String plans = rows(catalog.recyclerView, 3);
        // textOf puts each TextView on its own line, so a label and its value come out as separate
        // lines, e.g. Tickets: then 5.
        assertTrue(plans, plans.contains("Starter\nINR 250.00\nTickets: \n5\nValidity: \n30 days\n"));
        assertTrue(plans, plans.contains("Regular\nINR 650.00\n"));
        assertTrue(plans, plans.contains("Premium\nINR 1800.00\n"));

        catalog.findViewById(R.id.tvMySubscription).performClick();
        Intent next = shadowOf(catalog).getNextStartedActivity();
        MySubscriptionActivity mine = Robolectric.buildActivity(MySubscriptionActivity.class, next).setup().get();
        String own = rows(mine.recyclerView, 2);
        // matches must cover the whole text, and (?s) lets .* cross newlines, so this fixes the
        // order Regular (Active) before Starter (Expired).
        assertTrue(own, own.matches("(?s)Regular\nINR 650.00\n.*Status: \nActive\nStarter\n.*Status: \nExpired\n"));
    }

    @Test
    public void aRefusedCallShowsTheServersDescOnBothScreens() throws Exception {
        // 4242 is not a user the server knows, so both screens get a refusal.
        PreferenceConnector.writeString(context, "userId", "4242");
        SubscriptionCatalogActivity catalog = Robolectric.setupActivity(SubscriptionCatalogActivity.class);
        assertEquals("Unknown user or device, please sign in again", waitForMessage());
        pressOk();
        assertTrue(catalog.isFinishing());

        MySubscriptionActivity mine = Robolectric.setupActivity(MySubscriptionActivity.class);
        assertEquals("Unknown user or device, please sign in again", waitForMessage());
        pressOk();
        assertTrue(mine.isFinishing());
    }

    /** Waits for the list to hold count rows and returns their text. */
    private String rows(RecyclerView rv, int count) throws Exception {
        // The count reaches the expected value only once the server's answer has been put into the
        // adapter.
        waitFor(() -> rv.getAdapter().getItemCount() == count);
        // A fixed 1080 x 1920 layout pass makes the RecyclerView bind its rows, and the child
        // count check confirms every row is on screen for textOf to read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        assertEquals(count, rv.getChildCount());
        return textOf(rv);
    }
}
