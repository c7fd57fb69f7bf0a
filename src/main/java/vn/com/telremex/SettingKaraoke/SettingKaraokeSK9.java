/*
 * Draws a settings view with three stacked sections: user-list on/off, online search, and
 * advertisement songs. Each section has a dark header band with a title, a status line and two
 * buttons, and nothing is drawn unless the blue theme is selected. setK scales a 480×630 design
 * layout to the real view size, both on size change and at the start of every draw. A touch-down
 * marks the pressed button for highlighting. A touch-up clears that mark and, if the release point
 * lies inside a button whose action is enabled by the current MyApplication flags, calls the
 * matching listener method. The view only reads those flags and never changes them.
 */
package vn.com.telremex.SettingKaraoke;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;

public class SettingKaraokeSK9 extends View
{
	private Context context;
	private Drawable drawable;
	private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private boolean isDance;

	/**
	 * Placeholder sizes; setK overwrites both before any coordinate is computed from them.
	 */
	private int widthLayout = 400;
	private int heightLayout = 400;

	// ****************** setting k *****************
	private float panel1Left, panel1Right, panel1Top, panel1Bottom, titleX, titleY, titleTextSize;
	private int button1Left, button1Right, button1Top, button1Bottom;

	/**
	 * Pressed-state flags for the six buttons, in drawing order: user on, user off, search on,
	 * search off, adv on, adv off. At most one is true at a time, because each one is set only
	 * after resetActiveState has cleared the rest.
	 */
	private boolean hoverBut1 = false;
	private boolean hoverBut2 = false;
	private boolean hoverBut3 = false;
	private boolean hoverBut4 = false;
	private boolean hoverBut5 = false;
	private boolean hoverBut6 = false;

	private int button2Left, button2Right, button2Top, button2Bottom;
	private float labelTextSize, buttonTextY1, buttonTextY2;
	private int detailLeft, detailRight;
	private float detailTextSize, detailY1, detailY2;
	private float panel2Left, panel2Right, panel2Top, panel2Bottom;
	private float panel3Left, panel3Right, panel3Top, panel3Bottom;

	// ********
	private float advTitleY, advDetailY, advButtonTextY1, advButtonTextY2;
	private int advButton1Left, advButton1Right, advButton1Top, advButton1Bottom;
	private int advButton2Left, advButton2Right, advButton2Top, advButton2Bottom;

	// **************
	private float searchTitleX, searchTitleY, searchDetailY, searchButtonTextY1, searchButtonTextY2;
	private int searchButton1Left, searchButton1Right, searchButton1Top, searchButton1Bottom;
	private int searchButton2Left, searchButton2Right, searchButton2Top, searchButton2Bottom;
	// *********************************************

	// ***** hdd **************
	private String dataHDD = "";
	// *********************************

	public SettingKaraokeSK9(Context context) {
		super(context);
		initView(context);
	}

	public SettingKaraokeSK9(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public SettingKaraokeSK9(Context context, AttributeSet attrs) {
		// Delegates to the three-argument constructor, which already calls initView, so the
		// context is stored twice with the same value.
		this(context, attrs, 0);
		initView(context);
	}

	/**
	 * May be null; every dispatch in onTouchEvent checks it first, so touches with no listener
	 * only redraw the view.
	 */
	private OnSettingKaraokeSK9Listener listener;

	/**
	 * Each callback fires only from the button that is enabled for the current state. OnBatUSER
	 * fires while bOffUserList is true, and OnTatUSER while it is false. The Allow methods receive
	 * true from the left button and false from the right one.
	 */
	public interface OnSettingKaraokeSK9Listener
	{
		void OnBatUSER();

		void OnTatUSER();

		void OnAllowSearchOnline(boolean isForce);

		void OnAllowAdvSong(boolean isForce);
	}

	private void initView(Context context) {
		this.context = context;
	}

	public void setOnSettingKaraokeSK9Listener(OnSettingKaraokeSK9Listener l) {
		this.listener = l;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Takes the size part of each spec whatever its mode, so the view claims the full space
		// its parent offers.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setK(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Recomputing here keeps the coordinates in step with getWidth and getHeight even if a
		// draw arrives before onSizeChanged.
		setK(getWidth(), getHeight());

		// For any other theme the canvas is left blank, although touches are still handled.
		if (MyApplication.intColorScreen == MyApplication.THEME_BLUE)
		{
			// Draw user list segment
			mainPaint.setStyle(Style.FILL);
			mainPaint.setARGB(255, 1, 25, 45);
			RectF b = new RectF(panel1Left, panel1Top, panel1Right, panel1Bottom);
			canvas.drawRect(b, mainPaint);

			// title user list
			String str_title = getResources().getString(R.string.onoff_user_5);
			mainPaint.setARGB(255, 0, 253, 253);
			mainPaint.setTextSize(titleTextSize);
			canvas.drawText(str_title, titleX, titleY, mainPaint);

			// draw buttons user list
			if (MyApplication.bOffUserList)
			{
				// The left button is active only while bOffUserList is true, and the right one
				// only while it is false. An inactive button always gets the inactive drawable, so
				// a hover flag set on it has no visible effect.
				if (hoverBut1) {
					drawable = getResources().getDrawable(R.drawable.boder_connect_huy_hover_133x59);

				} else {
					drawable = getResources().getDrawable(R.drawable.boder_connect_huy_133x59);

				}
			} else {
				drawable = getResources().getDrawable(R.drawable.boder_connect_huy_inactive_133x59);
			}

			drawable.setBounds(button1Left, button1Top, button1Right, button1Bottom);
			drawable.draw(canvas);

			String bat = getResources().getString(R.string.onoff_user_6a);
			mainPaint.setTextSize(labelTextSize);
			if (MyApplication.bOffUserList) {
				mainPaint.setARGB(255, 0, 253, 253);
			} else {
				mainPaint.setColor(Color.GRAY);
			}

			float w = mainPaint.measureText(bat);
			// Centres the label on the button: x = (left + right - textWidth) / 2. For example,
			// with a 480-wide view, left 180, right 320 and text width 60, x = 220.
			canvas.drawText(bat, (button1Left + button1Right - w) / 2, buttonTextY1, mainPaint);

			bat = getResources().getString(R.string.onoff_user_6b);
			w = mainPaint.measureText(bat);
			canvas.drawText(bat, (button1Left + button1Right - w) / 2, buttonTextY2, mainPaint);

			if (!MyApplication.bOffUserList)
			{
				if (hoverBut2) {
					drawable = getResources().getDrawable(R.drawable.boder_connect_huy_hover_133x59);

				} else {
					drawable = getResources().getDrawable(R.drawable.boder_connect_huy_133x59);

				}
			} else {
				drawable = getResources().getDrawable(R.drawable.boder_connect_huy_inactive_133x59);
			}

			drawable.setBounds(button2Left, button2Top, button2Right, button2Bottom);
			drawable.draw(canvas);

			bat = getResources().getString(R.string.onoff_user_6c);
			mainPaint.setTextSize(labelTextSize);
			if (!MyApplication.bOffUserList) {
				mainPaint.setARGB(255, 0, 253, 253);
			} else {
				mainPaint.setColor(Color.GRAY);
			}

			w = mainPaint.measureText(bat);
			canvas.drawText(bat, (button2Left + button2Right - w) / 2, buttonTextY1, mainPaint);

			bat = getResources().getString(R.string.onoff_user_6d);
			w = mainPaint.measureText(bat);
			canvas.drawText(bat, (button2Left + button2Right - w) / 2, buttonTextY2, mainPaint);

			String key = getResources().getString(R.string.setting_karaoke_dm_2);
			mainPaint.setTextSize(detailTextSize);
			mainPaint.setARGB(255, 180, 254, 255);
			// The detail label sits at detailLeft, while values are right-aligned by starting them
			// at detailRight minus their measured width.
			canvas.drawText(key, detailLeft, detailY1, mainPaint);

			// HDD data, right-aligned
			String value = dataHDD;
			mainPaint.setTextSize(detailTextSize);
			mainPaint.setColor(Color.GREEN);
			w = mainPaint.measureText(value);
			canvas.drawText(value, detailRight - w, detailY1, mainPaint);

			// The second status line appears only once setHDDVersion has supplied non-empty text.
			// Its wording then depends on bOffUserList.
			if (!value.equals("")) {
				value = getResources().getString(R.string.onoff_user_7b);
				if (MyApplication.bOffUserList) {
					value = getResources().getString(R.string.onoff_user_7a);
				}

				mainPaint.setTextSize(detailTextSize);
				mainPaint.setColor(Color.GREEN);
				w = mainPaint.measureText(value);
				canvas.drawText(value, detailRight - w, detailY2, mainPaint);
			}

			// *********************************************
			// Draw search segment
			mainPaint.setStyle(Style.FILL);
			mainPaint.setARGB(255, 1, 25, 45);
			b = new RectF(panel2Left, panel2Top, panel2Right, panel2Bottom);
			canvas.drawRect(b, mainPaint);

			// title search
			String strTitle = getResources().getString(R.string.setting_block_1);
			mainPaint.setARGB(255, 0, 253, 253);
			mainPaint.setTextSize(titleTextSize);
			canvas.drawText(strTitle, searchTitleX, searchTitleY, mainPaint);

			String strDetail = getResources().getString(R.string.setting_block_1a);
			mainPaint.setTextSize(detailTextSize);
			mainPaint.setARGB(255, 180, 254, 255);
			canvas.drawText(strDetail, detailLeft, searchDetailY, mainPaint);

			String strStatus = getResources().getString(R.string.setting_block_1c);
			// The status text shows whether search is currently allowed, and that same flag
			// decides which of the two buttons below is active.
			if (MyApplication.flagAllowSearchOnline) {
				strStatus = getResources().getString(R.string.setting_block_1b);
			}
			mainPaint.setTextSize(detailTextSize);
			mainPaint.setColor(Color.GREEN);
			w = mainPaint.measureText(strStatus);
			canvas.drawText(strStatus, detailRight - w, searchDetailY, mainPaint);

			// The left search button is active while search is not allowed, and the right one
			// while it is; this mirrors the conditions checked on touch-up.
			if (!MyApplication.flagAllowSearchOnline) {
				if (hoverBut3) {
					drawable = getResources().getDrawable(R.drawable.boder_connect_huy_hover_133x59);

				} else {
					drawable = getResources().getDrawable(R.drawable.boder_connect_huy_133x59);

				}
			} else {
				drawable = getResources().getDrawable(R.drawable.boder_connect_huy_inactive_133x59);
			}

			drawable.setBounds(searchButton1Left, searchButton1Top, searchButton1Right, searchButton1Bottom);
			drawable.draw(canvas);

			strStatus = getResources().getString(R.string.setting_block_0a);
			mainPaint.setTextSize(labelTextSize);
			if (!MyApplication.flagAllowSearchOnline) {
				mainPaint.setARGB(255, 0, 253, 253);
			} else {
				mainPaint.setColor(Color.GRAY);
			}
			w = mainPaint.measureText(strStatus);
			// Centred on button1's horizontal bounds, which setK copies into searchButton1, so the
			// label stays on its button only while those values are equal.
			canvas.drawText(strStatus, (button1Left + button1Right - w) / 2, searchButtonTextY1, mainPaint);

			strStatus = getResources().getString(R.string.setting_block_0c);
			w = mainPaint.measureText(strStatus);
			canvas.drawText(strStatus, (button1Left + button1Right - w) / 2, searchButtonTextY2, mainPaint);

			if (MyApplication.flagAllowSearchOnline) {
				if (hoverBut4) {
					drawable = getResources().getDrawable(R.drawable.boder_connect_huy_hover_133x59);

				} else {
					drawable = getResources().getDrawable(R.drawable.boder_connect_huy_133x59);

				}
			} else {
				drawable = getResources().getDrawable(R.drawable.boder_connect_huy_inactive_133x59);
			}

			drawable.setBounds(searchButton2Left, searchButton2Top, searchButton2Right, searchButton2Bottom);
			drawable.draw(canvas);

			strStatus = getResources().getString(R.string.setting_block_0b);
			mainPaint.setTextSize(labelTextSize);
			if (MyApplication.flagAllowSearchOnline) {
				mainPaint.setARGB(255, 0, 253, 253);
			} else {
				mainPaint.setColor(Color.GRAY);
			}
			w = mainPaint.measureText(strStatus);
			canvas.drawText(strStatus, (button2Left + button2Right - w) / 2, searchButtonTextY1, mainPaint);

			// Both search buttons use the same second-line string, setting_block_0c.
			strStatus = getResources().getString(R.string.setting_block_0c);
			w = mainPaint.measureText(strStatus);
			canvas.drawText(strStatus, (button2Left + button2Right - w) / 2, searchButtonTextY2, mainPaint);

			// *********************************************

			// *************** adv song
			// Draw adv song segment
			mainPaint.setStyle(Style.FILL);
			mainPaint.setARGB(255, 1, 25, 45);
			b = new RectF(panel3Left, panel3Top, panel3Right, panel3Bottom);
			canvas.drawRect(b, mainPaint);

			// title adv song
			strTitle = getResources().getString(R.string.setting_block_2);
			mainPaint.setARGB(255, 0, 253, 253);
			mainPaint.setTextSize(titleTextSize);
			// Reuses the search section's title x, and only the y changes for this third panel.
			canvas.drawText(strTitle, searchTitleX, advTitleY, mainPaint);

			strDetail = getResources().getString(R.string.setting_block_2a);
			mainPaint.setTextSize(detailTextSize);
			mainPaint.setARGB(255, 180, 254, 255);
			canvas.drawText(strDetail, detailLeft, advDetailY, mainPaint);

			strStatus = getResources().getString(R.string.setting_block_2c);
			if (MyApplication.flagAllowAdvSong) {
				strStatus = getResources().getString(R.string.setting_block_2b);
			}
			mainPaint.setTextSize(detailTextSize);
			mainPaint.setColor(Color.GREEN);
			w = mainPaint.measureText(strStatus);
			canvas.drawText(strStatus, detailRight - w, advDetailY, mainPaint);

			// Same active and inactive rule as the search buttons, driven here by
			// flagAllowAdvSong.
			if (!MyApplication.flagAllowAdvSong) {
				if (hoverBut5) {
					drawable = getResources().getDrawable(R.drawable.boder_connect_huy_hover_133x59);

				} else {
					drawable = getResources().getDrawable(R.drawable.boder_connect_huy_133x59);

				}
			} else {
				drawable = getResources().getDrawable(R.drawable.boder_connect_huy_inactive_133x59);
			}

			drawable.setBounds(advButton1Left, advButton1Top, advButton1Right, advButton1Bottom);
			drawable.draw(canvas);

			strStatus = getResources().getString(R.string.setting_block_0a);
			mainPaint.setTextSize(labelTextSize);
			if (!MyApplication.flagAllowAdvSong) {
				mainPaint.setARGB(255, 0, 253, 253);
			} else {
				mainPaint.setColor(Color.GRAY);
			}
			w = mainPaint.measureText(strStatus);
			// As in the search section, labels are centred on button1 and button2 bounds, which
			// setK copies into the adv buttons.
			canvas.drawText(strStatus, (button1Left + button1Right - w) / 2, advButtonTextY1, mainPaint);

			strStatus = getResources().getString(R.string.setting_block_0c);
			w = mainPaint.measureText(strStatus);
			canvas.drawText(strStatus, (button1Left + button1Right - w) / 2, advButtonTextY2, mainPaint);

			if (MyApplication.flagAllowAdvSong) {
				if (hoverBut6) {
					drawable = getResources().getDrawable(R.drawable.boder_connect_huy_hover_133x59);

				} else {
					drawable = getResources().getDrawable(R.drawable.boder_connect_huy_133x59);

				}
			} else {
				drawable = getResources().getDrawable(R.drawable.boder_connect_huy_inactive_133x59);
			}

			drawable.setBounds(advButton2Left, advButton2Top, advButton2Right, advButton2Bottom);
			drawable.draw(canvas);

			strStatus = getResources().getString(R.string.setting_block_0b);
			mainPaint.setTextSize(labelTextSize);
			if (MyApplication.flagAllowAdvSong) {
				mainPaint.setARGB(255, 0, 253, 253);
			} else {
				mainPaint.setColor(Color.GRAY);
			}
			w = mainPaint.measureText(strStatus);
			canvas.drawText(strStatus, (button2Left + button2Right - w) / 2, advButtonTextY1, mainPaint);

			strStatus = getResources().getString(R.string.setting_block_0c);
			w = mainPaint.measureText(strStatus);
			canvas.drawText(strStatus, (button2Left + button2Right - w) / 2, advButtonTextY2, mainPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Actions are compared without masking, so secondary-pointer events match neither branch
		// and are ignored. Returning true for ACTION_DOWN is what makes the view receive the
		// matching ACTION_UP.
		int action = event.getAction();
		boolean processedEvent = true;

		if (action == MotionEvent.ACTION_DOWN)
		{
			float x = event.getX();
			float y = event.getY();

			// Hit tests include the edges. button1Right and button2Left are computed from the same
			// value (320 at any width), so a touch exactly on that line matches both buttons. The
			// later check wins the highlight.
			if (x >= button1Left && x <= button1Right)
			{
				if (y >= button1Top && y <= button1Bottom) {
					resetActiveState();
					hoverBut1 = true;
				}
			}

			if (x >= button2Left && x <= button2Right)
			{
				if (y >= button2Top && y <= button2Bottom) {
					resetActiveState();
					hoverBut2 = true;
				}
			}

			if (x >= searchButton1Left && x <= searchButton1Right)
			{
				if (y >= searchButton1Top && y <= searchButton1Bottom) {
					resetActiveState();
					hoverBut3 = true;
				}
			}

			if (x >= searchButton2Left && x <= searchButton2Right)
			{
				if (y >= searchButton2Top && y <= searchButton2Bottom) {
					resetActiveState();
					hoverBut4 = true;
				}
			}

			if (x >= advButton1Left && x <= advButton1Right)
			{
				if (y >= advButton1Top && y <= advButton1Bottom) {
					resetActiveState();
					hoverBut5 = true;
				}
			}

			if (x >= advButton2Left && x <= advButton2Right)
			{
				if (y >= advButton2Top && y <= advButton2Bottom) {
					resetActiveState();
					hoverBut6 = true;
				}
			}

			// Redraws so the pressed drawable of the touched button appears.
			invalidate();

		} else if (action == MotionEvent.ACTION_UP) {

			float x = event.getX();
			float y = event.getY();

			// Clearing first makes the next draw show every button unpressed, whether or not the
			// release lands on a button.
			resetActiveState();

			if (x >= button1Left && x <= button1Right)
			{
				// Only the release point is tested, so a press that starts elsewhere and ends on
				// an enabled button still fires. On the shared edge only one of the first two
				// buttons can fire, because their flag conditions are opposite.
				if (y >= button1Top && y <= button1Bottom && MyApplication.bOffUserList)
				{
					if (listener != null) {
						listener.OnBatUSER();
					}
				}
			}

			if (x >= button2Left && x <= button2Right)
			{
				if (y >= button2Top && y <= button2Bottom && !MyApplication.bOffUserList)
				{
					if (listener != null) {
						listener.OnTatUSER();
					}
				}
			}

			if (x >= searchButton1Left && x <= searchButton1Right)
			{
				if (y >= searchButton1Top && y <= searchButton1Bottom && !MyApplication.flagAllowSearchOnline)
				{
					if (listener != null) {
						listener.OnAllowSearchOnline(true);
					}
				}
			}

			if (x >= searchButton2Left && x <= searchButton2Right)
			{
				if (y >= searchButton2Top && y <= searchButton2Bottom && MyApplication.flagAllowSearchOnline)
				{
					if (listener != null) {
						listener.OnAllowSearchOnline(false);
					}
				}
			}

			if (x >= advButton1Left && x <= advButton1Right)
			{
				if (y >= advButton1Top && y <= advButton1Bottom && !MyApplication.flagAllowAdvSong)
				{
					if (listener != null) {
						listener.OnAllowAdvSong(true);
					}
				}
			}

			if (x >= advButton2Left && x <= advButton2Right)
			{
				if (y >= advButton2Top && y <= advButton2Bottom && MyApplication.flagAllowAdvSong)
				{
					if (listener != null) {
						listener.OnAllowAdvSong(false);
					}
				}
			}

			// The listener is expected to change the flags and request a redraw; this invalidate
			// only shows the cleared highlight.
			invalidate();
		}

		return processedEvent;
	}

	private void resetActiveState() {
		hoverBut1 = false;
		hoverBut2 = false;
		hoverBut3 = false;
		hoverBut4 = false;
		hoverBut5 = false;
		hoverBut6 = false;
	}

	/**
	 * Every coordinate is design value × size / design size in integer arithmetic, multiplied
	 * before dividing and then truncated. For width 720, titleTextSize = 25*720/480 = 37, the 37.5
	 * truncated. For height 1260, panel1Bottom = 40*1260/630 = 80.
	 */
	private void setK(int w, int h) {
		widthLayout = w;
		heightLayout = h;

		// layout is designed for 480 x 630 and scaled to the actual size
		panel1Left = 0 * widthLayout / 480;
		panel1Right = 480 * widthLayout / 480;
		panel1Top = 0 * heightLayout / 630;
		panel1Bottom = 40 * heightLayout / 630;

		titleTextSize = 25 * widthLayout / 480;
		titleX = 20 * widthLayout / 480;
		titleY = 27 * heightLayout / 630;

		button1Left = 180 * widthLayout / 480;
		button1Right = 320 * widthLayout / 480;
		button1Top = 90 * heightLayout / 630;
		button1Bottom = 150 * heightLayout / 630;
		labelTextSize = 17 * widthLayout / 480;
		buttonTextY1 = 116 * heightLayout / 630;
		buttonTextY2 = 136 * heightLayout / 630;

		button2Left = 320 * widthLayout / 480;
		button2Right = 460 * widthLayout / 480;
		button2Top = 90 * heightLayout / 630;
		button2Bottom = 150 * heightLayout / 630;

		detailLeft = 20 * widthLayout / 480;
		detailRight = 468 * widthLayout / 480;
		detailTextSize = 18 * widthLayout / 480;
		detailY1 = 60 * heightLayout / 630;
		detailY2 = 80 * heightLayout / 630;

		// **************** search
		panel2Left = panel1Left;
		panel2Right = panel1Right;
		// The two terms are truncated separately, so small heights can lose a pixel. At height 630
		// this gives 160, ten units below the first button row, which ends at 150.
		panel2Top = 150 * heightLayout / 630 + 10 * heightLayout / 630;
		panel2Bottom = panel2Top + 40 * heightLayout / 630;

		searchTitleX = titleX;
		searchTitleY = 27 * heightLayout / 630 + panel2Top;

		searchDetailY = 60 * heightLayout / 630 + panel2Top;

		// button search
		searchButton1Left = button1Left;
		searchButton1Right = button1Right;
		// panel2Top holds an integer-valued float, so this cast loses nothing. At height 630 the
		// search buttons span 230 to 290.
		searchButton1Top = (int) panel2Top + 70 * heightLayout / 630;
		searchButton1Bottom = (int) panel2Top + 130 * heightLayout / 630;
		searchButtonTextY1 = (int) panel2Top + 96 * heightLayout / 630;
		searchButtonTextY2 = (int) panel2Top + 116 * heightLayout / 630;

		searchButton2Left = button2Left;
		searchButton2Right = button2Right;
		searchButton2Top = (int) panel2Top + 70 * heightLayout / 630;
		searchButton2Bottom = (int) panel2Top + 130 * heightLayout / 630;

		// *****************
		panel3Left = panel1Left;
		panel3Right = panel1Right;
		// The third panel stacks below the search buttons rather than at a fixed offset. At height
		// 630 it starts at 300, and its buttons span 370 to 430, leaving the rest of the 630
		// unused.
		panel3Top = searchButton2Bottom + 10 * heightLayout / 630;
		panel3Bottom = panel3Top + 40 * heightLayout / 630;

		advTitleY = 27 * heightLayout / 630 + panel3Top;
		advDetailY = 60 * heightLayout / 630 + panel3Top;

		advButton1Left = button1Left;
		advButton1Right = button1Right;
		advButton1Top = (int) panel3Top + 70 * heightLayout / 630;
		advButton1Bottom = (int) panel3Top + 130 * heightLayout / 630;
		advButtonTextY1 = (int) panel3Top + 96 * heightLayout / 630;
		advButtonTextY2 = (int) panel3Top + 116 * heightLayout / 630;

		advButton2Left = button2Left;
		advButton2Right = button2Right;
		advButton2Top = (int) panel3Top + 70 * heightLayout / 630;
		advButton2Bottom = (int) panel3Top + 130 * heightLayout / 630;
	}

	/**
	 * Pass an empty string to hide the second user-list status line; any other text is drawn
	 * right-aligned on the first detail row.
	 */
	public void setHDDVersion(String str_data_hdd)
	{
		dataHDD = str_data_hdd;
		invalidate();
	}
}
