/*
 * Shows a full-screen dialog announcing that a shop is active, with the shop's name and round
 * image, and offers to share a promotional message on Facebook, Instagram or Twitter, to skip
 * sharing, or to open support chat. Both constructors inflate the same layout, stretch the window,
 * look up the views and then call their own draw method, which fills in the name and image and
 * calls setListeners. One click listener routes every tap. A successful share reveals the close
 * button and wires it. Back presses do not cancel the dialog, so the user leaves through the skip
 * text, support chat, or the close button once it is shown.
 */
package mobi.jallenix.manzaning.views;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.api.model.PostPush;
import mobi.jallenix.manzaning.events.OnOpenSupportChatEvent;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.ImageUtils;

public class BusinessActivatedDialog extends Dialog {

    /**
     * Must be an Activity: ShareDialog.show and ActivityCompat.requestPermissions both take it,
     * and it starts the share intents and loads the images.
     */
    private Activity mContext;
    /**
     * Set only by the PostPush constructor and read only by dibujarLayout, so each constructor
     * must be paired with its own draw method.
     */
    private PostPush mShop;
    /**
     * Set only by the name-and-URL constructor and read by drawLayoutDeep; both stay null when the
     * dialog is built from a PostPush.
     */
    private String shopName, imageURL;

    /**
     * Request code sent with the storage permission request in tryToShareOnInstagram; the host
     * Activity receives the user's answer under this code.
     */
    public static final int REQUESTCODE = 7777;

    //Views del dialogo
    private TextView textviewShopName,
            textviewShareNoRRSS;

    private ImageView imageviewShopImage,
            imageviewShareFB,
            imageviewShareINS,
            imageviewShareTW,
            imageviewCloseDialog;

    private LinearLayout linearLayoutChatSoporte;

    public BusinessActivatedDialog(Activity contex, PostPush shop) {
        super(contex);
        // requestWindowFeature has to run before setContentView, or the platform throws. The
        // transparent background lets the layout draw its own shape.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        setContentView(R.layout.dialog_business_activated);
        // Copies the current window attributes and changes only width and height to MATCH_PARENT,
        // so the dialog fills the screen and keeps its other window settings.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(this.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(lp);

        // Back presses and outside taps do not dismiss the dialog; it closes only through the
        // click handlers below.
        this.setCancelable(false);

        this.mContext = contex;
        this.mShop = shop;

        // These lookups only work after setContentView has inflated the layout.
        textviewShopName = (TextView) findViewById(R.id.business_activated_shop_name);
        imageviewShopImage = (ImageView) findViewById(R.id.business_activated_shop_image);
        imageviewShareFB = (ImageView) findViewById(R.id.share_facebook_business_activated);
        imageviewShareINS = (ImageView) findViewById(R.id.share_instagram_business_activated);
        imageviewShareTW = (ImageView) findViewById(R.id.share_twitter_business_activated);
        textviewShareNoRRSS = (TextView) findViewById(R.id.share_no_rrss_business_activated);
        imageviewCloseDialog = (ImageView) findViewById(R.id.business_activated_close_dialog);
        linearLayoutChatSoporte = (LinearLayout) findViewById(R.id.chat_support_business_activated);

        // Needs mShop to be set first; a null shop fails at getBusiness_name.
        dibujarLayout();
    }

    public BusinessActivatedDialog(Activity contex, String nameShop, String imageURLShop) {
        super(contex);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        setContentView(R.layout.dialog_business_activated);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(this.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(lp);

        this.setCancelable(false);

        this.mContext = contex;
        this.shopName = nameShop;
        this.imageURL = imageURLShop;

        textviewShopName = (TextView) findViewById(R.id.business_activated_shop_name);
        imageviewShopImage = (ImageView) findViewById(R.id.business_activated_shop_image);
        imageviewShareFB = (ImageView) findViewById(R.id.share_facebook_business_activated);
        imageviewShareINS = (ImageView) findViewById(R.id.share_instagram_business_activated);
        imageviewShareTW = (ImageView) findViewById(R.id.share_twitter_business_activated);
        textviewShareNoRRSS = (TextView) findViewById(R.id.share_no_rrss_business_activated);
        imageviewCloseDialog = (ImageView) findViewById(R.id.business_activated_close_dialog);
        linearLayoutChatSoporte = (LinearLayout) findViewById(R.id.chat_support_business_activated);

        // Uses the plain name and URL fields, because mShop is null on this path.
        drawLayoutDeep();
    }

    private void dibujarLayout() {
        textviewShopName.setText(mShop.getBusiness_name());

        // Glide loads the image asynchronously. The transparent placeholder leaves the slot empty
        // until the round-cropped image arrives.
        Glide.with(mContext)
                .load(mShop.getBusiness_image())
                .placeholder(new ColorDrawable(Color.TRANSPARENT))
                .transform(ImageUtils.getRoundTransformation(mContext))
                .into(imageviewShopImage);

        setListeners();
    }

    private void drawLayoutDeep() {
        textviewShopName.setText(shopName);

        Glide.with(mContext)
                .load(imageURL)
                .placeholder(new ColorDrawable(Color.TRANSPARENT))
                .transform(ImageUtils.getRoundTransformation(mContext))
                .into(imageviewShopImage);

        setListeners();
    }

    /**
     * The close button is left unwired here. It gets the listener only after a share method
     * reports success.
     */
    private void setListeners() {
        imageviewShareFB.setOnClickListener(ocl);
        imageviewShareINS.setOnClickListener(ocl);
        imageviewShareTW.setOnClickListener(ocl);
        textviewShareNoRRSS.setOnClickListener(ocl);

        linearLayoutChatSoporte.setOnClickListener(ocl);
    }

    //----------------------------------------------------------------//
    //----------------------------------------------------------------//
    //------------------------- LISTENERS ----------------------------//
    //----------------------------------------------------------------//
    //----------------------------------------------------------------//

    private View.OnClickListener ocl = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                // shareOnFacebook and shareOnTwitter both always return true. Tapping either one
                // therefore always reveals the close button, whether or not the user finishes
                // posting.
                case R.id.share_facebook_business_activated:
                    if(shareOnFacebook()){
                        imageviewCloseDialog.setVisibility(View.VISIBLE);
                        imageviewCloseDialog.setOnClickListener(ocl);
                    }
                    break;
                // Instagram reveals the close button itself, because it may first have to ask for
                // a permission.
                case R.id.share_instagram_business_activated:
                    tryToShareOnInstagram();
                    break;
                case R.id.share_twitter_business_activated:
                    if(shareOnTwitter()) {
                        imageviewCloseDialog.setVisibility(View.VISIBLE);
                        imageviewCloseDialog.setOnClickListener(ocl);
                    }
                    break;
                // Skipping the share and pressing the close button both just hand the dialog to
                // ActivityUtil.hideDialog.
                case R.id.share_no_rrss_business_activated:
                case R.id.business_activated_close_dialog:
                    ActivityUtil.hideDialog(mContext, BusinessActivatedDialog.this);
                    break;
                // Hides the dialog first, then posts OnOpenSupportChatEvent so that a subscriber
                // elsewhere can open the chat.
                case R.id.chat_support_business_activated:
                    ActivityUtil.hideDialog(mContext, BusinessActivatedDialog.this);
                    EventBus.getDefault().post(new OnOpenSupportChatEvent());
                    break;
                default:
                    break;
            }

        }
    };

    //----------------------------------------------------------------//
    //----------------------------------------------------------------//
    //------------------------- ACTIONS ------------------------------//
    //----------------------------------------------------------------//
    //----------------------------------------------------------------//

    private boolean shareOnFacebook() {
        // Builds a link share whose quote is the resource message prefixed with the app name and
        // whose URL is the resource share URL. ShareDialog.show then opens the Facebook SDK's
        // share screen with it.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setQuote("Manzaning: " + mContext.getString(R.string.share_rrss_message))
                .setContentUrl(Uri.parse(mContext.getString(R.string.share_rrss_message_url)))
                .build();
        ShareDialog.show(mContext, content);

        return true;
    }

    private boolean shareOnTwitter() {
        String message = mContext.getString(R.string.share_rrss_message);
        String shareURL = mContext.getString(R.string.share_rrss_message_url);

        // Both parts are URL-encoded so that spaces and symbols survive in the query string. For
        // example, "a b" becomes "a+b".
        final String tweetUrl = String.format("https://twitter.com/intent/tweet?text=%s&url=%s", urlEncode(message), urlEncode(shareURL));
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl));
        // Among the activities that can open the link, picks one whose package starts with
        // com.twitter. If several match, the last one wins. If none matches, the intent stays
        // unrestricted and a browser can open the web URL.
        for (final ResolveInfo app : mContext.getPackageManager().queryIntentActivities(intent, 0)) {
            if (app.activityInfo.packageName.toLowerCase().startsWith("com.twitter")) {
                intent.setPackage(app.activityInfo.packageName);
            }
        }
        // startActivity throws ActivityNotFoundException if nothing on the device can view the
        // URL.
        mContext.startActivity(intent);

        return true;
    }

    public void tryToShareOnInstagram(){
        // Runtime permissions apply from API 23. Below that, the manifest grant is enough and
        // sharing starts directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_DENIED) {

                // Asks the user for the permission. The answer goes to the host Activity under
                // REQUESTCODE.
                ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUESTCODE);
            } else {
                if(shareOnInstagram()) {
                    imageviewCloseDialog.setVisibility(View.VISIBLE);
                    imageviewCloseDialog.setOnClickListener(ocl);
                }
            }
        }
        else {
            if(shareOnInstagram()) {
                imageviewCloseDialog.setVisibility(View.VISIBLE);
                imageviewCloseDialog.setOnClickListener(ocl);
            }
        }
    }

    private boolean shareOnInstagram() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Decodes the bundled share image from resources before checking whether the app is
        // installed.
        Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_instagram);


        if(isPackageInstalled("com.instagram.android",mContext)) {
            intent.setType("image/*");

            FileOutputStream out ;
            try {
                // Writes the image as temporary_file.png at the root of external storage,
                // overwriting any earlier copy, which is why the storage write permission is
                // needed. PNG is lossless, so the quality value 90 has no effect.
                File mediaStorage = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file" + ".png");
                out = new FileOutputStream(mediaStorage);
                icon.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.close();

                Uri bmpUri = Uri.fromFile(mediaStorage);
                intent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.share_rrss_message) + " "
                        + mContext.getString(R.string.share_rrss_message_url));
                intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                // setPackage limits the chooser to the Instagram app.
                intent.setPackage("com.instagram.android");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                mContext.startActivity(Intent.createChooser(intent, "Share"));
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else {
            // The app is missing, so the user sees a toast and the method returns false.
            Toast.makeText(mContext,R.string.share_rrss_instagram_not_installed,Toast.LENGTH_SHORT).show();
        }

        return false;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed; that
     * exception becomes false here.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Java guarantees UTF-8 support, so the catch only turns the checked exception into an
     * unchecked one.
     */
    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("URLEncoder.encode() failed for " + s);
        }
    }
}
