/*
 * Stand-in for the support library's RenderScript Element: only the RGBA 8888 kind the blur
 * takes, which Allocation always holds.
 */
package android.support.v8.renderscript;

public class Element {

	public static Element U8_4(RenderScript rs) {
		return new Element();
	}
}
