/*
 * Binds the UpdateAccount screen's bank-account form. The constructor fills the activity's fields
 * with the bank entry, spinner, branch, account number, account name and IFSC inputs, plus their
 * TextInputLayout wrappers. It also routes clicks on the bank field, update button, cancel button
 * and bank icon to the matching activity methods. The binder keeps its own references to those
 * four clickable views so that unbind() can remove their listeners after nulling the activity's
 * fields, and unbind() may run only once.
 */
package ssp.tt.com.ssp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import ssp.tt.com.ssp.R;

public class UpdateAccount_ViewBinding implements Unbinder {
  private UpdateAccount target;

  private View etBankView;

  private View btnUpdateView;

  private View btnCancelView;

  private View ivBankView;

  public UpdateAccount_ViewBinding(UpdateAccount target) {
    // Delegates with the decor view, which searches the whole window, so setContentView must have
    // been called first.
    this(target, target.getWindow().getDecorView());
  }

  public UpdateAccount_ViewBinding(final UpdateAccount target, View source) {
    this.target = target;

    View view;
    // The bank EditText is both a field and a click target. findRequiredView throws when the id is
    // missing, and castView throws when the view is not an EditText.
    view = Utils.findRequiredView(source, R.id.et_bank, "field 'etBank' and method 'setBank'");
    target.etBank = Utils.castView(view, R.id.et_bank, "field 'etBank'", EditText.class);
    etBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBank(p0);
      }
    });
    // These lookups only populate fields and none of them gets a listener, so the binder keeps no
    // reference to them.
    target.tlBankName = Utils.findRequiredViewAsType(source, R.id.tl_bank_name, "field 'tlBankName'", TextInputLayout.class);
    target.spinnerBank = Utils.findRequiredViewAsType(source, R.id.spinner_bank, "field 'spinnerBank'", Spinner.class);
    target.etBranchName = Utils.findRequiredViewAsType(source, R.id.et_branch_name, "field 'etBranchName'", EditText.class);
    target.tlAccountNumber = Utils.findRequiredViewAsType(source, R.id.tl_account_number, "field 'tlAccountNumber'", TextInputLayout.class);
    target.etAccountNumber = Utils.findRequiredViewAsType(source, R.id.et_account_number, "field 'etAccountNumber'", EditText.class);
    target.tlAccountName = Utils.findRequiredViewAsType(source, R.id.tl_account_name, "field 'tlAccountName'", TextInputLayout.class);
    target.etAccountName = Utils.findRequiredViewAsType(source, R.id.et_account_name, "field 'etAccountName'", EditText.class);
    target.tlAccountIfscCode = Utils.findRequiredViewAsType(source, R.id.tl_account_ifsc_code, "field 'tlAccountIfscCode'", TextInputLayout.class);
    target.etAccountIfscCode = Utils.findRequiredViewAsType(source, R.id.et_account_ifsc_code, "field 'etAccountIfscCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'setBtnUpdate'");
    target.btnUpdate = Utils.castView(view, R.id.btn_update, "field 'btnUpdate'", Button.class);
    btnUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtnUpdate(p0);
      }
    });
    // The cancel and bank-icon views have no activity field, so the binder's own View fields are
    // the only handles used to detach their listeners.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'setBtnCancel'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtnCancel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bank, "method 'setIvBank'");
    ivBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setIvBank(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateAccount target = this.target;
    // A null target means unbind already ran, and the method fails rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etBank = null;
    target.tlBankName = null;
    target.spinnerBank = null;
    target.etBranchName = null;
    target.tlAccountNumber = null;
    target.etAccountNumber = null;
    target.tlAccountName = null;
    target.etAccountName = null;
    target.tlAccountIfscCode = null;
    target.etAccountIfscCode = null;
    target.btnUpdate = null;

    // Listeners are detached because the anonymous handlers capture the activity, and the views
    // would otherwise keep holding it.
    etBankView.setOnClickListener(null);
    etBankView = null;
    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    ivBankView.setOnClickListener(null);
    ivBankView = null;
  }
}
