/*
 * Draws one fixed-size list row in one of two modes. After setLanguage the row shows a language: a
 * background chosen by its active state, a flag picked by its ID, the label, and a check mark when
 * active. Otherwise it shows a song-type label with a right-aligned count. onDraw recomputes all
 * geometry from the current size on each pass, and setText and setNumText redraw at once while
 * setLanguage waits for the next invalidation.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.params.Language;

public class SongTypeFirstItemView extends View{
	
	private String text;
	private float xPadding,yPadding, widthLayout,heightLayout, textScale, textScaleNum,textDX;
	
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	private Drawable drawable;
	private Language lang;
	
	/**
	 * Set by setLanguage and never cleared, so the row stays in language mode from then on and
	 * onDraw needs lang to be non-null.
	 */
	private boolean isLang 	= false;
	
	private int padCheckXLeft; 
	private int padCheckXRight	; 
	private int padCheckY;
	
	/**
	 * Starts empty rather than null so the equals and measureText calls in onDraw work before
	 * setNumText is called.
	 */
	private String numText	= "";
	
	public void setLanguage(Language _lang) {
		isLang = true;
		lang = _lang;
	}

	public void setText(String text) {
			this.text = text;
			invalidate();
	}
		
		
	public String getText(){
		return this.text;
	}
		
	
	public String getNumText() {
		return numText;
	}
	
	public void setNumText(String _text) {
		numText = _text;
		invalidate();
	}
	
	

			
	public SongTypeFirstItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}


	public SongTypeFirstItemView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
		initView(context);
	}

	public SongTypeFirstItemView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ignores the parent's specs. Height is 0.9/8 of the screen height and width is the screen
		// width less 15 px, so a 1920 by 1080 px screen gives 216 by 1065.
		int height = (int) (getResources().getDisplayMetrics().heightPixels*0.9/8);
		int width = (int) (getResources().getDisplayMetrics().widthPixels-15);
		setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		
		// The padding factor is zero, so the layout area is always the whole view.
		xPadding 	= getHeight()*(0/480f);
		yPadding 	= getHeight()*(0/480f);
		widthLayout 	= getWidth() - xPadding*2;
		heightLayout 	= getHeight() - yPadding*2;
		
		textDX	= widthLayout/20;
		
		textScale	= heightLayout/3;
		textScaleNum	= heightLayout/4;
		

		// Only the default color scheme is drawn
		if(MyApplication.intColorScreen != MyApplication.THEME_BLUE) {
			// This returns after the size fields above are updated but before anything is drawn.
			return;
		}

		if(isLang) {
			if(lang.isActive()) {
				drawable = getResources().getDrawable(R.drawable.boder_song_active);
			}else {
				drawable	= getResources().getDrawable(R.drawable.cell_background);
			}
			
			drawable.setBounds(0,0,(int)widthLayout,(int)heightLayout);
			drawable.draw(canvas);

			Drawable flag = getFlagIcon(lang);
			drawable	= flag;
			if(flag!=null) {
				
				// Flag geometry uses a 135-unit height: the centre is 75 units across at
				// mid-height, with half-height 30 units and half-width 1.5 times that. At height
				// 135 the bounds are (30, 37, 120, 97).
				int flagX = (int) (75*heightLayout/135f);
				int flagY= (int)(heightLayout*0.5);
				int flagH1 = (int) (heightLayout*30/135f);
				int flagW1 = flagH1*72/48;
				Rect flagRect	= new Rect(flagX-flagW1, flagY-flagH1, flagX+flagW1, flagY+flagH1);
				drawable.setBounds(flagRect);
				drawable.draw(canvas);
				
				// Moves the label past the flag, less 10 units of overlap: at width 1065 and
				// height 135 this is 53.25 + 120 - 10 = 163.25 px.
				textDX	= textDX + flagRect.right - heightLayout*10/135.0f;
				resetPaint();
				mPaint.setTextSize(textScale);
				mPaint.setColor(Color.parseColor(TEXT_COLOR));
				canvas.drawText(text, textDX, heightLayout*2/3f, mPaint);
				
				
			} else {
				resetPaint();
				mPaint.setTextSize(textScale);
				mPaint.setColor(Color.parseColor(TEXT_COLOR));
				canvas.drawText(text, textDX, heightLayout*2/3f, mPaint);
				
			}
			
			// At width 1065 and height 135 the check icon's bounds are (915, 30, 1005, 105).
			padCheckXLeft = (int) (150*heightLayout/135.0f); 
			padCheckXRight	= (int) (60*heightLayout/135.0f); 
			padCheckY			= (int) (heightLayout*30/135.0f);
			if(lang.isActive()){
				drawable	= getResources().getDrawable(R.drawable.check_icon);
				drawable.setBounds((int)widthLayout-padCheckXLeft, padCheckY, (int)widthLayout-padCheckXRight,(int)heightLayout-padCheckY);
				drawable.draw(canvas);
			}
			
		}
		else {
			drawable	= getResources().getDrawable(R.drawable.cell_background);
			drawable.setBounds(0,0,(int)widthLayout,(int)heightLayout);
			drawable.draw(canvas);
			
			resetPaint();
			
			mPaint.setTextSize(textScale);
			mPaint.setColor(Color.parseColor(TEXT_COLOR));
			// A zero count greys the label. For the newSongType_3 row the next check overrides
			// this, and the colour depends only on getCommandMediumYouTube() being 2.
			if(numText.equals("0"))
				mPaint.setColor(Color.GRAY);
			
			if(text.equals(getResources().getString(R.string.newSongType_3)))
				if(MyApplication.getCommandMediumYouTube() == 2)
					mPaint.setColor(Color.GRAY);
				else
					mPaint.setColor(Color.parseColor(TEXT_COLOR));
			
			canvas.drawText(text, textDX, heightLayout*2/3f, mPaint);
			
			
			
			mPaint.setTextSize(textScaleNum);
			// Measured after the size change, so the count ends exactly textDX before the right
			// edge. It keeps the label's colour.
			float widthText= mPaint.measureText(numText);
			
			
			
			if (!text.equals(getResources().getString(R.string.newSongType_3))){
				canvas.drawText(numText, widthLayout - textDX - widthText, heightLayout*2/3f, mPaint);
				
			}
		}

	}
	
	
	/**
	 * Paint.reset also drops anti-aliasing, so it is turned back on. Callers set size and colour
	 * again after this.
	 */
	private void resetPaint() {
		mPaint.reset();
		mPaint.setAntiAlias(true);
		mPaint.setShader(null);
	}
	
	/**
	 * Gives one flag drawable each for IDs 0 to 6. A null language or any other ID returns null,
	 * and onDraw then draws the label at the plain indent.
	 */
	private Drawable getFlagIcon(Language _lang) {
		if(_lang==null)
			return null;
		int langId	= _lang.getID(); 
		Drawable flagIcon = null;
		switch (langId) {
		case 0:
			flagIcon = getResources().getDrawable(R.drawable.flag_vietnam);
			break;
		case 1:
			flagIcon = getResources().getDrawable(R.drawable.flag_anh);
			break;
		
		case 2:
			flagIcon = getResources().getDrawable(R.drawable.flag_phap);
			break;
			
		case 3:
			flagIcon = getResources().getDrawable(R.drawable.flag_china);
			break;
			
		case 4:
			flagIcon = getResources().getDrawable(R.drawable.flag_philip);
			break;
			
		case 5:
			flagIcon = getResources().getDrawable(R.drawable.flag_han);
			break;
			
		case 6:
			flagIcon = getResources().getDrawable(R.drawable.flag_nhat);
			break;

		default:
			break;
		}
		return flagIcon;
	}
	
	private static final String TEXT_COLOR ="#b4feff";
	
}
