/*
 * Wires a ClientProfileActivity to its layout. The constructor looks up each required view by id,
 * stores typed references in the activity's fields, and attaches click listeners that forward to
 * the activity's handler methods. The views that carry listeners are also kept here so unbind can
 * detach them later. unbind may be called only once; afterwards the activity's bound fields and
 * this object's view references are all null.
 */
package mobi.jallenix.manzaning.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

@UiThread
public class ClientProfileActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the bindings. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private ClientProfileActivity target;

  /**
   * Views kept only so unbind can clear their click listeners; each is assigned in the constructor
   * from the same view whose listener it holds.
   */
  private View imgProfileView;

  private View btnAddCreditCardView;

  private View btnAddAddressView;

  private View labelNameView;

  private View labelLastNameView;

  private View labelBirthdayView;

  private View labelPhoneView;

  private View btnLogoutView;

  private View btnSaveView;

  /**
   * Uses the window's decor view as the search root, so any id anywhere in the activity's window
   * can be found.
   */
  @UiThread
  public ClientProfileActivity_ViewBinding(ClientProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClientProfileActivity_ViewBinding(final ClientProfileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string names the
    // field and method the view was needed for, for that error message.
    view = Utils.findRequiredView(source, R.id.img_profile, "field 'imgProfile' and method 'onProfileImageClicked'");
    // The same view serves as both the imgProfile field and the click target, so it is cast once
    // and also kept in imgProfileView.
    target.imgProfile = Utils.castView(view, R.id.img_profile, "field 'imgProfile'", ImageView.class);
    imgProfileView = view;
    // The debouncing listener filters rapid repeat clicks before calling the handler; target is
    // final so the anonymous class can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileImageClicked();
      }
    });
    // These views are bound as fields only, with no listeners, so unbind just nulls them.
    target.nameLabel = Utils.findRequiredViewAsType(source, R.id.txt_name_profile, "field 'nameLabel'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'name'", EditText.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.edit_lastname, "field 'lastName'", EditText.class);
    target.birthday = Utils.findRequiredViewAsType(source, R.id.edit_birthday, "field 'birthday'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'phone'", EditText.class);
    target.creditCardContainer = Utils.findRequiredViewAsType(source, R.id.credit_card_cont, "field 'creditCardContainer'", LinearLayout.class);
    target.addressContainer = Utils.findRequiredViewAsType(source, R.id.address_cont, "field 'addressContainer'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarImg = Utils.findRequiredViewAsType(source, R.id.toolbar_logo, "field 'toolbarImg'", ImageView.class);
    // From here on, views are found only for their click handlers: the activity gets no field for
    // them, and each is held in this object for unbind.
    view = Utils.findRequiredView(source, R.id.btn_add_creditcard, "method 'onAddCreditCardClick'");
    btnAddCreditCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCreditCardClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_address, "method 'onAddAddressClick'");
    btnAddAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddAddressClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.label_name, "method 'onNameLabelClick'");
    labelNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNameLabelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.label_lastname, "method 'onLastNameLabelClick'");
    labelLastNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLastNameLabelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.label_birthday, "method 'onBirthdayLabelClick'");
    labelBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBirthdayLabelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.label_phone, "method 'onPhoneLabelClick'");
    labelPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneLabelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onLogoutClick'");
    btnLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSaveClick'");
    btnSaveView = view;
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
    ClientProfileActivity target = this.target;
    // A second call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgProfile = null;
    target.nameLabel = null;
    target.name = null;
    target.lastName = null;
    target.birthday = null;
    target.phone = null;
    target.creditCardContainer = null;
    target.addressContainer = null;
    target.toolbar = null;
    target.toolbarImg = null;

    // Detaching the listeners drops the anonymous classes that capture target, so these views stop
    // referencing the activity.
    imgProfileView.setOnClickListener(null);
    imgProfileView = null;
    btnAddCreditCardView.setOnClickListener(null);
    btnAddCreditCardView = null;
    btnAddAddressView.setOnClickListener(null);
    btnAddAddressView = null;
    labelNameView.setOnClickListener(null);
    labelNameView = null;
    labelLastNameView.setOnClickListener(null);
    labelLastNameView = null;
    labelBirthdayView.setOnClickListener(null);
    labelBirthdayView = null;
    labelPhoneView.setOnClickListener(null);
    labelPhoneView = null;
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
