/*
 * Exercises the withdraw form, the transaction history table with its status tabs, the details
 * screen and the bank account form against the seeded wallet: balance 1000.00 with a pending
 * request of 100.00, plus an approved one of 500.00 and a rejected one of 200.00. Because each
 * test gets a fresh server, a withdrawal made in one test is not seen by another.
 */
package ssp.tt.com.ssp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ssp.tt.com.ssp.R;
import ssp.tt.com.ssp.utils.Util;

/**
 * Withdraw, transaction history, withdraw details and bank account (issue 7).
 */
public class WithdrawTest extends StandInTestCase {

    @Test
    public void aWithdrawalIsStoredAsPendingAndShowsInThePendingTabAndTotal() throws Exception {
        signIn();
        WithDraw withDraw = openWithDraw();
        assertEquals("INR 1000.00", withDraw.tvBalanceAmount.getText().toString());
        assertEquals("INR 100.00", withDraw.tvPendingWithdrawRequestAmount.getText().toString());
        withDraw.etAmount.setText("50");
        withDraw.cbTerms.setChecked(true);
        withDraw.btnWithDraw.performClick();
        assertEquals("Withdraw request of INR 50.00 sent", waitForMessage());
        pressOk();
        assertTrue(withDraw.isFinishing());

        withDraw = openWithDraw();
        // The 100.00 seeded plus the 50.00 just requested gives 150.00.
        assertEquals("INR 150.00", withDraw.tvPendingWithdrawRequestAmount.getText().toString());
        assertEquals(View.VISIBLE, withDraw.tvPendingWithdrawRequestAmountLabel.getVisibility());
        withDraw.findViewById(R.id.tvPendingWihdraw).performClick();
        TransactionHistory history = openHistory(shadowOf(withDraw).getNextStartedActivity());
        history.tvPending.performClick();
        waitFor(() -> !history.dialog.isShowing());
        String table = textOf(history.tl);
        // The table shows dates through Util.convertLocalDate, so today's request appears in dd
        // MMM yyyy form next to its amount and status.
        assertTrue(table, table.contains(Util.convertLocalDate(LocalDate.now().toString()) + "\n50.00\nPending"));
        assertTrue(table, table.contains("100.00\nPending"));
        // Two pending entries give three children: child 0 is not an entry, as the row click on
        // child 1 below also shows.
        assertEquals(3, history.tl.getChildCount());
    }

    @Test
    public void emptyAmountUntickedTermsAndTooLargeAmountEachStopTheWithdrawal() throws Exception {
        signIn();
        WithDraw withDraw = openWithDraw();
        withDraw.btnWithDraw.performClick();
        assertEquals(withDraw.getString(R.string.enter_amount), waitForMessage());
        pressOk();
        withDraw.etAmount.setText("50");
        withDraw.btnWithDraw.performClick();
        assertEquals(withDraw.getString(R.string.please_terms), waitForMessage());
        pressOk();
        withDraw.etAmount.setText("950");
        withDraw.cbTerms.setChecked(true);
        withDraw.btnWithDraw.performClick();
        // The limit is the balance less what is pending: 1000.00 - 100.00 = 900.00, so 950 is
        // refused.
        assertEquals("Amount above the available balance 900.00", waitForMessage());
        pressOk();
        assertFalse(withDraw.isFinishing());
        // Asking the server directly shows that none of the three refused attempts changed the
        // stored pending amount.
        assertTrue(post("getWalletDetails", "userId=1001&imeiNumber=test-device").contains("\"pending_amount\":\"100.00\""));
        withDraw.btnCancel.performClick();
        waitFor(withDraw::isFinishing);
    }

    @Test
    public void theTabsFilterTheTableAndARowOpensItsDetails() throws Exception {
        signIn();
        TransactionHistory history = openHistory(new Intent(context, TransactionHistory.class));
        // The history opens on the Approved tab; the selected tab's text turns white and the
        // others turn black.
        assertEquals(Color.WHITE, history.tvApproved.getCurrentTextColor());
        assertEquals(2, history.tl.getChildCount());
        assertTrue(textOf(history.tl).endsWith("500.00\nApproved\n"));

        history.tvRejected.performClick();
        waitFor(() -> !history.dialog.isShowing());
        assertEquals(Color.WHITE, history.tvRejected.getCurrentTextColor());
        assertEquals(Color.BLACK, history.tvApproved.getCurrentTextColor());
        assertEquals(2, history.tl.getChildCount());
        assertTrue(textOf(history.tl).endsWith("200.00\nRejected\n"));

        // Child 1 is the only entry under the Rejected tab.
        history.tl.getChildAt(1).performClick();
        Intent intent = shadowOf(history).getNextStartedActivity();
        assertEquals(WithdrawDetails.class.getName(), intent.getComponent().getClassName());
        WithdrawDetails details = Robolectric.buildActivity(WithdrawDetails.class, intent).setup().get();
        // Unlike the table, the details screen shows the date in the unconverted yyyy-MM-dd form;
        // the seeded rejected request is five days old.
        assertEquals(LocalDate.now().minusDays(5).toString(), details.tv_trans_date.getText().toString());
        assertEquals("Rejected", details.tv_trans_type.getText().toString());
        assertEquals("200.00", details.tv_trans_amount.getText().toString());

        history.findViewById(R.id.tv_request_statement).performClick();
        // The count covers all three seeded requests, whichever tab is selected.
        assertEquals("A statement of your 3 withdraw requests will be e-mailed to you", waitForMessage());
    }

    @Test
    public void updateAccountShowsErrorsOnEmptyFieldsAndSendsGoodOnes() throws Exception {
        signIn();
        UpdateAccount account = Robolectric.buildActivity(UpdateAccount.class).setup().get();
        account.btnUpdate.performClick();
        String required = account.getString(R.string.required_field);
        assertEquals(required, account.tlBankName.getError());
        assertEquals(required, account.tlAccountNumber.getError());
        assertEquals(required, account.tlAccountName.getError());
        assertEquals(required, account.tlAccountIfscCode.getError());
        // No progress dialog was created and no dialog showed, so the empty fields stop the update
        // on the screen itself.
        assertNull(account.dialog);
        assertNull(ShadowDialog.getLatestDialog());

        account.spinnerBank.setSelection(1);
        // The spinner's choice reaches etBank only once the looper runs, so the test waits for it.
        waitFor(() -> account.etBank.getText().toString().equals("State Bank of India"));
        account.etBranchName.setText("MG Road");
        account.etAccountNumber.setText("123456789");
        account.etAccountName.setText("Demo User");
        account.etAccountIfscCode.setText("SBIN0001234");
        account.btnUpdate.performClick();
        // 6789 is the last four digits of 123456789.
        assertEquals("State Bank of India account ending 6789 saved", waitForMessage());
        assertNull(account.tlAccountNumber.getError());
        pressOk();
        assertTrue(account.isFinishing());
    }

    private WithDraw openWithDraw() throws Exception {
        WithDraw withDraw = Robolectric.buildActivity(WithDraw.class).setup().get();
        // The progress dialog closes once the wallet request is answered, so the balance fields
        // are filled when this returns.
        waitFor(() -> !withDraw.dialog.isShowing());
        return withDraw;
    }

    private TransactionHistory openHistory(Intent intent) throws Exception {
        assertEquals(TransactionHistory.class.getName(), intent.getComponent().getClassName());
        // Built from the given intent so that whatever WithDraw or the test put in it reaches the
        // screen.
        TransactionHistory history = Robolectric.buildActivity(TransactionHistory.class, intent).setup().get();
        waitFor(() -> !history.dialog.isShowing());
        return history;
    }
}
