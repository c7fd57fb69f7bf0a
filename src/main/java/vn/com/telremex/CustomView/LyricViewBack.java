/*
 * Draws a slim header with a centred lyrics title and a back arrow, styled blue or green according
 * to MyApplication.intColorScreen, and reports taps on the arrow through OnLyricViewBackListener.
 * setK turns the view size into pixel bounds, mostly as percentages of the height, and runs on
 * size change and again at the start of each onDraw. onTouchEvent tests the release point against
 * the back-arrow bounds setK leaves behind. Both back-arrow drawables are loaded once in initView,
 * while the header line drawable is fetched on every draw.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;

public class LyricViewBack extends View {
    private Context context;
    private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int heightLayout = 300, widthLayout = 300;
    
    private Drawable drawable;
    /**
     * Blue-theme back arrow; zgreen_drawBack is the green-theme one, and both are reused every
     * frame.
     */
    private Drawable drawBack;
    private Drawable zgreen_drawBack;
    private float strokeWidth;
    
    private float titleTextSize, titleTextY;
    
    public interface OnLyricViewBackListener {
        void OnLyricBack();
    }
    
    private OnLyricViewBackListener listener;

    public LyricViewBack(Context context) {
        super(context);
        initView(context);
    }

    public LyricViewBack(Context context, AttributeSet attrs) {
        // The three-argument constructor already runs initView, so here the drawables load twice
        // and the second pair replaces the first.
        this(context, attrs, 0);
        initView(context);
    }
    public LyricViewBack(Context context, AttributeSet attrs, int defStyle) {
        super (context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        drawBack = getResources().getDrawable(R.drawable.back_connect_23x44);
        zgreen_drawBack = getResources().getDrawable(R.drawable.zgreen_back_connect_23x44);
    }
    
    public void setOnLyricViewBackListener(OnLyricViewBackListener listener) {
        this.listener = listener;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LyricViewBack.this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setK(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        setK(this.getWidth(), this.getHeight());
        // Theme values other than blue and green draw nothing.
        if (MyApplication.intColorScreen == MyApplication.THEME_BLUE) {
            // Draw background
            mainPaint.setStyle(Style.FILL);
            mainPaint.setARGB(255, 1, 25, 45);
            // headerHeight is 210% of the view height, so this rectangle reaches past the bottom
            // edge: at height 100 it ends at y 210.
            canvas.drawRect(0, 0, widthLayout, headerHeight, mainPaint);
            
            // Draw header and line
            drawable = getResources().getDrawable(R.drawable.line_header_480x3);
            drawable.setBounds(headerLineLeft, headerLineTop, headerLineRight, headerLineBottom);
            drawable.draw(canvas);
            
            mainPaint.setStrokeWidth(strokeWidth);
            drawable.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
            drawable.draw(canvas);
            
         // draw text title
            mainPaint.setStyle(Style.FILL);
            mainPaint.setTextSize(titleTextSize);
            mainPaint.setARGB(255, 180, 254, 255);
            String title = getResources().getString(R.string.view_lyric_0);
            float titleWidth = mainPaint.measureText(title);
            canvas.drawText(title, widthLayout/2 - titleWidth/2, titleTextY, mainPaint);
            
            // Draw backButton
            drawBack.setBounds(backButtonLeft, backButtonTop, backButtonRight, backButtonBottom);
            drawBack.draw(canvas);
        } else if (MyApplication.intColorScreen == MyApplication.THEME_GREEN) {
        	
        	mainPaint.setStyle(Style.FILL);
            // Alpha 50 gives a translucent white band over whatever lies beneath, instead of the
            // opaque blue fill.
            mainPaint.setARGB(50, 255, 255, 255);
            canvas.drawRect(0, 0, widthLayout,headerHeight, mainPaint);
            
            drawable = getResources().getDrawable(R.drawable.zgreen_line_head_yellow);
            drawable.setBounds(headerLineLeft, headerLineTop, headerLineRight, headerLineBottom);
            drawable.draw(canvas);
            
            mainPaint.setStrokeWidth(strokeWidth);
            
            // The header line drawable is reused as the bottom divider, which covers the last 3%
            // of the height.
            drawable.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
            drawable.draw(canvas);
            
         // draw text title
            mainPaint.setStyle(Style.FILL);
            mainPaint.setTextSize(titleTextSize);
            mainPaint.setARGB(255, 255, 234, 0);
            String title = getResources().getString(R.string.view_lyric_0);
            float titleWidth = mainPaint.measureText(title);
            canvas.drawText(title, widthLayout/2 - titleWidth/2, titleTextY, mainPaint);
            
            // Draw backButton
            zgreen_drawBack.setBounds(backButtonLeft, backButtonTop, backButtonRight, backButtonBottom);
            zgreen_drawBack.draw(canvas);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
        // Only ACTION_UP is acted on, but onTouchEvent returns true for every event, ACTION_DOWN
        // included, and that is what keeps the gesture here so UP arrives.
        case MotionEvent.ACTION_UP: {
            float eventX = event.getX();
            float eventY = event.getY();
            // On click back button
            if (eventX >= backButtonLeft && eventX <= backButtonRight*3 
                    && eventY >= backButtonTop && eventY <= backButtonBottom) {
                // The hit area spans x from backButtonLeft to three times backButtonRight, so at
                // width 480 it covers 20..135 while the arrow occupies 20..45; y covers 12% to 85%
                // of the height.
                if (listener != null) listener.OnLyricBack();
            }
            this.invalidate();
        } break;
        }
        return true;
    }
    
    private int backButtonLeft, backButtonTop, backButtonRight, backButtonBottom;
    
    private int headerLineLeft, headerLineTop, headerLineRight, headerLineBottom;
    private int dividerLeft, dividerTop, dividerRight, dividerBottom;
    private float headerHeight;
    
    /**
     * Vertical values are percentages of the height, truncated by int math: at height 96,
     * titleTextSize is 96*47/100 = 45 with its baseline at 59. The arrow's x bounds are out of 480
     * of the width.
     */
    private void setK(int mlayoutWidth, int mlayoutHeight) {
        widthLayout = mlayoutWidth;
        heightLayout = mlayoutHeight;
        
        headerHeight = heightLayout*210/100;
        strokeWidth = heightLayout*3/100;
        
        titleTextSize = heightLayout*47/100;
        titleTextY = heightLayout*62/100;
        
        headerLineLeft = 0;
        headerLineRight = mlayoutWidth;
        headerLineTop = 0;
        headerLineBottom = heightLayout*3/100;
        
        dividerLeft = 0;
        dividerRight = mlayoutWidth;
        dividerTop = heightLayout*97/100;
        dividerBottom = heightLayout*100/100;
        
        backButtonLeft = widthLayout*20/480;
        backButtonRight = widthLayout*45/480;
        backButtonTop = heightLayout*12/100;
        backButtonBottom = heightLayout*85/100;
    }

}
