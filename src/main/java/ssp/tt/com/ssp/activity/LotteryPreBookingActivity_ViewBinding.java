/*
 * Connects LotteryPreBookingActivity's annotated fields to their views and its Book Now handler to
 * its click event, and clears them again on unbind. The constructor looks up each view in the
 * given root and fails when one is missing or has the wrong type. unbind nulls every field and
 * removes the click listener, and can run only once per instance.
 */
package ssp.tt.com.ssp.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ssp.tt.com.ssp.R;

public class LotteryPreBookingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private LotteryPreBookingActivity target;

  /**
   * Kept so that unbind can remove the click listener it installed.
   */
  private View tvBookNowView;

  public LotteryPreBookingActivity_ViewBinding(LotteryPreBookingActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public LotteryPreBookingActivity_ViewBinding(final LotteryPreBookingActivity target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.drawcode_date = Utils.findRequiredViewAsType(source, R.id.drawcode_date, "field 'drawcode_date'", TextView.class);
    target.tvLotteryPriceLabel = Utils.findRequiredViewAsType(source, R.id.tvLotteryPriceLabel, "field 'tvLotteryPriceLabel'", TextView.class);
    target.tvLotteryPrice = Utils.findRequiredViewAsType(source, R.id.tvLotteryPrice, "field 'tvLotteryPrice'", TextView.class);
    target.tvTax = Utils.findRequiredViewAsType(source, R.id.tvTax, "field 'tvTax'", TextView.class);
    target.tvNetPayable = Utils.findRequiredViewAsType(source, R.id.tvNetPayable, "field 'tvNetPayable'", TextView.class);
    target.tvWalletBalance = Utils.findRequiredViewAsType(source, R.id.tvWalletBalance, "field 'tvWalletBalance'", TextView.class);
    target.tvWalletBalanceAfter = Utils.findRequiredViewAsType(source, R.id.tvWalletBalanceAfter, "field 'tvWalletBalanceAfter'", TextView.class);
    target.cbTerms = Utils.findRequiredViewAsType(source, R.id.cb_terms, "field 'cbTerms'", CheckBox.class);
    target.etNoOfTickets = Utils.findRequiredViewAsType(source, R.id.etNoOfTickets, "field 'etNoOfTickets'", EditText.class);
    target.drawImage = Utils.findRequiredViewAsType(source, R.id.drawImage, "field 'drawImage'", ImageView.class);
    // The description string names the handler method and is used only in the error raised when
    // the view is absent.
    View view = Utils.findRequiredView(source, R.id.tvBookNow, "method 'onBookNowClicked'");
    tvBookNowView = view;
    // Uses ButterKnife's debouncing listener, which ignores further clicks that arrive before the
    // current one finishes, so quick double taps do not call onBookNowClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookNowClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LotteryPreBookingActivity target = this.target;
    // A second call to unbind fails here instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.drawcode_date = null;
    target.tvLotteryPriceLabel = null;
    target.tvLotteryPrice = null;
    target.tvTax = null;
    target.tvNetPayable = null;
    target.tvWalletBalance = null;
    target.tvWalletBalanceAfter = null;
    target.cbTerms = null;
    target.etNoOfTickets = null;
    target.drawImage = null;

    // Detaches the listener so the view no longer holds a reference back to the activity.
    tvBookNowView.setOnClickListener(null);
    tvBookNowView = null;
  }
}
