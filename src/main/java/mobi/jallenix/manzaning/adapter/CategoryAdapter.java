/*
 * Grid adapter that shows categories as square tiles with a name, an image and a checked state.
 * setCategories swaps in a new list and refreshes the grid. getView reuses recycled tiles through
 * a ViewHolder stored under a keyed tag. bind then fills each tile from the Category at that
 * position and colors it by its selection.
 */
package mobi.jallenix.manzaning.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.api.model.Category;
import mobi.jallenix.manzaning.views.CategoryItemLayout;

public class CategoryAdapter extends BaseAdapter
{
    Context mContext;

    /**
     * Starts empty, so getCount is 0 until setCategories supplies a list.
     */
    ArrayList<Category> categories = new ArrayList<>();

    public CategoryAdapter(Context mContext)
    {
        this.mContext = mContext;
    }

    public void setCategories(ArrayList<Category> categories)
    {
        if (categories != null)
        {
            // The adapter keeps the caller's list itself, not a copy, so later changes to that
            // list show on the next refresh. A null argument keeps the current list but still
            // notifies.
            this.categories = categories;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return categories.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CategoryAdapter.ViewHolder holder;
        if (convertView == null)
        {
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.adapter_category, null);

            holder = new CategoryAdapter.ViewHolder();
            ButterKnife.bind(holder, convertView);

            convertView.setTag(R.string.tag_holder, holder);

            // Each tile is a square half the parent's width minus 20 pixels; a parent 1080 px wide
            // gives 520 by 520.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(parent.getWidth() /  2 - 20, parent.getWidth() /  2 - 20);

            convertView.setLayoutParams(params);
        }
        else
        {
            holder = (CategoryAdapter.ViewHolder) convertView.getTag(R.string.tag_holder);
        }

        // The cast requires the root of the adapter_category layout to be a CategoryItemLayout.
        bind((CategoryItemLayout) convertView, holder, position);

        return convertView;
    }

    private void bind(CategoryItemLayout view, CategoryAdapter.ViewHolder holder, int position)
    {
        final Category c = categories.get(position);

        // Storing the Category on the tile lets code that holds only the view read the item back.
        view.setTag(R.string.tag_category, c);

        holder.categoryName.setText(c.getName());

        Glide.with(mContext)
                .load(c.getImage())
                .placeholder(new ColorDrawable(Color.TRANSPARENT))
                .into(holder.categoryImage);

        // Selected tiles are checked and get white text, while others use the primary color. Both
        // branches set the color because tiles are recycled.
        view.setChecked(c.isSelected());
        if (c.isSelected()) {
            holder.categoryName.setTextColor(Color.WHITE);
        } else {
            holder.categoryName.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        }
    }


    /**
     * Only the flags change; tiles already on screen keep their look until the adapter is
     * refreshed.
     */
    public void clearSelections()
    {
        for (Category c: categories)
            c.setSelected(false);
    }

    class ViewHolder
    {
        @BindView(R.id.category_name)
        TextView categoryName;

        @BindView(R.id.category_image)
        ImageView categoryImage;
    }
}
