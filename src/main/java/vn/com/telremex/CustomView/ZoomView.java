/*
 * Draws a horizontal strip with a zoom-in button on the left, a zoom-out button on the right and
 * the current percentage between them. Taps on the buttons move that percentage in steps of 25
 * between 50 and 150. setK turns the view size into every rectangle, the text size and the
 * baseline, and onDraw and onTouchEvent both read those shared fields, so hit tests use the last
 * layout. Touch-down marks the pressed button so its frame is drawn highlighted. Touch-up clears
 * the marks, applies the step, updates allowZoomin and allowZoomout and calls the listener.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;

public class ZoomView extends View {

	/**
	 * Outer frame rectangle of each button in pixels, filled by setK and used both for drawing and
	 * for hit testing in onTouchEvent.
	 */
	private int zoomInLeft, zoomInRight, zoomInTop, zoomInBottom;
	private int zoomOutLeft, zoomOutRight, zoomOutTop, zoomOutBottom;
	/**
	 * Icon rectangles sit inside the frame's top-left corner and are sized from the view width,
	 * not the height.
	 */
	private int zoomInIconLeft, zoomInIconRight, zoomInIconTop,
			zoomInIconBottom;
	private int zoomOutIconLeft, zoomOutIconRight, zoomOutIconTop,
			zoomOutIconBottom;
	private float textSize, textBaselineY;

	/**
	 * Normal, pressed and inactive drawables for the blue theme; onDraw picks one per button from
	 * allowZoomin or allowZoomout and the matching hover flag.
	 */
	private Drawable drawKhung, drawkhungHover, drawZoomIn, drawZoomOut,
	drawInactiveKhung, drawInactiveKhungHover, drawInactiveZoomIn, drawInactiveZoomOut;
	private Paint mainPaint;
	private Context context;
	/**
	 * Start values only; setK overwrites them with the real size before any drawing or hit test
	 * that depends on them.
	 */
	private int widthLayout = 350, heightLayout = 350;
	/**
	 * Zoom level shown in the middle, kept by onTouchEvent within 50 to 150 in steps of 25,
	 * starting at 100.
	 */
	private int intPercent = 100;
	private Drawable drawable;

	/**
	 * hover1 belongs to the zoom-in button and hover2 to the zoom-out button; they are set on
	 * touch-down and cleared on touch-up or cancel.
	 */
	private boolean hover1, hover2;
	/**
	 * False only at a limit: allowZoomin when the level reaches 150, allowZoomout when it reaches
	 * 50.
	 */
	private boolean allowZoomin = true, allowZoomout = true;
	private Path mainPath;

	private OnZoomViewListener listener;

	// Màu xanh zgreen
	private Drawable zgreen_drawKhung, zgreen_drawkhungHover,
	zgreen_drawZoomIn, zgreen_drawZoomOut, zgreen_drawInactiveKhung,
	zgreen_drawInactiveKhungHover, zgreen_drawInactiveZoomIn,
	zgreen_drawInactiveZoomOut;

	public ZoomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public ZoomView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
	}

	public ZoomView(Context context) {
		super(context);
		initView(context);
	}

	// Khoi tao gia tri
	private void initView(Context context) {
		mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.context = context;
		drawKhung = getResources().getDrawable(R.drawable.boder_zoom_active);
		drawkhungHover = getResources()
				.getDrawable(R.drawable.boder_zoom_hover);
		drawZoomIn = getResources().getDrawable(R.drawable.icon_zoomin);
		drawZoomOut = getResources().getDrawable(R.drawable.icon_zoomout);
		
		drawInactiveKhung = getResources().getDrawable(R.drawable.boder_zoom_inactive);
		drawInactiveKhungHover = getResources().getDrawable(R.drawable.boder_zoom_hover_inactive);
		drawInactiveZoomIn = getResources().getDrawable(R.drawable.zoomin_inactive);
		drawInactiveZoomOut = getResources().getDrawable(R.drawable.zoomout_iactive);
		
		// Màu xanh zgreen
		zgreen_drawKhung = getResources().getDrawable(R.drawable.zgreen_boder_huy_nhappass_active);
		zgreen_drawkhungHover = getResources().getDrawable(R.drawable.zgreen_boder_huy_nhappass_hover);
		zgreen_drawZoomIn = getResources().getDrawable(R.drawable.zgreen_icon_zoomin);
		zgreen_drawZoomOut = getResources().getDrawable(R.drawable.zgreen_icon_zoomout);
		
		zgreen_drawInactiveKhung = getResources().getDrawable(R.drawable.boder_zoom_inactive);
		zgreen_drawInactiveKhungHover = getResources().getDrawable(R.drawable.boder_zoom_hover_inactive);
		zgreen_drawInactiveZoomIn = getResources().getDrawable(R.drawable.zoomin_inactive);
		zgreen_drawInactiveZoomOut = getResources().getDrawable(R.drawable.zoomout_iactive);
	}

	// Anh xa su kien
	public void setOnZoomViewListener(OnZoomViewListener listener) {
		this.listener = listener;
	}

	/**
	 * Ignores the parent's specs and takes the full screen width and one eighth of 70 percent of
	 * the screen height; a 1920-pixel-tall screen gives 1344 / 8 = 168 pixels.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int mw = getResources().getDisplayMetrics().widthPixels;
		int mh = (int) (getResources().getDisplayMetrics().heightPixels * 0.7);
		setMeasuredDimension(MeasureSpec.makeMeasureSpec(mw,
				MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(mh / 8,
						MeasureSpec.UNSPECIFIED));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setK(w, h);
	}

	/**
	 * Nothing is drawn unless MyApplication.intColorScreen equals THEME_BLUE or THEME_GREEN; each
	 * branch draws the background, both frames, icons and labels, then the percentage.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Recomputes the layout from the current size on every draw, so the bounds used below
		// always match getWidth and getHeight.
		setK(getWidth(), getHeight());

		if (MyApplication.intColorScreen == MyApplication.THEME_BLUE) {
			mainPaint.setStyle(Paint.Style.FILL);
			mainPaint.setARGB(125, 1, 150, 234);
			canvas.drawRect(0, 0, widthLayout, heightLayout, mainPaint);

			// Ve khung
			if (allowZoomin) {
				drawable = drawKhung;
				if (hover1) {
					drawable = drawkhungHover;
				}
			} else {
				drawable = drawInactiveKhung;
				if (hover1) {
					drawable = drawInactiveKhungHover;
				}
			}
			// The frame uses the pressed drawable while hover1 is set, even when zoom-in is
			// inactive, so a press still gives visual feedback at the limit.
			drawable.setBounds(zoomInLeft, zoomInTop, zoomInRight, zoomInBottom);
			drawable.draw(canvas);

			// Ve icon
			if (allowZoomin) {
				drawZoomIn.setBounds(zoomInIconLeft, zoomInIconTop,
						zoomInIconRight, zoomInIconBottom);
				drawZoomIn.draw(canvas);
			} else {
				drawInactiveZoomIn.setBounds(zoomInIconLeft, zoomInIconTop,
						zoomInIconRight, zoomInIconBottom);
				drawInactiveZoomIn.draw(canvas);
			}
			// Ve text
			mainPaint.setStyle(Paint.Style.FILL);
			mainPaint.setTextSize(textSize);
			if (allowZoomin) {
				mainPaint.setARGB(255, 0, 253, 253);
			} else {
				mainPaint.setARGB(255, 172, 172, 172);
			}
			String w = this.getResources().getString(R.string.view_zoom_1);
			float l = mainPaint.measureText(w);
			// Centres the label between a point a little left of the icon's right edge and the
			// frame's right edge; with w = 480 the span is 73 to 190, so x = (263 - l) / 2.
			canvas.drawText(w, (zoomInIconRight - (widthLayout * 20 / 480)
					+ zoomInRight - l) / 2, textBaselineY, mainPaint);

			// Ve khung
			if (allowZoomout) {
				drawable = drawKhung;
				if (hover2) {
					drawable = drawkhungHover;
				}
			} else {
				drawable = drawInactiveKhung;
				if (hover2) {
					drawable = drawInactiveKhungHover;
				}
			}

			drawable.setBounds(zoomOutLeft, zoomOutTop, zoomOutRight,
					zoomOutBottom);
			drawable.draw(canvas);

			// Ve icon
			if (allowZoomout) {
				drawZoomOut.setBounds(zoomOutIconLeft, zoomOutIconTop,
						zoomOutIconRight, zoomOutIconBottom);
				drawZoomOut.draw(canvas);
			} else {
				drawInactiveZoomOut.setBounds(zoomOutIconLeft, zoomOutIconTop,
						zoomOutIconRight, zoomOutIconBottom);
				drawInactiveZoomOut.draw(canvas);
			}
			// Ve text
			if (allowZoomout) {
				mainPaint.setARGB(255, 0, 253, 253);
			} else {
				mainPaint.setARGB(255, 172, 172, 172);
			}
			String w2 = this.getResources().getString(R.string.view_zoom_2);
			float l2 = mainPaint.measureText(w2);
			canvas.drawText(w2, (zoomOutIconRight - (widthLayout * 20 / 480)
					+ zoomOutRight - l2) / 2, textBaselineY, mainPaint);

			// Ve phan tram
			mainPaint.setARGB(255, 0, 253, 253);
			// The percentage is centred horizontally on the view and shares the button labels'
			// baseline and text size.
			String weight = intPercent + " %";
			float length = mainPaint.measureText(weight);
			canvas.drawText(weight, widthLayout / 2 - length / 2, textBaselineY,
					mainPaint);
		}else if (MyApplication.intColorScreen == MyApplication.THEME_GREEN) {
			mainPaint.setStyle(Paint.Style.FILL);
			mainPaint.setARGB(150, 255, 255, 255);
			// Green theme: same geometry and state logic as the blue branch, with a translucent
			// white background and the zgreen drawables.
			canvas.drawRect(0, 0, widthLayout, heightLayout, mainPaint);

			// Ve khung
			if (allowZoomin) {
				drawable = zgreen_drawKhung;
				if (hover1) {
					drawable = zgreen_drawkhungHover;
				}
			} else {
				drawable = zgreen_drawInactiveKhung;
				if (hover1) {
					drawable = zgreen_drawInactiveKhungHover;
				}
			}
			drawable.setBounds(zoomInLeft, zoomInTop, zoomInRight, zoomInBottom);
			drawable.draw(canvas);

			// Ve icon
			if (allowZoomin) {
				zgreen_drawZoomIn.setBounds(zoomInIconLeft, zoomInIconTop,
						zoomInIconRight, zoomInIconBottom);
				zgreen_drawZoomIn.draw(canvas);
			} else {
				zgreen_drawInactiveZoomIn.setBounds(zoomInIconLeft, zoomInIconTop,
						zoomInIconRight, zoomInIconBottom);
				zgreen_drawInactiveZoomIn.draw(canvas);
			}
			// Ve text
			mainPaint.setStyle(Paint.Style.FILL);
			mainPaint.setTextSize(textSize);
			if (allowZoomin) {
				mainPaint.setARGB(255, 255, 255, 253);
			} else {
				mainPaint.setARGB(255, 80, 80, 80);
			}
			String w = this.getResources().getString(R.string.view_zoom_1);
			float l = mainPaint.measureText(w);
			canvas.drawText(w, (zoomInIconRight - (widthLayout * 20 / 480)
					+ zoomInRight - l) / 2, textBaselineY, mainPaint);

			// Ve khung
			if (allowZoomout) {
				drawable = zgreen_drawKhung;
				if (hover2) {
					drawable = zgreen_drawkhungHover;
				}
			} else {
				drawable = zgreen_drawInactiveKhung;
				if (hover2) {
					drawable = zgreen_drawInactiveKhungHover;
				}
			}

			drawable.setBounds(zoomOutLeft, zoomOutTop, zoomOutRight,
					zoomOutBottom);
			drawable.draw(canvas);

			// Ve icon
			if (allowZoomout) {
				zgreen_drawZoomOut.setBounds(zoomOutIconLeft, zoomOutIconTop,
						zoomOutIconRight, zoomOutIconBottom);
				zgreen_drawZoomOut.draw(canvas);
			} else {
				zgreen_drawInactiveZoomOut.setBounds(zoomOutIconLeft, zoomOutIconTop,
						zoomOutIconRight, zoomOutIconBottom);
				zgreen_drawInactiveZoomOut.draw(canvas);
			}
			// Ve text
			if (allowZoomout) {
				mainPaint.setARGB(255, 255, 255, 255);
			} else {
				mainPaint.setARGB(255, 80, 80, 80);
			}
			String w2 = this.getResources().getString(R.string.view_zoom_2);
			float l2 = mainPaint.measureText(w2);
			canvas.drawText(w2, (zoomOutIconRight - (widthLayout * 20 / 480)
					+ zoomOutRight - l2) / 2, textBaselineY, mainPaint);

			// Ve phan tram
			mainPaint.setARGB(255, 178, 164, 3);
			String weight = intPercent + " %";
			float length = mainPaint.measureText(weight);
			canvas.drawText(weight, widthLayout / 2 - length / 2, textBaselineY,
					mainPaint);
		}

	}

	/**
	 * Always returns true so the view keeps receiving the move, up and cancel events of a gesture
	 * it saw go down.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			float xx = event.getX();
			float yy = event.getY();
			// Bounds are inclusive. The two frames cannot overlap horizontally, since 190/480 of
			// the width is always less than 295/480, so at most one flag is set.
			if (xx >= zoomInLeft && xx <= zoomInRight && yy >= zoomInTop
					&& yy <= zoomInBottom) {
				hover1 = true;
			}
			if (xx >= zoomOutLeft && xx <= zoomOutRight && yy >= zoomOutTop
					&& yy <= zoomOutBottom) {
				hover2 = true;
			}
			invalidate();
			break;
		// A cancelled gesture only clears the highlight; the level is not changed.
		case MotionEvent.ACTION_CANCEL:
			hover1 = false;
			hover2 = false;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			hover1 = false;
			hover2 = false;

			float x = event.getX();
			float y = event.getY();
			// The step applies only when the finger is lifted inside the same frame and that
			// direction is still allowed.
			if (x >= zoomInLeft && x <= zoomInRight && y >= zoomInTop
					&& y <= zoomInBottom && allowZoomin) {
				// From 125 the result is 150: both flags are reset to true, then zoom-in is turned
				// off. A result above 150 is ignored, leaving the level and flags as they were.
				int value = intPercent + 25;

				if (value <= 150) {
					allowZoomin = true;
					allowZoomout = true;
					if (value == 150) {
						allowZoomin = false;
					}
					intPercent = value;
					if (listener != null) {
						listener.OnZoomIn();
					}
				}
			}
			if (x >= zoomOutLeft && x <= zoomOutRight && y >= zoomOutTop
					&& y <= zoomOutBottom && allowZoomout) {
				// Mirror of the zoom-in case: from 75 the result is 50, which turns zoom-out off
				// and re-enables zoom-in.
				int value = intPercent - 25;
				if (value >= 50) {
					allowZoomout = true;
					allowZoomin = true;
					if (value == 50) {
						allowZoomout = false;
					}
					intPercent = value;
					if (listener != null) {
						listener.OnZoomOut();
					}
				}
			}
			invalidate();
			break;
		}
		return true;
	}

	/**
	 * Derives all layout values as fractions of w and h using integer arithmetic. For example, w =
	 * 480 and h = 100 give text size 30, baseline 57, zoom-in frame 25..190 by 10..90, zoom-out
	 * frame 295..460, and zoom-in icon 25..93 by 13..58.
	 */
	private void setK(int w, int h) {
		widthLayout = w;
		heightLayout = h;

		// h * 30 / 100 is computed in int before it is stored as a float, so the text size drops
		// any fraction of a pixel.
		textSize = h * 30 / 100;
		textBaselineY = h * 57 / 100;

		this.zoomInLeft = w * 25 / 480;
		this.zoomInRight = w * 190 / 480;
		this.zoomInTop = h * 10 / 100;
		this.zoomInBottom = h * 90 / 100;

		this.zoomOutLeft = w * 295 / 480;
		this.zoomOutRight = w * 460 / 480;
		this.zoomOutTop = h * 10 / 100;
		this.zoomOutBottom = h * 90 / 100;

		this.zoomInIconLeft = zoomInLeft + (w * 0 / 480);
		this.zoomInIconRight = zoomInIconLeft + (w * 68 / 480);
		this.zoomInIconTop = zoomInTop + (w * 3 / 480);
		this.zoomInIconBottom = zoomInIconTop + (w * 45 / 480);

		this.zoomOutIconLeft = zoomOutLeft + (w * 0 / 480);
		this.zoomOutIconRight = zoomOutLeft + (w * 68 / 480);
		this.zoomOutIconTop = zoomOutTop + (w * 3 / 480);
		this.zoomOutIconBottom = zoomOutIconTop + (w * 45 / 480);
	}

	/**
	 * Called from onTouchEvent after intPercent has already been changed by one step.
	 */
	public interface OnZoomViewListener {

		void OnZoomIn();

		void OnZoomOut();
	}

}
