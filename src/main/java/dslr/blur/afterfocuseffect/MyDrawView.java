/*
 * A View subclass whose only constructor passes the context on.
 */
package dslr.blur.afterfocuseffect;

import android.content.Context;
import android.view.View;

public class MyDrawView extends View {

	public MyDrawView(Context context) {
		super(context);
	}
}
