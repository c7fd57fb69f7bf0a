/*
 * Abstract tab-style view that draws an icon, a text label and an optional count badge, with
 * subclasses supplying the icon resources, the label, the count and a type string. Touch events
 * toggle a saved active/inactive state and show a hover icon while the view is pressed. Each
 * release flips the saved state and reports the new state, the type and the view to the registered
 * listener. Positions and text sizes are recomputed from the view size on each size change and
 * each draw, scaled against a 480-pixel-wide reference. A "PLAYLIST" type is drawn in grey with a
 * greyed icon whenever MainActivity.serverStatus is null.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.R;

public abstract class BaseTypeView extends View{
	private String TAB = "BaseTypeView";
	private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int widthLayout,heightLayout;
	private Context context;
	private Drawable icon;
	private Drawable drawable;
	//Position and Size for Iter View
	private int iconTop, iconLeft, iconRight, iconBottom;
	/**
	 * Pixel positions and sizes written by setK and read in onDraw.
	 */
	private float textSize, textX, textY, sumTextSize, sumRight, sumY;
	private int sumNumber;
	private OnBaseTypeViewListener listener;
	private boolean isConnected;
	/**
	 * StateSave holds the toggled state that outlives a touch, and StateCurrent holds the state
	 * that is drawn, which is HOVER only while a finger is down.
	 */
	private final int ACTIVE = 0, INACTIVE = 1, HOVER = 2;
	private int StateSave, StateCurrent;
	protected abstract int getActiveIcon();
	protected abstract int getInActiveIcon();
	protected abstract int getHoverIcon();
	protected abstract String getTextView();
	protected abstract int getSum();
	protected abstract String getTypeView();
	public BaseTypeView(Context context) {
		super(context);
		widthLayout = 100 ;
		heightLayout = 100 ;
		StateSave = INACTIVE;
		StateCurrent = INACTIVE;
		initView(context);
	}
	public BaseTypeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		widthLayout = 100;
		heightLayout = 100;
		StateSave = INACTIVE;
		StateCurrent = INACTIVE;
		initView(context);
	}

	/**
	 * initView runs again after the delegated constructor, setting the same fields to the same
	 * values.
	 */
	public BaseTypeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
	}
	private void initView(Context context) {
		this.context = context;		
		StateSave = INACTIVE;
		StateCurrent = INACTIVE;
		sumNumber = 0;
	}
	/**
	 * Returns the badge number last stored by setSum, not the subclass value from getSum().
	 */
	public int getOldSum()
	{
		return sumNumber;
	}
	public void setOnBaseTypeViewListener(OnBaseTypeViewListener listener)
	{
		this.listener = listener;
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setK(w, h);
		widthLayout = w;
		heightLayout = h;
	}	
	@Override
	protected void onDraw(Canvas canvas) {	
		super.onDraw(canvas);
		int width = getWidth(); // get current layout size
		int height = getHeight();
		setK(width, height);		
		// Connection is re-read from the static serverStatus on every draw, so a status change
		// only shows after the view is redrawn.
		isConnected = MainActivity.serverStatus != null;
		paintMain.setStyle(Paint.Style.FILL);
		// Text colour is cyan when the saved state is not inactive and pale blue otherwise, and
		// turns grey for a disconnected playlist tab.
		if(StateSave != INACTIVE)
		{
			paintMain.setARGB(255, 0, 253, 253);
		}
		else
		{
			paintMain.setARGB(255, 187, 251, 255);			
		}		
		if (getTypeView() == "PLAYLIST" && (!isConnected)) {
			paintMain.setColor(Color.GRAY);
		}
		// The icon follows StateCurrent, so the hover icon shows during a press whatever the saved
		// state is.
		switch (StateCurrent) {
		case ACTIVE:						
			icon = getResources().getDrawable(getActiveIcon());			
			break;
		case INACTIVE:
			icon = getResources().getDrawable(getInActiveIcon());			
			break;
		case HOVER:
			icon = getResources().getDrawable(getHoverIcon());			
			break;
		default:
			break;
		}

		// The greyed icon replaces any state icon, keeping only a hover variant for press
		// feedback.
		if (getTypeView() == "PLAYLIST" && (!isConnected)) {

			icon = getResources().getDrawable(R.drawable.tab_playlist_xam);
			if (StateCurrent == HOVER)
				icon = getResources().getDrawable(
						R.drawable.tab_playlist_xam_hover);
		}
		icon.setBounds(iconLeft, iconTop, iconRight, iconBottom);
		icon.draw(canvas);
		paintMain.setTextSize(textSize);
		canvas.drawText(String.valueOf(getTextView()), textX, textY, paintMain);
		// The badge shows only when getSum() is positive, but it draws sumNumber. Its measured
		// width is subtracted so the digits end at sumRight, e.g. at width 480 the last digit ends
		// at x=450.
		if (getSum() > 0) {
			paintMain.setTextSize(sumTextSize);
			float widthText = paintMain.measureText(String.valueOf(sumNumber));
			canvas.drawText(String.valueOf(sumNumber), sumRight - widthText,
					sumY, paintMain);
		} 
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			StateCurrent = HOVER;
			invalidate();
			break;

		case MotionEvent.ACTION_UP:

			// Each release toggles the saved state, and the listener gets true when the tab
			// becomes active.
			if(StateSave == INACTIVE)
			{
				StateSave = ACTIVE;
				if(listener != null)
					listener.onBaseTypeView(true,getTypeView(),BaseTypeView.this);
			}
			else
			{
				StateSave = INACTIVE;
				if(listener != null)
					listener.onBaseTypeView(false,getTypeView(),BaseTypeView.this);
			}			
			StateCurrent = StateSave;
			invalidate();

			break;
		case MotionEvent.ACTION_CANCEL:
			StateCurrent = StateSave;
			invalidate();
			break;
		// Any move clears both states, so a release after dragging always finds INACTIVE and
		// activates the tab.
		case MotionEvent.ACTION_MOVE:
			StateSave = INACTIVE;
			StateCurrent = INACTIVE;
			invalidate();
			break;
		}
		// Consuming every event keeps the rest of the gesture coming to this view after
		// ACTION_DOWN.
		return true;
	}
	/**
	 * Changes state without notifying the listener.
	 */
	public void setInActive()
	{
		StateSave = INACTIVE;
		StateCurrent = INACTIVE;
		invalidate();
	}
	public void setActive()
	{
		StateSave = ACTIVE;
		StateCurrent = ACTIVE;
		invalidate();
	}
	public void setSum(int sumNumber)
	{
		this.sumNumber = sumNumber;
		invalidate();
	}
	/**
	 * Scales from a 480-wide reference using integer division, e.g. width 240 gives an icon from
	 * x=6 to x=43, top 7 and bottom 37, with text size 19. Text height is taken from the height,
	 * e.g. height 66 gives textY=55.
	 */
	private void setK(int widthLayout, int heightLayout) {
		iconLeft = widthLayout * 12 / 480;
		iconRight = widthLayout * 87 / 480;
		iconTop = widthLayout * 7 / 480;
		iconBottom = widthLayout * 75 / 480;
		textSize = widthLayout * 38 / 480;
		textX = widthLayout * 120 / 480;
		textY = heightLayout * 55 / 66;
		sumTextSize = widthLayout * 30 / 480;
		sumRight = widthLayout * 450 / 480;
		sumY = textY;
	}

}
