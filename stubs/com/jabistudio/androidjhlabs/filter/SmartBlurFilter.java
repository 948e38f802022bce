/*
 * Stand-in for SmartBlurFilter of the Android port of the JH Labs filters: com.jhlabs.image's
 * filter of that name does the work on the int array pixels that the port takes.
 */
package com.jabistudio.androidjhlabs.filter;

import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

public class SmartBlurFilter extends com.jhlabs.image.SmartBlurFilter {

	public int[] filter(int[] src, int w, int h) {
		return AndroidUtils.filter(this, src, w, h);
	}
}
