/*
 * Draws the header bar of the remote-model screen: a dark background down to the divider, a line
 * at the top and another at the divider, a title beside a back arrow, a model icon and the device
 * name under it. Every position comes from setK, which scales a 480 by 800 design grid to the view
 * size and runs in onSizeChanged and again at the start of each onDraw. A release over the back
 * area calls OnRemoteModelBack on the registered listener, if there is one.
 */
package vn.com.telremex.RemoteModel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;

public class RemoteViewTop extends View {
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable drawable;
    private int backButtonLeft, backButtonTop, backButtonRight, backButtonBottom; // nut bo mode
    private float titleTextY, titleTextSize, strokeWidth, nameTextSize, nameTextY;
    private int dividerLeft, dividerTop, dividerRight, dividerBottom;// toạ độ thanh ngang
    private int headerLineLeft, headerLineTop, headerLineRight, headerLineBottom;
    private int iconLeft, iconTop, iconRight, iconBottom;
    private String nameDevice = ""; // tên thiết bị
    private OnRemoteModelViewTopListener listener;
    private int widthLayout = 400, heightLayout = 400;// kích thước chiều rộng và cao của lớp
                                                        // này
    private Drawable drawaActive, drawaInActive, drawClearAC, drawClearIN;

    public RemoteViewTop(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setOnRemoteModelViewTopListener(OnRemoteModelViewTopListener listener) {
        this.listener = listener;
    }

    public RemoteViewTop(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    /**
     * Does not redraw, so the new name appears on the next draw.
     */
    public void setNameDevice(String name) {
        nameDevice = name;
    }

    public RemoteViewTop(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        drawaActive = getResources().getDrawable(R.drawable.boder_nhappass_355x65);
        drawaInActive = getResources().getDrawable(R.drawable.boder_nhappass_inactive_phone);
        drawClearIN = getResources().getDrawable(R.drawable.xoa_inactive_240x92);
        drawClearAC = getResources().getDrawable(R.drawable.xoa_active_240x92);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the sizes from the parent's specs whatever their modes, so the header fills all
        // the space it is offered.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // here is the place widthLayout and heightLayout will be initialized
        super.onSizeChanged(w, h, oldw, oldh);
        setK(w, h);
        widthLayout = w;
        heightLayout = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setK(getWidth(), getHeight());
        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setARGB(255, 1, 25, 45);
        // The background rectangle runs from the top to the divider's bottom edge, e.g. 83 pixels
        // on an 800-pixel-high view.
        canvas.drawRect(0, 0, widthLayout, dividerBottom, mainPaint);
        // <header_line>
        drawable = getResources().getDrawable(R.drawable.line_header_480x3);
        drawable.setBounds(headerLineLeft, headerLineTop, headerLineRight, headerLineBottom);
        drawable.draw(canvas);
        // </header_line>
        // <divider>
        mainPaint.setStrokeWidth(strokeWidth);
        // The header-line drawable is reused here, stretched to the divider bounds.
        drawable.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
        drawable.draw(canvas);
        // </divider>
        // <mode_back>
        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setTextSize(titleTextSize);
        mainPaint.setARGB(255, 180, 254, 255); // mau chu REMOTE CONTROL(180,254,255
        String titleText = getResources().getString(R.string.remote_3);
        float lenght = mainPaint.measureText(titleText);
        // The title starts ten grid units right of the back arrow, e.g. 45 + 10 = 55 pixels on a
        // 480-pixel-wide view.
        canvas.drawText(titleText, backButtonRight+(10*widthLayout)/480, titleTextY, mainPaint);
        drawable = getResources().getDrawable(R.drawable.back_connect_23x44);
        drawable.setBounds(backButtonLeft, backButtonTop, backButtonRight, backButtonBottom);
        drawable.draw(canvas);
        // </mode_back>
        // <model_device>
        drawable = getResources().getDrawable(R.drawable.icon_model_active);
        // The model icon switches to the KM variant only when the server model is TELREMEX_KM1.
        if(MyApplication.intSvrModel==MyApplication.TELREMEX_KM1)drawable = getResources().getDrawable(R.drawable.icon_model_km_active);
        
        drawable.setBounds(iconLeft, iconTop, iconRight,
                iconBottom);
        drawable.draw(canvas);
        // </model_device>
        // <name_device>
        String tempName = nameDevice;
        mainPaint.setTextSize(nameTextSize);
        mainPaint.setColor(Color.GREEN);
        lenght = mainPaint.measureText(tempName);
        // The name is centred on the icon's horizontal centre. With the icon at 395 to 445 and a
        // 30-pixel-wide name, x is (445 + 395 - 30) / 2 = 405.
        canvas.drawText(tempName, (iconRight + iconLeft - lenght) / 2, nameTextY,
                mainPaint);
        // </name_device>
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float _x, _y;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                _x = event.getX();
                _y = event.getY();
                // The hit area is inclusive and reaches to three times the arrow's right edge. On
                // a 480 by 800 view that is x 20 to 135 and y 10 to 65, so a tap just right of the
                // arrow also counts.
                if (_x >= backButtonLeft && _x <= backButtonRight*3 && _y >= backButtonTop
                        && _y <= backButtonBottom) {
                    if (listener != null) {
                        listener.OnRemoteModelBack();
                    }
                }
                invalidate();
                break;
        }
        // Always returns true, so the view keeps the gesture after ACTION_DOWN and receives the
        // ACTION_UP tested above.
        return true;
    }

    /**
     * Uses a design grid 480 wide and 800 high with integer arithmetic. On a 480 by 800 view, the
     * divider spans y 80 to 83 and the back arrow spans x 20 to 45 and y 10 to 65.
     */
    private void setK(int w, int h) {
        widthLayout = w;
        heightLayout = h;
        int padRemote = h * 3 / 800; // pad sub
        strokeWidth = padRemote;
        titleTextSize = h * 33 / 800; // size text title ( REMOTE )
        titleTextY = h * 50 / 800; // pad text remote
        headerLineLeft = 0;
        headerLineRight = w;
        headerLineTop = 0;
        headerLineBottom = padRemote;
        dividerLeft = 0;
        dividerRight = w;
        dividerTop = h * 80 / 800;
        dividerBottom = h * 83 / 800;
        backButtonLeft = w * 20 / 480;
        backButtonRight = w * 45 / 480;
        backButtonTop = h * 10 / 800;
        backButtonBottom = h * 65 / 800;
        iconRight = w * 445 / 480;
        // The icon is a square whose side equals titleTextY: at 800 pixels high the side is 50, so
        // the icon spans x 395 to 445 and y 10 to 60.
        iconLeft = iconRight - (int)titleTextY;
        iconTop = backButtonTop;
        iconBottom = iconTop + (int)titleTextY;
        nameTextSize = h * 15 / 800;
        nameTextY = h * 75 / 800;
    }

    public interface OnRemoteModelViewTopListener {
        public void OnRemoteModelBack();
    }
}
