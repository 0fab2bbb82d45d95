/*
 * Shows an invite-a-friend dialog with an email field and, as soon as it opens, asks the server
 * for the current invite promotion to fill in the title. showDialog builds the AlertDialog, binds
 * the layout's views into a new instance with ButterKnife, stores the dialog so the click handlers
 * can hide it, shows it, and then starts checkPromotion. Sending with a non-blank email posts an
 * EmailInvitationEvent on the default EventBus and closes the dialog. A blank email shows an error
 * dialog and leaves this one open.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.ResponseInvitePromotion;
import mobi.jallenix.manzaning.events.EmailInvitationEvent;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class InviteFriendsDialog {
    /**
     * Set by setDialog during showDialog. Both click handlers hide this dialog, so it must be set
     * before the user can press a button.
     */
    private AlertDialog dialog;
    private Context mContext;

    @BindView(R.id.edit_email)
    EditText editEmail;

    @BindView(R.id.title_text)
    TextView titleText;


    /**
     * Instances come from showDialog, which also binds the views. An instance made any other way
     * keeps null view fields.
     */
    protected InviteFriendsDialog(Context context) {
        this.mContext = context;
    }

    /**
     * ButterKnife.bind must run before checkPromotion, because its success callback writes
     * titleText. setContentView runs after show, so the inflated layout replaces the content the
     * AlertDialog installs when it is first shown.
     */
    public static AlertDialog showDialog(Context context) {
        InviteFriendsDialog dialogLayout = new InviteFriendsDialog(context);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_invite_friend, null);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ButterKnife.bind(dialogLayout, layout);
        dialogLayout.setDialog(dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.setContentView(layout);
        // Clearing these two flags lets the email EditText take focus and bring up the soft
        // keyboard, which the next lines force to stay visible.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // getDialogAttributes returns an unchanged copy of the window's current parameters, so
        // this re-applies the window's own settings.
        dialog.getWindow().setAttributes(dialogLayout.getDialogAttributes(dialog));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialogLayout.checkPromotion();
        return dialog;
    }

    /**
     * Shows a progress dialog, then requests the promotion using the stored email and token. Both
     * callbacks hide the progress dialog first. A network or server failure does nothing else.
     */
    private void checkPromotion(){
        ActivityUtil.showProgressDialog(mContext);
        ApiClient.getApiClient(mContext).checkInvitePromotion(Utils.getEmail(mContext), Utils.getToken(mContext), new Callback<ResponseInvitePromotion>() {
            @Override
            public void success(ResponseInvitePromotion responseInvitePromotion, Response response) {
                ActivityUtil.hideProgressDialog(mContext);
                try {
                    // A present promotion puts its app text into the title. A null promotion, or
                    // any exception thrown while reading it, shows a short toast instead.
                    if (responseInvitePromotion.getPromotion()!=null){
                        titleText.setText(responseInvitePromotion.getPromotion().getAppText());
                    }else{
                        Toast.makeText(mContext, "No hay ninguna promoción", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Toast.makeText(mContext, "No hay ninguna promoción", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ActivityUtil.hideProgressDialog(mContext);
            }
        });
    }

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
            EventBus.getDefault().post(new EmailInvitationEvent(editEmail.getText().toString()));
            ActivityUtil.hideDialog(mContext, dialog);
        }
        else{
            ActivityUtil.showErrorDialog(mContext,mContext.getString(R.string.invite_friends_no_email),null);
        }
    }


    @OnClick(R.id.close_btn)
    public void onCloseClick() {
        // Closes the dialog without posting any event.
        ActivityUtil.hideDialog(mContext, dialog);

    }
}
