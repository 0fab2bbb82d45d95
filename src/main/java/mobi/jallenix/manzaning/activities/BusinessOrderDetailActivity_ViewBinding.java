/*
 * Connects BusinessOrderDetailActivity's @BindView fields and @OnClick methods to views;
 * ButterKnife.bind(this) in the activity's onCreate creates it. The constructor looks up each id
 * under the source view and assigns it to the activity, then attaches debounced click listeners
 * for btn_state, btn_cam and startchat_button. unbind clears the fields and listeners, and a
 * second unbind throws.
 */
package mobi.jallenix.manzaning.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class BusinessOrderDetailActivity_ViewBinding implements Unbinder {
  private BusinessOrderDetailActivity target;

  private View view7f0800c5;

  private View view7f0800a2;

  private View view7f0802fb;

  @UiThread
  public BusinessOrderDetailActivity_ViewBinding(BusinessOrderDetailActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessOrderDetailActivity_ViewBinding(final BusinessOrderDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is the wrong type; the quoted
    // text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarImg = Utils.findRequiredViewAsType(source, R.id.toolbar_logo, "field 'toolbarImg'", ImageView.class);
    target.photoImg = Utils.findRequiredViewAsType(source, R.id.photo_img, "field 'photoImg'", ImageView.class);
    target.reference = Utils.findRequiredViewAsType(source, R.id.order_ref, "field 'reference'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.order_date, "field 'date'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.order_name, "field 'name'", TextView.class);
    target.subtotal = Utils.findRequiredViewAsType(source, R.id.order_subtotal, "field 'subtotal'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.txt_total_price, "field 'total'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.order_description, "field 'description'", TextView.class);
    target.picLabel = Utils.findRequiredViewAsType(source, R.id.picture_label, "field 'picLabel'", TextView.class);
    // btn_state is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.btn_state, "field 'buttonState' and method 'onSendTicketClicked'");
    target.buttonState = Utils.castView(view, R.id.btn_state, "field 'buttonState'", Button.class);
    // Clickable views are kept so that unbind can remove their listeners.
    view7f0800c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendTicketClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cam, "method 'onCamClicked'");
    view7f0800a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCamClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.startchat_button, "method 'onStartChatClicked'");
    view7f0802fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on; onStartChatClicked holds it for its retry callbacks.
        target.onStartChatClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessOrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarImg = null;
    target.photoImg = null;
    target.reference = null;
    target.date = null;
    target.name = null;
    target.subtotal = null;
    target.total = null;
    target.description = null;
    target.picLabel = null;
    target.buttonState = null;

    // Removing the listeners stops these views from keeping a reference to the activity.
    view7f0800c5.setOnClickListener(null);
    view7f0800c5 = null;
    view7f0800a2.setOnClickListener(null);
    view7f0800a2 = null;
    view7f0802fb.setOnClickListener(null);
    view7f0802fb = null;
  }
}
