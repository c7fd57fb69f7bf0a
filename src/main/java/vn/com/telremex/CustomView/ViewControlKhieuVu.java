/*
 * Draws a two-state mode button, KHIEU VU or KARAOKE, in a 4:3 box that fills the view height and
 * is centred horizontally, and sends taps to an OnControlKhieuVuListener. setKhieuVu sets the
 * shown mode from outside. onDraw recomputes isConnected each frame from serverStatus, the device
 * type and the permission fields, and onTouchEvent acts on that result.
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
 * Khieu vu (ballroom dance) / karaoke toggle, drawn like ViewControlDance in a 4:3 box from the view
 * height. It uses the dance control's permission (enable bit 0x1000, medium bits 22-23). Enabled
 * tap -> OnKV_Click; a disconnected, blocked or non-type-0 view asks to connect on release.
 */
public class ViewControlKhieuVu extends View {
    private static final String TEXT_COLOR = "#b4feff";
    /**
     * Tested against intCommandEnable only when the server lacks the full API. The full-API path
     * reads the medium bits at ViewControlDance.INTMEDIUM instead.
     */
    private static final int INTCOMMAND = 0x00001000;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable activeBackground, activeBackgroundHover, drawBG, drawKhieuVu, drawKhieuVuOff, drawMicro;
    private float widthLayout, heightLayout;
    /**
     * True only when a server is present, the device type is 0 and the permission check passes, as
     * of the last onDraw.
     */
    private boolean isConnected;
    private boolean isTouch = false;
    /**
     * Changed only through setKhieuVu; a tap does not flip it, so the label changes only when that
     * setter is called.
     */
    private boolean isKhieuVu = false;
    private OnControlKhieuVuListener listener;

    public ViewControlKhieuVu(Context context) {
        super(context);
        initView();
    }

    public ViewControlKhieuVu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewControlKhieuVu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        activeBackground = getResources().getDrawable(R.drawable.off_boder_vuong);
        activeBackgroundHover = getResources().getDrawable(R.drawable.cham_boder_vuong);
        drawBG = getResources().getDrawable(R.drawable.boder_next_inactive);
        drawKhieuVu = getResources().getDrawable(R.drawable.image_khieuvu);
        drawKhieuVuOff = getResources().getDrawable(R.drawable.image_khieuvu_xam);
        drawMicro = getResources().getDrawable(R.drawable.micro_karaoke);
    }

    public void setOnControlKhieuVuListener(OnControlKhieuVuListener listener) {
        this.listener = listener;
    }

    /** true while the machine is in khieu vu mode: the button then offers KARAOKE. */
    public void setKhieuVu(boolean isKhieuVu) {
        this.isKhieuVu = isKhieuVu;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Here, unlike the pause and replay buttons, any device type other than 0 counts as
        // disconnected.
        isConnected = MainActivity.serverStatus != null && MyApplication.intDeviceType == 0;
        if (isConnected) {
            if (MainActivity.serverStatus.isOnOffControlFullAPI()) {
                int medium = (MyApplication.intCommandMedium >> ViewControlDance.INTMEDIUM) & 0x03;
                if ((MyApplication.flagDeviceUser && medium != 0) || (!MyApplication.flagDeviceUser && medium == 2))
                    isConnected = false;
            } else if ((MyApplication.intCommandEnable & INTCOMMAND) != INTCOMMAND) {
                isConnected = false;
            }
        }
        // The box uses the full view height. Example: a 90 px tall view gives a 90 x 120 box. If
        // the view is narrower than 120 px, the offset goes negative and the box overflows both
        // sides equally.
        heightLayout = getHeight();
        widthLayout = heightLayout * 4 / 3;
        canvas.save();
        canvas.translate((getWidth() - widthLayout) / 2, 0);
        // Background and image span 5% to 95% of the box width, so a 120 px box starts them 6 px
        // in.
        int l = (int) (widthLayout * 0.05f), r = (int) (widthLayout * 0.95f);
        Drawable bg = !isConnected ? drawBG : isTouch ? activeBackgroundHover : activeBackground;
        bg.setBounds(l, 0, r, (int) heightLayout);
        bg.draw(canvas);
        // Image fills the top 75% of the box. Disconnected always shows the grey dance image,
        // while the label below still follows isKhieuVu.
        Drawable image = !isConnected ? drawKhieuVuOff : isKhieuVu ? drawMicro : drawKhieuVu;
        image.setBounds(l, 0, r, (int) (heightLayout * 0.75f));
        image.draw(canvas);
        String text = isKhieuVu ? "KARAOKE" : "KHIEU VU";
        mPaint.reset();
        mPaint.setAntiAlias(true);
        // Text size is box width / 9, with the baseline at 92% of height so the label sits under
        // the image.
        mPaint.setTextSize(widthLayout / 9);
        mPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        if (isConnected) mPaint.setColor(Color.parseColor(TEXT_COLOR));
        else mPaint.setARGB(0x7d, 0xff, 0xff, 0xff);
        canvas.drawText(text, (widthLayout - mPaint.measureText(text)) / 2, heightLayout * 0.92f, mPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disconnected or blocked view consumes every event and asks to connect only on release.
        if (!isConnected) {
            if (event.getAction() == MotionEvent.ACTION_UP && listener != null)
                listener.OnKV_AskConnect();
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouch = true;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                isTouch = false;
                invalidate();
                // OnKV_Click carries no mode, and isKhieuVu is not changed here.
                if (listener != null) listener.OnKV_Click();
                break;
            case MotionEvent.ACTION_CANCEL:
                isTouch = false;
                invalidate();
                break;
        }
        return true;
    }
}
