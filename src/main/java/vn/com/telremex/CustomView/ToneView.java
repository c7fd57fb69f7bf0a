/*
 * Draws a round, tappable tone selector that cycles male, both and female tones and reports taps
 * through OnToneListener. Each onDraw first derives boolBlockComand from MainActivity.serverStatus
 * and the bit flags shared in MyApplication, then paints a greyed dial or, in the blue theme, the
 * live dial with tone image and labels. onTouchEvent reads the flag left by the last draw, so
 * touches are gated by what was last painted. setToneView accepts tone updates from outside,
 * except within a second of a local tap, and the static helpers read and write the shared command
 * bits that onDraw tests.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;

/**
 * Layout depends on onSizeChanged having run, since rectVien is only created there and is used
 * both when drawing the ring images and when hit-testing taps in the not-connected state.
 */
public class ToneView extends View {

    public final static int MALE_TONE = 0;
    public final static int BOTH_TONE = 1;
    public final static int FEMALE_TONE = 2;
    /**
     * Bit 5 of MyApplication.intCommandEnable; when it is clear and the full-API mode is off, the
     * view is drawn blocked.
     */
    public static final int INTCOMMAND = 0x20;
    /**
     * Used as a shift count of 8, not as a mask, so the two medium bits are bits 8 and 9 of
     * MyApplication.intCommandMedium.
     */
    public static final int INTMEDIUM = 0x08; // 1 << 3
    private static final String STROKE_COLOR_1 = "#91d2d6";
    private static final String STROKE_COLOR_2 = "#001a31";
    private static final String STROKE_COLOR_3 = "#34495c";
    private static final String STROKE_COLOR_4 = "#011b32";
    private static final String TEXT_COLOR = "#00fdfd";


    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable selectedDrawable, drawableInActive;
    private float widthLayout, heightLayout, radius, textDY, drawableDY, textScale;
    private float drawableWidth, drawableHeight;
    private boolean isTouch = false;
    private Drawable[] toneDrawables;
    private OnToneListener listener;
    private Drawable zgreen_selectedDrawable;
    private Drawable zgreen_drawableInActive;
    private Drawable zgreen_drawHover;
    private Drawable[] zgreen_toneDrawables;
    private float STROKE_WIDTH_1, STROKE_WIDTH_2, STROKE_WIDTH_3, PADDING;
    private float centerX, centerY;
    private Drawable drawActive, drawInActive;
    private Rect rectVien;
    private int width, height;

    /**
     * Time of the last local tone tap; setToneView drops updates that arrive within 1000 ms of it
     * so a tap is not overwritten straight away.
     */
    private long longtimersync = 0;

    public void setOnToneListener(OnToneListener l) {
        listener = l;
    }

    private String[] textGioiTinh;
    private String text;
    /**
     * Holds 0 to 2 for a real tone or 4 as the "no tone" value; onDraw tests selectedTone < 4
     * before indexing the tone arrays.
     */
    private int selectedTone;
    /**
     * 0 means the dial is usable; any other value draws the inactive ring and turns taps into
     * connect requests, and 4 also makes setToneView ignore updates.
     */
    private int stateView = 0;
    /**
     * Recomputed on each onDraw only while serverStatus is non-null, otherwise it keeps its
     * previous value.
     */
    private boolean boolBlockComand = false;

    public ToneView(Context context) {
        super(context);
        initView(context);
    }

    public ToneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);

    }

    public ToneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Loads every image and label once so onDraw only picks among them; arrays are indexed by the
     * tone constants, so MALE_TONE, BOTH_TONE and FEMALE_TONE must stay 0 to 2.
     */
    private void initView(Context context) {
        drawActive = getResources().getDrawable(R.drawable.image_singer_vongtronngoai_active);
        drawInActive = getResources().getDrawable(R.drawable.image_singer_vongtronngoai_inactive);

        drawableInActive = getResources().getDrawable(R.drawable.mc_tone_off_96x96);
        toneDrawables = new Drawable[3];
        toneDrawables[MALE_TONE] = getResources().getDrawable(R.drawable.mc_tone_male_96x96);
        toneDrawables[BOTH_TONE] = getResources().getDrawable(R.drawable.mc_tone_both_96x96);
        toneDrawables[FEMALE_TONE] = getResources().getDrawable(R.drawable.mc_tone_female_96x96);

        textGioiTinh = new String[3];
        textGioiTinh[MALE_TONE] = getResources().getString(R.string.tone_nam);
        textGioiTinh[BOTH_TONE] = getResources().getString(R.string.tone_man_nu);
        textGioiTinh[FEMALE_TONE] = getResources().getString(R.string.tone_nu);
        text = "TONE";

        zgreen_toneDrawables = new Drawable[3];
        zgreen_toneDrawables[MALE_TONE] = getResources().getDrawable(R.drawable.zgreen_mc_tone_nam_96x96);
        zgreen_toneDrawables[FEMALE_TONE] = getResources().getDrawable(R.drawable.zgreen_mc_tone_nu_96x96);
        zgreen_toneDrawables[BOTH_TONE] = getResources().getDrawable(R.drawable.zgreen_mc_tone_both_96x96);
        zgreen_drawableInActive = getResources().getDrawable(R.drawable.zgreen_mc_tone_inactive_96x96);
        zgreen_drawHover = getResources().getDrawable(R.drawable.zgreen_singer_hover);
    }

    /**
     * Out-of-range tones fall back to MALE_TONE, e.g. setToneView(5) selects 0, and nothing
     * changes while stateView is 4 or within a second of the last tap.
     */
    public void setToneView(int tone) {
        if (System.currentTimeMillis() - longtimersync <= 1000) {
            return;
        }
        if (stateView != 4) {
            selectedTone = tone > FEMALE_TONE || tone < MALE_TONE ? MALE_TONE : tone;
            invalidate();
        }
    }

    public int getToneView() {
        return selectedTone;
    }

    /**
     * Forcing selectedTone to 4 makes onDraw pick drawableInActive and the dimmed label until a
     * new tone is set.
     */
    public void setEnableView(int state) {
        stateView = state;
        // de chac chan la 1 tone ko ton tai => ve invalidView
        selectedTone = 4;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        super.onSizeChanged(xNew, yNew, xOld, yOld);
        width = xNew;
        height = yNew;
        // Covers the whole view; used as the bounds of the outer ring images and as the tap area
        // when stateView is not 0.
        rectVien = new Rect(0, 0, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Full-API mode reads the two medium bits: a device user is blocked for any non-zero
        // medium, another user only when the medium is 2, e.g. intCommandMedium 0x200 gives medium
        // 2 and blocks both.
        if (MainActivity.serverStatus != null) {
            if (MainActivity.serverStatus.isOnOffControlFullAPI()) {
                int mediumCache = MyApplication.intCommandMedium;
                mediumCache = (mediumCache & (0x03 << INTMEDIUM)) >> INTMEDIUM;
                if ((MyApplication.flagDeviceUser && mediumCache != 0) || (!MyApplication.flagDeviceUser && mediumCache == 2))
                    boolBlockComand = true;
                else boolBlockComand = false;
            } else {
                // Without full-API mode only the INTCOMMAND bit matters: clearing it with
                // setCommandEnable(false) blocks the view.
                if ((MyApplication.intCommandEnable & INTCOMMAND) != INTCOMMAND)
                    boolBlockComand = true;
                else boolBlockComand = false;
            }
        }
        if (MainActivity.serverStatus != null) {
            // A paused server blocks the view whatever the command bits say.
            if (MainActivity.serverStatus.isPaused())
                boolBlockComand = true;
        }
        // Blocked drawing ignores theme and touch state and shows only the faint ring, the off
        // image, the inactive outer ring and a dimmed "TONE" label.
        if (boolBlockComand) {    /// blocked

            widthLayout = getWidth();
            heightLayout = getHeight();
            centerX = widthLayout / 2f;
            centerY = heightLayout / 2f;

            // Sizes scale with width: at 300 px the strokes are 10, 15 and 25, radius is 123 and
            // the tone image is about 147.6 px square.
            STROKE_WIDTH_1 = widthLayout / 30f;
            STROKE_WIDTH_2 = STROKE_WIDTH_1 * 1.5f;
            STROKE_WIDTH_3 = STROKE_WIDTH_1 * 2.5f;
            PADDING = STROKE_WIDTH_1;

            radius = (float) (widthLayout * 0.41);
            drawableHeight = drawableWidth = radius * 1.2f;

            drawableDY = 0;
            textDY = radius / 3.2f;
            // textScale is fixed from the first textDY, radius / 3.2, so the later textDY changes
            // move labels without resizing them; at radius 123 the text size is 25.625.
            textScale = textDY / 1.5f;
            drawableWidth = radius * 1.2f;
            drawableHeight = radius * 1.2f;
            resetPaint();
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(STROKE_WIDTH_3);
            mPaint.setARGB(0x33, 0xff, 0xff, 0xff);
            canvas.drawCircle(centerX, centerY, radius - (STROKE_WIDTH_1 + STROKE_WIDTH_2), mPaint);

            selectedDrawable = drawableInActive;
            selectedDrawable.setBounds(
                    (int) ((widthLayout - drawableWidth) / 2f),
                    (int) ((heightLayout - drawableHeight) / 2f - drawableDY),
                    (int) (((widthLayout - drawableWidth) / 2f) + drawableWidth),
                    (int) (((heightLayout - drawableHeight) / 2f) + drawableHeight - drawableDY));
            selectedDrawable.draw(canvas);

            drawInActive.setBounds(rectVien);
            drawInActive.draw(canvas);


            /// ve TONE text duoi cung
            resetPaint();
            textDY = radius / 2.3f;
            mPaint.setTextSize(textScale);
            mPaint.setARGB(0x7d, 0xff, 0xff, 0xff);
            Rect boundsText = new Rect();
            mPaint.getTextBounds(text, 0, text.length(), boundsText);
            canvas.drawText(text,
                    centerX - (boundsText.width() / 2),
                    centerY + boundsText.height() / 2f + textDY,
                    mPaint);

        } else {

            // Only the blue theme draws anything when unblocked; any other theme leaves the view
            // empty.
            if (MyApplication.intColorScreen == MyApplication.THEME_BLUE) {
                widthLayout = getWidth();
                heightLayout = getHeight();
                centerX = widthLayout / 2f;
                centerY = heightLayout / 2f;

                STROKE_WIDTH_1 = widthLayout / 30f;
                STROKE_WIDTH_2 = STROKE_WIDTH_1 * 1.5f;
                STROKE_WIDTH_3 = STROKE_WIDTH_1 * 2.5f;
                PADDING = STROKE_WIDTH_1;

                radius = (float) (widthLayout * 0.41);
                drawableWidth = radius * 1.2f;
                drawableHeight = radius * 1.2f;
                drawableDY = 0;
                textDY = radius / 3.2f;
                textScale = textDY / 1.5f;

                // Unpressed state draws three nested circles at radius minus 10, 25 and 50 for a
                // 300 px view, the last filled, then the tone image.
                if (!isTouch) {
                    resetPaint();
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(STROKE_WIDTH_2);
                    mPaint.setColor(Color.parseColor(STROKE_COLOR_2));
                    canvas.drawCircle(centerX, centerY, radius - STROKE_WIDTH_1, mPaint);

                    resetPaint();
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(STROKE_WIDTH_3);
                    mPaint.setARGB(0x33, 0xff, 0xff, 0xff);
                    canvas.drawCircle(centerX, centerY, radius - (STROKE_WIDTH_1 + STROKE_WIDTH_2), mPaint);

                    mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    mPaint.setColor(Color.parseColor(STROKE_COLOR_4));
                    canvas.drawCircle(centerX, centerY, radius - (STROKE_WIDTH_1 + STROKE_WIDTH_2 + STROKE_WIDTH_3), mPaint);

                    if (selectedTone < 4)
                        selectedDrawable = toneDrawables[selectedTone];
                    else
                        selectedDrawable = drawableInActive;
                    selectedDrawable.setBounds(
                            (int) ((widthLayout - drawableWidth) / 2f),
                            (int) ((heightLayout - drawableHeight) / 2f - drawableDY),
                            (int) (((widthLayout - drawableWidth) / 2f) + drawableWidth),
                            (int) (((heightLayout - drawableHeight) / 2f) + drawableHeight - drawableDY));
                    selectedDrawable.draw(canvas);
                } else {
                    resetPaint();
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(STROKE_WIDTH_2);
                    mPaint.setColor(Color.parseColor(STROKE_COLOR_2));
                    canvas.drawCircle(centerX, centerY, radius - STROKE_WIDTH_1, mPaint);

                    resetPaint();
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(STROKE_WIDTH_3);
                    mPaint.setColor(Color.CYAN);
                    mPaint.setMaskFilter(new BlurMaskFilter(3, BlurMaskFilter.Blur.NORMAL));
                    canvas.drawCircle(centerX, centerY, radius - (STROKE_WIDTH_1 + STROKE_WIDTH_2), mPaint);

                    mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

                    RadialGradient gradient = new RadialGradient(centerX, centerY,
                            radius - (STROKE_WIDTH_1 + STROKE_WIDTH_2 + STROKE_WIDTH_3),
                            Color.parseColor("#002049"),
                            Color.parseColor("#076eb1"), Shader.TileMode.MIRROR);
                    mPaint.setShader(gradient);
                    canvas.drawCircle(centerX, centerY,
                            radius - (STROKE_WIDTH_1 + STROKE_WIDTH_2 + STROKE_WIDTH_3), mPaint);

                    // Device type 3 always shows the both-tone image while pressed; any other type
                    // besides 0 keeps whatever selectedDrawable held from the last draw.
                    if (MyApplication.intDeviceType == 0) {
                        if (selectedTone < 4)
                            selectedDrawable = toneDrawables[selectedTone];
                        else
                            selectedDrawable = drawableInActive;
                    } else if (MyApplication.intDeviceType == 3) {
                        selectedDrawable = toneDrawables[BOTH_TONE];
                    }
                    selectedDrawable.setBounds(
                            (int) ((widthLayout - drawableWidth) / 2f),
                            (int) ((heightLayout - drawableHeight) / 2f - drawableDY),
                            (int) (((widthLayout - drawableWidth) / 2f) + drawableWidth),
                            (int) (((heightLayout - drawableHeight) / 2f) + drawableHeight - drawableDY));
                    selectedDrawable.draw(canvas);

                }

                // The outer ring image signals whether the dial accepts taps, matching the
                // stateView branch in onTouchEvent.
                if (stateView == 0) {
                    drawActive.setBounds(rectVien);
                    drawActive.draw(canvas);
                } else {
                    drawInActive.setBounds(rectVien);
                    drawInActive.draw(canvas);
                }


                /// ve TONE text duoi cung
                resetPaint();
                // The "TONE" label sits below centre at radius / 2.3, about 53.5 px for radius
                // 123, bright only when a real tone is selected.
                textDY = radius / 2.3f;
                mPaint.setTextSize(textScale);
                if (selectedTone < 4)
                    mPaint.setColor(Color.parseColor(TEXT_COLOR));
                else mPaint.setARGB(0x7d, 0xff, 0xff, 0xff);
                Rect boundsText = new Rect();
                mPaint.getTextBounds(text, 0, text.length(), boundsText);
                canvas.drawText(text,
                        centerX - (boundsText.width() / 2),
                        centerY + boundsText.height() / 2f + textDY,
                        mPaint);


                /// ve NAM NU text phia tren
                resetPaint();
                // The tone name sits above centre at radius / 2.5 and is drawn only for device
                // type 0; with tone 4 it measures and draws an empty string.
                textDY = radius / 2.5f;
                if (MyApplication.intDeviceType == 0) {
                    mPaint.setTextSize(textScale);
                    mPaint.setColor(Color.parseColor(TEXT_COLOR));
                    Rect boundsTextGT = new Rect();
                    String tempText = "";
                    if (selectedTone < 4)
                        tempText = textGioiTinh[selectedTone];
                    mPaint.getTextBounds(tempText, 0, tempText.length(), boundsTextGT);
                    canvas.drawText(tempText, centerX - (boundsTextGT.width() / 2),
                            centerY - textDY,
                            mPaint);
                }


            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is replaced by the parent's height size with EXACTLY, making the view square sized
        // by height, so the width-based radius still fits vertically.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec),
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Blocked touches are consumed and dropped, using the flag from the most recent onDraw.
        if (boolBlockComand)
            return true;
        if (stateView == 0) {
            // Squared distance from the centre is compared with radius squared to avoid a square
            // root; touches outside the dial clear a pending press, or return false so the event
            // can pass to other views.
            double dist = Math.pow(event.getX() - getWidth() / 2, 2)
                    + Math.pow(event.getY() - getHeight() / 2, 2);
            if (dist > Math.pow(radius, 2)) {
                if (isTouch) {
                    isTouch = false;
                    invalidate();
                    return true;
                }
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isTouch = true;
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    isTouch = false;
                    int nextTone;
                    if (MyApplication.intDeviceType == 0) {
                        // Tones cycle 0, 1, 2, 0; from the "no tone" value 4 the next is 5, which
                        // wraps to MALE_TONE.
                        nextTone = selectedTone + 1;
                        nextTone = nextTone > FEMALE_TONE ? MALE_TONE : nextTone;
                        // Stamping the tap time makes setToneView ignore remote updates for the
                        // next second so the local choice stays shown.
                        longtimersync = System.currentTimeMillis();
                        selectedTone = nextTone;
                        if (listener != null)
                            listener.onTone(nextTone);
                    } else if (MyApplication.intDeviceType == 3) {
                        if (listener != null)
                            listener.onToneKartrol();
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    isTouch = false;
                    invalidate();
                    break;
                default:
                    break;
            }
        } else {
            // While disabled, only a release inside the view's bounds asks the listener to
            // connect; down and move events are still consumed.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                float x = event.getX();
                float y = event.getY();
                if (x >= rectVien.left && x <= rectVien.right && y >= rectVien.top && y <= rectVien.bottom) {
                    if (listener != null)
                        listener.onToneAskConnect();
                }
            }
        }
        return true;
    }

    /**
     * Paint.reset clears style, colour, stroke, mask filter and shader, so each drawing step
     * starts from a known state and the pressed-state blur and gradient do not leak into later
     * shapes.
     */
    private void resetPaint() {
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setShader(null);
    }

    /**
     * Sets or clears only bit 0x20 of the shared flag word, leaving other bits as they were.
     */
    public static void setCommandEnable(boolean isEnable) {
        if (isEnable) {
            MyApplication.intCommandEnable |= INTCOMMAND;
        } else {
            MyApplication.intCommandEnable &= ~INTCOMMAND;
        }
    }

    public static boolean getCommandEnable() {
        return (MyApplication.intCommandEnable & INTCOMMAND) == INTCOMMAND;
    }

    /**
     * Bits 8 and 9 are cleared before the new value is ORed in, so medium 2 yields bit 9 set and
     * bit 8 clear; only the low two bits of medium are read back by getCommandMedium.
     */
    public static void setCommandMedium(int medium) {
        MyApplication.intCommandMedium &= ~(1 << 8);
        MyApplication.intCommandMedium &= ~(1 << 9);
        MyApplication.intCommandMedium = (MyApplication.intCommandMedium | medium << 8);
    }

    /**
     * Returns 0 to 3 from bits 8 and 9, the same extraction onDraw uses for its block test.
     */
    public static int getCommandMedium() {
        return (MyApplication.intCommandMedium & (0x03 << INTMEDIUM)) >> INTMEDIUM;
    }
}
