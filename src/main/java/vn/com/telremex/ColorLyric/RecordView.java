/*
 * Draws a record button in a 4:3 box sized from the view height, and flips the shared
 * MyApplication.flagRecording flag when the box is tapped. onDraw checks MainActivity.serverStatus
 * and the theme on every pass. It draws a normal or hover frame, then the start or stop icon with
 * its caption. With no server status, or while the processing flag is set, it draws only the
 * inactive background. onTouchEvent reuses the box size and connection state from the last onDraw,
 * so touches act on what was last drawn. The static helpers pack an enable bit and a two-bit
 * medium value into shared integers held by MyApplication.
 */
package vn.com.telremex.ColorLyric;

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

public class RecordView extends View {
	
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float widthView, heightView;
	private Path path = new Path();
	private boolean isTouch = false;
	
	private float backgroundWidth,backgroundHeight,drawableWidth,drawableHeight;
	private Drawable activeBackground,activeBackgroundHover;
	private Drawable drawable,drawBG,drawable2;
	private float drawableDY,textDY,textScale;
	
	private float widthLayout,heightLayout;
	/**
	 * The single bit this view owns inside MyApplication.intCommandEnable; setCommandEnable and
	 * getCommandEnable touch only this bit.
	 */
	public static final int INTCOMMAND = 0x0800;
	private boolean isConnected;
	private boolean isPlayingSong;
	private boolean enableView = true;
	/**
	 * Chooses between the two sets of proportions applied in onDraw.
	 */
	private boolean flagBigSize = true;

	/**
	 * While true, onDraw shows only the inactive background and onTouchEvent ignores every touch.
	 */
	private boolean flagProcessing = false;

	/**
	 * Shift for the two-bit medium field in MyApplication.intCommandMedium, so the field occupies
	 * bits 20 and 21.
	 */
	public static final int INTMEDIUM = 20;
	
	private boolean boolBlockComand = false;
	
	private String text,text2;
	
	public void setEnableView(boolean enableView){
		this.enableView = enableView;
		invalidate();
	}
	
	public void setBigSize(boolean flagBigSize){
		this.flagBigSize = flagBigSize;
		invalidate();
	}
	 
	/**
	 * Redraws at once so the switch between the active and inactive look shows without waiting for
	 * another event.
	 */
	public void setFlagProcess(boolean flag){
		this.flagProcessing = flag;
		invalidate();
	}
	
	public boolean getFlagProcess(){
		return this.flagProcessing;
	}
 
	public RecordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);		
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	// The connection state is cached here on each draw; onTouchEvent reads this cached value
    	// rather than checking the server again.
    	if (MainActivity.serverStatus != null) 
    		this.isConnected = true;
    	else 
    		this.isConnected = false;

    	// Everything below is drawn only for THEME_BLUE; under any other theme the view shows only
    	// what super.onDraw paints.
    	if(MyApplication.intColorScreen == MyApplication.THEME_BLUE){
		
			// The box is 90% of the view height with a 4:3 width. For example, a height of 300
			// gives heightLayout 270, widthLayout 360 and STROKE_WIDTH 3.6.
			heightLayout = getHeight()*0.9f;
			widthLayout = getHeight()*0.9f*4/3;
			
			STROKE_WIDTH = widthLayout/100;
			PADDING = STROKE_WIDTH;
			
			// Big size uses a background 90% of the box width and 130% of its height, so it
			// reaches past the box vertically, and an icon 60% of the box height. Small size uses
			// 70% by 100% and an icon of 50%.
			if (flagBigSize) {
				drawableDY = heightLayout/11;
				textDY = widthLayout/7;
				textScale = widthLayout/10;
				
				backgroundWidth = widthLayout*0.9f;
				backgroundHeight = heightLayout*1.3f;
				drawableWidth = heightLayout * 0.6f;
				drawableHeight = drawableWidth;
			} else {
				drawableDY = heightLayout/11;
				textDY = widthLayout/10;
				textScale = widthLayout/10;
				
				backgroundWidth = widthLayout*0.7f;
				backgroundHeight = heightLayout*1f;
				drawableWidth = heightLayout * 0.5f;
				drawableHeight = drawableWidth;
			}
			
			widthView = widthLayout - STROKE_WIDTH * 2;
			heightView = heightLayout - STROKE_WIDTH * 2;
			
			canvas.save();
			
			// Centres the box in the view, so all bounds below are relative to its top-left
			// corner. For example, a view 400 wide with widthLayout 360 shifts right by 20.
			canvas.translate((getWidth()-widthLayout)/2, (getHeight()-heightLayout)/2);
			
			if (isConnected && !flagProcessing) {
				
		    	// A non-zero device type counts as playing without asking the server; otherwise a
		    	// song counts as playing when its ID is non-zero.
		    	if (MyApplication.intDeviceType != 0) {
		    		isPlayingSong = true;
		    	} else if (isConnected) {
		    		isPlayingSong = MainActivity.serverStatus.getPlayingSongID() != 0 ? true:false;
		    	} else {
		    		isPlayingSong = false;
		    	}
		    	
		    	if (!enableView) {
		    		isPlayingSong = false;
		    	}
		    	
		    	//for youtube
		    	if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && MyApplication.flagPlayingYouTube) {
		    		isPlayingSong = true;
		    	}
		     	
				// isTouch is set by ACTION_DOWN inside the box and selects the hover frame for as
				// long as the finger stays down.
				if (isTouch) {
					activeBackgroundHover.setBounds((int)((widthLayout - backgroundWidth)/2), (int)((heightLayout - backgroundHeight)/2), (int)((widthLayout - backgroundWidth)/2 + backgroundWidth), (int)((heightLayout - backgroundHeight)/2 + backgroundHeight));
					activeBackgroundHover.draw(canvas);
				} else {
					activeBackground.setBounds((int)((widthLayout - backgroundWidth)/2), (int)((heightLayout - backgroundHeight)/2), (int)((widthLayout - backgroundWidth)/2 + backgroundWidth), (int)((heightLayout - backgroundHeight)/2 + backgroundHeight));
					activeBackground.draw(canvas);
				}

				// While recording, the stop icon and the second caption are shown; otherwise the
				// start icon and the first caption. Icons are raised by drawableDY (1/11 of the
				// box height), and captions sit textDY below the centre.
				if(MyApplication.flagRecording){
					drawable2.setBounds((int)((widthLayout - drawableWidth)/2), (int)((heightLayout - drawableHeight)/2 - drawableDY), (int)((widthLayout - drawableWidth)/2 + drawableWidth), (int)((heightLayout - drawableHeight)/2 + drawableHeight - drawableDY));
					drawable2.draw(canvas);

					//set text
					mPaint.setTextSize(textScale);
					mPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
					mPaint.setColor(Color.parseColor(TEXT_COLOR));
					
					Rect bounds = new Rect();
					mPaint.getTextBounds(text2, 0, text2.length(), bounds);
					// x centres the measured text width. y is the box centre plus half the text
					// height plus textDY. For example, heightLayout 270, text height 20 and textDY
					// 360/7 ≈ 51.4 give y ≈ 196.4.
					canvas.drawText(text2, widthLayout/2-bounds.width()/2, heightLayout/2+bounds.height()/2+textDY, mPaint);
				}else{
					drawable.setBounds((int)((widthLayout - drawableWidth)/2), (int)((heightLayout - drawableHeight)/2 - drawableDY), (int)((widthLayout - drawableWidth)/2 + drawableWidth), (int)((heightLayout - drawableHeight)/2 + drawableHeight - drawableDY));
					drawable.draw(canvas);

					//set text
					mPaint.setTextSize(textScale);
					mPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
					mPaint.setColor(Color.parseColor(TEXT_COLOR));
					
					Rect bounds = new Rect();
					mPaint.getTextBounds(text, 0, text.length(), bounds);
					canvas.drawText(text, widthLayout/2-bounds.width()/2, heightLayout/2+bounds.height()/2+textDY, mPaint);
				}
				
				// Clears the size, typeface and colour set above, so the next pass starts from a
				// plain anti-aliased paint.
				resetPaint();

			} else {
				drawBG.setBounds((int)((widthLayout - backgroundWidth)/2), (int)((heightLayout - backgroundHeight)/2), (int)((widthLayout - backgroundWidth)/2 + backgroundWidth), (int)((heightLayout - backgroundHeight)/2 + backgroundHeight));
				drawBG.draw(canvas);
			}
			
			// Undoes the centring translate so later drawing on this canvas is not offset.
			canvas.restore();
    	}else{
    		int intValue = MyApplication.intColorScreen;
    	}
    }
	
	@Override
    public boolean onTouchEvent(MotionEvent e) {

		// Touches are handled only when the last draw saw a server status and no processing is
		// under way; otherwise false is returned and the event is not consumed.
		if (isConnected && !flagProcessing) {
			// A point in the margin outside the box cancels an active hover and consumes the
			// event; if nothing was hovering, it falls through and returns false.
			if ((e.getX() < (getWidth() - widthLayout)/2 || (getWidth() - e.getX()) < (getWidth() - widthLayout)/2)
					|| (e.getY() < (getHeight() - heightLayout)/2 || (getHeight() - e.getY()) < (getHeight() - heightLayout)/2)){
				if (isTouch) {
					isTouch = false;
					invalidate();
					return true;
				}
			} else {
				final int action = e.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					isTouch = true;
					invalidate();
					return true;
				}else if (action == MotionEvent.ACTION_UP) {
					isTouch = false;
					// The shared flag is flipped before the redraw and the listener call, so the
					// listener reads the new state and the next draw shows the other icon.
					MyApplication.flagRecording = !MyApplication.flagRecording;
					invalidate();
					if (listener != null) {
						listener.onRecordClick();
					}
					return true;
				}
			}
		}
		return false;
    }
    
    private OnRecordViewListener listener;

	public void setOnRecordViewListener(OnRecordViewListener listener) {
		this.listener = listener;
	}

	public static interface OnRecordViewListener {
		public void onRecordClick();
	}
	
	public RecordView(Context context) {
        super(context);
		initView(context);
    }

    public RecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
		initView(context);
    }
    
    private static final String FILL_COLOR = "#03223f";
    private static final String STROKE_COLOR_1 = "#004e90";
    private static final String STROKE_COLOR_2 = "#264e67";
    private static final String TEXT_COLOR = "#b4feff";
    private float STROKE_WIDTH ;
	private float PADDING;

	/**
	 * Resources are loaded here once; onDraw only sets their bounds and draws them.
	 */
	private void initView (Context mContext) {
		activeBackground= getResources().getDrawable(R.drawable.off_boder_vuong);
		activeBackgroundHover= getResources().getDrawable(R.drawable.cham_boder_vuong);

		drawable = getResources().getDrawable(R.drawable.wifi_video_startrec);
		drawable2 = getResources().getDrawable(R.drawable.wifi_video_stoprec);
		drawBG = getResources().getDrawable(R.drawable.record_inactive);
		text = getResources().getString(R.string.record_1);
		text2 = getResources().getString(R.string.record_2);
	}
	
	private void resetPaint() {
		mPaint.reset();
		mPaint.setAntiAlias(true);
	}
	
	/**
	 * Sets or clears only INTCOMMAND, leaving every other bit of the shared mask as it was.
	 */
	public static void setCommandEnable(boolean  enable) {

		if (enable) {
			MyApplication.intCommandEnable = (MyApplication.intCommandEnable | INTCOMMAND);
		} else {
			MyApplication.intCommandEnable = (MyApplication.intCommandEnable & ~INTCOMMAND);
		}
	}
	
	public static boolean getCommandEnable() {
		return ((MyApplication.intCommandEnable  & INTCOMMAND) == INTCOMMAND);
	}
	
	public static void setCommandMedium(int intCondition) {
		// First clears bits 20 and 21, then ORs in the new value. intCondition is expected to be 0
		// to 3; for example, 2 sets only bit 21.
		MyApplication.intCommandMedium = (MyApplication.intCommandMedium & ~(3 << INTMEDIUM));
		MyApplication.intCommandMedium =  MyApplication.intCommandMedium | (intCondition << INTMEDIUM);
	}
	
	public static int getCommandMedium() {
		// Masks bits 20 and 21, then divides by 1<<20 to bring them down to the range 0 to 3. For
		// example, when only bit 21 is set, the result is 2.
		return (MyApplication.intCommandMedium  & (3  << INTMEDIUM))/(1  << INTMEDIUM);
	}
}
