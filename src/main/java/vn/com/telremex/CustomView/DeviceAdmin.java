/*
 * Draws a full-screen admin popup straight onto the canvas and turns taps on it into listener
 * callbacks. The host sets the device name and IP, picks the password or IP layout with setLayout,
 * and types characters through insertCharPass/insertCharIP. flagDialogPass decides which of the
 * two buffers is shown, confirmed and cleared. All geometry is scaled from a 480x800 reference by
 * setK, which runs on every size change and every draw. onTouchEvent hit-tests against those same
 * stored coordinates, so taps only line up once the view has been sized or drawn.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;

/**
 * Custom view cho popup quản trị thiết bị
 * Popup chứa:
 * - Tên thiết bị và IP
 * - Ô nhập mật khẩu (tối đa 4 ký tự)
 * - Nhập IP tĩnh
 * - Nút xóa, nút Hủy và nút xác nhận
 */
public class DeviceAdmin extends View {

    /**
     * Interface callback để xử lý các sự kiện
     */
    public interface OnDeviceAdminListener {
        void OnBackLayout();                    // Callback khi đóng popup
        /**
         * flg is the current flagDialogPass, so the host can tell whether the keyboard is for the
         * password (true) or the IP (false).
         */
        void OnConnectKeyboard(boolean flg);    // Callback khi mở bàn phím
        /**
         * Fired in two places: automatically when the fourth password character is typed, and when
         * the confirm button is tapped with a non-empty password.
         */
        void OnSendPass(String pass);           // Callback khi gửi mật khẩu
        void OnConnect(String ip_connect);      // Callback khi kết nối IP tĩnh
    }

    // Hằng số
    public static final String  NULL = "null";
    /**
     * These are the values meant for setLayout, which stores them in flagDialogPass.
     */
    public static final boolean LAYOUT1 = false;  // Layout nhập IP
    public static final boolean LAYOUT2 = true;   // Layout nhập mật khẩu

    // Paint cho vẽ chung
    private Paint mainPanit = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private Typeface mTypeface;
    private OnDeviceAdminListener mListener;

    // Biến lưu trữ dữ liệu
    private String dataPass = "";                   // Mật khẩu đang nhập
    private String dataIpConnect = "";              // IP tĩnh đang nhập
    private String dataNameDevice = "";             // Tên thiết bị
    private String dataIPDevice = "";               // IP thiết bị
    /**
     * True shows the password buffer and makes the confirm and clear buttons act on it; false
     * switches them to the IP buffer. It starts true, so the password layout is the default.
     */
    private boolean flagDialogPass = true;          // Trạng thái layout
    /**
     * Placeholder sizes only; setK and onSizeChanged overwrite both with the real view size.
     */
    private int width_layout = 400;                 // Chiều rộng
    private int height_layout = 400;                // Chiều cao

    public DeviceAdmin(Context context) {
        super(context);
        initView(context);
    }

    public DeviceAdmin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public DeviceAdmin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    /**
     * Khởi tạo font và các drawable
     */
    private void initView(Context context) {
        mTypeface = Typeface.createFromAsset(getContext().getAssets(), "roboto_italic.ttf");
        drawActive = this.getResources().getDrawable(R.drawable.boder_banphim_so_active_115x92);
        drawInActive = this.getResources().getDrawable(R.drawable.boder_banphim_so_115x92);
        drawClearIn = this.getResources().getDrawable(R.drawable.xoa_inactive_240x92);
        drawClearAc = this.getResources().getDrawable(R.drawable.xoa_active_240x92);
    }

    public void setOnDeviceAdminListener(OnDeviceAdminListener Listener) {
        mListener = Listener;
    }

    public void setDataDevice(String ip, String name) {
        dataNameDevice = name;
        dataIPDevice = ip;
        invalidate();
    }

    /**
     * Switching layouts leaves both buffers as they are, so each keeps its text while the other is
     * shown.
     */
    public void setLayout(boolean flg) {
        flagDialogPass = flg;
        invalidate();
    }

    /**
     * The password is capped at 4 characters, and input beyond that is dropped. Example: "123" +
     * '4' gives "1234" and calls OnSendPass("1234") before the redraw; a following '5' returns at
     * once and changes nothing.
     */
    public void insertCharPass(char words) {
        if (dataPass.length() == 4) return;
        dataPass = dataPass + words;
        if (dataPass.length() == 4 && mListener != null) mListener.OnSendPass(dataPass);
        invalidate();
    }

    /**
     * On an empty buffer, substring(0, -1) throws, and the catch returns without invalidating, so
     * the buffer stays empty and nothing is redrawn.
     */
    public void clearCharPass() {
        try { dataPass = dataPass.substring(0, dataPass.length() - 1); }
        catch (Exception ex) { return; }
        invalidate();
    }

    /**
     * There is no length limit and no character check here; the IP text grows with whatever the
     * host inserts.
     */
    public void insertCharIP(char words) {
        dataIpConnect = dataIpConnect + words;
        invalidate();
    }

    /**
     * Same empty-buffer guard as clearCharPass: the exception from substring(0, -1) is swallowed
     * and no redraw happens.
     */
    public void clearCharIP() {
        try { dataIpConnect = dataIpConnect.substring(0, dataIpConnect.length() - 1); }
        catch (Exception ex) { return; }
        invalidate();
    }

    // ============ Drawable resources ============
    private Drawable d, drawActive, drawInActive, drawClearAc, drawClearIn;

    // ============ Biến tọa độ vẽ ============
    private float heightLine;
    private int headerLineL, headerLineT, headerLineR, headerLineB;
    private int separatorL, separatorT, separatorR, separatorB;
    private float size_text_UpdateRom, Y_text_UpdateRom;

    private int backButtonL, backButtonT, backButtonR, backButtonB;
    private float sizeDevice_Text;
    private int deviceLeft, deviceTop, deviceRight, deviceBottom;
    private float X_name, Y_name, X_IP, Y_IP;
    private float size_text_NoInternet, Y_text_NoInternet;
    private int passwordBoxL, passwordBoxT, passwordBoxR, passwordBoxB;
    private int clearButtonL, clearButtonT, clearButtonR, clearButtonB;
    private int warningTextL, warningTextT, warningTextR, warningTextB;
    private int connectKeyboardL, connectKeyboardT, connectKeyboardR, connectKeyboardB;
    private float size_text_wifi;
    private float sizeDefault, Y_default;
    private float X_textRodau, Y_textRodau, X_textRodau2, Y_textRodau2;
    private float Y_pass_text;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Geometry is recomputed from the live size on every frame, so drawing stays correct even
        // if onSizeChanged has not run yet.
        setK(getWidth(), getHeight());
        mainPanit.setStyle(Paint.Style.FILL);

        // Nền
        mainPanit.setARGB(255, 1, 25, 45);
        // Only the header band is filled, from the top down to separatorB (83/800 of the height);
        // the rest of the view is left transparent.
        canvas.drawRect(0, 0,  width_layout, separatorB,  mainPanit);

        // Đường viền
        d = this.getResources().getDrawable(R.drawable.line_header_480x3);
        // One header-line drawable is stretched to full width twice: once at the very top and once
        // as the separator below the title.
        d.setBounds(headerLineL, headerLineT, headerLineR, headerLineB);
        d.draw(canvas);
        mainPanit.setStrokeWidth(heightLine);
        d.setBounds(separatorL, separatorT, separatorR, separatorB);
        d.draw(canvas);

        // Tiêu đề
        mainPanit.setStyle(Paint.Style.FILL);
        mainPanit.setTextSize(size_text_UpdateRom);
        mainPanit.setARGB(255, 180, 254, 255);
        String text = getResources().getString(R.string.admin_3);
        // The title depends on MainActivity.ADMINTYPE: 1 picks the karaoke-setting string, 2 picks
        // one of two user-list strings based on MyApplication.bOffUserList, and any other value
        // keeps admin_3.
        if (MainActivity.ADMINTYPE == 1) text = getResources().getString(R.string.setting_karaoke_1);
        if (MainActivity.ADMINTYPE == 2) {
            if (MyApplication.bOffUserList) {
                text = getResources().getString(R.string.onoff_user_1);
            } else {
                text = getResources().getString(R.string.onoff_user_2);
            }
        }
        float textWidth = mainPanit.measureText(text);
        // Horizontal centring: half the view width minus half the measured text width.
        // width_layout / 2 is integer division, so an odd width loses half a pixel.
        canvas.drawText(text, ((width_layout / 2) - (textWidth / 2)), Y_text_UpdateRom, mainPanit);

        // Icon back
        d = this.getResources().getDrawable(R.drawable.back_connect_23x44);
        d.setBounds(backButtonL, backButtonT, backButtonR, backButtonB);
        d.draw(canvas);

        // Icon thiết bị
        d = this.getResources().getDrawable(R.drawable.daumay_dangketnoi_56x50);
        // The device icon is chosen by MyApplication.intSvrModel; if no branch matches, the
        // default icon loaded just above is kept.
        if (MyApplication.intSvrModel == MyApplication.TELREMEX_HIW) d =  this.getResources().getDrawable(R.drawable.icon_ktvwwifi_active);
        else if (MyApplication.intSvrModel == MyApplication.TELREMEX_KARTROL) d =  this.getResources().getDrawable(R.drawable.icon_model_active);
        else if (MyApplication.intSvrModel == MyApplication.TELREMEX_KM1) d =  this.getResources().getDrawable(R.drawable.icon_model_km_active);
        else if (MyApplication.intSvrModel == MyApplication.TELREMEX_KM2) d =  this.getResources().getDrawable(R.drawable.icon_model_km2_active);
        else if (MyApplication.intSvrModel == MyApplication.TELREMEX_KB_OEM) d =  this.getResources().getDrawable(R.drawable.icon_kb_oem_active);
        else if (MyApplication.intSvrModel == MyApplication.TELREMEX_KM1_WIFI) d =  this.getResources().getDrawable(R.drawable.icon_km1wifi_active);
        else if (MyApplication.intSvrModel == MyApplication.TELREMEX_KB39C_WIFI) d =  this.getResources().getDrawable(R.drawable.icon_kb39c_active);
        else if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK) {
            d =  this.getResources().getDrawable(R.drawable.daumay_9108);
            // The SmartK variant flags are checked in order, so the last true flag wins: KM4 beats
            // 801, and 801 beats the cloud box.
            if (MyApplication.flagSmartK_CB) d =  this.getResources().getDrawable(R.drawable.cloudbox_active);
            if (MyApplication.flagSmartK_801) d =  this.getResources().getDrawable(R.drawable.sb801_active);
            if (MyApplication.flagSmartK_KM4) d =  this.getResources().getDrawable(R.drawable.km4_active);
            // For SmartK, the body icon is drawn here, then d is replaced with a wifi overlay that
            // the shared draw below paints over the same bounds.
            d.setBounds(deviceLeft, deviceTop, deviceRight, deviceBottom);
            d.draw(canvas);
            d =  this.getResources().getDrawable(R.drawable.wifi_9108_4);
            }
        else if (MyApplication.intSvrModel == MyApplication.TELREMEX_TBT) {
            // TBT follows the same two-layer pattern as SmartK: the body is drawn first, then a
            // wifi overlay in the same rectangle.
            d =  this.getResources().getDrawable(R.drawable.daumay_tbt);
            d.setBounds(deviceLeft, deviceTop, deviceRight, deviceBottom);
            d.draw(canvas);
            d =  this.getResources().getDrawable(R.drawable.ktvwifi_4);
        }
        else if (MyApplication.intSvrModel == MyApplication.TELREMEX_KBX9) d =  this.getResources().getDrawable(R.drawable.daumay_kb_active);
        // Draws whatever d holds at this point, which is either the single model icon or the
        // overlay from the two-layer branches.
        d.setBounds(deviceLeft, deviceTop, deviceRight, deviceBottom);
        d.draw(canvas);

        // Tên thiết bị
        text = dataNameDevice;
        mainPanit.setTextSize(sizeDevice_Text);
        mainPanit.setARGB(255, 0, 253, 255);
        // The name and IP share X_name as their left edge; their y values are text baselines, not
        // box tops.
        canvas.drawText(text, X_name, Y_name, mainPanit);

        // IP thiết bị
        text = dataIPDevice;
        mainPanit.setTextSize(sizeDevice_Text);
        mainPanit.setARGB(255, 0, 253, 255);
        canvas.drawText(text, X_IP, Y_IP, mainPanit);

        // Label nhập mật khẩu
        text = getResources().getString(R.string.admin_2);
        mainPanit.setTextSize(size_text_NoInternet);
        mainPanit.setColor(Color.WHITE);
        // The label is left-aligned with the password box because passwordBoxL is used as its x.
        canvas.drawText(text, passwordBoxL, Y_text_NoInternet, mainPanit);

        // Ô hiển thị mật khẩu
        d =  this.getResources().getDrawable(R.drawable.boder_nhappass_355x65);
        d.setBounds(passwordBoxL, passwordBoxT, passwordBoxR, passwordBoxB);
        d.draw(canvas);

        // Nút xóa mật khẩu
        d =  this.getResources().getDrawable(R.drawable.del_icon_72x72);
        d.setBounds(clearButtonL, clearButtonT, clearButtonR, clearButtonB);
        d.draw(canvas);

        // Nút Hủy
        d =  this.getResources().getDrawable(R.drawable.boder_connect_huy_133x59);
        d.setBounds(warningTextL, warningTextT, warningTextR, warningTextB);
        d.draw(canvas);
        text = getResources().getString(R.string.connect_device_2);
        mainPanit.setTextSize(sizeDefault);
        mainPanit.setARGB(255, 0, 253, 255);
        float widthCancel = mainPanit.measureText(text);
        // Centred on the cancel button; at width 480, the centre is (110 + 230) / 2 = 170.
        canvas.drawText(text, ((warningTextL + warningTextR) / 2) - (widthCancel / 2), Y_default, mainPanit);

        // Nút Xác nhận
        String entry = flagDialogPass ? dataPass : dataIpConnect;
        // Confirm is drawn active only when the current buffer has text, matching the length
        // checks in onTouchEvent that decide whether confirm sends anything.
        if (entry.length() > 0) {
            d =  this.getResources().getDrawable(R.drawable.boder_connect_huy_133x59);
            d.setBounds(connectKeyboardL, connectKeyboardT, connectKeyboardR, connectKeyboardB);
            d.draw(canvas);
            text = getResources().getString(R.string.admin_1);
            mainPanit.setTextSize(sizeDefault);
            mainPanit.setARGB(255, 0, 253, 255);
            textWidth = mainPanit.measureText(text);
            canvas.drawText(text, ((connectKeyboardL + connectKeyboardR) / 2) - (textWidth / 2), Y_default, mainPanit);
        }
        else {
            d =  this.getResources().getDrawable(R.drawable.boder_connect_huy_inactive_133x59);
            d.setBounds(connectKeyboardL, connectKeyboardT, connectKeyboardR, connectKeyboardB);
            d.draw(canvas);
            text = getResources().getString(R.string.admin_1);
            mainPanit.setTextSize(sizeDefault);
            mainPanit.setColor(Color.GRAY);
            textWidth = mainPanit.measureText(text);
            canvas.drawText(text, ((connectKeyboardL + connectKeyboardR) / 2) - (textWidth / 2), Y_default, mainPanit);
        }

        // Hiển thị mật khẩu đang nhập
        mainPanit.setTextSize(size_text_UpdateRom);
        // The entry is drawn as plain text in both layouts; password characters are not masked.
        mainPanit.setColor(Color.GREEN);
        textWidth = mainPanit.measureText(entry);
        // The entry is centred in the part of the box left of the clear button; at width 480
        // the centre is (80 + 320) / 2 = 200.
        canvas.drawText(entry, ((passwordBoxL + clearButtonL) / 2) - (textWidth / 2), Y_pass_text, mainPanit);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are used whatever the measure mode, so the view takes exactly the size
        // its parent offers.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // setK already stores w and h in width_layout and height_layout, so the two assignments
        // below set the same values again.
        setK(w, h);
        width_layout = w;
        height_layout = h;
    }

    /**
     * Xử lý sự kiện chạm vào popup
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed (returning true keeps the gesture's later events coming), but
        // only ACTION_UP triggers any action.
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        float touchX = event.getX(), touchY = event.getY();

        // Nút back - đóng popup
        if (touchX >= backButtonL && touchX <= backButtonR + 50 && touchY >= backButtonT && touchY <= backButtonB) {
            if (mListener != null) mListener.OnBackLayout();
        }

        // Nút Hủy - đóng popup
        if (touchX >= warningTextL && touchX <= warningTextR && touchY >= warningTextT && touchY <= warningTextB) {
            if (mListener != null) mListener.OnBackLayout();
        }

        // Nút mở bàn phím
        if (touchX >= passwordBoxL && touchX <= clearButtonL && touchY >= passwordBoxT && touchY <= passwordBoxB) {
            if (mListener != null) mListener.OnConnectKeyboard(flagDialogPass);
        }

        // Xử lý theo layout mật khẩu
        if (flagDialogPass) {
            // Nút Xác nhận
            if (touchX >= connectKeyboardL && touchX <= connectKeyboardR && touchY >= connectKeyboardT && touchY <= connectKeyboardB) {
                // Confirm sends whatever has been typed, even if it is shorter than the 4
                // characters that trigger the automatic send.
                if (mListener != null && dataPass.length() > 0) mListener.OnSendPass(dataPass);
            }
            // Nút xóa
            if (touchX >= clearButtonL && touchX <= clearButtonR && touchY >= clearButtonT && touchY <= clearButtonB) {
                // The on-screen clear button empties the whole password, unlike clearCharPass,
                // which removes only the last character.
                dataPass = "";
            }
        }
        // Xử lý theo layout IP
        else {
            // Nút Xác nhận IP
            if (touchX >= connectKeyboardL && touchX <= connectKeyboardR && touchY >= connectKeyboardT && touchY <= connectKeyboardB) {
                if (mListener != null && dataIpConnect.length() > 0) mListener.OnConnect(dataIpConnect);
            }
            // Nút xóa IP
            if (touchX >= clearButtonL && touchX <= clearButtonR && touchY >= clearButtonT && touchY <= clearButtonB) {
                dataIpConnect = "";
            }
        }
        // Redraws after every release, including taps that hit no control, so the cleared buffers
        // show at once.
        invalidate();
        return true;
    }

    /**
     * Tính toán tọa độ dựa trên kích thước màn hình (chuẩn 480x800, chia nguyên)
     */
    private void setK(int width, int height) {
        // Each coordinate is reference value times the real size divided by 480 or 800, in integer
        // math. Example: at height 1280, size_text_UpdateRom = 1280 * 35 / 800 = 56.
        width_layout = width; height_layout = height;

        // Header
        heightLine = height * 3 / 800;
        size_text_UpdateRom = height * 35 / 800;
        Y_text_UpdateRom = height * 55 / 800;
        headerLineL = 0;
        headerLineR = width;

        headerLineT = 0;
        headerLineB = (int) heightLine;
        separatorL = 0;
        separatorR = width;

        // The separator sits under the title and is 3/800 of the height tall, from 80 to 83.
        separatorT = height * 80 / 800;
        separatorB = height * 83 / 800;

        // Nút back
        backButtonL = width * 20 / 480;
        backButtonR = width * 45 / 480;
        backButtonT = height * 15 / 800;
        backButtonB = height * 70 / 800;

        // Icon thiết bị
        deviceLeft = width * 80 / 480;
        deviceRight = width * 140 / 480;
        deviceTop = height * 100 / 800;
        deviceBottom = height * 160 / 800;

        // Tên thiết bị
        sizeDevice_Text = height * 25 / 800;
        X_name = width * 160 / 480;
        Y_name = height * 125 / 800;
        X_IP = X_name;
        Y_IP = height * 157 / 800;

        // Label nhập mật khẩu
        size_text_NoInternet = height * 23 / 800;
        Y_text_NoInternet = height * 200 / 800;

        // Ô mật khẩu
        passwordBoxL = deviceLeft;
        passwordBoxR = width * 400 / 480;
        passwordBoxT = height * 215 / 800;
        passwordBoxB = height * 295 / 800;

        // Nút xóa
        clearButtonL = width * 320 / 480;
        clearButtonR = width * 385 / 480;
        clearButtonT = passwordBoxT;
        clearButtonB = passwordBoxB;

        // Nút Hủy
        warningTextL = width * 110 / 480;
        warningTextR = width * 230 / 480;
        warningTextT = height * 307 / 800;
        warningTextB = height * 377 / 800;

        // Nút Xác nhận
        connectKeyboardL = width * 250 / 480;
        connectKeyboardR = width * 370 / 480;
        connectKeyboardT = warningTextT;
        connectKeyboardB = warningTextB;

        size_text_wifi = height * 20 / 800;
        X_textRodau = width * 30 / 480;
        Y_textRodau = height * 410 / 800;
        X_textRodau2 = X_textRodau;
        Y_textRodau2 = height * 440 / 800;

        // Chữ trên nút Hủy / Xác nhận
        sizeDefault = height * 26 / 800;
        // The button captions share one baseline at 350, inside the 307 to 377 button row.
        Y_default = height * 350 / 800;

        // Chữ mật khẩu đang nhập
        Y_pass_text = height * 265 / 800;
    }
}
