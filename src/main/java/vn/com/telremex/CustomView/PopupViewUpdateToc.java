/*
 * Draws a fixed-size popup panel whose content depends on a layout code, and turns taps on its two
 * drawn buttons into listener callbacks. Each size change and each draw calls setK, which rebuilds
 * every coordinate and text size from the current width and height. It does this by scaling a 400
 * by 200 reference grid. onDraw then picks a branch by popupLayout, and draws only when
 * MyApplication.intColorScreen equals THEME_BLUE. onTouchEvent hit-tests the same button
 * rectangles that setK computed. It sets the highlight flags that onDraw reads, and on release
 * calls OnUpdateTocNo or OnUpdateTocYes.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;

/**
 * The fields below are shared scratch state: setK fills them, and several onDraw branches
 * overwrite some of them for the rest of that frame.
 */
public class PopupViewUpdateToc extends View {
	/**
	 * Placeholder size until setK replaces it with the real view size in onSizeChanged or onDraw.
	 */
	private int widthLayout = 400;
	private int heightLayout = 400;
	
	/**
	 * Size in MB shown in the third text line of LAYOUT_UPDATE and LAYOUT_UPDATE_FIRMWARE; other
	 * layouts ignore it.
	 */
	private float totalDownSize = 0;	
	/**
	 * Single paint reused by every branch, so each branch sets style, colour and size again before
	 * drawing text.
	 */
	private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	/**
	 * Stores the value and calls invalidate so the next onDraw formats it with two decimals, for
	 * example 3.456 shows as "3.46 MB".
	 */
	public void setTotalDown(float _value) {		
		this.totalDownSize = _value;
		invalidate();
	}
	
	/**
	 * Starts on LAYOUT_UPTODATE, so a view that never gets setPopupLayout shows the two-line
	 * message layout without buttons.
	 */
	private int popupLayout = LAYOUT_UPTODATE;
	
	/**
	 * Only these codes have a drawing branch; any other value, such as 5 or 6, makes onDraw paint
	 * nothing. onTouchEvent then ignores touches for it.
	 */
	public static final int LAYOUT_UPDATE = 1;
	public static final int LAYOUT_NOWIFI = 2;
	public static final int LAYOUT_EXTRACT = 3;
	public static final int LAYOUT_NOWIFI2 = 4;
	public static final int LAYOUT_PARSEFAIL = 7;
	public static final int LAYOUT_PARSESUCCESS = 8;
	public static final int LAYOUT_UPTODATE = 0;
	public static final int LAYOUT_UPDATE_APPVERSION = 9;
	public static final int LAYOUT_UPDATE_FIRMWARE = 10;
	public static final int LAYOUT_UPDATE_VIDEO = 11;
	
	/**
	 * Left button rectangle in pixels. onDraw draws it and onTouchEvent hit-tests it; a release
	 * inside it calls OnUpdateTocNo.
	 */
	private int button1Left;
	private int button1Top;
	private int button1Right;
	private int button1Bottom;
	
	/**
	 * Right button rectangle; a release inside it calls OnUpdateTocYes.
	 */
	private int button2Left;
	private int button2Top;
	private int button2Right;
	private int button2Bottom;
	
	/**
	 * Pressed flags set on ACTION_DOWN and cleared on ACTION_UP. isActiveYes belongs to the left
	 * rectangle and isActiveNo to the right one.
	 */
	private boolean isActiveYes = false;
	private boolean isActiveNo = false;
	
	/**
	 * Bounds of the header line drawable drawn under the title in the button layouts.
	 */
	private int lineLeft;
	private int lineRight;
	private int lineTop;
	private int lineBottom; 
	
	/**
	 * textSize1 sizes the button labels and textSize3 sizes message-layout text; textSize2 is
	 * reassigned mid-branch for title and body.
	 */
	private float textSize1; 
	private float textSize2; 
	private float textSize3;
	
	private float text1X; 
	private float text1Y;
	
	/**
	 * Vertical baselines; the layout branches overwrite text2Y and text3Y, and only the next setK
	 * restores them.
	 */
	private float text2Y; 
	
	private float text3Y; 	
	private float text4Y; 
	
	/**
	 * Reused for every getDrawable call; each drawable gets its bounds just before it is drawn.
	 */
	private Drawable drawable;
	private Context context;
	
	public PopupViewUpdateToc(Context context) {
		super(context);
		initView(context);
	}
	
	public PopupViewUpdateToc(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Chains to the three-argument constructor with defStyle 0, then calls initView itself as
	 * well.
	 */
	public PopupViewUpdateToc(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
	}
		
	/**
	 * to show multilayout
	 * @param _layout
	 */
	public void setPopupLayout(int _layout) {
		// Accepts any int without checking it and redraws. Codes without a branch leave the view
		// blank and make it swallow touches without reacting.
		this.popupLayout = _layout;
		invalidate();
	}
	
	/** 
	 * Set listener
	 */
	private OnPopupUpdateTocListener listener;
	/**
	 * Null is allowed: onTouchEvent checks listener before each callback.
	 */
	public void setOnPopupUpdatePicListener(OnPopupUpdateTocListener listener) {		
		this.listener = listener;
	}
	
	@Override
	protected  void onSizeChanged (int w, int h, int oldw, int oldh) {
		// Keeping setK here as well as in onDraw means the button rectangles match the new size
		// before the first draw, so early touches hit-test correctly.
		super.onSizeChanged(w, h, oldw, oldh);
		setK(w, h);
	}
		
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent measurement is replaced; the size comes only from the screen, ignoring the
		// parent's limits and any layout params.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 7.5/8 of the screen width, truncated to int. For a 1080-pixel-wide screen: 1080 * 7.5 /
		// 8 = 1012.5, giving 1012.
		int width = (int) (this.getResources().getDisplayMetrics().widthPixels * 7.5 / 8);
		// 1.6/4 (40%) of the screen height. For a 1920-pixel-high screen: 1920 * 1.6 / 4 = 768.
		int height = (int) (this.getResources().getDisplayMetrics().heightPixels * 1.6 / 4);
		// makeMeasureSpec with UNSPECIFIED has zero mode bits, so each packed value equals the
		// plain pixel size passed to setMeasuredDimension.
		setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		// Running setK on every frame resets the baselines and sizes that the previous frame's
		// branch overwrote. Without it, a layout switch would inherit text3Y or textSize2 from the
		// old layout.
		setK(w, h);
		
		// Only this theme draws anything; with any other intColorScreen the canvas stays empty
		// while touches are still handled.
		if(MyApplication.intColorScreen == MyApplication.THEME_BLUE) {
			// Button layout: bordered panel, header line, title, two body lines and the two
			// buttons. Firmware, app-version and video layouts follow the same structure with
			// different strings.
			if(popupLayout == LAYOUT_UPDATE) {
				// All arithmetic is int and truncates before becoming float. With height 768: 17 *
				// 768 / 200 = 65; later 13 * 768 / 200 = 49.
				this.textSize2 = 17*this.heightLayout/200;
				this.text1Y = (float) (50*this.heightLayout/200);
				
				// Body lines sit at 85 and 103 of the 200-unit height, replacing the 80 and 150
				// that setK set.
				this.text2Y = 85*this.heightLayout/200; 
				this.text3Y = 103*this.heightLayout/200; 
				
				drawable = getResources().getDrawable(R.drawable.boder_note_457x216);
				drawable.setBounds(0, 0, this.widthLayout, this.heightLayout);
				drawable.draw(canvas);
				
				drawable = getResources().getDrawable(R.drawable.line_header_480x3);
				drawable.setBounds(this.lineLeft, this.lineTop, this.lineRight, this.lineBottom);
				drawable.draw(canvas);
				
				mainPaint.setStyle(Paint.Style.FILL);
				mainPaint.setTextSize(this.textSize2);
				mainPaint.setARGB(255, 180, 254, 255);
				String strContent1 = getResources().getString(R.string.popup_uppic1a);
				float text1Width = mainPaint.measureText(strContent1);
				// Centred by taking half the measured width from widthLayout/2 (integer half; 506
				// for width 1012).
				canvas.drawText(strContent1, widthLayout/2 - text1Width/2, this.text1Y, mainPaint);			
				// Shrinks the paint size for the two body lines after the title is drawn.
				this.textSize2 = 13*this.heightLayout/200;
				
				mainPaint.setTextSize(this.textSize2);
				String strContent2 = getResources().getString(R.string.popup_uptoc_1a);
				float text2Width = mainPaint.measureText(strContent2);
				canvas.drawText(strContent2, widthLayout/2 - text2Width/2, this.text2Y, mainPaint);
				
				// String.format uses the default locale, so the decimal separator follows the
				// device setting.
				String strContent3 = getResources().getString(R.string.popup_uppic1c) + " " + String.format("%.02f", totalDownSize) + " MB";
				float text3Width = mainPaint.measureText(strContent3);
				canvas.drawText(strContent3, widthLayout/2 - text3Width/2, this.text3Y, mainPaint);
				
				// Draw button
				if(this.isActiveYes) drawable = getResources().getDrawable(R.drawable.boder_cokhong_active_60x40);
				else drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
				
				// The left button shows its active image while isActiveYes is true, that is
				// between a press inside it and the release.
				drawable.setBounds(this.button1Left, this.button1Top, this.button1Right, this.button1Bottom);
				drawable.draw(canvas);
				
				if(this.isActiveNo) drawable = getResources().getDrawable(R.drawable.boder_cokhong_active_60x40);
				else drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
				
				drawable.setBounds(this.button2Left, this.button2Top, this.button2Right, this.button2Bottom);
				drawable.draw(canvas);
								
				// Label size is 12 of the 200-unit height; for height 768 that is 46.
				mainPaint.setTextSize(this.textSize1);
				String txtBtn1 = getResources().getString(R.string.popup_no);
				float textBtn1Width = mainPaint.measureText(txtBtn1);
				// Centred between the button edges with int arithmetic. For width 1012 the left
				// button spans 227 to 480, so its centre is 353.
				canvas.drawText(txtBtn1, (this.button1Left + this.button1Right)/2 - textBtn1Width/2, this.text4Y, mainPaint);
				
				String txtBtn2 = getResources().getString(R.string.popup_cn);
				float textBtn2Width = mainPaint.measureText(txtBtn2);
				canvas.drawText(txtBtn2, (this.button2Left + this.button2Right)/2 - textBtn2Width/2, this.text4Y, mainPaint);
			}
			
			// The inner theme checks repeat the outer one, so inside this block only popupLayout
			// decides. For LAYOUT_UPDATE this block runs after the one above and draws the panel
			// again with the popup_uptoc_1 body string.
			if(MyApplication.intColorScreen == MyApplication.THEME_BLUE)
			{
				if(popupLayout == LAYOUT_UPDATE) {
					this.textSize2 = 17*this.heightLayout/200;
					this.text1Y = (float) (50*this.heightLayout/200);
					
					this.text2Y = 85*this.heightLayout/200; 
					this.text3Y = 103*this.heightLayout/200; 
					
					drawable = getResources().getDrawable(R.drawable.boder_note_457x216);
					drawable.setBounds(0, 0, this.widthLayout, this.heightLayout);
					drawable.draw(canvas);
					
					drawable = getResources().getDrawable(R.drawable.line_header_480x3);
					drawable.setBounds(this.lineLeft, this.lineTop, this.lineRight, this.lineBottom);
					drawable.draw(canvas);
					
					mainPaint.setStyle(Paint.Style.FILL);
					mainPaint.setTextSize(this.textSize2);
					mainPaint.setARGB(255, 180, 254, 255);
					String strContent1 = getResources().getString(R.string.popup_uppic1a);
					float text1Width = mainPaint.measureText(strContent1);
					canvas.drawText(strContent1, widthLayout/2 - text1Width/2, this.text1Y, mainPaint);			
					this.textSize2 = 13*this.heightLayout/200;
					
					mainPaint.setTextSize(this.textSize2);
					String strContent2 = getResources().getString(R.string.popup_uptoc_1);
					float text2Width = mainPaint.measureText(strContent2);
					canvas.drawText(strContent2, widthLayout/2 - text2Width/2, this.text2Y, mainPaint);
					
					String strContent3 = getResources().getString(R.string.popup_uppic1c) + " " + String.format("%.02f", totalDownSize) + " MB";
					float text3Width = mainPaint.measureText(strContent3);
					canvas.drawText(strContent3, widthLayout/2 - text3Width/2, this.text3Y, mainPaint);
					
					// Draw button
					if(this.isActiveYes) drawable = getResources().getDrawable(R.drawable.boder_cokhong_active_60x40);
					else drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
					
					drawable.setBounds(this.button1Left, this.button1Top, this.button1Right, this.button1Bottom);
					drawable.draw(canvas);
					
					if(this.isActiveNo) drawable = getResources().getDrawable(R.drawable.boder_cokhong_active_60x40);
					else drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
					
					drawable.setBounds(this.button2Left, this.button2Top, this.button2Right, this.button2Bottom);
					drawable.draw(canvas);
									
					mainPaint.setTextSize(this.textSize1);
					String txtBtn1 = getResources().getString(R.string.popup_no);
					float textBtn1Width = mainPaint.measureText(txtBtn1);
					canvas.drawText(txtBtn1, (this.button1Left + this.button1Right)/2 - textBtn1Width/2, this.text4Y, mainPaint);
					
					String txtBtn2 = getResources().getString(R.string.popup_cn);
					float textBtn2Width = mainPaint.measureText(txtBtn2);
					canvas.drawText(txtBtn2, (this.button2Left + this.button2Right)/2 - textBtn2Width/2, this.text4Y, mainPaint);
				}
			}
			
			if(MyApplication.intColorScreen == MyApplication.THEME_BLUE)
			{
				// Same structure as LAYOUT_UPDATE, but the first body line is popup_upFirm_1 and
				// the size line still shows totalDownSize.
				if(popupLayout == LAYOUT_UPDATE_FIRMWARE) {
					this.textSize2 = 17*this.heightLayout/200;
					this.text1Y = (float) (50*this.heightLayout/200);
					
					this.text2Y = 85*this.heightLayout/200; 
					this.text3Y = 103*this.heightLayout/200; 
					
					drawable = getResources().getDrawable(R.drawable.boder_note_457x216);
					drawable.setBounds(0, 0, this.widthLayout, this.heightLayout);
					drawable.draw(canvas);
					
					drawable = getResources().getDrawable(R.drawable.line_header_480x3);
					drawable.setBounds(this.lineLeft, this.lineTop, this.lineRight, this.lineBottom);
					drawable.draw(canvas);
					
					mainPaint.setStyle(Paint.Style.FILL);
					mainPaint.setTextSize(this.textSize2);
					mainPaint.setARGB(255, 180, 254, 255);
					String strContent1 = getResources().getString(R.string.popup_uppic1a);
					float text1Width = mainPaint.measureText(strContent1);
					canvas.drawText(strContent1, widthLayout/2 - text1Width/2, this.text1Y, mainPaint);			
					this.textSize2 = 13*this.heightLayout/200;
					
					mainPaint.setTextSize(this.textSize2);
					String strContent2 = getResources().getString(R.string.popup_upFirm_1);
					float text2Width = mainPaint.measureText(strContent2);
					canvas.drawText(strContent2, widthLayout/2 - text2Width/2, this.text2Y, mainPaint);
					
					String strContent3 = getResources().getString(R.string.popup_uppic1c) + " " + String.format("%.02f", totalDownSize) + " MB";
					float text3Width = mainPaint.measureText(strContent3);
					canvas.drawText(strContent3, widthLayout/2 - text3Width/2, this.text3Y, mainPaint);
					
					// Draw button
					if(this.isActiveYes) drawable = getResources().getDrawable(R.drawable.boder_cokhong_active_60x40);
					else drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
					
					drawable.setBounds(this.button1Left, this.button1Top, this.button1Right, this.button1Bottom);
					drawable.draw(canvas);
					
					if(this.isActiveNo) drawable = getResources().getDrawable(R.drawable.boder_cokhong_active_60x40);
					else drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
					
					drawable.setBounds(this.button2Left, this.button2Top, this.button2Right, this.button2Bottom);
					drawable.draw(canvas);
									
					mainPaint.setTextSize(this.textSize1);
					String txtBtn1 = getResources().getString(R.string.popup_no);
					float textBtn1Width = mainPaint.measureText(txtBtn1);
					canvas.drawText(txtBtn1, (this.button1Left + this.button1Right)/2 - textBtn1Width/2, this.text4Y, mainPaint);
					
					String txtBtn2 = getResources().getString(R.string.popup_cn);
					float textBtn2Width = mainPaint.measureText(txtBtn2);
					canvas.drawText(txtBtn2, (this.button2Left + this.button2Right)/2 - textBtn2Width/2, this.text4Y, mainPaint);
				}
			}
			
			if(MyApplication.intColorScreen == MyApplication.THEME_BLUE)
			{
				// Message layouts draw only the border and two centred lines at textSize3, with no
				// header line and no buttons.
				if(popupLayout == LAYOUT_UPTODATE) {
					drawable = getResources().getDrawable(R.drawable.boder_note_457x216);
					drawable.setBounds(0, 0, this.widthLayout, this.heightLayout);
					drawable.draw(canvas);
					mainPaint.setStyle(Paint.Style.FILL);
					mainPaint.setTextSize(this.textSize3);
					mainPaint.setARGB(255, 180, 254, 255);
					String strContent1 = getResources().getString(R.string.popup_uppic2c);
					float text1Width = mainPaint.measureText(strContent1);
					// Uses the text2Y set by setK (80 of 200); no earlier branch runs for this
					// layout, so it has not been overwritten.
					canvas.drawText(strContent1, widthLayout/2 - text1Width/2, this.text2Y, mainPaint);
					// Second line moves from setK's 150 down-scale to 120 of 200; for height 768
					// that is 460.
					this.text3Y = 120*this.heightLayout/200;
					mainPaint.setTextSize(this.textSize3);
					String strContent4a = getResources().getString(R.string.popup_uppic2b);
					float text4aWidth = mainPaint.measureText(strContent4a);
					canvas.drawText(strContent4a, widthLayout/2 - text4aWidth/2, this.text3Y, mainPaint);
				}
			}
			
			if(MyApplication.intColorScreen == MyApplication.THEME_BLUE)
			{
			// Same message structure as LAYOUT_UPTODATE with the popup_uppic3 strings.
			if(popupLayout == LAYOUT_NOWIFI) {
				drawable = getResources().getDrawable(R.drawable.boder_note_457x216);
				drawable.setBounds(0, 0, this.widthLayout, this.heightLayout);
				drawable.draw(canvas);
				mainPaint.setStyle(Paint.Style.FILL);
				mainPaint.setTextSize(this.textSize3);
				mainPaint.setARGB(255, 180, 254, 255);
				String strContent1 = getResources().getString(R.string.popup_uppic3a);
				float text1Width = mainPaint.measureText(strContent1);
				canvas.drawText(strContent1, widthLayout/2 - text1Width/2, this.text2Y, mainPaint);
				this.text3Y = 120*this.heightLayout/200;
				mainPaint.setTextSize(this.textSize3);
				String strContent4a = getResources().getString(R.string.popup_uppic3b);
				float text4aWidth = mainPaint.measureText(strContent4a);
				canvas.drawText(strContent4a, widthLayout/2 - text4aWidth/2, this.text3Y, mainPaint);
			}
			}
			
			if(MyApplication.intColorScreen == MyApplication.THEME_BLUE)
			{
			// Same message structure with the popup_uppic5 strings.
			if(popupLayout == LAYOUT_NOWIFI2) {
				drawable = getResources().getDrawable(R.drawable.boder_note_457x216);
				drawable.setBounds(0, 0, this.widthLayout, this.heightLayout);
				drawable.draw(canvas);
				mainPaint.setStyle(Paint.Style.FILL);
				mainPaint.setTextSize(this.textSize3);
				mainPaint.setARGB(255, 180, 254, 255);
				String strContent1 = getResources().getString(R.string.popup_uppic5a);
				float text1Width = mainPaint.measureText(strContent1);
				canvas.drawText(strContent1, widthLayout/2 - text1Width/2, this.text2Y, mainPaint);
				
				this.text3Y = 120*this.heightLayout/200;
				mainPaint.setTextSize(this.textSize3);
				String strContent4a = getResources().getString(R.string.popup_uppic5b);
				float text4aWidth = mainPaint.measureText(strContent4a);
				canvas.drawText(strContent4a, widthLayout/2 - text4aWidth/2, this.text3Y, mainPaint);
			}
			}
			
			if(MyApplication.intColorScreen == MyApplication.THEME_BLUE)
			{
			// Same message structure with the popup_uppic4 strings.
			if(popupLayout == LAYOUT_EXTRACT) {
				drawable = getResources().getDrawable(R.drawable.boder_note_457x216);
				drawable.setBounds(0, 0, this.widthLayout, this.heightLayout);
				drawable.draw(canvas);
				mainPaint.setStyle(Paint.Style.FILL);
				mainPaint.setTextSize(this.textSize3);
				mainPaint.setARGB(255, 180, 254, 255);
				String strContent1 = getResources().getString(R.string.popup_uppic4a);
				float text1Width = mainPaint.measureText(strContent1);
				canvas.drawText(strContent1, widthLayout/2 - text1Width/2, this.text2Y, mainPaint);
				
				this.text3Y = 120*this.heightLayout/200;
				mainPaint.setTextSize(this.textSize3);
				String strContent4a = getResources().getString(R.string.popup_uppic4b);
				float text4aWidth = mainPaint.measureText(strContent4a);
				canvas.drawText(strContent4a, widthLayout/2 - text4aWidth/2, this.text3Y, mainPaint);
			}
			}
			
			if(MyApplication.intColorScreen == MyApplication.THEME_BLUE)
			{
			// Same message structure with the popup_uptoc_2 strings.
			if(popupLayout == LAYOUT_PARSEFAIL) {
				drawable = getResources().getDrawable(R.drawable.boder_note_457x216);
				drawable.setBounds(0, 0, this.widthLayout, this.heightLayout);
				drawable.draw(canvas);
				mainPaint.setStyle(Paint.Style.FILL);
				mainPaint.setTextSize(this.textSize3);
				mainPaint.setARGB(255, 180, 254, 255);
				String strContent1 = getResources().getString(R.string.popup_uptoc_2a);
				float text1Width = mainPaint.measureText(strContent1);
				canvas.drawText(strContent1, widthLayout/2 - text1Width/2, this.text2Y, mainPaint);				
				this.text3Y = 120*this.heightLayout/200;
				mainPaint.setTextSize(this.textSize3);
				String strContent4a = getResources().getString(R.string.popup_uptoc_2b);
				float text4aWidth = mainPaint.measureText(strContent4a);
				canvas.drawText(strContent4a, widthLayout/2 - text4aWidth/2, this.text3Y, mainPaint);
			}
			}
			if(MyApplication.intColorScreen == MyApplication.THEME_BLUE)
			{
			// Same message structure with the popup_uptoc_3 strings.
			if(popupLayout == LAYOUT_PARSESUCCESS) {
				drawable = getResources().getDrawable(R.drawable.boder_note_457x216);
				drawable.setBounds(0, 0, this.widthLayout, this.heightLayout);
				drawable.draw(canvas);
				mainPaint.setStyle(Paint.Style.FILL);
				mainPaint.setTextSize(this.textSize3);
				mainPaint.setARGB(255, 180, 254, 255);
				String strContent1 = getResources().getString(R.string.popup_uptoc_3a);
				float text1Width = mainPaint.measureText(strContent1);
				canvas.drawText(strContent1, widthLayout/2 - text1Width/2, this.text2Y, mainPaint);
				
				this.text3Y = 120*this.heightLayout/200;
				mainPaint.setTextSize(this.textSize3);
				String strContent4a = getResources().getString(R.string.popup_uptoc_3b);
				float text4aWidth = mainPaint.measureText(strContent4a);
				canvas.drawText(strContent4a, widthLayout/2 - text4aWidth/2, this.text3Y, mainPaint);
			}
			}
			if(MyApplication.intColorScreen == MyApplication.THEME_BLUE)
			{
				// Button layout whose body lines are two fixed strings; totalDownSize is not
				// shown.
				if(popupLayout == LAYOUT_UPDATE_APPVERSION) {
					this.textSize2 = 17*this.heightLayout/200;
					this.text1Y = (float) (50*this.heightLayout/200);
					
					this.text2Y = 85*this.heightLayout/200; 
					this.text3Y = 103*this.heightLayout/200; 
					
					drawable = getResources().getDrawable(R.drawable.boder_note_457x216);
					drawable.setBounds(0, 0, this.widthLayout, this.heightLayout);
					drawable.draw(canvas);
					
					drawable = getResources().getDrawable(R.drawable.line_header_480x3);
					drawable.setBounds(this.lineLeft, this.lineTop, this.lineRight, this.lineBottom);
					drawable.draw(canvas);
					
					mainPaint.setStyle(Paint.Style.FILL);
					mainPaint.setTextSize(this.textSize2);
					mainPaint.setARGB(255, 180, 254, 255);
					String strContent1 = getResources().getString(R.string.popup_uppic1a);
					float text1Width = mainPaint.measureText(strContent1);
					canvas.drawText(strContent1, widthLayout/2 - text1Width/2, this.text1Y, mainPaint);			
					this.textSize2 = 13*this.heightLayout/200;
					
					mainPaint.setTextSize(this.textSize2);
					String strContent2 = getResources().getString(R.string.popup_appversion_1);
					float text2Width = mainPaint.measureText(strContent2);
					canvas.drawText(strContent2, widthLayout/2 - text2Width/2, this.text2Y, mainPaint);
					String strContent3 = getResources().getString(R.string.popup_appversion_2);
					float text3Width = mainPaint.measureText(strContent3);
					canvas.drawText(strContent3, widthLayout/2 - text3Width/2, this.text3Y, mainPaint);
					
					// Draw button
					if(this.isActiveYes) drawable = getResources().getDrawable(R.drawable.boder_cokhong_active_60x40);
					else drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
					
					drawable.setBounds(this.button1Left, this.button1Top, this.button1Right, this.button1Bottom);
					drawable.draw(canvas);
					
					if(this.isActiveNo) drawable = getResources().getDrawable(R.drawable.boder_cokhong_active_60x40);
					else drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
					
					drawable.setBounds(this.button2Left, this.button2Top, this.button2Right, this.button2Bottom);
					drawable.draw(canvas);
									
					mainPaint.setTextSize(this.textSize1);
					String txtBtn1 = getResources().getString(R.string.popup_no);
					float textBtn1Width = mainPaint.measureText(txtBtn1);
					canvas.drawText(txtBtn1, (this.button1Left + this.button1Right)/2 - textBtn1Width/2, this.text4Y, mainPaint);
					
					// The right button's label comes from popup_appversion_3 instead of popup_cn.
					String txtBtn2 = getResources().getString(R.string.popup_appversion_3);
					float textBtn2Width = mainPaint.measureText(txtBtn2);
					canvas.drawText(txtBtn2, (this.button2Left + this.button2Right)/2 - textBtn2Width/2, this.text4Y, mainPaint);
				}
			}
			
			if(MyApplication.intColorScreen == MyApplication.THEME_BLUE)
			{
				// Button layout with fixed body strings and its own labels for both buttons.
				if(popupLayout == LAYOUT_UPDATE_VIDEO) {
					this.textSize2 = 17*this.heightLayout/200;
					this.text1Y = (float) (50*this.heightLayout/200);
					
					this.text2Y = 85*this.heightLayout/200; 
					this.text3Y = 103*this.heightLayout/200; 
					drawable = getResources().getDrawable(R.drawable.boder_note_457x216);
					drawable.setBounds(0, 0, this.widthLayout, this.heightLayout);
					drawable.draw(canvas);
					
					drawable = getResources().getDrawable(R.drawable.line_header_480x3);
					drawable.setBounds(this.lineLeft, this.lineTop, this.lineRight, this.lineBottom);
					drawable.draw(canvas);
					mainPaint.setStyle(Paint.Style.FILL);
					mainPaint.setTextSize(this.textSize2);
					mainPaint.setARGB(255, 180, 254, 255);
					String strContent1 = getResources().getString(R.string.popup_uppic1a);
					float text1Width = mainPaint.measureText(strContent1);
					canvas.drawText(strContent1, widthLayout/2 - text1Width/2, this.text1Y, mainPaint);			
					this.textSize2 = 13*this.heightLayout/200;
					
					mainPaint.setTextSize(this.textSize2);
					String strContent2 = getResources().getString(R.string.popup_upall_3);
					float text2Width = mainPaint.measureText(strContent2);
					canvas.drawText(strContent2, widthLayout/2 - text2Width/2, this.text2Y, mainPaint);
					
					String strContent3 = getResources().getString(R.string.popup_upall_4);
					float text3Width = mainPaint.measureText(strContent3);
					canvas.drawText(strContent3, widthLayout/2 - text3Width/2, this.text3Y, mainPaint);
					
					// Draw button
					if(this.isActiveYes) drawable = getResources().getDrawable(R.drawable.boder_cokhong_active_60x40);
					else drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
					
					drawable.setBounds(this.button1Left, this.button1Top, this.button1Right, this.button1Bottom);
					drawable.draw(canvas);
					
					if(this.isActiveNo) drawable = getResources().getDrawable(R.drawable.boder_cokhong_active_60x40);
					else drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
					
					drawable.setBounds(this.button2Left, this.button2Top, this.button2Right, this.button2Bottom);
					drawable.draw(canvas);
									
					mainPaint.setTextSize(this.textSize1);
					// Both labels are taken from the popup_upall strings here; the callbacks stay
					// position-based, left calling OnUpdateTocNo and right OnUpdateTocYes.
					String txtBtn1 = getResources().getString(R.string.popup_upall_c3);
					float textBtn1Width = mainPaint.measureText(txtBtn1);
					canvas.drawText(txtBtn1, (this.button1Left + this.button1Right)/2 - textBtn1Width/2, this.text4Y, mainPaint);
					
					String txtBtn2 = getResources().getString(R.string.popup_upall_c2);
					float textBtn2Width = mainPaint.measureText(txtBtn2);
					canvas.drawText(txtBtn2, (this.button2Left + this.button2Right)/2 - textBtn2Width/2, this.text4Y, mainPaint);
				}
			}
		}
	}
	
	/**
	 * Maps the 400 by 200 reference grid onto w by h: x values scale as n*w/400 and y values as
	 * n*h/200, in int arithmetic that truncates. Example with w 1012 and h 768 below.
	 */
	private void setK(int w, int h) {
		this.widthLayout = w;
		this.heightLayout = h;
	
		// 12 * 768 / 200 = 46.08, truncated to 46.
		this.textSize1 = 12*this.heightLayout/200; 
		text1X = 45*this.widthLayout/400; 
		
		// These three baselines are the message-layout defaults; button branches overwrite them
		// during the draw.
		text1Y = (float) (50*this.heightLayout/200); 
		
		text2Y = 80*this.heightLayout/200; 
		
		text3Y = 150*this.heightLayout/200; 
		
		// Left button: x 227 to 480 and y 480 to 614 for 1012 by 768. The 30-unit gap before the
		// right button keeps the two rectangles apart.
		button1Left = 90*this.widthLayout/400;
		button1Right = 190*this.widthLayout/400;
		button1Top = 125*this.heightLayout/200;
		button1Bottom = 160*this.heightLayout/200;
		
		// Right button: x 556 to 809, same vertical span as the left one.
		button2Left = 220*this.widthLayout/400;
		button2Right = 320*this.widthLayout/400;
		button2Top = 125*this.heightLayout/200;
		button2Bottom = 160*this.heightLayout/200;
		
		// Label baseline at 146 of 200 (560 for height 768), inside the 125 to 160 button band.
		this.text4Y = 146*this.heightLayout/200; 
		
		this.textSize2 = 17*this.heightLayout/200;
		// Scales with width, not height, unlike the other sizes: 20 * 1012 / 400 = 50.
		this.textSize3 = 20*this.widthLayout/400;
		
		// Header line spans 126 to 885 across and 230 to 238 down, for 1012 by 768.
		lineLeft = 50*this.widthLayout/400;
		lineRight = 350*this.widthLayout/400;
		lineTop = 60*this.heightLayout/200;
		lineBottom = 62*this.heightLayout/200; 
	}
	
	/** 
	 * Handle touch event
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the four button layouts react; every other layout consumes the touch with no state
		// change and no redraw.
		if(popupLayout != LAYOUT_UPDATE && popupLayout != LAYOUT_UPDATE_APPVERSION
				&& popupLayout != LAYOUT_UPDATE_FIRMWARE && popupLayout != LAYOUT_UPDATE_VIDEO) {
			return true;
		}
		
		switch(event.getAction()) {
		// Marks a button pressed when the down point lies inside its rectangle; the edges count as
		// inside.
		case MotionEvent.ACTION_DOWN:
			float xTouched = event.getX();
			float yTouched = event.getY();
			
			if(xTouched >= this.button1Left && xTouched <= this.button1Right && yTouched >= this.button1Top && yTouched <= this.button1Bottom) {
				this.isActiveYes = true;
			}
			
			if(xTouched >= this.button2Left && xTouched <= this.button2Right && yTouched >= this.button2Top && yTouched <= this.button2Bottom) {
				this.isActiveNo = true;
			}
			
			// Redraws so the active button image shows while the finger is held down.
			invalidate();
			break;
		// Only down and up are handled, so moving and cancelled events change nothing here.
		case MotionEvent.ACTION_UP:
			xTouched = event.getX();
			yTouched = event.getY();
			// Both highlights clear on every release, wherever it lands.
			this.isActiveYes = false;
			this.isActiveNo = false;
			
			// The callback depends only on where the finger lifts. A press that starts on one
			// button and lifts on the other calls the other button's callback, and a release
			// outside both calls nothing.
			if(xTouched >= this.button1Left && xTouched <= this.button1Right && yTouched >= this.button1Top && yTouched <= this.button1Bottom) {
				if(listener != null) listener.OnUpdateTocNo();
			}
			if(xTouched >= this.button2Left && xTouched <= this.button2Right && yTouched >= this.button2Top && yTouched <= this.button2Bottom) {
				if(listener != null) listener.OnUpdateTocYes();
			}
			
			invalidate();
			break;
		}
		
		// Returning true for every event keeps the gesture with this view, so ACTION_UP follows
		// the ACTION_DOWN handled above.
		return true;
	}
	
	// Function init
	private void initView(Context context) {
	}
}
