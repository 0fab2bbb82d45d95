/*
 * Drives one form screen that, depending on boolean intent extras, creates, edits or deletes a
 * shop product, sends a product as a ticket, or sends or validates an order ticket in a chat.
 * onCreate reads the extras into fields, initLayout shows or hides controls for the chosen mode,
 * and a passed product, when given, prefills the inputs. The send button runs checkForm and then
 * exactly one API call, picked by a fixed order of the mode flags; each of its success callbacks
 * closes the screen and each error callback shows the returned error. A photo goes through the
 * camera permission, a chooser of camera and gallery apps, an optional storage permission, a UCrop
 * crop and a CropResultActivity confirmation, and the confirmed file becomes the upload attached
 * to the API call.
 */
package mobi.jallenix.manzaning.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.BusinessCreateChatResponse;
import mobi.jallenix.manzaning.api.model.Message;
import mobi.jallenix.manzaning.api.model.Product;
import mobi.jallenix.manzaning.fragments.ProductImageFragment;
import mobi.jallenix.manzaning.interfaces.Retry;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Constants;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class AddTicketActivity extends BaseActivity {

    /**
     * Labels the crop error log and the analytics screen view.
     */
    private static final String TAG = "AddTicketActivity";
    /**
     * Values read from the intent extras in onCreate. descriptionString and priceString prefill
     * the form in initLayout, cid and oid identify the chat and order for the ticket calls,
     * clientID is used only to open a chat, and a non-empty marketId routes an instant order to
     * the validation call. imageFilePath is saved and restored across recreation but not otherwise
     * read here.
     */
    String cid, clientID, oid, descriptionString, priceString, imageFilePath, marketId;
    /**
     * Upload wrapper built from image when send is pressed; until a crop has been confirmed it
     * stays null and is passed as null to the calls that take a file.
     */
    TypedFile typedImage = null;
    /**
     * Mode flags from the intent. Both initLayout and onSendTicketClicked test new_product, then
     * edit_product, then the rest, so when several are set the earlier one decides.
     */
    boolean instant, new_product, edit_product, send_product;
    /**
     * Local file of the confirmed crop, set in onActivityResult from the returned URI's path; it
     * is never cleared, so later sends reuse it.
     */
    File image;
    /**
     * Null when the args.shop.product extra is absent, as for a new product or a plain ticket.
     */
    Product product;

    @BindView(R.id.photo_img)
    ImageView photoImg;
    @BindView(R.id.startchat_linearlayout)
    LinearLayout startChatLayout;
    @BindView(R.id.edit_ticket_ordername)
    TextInputEditText orderName;
    @BindView(R.id.edit_ticket_description)
    EditText description;
    @BindView(R.id.edit_price)
    TextInputEditText price;
    @BindView(R.id.edit_precio_anterior)
    TextInputEditText precioAnterior;
    @BindView(R.id.edit_orden_de_tienda)
    TextInputEditText ordenDeTienda;
    @BindView(R.id.picture_label)
    TextView picLabel;
    @BindView(R.id.switch_carrequired)
    Switch carrequired;
    @BindView(R.id.switch_freezerequired)
    Switch fridgerequired;
    @BindView(R.id.switch_promocion)
    Switch promocion;
    @BindView(R.id.switch_visible)
    Switch visible;
    @BindView(R.id.btn_send)
    Button sendButton;
    @BindView(R.id.btn_delete_product)
    Button deleteButton;
    @BindView(R.id.toolbar_logo)
    ImageView toolbarImg;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.promocionTextInputLayout)
    TextInputLayout promoTextInputLayout;

    /**
     * Set once the user confirms a crop; it makes a photo tap preview resultUri instead of the
     * product's stored image.
     */
    private boolean isNewPhoto = false;

    private FragmentManager fm;
    /**
     * imageUri is the picked source image (camera output or gallery content) that UCrop reads, and
     * is saved across recreation so a storage permission result can still start the crop.
     * resultUri is first UCrop's output and then the URI returned by the confirmation screen.
     */
    private Uri imageUri, resultUri;

    /**
     * Request codes that tell the chooser and permission results apart; the crop itself returns
     * under UCrop.REQUEST_CROP, and CROP_RESULT_REQUEST_CODE marks the confirmation screen's
     * result.
     */
    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 100;
    public static final int PERMISSION_READ_EXTERNAL_REQUEST_CODE = 2;
    public static final int PERMISSION_CAMERA_REQUEST_CODE = 1;
    public static final int CROP_RESULT_REQUEST_CODE = 200;

    /**
     * One preview fragment instance is created per activity and reused; its URI is set again
     * before each showing.
     */
    private ProductImageFragment productImageFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ticket);
        // Binding must happen right after setContentView and before initLayout and the prefill
        // below touch any bound view.
        ButterKnife.bind(this);
        fm = getSupportFragmentManager();
        productImageFragment = new ProductImageFragment();

        cid = getIntent().getStringExtra("extra.cid");
        clientID = getIntent().getStringExtra("extra.clientid");
        oid = getIntent().getStringExtra("extra.oid");
        descriptionString = getIntent().getStringExtra("extra.descripction");
        priceString = getIntent().getStringExtra("extra.price");
        instant = getIntent().getBooleanExtra("extra.chatinstantshop", false);

        new_product = getIntent().getBooleanExtra("args.shop.new_product", false);
        edit_product = getIntent().getBooleanExtra("args.shop.edit_product", false);
        send_product = getIntent().getBooleanExtra("args.shop.send_product", false);
        product = getIntent().getParcelableExtra("args.shop.product");
        marketId = getIntent().getStringExtra("args.market_id");

        // initLayout runs before the prefill blocks, so description and price text it sets from
        // the extras is overwritten wherever a product supplies the same field.
        initLayout();

        // Edit and send share this base prefill from the product, and both show the delete button
        // and the change-picture label.
        if (edit_product || send_product) {
            orderName.setText(product.getName());
            description.setText(product.getDesc());
            price.setText(product.getPrice());
            carrequired.setChecked(product.getNeedCar());
            fridgerequired.setChecked(product.getNeedRef());

            Glide.with(this)
                    .load(product.getImage())
                    .into(photoImg);

            deleteButton.setVisibility(View.VISIBLE);
            picLabel.setText(R.string.change_picture);
        }

        // Runs after the shared block, so in edit mode the price field ends up holding
        // getLastPrice and the previous-price field getPrice, replacing what the shared block set.
        if (edit_product) {
            price.setText(product.getLastPrice());
            precioAnterior.setText(product.getPrice());
            ordenDeTienda.setText(product.getShopOrder());
            promocion.setChecked(product.getPromo());
            visible.setChecked(product.getActive());
        }


        // An instant order also prefills from the product, but only when the product has a
        // non-empty id, and it does not show the delete button.
        if (instant && product != null && product.getId() != null && !product.getId().isEmpty()) {

            orderName.setText(product.getName());
            description.setText(product.getDesc());
            price.setText(product.getPrice());
            carrequired.setChecked(product.getNeedCar());
            fridgerequired.setChecked(product.getNeedRef());
            Glide.with(this)
                    .load(product.getImage())
                    .into(photoImg);

            picLabel.setText(R.string.change_picture);
        }

        // The temporary image path and the picked source image survive recreation. The other
        // picture state (resultUri, image, isNewPhoto) is not saved.
        if (savedInstanceState != null) {
            imageFilePath = savedInstanceState.getString("temp_path");
            imageUri = savedInstanceState.getParcelable("image_uri");
        }

        // In instant mode the need_car and need_ref extras decide both switches, overriding values
        // just copied from the product; absent extras turn both off.
        if (instant) {
            carrequired.setChecked(this.getIntent().getBooleanExtra("args.shop.need_car", false));
            fridgerequired.setChecked(this.getIntent().getBooleanExtra("args.shop.need_ref", false));
        }

        // setFilters replaces each field's filter list with only the digit filter. It is installed
        // after all prefill, so text set above was not passed through it; only later edits are
        // limited.
        price.setFilters(new InputFilter[]{digitsKeyListener(price)});
        precioAnterior.setFilters(new InputFilter[]{digitsKeyListener(precioAnterior)});

    }

    /**
     * Configures title, button text and optional controls from the mode flags. Edit mode reads
     * product.getName for the title, and the fallback branch, used for send_product, plain tickets
     * and instant orders, hides the shop-order field; the instant case also shows the start-chat
     * row and an info dialog whose listener does nothing.
     */
    private void initLayout() {

        setSupportActionBar(toolbar);
        toolbarImg.setVisibility(View.GONE);

        if (new_product) {
            getSupportActionBar().setTitle(R.string.product);
            sendButton.setText(R.string.save_changes);
            picLabel.setText(R.string.add_product_picture);
            ordenDeTienda.setVisibility(View.VISIBLE);
            promocion.setVisibility(View.VISIBLE);
            visible.setVisibility(View.VISIBLE);
        } else if (edit_product) {
            getSupportActionBar().setTitle(product.getName());
            sendButton.setText(R.string.save_changes);
            picLabel.setText(R.string.add_product_picture);
            // The previous-price layout starts visible only when the product is already on
            // promotion; onPromocionChanged toggles it afterward.
            if (product != null && product.getPromo()) {
                promoTextInputLayout.setVisibility(View.VISIBLE);
            }
            ordenDeTienda.setVisibility(View.VISIBLE);
            promocion.setVisibility(View.VISIBLE);
            visible.setVisibility(View.VISIBLE);
        } else {
            ordenDeTienda.setVisibility(View.GONE);
            getSupportActionBar().setTitle(R.string.order_details);
            if (instant) {
                startChatLayout.setVisibility(View.VISIBLE);
                ActivityUtil.showInfoDialog(this, getString(R.string.revisar_descripcion),
                        getString(R.string.accept), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
            }
        }

        if (descriptionString != null) {
            description.setText(descriptionString);
        }
        if (priceString != null) {
            price.setText(priceString);
        }

        // The up arrow enabled here is handled by onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * Removes whatever fragment sits in the preview container, with a close transition; with none
     * shown it does nothing.
     */
    private void removeFragment() {
        Fragment f = fm.findFragmentById(R.id.fragment);
        if (f != null) {
            fm.beginTransaction().remove(f).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).commit();
        }
    }

    /**
     * Back first closes an open image preview and keeps the activity; only with no preview does it
     * fall through to the default back handling.
     */
    @Override
    public void onBackPressed() {
        Fragment f = fm.findFragmentById(R.id.fragment);
        if (f != null) {
            removeFragment();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * With a preview open, up closes it and reports the event handled. Otherwise it goes through
     * onBackPressed, which finishes the activity since no preview is present, and then still
     * returns the superclass result.
     */
    @Override
    public boolean onSupportNavigateUp() {
        Fragment f = fm.findFragmentById(R.id.fragment);
        if (f != null) {
            removeFragment();
            return true;
        } else {
            onBackPressed();
        }

        return super.onSupportNavigateUp();
    }

    /**
     * Only imageFilePath and imageUri are saved, so a storage-permission result that arrives after
     * recreation still has the source image to crop.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("temp_path", imageFilePath);
        outState.putParcelable("image_uri", imageUri);
    }

    /**
     * Nothing is sent when checkForm fails. Otherwise the branches below are tried in a fixed
     * order and exactly one request goes out under a progress dialog that each of its callbacks
     * hides.
     */
    @OnClick(R.id.btn_send)
    public void onSendTicketClicked() {
        if (checkForm()) {
            // image is set only after a confirmed crop; without one typedImage keeps its current
            // value, which is null until a crop is confirmed.
            if (image != null) {
                typedImage = new TypedFile("application/octet-stream", image);
            }

            // New product: switches are sent as the strings "1" and "0", and the previous-price
            // field is passed before the current price; checkForm has already copied the current
            // price into it if the promotion is off.
            if (new_product) {
                ActivityUtil.showProgressDialog(this);
                ApiClient.getApiClient(this).callAddProduct(Utils.getEmail(this), Utils.getToken(this),
                        orderName.getText().toString(),
                        description.getText().toString(), precioAnterior.getText().toString(),
                        carrequired.isChecked() ? "1" : "0",
                        fridgerequired.isChecked() ? "1" : "0",
                        price.getText().toString(),
                        ordenDeTienda.getText().toString(),
                        promocion.isChecked() ? "1" : "0",
                        visible.isChecked() ? "1" : "0",
                        typedImage,
                        new ApiCallback<BasicResponse>(this) {
                            @Override
                            public void error(BasicResponse basicResponse) {
                                ActivityUtil.hideProgressDialog(AddTicketActivity.this);
                                ActivityUtil.showErrorDialog(AddTicketActivity.this, basicResponse.getError(), null);
                            }

                            @Override
                            public void success(BasicResponse basicResponse, Response response) {
                                ActivityUtil.hideProgressDialog(AddTicketActivity.this);
                                finish();
                            }
                        });
            } else if (edit_product) {
                ActivityUtil.showProgressDialog(this);
                // Prices are read after checkForm, so with the promotion off previous_price equals
                // current_price, for example both "12.50".
                String previous_price, current_price;
                previous_price = precioAnterior.getText().toString();
                current_price = price.getText().toString();
                ApiClient.getApiClient(this).callUpdateProduct(Utils.getEmail(this), Utils.getToken(this),
                        product.getId(),
                        orderName.getText().toString(),
                        description.getText().toString(), previous_price,
                        carrequired.isChecked() ? "1" : "0",
                        fridgerequired.isChecked() ? "1" : "0",
                        current_price,
                        ordenDeTienda.getText().toString(),
                        promocion.isChecked() ? "1" : "0",
                        visible.isChecked() ? "1" : "0",
                        typedImage,
                        new ApiCallback<BasicResponse>(this) {
                            @Override
                            public void error(BasicResponse basicResponse) {
                                ActivityUtil.hideProgressDialog(AddTicketActivity.this);
                                ActivityUtil.showErrorDialog(AddTicketActivity.this, basicResponse.getError(), null);
                            }

                            @Override
                            public void success(BasicResponse basicResponse, Response response) {
                                ActivityUtil.hideProgressDialog(AddTicketActivity.this);
                                finish();
                            }
                        });
            } else if (send_product) {
                ActivityUtil.showProgressDialog(this);
                ApiClient.getApiClient(this).callSendTicketProduct(
                        Utils.getEmail(this),
                        Utils.getToken(this),
                        cid,
                        orderName.getText().toString(),
                        description.getText().toString(),
                        "ticket",
                        Utils.getTZOffset(),
                        price.getText().toString(),
                        carrequired.isChecked() ? "1" : "0",
                        fridgerequired.isChecked() ? "1" : "0",
                        product.getImage(),
                        new ApiCallback<BasicResponse>(this) {
                            @Override
                            public void error(BasicResponse basicResponse) {
                                ActivityUtil.hideProgressDialog(AddTicketActivity.this);
                                ActivityUtil.showErrorDialog(AddTicketActivity.this, basicResponse.getError(), null);
                            }

                            @Override
                            public void success(BasicResponse basicResponse, Response response) {
                                ActivityUtil.hideProgressDialog(AddTicketActivity.this);
                                finish();
                            }
                        });
            } else if (!instant) {

                ActivityUtil.showProgressDialog(this);
                ApiClient.getApiClient(this).sendTicketMessage(cid, Utils.getTZOffset(), Utils.getProfile(this),
                        Utils.getEmail(this), Utils.getToken(this),
                        carrequired.isChecked() ? "1" : "0",
                        fridgerequired.isChecked() ? "1" : "0",
                        orderName.getText().toString(),
                        description.getText().toString(),
                        price.getText().toString(),
                        typedImage,
                        new ApiCallback<Message.MessageListResponse>(this) {
                            @Override
                            public void success(Message.MessageListResponse messageListResponse, Response response) {
                                ActivityUtil.hideProgressDialog(AddTicketActivity.this);
                                finish();
                            }

                            @Override
                            public void error(BasicResponse basicResponse) {
                                ActivityUtil.hideProgressDialog(AddTicketActivity.this);
                                ActivityUtil.showErrorDialog(AddTicketActivity.this, basicResponse.getError(), null);
                            }
                        });
            } else {
                ActivityUtil.showProgressDialog(this);

                // With a market id the instant order is validated against order oid; this call
                // carries no image, and its argument order puts the fridge flag before the car
                // flag.
                if (marketId != null && !marketId.equals("")) {
                    ApiClient.getApiClient(this).instantValidateShopOrder(Utils.getEmail(this),
                            Utils.getToken(this),
                            price.getText().toString(),
                            orderName.getText().toString(),
                            description.getText().toString(),
                            oid,
                            fridgerequired.isChecked() ? "1" : "0",
                            carrequired.isChecked() ? "1" : "0",
                            new ApiCallback<Message.MessageListResponse>(this) {
                                @Override
                                public void success(Message.MessageListResponse messageListResponse,
                                                    Response response) {
                                    ActivityUtil.hideProgressDialog(AddTicketActivity.this);
                                    finish();
                                }

                                @Override
                                public void error(BasicResponse basicResponse) {
                                    ActivityUtil.hideProgressDialog(AddTicketActivity.this);
                                    ActivityUtil.showErrorDialog(AddTicketActivity.this,
                                            basicResponse.getError(), null);
                                }
                            });
                } else {

                    // Without a market id the instant order is created for chat cid and order oid,
                    // with the image upload when present.
                    ApiClient.getApiClient(this).createInstantOrder(cid, oid,
                            Utils.getEmail(this), Utils.getToken(this),
                            carrequired.isChecked() ? "1" : "0",
                            fridgerequired.isChecked() ? "1" : "0",
                            orderName.getText().toString(),
                            description.getText().toString(),
                            price.getText().toString(),
                            typedImage,
                            new ApiCallback<Message.MessageListResponse>(this) {
                                @Override
                                public void success(Message.MessageListResponse messageListResponse, Response response) {
                                    ActivityUtil.hideProgressDialog(AddTicketActivity.this);
                                    finish();
                                }

                                @Override
                                public void error(BasicResponse basicResponse) {
                                    ActivityUtil.hideProgressDialog(AddTicketActivity.this);
                                    ActivityUtil.showErrorDialog(AddTicketActivity.this, basicResponse.getError(), null);
                                }
                            });
                }
            }
        }

    }

    /**
     * The chooser opens only with the camera permission granted; otherwise the permission is
     * requested and the chooser opens from onRequestPermissionsResult after a grant.
     */
    @OnClick(R.id.btn_cam)
    public void onCamClicked() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA_REQUEST_CODE);
        } else {
            startActivityForResult(getPickImageChooserIntent(this), PICK_IMAGE_CHOOSER_REQUEST_CODE);
        }
    }

    @OnClick(R.id.photo_img)
    public void onPhotoClicked() {
        // With neither a product nor an adopted cropped photo, there is no image to show, so the tap
        // is ignored. Reaching the else branch requires a product with a parseable image string.
        if (product == null && !isNewPhoto) {
            return;
        }
        // The keyboard is hidden before the full-screen preview is added.
        hideSoftKeyboard();

        if (isNewPhoto) {
            productImageFragment.setUri(resultUri);
        } else {
            Uri uri = Uri.parse(product.getImage());
            productImageFragment.setUri(uri);
        }

        // The fragment is added only when the container is empty, so repeated taps do not add a
        // second preview.
        Fragment f = fm.findFragmentById(R.id.fragment);
        if (f == null) {
            fm.beginTransaction().add(R.id.fragment, productImageFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
        }
    }

    /**
     * Acts on the currently focused view; with nothing focused it does nothing, otherwise it drops
     * focus and asks the input method manager to hide the keyboard for that view's window.
     */
    public void hideSoftKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            view.clearFocus();
            InputMethodManager inputMethodManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Create a chooser intent to select the source to get image from.<br/>
     * The source can be camera's (ACTION_IMAGE_CAPTURE) or gallery's (ACTION_GET_CONTENT).<br/>
     * All these sources are added to the intent chooser.
     */
    public static Intent getPickImageChooserIntent(Context context) {

        PackageManager packageManager = context.getPackageManager();

        // camera intents first, then gallery intents
        List<Intent> allIntents = new ArrayList<>(getCameraIntents(context, packageManager));
        allIntents.addAll(getGalleryIntents(packageManager, Intent.ACTION_GET_CONTENT));

        Intent target;
        // The last collected intent, a gallery intent whenever any gallery app resolves and
        // otherwise the last camera app, becomes the chooser's main target, and the rest are
        // offered as initial intents. For example, two camera apps and one gallery app give the
        // gallery intent as target and the two camera intents as extras; with no apps at all an
        // empty intent is the target.
        if (allIntents.isEmpty()) {
            target = new Intent();
        } else {
            target = allIntents.get(allIntents.size() - 1);
            allIntents.remove(allIntents.size() - 1);
        }

        // Create a chooser from the main  intent
        Intent chooserIntent = Intent.createChooser(target, null);

        // Add  all other intents
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[allIntents.size()]));

        return chooserIntent;
    }

    /**
     * Get all Camera intents for capturing image using device camera apps.
     */
    public static List<Intent> getCameraIntents(Context context, PackageManager packageManager) {

        List<Intent> allIntents = new ArrayList<>();

        // Determine Uri of camera image to  save.
        Uri outputFileUri = getCaptureImageOutputUri(context);

        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // One intent per activity that handles ACTION_IMAGE_CAPTURE, each pinned to its package
        // and component so the chooser lists that app directly. All share one output URI, so every
        // capture writes the same cameraImageResult.jpg in the external cache.
        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            Intent intent = new Intent(captureIntent);
            intent.putExtra("android.intent.extra.quickCapture", true);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            if (outputFileUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            }
            allIntents.add(intent);
        }

        return allIntents;
    }

    /**
     * Get all Gallery intents for getting image from one of the apps of the device that handle
     * images.
     */
    public static List<Intent> getGalleryIntents(PackageManager packageManager, String action) {
        List<Intent> intents = new ArrayList<>();
        // ACTION_GET_CONTENT is created without a data URI; any other action targets the
        // MediaStore external images collection.
        Intent galleryIntent = action.equals(Intent.ACTION_GET_CONTENT) ?
                new Intent(action) :
                new Intent(action, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        galleryIntent.setType("image/*");
        List<ResolveInfo> listGallery = packageManager.queryIntentActivities(galleryIntent, 0);
        for (ResolveInfo res : listGallery) {
            // The system documents UI entry is skipped, so only individual gallery apps appear.
            if (res.activityInfo.name.equals("com.android.documentsui.DocumentsActivity")) {
                continue;
            }
            Intent intent = new Intent(galleryIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            intents.add(intent);
        }

        return intents;
    }

    /**
     * Each case acts only on a grant in the first result; a denial, or an empty result array as
     * when the request is interrupted, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case PERMISSION_READ_EXTERNAL_REQUEST_CODE: {
                // imageUri must still be set, which also holds after recreation because it is
                // saved in onSaveInstanceState.
                if (imageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCrop();
                }
            }
            break;

            case PERMISSION_CAMERA_REQUEST_CODE: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(getPickImageChooserIntent(this), PICK_IMAGE_CHOOSER_REQUEST_CODE);
                }
            }
            break;
        }
    }

    /**
     * Test if we can open the given Android URI to test if permission required error is thrown.
     */
    public static boolean isUriRequiresPermissions(Context context, Uri uri) {
        try {
            ContentResolver resolver = context.getContentResolver();
            InputStream stream = resolver.openInputStream(uri);
            if (stream != null) {
                stream.close();
            }
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Get URI to image received from capture by camera.
     *
     * @param context context used to get the external cache dir.
     * @return the capture file's content URI, or null if there is no external cache dir
     */
    public static Uri getCaptureImageOutputUri(Context context) {
        Uri outputFileUri = null;
        File getImage = context.getExternalCacheDir();
        if (getImage != null) {
            // Wraps the fixed file name in a content URI through the FileProvider authority from
            // Constants, so the camera app gets a content URI rather than a file path.
            outputFileUri = FileProvider.getUriForFile(context, Constants.FILE_PROVIDER_AUTHORITY, new File(getImage.getPath(), "cameraImageResult.jpg"));
        }
        return outputFileUri;
    }

    /**
     * Get the URI of the selected image from {@link #getPickImageChooserIntent(Context)}.<br>
     * Will return the correct URI for camera and gallery image.
     *
     * @param data the returned data of the activity result
     */
    public static Uri getImageUri(Intent data, Context context) {
        // Determine Uri of camera image to  save.
        Uri outputFileUri = getCaptureImageOutputUri(context);

        // isCamera starts true, so a null result intent, or one without data, is treated as a
        // camera capture and the fixed camera file URI is returned. A gallery pick that returns
        // content data with no action gives isCamera false and returns that data URI.
        boolean isCamera = true;
        if (data != null && data.getData() != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        // When data is null isCamera is still true, so the short-circuit keeps data.getData() from
        // being evaluated.
        if (!isCamera && data.getData() != null) {
            outputFileUri = data.getData();
        }
        return outputFileUri;
    }

    /**
     * Each crop gets its own file in the external cache named by the current time in milliseconds,
     * as a file URI; null when there is no external cache dir.
     */
    private Uri getDestUri() {
        File getImage = getExternalCacheDir();
        if (getImage != null) {
            return Uri.fromFile(new File(getImage.getPath(), System.currentTimeMillis() + ".jpg"));
        }
        return null;
    }

    /**
     * Crops imageUri at a fixed 3:2 ratio with freestyle cropping off and the result scaled to at
     * most 750 by 500 pixels; UCrop then returns under UCrop.REQUEST_CROP to onActivityResult.
     */
    private void startCrop() {
        UCrop.Options options = new UCrop.Options();
        options.withAspectRatio(3, 2);
        options.withMaxResultSize(750, 500);
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(false);
        options.setToolbarTitle("Enmarca la foto");
        options.setToolbarColor(getResources().getColor(R.color.app_color));
        options.setStatusBarColor(getResources().getColor(R.color.app_color));
        UCrop.of(imageUri, getDestUri())
                .withOptions(options)
                .start(this);
    }

    /**
     * Chains three steps: a chooser result starts a crop, a crop result opens CropResultActivity
     * with both URIs, and that screen's confirmation adopts the photo. Other codes and cancelled
     * results have no effect.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Crop
            imageUri = getImageUri(data, this);

            boolean requirePermissions = false;
            // If the picked URI cannot be opened, the storage permission is requested and the crop
            // waits for onRequestPermissionsResult; otherwise it starts at once.
            if (isUriRequiresPermissions(this, imageUri)) {

                // request permissions and handle the result in onRequestPermissionsResult()
                requirePermissions = true;
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_READ_EXTERNAL_REQUEST_CODE);
            }

            if (!requirePermissions) {
                startCrop();
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            // Show
            resultUri = UCrop.getOutput(data);
            // The confirmation screen receives both the source and the cropped URI as strings.
            Intent intent = new Intent(this, CropResultActivity.class);
            intent.putExtra("imageUri", imageUri.toString());
            intent.putExtra("resultUri", resultUri.toString());
            startActivityForResult(intent, CROP_RESULT_REQUEST_CODE);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Log.d(TAG, "onActivityResult: " + UCrop.getError(data).getMessage());
        } else if (requestCode == CROP_RESULT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Confirmation replaces resultUri with the URI returned by the confirmation screen;
            // image is built from that URI's path and is what onSendTicketClicked uploads.
            isNewPhoto = true;
            resultUri = data.getData();
            image = new File(resultUri.getPath());
            Glide.with(this).load(resultUri).into(photoImg);
            picLabel.setText(R.string.change_picture);
        }
    }


    /**
     * Checks the name, the price, the previous price when the promotion is on, and the shop order
     * in product modes, stopping at the first failure with a field error and focus or an error
     * dialog. It also changes the form: with the promotion off it writes the current price into
     * the previous-price field.
     */
    private boolean checkForm() {
        if (orderName.getText().toString().isEmpty()) {
            orderName.setError("El nombre es obligatorio");
            orderName.requestFocus();
            return false;
        }

        String currentPrice = price.getText().toString();
        if (currentPrice.isEmpty()) {
            price.setError("El precio es obligatorio");
            price.requestFocus();
            return false;
        } else {
            // "12", "12," and "12.50" pass this pattern, while "12.505" and ".5" do not; the input
            // filter already turns a lone "." into "0.".
            if (!currentPrice.matches("^\\d+(,|.\\d{1,2})?$")) {
                ActivityUtil.showErrorDialog(this, "Precio con formato incorrecto, el precio debe contener solo numeros con dos posibles decimales", null);
                return false;
            }

        }

        if (promocion.isChecked()) {
            String previousPrice = precioAnterior.getText().toString();
            if (previousPrice.isEmpty()) {
                precioAnterior.setError("El precio con promoción es obligatorio");
                precioAnterior.requestFocus();
                return false;
            } else {
                if (!previousPrice.matches("^\\d+(,|.\\d{1,2})?$")) {
                    ActivityUtil.showErrorDialog(this, "Precio descuento con formato incorrecto, el precio debe contener solo numeros con dos posibles decimales", null);
                    return false;
                }
            }
        } else {
            // With the promotion off, the previous price is replaced with the current price, so
            // both prices sent are the price typed. It is cleared first, before the new text is
            // set.
            precioAnterior.getText().clear();
            precioAnterior.setText(currentPrice);
        }

        // The shop order is required only when creating or editing a product, the modes in which
        // initLayout shows that field.
        if ((new_product || edit_product) && ordenDeTienda.getText().toString().isEmpty()) {
            ordenDeTienda.setError("El orden del producto dentro de la tienda es obligatorio");
            ordenDeTienda.requestFocus();
            return false;
        }
        return true;
    }


    /**
     * Deletes the passed product by id. Success closes the screen, while a failure only hides the
     * progress dialog and leaves the form open with no message, since this uses a plain Retrofit
     * Callback rather than ApiCallback.
     */
    @OnClick(R.id.btn_delete_product)
    public void deleteProduct() {
        ActivityUtil.showProgressDialog(this);
        ApiClient.getApiClient(this).callDeleteProduct(Utils.getEmail(this),
                Utils.getToken(this),
                product.getId(), new Callback<BasicResponse>() {
                    @Override
                    public void success(BasicResponse basicResponse, Response response) {
                        ActivityUtil.hideProgressDialog(AddTicketActivity.this);
                        finish();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ActivityUtil.hideProgressDialog(AddTicketActivity.this);
                    }
                });
    }

    /**
     * Bound as a click, so it runs after the switch has flipped and reads the new state to show or
     * hide the previous-price layout.
     */
    @OnClick(R.id.switch_promocion)
    public void onPromocionChanged(View v) {
        Switch s = (Switch) v;
        if (s.isChecked()) {
            promoTextInputLayout.setVisibility(View.VISIBLE);
        } else {
            promoTextInputLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a chat with clientID, then loads that chat's messages and starts the chat screen,
     * keeping the progress dialog up across both requests. A success value other than 1, or an
     * error from either request, shows a dialog whose Retry reruns the whole sequence with the
     * same view.
     */
    @OnClick(R.id.btn_startChat)
    public void onStartChatClicked(final View v) {
        ActivityUtil.showProgressDialog(this);
        ApiClient.getApiClient(this).openChatByClientId(clientID, Utils.getEmail(this),
                Utils.getToken(this), new ApiCallback<BusinessCreateChatResponse>(this) {
                    @Override
                    public void success(BusinessCreateChatResponse businessCreateChatResponse, Response response) {
                        if (businessCreateChatResponse.getSuccess() == 1) {
                            ApiClient.getApiClient(AddTicketActivity.this).getChatMessages(businessCreateChatResponse.getCid(),
                                    Utils.getTZOffset(), Utils.getProfile(AddTicketActivity.this),
                                    Utils.getEmail(AddTicketActivity.this), Utils.getToken(AddTicketActivity.this),
                                    new ApiCallback<Message.MessageListResponse>(AddTicketActivity.this) {
                                        @Override
                                        public void success(Message.MessageListResponse messageListResponse, Response response) {
                                            ActivityUtil.hideProgressDialog(AddTicketActivity.this);
                                            ActivityUtil.startChatActivity(AddTicketActivity.this,
                                                    messageListResponse.getChat(), true);
                                        }

                                        @Override
                                        public void error(BasicResponse basicResponse) {
                                            ActivityUtil.hideProgressDialog(AddTicketActivity.this);
                                            ActivityUtil.showErrorDialog(AddTicketActivity.this, basicResponse.getError(), new Retry() {
                                                @Override
                                                public void retry() {
                                                    onStartChatClicked(v);
                                                }
                                            });
                                        }
                                    });
                        } else {
                            ActivityUtil.hideProgressDialog(AddTicketActivity.this);
                            ActivityUtil.showErrorDialog(AddTicketActivity.this, getString(R.string.dialog_generic_error), new Retry() {
                                @Override
                                public void retry() {
                                    onStartChatClicked(v);
                                }
                            });
                        }
                    }

                    @Override
                    public void error(BasicResponse basicResponse) {
                        ActivityUtil.hideProgressDialog(AddTicketActivity.this);
                        ActivityUtil.showErrorDialog(AddTicketActivity.this, basicResponse.getError(), new Retry() {
                            @Override
                            public void retry() {
                                onStartChatClicked(v);
                            }
                        });
                    }
                });
    }

    /**
     * Builds an input filter for unsigned decimals: up to five characters while the text has no
     * point and up to two digits after a point; rejected input returns "", which discards the
     * edit.
     */
    private DigitsKeyListener digitsKeyListener(final EditText editText) {
        DigitsKeyListener keyListener = new DigitsKeyListener(Boolean.FALSE, Boolean.TRUE) {
            // beforeDecimal is checked only while the text has no point, so digits inserted before
            // an existing point are not counted.
            int beforeDecimal = 5;
            int afterDecimal = 2;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // The candidate text is the field's current text with the new input replacing the
                // selected range, so the limits apply to the resulting text. For example, "12345"
                // plus "6" is rejected (6 > 5 digits), "12.34" plus "5" is rejected (3 decimals),
                // and a lone "." becomes "0.".
                String temp = dest.subSequence(0, dstart).toString()
                        + source.subSequence(start, end) + dest.subSequence(dend, dest.length());

                if (temp.equals(".")) {
                    return "0.";
                } else if (temp.contains(".")) {
                    int digits = temp.substring(temp.indexOf(".") + 1).length();
                    if (digits > afterDecimal) {
                        return "";
                    }
                } else {
                    if (temp.length() > beforeDecimal) {
                        return "";
                    }
                }
                // Input within the limits still goes through DigitsKeyListener, which keeps only
                // digits and the decimal point because sign is off and decimal is on.
                return super.filter(source, start, end, dest, dstart, dend);
            }
        };

        return keyListener;
    }

    /**
     * Records the screen view each time the activity returns to the foreground, passing
     * "add_ticket" and TAG.
     */
    @Override
    protected void onResume() {
        super.onResume();
        trackFirebaseAnalyticsScreenView("add_ticket", TAG);
    }
}
