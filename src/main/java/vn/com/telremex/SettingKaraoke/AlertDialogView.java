/*
 * Draws a two-button input dialog backdrop on a canvas and turns releases on its buttons into
 * listener callbacks. setDialogData picks the title and a position code that also sets a minimum
 * text length, and setMyText supplies the current input text. setInputObjects supplies the
 * keyboard manager and the field that are dismissed when a button is released. setK rescales every
 * coordinate from a 400x200 design grid, onDraw decides whether the second button is blocked, and
 * onTouchEvent acts on that decision.
 */
package vn.com.telremex.SettingKaraoke;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import vn.com.telremex.TouchControl.R;

public class AlertDialogView extends View {
	private Paint mainPaint;
	
	private boolean isActiveYes = false;
	private boolean isActiveNo = false;
	private Drawable drawable;
	private Drawable drawaActive;
	private Drawable drawaInActive;
	
	private String strTitle = "";
	private String strOldData = "";
	
	private int widthLayout = 400;
	private int heightLayout = 400;
	
	private float titleTextSize;
	private float smallTextSize;
	
	private float titleBaselineY;
	
	private int messageBoxLeft;
	private int messageBoxRight;
	private int messageBoxTop;
	private int messageBoxBottom;
	private int button1Left;
	private int button1Right;
	private int button1Top;
	private int button1Bottom;
	private int button2Left;
	private int button2Right;
	private int button2Top;
	private int button2Bottom;
	private float buttonTextBaselineY;
	
	private int dividerLeft;
	private int dividerRight;
	private int dividerTop;
	private int dividerBottom;
	
	private Context context;
	/**
	 * Position code from setDialogData; it selects the title and the length rule in onDraw.
	 */
	private int posDialog = 1;
	/**
	 * Recomputed on each onDraw and read by onTouchEvent, so the second button's state follows the
	 * most recent draw.
	 */
	private boolean flagBlock = false;
	
	private InputMethodManager imm;
	private EditText edText;
	/**
	 * Current input text from setMyText; an empty value blocks the second button.
	 */
	private String mText = "";
	
	public interface OnAlertDialogViewListener {
		public void OnInputYes();
		public void OnInputNo();
	}
	
	private OnAlertDialogViewListener listener;
	
	/**
	 * Codes 1 to 6 map to titles setting_karaoke_input_1 to _6, and any other code falls back to
	 * the first title while keeping its own value for the length rule.
	 */
	public void setDialogData(int pos, String strOldData2) {
		this.posDialog = pos;
		this.strOldData = strOldData2;
		
		switch (pos) {
		case 1:
			strTitle = getResources().getString(R.string.setting_karaoke_input_1);
			break;
		case 2:
			strTitle = getResources().getString(R.string.setting_karaoke_input_2);
			break;
		case 3:
			strTitle = getResources().getString(R.string.setting_karaoke_input_3);
			break;
		case 4:
			strTitle = getResources().getString(R.string.setting_karaoke_input_4);
			break;
		case 5:
			strTitle = getResources().getString(R.string.setting_karaoke_input_5);
			break;
		case 6:
			strTitle = getResources().getString(R.string.setting_karaoke_input_6);
			break;
		default:
			strTitle = getResources().getString(R.string.setting_karaoke_input_1);
			break;
		}
		
		invalidate();
	}
	
	public AlertDialogView(Context context) {
		super(context);
		initView(context);
	}

	public AlertDialogView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public AlertDialogView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
	}
	
	private void initView(Context mContext) {
		mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		drawaActive = getResources().getDrawable(R.drawable.boder_nhappass_355x65);
		drawaInActive = getResources().getDrawable(R.drawable.boder_nhappass_inactive_phone);
	}
	
	public void setOnAlertDialogViewListener(OnAlertDialogViewListener mOnAlertDialogViewListener)
    {
    	listener = mOnAlertDialogViewListener;
    }
	
	public void setInputObjects(InputMethodManager mImm, EditText mEdText) {
		imm = mImm;
		edText = mEdText;		
	}
		
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		setK(w, h);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Coordinates are recomputed from the current size on every draw, not only in
		// onSizeChanged.
		setK(getWidth(), getHeight());
		
		// Note
		drawable = getResources().getDrawable(R.drawable.boder_note_457x216);
		drawable.setBounds(0, 0, widthLayout, heightLayout);
		drawable.draw(canvas);
		
		drawable = getResources().getDrawable(R.drawable.line_header_480x3);
		drawable.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
		drawable.draw(canvas);
		
		mainPaint.setStyle(Paint.Style.FILL);
		mainPaint.setTextSize(titleTextSize);
		mainPaint.setARGB(0xFF, 0xB4, 0xFE, 0xFF);
		
		String strErrMsg = strTitle;
		float w = mainPaint.measureText(strErrMsg);
		// Centers the title: x is half the width minus half the measured text width.
		canvas.drawText(strErrMsg, widthLayout / 2 - w / 2, titleBaselineY, mainPaint);
		
		// A press on button1 sets isActiveYes and gives that button the highlighted background;
		// isActiveNo does the same for button2.
		if (isActiveYes)
		{
			drawable = getResources().getDrawable(R.drawable.boder_cokhong_active_60x40);
		}
		else
		{
			drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
		}
		drawable.setBounds(button1Left, button1Top, button1Right, button1Bottom);
		drawable.draw(canvas);
		
		if (isActiveNo)
		{
			drawable = getResources().getDrawable(R.drawable.boder_cokhong_active_60x40);
		}
		else
		{
			drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
		}
		
		flagBlock = false;
		
		// Empty text always blocks. Otherwise codes 2 and 6 need at least 8 characters and codes 3
		// and 4 at least 4, while 1, 5 or any other code accept any nonempty text; for example,
		// code 2 with 7 characters stays blocked.
		if(mText.length() == 0) {
			flagBlock = true;
		} else {
			switch(posDialog) {
			case 1:

				break;
			case 2:
				if (mText.length() < 8) {
					flagBlock = true;
				}
				break;
			case 3:
				if (mText.length() < 4) {
					flagBlock = true;
				}
				break;
			case 4:
				if (mText.length() < 4) {
					flagBlock = true;
				}
				break;
			case 5:

				break;
			case 6:
				if (mText.length() < 8) {
					flagBlock = true;
				}
				break;
			}
		}
		
		// When blocked, the second button gets the gray background and the paint turns gray, so
		// both labels drawn below are gray too until setARGB resets the color on the next draw.
		if (flagBlock)
		{
			drawable = getResources().getDrawable(R.drawable.boder_cokhong_xam);
			mainPaint.setColor(Color.GRAY);
		}		
		drawable.setBounds(button2Left, button2Top, button2Right, button2Bottom);
		drawable.draw(canvas);
		
		mainPaint.setTextSize(smallTextSize);
		
		// button1 carries the setting_alert_no label and button2 the setting_alert_yes label,
		// matching OnInputNo and OnInputYes in onTouchEvent.
		String oserr = getResources().getString(R.string.setting_alert_no);
		float ww = mainPaint.measureText(oserr);
		canvas.drawText(oserr, (button1Left + button1Right)/2 - ww / 2, buttonTextBaselineY, mainPaint);
		
		oserr = getResources().getString(R.string.setting_alert_yes);
		float www = mainPaint.measureText(oserr);
		canvas.drawText(oserr, (button2Left + button2Right)/2 - www / 2, buttonTextBaselineY, mainPaint);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true, also for ACTION_DOWN, keeps the rest of the gesture coming to this view;
		// hit tests include the rectangle edges.
		switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                float touchX = event.getX();
                float touchY = event.getY();

                if (touchX >= button1Left && touchX <= button1Right && touchY >= button1Top && touchY <= button1Bottom)
                {
                    isActiveYes = true;
                }
                
                if (touchX >= button2Left && touchX <= button2Right && touchY >= button2Top && touchY <= button2Bottom)
                {
                    isActiveNo = true;
                }

                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP:
                touchX = event.getX();
                touchY = event.getY();

                // Press highlights clear on release wherever the finger ends, so a press dragged
                // off a button only redraws.
                isActiveYes = false;
                isActiveNo = false;

                if (touchX >= button1Left && touchX <= button1Right && touchY >= button1Top && touchY <= button1Bottom)
                {
                	// edText and imm come from setInputObjects, which the enclosing group calls
                	// during layout; the field loses focus and the keyboard hides before the
                	// listener runs.
                	edText.clearFocus();
                    imm.hideSoftInputFromWindow(edText.getWindowToken(), 0);
                    
                    if(listener != null) {
                    	listener.OnInputNo();
                    }
                }

                if (touchX >= button2Left && touchX <= button2Right && touchY >= button2Top && touchY <= button2Bottom)
                {
                    // A blocked second button ignores the release, leaving focus and the keyboard
                    // as they are.
                    if (!flagBlock)
                    {
                    	edText.clearFocus();
                        imm.hideSoftInputFromWindow(edText.getWindowToken(), 0);
                        
                        if(listener != null) {
                        	listener.OnInputYes();
                        }
                    }
                }

                invalidate();
                break;
        }
        
		return true;
	}	
	
	/**
	 * Maps a 400x200 design grid onto the real size with integer arithmetic; at 1012x768, button1
	 * spans 253..480 by 480..614, button2 spans 556..784 on the same rows, and the label baseline
	 * is 560.
	 */
	private void setK(int w, int h) {
		widthLayout = w;
		heightLayout = h;
		
		titleTextSize = h * 15 / 200;
		smallTextSize = h * 12 / 200;

		titleBaselineY = h * 53 / 200;

        
        button1Left = w * 100 / 400;
        button1Right = w * 190 / 400;
        button1Top = h * 125 / 200;
        button1Bottom = h * 160 / 200;
        
        button2Left = w * 220 / 400;
        button2Right = w * 310 / 400;
        button2Top = button1Top;
        button2Bottom = button1Bottom;
        
        messageBoxLeft = w * 60 / 400;
        messageBoxRight = w * 340 / 400;
        messageBoxTop = h * 60 / 200;
        messageBoxBottom = h * 90 / 200;
        
        buttonTextBaselineY = h * 146 / 200;
        
        // This later assignment wins, so the title size is 17/200 of the height, which is 65 for a
        // height of 768.
        titleTextSize = h * 17 / 200;
        
        dividerLeft = w * 50 / 400;
        dividerRight = w * 350 / 400;
        
        dividerTop = h * 63 / 200;
        dividerBottom = h * 65 / 200;
	}
	
	/**
	 * Storing the text and redrawing re-evaluates the length rule and the blocked state.
	 */
	public void setMyText(String str) {
		mText = str;
		
		invalidate();
	}
}
