/*
 * Lists business comments, each row showing a quoted title, the comment text, a reformatted date
 * and a star rating. setCommentsList copies the given items into the adapter's own list and
 * redraws. getView inflates a row only when none is recycled, keeps its holder as the row tag, and
 * fills it from the comment at that position.
 */
package mobi.jallenix.manzaning.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.ShopDetailActivity;
import mobi.jallenix.manzaning.api.model.BusinessComment;

/**
 * Adaptador para usar en la lista de comentarios
 */

public class CommentsAdapter extends BaseAdapter {

    Context mContext;

    ArrayList<BusinessComment> commentsList = new ArrayList<>();


    public CommentsAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return commentsList.size();
    }


    /**
     * A non-null list replaces the contents by copying, so later changes to the caller's list do
     * not show. A null list keeps the current rows but still triggers a redraw.
     */
    public void setCommentsList(ArrayList<BusinessComment> comments) {

        if (comments != null) {
            commentsList.clear();
            commentsList.addAll(comments);
        }
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        BusinessComment comment = commentsList.get(i);
        if (view == null) {

            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_comment, null);
            holder = new ViewHolder();
            ButterKnife.bind(holder, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Inside ShopDetailActivity the title and text use smaller sizes, 14 and 10 in scaled
        // pixels.
        if(mContext instanceof ShopDetailActivity)
        {
            holder.commentTitle.setTextSize(14);
            holder.commentDesc.setTextSize(10);
        }

        // Wraps the title in double quotes: a title of Great is shown as "Great".
        String title = "\"" + comment.getTitle() + "\"";

        holder.commentTitle.setText(title);
        holder.commentDesc.setText(comment.getCommentText());


        // Dates arrive as yyyy-MM-dd HH:mm:ss and are shown as dd/MM/yyyy. If parsing fails, the
        // date text stays empty.
        SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat dy;

        String date = "";

        try {
            Date newDate = dtFormat.parse(comment.getDate());

            dy = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            date = newDate.toString();
            date = dy.format(newDate);


        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.commentDate.setText(date);
        // The rating object is converted to the float that RatingBar expects.
        holder.commentRating.setRating(comment.getRating().floatValue());

        return view;
    }

    class ViewHolder {

        @BindView(R.id.comment_title_ad)
        TextView commentTitle;
        @BindView(R.id.comment_desc_ad)
        TextView commentDesc;
        @BindView(R.id.comment_date_ad)
        TextView commentDate;

        @BindView(R.id.comment_rating_ad)
        RatingBar commentRating;
    }
}
