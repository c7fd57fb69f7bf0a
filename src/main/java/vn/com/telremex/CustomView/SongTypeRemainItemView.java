/*
 * Renders a single list row of fixed size, either as a language entry or as a song-type entry with
 * a count. setLanguage switches to the language form, which shows a state-dependent background, a
 * flag for the language ID, the label and a check mark when the language is active. Without it,
 * the row shows a label and a right-aligned number whose colour depends on that number and on the
 * row's text. All sizes are rederived from the view's width and height inside onDraw, and nothing
 * is drawn unless the theme is THEME_BLUE.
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

public class SongTypeRemainItemView extends View{
	
	private String text;
	private float xPadding,yPadding, widthLayout,heightLayout, textScale, textScaleNum,textDX;
	
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	private Drawable drawable;
	private Language lang;
	
	/**
	 * Once true it stays true, and lang must then be non-null because onDraw calls isActive on it.
	 */
	private boolean isLang 	= false;
	
	private int padCheckXLeft; 
	private int padCheckXRight	; 
	private int padCheckY;
	
	/**
	 * An empty default keeps equals and measureText in onDraw working before any count is set.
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
	
	

			
	public SongTypeRemainItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}


	public SongTypeRemainItemView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
		initView(context);
	}

	public SongTypeRemainItemView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The size comes from the screen, not the parent: 1920 px of height gives 1920*0.9/8 =
		// 216, and 1080 px of width gives 1065.
		int height = (int) (getResources().getDisplayMetrics().heightPixels*0.9/8);
		int width = (int) (getResources().getDisplayMetrics().widthPixels-15);
		setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		
		xPadding 	= getHeight()*(0/480f);
		// Zero factors make the layout area equal the full view size.
		yPadding 	= getHeight()*(0/480f);
		widthLayout 	= getWidth() - xPadding*2;
		heightLayout 	= getHeight() - yPadding*2;
		
		textDX	= widthLayout/20;
		
		textScale	= heightLayout/3;
		// With height 135 the label text is 45 px and the count text is 33.75 px.
		textScaleNum	= heightLayout/4;
		

		// Only the default color scheme is drawn
		if(MyApplication.intColorScreen != MyApplication.THEME_BLUE) {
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
				
				// Half-width is half-height times 72/48. At height 216 the flag spans (48, 60,
				// 192, 156).
				int flagX = (int) (75*heightLayout/135f);
				int flagY= (int)(heightLayout*0.5);
				int flagH1 = (int) (heightLayout*30/135f);
				int flagW1 = flagH1*72/48;
				Rect flagRect	= new Rect(flagX-flagW1, flagY-flagH1, flagX+flagW1, flagY+flagH1);
				drawable.setBounds(flagRect);
				drawable.draw(canvas);
				
				// The label starts past the flag's right edge minus 10 units, so it sits beside
				// the flag.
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
			
			// The check icon is inset from the right edge by 60 to 150 units and vertically by 30
			// units, all scaled by the height over 135.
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
			
			// Grey marks a zero count, unless the newSongType_3 check below recolours the label.
			if(numText.equals("0"))
				mPaint.setColor(Color.GRAY);
			
			// The else belongs to the inner if, so this row is grey when the command value is 2
			// and TEXT_COLOR otherwise, even with a zero count.
			if(text.equals(getResources().getString(R.string.newSongType_3)))
				if(MyApplication.getCommandMediumYouTube() == 2)
					mPaint.setColor(Color.GRAY);
				else
					mPaint.setColor(Color.parseColor(TEXT_COLOR));
			
			canvas.drawText(text, textDX, heightLayout*2/3f, mPaint);
			
			
			
			mPaint.setTextSize(textScaleNum);
			// Width is measured at the count's smaller size so the right alignment below is exact.
			float widthText= mPaint.measureText(numText);
			
			
			// The newSongType_3 row shows its label only.
			if (!text.equals(getResources().getString(R.string.newSongType_3))){
				canvas.drawText(numText, widthLayout - textDX - widthText, heightLayout*2/3f, mPaint);
			}
		}
	}
	
	/**
	 * reset clears size, colour and anti-aliasing together, so anti-aliasing is restored here.
	 */
	private void resetPaint() {
		mPaint.reset();
		mPaint.setAntiAlias(true);
		mPaint.setShader(null);
	}
	
	/**
	 * Returns null for a null language or any ID outside 0 to 6, which makes onDraw skip the flag.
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
