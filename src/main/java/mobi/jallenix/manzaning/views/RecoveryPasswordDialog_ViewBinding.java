/*
 * Connects RecoveryPasswordDialog's email field and its send and close click methods to views in
 * the inflated layout. The constructor requires edit_email to be an EditText and puts debounced
 * listeners on btn_send_request and close_btn. The button views are kept so that unbind can detach
 * their listeners. unbind can succeed only once.
 */
package mobi.jallenix.manzaning.views;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class RecoveryPasswordDialog_ViewBinding implements Unbinder {
    private RecoveryPasswordDialog target;

    private View view7f0800c3;
    private View view7f0800fe;

    public RecoveryPasswordDialog_ViewBinding(final RecoveryPasswordDialog target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing from source or the view is not an EditText.
        target.editEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'editEmail'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_send_request, "method 'onAcceptClick'");
        view7f0800c3 = view;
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
        final RecoveryPasswordDialog target = this.target;
        // A second unbind throws, because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editEmail = null;

        // Detaching the listeners keeps clicks from reaching the dialog after its field was
        // cleared.
        view7f0800c3.setOnClickListener(null);
        view7f0800c3 = null;
        view7f0800fe.setOnClickListener(null);
        view7f0800fe = null;
    }
}
