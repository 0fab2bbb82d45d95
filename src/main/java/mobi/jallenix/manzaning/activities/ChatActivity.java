/*
 * Shows one chat conversation and lets the user send text, photos and phone calls, and act on
 * ticket messages. onCreate picks the client or business layout, binds the views and builds the
 * list adapter. onResume then registers for EventBus events and loads the conversation through
 * queryAPI, whose endpoint depends on the support and buscamelo intent flags. Each reply that
 * carries messages replaces messagesList and goes through fillWithData, which filters the list,
 * hands it to the adapter and scrolls to the end. Photos from the camera or gallery go through
 * onActivityResult: the file is awaited on a worker thread, then shrunk by resizeImage and
 * uploaded from the UI thread, while ticket events read and change the app-wide cart held by
 * MyApplication.
 */
package mobi.jallenix.manzaning.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import mobi.jallenix.manzaning.MyApplication;
import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;
import mobi.jallenix.manzaning.adapter.ChatMessageAdapter;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.Business;
import mobi.jallenix.manzaning.api.model.Chat;
import mobi.jallenix.manzaning.api.model.InstantOrderCart;
import mobi.jallenix.manzaning.api.model.Message;
import mobi.jallenix.manzaning.api.model.NewOrder;
import mobi.jallenix.manzaning.api.model.NewShopOrder;
import mobi.jallenix.manzaning.api.model.OrderCart;
import mobi.jallenix.manzaning.api.model.Ticket;
import mobi.jallenix.manzaning.events.OnPushChatMessageEvent;
import mobi.jallenix.manzaning.events.OnPushReceptionEvent;
import mobi.jallenix.manzaning.events.OnReadedEvent;
import mobi.jallenix.manzaning.events.OnTicketAcceptedEvent;
import mobi.jallenix.manzaning.events.OpenTicketAtPositionEvent;
import mobi.jallenix.manzaning.notifications.MyFirebaseMessagingService;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Constants;
import mobi.jallenix.manzaning.utils.Utils;
import mobi.jallenix.manzaning.views.BusinessChatTutorial;
import mobi.jallenix.manzaning.views.TicketAcceptedDialog;
import mobi.jallenix.manzaning.views.TicketDialog;

import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class ChatActivity extends BaseActivity {

    private static final String TAG = "ChatActivity";
    private static final String STATE_CALLDISABLED = "state.callsdisabled";
    /**
     * Request codes for onActivityResult: the two image codes start the photo upload, while
     * REQUEST_CIF only opens the add-ticket screen when Utils.hasCif passes.
     */
    private static final int REQUEST_CIF = 25;
    private static final int REQUEST_IMAGE_CAPTURE = 32;
    private static final int REQUEST_PICK_IMAGE = 33;
    /**
     * Filled by ButterKnife.bind in onCreate, so none of these views can be used before the
     * content view is set.
     */
    @BindView(R.id.list)
    ListView chatListView;
    @BindView(R.id.edit_chat)
    EditText chatEdit;
    @BindView(R.id.btn_phonecall)
    View btnPhonecall;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_logo)
    ImageView toolbarImg;
    @BindView(R.id.switch_calldisabled)
    Switch switchDisableCalls;

    /**
     * Built once in initLayout; each refresh hands it the whole new list through fillWithData.
     */
    ChatMessageAdapter adapter;

    private Chat chat;
    /**
     * Latest message list from the server, after fillWithData has dropped product messages for
     * non-business profiles. The same list object goes to the adapter, so positions from
     * OpenTicketAtPositionEvent and indexes from getMessageByRef point into it.
     */
    private ArrayList<Message> messagesList;
    private boolean hideCobrarPedidoButton;
    boolean buscamelo;
    /**
     * Last call-disabled flag from the server; the switch shows it inverted, checked meaning calls
     * are allowed.
     */
    private boolean callsDisabled;
    boolean support;
    String profile;
    /**
     * Cache file created for each upload in onActivityResult; after resizing it is the file that
     * is sent.
     */
    File imageTaken;

    /**
     * Path of the image being sent: the camera output file, or for a gallery pick the cache copy.
     * It is saved under temp_path so a camera result that arrives after the activity was recreated
     * still finds it, and it is set to an empty string after a successful upload.
     */
    String imageFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Profile and intent flags are read before initContentView, and the layout has to be set
        // before ButterKnife.bind can find the annotated views.
        profile = Utils.getProfile(this);
        support = getIntent().getBooleanExtra("extra.issupport", false);
        buscamelo = getIntent().getBooleanExtra("extra.isbuscamelo", false);
        initContentView();
        ButterKnife.bind(this);
        callsDisabled = false;
        // The chat always comes from the intent; onSaveInstanceState also stores it, but only the
        // path and message list are read back here.
        chat = getIntent().getParcelableExtra("args.chat");
        if (savedInstanceState != null) {
            // The restored list is replaced once onResume's queryAPI request succeeds.
            imageFilePath = savedInstanceState.getString("temp_path");
            messagesList = savedInstanceState.getParcelableArrayList("state.messages");
        }
        hideCobrarPedidoButton = getIntent().getBooleanExtra("prefs.chat.hidecobrarpedido", false);
        // initLayout needs the bound views and the chat, and clearNotifications needs the chat id,
        // so both run last.
        initLayout();
        clearNotifications();
    }

    private void initContentView() {
        // Client and business profiles get different layouts. The client layout hides the ticket
        // request button until a server reply reports instant orders as enabled, and loads its
        // background image with Glide.
        if (Utils.isClientProfile(this)) {
            setContentView(R.layout.activity_chat_client);
            findViewById(R.id.btn_ask_for_ticket).setVisibility(View.GONE);
            Glide.with(this).load(R.drawable.chat_background).into((ImageView) findViewById(R.id.background_image));
        } else {
            setContentView(R.layout.activity_chat_business);
        }
    }

    private void clearNotifications() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the status-bar notification whose id is the first four bytes of the text
        // chat_id= followed by the chat id, encoded in the platform default charset and read as a
        // big-endian int by ByteBuffer. Cancelling an id that has no notification does nothing.
        mNotificationManager.cancel(ByteBuffer.wrap(("chat_id=" + chat.getCid()).getBytes()).getInt());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keep the handlers below active only while
        // the activity is in front. This EventBus throws if the same subscriber registers twice,
        // so the two calls must stay paired.
        EventBus.getDefault().register(this);
        // The flags are read again and the list is reloaded with a progress dialog on every
        // resume, so coming back from checkout, the camera or another screen shows the server's
        // current state.
        support = getIntent().getBooleanExtra("extra.issupport", false);
        buscamelo = getIntent().getBooleanExtra("extra.isbuscamelo", false);
        queryAPI(true);
        // Only the business profile sees the tutorial. The first-chat flag is saved before the
        // overlay appears, so it is stored even if the user leaves without tapping.
        if (Utils.getProfile(this).equals("business") && Utils.isFirstChat(this)) {
            Utils.saveIsFirstChat(this);
            showOverLay(this);
        }
        trackFirebaseAnalyticsScreenView("chat", TAG);
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    private void fillWithData() {
        // Any profile other than business loses messages of type product. For example text,
        // product, image becomes text, image, and the filtered list replaces messagesList itself.
        if (!Utils.getProfile(this).equals("business")) {
            ArrayList<Message> newList = new ArrayList<>();
            for (Message m : messagesList) {
                if (!m.getType().equals("product"))
                    newList.add(m);
            }
            messagesList = newList;
        }

        adapter.setMessages(messagesList);

        // Checked means calls are allowed, hence the inversion.
        if (switchDisableCalls != null)
            switchDisableCalls.setChecked(!callsDisabled);

        // This only ever makes the call button visible: for the client profile, with calls allowed
        // and a non-empty phone number. It is not hidden here when those conditions fail.
        if (!callsDisabled && Utils.getProfile(this).equals("client")
                && chat.getPhone() != null && !chat.getPhone().equals(""))
            btnPhonecall.setVisibility(View.VISIBLE);

        scrollMyListViewToBottom();
    }

    private void showOverLay(Context context) {
        // The business chat tutorial covers the chat until it is tapped.
        View overlay = new BusinessChatTutorial(context);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
        });
        // addContentView lays the full-screen overlay over the current layout instead of replacing
        // it, and the click listener above removes it from that parent.
        addContentView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Loads the chat from one of three endpoints: the support chat when the support flag is set,
     * the buscamelo chat when only that flag is set, and otherwise the messages of chat.getCid().
     * If both flags are set, support wins. Each success path stores the messages and the
     * call-disabled flag and then calls fillWithData. Every callback closes the progress dialog,
     * even when showDialog was false.
     */
    private void queryAPI(boolean showDialog) {
        if (showDialog)
            ActivityUtil.showProgressDialog(this);
        if (support) {
            ApiClient.getApiClient(this).openChatSupport(Utils.getTZOffset(), Utils.getEmail(this), Utils.getToken(this), new ApiCallback<Chat.ChatCreateResponse>(this) {
                @Override
                public void success(Chat.ChatCreateResponse chatCreateResponse, Response response) {
                    ActivityUtil.hideProgressDialog(ChatActivity.this);
                    if (chatCreateResponse != null && chatCreateResponse.success()) {
                        messagesList = chatCreateResponse.getMessageList();
                        callsDisabled = chatCreateResponse.getChat().isCallDisabled();
                        fillWithData();
                    } else {
                        // A null reply falls back to the generic error text.
                        ActivityUtil.showErrorDialog(ChatActivity.this, chatCreateResponse != null ? chatCreateResponse.getError() : getString(R.string.message_error), null);
                    }
                }

                @Override
                public void error(BasicResponse basicResponse) {
                    ActivityUtil.hideProgressDialog(ChatActivity.this);
                    if (ChatActivity.this != null && !ChatActivity.this.isFinishing()) {
                        ActivityUtil.showErrorDialog(ChatActivity.this, basicResponse.getError(), null);
                    }
                }
            });
        } else if (buscamelo) {
            ApiClient.getApiClient(this).openPersonalShopperChat(Utils.getTZOffset(), Utils.getEmail(this), Utils.getToken(this), new ApiCallback<Chat.ChatCreateResponse>(this) {
                @Override
                public void success(Chat.ChatCreateResponse chatCreateResponse, Response response) {
                    ActivityUtil.hideProgressDialog(ChatActivity.this);
                    if (chatCreateResponse != null && chatCreateResponse.success()) {
                        messagesList = chatCreateResponse.getMessageList();
                        callsDisabled = chatCreateResponse.getChat().isCallDisabled();
                        // Shows the ticket request button only for the client profile, and only
                        // when the chat reports instant orders enabled as "1"; nothing here hides
                        // it again.
                        if (chatCreateResponse.getChat().getBusiness_instant_order_enabled().equals("1") && Utils.isClientProfile(ChatActivity.this)) {
                            findViewById(R.id.btn_ask_for_ticket).setVisibility(View.VISIBLE);
                        }
                        fillWithData();
                    } else {
                        ActivityUtil.showErrorDialog(ChatActivity.this, chatCreateResponse != null ? chatCreateResponse.getError() : getString(R.string.message_error), null);
                    }
                }

                @Override
                public void error(BasicResponse basicResponse) {
                    ActivityUtil.hideProgressDialog(ChatActivity.this);
                    if (ChatActivity.this != null && !ChatActivity.this.isFinishing()) {
                        ActivityUtil.showErrorDialog(ChatActivity.this, basicResponse.getError(), null);
                    }
                }
            });
        } else {
            ApiClient.getApiClient(this).getChatMessages(chat.getCid(), Utils.getTZOffset(), Utils.getProfile(this), Utils.getEmail(this),
                    Utils.getToken(this), new ApiCallback<Message.MessageListResponse>(this) {
                        @Override
                        public void success(Message.MessageListResponse messageListResponse, Response response) {
                            ActivityUtil.hideProgressDialog(ChatActivity.this);
                            if (messageListResponse.success()) {
                                // The call switch is enabled after a successful load and disabled
                                // again in the error callback below.
                                if (switchDisableCalls != null)
                                    switchDisableCalls.setEnabled(true);
                                messagesList = messageListResponse.getMessages();
                                callsDisabled = messageListResponse.getChat().isCallDisabled();
                                fillWithData();
                                if (!support && !buscamelo) {
                                    // Tapping the toolbar opens the shop detail for chat.getSid(),
                                    // but only when the chat reports the business as visible with
                                    // "1".
                                    if (messageListResponse.getChat().getBusiness_visible().equals("1")) {
                                        toolbar.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ActivityUtil.startShopDetailActivity(ChatActivity.this, chat.getSid(), null, null, false);
                                            }
                                        });
                                    }
                                }
                                if (messageListResponse.getChat().getBusiness_instant_order_enabled().equals("1") && Utils.isClientProfile(ChatActivity.this)) {
                                    findViewById(R.id.btn_ask_for_ticket).setVisibility(View.VISIBLE);
                                }
                            } else {
                                ActivityUtil.showErrorDialog(ChatActivity.this, getString(R.string.message_error), null);
                            }
                        }

                        @Override
                        public void error(BasicResponse basicResponse) {
                            ActivityUtil.hideProgressDialog(ChatActivity.this);
                            if (!ChatActivity.this.isFinishing()) {
                                ActivityUtil.showErrorDialog(ChatActivity.this, basicResponse.getError(), null);
                                if (switchDisableCalls != null)
                                    switchDisableCalls.setEnabled(false);
                            }
                        }
                    });
        }
    }

    private void initLayout() {
        setSupportActionBar(toolbar);
        toolbarImg.setVisibility(View.GONE);
        // The title is the chat name and the toolbar logo stays hidden; support and buscamelo
        // chats never show the phone button.
        getSupportActionBar().setTitle(chat.getName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        if (support || buscamelo) {
            if (btnPhonecall != null)
                btnPhonecall.setVisibility(View.GONE);
        }

        adapter = new ChatMessageAdapter(this, profile, chat.getCid());
        chatListView.setAdapter(adapter);

        // The charge-order button is hidden when the intent asks for it, or in a support chat for
        // any profile other than client.
        if (hideCobrarPedidoButton || (support && !Utils.isClientProfile(this)))
            findViewById(R.id.btn_charge_order).setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("args.chat", chat);
        // Keeps the message list and the pending image path, which onCreate reads back;
        // onActivityResult depends on imageFilePath to find the camera's file.
        outState.putParcelableArrayList("state.messages", messagesList);
        outState.putString("temp_path", imageFilePath);
    }

    private void scrollMyListViewToBottom() {
        // post runs the selection after the list has taken the new adapter data; with an empty
        // list the index passed is -1.
        chatListView.post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                chatListView.setSelection(adapter.getCount() - 1);
            }
        });
    }

    @OnClick(R.id.btn_chat_send)
    public void onSendMessageClicked() {
        // Blank or whitespace-only input sends nothing, but the text that is sent is untrimmed.
        // The field is cleared only on success, so a failed send keeps the typed text, and the
        // reply's full list replaces the local one.
        if (chatEdit.getText().toString().trim().length() > 0) {
            ActivityUtil.showProgressDialog(this);
            ApiClient.getApiClient(this).sendTextMessage(chat.getCid(), Utils.getTZOffset(), Utils.getEmail(this),
                    Utils.getToken(this), "text", chatEdit.getText().toString(), new ApiCallback<Message.MessageListResponse>(this) {
                        @Override
                        public void success(Message.MessageListResponse messageListResponse, Response response) {
                            ActivityUtil.hideProgressDialog(ChatActivity.this);
                            if (messageListResponse.success()) {
                                chatEdit.setText("");
                                messagesList = messageListResponse.getMessages();
                                fillWithData();
                            } else {
                                ActivityUtil.showErrorDialog(ChatActivity.this, getString(R.string.message_error), null);
                            }
                        }

                        @Override
                        public void error(BasicResponse basicResponse) {
                            ActivityUtil.hideProgressDialog(ChatActivity.this);
                            ActivityUtil.showErrorDialog(ChatActivity.this, basicResponse.getError(), null);
                        }
                    });
        }
    }

    @Optional
    @OnClick(R.id.btn_charge_order)
    public void onChargeOrderClicked() {
        ActivityUtil.startAddTicketActivity(this, chat.getCid());
    }

    @Optional
    @OnClick(R.id.btn_ask_for_ticket)
    public void onAskForTicketClicked() {

        ActivityUtil.showProgressDialog(this);
        // Buscamelo chats use a fixed shop id instead of the chat's own.
        String sid = buscamelo ? "Zr9" : chat.getSid();
        ApiClient.getApiClient(this).getInstantOrder(Utils.getEmail(this), Utils.getToken(this), sid, "promotion", new ApiCallback<InstantOrderCart>(this) {
            @Override
            public void success(InstantOrderCart instantOrderCart, Response response) {
                ActivityUtil.hideProgressDialog(ChatActivity.this);
                // On success the instant order becomes an OrderCart with the order's own total and
                // that shop id, and checkout opens. A reply without success only closes the
                // progress dialog.
                if (instantOrderCart.success()) {
                    OrderCart orderCart = OrderCart.orderCartFromInstant(instantOrderCart, instantOrderCart.getOrder().getTotal(), sid);
                    ActivityUtil.startCheckoutActivity(ChatActivity.this, orderCart);
                }
            }

            @Override
            public void error(BasicResponse basicResponse) {
                ActivityUtil.hideProgressDialog(ChatActivity.this);
                ActivityUtil.showErrorDialog(ChatActivity.this, basicResponse.getError(), null);
            }
        });
    }

    @Optional
    @OnClick(R.id.btn_attach)
    public void onAttachClicked() {
        pickImage();
    }

    @OnClick(R.id.btn_chat_cam)
    public void onCamClicked() {
        // The client profile goes straight to the camera; other profiles choose between gallery
        // and camera.
        if (profile.contentEquals("client"))
            dispatchTakePictureIntent();
        else
            showPickDialog();
    }

    private void showPickDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_pickup);
        // A lone newline gives the dialog a blank body between the title and the buttons.
        builder.setMessage("\n");
        // The positive button picks from the gallery and the negative button opens the camera.
        builder.setPositiveButton(R.string.gallery, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pickImage();
            }
        });
        builder.setNegativeButton(R.string.camera, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dispatchTakePictureIntent();
            }
        });
        builder.show();
    }

    public void pickImage() {
        // Any app that can return image content may answer. The chosen URI comes back in
        // onActivityResult under REQUEST_PICK_IMAGE and is copied there.
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, REQUEST_PICK_IMAGE);
    }

    private void dispatchTakePictureIntent() {
        // On API 23 and later, a denied camera permission is requested first with code 10001, and
        // onRequestPermissionsResult calls this method again once it is granted. Earlier versions
        // grant it at install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_DENIED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 10001);
        } else {
            File tempFile = getTempFile();
            if (tempFile == null) {
                ActivityUtil.showErrorDialog(this, null);
                return;
            }
            // The path is stored before the camera starts because onActivityResult reads the
            // picture from this file, not from the result intent. FileProvider turns the file into
            // a content URI the camera app may write to.
            imageFilePath = tempFile.getAbsolutePath();
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, Constants.FILE_PROVIDER_AUTHORITY, tempFile));
            // Without an app to handle the capture nothing starts, though imageFilePath is already
            // set.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 10001) {
            // The grant counts only with exactly one result, and that result granted; anything
            // else shows a dialog whose accept button just closes it.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dispatchTakePictureIntent();
            } else {
                new androidx.appcompat.app.AlertDialog.Builder(this).setTitle(R.string.dialog_generic_error_title)
                        .setMessage("Debes conceder este permiso a Manzaning para que la app pueda acceder a la c\u00e1mara")
                        .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityUtil.hideDialog(ChatActivity.this, dialog);
                            }
                        }).show();
            }
        }
    }

    /**
     * Creates an empty .jpg in the external cache whose name starts with the current time in
     * milliseconds, with random digits added by createTempFile. Any failure returns null, and the
     * caller then shows an error.
     */
    private File getTempFile() {
        File file = null;
        try {
            String fileName = String.valueOf(new Date().getTime());
            file = File.createTempFile(fileName, ".jpg", getExternalCacheDir());
        } catch (Exception ignored) {

        }
        return file;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery pick goes on only with RESULT_OK. A camera capture goes on with RESULT_OK, or
        // with any other result code once a non-empty file is there, and the polling below waits
        // for the file.
        if ((resultCode == RESULT_OK && requestCode == REQUEST_PICK_IMAGE) || (requestCode == REQUEST_IMAGE_CAPTURE
                && (resultCode == RESULT_OK || (imageFilePath != null && imageExists())))) {
            ActivityUtil.showProgressDialog(this);
            // Polling and sleeping run on a worker thread so the UI thread is not blocked;
            // everything after the loop, including the upload call, goes back to the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Wait up to 30 seconds for the camera to write the image file
                    int trials = 0;
                    // Waits for a camera capture only, and stops at once when no camera path was
                    // set. Otherwise it waits while the file is missing or still empty, at most 30
                    // one-second sleeps, then goes on whether or not the file appeared.
                    while (requestCode == REQUEST_IMAGE_CAPTURE && imageFilePath != null && !imageExists() && (trials++ < 30)) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException ignored) {

                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Each upload gets a fresh cache file named img plus random digits
                                // plus jpg, with no dot before the suffix.
                                imageTaken = File.createTempFile("img", "jpg", getCacheDir());
                                FileOutputStream fos = new FileOutputStream(imageTaken);
                                // A gallery pick copies the picked content into that cache file in
                                // 2048-byte chunks, then points imageFilePath at the copy, so
                                // resizeImage works on a local file. For a camera capture nothing
                                // is written here, and imageFilePath stays on the camera's file.
                                if (requestCode == REQUEST_PICK_IMAGE) {
                                    // A missing result intent closes the stream, leaves the empty
                                    // copy behind and shows an error.
                                    if (data == null) {
                                        fos.close();
                                        ActivityUtil.hideProgressDialog(ChatActivity.this);
                                        ActivityUtil.showErrorDialog(ChatActivity.this, null);
                                        return;
                                    }
                                    InputStream inputStream = getContentResolver().openInputStream(data.getData());
                                    byte[] buffer = new byte[2048];
                                    int read;
                                    while ((read = inputStream.read(buffer)) != -1) {
                                        fos.write(buffer, 0, read);
                                    }
                                    inputStream.close();
                                    imageFilePath = imageTaken.getAbsolutePath();
                                }
                                fos.close();
                                // resizeImage rewrites imageFilePath in place and returns a File
                                // for it, which replaces imageTaken.
                                imageTaken = resizeImage();
                                TypedFile typedFile = (imageTaken != null) ? new TypedFile("application/octet-stream", imageTaken) : null;
                                ApiClient.getApiClient(ChatActivity.this).sendPhotoMessage(chat.getCid(), Utils.getTZOffset(), Utils.getProfile(ChatActivity.this),
                                        Utils.getEmail(ChatActivity.this), Utils.getToken(ChatActivity.this), "image", typedFile,
                                        new ApiCallback<Message.MessageListResponse>(ChatActivity.this) {
                                            @Override
                                            public void success(Message.MessageListResponse messageListResponse, Response response) {
                                                // After the upload the sent file is deleted and the
                                                // path cleared; the reply's list replaces the local
                                                // one.
                                                new File(imageFilePath).delete();
                                                imageFilePath = "";
                                                chatEdit.setText("");
                                                messagesList = messageListResponse.getMessages();
                                                fillWithData();
                                                ActivityUtil.hideProgressDialog(ChatActivity.this);
                                            }

                                            @Override
                                            public void error(BasicResponse basicResponse) {
                                                ActivityUtil.hideProgressDialog(ChatActivity.this);
                                                ActivityUtil.showErrorDialog(ChatActivity.this, getString(R.string.message_error), null);
                                            }
                                        });
                            } catch (Exception e) {
                                e.printStackTrace();
                                ActivityUtil.showErrorDialog(ChatActivity.this, getString(R.string.message_error), null);
                            }
                            // The dialog is closed here on both the normal and the exception path,
                            // and the upload callbacks close it again when they run.
                            ActivityUtil.hideProgressDialog(ChatActivity.this);
                        }
                    });
                }
            }).start();
        } else if (requestCode == REQUEST_CIF) {
            if (Utils.hasCif(this))
                ActivityUtil.startAddTicketActivity(ChatActivity.this, chat.getCid());
        }
    }

    private File resizeImage() {
        // extractThumbnail scales the decoded image so its shorter side fills 700 and crops the
        // centre to exactly 700 by 700. For example, a 4000 by 3000 photo is scaled by 700/3000 to
        // about 933 by 700 and then cropped to 700 by 700. OPTIONS_RECYCLE_INPUT lets the
        // full-size bitmap be recycled, and the result overwrites the same file as JPEG at quality
        // 80.
        Bitmap thumb = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imageFilePath), 700, 700, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        try {
            FileOutputStream out = new FileOutputStream(imageFilePath);
            thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new File(imageFilePath);
    }

    /**
     * Needs a non-null imageFilePath, which both callers check first. An existing but empty file
     * counts as missing, so a camera that is still writing keeps the polling loop waiting.
     */
    private boolean imageExists() {
        File file = new File(imageFilePath);
        return file.exists() && file.length() > 0;
    }

    /**
     * Delivered on the posting thread, unlike the onEventMainThread handlers. The event's position
     * indexes messagesList, the same filtered list the adapter shows.
     */
    public void onEvent(OpenTicketAtPositionEvent event) {
        Message msg = messagesList.get(event.getPosition());
        // True when an app-wide cart exists and either its order type is not ticket or it has no
        // entry for this chat's shop. For example, a ticket cart holding only shop A, opened from
        // shop B's chat, gives getShopIndex -1 and so true.
        boolean anotherShopMarketCar = MyApplication.getMarketCarrito() != null && !MyApplication.getMarketCarrito().getOrder_type().equals("ticket");
        anotherShopMarketCar = anotherShopMarketCar ||
                (MyApplication.getMarketCarrito() != null && MyApplication.getMarketCarrito().getShopIndex(chat.getSid()) == -1);
        switch (msg.getTicketStatus()) {
            case DRAFT:
                // A conflicting cart brings a warning, and accepting it discards the whole cart
                // before showing the ticket dialog. Otherwise, a ticket already in this shop's
                // part of the cart shows the accepted dialog, and any other draft shows the ticket
                // dialog.
                if (anotherShopMarketCar)
                    new AlertDialog.Builder(ChatActivity.this).setTitle(R.string.dialog_generic_error_title)
                            .setMessage(R.string.dialog_marketcarritoexists)
                            .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    MyApplication.setMarketCarrito(null);
                                    TicketDialog.showTicketDialog(ChatActivity.this, chat.getName(), msg.getReference(), msg.getPrice(), msg.getImageUrl(), chat.getCid(), msg.getTicketId());
                                }
                            }).show();
                else if (MyApplication.getMarketCarrito() != null &&
                        MyApplication.getMarketCarrito().isTicketInOrder(MyApplication.getMarketCarrito().getShopIndex(chat.getSid()), msg.getTicketId()))
                    TicketAcceptedDialog.showTicketDialog(ChatActivity.this);
                else
                    TicketDialog.showTicketDialog(this, chat.getName(), msg.getReference(), msg.getPrice(), msg.getImageUrl(), chat.getCid(), msg.getTicketId());
                break;
            // Paid and expired tickets only show an error; statuses without a case do nothing.
            case PAID:
                ActivityUtil.showErrorDialog(ChatActivity.this, getString(R.string.error_order_already_paid), null);
                break;
            case EXPIRED:
                ActivityUtil.showErrorDialog(ChatActivity.this, getString(R.string.error_order_expired), null);
                break;
            case ACCEPTED:
                TicketAcceptedDialog.showTicketDialog(ChatActivity.this);
                break;
        }

    }

    /**
     * Adds the accepted ticket to the app-wide cart. It creates a ticket-type cart when none
     * exists, and a shop order for this chat's shop when the cart has none. Only the local message
     * status becomes accepted; no request is sent here. The accepted dialog is shown even when no
     * message has the event's reference.
     */
    public void onEvent(OnTicketAcceptedEvent event) {
        int messagePos = getMessageByRef(event.getReference());
        if (messagePos != -1) {
            if (MyApplication.getMarketCarrito() == null) {
                NewOrder order = new NewOrder();
                order.setOrder_type("ticket");
                MyApplication.setMarketCarrito(order);
            }
            int shopPosition = MyApplication.getMarketCarrito().getShopIndex(chat.getSid());
            if (shopPosition == -1) {
                // The new shop order's index is the list size before the append, for example 2 for
                // a cart already holding two shops, which is where add puts it.
                shopPosition = MyApplication.getMarketCarrito().getOrder_shop_orders().size();
                NewShopOrder shopOrder = new NewShopOrder();
                shopOrder.setShop_order_shop_id(chat.getSid());
                shopOrder.setShop_order_shop_name(chat.getName());
                Calendar calendar = Calendar.getInstance();
                // The text is day/month/year hour:minute with no zero padding. Calendar months
                // start at 0, hence the +1, and minute 5 appears as :5.
                shopOrder.setDate(calendar.get(Calendar.DAY_OF_MONTH) + "/"
                        + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR)
                        + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE));
                MyApplication.getMarketCarrito().getOrder_shop_orders().add(shopOrder);
            }
            Ticket ticket = new Ticket();
            ticket.setId(messagesList.get(messagePos).getTicketId());
            ticket.setPrice(messagesList.get(messagePos).getPrice());
            ticket.setImage(messagesList.get(messagePos).getImageUrl());
            MyApplication.getMarketCarrito().addTicket(shopPosition, ticket);
            messagesList.get(messagePos).setStatus("accepted");
        }
        TicketAcceptedDialog.showTicketDialog(this);
    }

    /**
     * Linear scan returning the first index whose non-null reference equals the given one, or -1
     * when none does.
     */
    private int getMessageByRef(String reference) {
        int pos = -1;
        for (int i = 0; i < messagesList.size(); i++)
            if (messagesList.get(i).getReference() != null && messagesList.get(i).getReference().equals(reference))
                return i;
        return pos;
    }

    /**
     * Reloads only when the event names this chat.
     */
    public void onEventMainThread(OnReadedEvent event) {
        if (chat.getCid().contentEquals(event.getChatId()))
            queryAPI(true);
    }

    /**
     * A push for this chat, or one without a chat id, reloads the list; a push for another chat is
     * shown as a system notification instead.
     */
    public void onEventMainThread(OnPushChatMessageEvent event) {
        if (event.getPush().hasChatID()) {
            if (chat.getCid().contentEquals(event.getPush().getChatID()))
                queryAPI(true);
            else
                MyFirebaseMessagingService.showPushNotification(this, event.getPush().getChatID(), event.getPush().getAlert());
        } else
            queryAPI(true);
    }

    /**
     * Starts the phone call screen first, then records a call message on the server. The reply's
     * list replaces the local one, and a reply without success only closes the dialog.
     */
    private void performPhoneCall() {
        ActivityUtil.showProgressDialog(this);
        ActivityUtil.startPhonecallActivity(ChatActivity.this, chat.getPhone());
        ApiClient.getApiClient(this).sendCall(chat.getCid(), Utils.getTZOffset(), Utils.getProfile(this),
                Utils.getEmail(this), Utils.getToken(this), "call", new ApiCallback<Message.MessageListResponse>(this) {
                    @Override
                    public void success(Message.MessageListResponse messageListResponse, Response response) {
                        ActivityUtil.hideProgressDialog(ChatActivity.this);
                        if (messageListResponse.success()) {
                            messagesList = messageListResponse.getMessages();
                            fillWithData();
                        }
                    }

                    @Override
                    public void error(BasicResponse basicResponse) {
                        ActivityUtil.hideProgressDialog(ChatActivity.this);
                        ActivityUtil.showErrorDialog(ChatActivity.this, basicResponse.getError(), null);
                    }
                });
    }

    @Optional
    @OnClick(R.id.switch_calldisabled)
    public void onCallDisabled(View v) {
        ActivityUtil.showProgressDialog(this);
        // The click lands after the switch has toggled, and checked means calls are allowed, so
        // turning it off sends "1" and turning it on sends "0". For example, turning it off sends
        // "1", the server returns call disabled, callsDisabled becomes true and the switch is set
        // unchecked. On failure the switch goes back to the previous callsDisabled state.
        ApiClient.getApiClient(this).disableCalls(Utils.getProfile(this), Utils.getEmail(this), Utils.getToken(this),
                (switchDisableCalls.isChecked()) ? "0" : "1", new ApiCallback<Business.BusinessInfoResponse>(this) {
                    @Override
                    public void success(Business.BusinessInfoResponse businessInfoResponse, Response response) {
                        ActivityUtil.hideProgressDialog(ChatActivity.this);
                        if (businessInfoResponse.success()) {
                            callsDisabled = businessInfoResponse.getResult().isCallDisabled();
                            switchDisableCalls.setChecked(!callsDisabled);
                        } else
                            ActivityUtil.showErrorDialog(ChatActivity.this, businessInfoResponse.getError(), null);
                    }

                    @Override
                    public void error(BasicResponse basicResponse) {
                        ActivityUtil.hideProgressDialog(ChatActivity.this);
                        switchDisableCalls.setChecked(!callsDisabled);
                        ActivityUtil.showErrorDialog(ChatActivity.this, basicResponse.getError(), null);
                    }
                });
    }

    @Optional
    @OnClick(R.id.btn_phonecall)
    public void onPhoneClicked() {
        // Checks the call flag of the chat passed in the intent, not callsDisabled from the latest
        // server reply, and requires a non-empty phone number.
        if (chat.isCallDisabled() || chat.getPhone() == null || chat.getPhone().equals(""))
            ActivityUtil.showErrorDialog(ChatActivity.this, getString(R.string.phonecall_disabled), null);
        else
            performPhoneCall();
    }

    public void onEvent(OnPushReceptionEvent event) {
        // onEvent runs on the posting thread, so the reload is moved to the UI thread, and it runs
        // without a progress dialog.
        ChatActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                queryAPI(false);
            }
        });
    }
}
