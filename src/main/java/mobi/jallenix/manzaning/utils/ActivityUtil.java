/*
 * Static helpers that open the app's screens and show or dismiss its alert and progress dialogs.
 * Most launch methods build an explicit Intent, attach extras under string keys that the target
 * screens read, and add task flags where the back stack must be reset. Some launch methods pick
 * their target from the stored walkthrough, login and profile state read through Utils. Three
 * static fields hold the progress dialog, the connection-error dialog and the wrong-credentials
 * dialog between calls, which limits how many of each are created. Several dialog methods first
 * check that the context is an Activity that is not finishing, and the hide helpers swallow any
 * exception from dismissing.
 */
package mobi.jallenix.manzaning.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import mobi.jallenix.manzaning.MyApplication;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.AddTicketActivity;
import mobi.jallenix.manzaning.activities.AllCommentsActivity;
import mobi.jallenix.manzaning.activities.BusinessChatActivity;
import mobi.jallenix.manzaning.activities.BusinessEditProfileActivity;
import mobi.jallenix.manzaning.activities.BusinessInfoEditActivity;
import mobi.jallenix.manzaning.activities.BusinessOrderDetailActivity;
import mobi.jallenix.manzaning.activities.BusinessPaymentWebViewActivity;
import mobi.jallenix.manzaning.activities.BusinessSubscriptionActivity;
import mobi.jallenix.manzaning.activities.CheckoutActivity;
import mobi.jallenix.manzaning.activities.CitySelectorActivity;
import mobi.jallenix.manzaning.activities.ClientChatActivity;
import mobi.jallenix.manzaning.activities.ClientProfileActivity;
import mobi.jallenix.manzaning.activities.FAQActivity;
import mobi.jallenix.manzaning.activities.HistoryActivity;
import mobi.jallenix.manzaning.activities.ImageViewActivity;
import mobi.jallenix.manzaning.activities.InviteFriendActivity;
import mobi.jallenix.manzaning.activities.MainBusinessActivity;
import mobi.jallenix.manzaning.activities.MainClientActivity;
import mobi.jallenix.manzaning.activities.MainLoginActivity;
import mobi.jallenix.manzaning.activities.NotificationDetailActivity;
import mobi.jallenix.manzaning.activities.NotificationsActivity;
import mobi.jallenix.manzaning.activities.OrderHistoryDetailActivity;
import mobi.jallenix.manzaning.activities.PaymentSuccessActivity;
import mobi.jallenix.manzaning.activities.ProductDetailActivity;
import mobi.jallenix.manzaning.activities.RegisterActivity;
import mobi.jallenix.manzaning.activities.ShopDetailActivity;
import mobi.jallenix.manzaning.activities.ShopProductsActivity;
import mobi.jallenix.manzaning.activities.TicketActivity;
import mobi.jallenix.manzaning.activities.TutorialActivity;
import mobi.jallenix.manzaning.activities.WalkthroughActivity;
import mobi.jallenix.manzaning.activities.WebActivity;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.BusinessContract;
import mobi.jallenix.manzaning.api.model.BusinessShopOrder;
import mobi.jallenix.manzaning.api.model.Chat;
import mobi.jallenix.manzaning.api.model.Notification;
import mobi.jallenix.manzaning.api.model.OrderCart;
import mobi.jallenix.manzaning.api.model.OrderHistory;
import mobi.jallenix.manzaning.api.model.OrderHistoryDetailResponse;
import mobi.jallenix.manzaning.api.model.Product;
import mobi.jallenix.manzaning.api.model.ShopOrder;
import mobi.jallenix.manzaning.api.model.Ticket;
import mobi.jallenix.manzaning.api.model.responses.ShippingInfoResponse;
import mobi.jallenix.manzaning.interfaces.Retry;

/**
 * Every member is static. The dialog fields keep a reference to a dialog built on some Activity
 * until a listener clears it or a later call replaces it.
 */
public class ActivityUtil {

    /**
     * Set by showProgressDialog and reset to null only by its dismiss listener. While it is
     * non-null, showProgressDialog creates nothing, so a spinner that is never dismissed blocks
     * every later one.
     */
    private static ProgressDialog pd;
    /**
     * connectionDialog is reset by its own button and cancel listeners. wrongCredentialsDialog is
     * never reset; it is replaced only once it is no longer showing.
     */
    private static AlertDialog connectionDialog, wrongCredentialsDialog;

    /**
     * Routes by stored state, checked in order: first launch goes to the walkthrough, a client
     * profile or a logged-out user goes to the client home, and anyone else goes to the business
     * home. For example, with the walkthrough already shown and no login, the client branch runs,
     * starts location tracking and passes redirect as the intent's data URI.
     */
    public static void startMainActivity(final Context ctx, final Uri redirect) {

        // The walkthrough branch drops redirect, so a link opened on first launch is not carried
        // forward.
        if(!Utils.hasWalkthroughBeenShown(ctx)) {
            ctx.startActivity(new Intent(ctx,
                    WalkthroughActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK));

            // The flag is stored only after the start call, and until it is stored every call to
            // either overload goes to the walkthrough.
            Utils.setWalkthroughBeenShown(ctx);

        }
        else if(Utils.isClientProfile(ctx) || !Utils.isLogged(ctx)){
            // Only this overload starts location tracking before opening the client home.
            ManzaningLocationUtils.startUserLocation(ctx);
            final Intent intent = new Intent(ctx, MainClientActivity.class);

            // A null redirect leaves the intent without data, and the client home then opens
            // normally.
            if (redirect != null)
                intent.setData(redirect);

            // NEW_TASK allows starting from a non-Activity context, and CLEAR_TASK removes earlier
            // screens so Back leaves the app instead of returning to them.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);

            ctx.startActivity(intent);
        }
        else
            ctx.startActivity(new Intent(ctx, MainBusinessActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }


    /**
     * Uses the same three-way routing as the overload above, but it carries no redirect and does
     * not start location tracking.
     */
    public static void startMainActivity(final Context ctx) {
        if(!Utils.hasWalkthroughBeenShown(ctx)) {

            ctx.startActivity(new Intent(ctx,
                    WalkthroughActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK));

            Utils.setWalkthroughBeenShown(ctx);
        }

        else if(Utils.isClientProfile(ctx) || !Utils.isLogged(ctx)){
            final Intent intent = new Intent(ctx, MainClientActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);

            ctx.startActivity(intent);
        }
        else
            ctx.startActivity(new Intent(ctx, MainBusinessActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * Skips the walkthrough check. The client home receives "extra.category.open" set to false,
     * while the business home gets no extra.
     */
    public static void startMainActivityWithoutOpeningCategories(final Context ctx) {

        if(Utils.isClientProfile(ctx) || !Utils.isLogged(ctx))
            ctx.startActivity(new Intent(ctx, MainClientActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("extra.category.open", false));
        else
            ctx.startActivity(new Intent(ctx, MainBusinessActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * Unlike the two-argument startMainActivity, this skips the walkthrough check and hands the
     * link over as an extra under "redirect" instead of as intent data.
     */
    public static void startMainActivityRedirect(final Context ctx, final Uri redirect) {
        // redirect must be non-null, because toString is called on it. Both screens receive it as
        // a String extra.
        if(Utils.isClientProfile(ctx) || !Utils.isLogged(ctx))
            ctx.startActivity(new Intent(ctx, MainClientActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("extra.category.open", false).putExtra("redirect", redirect.toString()));
        else
            ctx.startActivity(new Intent(ctx, MainBusinessActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("redirect", redirect.toString()));
    }

    /**
     * With canGoBack true, the editor is pushed onto the current stack with the flag extra set.
     * With false, the task is cleared and no extra is added, so the editor sees the flag's default
     * and Back cannot return to a previous screen.
     */
    public static void startBusinessEditActivity(final Context ctx, final boolean canGoBack) {
        if (canGoBack)
            ctx.startActivity(new Intent(ctx, BusinessInfoEditActivity.class).putExtra("extra.cangoback", canGoBack));
        else
            ctx.startActivity(new Intent(ctx, BusinessInfoEditActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public static void startLoginActivityMaintainingBackStack(final Context ctx, final boolean dismiss) {
        // The application-level flag is raised before the launch. No task flags are added, so the
        // caller's screens stay behind the login.
        MyApplication.setLoginShowing(true);
        ctx.startActivity(new Intent(ctx, MainLoginActivity.class).putExtra("login.dismiss",dismiss));
    }

    public static void startRegisterProcessFromTutorial(final Context ctx, final boolean client) {
        // The boolean becomes the string extra "client" or "business"; for example, client false
        // sends "business".
        ctx.startActivity(new Intent(ctx, RegisterActivity.class).putExtra("extra.registercomesfromtutorial", true).putExtra("extra.clienttype", client ? "client" : "business"));
    }

    public static void startRegisterBussinessProcess(final Context ctx, final String email, final String pass) {
        // The email and password go across as plain string extras for the register screen to
        // prefill.
        ctx.startActivity(new Intent(ctx, RegisterActivity.class).putExtra("extra.registerbussinessfromlogin", true).putExtra("extra.email",email).putExtra("extra.password",pass));
    }

    public static void startRegisterProcess(final Context ctx, final boolean is_tutorial) {
        ctx.startActivity(new Intent(ctx, RegisterActivity.class).putExtra("startingtutorial", is_tutorial));
    }

    public static void startClientTutorialActivity(final Context ctx) {
        // This opens the same walkthrough screen as first launch, without the business extra that
        // startBusinessWalkthrough adds.
        ctx.startActivity(new Intent(ctx, WalkthroughActivity.class));
    }

    public static void startBusinessTutorialActivity(final Context ctx) {
        // The tutorial screen gets "extra.client_tutorial" false. No method here passes true.
        ctx.startActivity(new Intent(ctx, TutorialActivity.class).putExtra("extra.client_tutorial", false));
    }

    public static void startChatActivity(Context ctx, Chat chat) {
        // The chat screen is chosen from the profile type stored at call time: ClientChatActivity
        // for clients and BusinessChatActivity otherwise.
        ctx.startActivity(new Intent(ctx,
                Utils.isClientProfile(ctx)?ClientChatActivity.class:BusinessChatActivity.class)
                .putExtra("args.chat", chat));
    }

    /**
     * Same choice of screen as above, plus a boolean under "prefs.chat.hidecobrarpedido" for the
     * chat screen to read.
     */
    public static void startChatActivity(Context ctx, Chat chat, final boolean hideCobrar) {
        ctx.startActivity(new Intent(ctx,
                Utils.isClientProfile(ctx)?ClientChatActivity.class:BusinessChatActivity.class)
                .putExtra("args.chat", chat)
                .putExtra("prefs.chat.hidecobrarpedido", hideCobrar));
    }

    public static void startNotificationDetailActivity(final Context ctx, final Notification notification) {
        ctx.startActivity(new Intent(ctx, NotificationDetailActivity.class).putExtra("extra.notification", notification));
    }

    public static void startSupportChatActivity(Context ctx, Chat chat) {
        // Always opens the client chat screen, whatever the profile, and marks it as support
        // through "extra.issupport".
        ctx.startActivity(new Intent(ctx, ClientChatActivity.class).putExtra("args.chat", chat).putExtra("extra.issupport", true));

    }

    public static void startBuscameloActivity(Context ctx, Chat chat) {
        // Also always opens the client chat screen, and flags it with "extra.isbuscamelo" instead
        // of the support flag.
        ctx.startActivity(new Intent(ctx, ClientChatActivity.class).putExtra("args.chat", chat).putExtra("extra.isbuscamelo", true));

    }

    /**
     * Passing a null message makes the full overload fall back to the generic error text.
     */
    public static void showErrorDialog(final Context ctx, final Retry retry) {
        showErrorDialog(ctx, null,retry);
    }

    public static void showErrorDialog(final Context ctx, final String message, final Retry retry) {
        // Nothing is shown unless ctx is an Activity that is not finishing, and in that case the
        // call returns silently. The button reads "retry" only when a callback is given. No cancel
        // listener is set, so dismissing with Back skips the callback.
        if(ctx != null && ctx instanceof Activity && !((Activity)ctx).isFinishing())
        	new AlertDialog.Builder(ctx)
            .setTitle(R.string.dialog_generic_error_title)
            .setMessage(message == null?ctx.getString(R.string.dialog_generic_error):message)
            .setNeutralButton(retry == null?R.string.dialog_generic_error_btn:R.string.retry, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The callback runs before the dismiss, so a retry that opens a new dialog
					// does so while this one is still on screen.
					if (retry != null)
						retry.retry();
					hideDialog(ctx, dialog);
				}
			}).show();
    }

    /**
     * Differs from showErrorDialog in two ways: the button always shows the generic label, and the
     * callback also runs when the dialog is cancelled. The caller's follow-up step therefore runs
     * however the user leaves the dialog.
     */
    public static void showErrorDialogWithCallback(final Context ctx, final String message, final Retry retry) {
        if(ctx != null && ctx instanceof Activity && !((Activity)ctx).isFinishing())
            new AlertDialog.Builder(ctx)
                    .setTitle(R.string.dialog_generic_error_title)
                    .setMessage(message == null?ctx.getString(R.string.dialog_generic_error):message)
                    .setNeutralButton(R.string.dialog_generic_error_btn, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (retry != null)
                                retry.retry();
                            hideDialog(ctx, dialog);
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling reaches the same callback as the button, so any code that must
                    // run after the error goes in retry.
                    if (retry != null)
                        retry.retry();
                    hideDialog(ctx, dialog);
                }
            })
                    .show();
    }

    public static void showDialogRegisterError302(final Context ctx, final BasicResponse response) {
        // response must be non-null because its error text is read directly. Accepting dismisses
        // the dialog and restarts the main routing, which clears the task.
        if(ctx != null && ctx instanceof Activity && !((Activity)ctx).isFinishing())
		    new AlertDialog.Builder(ctx)
		    .setTitle(R.string.dialog_generic_error_title)
		    .setMessage(response.getError())
		    .setNeutralButton(R.string.accept, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					hideDialog(ctx, dialog);
					ActivityUtil.startMainActivity(ctx);
				}
			}).show();
    }

    public static void showDialogWrongCredentials(final Context ctx, final String message) {
        if(ctx != null && ctx instanceof Activity && !((Activity)ctx).isFinishing()) {
            // A new dialog is built only when none is tracked or the tracked one has closed.
            // Repeated credential failures while it is on screen add no second dialog.
            if (wrongCredentialsDialog == null || !wrongCredentialsDialog.isShowing())
                wrongCredentialsDialog = new AlertDialog.Builder(ctx)
                        .setTitle(R.string.dialog_generic_error_title)
                        .setMessage(message == null ? ctx.getString(R.string.dialog_generic_error) : message)
                        .setCancelable(false)
                        .setNeutralButton(R.string.accept, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The Activity is checked again at click time, since it may have
                                // started finishing after the dialog appeared. After logout,
                                // isLogged is false, so startMainActivity opens the walkthrough or
                                // the client home.
                                if (!((Activity) ctx).isFinishing()) {
                                    Utils.logout(ctx);
                                    ActivityUtil.startMainActivity(ctx);
                                }
                            }
                        }).show();
        }
    }

    public static void showDeleteDialog(final Context ctx, String message, String yesText, final DialogInterface.OnClickListener yesListener, String noText, final DialogInterface.OnClickListener noListener) {
        // Unlike the error dialogs, this has no guard on the context's state. A null listener
        // leaves the button to simply close the dialog.
        new AlertDialog.Builder(ctx)
                .setTitle("")
                .setMessage(message)
                .setPositiveButton(yesText, yesListener)
                .setNegativeButton(noText, noListener)
                .show();
    }

    public static void showTwoButtonsDialog(final Context ctx,String title, String message, String yesText, final DialogInterface.OnClickListener yesListener, String noText, final DialogInterface.OnClickListener noListener) {
        // Same as showDeleteDialog except that the caller supplies the title.
        new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(yesText, yesListener)
                .setNegativeButton(noText, noListener)
                .show();
    }

    public static void showTwoButtonsDialog(final Context ctx, String message, String yesText, final DialogInterface.OnClickListener yesListener, String noText, final DialogInterface.OnClickListener noListener) {
        // No title is set at all here, in contrast to the overloads that pass an empty string.
        new AlertDialog.Builder(ctx)
                .setMessage(message)
                .setPositiveButton(yesText, yesListener)
                .setNegativeButton(noText, noListener)
                .show();
    }

    public static void showInfoDialog(final Context ctx, String message, String yesText, final DialogInterface.OnClickListener yesListener) {
        // A single-button dialog with an empty title. The listener runs on the positive button.
        new AlertDialog.Builder(ctx)
                .setTitle("")
                .setMessage(message)
                .setPositiveButton(yesText, yesListener)
                .show();
    }

    public static void startPhotoActivity(final Context ctx, String url) {
        // The image is passed as a URL string under "args.img", and loading it is left to the
        // viewer screen.
        ctx.startActivity(new Intent(ctx, ImageViewActivity.class).putExtra("args.img", url));
    }

    public static void startPhonecallActivity(final Context ctx, String phone) {
        // The number is appended unchanged, so "600123456" becomes "tel:600123456". ACTION_DIAL
        // only fills in the dialer and does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        ctx.startActivity(intent);
    }

    public static void startCheckoutMainActivity(final Context ctx) {
        // This opens the client home on its cart tab and clears the task. It does not open
        // CheckoutActivity itself.
        ctx.startActivity(new Intent(ctx, MainClientActivity.class).putExtra("extra.category.open", false).putExtra("extra.tab", R.id.tab_cart)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public static void startCheckoutActivity(final Context ctx, final OrderCart cart) {
        // Both checkout launchers open the same screen. They differ only in the extra key,
        // "extra.cart" here and "extra.market.cart" below, which is how the screen tells the two
        // sources apart.
        ctx.startActivity(new Intent(ctx, CheckoutActivity.class).putExtra("extra.cart", cart));
    }

    public static void startCheckoutFromMarketActivity(final Context ctx, final ShippingInfoResponse cart) {
        ctx.startActivity(new Intent(ctx, CheckoutActivity.class).putExtra("extra.market.cart", cart));
    }

    public static void startPaymentSuccessActivity(final Context ctx, final OrderCart cart) {
        // The success screen receives the same "extra.cart" key that checkout uses.
        ctx.startActivity(new Intent(ctx, PaymentSuccessActivity.class).putExtra("extra.cart", cart));
    }

    public static void startTicketDetailActivity(final Context ctx, final ShopOrder ticket) {
        // An order opens TicketActivity under "extra.order", while the overload below uses
        // separate ticket and cart keys.
        ctx.startActivity(new Intent(ctx, TicketActivity.class).putExtra("extra.order",ticket));
    }

    public static void startTicketDetailActivityNewCart(final Context ctx, final Ticket ticket, final String shop_cart) {
        // shop_cart goes across as a plain string next to the ticket object.
        ctx.startActivity(new Intent(ctx, TicketActivity.class).putExtra("extra.ticket.cart",ticket).putExtra("extra.ticket.shop.cart",shop_cart));
    }

    public static void startAddTicketActivity(final Context ctx, String associate_id) {
        // "extra.chatinstantshop" false marks a plain ticket, as opposed to the chat-driven launch
        // below that sets it true.
        ctx.startActivity(new Intent(ctx, AddTicketActivity.class).putExtra("extra.cid",associate_id).putExtra("extra.chatinstantshop",false));
    }

    public static void startAddTicketActivitySendProduct(final Context ctx, Product product, String associate_id) {
        // No instant-shop flag is sent here, so the ticket screen sees that extra's default.
        ctx.startActivity(new Intent(ctx, AddTicketActivity.class).putExtra("args.shop.product", product).putExtra("args.shop.send_product",true).putExtra("extra.cid",associate_id));
    }

    /**
     * Parameters map onto differently named keys: uid goes to "extra.oid", cid_id to
     * "extra.clientid", and needCir to "args.shop.need_car". "extra.descripction" is spelled
     * exactly as the receiving screen expects it.
     */
    public static void startAddTicketActivity(final Context ctx, String cid, String uid, String description,String price,Product product,String cid_id, final boolean needRef, final boolean needCir) {
        ctx.startActivity(new Intent(ctx, AddTicketActivity.class).putExtra("extra.cid",cid).putExtra("extra.clientid",cid_id).putExtra("extra.oid",uid).putExtra("extra.descripction",description).putExtra("extra.price",price)
        .putExtra("extra.chatinstantshop",true).putExtra("args.shop.product", product).putExtra("args.shop.need_car",needCir).putExtra("args.shop.need_ref",needRef));
    }

    public static void startAddMarketTicketActivity(final Context ctx, String cid, String uid, String description,String price,Product product,String cid_id, String marketId, final boolean needRef, final boolean needCir) {
        // Identical to the chat-driven overload above, plus the market id under "args.market_id".
        ctx.startActivity(new Intent(ctx, AddTicketActivity.class).putExtra("extra.cid",cid).putExtra("extra.clientid",cid_id).putExtra("extra.oid",uid).putExtra("extra.descripction",description).putExtra("extra.price",price)
                .putExtra("extra.chatinstantshop",true).putExtra("args.shop.product", product).putExtra("args.market_id", marketId).putExtra("args.shop.need_car",needCir).putExtra("args.shop.need_ref",needRef));
    }

    public static void startAddTicketActivityNewProduct(final Context ctx) {
        // Only the new-product flag is sent. No product or shop id goes along.
        ctx.startActivity(new Intent(ctx, AddTicketActivity.class).putExtra("args.shop.new_product", true));
    }

    public static void startAddTicketActivityEditProduct(final Context ctx, final Product product) {
        // The edit flag together with "args.shop.product" tells the screen which product to load
        // into the form.
        ctx.startActivity(new Intent(ctx, AddTicketActivity.class).putExtra("args.shop.product", product).putExtra("args.shop.edit_product", true));
    }

    public static void startBusinessOrderDetailActivity(final Context ctx, final BusinessShopOrder order) {
        // This uses the "extra.order" key that startTicketDetailActivity also uses, but a
        // different screen reads it.
        ctx.startActivity(new Intent(ctx, BusinessOrderDetailActivity.class).putExtra("extra.order", order));
    }

    public static void startShopDetailActivity(final Activity activity, final String shop, final String market, final String product, final boolean showCart) {
        // A non-null market sends the market id and leaves out the product id; a null market sends
        // the product id instead. Request code 10001 is also used by
        // startPaymentSubscriptionNonClearing.
        if (market != null)
            activity.startActivityForResult(new Intent(activity, ShopDetailActivity.class).putExtra("args.shop_id", shop).putExtra("args.market_id", market).putExtra("args.shop.cart", showCart), 10001);
        else
            activity.startActivityForResult(new Intent(activity, ShopDetailActivity.class).putExtra("args.shop_id", shop).putExtra("args.shop.product_id", product).putExtra("args.shop.cart", showCart), 10001);
    }

    public static void startClientProfileActivity(final Context ctx) {
        ctx.startActivity(new Intent(ctx, ClientProfileActivity.class));
    }

    public static void startFAQActivity(final Context ctx) {
        ctx.startActivity(new Intent(ctx, FAQActivity.class));
    }

    public static void startNotificationsActivity(final Context ctx) {
        ctx.startActivity(new Intent(ctx, NotificationsActivity.class));
    }

    public static void startTermsConditionsClientActivity(final Context ctx) {
        // The web screen gets a title and a URL, both read from string resources; the two terms
        // launchers differ only in which URL resource they use.
        ctx.startActivity(new Intent(ctx, WebActivity.class)
                .putExtra("extra.name", ctx.getString(R.string.terms_conditions_title))
                .putExtra("extra.url", ctx.getString(R.string.terms_conditions_client_url)));
    }

    public static void startTermsConditionsShopActivity(final Context ctx) {
        ctx.startActivity(new Intent(ctx, WebActivity.class)
                .putExtra("extra.name", ctx.getString(R.string.terms_conditions_title))
                .putExtra("extra.url", ctx.getString(R.string.terms_conditions_shop_url)));
    }

    public static void startPrivacyConditions(final Context ctx) {
        ctx.startActivity(new Intent(ctx, WebActivity.class)
                .putExtra("extra.name", ctx.getString(R.string.terms_privacy_title))
                .putExtra("extra.url", ctx.getString(R.string.privacy_url)));
    }

    public static void startHistoryActivity(final Context ctx) {
        ctx.startActivity(new Intent(ctx, HistoryActivity.class));
    }

    public static void startBusinessProfileEditActivity(final Context ctx) {
        ctx.startActivity(new Intent(ctx, BusinessEditProfileActivity.class));
    }

    public static void startAllCommentsActivity(final Context ctx, final String shopId) {
        ctx.startActivity(new Intent(ctx, AllCommentsActivity.class).putExtra("args.shop_id", shopId));
    }

    public static void startProductDetailActivity(final Activity activity, final String productId, final boolean showButton) {
        // ProductDetailActivity.INTENT_SHOW_DETAIL separates this result from the other
        // product-detail overloads, which use ShopProductsActivity.INTENT_SHOW_DETAIL.
        activity.startActivityForResult(new Intent(activity, ProductDetailActivity.class).putExtra("args.shop.product_id", productId).putExtra("args.shop.showbutton", showButton), ProductDetailActivity.INTENT_SHOW_DETAIL);
    }

    public static void startProductDetailActivity(final Activity activity, final String productId, final boolean showButton, final boolean showAddAndRemove, final int units) {
        // ShopProductsActivity.INTENT_SHOW_DETAIL (10000) is shared with the product-with-units,
        // payment web view and subscription launches. A caller that starts more than one of them
        // cannot tell their results apart by code.
        activity.startActivityForResult(new Intent(activity, ProductDetailActivity.class).putExtra("args.shop.product_id", productId).putExtra("args.shop.showbutton", showButton).putExtra("args.shop.showaddandremove", showAddAndRemove).putExtra("args.shop.units", units), ShopProductsActivity.INTENT_SHOW_DETAIL);
    }

    public static void startProductDetailActivityWithProduct(final Activity activity, final Product product, final boolean showButton, final boolean showAddAndRemove, final int units, final String marketId, final String shopId) {
        // Passes the whole Product instead of an id, together with market and shop ids, and uses
        // the same request code as the units overload above.
        activity.startActivityForResult(new Intent(activity, ProductDetailActivity.class).putExtra("args.shop.product", product).putExtra("args.shop.showbutton", showButton).putExtra("args.shop.showaddandremove", showAddAndRemove).putExtra("args.shop.units", units).putExtra("args.market_id", marketId).putExtra("args.shop_id", shopId), ShopProductsActivity.INTENT_SHOW_DETAIL);
    }

    public static void startOrderHistoryDetailActivity(final Activity activity, final OrderHistoryDetailResponse response, final OrderHistory order) {
        // Both the detail response and the history entry are passed, so the detail screen can show
        // them without fetching them again.
        activity.startActivity(new Intent(activity,
                                            OrderHistoryDetailActivity.class)
                .putExtra("args.order.detail.history", response)
                .putExtra("args.order.history", order));
    }

    public static void startInviteActivity(final Context context) {
        context.startActivity(new Intent(context, InviteFriendActivity.class));
    }

    public static void startCitySelectorActivity(final Context context, final String message) {
        final Intent intent = new Intent(context, CitySelectorActivity.class);

        // A null message leaves the extra out, and the selector then opens without an alert text.
        if(message != null)
            intent.putExtra("extra.messagealert", message);

        context.startActivity(intent);
    }

    public static void startPaymentWebView(final Activity activity, final BusinessContract bu, final double amount) {
        // Request code 10000 is written as a literal here and matches
        // ShopProductsActivity.INTENT_SHOW_DETAIL, as the comment on the product-detail launch
        // notes.
        activity.startActivityForResult(new Intent(activity, BusinessPaymentWebViewActivity.class).putExtra("args.shop.bucontract", bu).putExtra("args.shop.bucontract.amount", amount), 10000);
    }

    public static void startSubscriptionActivity(final Activity activity, final BusinessContract itemClick) {
        // Opens the subscription screen in its default mode, since neither the view flag nor the
        // payment flag is sent.
        activity.startActivityForResult(new Intent(activity, BusinessSubscriptionActivity.class).putExtra("args.shop.bucontract", itemClick), 10000);
    }

    public static void startSubscriptionActivityModeView(final Activity activity, final BusinessContract contract) {
        // The same screen in view mode, flagged by "args.shop.bucontract.modeview". It uses the
        // same request code 10000.
        activity.startActivityForResult(new Intent(activity, BusinessSubscriptionActivity.class)
                .putExtra("args.shop.bucontract", contract)
                .putExtra("args.shop.bucontract.modeview", true), 10000);
    }

    public static void startPaymentSubscriptionClearing(final Activity activity, final BusinessContract itemClick) {
        // Uses startActivity, so no result returns to the caller. NEW_TASK with CLEAR_TASK leaves
        // the subscription screen alone in its task, and Back then exits the app.
        activity.startActivity(new Intent(activity,
                                                   BusinessSubscriptionActivity.class)
                                    .putExtra("args.shop.bucontract", itemClick)
                                    .putExtra("args.shop.bucontract.modepayment", true)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public static void startPaymentSubscriptionNonClearing(final Activity activity, final BusinessContract itemClick) {
        // The same payment mode, but launched on top of the caller with request code 10001 so that
        // a result comes back.
        activity.startActivityForResult(new Intent(activity,
                                                   BusinessSubscriptionActivity.class)
                                                    .putExtra("args.shop.bucontract", itemClick)
                                                    .putExtra("args.shop.bucontract.modepayment", true), 10001);
    }

    public static void startBusinessWalkthrough(final Activity activity) {
        // The business walkthrough is the same screen as the client one, told apart by
        // "extra.walkthrough.is_business".
        activity.startActivity(new Intent(activity, WalkthroughActivity.class).putExtra("extra.walkthrough.is_business", true));
    }

    public static void showProgressDialog(final Context ctx) {
        // Shows nothing if a spinner is already tracked or the context is not a live Activity.
        // Title and message are empty strings, so only the spinner is visible.
        if(ctx != null && ctx instanceof Activity && !((Activity) ctx).isFinishing() && pd == null) {
            pd = ProgressDialog.show(ctx, "", "");
            // Every kind of dismissal clears pd, and this is what lets the next showProgressDialog
            // create a new spinner.
            pd.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    pd = null;
                }
            });
        }
    }

    public static void hideProgressDialog(final Context ctx) {
        try {
            // ctx is cast to Activity without a type check. A non-Activity context, or a dismiss
            // that fails, ends in the catch and the spinner stays up. If the Activity is
            // finishing, no dismiss happens and pd stays set.
            if(pd != null && pd.isShowing() && ctx != null && !((Activity) ctx).isFinishing())
                pd.dismiss();
        } catch (Exception e) {
            // ignored
        }
    }

    public static void hideDialog(final Context ctx, final Dialog dialog) {
        try {
            // Checks isShowing as well, which the DialogInterface overload below cannot do. Any
            // exception, including a failed cast, is swallowed.
            if(dialog != null && dialog.isShowing() && ctx != null && !((Activity) ctx).isFinishing())
                dialog.dismiss();
        } catch (Exception e) {
            // ignored
        }
    }

    public static void hideDialog(final Context ctx, final DialogInterface dialog) {
        try {
            // DialogInterface has no isShowing, so dismiss is called whenever the dialog is
            // non-null and the Activity is alive.
            if(dialog != null && ctx != null && !((Activity) ctx).isFinishing())
                dialog.dismiss();
        } catch (Exception e) {
            // ignored
        }
    }

    public static void showConnectionErrorDialog(final Context ctx) {
        if(ctx != null && ctx instanceof Activity && !((Activity) ctx).isFinishing()) {
            // connectionDialog is created only when none is held, so repeated network errors show
            // a single dialog. The neutral button or cancelling sets it back to null. Until then,
            // further calls show nothing.
            if (connectionDialog == null)
                connectionDialog = new AlertDialog.Builder(ctx)
                        .setTitle(R.string.dialog_network_error_title)
                        .setMessage(ctx.getString(R.string.dialog_network_error))
                        .setNeutralButton(R.string.dialog_generic_error_btn, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityUtil.hideDialog(ctx, dialog);
                                // The spinner from the failed request is hidden together with this
                                // dialog so that it does not stay on screen.
                                ActivityUtil.hideProgressDialog(ctx);
                                ActivityUtil.connectionDialog = null;
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // The cancel path clears the field but leaves any progress dialog
                                // on screen, unlike the button path.
                                ActivityUtil.connectionDialog = null;
                            }
                        }).show();
        }
    }
}
