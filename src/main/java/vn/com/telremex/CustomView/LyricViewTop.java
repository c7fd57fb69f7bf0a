/*
 * Draws the top header of a lyric screen: a title bar with a back icon, the song name, singer,
 * musician and lyricist rows, and a favourite toggle, in a blue or green theme picked by
 * MyApplication.intColorScreen. setK scales every position from a 480 by 800 reference layout, and
 * runs both on size change and at the start of each draw. Touch releases are hit-tested against
 * the back and favourite areas. A favourite toggle is saved on a Timer thread to FavouriteStore
 * and DBInterface, then handed to a Handler that updates the icon and notifies the listener.
 * Callers supply the song through setSongData and the row text through setNewData.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import vn.com.telremex.Favourite.FavouriteStore;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.database.DBInterface;
import vn.com.telremex.params.Song;

/**
 * setK writes the geometry fields from the current width and height. onDraw writes the
 * value-column x positions, because they depend on measured label widths.
 */
public class LyricViewTop extends View {
    public static final int SHOW_ERROR_MISSING = 2;
    public static final int SHOW_NOLYRIC = 3;
    public static final int SHOW_SUCCESS = 1;

    /**
     * One paint is reused for every fill and text in onDraw, so each step sets its own style, size
     * and colour before drawing.
     */
    private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int widthLayout = 300;
    private int heightLayout = 300;
    private Drawable drawFavourite, drawFavouriteNO, drawBack;
    private float headerHeight, lineStroke;
    private float headerLine1X, headerLine1Y, headerLine2X, headerLine2Y, headerLine3X, headerLine3Y, headerLine4X, headerLine4Y;
    private int headerLine1Left, headerLine1Right, headerLine1Top, headerLine1Bottom;
    private int headerLine2Left, headerLine2Right, headerLine2Top, headerLine2Bottom;

    private float titleTextSize, titleBaselineY;
    private int backLeft, backRight, backTop, backBottom;
    private int favouriteLeft, favouriteRight, favouriteTop, favouriteBottom;

    private float songNameTextSize, songNameX, songNameY, KTMax;
    private float labelTextSize, labelX, labelY;
    private float detailTextSize, detailX, detailY, detail2X, detail2Y;
    private float labelValueX, labelValueY, detailValueX, detailValueY, detail2ValueX, detail2ValueY;
    private Drawable drawable;


    // Resources for the green colour theme
    private Drawable zgreen_drawFavourite, zgreen_drawFavouriteNO, zgreen_drawBack;
    private float groupTextSize, groupTextY;

    /**
     * Seeded by setSongData, set by setFavSong, and overwritten by handlerFavourity once a toggle
     * has been saved.
     */
    private boolean isFavSong = false;

    /**
     * Placeholder text shown until setNewData supplies real values.
     */
    private String txtName = "-";
    private String txtSinger = "-";
    private String txtMusician = "-";
    private String txtLyrician = "-";
    private Context context;
    private Song currentSong;
    private OnLyricViewTopListener listener;
    /**
     * True while a favourite write is pending, so further taps are ignored. initView resets it to
     * false, so a new view accepts its first tap.
     */
    private boolean isRunFavourity = true;
    /**
     * Timer of the latest save; a new save cancels it before scheduling its own.
     */
    private Timer timerFavourity = null;
    public LyricViewTop(Context context) {
        super(context);
        initView(context);
    }
    public LyricViewTop(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    public LyricViewTop(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }
    /**
     * Loads the icons for both themes once, so onDraw only has to pick one per frame. The header
     * line drawables are fetched inside onDraw instead.
     */
    private void initView(Context context) {
        this.context = context;
        drawFavourite = this.getResources().getDrawable(R.drawable.song_favourite_48x48);
        drawFavouriteNO = this.getResources().getDrawable(R.drawable.song_unfavourite_48x48);
        drawBack = this.getResources().getDrawable(R.drawable.back_connect_23x44);
        zgreen_drawFavourite = this.getResources().getDrawable(R.drawable.zgreen_icon_yeuthich_active);
        zgreen_drawFavouriteNO = this.getResources().getDrawable(R.drawable.zgreen_icon_yeuthich_inactive);
        zgreen_drawBack = this.getResources().getDrawable(R.drawable.zgreen_back_connect_23x44);
        isRunFavourity = false;
    }
    /**
     * Must be called before the favourite icon is tapped, because the save task reads the id and
     * type from currentSong. It sets the flag without invalidating, so the icon changes on the
     * next draw.
     */
    public void setSongData(Song song) {
        currentSong = song;
        isFavSong = song.isFavourite();
    }
    /**
     * Null or empty values come out blank, because cutText returns "" for them.
     */
    public void setNewData(String txtName, String txtSinger, String txtMusician, String txtLyrician){
        this.txtName = txtName;
        this.txtSinger = txtSinger;
        this.txtMusician = txtMusician;
        this.txtLyrician = txtLyrician;
        invalidate();
    }
    public void setFavSong(boolean isFavSong) {
        this.isFavSong = isFavSong;
        invalidate();
    }
    public void setOnLyricViewTopListener(OnLyricViewTopListener listener) {
        this.listener = listener;
    }
    /**
     * Ignores the parent's constraints and requests the full display size. The UNSPECIFIED mode
     * bits are zero, so each packed spec equals the plain pixel count, e.g. 720 and 1280 on a
     * 720x1280 screen.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wspec = getResources().getDisplayMetrics().widthPixels;
        int hspec = getResources().getDisplayMetrics().heightPixels;
        setMeasuredDimension(android.view.View.MeasureSpec.makeMeasureSpec(wspec, android.view.View.MeasureSpec.UNSPECIFIED),
                android.view.View.MeasureSpec.makeMeasureSpec(hspec, android.view.View.MeasureSpec.UNSPECIFIED));
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setK(w, h);
    }
    /**
     * Paints the blue or the green theme; any other theme value leaves the view blank apart from
     * what super draws. setK runs on every frame, so the green-only row shift is current even if
     * the theme changed without a resize.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setK(this.getWidth(), this.getHeight());
        if(MyApplication.intColorScreen == MyApplication.THEME_BLUE) {
            mainPaint.setStyle(Paint.Style.FILL);
            mainPaint.setARGB(255, 1, 25, 45);
            canvas.drawRect(0, 0, widthLayout, headerHeight, mainPaint);
            drawable = getResources().getDrawable(R.drawable.line_header_480x3);
            drawable.setBounds(headerLine1Left, headerLine1Top, headerLine1Right, headerLine1Bottom);
            drawable.draw(canvas);
            mainPaint.setStrokeWidth(lineStroke);
            drawable.setBounds(headerLine2Left, headerLine2Top, headerLine2Right, headerLine2Bottom);
            drawable.draw(canvas);
            mainPaint.setStyle(Paint.Style.FILL);
            mainPaint.setTextSize(titleTextSize);
            mainPaint.setARGB(255, 180, 254, 255);
            String textTitle = getResources().getString(R.string.view_lyric_0);
            float textTitleW = mainPaint.measureText(textTitle);
            // Centres the title horizontally: at width 480 a 120 px title starts at 240 - 60 =
            // 180.
            canvas.drawText(textTitle, widthLayout / 2 - textTitleW / 2, titleBaselineY, mainPaint);
            drawBack.setBounds(backLeft, backTop, backRight, backBottom);
            drawBack.draw(canvas);
            mainPaint.setStyle(Paint.Style.FILL);
            mainPaint.setTextSize(songNameTextSize);
            mainPaint.setARGB(255, 0, 253, 253);
            // The song name is cut to KTMax, which is the width minus a backLeft margin on each
            // side.
            canvas.drawText(this.cutText(songNameTextSize, KTMax, txtName), songNameX, songNameY, mainPaint);
            if (isFavSong) {
                drawFavourite.setBounds(favouriteLeft, favouriteTop, favouriteRight, favouriteBottom);
                drawFavourite.draw(canvas);
            } else {
                drawFavouriteNO.setBounds(favouriteLeft, favouriteTop, favouriteRight, favouriteBottom);
                drawFavouriteNO.draw(canvas);
            }
            mainPaint.setStyle(Paint.Style.FILL);
            mainPaint.setTextSize(labelTextSize);
            mainPaint.setARGB(255, 0, 253, 253);
            // In this theme the singer line is measured but not drawn
            textTitle = getResources().getString(R.string.view_lyric_2);
            // Each value starts after its label plus a gap of 5 px per 480 px of width. Integer
            // division makes the gap 7 rather than 7.5 at width 720.
            labelValueX = labelX + mainPaint.measureText(textTitle) + 5*widthLayout/480;
            textTitle = getResources().getString(R.string.view_lyric_3);
            detailValueX = detailX + mainPaint.measureText(textTitle) + 5*widthLayout/480;
            canvas.drawText(textTitle, detailX, detailY, mainPaint);
            textTitle = getResources().getString(R.string.view_lyric_4);
            detail2ValueX = detail2X + mainPaint.measureText(textTitle) + 5*widthLayout/480;
            canvas.drawText(textTitle, detail2X, detail2Y, mainPaint);
            mainPaint.setStyle(Paint.Style.FILL);
            mainPaint.setTextSize(detailTextSize);
            mainPaint.setARGB(255, 0, 190, 252);
            float xMax = favouriteLeft - labelValueX;
            this.cutText(detailTextSize, xMax, this.txtSinger);
            // Musician and lyricist values may extend only to the favourite icon's left edge;
            // longer text ends in an ellipsis.
            canvas.drawText(this.cutText(detailTextSize, favouriteLeft-detailValueX, this.txtMusician), detailValueX, detailY, mainPaint);
            canvas.drawText(this.cutText(detailTextSize, favouriteLeft-detail2ValueX, this.txtLyrician), detail2ValueX, detail2Y, mainPaint);
        }else if(MyApplication.intColorScreen == MyApplication.THEME_GREEN){
            mainPaint.setStyle(Paint.Style.FILL);
            mainPaint.setARGB(255, 1, 77, 2);
            canvas.drawRect(0, 0, widthLayout, headerHeight, mainPaint);

            drawable = getResources().getDrawable(R.drawable.zgreen_line_head_yellow);
            drawable.setBounds(headerLine1Left, headerLine1Top, headerLine1Right, headerLine1Bottom);
            drawable.draw(canvas);
            mainPaint.setStrokeWidth(lineStroke);
            drawable.setBounds(headerLine2Left, headerLine2Top, headerLine2Right, headerLine2Bottom);
            drawable.draw(canvas);
            mainPaint.setStyle(Paint.Style.FILL);
            mainPaint.setTextSize(titleTextSize);
            mainPaint.setARGB(255, 255, 234, 0);
            String textTitle = getResources().getString(R.string.view_lyric_0);
            float textTitleW = mainPaint.measureText(textTitle);
            canvas.drawText(textTitle, widthLayout / 2 - textTitleW / 2, titleBaselineY, mainPaint);
            zgreen_drawBack.setBounds(backLeft, backTop, backRight, backBottom);
            zgreen_drawBack.draw(canvas);
            mainPaint.setStyle(Paint.Style.FILL);
            mainPaint.setTextSize(songNameTextSize);
            mainPaint.setARGB(255, 255, 255, 253);
            canvas.drawText(this.cutText(songNameTextSize, KTMax, txtName), songNameX, songNameY, mainPaint);
            if (isFavSong) {
                zgreen_drawFavourite.setBounds(favouriteLeft, favouriteTop, favouriteRight, favouriteBottom);
                zgreen_drawFavourite.draw(canvas);
            } else {
                zgreen_drawFavouriteNO.setBounds(favouriteLeft, favouriteTop, favouriteRight, favouriteBottom);
                zgreen_drawFavouriteNO.draw(canvas);
            }
            mainPaint.setStyle(Paint.Style.FILL);
            mainPaint.setTextSize(groupTextSize);
            mainPaint.setARGB(255, 178, 164, 3);
            textTitle = getResources().getString(R.string.mygroupSong_2);
            float widthText = mainPaint.measureText(textTitle);
            // Centres the caption on the favourite icon, with its baseline just below the icon's
            // bottom edge.
            canvas.drawText(textTitle, (favouriteLeft+favouriteRight-widthText)/2, groupTextY, mainPaint);
            mainPaint.setStyle(Paint.Style.FILL);
            mainPaint.setTextSize(labelTextSize);
            mainPaint.setARGB(255, 255, 255, 253);
            textTitle = getResources().getString(R.string.view_lyric_2);
            labelValueX = labelX + mainPaint.measureText(textTitle) + 5 * widthLayout / 480;
            canvas.drawText(textTitle, labelX, labelY, mainPaint);
            textTitle = getResources().getString(R.string.view_lyric_3);
            detailValueX = detailX + mainPaint.measureText(textTitle) + 5 * widthLayout / 480;
            canvas.drawText(textTitle, detailX, detailY, mainPaint);
            textTitle = getResources().getString(R.string.view_lyric_4);
            detail2ValueX = detail2X + mainPaint.measureText(textTitle) + 5 * widthLayout / 480;
            canvas.drawText(textTitle, detail2X, detail2Y, mainPaint);
            mainPaint.setStyle(Paint.Style.FILL);
            mainPaint.setTextSize(detailTextSize);
            mainPaint.setARGB(255, 255, 234, 0);
            canvas.drawText(this.cutText(detailTextSize, favouriteLeft - labelValueX, this.txtSinger), labelValueX, labelY, mainPaint);
            canvas.drawText(this.cutText(detailTextSize, favouriteLeft - detailValueX, this.txtMusician), detailValueX, detailY, mainPaint);
            canvas.drawText(this.cutText(detailTextSize, favouriteLeft - detail2ValueX, this.txtLyrician), detail2ValueX, detail2Y, mainPaint);
        }
    }
    /**
     * Acts only on ACTION_UP and returns true for every event, so the view receives the whole
     * gesture. The two hit tests are independent, so a point inside both areas triggers both.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float xTouch = event.getX();
            float yTouch = event.getY();
            // The back area runs from backLeft to three times backRight, which covers part of the
            // row to the right of the arrow. At width 720 that is x 30 to 201.
            if ((xTouch >= backLeft && xTouch <= (backRight * 3)) && (yTouch >= backTop && yTouch <= backBottom)) {
                if (listener != null) listener.OnLyricBack();
            }
            if ((xTouch >= favouriteLeft && xTouch <= favouriteRight) && (yTouch >= favouriteTop && yTouch <= favouriteBottom)) {
                this.saveFavourity();
            }
            // Redraws after any release, whether or not a target was hit.
            invalidate();
        }
        return true;
    }

    // Handle Favourity
    private Handler handlerFavourity = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isFavSong = msg.arg1 == 1;
            invalidate();
            if(listener != null) listener.OnLyricFav(isFavSong, currentSong);
            isRunFavourity = false;
        }
    };
    /**
     * Saves the flipped state 50 ms later on a Timer thread, writing first to FavouriteStore and
     * then to DBInterface. Only the handler changes isFavSong, so the icon flips after both writes
     * finish.
     */
    private void saveFavourity() {
        if (isRunFavourity) return;
        if (timerFavourity != null) {
            timerFavourity.cancel();
            timerFavourity = null;
        }
        isRunFavourity = true;
        // Captured as final, so the task's writes and the message carry the same target value.
        final boolean newFavSong = (isFavSong) ? false : true;
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                FavouriteStore.getInstance(context).setFavSongIntoStore(newFavSong, "" + currentSong.getId(), currentSong.getTypeABC());
                DBInterface.DBSetFavouriteSong("" + currentSong.getId(), "" + currentSong.getTypeABC(), newFavSong, context);
                // Stops the timer's thread once its single task has run.
                timer.cancel();
                // arg1 carries the new state as 1 or 0, which handleMessage turns back into a
                // boolean.
                handlerFavourity.obtainMessage(0, newFavSong ? 1 : 0, 0).sendToTarget();
            }
        };
        timerFavourity = timer;
        timerFavourity.schedule(timerTask, 50);
    }

    // Calculator
    private void setK(int w, int h) {
        widthLayout = w;
        heightLayout = h;
        headerHeight = 210*heightLayout/800;
        lineStroke = 3*heightLayout/800;

        headerLine1X = 0;
        headerLine1Y = 0;
        headerLine2X = widthLayout;
        headerLine2Y = 0;
        headerLine3X = 0;
        headerLine3Y = 80*heightLayout / 800;
        headerLine4X = widthLayout;
        headerLine4Y = headerLine3Y;
        titleTextSize = 35*heightLayout / 800;
        titleBaselineY = 55*heightLayout / 800;
        headerLine1Left = 0;
        headerLine1Right = widthLayout;
        headerLine1Top = 0;
        headerLine1Bottom = 3*heightLayout/800;
        headerLine2Left = 0;
        headerLine2Right = widthLayout;
        headerLine2Top = 80*heightLayout / 800;
        headerLine2Bottom = 83*heightLayout / 800;

        backLeft = 20*widthLayout / 480;
        backRight = 45*widthLayout / 480;
        backTop = 15*heightLayout / 800;
        backBottom = 70*heightLayout / 800;
        songNameTextSize = 30*heightLayout / 800;
        songNameX = backLeft;
        songNameY = 125*heightLayout / 800;
        // Leaves a backLeft margin on both sides: width 720 gives 720 - 2*30 = 660.
        KTMax = widthLayout - 2*songNameX;
        labelTextSize = 22*heightLayout / 800;
        labelX = songNameX;
        labelY = 150*heightLayout / 800;
        detailX = songNameX;
        // The green theme also draws the singer row at labelY, so its other two rows sit 27 apart
        // below it instead of at 158 and 185.
        int rowShift = MyApplication.intColorScreen == MyApplication.THEME_GREEN ? 19 : 0;
        detailY = (158 + rowShift)*heightLayout / 800;
        detail2X = songNameX;
        detail2Y = (185 + rowShift)*heightLayout / 800;
        detailTextSize = 20*heightLayout / 800;
        // The favourite icon is a square whose side scales with width on both axes. At 720x1280 it
        // spans x 615 to 690 and y 245 to 320.
        favouriteRight = widthLayout - backLeft;
        favouriteLeft = favouriteRight - 50*widthLayout / 480;
        favouriteBottom = 200*heightLayout / 800;
        favouriteTop = favouriteBottom - 50*widthLayout / 480;
        groupTextSize = 10*heightLayout / 800;
        // Places the caption's baseline 2 reference units below the icon's bottom edge.
        groupTextY = favouriteBottom + 2*heightLayout / 800;
    }
    /**
     * Returns the text unchanged if its width at sizeText is no more than distance, "" for null or
     * empty, and otherwise the ellipsized prefix from cutTextChar. Measuring with its own Paint
     * leaves mainPaint's settings untouched.
     */
    private String cutText(float sizeText, float distance, String txt){
        if(txt==null || txt.equals("")) return "";
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(sizeText);
        float w = paint.measureText(txt);
        if(w > distance) {
            String []arr = txt.split(" ");
            if(arr.length > 1)
                return cutTextChar(sizeText,distance, txt, paint);
            else
                return cutTextChar(sizeText,distance, txt, paint);
        }
        return txt;
    }
    /**
     * Adds one character at a time while prefix plus next character plus "..." stays strictly
     * narrower than distance, then appends "...". If even the first character with "..." does not
     * fit, the result is just "...", which may itself be wider than distance.
     */
    private String cutTextChar(float sizeText, float distance, String txt, Paint paint){
        StringBuffer sb = new StringBuffer("");
        int i = 0;
        while(i < txt.length()){
            float w = paint.measureText(sb.toString() + txt.charAt(i) + "...");
            if(w < distance){
                sb.append(txt.charAt(i));
                i++;
            }else {
                break;
            }
        }
        sb.append("...");
        return sb.toString();
    }


    // Interface
    public interface OnLyricViewTopListener {
        /**
         * Raised on a release inside the back hit area.
         */
        public void OnLyricBack();
        /**
         * Receives the saved state and the song passed to setSongData.
         */
        public void OnLyricFav(boolean isFavSong, Song song);
    }
}
