/*
 * Shows a ticket summary dialog with the store name, reference, formatted total and an optional
 * view-ticket button. showTicketDialog creates an instance, binds its views, stores the reference,
 * chat id, image URL, dialog and ticket id, and then fills in the texts. Accepting posts an
 * OnTicketAcceptedEvent on the default EventBus with the chat id, reference and ticket id, then
 * hides the dialog. Closing only hides the dialog. Viewing the ticket opens the photo screen with
 * the image URL.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.events.OnTicketAcceptedEvent;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Utils;

public class TicketDialog {

    private Context mContext;

    @BindView(R.id.btn_view_ticket)
    TextView btnViewTicket;

    @BindView(R.id.order_price)
    TextView orderPrice;

    @BindView(R.id.order_ref)
    TextView orderReference;

    @BindView(R.id.store_name)
    TextView storeName;

    /**
     * Kept so the accept and close handlers can hide the dialog that shows this instance.
     */
    private AlertDialog dialog;

    String chatId;
    String reference;
    String imageUrl;
    private String ticketId;

    protected TicketDialog(Context context) {
        mContext = context;
    }

    public static AlertDialog showTicketDialog(Context context, String storeName, String reference, double total, String imageUrl, String chatId, String ticketId) {
        TicketDialog dialogInstance = new TicketDialog(context);

        AlertDialog builder = new AlertDialog.Builder(context).create();

        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_ticket, null);

        builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);

        // Binding must come before initDialogLayout, which writes to the bound TextViews.
        ButterKnife.bind(dialogInstance, dialogView);

        dialogInstance.setReference(reference);
        dialogInstance.setChatId(chatId);
        dialogInstance.setImageUrl(imageUrl);
        dialogInstance.setDialog(builder);
        dialogInstance.setTicketId(ticketId);
        // Must follow setImageUrl, because hasTicketImage reads imageUrl to decide the button's
        // visibility.
        dialogInstance.initDialogLayout(storeName, reference, total);

        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // show comes before setContentView so the inflated view replaces AlertDialog's own
        // content, and the no-title request is made before show.
        builder.show();

        builder.setContentView(dialogView);
        builder.getWindow().setAttributes(dialogInstance.getDialogAttributes(builder));
        return builder;

    }

    private void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    private void initDialogLayout(String storeName, String reference, double total) {
        this.storeName.setText(storeName);
        // The reference gets a fixed prefix, so "A12" is shown as "Ticket: A12".
        this.orderReference.setText("Ticket: " + reference);
        this.orderPrice.setText(Utils.getPrice(total));
        this.btnViewTicket.setVisibility(hasTicketImage() ? View.VISIBLE : View.GONE);
    }

    /**
     * A null or empty URL counts as no image, which leaves the view-ticket button GONE.
     */
    private boolean hasTicketImage() {
        return imageUrl != null && imageUrl.length() > 0;
    }

    private WindowManager.LayoutParams getDialogAttributes(AlertDialog dialog) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        return lp;
    }

    public void setDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @OnClick(R.id.btn_accept_ticket)
    public void onAcceptClick() {
        // The event carries the values stored by showTicketDialog and is posted before the dialog
        // is hidden.
        EventBus.getDefault().post(new OnTicketAcceptedEvent(this.chatId,this.reference,this.ticketId));
        ActivityUtil.hideDialog(mContext, dialog);
    }

    @OnClick(R.id.close_btn)
    public void onCloseClick() {
        ActivityUtil.hideDialog(mContext, dialog);
    }

    @OnClick(R.id.btn_view_ticket)
    public void onViewTicketClick() {
        ActivityUtil.startPhotoActivity(mContext, imageUrl);
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
