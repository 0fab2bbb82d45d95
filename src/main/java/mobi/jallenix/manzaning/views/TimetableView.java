/*
 * Custom LinearLayout that edits a Timetable. It inflates its layout into itself, then lets the
 * user pick days with seven checkboxes and set start and end times for a first and a last TimeRank
 * through 24-hour time picker dialogs. Every UI event writes straight into the held timetable
 * field, and setTimetable pushes an existing timetable back into the widgets. The ButterKnife
 * binding done in init wires the annotated fields and handlers, so all widget access depends on
 * init having run. A remove listener is told when the user deletes the block.
 */
package mobi.jallenix.manzaning.views;

import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.api.model.TimeRank;
import mobi.jallenix.manzaning.api.model.Timetable;

public class TimetableView extends LinearLayout {

    @BindView(R.id.first_rank_start)
    TextView firstRankStartText;

    @BindView(R.id.first_rank_end)
    TextView firstRankEndText;

    @BindView(R.id.last_rank_start)
    TextView lastRankStartText;

    @BindView(R.id.last_rank_end)
    TextView lastRankEndText;

    @BindView(R.id.ck_monday)
    CheckBox ckMonday;

    @BindView(R.id.ck_tuesday)
    CheckBox chTuesday;

    @BindView(R.id.ck_wednesday)
    CheckBox ckWednesday;

    @BindView(R.id.ck_thursday)
    CheckBox ckThursday;

    @BindView(R.id.ck_friday)
    CheckBox ckFriday;

    @BindView(R.id.ck_saturday)
    CheckBox ckSaturday;

    @BindView(R.id.ck_sunday)
    CheckBox ckSunday;

    @BindView(R.id.last_rank_cont)
    View lastRankCont;

    @BindView(R.id.ck_container)
    View ckCont;

    /**
     * Starts as a fresh Timetable from init, is replaced by setTimetable and becomes null after
     * deleteTimetable; each handler reads it at event time.
     */
    Timetable timetable;

    /**
     * Day codes kept in the timetable's day collection; getDay maps each checkbox id to one of
     * these, and setTimetable tests membership with them.
     */
    public final static String MONDAY = "MON";
    public final static String TUESDAY = "TUE";
    public final static String WEDNESDAY = "WED";
    public final static String THURSDAY = "THU";
    public final static String FRIDAY = "FRI";
    public final static String SATURDAY = "SAT";
    public final static String SUNDAY = "SUN";

    public TimetableView(Context context) {
        super(context);
        init(context);
    }

    public TimetableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimetableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates widget_timetable with this view as parent so the children become its own; binding
     * has to follow inflation because it looks the child ids up in this view.
     */
    private void init(Context context) {
        timetable = new Timetable();
        LayoutInflater.from(context).inflate(R.layout.widget_timetable, this);
        ButterKnife.bind(this);
    }

    /**
     * Shared by all seven day checkboxes; the box's id picks the day code, so checking Monday
     * calls addDay("MON") and unchecking it calls removeDay("MON").
     */
    @OnCheckedChanged({R.id.ck_monday, R.id.ck_sunday, R.id.ck_friday, R.id.ck_saturday, R.id.ck_tuesday, R.id.ck_wednesday, R.id.ck_thursday})
    public void onMonthSelected(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            timetable.addDay(getDay(buttonView.getId()));
        } else {
            timetable.removeDay(getDay(buttonView.getId()));
        }
    }

    @OnClick(R.id.first_rank_start)
    public void onFirstRankStartClick() {
        TimeRank firstRank = timetable.getFirstRank();
        // The dialog opens on the rank's current start time in 24-hour mode; the callback re-reads
        // getFirstRank when the time is set, then refreshes the label from the rank's own
        // formatted value rather than from the raw numbers.
        TimePickerDialog picker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                timetable.getFirstRank().setTimeIni(hourOfDay, minute);
                firstRankStartText.setText(timetable.getFirstRank().getTimeIni());
            }
        }, firstRank.getStartHour(), firstRank.getStartMinute(), true);

        picker.show();
    }

    @OnClick(R.id.first_rank_end)
    public void onFirstRankEndClick() {
        TimeRank firstRank = timetable.getFirstRank();
        // Same flow as the start picker, but it seeds and updates the first rank's end time.
        TimePickerDialog picker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                timetable.getFirstRank().setTimeEnd(hourOfDay, minute);
                firstRankEndText.setText(timetable.getFirstRank().getTimeEnd());
            }
        }, firstRank.getEndHour(), firstRank.getEndMinute(), true);

        picker.show();
    }

    @OnClick(R.id.last_rank_start)
    public void onLastRankStartClick() {
        TimeRank lastRank = timetable.getLastRank();
        // Same flow applied to the last rank's start time and its label.
        TimePickerDialog picker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                timetable.getLastRank().setTimeIni(hourOfDay, minute);
                lastRankStartText.setText(timetable.getLastRank().getTimeIni());
            }
        }, lastRank.getStartHour(), lastRank.getStartMinute(), true);

        picker.show();
    }

    @OnClick(R.id.last_rank_end)
    public void onLastRankEndClick() {
        TimeRank lastRank = timetable.getLastRank();
        // Same flow applied to the last rank's end time and its label.
        TimePickerDialog picker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                timetable.getLastRank().setTimeEnd(hourOfDay, minute);
                lastRankEndText.setText(timetable.getLastRank().getTimeEnd());
            }
        }, lastRank.getEndHour(), lastRank.getEndMinute(), true);

        picker.show();
    }

    /**
     * Tapping the checkbox container swaps it for the last-rank editor and calls set24h(false);
     * hideLastRank below is the exact reverse, so the visible panel and the flag change together.
     */
    @OnClick(R.id.ck_container)
    public void showLastRank() {
        ckCont.setVisibility(View.GONE);
        lastRankCont.setVisibility(View.VISIBLE);
        timetable.set24h(false);
    }

    @OnClick(R.id.btn_hide_last_rank)
    public void hideLastRank() {
        ckCont.setVisibility(View.VISIBLE);
        lastRankCont.setVisibility(View.GONE);
        timetable.set24h(true);
    }

    TimetableRemoveListener removeListener;

    public void setOnRemoveListener(TimetableRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    /**
     * Notifies the listener first, while the view still holds its children and timetable, then
     * empties this layout and drops the timetable, after which getTimetable returns null.
     */
    @OnClick(R.id.btn_delete_timetable)
    public void deleteTimetable() {
        if (removeListener != null) {
            removeListener.onRemove(this);
        }
        this.removeAllViews();
        this.timetable = null;
    }

    /**
     * Returns null not only after deletion but also when no day is selected, e.g. a fresh view
     * with every box unchecked, so callers can treat a day-less timetable as absent.
     */
    public Timetable getTimetable() {
        if (timetable == null || timetable.getDays() == null || timetable.getDays().size() <= 0) {
            return null;
        } else {
            return timetable;
        }
    }

    /**
     * Expects a timetable with non-null days and ranks. The field is assigned before the boxes are
     * set because setChecked fires onMonthSelected whenever a box's state changes, and those
     * callbacks then add or remove days on the newly assigned timetable.
     */
    public void setTimetable(Timetable timetable) {
        this.timetable = timetable;

        ckMonday.setChecked(timetable.getDays().contains(getDay(ckMonday.getId())));
        chTuesday.setChecked(timetable.getDays().contains(getDay(chTuesday.getId())));
        ckWednesday.setChecked(timetable.getDays().contains(getDay(ckWednesday.getId())));
        ckThursday.setChecked(timetable.getDays().contains(getDay(ckThursday.getId())));
        ckFriday.setChecked(timetable.getDays().contains(getDay(ckFriday.getId())));
        ckSaturday.setChecked(timetable.getDays().contains(getDay(ckSaturday.getId())));
        ckSunday.setChecked(timetable.getDays().contains(getDay(ckSunday.getId())));

        firstRankStartText.setText(timetable.getFirstRank().getTimeIni());
        firstRankEndText.setText(timetable.getFirstRank().getTimeEnd());
        lastRankStartText.setText(timetable.getLastRank().getTimeIni());
        lastRankEndText.setText(timetable.getLastRank().getTimeEnd());

        // Picks the visible panel from hasLastRank, giving the same layout that showLastRank or
        // hideLastRank would leave.
        if (timetable.hasLastRank()) {
            ckCont.setVisibility(View.GONE);
            lastRankCont.setVisibility(View.VISIBLE);
        } else {
            ckCont.setVisibility(View.VISIBLE);
            lastRankCont.setVisibility(View.GONE);
        }

    }

    /**
     * Maps a checkbox id to its day code; an id other than the seven day boxes yields null.
     */
    private String getDay(int id) {
        String day = null;
        switch (id) {
            case R.id.ck_friday:
                day = FRIDAY;
                break;
            case R.id.ck_monday:
                day = MONDAY;
                break;
            case R.id.ck_saturday:
                day = SATURDAY;
                break;
            case R.id.ck_sunday:
                day = SUNDAY;
                break;
            case R.id.ck_thursday:
                day = THURSDAY;
                break;
            case R.id.ck_tuesday:
                day = TUESDAY;
                break;
            case R.id.ck_wednesday:
                day = WEDNESDAY;
                break;
        }

        return day;
    }

    /**
     * Callback through which deleteTimetable hands this view to its owner before clearing it.
     */
    public interface TimetableRemoveListener {
        void onRemove(TimetableView timetableView);
    }
}
