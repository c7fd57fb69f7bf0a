/*
 * Custom view that draws one row for a ServerLyricData: a background that changes when the item is
 * checked, the name, the list size in megabytes, and a tick icon for checked items. setData stores
 * the item and the language flag, then requests a redraw. onDraw does nothing until data is set
 * and draws only while the app-wide color setting equals the blue theme. The view's size comes
 * from the screen, not from the parent.
 */
package vn.com.telremex.Lyric;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.Locale;

import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;

public class ServerLyricItemView extends View {

    // Default color
    private static final String TEXT_COLOR = "#b4feff";
    
    private Drawable drawable;
    
    private float xPadding;
    private float yPadding;
    private float widthLayout;
    private float heightLayout;
    
    private float textDX;
    
    private float textScale;
    private float textScaleNum;
    
    private String text;
    private Context context;
    
    
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ServerLyricData data;
    
    private int padCheckXLeft;
    private int padCheckXRight;
    private int padCheckY;
    
    private boolean flagVN = false;
    
    public ServerLyricItemView(Context context) {
        super(context);
        
        initView(context);
    }

    public ServerLyricItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        initView(context);
    }

    public ServerLyricItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        
        initView(context);
    }
  
    private void initView(Context context) {
    
        
        this.context = context;
        
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Height is a tenth of the screen height (0.8/8), and width is 370/480 of the screen
        // width, so 1080 px wide gives 832. The parent's specs are ignored. UNSPECIFIED mode bits
        // are zero, so each packed spec equals the plain size.
        int iHeight = (int)(displayMetrics.heightPixels * 0.8 / 8);
        int iWidth = displayMetrics.widthPixels * 370 / 480;
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(iWidth, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(iHeight, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Nothing is drawn before setData supplies an item.
        if(data == null){
            return;
        }
        
        Paint paint = mPaint;
        
        // Both padding factors are zero, so the layout area is the whole view.
        xPadding = getHeight()*0.00f;
        yPadding = getHeight()*0.00f;
        
        widthLayout = (float)getWidth() - 2*xPadding;
        heightLayout = (float)getHeight() - 2*yPadding;
        
        // Text starts at 1/20 of the width; the name text is a third of the height and the size
        // text a quarter.
        textDX = widthLayout / 20;
        
        textScale = heightLayout / 3;
        
        textScaleNum = heightLayout / 4;
        
        /*
         * Draw Box Background
         */
 
        
        if(MyApplication.intColorScreen == MyApplication.THEME_BLUE){
            
            // A checked item gets the active border, and any other item the plain cell background,
            // stretched over the whole row.
            if(data.isCheck()){
                drawable = getResources().getDrawable(R.drawable.boder_song_active);
            }else{
                drawable = getResources().getDrawable(R.drawable.cell_background);
            }
            
            drawable.setBounds(0, 0, (int)widthLayout, (int)heightLayout);
            drawable.draw(canvas);
        
            /*
             * Draw item text
             */
            resetPaint();
            
            paint.setTextSize(textScale );
            paint.setARGB(0xff, 00, 0xfd, 0xfd);//#00fdfd
            String text = data.getNameEnglish();
            // With the flag set the local name is shown, otherwise the English name.
            if(flagVN ){
                text = data.getName();
            }
            
            // Baselines sit at 1.3/3 and 2.3/3 of the height, so a 135 px row puts the name at
            // 58.5 and the size at 103.5.
            float textY = heightLayout * (float)1.3/3 ;
            canvas.drawText(text, textDX, textY, paint);
            
            /*
             * Draw total list size
             */
            paint.setTextSize(textScaleNum);
            paint.setARGB(0xff, 0xb4, 0xfe, 0xff);//#b4feff
            
            String stringNumFile = "";
            String stringFileSize = data.getListSize();
            // Sizes may be several values joined by '@'; sum them up
            if(stringFileSize.contains("@")){
                // Each part is parsed as a long byte count, and an empty or non-numeric part
                // throws NumberFormatException while drawing. For example "1048576@524288" sums to
                // 1572864 and shows 1.50MB.
                String[] lstSubValue = stringFileSize.split("@");
                long totalSize = 0;
                for (int i = 0; i < lstSubValue.length; i++) {
                    totalSize += Long.parseLong(lstSubValue[i]);
                }
                // Locale.US keeps a dot as the decimal separator whatever the device locale.
                stringNumFile = String.format(Locale.US, "%.2fMB", totalSize/1024.0f/1024.0f);
            }else{
                stringNumFile = String.format(Locale.US, "%.2fMB", Long.parseLong(stringFileSize)/1024.0f/1024.0f);
            }
            
            float textYNum = heightLayout * (float)2.3/3 ;
            canvas.drawText(stringNumFile, textDX, textYNum, paint);
            
            /*
             * Draw check tick
             */
            padCheckXLeft = (int)(130*heightLayout/135);
            padCheckXRight = (int)(40*heightLayout/135);
            padCheckY = (int)(30*heightLayout/135);
            // The tick spans from widthLayout minus padCheckXLeft to widthLayout minus
            // padCheckXRight, inset padCheckY at top and bottom. All insets scale against a 135
            // reference, so a 135 px row places it 130 to 40 px from the right edge and 30 px in
            // vertically.
            if(data.isCheck()){
                drawable = getResources().getDrawable(R.drawable.check_icon);
                drawable.setBounds((int)widthLayout - padCheckXLeft,
                        padCheckY,
                        (int)widthLayout - padCheckXRight,
                        (int)heightLayout - padCheckY);
                
                drawable.draw(canvas);
            }
        }
        
    }
    
    /**
     * mPaint is shared across draws, so it is cleared of earlier size and color. Anti-alias is
     * re-enabled because reset drops the flag given in the constructor.
     */
    private void resetPaint()
    {
        mPaint.reset();
        // Enable anti-alias.
        mPaint.setAntiAlias(true);
        // Disable shader.
        mPaint.setShader(null);
    }

    /**
     * The adapter calls this for every bound row, and invalidate schedules onDraw so a recycled
     * view shows the new item.
     */
    public void setData(ServerLyricData data, boolean isVN){
        
        this.data = data;
        this.flagVN = isVN;
        invalidate();
    }
    
}
