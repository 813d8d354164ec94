/*
 * Binds the rv_list view of a LotteryCalendarHistoryList screen into its recyclerView field and
 * clears it on unbind. The one-argument constructor searches the window's decor view, and a
 * missing view fails at bind time.
 */
package ssp.tt.com.ssp.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ssp.tt.com.ssp.R;

public class LotteryCalendarHistoryList_ViewBinding implements Unbinder {
  private LotteryCalendarHistoryList target;

  public LotteryCalendarHistoryList_ViewBinding(LotteryCalendarHistoryList target) {
    this(target, target.getWindow().getDecorView());
  }

  public LotteryCalendarHistoryList_ViewBinding(LotteryCalendarHistoryList target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LotteryCalendarHistoryList target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
