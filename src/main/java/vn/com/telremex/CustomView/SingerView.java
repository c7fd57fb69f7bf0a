/*
 * Draws a square, round on/off button and turns taps on it into listener callbacks. onDraw chooses
 * between a blocked look, a blue-theme look and a green-theme look by reading shared static state
 * in MyApplication and MainActivity.serverStatus. The blocked flag that onDraw computes is the
 * same one onTouchEvent checks, so touch handling follows the most recent draw. onSizeChanged must
 * run before drawing or a disabled-state tap, because it builds the rect that both of them use.
 * The static helpers pack a command-enable bit and a two-bit medium value into shared integers.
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

public class SingerView extends View {
	/**
	 * Shift of the two-bit medium field, which occupies bits 14 and 15 of
	 * MyApplication.intCommandMedium.
	 */
	public static final int INTMEDIUM = 14;
	/**
	 * Single-bit mask (bit 8) in MyApplication.intCommandEnable.
	 */
	public static final int INTCOMMAND = 256;
	private static final String STROKE_COLOR_1 = "#91d2d6";
	private static final String STROKE_COLOR_2 = "#001a31";
	private static final String STROKE_COLOR_3 = "#34495c";
	private static final String STROKE_COLOR_4 = "#011b32";
	/**
	 * Cyan used for the on/off label and for the caption while stateView is 0 in the blue theme.
	 */
	private static final String TEXT_COLOR = "#00fdfd";

	/**
	 * One paint is shared by every layer, so resetPaint runs between layers to drop the previous
	 * style, shader or blur.
	 */
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private float centerX;
	private float centerY;

	private float widthLayout;
	private float heightLayout;

	private float STROKE_WIDTH_1;
	private float STROKE_WIDTH_2;
	private float STROKE_WIDTH_3;
	private float PADDING;

	/**
	 * Recomputed on each draw from the width and also used by the hit test in onTouchEvent. Until
	 * the first draw it is 0, so almost every touch counts as outside.
	 */
	private float radius;
	private float drawableDY;
	private float textDY;
	private float textScale;

	private float drawableWidth;
	private float drawableHeight;

	private Drawable inactiveDrawable;
	private Drawable activeDrawable;
	private Drawable activeDrawableOFF;
	private String text;

	private Drawable zgreen_drawHoverNull;
	private Drawable zgreen_inactiveDrawable;
	private Drawable zgreen_activeDrawable;
	private Drawable zgreen_activeDrawableOFF;
	
	private Drawable drawActive;
	private Drawable drawInActive;
	
	private Rect rectVien;

	/**
	 * True while a finger is down inside the circle; selects the pressed look in both themes.
	 */
	private boolean isTouch = false;
	private boolean isActive = false;

	private OnSingerListener listener;
	/**
	 * Time of the last local toggle; setSingerView ignores outside updates until one second has
	 * passed since this time.
	 */
	private long longtimersync = 0;

	private int width,height;
	private int stateView = 0; //0: enabled, 4: inactive
	/**
	 * Written only by onDraw and read by onTouchEvent; when true, every touch is swallowed.
	 */
	private boolean boolBlockComand = false;
	
	public void setOnSingerListener(OnSingerListener listener) {
		this.listener = listener;
	}


	public SingerView(Context context) {
		super(context);
		initView(context);
	}

	public SingerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SingerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * Changes only bit 8 and keeps the other bits, e.g. 0x005 with true becomes 0x105, and 0x105
	 * with false becomes 0x005.
	 */
	public static void setCommandEnable(boolean state)
	{
		if (state)
		{
			MyApplication.intCommandEnable = MyApplication.intCommandEnable | INTCOMMAND;
		} else
		{
			MyApplication.intCommandEnable = MyApplication.intCommandEnable & ~(INTCOMMAND);
		}
	} //end setCommandEnable
	
	
	public static boolean getCommandEnable(){
		if ((MyApplication.intCommandEnable & INTCOMMAND) == INTCOMMAND){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Clears bits 14–15 and then ORs in the new value, e.g. 2 gives 0x8000. The value is not
	 * masked, so anything above 3 also sets bits above 15.
	 */
	public static void setCommandMedium(int intValue){
		MyApplication.intCommandMedium = MyApplication.intCommandMedium & ~(0x03 << INTMEDIUM);
		MyApplication.intCommandMedium = MyApplication.intCommandMedium | (intValue<<INTMEDIUM);
	}
	
	public static int getCommandMedium(){
		// Returns the field shifted down, so the result is always 0..3.
		return (MyApplication.intCommandMedium & (0x03 << INTMEDIUM))>> INTMEDIUM;
	}

	/**
	 * Loads every drawable and the caption once; the blue theme uses the first set and the green
	 * theme uses the zgreen set.
	 */
	private void initView(Context context){
		
			drawActive = getResources().getDrawable(R.drawable.image_singer_vongtronngoai_active);
			drawInActive = getResources().getDrawable(R.drawable.image_singer_vongtronngoai_inactive);
			
			
		inactiveDrawable = getResources().getDrawable(R.drawable.mc_vocal_off_96x96);
		activeDrawable = getResources().getDrawable(R.drawable.mc_vocal_on_96x96);
		activeDrawableOFF=getResources().getDrawable(R.drawable.new_mc_vocal_off_96x96);
		text=getResources().getString(R.string.main_left_4);
		
		zgreen_drawHoverNull=getResources().getDrawable(R.drawable.zgreen_singer_hover);
		zgreen_inactiveDrawable=getResources().getDrawable(R.drawable.zgreen_singer_xam);
		zgreen_activeDrawable=getResources().getDrawable(R.drawable.zgreen_singer_on);
		zgreen_activeDrawableOFF=getResources().getDrawable(R.drawable.zgreen_singer_off);
	}

	public void setSingerView(boolean state) {
		// ignore external updates for 1s after a local toggle
		if(System.currentTimeMillis() - longtimersync <= 1000){
			return;
		}
		// While the view is in state 4 the incoming value is dropped rather than stored, so
		// re-enabling shows the isActive value held before.
		if(stateView!=4){
			isActive = state;
			invalidate();
		}
		
	}

	public boolean isSingerView() {
		return isActive;
	}
	public int getStateView(){
		return stateView;
	}

	/**
	 * Accepts any int. Only 0 gets the enabled frame and toggle touches, and only 4 shows the grey
	 * icon, so a value like 2 shows the toggle icon with the inactive frame.
	 */
	public void setEnableView(int state){
		stateView=state;
		invalidate();
	}
	
	

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width=w;height=h;
		// Covers the whole view; used as the frame's bounds and as the hit area for the
		// disabled-state tap.
		rectVien=new Rect(0, 0, w, h);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// In full-API mode, a device user is blocked for any medium except 0, and anyone else only
		// when the medium is 2. Otherwise blocking follows bit 8. With no server status the flag
		// keeps its previous value.
		if (MainActivity.serverStatus!=null) {
			if (MainActivity.serverStatus.isOnOffControlFullAPI()) {
				int m = ((MyApplication.intCommandMedium & (0x03 << INTMEDIUM))>> INTMEDIUM);
				if ((MyApplication.flagDeviceUser == true && m != 0)||(MyApplication.flagDeviceUser == false && m == 2)) {
					boolBlockComand = true;
				} else {
					boolBlockComand = false;
				}
			} else {
				if ((MyApplication.intCommandEnable & INTCOMMAND) != INTCOMMAND){
					boolBlockComand = true;
				} else {
					boolBlockComand = false;
				}
			}
		}
		
		if (MainActivity.serverStatus!=null) {
			// A paused server blocks regardless of the checks above.
			if (MainActivity.serverStatus.isPaused()) {
				boolBlockComand = true;
			}
		}	
		// The blocked look does not depend on the theme: a faint ring, the grey icon, the inactive
		// frame and a half-transparent caption.
		if (boolBlockComand){
			widthLayout = getWidth();
			heightLayout = getHeight();
			centerX = widthLayout / 2.0f;
			centerY = heightLayout / 2.0f;
			STROKE_WIDTH_1 = widthLayout/30;
			STROKE_WIDTH_2 = STROKE_WIDTH_1 * 1.5f;
			STROKE_WIDTH_3 = STROKE_WIDTH_1 * 2.5f;

			PADDING = STROKE_WIDTH_1;

			// Example width 300: radius 123, strokes 10/15/25, ring radius 123−10−15 = 98, icon
			// square 147.6.
			radius = (float) (widthLayout * 0.410 );
			drawableDY = 0.0f;
			textDY = radius / 2.3f;
			textScale = radius /4.0f;

			drawableWidth = radius * 1.2f;
			drawableHeight = radius * 1.2f;

			resetPaint();
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(STROKE_WIDTH_3);
			mPaint.setARGB(51, 255, 255, 255);
			canvas.drawCircle(centerX, centerY, radius - STROKE_WIDTH_1 - STROKE_WIDTH_2, mPaint);
			// drawableDY is 0, so the icon is centred: with width 300, left = (300−147.6)/2 = 76
			// after truncation, right = 223.
			inactiveDrawable.setBounds((int) (((widthLayout - drawableWidth) / 2.0f)), (int) ((heightLayout - drawableHeight) / 2.0f - drawableDY), (int) ((widthLayout - drawableWidth) / 2.0f + drawableWidth), (int) ((heightLayout - drawableHeight) / 2.0f + drawableHeight - drawableDY));
			inactiveDrawable.draw(canvas);
			
			//Draw Frame bao ngoai
			drawInActive.setBounds(rectVien);
			drawInActive.draw(canvas);
			
			resetPaint();
			mPaint.setTextSize(textScale);
			mPaint.setARGB(125, 255, 255, 255);	

			Rect rect = new Rect();
			mPaint.getTextBounds(text, 0, text.length(), rect);
			// Centres the caption horizontally and puts its baseline below the centre by
			// height/1.7 plus textDY (≈53.5 for radius 123).
			canvas.drawText(text, centerX - rect.width() /2, (float)(centerY + (rect.height()/1.7)+ textDY), mPaint);
		}else{
		// If intColorScreen matches neither theme, nothing is drawn apart from the super call.
		if(MyApplication.intColorScreen==MyApplication.THEME_BLUE){
			widthLayout = getWidth();
			heightLayout = getHeight();
			centerX = widthLayout / 2.0f;
			centerY = heightLayout / 2.0f;

			STROKE_WIDTH_1 = widthLayout / 30.0f;
			STROKE_WIDTH_2 = STROKE_WIDTH_1 * 1.5f;
			STROKE_WIDTH_3 = STROKE_WIDTH_1 * 2.5f;

			PADDING = STROKE_WIDTH_1;

			radius = (float)(widthLayout *0.410);
			drawableDY = 0.0f;
			textDY = radius / 2.3f;
			textScale = radius /4.0f;
			drawableWidth = radius * 1.2f;
			drawableHeight = radius * 1.2f;

			// Idle look: a faint ring, then the grey, off or on icon chosen by stateView and
			// isActive.
			if (!isTouch) {
				resetPaint();
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setStrokeWidth(STROKE_WIDTH_3);
				mPaint.setARGB(51, 255, 255, 255);
				canvas.drawCircle(centerX, centerY, radius - STROKE_WIDTH_1 - STROKE_WIDTH_2, mPaint);
				if(stateView==4){
					inactiveDrawable.setBounds((int) (((widthLayout - drawableWidth) / 2.0f)), (int) ((heightLayout - drawableHeight) / 2.0f - drawableDY), (int) ((widthLayout - drawableWidth) / 2.0f + drawableWidth), (int) ((heightLayout - drawableHeight) / 2.0f + drawableHeight - drawableDY));
					inactiveDrawable.draw(canvas);
				}else{
					if(!isActive){
						activeDrawableOFF.setBounds((int) (((widthLayout - drawableWidth) / 2.0f)), (int) ((heightLayout - drawableHeight) / 2.0f - drawableDY), (int) ((widthLayout - drawableWidth) / 2.0f + drawableWidth), (int) ((heightLayout - drawableHeight) / 2.0f + drawableHeight - drawableDY));
						activeDrawableOFF.draw(canvas);
						// Only device type 0 gets the text label above the centre, at centerY −
						// textDY.
						if(MyApplication.intDeviceType==0){
							mPaint.setStyle(android.graphics.Paint.Style.FILL);
							mPaint.setTextSize(textScale);
							mPaint.setColor(Color.parseColor(TEXT_COLOR));
							Rect rect = new Rect();
							String strOff=getResources().getString(R.string.singer_tat);
							mPaint.getTextBounds(strOff, 0, strOff.length(), rect);
							canvas.drawText(strOff, centerX - rect.width()/2, centerY-textDY, mPaint);
						}
						
					}else{
						activeDrawable.setBounds((int) (((widthLayout - drawableWidth) / 2.0f)), (int) ((heightLayout - drawableHeight) / 2.0f - drawableDY), (int) ((widthLayout - drawableWidth) / 2.0f + drawableWidth), (int) ((heightLayout - drawableHeight) / 2.0f + drawableHeight - drawableDY));
						activeDrawable.draw(canvas);
						if(MyApplication.intDeviceType==0){
							mPaint.setStyle(android.graphics.Paint.Style.FILL);
							mPaint.setTextSize(textScale);
							mPaint.setColor(Color.parseColor(TEXT_COLOR));
							Rect rect = new Rect();
							String strOn=getResources().getString(R.string.singer_mo);
							mPaint.getTextBounds(strOn, 0, strOn.length(), rect);
							canvas.drawText(strOn, centerX - rect.width()/2, centerY-textDY, mPaint);
						}
						
					}
				}
				
			} else {
				// Pressed look: a dark outer ring, a blurred cyan ring and a gradient disc, with
				// the on icon whatever isActive is.
				resetPaint();
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setStrokeWidth(STROKE_WIDTH_2);
				mPaint.setColor(Color.parseColor(STROKE_COLOR_2));
				canvas.drawCircle(centerX, centerY, radius - STROKE_WIDTH_1, mPaint);

				
				resetPaint();
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setStrokeWidth(STROKE_WIDTH_3);
				mPaint.setColor(Color.CYAN);
				mPaint.setMaskFilter(new BlurMaskFilter(3.0f, BlurMaskFilter.Blur.NORMAL));
				canvas.drawCircle(centerX, centerY, radius - STROKE_WIDTH_1 - STROKE_WIDTH_2, mPaint);


				mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
				// With width 300 the gradient disc radius is 123−10−15−25 = 73, mirrored from dark
				// to light blue.
				Shader mShader = new RadialGradient(centerX, centerY, radius - STROKE_WIDTH_1 - STROKE_WIDTH_2 - STROKE_WIDTH_3, Color.parseColor("#002049"), Color.parseColor("#076eb1"), Shader.TileMode.MIRROR);
				mPaint.setShader(mShader);
				canvas.drawCircle(centerX, centerY, radius - STROKE_WIDTH_1 - STROKE_WIDTH_2 - STROKE_WIDTH_3, mPaint);
				activeDrawable.setBounds((int) (((widthLayout - drawableWidth) / 2.0f)), (int) ((heightLayout - drawableHeight) / 2.0f - drawableDY), (int) ((widthLayout - drawableWidth) / 2.0f + drawableWidth), (int) ((heightLayout - drawableHeight) / 2.0f + drawableHeight - drawableDY));
				activeDrawable.draw(canvas);				
				
			}
			
			//Draw Frame bao ngoai
			if(stateView==0){ //enable
				drawActive.setBounds(rectVien);
				drawActive.draw(canvas);
			}else{
				drawInActive.setBounds(rectVien);
				drawInActive.draw(canvas);
			}

			resetPaint();
			mPaint.setTextSize(textScale);
			if(stateView==0){
				mPaint.setColor(Color.parseColor(TEXT_COLOR));
			}else{
				mPaint.setARGB(125, 255, 255, 255);	
			}
			
			Rect rect = new Rect();
			mPaint.getTextBounds(text, 0, text.length(), rect);
			canvas.drawText(text, centerX - rect.width() /2, (float)(centerY + (rect.height()/1.7)+ textDY), mPaint);
			canvas.save();
			canvas.restore();
			
		}else if(MyApplication.intColorScreen==MyApplication.THEME_GREEN){
			widthLayout = getWidth();
			heightLayout = getHeight();
			centerX = widthLayout / 2.0f;
			centerY = heightLayout / 2.0f;

			// Green sizing example for width 300: stroke 7.5, strokes 2 and 3 are both 13.5,
			// radius 129, textDY ≈ 40.3, textScale ≈ 23.7.
			STROKE_WIDTH_1 = widthLayout / 40.0f;
			STROKE_WIDTH_2 = STROKE_WIDTH_1 * 1.8f;
			STROKE_WIDTH_3 = STROKE_WIDTH_1 * 1.8f;
			
			

			PADDING = STROKE_WIDTH_1;

			radius = (float)(widthLayout *0.430);
			drawableDY = radius/ 200.0f;
			textDY = radius / 3.2f;
			textScale = textDY/1.7f;
			drawableWidth = radius * 1.2f;
			drawableHeight = radius * 1.2f;
			
			canvas.save();
			canvas.translate((getWidth() - widthLayout) / 2.0f, (getHeight() - heightLayout) / 2.0f);
	        
	        float I=STROKE_WIDTH_2;
			if(stateView==0){//enable
				resetPaint();
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setARGB(255, 148, 196, 133); //148,196,133
				canvas.drawCircle(centerX, centerY, radius, mPaint);
			}else{
				resetPaint();
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setARGB(255, 148, 196, 133); //148,196,133
				canvas.drawCircle(centerX, centerY, radius, mPaint);
			}

			// Idle look: the white ring is opaque when enabled and 50% alpha otherwise, then the
			// drawable for grey, off or on.
			if (!isTouch) {
				if(stateView==0){
					resetPaint();
					mPaint.setStyle(Paint.Style.STROKE);
					mPaint.setStrokeWidth(STROKE_WIDTH_1);
					mPaint.setColor(Color.WHITE);
					canvas.drawCircle(centerX, centerY, radius, mPaint);					
				}else{
					resetPaint();
					mPaint.setStyle(Paint.Style.STROKE);
					mPaint.setStrokeWidth(STROKE_WIDTH_1);
					mPaint.setARGB(128, 255, 255, 255); //50%
					canvas.drawCircle(centerX, centerY, radius, mPaint);
				}
				if(stateView==4){
					zgreen_inactiveDrawable.setBounds((int)(0-I), (int)(0-I), (int) (widthLayout+I), (int) (heightLayout+I));
					zgreen_inactiveDrawable.draw(canvas);
				}else{
					
					if(!isActive){
						zgreen_activeDrawableOFF.setBounds((int)(0-I), (int)(0-I), (int) (widthLayout+I), (int) (heightLayout+I));
						zgreen_activeDrawableOFF.draw(canvas);
					}else{
						// The on state adds a yellow ring at radius − stroke1 − stroke2 under the
						// on drawable.
						zgreen_activeDrawable.setBounds((int)(0-I), (int)(0-I), (int) (widthLayout+I), (int) (heightLayout+I));
						resetPaint();
						mPaint.setStyle(Paint.Style.STROKE);
						mPaint.setStrokeWidth(STROKE_WIDTH_3);
						mPaint.setARGB(255, 255, 234, 0); //vang
						canvas.drawCircle(centerX, centerY, radius - STROKE_WIDTH_1 - STROKE_WIDTH_2, mPaint);
						zgreen_activeDrawable.draw(canvas);
					}
				}
				
			} else {//nhan vao vong tron
				// Pressed look: the hover background, a white ring and the on drawable, whatever
				// isActive is.
				zgreen_drawHoverNull.setBounds((int)(0-I), (int)(0-I), (int) (widthLayout+I), (int) (heightLayout+I));
				zgreen_drawHoverNull.draw(canvas);
				
				
				resetPaint();
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setStrokeWidth(STROKE_WIDTH_1);
				mPaint.setColor(Color.WHITE);
				canvas.drawCircle(centerX, centerY, radius, mPaint);
				
				zgreen_activeDrawable.setBounds((int)(0-I), (int)(0-I), (int) (widthLayout+I), (int) (heightLayout+I));
				zgreen_activeDrawable.draw(canvas);			
			}
			
			resetPaint();
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setTextSize(textScale);
			if(stateView==0){
				mPaint.setColor(Color.WHITE);
			}else{
				mPaint.setColor(Color.WHITE);
			}
			
			Rect rect = new Rect();
			mPaint.getTextBounds(text, 0, text.length(), rect);
			
			// Baseline below centre by height/1.4 + 0.5·textScale + 1.4·textScale, e.g. 1.9 × 23.7
			// ≈ 45 plus the text-height term.
			canvas.drawText(text, centerX - rect.width() /2, (float)(centerY + rect.height()/1.4+ (textScale/2) +(textScale*1.4)), mPaint);
	        canvas.save();
	        canvas.restore();
		}
		}//end else New Screen
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec passes through unchanged, so a 200-pixel height gives a 200×200 view.
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// square view: width follows the height
		int expectWidth = MeasureSpec.makeMeasureSpec(heightSize,
				MeasureSpec.EXACTLY);

		super.onMeasure(expectWidth, heightMeasureSpec);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Depends on the last onDraw; while blocked the view still consumes events, so nothing
		// behind it receives them.
		if (boolBlockComand){
			return true;
		}
		
		if(stateView==0){
		// Compares the squared distance from the centre with radius². With width 300 and radius
		// 123, (250,150) lies 100 away and is inside, while (290,150) lies 140 away and is
		// outside. Sliding out while pressed clears the press and consumes that one event; later
		// outside events return false.
		if (Math.pow(event.getX() - getWidth()/2,2) + Math.pow(event.getY() - getHeight()/2,2) > Math.pow(radius,2)) {	
			if (isTouch) {
				isTouch = false;
				invalidate();
				return true;
			}

			return false;
		}

		// Only DOWN, UP and CANCEL change state; MOVE and other actions fall through to the final
		// return true.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isTouch = true;
			invalidate();
			return true;
		case MotionEvent.ACTION_CANCEL:
			isTouch = false;
			invalidate();
			return true;
		// Device type 0 flips locally, stamps longtimersync so echoes are ignored for one second,
		// and reports the new state. Type 3 only notifies and leaves isActive to setSingerView.
		// Other types just redraw.
		case MotionEvent.ACTION_UP:
			isTouch = false;
				if(MyApplication.intDeviceType==0){
					isActive = !isActive;
					longtimersync = System.currentTimeMillis();
					if (listener != null) {
						listener.onSinger(isActive);
					}
				}else if(MyApplication.intDeviceType==3){//kartrol
					if (listener != null) {
						listener.onSingerKartrol();
					}
				}
				//end kartrol
			invalidate();
			return true;
		}
		}else{

			// Outside state 0, DOWN and MOVE still return true, so the view receives the UP; only
			// an UP inside rectVien asks to connect.
			if(event.getAction() == MotionEvent.ACTION_UP){
				
				float x = event.getX();
				float y = event.getY();
				if( x >= rectVien.left && x <= rectVien.right && y>= rectVien.top && y <= rectVien.bottom ){
					if(listener!=null){
						listener.onSignerAskConnect();
					}
				}
				
				
			}
				
			
		}
		return true;
	}

	/**
	 * reset also clears anti-aliasing set in the constructor, so it is turned back on here before
	 * each layer.
	 */
	private void resetPaint() {
		mPaint.reset();
		mPaint.setAntiAlias(true);
		mPaint.setShader(null);
	}
}
