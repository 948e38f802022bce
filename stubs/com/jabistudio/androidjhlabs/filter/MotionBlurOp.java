/*
 * Stand-in for MotionBlurOp of the Android port of the JH Labs filters: com.jhlabs.image's
 * filter of that name does the work on the int array pixels that the port takes.
 */
package com.jabistudio.androidjhlabs.filter;

import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

public class MotionBlurOp extends com.jhlabs.image.MotionBlurOp {

	public MotionBlurOp(float distance, float angle, float rotation, float zoom) {
		super(distance, angle, rotation, zoom);
	}

	public int[] filter(int[] src, int w, int h) {
		return AndroidUtils.filter(this, src, w, h);
	}
}
