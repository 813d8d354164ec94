/*
 * Connects SubscriptionCatalogActivity's recyclerView to the gv_ticket_type view and routes clicks
 * on tvMySubscription to onMySubscriptionClicked, then undoes both on unbind. Both views are
 * required, so a missing id makes the constructor throw.
 */
package ssp.tt.com.ssp.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ssp.tt.com.ssp.R;

public class SubscriptionCatalogActivity_ViewBinding implements Unbinder {
  private SubscriptionCatalogActivity target;

  /**
   * Kept so unbind can detach the click listener it attached.
   */
  private View mySubscriptionView;

  public SubscriptionCatalogActivity_ViewBinding(SubscriptionCatalogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SubscriptionCatalogActivity_ViewBinding(final SubscriptionCatalogActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.gv_ticket_type, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvMySubscription, "method 'onMySubscriptionClicked'");
    mySubscriptionView = view;
    // The debouncing listener drops further clicks that arrive in quick succession after the
    // first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMySubscriptionClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SubscriptionCatalogActivity target = this.target;
    // Calling unbind a second time throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    mySubscriptionView.setOnClickListener(null);
    mySubscriptionView = null;
  }
}
