/*
 * Binds AddTicketActivity's views into its fields, routes six clickable views to its handler
 * methods and undoes all of it in unbind. Each view that needs a click handler is found once and
 * stored in a private View field. When the activity also keeps a field for that view, the same
 * view is cast and assigned to it. unbind nulls every activity field, then uses the stored
 * references to remove the listeners. Each handler goes through a debouncing listener that filters
 * quick repeat clicks. The activity must not use these fields after unbind, and unbind may run
 * only once.
 */
package mobi.jallenix.manzaning.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import mobi.jallenix.manzaning.R;

public class AddTicketActivity_ViewBinding implements Unbinder {
  private AddTicketActivity target;

  /**
   * One private View per clicked view, kept so unbind can detach its listener even where the
   * activity has no field for it.
   */
  private View view7f080271;

  private View view7f080272;

  private View view7f080311;

  private View view7f0800ad;

  private View view7f0800c1;

  private View view7f0802fb;

  public AddTicketActivity_ViewBinding(AddTicketActivity target) {
    // Searches the whole activity window for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  public AddTicketActivity_ViewBinding(final AddTicketActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarImg = Utils.findRequiredViewAsType(source, R.id.toolbar_logo, "field 'toolbarImg'", ImageView.class);
    // One lookup serves both the photoImg field and its click handler; the description string
    // names both uses in the error raised if the id is absent.
    view = Utils.findRequiredView(source, R.id.photo_img, "field 'photoImg' and method 'onPhotoClicked'");
    target.photoImg = Utils.castView(view, R.id.photo_img, "field 'photoImg'", ImageView.class);
    view7f080271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhotoClicked();
      }
    });
    target.description = Utils.findRequiredViewAsType(source, R.id.edit_ticket_description, "field 'description'", EditText.class);
    target.orderName = Utils.findRequiredViewAsType(source, R.id.edit_ticket_ordername, "field 'orderName'", TextInputEditText.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.edit_price, "field 'price'", TextInputEditText.class);
    target.carrequired = Utils.findRequiredViewAsType(source, R.id.switch_carrequired, "field 'carrequired'", Switch.class);
    target.fridgerequired = Utils.findRequiredViewAsType(source, R.id.switch_freezerequired, "field 'fridgerequired'", Switch.class);
    target.startChatLayout = Utils.findRequiredViewAsType(source, R.id.startchat_linearlayout, "field 'startChatLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.picture_label, "field 'picLabel' and method 'onCamClicked'");
    target.picLabel = Utils.castView(view, R.id.picture_label, "field 'picLabel'", TextView.class);
    view7f080272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCamClicked();
      }
    });
    target.promoTextInputLayout = Utils.findRequiredViewAsType(source, R.id.promocionTextInputLayout, "field 'promoTextInputLayout'", TextInputLayout.class);
    target.precioAnterior = Utils.findRequiredViewAsType(source, R.id.edit_precio_anterior, "field 'precioAnterior'", TextInputEditText.class);
    target.ordenDeTienda = Utils.findRequiredViewAsType(source, R.id.edit_orden_de_tienda, "field 'ordenDeTienda'", TextInputEditText.class);
    // The promotion switch reacts through a click listener rather than a checked-change listener,
    // and the clicked view is passed so the handler can read it.
    view = Utils.findRequiredView(source, R.id.switch_promocion, "field 'promocion' and method 'onPromocionChanged'");
    target.promocion = Utils.castView(view, R.id.switch_promocion, "field 'promocion'", Switch.class);
    view7f080311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPromocionChanged(p0);
      }
    });
    target.visible = Utils.findRequiredViewAsType(source, R.id.switch_visible, "field 'visible'", Switch.class);
    view = Utils.findRequiredView(source, R.id.btn_delete_product, "field 'deleteButton' and method 'deleteProduct'");
    target.deleteButton = Utils.castView(view, R.id.btn_delete_product, "field 'deleteButton'", Button.class);
    view7f0800ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteProduct();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'sendButton' and method 'onSendTicketClicked'");
    target.sendButton = Utils.castView(view, R.id.btn_send, "field 'sendButton'", Button.class);
    view7f0800c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendTicketClicked();
      }
    });
    // The start-chat button has no activity field; only its click is bound, with the view passed
    // on to the handler.
    view = Utils.findRequiredView(source, R.id.startchat_button, "method 'onStartChatClicked'");
    view7f0802fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartChatClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddTicketActivity target = this.target;
    // Reading and clearing target first makes a second unbind throw instead of working on
    // already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarImg = null;
    target.photoImg = null;
    target.description = null;
    target.orderName = null;
    target.price = null;
    target.carrequired = null;
    target.fridgerequired = null;
    target.startChatLayout = null;
    target.picLabel = null;
    target.promoTextInputLayout = null;
    target.precioAnterior = null;
    target.ordenDeTienda = null;
    target.promocion = null;
    target.visible = null;
    target.deleteButton = null;
    target.sendButton = null;

    // Listeners are removed through the stored references because the activity fields above are
    // already null.
    view7f080271.setOnClickListener(null);
    view7f080271 = null;
    view7f080272.setOnClickListener(null);
    view7f080272 = null;
    view7f080311.setOnClickListener(null);
    view7f080311 = null;
    view7f0800ad.setOnClickListener(null);
    view7f0800ad = null;
    view7f0800c1.setOnClickListener(null);
    view7f0800c1 = null;
    view7f0802fb.setOnClickListener(null);
    view7f0802fb = null;
  }
}
