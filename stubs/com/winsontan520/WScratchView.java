/*
 * Stand-in for the WScratchView library: a scratch layer that shows a bitmap over its whole
 * area, and finger strokes that clear it so that what lies beneath shows through.
 */
package com.winsontan520;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WScratchView extends View {

	public int mRevealSize = 30;

	/** The strokes, oldest first. Adding or removing one redraws the layer. */
	public List<Path> mPathList = new ArrayList<Path>() {
		@Override
		public boolean add(Path path) {
			invalidate();
			return super.add(path);
		}

		@Override
		public Path remove(int index) {
			invalidate();
			return super.remove(index);
		}
	};

	private Bitmap mScratchBitmap;
	private boolean mScratchAll;
	private Path mPath;
	private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint mErasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WScratchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mErasePaint.setStyle(Paint.Style.STROKE);
		mErasePaint.setStrokeCap(Paint.Cap.ROUND);
		mErasePaint.setStrokeJoin(Paint.Join.ROUND);
		mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	public void setScratchBitmap(Bitmap b) {
		mScratchBitmap = b;
		invalidate();
	}

	public void setRevealSize(int size) {
		mRevealSize = size;
	}

	/** While true the whole layer is cleared. */
	public void setScratchAll(boolean scratchAll) {
		mScratchAll = scratchAll;
		invalidate();
	}

	/** Drops the strokes. */
	public void resetView() {
		mPathList.clear();
		invalidate();
	}

	/** The layer as it shows, at the view's size, the strokes cleared to transparent. */
	public Bitmap getBitmap() {
		Bitmap layer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(layer);
		if (mScratchBitmap != null && !mScratchAll) {
			canvas.drawBitmap(mScratchBitmap, null, new Rect(0, 0, getWidth(), getHeight()),
					mBitmapPaint);
		}
		mErasePaint.setStrokeWidth(mRevealSize);
		for (Path path : mPathList) {
			canvas.drawPath(path, mErasePaint);
		}
		return layer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getWidth() > 0 && getHeight() > 0) {
			canvas.drawBitmap(getBitmap(), 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mPath = new Path();
			mPath.moveTo(event.getX(), event.getY());
			mPathList.add(mPath);
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			mPath.lineTo(event.getX(), event.getY());
			invalidate();
			break;
		default:
			return false;
		}
		return true;
	}
}
