/*
 * Stand-in for BoxBlurFilter of the Android port of the JH Labs filters: com.jhlabs.image's
 * filter of that name does the work on the int array pixels that the port takes.
 */
package com.jabistudio.androidjhlabs.filter;

import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

public class BoxBlurFilter extends com.jhlabs.image.BoxBlurFilter {

	public int[] filter(int[] src, int w, int h) {
		return AndroidUtils.filter(this, src, w, h);
	}
}
