/*
 * Exercises the draw calendar and the screens a calendar row leads to: ticket picking, picked
 * tickets, my tickets and bumper picking. Each test signs in, builds a screen and waits until its
 * adapter reaches a known count. touch lays the list out and then sends a tap or a long press
 * through the screen's own touch listener; a long press selects or unselects a ticket in the
 * picking lists. started consumes the next started intent, while peekNextStartedActivity leaves it
 * queued, so a test can read the extras first and the class name after. Server state is also read
 * or changed through direct post calls.
 */
package ssp.tt.com.ssp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ssp.tt.com.ssp.R;
import ssp.tt.com.ssp.support.PreferenceConnector;

/**
 * Draw calendar, ticket picking, picked tickets, my tickets and bumper picking (issue 3).
 */
public class CalendarTest extends StandInTestCase {

    @Test
    public void calendarListsTheDatesAndRoutesATap() throws Exception {
        signIn();
        LotteryCalendarActivity calendar = Robolectric.buildActivity(LotteryCalendarActivity.class).setup().get();
        // The calendar for the seeded user holds 5 dates; the rows below are read in this order.
        waitFor(() -> calendar.lotteryCalendarAdapter.getItemCount() == 5);
        String rows = textOf(layout(calendar.recyclerView));
        // Each row reads name, then "Picked X of Y · Z left", then Open or Closed.
        assertTrue(rows, rows.contains("Daily Gold\nPicked 2 of 3 · 1 left\nClosed"));
        assertTrue(rows, rows.contains("Weekly Silver\nPicked 2 of 2 · 0 left\nOpen"));
        // The last date is four days ahead, formatted "dd MMM yyyy" in English, so the check
        // matches on any run date.
        String openDate = LocalDate.now().plusDays(4).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH));
        assertTrue(rows, rows.endsWith(openDate + "\nDaily Gold\nPicked 0 of 3 · 3 left\nOpen\n"));
        // Row 0 is Closed and starts nothing.
        touch(calendar.recyclerView, 0, false);
        assertNull(shadowOf(calendar).getNextStartedActivity());
        touch(calendar.recyclerView, 1, false);
        // Peeking leaves the intent queued so that started on the next line can still consume it;
        // row 1 sends draw_id "2" and selection_left "3".
        Intent next = shadowOf(calendar).peekNextStartedActivity();
        assertEquals("2 3", next.getStringExtra("draw_id") + " " + next.getStringExtra("selection_left"));
        assertEquals(LotterySelectionListActivity.class.getName(), started(calendar));
        // The route depends on the row: with 0 left, or with some already picked, the tap opens
        // the picked-tickets screen, while row 1 opens picking.
        touch(calendar.recyclerView, 2, false); // 0 left
        assertEquals(SelectedLotteryActivity.class.getName(), started(calendar));
        touch(calendar.recyclerView, 3, false); // 2 left, 1 picked
        assertEquals(SelectedLotteryActivity.class.getName(), started(calendar));
        // Row 4 opens nothing; it shows a message instead.
        touch(calendar.recyclerView, 4, false);
        assertTrue(waitForMessage().startsWith("No tickets for this date"));
        calendar.findViewById(R.id.tv_history).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // runs ButterKnife's debounce reset
        assertEquals(LotteryCalendarHistoryList.class.getName(), started(calendar));
    }

    @Test
    public void pickingStopsAtSelectionLeftAndSaveChangesTheCalendar() throws Exception {
        signIn();
        // The controller is kept so that pause and resume can reload the calendar after saving.
        ActivityController<LotteryCalendarActivity> controller = Robolectric.buildActivity(LotteryCalendarActivity.class).setup();
        LotteryCalendarActivity calendar = controller.get();
        waitFor(() -> calendar.lotteryCalendarAdapter.getItemCount() == 5);
        touch(calendar.recyclerView, 1, false);
        LotterySelectionListActivity picking = loaded(shadowOf(calendar).getNextStartedActivity());
        // The first long press on a row selects it and shows Save; a second long press on the same
        // row unselects it, and Save hides once nothing is selected.
        touch(picking.rv_lotteries, 0, true);
        assertEquals(View.VISIBLE, picking.tvSave.getVisibility());
        touch(picking.rv_lotteries, 0, true);
        assertEquals(View.GONE, picking.tvSave.getVisibility());
        // Four long presses with selection_left "3" leave exactly 3 selected, so the fourth is
        // refused.
        for (int i = 0; i < 4; i++) {
            touch(picking.rv_lotteries, i, true);
        }
        assertEquals(3, picking.selectedLottery.size());
        // No layout call is needed here, because touch has already laid the list out.
        assertTrue(textOf(picking.rv_lotteries).contains("Picked"));
        picking.tvSave.performClick();
        // The message names the saved count and a draw code starting with "DG-".
        assertTrue(waitForMessage().startsWith("3 tickets saved for DG-"));
        pressOk();
        assertTrue(picking.isFinishing());
        // Pausing and resuming reloads the calendar, and the row must then show all 3 of 3 picked
        // and 0 left.
        controller.pause().resume();
        waitFor(() -> textOf(layout(calendar.recyclerView)).contains("Picked 3 of 3 · 0 left"));
    }

    @Test
    public void pickedTicketsListsThemAndItsPromptOpensPicking() throws Exception {
        signIn();
        // Draw 3 with 2 left has one picked ticket, so the prompt to pick more stays visible and
        // passes the same 2 on.
        SelectedLotteryActivity picked = Robolectric.buildActivity(SelectedLotteryActivity.class, extras(SelectedLotteryActivity.class, "3", "2")).setup().get();
        waitFor(() -> picked.lotterySelectionListAdapter.getItemCount() == 1);
        assertTrue(textOf(layout(picked.rv_lotteries)).contains("A 307579\nSelected"));
        picked.tvDoYouWantSelectTickets.performClick();
        assertEquals("2", shadowOf(picked).peekNextStartedActivity().getStringExtra("selection_left"));
        assertEquals(LotterySelectionListActivity.class.getName(), started(picked));
        // With selection_left "0" the prompt to pick more is hidden.
        SelectedLotteryActivity full = Robolectric.buildActivity(SelectedLotteryActivity.class, extras(SelectedLotteryActivity.class, "4", "0")).setup().get();
        assertEquals(View.GONE, full.tvDoYouWantSelectTickets.getVisibility());
    }

    @Test
    public void myTicketsListsSavedTicketsWithTheirPrizes() throws Exception {
        signIn();
        // Saving ticket 205 for draw 2 directly before opening the list is what brings the list to
        // 6 rows.
        post("saveSelectedLottery", "userId=1001&imeiNumber=test-device&drawId=2&lt_ids=205");
        LotteryCalendarHistoryList list = Robolectric.buildActivity(LotteryCalendarHistoryList.class).setup().get();
        waitFor(() -> list.lotteryCalendarHistoryAdapter.getItemCount() == 6);
        String rows = textOf(layout(list.recyclerView));
        assertTrue(rows, rows.contains("A 276115\nDaily Gold · Selected\nDG-"));
        assertTrue(rows, rows.contains("Prize position: 1st Prize\nPrize: 5000.00"));
        assertTrue(rows, rows.contains("Prize position: -\nPrize: 0.00"));
    }

    @Test
    public void bumperPickingSavesMoreThanASlotLimit() throws Exception {
        signIn();
        BumperLotterySelectionListActivity bumper = Robolectric.buildActivity(BumperLotterySelectionListActivity.class,
                new Intent(context, BumperLotterySelectionListActivity.class).putExtra("draw_id", "5")).setup().get();
        waitFor(() -> bumper.lotterySelectionListAdapter.getItemCount() == 11);
        // Four tickets are picked and all four are saved, which the count from the server
        // confirms.
        for (int i = 0; i < 4; i++) {
            touch(bumper.rv_lotteries, i, true);
        }
        bumper.tvSave.performClick();
        assertTrue(waitForMessage().startsWith("4 tickets saved for MB-"));
        String mine = post("getSelectedLottery", "userId=1001&imeiNumber=test-device&drawId=5");
        // Counting matches as split length minus one: text with two "Bumper" strings splits into 3
        // parts, giving 2.
        assertEquals(4, mine.split("\"Bumper\"").length - 1);
    }

    @Test
    public void aTicketTakenMeanwhileIsRefusedWithTheStandInsMessage() throws Exception {
        signIn();
        LotterySelectionListActivity picking = loaded(extras(LotterySelectionListActivity.class, "2", "3"));
        // A second user signs in directly and takes the first listed ticket between the list
        // loading and this screen saving it.
        post("login", "userName=guest&password=guest123&imeiNumber=g");
        post("saveSelectedLottery", "userId=1002&imeiNumber=g&drawId=2&lt_ids=" + picking.lotteries.get(0).getTicketId());
        touch(picking.rv_lotteries, 0, true);
        picking.tvSave.performClick();
        // The server's refusal names the ticket, and the picking screen stays open so another
        // ticket can be chosen.
        assertTrue(waitForMessage().matches("Ticket A \\d+ is already taken"));
        pressOk();
        assertFalse(picking.isFinishing());
    }

    @Test
    public void aFailedRequestClosesTheLoadingDialogAndSaysWhy() throws Exception {
        signIn();
        LotterySelectionListActivity picking = loaded(extras(LotterySelectionListActivity.class, "2", "3"));
        // The URL is broken only after the list has loaded, so loading succeeds and only the save
        // fails.
        PreferenceConnector.writeString(context, "serverUrl", "http://127.0.0.1:70000/ssp/"); // a mistyped port
        touch(picking.rv_lotteries, 0, true);
        picking.tvSave.performClick();
        assertTrue(waitForMessage().contains("IllegalArgumentException"));
        assertFalse(picking.dialog.isShowing());
        pressOk();
        assertFalse(picking.isFinishing());
        // Each of these screens must also close its loading dialog and warn when its first load
        // fails on the broken URL.
        assertTrue(warningOf(LotteryCalendarActivity.class, new Intent()).contains("IllegalArgumentException"));
        assertTrue(warningOf(LotteryCalendarHistoryList.class, new Intent()).contains("IllegalArgumentException"));
        assertTrue(warningOf(LotterySelectionListActivity.class, extras(LotterySelectionListActivity.class, "2", "3")).contains("IllegalArgumentException"));
    }

    @Test
    public void aFailedReloadLeavesNoStaleRowToTap() throws Exception {
        signIn();
        ActivityController<LotteryCalendarActivity> controller = Robolectric.buildActivity(LotteryCalendarActivity.class).setup();
        LotteryCalendarActivity calendar = controller.get();
        waitFor(() -> calendar.lotteryCalendarAdapter.getItemCount() == 5);
        assertEquals(5, layout(calendar.recyclerView).getChildCount());
        // A changed device id makes the server refuse the reload, and the list must then drop its
        // old rows so that none is left to tap.
        PreferenceConnector.writeString(context, "imeiNumber", "other-device");
        controller.pause().resume();
        assertEquals("Unknown user or device, please sign in again", waitForMessage());
        assertEquals(0, layout(calendar.recyclerView).getChildCount());
    }

    /** Opens the screen and returns its warning; its loading dialog must be closed by then. */
    private String warningOf(Class<? extends Activity> screen, Intent intent) throws Exception {
        // The controller is not kept; the screen only has to be created and show its warning.
        Robolectric.buildActivity(screen, intent).setup();
        String message = waitForMessage();
        // This checks every dialog shown so far in the test, not only this screen's, so any
        // still-open progress dialog fails it.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        }
        return message;
    }

    /**
     * Consumes the next started intent, so each call reads a different start.
     */
    private static String started(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * total_count, draw_date and ltype_id are fixed; only the draw and the selection left vary per
     * call.
     */
    private Intent extras(Class<?> screen, String drawId, String selectionLeft) {
        return new Intent(context, screen).putExtra("draw_id", drawId)
                .putExtra("selection_left", selectionLeft).putExtra("total_count", "3")
                .putExtra("draw_date", "2030-01-01").putExtra("ltype_id", "1");
    }

    private LotterySelectionListActivity loaded(Intent intent) throws Exception {
        LotterySelectionListActivity picking = Robolectric.buildActivity(LotterySelectionListActivity.class, intent).setup().get();
        // Waits only for a first row, because the number of tickets differs from draw to draw.
        waitFor(() -> picking.lotterySelectionListAdapter.getItemCount() > 0);
        return picking;
    }

    /**
     * A fixed 1080 by 1920 size binds the rows, so findViewByPosition finds them and textOf reads
     * them.
     */
    private static RecyclerView layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** A tap or a long press on a row, through the screen's RecyclerTouchListener. */
    private static void touch(RecyclerView rv, int position, boolean longPress) {
        // The list is laid out first so the row at this position exists and has coordinates.
        View row = layout(rv).getLayoutManager().findViewByPosition(position);
        // x is 10 pixels in from the row's left edge, and y is the row's vertical centre.
        float x = row.getX() + 10, y = row.getY() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            // Idling past the long-press timeout lets the gesture fire its long press before UP
            // arrives; without this the gesture is a tap.
            shadowOf(Looper.getMainLooper()).idleFor(ViewConfiguration.getLongPressTimeout() + 50, TimeUnit.MILLISECONDS);
        }
        // UP takes the current time, which already includes the long-press wait.
        rv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
