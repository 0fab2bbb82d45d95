/*
 * Looks up the image, title and subtitle views of a search-result row by id and stores them in the
 * holder. unbind nulls those three fields and may run only once.
 */
package mobi.jallenix.manzaning.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class SearchResultsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchResultsAdapter.ViewHolder target;

  /**
   * Each lookup throws if the id is absent or the view has the wrong class, so every row inflated
   * with this holder needs all three ids.
   */
  public SearchResultsAdapter$ViewHolder_ViewBinding(SearchResultsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.shopImg = Utils.findRequiredViewAsType(source, R.id.img_store, "field 'shopImg'", ImageView.class);
    target.resultTitle = Utils.findRequiredViewAsType(source, R.id.result_title, "field 'resultTitle'", TextView.class);
    target.resultSubtitle = Utils.findRequiredViewAsType(source, R.id.result_subtitle, "field 'resultSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchResultsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this.target first makes a second unbind throw.
    this.target = null;

    target.shopImg = null;
    target.resultTitle = null;
    target.resultSubtitle = null;
  }
}
