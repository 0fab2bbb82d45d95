/*
 * Shows a shop's name, distance, rating, image and open state in a popup dialog. showTicketDialog
 * binds the views, stores the shop, fills the layout from it, keeps the dialog and shows it at
 * content width. Tapping the open or info text cancels the dialog and posts an OnOpenShopEvent
 * carrying the shop. Tapping viewHelper only cancels the dialog.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.api.model.Shop;
import mobi.jallenix.manzaning.events.OnOpenShopEvent;

public class ShopInfoDialog {
    private AlertDialog dialog;
    private Context mContext;


    @BindView(R.id.txt_shop_distance)
    TextView distance;

    @BindView(R.id.txt_shop_title)
    TextView title;

    @BindView(R.id.img_shop)
    ImageView img;

    @BindView(R.id.txt_shop_opened)
    TextView shopOpened;

    @BindView(R.id.shop_rating)
    AppCompatRatingBar shopRating;


    /**
     * Read by onShopClick to build the event it posts.
     */
    Shop shop;


    protected ShopInfoDialog(Context context) {
        this.mContext = context;
    }

    public static AlertDialog showTicketDialog(Context context, Shop shop) {
        ShopInfoDialog dialogLayout = new ShopInfoDialog(context);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_map_shop, null);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        ButterKnife.bind(dialogLayout, layout);
        dialogLayout.setShop(shop);
        dialogLayout.initDialogLayout(shop);
        // The dialog is assigned directly. Both click handlers check it for null before
        // cancelling.
        dialogLayout.dialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.setContentView(layout);
        dialog.getWindow().setAttributes(dialogLayout.getDialogAttributes(dialog));
        return dialog;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    private void initDialogLayout(Shop shop) {
        title.setText(shop.getName());
        distance.setText(shop.getDistance());
        // A rating of 0 or less hides the bar with INVISIBLE, so it keeps its space in the layout.
        if (shop.getRating()>0) {
            shopRating.setVisibility(View.VISIBLE);
            shopRating.setRating(shop.getRating());
        }
        else
            shopRating.setVisibility(View.INVISIBLE);

        // The image loads only when the shop has one. The placeholder stays transparent while it
        // loads.
        if (shop.hasImage()){
            Glide.with(mContext).load(shop.getImageUrlOpt()).placeholder(new ColorDrawable(Color.TRANSPARENT)).into(img);
        }

        // open is true only when getOpen() equals "1" exactly; any other value, null included,
        // gives false. The holiday check comes first, so open "1" with on_holidays "1" shows
        // closed-for-holidays in red.
        Boolean open = "1".equals(shop.getOpen());
        if (open == null){
            shopOpened.setVisibility(View.GONE);
        }
        else if (shop.getOn_holidays() != null && shop.getOn_holidays().equals("1")) {
            //closed for holidays
            shopOpened.setText(R.string.closed_holydays);
            shopOpened.setTextColor(mContext.getResources().getColor(R.color.red_closed));
        }
        else {//If not closed for holidays
            // Not on holiday: "1" shows opened-now in green, and anything else shows closed in
            // red.
            if (open) {//Opened
                shopOpened.setText(R.string.opened_now);
                shopOpened.setTextColor(mContext.getResources().getColor(R.color.green_open));
            }
            else {//Closed
                shopOpened.setText(R.string.closed);
                shopOpened.setTextColor(mContext.getResources().getColor(R.color.red_closed));
            }
        }
    }

    private WindowManager.LayoutParams getDialogAttributes(AlertDialog dialog) {
        WindowManager.LayoutParams dialogAttributes = new WindowManager.LayoutParams();
        dialogAttributes.copyFrom(dialog.getWindow().getAttributes());
        // Unlike the other copied parameters, the width is set to WRAP_CONTENT, so the dialog is
        // only as wide as its content.
        dialogAttributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        return dialogAttributes;
    }


    @OnClick({R.id.txt_shop_open, R.id.txt_shop_info})
    public void onShopClick(View view) {
        // cancel runs before the event is posted, so the dialog is already closing when a receiver
        // opens the shop.
        if (dialog != null) {
            dialog.cancel();
        }
        EventBus.getDefault().post(new OnOpenShopEvent(shop));
    }

    @OnClick(R.id.viewHelper)
    public void onTouchOutside(View view){
        // Cancels without posting an event.
        if (dialog != null) {
            dialog.cancel();
        }
    }
}
