/*
 * Sizes a dialog container from the screen metrics and lays out an AlertDialogView2 backdrop with
 * two input rows over it. The static MyApplication.flagListSSID decides whether the first row
 * shows an EditText or a green status TextView, and the other one gets zero size. Each layout pass
 * installs focus listeners that open the soft keyboard and focuses a default field if neither
 * field has focus. It then hands the InputMethodManager and the active field to the backdrop for
 * its buttons.
 */
package vn.com.telremex.SettingKaraoke;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import vn.com.telremex.MyLog.MyLog;
import vn.com.telremex.TouchControl.MyApplication;

public class AlertDialogGroup2 extends ViewGroup {
	
	private int widthLayout = 0;
	private int heightLayout = 0;
	private Context context;
	private InputMethodManager imm;

	public AlertDialogGroup2(Context context) {
		super(context);
		initView(context);
	}

	public AlertDialogGroup2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AlertDialogGroup2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
    public void initView(Context context) {
    	this.context = context;
	}
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	
    	int mWidth = (int) (getResources().getDisplayMetrics().widthPixels * 7.5 / 8.0);
    	// Height is 2.2/4 of the screen height, so a 1080x1920 screen gives 1012x1056.
    	int mHeight = (int) (getResources().getDisplayMetrics().heightPixels * 2.2f / 4.0f);
    	
    	setMeasuredDimension(MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.UNSPECIFIED));
    }
    
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		widthLayout = getWidth();
		heightLayout = getHeight();
		
		AlertDialogView2 alertDialogView = (AlertDialogView2) getChildAt(0);
		alertDialogView.layout(0, 0, widthLayout, heightLayout);
		
		// Rows are centered at 85/200 and 125/200 of the height with a half-height of 0.06 of the
		// width; at 1012x1056 they span 388..508 and 600..720.
		int midTitleInput = heightLayout * 85 / 200;
		final int heightInput = (int) (widthLayout * 0.06);
		int leftInput = widthLayout * 60 / 480;
		int rightInput = widthLayout * 60 / 480;
		
		final EditText edText1 = (EditText) getChildAt(1);
		edText1.layout(leftInput, midTitleInput - heightInput, widthLayout - rightInput, midTitleInput + heightInput);
		// Text size is 1.2 times the half-height converted to SP; a 60 px half-height gives 72 px,
		// which is 24 at scaledDensity 3.0.
		edText1.setTextSize(pixelsToSp(context, heightInput * 1.2));
		edText1.setGravity(Gravity.CENTER_VERTICAL);
		
		if(MyApplication.flagListSSID) {
			// Hide GONE
			edText1.layout(0, 0, 0, 0);
		}
		
		// Child 3 shares the first row's rectangle with edText1, and the two opposite flagListSSID
		// checks leave exactly one of them with a nonzero size.
		TextView tvConnectStatus = (TextView) getChildAt(3);
		tvConnectStatus.layout(leftInput, midTitleInput - heightInput, widthLayout - rightInput, midTitleInput + heightInput);
		tvConnectStatus.setTextSize(pixelsToSp(context, heightInput * 1.2));
		tvConnectStatus.setTextColor(Color.argb(255, 0, 255, 0));
		tvConnectStatus.setGravity(Gravity.CENTER_VERTICAL);
		
		if(!MyApplication.flagListSSID) {
			// Hide GONE
			tvConnectStatus.layout(0, 0, 0, 0);
		}
		
		midTitleInput = heightLayout * 125 / 200;
		leftInput = widthLayout * 60 / 480;
		rightInput = widthLayout * 60 / 480;
		
		final EditText edText2 = (EditText) getChildAt(2);
		edText2.layout(leftInput, midTitleInput - heightInput, widthLayout - rightInput, midTitleInput + heightInput);
		edText2.setTextSize(pixelsToSp(context, heightInput * 1.2));
		edText2.setGravity(Gravity.CENTER_VERTICAL);
		
		edText1.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				MyLog.e("TEST1", "hasFocus = " + arg1);
				if(arg1 == true) {
					// imm is assigned only further down in onLayout, so on the first pass this
					// listener is attached before the manager exists.
					if(imm != null) {
						imm.showSoftInput(edText1, InputMethodManager.SHOW_IMPLICIT);
					}
				}				
			}
		});
		
		edText2.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				MyLog.e("TEST2", "hasFocus = " + arg1);
				if(arg1 == true) {
					if(imm != null) {
						imm.showSoftInput(edText2, InputMethodManager.SHOW_IMPLICIT);
					}
				}				
			}
		});
		
		imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// onLayout runs on every layout pass, so this check keeps a later pass from pulling focus
		// back to the default field after the user has moved on; edText2 is the default while
		// edText1 is hidden.
		if(!edText1.hasFocus() && !edText2.hasFocus()) {
			EditText focusField = MyApplication.flagListSSID ? edText2 : edText1;
			focusField.requestFocus();
			imm.showSoftInput(focusField, InputMethodManager.SHOW_IMPLICIT);
		}
        
		if(MyApplication.flagListSSID) {
			alertDialogView.setInputObjects(imm, edText2);
		} else {
			alertDialogView.setInputObjects(imm, edText1);
		}        
	}
	
	private int pixelsToSp(Context context, double px) {
		 return (int) (px / context.getResources().getDisplayMetrics().scaledDensity);
	}
}
