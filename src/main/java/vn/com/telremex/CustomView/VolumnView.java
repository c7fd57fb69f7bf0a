/*
 * Draws a touch-driven volume dial and turns taps on it into listener callbacks. onSizeChanged
 * derives every rectangle and radius from the view size, onDraw paints from those and from the
 * current state, and onTouchEvent updates that state, calls OnVolumnListener and triggers a
 * redraw. Device type 0 (MyApplication.intDeviceType) keeps an absolute level index into Items,
 * clamped to a per-model maximum. Any other type sends +1 or -1 steps. Command blocking is worked
 * out in onDraw from MyApplication bit fields and MainActivity.serverStatus, and onTouchEvent
 * reads that result, so touches follow the state of the last draw. The static helpers read and
 * write those shared bit fields.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;

public class VolumnView extends View {

    /**
     * Three highlight states for the step area. intCongTru and intVomOther each hold one of them,
     * and onDraw picks drawHoverCong (CONG), drawCongTruAC (CONGTRU) or drawHoverTru (TRU) from
     * it.
     */
    private final int CONGTRU = 0;
    private final int CONG = 1;
    private final int TRU = -1;
    private int intCongTru = CONGTRU;
    private String TAB = "VolumnView";
    private OnVolumnListener listener;
    private boolean boolFocus = false;

    private int offsetImageX;
    private int offsetImageY;


    private Context context;
    private int width = 350;
    private int height = 350;
    private int angle = 180;

    private int widthView;
    private int heightView;

    /**
     * Index into Items for device type 0: segments 1..intVolumn are lit and the number is shown as
     * text. onTouchEvent keeps it within 0..15 or 0..16 depending on the server model.
     */
    private int intVolumn = 1;
    private int intSaveVolumn = 1;

    /**
     * 0 means the view is drawn and handled as active. 4 marks it disabled, and setVolumn and
     * getEnableStatus test for it. For device type 0, onDraw paints every value other than 0 as
     * inactive.
     */
    private int stateView = 4;
    /**
     * Time in milliseconds of the last volume or mute change sent from a tap. setMute ignores
     * calls that arrive within 1000 ms of it.
     */
    private long longtimersync = 0;

    /**
     * Mute-button geometry set in onSizeChanged: RS is the ring stroke width, RM the ring radius,
     * and RDL/RDT/RDR/RDB its square hit and draw bounds.
     */
    private float K;
    private float RS, RM;
    private float KT1 = 0;
    private float DP;
    private float tamXM, tamYM; // toạ độ tâm mute
    private int RDL, RDR, RDT, RDB;
    private int LINETAB1, LINETAB2; // giới hạn phần click tab

    // volumn
    private int mRadius;
    private Rect rectVien = new Rect(),
            rectTangGiam = new Rect(),
            rectShowTab = new Rect(),
            rectMute = new Rect();

    private RectF rectfNac = new RectF(); // rect nac trong
    /**
     * Start angles in degrees for the 17 dial segments, each drawn with an 11-degree sweep. Index
     * 0 is the separately coloured first segment and indices 1..16 follow the volume.
     */
    private ArrayList<Integer> Items;

    /**
     * Recomputed at the top of every onDraw. When true, onDraw paints the grey variant and
     * returns, and onTouchEvent swallows all events.
     */
    private boolean boolBlockComand = false;
    /**
     * When true, lit segments and the numeric level are drawn. When false the ring is empty and
     * "0" is shown. initView resets it to true, and a mute-area tap flips it.
     */
    private boolean isMute;
    /**
     * Highlight state for devices other than type 0, kept apart from intCongTru.
     */
    private int intVomOther = CONGTRU;
    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    // drawable
    private Drawable drawable,// drawable for image
            drawBackr, // drawable for background source
            drawActive,
            drawInActive,
            drawShowTabIN,
            drawShowTabAC,
            drawCongTruAC,
            drawMuteAC,
            drawValue,
            drawCongTruIN,
            drawHoverCong,
            drawHoverTru;
    private float valueS,// size valumn
            valueX,
            valueY,
            titleY,
            titleS,
            titleX, strokeArc;

    public VolumnView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VolumnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public VolumnView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initView();
    }

    /**
     * Stores the state and redraws. Entering state 4 also clears boolFocus.
     */
    public void setEnableView(int state) {
        stateView = state;
        if (stateView == 4) {
            boolFocus = false;
        }
        invalidate();
    }

    public int getVolumn() {
        return intVolumn;
    }

    public void setOnVolumnListener(OnVolumnListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the drawables and rebuilds Items. It also runs from forceInitView, so that call
     * likewise resets isMute to true and discards nothing but the old list.
     */
    private void initView() {
        drawMuteAC = getResources().getDrawable(R.drawable.loa_cham_boder_98x98);
        drawActive = getResources().getDrawable(R.drawable.vongtron_melody_new_button);
        drawInActive = getResources().getDrawable(R.drawable.vongtron_melody_xam_new_button);
        drawShowTabAC = getResources().getDrawable(R.drawable.icon_active_new_button);
        drawShowTabIN = getResources().getDrawable(R.drawable.icon_xam_new_button);
        drawHoverCong = getResources().getDrawable(R.drawable.hover_cong);
        drawHoverTru = getResources().getDrawable(R.drawable.hover_tru);
        drawCongTruAC = getResources().getDrawable(R.drawable.active_congtru);
        drawCongTruIN = getResources().getDrawable(R.drawable.xam_congtru);
        isMute = true;

        // Screen density, so dp values can be converted to pixels.
        DP = getResources().getDisplayMetrics().density;
        // A new list is created on each call, so repeated initView calls do not append duplicate
        // angles.
        Items = new ArrayList<Integer>();
        Items.add(106);
        Items.add(120);
        Items.add(135);
        Items.add(150);
        Items.add(165);
        Items.add(180);
        Items.add(195);
        Items.add(210);
        Items.add(225);
        Items.add(240);
        Items.add(255);
        Items.add(270);
        Items.add(285);
        Items.add(300);
        Items.add(315);
        Items.add(330);
        Items.add(345);
    }

    /**
     * Used only for device type 0 while the view is not disabled (state 4). Values above 16
     * (Items.size() - 1) are clamped, for example 20 becomes 16. Values below zero are not
     * clamped, so callers must pass zero or more, or Items.get throws. No invalidate is issued
     * here, so the new level appears on the next redraw.
     */
    public void setVolumn(int valumn) {
        if ((MyApplication.intDeviceType == 0) && (stateView != 4)) {
            if (valumn >= Items.size() - 1) {
                intVolumn = Items.size() - 1;
            } else {
                intVolumn = valumn;
            }
            angle = Items.get(intVolumn) + 5;
        }
    }

    public void setMute(boolean mute) {
        if (MyApplication.intDeviceType == 0) {
            // ignore server sync shortly after a local change
            if (System.currentTimeMillis() - longtimersync <= 1000) {
                return;
            }
            // After the window the value is applied. For example, after a local tap stamped at
            // 10000 ms, a call at 10800 ms returns early and one at 11200 ms lands here.
            isMute = mute;
            // Turning isMute off also drops the level to index 0, so unmuting later starts from an
            // empty dial.
            if (!isMute) {
                intVolumn = 0;
                angle = Items.get(0) + 5;
            }

            invalidate();
        }
    }

    public boolean isMute() {
        return isMute;
    }

    /**
     * Sets or clears the INTCOMMAND bit (0x04) in the shared MyApplication.intCommandEnable and
     * leaves the other bits untouched.
     */
    public static void setCommandEnable(boolean enable) {
        if (enable) {
            MyApplication.intCommandEnable |= INTCOMMAND;
        } else {
            MyApplication.intCommandEnable &= ~INTCOMMAND;
        }
    }

    /**
     * True only when the INTCOMMAND bit is set. With no other path through onDraw, a cleared bit
     * blocks the view whenever serverStatus is not in full-API mode.
     */
    public static boolean getCommandEnable() {
        if ((MyApplication.intCommandEnable & INTCOMMAND) == INTCOMMAND) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * INTCOMMAND is a bit mask. INTMEDIUM is a shift count, so the medium occupies the two bits
     * 0x0C of MyApplication.intCommandMedium.
     */
    public static final int INTCOMMAND = 0x04;
    public static final int INTMEDIUM = 0x02;

    /**
     * Clears the 2-bit field, then ORs in the new value. For example, Medium 2 sets 2 << 2 = 0x08.
     * Medium is expected in 0..3, because larger values would set bits above the field.
     */
    public static void setCommandMedium(int Medium) {
        MyApplication.intCommandMedium &= ~(0x03 << INTMEDIUM);
        MyApplication.intCommandMedium |= (Medium << INTMEDIUM);
    }

    /**
     * Masks with 0x0C and shifts back. For example, a stored 0x08 yields 2.
     */
    public static int getCommandMedium() {
        return (MyApplication.intCommandMedium & (0x03 << INTMEDIUM)) >> INTMEDIUM;
    }

    /**
     * False when disabled (state 4) or blocked by the last onDraw. Otherwise true if no
     * serverStatus exists yet, and true only while the server is not paused.
     */
    public boolean getEnableStatus() {
        if (stateView == 4) return false;
        else if (boolBlockComand) return false;
        else if (MainActivity.serverStatus == null) return true;
        else if (!MainActivity.serverStatus.isPaused()) return true;
        else return false;
    }

    /**
     * Clears the press and highlight flags so a redraw shows the neutral state, without touching
     * the level or the mute flag.
     */
    public void setInactiveState() {
        clickMute = false;
        boolFocus = false;
        isFocusMute = false;
        intCongTru = CONGTRU;
        invalidate();
    }

    /**
     * Reloads the drawables and Items and resets isMute to true, then redraws.
     */
    public void forceInitView() {
        initView();
        invalidate();
    }

    /**
     * Lays out every drawn part relative to an anchor at 41% of the width and half the height.
     * onMeasure keeps the view square. For a 350x350 view the anchor is (143, 175): the segment
     * ring radius is 121, the outer frame radius 140, the show-tab box spans (286,120)-(345,230),
     * and the mute square spans 234..325 on both axes.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.widthView = w;
        this.heightView = h;
        KT1 = widthView * 24 / 2 / 75;

        // The anchor for the dial and the centre of the title text.
        offsetImageY = (int) (h * 0.5);
        offsetImageX = (int) (w * 0.41);
        titleX = offsetImageX;
        titleS = (float) (heightView * 0.11);
        titleY = (float) (offsetImageY + titleS * 0.4);

        // Width of each segment stroke, for example 143 * 0.23 ≈ 32.9 px.
        strokeArc = (float) (offsetImageX * 0.23);

        int radius = (int) (offsetImageX * (0.85));// w/height = 0.41 
        //Volumn
        int radius2 = (int) (offsetImageX * (0.98)); // w/height = 0.41

        // Arcs are stroked on this oval, so half the stroke lies outside radius 121.
        rectfNac.set(offsetImageX - radius,
                offsetImageY - radius,
                offsetImageX + radius,
                offsetImageY + radius);

        rectVien.set(
                offsetImageX - radius2,
                offsetImageY - radius2,
                offsetImageX + radius2,
                offsetImageY + radius2);

        // The step area is 180/175 taller than the frame. For example, 140 becomes 144, giving a
        // 280x288 box.
        radius = radius2 * 180 / 175;

        rectTangGiam.set(
                offsetImageX - radius2,
                offsetImageY - radius,
                offsetImageX + radius2,
                offsetImageY + radius);

        // The show-tab box is 17% of the width, for example 59 px. Its half-height is 75/80 of
        // that, 55 px, and it sits 5 px from the right edge.
        int widthT = (int) (w * 0.17);
        radius = widthT * 75 / 80;

        rectShowTab.set(w - widthT - 5,
                offsetImageY - radius,
                w - 5,
                offsetImageY + radius);


        // The level number sits 5 px above the show-tab box, centred on its column. For example,
        // valueY = 175 - 55 - 5 = 115 and valueX = 320.5.
        valueS = (float) (offsetImageX * 0.38);
        valueY = offsetImageY - radius - 5;
        valueX = (float) (w - widthT * 0.5);

        // w / 2 is integer division before conversion, so K = 175 for w = 350. RS is then 7 and RM
        // is 45.5.
        K = (w / 2);
        RS = K * 3 / 75;
        RM = (float) (K * 19.5 / 75);
        tamXM = (float) (h * 0.8);
        tamYM = (float) (h * 0.8);


        // The square is the ring radius plus a tiny RS/64 margin around a centre at 80% of the
        // height. For example, 280 ± 45.6 truncates to 234 and 325.
        RDL = (int) (tamXM - RM - (RS / 64));
        RDT = (int) (tamYM - RM - (RS / 64));

        RDR = (int) (tamXM + RM + (RS / 64));
        RDB = (int) (tamYM + RM + (RS / 64));

        // A horizontal band, 150..203 px for h = 350. onTouchEvent reserves it for the show tab,
        // so steps are not taken there.
        LINETAB1 = (int) (h * 0.43);
        LINETAB2 = (int) (h * 0.58);
    }

    /**
     * Decides the blocked state first, then paints one of these cases: blocked grey, active for
     * device type 0 (state 0), inactive for device type 0, or the step-only layout for other
     * devices. The non-blocked paths are inside the THEME_BLUE check, so other themes paint
     * nothing unless blocked.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no serverStatus, boolBlockComand keeps its previous value, which starts as false.
        if (MainActivity.serverStatus != null) {
            if (MainActivity.serverStatus.isOnOffControlFullAPI()) {
                // The same extraction as getCommandMedium, reading the 2-bit medium field.
                int CommandMedium = (MyApplication.intCommandMedium & (0x03 << INTMEDIUM)) >> INTMEDIUM;
                // In full-API mode, a device-user build is blocked by any non-zero medium, and
                // other builds are blocked only by medium 2.
                if ((MyApplication.flagDeviceUser && (CommandMedium != 0))
                        || (!MyApplication.flagDeviceUser && (CommandMedium == 2))) {
                    boolBlockComand = true;
                } else {
                    boolBlockComand = false;
                }
            } else if ((MyApplication.intCommandEnable & INTCOMMAND) != INTCOMMAND) {
                // Outside full-API mode the INTCOMMAND bit alone decides.
                boolBlockComand = true;
            } else {
                boolBlockComand = false;
            }
        }

        // The grey variant: all widgets use their inactive drawables, the level shows as "0" and
        // the title is grey.
        if (boolBlockComand) {
            drawInActive.setBounds(rectVien);
            drawInActive.draw(canvas);

            drawShowTabIN.setBounds(rectShowTab);
            drawShowTabIN.draw(canvas);

            drawCongTruIN.setBounds(rectTangGiam);
            drawCongTruIN.draw(canvas);

            drawable = getResources().getDrawable(R.drawable.mc_mute_inactive);
            drawable.setBounds(RDL, RDT, RDR, RDB);
            drawable.draw(canvas);

            paintMain.setStyle(Paint.Style.STROKE);
            paintMain.setARGB(51, 255, 255, 255);
            paintMain.setStrokeWidth(RS);
            canvas.drawCircle(tamXM, tamYM, RM, paintMain);

            paintMain.setStyle(Paint.Style.STROKE);
            paintMain.setStrokeWidth(strokeArc);
            // Alpha 0 makes segments 1..16 invisible, while the loop keeps the same draw calls as
            // the active path.
            for (int i = Items.size() - 1; i > 0; i--) {

                paintMain.setARGB(0x00, 0x98, 0x98, 0x98);

                canvas.drawArc(rectfNac, Items.get(i), 11F, false, paintMain);
            }

            // Only the first segment stays visible, in opaque grey.
            paintMain.setARGB(0xFF, 0x98, 0x98, 0x98);
            canvas.drawArc(rectfNac, Items.get(0), 11F, false, paintMain);

            //draw sound level
            String TEXTSTATUSTemp = "0 ";
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setARGB(255, 0x98, 0x98, 0x98);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            textPaint.setTextSize(valueS);
            // Subtracting half the measured width centres the text on valueX. The trailing space
            // is part of the measured string.
            canvas.drawText(TEXTSTATUSTemp, (float) (valueX - (textPaint.measureText(TEXTSTATUSTemp) * 0.5)), valueY, textPaint);
            //draw Volume
            TEXTSTATUSTemp = "VOLUME";
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setARGB(255, 0x98, 0x98, 0x98);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            textPaint.setTextSize(titleS);
            canvas.drawText(TEXTSTATUSTemp, (float) (titleX - (textPaint.measureText(TEXTSTATUSTemp) * 0.5)), titleY, textPaint);
            // Returning here skips every themed path, so a blocked view never shows its live
            // level.
            return;
        }

        //************************AIO*************************
        if (MyApplication.intColorScreen == MyApplication.THEME_BLUE) {
            //Loa Green
            if (MyApplication.intDeviceType == 0) {
                //draw background
                if (stateView == 0) {
                    // The active layout. The frame and show-tab icon use their active drawables.
                    drawActive.setBounds(rectVien);
                    drawActive.draw(canvas);

                    drawShowTabAC.setBounds(rectShowTab);
                    drawShowTabAC.draw(canvas);

                    // The hover image follows the last touch: the upper half gives CONG, the lower
                    // half TRU, and anything else gives the neutral CONGTRU image.
                    switch (intCongTru) {
                        case TRU:
                            drawHoverTru.setBounds(rectTangGiam);
                            drawHoverTru.draw(canvas);
                            break;
                        case CONGTRU:
                            drawCongTruAC.setBounds(rectTangGiam);
                            drawCongTruAC.draw(canvas);
                            break;
                        case CONG:
                            drawHoverCong.setBounds(rectTangGiam);
                            drawHoverCong.draw(canvas);
                            break;
                    }

                    // Picks the mute icon from isMute. The resource is loaded again on every draw.
                    if (isMute) {
                        drawable = getResources().getDrawable(R.drawable.mc_mute_off_96x96);
                    } else {
                        drawable = getResources().getDrawable(R.drawable.mc_mute_on_96x96);
                    }

                    if (stateView == 4) {
                        drawable = getResources().getDrawable(R.drawable.mc_mute_inactive);
                    }

                    drawable.setBounds(RDL, RDT, RDR, RDB);
                    drawable.draw(canvas);


                    // While a finger is on the mute square, the highlight drawable replaces the
                    // outline ring.
                    if (clickMute) {
                        drawMuteAC.setBounds(RDL, RDT, RDR, RDB);
                        drawMuteAC.draw(canvas);
                    } else {
                        paintMain.setStyle(Paint.Style.STROKE);
                        if (stateView == 4) paintMain.setARGB(51, 255, 255, 255);
                        else paintMain.setARGB(204, 180, 254, 255);
                        paintMain.setStrokeWidth(RS);
                        canvas.drawCircle(tamXM, tamYM, RM, paintMain);
                    }

                    paintMain.setStyle(Paint.Style.STROKE);
                    paintMain.setStrokeWidth(strokeArc); //  size of bar
                    // With isMute false, every volume segment is drawn fully transparent.
                    if (!isMute) {
                        for (int i = Items.size() - 1; i > 0; i--) {
                            paintMain.setARGB(0x00, 0x98, 0x98, 0x98);
                            canvas.drawArc(rectfNac, Items.get(i), 11F, false, paintMain);
                        }
                    } else {
                        for (int i = Items.size() - 1; i > 0; i--) {
                            // Segments up to the level are opaque cyan and the rest are
                            // transparent. For example, intVolumn 5 lights indices 1..5 and leaves
                            // 6..16 clear.
                            if (i <= intVolumn) {
                                paintMain.setARGB(0xFF, 0x00, 0xFD, 0xFD);
                            } else {
                                paintMain.setARGB(0x00, 0x98, 0x98, 0x98);
                            }
                            canvas.drawArc(rectfNac, Items.get(i), 11F, false, paintMain);

                        }
                    }
                    // The first segment is always red in this layout, whatever the level.
                    paintMain.setColor(Color.RED);
                    canvas.drawArc(rectfNac, Items.get(0), 11F, false, paintMain); //draw first arc

                    //draw sound level
                    String TEXTSTATUTemp = "0 ";
                    // The number shows only when isMute is true, otherwise "0".
                    if (isMute) {
                        TEXTSTATUTemp = intVolumn + " ";
                    }
                    textPaint.setStyle(Paint.Style.FILL);
                    textPaint.setARGB(255, 0x00, 0xFD, 0xFD);
                    textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                    textPaint.setTextSize(valueS);
                    canvas.drawText(TEXTSTATUTemp, (float) (valueX - (textPaint.measureText(TEXTSTATUTemp) * 0.5)), valueY, textPaint);
                    //draw Volume
                    TEXTSTATUTemp = "VOLUME";
                    textPaint.setStyle(Paint.Style.FILL);
                    textPaint.setARGB(255, 0xFF, 0xFF, 0xFF);
                    textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                    textPaint.setTextSize(titleS);
                    canvas.drawText(TEXTSTATUTemp, (float) (titleX - (textPaint.measureText(TEXTSTATUTemp) * 0.5)), titleY, textPaint);
                } else {
                    // For device type 0 in any state other than 0, this is the same grey rendering
                    // as the blocked case, but without returning early.
                    drawInActive.setBounds(rectVien);
                    drawInActive.draw(canvas);

                    drawShowTabIN.setBounds(rectShowTab);
                    drawShowTabIN.draw(canvas);

                    drawCongTruIN.setBounds(rectTangGiam);
                    drawCongTruIN.draw(canvas);

                    drawable = getResources().getDrawable(R.drawable.mc_mute_inactive);

                    drawable.setBounds(RDL, RDT, RDR, RDB);
                    drawable.draw(canvas);

                    paintMain.setStyle(Paint.Style.STROKE);
                    paintMain.setARGB(51, 255, 255, 255);
                    paintMain.setStrokeWidth(RS);
                    canvas.drawCircle(tamXM, tamYM, RM, paintMain);

                    paintMain.setStyle(Paint.Style.STROKE);
                    paintMain.setStrokeWidth(strokeArc);
                    for (int i = Items.size() - 1; i > 0; i--) {
                        paintMain.setARGB(0x00, 0x98, 0x98, 0x98);
                        canvas.drawArc(rectfNac, Items.get(i), 11F, false, paintMain);
                    }
                    paintMain.setARGB(0xFF, 0x98, 0x98, 0x98);
                    canvas.drawArc(rectfNac, Items.get(0), 11F, false, paintMain);

                    //draw sound level
                    String TEXTSTATUSTemp = "0 ";
                    textPaint.setStyle(Paint.Style.FILL);
                    textPaint.setARGB(255, 0x98, 0x98, 0x98);
                    textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                    textPaint.setTextSize(valueS);
                    canvas.drawText(TEXTSTATUSTemp, (float) (valueX - (textPaint.measureText(TEXTSTATUSTemp) * 0.5)), valueY, textPaint);
                    //draw Volume
                    TEXTSTATUSTemp = "VOLUME";
                    textPaint.setStyle(Paint.Style.FILL);
                    textPaint.setARGB(255, 0x98, 0x98, 0x98);
                    textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                    textPaint.setTextSize(titleS);
                    canvas.drawText(TEXTSTATUSTemp, (float) (titleX - (textPaint.measureText(TEXTSTATUSTemp) * 0.5)), titleY, textPaint);
                }
            }
            //Loa Others
            else {
                // The layout for other devices: no show tab, no segments and no number, only the
                // frame, the step hover state, the mute button and the title.
                drawActive.setBounds(rectVien);
                drawActive.draw(canvas);

                // intVomOther is set by onTouchEvent's other-device branch, which resets it to
                // CONGTRU after each release.
                switch (intVomOther) {
                    case TRU:
                        drawHoverTru.setBounds(rectTangGiam);
                        drawHoverTru.draw(canvas);
                        break;
                    case CONGTRU:
                        drawCongTruAC.setBounds(rectTangGiam);
                        drawCongTruAC.draw(canvas);
                        break;
                    case CONG:
                        drawHoverCong.setBounds(rectTangGiam);
                        drawHoverCong.draw(canvas);
                        break;
                }


                // Always the mute_off icon here, because this path does not track a mute state.
                drawable = getResources().getDrawable(R.drawable.mc_mute_off_96x96);

                drawable.setBounds(RDL, RDT, RDR, RDB);
                drawable.draw(canvas);


                if (clickMute) {
                    drawMuteAC.setBounds(RDL, RDT, RDR, RDB);
                    drawMuteAC.draw(canvas);
                } else {
                    paintMain.setStyle(Paint.Style.STROKE);
                    if (stateView == 4) paintMain.setARGB(51, 255, 255, 255);
                    else paintMain.setARGB(204, 180, 254, 255);
                    paintMain.setStrokeWidth(RS);
                    canvas.drawCircle(tamXM, tamYM, RM, paintMain);
                }

                paintMain.setStyle(Paint.Style.STROKE);
                paintMain.setStrokeWidth(strokeArc);

                //draw Volume
                String TEXTSTATUTemp = "VOLUME";
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setARGB(255, 0xFF, 0xFF, 0xFF);
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                textPaint.setTextSize(titleS);
                canvas.drawText(TEXTSTATUTemp, (float) (titleX - (textPaint.measureText(TEXTSTATUTemp) * 0.5)), titleY, textPaint);
            }
        }
    }

    /**
     * Makes the view a square with side equal to the smaller offered size, ignoring the spec mode.
     * For example, 400x300 becomes 300x300. The layout math in onSizeChanged relies on this.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpaceSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSpaceSize = MeasureSpec.getSize(widthMeasureSpec);

        if (heightSpaceSize > widthSpaceSize) {
            setMeasuredDimension(widthSpaceSize, widthSpaceSize);
        } else {
            setMeasuredDimension(heightSpaceSize, heightSpaceSize);
        }
    }

    /**
     * clickMute drives the mute highlight in onDraw. isFocusMute is only cleared in the shown
     * code.
     */
    private boolean clickMute = false;
    private boolean isFocusMute = false;

    /**
     * Every event is consumed (returns true). Device type 0 in state 0 changes the absolute level
     * on release. Device type 0 in any other state only reports OnInActive. Other devices send
     * relative steps.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Uses the blocked state from the last onDraw, so touches are swallowed until a draw
        // unblocks the view.
        if (boolBlockComand) return true;

        if(MyApplication.intDeviceType == 0){
            if(stateView == 0){
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE: {
                        float X = event.getX();
                        float Y = event.getY();
                        // Inside the show-tab band the highlight is neutral. clickMute is left as
                        // it was here.
                        if (Y >= LINETAB1 && Y <= LINETAB2) {
                            intCongTru = CONGTRU;
                            invalidate();
                        } else {
                            // The rectShowTab null test never fails, since the field is always
                            // initialised.
                            if (rectShowTab != null && X >= rectShowTab.left && X <= rectShowTab.right && Y >= rectShowTab.top && Y <= rectShowTab.bottom) {
                                clickMute = false;
                                intCongTru = CONGTRU;
                                invalidate();
                            } else if (X >= RDL && X <= RDR && Y >= RDT && Y <= RDB) {
                                // Hovering over the mute square shows the press highlight and
                                // clears the step highlight.
                                clickMute = true;
                                intCongTru = CONGTRU;
                                invalidate();
                            } else {
                                // Step highlights only apply left of the mute square, split at
                                // half the height. Points to its right and outside the other areas
                                // keep the current state.
                                if (X <= RDL) {
                                    if (Y >= 0 && Y <= heightView / 2) {
                                        intCongTru = CONG;
                                    } else {
                                        intCongTru = TRU;
                                    }
                                    clickMute = false;
                                }
                                invalidate();
                            }
                        }
                    }
                    break;

                    // Same hit order as ACTION_MOVE, except that the show tab has no separate
                    // check on down.
                    case MotionEvent.ACTION_DOWN: {
                        float X = event.getX();
                        float Y = event.getY();
                        if (Y >= LINETAB1 && Y <= LINETAB2) {
                            intCongTru = CONGTRU;
                            invalidate();
                        } else if (X >= RDL && X <= RDR && Y >= RDT && Y <= RDB) {
                            clickMute = true;
                            invalidate();
                        } else {
                            if (X <= RDL) {
                                if (Y >= 0 && Y <= heightView / 2) {
                                    intCongTru = CONG;
                                } else {
                                    intCongTru = TRU;
                                }
                            }
                            invalidate();
                        }
                    }
                    break;

                    // Drops any press highlight without notifying the listener.
                    case MotionEvent.ACTION_CANCEL: {
                        clickMute = false;
                        intCongTru = CONGTRU;
                        invalidate();
                    }
                    break;

                    // Release is where actions happen. State is reset first, so the redraw is
                    // neutral whichever branch runs.
                    case MotionEvent.ACTION_UP: {
                        float X = event.getX();
                        float Y = event.getY();

                        clickMute = false;
                        boolFocus = false;
                        isFocusMute = false;
                        intCongTru = CONGTRU;

                        // In the band, OnShowTab fires only when X also lies within the tab's
                        // columns. A tap elsewhere in the band does nothing.
                        if (Y >= LINETAB1 && Y <= LINETAB2) {
                            if (X >= rectShowTab.left && X <= rectShowTab.right) {
                                if (listener != null) {
                                    listener.OnShowTab(intVolumn);
                                }
                            }
                            invalidate();
                        } else {
                            if (rectShowTab != null && X >= rectShowTab.left && X <= rectShowTab.right && Y >= rectShowTab.top && Y <= rectShowTab.bottom) {
                                if (listener != null) {
                                    listener.OnShowTab(intVolumn);
                                }
                            } else if (X >= RDL && X <= RDR && Y >= RDT && Y <= RDB) {
                                //Xử lý MUTE
                                isMute = !isMute;

                                // The timestamp is stamped only when a listener exists, so
                                // setMute's 1000 ms guard follows real callbacks.
                                if (listener != null) {
                                    longtimersync = System.currentTimeMillis();
                                    listener.onMute(isMute);
                                }

                                invalidate();
                            } else {
                                // The upper half of the column left of the mute square adds one
                                // and the lower half subtracts one. The new absolute index is then
                                // reported.
                                if (X <= RDL) {
                                    if (Y >= 0 && Y <= heightView / 2) {
                                        intVolumn++;
                                        // These server models stop at 15, so segment 16 stays
                                        // unlit. For example, 15 + 1 stays 15.
                                        if ((MyApplication.intSvrModel == MyApplication.TELREMEX_HIW) || (MyApplication.intSvrModel == MyApplication.TELREMEX_KM2) || (MyApplication.intSvrModel == MyApplication.TELREMEX_KB_OEM) || (MyApplication.intSvrModel == MyApplication.TELREMEX_KM1_WIFI) || (MyApplication.intSvrModel == MyApplication.TELREMEX_KBX9) || (MyApplication.intSvrModel == MyApplication.TELREMEX_KB39C_WIFI)|| (MyApplication.intSvrModel == MyApplication.TELREMEX_TBT) || (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK)) {
                                            if (intVolumn >= 15) {
                                                intVolumn = 15;
                                            }
                                        } else {
                                            // Other models stop at 16, the last index in Items.
                                            if (intVolumn >= 16) {
                                                intVolumn = 16;
                                            }
                                        }
                                    } else {
                                        intVolumn--;
                                        // The floor is zero, so repeated taps below it keep
                                        // reporting 0.
                                        if (intVolumn <= 0) {
                                            intVolumn = 0;
                                        }
                                    }

                                    // Each step reports the absolute level, not a delta, and
                                    // stamps the timestamp for setMute's guard.
                                    if (listener != null) {
                                        longtimersync = System.currentTimeMillis();
                                        listener.onVolumn(intVolumn);
                                    }
                                }

                                invalidate();
                            }
                        }
                    }
                    break;
                }
            }

            else {
                // Device type 0 outside state 0: only a release is reported, via OnInActive. The
                // level never changes here.
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (listener != null) {
                            listener.OnInActive();
                        }
                        break;
                    }
                }
            }

            // Device type 0 consumes every event, including those ignored above.
            return true;
        }

        //**************************AIO********************************
        else {
            // Other devices use relative steps. The split at half the height applies across the
            // whole width except the mute square.
            switch (event.getAction()) {

                case MotionEvent.ACTION_CANCEL: {
                    clickMute = false;
                    intVomOther = CONGTRU;
                    invalidate();
                }
                break;

                case MotionEvent.ACTION_UP:{
                    clickMute = false;
                    float X = event.getX();
                    float Y = event.getY();
                    // A mute-square release reports the current isMute without flipping it,
                    // because this path does not track a mute state.
                    if(X >= RDL && X <= RDR && Y >= RDT && Y <= RDB){
                        //Xử lý MUTE
                        intVomOther = CONGTRU;
                        invalidate();

                        if(listener != null){
                            listener.onMute(isMute);
                        }
                    }
                    else {
                        // The upper half sends +1 and the lower half sends -1. Each tap is one
                        // step, with no clamping here.
                        if(Y <= heightView / 2){
                            intVomOther = CONG;
                            if(listener != null){
                                listener.onVolumn(1);
                            }
                            // Set back to CONGTRU before invalidate, so the frame after release is
                            // drawn neutral.
                            intVomOther = CONGTRU;
                            invalidate();
                        }
                        else {
                            intVomOther = TRU;
                            if(listener != null){
                                listener.onVolumn(-1);
                            }
                            intVomOther = CONGTRU;
                            invalidate();
                        }
                    }

                }
                break;


                // While dragging, the hover image and the mute highlight follow the finger, and
                // nothing is sent until release.
                case MotionEvent.ACTION_MOVE: {
                    float X = event.getX();
                    float Y = event.getY();
                    if (X >= RDL && X <= RDR && Y >= RDT && Y <= RDB) {
                        //Xử lý MUTE
                        intVomOther = CONGTRU;
                        clickMute = true;
                        invalidate();
                    }
                    else {
                        clickMute = false;
                        if(Y <= heightView / 2){
                            intVomOther = CONG;
                            invalidate();
                        }
                        else {
                            intVomOther = TRU;
                            invalidate();
                        }
                    }
                }
                break;

                // A press highlights the mute square or the half under the finger, matching
                // ACTION_MOVE.
                case MotionEvent.ACTION_DOWN: {
                    float X = event.getX();
                    float Y = event.getY();
                    if (X >= RDL && X <= RDR && Y >= RDT && Y <= RDB) {
                        //Xử lý MUTE
                        intVomOther = CONGTRU;
                        clickMute = true;
                        invalidate();
                    }
                    else {
                        if(Y <= heightView / 2){
                            intVomOther = CONG;
                            invalidate();
                        }
                        else {
                            intVomOther = TRU;
                            invalidate();
                        }
                    }

                }
                break;

            }
        }

        // Reached only by devices other than type 0, which consume every event.
        return true;
    }

}
