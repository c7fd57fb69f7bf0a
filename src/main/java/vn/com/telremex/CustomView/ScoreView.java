/*
 * Draws a round score button and turns taps on it into score-mode changes for a listener.
 * onMeasure makes the view square and onSizeChanged records the full bounds. onDraw first works
 * out from shared flags in MyApplication whether commands are blocked, then paints one of three
 * looks: blocked, blue theme, or green theme for device type 0 or 3. onTouchEvent uses the radius
 * and block flag left by the last draw, so hit testing depends on a prior onDraw. Static helpers
 * read and write the command bits in MyApplication that onDraw checks.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;

public class ScoreView extends View{
	
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * True while a finger is down inside the circle; onDraw uses it to paint the pressed look.
	 */
	private boolean isTouch = false;
	
	private static final String TEXT_COLOR = "#00fdfd";
	private static final String STROKE_COLOR_1 = "#91d2d6";
	private static final String STROKE_COLOR_2 = "#001a31";
	private static final String STROKE_COLOR_3 = "#34495c";
	private static final String STROKE_COLOR_4 = "#011b32";
	private float radius;
	private float centerX;
	private float centerY;
	private float STROKE_WIDTH_1;
	private float STROKE_WIDTH_2;
	private float STROKE_WIDTH_3;
	private float PADDING;
	private float drawableWidth;
	private float drawableHeight;
	private Drawable inactiveDrawable;
	private Drawable activeDrawable;
	private Drawable activeProDrawable;
	private Drawable inactiveDrawableOff;
	/**
	 * Bit in MyApplication.intCommandEnable; when it is clear and the full-API flag is off, the
	 * view is drawn and treated as blocked.
	 */
	public final static  int INTCOMMAND = 0x0200;
	/**
	 * Shift for the 2-bit medium field in MyApplication.intCommandMedium, so the field occupies
	 * bits 16 and 17 (mask 0x30000).
	 */
	public final static int INTMEDIUM = 16;
	private Drawable  zgreen_drawHover;
	private Drawable zgreen_inactiveDrawable;
	private Drawable zgreen_activeDrawable;
	private float widthLayout;
	private float heightLayout;
	private float drawableDY;
	private float textScale;
	private String[] textScores;
	private Drawable drawActive;
	private Drawable drawInActive;
	private boolean isActive = false;
	/**
	 * Whole-view rectangle, set in onSizeChanged; used both as bounds for the outer ring drawable
	 * and as the tap area when the view is not in state 0.
	 */
	private Rect rectVien;
	/**
	 * 0 means usable and tappable as a circle; 4 shows the off icon and dimmed label; any non-zero
	 * value makes a tap ask for a connection instead.
	 */
	private int stateView = 0;
	/**
	 * Time of the last local tap that changed the score type; setScoreView ignores updates for one
	 * second after it so an older remote value does not undo the tap.
	 */
	private long longtimersync = 0;
	/**
	 * Recomputed at the start of each onDraw when serverStatus is present; onTouchEvent swallows
	 * all events while it is true.
	 */
	private boolean boolBlockComand = false;

	public ScoreView(Context context) {
		super(context);
		initView(context);
	}

	public ScoreView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private OnScoreListener listener;
	
	public void setOnScoreListener(OnScoreListener listener){
		this.listener = listener;
	}
	
	public ScoreView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
	}
	/**
	 * Changing the state also resets the selection to type 0 and redraws.
	 */
	public void setEnableView(int intStatus){
		this.stateView = intStatus;
		selectedScoreType = 0;
		invalidate();
	}
	private void initView(Context context) {
		drawActive = getResources().getDrawable(R.drawable.image_singer_vongtronngoai_active);
		drawInActive = getResources().getDrawable(R.drawable.image_singer_vongtronngoai_inactive);
		inactiveDrawable = getResources().getDrawable(R.drawable.mc_socre_off_96x96);
		inactiveDrawableOff = getResources().getDrawable(R.drawable.mc_socre_inactive_96x96);
		activeDrawable = getResources().getDrawable(R.drawable.mc_socre_on_96x96);
		activeProDrawable = getResources().getDrawable(R.drawable.mc_socre_on_chuyennghiep);
		text = getResources().getString(R.string.main_left_5);
		textScores = new String[3];
		textScores[0] = getResources().getString(R.string.score_view_3);
		textScores[1] = getResources().getString(R.string.score_view_1);
		textScores[2] = getResources().getString(R.string.score_view_2);
		zgreen_drawHover  = getResources().getDrawable(R.drawable.zgreen_singer_hover);
		zgreen_inactiveDrawable = getResources().getDrawable(R.drawable.zgreen_mc_socre_xam_96x96);
		zgreen_activeDrawable = getResources().getDrawable(R.drawable.zgreen_mc_socre_on_96x96);
	}

	/**
	 * Kept within 0..2: setEnableView sets 0, setScoreView clamps, onDraw may force 1, and a tap
	 * cycles 0, 1, 2, 0; the green branch indexes textScores with it unchecked.
	 */
	private int selectedScoreType;
	
	/**
	 * Out-of-range values become 0 (for example 5 or -1 gives 0). In state 4 the stored type is
	 * left as it is, but the view still redraws.
	 */
	public void setScoreView(int type){
		// ignore updates shortly after a local change
		if(System.currentTimeMillis() - longtimersync <=1000){
			return;
		}
		if(stateView != 4){
			selectedScoreType = (type > 2 || type < 0) ? 0 : type;
		}
		invalidate();
	}
	
	public int getScoreView(){
		return selectedScoreType;
	}
	private String text;
	private float textDY;
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Device type 3 always shows the enabled state with type 1, whatever setEnableView or
		// setScoreView stored.
		if(MyApplication.intDeviceType == 3){
			stateView = 0;
			selectedScoreType = 1;
		}
		if(MainActivity.serverStatus != null){
			if(MainActivity.serverStatus.isOnOffControlFullAPI()){
				// Extracts bits 16-17; for example intCommandMedium 0x20000 gives 2. A user device
				// is blocked by any non-zero value, other devices only by 2.
				int comand = (MyApplication.intCommandMedium & (0x03 << INTMEDIUM)) >> INTMEDIUM;
				// If serverStatus is null none of this runs and boolBlockComand keeps its value
				// from the previous draw.
				if((MyApplication.flagDeviceUser && comand != 0) || (!MyApplication.flagDeviceUser && comand == 2)){
					boolBlockComand = true;
				}else{
					boolBlockComand = false;
				}
			}else{
				if((MyApplication.intCommandEnable & INTCOMMAND)!= INTCOMMAND){
					boolBlockComand = true;
				}else{
					boolBlockComand = false;
				}
			}
			
		}
		if(boolBlockComand){
			// Layout size equals the view size here, so the translate below shifts by zero; the
			// same holds in every branch.
			widthLayout = getWidth();
			heightLayout = getHeight();

			centerX = widthLayout/2;
			centerY = heightLayout/2;
			// Sizes scale with width: at width 300, RANGE is 10, strokes are 10, 15 and 25, radius
			// 123, drawableDY 15.375, text size 24.6 and icon side 147.6.
			float RANGE = widthLayout/30;
			STROKE_WIDTH_1 = RANGE;
			STROKE_WIDTH_2 = 1.5f*RANGE;
			STROKE_WIDTH_3 = 2.5f*RANGE;
			PADDING = RANGE;
			radius =(float)( widthLayout  * 0.41);
			drawableDY = radius/8;

			this.textScale = radius/5;

			drawableWidth = 1.2f * radius;
			drawableHeight = drawableWidth;

			canvas.save();
			canvas.translate((getWidth() - widthLayout) / 2, (getHeight() - heightLayout) / 2);

			resetPaint();
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(STROKE_WIDTH_3);
			mPaint.setARGB(51, 255,255,255);
			// Blocked look: a faint white ring (alpha 51), the off icon, the inactive outer ring
			// and a half-transparent label, with no score caption.
			canvas.drawCircle(centerX, centerY, radius - (STROKE_WIDTH_1 + STROKE_WIDTH_2), mPaint);
			//inactiveDrawableOff
			inactiveDrawableOff.setBounds((int)((widthLayout - drawableWidth) / 2), (int) ((heightLayout - drawableHeight) / 2 - drawableDY),
					(int) ((widthLayout - drawableWidth) / 2 + drawableWidth),
					(int) ((heightLayout - drawableHeight) / 2 + drawableHeight - drawableDY));
			inactiveDrawableOff.draw(canvas);
			
			// rectVien is set in onSizeChanged, which runs before the first draw of a laid-out
			// view.
			drawInActive.setBounds(rectVien);
			drawInActive.draw(canvas);
			resetPaint();
			textDY = radius/3;
			mPaint.setTextSize(textScale);
			mPaint.setARGB(125, 255, 255, 255);
			Rect rect = new Rect();
			mPaint.getTextBounds(text, 0, text.length(), rect);
			canvas.drawText(text, centerX - rect.width()/2, centerY + rect.height()/2 + textDY, mPaint);
			
			canvas.restore();
			
		}else{
			if(MyApplication.intColorScreen == MyApplication.THEME_BLUE){
				widthLayout = getWidth();
				heightLayout = getHeight();
	
				centerX = widthLayout/2;
				centerY = heightLayout/2;
				float RANGE = widthLayout/30;
				STROKE_WIDTH_1 = RANGE;
				STROKE_WIDTH_2 = 1.5f*RANGE;
				STROKE_WIDTH_3 = 2.5f*RANGE;
				PADDING = RANGE;
				radius =(float)( widthLayout  * 0.41);
				drawableDY = radius/8;
	
				this.textScale = radius/5;
	
				drawableWidth = 1.2f * radius;
				drawableHeight = drawableWidth;
	
				canvas.save();
				canvas.translate((getWidth() - widthLayout) / 2, (getHeight() - heightLayout) / 2);
	
				// Pressed look: dark outer ring, blurred cyan middle ring and a radial gradient
				// fill inside the innermost radius, mirrored beyond it.
				if(isTouch == true){
					
					resetPaint();
					mPaint.setStyle(Paint.Style.STROKE);
					mPaint.setStrokeWidth(STROKE_WIDTH_2);
					mPaint.setColor(Color.parseColor(STROKE_COLOR_2));
					canvas.drawCircle(centerX, centerY, radius - STROKE_WIDTH_1, mPaint);
					
					resetPaint();
					mPaint.setStyle(Paint.Style.STROKE);
					mPaint.setStrokeWidth(STROKE_WIDTH_3);
					mPaint.setColor(Color.CYAN);
					mPaint.setMaskFilter(new BlurMaskFilter(3, BlurMaskFilter.Blur.NORMAL));
					canvas.drawCircle(centerX, centerY, radius - (STROKE_WIDTH_1 + STROKE_WIDTH_2), mPaint);
					
					mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
					RadialGradient gradient = new RadialGradient(centerX, centerY, radius - (STROKE_WIDTH_1 + STROKE_WIDTH_2 + STROKE_WIDTH_3),
				            Color.parseColor("#002049"), Color.parseColor("#076eb1"), Shader.TileMode.MIRROR);
					mPaint.setShader(gradient);
					canvas.drawCircle(centerX, centerY, radius - (STROKE_WIDTH_1 + STROKE_WIDTH_2 + STROKE_WIDTH_3), mPaint);
					
					// While pressed, type 2 shows the same active icon as type 1; the distinct
					// icon for type 2 appears only when not pressed.
					if(selectedScoreType == 0){
						inactiveDrawable.setBounds((int)((widthLayout - drawableWidth) / 2), (int) ((heightLayout - drawableHeight) / 2 - drawableDY),
								(int) ((widthLayout - drawableWidth) / 2 + drawableWidth),
								(int) ((heightLayout - drawableHeight) / 2 + drawableHeight - drawableDY));
						inactiveDrawable.draw(canvas);
					}else{
						activeDrawable.setBounds((int)((widthLayout - drawableWidth) / 2), (int) ((heightLayout - drawableHeight) / 2 - drawableDY),
								(int) ((widthLayout - drawableWidth) / 2 + drawableWidth),
								(int) ((heightLayout - drawableHeight) / 2 + drawableHeight - drawableDY));
						activeDrawable.draw(canvas);
					}
						
				}else{
					resetPaint();
					mPaint.setStyle(Paint.Style.STROKE);
					mPaint.setStrokeWidth(STROKE_WIDTH_2);
					mPaint.setColor(Color.parseColor(STROKE_COLOR_2));
					canvas.drawCircle(centerX, centerY, radius - STROKE_WIDTH_1, mPaint);
					
					resetPaint();
					mPaint.setStyle(Paint.Style.STROKE);
					mPaint.setStrokeWidth(STROKE_WIDTH_3);
					mPaint.setColor(Color.parseColor(STROKE_COLOR_3));
					canvas.drawCircle(centerX, centerY, radius - (STROKE_WIDTH_1 + STROKE_WIDTH_2), mPaint);
					
					mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
					mPaint.setColor(Color.parseColor(STROKE_COLOR_4));
					canvas.drawCircle(centerX, centerY, radius - (STROKE_WIDTH_1 + STROKE_WIDTH_2 + STROKE_WIDTH_3), mPaint);
					
					// In state 4 the off icon replaces the type icon regardless of the stored
					// type.
					if(stateView == 4){
						inactiveDrawableOff.setBounds((int)((widthLayout - drawableWidth) / 2), (int) ((heightLayout - drawableHeight) / 2 - drawableDY),
								(int) ((widthLayout - drawableWidth) / 2 + drawableWidth),
								(int) ((heightLayout - drawableHeight) / 2 + drawableHeight - drawableDY));
						inactiveDrawableOff.draw(canvas);
					}else{
						if(selectedScoreType == 0){
							inactiveDrawable.setBounds((int)((widthLayout - drawableWidth) / 2), (int) ((heightLayout - drawableHeight) / 2 - drawableDY),
									(int) ((widthLayout - drawableWidth) / 2 + drawableWidth),
									(int) ((heightLayout - drawableHeight) / 2 + drawableHeight - drawableDY));
							inactiveDrawable.draw(canvas);
						}else if(selectedScoreType == 1){
							activeDrawable.setBounds((int)((widthLayout - drawableWidth) / 2), (int) ((heightLayout - drawableHeight) / 2 - drawableDY),
									(int) ((widthLayout - drawableWidth) / 2 + drawableWidth),
									(int) ((heightLayout - drawableHeight) / 2 + drawableHeight - drawableDY));
							activeDrawable.draw(canvas);
						}else{
							activeProDrawable.setBounds((int)((widthLayout - drawableWidth) / 2), (int) ((heightLayout - drawableHeight) / 2 - drawableDY),
									(int) ((widthLayout - drawableWidth) / 2 + drawableWidth),
									(int) ((heightLayout - drawableHeight) / 2 + drawableHeight - drawableDY));
							activeProDrawable.draw(canvas);
						}
					}
					
				}
				
				// The outer ring drawable is the active one only in state 0; every other state
				// uses the inactive ring.
				if(stateView == 0){
					drawActive.setBounds(rectVien);
					drawActive.draw(canvas);
				}else{
					drawInActive.setBounds(rectVien);
					drawInActive.draw(canvas);
				}
				resetPaint();
				textDY = radius/3;
				mPaint.setTextSize(textScale);
				mPaint.setColor(Color.parseColor(TEXT_COLOR));
				// Replaces the cyan set just above with half-transparent white, so state 4 shows a
				// dimmed label.
				if(stateView == 4){
					mPaint.setARGB(125, 255, 255, 255);					
				}
				Rect rect = new Rect();
				mPaint.getTextBounds(text, 0, text.length(), rect);
				canvas.drawText(text, centerX - rect.width()/2, centerY + rect.height()/2 + textDY, mPaint);
				resetPaint();
				// The caption sits above the centre at radius/1.9, while the label sits below it
				// at radius/3.
				textDY = radius/1.9f;
				// Score-type caption is drawn only for device type 0 in state 0; the index check
				// falls back to an empty string.
				if(stateView == 0 && MyApplication.intDeviceType == 0){
					mPaint.setTextSize(textScale);
					mPaint.setColor(Color.parseColor(TEXT_COLOR));
					Rect rectTemp = new Rect();
					String textTemp = selectedScoreType < textScores.length ? textScores[selectedScoreType] : "";
					mPaint.getTextBounds(textTemp, 0, textTemp.length(), rectTemp);
					canvas.drawText(textTemp, centerX - rectTemp.width()/2, centerY - textDY, mPaint);
				}
				canvas.restore();
			}else if(MyApplication.intColorScreen == MyApplication.THEME_GREEN){
				if(MyApplication.intDeviceType == 0){
					widthLayout = getWidth();
					heightLayout = getHeight();
	
					centerX = widthLayout/2;
					centerY = heightLayout/2;
					// Green theme uses finer rings: at width 300, RANGE is 7.5, strokes 7.5, 13.5
					// and 13.5, radius 129, textDY 40.3125 and text size about 23.7.
					float RANGE = widthLayout/40;
					STROKE_WIDTH_1 = RANGE;
					STROKE_WIDTH_2 = 1.8f*RANGE;
					STROKE_WIDTH_3 = 1.8f*RANGE;
					PADDING = RANGE;
					radius =(float)( widthLayout  * 0.43);
					drawableDY = radius/200;
	
					// textDY is assigned inside the expression and then divided by 1.7 to get the
					// text size, so both derive from radius.
					this.textScale = (textDY = radius/3.2f)/1.7f;
	
					drawableWidth = 1.2f * radius;
					drawableHeight = drawableWidth;
	
					canvas.save();
					canvas.translate((getWidth() - widthLayout) / 2, (getHeight() - heightLayout) / 2);
	
					
					// Both branches paint the same solid green disc; state only changes the rings
					// drawn below.
					if(stateView == 0){
						resetPaint();
						mPaint.setStyle(Paint.Style.FILL);
						mPaint.setARGB(255, 148, 196, 133);
						canvas.drawCircle(centerX, centerY, radius, mPaint);
					}else{
						resetPaint();
						mPaint.setStyle(Paint.Style.FILL);
						mPaint.setARGB(255, 148, 196, 133);
						canvas.drawCircle(centerX, centerY, radius , mPaint);
						
						
					}
					
					if(isTouch == true){
						
						// The hover drawable is enlarged by one stroke width past every edge of
						// the view, so it may be clipped by the parent.
						float STROKE = STROKE_WIDTH_2;
						zgreen_drawHover.setBounds((int) (0 - STROKE),
								(int)  (0 - STROKE), (int) (widthLayout + STROKE), (int) (heightLayout + STROKE));
						zgreen_drawHover.draw(canvas);
						
						resetPaint();
						mPaint.setStyle(Paint.Style.STROKE);
						mPaint.setStrokeWidth(STROKE_WIDTH_1);
						mPaint.setColor(Color.WHITE);
						canvas.drawCircle(centerX, centerY, radius , mPaint);
							
						// Icons in this branch are raised by textDY to make room for the label and
						// caption below the centre.
						zgreen_activeDrawable.setBounds((int)((widthLayout - drawableWidth) / 2), (int) ((heightLayout - drawableHeight) / 2 - drawableDY- textDY),
								(int) ((widthLayout - drawableWidth) / 2 + drawableWidth),
								(int) ((heightLayout - drawableHeight) / 2 + drawableHeight - drawableDY- textDY));
						zgreen_activeDrawable.draw(canvas);
						
					}else{
						if(stateView == 0){
							resetPaint();
							mPaint.setStyle(Paint.Style.STROKE);
							mPaint.setStrokeWidth(STROKE_WIDTH_1);
							mPaint.setColor(Color.WHITE);
							canvas.drawCircle(centerX, centerY, radius, mPaint);
							
							resetPaint();
							mPaint.setStyle(Paint.Style.STROKE);
							mPaint.setStrokeWidth(STROKE_WIDTH_3);
							mPaint.setARGB(255, 255, 234, 0);
							canvas.drawCircle(centerX, centerY, radius - (STROKE_WIDTH_1 + STROKE_WIDTH_2), mPaint);
						}else{
							resetPaint();
							mPaint.setStyle(Paint.Style.STROKE);
							mPaint.setStrokeWidth(STROKE_WIDTH_1);
							mPaint.setARGB(128,255,255,255);
							canvas.drawCircle(centerX, centerY, radius, mPaint);
							
							resetPaint();
							mPaint.setStyle(Paint.Style.STROKE);
							mPaint.setStrokeWidth(STROKE_WIDTH_3);
							mPaint.setARGB(128,255,255,255);
							canvas.drawCircle(centerX, centerY, radius - (STROKE_WIDTH_1 + STROKE_WIDTH_2), mPaint);
						}
						
						// Unlike the blue theme, types 1 and 2 share the same active icon here;
						// the caption text tells them apart.
						if(selectedScoreType == 0){
							zgreen_inactiveDrawable.setBounds((int)((widthLayout - drawableWidth) / 2), (int) ((heightLayout - drawableHeight) / 2 - drawableDY - textDY),
									(int) ((widthLayout - drawableWidth) / 2 + drawableWidth),
									(int) ((heightLayout - drawableHeight) / 2 + drawableHeight - drawableDY- textDY));
							zgreen_inactiveDrawable.draw(canvas);
						}else {
							
							zgreen_activeDrawable.setBounds((int)((widthLayout - drawableWidth) / 2), (int) ((heightLayout - drawableHeight) / 2 - drawableDY - textDY),
									(int) ((widthLayout - drawableWidth) / 2 + drawableWidth),
									(int) ((heightLayout - drawableHeight) / 2 + drawableHeight - drawableDY- textDY));
							zgreen_activeDrawable.draw(canvas);
						}
						
					}
					resetPaint();
					mPaint.setTextSize(textScale);
					if(stateView == 0){
						mPaint.setColor(Color.WHITE);					
					}else{
						mPaint.setColor(Color.WHITE);		
					}
					
					Rect rect = new Rect();
					mPaint.getTextBounds(text, 0, text.length(), rect);
					// Label baseline: centre plus text height/1.4 plus half the text size; the
					// caption goes 1.3 text sizes below it.
					canvas.drawText(text, centerX - rect.width()/2, (float) (centerY + rect.height()/1.4+ textScale/2), mPaint);
					
					
					
					mPaint.setTextSize(textScale);
					
					// Safe only because selectedScoreType stays in 0..2; this index has no bounds
					// check.
					float width = mPaint.measureText(textScores[selectedScoreType]); 
					canvas.drawText(textScores[selectedScoreType], centerX-width/2, (float) (centerY + rect.height()/1.4 + textScale/2 + textScale*1.3), mPaint);

					canvas.restore();
				}else if(MyApplication.intDeviceType == 3){
					// Redundant with the reset at the top of onDraw, so the non-zero-state
					// branches below do not run for this device type.
					stateView = 0;
					
					widthLayout = getWidth();
					heightLayout = getHeight();
	
					centerX = widthLayout/2;
					centerY = heightLayout/2;
					float RANGE = widthLayout/40;
					STROKE_WIDTH_1 = RANGE;
					STROKE_WIDTH_2 = 1.8f*RANGE;
					STROKE_WIDTH_3 = 1.8f*RANGE;
					PADDING = RANGE;
					radius =(float)( widthLayout  * 0.43);
					drawableDY = radius/200;
	
					this.textScale = (textDY = radius/3.2f)/1.7f;
	
					drawableWidth = 1.2f * radius;
					drawableHeight = drawableWidth;
	
					canvas.save();
					canvas.translate((getWidth() - widthLayout) / 2, (getHeight() - heightLayout) / 2);
	
					
					if(stateView == 0){
						resetPaint();
						mPaint.setStyle(Paint.Style.FILL);
						mPaint.setARGB(255, 148, 196, 133);
						canvas.drawCircle(centerX, centerY, radius, mPaint);
					}else{
						resetPaint();
						mPaint.setStyle(Paint.Style.FILL);
						mPaint.setARGB(255, 148, 196, 133);
						canvas.drawCircle(centerX, centerY, radius , mPaint);
						
						
					}
					
					if(isTouch == true){
						
						float STROKE = STROKE_WIDTH_2;
						zgreen_drawHover.setBounds((int) (0 - STROKE),
								(int)  (0 - STROKE), (int) (widthLayout + STROKE), (int) (heightLayout + STROKE));
						zgreen_drawHover.draw(canvas);
						
						resetPaint();
						mPaint.setStyle(Paint.Style.STROKE);
						mPaint.setStrokeWidth(STROKE_WIDTH_1);
						mPaint.setColor(Color.WHITE);
						canvas.drawCircle(centerX, centerY, radius , mPaint);
							
						
						
						
					}else{
						if(stateView == 0){
							resetPaint();
							mPaint.setStyle(Paint.Style.STROKE);
							mPaint.setStrokeWidth(STROKE_WIDTH_1);
							mPaint.setColor(Color.WHITE);
							canvas.drawCircle(centerX, centerY, radius, mPaint);
							
							resetPaint();
							mPaint.setStyle(Paint.Style.STROKE);
							mPaint.setStrokeWidth(STROKE_WIDTH_3);
							mPaint.setARGB(255, 255, 234, 0);
							canvas.drawCircle(centerX, centerY, radius - (STROKE_WIDTH_1 + STROKE_WIDTH_2), mPaint);
						}else{
							resetPaint();
							mPaint.setStyle(Paint.Style.STROKE);
							mPaint.setStrokeWidth(STROKE_WIDTH_1);
							mPaint.setColor(Color.WHITE);
							canvas.drawCircle(centerX, centerY, radius, mPaint);
						}
					}
					resetPaint();
					mPaint.setTextSize(textScale);
					if(stateView == 0){
						mPaint.setColor(Color.WHITE);					
					}else{
						mPaint.setColor(Color.WHITE);		
					}
					
					Rect rect = new Rect();
					mPaint.getTextBounds(text, 0, text.length(), rect);
					// Device type 3 shows only the label and an icon raised by half of textDY,
					// with no score caption.
					canvas.drawText(text, centerX - rect.width()/2, centerY + rect.height()/2 + textDY, mPaint);
					if(stateView == 0){
						zgreen_activeDrawable.setBounds((int)((widthLayout - drawableWidth) / 2), (int) ((heightLayout - drawableHeight) / 2 - drawableDY - textDY/2),
								(int) ((widthLayout - drawableWidth) / 2 + drawableWidth),
								(int) ((heightLayout - drawableHeight) / 2 + drawableHeight - drawableDY- textDY/2));
						zgreen_activeDrawable.draw(canvas);
					}else {
						
						zgreen_inactiveDrawable.setBounds((int)((widthLayout - drawableWidth) / 2), (int) ((heightLayout - drawableHeight) / 2 - drawableDY - textDY/2),
								(int) ((widthLayout - drawableWidth) / 2 + drawableWidth),
								(int) ((heightLayout - drawableHeight) / 2 + drawableHeight - drawableDY- textDY/2));
						zgreen_inactiveDrawable.draw(canvas);
					}
					canvas.restore();
				}
			}
		}
			
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Full view bounds in local coordinates; onTouchEvent compares raw event positions against
		// it.
		rectVien = new Rect(0, 0, w, h); 
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is forced to the measured height with EXACTLY, so the view is square; a height of
		// 300 gives a width of 300, which keeps the circle maths in onDraw round.
		int expandSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
		super.onMeasure(expandSpec, heightMeasureSpec);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming the event stops touches from reaching views below while commands are blocked.
		if(boolBlockComand){
			return true;
		}
		if(stateView == 0){
			// Hit test against the radius from the last draw: at width 300, radius 123, so a touch
			// at (280, 150) is 130 px from the centre and counts as outside.
			if(Math.pow(event.getX() - getWidth()/2,2) + Math.pow(event.getY() - getHeight()/2, 2) > Math.pow(radius, 2)){
				// Sliding out of the circle clears the pressed look and consumes the event; a
				// touch that starts outside is not consumed.
				if(isTouch == true){
					isTouch = false;
					invalidate();
					return true;
				}else{
					return false;
				}
			}
			// Actions other than down, cancel and up, such as move, fall out of the switch and
			// return false.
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
				if(MyApplication.intDeviceType == 0){
					// Device type 0 cycles the type 0, 1, 2, 0 and stamps the tap time before
					// telling the listener, so a remote update within one second is ignored.
					selectedScoreType++;
					if(selectedScoreType > 2){
						selectedScoreType = 0;
					}
					longtimersync = System.currentTimeMillis();
					if(listener != null){
						listener.onScore(selectedScoreType);
					}
				}else if(MyApplication.intDeviceType == 3){
					if(listener != null){
						listener.onScoreKartrol();
					}
				}
				invalidate();
				return true;
			}
		}else{
			// In any non-zero state only a release inside the view bounds does anything, and it
			// asks the listener to connect; every event is consumed.
			if(event.getAction() == MotionEvent.ACTION_UP){
				float x = event.getX();
				float y = event.getY();
				if(x >= rectVien.left && x <= rectVien.right && y >= rectVien.top && y <= rectVien.bottom){
					if(listener != null){
						listener.onScoreAskConnect();
					}
				}
			}
			return true;
		}
		return false;
	}
	private void resetPaint() {
		// reset clears all paint settings, including anti-aliasing, so it is set again; every
		// drawing block calls this first so no style, colour or blur leaks between shapes.
		mPaint.reset();
		mPaint.setAntiAlias(true);
		mPaint.setShader(null);
	}
	/**
	 * Sets or clears only bit 0x0200 of the shared mask and leaves other bits alone; onDraw picks
	 * up the change on the next redraw.
	 */
	public static void setCommandEnable(boolean flag){
		if(flag == true){
			MyApplication.intCommandEnable = MyApplication.intCommandEnable | INTCOMMAND;
		}else{
			MyApplication.intCommandEnable = MyApplication.intCommandEnable & ~INTCOMMAND;
		}
	}

	public static boolean getCommandEnable(){
		return (MyApplication.intCommandEnable & INTCOMMAND) == INTCOMMAND;
	}
	public static void setCommandMedium(int intEnable){
		// Clears bits 16-17 and then ORs in the new value; it expects 0 to 3, since the value is
		// shifted without masking.
		MyApplication.intCommandMedium = MyApplication.intCommandMedium & ~(0x03 << INTMEDIUM);
		MyApplication.intCommandMedium = MyApplication.intCommandMedium | (intEnable << INTMEDIUM);
	}
	public static int getCommandMedium(){
		// Reads back the 2-bit field; after setCommandMedium(2) it returns 2, which onDraw treats
		// as blocked for every device.
		return (MyApplication.intCommandMedium & (0x03 << INTMEDIUM)) >> INTMEDIUM;
	}
}
