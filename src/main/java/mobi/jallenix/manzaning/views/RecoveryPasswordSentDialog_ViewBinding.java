/*
 * Attaches RecoveryPasswordSentDialog's single click method to two views in the inflated layout.
 * The constructor finds close_btn and btn_accept as required views and gives each a debounced
 * listener that calls onCloseClick. unbind detaches both listeners and can succeed only once.
 */
package mobi.jallenix.manzaning.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class RecoveryPasswordSentDialog_ViewBinding implements Unbinder {
    private RecoveryPasswordSentDialog target;

    private View view7f0800fe;
    private View view7f080096;

    public RecoveryPasswordSentDialog_ViewBinding(final RecoveryPasswordSentDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no close_btn. The quoted text names the method in that error.
        view = Utils.findRequiredView(source, R.id.close_btn, "method 'onCloseClick'");
        view7f0800fe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClick();
            }
        });
        // The same method is wired to a second button, so either one dismisses the dialog.
        view = Utils.findRequiredView(source, R.id.btn_accept, "method 'onCloseClick'");
        view7f080096 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClick();
            }
        });
    }

    @Override
    public void unbind() {
        final RecoveryPasswordSentDialog target = this.target;
        // target is cleared on the first call, so a repeated unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        view7f0800fe.setOnClickListener(null);
        view7f0800fe = null;
        view7f080096.setOnClickListener(null);
        view7f080096 = null;
    }
}
