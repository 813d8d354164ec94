/*
 * Connects LotteryCalendarActivity to its layout. The constructor finds the list view and stores
 * it in the activity's recyclerView field, and makes a click on the History view call
 * onHistoryClicked through a debouncing listener. unbind undoes both.
 */
package ssp.tt.com.ssp.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ssp.tt.com.ssp.R;

public class LotteryCalendarActivity_ViewBinding implements Unbinder {
  private LotteryCalendarActivity target;

  private View view7f0a0363;

  public LotteryCalendarActivity_ViewBinding(LotteryCalendarActivity target) {
    // When no source view is given, lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LotteryCalendarActivity_ViewBinding(final LotteryCalendarActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.gv_ticket_type, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_history, "method 'onHistoryClicked'");
    view7f0a0363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LotteryCalendarActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    view7f0a0363.setOnClickListener(null);
    view7f0a0363 = null;
  }
}
