/*
 * Shows a cancelable, untitled AlertDialog with a transparent background, containing a WebView
 * that loads a given URL and a close button. showDialog inflates the layout, binds the view field
 * and the click handler onto a new BannerDialog with ButterKnife, and shows the dialog. It then
 * sets the dialog's content and window attributes and finally starts loading. Links followed
 * inside the page keep loading in the same WebView.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.utils.ActivityUtil;

public class BannerDialog {
    private Context mContext;
    private AlertDialog dialog;
    private String url;
    @BindView(R.id.webView)
    WebView webview;

    protected BannerDialog(Context context, String url) {
        this.mContext = context;
        this.url = url;
    }

    public static AlertDialog showDialog(Context context, String url) {

        BannerDialog bannerDialog = new BannerDialog(context, url);

        AlertDialog dialog = new AlertDialog.Builder(context).create();

        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_webview, null);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // Binding must happen before showBanner, which uses webview. It also wires the close
        // button to onCloseClick.
        ButterKnife.bind(bannerDialog, dialogView);
        bannerDialog.setDialog(dialog);

        // Window features must be requested before content is added, so this precedes show() and
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.setContentView(dialogView);
        // Clearing these flags lets the dialog window take focus and show the soft keyboard for
        // input fields in the page.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setAttributes(bannerDialog.getDialogAttributes(dialog));
        bannerDialog.showBanner();
        return dialog;
    }

   private void showBanner(){


        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the url here and returning true keeps link clicks inside this WebView
                // instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }
        });
        // A null or empty url leaves the WebView blank.
        if(url!=null && !url.isEmpty()) {

            webview.loadUrl(url);
        }
    }

    /**
     * Returns a copy of the window's current attributes, so the setAttributes call in showDialog
     * reapplies the same values.
     */
    private WindowManager.LayoutParams  getDialogAttributes(AlertDialog dialog) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        return layoutParams;
    }

    public void setDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @OnClick(R.id.close_btn)
    public void onCloseClick() {
        // Relies on the dialog stored by setDialog, which showDialog sets before showing the
        // dialog.
        ActivityUtil.hideDialog(mContext, dialog);
    }
}
