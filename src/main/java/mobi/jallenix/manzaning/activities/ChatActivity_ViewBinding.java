/*
 * Binds a ChatActivity's layout views to its fields and hooks their clicks to its handler methods,
 * then undoes both in unbind. The toolbar, logo, chat edit box, list, send button and camera
 * button are required, and ButterKnife's lookups fail if any is missing. The phone-call button,
 * call-disable switch, charge-order, ask-for-ticket and attach buttons are optional and are only
 * wired when the layout has them. Each clicked view is kept in a field so unbind can remove its
 * listener, and a binding can be unbound only once.
 */
package mobi.jallenix.manzaning.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  private View view7f0800ba;

  private View view7f08030b;

  private View view7f0800c1;

  private View view7f0800a5;

  private View view7f08009f;

  private View view7f0800a0;

  private View view7f0800a2;

  public ChatActivity_ViewBinding(ChatActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarImg = Utils.findRequiredViewAsType(source, R.id.toolbar_logo, "field 'toolbarImg'", ImageView.class);
    target.chatEdit = Utils.findRequiredViewAsType(source, R.id.edit_chat, "field 'chatEdit'", EditText.class);
    target.chatListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'chatListView'", ListView.class);
    // The phone-call button is optional: when the layout lacks it, the field is set to null and no
    // listener is attached.
    view = source.findViewById(R.id.btn_phonecall);
    target.btnPhonecall = view;
    if (view != null) {
      view7f0800ba = view;
      // DebouncingOnClickListener drops a click that comes before the main thread re-enables
      // clicks, so a quick double tap runs the handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPhoneClicked();
        }
      });
    }
    view = source.findViewById(R.id.switch_calldisabled);
    // castView on a missing view yields null, so the switch field is null and the switch gets no
    // listener.
    target.switchDisableCalls = Utils.castView(view, R.id.switch_calldisabled, "field 'switchDisableCalls'", Switch.class);
    if (view != null) {
      view7f08030b = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Passes the clicked view on, so the handler can read the switch that was tapped.
          target.onCallDisabled(p0);
        }
      });
    }
    // Unlike the optional buttons, send is looked up as required and binding fails if the layout
    // lacks it.
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'onSendMessageClicked'");
    view7f0800c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendMessageClicked();
      }
    });
    view = source.findViewById(R.id.btn_charge_order);
    if (view != null) {
      view7f0800a5 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onChargeOrderClicked();
        }
      });
    }
    view = source.findViewById(R.id.btn_ask_for_ticket);
    if (view != null) {
      view7f08009f = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAskForTicketClicked();
        }
      });
    }
    view = source.findViewById(R.id.btn_attach);
    if (view != null) {
      view7f0800a0 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAttachClicked();
        }
      });
    }
    // The camera button is required too, so its field is always set once the constructor finishes.
    view = Utils.findRequiredView(source, R.id.btn_cam, "method 'onCamClicked'");
    view7f0800a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCamClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarImg = null;
    target.chatEdit = null;
    target.chatListView = null;
    target.btnPhonecall = null;
    target.switchDisableCalls = null;

    // Optional views stay null when the layout lacked them, so each is checked before its listener
    // is removed.
    if (view7f0800ba != null) {
      view7f0800ba.setOnClickListener(null);
      view7f0800ba = null;
    }
    if (view7f08030b != null) {
      view7f08030b.setOnClickListener(null);
      view7f08030b = null;
    }
    // The send and camera fields are set on every successful bind, so they need no null check
    // here.
    view7f0800c1.setOnClickListener(null);
    view7f0800c1 = null;
    if (view7f0800a5 != null) {
      view7f0800a5.setOnClickListener(null);
      view7f0800a5 = null;
    }
    if (view7f08009f != null) {
      view7f08009f.setOnClickListener(null);
      view7f08009f = null;
    }
    if (view7f0800a0 != null) {
      view7f0800a0.setOnClickListener(null);
      view7f0800a0 = null;
    }
    view7f0800a2.setOnClickListener(null);
    view7f0800a2 = null;
  }
}
