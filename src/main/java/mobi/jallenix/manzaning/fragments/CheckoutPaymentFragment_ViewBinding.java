/*
 * Binds CheckoutPaymentFragment's payment screen widgets and click handlers from an inflated view,
 * then releases them on unbind. The constructor fills the fragment's fields by id with type
 * checks. Five views get a DebouncingOnClickListener that calls a fragment method; this binding
 * keeps each one so unbind can remove its listener. unbind must follow construction once; calling
 * it again throws IllegalStateException.
 */
package mobi.jallenix.manzaning.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class CheckoutPaymentFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind sets it to null and uses that as its
   * already-cleared check.
   */
  private CheckoutPaymentFragment target;

  /**
   * This and the four view fields below exist only so unbind can detach listeners; they hold the
   * same objects as the matching fragment fields where one exists.
   */
  private View view2131297585;

  private View view2131296470;

  private View view2131296465;

  private View view2131297212;

  private View view2131296462;

  public CheckoutPaymentFragment_ViewBinding(final CheckoutPaymentFragment target, View source) {
    this.target = target;

    View view;
    // Each click binding does an untyped lookup, stores the cast view on the fragment, keeps the
    // view here, then attaches a listener; a missing id throws before any listener is set.
    view = Utils.findRequiredView(source, R.id.tv_add_payment_method, "field 'tv_add_payment_method' and method 'onCheckoutClick'");
    target.tv_add_payment_method = Utils.castView(view, R.id.tv_add_payment_method, "field 'tv_add_payment_method'", Button.class);
    view2131297585 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckoutClick();
      }
    });
    target.subtotalPrice = Utils.findRequiredViewAsType(source, R.id.txt_subtotal_price, "field 'subtotalPrice'", TextView.class);
    target.totalPrice = Utils.findRequiredViewAsType(source, R.id.txt_total_price, "field 'totalPrice'", TextView.class);
    target.shippingPrice = Utils.findRequiredViewAsType(source, R.id.txt_shipping_price, "field 'shippingPrice'", TextView.class);
    target.shippingDiscount = Utils.findRequiredViewAsType(source, R.id.txt_shipping_discount, "field 'shippingDiscount'", TextView.class);
    target.shippingDiscountLabel = Utils.findRequiredViewAsType(source, R.id.txt_shipping_label, "field 'shippingDiscountLabel'", TextView.class);
    // A LinearLayout is required for this id; a view of another type in the layout makes binding
    // throw rather than store a wrong object.
    target.shippingDiscountCont = Utils.findRequiredViewAsType(source, R.id.shipping_discount, "field 'shippingDiscountCont'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_checkout, "field 'checkout' and method 'addPaymentMethod'");
    target.checkout = Utils.castView(view, R.id.btn_checkout, "field 'checkout'", Button.class);
    view2131296470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addPaymentMethod();
      }
    });
    target.defaultCreditCardLayout = Utils.findRequiredViewAsType(source, R.id.default_creditcard, "field 'defaultCreditCardLayout'", LinearLayout.class);
    // castView checks this view is a TextView, which Button also satisfies, so the layout may use
    // either.
    view = Utils.findRequiredView(source, R.id.default_card_btn, "field 'defaultCardButton' and method 'onSelectCreditCardClick'");
    target.defaultCardButton = Utils.castView(view, R.id.default_card_btn, "field 'defaultCardButton'", TextView.class);
    view2131296465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectCreditCardClick();
      }
    });
    target.shippingContainer = Utils.findRequiredViewAsType(source, R.id.shipping_payment_container, "field 'shippingContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.payment_method, "field 'mPaymentMethod' and method 'onVisaCardClick'");
    // Requires a CardView for the payment method view; the click reaches onVisaCardClick whatever
    // method is shown.
    target.mPaymentMethod = Utils.castView(view, R.id.payment_method, "field 'mPaymentMethod'", CardView.class);
    view2131297212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVisaCardClick();
      }
    });
    target.mPaymentMethodIcon = Utils.findRequiredViewAsType(source, R.id.payment_method_icon, "field 'mPaymentMethodIcon'", ImageView.class);
    target.mPaymentMethodTitle = Utils.findRequiredViewAsType(source, R.id.payment_method_title, "field 'mPaymentMethodTitle'", TextView.class);
    // Only the listener is bound here; the add card view has no fragment field, so unbind clears
    // nothing on the fragment for it.
    view = Utils.findRequiredView(source, R.id.add_card_btn, "method 'onAddNewCreditCardClick'");
    view2131296462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddNewCreditCardClick();
      }
    });
  }

  @Override
  public void unbind() {
    CheckoutPaymentFragment target = this.target;
    // Guards against a second unbind, which would otherwise hit null view fields when removing
    // listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment's views be collected once its layout is destroyed.
    target.tv_add_payment_method = null;
    target.subtotalPrice = null;
    target.totalPrice = null;
    target.shippingPrice = null;
    target.shippingDiscount = null;
    target.shippingDiscountLabel = null;
    target.shippingDiscountCont = null;
    target.checkout = null;
    target.defaultCreditCardLayout = null;
    target.defaultCardButton = null;
    target.shippingContainer = null;
    target.mPaymentMethod = null;
    target.mPaymentMethodIcon = null;
    target.mPaymentMethodTitle = null;

    // Each listener is removed before its view field is dropped, since only this binding still
    // holds the view.
    view2131297585.setOnClickListener(null);
    view2131297585 = null;
    view2131296470.setOnClickListener(null);
    view2131296470 = null;
    view2131296465.setOnClickListener(null);
    view2131296465 = null;
    view2131297212.setOnClickListener(null);
    view2131297212 = null;
    view2131296462.setOnClickListener(null);
    view2131296462 = null;
  }
}
