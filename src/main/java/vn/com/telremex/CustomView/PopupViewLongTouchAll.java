/*
 * Draws a pop-up card for one song and turns taps on its lower row into listener callbacks. setK
 * scales a 480 by 220 reference grid to the view's real size to place every icon and text line,
 * and onDraw reruns it each frame before choosing one of three layouts from the global server
 * model, the SmartK flags and the song's own kind. Two of the layouts show a download row: an
 * animated icon, a cancel icon and a progress bar fed by the shared download id and percent in
 * MyApplication. The third shows a lyric button and, on SmartK, a karaoke review button.
 * onTouchEvent reads the coordinate fields the last draw left behind, so hit areas follow what is
 * on screen, and a Timer thread steps the download animation and reaches invalidate through a
 * Handler.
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

import vn.com.telremex.MyLog.MyLog;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.params.Song;
import vn.com.telremex.utils.AppConfig;

/**
 * Its public entry points are the constructors, setSong and setOnPopupLongTouchAllListener;
 * everything else runs from Android's measure, draw, touch and detach callbacks.
 */
public class PopupViewLongTouchAll extends View {

	/**
	 * Current size in pixels; both start at 400 and are replaced with the real width and height by
	 * setK before its scaling math runs.
	 */
	private int widthLayout=400;
	private int heightLayout=400;
	private Context context;
	private Drawable drawable;
	/**
	 * One paint is shared by every text and line, so each drawing step first resets the style,
	 * size, colour and stroke it needs, because the step before it left them changed.
	 */
	private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float titleTextSize,titleTextX,titleTextY;
	private float singerTextSize,singerTextX,singerTextY;
	private Drawable drawViewLyric,drawReviewKaraoke;
	private Drawable zgreen_drawViewLyric,zgreen_drawReviewKaraoke;
	
	private int separatorLineRight,separatorLineLeft,separatorLineTop,separatorLineBottom;
	private int downloadIconRight,downloadIconLeft,downloadIconTop,downloadIconBottom;
	private int mediaTypeIconRight,mediaTypeIconLeft,mediaTypeIconTop,mediaTypeIconBottom;
	private int singerIconRight,singerIconLeft,singerIconTop,singerIconBottom;
	private int remixIconRight,remixIconLeft,remixIconTop,remixIconBottom;
	private int youtubeIconRight,youtubeIconLeft,youtubeIconTop,youtubeIconBottom;
	private int reviewKaraokeRight,reviewKaraokeLeft;
	private Drawable drawRemix;
	private Drawable drawUser;
	private Drawable drawKTV;
	private Drawable drawKTVVid;
	private Drawable drawMIDI; 
	private Drawable drawSinger; 
	
	private Drawable zgreen_drawRemix;
	private Drawable zgreen_drawUser;
	private Drawable zgreen_drawKTV;
	private Drawable zgreen_drawMIDI; 
	private Drawable zgreen_drawSinger; 
	
	private int cancelDownloadIconRight,cancelDownloadIconLeft,cancelDownloadIconTop,cancelDownloadIconBottom;
	private float downloadTextX, downloadTextY;
	private float reviewTextX;
	/**
	 * Receives the tap callbacks; while it is null, taps are still consumed but trigger nothing.
	 */
	private OnPopupLongTouchAllListener listener;
	private Song currentSong;
	/**
	 * Only handed back through OnViewLyricSong; this view does not use it otherwise.
	 */
	private int curPos;
	/**
	 * Guarded by this view's monitor together with countDownload; the TimerTask compares against
	 * it to drop ticks from a timer that has since been replaced.
	 */
	private Timer timerDownload= null;
	private int icloudIconLeft,icloudIconRight,icloudIconTop,icloudIconBottom;
	private float progressBarY;
	/**
	 * -1 means no animation timer is running; 0 to 3 picks which frame of the downloading icon
	 * onDraw shows.
	 */
	private int countDownload=-1;
	
    public PopupViewLongTouchAll(Context context) { super(context); initView(context);}
    /**
     * Must be called before the view is measured or drawn, because setK and onDraw test
     * currentSong's kind to pick a layout; requestLayout asks for a new measure and layout pass.
     */
    public void setSong(Song song,int pos){
        currentSong=song;
        curPos=pos;
        this.requestLayout();
    }
    public PopupViewLongTouchAll(Context context, AttributeSet attrs) { this(context, attrs, 0); initView(context);}
    public PopupViewLongTouchAll(Context context, AttributeSet attrs, int defStyle) {  super(context, attrs, defStyle);  initView(context);}

    /**
     * Loads the fixed icons once so onDraw only has to set their bounds; other images are fetched
     * from resources inside onDraw each time they are drawn.
     */
    private void initView(Context context) {	    	
    	drawRemix =getResources().getDrawable(R.drawable.new_remix);
    	drawUser =getResources().getDrawable(R.drawable.new_user);
    	drawKTV = getResources().getDrawable(R.drawable.icon_ktv_1note);
    	drawKTVVid = getResources().getDrawable(R.drawable.icon_ktv_video);
    	drawMIDI = getResources().getDrawable(R.drawable.new_midi);
    	drawSinger = getResources().getDrawable(R.drawable.song_vocal_48x48);
    	drawViewLyric = getResources().getDrawable(R.drawable.lyric_92x92);
    	drawReviewKaraoke= getResources().getDrawable(R.drawable.review_92x92);
    	
    	zgreen_drawRemix =getResources().getDrawable(R.drawable.zgreen_icon_remix);
    	zgreen_drawUser =getResources().getDrawable(R.drawable.zgreen_icon_user);
    	zgreen_drawKTV = getResources().getDrawable(R.drawable.zgreen_icon_ktv);
    	zgreen_drawMIDI = getResources().getDrawable(R.drawable.zgreen_icon_midi);
    	zgreen_drawSinger = getResources().getDrawable(R.drawable.zgreen_icon_song_vocal_48x48);
    	zgreen_drawViewLyric = getResources().getDrawable(R.drawable.zgreen_lyric_92x92);
    	zgreen_drawReviewKaraoke= getResources().getDrawable(R.drawable.zlight_review_92x92);
    } 
    /**
     * Replaces any earlier listener; one listener receives all three callbacks.
     */
    public void setOnPopupLongTouchAllListener(OnPopupLongTouchAllListener listener) {
        this.listener = listener;
    }
    /**
     * Stopping the timer here keeps its background thread from posting redraws to a view that is
     * no longer on screen, and resets countDownload to -1 so a later draw restarts the animation.
     */
    @Override
    protected void onDetachedFromWindow() {
        stopTimerDownload();
        super.onDetachedFromWindow();
    }
    /**
     * Recomputes every position for the new size; onDraw recomputes them again anyway, so this
     * only keeps the fields current between size change and the next draw.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
    	setK(w,h);
    }
	/**
	 * Ignores the parent's constraints and sizes the card from the screen instead: 7.3/8 of its
	 * width and 1.2/4 of its height. On a 1080 by 1920 screen, 1080 times 0.9125 is 985.5, cast
	 * down to 985, and 1920 times 0.3 gives 576.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		double scale1=7.3/8;
		int width= (int) (getResources().getDisplayMetrics().widthPixels*scale1);
		double scale2=1.2/4;
		int height= (int) (getResources().getDisplayMetrics().heightPixels*scale2);
		// With UNSPECIFIED the mode bits are zero, so each packed value is just the pixel size and
		// setMeasuredDimension receives 985 by 576 in the example above.
		setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
	}
    /**
     * Draws nothing past the base view unless the blue theme is active; otherwise it paints the
     * border image across the whole view and then the song details for the chosen layout.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layout is rebuilt each frame because the branches below overwrite mediaTypeIconLeft and
        // the download icon fields; without this reset a song change or a finished download would
        // keep the previous frame's positions.
        setK(getWidth(),getHeight());

        if (MyApplication.intColorScreen == MyApplication.THEME_BLUE) {

            // First layout: a SmartK server with a YouTube song gets the download row instead of
            // lyric buttons.
            if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && currentSong.isYoutubeSong()) {

                drawable = getResources().getDrawable(R.drawable.boder_note_457x216);
                drawable.setBounds(0, 0, widthLayout, heightLayout);
                drawable.draw(canvas);

                if (currentSong != null) {

                    String titleText = currentSong.getName();
                    mainPaint.setStyle(Paint.Style.FILL);
                    mainPaint.setTextSize(titleTextSize);

                    // Leaves 140 of the 480 reference units for the rest of the row, so at width
                    // 480 the title may use 340 pixels before it is cut and ended with dots.
                    titleText = cutText(titleTextSize, (widthLayout - (widthLayout * 140 / 480)), titleText);

                    mainPaint.setARGB(255, 255, 238, 0);
                    canvas.drawText(titleText, titleTextX, titleTextY, mainPaint);


                    if (currentSong.getMediaType() == AppConfig.MEDIA_TYPE.MIDI) {
                        drawMIDI.setBounds(mediaTypeIconLeft, mediaTypeIconTop, mediaTypeIconRight, mediaTypeIconBottom);
                        drawMIDI.draw(canvas);
                    } else {
                        // Every icon but MIDI is drawn 50 reference units wide instead of 40,
                        // growing leftwards from the fixed right edge; at width 480 the left edge
                        // moves from 278 to 268.
                        mediaTypeIconLeft = mediaTypeIconRight - widthLayout * 50 / 480;
                        drawKTVVid.setBounds(mediaTypeIconLeft, mediaTypeIconTop, mediaTypeIconRight, mediaTypeIconBottom);
                        drawKTVVid.draw(canvas);
                    }

                    if (currentSong.isMediaSinger()) {
                        drawSinger.setBounds(singerIconLeft, singerIconTop, singerIconRight, singerIconBottom);
                        drawSinger.draw(canvas);
                    }

                    if (currentSong.isRemix()) {
                        drawRemix.setBounds(remixIconLeft, remixIconTop, remixIconRight, remixIconBottom);
                        drawRemix.draw(canvas);
                    }


                    // Songs outside the Telremex catalogue get the YouTube mark to the right of
                    // the remix icon.
                    if (!currentSong.isTelremexSong()) {
                        drawable = getResources().getDrawable(R.drawable.youtube_icon);
                        drawable.setBounds(youtubeIconLeft, youtubeIconTop, youtubeIconRight, youtubeIconBottom);
                        drawable.draw(canvas);
                    }

                    mainPaint.setStyle(Paint.Style.FILL);
                    mainPaint.setTextSize(singerTextSize);
                    mainPaint.setARGB(255, 1, 165, 254);

                    String singerName = currentSong.getSingerName();
                    // The singer name may run only up to the media type icon, so at width 480 it
                    // gets 278 minus 50, that is 228 pixels, for MIDI and 218 for other types.
                    singerName = cutText(singerTextSize, (mediaTypeIconLeft - singerTextX), singerName);
                    canvas.drawText(singerName, singerTextX, singerTextY, mainPaint);

                    drawable = getResources().getDrawable(R.drawable.line_contextmenu);
                    drawable.setBounds(separatorLineLeft, separatorLineTop, separatorLineRight, separatorLineBottom);
                    drawable.draw(canvas);

                    // The download row has two states: this exact song is the one MyApplication
                    // reports as downloading, or it is not.
                    if (MyApplication.youtube_Download_ID == currentSong.getId()) {

                        // While downloading, the icon is smaller and lower than in the idle state;
                        // because these fields are also the touch band, the tappable strip moves
                        // with it.
                        downloadIconLeft = widthLayout * 80 / 480;
                        downloadIconTop = heightLayout * 130 / 220;
                        int iconWidth = widthLayout * 25 / 480;
                        int iconHeight = widthLayout * 30 / 480;
                        downloadIconRight = downloadIconLeft + iconWidth;
                        downloadIconBottom = downloadIconTop + iconHeight;
                        downloadTextX = downloadIconRight + widthLayout * 10 / 480;


                        // On the first downloading frame no icon is drawn yet; starting the timer
                        // sets countDownload to 0, so later frames skip this and draw the current
                        // frame.
                        if (countDownload == -1) {
                            startTimerDownload();
                        } else {
                            Drawable item;

                            // Frames cycle 0, 1, 2, 3 as the timer advances; any other value falls
                            // back to the first image.
                            switch (countDownload) {
                                case 0:
                                    item = getResources().getDrawable(R.drawable.youtube_down);
                                    break;
                                case 1:
                                    item = getResources().getDrawable(R.drawable.youtube_down_1);
                                    break;
                                case 2:
                                    item = getResources().getDrawable(R.drawable.youtube_down_2);
                                    break;
                                case 3:
                                    item = getResources().getDrawable(R.drawable.youtube_down_3);
                                    break;
                                default:
                                    item = getResources().getDrawable(R.drawable.youtube_down);
                                    break;
                            }

                            item.setBounds(downloadIconLeft, downloadIconTop, downloadIconRight, downloadIconBottom);
                            item.draw(canvas);
                        }

                        // The cancel icon is hidden once the percent reaches 100, and onTouchEvent
                        // then ignores taps for this song.
                        if (MyApplication.youtube_Download_percent != 100) {
                            drawable = getResources().getDrawable(R.drawable.popup_huydown);
                            drawable.setBounds(cancelDownloadIconLeft, cancelDownloadIconTop, cancelDownloadIconRight, cancelDownloadIconBottom);
                            drawable.draw(canvas);
                        }

                        mainPaint.setStyle(Paint.Style.FILL);
                        mainPaint.setTextSize(titleTextSize);
                        mainPaint.setARGB(255, 182, 253, 255);
                        canvas.drawText(getResources().getString(R.string.popup_yt_1), downloadTextX, downloadTextY, mainPaint);

                        mainPaint.setStyle(Paint.Style.STROKE);
                        mainPaint.setStrokeWidth(4);
                        mainPaint.setARGB(255, 129, 151, 172);

                        // The track runs from the text start to 10 reference units left of the
                        // cancel icon. At width 480 the text starts at 80 plus 25 plus 10, which
                        // is 115, and the cancel icon at 380, so wLine is 380 minus 115 minus 10,
                        // that is 255 pixels.
                        float wLine = (cancelDownloadIconLeft - downloadTextX - (widthLayout * 10 / 480));
                        canvas.drawLine(downloadTextX, progressBarY, downloadTextX + wLine, progressBarY, mainPaint);

                        // The filled part is the same fraction of the track as the percent; 40
                        // percent of 255 gives 102 pixels, and zero or a negative percent leaves
                        // it empty.
                        float pos = 0;
                        if (MyApplication.youtube_Download_percent > 0) {
                            pos = wLine * MyApplication.youtube_Download_percent / 100;
                        }

                        mainPaint.setStyle(Paint.Style.STROKE);
                        mainPaint.setStrokeWidth(4);
                        mainPaint.setARGB(255, 0, 253, 253);
                        canvas.drawLine(downloadTextX, progressBarY, downloadTextX + pos, progressBarY, mainPaint);

                        mainPaint.setStyle(Paint.Style.FILL);
                        mainPaint.setTextSize(singerTextSize);
                        mainPaint.setARGB(255, 0, 253, 253);

                        String text = MyApplication.youtube_Download_percent + "%";
                        float wPer = mainPaint.measureText(text);
                        // Subtracting the measured text width right-aligns the percent label with
                        // the end of the track.
                        canvas.drawText(text, downloadTextX + wLine - wPer, downloadTextY, mainPaint);
                    } else {

                        // Any other song, or no download at all, stops the animation so a later
                        // download starts again from frame 0.
                        stopTimerDownload();

                        // The idle download icon keeps the top and bottom set by setK but is
                        // placed 120 to 157 units across, at width 480 from 120 to 157 pixels.
                        downloadIconLeft = widthLayout * 120 / 480;
                        downloadIconRight = downloadIconLeft + widthLayout * 37 / 480;
                        downloadTextX = downloadIconRight + widthLayout * 10 / 480;

                        drawable = getResources().getDrawable(R.drawable.popup_download);
                        drawable.setBounds(downloadIconLeft, downloadIconTop, downloadIconRight, downloadIconBottom);
                        drawable.draw(canvas);

                        mainPaint.setStyle(Paint.Style.FILL);
                        mainPaint.setTextSize(titleTextSize);
                        mainPaint.setARGB(255, 182, 253, 255);
                        canvas.drawText(getResources().getString(R.string.popup_yt_1), downloadTextX, downloadTextY, mainPaint);
                    }

                    // The cloud icon sits at the top left, and setK shifts the title to start 10
                    // units right of it in this layout.
                    drawable = getResources().getDrawable(R.drawable.icon_icloud);
                    drawable.setBounds(icloudIconLeft, icloudIconTop, icloudIconRight, icloudIconBottom);
                    drawable.draw(canvas);
                }
            }

            else if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && (MyApplication.flagSmartK_801 || MyApplication.flagSmartK_CB) && !currentSong.isOfflineSong()) {

                // Second layout: a SmartK server with either SmartK flag set and a song that is
                // not offline; it matches the first layout except where the singer name comes
                // from.
                drawable = getResources().getDrawable(R.drawable.boder_note_457x216);
                drawable.setBounds(0, 0, widthLayout, heightLayout);
                drawable.draw(canvas);

                if (currentSong != null) {

                    String titleText = currentSong.getName();
                    mainPaint.setStyle(Paint.Style.FILL);
                    mainPaint.setTextSize(titleTextSize);

                    titleText = cutText(titleTextSize, (widthLayout - (widthLayout * 140 / 480)), titleText);

                    mainPaint.setARGB(255, 255, 238, 0);
                    canvas.drawText(titleText, titleTextX, titleTextY, mainPaint);


                    if (currentSong.getMediaType() == AppConfig.MEDIA_TYPE.MIDI) {
                        drawMIDI.setBounds(mediaTypeIconLeft, mediaTypeIconTop, mediaTypeIconRight, mediaTypeIconBottom);
                        drawMIDI.draw(canvas);
                    } else {
                        mediaTypeIconLeft = mediaTypeIconRight - widthLayout * 50 / 480;
                        drawKTVVid.setBounds(mediaTypeIconLeft, mediaTypeIconTop, mediaTypeIconRight, mediaTypeIconBottom);
                        drawKTVVid.draw(canvas);
                    }

                    if (currentSong.isMediaSinger()) {
                        drawSinger.setBounds(singerIconLeft, singerIconTop, singerIconRight, singerIconBottom);
                        drawSinger.draw(canvas);
                    }

                    if (currentSong.isRemix()) {
                        drawRemix.setBounds(remixIconLeft, remixIconTop, remixIconRight, remixIconBottom);
                        drawRemix.draw(canvas);
                    }


                    if (!currentSong.isTelremexSong()) {
                        drawable = getResources().getDrawable(R.drawable.youtube_icon);
                        drawable.setBounds(youtubeIconLeft, youtubeIconTop, youtubeIconRight, youtubeIconBottom);
                        drawable.draw(canvas);
                    }

                    mainPaint.setStyle(Paint.Style.FILL);
                    mainPaint.setTextSize(singerTextSize);
                    mainPaint.setARGB(255, 1, 165, 254);

                    // This layout reads the name from the Singer object, while the YouTube layout
                    // uses getSingerName on the song.
                    String singerName = currentSong.getSinger().getName();
                    singerName = cutText(singerTextSize, (mediaTypeIconLeft - singerTextX), singerName);
                    canvas.drawText(singerName, singerTextX, singerTextY, mainPaint);

                    drawable = getResources().getDrawable(R.drawable.line_contextmenu);
                    drawable.setBounds(separatorLineLeft, separatorLineTop, separatorLineRight, separatorLineBottom);
                    drawable.draw(canvas);

                    // Same two-state download row as the YouTube layout, driven by the same shared
                    // id and percent.
                    if (MyApplication.youtube_Download_ID == currentSong.getId()) {

                        downloadIconLeft = widthLayout * 80 / 480;
                        downloadIconTop = heightLayout * 130 / 220;
                        int iconWidth = widthLayout * 25 / 480;
                        int iconHeight = widthLayout * 30 / 480;
                        downloadIconRight = downloadIconLeft + iconWidth;
                        downloadIconBottom = downloadIconTop + iconHeight;
                        downloadTextX = downloadIconRight + widthLayout * 10 / 480;


                        if (countDownload == -1) {
                            startTimerDownload();
                        } else {
                            Drawable item;

                            switch (countDownload) {
                                case 0:
                                    item = getResources().getDrawable(R.drawable.youtube_down);
                                    break;
                                case 1:
                                    item = getResources().getDrawable(R.drawable.youtube_down_1);
                                    break;
                                case 2:
                                    item = getResources().getDrawable(R.drawable.youtube_down_2);
                                    break;
                                case 3:
                                    item = getResources().getDrawable(R.drawable.youtube_down_3);
                                    break;
                                default:
                                    item = getResources().getDrawable(R.drawable.youtube_down);
                                    break;
                            }

                            item.setBounds(downloadIconLeft, downloadIconTop, downloadIconRight, downloadIconBottom);
                            item.draw(canvas);
                        }

                        if (MyApplication.youtube_Download_percent != 100) {
                            drawable = getResources().getDrawable(R.drawable.popup_huydown);
                            drawable.setBounds(cancelDownloadIconLeft, cancelDownloadIconTop, cancelDownloadIconRight, cancelDownloadIconBottom);
                            drawable.draw(canvas);
                        }

                        mainPaint.setStyle(Paint.Style.FILL);
                        mainPaint.setTextSize(titleTextSize);
                        mainPaint.setARGB(255, 182, 253, 255);
                        canvas.drawText(getResources().getString(R.string.popup_yt_1), downloadTextX, downloadTextY, mainPaint);

                        mainPaint.setStyle(Paint.Style.STROKE);
                        mainPaint.setStrokeWidth(4);
                        mainPaint.setARGB(255, 129, 151, 172);

                        float wLine = (cancelDownloadIconLeft - downloadTextX - (widthLayout * 10 / 480));
                        canvas.drawLine(downloadTextX, progressBarY, downloadTextX + wLine, progressBarY, mainPaint);

                        float pos = 0;
                        if (MyApplication.youtube_Download_percent > 0) {
                            pos = wLine * MyApplication.youtube_Download_percent / 100;
                        }

                        mainPaint.setStyle(Paint.Style.STROKE);
                        mainPaint.setStrokeWidth(4);
                        mainPaint.setARGB(255, 0, 253, 253);
                        canvas.drawLine(downloadTextX, progressBarY, downloadTextX + pos, progressBarY, mainPaint);

                        mainPaint.setStyle(Paint.Style.FILL);
                        mainPaint.setTextSize(singerTextSize);
                        mainPaint.setARGB(255, 0, 253, 253);

                        String text = MyApplication.youtube_Download_percent + "%";
                        float wPer = mainPaint.measureText(text);
                        canvas.drawText(text, downloadTextX + wLine - wPer, downloadTextY, mainPaint);
                    } else {

                        stopTimerDownload();

                        downloadIconLeft = widthLayout * 120 / 480;
                        downloadIconRight = downloadIconLeft + widthLayout * 37 / 480;
                        downloadTextX = downloadIconRight + widthLayout * 10 / 480;

                        drawable = getResources().getDrawable(R.drawable.popup_download);
                        drawable.setBounds(downloadIconLeft, downloadIconTop, downloadIconRight, downloadIconBottom);
                        drawable.draw(canvas);

                        mainPaint.setStyle(Paint.Style.FILL);
                        mainPaint.setTextSize(titleTextSize);
                        mainPaint.setARGB(255, 182, 253, 255);
                        canvas.drawText(getResources().getString(R.string.popup_yt_1), downloadTextX, downloadTextY, mainPaint);
                    }

                    drawable = getResources().getDrawable(R.drawable.icon_icloud);
                    drawable.setBounds(icloudIconLeft, icloudIconTop, icloudIconRight, icloudIconBottom);
                    drawable.draw(canvas);
                }
            } else {
                // Third layout for every other case: lyric and optional review buttons in place of
                // the download row.
                drawable = getResources().getDrawable(R.drawable.boder_note_457x216);
                drawable.setBounds(0, 0, widthLayout, heightLayout);
                drawable.draw(canvas);

                if (currentSong != null) {

                    String titleText = currentSong.getName();
                    mainPaint.setStyle(Paint.Style.FILL);
                    mainPaint.setTextSize(titleTextSize);
                    // With only the cloud icon absent and 100 units kept free, a title at width
                    // 480 may use 380 pixels.
                    titleText = cutText(titleTextSize, (widthLayout - (widthLayout * 100 / 480)), titleText);
                    mainPaint.setARGB(255, 182, 253, 255);
                    canvas.drawText(titleText, titleTextX, titleTextY, mainPaint);

                    AppConfig.MEDIA_TYPE mediatype = currentSong.getMediaType();
                    // On SmartK an MP3 song shares the MIDI icon; on other models only MIDI does.
                    // Any other type becomes the video icon for VIDEO and the karaoke icon for the
                    // rest, both at the wider 50-unit size.
                    if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK) {
                        if (mediatype == AppConfig.MEDIA_TYPE.MIDI || mediatype == AppConfig.MEDIA_TYPE.MP3) {
                            drawMIDI.setBounds(mediaTypeIconLeft, mediaTypeIconTop, mediaTypeIconRight, mediaTypeIconBottom);
                            drawMIDI.draw(canvas);
                        } else {
                            mediaTypeIconLeft = mediaTypeIconRight - widthLayout * 50 / 480;
                            if (mediatype == AppConfig.MEDIA_TYPE.VIDEO) {
                                drawKTVVid.setBounds(mediaTypeIconLeft, mediaTypeIconTop, mediaTypeIconRight, mediaTypeIconBottom);
                                drawKTVVid.draw(canvas);
                            } else {
                                drawKTV.setBounds(mediaTypeIconLeft, mediaTypeIconTop, mediaTypeIconRight, mediaTypeIconBottom);
                                drawKTV.draw(canvas);
                            }
                        }
                    } else {
                        if (mediatype == AppConfig.MEDIA_TYPE.MIDI) {
                            drawMIDI.setBounds(mediaTypeIconLeft, mediaTypeIconTop, mediaTypeIconRight, mediaTypeIconBottom);
                            drawMIDI.draw(canvas);
                        } else {
                            mediaTypeIconLeft = mediaTypeIconRight - widthLayout * 50 / 480;
                            if (mediatype == AppConfig.MEDIA_TYPE.VIDEO) {
                                drawKTVVid.setBounds(mediaTypeIconLeft, mediaTypeIconTop, mediaTypeIconRight, mediaTypeIconBottom);
                                drawKTVVid.draw(canvas);
                            } else {
                                drawKTV.setBounds(mediaTypeIconLeft, mediaTypeIconTop, mediaTypeIconRight, mediaTypeIconBottom);
                                drawKTV.draw(canvas);
                            }
                        }
                    }

                    if (currentSong.isMediaSinger()) {
                        drawSinger.setBounds(singerIconLeft, singerIconTop, singerIconRight, singerIconBottom);
                        drawSinger.draw(canvas);
                    }

                    if (currentSong.isRemix()) {
                        drawRemix.setBounds(remixIconLeft, remixIconTop, remixIconRight, remixIconBottom);
                        drawRemix.draw(canvas);
                    }

                    // In this layout a song not from the Telremex catalogue is marked with the user
                    // icon, placed where the YouTube icon sits in the other layouts.
                    if (!currentSong.isTelremexSong()) {
                        drawUser.setBounds(youtubeIconLeft, youtubeIconTop, youtubeIconRight, youtubeIconBottom);
                        drawUser.draw(canvas);
                    }

                    mainPaint.setStyle(Paint.Style.FILL);
                    mainPaint.setTextSize(singerTextSize);
                    mainPaint.setARGB(255, 1, 165, 254);
                    String singerName = currentSong.getSinger().getName();
                    singerName = cutText(singerTextSize, (mediaTypeIconLeft - singerTextX), singerName);
                    canvas.drawText(singerName, singerTextX, singerTextY, mainPaint);

                    drawable = getResources().getDrawable(R.drawable.line_contextmenu);
                    drawable.setBounds(separatorLineLeft, separatorLineTop, separatorLineRight, separatorLineBottom);
                    drawable.draw(canvas);

                    // The lyric button reuses the download icon bounds, so the touch band in
                    // onTouchEvent covers it without separate fields.
                    drawViewLyric.setBounds(downloadIconLeft, downloadIconTop, downloadIconRight, downloadIconBottom);
                    drawViewLyric.draw(canvas);

                    mainPaint.setStyle(Paint.Style.FILL);
                    mainPaint.setTextSize(titleTextSize);
                    mainPaint.setARGB(255, 182, 253, 255);
                    canvas.drawText(getResources().getString(R.string.view_lyric_0), downloadTextX, downloadTextY, mainPaint);

                    // Only SmartK shows the review button, on the same row and with the same text
                    // size and colour as the lyric label.
                    if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK) {
                        drawReviewKaraoke.setBounds(reviewKaraokeLeft, downloadIconTop, reviewKaraokeRight, downloadIconBottom);
                        drawReviewKaraoke.draw(canvas);
                        canvas.drawText(getResources().getString(R.string.lyric_7), reviewTextX, downloadTextY, mainPaint);
                    }
                }
            }

        }
    }

    /**
     * Acts on ACTION_DOWN only. The layout test here repeats the one in onDraw, so the tap is
     * routed by the same rules that chose what was drawn.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base handler's result is ignored; this method decides the return value itself.
        super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();

            MyLog.d("dialogLyric", "=onTouchEvent=x="+x+"=y="+y+"=RD9L="+reviewKaraokeLeft);

            // Only a horizontal band is tested: any x inside the row's top and bottom counts, and
            // the left to right split is decided below.
            if(y>= downloadIconTop && y<= downloadIconBottom)
            {
                if(listener!=null)
                {
                    if ((MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && currentSong.isYoutubeSong()) || (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && (MyApplication.flagSmartK_801 || MyApplication.flagSmartK_CB) && !currentSong.isOfflineSong())) {
                    // while this song is downloading, only the area of the cancel icon reacts
                    if (MyApplication.youtube_Download_ID == currentSong.getId()) {
                        if (MyApplication.youtube_Download_percent != 100) {
                            if (x >= (cancelDownloadIconLeft - (widthLayout * 10 / 480))) {
                                listener.OnPopupDownYoutube(currentSong);
                            }
                        }
                    } else {
                        // When this song is not the one downloading, a tap anywhere in the band
                        // asks for its download.
                        listener.OnPopupDownYoutube(currentSong);
                    }
                }
                    else if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK) {
                        // At width 480 the review button starts at 220, so taps from x 210
                        // rightwards open the review and anything further left opens the lyric.
                        if (x >= (reviewKaraokeLeft - (widthLayout * 10 / 480))) {
                            listener.OnShowReviewKaraoke(currentSong);
                        } else {
                            listener.OnViewLyricSong(currentSong, curPos);
                        }
                    } else {
                        listener.OnViewLyricSong(currentSong, curPos);
                    }
                }
            }
        }
        // Returning true for every event keeps this view as the target of the rest of the gesture,
        // even for taps outside the buttons.
        return true;
    }
    /**
     * Scales the 480 by 220 reference design to w by h with integer arithmetic; at a height of
     * 576, for example, titleTextSize is 576 times 20 divided by 220, which is 52 after
     * truncation.
     */
    private void setK(int w,int h){
        widthLayout=w;
        heightLayout=h;
        titleTextSize=heightLayout*20/220;
        titleTextX=widthLayout*50/480;
        titleTextY=heightLayout*65/220;
        // The header icons are laid out from right to left, each one's right edge 5 units left of
        // the previous one's left edge; at width 480 the YouTube icon spans 400 to 430 and the
        // remix icon 355 to 395.
        youtubeIconRight=widthLayout-widthLayout*50/480;
        youtubeIconLeft=youtubeIconRight-widthLayout*30/480;
        youtubeIconTop=heightLayout*80/220;
        youtubeIconBottom=heightLayout*95/220;
        remixIconRight=youtubeIconLeft-widthLayout*5/480;
        remixIconLeft=remixIconRight-widthLayout*40/480;
        remixIconTop=heightLayout*75/220;
        remixIconBottom=heightLayout*95/220;
        // In the two download layouts the YouTube mark is 25 units wide and slightly taller, so
        // the remix, singer and media icons placed after it shift 5 pixels right at width 480.
        if ((MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && currentSong.isYoutubeSong()) || (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && (MyApplication.flagSmartK_801 || MyApplication.flagSmartK_CB) && !currentSong.isOfflineSong())) {
            youtubeIconRight=widthLayout-widthLayout*50/480;
            youtubeIconLeft=youtubeIconRight-widthLayout*25/480;
            youtubeIconTop=heightLayout*79/220;
            youtubeIconBottom=heightLayout*96/220;
        }
        // Continuing the chain at width 480: singer icon 323 to 350, media type icon 278 to 318.
        singerIconRight=remixIconLeft-widthLayout*5/480;
        singerIconLeft=singerIconRight-widthLayout*27/480;
        singerIconTop=heightLayout*75/220;
        singerIconBottom=heightLayout*95/220;
        mediaTypeIconRight=singerIconLeft-widthLayout*5/480;
        mediaTypeIconLeft=mediaTypeIconRight-widthLayout*40/480;
        mediaTypeIconTop=heightLayout*75/220;
        mediaTypeIconBottom=heightLayout*95/220;
        singerTextSize=heightLayout*15/220;
        singerTextX=widthLayout*50/480;
        singerTextY=heightLayout*90/220;
        separatorLineLeft=widthLayout*50/480;
        separatorLineRight=widthLayout-widthLayout*50/480;
        separatorLineTop=heightLayout*103/220;
        separatorLineBottom=heightLayout*105/220;

        // SmartK puts the lyric button at the left and reserves a second button at the right for
        // the review.
        if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK) {
            downloadIconLeft = widthLayout * 60 / 480;
            downloadIconRight = downloadIconLeft + widthLayout * 50 / 480;
            downloadIconTop = heightLayout * 119 / 220;
            // Height is scaled from the width here so the icon keeps its shape as the aspect ratio
            // changes; at width 480 it is 60 pixels tall.
            downloadIconBottom = downloadIconTop + widthLayout * 60 / 480;
            downloadTextX = downloadIconRight + widthLayout * 5 / 480;
            downloadTextY = heightLayout * 150 / 220;

            // At width 480 the review icon spans 220 to 280 and its label starts at 285.
            reviewKaraokeRight = widthLayout - widthLayout * 200 / 480;
            reviewKaraokeLeft = reviewKaraokeRight - widthLayout * 60 / 480;
            reviewTextX = reviewKaraokeRight + widthLayout * 5 / 480;
        }else {
            // Other models show only the lyric button, at width 480 spanning 140 to 190 with its
            // label at 200.
            downloadIconRight = widthLayout * 190 / 480;
            downloadIconLeft = downloadIconRight - widthLayout * 50 / 480;
            downloadIconTop = heightLayout * 119 / 220;
            downloadIconBottom = downloadIconTop + widthLayout * 50 / 480;
            downloadTextX = downloadIconRight + widthLayout * 10 / 480;
            downloadTextY = heightLayout * 147 / 220;
        }


        // icloud icon
        icloudIconLeft         = widthLayout * 50 / 480;
        icloudIconRight        = icloudIconLeft +  widthLayout * 33 / 480;
        icloudIconTop          = heightLayout * 50 / 220;
        icloudIconBottom       = icloudIconTop +  widthLayout * 19 / 480;
        // The same test as in onDraw and onTouchEvent; it overrides the title start and download
        // icon and sets the cancel icon and progress bar, which only these layouts use.
        if ((MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && currentSong.isYoutubeSong()) || (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && (MyApplication.flagSmartK_801 || MyApplication.flagSmartK_CB) && !currentSong.isOfflineSong())) {
            titleTextX = icloudIconRight+ widthLayout * 10 / 480;
            downloadIconLeft = widthLayout * 120 / 480;
            downloadIconRight = downloadIconLeft + widthLayout * 37 / 480;
            downloadIconTop = heightLayout * 119 / 220;
            downloadIconBottom = downloadIconTop + widthLayout * 45 / 480;
            downloadTextX = downloadIconRight + widthLayout * 10 / 480;

            // At width 480 the cancel icon spans 380 to 402 pixels, also setting where the
            // progress track ends.
            cancelDownloadIconLeft = widthLayout * 380 / 480;
            cancelDownloadIconRight = cancelDownloadIconLeft + widthLayout * 22 / 480;
            cancelDownloadIconTop = heightLayout * 135 / 220;
            cancelDownloadIconBottom = cancelDownloadIconTop + widthLayout * 22 / 480;

            progressBarY = heightLayout * 155 / 220;

        }
    }
    
    // shortens the text to fit maxWidth, ending it with dots
	private String cutText(float textSize,float maxWidth,String text)
	{
		// Returns an empty string for null or empty text, so callers can always draw the result.
		if(text==null || text.equals(""))
		{
			return "";
		}

		// A separate paint is used so measuring does not disturb mainPaint; its text size must
		// match the size the text is drawn at, or the cut point would be wrong.
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTextSize(textSize);

		// Text that fits is returned unchanged, with no dots added.
		float widthText = p.measureText(text);
		if(widthText > maxWidth)
		{
			String[] arrText = text.split(" ");
			if(arrText.length>1)
			{
				return cutTextChar(textSize,maxWidth,text,p);
			}
			else
			{
				return cutTextChar(textSize,maxWidth,text,p);
			}
		}
		else
		{
			return text;
		}
	}
	
	/**
	 * Keeps the longest prefix that still fits together with the dots, stopping at the first
	 * character that would overflow even if later ones are narrower.
	 */
	private String cutTextChar(float textSize,float maxWidth,String text,Paint p)
	{
		StringBuffer strCut = new StringBuffer("");
		for(int j=0;j<text.length();j++)
		{
			char c = text.charAt(j);
			// The test is strict and counts the dots, so if "Hel..." is narrower than maxWidth but
			// "Hell..." is not, the result is "Hel..."; if not even one character fits, only the
			// dots are returned.
			if (p.measureText(strCut.toString() + c + "...") < maxWidth)
			{
				strCut.append(c);
			}
			else
			{
				break;
			}
		}

		// add dots at the end
		strCut.append("...");
		return strCut.toString();
	}

	/**
	 * Holds the same monitor as the timer task, so a tick running at the same time either finishes
	 * before the reset or sees the replaced timer and leaves countDownload alone.
	 */
	private void stopTimerDownload()
	{
		synchronized (this) {
			if(timerDownload!=null)
			{
				timerDownload.cancel();
				timerDownload= null;
			}

			// Resetting to -1 tells onDraw to start a fresh timer the next time a download is
			// shown.
			countDownload=-1;
		}
	}
	
	/**
	 * Always cancels any previous timer first, so at most one animation timer exists per view.
	 */
	private void startTimerDownload()
	{
		stopTimerDownload();

		// Setting 0 right away stops onDraw from starting yet another timer on the next frame
		// before the first tick has arrived.
		countDownload=0;
		timerDownload = new Timer();
		// The task keeps its own reference to compare against the field, since cancelling a Timer
		// does not stop a task that is already running.
		final Timer timer = timerDownload;
		// First tick after 200 ms, then every 400 ms, so each of the four frames shows for 400 ms
		// and the cycle repeats every 1.6 seconds.
		timerDownload.schedule(new TimerTask() {
		    @Override
			public void run() {

		    	synchronized (PopupViewLongTouchAll.this) {
		    		// A tick from a timer that has been stopped or replaced changes nothing and
		    		// asks for no redraw.
		    		if (timerDownload != timer) return;
		    		countDownload++;
		    		// Wraps from 3 back to 0, keeping the value within the four frames onDraw
		    		// knows.
		    		if(countDownload>3)countDownload=0;
		    	}
				
		    	// The task runs on the Timer's own thread, so the redraw is passed to the Handler
		    	// instead of calling invalidate here.
		    	handlerInvalidate.sendEmptyMessage(0);
		    }
		}, 200, 400);
		
	}
	
	/**
	 * Created by a field initializer, so it is bound to the Looper of the thread that constructs
	 * the view and handles its messages there.
	 */
	private Handler handlerInvalidate = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			
			// Every message, whatever its content, just schedules a redraw, which lets onDraw pick
			// up the new frame.
			invalidate();
		}
	};
}
