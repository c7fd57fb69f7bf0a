/*
 * Draws a scaled settings screen for a karaoke device and turns touches on it into listener
 * callbacks. The screen has a user-list on/off button pair with a HDD/disc version line, four
 * input fields (the second one behind a checkbox), a firmware block with check and update buttons,
 * and an open-wifi checkbox with two more fields. setK maps a 480x780 design grid onto the real
 * view size before each draw. onDraw paints from the stored strings and flags. onTouchEvent
 * highlights on ACTION_DOWN and fires callbacks on ACTION_UP. The owner pushes data in through
 * setFirmwareInfoData, setFirmwareConfigData, setHDDVersion and setNewData, and each of these
 * repaints via invalidate.
 */
package vn.com.telremex.SettingKaraoke;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.MyLog.MyLog;
import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.utils.AppSettings;

@SuppressLint("DefaultLocale")
public class SettingKaraokeView extends View {
	
	/**
	 * Receives every tap action; all callback sites check it for null, so the view works with no
	 * listener attached and the taps simply do nothing.
	 */
	private OnSettingKaraokeViewListener listener;

	/**
	 * Kept from initView so that setFirmwareInfoData and setHDDVersion can reach the SaveFirmware
	 * and AppSettings singletons outside of drawing.
	 */
	private Context context;
	
	/**
	 * A single shared Paint for every shape and text; each draw step resets style, colour and text
	 * size first because the previous step leaves its settings behind.
	 */
	private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * drawActive, drawInActive and drawXam are loaded once in initView and reused for the six
	 * input-field borders; drawable is a scratch slot reassigned before every bounds/draw pair.
	 */
	private Drawable drawable, drawActive, drawInActive, drawXam;
	
	/**
	 * Real view size in pixels, overwritten by setK; the 400 defaults only matter before the first
	 * size change.
	 */
	private int widthLayout=400;
	private int heightLayout=400;
	/**
	 * Layout values filled in by setK: names ending in L/R/T/B are rectangle edges passed to
	 * drawRect or setBounds, X/Y are text baselines, and the TS names are text sizes.
	 */
	private float KM1L, KM1R, KM1T, KM1B, KM1X, KM1Y, KTS1, KT1X, KT1Y, KTS2, KTS3, KTS4, KTS5, KT2Y, KT3Y;
	/**
	 * Integer rectangles that are drawn and also hit-tested in onTouchEvent, so drawing and touch
	 * areas always match after setK runs.
	 */
	private int KD1L, KD1R, KD1T, KD1B;
	private float KT4Y, KT5Y, KT6Y, KT6YB;
	private int KD2L, KD2R, KD2T, KD2B, KD3L, KD3R, KD3T, KD3B, KD4L, KD4R, KD4T, KD4B;
	private float KT7Y, ETS1, ET1X, ET1Y, ET2X, ET2Y, ET3X, ET3Y, ET4X, ET4Y, KT7YC, KT7Y2, KT7YB, KM8YA, KM8YB;
	private float KR1L, KR1R, KR1T, KR1B, KT7Y3, KT7Y4, KT7Y5;
	private int KTopSpace, KC1L, KC1R, KC1T, KC1B, KC2L, KC2R, KC2T, KC2B;
	private float KR2L, KR2R, KR2T, KR2B;
	private int KDB1L, KDB1R, KDB1T, KDB1B, KDB2L, KDB2R, KDB2T, KDB2B, KDB3L, KDB3R, KDB3T, KDB3B;
	private float KT8YA, KT8YB;
	private float KR3L, KR3R, KR3T, KR3B;
	private float KT9Y, KT10Y, KT11Y;
	private float KT12Y, KT13Y, ET5X, ET5Y, ET6X, ET6Y;
	private int KD5L, KD5R, KD5T, KD5B, KD6L, KD6R, KD6T, KD6B;
	private int KMB1L, KMB1R, KMB1T, KMB1B;
	private int KNB2L, KNB2R, KNB2T, KNB2B;
	
	/**
	 * Display strings are initialised to empty so onDraw can measure and draw them before any
	 * setter has run; dataHDD being empty also hides the second HDD line.
	 */
	private String dataFirmware1="", dataFirmware2="", dataFirmware3="", dataHDD="";
	/**
	 * activeBorderN highlights input field N; N matches the posIndex used by setNewData,
	 * getOldData and the listener, and resetActiveState keeps at most one of these set.
	 */
	private boolean activeBorder1 = false, activeBorder2 = false, activeBorder3 = false, activeBorder4 = false, activeBorder5 = false, activeBorder6 = false;
	/**
	 * Pressed-state flags for the firmware check button (1), firmware update button (2) and the
	 * two user-list buttons (3, 4).
	 */
	private boolean hoverBut1 = false, hoverBut2 = false, hoverBut3 = false, hoverBut4 = false;
	
	/**
	 * When false, field 2 is drawn greyed out with drawXam and ignores taps; it is set from the
	 * configured AP password or toggled by the first checkbox.
	 */
	private boolean flagCheckMatKhau = false;
	/**
	 * Enables fields 5 and 6; it is set from the firmware config mode or toggled by the second
	 * checkbox.
	 */
	private boolean flagCheckOpenWifi = false;
	/**
	 * The six field values, indexed 1..6 by posIndex in setNewData and getOldData;
	 * setFirmwareConfigData may set them to whatever the config returns, including null.
	 */
	private String strTenDaumay = "", strPassWifi = "", strPassKetnoi = "", strPassQuantri = "", strTenOpenWifi = "", strPassOpenWifi = "";
	
	/**
	 * Decided in setFirmwareInfoData by comparing the app-held firmware with the board's wifi
	 * firmware; it greys the update button and blocks OnUpdateFirmwareBoard.
	 */
	private boolean flagAllowUpdateFirmware = false;
	
	private boolean isDance;
	public SettingKaraokeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }
	
	public SettingKaraokeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
	
	public SettingKaraokeView(Context context) {
        super(context);
        initView(context);
    }
	
	/**
	 * Loads the three shared border drawables; the button and checkbox drawables are instead
	 * fetched from resources on every onDraw.
	 */
	private void initView(Context context){
		this.context = context;
		drawActive = getResources().getDrawable(R.drawable.boder_nhappass_355x65);
		drawInActive = getResources().getDrawable(R.drawable.boder_nhappass_inactive_phone);
		drawXam = getResources().getDrawable(R.drawable.boder_nhappass_xam_phone);
	}
	
	/**
	 * posIndex in the dialog callbacks follows the same 1..6 numbering as setNewData;
	 * OnShowInputDialogWifi is used for fields 5 and 6 and passes both the name and the password.
	 */
	public interface OnSettingKaraokeViewListener{
		public void OnShowInputDialog(int posIndex, String oldData);
		public void OnShowInputDialogWifi(int posIndex, String oldDataName, String oldDataPass);
		public void OnCheckPassAP(boolean isCheck);
		public void OnCheckOpenWifi(boolean isCheck);
		public void OnCheckFirmwareServer();
		public void OnUpdateFirmwareBoard();
		public void OnBatUSER();
		public void OnTatUSER();
	}
	
	public void setOnSettingKaraokeViewListener(
			OnSettingKaraokeViewListener listenerSet) {
		this.listener = listenerSet;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the spec sizes as they are, whatever the measure mode, so the view fills the space
		// the parent offers.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
    	// Recomputes the layout for the new size; onDraw recomputes it as well, so the values are
    	// current even without a size change.
    	setK(w, h);
    }
    
    @Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Layout is recomputed on every frame from the current size.
		setK(getWidth(), getHeight());
		
		// All painting sits inside this theme check, so under any other theme the view draws
		// nothing while its touch areas stay active.
		if (MyApplication.intColorScreen == MyApplication.THEME_BLUE){
			mainPaint.setStyle(Style.FILL);
			mainPaint.setARGB(255, 1, 25, 45);
			canvas.drawRect(KM1L, KM1T, KM1R, KM1B, mainPaint);
			
			String strThaydoiUSER5=getResources().getString(R.string.onoff_user_5);
			mainPaint.setARGB(255, 0, 253, 253);
			mainPaint.setTextSize(KTS1);
			canvas.drawText(strThaydoiUSER5, KM1X, KM1Y, mainPaint);
			
			// bOffUserList chooses which of the two user-list buttons is live: when true the first
			// button is enabled and the second is inactive, and the reverse when false;
			// onTouchEvent applies the same gating.
			if (MyApplication.bOffUserList){
				if (hoverBut3)
					drawable = getResources().getDrawable(R.drawable.boder_connect_huy_hover_133x59);
				else
					drawable = getResources().getDrawable(R.drawable.boder_connect_huy_133x59);
			}else
				drawable = getResources().getDrawable(R.drawable.boder_connect_huy_inactive_133x59);
			
			drawable.setBounds(KMB1L, KMB1T, KMB1R, KMB1B);
			drawable.draw(canvas);
			
			String strTatUSER6a = getResources().getString(R.string.onoff_user_6a);
			mainPaint.setTextSize(KTS3);
			if (MyApplication.bOffUserList)
				mainPaint.setARGB(255, 0, 253, 253);
			else
				mainPaint.setColor(Color.GRAY);
			float fontLenght2 = mainPaint.measureText(strTatUSER6a);
			// Centres the text horizontally in the button: the left edge is (L+R-textWidth)/2. For
			// example, with L=270, R=480 and text 100 px wide, the text starts at 325.
			canvas.drawText(strTatUSER6a, (KMB1L+KMB1R-fontLenght2)/2, KM8YA, mainPaint);
			
			String strTatUSER6b = getResources().getString(R.string.onoff_user_6b);
			fontLenght2 = mainPaint.measureText(strTatUSER6b);
			canvas.drawText(strTatUSER6b, (KMB1L+KMB1R-fontLenght2)/2, KM8YB, mainPaint);
			
			if (MyApplication.bOffUserList == false){
				if (hoverBut4)
					drawable = getResources().getDrawable(R.drawable.boder_connect_huy_hover_133x59);
				else
					drawable = getResources().getDrawable(R.drawable.boder_connect_huy_133x59);
			}else
				drawable = getResources().getDrawable(R.drawable.boder_connect_huy_inactive_133x59);
			
			drawable.setBounds(KNB2L, KNB2T, KNB2R, KNB2B);
			drawable.draw(canvas);
			
			String strTatUSER6c = getResources().getString(R.string.onoff_user_6c);
			mainPaint.setTextSize(KTS3);
			if (MyApplication.bOffUserList == false)
				mainPaint.setARGB(255, 0, 253, 253);
			else
				mainPaint.setColor(Color.GRAY);
			fontLenght2 = mainPaint.measureText(strTatUSER6c);
			canvas.drawText(strTatUSER6c, (KNB2L+KNB2R-fontLenght2)/2, KM8YA, mainPaint);
			
			String strTatUSER6d = getResources().getString(R.string.onoff_user_6d);
			fontLenght2 = mainPaint.measureText(strTatUSER6d);
			canvas.drawText(strTatUSER6d, (KNB2L+KNB2R-fontLenght2)/2, KM8YB, mainPaint);
			
			String str3=getResources().getString(R.string.setting_karaoke_dm_2);
			mainPaint.setTextSize(KTS4);
			mainPaint.setARGB(255, 180, 254, 255);
			canvas.drawText(str3, KD4L, KT7YB, mainPaint);
			
			String strDataHDD=dataHDD;
			mainPaint.setTextSize(KTS4);
			mainPaint.setColor(Color.GREEN);
			fontLenght2 = mainPaint.measureText(strDataHDD);
			// Right-aligns the version text to the field's right edge by starting it one
			// text-width before KD4R.
			canvas.drawText(strDataHDD, KD4R-fontLenght2, KT7YB, mainPaint);
			
			// The status line under the HDD version appears only once setHDDVersion has produced a
			// non-empty string, and its wording follows bOffUserList.
			if (strDataHDD.equals("")==false){
				String strDataHDD2 = getResources().getString(R.string.onoff_user_7b);
				if (MyApplication.bOffUserList)
					strDataHDD2 = getResources().getString(R.string.onoff_user_7a);
				
				mainPaint.setTextSize(KTS4);
				mainPaint.setColor(Color.GREEN);
				fontLenght2 = mainPaint.measureText(strDataHDD2);
				canvas.drawText(strDataHDD2, KD4R-fontLenght2, KT7YC, mainPaint);
			}
			
			mainPaint.setStyle(Style.FILL);
			mainPaint.setARGB(255, 1, 25, 45);
			canvas.drawRect(KR1L, KR1T, KR1R, KR1B, mainPaint);
			
			String str1=getResources().getString(R.string.setting_karaoke_info_1);
			mainPaint.setARGB(255, 0, 253, 253);
			mainPaint.setTextSize(KTS1);
			canvas.drawText(str1, KT1X, KT1Y, mainPaint);
			
			String str2=getResources().getString(R.string.setting_karaoke_info_2);
			mainPaint.setTextSize(KTS2);
			mainPaint.setARGB(255, 180, 254, 255);
			canvas.drawText(str2, KD1L, KT2Y, mainPaint);
			
			if (activeBorder1)
				drawable = drawActive;
			else
				drawable = drawInActive;
			drawable.setBounds(KD1L, KD1T, KD1R, KD1B);
			drawable.draw(canvas);
			
			String strDataTenDaumay =strTenDaumay;
			mainPaint.setTextSize(ETS1);
			if (activeBorder1)
				mainPaint.setColor(Color.GREEN);
			else
				mainPaint.setARGB(255, 115, 169, 177);
			canvas.drawText(strDataTenDaumay, ET1X, ET1Y, mainPaint);
			
			if (flagCheckMatKhau)
				drawable = getResources().getDrawable(R.drawable.check_fw);
			else
				drawable = getResources().getDrawable(R.drawable.check_no_fw);
			drawable.setBounds(KC1L, KC1T, KC1R, KC1B);
			drawable.draw(canvas);
			
			String strInfo3=getResources().getString(R.string.setting_karaoke_info_3);
			mainPaint.setTextSize(KTS2);
			mainPaint.setARGB(255, 180, 254, 255);
			// The label colour is set first and then replaced with grey when the checkbox is off,
			// so disabled text is always grey.
			if (!flagCheckMatKhau)
				mainPaint.setColor(Color.GRAY);
			canvas.drawText(strInfo3, KC1R, KT3Y, mainPaint);
			
			// The border is chosen in three ways: drawXam when the checkbox is off, otherwise the
			// active or inactive border depending on the highlight.
			if (flagCheckMatKhau){
				if (activeBorder2)
					drawable = drawActive;
				else
					drawable = drawInActive;
			}else{
				drawable = drawXam;
			}
			drawable.setBounds(KD2L, KD2T, KD2R, KD2B);
			drawable.draw(canvas);
			
			String strPass2=strPassWifi;
			mainPaint.setTextSize(ETS1);
			if (flagCheckMatKhau){
				if (activeBorder2)
					mainPaint.setColor(Color.GREEN);
				else
					mainPaint.setARGB(255, 115, 169, 177);
			}else{
				mainPaint.setColor(Color.GRAY);
			}
			canvas.drawText(strPass2, ET2X, ET2Y, mainPaint);
			
			
			String str4=getResources().getString(R.string.setting_karaoke_info_4);
			mainPaint.setTextSize(KTS2);
			mainPaint.setARGB(255, 180, 254, 255);
			canvas.drawText(str4, KD3L, KT4Y, mainPaint);
			
			if (activeBorder3)
				drawable = drawActive;
			else
				drawable = drawInActive;
			drawable.setBounds(KD3L, KD3T, KD3R, KD3B);
			drawable.draw(canvas);
			
			String strPass3 =strPassKetnoi;
			mainPaint.setTextSize(ETS1);
			if (activeBorder3)
				mainPaint.setColor(Color.GREEN);
			else
				mainPaint.setARGB(255, 115, 169, 177);
			canvas.drawText(strPass3, ET3X, ET3Y, mainPaint);
			
			String str5=getResources().getString(R.string.setting_karaoke_info_5);
			mainPaint.setTextSize(KTS2);
			mainPaint.setARGB(255, 180, 254, 255);
			canvas.drawText(str5, KD4L, KT5Y, mainPaint);
			
			if (activeBorder4)
				drawable = drawActive;
			else
				drawable = drawInActive;
			drawable.setBounds(KD4L, KD4T, KD4R, KD4B);
			drawable.draw(canvas);
			
			String strPass4 =strPassQuantri;
			mainPaint.setTextSize(ETS1);
			if (activeBorder4)
				mainPaint.setColor(Color.GREEN);
			else
				mainPaint.setARGB(255, 115, 169, 177);
			canvas.drawText(strPass4, ET4X, ET4Y, mainPaint);
			
			// Cap nhat firmware
			mainPaint.setStyle(Style.FILL);
			mainPaint.setARGB(255, 1, 25, 45);
			canvas.drawRect(KR2L, KR2T, KR2R, KR2B, mainPaint);
			
			String str7=getResources().getString(R.string.setting_karaoke_firm_1);
			mainPaint.setARGB(255, 0, 253, 253);
			mainPaint.setTextSize(KTS1);
			canvas.drawText(str7, KT1X, KT6Y, mainPaint);
			
			String str8=getResources().getString(R.string.setting_karaoke_firm_2a);
			mainPaint.setTextSize(KTS4);
			mainPaint.setARGB(255, 180, 254, 255);
			canvas.drawText(str8, KD4L, KT7Y, mainPaint);
			
			String strDataFW =dataFirmware1;
			mainPaint.setTextSize(KTS4);
			mainPaint.setColor(Color.GREEN);
			fontLenght2 = mainPaint.measureText(strDataFW);
			canvas.drawText(strDataFW, KD4R-fontLenght2, KT7Y, mainPaint);
			
			// WIFI
			String str8b=getResources().getString(R.string.setting_karaoke_firm_2b);
			mainPaint.setTextSize(KTS4);
			mainPaint.setARGB(255, 180, 254, 255);
			canvas.drawText(str8b, KD4L, KT7Y2, mainPaint);
			
			String strDataFW2 =dataFirmware2;
			mainPaint.setTextSize(KTS4);
			mainPaint.setColor(Color.GREEN);
			fontLenght2 = mainPaint.measureText(strDataFW2);
			canvas.drawText(strDataFW2, KD4R-fontLenght2, KT7Y2, mainPaint);
			
			// VOL DISC
			String str8c=getResources().getString(R.string.setting_karaoke_firm_5a);
			mainPaint.setTextSize(KTS4);
			mainPaint.setARGB(255, 180, 254, 255);
			canvas.drawText(str8c, KD4L, KT7Y3, mainPaint);
			
			String str8d=getResources().getString(R.string.setting_karaoke_firm_5b);
			mainPaint.setTextSize(KTS4);
			mainPaint.setARGB(255, 180, 254, 255);
			canvas.drawText(str8d, KD4L, KT7Y4, mainPaint);
			
			String strDataFW3 =dataFirmware3;
			mainPaint.setTextSize(KTS4);
			mainPaint.setColor(Color.GREEN);
			fontLenght2 = mainPaint.measureText(strDataFW3);
			// Right-aligns the app firmware text so it ends 5 design units left of the check
			// button (KDB1L - width - 5*w/480).
			canvas.drawText(strDataFW3, KDB1L-fontLenght2-5*widthLayout/480, KT7Y5, mainPaint);
			
			// button check firmware_server
			if (hoverBut1)
				drawable = getResources().getDrawable(R.drawable.boder_connect_huy_hover_133x59);
			else
				drawable = getResources().getDrawable(R.drawable.boder_connect_huy_133x59);
			drawable.setBounds(KDB1L, KDB1T, KDB1R, KDB1B);
			drawable.draw(canvas);
			
			String str9a=getResources().getString(R.string.setting_karaoke_firm_3a);
			mainPaint.setARGB(255, 0, 253, 253);
			mainPaint.setTextSize(KTS3);
			fontLenght2 = mainPaint.measureText(str9a);
			canvas.drawText(str9a, (KDB1L+KDB1R-fontLenght2)/2, KT8YA, mainPaint);
			
			String str9b=getResources().getString(R.string.setting_karaoke_firm_3b);
			mainPaint.setARGB(255, 0, 253, 253);
			mainPaint.setTextSize(KTS3);
			fontLenght2 = mainPaint.measureText(str9b);
			canvas.drawText(str9b, (KDB1L+KDB1R-fontLenght2)/2, KT8YB, mainPaint);
			
			// button_update_firmware
			if (hoverBut2)
				drawable = getResources().getDrawable(R.drawable.boder_connect_huy_hover_133x59);
			else
				drawable = getResources().getDrawable(R.drawable.boder_connect_huy_133x59);
			
			// This check comes after the hover choice so that a disabled update button always
			// shows the inactive drawable, even while pressed.
			if (flagAllowUpdateFirmware == false)
				drawable = getResources().getDrawable(R.drawable.boder_connect_huy_inactive_133x59);
			
			drawable.setBounds(KDB2L, KDB2T, KDB2R, KDB2B);
			drawable.draw(canvas);
			
			// The info icon at KDB3 is drawn only when an update is available; it sits inside the
			// update button's area.
			if(flagAllowUpdateFirmware){
				// button icon
				drawable = getResources().getDrawable(R.drawable.icon_info);
				drawable.setBounds(KDB3L, KDB3T, KDB3R, KDB3B);
				drawable.draw(canvas);
			}
			
			String str10a=getResources().getString(R.string.setting_karaoke_firm_4a);
			mainPaint.setARGB(255, 0, 253, 253);
			if (flagAllowUpdateFirmware == false){
				mainPaint.setARGB(255, 125, 125, 125);
			}
			mainPaint.setTextSize(KTS3);
			fontLenght2 = mainPaint.measureText(str10a);
			canvas.drawText(str10a, (KDB2L+KDB2R-fontLenght2)/2, KT8YA, mainPaint);
			
			String str10b=getResources().getString(R.string.setting_karaoke_firm_4b);
			mainPaint.setARGB(255, 0, 253, 253);
			if (flagAllowUpdateFirmware == false){
				mainPaint.setARGB(255, 125, 125, 125);
			}
			mainPaint.setTextSize(KTS3);
			fontLenght2 = mainPaint.measureText(str10b);
			canvas.drawText(str10b, (KDB2L+KDB2R-fontLenght2)/2, KT8YB, mainPaint);
			
			// Cap nhat bo thiet lap
			mainPaint.setStyle(Style.FILL);
			mainPaint.setARGB(255, 1, 25, 45);
			canvas.drawRect(KR3L, KR3T, KR3R, KR3B, mainPaint);
			
			String str11=getResources().getString(R.string.setting_karaoke_sett_1);
			mainPaint.setARGB(255, 0, 253, 253);
			mainPaint.setTextSize(KTS1);
			canvas.drawText(str11, KT1X, KT9Y, mainPaint);
			
			if (flagCheckOpenWifi)
				drawable = getResources().getDrawable(R.drawable.check_fw);
			else
				drawable = getResources().getDrawable(R.drawable.check_no_fw);
			drawable.setBounds(KC2L, KC2T, KC2R, KC2B);
			drawable.draw(canvas);
			
			String str12=getResources().getString(R.string.setting_karaoke_sett_2);
			mainPaint.setTextSize(KTS5);
			mainPaint.setARGB(255, 180, 254, 255);
			canvas.drawText(str12, KC2R, KT10Y, mainPaint);
			
			String str13=getResources().getString(R.string.setting_karaoke_sett_3);
			mainPaint.setTextSize(KTS4);
			mainPaint.setARGB(255, 180, 254, 255);
			canvas.drawText(str13, KC2R, KT11Y, mainPaint);
			
			String str14=getResources().getString(R.string.setting_karaoke_sett_4);
			mainPaint.setTextSize(KTS2);
			mainPaint.setARGB(255, 180, 254, 255);
			if (!flagCheckOpenWifi)
				mainPaint.setColor(Color.GRAY);
			canvas.drawText(str14, KD5L, KT12Y, mainPaint);
			
			if (flagCheckOpenWifi){
				if (activeBorder5)
					drawable = drawActive;
				else
					drawable = drawInActive;
			}else{
				drawable = drawXam;
			}
			drawable.setBounds(KD5L, KD5T, KD5R, KD5B);
			drawable.draw(canvas);
			
			String strPass6=strTenOpenWifi;
			mainPaint.setTextSize(ETS1);
			if (flagCheckOpenWifi){
				if (activeBorder5)
					mainPaint.setColor(Color.GREEN);
				else
					mainPaint.setARGB(255, 115, 169, 177);
			}else{
				mainPaint.setColor(Color.GRAY);
			}
			canvas.drawText(strPass6, ET5X, ET5Y, mainPaint);
			
			
			String str15=getResources().getString(R.string.setting_karaoke_sett_5);
			mainPaint.setTextSize(KTS2);
			mainPaint.setARGB(255, 180, 254, 255);
			if (!flagCheckOpenWifi)
				mainPaint.setColor(Color.GRAY);
			canvas.drawText(str15, KD6L, KT13Y, mainPaint);
			
			if (flagCheckOpenWifi){
				if (activeBorder6)
					drawable = drawActive;
				else
					drawable = drawInActive;
			}else{
				drawable = drawXam;
			}
			drawable.setBounds(KD6L, KD6T, KD6R, KD6B);
			drawable.draw(canvas);
			
			String strPass7 =strPassOpenWifi;
			mainPaint.setTextSize(ETS1);
			if (flagCheckOpenWifi){
				if (activeBorder6)
					mainPaint.setColor(Color.GREEN);
				else
					mainPaint.setARGB(255, 115, 169, 177);
			}else{
				mainPaint.setColor(Color.GRAY);
			}
			canvas.drawText(strPass7, ET6X, ET6Y, mainPaint);
		}
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for all actions so that the matching ACTION_UP is delivered after an
        // ACTION_DOWN; ACTION_MOVE is consumed and ignored.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	float x2=event.getX();
    		float y2=event.getY();
    		
    		// Each hit test clears all highlights before setting its own flag, so when edges
    		// touch, the last matching test wins. For example, x exactly at 320*w/480 lies in both
    		// user-list buttons, and hoverBut4 remains.
    		if ((x2>=KDB1L)&&(x2<=KDB1R)&&(y2>=KDB1T)&&(y2<=KDB1B)){
    			resetActiveState();
    			hoverBut1 = true;
    		}
    		
    		if ((x2>=KDB2L)&&(x2<=KDB2R)&&(y2>=KDB2T)&&(y2<=KDB2B)){
    			resetActiveState();
    			hoverBut2 = true;
    		}
    		
    		if ((x2>=KMB1L)&&(x2<=KMB1R)&&(y2>=KMB1T)&&(y2<=KMB1B)){
    			resetActiveState();
    			hoverBut3 = true;
    		}
    		
    		if ((x2>=KNB2L)&&(x2<=KNB2R)&&(y2>=KNB2T)&&(y2<=KNB2B)){
    			resetActiveState();
    			hoverBut4 = true;
    		}
    		
    		if ((x2>=KD1L)&&(x2<=KD1R)&&(y2>=KD1T)&&(y2<=KD1B)){
    			resetActiveState();
    			activeBorder1 = true;
    		}
    		
    		if ((x2>=KD2L)&&(x2<=KD2R)&&(y2>=KD2T)&&(y2<=KD2B)){
    			resetActiveState();
    			activeBorder2 = true;
    		}
    		
    		if ((x2>=KD3L)&&(x2<=KD3R)&&(y2>=KD3T)&&(y2<=KD3B)){
    			resetActiveState();
    			activeBorder3 = true;
    		}
    		
    		if ((x2>=KD4L)&&(x2<=KD4R)&&(y2>=KD4T)&&(y2<=KD4B)){
    			resetActiveState();
    			activeBorder4 = true;
    		}
    		
    		if ((x2>=KD5L)&&(x2<=KD5R)&&(y2>=KD5T)&&(y2<=KD5B)){
    			resetActiveState();
    			activeBorder5 = true;
    		}
    		
    		if ((x2>=KD6L)&&(x2<=KD6R)&&(y2>=KD6T)&&(y2<=KD6B)){
    			resetActiveState();
    			activeBorder6 = true;
    		}

			invalidate();
            break;
        
        case MotionEvent.ACTION_MOVE:
            break;
        
        case MotionEvent.ACTION_UP:
        	float x=event.getX();
    		float y=event.getY();
    		
    		// checkbox 1
    		if ((x>=KC1L)&&(x<=KC1R)&&(y>=KC1T)&&(y<=KC1B) && (MyApplication.intDeviceType != 3)){
    			resetActiveState();
    			flagCheckMatKhau = !flagCheckMatKhau;
    			if (flagCheckMatKhau){
        			if (listener != null)
        				listener.OnShowInputDialog(2, strPassWifi);
        		}else{
        			if (listener != null && strPassWifi != null && !strPassWifi.trim().equals("")){
        				listener.OnCheckPassAP(flagCheckMatKhau);
        			}
        		}
    		}
    		
    		// checkbox 2
    		if ((y>=KC2T)&&(y<=KC2B)){
        		resetActiveState();
        		flagCheckOpenWifi = !flagCheckOpenWifi;
        		if (listener != null)
        			listener.OnCheckOpenWifi(flagCheckOpenWifi);
    		}
    		
    		// update_firmware_server
    		if ((x>=KDB1L)&&(x<=KDB1R)&&(y>=KDB1T)&&(y<=KDB1B)){
    			resetActiveState();
    			if (listener != null)
    				listener.OnCheckFirmwareServer();	
    		}
    		
    		// update_firmware_board
    		if ((x>=KDB2L)&&(x<=KDB2R)&&(y>=KDB2T)&&(y<=KDB2B)){
    			resetActiveState();
    			// The board update is only requested while flagAllowUpdateFirmware is true; the
    			// highlight is cleared either way.
    			if (listener != null && flagAllowUpdateFirmware)
    				listener.OnUpdateFirmwareBoard();
    		}
    		
    		// onoff_user
    		if ((x>=KMB1L)&&(x<=KMB1R)&&(y>=KMB1T)&&(y<=KMB1B) && (MyApplication.bOffUserList)){
    			resetActiveState();
    			if (listener != null)
    				listener.OnBatUSER();	
    		}
    		
    		// onoff_user
    		if ((x>=KNB2L)&&(x<=KNB2R)&&(y>=KNB2T)&&(y<=KNB2B) && (MyApplication.bOffUserList == false)){
    			resetActiveState();
    			if (listener != null)
    				listener.OnTatUSER();
    		}
    		
    		// ten_dm
    		if ((x>=KD1L)&&(x<=KD1R)&&(y>=KD1T)&&(y<=KD1B)){
    			if (listener != null)
    				listener.OnShowInputDialog(1, strTenDaumay);
    		}
    		
    		// pass_wifi
    		if ((x>=KD2L)&&(x<=KD2R)&&(y>=KD2T)&&(y<=KD2B) && flagCheckMatKhau){
    			if (listener != null)
    				listener.OnShowInputDialog(2, strPassWifi);
    		}
    		
    		// pass_web
    		if ((x>=KD3L)&&(x<=KD3R)&&(y>=KD3T)&&(y<=KD3B)){
    			if (listener != null)
    				listener.OnShowInputDialog(3, strPassKetnoi);
    		}
    		
    		// pass_setup
    		if ((x>=KD4L)&&(x<=KD4R)&&(y>=KD4T)&&(y<=KD4B)){
    			if (listener != null)
    				listener.OnShowInputDialog(4, strPassQuantri);
    		}
    		
    		// ten_openwifi
    		if ((x>=KD5L)&&(x<=KD5R)&&(y>=KD5T)&&(y<=KD5B) && flagCheckOpenWifi){
    			if (listener != null)
    				listener.OnShowInputDialogWifi(5, strTenOpenWifi, strPassOpenWifi);
    		}
    		
    		// pass_openwifi
    		if ((x>=KD6L)&&(x<=KD6R)&&(y>=KD6T)&&(y<=KD6B) && flagCheckOpenWifi){
    			if (listener != null)
    				listener.OnShowInputDialogWifi(6, strTenOpenWifi, strPassOpenWifi);
    		}

    		// va ve
			invalidate();
            break;
        }
        return true;
    }
    
    private void resetActiveState(){
    	activeBorder1 = false;
    	activeBorder2 = false;
    	activeBorder3 = false;
    	activeBorder4 = false;
    	activeBorder5 = false;
    	activeBorder6 = false;
    	
    	hoverBut1 = false;
    	hoverBut2 = false;
    	hoverBut3 = false;
    	hoverBut4 = false;
    }
	
	/**
	 * Converts the 480x780 design grid into pixels for the given size. Each value is computed as
	 * size*units/design in int arithmetic before it is stored, so fractions truncate: with h=1170,
	 * 1170*115/780 gives 172 rather than 172.5. Very large sizes can overflow int before the
	 * division.
	 */
	private void setK(int _wL, int _hL){
		widthLayout = _wL;
		heightLayout = _hL;
		
		// down head
		
		// info_1
		KM1L=widthLayout*0/480;
		KM1R=widthLayout*480/480;
		KM1T=heightLayout*0/780;
		KM1B=heightLayout*30/780;
		KM1X=widthLayout*20/480;
		KM1Y=heightLayout*(19)/780;
		KTS4=widthLayout*18/480;
		
		
		KT7YB=heightLayout*(60-15)/780; //version dm
		KT7YC=heightLayout*60/780;
		
		
		
		// khung room
		KMB1L=widthLayout*180/480;
		KMB1R=widthLayout*(320)/480;
		KMB1T=heightLayout*(68)/780; //cap nhat dm
		KMB1B=heightLayout*(68+40)/780;
		
		KM8YA=heightLayout*84/780; //cap nhat dm
		KM8YB=heightLayout*98/780; //cap nhat dm
		
		
		KNB2L=widthLayout*(320)/480;
		KNB2R=widthLayout*(460)/480;
		KNB2T=heightLayout*(68)/780; //cap nhat dm
		KNB2B=heightLayout*(68+40)/780;
		
		// info_2
		KR1L=widthLayout*0/480;
		KR1R=widthLayout*480/480;
		
		// KTopSpace offsets the info_2 block (fields 1-4 and the first checkbox) down by 115
		// design rows, below the user-list area.
		KTopSpace=heightLayout*115/780; // room
		
		KR1T=heightLayout*0/780+KTopSpace;
		KR1B=heightLayout*30/780+KTopSpace;
		
		KTS1=widthLayout*25/480;
		KT1X=widthLayout*20/480;
		KT1Y=heightLayout*(19)/780+KTopSpace;
		
		KTS2=widthLayout*20/480;
		KD1L=widthLayout*20/480;
		KD1R=widthLayout*(468)/480;
		KD1T=heightLayout*53/780+KTopSpace;
		KD1B=heightLayout*100/780+KTopSpace;
		
		KT2Y=heightLayout*(48)/780+KTopSpace;
		
		KD2L=widthLayout*20/480;
		KD2R=widthLayout*(468)/480;
		KD2T=heightLayout*123/780+KTopSpace;
		KD2B=heightLayout*170/780+KTopSpace;
		
		KT3Y=heightLayout*(118)/780+KTopSpace;
		
		KD3L=widthLayout*20/480;
		KD3R=widthLayout*(468)/480;
		KD3T=heightLayout*193/780+KTopSpace;
		KD3B=heightLayout*240/780+KTopSpace;
		
		KT4Y=heightLayout*(188)/780+KTopSpace;
		
		KD4L=widthLayout*20/480;
		KD4R=widthLayout*(468)/480;
		KD4T=heightLayout*263/780+KTopSpace;
		KD4B=heightLayout*310/780+KTopSpace;
		
		KT5Y=heightLayout*(258)/780+KTopSpace;
		
		KC1L=widthLayout*20/480;
		// The checkbox width uses the height scale, so it matches its height of
		// heightLayout*20/780 and stays square whatever the aspect ratio.
		KC1R=widthLayout*20/480+heightLayout*20/780;
		KC1T=heightLayout*100/780+KTopSpace;
		KC1B=KC1T+heightLayout*20/780;
		
		// down info_3
		KTopSpace=heightLayout*55/780; //cap nhat firmware
		
		KR2L=widthLayout*0/480;
		KR2R=widthLayout*480/480;
		KR2T=heightLayout*380/780+KTopSpace;
		KR2B=heightLayout*410/780+KTopSpace;
		
		KT6Y=heightLayout*(399)/780+KTopSpace;
		KT7Y=heightLayout*(425)/780+KTopSpace;
		
		KT7Y2=heightLayout*(442)/780+KTopSpace;
		KT7Y3=heightLayout*(459)/780+KTopSpace;
		KT7Y4=heightLayout*(470)/780+KTopSpace;
		KT7Y5=heightLayout*(485)/780+KTopSpace;
		
		KDB1L=widthLayout*(220)/480;
		KDB1R=widthLayout*(340)/480;
		KDB1T=heightLayout*(450)/780+KTopSpace; //cap nhat firmware
		KDB1B=heightLayout*(450+40)/780+KTopSpace;
		
		KTS3=widthLayout*15/480;
		KT8YA=heightLayout*(466)/780+KTopSpace;
		KT8YB=heightLayout*(480)/780+KTopSpace;
		
		KDB2L=widthLayout*(340)/480;
		KDB2R=widthLayout*(460)/480;
		KDB2T=heightLayout*(450)/780+KTopSpace; //cap nhat firmware
		KDB2B=heightLayout*(450+40)/780+KTopSpace;
		
		KDB3L=widthLayout*(445)/480;
		KDB3R=widthLayout*(465)/480;
		KDB3T=heightLayout*(450)/780+KTopSpace; //cap nhat firmware
		// The icon height uses the width scale so it equals its 20-unit width, keeping the icon
		// square.
		KDB3B=KDB3T+widthLayout*20/480;
		
		KR3L=widthLayout*0/480;
		KR3R=widthLayout*480/480;
		KR3T=heightLayout*500/780+KTopSpace;
		KR3B=heightLayout*530/780+KTopSpace;
		
		KT9Y=heightLayout*(519)/780+KTopSpace;
		
		KC2L=widthLayout*20/480;
		KC2R=widthLayout*20/480+heightLayout*20/780;
		KC2T=heightLayout*(515+20)/780+KTopSpace;
		KC2B=KC2T+heightLayout*20/780;
		
		KTS5=widthLayout*28/480;
		KT10Y=heightLayout*(553)/780+KTopSpace;
		KT11Y=heightLayout*(567)/780+KTopSpace;
		
		KD5L=widthLayout*20/480;
		KD5R=widthLayout*(468)/480;
		KD5T=heightLayout*595/780+KTopSpace;
		KD5B=heightLayout*642/780+KTopSpace;
		
		KT12Y=heightLayout*(590)/780+KTopSpace;
		
		KD6L=widthLayout*20/480;
		KD6R=widthLayout*(468)/480;
		KD6T=heightLayout*665/780+KTopSpace;
		KD6B=heightLayout*712/780+KTopSpace;
		
		KT13Y=heightLayout*(640+20)/780+KTopSpace;
		
		// text
		ETS1=widthLayout*35/480;
		ET1X=widthLayout*20/480+widthLayout*20/480;
		// Text baselines sit 32 design rows below each field's top and 40 width units from the
		// left, inside the 20-unit border inset.
		ET1Y=KD1T+heightLayout*32/780;
		
		ET2X=widthLayout*20/480+widthLayout*20/480;
		ET2Y=KD2T+heightLayout*32/780;
		
		ET3X=widthLayout*20/480+widthLayout*20/480;
		ET3Y=KD3T+heightLayout*32/780;
		
		ET4X=widthLayout*20/480+widthLayout*20/480;
		ET4Y=KD4T+heightLayout*32/780;
		
		ET5X=widthLayout*20/480+widthLayout*20/480;
		ET5Y=KD5T+heightLayout*32/780;
		
		ET6X=widthLayout*20/480+widthLayout*20/480;
		ET6Y=KD6T+heightLayout*32/780;
	}
	
	/** posIndex :
	 *  1: ten dm, 2: pass wifi, 3: pass ket noi, 4: pass quan tri,
	 *  5: ten wifi mo, 6: pass wifi mo
	 * @param posIndex
	 * @param strData
	 */
	public void setNewData(int posIndex, String strData){
		resetActiveState();
		switch (posIndex) {
        case 1:
        	activeBorder1 = true;
        	strTenDaumay = strData;
            break;
        case 2:
        	activeBorder2 = true;
        	strPassWifi = strData;
            break;
        case 3:
        	activeBorder3 = true;
        	strPassKetnoi = strData;
            break;
        case 4:
        	activeBorder4 = true;
        	strPassQuantri = strData;
            break;
        case 5:
        	activeBorder5 = true;
        	strTenOpenWifi = strData;
            break;
        case 6:
        	activeBorder6 = true;
        	strPassOpenWifi = strData;
            break;
        default:
        	activeBorder1 = true;
            break;
		}
		invalidate();
	}
	
	/** posIndex :
	 *  1: ten dm, 2: pass wifi, 3: pass ket noi, 4: pass quan tri,
	 *  5: ten wifi mo, 6: pass wifi mo
	 * @param posIndex
	 */
	public String getOldData(int posIndex){
		switch (posIndex) {
        case 1:
        	return strTenDaumay;
        case 2:
        	return strPassWifi;
        case 3:
        	return strPassKetnoi;
        case 4:
        	return strPassQuantri;
        case 5:
            return strTenOpenWifi;
        case 6:
            return strPassOpenWifi;
        default:
        	return strTenDaumay;
		}
	}
	
	
	public void setFirmwareInfoData(HiW_FirmwareInfo firmwareInfo){
		if (firmwareInfo == null){
			return;
		}

		// Board versions below 100 are shown as whole numbers with ".0", for example 57 becomes
		// "V57.0". From 100 up they are divided by 100 with two decimals, for example 205 becomes
		// "V2.05". The replace turns a locale comma decimal separator into a dot.
		if(firmwareInfo.getDaumay_version() < 100){
			dataFirmware1 = firmwareInfo.getDaumay_name()+" - V"+ firmwareInfo.getDaumay_version() + ".0";
		}else{
			dataFirmware1 = firmwareInfo.getDaumay_name()+" - V"+
					String.format("%.2f", firmwareInfo.getDaumay_version()/100.0f).replace(",", "."); 
		}
		
		if (MyApplication.intDeviceType == 3)
			dataFirmware1 = "-";
		
		dataFirmware2 = "V"+ String.format("%.2f", firmwareInfo.getWifi_version()/100.0f).replace(",", ".") +
				" - REV" + firmwareInfo.getWifi_revision();
		
		// ket noi
		int revisionBoardWifi = MyApplication.curHiW_firmwareInfo.getWifi_version();
		// app
		SaveFirmware sf = SaveFirmware.getInstance(context);
		int versionApp = sf.getVersionFirmware();
		
		// An update is allowed when the app-held version is newer, or when the versions are equal
		// and the app revision is higher. For example, app 210 rev 3 against board 210 rev 2
		// allows it, and app 209 against board 210 does not.
		if (versionApp > revisionBoardWifi){
			flagAllowUpdateFirmware = true;
		}else{
			flagAllowUpdateFirmware = false;
			
			if (versionApp == revisionBoardWifi){
				int revisionApp = sf.getRevisionFirmware();	
				int revisionBoardWifi_2 = MyApplication.curHiW_firmwareInfo.getWifi_revision();
				
				MyLog.e("revisionApp",""+revisionApp);
				MyLog.e("revisionBoardWifi",""+revisionBoardWifi_2);
				
				if (revisionApp > revisionBoardWifi_2){
					flagAllowUpdateFirmware = true;
				}else{
					flagAllowUpdateFirmware = false;
				}
			}
		}
		
		// Shows the firmware version and revision that the app holds, which is what an update
		// would install.
		dataFirmware3 = "V"+ String.format("%.2f", sf.getVersionFirmware()/100.0f).replace(",", ".") +
				" - REV" + sf.getRevisionFirmware();
		
		invalidate();
	}
	
	public void setFirmwareConfigData(HiW_FirmwareConfig firmwareConfig){
		if (firmwareConfig == null){
			return;
		}
		
		// Modes 1 and 3 turn open wifi on and every other mode turns it off; the password checkbox
		// follows whether the AP password is non-empty.
		switch (firmwareConfig.getMode()) {
        case 1:
        case 3:
        	flagCheckOpenWifi = true;
            break;
        default:
        	flagCheckOpenWifi = false;
            break;
		}
		
		// checkbox_matkhau : nhap pass
		if (firmwareConfig.getApPass() == null || firmwareConfig.getApPass().equals("")){
			flagCheckMatKhau = false;
		}else{
			flagCheckMatKhau = true;
		}
		
		
		strTenDaumay = firmwareConfig.getApID();
		strPassWifi = firmwareConfig.getApPass();
		strPassKetnoi = firmwareConfig.getPassConnect();
		strPassQuantri = firmwareConfig.getPassAdmin();
		strTenOpenWifi = firmwareConfig.getStationID();
		strPassOpenWifi = firmwareConfig.getStationPass();
		
		
		invalidate();
	}
	
	/**
	 * Builds the media-version line from the server model. Models that match none of the three
	 * groups leave it empty, which also hides the status line in onDraw. Device type 3 always
	 * shows "-".
	 */
	public void setHDDVersion(){
		AppSettings appSettings = AppSettings.getInstance(context);
		
		String strDataHDD ="";
		
		// imedia
		if ((MyApplication.intSvrModel == MyApplication.TELREMEX_DEFAULT)||(MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK)){
			strDataHDD = "VOL "+appSettings.loadServerLastUpdate(1);
			strDataHDD +=" - "+appSettings.loadServerLastUpdate(3);
			strDataHDD +=" - "+appSettings.loadServerLastUpdate(4);
		}
		// disc_hdd
		else if ((MyApplication.intSvrModel == MyApplication.TELREMEX_KARTROL)||(MyApplication.intSvrModel == MyApplication.TELREMEX_KM1)){
			strDataHDD = "DISC VOL "+appSettings.loadHiWDISCVersion();
		}
		//usb_hdd
		else if ((MyApplication.intSvrModel == MyApplication.TELREMEX_HIW)||(MyApplication.intSvrModel == MyApplication.TELREMEX_KM2)||
				(MyApplication.intSvrModel == MyApplication.TELREMEX_KB_OEM)||(MyApplication.intSvrModel == MyApplication.TELREMEX_KM1_WIFI)||(MyApplication.intSvrModel == MyApplication.TELREMEX_KB39C_WIFI)||
				(MyApplication.intSvrModel == MyApplication.TELREMEX_TBT)||(MyApplication.intSvrModel == MyApplication.TELREMEX_KBX9)){
			if (MainActivity.intTocHDDVol == 0){
				if (AppSettings.checkContentUSB(MyApplication.intMTocType) == true){
					// Volumes are stored as hundredths and shown as major.minor, with the minor
					// part zero-padded to two digits. For example, 1205 becomes "12.05" and 1200
					// becomes "12.00".
					strDataHDD = "USB VOL "+((MainActivity.intTocDISCVol/100)+"."+String.format("%02d", MainActivity.intTocDISCVol%100));
				}else{
					strDataHDD = "DISC VOL "+((MainActivity.intTocDISCVol/100)+"."+String.format("%02d", MainActivity.intTocDISCVol%100));
				}
			}else{
				// A non-zero HDD volume switches the label to HDD and appends the HDD volume after
				// the disc volume, for example "HDD VOL 3.10 : 5.02".
				strDataHDD = "HDD VOL "+((MainActivity.intTocDISCVol/100)+"."+String.format("%02d", MainActivity.intTocDISCVol%100));
				strDataHDD +=" : "+((MainActivity.intTocHDDVol/100)+"."+String.format("%02d", MainActivity.intTocHDDVol%100));
			}
		}

		dataHDD = strDataHDD;
		
		if (MyApplication.intDeviceType == 3)
			dataHDD = "-";
		invalidate();
	}
	
	/**
	 * Lets the owner set the password checkbox state directly, for example after the AP-password
	 * dialog, and repaints.
	 */
	public void setFlagCheckMatKhau(boolean _data){
		flagCheckMatKhau = _data;
		invalidate();
	}
	
	public void setFlagCheckOpenWifi(boolean _data){
		flagCheckOpenWifi = _data;
		invalidate();
	}
}
