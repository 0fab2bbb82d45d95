/*
 * Shows and edits the signed-in client's profile. It fetches the profile from the API, fills the
 * form, the saved user data and the card and address lists, and lets the user save name, last name
 * and phone, change the photo, delete cards and addresses, add addresses, and add a card through
 * Drop-in. Each server request shows a progress dialog that its callback hides, and profile
 * fetches and photo uploads both pass through apiSuccess, which stores the user, refills the views
 * and posts ClientProfileChanged on the EventBus. Child screens report back through
 * onActivityResult, where address and card results reload the profile and photo results are
 * uploaded. onCheckoutClick needs muserProfile, which only the shared fetch callback sets.
 */
package mobi.jallenix.manzaning.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.models.ThreeDSecureAdditionalInformation;
import com.braintreepayments.api.models.ThreeDSecurePostalAddress;
import com.braintreepayments.api.models.ThreeDSecureRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.Address;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.CreditCard;
import mobi.jallenix.manzaning.api.model.User;
import mobi.jallenix.manzaning.api.model.UserProfile;
import mobi.jallenix.manzaning.events.ClientProfileChanged;
import mobi.jallenix.manzaning.interfaces.Retry;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Constants;
import mobi.jallenix.manzaning.utils.ImageUtils;
import mobi.jallenix.manzaning.utils.ManzaningLocationUtils;
import mobi.jallenix.manzaning.utils.Utils;
import mobi.jallenix.manzaning.utils.ValidationUtils;

import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class ClientProfileActivity extends BaseActivity {

    /**
     * Also passed as the screen class when the screen view is recorded in onResume.
     */
    private static final String TAG = "ClientProfileActivity";

    /**
     * Request codes let onActivityResult tell which child screen returned. The address and card
     * codes lead to a reload, and the two image codes lead to an upload, so all four must stay
     * distinct.
     */
    private static final int REQUEST_ADDRESS = 12;
    private static final int REQUEST_CREDITCARD = 10;
    private static final int REQUEST_IMAGE_CAPTURE = 32;
    private static final int REQUEST_PICK_IMAGE = 33;
    /**
     * Bundle key for imageFilePath. onSaveInstanceState writes it and onCreate reads it back, so
     * the camera output path survives if the activity is recreated before the capture result
     * arrives.
     */
    private static final String STATE_FILEPATH = "state.filepath";


    @BindView(R.id.img_profile)
    ImageView imgProfile;
    @BindView(R.id.edit_name)
    EditText name;
    @BindView(R.id.edit_lastname)
    EditText lastName;
    @BindView(R.id.edit_birthday)
    EditText birthday;
    @BindView(R.id.edit_phone)
    EditText phone;
    @BindView(R.id.credit_card_cont)
    LinearLayout creditCardContainer;
    @BindView(R.id.address_cont)
    LinearLayout addressContainer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_logo)
    ImageView toolbarImg;
    @BindView(R.id.txt_name_profile)
    TextView nameLabel;

    /**
     * Shared callback for every profile fetch. It must exist before loadData hands it to the API,
     * which is why onCreate builds it first.
     */
    ApiCallback<UserProfile> apiCallback;

    /**
     * Absolute path of the file the camera app is asked to write. It is set in
     * dispatchTakePictureIntent and read by imageExists and resizeImage.
     */
    String imageFilePath;

    /**
     * Card list as last rendered. The delete dialog indexes it by a row's tag, so it is replaced
     * together with the rows on every addCreditCards call.
     */
    ArrayList<CreditCard> clientCCards;
    /**
     * Null until a profile fetch succeeds; onCheckoutClick shows an error instead of opening
     * Drop-in while it is null.
     */
    private UserProfile muserProfile;
    /**
     * Address chosen by onCheckoutClick. It is a field, so it keeps its value between calls.
     */
    private Address maddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_profile);
        // Binding must come before initLayout, which uses the bound toolbar fields.
        ButterKnife.bind(this);

        initLayout();
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_FILEPATH)) {
            imageFilePath = savedInstanceState.getString(STATE_FILEPATH);
        }

        // The callback is built before loadData, which passes it to the API call.
        initApiCallback();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the screen comes to the front, not only on first creation.
        trackFirebaseAnalyticsScreenView("profile_client", TAG);
    }

    private void initApiCallback() {
        // A response whose success flag is false and a transport error both hide the progress
        // dialog and offer a retry that runs loadData again.
        apiCallback = new ApiCallback<UserProfile>(this) {
            @Override
            public void success(UserProfile userProfile, Response response) {
                ActivityUtil.hideProgressDialog(ClientProfileActivity.this);
                if (userProfile.success()) {
                    apiSuccess(userProfile);
                    // Stored so onCheckoutClick can build the card request from the latest fetched
                    // profile.
                    muserProfile = userProfile;

                } else {
                    ActivityUtil.showErrorDialog(ClientProfileActivity.this, userProfile.getError(), new Retry() {
                        @Override
                        public void retry() {
                            loadData();
                        }
                    });
                }
            }

            @Override
            public void error(BasicResponse basicResponse) {
                ActivityUtil.hideProgressDialog(ClientProfileActivity.this);
                ActivityUtil.showErrorDialog(ClientProfileActivity.this, basicResponse.getError(), new Retry() {
                    @Override
                    public void retry() {
                        loadData();
                    }
                });
            }
        };
    }

    /**
     * Uses the bound toolbar as the action bar with a title and up arrow, and hides the logo view.
     */
    private void initLayout() {
        setSupportActionBar(toolbar);
        toolbarImg.setVisibility(View.GONE);
        getSupportActionBar().setTitle(R.string.my_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void loadData() {
        // The shared apiCallback hides this dialog in both its success and error paths.
        ActivityUtil.showProgressDialog(this);
        ApiClient.getApiClient(this).getUserProfile(Utils.getEmail(this),
                Utils.getToken(this), Utils.getProfile(this), apiCallback);
    }

    private void fillData(UserProfile userProfile) {
        User client = userProfile.getClient();
        // The stored email is set on the client before it is saved and shown.
        client.setEmail(Utils.getEmail(this));
        Utils.saveUserData(this, client);
        lastName.setText(client.getLastname());
        name.setText(client.getName());
        nameLabel.setText(client.getName() + " " + client.getLastname());
        birthday.setText(client.getBirthday());
        phone.setText(client.getPhone());
        // The image loads only when the client has one; otherwise imgProfile keeps whatever it
        // showed before. Glide shows the placeholder while loading and applies the round
        // transformation.
        if (userProfile.getClient().hasImage()) {
            Glide.with(this)
                    .load(userProfile.getClient().getImageUrl())
                    .transform(new BitmapTransformation[]{ImageUtils.getRoundTransformation(this)})
                    .placeholder(R.drawable.profile)
                    .into(imgProfile);
        }
        // Both lists are rebuilt from this response every time the profile is filled.
        addCreditCards(userProfile.getCardList());
        addAddresses(userProfile.getAddressList());
    }

    /**
     * Clears the container before adding rows, so repeated calls never duplicate cards. A null
     * list leaves the container empty and also sets clientCCards to null.
     */
    private void addCreditCards(ArrayList<CreditCard> creditCardList) {
        clientCCards = creditCardList;
        creditCardContainer.removeAllViews();
        if (creditCardList != null) {
            // i counts rows in list order, so each row's tag equals its card's index in
            // clientCCards.
            int i = 0;
            for (CreditCard ccard : creditCardList) {
                View cardRow = LayoutInflater.from(this).inflate(R.layout.include_creditcard_row, null);
                ((TextView) cardRow.findViewById(R.id.txt_card_number)).setText(Utils.getHiddenCreditCard(ccard.getLast4()));
                // The row position identifies the card to remove
                cardRow.findViewById(R.id.imageViewRemoveCard).setTag(i);
                cardRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                cardRow.findViewById(R.id.imageViewRemoveCard).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View clicked) {
                        ActivityUtil.showTwoButtonsDialog(ClientProfileActivity.this,
                                getString(R.string.dialog_volver_atencion_title),
                                getString(R.string.dialog_delete_card),
                                getString(R.string.accept), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // The index is read from clientCCards when the user
                                        // confirms, so it must still match the rows on screen. For
                                        // example, confirming on the third row reads tag 2 and
                                        // deletes clientCCards.get(2).
                                        int position_to_remove = (int) clicked.getTag();
                                        CreditCard cardRemove = clientCCards.get(position_to_remove);

                                        // The server is given the card's token, not its position.
                                        deleteCard(cardRemove.getToken());
                                    }
                                }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        ActivityUtil.hideDialog(ClientProfileActivity.this, dialogInterface);
                                    }
                                });


                    }
                });

                creditCardContainer.addView(cardRow);
                i++;
            }
        }
    }


    private void deleteCard(String token) {
        ActivityUtil.showProgressDialog(this);
        // On success the server returns the remaining cards, and those rows replace the current
        // ones. Errors offer no retry.
        ApiClient.getApiClient(this).callDeleteCard(Utils.getEmail(this),
                Utils.getToken(this), token, new ApiCallback<CreditCard.CreditCardListResponse>(this) {

                    @Override
                    public void error(BasicResponse basicResponse) {
                        ActivityUtil.hideProgressDialog(ClientProfileActivity.this);
                        ActivityUtil.showErrorDialog(ClientProfileActivity.this, basicResponse.getError(), null);
                    }

                    @Override
                    public void success(CreditCard.CreditCardListResponse creditCards, Response response) {
                        ActivityUtil.hideProgressDialog(ClientProfileActivity.this);
                        addCreditCards(creditCards.getCards());
                    }
                });
    }


    private void addAddresses(ArrayList<Address> addressesList) {
        // Cleared first, like the card container, so a reload replaces the rows instead of adding
        // to them.
        addressContainer.removeAllViews();
        if (addressesList != null) {
            for (Address address : addressesList) {
                View addressView = LayoutInflater.from(this).inflate(R.layout.include_address_row, null);
                ((TextView) addressView.findViewById(R.id.txt_card_number)).setText(address.getDescription());
                ((TextView) addressView.findViewById(R.id.txt_name)).setText(address.getName());
                addressView.findViewById(R.id.img_default).setVisibility(address.isDefault() ? View.VISIBLE : View.GONE);
                // The row carries its Address as its tag. Both the click and long-press handlers
                // read the address from it.
                addressView.setTag(address);
                addressView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Editing returns with REQUEST_ADDRESS, so a RESULT_OK from the form
                        // reloads the profile.
                        startActivityForResult(new Intent(ClientProfileActivity.this, AddressFormActivity.class)
                                .putExtra("extra.address", (Address) v.getTag()), REQUEST_ADDRESS);
                    }
                });
                // One shared listener handles long presses on every address row.
                addressView.setOnLongClickListener(addressLongClick);
                addressView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                addressContainer.addView(addressView);
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Address or card screens finishing with RESULT_OK reload the profile. An image result
        // with RESULT_OK starts the upload path. Any other result, including a cancelled photo,
        // also reloads.
        if (((requestCode == REQUEST_ADDRESS) || (requestCode == REQUEST_CREDITCARD)) && (resultCode == RESULT_OK)) {
            loadData();
        } else if ((resultCode == RESULT_OK) && ((requestCode == REQUEST_PICK_IMAGE) || (requestCode == REQUEST_IMAGE_CAPTURE))) {
            // Shown before the thread starts and hidden by the upload callbacks or the error paths
            // below.
            ActivityUtil.showProgressDialog(this);
            // The wait sleeps on a background thread so the UI stays responsive. The file work and
            // the API call are posted back with runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Wait up to 30 seconds for the camera to write the photo
                    int tries = 0;
                    // Only camera shots wait. The loop ends when the file exists and is non-empty,
                    // when imageFilePath is null, or after 30 one-second tries. After the last try
                    // it goes on to upload whatever is there.
                    while ((requestCode == REQUEST_IMAGE_CAPTURE) && (imageFilePath != null) && (!imageExists())) {
                        if (tries++ < 30) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException ie) {
                            }
                        } else {
                            break;
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A fresh file in the app cache dir. For a gallery pick it
                                // receives a byte-for-byte copy of the chosen content.
                                File imageToSend = File.createTempFile("img", "jpg", getCacheDir());
                                FileOutputStream fos = new FileOutputStream(imageToSend);
                                if (requestCode == REQUEST_PICK_IMAGE) {
                                    if (data != null) {
                                        // Copies in 2048-byte chunks until read returns -1. The
                                        // finally block closes both streams even if a read throws.
                                        InputStream inputStream = getContentResolver().openInputStream(data.getData());
                                        try {
                                            byte[] buffer = new byte[2048];
                                            int read;
                                            while ((read = inputStream.read(buffer)) != -1) {
                                                fos.write(buffer, 0, read);
                                            }
                                        } finally {
                                            fos.close();
                                            inputStream.close();
                                        }
                                    } else {
                                        // A gallery result with no data stops here with an error
                                        // and no upload.
                                        fos.close();
                                        ActivityUtil.hideProgressDialog(ClientProfileActivity.this);
                                        ActivityUtil.showErrorDialog(ClientProfileActivity.this, null);
                                        return;
                                    }
                                } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
                                    // For a camera shot the cache file is closed unused. The
                                    // camera's own file is resized in place and sent instead.
                                    fos.close();
                                    imageToSend = resizeImage();
                                }
                                TypedFile file = null;
                                if (imageToSend != null) {
                                    // The image is sent with a generic binary MIME type.
                                    file = new TypedFile("application/octet-stream", imageToSend);
                                }
                                // An upload whose success flag is true goes through apiSuccess,
                                // just like a fetch, so the views refresh and ClientProfileChanged
                                // is posted.
                                ApiClient.getApiClient(ClientProfileActivity.this).changeUserProfilePicture(Utils.getEmail(ClientProfileActivity.this),
                                        Utils.getToken(ClientProfileActivity.this), Utils.getProfile(ClientProfileActivity.this), file,
                                        new ApiCallback<UserProfile>(ClientProfileActivity.this) {
                                            @Override
                                            public void success(UserProfile userProfile, Response response) {
                                                ActivityUtil.hideProgressDialog(ClientProfileActivity.this);
                                                if (userProfile.success()) {
                                                    apiSuccess(userProfile);
                                                } else {
                                                    ActivityUtil.showErrorDialog(ClientProfileActivity.this, userProfile.getError(), null);
                                                }
                                            }

                                            @Override
                                            public void error(BasicResponse basicResponse) {
                                                ActivityUtil.hideProgressDialog(ClientProfileActivity.this);
                                                ActivityUtil.showErrorDialog(ClientProfileActivity.this, basicResponse.getError(), null);
                                            }
                                        });
                            } catch (Exception e) {
                                // Any exception while copying or setting up the upload hides the
                                // progress dialog and shows a generic error.
                                e.printStackTrace();
                                ActivityUtil.hideProgressDialog(ClientProfileActivity.this);
                                ActivityUtil.showErrorDialog(ClientProfileActivity.this, null);
                            }
                        }
                    });
                }
            }).start();
        } else {
            loadData();
        }
    }

    /**
     * Decodes the file at imageFilePath and takes a centered 700x700 crop after scaling. For
     * example, a 4000x3000 photo is scaled so its short side is 700 and then cropped to a square.
     * The input bitmap is recycled, and the result overwrites the same path as JPEG at quality 10.
     * The File for that path is returned even if writing threw.
     */
    private File resizeImage() {
        Bitmap resizedImage = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imageFilePath), 700, 700,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        try {
            FileOutputStream out = new FileOutputStream(imageFilePath);
            try {
                resizedImage.compress(Bitmap.CompressFormat.JPEG, 10, out);
            } finally {
                out.close();
            }
        } catch (IOException fnfe) {
            fnfe.printStackTrace();
        }
        return new File(imageFilePath);
    }

    /**
     * True only when a path is set and the file exists with at least one byte. The camera wait
     * loop polls this.
     */
    private boolean imageExists() {
        if (imageFilePath != null) {
            File file = new File(imageFilePath);
            if (file.exists() && file.length() > 0) {
                return true;
            }
        }
        return false;
    }

    @OnClick(R.id.txt_add_credit_card)
    public void onAddCreditCardClick() {
        // Adding a card uses the same Drop-in flow as onCheckoutClick.
        onCheckoutClick();
    }

    @OnClick(R.id.txt_add_address)
    public void onAddAddressClick() {
        // The location picker is told to go on to the address form. Its REQUEST_ADDRESS result
        // reloads the profile on RESULT_OK.
        startActivityForResult(new Intent(this, SelectLocationActivity.class)
                .putExtra("extra.redirect_form", true), REQUEST_ADDRESS);
    }

    @OnClick(R.id.txt_name_profile)
    public void onNameLabelClick() {
        // Tapping a label focuses the matching field and shows the keyboard; the other three label
        // handlers do the same for their fields.
        openKeyboard(name);
    }

    @OnClick(R.id.txt_last_name)
    public void onLastNameLabelClick() {
        openKeyboard(lastName);
    }

    @OnClick(R.id.txt_birthday)
    public void onBirthdayLabelClick() {
        openKeyboard(birthday);
    }

    @OnClick(R.id.txt_phone)
    public void onPhoneLabelClick() {
        openKeyboard(phone);
    }

    @OnClick(R.id.container)
    public void onProfileImageClicked() {
        // Tapping the photo area offers a choice between gallery and camera.
        showPickDialog();
    }

    private void showPickDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.dialog_pickup);
        alertDialog.setMessage("\n");
        // The positive button opens the gallery picker and the negative button opens the camera.
        alertDialog.setPositiveButton(R.string.gallery, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                pickImage();
            }
        });
        alertDialog.setNegativeButton(R.string.camera,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dispatchTakePictureIntent();
                    }
                });
        alertDialog.show();
    }

    public void pickImage() {
        // Lets any app return one image; onActivityResult reads the returned URI from the data
        // intent.
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("image/*");
        startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
    }

    private File getTempFile() {
        File image = null;
        try {
            // The name is the current time in milliseconds plus a random part added by
            // createTempFile, so repeated shots get distinct files. If creation throws, null is
            // returned.
            image = File.createTempFile(String.valueOf(new Date().getTime()), ".jpg",
                    getExternalCacheDir());
        } catch (Exception ioe) {
            //Do nothing
        }
        return image;
    }

    private void dispatchTakePictureIntent() {
        // On API 23 and later without camera permission, this only requests the permission with
        // code 10001 and returns. The result handler calls this method again when the permission
        // is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 10001);
        } else {
            File photoFile = getTempFile();
            if (photoFile == null) {
                ActivityUtil.showErrorDialog(this, null);
                return;
            }
            // The path is stored before launching, and onActivityResult later reads it from this
            // field.
            imageFilePath = photoFile.getAbsolutePath();
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, Constants.FILE_PROVIDER_AUTHORITY, photoFile));
            // The capture starts only if some app can handle it; otherwise nothing visible
            // happens.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 10001 matches the request made in dispatchTakePictureIntent. Only a single granted
        // result retries the capture; anything else shows an explanatory dialog.
        if (requestCode == 10001) {
            if ((grantResults.length == 1) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                dispatchTakePictureIntent();
            } else {
                new androidx.appcompat.app.AlertDialog.Builder(this).setTitle(R.string.dialog_generic_error_title)
                        .setMessage("Debes conceder este permiso a Manzaning para que la app pueda acceder a la cámara")
                        .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityUtil.hideDialog(ClientProfileActivity.this, dialog);
                            }
                        }).show();
            }
        }
    }

    private void openKeyboard(EditText editText) {
        // Focus comes first so that showSoftInput targets a focused view. SHOW_IMPLICIT lets the
        // system decide whether to show the keyboard.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    @OnClick(R.id.btn_logout)
    public void onLogoutClick() {
        // The session is cleared before the main screen opens.
        Utils.logout(this);
        ActivityUtil.startMainActivity(this);
    }

    @OnClick(R.id.btn_save)
    public void onSaveClick() {
        // An invalid phone number shows a format error, and no request is sent.
        if (ValidationUtils.isValidPhoneNumber(phone.getText().toString())) {
            ActivityUtil.showProgressDialog(this);
            ApiClient.getApiClient(this).changeUserProfile(Utils.getEmail(this),
                    Utils.getToken(this), Utils.getProfile(this), name.getText().toString(),
                    lastName.getText().toString(), phone.getText().toString(), new ApiCallback<UserProfile>(this) {

                        @Override
                        public void success(UserProfile userProfile, Response response) {
                            // The response body is not inspected. The reload fetches a fresh
                            // profile, and its callback hides the progress dialogs.
                            loadData();
                        }

                        @Override
                        public void error(BasicResponse basicResponse) {
                            ActivityUtil.hideProgressDialog(ClientProfileActivity.this);
                            ActivityUtil.showErrorDialog(ClientProfileActivity.this, basicResponse.getError(), new Retry() {
                                @Override
                                public void retry() {
                                    // The retry runs the whole save again, including validation,
                                    // with the fields' current values.
                                    onSaveClick();
                                }
                            });
                        }
                    });
        } else {
            ActivityUtil.showErrorDialog(this, getString(R.string.form_wrong_phone_format), null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The value may be null; onCreate's containsKey check then restores null as well.
        outState.putString(STATE_FILEPATH, imageFilePath);
    }

    /**
     * Copies the stored email, token and profile onto the returned client so the saved user data
     * keeps the session values. fillData then saves the client again.
     */
    private void apiSuccess(UserProfile userProfile) {
        User client = userProfile.getClient();
        client.setEmail(Utils.getEmail(this));
        client.setToken(Utils.getToken(this));
        client.setProfile(Utils.getProfile(this));
        Utils.saveUserData(ClientProfileActivity.this, client);
        fillData(userProfile);
        // Posted after the views are refilled.
        EventBus.getDefault().post(new ClientProfileChanged());
    }

    /**
     * A long press asks for confirmation and then deletes the tagged address by its getAdid value.
     * On success with the flag set, the rows are redrawn from the returned list. The dialog closes
     * as soon as the request starts, and no progress dialog is shown.
     */
    View.OnLongClickListener addressLongClick = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(final View v) {
            final Address address = (Address) v.getTag();
            ActivityUtil.showDeleteDialog(ClientProfileActivity.this, getString(R.string.delete_address_message),
                    getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ApiClient.getApiClient(ClientProfileActivity.this).deleteAddress(Utils.getEmail(ClientProfileActivity.this),
                                    Utils.getToken(ClientProfileActivity.this), address.getAdid(), new ApiCallback<Address.AddressList>(ClientProfileActivity.this) {
                                        @Override
                                        public void success(Address.AddressList addressList, Response response) {
                                            if (addressList.success()) {
                                                addAddresses(addressList.getAddressList());
                                            } else {
                                                ActivityUtil.showErrorDialog(ClientProfileActivity.this, addressList.getError(), null);
                                            }
                                        }

                                        @Override
                                        public void error(BasicResponse basicResponse) {
                                            ActivityUtil.showErrorDialog(ClientProfileActivity.this, basicResponse.getError(), null);
                                        }
                                    });
                            ActivityUtil.hideDialog(ClientProfileActivity.this, dialog);
                        }
                    }, getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityUtil.hideDialog(ClientProfileActivity.this, dialog);
                        }
                    });
            // Returning true consumes the long press, so the row's click handler does not also
            // fire.
            return true;
        }
    };


    /**
     * Picks the first default address whose two-character code prefix is valid for the user's
     * city. It builds a 3D Secure request from that address and the profile, then opens Drop-in to
     * add a card. Before the profile has loaded it shows an error.
     */
    public void onCheckoutClick() {
        if (muserProfile == null) {
            ActivityUtil.showErrorDialog(this, null);
            return;
        }
        // The loop stops at the first default address whose code prefix passes the check. If none
        // passes, maddress keeps whatever an earlier call chose.
        for (Address address : muserProfile.getAddressList()) {
            if (address.isDefault()) {
                if (Utils.isValidPrefix(ManzaningLocationUtils.getUserCityName(this), address.getCode().substring(0, 2))) {
                    maddress = address;
                    break;
                }

            }
        }

        // Without a matching address, Drop-in opens without one.
        ThreeDSecurePostalAddress mAddress = null;
        ThreeDSecureAdditionalInformation additionalInformation = null;
        if (maddress != null) {
            Log.e("Order Addreee", maddress.getDescription());

            // The first two characters of the address code are passed as the postal code field.
            String mCountryCode = maddress.getCode().substring(0, 2);
            mAddress = new ThreeDSecurePostalAddress()
                    .givenName(muserProfile.getClient().getName())
                    .surname(muserProfile.getClient().getLastname())
                    .phoneNumber(muserProfile.getClient().getPhone())
                    .streetAddress(maddress.getDescription())
                    .postalCode(mCountryCode);

            // The same address is given as the shipping address.
            additionalInformation =
                    new ThreeDSecureAdditionalInformation()
                            .shippingAddress(mAddress);
        }

        // The request asks for version 2 with the fixed amount "0.01". The billing address and
        // additional information are null when no address was chosen.
        ThreeDSecureRequest threeDSecureRequest = new ThreeDSecureRequest()
                .amount("0.01")
                .email(muserProfile.getClient().getEmail())
                .billingAddress(mAddress)
                .mobilePhoneNumber(muserProfile.getClient().getPhone())
                .versionRequested("2")
                .additionalInformation(additionalInformation);


        // PayPal is disabled, and the client token comes from Utils. The request asks for 3D
        // Secure, device data, masked card number and code, and vaulting of the card. Drop-in
        // returns with REQUEST_CREDITCARD, and on RESULT_OK the profile reloads so the new card
        // appears.
        DropInRequest dropInRequest = new DropInRequest()
                .disablePayPal()
                .clientToken(Utils.getBraintreeToken(this))
                .requestThreeDSecureVerification(true)
                .collectDeviceData(true)
                .maskCardNumber(true)
                .maskSecurityCode(true)
                .allowVaultCardOverride(true)
                .vaultCard(true)
                .vaultManager(true)
                .cardholderNameStatus(2);

        // The 3D Secure request must be attached before getIntent builds the launch intent.
        dropInRequest.threeDSecureRequest(threeDSecureRequest);
        startActivityForResult(new Intent(dropInRequest.getIntent(this)), REQUEST_CREDITCARD);
    }
}
