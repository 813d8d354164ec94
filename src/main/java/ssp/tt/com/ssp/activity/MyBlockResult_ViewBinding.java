/*
 * Binds the gv_ticket_type list and the coordinatorLayout view of a MyBlockResult screen into its
 * fields and clears both on unbind. The one-argument constructor looks them up in the window's
 * decor view, and a missing id fails at bind time.
 */
package ssp.tt.com.ssp.activity;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ssp.tt.com.ssp.R;

public class MyBlockResult_ViewBinding implements Unbinder {
  private MyBlockResult target;

  public MyBlockResult_ViewBinding(MyBlockResult target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyBlockResult_ViewBinding(MyBlockResult target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.gv_ticket_type, "field 'recyclerView'", RecyclerView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    MyBlockResult target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.coordinatorLayout = null;
  }
}
