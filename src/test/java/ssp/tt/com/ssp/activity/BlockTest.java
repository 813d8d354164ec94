/*
 * Drives the my-blocks screens under Robolectric against the server that the base class starts for
 * each test. Each test signs in, builds a screen, and waits on the main looper until its list
 * adapter holds the expected number of rows. It then reads the rows back as newline-joined text,
 * or taps them and checks the intent the screen started, read from the activity's shadow. Rows
 * exist only after the RecyclerView is measured and laid out, so layOut runs before textOf,
 * findViewById on a row, or tap.
 */
package ssp.tt.com.ssp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ssp.tt.com.ssp.R;
import ssp.tt.com.ssp.support.PreferenceConnector;

/**
 * My blocks: this week, a block's lotteries, its earning breakdown and the history by month (issue 6).
 */
public class BlockTest extends StandInTestCase {

    @Test
    public void thisWeeksTotalAndRowsAndARowOpensItsBlock() throws Exception {
        // Stores the userId and device in preferences, which the screen reads when it builds its
        // request, so this must come before the screen is built.
        signIn();
        MyBlockResult screen = Robolectric.buildActivity(MyBlockResult.class).setup().get();
        RecyclerView list = screen.recyclerView;
        // waitFor idles the main looper between polls, which is what delivers the server's answer
        // to the adapter here.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        String text = textOf(layOut(list));
        // textOf joins texts in view order, so startsWith pins the total header first, then the
        // week label, then the first block's names in that order.
        assertTrue(text, text.startsWith("Total block price for this week\nRs. 6,500\nThis week\nLucky Seven\nDaily Gold\n"));
        assertTrue(text, text.contains("Members: \n5\n") && text.contains("Gold Circle\nWeekly Silver\n") && text.endsWith("History\n"));
        // Row 0 starts nothing, so getNextStartedActivity returns null; row 2 is a block row and
        // must pass its id as the string extra blockId.
        tap(list, 0);
        assertNull(shadowOf(screen).getNextStartedActivity());
        tap(list, 2);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyBlockLotteries.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("blockId"));
    }

    @Test
    public void aBlockShowsItsLotteriesAndItsEarningBreakdown() throws Exception {
        signIn();
        // blockId goes in as a String extra, the same type the list's tap sends.
        MyBlockLotteries block = Robolectric.buildActivity(MyBlockLotteries.class,
                new Intent().putExtra("blockId", "1")).setup().get();
        waitFor(() -> block.rv_lotteries.getAdapter().getItemCount() == 4);
        assertEquals("Daily Gold", block.ticket_name.getText().toString());
        assertEquals("Lucky Seven", block.block_name.getText().toString());
        assertEquals("5", block.tv_members.getText().toString());
        // The spacing inside "-BK1  |  " is exact: two spaces on each side of the bar.
        assertTrue(block.drawcode_date.getText().toString().contains("-BK1  |  "));
        String rows = textOf(layOut(block.rv_lotteries));
        assertTrue(rows, rows.contains("Prize position: 2nd Prize") && rows.contains("Prize position: 3rd Prize")
                && rows.contains("Prize position: -"));
        // The breakdown intent is reused below, so the breakdown screen gets exactly the extras
        // the block screen sent.
        block.tv_earning_detail.performClick();
        Intent next = shadowOf(block).getNextStartedActivity();
        assertEquals(MyBlockBreakDown.class.getName(), next.getComponent().getClassName());

        MyBlockBreakDown breakDown = Robolectric.buildActivity(MyBlockBreakDown.class, next).setup().get();
        waitFor(() -> breakDown.recyclerView.getAdapter().getItemCount() == 2);
        // The subtitle total is the sum of the two won rows checked next: 1000.00 + 500.00 =
        // 1500.00.
        assertEquals("Rs. 1500.00", breakDown.toolbar.getSubtitle().toString());
        String won = textOf(layOut(breakDown.recyclerView));
        assertTrue(won, won.contains("Prize position: 2nd Prize\nPrize: 1000.00") && won.contains("Prize position: 3rd Prize\nPrize: 500.00"));
    }

    @Test
    public void historyShowsThePickedMonthsBlocksOrSaysThereAreNone() throws Exception {
        signIn();
        MyBlockResult screen = Robolectric.buildActivity(MyBlockResult.class).setup().get();
        waitFor(() -> screen.recyclerView.getAdapter().getItemCount() == 4);
        // The history link sits inside a list row, so it can be found only after the list has been
        // laid out.
        layOut(screen.recyclerView).findViewById(R.id.tv_history).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        // collect walks the dialog depth-first in child order, so index 0 is the month picker and
        // index 1 the year picker; the month value is Calendar's zero-based month.
        collect(picker.getWindow().getDecorView(), pickers);
        Calendar month = Calendar.getInstance();
        assertEquals(month.get(Calendar.MONTH), pickers.get(0).getValue());
        assertEquals(month.get(Calendar.YEAR), pickers.get(1).getValue());
        // Calendar.add rolls the year too, so in January this gives December of the previous year,
        // which is why both pickers are set.
        month.add(Calendar.MONTH, -1);
        pickers.get(0).setValue(month.get(Calendar.MONTH));
        pickers.get(1).setValue(month.get(Calendar.YEAR));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the positive button's handler, which starts the history screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyBlockResultHistory.class.getName(), next.getComponent().getClassName());

        MyBlockResultHistory history = Robolectric.buildActivity(MyBlockResultHistory.class, next).setup().get();
        waitFor(() -> history.recyclerView.getAdapter().getItemCount() == 4);
        String text = textOf(layOut(history.recyclerView));
        assertTrue(text, text.contains("Week 1\nEarly Birds\nDaily Gold\n") && text.contains("Week 3\nFriday Club\nWeekly Silver\n"));
        tap(history.recyclerView, 1);
        assertEquals("3", shadowOf(history).getNextStartedActivity().getStringExtra("blockId"));

        // Two months back is built directly with int MONTH and YEAR extras; that month has no
        // blocks, so the screen shows the message and finishes once OK is pressed.
        month.add(Calendar.MONTH, -1);
        MyBlockResultHistory none = Robolectric.buildActivity(MyBlockResultHistory.class, new Intent()
                .putExtra("MONTH", month.get(Calendar.MONTH)).putExtra("YEAR", month.get(Calendar.YEAR))).setup().get();
        assertEquals("No blocks in this month.", waitForMessage());
        pressOk();
        assertTrue(none.isFinishing());
    }

    @Test
    public void aFailedBlockRequestClosesTheLoadingDialogAndSaysWhy() throws Exception {
        signIn();
        // Port 70000 is above 65535, so the request fails before any connection with an
        // IllegalArgumentException, whose name must show in the message after the loading dialog
        // closes.
        PreferenceConnector.writeString(context, "serverUrl", "http://127.0.0.1:70000/ssp/"); // a mistyped port
        MyBlockLotteries block = Robolectric.buildActivity(MyBlockLotteries.class,
                new Intent().putExtra("blockId", "1")).setup().get();
        assertTrue(waitForMessage().contains("IllegalArgumentException"));
        assertFalse(block.dialog.isShowing());
    }

    /**
     * Collects NumberPickers recursively; it does not descend into a NumberPicker's own children.
     */
    private static void collect(View view, List<NumberPicker> pickers) {
        if (view instanceof NumberPicker) {
            pickers.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), pickers);
            }
        }
    }

    /**
     * An exact 1080 by 4000 size makes room for every row, so each one is bound; rows below the
     * height would not be created and findViewByPosition would return null.
     */
    private View layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * DOWN and UP 50 ms apart at x 10 make a short tap, well under the long-press timeout, and
     * idling afterwards runs the click the list posts.
     */
    private void tap(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // The row's top is in the list's coordinates, so y is the vertical centre of that row
        // inside the list.
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
