/*
 * Binds the four view fields of a MarketAdapter.MarketViewHolder to the image, name, message and
 * timetable views of a market row, and nulls them again on unbind.
 */
package mobi.jallenix.manzaning.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class MarketAdapter$MarketViewHolder_ViewBinding implements Unbinder {
  private MarketAdapter.MarketViewHolder target;

  public MarketAdapter$MarketViewHolder_ViewBinding(MarketAdapter.MarketViewHolder target,
      View source) {
    this.target = target;

    // All four ids must exist in source; a missing one or a type mismatch makes the lookup throw,
    // so only the market row layout can be bound.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.rowmarket_image, "field 'imageView'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.rowmarket_name, "field 'name'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.rowmarket_message, "field 'description'", TextView.class);
    target.timetable = Utils.findRequiredViewAsType(source, R.id.rowmarket_timetable, "field 'timetable'", TextView.class);
  }

  @Override
  public void unbind() {
    MarketAdapter.MarketViewHolder target = this.target;
    // Clearing target first makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.name = null;
    target.description = null;
    target.timetable = null;
  }
}
