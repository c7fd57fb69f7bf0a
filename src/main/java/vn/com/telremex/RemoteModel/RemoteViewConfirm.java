/*
 * Draws a confirm button whose border and text fill the middle half of the view, and reports a tap
 * through OnRemoteViewConfirmListener. setK derives the button rectangle and text size from the
 * view size; it runs in onSizeChanged and again at the start of each onDraw. onTouchEvent sets
 * StateCurrent to HOVER on press and back to INACTIVE on release or cancel, and onDraw picks the
 * active or inactive border from that state. The listener fires only when the finger lifts inside
 * the button rectangle.
 */
package vn.com.telremex.RemoteModel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.R;

public class RemoteViewConfirm extends View {
    private Context context;
    private int buttonLeft, buttonTop, buttonRight, buttonBottom;// toạ độ nút
    private int widthLayout = 350, heightLayout = 350;// kích thước chiều rộng và cao của lớp này
    private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mainPath;
    private float textSize;
    private boolean isConnected;
    private OnRemoteViewConfirmListener listener;
    private Drawable drawable = null;
    
    public RemoteViewConfirm(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    
    public RemoteViewConfirm(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }
    
    public RemoteViewConfirm(Context context) {
        super(context);
        initView(context);
    }
    
    private void initView(Context context) {
        this.context = context;
        StateSave = INACTIVE;
        StateCurrent = INACTIVE;
    }

    /**
     * Lets the host clear the pressed look from outside, then redraws.
     */
    public void setInactiveState() {
        StateSave = INACTIVE;
        StateCurrent = INACTIVE;
        invalidate();
    }

    public void setOnRemoteViewConfirmListener(OnRemoteViewConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // here is the place widthLayout and heightLayout will be initialized
        setK(w, h);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is forced to the height's size with EXACTLY, so a 200-pixel height spec yields
        // a 200-pixel-wide view.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY),
                heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setK(getWidth(), getHeight());
        isConnected = MainActivity.serverStatus != null;
        // Only HOVER shows the active border; every other state draws the inactive one.
        if (StateCurrent == HOVER) {
            drawable = getResources().getDrawable(R.drawable.boder_default_active_182x182);
        } else {
            drawable = getResources().getDrawable(R.drawable.boder_default_inactive_182x182);
        }
        drawable.setBounds(buttonLeft, buttonTop, buttonRight, buttonBottom);
        drawable.draw(canvas);
        String textConfirm = getResources().getString(R.string.remote_4);
        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setTextSize(textSize);
        mainPaint.setColor(Color.WHITE);
        float lengthText = mainPaint.measureText(textConfirm);
        // The text is centred horizontally. Its baseline sits at half the height plus a third of
        // the text size, so h = 200 gives 100 + 30 / 3 = 110.
        canvas.drawText(textConfirm, widthLayout/2-lengthText/2, (buttonBottom-buttonTop)+textSize/3, mainPaint);
    }

    private final int ACTIVE = 0;
    private final int INACTIVE = 1;
    private final int HOVER = 2;
    /**
     * StateSave is the state to return to when a gesture ends; StateCurrent is what onDraw shows.
     */
    private int StateSave = INACTIVE;
    private int StateCurrent = INACTIVE;

    /**
     * Always returns true, so the view keeps receiving the gesture after ACTION_DOWN. Only DOWN,
     * UP and CANCEL change the state.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float _x, _y;
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN :
                StateCurrent = HOVER;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                StateSave = INACTIVE;
                StateCurrent = StateSave;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                StateSave = INACTIVE;
                _x = event.getX();
                _y = event.getY();
                // The bounds are strict: a release on the edge or in the top or bottom quarter of
                // the view does not confirm, but it still clears the pressed look below.
                if (_x > buttonLeft && _x < buttonRight && _y > buttonTop && _y < buttonBottom) {
                    if (listener != null) {
                        listener.OnConfirm();
                    }
                }
                StateCurrent = StateSave;
                invalidate();
                break;
        }
        return true;
    }

    public interface OnRemoteViewConfirmListener {
        public void OnConfirm();
    }
    
    /**
     * The button is full width and spans the middle half of the height. The text size is 15% of
     * the height in integer arithmetic, so h = 200 gives top 50, bottom 150 and size 30.
     */
    private void setK(int w, int h) {
        widthLayout = w;
        heightLayout = h;
        buttonLeft = 0;
        buttonRight = w;
        buttonTop = h / 4;
        buttonBottom = 3 * h / 4;
        textSize = 15*heightLayout/100;
    }
}
