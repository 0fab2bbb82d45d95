/*
 * Connects the four views of a business comment row to its holder and releases them again. Every
 * lookup is required: findRequiredViewAsType throws when an id is missing or its view has the
 * wrong type. The adapter can therefore use these fields without null checks. unbind clears the
 * fields once, and a repeat call throws IllegalStateException.
 */
package mobi.jallenix.manzaning.adapter;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import mobi.jallenix.manzaning.R;

public class CommentsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommentsAdapter.ViewHolder target;

  public CommentsAdapter$ViewHolder_ViewBinding(CommentsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.commentTitle = Utils.findRequiredViewAsType(source, R.id.comment_title_ad, "field 'commentTitle'", TextView.class);
    target.commentDesc = Utils.findRequiredViewAsType(source, R.id.comment_desc_ad, "field 'commentDesc'", TextView.class);
    target.commentDate = Utils.findRequiredViewAsType(source, R.id.comment_date_ad, "field 'commentDate'", TextView.class);
    target.commentRating = Utils.findRequiredViewAsType(source, R.id.comment_rating_ad, "field 'commentRating'", RatingBar.class);
  }

  @Override
  public void unbind() {
    CommentsAdapter.ViewHolder target = this.target;
    // Clearing target first makes any later unbind fail instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentTitle = null;
    target.commentDesc = null;
    target.commentDate = null;
    target.commentRating = null;
  }
}
