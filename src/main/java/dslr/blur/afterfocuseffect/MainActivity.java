package dslr.blur.afterfocuseffect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

/**
 * The launcher: the Gallery control asks the system for a picture and opens the editor on it.
 */
public class MainActivity extends Activity implements OnClickListener {

	private static final int SELECT_PICTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.gallery).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		startActivityForResult(pick, SELECT_PICTURE);
	}

	/**
	 * Decodes the chosen picture into Utils.bits and starts the editor. A cancelled pick, or a
	 * file that does not decode, stays here with a toast.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results of any other request pass through untouched.
		if (requestCode != SELECT_PICTURE) {
			return;
		}
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			Toast.makeText(this, "No picture chosen", Toast.LENGTH_SHORT).show();
			return;
		}
		// An unreadable uri makes openInputStream throw an IOException, and the catch treats that
		// the same as no picture.
		try (InputStream in = getContentResolver().openInputStream(data.getData())) {
			Utils.bits = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			Utils.bits = null;
		}
		// decodeStream gives null for bytes that are not an image, so both kinds of failure end at
		// this one toast.
		if (Utils.bits == null) {
			Toast.makeText(this, "This file is not a picture", Toast.LENGTH_SHORT).show();
			return;
		}
		// The editor reads Utils.bits, so it must be set before this start.
		startActivity(new Intent(this, Splash_Main_Edit.class));
	}
}
