/*
 * Sizes a dialog container from the screen metrics and lays out two children: an AlertDialogView
 * filling the whole area and an EditText placed as one input row across it. onLayout positions and
 * sizes the field, focuses it and opens the soft keyboard, then passes the InputMethodManager and
 * the field to the view so its buttons can later hide the keyboard.
 */
package vn.com.telremex.SettingKaraoke;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class AlertDialogGroup extends ViewGroup {
	
	private int widthLayout = 0;
	private int heightLayout = 0;
	private Context context;

	public AlertDialogGroup(Context context) {
		super(context);
		initView(context);
	}

	public AlertDialogGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AlertDialogGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
    public void initView(Context context) {
    	this.context = context;
	}
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	
    	// Width is 7.5/8 of the screen width and height 1.6/4 of the screen height, so a 1080x1920
    	// screen gives 1012x768; UNSPECIFIED has zero mode bits, so each encoded spec equals its
    	// plain pixel size.
    	int mWidth = (int) (getResources().getDisplayMetrics().widthPixels * 7.5 / 8.0);
    	int mHeight = (int) (getResources().getDisplayMetrics().heightPixels * 1.6 / 4.0);
    	
    	setMeasuredDimension(MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.UNSPECIFIED));
    }
    
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		widthLayout = getWidth();
		heightLayout = getHeight();
		
		// Child 0 must be an AlertDialogView and child 1 an EditText, or the casts throw.
		AlertDialogView alertDialogView = (AlertDialogView) getChildAt(0);
		alertDialogView.layout(0, 0, widthLayout, heightLayout);
		
		// The row is centered at 95/200 of the height, its half-height is 0.061 of the width, and
		// 1/8 of the width is inset on each side; at 1012x768 it spans 126..886 by 303..425.
		int midTitleInput = heightLayout * 95 / 200;
		final int heightInput = (int) (widthLayout * 0.061);
		int leftInput = widthLayout * 60 / 480;
		int rightInput = widthLayout * 60 / 480;
		
		final EditText edText = (EditText) getChildAt(1);
		edText.layout(leftInput, midTitleInput - heightInput, widthLayout - rightInput, midTitleInput + heightInput);
		edText.setTextSize(pixelsToSp(context, heightInput * 1.0));
		edText.setGravity(Gravity.CENTER_VERTICAL);
		edText.requestFocus();
		
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edText, InputMethodManager.SHOW_IMPLICIT);
        
        alertDialogView.setInputObjects(imm, edText);
	}
	
	/**
	 * Divides pixels by scaledDensity and truncates, matching setTextSize's default SP unit; 61 px
	 * at 3.0 gives 20.
	 */
	private int pixelsToSp(Context context, double px) {
		 return (int) (px / context.getResources().getDisplayMetrics().scaledDensity);
	}
}
