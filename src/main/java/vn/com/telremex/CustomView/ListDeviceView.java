/*
 * Draws a connection screen with a header, a centred title, a back arrow and four tiled buttons
 * (scan, add, QR and Wi-Fi setup), and turns taps on them into OnListDeviceViewListener calls.
 * setK turns the view size into pixel rectangles, both in onSizeChanged and at the start of every
 * onDraw, and onTouchEvent hit-tests against those same fields. onDraw also refreshes hasWifi from
 * the connectivity service. When there is no connection it greys the scan and add buttons, and
 * onTouchEvent reads that cached flag to decide whether taps on them reach the listener. Flags set
 * on ACTION_DOWN choose hover borders on the next redraw.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;

public class ListDeviceView extends View {
    private Context context;
    private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnListDeviceViewListener listener;
    private int heightLayout = 300, widthLayout = 300;
    /**
     * Pressed flags are set on ACTION_DOWN for whichever rectangles contain the touch and are
     * cleared on ACTION_UP or ACTION_CANCEL; onDraw reads the scan, add, QR and Wi-Fi flags to
     * pick a highlighted border.
     */
    private boolean hoverScan = false, hoverAdd = false, hoverQR = false, hoverWIFI = false, hoverBack = false;
    /**
     * isEmptyList comes from setEmptyList. hasWifi is overwritten on every onDraw and read by
     * onTouchEvent, so it holds the network state as of the last redraw.
     */
    private boolean isEmptyList = false, hasWifi = false;

    private Drawable drawable;
    private float strokeWidth;
    private float headerLineX, headerLineY, dividerX, dividerY, pointThreeX, pointThreeY, pointFourX, pointFourY;
    private float titleTextSize, titleTextY;

    /**
     * Fired from ACTION_UP; OnAddDevice and OnScanDevice are called only while hasWifi is true,
     * the other three whatever the network state.
     */
    public interface OnListDeviceViewListener {
        void OnAddDevice();
        void OnScanDevice();
        void OnScanQR();
        void OnGotoWIFI();
        void OnConnectBack();
    }

    /**
     * Shows or hides the message below the buttons and asks for a redraw; which string appears is
     * decided at draw time from hasWifi.
     */
    public void setEmptyList(boolean isEmptyList) {
        this.isEmptyList = isEmptyList;
        this.invalidate();
    }

    public ListDeviceView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Delegating to the three-argument constructor already runs initView, so it runs twice here;
     * it only stores the context, so the second call changes nothing.
     */
    public ListDeviceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public ListDeviceView(Context context, AttributeSet attrs, int defStyle) {
        super (context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
    }

    public void setOnListDeviceViewListener(OnListDeviceViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the spec sizes whatever their mode, so an AT_MOST spec makes the view fill all the
        // space offered.
        ListDeviceView.this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputing here means touches that arrive before the next draw are already tested
        // against bounds for the new size.
        setK(w, h);
    }

    /**
     * Returns true when any active network is connected, not only Wi-Fi; a null active network
     * gives false. Uses the context stored by initView.
     */
    private boolean checkWifi() {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Geometry is rebuilt every frame from the current width and height, so it matches the
        // size even if onSizeChanged has not run yet.
        setK(this.getWidth(), this.getHeight());

        hasWifi = checkWifi();
        // Only the blue theme paints anything; under any other theme value the view stays blank
        // but still handles touches.
        if (MyApplication.intColorScreen == MyApplication.THEME_BLUE) {
            // Draw background
            mainPaint.setStyle(Style.FILL);
            mainPaint.setARGB(255, 1, 25, 45);
            // The opaque background covers the top 83/800 of the height, down to the bottom edge
            // of the divider line.
            canvas.drawRect(0, 0, widthLayout, dividerBottom, mainPaint);

            // Draw header and line
            drawable = getResources().getDrawable(R.drawable.line_header_480x3);
            // The same line drawable is placed twice: first as a top border 3/800 of the height
            // tall, then as the divider between 80/800 and 83/800.
            drawable.setBounds(headerLineLeft, headerLineTop, headerLineRight, headerLineBottom);
            drawable.draw(canvas);

            mainPaint.setStrokeWidth(strokeWidth);

            drawable.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
            drawable.draw(canvas);

            // draw text title
            mainPaint.setStyle(Style.FILL);
            mainPaint.setTextSize(titleTextSize);
            mainPaint.setARGB(255, 180, 254, 255);
            String title = getResources().getString(R.string.connect_0);
            float titleWidth = mainPaint.measureText(title);
            // Centring subtracts half the measured text width from the horizontal midpoint;
            // titleTextY is the text baseline, not its top.
            canvas.drawText(title, widthLayout/2 - titleWidth/2, titleTextY, mainPaint);

            //ve boder button
            if (hoverScan == true) {
                drawable=getResources().getDrawable(R.drawable.boder_lammoi_hover_159x67);
            } else {
                drawable=getResources().getDrawable(R.drawable.boder_lammoi_159x67);
            }
            // With no connection the grey border replaces either hover border, so a greyed button
            // never looks pressed.
            if(!hasWifi)
            {

                drawable=getResources().getDrawable(R.drawable.zgreen_boder_lammoi_xam_159x67);
            }
            drawable.setBounds(scanButtonLeft, scanButtonTop, scanButtonRight, scanButtonBottom);
            drawable.draw(canvas);

            if (hoverAdd == true) {
                drawable=getResources().getDrawable(R.drawable.boder_lammoi_hover_159x67);
            }else{
                drawable=getResources().getDrawable(R.drawable.boder_lammoi_159x67);
            }
            if(!hasWifi)
            {

                drawable=getResources().getDrawable(R.drawable.zgreen_boder_lammoi_xam_159x67);
            }
            drawable.setBounds(addButtonLeft, addButtonTop, addButtonRight, addButtonBottom);
            drawable.draw(canvas);

            if (hoverQR == true) {
                drawable=getResources().getDrawable(R.drawable.boder_lammoi_hover_159x67);
            }else{
                drawable=getResources().getDrawable(R.drawable.boder_lammoi_159x67);
            }
            // The QR and Wi-Fi borders are never greyed, which matches onTouchEvent, where their
            // callbacks do not check hasWifi.
            drawable.setBounds(qrButtonLeft,qrButtonTop, qrButtonRight, qrButtonBottom);
            drawable.draw(canvas);

            if (hoverWIFI == true) {
                drawable=getResources().getDrawable(R.drawable.boder_lammoi_hover_159x67);
            }else{
                drawable=getResources().getDrawable(R.drawable.boder_lammoi_159x67);
            }
            drawable.setBounds(wifiButtonLeft, wifiButtonTop, wifiButtonRight, wifiButtonBottom);
            drawable.draw(canvas);

            // Draw backButton
            drawable = getResources().getDrawable(R.drawable.back_connect_23x44);
            drawable.setBounds(backButtonLeft, backButtonTop, backButtonRight, backButtonBottom);
            drawable.draw(canvas);

            // Draw bottom item
            // Item Scan
            drawable = getResources().getDrawable(R.drawable.dotim_daumay_157x65);
            if(!hasWifi)
            {

                drawable=getResources().getDrawable(R.drawable.zgreen_dotim_daumay_xam_157x65);
            }
            // Each icon shares its button's rectangle and is drawn after the border, so it sits on
            // top of it.
            drawable.setBounds(scanButtonLeft, scanButtonTop, scanButtonRight, scanButtonBottom);
            drawable.draw(canvas);
            // Item Add
            drawable = getResources().getDrawable(R.drawable.them_daumay_157x65);
            if(!hasWifi)
            {

                drawable=getResources().getDrawable(R.drawable.zgreen_them_daumay_xam_157x65);
            }
            drawable.setBounds(addButtonLeft, addButtonTop, addButtonRight, addButtonBottom);
            drawable.draw(canvas);
            // Item SetupQR
            drawable = getResources().getDrawable(R.drawable.scan_qr);
            drawable.setBounds(qrButtonLeft, qrButtonTop, qrButtonRight, qrButtonBottom);
            drawable.draw(canvas);
            // Item SetupWIFI
            drawable = getResources().getDrawable(R.drawable.caidat_wifi_157x65);
            drawable.setBounds(wifiButtonLeft, wifiButtonTop, wifiButtonRight, wifiButtonBottom);
            drawable.draw(canvas);

            // Draw empty text
            if (isEmptyList) {
                // Shown only after setEmptyList(true); with no connection the no-network string
                // replaces the empty-list string.
                String emptyText = getResources().getString(R.string.connect_7);
                if(!hasWifi)
                {
                    emptyText = getResources().getString(R.string.connect_8);
                }
                mainPaint.setStyle(Style.FILL);
                mainPaint.setTextSize(emptyTextSize);
                mainPaint.setColor(Color.WHITE);
                float textWidth = mainPaint.measureText(emptyText);
                canvas.drawText(emptyText, widthLayout/2 - textWidth/2, emptyTextY, mainPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The raw action is compared, so secondary-pointer actions carry index bits and match none
        // of the cases.
        int action = event.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN: {
            float eventX = event.getX();
            float eventY = event.getY();

            // On click back button
            if (eventX >= backButtonLeft && eventX <= backButtonRight
                    && eventY >= backButtonTop && eventY <= backButtonBottom) {
                hoverBack = true;
            }
            if (eventX >= wifiButtonLeft && eventX <= wifiButtonRight
                    && eventY >= wifiButtonTop && eventY <= wifiButtonBottom) {
                hoverWIFI = true;
            }
            if (eventX >= addButtonLeft && eventX <= addButtonRight
                    && eventY >= addButtonTop && eventY <= addButtonBottom) {
                hoverAdd = true;
            }
            if (eventX >= qrButtonLeft && eventX <= qrButtonRight
                    && eventY >= qrButtonTop && eventY <= qrButtonBottom) {
                hoverQR = true;
            }
            if (eventX >= scanButtonLeft && eventX <= scanButtonRight
                    && eventY >= scanButtonTop && eventY <= scanButtonBottom) {
                hoverScan = true;
            }
            // Redraw so the pressed borders show; returning true below keeps the gesture here, so
            // UP or CANCEL follows.
            this.invalidate();
        } break;

        case MotionEvent.ACTION_CANCEL: {
            hoverScan = false; hoverAdd = false; hoverQR = false; hoverWIFI = false; hoverBack = false;
            this.invalidate();
        } break;

        case MotionEvent.ACTION_UP: {
            // Flags are cleared before hit-testing, so the final redraw shows every border
            // unpressed. Callbacks follow the finger's position at release, not the button pressed
            // on DOWN.
            hoverScan = false; hoverAdd = false; hoverQR = false; hoverWIFI = false; hoverBack = false;
            float eventX = event.getX();
            float eventY = event.getY();

            if (eventX >= wifiButtonLeft && eventX <= wifiButtonRight
                    && eventY >= wifiButtonTop && eventY <= wifiButtonBottom) {
                if (listener != null) listener.OnGotoWIFI();
            }
            if (eventX >= addButtonLeft && eventX <= addButtonRight
                    && eventY >= addButtonTop && eventY <= addButtonBottom) {
                // Uses hasWifi from the last onDraw, so a tap on a greyed add or scan button does
                // nothing.
                if(hasWifi)
                {
                    if (listener != null) listener.OnAddDevice();
                }

            }
            if (eventX >= qrButtonLeft && eventX <= qrButtonRight
                    && eventY >= qrButtonTop && eventY <= qrButtonBottom) {
                if (listener != null) listener.OnScanQR();
            }
            if (eventX >= scanButtonLeft && eventX <= scanButtonRight
                    && eventY >= scanButtonTop && eventY <= scanButtonBottom) {
                if(hasWifi)
                {
                    if (listener != null) listener.OnScanDevice();
                }

            }
            // The back hit area runs from backButtonLeft to three times backButtonRight. At width
            // 480 that is x 20..135, while the arrow is drawn at 20..45; at height 800, y runs
            // from 15 to 70.
            if (eventX >= backButtonLeft && eventX <= backButtonRight*3
                    && eventY >= backButtonTop && eventY <= backButtonBottom) {
                if (listener != null) listener.OnConnectBack();
            }
            this.invalidate();
        } break;
        }
        // Consuming every event, ACTION_DOWN included, is what makes the later ACTION_UP reach
        // this view.
        return true;
    }

    private int backButtonLeft, backButtonTop, backButtonRight, backButtonBottom;

    private int headerLineLeft, headerLineTop, headerLineRight, headerLineBottom;
    private int dividerLeft, dividerTop, dividerRight, dividerBottom;

    private int slot4Left, slot4Right, slot4Top, slot4Bottom;
    private int slot5Left, slot5Right, slot5Top, slot5Bottom;
    private int slot6Left, slot6Right, slot6Top, slot6Bottom;
    private int addButtonLeft, addButtonRight, addButtonTop, addButtonBottom;
    private int qrButtonLeft, qrButtonRight, qrButtonTop, qrButtonBottom;
    private int wifiButtonLeft, wifiButtonRight, wifiButtonTop, wifiButtonBottom;
    private int scanButtonLeft, scanButtonRight, scanButtonTop, scanButtonBottom;
    private float textY3;

    private float subtitleTextSize, subtitleTextY;
    private float emptyTextSize, emptyTextY;

    /**
     * Scales design coordinates to the real size: header values are out of 800 of the height, and
     * button and back-arrow x values are out of 480 of the width. Int math multiplies before
     * dividing and truncates: at height 1920, titleTextSize is 1920*28/800 = 67.
     */
    private void setK(int mlayoutWidth, int mlayoutHeight) {
        widthLayout = mlayoutWidth;
        heightLayout = mlayoutHeight;
        
        strokeWidth = heightLayout*3/800;
        
        headerLineX = 0;
        headerLineY = 0;

        dividerX = mlayoutWidth;
        dividerY = 0;

        pointThreeX = 0;
        pointThreeY = heightLayout*80/800;

        pointFourX = mlayoutWidth;
        pointFourY = heightLayout*80/800;

        titleTextSize = heightLayout*28/800;
        titleTextY = heightLayout*52/800;
        
        headerLineLeft = 0;
        headerLineRight = mlayoutWidth;
        headerLineTop = 0;
        headerLineBottom = heightLayout*3/800;
        dividerLeft = 0;
        dividerRight = mlayoutWidth;
        dividerTop = heightLayout*80/800;
        dividerBottom = heightLayout*83/800;

        // button
        scanButtonLeft = 2*widthLayout/480;
        // Button tops and bottoms also scale with width, so the tiles keep their 156x65
        // proportion. At width 1080 the scan button spans x 4..355 and y 213..360.
        scanButtonRight = 158*widthLayout/480;
        scanButtonTop = 95*widthLayout/480;
        scanButtonBottom = 160*widthLayout/480;
        addButtonLeft = 162*widthLayout/480;
        addButtonRight = 318*widthLayout/480;
        addButtonTop = 95*widthLayout/480;
        addButtonBottom = 160*widthLayout/480;
        qrButtonLeft = 162*widthLayout/480;
        qrButtonRight = 318*widthLayout/480;
        // The QR button sits under the add button, in the same column, with rows 170..235 out of
        // 480 of the width.
        qrButtonTop = 170*widthLayout/480;
        qrButtonBottom = 235*widthLayout/480;
        wifiButtonLeft = 322*widthLayout/480;
        wifiButtonRight = 478*widthLayout/480;
        wifiButtonTop = 95*widthLayout/480;
        wifiButtonBottom = 160*widthLayout/480;

        //--------------------------------------------------------------------//

        slot4Left = heightLayout*17/800;
        slot4Right = heightLayout*65/800;
        slot4Top = heightLayout*110/800;
        slot4Bottom = heightLayout*150/800;

        slot5Left = heightLayout*185/800;
        slot5Right = heightLayout*233/800;
        slot5Top = heightLayout*110/800;
        slot5Bottom = heightLayout*150/800;

        slot6Left = heightLayout*365/800;
        slot6Right = heightLayout*415/800;
        slot6Top = heightLayout*110/800;
        slot6Bottom = heightLayout*150/800;

        subtitleTextSize = heightLayout*21/800;
        subtitleTextY = heightLayout*130/800;
        textY3 = slot4Bottom;

        // The back arrow mixes axes, x out of 480 of the width and y out of 800 of the height, so
        // its shape stretches with the screen's aspect ratio.
        backButtonLeft = widthLayout*20/480;
        backButtonRight = widthLayout*45/480;
        backButtonTop = heightLayout*15/800;
        backButtonBottom = heightLayout*70/800;

        emptyTextSize = heightLayout*25/800;
        // At height 800 the empty message is 25 px tall with its baseline at y 290.
        emptyTextY = heightLayout*290/800;
    }
}
