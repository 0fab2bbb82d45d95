/*
 * Shows a confirmation dialog after a password-recovery request. It has no bound fields:
 * ButterKnife.bind only attaches the click handler, and both the close button and the accept
 * button dismiss the dialog.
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

public class RecoveryPasswordSentDialog {
    private AlertDialog dialog;
    private Context mContext;

    protected RecoveryPasswordSentDialog(Context context) {
        this.mContext = context;
    }

    /**
     * setContentView follows show, so the inflated layout replaces the content the AlertDialog
     * installs when first shown.
     */
    public static AlertDialog showDialog(Context context) {
        RecoveryPasswordSentDialog dialogLayout = new RecoveryPasswordSentDialog(context);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_recovery_password_sent, null);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ButterKnife.bind(dialogLayout, layout);
        dialogLayout.setDialog(dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.setContentView(layout);
        dialog.getWindow().setAttributes(dialogLayout.getDialogAttributes(dialog));
        return dialog;
    }

    private WindowManager.LayoutParams getDialogAttributes(AlertDialog dialog) {
        WindowManager.LayoutParams dialogAttributes = new WindowManager.LayoutParams();
        dialogAttributes.copyFrom(dialog.getWindow().getAttributes());

        return dialogAttributes;
    }

    public void setDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Both ids route here. The dialog is dismissed directly, not through ActivityUtil, and any
     * exception thrown by dismiss is ignored.
     */
    @OnClick({R.id.close_btn, R.id.btn_accept})
    public void onCloseClick() {
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }

}
