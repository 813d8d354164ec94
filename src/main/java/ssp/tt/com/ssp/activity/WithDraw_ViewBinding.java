/*
 * Connects the WithDraw screen to its layout. The amount input, the balance and pending-request
 * texts, the terms checkbox and both buttons are looked up and stored on the activity. Clicks on
 * the withdraw button, the cancel button and the pending-withdraw view are forwarded to
 * setBtnWithDraw, setBtnCancel and setPendingWithdraw. unbind() reverses this once, clearing the
 * eight activity fields and removing the three listeners through the binder's own View fields.
 */
package ssp.tt.com.ssp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ssp.tt.com.ssp.R;

public class WithDraw_ViewBinding implements Unbinder {
  private WithDraw target;

  private View btnWithDrawView;

  private View btnCancelView;

  private View pendingWithdrawView;

  public WithDraw_ViewBinding(WithDraw target) {
    // Searches from the window's decor view, so the layout must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public WithDraw_ViewBinding(final WithDraw target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the quoted member, if the id is missing or the view has
    // the wrong type, so the layout must contain every one of these ids.
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
    target.tvBalanceAmount = Utils.findRequiredViewAsType(source, R.id.tv_balance_amount, "field 'tvBalanceAmount'", TextView.class);
    target.tvPendingWithdrawRequestAmountLabel = Utils.findRequiredViewAsType(source, R.id.tv_pending_withdraw_request_amount_label, "field 'tvPendingWithdrawRequestAmountLabel'", TextView.class);
    target.tvPendingWithdrawRequestAmount = Utils.findRequiredViewAsType(source, R.id.tv_pending_withdraw_request_amount, "field 'tvPendingWithdrawRequestAmount'", TextView.class);
    target.cbTerms = Utils.findRequiredViewAsType(source, R.id.cb_terms, "field 'cbTerms'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_with_draw, "field 'btnWithDraw' and method 'setBtnWithDraw'");
    target.btnWithDraw = Utils.castView(view, R.id.btn_with_draw, "field 'btnWithDraw'", Button.class);
    btnWithDrawView = view;
    // The debounced listener drops a quick second click while one is being handled, which keeps a
    // double tap from calling setBtnWithDraw twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtnWithDraw(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'setBtnCancel'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtnCancel(p0);
      }
    });
    // This view has no activity field and only its click is bound, so pendingWithdrawView is its
    // sole reference for unbinding.
    view = Utils.findRequiredView(source, R.id.tvPendingWihdraw, "method 'setPendingWithdraw'");
    pendingWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPendingWithdraw(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WithDraw target = this.target;
    // Nulling target first means a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_amount = null;
    target.etAmount = null;
    target.tvBalanceAmount = null;
    target.tvPendingWithdrawRequestAmountLabel = null;
    target.tvPendingWithdrawRequestAmount = null;
    target.cbTerms = null;
    target.btnWithDraw = null;
    target.btnCancel = null;

    btnWithDrawView.setOnClickListener(null);
    btnWithDrawView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    pendingWithdrawView.setOnClickListener(null);
    pendingWithdrawView = null;
  }
}
