/*
 * Covers the pre-booking screen for draw 2: the quote, the terms dialog and booking, including its
 * refusals. open signs in, builds the screen with the extras its host sends, and waits for the
 * first quote. enterCount types a count and waits for the re-quote, and openTerms ticks the box
 * and waits for the terms dialog. The server-side wallet is read back with a direct
 * validatePreBooking call with an empty count.
 */
package ssp.tt.com.ssp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ssp.tt.com.ssp.R;

/**
 * Pre-booking: quote, terms, booking (issue 4), on draw 2 (Daily Gold, rate 50.00, tax 28%).
 */
public class PreBookingTest extends StandInTestCase {

    /**
     * Tomorrow in ISO form; it is sent as draw_date and expected in the date label and in the
     * booking message.
     */
    private final String date = LocalDate.now().plusDays(1).toString();

    @Test
    public void openingQuotesTheEmptyCountAndEachEditReQuotes() throws Exception {
        LotteryPreBookingActivity activity = open();
        assertEquals("Daily Gold", activity.tvName.getText().toString());
        assertEquals(date, activity.drawcode_date.getText().toString());
        // An empty count quotes nothing, so the wallet after booking stays at the full 1000.00.
        assertEquals("INR 0.00", activity.tvNetPayable.getText().toString());
        assertEquals("INR 1000.00", activity.tvWalletBalanceAfter.getText().toString());

        enterCount(activity, "3");
        // Traced: 3 × 50.00 = 150.00, tax 28% of that is 42.00, net 192.00, and the wallet after
        // is 1000.00 − 192.00 = 808.00.
        assertEquals("Lottery price ( 3 X 50.00 )", activity.tvLotteryPriceLabel.getText().toString());
        assertEquals("INR 150.00", activity.tvLotteryPrice.getText().toString());
        assertEquals("INR 42.00", activity.tvTax.getText().toString());
        assertEquals("INR 192.00", activity.tvNetPayable.getText().toString());
        assertEquals("INR 1000.00", activity.tvWalletBalance.getText().toString());
        assertEquals("INR 808.00", activity.tvWalletBalanceAfter.getText().toString());
    }

    @Test
    public void termsShowTheServersTextAcceptTicksDeclineDoesNot() throws Exception {
        LotteryPreBookingActivity activity = open();
        // The terms are fetched directly so the dialog's title and text can be compared with the
        // server's.
        JSONObject terms = new JSONObject(post("termsRequestAPI", "userId=1001&imeiNumber=test-device&termsOf=purchase"))
                .getJSONArray("data").getJSONObject(0);

        Dialog dialog = openTerms(activity);
        assertEquals(terms.getString("terms_for"), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(terms.getString("terms_content"), ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        // Declining closes the dialog and leaves the box unticked.
        dialog.findViewById(R.id.no_btn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.cbTerms.isChecked());

        openTerms(activity).findViewById(R.id.yes_btn).performClick();
        assertTrue(activity.cbTerms.isChecked());
    }

    @Test
    public void bookingShowsTheServersMessageAndDebitsTheWallet() throws Exception {
        LotteryPreBookingActivity activity = open();
        enterCount(activity, "2");
        openTerms(activity).findViewById(R.id.yes_btn).performClick();
        activity.findViewById(R.id.tvBookNow).performClick();
        // Traced: 2 × 50.00 = 100.00, plus 28% tax is 128.00 debited.
        assertEquals("2 tickets booked for " + date + ", INR 128.00 debited", waitForMessage());
        pressOk();
        assertTrue(activity.isFinishing());

        // A fresh screen reads the debited wallet: 1000.00 − 128.00 = 872.00.
        assertEquals("INR 872.00", open().tvWalletBalance.getText().toString());
    }

    @Test
    public void bookNowWarnsOnEmptyCountOrUntickedTermsAndShowsTheWalletRefusal() throws Exception {
        LotteryPreBookingActivity activity = open();
        activity.findViewById(R.id.tvBookNow).performClick();
        assertEquals(activity.getString(R.string.enter_no_of_tickets), waitForMessage());
        pressOk();
        // API_TYPE still being the validation call shows no booking request went out after the
        // local check.
        assertEquals(activity.API_VALIDATE_PRE_BOOKING, activity.API_TYPE);

        enterCount(activity, "2");
        activity.findViewById(R.id.tvBookNow).performClick();
        assertEquals(activity.getString(R.string.please_terms), waitForMessage());
        pressOk();
        assertEquals(activity.API_VALIDATE_PRE_BOOKING, activity.API_TYPE);
        // The server wallet is unchanged, so nothing was debited.
        assertEquals("1000.00", wallet());

        // Traced: 100 × 50.00 = 5000.00, plus 28% tax is 6400.00, more than the 1000.00 balance,
        // so the server refuses the booking.
        enterCount(activity, "100");
        openTerms(activity).findViewById(R.id.yes_btn).performClick();
        activity.findViewById(R.id.tvBookNow).performClick();
        assertEquals("Wallet balance 1000.00 is less than 6400.00", waitForMessage());
        pressOk();
        assertFalse(activity.isFinishing());
        assertEquals("1000.00", wallet());
    }

    /** Opens the screen as its host does, for draw 2, and waits for the first quote. */
    private LotteryPreBookingActivity open() throws Exception {
        signIn();
        Intent intent = new Intent(context, LotteryPreBookingActivity.class)
                .putExtra("draw_id", "2").putExtra("selection_left", "3")
                .putExtra("draw_date", date).putExtra("ltype_id", "1");
        LotteryPreBookingActivity activity = Robolectric.buildActivity(LotteryPreBookingActivity.class, intent).setup().get();
        // Ready means the loading dialog has been created and dismissed and the draw name has been
        // filled in.
        waitFor(() -> activity.dialog != null && !activity.dialog.isShowing() && activity.tvName.length() > 0);
        return activity;
    }

    private void enterCount(LotteryPreBookingActivity activity, String count) throws Exception {
        // The wait below needs the net payable to change, so a count that gives the same net as
        // the current one would time out.
        String net = activity.tvNetPayable.getText().toString();
        activity.etNoOfTickets.setText(count);
        waitFor(() -> !activity.dialog.isShowing() && !net.equals(activity.tvNetPayable.getText().toString()));
    }

    /** Ticks the box, which fetches the terms, and returns the terms dialog. */
    private Dialog openTerms(LotteryPreBookingActivity activity) throws Exception {
        // Clicking leaves the box unticked; it fetches the terms and shows them, and only Accept
        // ticks it.
        activity.cbTerms.performClick();
        assertFalse(activity.cbTerms.isChecked());
        // Message dialogs are AlertDialogs and the loading dialog is its own field, so the showing
        // dialog that is neither must be the terms dialog.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof AlertDialog) && ShadowDialog.getLatestDialog() != activity.dialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private String wallet() throws Exception {
        // An empty noOfTickets makes the server answer with the balance without booking anything.
        return new JSONObject(post("validatePreBooking", "userId=1001&imeiNumber=test-device&drawDate=" + date + "&lTypeId=1&noOfTickets="))
                .getJSONObject("data").getString("wallet_balance");
    }
}
