/*
 * Shows a dialog that cannot be cancelled, telling the user to update, with a download button that
 * opens the store listing for this app's own package. The static showDialog builds the
 * AlertDialog, inflates the layout and binds a helper instance through ButterKnife, which routes
 * download_button clicks to downloadButton. Nothing in this class hides the dialog, and back and
 * outside touches are disabled, so it stays on screen.
 */
package mobi.jallenix.manzaning.views;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import mobi.jallenix.manzaning.R;

public class ForceUpdateDialog {

  private AlertDialog dialog;
  private Context mContext;

  protected ForceUpdateDialog(Context context) {
    mContext = context;
  }

  /**
   * Muestra las dialog
   */
  public static AlertDialog showDialog(Context context) {
    ForceUpdateDialog diagHelper = new ForceUpdateDialog(context);
    AlertDialog dialogo = new AlertDialog.Builder(context).create();
    View view = LayoutInflater.from(context).inflate(R.layout.dialog_force_update, null);

    dialogo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialogo.setCancelable(false);
    dialogo.setCanceledOnTouchOutside(false);

    // Binding attaches the click handler to the inflated view before the view is shown, and the
    // helper must stay the bound target for downloadButton to reach mContext.
    ButterKnife.bind(diagHelper, view);
    diagHelper.setDialog(dialogo);

    // A window feature must be requested before content is added, so this call comes before show.
    dialogo.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialogo.show();
    // AlertDialog installs its own layout when first shown, so the custom view is set after show
    // to replace it.
    dialogo.setContentView(view);
    dialogo.getWindow().setAttributes(diagHelper.getDialogAttributes(dialogo));

    return dialogo;
  }

  /**
   * Returns a copy of the window's current attributes unchanged, so applying it re-sets the same
   * values.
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

  @OnClick(R.id.download_button) public void downloadButton() {
    String appPackage = mContext.getPackageName();
    try {
      // The market: scheme opens the installed store app for the given package id.
      mContext.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("market://details?id=" + appPackage)));
    } catch (ActivityNotFoundException anfe) {
      // If no app handles market: links, the same listing opens as a web URL instead.
      mContext.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("https://play.google.com/store/apps/details?id=" + appPackage)));
    }
  }
}
