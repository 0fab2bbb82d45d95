/*
 * Shows an untitled dialog that cannot be cancelled, where the user types a comment, and reports
 * the result through the default EventBus as an OnCommentSetEvent. The accept button posts the
 * typed text. The dismiss and close buttons post an empty string. Each button then hides the
 * dialog with ActivityUtil.hideDialog, so subscribers get one event whichever button closes it.
 */
package mobi.jallenix.manzaning.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import de.greenrobot.event.EventBus;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.events.OnCommentSetEvent;
import mobi.jallenix.manzaning.utils.ActivityUtil;

public class CommentToTransporterDialog extends Dialog {

  /**
   * Used by the click listeners to hide the dialog and to look up the input method service.
   */
  private Activity mContext;
  private EditText editText;

  public CommentToTransporterDialog(final Activity context) {
    super(context);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    this.setContentView(R.layout.dialog_comment);
    // With cancel disabled, the back key cannot close the dialog, so it closes only through the
    // buttons below, and each of them posts an event.
    this.setCancelable(false);

    editText = (EditText) findViewById(R.id.comment_dialog_edittext);
    findViewById(R.id.comment_dialog_accept_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // An empty field yields "", the same value the dismiss and close buttons post, so
        // subscribers cannot tell the two apart.
        EventBus.getDefault().post(new OnCommentSetEvent(editText.getEditableText().toString()));
        ActivityUtil.hideDialog(mContext, CommentToTransporterDialog.this);
      }
    });

    findViewById(R.id.comment_dialog_dismiss_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        EventBus.getDefault().post(new OnCommentSetEvent(""));
        ActivityUtil.hideDialog(mContext, CommentToTransporterDialog.this);
      }
    });

    findViewById(R.id.comment_dialog_edittext).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        InputMethodManager mgr = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mgr != null) {
          mgr.showSoftInput(editText, 0);
        }
      }
    });

    findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        EventBus.getDefault().post(new OnCommentSetEvent(""));
        ActivityUtil.hideDialog(mContext, CommentToTransporterDialog.this);
      }
    });

    // Assigning this after the listeners are set works because they read mContext only when
    // clicked, which is after the constructor returns.
    mContext = context;
  }

}
