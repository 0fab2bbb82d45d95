/*
 * Connects BusinessEditProfileActivity to its layout. It looks up the four EditTexts, the toolbar
 * and the logo into the activity's fields. It also attaches click listeners to the four labels and
 * to the logout, conditions and save buttons, each calling the matching activity method. The
 * clicked views are kept in fields so that unbind can detach their listeners and drop every
 * reference; after that the binding cannot be used again.
 */
package mobi.jallenix.manzaning.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class BusinessEditProfileActivity_ViewBinding implements Unbinder {
  private BusinessEditProfileActivity target;

  /**
   * Each of these fields holds one clicked view, kept only so that unbind can remove its listener.
   */
  private View view7f0801dd;

  private View view7f0801db;

  private View view7f0801d8;

  private View view7f0801d9;

  private View view7f0800b6;

  private View view7f0800ac;

  private View view7f0800be;

  @UiThread
  public BusinessEditProfileActivity_ViewBinding(BusinessEditProfileActivity target) {
    // With no explicit root, the lookups search the window's decor view, which requires
    // setContentView to have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessEditProfileActivity_ViewBinding(final BusinessEditProfileActivity target,
      View source) {
    this.target = target;

    // Scratch variable reused for each click target before that target is stored in its own field.
    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // the error message.
    target.name = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'name'", EditText.class);
    target.cif = Utils.findRequiredViewAsType(source, R.id.edit_cif, "field 'cif'", EditText.class);
    target.billingAddress = Utils.findRequiredViewAsType(source, R.id.edit_billingaddress, "field 'billingAddress'", EditText.class);
    target.billingAccount = Utils.findRequiredViewAsType(source, R.id.edit_bankaccount, "field 'billingAccount'", EditText.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarImg = Utils.findRequiredViewAsType(source, R.id.toolbar_logo, "field 'toolbarImg'", ImageView.class);
    // Click targets only need to be a View, so the untyped lookup is used; the quoted text names
    // the handler method for the error message.
    view = Utils.findRequiredView(source, R.id.label_name, "method 'onNameLabelClick'");
    view7f0801dd = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNameLabelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.label_cif, "method 'onCifLabelClick'");
    view7f0801db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCifLabelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.label_bankaccount, "method 'onBillingAccountLabelClick'");
    view7f0801d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBillingAccountLabelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.label_billingaddress, "method 'onBillingAddressLabelClick'");
    view7f0801d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBillingAddressLabelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onLogoutClick'");
    view7f0800b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_conditions, "method 'onContractConditionsClick'");
    view7f0800ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContractConditionsClick();
      }
    });
    // Debouncing here also keeps a quick double tap from sending two save requests.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSaveClick'");
    view7f0800be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessEditProfileActivity target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.cif = null;
    target.billingAddress = null;
    target.billingAccount = null;
    target.toolbar = null;
    target.toolbarImg = null;

    // The anonymous listeners capture the activity through target. Removing them means the views
    // no longer keep the activity reachable.
    view7f0801dd.setOnClickListener(null);
    view7f0801dd = null;
    view7f0801db.setOnClickListener(null);
    view7f0801db = null;
    view7f0801d8.setOnClickListener(null);
    view7f0801d8 = null;
    view7f0801d9.setOnClickListener(null);
    view7f0801d9 = null;
    view7f0800b6.setOnClickListener(null);
    view7f0800b6 = null;
    view7f0800ac.setOnClickListener(null);
    view7f0800ac = null;
    view7f0800be.setOnClickListener(null);
    view7f0800be = null;
  }
}
