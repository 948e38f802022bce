package dslr.blur.afterfocuseffect;

import android.graphics.Bitmap;

import net.qiujuer.genius.blur.StackBlur;

public class BlurView {

	/**
	 * The "Normal" blur: a stack blur of the given radius. It blurs sentBitmap itself when
	 * canReuseInBitmap is true and the bitmap is mutable, otherwise a mutable copy.
	 */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		// A caller that still needs the sharp picture must pass false, or an immutable bitmap.
		return StackBlur.blurNativelyPixels(sentBitmap, radius, canReuseInBitmap);
	}
}
