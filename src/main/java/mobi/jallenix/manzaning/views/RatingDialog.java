/*
 * Shows a dialog for rating the shop of a ShopOrder. showRatingDialog binds the views, stores the
 * order and the dialog, and then sets the shop name and the rating listener. Each rating change is
 * written straight into the ShopOrder, and accepting hides the dialog and posts an OnShopRating
 * holding that same order object. A receiver therefore reads the last chosen rating from it.
 * Closing instead posts nothing, but any rating already chosen stays set on the order.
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
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.api.model.ShopOrder;
import mobi.jallenix.manzaning.events.OnShopRating;
import mobi.jallenix.manzaning.utils.ActivityUtil;

public class RatingDialog implements RatingBar.OnRatingBarChangeListener {
    private AlertDialog dialog;
    private Context mContext;

    @BindView(R.id.shop_rating)
    AppCompatRatingBar rating;

    @BindView(R.id.shop_name)
    TextView shopName;

    /**
     * Belongs to the caller and is changed in place by onRatingChanged.
     */
    ShopOrder shopOrder;

    protected RatingDialog(Context context) {
        this.mContext = context;
    }

    public static AlertDialog showRatingDialog(Context context, ShopOrder shopOrder) {
        RatingDialog dialogLayout = new RatingDialog(context);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_rating, null);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ButterKnife.bind(dialogLayout, layout);
        // setShopOrder must come before initDialogLayout, which reads the order's shop name.
        dialogLayout.setShopOrder(shopOrder);
        dialogLayout.setDialog(dialog);
        dialogLayout.initDialogLayout();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.setContentView(layout);
        dialog.getWindow().setAttributes(dialogLayout.getDialogAttributes(dialog));
        return dialog;
    }


    private void initDialogLayout() {
        rating.setOnRatingBarChangeListener(this);
        shopName.setText(shopOrder.getShopName());
    }

    public void setShopOrder(ShopOrder shopOrder) {
        this.shopOrder = shopOrder;
    }

    private WindowManager.LayoutParams getDialogAttributes(AlertDialog dialog) {
        WindowManager.LayoutParams dialogAttributes = new WindowManager.LayoutParams();
        dialogAttributes.copyFrom(dialog.getWindow().getAttributes());
        return dialogAttributes;
    }

    public void setDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @OnClick(R.id.btn_accept_ticket)
    public void onAcceptClick() {
        ActivityUtil.hideDialog(mContext, dialog);
        EventBus.getDefault().post(new OnShopRating(shopOrder));
    }


    @OnClick(R.id.close_btn)
    public void onCloseClick() {
        ActivityUtil.hideDialog(mContext, dialog);

    }

    /**
     * v is the new rating. Every change, whether made by the user or not, overwrites the order's
     * rating.
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
        shopOrder.setRating(v);
    }
}
