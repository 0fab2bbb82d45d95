/*
 * Connects a TutorialActivity to its layout. The constructor looks up each required view under a
 * source view and stores the pager, indicator, both arrows and the start button in the activity's
 * fields. It also attaches click listeners that forward taps to the activity's handlers. The
 * binder keeps its own references to the four clickable views so that unbind() can detach their
 * listeners. unbind() may run only once after construction.
 */
package mobi.jallenix.manzaning.activities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.viewpagerindicator.CirclePageIndicator;

import mobi.jallenix.manzaning.R;

/**
 * Binds the pager, its indicator, the two arrows and the start button, and wires the arrows, the
 * close button and the start button to their handlers. unbind() reverses all of it.
 */
public class TutorialActivity_ViewBinding implements Unbinder {
  /**
   * Held so that unbind() can clear the activity's fields; it is set to null there, which is how a
   * repeated call is detected.
   */
  private TutorialActivity target;

  private View arrowLeftView;

  private View arrowRightView;

  private View btnCloseView;

  private View btnOkView;

  public TutorialActivity_ViewBinding(TutorialActivity target) {
    // Binds against the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is absent from the source view, and the two typed lookups also
   * throw if the view has another class; the quoted text names the field or method in that error.
   */
  public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
    this.target = target;

    View view;
    target.pager = Utils.findRequiredViewAsType(source, R.id.vp_tutorial, "field 'pager'", ViewPager.class);
    target.pagerIndicator = Utils.findRequiredViewAsType(source, R.id.vp_indicator, "field 'pagerIndicator'", CirclePageIndicator.class);
    view = Utils.findRequiredView(source, R.id.arrow_left, "field 'arrowLeft' and method 'onLeftArrowClick'");
    target.arrowLeft = view;
    arrowLeftView = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap moves the pager
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftArrowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.arrow_right, "field 'arrowRight' and method 'onRightArrowClick'");
    target.arrowRight = view;
    arrowRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightArrowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onEmpezarClick'");
    target.btnOk = view;
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmpezarClick();
      }
    });
    // The close button has no field on the activity, so only this binder keeps a reference to it.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onCloseTutorialClick'");
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseTutorialClick();
      }
    });
  }

  @Override
  public void unbind() {
    TutorialActivity target = this.target;
    // A second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the check above rejects any later call.
    this.target = null;

    target.pager = null;
    target.pagerIndicator = null;
    target.arrowLeft = null;
    target.arrowRight = null;
    target.btnOk = null;

    // Listeners are removed because each anonymous listener captures target and would otherwise
    // keep the activity reachable from its view.
    arrowLeftView.setOnClickListener(null);
    arrowLeftView = null;
    arrowRightView.setOnClickListener(null);
    arrowRightView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
