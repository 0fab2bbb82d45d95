/*
 * Lets a client pick one of the delivery addresses saved in their profile, and add or delete
 * addresses. The list comes from a profile request sent by loadData, or from saved instance state.
 * One shared callback turns the profile response into a new adapter over the addresses field.
 * Tapping an address in the user's current city returns it to the caller in the launching intent.
 * Adding opens the location screen for a result and reloads on return. Deleting asks for
 * confirmation, then replaces the list with the one the server sends back.
 */
package mobi.jallenix.manzaning.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;
import mobi.jallenix.manzaning.api.ApiCallback;
import mobi.jallenix.manzaning.api.ApiClient;
import mobi.jallenix.manzaning.api.model.Address;
import mobi.jallenix.manzaning.api.model.BasicResponse;
import mobi.jallenix.manzaning.api.model.UserProfile;
import mobi.jallenix.manzaning.interfaces.Retry;
import mobi.jallenix.manzaning.utils.ActivityUtil;
import mobi.jallenix.manzaning.utils.ManzaningLocationUtils;
import mobi.jallenix.manzaning.utils.Utils;

import retrofit.client.Response;

public class ClientAddressListActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
    private static final String TAG = "ClientAddressListActivity";
    /**
     * Request code for the add-address screen. onActivityResult does not check it.
     */
    private static final int REQUEST_ADDRESS = 3;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_logo)
    ImageView toolbarImg;

    /**
     * Shared by the adapter, the click handlers and state saving. It is replaced as a whole after
     * each load or delete, never edited in place.
     */
    ArrayList<Address> addresses;
    ApiCallback<UserProfile> apiCallback;

    @BindView(R.id.list)
    ListView list;

    /**
     * Bundle key, written by both onSaveInstanceState overloads and read in onCreate.
     */
    private static final String STATE_ADDRESS_LIST = "state.address_list";
    AddressAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list_address);
        ButterKnife.bind(this);

        initLayout();
        // The callback must exist before loadData runs below, since the request is handed this
        // field.
        initApiCallback();

        // A fresh start fetches the profile from the server. A restore takes the list from saved
        // state and makes no request, unless no list was saved.
        if (null == savedInstanceState) {
            loadData();
        } else {
            addresses = savedInstanceState.getParcelableArrayList(STATE_ADDRESS_LIST);
            if (null == addresses) {
                loadData();
            } else {
                mAdapter = new AddressAdapter();
                list.setAdapter(mAdapter);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackFirebaseAnalyticsScreenView("delivery_select_address", TAG);
    }

    private void initApiCallback() {
        // Built once and reused by every load and retry. It hides the progress dialog that
        // loadData shows, on both success and error.
        apiCallback = new ApiCallback<UserProfile>(this) {
            @Override
            public void success(UserProfile userProfile, Response response) {
                ActivityUtil.hideProgressDialog(ClientAddressListActivity.this);
                addresses = userProfile.getAddressList();
                // A new adapter is set on each successful load, so the list redraws from the fresh
                // addresses.
                mAdapter = new AddressAdapter();
                list.setAdapter(mAdapter);
            }

            @Override
            public void error(BasicResponse basicResponse) {
                ActivityUtil.hideProgressDialog(ClientAddressListActivity.this);
                ActivityUtil.showErrorDialog(ClientAddressListActivity.this, basicResponse.getError(), new Retry(){
                    @Override
                    public void retry() {
                        // Retry sends the same profile request again, which shows the progress
                        // dialog once more.
                        loadData();
                    }
                });
            }
        };
    }

    private void initLayout() {
        setSupportActionBar(toolbar);
        toolbarImg.setVisibility(View.GONE);
        getSupportActionBar().setTitle(R.string.my_address);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The activity handles both taps and long taps itself; a long tap starts deletion.
        list.setOnItemClickListener(this);
        list.setOnItemLongClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(STATE_ADDRESS_LIST, addresses);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // The persistable variant stores the list the same way, so either save path gives onCreate
        // something to restore.
        outState.putParcelableArrayList(STATE_ADDRESS_LIST, addresses);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow takes the same path as the back key, so the caller always gets a
        // result.
        if (android.R.id.home == item.getItemId()) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Leaving without a choice still reports success, with no address attached
    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        // The extra is set explicitly to null, so a caller reading it gets null rather than a
        // value from the incoming intent.
        intent.putExtra("extra.address", (Parcelable)null);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any successful child result triggers a full profile reload, so a newly added address
        // shows up.
        if (RESULT_OK == resultCode) {
            loadData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Address address = addresses.get(position);
        // The same city check drives the grey rows in getView. A tap on a greyed address is
        // ignored and the screen stays open.
        String userCity = ManzaningLocationUtils.getUserCityName(this);

        // Only addresses within the user's current city can be picked
        if (Utils.isValidPrefix(userCity, address.getCode().substring(0,2))) {

            // The launching intent is reused as the result, so its extras travel back along with
            // the chosen address.
            Intent intent = getIntent();
            intent.putExtra("extra.address", address);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void loadData() {
        ActivityUtil.showProgressDialog(this);
        ApiClient.getApiClient(this).getUserProfile(Utils.getEmail(this), Utils.getToken(this), Utils.getProfile(this), apiCallback);
    }

    @OnClick(R.id.btn_address)
    public void onAddAddressClick() {
        startActivityForResult(new Intent(this, SelectLocationActivity.class).putExtra("extra.redirect_form", true), REQUEST_ADDRESS);
    }
    /**
     * Returning true consumes the long tap, so the ordinary item click does not fire as well.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {

        deleteAddress(addresses.get(pos));

        return true;
    }

    private void deleteAddress(final Address address) {
        ActivityUtil.showDeleteDialog(this, getString(R.string.delete_address_message), getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The request uses the address's own id, not its position, so it still targets the
                // right address if the list changed meanwhile.
                ApiClient.getApiClient(ClientAddressListActivity.this).deleteAddress(Utils.getEmail(ClientAddressListActivity.this), Utils.getToken(ClientAddressListActivity.this), address.getAdid(), new ApiCallback<Address.AddressList>(ClientAddressListActivity.this){
                    @Override
                    public void success(Address.AddressList addressList, Response response) {
                        if (addressList.success()){
                            // The server's list replaces the local one. The adapter reads the
                            // field on each call, so notifying it is enough to redraw.
                            addresses = addressList.getAddressList();
                            mAdapter.notifyDataSetChanged();
                        }else {
                            ActivityUtil.showErrorDialog(ClientAddressListActivity.this, addressList.getError(), null);
                        }
                    }

                    @Override
                    public void error(BasicResponse basicResponse) {
                        ActivityUtil.showErrorDialog(ClientAddressListActivity.this, basicResponse.getError(), null);
                    }
                });
                // The confirmation dialog closes straight after the request is sent, before any
                // reply.
                ActivityUtil.hideDialog(ClientAddressListActivity.this, dialog);
            }
        }, getString(R.string.no) , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityUtil.hideDialog(ClientAddressListActivity.this, dialog);
            }
        });
    }

    /**
     * Filled by the row-binding class through ButterKnife.bind in getView, once per inflated row,
     * then kept as the row's tag.
     */
    class ViewHolder {

        @BindView(R.id.txt_card_number)
        TextView addressDesc;
        @BindView(R.id.txt_name)
        TextView addressName;

        @BindView(R.id.imageViewRemoveCard)
        ImageView deleteAddress;

        @BindView(R.id.address_container) LinearLayout addressContainer;
    }

    /**
     * Holds no data of its own. Every method reads the activity's current addresses field.
     */
    private class AddressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return addresses.size();
        }

        @Override
        public Object getItem(int position) {
            return addresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (null == convertView) {
                // Rows use the credit-card row layout; its card-number text shows the address
                // description.
                convertView = LayoutInflater.from(ClientAddressListActivity.this).inflate(R.layout.include_creditcard_row, null);
                viewHolder = new ViewHolder();
                ButterKnife.bind(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                // A recycled row already has its holder as its tag, so no new view lookups are
                // needed.
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final Address address = (Address) getItem(position);
            String userCity = ManzaningLocationUtils.getUserCityName(ClientAddressListActivity.this);

            // Grey out addresses outside the user's current city
            if (!Utils.isValidPrefix(userCity,address.getCode().substring(0,2))){
                viewHolder.addressContainer.setBackgroundColor(ContextCompat.getColor(ClientAddressListActivity.this,R.color.gray));
            }else{
                viewHolder.addressContainer.setBackgroundColor(ContextCompat.getColor(ClientAddressListActivity.this,R.color.white));
            }

            viewHolder.addressDesc.setText(address.getDescription());
            viewHolder.addressName.setText(address.getName());

            // The listener is replaced on each bind, so a recycled row deletes the address it now
            // shows, not the one it showed before.
            viewHolder.deleteAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAddress(address);
                }
            });

            return convertView;
        }
    }
}
