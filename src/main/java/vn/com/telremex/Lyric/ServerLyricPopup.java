/*
 * Full-screen confirmation overlay drawn by hand: a translucent black fill, a bordered panel, two
 * divider lines, two centred title lines and two labelled buttons, all from resources. setK maps
 * the current size onto a 480x800 reference grid and fills the coordinate fields that onDraw
 * paints and onTouchEvent hit-tests. It runs on each size change and again at the start of every
 * draw. Pressing a button marks it so it draws with the active background, and lifting the finger
 * clears both marks and reports through the registered listener.
 */
package vn.com.telremex.Lyric;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.TouchControl.R;

public class ServerLyricPopup extends View {

    private Drawable drawable;
    /**
     * The paint is shared across draws and never reset, so each section sets its style, color and
     * size before drawing.
     */
    private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Context context;
    private OnServerLyricPopupListener listener;
    
    
    /*
     * Setup for drawing
     */
    private int popupLeft,
            popupRight,
            popupTop,
            popupBottom;
    
    /**
     * Every rectangle is in pixels and is recomputed by setK from the view size.
     */
    private int topDividerLeft,
    topDividerRight,
    topDividerTop,
    topDividerBottom;
    
    private int yesButtonLeft,
    yesButtonRight,
    yesButtonTop,
    yesButtonBottom;
    
    private int noButtonLeft,
    noButtonRight,
    noButtonTop,
    noButtonBottom;
    
    private int bottomDividerLeft,
    bottomDividerRight,
    bottomDividerTop,
    bottomDividerBottom;
    
    private float contentLeft,
    contentRight,
    contentTop,
    contentBottom;
      
    private float titleTextSize;
    private float title1Y;
    private float title2Y;

    private float smallTextSize;   
    
    private float buttonTextY;
    
    /**
     * Holds 400 only until setK first runs, which replaces it with the view size.
     */
    private int widthLayout = 400;
    private int heightLayout = 400;
    
    /**
     * Set on ACTION_DOWN inside a button and cleared on ACTION_UP; each flag picks the active or
     * inactive button background.
     */
    private boolean isActiveYes = false;
    private boolean isActiveNo = false;
    
    public interface OnServerLyricPopupListener{
        void OnAskYes();
        void OnAskNo();
    }
    
    public ServerLyricPopup(Context context) {
        super(context);
        initView(context);
    }

    public ServerLyricPopup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public ServerLyricPopup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }
  
    private void initView(Context context) {
    }

    /**
     * May be left null, because touch handling checks it before every call.
     */
    public void setOnServerLyricPopupListener(OnServerLyricPopupListener listener){
        this.listener = listener;
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        
        // Running setK here fills the button bounds as soon as the size is known, so hit tests
        // match the drawn layout.
        setK(w, h);
        
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Recomputed every frame from the current size, giving the same values as onSizeChanged
        // unless the size has since changed.
        setK(getWidth(), getHeight());
        
        Paint paint = mainPaint;
        
        /*
         * Draw dialog's overlay
         */
        paint.setStyle(Paint.Style.FILL);
        // Alpha 0x96 is 150 of 255, so roughly 59% opaque black covers the whole view behind the
        // panel.
        paint.setARGB(0x96, 0x00, 0x00, 0x00);
        canvas.drawRect(0, 0, widthLayout, heightLayout, paint);
        
        /*
         * Draw area popup 
         */
        drawable = getResources().getDrawable(R.drawable.new_boder_popup);
        drawable.setBounds(popupLeft, popupTop, popupRight, popupBottom);
        drawable.draw(canvas);
       
        /*
         * Draw dividers
         */
        // Top
        drawable = getResources().getDrawable(R.drawable.line_header_480x3);
        drawable.setBounds(topDividerLeft, topDividerTop, topDividerRight, topDividerBottom);
        drawable.draw(canvas);
        // Bottom
        drawable = getResources().getDrawable(R.drawable.line_header_480x3);
        drawable.setBounds(bottomDividerLeft, bottomDividerTop, bottomDividerRight, bottomDividerBottom);
        drawable.draw(canvas);
        
        /*
         * Draw title
         */
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(titleTextSize);
        paint.setARGB(0xff, 0xb4, 0xfe, 0xff);
        String line1Text = getResources().getString(R.string.server_lyric_1);
        float widthTextLength = paint.measureText(line1Text);
        // Centring subtracts half the text width from the midpoint, so a 200 px line on a 480 px
        // view starts at x = 140.
        canvas.drawText(line1Text, widthLayout / 2 - widthTextLength / 2, title1Y, paint);
        
        // Second line
        paint.setTextSize(titleTextSize);
        String line2Text = getResources().getString(R.string.server_lyric_2);
        widthTextLength = paint.measureText(line2Text);
        canvas.drawText(line2Text, widthLayout / 2 - widthTextLength / 2, title2Y, paint);
        
        /*
         * Draw ya and na button
         */
        if(isActiveYes){
            drawable = getResources().getDrawable(R.drawable.boder_cokhong_active_60x40);
        }else{
            drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
        }
        drawable.setBounds(yesButtonLeft, yesButtonTop, yesButtonRight, yesButtonBottom);
        drawable.draw(canvas);
        
        if(isActiveNo){
            drawable = getResources().getDrawable(R.drawable.boder_cokhong_active_60x40);
        }else{
            drawable = getResources().getDrawable(R.drawable.boder_cokhong_inactive_60x40);
        }
        drawable.setBounds(noButtonLeft, noButtonTop, noButtonRight, noButtonBottom);
        drawable.draw(canvas);
        
        paint.setTextSize(smallTextSize);
        String title = getResources().getString(R.string.server_lyric_3);
        float textWidth = paint.measureText(title);
        // The label is centred on the button midpoint, and the int division truncates an odd sum
        // by half a pixel.
        canvas.drawText(title, (yesButtonRight + yesButtonLeft)/2 - textWidth / 2, buttonTextY, paint);
        title = getResources().getString(R.string.server_lyric_4);
        textWidth = paint.measureText(title);
        canvas.drawText(title, (noButtonRight + noButtonLeft)/2 - textWidth / 2, buttonTextY, paint);

    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The action is compared unmasked, so secondary-pointer actions fall through to default.
        int eventAction = event.getAction();
        switch (eventAction)
        {
            case MotionEvent.ACTION_DOWN :
                // finger touches the screen
                float x = event.getX();
                float y = event.getY();
                
                // Edges count as hits, and each button is tested on its own, but the rectangles
                // (80 to 220 and 260 to 400 of 480) never overlap, so at most one flag is set.
                if(x >= yesButtonLeft && x <= yesButtonRight
                        && y >= yesButtonTop && y <= yesButtonBottom){
                    isActiveYes = true;
                }
                
                if(x >= noButtonLeft && x <= noButtonRight
                        && y >= noButtonTop && y <= noButtonBottom){
                    isActiveNo = true;
                }
                
                invalidate();
                
                break;
    
            case MotionEvent.ACTION_MOVE :
                
                
                break;
    
            case MotionEvent.ACTION_UP :
                float xEnd = event.getX();
                float yEnd = event.getY();
                
                // Both flags are cleared before dispatch so the redraw after the callback shows
                // both buttons inactive.
                isActiveNo = false;
                isActiveYes = false;
                // Releasing inside the yes-field rectangle calls OnAskNo, and inside the no-field
                // rectangle calls OnAskYes. A release outside both only redraws.
                if(xEnd >= yesButtonLeft && xEnd <= yesButtonRight
                        && yEnd >= yesButtonTop && yEnd <= yesButtonBottom){
                    if(listener != null){
                        listener.OnAskNo();
                    }
                    invalidate();
                    return true;
                }else if(xEnd >= noButtonLeft && xEnd <= noButtonRight
                        && yEnd >= noButtonTop && yEnd <= noButtonBottom){
                    if(listener != null){
                        listener.OnAskYes();
                    }
                    invalidate();
                    return true;
                }
                invalidate();
                break;
            default :
                break;
        }
        // Every event is consumed, including ACTION_DOWN outside the buttons, so the view keeps
        // receiving the rest of each gesture.
        return true;
    }
    
    /*
     * calculate virtual parameter
     */
    private void setK(int w, int h){
        
        // Multiplying before dividing keeps integer precision; with h = 1600 the panel top is 300
        // and the buttons span 1320 to 1460, and with w = 960 they span 160 to 440 and 520 to 800.
        widthLayout = w;
        heightLayout = h;
        
        popupLeft = w * 0 / 480;
        popupRight = w * 480 / 480;
        // The panel spans the full width and runs from 150/800 to 770/800 of the height, below a
        // band of bare overlay.
        popupTop = h * 150 / 800;
        popupBottom = h * 770 / 800;
        
        topDividerLeft = w * 80 / 480;
        topDividerRight = w * 400 / 480;
        topDividerTop = h * 300 / 800;
        topDividerBottom = h * 303 / 800;
        
        // The text sizes are worked out in int and then widened to float, so the fraction is
        // dropped: h = 1000 gives 27, not 27.5.
        titleTextSize = h * 22 / 800;
        title1Y = h * 230 / 800;
        title2Y = h * 270 / 800;
        
        smallTextSize = h * 20 / 800;
        
        // Each button is 140/480 wide with a 40/480 gap between them, both sit in the band 660 to
        // 730 of 800, and their labels share the baseline at 700.
        yesButtonLeft = w * 80 / 480;
        yesButtonRight = w * 220 / 480;
        yesButtonTop = h * 660 / 800;
        yesButtonBottom = h * 730 / 800;
        
        noButtonLeft = w * 260 / 480;
        noButtonRight = w * 400 / 480;
        noButtonTop = h * 660 / 800;
        noButtonBottom = h * 730 / 800;
        
        buttonTextY = h * 700 / 800;
        
        // The bottom divider is 3/800 tall and sits just above the buttons, matching the top
        // divider at 300 to 303 below the titles.
        bottomDividerLeft = w * 80 / 480;
        bottomDividerRight = w * 400 / 480;
        bottomDividerTop = h * 645 / 800;
        bottomDividerBottom = h * 648 / 800;
        
        contentLeft = w * 20 / 480;
        contentRight = w * 460 / 480;
        contentTop = h * 150 / 800;
        contentBottom = h * 750 / 800;
        
    }
    
}
