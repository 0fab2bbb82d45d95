/*
 * Binds a ChatListAdapter.ViewHolder to a chat row. The constructor finds the image, name,
 * last-message, date and badge views by id and stores them in the holder, and unbind sets all five
 * back to null.
 */
package mobi.jallenix.manzaning.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class ChatListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChatListAdapter.ViewHolder target;

  @UiThread
  public ChatListAdapter$ViewHolder_ViewBinding(ChatListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the error names the
    // field.
    target.chatImg = Utils.findRequiredViewAsType(source, R.id.img_chat, "field 'chatImg'", ImageView.class);
    target.chatName = Utils.findRequiredViewAsType(source, R.id.chat_name, "field 'chatName'", TextView.class);
    target.chatLastMessage = Utils.findRequiredViewAsType(source, R.id.chat_last_message, "field 'chatLastMessage'", TextView.class);
    target.chatDate = Utils.findRequiredViewAsType(source, R.id.chat_date, "field 'chatDate'", TextView.class);
    target.chatBadge = Utils.findRequiredViewAsType(source, R.id.chat_badge, "field 'chatBadge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatListAdapter.ViewHolder target = this.target;
    // Clearing target first makes a repeated unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatImg = null;
    target.chatName = null;
    target.chatLastMessage = null;
    target.chatDate = null;
    target.chatBadge = null;
  }
}
