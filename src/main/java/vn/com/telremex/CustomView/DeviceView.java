/*
 * Draws a connection screen for a remote device and turns taps on it into listener callbacks. A
 * boolean flag picks one of two modes: entering a password of up to four characters, or entering
 * an address. Keystrokes arrive from outside through insertCharPass, insertCharIP and their clear
 * counterparts. Each of these updates a text field and calls invalidate so onDraw repaints it. All
 * geometry is scaled by setK from a 480 x 800 design grid, both on size change and at the start of
 * every onDraw, and onTouchEvent hit-tests against those same fields. A password send starts a
 * three-second lock that both the automatic and the tapped send paths check.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;

/**
 * Extends View directly and does all drawing and hit-testing itself; the view takes no text input
 * of its own, so characters only reach it through the public insert and clear methods.
 */
public class DeviceView extends View{

	/**
	 * Shared paint reused for every fill and most text in onDraw; each step sets its own text size
	 * and color before drawing, so those setter calls must stay ahead of the draw they belong to.
	 */
	private Paint mainPaint = new  Paint(Paint.ANTI_ALIAS_FLAG);
	public static final String NULL = "null";
	/**
	 * Values for boolLayout: false shows address entry, true shows password entry, and the view
	 * starts in password entry.
	 */
	public static final boolean LAYOUT1 = false;
	public static final boolean LAYOUT2 = true;
	/**
	 * Password typed so far; insertCharPass stops it at four characters, while clearCharPass and
	 * the delete button shorten or empty it.
	 */
	private String password = "";
	/**
	 * Address typed in address mode, with no length or format limit; the connect tap passes it to
	 * OnConnect only when it is non-empty.
	 */
	private String textIP = "";
	/**
	 * Name and address supplied by setDataDevice and drawn beside the device icon in both modes.
	 */
	private String nameDevice = "";
	private TextPaint  textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

	private String ipDevice = "";

	private boolean boolLayout = LAYOUT2;

	/**
	 * Size used only until onSizeChanged or onDraw calls setK, which overwrites both with the real
	 * view size.
	 */
	private int widthLayout = 400;
	private int heightLayout = 400;

	private Drawable drawaActive; private Drawable drawaInActive;
	private Drawable drawClearIN; private Drawable drawClearAC;
	private OnDeviceViewListener listener;
	/**
	 * Set by delaySendPass and cleared by its delayed reset; both the automatic send in
	 * insertCharPass and the tapped send in onTouchEvent refuse to send while it is true.
	 */
	private boolean lockSendPass = false;

	public DeviceView(Context context) {
		super(context);
		initView(context);
	}

	public DeviceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Passes a zero default style to the three-argument constructor.
	 */
	public DeviceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
	}

	/**
	 * Loads the italic typeface asset used for the two footer lines, plus four drawables, from
	 * this view's assets and resources.
	 */
	private void initView(Context context) {
		typeFace = Typeface.createFromAsset(this.getContext().getAssets(), "roboto_italic.ttf");
		drawaActive = getResources().getDrawable(R.drawable.boder_banphim_so_active_115x92);
		drawaInActive = getResources().getDrawable(R.drawable.boder_banphim_so_115x92);
		drawClearIN = getResources().getDrawable(R.drawable.xoa_inactive_240x92);
		drawClearAC = getResources().getDrawable(R.drawable.xoa_active_240x92);
	}

	/**
	 * OnBackLayout fires for the back arrow or cancel button; OnConnect receives the typed
	 * address; OnConnectKeyboard receives the current mode flag when the input box is tapped;
	 * OnSendPass receives the password.
	 */
	public interface OnDeviceViewListener {
		public void OnBackLayout();
		public void OnConnect(String address);
		public void OnConnectKeyboard(boolean bool);
		public void OnSendPass(String pass);
	}

	public void setOnDeviceViewListener(OnDeviceViewListener l) {
		this.listener = l;
	}

	public void setDataDevice(String address, String name) {
		this.nameDevice = name;
		this.ipDevice = address;
		invalidate();
	}

	/**
	 * Switches between password and address mode; neither typed value is cleared here, so each
	 * reappears when its mode is shown again.
	 */
	public void setLayout(boolean bool) {
		this.boolLayout = bool;
		invalidate();
	}
	private Typeface typeFace;
	/**
	 * Pixel bounds, text sizes and baselines from here on are all written by setK; they stay zero
	 * until the first size change or draw.
	 */
	private int cancelButtonLeft;
	private int cancelButtonTop;
	private int cancelButtonRight;
	private int cancelButtonBottom;
	private int connectButtonLeft;
	private int connectButtonTop;
	private int connectButtonRight;
	private int connectButtonBottom;
	private float buttonTextSize;
	private float buttonTextY;
	private float passwordTextY;
	
	private int passwordBoxLeft;
	private int passwordBoxTop;
	private int passwordBoxRight;
	private int passwordBoxBottom;
	private int deleteButtonLeft;
	private int deleteButtonTop;
	private int deleteButtonRight;
	private int deleteButtonBottom;
	private float promptTextSize;
	private float footerLine2Y;
	private float footerLine2X;
	private float footerLine1Y;
	private float footerLine1X;
	private float footerTextSize;

	// blocks sending the password again for 3 seconds
	private void delaySendPass() {
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, and the reset runs there. Every call posts its own reset, so an earlier pending
		// reset can clear the lock before three seconds have passed since a later call.
		lockSendPass = true;
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				lockSendPass = false;
			}
		}, 3000);
	}

	public void insertCharPass(char characterKey) {

		// the password is at most 4 characters long
		if (password.length() == 4) {
			return;
		}
		password += characterKey;
		// The automatic send fires only on reaching exactly four characters, and the lock starts
		// even when the send was skipped for a missing listener or a held lock. Typing 1, 2, 3, 4
		// sends "1234" once; a fifth key returns at the guard above and changes nothing.
		if (password.length() == 4) {
			if (listener != null && !lockSendPass) {
				listener.OnSendPass(password);
			}
			delaySendPass();
		}
		invalidate();
	}

	public void clearCharPass() {
		try {
			// On an empty password substring(0, -1) throws; the catch returns without
			// invalidating. The lock is left alone, so removing and retyping the fourth character
			// within three seconds does not send again.
			password = password.substring(0, password.length() - 1);
		}
		catch (Exception e) { return; }
		invalidate();
	}
	public void insertCharIP(char characterKey) {
		// No length or character check, unlike insertCharPass.
		textIP += characterKey;
		invalidate();
	}

	public void clearCharIP() {
		try {
			// Same empty-string handling as clearCharPass: the exception is swallowed and no
			// repaint is requested.
			textIP = textIP.substring(0, textIP.length() - 1);
		}
		catch (Exception e) { return; }
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Geometry is recomputed from the current size on every frame, so drawing is correct even
		// before onSizeChanged has run.
		setK(getWidth(), getHeight());

		// Only the two theme values are handled; any other value leaves the view showing just what
		// super.onDraw drew.
		if(MyApplication.intColorScreen == MyApplication.THEME_BLUE)
		{
			mainPaint.setStyle(Paint.Style.FILL);
			mainPaint.setARGB(255, 1,25,45);

			// Opaque header band from the top edge down to the bottom of the separator line,
			// 83/800 of the height.
			canvas.drawRect(0, 0, widthLayout, separatorLineBottom, mainPaint);

			// One drawable is loaded per frame and drawn twice with different bounds: once along
			// the top edge and once as the separator below the title.
			drawable = getResources().getDrawable(R.drawable.line_header_480x3);   

			drawable.setBounds(headerLineLeft, headerLineTop, headerLineRight, headerLineBottom);
			drawable.draw(canvas);

			mainPaint.setStrokeWidth(strokeWidth);

			drawable.setBounds(separatorLineLeft, separatorLineTop, separatorLineRight, separatorLineBottom);
			drawable.draw(canvas);

			String text0 = this.getResources().getString(R.string.connect_1);
			mainPaint.setStyle(Paint.Style.FILL);
			mainPaint.setTextSize(titleTextSize);
			mainPaint.setARGB(255, 180, 254, 255);
			float tsw0 = mainPaint.measureText(text0);
			// Centres the title horizontally. With widthLayout 480 and a title 200 px wide, x =
			// 240 - 100 = 140.
			canvas.drawText(text0, widthLayout/2 - tsw0/2, titleY, mainPaint);

			Drawable dr = this.getResources().getDrawable(R.drawable.back_connect_23x44);
			dr.setBounds(backButtonLeft, backButtonTop, backButtonRight, backButtonBottom);
			dr.draw(canvas);

			Drawable drLogo = this.getResources().getDrawable(R.drawable.daumay_chuaketnoi_56x50);
			drLogo.setBounds(deviceIconLeft, deviceIconTop, deviceIconRight, deviceIconBottom);
			drLogo.draw(canvas);

			String textDevice = this.nameDevice;
			mainPaint.setTextSize(nameTextSize);
			mainPaint.setARGB(255, 0, 253, 255);
			// Name and address share a text size and color and sit right of the icon, at 125/800
			// and 157/800 of the height.
			canvas.drawText(textDevice, nameX, nameY, mainPaint);
			textDevice = this.ipDevice;
			mainPaint.setTextSize(nameTextSize);
			mainPaint.setARGB(255, 0, 253, 255);
			canvas.drawText(textDevice, ipX, ipY, mainPaint);

			Drawable draw;

			// Password mode. The prompt, box, delete icon and cancel button are drawn first; the
			// connect button style then depends on the password.
			if(boolLayout)
			{
				text0 = this.getResources().getString(R.string.connect_device_1);
				mainPaint.setTextSize(promptTextSize);
				mainPaint.setColor(Color.WHITE);
				canvas.drawText(text0, passwordBoxLeft, promptY, mainPaint);

				draw = getResources().getDrawable(R.drawable.boder_nhappass_355x65);
				draw.setBounds(passwordBoxLeft, passwordBoxTop, passwordBoxRight, passwordBoxBottom);
				draw.draw(canvas);

				draw = getResources().getDrawable(R.drawable.del_icon_72x72);
				draw.setBounds(deleteButtonLeft, deleteButtonTop, deleteButtonRight, deleteButtonBottom);
				draw.draw(canvas);

				draw = getResources().getDrawable(R.drawable.boder_connect_huy_133x59);
				draw.setBounds(cancelButtonLeft, cancelButtonTop, cancelButtonRight, cancelButtonBottom);
				draw.draw(canvas);

				text0 = this.getResources().getString(R.string.connect_device_2);
				mainPaint.setTextSize(buttonTextSize);
				mainPaint.setARGB(255, 0, 253, 255);
				float textWidth = mainPaint.measureText(text0);
				canvas.drawText(text0, (cancelButtonLeft + cancelButtonRight)/2 - textWidth/2, buttonTextY, mainPaint);

				// The connect button looks active only when there is something to send, which
				// matches the non-empty check in onTouchEvent.
				if(password.length() > 0)
				{
					draw = getResources().getDrawable(R.drawable.boder_connect_huy_133x59);
					draw.setBounds(connectButtonLeft, connectButtonTop, connectButtonRight, connectButtonBottom);
					draw.draw(canvas);

					text0 = this.getResources().getString(R.string.connect_device_3);
					mainPaint.setTextSize(buttonTextSize);
					mainPaint.setARGB(255, 0, 253, 255);
					textWidth = mainPaint.measureText(text0);
					canvas.drawText(text0, (connectButtonLeft + connectButtonRight)/2 - textWidth/2, buttonTextY, mainPaint);
				}else{
					draw = getResources().getDrawable(R.drawable.boder_connect_huy_inactive_133x59);
					draw.setBounds(connectButtonLeft, connectButtonTop, connectButtonRight, connectButtonBottom);
					draw.draw(canvas);

					text0 = this.getResources().getString(R.string.connect_device_3);
					mainPaint.setTextSize(buttonTextSize);
					mainPaint.setColor(0xFF888888);
					textWidth = mainPaint.measureText(text0);
					canvas.drawText(text0, (connectButtonLeft + connectButtonRight)/2 - textWidth/2, buttonTextY, mainPaint);
				}

				mainPaint.setTextSize(titleTextSize);
				mainPaint.setColor(Color.GREEN);
				float textWidth3 = mainPaint.measureText(password);
				// Centred between the box's left edge and the delete icon, not across the whole
				// box. At width 480 the centre is (80 + 320) / 2 = 200.
				canvas.drawText(password, (passwordBoxLeft + deleteButtonLeft)/2 - textWidth3/2, passwordTextY, mainPaint);

				// A separate paint carries the italic typeface, so mainPaint's typeface is never
				// changed.
				Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
				text0 = this.getResources().getString(R.string.connect_device_4);
				paint2.setTextSize(footerTextSize);
				paint2.setColor(Color.WHITE);
				paint2.setTypeface(typeFace);
				canvas.drawText(text0, footerLine1X, footerLine1Y, paint2);

				text0 = this.getResources().getString(R.string.connect_device_5);
				paint2.setTextSize(footerTextSize);
				paint2.setColor(Color.WHITE);
				paint2.setTypeface(typeFace);
				canvas.drawText(text0, footerLine2X, footerLine2Y, paint2);
			} else {
				// Address mode. It uses the same frame as password mode, but the connect button is
				// always drawn active, it has a different label, and the box shows textIP with no
				// footer lines.
				text0 = this.getResources().getString(R.string.connect_device_6);
				mainPaint.setTextSize(promptTextSize);
				mainPaint.setColor(Color.WHITE);
				canvas.drawText(text0, passwordBoxLeft, promptY, mainPaint);

				draw = getResources().getDrawable(R.drawable.boder_nhappass_355x65);
				draw.setBounds(passwordBoxLeft, passwordBoxTop, passwordBoxRight, passwordBoxBottom);
				draw.draw(canvas);

				draw = getResources().getDrawable(R.drawable.del_icon_72x72);
				draw.setBounds(deleteButtonLeft, deleteButtonTop, deleteButtonRight, deleteButtonBottom);
				draw.draw(canvas);


				draw = getResources().getDrawable(R.drawable.boder_connect_huy_133x59);
				draw.setBounds(cancelButtonLeft, cancelButtonTop, cancelButtonRight, cancelButtonBottom);
				draw.draw(canvas);

				text0 = this.getResources().getString(R.string.connect_device_2);
				mainPaint.setTextSize(buttonTextSize);
				mainPaint.setARGB(255, 0, 253, 255);
				float textWidth = mainPaint.measureText(text0);
				canvas.drawText(text0, (cancelButtonLeft + cancelButtonRight)/2 - textWidth/2, buttonTextY, mainPaint);

				draw = getResources().getDrawable(R.drawable.boder_connect_huy_133x59);
				draw.setBounds(connectButtonLeft, connectButtonTop, connectButtonRight, connectButtonBottom);
				draw.draw(canvas);

				text0 = this.getResources().getString(R.string.connect_device_7);
				mainPaint.setTextSize(buttonTextSize);
				mainPaint.setARGB(255, 0, 253, 255);
				textWidth = mainPaint.measureText(text0);
				canvas.drawText(text0, (connectButtonLeft + connectButtonRight)/2 - textWidth/2, buttonTextY, mainPaint);

				mainPaint.setTextSize(titleTextSize);
				mainPaint.setColor(Color.GREEN);
				float textWidth3 = mainPaint.measureText(textIP);
				canvas.drawText(textIP, (passwordBoxLeft + deleteButtonLeft)/2 - textWidth3/2, passwordTextY, mainPaint);
			}
		}
		else if(MyApplication.intColorScreen == MyApplication.THEME_GREEN)
		{
			mainPaint.setStyle(Paint.Style.FILL);
			// Translucent white (alpha 50) replaces the blue theme's opaque header fill.
			mainPaint.setARGB(50, 255, 255, 255);

			canvas.drawRect(0, 0, widthLayout, separatorLineBottom, mainPaint);

			drawable = getResources().getDrawable(R.drawable.zgreen_line_head_yellow);   

			drawable.setBounds(headerLineLeft, headerLineTop, headerLineRight, headerLineBottom);
			drawable.draw(canvas);

			mainPaint.setStrokeWidth(strokeWidth);

			drawable.setBounds(separatorLineLeft, separatorLineTop, separatorLineRight, separatorLineBottom);
			drawable.draw(canvas);

			String text0 = this.getResources().getString(R.string.connect_1);
			mainPaint.setStyle(Paint.Style.FILL);
			mainPaint.setTextSize(titleTextSize);
			mainPaint.setARGB(255, 255, 234, 0);
			float tsw0 = mainPaint.measureText(text0);
			canvas.drawText(text0, widthLayout/2 - tsw0/2, titleY, mainPaint);

			Drawable dr = this.getResources().getDrawable(R.drawable.zgreen_back_connect_23x44);
			dr.setBounds(backButtonLeft, backButtonTop, backButtonRight, backButtonBottom);
			dr.draw(canvas);

			Drawable drLogo = this.getResources().getDrawable(R.drawable.zgreen_icon_daumay_inactive);
			drLogo.setBounds(deviceIconLeft, deviceIconTop, deviceIconRight, deviceIconBottom);
			drLogo.draw(canvas);

			String textDevice = this.nameDevice;
			mainPaint.setTextSize(nameTextSize);
			mainPaint.setARGB(255, 255, 255, 255);
			canvas.drawText(textDevice, nameX, nameY, mainPaint);
			textDevice = this.ipDevice;
			mainPaint.setTextSize(nameTextSize);
			mainPaint.setARGB(255, 255, 255, 255);
			canvas.drawText(textDevice, ipX, ipY, mainPaint);

			Drawable draw;

			if(boolLayout)
			{
				text0 = this.getResources().getString(R.string.connect_device_1);
				mainPaint.setTextSize(promptTextSize);
				mainPaint.setARGB(255, 195, 219, 190);
				canvas.drawText(text0, passwordBoxLeft, promptY, mainPaint);

				// The green theme swaps in its own drawables and colors but keeps the same layout
				// and draw order as the blue theme's password branch.
				draw = getResources().getDrawable(R.drawable.zgreen_boder_nhapip_active);
				draw.setBounds(passwordBoxLeft, passwordBoxTop, passwordBoxRight, passwordBoxBottom);
				draw.draw(canvas);

				draw = getResources().getDrawable(R.drawable.zgreen_del_icon_72x72);
				draw.setBounds(deleteButtonLeft, deleteButtonTop, deleteButtonRight, deleteButtonBottom);
				draw.draw(canvas);

				draw = getResources().getDrawable(R.drawable.zgreen_boder_huy_nhappass_active);
				draw.setBounds(cancelButtonLeft, cancelButtonTop, cancelButtonRight, cancelButtonBottom);
				draw.draw(canvas);

				text0 = this.getResources().getString(R.string.connect_device_2);
				mainPaint.setTextSize(buttonTextSize);
				mainPaint.setARGB(255, 255, 255, 255);
				float textWidth = mainPaint.measureText(text0);
				canvas.drawText(text0, (cancelButtonLeft + cancelButtonRight)/2 - textWidth/2, buttonTextY, mainPaint);

				if(password.length() > 0)
				{
					draw = getResources().getDrawable(R.drawable.zgreen_boder_huy_nhappass_active);
					draw.setBounds(connectButtonLeft, connectButtonTop, connectButtonRight, connectButtonBottom);
					draw.draw(canvas);

					text0 = this.getResources().getString(R.string.connect_device_3);
					mainPaint.setTextSize(buttonTextSize);
					mainPaint.setARGB(255, 255, 255, 255);
					textWidth = mainPaint.measureText(text0);
					canvas.drawText(text0, (connectButtonLeft + connectButtonRight)/2 - textWidth/2, buttonTextY, mainPaint);
				}else{
					draw = getResources().getDrawable(R.drawable.zgreen_boder_huy_nhappass_inactive);
					draw.setBounds(connectButtonLeft, connectButtonTop, connectButtonRight, connectButtonBottom);
					draw.draw(canvas);

					text0 = this.getResources().getString(R.string.connect_device_3);
					mainPaint.setTextSize(buttonTextSize);
					mainPaint.setARGB(255, 195, 219, 190);
					textWidth = mainPaint.measureText(text0);
					canvas.drawText(text0, (connectButtonLeft + connectButtonRight)/2 - textWidth/2, buttonTextY, mainPaint);
				}

				mainPaint.setTextSize(titleTextSize);
				mainPaint.setARGB(255, 37, 255, 47);
				float textWidth3 = mainPaint.measureText(password);
				canvas.drawText(password, (passwordBoxLeft + deleteButtonLeft)/2 - textWidth3/2, passwordTextY, mainPaint);

				Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
				text0 = this.getResources().getString(R.string.connect_device_4);
				paint2.setTextSize(footerTextSize);
				paint2.setARGB(255, 195, 219, 190);
				paint2.setTypeface(typeFace);
				canvas.drawText(text0, footerLine1X, footerLine1Y, paint2);

				text0 = this.getResources().getString(R.string.connect_device_5);
				paint2.setTextSize(footerTextSize);
				paint2.setARGB(255, 195, 219, 190);
				paint2.setTypeface(typeFace);
				canvas.drawText(text0, footerLine2X, footerLine2Y, paint2);
			} else {
				// This address branch uses the same drawables and colors as the blue theme's
				// address branch.
				text0 = this.getResources().getString(R.string.connect_device_6);
				mainPaint.setTextSize(promptTextSize);
				mainPaint.setColor(Color.WHITE);
				canvas.drawText(text0, passwordBoxLeft, promptY, mainPaint);

				draw = getResources().getDrawable(R.drawable.boder_nhappass_355x65);
				draw.setBounds(passwordBoxLeft, passwordBoxTop, passwordBoxRight, passwordBoxBottom);
				draw.draw(canvas);

				draw = getResources().getDrawable(R.drawable.del_icon_72x72);
				draw.setBounds(deleteButtonLeft, deleteButtonTop, deleteButtonRight, deleteButtonBottom);
				draw.draw(canvas);


				draw = getResources().getDrawable(R.drawable.boder_connect_huy_133x59);
				draw.setBounds(cancelButtonLeft, cancelButtonTop, cancelButtonRight, cancelButtonBottom);
				draw.draw(canvas);

				text0 = this.getResources().getString(R.string.connect_device_2);
				mainPaint.setTextSize(buttonTextSize);
				mainPaint.setARGB(255, 0, 253, 255);
				float textWidth = mainPaint.measureText(text0);
				canvas.drawText(text0, (cancelButtonLeft + cancelButtonRight)/2 - textWidth/2, buttonTextY, mainPaint);

				draw = getResources().getDrawable(R.drawable.boder_connect_huy_133x59);
				draw.setBounds(connectButtonLeft, connectButtonTop, connectButtonRight, connectButtonBottom);
				draw.draw(canvas);

				text0 = this.getResources().getString(R.string.connect_device_7);
				mainPaint.setTextSize(buttonTextSize);
				mainPaint.setARGB(255, 0, 253, 255);
				textWidth = mainPaint.measureText(text0);
				canvas.drawText(text0, (connectButtonLeft + connectButtonRight)/2 - textWidth/2, buttonTextY, mainPaint);

				mainPaint.setTextSize(titleTextSize);
				mainPaint.setColor(Color.GREEN);
				float textWidth3 = mainPaint.measureText(textIP);
				canvas.drawText(textIP, (passwordBoxLeft + deleteButtonLeft)/2 - textWidth3/2, passwordTextY, mainPaint);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Takes each measure spec's size whatever its mode, so wrap_content receives the full size
		// the parent offers.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	private Drawable drawable;
	private int headerLineLeft;
	private int headerLineTop;
	private int headerLineRight;
	private int headerLineBottom;

	private int separatorLineLeft;
	private int separatorLineTop;
	private int separatorLineRight;
	private int separatorLineBottom;
	private int backButtonLeft;
	private int backButtonTop;
	private int backButtonRight;
	private int backButtonBottom;
	private int deviceIconLeft;
	private int deviceIconTop;
	private int deviceIconRight;
	private int deviceIconBottom;
	private float nameX;
	private float ipX;
	private float promptY;
	private float nameY;
	private float ipY;
	private float titleTextSize;
	private float strokeWidth;
	private float titleY;
	private float nameTextSize;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Recomputes geometry right away, so taps that arrive before the next draw are hit-tested
		// against the new bounds.
		setK(w, h);
		this.widthLayout = w;
		this.heightLayout = h;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true below for every action keeps the gesture coming after ACTION_DOWN. Only
		// ACTION_UP is acted on, and the lift point is tested against every area in turn rather
		// than stopping at the first match.
		if(event.getAction() == MotionEvent.ACTION_UP) {

			float x = event.getX();
			// The back arrow's hit area stretches 50 unscaled pixels past its drawn right edge, so
			// on wide screens the extra share of the width is smaller.
			float y = event.getY();
			//detect left arrow touch area
			if(x >= backButtonLeft
					&& x <= backButtonRight + 50
					&& y >= backButtonTop
					&& y <= backButtonBottom) {
				if (listener != null)
					listener.OnBackLayout();
			}

			// Cancel fires the same callback as the back arrow.
			if(x >= cancelButtonLeft
					&& x <= cancelButtonRight
					&& y >= cancelButtonTop
					&& y <= cancelButtonBottom) {
				if (listener != null)
					listener.OnBackLayout();
			}

			// The keyboard area ends at the delete icon's left edge, so most taps on the icon do
			// not also open the keyboard.
			if(x >= passwordBoxLeft
					&& x <= deleteButtonLeft
					&& y >= passwordBoxTop
					&& y <= passwordBoxBottom) {
				if (listener != null)
					listener.OnConnectKeyboard(boolLayout);
			}

			if(boolLayout)
			{
				if(x >= connectButtonLeft
						&& x <= connectButtonRight
						&& y >= connectButtonTop
						&& y <= connectButtonBottom) {
					// A tapped send needs a non-empty password and no held lock. Unlike the
					// automatic path it accepts fewer than four characters.
					if (listener != null && password.length() > 0 && lockSendPass != true) {
						listener.OnSendPass(password);
						delaySendPass();
					}
				}

				if(x >= deleteButtonLeft
						&& x <= deleteButtonRight
						&& y >= deleteButtonTop
						&& y <= deleteButtonBottom) {
					// Empties the whole password at once, unlike clearCharPass, and leaves the
					// send lock as it is.
					password = "";
				}
			}else{
				if(x >= connectButtonLeft
						&& x <= connectButtonRight
						&& y >= connectButtonTop
						&& y <= connectButtonBottom) {
					// The address is passed as typed, with no format check.
					if (listener != null && textIP.length() > 0) {
						listener.OnConnect(textIP);
					}
				}

				if(x >= deleteButtonLeft
						&& x <= deleteButtonRight
						&& y >= deleteButtonTop
						&& y <= deleteButtonBottom) {
					textIP = "";
				}
			}

			// Requests a repaint after every lift, whether or not any area was hit.
			invalidate();
		}
		return true;
	}

	/**
	 * Scales the 480 x 800 design: x values by w/480, y values and text sizes by h/800. The
	 * arithmetic is integer and truncates before the float fields are set. With h = 1280,
	 * strokeWidth = 3840 / 800 = 4 and titleTextSize = 44800 / 800 = 56, while any h below 267
	 * makes strokeWidth 0.
	 */
	private void setK(int w, int h) {
		this.widthLayout = w;
		this.heightLayout = h;
		strokeWidth = 3*h/800;
		titleTextSize = 35*h/800;
		titleY = 55*h/800;
		headerLineLeft = 0;
		headerLineRight = w;
		headerLineTop = 0;
		headerLineBottom = 3*h/800;
			
		separatorLineLeft = 0;
		separatorLineRight = w;
		separatorLineTop = 80*h/800;
		separatorLineBottom = 83*h/800;
		
		// The back arrow spans 20 to 45 of 480 across and 15 to 70 of 800 down, inside the header
		// band that ends at 83.
		backButtonLeft = 20*w/480;
		backButtonRight = 45*w/480;
		backButtonTop = 15*h/800;
		backButtonBottom = 70*h/800;
		
		deviceIconLeft = 80*w/480;
		deviceIconRight = 140*w/480;
		deviceIconTop = 100*h/800;
		deviceIconBottom = 160*h/800;
		
		nameTextSize = 25*h/800;
		nameX = 160*w/480;
		nameY = 125*h/800;
		ipX = 160*w/480;
		ipY = 157*h/800;
		
		promptTextSize = 23*h/800;
		promptY = 200*h/800;

		// The input box spans 80 to 400 of 480 across. The delete icon, at 320 to 385, sits over
		// its right part with the same top and bottom. At w = 720 the box starts at 120 and the
		// icon at 480.
		passwordBoxLeft = 80*w/480;
		passwordBoxRight = 400*w/480;
		passwordBoxTop = 215*h/800;
		passwordBoxBottom = 295*h/800;
		
		deleteButtonLeft = 320*w/480;
		deleteButtonRight = 385*w/480;
		deleteButtonTop = 215*h/800;
		deleteButtonBottom = 295*h/800;
		
		// Cancel and connect share one row, 307 to 377 of 800, with a 20-unit gap between 230 and
		// 250. buttonTextY at 350 puts both labels inside that row.
		cancelButtonLeft = 110*w/480;
		cancelButtonRight = 230*w/480;
		cancelButtonTop = 307*h/800;
		cancelButtonBottom = 377*h/800;
		
		connectButtonLeft = 250*w/480;
		connectButtonRight = 370*w/480;
		connectButtonTop = 307*h/800;
		connectButtonBottom = 377*h/800;
		
		// Footer text sits below the button row, at 410 and 440 of 800, and is drawn only in
		// password mode.
		footerTextSize = 18*h/800;
		footerLine1X = 30*w/480;
		footerLine1Y = 410*h/800;
		footerLine2X = 30*w/480;
		footerLine2Y = 440*h/800;
		
		buttonTextSize = 26*h/800;
		buttonTextY = 350*h/800;
		
		// Baseline for the typed password or address, inside the box's 215 to 295 band.
		passwordTextY = 265*h/800;
	}
}
