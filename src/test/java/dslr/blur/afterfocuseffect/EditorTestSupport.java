package dslr.blur.afterfocuseffect;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app as a user does: the launcher, its Gallery pick of a picture the test makes, and
 * the editor on it. AsyncTask work waits until finishBackgroundWork, as it would on a slow phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class EditorTestSupport {

	private final List<Runnable> backgroundWork = new ArrayList<Runnable>();
	MainActivity main;

	@Before
	public void deferBackgroundWork() {
		// AsyncTask runnables are queued instead of run, so tests can look at the state before
		// loading ends.
		ShadowPausedAsyncTask.overrideExecutor(backgroundWork::add);
	}

	/** Noise: every pixel differs from its neighbours, which any blur evens out. */
	static Bitmap picture(int width, int height) {
		// Seeded from the size, so a given size gives the same pixels on every run.
		Random random = new Random(width * 31 + height);
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++) {
			// Alpha is forced to 255; only the 24 RGB bits are random.
			pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	static Uri file(String name, Bitmap picture) throws IOException {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (OutputStream out = new FileOutputStream(file)) {
			if (picture != null) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			} else {
				// Bytes that no decoder accepts, for the launcher's not-a-picture path.
				out.write("not a picture".getBytes());
			}
		}
		return Uri.fromFile(file);
	}

	/** Starts the launcher, taps Gallery and answers the system's picker with the result. */
	void pick(int resultCode, Uri uri) {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.gallery).performClick();
		Intent request = shadowOf(main).getNextStartedActivity();
		shadowOf(main).receiveResult(request, resultCode,
				uri == null ? null : new Intent().setData(uri));
	}

	/** The editor as the launcher opens it on the picture, laid out but not loaded yet. */
	Splash_Main_Edit startEditor(Bitmap picture) throws IOException {
		pick(Activity.RESULT_OK, file("picked.png", picture));
		Intent editor = shadowOf(main).getNextStartedActivity();
		// Null here means the launcher stayed on its own screen.
		assertNotNull(editor);
		return Robolectric.buildActivity(Splash_Main_Edit.class, editor).setup().get();
	}

	Splash_Main_Edit openEditor() throws IOException {
		Splash_Main_Edit editor = startEditor(picture(1000, 750));
		finishBackgroundWork();
		return editor;
	}

	/** Runs the AsyncTask work, then what it posted to the UI thread. */
	void finishBackgroundWork() {
		idle();
		while (!backgroundWork.isEmpty()) {
			// remove(0) runs work in queue order. Work that a task or its posted callbacks queue
			// joins the list and runs in this same loop.
			backgroundWork.remove(0).run();
			idle();
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** A finger stroke through the points, in the view's coordinates. */
	static void stroke(View view, float... xy) {
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i < xy.length; i += 2) {
			// The first point is DOWN, the last UP, the rest MOVE. A single pair gives only a
			// DOWN.
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Event times rise with i, so the moves stay in order.
			MotionEvent event = MotionEvent.obtain(down, down + i, action, xy[i], xy[i + 1], 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/**
	 * How much neighbouring pixels differ on the row through y, from x0 to x1: about 85 on the
	 * noise, a few units once blurred.
	 */
	static double detail(Bitmap bitmap, int y, int x0, int x1) {
		double sum = 0;
		for (int x = x0; x < x1; x++) {
			// Green channel only. Two uniform 0..255 values differ by 255 / 3, about 85, on
			// average.
			sum += Math.abs(Color.green(bitmap.getPixel(x + 1, y)) - Color.green(bitmap.getPixel(x, y)));
		}
		return sum / (x1 - x0);
	}

	static double detail(Bitmap bitmap) {
		// The middle row, leaving edge pixels out; since x < width - 3, x + 1 reaches width - 3 at
		// most.
		return detail(bitmap, bitmap.getHeight() / 2, 2, bitmap.getWidth() - 3);
	}
}
