/*
 * Draws a themed popup card for several lyric-update states and, in the update-offer state, turns
 * taps on its two boxes into listener callbacks. popupLayout picks which set of messages onDraw
 * paints, and MyApplication.intColorScreen picks the blue or green artwork and text colour. setK
 * derives every coordinate and text size from the current width and height. It runs in
 * onSizeChanged and again at the start of each onDraw, and some branches then override a few of
 * those values for their own spacing. onTouchEvent and onDraw share the box rectangles and the two
 * press flags: a touch changes the flags and requests a redraw that shows the highlight.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;

/**
 * A plain View with no children. All content is painted directly on the canvas, and hit testing is
 * done against the KD1 and KD2 rectangles that setK computes.
 */
public class PopupViewUpdateLyric extends View {
    /**
     * Codes accepted by setPopupLayout. onDraw compares popupLayout against each of them, so any
     * other int draws nothing. Only LAYOUT_UPDATE reacts to touch.
     */
    public static final int LAYOUT_UPTODATE       = 0;
    public static final int LAYOUT_UPDATE         = 1;
    public static final int LAYOUT_NOWIFI         = 2;
    public static final int LAYOUT_EXTRACT        = 3;
    public static final int LAYOUT_NOWIFI2        = 4;
    public static final int LAYOUT_PARSEFAIL      = 7;
    public static final int LAYOUT_PARSESUCCESS   = 8;

    /**
     * Current drawing size in pixels. Both fields hold 400 until setK replaces them with the real
     * view size.
     */
    private int widthLayout = 400;
    private int heightLayout = 400;

    /**
     * Scaled text coordinates written by setK; the KT..Y fields are text baselines.
     */
    private float KT1X;
    private float KT1Y;

    /**
     * Text sizes: KTS1 for the two box labels, KTS2 for the update title and body, and KTS3 for
     * the two-line message layouts.
     */
    private float KTS1;
    private float KTS2;
    private float KTS3;

    /**
     * Header line drawn under the title in the update layout. At reference size it spans 50..350
     * of the width and 60..62 of the height.
     */
    private int RG1L;
    private int RG1R;
    private int RG1T;
    private int RG1B;

    private float KT2Y;
    private float KT3Y;
    private float KT4Y;

    /**
     * Inclusive hit rectangles of the two boxes: KD1 is the left box labelled popup_no, and KD2 is
     * the right box labelled popup_cn. At the 400x200 reference size they span x 110..190 and
     * 220..300 and share y 125..160, leaving a 30-pixel gap between them.
     */
    private int KD1L;
    private int KD1R;
    private int KD1T;
    private int KD1B;
    private int KD2L;
    private int KD2R;
    private int KD2T;
    private int KD2B;

    private Context context;
    /**
     * Shared paint. Every branch of onDraw sets its style, size and colour before drawing, because
     * those settings persist from the previous frame and from the previous branch.
     */
    private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Selected message set, one of the LAYOUT_ constants. It starts as LAYOUT_UPTODATE.
     */
    private int popupLayout = LAYOUT_UPTODATE;
    /**
     * Holds whichever drawable onDraw fetched last. It is reassigned before each draw, so nothing
     * carries over between frames.
     */
    private Drawable drawable;
    /**
     * Press highlights. isActiveYes belongs to the left box (KD1) and isActiveNo to the right box
     * (KD2). Both are set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL.
     */
    private boolean isActiveYes = false, isActiveNo = false;
    /**
     * Size shown only in the update layout, printed with two decimals and an MB suffix.
     */
    private float totalDownSize = 0;
    /**
     * Receives OnUpdateLyricNo and OnUpdateLyricYes. It may stay null, in which case taps only
     * change the highlights.
     */
    private OnPopupUpdateLyricListener listener;

    /**
     * Stores the size and invalidates, so the next onDraw reformats it. For example, 3.456 is
     * shown as 3.46 MB, using the default locale's decimal separator.
     */
    public void setTotalDown(float number) {
        totalDownSize = number;
        invalidate();
    }

    public PopupViewUpdateLyric(Context context) {
        super(context);
        initView(context);
    }

    public PopupViewUpdateLyric(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Delegates to the three-argument constructor with defStyle 0, which already calls initView,
     * and then calls initView itself as well.
     */
    public PopupViewUpdateLyric(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    /**
     * Switches the message set and redraws. The press flags are left as they are.
     */
    public void setPopupLayout(int layout) {
        popupLayout = layout;
        invalidate();
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnPopupUpdateLyricListener(OnPopupUpdateLyricListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight){
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Computes the scaled geometry as soon as the size is known, so hit testing already works
        // before the first onDraw.
        setK(width, height);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Fractions of the screen, not of the parent. For example, a 1080x1920 screen gives
        // 1080*7.5/8 = 1012.5, truncated to 1012, and 1920*1.6/4 = 768.
        int desiredWidth = (int)(getResources().getDisplayMetrics().widthPixels* 7.5/8);
        int desiredHeight = (int)(getResources().getDisplayMetrics().heightPixels* 1.6/4);

        // UNSPECIFIED mode has zero mode bits, so each packed spec equals the plain pixel count.
        // The view therefore takes these sizes whatever specs the parent passed in.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputing here restores the base values that the branches below overwrite (KTS2, KT1Y,
        // KT2Y, KT3Y). Without it, an override made for one layout would carry into a later frame
        // drawn in another layout.
        setK(getWidth(), getHeight());
        // Only the two known themes draw. Any other theme value leaves the canvas empty.
        if(MyApplication.intColorScreen == MyApplication.THEME_BLUE)
        {
            if(popupLayout == LAYOUT_UPDATE) {
                // Update offer: title, header line, body, size line and two boxes. These overrides
                // place the text rows at 50, 85 and 103 of 200. At a height of 300 that gives
                // baselines 75, 127 and 154, because integer division truncates 127.5 and 154.5.
                KTS2 = heightLayout*17/200;
                KT1Y = heightLayout*50/200;
                KT2Y = heightLayout*85/200;
                KT3Y = heightLayout*103/200;

                // The card fills the whole view and is drawn first, so everything after it paints
                // on top.
                drawable = getResources().getDrawable(R.drawable.boder_note_457x216);
                drawable.setBounds(0, 0, widthLayout, heightLayout);
                drawable.draw(canvas);

                // The header line separates the title at 50/200 from the body at 85/200.
                drawable = getResources().getDrawable(R.drawable.line_header_480x3);
                drawable.setBounds(RG1L, RG1T, RG1R, RG1B);
                drawable.draw(canvas);

                mainPaint.setStyle(Paint.Style.FILL);
                mainPaint.setTextSize(KTS2);
                mainPaint.setARGB(255, 180, 254, 255);
                String s = getResources().getString(R.string.popup_uppic1a);
                float boder = mainPaint.measureText(s);
                // Centres the title: half the view width, using integer division, minus half the
                // measured text width.
                canvas.drawText(s, widthLayout/2-boder/2, KT1Y, mainPaint);

                // Smaller size, 13/200 of the height, for the two body lines.
                KTS2 = heightLayout*13/200;
                mainPaint.setTextSize(KTS2);
                s = getResources().getString(R.string.popup_uplyric_1);
                float boder2 = mainPaint.measureText(s);
                canvas.drawText(s, widthLayout/2-boder2/2, KT2Y, mainPaint);

                // String.format rounds to two decimals; for example, 12.345 becomes 12.35 before
                // the MB suffix is appended.
                s = getResources().getString(R.string.popup_uppic1c) + " "+String.format ("%.02f",totalDownSize)+" MB";
                boder2 = mainPaint.measureText(s);
                canvas.drawText(s, widthLayout/2-boder2/2, KT3Y, mainPaint);

                // Each box picks its pressed or normal border from its own flag, which
                // onTouchEvent sets.
                if(isActiveYes) {
                    drawable = getResources().getDrawable(R.drawable.boder_cokhong_active_60x40);
                }
                else {
                    drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
                }

                drawable.setBounds(KD1L, KD1T, KD1R, KD1B);
                drawable.draw(canvas);

                if(isActiveNo) {
                    drawable = getResources().getDrawable(R.drawable.boder_cokhong_active_60x40);
                }
                else {
                    drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
                }

                drawable.setBounds(KD2L, KD2T, KD2R, KD2B);
                drawable.draw(canvas);

                // The box labels use KTS1, 12/200 of the height. Their baseline KT4Y lies at
                // 146/200, inside the boxes' 125..160 band.
                mainPaint.setTextSize(KTS1);
                s = getResources().getString(R.string.popup_no);
                boder2 = mainPaint.measureText(s);
                // The label's x is the box's horizontal centre minus half the text width. At width
                // 400 the left centre is (110+190)/2 = 150 and the right is (220+300)/2 = 260.
                canvas.drawText(s, (KD1R+KD1L)/2-boder2/2, KT4Y, mainPaint);

                s = getResources().getString(R.string.popup_cn);
                boder2 = mainPaint.measureText(s);
                canvas.drawText(s, (KD2R+KD2L)/2-boder2/2, KT4Y, mainPaint);
            }
            else if(popupLayout == LAYOUT_UPTODATE) {
                // Two-line message layout. The first line uses setK's base KT2Y of 80/200 and
                // KTS3, which scales with width (20/400) rather than height, so an 800-wide view
                // uses size 40.
                drawable = getResources().getDrawable(R.drawable.boder_note_457x216);
                drawable.setBounds(0, 0, widthLayout, heightLayout);
                drawable.draw(canvas);

                mainPaint.setStyle(Paint.Style.FILL);
                mainPaint.setTextSize(KTS3);
                mainPaint.setARGB(255, 180, 254, 255);
                String s = getResources().getString(R.string.popup_uppic2a);
                float boder = mainPaint.measureText(s);
                canvas.drawText(s, widthLayout/2-boder/2, KT2Y, mainPaint);

                // The second line moves up to 120/200 from setK's 150/200. At a height of 200, the
                // two lines sit at 80 and 120.
                KT3Y = heightLayout*120/200;

                s = getResources().getString(R.string.popup_uppic2b);
                boder = mainPaint.measureText(s);
                canvas.drawText(s, widthLayout/2-boder/2, KT3Y, mainPaint);
            }
            else if(popupLayout == LAYOUT_NOWIFI) {
                // Same two-line arrangement, with the popup_uppic3a and popup_uppic3b strings.
                drawable = getResources().getDrawable(R.drawable.boder_note_457x216);
                drawable.setBounds(0, 0, widthLayout, heightLayout);
                drawable.draw(canvas);

                mainPaint.setStyle(Paint.Style.FILL);
                mainPaint.setTextSize(KTS3);
                mainPaint.setARGB(255, 180, 254, 255);
                String s = getResources().getString(R.string.popup_uppic3a);
                float boder = mainPaint.measureText(s);
                canvas.drawText(s, widthLayout/2-boder/2, KT2Y, mainPaint);

                KT3Y = heightLayout*120/200;

                s = getResources().getString(R.string.popup_uppic3b);
                boder = mainPaint.measureText(s);
                canvas.drawText(s, widthLayout/2-boder/2, KT3Y, mainPaint);
            }
            else if(popupLayout == LAYOUT_NOWIFI2) {
                // Same two-line arrangement, with the popup_uppic5 strings.
                drawable = getResources().getDrawable(R.drawable.boder_note_457x216);
                drawable.setBounds(0, 0, widthLayout, heightLayout);
                drawable.draw(canvas);

                mainPaint.setStyle(Paint.Style.FILL);
                mainPaint.setTextSize(KTS3);
                mainPaint.setARGB(255, 180, 254, 255);
                String s = getResources().getString(R.string.popup_uppic5a);
                float boder = mainPaint.measureText(s);
                canvas.drawText(s, widthLayout/2-boder/2, KT2Y, mainPaint);

                KT3Y = heightLayout*120/200;

                s = getResources().getString(R.string.popup_uppic5b);
                boder = mainPaint.measureText(s);
                canvas.drawText(s, widthLayout/2-boder/2, KT3Y, mainPaint);
            }
            else if(popupLayout == LAYOUT_EXTRACT) {
                // Same two-line arrangement, with the popup_uppic4 strings.
                drawable = getResources().getDrawable(R.drawable.boder_note_457x216);
                drawable.setBounds(0, 0, widthLayout, heightLayout);
                drawable.draw(canvas);

                mainPaint.setStyle(Paint.Style.FILL);
                mainPaint.setTextSize(KTS3);
                mainPaint.setARGB(255, 180, 254, 255);
                String s = getResources().getString(R.string.popup_uppic4a);
                float boder = mainPaint.measureText(s);
                canvas.drawText(s, widthLayout/2-boder/2, KT2Y, mainPaint);

                KT3Y = heightLayout*120/200;

                s = getResources().getString(R.string.popup_uppic4b);
                boder = mainPaint.measureText(s);
                canvas.drawText(s, widthLayout/2-boder/2, KT3Y, mainPaint);
            }
            else if(popupLayout == LAYOUT_PARSEFAIL) {
                // Same two-line arrangement, with the popup_uplyric_2 strings.
                drawable = getResources().getDrawable(R.drawable.boder_note_457x216);
                drawable.setBounds(0, 0, widthLayout, heightLayout);
                drawable.draw(canvas);

                mainPaint.setStyle(Paint.Style.FILL);
                mainPaint.setTextSize(KTS3);
                mainPaint.setARGB(255, 180, 254, 255);
                String s = getResources().getString(R.string.popup_uplyric_2a);
                float boder = mainPaint.measureText(s);
                canvas.drawText(s, widthLayout/2-boder/2, KT2Y, mainPaint);

                KT3Y = heightLayout*120/200;

                s = getResources().getString(R.string.popup_uplyric_2b);
                boder = mainPaint.measureText(s);
                canvas.drawText(s, widthLayout/2-boder/2, KT3Y, mainPaint);
            }
            else if(popupLayout == LAYOUT_PARSESUCCESS) {
                // Same two-line arrangement, with the popup_uplyric_3 strings.
                drawable = getResources().getDrawable(R.drawable.boder_note_457x216);
                drawable.setBounds(0, 0, widthLayout, heightLayout);
                drawable.draw(canvas);

                mainPaint.setStyle(Paint.Style.FILL);
                mainPaint.setTextSize(KTS3);
                mainPaint.setARGB(255, 180, 254, 255);
                String s = getResources().getString(R.string.popup_uplyric_3a);
                float boder = mainPaint.measureText(s);
                canvas.drawText(s, widthLayout/2-boder/2, KT2Y, mainPaint);

                KT3Y = heightLayout*120/200;

                s = getResources().getString(R.string.popup_uplyric_3b);
                boder = mainPaint.measureText(s);
                canvas.drawText(s, widthLayout/2-boder/2, KT3Y, mainPaint);
            }
        }
        else if(MyApplication.intColorScreen == MyApplication.THEME_GREEN)
        {
            // The green theme repeats the blue branch's geometry and strings. Only the artwork and
            // the white text colour differ.
            if(popupLayout == LAYOUT_UPDATE) {
                KTS2 = heightLayout*17/200;
                KT1Y = heightLayout*50/200;
                KT2Y = heightLayout*85/200;
                KT3Y = heightLayout*103/200;

                drawable = getResources().getDrawable(R.drawable.zgreen_boder_note_457x216);
                drawable.setBounds(0, 0, widthLayout, heightLayout);
                drawable.draw(canvas);

                drawable = getResources().getDrawable(R.drawable.zgreen_line_head_yellow);
                drawable.setBounds(RG1L, RG1T, RG1R, RG1B);
                drawable.draw(canvas);

                mainPaint.setStyle(Paint.Style.FILL);
                mainPaint.setTextSize(KTS2);
                mainPaint.setARGB(255, 255, 255, 255);
                String s = getResources().getString(R.string.popup_uppic1a);
                float boder = mainPaint.measureText(s);
                canvas.drawText(s, widthLayout/2-boder/2, KT1Y, mainPaint);

                KTS2 = heightLayout*13/200;
                mainPaint.setTextSize(KTS2);
                s = getResources().getString(R.string.popup_uplyric_1);
                float boder2 = mainPaint.measureText(s);
                canvas.drawText(s, widthLayout/2-boder2/2, KT2Y, mainPaint);

                s = getResources().getString(R.string.popup_uppic1c) + " "+String.format ("%.02f",totalDownSize)+" MB";
                boder2 = mainPaint.measureText(s);
                canvas.drawText(s, widthLayout/2-boder2/2, KT3Y, mainPaint);

                // Green shows the hover border while pressed and the active border otherwise,
                // where blue uses an active and inactive pair.
                if(isActiveYes) {
                    drawable = getResources().getDrawable(R.drawable.zgreen_boder_cokhong_hover_60x40);
                }
                else {
                    drawable = getResources().getDrawable(R.drawable.zgreen_boder_cokhong_active_60x40);
                }

                drawable.setBounds(KD1L, KD1T, KD1R, KD1B);
                drawable.draw(canvas);

                if(isActiveNo) {
                    drawable = getResources().getDrawable(R.drawable.zgreen_boder_cokhong_hover_60x40);
                }
                else {
                    drawable = getResources().getDrawable(R.drawable.zgreen_boder_cokhong_active_60x40);
                }

                drawable.setBounds(KD2L, KD2T, KD2R, KD2B);
                drawable.draw(canvas);

                mainPaint.setTextSize(KTS1);
                s = getResources().getString(R.string.popup_no);
                boder2 = mainPaint.measureText(s);
                canvas.drawText(s, (KD1R+KD1L)/2-boder2/2, KT4Y, mainPaint);

                s = getResources().getString(R.string.popup_cn);
                boder2 = mainPaint.measureText(s);
                canvas.drawText(s, (KD2R+KD2L)/2-boder2/2, KT4Y, mainPaint);
            }
            else if(popupLayout == LAYOUT_UPTODATE) {
                // Green counterpart of the two-line LAYOUT_UPTODATE message.
                drawable = getResources().getDrawable(R.drawable.zgreen_boder_note_457x216);
                drawable.setBounds(0, 0, widthLayout, heightLayout);
                drawable.draw(canvas);

                mainPaint.setStyle(Paint.Style.FILL);
                mainPaint.setTextSize(KTS3);
                mainPaint.setARGB(255, 255, 255, 255);
                String s = getResources().getString(R.string.popup_uppic2a);
                float boder = mainPaint.measureText(s);
                canvas.drawText(s, widthLayout/2-boder/2, KT2Y, mainPaint);

                KT3Y = heightLayout*120/200;

                s = getResources().getString(R.string.popup_uppic2b);
                boder = mainPaint.measureText(s);
                canvas.drawText(s, widthLayout/2-boder/2, KT3Y, mainPaint);
            }
            else if(popupLayout == LAYOUT_NOWIFI) {
                // Green counterpart of the LAYOUT_NOWIFI message.
                drawable = getResources().getDrawable(R.drawable.zgreen_boder_note_457x216);
                drawable.setBounds(0, 0, widthLayout, heightLayout);
                drawable.draw(canvas);

                mainPaint.setStyle(Paint.Style.FILL);
                mainPaint.setTextSize(KTS3);
                mainPaint.setARGB(255, 255, 255, 255);
                String s = getResources().getString(R.string.popup_uppic3a);
                float boder = mainPaint.measureText(s);
                canvas.drawText(s, widthLayout/2-boder/2, KT2Y, mainPaint);

                KT3Y = heightLayout*120/200;

                s = getResources().getString(R.string.popup_uppic3b);
                boder = mainPaint.measureText(s);
                canvas.drawText(s, widthLayout/2-boder/2, KT3Y, mainPaint);
            }
            else if(popupLayout == LAYOUT_NOWIFI2) {
                // Green counterpart of the LAYOUT_NOWIFI2 message.
                drawable = getResources().getDrawable(R.drawable.zgreen_boder_note_457x216);
                drawable.setBounds(0, 0, widthLayout, heightLayout);
                drawable.draw(canvas);

                mainPaint.setStyle(Paint.Style.FILL);
                mainPaint.setTextSize(KTS3);
                mainPaint.setARGB(255, 255, 255, 255);
                String s = getResources().getString(R.string.popup_uppic5a);
                float boder = mainPaint.measureText(s);
                canvas.drawText(s, widthLayout/2-boder/2, KT2Y, mainPaint);

                KT3Y = heightLayout*120/200;

                s = getResources().getString(R.string.popup_uppic5b);
                boder = mainPaint.measureText(s);
                canvas.drawText(s, widthLayout/2-boder/2, KT3Y, mainPaint);
            }
            else if(popupLayout == LAYOUT_EXTRACT) {
                // Green counterpart of the LAYOUT_EXTRACT message.
                drawable = getResources().getDrawable(R.drawable.zgreen_boder_note_457x216);
                drawable.setBounds(0, 0, widthLayout, heightLayout);
                drawable.draw(canvas);

                mainPaint.setStyle(Paint.Style.FILL);
                mainPaint.setTextSize(KTS3);
                mainPaint.setARGB(255, 255, 255, 255);
                String s = getResources().getString(R.string.popup_uppic4a);
                float boder = mainPaint.measureText(s);
                canvas.drawText(s, widthLayout/2-boder/2, KT2Y, mainPaint);

                KT3Y = heightLayout*120/200;

                s = getResources().getString(R.string.popup_uppic4b);
                boder = mainPaint.measureText(s);
                canvas.drawText(s, widthLayout/2-boder/2, KT3Y, mainPaint);
            }
            else if(popupLayout == LAYOUT_PARSEFAIL) {
                // Green counterpart of the LAYOUT_PARSEFAIL message.
                drawable = getResources().getDrawable(R.drawable.zgreen_boder_note_457x216);
                drawable.setBounds(0, 0, widthLayout, heightLayout);
                drawable.draw(canvas);

                mainPaint.setStyle(Paint.Style.FILL);
                mainPaint.setTextSize(KTS3);
                mainPaint.setARGB(255, 255, 255, 255);
                String s = getResources().getString(R.string.popup_uplyric_2a);
                float boder = mainPaint.measureText(s);
                canvas.drawText(s, widthLayout/2-boder/2, KT2Y, mainPaint);

                KT3Y = heightLayout*120/200;

                s = getResources().getString(R.string.popup_uplyric_2b);
                boder = mainPaint.measureText(s);
                canvas.drawText(s, widthLayout/2-boder/2, KT3Y, mainPaint);
            }
            else if(popupLayout == LAYOUT_PARSESUCCESS) {
                // Green counterpart of the LAYOUT_PARSESUCCESS message.
                drawable = getResources().getDrawable(R.drawable.zgreen_boder_note_457x216);
                drawable.setBounds(0, 0, widthLayout, heightLayout);
                drawable.draw(canvas);

                mainPaint.setStyle(Paint.Style.FILL);
                mainPaint.setTextSize(KTS3);
                mainPaint.setARGB(255, 255, 255, 255);
                String s = getResources().getString(R.string.popup_uplyric_3a);
                float boder = mainPaint.measureText(s);
                canvas.drawText(s, widthLayout/2-boder/2, KT2Y, mainPaint);

                KT3Y = heightLayout*120/200;

                s = getResources().getString(R.string.popup_uplyric_3b);
                boder = mainPaint.measureText(s);
                canvas.drawText(s, widthLayout/2-boder/2, KT3Y, mainPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the update offer reacts. In every other layout, events are still consumed by the
        // final return.
        if(popupLayout == LAYOUT_UPDATE) {
            // Moves are not handled, so a highlight stays on while the finger slides off a box,
            // until the release or cancel clears it.
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    float X = event.getX();
                    float Y = event.getY();
                    // Highlights whichever box contains the press point, with inclusive bounds. A
                    // press outside both boxes changes no flag but still redraws.
                    if(X >= KD1L && X <= KD1R) {
                        if(Y >= KD1T && Y <= KD1B) {
                            isActiveYes = true;
                        }
                    }
                    if(X >= KD2L && X <= KD2R) {
                        if(Y >= KD2T && Y <= KD2B) {
                            isActiveNo = true;
                        }
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    X = event.getX();
                    Y = event.getY();

                    // Both flags are cleared before the hit tests, so the redraw below always
                    // shows unpressed boxes.
                    isActiveYes = false;
                    isActiveNo = false;

                    // The callback depends only on where the finger lifts: a press that began
                    // elsewhere but ends inside a box still fires it. A release in the left box
                    // calls OnUpdateLyricNo.
                    if(X >= KD1L && X <= KD1R) {
                        if(Y >= KD1T && Y <= KD1B) {
                            if(listener != null)
                                listener.OnUpdateLyricNo();
                        }
                    }
                    // A release in the right box calls OnUpdateLyricYes.
                    if(X >= KD2L && X <= KD2R) {
                        if(Y >= KD2T && Y <= KD2B) {
                            if(listener != null)
                                listener.OnUpdateLyricYes();
                        }
                    }
                    invalidate();
                    break;
                // Cancel clears the highlights without notifying the listener.
                case MotionEvent.ACTION_CANCEL:
                    isActiveYes = false;
                    isActiveNo = false;
                    invalidate();
                    break;
            }
        }
        // Returning true for every event keeps this view as the target for the rest of each
        // gesture, including the ACTION_UP that fires the callbacks.
        return true;
    }

    // Scales all positions and text sizes from a 400x200 reference layout.
    private void setK(int width, int height) {
        // Each value below is the product divided by the reference size in integer arithmetic,
        // truncated before it is stored, even in the float fields. For example, at 1012x768, KD1L
        // = 1012*110/400 = 278 (278.3 truncated) and KT1Y = 768*50/200 = 192.
        widthLayout = width;
        heightLayout = height;

        KTS1 = heightLayout*12/200;
        KT1X = widthLayout*45/400 ;
        KT1Y = heightLayout*50/200;
        KT2Y = heightLayout*80/200;
        KT3Y = heightLayout*150/200;
        KT4Y = heightLayout*146/200;
        // The box rectangles are recomputed on every resize and every draw, so hit testing always
        // matches the size that was last laid out.
        KD1L = widthLayout*110/400;
        KD1R = widthLayout*190/400;
        KD1T = heightLayout*125/200;
        KD1B = heightLayout*160/200;
        KD2L = widthLayout*220/400;
        KD2R = widthLayout*300/400;
        KD2T = heightLayout*125/200;
        KD2B = heightLayout*160/200;

        // Base sizes. KTS3 is the only size tied to width, so a wide, short view gets relatively
        // larger message text.
        KTS2 = heightLayout*17/200;
        KTS3 = widthLayout*20/400;

        // The header line is 2/200 of the height, which is 3 pixels at a height of 300 (90..93).
        RG1L = widthLayout*50/400;
        RG1R = widthLayout*350/400;
        RG1T = heightLayout*60/200;
        RG1B = heightLayout*62/200;
    }

    /**
     * Called from every constructor. Its body is empty, so construction does no setup beyond the
     * field initialisers.
     */
    private void initView(Context context) {
    }
}
