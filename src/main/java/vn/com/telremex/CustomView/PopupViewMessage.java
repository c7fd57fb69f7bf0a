/*
 * Draws a fixed-layout popup box with a title, header line, message lines and one button onto a
 * canvas, and reports a completed tap on that button to a registered OnPopupViewMessageListener.
 * All geometry is scaled from a 400 by 200 design grid. setK turns the view's size into pixel
 * bounds for the header line, buttons and text baselines, and onDraw calls it again before each
 * frame and then overrides some values per layout. setPopupLayout chooses which strings are drawn,
 * and setCustomMessage supplies the caller's text; both redraw at once. Touch handling tests
 * against the button 3 bounds left by the most recent onDraw.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.TouchControl.R;

public class PopupViewMessage  extends View
{
	/**
	 * Values accepted by setPopupLayout; onDraw compares popupLayout against each, and any other
	 * value draws nothing at all.
	 */
	public static final int LAYOUT_ADDSONG 		= 0;
	public static final int LAYOUT_FIRSTSONG 	= 1;
	public static final int LAYOUT_MESSAGE 	= 2;
	public static final int LAYOUT_MESSAGE_KARA 	= 3;

	private Context context;
	/**
	 * Current view size in pixels; starts at 400 by 400 and is replaced by setK on every size
	 * change and every draw.
	 */
	private int widthLayout=400;
	private int heightLayout=400;
	private Drawable drawable;
	private OnPopupViewMessageListener listener;
	private Paint mainPaint=new Paint(Paint.ANTI_ALIAS_FLAG); 

	/**
	 * Until setPopupLayout is called, the song-adding layout is drawn.
	 */
	private int popupLayout=LAYOUT_ADDSONG; 
	
	/**
	 * Text sizes and baselines are recomputed from widthLayout and heightLayout; onDraw overwrites
	 * several of them per layout, so the values setK gives them are only defaults.
	 */
	private float buttonTextSize,titleX,titleY,message1Y,message2Y,buttonTextY,messageTextSize,maxLength,margin,footerY;
	private int headerLineLeft,headerLineTop,headerLineRight,headerLineBottom;
	private int button1Left,button1Top,button1Right,button1Bottom;
	private int button2Left,button2Top,button2Right,button2Bottom;
	private int button3Left,button3Top,button3Right,button3Bottom;
	/**
	 * True while a press that began inside button 3 is held; selects the active button drawable.
	 */
	private boolean isActiveYes=false;
	@SuppressWarnings("unused")
	private boolean isActiveNo=false;
	
	//set Custom text
	private String customMessage1="",customMessage2="";


	public PopupViewMessage(Context cxt,AttributeSet attrs, int defStyle) {
		super(cxt, attrs, defStyle);
		initView(cxt);
	}
	public PopupViewMessage(Context cxt, AttributeSet attrs) {
		this(cxt,attrs,0);
		initView(cxt);
	}

	public PopupViewMessage(Context cxt) {
		super(cxt);
		initView(cxt);
	}

	/*----------------------------------------------------------------
	 * Public functions
	 *----------------------------------------------------------------*/
	public void setPopupLayout(int popupLayout)
	{
		// Any int is stored; only the four LAYOUT_ constants produce output in onDraw.
		this.popupLayout=popupLayout;
		invalidate();
	}

	public void setCustomMessage(String mes1,String mes2)
	{
		// Strings are kept as given and read on the next draw; the two song layouts use only mes1,
		// the two message layouts use both. In the song layouts a null mes1 is joined as the text
		// null by string concatenation.
		customMessage1=mes1;
		customMessage2=mes2;
		invalidate();
	}

	public void setOnPopupViewMessageListener(OnPopupViewMessageListener listener)
	{
		// Single listener; a later call replaces it, and null turns the callback off because
		// onTouchEvent checks for null.
		this.listener=listener;
	}


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setK(w,h);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Width takes 7.5/8 of the display width and height 1.8/4 of the display height, whatever
		// the parent's specs ask. On a 1080 by 1920 display this gives 1012 (1012.5 truncated) by
		// 864.
		double k=7.5;
		double ch=1.8;


		int w=(int)((double)getResources().getDisplayMetrics().widthPixels*k/8.0);
		int h=(int)((double)getResources().getDisplayMetrics().heightPixels*ch/4.0);

		int widthMode = MeasureSpec.UNSPECIFIED;
		int widthSize =w;

		int heightMode = MeasureSpec.UNSPECIFIED;
		int heightSize = h;

		int height;
		int width;

		// Get the width measurement
		width = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
		// Get the height measurement
		height = MeasureSpec.makeMeasureSpec(heightSize, heightMode);

	
		setMeasuredDimension(width, height);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		String txt;
		float messLength;
		int inset;
		// Recomputes geometry from the current size before every draw, which also resets any
		// button 3 bounds narrowed by LAYOUT_MESSAGE_KARA on an earlier frame.
		setK(getWidth(),getHeight());

		if (popupLayout==LAYOUT_ADDSONG)
		{
			// Integer arithmetic runs before the float conversion, so results are truncated: a
			// height of 864 gives 15*864/200 = 64, not 64.8.
			messageTextSize=15*heightLayout/200;
			titleY=49*heightLayout/200;
			message1Y=75*heightLayout/200;
			message2Y=93*heightLayout/200;
			footerY=112*heightLayout/200;
			

			//Background
			drawable = getResources().getDrawable(R.drawable.boder_note_457x216);
			drawable.setBounds(0, 0, widthLayout,heightLayout);
			drawable.draw(canvas);
			
			//Line
			drawable = getResources().getDrawable(R.drawable.line_header_480x3);
			drawable.setBounds(headerLineLeft,headerLineTop,headerLineRight,headerLineBottom);
			drawable.draw(canvas);
			
			
			mainPaint.setStyle(Paint.Style.FILL);
			mainPaint.setTextSize(messageTextSize);
			mainPaint.setARGB(255, 180, 254, 255);

			//Title
			txt=getResources().getString(R.string.popup_uppic1a);
			messLength=mainPaint.measureText(txt);
			// Centers on the full view width: x is half the width minus half the measured text
			// width.
			canvas.drawText(txt,widthLayout/2-messLength/2, titleY,mainPaint);

			messageTextSize=12*heightLayout/200;
			mainPaint.setTextSize(messageTextSize);

			//Text Message 1
			txt=getResources().getString(R.string.pop_msg_add_1)+" "+customMessage1;
			// Only this line is shortened, to maxLength, the right edge of button 2 from setK; the
			// other lines are drawn at full width.
			txt=cutText(messageTextSize,maxLength,txt);
			messLength=mainPaint.measureText(txt);
			canvas.drawText(txt,widthLayout/2-messLength/2, message1Y,mainPaint);

			//Text Message 2
			txt=getResources().getString(R.string.pop_msg_add_2);
			messLength=mainPaint.measureText(txt);
			canvas.drawText(txt,widthLayout/2-messLength/2, message2Y,mainPaint);
			//Text Message 3
			txt=getResources().getString(R.string.pop_msg_add_3)+".";
			messLength=mainPaint.measureText(txt);
			canvas.drawText(txt,widthLayout/2-messLength/2, footerY,mainPaint);



			//Button 3
			if (isActiveYes)
			{
				drawable = getResources().getDrawable((R.drawable.boder_cokhong_active_60x40));
			}
			else
			{
				drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
			}
			// For this layout button 3 keeps the setK bounds: x from 160/400 to 240/400 of the
			// width, y from 125/200 to 160/200 of the height.
			drawable.setBounds(button3Left,button3Top,button3Right,button3Bottom);
			drawable.draw(canvas);
			mainPaint.setTextSize(buttonTextSize);
			txt=getResources().getString(R.string.popup_connect_7);
			messLength=mainPaint.measureText(txt);
			// The label sits on buttonTextY (146/200 of the height) and centers on the button's
			// horizontal midpoint, computed in integer pixels.
			canvas.drawText(txt,(button3Right+button3Left)/2-messLength/2, buttonTextY,mainPaint);
			
		}

		// Same drawing as LAYOUT_ADDSONG, except that the second message line uses a different
		// string.
		if (popupLayout==LAYOUT_FIRSTSONG)
		{
			messageTextSize=15*heightLayout/200;
			titleY=49*heightLayout/200;
			message1Y=75*heightLayout/200;
			message2Y=93*heightLayout/200;
			footerY=112*heightLayout/200;
			

			//Background
			drawable = getResources().getDrawable(R.drawable.boder_note_457x216);
			drawable.setBounds(0, 0, widthLayout,heightLayout);
			drawable.draw(canvas);
			
			//Line
			drawable = getResources().getDrawable(R.drawable.line_header_480x3);
			drawable.setBounds(headerLineLeft,headerLineTop,headerLineRight,headerLineBottom);
			drawable.draw(canvas);
			
			
			mainPaint.setStyle(Paint.Style.FILL);
			mainPaint.setTextSize(messageTextSize);
			mainPaint.setARGB(255, 180, 254, 255);

			//Title
			txt=getResources().getString(R.string.popup_uppic1a);
			messLength=mainPaint.measureText(txt);
			canvas.drawText(txt,widthLayout/2-messLength/2, titleY,mainPaint);

			messageTextSize=12*heightLayout/200;
			mainPaint.setTextSize(messageTextSize);

			//Text Message 1
			txt=getResources().getString(R.string.pop_msg_add_1)+" "+customMessage1;
			txt=cutText(messageTextSize,maxLength,txt);
			messLength=mainPaint.measureText(txt);
			canvas.drawText(txt,widthLayout/2-messLength/2, message1Y,mainPaint);

			//Text Message 2
			txt=getResources().getString(R.string.pop_msg_add_2b);
			messLength=mainPaint.measureText(txt);
			canvas.drawText(txt,widthLayout/2-messLength/2, message2Y,mainPaint);
			//Text Message 3
			txt=getResources().getString(R.string.pop_msg_add_3)+".";
			messLength=mainPaint.measureText(txt);
			canvas.drawText(txt,widthLayout/2-messLength/2, footerY,mainPaint);



			//Button 3
			if (isActiveYes)
			{
				drawable = getResources().getDrawable((R.drawable.boder_cokhong_active_60x40));
			}
			else
			{
				drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
			}
			drawable.setBounds(button3Left,button3Top,button3Right,button3Bottom);
			drawable.draw(canvas);
			mainPaint.setTextSize(buttonTextSize);
			txt=getResources().getString(R.string.popup_connect_7);
			messLength=mainPaint.measureText(txt);
			canvas.drawText(txt,(button3Right+button3Left)/2-messLength/2, buttonTextY,mainPaint);
			
		}

		else if (popupLayout==LAYOUT_MESSAGE)
		{
			// Message layouts use a larger title size and no footer line, and draw the two custom
			// strings as given, without passing them through cutText.
			messageTextSize=17*heightLayout/200;
			titleY=50*heightLayout/200;
			message1Y=85*heightLayout/200;
			message2Y=103*heightLayout/200;
			

			//Background
			drawable = getResources().getDrawable(R.drawable.boder_note_457x216);
			drawable.setBounds(0, 0, widthLayout,heightLayout);
			drawable.draw(canvas);
			
			//Line
			drawable = getResources().getDrawable(R.drawable.line_header_480x3);
			drawable.setBounds(headerLineLeft,headerLineTop,headerLineRight,headerLineBottom);
			drawable.draw(canvas);
			
			mainPaint.setStyle(Paint.Style.FILL);
			mainPaint.setTextSize(messageTextSize);
			mainPaint.setARGB(255, 180, 254, 255);

			//Title
			txt=getResources().getString(R.string.popup_uppic1a);
			messLength=mainPaint.measureText(txt);
			canvas.drawText(txt,widthLayout/2-messLength/2, titleY,mainPaint);

			messageTextSize=13*heightLayout/200;
			mainPaint.setTextSize(messageTextSize);

			//Text Mess 1
			txt=customMessage1;
			messLength=mainPaint.measureText(txt);
			canvas.drawText(txt,widthLayout/2-messLength/2, message1Y,mainPaint);

			//Text Mess 2
			txt=customMessage2;
			messLength=mainPaint.measureText(txt);
			canvas.drawText(txt,widthLayout/2-messLength/2, message2Y,mainPaint);

			//Button 3
			if (isActiveYes)
			{
				drawable = getResources().getDrawable((R.drawable.boder_cokhong_active_60x40));
			}
			else
			{
				drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
			}
			drawable.setBounds(button3Left,button3Top,button3Right,button3Bottom);
			drawable.draw(canvas);
			mainPaint.setTextSize(buttonTextSize);
			txt=getResources().getString(R.string.popup_connect_7);
			messLength=mainPaint.measureText(txt);
			canvas.drawText(txt,(button3Right+button3Left)/2-messLength/2, buttonTextY,mainPaint);

		}

		else if (popupLayout==LAYOUT_MESSAGE_KARA)
		{
			// Same as LAYOUT_MESSAGE, but the button is narrowed to x 180/400 to 220/400 and the
			// background and header line are inset. Because these bounds are set here, touches
			// until the next draw are tested against the narrower button.
			messageTextSize=17*heightLayout/200;
			titleY=50*heightLayout/200;
			message1Y=85*heightLayout/200;
			message2Y=103*heightLayout/200;
			
			button3Left=180*widthLayout/400;
			button3Right=220*widthLayout/400;
			button3Top=125*heightLayout/200;
			button3Bottom=160*heightLayout/200;
			
			
			// The side inset comes from the shorter display side, not the view width. Where that
			// side is 1920 pixels, 576 px is trimmed from each side of the background and
			// header line.
			inset=(int)((double)Math.min(getResources().getDisplayMetrics().heightPixels,getResources().getDisplayMetrics().widthPixels)*1.2/4.0);

			//Background
			drawable = getResources().getDrawable(R.drawable.boder_note_457x216);
			drawable.setBounds(inset, 0, widthLayout-inset,heightLayout);
			drawable.draw(canvas);
			
			//Line
			drawable = getResources().getDrawable(R.drawable.line_header_480x3);
			drawable.setBounds(headerLineLeft+inset,headerLineTop,headerLineRight-inset,headerLineBottom);
			drawable.draw(canvas);
			
			mainPaint.setStyle(Paint.Style.FILL);
			mainPaint.setTextSize(messageTextSize);
			mainPaint.setARGB(255, 180, 254, 255);

			//Title
			txt=getResources().getString(R.string.popup_uppic1a);
			messLength=mainPaint.measureText(txt);
			// Title and messages still center on the full view width, not on the inset background.
			canvas.drawText(txt,widthLayout/2-messLength/2, titleY,mainPaint);

			messageTextSize=13*heightLayout/200;
			mainPaint.setTextSize(messageTextSize);

			//Text Mess 1
			txt=customMessage1;
			messLength=mainPaint.measureText(txt);
			canvas.drawText(txt,widthLayout/2-messLength/2, message1Y,mainPaint);

			//Text Mess 2
			txt=customMessage2;
			messLength=mainPaint.measureText(txt);
			canvas.drawText(txt,widthLayout/2-messLength/2, message2Y,mainPaint);

			//Button 3
			if (isActiveYes)
			{
				drawable = getResources().getDrawable((R.drawable.boder_cokhong_active_60x40));
			}
			else
			{
				drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
			}
			drawable.setBounds(button3Left,button3Top,button3Right,button3Bottom);
			drawable.draw(canvas);
			mainPaint.setTextSize(buttonTextSize);
			txt=getResources().getString(R.string.popup_connect_7);
			messLength=mainPaint.measureText(txt);
			canvas.drawText(txt,(button3Right+button3Left)/2-messLength/2, buttonTextY,mainPaint);

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float x,y;
		// Only press and release are handled; other actions leave isActiveYes unchanged.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			x=event.getX();
			y=event.getY();
			// The hit test includes all four edges.
			if (x>=button3Left && x<=button3Right)
			{	
				if (y>=button3Top && y<=button3Bottom)
				{
					// A press outside the button leaves the flag as it was.
					isActiveYes=true;
				}
			}


			invalidate();


			break;
		case MotionEvent.ACTION_UP:
			x=event.getX();
			y=event.getY();
			// Cleared on every release so the button redraws inactive, whether or not the tap
			// completes.
			isActiveYes=false;

			if (x>=button3Left && x<=button3Right)
			{	
				if (y>=button3Top && y<=button3Bottom)
				{
					// The callback needs only the release point to lie inside the button; the
					// press may have started elsewhere.
					if (listener!=null)
					{
						listener.OnMessageOk();
					}
				}
			}


			invalidate();

			break;
		}

		// Consuming every event, including ones outside the button, keeps the view receiving the
		// ACTION_UP of each gesture.
		return true;
	}

	private void initView(Context cxt)
	{
	}

	private void setK(int w,int h)
	{
		widthLayout=w;
		heightLayout=h;

		// Every value scales from the 400 by 200 grid with integer division. For h=864,
		// buttonTextSize is 12*864/200 = 51, truncated from 51.84.
		buttonTextSize=12*h/200;

		titleX=45*w/400;
		titleY=50*h/200;
		message1Y=80*h/200;
		message2Y=150*h/200;
		footerY=94*h/200;
		

		button1Left=110*w/400;
		button1Right=190*w/400;
		button1Top=125*h/200;
		button1Bottom=160*h/200;

		button2Left=220*w/400;
		button2Right=300*w/400;
		button2Top=125*h/200;
		button2Bottom=160*h/200;

		button3Left=160*w/400;
		button3Right=240*w/400;
		button3Top=125*h/200;
		button3Bottom=160*h/200;

		buttonTextY=146*h/200;

		messageTextSize=17*h/200;
		margin=20*w/400;
		
		headerLineLeft=50*w/400;
		headerLineRight=350*w/400;
		headerLineTop=56*h/200;
		headerLineBottom=58*h/200;


		// Shortened lines must end before button 2's right edge, 300/400 of the width; for w=1012
		// that is 759 pixels.
		maxLength=button2Right;


	}

	//----------------------------------------------------------------------------------------------
	//================================================================================
	/** Cut a string until it has the a certain width

	/**
	 * @param fontSize	: Target font size;
	 * @param maxWidth	: Maximum Width if the label. This method will try to cut to the text with the width of the label;
	 * @param text		: The target label;
	 * @return The string fit the maximum lenght;
	 * 
	 * */
	private String cutText(float fontSize,float maxWidth,String text)
	{
		// Null or empty text gives an empty string.
		if (text==null || text.equals("")) return "";

		// Measures with a new anti-aliased Paint set only to fontSize, not with mainPaint.
		Paint labelPaint=new Paint(Paint.ANTI_ALIAS_FLAG);


		labelPaint.setTextSize(fontSize);

		float messLength=labelPaint.measureText(text);


		// Text that already fits comes back unchanged, without an ellipsis; otherwise both
		// branches cut it per character.
		if (messLength>maxWidth)
		{
			String demo1[]=text.split(" ");

			if (demo1.length > 1)
			{
				return cutTextChar(fontSize,maxWidth,text,labelPaint); 

			}
			else
			{
				return cutTextChar(fontSize,maxWidth,text,labelPaint);
			}
		}
		else
		{
			return text;
		}
	}

	//--------------------------------------------------------------------------------------------------------------------------
	private String cutTextWord(float fontSize,float maxWidth,String demo1[],Paint paint)
	{
		StringBuffer buffer=new StringBuffer("");
		float messLengh=0;
		for (int i=0;i<demo1.length;i++)
		{
			messLengh=paint.measureText(buffer.toString()+" "+demo1[i]+"...");
			if (messLengh < maxWidth)
			{
				buffer.append(demo1[i]+" ");
			}
			else
			{
				break;
			}
		}
		buffer.append("...");
		return buffer.toString();
	}
	//------------------------------------------------------------------------------------------------------------------------
	private String cutTextChar(float fontSize,float maxWidth,String text,Paint  paint)
	{
		// Adds characters one at a time while the prefix, the next character and the ellipsis
		// together measure under maxWidth, and stops at the first character that would not fit. A
		// maxWidth too small for even one character plus the ellipsis yields just the ellipsis.
		StringBuffer buffer=new StringBuffer("");
		float messLengh=0;

		for (int i=0;i<text.length();i++)
		{
			messLengh=paint.measureText(buffer.toString()+""+text.charAt(i)+"...");
			if (messLengh < maxWidth)
			{
				buffer.append(""+text.charAt(i));
			}
				else
			{
				break;
			}
		}
		// Added even if every character fit; cutText calls this only for text already wider than
		// maxWidth.
		buffer.append("...");
		return buffer.toString();
	}
}
