/*
 * Connects RatingDialog's annotated rating bar and shop-name fields, and its accept and close
 * click methods, to views in the inflated layout. The constructor looks up shop_rating and
 * shop_name as required views of the stated types. It then puts debounced click listeners on
 * btn_accept_ticket and close_btn. unbind clears the fields and detaches both listeners, and it
 * can succeed only once.
 */
package mobi.jallenix.manzaning.views;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class RatingDialog_ViewBinding implements Unbinder {
    private RatingDialog target;

    private View view7f080097;
    private View view7f0800fe;

    public RatingDialog_ViewBinding(final RatingDialog target, View source) {
        this.target = target;

        View view;
        // Throws if source has no view with this id or the view has a different type. The quoted
        // text names the field in that error.
        target.rating = Utils.findRequiredViewAsType(source, R.id.shop_rating, "field 'rating'", AppCompatRatingBar.class);
        target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_accept_ticket, "method 'onAcceptClick'");
        view7f080097 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAcceptClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.close_btn, "method 'onCloseClick'");
        view7f0800fe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClick();
            }
        });
    }

    @Override
    public void unbind() {
        final RatingDialog target = this.target;
        // target is cleared on the first call, so a repeated unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rating = null;
        target.shopName = null;

        // Detaching the listeners stops clicks from reaching the dialog after its fields were
        // cleared.
        view7f080097.setOnClickListener(null);
        view7f080097 = null;
        view7f0800fe.setOnClickListener(null);
        view7f0800fe = null;
    }
}
