/*
 * Stand-in for the Genius StackBlur library. A stack blur weighs its neighbours like two box
 * blurs of the same radius in a row, which JH Labs' BoxBlurFilter does here.
 */
package net.qiujuer.genius.blur;

import android.graphics.Bitmap;

import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;
import com.jhlabs.image.BoxBlurFilter;

public class StackBlur {

	/** Blurs the bitmap itself when it may be reused and is mutable, else a mutable copy. */
	public static Bitmap blurNativelyPixels(Bitmap original, int radius, boolean canReuseInBitmap) {
		Bitmap bitmap = canReuseInBitmap && original.isMutable() ? original
				: original.copy(Bitmap.Config.ARGB_8888, true);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] blurred = AndroidUtils.filter(new BoxBlurFilter(radius, radius, 2),
				AndroidUtils.bitmapToIntArray(bitmap), width, height);
		bitmap.setPixels(blurred, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
