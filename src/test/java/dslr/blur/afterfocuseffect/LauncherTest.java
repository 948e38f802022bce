/*
 * Checks the screens around the editor by going through the support class's pick, startEditor and
 * openEditor, then reading the launched intents, toasts and shown dialogs. Picks cover a decodable
 * picture, a cancel and a text file; the editor tests cover OK's hand-off, the timed double Back
 * and the connection check that decides whether an interstitial is requested.
 */
package dslr.blur.afterfocuseffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher, the saved picture's screen, Back and the interstitial check. */
public class LauncherTest extends EditorTestSupport {

	@Test
	public void pickedPictureOpensTheEditor() throws Exception {
		Bitmap picture = picture(1000, 750);
		Splash_Main_Edit editor = startEditor(picture);

		// Utils.bits keeps the picked picture at full size, pixel for pixel, while the editor's
		// mybits is scaled to 700 wide.
		assertEquals(1000, Utils.bits.getWidth());
		assertEquals(picture.getPixel(321, 123), Utils.bits.getPixel(321, 123));
		assertEquals(700, editor.mybits.getWidth());
	}

	@Test
	public void cancelledPickOrNoPictureStaysOnTheMainScreen() throws Exception {
		// A cancel comes with no data, and the launcher must start nothing.
		pick(Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("No picture chosen", ShadowToast.getTextOfLatestToast());

		// The second pick builds a new launcher, and a text file decodes to no bitmap.
		pick(Activity.RESULT_OK, file("notes.txt", null));
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("This file is not a picture", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void okShowsTheFlattenedPictureAndClosesTheEditor() throws Exception {
		Splash_Main_Edit editor = openEditor();
		// OK starts the display screen and finishes the editor.
		click(editor, R.id.okbtn);

		Intent display = shadowOf(editor).getNextStartedActivity();
		assertEquals(Display_My_Image.class.getName(), display.getComponent().getClassName());
		assertTrue(editor.isFinishing());
		Display_My_Image screen = Robolectric.buildActivity(Display_My_Image.class, display)
				.setup().get();
		Bitmap shown = shown((ImageView) screen.findViewById(R.id.displayimage));
		// The display screen decodes Utils.bytearray, which holds the picture at 700 × 525, not at
		// the view's 720 × 540.
		assertEquals(700, shown.getWidth());
		assertEquals(525, shown.getHeight());
	}

	@Test
	public void backTwiceWithinTwoSecondsGoesToTheMainScreen() throws Exception {
		Splash_Main_Edit editor = openEditor();
		// The Size panel is opened first, so the first Back has a panel to close.
		click(editor, R.id.size);

		// The first press only closes the open panel.
		editor.onBackPressed();
		assertEquals(View.GONE, editor.findViewById(R.id.sliderview).getVisibility());
		// The press also warns that a second one exits.
		assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(editor).getNextStartedActivity());

		// Two seconds later a press asks again.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		// After the two-second window, the on-screen back button counts as a first press again and
		// starts nothing.
		click(editor, R.id.btn_back_back);
		assertNull(shadowOf(editor).getNextStartedActivity());

		// A second press inside the window returns to the launcher with CLEAR_TOP, which drops the
		// activities above it.
		click(editor, R.id.btn_back_back);
		Intent back = shadowOf(editor).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void offlineEditorShowsTheConnectionAlert() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network makes the connection check report offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Splash_Main_Edit editor = openEditor();

		assertNotNull(alert("Internet Connection Error"));
		// Offline, no interstitial is created.
		assertNull(editor.mInterstitialAd);
	}

	@Test
	public void onlineEditorAsksForAnInterstitialUntilPaused() throws Exception {
		Splash_Main_Edit editor = openEditor();
		assertNull(alert("Internet Connection Error"));
		// Online, there is no alert and the interstitial exists.
		assertNotNull(editor.mInterstitialAd);

		// The show 5 s after start finds no loaded ad.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		// Pausing drops the interstitial and marks it cancelled.
		editor.onPause();
		assertNull(editor.mInterstitialAd);
		assertTrue(editor.interstitialCanceled);
	}

	private static Dialog alert(String title) {
		// Finds a shown dialog by title; String.valueOf turns a null title into the text null, so
		// equals never throws.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (title.equals(String.valueOf(shadowOf(dialog).getTitle()))) {
				return dialog;
			}
		}
		// Null when no shown dialog has that title.
		return null;
	}
}
