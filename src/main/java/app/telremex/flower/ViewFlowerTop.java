/*
 * Draws a fixed header for a flower-giving screen: a dark background band, a line image at two
 * heights, a centred title, a back icon and several labels. Every coordinate and text size is
 * scaled from the view's current size against a 480 by 1200 reference grid. setK turns the size
 * into those fields, and both onSizeChanged and onDraw call it, so drawing always uses the latest
 * size. Releasing a touch over the back icon's area calls OnFlowerTopBack on the registered
 * listener, if there is one.
 */
package app.telremex.flower;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.TouchControl.R;

public class ViewFlowerTop extends View {
    /**
     * May be null; the touch handler checks it before calling.
     */
    private OnFlowerTopListener listener;
	// Cac bien hang quyet dinh do to, rong, bat dau, ket thuc cua cac thanh phan tren man hinh
	private int headerLineLeft;
	private int headerLineTop;
	private int headerLineRight;
	private int headerLineBottom;
	private int separatorLineLeft;
	private int separatorLineTop;
	private int separatorLineRight;
	private int separatorLineBottom;
	private int backButtonLeft;
	private int backButtonTop;
	private int backButtonRight;
	private int backButtonBottom;
	private int clearButtonLeft;
	private int clearButtonTop;
	private int clearButtonRight;
	private int clearButtonBottom;
	private int bandOneLeft;
	private int bandOneTop;
	private int bandOneRight;
	private int bandOneBottom;
	private int bandTwoLeft;
	private int bandTwoTop;
	private int bandTwoRight;
	private int bandTwoBottom;

	/**
	 * Computed from integer arithmetic, so it holds whole pixels only, e.g. 2 when the height is
	 * 800.
	 */
	private float lineThickness;

	private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private float titleTextSize;
	private float titleTextY;
	private float subtitleTextSize;
	private float subtitleTextY;
	private int sectionTextSize;
	private int sectionTextY1;
	private int sectionTextY1b;
	private int sectionTextY2;
	private int sectionTextY3;
	private int sectionTextX;
	private int itemTextSize;
	private int itemTextX;
	private int itemTextY1;
	private int itemTextY2;

	private int itemTextY3;
	private int itemTextY4;

	private Drawable drawable;
	private Drawable drawaActive;
	private Drawable drawaInActive;
	private Drawable drawClearIN;
	private Drawable drawClearAC;
	/**
	 * Holds 400 until the first size change or draw overwrites it through setK.
	 */
	private int widthLayout = 400;
	private int heightLayout = 400;
	////////////////////////////////////////////
	//	Tang hoa
	/////////////////////////////////////////////
	public ViewFlowerTop(Context context) {
		super(context);
		initView(context);
	}
	public interface OnFlowerTopListener {
		public void OnFlowerTopBack();
	}
	public void setOnFlowerTopListener(OnFlowerTopListener o){
		this.listener = o;
	}
	public ViewFlowerTop(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public ViewFlowerTop(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
	}

	private void initView(Context context) {
		// Loaded once per construction.
		drawaActive = getResources().getDrawable(R.drawable.boder_nhappass_355x65);
		drawaInActive = getResources().getDrawable(R.drawable.boder_nhappass_inactive_phone);
		drawClearIN = getResources().getDrawable(R.drawable.xoa_inactive_240x92);
		drawClearAC = getResources().getDrawable(R.drawable.xoa_active_240x92);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Takes both spec sizes as they are, so under an AT_MOST spec the view claims the full
		// maximum.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int neww, int newh, int oldw, int oldh) {
		super.onSizeChanged(neww, newh, oldw, oldh);
		super.onSizeChanged(neww, newh, oldw, oldh);
		setK(neww, newh);
		widthLayout = neww;
		heightLayout = newh;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// Recomputing here keeps every position in step with getWidth and getHeight even if a draw
		// happens before onSizeChanged.
		setK(width, height);
		mainPaint.setStyle(Paint.Style.FILL);
		mainPaint.setARGB(255, 1, 25, 45);
		// The dark band ends at the separator's bottom, e.g. 83 px down at a height of 1200.
		canvas.drawRect(0, 0, widthLayout, separatorLineBottom, mainPaint);

		// draw header line
		drawable = getResources().getDrawable(R.drawable.line_header_480x3);
		drawable.setBounds(headerLineLeft, headerLineTop, headerLineRight, headerLineBottom);
		drawable.draw(canvas);
		// draw separator line
		mainPaint.setStrokeWidth(lineThickness);
		drawable.setBounds(separatorLineLeft, separatorLineTop, separatorLineRight, separatorLineBottom);
		drawable.draw(canvas);
		mainPaint.setStyle(Paint.Style.FILL);

		mainPaint.setTextSize(titleTextSize);
		mainPaint.setARGB(255, 180, 254, 255);
		// draw title
		String text = getResources().getString(R.string.tanghoa);
		float w = mainPaint.measureText(text);
		// Centres the title: with a width of 480 and a measured text width of 200, x = 240 − 100 =
		// 140.
		int x = (int) (width * 0.50 - w * 0.5);
		canvas.drawText(text, x, titleTextY, mainPaint);
		// draw back button
		drawable = getResources().getDrawable(R.drawable.back_connect_23x44);
		drawable.setBounds(backButtonLeft, backButtonTop, backButtonRight, backButtonBottom);
		drawable.draw(canvas);

		// draw sub-title
		mainPaint.setStyle(Paint.Style.FILL);
		mainPaint.setTextSize(sectionTextSize);
		mainPaint.setARGB(255, 180, 254, 255);
		text = getResources().getString(R.string.tang_2);
		// Text x positions are a fixed 10 px and are not scaled with the width, unlike the y
		// positions.
		canvas.drawText(text, sectionTextX, sectionTextY1, mainPaint);
		text = getResources().getString(R.string.tang_3);
		canvas.drawText(text, sectionTextX, sectionTextY1b, mainPaint);
		// draw title of section 1
		text = getResources().getString(R.string.thongtinnguoitang);
		canvas.drawText(text, sectionTextX, sectionTextY2, mainPaint);
		// draw item of section 1
		mainPaint.setTextSize(itemTextSize);
		mainPaint.setARGB(255, 1, 165, 254);
		text = getResources().getString(R.string.chonavatar);
		canvas.drawText(text, itemTextX, itemTextY3, mainPaint);
		text = getResources().getString(R.string.sohoamuontang);
		canvas.drawText(text, itemTextX, itemTextY4, mainPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the finger lift is tested, so dragging onto the icon and releasing there still
		// counts as a tap.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			float x = event.getX();
			float y = event.getY();
			if (x >= backButtonLeft) {
				// The accepted x range runs up to three times the icon's right edge. At a width of
				// 480 this is 20 to 135, while the icon is drawn from 20 to 45.
				if (x <= backButtonRight * 3) {
					if (y >= backButtonTop) {
						if (y <= backButtonBottom) {
							if (listener != null){
                                listener.OnFlowerTopBack();
                            }
                        }
					}
				}
			}
			// Redraws after every release, whether or not it hit the back area.
			invalidate();
		}
		// Returning true for every event, including ACTION_DOWN, is what makes the system deliver
		// the later ACTION_UP to this view.
		return true;
	}
	/**
	 * Maps the 480 by 1200 reference grid onto the real size using integer multiply-then-divide,
	 * so each value truncates. For example, h = 800 gives titleTextSize 33 × 800 / 1200 = 22 and
	 * titleTextY 33.
	 */
	private void setK(int w, int h) {

		widthLayout = w;
		heightLayout = h;
		// The float is assigned from an int expression, so the fraction is lost before the
		// conversion.
		lineThickness = 3 * h / 1200;
		titleTextSize = 33 * h / 1200;
		titleTextY = 50 * h / 1200;
		headerLineLeft = 0;
		headerLineTop = 0;
		headerLineRight = w;
		headerLineBottom = (int) lineThickness;
		separatorLineLeft = 0;
		separatorLineTop = 80 * h / 1200;
		separatorLineRight = w;
		separatorLineBottom = 83 * h / 1200;
		backButtonLeft = 20 * w / 480;//Toa do begin X cua icon back.
		backButtonRight = 45 * w / 480;// Toa do end X cua icon back.
		backButtonTop = 10 * h / 1200;//Toa do begin Y cua icon back.
		backButtonBottom = 65 * h / 1200;//Toa do end Y cua icon back.
		clearButtonRight = 445 * w / 480;
		// The clear area is a square whose side equals titleTextY. At 480 by 1200 that gives x
		// from 395 to 445 and y from 10 to 60.
		clearButtonLeft = (int) (clearButtonRight - titleTextY);
		clearButtonTop = 10 * h / 1200;
		clearButtonBottom = (int) (clearButtonTop + titleTextY);
		subtitleTextSize = 15 * h / 1200;
		subtitleTextY = 75 * h / 1200;
		bandOneLeft = 0;
		bandOneRight = w;
		bandOneTop = 280 * h / 1200;
		bandOneBottom = bandOneTop + (7 * h / 1200);
		bandTwoLeft = 0;
		bandTwoRight = w;
		bandTwoTop = 360 * h / 1200;
		bandTwoBottom = bandTwoTop + (7 * h / 1200);
		sectionTextSize = 24 * h / 1200;
		sectionTextX = 10;
		sectionTextY1 = 120 * h / 1200;
		sectionTextY1b = 230 * h / 1200;
		sectionTextY2 = 670 * h / 1200;
		sectionTextY3 = 400 * h / 1200;

		itemTextSize = 26 * h / 1200;
		itemTextX = 10;
		itemTextY1 = 165 * h / 1200;
		itemTextY2 = 225 * h / 1200;
		itemTextY3 = 726 * h / 1200;
		itemTextY4 = 780 * h / 1200;

	}
}
