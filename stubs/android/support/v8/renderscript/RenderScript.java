/*
 * Stand-in for the support library's RenderScript context. The intrinsic blur runs on the CPU
 * here (see ScriptIntrinsicBlur), so the context holds nothing.
 */
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

	public static RenderScript create(Context ctx) {
		return new RenderScript();
	}
}
