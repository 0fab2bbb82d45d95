/*
 * Shows a full-screen dialog in which the user rates a shop with stars and an optional title and
 * description, then sends the rating to the API. The constructor sets up the window, stores the
 * shop's name, image URL and shoid, finds the views, and calls drawLayout to fill in the name and
 * image and wire the send and close buttons. While the dialog is started, it is registered on
 * EventBus so that send can be enabled again after a failure. On success it posts
 * OnValoracionEnviadaEvent, shows a toast and hides itself.
 */
package mobi.jallenix.manzaning.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.events.HideProgressEvent;
import mobi.jallenix.manzaning.events.OnValoracionEnviadaEvent;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.ImageUtils;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.client.Response;

public class CommentDialog extends Dialog {

    private Activity mContext;
    /**
     * shoid is passed unchanged to callAddRating.
     */
    private String shopName, imageURL, shoid;

    //Views del dialogo
    private TextView textviewShopName;

    private ImageView imageviewShopImage,
            imageViewCloseDialog;

    private LinearLayout linearLayoutSend;

    private RatingBar ratingBar;
    private EditText titleCommentET,
            descCommentET;

    public CommentDialog(Activity contex, String nameShop, String imageURLShop, String shoid) {
        super(contex);
        // Must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        setContentView(R.layout.dialog_shop_comment);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(this.getWindow().getAttributes());

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(lp);

        // Back presses do not dismiss the dialog; only the close button or a successful send does.
        this.setCancelable(false);

        this.mContext = contex;
        this.shopName = nameShop;
        this.imageURL = imageURLShop;
        this.shoid = shoid;

        imageViewCloseDialog = (ImageView) findViewById(R.id.close_btn_comment);
        textviewShopName = (TextView) findViewById(R.id.business_activated_shop_name);
        imageviewShopImage = (ImageView) findViewById(R.id.business_activated_shop_image);
        ratingBar = (RatingBar) findViewById(R.id.shop_comment_rating);
        titleCommentET = (EditText) findViewById(R.id.shop_comment_title);
        descCommentET = (EditText) findViewById(R.id.shop_comment_desc);
        linearLayoutSend = (LinearLayout) findViewById(R.id.btn_send_comment);

        ratingBar.setOnRatingBarChangeListener(new android.widget.RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(android.widget.RatingBar ratingBar, float rating, boolean fromUser) {
                ratingBar.setRating(rating);
            }
        });

        drawLayout();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits event delivery to the time the
        // dialog is shown. A hidden dialog therefore never receives HideProgressEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * ApiCallback posts this on every failed request, also on those its own dialogs handle, so
     * send is enabled again after any failure.
     */
    public void onEvent(HideProgressEvent event) {
        linearLayoutSend.setEnabled(true);
    }

    private void drawLayout() {
        textviewShopName.setText(shopName);

        Glide.with(mContext)
                .load(imageURL)
                .placeholder(new ColorDrawable(Color.TRANSPARENT))
                .transform(ImageUtils.getRoundTransformation(mContext))
                .into(imageviewShopImage);

        linearLayoutSend.setOnClickListener(ocl);
        imageViewCloseDialog.setOnClickListener(ocl);
    }

    //----------------------------------------------------------------//
    //----------------------------------------------------------------//
    //------------------------- LISTENERS ----------------------------//
    //----------------------------------------------------------------//
    //----------------------------------------------------------------//

    private View.OnClickListener ocl = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // Send is the only id with its own case. Any other view using this listener, here the
            // close button, hides the dialog.
            switch (view.getId()) {
                case R.id.btn_send_comment:
                    sendComment();
                    break;
                default:
                    ActivityUtil.hideDialog(mContext, CommentDialog.this);
                    break;
            }

        }
    };

    //----------------------------------------------------------------//
    //----------------------------------------------------------------//
    //------------------------- ACTIONS ------------------------------//
    //----------------------------------------------------------------//
    //----------------------------------------------------------------//

    private void sendComment() {
        // A rating of 0 means no star was chosen, so the request is made only with a nonzero
        // rating. The title and description may be empty.
        if (ratingBar.getRating() != 0)
            queryAPI();
        else
            Toast.makeText(mContext, "Introduce al menos una puntuación", Toast.LENGTH_LONG).show();
    }

    private void queryAPI() {
        Float rate = ratingBar.getRating();
        String title = titleCommentET.getEditableText().toString();
        String desc = descCommentET.getEditableText().toString();

        // Send is disabled before the call so that repeated taps cannot send duplicates while the
        // request runs. Success hides the dialog; failure enables send again through onEvent.
        linearLayoutSend.setEnabled(false);
        // The rating goes out as text. Float.toString gives "3.5" for three and a half stars, and
        // the replace makes sure a point, not a comma, is sent.
        ApiClient.getApiClient(mContext).callAddRating(
                Utils.getEmail(mContext),
                Utils.getToken(mContext),
                Utils.getProfile(mContext),
                shoid,
                rate.toString().replace(",", "."),
                title,
                desc,
                new ApiCallback<BasicResponse>(mContext) {
                    @Override
                    public void success(BasicResponse response, Response response2) {
                        // The event is posted before the dialog hides, so subscribers hear about
                        // the new rating right away.
                        EventBus.getDefault().post(new OnValoracionEnviadaEvent());
                        Toast.makeText(mContext, "Comentario enviado", Toast.LENGTH_LONG).show();
                        ActivityUtil.hideDialog(mContext, CommentDialog.this);
                    }

                    @Override
                    public void error(BasicResponse errorResponse) {
                        // The dialog stays open on error, and the send button is enabled again for
                        // another attempt (see onEvent).
                        Toast.makeText(mContext, "ERROR", Toast.LENGTH_LONG).show();
                    }
                }
        );
    }
}
