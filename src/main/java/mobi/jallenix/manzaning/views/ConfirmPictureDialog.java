/*
 * Shows a full-screen preview of an image file, loaded with Glide, under the label "Enviar a "
 * plus the recipient name. The accept and cancel image views share one internal listener. That
 * listener hides the dialog and then passes the clicked view to the caller's listener, which tells
 * the two choices apart by view id.
 */
package mobi.jallenix.manzaning.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.utils.ActivityUtil;

public class ConfirmPictureDialog extends Dialog {

  private Context mContext;
  private File image;
  private String sendTo;
  private View.OnClickListener listener;

  public ConfirmPictureDialog(Context context, File image, View.OnClickListener listener,
      String sendTo) {
    super(context);
    mContext = context;
    this.image = image;
    this.listener = listener;
    this.sendTo = sendTo;

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    this.setContentView(R.layout.dialog_confirm_picture);

    // Setear imagen full screen
    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    // Copying the current attributes keeps the window's other settings, so only width and height
    // change to fill the screen.
    lp.copyFrom(getWindow().getAttributes());
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    getWindow().setAttributes(lp);

    // This must run after setContentView, because findViewById searches the content view and would
    // return null before it is set.
    dibujarLayout();
  }

  private void dibujarLayout() {
    findViewById(R.id.confirm_picture_accept_imageview).setOnClickListener(localListener);
    findViewById(R.id.confirm_picture_cancel_imageview).setOnClickListener(localListener);

    TextView textView = (TextView) findViewById(R.id.confirm_picture_textview);
    textView.setText("Enviar a " + sendTo);

    ImageView imageView = (ImageView) findViewById(R.id.confirm_picture_imageview);
    // A white placeholder fills the view until Glide finishes loading the file.
    Glide.with(mContext).load(image)
        .placeholder(new ColorDrawable(Color.WHITE))
        .into(imageView);
  }

  /**
   * Field initializers run right after super() and before the constructor body, so this listener
   * already exists when dibujarLayout attaches it.
   */
  private View.OnClickListener localListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      ActivityUtil.hideDialog(mContext, ConfirmPictureDialog.this);
      // The dialog is hidden first, then the caller receives the clicked view and can branch on
      // v.getId() to tell accept from cancel.
      listener.onClick(v);
    }
  };
}
