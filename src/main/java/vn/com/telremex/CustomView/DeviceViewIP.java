/*
 * Draws a full-screen form for connecting to a device by IP address and a four-character password,
 * and turns taps on it into listener callbacks. Text reaches the two fields only through
 * insertCharIP, insertCharPass and the clear methods, which the host calls, for instance after
 * OnConnectKeyboard tells it which field was picked; each edit calls invalidate so onDraw
 * repaints. setK recomputes every rectangle and text position from the view size on each size
 * change and again at the start of every onDraw. onTouchEvent hit-tests against those same fields,
 * so the drawn areas and the touch areas stay in step. onDraw picks one of two colour schemes from
 * MyApplication.intColorScreen, and a connect tap reports OnConnect only when the IP is non-empty
 * and the password has exactly four characters, then ignores further connect taps for three
 * seconds.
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
 * All geometry lives in the fields below and is filled by setK; until the first setK call those
 * fields are zero, while widthLayout and heightLayout start at 400.
 */
public class DeviceViewIP extends View {
    /**
     * Shared by every drawing step in onDraw, so each step sets its own style, size and colour
     * first; otherwise the previous step's settings would carry over.
     */
    private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private OnDeviceViewIPListener listener;

    /**
     * Capped at four characters by insertCharPass; four characters is also the length the connect
     * button requires.
     */
    private String password = "";
    /**
     * Unlike the password, this has no length cap and accepts any character.
     */
    private String textIP = "";

    private String nameDevice = "";
    private String ipDevice = "";

    /**
     * Fallback size used only until setK or onSizeChanged overwrites it with the real view size.
     */
    private int widthLayout = 400;
    private int heightLayout = 400;

    private float strokeWidth;
    private float headerLineX;
    private float headerLineY;
    private int headerLineLeft;
    private int headerLineTop;
    private int headerLineRight;
    private int headerLineBottom;
    private float footerBarX;
    private float footerBarY;
    private int footerBarLeft;
    private int footerBarTop;
    private int footerBarRight;
    private int footerBarBottom;
    private float separatorX;
    private float separatorY;
    private float separatorEndX;
    private float separatorEndY;

    private float titleTextSize;
    private float titleY;

    private int backButtonLeft;
    private int backButtonTop;
    private int backButtonRight;
    private int backButtonBottom;
    private int iconSlotLeft;
    private int iconSlotTop;
    private int iconSlotRight;
    private int iconSlotBottom;

    private Typeface typeFace;

    private float deviceNameTextSize;
    private float deviceNameX;
    private float deviceNameY;
    private float deviceIpX;
    private float deviceIpY;
    private float labelTextSize;
    private float labelX;
    private float labelY;
    private int ipBoxLeft;
    private int ipBoxTop;
    private int ipBoxRight;
    private int ipBoxBottom;
    private int passBoxLeft;
    private int passBoxTop;
    private int passBoxRight;
    private int passBoxBottom;

    private int cancelButtonLeft;
    private int cancelButtonTop;
    private int cancelButtonRight;
    private int cancelButtonBottom;
    private int connectButtonLeft;
    private int connectButtonTop;
    private int connectButtonRight;
    private int connectButtonBottom;

    private float hintTextSize;
    private float hintX;
    private float hintY;
    private float hint2X;
    private float hint2Y;

    private float buttonTextSize;
    private float buttonTextY;
    private float inputTextSize;
    private float inputIpY;
    private float passLabelY;
    private float inputPassY;

    private float footerTextSize;
    private float footerX;
    private float footerY;
    private float footerBottomY;

    /**
     * Scratch reference that onDraw reassigns for each image it draws; it holds no state between
     * frames.
     */
    private Drawable drawable;
    /**
     * Border images for the blue scheme: the active one marks the field being edited, the inactive
     * one the other field.
     */
    private Drawable drawaActive;
    private Drawable drawaInActive;
    private int drawableWidth;
    private int drawableHeight;

    /**
     * Border images for the green scheme; the inactive one is the same resource the green branch
     * uses for the cancel button.
     */
    private Drawable zgreen_drawActive;
    private Drawable zgreen_drawaInActive;

    private Drawable drawClearIN;
    private Drawable drawClearAC;
    private int clearIpButtonLeft;
    private int clearIpButtonTop;
    private int clearIpButtonRight;
    private int clearIpButtonBottom;
    private int clearPassButtonLeft;
    private int clearPassButtonTop;
    private int clearPassButtonRight;
    private int clearPassButtonBottom;
    /**
     * True for three seconds after a connect request, during which connect taps are ignored.
     */
    private boolean lockSendPass = false;

    /**
     * Callbacks for the host: OnBackLayout for the back arrow or the cancel button,
     * OnConnectKeyboard with false for the IP field and true for the password field, and OnConnect
     * with the entered IP and password.
     */
    public interface OnDeviceViewIPListener {
        void OnBackLayout();

        void OnConnectKeyboard(boolean tag);

        void OnConnect(String strIp, String strPass);
    }

    /**
     * Sets the lock and posts its release 3000 ms later on a Handler bound to the calling thread's
     * Looper. When called from onTouchEvent this is the UI thread, so the flag is only read and
     * written on that thread.
     */
    private void delaySendPass() {
        lockSendPass = true;

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                lockSendPass = false;
            }
        }, 3000);
    }

    /**
     * A null listener makes the back, cancel and connect taps do nothing.
     */
    public void setOnDeviceViewIPListener(OnDeviceViewIPListener eventListener) {
        listener = eventListener;
    }

    /**
     * Loads the italic typeface from the app assets and the border and clear-icon images once, so
     * onDraw can switch borders without reloading them.
     */
    private void initView(Context context) {

        typeFace = Typeface.createFromAsset(getContext().getAssets(),"roboto_italic.ttf");

        drawaActive = getResources().getDrawable(R.drawable.boder_nhappass_355x65);
        drawaInActive = getResources().getDrawable(R.drawable.boder_nhappass_inactive_phone);

        drawClearIN = getResources().getDrawable(R.drawable.xoa_inactive_240x92);
        drawClearAC = getResources().getDrawable(R.drawable.xoa_active_240x92);

        zgreen_drawActive = getResources().getDrawable(R.drawable.zgreen_boder_nhapip_active);
        zgreen_drawaInActive = getResources().getDrawable(R.drawable.zgreen_boder_huy_nhappass_active);
    }

    public DeviceViewIP(Context context) {
        super(context);

        initView(context);
    }

    /**
     * Delegates to the three-argument constructor with default style 0.
     */
    public DeviceViewIP(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        initView(context);
    }

    public DeviceViewIP(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * Note the argument order: the IP comes first and the name second, the reverse of the field
     * order above.
     */
    public void setDataDevice(String ipDevice, String nameDevice) {
        this.nameDevice = nameDevice;
        this.ipDevice = ipDevice;
        invalidate();
    }

    /**
     * Appends one character unless four are already present; for example "123" plus '4' gives
     * "1234", and a following '5' is dropped without a redraw.
     */
    public void insertCharPass(char value) {
        if (password.length() == 4) {
            return;
        }
        password += value;

        invalidate();
    }

    /**
     * On an empty password, substring(0, -1) throws, the exception is caught, and the method
     * returns without a redraw, so the value stays empty.
     */
    public void clearCharPass() {
        try {
            password = password.substring(0, password.length() - 1);
        } catch (Exception e) {
            return;
        }
        invalidate();
    }

    /**
     * Appends without any check, so letters or extra dots end up in the IP text as typed.
     */
    public void insertCharIP(char value) {
        textIP += value;

        invalidate();
    }

    /**
     * Same empty-string behaviour as clearCharPass: nothing changes and no redraw is requested.
     */
    public void clearCharIP() {
        try {
            textIP = textIP.substring(0, textIP.length() - 1);
        } catch (Exception e) {
            return;
        }
        invalidate();
    }

    public static final String NULL = "null";

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputes the layout from the current size on every frame, so positions are right even
        // if a frame is drawn before onSizeChanged has run.
        setK(getWidth(), getHeight());

        // Each branch draws the whole form; when intColorScreen matches neither scheme, nothing
        // beyond the base View drawing appears.
        if(MyApplication.intColorScreen == MyApplication.THEME_BLUE){
            mainPaint.setStyle(Paint.Style.FILL);
            mainPaint.setARGB(255,1,25,45);
            // Fills only the header band, from the top down to footerBarBottom (83 px on an 800
            // px-high view).
            canvas.drawRect(0,0,widthLayout,footerBarBottom,mainPaint);

            drawable = getResources().getDrawable(R.drawable.line_header_480x3);
            drawable.setBounds(headerLineLeft, headerLineTop, headerLineRight, headerLineBottom);
            drawable.draw(canvas);

            mainPaint.setStrokeWidth(strokeWidth);

            // Reuses the header-line image with new bounds to draw the thin band from separatorY
            // down to footerBarBottom, 80 to 83 px at 800 px height.
            drawable.setBounds(footerBarLeft, footerBarTop, footerBarRight, footerBarBottom);
            drawable.draw(canvas);

            // Header label
            mainPaint.setStyle(Paint.Style.FILL);
            mainPaint.setTextSize(titleTextSize);
            mainPaint.setARGB(255, 180, 254, 255);
            float x;
            String title = getResources().getString(R.string.connect_device_10);
            x = mainPaint.measureText(title);
            // Centres the title: left edge equals half the width minus half the text width, e.g.
            // width 480 and text 200 wide gives 140.
            canvas.drawText(title, widthLayout / 2 - x / 2, titleY, mainPaint);

            drawable = getResources().getDrawable(R.drawable.back_connect_23x44);
            drawable.setBounds(backButtonLeft, backButtonTop, backButtonRight, backButtonBottom);
            drawable.draw(canvas);

            // Tên khóa
            String deviceName = nameDevice;
            mainPaint.setTextSize(deviceNameTextSize);
            mainPaint.setARGB(255, 0, 253, 255);
            canvas.drawText(deviceName, deviceNameX, deviceNameY, mainPaint);

            // Địa chỉ IP khóa
            String deviceIP = ipDevice;
            mainPaint.setTextSize(deviceNameTextSize);
            mainPaint.setARGB(255, 0, 253, 255);
            canvas.drawText(deviceIP, deviceIpX, deviceIpY, mainPaint);

            // ô nhập ip
            String tempIp = this.getResources().getString(R.string.connect_device_12);
            mainPaint.setTextSize(titleTextSize);
            mainPaint.setARGB(255, 0, 253, 255);
            x = mainPaint.measureText(tempIp);
            // Centred horizontally and placed at the midpoint of the name and IP baselines, 136 px
            // when the height is 800.
            canvas.drawText(tempIp, widthLayout / 2 - x / 2, (deviceNameY + deviceIpY) / 2, mainPaint);

            String textIp = this.getResources().getString(R.string.connect_device_6);
            mainPaint.setTextSize(labelTextSize);
            if (activeBorderIP)
                mainPaint.setColor(Color.WHITE);
            else
                mainPaint.setColor(Color.GRAY);
            // The label colour follows activeBorderIP, and its baseline (labelY, 176/800 of the
            // height) sits just above the box top at 184/800.
            canvas.drawText(textIp, ipBoxLeft, labelY, mainPaint);

            if (activeBorderIP)
                drawable = drawaActive;
            else
                drawable = drawaInActive;
            drawable.setBounds(ipBoxLeft, ipBoxTop, ipBoxRight, ipBoxBottom);
            drawable.draw(canvas);

            // ô nhập mật khẩu
            String textPass = this.getResources().getString(R.string.connect_device_11);
            mainPaint.setTextSize(labelTextSize);
            if (activeBorderPass)
                mainPaint.setColor(Color.WHITE);
            else
                mainPaint.setColor(Color.GRAY);
            // Drawn at ipBoxLeft because setK gives both boxes the same left edge.
            canvas.drawText(textPass, ipBoxLeft, passLabelY, mainPaint);

            if (activeBorderPass)
                drawable = drawaActive;
            else
                drawable = drawaInActive;
            drawable.setBounds(passBoxLeft, passBoxTop, passBoxRight, passBoxBottom);
            drawable.draw(canvas);

            drawable = getResources().getDrawable(R.drawable.boder_connect_huy_133x59);
            drawable.setBounds(cancelButtonLeft, cancelButtonTop, cancelButtonRight, cancelButtonBottom);
            drawable.draw(canvas);

            String cancel = this.getResources().getString(R.string.connect_device_2);
            mainPaint.setTextSize(buttonTextSize);
            mainPaint.setARGB(255, 0, 253, 255);
            x = mainPaint.measureText(cancel);
            canvas.drawText(cancel, (cancelButtonLeft + cancelButtonRight) / 2 - x / 2, buttonTextY, mainPaint);

            // The same two conditions that onTouchEvent checks before sending OnConnect, so the
            // button looks enabled exactly when a tap could send, apart from the three-second
            // lock.
            if (textIP.length() > 0 && password.length() == 4) {
                drawable = getResources().getDrawable(R.drawable.boder_connect_huy_133x59);
                drawable.setBounds(connectButtonLeft, connectButtonTop, connectButtonRight, connectButtonBottom);
                drawable.draw(canvas);

                String set = this.getResources().getString(R.string.connect_device_3);
                mainPaint.setTextSize(buttonTextSize);
                mainPaint.setARGB(255, 0, 253, 255);
                x = mainPaint.measureText(set);
                canvas.drawText(set, (connectButtonLeft + connectButtonRight) / 2 - x / 2, buttonTextY, mainPaint);
            } else {
                drawable = getResources().getDrawable(R.drawable.boder_connect_huy_inactive_133x59);
                drawable.setBounds(connectButtonLeft, connectButtonTop, connectButtonRight, connectButtonBottom);
                drawable.draw(canvas);

                String set = this.getResources().getString(R.string.connect_device_3);
                mainPaint.setTextSize(buttonTextSize);
                mainPaint.setColor(Color.GRAY);
                x = mainPaint.measureText(set);
                canvas.drawText(set, (connectButtonLeft + connectButtonRight) / 2 - x / 2, buttonTextY, mainPaint);
            }

            mainPaint.setTextSize(inputTextSize);
            mainPaint.setColor(Color.GREEN);
            x = mainPaint.measureText(textIP);
            // Centres the typed IP in the space between the box's left edge and the clear icon; at
            // width 480 that midpoint is (80 + 340) / 2 = 210.
            canvas.drawText(textIP, (ipBoxLeft + clearIpButtonLeft) / 2 - x / 2, inputIpY, mainPaint);

            mainPaint.setTextSize(inputTextSize);
            mainPaint.setColor(Color.GREEN);
            x = mainPaint.measureText(password);
            canvas.drawText(password, (passBoxLeft + clearPassButtonLeft) / 2 - x / 2, inputPassY, mainPaint);

            // A separate Paint carries the italic typeface, so mainPaint keeps its default face
            // for the rest of the form.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            String hint = this.getResources().getString(R.string.connect_device_9);
            paint.setTextSize(footerTextSize);
            paint.setColor(Color.WHITE);
            paint.setTypeface(typeFace);
            x = paint.measureText(hint);
            // Note the order: this hint sits on the lower baseline (footerBottomY, 460/800), below
            // the one drawn next at footerY (438/800).
            canvas.drawText(hint, (widthLayout - x) / 2, footerBottomY, paint);

            String hint2x = this.getResources().getString(R.string.connect_device_8);
            paint.setTextSize(footerTextSize);
            paint.setColor(Color.WHITE);
            paint.setTypeface(typeFace);
            x = paint.measureText(hint2x);
            canvas.drawText(hint2x, (widthLayout - x) / 2, footerY, paint);

            // The clear icons are drawn last, on top of the box borders they sit inside.
            drawable = getResources().getDrawable(R.drawable.del_icon_72x72);
            drawable.setBounds(clearIpButtonLeft, clearIpButtonTop, clearIpButtonRight, clearIpButtonBottom);
            drawable.draw(canvas);

            drawable = getResources().getDrawable(R.drawable.del_icon_72x72);
            drawable.setBounds(clearPassButtonLeft, clearPassButtonTop, clearPassButtonRight, clearPassButtonBottom);
            drawable.draw(canvas);
        }
        else if(MyApplication.intColorScreen == MyApplication.THEME_GREEN){
            mainPaint.setStyle(Paint.Style.FILL);
            // Alpha 50 makes the header band a translucent white over whatever lies behind the
            // view.
            mainPaint.setARGB(50, 255,255,255);
            canvas.drawRect(0,0,widthLayout,footerBarBottom,mainPaint);

            drawable = getResources().getDrawable(R.drawable.zgreen_line_head_yellow);
            drawable.setBounds(headerLineLeft, headerLineTop, headerLineRight, headerLineBottom);
            drawable.draw(canvas);

            mainPaint.setStrokeWidth(strokeWidth);

            drawable.setBounds(footerBarLeft, footerBarTop, footerBarRight, footerBarBottom);
            drawable.draw(canvas);

            // Header label
            mainPaint.setStyle(Paint.Style.FILL);
            mainPaint.setTextSize(titleTextSize);
            mainPaint.setARGB(255, 255,234,0);
            float x;
            String title = getResources().getString(R.string.connect_device_10);
            x = mainPaint.measureText(title);
            canvas.drawText(title, widthLayout / 2 - x / 2, titleY, mainPaint);

            drawable = getResources().getDrawable(R.drawable.zgreen_back_connect_23x44);
            drawable.setBounds(backButtonLeft, backButtonTop, backButtonRight, backButtonBottom);
            drawable.draw(canvas);

            // Tên khóa
            String deviceName = nameDevice;
            mainPaint.setTextSize(deviceNameTextSize);
            mainPaint.setARGB(255, 255,255,255);
            canvas.drawText(deviceName, deviceNameX, deviceNameY, mainPaint);

            // Địa chỉ IP khóa
            String deviceIP = ipDevice;
            mainPaint.setTextSize(deviceNameTextSize);
            mainPaint.setARGB(255, 255,255,255);
            canvas.drawText(deviceIP, deviceIpX, deviceIpY, mainPaint);

            // ô nhập ip
            String tempIp = this.getResources().getString(R.string.connect_device_12);
            mainPaint.setTextSize(titleTextSize);
            mainPaint.setARGB(255, 255,255,255);
            x = mainPaint.measureText(tempIp);
            canvas.drawText(tempIp, widthLayout / 2 - x / 2, (deviceNameY + deviceIpY) / 2, mainPaint);

            String textIp = this.getResources().getString(R.string.connect_device_6);
            mainPaint.setTextSize(labelTextSize);
            // The label colour follows activeBorderIP, as in the blue branch, but uses this
            // scheme's two colours.
            if (activeBorderIP)
                mainPaint.setARGB(255, 255,234,0);
            else
                mainPaint.setARGB(255, 195,219,190);
            canvas.drawText(textIp, ipBoxLeft, labelY, mainPaint);

            if (activeBorderIP)
                drawable = zgreen_drawActive;
            else
                drawable = zgreen_drawaInActive;
            drawable.setBounds(ipBoxLeft, ipBoxTop, ipBoxRight, ipBoxBottom);
            drawable.draw(canvas);

            // ô nhập mật khẩu
            String textPass = this.getResources().getString(R.string.connect_device_11);
            mainPaint.setTextSize(labelTextSize);
            if (activeBorderPass)
                mainPaint.setARGB(255, 255,234,0);
            else
                mainPaint.setARGB(255, 195,219,190);
            canvas.drawText(textPass, ipBoxLeft, passLabelY, mainPaint);

            if (activeBorderPass)
                drawable =zgreen_drawActive;
            else
                drawable = zgreen_drawaInActive;
            drawable.setBounds(passBoxLeft, passBoxTop, passBoxRight, passBoxBottom);
            drawable.draw(canvas);

            drawable = getResources().getDrawable(R.drawable.zgreen_boder_huy_nhappass_active);
            drawable.setBounds(cancelButtonLeft, cancelButtonTop, cancelButtonRight, cancelButtonBottom);
            drawable.draw(canvas);

            String cancel = this.getResources().getString(R.string.connect_device_2);
            mainPaint.setTextSize(buttonTextSize);
            mainPaint.setARGB(255, 255,255,255);
            x = mainPaint.measureText(cancel);
            canvas.drawText(cancel, (cancelButtonLeft + cancelButtonRight) / 2 - x / 2, buttonTextY, mainPaint);

            // Enabled look follows the same IP and password test as in the blue branch.
            if (textIP.length() > 0 && password.length() == 4) {
                drawable = getResources().getDrawable(R.drawable.zgreen_boder_huy_nhappass_active);
                drawable.setBounds(connectButtonLeft, connectButtonTop, connectButtonRight, connectButtonBottom);
                drawable.draw(canvas);

                String set = this.getResources().getString(R.string.connect_device_3);
                mainPaint.setTextSize(buttonTextSize);
                mainPaint.setARGB(255, 255,255,255);
                x = mainPaint.measureText(set);
                canvas.drawText(set, (connectButtonLeft + connectButtonRight) / 2 - x / 2, buttonTextY, mainPaint);
            } else {
                drawable = getResources().getDrawable(R.drawable.zgreen_boder_huy_nhappass_inactive);
                drawable.setBounds(connectButtonLeft, connectButtonTop, connectButtonRight, connectButtonBottom);
                drawable.draw(canvas);

                String set = this.getResources().getString(R.string.connect_device_3);
                mainPaint.setTextSize(buttonTextSize);
                mainPaint.setARGB(255, 195,219,190);
                x = mainPaint.measureText(set);
                canvas.drawText(set, (connectButtonLeft + connectButtonRight) / 2 - x / 2, buttonTextY, mainPaint);
            }

            mainPaint.setTextSize(inputTextSize);
            mainPaint.setARGB(255, 37,255,47);
            x = mainPaint.measureText(textIP);
            canvas.drawText(textIP, (ipBoxLeft + clearIpButtonLeft) / 2 - x / 2, inputIpY, mainPaint);

            mainPaint.setTextSize(inputTextSize);
            mainPaint.setARGB(255, 37,255,47);
            x = mainPaint.measureText(password);
            canvas.drawText(password, (passBoxLeft + clearPassButtonLeft) / 2 - x / 2, inputPassY, mainPaint);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            String hint = this.getResources().getString(R.string.connect_device_9);
            paint.setTextSize(footerTextSize);
            paint.setARGB(255, 195,219,190);
            paint.setTypeface(typeFace);
            x = paint.measureText(hint);
            canvas.drawText(hint, (widthLayout - x) / 2, footerBottomY, paint);

            String hint2x = this.getResources().getString(R.string.connect_device_8);
            paint.setTextSize(footerTextSize);
            paint.setARGB(255, 195,219,190);
            paint.setTypeface(typeFace);
            x = paint.measureText(hint2x);
            canvas.drawText(hint2x, (widthLayout - x) / 2, footerY, paint);

            drawable = getResources().getDrawable(R.drawable.zgreen_del_icon_72x72);
            drawable.setBounds(clearIpButtonLeft, clearIpButtonTop, clearIpButtonRight, clearIpButtonBottom);
            drawable.draw(canvas);

            drawable = getResources().getDrawable(R.drawable.zgreen_del_icon_72x72);
            drawable.setBounds(clearPassButtonLeft, clearPassButtonTop, clearPassButtonRight, clearPassButtonBottom);
            drawable.draw(canvas);
        }
    }

    /**
     * Takes the size part of each spec and ignores the mode, so wrap_content also fills the whole
     * space the parent offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // setK already stores w and h into widthLayout and heightLayout, so the two assignments
        // below repeat that.
        setK(w, h);

        widthLayout = w;
        heightLayout = h;
    }

    /**
     * Touch handling sets one flag and clears the other, so after any box tap at most one is true;
     * both start false, so no field is highlighted until one is tapped.
     */
    public boolean activeBorderIP = false;
    public boolean activeBorderPass = false;

    /**
     * Only ACTION_UP is acted on, but true is returned for every event so the view keeps receiving
     * the gesture after ACTION_DOWN. The hit tests are independent ifs, so a tap inside
     * overlapping areas triggers each of them.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();

            // The back area reaches 50 px past the arrow's right edge, which makes the small icon
            // easier to hit.
            if (x >= backButtonLeft && x <= backButtonRight+50 && y >= backButtonTop && y <= backButtonBottom) {
                if (listener != null)
                    listener.OnBackLayout();
            }

            if (x >= cancelButtonLeft && x <= cancelButtonRight && y >= cancelButtonTop && y <= cancelButtonBottom) {
                if (listener != null) {
                    listener.OnBackLayout();
                }
            }

            // The clear-IP icon lies inside this box (x 340–390 within 80–400, y 186–252 within
            // 184–254 on a 480×800 scale), so tapping it also activates the IP field.
            if (x >= ipBoxLeft && x <= ipBoxRight && y >= ipBoxTop && y <= ipBoxBottom) {
                activeBorderIP = true;
                activeBorderPass = false;

                listener.OnConnectKeyboard(false);
            }

            // The clear-password icon mostly overlaps this box (y 278–348 against 280–350), so
            // tapping it usually also activates the password field.
            if (x >= passBoxLeft && x <= passBoxRight && y >= passBoxTop && y <= passBoxBottom) {
                activeBorderIP = false;
                activeBorderPass = true;

                listener.OnConnectKeyboard(true);
            }

            // A tap on the icon empties the whole field at once, unlike clearCharIP, which removes
            // one character.
            if (x >= clearIpButtonLeft && x <= clearIpButtonRight && y >= clearIpButtonTop && y <= clearIpButtonBottom) {
                textIP = "";
            }

            if (x >= clearPassButtonLeft && x <= clearPassButtonRight && y >= clearPassButtonTop && y <= clearPassButtonBottom) {
                password = "";
            }

            // Sends only when a listener exists, the IP is non-empty, the password has exactly
            // four characters and no request was sent in the last three seconds; a send then
            // starts the lock.
            if (x >= connectButtonLeft && x <= connectButtonRight && y >= connectButtonTop && y <= connectButtonBottom) {
                if (listener != null && textIP.length() > 0 && password.length() == 4 && !lockSendPass) {
                    listener.OnConnect(textIP, password);

                    delaySendPass();
                }
            }

            // Redraws after every release, even one outside all areas, so flag and field changes
            // made above appear at once.
            invalidate();
        }

        return true;
    }

    /**
     * Scales a 480×800 reference layout to the real size: x values are n*width/480 and y values
     * and text sizes are n*height/800, computed in int arithmetic and so truncated before storing.
     */
    private void setK(int width, int height) {
        widthLayout = width;
        heightLayout = height;

        // Integer division happens before the float assignment: height 800 gives 3, height 400
        // gives 1, and any height below 267 gives 0.
        strokeWidth = (3 * height) / 800;
        headerLineX = 0;
        headerLineY = 0;
        footerBarX = width;
        footerBarY = 0;
        separatorX = 0;
        separatorY = (80 * height) / 800;
        separatorEndX = width;
        separatorEndY = separatorY;

        titleTextSize = (35 * height) / 800;
        titleY = (55 * height) / 800;

        headerLineLeft = 0;
        headerLineRight = width;
        headerLineTop = 0;
        // Follows strokeWidth, so on views shorter than 267 px the header line has zero height.
        headerLineBottom = (int) strokeWidth;

        footerBarLeft = 0;
        footerBarRight = width;
        footerBarTop = (int) separatorY;
        // With footerBarTop at 80/800 of the height this gives a 3 px band on an 800 px view.
        footerBarBottom = (83 * height) / 800;

        backButtonLeft = (20 * width) / 480;
        backButtonRight = (45 * width) / 480;
        backButtonTop = (15 * height) / 800;
        backButtonBottom = (70 * height) / 800;

        // iconSlotRight also sets the left edge of both input boxes and their labels (80/480 of
        // the width).
        iconSlotLeft = backButtonLeft;
        iconSlotRight = (80 * width) / 480;
        iconSlotTop = (95 * height) / 800;
        iconSlotBottom = (155 * height) / 800;

        // Text sizes scale with the height only, so on wide screens the text does not grow with
        // the width.
        deviceNameTextSize = (22 * height) / 800;
        deviceNameX = (100 * width) / 480;
        deviceNameY = (115 * height) / 800;
        deviceIpX = deviceNameX;
        deviceIpY = (157 * height) / 800;

        labelTextSize = (20 * height) / 800;
        labelX = iconSlotRight;
        labelY = (176 * height) / 800;
        ipBoxLeft = iconSlotRight;
        // Example at 720×1280: the IP box spans x 120 to 600 and y 294 to 406, because
        // 184×1280/800 = 294.4 and 254×1280/800 = 406.4 are truncated.
        ipBoxRight = (400 * width) / 480;
        ipBoxTop = (184 * height) / 800;
        ipBoxBottom = (254 * height) / 800;

        passBoxLeft = iconSlotRight;
        passBoxRight = ipBoxRight;
        passBoxTop = (280 * height) / 800;
        passBoxBottom = (350 * height) / 800;

        cancelButtonLeft = (110 * width) / 480;
        cancelButtonRight = (230 * width) / 480;
        cancelButtonTop = (355 * height) / 800;
        cancelButtonBottom = (415 * height) / 800;

        // The connect button shares the cancel button's top and bottom, and the two x ranges
        // (110–230 and 250–370 on the 480 scale) do not overlap, so one tap cannot hit both.
        connectButtonLeft = (250 * width) / 480;
        connectButtonRight = (370 * width) / 480;
        connectButtonTop = (355 * height) / 800;
        connectButtonBottom = (415 * height) / 800;

        hintTextSize = labelTextSize;
        hintX = (30 * width) / 480;
        hintY = (410 * height) / 800;

        hint2X = (30 * width) / 480;
        hint2Y = (440 * height) / 800;

        buttonTextSize = (26 * height) / 800;
        buttonTextY = (395 * height) / 800;

        inputTextSize = (30 * height) / 800;
        inputIpY = (230 * height) / 800;

        passLabelY = (270 * height) / 800;
        inputPassY = (325 * height) / 800;

        footerTextSize = (18 * height) / 800;
        footerX = hintX;
        footerY = (438 * height) / 800;
        footerBottomY = (460 * height) / 800;

        // The clear icons' left edge (340/480) also bounds the space in which onDraw centres the
        // typed text.
        clearIpButtonLeft = (340 * width) / 480;
        clearIpButtonRight = (390 * width) / 480;
        clearIpButtonTop = (186 * height) / 800;
        clearIpButtonBottom = (252 * height) / 800;

        clearPassButtonLeft = (340 * width) / 480;
        clearPassButtonRight = (390 * width) / 480;
        clearPassButtonTop = (278 * height) / 800;
        clearPassButtonBottom = (348 * height) / 800;
    }
}
