/*
 * Connects the business info form fragment to its layout. The constructor finds each required view
 * by id in the source hierarchy, stores it in the fragment's fields, and attaches click listeners
 * that call the fragment's handler methods. Each clickable view is also kept in a private field
 * here, so unbind can detach its listener after the fragment's fields have been cleared. The
 * constructor runs once against an inflated layout, and unbind may be called only once after it.
 */
package mobi.jallenix.manzaning.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class BusinessInfoFormFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind call detectable and stops this binder from
   * holding the fragment.
   */
  private BusinessInfoFormFragment target;

  /**
   * The clickable views are held here, apart from the fragment's fields, because unbind clears the
   * fragment's fields first and still needs these references to remove the listeners.
   */
  private View categoryView;

  private View whereView;

  private View scheduleView;

  private View addImage1View;

  private View addImage2View;

  private View addImage3View;

  private View omitirView;

  private View registerView;

  public BusinessInfoFormFragment_ViewBinding(final BusinessInfoFormFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description when the id is missing or the view
    // is not a TextView, so a layout mismatch shows up here and not later as a null field.
    target.buttonCategory = Utils.findRequiredViewAsType(source, R.id.btn_category, "field 'buttonCategory'", TextView.class);
    categoryView = target.buttonCategory;
    // The debouncing listener drops rapid repeat taps, so a quick double tap runs onCategoryClick
    // once.
    target.buttonCategory.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategoryClick();
      }
    });
    // When a view has both a field and a click handler, it is found once and then cast, so the
    // same instance goes into the fragment field and into whereView.
    view = Utils.findRequiredView(source, R.id.btn_where, "field 'buttonWhereLocation' and method 'onLocationClick'");
    target.buttonWhereLocation = Utils.castView(view, R.id.btn_where, "field 'buttonWhereLocation'", TextView.class);
    whereView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationClick();
      }
    });
    target.editDescription = Utils.findRequiredViewAsType(source, R.id.edit_description, "field 'editDescription'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit_schedule, "field 'editSchedule' and method 'onScheduleClick'");
    target.editSchedule = Utils.castView(view, R.id.edit_schedule, "field 'editSchedule'", TextView.class);
    scheduleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScheduleClick();
      }
    });
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_image_1, "field 'addImage1' and method 'onAddImage1Click'");
    target.addImage1 = Utils.castView(view, R.id.add_image_1, "field 'addImage1'", ImageView.class);
    addImage1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddImage1Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_image_2, "field 'addImage2' and method 'onAddImage2Click'");
    target.addImage2 = Utils.castView(view, R.id.add_image_2, "field 'addImage2'", ImageView.class);
    addImage2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddImage2Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_image_3, "field 'addImage3' and method 'onAddImage3Click'");
    target.addImage3 = Utils.castView(view, R.id.add_image_3, "field 'addImage3'", ImageView.class);
    addImage3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddImage3Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.omitir, "field 'omitir' and method 'onOmitir'");
    target.omitir = Utils.castView(view, R.id.omitir, "field 'omitir'", TextView.class);
    omitirView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOmitir();
      }
    });
    // The register button gets only a click handler and no fragment field, so unbind detaches its
    // listener but has no fragment field to null.
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onRegisterClick'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick();
      }
    });
  }

  /**
   * Clears the fragment's view fields and then removes every listener this binder installed.
   */
  @Override
  public void unbind() {
    BusinessInfoFormFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonCategory = null;
    target.buttonWhereLocation = null;
    target.editDescription = null;
    target.editSchedule = null;
    target.editPhone = null;
    target.addImage1 = null;
    target.addImage2 = null;
    target.addImage3 = null;
    target.omitir = null;

    // Each listener captures the fragment, so a view is detached from its listener before the
    // reference is dropped; otherwise the view would still reach the fragment.
    categoryView.setOnClickListener(null);
    categoryView = null;
    whereView.setOnClickListener(null);
    whereView = null;
    scheduleView.setOnClickListener(null);
    scheduleView = null;
    addImage1View.setOnClickListener(null);
    addImage1View = null;
    addImage2View.setOnClickListener(null);
    addImage2View = null;
    addImage3View.setOnClickListener(null);
    addImage3View = null;
    omitirView.setOnClickListener(null);
    omitirView = null;
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
