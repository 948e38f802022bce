/*
 * Stand-in for the support library's RenderScript Allocation: a copy of a bitmap's ARGB pixels.
 */
package android.support.v8.renderscript;

import android.graphics.Bitmap;

import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

public class Allocation {

	int[] mPixels;
	int mWidth, mHeight;

	public static Allocation createFromBitmap(RenderScript rs, Bitmap b) {
		Allocation allocation = new Allocation();
		allocation.mPixels = AndroidUtils.bitmapToIntArray(b);
		allocation.mWidth = b.getWidth();
		allocation.mHeight = b.getHeight();
		return allocation;
	}

	public void copyTo(Bitmap b) {
		b.setPixels(mPixels, 0, mWidth, 0, 0, mWidth, mHeight);
	}
}
