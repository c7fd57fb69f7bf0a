/*
 * Draws one song row as a custom View and turns taps on its regions into listener callbacks. A
 * caller binds the row with setMyDrawableResource, setIdSong and setContentView, and may also set
 * the typeface, typeABC, the singer and musician links and a listener. onDraw recomputes every
 * coordinate from the current size through setK, then paints one of three layouts, chosen by
 * MyApplication's theme, server model and flags and by the kind of song. onTouchEvent reuses the
 * same coordinates as hit zones on ACTION_UP, so moving an icon without moving its hit test makes
 * the two disagree. Favourite toggles are written on a Timer thread and reported back through a
 * Handler, and a second Timer animates the download icon while MyApplication reports this song as
 * downloading.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Layout.Alignment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import vn.com.telremex.Favourite.FavouriteStore;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.database.DBInterface;
import vn.com.telremex.params.Song;
import vn.com.telremex.utils.AppConfig;
import vn.com.telremex.utils.AppConfig.MEDIA_TYPE;

/**
 * onDraw calls methods on song, idSong and the drawables without null checks, so bind the row
 * before it is drawn. As its own OnLongClickListener it raises flagLongClick, which keeps the
 * ACTION_UP that ends a long press from also counting as a tap.
 */
public class MyGroupSong extends View implements View.OnLongClickListener {

    /**
     * mainPaint draws fills and strokes and mainText draws plain text. initView rebuilds both and
     * resetPaint clears them, so each drawing step must set every attribute it relies on.
     */
    private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG),
            mainText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable drawCellAct, drawCell, drawHoaAm;
    private Drawable dFavourite;
    private Context context;

    /**
     * Set by setContentView and read by onDraw to pick icons and colours. isRemix, isSinger and
     * isUser also decide whether their badges are drawn at all.
     */
    private boolean isFirst, isActive, isFavourity, isSinger, isRemix, isUser;
    /**
     * Shown only until setContentView replaces them. textSinger is then taken from one of three
     * sources, depending on the server model and the media type.
     */
    private String textSong = "Anh Chang Nhat Gan", textLyric = "Mot hai ba bon man sau bay tam chin muoi", textSinger = "Pham Khanh Hung";
    /**
     * Row index from setContentView. Only position 0 draws the top edge and the top corner ticks,
     * so rows stacked in a list share a single border line between neighbours.
     */
    private int position;
    /**
     * Chooses the media icon (MIDI, MP3, VIDEO or other) and whether the LED icon is drawn. It
     * also decides whether a singer-text tap sends the musician or the singer.
     */
    private AppConfig.MEDIA_TYPE ismedia;

    public void setRawSongName(String rawSongName) {
        this.rawSongName = rawSongName;
    }

    private String rawSongName = "";

    /**
     * Any value other than -1 shows ordinarily + 1 in green at the lower left. There is no
     * invalidate here, so the number appears on the next draw.
     */
    public void setOrdinarilyPlaylist(int ordinarily) {
        this.ordinarily = ordinarily;
    }

    /**
     * -1 hides the playlist number. A value of 0 draws "1".
     */
    private int ordinarily = -1;
    private String searchStr = "";

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    private boolean isClickable;
    private Song song;

    /**
     * Callbacks raised from onTouchEvent, onLongClick, setPressed and handlerFavourity, all on the
     * thread that owns the view's Handlers.
     */
    public interface OnMyGroupSongListener {

        /**
         * Sent for a tap on the right-hand icon area only when the server model is SmartK, the
         * song is a YouTube song and flagSmartK_CB is off.
         */
        void onPlayYouTube(Song song);

        /**
         * Receives the row position. Under SmartK it is not sent for Samba songs.
         */
        void onLongClick(int position);

        /**
         * Sent for a tap in the upper half between RD1AL and RD1AR, unless flagSmartK_CB is set or
         * this song's download already reports 100 percent.
         */
        void onDownYouTube(Song song);

        /**
         * Sent for a tap over the left square icon. x and y are the view's screen position plus
         * half the row height on each axis, and type is typeABC.
         */
        void OnFristRes(Song song, boolean isFrist, String idSong, String id5Song, String textSong, int position, float x, float y, int type);

        /**
         * Sent for a tap on the rest of the text area. x and y are the raw screen coordinates of
         * the touch.
         */
        void OnActive(Song song,boolean isActive, String idSong, String id5Song, String textSong, float x, float y, int type);

        /**
         * isMusician is true only for MIDI rows, which pass nameMusician and idMusician; every
         * other row passes nameSinger and idSinger.
         */
        void OnMusicianLink(boolean isMusician, String name, int[] id);

        /**
         * Delivered through handlerFavourity after the store and database writes, with the value,
         * id and type captured at the moment of the tap.
         */
        void OnFavourity(boolean isFavourity, String idSong, int type);

        /**
         * Sent when the view stops being pressed and again at the end of ACTION_UP handling, so it
         * may arrive more than once for one touch.
         */
        void unlockNotifyFlag();

        /**
         * Sent on every ACTION_DOWN, before any other handling of the touch.
         */
        void lockNotifyFlag();
    }

    /**
     * Null is accepted, because each call into the listener in this class checks it first.
     */
    public void setOnMyGroupSongListener(OnMyGroupSongListener ms) {
        this.listener = ms;
    }

    private OnMyGroupSongListener listener;
    private String idSong;

    /**
     * Filled by setMyDrawableResource, except drawLED, which initView loads from resources. onDraw
     * positions each one with setBounds just before drawing it.
     */
    private Drawable drawActive, drawInActive, drawFavourite, drawFavouriteNO, drawSinger, drawRemix, drawUser, drawMidi, drawKTV, drawKTVVid, drawLED, drawFirstXam;

    /**
     * Setup Drawables
     */
    public void setMyDrawableResource(Drawable draw_active, Drawable draw_inActive, Drawable draw_favourite, Drawable draw_favouriteNO, Drawable draw_singer,
                                      Drawable draw_remix, Drawable draw_user, Drawable draw_midi, Drawable draw_ktv, Drawable draw_ktv_video, Drawable draw_back_active, Drawable draw_back,Drawable draw_firstXam, Drawable drawHoaAm) {
        // Only stores references. Bounds are not set here, because onDraw calls setBounds before
        // every draw. draw_back_active and draw_back become the full-row backgrounds for active
        // and inactive rows.
        this.drawActive = draw_active;
        this.drawInActive = draw_inActive;
        this.drawFavourite = draw_favourite;
        this.drawFavouriteNO = draw_favouriteNO;
        this.drawSinger = draw_singer;
        this.drawRemix = draw_remix;
        this.drawUser = draw_user;
        this.drawMidi = draw_midi;
        this.drawKTV = draw_ktv;
        this.drawKTVVid = draw_ktv_video;
        this.drawCellAct = draw_back_active;
        this.drawCell = draw_back;
        this.drawFirstXam=draw_firstXam;
        this.drawHoaAm = drawHoaAm;
    }

    /**
     * Holds whichever left-icon drawable onDraw picked on this pass.
     */
    private Drawable drawable;
    private Typeface typeface;
    /**
     * In the first and third layouts, the media icon is drawn only when id5Song is non-zero and
     * idSong is non-empty. Listeners receive id5Song as a string.
     */
    private int id5Song;

    public MyGroupSong(Context context) {
        super(context);
        initView(context);
    }

    public MyGroupSong(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MyGroupSong(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    /**
     * Registers the long-click listener, rebuilds both paints and loads the LED icon. The hardware
     * layer is skipped in edit mode, where layout tools render the view.
     */
    private void initView(Context context) {
        setOnLongClickListener(this);
        this.context = context;
        mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mainText = new Paint(Paint.ANTI_ALIAS_FLAG);
        drawLED = getResources().getDrawable(R.drawable.portrait_icon_led_off);
        isActive = false;
        if (!this.isInEditMode()) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * Title text: song.getSpannable() when present, which keeps its spans, otherwise a plain
     * SpannableString of textSong. builder holds the possibly shortened copy that each draw
     * rebuilds.
     */
    private Spannable wordtoSpan = new SpannableString("");
    private SpannableStringBuilder builder = new SpannableStringBuilder();

    /**
     * Second text line, taken from song.getSpannableNumber(); builderNumber is its per-draw copy.
     * A value whose text is exactly "000000 | -" is not drawn.
     */
    private Spannable spanNemberID = new SpannableString("");
    private SpannableStringBuilder builderNumber = new SpannableStringBuilder();

    /**
     * Passed to the listener callbacks. A non-zero value on a MIDI row adds drawHoaAm in the
     * singer slot.
     */
    private int typeABC = 0;

    public void setContentView(int pos, String textSong, String textLyric, String textSinger,
                               boolean isActive, boolean isFavourity, boolean isRemix, boolean isSinger, MEDIA_TYPE ismedia,
                               boolean isUser, int id5Song, Song song) {
        // song is read before any field changes, so a null song fails here and leaves the previous
        // binding intact.
        this.spanNemberID = song.getSpannableNumber();
        this.position = pos;
        this.textSong = textSong;
        this.textLyric = textLyric;
        this.isActive = isActive;
        this.isFavourity = isFavourity;
        this.isRemix = isRemix;
        this.isSinger = isSinger;
        this.ismedia = ismedia;
        this.isClicked = 0;
        this.isClickable = false;
        this.isUser = isUser;
        this.id5Song = id5Song;
        this.song = song;
        // Singer text source: the song's own singer for SmartK YouTube songs, the musician's name
        // for MIDI rows, otherwise the textSinger argument.
        if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && song.isYoutubeSong()) {
            this.textSinger = song.getSingerName();
        } else {
            if (ismedia == MEDIA_TYPE.MIDI) {
                this.textSinger = song.getMusician().getName();
            } else {
                this.textSinger = textSinger;
            }
        }
        // Clears the guard so a newly bound row accepts a favourite tap. A toggle already queued
        // for the previous song still runs with its own captured values.
        isRunFavourity = false;
        if (song.getSpannable() == null) {
            wordtoSpan = new SpannableString(textSong);
        } else {
            wordtoSpan = song.getSpannable();
        }
        // The redraw is needed because every argument affects what onDraw paints.
        invalidate();
    }

    /**
     * There is no invalidate here, so a new value shows only on the next draw.
     */
    public void setTypeABC(int typeABC) {
        this.typeABC = typeABC;
    }

    /**
     * Applied only to the lyric line. resetPaint drops it right after, and cutText measures
     * without it.
     */
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * Ignores the parent's specs and sizes the row from the screen: just under 1/8 of the screen
     * height tall and 15 pixels narrower than the screen.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Integer truncation applies: on a 1920-pixel-tall screen, 1.06 × 1920 / 8 = 254.4, so h =
        // 254.
        int h = (int) (1.06 * getResources().getDisplayMetrics().heightPixels / 8);
        int w = getResources().getDisplayMetrics().widthPixels - 15;
        // Mode UNSPECIFIED has all-zero bits, so each packed spec equals its plain size and the
        // measured size is exactly w by h.
        setMeasuredDimension(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.UNSPECIFIED));
    }

    /**
     * The size that setK and all drawing use. The values of 400 hold only until the first
     * onSizeChanged or onDraw.
     */
    private int widthLayout = 400, heightLayout = 400;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Under the SmartK model setK reads song, so the row must be bound before it is laid out.
        setK(w, h);
    }

    /**
     * Rectangles as left, top, right and bottom. All are set by setK, and onDraw also rewrites
     * RD6L. onTouchEvent reads RD4, RD1 and RD1A as hit zones.
     */
    private int RD1L, RD1T, RD1R, RD1B, RD1AL, RD1AT, RD1AR, RD1AB, RD2L, RD2T, RD2R, RD2B, RD3L, RD3T, RD3R, RD3B, RD4L, RD4T, RD4R, RD4B;
    /**
     * RD4B_YT keeps the width-to-height ratio at 36:26.
     */
    private int RD4L_YT, RD4T_YT, RD4R_YT, RD4B_YT;
    private int RD5L, RD5T, RD5R, RD5B, RD6L, RD6T, RD6R, RD6B, RD7L, RD7T, RD7R, RD7B, RD8L, RD8T, RD8R, RD8B,RD9L,RD9R,RD9T,RD9B;
    private int RD6LX, RD6TX, RD6RX, RD6BX;
    /**
     * Length of each corner tick: 150/1080 of the row height, computed in integers before it
     * becomes a float. A 254-pixel row gives 38100 / 1080 = 35.
     */
    private float Line;

    private float FD;
    /**
     * RT1S, RT2S, RT3S, RT5S, otS and ptS are passed to setTextSize. The X and Y fields are text
     * origins and baselines.
     */
    private float RT4S, RT4X, RT4Y;
    private float RT1S, RT1X, RT1Y;
    private float RT2S, RT2X, RT2Y;
    private float RT3S, RT3X, RT3Y;
    private float RT5S;
    private float otS, otX, otY;
    private float spanX, spanY;
    private float ptY, ptS;

    /**
     * Recomputes every layout coordinate with integer arithmetic. Vertical values and the left
     * icon scale as percentages of the height, and most horizontal positions as fractions of a
     * 480-unit width. It runs on each size change and at the start of every onDraw, so values that
     * onDraw overwrites start fresh each pass.
     */
    private void setK(int width, int height) {
        widthLayout = width;
        heightLayout = height;

        Line = 150 * heightLayout / 1080;

        // Left square icon, which is also the OnFristRes tap zone. For a 1065 × 254 row this gives
        // left 5, top 38, right 162, bottom 195.
        RD4L = 2 * heightLayout / 100;
        RD4R = 64 * heightLayout / 100;
        RD4T = 15 * heightLayout / 100;
        RD4B = 77 * heightLayout / 100;

        RD4L_YT = 8 * heightLayout / 100;
        RD4T_YT = 36 * heightLayout / 100;
        RD4R_YT = 58 * heightLayout / 100;
        // For a 254-pixel height the box spans 20 to 147 horizontally, which is 127 wide, and 91
        // to 91 + 127 × 26 / 36 = 182 vertically.
        RD4B_YT = RD4T_YT + (RD4R_YT - RD4L_YT) * 26 / 36;

        // A box just right of the left icon, 20 percent of the height wide.
        RD7L = RD4R + 2 * heightLayout / 100;
        RD7R = RD7L + 20 * heightLayout / 100;
        RD7T = 15 * heightLayout / 100;
        RD7B = 30 * heightLayout / 100;

        RT1S = 27 * heightLayout / 100;
        RT1X = RD4R + 2 * heightLayout / 100;
        RT1Y = 31 * heightLayout / 100;

        // Origin for the title StaticLayout. onDraw translates the canvas to this point before
        // drawing the title.
        spanX = RD4R + 2 * heightLayout / 100;
        spanY = 3 * heightLayout / 100;

        RT2S = 13 * heightLayout / 100;
        // Only a starting value: every onDraw replaces RT2X with a position measured from the
        // number text.
        RT2X = 220 * widthLayout / 480;
        RT2Y = 59 * heightLayout / 100;

        RT3S = 18 * heightLayout / 100;
        RT3X = RD4R + 2 * heightLayout / 100;
        RT3Y = 88 * heightLayout / 100;

        // The number text size equals RD7T, 15 percent of the height, which is 38 for a 254-pixel
        // row.
        RT5S = RD7T;

        // Right-hand icon (favourite or YouTube preview), anchored 465/480 across and 55 percent
        // of the height wide. For 1065 × 254: right 1031, left 1031 − 139 = 892, top 106, bottom
        // 246.
        RD1L = 465 * widthLayout / 480 - 55 * heightLayout / 100;
        RD1R = 465 * widthLayout / 480;
        RD1T = 42 * heightLayout / 100;
        RD1B = 97 * heightLayout / 100;

        // The zone just left of the right-hand icon, used for download taps. For 1065 × 254: RD1AR
        // = 892 − 44 = 848 and RD1AL = 848 − 88 = 760.
        RD1AR = RD1L - 20 * widthLayout / 480;
        RD1AL = RD1AR - 35 * heightLayout / 100;

        RD1AT = 55 * heightLayout / 100;
        RD1AB = 90 * heightLayout / 100;

        // Default slot for the user badge and the static YouTube icon. The branch below moves it
        // for the layouts that show downloads.
        RD5L = 376 * widthLayout / 480;
        RD5R = 406 * widthLayout / 480;

        RD5T = 75 * heightLayout / 100;
        RD5B = 90 * heightLayout / 100;

        // The same test that selects onDraw's first two layouts and enables download taps in
        // onTouchEvent. RD9 is assigned only here; otherwise it keeps its earlier values.
        if ((MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && song.isYoutubeSong()) || (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && (MyApplication.flagSmartK_801 || MyApplication.flagSmartK_CB) && !song.isOfflineSong())) {
            RD5L = 379 * widthLayout / 480;
            RD5R = 404 * widthLayout / 480;
            RD5T = 70 * heightLayout / 100;
            RD5B = 87 * heightLayout / 100;

            RD9L = 392 * widthLayout / 480;
            RD9R = 406 * widthLayout / 480;
            RD9T = 70 * heightLayout / 100;
            RD9B = 87 * heightLayout / 100;
        }

        // Remix badge at RD2, with the singer and drawHoaAm slot RD3 directly left of it, sharing
        // the edge RD2L.
        RD2L = 323 * widthLayout / 480;
        RD2R = 365 * widthLayout / 480;

        RD2T = 71 * heightLayout / 100;
        RD2B = 87 * heightLayout / 100;

        RD3L = 296 * widthLayout / 480;
        RD3R = RD2L;
        RD3T = 65 * heightLayout / 100;
        RD3B = 90 * heightLayout / 100;

        // Media icon at RD6, with the LED icon at RD6LX to RD6RX directly left of it, sharing the
        // edge RD6L.
        RD6L = 240 * widthLayout / 480;
        RD6R = 290 * widthLayout / 480;

        RD6T = 70 * heightLayout / 100;
        RD6B = 90 * heightLayout / 100;

        RD6LX = 190 * widthLayout / 480;
        RD6RX = RD6L;
        RD6TX = 68 * heightLayout / 100;
        RD6BX = 92 * heightLayout / 100;

        // Horizontal space between the left icon's right edge and RD3L, less 10/480 of the width.
        FD = RD3L - RD4R - 10 * widthLayout / 480;

        // The playlist number uses the number text size and sits at the lower left, with its
        // baseline on the LED icon's bottom edge.
        otS = RT5S;
        otX = 5 * widthLayout / 480;
        otY = RD6BX;

        // RT4X feeds RT2X in onDraw, and RT4Y, equal to RD1T, sets how far the number line is
        // shifted below the title.
        RT4S = 20 * heightLayout / 100;
        RT4X = RD4R + 2 * widthLayout / 480;
        RT4Y = RD1T;

        // RD8 holds the cloud icon. ptS and ptY size and place the download percent text.
        RD8L = 145 * widthLayout / 480;
        RD8R = 175 * widthLayout / 480;
        RD8T = 43 * heightLayout / 100;
        RD8B = 60 * heightLayout / 100;
        ptS = 12 * heightLayout / 100;
        ptY = 85 * heightLayout / 100;
    }

    /**
     * Draws nothing of its own unless the theme is THEME_BLUE. The three branches repeat the same
     * frame, left icon, lyric, media, LED, singer, playlist-number and title steps, and differ in
     * the right-hand icon, the download indicator, badges and colours. The canvas is left
     * translated after the title and number, so anything drawn later in a branch would be shifted.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Running setK on every pass means RT2X and RD6L, which this method overwrites, never
        // carry over between draws.
        setK(getWidth(), getHeight());

        resetPaint();

        if (MyApplication.intColorScreen == MyApplication.THEME_BLUE) {
            // First layout: a YouTube song under SmartK, with a preview icon, the download
            // indicator and a cloud icon.
            if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && song.isYoutubeSong()) {
                // hoverSong is set by a tap that sends OnActive. It paints a solid highlight on
                // the next draw only and is cleared at once, so the following invalidate shows the
                // normal background again.
                if (hoverSong) {
                    mainPaint.setARGB(255, 2, 46, 86);
                    mainPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(0, 0, widthLayout, heightLayout, mainPaint);
                    hoverSong = false;
                } else {
                    if (isActive) {
                        drawCellAct.setBounds(0, 0, widthLayout, heightLayout);
                        drawCellAct.draw(canvas);
                    } else {
                        drawCell.setBounds(0, 0, widthLayout, heightLayout);
                        drawCell.draw(canvas);
                    }
                }
                // A 2-pixel stroke outlines the row. The top edge is added only for the first row,
                // so each later row reuses the bottom edge of the row above.
                mainPaint.setStyle(Paint.Style.STROKE);
                mainPaint.setStrokeWidth(2);
                mainPaint.setARGB(255, 0, 78, 144);
                Path framePath = new Path();
                framePath.moveTo(widthLayout, 0);
                framePath.lineTo(widthLayout, heightLayout);
                framePath.lineTo(0, heightLayout);
                framePath.lineTo(0, 0);
                if (position == 0) {
                    framePath.lineTo(widthLayout, 0);
                }
                canvas.drawPath(framePath, mainPaint);
                // Short brackets of length Line at the four corners. The horizontal arms at the
                // top are added only for position 0, matching the frame.
                Path cornerPath = new Path();
                cornerPath.moveTo(0, 0 + Line);
                cornerPath.lineTo(0, 0);
                if (position == 0) {
                    cornerPath.lineTo(0 + Line, 0);
                }
                cornerPath.moveTo(widthLayout, 0 + Line);
                cornerPath.lineTo(widthLayout, 0);
                if (position == 0) {
                    cornerPath.lineTo(widthLayout - Line, 0);
                }
                cornerPath.moveTo(widthLayout, heightLayout - Line);
                cornerPath.lineTo(widthLayout, heightLayout);
                cornerPath.lineTo(widthLayout - Line, heightLayout);
                cornerPath.moveTo(0, heightLayout - Line);
                cornerPath.lineTo(0, heightLayout);
                cornerPath.lineTo(0 + Line, heightLayout);
                mainPaint.setARGB(255, 0, 253, 253);
                canvas.drawPath(cornerPath, mainPaint);

                // When bOffFirst is set, isFirst picks the active or inactive left icon; otherwise
                // drawFirstXam is shown.
                if (MyApplication.bOffFirst) {
                    if (isFirst) {
                        drawable = drawActive;
                    } else {
                        drawable = drawInActive;
                    }
                } else {
                    drawable = drawFirstXam;
                }

                drawable.setBounds(RD4L, RD4T, RD4R, RD4B);
                drawable.draw(canvas);

                mainText.setStyle(Paint.Style.FILL);
                mainText.setTextSize(RT1S);
                mainText.setARGB(255, 255, 238, 0);

                // Width available to the title, from the left icon's right edge to 10/480 short of
                // the row end. For a 1065-wide row: 1065 − 162 − 22 = 881.
                float textLength1 = widthLayout - RD4R - 10 * widthLayout / 480;


                mainText.setStyle(Paint.Style.FILL);
                mainText.setTextSize(RT5S);
                // The lyric starts after the width of "999999 | 999999" at the number size, so the
                // lyric stays clear of the number line above it.
                float widthLl = mainText.measureText("999999 | 999999");

                RT2X = RT4X + widthLl + 5 * widthLayout / 480;

                mainText.setStyle(Paint.Style.FILL);
                mainText.setTextSize(RT2S);
                mainText.setTypeface(typeface);
                mainText.setARGB(255, 1, 165, 254);
                if (isActive) {
                    mainText.setARGB(255, 90, 145, 161);
                }
                // Drawing an empty string leaves the line blank without affecting later steps.
                if (textLyric == null) {
                    canvas.drawText("", RT2X, RT2Y, mainText);
                } else {
                    // The lyric may run up to 10/480 of the width past the right-hand icon's left
                    // edge.
                    String shownLyric = cutText(RT2S, RD1L - RT2X + 10 * widthLayout / 480, textLyric);
                    canvas.drawText(shownLyric, RT2X, RT2Y, mainText);
                }

                // The media icon needs a non-empty idSong and a non-zero id5Song. A null idSong
                // would throw here.
                if (!idSong.isEmpty() && !idSong.equalsIgnoreCase("") && id5Song != 0) {
                    // Under SmartK, MP3 rows share the MIDI icon.
                    if (ismedia == MEDIA_TYPE.MIDI || ismedia == MEDIA_TYPE.MP3) {
                        drawMidi.setBounds(RD6L, RD6T, RD6R, RD6B);
                        drawMidi.draw(canvas);
                    } else {
                        // Sets the same value setK gave RD6L, so the icon stays in the slot
                        // onTouchEvent does not test.
                        RD6L = 240 * widthLayout / 480;
                        if (ismedia == MEDIA_TYPE.VIDEO) {
                            drawKTVVid.setBounds(RD6L, RD6T, RD6R, RD6B);
                            drawKTVVid.draw(canvas);
                        } else {
                            drawKTV.setBounds(RD6L, RD6T, RD6R, RD6B);
                            drawKTV.draw(canvas);
                        }
                    }
                }// idSong

                // The LED icon is shown for every media type except VIDEO.
                if (ismedia != MEDIA_TYPE.VIDEO) {
                    drawLED.setBounds(RD6LX, RD6TX, RD6RX, RD6BX);
                    drawLED.draw(canvas);
                }

                // The reset drops the lyric typeface and colour before the singer line is drawn.
                resetPaint();
                mainText.setStyle(Paint.Style.FILL);
                mainText.setTextSize(RT3S);
                mainText.setARGB(255, 1, 165, 254);

                // The singer text may fill the space from the left icon to the LED slot. For a
                // 1065 × 254 row: 421 − 162 = 259 pixels.
                float textLength2 = RD6LX - RD4R;

                String shownSinger = cutText(RT3S, textLength2, textSinger);

                // widthSinger defines the singer tap zone in onTouchEvent, so it is measured on
                // the shortened text that is actually drawn.
                widthSinger = mainText.measureText(shownSinger);
                canvas.drawText(shownSinger, RT3X, RT3Y, mainText);

                // The preview icon takes the right-hand slot unless the song is a Samba song or
                // flagSmartK_CB is set.
                if (!song.isSambaSong() && !MyApplication.flagSmartK_CB) {
                    Drawable draw_youtube = getResources().getDrawable(R.drawable.youtube_xemtruoc);
                    draw_youtube.setBounds(RD1L, RD1T, RD1R, RD1B);
                    draw_youtube.draw(canvas);
                }

                if (isSinger) {
                    drawSinger.setBounds(RD3L, RD3T, RD3R, RD3B);
                    drawSinger.draw(canvas);
                }
                if (isRemix) {
                    drawRemix.setBounds(RD2L, RD2T, RD2R, RD2B);
                    drawRemix.draw(canvas);
                }
                // This song is the one downloading: the icon animates and the percent from
                // MyApplication is drawn. Any other row stops its own timer and shows the static
                // icon.
                if (MyApplication.youtube_Download_ID == song.getId()) {
                    // The first draw of a download only starts the timer. The animated frame
                    // appears from the next redraw, while the percent text is drawn straight away.
                    if (countDownload == -1) {
                        startTimerDownload();
                    } else {
                        // countDownload 0 to 3 picks one of four frames. Any other value falls
                        // back to the first frame.
                        int res = R.drawable.youtube_down;
                        switch (countDownload) {
                            case 0:
                                res = R.drawable.youtube_down;
                                break;
                            case 1:
                                res = R.drawable.youtube_down_1;
                                break;
                            case 2:
                                res = R.drawable.youtube_down_2;
                                break;
                            case 3:
                                res = R.drawable.youtube_down_3;
                                break;
                            default:
                                res = R.drawable.youtube_down;
                                break;
                        }
                        Drawable draw_youtube = getResources().getDrawable(res);
                        draw_youtube.setBounds(RD9L, RD9T, RD9R, RD9B);
                        draw_youtube.draw(canvas);
                    }
                    mainText.setStyle(Paint.Style.FILL);
                    mainText.setTextSize(ptS);
                    mainText.setARGB(255, 0, 253, 253);
                    String display_download = MyApplication.youtube_Download_percent + "%";
                    float w = mainText.measureText(display_download);
                    // The percent text is right-aligned so it ends 5/480 of the width left of the
                    // animated icon.
                    canvas.drawText(display_download, RD9L - w - 5 * widthLayout / 480, ptY, mainText);
                } else {
                    // Stopping here also resets countDownload to -1, so a later download on this
                    // row starts its animation from the beginning.
                    stopTimerDownload();
                    Drawable draw_youtube = getResources().getDrawable(R.drawable.youtube_icon);
                    draw_youtube.setBounds(RD5L, RD5T, RD5R, RD5B);
                    draw_youtube.draw(canvas);
                }

                // The cloud icon is drawn in this layout whatever the song's state.
                Drawable draw_youtube = getResources().getDrawable(R.drawable.icon_icloud);
                draw_youtube.setBounds(RD8L, RD8T, RD8R, RD8B);
                draw_youtube.draw(canvas);

                // The row shows its playlist number only when setOrdinarilyPlaylist gave a value
                // other than -1.
                if (ordinarily != -1) {
                    mainText.setStyle(Paint.Style.FILL);
                    mainText.setTextSize(otS);
                    mainText.setColor(Color.GREEN);
                    String ordinarilyText = String.valueOf(ordinarily + 1);
                    canvas.drawText(ordinarilyText, otX, otY, mainText);

                }

                // textPain, not mainText, draws the title and number, because StaticLayout needs a
                // TextPaint to render the spans.
                textPain.setStyle(Paint.Style.FILL);
                textPain.setTextSize(RT1S);
                textPain.setARGB(255, 255, 238, 0);

                builder.clear();

                // The widths are compared as integers. A 900-pixel title against 881 pixels of
                // space is shortened; an 881.6-pixel title is not.
                float textPainWidth = textPain.measureText(wordtoSpan.toString());
                if ((int) textPainWidth > (int) textLength1) {
                    float threepointsWidth = textPain.measureText("...");
                    // The kept prefix leaves room for "..." inside the available width.
                    float textSubWidth = (int) textLength1 - threepointsWidth;
                    // truncate the spannable so its styling is kept
                    int i = textPain.breakText(wordtoSpan.toString(), true, textSubWidth, null);
                    // breakText counts characters in the plain string, and that count indexes the
                    // spannable too, since both hold the same characters.
                    builder.append(wordtoSpan.subSequence(0, i));
                    builder.append("...");
                } else {
                    builder.append(wordtoSpan);
                }

                // The layout is as wide as the row, and after shortening the title fits in
                // textLength1, which is narrower, so it stays on one line.
                StaticLayout myLayout = new StaticLayout(builder, textPain, widthLayout, Alignment.ALIGN_NORMAL,
                        1.0F, 0.0F, true);

                // This translation stays in effect: the save and restore that follow leave it
                // unchanged.
                canvas.translate(spanX, spanY);
                myLayout.draw(canvas);
                canvas.save();
                canvas.restore();

                // A null number or the exact text "000000 | -" skips the number line.
                if (spanNemberID != null && !spanNemberID.toString().equals("000000 | -")) {
                    textPain.setStyle(Paint.Style.FILL);
                    textPain.setTextSize(RT5S);
                    if (isActive) {
                        textPain.setARGB(255, 213, 0, 0);
                    } else {
                        textPain.setARGB(255, 244, 67, 54);
                    }
                    builderNumber.clear();
                    builderNumber.append(spanNemberID);
                    StaticLayout myLayout1 = new StaticLayout(builderNumber, textPain, widthLayout, Alignment.ALIGN_NORMAL,
                            1.0F, 0.0F, true);
                    // This adds to the earlier translation. For a 1065 × 254 row the number is
                    // drawn at x = 162 + 5 = 167 and y = 7 + 106 − 5 = 108.
                    canvas.translate(0, RT4Y - 2 * heightLayout / 100);
                    myLayout1.draw(canvas);
                }

            } else if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && (MyApplication.flagSmartK_801 || MyApplication.flagSmartK_CB) && !song.isOfflineSong()) {
                // Second layout: SmartK with flagSmartK_801 or flagSmartK_CB, for songs that are
                // not offline. It shows the favourite icon and the download indicator, and draws
                // the media icon with no idSong check.
                if (hoverSong) {
                    mainPaint.setARGB(255, 2, 46, 86);
                    mainPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(0, 0, widthLayout, heightLayout, mainPaint);
                    hoverSong = false;
                } else {
                    if (isActive) {
                        drawCellAct.setBounds(0, 0, widthLayout, heightLayout);
                        drawCellAct.draw(canvas);
                    } else {
                        drawCell.setBounds(0, 0, widthLayout, heightLayout);
                        drawCell.draw(canvas);
                    }
                }
                mainPaint.setStyle(Paint.Style.STROKE);
                mainPaint.setStrokeWidth(2);
                mainPaint.setARGB(255, 0, 78, 144);
                Path framePath = new Path();
                framePath.moveTo(widthLayout, 0);
                framePath.lineTo(widthLayout, heightLayout);
                framePath.lineTo(0, heightLayout);
                framePath.lineTo(0, 0);
                if (position == 0) {
                    framePath.lineTo(widthLayout, 0);
                }
                canvas.drawPath(framePath, mainPaint);
                Path cornerPath = new Path();
                cornerPath.moveTo(0, 0 + Line);
                cornerPath.lineTo(0, 0);
                if (position == 0) {
                    cornerPath.lineTo(0 + Line, 0);
                }
                cornerPath.moveTo(widthLayout, 0 + Line);
                cornerPath.lineTo(widthLayout, 0);
                if (position == 0) {
                    cornerPath.lineTo(widthLayout - Line, 0);
                }
                cornerPath.moveTo(widthLayout, heightLayout - Line);
                cornerPath.lineTo(widthLayout, heightLayout);
                cornerPath.lineTo(widthLayout - Line, heightLayout);
                cornerPath.moveTo(0, heightLayout - Line);
                cornerPath.lineTo(0, heightLayout);
                cornerPath.lineTo(0 + Line, heightLayout);
                mainPaint.setARGB(255, 0, 253, 253);
                canvas.drawPath(cornerPath, mainPaint);

                if (MyApplication.bOffFirst) {
                    if (isFirst) {
                        drawable = drawActive;
                    } else {
                        drawable = drawInActive;
                    }
                } else {
                    drawable = drawFirstXam;
                }

                drawable.setBounds(RD4L, RD4T, RD4R, RD4B);
                drawable.draw(canvas);

                mainText.setStyle(Paint.Style.FILL);
                mainText.setTextSize(RT1S);
                mainText.setARGB(255, 255, 238, 0);

                float textLength1 = widthLayout - RD4R - 10 * widthLayout / 480;

                mainText.setStyle(Paint.Style.FILL);
                mainText.setTextSize(RT5S);
                float widthLl = mainText.measureText("999999 | 999999");

                RT2X = RT4X + widthLl + 5 * widthLayout / 480;

                mainText.setStyle(Paint.Style.FILL);
                mainText.setTextSize(RT2S);
                mainText.setTypeface(typeface);
                mainText.setARGB(255, 1, 165, 254);
                if (isActive) {
                    mainText.setARGB(255, 90, 145, 161);
                }
                if (textLyric == null) {
                    canvas.drawText("", RT2X, RT2Y, mainText);
                } else {
                    String shownLyric = cutText(RT2S, RD1L - RT2X + 10 * widthLayout / 480, textLyric);
                    canvas.drawText(shownLyric, RT2X, RT2Y, mainText);
                }

                // Under SmartK, MIDI and MP3 share one icon. Other models give that icon to MIDI
                // only.
                if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK) {
                    if (ismedia == MEDIA_TYPE.MIDI || ismedia == MEDIA_TYPE.MP3) {
                        drawMidi.setBounds(RD6L, RD6T, RD6R, RD6B);
                        drawMidi.draw(canvas);
                    } else {
                        RD6L = 240 * widthLayout / 480;
                        if (ismedia == MEDIA_TYPE.VIDEO) {
                            drawKTVVid.setBounds(RD6L, RD6T, RD6R, RD6B);
                            drawKTVVid.draw(canvas);
                        } else {
                            drawKTV.setBounds(RD6L, RD6T, RD6R, RD6B);
                            drawKTV.draw(canvas);
                        }
                    }
                } else {
                    if (ismedia == MEDIA_TYPE.MIDI) {
                        drawMidi.setBounds(RD6L, RD6T, RD6R, RD6B);
                        drawMidi.draw(canvas);
                    } else {
                        RD6L = 240 * widthLayout / 480;
                        if (ismedia == MEDIA_TYPE.VIDEO) {
                            drawKTVVid.setBounds(RD6L, RD6T, RD6R, RD6B);
                            drawKTVVid.draw(canvas);
                        } else {
                            drawKTV.setBounds(RD6L, RD6T, RD6R, RD6B);
                            drawKTV.draw(canvas);
                        }
                    }
                }

                if (ismedia != MEDIA_TYPE.VIDEO) {
                    drawLED.setBounds(RD6LX, RD6TX, RD6RX, RD6BX);
                    drawLED.draw(canvas);
                }

                resetPaint();
                mainText.setStyle(Paint.Style.FILL);
                mainText.setTextSize(RT3S);
                mainText.setARGB(255, 1, 165, 254);

                float textLength2 = RD6LX - RD4R;

                String shownSinger = cutText(RT3S, textLength2, textSinger);

                widthSinger = mainText.measureText(shownSinger);
                canvas.drawText(shownSinger, RT3X, RT3Y, mainText);

                // The right-hand slot shows the favourite state. In this layout, tapping that slot
                // toggles it through saveFavourity.
                if (isFavourity) {
                    dFavourite = drawFavourite;
                } else {
                    dFavourite = drawFavouriteNO;
                }
                dFavourite.setBounds(RD1L, RD1T, RD1R, RD1B);
                dFavourite.draw(canvas);

                // drawHoaAm shares RD3 with drawSinger and is drawn first, so a singer badge
                // covers it.
                if (ismedia == MEDIA_TYPE.MIDI && typeABC != 0 && (MyApplication.intSvrModel == MyApplication.TELREMEX_DEFAULT || MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK)) {
                    drawHoaAm.setBounds(RD3L, RD3T, RD3R, RD3B);
                    drawHoaAm.draw(canvas);
                }

                if (isSinger) {
                    drawSinger.setBounds(RD3L, RD3T, RD3R, RD3B);
                    drawSinger.draw(canvas);
                }
                if (isRemix) {
                    drawRemix.setBounds(RD2L, RD2T, RD2R, RD2B);
                    drawRemix.draw(canvas);
                }

                // The same download indicator as in the first layout, driven by
                // youtube_Download_ID and countDownload.
                if (MyApplication.youtube_Download_ID == song.getId()) {
                    if (countDownload == -1) {
                        startTimerDownload();
                    } else {
                        int res = R.drawable.youtube_down;
                        switch (countDownload) {
                            case 0:
                                res = R.drawable.youtube_down;
                                break;
                            case 1:
                                res = R.drawable.youtube_down_1;
                                break;
                            case 2:
                                res = R.drawable.youtube_down_2;
                                break;
                            case 3:
                                res = R.drawable.youtube_down_3;
                                break;
                            default:
                                res = R.drawable.youtube_down;
                                break;
                        }
                        Drawable draw_youtube = getResources().getDrawable(res);
                        draw_youtube.setBounds(RD9L, RD9T, RD9R, RD9B);
                        draw_youtube.draw(canvas);
                    }
                    mainText.setStyle(Paint.Style.FILL);
                    mainText.setTextSize(ptS);
                    mainText.setARGB(255, 0, 253, 253);
                    String display_download = MyApplication.youtube_Download_percent + "%";
                    float w = mainText.measureText(display_download);
                    canvas.drawText(display_download, RD9L - w - 5 * widthLayout / 480, ptY, mainText);
                } else {
                    stopTimerDownload();
                    Drawable draw_youtube = getResources().getDrawable(R.drawable.youtube_icon);
                    draw_youtube.setBounds(RD5L, RD5T, RD5R, RD5B);
                    draw_youtube.draw(canvas);
                }

                // Here the cloud icon appears only when the song has a number span.
                if (spanNemberID != null) {
                    float textSubWidth = mainText.measureText(spanNemberID.toString());

                    Drawable draw_youtube = getResources().getDrawable(R.drawable.icon_icloud);
                    draw_youtube.setBounds(RD8L, RD8T, RD8R, RD8B);
                    draw_youtube.draw(canvas);
                }

                if (ordinarily != -1) {
                    mainText.setStyle(Paint.Style.FILL);
                    mainText.setTextSize(otS);
                    mainText.setColor(Color.GREEN);
                    String ordinarilyText = String.valueOf(ordinarily + 1);
                    canvas.drawText(ordinarilyText, otX, otY, mainText);

                }

                textPain.setStyle(Paint.Style.FILL);
                textPain.setTextSize(RT1S);
                textPain.setARGB(255, 255, 238, 0);

                builder.clear();

                float textPainWidth = textPain.measureText(wordtoSpan.toString());
                if ((int) textPainWidth > (int) textLength1) {
                    float threepointsWidth = textPain.measureText("...");
                    float textSubWidth = (int) textLength1 - threepointsWidth;
                    // truncate the spannable so its styling is kept
                    int i = textPain.breakText(wordtoSpan.toString(), true, textSubWidth, null);
                    builder.append(wordtoSpan.subSequence(0, i));
                    builder.append("...");
                } else {
                    builder.append(wordtoSpan);
                }

                StaticLayout myLayout = new StaticLayout(builder, textPain, widthLayout, Alignment.ALIGN_NORMAL,
                        1.0F, 0.0F, true);

                canvas.translate(spanX, spanY);
                myLayout.draw(canvas);
                canvas.save();
                canvas.restore();

                // The number is red, darker on active rows.
                if (spanNemberID != null && !spanNemberID.toString().equals("000000 | -")) {
                    textPain.setStyle(Paint.Style.FILL);
                    textPain.setTextSize(RT5S);
                    if (isActive) {
                        textPain.setARGB(255, 213, 0, 0);
                    } else {
                        textPain.setARGB(255, 244, 67, 54);
                    }
                    builderNumber.clear();
                    builderNumber.append(spanNemberID);
                    StaticLayout myLayout1 = new StaticLayout(builderNumber, textPain, widthLayout, Alignment.ALIGN_NORMAL,
                            1.0F, 0.0F, true);
                    canvas.translate(0, RT4Y - 2 * heightLayout / 100);
                    myLayout1.draw(canvas);
                }
            } else {
                // Third layout, for every other row under this theme: favourite icon, user badge
                // at RD5, no download indicator, and cyan text.
                if (hoverSong) {
                    mainPaint.setARGB(255, 2, 46, 86);
                    mainPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(0, 0, widthLayout, heightLayout, mainPaint);
                    hoverSong = false;
                } else {
                    if (isActive) {
                        drawCellAct.setBounds(0, 0, widthLayout, heightLayout);
                        drawCellAct.draw(canvas);
                    } else {
                        drawCell.setBounds(0, 0, widthLayout, heightLayout);
                        drawCell.draw(canvas);
                    }
                }
                mainPaint.setStyle(Paint.Style.STROKE);
                mainPaint.setStrokeWidth(2);
                mainPaint.setARGB(255, 0, 78, 144);
                Path framePath = new Path();
                framePath.moveTo(widthLayout, 0);
                framePath.lineTo(widthLayout, heightLayout);
                framePath.lineTo(0, heightLayout);
                framePath.lineTo(0, 0);
                if (position == 0) {
                    framePath.lineTo(widthLayout, 0);
                }
                canvas.drawPath(framePath, mainPaint);
                Path cornerPath = new Path();
                cornerPath.moveTo(0, 0 + Line);
                cornerPath.lineTo(0, 0);
                if (position == 0) {
                    cornerPath.lineTo(0 + Line, 0);
                }
                cornerPath.moveTo(widthLayout, 0 + Line);
                cornerPath.lineTo(widthLayout, 0);
                if (position == 0) {
                    cornerPath.lineTo(widthLayout - Line, 0);
                }
                cornerPath.moveTo(widthLayout, heightLayout - Line);
                cornerPath.lineTo(widthLayout, heightLayout);
                cornerPath.lineTo(widthLayout - Line, heightLayout);
                cornerPath.moveTo(0, heightLayout - Line);
                cornerPath.lineTo(0, heightLayout);
                cornerPath.lineTo(0 + Line, heightLayout);
                mainPaint.setARGB(255, 0, 253, 253);
                canvas.drawPath(cornerPath, mainPaint);

                if (MyApplication.bOffFirst) {
                    if (isFirst) {
                        drawable = drawActive;
                    } else {
                        drawable = drawInActive;
                    }
                } else {
                    drawable = drawFirstXam;
                }

                drawable.setBounds(RD4L, RD4T, RD4R, RD4B);
                drawable.draw(canvas);

                // Cyan on active rows, paler on inactive ones, matching the title colours set
                // later on textPain.
                mainText.setStyle(Paint.Style.FILL);
                mainText.setTextSize(RT1S);
                mainText.setARGB(255, 182, 253, 255);
                if (isActive) {
                    mainText.setARGB(255, 0, 254, 255);
                } else {
                    mainText.setARGB(255, 182, 253, 255);
                }

                float textLength1 = widthLayout - RD4R - 10 * widthLayout / 480;

                mainText.setStyle(Paint.Style.FILL);
                mainText.setTextSize(RT5S);
                float widthLl = mainText.measureText("999999 | 999999");

                RT2X = RT4X + widthLl + 5 * widthLayout / 480;

                mainText.setStyle(Paint.Style.FILL);
                mainText.setTextSize(RT2S);
                mainText.setTypeface(typeface);
                mainText.setARGB(255, 1, 165, 254);
                if (isActive) {
                    mainText.setARGB(255, 90, 145, 161);
                }
                if (textLyric == null) {
                    canvas.drawText("", RT2X, RT2Y, mainText);
                } else {
                    String shownLyric = cutText(RT2S, RD1L - RT2X + 10 * widthLayout / 480, textLyric);
                    canvas.drawText(shownLyric, RT2X, RT2Y, mainText);
                }

                // As in the first layout, the media icon requires an idSong and id5Song. Outside
                // SmartK an MP3 row gets the KTV icon, not the MIDI one.
                if (!idSong.isEmpty() && !idSong.equalsIgnoreCase("") && id5Song != 0) {
                    if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK) {
                        if (ismedia == MEDIA_TYPE.MIDI || ismedia == MEDIA_TYPE.MP3) {
                            drawMidi.setBounds(RD6L, RD6T, RD6R, RD6B);
                            drawMidi.draw(canvas);
                        } else {
                            RD6L = 240 * widthLayout / 480;
                            if (ismedia == MEDIA_TYPE.VIDEO) {
                                drawKTVVid.setBounds(RD6L, RD6T, RD6R, RD6B);
                                drawKTVVid.draw(canvas);
                            } else {
                                drawKTV.setBounds(RD6L, RD6T, RD6R, RD6B);
                                drawKTV.draw(canvas);
                            }
                        }
                    } else {
                        if (ismedia == MEDIA_TYPE.MIDI) {
                            drawMidi.setBounds(RD6L, RD6T, RD6R, RD6B);
                            drawMidi.draw(canvas);
                        } else {
                            RD6L = 240 * widthLayout / 480;
                            if (ismedia == MEDIA_TYPE.VIDEO) {
                                drawKTVVid.setBounds(RD6L, RD6T, RD6R, RD6B);
                                drawKTVVid.draw(canvas);
                            } else {
                                drawKTV.setBounds(RD6L, RD6T, RD6R, RD6B);
                                drawKTV.draw(canvas);
                            }
                        }
                    }
                }// idSong

                if (ismedia != MEDIA_TYPE.VIDEO) {
                    drawLED.setBounds(RD6LX, RD6TX, RD6RX, RD6BX);
                    drawLED.draw(canvas);
                }

                resetPaint();
                mainText.setStyle(Paint.Style.FILL);
                mainText.setTextSize(RT3S);
                mainText.setARGB(255, 1, 165, 254);

                float textLength2 = RD6LX - RD4R;

                String shownSinger = cutText(RT3S, textLength2, textSinger);

                widthSinger = mainText.measureText(shownSinger);
                canvas.drawText(shownSinger, RT3X, RT3Y, mainText);

                if (isFavourity) {
                    dFavourite = drawFavourite;
                } else {
                    dFavourite = drawFavouriteNO;
                }
                dFavourite.setBounds(RD1L, RD1T, RD1R, RD1B);
                dFavourite.draw(canvas);

                if (ismedia == MEDIA_TYPE.MIDI && typeABC != 0 && (MyApplication.intSvrModel == MyApplication.TELREMEX_DEFAULT || MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK)) {
                    drawHoaAm.setBounds(RD3L, RD3T, RD3R, RD3B);
                    drawHoaAm.draw(canvas);
                }

                if (isSinger) {
                    drawSinger.setBounds(RD3L, RD3T, RD3R, RD3B);
                    drawSinger.draw(canvas);
                }
                if (isRemix) {
                    drawRemix.setBounds(RD2L, RD2T, RD2R, RD2B);
                    drawRemix.draw(canvas);
                }
                // User rows put their badge in RD5, the slot the other layouts use for the YouTube
                // icon.
                if (isUser) {
                    drawUser.setBounds(RD5L, RD5T, RD5R, RD5B);
                    drawUser.draw(canvas);
                }

                if (ordinarily != -1) {
                    mainText.setStyle(Paint.Style.FILL);
                    mainText.setTextSize(otS);
                    mainText.setColor(Color.GREEN);
                    String ordinarilyText = String.valueOf(ordinarily + 1);
                    canvas.drawText(ordinarilyText, otX, otY, mainText);

                }

                textPain.setStyle(Paint.Style.FILL);
                textPain.setTextSize(RT1S);
                // The title colour follows isActive in this layout only; the other two use yellow.
                if (isActive) {
                    textPain.setARGB(255, 0, 254, 255);
                } else {
                    textPain.setARGB(255, 182, 253, 255);
                }

                builder.clear();

                float textPainWidth = textPain.measureText(wordtoSpan.toString());
                if ((int) textPainWidth > (int) textLength1) {
                    float threepointsWidth = textPain.measureText("...");
                    float textSubWidth = (int) textLength1 - threepointsWidth;
                    // truncate the spannable so its styling is kept
                    int i = textPain.breakText(wordtoSpan.toString(), true, textSubWidth, null);
                    builder.append(wordtoSpan.subSequence(0, i));
                    builder.append("...");
                } else {
                    builder.append(wordtoSpan);
                }

                StaticLayout myLayout = new StaticLayout(builder, textPain, widthLayout, Alignment.ALIGN_NORMAL,
                        1.0F, 0.0F, true);

                canvas.translate(spanX, spanY);
                myLayout.draw(canvas);
                canvas.save();
                canvas.restore();

                if (spanNemberID != null && !spanNemberID.toString().equals("000000 | -")) {
                    textPain.setStyle(Paint.Style.FILL);
                    textPain.setTextSize(RT5S);
                    // User rows show the number in yellow, whether active or not.
                    if (!isUser) {
                        if (isActive) {
                            textPain.setARGB(255, 0, 254, 255);
                        } else {
                            textPain.setARGB(255, 182, 253, 255);
                        }
                    } else {
                        textPain.setARGB(255, 255, 224, 2);
                    }
                    builderNumber.clear();
                    builderNumber.append(spanNemberID);
                    StaticLayout myLayout1 = new StaticLayout(builderNumber, textPain, widthLayout, Alignment.ALIGN_NORMAL,
                            1.0F, 0.0F, true);
                    canvas.translate(0, RT4Y - 2 * heightLayout / 100);
                    myLayout1.draw(canvas);
                }
            }
        }

        // Clears both paints after every draw, including when the theme is not THEME_BLUE.
        resetPaint();
    }

    /**
     * View calls this as the pressed state changes, including from super.onTouchEvent. Only the
     * release forwards unlockNotifyFlag.
     */
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (listener != null) {
            if (!pressed) {
                listener.unlockNotifyFlag();
            }
        }
    }

    /**
     * Set by onLongClick. While it is true, ACTION_UP runs no tap handling and sends no unlock
     * from onTouchEvent.
     */
    private boolean flagLongClick = false;
    /**
     * Set by taps that send OnActive and cleared by the next draw.
     */
    private boolean hoverSong = false;

    /**
     * Called by View once the press has lasted long enough. Under SmartK, Samba songs raise no
     * listener callback, but the tap block still applies.
     */
    @Override
    public boolean onLongClick(View v) {
        flagLongClick = true;
        if (listener != null) {
            if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK) {
                if (!song.isSambaSong()) {
                    listener.onLongClick(this.position);
                }
            }else{
                listener.onLongClick(this.position);
            }

            // The Handler posts to the thread that handles the touch. After 2000 ms taps work
            // again, so an ACTION_UP that comes more than 2 s after the long press is treated as a
            // tap.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    flagLongClick = false;
                }
            }, 2000);
        }
        // Returning false reports the long click as not consumed to View.
        return false;
    }

    private int isClicked = 0;

    /**
     * Touch position in view coordinates, used for the hit tests.
     */
    float offsetX = -1, offsetY = -1;

    /**
     * Touch position in screen coordinates, passed to OnActive.
     */
    private float offsetTouchX = -1, offsetTouchY = -1;

    /**
     * Hit zones on ACTION_UP, for a 1065 × 254 row: x from 5 to 162 selects the first song; y
     * below 149 splits the rest into the singer text, the right-hand icon and OnActive; the upper
     * part holds download (760 to 848), the widened right-hand icon, and OnActive.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first so View can track pressed state and time the long press that sets
        // flagLongClick.
        super.onTouchEvent(event);
        offsetTouchX = event.getRawX();
        offsetTouchY = event.getRawY();
        offsetX = event.getX();
        offsetY = event.getY();

        // ACTION_DOWN only locks notifications. Every tap action waits for ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (listener != null) {
                listener.lockNotifyFlag();
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The up event that ends a long press does nothing here, including the unlock at the
            // end.
            if (!flagLongClick) {
                // The left-icon zone is bounded by x only, so the full row height responds to it.
                if (offsetX >= RD4L && offsetX <= RD4R) {
                    if (listener != null) {
                        int co[] = new int[2];
                        this.getLocationOnScreen(co);
                        // The reported point is the view's screen corner shifted by half the row
                        // height on both axes, roughly the centre of the left icon.
                        int x = co[0] + heightLayout / 2;
                        int y = co[1] + heightLayout / 2;
                        listener.OnFristRes(song, isFirst, idSong, "" + id5Song, textSong, position, x, y, typeABC);
                    }
                    invalidate();
                }
                if (offsetX > RD4R) {
                    // Below the lyric baseline, 149 for a 254-pixel row, are the singer link and
                    // the right-hand icon. Above it are the download and widened icon zones.
                    if (offsetY > RT2Y) {
                        // The singer zone starts at the singer text and is as wide as the text
                        // last drawn, so a shortened name has a smaller zone.
                        if (offsetX > RT3X && offsetX < RT3X + widthSinger) {
                            if (listener != null) {
                                // The musician and singer fields are passed as stored by their
                                // setters and may be null if never set.
                                if (ismedia == MEDIA_TYPE.MIDI)
                                    listener.OnMusicianLink(true, nameMusician, idMusician);
                                else
                                    listener.OnMusicianLink(false, nameSinger, idSinger);
                            }
                            invalidate();
                        } else if (offsetX > RD1L && offsetX < RD1R) {
                            // The right-hand slot matches what onDraw painted there: YouTube
                            // preview for SmartK YouTube songs, the favourite toggle otherwise.
                            // With flagSmartK_CB set, a YouTube row does nothing.
                            if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && song.isYoutubeSong()) {
                                if (!MyApplication.flagSmartK_CB) {
                                    if (listener != null) {
                                        listener.onPlayYouTube(song);
                                    }
                                }
                            } else {
                                saveFavourity();
                            }
                        } else if (!(offsetX > RD1AL && offsetX < RD1AR)) {
                            // Taps in the RD1A column below the baseline fall through to neither
                            // branch and do nothing.
                            if (listener != null) {
                                int co[] = new int[2];
                                this.getLocationOnScreen(co);
                                listener.OnActive(song, isActive, idSong, "" + id5Song, textSong, offsetTouchX, offsetTouchY, typeABC);
                                hoverSong = true;
                            }
                            invalidate();
                        }
                    } else if (offsetX > RD1AL && offsetX < RD1AR) {
                        // Download taps work only in the two layouts that show the download
                        // indicator; in the third layout nothing happens.
                        if ((MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && song.isYoutubeSong()) || (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && (MyApplication.flagSmartK_801 || MyApplication.flagSmartK_CB) && !song.isOfflineSong())) {
                            // A finished download ends the touch here, and this path sends its own
                            // unlock because it returns before the common one.
                            if (MyApplication.youtube_Download_ID == song.getId() && MyApplication.youtube_Download_percent == 100) {
                                if (listener != null) {
                                    listener.unlockNotifyFlag();
                                }
                                return true;
                            }
                            // With flagSmartK_CB set, the download zone is inert.
                            if (!MyApplication.flagSmartK_CB) {
                                if (listener != null) {
                                    listener.onDownYouTube(song);
                                }
                            }
                        }
                    } else if (offsetX > RD1L - (RD1R - RD1L) && offsetX < RD1R && offsetY > RD1T) {
                        // This zone reaches one icon width left of RD1L and starts at RD1T, so it
                        // covers about 753 to 1031 across and 106 to 149 down on a 1065 × 254 row.
                        // The download range is tested first and takes any overlap.
                        if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && song.isYoutubeSong()) {
                            if (!MyApplication.flagSmartK_CB) {
                                if (listener != null) {
                                    listener.onPlayYouTube(song);
                                }
                            }
                        } else {
                            saveFavourity();
                        }
                    } else {
                        // All remaining area right of the left icon activates the song and shows
                        // the hover highlight on the next draw.
                        if (listener != null) {
                            int co[] = new int[2];
                            this.getLocationOnScreen(co);
                            listener.OnActive(song, isActive, idSong, "" + id5Song, textSong, offsetTouchX, offsetTouchY, typeABC);
                            hoverSong = true;
                        }
                        invalidate();
                    }
                }
                // The common unlock for every handled ACTION_UP.
                if (listener!=null){
                    listener.unlockNotifyFlag();
                }
            }
        }

        // Returning true keeps the rest of each gesture coming to this view.
        return true;
    }

    /**
     * Returns "" for null or empty text. Text wider than maxWidth is cut character by character,
     * measured with a fresh Paint at size textSize.
     */
    private String cutText(float textSize, float maxWidth, String text) {
        if (text == null || text.equals("")) {
            return "";
        }

        // Measures with a new Paint that has only the size set, so the lyric typeface and any
        // spans are not considered.
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(textSize);
        float textLength = p.measureText(text);

        if (textLength > maxWidth) {
            // cat khong phai theo tu ma theo ky tu
            String[] arr = text.split(" ");
            // Both branches cut per character, so text with spaces and single words are shortened
            // the same way.
            if (arr.length > 1) {
                text = cutTextChar(textSize, maxWidth, text, p);
            } else {
                // cat theo ky tu
                text = cutTextChar(textSize, maxWidth, text, p);
            }
        }

        return text;
    }

    /**
     * Keeps whole words while the text so far, a space, the next word and "..." stay under
     * maxWidth, then appends "...". With 10-pixel characters and a 100-pixel limit, "ab cd ef"
     * becomes "ab cd ..." at 90 pixels, and an empty array gives "...".
     */
    private String cutTextWord(float textSize, float maxWidth, String[] arr, Paint p) {

        StringBuffer temptext = new StringBuffer("");
        for (int j = 0; j < arr.length; j++) {
            // The candidate adds a leading space that the kept text gains only with the next word,
            // so the check allows for one extra space.
            float textLength = p.measureText(temptext.toString() + " "
                    + arr[j] + "...");
            if (textLength < maxWidth) {
                temptext.append(arr[j] + " ");
            } else {
                break;
            }
        }
        temptext.append("...");

        return temptext.toString();
    }

    /**
     * Grows the prefix while the prefix, the next character and "..." together stay strictly
     * narrower than maxWidth, then always appends "...". With 10 px characters, a 20 px "..." and a
     * 100 px limit, it keeps 7 characters (90 px). If nothing fits, the result is just "...".
     */
    private String cutTextChar(float textSize, float maxWidth, String text, Paint p) {

        StringBuffer temptext = new StringBuffer("");

        // Each step measures the whole prefix again, so the cost grows with the square of the kept
        // length.
        for (int i = 0; i < text.length(); i++) {
            float textLength = p.measureText(temptext.toString()
                    + text.charAt(i) + "...");
            if (textLength < maxWidth) {
                temptext.append(text.charAt(i));
            } else {
                break;
            }
        }

        temptext.append("...");
        return temptext.toString();
    }

    public String getIdSong() {
        return idSong;
    }

    /**
     * The redraw is needed because idSong decides whether the first and third layouts draw the
     * media icon.
     */
    public void setIdSong(String idSong) {
        this.idSong = idSong;
        invalidate();
    }

    /**
     * Paint.reset also clears the anti-alias flag, which is turned back on. Typeface, colour, size
     * and style all return to defaults.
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
     * The only paint passed to StaticLayout. onDraw sets its size and colour before each use, and
     * resetPaint leaves it untouched.
     */
    private TextPaint textPain = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Zero until the first draw, so the singer tap zone is empty until then.
     */
    private float widthSinger = 0;
    /**
     * The four link fields are set only through their setters and read only when the singer text
     * is tapped.
     */
    private String nameMusician;
    private int[] idMusician;
    private String nameSinger;
    private int[] idSinger;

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
     * Set by saveFavourity and cleared by setContentView and by handlerFavourity once the write is
     * reported.
     */
    private boolean isRunFavourity = true;
    /**
     * The Timer of the latest toggle, so a newer toggle can cancel it.
     */
    private Timer timerFavourity = null;

    /**
     * isRunFavourity blocks a second toggle until the handler has reported the first. It starts
     * true, so taps do nothing until setContentView clears it. The flip happens at once; the store
     * write and the database write run on the Timer thread 50 ms later, which then ends. invalidate
     * and OnFavourity are then posted back through handlerFavourity.
     */
    private void saveFavourity() {
        if (isRunFavourity) {
            return;
        }
        // Cancelling a Timer whose task has not yet run drops that task, including its store and
        // database writes.
        if (timerFavourity != null) {
            timerFavourity.cancel();
            timerFavourity = null;
        }
        isRunFavourity = true;
        isFavourity = !isFavourity;
        // The values are copied into finals so that a setContentView or setIdSong before the task
        // runs does not change what gets written.
        final boolean favValue = isFavourity;
        final Song favSong = song;
        final String favId = idSong;
        final int favType = typeABC;
        final Timer timer = new Timer();
        timerFavourity = timer;
        timerFavourity.schedule(new TimerTask() {
            @Override
            public void run() {
                favSong.setFavourite(favValue);
                FavouriteStore.getInstance(context).setFavSongIntoStore(favValue, favId, favType);
                DBInterface.DBSetFavouriteSong(favId, String.valueOf(favType), favValue, context);
                // The message packs the new state into arg1 (1 or 0), the type into arg2 and the
                // id into obj, which handleMessage unpacks for OnFavourity.
                handlerFavourity.obtainMessage(0, favValue ? 1 : 0, favType, favId).sendToTarget();
                // Cancelling after the single run ends the Timer's thread.
                timer.cancel();
            }
        }, 50);
    }

    /**
     * A Handler built with no Looper binds to the thread that constructs the view, so these
     * callbacks reach the listener there.
     */
    private Handler handlerFavourity = new Handler() {
        public void handleMessage(Message msg) {
            invalidate();
            if (listener != null) {
                listener.OnFavourity(msg.arg1 == 1, (String) msg.obj, msg.arg2);
            }
            // The guard is cleared last, so a new tap is accepted only after the listener has been
            // told about the previous one.
            isRunFavourity = false;
        }
    };

    private Timer timerDownload = null;

    /**
     * -1 means no animation is running; 0 to 3 is the current download frame.
     */
    private int countDownload = -1;

    /**
     * Also called on every draw of a row that is not downloading, so a row that stops being the
     * downloading song quits its Timer on the next redraw.
     */
    private void stopTimerDownload() {
        if (timerDownload != null) {
            timerDownload.cancel();
            timerDownload = null;
        }
        countDownload = -1;
    }

    /**
     * Stops the animation Timer so its thread does not outlive the row on screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        stopTimerDownload();
        super.onDetachedFromWindow();
    }

    /**
     * Restarting first cancels any earlier Timer, so a row has at most one animation running.
     */
    private void startTimerDownload() {
        stopTimerDownload();
        countDownload = 0;
        final Timer timer = new Timer();
        timerDownload = timer;
        // The first tick comes after 200 ms, then one every 400 ms. Starting from 0, the frames
        // shown are 1, 2, 3, 0, 1, and so on.
        timerDownload.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread; the step and the redraw are posted through
                // handlerInvalidate.
                handlerInvalidate.obtainMessage(0, timer).sendToTarget();
            }
        }, 200, 400);
    }

    /**
     * Runs on the view's thread, where changing countDownload and calling invalidate can happen
     * alongside onDraw.
     */
    private Handler handlerInvalidate = new Handler() {
        public void handleMessage(Message msg) {
            // A tick queued before stopTimerDownload or a restart carries a Timer that is no
            // longer current, so it is dropped instead of advancing the count.
            if (msg.obj != timerDownload) {
                return;
            }
            // Wraps 3 back to 0, so the frame switch in onDraw only sees 0 to 3.
            countDownload++;
            if (countDownload > 3) {
                countDownload = 0;
            }
            invalidate();
        }
    };
}
