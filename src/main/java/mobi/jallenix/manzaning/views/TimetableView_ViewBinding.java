/*
 * Connects a TimetableView to the widgets in its layout. The constructor finds each required child
 * by id, casts it to the field type, stores it in the target's package-visible field and attaches
 * a listener that forwards clicks or check changes to the matching handler. It also keeps its own
 * reference to each view that got a listener, because unbind needs those to detach the listeners
 * after it has nulled the target's fields. The constructor must run after the layout is inflated,
 * and unbind can succeed only once.
 */
package mobi.jallenix.manzaning.views;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class TimetableView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as the marker that bindings are
   * already cleared.
   */
  private TimetableView target;

  /**
   * These references exist only so unbind can remove listeners; they point at the same views as
   * the target's fields but survive those fields being nulled.
   */
  private View firstRankStartView;

  private View firstRankEndView;

  private View lastRankStartView;

  private View lastRankEndView;

  private View ckMondayView;

  private View chTuesdayView;

  private View ckWednesdayView;

  private View ckThursdayView;

  private View ckFridayView;

  private View ckSaturdayView;

  private View ckSundayView;

  private View ckContView;

  /**
   * The hide and delete buttons have no field in the target, so these are the only references kept
   * to them.
   */
  private View hideLastRankView;

  private View deleteTimetableView;

  /**
   * The view serves as its own source because its init inflates the layout into itself.
   */
  public TimetableView_ViewBinding(TimetableView target) {
    this(target, target);
  }

  public TimetableView_ViewBinding(final TimetableView target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error built from the given text when the id is missing, and
    // castView does likewise when the view is not a TextView, so layout mismatches surface at bind
    // time.
    view = Utils.findRequiredView(source, R.id.first_rank_start, "field 'firstRankStartText' and method 'onFirstRankStartClick'");
    target.firstRankStartText = Utils.castView(view, R.id.first_rank_start, "field 'firstRankStartText'", TextView.class);
    firstRankStartView = view;
    // Clicks go through ButterKnife's debouncing listener, which forwards to doClick; target is
    // final so the anonymous class can call its handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFirstRankStartClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.first_rank_end, "field 'firstRankEndText' and method 'onFirstRankEndClick'");
    target.firstRankEndText = Utils.castView(view, R.id.first_rank_end, "field 'firstRankEndText'", TextView.class);
    firstRankEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFirstRankEndClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.last_rank_start, "field 'lastRankStartText' and method 'onLastRankStartClick'");
    target.lastRankStartText = Utils.castView(view, R.id.last_rank_start, "field 'lastRankStartText'", TextView.class);
    lastRankStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLastRankStartClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.last_rank_end, "field 'lastRankEndText' and method 'onLastRankEndClick'");
    target.lastRankEndText = Utils.castView(view, R.id.last_rank_end, "field 'lastRankEndText'", TextView.class);
    lastRankEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLastRankEndClick();
      }
    });
    // Each day checkbox gets its own listener instance, but all seven call the same
    // onMonthSelected with the box itself, which is how that handler tells the days apart by id.
    view = Utils.findRequiredView(source, R.id.ck_monday, "field 'ckMonday' and method 'onMonthSelected'");
    target.ckMonday = Utils.castView(view, R.id.ck_monday, "field 'ckMonday'", CheckBox.class);
    ckMondayView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onMonthSelected(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_tuesday, "field 'chTuesday' and method 'onMonthSelected'");
    target.chTuesday = Utils.castView(view, R.id.ck_tuesday, "field 'chTuesday'", CheckBox.class);
    chTuesdayView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onMonthSelected(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_wednesday, "field 'ckWednesday' and method 'onMonthSelected'");
    target.ckWednesday = Utils.castView(view, R.id.ck_wednesday, "field 'ckWednesday'", CheckBox.class);
    ckWednesdayView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onMonthSelected(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_thursday, "field 'ckThursday' and method 'onMonthSelected'");
    target.ckThursday = Utils.castView(view, R.id.ck_thursday, "field 'ckThursday'", CheckBox.class);
    ckThursdayView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onMonthSelected(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_friday, "field 'ckFriday' and method 'onMonthSelected'");
    target.ckFriday = Utils.castView(view, R.id.ck_friday, "field 'ckFriday'", CheckBox.class);
    ckFridayView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onMonthSelected(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_saturday, "field 'ckSaturday' and method 'onMonthSelected'");
    target.ckSaturday = Utils.castView(view, R.id.ck_saturday, "field 'ckSaturday'", CheckBox.class);
    ckSaturdayView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onMonthSelected(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ck_sunday, "field 'ckSunday' and method 'onMonthSelected'");
    target.ckSunday = Utils.castView(view, R.id.ck_sunday, "field 'ckSunday'", CheckBox.class);
    ckSundayView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onMonthSelected(buttonView, isChecked);
      }
    });
    // lastRankCont is only looked up, so no listener and no local copy are kept for it.
    target.lastRankCont = Utils.findRequiredView(source, R.id.last_rank_cont, "field 'lastRankCont'");
    // ckCont is both a target field and the click source for showLastRank, so it is stored twice:
    // in the target, and here for unbind.
    view = Utils.findRequiredView(source, R.id.ck_container, "field 'ckCont' and method 'showLastRank'");
    target.ckCont = view;
    ckContView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showLastRank();
      }
    });
    // The hide button is looked up only for its click handler, so the message names a method but
    // no field.
    view = Utils.findRequiredView(source, R.id.btn_hide_last_rank, "method 'hideLastRank'");
    hideLastRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideLastRank();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_timetable, "method 'deleteTimetable'");
    deleteTimetableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteTimetable();
      }
    });
  }

  /**
   * Clears target before anything else, so a second call finds null and throws instead of touching
   * references already set to null.
   */
  @Override
  public void unbind() {
    TimetableView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields releases its widget references; listeners are then removed
    // through this object's own copies, which is why those copies are kept.
    target.firstRankStartText = null;
    target.firstRankEndText = null;
    target.lastRankStartText = null;
    target.lastRankEndText = null;
    target.ckMonday = null;
    target.chTuesday = null;
    target.ckWednesday = null;
    target.ckThursday = null;
    target.ckFriday = null;
    target.ckSaturday = null;
    target.ckSunday = null;
    target.lastRankCont = null;
    target.ckCont = null;

    // Each kept view has its listener detached and is then dropped; the checkboxes need the
    // CompoundButton cast because their listener is a check-change listener, matching how it was
    // attached.
    firstRankStartView.setOnClickListener(null);
    firstRankStartView = null;
    firstRankEndView.setOnClickListener(null);
    firstRankEndView = null;
    lastRankStartView.setOnClickListener(null);
    lastRankStartView = null;
    lastRankEndView.setOnClickListener(null);
    lastRankEndView = null;
    ((CompoundButton) ckMondayView).setOnCheckedChangeListener(null);
    ckMondayView = null;
    ((CompoundButton) chTuesdayView).setOnCheckedChangeListener(null);
    chTuesdayView = null;
    ((CompoundButton) ckWednesdayView).setOnCheckedChangeListener(null);
    ckWednesdayView = null;
    ((CompoundButton) ckThursdayView).setOnCheckedChangeListener(null);
    ckThursdayView = null;
    ((CompoundButton) ckFridayView).setOnCheckedChangeListener(null);
    ckFridayView = null;
    ((CompoundButton) ckSaturdayView).setOnCheckedChangeListener(null);
    ckSaturdayView = null;
    ((CompoundButton) ckSundayView).setOnCheckedChangeListener(null);
    ckSundayView = null;
    ckContView.setOnClickListener(null);
    ckContView = null;
    hideLastRankView.setOnClickListener(null);
    hideLastRankView = null;
    deleteTimetableView.setOnClickListener(null);
    deleteTimetableView = null;
  }
}
