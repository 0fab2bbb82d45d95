/*
 * Shows a list of pickup time slots passed in by the caller and returns the one the user picks.
 * onCreate reads the slot list and a today flag from the intent extras. initLayout sets the
 * toolbar title from that flag, and loadData works out from the current clock hour whether
 * delivery falls today or tomorrow before filling the list. A tap writes the slot's start time,
 * its label and the computed day into the launching intent, then finishes with RESULT_OK. Time is
 * the parcelable slot type that carries the list between activities.
 */
package mobi.jallenix.manzaning.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;

public class PickupTimeListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = "PickupTimeListActivity";

    @BindView(R.id.list)
    ListView list;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_logo)
    ImageView toolbarImg;

    @BindView(R.id.action_label)
    TextView actionLabel;

    /**
     * The order of this list fixes the positions that onItemClick reads back, because the adapter
     * shows it as given.
     */
    ArrayList<PickupTimeListActivity.Time> timeArray;
    /**
     * isToday comes from the caller and only picks the title; today is recomputed from the clock
     * in calculateDeliverToday, and it is the value the result reports.
     */
    boolean isToday;
    boolean today;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_creditcard);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            timeArray = extras.getParcelableArrayList("schedules.order");
            // Defaults to true when the key is missing, which gives the today title.
            isToday = extras.getBoolean("schedules.order.istoday",true);
        }

        initLayout();
        // Runs after initLayout, because it writes into the bound actionLabel and list views.
        loadData();
    }

    private void initLayout() {
        setSupportActionBar(toolbar);
        toolbarImg.setVisibility(View.GONE);
        if(isToday) {
            getSupportActionBar().setTitle(R.string.delivery_time_title_today);
        } else {
            getSupportActionBar().setTitle(R.string.delivery_time_title_tomorrow);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        list.setOnItemClickListener(this);
    }


    private void loadData() {
        calculateDeliverToday();
        ArrayAdapter<Time> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, timeArray);
        list.setAdapter(adapter);
    }



    private void calculateDeliverToday() {
        // Uses the device's local hour: at 19:59 the hour is 19 and today is true, while from
        // 20:00 through 23:59 it is false.
        Calendar cal = Calendar.getInstance();
        // a partir de las 20h el reparto pasa a mañana
        if(cal.get(Calendar.HOUR_OF_DAY) >= 20){
            today=false;
            actionLabel.setText(getString(R.string.delivery_time_tomorrow));
        }else{
            today=true;
            actionLabel.setText(getString(R.string.select_delivery_time));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();//noinspection SimplifiableIfStatement
        if (i == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reuses the launching intent, so the result also carries every extra the caller sent,
        // including the slot list.
        Intent result = this.getIntent();




        // position indexes timeArray directly, because the adapter shows the same list in the same
        // order.
        result.putExtra("extra.hour_of_day", timeArray.get(position).timeStart);
        result.putExtra("extra.hour_display", timeArray.get(position).label);
        result.putExtra("extra.today",today);
        this.setResult(RESULT_OK, result);
        this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        trackFirebaseAnalyticsScreenView("pickup_time", TAG);
    }

    /**
     * Each slot keeps its raw start and end strings plus a display label; toString returns the
     * label, which is what the simple_list_item_1 adapter renders.
     */
    public static class Time implements Parcelable {
        String timeStart, timeEnd;
        String label;

        public Time(String timeStart, String timeEnd) {
            this.timeStart = timeStart;
            this.timeEnd = timeEnd;
            // Both strings need at least five characters or substring throws; for example,
            // 09:00:00 and 10:30:00 give the label 09:00 - 10:30.
            this.label = this.timeStart.substring(0, 5) + " - " + this.timeEnd.substring(0, 5);

        }

        @Override
        public String toString() {
            return label;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Reads the fields in the same order writeToParcel writes them, and restores the label as
         * stored instead of recomputing it.
         */
        protected Time(Parcel in) {
            this.timeStart = in.readString();
            this.timeEnd = in.readString();
            this.label = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.timeStart);
            dest.writeString(this.timeEnd);
            dest.writeString(this.label);
        }

        public static final Creator<Time> CREATOR = new Creator<Time>() {
            @Override
            public Time createFromParcel(Parcel source) {
                return new Time(source);
            }

            @Override
            public Time[] newArray(int size) {
                return new Time[size];
            }
        };

        /**
         * Builds slots from pairs of strings. A null schedule yields an empty list, null entries
         * and entries with fewer than two items are skipped, and items past the second are
         * ignored.
         */
        public static ArrayList<Time> createTimesBySchedule(List<List<String>> schedule) {
            ArrayList<Time> times = new ArrayList<>();
            if (schedule == null) return times;
            for (List<String> slot : schedule) {
                if (slot != null && slot.size() >= 2) {
                    times.add(new Time(slot.get(0), slot.get(1)));
                }
            }
            return times;
        }
    }
}
