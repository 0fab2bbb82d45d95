/*
 * Shows the signed-in business's profile. Once the activity is created it fetches the business
 * settings and stores the result in shop, and initLayout fills the image pager, name, address,
 * today's schedule, holiday switch and a static map from it. Views are bound in onCreateView, so
 * initLayout depends on that having run first. While started, the fragment listens on the EventBus
 * for an edit event that opens the edit screen, and returning from that screen refetches and
 * redraws. Toggling the holiday switch sends the new state to the server; switching on asks for
 * confirmation first, and the switch is restored when the user declines or the request fails.
 */
package mobi.jallenix.manzaning.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.BusinessInfoEditActivity;
import mobi.jallenix.manzaning.adapter.ShopImagePagerAdapter;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.Business;
import mobi.jallenix.manzaning.api.model.BusinessProfile;
import mobi.jallenix.manzaning.events.EditBusinessEvent;
import mobi.jallenix.manzaning.interfaces.Retry;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.client.Response;

public class BusinessProfileFragment extends Fragment {

    /**
     * Request code for the edit screen opened by onEvent; onActivityResult uses the returned shop
     * only when this code matches.
     */
    private static final int REQUEST_EDIT = 12;
    /**
     * Business last loaded from the API or returned by the edit screen. It is null until the first
     * success, and initLayout reads every displayed value from it.
     */
    Business shop;

    @BindView(R.id.scroll)
    ScrollView scroll;

    @BindView(R.id.status_offset)
    View statusOffset;

    @BindView(R.id.category)
    ImageView category;

    @BindView(R.id.vp_images)
    ViewPager vp;

    @BindView(R.id.vp_indicator)
    CirclePageIndicator indicator;

    @BindView(R.id.shop_name)
    TextView shopName;

    @BindView(R.id.shop_description)
    TextView shopDescription;

    @BindView(R.id.shop_timetable)
    TextView shopTimetable;

    @BindView(R.id.switch_closed_holydays)
    Switch switchHolydays;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied. Binding
        // must happen here, before any callback touches the bound views.
        View v = inflater.inflate(R.layout.fragment_business_profile, null);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetching waits until the host activity exists, because the request and its dialogs need
        // getActivity(); the reply is what first populates the views.
        queryAPI();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means EditBusinessEvent is delivered
        // only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Shows a progress dialog and requests the business settings with the stored profile, email
     * and token. A successful reply replaces shop and redraws; an error offers a retry that
     * repeats this same request.
     */
    private void queryAPI() {
        ActivityUtil.showProgressDialog(getActivity());
        ApiClient.getApiClient(getActivity()).getBusinessSettings(Utils.getProfile(getActivity()), Utils.getEmail(getActivity()), Utils.getToken(getActivity()), new ApiCallback<BusinessProfile>(getActivity()) {
            @Override
            public void success(BusinessProfile businessProfile, Response response) {
                ActivityUtil.hideProgressDialog(getActivity());
                // The progress dialog is hidden first. The callback then stops if the fragment has
                // been detached, since the dialogs and views below need a live activity.
                if (getActivity() == null) return;
                // A reply can arrive normally yet carry a failure flag; that case shows the
                // server's error text with no retry option.
                if (businessProfile.success()) {
                    shop = businessProfile.getBusiness();
                    initLayout();
                } else {
                    ActivityUtil.showErrorDialog(getActivity(), businessProfile.getError(), null);
                }
            }

            @Override
            public void error(BasicResponse errorResponse) {
                ActivityUtil.hideProgressDialog(getActivity());
                if (getActivity() == null) return;
                ActivityUtil.showErrorDialog(getActivity(), errorResponse.getError(), new Retry() {
                    @Override
                    public void retry() {
                        queryAPI();
                    }
                });
            }
        });
    }

    @OnClick(R.id.btn_account_detail)
    public void onAccountDetailsClick() {
        // Delegates to ActivityUtil; unlike onEvent, no REQUEST_EDIT code is passed from here.
        ActivityUtil.startBusinessProfileEditActivity(getActivity());
    }

    public void onEvent(EditBusinessEvent event) {
        // Opens the edit screen with a back-navigation flag under REQUEST_EDIT, so its result
        // returns to onActivityResult.
        startActivityForResult(new Intent(getActivity(), BusinessInfoEditActivity.class).putExtra("extra.cangoback", true), REQUEST_EDIT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returning activity triggers a fresh fetch. When the edit screen reports RESULT_OK,
        // the shop it returns is also shown at once, and the later fetch reply redraws again.
        queryAPI();
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_EDIT) {
            shop = data.getParcelableExtra("args.shop");
            initLayout();
        }
    }

    private void initLayout() {
        // Returns early when detached; otherwise it assumes that shop and the bound views are set.
        if (getActivity() == null) return;
        vp.setAdapter(new ShopImagePagerAdapter(getActivity(), shop.getImages()));
        indicator.setViewPager(vp);
        shopName.setText(shop.getName());
        shopDescription.setText(shop.getAddressDisplay());
        shopTimetable.setText(Utils.getTodaySchedule(getActivity(), shop.getTimetable()));
        // Holiday state is a string flag: only "1" turns the switch on, and any other value leaves
        // it off.
        if (shop.getOn_holidays().equals("1")) {
            switchHolydays.setChecked(true);
        } else {
            switchHolydays.setChecked(false);
        }
        ((SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Gestures and the map toolbar are turned off so the map acts as a fixed preview
                // of the shop's location.
                googleMap.getUiSettings().setAllGesturesEnabled(false);
                googleMap.getUiSettings().setMapToolbarEnabled(false);
                googleMap.getUiSettings().setMyLocationButtonEnabled(true);

                Bitmap markerIMG = Utils.getMarkerForCategory(getActivity());
                googleMap.addMarker(new MarkerOptions().draggable(false)
                        .icon(BitmapDescriptorFactory.fromBitmap(markerIMG))
                        .position(new LatLng(shop.getGpsLat(), shop.getGpsLon())));
                // Centres on the same coordinates as the marker at zoom level 14, without
                // animation.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(shop.getGpsLat(), shop.getGpsLon()), 14));
            }
        });
    }

    @OnClick(R.id.switch_closed_holydays)
    public void onHolydaysClicked() {
        // By the time the click arrives the switch has already flipped, so isChecked() is the
        // requested new state. Turning on needs confirmation; turning off is sent straight away.
        if (switchHolydays.isChecked()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.closed_holydays_alert_title))
                    .setMessage(getString(R.string.closed_holydays_alert_message))
                    .setPositiveButton(getString(R.string.accept), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityUtil.hideDialog(getActivity(), dialog);
                            ActivityUtil.showProgressDialog(getActivity());
                            // Inside the confirm handler the switch is still on, so this sends
                            // "1". On failure the switch is set back off.
                            ApiClient.getApiClient(getActivity()).callSetOnHolydays(Utils.getEmail(getActivity()), Utils.getToken(getActivity()), switchHolydays.isChecked() ? "1" : "0", new ApiCallback<BasicResponse>(getActivity()) {
                                @Override
                                public void success(BasicResponse basicResponse, Response response) {
                                    ActivityUtil.hideProgressDialog(getActivity());
                                }

                                @Override
                                public void error(BasicResponse errorResponse) {
                                    ActivityUtil.hideProgressDialog(getActivity());
                                    ActivityUtil.showErrorDialog(getActivity(), errorResponse.getError(), null);
                                    // reset switch
                                    switchHolydays.setChecked(false);
                                }
                            });
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityUtil.hideDialog(getActivity(), dialog);
                            // Declining reverts the visual toggle, so the switch does not show a
                            // state that was never sent.
                            switchHolydays.setChecked(false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Dismissing without a button also undoes the toggle.
                            switchHolydays.setChecked(false);
                        }
                    })
                    .show();
        } else {
            ActivityUtil.showProgressDialog(getActivity());
            // This branch is reached only when the switch is off, so the value sent is "0".
            ApiClient.getApiClient(getActivity()).callSetOnHolydays(Utils.getEmail(getActivity()), Utils.getToken(getActivity()), switchHolydays.isChecked() ? "1" : "0", new ApiCallback<BasicResponse>(getActivity()) {
                @Override
                public void success(BasicResponse basicResponse, Response response) {
                    ActivityUtil.hideProgressDialog(getActivity());
                }

                @Override
                public void error(BasicResponse errorResponse) {
                    // A failed switch-off is reported and the switch is turned back on.
                    ActivityUtil.hideProgressDialog(getActivity());
                    ActivityUtil.showErrorDialog(getActivity(), errorResponse.getError(), null);
                    switchHolydays.setChecked(true);
                }
            });
        }
    }
}
