/*
 * Draws a two-button confirmation popup on a canvas and reports which button was tapped. Strings
 * and drawables are loaded at construction. Layout is derived from the view size in onSizeChanged,
 * and onDraw paints from those cached rectangles and text positions. On press, the touch handler
 * records the pressed button in stateClick, and onDraw uses it to pick the highlighted drawable.
 * On release, that state becomes a Yes or No callback and is then cleared.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.TouchControl.R;

public class PopupConnectView extends View {
    /**
     * Callbacks fired on release: OnYesListener for the left button, OnNoListener for the right.
     */
    public interface OnPopupConnectViewListener {
        void OnYesListener();

        void OnNoListener();
    }

    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String lineQ0 = "";
    private String lineQ1 = "";
    private String titleButLeft = "";
    private String titleButRight = "";

    private Rect rectButLeft = new Rect();
    private Rect rectButRight = new Rect();
    private Drawable drawBackGround;
    private Drawable butActive, butInActive;
    private OnPopupConnectViewListener listener;
    /**
     * -1 while the left button is pressed, 1 for the right, 0 otherwise; written by onTouchEvent
     * and read by onDraw.
     */
    private int stateClick;
    /**
     * Filled in onSizeChanged: the LQ triples place the two message lines, and the B1 and B2
     * triples place the left and right button labels.
     */
    private float textLQ1X, textLQ1Y, textLQ2X, textLQ2Y, textLQ1S, textLQ2S, textB1X, textB1Y, textB1S, textB2X, textB2Y, textB2S;
    private int heightView, widthView;

    public PopupConnectView(Context context) {
        super(context);
        initView(context);
    }

    public PopupConnectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public PopupConnectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public void setOnPopupConnectViewListener(OnPopupConnectViewListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        drawBackGround = getResources().getDrawable(
                R.drawable.zgreen_icon_boder_popup);

        butActive = getResources().getDrawable(
                R.drawable.zgreen_boder_cokhong_hover_60x40);
        butInActive = getResources().getDrawable(
                R.drawable.zgreen_boder_cokhong_active_60x40);

        titleButLeft = getResources().getString(R.string.popup_connect_3);
        titleButRight = getResources().getString(R.string.popup_connect_4);

        lineQ0 = getResources().getString(R.string.popup_connect_1);
        lineQ1 = getResources().getString(R.string.popup_connect_2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs and sizes the view from the display, so a 1080x1920
        // screen gives a 945 by 480 view.
        int W = 7 * (getResources().getDisplayMetrics().widthPixels) / 8;
        int H = 1 * (getResources().getDisplayMetrics().heightPixels) / 4;

        final int width;
        final int height;
        width = W;
        height = H;
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width,
                MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        widthView = w;
        heightView = h;

        // drawText b1, b2
        int butWidth = 0, butHeight = 0;

        butHeight = (int) (h * 0.13);
        // Keeps the 129:74 button ratio. For h = 480, butHeight is 62 and butWidth 108, and since
        // the rect spans X and Y plus or minus these, the drawn button is 216 by 124.
        butWidth = butHeight * 129 / 74;

        textB1S = (float) (h * 0.1);
        textB2S = (float) (h * 0.1);

        // but
        int X = (int) (w * 0.33);
        int Y = (int) (h * 0.7);

        // The size must be set before measureText so that each label is centred by its drawn
        // width; both labels share this size.
        textPaint.setTextSize(textB1S);
        textB1X = (float) (X - (textPaint.measureText(titleButLeft) * 0.5));
        // The baseline drops by 0.4 of the text size so the label sits near the button's vertical
        // midpoint.
        textB1Y = (float) (Y + textB1S * 0.4);

        rectButLeft.set(X - butWidth, Y - butHeight, X + butWidth, Y
                + butHeight);

        X = (int) (w * 0.67);
        textB2X = (float) (X - (textPaint.measureText(titleButRight) * 0.5));
        textB2Y = (float) (Y + textB2S * 0.4);
        rectButRight.set(X - butWidth, Y - butHeight, X + butWidth, Y
                + butHeight);

        // drawText q1, q2
        textLQ1S = (float) (h * 0.1);
        textLQ1X = (float) (w * 0.15);
        textLQ1Y = (float) (h * 0.30);
        textLQ2S = (float) (h * 0.1);
        textLQ2X = (float) (w * 0.15);
        textLQ2Y = (float) (h * 0.45);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stretches the background over the whole view.
        drawBackGround.setBounds(0, 0, widthView, heightView);
        drawBackGround.draw(canvas);

        // draw button
        // left
        if (this.stateClick == -1) {
            // One drawable serves both buttons, so setBounds must come right before each draw.
            butActive.setBounds(rectButLeft);
            butActive.draw(canvas);
        } else {
            butInActive.setBounds(rectButLeft);
            butInActive.draw(canvas);
        }
        if (this.stateClick == 1) {
            butActive.setBounds(rectButRight);
            butActive.draw(canvas);
        } else {
            butInActive.setBounds(rectButRight);
            butInActive.draw(canvas);
        }

        // This colour applies to both the message lines and the button labels.
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setARGB(0xff, 180, 254, 255);

        // draw word q
        textPaint.setTextSize(textLQ1S);
        canvas.drawText(lineQ0, textLQ1X, textLQ1Y, textPaint);

        // q2
        canvas.drawText(lineQ1, textLQ2X, textLQ2Y, textPaint);

        // draw text button
        textPaint.setARGB(0xff, 180, 254, 255);

        // The size is switched back to the label size after the message lines.
        textPaint.setTextSize(textB1S);
        canvas.drawText(titleButLeft, textB1X, textB1Y, textPaint);
        canvas.drawText(titleButRight, textB2X, textB2Y, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                // Resetting first means a press outside both rectangles highlights neither. The
                // right test runs last, so it wins where the rectangles overlap.
                stateClick = 0;
                if (rectButLeft != null) {
                    if (x >= rectButLeft.left && x <= rectButLeft.right && y >= rectButLeft.top && y <= rectButLeft.bottom)
                        stateClick = -1;
                }
                if (x >= rectButRight.left && x <= rectButRight.right && y >= rectButRight.top && y <= rectButRight.bottom)
                    stateClick = 1;
                // Redraws so the pressed button switches to its active drawable.
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                stateClick = 0;
                invalidate();
                break;
            // The callback depends only on where the press began, so a release outside the button
            // still fires it.
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    if (stateClick == 1)
                        listener.OnNoListener();

                    if (stateClick == -1)
                        listener.OnYesListener();
                }
                // Clears the highlight so the next draw shows both buttons inactive.
                stateClick = 0;
                invalidate();
                break;
        }
        // Consuming every event, including the down event, keeps the following release and cancel
        // events coming to this view.
        return true;
    }
}
