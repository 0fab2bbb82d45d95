/*
 * Connects BusinessSubscriptionActivity's view fields and click handlers to its layout. The
 * constructor looks up each required view and assigns it to the activity's field. It also
 * registers debounced click listeners that forward to onAuxiliarButtonClick, onMainButtonClick and
 * onCloseClick. unbind later clears the fields and listeners, and it may run only once.
 */
package mobi.jallenix.manzaning.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class BusinessSubscriptionActivity_ViewBinding implements Unbinder {
  private BusinessSubscriptionActivity target;

  /**
   * The clickable views are kept only so that unbind can detach their listeners.
   */
  private View view7f080053;

  private View view7f0801fd;

  private View view7f080101;

  public BusinessSubscriptionActivity_ViewBinding(BusinessSubscriptionActivity target) {
    // With only the activity given, views are searched from its window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BusinessSubscriptionActivity_ViewBinding(final BusinessSubscriptionActivity target,
      View source) {
    this.target = target;

    View view;
    target.subscriptionImageView = Utils.findRequiredViewAsType(source, R.id.image_subscription_activity, "field 'subscriptionImageView'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_subscription_activity, "field 'titleText'", TextView.class);
    target.subtitleText = Utils.findRequiredViewAsType(source, R.id.subtitle_subscription_activity, "field 'subtitleText'", TextView.class);
    target.conditionsContainer = Utils.findRequiredViewAsType(source, R.id.conditions_cont, "field 'conditionsContainer'", LinearLayout.class);
    // The auxiliary view is fetched once and used for both the field and its listener. A required
    // view that is missing or of the wrong type makes the binding throw.
    view = Utils.findRequiredView(source, R.id.auxiliar_btn_subscription_activity, "field 'auxiliarButton' and method 'onAuxiliarButtonClick'");
    target.auxiliarButton = Utils.castView(view, R.id.auxiliar_btn_subscription_activity, "field 'auxiliarButton'", TextView.class);
    view7f080053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuxiliarButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_btn_subscription_activity, "field 'mainButton' and method 'onMainButtonClick'");
    target.mainButton = Utils.castView(view, R.id.main_btn_subscription_activity, "field 'mainButton'", Button.class);
    view7f0801fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainButtonClick();
      }
    });
    // The close button gets only a listener; it has no field in the activity.
    view = Utils.findRequiredView(source, R.id.close_btn_subscription_activity, "method 'onCloseClick'");
    view7f080101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    BusinessSubscriptionActivity target = this.target;
    // Guards against a second unbind; target is nulled right after, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subscriptionImageView = null;
    target.titleText = null;
    target.subtitleText = null;
    target.conditionsContainer = null;
    target.auxiliarButton = null;
    target.mainButton = null;

    // Listeners are removed before the references are dropped, so the views stop calling back into
    // the activity.
    view7f080053.setOnClickListener(null);
    view7f080053 = null;
    view7f0801fd.setOnClickListener(null);
    view7f0801fd = null;
    view7f080101.setOnClickListener(null);
    view7f080101 = null;
  }
}
