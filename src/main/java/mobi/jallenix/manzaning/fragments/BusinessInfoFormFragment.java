/*
 * Edits a business's extra profile data (schedule, phone, description, location, categories and up
 * to three photos) and posts it as a SendBusinessInfo event. The business is fetched from the API
 * once, or restored from saved state. Each button then launches another activity, and
 * onActivityResult writes that activity's result back into the shared business object. Photos come
 * from the gallery or the camera. Per-slot request codes route the results, and helper methods map
 * each code to the slot's view, file and camera-path fields. Camera output is polled for on a
 * background thread, then copied or shrunk on the UI thread and shown with Glide.
 */
package mobi.jallenix.manzaning.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.AddTimetableActivity;
import mobi.jallenix.manzaning.activities.CategorySelectionActivity;
import mobi.jallenix.manzaning.activities.SelectLocationActivity;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.Business;
import mobi.jallenix.manzaning.api.model.BusinessProfile;
import mobi.jallenix.manzaning.api.model.Category;
import mobi.jallenix.manzaning.api.model.DestinoModel;
import mobi.jallenix.manzaning.events.SendBusinessInfo;
import mobi.jallenix.manzaning.interfaces.Retry;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Constants;
import mobi.jallenix.manzaning.utils.Utils;
import mobi.jallenix.manzaning.utils.ValidationUtils;

import retrofit.client.Response;

public class BusinessInfoFormFragment extends Fragment {

    /**
     * Bundle key under which the loaded business survives recreation, so that onActivityCreated
     * does not need to fetch it again.
     */
    private static final String STATE_BUSINESS = "state.business";

    /**
     * Capture codes 30-32 and pick codes 33-35 map to image slots 1-3, and every slot helper below
     * checks both codes of a slot, so a new slot needs entries in all of them. Location uses
     * Constants.SELECT_LOCATION.
     */
    private static final int REQUEST_CATEGORY = 1;
    private static final int REQUEST_IMAGE_CAPTURE_1 = 30;
    private static final int REQUEST_IMAGE_CAPTURE_2 = 31;
    private static final int REQUEST_IMAGE_CAPTURE_3 = 32;
    private static final int REQUEST_PICK_IMAGE_1 = 33;
    private static final int REQUEST_PICK_IMAGE_2 = 34;
    private static final int REQUEST_PICK_IMAGE_3 = 35;
    private static final int REQUEST_TIMETABLE = 443;

    /**
     * Shared form model. It is null until queryAPI succeeds or saved state restores it, and the
     * send, category, location and schedule handlers return early while it is null.
     */
    Business business;

    /**
     * File that SendBusinessInfo sends for slot 1. It stays null until a pick or capture succeeds
     * and is set back to null if processing fails; slots 2 and 3 follow the same rule.
     */
    File image1;
    /**
     * Path the camera is told to write slot 1's photo to. It is set before the capture intent
     * starts so that onActivityResult can poll for the file and resize it in place.
     */
    String image1FilePath;
    File image2;
    String image2FilePath;
    File image3;
    String image3FilePath;

    @BindView(R.id.btn_where)
    TextView buttonWhereLocation;
    @BindView(R.id.btn_category)
    TextView buttonCategory;
    @BindView(R.id.edit_schedule)
    TextView editSchedule;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_description)
    EditText editDescription;
    @BindView(R.id.add_image_1)
    ImageView addImage1;
    @BindView(R.id.add_image_2)
    ImageView addImage2;
    @BindView(R.id.add_image_3)
    ImageView addImage3;
    @BindView(R.id.omitir)
    TextView omitir;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_business_filldata_form, null);
        ButterKnife.bind(this, view);

        // Runs after binding because it reads the bound omitir view.
        initLayout();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initLayout();

        // Restores the business before deciding whether to fetch, so a recreated fragment reuses
        // the saved object instead of calling the API again.
        if (savedInstanceState != null) {
            business = savedInstanceState.getParcelable(STATE_BUSINESS);
        }

        if (business == null)
            queryAPI();
    }

    /**
     * Shows the skip link only when the extra.cangoback argument is false or absent.
     * getArguments() is dereferenced, so the fragment must be created with an arguments Bundle.
     */
    private void initLayout() {

        boolean canGoBack = getArguments().getBoolean("extra.cangoback", false);
        if (canGoBack) {
            omitir.setVisibility(View.GONE);
        }
        else {
            omitir.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The business is stored as a Parcelable; onActivityCreated reads it back under the same
        // key.
        outState.putParcelable(STATE_BUSINESS, business);
    }

    /**
     * Loads the business settings for the stored profile, email and token. On success it stamps
     * the returned business with those same three values and fills the form. On failure it shows
     * an error dialog whose retry repeats this call.
     */
    private void queryAPI() {
        ActivityUtil.showProgressDialog(getActivity());

        ApiClient.getApiClient(getActivity()).getBusinessSettings(Utils.getProfile(getActivity()), Utils.getEmail(getActivity()),
                Utils.getToken(getActivity()), new ApiCallback<BusinessProfile>(getActivity()) {
                    @Override
                    public void success(BusinessProfile businessResponse, Response response) {
                        ActivityUtil.hideProgressDialog(getActivity());
                        business = businessResponse.getBusiness();
                        business.setEmail(Utils.getEmail(getActivity()));
                        business.setToken(Utils.getToken(getActivity()));
                        business.setProfile(Utils.getProfile(getActivity()));
                        loadData();
                    }

                    @Override
                    public void error(BasicResponse error) {
                        ActivityUtil.hideProgressDialog(getActivity());
                        ActivityUtil.showErrorDialog(getActivity(), error.getError(), new Retry() {
                            @Override
                            public void retry() {
                                queryAPI();
                            }
                        });
                    }
                });
    }

    private void loadData() {
        // Fills every form widget from the business; it runs after the initial load and again
        // after the categories change.
        editSchedule.setText(Utils.getSchedules(getActivity(), business.getTimetable()));
        editPhone.setText(business.getPhone());
        editDescription.setText(business.getDescription());
        buttonWhereLocation.setText(business.getAddressDisplay());

        // Category names are joined with a trailing space after each one, e.g. categories A and B
        // give "A B ".
        if (business.getCategories() != null) {
            String categoriesStr = "";
            for (Category cat : business.getCategories()) {
                categoriesStr += cat.getName() + " ";
            }
            buttonCategory.setText(categoriesStr);
        }

        // Server images fill the slots in order: a list of one fills only slot 1, and entries past
        // the third are ignored.
        if (business.getImages() != null && business.getImages().size() > 0) {
            if (business.getImages().size() >= 1)
                Glide.with(getActivity()).load(business.getImages().get(0)).into(addImage1);
            if (business.getImages().size() >= 2)
                Glide.with(getActivity()).load(business.getImages().get(1)).into(addImage2);
            if (business.getImages().size() >= 3)
                Glide.with(getActivity()).load(business.getImages().get(2)).into(addImage3);
        }
    }

    /**
     * Validates the form, copies the description and phone into the business, and posts
     * SendBusinessInfo with the three slot files. If no business is loaded yet, it offers a retry
     * of the load instead.
     */
    @OnClick(R.id.btn_send)
    public void onRegisterClick() {
        if (business == null) {
            ActivityUtil.showErrorDialog(getActivity(), getString(R.string.error_editbusiness_noconnection), new Retry() {
                @Override
                public void retry() {
                    queryAPI();
                }
            });
            return;
        }

        //Check form
        boolean formOk = checkForm();
        if (formOk) {
            // Description and phone are copied only when the check passes, so a failed check
            // leaves the business unchanged.
            business.setDescription(editDescription.getText().toString());
            business.setPhone(editPhone.getText().toString());

            EventBus.getDefault().post(new SendBusinessInfo(business, image1, image2, image3));
        } else {
            // The phone is checked again here so its specific message takes priority. The generic
            // message therefore means the phone is valid but the timetable is empty.
            if (!ValidationUtils.isValidPhoneNumber(editPhone.getText().toString())) {
                ActivityUtil.showErrorDialog(getActivity(), getString(R.string.form_wrong_phone_format), null);
            } else {
                ActivityUtil.showErrorDialog(getActivity(), getString(R.string.form_error), null);
            }
        }
    }

    /**
     * True only when the timetable has at least one entry and the phone passes ValidationUtils;
     * description, categories, location and images are not required.
     */
    private boolean checkForm() {
        return (business.getTimetable() != null
                && business.getTimetable().size() > 0)
                && ValidationUtils.isValidPhoneNumber(editPhone.getText().toString());
    }

    /**
     * Sends the current categories so the picker can preselect them. Unlike the other buttons,
     * this one does nothing while the business is null.
     */
    @OnClick(R.id.btn_category)
    public void onCategoryClick() {
        if (business == null) return;
        startActivityForResult(new Intent(getActivity(), CategorySelectionActivity.class).putExtra("extra.category_mode", Constants.Category.MULTI_CHOICE_REGISTER)
                .putParcelableArrayListExtra("extra.category_list", business.getCategories()), REQUEST_CATEGORY);
    }

    @OnClick(R.id.btn_where)
    public void onLocationClick() {
        if (business == null) {
            ActivityUtil.showErrorDialog(getActivity(), getString(R.string.error_editbusiness_noconnection), new Retry() {
                @Override
                public void retry() {
                    queryAPI();
                }
            });
            return;
        }

        Intent i = new Intent(getActivity(), SelectLocationActivity.class);
        if (business != null && business.getAddress() != null && business.getAddress().length() > 0) {
            // Prefills the picker as "street, number city", e.g. "Main St, 5 Lyon"; this happens
            // only when a street is set.
            i.putExtra("extra.form_address", business.getAddress() + ", " + business.getAddressNumber() + " " + business.getAddressCity());
        }
        // SELECT_LOCATION is matched in onActivityResult to read the picked location.
        startActivityForResult(i, Constants.SELECT_LOCATION);
    }

    @OnClick(R.id.edit_schedule)
    public void onScheduleClick() {
        if (business == null) {
            ActivityUtil.showErrorDialog(getActivity(), getString(R.string.error_editbusiness_noconnection), new Retry() {
                @Override
                public void retry() {
                    queryAPI();
                }
            });
            return;
        }

        // The current timetable is passed in, and the REQUEST_TIMETABLE result replaces it as a
        // whole.
        startActivityForResult(new Intent(getActivity(), AddTimetableActivity.class).putParcelableArrayListExtra("extra.timetable", business.getTimetable()), REQUEST_TIMETABLE);
    }

    @OnClick(R.id.add_image_1)
    public void onAddImage1Click() {
        showPickDialog(1);
    }

    @OnClick(R.id.add_image_2)
    public void onAddImage2Click() {
        showPickDialog(2);
    }

    @OnClick(R.id.add_image_3)
    public void onAddImage3Click() {
        showPickDialog(3);
    }

    /**
     * Gallery is the positive button and camera the negative one. The index selects that slot's
     * pick or capture code, and values other than 1 to 3 do nothing.
     */
    private void showPickDialog(final int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.dialog_pickup);
        builder.setMessage("\n");
        builder.setPositiveButton(R.string.gallery, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (index == 1) {
                    pickImage(REQUEST_PICK_IMAGE_1);
                } else if (index == 2) {
                    pickImage(REQUEST_PICK_IMAGE_2);
                } else if (index == 3) {
                    pickImage(REQUEST_PICK_IMAGE_3);
                }
            }
        });
        builder.setNegativeButton(R.string.camera, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (index == 1) {
                    dispatchTakePictureIntent(REQUEST_IMAGE_CAPTURE_1);
                } else if (index == 2) {
                    dispatchTakePictureIntent(REQUEST_IMAGE_CAPTURE_2);
                } else if (index == 3) {
                    dispatchTakePictureIntent(REQUEST_IMAGE_CAPTURE_3);
                }
            }
        });
        builder.show();
    }

    /**
     * Any app that handles ACTION_GET_CONTENT for images can answer; onActivityResult copies the
     * returned URI's content.
     */
    public void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");

        startActivityForResult(intent, requestCode);
    }

    private void dispatchTakePictureIntent(int requestCode) {
        // Below API 23, permissions are granted at install time, so only newer releases check the
        // camera permission at run time.
        boolean hasCameraPermission = (Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_DENIED);

        if (hasCameraPermission) {
            // Create the File where the photo should go
            File photoFile = getTempFile();
            // Without a file the camera has nowhere to write, so the capture is abandoned with an
            // error dialog.
            if (photoFile == null) {
                ActivityUtil.showErrorDialog(getActivity(), null);
                return;
            }
            // The path is recorded before launch because an EXTRA_OUTPUT capture result may carry
            // no data; onActivityResult reads the path back by request code.
            setImagePath(requestCode, photoFile.getAbsolutePath());
            // The camera app writes through a content URI granted by the FileProvider, not through
            // a raw file path.
            Uri photoURI = FileProvider.getUriForFile(getActivity(), Constants.FILE_PROVIDER_AUTHORITY, photoFile);
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivityForResult(takePictureIntent, requestCode);
            }
        } else {
            // The capture request code is reused so the capture can resume once permission is granted
            requestPermissions(new String[]{Manifest.permission.CAMERA}, requestCode);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the three capture codes are handled, matching the codes that
        // dispatchTakePictureIntent passes to requestPermissions.
        if (requestCode == REQUEST_IMAGE_CAPTURE_1 || requestCode == REQUEST_IMAGE_CAPTURE_2 || requestCode == REQUEST_IMAGE_CAPTURE_3) {
            // When the permission is granted, the capture runs again with the same code, so the
            // photo lands in the intended slot.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dispatchTakePictureIntent(requestCode);
            } else {
                new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                        .setTitle(R.string.dialog_generic_error_title)
                        .setMessage("Debes conceder este permiso a Manzaning para que la app pueda acceder a la cámara")
                        .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityUtil.hideDialog(getActivity(), dialog);
                            }
                        })
                        .show();
            }

        }
    }

    /**
     * Creates an empty .jpg in the external cache, named after the current time in milliseconds.
     * Any error yields null, which dispatchTakePictureIntent reports with an error dialog.
     */
    private File getTempFile() {
        File photoFile = null;
        try {
            photoFile = File.createTempFile(String.valueOf(new Date().getTime()), ".jpg", getActivity().getExternalCacheDir());
        } catch (Exception ex) {
            // Error occurred while creating the File
        }
        return photoFile;
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A category result replaces the list and redraws the whole form through loadData.
        if (requestCode == REQUEST_CATEGORY && resultCode == getActivity().RESULT_OK) {
            ArrayList<Category> categories = data.getParcelableArrayListExtra("extra.category_list");
            business.setCategories(categories);

            loadData();
        } else if (requestCode == REQUEST_TIMETABLE && resultCode == getActivity().RESULT_OK) {
            // A timetable result replaces the list and refreshes only the schedule text.
            business.setTimetable(data.getParcelableArrayListExtra("extra.timetable"));
            editSchedule.setText(Utils.getSchedules(getActivity(), business.getTimetable()));
        } else if (requestCode == Constants.SELECT_LOCATION && resultCode == getActivity().RESULT_OK) {
            // A location result copies the coordinates and address parts into the business; only
            // the location label is redrawn here.
            DestinoModel loc = data.getParcelableExtra("extra.location");

            buttonWhereLocation.setText(loc.getDisplayName());
            business.setGpsLat(loc.getLat());
            business.setGpsLon(loc.getLng());
            business.setAddress(loc.getDireccion());
            business.setAddressPostalCode(loc.getPostalcode());
            business.setAddressCity(loc.getCity());
            business.setAddressNumber(loc.getStreetNumber());
        } else if ((resultCode == getActivity().RESULT_OK && isPickImageRequestCode(requestCode)) || (resultCode == getActivity().RESULT_OK && isImageCaptureRequestCode(requestCode))) {
            ActivityUtil.showProgressDialog(getActivity());

            final Activity activity = getActivity();
            // Runs off the UI thread so that the polling sleeps do not block it. The activity is
            // captured first because the fragment may detach while the thread waits.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Wait up to 30 seconds for the camera to write the image file
                    int i = 0;
                    // Gallery results skip polling. The capture file must exist and be non-empty,
                    // because getTempFile created it empty before the camera started.
                    while (isImageCaptureRequestCode(requestCode) && !imageExists(getImagePath(requestCode)) && i++ < 30) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                        }
                    }

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If the fragment has detached during the wait, there is nothing to
                            // update.
                            if (getActivity() == null) return;
                            FileOutputStream out = null;
                            try {
                                // A new cache file receives the copied bytes for gallery picks;
                                // for camera results it is replaced below by the resized camera
                                // file.
                                setImageFile(requestCode, File.createTempFile("img", "jpg", getActivity().getCacheDir()));
                                out = new FileOutputStream(getImageFile(requestCode));

                                if (isPickImageRequestCode(requestCode)) {
                                    // Without the result Intent there is no URI to read; the
                                    // finally block still closes the output stream.
                                    if (data == null) {
                                        ActivityUtil.showErrorDialog(getActivity(), null);
                                        return;
                                    }

                                    // Streams the chosen content into the cache file in 2 KB
                                    // chunks, so the whole image is never held in memory at once.
                                    InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
                                    try {
                                        byte[] buf = new byte[2048];
                                        int len;
                                        while ((len = in.read(buf)) != -1) {
                                            out.write(buf, 0, len);
                                        }
                                    } finally {
                                        in.close();
                                    }
                                } else if (isImageCaptureRequestCode(requestCode)) {
                                    // The camera file is shrunk in place and becomes the slot's
                                    // file.
                                    setImageFile(requestCode, resizeImage(getImagePath(requestCode)));
                                }

                                // Shows the slot's file from disk; for picks this is the copy just
                                // written.
                                Glide.with(getActivity()).load(Uri.fromFile(getImageFile(requestCode))).into(getImageView(requestCode));
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any failure sets the slot to null, so SendBusinessInfo carries
                                // null for it.
                                setImageFile(requestCode, null);
                            } finally {
                                if (out != null) {
                                    try {
                                        out.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });

                    ActivityUtil.hideProgressDialog(activity);
                }
            }).start();
        }
    }

    /**
     * Maps either of a slot's two codes to its ImageView, e.g. 31 or 34 to addImage2; any other
     * code gives null.
     */
    private ImageView getImageView(int requestCode) {
        if (requestCode == REQUEST_IMAGE_CAPTURE_1 || requestCode == REQUEST_PICK_IMAGE_1) {
            return addImage1;
        } else if (requestCode == REQUEST_IMAGE_CAPTURE_2 || requestCode == REQUEST_PICK_IMAGE_2) {
            return addImage2;
        } else if (requestCode == REQUEST_IMAGE_CAPTURE_3 || requestCode == REQUEST_PICK_IMAGE_3) {
            return addImage3;
        }
        return null;
    }

    /**
     * Same code-to-slot mapping, returning the file that SendBusinessInfo sends.
     */
    private File getImageFile(int requestCode) {
        if (requestCode == REQUEST_IMAGE_CAPTURE_1 || requestCode == REQUEST_PICK_IMAGE_1) {
            return image1;
        } else if (requestCode == REQUEST_IMAGE_CAPTURE_2 || requestCode == REQUEST_PICK_IMAGE_2) {
            return image2;
        } else if (requestCode == REQUEST_IMAGE_CAPTURE_3 || requestCode == REQUEST_PICK_IMAGE_3) {
            return image3;
        }
        return null;
    }

    /**
     * Camera target path for the slot. Only the capture flow sets it, so pick codes read whatever
     * an earlier capture stored.
     */
    private String getImagePath(int requestCode) {
        if (requestCode == REQUEST_IMAGE_CAPTURE_1 || requestCode == REQUEST_PICK_IMAGE_1) {
            return image1FilePath;
        } else if (requestCode == REQUEST_IMAGE_CAPTURE_2 || requestCode == REQUEST_PICK_IMAGE_2) {
            return image2FilePath;
        } else if (requestCode == REQUEST_IMAGE_CAPTURE_3 || requestCode == REQUEST_PICK_IMAGE_3) {
            return image3FilePath;
        }
        return null;
    }

    /**
     * Stores the slot's file; codes outside 30 to 35 are ignored.
     */
    private void setImageFile(int requestCode, File f) {
        if (requestCode == REQUEST_IMAGE_CAPTURE_1 || requestCode == REQUEST_PICK_IMAGE_1) {
            image1 = f;
        } else if (requestCode == REQUEST_IMAGE_CAPTURE_2 || requestCode == REQUEST_PICK_IMAGE_2) {
            image2 = f;
        } else if (requestCode == REQUEST_IMAGE_CAPTURE_3 || requestCode == REQUEST_PICK_IMAGE_3) {
            image3 = f;
        }
    }

    /**
     * Stores the slot's camera path; codes outside 30 to 35 are ignored.
     */
    private void setImagePath(int requestCode, String s) {
        if (requestCode == REQUEST_IMAGE_CAPTURE_1 || requestCode == REQUEST_PICK_IMAGE_1) {
            image1FilePath = s;
        } else if (requestCode == REQUEST_IMAGE_CAPTURE_2 || requestCode == REQUEST_PICK_IMAGE_2) {
            image2FilePath = s;
        } else if (requestCode == REQUEST_IMAGE_CAPTURE_3 || requestCode == REQUEST_PICK_IMAGE_3) {
            image3FilePath = s;
        }
    }

    /**
     * Decodes the photo, scales and center-crops it to 700x700, and overwrites the same file as
     * JPEG at quality 10. For example, a 4000x3000 shot becomes a 700x700 square cut from its
     * middle. An IOException is only logged, and the same path is still returned.
     */
    private File resizeImage(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        Bitmap ThumbImage = ThumbnailUtils.extractThumbnail(bitmap, 700, 700, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        try {
            FileOutputStream fos = new FileOutputStream(path);
            try {
                ThumbImage.compress(Bitmap.CompressFormat.JPEG, 10, fos);
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return new File(path);
    }

    /**
     * A null path or a zero-length file both count as not yet written.
     */
    private boolean imageExists(String filePath) {
        if (filePath != null) {
            File f = new File(filePath);
            return (f.exists() && f.length() > 0);
        }
        return false;
    }

    /**
     * Skips straight to the main activity without posting anything.
     */
    @OnClick(R.id.omitir)
    public void onOmitir() {
        ActivityUtil.startMainActivity(getActivity());
    }

    /**
     * True only for capture codes 30 to 32.
     */
    private boolean isImageCaptureRequestCode(int requestCode) {
        return (requestCode == REQUEST_IMAGE_CAPTURE_1 || requestCode == REQUEST_IMAGE_CAPTURE_2 || requestCode == REQUEST_IMAGE_CAPTURE_3);
    }

    /**
     * True only for pick codes 33 to 35.
     */
    private boolean isPickImageRequestCode(int requestCode) {
        return (requestCode == REQUEST_PICK_IMAGE_1 || requestCode == REQUEST_PICK_IMAGE_2 || requestCode == REQUEST_PICK_IMAGE_3);
    }

}
