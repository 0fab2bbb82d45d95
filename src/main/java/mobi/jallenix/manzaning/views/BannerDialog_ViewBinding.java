/*
 * Connects a BannerDialog to its inflated layout. The constructor looks up the WebView and the
 * close button by id, failing if either is absent, and routes close clicks through a debouncing
 * listener to onCloseClick. unbind reverses this once by clearing the field and the listener; a
 * second call throws IllegalStateException.
 */
package mobi.jallenix.manzaning.views;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class BannerDialog_ViewBinding implements Unbinder {
  private BannerDialog target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View view7f0800fe;

  public BannerDialog_ViewBinding(final BannerDialog target, View source) {
    this.target = target;

    View view;
    target.webview = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onCloseClick'");
    view7f0800fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    BannerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;

    view7f0800fe.setOnClickListener(null);
    view7f0800fe = null;
  }
}
