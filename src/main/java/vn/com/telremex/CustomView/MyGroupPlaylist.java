/*
 * Draws one playlist row as a custom View and turns presses on its icons into listener callbacks.
 * The owner binds data through setContentView, setIdSong, setMyDrawableResource and the singer and
 * musician setters. Each onDraw recomputes the layout with setK from the current size, then picks
 * one of three blue-theme layouts by server model and song kind, each with a dance and a non-dance
 * variant. onTouchEvent only records where a touch went down; setPressed later hit-tests that
 * point against the rectangles left by the last draw and calls OnGroupPlaylistListener. A Timer
 * and a Handler cycle a four-frame download icon while the app-wide download ID matches this row's
 * song.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.params.Song;
import vn.com.telremex.utils.AppConfig;

/**
 * Geometry is kept in fields rather than locals because setPressed reads the same rectangles that
 * onDraw used, so a change to one side's positions has to be mirrored on the other.
 */
public class MyGroupPlaylist extends View {

    /**
     * Icons come from setMyDrawableResource, except drawLED, which initView loads, and drawable, a
     * scratch slot that onDraw reloads from resources on each draw for the cloud, download and
     * youtube_icon images.
     */
    private Drawable drawUpDown, drawUpDown2, drawDelete, drawDeleteHover, drawMIDI, drawKTV, drawable,
            drawYouTube, drawDownload, drawDownloadXam, drawXemThu,
            drawRemix, drawFirst, drawFirstXam, drawUser, drawMoveXam, drawMoveXam2, drawHoaAm, drawLED, drawKTVVid, dSinger;
    /**
     * Both paints are reset at the start of every draw and again partway through, so only the
     * anti-alias flag survives from construction, and resetPaint sets that again each time.
     */
    private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mainText = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Placeholder sizes, used only until setK receives the real width and height from
     * onSizeChanged or onDraw.
     */
    private int widthLayout = 400;
    private int heightLayout = 400;
    private int position;
    /**
     * Default texts that setContentView overwrites; textSinger may instead come from the Song
     * object there.
     */
    private String textSong = "Dance 01";
    private String textLyric = "Mot hai ba bon man sau bay tam chin muoi";
    private String textSinger = "Anh Khanh, Truong Chi";
    /**
     * Set by setIdSong. The non-dance draws call isEmpty on it and Integer.parseInt when it is
     * non-empty, so it must be non-null, and numeric when non-empty, before those draws.
     */
    private String idSong;
    /**
     * Second ID, drawn padded to five digits; in the first and third layouts a value of 0 hides
     * both the ID label and the media icon.
     */
    private int id5Song;
    /**
     * isFirst is true only while the delete slot is held in a non-dance row, which swaps
     * drawDelete for drawDeleteHover; isActive is handed back through OnActive.
     */
    private boolean isActive, isFirst, isFavourity, isUser;
    /**
     * Chooses the media icon, hides the LED icon for VIDEO, and sends singer-area presses to the
     * musician link for MIDI.
     */
    private AppConfig.MEDIA_TYPE ismedia;
    /**
     * Stays 0 until the first non-dance draw, so until then the singer hit area has no width.
     */
    private float widthSinger = 0;
    private OnGroupPlaylistListener listener;
    /**
     * Created as an empty Rect in onSizeChanged; setPressed only checks it for null, so presses
     * outside the two icons near the bottom right do nothing before the first size change.
     */
    private Rect rectFavourite;
    /**
     * Counts setPressed(true) calls since the last release. Releases on the delete slot and the
     * row body fire only when it has reached 2 or more; the singer link fires only on a press that
     * finds it at 0 or below.
     */
    private int pressCount = 0;
    /**
     * True while the row body is pressed; onDraw then adds a dark overlay and switches the fill
     * and title colours. setContentView clears it when the row is rebound.
     */
    private boolean isClickable = false;
    /**
     * Down position from onTouchEvent, in view coordinates. The starting -1 lies left of and above
     * every rectangle with a non-negative edge, so no icon matches before the first touch.
     */
    float offsetX = -1;
    float offsetY = -1;
    /**
     * Set in setK: FirstSong is the row height, ActiveSong three quarters of the width (1080 gives
     * 810), and Line the arm length of the corner marks, 150/1080 of the height.
     */
    private float FirstSong, ActiveSong, Line;
    private float favouriteOffset;

    /*Vị trí drawable*/
    private int iconRect1Left, iconRect1Top, iconRect1Right, iconRect1Bottom;
    /**
     * Icon bounds in pixels, derived by setK on a grid of 480 units across the width and percent
     * of the height, with integer division truncating each value. onDraw overrides iconRect1 in
     * the dance layouts and iconRect6Left for some media, and setPressed tests against whatever
     * the last draw left.
     */
    private int iconRect2Left, iconRect2Top, iconRect2Right, iconRect2Bottom;
    private int iconRect3Left, iconRect3Top, iconRect3Right, iconRect3Bottom;
    private int iconRect4Left, iconRect4Top, iconRect4Right, iconRect4Bottom;
    private int iconRect5Left, iconRect5Top, iconRect5Right, iconRect5Bottom;
    private int iconRect6Left, iconRect6Top, iconRect6Right, iconRect6Bottom;

    private int iconRect7Left, iconRect7Top, iconRect7Right, iconRect7Bottom;
    private int iconRect8Left, iconRect8Top, iconRect8Right, iconRect8Bottom;
    private int iconRect9Left, iconRect9Top, iconRect9Right, iconRect9Bottom;

    /**
     * Slot for the LED icon, just left of the media icon slot; its left edge also ends the space
     * given to the singer text.
     */
    private int iconRect6AltLeft, iconRect6AltTop, iconRect6AltRight, iconRect6AltBottom;

    /* text position */

    private float textRect1Size, textRect1X, textRect1Y, textRect1Left, textRect1Top, textRect1Right, textRect1Bottom;
    /**
     * Text sizes and baselines set by setK. textRect1 Left, Top, Right and Bottom bound the filled
     * background, and onDraw moves textRect2X so the lyric starts after the widest possible ID
     * label.
     */
    private float textRect2Size, textRect2X, textRect2Y;
    private float textRect3Size, textRect3X, textRect3Y;
    private float textRect4Size, textRect4X, textRect4Y;
    private float textRect5Size, textRect5X, textRect5Y;
    /**
     * Size of the ID label, equal to iconRect4Top, which is 15% of the height.
     */
    private float textRect6Size;

    /**
     * Set by setContentView. Under the SMARTK model, setK, onDraw and setPressed call methods on
     * it, so with that model it must be bound before the first layout.
     */
    private Song song;
    /**
     * Read from the application only in initView; in every layout it picks between the full row
     * and the reduced dance row.
     */
    private boolean isDance;
    private boolean isRemix;
    private boolean isSinger;

    private Typeface typeface;
    /**
     * A non-zero value shows the drawHoaAm icon for MIDI songs on the DEFAULT and SMARTK models;
     * it is also passed back through OnActive, OnFristRes and OnDelete.
     */
    private int typeABC = 0;

    /**
     * Size and baseline of the download percentage, set by setK to 12% and 85% of the height.
     */
    private float percentTextSize, percentTextY;
    /**
     * countDownload is -1 when no animation runs and otherwise the current frame, 0 to 3, which
     * the Timer task advances and onDraw reads.
     */
    private Timer timerDownload = null;
    private int countDownload = -1;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, so the Timer
     * task posts here and invalidate runs on that thread rather than on the Timer's.
     */
    private Handler handlerInvalidate = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            invalidate();
        }
    };

    /*Singer-Music */
    private String nameMusician, nameSinger;
    /**
     * Handed to OnMusicianLink: the musician pair for MIDI rows, the singer pair for the rest.
     */
    private int[] idMusician, idSinger;

    public MyGroupPlaylist(Context context) {
        super(context);
        initView(context);
    }

    public MyGroupPlaylist(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MyGroupPlaylist(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    /**
     * A null listener is allowed; every callback site in setPressed checks for null and skips the
     * call.
     */
    public void setOnGroupPlaylistListener(OnGroupPlaylistListener listener) {
        this.listener = listener;
    }

    /**
     * Binds one row's data and asks for a redraw. The textSinger argument is used only when the
     * next two cases don't apply: SMARTK songs whose isYoutubeSong() is true take the song's
     * singer name, and MIDI media take the musician's name, so song must be non-null in those
     * cases. idSong is not set here; setIdSong must be called as well.
     */
    public void setContentView(int position, String textSong, String textLyric, String textSinger, boolean isActive, boolean isFavourity, boolean isRemix, boolean isSinger, AppConfig.MEDIA_TYPE ismedia, boolean isUser, int id5Song, Song song) {
        this.position = position;
        this.textSong = textSong;
        this.textLyric = textLyric;
        this.isActive = isActive;
        this.isFavourity = isFavourity;
        this.isRemix = isRemix;
        this.isSinger = isSinger;
        this.ismedia = ismedia;
        // Clears any pressed highlight left from an earlier binding of this view.
        this.isClickable = false;
        this.isUser = isUser;
        this.id5Song = id5Song;
        this.song = song;

        if(MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && song.isYoutubeSong()) {
            this.textSinger = song.getSingerName();
        }else{
            if (ismedia == AppConfig.MEDIA_TYPE.MIDI) {
                this.textSinger = song.getMusician().getName();
            } else {
                this.textSinger = textSinger;
            }
        }
        invalidate();
    }

    /**
     * Used only for the lyric line. The resetPaint that follows the lyric drops it before the
     * singer text, and no redraw is requested, so the change shows on the next draw.
     */
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * Takes effect on the next draw; no invalidate is issued here.
     */
    public void setTypeABC(int typeABC) {
        this.typeABC = typeABC;
    }

    /**
     * Ignores both incoming specs. The width is the full screen width and the height is 1.06/8 of
     * the screen height, so 1920 px gives 1920 * 1.06 / 8 = 254.4, truncated to 254.
     * makeMeasureSpec with UNSPECIFIED, whose mode bits are zero, returns the plain size, so
     * setMeasuredDimension receives those sizes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeight = (int) ((getResources().getDisplayMetrics().heightPixels * 1.06) / 8);
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.UNSPECIFIED));
    }

    /**
     * Recomputes the layout for the new size and creates rectFavourite, which turns on the row's
     * touch handling in setPressed.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setK(w, h);
        rectFavourite = new Rect(0, 0, 0, 0);
    }

    /**
     * Paint.reset restores the default colour, size, style and typeface, and anti-aliasing is
     * switched back on. It runs at the start of each draw so nothing from an earlier row or branch
     * carries over, and again partway through to drop the lyric typeface.
     */
    private void resetPaint() {
        mainText.reset();
        mainText.setAntiAlias(true);
        mainText.setShader(null);

        mainPaint.reset();
        mainPaint.setAntiAlias(true);
        mainPaint.setShader(null);
    }


    /**
     * onDraw calls setBounds and draw on these without null checks, so every icon the active
     * layout reaches must be set before the first blue-theme draw. The fields keep the caller's
     * Drawable objects, and each draw sets bounds right before drawing, so rows that share them
     * still draw in the right place.
     */
    public void setMyDrawableResource(Drawable drawUpDown, Drawable drawUpDown2, Drawable drawDelete, Drawable drawDeleteHover, Drawable drawMIDI, Drawable drawKTV, Drawable drawKTVVid, Drawable drawRemix, Drawable drawFirst, Drawable drawFirstXam, Drawable drawUser, Drawable drawMoveXam, Drawable drawMoveXam2, Drawable drawHoaAm, Drawable dSinger, Drawable drawYouTube, Drawable drawDownload, Drawable drawDownloadXam, Drawable drawXemThu) {
        this.drawUpDown = drawUpDown;
        this.drawUpDown2 = drawUpDown2;
        this.drawDelete = drawDelete;
        this.drawDeleteHover = drawDeleteHover;
        this.drawMIDI = drawMIDI;
        this.drawKTV = drawKTV;
        this.drawKTVVid = drawKTVVid;
        this.drawRemix = drawRemix;
        this.drawFirst = drawFirst;
        this.drawFirstXam = drawFirstXam;
        this.drawUser = drawUser;
        this.drawMoveXam = drawMoveXam;
        this.drawMoveXam2 = drawMoveXam2;
        this.drawHoaAm = drawHoaAm;
        this.dSinger = dSinger;
        this.drawYouTube = drawYouTube;
        this.drawDownload = drawDownload;
        this.drawDownloadXam = drawDownloadXam;
        this.drawXemThu = drawXemThu;
    }

    /**
     * Reads the dance flag and loads the LED icon. The application context must be a
     * MyApplication, or the cast throws.
     */
    private void initView(Context context) {
        isActive = false;
        isDance = ((MyApplication) context.getApplicationContext()).getAppDance();
        drawLED = getResources().getDrawable(R.drawable.portrait_icon_led_off);
    }


    /**
     * Only the blue theme draws anything beyond the base View. The three branches are: the SMARTK
     * model with a song whose isYoutubeSong() is true; the SMARTK model with flagSmartK_801 or
     * flagSmartK_CB on and a song that is not offline; and everything else. Each draws a border,
     * corner marks and a background, then the full row when isDance is false or a reduced row with
     * move and first icons when it is true.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // setK runs on every draw to undo the previous draw's overrides of iconRect1,
        // iconRect6Left, textRect1Y and textRect2X, so each frame starts from the base layout.
        setK(getWidth(), getHeight());
        resetPaint();

        if (MyApplication.intColorScreen == MyApplication.THEME_BLUE) {

            if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && song.isYoutubeSong()) {

                // A black fill at alpha 50 under everything else marks the pressed row.
                if (isClickable) {
                    mainPaint.setStyle(Paint.Style.FILL);
                    mainPaint.setARGB(50, 0, 0, 0);
                    canvas.drawRect(0, 0, widthLayout, heightLayout, mainPaint);
                }

                // Draw border
                mainPaint.setStyle(Paint.Style.STROKE);
                mainPaint.setStrokeWidth(2);
                mainPaint.setARGB(255, 0, 78, 144);
                // Closed outline starting at the top-right corner and running along all four
                // edges.
                Path p = new Path();
                p.moveTo(widthLayout, 0);
                p.lineTo(widthLayout, heightLayout);
                p.lineTo(0, heightLayout);
                p.lineTo(0, 0);
                p.lineTo(widthLayout, 0);
                canvas.drawPath(p, mainPaint);

                // Draw line
                Path pp = new Path();
                // Each moveTo starts an L-shaped corner mark whose arms are Line long, 35 px for a
                // 254 px row. The four marks go top-left, top-right, bottom-right and bottom-left,
                // and are stroked in cyan over the outline.
                pp.moveTo(0 + 0, 0 + Line);
                pp.lineTo(0 + 0, 0 + 0);
                pp.lineTo(0 + Line, 0 + 0);

                pp.moveTo(widthLayout, 0 + Line);
                pp.lineTo(widthLayout, 0 + 0);
                pp.lineTo(widthLayout - (Line), 0 + 0);

                pp.moveTo(widthLayout, heightLayout - (Line));
                pp.lineTo(widthLayout, heightLayout);
                pp.lineTo(widthLayout - (Line), heightLayout);

                pp.moveTo(0 + 0, heightLayout - (Line));
                pp.lineTo(0 + 0, heightLayout);
                pp.lineTo(0 + Line, heightLayout);
                mainPaint.setARGB(255, 0, 253, 253);
                canvas.drawPath(pp, mainPaint);

                if (isClickable) {
                    mainPaint.setARGB(255, 2, 46, 86);
                } else {
                    mainPaint.setARGB(255, 1, 33, 62);
                }
                mainPaint.setStyle(Paint.Style.FILL);
                // The background is inset by 2/480 of the width at the left and 2% of the height
                // at the top, which leaves the border visible around it.
                canvas.drawRect(textRect1Left, textRect1Top, textRect1Right, textRect1Bottom, mainPaint);

                if (!isDance) {
                    // flagUp is true for the seven listed models whatever bOffFirst is, and for
                    // any model when bOffFirst is false; it then draws drawMoveXam2 in place of
                    // drawUpDown2.
                    boolean flagUp = false;

                    if (((MyApplication.intSvrModel == MyApplication.TELREMEX_HIW || MyApplication.intSvrModel == MyApplication.TELREMEX_KM2 || MyApplication.intSvrModel == MyApplication.TELREMEX_KB_OEM || MyApplication.intSvrModel == MyApplication.TELREMEX_KM1_WIFI || MyApplication.intSvrModel == MyApplication.TELREMEX_KB39C_WIFI) || (MyApplication.intSvrModel == MyApplication.TELREMEX_TBT || MyApplication.intSvrModel == MyApplication.TELREMEX_KBX9))
                            || !MyApplication.bOffFirst) {
                        flagUp = true;
                    }

                    if (!flagUp) {
                        drawUpDown2.setBounds(iconRect1Left, iconRect1Top, iconRect1Right, iconRect1Bottom);
                        drawUpDown2.draw(canvas);
                    } else {
                        drawMoveXam2.setBounds(iconRect1Left, iconRect1Top, iconRect1Right, iconRect1Bottom);
                        drawMoveXam2.draw(canvas);
                    }

                    mainText.setStyle(Paint.Style.FILL);
                    mainText.setTextSize(textRect5Size);
                    mainText.setColor(Color.GREEN);
                    // Row number counted from 1, so position 0 shows 1. Its baseline, textRect5Y,
                    // equals textRect4Size, which is 20% of the height.
                    canvas.drawText(position+1+"", textRect5X, textRect5Y, mainText);

                    // isFirst is set by setPressed while the delete slot is held.
                    if (isFirst) {
                        drawDeleteHover.setBounds(iconRect4Left, iconRect4Top, iconRect4Right, iconRect4Bottom);
                        drawDeleteHover.draw(canvas);
                    } else {
                        drawDelete.setBounds(iconRect4Left, iconRect4Top, iconRect4Right, iconRect4Bottom);
                        drawDelete.draw(canvas);
                    }

                    mainText.setStyle(Paint.Style.FILL);
                    mainText.setTextSize(textRect1Size);

                    // The title's width runs from the delete slot's right edge to the view's right
                    // edge, less 10/480 of the width: 1080 - 157 - 22 = 901 px for a 1080 by 254
                    // row.
                    float widthText = widthLayout - iconRect4Right - (10 * widthLayout / 480);
                    String temp = cutText(textRect1Size, widthText, textSong);
                    // Only the drawn copy is truncated; textSong keeps the full title for later
                    // draws and for the OnActive and OnFristRes callbacks.
                    if (isClickable) {
                        mainText.setARGB(255, 0, 254, 255);
                        canvas.drawText(temp, textRect1X, textRect1Y, mainText);
                    } else {
                        mainText.setARGB(255, 255, 238, 0);
                        canvas.drawText(temp, textRect1X, textRect1Y, mainText);
                    }

                    mainText.setStyle(Paint.Style.FILL);
                    mainText.setTextSize(textRect6Size);
                    // Measuring the widest six-digit pair puts the lyric after the ID label
                    // whatever the real IDs are, so lyrics line up across rows.
                    String currentSong = "999999 | 999999";
                    float widthCurrentSong = mainText.measureText(currentSong);
                    textRect2X = textRect4X + widthCurrentSong + (5 * widthLayout / 480);

                    mainText.setStyle(Paint.Style.FILL);
                    mainText.setTextSize(textRect2Size);
                    mainText.setTypeface(typeface);
                    mainText.setARGB(255, 1, 165, 254);
                    if (textLyric == null) {
                        canvas.drawText("", textRect2X, textRect2Y, mainText);
                    } else {
                        // The lyric's width is iconRect1Left - textRect2X + 10/480 of the width,
                        // so the text can run slightly past the move icon's left edge.
                        String temp2 = cutText(textRect2Size, iconRect1Left - textRect2X + 10 * widthLayout / 480, this.textLyric);
                        canvas.drawText(temp2, textRect2X, textRect2Y, mainText);
                    }
                    // icon KTV

                    if (!idSong.isEmpty() && !idSong.equalsIgnoreCase("") && id5Song != 0) {
                        // Reached only with a non-empty idSong and a non-zero id5Song. In this
                        // layout MP3 shares the MIDI icon, VIDEO gets drawKTVVid and every other
                        // type gets drawKTV.
                        if ((ismedia == AppConfig.MEDIA_TYPE.MIDI || ismedia == AppConfig.MEDIA_TYPE.MP3)) {
                            drawMIDI.setBounds(iconRect6Left, iconRect6Top, iconRect6Right, iconRect6Bottom);
                            drawMIDI.draw(canvas);
                        } else {
                            iconRect6Left = 240 * widthLayout / 480;
                            if (ismedia == AppConfig.MEDIA_TYPE.VIDEO) {
                                drawKTVVid.setBounds(iconRect6Left, iconRect6Top, iconRect6Right, iconRect6Bottom);
                                drawKTVVid.draw(canvas);
                            } else {
                                drawKTV.setBounds(iconRect6Left, iconRect6Top, iconRect6Right, iconRect6Bottom);
                                drawKTV.draw(canvas);
                            }
                        }
                    }

                    // The LED icon shows for every media type except VIDEO, whatever the ID checks
                    // decided.
                    if (ismedia != AppConfig.MEDIA_TYPE.VIDEO) {
                        drawLED.setBounds(iconRect6AltLeft, iconRect6AltTop, iconRect6AltRight, iconRect6AltBottom);
                        drawLED.draw(canvas);
                    }

                    resetPaint();
                    mainText.setStyle(Paint.Style.FILL);
                    mainText.setTextSize(textRect3Size);
                    mainText.setARGB(255, 1, 165, 254);
                    // The singer text may fill the span from the delete slot's right edge to the
                    // LED slot's left edge: 427 - 157 = 270 px at 1080 by 254.
                    String temp3 = cutText(textRect3Size, iconRect6AltLeft - iconRect4Right, this.textSinger);
                    // Its measured width feeds the singer hit test in setPressed.
                    widthSinger = mainText.measureText(temp3);
                    canvas.drawText(temp3, textRect3X, textRect3Y, mainText);

                    mainText.setStyle(Paint.Style.FILL);
                    mainText.setTextSize(textRect6Size);
                    mainText.setARGB(255, 182, 253, 255);

                    // song dang ton tai
                    if (isActive) {
                        mainText.setARGB(255, 182, 253, 255);
                    }
                    // User songs and songs whose isRealYoutubeSong() is true get a red ID label
                    // here.
                    if (isUser || song.isRealYoutubeSong()) {
                        mainText.setARGB(255, 213, 0, 0);
                    }

                    if (!idSong.isEmpty() && !idSong.equalsIgnoreCase("") && id5Song != 0) {
                        // IDs are zero-padded, so idSong "123" with id5Song 45 gives "000123 |
                        // 00045". When id5Song equals the parsed idSong, only "000123 | " is
                        // drawn.
                        String tempId = String.format("%06d", Integer.parseInt(idSong)) + " | "+String.format("%05d", id5Song);

                        if(id5Song != 0 && id5Song != Integer.parseInt(idSong)) {
                            canvas.drawText(tempId, textRect4X, textRect4Y, mainText);
                        }else {
                            tempId = String.format("%06d", Integer.parseInt(idSong)) + " | ";
                            canvas.drawText(tempId, textRect4X, textRect4Y, mainText);
                        }
                    }

            /*Hiện ẩm*/
                    if (ismedia == AppConfig.MEDIA_TYPE.MIDI && typeABC != 0 && (MyApplication.intSvrModel == MyApplication.TELREMEX_DEFAULT || MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK)) {
                        drawHoaAm.setBounds(iconRect3Left, iconRect3Top, iconRect3Right, iconRect3Bottom);
                        drawHoaAm.draw(canvas);
                    }

                    // drawHoaAm and dSinger share iconRect3, so when both conditions hold, dSinger
                    // is drawn over drawHoaAm.
                    if (isSinger) {
                        dSinger.setBounds(iconRect3Left, iconRect3Top, iconRect3Right, iconRect3Bottom);
                        dSinger.draw(canvas);
                    }

            /* Hiện Remix*/
                    if (isRemix) {
                        drawRemix.setBounds(iconRect2Left, iconRect2Top, iconRect2Right, iconRect2Bottom);
                        drawRemix.draw(canvas);
                    }
                    // Cloud icon
                    drawable = getResources().getDrawable(R.drawable.icon_icloud);
                    // This is the iconRect8 area, which setPressed maps to onPlayYouTube. setK
                    // sets its bounds only for the SMARTK rows of the first two layouts, the only
                    // layouts that draw it.
                    drawable.setBounds(iconRect8Left, iconRect8Top, iconRect8Right, iconRect8Bottom);
                    drawable.draw(canvas);

                    // The row animates while its song ID equals the app-wide youtube_Download_ID.
                    // A frame that finds countDownload at -1 starts the timer and draws no
                    // download icon; later frames draw frames 0 to 3 as the timer advances them,
                    // for example youtube_down_2 when the count reads 2.
                    if (MyApplication.youtube_Download_ID == song.getId()) {

                        switch (countDownload) {
                            case -1:
                                startTimerDownload();
                                break;
                            case 0:
                                drawable = getResources().getDrawable(R.drawable.youtube_down);
                                drawable.setBounds(iconRect9Left, iconRect9Top, iconRect9Right, iconRect9Bottom);
                                drawable.draw(canvas);
                                break;
                            case 1:
                                drawable = getResources().getDrawable(R.drawable.youtube_down_1);
                                drawable.setBounds(iconRect9Left, iconRect9Top, iconRect9Right, iconRect9Bottom);
                                drawable.draw(canvas);
                                break;
                            case 2:
                                drawable = getResources().getDrawable(R.drawable.youtube_down_2);
                                drawable.setBounds(iconRect9Left, iconRect9Top, iconRect9Right, iconRect9Bottom);
                                drawable.draw(canvas);
                                break;
                            case 3:
                                drawable = getResources().getDrawable(R.drawable.youtube_down_3);
                                drawable.setBounds(iconRect9Left, iconRect9Top, iconRect9Right, iconRect9Bottom);
                                drawable.draw(canvas);
                                break;
                            default:
                                drawable = getResources().getDrawable(R.drawable.youtube_down);
                                drawable.setBounds(iconRect9Left, iconRect9Top, iconRect9Right, iconRect9Bottom);
                                drawable.draw(canvas);
                                break;
                        }

                        //Percent
                        mainText.setStyle(Paint.Style.FILL);
                        mainText.setTextSize(percentTextSize);
                        mainText.setARGB(255, 0, 253, 253);
                        // The percentage is right-aligned 5/480 of the width to the left of the
                        // download icon by subtracting its measured width from iconRect9Left; a
                        // value of 42 draws "42%".
                        String strPercent = (MyApplication.youtube_Download_percent)+"%";
                        float widthPercent = mainText.measureText(strPercent);
                        canvas.drawText(strPercent, iconRect9Left - widthPercent - (5 * widthLayout / 480), percentTextY, mainText);
                    } else {
                        // Stopping once the IDs no longer match resets countDownload to -1, so a
                        // later match starts the animation again from frame 0.
                        stopTimerDownload();
                        // Icon youtube
                        drawable = getResources().getDrawable(R.drawable.youtube_icon);
                        drawable.setBounds(iconRect5Left, iconRect5Top, iconRect5Right, iconRect5Bottom);
                        drawable.draw(canvas);
                    }

                } else {
                    // Dance rows move the title baseline to 45% of the height and widen the move
                    // icon to the last 53/480 of the width at full height. These overrides last
                    // until the setK at the top of the next draw, and setPressed tests against
                    // them in the meantime.
                    textRect1Y = 45 * heightLayout / 100;

                    iconRect1Left = 427 * widthLayout / 480;
                    iconRect1Right = 480 * widthLayout / 480;
                    iconRect1Top = 0 * heightLayout / 100;
                    iconRect1Bottom = 100 * heightLayout / 100;

                    boolean flagUp = false;
                    if (((MyApplication.intSvrModel == MyApplication.TELREMEX_HIW || MyApplication.intSvrModel == MyApplication.TELREMEX_KM2 || MyApplication.intSvrModel == MyApplication.TELREMEX_KB_OEM || MyApplication.intSvrModel == MyApplication.TELREMEX_KM1_WIFI || MyApplication.intSvrModel == MyApplication.TELREMEX_KB39C_WIFI) || (MyApplication.intSvrModel == MyApplication.TELREMEX_KBX9 || MyApplication.intSvrModel == MyApplication.TELREMEX_TBT))
                            || !MyApplication.bOffFirst) {
                        flagUp = true;
                    }

                    if (!flagUp) {
                        drawUpDown.setBounds(iconRect1Left, iconRect1Top, iconRect1Right, iconRect1Bottom);
                        drawUpDown.draw(canvas);
                    } else {
                        drawMoveXam.setBounds(iconRect1Left, iconRect1Top, iconRect1Right, iconRect1Bottom);
                        drawMoveXam.draw(canvas);
                    }

                    // bOffFirst selects drawFirst or drawFirstXam for the slot that non-dance rows
                    // use for delete.
                    if (MyApplication.bOffFirst) {
                        drawFirst.setBounds(iconRect4Left, iconRect4Top, iconRect4Right, iconRect4Bottom);
                        drawFirst.draw(canvas);
                    } else {
                        drawFirstXam.setBounds(iconRect4Left, iconRect4Top, iconRect4Right, iconRect4Bottom);
                        drawFirstXam.draw(canvas);
                    }

                    mainText.setStyle(Paint.Style.FILL);
                    mainText.setTextSize(textRect1Size);

                    // The title fits between the first icon and the move icon, less 10/480 of the
                    // width. It is drawn 10/480 of the width to the right of textRect1X, with its
                    // baseline at 60% of the height: the overridden 45% plus 15%.
                    float widthText = iconRect1Left - iconRect4Right - (10 * widthLayout / 480);
                    String temp = cutText(textRect1Size, widthText, textSong);
                    if (isClickable) {
                        mainText.setARGB(255, 0, 254, 255);
                        canvas.drawText(temp, textRect1X + (10 * widthLayout / 480), textRect1Y + (15 * heightLayout / 100), mainText);
                    } else {
                        mainText.setARGB(255, 182, 253, 255);
                        canvas.drawText(temp, textRect1X + (10 * widthLayout / 480), textRect1Y + (15 * heightLayout / 100), mainText);
                    }

                }
            }else if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && (MyApplication.flagSmartK_801 || MyApplication.flagSmartK_CB) && !song.isOfflineSong()) {

                // Matches the branch above except for the ID label, which needs only a non-empty
                // idSong, ignores id5Song and is always red.
                if (isClickable) {
                    mainPaint.setStyle(Paint.Style.FILL);
                    mainPaint.setARGB(50, 0, 0, 0);
                    canvas.drawRect(0, 0, widthLayout, heightLayout, mainPaint);
                }

                // Draw border
                mainPaint.setStyle(Paint.Style.STROKE);
                mainPaint.setStrokeWidth(2);
                mainPaint.setARGB(255, 0, 78, 144);
                Path p = new Path();
                p.moveTo(widthLayout, 0);
                p.lineTo(widthLayout, heightLayout);
                p.lineTo(0, heightLayout);
                p.lineTo(0, 0);
                p.lineTo(widthLayout, 0);
                canvas.drawPath(p, mainPaint);

                // Draw line
                Path pp = new Path();
                pp.moveTo(0 + 0, 0 + Line);
                pp.lineTo(0 + 0, 0 + 0);
                pp.lineTo(0 + Line, 0 + 0);

                pp.moveTo(widthLayout, 0 + Line);
                pp.lineTo(widthLayout, 0 + 0);
                pp.lineTo(widthLayout - (Line), 0 + 0);

                pp.moveTo(widthLayout, heightLayout - (Line));
                pp.lineTo(widthLayout, heightLayout);
                pp.lineTo(widthLayout - (Line), heightLayout);

                pp.moveTo(0 + 0, heightLayout - (Line));
                pp.lineTo(0 + 0, heightLayout);
                pp.lineTo(0 + Line, heightLayout);
                mainPaint.setARGB(255, 0, 253, 253);
                canvas.drawPath(pp, mainPaint);

                if (isClickable) {
                    mainPaint.setARGB(255, 2, 46, 86);
                } else {
                    mainPaint.setARGB(255, 1, 33, 62);
                }
                mainPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(textRect1Left, textRect1Top, textRect1Right, textRect1Bottom, mainPaint);

                if (!isDance) {
                    boolean flagUp = false;

                    if (((MyApplication.intSvrModel == MyApplication.TELREMEX_HIW || MyApplication.intSvrModel == MyApplication.TELREMEX_KM2 || MyApplication.intSvrModel == MyApplication.TELREMEX_KB_OEM || MyApplication.intSvrModel == MyApplication.TELREMEX_KM1_WIFI || MyApplication.intSvrModel == MyApplication.TELREMEX_KB39C_WIFI) || (MyApplication.intSvrModel == MyApplication.TELREMEX_TBT || MyApplication.intSvrModel == MyApplication.TELREMEX_KBX9))
                            || !MyApplication.bOffFirst) {
                        flagUp = true;
                    }

                    if (!flagUp) {
                        drawUpDown2.setBounds(iconRect1Left, iconRect1Top, iconRect1Right, iconRect1Bottom);
                        drawUpDown2.draw(canvas);
                    } else {
                        drawMoveXam2.setBounds(iconRect1Left, iconRect1Top, iconRect1Right, iconRect1Bottom);
                        drawMoveXam2.draw(canvas);
                    }

                    mainText.setStyle(Paint.Style.FILL);
                    mainText.setTextSize(textRect5Size);
                    mainText.setColor(Color.GREEN);
                    canvas.drawText(position+1+"", textRect5X, textRect5Y, mainText);

                    if (isFirst) {
                        drawDeleteHover.setBounds(iconRect4Left, iconRect4Top, iconRect4Right, iconRect4Bottom);
                        drawDeleteHover.draw(canvas);
                    } else {
                        drawDelete.setBounds(iconRect4Left, iconRect4Top, iconRect4Right, iconRect4Bottom);
                        drawDelete.draw(canvas);
                    }

                    mainText.setStyle(Paint.Style.FILL);
                    mainText.setTextSize(textRect1Size);

                    float widthText = widthLayout - iconRect4Right - (10 * widthLayout / 480);
                    String temp = cutText(textRect1Size, widthText, textSong);
                    if (isClickable) {
                        mainText.setARGB(255, 0, 254, 255);
                        canvas.drawText(temp, textRect1X, textRect1Y, mainText);
                    } else {
                        mainText.setARGB(255, 255, 238, 0);
                        canvas.drawText(temp, textRect1X, textRect1Y, mainText);
                    }

                    mainText.setStyle(Paint.Style.FILL);
                    mainText.setTextSize(textRect6Size);
                    String currentSong = "999999 | 999999";
                    float widthCurrentSong = mainText.measureText(currentSong);
                    textRect2X = textRect4X + widthCurrentSong + (5 * widthLayout / 480);

                    mainText.setStyle(Paint.Style.FILL);
                    mainText.setTextSize(textRect2Size);
                    mainText.setTypeface(typeface);
                    mainText.setARGB(255, 1, 165, 254);
                    if (textLyric == null) {
                        canvas.drawText("", textRect2X, textRect2Y, mainText);
                    } else {
                        String temp2 = cutText(textRect2Size, iconRect1Left - textRect2X + 10 * widthLayout / 480, this.textLyric);
                        canvas.drawText(temp2, textRect2X, textRect2Y, mainText);
                    }
                    // icon KTV

                    if (!idSong.isEmpty() && !idSong.equalsIgnoreCase("") && id5Song != 0) {
                        if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK) {
                            if (ismedia == AppConfig.MEDIA_TYPE.MIDI || ismedia == AppConfig.MEDIA_TYPE.MP3) {
                                drawMIDI.setBounds(iconRect6Left, iconRect6Top, iconRect6Right, iconRect6Bottom);
                                drawMIDI.draw(canvas);
                            } else {
                                iconRect6Left = 240 * widthLayout / 480;
                                if (ismedia == AppConfig.MEDIA_TYPE.VIDEO) {
                                    drawKTVVid.setBounds(iconRect6Left, iconRect6Top, iconRect6Right, iconRect6Bottom);
                                    drawKTVVid.draw(canvas);
                                } else {
                                    drawKTV.setBounds(iconRect6Left, iconRect6Top, iconRect6Right, iconRect6Bottom);
                                    drawKTV.draw(canvas);
                                }
                            }
                        } else {
                            if (ismedia == AppConfig.MEDIA_TYPE.MIDI) {
                                drawMIDI.setBounds(iconRect6Left, iconRect6Top, iconRect6Right, iconRect6Bottom);
                                drawMIDI.draw(canvas);
                            } else {
                                iconRect6Left = 240 * widthLayout / 480;
                                if (ismedia == AppConfig.MEDIA_TYPE.VIDEO) {
                                    drawKTVVid.setBounds(iconRect6Left, iconRect6Top, iconRect6Right, iconRect6Bottom);
                                    drawKTVVid.draw(canvas);
                                } else {
                                    drawKTV.setBounds(iconRect6Left, iconRect6Top, iconRect6Right, iconRect6Bottom);
                                    drawKTV.draw(canvas);
                                }
                            }
                        }
                    }

                    if (ismedia != AppConfig.MEDIA_TYPE.VIDEO) {
                        drawLED.setBounds(iconRect6AltLeft, iconRect6AltTop, iconRect6AltRight, iconRect6AltBottom);
                        drawLED.draw(canvas);
                    }

                    resetPaint();
                    mainText.setStyle(Paint.Style.FILL);
                    mainText.setTextSize(textRect3Size);
                    mainText.setARGB(255, 1, 165, 254);
                    String temp3 = cutText(textRect3Size, iconRect6AltLeft - iconRect4Right, this.textSinger);
                    widthSinger = mainText.measureText(temp3);
                    canvas.drawText(temp3, textRect3X, textRect3Y, mainText);

                    mainText.setStyle(Paint.Style.FILL);
                    mainText.setTextSize(textRect6Size);
                    // The ID label is red here whatever isUser or isActive hold.
                    mainText.setARGB(255, 213, 0, 0);

                    // Only idSong is shown, padded to six digits and followed by an empty second
                    // field: "123" becomes "000123 | ".
                    if (!idSong.isEmpty() && !idSong.equalsIgnoreCase("")) {
                        String tempId = String.format("%06d", Integer.parseInt(idSong)) + " | ";
                        canvas.drawText(tempId, textRect4X, textRect4Y, mainText);
                    }

            /*Hiện ẩm*/
                    if (ismedia == AppConfig.MEDIA_TYPE.MIDI && typeABC != 0 && (MyApplication.intSvrModel == MyApplication.TELREMEX_DEFAULT || MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK)) {
                        drawHoaAm.setBounds(iconRect3Left, iconRect3Top, iconRect3Right, iconRect3Bottom);
                        drawHoaAm.draw(canvas);
                    }

                    if (isSinger) {
                        dSinger.setBounds(iconRect3Left, iconRect3Top, iconRect3Right, iconRect3Bottom);
                        dSinger.draw(canvas);
                    }

            /* Hiện Remix*/
                    if (isRemix) {
                        drawRemix.setBounds(iconRect2Left, iconRect2Top, iconRect2Right, iconRect2Bottom);
                        drawRemix.draw(canvas);
                    }

                    // Cloud icon
                    drawable = getResources().getDrawable(R.drawable.icon_icloud);
                    drawable.setBounds(iconRect8Left, iconRect8Top, iconRect8Right, iconRect8Bottom);
                    drawable.draw(canvas);

                    if (MyApplication.youtube_Download_ID == song.getId()) {

                        switch (countDownload) {
                            case -1:
                                startTimerDownload();
                                break;
                            case 0:
                                drawable = getResources().getDrawable(R.drawable.youtube_down);
                                drawable.setBounds(iconRect9Left, iconRect9Top, iconRect9Right, iconRect9Bottom);
                                drawable.draw(canvas);
                                break;
                            case 1:
                                drawable = getResources().getDrawable(R.drawable.youtube_down_1);
                                drawable.setBounds(iconRect9Left, iconRect9Top, iconRect9Right, iconRect9Bottom);
                                drawable.draw(canvas);
                                break;
                            case 2:
                                drawable = getResources().getDrawable(R.drawable.youtube_down_2);
                                drawable.setBounds(iconRect9Left, iconRect9Top, iconRect9Right, iconRect9Bottom);
                                drawable.draw(canvas);
                                break;
                            case 3:
                                drawable = getResources().getDrawable(R.drawable.youtube_down_3);
                                drawable.setBounds(iconRect9Left, iconRect9Top, iconRect9Right, iconRect9Bottom);
                                drawable.draw(canvas);
                                break;
                            default:
                                drawable = getResources().getDrawable(R.drawable.youtube_down);
                                drawable.setBounds(iconRect9Left, iconRect9Top, iconRect9Right, iconRect9Bottom);
                                drawable.draw(canvas);
                                break;
                        }

                        //Percent
                        mainText.setStyle(Paint.Style.FILL);
                        mainText.setTextSize(percentTextSize);
                        mainText.setARGB(255, 0, 253, 253);
                        String strPercent = (MyApplication.youtube_Download_percent)+"%";
                        float widthPercent = mainText.measureText(strPercent);
                        canvas.drawText(strPercent, iconRect9Left - widthPercent - (5 * widthLayout / 480), percentTextY, mainText);
                    } else {
                        stopTimerDownload();
                        // Icon youtube
                        drawable = getResources().getDrawable(R.drawable.youtube_icon);
                        drawable.setBounds(iconRect5Left, iconRect5Top, iconRect5Right, iconRect5Bottom);
                        drawable.draw(canvas);
                    }

                } else {
                    textRect1Y = 45 * heightLayout / 100;

                    iconRect1Left = 427 * widthLayout / 480;
                    iconRect1Right = 480 * widthLayout / 480;
                    iconRect1Top = 0 * heightLayout / 100;
                    iconRect1Bottom = 100 * heightLayout / 100;

                    boolean flagUp = false;
                    if (((MyApplication.intSvrModel == MyApplication.TELREMEX_HIW || MyApplication.intSvrModel == MyApplication.TELREMEX_KM2 || MyApplication.intSvrModel == MyApplication.TELREMEX_KB_OEM || MyApplication.intSvrModel == MyApplication.TELREMEX_KM1_WIFI || MyApplication.intSvrModel == MyApplication.TELREMEX_KB39C_WIFI) || (MyApplication.intSvrModel == MyApplication.TELREMEX_KBX9 || MyApplication.intSvrModel == MyApplication.TELREMEX_TBT))
                            || !MyApplication.bOffFirst) {
                        flagUp = true;
                    }

                    if (!flagUp) {
                        drawUpDown.setBounds(iconRect1Left, iconRect1Top, iconRect1Right, iconRect1Bottom);
                        drawUpDown.draw(canvas);
                    } else {
                        drawMoveXam.setBounds(iconRect1Left, iconRect1Top, iconRect1Right, iconRect1Bottom);
                        drawMoveXam.draw(canvas);
                    }

                    if (MyApplication.bOffFirst) {
                        drawFirst.setBounds(iconRect4Left, iconRect4Top, iconRect4Right, iconRect4Bottom);
                        drawFirst.draw(canvas);
                    } else {
                        drawFirstXam.setBounds(iconRect4Left, iconRect4Top, iconRect4Right, iconRect4Bottom);
                        drawFirstXam.draw(canvas);
                    }

                    mainText.setStyle(Paint.Style.FILL);
                    mainText.setTextSize(textRect1Size);

                    float widthText = iconRect1Left - iconRect4Right - (10 * widthLayout / 480);
                    String temp = cutText(textRect1Size, widthText, textSong);
                    if (isClickable) {
                        mainText.setARGB(255, 0, 254, 255);
                        canvas.drawText(temp, textRect1X + (10 * widthLayout / 480), textRect1Y + (15 * heightLayout / 100), mainText);
                    } else {
                        mainText.setARGB(255, 182, 253, 255);
                        canvas.drawText(temp, textRect1X + (10 * widthLayout / 480), textRect1Y + (15 * heightLayout / 100), mainText);
                    }

                }

            } else {

                // Default layout for the remaining models and songs. Its title is light cyan
                // instead of yellow, the ID label is drawn before the icons, the second field
                // shows "-" when it repeats idSong, and a user icon takes the youtube_icon slot.
                // No cloud or download icons are drawn.
                if (isClickable) {
                    mainPaint.setStyle(Paint.Style.FILL);
                    mainPaint.setARGB(50, 0, 0, 0);
                    canvas.drawRect(0, 0, widthLayout, heightLayout, mainPaint);
                }

                // Draw border
                mainPaint.setStyle(Paint.Style.STROKE);
                mainPaint.setStrokeWidth(2);
                mainPaint.setARGB(255, 0, 78, 144);
                Path p = new Path();
                p.moveTo(widthLayout, 0);
                p.lineTo(widthLayout, heightLayout);
                p.lineTo(0, heightLayout);
                p.lineTo(0, 0);
                p.lineTo(widthLayout, 0);
                canvas.drawPath(p, mainPaint);

                // Draw line
                Path pp = new Path();
                pp.moveTo(0 + 0, 0 + Line);
                pp.lineTo(0 + 0, 0 + 0);
                pp.lineTo(0 + Line, 0 + 0);

                pp.moveTo(widthLayout, 0 + Line);
                pp.lineTo(widthLayout, 0 + 0);
                pp.lineTo(widthLayout - (Line), 0 + 0);

                pp.moveTo(widthLayout, heightLayout - (Line));
                pp.lineTo(widthLayout, heightLayout);
                pp.lineTo(widthLayout - (Line), heightLayout);

                pp.moveTo(0 + 0, heightLayout - (Line));
                pp.lineTo(0 + 0, heightLayout);
                pp.lineTo(0 + Line, heightLayout);
                mainPaint.setARGB(255, 0, 253, 253);
                canvas.drawPath(pp, mainPaint);

                if (isClickable) {
                    mainPaint.setARGB(255, 2, 46, 86);
                } else {
                    mainPaint.setARGB(255, 1, 33, 62);
                }
                mainPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(textRect1Left, textRect1Top, textRect1Right, textRect1Bottom, mainPaint);

                if (!isDance) {
                    boolean flagUp = false;

                    if (((MyApplication.intSvrModel == MyApplication.TELREMEX_HIW || MyApplication.intSvrModel == MyApplication.TELREMEX_KM2 || MyApplication.intSvrModel == MyApplication.TELREMEX_KB_OEM || MyApplication.intSvrModel == MyApplication.TELREMEX_KM1_WIFI || MyApplication.intSvrModel == MyApplication.TELREMEX_KB39C_WIFI) || (MyApplication.intSvrModel == MyApplication.TELREMEX_TBT || MyApplication.intSvrModel == MyApplication.TELREMEX_KBX9))
                            || !MyApplication.bOffFirst) {
                        flagUp = true;
                    }

                    if (!flagUp) {
                        drawUpDown2.setBounds(iconRect1Left, iconRect1Top, iconRect1Right, iconRect1Bottom);
                        drawUpDown2.draw(canvas);
                    } else {
                        drawMoveXam2.setBounds(iconRect1Left, iconRect1Top, iconRect1Right, iconRect1Bottom);
                        drawMoveXam2.draw(canvas);
                    }

                    mainText.setStyle(Paint.Style.FILL);
                    mainText.setTextSize(textRect5Size);
                    mainText.setColor(Color.GREEN);
                    canvas.drawText(position+1+"", textRect5X, textRect5Y, mainText);

                    if (isFirst) {
                        drawDeleteHover.setBounds(iconRect4Left, iconRect4Top, iconRect4Right, iconRect4Bottom);
                        drawDeleteHover.draw(canvas);
                    } else {
                        drawDelete.setBounds(iconRect4Left, iconRect4Top, iconRect4Right, iconRect4Bottom);
                        drawDelete.draw(canvas);
                    }

                    mainText.setStyle(Paint.Style.FILL);
                    mainText.setTextSize(textRect1Size);

                    float widthText = widthLayout - iconRect4Right - (10 * widthLayout / 480);
                    String temp = cutText(textRect1Size, widthText, textSong);
                    if (isClickable) {
                        mainText.setARGB(255, 0, 254, 255);
                        canvas.drawText(temp, textRect1X, textRect1Y, mainText);
                    } else {
                        mainText.setARGB(255, 182, 253, 255);
                        canvas.drawText(temp, textRect1X, textRect1Y, mainText);
                    }

                    mainText.setStyle(Paint.Style.FILL);
                    mainText.setTextSize(textRect6Size);
                    String currentSong = "999999 | 999999";
                    float widthCurrentSong = mainText.measureText(currentSong);
                    textRect2X = textRect4X + widthCurrentSong + (5 * widthLayout / 480);

                    mainText.setStyle(Paint.Style.FILL);
                    mainText.setTextSize(textRect2Size);
                    mainText.setTypeface(typeface);
                    mainText.setARGB(255, 1, 165, 254);
                    if (textLyric == null) {
                        canvas.drawText("", textRect2X, textRect2Y, mainText);
                    } else {
                        String temp2 = cutText(textRect2Size, iconRect1Left - textRect2X + 10 * widthLayout / 480, this.textLyric);
                        canvas.drawText(temp2, textRect2X, textRect2Y, mainText);
                    }
                    resetPaint();

                    mainText.setStyle(Paint.Style.FILL);
                    mainText.setTextSize(textRect3Size);
                    mainText.setARGB(255, 1, 165, 254);
                    String temp3 = cutText(textRect3Size, iconRect6AltLeft - iconRect4Right, this.textSinger);
                    widthSinger = mainText.measureText(temp3);
                    canvas.drawText(temp3, textRect3X, textRect3Y, mainText);

                    mainText.setStyle(Paint.Style.FILL);
                    mainText.setTextSize(textRect6Size);
                    mainText.setARGB(255, 182, 253, 255);

                    // song dang ton tai
                    if (isActive) {
                        mainText.setARGB(255, 182, 253, 255);
                    }
                    // User songs get a yellow ID label in this layout.
                    if (isUser) {
                        mainText.setARGB(255, 255, 224, 2);
                    }

                    if (!idSong.isEmpty() && !idSong.equalsIgnoreCase("") && id5Song != 0) {
                        String tempId = String.format("%06d", Integer.parseInt(idSong)) + " | "+String.format("%05d", id5Song);

                        if(id5Song != 0 && id5Song != Integer.parseInt(idSong)) {
                            canvas.drawText(tempId, textRect4X, textRect4Y, mainText);
                        }else {
                            tempId = String.format("%06d", Integer.parseInt(idSong)) + " | -";
                            canvas.drawText(tempId, textRect4X, textRect4Y, mainText);
                        }
                    }
                    // icon KTV

                    if (!idSong.isEmpty() && !idSong.equalsIgnoreCase("") && id5Song != 0) {
                        // Under SMARTK, MP3 shares the MIDI icon. With other models, only MIDI
                        // gets that icon, and MP3 falls through to drawKTV.
                        if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK) {
                            if (ismedia == AppConfig.MEDIA_TYPE.MIDI || ismedia == AppConfig.MEDIA_TYPE.MP3) {
                                drawMIDI.setBounds(iconRect6Left, iconRect6Top, iconRect6Right, iconRect6Bottom);
                                drawMIDI.draw(canvas);
                            } else {
                                iconRect6Left = 240 * widthLayout / 480;
                                if (ismedia == AppConfig.MEDIA_TYPE.VIDEO) {
                                    drawKTVVid.setBounds(iconRect6Left, iconRect6Top, iconRect6Right, iconRect6Bottom);
                                    drawKTVVid.draw(canvas);
                                } else {
                                    drawKTV.setBounds(iconRect6Left, iconRect6Top, iconRect6Right, iconRect6Bottom);
                                    drawKTV.draw(canvas);
                                }
                            }
                        } else {
                            if (ismedia == AppConfig.MEDIA_TYPE.MIDI) {
                                drawMIDI.setBounds(iconRect6Left, iconRect6Top, iconRect6Right, iconRect6Bottom);
                                drawMIDI.draw(canvas);
                            } else {
                                iconRect6Left = 240 * widthLayout / 480;
                                if (ismedia == AppConfig.MEDIA_TYPE.VIDEO) {
                                    drawKTVVid.setBounds(iconRect6Left, iconRect6Top, iconRect6Right, iconRect6Bottom);
                                    drawKTVVid.draw(canvas);
                                } else {
                                    drawKTV.setBounds(iconRect6Left, iconRect6Top, iconRect6Right, iconRect6Bottom);
                                    drawKTV.draw(canvas);
                                }
                            }
                        }
                    }

                    if (ismedia != AppConfig.MEDIA_TYPE.VIDEO) {
                        drawLED.setBounds(iconRect6AltLeft, iconRect6AltTop, iconRect6AltRight, iconRect6AltBottom);
                        drawLED.draw(canvas);
                    }

            /*Hiện ẩm*/
                    if (ismedia == AppConfig.MEDIA_TYPE.MIDI && typeABC != 0 && (MyApplication.intSvrModel == MyApplication.TELREMEX_DEFAULT || MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK)) {
                        drawHoaAm.setBounds(iconRect3Left, iconRect3Top, iconRect3Right, iconRect3Bottom);
                        drawHoaAm.draw(canvas);
                    }

                    if (isSinger) {
                        dSinger.setBounds(iconRect3Left, iconRect3Top, iconRect3Right, iconRect3Bottom);
                        dSinger.draw(canvas);
                    }

            /* Hiện Remix*/
                    if (isRemix) {
                        drawRemix.setBounds(iconRect2Left, iconRect2Top, iconRect2Right, iconRect2Bottom);
                        drawRemix.draw(canvas);
                    }
                    // User songs reuse iconRect5, which the other layouts use for the youtube_icon
                    // image.
                    if (isUser) {
                        drawUser.setBounds(iconRect5Left, iconRect5Top, iconRect5Right, iconRect5Bottom);
                        drawUser.draw(canvas);
                    }

                } else {
                    textRect1Y = 45 * heightLayout / 100;

                    iconRect1Left = 427 * widthLayout / 480;
                    iconRect1Right = 480 * widthLayout / 480;
                    iconRect1Top = 0 * heightLayout / 100;
                    iconRect1Bottom = 100 * heightLayout / 100;

                    boolean flagUp = false;
                    if (((MyApplication.intSvrModel == MyApplication.TELREMEX_HIW || MyApplication.intSvrModel == MyApplication.TELREMEX_KM2 || MyApplication.intSvrModel == MyApplication.TELREMEX_KB_OEM || MyApplication.intSvrModel == MyApplication.TELREMEX_KM1_WIFI || MyApplication.intSvrModel == MyApplication.TELREMEX_KB39C_WIFI) || (MyApplication.intSvrModel == MyApplication.TELREMEX_KBX9 || MyApplication.intSvrModel == MyApplication.TELREMEX_TBT))
                            || !MyApplication.bOffFirst) {
                        flagUp = true;
                    }

                    if (!flagUp) {
                        drawUpDown.setBounds(iconRect1Left, iconRect1Top, iconRect1Right, iconRect1Bottom);
                        drawUpDown.draw(canvas);
                    } else {
                        drawMoveXam.setBounds(iconRect1Left, iconRect1Top, iconRect1Right, iconRect1Bottom);
                        drawMoveXam.draw(canvas);
                    }

                    if (MyApplication.bOffFirst) {
                        drawFirst.setBounds(iconRect4Left, iconRect4Top, iconRect4Right, iconRect4Bottom);
                        drawFirst.draw(canvas);
                    } else {
                        drawFirstXam.setBounds(iconRect4Left, iconRect4Top, iconRect4Right, iconRect4Bottom);
                        drawFirstXam.draw(canvas);
                    }

                    mainText.setStyle(Paint.Style.FILL);
                    mainText.setTextSize(textRect1Size);

                    // Unlike the other dance layouts, this title width is measured to the view's
                    // right edge less 60/480 of the width, not to the move icon.
                    float widthText = widthLayout - iconRect4Right - (60 * widthLayout / 480);
                    String temp = cutText(textRect1Size, widthText, textSong);
                    if (isClickable) {
                        mainText.setARGB(255, 0, 254, 255);
                        canvas.drawText(temp, textRect1X + (10 * widthLayout / 480), textRect1Y + (15 * heightLayout / 100), mainText);
                    } else {
                        mainText.setARGB(255, 182, 253, 255);
                        canvas.drawText(temp, textRect1X + (10 * widthLayout / 480), textRect1Y + (15 * heightLayout / 100), mainText);
                    }

                }
            }
        }
    }

    /**
     * Hit testing here uses the down position saved by onTouchEvent, not the position passed with
     * this call. Outside the YouTube icons, press and release are told apart by the pressed flag
     * and the pressCount counter.
     */
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // isDownloadPressedFirst marks a hit on either of the two icons below when a listener is
        // set. It ends the method before the row's other regions are tested, so the same touch
        // cannot also select the row.
        boolean isDownloadPressedFirst = false;
        // The listener is called on the press only; the release is still consumed here. It is
        // skipped once youtube_Download_percent reaches 100.
        if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && song.isYoutubeSong() && MyApplication.youtube_Download_percent != 100) {

            // Bounds are inclusive on all four sides here, unlike the strict comparisons used for
            // the singer and move areas below.
            if (offsetX >= iconRect5Left && offsetX <= iconRect5Right && offsetY >= iconRect5Top && offsetY <= iconRect5Bottom) {
                if (listener != null) {
                    if (pressed) listener.OnDownYouTube(song);
                    isDownloadPressedFirst = true;
                }
            }
            // iconRect8 is the cloud icon area; a point inside both it and iconRect5 would fire
            // both callbacks.
            if (offsetX >= iconRect8Left && offsetX <= iconRect8Right && offsetY >= iconRect8Top && offsetY <= iconRect8Bottom) {
                if (listener != null) {
                    if (pressed) listener.onPlayYouTube(song);
                    isDownloadPressedFirst = true;
                }
            }
        }
        if(isDownloadPressedFirst)return;

        // rectFavourite serves only as a readiness check here: it is non-null once onSizeChanged
        // has run.
        if (rectFavourite != null) {
            // Only x is tested for the delete slot, so a press anywhere in that column, at any
            // height, counts.
            if (offsetX >= iconRect4Left && offsetX <= iconRect4Right) {
                if (isDance) {
                    if (!pressed) {
                        // Fires on release only after at least two presses: true, true, false
                        // gives pressCount 2 and calls OnFristRes, while true, false gives 1 and
                        // only resets the count.
                        if (pressCount >= 2) {
                            if (listener != null) {
                                int[] location = new int[2];
                                this.getLocationOnScreen(location);
                                // calculate the center of this View with respect to the parent window
                                int centerOfViewX = location[0] + (widthLayout / 2);
                                int centerOfViewY = location[1] + (heightLayout / 2);
                                listener.OnFristRes(song, isFirst, idSong, id5Song + "", textSong, position, centerOfViewX, centerOfViewY, typeABC);
                            }
                        }
                        pressCount = 0;
                    } else {
                        pressCount++;
                    }
                } else {
                    // Drives the icon swap in onDraw: drawDeleteHover while pressed, drawDelete
                    // after release.
                    isFirst = pressed;
                    if (!pressed) {
                        if (pressCount >= 2) {
                            if (listener != null) {
                                listener.OnDelete(idSong, id5Song + "", position, typeABC);
                            }
                        }
                        pressCount = 0;

                    } else {
                        pressCount++;
                    }
                }

                // Redraws for the icon swap on both press and release.
                invalidate();
            }
            // A separate if rather than an else, but x beyond iconRect4Right excludes the slot
            // above, so at most one of the two regions handles a touch.
            if (offsetX > iconRect4Right) {
                // The singer link area lies below the lyric baseline and spans the measured singer
                // text: for a 1080 by 254 row, x from 162 to 162 plus widthSinger.
                if (offsetY > textRect2Y && offsetX > textRect3X
                        && offsetX < textRect3X + widthSinger) {

                    if (pressed) {
                        // Fires on the first press only; pressCount then rises, and the release
                        // sets it back to 0.
                        if (pressCount <= 0) {
                            if (listener != null) {
                                if (ismedia == AppConfig.MEDIA_TYPE.MIDI) {
                                    listener.OnMusicianLink(true, nameMusician, idMusician);
                                } else {
                                    listener.OnMusicianLink(false, nameSinger, idSinger);
                                }
                            }
                        }

                        pressCount++;
                    }
                    // Click Nhạc sĩ hoặc Ca sĩ
                    else {
                        pressCount = 0;
                    }
                    invalidate();
                } else if (offsetX > iconRect1Left && offsetX < iconRect1Right && (offsetY > textRect2Y || offsetY > iconRect1Top)) {
                    // touches on the move icon are ignored here
                } else {
                    // In the row body the pressed flag doubles as the highlight flag that onDraw
                    // reads.
                    isClickable = pressed;


                    // The same two-press rule as the delete slot, here calling OnActive.
                    if (!pressed) {
                        if (pressCount >= 2) {
                            if (listener != null) {
                                int[] location = new int[2];
                                this.getLocationOnScreen(location);
                                // calculate the center of this View with respect to the parent window
                                int centerOfViewX = location[0] + (widthLayout / 2);
                                int centerOfViewY = location[1] + (heightLayout / 2);
                                listener.OnActive(song, isActive, idSong, id5Song + "", textSong, position, centerOfViewX, centerOfViewY, typeABC);
                            }
                        }
                        pressCount = 0;
                    } else {
                        pressCount++;
                    }
                    invalidate();
                }
            }
        }
    }

    /**
     * Only ACTION_DOWN coordinates are kept for setPressed. Both paths return false, so this view
     * does not claim the gesture and receives no later events from it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            offsetX = event.getX();
            offsetY = event.getY();
            return false;
        }
        return false;
    }

    /**
     * Returns "" for null or empty input and the input unchanged when it fits. Otherwise it trims
     * character by character through cutTextChar, in both the multi-word and single-word cases. A
     * new Paint carrying only the text size does the measuring, so the typeface set on mainText
     * plays no part.
     */
    private String cutText(float textSize, float widthText, String contentText) {
        if (contentText == null || contentText.equals("")) return "";
        Paint temp = new Paint(Paint.ANTI_ALIAS_FLAG);
        temp.setTextSize(textSize);
        float lengthText = temp.measureText(contentText);

        if (lengthText > widthText) {

            String[] words = contentText.split(" ");
            if (words.length > 1) {
                return cutTextChar(textSize, widthText, contentText, temp);
            } else {
                return cutTextChar(textSize, widthText, contentText, temp);
            }
        } else {
            return contentText;
        }
    }

    /**
     * Grows a prefix one character at a time while prefix plus next character plus "..." measures
     * strictly less than widthText, stops at the first character that fails, then appends "...".
     * If nothing fits, the result is "..." alone. Each step measures a new string, so the cost
     * grows with the square of the kept length.
     */
    private String cutTextChar(float textSize, float widthText, String contentText, Paint temp) {
        /**
         * Cat tung ky tu
         */
        StringBuffer strBuffRes = new StringBuffer("");
        for (int i = 0; i < contentText.length(); i++) {
            float len = temp.measureText(strBuffRes.toString() + contentText.charAt(i) + "...");
            if (len < widthText) {
                strBuffRes.append(contentText.charAt(i));
            } else {
                break;
            }
        }
        strBuffRes.append("...");
        return strBuffRes.toString();
    }

    /**
     * Derives every base position from w and h: x values in units of w/480 and y values in percent
     * of h, using int arithmetic that truncates before storing. For 1080 by 254, iconRect4 spans x
     * 5 to 157 and y 38 to 195, textRect1Size is 68, and iconRect1 spans x 943 to 1057.
     */
    private void setK(int w, int h) {
        widthLayout = w;
        heightLayout = h;

        FirstSong = heightLayout;

        ActiveSong = (float) (w - (w * 0.25));

        // Integer division, so 150 * 254 / 1080 = 35 px.
        Line = 150 * h / 1080;

        iconRect4Left = 2 * h / 100;
        iconRect4Right = 62 * h / 100;
        iconRect4Top = 15 * h / 100;
        iconRect4Bottom = 77 * h / 100;

        textRect1Size = 27 * h / 100;
        textRect1X = 60 * w / 480;
        textRect1Y = 30 * h / 100;

        textRect2Size = 13 * h / 100;
        textRect2X = 220 * w / 480;
        textRect2Y = 59 * h / 100;

        // iconRect7 sits one delete-slot margin to the right of that slot; its top, 12% of h, also
        // sets percentTextSize below.
        iconRect7Left = iconRect4Right + iconRect4Left;
        iconRect7Top = 12 * h / 100;
        iconRect7Right = iconRect7Left + 20 * h / 100;
        iconRect7Bottom = 27 * h / 100;
        /*Nhạc sĩ hoặc Ca sĩ*/
        textRect3Size = 18 * h / 100;
        // Singer and ID text start at the same x, iconRect4Right plus iconRect4Left, which repeats
        // the delete slot's left margin on its right side.
        textRect3X = iconRect4Right + iconRect4Left;
        textRect3Y = 88 * h / 100;

        textRect6Size = iconRect4Top;

        textRect4Size = 20 * h / 100;
        textRect4X = iconRect4Right + iconRect4Left;
        textRect4Y = textRect2Y;

        // The move icon's right edge is at 470/480 of the width, and its width is 45% of the
        // height, so it scales with the row height rather than the row width.
        iconRect1Left = 470 * w / 480 - 45 * h / 100;
        iconRect1Right = 470 * w / 480;
        iconRect1Top = 40 * h / 100;
        iconRect1Bottom = 90 * h / 100;

        // Reads iconRect3Left before it is assigned below, so it uses the previous call's value,
        // or 0 on the first call.
        favouriteOffset = iconRect3Left - iconRect4Right - (40 * w / 480);
        textRect1Left = 2 * w / 480;
        textRect1Right = 479 * w / 480;
        textRect1Top = 2 * h / 100;
        textRect1Bottom = 99 * h / 100;

        iconRect5Left = 376 * w / 480;
        iconRect5Right = 406 * w / 480;
        iconRect5Top = 75 * h / 100;
        iconRect5Bottom = 90 * h / 100;

        // && binds tighter than ||, so this reads as (SMARTK and isYoutubeSong) or (SMARTK and
        // either flag and not offline), the same tests that select the first two onDraw branches.
        // song is dereferenced only under SMARTK.
        if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && song.isYoutubeSong() || MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && (MyApplication.flagSmartK_801 || MyApplication.flagSmartK_CB) && !song.isOfflineSong()) {
            iconRect5Left = 379 * w / 480;
            iconRect5Right = 404 * w / 480;
            iconRect5Top = 70 * h / 100;
            iconRect5Bottom = 87 * h / 100;

            iconRect8Left = 140 * w / 480;
            iconRect8Right = 170 * w / 480;
            iconRect8Top = 43 * h / 100;
            iconRect8Bottom = 60 * h / 100;

            // The download icon overlaps the right part of the iconRect5 slot; the percentage is
            // placed to the left of iconRect9Left.
            iconRect9Left = 392 * w / 480;
            iconRect9Right = 406 * w / 480;
            iconRect9Top = 70 * h / 100;
            iconRect9Bottom = 87 * h / 100;
        }

        iconRect2Left = 323 * w / 480;
        iconRect2Right = 365 * w / 480;
        iconRect2Top = 71 * h / 100;
        iconRect2Bottom = 87 * h / 100;

        iconRect3Left = 296 * w / 480;
        iconRect3Right = 323 * w / 480;
        iconRect3Top = 65 * h / 100;
        iconRect3Bottom = 90 * h / 100;

        iconRect6Left = 240 * w / 480;
        iconRect6Right = 290 * w / 480;
        iconRect6Top = 70 * h / 100;
        iconRect6Bottom = 90 * h / 100;

        iconRect6AltLeft = 190 * w / 480;
        iconRect6AltRight = 240 * w / 480;
        iconRect6AltTop = 68 * h / 100;
        iconRect6AltBottom = 92 * h / 100;

        textRect5Size = 17 * h / 100;
        textRect5X = 5 * w / 480;
        // The row-number baseline reuses textRect4Size, 20% of the height.
        textRect5Y = textRect4Size;

        percentTextSize = iconRect7Top;
        percentTextY = 85 * h / 100;

    }

    public String getIdSong() {
        return idSong;
    }

    /**
     * Requests a redraw because the ID label and the media icon depend on this value, and onDraw
     * parses it with Integer.parseInt.
     */
    public void setIdSong(String idSong) {
        this.idSong = idSong;
        invalidate();
    }

    /**
     * The names and ID arrays are stored only for OnMusicianLink and never drawn, so these setters
     * request no redraw.
     */
    public void setNameMusician(String nameMusician) {
        this.nameMusician = nameMusician;
    }

    public void setIdMusician(int[] idMusician) {
        this.idMusician = idMusician;
    }

    public void setNameSinger(String nameSinger) {
        this.nameSinger = nameSinger;
    }

    public void setIdSinger(int[] idSinger) {
        this.idSinger = idSinger;
    }

    /**
     * All callbacks come from setPressed.
     */
    public interface OnGroupPlaylistListener {
        void OnFavourity(boolean isFavourity, String idSong, int position);

        /**
         * x and y are the row's centre on screen: a row at (0, 500) sized 1080 by 254 gives (540,
         * 627). nameSong is the untrimmed title.
         */
        void OnActive(Song song, boolean isActive, String idSong, String id5Song, String nameSong, int position, float x, float y, int typeABC);

        void OnFristRes(Song song, boolean isFirst, String idSong, String id5Song, String nameSong, int position, float x, float y, int typeABC);

        /**
         * id5Song arrives as plain decimal text, so 45 becomes "45", not the zero-padded form on
         * screen.
         */
        void OnDelete(String idSong, String id5Song, int position, int typeABC);

        /**
         * isMusician is true for MIDI rows, which pass nameMusician and idMusician; other rows
         * pass the singer pair.
         */
        void OnMusicianLink(boolean isMusician, String nameMusic, int[] idMusic);

        /**
         * Fired on a press of iconRect5, and onPlayYouTube on a press of iconRect8, only under
         * SMARTK for a song whose isYoutubeSong() is true while youtube_Download_percent is not
         * 100.
         */
        void OnDownYouTube(Song song);

        void onPlayYouTube(Song song);
    }

    /**
     * With no timer running it only sets countDownload to -1, which lets the next matching draw
     * start a new animation.
     */
    private void stopTimerDownload() {
        if(timerDownload != null) {
            timerDownload.cancel();
            timerDownload = null;
        }
        countDownload = -1;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // onDraw starts the timer again after the view is reattached and drawn.
        stopTimerDownload();
    }

    /**
     * Cancels any running timer first, so the view holds at most one. The new timer shows frame 0
     * until its first tick, and each tick posts an empty message so that the Handler invalidates
     * on its own thread.
     */
    private void startTimerDownload() {
        stopTimerDownload();
        countDownload = 0;
        timerDownload = new Timer();
        TimerTask downloadBlinkTask = new TimerTask() {
            @Override
            public void run() {
                countDownload++;
                // Wraps the frame count: after 3 the count becomes 4 and is set back to 0.
                if (countDownload > 3) {
                    countDownload = 0;
                }
                handlerInvalidate.sendEmptyMessage(0);
            }
        };
        // first run after 200ms, then every 400ms
        timerDownload.schedule(downloadBlinkTask, 200, 400);
    }
}
