/*
 * Drives the editor through the support class: each test starts or opens the editor on a seeded
 * noise picture, clicks its controls, strokes the scratch layer and reads back the bitmaps shown.
 * Blur is measured with detail(), which averages the difference between neighbouring pixels on a
 * row, so a factor of four or two between two detail values separates blurred from sharp. Tests
 * that need loaded layers or thumbnails call finishBackgroundWork first, because AsyncTask work is
 * held until then. The runner's qualifiers give a 720 by 1280 pixel screen.
 */
package dslr.blur.afterfocuseffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.winsontan520.WScratchView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The editor's jobs, on a noise picture: blurred pixels are the ones that lost their detail. */
public class EditorTest extends EditorTestSupport {

	@Test
	public void loadShowsTheBlurBeneathTheSharpPicture() throws Exception {
		// startEditor returns before the load has run, so the loading dialog must still be open
		// here.
		Splash_Main_Edit editor = startEditor(picture(1000, 750));
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertEquals("Loading", shadowOf(loading).getMessage());
		// A 700x525 picture on the 720 px wide screen
		View frame = editor.findViewById(R.id.frame);
		// The frame fills the width and keeps the picture's shape: 720 × 750 / 1000 = 540.
		assertEquals(720, frame.getWidth());
		assertEquals(540, frame.getHeight());

		// Running the held load closes the dialog and fills the layers.
		finishBackgroundWork();
		assertFalse(loading.isShowing());
		Bitmap lower = shown((ImageView) editor.findViewById(R.id.imglow));
		// The lower layer is 700 wide and 700 × 750 / 1000 = 525 high.
		assertEquals(700, lower.getWidth());
		assertEquals(525, lower.getHeight());
		Bitmap scratch = scratchView(editor).getBitmap();
		// The scratch layer shows the sharp picture over the whole view, so its detail must be
		// more than four times that of the blurred layer beneath.
		assertTrue(detail(lower) * 4 < detail(scratch));
	}

	@Test
	public void portraitPictureFitsTheHeightLeftByTheBars() throws Exception {
		Splash_Main_Edit editor = startEditor(picture(600, 900));
		View frame = editor.findViewById(R.id.frame);
		int bar = editor.findViewById(R.id.toplinear).getHeight();
		// The frame's height is the 1280 px screen minus both bars and one more fixed amount, and
		// its width follows from that height; the load never runs, since only layout is checked.
		int height = 1280 - (bar + bar + 134400 / 1280);
		assertEquals(height, frame.getHeight());
		assertEquals(height * 466 / 700, frame.getWidth());
	}

	@Test
	public void strokeLetsTheBlurShowThrough() throws Exception {
		Splash_Main_Edit editor = openEditor();
		// One stroke along view row 270 from x 100 to 600, at the default reveal size.
		stroke(scratchView(editor), 100, 270, 300, 270, 600, 270);
		// OK flattens the layers into PNG bytes in Utils.bytearray.
		click(editor, R.id.okbtn);

		// The saved picture is 700 × 525 while the view is 720 × 540, so rows scale by 525/540 and
		// 270 becomes 262.5.
		Bitmap saved = BitmapFactory.decodeByteArray(Utils.bytearray, 0, Utils.bytearray.length);
		// The view's y 270 is the picture's 262.
		double along = detail(saved, 262, 110, 560);
		// Row 100 lies far from the stroke and keeps the sharp picture; the message prints both
		// values when the check fails.
		double elsewhere = detail(saved, 100, 110, 560);
		assertTrue(along + " " + elsewhere, along * 4 < elsewhere);
	}

	@Test
	public void undoAndRedoMoveTheNewestStroke() throws Exception {
		Splash_Main_Edit editor = openEditor();
		WScratchView scratch = scratchView(editor);
		click(editor, R.id.undo);
		// With no stroke yet, both buttons only toast.
		assertEquals("Can't Undo More", ShadowToast.getTextOfLatestToast());
		click(editor, R.id.redo);
		assertEquals("Can't Redo More", ShadowToast.getTextOfLatestToast());

		stroke(scratch, 100, 270, 600, 270);
		// Alpha 0 means the stroke cleared the layer there; 255 is the opaque picture.
		assertEquals(0, Color.alpha(scratch.getBitmap().getPixel(300, 270)));
		click(editor, R.id.undo);
		// Undo removes the newest stroke, so the pixel is opaque again, and redo clears it once
		// more.
		assertEquals(255, Color.alpha(scratch.getBitmap().getPixel(300, 270)));
		click(editor, R.id.redo);
		assertEquals(0, Color.alpha(scratch.getBitmap().getPixel(300, 270)));
	}

	@Test
	public void sizeSliderSetsTheRevealSize() throws Exception {
		Splash_Main_Edit editor = openEditor();
		View panel = editor.findViewById(R.id.sliderview);
		SeekBar seekBar = (SeekBar) editor.findViewById(R.id.slider_view_seek_bar);
		click(editor, R.id.size);
		// The Size control switches to its pressed image and opens the slider panel.
		assertEquals(R.drawable.size_presed,
				shadowOf(((ImageView) editor.findViewById(R.id.size)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, panel.getVisibility());
		// The slider starts at the layer's current reveal size.
		assertEquals(scratchView(editor).mRevealSize, seekBar.getProgress());

		// The new progress becomes the reveal size, the width of the cleared line.
		seekBar.setProgress(80);
		WScratchView scratch = scratchView(editor);
		stroke(scratch, 100, 270, 600, 270);
		// 80 px wide: cleared 35 px off the stroke's line, not 45 px off
		assertEquals(0, Color.alpha(scratch.getBitmap().getPixel(300, 305)));
		assertEquals(255, Color.alpha(scratch.getBitmap().getPixel(300, 315)));
		// Releasing the slider closes the panel.
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		assertEquals(View.GONE, panel.getVisibility());

		click(editor, R.id.size);
		// Reopening the panel and pressing its reject button closes it too.
		click(editor, R.id.ib_brush_size_reject);
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void blurStripPreviewsThirteenBlurs() throws Exception {
		Splash_Main_Edit editor = openEditor();
		// The Blur control switches to its pressed image and shows the strip at once, before the
		// thumbnails are made in the background.
		click(editor, R.id.blur);
		assertEquals(R.drawable.blur_presed,
				shadowOf(((ImageView) editor.findViewById(R.id.blur)).getDrawable()).getCreatedFromResId());
		View strip = editor.findViewById(R.id.include_filter_sliderview);
		assertEquals(View.VISIBLE, strip.getVisibility());
		finishBackgroundWork();

		// Each cell holds its thumbnail image first and its caption second.
		LinearLayout thumbs = (LinearLayout) editor.findViewById(R.id.filterlayout);
		String[] captions = { "Average", "Normal", "Box V", "Gaussian", "Motion", "Pixel",
				"Stack", "Box H", "Smart", "Glossy", "Vertical", "Iris", "Star" };
		assertEquals(captions.length, thumbs.getChildCount());
		// Thumbnail 0 is the reference, and every other style must have under a quarter of its
		// detail.
		double sharp = detail(shown(thumbnail(thumbs, 0)));
		for (int i = 0; i < captions.length; i++) {
			LinearLayout cell = (LinearLayout) thumbs.getChildAt(i);
			assertEquals(captions[i], ((TextView) cell.getChildAt(1)).getText().toString());
			if (i > 0) {
				assertTrue(captions[i], detail(shown(thumbnail(thumbs, i))) * 4 < sharp);
			}
		}

		// Cancel hides the strip.
		click(editor, R.id.ib_filter_cancel);
		assertEquals(View.GONE, strip.getVisibility());
	}

	@Test
	public void eachThumbnailBlursTheLowerLayerAndClosesTheStrip() throws Exception {
		Splash_Main_Edit editor = openEditor();
		ImageView lower = (ImageView) editor.findViewById(R.id.imglow);
		View strip = editor.findViewById(R.id.include_filter_sliderview);
		// Reference detail of the editor's sharp picture, mybits.
		double sharp = detail(editor.mybits);
		Bitmap average = null;
		for (int i = 0; i < 13; i++) {
			Bitmap before = shown(lower);
			// Choosing a style closes the strip, so each round reopens it and waits for its
			// thumbnails.
			click(editor, R.id.blur);
			finishBackgroundWork();
			thumbnail((LinearLayout) editor.findViewById(R.id.filterlayout), i).performClick();
			// The chosen blur also runs in the background before it is shown.
			finishBackgroundWork();

			Bitmap after = shown(lower);
			// Every choice puts a new bitmap in the lower layer at the picture's 700 × 525 size.
			assertNotSame(before, after);
			assertEquals(700, after.getWidth());
			assertEquals(525, after.getHeight());
			assertTrue("blur " + i, detail(after) * 4 < sharp);
			assertEquals(View.GONE, strip.getVisibility());
			// Each style filters the downscaled copy that style 0 shows as it is.
			if (i == 0) {
				average = after;
			} else {
				// Every other style must leave under half the detail of style 0's result.
				assertTrue("blur " + i, detail(after) * 2 < detail(average));
			}
		}
	}

	@Test
	public void grayShowsTheLumaCopy() throws Exception {
		Splash_Main_Edit editor = openEditor();
		// Gray puts a luma copy of mybits in the lower layer.
		click(editor, R.id.gray);

		int pixel = editor.mybits.getPixel(40, 30);
		// The weights give luma, truncated to an int, and the shown pixel must match it exactly.
		int luma = (int) (.299 * Color.red(pixel) + .587 * Color.green(pixel) + .114 * Color.blue(pixel));
		assertEquals(Color.rgb(luma, luma, luma),
				shown((ImageView) editor.findViewById(R.id.imglow)).getPixel(40, 30));

		// A blur picked, then original and a new stroke: gray fills the stroke from that blur.
		click(editor, R.id.blur);
		finishBackgroundWork();
		thumbnail((LinearLayout) editor.findViewById(R.id.filterlayout), 0).performClick();
		finishBackgroundWork();
		click(editor, R.id.original);
		// A stroke along view row 100 from x 20 to 300, drawn after Original put the plain picture
		// back.
		stroke(scratchView(editor), 20, 100, 300, 100);
		click(editor, R.id.gray);
		Bitmap layer = scratchView(editor).getBitmap();
		// Row 100 of the scratch layer, inside the stroke, must be far smoother than row 300,
		// which the stroke never touched.
		assertTrue(detail(layer, 100, 30, 290) * 4 < detail(layer, 300, 30, 290));
	}

	@Test
	public void originalShowsThePlainPicture() throws Exception {
		Splash_Main_Edit editor = openEditor();
		click(editor, R.id.gray);
		click(editor, R.id.original);
		// Original shows the very bitmap object mybits.
		assertSame(editor.mybits, shown((ImageView) editor.findViewById(R.id.imglow)));
	}

	@Test
	public void resetBringsThePictureBackUnderTheDefaultBlur() throws Exception {
		Splash_Main_Edit editor = openEditor();
		WScratchView scratch = scratchView(editor);
		click(editor, R.id.gray);
		stroke(scratch, 100, 270, 600, 270);
		click(editor, R.id.size);
		// Reset comes after a gray switch, a stroke and an open Size panel, so it must undo each
		// of them.
		click(editor, R.id.reset_button);

		assertTrue(scratch.mPathList.isEmpty());
		assertEquals(View.GONE, editor.findViewById(R.id.sliderview).getVisibility());
		Bitmap layer = scratch.getBitmap();
		// The stroke's point is opaque again, covered by the sharp picture.
		assertEquals(255, Color.alpha(layer.getPixel(300, 270)));
		Bitmap lower = shown((ImageView) editor.findViewById(R.id.imglow));
		assertTrue(detail(lower) * 4 < detail(layer));
		// the default blur of the plain picture, not of the grey copy
		int pixel = lower.getPixel(350, 260);
		// Equal channels would point to the grey copy; the default blur must come from the
		// coloured picture.
		assertFalse(Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel));
	}

	@Test
	public void blurrReturnsABlurredCopyOfTheSameSize() throws Exception {
		Splash_Main_Edit editor = openEditor();
		// blurr is static, takes a context and a bitmap, and keeps mybits' 700 × 525 size.
		Bitmap blurred = Splash_Main_Edit.blurr(editor, editor.mybits);
		assertEquals(700, blurred.getWidth());
		assertEquals(525, blurred.getHeight());
		assertTrue(detail(blurred) * 4 < detail(editor.mybits));
	}

	@Test
	public void zoomCameraStepsWithinItsRange() throws Exception {
		Splash_Main_Edit editor = openEditor();
		// A camera set to zoom 0 with a maximum of 1, so each step can be checked at both ends.
		editor.mCamera = Camera.open();
		Camera.Parameters parameters = editor.mCamera.getParameters();
		parameters.set("zoom-supported", "true");
		parameters.set("max-zoom", 1);
		parameters.setZoom(0);
		editor.mCamera.setParameters(parameters);

		editor.zoomCamera(true);
		editor.zoomCamera(true);
		// The second zoom in, already at the maximum, stays at 1.
		assertEquals(1, editor.mCamera.getParameters().getZoom());
		editor.zoomCamera(false);
		editor.zoomCamera(false);
		// Likewise zoom out stops at 0.
		assertEquals(0, editor.mCamera.getParameters().getZoom());

		parameters.set("zoom-supported", "false");
		editor.mCamera.setParameters(parameters);
		// With zoom unsupported, a step only toasts.
		editor.zoomCamera(true);
		assertEquals("Zoom Not Avaliable", ShadowToast.getTextOfLatestToast());
	}

	private static WScratchView scratchView(Splash_Main_Edit editor) {
		return (WScratchView) editor.findViewById(R.id.scratch_view);
	}

	private static ImageView thumbnail(LinearLayout thumbs, int index) {
		// Child 0 of a strip cell is its image.
		return (ImageView) ((LinearLayout) thumbs.getChildAt(index)).getChildAt(0);
	}
}
