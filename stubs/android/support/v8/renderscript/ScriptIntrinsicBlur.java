/*
 * Stand-in for the support library's RenderScript intrinsic blur: a Gaussian blur of the given
 * radius, done on the CPU by JH Labs' GaussianFilter.
 */
package android.support.v8.renderscript;

import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;
import com.jhlabs.image.GaussianFilter;

public class ScriptIntrinsicBlur {

	private float mRadius = 5;
	private Allocation mInput;

	public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
		return new ScriptIntrinsicBlur();
	}

	/**
	 * Unlike RenderScript, accepts radii outside (0, 25].
	 */
	public void setRadius(float radius) {
		mRadius = radius;
	}

	public void setInput(Allocation ain) {
		mInput = ain;
	}

	/** Writes the input, blurred, into aout. */
	public void forEach(Allocation aout) {
		aout.mPixels = AndroidUtils.filter(new GaussianFilter(mRadius), mInput.mPixels,
				mInput.mWidth, mInput.mHeight);
	}
}
