/*
 * Connects BusinessPaymentWebViewActivity's WebView field and close button handler to views. The
 * constructor looks up both ids under the source view and attaches a debounced listener that calls
 * onCloseClicked. unbind clears the field and listener, and a second call throws.
 */
package mobi.jallenix.manzaning.activities;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class BusinessPaymentWebViewActivity_ViewBinding implements Unbinder {
  private BusinessPaymentWebViewActivity target;

  private View view7f080100;

  @UiThread
  public BusinessPaymentWebViewActivity_ViewBinding(BusinessPaymentWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessPaymentWebViewActivity_ViewBinding(final BusinessPaymentWebViewActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or is not a WebView.
    target.paymentWebView = Utils.findRequiredViewAsType(source, R.id.webview_payment_webview, "field 'paymentWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.close_btn_payment_webview, "method 'onCloseClicked'");
    view7f080100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessPaymentWebViewActivity target = this.target;
    // The target is nulled on the first unbind, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paymentWebView = null;

    // Removing the listener drops the button's reference to the activity.
    view7f080100.setOnClickListener(null);
    view7f080100 = null;
  }
}
