/*
 * Draws a two-button confirmation backdrop with a fixed title and two option text lines, and turns
 * button releases into listener callbacks. setDialogData stores a position code and two earlier
 * values and sets the title. setInputObjects supplies the keyboard manager and the field that both
 * buttons dismiss, and the getters hand them back. setK rescales all coordinates from a 400x200
 * design grid on every size change and draw.
 */
package vn.com.telremex.SettingKaraoke;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import vn.com.telremex.TouchControl.R;

public class AlertDialogView2 extends View {
	private Paint mainPaint;
	
	private boolean isActiveYes = false;
	private boolean isActiveNo = false;
	private Drawable drawable;
	private Drawable drawaActive;
	private Drawable drawaInActive;
	
	private String strTitle = "";
	private String strOldData1 = "";
	private String strOldData2 = "";
	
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
	private int posDialog = 1;
	
	private InputMethodManager imm;
	private EditText edText;
	
	private float option1BaselineY;
	private float option2BaselineY;
	private float optionLeft;
	
	public interface OnAlertDialogViewListener {
		public void OnInputYes();
		public void OnInputNo();
	}
	
	private OnAlertDialogViewListener listener;
	
	/**
	 * Unlike AlertDialogView, the title is setting_karaoke_input_7 whatever the code.
	 */
	public void setDialogData(int pos, String strOldData1, String strOldData2) {
		this.posDialog = pos;
		this.strOldData1 = strOldData1;
		this.strOldData2 = strOldData2;
		
		strTitle = getResources().getString(R.string.setting_karaoke_input_7);
		
		invalidate();
	}
	
	public AlertDialogView2(Context context) {
		super(context);
		initView(context);
	}

	public AlertDialogView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public AlertDialogView2(Context context, AttributeSet attrs) {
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
	
	/**
	 * Returns the manager passed to setInputObjects, or null until that call.
	 */
	public InputMethodManager getInputManager() {
		return imm;
	}
	
	/**
	 * Returns the field passed to setInputObjects, or null until that call.
	 */
	public EditText getInputEditText() {
		return edText;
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
		canvas.drawText(strErrMsg, widthLayout / 2 - w / 2, titleBaselineY, mainPaint);
		
		// Press flags choose the highlighted background: isActiveYes for button1 and isActiveNo
		// for button2.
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
		
		// There is no blocked state here, so the second button keeps only the normal or pressed
		// background and always accepts a release inside it.
		drawable.setBounds(button2Left, button2Top, button2Right, button2Bottom);
		drawable.draw(canvas);
		
		mainPaint.setTextSize(smallTextSize);
		
		// button1 carries the setting_alert_no label and button2 the setting_alert_yes label,
		// matching OnInputNo and OnInputYes on release.
		String buttonLabel = getResources().getString(R.string.setting_alert_no);
		float noWidth = mainPaint.measureText(buttonLabel);
		canvas.drawText(buttonLabel, (button1Left + button1Right)/2 - noWidth / 2, buttonTextBaselineY, mainPaint);
		
		buttonLabel = getResources().getString(R.string.setting_alert_yes);
		float yesWidth = mainPaint.measureText(buttonLabel);
		canvas.drawText(buttonLabel, (button2Left + button2Right)/2 - yesWidth / 2, buttonTextBaselineY, mainPaint);
		
		// Both option lines use the small size and the title color, left-aligned at optionLeft.
		mainPaint.setTextSize(smallTextSize);
		canvas.drawText(getResources().getString(R.string.setting_wifi_open_1), optionLeft, option1BaselineY, mainPaint); 
		mainPaint.setTextSize(smallTextSize);
		canvas.drawText(getResources().getString(R.string.setting_wifi_open_2), optionLeft, option2BaselineY, mainPaint); 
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

                // Highlights clear on any release, so a press dragged off a button only redraws.
                isActiveYes = false;
                isActiveNo = false;

                if (touchX >= button1Left && touchX <= button1Right && touchY >= button1Top && touchY <= button1Bottom)
                {
                	// Both buttons clear focus and hide the keyboard before calling the listener,
                	// so setInputObjects must have run before a release lands on a button; edText
                	// is whichever field the group handed over.
                	edText.clearFocus();
                    imm.hideSoftInputFromWindow(edText.getWindowToken(), 0);
                    
                    if(listener != null) {
                    	listener.OnInputNo();
                    }
                }

                if (touchX >= button2Left && touchX <= button2Right && touchY >= button2Top && touchY <= button2Bottom)
                {
                	edText.clearFocus();
                    imm.hideSoftInputFromWindow(edText.getWindowToken(), 0);
                    
                    if(listener != null) {
                    	listener.OnInputYes();
                    }
                }

                invalidate();
                break;
        }
        
		return true;
	}	
	
	/**
	 * Maps a 400x200 design grid onto the real size with integer arithmetic; at 1012x1056 the
	 * title size is 63 and the small size 47, button1 spans 278..480 by 739..871, button2 spans
	 * 556..759, and the label baseline is 823.
	 */
	private void setK(int w, int h) {
		widthLayout = w;
		heightLayout = h;
		
		titleTextSize = h * 12 / 200;
		smallTextSize = h * 9 / 200;

		titleBaselineY = h * 48 / 200;

        
        button1Left = w * 110 / 400;
        button1Right = w * 190 / 400;
        button1Top = h * 140 / 200;
        button1Bottom = h * 165 / 200;
        
        button2Left = w * 220 / 400;
        button2Right = w * 300 / 400;
        button2Top = button1Top;
        button2Bottom = button1Bottom;
        
        messageBoxLeft = w * 60 / 400;
        messageBoxRight = w * 340 / 400;
        messageBoxTop = h * 60 / 200;
        messageBoxBottom = h * 90 / 200;
        
        buttonTextBaselineY = h * 156 / 200;
        
        dividerLeft = w * 50 / 400;
        dividerRight = w * 350 / 400;
        
        dividerTop = h * 55 / 200;
        dividerBottom = h * 56 / 200;
        
        // For a height of 1056 the option baselines land at 369 and 580, just above the group's
        // input rows at 388..508 and 600..720 for the same size.
        optionLeft = w * 50 / 400;
		option1BaselineY = h * 70 / 200;
		option2BaselineY = h * 110 / 200;
	}
}
