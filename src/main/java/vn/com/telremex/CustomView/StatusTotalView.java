/*
 * Draws a full-width header bar: a filled rectangle over the whole view with strTitle centred
 * horizontally in a bold font, drawn only under THEME_BLUE. setK turns the width and height into
 * layout fields on a grid 480 units wide and 100 units high. It runs on every size change and
 * again at the start of each onDraw, and onDraw reads widthLayout, heightLayout, titleTextSize and
 * titleY from it. setStrTitle redraws at once, and every touch is consumed.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.TouchControl.MyApplication;

public class StatusTotalView extends View {
	
	private Context context;
	private Path mainPath;
	private Paint mainPaint	= new Paint(Paint.ANTI_ALIAS_FLAG);
	private Typeface typeFace;
	
	/**
	 * Overwritten by setK before any drawing, so 350 only holds until the first size change.
	 */
	private int    widthLayout   = 350;
    private int    heightLayout  = 350;
    
    private float 	unitX;
    private float 	unitY;
    
    private float 	titleTextSize;
    private float 	titleX;
    private float 	titleY;
    private String 	strTitle = "";
    
    private float 	subTextSize;
    private float 	subY;
    
    private int counterLeft;
	private int counterRight;
	private int counterTop;
	private int counterBottom;
    
    private int badgeLeft;
	private int badgeRight;
	private int badgeTop;
	private int badgeBottom;
	
	private int rect1Left;
	private int rect1Right;
	private int rect1Top;
	private int rect1Bottom;
	
	private int rect2Left;
	private int rect2Right;
	private int rect2Top;
	private int rect2Bottom;
	
	private int dividerLeft;
	private int dividerRight;
	private int dividerTop;
	private int dividerBottom;
	
	private float thirdTextX;
	private float thirdTextY;
	private float thirdTextSize;
	private float thirdBottomY;
	private float thirdRefY;
	private float thirdTopY;
	private float thirdMax;
	
    private boolean hover1	= false;
    private boolean hover2	= false;
    private boolean hover3	= false;
    
	
	public String getStrTitle() {
		return strTitle;
	}

	public void setStrTitle(String strTitle) {
		this.strTitle = strTitle;
		invalidate();
	}

	public StatusTotalView(Context context) {
		super(context);
		initView(context);
	}
	
	public StatusTotalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public StatusTotalView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		// Loaded once per view from the app's assets folder and applied to the paint on each draw.
		typeFace	= Typeface.createFromAsset(context.getAssets(), "roboto_bold.ttf");
		
	}
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	// Uses 0.7/8 of the screen height, so 1920 px gives a 168 px bar. Width is the screen
    	// width less 15 px.
    	int height = (int) (context.getResources().getDisplayMetrics().heightPixels*0.7/8);
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels-15);
		setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
    	setK(w, h);
    }
	

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed here as well, so drawing always matches the current getWidth and getHeight.
        setK(getWidth(), getHeight());
        mainPaint.setTypeface(typeFace);
        
        // Only the default color scheme is drawn
        if(MyApplication.intColorScreen == MyApplication.THEME_BLUE) {
    		
    		mainPaint.setStyle(Style.FILL);
	    	// The alpha is below 255, so whatever is behind the bar shows through slightly.
	    	mainPaint.setARGB(230, 01, 150, 234);
			canvas.drawRect(0 , 0, widthLayout , heightLayout, mainPaint);
        
	    
		    mainPaint.setStyle(Style.FILL);
		    mainPaint.setTextSize(titleTextSize);
		    mainPaint.setARGB(255, 182,253,255);
		    String s= strTitle;
		    
		    
		    // The text is measured at the title size just set, so the centring uses the width as
		    // drawn.
		    float widthText= mainPaint.measureText(s);
		    
		    // Centres on widthLayout/2, which is integer division: at width 1065 the text starts
		    // at 532 minus half its width.
		    canvas.drawText(s, widthLayout/2-widthText/2, titleY, mainPaint);
    	}
	    
    }
    
    
    
    /**
     * Most positions scale x by w/480 and y by h/100, so layouts keep their proportions on any
     * screen.
     */
    private void setK (int w, int h) {
    	widthLayout  	= w;
    	heightLayout 	= h;
    	unitX = unitY 	= 1.0f* w / 480;
    	
    	// These products are integer divisions, truncated before widening to float: at h = 168,
    	// 35*168/100 gives a 58 px title size and 63*168/100 gives a 105 px baseline.
    	titleTextSize 	= 35*h/100;
    	titleX			= 12*w/480;
    	titleY	 		= 63*h/100;
    	
    	
    	subTextSize			= 25*h/100;
    	subY = 62*h/100;
    	
    	rect1Left	= 380*w/480;
    	rect1Right	= 475*w/480;
    	rect1Top	= 10*h/100;
    	rect1Bottom	= 90*h/100;
    	
    	rect2Left	= 20*w/480;
    	rect2Right	= 145*w/480;
    	rect2Top	= 10*h/100;
    	rect2Bottom	= 90*h/100;
    	
    	badgeLeft	= 280*w/480;
    	badgeRight	= 375*w/480;
    	badgeTop	= 10*h/100;
    	badgeBottom	= 90*h/100;
    	
    	
    	counterLeft	= 180*w/480;
    	counterRight	= 275*w/480;
    	counterTop	= 10*h/100;
    	counterBottom	= 90*h/100;
    	
    	
    	dividerLeft	= -5*w/480;
    	dividerRight	= 90*h/100 + dividerLeft;
    	dividerTop	= 5*h/100;
    	dividerBottom	= 95*h/100;
    	
    	thirdTextX	= dividerRight - dividerLeft - 10*w/480;
    	thirdTextSize	= 30*h/100;
    	thirdTextY	= 60*h/100;
    	
    	thirdRefY	= subY;
    	thirdTopY	= 40*h/100;
    	thirdBottomY	= 80*h/100;
    	
    	
    }
    
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true claims every touch sequence for this view, so touches on the bar do not
		// reach the views behind it.
		return true;
	}
           
   

    
}
