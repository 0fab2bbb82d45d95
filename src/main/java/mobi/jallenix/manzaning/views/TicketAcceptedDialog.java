/*
 * Shows a title-less dialog with checkout and keep-shopping buttons. showTicketDialog builds an
 * AlertDialog with a transparent window and binds a fresh instance's click handlers to the
 * inflated view. It shows the dialog and only then sets the view as content. Each button starts an
 * activity through ActivityUtil with the context the instance keeps.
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

public class TicketAcceptedDialog {

    private Context mContext;

    /**
     * showTicketDialog creates the instance, which keeps the context for the button handlers.
     */
    protected TicketAcceptedDialog(Context context) {
        mContext = context;
    }

    public static AlertDialog showTicketDialog(Context context) {
        TicketAcceptedDialog dialogInstance = new TicketAcceptedDialog(context);

        AlertDialog builder = new AlertDialog.Builder(context).create();

        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_ticket_accepted, null);

        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);

        ButterKnife.bind(dialogInstance, dialogView);

        // requestWindowFeature has to precede show. setContentView comes after show so the
        // inflated view replaces the content AlertDialog installs when it is shown.
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.show();

        builder.setContentView(dialogView);
        builder.getWindow().setAttributes(dialogInstance.getDialogAttributes(builder));
        return builder;

    }

    /**
     * Copies the window's current attributes into a new object, so the setAttributes call at the
     * call site applies them unchanged.
     */
    private WindowManager.LayoutParams getDialogAttributes(AlertDialog dialog) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        return lp;
    }

    @OnClick(R.id.btn_checkout)
    public void onCheckoutClick() {
        ActivityUtil.startCheckoutMainActivity(mContext);
    }

    @OnClick(R.id.btn_keep_shopping)
    public void onKeepShoppingClick() {
        ActivityUtil.startMainActivityWithoutOpeningCategories(mContext);
    }
}
