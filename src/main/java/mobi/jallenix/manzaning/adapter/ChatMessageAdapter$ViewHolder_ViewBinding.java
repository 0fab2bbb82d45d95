/*
 * Connects the views of one chat message row to the fields of its holder, and later lets go of
 * them. The constructor looks up each view by id inside the inflated row. Every lookup tolerates a
 * missing id. A row layout without an id therefore leaves that field null, which is why the
 * adapter null-checks the fields before use. unbind clears the fields and may run only once.
 */
package mobi.jallenix.manzaning.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class ChatMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChatMessageAdapter.ViewHolder target;

  public ChatMessageAdapter$ViewHolder_ViewBinding(ChatMessageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // parent and readed are declared as plain View, so a direct findViewById is enough; it yields
    // null when the layout has no such id.
    target.parent = source.findViewById(R.id.msg_parent);
    target.readed = source.findViewById(R.id.readed);
    // findOptionalViewAsType returns null when the id is absent and casts the view to the given
    // class when present.
    target.dateText = Utils.findOptionalViewAsType(source, R.id.txt_date, "field 'dateText'", TextView.class);
    target.stateText = Utils.findOptionalViewAsType(source, R.id.txt_state, "field 'stateText'", TextView.class);
    target.messageImg = Utils.findOptionalViewAsType(source, R.id.message_img, "field 'messageImg'", ImageView.class);
    target.messageText = Utils.findOptionalViewAsType(source, R.id.message_txt, "field 'messageText'", TextView.class);
    target.messageReference = Utils.findOptionalViewAsType(source, R.id.message_ref, "field 'messageReference'", TextView.class);
    target.messagePrice = Utils.findOptionalViewAsType(source, R.id.message_price, "field 'messagePrice'", TextView.class);
    target.callImg = Utils.findOptionalViewAsType(source, R.id.message_call_img, "field 'callImg'", ImageView.class);
    target.chargeOrder = Utils.findOptionalViewAsType(source, R.id.btn_charge_order_mess, "field 'chargeOrder'", Button.class);
  }

  @Override
  public void unbind() {
    ChatMessageAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent = null;
    target.readed = null;
    target.dateText = null;
    target.stateText = null;
    target.messageImg = null;
    target.messageText = null;
    target.messageReference = null;
    target.messagePrice = null;
    target.callImg = null;
    target.chargeOrder = null;
  }
}
