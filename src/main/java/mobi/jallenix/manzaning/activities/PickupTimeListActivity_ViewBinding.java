/*
 * Connects a PickupTimeListActivity to its layout by looking up the toolbar, toolbar logo, list
 * and action label by ID and storing them in the activity's fields. A missing or wrongly typed
 * view throws during construction. unbind clears those fields once and throws if called again.
 */
package mobi.jallenix.manzaning.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class PickupTimeListActivity_ViewBinding implements Unbinder {
    private PickupTimeListActivity target;

    public PickupTimeListActivity_ViewBinding(PickupTimeListActivity target) {
        // Uses the window's decor view as the search root, so setContentView must run before this.
        this(target, target.getWindow().getDecorView());
    }

    public PickupTimeListActivity_ViewBinding(PickupTimeListActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarImg = Utils.findRequiredViewAsType(source, R.id.toolbar_logo, "field 'toolbarImg'", ImageView.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
        target.actionLabel = Utils.findRequiredViewAsType(source, R.id.action_label, "field 'actionLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        PickupTimeListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.toolbarImg = null;
        target.list = null;
        target.actionLabel = null;
    }
}
