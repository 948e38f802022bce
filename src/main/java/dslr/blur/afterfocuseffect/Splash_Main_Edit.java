/*
 * Runs an editor where the picture from Utils.bits, shrunk to a 700 px longer side, is shown
 * blurred in imglow while a WScratchView holds an unblurred, flattened copy that the user paints
 * on. Start-up binds the views, runs loadimage, which greyscales the picture into bmOut and then
 * calls default_blur, and sizes the editor frame once layout is measured. Most tool handlers first
 * flatten imglow's drawing cache and the scratch bitmap into bmp, then update imglow and give bmp
 * back to the scratch view. blurImage delivers its result through the static outputBitmap. OK
 * encodes the flattened image into Utils.bytearray and opens Display_My_Image.
 */
package dslr.blur.afterfocuseffect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import cn.Ragnarok.BitmapFilter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jabistudio.androidjhlabs.filter.BoxBlurFilter;
import com.jabistudio.androidjhlabs.filter.GaussianFilter;
import com.jabistudio.androidjhlabs.filter.MotionBlurOp;
import com.jabistudio.androidjhlabs.filter.SmartBlurFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;
import com.winsontan520.WScratchView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.qiujuer.genius.blur.StackBlur;

/**
 * Keeps all editing state in fields shared by the click handlers and the background tasks.
 * Handlers must run only after onCreate has resized mybits and FindViewByID has bound the views,
 * because most of them read both.
 */
@SuppressLint("NewApi")
public class Splash_Main_Edit extends Activity implements OnClickListener {

	/**
	 * Size factor that blurr applies before blurring. At 1 the RenderScript input keeps the
	 * source's exact width and height, so 700x525 stays 700x525 after Math.round.
	 */
	private static final float BITMAP_SCALE = 1f;
	private static final float BLUR_RADIUS = 7.5f;

	Bitmap savedbits;
	/**
	 * Size in px given to the editor frame by the layout listener in onCreate, so the frame keeps
	 * the image's aspect ratio.
	 */
	int newh, neww;
	/**
	 * Vertical space left for the image: the display height minus twice the top bar's measured
	 * height and minus a gap derived from the display height.
	 */
	int getheightofview;
	/**
	 * mybits is the working picture, at most 700 px on its longer side. bit is the latest capture
	 * of imglow's drawing cache, scaled to mybits' size. bmp is the latest flattened composite
	 * handed to the scratch view.
	 */
	Bitmap mybits, bit, bmp;
	private LinearLayout Include_Effect_Filter;
	private HorizontalScrollView filter_hv;
	private LinearLayout ll_filter_hv;
	private LinearLayout ll_slider_Effect_Filter;
	private FrameLayout pCameraLayout;
	int linbottomheight, linbottomwidth;
	/**
	 * The scratch view's current bitmap rescaled to mybits' size. It is drawn last onto each
	 * composite so the painted strokes sit above the captured background.
	 */
	Bitmap imgoverbitmap;
	ImageView back;
	boolean success;
	ConnectionDetector cd;
	MyDrawView myDrawView;
	DisplayMetrics displayMetrics;

	ImageView save, reset;
	/**
	 * Static results shared by reference: getResizedBitmap and blurr overwrite outputBitmap,
	 * doGreyscale overwrites bmOut, scaleBitmap overwrites scaledBitmap and loadBitmapFromView
	 * overwrites b. A caller must read a result before the next call replaces it.
	 */
	static Bitmap outputBitmap, bmOut, scaledBitmap, b;
	/**
	 * Dialog id that loadimage passes to showDialog and dismissDialog, and that onCreateDialog
	 * builds a dialog for.
	 */
	public static final int progress_bar_type = 0;
	String image;
	int linslidermwidth, linheight, linwidth, linsliderheight, h, w,
			hMinus, fl_width, fl_height;

	Camera mCamera = null;
	RelativeLayout rel;
	private WScratchView scratchView;
	private ZoomControls zoomControls;
	FrameLayout flEditor;
	InterstitialAd mInterstitialAd;
	ProgressDialog pd;

	// Controls
	ImageView blur, imglow, original, size, gray;
	LinearLayout SliderView, Include_sliderview;
	Animation Anim;
	private SeekBar sizeSeekBar;
	TextView text;
	AlertDialogManager alert = new AlertDialogManager();

	private ProgressDialog pDialog;

	/**
	 * Set by onPause. The delayed runnable from onStart checks it, so no ad is shown once the
	 * screen has been paused.
	 */
	boolean interstitialCanceled;
	/**
	 * True during the two seconds after a back press that did not exit. A second press inside that
	 * window leaves for MainActivity.
	 */
	private boolean doubleBackToExitPressedOnce;
	public boolean isPhotosave;

	/**
	 * Thumbnail width and height in px, both taken from the thumb_size integer resource read as
	 * dp.
	 */
	private int wdpx, htpx;
	ImageView undo, redo;
	/**
	 * Strokes taken off the scratch view by undo, newest last. Redo pops them from the end.
	 */
	public List<Path> mUndonePathList = new ArrayList<Path>();
	private ImageButton ib_brush_size_reject, ib_filter_cancel;
	public boolean gray_clicked = false;
	public boolean gray_clicked_for_blur = false;
	/**
	 * Set by the blur button and cleared by the grey, reset and size tools. While it is true, the
	 * grey tool draws the last blur result into its composite instead of mybits.
	 */
	public boolean blur_clicked = false;
	public boolean reset_clicked = false;
	public boolean size_clicked = false;
	public boolean color_clicked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.activity_splash_effect);

		// The ad is loaded only when the insertialads string resource is exactly "yes". Otherwise
		// mInterstitialAd stays null and the check in onStart shows nothing.
		if (getString(R.string.insertialads).equals("yes")) {
			interstitialCanceled = false;
			CallNewInterstitial();
		}
		displayMetrics = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		final int widthdisplay = display.getWidth();
		final int heightdisplay = display.getHeight();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		fl_height = displayMetrics.heightPixels;
		fl_width = displayMetrics.widthPixels;
		// The shared picture from Utils is replaced by a copy whose longer side is 700 px, so all
		// later composites and blurs work at that size. h and w keep its dimensions.
		mybits = Utils.bits;

		mybits = getResizedBitmapToMaxSize(mybits, 700);
		h = mybits.getHeight();
		w = mybits.getWidth();
		// Binding the views also starts loadimage, so mybits must already be resized before this
		// call.
		FindViewByID();
		final LinearLayout lintop = (LinearLayout) findViewById(R.id.toplinear);
		final ViewTreeObserver vto = lintop.getViewTreeObserver();
		// The top bar's height is known only after the first layout pass. The frame is therefore
		// sized in a one-shot global layout listener that removes itself on its first call.
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				lintop.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				linwidth = lintop.getMeasuredWidth();
				linheight = lintop.getMeasuredHeight();
				// Example: on a 1920 px tall display extraGap is 134400 / 1920 = 70. With a 150 px
				// top bar, getheightofview becomes 1920 - (150 + 150 + 70) = 1550.
				int extraGap = 134400 / heightdisplay;
				getheightofview = heightdisplay
						- (linheight + linheight + extraGap);

				int imageWidth = mybits.getWidth();
				int imageHeight = mybits.getHeight();
				// Example: a 700x467 picture on a 1080 px wide display gets a 1080x720 frame
				// (504360 / 700, truncated). A 525x700 picture with 1550 px available gets
				// 1162x1550. Square pictures take the height branch.
				if (mybits.getWidth() > mybits.getHeight()) {
					// landscape: fit to the display width
					neww = widthdisplay;
					newh = (widthdisplay * imageHeight) / imageWidth;

				} else {
					// portrait: fit to the available height
					neww = (getheightofview * imageWidth) / imageHeight;
					newh = getheightofview;

				}
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						neww, newh);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				// The frame is centred in its RelativeLayout parent with a 150 px bottom margin.
				lp.setMargins(0, 0, 0, 150);
				flEditor.setLayoutParams(lp);
			}

		});

		// Flattens the current view and strokes into bmp for the scratch view, then puts the
		// unblurred mybits back into imglow.
		original.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				imgoverbitmap = scratchView.getBitmap();
				imgoverbitmap = scaleBitmap(imgoverbitmap, mybits.getWidth(),
						mybits.getHeight());

				bmp = Bitmap.createBitmap(mybits.getWidth(), mybits.getHeight(), Config.ARGB_8888);
				Canvas canvas = new Canvas(bmp);
				imglow.setDrawingCacheEnabled(true);
				imglow.buildDrawingCache();
				bit = imglow.getDrawingCache();
				bit = scaleBitmap(bit, mybits.getWidth(), mybits.getHeight());
				canvas.drawBitmap(bit, 0, 0, null);
				canvas.drawBitmap(imgoverbitmap, 0, 0, null);
				imglow.setImageBitmap(mybits);
				scratchView.resetView();
				scratchView.setScratchAll(false);
				scratchView.setScratchBitmap(bmp);
				gray.setClickable(true);
				gray_clicked = false;
				reset_clicked = false;
				imglow.buildDrawingCache(false);
			}
		});

		// Works like the original tool, but the composite also holds, under the strokes, the last
		// blur result when blur_clicked is true and mybits otherwise. imglow is switched to the
		// greyscale bmOut, which exists only after loadimage's background step has run.
		gray.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {

				scratchView.setVisibility(View.VISIBLE);
				imgoverbitmap = scratchView.getBitmap();
				imgoverbitmap = scaleBitmap(imgoverbitmap, mybits.getWidth(),
						mybits.getHeight());
				bmp = Bitmap.createBitmap(mybits.getWidth(), mybits.getHeight(), Config.ARGB_8888);
				Canvas canvas = new Canvas(bmp);
				imglow.setDrawingCacheEnabled(true);
				imglow.buildDrawingCache();
				bit = imglow.getDrawingCache();
				bit = scaleBitmap(bit, mybits.getWidth(), mybits.getHeight());
				canvas.drawBitmap(bit, 0, 0, null);
				if (blur_clicked) {
					canvas.drawBitmap(outputBitmap, 0, 0, null);
				} else {
					canvas.drawBitmap(mybits, 0, 0, null);
				}
				canvas.drawBitmap(imgoverbitmap, 0, 0, null);
				imglow.setImageBitmap(bmOut);
				scratchView.resetView();
				scratchView.setScratchAll(false);
				scratchView.setScratchBitmap(bmp);
				// Because blur_clicked is cleared here, a second grey tap with no blur chosen in
				// between layers mybits instead of the blur result.
				blur_clicked = false;
				imglow.setDrawingCacheEnabled(false);

			}
		});

	}

	/**
	 * Binds the views and click listeners and starts loadimage on mybits. The seek bar's listener
	 * is attached later, by the size tool.
	 */
	private void FindViewByID() {

		scratchView = (WScratchView) findViewById(R.id.scratch_view);
		flEditor = (FrameLayout) findViewById(R.id.frame);
		save = (ImageView) findViewById(R.id.okbtn);
		save.setOnClickListener(this);
		// loadimage starts before imglow and the other tool views are bound. Its onPostExecute,
		// which uses them, is posted to the UI thread and so runs after this method and onCreate
		// return.
		loadimage img = new loadimage();
		img.execute(mybits);
		reset = (ImageView) findViewById(R.id.reset_button);
		reset.setOnClickListener(this);
		blur = (ImageView) findViewById(R.id.blur);
		blur.setOnClickListener(this);

		undo = (ImageView) findViewById(R.id.undo);
		undo.setOnClickListener(this);
		redo = (ImageView) findViewById(R.id.redo);
		redo.setOnClickListener(this);

		size = (ImageView) findViewById(R.id.size);
		size.setOnClickListener(this);

		imglow = (ImageView) findViewById(R.id.imglow);
		gray = (ImageView) findViewById(R.id.gray);
		original = (ImageView) findViewById(R.id.original);

		// to convert dp to pixels
		wdpx = (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getResources()
						.getInteger(R.integer.thumb_size), getResources()
						.getDisplayMetrics());
		htpx = (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getResources()
						.getInteger(R.integer.thumb_size), getResources()
						.getDisplayMetrics());
		SliderView = (LinearLayout) findViewById(R.id.ll_slider_view);
		Include_sliderview = (LinearLayout) findViewById(R.id.sliderview);
		sizeSeekBar = (SeekBar) findViewById(R.id.slider_view_seek_bar);

		Include_Effect_Filter = (LinearLayout) findViewById(R.id.include_filter_sliderview);
		ll_slider_Effect_Filter = (LinearLayout) findViewById(R.id.ll_slider_filter_style);
		filter_hv = (HorizontalScrollView) findViewById(R.id.filter_image_hv_scrollview);
		ll_filter_hv = (LinearLayout) findViewById(R.id.filterlayout);
		ib_filter_cancel = (ImageButton) findViewById(R.id.ib_filter_cancel);
		ib_filter_cancel.setOnClickListener(this);
		ib_brush_size_reject = (ImageButton) findViewById(R.id.ib_brush_size_reject);
		ib_brush_size_reject.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.btn_back_back);
		back.setOnClickListener(this);

	}

	/**
	 * Flattens imglow's drawing cache, scaled to mybits' size, with the scratch strokes on top
	 * into bmp. It then blurs bmp with mode 0 into imglow and gives the unblurred bmp to the
	 * scratch view. loadimage and the reset tool call it, and it must run on the UI thread because
	 * it reads view caches.
	 */
	public void default_blur() {
		// Utils.tempbitmap is pointed at mybits itself, not at a copy.
		Utils.tempbitmap = mybits;
		imgoverbitmap = scratchView.getBitmap();
		imgoverbitmap = scaleBitmap(imgoverbitmap, mybits.getWidth(),
				mybits.getHeight());
		bmp = Bitmap.createBitmap(mybits.getWidth(), mybits.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		imglow.setDrawingCacheEnabled(true);
		imglow.buildDrawingCache();
		// getDrawingCache returns the view at its laid-out size. It is rescaled to mybits' size
		// before drawing so it lines up with the strokes bitmap.
		bit = imglow.getDrawingCache();
		bit = scaleBitmap(bit, mybits.getWidth(), mybits.getHeight());
		canvas.drawBitmap(bit, 0, 0, null);
		canvas.drawBitmap(imgoverbitmap, 0, 0, null);

		// blurImage leaves its result in outputBitmap
		blurImage(bmp, 0);
		// The result is rescaled to exactly mybits' width and height so imglow and the scratch
		// bitmap have matching sizes.
		outputBitmap = Bitmap.createScaledBitmap(outputBitmap,
				mybits.getWidth(), mybits.getHeight(), false);
		imglow.setImageBitmap(outputBitmap);
		scratchView.resetView();
		scratchView.setScratchAll(false);
		scratchView.setScratchBitmap(bmp);
		gray.setClickable(true);
		gray_clicked = false;
		reset_clicked = false;
		// Disabling the cache discards it, so the next buildDrawingCache captures imglow's new
		// contents.
		imglow.setDrawingCacheEnabled(false);

	}

	/**
	 * Toggles the brush-size panel. GONE becomes VISIBLE with the open animation; VISIBLE or
	 * INVISIBLE becomes GONE with the close animation. Both animations run for 200 ms.
	 */
	protected void BrushSize_seekbar_open_close() {

		if (Include_sliderview.getVisibility() == View.GONE) {
			Include_sliderview.setVisibility(View.VISIBLE);
			Anim = AnimationUtils.loadAnimation(
					Splash_Main_Edit.this, R.anim.open_menu);
			Anim.setDuration(200);
			Include_sliderview.startAnimation(Anim);
		} else {
			Include_sliderview.setVisibility(View.GONE);
			Anim = AnimationUtils.loadAnimation(
					Splash_Main_Edit.this, R.anim.close_menu);
			Anim.setDuration(200);
			Include_sliderview.startAnimation(Anim);
		}
	}

	/**
	 * Toggles the filter strip the same way, then rebuilds the thumbnails from a centred wdpx x
	 * htpx crop of mybits. The rebuild happens even when the strip is closing.
	 */
	private void Filter_Thumbs_open_close() {

		if (Include_Effect_Filter.getVisibility() == View.GONE) {
			Include_Effect_Filter.setVisibility(View.VISIBLE);
			Anim = AnimationUtils.loadAnimation(
					Splash_Main_Edit.this, R.anim.open_menu);
			Anim.setDuration(200);
			Include_Effect_Filter.startAnimation(Anim);
		} else {
			Include_Effect_Filter.setVisibility(View.GONE);
			Anim = AnimationUtils.loadAnimation(
					Splash_Main_Edit.this, R.anim.close_menu);
			Anim.setDuration(200);
			Include_Effect_Filter.startAnimation(Anim);
		}

		Utils.tempbitmap = mybits;
		new addBlurArtisticThumbToHs(ThumbnailUtils.extractThumbnail(Utils.tempbitmap, wdpx, htpx)).execute();

	}

	/**
	 * Returns a new bitmap that is 2 x borderSize larger in each dimension, filled white, with bmp
	 * drawn at the inset. For example, 240x240 with border 2 becomes 244x244.
	 */
	private Bitmap addWhiteBorder(Bitmap bmp, int borderSize) {

		Bitmap border = Bitmap.createBitmap(bmp.getWidth() + borderSize * 2,
				bmp.getHeight() + borderSize * 2, bmp.getConfig());
		Canvas canvas = new Canvas(border);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(bmp, borderSize, borderSize, null);
		return border;
	}

	/**
	 * Downscales bkg by 8 on a filtered canvas and applies the effect chosen by bit_id; any id
	 * outside 0 to 12 leaves the small copy untouched. It then scales the result up through
	 * getResizedBitmap, which also stores it in outputBitmap. Example: 700x525 gives an 87x65
	 * overlay. Both sides of bkg must be at least 8 px, or the overlay has a zero dimension and
	 * createBitmap throws.
	 */
	private Bitmap blurImage(Bitmap bkg, int bit_id) {
		float scaleFactor = 8;
		int radius = 1;
		int inputWidth = bkg.getWidth();
		int inputHeight = bkg.getHeight();

		// draw a downscaled copy to blur
		Bitmap overlay = Bitmap.createBitmap((int) (inputWidth / scaleFactor),
				(int) (inputHeight / scaleFactor), Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);

		// Scaling the canvas lets drawBitmap shrink bkg in one pass, and FILTER_BITMAP_FLAG
		// averages neighbouring pixels while it does so.
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);

		canvas.drawBitmap(bkg, 0, 0, paint);

		// The ids match the tags set on the thumbnails. The thumbnails use their own strengths,
		// for example box radius 20 against 10 here and Gaussian 30 against 15.
		switch (bit_id) {
		case 0:
			// Mode 0 only copies the overlay into a mutable ARGB_8888 bitmap. Its softness comes
			// entirely from the down and up scaling.
			overlay = overlay.copy(Config.ARGB_8888, true);
			break;
		case 1:
			overlay = BlurView.doBlur(overlay, radius, true);
			break;
		case 2:
			overlay = JHLabs_BoxBlurFilter(overlay, 10);
			break;
		case 3:
			overlay = BitmapFilter.changeStyle(overlay, 15, 0.6);
			break;

		case 4:

			overlay = BitmapFilter.changeStyle(overlay, 18, 10, 1);

			break;
		case 5:
			overlay = BitmapFilter.changeStyle(overlay, 6, 2);
			break;
		case 6:
			overlay = blurNativelyPixels(overlay, 2);

			break;
		case 7:
			overlay = blurNatively(overlay, 10);
			break;
		case 8:
			overlay = JHLabs_SmartBlur(overlay);
			break;

		case 9:
			overlay = JHLabs_GaussianBlur(overlay, 15);
			break;

		case 10:
			overlay = JHLabs_MotionType1Blur(overlay);

			break;
		case 11:
			overlay = JHLabs_MotionType2Blur(overlay);

			break;
		case 12:
			overlay = JHLabs_MotionType3Blur(overlay);

			break;
		default:
			break;

		}

		return getResizedBitmap(overlay, inputWidth, inputHeight, true);
	}

	/**
	 * Horizontal box blur. The same-size extractThumbnail yields a pixel array, the filter runs
	 * with premultiplied alpha, and the result is rebuilt as ARGB_4444, which keeps 4 bits per
	 * channel.
	 */
	protected Bitmap blurNatively(Bitmap bitmap, int radius) {

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = AndroidUtils.bitmapToIntArray(ThumbnailUtils.extractThumbnail(bitmap,
				w, h));
		BoxBlurFilter opRad = new BoxBlurFilter();
		opRad.setHRadius(radius);
		opRad.setPremultiplyAlpha(true);

		return Bitmap.createBitmap(opRad.filter(pixels, w, h), w, h,
				Bitmap.Config.ARGB_4444);

	}

	/**
	 * Stack blur with the given radius through the net.qiujuer StackBlur routine, with its third
	 * argument set to true.
	 */
	protected Bitmap blurNativelyPixels(Bitmap bitmap, int radius) {

		return StackBlur.blurNativelyPixels(bitmap, radius, true);

	}

	/**
	 * Same pixel-array route as blurNatively, but with a smart blur of radius 16 and threshold 34,
	 * returned as ARGB_4444.
	 */
	protected Bitmap JHLabs_SmartBlur(Bitmap bitmap) {

		int w = bitmap.getWidth(); // width of your bitmap image
		int h = bitmap.getHeight(); // height of your bitmap image
		int[] pixels = AndroidUtils.bitmapToIntArray(ThumbnailUtils.extractThumbnail(bitmap,
				w, h));

		SmartBlurFilter fSmart = new SmartBlurFilter();
		fSmart.setRadius(16);
		fSmart.setThreshold(34);

		return Bitmap.createBitmap(fSmart.filter(pixels, w, h), w, h,
				Bitmap.Config.ARGB_4444);

	}

	/**
	 * Gaussian blur with the given radius, through the same pixel-array route. blurImage passes 15
	 * and the thumbnail task passes 30.
	 */
	protected Bitmap JHLabs_GaussianBlur(Bitmap bitmap, int intensity) {

		int w = bitmap.getWidth(); // width of your bitmap image
		int h = bitmap.getHeight(); // height of your bitmap image
		int[] pixels = AndroidUtils.bitmapToIntArray(ThumbnailUtils.extractThumbnail(bitmap,
				w, h));

		GaussianFilter gf = new GaussianFilter(intensity);
		return Bitmap.createBitmap(gf.filter(pixels, w, h), w, h,
				Bitmap.Config.ARGB_4444);

	}

	/**
	 * The three motion variants differ only in the four MotionBlurOp constructor values. Each
	 * returns a new ARGB_4444 bitmap of the input's size.
	 */
	protected Bitmap JHLabs_MotionType1Blur(Bitmap bitmap) {
		int w = bitmap.getWidth(); // width of your bitmap image
		int h = bitmap.getHeight(); // height of your bitmap image
		int[] pixels = AndroidUtils.bitmapToIntArray(ThumbnailUtils.extractThumbnail(bitmap,
				w, h));
		MotionBlurOp opMotion = new MotionBlurOp(50, 0, 0, 0);
		return Bitmap.createBitmap(opMotion.filter(pixels, w, h), w, h,
				Bitmap.Config.ARGB_4444);
	}

	protected Bitmap JHLabs_MotionType2Blur(Bitmap bitmap) {

		int w = bitmap.getWidth(); // width of your bitmap image
		int h = bitmap.getHeight(); // height of your bitmap image
		int[] pixels = AndroidUtils.bitmapToIntArray(ThumbnailUtils.extractThumbnail(bitmap,
				w, h));
		MotionBlurOp opRad = new MotionBlurOp(0, 0, 80, 0);
		return Bitmap.createBitmap(opRad.filter(pixels, w, h), w, h,
				Bitmap.Config.ARGB_4444);

	}

	/**
	 * Vertical box blur, the counterpart of blurNatively: only the vertical radius is set.
	 */
	protected Bitmap JHLabs_BoxBlurFilter(Bitmap bitmap, int intensity) {
		int w = bitmap.getWidth(); // width of your bitmap image
		int h = bitmap.getHeight(); // height of your bitmap image
		int[] pixels = AndroidUtils.bitmapToIntArray(ThumbnailUtils.extractThumbnail(bitmap,
				w, h));
		BoxBlurFilter opRad = new BoxBlurFilter();
		opRad.setVRadius(intensity);
		opRad.setPremultiplyAlpha(true);

		return Bitmap.createBitmap(opRad.filter(pixels, w, h), w, h,
				Bitmap.Config.ARGB_4444);
	}

	protected Bitmap JHLabs_MotionType3Blur(Bitmap bitmap) {
		int w = bitmap.getWidth(); // width of your bitmap image
		int h = bitmap.getHeight(); // height of your bitmap image
		int[] pixels = AndroidUtils.bitmapToIntArray(ThumbnailUtils.extractThumbnail(bitmap,
				w, h));

		MotionBlurOp opFocus = new MotionBlurOp(0, 0, 0, 0.9f);

		return Bitmap.createBitmap(opFocus.filter(pixels, w, h), w, h,
				Bitmap.Config.ARGB_4444);

	}

	/**
	 * Adds zoom buttons to the editor frame. Each press steps the camera zoom by one level through
	 * zoomCamera.
	 */
	private void enablezoom() {

		zoomControls = new ZoomControls(getApplicationContext());
		zoomControls.setIsZoomInEnabled(true);
		zoomControls.setIsZoomOutEnabled(true);

		zoomControls.setOnZoomInClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				zoomCamera(false);
			}
		});

		zoomControls.setOnZoomOutClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				zoomCamera(true);
			}
		});

		flEditor.addView(zoomControls);

	}

	/**
	 * Moves the zoom one step up when the argument is true and one step down when it is false,
	 * staying within 0 to getMaxZoom; at 0, a step down leaves it unchanged. With no camera
	 * nothing happens. Without zoom support a toast is shown, and the unchanged parameters are
	 * still written back.
	 */
	public void zoomCamera(boolean zoomInOrOut) {

		if (mCamera != null) {
			Camera.Parameters parameter = mCamera.getParameters();
			if (parameter.isZoomSupported()) {
				int maxZoom = parameter.getMaxZoom();
				int currentZoom = parameter.getZoom();
				if (zoomInOrOut && currentZoom < maxZoom && currentZoom >= 0) {
					parameter.setZoom(++currentZoom);
				} else if (!zoomInOrOut && currentZoom <= maxZoom
						&& currentZoom > 0) {
					parameter.setZoom(--currentZoom);
				}
			} else
				Toast.makeText(getApplicationContext(),
						"Zoom Not Avaliable",
						Toast.LENGTH_LONG).show();
			mCamera.setParameters(parameter);
		}
	}

	/**
	 * Each press first closes whichever panels are open, and closing one clears the exit flag, so
	 * that press only arms the flag. With both panels closed, a first press arms the flag and a
	 * Handler clears it after 2000 ms. A second press inside that window starts MainActivity with
	 * CLEAR_TOP, which removes activities above an existing MainActivity in the task.
	 */
	@Override
	public void onBackPressed() {

		if (Include_Effect_Filter.getVisibility() == View.VISIBLE) {
			Include_Effect_Filter.setVisibility(View.GONE);
			Anim = AnimationUtils.loadAnimation(
					Splash_Main_Edit.this, R.anim.close_menu);
			Anim.setDuration(200);
			Include_Effect_Filter.startAnimation(Anim);
			doubleBackToExitPressedOnce = false;
		}
		if (Include_sliderview.getVisibility() == View.VISIBLE) {
			Include_sliderview.setVisibility(View.GONE);
			Anim = AnimationUtils.loadAnimation(
					Splash_Main_Edit.this, R.anim.close_menu);
			Anim.setDuration(200);
			Include_sliderview.startAnimation(Anim);
			doubleBackToExitPressedOnce = false;
		}
		if (doubleBackToExitPressedOnce) {

			Intent intent = new Intent(
					getApplicationContext(),
					MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			startActivity(intent);
		} else {
			doubleBackToExitPressedOnce = true;
			Toast.makeText(this,
					"Please click BACK again to exit", 80).show();
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;

				}
			}, 2000);
		}

	}

	/**
	 * Draws bitmap into a new ARGB_8888 bitmap of the requested size, using a scale matrix pivoted
	 * at the top-left. For example, a 1080x810 capture scaled to 700x525 uses a ratio of 0.648 on
	 * both axes. The result is also left in the static scaledBitmap.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {

		scaledBitmap = Bitmap.createBitmap(newWidth, newHeight,
				Config.ARGB_8888);

		float ratioX = newWidth / (float) bitmap.getWidth();
		float ratioY = newHeight / (float) bitmap.getHeight();
		float pivotX = 0.0f;
		float pivotY = 0.0f;

		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(ratioX, ratioY, pivotX, pivotY);

		Canvas canvas = new Canvas(scaledBitmap);
		canvas.setMatrix(scaleMatrix);
		canvas.drawBitmap(bitmap, 0, 0, new Paint(
				Paint.FILTER_BITMAP_FLAG));

		return scaledBitmap;
	}

	/**
	 * Draws v into a new ARGB_8888 bitmap sized like bit, so bit must already hold a capture. The
	 * result is also kept in the static b.
	 */
	public Bitmap loadBitmapFromView(View v) {
		b = Bitmap.createBitmap(bit.getWidth(), bit.getHeight(),
				Bitmap.Config.ARGB_8888);
		Log.d("scratchview height", v.getWidth() + " " + v.getHeight());
		Canvas c = new Canvas(b);
		v.layout(0, 0, bit.getHeight(), bit.getWidth());
		v.draw(c);
		return b;
	}

	/**
	 * Example: 16 dp at density 3.0 gives 48 px; the cast truncates fractions.
	 */
	public static int pxFromDp(final Context context, final float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Greys each pixel with weights 0.299, 0.587 and 0.114 and keeps its alpha, writing into the
	 * static bmOut; pure red (255, 0, 0) becomes 76 in every channel. It reads and writes one
	 * pixel at a time through getPixel and setPixel, and loadimage runs it in doInBackground.
	 */
	public static Bitmap doGreyscale(Bitmap myBitmap) {

		bmOut = Bitmap.createBitmap(myBitmap.getWidth(), myBitmap.getHeight(),
				myBitmap.getConfig());
		int width = myBitmap.getWidth();
		int height = myBitmap.getHeight();
		// color information
		int A, R, G, B;
		int pixel;

		// scan through all pixels
		for (int x = 0; x < width; ++x) {
			for (int y = 0; y < height; ++y) {
				// get pixel color
				pixel = myBitmap.getPixel(x, y);
				A = Color.alpha(pixel);
				R = Color.red(pixel);
				G = Color.green(pixel);
				B = Color.blue(pixel);
				// grey scale the image
				R = G = B = (int) (.299 * R + .587 * G + .114 * B);
				// set new pixel color to output bitmap
				bmOut.setPixel(x, y, Color.argb(A, R, G, B));

			}
		}
		return bmOut;

	}

	public void onClickHandler(View view) {
	}

	/**
	 * Builds the non-cancelable spinner dialog for progress_bar_type and returns null for any
	 * other id.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case progress_bar_type:
			pDialog = new ProgressDialog(this);
			pDialog.setMessage("Loading");
			pDialog.setProgress(2);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setCancelable(false);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.getVolumeControlStream();
			pDialog.show();
			return pDialog;
		default:
			return null;
		}
	}

	/**
	 * Uses the system density rather than an activity's resources. For example, 48 px at density
	 * 3.0 gives 16.
	 */
	public static int pxToDp(final int px) {
		return (int) (px / Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * Sizes the scratch view to a 4:3 box pinned to the parent's top-left, based on the screen's
	 * shorter side. Integer division happens before the multiply, so a 1081 px wide portrait
	 * screen gets a height of 1081 / 4 * 3 = 810 px.
	 */
	private void create43RatioSurface() {
		int viewWidth;
		int viewHeight;

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		if (metrics.widthPixels < metrics.heightPixels) {
			viewWidth = metrics.widthPixels;
			viewHeight = metrics.widthPixels / 4 * 3;
		} else {
			viewHeight = metrics.heightPixels;
			viewWidth = metrics.heightPixels / 4 * 3;
		}

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		scratchView.setLayoutParams(layoutParams);
	}

	/**
	 * Blurs with RenderScript's intrinsic blur at radius 10 over U8_4 pixels. The input and output
	 * allocations wrap the scaled copy and outputBitmap, and copyTo writes the result back into
	 * outputBitmap, the same static that blurImage's callers read.
	 */
	@SuppressLint("NewApi")
	public static Bitmap blurr(Context context, Bitmap image) {
		int width = Math.round(image.getWidth() * BITMAP_SCALE);
		int height = Math.round(image.getHeight() * BITMAP_SCALE);

		Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width, height,
				false);
		outputBitmap = Bitmap.createBitmap(inputBitmap);

		RenderScript rs = RenderScript.create(context);
		ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs,
				Element.U8_4(rs));
		Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
		Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
		theIntrinsic.setRadius(10.f);
		theIntrinsic.setInput(tmpIn);
		theIntrinsic.forEach(tmpOut);
		tmpOut.copyTo(outputBitmap);
		return outputBitmap;

	}

	/**
	 * Single-mode form of blurImage: it shrinks the image by 8, applies BlurView.doBlur with
	 * radius 1 and scales the result back up through getResizedBitmap.
	 */
	private Bitmap blurImage(Bitmap bkg) {
		float scaleFactor = 8;
		int radius = 1;
		int inputWidth = bkg.getWidth();
		int inputHeight = bkg.getHeight();

		Bitmap overlay = Bitmap.createBitmap((int) (inputWidth / scaleFactor),
				(int) (inputHeight / scaleFactor), Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);

		canvas.scale(1 / scaleFactor, 1 / scaleFactor);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);

		canvas.drawBitmap(bkg, 0, 0, paint);
		overlay = BlurView.doBlur(overlay, radius, true);

		return getResizedBitmap(overlay, inputWidth, inputHeight, true);
	}

	/**
	 * Scales bm by newWidth / width and newHeight / height with a matrix and filtering. For
	 * example, an 87x65 bitmap with newWidth 700 and newHeight 525 is scaled by about 8.05 and
	 * 8.08. The result replaces the static outputBitmap.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth,
			boolean willDelete) {

		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);

		// RECREATE THE NEW BITMAP
		outputBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
		return outputBitmap;
	}

	/**
	 * Keeps the aspect ratio and sets the longer side to maxSize, enlarging smaller images too.
	 * 4000x3000 becomes 700x525 and 3000x4000 becomes 525x700; a square goes through the else
	 * branch to 700x700.
	 */
	public Bitmap getResizedBitmapToMaxSize(Bitmap image, int maxSize) {
		int width = image.getWidth();
		int height = image.getHeight();

		float bitmapRatio = (float) width / height;
		if (bitmapRatio > 1) {
			width = maxSize;
			height = (int) (width / bitmapRatio);
		} else {
			height = maxSize;
			width = (int) (height * bitmapRatio);
		}
		return Bitmap.createScaledBitmap(image, width, height, true);
	}

	/**
	 * Dispatches the toolbar buttons bound in FindViewByID by view id. Unknown ids fall through to
	 * the empty default.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back_back:
			onBackPressed();
			break;
		case R.id.undo:

			// mPathList and mUndonePathList work as two stacks. Undo moves the newest stroke to
			// mUndonePathList, and redo moves it back. Both toast when their source is empty.
			int sizeofarray = scratchView.mPathList.size();
			if (sizeofarray > 0) {
				mUndonePathList.add(scratchView.mPathList.remove(sizeofarray - 1));
			} else {
				Toast.makeText(getApplicationContext(),
						"Can't Undo More", 2000).show();
			}

			break;

		case R.id.redo:
			if (mUndonePathList.size() > 0) {

				scratchView.mPathList.add(mUndonePathList.remove(mUndonePathList
						.size() - 1));

			} else {
				Toast.makeText(getApplicationContext(),
						"Can't Redo More", 2000).show();
			}
			gray.setClickable(true);
			break;

		// Flattens the displayed image and the strokes at mybits' size and PNG-encodes the result
		// into Utils.bytearray for Display_My_Image. It then finishes this activity, so back does
		// not return to the editor.
		case R.id.okbtn:
			imgoverbitmap = scratchView.getBitmap();
			imgoverbitmap = scaleBitmap(imgoverbitmap, mybits.getWidth(),
					mybits.getHeight());
			bmp = Bitmap.createBitmap(mybits.getWidth(), mybits.getHeight(), Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			imglow.setDrawingCacheEnabled(true);
			imglow.buildDrawingCache();
			bit = imglow.getDrawingCache();
			bit = scaleBitmap(bit, mybits.getWidth(), mybits.getHeight());
			canvas.drawBitmap(bit, 0, 0, null);
			canvas.drawBitmap(imgoverbitmap, 0, 0, null);

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
			Utils.bytearray = stream.toByteArray();
			Intent display = new Intent(this, Display_My_Image.class);
			startActivity(display);
			gray.setClickable(true);
			imglow.setDrawingCacheEnabled(false);
			this.finish();
			break;

		// Hides both panels, clears the strokes and flags, and shows mybits in imglow and in the
		// scratch view. default_blur then flattens that fresh state and blurs it again, restoring
		// the start-up look.
		case R.id.reset_button:
			Include_sliderview.setVisibility(View.GONE);
			Include_Effect_Filter.setVisibility(View.GONE);
			scratchView.setVisibility(View.VISIBLE);
			reset_clicked = true;
			scratchView.resetView();
			scratchView.setScratchAll(false);
			imglow.setImageBitmap(mybits);
			scratchView.setScratchBitmap(mybits);
			gray_clicked = false;
			blur_clicked = false;
			gray_clicked_for_blur = false;
			gray.setClickable(true);
			default_blur();
			break;

		// Opens or closes the filter strip. Blurring happens only when a thumbnail is tapped, in
		// onBlurArtisticClickListener.
		case R.id.blur:
			scratchView.setVisibility(View.VISIBLE);
			blur_clicked = true;
			this.blur.setImageResource(R.drawable.blur_presed);
			Filter_Thumbs_open_close();
			break;

		// Shows the brush-size panel with the seek bar at the current reveal size. It then
		// flattens the current view and strokes into bmp, resets the scratch view and gives it bmp
		// as its new bitmap.
		case R.id.size:
			this.size.setImageResource(R.drawable.size_presed);
			size_clicked = true;
			scratchView.setVisibility(View.VISIBLE);
			BrushSize_seekbar_open_close();
			sizeSeekBar.setProgress(scratchView.mRevealSize);
			imgoverbitmap = scratchView.getBitmap();
			imgoverbitmap = scaleBitmap(imgoverbitmap, mybits.getWidth(),
					mybits.getHeight());
			bmp = Bitmap.createBitmap(mybits.getWidth(), mybits.getHeight(), Config.ARGB_8888);
			Canvas canvasSize = new Canvas(bmp);
			imglow.setDrawingCacheEnabled(true);
			imglow.buildDrawingCache();
			bit = imglow.getDrawingCache();
			bit = scaleBitmap(bit, mybits.getWidth(), mybits.getHeight());
			canvasSize.drawBitmap(bit, 0, 0, null);
			canvasSize.drawBitmap(imgoverbitmap, 0, 0, null);

			scratchView.resetView();
			scratchView.setScratchAll(false);
			scratchView.setScratchBitmap(bmp);
			gray_clicked = false;
			gray_clicked_for_blur = false;
			blur_clicked = false;
			reset_clicked = false;
			size_clicked = false;
			gray.setClickable(true);
			imglow.setDrawingCacheEnabled(false);
			// Every tap installs a fresh listener that replaces the earlier one. Moving the thumb
			// sets the reveal size to the seek bar value, and releasing it hides the panel without
			// the close animation.
			sizeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

					Include_sliderview.setVisibility(View.GONE);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					scratchView.setRevealSize(sizeSeekBar.getProgress());
				}
			});

			break;

		// Each close button hides its panel with the close animation, and only when that panel is
		// showing.
		case R.id.ib_brush_size_reject:
			if (Include_sliderview.getVisibility() == View.VISIBLE) {
				Include_sliderview.setVisibility(View.GONE);
				Anim = AnimationUtils.loadAnimation(
						Splash_Main_Edit.this, R.anim.close_menu);
				Anim.setDuration(200);
				Include_sliderview.startAnimation(Anim);
			}
			break;

		case R.id.ib_filter_cancel:
			if (Include_Effect_Filter.getVisibility() == View.VISIBLE) {
				Include_Effect_Filter.setVisibility(View.GONE);
				Anim = AnimationUtils.loadAnimation(
						Splash_Main_Edit.this, R.anim.close_menu);
				Anim.setDuration(200);
				Include_Effect_Filter.startAnimation(Anim);
			}
			break;

		default:
		}
	}

	/**
	 * Five seconds after each start, shows the interstitial only if onPause has not run since
	 * onCreate, an ad object exists and the ad has finished loading.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (!interstitialCanceled) {
					if (mInterstitialAd != null) {
						if (mInterstitialAd.isLoaded()) {
							mInterstitialAd.show();
						}
					}

				}

			}
		}, 5000);
	}

	/**
	 * Without a connection an alert is shown and no ad object is created. Otherwise an ad is
	 * created for the insertial_ad_key unit and starts loading at once.
	 */
	private void CallNewInterstitial() {
		cd = new ConnectionDetector(this);
		// Check if Internet present
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(Splash_Main_Edit.this,
					"Internet Connection Error",
					"Please connect to working Internet connection", false);
		} else {
			Log.d("call", "call");

			mInterstitialAd = new InterstitialAd(Splash_Main_Edit.this);
			mInterstitialAd.setAdUnitId(getString(R.string.insertial_ad_key));

			// Begin loading your interstitial.
			requestNewInterstitial();

			// Set the AdListener.
			mInterstitialAd.setAdListener(new AdListener() {

				@Override
				public void onAdClosed() {

				}
			});
		}
	}

	private void requestNewInterstitial() {
		Log.d("request", "request");
		AdRequest adRequest = new AdRequest.Builder().build();

		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * Dropping the ad and setting interstitialCanceled makes any pending onStart runnable skip
	 * showing it.
	 */
	@Override
	public void onPause() {
		mInterstitialAd = null;
		interstitialCanceled = true;
		super.onPause();

	}

	/**
	 * Builds the filter strip. On a background thread it filters the thumbnail once for each mode,
	 * and posts each result to the UI thread as a cell holding a bordered image and a label, both
	 * tagged with the mode index.
	 */
	private class addBlurArtisticThumbToHs extends AsyncTask<Void, Void, Bitmap> {
		Bitmap bmp;

		public addBlurArtisticThumbToHs(Bitmap bmp) {
			this.bmp = bmp;

		}

		@Override
		protected void onPreExecute() {
			// Old cells are removed first, so reopening the strip does not add a second set. The
			// dialog shown here is dismissed in onPostExecute.
			ll_filter_hv.removeAllViewsInLayout();
			ll_filter_hv.refreshDrawableState();
			pd = new ProgressDialog(Splash_Main_Edit.this);
			pd.setMessage(
					"Loading...");
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}

		@Override
		protected Bitmap doInBackground(Void... arg0) {

			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			// hMinus, reduced by 15 when Utils.height is under 1000, is the edge length of every
			// thumbnail cell, image and label.
			hMinus = opts.outWidth;
			if (Utils.height < 1000) {
				hMinus = hMinus - 15;
			}
			// The loop makes one pass per label, so txt's thirteen entries set how many cells are
			// made. Each case number is also the blurImage mode used when that thumbnail is
			// tapped.
			for (int i = 0; i < txt.length; i++) {
				Bitmap thumb = null;
				// i is copied into pos, and thumb into b, because the posted runnable needs values
				// that are fixed for each iteration.
				int pos = i;
				switch (pos) {
				case 0:
					thumb = bmp;
					break;
				case 1:
					thumb = BlurView.doBlur(bmp, 6, true);
					break;
				case 2:
					thumb = JHLabs_BoxBlurFilter(bmp, 20);
					break;
				case 3:

					thumb = BitmapFilter.changeStyle(bmp, 15, 1.2);

					break;
				case 4:
					thumb = BitmapFilter.changeStyle(bmp, 18, 10, 1);
					break;
				case 5:
					thumb = BitmapFilter.changeStyle(bmp, 6, 9);
					break;
				case 6:
					thumb = blurNativelyPixels(bmp, 4);

					break;
				case 7:
					thumb = blurNatively(bmp, 20);

					break;
				case 8:
					thumb = JHLabs_SmartBlur(bmp);
					break;
				case 9:
					thumb = JHLabs_GaussianBlur(bmp, 30);
					break;
				case 10:
					thumb = JHLabs_MotionType1Blur(bmp);
					break;
				case 11:
					thumb = JHLabs_MotionType2Blur(bmp);
					break;
				case 12:
					thumb = JHLabs_MotionType3Blur(bmp);
					break;

				default:
					break;

				}
				Bitmap b = thumb;
				// Views may only be created and added on the UI thread, so each cell is built in a
				// runnable.
				runOnUiThread(new Runnable() {
					public void run() {
						LinearLayout layout = new LinearLayout(
								Splash_Main_Edit.this.getApplicationContext());
						layout.setOrientation(LinearLayout.VERTICAL);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								hMinus, hMinus);
						lp.setMargins(5, 5, 5, 5);

						layout.setLayoutParams(lp);
						layout.setGravity(Gravity.CENTER);

						layout.setPadding(4, 4, 4, 4);
						ImageView imageView = new ImageView(
								Splash_Main_Edit.this.getApplicationContext());
						imageView.setLayoutParams(new ViewGroup.LayoutParams(
								hMinus, hMinus));
						imageView.setScaleType(ScaleType.FIT_XY);
						imageView.setImageBitmap(addWhiteBorder(b, 2));
						// The tag carries the mode index that onBlurArtisticClickListener parses.
						imageView.setTag(pos);
						layout.addView(imageView);
						imageView
								.setOnClickListener(onBlurArtisticClickListener);

						TextView txtView = new TextView(
								Splash_Main_Edit.this.getApplicationContext());
						txtView.setLayoutParams(new ViewGroup.LayoutParams(
								hMinus, hMinus));
						txtView.setTextSize(11.5F);
						txtView.setTextColor(Color.WHITE);
						txtView.setTag(pos);
						txtView.setText(txt[pos]);

						layout.addView(txtView);
						ll_filter_hv.addView(layout);
					}
				});
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			pd.dismiss();
		}

		/**
		 * Labels shown under each thumbnail, indexed by mode. The array's length sets the loop
		 * count.
		 */
		String[] txt = { "Average", "Normal", "Box V",
				"Gaussian", "Motion", "Pixel", "Stack", "Box H", "Smart",
				"Glossy", "Vertical", "Iris", "Star" };

	}

	/**
	 * Applies the tapped mode to the full picture. The background step does nothing, so the
	 * flattening and blur run in onPostExecute on the UI thread, after the dialog from
	 * onPreExecute is up. The strip is then closed.
	 */
	View.OnClickListener onBlurArtisticClickListener = new OnClickListener() {

		public void onClick(View v) {
			// The tag is an Integer set by the thumbnail task. Concatenating it with an empty
			// string turns it into text for parseInt.
			int id = Integer.parseInt("" + v.getTag());

			new AsyncTask<Void, Void, Bitmap>() {

				@Override
				protected void onPreExecute() {
					pd = new ProgressDialog(Splash_Main_Edit.this);
					pd.setMessage(
							"Loading...");
					pd.setCancelable(false);
					pd.show();
				}

				@Override
				protected Bitmap doInBackground(Void... param) {
					return null;
				}

				@Override
				protected void onPostExecute(Bitmap result) {
					imgoverbitmap = scratchView.getBitmap();
					imgoverbitmap = scaleBitmap(imgoverbitmap,
							mybits.getWidth(), mybits.getHeight());

					bmp = Bitmap.createBitmap(mybits.getWidth(),
							mybits.getHeight(), Config.ARGB_8888);
					Canvas canvas = new Canvas(bmp);

					imglow.setDrawingCacheEnabled(true);
					imglow.buildDrawingCache();
					bit = imglow.getDrawingCache();
					bit = scaleBitmap(bit, mybits.getWidth(), mybits.getHeight());
					canvas.drawBitmap(bit, 0, 0, null);

					canvas.drawBitmap(imgoverbitmap, 0, 0, null);

					// blurImage leaves its result in outputBitmap
					switch (id) {

					case 0:
						blurImage(bmp, 0);

						break;
					case 1:
						blurImage(bmp, 1);

						break;

					case 2:
						blurImage(bmp, 2);

						break;

					case 3:
						blurImage(bmp, 3);

						break;

					case 4:

						blurImage(bmp, 4);

						break;
					case 5:

						blurImage(bmp, 5);

						break;
					case 6:
						blurImage(bmp, 6);

						break;
					case 7:

						blurImage(bmp, 7);

						break;
					case 8:

						blurImage(bmp, 8);

						break;
					case 9:
						blurImage(bmp, 9);

						break;
					case 10:
						blurImage(bmp, 10);

						break;

					case 11:

						blurImage(bmp, 11);

						break;
					case 12:

						blurImage(bmp, 12);

						break;
					default:
						break;

					}
					outputBitmap = Bitmap.createScaledBitmap(outputBitmap,
							mybits.getWidth(), mybits.getHeight(), false);
					imglow.setImageBitmap(outputBitmap);
					scratchView.resetView();
					scratchView.setScratchAll(false);
					scratchView.setScratchBitmap(bmp);
					gray.setClickable(true);
					gray_clicked = false;
					reset_clicked = false;
					imglow.setDrawingCacheEnabled(false);

					pd.dismiss();
					if (Include_Effect_Filter.getVisibility() == View.VISIBLE) {
						Include_Effect_Filter.setVisibility(View.GONE);
						Anim = AnimationUtils.loadAnimation(
								Splash_Main_Edit.this, R.anim.close_menu);
						Anim.setDuration(200);
						Include_Effect_Filter.startAnimation(Anim);
					}

				}

			}.execute();

		}
	};


	/**
	 * Start-up task: it shows the loading dialog and greyscales mybits into bmOut in the
	 * background. It then shows mybits in imglow and the scratch view and runs default_blur for
	 * the first blurred view.
	 */
	public class loadimage extends AsyncTask<Bitmap, Bitmap, Bitmap> {
		int progress = 0;
		@SuppressLint("ShowToast")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(progress_bar_type);
		}

		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			pDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected Bitmap doInBackground(final Bitmap... params) {
			// The greyscale copy reaches the grey tool only through the static bmOut.
			doGreyscale(mybits);
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Dismiss the progress dialog
			dismissDialog(progress_bar_type);
			pDialog.dismiss();
			// Both views get mybits before default_blur, so its flattening captures the unblurred
			// picture.
			imglow.setImageBitmap(mybits);
			int h = mybits.getHeight();
			int w = mybits.getWidth();
			Log.d("g w", ""+h+""+w);
			int hh = flEditor.getHeight();
			int ww = flEditor.getWidth();
			Log.d("gg ww", ""+hh+""+ww);
			scratchView.setScratchBitmap(mybits);
			default_blur();

		}

	}


}
