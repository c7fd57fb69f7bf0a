/*
 * A confirmation popup drawn by hand on a Canvas, with three centered lines of message text and
 * two tappable buttons. setK turns the view width into the text size, text baselines and button
 * rectangles, scaling a 480-unit reference layout. It runs on every size change and again at the
 * start of each draw. onDraw picks the message from static MyApplication settings, the
 * application's dance flag and danceSwitch, then paints the buttons. onTouchEvent hit-tests the
 * same rectangles to highlight a button on press and report OnPopupNo or OnPopupYes to the
 * registered listener on release.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;

public class PopupView extends android.view.View{

    /**
     * Placeholder size until setK copies in the real view size from onSizeChanged or onDraw.
     */
    private int widthLayout = 400;
    private int heightLayout = 400;
    /**
     * Shared by the message lines and both button captions, so the button captions reuse the size
     * and color set in the message branch.
     */
    private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float textSize;
    private Drawable drawable;
    private Context context;
    private int button1Left;
    private int button1Right;
    private int button1Top;
    private int button1Bottom;

    private int button2Left;
    private int button2Right;
    private int button2Top;
    private int button2Bottom;

    public static final int POPUP_DANCE = 0;
    public static final int POPUP_SLIDER = 1;

    private float text1X;
    private float text1Y;
    private float text2Y;
    private float text3Y;
    private float buttonTextY;


    private int popupType =POPUP_DANCE;

    private String textInfo = "";
    private OnPopupListener listener;

    /**
     * Pressed-state flags set on ACTION_DOWN and cleared on ACTION_UP. isActiveYes highlights the
     * left button (button1) and isActiveNo the right button (button2).
     */
    private boolean isActiveYes = false, isActiveNo = false;

    private boolean isDance = false;

    /**
     * Selects the message set in the SmartK branch of onDraw. Only 0 and 1 have text there, so
     * with the default 3 that branch draws no message lines, only the buttons.
     */
    private int danceSwitch = 3;

    public PopupView(Context context) {
        super(context);
        initView(context);
    }

    public PopupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public PopupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Keeps the context so onDraw can reach the application object through
     * getApplicationContext().
     */
    private void initView(Context context) {
        this.context = context;
    }

    public void setOnPopupListener(OnPopupListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setK(w, h);
    }

    /**
     * Ignores the parent's constraints and asks for the full screen width and 1.5/4 (37.5%) of the
     * screen height. On a 1080x1920 display that is 1080x720.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        double deltaWidth = 8.0/8;
        double deltaHeight = 1.5/4;
        int width = (int) (getResources().getDisplayMetrics().widthPixels * deltaWidth);
        int height = (int)(getResources().getDisplayMetrics().heightPixels * deltaHeight);
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width,MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
    }

    /**
     * Changes which message set onDraw shows, and invalidates so the new text appears on the next
     * frame.
     */
    public void setDanceType(int type){
        danceSwitch = type;
        invalidate();
    }

    public int getDanceSwitch(){
        return  danceSwitch;
    }

    /**
     * Everything below is drawn only when the blue theme is active, and with any other theme
     * nothing is painted. The dance flag is read from the application on every draw, so the text
     * follows its current value without a separate refresh call.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        setK(width, height);
        String text1 = "";
        String text2 = "";
        String text3 = "";

        float text1Width = 0;
        float text2Width = 0;
        float text3Width = 0;
        isDance = ((MyApplication) context.getApplicationContext()).getAppDance();

        if (MyApplication.intColorScreen == MyApplication.THEME_BLUE) {

            // The background drawable is stretched over the whole view, from (0,0) to the current
            // width and height.
            drawable = getResources().getDrawable(R.drawable.boder_note_457x216);
            drawable.setBounds(0, 0, widthLayout, heightLayout);
            drawable.draw(canvas);

            // The detailed message sets are used only for a SmartK server with an API code of at
            // least the SoundCloud level and with flagSmartK_CB set. Otherwise the simpler two-way
            // choice in the else branch applies.
            if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && MyApplication.intSvrCode >= MyApplication.APIVERSION_SOUNDCLOUD && MyApplication.flagSmartK_CB){
                // danceSwitch 0 shows the dance1-3 texts while the app is not in dance mode. In
                // dance mode it shows dance4-6 when danceType is 1, and karaoke1-3 otherwise.
                if ( danceSwitch == 0) {
                    if (!isDance) {
                        text1 = getResources().getString(R.string.popup_dance1);
                        text2 = getResources().getString(R.string.popup_dance2);
                        text3 = getResources().getString(R.string.popup_dance3);
                    } else {
                        if (MyApplication.danceType == 1){
                            text1 = getResources().getString(R.string.popup_dance4);
                            text2 = getResources().getString(R.string.popup_dance5);
                            text3 = getResources().getString(R.string.popup_dance6);
                        }else{
                            text1 = getResources().getString(R.string.popup_karaoke1);
                            text2 = getResources().getString(R.string.popup_karaoke2);
                            text3 = getResources().getString(R.string.popup_karaoke3);
                        }

                    }
                }else{
                    // danceSwitch 1 mirrors the case above with the kv texts, but here danceType 0
                    // selects kv4-6 and any other value selects karaoke4-6.
                    if (danceSwitch == 1){
                        if (!isDance) {
                            text1 = getResources().getString(R.string.popup_kv1);
                            text2 = getResources().getString(R.string.popup_kv2);
                            text3 = getResources().getString(R.string.popup_kv3);
                        } else {
                            if ( MyApplication.danceType == 0){
                                text1 = getResources().getString(R.string.popup_kv4);
                                text2 = getResources().getString(R.string.popup_kv5);
                                text3 = getResources().getString(R.string.popup_kv6);
                            }else{
                                text1 = getResources().getString(R.string.popup_karaoke4);
                                text2 = getResources().getString(R.string.popup_karaoke5);
                                text3 = getResources().getString(R.string.popup_karaoke6);
                            }

                        }
                    }
                }
                // The paint is set up after the text is chosen but before measuring, because
                // measureText depends on the text size.
                mainPaint.setStyle(Paint.Style.FILL);
                mainPaint.setTextSize(textSize);
                mainPaint.setARGB(255, 180, 254, 255);
                text1Width = mainPaint.measureText(text1);
                text2Width = mainPaint.measureText(text2);
                text3Width = mainPaint.measureText(text3);
                ArrayList<Float> arrayList = new ArrayList<>();
                arrayList.add(text1Width);
                arrayList.add(text2Width);
                arrayList.add(text3Width);
                int maxFloat = Collections.max(arrayList).intValue();

                canvas.drawText(text1, (widthLayout/2 - text1Width/2), text1Y, mainPaint);
                canvas.drawText(text2, (widthLayout / 2 - text2Width / 2), text2Y, mainPaint);
                canvas.drawText(text3, (widthLayout / 2 - text3Width / 2), text3Y, mainPaint);




            }else{
                // Outside the SmartK case only the dance flag matters: dance1-3 when off,
                // karaoke1-3 when on.
                if (!isDance) {
                    text1 = getResources().getString(R.string.popup_dance1);
                    mainPaint.setStyle(Paint.Style.FILL);
                    mainPaint.setTextSize(textSize);
                    mainPaint.setARGB(255, 180, 254, 255);
                    text1Width = mainPaint.measureText(text1);
                    text2 = getResources().getString(R.string.popup_dance2);
                    text2Width = mainPaint.measureText(text2);
                    text3 = getResources().getString(R.string.popup_dance3);
                    text3Width = mainPaint.measureText(text3);
                    ArrayList<Float> arrayList = new ArrayList<>();
                    arrayList.add(text1Width);
                    arrayList.add(text2Width);
                    arrayList.add(text3Width);
                    int maxFloat = Collections.max(arrayList).intValue();

                    canvas.drawText(text1, (widthLayout/2 - text1Width/2), text1Y, mainPaint);
                    canvas.drawText(text2, (widthLayout / 2 - text2Width / 2), text2Y, mainPaint);
                    canvas.drawText(text3, (widthLayout / 2 - text3Width / 2), text3Y, mainPaint);
                } else {
                    text1 = getResources().getString(R.string.popup_karaoke1);
                    mainPaint.setStyle(Paint.Style.FILL);
                    mainPaint.setTextSize(textSize);
                    mainPaint.setARGB(255, 180, 254, 255);
                    text1Width = mainPaint.measureText(text1);
                    text2 = getResources().getString(R.string.popup_karaoke2);
                    text2Width = mainPaint.measureText(text2);
                    text3 = getResources().getString(R.string.popup_karaoke3);
                    text3Width = mainPaint.measureText(text3);
                    ArrayList<Float> arrayList = new ArrayList<>();
                    arrayList.add(text1Width);
                    arrayList.add(text2Width);
                    arrayList.add(text3Width);
                    int maxFloat = Collections.max(arrayList).intValue();

                    canvas.drawText(text1, (widthLayout/2 - text1Width/2), text1Y, mainPaint);
                    canvas.drawText(text2, (widthLayout / 2 - text2Width / 2), text2Y, mainPaint);
                    canvas.drawText(text3, (widthLayout / 2 - text3Width / 2), text3Y, mainPaint);
                }
            }

            // Each button background switches between the active and inactive drawable by its
            // pressed flag. The button text is drawn afterwards so it sits on top of the
            // background.
            if (isActiveYes){
                drawable = getResources().getDrawable(R.drawable.boder_cokhong_active_60x40);
            }else{
                drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
            }

            drawable.setBounds(button1Left, button1Top, button1Right, button1Bottom);
            drawable.draw(canvas);

            if (isActiveNo){
                drawable = getResources().getDrawable(R.drawable.boder_cokhong_active_60x40);
            }else{
                drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
            }
            drawable.setBounds(button2Left, button2Top, button2Right, button2Bottom);
            drawable.draw(canvas);

            // Left button shows the "no" caption and right button the "yes" caption, each centered
            // on its rectangle. For w=1080 the left center is (292+472)/2 = 382 using integer
            // division.
            String button1Text = getResources().getString(R.string.popup_no);
            float button1TextWidth = mainPaint.measureText(button1Text);
            canvas.drawText(button1Text, ((button1Right + button1Left)/2 - button1TextWidth/2), buttonTextY, mainPaint);

            String button2Text = getResources().getString(R.string.popup_yes);
            float button2TextWidth = mainPaint.measureText(button2Text);
            canvas.drawText(button2Text, ((button2Right + button2Left)/2 - button2TextWidth/2), buttonTextY, mainPaint);
        }
    }

    /**
     * Always returns true, which claims the whole gesture so this view also receives the matching
     * ACTION_UP. Move events fall through the switch unchanged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
            {
                float x = event.getX();
                float y = event.getY();

                // Hit tests use inclusive bounds. The rectangles are 40 reference units apart
                // horizontally, so a press can light at most one button.
                if (x >= button1Left && x <= button1Right && y >= button1Top && y <= button1Bottom){
                    isActiveYes = true;
                }
                if (x >= button2Left && x <= button2Right && y >= button2Top && y <= button2Bottom){
                    isActiveNo = true;
                }
                invalidate();
                break;
            }
            // Release clears both highlights first, then fires a callback only if the finger lifts
            // inside a rectangle. The check uses the release point alone, so a press on one button
            // released over the other reports the other.
            case MotionEvent.ACTION_UP:
            {
                float x = event.getX();
                float y = event.getY();

                isActiveYes = false;
                isActiveNo = false;

                if (x >= button1Left && x <= button1Right && y >= button1Top && y <= button1Bottom){
                    // Listener is optional, and without one a tap only redraws the highlight.
                    if (listener != null){
                        listener.OnPopupNo();
                    }
                }
                if (x >= button2Left && x <= button2Right && y >= button2Top && y <= button2Bottom){
                    if (listener != null){
                        listener.OnPopupYes();
                    }
                }
                invalidate();
                break;
            }
        }

        return true;
    }

    /**
     * All positions scale with width only, including vertical ones. It uses integer arithmetic
     * before storing into float fields, so fractions are truncated.
     */
    private void setK(int w, int h) {

        this.widthLayout = w;
        this.heightLayout = h;

        // For w=1080: textSize = 18360/480 = 38 (not 38.25), text1Y = 191, text2Y = 258, text3Y =
        // 326.
        textSize = w * 17/480;
        text1X = w*45/480;
        text1Y = w*85/480;
        text2Y = w*115/480;
        text3Y = w*145/480;

        // For w=1080 the left button spans x 292..472 and y 371..506, and the right button spans x
        // 562..742 on the same rows. Both end well inside a 720-high view.
        button1Left = w*130/480;
        button1Right = w*210/480;
        button1Top = w*165/480;
        button1Bottom = w*225/480;

        button2Left = w*250/480;
        button2Right = w*330/480;
        button2Top = w*165/480;
        button2Bottom = w*225/480;

        // Caption baseline shared by both buttons. For w=1080 it is 450, between the button top
        // 371 and bottom 506.
        buttonTextY = w*200/480;

    }

    /**
     * Callbacks fired from ACTION_UP: OnPopupNo for the left rectangle and OnPopupYes for the
     * right one.
     */
    public interface OnPopupListener{
        void OnPopupNo();
        void OnPopupYes();
    }

}
