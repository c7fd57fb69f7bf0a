/*
 * Draws a horizontal level control: a minus button, a plus button, a track between them, a sliding
 * knob, and the current value and a title to their left. Every onDraw first calls setK to
 * recompute all rectangles and sizes from the view's current width and height, so a change to
 * currentValue shows once invalidate() triggers a redraw. onTouchEvent changes currentValue by
 * dragging along the track or by releasing on a button, keeps it within 0 to 100, and on each
 * release passes it to the registered listener.
 */
package vn.com.telremex.Sound;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.TouchControl.R;

public class CustomSeekBar extends View {

	/**
	 * Receives the value and this view on every touch release, whether or not the value changed;
	 * drag moves alone do not call it.
	 */
	public interface onCurrentValueChangedListener {
		public void onValueChanged(int newValue, View var);
	} 
	
	/**
	 * Null until setOnCurrentValueChangedListener is called; the try around the call in
	 * onTouchEvent also absorbs the failure when it is still null.
	 */
	private onCurrentValueChangedListener mCallback;
	
	private Drawable drawable;
	private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextPaint mainText =new TextPaint(Paint.ANTI_ALIAS_FLAG);
	
	/**
	 * Set only by onSizeChanged; onDraw uses it to scale the gap between the text and the minus
	 * button, e.g. width 960 gives 10*960/480 = 20 px in integer arithmetic.
	 */
	private int widthLayout = 0;
	private int heightLayout = 0;
	
	private int maxScroll = 100;
	private int minScroll = 0;
	/**
	 * onTouchEvent keeps this within 0..100 through its own clamps; minScroll and maxScroll only
	 * feed the knob position in setK.
	 */
	private int currentValue = 100;
	private String scrollTitle = "MIC";
	
	/**
	 * Replaced with new objects on every onDraw by setK, so all three are empty (all zero) until
	 * the first draw has run.
	 */
	private Rect rectMinus = new Rect();
	private Rect rectPlus = new Rect();
	private Rect rectCircle = new Rect();
	private float strokeWidth;
	private float lineY;
	
	private float textSize;
	private float edgeMarginX;
	private float titleY;
	private float valueY;
	
	public CustomSeekBar(Context context) {
		super(context);
		initView(context);
	}

	public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public CustomSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
	}
	
	private void initView(Context context) {
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Recomputing here, rather than in onSizeChanged, lets the knob follow currentValue after
		// each invalidate().
		setK(getWidth(), getHeight());
		
		drawable = getResources().getDrawable(R.drawable.scroll_minus);
	    drawable.setBounds(rectMinus);
	    drawable.draw(canvas);
	    
	    drawable = getResources().getDrawable(R.drawable.scroll_plus);
	    drawable.setBounds(rectPlus);
	    drawable.draw(canvas);
		
	    mainPaint.setStrokeWidth(strokeWidth);
	    mainPaint.setARGB(255, 160, 149, 143);
	    // The track runs from the minus button's right edge to the plus button's left edge along
	    // the vertical center.
	    canvas.drawLine(rectMinus.right, lineY, rectPlus.left, lineY, mainPaint);
	    
	    drawable = getResources().getDrawable(R.drawable.scroll_circle);
	    drawable.setBounds(rectCircle);
	    drawable.draw(canvas);
	    
		mainText.setTextSize(textSize);
		mainText.setColor(Color.WHITE);
		
		float textValueWidth = mainText.measureText("" + currentValue);
		// Value and title both end the same scaled gap left of the minus button; the value
		// baseline sits at 40% of the height, the title at 90%.
		canvas.drawText("" + currentValue, rectMinus.left - textValueWidth - (10 * widthLayout / 480), valueY, mainText);
		
		float textScrollTitleWidth = mainText.measureText("" + scrollTitle);
		canvas.drawText("" + scrollTitle, rectMinus.left - textScrollTitleWidth - (10 * widthLayout / 480), titleY, mainText);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		widthLayout = w;
		heightLayout = h;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * Derives every drawing position from w and h: the buttons are squares of half-side h/2
	 * centered at 17% and 92% of the width, and the knob slides between them. Example w=480, h=60:
	 * minus (51,0,111,60), plus (411,0,471,60), and value 50 puts the knob center at 141 + 0.5*240
	 * = 261.
	 */
	private void setK(int w, int h) {
		float centerMinusX = (float)(0.17 * w);
		float centerPlusX = (float)(0.92 * w);
		
		float centerButtonY = (float)(0.5 * h);
		float roundWidth = centerButtonY * 156.0f / 156.0f;
		rectMinus = new Rect((int)(centerMinusX - roundWidth), (int)(centerButtonY - roundWidth), (int)(centerMinusX + roundWidth), (int)(centerButtonY + roundWidth));
		rectPlus = new Rect((int)(centerPlusX - roundWidth), (int)(centerButtonY - roundWidth), (int)(centerPlusX + roundWidth), (int)(centerButtonY + roundWidth));
		
		float minCurrentX = rectMinus.right + centerButtonY;
		float maxCurrentX = rectPlus.left - centerButtonY;
		// With the default range this is currentValue / 100, so 0 puts the knob center one radius
		// right of the minus button and 100 one radius left of the plus button.
		float currentRate = (float)currentValue / (maxScroll - minScroll);
		float centerCurrentX = minCurrentX + (currentRate * (maxCurrentX - minCurrentX));
		
		float circleWidth = centerButtonY * 146.0f / 146.0f;
		// The knob uses the same h/2 half-size as the buttons and the same vertical extent.
		rectCircle = new Rect((int)(centerCurrentX - circleWidth), (int)(centerButtonY - roundWidth), (int)(centerCurrentX + circleWidth), (int)(centerButtonY + roundWidth));
		
		strokeWidth = (float)(0.1 * h);
		lineY = centerButtonY;
		
		textSize = (float)(0.3 * h);

		edgeMarginX = (float)(0.02 * w);
		
		titleY = (float)(0.9 * h);
		
		valueY = (float)(0.4 * h);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		
		// Dragging maps x linearly across the gap between the buttons; with the example geometry
		// x=261 gives (261-111)*100/300 = 50. The 5 px allowance past the plus edge can yield 101
		// (x=415 gives 304*100/300), hence the clamp.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float x = event.getX();
			if (x > rectMinus.right && x < rectPlus.left + 5) {
				currentValue = (int)(x - rectMinus.right) * 100 / (rectPlus.left - rectMinus.right);
				if (currentValue > 100) {
					currentValue = 100;
				}
			}
			// Redraws on every move event, even when x is outside the track and the value is
			// unchanged.
			invalidate();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float x = event.getX();
			float y = event.getY();
			// A release inside the minus or plus rectangle steps the value by one, clamped to
			// 0..100; a release elsewhere, such as the end of a drag on the track, keeps the value
			// but still notifies.
			if (x > rectMinus.left && x < rectMinus.right && y > rectMinus.top && y < rectMinus.bottom) {
				currentValue--;
				if (currentValue < 0) {
					currentValue = 0;
				}
			} else if (x > rectPlus.left && x < rectPlus.right && y > rectPlus.top && y < rectPlus.bottom) {
				currentValue++;
				if (currentValue > 100) {
					currentValue = 100;
				}
			}
			
			try {
				mCallback.onValueChanged(currentValue, CustomSeekBar.this);
			} catch (Exception e) {
			}
			
			invalidate();
		}
		// Returning true claims the gesture from its first event, so the MOVE and UP events keep
		// arriving here.
		return true;
	}
	
	public void setScrollTitle(String title) {
		scrollTitle = title;
		invalidate();
	}
	public String getScrollTitle() {
		return scrollTitle;
	}
	
	public int getCurrentValue() {
		return currentValue;
	}
	
	public void setOnCurrentValueChangedListener(onCurrentValueChangedListener listen) {
		mCallback = listen;
	}
}
