/*
 * Fills the three transaction TextViews of a WithdrawDetails screen from its views, and clears
 * them again on unbind.
 */
package ssp.tt.com.ssp.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ssp.tt.com.ssp.R;

public class WithdrawDetails_ViewBinding implements Unbinder {
  private WithdrawDetails target;

  public WithdrawDetails_ViewBinding(WithdrawDetails target) {
    // Looks the views up under the window's decor view, that is, the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public WithdrawDetails_ViewBinding(WithdrawDetails target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or is not a TextView; the quoted string names the
    // field in that error.
    target.tv_trans_date = Utils.findRequiredViewAsType(source, R.id.tv_trans_date, "field 'tv_trans_date'", TextView.class);
    target.tv_trans_type = Utils.findRequiredViewAsType(source, R.id.tv_trans_type, "field 'tv_trans_type'", TextView.class);
    target.tv_trans_amount = Utils.findRequiredViewAsType(source, R.id.tv_trans_amount, "field 'tv_trans_amount'", TextView.class);
  }

  @Override
  public void unbind() {
    WithdrawDetails target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_trans_date = null;
    target.tv_trans_type = null;
    target.tv_trans_amount = null;
  }
}
