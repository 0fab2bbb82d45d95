/*
 * Connects InviteFriendsDialog's annotated fields and click methods to views in the inflated
 * layout, and undoes that in unbind. The constructor looks up edit_email and title_text as
 * required views of the stated types. It then puts debounced click listeners on btn_send_request
 * and close_btn, which call onAcceptClick and onCloseClick. The two button views are kept in
 * fields so that unbind can detach their listeners.
 */
package mobi.jallenix.manzaning.views;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class InviteFriendsDialog_ViewBinding implements Unbinder {
    private InviteFriendsDialog target;

    private View view7f0800c3;
    private View view7f0800fe;

    public InviteFriendsDialog_ViewBinding(final InviteFriendsDialog target, View source) {
        this.target = target;

        View view;
        // Throws if source has no view with this id. The quoted text names the field in that
        // error.
        target.editEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'editEmail'", EditText.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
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
        final InviteFriendsDialog target = this.target;
        // target is cleared on the first call, so a second unbind fails here instead of touching
        // released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editEmail = null;
        target.titleText = null;

        // Removing the listeners stops a late click from calling into the dialog after its views
        // were cleared.
        view7f0800c3.setOnClickListener(null);
        view7f0800c3 = null;
        view7f0800fe.setOnClickListener(null);
        view7f0800fe = null;
    }
}
