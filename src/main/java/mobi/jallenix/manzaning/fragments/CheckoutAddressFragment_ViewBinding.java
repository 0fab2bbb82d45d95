/*
 * Binds CheckoutAddressFragment's widgets from an inflated view and later releases them. The
 * constructor looks up each required child of source by id, checks its type and stores it in the
 * fragment's field. Five clickable views also get a DebouncingOnClickListener that forwards the
 * click to a fragment method, and this binding keeps each of those views in a private field.
 * unbind may run once after construction: it clears the fragment fields, removes the five
 * listeners and drops the kept views, so the fragment stops pointing at a layout that is going
 * away.
 */
package mobi.jallenix.manzaning.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

/**
 * Holds the target fragment and the five views that carry listeners, so unbind can later detach
 * exactly those listeners.
 */
public class CheckoutAddressFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private CheckoutAddressFragment target;

  /**
   * Each view field from here down keeps one clickable view only so unbind can remove its
   * listener; none is read anywhere else.
   */
  private View view2131297578;

  private View view2131296487;

  private View view2131297104;

  private View view2131297632;

  private View view2131297579;

  public CheckoutAddressFragment_ViewBinding(final CheckoutAddressFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws an exception whose message includes the description
    // string when the id is absent or the view has another type, so a layout missing any of these
    // views stops binding at that line.
    target.subtotalPrice = Utils.findRequiredViewAsType(source, R.id.txt_subtotal_price, "field 'subtotalPrice'", TextView.class);
    target.totalPrice = Utils.findRequiredViewAsType(source, R.id.txt_total_price, "field 'totalPrice'", TextView.class);
    target.precioPendienteValidar = Utils.findRequiredViewAsType(source, R.id.textviewPrecioPendienteValidar, "field 'precioPendienteValidar'", TextView.class);
    target.shippingPrice = Utils.findRequiredViewAsType(source, R.id.txt_shipping_price, "field 'shippingPrice'", TextView.class);
    target.extraShippingText = Utils.findRequiredViewAsType(source, R.id.txt_extracost_text, "field 'extraShippingText'", TextView.class);
    target.extraShippingPrice = Utils.findRequiredViewAsType(source, R.id.txt_extracost_price, "field 'extraShippingPrice'", TextView.class);
    target.discountValue = Utils.findRequiredViewAsType(source, R.id.txt_discount_value, "field 'discountValue'", TextView.class);
    target.discountLabel = Utils.findRequiredViewAsType(source, R.id.txt_discount_label, "field 'discountLabel'", TextView.class);
    target.discountCont = Utils.findRequiredViewAsType(source, R.id.discount_container, "field 'discountCont'", LinearLayout.class);
    // The address view is fetched untyped first because the same object is needed both for the
    // typed field and for the listener; castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.btn_address, "field 'btnAddress' and method 'onPickAddressClick'");
    target.btnAddress = Utils.castView(view, R.id.btn_address, "field 'btnAddress'", TextView.class);
    view2131297578 = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap reaches onPickAddressClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPickAddressClick();
      }
    });
    target.selectAddressCont = Utils.findRequiredViewAsType(source, R.id.select_address_cont, "field 'selectAddressCont'", LinearLayout.class);
    target.selectPickupTimeCont = Utils.findRequiredViewAsType(source, R.id.select_pickuptime_cont, "field 'selectPickupTimeCont'", LinearLayout.class);
    target.daySpinner = Utils.findRequiredViewAsType(source, R.id.delivery_day_spinner, "field 'daySpinner'", Spinner.class);
    target.hourSpinner = Utils.findRequiredViewAsType(source, R.id.delivery_hour_spinner, "field 'hourSpinner'", Spinner.class);
    target.edittetDiscountcode = Utils.findRequiredViewAsType(source, R.id.edittet_discountcode, "field 'edittetDiscountcode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_discountcode_apply, "field 'buttonDiscountcodeApply' and method 'buttonDiscountcodeApplyClicked'");
    target.buttonDiscountcodeApply = Utils.castView(view, R.id.button_discountcode_apply, "field 'buttonDiscountcodeApply'", Button.class);
    view2131296487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonDiscountcodeApplyClicked();
      }
    });
    target.sv = Utils.findRequiredViewAsType(source, R.id.scroll_checkout, "field 'sv'", ScrollView.class);
    // Both delivery method buttons route to the same handler and pass the clicked view p0, so
    // onClickDeliveryMethodSelected can only tell delivery from shop pickup by the view it
    // receives.
    view = Utils.findRequiredView(source, R.id.checkout_delivery_method_delivery, "field 'buttonFirstDelivery' and method 'onClickDeliveryMethodSelected'");
    target.buttonFirstDelivery = Utils.castView(view, R.id.checkout_delivery_method_delivery, "field 'buttonFirstDelivery'", Button.class);
    view2131297104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeliveryMethodSelected(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkout_delivery_method_shop, "field 'buttonSecondDelivery' and method 'onClickDeliveryMethodSelected'");
    target.buttonSecondDelivery = Utils.castView(view, R.id.checkout_delivery_method_shop, "field 'buttonSecondDelivery'", Button.class);
    view2131297632 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeliveryMethodSelected(p0);
      }
    });
    target.shippingContainer = Utils.findRequiredViewAsType(source, R.id.shipping_container, "field 'shippingContainer'", LinearLayout.class);
    target.extraCostContainer = Utils.findRequiredViewAsType(source, R.id.extracost_container, "field 'extraCostContainer'", LinearLayout.class);
    // The checkout button has no field on the fragment, only a listener, so unbind clears just the
    // kept view and its listener for it.
    view = Utils.findRequiredView(source, R.id.btn_checkout, "method 'onCheckoutClick'");
    view2131297579 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckoutClick();
      }
    });
  }

  @Override
  public void unbind() {
    CheckoutAddressFragment target = this.target;
    // A second unbind call throws here instead of failing later on view fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before any field is touched, so every later call trips the check above.
    this.target = null;

    target.subtotalPrice = null;
    target.totalPrice = null;
    target.precioPendienteValidar = null;
    target.shippingPrice = null;
    target.extraShippingText = null;
    target.extraShippingPrice = null;
    target.discountValue = null;
    target.discountLabel = null;
    target.discountCont = null;
    target.btnAddress = null;
    target.selectAddressCont = null;
    target.selectPickupTimeCont = null;
    target.daySpinner = null;
    target.hourSpinner = null;
    target.edittetDiscountcode = null;
    target.buttonDiscountcodeApply = null;
    target.sv = null;
    target.buttonFirstDelivery = null;
    target.buttonSecondDelivery = null;
    target.shippingContainer = null;
    target.extraCostContainer = null;

    // Removing each listener lets go of the anonymous listener objects, which capture the
    // fragment, so the views no longer reach it.
    view2131297578.setOnClickListener(null);
    view2131297578 = null;
    view2131296487.setOnClickListener(null);
    view2131296487 = null;
    view2131297104.setOnClickListener(null);
    view2131297104 = null;
    view2131297632.setOnClickListener(null);
    view2131297632 = null;
    view2131297579.setOnClickListener(null);
    view2131297579 = null;
  }
}
