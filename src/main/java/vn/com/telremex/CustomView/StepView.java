/*
 * Implements a square stepper: a ring whose upper and lower halves step a bounded value by one,
 * plus a show-tab button on the right. onSizeChanged lays out three rects that onDraw and
 * onTouchEvent share. onDraw also recomputes isActive from MainActivity.serverStatus and
 * MyApplication's permission fields. A local step is reported through onValue and stamps
 * longtimersync, so syncValue ignores server values for the next second and the shown value does
 * not jump back.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;

/**
 * Shared body of KeyView, MelodyView and TempoView, drawn like VolumnView: a ring whose upper half
 * raises and lower half lowers the value, and a show-tab button on the right. It works out in onDraw
 * whether it is active (connected, device type 0, not blocked, not paused); touches follow the last
 * draw, and an inactive view reports onInActive on release. Subclasses give their permission bits
 * and pass the calls to their own listener.
 */
abstract class StepView extends View {
    private static final String TEXT_COLOR = "#00fdfd";

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable drawActive, drawInActive, drawCongTruAC, drawCongTruIN, drawHoverCong, drawHoverTru,
            drawShowTabAC, drawShowTabIN;
    private Rect rectVien = new Rect(), rectTangGiam = new Rect(), rectShowTab = new Rect();
    private final String text;
    /**
     * Inclusive bounds used by both local steps and syncValue. A negative min makes positive
     * values show a plus sign.
     */
    private final int min, max;
    private int value = 0;
    /**
     * Only selects the overlay image; the step itself is decided again from the release point.
     */
    private int intCongTru = 0; // 1 upper half pressed, -1 lower half pressed
    /**
     * Written only while serverStatus is non-null, so it keeps its last value across a disconnect.
     * isActive still turns false then.
     */
    private boolean boolBlockComand = false;
    private boolean isActive = false;
    /**
     * Time in ms of the last local step. Its initial 0 lets the first syncValue through.
     */
    private long longtimersync = 0;

    StepView(Context context, String text, int min, int max) {
        super(context);
        this.text = text;
        this.min = min;
        this.max = max;
        initView();
    }

    StepView(Context context, AttributeSet attrs, int defStyle, String text, int min, int max) {
        super(context, attrs, defStyle);
        this.text = text;
        this.min = min;
        this.max = max;
        initView();
    }

    /** The subclass's INTCOMMAND and INTMEDIUM. */
    abstract int intCommand();

    abstract int intMedium();

    abstract void onValue(int value);

    abstract void onShowTab(int value);

    abstract void onInActive();

    private void initView() {
        drawActive = getResources().getDrawable(R.drawable.vongtron_melody_new_button);
        drawInActive = getResources().getDrawable(R.drawable.vongtron_melody_xam_new_button);
        drawCongTruAC = getResources().getDrawable(R.drawable.active_congtru);
        drawCongTruIN = getResources().getDrawable(R.drawable.xam_congtru);
        drawHoverCong = getResources().getDrawable(R.drawable.hover_cong);
        drawHoverTru = getResources().getDrawable(R.drawable.hover_tru);
        drawShowTabAC = getResources().getDrawable(R.drawable.icon_active_new_button);
        drawShowTabIN = getResources().getDrawable(R.drawable.icon_xam_new_button);
    }

    /** Server sync; ignored for 1 s after a local change, clamped to min..max. */
    void syncValue(int v) {
        // Example: after a tap at t = 5000 ms, a sync at 5800 ms is dropped and one at 6001 ms is
        // applied.
        if (System.currentTimeMillis() - longtimersync <= 1000) return;
        value = Math.max(min, Math.min(max, v));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // square, as VolumnView: the smaller of the two sizes
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Same geometry as VolumnView: ring centred at (0.41 w, 0.5 h), tab on the right edge.
        int cx = (int) (w * 0.41), cy = h / 2;
        // Example: w = h = 200 gives cx = 82, cy = 100, r = 80, so the ring spans x 2..162.
        int r = (int) (cx * 0.98);
        rectVien.set(cx - r, cy - r, cx + r, cy + r);
        // The plus/minus overlay is 180/175 of the radius tall and reaches past the ring. With r =
        // 80 it spans y 100 - 82 to 100 + 82.
        rectTangGiam.set(cx - r, cy - r * 180 / 175, cx + r, cy + r * 180 / 175);
        int widthT = (int) (w * 0.17), rt = widthT * 75 / 80;
        // Tab is 17% of the width wide, 5 px in from the right, 2 * rt tall. Example: w = 200
        // gives widthT = 34 and rt = 31, spanning x 161..195.
        rectShowTab.set(w - widthT - 5, cy - rt, w - 5, cy + rt);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (MainActivity.serverStatus != null) {
            if (MainActivity.serverStatus.isOnOffControlFullAPI()) {
                int medium = (MyApplication.intCommandMedium >> intMedium()) & 0x03;
                boolBlockComand = (MyApplication.flagDeviceUser && medium != 0) || (!MyApplication.flagDeviceUser && medium == 2);
            } else {
                boolBlockComand = (MyApplication.intCommandEnable & intCommand()) != intCommand();
            }
            // A paused machine blocks the control whatever the permission bits say.
            if (MainActivity.serverStatus.isPaused()) boolBlockComand = true;
        }
        isActive = MainActivity.serverStatus != null && !boolBlockComand && MyApplication.intDeviceType == 0;

        (isActive ? drawActive : drawInActive).setBounds(rectVien);
        (isActive ? drawActive : drawInActive).draw(canvas);
        // Hover images follow intCongTru; 0 shows the plain active overlay.
        Drawable congTru = !isActive ? drawCongTruIN : intCongTru > 0 ? drawHoverCong : intCongTru < 0 ? drawHoverTru : drawCongTruAC;
        congTru.setBounds(rectTangGiam);
        congTru.draw(canvas);
        (isActive ? drawShowTabAC : drawShowTabIN).setBounds(rectShowTab);
        (isActive ? drawShowTabAC : drawShowTabIN).draw(canvas);

        // value in the ring (signed where the range goes below 0), label below it
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        if (isActive) mPaint.setColor(Color.parseColor(TEXT_COLOR));
        else mPaint.setARGB(0x7d, 0xff, 0xff, 0xff);
        // Inactive shows a dash. Tempo (min -5) shows +3 for 3, while Melody (min 0) shows 3.
        String shown = isActive ? (min < 0 && value > 0 ? "+" : "") + value : "-";
        mPaint.setTextSize(rectVien.height() * 0.3f);
        // A baseline a third of the text size below the ring centre roughly centres the digits
        // vertically.
        canvas.drawText(shown, rectVien.centerX() - mPaint.measureText(shown) / 2, rectVien.centerY() + mPaint.getTextSize() / 3, mPaint);
        mPaint.setTextSize(rectVien.height() * 0.12f);
        canvas.drawText(text, rectVien.centerX() - mPaint.measureText(text) / 2, rectVien.bottom - rectVien.height() * 0.12f, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Follows isActive from the last onDraw. An inactive view consumes everything and reports
        // only the release.
        if (!isActive) {
            if (event.getAction() == MotionEvent.ACTION_UP) onInActive();
            return true;
        }
        float x = event.getX(), y = event.getY();
        boolean inTab = rectShowTab.contains((int) x, (int) y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Over the tab or right of the ring, the highlight is cleared. Otherwise the top
                // or bottom half of the view picks plus or minus. Example: with a 200 px tall
                // view, y = 100 counts as the upper half.
                intCongTru = inTab || x > rectVien.right ? 0 : (y <= getHeight() / 2 ? 1 : -1);
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                intCongTru = 0;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                intCongTru = 0;
                // The release point alone decides the action. The tab is tested first, so it wins
                // where it overlaps the ring edge, e.g. x 161..162 at w = 200.
                if (inTab) {
                    onShowTab(value);
                } else if (x <= rectVien.right) {
                    // At a bound the value stays put, but onValue still fires and the timer
                    // restarts. Example: Tempo at 5 tapped in the upper half reports 5 again.
                    value = Math.max(min, Math.min(max, value + (y <= getHeight() / 2 ? 1 : -1)));
                    longtimersync = System.currentTimeMillis();
                    onValue(value);
                }
                invalidate();
                break;
        }
        return true;
    }

    static void setEnableBit(int bit, boolean isEnable) {
        if (isEnable) MyApplication.intCommandEnable |= bit;
        else MyApplication.intCommandEnable &= ~bit;
    }

    /**
     * Expects medium in 0..3. Only the two bits at shift are cleared before the new value is OR-ed
     * in.
     */
    static void setMediumBits(int shift, int medium) {
        MyApplication.intCommandMedium &= ~(0x03 << shift);
        MyApplication.intCommandMedium |= (medium << shift);
    }
}
