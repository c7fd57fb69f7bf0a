/*
 * Draws the header bar of a karaoke settings screen and reports taps on its back area. setK
 * recomputes every rectangle, text size and baseline from the current width and height, scaled
 * against a 480 by 800 reference. It runs both when the size changes and at the start of each
 * draw. onDraw paints only under the blue theme: a dark band, two line images, a title, a back
 * arrow, a model icon picked from app-wide model fields and flags, and the device name centred
 * under that icon. A listener set through setOnSettingKaraokeTopListener gets OnBack when a touch
 * is released inside the back area.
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

import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;

public class SettingKaraokeTop extends View {
	private Context context;
	private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Drawable drawable;
	/**
	 * Placeholder sizes; setK overwrites both from the real view size before onDraw uses them.
	 */
	private int widthLayout = 300;
	private int heightLayout = 300;
    /**
     * May stay null; onTouchEvent checks it before calling OnBack.
     */
    private OnSettingKaraokeTopListener listener;

	private int headerLineLeft;
	private int headerLineRight;
	private int headerLineTop;
	private int headerLineBottom;
	private float lineStrokeWidth;

	private float titleTextSize;
	private float titleY;

	private int dividerLeft;
	private int dividerRight;
	private int dividerTop;
	private int dividerBottom;


	private int backButtonLeft;
	private int backButtonRight;
	private int backButtonTop;
	private int backButtonBottom;

	private boolean hoverBack = false;


	private int modelIconLeft;
	private int modelIconRight;
	private int modelIconTop;
	private int modelIconBottom;
	private String nameDevice = "";

	private float deviceNameTextSize;
	private float deviceNameY;

	/**
	 * Its one callback is invoked only from the ACTION_UP branch of onTouchEvent.
	 */
	public static interface OnSettingKaraokeTopListener {
		void OnBack();
	}

	public SettingKaraokeTop(Context context) {
		super(context);
		initView(context);
	}
	public SettingKaraokeTop(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
		initView(context);
	}
	public SettingKaraokeTop(Context context, AttributeSet attrs) {
		this(context, attrs,0);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
	}

	public void setOnSettingKaraokeTopListener(OnSettingKaraokeTopListener listener) {
		this.listener = listener;
	}

	@Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Takes the parent's offered sizes as they are, whatever the spec mode, so the header
		// fills the space it is given.
		setMeasuredDimension( MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec) );
	}

    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilds the geometry for the new size so the next draw matches it.
        setK(w, h);
    }

	public void setNameDevice(String nameDevice) {
		// No invalidate is called here, so the new name appears only on the next redraw.
		this.nameDevice = nameDevice;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Geometry is refreshed from getWidth and getHeight on every draw, so it stays correct
		// even if onSizeChanged has not run yet.
		setK(this.getWidth(), this.getHeight());


		String msg = "";
		// Under any other theme nothing is drawn, so only the view's background shows.
		if(MyApplication.intColorScreen ==MyApplication.THEME_BLUE)
		{

			this.mainPaint.setStyle(Paint.Style.FILL);
			this.mainPaint.setARGB(255, 1, 25, 45);
			// The band runs from the top to the divider's bottom edge, for example 83 px tall at a
			// height of 800.
			canvas.drawRect(0,  0, widthLayout, dividerBottom, this.mainPaint);

			// The same line image is drawn twice: first as the top border, then, with new bounds,
			// as the divider under the band.
			drawable = getResources().getDrawable(R.drawable.line_header_480x3);
			drawable.setBounds(headerLineLeft, headerLineTop, headerLineRight, headerLineBottom);
			drawable.draw(canvas);

			this.mainPaint.setStrokeWidth(lineStrokeWidth);

			drawable.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
			drawable.draw(canvas);

			this.mainPaint.setStyle(Paint.Style.FILL);
			this.mainPaint.setTextSize(titleTextSize);
			this.mainPaint.setARGB(255, 180, 254,255);
			msg = getResources().getString(R.string.setting_karaoke_1);
			this.mainPaint.measureText(msg);
			// The title starts 10/480 of the width to the right of the back arrow, for example at
			// x 55 on a 480 px wide view.
			canvas.drawText(msg, backButtonRight + widthLayout*10/480, titleY, this.mainPaint);

			drawable = getResources().getDrawable(R.drawable.back_connect_23x44);
			drawable.setBounds(backButtonLeft, backButtonTop, backButtonRight, backButtonBottom);
			drawable.draw(canvas);


			//================================== hien thi icon model ===========================================//

			drawable = getResources().getDrawable(R.drawable.daumay_dangketnoi_56x50);


			// Models that match no branch keep the default image loaded just above.
			if(MyApplication.intSvrModel == MyApplication.TELREMEX_HIW)
			{
				drawable = getResources().getDrawable(R.drawable.icon_ktvwwifi_active);
			}else if(MyApplication.intSvrModel == MyApplication.TELREMEX_KARTROL)
			{
				drawable = getResources().getDrawable(R.drawable.icon_model_active);
			}else if(MyApplication.intSvrModel == MyApplication.TELREMEX_KM1)
			{
				drawable = getResources().getDrawable(R.drawable.icon_model_km_active);
			}else if(MyApplication.intSvrModel == MyApplication.TELREMEX_KM2)
			{
				drawable = getResources().getDrawable(R.drawable.icon_model_km2_active);
			}else if(MyApplication.intSvrModel == MyApplication.TELREMEX_KB_OEM)
			{
				drawable = getResources().getDrawable(R.drawable.icon_kb_oem_active);
			}else if(MyApplication.intSvrModel == MyApplication.TELREMEX_KM1_WIFI)
			{
				drawable = getResources().getDrawable(R.drawable.icon_km1wifi_active);
			}else if(MyApplication.intSvrModel == MyApplication.TELREMEX_KB39C_WIFI)
			{
				drawable = getResources().getDrawable(R.drawable.icon_kb39c_active);
			}else if(MyApplication.intSvrModel == MyApplication.TELREMEX_KBX9)
			{
				drawable = getResources().getDrawable(R.drawable.daumay_kb_active);
			}
			else if(MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK)
			{
				drawable = getResources().getDrawable(R.drawable.daumay_9108);

				// The flags are checked in order and each match replaces the previous image, so
				// with several set KM4 wins over 801, which wins over CB.
				if(MyApplication.flagSmartK_CB)
					drawable = getResources().getDrawable(R.drawable.cloudbox_active);
				if(MyApplication.flagSmartK_801)
					drawable = getResources().getDrawable(R.drawable.sb801_active);

				if(MyApplication.flagSmartK_KM4)
					drawable = getResources().getDrawable(R.drawable.km4_active);

				// SmartK and TBT draw their model image here, and then the wifi image loaded next
				// is drawn over the same square below.
				drawable.setBounds(modelIconLeft, modelIconTop, modelIconRight, modelIconBottom);
				drawable.draw(canvas);

				drawable = getResources().getDrawable(R.drawable.wifi_9108_4);
			}
			else if(MyApplication.intSvrModel == MyApplication.TELREMEX_TBT)
			{
				drawable = getResources().getDrawable(R.drawable.daumay_tbt);
				drawable.setBounds(modelIconLeft, modelIconTop, modelIconRight, modelIconBottom);
				drawable.draw(canvas);
				drawable = getResources().getDrawable(R.drawable.ktvwifi_4);
			}
			// Draws whichever image the chain left last, at the shared icon bounds.
			drawable.setBounds(modelIconLeft, modelIconTop, modelIconRight, modelIconBottom);
			drawable.draw(canvas);

			//======================================================= hien thi ten may ====================================//

			msg = this.nameDevice;
			this.mainPaint.setTextSize(deviceNameTextSize);
			this.mainPaint.setColor(Color.GREEN);
			final float fNameLen = this.mainPaint.measureText(this.nameDevice);
			// Centres the name under the icon. At 480 by 800 the icon spans 395 to 445, so a 30 px
			// name starts at (445 + 395 - 30) / 2 = 405.
			final float X = (modelIconRight + modelIconLeft - fNameLen)/2.0f;
			canvas.drawText(msg, X , deviceNameY, this.mainPaint);

		}


	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		switch(action) {
		case MotionEvent.ACTION_DOWN: {
			float x = event.getX();
			float y = event.getY();

			// The hit area reaches three times the arrow's right edge, for example 20 to 135 px
			// across and 10 to 65 px down at 480 by 800, so it also covers the start of the title.
			if(x >= backButtonLeft && x <= backButtonRight*3 && y >= backButtonTop && y <= backButtonBottom)
				hoverBack = true;

			invalidate();
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			hoverBack = false;
			invalidate();
			break;
		}
		case MotionEvent.ACTION_UP: {
			hoverBack = false;
			float x = event.getX();
			float y = event.getY();

			// OnBack fires whenever the finger lifts inside the area, regardless of where the
			// press began.
			if(x >= backButtonLeft && x <= backButtonRight*3 && y >= backButtonTop && y <= backButtonBottom) {
				if(listener!=null)
					listener.OnBack();
			}

			invalidate();
			break;
		}
		}

		// Consuming every event keeps the whole gesture, including the UP, coming to this view.
		return true;

	}

	private void setK(final int iWidth, final int iHeight)
	{
		this.widthLayout = iWidth;
		this.heightLayout = iHeight;

		// The integer division happens before the float cast, so values truncate. At a height of
		// 200, 3 * 200 / 800 gives 0, which makes the top border 0 px tall.
		this.lineStrokeWidth 		= (float)(3*heightLayout/800);
		this.titleTextSize 			= (float)(33*heightLayout/800);
		this.titleY 				= 50*heightLayout/800;

		this.headerLineLeft 		= 0;
		this.headerLineRight 		= widthLayout;
		this.headerLineTop 			= 0;
		this.headerLineBottom 		= (int)this.lineStrokeWidth;

		this.dividerLeft 			= 0;
		this.dividerRight 			= widthLayout;
		this.dividerTop 			= 80*heightLayout/800;
		this.dividerBottom 			= 83*heightLayout/800;


		// Horizontal edges scale with the width against 480 and vertical edges with the height
		// against 800.
		this.backButtonLeft 		= 20*widthLayout/480;
		this.backButtonRight 		= 45*widthLayout/480;
		this.backButtonTop 			= 10*heightLayout/800;
		this.backButtonBottom 		= 65*heightLayout/800;

		this.modelIconRight 		= 445*widthLayout/480;
		// Both the icon's width and its height are 50/800 of the view height, so it stays square.
		// Only its right edge follows the width.
		this.modelIconLeft 			= this.modelIconRight - 50*heightLayout/800;
		this.modelIconTop 			= 10*heightLayout/800;
		this.modelIconBottom 		= this.modelIconTop + 50*heightLayout/800;

		this.deviceNameTextSize 	= (float)(15*heightLayout/800);
		this.deviceNameY 			= 75*heightLayout/800;
	}
}
