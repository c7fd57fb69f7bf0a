/*
 * Draws a REPLAY button in a centred 4:3 box and turns taps into replay requests for an
 * OnReplayListener. onDraw decides each frame whether a server is present and permitted, using
 * MainActivity.serverStatus and MyApplication's permission fields. onTouchEvent reuses that
 * result. The static setters write the same enable bit and medium field that PauseView reads, so
 * changing one changes both controls.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;

/**
 * "Replay" button drawn like NextView in a centred 4:3 box. Connection and the command block are
 * worked out in onDraw; while disconnected or blocked every release asks to connect.
 */
public class ReplayView extends View {
    private static final String TEXT_COLOR = "#b4feff";
    /** Enable bit 0x400 and medium bits 18-19, shared with PauseView. */
    public static final int INTCOMMAND = 0x400;
    public static final int INTMEDIUM = 18;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable activeBackground, activeBackgroundHover, drawable, drawBG;
    private float widthLayout, heightLayout;
    private boolean isTouch = false;
    /**
     * Result of the last onDraw's server and permission check; onTouchEvent reads it instead of
     * checking again.
     */
    private boolean isConnected;
    private String text = "REPLAY";
    private OnReplayListener listener;

    public ReplayView(Context context) {
        super(context);
        initView();
    }

    public ReplayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        activeBackground = getResources().getDrawable(R.drawable.off_boder_vuong);
        activeBackgroundHover = getResources().getDrawable(R.drawable.cham_boder_vuong);
        drawable = getResources().getDrawable(R.drawable.mc_replay_96x96);
        drawBG = getResources().getDrawable(R.drawable.boder_next_inactive);
    }

    public void setOnReplayListener(OnReplayListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        isConnected = MainActivity.serverStatus != null;
        if (isConnected) {
            // Example: intCommandMedium = 0x00040000 gives (0x00040000 >> 18) & 3 = 1. That blocks
            // only when flagDeviceUser is true; medium 2 blocks both kinds of user.
            if (MainActivity.serverStatus.isOnOffControlFullAPI()) {
                int medium = (MyApplication.intCommandMedium >> INTMEDIUM) & 0x03;
                if ((MyApplication.flagDeviceUser && medium != 0) || (!MyApplication.flagDeviceUser && medium == 2))
                    isConnected = false;
            } else if ((MyApplication.intCommandEnable & INTCOMMAND) != INTCOMMAND) {
                isConnected = false;
            }
        }
        // drawn grey (but still tappable, as NextView) when no song is playing on device type 0
        boolean isPlayingSong = isConnected
                && (MyApplication.intDeviceType != 0 || MainActivity.serverStatus.getPlayingSongID() != 0);

        // Example: a 100 px tall view gives a 90 x 120 box, shifted down 5 px and centred
        // horizontally.
        heightLayout = getHeight() * .9f;
        widthLayout = heightLayout * 4 / 3;
        canvas.save();
        canvas.translate((getWidth() - widthLayout) / 2, (getHeight() - heightLayout) / 2);
        Drawable bg = !isPlayingSong ? drawBG : isTouch ? activeBackgroundHover : activeBackground;
        // Background spans box width 0.15 to 0.85 at full height, so a 120 px box draws it from 18
        // to 102.
        bg.setBounds((int) (widthLayout * 0.15f), 0, (int) (widthLayout * 0.85f), (int) heightLayout);
        bg.draw(canvas);
        // Icon is a square half the box height, centred, starting 10% down. It is left out when no
        // song is playing, but the label is still drawn.
        float icon = heightLayout * 0.5f;
        if (isPlayingSong) {
            drawable.setBounds((int) ((widthLayout - icon) / 2), (int) (heightLayout * 0.1f),
                    (int) ((widthLayout + icon) / 2), (int) (heightLayout * 0.1f + icon));
            drawable.draw(canvas);
        }
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(widthLayout / 10);
        mPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        if (isPlayingSong) mPaint.setColor(Color.parseColor(TEXT_COLOR));
        else mPaint.setARGB(0x7d, 0xff, 0xff, 0xff);
        // Label is centred by its measured width, baseline at 85% of box height.
        canvas.drawText(text, (widthLayout - mPaint.measureText(text)) / 2, heightLayout * 0.85f, mPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disconnected or blocked views consume every event and only ask to connect on release.
        if (!isConnected) {
            if (event.getAction() == MotionEvent.ACTION_UP && listener != null)
                listener.onReplayAskConnect();
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouch = true;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                isTouch = false;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                isTouch = false;
                invalidate();
                if (listener != null) {
                    // Type 0 calls onReplay and type 3 calls onReplayKartrol; other device types
                    // release silently.
                    if (MyApplication.intDeviceType == 0) listener.onReplay();
                    else if (MyApplication.intDeviceType == 3) listener.onReplayKartrol();
                }
                return true;
        }
        return true;
    }

    /**
     * Also flips PauseView's permission, since both use bit 0x400.
     */
    public static void setCommandEnable(boolean isEnable) {
        if (isEnable) MyApplication.intCommandEnable |= INTCOMMAND;
        else MyApplication.intCommandEnable &= ~INTCOMMAND;
    }

    /**
     * Expects medium in 0..3. Only bits 18-19 are cleared before the new value is OR-ed in.
     */
    public static void setCommandMedium(int medium) {
        MyApplication.intCommandMedium &= ~(0x03 << INTMEDIUM);
        MyApplication.intCommandMedium |= (medium << INTMEDIUM);
    }
}
