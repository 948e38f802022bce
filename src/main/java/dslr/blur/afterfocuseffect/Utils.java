package dslr.blur.afterfocuseffect;

import android.graphics.Bitmap;

/**
 * Hands the pictures between the screens: MainActivity sets bits, the editor reads it and leaves
 * the saved PNG in bytearray for Display_My_Image.
 */
public class Utils {

	/**
	 * These statics outlive each activity and hold the last value until it is replaced.
	 */
	public static Bitmap bits;
	public static Bitmap tempbitmap;
	public static byte[] bytearray;
	public static int height;
}
