/*
 * Stand-in for the BitmapFilter library: the three styles the editor uses, handed on to the
 * JH Labs filters. Each call returns a new bitmap of the same size.
 */
package cn.Ragnarok;

import android.graphics.Bitmap;

import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;
import com.jhlabs.image.BlockFilter;
import com.jhlabs.image.GaussianFilter;
import com.jhlabs.image.MotionBlurFilter;

import java.awt.image.BufferedImageOp;

public class BitmapFilter {

	public static Bitmap changeStyle(Bitmap bitmap, int style, Object... options) {
		BufferedImageOp op;
		switch (style) {
		case 6:
			// Pixel: square blocks of the given size
			op = new BlockFilter(((Number) options[0]).intValue());
			break;
		case 15:
			// Gaussian: the option is the sigma; a JH Labs radius spans three sigmas
			op = new GaussianFilter(3 * ((Number) options[0]).floatValue());
			break;
		case 18:
			// Motion: the options are the x and y speeds
			float x = ((Number) options[0]).floatValue();
			float y = ((Number) options[1]).floatValue();
			op = new MotionBlurFilter((float) Math.hypot(x, y), (float) Math.atan2(y, x), 0, 0);
			break;
		default:
			throw new IllegalArgumentException("Unknown style " + style);
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		return Bitmap.createBitmap(AndroidUtils.filter(op, AndroidUtils.bitmapToIntArray(bitmap),
				width, height), width, height, Bitmap.Config.ARGB_8888);
	}
}
