/*
 * Builds a Glide transformation for round images: the source's centred square is painted through a
 * clamped shader onto a transparent square bitmap, so the circle just fills it.
 */
package mobi.jallenix.manzaning.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class ImageUtils {

    /**
     * A Glide transformation that crops the image to the centred square and draws it as a circle
     * on a transparent background.
     */
    public static BitmapTransformation getRoundTransformation(Context context) {
        return new BitmapTransformation(context) {
            @Override
            protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
                // A 400x300 source gives size 300, x 50 and y 0; outWidth and outHeight play no
                // part, so the result's size follows the source.
                int size = Math.min(source.getWidth(), source.getHeight());
                int x = (source.getWidth() - size) / 2;
                int y = (source.getHeight() - size) / 2;

                // Reuses a pooled bitmap when Glide has one; otherwise pool.get gives null and a
                // new one is made.
                Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
                if (result == null) {
                    result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                }
                // A pooled bitmap may still hold old pixels; clearing it keeps the corners outside
                // the circle transparent.
                result.eraseColor(0);

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                // Moves the centred square of the source to the result's origin.
                if (x != 0 || y != 0) {
                    Matrix matrix = new Matrix();
                    matrix.setTranslate(-x, -y);
                    shader.setLocalMatrix(matrix);
                }
                paint.setShader(shader);
                // With size 300, r is 150, so the circle centred at (150,150) touches all four
                // edges.
                float r = size / 2f;
                new Canvas(result).drawCircle(r, r, r, paint);
                return result;
            }

            @Override
            public String getId() {
                // Glide uses this id in the cache key of transformed images, so changing it makes
                // earlier cached results miss.
                return "mobi.jallenix.manzaning.utils.ImageUtils.round";
            }
        };
    }
}
