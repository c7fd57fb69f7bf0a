/*
 * Lets the user edit two text lines and an on/off flag shown through TouchHelloView. onCreateView
 * loads the current text from MainActivity, splitting it on a newline into the two fields, and
 * loads the current flag. The view's allow-change state is true only while both fields are
 * non-empty and the activity's flag is on, and it is recomputed after every edit. TouchHelloView
 * events clear, focus or blur the fields, while back, submit and on/off go to the host through
 * OnTouchHelloFragmentListener. The view and both fields are also stored on MainActivity so the
 * activity can reach them.
 */
package vn.com.telremex.Connect;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import vn.com.telremex.CustomView.TouchHelloView;
import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.OnToHelloListener;
import vn.com.telremex.TouchControl.R;

public class TouchHelloFragment extends Fragment implements OnToHelloListener
{
	private MainActivity mainActivity;
	private EditText edCauChao1;
	private EditText edCauChao2;
	private String TAB="TouchHelloFragment";
	
	private RelativeLayout mainTouchHelloFrag;
	private TouchHelloView touchHelloView;
	
	private OnTouchHelloFragmentListener listener;
	
	/**
	 * Used only by OnClearAllFocus to hide the soft keyboard.
	 */
	private InputMethodManager imm;
	
	@Override
	 public void onAttach(Activity activity) {
		super.onAttach(activity);
	    try {
	    	// A failed cast leaves listener null, and every forwarding call checks it;
	    	// mainActivity, however, is used in onCreateView without a check.
	    	mainActivity=(MainActivity)activity;
			listener=(OnTouchHelloFragmentListener)activity;
		}
	    catch (Exception e) 
		{
			
		}
	  }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.touch_fragment_hello, container, false);
		mainTouchHelloFrag=(RelativeLayout)rootView.findViewById(R.id.mainTouchHelloFrag);
		// Any other theme keeps the layout's default background.
		if(MyApplication.intColorScreen==MyApplication.THEME_BLUE)
		{
			mainTouchHelloFrag.setBackgroundResource(R.drawable.bacground_phone);
		}
		else if(MyApplication.intColorScreen==MyApplication.THEME_GREEN)
		{
			mainTouchHelloFrag.setBackgroundResource(R.drawable.zgreen_bacground_phone);
		}
		touchHelloView=(TouchHelloView)rootView.findViewById(R.id.TouchHelloView);
		edCauChao1=(EditText)rootView.findViewById(R.id.edCauChao1);
		edCauChao2=(EditText)rootView.findViewById(R.id.edCauChao2);
		edCauChao1.setTextColor(Color.GRAY);
		edCauChao2.setTextColor(Color.GRAY);
		
		/**
		 * Lấy bộ quản lý bàn phím trong ứng dụng
		 */
		imm=(InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		/**
		 * Lấy tên máy cho view câu chào chỗ ở trên
		 */
		String deviceName=mainActivity.getConnectServer().getName();
		// mainActivity.getConnectServer() is dereferenced here, so a connected server must exist
		// when this view is created.
		touchHelloView.setNameDevice(deviceName);
		
		/**
		 * Lấy nội dung câu chào hiện tại của server để hiển thị
		 */
		String currentText=mainActivity.getCurrentCauChao();
		// A limit of -1 keeps trailing empty strings. "Hi\n" gives ["Hi", ""], so field 1 becomes
		// Hi and field 2 is empty. Text with no newline gives one element and clears both fields.
		// With "a\nb\nc" any part after the second line is ignored.
		String[] lines=currentText.split("\n", -1);
		if(lines.length>1)
		{
			edCauChao1.setText(lines[0]);
			edCauChao2.setText(lines[1]);
		}
		else
		{
			edCauChao1.setText("");
			edCauChao2.setText("");
		}
		/**
		 * set lựa chọn On/Off Câu chào cho View
		 */
		boolean currentFlag=mainActivity.getCurrentOnOffCauChao();
		touchHelloView.setFlagOnOff(currentFlag);
		
		// Example: "Hi" and "" with the flag on gives false; "Hi" and "Yo" with the flag on gives
		// true; with the flag off the result is false whatever the text.
		if((edCauChao1.getText().toString().length()>0)&&(edCauChao2.getText().toString().length()>0)&&mainActivity.getCurrentOnOffCauChao())
		{
			touchHelloView.setAllowChange(true);
		}
		else
		{
			touchHelloView.setAllowChange(false);
		}
		edCauChao1.setOnFocusChangeListener(new View.OnFocusChangeListener() 
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(hasFocus)
				{
					touchHelloView.setFocusCauChao1(true);
					edCauChao1.setTextColor(Color.GREEN);
				}
				else
				{
					edCauChao1.setTextColor(Color.GRAY);
				}
				edCauChao1.requestLayout();
		    }
		});
		edCauChao2.setOnFocusChangeListener(new View.OnFocusChangeListener() 
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(hasFocus)
				{
					touchHelloView.setFocusCauChao1(false);
					edCauChao2.setTextColor(Color.GREEN);
				}
				else
				{
					edCauChao2.setTextColor(Color.GRAY);
				}
				edCauChao2.requestLayout();
		    }
		});
		
		edCauChao1.addTextChangedListener(new TextWatcher() {
			
			 @Override
			 public void onTextChanged(CharSequence s, int start, int before, int count) 
			 {
			 }
			 @Override
			 public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			 }
			 @Override
			 public void afterTextChanged(Editable s)
			 {
				 // An emptied field disables change at once; otherwise both fields and the flag
				 // are checked again.
				 if(s.length()==0)
				 {
					 touchHelloView.setAllowChange(false);
				 }
				 else
				 {
					 if((edCauChao1.getText().toString().length()>0)&&(edCauChao2.getText().toString().length()>0)&&mainActivity.getCurrentOnOffCauChao())
					 {
						 touchHelloView.setAllowChange(true);
					 }
					 else
					 {
						 touchHelloView.setAllowChange(false);
					 }
				 }
			 }
		});
		edCauChao2.addTextChangedListener(new TextWatcher() {
			
			 @Override
			 public void onTextChanged(CharSequence s, int start, int before, int count) 
			 {
			 }
			 @Override
			 public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			 }
			 @Override
			 public void afterTextChanged(Editable s)
			 {
				 if(s.length()==0)
				 {
					 touchHelloView.setAllowChange(false);
				 }
				 else
				 {
					 if((edCauChao1.getText().toString().length()>0)&&(edCauChao2.getText().toString().length()>0)&&mainActivity.getCurrentOnOffCauChao())
					 {
						 touchHelloView.setAllowChange(true);
					 }
					 else
					 {
						 touchHelloView.setAllowChange(false);
					 }
				 }
				
			 }
		});
		touchHelloView.setOnTouchHelloViewListener(new TouchHelloView.OnTouchHelloViewListener() 
		{
			@Override
			public void OnBackLayout() 
			{
				if(listener!=null)
					listener.OnCauChaoBack();
			}
			
			@Override
			public void OnCauChaoSubmit() 
			{
				if(listener!=null)
					listener.OnCauChaoSubmit(edCauChao1.getText().toString(),edCauChao2.getText().toString());
			}
			
			@Override
			public void OnCauChaoOnOff(boolean flagOnOff) 
			{
				if(listener!=null)
					listener.OnCauChaoOnOff(flagOnOff);
			}
			
			@Override
			public void OnClearCauChao1() 
			{
				// setText fires the field's TextWatcher, which turns allow-change off because the
				// field is now empty.
				edCauChao1.setText("");
			}
			
			@Override
			public void OnClearCauChao2() 
			{
				edCauChao2.setText("");
			}
			
			@Override
			public void OnFocusCauChao1()
			{
				edCauChao1.requestFocus();
			}

			@Override
			public void OnFocusCauChao2()
			{
				edCauChao2.requestFocus();
			}
			
			@Override
			public void OnClearAllFocus() 
			{
				edCauChao1.clearFocus();
				edCauChao2.clearFocus();
				// The keyboard is hidden against each field's window token after focus is cleared
				// from both.
				imm.hideSoftInputFromWindow(edCauChao1.getWindowToken(),0);
				imm.hideSoftInputFromWindow(edCauChao2.getWindowToken(),0);
			}
			
		});
		// The activity keeps these references and can update the view and fields directly.
		mainActivity.cauchaoView=touchHelloView;
		mainActivity.edCauChao1=edCauChao1;
		mainActivity.edCauChao2=edCauChao2;
		return rootView;
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}
	
	@Override
	public void OnUpdateView()
	{
		// Re-applies the theme background and redraws the view; the field text and colours are
		// left unchanged.
		if(MyApplication.intColorScreen==MyApplication.THEME_BLUE)
		{
			mainTouchHelloFrag.setBackgroundResource(R.drawable.bacground_phone);
		}
		else if(MyApplication.intColorScreen==MyApplication.THEME_GREEN)
		{
			mainTouchHelloFrag.setBackgroundResource(R.drawable.zgreen_bacground_phone);
		}
		this.touchHelloView.invalidate();
	}
}
