/*
 * Draws one row of a device list for an SKServer and turns taps on that row into listener
 * callbacks. setDevice stores the server, takes the expanded state from the server's isActive
 * flag, and checks the app's saved-device list by IP address. setConnectRange, setConnectedView,
 * setInActiveView and setSaveConnect then change the range, connection and saved states, which
 * onDraw and onTouchEvent both read. onMeasure makes the height a fixed fraction of the width,
 * doubled when expanded, and setK turns the current size into the rectangles, text sizes and
 * baselines that drawing and hit tests share. Drawing happens only under the blue theme: a
 * collapsed row shows an icon, name, address and status, and an expanded one adds a connect button
 * and, in some states, a HiW settings button.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.params.SKServer;

/**
 * Keeps all of its state in fields. setDevice must be called before the first draw, because onDraw
 * reads the stored server without a null check.
 */
public class OneDeviceView extends View {

    //region OUT RANGE, INRANGE
    private final int OUTRANGE = 0;
    private final int INRANGE = 1;
    /**
     * Starts as OUTRANGE, but initView sets INRANGE, so a new view counts as in range until
     * setConnectRange(false) is called. Out of range, the text turns gray and the connect button
     * sends OnRemoveSavedDevice.
     */
    private int stateRange = OUTRANGE;
    //endregion

    // region CONNECTED, NOT CONNECTED
    private final int INACTIVE = 0;
    private final int ACTIVE = 1;
    /**
     * ACTIVE selects the green text and the active icons, and makes the connect button send
     * OnPerformDisconnect. After construction it changes only through setConnectedView and
     * setInActiveView.
     */
    private int  stateConnect = INACTIVE;
    /**
     * True when the device's IP is in the app's saved list (see processLayout) or when
     * setSaveConnect says so. It shows the saved label and makes the connect button choose
     * OnConnectSavedDevice instead of OnPerformConnect.
     */
    private boolean savedConnect = false;
    //endregion

    private boolean isFocus = false;

    /**
     * Rebuilt in onSizeChanged so it spans the current width; until the view has a size it is
     * null. Only the collapsed in-range row paints with it.
     */
    private LinearGradient gradient;// change color

    /**
     * May be null; every callback site checks it before calling.
     */
    private OnOneDeviceViewListener listener;

    private SKServer skServer;

    /**
     * After onDraw's model check, at most one of these flags is true for a recognised model,
     * because each match first clears them all through resetAllDevice. The flags choose the icons
     * and the second text line, and decide whether the HiW button can highlight.
     */
    private boolean isKartrolDevice;
    private boolean isKM1Device;
    private boolean isKTVWifiDevice;
    private boolean isKM2Device;
    private boolean isKBX9Device;
    private boolean isTBTDevice;
    private boolean isSmartKDevice;
    private boolean isKBOEMDevice;
    private boolean isKM1WIFIDevice;
    private boolean isKB39CDevice;
    /**
     * Worked out again during each expanded draw and read by onTouchEvent, so a tap on the HiW
     * button acts on the state that was last painted.
     */
    private boolean isHiwSetting;

    /**
     * Scratch slot that is reassigned for each image. Within a chain of ifs, the last assignment
     * before setBounds is what gets drawn.
     */
    private Drawable drawable;

    private Context context;

    /**
     * Shared by all text drawing. Each text step sets its own size and color first, so no setting
     * carries over from the step before.
     */
    private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * These placeholders hold until setK first runs. The gradient line and the HiW label sizes in
     * onDraw read these fields, not getHeight.
     */
    private int widthLayout = 400, heightLayout = 400;

    //region k
    private int KD1L, KD1T, KD1R, KD1B;
    /**
     * The KD and KT values describe the collapsed row, as fractions of width over 480 and height
     * over 90. The KF and KFT values below describe the expanded row, with height over 180.
     * Because the expanded height is twice the collapsed one, both give the same pixel sizes.
     */
    private int KD2L, KD2T, KD2R, KD2B;
    private float KT1, KT1X, KT1Y;
    private float KT2, KT2X, KT2Y;
    private float KT3, KT3R, KT3R2, KT3L2, KT3L, KT3Y;
    private float KT4, KT4R, KT4L, KT4Y;

    private int KF1L, KF1T, KF1R, KF1B;
    private int KF2L, KF2T, KF2R, KF2B;
    private float KFT1, KFT1X, KFT1Y;
    private float KFT2, KFT2X, KFT2Y;
    private int KF3L, KF3T, KF3R, KF3B;
    private int KF4L, KF4T, KF4R, KF4B;

    private float KFT3, KFT3Y;
    private float KFT4, KFT4Y;

    /**
     * Text size and two baselines for the HiW button labels. setK gives them one set of values,
     * and the expanded draw replaces them just before they are used.
     */
    private float KTKS, KTK1Y, KTK2Y;

    //endregion
    public OneDeviceView(Context context) {
        // Each constructor ends in initView, which only records the context and the starting range
        // and connection states.
        super(context);
        initView(context);
    }

    public OneDeviceView(Context context, AttributeSet attrs) {
        // Delegates to the three-argument constructor with a default style of 0.
        this(context, attrs, 0);
        initView(context);
    }

    public OneDeviceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }



    /**
     * Sets state without touching the server, so the view can exist before setDevice. Drawing
     * still needs a server.
     */
    private void initView(Context context){
        this.context = context;

        stateRange = INRANGE;
        stateConnect = INACTIVE;

    }

    /**
     * Replaces any earlier listener. Passing null silences all callbacks, since each call site
     * checks for null.
     */
    public void setOnOneDeviceViewListener(OnOneDeviceViewListener listener){
        this.listener = listener;
    }

    /**
     * Entry point for binding a device. The order matters: isFocus and savedConnect must be set
     * before the redraw and remeasure that follow.
     */
    public void setDevice(SKServer skServer){
        this.skServer = skServer;
        // The server's own active flag decides whether the row opens expanded, which doubles its
        // height in onMeasure.
        isFocus = skServer.isActive();
        processLayout(skServer);

        // Both calls are needed. The height depends on isFocus, which only onMeasure applies, and
        // the icons and text depend on the new server.
        invalidate();
        requestLayout();
    }

    private void processLayout(SKServer skServer){
        ((MyApplication) context.getApplicationContext()).getListServers();
        // The saved-device list is read from the application object each time, so it reflects
        // whatever the app holds when setDevice is called.
        ArrayList<SKServer> listM = ((MyApplication) context.getApplicationContext()).getListSavedDevices();
        if(isInsideList(skServer, listM)){
            savedConnect = true;//da luu
        }else{
            savedConnect = false;//chua luu
        }
    }

    /**
     * Overrides the result of processLayout, for example after a save or removal. It only requests
     * layout and does not invalidate.
     */
    public void setSaveConnect(boolean connect){
        savedConnect = connect;

        requestLayout();
    }

    private boolean isInsideList(SKServer svr, ArrayList<SKServer> list) {
        boolean isInside = false;
        for (int i = 0; i < list.size(); i++) {
            SKServer s = list.get(i);
            if (svr.getConnectedIPStr().equals(s.getConnectedIPStr())) {
                isInside = true;
                break;
            }
        }
        return isInside;
    }

    public SKServer getDevice(){
        return skServer;
    }

    /**
     * Maps the boolean onto the two range states. In onDraw, out of range selects gray text and
     * icons and hides the status text.
     */
    public void setConnectRange(boolean isInRange){
        if(isInRange){
            stateRange = INRANGE;
        }else{
            stateRange = OUTRANGE;
        }
        requestLayout();
    }

    /**
     * Selects the inactive icons and the connect label. It only requests layout.
     */
    public void setInActiveView(){
        stateConnect = INACTIVE;
        requestLayout();
    }

    /**
     * Selects the active icons, green text and the disconnect label on the button.
     */
    public void setConnectedView(){
        stateConnect = ACTIVE;
        requestLayout();
    }

    public boolean getFocusDevice(){
        return isFocus;
    }

    /**
     * Changes only the flag. It does not request layout, so the height and drawing change on the
     * next measure and draw, which the caller must trigger.
     */
    public void setFocusDevice(boolean isFocus){
        this.isFocus = isFocus;
    }


    /**
     * Per-view SmartK sub-model flags, set from the model in onDraw. Icon selection ORs each one
     * with MyApplication's global flag of the same name, so a global flag can change the icon of
     * every SmartK row.
     */
    private boolean myFlagSmartK_801;
    private boolean myFlagSmartK_KM4;
    private boolean myFlagSmartK_CB;

    /**
     * The width comes from the parent spec as given, whatever its mode. The height is derived only
     * from that width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a width of 1080 gives a collapsed height of 219 (219.24 truncated) and an
        // expanded height of 438 (438.48 truncated).
        double mK = 0.203;
        if (!isFocus)   mK = 0.203;
        else    mK = 0.406;
        mK = mK * MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) mK);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setK(w, h);
        // Horizontal gradient from dark blue at x=0 to a lighter blue at the right edge. CLAMP
        // holds the end colors past the edges.
        gradient = new LinearGradient(0, 0, w, 0, Color.argb(255, 0, 42, 80), Color.argb(255, 1, 76, 141),
                Shader.TileMode.CLAMP);
    }




    /**
     * Clears every model flag and SmartK sub-flag, so that the model check in onDraw can set
     * exactly one afresh.
     */
    public void resetAllDevice() {
         isKartrolDevice = false;
         isKM1Device = false;
         isKTVWifiDevice = false;
         isKM2Device = false;
         isKBX9Device = false;
         isTBTDevice = false;
         isSmartKDevice = false;
         isKBOEMDevice = false;
         isKM1WIFIDevice = false;
         isKB39CDevice = false;
        myFlagSmartK_801 = false;
        myFlagSmartK_KM4 = false;
        myFlagSmartK_CB = false;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Recomputed on every draw from the current width and height, so drawing and later hit
        // tests in onTouchEvent use matching rectangles.
        setK(getWidth(), getHeight());

        // Each block that matches resets all flags before setting its own. If no constant matches,
        // the flags from the previous draw stay as they were.
        if(skServer.getModelDevice() ==MyApplication.TELREMEX_KARTROL){
            resetAllDevice();
            isKartrolDevice = true;
        }
        if(skServer.getModelDevice() == MyApplication.TELREMEX_HIW){
            resetAllDevice();
            isKTVWifiDevice = true;
        }
        if(skServer.getModelDevice() == MyApplication.TELREMEX_KM1){
            resetAllDevice();
            isKM1Device = true;
        }
        if(skServer.getModelDevice() == MyApplication.TELREMEX_KM2){
            resetAllDevice();
            isKM2Device = true;
        }
        if(skServer.getModelDevice() == MyApplication.TELREMEX_KB_OEM){
            resetAllDevice();
            isKBOEMDevice = true;
        }
        if(skServer.getModelDevice() == MyApplication.TELREMEX_KM1_WIFI){
            resetAllDevice();
            isKM1WIFIDevice = true;
        }
        if(skServer.getModelDevice() == MyApplication.TELREMEX_KB39C_WIFI){
            resetAllDevice();
            isKB39CDevice = true;
        }
        if(skServer.getModelDevice() == MyApplication.TELREMEX_KBX9){
            resetAllDevice();
            isKBX9Device = true;
        }
        if(skServer.getModelDevice() == MyApplication.TELREMEX_TBT){
            resetAllDevice();
            isTBTDevice = true;
        }
        // Six SmartK variants share one flag. The sub-flags below then separate 801, CB and the
        // two KM4 variants for icon choice.
        if(skServer.getModelDevice() == MyApplication.TELREMEX_SMARTK || skServer.getModelDevice() ==MyApplication.TELREMEX_SMARTK_801|| skServer.getModelDevice() == MyApplication.TELREMEX_SMARTK_9108_SYSTEM
                || skServer.getModelDevice() == MyApplication.TELREMEX_SMARTK_KM4_SYSTEM || skServer.getModelDevice() == MyApplication.TELREMEX_SMARTK_KM4
                || skServer.getModelDevice() == MyApplication.TELREMEX_SMARTK_CB){
            resetAllDevice();
            isSmartKDevice = true;

            if (skServer.getModelDevice() ==MyApplication.TELREMEX_SMARTK_801) myFlagSmartK_801 = true;
            if (skServer.getModelDevice() ==MyApplication.TELREMEX_SMARTK_CB) myFlagSmartK_CB = true;
            if (skServer.getModelDevice() == MyApplication.TELREMEX_SMARTK_KM4 || skServer.getModelDevice() == MyApplication.TELREMEX_SMARTK_KM4_SYSTEM) myFlagSmartK_KM4 = true;
        }
        // Everything below runs only under the blue theme. Under any other theme this method draws
        // nothing after the superclass call.
        if (MyApplication.intColorScreen ==MyApplication.THEME_BLUE) {
            // The collapsed layout; the expanded one is in the else branch further down.
            if (!isFocus) {
                if (stateRange == INRANGE) {
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setShader(gradient);
                    // A line whose stroke is as thick as the view, drawn through the vertical
                    // middle, paints the whole row with the gradient.
                    paint.setStrokeWidth(getHeight());

                    canvas.drawLine(0, heightLayout / 2, widthLayout, heightLayout / 2, paint);

                    // The frame image uses the KD1 box, which is inset by 1/480 of the width and
                    // 1/90 of the height on each side.
                    drawable = getResources().getDrawable(R.drawable.bg_connect);
                    drawable.setBounds(KD1L, KD1T, KD1R, KD1B);
                    drawable.draw(canvas);

                    if (stateConnect == ACTIVE) {
                        //inside color layout
                        drawable = getResources().getDrawable(R.drawable.daumay_dangketnoi_56x50);
                        // The icon starts at a default and is overwritten by each matching model
                        // test. For a recognised model, only one flag is true, so one override
                        // applies.
                        if (isKartrolDevice)
                            drawable = getResources().getDrawable(R.drawable.icon_model_active);
                        if (isKM1Device) drawable = getResources().getDrawable(R.drawable.icon_model_km_active);
                        if (isKTVWifiDevice) drawable = getResources().getDrawable(R.drawable.icon_ktvwwifi_active);
                        if (isKM2Device) drawable = getResources().getDrawable(R.drawable.icon_model_km2_active);
                        if (isKBOEMDevice) drawable = getResources().getDrawable(R.drawable.icon_kb_oem_active);
                        if (isKM1WIFIDevice)
                            drawable = getResources().getDrawable(R.drawable.icon_km1wifi_active);
                        if (isKB39CDevice) drawable = getResources().getDrawable(R.drawable.icon_kb39c_active);
                        if (isKBX9Device) drawable = getResources().getDrawable(R.drawable.daumay_kb_active);
                        // SmartK draws two layers in the KD2 box: the model icon here, chosen in
                        // the order CB, 801, KM4 so KM4 wins when several flags are set, and then
                        // the wifi image assigned last, which the shared draw below paints on top.
                        if (isSmartKDevice){
                            drawable = getResources().getDrawable(R.drawable.daumay_9108);
                            if (MyApplication.flagSmartK_CB || myFlagSmartK_CB)
                                drawable = getResources().getDrawable(R.drawable.cloudbox_active);
                            if (MyApplication.flagSmartK_801 || myFlagSmartK_801)
                                drawable = getResources().getDrawable(R.drawable.sb801_active);
                            if (MyApplication.flagSmartK_KM4 || myFlagSmartK_KM4)
                                drawable = getResources().getDrawable(R.drawable.km4_active);

                            drawable.setBounds(KD2L, KD2T, KD2R, KD2B);
                            drawable.draw(canvas);
                            drawable = getResources().getDrawable(R.drawable.wifi_9108_4);
                        }
                        // Like SmartK, TBT paints its model icon now and leaves a wifi image for
                        // the shared draw at the end of the in-range block.
                        if(isTBTDevice) {
                            drawable = getResources().getDrawable(R.drawable.daumay_tbt);
                            drawable.setBounds(KD2L, KD2T, KD2R, KD2B);
                            drawable.draw(canvas);
                            drawable = getResources().getDrawable(R.drawable.ktvwifi_4);
                        }
                    } else {
                        //inside color layout
                        drawable = getResources().getDrawable(R.drawable.daumay_chuaketnoi_56x50);
                        if (isKartrolDevice)
                            drawable = getResources().getDrawable(R.drawable.icon_model_daluu);
                        if (isKM1Device) drawable = getResources().getDrawable(R.drawable.icon_model_km_daluu);
                        if (isKTVWifiDevice) drawable = getResources().getDrawable(R.drawable.icon_ktvwwifi_daluu);
                        if (isKM2Device) drawable = getResources().getDrawable(R.drawable.icon_model_km2_daluu);
                        // Unlike the active branch, the KB OEM and KM1 WIFI inactive icons are
                        // layered with a wifi image, painted in the same two steps.
                        if (isKBOEMDevice){
                            drawable = getResources().getDrawable(R.drawable.kb_oem_daluu);
                            drawable.setBounds(KD2L, KD2T, KD2R, KD2B);
                            drawable.draw(canvas);
                            drawable = getResources().getDrawable(R.drawable.wifi_4);
                        }
                        if (isKM1WIFIDevice){
                            drawable = getResources().getDrawable(R.drawable.km1wifi_daluu);
                            drawable.setBounds(KD2L, KD2T, KD2R, KD2B);
                            drawable.draw(canvas);
                            drawable = getResources().getDrawable(R.drawable.wifi_4);
                        }
                        if (isKB39CDevice){
                            drawable = getResources().getDrawable(R.drawable.kb39c_inactive);
                        }
                        if (isKBX9Device) drawable = getResources().getDrawable(R.drawable.daumay_kb_daluu);
                        // Same CB, 801, KM4 precedence as the active branch. Here the wifi overlay
                        // is not drawn.
                        if (isSmartKDevice) {
                                drawable = getResources().getDrawable(R.drawable.daumay_9108_inactive);
                            if (MyApplication.flagSmartK_CB || myFlagSmartK_CB)
                                drawable = getResources().getDrawable(R.drawable.cloudbox_inactive);
                            if (MyApplication.flagSmartK_801 || myFlagSmartK_801)
                                drawable = getResources().getDrawable(R.drawable.sb801_inactive);
                            if (MyApplication.flagSmartK_KM4 || myFlagSmartK_KM4)
                                drawable = getResources().getDrawable(R.drawable.km4_inactive);
                        }
                        if (isTBTDevice) {
                            drawable = getResources().getDrawable(R.drawable.daumay_tbt);
                            drawable.setBounds(KD2L, KD2T, KD2R, KD2B);
                            drawable.draw(canvas);
                            drawable = getResources().getDrawable(R.drawable.ktvwifi_4);
                        }
                    }

                    // Paints whatever image the branches left in drawable. For the two-layer
                    // models that is the wifi overlay.
                    drawable.setBounds(KD2L, KD2T, KD2R, KD2B);
                    drawable.draw(canvas);
                } else {
                    // Out of range: Kartrol gets its own gray icon, the KM1, KM2 and KBX9 models
                    // share one, and every other model falls back to the default image.
                    drawable = getResources().getDrawable(R.drawable.daumay_daluu_56x50);
                    if (isKartrolDevice) drawable = getResources().getDrawable(R.drawable.icon_model_xam);
                    if (isKM1Device || isKM2Device || isKBX9Device) drawable = getResources().getDrawable(R.drawable.icon_model_km_xam);

                    drawable.setBounds(KD2L, KD2T, KD2R, KD2B);
                    drawable.draw(canvas);
                }

                String name = skServer.getName();
                // The name is drawn in cyan when idle, green when connected, and gray when out of
                // range.
                mainPaint.setTextSize(KT1);
                if (stateRange == INRANGE) {
                    if (stateConnect == INACTIVE) {
                        mainPaint.setARGB(255, 0, 253, 255);
                    } else {
                        mainPaint.setColor(Color.GREEN);
                    }
                } else mainPaint.setARGB(255, 89, 98, 111);

                canvas.drawText(name, KT1X, KT1Y, mainPaint);

                // For Kartrol and KM1, the second line shows a name supplied by the application
                // object; every other model shows the connected IP string.
                if (isKartrolDevice || isKM1Device) {
                    String connectDev = ((MyApplication) context.getApplicationContext()).getKartrol_RemoteModel_InName();

                    mainPaint.setTextSize(KT2);
                    if (stateRange == INRANGE) {
                        if (stateConnect == INACTIVE) {
                            mainPaint.setARGB(255, 0, 253, 255);
                        } else {
                            mainPaint.setColor(Color.WHITE);
                        }

                    } else mainPaint.setARGB(255, 89, 98, 111);
                    canvas.drawText(connectDev, KT2X, KT2Y, mainPaint);
                } else {
                    String connectDev = skServer.getConnectedIPStr();

                    mainPaint.setTextSize(KT2);
                    if (stateRange == INRANGE) {
                        if (stateConnect == INACTIVE) {
                            mainPaint.setARGB(255, 0, 253, 255);
                        } else {
                            mainPaint.setColor(Color.WHITE);
                        }
                    } else mainPaint.setARGB(255, 89, 98, 111);
                    canvas.drawText(connectDev, KT2X, KT2Y, mainPaint);
                }

                // Status text appears only in range. It is centered between KT3L and KT3R, which
                // are 855 and 1073 for a width of 1080, so its center is at x=964.
                if (stateRange == INRANGE) {
                    mainPaint.setTextSize(KT3);
                    String strStatus;
                    if (stateConnect == ACTIVE) {
                        mainPaint.setColor(Color.GREEN);
                        strStatus = getResources().getString(R.string.connect_one_2);
                    } else {
                        mainPaint.setARGB(255, 0, 253, 255);
                        strStatus = getResources().getString(R.string.connect_one_3);
                    }
                    float statusWidth = mainPaint.measureText(strStatus);
                    canvas.drawText(strStatus, (KT3R + KT3L) / 2 - statusWidth / 2, KT3Y, mainPaint);
                }


                // The saved label is centered between KT4L and KT4R. For a width of 1080 these are
                // 720 and 832, giving a center at 776.
                if (savedConnect) {
                    String strStatus = getResources().getString(R.string.connect_one_1);

                    mainPaint.setTextSize(KT4);
                    if (stateRange == INRANGE) {
                        if (stateConnect == INACTIVE) {
                            mainPaint.setARGB(255, 0, 253, 255);
                        } else mainPaint.setColor(Color.GREEN);
                    } else mainPaint.setARGB(255, 89, 98, 111);

                    float statusWidth = mainPaint.measureText(strStatus);
                    canvas.drawText(strStatus, (KT4R + KT4L) / 2 - statusWidth / 2, KT4Y, mainPaint);
                }


            } else {
                // The expanded layout uses the KF boxes, whose fractions of a doubled height give
                // the same pixel sizes as the collapsed ones.
                drawable = getResources().getDrawable(R.drawable.bg_connect_expan);
                drawable.setBounds(KF1L, KF1T, KF1R, KF1B);
                drawable.draw(canvas);

                // The icon choice repeats the collapsed rules, including the two-layer SmartK and
                // TBT cases. Here the default image stays unless a model flag matches.
                if (stateConnect == ACTIVE) {
                    //inside color layout
                    drawable = getResources().getDrawable(R.drawable.daumay_dangketnoi_56x50);
                    if (isKartrolDevice)
                        drawable = getResources().getDrawable(R.drawable.icon_model_active);
                    if (isKM1Device) drawable = getResources().getDrawable(R.drawable.icon_model_km_active);
                    if (isKTVWifiDevice) drawable = getResources().getDrawable(R.drawable.icon_ktvwwifi_active);
                    if (isKM2Device) drawable = getResources().getDrawable(R.drawable.icon_model_km2_active);
                    if (isKBOEMDevice) drawable = getResources().getDrawable(R.drawable.icon_kb_oem_active);
                    if (isKM1WIFIDevice)
                        drawable = getResources().getDrawable(R.drawable.icon_km1wifi_active);
                    if (isKB39CDevice) drawable = getResources().getDrawable(R.drawable.icon_kb39c_active);
                    if (isKBX9Device) drawable = getResources().getDrawable(R.drawable.daumay_kb_active);
                    if (isSmartKDevice) {
                        drawable = getResources().getDrawable(R.drawable.daumay_9108);
                        if (MyApplication.flagSmartK_CB || myFlagSmartK_CB)
                            drawable = getResources().getDrawable(R.drawable.cloudbox_active);
                        if (MyApplication.flagSmartK_801 || myFlagSmartK_801)
                            drawable = getResources().getDrawable(R.drawable.sb801_active);
                        if (MyApplication.flagSmartK_KM4 || myFlagSmartK_KM4)
                            drawable = getResources().getDrawable(R.drawable.km4_active);

                        drawable.setBounds(KF2L, KF2T, KF2R, KF2B);
                        drawable.draw(canvas);
                        drawable = getResources().getDrawable(R.drawable.wifi_9108_4);
                    }
                    if (isTBTDevice) {
                        drawable = getResources().getDrawable(R.drawable.daumay_tbt);
                        drawable.setBounds(KF2L, KF2T, KF2R, KF2B);
                        drawable.draw(canvas);
                        drawable = getResources().getDrawable(R.drawable.ktvwifi_4);
                    }
                } else {
                    //inside color layout
                    drawable = getResources().getDrawable(R.drawable.daumay_chuaketnoi_56x50);
                    if (isKartrolDevice)
                        drawable = getResources().getDrawable(R.drawable.icon_model_daluu);
                    if (isKM1Device) drawable = getResources().getDrawable(R.drawable.icon_model_km_daluu);
                    if (isKTVWifiDevice) drawable = getResources().getDrawable(R.drawable.icon_ktvwwifi_daluu);
                    if (isKM2Device) drawable = getResources().getDrawable(R.drawable.icon_model_km2_daluu);
                    // In the expanded inactive state, KB OEM and KM1 WIFI use single inactive
                    // images with no wifi layer.
                    if (isKBOEMDevice) drawable = getResources().getDrawable(R.drawable.kb_oem_inactive);
                    if (isKM1WIFIDevice)
                        drawable = getResources().getDrawable(R.drawable.km1wifi_inactive);
                    if (isKB39CDevice) drawable = getResources().getDrawable(R.drawable.kb39c_inactive);
                    if (isKBX9Device) drawable = getResources().getDrawable(R.drawable.daumay_kb_daluu);
                    if (isSmartKDevice) {
                        drawable = getResources().getDrawable(R.drawable.daumay_9108_inactive);
                        if (MyApplication.flagSmartK_CB || myFlagSmartK_CB)
                            drawable = getResources().getDrawable(R.drawable.cloudbox_inactive);
                        if (MyApplication.flagSmartK_801 || myFlagSmartK_801)
                            drawable = getResources().getDrawable(R.drawable.sb801_inactive);
                        if (MyApplication.flagSmartK_KM4 || myFlagSmartK_KM4)
                            drawable = getResources().getDrawable(R.drawable.km4_inactive);
                    }
                    if (isTBTDevice) {
                        drawable = getResources().getDrawable(R.drawable.daumay_tbt);
                        drawable.setBounds(KF2L, KF2T, KF2R, KF2B);
                        drawable.draw(canvas);
                        drawable = getResources().getDrawable(R.drawable.ktvwifi_4);
                    }
                }


                // Out of range, the image chosen above is replaced by a gray one. Layers already
                // painted for SmartK or TBT stay on the canvas underneath.
                if (stateRange == OUTRANGE) {
                    drawable = getResources().getDrawable(R.drawable.daumay_daluu_56x50);
                    if (isKartrolDevice)
                        drawable = getResources().getDrawable(R.drawable.icon_model_xam);
                    if(isKB39CDevice)
                        drawable = getResources().getDrawable(R.drawable.kb39c_xam);
                    if(isKBOEMDevice)
                        drawable = getResources().getDrawable(R.drawable.kb_oem_xam);
                    if(isKBX9Device)
                        drawable = getResources().getDrawable(R.drawable.kb39c_xam);

                    if (isKM1Device || isKM2Device || isKM1WIFIDevice) drawable = getResources().getDrawable(R.drawable.icon_model_km_xam);
                }
                // Paints the final image into the KF2 box, which sits lower and further right than
                // the collapsed KD2 box.
                drawable.setBounds(KF2L, KF2T, KF2R, KF2B);
                drawable.draw(canvas);

                String name = skServer.getName();
                mainPaint.setTextSize(KFT1);
                if (stateRange == INRANGE) {
                    if (stateConnect == INACTIVE) {
                        mainPaint.setARGB(255, 0, 253, 255);
                    } else mainPaint.setColor(Color.GREEN);
                } else mainPaint.setARGB(255, 89, 98, 111);

                canvas.drawText(name, KFT1X, KFT1Y, mainPaint);

                // Same rule as the collapsed row: Kartrol and KM1 show the application-supplied
                // name, others show the IP string.
                if (isKartrolDevice || isKM1Device) {
                    String connectDev = ((MyApplication) context.getApplicationContext()).getKartrol_RemoteModel_InName();
                    mainPaint.setTextSize(KFT2);
                    if (stateRange == INRANGE) {
                        if (stateConnect == INACTIVE) {
                            mainPaint.setARGB(255, 0, 253, 255);
                        } else {
                            mainPaint.setColor(Color.WHITE);
                        }
                    } else mainPaint.setARGB(255, 89, 98, 111);
                    canvas.drawText(connectDev, KFT2X, KFT2Y, mainPaint);
                } else {
                    String connectDev = skServer.getConnectedIPStr();
                    mainPaint.setTextSize(KFT2);
                    if (stateRange == INRANGE) {
                        if (stateConnect == INACTIVE) {
                            mainPaint.setARGB(255, 0, 253, 255);
                        } else {
                            mainPaint.setColor(Color.WHITE);
                        }
                    } else mainPaint.setARGB(255, 89, 98, 111);
                    canvas.drawText(connectDev, KFT2X, KFT2Y, mainPaint);
                }

                //connect button
                drawable = getResources().getDrawable(R.drawable.boder_ketnoi);
                // The hover image is shown while a finger is down on the connect button, as
                // recorded in onTouchEvent.
                if (hoverButton) drawable = getResources().getDrawable(R.drawable.boder_ketnoi_hover);
                drawable.setBounds(KF3L, KF3T, KF3R, KF3B);
                drawable.draw(canvas);

                mainPaint.setTextSize(KFT3);
                mainPaint.setARGB(255, 0, 253, 255);//text color
                String strStatus;
                // The button label matches the action the tap will take in onTouchEvent:
                // disconnect when active, connect when idle, and the out-of-range label (which
                // sends the removal callback) overriding both.
                if (stateConnect == ACTIVE) strStatus = getResources().getString(R.string.connect_one_5);
                else strStatus = getResources().getString(R.string.connect_one_4);

                if (stateRange == OUTRANGE) strStatus = getResources().getString(R.string.connect_one_6);
                float statusWidth = mainPaint.measureText(strStatus);
                // Centered horizontally in the KF3 box, with the baseline fixed at KFT3Y.
                canvas.drawText(strStatus, (KF3L + KF3R) / 2 - statusWidth / 2, KFT3Y, mainPaint);

                //HiWSettings  display
                isHiwSetting = false;
                // The HiW button appears only when MainActivity has a server status, the row is in
                // range and connected, and the global model is neither TELREMEX_DEFAULT nor
                // TELREMEX_SMARTK.
                if (MainActivity.serverStatus != null) {
                    if (stateRange == INRANGE && (MyApplication.intSvrModel != MyApplication.TELREMEX_DEFAULT && MyApplication.intSvrModel != MyApplication.TELREMEX_SMARTK) && stateConnect == ACTIVE)
                        isHiwSetting = true;
                }

                if (isHiwSetting) {
                    //HiWSettings button
                    drawable = getResources().getDrawable(R.drawable.boder_ketnoi);
                    if (hoverButton2) drawable = getResources().getDrawable(R.drawable.boder_ketnoi_hover);
                    drawable.setBounds(KF4L, KF4T, KF4R, KF4B);
                    drawable.draw(canvas);

                    // These values replace the ones from setK for this draw. Example: a height of
                    // 438 gives a size of 31 and baselines of 299 and 345.
                    KTKS = heightLayout * 13 / 180;
                    KTK1Y = heightLayout * 123 / 180;
                    KTK2Y = heightLayout * 142 / 180;

                    mainPaint.setTextSize(KTKS);
                    mainPaint.setARGB(255, 0, 253, 255);//text color

                    String str1 = getResources().getString(R.string.hiw_setting_1);
                    float lineWidth = mainPaint.measureText(str1);
                    // Both label lines are centered in the KF4 box, which lies left of the connect
                    // button on the same rows.
                    canvas.drawText(str1, (KF4L + KF4R) / 2 - lineWidth / 2, KTK1Y, mainPaint);

                    str1 = getResources().getString(R.string.hiw_setting_2);
                    lineWidth = mainPaint.measureText(str1);
                    canvas.drawText(str1, (KF4L + KF4R) / 2 - lineWidth / 2, KTK2Y, mainPaint);
                }


                // In range, the status is right-aligned so that it ends at KT3R2 (1014 for a width
                // of 1080), on the same baseline as the saved label.
                if (stateRange == INRANGE) {
                    mainPaint.setTextSize(KFT4);

                    String strStatus1;
                    if (stateConnect == ACTIVE) {
                        mainPaint.setColor(Color.GREEN);
                        strStatus1 = getResources().getString(R.string.connect_one_2);
                    } else {
                        mainPaint.setARGB(255, 0, 253, 255);
                        strStatus1 = getResources().getString(R.string.connect_one_3);
                    }
                    statusWidth = mainPaint.measureText(strStatus1);
                    canvas.drawText(strStatus1, KT3R2 - statusWidth, KFT4Y, mainPaint);
                }

                String strStatus1;
                if (savedConnect) {
                    strStatus1 = getResources().getString(R.string.connect_one_1);

                    mainPaint.setTextSize(KFT4);
                    if (stateRange == INRANGE) {
                        if (stateConnect == INACTIVE) {
                            mainPaint.setARGB(255, 0, 253, 255);
                        } else mainPaint.setColor(Color.GREEN);
                    } else mainPaint.setARGB(255, 89, 98, 111);

                    statusWidth = mainPaint.measureText(strStatus1);
                    // The saved label starts at KT3L2 (697 for a width of 1080), to the left of
                    // the right-aligned status.
                    canvas.drawText(strStatus1, KT3L2, KFT4Y, mainPaint);
                }
            }
        }
    }

    /**
     * Set on touch down and cleared on up or cancel. onDraw reads them to show pressed button
     * images.
     */
    private boolean hoverButton = false, hoverButton2 = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down, up and cancel actions are handled. Moves are ignored, so sliding off a
        // button keeps its hover state until the finger lifts.
        int action = event.getAction();
        float x = 0, y = 0;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                 x = event.getX();
                 y = event.getY();
                // Highlighting is only possible when expanded, because only then are the KF3 and
                // KF4 buttons drawn.
                if(isFocus) {
                    if (x >= KF3L && x <= KF3R && y >= KF3T && y <= KF3B) hoverButton = true;

                    // The HiW highlight needs one of the listed model flags. KB OEM and KM1 WIFI
                    // are not in the list, so their KF4 area never highlights.
                    if (x >= KF4L && x <= KF4R && y >= KF4T && y <= KF4B
                            && (isKartrolDevice || isKM1Device || isKTVWifiDevice ||
                            isKM2Device || isKBX9Device || isKB39CDevice
                            || isTBTDevice || isSmartKDevice)) hoverButton2 = true;
                }
                requestLayout();
                break;
            case MotionEvent.ACTION_UP:
                x = event.getX();
                y = event.getY();
                // Hover is cleared before dispatching, so the next draw shows the normal button
                // images.
                hoverButton = false;
                hoverButton2 = false;

                // A tap anywhere on a collapsed row expands it. The requestLayout at the end makes
                // onMeasure apply the doubled height.
                if(!isFocus) {
                    isFocus = true;
                    if(listener!=null) listener.OnRefreshDisplay(skServer, true);
                } else {
                    // Dispatch for the connect button: in range and idle it sends a connect or a
                    // saved-device connect, depending on savedConnect; in range and connected it
                    // sends a disconnect; out of range it sends a removal.
                    if (x >= KF3L && x <= KF3R && y >= KF3T && y <= KF3B) {//button Connect
                        if (stateRange == INRANGE) {
                            if (stateConnect == INACTIVE) {
                                if (!savedConnect) {
                                    if (listener != null) listener.OnPerformConnect(skServer);
                                } else {
                                    if (listener != null) listener.OnConnectSavedDevice(skServer);
                                }
                            } else {
                                //connected
                                if (listener != null)
                                    listener.OnPerformDisconnect(skServer);
                            }
                        } else {//out range and saved
                            if (listener != null) listener.OnRemoveSavedDevice(skServer);
                        }
                    } else if (x >= KF4L && x <= KF4R && y >= KF4T && y <= KF4B) {//button HiWSetting
                        // A Kartrol machine is set through the remote-control model it answers to.
                        if (isHiwSetting && isKartrolDevice) {
                            // The HiW area is tested before the background, so a tap there while
                            // the HiW button is hidden neither acts nor collapses the row.
                            if (listener != null) listener.OnSelectModel(skServer);
                        } else if (isHiwSetting) {
                            if (listener != null) listener.OnHiWSetting(skServer);
                        }
                    } else {//background selected, de nguyen thu nho lai
                        // A tap outside both buttons collapses the row and tells the listener it
                        // is no longer selected.
                        isFocus = false;
                        if (listener != null) listener.OnRefreshDisplay(skServer, false);
                    }
                }
                requestLayout();
                break;
            case MotionEvent.ACTION_CANCEL:
                hoverButton = false;
                hoverButton2 = false;
                requestLayout();
                break;

        }
        // Returning true claims the whole gesture, so this view keeps receiving the up and cancel
        // events that clear the hover flags.
        return true;
    }

    /**
     * Each callback receives the bound server. OnRefreshDisplay's boolean reports whether the row
     * has just been expanded (true) or collapsed (false).
     */
    public interface OnOneDeviceViewListener{
        void OnConnectSavedDevice(SKServer skServer);// saved
        void OnPerformConnect(SKServer skServer);// not Saved
        void OnPerformDisconnect(SKServer skServer);
        void OnRemoveSavedDevice(SKServer skServer);
        void OnInActiveView(SKServer skServer);
        void OnHiWSetting(SKServer skServer);
        void OnSelectModel(SKServer skServer);
        void OnRefreshDisplay(SKServer skServer, boolean isSelected);
    }


    /**
     * All positions use integer arithmetic, multiplying before dividing, and fractions stored in
     * float fields are truncated before widening. Example: w=1080 gives KD2L = 1080*10/480 = 22,
     * not 22.5.
     */
    private void setK(int w, int h ){
        this.widthLayout = w;
        this.heightLayout = h;

        KD1L = w * 1 / 480;
        KD1R = w * 479 / 480;
        KD1T = h * 1 / 90;
        KD1B = h * 89 / 90;

        KD2L = w * 10 / 480;
        KD2R = w * 85 / 480;
        KD2T = h * 13 / 90;
        KD2B = h * 77 / 90;

        // Text sizes scale with the height. Collapsed h=219 gives KT1 = 219*30/90 = 73, and
        // expanded h=438 gives KFT1 = 438*30/180 = 73, the same size.
        KT1 = h * 30 / 90;
        KT1X = w * 95 / 480;
        KT1Y = h * 40 / 90;

        KT2 = h * 25 / 90;
        KT2X = w * 95 / 480;
        KT2Y = h * 78 / 90;

        KT3 = h * 15 / 90;
        KT3R = w * 477 / 480;
        KT3R2 = w * 451 / 480;
        KT3L2 = w * 310 / 480;
        KT3L = w * 380 / 480;
        KT3Y = h * 78 / 90;

        KT4 = h * 13 / 90;
        KT4R = w * 370 / 480;
        KT4L = w * 320 / 480;
        KT4Y = h * 78 / 90;

        KF1L = w * 1 / 480;
        KF1R = w * 479 / 480;
        KF1T = h * 1 / 180;
        KF1B = h * 179/ 180;

        KF2L = w * 25 / 480;
        KF2R = w * 100 / 480;
        KF2T = h * 23 / 180;
        KF2B = h * 87 / 180;

        KFT1 = h * 30 / 180;
        KFT1X = w * 110 / 480;
        KFT1Y = h * 50 / 180;

        KFT2 = h * 25 / 180;
        KFT2X = w * 110 / 480;
        KFT2Y = h * 88 / 180;

        // The connect button spans x from 304/480 to 457/480 of the width, and y from 100/180 to
        // 155/180 of the expanded height. onTouchEvent hit-tests this same box.
        KF3L = w * 304 / 480;
        KF3R = w * 457 / 480;
        KF3T = h * 100 / 180;
        KF3B = h * 155 / 180;

        // The HiW button occupies the same rows as the connect button, to its left, with a gap of
        // 4/480 of the width between them.
        KF4L = w * 147 / 480;
        KF4R = w * 300 / 480;
        KF4T = h * 100 / 180;
        KF4B = h * 155 / 180;

        KFT3 = h * 15 / 180;
        KFT3Y = h * 136 / 180;

        KFT4 = h * 13 / 180;
        KFT4Y = h * 89 / 180;

        // Default HiW label metrics. onDraw overwrites them with 13/180, 123/180 and 142/180 of
        // the height before drawing the labels.
        KTKS = h * 10 / 180;
        KTK1Y = h * 122 / 180;
        KTK2Y = h * 138 / 180;
    }
}
