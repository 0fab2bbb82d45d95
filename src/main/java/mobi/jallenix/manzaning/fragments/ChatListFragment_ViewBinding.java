/*
 * Binds ChatListFragment's empty-state text and list container by id, throwing if either is
 * missing. unbind clears both fields and rejects a second call.
 */
package mobi.jallenix.manzaning.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class ChatListFragment_ViewBinding implements Unbinder {
  private ChatListFragment target;

  public ChatListFragment_ViewBinding(ChatListFragment target, View source) {
    this.target = target;

    target.empty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'empty'", TextView.class);
    target.listviewContainer = Utils.findRequiredViewAsType(source, R.id.list_cont, "field 'listviewContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChatListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.empty = null;
    target.listviewContainer = null;
  }
}
