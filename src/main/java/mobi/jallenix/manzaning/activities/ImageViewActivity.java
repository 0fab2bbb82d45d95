/*
 * Shows one full image, whose source string arrives in the IMG extra and is loaded by Glide, and
 * reports the screen to analytics on each resume.
 */
package mobi.jallenix.manzaning.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;

public class ImageViewActivity extends BaseActivity {
	public static final String IMG = "args.img";
	private static final String TAG = "ImageViewActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_layout);
		// The transparent placeholder leaves the screen blank until the image arrives, instead of
		// showing a default drawable.
		Glide.with(this).load(getIntent().getStringExtra(IMG)).placeholder(new ColorDrawable(Color.TRANSPARENT)).into((ImageView) findViewById(R.id.image));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		trackFirebaseAnalyticsScreenView("image_view", TAG);
	}
}
