/*
 * Shows a password-recovery dialog that asks for an email. showDialog builds the AlertDialog,
 * binds the email field and buttons into a new instance, stores the dialog for the click handlers,
 * shows it, and keeps the soft keyboard visible. Sending with a non-blank email posts a
 * PasswordRecoveryEvent on the default EventBus and closes the dialog. A blank email shows an
 * error dialog and leaves this one open.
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
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.events.PasswordRecoveryEvent;
import mobi.jallenix.manzaning.utils.ActivityUtil;

public class RecoveryPasswordDialog {
    /**
     * Set by setDialog in showDialog, and hidden by both click handlers.
     */
    private AlertDialog dialog;
    private Context mContext;

    @BindView(R.id.edit_email)
    EditText editEmail;

    protected RecoveryPasswordDialog(Context context) {
        this.mContext = context;
    }

    /**
     * setContentView runs after show, so the inflated layout replaces the content the AlertDialog
     * installs when it is first shown.
     */
    public static AlertDialog showDialog(Context context) {
        RecoveryPasswordDialog dialogLayout = new RecoveryPasswordDialog(context);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_recovery_password, null);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ButterKnife.bind(dialogLayout, layout);
        dialogLayout.setDialog(dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.setContentView(layout);
        // Clearing these flags lets the EditText take focus and receive keyboard input.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setAttributes(dialogLayout.getDialogAttributes(dialog));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        return dialog;
    }

    /**
     * Returns a copy of the window's current parameters with nothing changed.
     */
    private WindowManager.LayoutParams getDialogAttributes(AlertDialog dialog) {
        WindowManager.LayoutParams dialogAttributes = new WindowManager.LayoutParams();
        dialogAttributes.copyFrom(dialog.getWindow().getAttributes());

        return dialogAttributes;
    }

    public void setDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public EditText getEditEmail() {
        return editEmail;
    }

    @OnClick(R.id.btn_send_request)
    public void onAcceptClick() {
        if (editEmail.getText().toString().trim().length()>0) {
            EventBus.getDefault().post(new PasswordRecoveryEvent(editEmail.getText().toString()));
            ActivityUtil.hideDialog(mContext, dialog);
        }
        else{
            ActivityUtil.showErrorDialog(mContext,mContext.getString(R.string.recoverpass_no_email),null);
        }
    }


    @OnClick(R.id.close_btn)
    public void onCloseClick() {
        ActivityUtil.hideDialog(mContext, dialog);

    }
}
