/*
 * Custom Android view that draws a button and reports taps through an OnNextListener. Each onDraw
 * pass reads shared static state, MainActivity.serverStatus and the MyApplication flag words, to
 * decide whether the button counts as connected and unblocked. It then draws one of two themed
 * drawable sets, centered in a 4:3 box sized from the view height. onTouchEvent relies on the
 * isConnected value and box size stored by the last draw, and its isTouch flag feeds back into the
 * next draw through invalidate. Static helpers read and write bit fields in the shared command
 * words.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;

public class NextView extends View {
	private static final String STROKE_COLOR_1 = "#004e90";
	private static final String STROKE_COLOR_2 = "#264e67";
	private static final String FILL_COLOR = "#03223f";
	private static final String TEXT_COLOR = "#b4feff";
	
	/**
	 * Size of the centered 4:3 box that everything is drawn in; recomputed on every draw and also
	 * read by onTouchEvent for hit testing.
	 */
	private float heightLayout;
	private float widthLayout;

	private float heightView;
	private float widthView;

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float STROKE_WIDTH;
	private float PADDING;

	/**
	 * Bit position of the two-bit medium field in MyApplication.intCommandMedium, so the field
	 * covers bits 20 and 21.
	 */
	public static final int INTMEDIUM = 20;
	/**
	 * Mask for bit 11 of MyApplication.intCommandEnable; without full-API control, a clear bit
	 * makes the button behave as disconnected.
	 */
	public static final int INTCOMMAND = 0x800;
	
	private Path path = new Path();
	/**
	 * Pressed state, set by onTouchEvent and read by onDraw to choose the hover background.
	 */
	private boolean isTouch = false;
	private Drawable activeBackground;
	private Drawable activeBackgroundHover;
	private Drawable drawable;

	private float backgroundWidth, backgroundHeight, drawableWidth, drawableHeight;
	/**
	 * Per-draw geometry derived from the box size: drawableDY lifts the icon above centre and
	 * textDY pushes the label below it.
	 */
	private float drawableDY, textDY, textScale;

	private Drawable drawBG;
	/**
	 * Written only in onDraw: true when a server status exists and commands are not blocked;
	 * onTouchEvent uses the value from the latest draw.
	 */
	private boolean isConnected;
	private boolean enableView = true;
	private boolean isPlayingSong;
	private boolean flagBigSize = false;
	private String text;
	/**
	 * Kept between draws, because it is only recomputed while a server status exists.
	 */
	private boolean boolBlockComand = false;
	
	public void setOnNextListener(OnNextListener listener) {
		this.listener = listener;
	}

	private OnNextListener listener;

	public NextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
	}

	public NextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public NextView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Loads the blue-theme and green-theme drawables and the label text together, so onDraw can
	 * switch theme without reloading resources.
	 */
	private void initView(Context context) {
		
		activeBackground = getResources().getDrawable(R.drawable.off_boder_vuong);
		activeBackgroundHover = getResources().getDrawable(R.drawable.cham_boder_vuong);
		drawable = getResources().getDrawable(R.drawable.mc_next_96x96);
		drawBG = getResources().getDrawable(R.drawable.next_inactive);
		text = getResources().getString(R.string.main_left_7);
		
		zgreen_activeBackground = getResources().getDrawable(R.drawable.zgreen_image_boder_vuong_next_active);
		zgreen_activeBackgroundHover = getResources().getDrawable(R.drawable.zgreen_image_boder_vuong_next_hover);
		zgreen_drawable = getResources().getDrawable(R.drawable.zgreen_mc_next_96x96);
		zgreen_drawBG = getResources().getDrawable(R.drawable.zgreen_next_inactive);
	}

	public void setEnableView(boolean enable) {
		this.enableView = enable;
		invalidate();
	}

	/**
	 * Only the blue theme reads this flag; it selects the larger background, icon and text offset.
	 */
	public void setBigSize(boolean bigSize) {
		this.flagBigSize = bigSize;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// A missing server status means disconnected; the block check below can only turn this
		// off, never on.
		isConnected = MainActivity.serverStatus != null;
		
		if (MainActivity.serverStatus != null) {
			if(MainActivity.serverStatus.isOnOffControlFullAPI()) {
				// Extracts bits 20-21, e.g. intCommandMedium 0x00200000 gives 2.
				int currentIntMedium = (MyApplication.intCommandMedium & (0x03 << NextView.INTMEDIUM)) >> NextView.INTMEDIUM;
				 // Blocked when the device-user flag is set and the medium is nonzero, or when the
				 // flag is clear and the medium is exactly 2; medium 1 without the flag stays
				 // enabled.
				 if((MyApplication.flagDeviceUser && currentIntMedium != 0)
						 ||(!MyApplication.flagDeviceUser && currentIntMedium == 0x2)) {
					 boolBlockComand = true;
				 } else {
					 boolBlockComand = false;
				 }
			} else {
				// Without full-API control, blocking follows bit 11 alone: a clear bit means
				// blocked.
				boolBlockComand = ((MyApplication.intCommandEnable & NextView.INTCOMMAND) != NextView.INTCOMMAND);
			}
		}
		
		// A blocked command makes both drawing and touch handling behave as disconnected.
		if(boolBlockComand) {
			isConnected = false;
		}
		
		if(MyApplication.intColorScreen == MyApplication.THEME_BLUE)
		{
			// The box is 90% of the view height with a 4:3 aspect, sized from height only; e.g. a
			// 200 px tall view gives a 180 by 240 box and STROKE_WIDTH 2.4.
			heightLayout = getHeight() * .9f;
			widthLayout = getHeight() * .9f * 4 / 3;

			STROKE_WIDTH = widthLayout / 100;
			PADDING = STROKE_WIDTH;

			// With the 180 by 240 box, big size gives a 216 by 234 background that reaches 27 px
			// above and below the box, a 108 px icon lifted about 16.4 px, and 24 px text about 34
			// px below centre.
			if (flagBigSize) {
				drawableDY = (heightLayout) / 11;
				textDY = widthLayout / 7;
				textScale = widthLayout / 10;
				backgroundWidth = widthLayout * 0.9f;
				backgroundHeight = heightLayout * 1.3f;
				drawableHeight = drawableWidth = heightLayout * 0.6f;
			} else {
				drawableDY = (heightLayout) / 11;
				textDY = widthLayout / 10;
				textScale = widthLayout / 10;
				backgroundWidth = widthLayout * 0.7f;
				backgroundHeight = heightLayout * 1f;
				drawableHeight = drawableWidth = heightLayout * 0.5f;
			}

			widthView = widthLayout - STROKE_WIDTH * 2;
			heightView = heightLayout - STROKE_WIDTH * 2;

			canvas.save();
			// Moves the origin to the top-left of the centered box so all bounds below are
			// box-relative; the restore at the end undoes it.
			canvas.translate((getWidth() - widthLayout) / 2, (getHeight() - heightLayout) / 2);

			if (!isConnected) {
				drawBG.setBounds((int) ((widthLayout - backgroundWidth) / 2), (int) ((heightLayout - backgroundHeight) / 2),
						(int) ((widthLayout - backgroundWidth) / 2 + backgroundWidth),
						(int) ((heightLayout - backgroundHeight) / 2 + backgroundHeight));
				drawBG.draw(canvas);
			} else {
				// Only device type 0 checks the playing song ID; other types always count as
				// playing.
				if (MyApplication.intDeviceType == 0) {
					isPlayingSong = isConnected ? (MainActivity.serverStatus.getPlayingSongID() != 0) : false;
				} else {
					isPlayingSong = true;
				}

				// A disabled view falls back to the inactive background even when connected.
				if (!enableView) {
					isPlayingSong = false;
				}
				
				// Applied after the enable check, so this case shows the active look even when the
				// view is disabled.
				if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK
						&& MyApplication.flagPlayingYouTube) {
					isPlayingSong = true;
				}

				// Check neu dang play bai thu bao gio
				if (isPlayingSong) {
					if (isTouch) {
						activeBackgroundHover
								.setBounds((int) ((widthLayout - backgroundWidth) / 2), (int) ((heightLayout - backgroundHeight)/2),
										(int) ((widthLayout - backgroundWidth) / 2 + backgroundWidth),
										(int) ((heightLayout - backgroundHeight) / 2 + backgroundHeight));
						activeBackgroundHover.draw(canvas);

					} else {
						activeBackground.setBounds((int) ((widthLayout - backgroundWidth) / 2),
								(int) ((heightLayout - backgroundHeight)/2),
								(int) ((widthLayout - backgroundWidth) / 2 + backgroundWidth),
								(int) ((heightLayout - backgroundHeight) / 2 + backgroundHeight));
						activeBackground.draw(canvas);
					}

					drawable.setBounds((int) ((widthLayout - drawableWidth) / 2),
							(int) ((heightLayout - drawableHeight) / 2 - drawableDY),
							(int) ((widthLayout - drawableWidth) / 2 + drawableWidth),
							(int) ((heightLayout - drawableHeight) / 2 + drawableHeight - drawableDY));
					drawable.draw(canvas);

					// Ve cai Text
					mPaint.setTextSize(textScale);
					mPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
					mPaint.setColor(Color.parseColor(TEXT_COLOR));

					// Text is centered horizontally from its measured bounds and its baseline is
					// placed textDY below the vertical centre.
					Rect bounds = new Rect();
					mPaint.getTextBounds(text, 0, text.length(), bounds);

					canvas.drawText(text, (widthLayout / 2) - (bounds.width() / 2),
							(heightLayout / 2) + (bounds.height() / 2) + textDY, mPaint);
					resetPaint();

				} else // ko play OK thi hien thi inActive
				{
					drawBG.setBounds((int) ((widthLayout - backgroundWidth) / 2), (int) ((heightLayout - backgroundHeight) / 2),
							(int) ((widthLayout - backgroundWidth) / 2 + backgroundWidth),
							(int) ((heightLayout - backgroundHeight) / 2 + backgroundHeight));
					drawBG.draw(canvas);
				}
			}
			canvas.restore();
		}
		else if(MyApplication.intColorScreen == MyApplication.THEME_GREEN)
		{
			// The green theme ignores flagBigSize and enableView, always uses the big-size
			// geometry with a 70% icon, and draws the label in the inactive state too.
			heightLayout = getHeight() * .9f;
			widthLayout = getHeight() * .9f * 4 / 3;

			STROKE_WIDTH = widthLayout / 100;
			PADDING = STROKE_WIDTH;

			drawableDY = (heightLayout) / 11;
			textDY = widthLayout / 7;
			textScale = widthLayout / 10;
			backgroundWidth = widthLayout * 0.9f;
			backgroundHeight = heightLayout * 1.3f;
			drawableHeight = drawableWidth = heightLayout * 0.7f;

			widthView = widthLayout - STROKE_WIDTH * 2;
			heightView = heightLayout - STROKE_WIDTH * 2;

			canvas.save();
			canvas.translate((getWidth() - widthLayout) / 2, (getHeight() - heightLayout) / 2);

			// The green theme switches on isConnected alone, with no playing-song check.
			if (isConnected) {
				if (isTouch) {
					zgreen_activeBackgroundHover
							.setBounds((int) ((widthLayout - backgroundWidth) / 2), (int) ((heightLayout - backgroundHeight) / 2),
									(int) ((widthLayout - backgroundWidth) / 2 + backgroundWidth),
									(int) ((heightLayout - backgroundHeight) / 2 + backgroundHeight));
					zgreen_activeBackgroundHover.draw(canvas);

				} else {
					zgreen_activeBackground.setBounds((int) ((widthLayout - backgroundWidth) / 2),
							(int) ((heightLayout - backgroundHeight) / 2),
							(int) ((widthLayout - backgroundWidth) / 2 + backgroundWidth),
							(int) ((heightLayout - backgroundHeight) / 2 + backgroundHeight));
					zgreen_activeBackground.draw(canvas);
				}

				zgreen_drawable.setBounds((int) ((widthLayout - drawableWidth) / 2),
						(int) ((heightLayout - drawableHeight) / 2 - drawableDY),
						(int) ((widthLayout - drawableWidth) / 2 + drawableWidth),
						(int) ((heightLayout - drawableHeight) / 2 + drawableHeight - drawableDY));
				zgreen_drawable.draw(canvas);

				// Ve cai Text
				resetPaint();
				mPaint.setTextSize(textScale);
				mPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
				mPaint.setARGB(255, 255, 255, 255);

				Rect bounds = new Rect();
				mPaint.getTextBounds(text, 0, text.length(), bounds);

				canvas.drawText(text, (widthLayout / 2) - (bounds.width() / 2),
						(heightLayout / 2) + (bounds.height() / 2) + textDY, mPaint);

			} else // chua ket noi thi hien thi inActive
			{
				zgreen_drawBG.setBounds((int) ((widthLayout - backgroundWidth) / 2), (int) ((heightLayout - backgroundHeight) / 2),
						(int) ((widthLayout - backgroundWidth) / 2 + backgroundWidth),
						(int) ((heightLayout - backgroundHeight) / 2 + backgroundHeight));
				zgreen_drawBG.draw(canvas);

				// Ve cai Text
				resetPaint();
				mPaint.setTextSize(textScale);
				mPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
				// The inactive label uses a different opaque colour from the connected one.
				mPaint.setARGB(255, 191, 223, 140);

				Rect bounds = new Rect();
				mPaint.getTextBounds(text, 0, text.length(), bounds);

				canvas.drawText(text, (widthLayout / 2) - (bounds.width() / 2),
						(heightLayout / 2) + (bounds.height() / 2) + textDY, mPaint);
			}
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// While disconnected, every event is consumed and no pressed state is shown; only the
		// release asks the listener to connect.
		if (!isConnected) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (listener != null)
					listener.onNextAskConnect();
			}
			return true;
		}

		// Hit test against the centered box: a point is outside when its distance to any view edge
		// is smaller than the box margin on that side.
		if (event.getX() < (getWidth() - widthLayout) / 2 || (getWidth() - event.getX()) < (getWidth() - widthLayout) / 2
				|| event.getY() < (getHeight() - heightLayout) / 2
				|| (getHeight() - event.getY()) < (getHeight() - heightLayout) / 2) {
			// Dragging out while pressed clears the highlight and keeps the gesture; an outside
			// touch with no press returns false, so a down event there gets no further events of
			// that gesture.
			if (isTouch) {
				isTouch = false;
				invalidate();
				return true;

			} else {
				return false;
			}
		}

		// Inside the box, actions other than these three, such as moves, fall through to return
		// false.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isTouch = true;
			invalidate();
			return true;
		case MotionEvent.ACTION_CANCEL:
			isTouch = false;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			isTouch = false;
			invalidate();
			// The release chooses the callback by device type: 0 calls onNext, 3 calls
			// onNextKartrol, and other types only clear the highlight.
			if (MyApplication.intDeviceType == 0) {
				if (listener != null)
					listener.onNext();
			} else if (MyApplication.intDeviceType == 3) {
				if (listener != null)
					listener.onNextKartrol();
			}
			return true;
		}
		return false;
	}

	private Drawable zgreen_activeBackground;
	private Drawable zgreen_activeBackgroundHover;
	private Drawable zgreen_drawable;
	private Drawable zgreen_drawBG;

	/**
	 * Paint.reset clears every setting, including the anti-alias flag passed to the constructor,
	 * so that flag is set again.
	 */
	private void resetPaint() {
		mPaint.reset();
		mPaint.setAntiAlias(true);
	}

	/**
	 * Sets or clears bit 11 in the shared flag word; onDraw reads this bit only when the server
	 * lacks full-API control.
	 */
	public static void setCommandEnable(boolean isEnable) {
		if (isEnable)
			MyApplication.intCommandEnable |= INTCOMMAND;
		else
			MyApplication.intCommandEnable &= ~INTCOMMAND;
	}

	public static boolean getCommandEnable() {
		boolean isEnable = false;
		// check intCommandEnable bit 11
		if ((MyApplication.intCommandEnable & INTCOMMAND) == INTCOMMAND)
			isEnable = true;

		return isEnable;
	}
	
	/**
	 * Clears bits 20-21, then ORs in medium shifted there; e.g. medium 2 sets 0x00200000, which
	 * onDraw and getCommandMedium read back as 2.
	 */
	public static void setCommandMedium(int medium) {
		// 20-21
		MyApplication.intCommandMedium &= ~(0x03 << NextView.INTMEDIUM);// xoa bit 20 va 21
		MyApplication.intCommandMedium |= (medium << NextView.INTMEDIUM);
	}
	
	public static int getCommandMedium() {
		// Same extraction as onDraw, so the result is always 0 to 3.
		return (MyApplication.intCommandMedium & (0x03 << NextView.INTMEDIUM)) >> NextView.INTMEDIUM;
	}
}
