/*
 * Connects BumperLotterySelectionListActivity's view fields to the views with matching ids under a
 * source view, which is the window's decor view when only the activity is passed. Every lookup is
 * required and typed, so a missing view or one of the wrong class fails when binding. It also
 * sends clicks on tvSave to onSaveSelectedLottery through a debouncing listener. unbind nulls
 * those fields and detaches the listener; a second call throws.
 */
package ssp.tt.com.ssp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ssp.tt.com.ssp.R;

public class BumperLotterySelectionListActivity_ViewBinding implements Unbinder
{
    private BumperLotterySelectionListActivity target;

    /**
     * Kept separately so unbind can remove the click listener after target.tvSave has been
     * cleared.
     */
    private View tvSaveView;

    public BumperLotterySelectionListActivity_ViewBinding(BumperLotterySelectionListActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    public BumperLotterySelectionListActivity_ViewBinding(final BumperLotterySelectionListActivity target, View source)
    {
        this.target = target;

        View view;
        target.rv_lotteries = Utils.findRequiredViewAsType(source, R.id.rv_lotteries, "field 'rv_lotteries'", RecyclerView.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.ticket_name = Utils.findRequiredViewAsType(source, R.id.ticket_name, "field 'ticket_name'", TextView.class);
        target.drawcode_date = Utils.findRequiredViewAsType(source, R.id.drawcode_date, "field 'drawcode_date'", TextView.class);
        target.drawImage = Utils.findRequiredViewAsType(source, R.id.drawImage, "field 'drawImage'", ImageView.class);
        target.llDrawDetails = Utils.findRequiredViewAsType(source, R.id.llDrawDetails, "field 'llDrawDetails'", LinearLayout.class);
        // The description names both the field and the method, so a lookup failure reports every
        // binding that depends on this id.
        view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onSaveSelectedLottery'");
        target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
        tvSaveView = view;
        // The debouncing listener drops rapid repeat taps, which limits duplicate save requests
        // from quick double taps.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onSaveSelectedLottery();
            }
        });
    }

    @Override
    public void unbind()
    {
        BumperLotterySelectionListActivity target = this.target;
        // A null target means unbind already ran, so repeated calls fail rather than silently
        // doing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rv_lotteries = null;
        target.coordinatorLayout = null;
        target.ticket_name = null;
        target.drawcode_date = null;
        target.drawImage = null;
        target.llDrawDetails = null;
        target.tvSave = null;
        tvSaveView.setOnClickListener(null);
        tvSaveView = null;
    }
}
