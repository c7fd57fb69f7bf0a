/*
 * Draws a DANCE/KARAOKE button and reports taps on it to an OnControlDanceListener. Each onDraw
 * first works out isConnected from MainActivity.serverStatus and shared MyApplication flags. It
 * then sizes a 4:3 box from the view height, centres it, and picks a background and image in the
 * blue theme; other themes draw nothing. onTouchEvent uses the isConnected value and box size left
 * by the last draw, so its hit area and mode follow what is on screen. Static helpers pack this
 * control's enable bit and 2-bit medium field into the shared MyApplication.intCommandEnable and
 * intCommandMedium words.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;

public class ViewControlDance extends View {

    private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Context context;
    private Path mainPath;
    private Drawable drawable;// background .

    /**
     * Layout sizes, all recomputed from the view height at the start of the drawing part of every
     * onDraw.
     */
    private float widthView, heightView, STROKE_WIDTH, PADDING, backgroundHeight, backgroundWidth, drawableDY, drawableWidth, drawableHeight, textDY, textScale;
    private String text;

    // biến logic .
    private int KD1L, KD1R, KD1T, KD1B;
    /**
     * KD1*, KTS1 and KT* are filled by setK from the view size whenever the size changes.
     */
    private float KTS1, KTS1B;
    private float KT1X, KT1Y, KT2Y;

    private Drawable activeBackground, drawDanceImage, drawDanceImageOff, drawDanceMicro, drawDanceMicroOff;
    private Drawable activeBackgroundHover, drawBG;

    /**
     * Set on every onDraw and read by onTouchEvent, so touch handling follows the most recent
     * draw.
     */
    private boolean isConnected;
    private static final String TEXT_COLOR = "#b4feff";
    /**
     * Bit offset of this control's 2-bit medium field in MyApplication.intCommandMedium; the mask
     * 0x003 << 22 is 0xC00000, bits 22 and 23.
     */
    public static final int INTMEDIUM = 22;
    private OnControlDanceListener listener;
    /**
     * Start values only; setK and then onDraw replace them before they are used for hit testing.
     */
    private float widthLayout = 350, heightLayout = 350;

    private final int ACTIVE = 0, INACTIVE = 1, HOVER = 2;
    private int StateSave = INACTIVE, StateCurrent = INACTIVE;
    /**
     * When true the connected button shows the KARAOKE image, otherwise the DANCE image; seeded
     * from MyApplication.getAppDance in initView.
     */
    private boolean isDance = false;

    /**
     * True from ACTION_DOWN until up, cancel or a move outside the box, and selects the hover
     * background.
     */
    private boolean isTouch = false;
    /**
     * Bit 12 of MyApplication.intCommandEnable, used when the server lacks the full control API.
     */
    private final int INTCOMMAND = 0x00001000;

    public ViewControlDance(Context context) {
        super(context);
        initView(context);
    }

    public ViewControlDance(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    /**
     * Redraws at once so the image switches between the DANCE and KARAOKE drawables.
     */
    public void setDance(boolean isDance){
        this.isDance = isDance;
        invalidate();
    }



    public ViewControlDance(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Loads every drawable once so onDraw only sets bounds and draws; the application context must
     * be a MyApplication or the cast throws.
     */
    private void initView(Context context) {
        this.context = context;
        StateSave = INACTIVE;
        StateCurrent = INACTIVE;
        MyApplication myApp = (MyApplication) context.getApplicationContext();
        isDance = myApp.getAppDance();
        activeBackground = (getResources().getDrawable(R.drawable.off_boder_vuong));
        activeBackgroundHover = (getResources().getDrawable(R.drawable.cham_boder_vuong));
        drawBG = (getResources().getDrawable(R.drawable.boder_next_inactive));
        drawDanceImage = (getResources().getDrawable(R.drawable.image_dance));
        drawDanceImageOff = (getResources().getDrawable(R.drawable.image_dance_xam));
        drawDanceMicro = (getResources().getDrawable(R.drawable.micro_karaoke));
        drawDanceMicroOff = (getResources().getDrawable(R.drawable.karaoke_xam));
        text = "DANCE";

    }

    /**
     * Resets both the saved and current state to INACTIVE and schedules a redraw.
     */
    public void setInactiveState() {
        StateSave = INACTIVE;
        StateCurrent = INACTIVE;
        invalidate();
    }

    public void setOnControlDanceListener(OnControlDanceListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes the setK proportions for the new size.
        setK(w, h);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No server status means disconnected; the block below refines this only when a status
        // exists.
        isConnected = (MainActivity.serverStatus != null);

        // Device type 3 is always drawn and handled as disconnected, whatever the server reports.
        if (MyApplication.intDeviceType == 3)
            isConnected = false;
        else if (MainActivity.serverStatus != null) {
            if (MainActivity.serverStatus.isOnOffControlFullAPI()) {
                // Extracts bits 22-23: if they hold binary 10, dance is 2, which disables the
                // button for both user kinds; a value of 1 disables it only when flagDeviceUser is
                // set.
                int dance = (MyApplication.intCommandMedium & (0x003 << INTMEDIUM)) >> INTMEDIUM;
                if ((MyApplication.flagDeviceUser && dance != 0) || (!MyApplication.flagDeviceUser && dance == 2))
                    isConnected = false;
                else
                    isConnected = true;
            } else {
                // Without the full API the button is enabled only while bit 12 of intCommandEnable
                // is set.
                if ((MyApplication.intCommandEnable & INTCOMMAND) != INTCOMMAND) {
                    isConnected = false;
                } else
                    isConnected = true;
            }
            // These two SmartK checks run in this order so that a CB unit at or above
            // APIVERSION_SOUNDCLOUD is re-enabled after the first check disabled it, while an 801
            // unit stays disabled.
            if ((MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK) && (MyApplication.flagSmartK_801 || MyApplication.flagSmartK_CB))
                isConnected = false;
            if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && MyApplication.intSvrCode >= MyApplication.APIVERSION_SOUNDCLOUD && MyApplication.flagSmartK_CB == true)
                isConnected = true;
        }
        // Box is as tall as the view and 4/3 as wide. For a height of 300: widthLayout 400,
        // backgroundWidth 360, backgroundHeight 390.
        heightLayout = 1.0f * getHeight();
        widthLayout = 1.0f * getHeight() * 4 / 3;

        // Stroke and padding scale with the box, one hundredth of its width.
        STROKE_WIDTH = widthLayout / 100;

        PADDING = STROKE_WIDTH;
        drawableDY = heightLayout / 10;
        textDY = widthLayout / 7;
        textScale = widthLayout / 7;
        backgroundWidth = widthLayout * 0.9f;
        backgroundHeight = heightLayout * 1.3f;
        drawableWidth = drawableHeight = heightLayout * 0.7f;
        widthView = widthLayout - STROKE_WIDTH * 2;
        heightView = heightLayout - STROKE_WIDTH * 2;

        // The translate centres the box horizontally; vertically the offset is zero because
        // heightLayout equals the height. restore at the end undoes it.
        canvas.save();
        canvas.translate((getWidth()-widthLayout)/2,(getHeight()-heightLayout)/2);
        // Only the blue theme draws anything; other themes leave the view empty.
        if (MyApplication.intColorScreen == MyApplication.THEME_BLUE) {
            if (MyApplication.intDeviceType == 0) {
                if (isConnected) {
                    if (isTouch) {
                        // Every image shares these bounds. With the 300-high example they are left
                        // 20, top -45, right 380, bottom 345, so the drawable overflows the box
                        // vertically.
                        activeBackgroundHover.setBounds((int) ((widthLayout - backgroundWidth) / 2),
                                (int) ((heightLayout - backgroundHeight) / 2), (int) ((widthLayout - backgroundWidth) / 2 + backgroundWidth),
                                (int) ((heightLayout - backgroundHeight) / 2 + backgroundHeight));
                        activeBackgroundHover.draw(canvas);
                    } else {
                        activeBackground.setBounds((int) ((widthLayout - backgroundWidth) / 2),
                                (int) ((heightLayout - backgroundHeight) / 2), (int) ((widthLayout - backgroundWidth) / 2 + backgroundWidth),
                                (int) ((heightLayout - backgroundHeight) / 2 + backgroundHeight));
                        activeBackground.draw(canvas);
                    }

                    // text picks the image below: KARAOKE shows the microphone, DANCE the dance
                    // figure.
                    if (isDance == true) {
                        text = "KARAOKE";
                    } else {
                        text = "DANCE";
                    }

                    // A SmartK CB server at or above APIVERSION_SOUNDCLOUD with danceType 1 always
                    // shows the dance image, overriding isDance.
                    if ((MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK) && (MyApplication.intSvrCode >= MyApplication.APIVERSION_SOUNDCLOUD) && MyApplication.flagSmartK_CB == true && MyApplication.danceType == 1)
                        text = "DANCE";

                    if (text.equals("DANCE")) {
                        drawDanceImage.setBounds((int) ((widthLayout - backgroundWidth) / 2),
                                (int) ((heightLayout - backgroundHeight) / 2), (int) ((widthLayout - backgroundWidth) / 2 + backgroundWidth),
                                (int) ((heightLayout - backgroundHeight) / 2 + backgroundHeight));
                        drawDanceImage.draw(canvas);
                    } else {
                        drawDanceMicro.setBounds((int) ((widthLayout - backgroundWidth) / 2),
                                (int) ((heightLayout - backgroundHeight) / 2), (int) ((widthLayout - backgroundWidth) / 2 + backgroundWidth),
                                (int) ((heightLayout - backgroundHeight) / 2 + backgroundHeight));
                        drawDanceMicro.draw(canvas);
                    }
                } else {

                    // Disconnected look: inactive border plus a greyed image, the greyed
                    // microphone only when a server exists and isDance is set.
                    drawBG.setBounds((int) ((widthLayout - backgroundWidth) / 2),
                            (int) ((heightLayout - backgroundHeight) / 2), (int) ((widthLayout - backgroundWidth) / 2 + backgroundWidth),
                            (int) ((heightLayout - backgroundHeight) / 2 + backgroundHeight));
                    drawBG.draw(canvas);

                    if (MainActivity.serverStatus != null && isDance == true) {
                        drawDanceMicroOff.setBounds((int) ((widthLayout - backgroundWidth) / 2),
                                (int) ((heightLayout - backgroundHeight) / 2), (int) ((widthLayout - backgroundWidth) / 2 + backgroundWidth),
                                (int) ((heightLayout - backgroundHeight) / 2 + backgroundHeight));
                        drawDanceMicroOff.draw(canvas);
                    } else {
                        drawDanceImageOff.setBounds((int) ((widthLayout - backgroundWidth) / 2),
                                (int) ((heightLayout - backgroundHeight) / 2), (int) ((widthLayout - backgroundWidth) / 2 + backgroundWidth),
                                (int) ((heightLayout - backgroundHeight) / 2 + backgroundHeight));
                        drawDanceImageOff.draw(canvas);

                    }

                    resetPaint();
                }

            } else {

                // Any device type other than 0 always gets the inactive border and greyed dance
                // image.
                drawBG.setBounds((int) ((widthLayout - backgroundWidth) / 2),
                        (int) ((heightLayout - backgroundHeight) / 2), (int) ((widthLayout - backgroundWidth) / 2 + backgroundWidth),
                        (int) ((heightLayout - backgroundHeight) / 2 + backgroundHeight));
                drawBG.draw(canvas);

                drawDanceImageOff.setBounds((int) ((widthLayout - backgroundWidth) / 2),
                        (int) ((heightLayout - backgroundHeight) / 2), (int) ((widthLayout - backgroundWidth) / 2 + backgroundWidth),
                        (int) ((heightLayout - backgroundHeight) / 2 + backgroundHeight));
                drawDanceImageOff.draw(canvas);

                resetPaint();

            }
        }
        canvas.restore();
    }

    /**
     * Every path returns true except a touch outside the box while no press is active, which lets
     * the event pass on.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isConnected) {
            // Outside test against the centred box. For a 600x300 view with a 400-wide box, the
            // margin is 100, so x below 100 or above 500 is outside.
            if (event.getX() < (getWidth()-widthLayout)/2
                    || (getWidth() - event.getX()) < (getWidth()-widthLayout)/2
                    || event.getY() < (getHeight()-heightLayout)/2
                    || (getHeight() - event.getY()) < (getHeight()-heightLayout)/2)
            {
                // Sliding out of the box cancels the hover look and consumes the event, so no
                // click follows.
                if (isTouch) {
                    isTouch = false;
                    invalidate();
                    return true;
                } else {
                    return false;
                }
            }

            // Actions other than down, up and cancel, such as move, fall through to the final return true.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isTouch = true;
                    invalidate();
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    isTouch = false;
                    invalidate();
                    return true;
                // A release inside the box is the click; it clears the hover look before notifying
                // the listener.
                case MotionEvent.ACTION_UP:
                    isTouch = false;
                    invalidate();
                    if (listener != null) {
                        listener.OnDance_Click();

                    }
                    return true;
            }
        }
        else
        {
            // While disconnected only a release does anything, asking the listener to connect; all
            // events are consumed.
            if (event.getAction()==MotionEvent.ACTION_UP)
            {
                if (listener!=null)
                {
                    listener.OnDanceAskConnect();
                }

            }
        }
        return true;
    }

    /**
     * Integer proportions of the size; for w=200, h=100: KD1L 30, KD1R 170, KD1T -20, KD1B 120,
     * KTS1 18, KT1X 57, KT1Y 57. onDraw later recomputes widthLayout and heightLayout from the
     * height.
     */
    private void setK(int w, int h) {
        KD1L = w * 30 / 200;
        KD1R = w * 170 / 200;
        KD1T = h * -20 / 100;
        KD1B = h * 120 / 100;
        KTS1 = h * 18 / 100;
        KTS1B = KTS1;
        KT1X = w * 57 / 200;
        KT1Y = h * 57 / 100;
        this.widthLayout = w;
        this.heightLayout = h;

        // The green theme keeps the same sides but a tighter top and bottom, smaller text size,
        // and sets KT2Y.
        if (MyApplication.intColorScreen == MyApplication.THEME_GREEN) {
            KD1L = w * 30 / 200;
            KD1R = w * 170 / 200;
            KD1T = h * -10 / 100;
            KD1B = h * 110 / 100;
            KTS1 = h * 14 / 100;
            KT1X = w * 57 / 200;
            KT1Y = h * 82 / 100;
            KT2Y = h * 60 / 100;
        }
    }

    /**
     * Clears mPaint back to defaults and restores anti-aliasing, which reset removes.
     */
    private void resetPaint() {
        mPaint.reset();
        mPaint.setAntiAlias(true);

    }

    /**
     * Sets or clears bit 12 in the shared word, then redraws so isConnected is re-evaluated.
     */
    public void setCommandEnable(boolean value) {
        if (value) {
            MyApplication.intCommandEnable |= INTCOMMAND;
        } else {
            MyApplication.intCommandEnable &= ~INTCOMMAND;
        }
        invalidate();
    }

    /**
     * True only when bit 12 is set, whatever the other bits hold.
     */
    public boolean getCommandEnable() {
        return (MyApplication.intCommandEnable & INTCOMMAND) == INTCOMMAND;
    }

    // bits 22-23 of intCommandMedium hold the dance medium setting.
    public static void setCommandMedium(int ok_line) {
        // Clears bits 22-23 before ORing, so the old field never mixes with the new; ok_line is
        // not masked, so only 0 to 3 stay inside the field. For example ok_line 2 stores 0x800000.
        MyApplication.intCommandMedium &= ~(0x003 << INTMEDIUM);
        MyApplication.intCommandMedium |= (ok_line << INTMEDIUM);
    }

    /**
     * Masks then shifts right by 22, returning 0 to 3; with 0x800000 set it returns 2.
     */
    public static int getCommandMedium() {
        return (MyApplication.intCommandMedium & (0x003 << INTMEDIUM)) >> INTMEDIUM;
    }
}
