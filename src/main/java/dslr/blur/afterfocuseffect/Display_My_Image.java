/*
 * On creation, the layout's image view gets the bitmap decoded from Utils.bytearray, so the editor
 * must fill those bytes before this screen starts.
 */
package dslr.blur.afterfocuseffect;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the picture the editor saved as PNG bytes in Utils.bytearray.
 */
public class Display_My_Image extends Activity {

	ImageView displayimage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slpash_thirdscreen);
		displayimage = (ImageView) findViewById(R.id.displayimage);
		// The whole array is decoded, from offset 0 to its length.
		displayimage.setImageBitmap(BitmapFactory.decodeByteArray(
				Utils.bytearray, 0, Utils.bytearray.length));
	}
}
