/*
 * Connects SelectedLotteryActivity's view fields to the views with the matching ids in its layout,
 * and clears them again on unbind. Every lookup is required: a missing id, or a view of another
 * type, makes the constructor throw with the field named in the message.
 */
package ssp.tt.com.ssp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ssp.tt.com.ssp.R;

public class SelectedLotteryActivity_ViewBinding implements Unbinder {
  private SelectedLotteryActivity target;

  public SelectedLotteryActivity_ViewBinding(SelectedLotteryActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public SelectedLotteryActivity_ViewBinding(SelectedLotteryActivity target, View source) {
    this.target = target;

    target.rv_lotteries = Utils.findRequiredViewAsType(source, R.id.rv_lotteries, "field 'rv_lotteries'", RecyclerView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.ticket_name = Utils.findRequiredViewAsType(source, R.id.ticket_name, "field 'ticket_name'", TextView.class);
    target.block_name = Utils.findRequiredViewAsType(source, R.id.block_name, "field 'block_name'", TextView.class);
    target.drawcode_date = Utils.findRequiredViewAsType(source, R.id.drawcode_date, "field 'drawcode_date'", TextView.class);
    target.drawImage = Utils.findRequiredViewAsType(source, R.id.drawImage, "field 'drawImage'", ImageView.class);
    target.llDrawDetails = Utils.findRequiredViewAsType(source, R.id.llDrawDetails, "field 'llDrawDetails'", LinearLayout.class);
    target.tvDoYouWantSelectTickets = Utils.findRequiredViewAsType(source, R.id.tvDoYouWantSelectTickets, "field 'tvDoYouWantSelectTickets'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectedLotteryActivity target = this.target;
    // Calling unbind a second time throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views once they are unbound.
    target.rv_lotteries = null;
    target.coordinatorLayout = null;
    target.ticket_name = null;
    target.block_name = null;
    target.drawcode_date = null;
    target.drawImage = null;
    target.llDrawDetails = null;
    target.tvDoYouWantSelectTickets = null;
  }
}
