/*
 * Fills the activity's view fields by looking each id up under a root view, and attaches the save
 * click handler to tvSave. Every lookup is required, so a missing id or wrong view type fails
 * during binding. unbind undoes the work by nulling the fields and removing the listener.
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

public class LotterySelectionListActivity_ViewBinding implements Unbinder {
  private LotterySelectionListActivity target;

  private View tvSaveView;

  public LotterySelectionListActivity_ViewBinding(LotterySelectionListActivity target) {
    // With no root given, the window decor view is searched, which covers the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public LotterySelectionListActivity_ViewBinding(final LotterySelectionListActivity target,
      View source) {
    this.target = target;

    target.rv_lotteries = Utils.findRequiredViewAsType(source, R.id.rv_lotteries, "field 'rv_lotteries'", RecyclerView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.ticket_name = Utils.findRequiredViewAsType(source, R.id.ticket_name, "field 'ticket_name'", TextView.class);
    target.drawcode_date = Utils.findRequiredViewAsType(source, R.id.drawcode_date, "field 'drawcode_date'", TextView.class);
    target.drawImage = Utils.findRequiredViewAsType(source, R.id.drawImage, "field 'drawImage'", ImageView.class);
    target.llDrawDetails = Utils.findRequiredViewAsType(source, R.id.llDrawDetails, "field 'llDrawDetails'", LinearLayout.class);
    View view;
    // A single lookup serves both the tvSave field and its click handler, so the view is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onSaveSelectedLottery'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    // The debouncing listener suppresses rapid repeat taps, which keeps one tap from starting more
    // than one save request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveSelectedLottery();
      }
    });
  }

  @Override
  public void unbind() {
    LotterySelectionListActivity target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_lotteries = null;
    target.coordinatorLayout = null;
    target.ticket_name = null;
    target.drawcode_date = null;
    target.drawImage = null;
    target.llDrawDetails = null;
    target.tvSave = null;

    // Removing the listener drops its reference to the activity.
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
