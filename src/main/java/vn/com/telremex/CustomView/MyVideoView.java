/*
 * Draws a VIDEO button in a box 90% of the view height tall and 4/3 as wide, centred in the view,
 * and sends taps to an OnMyVideoViewListener. onDraw recomputes isActive each frame from
 * MainActivity.serverStatus and MyApplication. onTouchEvent acts on the value from the last draw,
 * and isTouch only picks the hover background between DOWN and UP or CANCEL.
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
 * "VIDEO" button drawn like NextView in a centred 4:3 box. Active while connected and the YouTube
 * medium (MyApplication bits 28-29) is not 2, the value that greys YouTube elsewhere; an active tap
 * calls OnClick, any release on an inactive view calls OnInActive.
 */
public class MyVideoView extends View {
    private static final String TEXT_COLOR = "#b4feff";

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable activeBackground, activeBackgroundHover, drawable, drawBG;
    private float widthLayout, heightLayout;
    /**
     * Set on ACTION_DOWN and cleared on UP or CANCEL; it only selects the hover background.
     */
    private boolean isTouch = false;
    /**
     * Written only in onDraw, so a change in connection or medium affects touches only after the
     * next redraw.
     */
    private boolean isActive;
    private String text = "VIDEO";
    private OnMyVideoViewListener listener;

    public MyVideoView(Context context) {
        super(context);
        initView();
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        activeBackground = getResources().getDrawable(R.drawable.off_boder_vuong);
        activeBackgroundHover = getResources().getDrawable(R.drawable.cham_boder_vuong);
        drawable = getResources().getDrawable(R.drawable.icon_ktv_video);
        drawBG = getResources().getDrawable(R.drawable.boder_next_inactive);
    }

    public void setOnMyVideoViewListener(OnMyVideoViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        isActive = MainActivity.serverStatus != null && MyApplication.getCommandMediumYouTube() != 2;

        // Example: a 120 px tall view gives a 108 x 144 box, shifted down 6 px and right by
        // (getWidth() - 144) / 2.
        heightLayout = getHeight() * .9f;
        widthLayout = heightLayout * 4 / 3;
        canvas.save();
        canvas.translate((getWidth() - widthLayout) / 2, (getHeight() - heightLayout) / 2);
        Drawable bg = !isActive ? drawBG : isTouch ? activeBackgroundHover : activeBackground;
        // The background covers the middle 70% of the box width (0.15 to 0.85) at full box height.
        bg.setBounds((int) (widthLayout * 0.15f), 0, (int) (widthLayout * 0.85f), (int) heightLayout);
        bg.draw(canvas);
        // The icon is a square half the box height, centred horizontally and starting 10% from the
        // top. It is skipped while inactive, leaving only the grey background and label.
        float icon = heightLayout * 0.5f;
        if (isActive) {
            drawable.setBounds((int) ((widthLayout - icon) / 2), (int) (heightLayout * 0.1f),
                    (int) ((widthLayout + icon) / 2), (int) (heightLayout * 0.1f + icon));
            drawable.draw(canvas);
        }
        mPaint.reset();
        mPaint.setAntiAlias(true);
        // Text size scales with box width. The label is centred by its measured width, with its
        // baseline at 85% of box height.
        mPaint.setTextSize(widthLayout / 10);
        mPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        if (isActive) mPaint.setColor(Color.parseColor(TEXT_COLOR));
        else mPaint.setARGB(0x7d, 0xff, 0xff, 0xff);
        canvas.drawText(text, (widthLayout - mPaint.measureText(text)) / 2, heightLayout * 0.85f, mPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An inactive view consumes every event without showing hover, and reports only the
        // release.
        if (!isActive) {
            if (event.getAction() == MotionEvent.ACTION_UP && listener != null)
                listener.OnInActive();
            return true;
        }
        // ACTION_MOVE falls through unchanged. UP fires OnClick wherever the finger is lifted, and
        // returning true keeps the rest of the gesture coming here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouch = true;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                isTouch = false;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                isTouch = false;
                invalidate();
                if (listener != null) listener.OnClick();
                break;
        }
        return true;
    }
}
