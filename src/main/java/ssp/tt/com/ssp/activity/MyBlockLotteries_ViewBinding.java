/*
 * Generated ButterKnife binder for MyBlockLotteries. The constructor looks up each annotated view
 * in the source view, stores it in the activity's field and wires the earning-detail view's clicks
 * to onEarningDetailClicked. unbind clears those fields and the listener, and a second call
 * throws.
 */
package ssp.tt.com.ssp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ssp.tt.com.ssp.R;

public class MyBlockLotteries_ViewBinding implements Unbinder {
  private MyBlockLotteries target;

  private View tvEarningDetailView;

  public MyBlockLotteries_ViewBinding(MyBlockLotteries target) {
    // Without an explicit source view it searches the whole window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public MyBlockLotteries_ViewBinding(final MyBlockLotteries target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with a message naming the field if the id is missing or the view has a
    // different type.
    target.rv_lotteries = Utils.findRequiredViewAsType(source, R.id.rv_lotteries, "field 'rv_lotteries'", RecyclerView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.ticket_name = Utils.findRequiredViewAsType(source, R.id.ticket_name, "field 'ticket_name'", TextView.class);
    target.block_name = Utils.findRequiredViewAsType(source, R.id.block_name, "field 'block_name'", TextView.class);
    target.drawcode_date = Utils.findRequiredViewAsType(source, R.id.drawcode_date, "field 'drawcode_date'", TextView.class);
    target.tv_members = Utils.findRequiredViewAsType(source, R.id.tv_members, "field 'tv_members'", TextView.class);
    target.drawImage = Utils.findRequiredViewAsType(source, R.id.drawImage, "field 'drawImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_earning_detail, "field 'tv_earning_detail' and method 'onEarningDetailClicked'");
    target.tv_earning_detail = Utils.castView(view, R.id.tv_earning_detail, "field 'tv_earning_detail'", TextView.class);
    tvEarningDetailView = view;
    // The debouncing listener ignores further clicks until the main thread runs a posted reset, so
    // a fast double tap does not start MyBlockBreakDown twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEarningDetailClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MyBlockLotteries target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of touching fields that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_lotteries = null;
    target.coordinatorLayout = null;
    target.ticket_name = null;
    target.block_name = null;
    target.drawcode_date = null;
    target.tv_members = null;
    target.drawImage = null;
    target.tv_earning_detail = null;

    // Removing the listener drops the view's reference to this binder and, through it, to the
    // activity.
    tvEarningDetailView.setOnClickListener(null);
    tvEarningDetailView = null;
  }
}
