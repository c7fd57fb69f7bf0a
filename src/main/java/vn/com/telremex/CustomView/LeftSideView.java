/*
 * Draws a left-hand menu panel directly on a Canvas and turns taps on it into
 * OnLeftSideViewListener callbacks, with one layout for SmartK servers and another for every other
 * MyApplication.intSvrModel. setK converts design units (x out of 480, y out of 960 or 1180) into
 * pixel bounds stored in fields, and onDraw calls it at the start of every frame before painting
 * headers, the server status icon and text, the action buttons and the category rows with their
 * counts. onTouchEvent hit-tests ACTION_UP positions against those same fields, moves the single
 * category highlight and forwards the choice to the listener. Server state, counts, highlights and
 * the delete-video flag arrive through setters, while connection state is read from
 * MainActivity.serverStatus when drawing.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;

/**
 * Has no child views: every element is painted in onDraw and every hit area is a plain numeric
 * field, so the fields written by setK, plus the few KD1 values onDraw overrides, are the state
 * shared between drawing and touch handling. Touch always tests the bounds left by the most recent
 * setK or onDraw.
 */
public class LeftSideView extends View {
    /**
     * Null until setOnLeftSideViewListener runs; every callback site checks it, so without a
     * listener taps still change the highlight and trigger a redraw but notify nobody.
     */
    private OnLeftSideViewListener listener;
    /**
     * Header bar bounds in pixels, passed to drawRect as left, top, right, bottom and recomputed
     * by setK whenever the view is sized or drawn.
     */
    private float KR1L, KR1R, KR1T, KR1B; // Tiêu đề 1
    /**
     * Header text size, widthLayout*25/480, so 25 px on a 480 px wide view.
     */
    private float KTS1;
    private float KT1X, KT1Y;
    /**
     * Default values come from setK, but onDraw replaces them for several server models while the
     * server is on; onTouchEvent then tests the replaced box until the next setK call restores the
     * defaults.
     */
    private int KD1L, KD1R, KD1T, KD1B; // Icon trạng thái app/server
    private float KTS2; // font trạng thái app/server
    private float KT2X, KT2Y; // Text trạng thái
    private float KT2BX, KT2BY; // Text setkaraoke
    private float KT2CY; // Text setapp
    private int KD1BL, KD1BR, KD1BT, KD1BB; // Icon setkaraoke
    private int KD1CL, KD1CR, KD1CT, KD1CB;	// Icon setapp

    private float KR2L, KR2R, KR2T, KR2B; // Tiêu đề 2
    private float KT3X, KT3Y;
    private int KD2L, KD2R, KD2T, KD2B;
    private int KD2BL, KD2BR, KD2BT, KD2BB;
    private int KD2CL, KD2CR, KD2CT, KD2CB;
    private float KTS3;
    /**
     * Label positions for the control, Cauchao and Hoa buttons; all three share x
     * widthLayout*120/480 and differ only in baseline.
     */
    private float KT6X, KT6Y, KT6BY, KT6CX, KT6CY;
    private float KT6BX;
    private float KR3L, KR3R, KR3T, KR3B; // Tiêu đề 3
    private float KT4X, KT4Y;
    private float KR4L, KR4R, KR4T, KR4B; // Tiêu đề 4
    private float KT5X, KT5Y;
    private float KR5L, KR5R, KR5T, KR5B; // Tiêu đề 5
    private float KT8X, KT8Y;
    /**
     * Bounds of the single image shown in dance mode in place of the category rows.
     */
    private int KD3L, KD3R, KD3T, KD3B;
    /**
     * Bounds of the info icon; only the SmartK branch of setK assigns them, and it sets all four
     * to 0.
     */
    private int KD3BL, KD3BR, KD3BT, KD3BB;
    private float KT7BX, KT7BY;
    /**
     * Bounds and label position of the video download icon, also used as its touch box; only the
     * SmartK branch of setK assigns them, chaining them below the fifth header.
     */
    private int KV1L, KV1R, KV1T, KV1B;
    private float KVT1X, KVT1Y;
    private int KV2L, KV2R, KV2T, KV2B;
    private float KVT2X, KVT2Y;

    private Context context;
    /**
     * One Paint shared by every rectangle and every string: colour and text size carry over from
     * one drawing step to the next, so each step sets both before it draws. Anti-aliasing is on
     * from construction.
     */
    private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch reference reassigned for each icon; getDrawable is called again on every draw, and
     * setBounds is applied to whatever object was fetched just before drawing it.
     */
    private Drawable drawable;

    /**
     * Size last passed to setK, which every ratio in setK and onDraw is built on; 400 only until
     * onSizeChanged or the first onDraw runs setK.
     */
    private int widthLayout = 400;
    private int heightLayout = 400;

    /**
     * Read by onDraw to choose the hover image of their icons; setInactive resets three of them to
     * false.
     */
    private boolean hoverConnect = false;
    private boolean hoverControl = false;
    private boolean hoverCauchao = false;
    private boolean hoverThongTin = false;
    /**
     * Height divisor for all y ratios; setK sets it to 960 or 1180 before computing anything, and
     * setK runs first in both onSizeChanged and onDraw, so 1050 is replaced before any ratio uses
     * it.
     */
    private int maxHeight = 1050;

    // Biến trạng thái
    private boolean flagOnXoa = false;

    /**
     * Snapshot taken at the start of each onDraw as MainActivity.serverStatus != null;
     * onTouchEvent chooses between OnControl, OnCauchao or PLAYLIST and OnConnect with the value
     * from the last draw.
     */
    private boolean isConnected;
    /**
     * Set by the setters below; onDraw uses isServerOn to choose the status icon and the fallback
     * status text, and a non-empty serverName is shown as the status text itself.
     */
    private boolean isServerOn;
    private String serverName;

    /**
     * Read once in initView; when true onDraw paints one dance image in place of the lower headers
     * and category rows, and onTouchEvent ignores the video and category boxes.
     */
    private boolean isDance;

    // Button row
    private int ID1L, ID1R, ID1T, ID1B;
    /**
     * Bounds of the category rows. Rows are drawn in screen order rather than by number: 1 to 6,
     * then 9, 10, 11 and 12, with 13 and 14 added in the SmartK layout, and 7 and 8 under the
     * fourth header.
     */
    private int ID2L, ID2R, ID2T, ID2B;
    private int ID3L, ID3R, ID3T, ID3B;
    private int ID4L, ID4R, ID4T, ID4B;
    private int ID5L, ID5R, ID5T, ID5B;
    private int ID6L, ID6R, ID6T, ID6B;
    private int ID7L, ID7R, ID7T, ID7B;
    private int ID8L, ID8R, ID8T, ID8B;
    private int ID9L, ID9R, ID9T, ID9B;
    private int ID10L, ID10R, ID10T, ID10B;
    private int ID11L, ID11R, ID11T, ID11B;
    private int ID12L, ID12R, ID12T, ID12B;

    /**
     * IT1AX is the x where every row label starts and IT1BX the right edge every count is aligned
     * to; the remaining IT fields are per-row text baselines.
     */
    private float IT1AX, IT1AY, IT1BX;
    private int IT2AY, IT3AY, IT4AY, IT5AY, IT6AY;
    private int IT7AY, IT8AY, IT9AY, IT10AY, IT11AY;
    private int IT12AY, IT13Y, IT14Y;
    /**
     * Only the SmartK branch of setK assigns these; otherwise they keep 0 unless that branch ran
     * earlier, and a box with top and bottom both 0 can never satisfy y > top && y < bottom in
     * onTouchEvent.
     */
    private int ID13L, ID13R, ID13T, ID13B;
    private int ID14L, ID14R, ID14T, ID14B;

    // Biến điều khiển
    private boolean activeItemSong = false;
    /**
     * Highlight flags, one per row. Taps keep at most one set because each hit calls
     * resetActiveView first; setActive sets one without clearing the others.
     */
    private boolean activeItemSinger = false;
    private boolean activeItemMusician = false;
    private boolean activeItemTheLoai = false;
    private boolean activeItemLanguage = false;
    private boolean activeItemRemix = false;
    private boolean activeItemClub = false;
    private boolean activeItemFav= false;
    private boolean activeItemPlaylist = false;
    private boolean activeItemNewVol = false;
    private boolean activeItemHotSong = false;
    private boolean activeItemLiveSong = false;
    private boolean activeItemYouTube = false;
    private boolean activeItemSoundCloud = false;

    /**
     * Counts drawn right-aligned on each row; 0 until their setter runs. The YouTube and
     * SoundCloud rows have no count.
     */
    private int intSumBaiHat = 0;
    private int intSumCaSi = 0;
    private int intSumTacGia = 0;
    private int intSumTheLoai = 0;
    private int intSumNgonNgu = 0;
    private int intSumRemix = 0;
    private int intSumClub = 0;
    private int intSumNewVol = 0;
    private int intSumHotSong = 0;
    private int intSumLiveSong = 0;
    private int intSumFav = 0;
    private int intSumPlaylist = 0;

    /**
     * Callbacks fired from onTouchEvent on ACTION_UP. OnLeftItem receives the same uppercase keys
     * that setActive accepts, such as SONG, SINGER, PLAYLIST or SOUNDCLOUD.
     */
    public interface OnLeftSideViewListener {
        void OnConnect();
        void OnDeviceList();
        void OnSettingKaraoke();
        void OnThongTin();
        void OnControl();
        void OnTangHoa();
        void OnCauchao();
        void OnBatTatUSER();
        void OnVideo_Down();
        void OnVideo_Xoa();
        void OnLeftItem(String itemName);
    }

    /**
     * All three constructors end in initView, so the dance mode is read whichever way the view is
     * created.
     */
    public LeftSideView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Delegates to the three-argument constructor with style 0.
     */
    public LeftSideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public LeftSideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Casts the application context to MyApplication, so the app must use that Application class
     * or this throws ClassCastException. The dance flag is read only here, so a later change in
     * MyApplication isn't seen by an existing view.
     */
    private void initView(final Context context) {
        this.serverName = null;
        isDance = ((MyApplication)context.getApplicationContext()).getAppDance();
    }

    /**
     * Stores both values as given, with no check on the name, and requests a redraw; unlike
     * setServerName, this can also switch isServerOn off.
     */
    public void setServer(String name, boolean isOn) {
        this.isServerOn = isOn;
        this.serverName = name;
        invalidate();
    }

    public boolean getServerOn(){
        return this.isServerOn;
    }

    public void setServerOn(boolean isOn) {
        this.isServerOn = isOn;
        invalidate();
    }

    /**
     * A non-empty name also turns isServerOn on; a null or empty name leaves isServerOn as it was
     * and still replaces the stored name, so onDraw falls back to the leftside_5 or leftside_7
     * string.
     */
    public void setServerName(String name) {
        if (name !=null && !name.equals("")) {
            isServerOn = true;
        }
        this.serverName = name;
        invalidate();
    }

    public String getServerName() {
        return this.serverName;
    }

    /**
     * Replaces any earlier listener; passing null silences all callbacks.
     */
    public void setOnLeftSideViewListener(OnLeftSideViewListener listener) {
        this.listener = listener;
    }

    /**
     * The measured height ignores the parent's height spec and is a multiple of the screen height
     * in int arithmetic: heightPixels*45/22, or *50/22 for SmartK. On a 1920 px screen that is
     * 86400/22 = 3927 or 96000/22 = 4363. Wrapping it in an UNSPECIFIED spec, whose mode bits are
     * 0, leaves the number itself unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = widthMeasureSpec;
        int height = getResources().getDisplayMetrics().heightPixels * 45/22;
        if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK) {
            height = getResources().getDisplayMetrics().heightPixels * 50/22;
        }
        setMeasuredDimension(width, MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
    }
    /**
     * Computes all bounds for the new size at once, so touches that arrive before the first draw
     * already have hit boxes.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setK(w, h);

        this.widthLayout = w;
        this.heightLayout = h;
    }

    /**
     * Both top-level branches paint the same sections in the same order: header 1 with status
     * icon, status text, settings and settings-app buttons; header 2 with control, Cauchao and
     * Hoa; then either the category rows with headers 3 to 5 or the dance image.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Re-run from getWidth and getHeight so the layout branch follows intSvrModel as it is
        // now, not as it was at the last size change.
        setK(getWidth(), getHeight());
        // Connection is judged only by whether the static serverStatus exists at this moment.
        this.isConnected = MainActivity.serverStatus != null;

        // Every model except SmartK takes this branch, where setK used maxHeight 960 and absolute
        // row positions.
        if (MyApplication.intSvrModel != MyApplication.TELREMEX_SMARTK) { // DAUMAY
            String str;
            // FILL is set once per draw and never changed, so header bars are solid and text is
            // drawn filled.
            mainPaint.setStyle(Paint.Style.FILL);
            // Each header is drawn as a dark bar and then cyan text on it; because both use
            // mainPaint, the colour must be switched between drawRect and drawText, and the text
            // size is set again since an earlier step may have changed it.
            mainPaint.setARGB(255, 2, 39, 68);
            canvas.drawRect(KR1L, KR1T, KR1R, KR1B, mainPaint);
            str = getResources().getString(R.string.leftside_1);
            mainPaint.setARGB(255, 0, 253, 253);
            mainPaint.setTextSize(KTS1);
            canvas.drawText(str, KT1X, KT1Y, mainPaint);

            // serverName
            if (isServerOn) {
                // The icon is picked by a run of independent ifs on intSvrModel, starting from the
                // generic active icon. The listed models also swap setK's KD1 box for a smaller
                // one: with width 480, height 1920 and maxHeight 960, setK gives 6,60 to 106,170
                // while these give 16,90 to 80,154, or 16,90 to 80,146 for KBX9, whose box is 28
                // units tall instead of 32.
                drawable = getResources().getDrawable(R.drawable.tab_connect_active_144x144);
                if (MyApplication.intSvrModel == MyApplication.TELREMEX_HIW) { // KTV WIFI
                    drawable = getResources().getDrawable(R.drawable.tab_connect_active_144x144_ktvwifi);
                }
                if (MyApplication.intSvrModel == MyApplication.TELREMEX_KM1) {//KM1
                    // Writing the fields rather than locals means onTouchEvent's status-icon box
                    // shrinks too, until the next setK call restores the defaults.
                    KD1L = this.widthLayout*16/480;
                    KD1R = KD1L + this.heightLayout*32/this.maxHeight;
                    KD1T = this.heightLayout*45/this.maxHeight;
                    KD1B = KD1T + this.heightLayout*32/this.maxHeight;
                    drawable = getResources().getDrawable(R.drawable.icon_model_km_active);
                }
                if (MyApplication.intSvrModel == MyApplication.TELREMEX_KM2) {//KM2
                    KD1L = this.widthLayout*16/480;
                    KD1R = KD1L + this.heightLayout*32/this.maxHeight;
                    KD1T = this.heightLayout*45/this.maxHeight;
                    KD1B = KD1T + this.heightLayout*32/this.maxHeight;
                    drawable = getResources().getDrawable(R.drawable.icon_model_km2_active);
                }
                if (MyApplication.intSvrModel == MyApplication.TELREMEX_KB_OEM) {//KB
                    KD1L = this.widthLayout*16/480;
                    KD1R = KD1L + this.heightLayout*32/this.maxHeight;
                    KD1T = this.heightLayout*45/this.maxHeight;
                    KD1B = KD1T + this.heightLayout*32/this.maxHeight;
                    drawable = getResources().getDrawable(R.drawable.icon_kb_oem_active);
                }
                if (MyApplication.intSvrModel == MyApplication.TELREMEX_KM1_WIFI) {//KM1WIFI
                    KD1L = this.widthLayout*16/480;
                    KD1R = KD1L + this.heightLayout*32/this.maxHeight;
                    KD1T = this.heightLayout*45/this.maxHeight;
                    KD1B = KD1T + this.heightLayout*32/this.maxHeight;
                    drawable = getResources().getDrawable(R.drawable.icon_km1wifi_active);
                }
                if (MyApplication.intSvrModel == MyApplication.TELREMEX_KB39C_WIFI) {//KB39C
                    KD1L = this.widthLayout*16/480;
                    KD1R = KD1L + this.heightLayout*32/this.maxHeight;
                    KD1T = this.heightLayout*45/this.maxHeight;
                    KD1B = KD1T + this.heightLayout*32/this.maxHeight;
                    drawable = getResources().getDrawable(R.drawable.icon_kb39c_active);
                }
                if (MyApplication.intSvrModel == MyApplication.TELREMEX_KBX9) {
                    KD1L = this.widthLayout*16/480;
                    KD1R = KD1L + this.heightLayout*32/this.maxHeight;
                    KD1T = this.heightLayout*45/this.maxHeight;
                    KD1B = KD1T + this.heightLayout*28/this.maxHeight;
                    drawable = getResources().getDrawable(R.drawable.daumay_kb_active);
                }
                if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK) {
                    KD1L = this.widthLayout*16/480;
                    KD1R = KD1L + this.heightLayout*32/this.maxHeight;
                    KD1T = this.heightLayout*45/this.maxHeight;
                    KD1B = KD1T + this.heightLayout*32/this.maxHeight;
                    drawable = getResources().getDrawable(R.drawable.daumay_9108);
                    if (MyApplication.flagSmartK_CB) {
                        drawable = getResources().getDrawable(R.drawable.cloudbox_active);
                    }
                    if (MyApplication.flagSmartK_801) {
                        drawable = getResources().getDrawable(R.drawable.sb801_active);
                    }
                    if (MyApplication.flagSmartK_KM4) {
                        drawable = getResources().getDrawable(R.drawable.km4_active);
                    }
                    drawable.setBounds(KD1L, KD1T, KD1R, KD1B);
                    drawable.draw(canvas);
                    drawable = getResources().getDrawable(R.drawable.wifi_9108_4);
                }
                if (MyApplication.intSvrModel == MyApplication.TELREMEX_TBT) { // TB-TURBO
                    KD1L = this.widthLayout*16/480;
                    KD1R = KD1L + this.heightLayout*32/this.maxHeight;
                    KD1T = this.heightLayout*45/this.maxHeight;
                    KD1B = KD1T + this.heightLayout*32/this.maxHeight;
                    drawable = getResources().getDrawable(R.drawable.daumay_tbt);
                    // The model picture is drawn into the box here, then drawable is replaced by
                    // an overlay that the shared setBounds and draw after the branches paint into
                    // the same box, so two images are stacked.
                    drawable.setBounds(KD1L, KD1T, KD1R, KD1B);
                    drawable.draw(canvas);
                    drawable = getResources().getDrawable(R.drawable.ktvwifi_4);
                }
            } else {
                // With the server off no model branch runs, so the inactive icon uses setK's
                // default KD1 box.
                drawable = getResources().getDrawable(R.drawable.tab_connect_inactive_144x144);
            }
            drawable.setBounds(KD1L, KD1T, KD1R, KD1B);
            drawable.draw(canvas);

            // Colour starts light cyan and turns green for a stored server name or, with no name,
            // when isServerOn is true; with no name and the server off the leftside_5 text stays
            // light cyan.
            mainPaint.setARGB(255, 187, 251, 255);
            String strStatus = "";
            if (serverName !=null && !serverName.equals("")) {
                strStatus = serverName;
                mainPaint.setColor(Color.GREEN);
            } else {
                strStatus=getResources().getString(R.string.leftside_5);
                if (isServerOn) {
                    strStatus = getResources().getString(R.string.leftside_7);
                    mainPaint.setColor(Color.GREEN);
                }
            }
            // isConnected is tested first, so isCaptionAPIValid is reached only when serverStatus
            // was non-null at the start of this draw. When all four conditions hold, a square icon
            // widthLayout*40/870 px wide has its bottom-left at the text start, and the text moves
            // right past it by a further widthLayout*5/480. At width 870, KT2X is 104400/480 =
            // 217, the icon spans 217 to 257 and the text starts at 266.
            if(isConnected && MyApplication.intDeviceType == 0
                    && !MyApplication.flagDeviceUser && MainActivity.serverStatus.isCaptionAPIValid()) {
                int iconLeft = (int) KT2X;
                int iconRight = (int) (KT2X + this.widthLayout*40/870);
                int iconBottom = (int) KT2Y;
                int iconTop = (int) (KT2Y - this.widthLayout*40/870);
                drawable = getResources().getDrawable(R.drawable.icon_block);
                drawable.setBounds(iconLeft, iconTop, iconRight, iconBottom);
                drawable.draw(canvas);

                mainPaint.setTextSize(KTS2);
                canvas.drawText(strStatus, iconRight + this.widthLayout*5/480, KT2Y, mainPaint);
            } else {
                mainPaint.setTextSize(KTS2);
                canvas.drawText(strStatus, KT2X, KT2Y, mainPaint);
            }

            // Button SETING
            drawable = getResources().getDrawable(R.drawable.tab_setkaraoke_active_144x144);
            // Without a connection both the settings icon and its label go grey; onTouchEvent,
            // however, gates this button on the server variant only.
            if (!isConnected) {
                drawable = getResources().getDrawable(R.drawable.tab_setkaraoke_xam_144x144);
            } else if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && (MyApplication.flagSmartK_801 || MyApplication.flagSmartK_CB)) {
                drawable = getResources().getDrawable(R.drawable.tab_setkaraoke_xam_144x144);
            }
            drawable.setBounds(KD1BL, KD1BT, KD1BR, KD1BB);
            drawable.draw(canvas);

            String strBT = getResources().getString(R.string.leftside_11);
            if (!isConnected) {
                mainPaint.setColor(Color.GRAY);
            } else {
                if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && (MyApplication.flagSmartK_801 || MyApplication.flagSmartK_CB)) {
                    mainPaint.setColor(Color.GRAY);
                } else {
                    mainPaint.setARGB(255, 187, 251, 255);
                }
            }
            mainPaint.setTextSize(KTS2);
            canvas.drawText(strBT, KT2X, KT2BY, mainPaint);

            // THONG TIN SETAPP
            drawable = getResources().getDrawable(R.drawable.tab_setapp);
            // The settings-app icon has no disabled or hover variant; its box is the one
            // onTouchEvent maps to OnThongTin.
            drawable.setBounds(KD1CL, KD1CT, KD1CR, KD1CB);
            drawable.draw(canvas);

            strBT = getResources().getString(R.string.leftside_12);
            mainPaint.setARGB(255, 187, 251, 255);
            mainPaint.setTextSize(KTS2);
            canvas.drawText(strBT, KT2X, KT2CY, mainPaint);

            mainPaint.setARGB(255, 2, 39, 68);
            canvas.drawRect(KR2L, KR2T, KR2R, KR2B, mainPaint);
            // The second header reads leftside_4b in dance mode and leftside_4 otherwise; the
            // SmartK branch uses a third string.
            if (isDance) {
                str = getResources().getString(R.string.leftside_4b);
            } else {
                str = getResources().getString(R.string.leftside_4);
            }
            mainPaint.setARGB(255, 0, 253, 253);
            mainPaint.setTextSize(KTS1);
            canvas.drawText(str, KT3X, KT3Y, mainPaint);

            // Điều khiển
            drawable = getResources().getDrawable(R.drawable.tab_3cham_inactive);
            // Two flags give four images: hover picks the hover art, and a missing connection
            // swaps to the grey set while keeping the hover choice.
            if (hoverControl) {
                drawable = getResources().getDrawable(R.drawable.tab_3cham_hover);
            }
            if (!isConnected) {
                drawable = getResources().getDrawable(R.drawable.tab_3cham_xam);
                if (hoverControl) {
                    drawable = getResources().getDrawable(R.drawable.tab_3cham_xam_hover);
                }
            }
            drawable.setBounds(KD2L, KD2T, KD2R, KD2B);
            drawable.draw(canvas);

            str = getResources().getString(R.string.leftside_6);
            // The label colour follows the same connection test as the icon, so the two always
            // agree.
            if (!isConnected) {
                mainPaint.setColor(Color.GRAY);
            } else {
                mainPaint.setARGB(255, 187, 251, 255);
            }
            mainPaint.setTextSize(KTS2);
            canvas.drawText(str, KT6X, KT6Y, mainPaint);

            // Cauchao/USER
            drawable = getResources().getDrawable(R.drawable.tab_doicauchao_inactive);
            if (hoverCauchao) {
                drawable = getResources().getDrawable(R.drawable.tab_doicauchao_hover);
            }
            // intDeviceType 3 greys this button the same way a missing connection does, and
            // onTouchEvent leaves the box inert for that type.
            if (!isConnected || MyApplication.intDeviceType == 3) {
                drawable = getResources().getDrawable(R.drawable.tab_doicauchao_xam);
                if (hoverCauchao)
                    drawable = getResources().getDrawable(R.drawable.tab_doicauchao_xam_hover);
            }
            drawable.setBounds(KD2BL, KD2BT, KD2BR, KD2BB);
            drawable.draw(canvas);

            String strCauchao = getResources().getString(R.string.leftside_8);
            if (!isConnected || MyApplication.intDeviceType == 3) {
                mainPaint.setColor(Color.GRAY);
            } else {
                mainPaint.setARGB(255, 187, 251, 255);
            }
            mainPaint.setTextSize(KTS2);
            canvas.drawText(strCauchao, KT6BX, KT6BY, mainPaint);

            // Tăng giảm hoa
            drawable = getResources().getDrawable(R.drawable.tab_hoa_inactive);
            // The Hoa button is enabled only for a connected SmartK server that is neither the 801
            // nor the CB variant, isn't playing YouTube and reports a non-zero playing song ID.
            // onTouchEvent gates OnTangHoa on the opposite of this test, using the live
            // serverStatus in place of isConnected.
            if (!isConnected || MyApplication.intSvrModel != MyApplication.TELREMEX_SMARTK || MyApplication.flagPlayingYouTube || MyApplication.flagSmartK_801 || MyApplication.flagSmartK_CB ||
                    (MainActivity.serverStatus != null && MainActivity.serverStatus.getPlayingSongID() == 0)) {
                drawable = getResources().getDrawable(R.drawable.tab_hoa_xam);
            }
            drawable.setBounds(KD2CL, KD2CT, KD2CR, KD2CB);
            drawable.draw(canvas);

            String strHoa = getResources().getString(R.string.tanghoa_2);
            mainPaint.setARGB(255, 187, 251, 255);
            // The label starts light cyan and goes grey under the very same condition as the icon.
            if (!isConnected || MyApplication.intSvrModel != MyApplication.TELREMEX_SMARTK || MyApplication.flagPlayingYouTube || MyApplication.flagSmartK_801 || MyApplication.flagSmartK_CB ||
                    (MainActivity.serverStatus != null && MainActivity.serverStatus.getPlayingSongID() == 0)) {
                mainPaint.setColor(Color.GRAY);
            }
            mainPaint.setTextSize(KTS2);
            canvas.drawText(strHoa, KT6CX, KT6CY, mainPaint);

            // Headers 3 to 5 and the category rows are drawn only outside dance mode; dance mode
            // paints one image in their place.
            if(!isDance) {
                // Tiêu đề 3
                mainPaint.setARGB(255, 2, 39, 68);
                canvas.drawRect(KR3L, KR3T, KR3R, KR3B, mainPaint);

                str = getResources().getString(R.string.leftside_2);
                mainPaint.setARGB(255, 0, 253, 253);
                mainPaint.setTextSize(KTS1);
                canvas.drawText(str, KT4X, KT4Y, mainPaint);

                // Tiêu đề 4
                mainPaint.setARGB(255, 2, 39, 68);
                canvas.drawRect(KR4L, KR4T, KR4R, KR4B, mainPaint);

                str = getResources().getString(R.string.leftside_3);
                mainPaint.setARGB(255, 0, 253, 253);
                mainPaint.setTextSize(KTS1);
                canvas.drawText(str, KT5X, KT5Y, mainPaint);

                // Tiêu đề 5
                mainPaint.setARGB(255, 2, 39, 68);
                canvas.drawRect(KR5L, KR5T, KR5R, KR5B, mainPaint);

                str = getResources().getString(R.string.leftside_10);
                mainPaint.setARGB(255, 0, 253, 253);
                mainPaint.setTextSize(KTS1);
                canvas.drawText(str, KT8X, KT8Y, mainPaint);

                // Các nút
                drawable = getResources().getDrawable(R.drawable.baihat_inactive);
                // Every row follows one pattern: inactive or active icon, the label in light or
                // bright cyan at KTS2, then the count at the smaller KTS3.
                if (activeItemSong) {
                    drawable = getResources().getDrawable(R.drawable.baihat_active);
                }
                drawable.setBounds(ID1L, ID1T, ID1R, ID1B);
                drawable.draw(canvas);
                mainPaint.setARGB(255, 187, 251, 255);
                if (activeItemSong) {
                    mainPaint.setARGB(255, 0, 253, 253);
                }

                String songText = getResources().getString(R.string.type_song);
                mainPaint.setTextSize(KTS2);
                canvas.drawText(songText, IT1AX, IT1AY, mainPaint);
                // Concatenation with an empty string gives the decimal text of the count.
                String strSongText = "" + intSumBaiHat;
                mainPaint.setTextSize(KTS3);
                // measureText uses the KTS3 size set just before, so subtracting the width from
                // IT1BX puts the count's right edge on IT1BX. At width 480 IT1BX is 460, and a
                // count measuring 30 px starts at x 430.
                float widthText = mainPaint.measureText(strSongText);
                canvas.drawText(strSongText, IT1BX - widthText, IT1AY, mainPaint);

                drawable = getResources().getDrawable(R.drawable.casi_inactive);
                if (activeItemSinger) {
                    drawable = getResources().getDrawable(R.drawable.casi_active);
                }
                drawable.setBounds(ID2L, ID2T, ID2R, ID2B);
                drawable.draw(canvas);

                mainPaint.setARGB(255, 187, 251, 255);
                if (activeItemSinger) {
                    mainPaint.setARGB(255, 0, 253, 253);
                }
                songText = getResources().getString(R.string.type_singer);
                mainPaint.setTextSize(KTS2);
                canvas.drawText(songText, IT1AX, IT2AY, mainPaint);
                strSongText = "" + intSumCaSi;
                mainPaint.setTextSize(KTS3);
                widthText = mainPaint.measureText(strSongText);
                canvas.drawText(strSongText, IT1BX - widthText, IT2AY, mainPaint);

                drawable = getResources().getDrawable(R.drawable.tacgia_inactive);
                if (activeItemMusician) {
                    drawable = getResources().getDrawable(R.drawable.tacgia_active);
                }
                drawable.setBounds(ID3L, ID3T, ID3R, ID3B);
                drawable.draw(canvas);
                mainPaint.setARGB(255, 187, 251, 255);
                if (activeItemMusician) {
                    mainPaint.setARGB(255, 0, 253, 253);
                }
                songText = getResources().getString(R.string.type_musician);
                mainPaint.setTextSize(KTS2);
                canvas.drawText(songText, IT1AX, IT3AY, mainPaint);
                strSongText = "" + intSumTacGia;
                mainPaint.setTextSize(KTS3);
                widthText = mainPaint.measureText(strSongText);
                canvas.drawText(strSongText, IT1BX - widthText, IT3AY, mainPaint);

                drawable = getResources().getDrawable(R.drawable.theloai_inactive);
                if (activeItemTheLoai) {
                    drawable = getResources().getDrawable(R.drawable.theloai_active);
                }
                drawable.setBounds(ID4L, ID4T, ID4R, ID4B);
                drawable.draw(canvas);
                mainPaint.setARGB(255, 187, 251, 255);
                if (activeItemTheLoai) {
                    mainPaint.setARGB(255, 0, 253, 253);
                }
                songText = getResources().getString(R.string.type_type);
                mainPaint.setTextSize(KTS2);
                canvas.drawText(songText, IT1AX, IT4AY, mainPaint);
                strSongText = "" + intSumTheLoai;
                mainPaint.setTextSize(KTS3);
                widthText = mainPaint.measureText(strSongText);
                canvas.drawText(strSongText, IT1BX - widthText, IT4AY, mainPaint);

                drawable = getResources().getDrawable(R.drawable.ngonngu_inactive);
                if (activeItemLanguage) {
                    drawable = getResources().getDrawable(R.drawable.ngonngu_active);
                }
                drawable.setBounds(ID5L, ID5T, ID5R, ID5B);
                drawable.draw(canvas);
                mainPaint.setARGB(255, 187, 251, 255);
                if (activeItemLanguage) {
                    mainPaint.setARGB(255, 0, 253, 253);
                }
                songText = getResources().getString(R.string.type_langague);
                mainPaint.setTextSize(KTS2);
                canvas.drawText(songText, IT1AX, IT5AY, mainPaint);
                strSongText = "" + intSumNgonNgu;
                mainPaint.setTextSize(KTS3);
                widthText = mainPaint.measureText(strSongText);
                canvas.drawText(strSongText, IT1BX - widthText, IT5AY, mainPaint);

                drawable = getResources().getDrawable(R.drawable.remix_inactive);
                if (activeItemRemix) {
                    drawable = getResources().getDrawable(R.drawable.remix_active);
                }
                drawable.setBounds(ID6L, ID6T, ID6R, ID6B);
                drawable.draw(canvas);
                mainPaint.setARGB(255, 187, 251, 255);
                if (activeItemRemix) {
                    mainPaint.setARGB(255, 0, 253, 253);
                }
                songText = getResources().getString(R.string.type_remix);
                mainPaint.setTextSize(KTS2);
                canvas.drawText(songText, IT1AX, IT6AY, mainPaint);
                strSongText = "" + intSumRemix;
                mainPaint.setTextSize(KTS3);
                widthText = mainPaint.measureText(strSongText);
                canvas.drawText(strSongText, IT1BX - widthText, IT6AY, mainPaint);

                // After Remix the screen order continues with rows 9, 10, 11 and 12; the Club
                // highlight uses the newsong images.
                drawable = getResources().getDrawable(R.drawable.newsong_inactive);
                if (activeItemClub) {
                    drawable = getResources().getDrawable(R.drawable.newsong_acitve);
                }
                drawable.setBounds(ID9L, ID9T, ID9R, ID9B);
                drawable.draw(canvas);
                mainPaint.setARGB(255, 187, 251, 255);
                if (activeItemClub) {
                    mainPaint.setARGB(255, 0, 253, 253);
                }
                songText = getResources().getString(R.string.type_club);
                mainPaint.setTextSize(KTS2);
                canvas.drawText(songText, IT1AX, IT9AY, mainPaint);
                strSongText = "" + intSumClub;
                mainPaint.setTextSize(KTS3);
                widthText = mainPaint.measureText(strSongText);
                canvas.drawText(strSongText, IT1BX - widthText, IT9AY, mainPaint);

                drawable = getResources().getDrawable(R.drawable.side_inactv_nhachot);
                if (activeItemHotSong) {
                    drawable = getResources().getDrawable(R.drawable.side_actv_nhachot);
                }
                drawable.setBounds(ID10L, ID10T, ID10R, ID10B);
                drawable.draw(canvas);
                mainPaint.setARGB(255, 187, 251, 255);
                if (activeItemHotSong) {
                    mainPaint.setARGB(255, 0, 253, 253);
                }
                songText = getResources().getString(R.string.type_hotsong);
                mainPaint.setTextSize(KTS2);
                canvas.drawText(songText, IT1AX, IT10AY, mainPaint);
                strSongText = "" + intSumHotSong;
                mainPaint.setTextSize(KTS3);
                widthText = mainPaint.measureText(strSongText);
                canvas.drawText(strSongText, IT1BX - widthText, IT10AY, mainPaint);

                drawable = getResources().getDrawable(R.drawable.side_inactv_volmoi);
                if (activeItemNewVol) {
                    drawable = getResources().getDrawable(R.drawable.side_actv_volmoi);
                }
                drawable.setBounds(ID11L, ID11T, ID11R, ID11B);
                drawable.draw(canvas);
                mainPaint.setARGB(255, 187, 251, 255);
                if (activeItemNewVol) {
                    mainPaint.setARGB(255, 0, 253, 253);
                }
                songText = getResources().getString(R.string.type_newvol);
                mainPaint.setTextSize(KTS2);
                canvas.drawText(songText, IT1AX, IT11AY, mainPaint);
                strSongText = "" + intSumNewVol;
                mainPaint.setTextSize(KTS3);
                widthText = mainPaint.measureText(strSongText);
                canvas.drawText(strSongText, IT1BX - widthText, IT11AY, mainPaint);

                drawable = getResources().getDrawable(R.drawable.nhacsong_inac);
                if (activeItemLiveSong) {
                    drawable = getResources().getDrawable(R.drawable.nhacsong_active);
                }
                drawable.setBounds(ID12L, ID12T, ID12R, ID12B);
                drawable.draw(canvas);
                mainPaint.setARGB(255, 187, 251, 255);
                if (activeItemLiveSong) {
                    mainPaint.setARGB(255, 0, 253, 253);
                }
                songText = getResources().getString(R.string.type_livesong_2);
                mainPaint.setTextSize(KTS2);
                canvas.drawText(songText, IT1AX, IT12AY, mainPaint);
                strSongText = "" + intSumLiveSong;
                mainPaint.setTextSize(KTS3);
                widthText = mainPaint.measureText(strSongText);
                canvas.drawText(strSongText, IT1BX - widthText, IT12AY, mainPaint);

                drawable = getResources().getDrawable(R.drawable.yeuthich_inactive);
                if (activeItemFav) {
                    drawable = getResources().getDrawable(R.drawable.yeuthich_active);
                }
                drawable.setBounds(ID7L, ID7T, ID7R, ID7B);
                drawable.draw(canvas);
                mainPaint.setARGB(255, 187, 251, 255);
                if (activeItemFav) {
                    mainPaint.setARGB(255, 0, 253, 253);
                }
                songText = getResources().getString(R.string.type_favourite);
                mainPaint.setTextSize(KTS2);
                canvas.drawText(songText, IT1AX, IT7AY, mainPaint);
                strSongText = "" + intSumFav;
                mainPaint.setTextSize(KTS3);
                widthText = mainPaint.measureText(strSongText);
                canvas.drawText(strSongText, IT1BX - widthText, IT7AY, mainPaint);

                drawable = getResources().getDrawable(R.drawable.tab_playlist_inactive);
                if (activeItemPlaylist) {
                    drawable = getResources().getDrawable(R.drawable.tab_playlist_active);
                }
                // Grey overrides the active image when there is no connection or intDeviceType
                // isn't 0; onTouchEvent sends playlist callbacks only for type 0.
                if (!isConnected || MyApplication.intDeviceType != 0) {
                    drawable = getResources().getDrawable(R.drawable.tab_playlist_xam);
                }
                drawable.setBounds(ID8L, ID8T, ID8R, ID8B);
                drawable.draw(canvas);
                mainPaint.setARGB(255, 187, 251, 255);
                if (activeItemPlaylist) {
                    mainPaint.setARGB(255, 0, 253, 253);
                }
                // Grey is applied after the active colour, so it wins even for a highlighted
                // playlist row.
                if (!isConnected || MyApplication.intDeviceType != 0) {
                    mainPaint.setColor(Color.GRAY);
                }
                songText = getResources().getString(R.string.type_playlist);
                mainPaint.setTextSize(KTS2);
                canvas.drawText(songText, IT1AX, IT8AY, mainPaint);
                strSongText = "" + intSumPlaylist;
                mainPaint.setTextSize(KTS3);
                widthText = mainPaint.measureText(strSongText);
                canvas.drawText(strSongText, IT1BX - widthText, IT8AY, mainPaint);

                // Thông tin
                drawable = getResources().getDrawable(R.drawable.infor_inactive);
                // The info icon uses the KD3B box; no hit test in onTouchEvent refers to this box.
                if (hoverThongTin) {
                    drawable = getResources().getDrawable(R.drawable.infor_hover);
                }
                drawable.setBounds(KD3BL, KD3BT, KD3BR, KD3BB);
                drawable.draw(canvas);

                str = getResources().getString(R.string.leftside_9);
                mainPaint.setARGB(255, 187, 251, 255);
                mainPaint.setTextSize(KTS2);
                canvas.drawText(str, KT7BX, KT7BY, mainPaint);

                // Video DOWN
                drawable = getResources().getDrawable(R.drawable.downvideo_inactive);
                // The download icon has one look; its KV1 box is also the hit area for
                // OnVideo_Down.
                drawable.setBounds(KV1L, KV1T, KV1R, KV1B);
                drawable.draw(canvas);

                str = getResources().getString(R.string.leftside_kara_1);
                mainPaint.setARGB(255, 187, 251, 255);
                mainPaint.setTextSize(KTS2);
                canvas.drawText(str, KVT1X, KVT1Y, mainPaint);

                // Video Xóa
                drawable = getResources().getDrawable(R.drawable.icon_xoavideo_xam);
                // flagOnXoa, set through setXoaVideoOn, switches the delete icon and label from
                // grey to normal and also gates OnVideo_Xoa.
                if (flagOnXoa)
                    drawable = getResources().getDrawable(R.drawable.icon_xoavideo_inactive);
                drawable.setBounds(KV2L, KV2T, KV2R, KV2B);
                drawable.draw(canvas);

                str = getResources().getString(R.string.leftside_kara_2);
                mainPaint.setColor(Color.GRAY);
                if (flagOnXoa)
                    mainPaint.setARGB(255, 187, 251, 255);
                mainPaint.setTextSize(KTS2);
                canvas.drawText(str, KVT2X, KVT2Y, mainPaint);
            } else { // Dance
                // The dance image spans the full width from 337 to 487 design units, i.e. 674 to
                // 974 px on a 1920 px tall view.
                drawable = getResources().getDrawable(R.drawable.dance_left_menu);
                drawable.setBounds(KD3L, KD3T, KD3R, KD3B);
                drawable.draw(canvas);
            }
        } else {
            // In the SmartK branch setK used maxHeight 1180 and chained rows, so every row from
            // SoundCloud down sits wherever the row above it ended.
            String str;
            mainPaint.setStyle(Paint.Style.FILL);
            mainPaint.setARGB(255, 2, 39, 68);
            canvas.drawRect(KR1L, KR1T, KR1R, KR1B, mainPaint);
            str = getResources().getString(R.string.leftside_1);
            mainPaint.setARGB(255, 0, 253, 253);
            mainPaint.setTextSize(KTS1);
            canvas.drawText(str, KT1X, KT1Y, mainPaint);

            // serverName
            if (isServerOn) {
                // The three flag checks run CB, 801, KM4, so if several are true the last one
                // decides the picture. The wifi overlay then goes into the same KD1 box, which
                // here keeps setK's SmartK values: at width 480 and height 2360 that is 19,86 to
                // 83,144.
                drawable = getResources().getDrawable(R.drawable.tab_connect_active_144x144);
                drawable = getResources().getDrawable(R.drawable.daumay_9108);


                if (MyApplication.flagSmartK_CB) {
                    drawable = getResources().getDrawable(R.drawable.cloudbox_active);
                }
                if (MyApplication.flagSmartK_801) {
                    drawable = getResources().getDrawable(R.drawable.sb801_active);
                }
                if (MyApplication.flagSmartK_KM4) {
                    drawable = getResources().getDrawable(R.drawable.km4_active);
                }
                drawable.setBounds(KD1L, KD1T, KD1R, KD1B);
                drawable.draw(canvas);

                drawable = getResources().getDrawable(R.drawable.wifi_9108_4);
            } else {
                drawable = getResources().getDrawable(R.drawable.tab_connect_inactive_144x144);
            }
            drawable.setBounds(KD1L, KD1T, KD1R, KD1B);
            drawable.draw(canvas);

            mainPaint.setARGB(255, 187, 251, 255);
            String strStatus = "";
            if (serverName !=null && !serverName.equals("")) {
                strStatus = serverName;
                mainPaint.setColor(Color.GREEN);
            } else {
                strStatus=getResources().getString(R.string.leftside_5);
                if (isServerOn) {
                    strStatus = getResources().getString(R.string.leftside_7);
                    mainPaint.setColor(Color.GREEN);
                }
            }
            // Same placement rule as the other branch; at width 435 the icon is 435*40/870 = 20 px
            // and the gap 2175/480 = 4 px after truncation.
            if(isConnected && MyApplication.intDeviceType == 0
                    && !MyApplication.flagDeviceUser && MainActivity.serverStatus.isCaptionAPIValid()) {
                int iconLeft = (int) KT2X;
                int iconRight = (int) (KT2X + this.widthLayout*40/870);
                int iconBottom = (int) KT2Y;
                int iconTop = (int) (KT2Y - this.widthLayout*40/870);
                drawable = getResources().getDrawable(R.drawable.icon_block);
                drawable.setBounds(iconLeft, iconTop, iconRight, iconBottom);
                drawable.draw(canvas);

                mainPaint.setTextSize(KTS2);
                canvas.drawText(strStatus, iconRight + this.widthLayout*5/480, KT2Y, mainPaint);
            } else {
                mainPaint.setTextSize(KTS2);
                canvas.drawText(strStatus, KT2X, KT2Y, mainPaint);
            }


            // Button SETING
            drawable = getResources().getDrawable(R.drawable.tab_setkaraoke_active_144x144);
            // Here the model is SmartK, so the else-if greys the settings button for the 801 and
            // CB variants too, matching the only condition onTouchEvent checks for this button.
            if (!isConnected) {
                drawable = getResources().getDrawable(R.drawable.tab_setkaraoke_xam_144x144);
            } else if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && (MyApplication.flagSmartK_801 || MyApplication.flagSmartK_CB)) {
                drawable = getResources().getDrawable(R.drawable.tab_setkaraoke_xam_144x144);
            }
            drawable.setBounds(KD1BL, KD1BT, KD1BR, KD1BB);
            drawable.draw(canvas);

            String strBT = getResources().getString(R.string.leftside_11);
            if (!isConnected) {
                mainPaint.setColor(Color.GRAY);
            } else {
                if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && (MyApplication.flagSmartK_801 || MyApplication.flagSmartK_CB)) {
                    mainPaint.setColor(Color.GRAY);
                } else {
                    mainPaint.setARGB(255, 187, 251, 255);
                }

            }
            mainPaint.setTextSize(KTS2);
            canvas.drawText(strBT, KT2X, KT2BY, mainPaint);

            drawable = getResources().getDrawable(R.drawable.tab_setapp);
            drawable.setBounds(KD1CL, KD1CT, KD1CR, KD1CB);
            drawable.draw(canvas);

            strBT = getResources().getString(R.string.leftside_12);
            mainPaint.setARGB(255, 187, 251, 255);
            mainPaint.setTextSize(KTS2);
            canvas.drawText(strBT, KT2X, KT2CY, mainPaint);

            mainPaint.setARGB(255, 2, 39, 68);
            canvas.drawRect(KR2L, KR2T, KR2R, KR2B, mainPaint);
            // The SmartK header uses leftside_4c whatever isDance is.
            str = getResources().getString(R.string.leftside_4c);
            mainPaint.setARGB(255, 0, 253, 253);
            mainPaint.setTextSize(KTS1);
            canvas.drawText(str, KT3X, KT3Y, mainPaint);

            // Điều khiển
            drawable = getResources().getDrawable(R.drawable.tab_3cham_inactive);
            if (hoverControl) {
                drawable = getResources().getDrawable(R.drawable.tab_3cham_hover);
            }
            if (!isConnected) {
                drawable = getResources().getDrawable(R.drawable.tab_3cham_xam);
                if (hoverControl) {
                    drawable = getResources().getDrawable(R.drawable.tab_3cham_xam_hover);
                }
            }
            drawable.setBounds(KD2L, KD2T, KD2R, KD2B);
            drawable.draw(canvas);

            str = getResources().getString(R.string.leftside_6);
            if (!isConnected) {
                mainPaint.setColor(Color.GRAY);
            } else {
                mainPaint.setARGB(255, 187, 251, 255);
            }
            mainPaint.setTextSize(KTS2);
            canvas.drawText(str, KT6X, KT6Y, mainPaint);

            // Cauchao/USER
            drawable = getResources().getDrawable(R.drawable.tab_doicauchao_inactive);
            if (hoverCauchao) {
                drawable = getResources().getDrawable(R.drawable.tab_doicauchao_hover);
            }
            if (!isConnected || MyApplication.intDeviceType == 3) {
                drawable = getResources().getDrawable(R.drawable.tab_doicauchao_xam);
                if (hoverCauchao)
                    drawable = getResources().getDrawable(R.drawable.tab_doicauchao_xam_hover);
            }
            drawable.setBounds(KD2BL, KD2BT, KD2BR, KD2BB);
            drawable.draw(canvas);

            String strCauchao = getResources().getString(R.string.leftside_8);
            if (!isConnected || MyApplication.intDeviceType == 3) {
                mainPaint.setColor(Color.GRAY);
            } else {
                mainPaint.setARGB(255, 187, 251, 255);
            }
            mainPaint.setTextSize(KTS2);
            canvas.drawText(strCauchao, KT6BX, KT6BY, mainPaint);

            // Tăng giảm hoa
            drawable = getResources().getDrawable(R.drawable.tab_hoa_inactive);
            // A null serverStatus greys the button through !isConnected before the last clause is
            // reached, and that clause's own null check guards the getPlayingSongID call.
            if (!isConnected || MyApplication.intSvrModel != MyApplication.TELREMEX_SMARTK || MyApplication.flagSmartK_801 || MyApplication.flagSmartK_CB || MyApplication.flagPlayingYouTube ||
                    (MainActivity.serverStatus != null && MainActivity.serverStatus.getPlayingSongID() == 0))
            {
                drawable = getResources().getDrawable(R.drawable.tab_hoa_xam);
            }
            drawable.setBounds(KD2CL, KD2CT, KD2CR, KD2CB);
            drawable.draw(canvas);

            String strHoa = getResources().getString(R.string.tanghoa_2);
            mainPaint.setARGB(255, 187, 251, 255);
            if (!isConnected || MyApplication.intSvrModel != MyApplication.TELREMEX_SMARTK || MyApplication.flagSmartK_801 || MyApplication.flagSmartK_CB || MyApplication.flagPlayingYouTube ||
                    (MainActivity.serverStatus != null && MainActivity.serverStatus.getPlayingSongID() == 0)) {
                mainPaint.setColor(Color.GRAY);
            }
            mainPaint.setTextSize(KTS2);
            canvas.drawText(strHoa, KT6CX, KT6CY, mainPaint);

            if(!isDance) {
                // Tiêu đề 3
                mainPaint.setARGB(255, 2, 39, 68);
                canvas.drawRect(KR3L, KR3T, KR3R, KR3B, mainPaint);

                str = getResources().getString(R.string.leftside_2);
                mainPaint.setARGB(255, 0, 253, 253);
                mainPaint.setTextSize(KTS1);
                canvas.drawText(str, KT4X, KT4Y, mainPaint);

                // Tiêu đề 4
                mainPaint.setARGB(255, 2, 39, 68);
                canvas.drawRect(KR4L, KR4T, KR4R, KR4B, mainPaint);

                str = getResources().getString(R.string.leftside_3);
                mainPaint.setARGB(255, 0, 253, 253);
                mainPaint.setTextSize(KTS1);
                canvas.drawText(str, KT5X, KT5Y, mainPaint);

                // Tiêu đề 5
                mainPaint.setARGB(255, 2, 39, 68);
                canvas.drawRect(KR5L, KR5T, KR5R, KR5B, mainPaint);

                str = getResources().getString(R.string.leftside_10);
                mainPaint.setARGB(255, 0, 253, 253);
                mainPaint.setTextSize(KTS1);
                canvas.drawText(str, KT8X, KT8Y, mainPaint);

                // Các nút
                drawable = getResources().getDrawable(R.drawable.baihat_inactive);
                if (activeItemSong) {
                    drawable = getResources().getDrawable(R.drawable.baihat_active);
                }
                drawable.setBounds(ID1L, ID1T, ID1R, ID1B);
                drawable.draw(canvas);
                mainPaint.setARGB(255, 187, 251, 255);
                if (activeItemSong) {
                    mainPaint.setARGB(255, 0, 253, 253);
                }

                String songText = getResources().getString(R.string.type_song);
                mainPaint.setTextSize(KTS2);
                canvas.drawText(songText, IT1AX, IT1AY, mainPaint);
                String strSongText = "" + intSumBaiHat;
                mainPaint.setTextSize(KTS3);
                float widthText = mainPaint.measureText(strSongText);
                canvas.drawText(strSongText, IT1BX - widthText, IT1AY, mainPaint);

                drawable = getResources().getDrawable(R.drawable.casi_inactive);
                if (activeItemSinger) {
                    drawable = getResources().getDrawable(R.drawable.casi_active);
                }
                drawable.setBounds(ID2L, ID2T, ID2R, ID2B);
                drawable.draw(canvas);

                mainPaint.setARGB(255, 187, 251, 255);
                if (activeItemSinger) {
                    mainPaint.setARGB(255, 0, 253, 253);
                }
                songText = getResources().getString(R.string.type_singer);
                mainPaint.setTextSize(KTS2);
                canvas.drawText(songText, IT1AX, IT2AY, mainPaint);
                strSongText = "" + intSumCaSi;
                mainPaint.setTextSize(KTS3);
                widthText = mainPaint.measureText(strSongText);
                canvas.drawText(strSongText, IT1BX - widthText, IT2AY, mainPaint);

                drawable = getResources().getDrawable(R.drawable.tacgia_inactive);
                if (activeItemMusician) {
                    drawable = getResources().getDrawable(R.drawable.tacgia_active);
                }
                drawable.setBounds(ID3L, ID3T, ID3R, ID3B);
                drawable.draw(canvas);
                mainPaint.setARGB(255, 187, 251, 255);
                if (activeItemMusician) {
                    mainPaint.setARGB(255, 0, 253, 253);
                }
                songText = getResources().getString(R.string.type_musician);
                mainPaint.setTextSize(KTS2);
                canvas.drawText(songText, IT1AX, IT3AY, mainPaint);
                strSongText = "" + intSumTacGia;
                mainPaint.setTextSize(KTS3);
                widthText = mainPaint.measureText(strSongText);
                canvas.drawText(strSongText, IT1BX - widthText, IT3AY, mainPaint);

                drawable = getResources().getDrawable(R.drawable.theloai_inactive);
                if (activeItemTheLoai) {
                    drawable = getResources().getDrawable(R.drawable.theloai_active);
                }
                drawable.setBounds(ID4L, ID4T, ID4R, ID4B);
                drawable.draw(canvas);
                mainPaint.setARGB(255, 187, 251, 255);
                if (activeItemTheLoai) {
                    mainPaint.setARGB(255, 0, 253, 253);
                }
                songText = getResources().getString(R.string.type_type);
                mainPaint.setTextSize(KTS2);
                canvas.drawText(songText, IT1AX, IT4AY, mainPaint);
                strSongText = "" + intSumTheLoai;
                mainPaint.setTextSize(KTS3);
                widthText = mainPaint.measureText(strSongText);
                canvas.drawText(strSongText, IT1BX - widthText, IT4AY, mainPaint);

                drawable = getResources().getDrawable(R.drawable.ngonngu_inactive);
                if (activeItemLanguage) {
                    drawable = getResources().getDrawable(R.drawable.ngonngu_active);
                }
                drawable.setBounds(ID5L, ID5T, ID5R, ID5B);
                drawable.draw(canvas);
                mainPaint.setARGB(255, 187, 251, 255);
                if (activeItemLanguage) {
                    mainPaint.setARGB(255, 0, 253, 253);
                }
                songText = getResources().getString(R.string.type_langague);
                mainPaint.setTextSize(KTS2);
                canvas.drawText(songText, IT1AX, IT5AY, mainPaint);
                strSongText = "" + intSumNgonNgu;
                mainPaint.setTextSize(KTS3);
                widthText = mainPaint.measureText(strSongText);
                canvas.drawText(strSongText, IT1BX - widthText, IT5AY, mainPaint);

                drawable = getResources().getDrawable(R.drawable.remix_inactive);
                if (activeItemRemix) {
                    drawable = getResources().getDrawable(R.drawable.remix_active);
                }
                drawable.setBounds(ID6L, ID6T, ID6R, ID6B);
                drawable.draw(canvas);
                mainPaint.setARGB(255, 187, 251, 255);
                if (activeItemRemix) {
                    mainPaint.setARGB(255, 0, 253, 253);
                }
                songText = getResources().getString(R.string.type_remix);
                mainPaint.setTextSize(KTS2);
                canvas.drawText(songText, IT1AX, IT6AY, mainPaint);
                strSongText = "" + intSumRemix;
                mainPaint.setTextSize(KTS3);
                widthText = mainPaint.measureText(strSongText);
                canvas.drawText(strSongText, IT1BX - widthText, IT6AY, mainPaint);

                drawable = getResources().getDrawable(R.drawable.newsong_inactive);
                if (activeItemClub) {
                    drawable = getResources().getDrawable(R.drawable.newsong_acitve);
                }
                drawable.setBounds(ID9L, ID9T, ID9R, ID9B);
                drawable.draw(canvas);
                mainPaint.setARGB(255, 187, 251, 255);
                if (activeItemClub) {
                    mainPaint.setARGB(255, 0, 253, 253);
                }
                songText = getResources().getString(R.string.type_club);
                mainPaint.setTextSize(KTS2);
                canvas.drawText(songText, IT1AX, IT9AY, mainPaint);
                strSongText = "" + intSumClub;
                mainPaint.setTextSize(KTS3);
                widthText = mainPaint.measureText(strSongText);
                canvas.drawText(strSongText, IT1BX - widthText, IT9AY, mainPaint);

                drawable = getResources().getDrawable(R.drawable.side_inactv_nhachot);
                if (activeItemHotSong) {
                    drawable = getResources().getDrawable(R.drawable.side_actv_nhachot);
                }
                drawable.setBounds(ID10L, ID10T, ID10R, ID10B);
                drawable.draw(canvas);
                mainPaint.setARGB(255, 187, 251, 255);
                if (activeItemHotSong) {
                    mainPaint.setARGB(255, 0, 253, 253);
                }
                songText = getResources().getString(R.string.type_hotsong);
                mainPaint.setTextSize(KTS2);
                canvas.drawText(songText, IT1AX, IT10AY, mainPaint);
                strSongText = "" + intSumHotSong;
                mainPaint.setTextSize(KTS3);
                widthText = mainPaint.measureText(strSongText);
                canvas.drawText(strSongText, IT1BX - widthText, IT10AY, mainPaint);

                drawable = getResources().getDrawable(R.drawable.side_inactv_volmoi);
                if (activeItemNewVol) {
                    drawable = getResources().getDrawable(R.drawable.side_actv_volmoi);
                }
                drawable.setBounds(ID11L, ID11T, ID11R, ID11B);
                drawable.draw(canvas);
                mainPaint.setARGB(255, 187, 251, 255);
                if (activeItemNewVol) {
                    mainPaint.setARGB(255, 0, 253, 253);
                }
                songText = getResources().getString(R.string.type_newvol);
                mainPaint.setTextSize(KTS2);
                canvas.drawText(songText, IT1AX, IT11AY, mainPaint);
                strSongText = "" + intSumNewVol;
                mainPaint.setTextSize(KTS3);
                widthText = mainPaint.measureText(strSongText);
                canvas.drawText(strSongText, IT1BX - widthText, IT11AY, mainPaint);

                drawable = getResources().getDrawable(R.drawable.nhacsong_inac);
                if (activeItemLiveSong) {
                    drawable = getResources().getDrawable(R.drawable.nhacsong_active);
                }
                drawable.setBounds(ID12L, ID12T, ID12R, ID12B);
                drawable.draw(canvas);
                mainPaint.setARGB(255, 187, 251, 255);
                if (activeItemLiveSong) {
                    mainPaint.setARGB(255, 0, 253, 253);
                }
                songText = getResources().getString(R.string.type_livesong_2);
                mainPaint.setTextSize(KTS2);
                canvas.drawText(songText, IT1AX, IT12AY, mainPaint);
                strSongText = "" + intSumLiveSong;
                mainPaint.setTextSize(KTS3);
                widthText = mainPaint.measureText(strSongText);
                canvas.drawText(strSongText, IT1BX - widthText, IT12AY, mainPaint);

                // YouTube and SoundCloud rows exist only in this layout and carry no count.
                // getCommandMediumYouTube() returning 2 forces the grey icon over the active one,
                // and onTouchEvent ignores the row in that case.
                drawable = getResources().getDrawable(R.drawable.youtube_inactive);
                if (activeItemYouTube) {
                    drawable = getResources().getDrawable(R.drawable.youtube_active);
                }
                if (MyApplication.getCommandMediumYouTube()==2) {
                    drawable = getResources().getDrawable(R.drawable.youtube_xam);
                }
                drawable.setBounds(ID13L, ID13T, ID13R, ID13B);
                drawable.draw(canvas);
                songText = getResources().getString(R.string.type_youtube);
                mainPaint.setARGB(255, 187, 251, 255);
                if (activeItemYouTube) {
                    mainPaint.setARGB(255, 0, 253, 253);
                }
                if (MyApplication.getCommandMediumYouTube()==2) {
                    mainPaint.setColor(Color.GRAY);
                }
                mainPaint.setTextSize(KTS2);
                canvas.drawText(songText, IT1AX, IT13Y, mainPaint);

                drawable = getResources().getDrawable(R.drawable.soundcloud_inactive);
                if (activeItemSoundCloud) {
                    drawable = getResources().getDrawable(R.drawable.soundcloud_active);
                }
                // Servers whose intSvrCode is below APIVERSION_SOUNDCLOUD get the grey icon and
                // label, and onTouchEvent ignores the row for them.
                if (MyApplication.intSvrCode < MyApplication.APIVERSION_SOUNDCLOUD) {
                    drawable = getResources().getDrawable(R.drawable.soundcloud_xam);
                }
                drawable.setBounds(ID14L, ID14T, ID14R, ID14B);
                drawable.draw(canvas);
                songText = getResources().getString(R.string.type_soundcloud);
                mainPaint.setARGB(255, 187, 251, 255);
                if (activeItemSoundCloud) {
                    mainPaint.setARGB(255, 0, 253, 253);
                }
                if (MyApplication.intSvrCode < MyApplication.APIVERSION_SOUNDCLOUD) {
                    mainPaint.setColor(Color.GRAY);
                }
                mainPaint.setTextSize(KTS2);
                canvas.drawText(songText, IT1AX, IT14Y, mainPaint);

                // Favourite and Playlist follow under the fourth header, whose position setK
                // chains below the last category row.
                drawable = getResources().getDrawable(R.drawable.yeuthich_inactive);
                if (activeItemFav) {
                    drawable = getResources().getDrawable(R.drawable.yeuthich_active);
                }
                drawable.setBounds(ID7L, ID7T, ID7R, ID7B);
                drawable.draw(canvas);
                mainPaint.setARGB(255, 187, 251, 255);
                if (activeItemFav) {
                    mainPaint.setARGB(255, 0, 253, 253);
                }
                songText = getResources().getString(R.string.type_favourite);
                mainPaint.setTextSize(KTS2);
                canvas.drawText(songText, IT1AX, IT7AY, mainPaint);
                strSongText = "" + intSumFav;
                mainPaint.setTextSize(KTS3);
                widthText = mainPaint.measureText(strSongText);
                canvas.drawText(strSongText, IT1BX - widthText, IT7AY, mainPaint);

                drawable = getResources().getDrawable(R.drawable.tab_playlist_inactive);
                if (activeItemPlaylist) {
                    drawable = getResources().getDrawable(R.drawable.tab_playlist_active);
                }
                if (!isConnected || MyApplication.intDeviceType != 0) {
                    drawable = getResources().getDrawable(R.drawable.tab_playlist_xam);
                }
                drawable.setBounds(ID8L, ID8T, ID8R, ID8B);
                drawable.draw(canvas);
                mainPaint.setARGB(255, 187, 251, 255);
                if (activeItemPlaylist) {
                    mainPaint.setARGB(255, 0, 253, 253);
                }
                if (!isConnected || MyApplication.intDeviceType != 0) {
                    mainPaint.setColor(Color.GRAY);
                }
                songText = getResources().getString(R.string.type_playlist);
                mainPaint.setTextSize(KTS2);
                canvas.drawText(songText, IT1AX, IT8AY, mainPaint);
                strSongText = "" + intSumPlaylist;
                mainPaint.setTextSize(KTS3);
                widthText = mainPaint.measureText(strSongText);
                canvas.drawText(strSongText, IT1BX - widthText, IT8AY, mainPaint);

                // Thông tin
                drawable = getResources().getDrawable(R.drawable.infor_inactive);
                // In this layout setK sets all four KD3B bounds and KT7BY to 0, so the icon gets
                // an empty box and the label's baseline sits on the view's top edge, leaving its
                // glyphs above the visible area.
                if (hoverThongTin) {
                    drawable = getResources().getDrawable(R.drawable.infor_hover);
                }
                drawable.setBounds(KD3BL, KD3BT, KD3BR, KD3BB);
                drawable.draw(canvas);

                str = getResources().getString(R.string.leftside_9);
                mainPaint.setARGB(255, 187, 251, 255);
                mainPaint.setTextSize(KTS2);
                canvas.drawText(str, KT7BX, KT7BY, mainPaint);

                // Video DOWN
                drawable = getResources().getDrawable(R.drawable.downvideo_inactive);
                // The video rows sit under the fifth header: KV1 starts two units below KR5B and
                // KV2 starts where KV1 ends.
                drawable.setBounds(KV1L, KV1T, KV1R, KV1B);
                drawable.draw(canvas);

                str = getResources().getString(R.string.leftside_kara_1);
                mainPaint.setARGB(255, 187, 251, 255);
                mainPaint.setTextSize(KTS2);
                canvas.drawText(str, KVT1X, KVT1Y, mainPaint);

                // Video Xóa
                drawable = getResources().getDrawable(R.drawable.icon_xoavideo_xam);
                if (flagOnXoa)
                    drawable = getResources().getDrawable(R.drawable.icon_xoavideo_inactive);
                drawable.setBounds(KV2L, KV2T, KV2R, KV2B);
                drawable.draw(canvas);

                str = getResources().getString(R.string.leftside_kara_2);
                mainPaint.setColor(Color.GRAY);
                if (flagOnXoa)
                    mainPaint.setARGB(255, 187, 251, 255);
                mainPaint.setTextSize(KTS2);
                canvas.drawText(str, KVT2X, KVT2Y, mainPaint);
            } else { // Dance
                drawable = getResources().getDrawable(R.drawable.dance_left_menu);
                // khieuvu_menu replaces the default only for a server at or above
                // APIVERSION_SOUNDCLOUD with flagSmartK_CB set and danceType 1; every other case
                // keeps dance_left_menu.
                if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && MyApplication.intSvrCode >= MyApplication.APIVERSION_SOUNDCLOUD) {
                    //Khiêu vũ
                    if (MyApplication.flagSmartK_CB) {
                        if (MyApplication.danceType == 1) {
                            drawable = getResources().getDrawable(R.drawable.khieuvu_menu);
                        } else {
                            drawable = getResources().getDrawable(R.drawable.dance_left_menu);
                        }
                    }
                }
                drawable.setBounds(KD3L, KD3T, KD3R, KD3B);
                drawable.draw(canvas);
            }
        }
    }

    /**
     * Returns true for every event so the view keeps receiving the gesture, but acts only on
     * ACTION_UP, at the point where the finger lifts. Each box is tested by its own if with no
     * else and no right-edge check: a tap counts when x is past the box's left edge and y lies
     * strictly between its top and bottom. Where boxes share y, one tap reaches several callbacks;
     * in the DAUMAY layout setK's default KD1 box (30 to 85 units) and the KD1B box (77 to 124)
     * share 77 to 85.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP) {
            final float x=event.getX();
            final float y=event.getY();
            // Nút kết nối server
            if (x > KD1L && y > KD1T && y < KD1B) {
                // The status icon box opens the device list whether or not a server is connected.
                if (listener!=null) {
                    listener.OnDeviceList();
                }
            }
            // Nút SETTING
            if (x > KD1BL && y > KD1BT && y < KD1BB) {
                // This gate ignores isConnected, unlike the drawing; it only blocks the 801 and CB
                // variants of a SmartK server.
                if (MyApplication.intSvrModel != MyApplication.TELREMEX_SMARTK || (!MyApplication.flagSmartK_801 && !MyApplication.flagSmartK_CB)) {
                    if (listener!=null) {
                        listener.OnSettingKaraoke();
                    }
                }
            }
            // Nút điều khiển
            if (x > KD2L && y > KD2T && y < KD2B) {
                // While disconnected the control box asks the listener to connect instead of
                // opening control.
                if (listener!=null) {
                    if (isConnected) {
                        listener.OnControl();
                    } else {
                        listener.OnConnect();
                    }
                }
            }

            // Nút Doi cau Cháo
            if (x > KD2BL && y > KD2BT && y < KD2BB && MyApplication.intDeviceType != 3) {
                // Type 3 is excluded in the box test itself, so the box is inert for that type, as
                // its grey drawing shows.
                if (listener!=null) {
                    if (isConnected) {
                        listener.OnCauchao();
                    } else {
                        listener.OnConnect();
                    }
                }
            }

            if (x > KD2CL && y > KD2CT && y < KD2CB) {
                // Reads MainActivity.serverStatus live rather than the isConnected snapshot; the
                // null check comes before getPlayingSongID so the call is made only on a non-null
                // status.
                if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && !MyApplication.flagSmartK_801 && !MyApplication.flagSmartK_CB && !MyApplication.flagPlayingYouTube &&
                        MainActivity.serverStatus!=null && MainActivity.serverStatus.getPlayingSongID() != 0) {
                    if (listener!=null) {
                        listener.OnTangHoa();
                    }
                }
            }
            // Nút Thông tin
            if (x > KD1CL && y > KD1CT && y < KD1CB) {
                // The KD1C box, drawn with the settings-app icon, is the one that calls
                // OnThongTin.
                if (listener!=null) {
                    listener.OnThongTin();
                }
            }

            // Download Video
            if (x > KV1L && y > KV1T && y < KV1B) {
                // Video download works only outside dance mode, mirroring onDraw, which paints the
                // video icons only then.
                if (!isDance) {
                    if (listener!=null) {
                        listener.OnVideo_Down();
                    }
                }
            }
            if (x > KV2L && y > KV2T && y < KV2B) {
                if (!isDance) {
                    // The delete callback needs flagOnXoa as well as non-dance mode.
                    if (flagOnXoa && listener!=null) {
                        listener.OnVideo_Xoa();
                    }
                }
            }
            // Each category hit clears all highlights, sets its own and sends its key to
            // OnLeftItem. The redraw happens once at the end, so if a tap falls in two boxes only
            // the last one tested stays highlighted, although both callbacks fire.
            if(x > ID1L && y > ID1T && y < ID1B) {
                if (!isDance) {
                    resetActiveView();
                    activeItemSong = true;
                    if (listener!=null) listener.OnLeftItem("SONG");
                }
            }
            if(x > ID2L && y > ID2T && y < ID2B) {
                if (!isDance) {
                    resetActiveView();
                    activeItemSinger = true;
                    if (listener!=null) listener.OnLeftItem("SINGER");
                }
            }
            if(x > ID3L && y > ID3T && y < ID3B) {
                if (!isDance) {
                    resetActiveView();
                    activeItemMusician = true;
                    if (listener!=null) listener.OnLeftItem("MUSICIAN");
                }
            }
            if(x > ID4L && y > ID4T && y < ID4B) {
                if (!isDance) {
                    resetActiveView();
                    activeItemTheLoai = true;
                    if (listener!=null) listener.OnLeftItem("SONGTYPE");
                }
            }
            if(x > ID5L && y > ID5T && y < ID5B) {
                if (!isDance) {
                    resetActiveView();
                    activeItemLanguage = true;
                    if (listener!=null) listener.OnLeftItem("LANGUAGE");
                }
            }
            if(x > ID6L && y > ID6T && y < ID6B) {
                if (!isDance) {
                    resetActiveView();
                    activeItemRemix = true;
                    if (listener!=null) listener.OnLeftItem("REMIX");
                }
            }
            if(x > ID9L && y > ID9T && y < ID9B) {
                if (!isDance) {
                    resetActiveView();
                    activeItemClub = true;
                    if (listener!=null) listener.OnLeftItem("CLUB");
                }
            }
            if(x > ID10L && y > ID10T && y < ID10B) {
                if (!isDance) {
                    resetActiveView();
                    activeItemHotSong = true;
                    if (listener!=null) listener.OnLeftItem("HOTSONG");
                }
            }
            if(x > ID11L && y > ID11T && y < ID11B) {
                if (!isDance) {
                    resetActiveView();
                    activeItemNewVol = true;
                    if (listener!=null) listener.OnLeftItem("NEWVOL");
                }
            }
            if (x > ID12L && y > ID12T && y < ID12B) {
                if (!isDance) {
                    resetActiveView();
                    activeItemLiveSong = true;
                    if (listener!=null) listener.OnLeftItem("LIVESONG");
                }
            }
            // The YouTube row is skipped when getCommandMediumYouTube() returns 2, the same value
            // that greys it in onDraw.
            if (x  > ID13L && y > ID13T && y < ID13B) {
                if (!isDance && MyApplication.getCommandMediumYouTube() != 2) {
                    resetActiveView();
                    activeItemYouTube = true;
                    if (listener!=null) listener.OnLeftItem("YOUTUBE");
                }
            }
            if (x  > ID14L && y > ID14T && y < ID14B) {
                if (!isDance) {
                    // The highlight moves only for servers at or above APIVERSION_SOUNDCLOUD; on
                    // older servers the previous highlight stays as it was.
                    if (MyApplication.intSvrCode >= MyApplication.APIVERSION_SOUNDCLOUD) {
                        resetActiveView();
                        activeItemSoundCloud = true;
                        if (listener != null) listener.OnLeftItem("SOUNDCLOUD");
                    }
                }
            }
            if (x > ID7L && y > ID7T && y < ID7B) {
                if (!isDance) {
                    resetActiveView();
                    activeItemFav = true;
                    if (listener!=null) listener.OnLeftItem("FAVOURITE");
                }
            }
            // Playlist takes the highlight for any device type, but only type 0 reaches the
            // listener: OnLeftItem when connected, OnConnect otherwise, using the isConnected
            // value from the last draw.
            if (x > ID8L && y > ID8T && y < ID8B) {
                if(!isDance) {
                    resetActiveView();
                    activeItemPlaylist = true;
                    if (MyApplication.intDeviceType == 0) {
                        if (listener != null) {
                            if (isConnected) {
                                listener.OnLeftItem("PLAYLIST");
                            } else {
                                listener.OnConnect();
                            }
                        }
                    }
                }
            }
            // One redraw after all checks shows the highlight changes made above; it runs on every
            // ACTION_UP, including taps that hit no box.
            invalidate();
        }
        return true;
    }

    /**
     * Clears all fourteen highlight flags without redrawing; onTouchEvent invalidates afterwards.
     */
    private void resetActiveView() {
        activeItemSong = false;
        activeItemSinger = false;
        activeItemMusician = false;
        activeItemTheLoai = false;
        activeItemLanguage = false;
        activeItemRemix = false;
        activeItemClub = false;
        activeItemFav = false;
        activeItemPlaylist = false;
        activeItemNewVol = false;
        activeItemHotSong = false;
        activeItemLiveSong = false;
        activeItemYouTube = false;
        activeItemSoundCloud = false;
    }

    /**
     * Converts design units to pixels: x values are widthLayout*n/480, y values
     * heightLayout*n/maxHeight. Each product is computed and divided in int arithmetic, so results
     * are truncated even when stored in float fields; for a 300 px wide view KR1L is 1200/480 = 2,
     * not 2.5. maxHeight is set first in each branch because every y below divides by it.
     */
    private void setK(int w, int h) {
        this.widthLayout = w;
        this.heightLayout = h;

        // In the DAUMAY layout every y is an absolute fraction of 960, so positions don't depend
        // on each other; with height 1920 the first row spans 730 to 824 px.
        if (MyApplication.intSvrModel != MyApplication.TELREMEX_SMARTK) {// DAUMAY
            this.maxHeight = 960;
            // Tiêu đề 1
            this.KR1L = this.widthLayout * 4 / 480;
            this.KR1R = this.widthLayout * 476 / 480;
            this.KR1T = this.heightLayout * 5 / this.maxHeight;
            this.KR1B = this.heightLayout * 35 / this.maxHeight;
            // Text sizes scale with width only: headers 25/480, labels 27/480 and counts 20/480 of
            // the width.
            this.KTS1 = this.widthLayout * 25 / 480;
            this.KT1X = this.widthLayout * 20 / 480;
            this.KT1Y = this.heightLayout * 24 / this.maxHeight;

            // icon device
            this.KD1L = this.widthLayout * 6 / 480;
            // Icon widths come from the height scale, heightLayout*50/maxHeight, so an icon's
            // width follows the view's height rather than its width; with height 1920 this icon is
            // 100 px wide and 110 px tall.
            this.KD1R = this.KD1L + this.heightLayout * 50 / this.maxHeight;
            this.KD1T = this.heightLayout * 30 / this.maxHeight;
            this.KD1B = this.heightLayout * 85 / this.maxHeight;

            this.KTS2 = this.widthLayout * 27 / 480;
            // Every button and row label starts at a quarter of the width, widthLayout*120/480,
            // while headers start at widthLayout*20/480.
            this.KT2X = this.widthLayout * 120 / 480;
            this.KT2Y = this.heightLayout * 65 / this.maxHeight;

            // Setting Karaoke Button
            this.KD1BL = this.widthLayout * 6 / 480;
            this.KD1BR = this.KD1BL + this.heightLayout * 47 / this.maxHeight;
            this.KD1BT = this.heightLayout * 77 / this.maxHeight;
            this.KD1BB = this.heightLayout * 124 / this.maxHeight;
            this.KT2BY = this.heightLayout * 107 / this.maxHeight;
            // Setting APP button
            this.KD1CL = this.widthLayout * 3 / 480;
            this.KD1CR = this.KD1CL + this.heightLayout * 50 / this.maxHeight;
            this.KD1CT = this.heightLayout * 116 / this.maxHeight;
            this.KD1CB = this.heightLayout * 163 / this.maxHeight;
            this.KT2CY = this.heightLayout * 146 / this.maxHeight;

            // Tiêu đề 2
            this.KR2L = this.widthLayout * 4 / 480;
            this.KR2R = this.widthLayout * 476 / 480;
            this.KR2T = this.heightLayout * 162 / this.maxHeight;
            this.KR2B = this.heightLayout * 192 / this.maxHeight;
            this.KT3X = this.widthLayout * 20 / 480;
            this.KT3Y = this.heightLayout * 181 / this.maxHeight;

            // Nút Điều khiển
            this.KD2L = this.widthLayout * 10 / 480;
            this.KD2R = this.KD2L + this.heightLayout * 50 / this.maxHeight;
            this.KD2T = this.heightLayout * 194 / this.maxHeight;
            this.KD2B = this.heightLayout * 241 / this.maxHeight;
            this.KT6X = this.widthLayout * 120 / 480;
            this.KT6Y = this.heightLayout * 224 / this.maxHeight;

            this.KD2BL = this.widthLayout * 10 / 480;
            this.KD2BR = this.KD2BL + this.heightLayout * 50 / this.maxHeight;
            this.KD2BT = this.heightLayout * 239 / this.maxHeight;
            this.KD2BB = this.heightLayout * 286 / this.maxHeight;
            this.KT6BX = this.widthLayout * 120 / 480;
            this.KT6BY = this.heightLayout * 269 / this.maxHeight;

            // Nút Tăng giảm hoa
            this.KD2CL = this.widthLayout * 10 / 480;
            this.KD2CR = this.KD2CL + this.heightLayout * 50 / this.maxHeight;
            this.KD2CT = this.heightLayout * 284 / this.maxHeight;
            this.KD2CB = this.heightLayout * 331 / this.maxHeight;
            this.KT6CX = this.widthLayout * 120 / 480;
            this.KT6CY = this.heightLayout * 314 / this.maxHeight;

            // Tiêu đề 3
            this.KR3L = this.widthLayout * 4 / 480;
            this.KR3R = this.widthLayout * 476 / 480;
            this.KR3T = this.heightLayout * 333 / this.maxHeight;
            this.KR3B = this.heightLayout * 363 / this.maxHeight;
            this.KT4X = this.widthLayout * 20 / 480;
            this.KT4Y = this.heightLayout * 352 / this.maxHeight;

            // KD3L is 0 and KD3R the full width; the band starts 4 units below the top of the
            // third header bar.
            this.KD3L = this.widthLayout * 0 / 480;
            this.KD3R = this.widthLayout * 480 / 480;
            this.KD3T = this.heightLayout * 337 / this.maxHeight;
            this.KD3B = this.heightLayout * 487 / this.maxHeight;
            this.KTS3 = this.widthLayout * 20 / 480;

            // Each row is 47 units tall and starts where the previous ends (365, 412, 459 and so
            // on), with its baseline 28 to 35 units below its top.
            this.ID1L = this.widthLayout * 10 / 480;
            this.ID1R = this.ID1L + this.heightLayout * 50 / this.maxHeight;
            this.ID1T = this.heightLayout * 365 / this.maxHeight;
            this.ID1B = this.heightLayout * 412 / this.maxHeight;
            this.IT1AX = this.widthLayout * 120 / 480;
            this.IT1AY = this.heightLayout * 395 / this.maxHeight;
            // IT1BX, 460/480 of the width, is the right edge every count is aligned to.
            this.IT1BX = this.widthLayout * 460 / 480;

            this.ID2L = this.widthLayout * 10 / 480;
            this.ID2R = this.ID2L + this.heightLayout * 50 / this.maxHeight;
            this.ID2T = this.heightLayout * 412 / this.maxHeight;
            this.ID2B = this.heightLayout * 459 / this.maxHeight;
            this.IT2AY = this.heightLayout * 440 / this.maxHeight;

            this.ID3L = this.widthLayout * 10 / 480;
            this.ID3R = this.ID3L + this.heightLayout * 50 / this.maxHeight;
            this.ID3T = this.heightLayout * 459 / this.maxHeight;
            this.ID3B = this.heightLayout * 506 / this.maxHeight;
            this.IT3AY = this.heightLayout * 489 / this.maxHeight;

            this.ID4L = this.widthLayout * 10 / 480;
            this.ID4R = this.ID4L + this.heightLayout * 50 / this.maxHeight;
            this.ID4T = this.heightLayout * 506 / this.maxHeight;
            this.ID4B = this.heightLayout * 553 / this.maxHeight;
            this.IT4AY = this.heightLayout * 536 / this.maxHeight;

            this.ID5L = this.widthLayout * 10 / 480;
            this.ID5R = this.ID5L + this.heightLayout * 50 / this.maxHeight;
            this.ID5T = this.heightLayout * 553 / this.maxHeight;
            this.ID5B = this.heightLayout * 600 / this.maxHeight;
            this.IT5AY = this.heightLayout * 583 / this.maxHeight;

            this.ID6L = this.widthLayout * 10 / 480;
            this.ID6R = this.ID6L + this.heightLayout * 50 / this.maxHeight;
            this.ID6T = this.heightLayout * 600 / this.maxHeight;
            this.ID6B = this.heightLayout * 647 / this.maxHeight;
            this.IT6AY = this.heightLayout * 630 / this.maxHeight;

            this.ID9L = this.widthLayout * 10 / 480;
            this.ID9R = this.ID9L + this.heightLayout * 50 / this.maxHeight;
            this.ID9T = this.heightLayout * 647 / this.maxHeight;
            this.ID9B = this.heightLayout * 694 / this.maxHeight;
            this.IT9AY = this.heightLayout * 682 / this.maxHeight;

            this.ID10L = this.widthLayout * 10 / 480;
            this.ID10R = this.ID10L + this.heightLayout * 50 / this.maxHeight;
            this.ID10T = this.heightLayout * 694 / this.maxHeight;
            this.ID10B = this.heightLayout * 741 / this.maxHeight;
            this.IT10AY = this.heightLayout * 724 / this.maxHeight;

            this.ID11L = this.widthLayout * 10 / 480;
            this.ID11R = this.ID11L + this.heightLayout * 50 / this.maxHeight;
            this.ID11T = this.heightLayout * 741 / this.maxHeight;
            this.ID11B = this.heightLayout * 788 / this.maxHeight;
            this.IT11AY = this.heightLayout * 771 / this.maxHeight;

            this.ID12L = this.widthLayout * 10 / 480;
            this.ID12R = this.ID12L + this.heightLayout * 50 / this.maxHeight;
            this.ID12T = this.heightLayout * 788 / this.maxHeight;
            this.ID12B = this.heightLayout * 835 / this.maxHeight;
            this.IT12AY = this.heightLayout * 818 / this.maxHeight;

            // Tiêu đề 4
            this.KR4L = this.widthLayout * 4 / 480;
            this.KR4R = this.widthLayout * 476 / 480;
            this.KR4T = this.heightLayout * 836 / this.maxHeight;
            this.KR4B = this.heightLayout * 866 / this.maxHeight;
            this.KT5X = this.widthLayout * 20 / 480;
            this.KT5Y = this.heightLayout * 856 / this.maxHeight;

            // Favourite and Playlist rows sit under the fourth header at 865 to 912 and 912 to 958
            // units, just inside the 960-unit scale.
            this.ID7L = this.widthLayout * 10 / 480;
            this.ID7R = this.ID7L + this.heightLayout * 50 / this.maxHeight;
            this.ID7T = this.heightLayout * 865 / this.maxHeight;
            this.ID7B = this.heightLayout * 912 / this.maxHeight;
            this.IT7AY = this.heightLayout * 896 / this.maxHeight;


            this.ID8L = this.widthLayout * 10 / 480;
            this.ID8R = this.ID8L + this.heightLayout * 50 / this.maxHeight;
            this.ID8T = this.heightLayout * 912 / this.maxHeight;
            this.ID8B = this.heightLayout * 958 / this.maxHeight;
            this.IT8AY = this.heightLayout * 941 / this.maxHeight;
        } else {
            // SmartK layout on a 1180-unit scale; the headers and buttons above the rows use the
            // same unit values as the DAUMAY layout, apart from the status icon box.
            this.maxHeight = 1180;
            // Tiêu đề 1
            this.KR1L = this.widthLayout * 4 / 480;
            this.KR1R = this.widthLayout * 476 / 480;
            this.KR1T = this.heightLayout * 5 / this.maxHeight;
            this.KR1B = this.heightLayout * 35 / this.maxHeight;
            this.KTS1 = this.widthLayout * 25 / 480;
            this.KT1X = this.widthLayout * 20 / 480;
            this.KT1Y = this.heightLayout * 24 / this.maxHeight;

            // icon device
            this.KD1L = this.widthLayout * 19 / 480;
            // The status icon box here is 32 units wide on the height scale and 29 tall; onDraw
            // doesn't override it in this branch.
            this.KD1R = this.KD1L + this.heightLayout * 32 / this.maxHeight;
            this.KD1T = this.heightLayout * 43 / this.maxHeight;
            this.KD1B = this.heightLayout * 72 / this.maxHeight;

            this.KTS2 = this.widthLayout * 27 / 480;
            this.KT2X = this.widthLayout * 120 / 480;
            this.KT2Y = this.heightLayout * 65 / this.maxHeight;

            // Setting Karaoke Button
            this.KD1BL = this.widthLayout * 6 / 480;
            this.KD1BR = this.KD1BL + this.heightLayout * 47 / this.maxHeight;
            this.KD1BT = this.heightLayout * 77 / this.maxHeight;
            this.KD1BB = this.heightLayout * 124 / this.maxHeight;
            this.KT2BY = this.heightLayout * 107 / this.maxHeight;
            // Setting APP button
            this.KD1CL = this.widthLayout * 3 / 480;
            this.KD1CR = this.KD1CL + this.heightLayout * 50 / this.maxHeight;
            this.KD1CT = this.heightLayout * 116 / this.maxHeight;
            this.KD1CB = this.heightLayout * 163 / this.maxHeight;
            this.KT2CY = this.heightLayout * 146 / this.maxHeight;

            // Tiêu đề 2
            this.KR2L = this.widthLayout * 4 / 480;
            this.KR2R = this.widthLayout * 476 / 480;
            this.KR2T = this.heightLayout * 162 / this.maxHeight;
            this.KR2B = this.heightLayout * 192 / this.maxHeight;
            this.KT3X = this.widthLayout * 20 / 480;
            this.KT3Y = this.heightLayout * 181 / this.maxHeight;

            // Nút Điều khiển
            this.KD2L = this.widthLayout * 10 / 480;
            this.KD2R = this.KD2L + this.heightLayout * 50 / this.maxHeight;
            this.KD2T = this.heightLayout * 194 / this.maxHeight;
            this.KD2B = this.heightLayout * 241 / this.maxHeight;
            this.KT6X = this.widthLayout * 120 / 480;
            this.KT6Y = this.heightLayout * 224 / this.maxHeight;

            this.KD2BL = this.widthLayout * 10 / 480;
            this.KD2BR = this.KD2BL + this.heightLayout * 50 / this.maxHeight;
            this.KD2BT = this.heightLayout * 239 / this.maxHeight;
            this.KD2BB = this.heightLayout * 286 / this.maxHeight;
            this.KT6BX = this.widthLayout * 120 / 480;
            this.KT6BY = this.heightLayout * 269 / this.maxHeight;

            // Nút Tăng giảm hoa
            this.KD2CL = this.widthLayout * 10 / 480;
            this.KD2CR = this.KD2CL + this.heightLayout * 50 / this.maxHeight;
            this.KD2CT = this.heightLayout * 284 / this.maxHeight;
            this.KD2CB = this.heightLayout * 331 / this.maxHeight;
            this.KT6CX = this.widthLayout * 120 / 480;
            this.KT6CY = this.heightLayout * 314 / this.maxHeight;

            // Tiêu đề 3
            this.KR3L = this.widthLayout * 4 / 480;
            this.KR3R = this.widthLayout * 476 / 480;
            this.KR3T = this.heightLayout * 333 / this.maxHeight;
            this.KR3B = this.heightLayout * 363 / this.maxHeight;
            this.KT4X = this.widthLayout * 20 / 480;
            this.KT4Y = this.heightLayout * 352 / this.maxHeight;

            this.KD3L = this.widthLayout * 0 / 480;
            this.KD3R = this.widthLayout * 480 / 480;
            this.KD3T = this.heightLayout * 337 / this.maxHeight;
            this.KD3B = this.heightLayout * 487 / this.maxHeight;
            this.KTS3 = this.widthLayout * 20 / 480;

            this.ID1L = this.widthLayout * 10 / 480;
            this.ID1R = this.ID1L + this.heightLayout * 50 / this.maxHeight;
            this.ID1T = this.heightLayout * 365 / this.maxHeight;
            this.ID1B = this.heightLayout * 412 / this.maxHeight;
            this.IT1AX = this.widthLayout * 120 / 480;
            this.IT1AY = this.heightLayout * 395 / this.maxHeight;
            this.IT1BX = this.widthLayout * 460 / 480;

            // YouTube takes the first slot under Song, 412 to 459 units, where Singer sits in the
            // DAUMAY layout.
            this.ID13L = this.widthLayout * 10 / 480;
            this.ID13R = this.ID13L + this.heightLayout * 50 / this.maxHeight;
            this.ID13T = this.heightLayout * 412 / this.maxHeight;
            this.ID13B = this.heightLayout * 459 / this.maxHeight;
            this.IT13Y = this.heightLayout * 440 / this.maxHeight;

            // Từ đây mỗi hàng nối tiếp ngay dưới hàng trước
            this.ID14L = this.widthLayout * 10 / 480;
            // From here each row's top is the previous row's bottom, and its height and baseline
            // offset are added on. With height 2360 the YouTube row spans 824 to 918, SoundCloud
            // 918 to 1012 with baseline 974, and Singer starts at 1012; truncation in one row
            // carries into all rows below.
            this.ID14R = this.ID14L + this.heightLayout * 50 / this.maxHeight;
            this.ID14T = this.ID13B;
            this.ID14B = this.ID14T + this.heightLayout * 47 / this.maxHeight;
            this.IT14Y = this.ID14T + this.heightLayout * 28 / this.maxHeight;

            this.ID2L = this.widthLayout * 10 / 480;
            this.ID2R = this.ID2L + this.heightLayout * 50 / this.maxHeight;
            this.ID2T = this.ID14B;
            this.ID2B = this.ID2T + this.heightLayout * 47 / this.maxHeight;
            this.IT2AY = this.ID2T + this.heightLayout * 28 / this.maxHeight;

            this.ID3L = this.widthLayout * 10 / 480;
            this.ID3R = this.ID3L + this.heightLayout * 50 / this.maxHeight;
            this.ID3T = this.ID2B;
            this.ID3B = this.ID3T + this.heightLayout * 47 / this.maxHeight;
            this.IT3AY = this.ID3T + this.heightLayout * 28 / this.maxHeight;

            this.ID4L = this.widthLayout * 10 / 480;
            this.ID4R = this.ID4L + this.heightLayout * 50 / this.maxHeight;
            this.ID4T = this.ID3B;
            this.ID4B = this.ID4T + this.heightLayout * 47 / this.maxHeight;
            this.IT4AY = this.ID4T + this.heightLayout * 28 / this.maxHeight;

            this.ID5L = this.widthLayout * 10 / 480;
            this.ID5R = this.ID5L + this.heightLayout * 50 / this.maxHeight;
            this.ID5T = this.ID4B;
            this.ID5B = this.ID5T + this.heightLayout * 47 / this.maxHeight;
            this.IT5AY = this.ID5T + this.heightLayout * 28 / this.maxHeight;

            this.ID6L = this.widthLayout * 10 / 480;
            this.ID6R = this.ID6L + this.heightLayout * 50 / this.maxHeight;
            this.ID6T = this.ID5B;
            this.ID6B = this.ID6T + this.heightLayout * 47 / this.maxHeight;
            this.IT6AY = this.ID6T + this.heightLayout * 28 / this.maxHeight;

            this.ID9L = this.widthLayout * 10 / 480;
            this.ID9R = this.ID9L + this.heightLayout * 50 / this.maxHeight;
            this.ID9T = this.ID6B;
            this.ID9B = this.ID9T + this.heightLayout * 47 / this.maxHeight;
            this.IT9AY = this.ID9T + this.heightLayout * 28 / this.maxHeight;

            this.ID10L = this.widthLayout * 10 / 480;
            this.ID10R = this.ID10L + this.heightLayout * 50 / this.maxHeight;
            this.ID10T = this.ID9B;
            this.ID10B = this.ID10T + this.heightLayout * 47 / this.maxHeight;
            this.IT10AY = this.ID10T + this.heightLayout * 28 / this.maxHeight;

            this.ID11L = this.widthLayout * 10 / 480;
            this.ID11R = this.ID11L + this.heightLayout * 50 / this.maxHeight;
            this.ID11T = this.ID10B;
            this.ID11B = this.ID11T + this.heightLayout * 47 / this.maxHeight;
            this.IT11AY = this.ID11T + this.heightLayout * 28 / this.maxHeight;

            this.ID12L = this.widthLayout * 10 / 480;
            this.ID12R = this.ID12L + this.heightLayout * 50 / this.maxHeight;
            this.ID12T = this.ID11B;
            this.ID12B = this.ID12T + this.heightLayout * 47 / this.maxHeight;
            this.IT12AY = this.ID12T + this.heightLayout * 28 / this.maxHeight;

            // Tiêu đề 4
            this.KR4L = this.widthLayout * 4 / 480;
            this.KR4R = this.widthLayout * 476 / 480;
            // The fourth header starts one unit below the last category row and is 30 units tall,
            // with its baseline 19 units down.
            this.KR4T = this.ID12B + this.heightLayout * 1 / this.maxHeight;
            this.KR4B = this.KR4T + this.heightLayout * 30 / this.maxHeight;
            this.KT5X = this.widthLayout * 20 / 480;
            this.KT5Y = this.KR4T + this.heightLayout * 19 / this.maxHeight;

            this.ID7L = this.widthLayout * 10 / 480;
            this.ID7R = this.ID7L + this.heightLayout * 50 / this.maxHeight;
            // KR4B is a float, so it is cast back to int before serving as the Favourite row's
            // top.
            this.ID7T = (int) this.KR4B;
            // Favourite and Playlist rows are 46 units tall here, not 47, with baselines 30 units
            // below their tops.
            this.ID7B = this.ID7T + this.heightLayout * 46 / this.maxHeight;
            this.IT7AY = this.ID7T + this.heightLayout * 30 / this.maxHeight;

            this.ID8L = this.widthLayout * 10 / 480;
            this.ID8R = this.ID8L + this.heightLayout * 50 / this.maxHeight;
            this.ID8T = this.ID7B;
            this.ID8B = this.ID8T + this.heightLayout * 46 / this.maxHeight;
            this.IT8AY = this.ID8T + this.heightLayout * 30 / this.maxHeight;

            // Tiêu đề 5
            this.KR5L = this.widthLayout * 4 / 480;
            this.KR5R = this.widthLayout * 476 / 480;
            // The fifth header follows the Playlist row the same way, one unit below it and 29
            // units tall.
            this.KR5T = this.ID8B + this.heightLayout * 1 / this.maxHeight;
            this.KR5B = this.KR5T + this.heightLayout * 29 / this.maxHeight;
            this.KT8X = this.widthLayout * 20 / 480;
            this.KT8Y = this.KR5T + this.heightLayout * 19 / this.maxHeight;

            // Thông tin
            this.KD3BL = 0;
            // Zero bounds give the info icon an empty box; no hit test uses KD3B.
            this.KD3BR = 0;
            this.KD3BT = 0;
            this.KD3BB = 0;
            this.KT7BX = this.widthLayout * 120 / 480;
            this.KT7BY = 0;
            //Tai VIDEO (Down VIDEO)
            this.KV1L = this.widthLayout * 10 / 480;
            this.KV1R = this.KV1L + this.heightLayout * 50 / this.maxHeight;
            // The download row starts two units under the fifth header, again casting the float
            // bottom to int.
            this.KV1T = (int) this.KR5B + this.heightLayout * 2 / this.maxHeight;
            this.KV1B = this.KV1T + this.heightLayout * 47 / this.maxHeight;
            this.KVT1X = this.widthLayout * 120 / 480;
            this.KVT1Y = this.KV1T + this.heightLayout * 30 / this.maxHeight;

            this.KV2L = this.widthLayout * 10 / 480;
            this.KV2R = this.KV2L + this.heightLayout * 50 / this.maxHeight;
            // The delete row is chained directly under the download row, so both move with
            // everything above them.
            this.KV2T = this.KV1B;
            this.KV2B = this.KV2T + this.heightLayout * 47 / this.maxHeight;
            this.KVT2X = this.widthLayout * 120 / 480;
            this.KVT2Y = this.KV2T + this.heightLayout * 30 / this.maxHeight;
        }
    }

    /**
     * Clears three hover flags and every highlight, then redraws; hoverThongTin is left unchanged.
     */
    public void setInactive() {
        this.hoverConnect = false;
        this.hoverControl = false;
        this.hoverCauchao = false;

        activeItemSong = false;
        activeItemSinger = false;
        activeItemMusician = false;
        activeItemTheLoai = false;
        activeItemLanguage = false;
        activeItemRemix = false;
        activeItemClub = false;
        activeItemFav = false;
        activeItemPlaylist = false;
        activeItemNewVol = false;
        activeItemHotSong = false;
        activeItemLiveSong = false;
        activeItemYouTube = false;
        activeItemSoundCloud = false;

        invalidate();
    }

    public void setActive(String songType) {
        // Calls equals on songType, so a null argument throws NullPointerException; any key not
        // listed highlights Song. No other flag is cleared, so to keep a single highlight call
        // setInactive first.
        if (songType.equals("SONG")) {
            activeItemSong = true;
        } else if (songType.equals("SINGER")) {
            activeItemSinger = true;
        } else if (songType.equals("MUSICIAN")) {
            activeItemMusician = true;
        } else if (songType.equals("SONGTYPE")) {
            activeItemTheLoai = true;
        } else if (songType.equals("LANGUAGE")) {
            activeItemLanguage = true;
        } else if (songType.equals("REMIX")) {
            activeItemRemix = true;
        } else if (songType.equals("CLUB")) {
            activeItemClub = true;
        } else if (songType.equals("FAVOURITE")) {
            activeItemFav = true;
        } else if (songType.equals("PLAYLIST")) {
            activeItemPlaylist = true;
        } else if (songType.equals("NEWVOL")) {
            activeItemNewVol = true;
        } else if (songType.equals("HOTSONG")) {
            activeItemHotSong = true;
        } else if (songType.equals("LIVESONG")) {
            activeItemLiveSong = true;
        } else if (songType.equals("YOUTUBE")) {
            activeItemYouTube = true;
        } else if (songType.equals("SOUNDCLOUD")) {
            activeItemSoundCloud = true;
        } else {
            activeItemSong = true;
        }

        invalidate();
    }

    /**
     * Stores the count without invalidate, so it appears on the next redraw triggered elsewhere;
     * of the count setters only setSumFav redraws by itself.
     */
    public void setSumBaiHat(int sum) {
        this.intSumBaiHat = sum;
    }

    public void setSumCaSi(int sum) {
        this.intSumCaSi = sum;
    }

    public void setSumTacGia(int sum) {
        this.intSumTacGia = sum;
    }

    public void setSumTheLoai(int sum) {
        this.intSumTheLoai = sum;
    }

    public void setSumNgonNgu(int sum) {
        this.intSumNgonNgu = sum;
    }

    public int getSumNgonNgu() {
        return intSumNgonNgu;
    }

    public void setSumRemix(int sum) {
        this.intSumRemix = sum;
    }

    public int getSumRemix() {
        return intSumRemix;
    }

    public void setSumClub(int sum) {
        this.intSumClub = sum;
    }

    public void setSumNewVol(int sum) {
        this.intSumNewVol = sum;
    }

    public void setSumHotSong(int sum) {
        this.intSumHotSong = sum;
    }

    public void setSumLiveSong(int sum) {
        this.intSumLiveSong = sum;
    }

    /**
     * Unlike the other count setters, this one requests a redraw at once.
     */
    public void setSumFav(int sum) {
        this.intSumFav = sum;
        invalidate();
    }

    public void setSumPlaylist(int sum) {
        this.intSumPlaylist = sum;
    }

    /**
     * Redraws so the delete icon and label switch state immediately; the flag also decides whether
     * a tap on that row calls OnVideo_Xoa.
     */
    public void setXoaVideoOn(boolean on) {
        this.flagOnXoa = on;
        invalidate();
    }
}
