/*
 * Shows one shop order to the business user and lets them switch its state between paid and
 * delivered, attach a ticket photo, or open a chat with the client. The order comes from the
 * intent extra, or from saved state after recreation, and initLayout fills the views from it.
 * State changes are not sent from here: the button posts an OnOrderStateChangeEvent on the default
 * EventBus and finishes, while onEvent takes OrderStateChangedEvent replies during the
 * registration held from onCreate to onDestroy. A photo goes from the pick dialog through a
 * gallery or camera intent into onActivityResult, which copies or shrinks it and uploads it under
 * the order's shid.
 */
package mobi.jallenix.manzaning.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.BusinessCreateChatResponse;
import mobi.jallenix.manzaning.api.model.BusinessShopOrder;
import mobi.jallenix.manzaning.api.model.Message;
import mobi.jallenix.manzaning.events.OnOrderStateChangeEvent;
import mobi.jallenix.manzaning.events.OrderStateChangedEvent;
import mobi.jallenix.manzaning.interfaces.Retry;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Constants;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class BusinessOrderDetailActivity extends BaseActivity {
    private static final String TAG = BusinessOrderDetailActivity.class.getSimpleName();
    /**
     * Request codes that tell camera results from gallery results in onActivityResult.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 32;
    private static final int REQUEST_PICK_IMAGE = 33;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.toolbar_logo) ImageView toolbarImg;
    @BindView(R.id.photo_img) ImageView photoImg;
    @BindView(R.id.order_ref) TextView reference;
    @BindView(R.id.order_date) TextView date;
    @BindView(R.id.order_name) TextView name;
    @BindView(R.id.order_subtotal) TextView subtotal;
    @BindView(R.id.txt_total_price) TextView total;
    @BindView(R.id.order_description) TextView description;
    @BindView(R.id.picture_label) TextView picLabel;
    @BindView(R.id.btn_state) Button buttonState;
    BusinessShopOrder shopOrder;
    /**
     * Last file prepared for upload, assigned on the UI thread in onActivityResult.
     */
    File image;
    /**
     * Absolute path of the camera output file, stored before the camera intent starts because the
     * camera result carries no path; read by the background wait loop, imageExists and
     * resizeImage. It stays null until the camera path has run.
     */
    String imageFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_order);
        ButterKnife.bind(this);
        // Registration lets EventBus deliver OrderStateChangedEvent to onEvent; onDestroy
        // unregisters so the bus drops its reference to this activity.
        EventBus.getDefault().register(this);
        // Saved state takes priority, so an order updated by onEvent survives recreation instead
        // of reverting to the intent extra.
        if(savedInstanceState != null) {
            shopOrder = savedInstanceState.getParcelable("state.order");
        } else {
            shopOrder = getIntent().getParcelableExtra("extra.order");
        }
        initLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        trackFirebaseAnalyticsScreenView("order_shop", TAG);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initLayout() {
        // getSupportActionBar only returns the toolbar after setSupportActionBar, so these calls
        // must follow it.
        setSupportActionBar(toolbar);
        toolbarImg.setVisibility(View.GONE);
        getSupportActionBar().setTitle(shopOrder.getClientName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        reference.setText("Ticket: "+shopOrder.getReference());
        date.setText(shopOrder.getDate());
        name.setText(shopOrder.getOrderName());
        // Subtotal and total both show the same order price; nothing is added between them.
        subtotal.setText(Utils.getPrice(shopOrder.getPrice()));
        total.setText(Utils.getPrice(shopOrder.getPrice()));
        description.setText(shopOrder.getOrderDescription());
        // With no ticket image the photo view is left empty and only the label text changes.
        if(shopOrder.hasTicketImage()) {
            Glide.with(this).load(shopOrder.getTicketImageUrl()).placeholder(new ColorDrawable(Color.TRANSPARENT)).into(photoImg);
        } else {
            picLabel.setText(R.string.change_picture);
        }
        updateButton();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Key must match the one read back in onCreate.
        outState.putParcelable("state.order", shopOrder);
    }

    @OnClick(R.id.btn_state)
    public void onSendTicketClicked() {
        // Target state is the opposite of the current one: "paid" becomes "delivered", any other
        // state becomes "paid". The activity finishes right after posting, so the change is left
        // to whichever subscriber handles the event.
        EventBus.getDefault().post(new OnOrderStateChangeEvent(shopOrder.getShid(), shopOrder.getState().contentEquals("paid") ? "delivered" : "paid"));
        finish();
    }

    @OnClick(R.id.btn_cam)
    public void onCamClicked() {
        showPickDialog();
    }

    /**
     * Called by EventBus for OrderStateChangedEvent. A null order list means the change failed;
     * otherwise the order is looked up again under the state it was expected to move to, e.g. a
     * paid order is looked up as "delivered". The progress dialog is hidden in both cases.
     */
    public void onEvent(OrderStateChangedEvent event) {
        ActivityUtil.hideProgressDialog(this);
        if(event.getBusinessOrderListResponse() == null) {
            ActivityUtil.showErrorDialog(this, null);
        } else {
            if(shopOrder.getState().contentEquals("paid")) {
                shopOrder = event.getBusinessOrderListResponse().getOrderById(shopOrder.getShid(), "delivered");
            } else {
                shopOrder = event.getBusinessOrderListResponse().getOrderById(shopOrder.getShid(), "paid");
            }
            updateButton();
        }
    }

    /**
     * Colour and label follow the state: green with yaentregado when "paid", red with noentregado
     * for every other state.
     */
    private void updateButton() {
        buttonState.setBackground(getResources().getDrawable(shopOrder.getState().contentEquals("paid") ? R.drawable.green_btn : R.drawable.red_btn));
        buttonState.setText(shopOrder.getState().contentEquals("paid") ? R.string.yaentregado : R.string.noentregado);
    }

    // Showing pick options
    private void showPickDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_pickup);
        // The message is just a newline, so the dialog body is a blank line between title and
        // buttons.
        String message = "\n";
        builder.setMessage(message);
        // Positive button opens the gallery, negative button the camera.
        builder.setPositiveButton(R.string.gallery, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                pickImage();
            }
        });
        builder.setNegativeButton(R.string.camera, (dialog, which) -> {
            dispatchTakePictureIntent();
        });
        builder.show();
    }

    // Select image from gallery
    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    //crear archivo de la imagen y lanzar la camara
    private void dispatchTakePictureIntent() {
        // From API 23 the camera permission is checked at runtime. If it is denied, the request
        // goes out with code 10001 and onRequestPermissionsResult calls this method again once it
        // is granted. Older versions grant it at install and go straight to the capture path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 10001);
            } else {
                File photoFile = getTempFile();
                // Without a temp file no intent starts and a generic error is shown.
                if (photoFile == null) {
                    ActivityUtil.showErrorDialog(this, null);
                    return;
                }
                imageFilePath = photoFile.getAbsolutePath();
                // The camera app writes into the temp file through a FileProvider Uri, which
                // depends on Constants.FILE_PROVIDER_AUTHORITY matching a provider the app
                // declares.
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, Constants.FILE_PROVIDER_AUTHORITY, photoFile));
                // If no app can handle image capture, nothing is started and no error is shown.
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                }
            }
        } else {
            File photoFile = getTempFile();
            if (photoFile == null) {
                ActivityUtil.showErrorDialog(this, null);
                return;
            }
            imageFilePath = photoFile.getAbsolutePath();
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, Constants.FILE_PROVIDER_AUTHORITY, photoFile));
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 10001 is handled. A single granted result retries the capture; a denial or an
        // empty result shows a dialog saying camera access is needed.
        if(requestCode == 10001) {
            if(grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dispatchTakePictureIntent();
            } else {
                new androidx.appcompat.app.AlertDialog.Builder(this)
                        .setTitle(R.string.dialog_generic_error_title)
                        .setMessage("Debes conceder este permiso a Pomario para que la app pueda acceder a la cámara")
                        .setPositiveButton(R.string.accept, (dialog, which) -> ActivityUtil.hideDialog(BusinessOrderDetailActivity.this, dialog)).show();
            }
        }
    }

    //crear archivo temporal para almacenar imagen
    private File getTempFile( ) {
        File file = null;
        try {
            // The name prefix is the current time in milliseconds. Any exception is swallowed and
            // null is returned, which both callers treat as an error.
            file = File.createTempFile(String.valueOf((new Date()).getTime()), ".jpg", getExternalCacheDir());
        } catch (Exception e) {
        }
        return file;
    }

    // Uploading the image after picking it from gallery or capturing it
    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and other request codes only reach super.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICK_IMAGE || requestCode == REQUEST_IMAGE_CAPTURE) {
                // Every outcome below hides this progress dialog again.
                ActivityUtil.showProgressDialog(this);
                // The wait loop sleeps on a background thread so the UI thread is not blocked; the
                // file work and upload are posted back with runOnUiThread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        // wait up to 30 seconds for the camera to write the image
                        int timeToWait = 0;
                        // Only camera results wait here. The loop checks once per second and
                        // breaks on the check where timeToWait reaches 30: the counter takes
                        // values 0 to 29 across 30 one-second sleeps, so it waits about 30 seconds
                        // at most before going on anyway.
                        while (requestCode == REQUEST_IMAGE_CAPTURE && imageFilePath != null && !imageExists()) {
                            if(timeToWait++ >= 30) {
                                break;
                            }
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException ignored) { }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Fresh cache file that receives the gallery copy; the suffix
                                    // "jpg" is used as given, without a dot.
                                    image = File.createTempFile("img", "jpg", getCacheDir());
                                    FileOutputStream out = new FileOutputStream(image);
                                    if(requestCode == REQUEST_PICK_IMAGE) {
                                        // A gallery result without data closes the stream and
                                        // shows an error before any upload.
                                        if(data == null) {
                                            out.close();
                                            ActivityUtil.hideProgressDialog(BusinessOrderDetailActivity.this);
                                            ActivityUtil.showErrorDialog(BusinessOrderDetailActivity.this, null);
                                            return;
                                        }
                                        // Copies the picked content into the cache file in
                                        // 2048-byte chunks until read returns -1.
                                        InputStream inputStream = getContentResolver().openInputStream(data.getData());
                                        byte[] buf = new byte[2048];
                                        int read;
                                        while ((read = inputStream.read(buf)) != -1) {
                                            out.write(buf, 0, read);
                                        }
                                        inputStream.close();
                                    } else if (requestCode == REQUEST_IMAGE_CAPTURE){
                                        // For camera results the upload file becomes the camera
                                        // file, which resizeImage rewrites in place.
                                        image = resizeImage();
                                    }
                                    out.close();
                                    if(image != null) {
                                        // The file goes up as application/octet-stream with the
                                        // stored email and token and the order's shid. Success
                                        // only hides the dialog; photoImg is not reloaded.
                                        TypedFile typedFile = new TypedFile("application/octet-stream", image);
                                        ApiClient.getApiClient(BusinessOrderDetailActivity.this).changeOrderImage(Utils.getEmail(BusinessOrderDetailActivity.this), Utils.getToken(BusinessOrderDetailActivity.this), shopOrder.getShid(), typedFile, new ApiCallback<BasicResponse>(BusinessOrderDetailActivity.this) {
                                            @Override
                                            public void success(BasicResponse basicResponse, Response response) {
                                                ActivityUtil.hideProgressDialog(BusinessOrderDetailActivity.this);
                                            }

                                            @Override
                                            public void error(BasicResponse basicResponse) {
                                                ActivityUtil.hideProgressDialog(BusinessOrderDetailActivity.this);
                                                ActivityUtil.showErrorDialog(BusinessOrderDetailActivity.this, basicResponse.getError(), null);
                                            }
                                        });
                                    } else {
                                        ActivityUtil.hideProgressDialog(BusinessOrderDetailActivity.this);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ActivityUtil.hideProgressDialog(BusinessOrderDetailActivity.this);
                                    ActivityUtil.showErrorDialog(BusinessOrderDetailActivity.this, null);
                                }
                            }
                        });


                    }
                }).start();
            }
        }
    }

    //redimensionar la imagen
    private File resizeImage() {
        // extractThumbnail scales and centre-crops the decoded photo to 700x700, and
        // OPTIONS_RECYCLE_INPUT recycles the full-size bitmap. The result overwrites the camera
        // file as JPEG at quality 10. An IOException is only printed, and the same path is
        // returned regardless.
        Bitmap ThumbImage = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imageFilePath),700,700,ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        try {
            FileOutputStream thumbOut = new FileOutputStream(imageFilePath);
            ThumbImage.compress(Bitmap.CompressFormat.JPEG, 10 , thumbOut);
            thumbOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new File(imageFilePath);
    }

    //comprobar si la imagen existe
    private boolean imageExists() {
        File imageFile = new File(imageFilePath);
        // A file that exists but is still empty counts as missing, so the wait loop keeps polling
        // while the camera is still writing.
        return imageFile.exists() && imageFile.length() > 0;
    }


    @OnClick(R.id.startchat_button)
    public void onStartChatClicked(View view) {
        // Two chained calls follow: openChatByClientId returns a chat id (cid), then
        // getChatMessages loads that chat, and the chat screen opens only when both succeed. Each
        // failure hides the dialog and offers a Retry that reruns the whole sequence from the
        // first call with the same view.
        ActivityUtil.showProgressDialog(BusinessOrderDetailActivity.this);
        ApiClient.getApiClient(this).openChatByClientId(shopOrder.getClientID(), Utils.getEmail(BusinessOrderDetailActivity.this), Utils.getToken(BusinessOrderDetailActivity.this), new ApiCallback<BusinessCreateChatResponse>(BusinessOrderDetailActivity.this) {
            @Override
            public void success(BusinessCreateChatResponse businessCreateChatResponse, Response response) {
                // Only a success value of 1 continues; any other value gets the generic error with
                // retry.
                if(businessCreateChatResponse.getSuccess() == 1) {
                    ApiClient.getApiClient(BusinessOrderDetailActivity.this).getChatMessages(businessCreateChatResponse.getCid(), Utils.getTZOffset(), Utils.getProfile(BusinessOrderDetailActivity.this), Utils.getEmail(BusinessOrderDetailActivity.this), Utils.getToken(BusinessOrderDetailActivity.this), new ApiCallback<Message.MessageListResponse>(BusinessOrderDetailActivity.this) {
                        @Override
                        public void success(Message.MessageListResponse messageListResponse, Response response) {
                            ActivityUtil.hideProgressDialog(BusinessOrderDetailActivity.this);
                            ActivityUtil.startChatActivity(BusinessOrderDetailActivity.this, messageListResponse.getChat(), true);
                        }

                        @Override
                        public void error(BasicResponse basicResponse) {
                            ActivityUtil.hideProgressDialog(BusinessOrderDetailActivity.this);
                            ActivityUtil.showErrorDialog(BusinessOrderDetailActivity.this, basicResponse.getError(), new Retry() {
                                @Override
                                public void retry() {
                                    onStartChatClicked(view);
                                }
                            });
                        }
                    });
                } else {
                    ActivityUtil.hideProgressDialog(BusinessOrderDetailActivity.this);
                    ActivityUtil.showErrorDialog(BusinessOrderDetailActivity.this, getString(R.string.dialog_generic_error), new Retry() {
                        @Override
                        public void retry() {
                            onStartChatClicked(view);
                        }
                    });
                }
            }

            @Override
            public void error(BasicResponse basicResponse) {
                ActivityUtil.hideProgressDialog(BusinessOrderDetailActivity.this);
                ActivityUtil.showErrorDialog(BusinessOrderDetailActivity.this, basicResponse.getError(), new Retry() {
                    @Override
                    public void retry() {
                        onStartChatClicked(view);
                    }
                });
            }
        });
    }
}
