/*
 * Pages through a list of image URLs, creating a full-size, center-cropped ImageView for each
 * page. Tapping a page opens the photo screen with that page's URL. The page view itself serves as
 * the key that ViewPager passes back to isViewFromObject and destroyItem.
 */
package mobi.jallenix.manzaning.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import mobi.jallenix.manzaning.utils.ActivityUtil;

public class ShopImagePagerAdapter extends PagerAdapter {

    ArrayList<String> images;
    Context ctx;

    public ShopImagePagerAdapter(Context ctx, List<String> imgs) {
        // A null list becomes an empty pager. Copying the list keeps later changes to the caller's
        // list from changing the page count.
        if (imgs==null)imgs = new ArrayList<String>();
        images = new ArrayList<String>(imgs);
        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the ImageView itself as the key, so an identity check is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(ctx);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A null or empty URL leaves a blank page, but its click handler still passes that value
        // to startPhotoActivity.
        if (images.get(position)!=null && images.get(position).length()>0){
               Glide.with(ctx).load(images.get(position)).into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.startPhotoActivity(ctx, images.get(position));
            }
        });
        ((ViewPager) container).addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

}
