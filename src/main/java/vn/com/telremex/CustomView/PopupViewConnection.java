/*
 * Draws a modal popup that scales to its own size onto a Canvas, and turns taps on its drawn
 * buttons into listener callbacks. The caller picks one of the LAYOUT_ constants with
 * setPopupLayout, and onDraw uses it to choose which background, text lines and buttons to paint;
 * setDialogMessage and setServerName supply the variable text some layouts show. Every draw first
 * calls setK with the current size to rebuild all button rectangles and text positions, and
 * onTouchEvent hit-tests touch points against those same rectangles, so drawing and touch share
 * one geometry. Pressed state lives in the isActive flags, which are set on finger down, cleared
 * on finger up and followed by a redraw each time.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.TouchControl.R;

public class PopupViewConnection extends View {
  /**
   * Layout codes accepted by setPopupLayout. Layouts 0, 5, 7 and 8 show a yes and a no button, and
   * layout 0 also shows a QR button; the rest show one OK button, both in drawing and in touch
   * handling. Any other value draws nothing, yet its touches are still tested against the OK
   * rectangle.
   */
  public static final int LAYOUT_ASK = 0;
  public static final int LAYOUT_SUCCESS = 1;
  public static final int LAYOUT_FAIL = 2;
  public static final int LAYOUT_ERROR = 3;
  public static final int LAYOUT_SUCCESS_MODEL = 4;
  public static final int LAYOUT_ASK_RETRY = 5;
  public static final int LAYOUT_ERROR_2 = 6;
  public static final int LAYOUT_ASK_MSG = 7;
  public static final int LAYOUT_ASK_MSG_2 = 8;
  private Context context;
  /**
   * Current view size in pixels, overwritten by setK; the 400 defaults only hold until the first
   * size change or draw.
   */
  private int widthLayout = 400;
  private int heightLayout = 400;
  /**
   * Single paint shared by all text; each drawing branch sets its style, size and colour again
   * before drawing text.
   */
  private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * Baselines and text sizes derived from the view size in setK, then partly overridden by each
   * layout branch in onDraw.
   */
  private float titleX, titleY;
  private float line2Y;
  private float buttonLabelY;
  private float buttonTextSize;
  private float titleTextSize, spareTextSize;
  private float qrLabelY;
  /**
   * Selects both the drawing branch and the touch branch; it starts as the question layout with
   * the QR button.
   */
  private int popupLayout = LAYOUT_ASK;
  /**
   * Pressed flags. Each is set on ACTION_DOWN inside its button and cleared on ACTION_UP, and
   * onDraw reads it to choose the active or inactive background. isActiveYes also serves as the
   * pressed state of the single OK button.
   */
  private boolean isActiveQR = false;
  private boolean isActiveYes = false;
  private boolean isActiveNo = false;
  /**
   * Appended to the second line of LAYOUT_SUCCESS when it is not empty. It must not be null while
   * that layout is drawn, because onDraw calls equals on it.
   */
  private String serverName = "";
  /**
   * May stay null; every callback site checks it first, so touches then only change the pressed
   * look.
   */
  private OnPopupConnectionListener listener;
  /**
   * Pixel rectangles of the buttons, recomputed by setK from the current size. onDraw uses them as
   * drawable bounds and onTouchEvent uses them as inclusive hit areas, so what is drawn and what
   * responds to touch match.
   */
  private int qrButtonLeft;
  private int qrButtonRight;
  private int qrButtonTop;
  private int qrButtonBottom;
  private int yesButtonLeft;
  private int yesButtonRight;
  private int yesButtonTop;
  private int yesButtonBottom;
  private int noButtonLeft;
  private int noButtonRight;
  private int noButtonTop;
  private int noButtonBottom;
  private int okButtonLeft;
  private int okButtonRight;
  private int okButtonTop;
  private int okButtonBottom;
  /**
   * Bounds of the thin divider under the title, drawn in every layout except LAYOUT_ASK.
   */
  private int headerLineLeft;
  private int headerLineRight;
  private int headerLineTop;
  private int headerLineBottom;
  /**
   * setK resets this to 94/200 of the height; LAYOUT_ASK and LAYOUT_ASK_MSG_2 move it to 118/200,
   * and the single-message layouts draw their one line on the 94/200 value.
   */
  private float line5Y;
  private float line3Y;
  /**
   * Scratch reference reused for every drawable painted in onDraw; it carries nothing from one
   * draw to the next.
   */
  private Drawable drawable;
  /**
   * Caller-supplied lines: LAYOUT_ASK_MSG draws msg1 and msg2, and LAYOUT_ASK_MSG_2 draws all
   * three. All start empty.
   */
  private String msg1="";
  private String msg2="";
  private String msg3="";

  public PopupViewConnection(Context context) {
    super(context);
    initView(context);
  }

  public PopupViewConnection(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
    initView(context);
  }

  /**
   * Sets the two lines drawn by LAYOUT_ASK_MSG and leaves msg3 unchanged. No redraw is requested
   * here, so call this before setPopupLayout, which invalidates, or call invalidate afterwards.
   */
  public void setDialogMessage(String msg1,String msg2){
      this.msg1 = msg1;
      this.msg2 = msg2;
  }

  /**
   * Sets all three lines drawn by LAYOUT_ASK_MSG_2. Like the two-argument form, it does not
   * request a redraw.
   */
  public void setDialogMessage(String msg1,String msg2,String msg3){
      this.msg1 = msg1;
      this.msg2 = msg2;
      this.msg3 = msg3;
  }

  public PopupViewConnection(Context context, AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  /**
   * Any int is stored without a check. The pressed flags are not reset here. invalidate only
   * schedules onDraw and must be called on the UI thread.
   */
  public void setPopupLayout(int layout){
    popupLayout = layout;    
    invalidate();
  }
  
  /**
   * Redraws at once so a visible success popup picks up the new name.
   */
  public void setServerName(String serverName) {
    this.serverName = serverName;
    invalidate();
  }

  private void initView(Context context) {
  }

  public void setOnPopupConnectionListener(OnPopupConnectionListener _listener) {
    listener = _listener;
  }

  /**
   * Rebuilds the geometry as soon as the size is known, so the touch rectangles are valid even
   * before the first draw.
   */
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    setK(w, h);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // Requests 7.5/8 of the screen width and 1.6/4 (0.4) of the screen height; on a 1080x1920
    // screen that is 1012 (1012.5 truncated) by 768 pixels.
    int desiredWidth = (int) ((getResources().getDisplayMetrics().widthPixels) * 7.5/8);
    int desiredHeight = (int) ((getResources().getDisplayMetrics().heightPixels) *1.6/4);
    int width;
    int height;

    width = MeasureSpec.makeMeasureSpec(desiredWidth,
        MeasureSpec.UNSPECIFIED);
    height = MeasureSpec.makeMeasureSpec(desiredHeight,
        MeasureSpec.UNSPECIFIED);
    setMeasuredDimension(width, height);
  }

  /**
   * Each layout branch paints in the same order: the background stretched over the whole view, the
   * header line where used, the title, the message lines, the button backgrounds, then the button
   * labels centred on their buttons. Later items paint over earlier ones.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
       
    // Must run before any branch. It rebuilds every rectangle from the current width and height
    // and resets each baseline and size that the branches below overwrite, so values set by a
    // previous layout do not carry into this one.
    setK(getWidth(), getHeight()); // REQUIRE CALL

    if (popupLayout == LAYOUT_ASK) {
      // These are int products stored into floats, so fractions are dropped: with a 400 pixel high
      // view, titleTextSize is 400*17/200 = 34, titleY is 110, line2Y 146, line3Y 200 and line5Y
      // 236.
      titleTextSize = heightLayout * 17 / 200;
      titleY = heightLayout * 55 / 200;
      line2Y = heightLayout * 73 / 200;
      line3Y = heightLayout * 100 / 200;
      line5Y = heightLayout * 118 /200;

      // The note background is stretched to the full view bounds, whatever the proportions of its
      // image.
      drawable = getResources().getDrawable(
          R.drawable.boder_note_457x216);
      drawable.setBounds(0, 0, widthLayout, heightLayout);
      drawable.draw(canvas);
      
      mainPaint.setStyle(Paint.Style.FILL);
      mainPaint.setTextSize(titleTextSize);
      mainPaint.setARGB(255, 180, 254, 255);
      String strTitle = getResources().getString(R.string.popup_uppic1a);
      float titleWidth = mainPaint.measureText(strTitle);

      // Both prompt lines use the smaller 13/200 size and are centred horizontally: x =
      // widthLayout/2 - textWidth/2, with the width halved in integer arithmetic, and y is the
      // text baseline.
      titleTextSize = heightLayout * 13 / 200;
      mainPaint.setTextSize(titleTextSize);
      strTitle = getResources().getString(R.string.popup_connect_1);
      titleWidth = mainPaint.measureText(strTitle);
      canvas.drawText(strTitle, widthLayout / 2 - titleWidth / 2, titleY,
          mainPaint);

      strTitle = getResources().getString(R.string.popup_connect_2);
      titleWidth = mainPaint.measureText(strTitle);
      canvas.drawText(strTitle, widthLayout / 2 - titleWidth / 2, line2Y,
          mainPaint);

      // Draw Button
      // Button QR
        if (isActiveQR) {
            drawable = getResources().getDrawable(
                R.drawable.boder_lammoi_hover_159x67);
        } else {
            drawable = getResources().getDrawable(
                R.drawable.boder_lammoi_159x67);

        }
        drawable.setBounds(qrButtonLeft, qrButtonTop, qrButtonRight,
            qrButtonBottom);
        drawable.draw(canvas);
      // The scan_qr icon uses the same rectangle as the QR frame and is drawn after it, so it sits
      // on top of the frame.
      drawable = getResources().getDrawable(
       R.drawable.scan_qr);
       drawable.setBounds(qrButtonLeft, qrButtonTop, qrButtonRight, qrButtonBottom);
       drawable.draw(canvas);
      
      // Button YES
      if (isActiveYes) {
        drawable = getResources().getDrawable(R.drawable.boder_cokhong_active_60x40);
      } else {
        drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
      }
      // Yes and no use the same pair of images; only each button's isActive flag picks the active
      // or inactive one.
      drawable.setBounds(yesButtonLeft, yesButtonTop, yesButtonRight, yesButtonBottom);
      drawable.draw(canvas);
      
      // Button NO
      if (isActiveNo) {
        drawable = getResources().getDrawable(R.drawable.boder_cokhong_active_60x40);
      } else {
        drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
      }
      drawable.setBounds(noButtonLeft, noButtonTop, noButtonRight, noButtonBottom);
      drawable.draw(canvas);
      
      // Labels use buttonTextSize on the shared baseline buttonLabelY (146/200 of the height),
      // which lies inside the 125..160 band of the button rectangles; each label is centred on its
      // own button's midpoint.
      mainPaint.setTextSize(buttonTextSize);
      strTitle = getResources().getString(R.string.popup_connect_4);
      titleWidth = mainPaint.measureText(strTitle);
      canvas.drawText(strTitle, (yesButtonRight + yesButtonLeft) / 2 - titleWidth / 2, buttonLabelY,
          mainPaint);
      strTitle = getResources().getString(R.string.popup_connect_3);
      titleWidth = mainPaint.measureText(strTitle);
      canvas.drawText(strTitle, (noButtonRight + noButtonLeft) / 2 - titleWidth / 2, buttonLabelY,
          mainPaint);
    } else if (popupLayout == LAYOUT_ASK_MSG) {
        // Shows caller text: the title at 17/200, then msg1 and msg2 at 13/200 on baselines 85 and
        // 103 of 200, below the header line.
        titleTextSize = heightLayout * 17 / 200;
        titleY = heightLayout * 50 / 200;
        line2Y = heightLayout * 85 / 200;
        line3Y = heightLayout * 103 / 200;

        drawable = getResources().getDrawable(
            R.drawable.boder_note_457x216);
        drawable.setBounds(0, 0, widthLayout, heightLayout);
        drawable.draw(canvas);

        // header line
        drawable = getResources().getDrawable(
            R.drawable.line_header_480x3);
        // The divider spans 50..350 of 400 across and 60..62 of 200 down, just under the title
        // baseline at 50/200.
        drawable.setBounds(headerLineLeft, headerLineTop,
            headerLineRight, headerLineBottom);
        drawable.draw(canvas);

        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setTextSize(titleTextSize);
        mainPaint.setARGB(255, 180, 254, 255);
        String strTitle = getResources().getString(R.string.popup_uppic1a);
        float titleWidth = mainPaint.measureText(strTitle);
        canvas.drawText(strTitle, widthLayout / 2 - titleWidth / 2, titleY,
            mainPaint);
        
        // The size drops to 13/200 for the message lines; the button labels later switch to
        // buttonTextSize.
        titleTextSize = heightLayout * 13 / 200;
        mainPaint.setTextSize(titleTextSize);
        strTitle = msg1;
        titleWidth = mainPaint.measureText(strTitle);
        canvas.drawText(strTitle, widthLayout / 2 - titleWidth / 2, line2Y,
            mainPaint);
  
        strTitle = msg2;
        titleWidth = mainPaint.measureText(strTitle);
        canvas.drawText(strTitle, widthLayout / 2 - titleWidth / 2, line3Y,
            mainPaint);

        // Button YES
        if (isActiveYes) {
          drawable = getResources().getDrawable(R.drawable.boder_cokhong_active_60x40);
        } else {
          drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
        }
        drawable.setBounds(yesButtonLeft, yesButtonTop, yesButtonRight, yesButtonBottom);
        drawable.draw(canvas);
        
        // Button NO
        if (isActiveNo) {
          drawable = getResources().getDrawable(R.drawable.boder_cokhong_active_60x40);
        } else {
          drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
        }
        drawable.setBounds(noButtonLeft, noButtonTop, noButtonRight, noButtonBottom);
        drawable.draw(canvas);
        
        mainPaint.setTextSize(buttonTextSize);
        strTitle = getResources().getString(R.string.popup_upall_c3);
        titleWidth = mainPaint.measureText(strTitle);
        canvas.drawText(strTitle, (yesButtonRight + yesButtonLeft) / 2 - titleWidth / 2, buttonLabelY,
            mainPaint);
        strTitle = getResources().getString(R.string.popup_connect_3);
        titleWidth = mainPaint.measureText(strTitle);
        canvas.drawText(strTitle, (noButtonRight + noButtonLeft) / 2 - titleWidth / 2, buttonLabelY,
            mainPaint);
  
      } else if (popupLayout == LAYOUT_ASK_MSG_2) {
          // Three-line variant: the message lines use a 10/200 size on baselines 82, 100 and 118
          // of 200. With a 400 pixel height that is size 20 at y 164, 200 and 236, above the
          // buttons, which start at 250.
          titleTextSize = heightLayout * 17 / 200;
          titleY = heightLayout * 50 / 200;
          line2Y = heightLayout * 82 / 200;
          line3Y = heightLayout * 100 / 200;
          line5Y = heightLayout * 118 /200;

          drawable = getResources().getDrawable(
              R.drawable.boder_note_457x216);
          drawable.setBounds(0, 0, widthLayout, heightLayout);
          drawable.draw(canvas);

          // header line
          drawable = getResources().getDrawable(
              R.drawable.line_header_480x3);
          drawable.setBounds(headerLineLeft, headerLineTop,
              headerLineRight, headerLineBottom);
          drawable.draw(canvas);

          mainPaint.setStyle(Paint.Style.FILL);
          mainPaint.setTextSize(titleTextSize);
          mainPaint.setARGB(255, 180, 254, 255);
          String strTitle = getResources().getString(R.string.popup_uppic1a);
          float titleWidth = mainPaint.measureText(strTitle);
          canvas.drawText(strTitle, widthLayout / 2 - titleWidth / 2, titleY,
              mainPaint);
          
          titleTextSize = heightLayout * 10 / 200;
          mainPaint.setTextSize(titleTextSize);
          strTitle = msg1;
          titleWidth = mainPaint.measureText(strTitle);
          canvas.drawText(strTitle, widthLayout / 2 - titleWidth / 2, line2Y,
              mainPaint);
    
          strTitle = msg2;
          titleWidth = mainPaint.measureText(strTitle);
          canvas.drawText(strTitle, widthLayout / 2 - titleWidth / 2, line3Y,
              mainPaint);

          strTitle = msg3;
          titleWidth = mainPaint.measureText(strTitle);
          canvas.drawText(strTitle, widthLayout / 2 - titleWidth / 2, line5Y,
              mainPaint);

          // Button YES
          if (isActiveYes) {
            drawable = getResources().getDrawable(R.drawable.boder_cokhong_active_60x40);
          } else {
            drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
          }
          drawable.setBounds(yesButtonLeft, yesButtonTop, yesButtonRight, yesButtonBottom);
          drawable.draw(canvas);
          
          // Button NO
          if (isActiveNo) {
            drawable = getResources().getDrawable(R.drawable.boder_cokhong_active_60x40);
          } else {
            drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
          }
          drawable.setBounds(noButtonLeft, noButtonTop, noButtonRight, noButtonBottom);
          drawable.draw(canvas);
          
          mainPaint.setTextSize(buttonTextSize);
          strTitle = getResources().getString(R.string.popup_upall_c3);
          titleWidth = mainPaint.measureText(strTitle);
          canvas.drawText(strTitle, (yesButtonRight + yesButtonLeft) / 2 - titleWidth / 2, buttonLabelY,
              mainPaint);
          strTitle = getResources().getString(R.string.popup_connect_3);
          titleWidth = mainPaint.measureText(strTitle);
          canvas.drawText(strTitle, (noButtonRight + noButtonLeft) / 2 - titleWidth / 2, buttonLabelY,
              mainPaint);
    
        } else if (popupLayout == LAYOUT_SUCCESS) {
      // Success layout: the title, two lines at 13/200, and one centred OK button.
      titleTextSize = heightLayout * 17 / 200;
      titleY = heightLayout * 50 / 200;
      line2Y = heightLayout * 85 / 200;
      line3Y = heightLayout * 103 / 200;

      drawable = getResources().getDrawable(
          R.drawable.boder_note_457x216);
      drawable.setBounds(0, 0, widthLayout, heightLayout);
      drawable.draw(canvas);

      // header line
      drawable = getResources().getDrawable(
          R.drawable.line_header_480x3);
      drawable.setBounds(headerLineLeft, headerLineTop,
          headerLineRight, headerLineBottom);
      drawable.draw(canvas);

      mainPaint.setStyle(Paint.Style.FILL);
      mainPaint.setTextSize(titleTextSize);
      mainPaint.setARGB(255, 180, 254, 255);
      String strTitle = getResources().getString(R.string.popup_uppic1a);
      float titleWidth = mainPaint.measureText(strTitle);

      canvas
          .drawText(strTitle, widthLayout / 2 - titleWidth / 2, titleY, mainPaint);

      titleTextSize = heightLayout * 13 / 200;
      mainPaint.setTextSize(titleTextSize);
      strTitle = getResources().getString(R.string.popup_connect_5);
      titleWidth = mainPaint.measureText(strTitle);
      canvas.drawText(strTitle, widthLayout / 2 - titleWidth / 2, line2Y,
          mainPaint);

      // Appends the server name after a space when one is set. The width is measured after
      // joining, so the combined text stays centred.
      strTitle = getResources().getString(R.string.popup_connect_6);
      if (!serverName.equals("")) {
          strTitle += " "+ serverName;
      }
      titleWidth = mainPaint.measureText(strTitle);
      canvas.drawText(strTitle, widthLayout / 2 - titleWidth / 2, line3Y,
          mainPaint);
      
      // Button OK
      if (isActiveYes) {
        drawable = getResources().getDrawable(R.drawable.boder_cokhong_active_60x40);
      } else {
        drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
      }
      // Single-button layouts draw the OK button in the centred ok rectangle and use isActiveYes
      // as its pressed flag, which is what the OK branch of onTouchEvent sets.
      drawable.setBounds(okButtonLeft, okButtonTop, okButtonRight, okButtonBottom);
      drawable.draw(canvas);
      
      mainPaint.setTextSize(buttonTextSize);
      strTitle = getResources().getString(R.string.popup_connect_7);
      titleWidth = mainPaint.measureText(strTitle);
      canvas.drawText(strTitle, (okButtonRight + okButtonLeft) / 2 - titleWidth / 2, buttonLabelY,
          mainPaint);
    } else if (popupLayout == LAYOUT_FAIL) {
      // Draws a single message line and has no yes or no buttons.
      titleTextSize = heightLayout * 17 / 200;
      titleY = heightLayout * 50 / 200;
      line2Y = heightLayout * 85 / 200;
      line3Y = heightLayout * 103 / 200;

      drawable = getResources().getDrawable(
          R.drawable.boder_note_457x216);
      drawable.setBounds(0, 0, widthLayout, heightLayout);
      drawable.draw(canvas);

      // header line
      drawable = getResources().getDrawable(
          R.drawable.line_header_480x3);
      drawable.setBounds(headerLineLeft, headerLineTop,
          headerLineRight, headerLineBottom);
      drawable.draw(canvas);
      

      mainPaint.setStyle(Paint.Style.FILL);
      mainPaint.setTextSize(titleTextSize);
      mainPaint.setARGB(255, 180, 254, 255);
      String strTitle = getResources().getString(R.string.popup_uppic1a);
      float titleWidth = mainPaint.measureText(strTitle);

      canvas
          .drawText(strTitle, widthLayout / 2 - titleWidth / 2, titleY, mainPaint);

      // The message keeps the 17/200 title size, because the size is not reduced in this branch,
      // and sits on line5Y, which still holds the setK value of 94/200.
      strTitle = getResources().getString(R.string.popup_connect_8);
      titleWidth = mainPaint.measureText(strTitle);
      canvas.drawText(strTitle, widthLayout / 2 - titleWidth / 2, line5Y,
          mainPaint);
      
      // Button OK
      if (isActiveYes) {
        drawable = getResources().getDrawable(R.drawable.boder_cokhong_active_60x40);
      } else {
        drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
      }
      drawable.setBounds(okButtonLeft, okButtonTop, okButtonRight, okButtonBottom);
      drawable.draw(canvas);
      
      mainPaint.setTextSize(buttonTextSize);
      strTitle = getResources().getString(R.string.popup_connect_7);
      titleWidth = mainPaint.measureText(strTitle);
      canvas.drawText(strTitle, (okButtonRight + okButtonLeft) / 2 - titleWidth / 2, buttonLabelY,
          mainPaint);
    } else if (popupLayout == LAYOUT_SUCCESS_MODEL) {
      // Same structure as LAYOUT_FAIL with a different message: one line in title size on line5Y,
      // and the OK button.
      titleTextSize = heightLayout * 17 / 200;
      titleY = heightLayout * 50 / 200;
      line2Y = heightLayout * 85 / 200;
      line3Y = heightLayout * 103 / 200;

      drawable = getResources().getDrawable(
          R.drawable.boder_note_457x216);
      drawable.setBounds(0, 0, widthLayout, heightLayout);
      drawable.draw(canvas);

      // header line
      drawable = getResources().getDrawable(
          R.drawable.line_header_480x3);
      drawable.setBounds(headerLineLeft, headerLineTop,
          headerLineRight, headerLineBottom);
      drawable.draw(canvas);

      mainPaint.setStyle(Paint.Style.FILL);
      mainPaint.setTextSize(titleTextSize);
      mainPaint.setARGB(255, 180, 254, 255);
      String strTitle = getResources().getString(R.string.popup_uppic1a);
      float titleWidth = mainPaint.measureText(strTitle);

      canvas
          .drawText(strTitle, widthLayout / 2 - titleWidth / 2, titleY, mainPaint);

      strTitle = getResources().getString(R.string.remote_5);
      titleWidth = mainPaint.measureText(strTitle);
      canvas.drawText(strTitle, widthLayout / 2 - titleWidth / 2, line5Y,
          mainPaint);
      
      // Button OK
      if (isActiveYes) {
        drawable = getResources().getDrawable(R.drawable.boder_cokhong_active_60x40);
      } else {
        drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
      }
      drawable.setBounds(okButtonLeft, okButtonTop, okButtonRight, okButtonBottom);
      drawable.draw(canvas);
      
      mainPaint.setTextSize(buttonTextSize);
      strTitle = getResources().getString(R.string.popup_connect_7);
      titleWidth = mainPaint.measureText(strTitle);
      canvas.drawText(strTitle, (okButtonRight + okButtonLeft) / 2 - titleWidth / 2, buttonLabelY,
          mainPaint);
    }  else if (popupLayout == LAYOUT_ERROR) {
      // Same structure as LAYOUT_FAIL, with its own message string.
      titleTextSize = heightLayout * 17 / 200;
      titleY = heightLayout * 50 / 200;
      line2Y = heightLayout * 85 / 200;
      line3Y = heightLayout * 103 / 200;

      drawable = getResources().getDrawable(
          R.drawable.boder_note_457x216);
      drawable.setBounds(0, 0, widthLayout, heightLayout);
      drawable.draw(canvas);

      // header line
      drawable = getResources().getDrawable(
          R.drawable.line_header_480x3);
      drawable.setBounds(headerLineLeft, headerLineTop,
          headerLineRight, headerLineBottom);
      drawable.draw(canvas);

      mainPaint.setStyle(Paint.Style.FILL);
      mainPaint.setTextSize(titleTextSize);
      mainPaint.setARGB(255, 180, 254, 255);
      String strTitle = getResources().getString(R.string.popup_uppic1a);
      float titleWidth = mainPaint.measureText(strTitle);

      canvas
          .drawText(strTitle, widthLayout / 2 - titleWidth / 2, titleY, mainPaint);

      strTitle = getResources().getString(R.string.popup_connect_9);
      titleWidth = mainPaint.measureText(strTitle);
      canvas.drawText(strTitle, widthLayout / 2 - titleWidth / 2, line5Y,
          mainPaint);
      
      // Button OK
      if (isActiveYes) {
        drawable = getResources().getDrawable(R.drawable.boder_cokhong_active_60x40);
      } else {
        drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
      }
      drawable.setBounds(okButtonLeft, okButtonTop, okButtonRight, okButtonBottom);
      drawable.draw(canvas);
      
      mainPaint.setTextSize(buttonTextSize);
      strTitle = getResources().getString(R.string.popup_connect_7);
      titleWidth = mainPaint.measureText(strTitle);
      canvas.drawText(strTitle, (okButtonRight + okButtonLeft) / 2 - titleWidth / 2, buttonLabelY,
          mainPaint);
    } else if (popupLayout == LAYOUT_ASK_RETRY) {
      // Two-button layout with fixed strings and its own button labels. It has no QR button, and
      // onTouchEvent ignores the QR area in every layout except LAYOUT_ASK.
      titleTextSize = heightLayout * 17 / 200;
      titleY = heightLayout * 50 / 200;
      line2Y = heightLayout * 85 / 200;
      line3Y = heightLayout * 103 / 200;

      drawable = getResources().getDrawable(
          R.drawable.boder_note_457x216);
      drawable.setBounds(0, 0, widthLayout, heightLayout);
      drawable.draw(canvas);

      // header line
      drawable = getResources().getDrawable(
          R.drawable.line_header_480x3);
      drawable.setBounds(headerLineLeft, headerLineTop,
          headerLineRight, headerLineBottom);
      drawable.draw(canvas);

      mainPaint.setStyle(Paint.Style.FILL);
      mainPaint.setTextSize(titleTextSize);
      mainPaint.setARGB(255, 180, 254, 255);
      String strTitle = getResources().getString(R.string.popup_uppic1a);
      float titleWidth = mainPaint.measureText(strTitle);

      canvas
          .drawText(strTitle, widthLayout / 2 - titleWidth / 2, titleY, mainPaint);

      titleTextSize = heightLayout * 13 / 200;
      mainPaint.setTextSize(titleTextSize);
      strTitle = getResources().getString(R.string.busy_download_1a);
      titleWidth = mainPaint.measureText(strTitle);
      canvas.drawText(strTitle, widthLayout / 2 - titleWidth / 2, line2Y,
          mainPaint);

      strTitle = getResources().getString(R.string.busy_download_1b);
      titleWidth = mainPaint.measureText(strTitle);
      canvas.drawText(strTitle, widthLayout / 2 - titleWidth / 2, line3Y,
          mainPaint);
      
      // Button YES
      if (isActiveYes) {
        drawable = getResources().getDrawable(R.drawable.boder_cokhong_active_60x40);
      } else {
        drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
      }
      drawable.setBounds(yesButtonLeft, yesButtonTop, yesButtonRight, yesButtonBottom);
      drawable.draw(canvas);
      
      // Button NO
      if (isActiveNo) {
        drawable = getResources().getDrawable(R.drawable.boder_cokhong_active_60x40);
      } else {
        drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
      }
      drawable.setBounds(noButtonLeft, noButtonTop, noButtonRight, noButtonBottom);
      drawable.draw(canvas);
      
      mainPaint.setTextSize(buttonTextSize);
      strTitle = getResources().getString(R.string.busy_download_2);
      titleWidth = mainPaint.measureText(strTitle);
      canvas.drawText(strTitle, (yesButtonRight + yesButtonLeft) / 2 - titleWidth / 2, buttonLabelY,
          mainPaint);
      strTitle = getResources().getString(R.string.busy_download_3);
      titleWidth = mainPaint.measureText(strTitle);
      canvas.drawText(strTitle, (noButtonRight + noButtonLeft) / 2 - titleWidth / 2, buttonLabelY,
          mainPaint);
    }   else if (popupLayout == LAYOUT_ERROR_2) {
        // Same single-message structure as LAYOUT_ERROR, with its own message string.
        titleTextSize = heightLayout * 17 / 200;
        titleY = heightLayout * 50 / 200;
        line2Y = heightLayout * 85 / 200;
        line3Y = heightLayout * 103 / 200;

        drawable = getResources().getDrawable(
            R.drawable.boder_note_457x216);
        drawable.setBounds(0, 0, widthLayout, heightLayout);
        drawable.draw(canvas);

        // header line
        drawable = getResources().getDrawable(
            R.drawable.line_header_480x3);
        drawable.setBounds(headerLineLeft, headerLineTop,
            headerLineRight, headerLineBottom);
        drawable.draw(canvas);

        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setTextSize(titleTextSize);
        mainPaint.setARGB(255, 180, 254, 255);
        String strTitle = getResources().getString(R.string.popup_uppic1a);
        float titleWidth = mainPaint.measureText(strTitle);

        canvas
            .drawText(strTitle, widthLayout / 2 - titleWidth / 2, titleY, mainPaint);

        strTitle = getResources().getString(R.string.popup_connect_9b);
        titleWidth = mainPaint.measureText(strTitle);
        canvas.drawText(strTitle, widthLayout / 2 - titleWidth / 2, line5Y,
            mainPaint);
        
        // Button OK
        if (isActiveYes) {
          drawable = getResources().getDrawable(R.drawable.boder_cokhong_active_60x40);
        } else {
          drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
        }
        drawable.setBounds(okButtonLeft, okButtonTop, okButtonRight, okButtonBottom);
        drawable.draw(canvas);
        
        mainPaint.setTextSize(buttonTextSize);
        strTitle = getResources().getString(R.string.popup_connect_7);
        titleWidth = mainPaint.measureText(strTitle);
        canvas.drawText(strTitle, (okButtonRight + okButtonLeft) / 2 - titleWidth / 2, buttonLabelY,
            mainPaint);
      } 

  }

  /**
   * Returns true for every event, so this view takes the whole gesture and keeps receiving moves
   * and the final up. Moves are not handled, so a pressed button keeps its look until release.
   * Actions other than down and up fall through both switches unchanged.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
      // The two-button layouts test the yes, no and QR rectangles; every other layout value,
      // unknown ones included, tests only the OK rectangle.
      if (popupLayout == LAYOUT_ASK || popupLayout == LAYOUT_ASK_RETRY || popupLayout == LAYOUT_ASK_MSG || popupLayout == LAYOUT_ASK_MSG_2) {
      switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        // A press only sets flags and redraws; callbacks wait for the release. Edges are
        // inclusive, so a touch exactly on a boundary pixel counts as inside.
        float eventX = event.getX();
        float eventY = event.getY();
        if ((eventX >= yesButtonLeft) && (eventX <= yesButtonRight)
            && (eventY >= yesButtonTop) && (eventY <= yesButtonBottom)) {
          isActiveYes = true;
        }
        if ((eventX >= noButtonLeft) && (eventX <= noButtonRight)
            && (eventY >= noButtonTop) && (eventY <= noButtonBottom)) {
          isActiveNo = true;
        }
        // The QR area is active only in LAYOUT_ASK, the one layout that draws the QR button.
        if ((eventX >= qrButtonLeft) && (eventX <= qrButtonRight)
            && (eventY >= qrButtonTop) && (eventY <= qrButtonBottom)
            && (popupLayout == LAYOUT_ASK)) {
          isActiveQR = true;
        }
        invalidate();
        break;
      }
      case MotionEvent.ACTION_UP: {
        float eventX = event.getX();
        float eventY = event.getY();
        // All flags are cleared first, so the pressed look ends on any release, even one outside
        // every button. The callback depends on where the finger lifts, not where it went down, so
        // sliding from one button onto another fires the second.
        isActiveYes = false;
        isActiveNo = false;
        isActiveQR = false;
        if ((eventX >= yesButtonLeft) && (eventX <= yesButtonRight)
            && (eventY >= yesButtonTop) && (eventY <= yesButtonBottom)) {          
          if (listener != null) {
            listener.OnAskNo();
          }
        }
        if ((eventX >= noButtonLeft) && (eventX <= noButtonRight)
            && (eventY >= noButtonTop) && (eventY <= noButtonBottom)) {
          if (listener != null) {
            listener.OnAskYes();
          }
        }
        // The QR rectangle does not overlap the yes or no rectangles, so at most one of these
        // callbacks fires per release.
        if ((eventX >= qrButtonLeft) && (eventX <= qrButtonRight)
            && (eventY >= qrButtonTop) && (eventY <= qrButtonBottom)
            && (popupLayout == LAYOUT_ASK)) {
          if (listener != null) {
            listener.OnAskQR();
          }
        }
        invalidate();
        break;
      }
      }  
    } else {
      switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        float eventX = event.getX();
        float eventY = event.getY();
        // Only the OK rectangle matters here. Its pressed look reuses isActiveYes, which onDraw
        // reads for the OK button.
        if ((eventX >= okButtonLeft) && (eventX <= okButtonRight)
            && (eventY >= okButtonTop) && (eventY <= okButtonBottom)) {
          isActiveYes = true;
        }      
        invalidate();
        break;
      }
      case MotionEvent.ACTION_UP: {
        float eventX = event.getX();
        float eventY = event.getY();
        isActiveYes = false;
        // Fires only when the release lands inside the OK rectangle; a release elsewhere just
        // clears the pressed look.
        if ((eventX >= okButtonLeft) && (eventX <= okButtonRight)
            && (eventY >= okButtonTop) && (eventY <= okButtonBottom)) {
          if (listener != null) {
            // Only LAYOUT_SUCCESS reports OnSuccessOk; any other value reaching this branch
            // reports OnFailOk.
            if (popupLayout == LAYOUT_SUCCESS) {
              listener.OnSuccessOk();
            } else {
              listener.OnFailOk();
            }
          }
        }
        invalidate();
        break;
      }
      }  
    }
  
    // Consuming every event also stops touches from reaching views underneath the popup.
    return true;
  }

  // Scales all positions and sizes from a 400x200 reference layout.
  private void setK(int width, int height) {
    // The size is stored first because every value below is derived from widthLayout and
    // heightLayout. All products are int arithmetic truncated toward zero: for a 1012 by 768 view,
    // yesButtonLeft = 1012*110/400 = 278, yesButtonTop = 768*125/200 = 480, yesButtonBottom = 614
    // and buttonLabelY = 768*146/200 = 560.
    widthLayout = width;
    heightLayout = height;
    titleX = 45 * widthLayout / 400;
    // Button label size and the defaults for the title baseline and the three message baselines;
    // the onDraw branches may overwrite the baselines and the title size after this call.
    buttonTextSize = heightLayout * 12 / 200;
    titleY = heightLayout * 50 / 200;
    line2Y = heightLayout * 80 / 200;
    line3Y = heightLayout * 150 / 200;
    line5Y = heightLayout * 94 / 200;
    // The QR rectangle spans 150..260 of 400 across and 85..115 of 200 down, above the 125..160
    // band of the other buttons, so it cannot overlap them.
    qrButtonLeft = widthLayout * 150 / 400;
    qrButtonRight = widthLayout * 260 / 400;
    qrButtonTop = heightLayout * 85 / 200;
    qrButtonBottom = heightLayout * 115 / 200;
    qrLabelY = qrButtonTop + heightLayout * 21 / 200;
    // Yes (110..190) and no (220..300) sit side by side on the same 125..160 band with a gap
    // between them; the OK button (160..240) is centred on the 400 width and replaces them in
    // single-button layouts.
    yesButtonLeft = widthLayout * 110 / 400;
    yesButtonRight = widthLayout * 190 / 400;
    yesButtonTop = heightLayout * 125 / 200;
    yesButtonBottom = heightLayout * 160 / 200;
    noButtonLeft = widthLayout * 220 / 400;
    noButtonRight = widthLayout * 300 / 400;
    noButtonTop = heightLayout * 125 / 200;
    noButtonBottom = heightLayout * 160 / 200;
    okButtonLeft = widthLayout * 160 / 400;
    okButtonRight = widthLayout * 240 / 400;
    okButtonTop = heightLayout * 125 / 200;
    okButtonBottom = heightLayout * 160 / 200;
    // This baseline falls inside the 125..160 button band, so the labels are drawn over the button
    // backgrounds.
    buttonLabelY = heightLayout * 146 / 200;
    titleTextSize = heightLayout * 17 / 200;
    spareTextSize = widthLayout * 20 / 400;
    // The divider is inset 50 units from each side and is 2 units of 200 thick, so on short views
    // it can be as thin as one pixel or vanish when the int product rounds both edges to the same
    // value.
    headerLineLeft = widthLayout * 50 / 400;
    headerLineRight = widthLayout * 350 / 400;
    headerLineTop = heightLayout * 60 / 200;
    headerLineBottom = heightLayout * 62 / 200;
  }
}
