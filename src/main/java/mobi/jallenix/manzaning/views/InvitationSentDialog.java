/*
 * Shows a dialog confirming that an invitation was sent, which back presses and outside touches
 * can dismiss. The static showDialog inflates the layout, binds a helper through ButterKnife, and
 * stores the dialog in the helper. The close and accept buttons both call onCloseClick, which
 * hides that stored dialog through ActivityUtil.
 */
package mobi.jallenix.manzaning.views;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.utils.ActivityUtil;

public class InvitationSentDialog {

  private AlertDialog dialog;
  private Context mContext;

  protected InvitationSentDialog(Context context) {
    mContext = context;
  }

  public static AlertDialog showDialog(Context context) {

    InvitationSentDialog diagHelper = new InvitationSentDialog(context);
    AlertDialog dialogo = new AlertDialog.Builder(context).create();
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_invite_friend_sent, null);

    dialogo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialogo.setCancelable(true);
    dialogo.setCanceledOnTouchOutside(true);

    ButterKnife.bind(diagHelper, view);
    // onCloseClick reads the dialog field, so it is stored here before show makes the buttons
    // clickable.
    diagHelper.setDialog(dialogo);

    dialogo.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // The title feature is requested before show, and the view is set after it, so that
    // AlertDialog's own layout, installed on first show, is replaced by the custom view.
    dialogo.show();
    dialogo.setContentView(view);
    dialogo.getWindow().setAttributes(diagHelper.getDialogAttributes(dialogo));

    return dialogo;
  }

  /**
   * Copies the current window attributes without change, so setAttributes leaves the window as it
   * was.
   */
  private WindowManager.LayoutParams getDialogAttributes(AlertDialog dialogo) {
    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    Window window = dialogo.getWindow();
    lp.copyFrom(window.getAttributes());

    return lp;
  }

  public void setDialog(AlertDialog dialog) {
    this.dialog = dialog;
  }

  @OnClick({ R.id.close_btn, R.id.btn_accept }) public void onCloseClick() {
    // Both buttons share this handler, so accept and close have the same effect.
    ActivityUtil.hideDialog(mContext, dialog);
  }
}
