/*
 * Draws the info screen's header bar and reports a release on the back area to OnBackAppInfo.
 * Every coordinate is a fraction of a 480 x 85 design box. setK recomputes the arrow bounds from
 * the current size both before drawing and before hit-testing, so the drawn arrow and the touch
 * area stay in step.
 */
package vn.com.telremex.AppInfo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.TouchControl.R;

/**
 * Header bar of the info screen: back arrow and title. Geometry scales from a 480 x 85 box.
 */
public class AppInfoBack extends View {
	private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Arrow bounds in pixels, filled in by setK; they stay zero until the first draw or touch.
	 */
	private int backLeft, backTop, backRight, backBottom;
	private OnBackAppInfo listener;

	public interface OnBackAppInfo {
		public void OnBack();
	}

	public AppInfoBack(Context context) {
		super(context);
	}

	public AppInfoBack(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnBackAppInfo(OnBackAppInfo l) {
		listener = l;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// a bar of the 480 x 85 grid, as wide as it is given
		int w = MeasureSpec.getSize(widthMeasureSpec);
		// For example, width 1080 gives height 1080 * 85 / 480 = 191.
		setMeasuredDimension(w, w * 85 / 480);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth(), h = getHeight();
		setK(w, h);
		mainPaint.setStyle(Paint.Style.FILL);
		mainPaint.setARGB(255, 1, 25, 45);
		canvas.drawRect(0, 0, w, h, mainPaint);
		Drawable drawable = getResources().getDrawable(R.drawable.line_header_480x3);
		drawable.setBounds(0, h * 80 / 85, w, h);
		drawable.draw(canvas);
		drawable = getResources().getDrawable(R.drawable.back_connect_23x44);
		drawable.setBounds(backLeft, backTop, backRight, backBottom);
		drawable.draw(canvas);
		mainPaint.setTextSize(h * 33 / 85);
		mainPaint.setARGB(255, 180, 254, 255);
		// The title starts 10 design units right of the arrow, with its baseline at 52 of 85.
		canvas.drawText(getResources().getString(R.string.appinfo_title), backRight + w * 10 / 480, h * 52 / 85, mainPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP is acted on. Returning true for every event keeps the whole gesture
		// coming to this view.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			setK(getWidth(), getHeight());
			// As in the other headers, the hit area reaches three times the arrow's right edge.
			if (event.getX() >= backLeft && event.getX() <= backRight * 3 && listener != null) {
				listener.OnBack();
			}
		}
		return true;
	}

	private void setK(int w, int h) {
		// For example, a 1080 x 191 bar gives an arrow at x 45 to 101 and y 33 to 157, so taps up
		// to x 303 go back; the hit test does not check y.
		backLeft = w * 20 / 480;
		backRight = w * 45 / 480;
		backTop = h * 15 / 85;
		backBottom = h * 70 / 85;
	}
}
