/*
 * Connects a PaymentSuccessActivity to its layout. The constructor looks up the toolbar logo,
 * toolbar, total price text and chat list by ID and stores them in the activity's fields. It then
 * attaches click handlers that forward taps on the three share buttons to the activity's
 * onFacebookClick, onTwitterClick and onInstagramClick. unbind reverses this exactly once,
 * clearing those fields and listeners.
 */
package mobi.jallenix.manzaning.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class PaymentSuccessActivity_ViewBinding implements Unbinder {
    private PaymentSuccessActivity target;

    /**
     * The button views are kept here so that unbind can detach their listeners, because the
     * activity holds no field for them.
     */
    private View btnFbView;
    private View btnTwView;
    private View btnInstagramView;

    public PaymentSuccessActivity_ViewBinding(PaymentSuccessActivity target) {
        // Searches the whole window from the decor view, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public PaymentSuccessActivity_ViewBinding(final PaymentSuccessActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the ID is absent or has
        // another type, so a layout mismatch fails here rather than as a later null.
        target.toolbarLogo = Utils.findRequiredViewAsType(source, R.id.toolbar_logo, "field 'toolbarLogo'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.txtTotalPrice = Utils.findRequiredViewAsType(source, R.id.txt_total_price, "field 'txtTotalPrice'", TextView.class);
        target.chatsList = Utils.findRequiredViewAsType(source, R.id.payment_chat_list, "field 'chatsList'", ListView.class);

        btnFbView = Utils.findRequiredView(source, R.id.btn_fb, "method 'onFacebookClick'");
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so one tap starts at most one share action.
        btnFbView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onFacebookClick();
            }
        });
        btnTwView = Utils.findRequiredView(source, R.id.btn_tw, "method 'onTwitterClick'");
        btnTwView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTwitterClick();
            }
        });
        btnInstagramView = Utils.findRequiredView(source, R.id.btn_instagram, "method 'onInstagramClick'");
        btnInstagramView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onInstagramClick();
            }
        });
    }

    @Override
    public void unbind() {
        PaymentSuccessActivity target = this.target;
        // A second unbind throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarLogo = null;
        target.toolbar = null;
        target.txtTotalPrice = null;
        target.chatsList = null;

        btnFbView.setOnClickListener(null);
        btnFbView = null;
        btnTwView.setOnClickListener(null);
        btnTwView = null;
        btnInstagramView.setOnClickListener(null);
        btnInstagramView = null;
    }
}
