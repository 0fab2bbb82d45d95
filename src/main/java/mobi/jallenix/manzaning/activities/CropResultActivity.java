/*
 * Shows a cropped image, lets the user re-run the crop, and on confirmation shrinks and
 * recompresses the result before returning it to the caller. The input and output URIs arrive as
 * intent extras; the crop writes to the output URI, and each crop result is redisplayed from
 * there. Accepting sets the width to 750 pixels and tries to keep the JPEG file within 300 KB,
 * then returns its file URI as the activity result.
 */
package mobi.jallenix.manzaning.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mobi.jallenix.manzaning.R;
import mobi.jallenix.manzaning.activities.base.BaseActivity;

public class CropResultActivity extends BaseActivity {
	
	private static final String TAG = "CropResultActivity";

	/**
	 * Both URIs travel as strings and are parsed back in onCreate. context must be the Activity
	 * that gets the accepted file URI back, under AddTicketActivity.CROP_RESULT_REQUEST_CODE.
	 */
	public static void startWithUri(Context context, Uri input, Uri output) {
		Intent intent = new Intent(context, CropResultActivity.class);
		intent.putExtra("imageUri", input.toString());
		intent.putExtra("resultUri", output.toString());
		((Activity) context).startActivityForResult(intent, AddTicketActivity.CROP_RESULT_REQUEST_CODE);
	}

	private ImageView cropResult;
	private Uri imageUri;
	private Uri resultUri;
	/**
	 * Set by acceptResult to the file behind resultUri; the accept branch reads it right after
	 * that call.
	 */
	private File image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_result);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle("Resultado");
		}
		cropResult = (ImageView) findViewById(R.id.crop_result);
		Bundle args = getIntent().getExtras();
		if (args != null) {
			imageUri = Uri.parse(args.getString("imageUri"));
			resultUri = Uri.parse(args.getString("resultUri"));
		}
		// Memory and disk caching are off so that a new crop written to the same URI is shown
		// fresh instead of an earlier cached image.
		Glide.with(this).load(resultUri).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(cropResult);
	}

	/**
	 * Uses a fixed 3:2 ratio with a 750x500 cap and free-style cropping off, so output is at most
	 * 750 pixels wide; the crop screen returns under UCrop.REQUEST_CROP.
	 */
	private void startCrop() {
		UCrop.Options options = new UCrop.Options();
		options.withAspectRatio(3, 2);
		options.withMaxResultSize(750, 500);
		options.setHideBottomControls(true);
		options.setFreeStyleCropEnabled(false);
        options.setToolbarTitle("Enmarca la foto");
		options.setToolbarColor(getResources().getColor(R.color.app_color));
		options.setStatusBarColor(getResources().getColor(R.color.app_color));
		UCrop.of(imageUri, resultUri).withOptions(options).start(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == UCrop.REQUEST_CROP) {
			if (resultCode == RESULT_OK) {
				resultUri = UCrop.getOutput(data);
				Glide.with(this).load(resultUri).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(cropResult);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.crop_result_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up button re-opens the crop screen on the same input and output URIs rather than
		// leaving.
		if (item.getItemId() == android.R.id.home) {
			startCrop();
			return true;
		} else if (item.getItemId() == R.id.crop_ok) {
			// Must run before the next line, since it sets image, which the returned URI is built
			// from.
			acceptResult();
			Intent data = new Intent().setData(Uri.fromFile(image));
			setResult(RESULT_OK, data);
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Keeps the source aspect ratio. A 1500x1000 source gives ratio 1.5, so width 750 yields
	 * height round(750 / 1.5) = 500.
	 */
	private Bitmap resizeBitmap(Bitmap source, int width) {
		float aspectRatio = (float) source.getWidth() / (float) source.getHeight();
		int height = Math.round(width / aspectRatio);
		return Bitmap.createScaledBitmap(source, width, height, false);
	}

	/**
	 * Each pass rewrites the whole file, starting at quality 90 and dropping by 10. The loop stops
	 * once the file is at most maxSize bytes or quality reaches 0, so the last try is at quality
	 * 10 and the file can still be larger.
	 */
	private void compressBitmap(Bitmap source, int maxSize) {
		int quality = 90;
		do {
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(image);
				source.compress(Bitmap.CompressFormat.JPEG, quality, out);
				quality -= 10;
			} catch (IOException e) {
				Log.d(TAG, "compressBitmap: " + e.getMessage());
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					Log.d(TAG, "compressBitmap: " + e.getMessage());
				}
			}
		} while (image.length() > maxSize && quality > 0);
	}

	private void acceptResult() {
		image = new File(resultUri.getPath());
		Bitmap source = BitmapFactory.decodeFile(image.getAbsolutePath());
		// A bitmap of any other width is scaled to 750 and always written at least once. One
		// already 750 wide is recompressed only if the file exceeds 300 * 1024 = 307200 bytes;
		// otherwise it is left as the crop wrote it.
		if (source.getWidth() != 750) {
			Bitmap resized = resizeBitmap(source, 750);
			compressBitmap(resized, 300 * 1024);
		} else {
			if (image.length() > 300 * 1024) {
				compressBitmap(source, 300 * 1024);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		trackFirebaseAnalyticsScreenView("crop_result", TAG);
	}
}
