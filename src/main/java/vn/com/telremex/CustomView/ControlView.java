/*
 * Single button view that draws a theme-dependent icon and reports every release to a listener.
 * While the view is pressed it draws its hover icon, and after release or cancel it returns to
 * INACTIVE, so it never stays toggled on. The icon set and its bounds come from
 * MyApplication.intColorScreen: blue and green themes each use their own drawables and placement,
 * and any other value draws nothing. refreshControlView lets outside code trigger a redraw when
 * MainActivity.serverStatus changes between null and non-null.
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

import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;

public class ControlView extends View {
	private Context context;
	private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path mainPath;
	private Drawable drawable = null;
	private int widthLayout, heightLayout,left,top,right,bottom;
	private OnControlViewListener listener;
	private boolean isConnected;
	/**
	 * Only INACTIVE and HOVER are ever assigned, since both release and cancel force StateSave
	 * back to INACTIVE.
	 */
	private final int ACTIVE = 0, INACTIVE = 1, HOVER = 2;
	private int StateSave, StateCurrent;
	public ControlView(Context context) {
		super(context);
		widthLayout = 350;
		heightLayout = 350;
		StateSave = INACTIVE;
		StateCurrent = INACTIVE;
		initView(context);
	}
	public ControlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		widthLayout = 350;
		heightLayout = 350;
		StateSave = INACTIVE;
		StateCurrent = INACTIVE;
		initView(context);
	}

	public ControlView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);

	}
	private void initView(Context context) {
		this.context = context;
		StateSave = INACTIVE;
		StateCurrent = INACTIVE;
	}
	/**
	 * Compares the cached flag with the current status and invalidates only on a change, so
	 * repeated calls with no change cause no redraw.
	 */
	public void refreshControlView() {
		if (isConnected != (MainActivity.serverStatus != null)) {
			isConnected = MainActivity.serverStatus != null;
			invalidate();
		}
	}
	public void setOnControlViewListener(OnControlViewListener listener)
	{
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int width = getWidth(); // get current layout size
		int height = getHeight();
		// setK stores the size and sets the blue-theme bounds, e.g. 350x350 gives left 87, right
		// 252, top 70 and bottom 280.
		setK(width, height);
		isConnected = MainActivity.serverStatus != null;
		if(MyApplication.intColorScreen == MyApplication.THEME_BLUE)
		{
			// In the blue theme ACTIVE and INACTIVE share one drawable, so only a press changes
			// the look.
			switch (StateCurrent) {
			case ACTIVE:						
				drawable = getResources().getDrawable(R.drawable.m_cham_active);			
				break;
			case INACTIVE:
				drawable = getResources().getDrawable(R.drawable.m_cham_active);			
				break;
			case HOVER:
				drawable = getResources().getDrawable(R.drawable.m_cham_hover);			
				break;
			default:
				break;
			}
			drawable.setBounds(left, top, right, bottom);
			drawable.draw(canvas);
		}
		else if(MyApplication.intColorScreen == MyApplication.THEME_GREEN)
		{
			// Green bounds override setK's values and reach past both sides of the view, e.g.
			// width 350 gives left -70 and right 420, and height 350 gives top 17 and bottom 332.
			left = widthLayout * -20/100;
			right = widthLayout * 120/100;
			top = heightLayout * 5/100;
			bottom = heightLayout * 95/100;
			switch (StateCurrent) {
			case ACTIVE:						
				drawable = getResources().getDrawable(R.drawable.zgreen_icon_3cham_inative);	
				
				break;
			case INACTIVE:
				drawable = getResources().getDrawable(R.drawable.zgreen_icon_3cham_inative);							
				break;
			case HOVER:
				drawable = getResources().getDrawable(R.drawable.zgreen_icon_3cham_active);							
				break;
			default:
				break;
			}
			drawable.setBounds(left, top, right, bottom);
			drawable.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			StateCurrent = HOVER;

			invalidate();
			break;

		// Every ACTION_UP fires the click, with no check of where the finger lifted.
		case MotionEvent.ACTION_UP:
			StateSave = INACTIVE;
			if(listener != null)
				listener.OnControl_Click();
			StateCurrent = StateSave;
			
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			StateSave = INACTIVE;
			StateCurrent = StateSave;
			invalidate();
			break;
		}
		// Returns true for every action so that later events of the gesture arrive here.
		return true;
	}

	/**
	 * Called from onDraw, so the stored size always matches the latest drawn layout.
	 */
	private void setK(int widthLayout, int heightLayout) {
		this.widthLayout = widthLayout;
		this.heightLayout = heightLayout;	
		left = widthLayout * 25/100;
		right = widthLayout * 72/100;
		top = heightLayout * 20/100;
		bottom = heightLayout * 80/100;
	}

}
