/*
 * Draws a tappable control: a rounded border, an icon at its left and two lines of text. It greys
 * itself out or draws in the blue theme depending on the server status in
 * MainActivity.serverStatus and permission flags held in static MyApplication fields. Taps
 * released inside the border are forwarded to an OnControlHoaAmListener. Each onDraw recomputes
 * the layout through setK and recomputes boolBlockComand and isConnected. onTouchEvent then acts
 * on whatever those two flags held after the most recent draw, so touch handling depends on the
 * view having been drawn at least once.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.utils.AppConfig;

public class ViewControlHoaAm extends View {

    private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mainPath;
    private Drawable drawable = null;
    /**
     * Placeholder size used only until the first setK call replaces it with the real dimensions.
     */
    private int widthLayout = 350;
    private int heightLayout = 350;
    private OnControlHoaAmListener listener;
    private Context context;
    private boolean isConnected;
    /**
     * The KD1 fields bound the border and act as the hit area for taps. The KD2 fields bound the
     * icon, KTS1 is the text size, and KT1Y/KT2Y are the baselines of the two text lines. All of
     * them come from setK.
     */
    private int KD1L;
    private int KD1T;
    private int KD1R;
    private int KD1B;
    private float KTS1;
    private float KT1Y;
    private float KT2Y;
    private int KD2L;
    private int KD2T;
    private int KD2R;
    private int KD2B;
    private final int ACTIVE = 0;
    private final int INACTIVE = 1;
    private final int HOVER = 2;
    /**
     * StateCurrent picks the border drawable in the blue theme. It becomes HOVER on ACTION_DOWN
     * and falls back to StateSave (INACTIVE) on release or cancel.
     */
    private int StateSave = INACTIVE;
    private int StateCurrent = INACTIVE;

    private boolean enableView = true;

    /**
     * Written in onDraw and read in onTouchEvent. When true, touches are swallowed while the view
     * is connected, and the greyed artwork is drawn.
     */
    private boolean boolBlockComand = true;


    public ViewControlHoaAm(Context context) {
        super(context);
        initView(context);
    }

    public ViewControlHoaAm(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ViewControlHoaAm(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        StateSave = INACTIVE;
        StateCurrent = INACTIVE;
    }

    /**
     * Drops any pressed look, for example when the caller needs to clear a press that never
     * received ACTION_UP.
     */
    public void setInactiveState() {
        StateSave = INACTIVE;
        StateCurrent = INACTIVE;
        invalidate();
    }

    public void setOnControlHoaAmListener(OnControlHoaAmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Geometry is also recomputed on every onDraw, so this only keeps the fields current
        // before the first draw.
        setK(w, h);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    public void setEnableView(boolean enableState) {
        enableView = enableState;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // Starts unblocked; each check below can only set the flag to true, never back to false.
        setK(getWidth(), getHeight());
        boolBlockComand = false;

        isConnected = false;
        if (MainActivity.serverStatus != null) {
            isConnected = true;
        }

        if (isConnected) {

            if (MainActivity.serverStatus.isPaused()) {
                boolBlockComand = true;
            }

            int mediaType = MainActivity.serverStatus.getMediaType();
            // Media type 7 blocks the control. -1 leaves the flag unchanged. Any other value must
            // be a valid ordinal of AppConfig.MEDIA_TYPE, and only MIDI with a nonzero ABC type
            // stays unblocked.
            if (mediaType == 7) {

                boolBlockComand = true;
            } else if (mediaType == -1) {
            } else {
                final AppConfig.MEDIA_TYPE mediaPlaying = AppConfig.MEDIA_TYPE.values()[mediaType];
                switch (mediaPlaying) {
                    case MIDI: {
                        int typeABC = MainActivity.serverStatus.getPlayingSongTypeABC();
                        if (typeABC == 0) {
                            boolBlockComand = true;
                        }
                        break;
                    }
                    default:
                        boolBlockComand = true;
                        break;
                }
            }

            // A playing song ID of 0 blocks the control.
            if (MainActivity.serverStatus.getPlayingSongID() == 0) {
                boolBlockComand = true;
            }


            if (MainActivity.serverStatus != null) {

                // Two permission schemes apply. With full-API control on, a device user is blocked
                // if either two-bit field is nonzero, and anyone else only if either field equals
                // 2. With it off, bits 11 and 1 of intCommandEnable must both be set, otherwise
                // the control is blocked.
                if (MainActivity.serverStatus.isOnOffControlFullAPI()) {

                    // Two-bit permission fields: bits 20-21 and bits 0-1 of the command word
                    int bitCongAn_ViewUser = (MyApplication.intCommandMedium & 0b001100000000000000000000) >> 20;
                    int bitCongTy_ViewUser = (MyApplication.intCommandMedium & 0b000000000000000000000011) >> 0;

                    if ((MyApplication.flagDeviceUser && bitCongAn_ViewUser != 0) || (MyApplication.flagDeviceUser && bitCongTy_ViewUser != 0)
                            || (!MyApplication.flagDeviceUser && bitCongAn_ViewUser == 2) || (!MyApplication.flagDeviceUser && bitCongTy_ViewUser == 2)) {
                        boolBlockComand = true;
                    }

                } else {
                    // Example: intCommandEnable 0b100000000010 passes. 0b100000000000 blocks
                    // because bit 1 is clear.
                    if ((MyApplication.intCommandEnable & 0b100000000000) != 0b100000000000 || (MyApplication.intCommandEnable & 0b000000000010) != 0b000000000010) {
                        boolBlockComand = true;
                    }
                }
            }

            if (MyApplication.intDeviceType != 0x00) {
                boolBlockComand = true;
            }
            // A list of exactly 99 active entries blocks the control; larger or smaller sizes do
            // not.
            if (((MyApplication) context.getApplicationContext()).getListActive().size() == 99) {
                boolBlockComand = true;
            }
            if (enableView == false) {
                boolBlockComand = true;
            }

            if (boolBlockComand) {
                // Blocked look: a grey border and icon with grey text. The early return skips the
                // themed drawing below.
                drawable = getResources().getDrawable(R.drawable.boder_xam);
                drawable.setBounds(KD1L, KD1T, KD1R, KD1B);
                drawable.draw(canvas);

                drawable = getResources().getDrawable(R.drawable.icon_hoaam_xam);
                drawable.setBounds(KD2L, KD2T, KD2R, KD2B);
                drawable.draw(canvas);

                String Text1 = getResources().getString(R.string.hoaam_1);

                mainPaint.setStyle(Paint.Style.FILL);
                mainPaint.setTextSize(KTS1);
                mainPaint.setColor(Color.GRAY);
                float textWidth = mainPaint.measureText(Text1);
                // x is the midpoint between the icon's right edge and the border's right edge,
                // minus half the text width, then shifted left by 7% of the height. Example: width
                // 300, height 200, text width 100 gives KD2R 90, so (300+90-100)/2 - 14 = 131.
                canvas.drawText(Text1, (KD1R + KD2R - textWidth) / 2 - ((heightLayout * 7) / 100), KT1Y, mainPaint);


                Text1 = getResources().getString(R.string.hoaam_2);

                mainPaint.setStyle(Paint.Style.FILL);
                mainPaint.setTextSize(KTS1);
                mainPaint.setColor(Color.GRAY);
                textWidth = mainPaint.measureText(Text1);
                canvas.drawText(Text1, (KD1R + KD2R - textWidth) / 2 - ((heightLayout * 7) / 100), KT2Y, mainPaint);

                return;
            }

            // On this unblocked path nothing is drawn unless the theme is THEME_BLUE.
            if (MyApplication.intColorScreen == MyApplication.THEME_BLUE) {
                // The active border is shown only while a finger is down (HOVER).
                if (StateCurrent == HOVER) {
                    drawable = getResources().getDrawable(R.drawable.boder_default_active_182x182);
                } else {
                    drawable = getResources().getDrawable(R.drawable.boder_default_inactive_182x182);
                }
                drawable.setBounds(KD1L, KD1T, KD1R, KD1B);
                drawable.draw(canvas);

                drawable = getResources().getDrawable(R.drawable.icon_hoaam);
                drawable.setBounds(KD2L, KD2T, KD2R, KD2B);
                drawable.draw(canvas);

                String Text1 = getResources().getString(R.string.hoaam_1);

                mainPaint.setStyle(Paint.Style.FILL);
                mainPaint.setTextSize(KTS1);
                mainPaint.setColor(Color.WHITE);
                float textWidth = mainPaint.measureText(Text1);
                canvas.drawText(Text1, (KD1R + KD2R - textWidth) / 2 - ((heightLayout * 7) / 100), KT1Y, mainPaint);


                Text1 = getResources().getString(R.string.hoaam_2);

                mainPaint.setStyle(Paint.Style.FILL);
                mainPaint.setTextSize(KTS1);
                mainPaint.setColor(Color.WHITE);
                textWidth = mainPaint.measureText(Text1);
                canvas.drawText(Text1, (KD1R + KD2R - textWidth) / 2 - ((heightLayout * 7) / 100), KT2Y, mainPaint);
            }
        } else {
            // With no server status the control always uses the grey artwork, although
            // onTouchEvent still handles taps in this state.
            boolBlockComand = true;

            drawable = getResources().getDrawable(R.drawable.boder_xam);
            drawable.setBounds(KD1L, KD1T, KD1R, KD1B);
            drawable.draw(canvas);

            drawable = getResources().getDrawable(R.drawable.icon_hoaam_xam);
            drawable.setBounds(KD2L, KD2T, KD2R, KD2B);
            drawable.draw(canvas);

            String Text1 = getResources().getString(R.string.hoaam_1);

            mainPaint.setStyle(Paint.Style.FILL);
            mainPaint.setTextSize(KTS1);
            mainPaint.setColor(Color.GRAY);
            float textWidth = mainPaint.measureText(Text1);
            canvas.drawText(Text1, (KD1R + KD2R - textWidth) / 2 - ((heightLayout * 7) / 100), KT1Y, mainPaint);


            Text1 = getResources().getString(R.string.hoaam_2);

            mainPaint.setStyle(Paint.Style.FILL);
            mainPaint.setTextSize(KTS1);
            mainPaint.setColor(Color.GRAY);
            textWidth = mainPaint.measureText(Text1);
            canvas.drawText(Text1, (KD1R + KD2R - textWidth) / 2 - ((heightLayout * 7) / 100), KT2Y, mainPaint);

        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disconnected, presses still highlight and a release inside the border still calls
        // the listener.
        if (isConnected == false) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    StateCurrent = HOVER;
                    invalidate();
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    StateSave = INACTIVE;
                    StateCurrent = StateSave;
                    invalidate();
                    break;
                }

                case MotionEvent.ACTION_UP: {

                    StateSave = INACTIVE;

                    float x = event.getX();
                    float y = event.getY();

                    // The hit test uses strict inequalities against the border bounds, so a
                    // release exactly on an edge does not count as a tap.
                    if (x > KD1L && x < KD1R && y > KD1T && y < KD1B) {
                        if (listener != null) {
                            listener.OnHoaAm_Click();
                        }
                    }

                    StateCurrent = StateSave;
                    invalidate();
                    break;
                }
            }

            return true;

        } else if (boolBlockComand) {
            // Connected but blocked: the event is consumed and nothing else happens.
            return true;
        } else {

            // This repeats the device-type check from onDraw, so a change to intDeviceType since
            // the last draw still stops the tap here.
            if (MyApplication.intDeviceType == 0x00) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        StateCurrent = HOVER;
                        invalidate();
                        break;
                    }

                    case MotionEvent.ACTION_CANCEL: {
                        StateSave = INACTIVE;
                        StateCurrent = StateSave;
                        invalidate();
                        break;
                    }

                    case MotionEvent.ACTION_UP: {
                        StateSave = INACTIVE;

                        float x = event.getX();
                        float y = event.getY();

                        if (x > KD1L && x < KD1R && y > KD1T && y < KD1B) {
                            if (listener != null) {
                                listener.OnHoaAm_Click();
                            }
                        }

                        StateCurrent = StateSave;
                        invalidate();
                        break;
                    }
                }


            }
        }
        // Every path returns true, so this view consumes all touch events it receives, including
        // blocked ones.
        return true;
    }


    /**
     * Nearly every measure is a percentage of the height; only the border's right edge uses the
     * width. Integer division runs before KTS1 and the baselines are widened to float. Example:
     * height 200, width 300 gives border 4,20–300,180, icon 10,60–90,140, text size 36, baselines
     * 90 and 140. Height 150 gives text size 27.
     */
    private void setK(int widthLayoutNew, int heightLayoutNew) {
        widthLayout = widthLayoutNew;
        heightLayout = heightLayoutNew;


        KD1L = (heightLayout * 2) / 100;
        KD1R = widthLayout;
        KD1T = (heightLayout * 10) / 100;
        KD1B = (heightLayout * 90) / 100;

        KTS1 = (heightLayout * 18) / 100;
        KT1Y = (heightLayout * 45) / 100;
        KT2Y = (heightLayout * 70) / 100;

        KD2L = (heightLayout * 5) / 100;
        KD2R = KD2L + (heightLayout * 40) / 100;
        KD2T = (heightLayout * 30) / 100;
        KD2B = KD2T + (heightLayout * 40) / 100;


    }
}
