/*
 * Draws a full-screen page for two greeting entries on a Canvas and turns taps on it into listener
 * callbacks. setK scales every rectangle, text size and baseline from a 480x800 reference grid to
 * the current size; it runs in onSizeChanged and again at the start of each onDraw. onDraw paints
 * only when MyApplication.intColorScreen equals THEME_BLUE, and reads the shared model and theme
 * values from MyApplication to choose the device icon. onTouchEvent marks pressed elements on
 * ACTION_DOWN, then on ACTION_UP hit-tests every region and calls the matching
 * OnTouchHelloViewListener method. The host sets focus, submit enablement and the on/off state
 * through the public setters.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;

public class TouchHelloView extends View {
    /**
     * Shared by every drawing step; style, color and text size carry over between steps, so each
     * step sets what it needs before drawing.
     */
    private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch reference reassigned for nearly every element drawn in onDraw.
     */
    private Drawable drawable;
    /**
     * Defaults of 400 hold only until the first setK call replaces them with the real view size.
     */
    private int widthLayout = 400;
    private int heightLayout = 400;
    private float headerLineWidth;
    private float headerTitleSize, headerTitleOffsetY;
    private int headerStartX, headerEndX;
    private int headerLineTopY, headerLineBottomY;
    private int separatorStartX, separatorEndX, separatorStartY, separatorEndY;
    private int backButtonLeft, backButtonTop, backButtonRight, backButtonBottom;
    private int iconLeft, iconTop, iconRight, iconBottom;
    private float deviceTextSize, deviceTextOffsetY;
    /**
     * Drawn centered under the device icon; setNameDevice does not call invalidate, so a new name
     * appears on the next redraw.
     */
    private String nameDevice = "";
    /**
     * Selects the shown or hidden image for the on/off toggle; a tap on the toggle flips it and
     * reports the new value.
     */
    private boolean flagOnCauChao = false;
    
    /**
     * True only between ACTION_DOWN inside the toggle and the following ACTION_UP or
     * ACTION_CANCEL, and selects the hover image.
     */
    private boolean hoverOnOff = false;
    private int toggleLeft, toggleTop, toggleRight, toggleBottom;
    
    /**
     * Every method here is called from the ACTION_UP branch of onTouchEvent, never on ACTION_DOWN.
     */
    public interface OnTouchHelloViewListener {
        void OnBackLayout();
        void OnCauChaoOnOff(boolean flagState);
        void OnFocusCauChao1();
        void OnFocusCauChao2();
        void OnClearCauChao1();
        void OnClearCauChao2();
        void OnClearAllFocus();
        void OnCauChaoSubmit();
    }

    /**
     * While null, taps still flip the toggle and update pressed states, but no callback fires and
     * an outside tap leaves both focus flags unchanged.
     */
    private OnTouchHelloViewListener listener;
    public void setOnTouchHelloViewListener(OnTouchHelloViewListener listener) {
        this.listener = listener;
    }

    // UI Constants
    private float descriptionTextSize, descriptionTextX, descriptionTopY;
    /**
     * Band filled with the header color between the description text and the first input label, at
     * 150 to 180 of 800.
     */
    private int coverRectLeft, coverRectTop, coverRectRight, coverRectBottom;
    
    // Focus Area Constants  
    private int focusBorder1Top, focusBorder1Bottom, focusBorder1Left, focusBorder1Right;
    private int focusBorder2Top, focusBorder2Bottom, focusBorder2Left, focusBorder2Right;
    private float focusAreaTextSize, focusAreaTextOffsetY, focusAreaText2OffsetY;
    
    // Button Constants
    private int cancelButtonLeft, cancelButtonRight, cancelButtonTop, cancelButtonBottom;
    private int submitButtonLeft, submitButtonRight, submitButtonTop, submitButtonBottom;
    private float buttonTextSize, buttonTextOffsetY;
    
    // Input Constants
    private float inputTextSize, inputTextX, inputText1Y, inputText2X, inputText2Y;
    
    // Clear Icon Constants
    private int clearIcon1Left, clearIcon1Right, clearIcon1Top, clearIcon1Bottom;
    private int clearIcon2Left, clearIcon2Right, clearIcon2Top, clearIcon2Bottom;
    private int clearIcon1TopHit, clearIcon1BottomHit, clearIcon2TopHit, clearIcon2BottomHit;
     
    /**
     * When set through setFocusCauChao1, exactly one of these is true; an outside tap with a
     * listener set clears both.
     */
    public boolean activeBorderCauChao1 = false;  
    public boolean activeBorderCauChao2 = false;
    
    // Touch state
    private boolean hoverHuy = false;
    private boolean hoverThaydoi = false;
    
    // Enable/Disable control
    private boolean flagAllowChange = false;  // mặc định inactive (xám)
    
    /**
     * Loaded once in initView; the same instance frames both inputs, so onDraw must call setBounds
     * right before each draw.
     */
    private Drawable drawaActive;
    private Drawable drawaInActive;
    private Drawable drawClearIN;
    private Drawable drawClearAC;
    private Drawable zgreen_drawaActive;
    private Drawable zgreen_drawaInActive;


    public TouchHelloView(Context context) {
        super(context);
        initView( context);
    }

    public TouchHelloView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The delegated three-argument constructor already runs initView; this call loads the same
     * drawables again.
     */
    public TouchHelloView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public void setNameDevice(String name) {
        this.nameDevice = name;
    }


    /**
     * Unlike a tap on the toggle, this does not notify the listener.
     */
    public void setFlagOnOff(boolean flag) {
        this.flagOnCauChao = flag;
        invalidate();
    }

    /**
     * Loads the border and clear images once so onDraw can reuse them instead of loading them each
     * frame.
     */
    private void initView(Context context) {
        drawaActive = getResources().getDrawable(R.drawable.boder_nhappass_355x65);  
        drawaInActive = getResources().getDrawable(R.drawable.boder_nhappass_inactive_phone);
        
        drawClearIN = getResources().getDrawable(R.drawable.xoa_inactive_240x92);
        drawClearAC = getResources().getDrawable(R.drawable.xoa_active_240x92);
        
        zgreen_drawaActive = getResources().getDrawable(R.drawable.zgreen_boder_nhapip_active);
        zgreen_drawaInActive = getResources().getDrawable(R.drawable.zgreen_boder_huy_nhappass_active);
    }

    /**
     * Takes the size carried by each spec whatever its mode, so under wrap_content the view fills
     * the space its parent offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * Rebuilds the whole layout for the new size before the next draw uses it.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        super.onSizeChanged(w, h, oldw, oldh);
        setK(w, h);
        widthLayout = w;
        heightLayout = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Geometry is recomputed from the live width and height so drawing always matches the
        // current size.
        setK(getWidth(), getHeight());

        // For any other theme nothing below is drawn, and the view shows only what super.onDraw
        // painted.
        if (MyApplication.intColorScreen == MyApplication.THEME_BLUE) {
            mainPaint.setStyle(Style.FILL);
            mainPaint.setARGB(255, 1, 25, 45);
            // Header band runs down to the bottom of the separator, for example 83 pixels on an
            // 800-pixel-high view.
            canvas.drawRect(0, 0, widthLayout, separatorEndY, mainPaint);

            drawable = getResources().getDrawable(R.drawable.line_header_480x3);

            // Header line
            drawable.setBounds(headerStartX, headerLineTopY, headerEndX, headerLineBottomY);
            drawable.draw(canvas);
            mainPaint.setStrokeWidth(headerLineWidth);

            // Separator line
            drawable.setBounds(separatorStartX, separatorStartY, separatorEndX, separatorEndY);
            drawable.draw(canvas);

            // Draw header title
            mainPaint.setStyle(Style.FILL);
            mainPaint.setTextSize(headerTitleSize);
            mainPaint.setARGB(255, 180, 254,  255);
            String header_text = getResources().getString(R.string.cauchao_1);
            float header_textWidth = mainPaint.measureText(header_text);
            // Title starts 10/480 of the width right of the back button, for example 45 + 10 = 55
            // at a width of 480.
            canvas.drawText(header_text, backButtonRight + widthLayout * 10 / 480, headerTitleOffsetY, mainPaint);

            // Back button
            drawable = getResources().getDrawable(R.drawable.back_connect_23x44);
            drawable.setBounds(backButtonLeft, backButtonTop, backButtonRight, backButtonBottom);
            drawable.draw(canvas);

            // Device icon
            drawable = getResources().getDrawable(R.drawable.daumay_dangketnoi_56x50);
            if (MyApplication.intSvrModel == MyApplication.TELREMEX_HIW) {
                drawable = getResources().getDrawable(R.drawable.icon_ktvwwifi_active);
            } else if (MyApplication.intSvrModel == MyApplication.TELREMEX_KARTROL) {
                drawable = getResources().getDrawable(R.drawable.icon_model_active);
            } else if (MyApplication.intSvrModel == MyApplication.TELREMEX_KM1) {
                drawable = getResources().getDrawable(R.drawable.icon_model_km_active);
            } else if (MyApplication.intSvrModel == MyApplication.TELREMEX_KM2) {
                drawable = getResources().getDrawable(R.drawable.icon_model_km2_active);
            } else if (MyApplication.intSvrModel == MyApplication.TELREMEX_KB_OEM) {
                drawable = getResources().getDrawable(R.drawable.icon_kb_oem_active);
            } else if (MyApplication.intSvrModel == MyApplication.TELREMEX_KM1_WIFI) {
                drawable = getResources().getDrawable(R.drawable.icon_km1wifi_active);
            } else if (MyApplication.intSvrModel == MyApplication.TELREMEX_KB39C_WIFI) {
                drawable = getResources().getDrawable(R.drawable.icon_kb39c_active);
            } else if (MyApplication.intSvrModel == MyApplication.TELREMEX_KBX9) {
                drawable = getResources().getDrawable(R.drawable.daumay_kb_active);
            } else if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK) {  // 9108
                drawable = getResources().getDrawable(R.drawable.daumay_9108);
                // These flags are checked in order, so a later true flag wins: KM4 over 801 over
                // the cloud box image.
                if (MyApplication.flagSmartK_CB) {
                    drawable = getResources().getDrawable(R.drawable.cloudbox_active);
                }
                if (MyApplication.flagSmartK_801) {
                    drawable = getResources().getDrawable(R.drawable.sb801_active);
                }
                if (MyApplication.flagSmartK_KM4) {
                    drawable = getResources().getDrawable(R.drawable.km4_active);
                }
                drawable.setBounds(iconLeft, iconTop, iconRight, iconBottom);
                drawable.draw(canvas);
                drawable = getResources().getDrawable(R.drawable.wifi_9108_4);
            } else if (MyApplication.intSvrModel == MyApplication.TELREMEX_TBT) {
                drawable = getResources().getDrawable(R.drawable.daumay_tbt);
                drawable.setBounds(iconLeft, iconTop, iconRight, iconBottom);
                drawable.draw(canvas);
                drawable = getResources().getDrawable(R.drawable.ktvwifi_4);
            }
            drawable.setBounds(iconLeft, iconTop, iconRight, iconBottom);
            drawable.draw(canvas);

            // Device name
            String text1 = this.nameDevice;
            mainPaint.setTextSize(deviceTextSize);
            mainPaint.setColor(Color.GREEN);
            float textWidth = mainPaint.measureText(this.nameDevice);
            // Centers the name under the icon: at 480x800 the icon spans 395 to 445, so a 40-pixel
            // name starts at (840 - 40) / 2 = 400.
            canvas.drawText(text1, (iconRight + iconLeft - textWidth) / 2, deviceTextOffsetY, mainPaint);

            // Description text
            String subtitle = getResources().getString(R.string.cauchao_9);
            mainPaint.setTextSize(descriptionTextSize);
            mainPaint.setColor(Color.WHITE);
            // Aligned to the left edge of the input borders rather than a separate x value.
            canvas.drawText(subtitle, focusBorder1Left, descriptionTopY, mainPaint);

            /// ON OFF CAU CHAO
            if (flagOnCauChao) {
                drawable = getResources().getDrawable(R.drawable.cauchao_hien);
                if (hoverOnOff) {
                    drawable = getResources().getDrawable(R.drawable.cauchao_hien_hover);
                }
            } else {
                drawable = getResources().getDrawable(R.drawable.cauchao_an);
                if (hoverOnOff) {
                    drawable = getResources().getDrawable(R.drawable.cauchao_an_hover);
                }
            }

            drawable.setBounds(toggleLeft, toggleTop, toggleRight, toggleBottom);
            drawable.draw(canvas);

            // Background band above the greeting inputs
            mainPaint.setStyle(Style.FILL);
            mainPaint.setARGB(255, 1, 25, 45);
            canvas.drawRect(coverRectLeft, coverRectTop, coverRectRight, coverRectBottom, mainPaint);


            String text2 = getResources().getString(R.string.cauchao_2);
            mainPaint.setTextSize(focusAreaTextSize);
            // The label turns green while its input has focus, matching the active border drawn
            // below.
            if (activeBorderCauChao1) {
                mainPaint.setColor(Color.GREEN);
            } else {
                mainPaint.setColor(Color.WHITE);
            }
            canvas.drawText(text2, focusBorder1Left, focusAreaTextOffsetY, mainPaint);

            // Focus area border
            if (activeBorderCauChao1) {
                drawable = drawaActive;
            } else {
                drawable = drawaInActive;
            }
            drawable.setBounds(focusBorder1Left, focusBorder1Top, focusBorder1Right, focusBorder1Bottom);
            drawable.draw(canvas);

            ///////////////////////////// Câu chào 2 //////////////////============================
            // Focus area text
            String text3 = getResources().getString(R.string.cauchao_3);
            mainPaint.setTextSize(focusAreaTextSize);
            if (activeBorderCauChao2) {
                mainPaint.setColor(Color.GREEN);
            } else {
                mainPaint.setColor(Color.WHITE);
            }
            // Label 2 reuses the first border's left edge, which setK also assigns to the second
            // border.
            canvas.drawText(text3, focusBorder1Left, focusAreaText2OffsetY, mainPaint);

            // Focus area border
            if (activeBorderCauChao2) {
                drawable = drawaActive;
            } else {
                drawable = drawaInActive;
            }
            drawable.setBounds(focusBorder2Left, focusBorder2Top, focusBorder2Right, focusBorder2Bottom);
            drawable.draw(canvas);

            // ////////////////////// 02 btn [Huỷ]
            drawable = getResources().getDrawable(R.drawable.boder_connect_huy_133x59);
            if (hoverHuy) {
                drawable = getResources().getDrawable(R.drawable.boder_connect_huy_hover_133x59);
            }

            drawable.setBounds(cancelButtonLeft, cancelButtonTop, cancelButtonRight, cancelButtonBottom);
            drawable.draw(canvas);
            String text4 = getResources().getString(R.string.cauchao_4);
            mainPaint.setTextSize(buttonTextSize);
            mainPaint.setARGB(255, 0, 253, 255);
            float text_length4 = mainPaint.measureText(text4);
            // Centers the label on the button; at a width of 480, (110 + 230) / 2 = 170, then half
            // the text width is subtracted.
            canvas.drawText(text4, (cancelButtonLeft + cancelButtonRight) / 2 - text_length4 / 2, buttonTextOffsetY, mainPaint);

            // //////////////////////// 03 Btn [ Thay đổi]
            if (flagAllowChange) {
                drawable = getResources().getDrawable(R.drawable.boder_connect_huy_133x59);
                if (hoverThaydoi) {
                    drawable = getResources().getDrawable(R.drawable.boder_connect_huy_hover_133x59);
                }
                drawable.setBounds(submitButtonLeft, submitButtonTop, submitButtonRight, submitButtonBottom);
                drawable.draw(canvas);
                String text5 = getResources().getString(R.string.cauchao_5);
                mainPaint.setTextSize(buttonTextSize);
                mainPaint.setARGB(255, 0, 253, 255);
                float text_length4h = mainPaint.measureText(text5);
                canvas.drawText(text5, (submitButtonLeft + submitButtonRight) / 2 - text_length4h / 2, buttonTextOffsetY, mainPaint);
            }else{
                // inActive (mặc định) - màu xám
                drawable = getResources().getDrawable(R.drawable.boder_connect_huy_inactive_133x59);
                drawable.setBounds(submitButtonLeft, submitButtonTop, submitButtonRight, submitButtonBottom);
                drawable.draw(canvas);
                String text5 = getResources().getString(R.string.cauchao_5);
                mainPaint.setTextSize(buttonTextSize);
                mainPaint.setColor(Color.GRAY);
                float text_length4h = mainPaint.measureText(text5);
                canvas.drawText(text5, (submitButtonLeft + submitButtonRight) / 2 - text_length4h / 2, buttonTextOffsetY, mainPaint);
            }

            // Draw clear icons only when corresponding focus area is active
            if (activeBorderCauChao1) {
                drawable = getResources().getDrawable(R.drawable.del_icon_72x72);
                drawable.setBounds(clearIcon1Left, clearIcon1Top, clearIcon1Right, clearIcon1Bottom);
                drawable.draw(canvas);
            }

            if (activeBorderCauChao2) {
                drawable = getResources().getDrawable(R.drawable.del_icon_72x72);
                drawable.setBounds(clearIcon2Left, clearIcon2Top, clearIcon2Right, clearIcon2Bottom);
                drawable.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                float y = event.getY();

                // Update hover state for cancel button
                if (x >= cancelButtonLeft && x <= cancelButtonRight &&
                    y >= cancelButtonTop && y <= cancelButtonBottom) {
                    hoverHuy = true;
                }

                // Update hover state for submit button
                if (x >= submitButtonLeft && x <= submitButtonRight &&
                    y >= submitButtonTop && y <= submitButtonBottom) {
                    hoverThaydoi = true;
                }

                // Update hover state for toggle button
                if (x >= toggleLeft && x <= toggleRight &&
                    y >= toggleTop && y <= toggleBottom) {
                    hoverOnOff = true;
                }

                invalidate();
                break;
            }
            // Pressed states end first so the normal images return wherever the finger lifts; the
            // checks below are independent ifs, so every region containing the point gets its
            // action.
            case MotionEvent.ACTION_UP: {
                // Reset hover states
                hoverHuy = false;
                hoverThaydoi = false;
                hoverOnOff = false;

                float x = event.getX();
                float y = event.getY();
                boolean clickHandled = false;

                // Check toggle ON/OFF button
                if (x >= toggleLeft && x <= toggleRight &&
                    y >= toggleTop && y <= toggleBottom) {
                    hoverOnOff = false;
                    flagOnCauChao = !flagOnCauChao;
                    if (listener != null) {
                        listener.OnCauChaoOnOff(flagOnCauChao);
                    }
                    clickHandled = true;
                }

                // Check back button (hit area extends 50px to the right)
                if (x >= backButtonLeft && x <= backButtonRight + 50 &&
                    y >= backButtonTop && y <= backButtonBottom) {
                    if (listener != null) {
                        listener.OnBackLayout();
                    }
                    clickHandled = true;
                }

                // Check CANCEL button (left button) - always active
                if (x >= cancelButtonLeft && x <= cancelButtonRight &&
                    y >= cancelButtonTop && y <= cancelButtonBottom) {
                    if (listener != null) {
                        listener.OnBackLayout();
                    }
                    clickHandled = true;
                }

                // Check clear icon for focus area 1
                if (x >= clearIcon1Left && x <= clearIcon1Right &&
                    y >= clearIcon1Top && y <= clearIcon1Bottom) {
                    if (listener != null) {
                        if (activeBorderCauChao1) {
                            listener.OnClearCauChao1();
                        } else {
                            listener.OnFocusCauChao1();
                        }
                    }
                    clickHandled = true;
                }

                // Check clear icon for focus area 2
                if (x >= clearIcon2Left && x <= clearIcon2Right &&
                    y >= clearIcon2Top && y <= clearIcon2Bottom) {
                    if (listener != null) {
                        if (activeBorderCauChao2) {
                            listener.OnClearCauChao2();
                        } else {
                            listener.OnFocusCauChao2();
                        }
                    }
                    clickHandled = true;
                }

                // Check SUBMIT button (right button) - only while it is drawn active
                if (x >= submitButtonLeft && x <= submitButtonRight &&
                    y >= submitButtonTop && y <= submitButtonBottom) {
                    // While it is grey, a tap here leaves clickHandled false, so it falls
                    // through to the outside-click branch and clears focus.
                    if (flagAllowChange) {
                        if (listener != null) {
                            listener.OnCauChaoSubmit();
                        }
                        clickHandled = true;
                    }
                }

                // Handle outside clicks
                if (!clickHandled) {
                    if (listener != null) {
                        // Reset all focus states when clicking outside
                        activeBorderCauChao1 = false;
                        activeBorderCauChao2 = false;
                        listener.OnClearAllFocus();
                    }
                }

                invalidate();
                break;
            }
            // A cancelled gesture only drops pressed states and never fires a callback.
            case MotionEvent.ACTION_CANCEL: {
                hoverHuy = false;
                hoverThaydoi = false;
                hoverOnOff = false;
                invalidate();
                break;
            }
        }

        // Consuming every event, including ACTION_DOWN, is what makes the matching ACTION_UP reach
        // this view.
        return true;
    }

    /**
     * All values use integer arithmetic, truncating before they land in float fields: at a height
     * of 1280, headerTitleSize is 1280 * 33 / 800 = 52, not 52.8.
     */
    private void setK(int widthLayout, int heightLayout) {
        this.widthLayout = widthLayout;
        this.heightLayout = heightLayout;

        // Header line calculations
        headerLineWidth = heightLayout * 3 / 800;  //thanh dim ben trên
        headerTitleSize = heightLayout * 33 / 800;
        headerTitleOffsetY = heightLayout * 50 / 800;

        // Header line positions
        headerStartX = 0;
        headerEndX = widthLayout;
        headerLineTopY = 0;
        headerLineBottomY = heightLayout * 3 / 800;

        // Separator line
        separatorStartX = 0;
        separatorEndX = widthLayout;
        separatorStartY = heightLayout * 80 / 800;
        separatorEndY = heightLayout * 83 / 800;

        // Back button
        backButtonLeft = widthLayout * 20 / 480;
        backButtonRight = widthLayout * 45 / 480;
        backButtonTop = heightLayout * 10 / 800;
        backButtonBottom = heightLayout * 65 / 800;

        // Device icon
        iconRight = widthLayout * 445 / 480;
        iconLeft = iconRight - heightLayout * 50 / 800;
        iconTop = heightLayout * 10 / 800;
        iconBottom = iconTop + heightLayout * 50 / 800;

        // Device text
        deviceTextSize = heightLayout * 15 / 800;  // text ten device kb
        deviceTextOffsetY = heightLayout * 75 / 800;

        // Text positioning (labels above borders)
        focusAreaTextSize = heightLayout * 27 / 800;
        focusAreaTextOffsetY = heightLayout * 220 / 800;

        // Focus areas (thanh nhập câu chào) - responsive to screen ratio
        focusBorder1Left = widthLayout * 20 / 480;
        focusBorder1Right = widthLayout * 468 / 480;
        focusBorder1Top = heightLayout * 230 / 800;
        focusBorder1Bottom = heightLayout * 300 / 800;

        focusBorder2Left = focusBorder1Left;
        focusBorder2Right = focusBorder1Right;
        focusBorder2Top = heightLayout * 345 / 800;
        focusBorder2Bottom = heightLayout * 415 / 800;

        // Cancel and Submit buttons  - responsive to screen ratio
        cancelButtonLeft = widthLayout * 110 / 480;
        cancelButtonRight = widthLayout * 230 / 480;
        cancelButtonTop = heightLayout * 425 / 800;
        cancelButtonBottom = heightLayout * 485 / 800;

        submitButtonLeft = widthLayout * 250 / 480;
        submitButtonRight = widthLayout * 370 / 480;
        submitButtonTop = cancelButtonTop;
        submitButtonBottom = cancelButtonBottom;

        // Button text -  - responsive to screen ratio
        buttonTextSize = heightLayout * 26 / 800;
        // Baseline 465 sits inside the 425 to 485 button span so labels appear vertically
        // centered.
        buttonTextOffsetY = heightLayout * 465 / 800;

        // Input text positioning
        inputTextSize = buttonTextSize;        //noi dung câu chào 1.2
        inputTextX = widthLayout * 35 / 480; //Font x câu chào
        inputText1Y = heightLayout * 273 / 800;
        // Label 2 baseline lies 10/800 above the top of input 2, as label 1 at 220 lies above
        // input 1 at 230.
        focusAreaText2OffsetY = heightLayout * 335 / 800;
        inputText2X = inputTextX;
        inputText2Y = heightLayout * 393 / 800;

        // Clear icon 1 - align với focus border 1
        clearIcon1Left = widthLayout * 390 / 480; // Vị trí xoá
        clearIcon1Right = widthLayout * 450 / 480;// khung rộng
        clearIcon1Top = focusBorder1Top;
        clearIcon1Bottom = focusBorder1Bottom;   //cao
        clearIcon1TopHit = heightLayout * 245 / 800;  
        clearIcon1BottomHit = heightLayout * 285 / 800;

        // Clear icon 2 - align với focus border 2
        clearIcon2Left = clearIcon1Left;
        clearIcon2Right = clearIcon1Right;
        clearIcon2Top = focusBorder2Top;
        clearIcon2Bottom = focusBorder2Bottom;   // khung cao
        clearIcon2TopHit = heightLayout * 360 / 800;
        clearIcon2BottomHit = heightLayout * 490 / 800;

        // Description area
        descriptionTextSize = focusAreaTextSize;
        descriptionTopY = heightLayout * 125 / 800;

        // Background band
        coverRectLeft = 0;
        coverRectRight = widthLayout;
        coverRectTop = heightLayout * 150 / 800;
        coverRectBottom = heightLayout * 180 / 800;

        // Toggle button - responsive to screen ratio
        toggleRight = widthLayout * 460 / 480;
        toggleLeft = toggleRight - heightLayout * 102 / 800;
        toggleTop = heightLayout * 100 / 800;
        toggleBottom = toggleTop + heightLayout * 32 / 800;
    }

    /**
     * Passing false focuses input 2 rather than clearing focus; only an outside tap clears both.
     */
    public void setFocusCauChao1(boolean flag) {
        if(flag){
            activeBorderCauChao1 = true;
            activeBorderCauChao2 = false;
        }else{
            activeBorderCauChao2 = true;
            activeBorderCauChao1 = false;
        }
        invalidate();
    }

    /**
     * Redraws only when the value actually changes.
     */
    public void setAllowChange(boolean flag) {
        if(flagAllowChange != flag){
            flagAllowChange = flag;
            invalidate();
        }
    }
}
