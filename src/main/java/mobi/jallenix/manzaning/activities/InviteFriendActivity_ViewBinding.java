/*
 * Connects InviteFriendActivity's annotated fields and click handler to views in its layout, and
 * releases them again. The one-argument constructor searches the activity's decor view. The
 * two-argument constructor looks up each required view by id, assigns it to the matching field and
 * wires the invite button to inviteClicked. It keeps the button so that unbind can detach its
 * listener.
 */
package mobi.jallenix.manzaning.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class InviteFriendActivity_ViewBinding implements Unbinder {
    private InviteFriendActivity target;
    /**
     * Holds the invite button so unbind can remove its click listener.
     */
    private View view2131231180;

    public InviteFriendActivity_ViewBinding(InviteFriendActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public InviteFriendActivity_ViewBinding(final InviteFriendActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarImg = Utils.findRequiredViewAsType(source, R.id.toolbar_logo, "field 'toolbarImg'", ImageView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.invite_image, "field 'imageView'", ImageView.class);
        target.ambassadorCodeText = Utils.findRequiredViewAsType(source, R.id.ambassador_code_text, "field 'ambassadorCodeText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.invite_button, "method 'inviteClicked'");
        view2131231180 = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // processed, so a double tap opens a single share chooser.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.inviteClicked();
            }
        });
    }

    @Override
    public void unbind() {
        InviteFriendActivity target = this.target;
        // unbind may run only once; a second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.toolbarImg = null;
        target.imageView = null;
        target.ambassadorCodeText = null;

        view2131231180.setOnClickListener(null);
        view2131231180 = null;
    }
}
