/*
 * Wires a TransactionHistory screen to its layout. The constructor looks up the table and the
 * three status TextViews, stores them in the activity's fields, and attaches debounced click
 * listeners that forward to setApproved, setPending, setRejected and setRequestStatement. unbind()
 * reverses this exactly once: it nulls the activity's fields and detaches each listener. The
 * private View fields exist so unbind can still reach the clicked views after the activity's own
 * references are cleared.
 */
package ssp.tt.com.ssp.activity;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ssp.tt.com.ssp.R;

public class TransactionHistory_ViewBinding implements Unbinder {
  private TransactionHistory target;

  private View tvApprovedView;

  private View tvPendingView;

  private View tvRejectedView;

  private View requestStatementView;

  public TransactionHistory_ViewBinding(TransactionHistory target) {
    // Searches from the window's decor view, so the activity's content must already be set when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public TransactionHistory_ViewBinding(final TransactionHistory target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not a TableLayout, and the
    // quoted text names the member in that error.
    target.tl = Utils.findRequiredViewAsType(source, R.id.main_table, "field 'tl'", TableLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_approved, "field 'tvApproved' and method 'setApproved'");
    target.tvApproved = Utils.castView(view, R.id.tv_approved, "field 'tvApproved'", TextView.class);
    tvApprovedView = view;
    // The debounced listener ignores a quick second click while the first is still being handled,
    // so a double tap does not call setApproved twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setApproved(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pending, "field 'tvPending' and method 'setPending'");
    target.tvPending = Utils.castView(view, R.id.tv_pending, "field 'tvPending'", TextView.class);
    tvPendingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPending(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rejected, "field 'tvRejected' and method 'setRejected'");
    target.tvRejected = Utils.castView(view, R.id.tv_rejected, "field 'tvRejected'", TextView.class);
    tvRejectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRejected(p0);
      }
    });
    // This view is kept only for its click handler, so no activity field is assigned.
    view = Utils.findRequiredView(source, R.id.tv_request_statement, "method 'setRequestStatement'");
    requestStatementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRequestStatement(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TransactionHistory target = this.target;
    // Because target is cleared before anything else, a second unbind fails here instead of
    // touching views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tl = null;
    target.tvApproved = null;
    target.tvPending = null;
    target.tvRejected = null;

    tvApprovedView.setOnClickListener(null);
    tvApprovedView = null;
    tvPendingView.setOnClickListener(null);
    tvPendingView = null;
    tvRejectedView.setOnClickListener(null);
    tvRejectedView = null;
    requestStatementView.setOnClickListener(null);
    requestStatementView = null;
  }
}
