package mobi.jallenix.manzaning.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;
import mobi.jallenix.manzaning.api.model.Timetable;
import mobi.jallenix.manzaning.views.TimetableView;

/**
 * Edits the shop's opening hours: one TimetableView per Timetable of "extra.timetable" (days plus
 * one or two time ranges). Saving returns the timetables that have at least one day, under the
 * same extra, with RESULT_OK.
 */
public class AddTimetableActivity extends BaseActivity implements TimetableView.TimetableRemoveListener {

    public static final int REQUEST_TIMETABLE = 443;
    public static final String EXTRA_TIMETABLE = "extra.timetable";
    private static final String TAG = "AddTimetableActivity";

    private LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_timetable);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        findViewById(R.id.toolbar_logo).setVisibility(View.GONE);
        getSupportActionBar().setTitle("Horario");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        container = (LinearLayout) findViewById(R.id.timetable_container);
        ArrayList<Timetable> timetables = getIntent().getParcelableArrayListExtra(EXTRA_TIMETABLE);
        if (timetables != null) {
            for (Timetable timetable : timetables) {
                addTimetableView(timetable);
            }
        }
        if (container.getChildCount() == 0) {
            addTimetableView(new Timetable());
        }

        findViewById(R.id.btn_add_timetable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTimetableView(new Timetable());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackFirebaseAnalyticsScreenView("add_timetable", TAG);
    }

    private void addTimetableView(Timetable timetable) {
        TimetableView view = new TimetableView(this);
        view.setTimetable(timetable);
        view.setOnRemoveListener(this);
        container.addView(view);
    }

    @Override
    public void onRemove(TimetableView timetableView) {
        container.removeView(timetableView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.ic_save) {
            // Forms without any day checked count as absent and are left out.
            ArrayList<Timetable> timetables = new ArrayList<>();
            for (int i = 0; i < container.getChildCount(); i++) {
                Timetable timetable = ((TimetableView) container.getChildAt(i)).getTimetable();
                if (timetable != null) timetables.add(timetable);
            }
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_TIMETABLE, timetables));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
