/*
 * Paints a long-press popup card for one song and turns taps on its icons into listener callbacks.
 * setSong must come first, because onMeasure, setK and onDraw all call methods on the stored song.
 * onMeasure sizes the card from the screen size. setK turns the current width and height into
 * pixel rectangles. onDraw reruns setK on every frame and then moves some rectangles to match the
 * download state, and onTouchEvent hit-tests whatever rectangles the last frame left behind. A
 * Timer steps a frame counter that animates a download icon and posts redraws through a Handler.
 * Layout and branches follow global flags in MyApplication: server model, SmartK variants, colour
 * theme and download progress.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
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
import vn.com.telremex.utils.AppConfig.MEDIA_TYPE;

/**
 * Every coordinate field is in view pixels, scaled from a reference card 480 units wide and 220
 * units tall (300 or 330 tall in the online SmartK layout), so the drawing follows whatever size
 * the view is given.
 */
public class PopupViewLongTouch extends View {

	// ham khoi tao =========================================
	public PopupViewLongTouch(Context context) {
		super(context);
		// Only drawables are loaded here; no song exists yet, so setSong has to run before the
		// first measure or size change.
		initView(context);
	}

	public PopupViewLongTouch(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * The song must not be null, since isFavourite is called on it at once. isFav is a separate
	 * copy that onTouchEvent toggles, and the new value is handed to the listener. The position is
	 * only passed back through the listener callbacks.
	 */
	public void setSong(Song song, int position) {
		currentSong = song;
		isFav = song.isFavourite();
		positionSong = position;
		// A new layout pass is needed because onMeasure picks a taller height for SmartK YouTube
		// or online songs than for the others.
		requestLayout();
	}

	public PopupViewLongTouch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
	}

	private Drawable drawDelete;
	private Drawable drawDeleteHover;
	private Drawable drawFirst;
	private Drawable drawFirstHover;
	/**
	 * Scratch slot that onDraw reloads from resources for one-off images such as the background,
	 * divider and download icons, so it holds only the last image drawn.
	 */
	private Drawable drawable;

	private Drawable drawFav;
	private Drawable drawFavUn;
	private Drawable drawRemix;
	private Drawable drawUser;
	private Drawable drawKTV;
	private Drawable drawKTVVid;
	private Drawable drawMIDI;
	private Drawable drawSinger;
	private Drawable drawViewLyric;
	private Drawable drawReviewKaraoke;

	private Drawable zgreen_drawDelete;
	private Drawable zgreen_drawDeleteHover;
	private Drawable zgreen_drawFirst;
	private Drawable zgreen_drawFirstHover;

	private Drawable zgreen_drawFav;
	private Drawable zgreen_drawFavUn;
	private Drawable zgreen_drawRemix;
	private Drawable zgreen_drawUser;
	private Drawable zgreen_drawKTV;
	private Drawable zgreen_drawMIDI;
	private Drawable zgreen_drawSinger;
	private Drawable zgreen_drawViewLyric;
	private Drawable zgreen_drawReviewKaraoke;

	/**
	 * Defaults that hold only until setK first runs with the real size.
	 */
	private int widthLayout = 400;
	private int heightLayout = 400;
	/**
	 * Style, size and colour carry over between draw calls on this one Paint, so each text or line
	 * in onDraw sets all three again first.
	 */
	private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPopupLongTouchListener listener;

	/**
	 * KT1Y is the y of the download progress bar; setK sets it, and onDraw uses it for both the
	 * grey track and the cyan fill.
	 */
	private float KT1, KT1Y;

	/**
	 * RTnS, RTnX and RTnY are a text size and baseline position. RT3X is set only inside onDraw,
	 * because it depends on where the download icon ends up.
	 */
	private float RT1X, RT1Y, RT1S;
	private float RT2X, RT2Y, RT2S;
	private float RT3X, RT3Y, RT4Y;
	/**
	 * Each RDn group is an icon rectangle (left, top, right, bottom). onDraw uses it for
	 * setBounds, and onTouchEvent uses it for hit tests, so the two must stay in step.
	 */
	private int RD1R, RD1L, RD1T, RD1B;
	private int RD2R, RD2L, RD2T, RD2B;
	private int RD3R, RD3L, RD3T, RD3B;
	private int RD4R, RD4L, RD4T, RD4B;
	private int RD5R, RD5L, RD5T, RD5B;
	private int RD6R, RD6L, RD6T, RD6B;
	private int RD7R, RD7L, RD7T, RD7B;
	private int RD8R, RD8L, RD8T, RD8B;
	private int RD9R, RD9L, RD9T, RD9B;
	private int RD10R, RD10L, RD10T, RD10B;
	private int RD11R, RD11L, RD11T, RD11B;

	/**
	 * Bounds of the thin divider image under the singer name.
	 */
	private int RG1R, RG1L, RG1T, RG1B;

	private Context context;
	private boolean isFav = false;
	/**
	 * Pressed-state flags: set on ACTION_DOWN inside the RD6 and RD7 rectangles, and cleared on
	 * every ACTION_UP so the normal icons come back.
	 */
	private boolean hoverFirst = false;
	private boolean hoverDelete = false;
	private Song currentSong;
	private int positionSong;
	/**
	 * Animation state for the download icon. -1 means no timer runs; 0 to 3 pick the frame. The
	 * view's own monitor guards it, because the Timer thread also changes it.
	 */
	private Timer timerDownload = null;
	private int countDownload = -1;

	/**
	 * Loads the ordinary icon set and the zgreen set up front, so onDraw only sets bounds on these
	 * fields instead of reloading them.
	 */
	private void initView(Context context) {
		drawDelete = getResources().getDrawable(R.drawable.xoa);
		drawDeleteHover = getResources().getDrawable(R.drawable.xoa_hover);
		drawFirst = getResources().getDrawable(R.drawable.first_60x60);
		drawFirstHover = getResources().getDrawable(R.drawable.first_hover_60x60);

		drawFav = getResources().getDrawable(R.drawable.song_favourite_48x48);
		drawFavUn = getResources().getDrawable(R.drawable.song_unfavourite_48x48);
		drawRemix = getResources().getDrawable(R.drawable.new_remix);
		drawUser = getResources().getDrawable(R.drawable.new_user);
		drawKTV = getResources().getDrawable(R.drawable.icon_ktv_1note);
		drawKTVVid = getResources().getDrawable(R.drawable.icon_ktv_video);
		drawMIDI = getResources().getDrawable(R.drawable.new_midi);
		drawSinger = getResources().getDrawable(R.drawable.song_vocal_48x48);
		drawViewLyric = getResources().getDrawable(R.drawable.icon_xemloi);
		drawReviewKaraoke = getResources().getDrawable(R.drawable.review);
		// ZGREEN
		zgreen_drawDelete = getResources().getDrawable(R.drawable.zgreen_icon_xoa);
		zgreen_drawDeleteHover = getResources().getDrawable(R.drawable.zgreen_icon_xoa_hover);
		zgreen_drawFirst = getResources().getDrawable(R.drawable.zgreen_icon_1st_inactive);
		zgreen_drawFirstHover = getResources().getDrawable(R.drawable.zgreen_icon_1st_active);
		zgreen_drawFav = getResources().getDrawable(R.drawable.zgreen_icon_yeuthich_active);
		zgreen_drawFavUn = getResources().getDrawable(R.drawable.zgreen_icon_yeuthich_inactive);
		zgreen_drawRemix = getResources().getDrawable(R.drawable.zgreen_icon_remix);
		zgreen_drawUser = getResources().getDrawable(R.drawable.zgreen_icon_user);
		zgreen_drawKTV = getResources().getDrawable(R.drawable.zgreen_icon_ktv);
		zgreen_drawMIDI = getResources().getDrawable(R.drawable.zgreen_icon_midi);
		zgreen_drawSinger = getResources().getDrawable(R.drawable.zgreen_icon_song_vocal_48x48);
		zgreen_drawViewLyric = getResources().getDrawable(R.drawable.zgreen_lyric_92x92);
		zgreen_drawReviewKaraoke = getResources().getDrawable(R.drawable.review);
	}

	// Sự kiện====================================================================
	public void setOnPopupLongTouchListener(OnPopupLongTouchListener listener) {
		this.listener = listener;
	}

	// ====================================================================
	@Override
	protected void onDetachedFromWindow() {
		// Cancels the Timer before detaching, so its thread stops posting redraws for a view that
		// is off screen.
		stopTimerDownload();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Recomputes all rectangles for the new size. onDraw does this again on every frame
		// anyway.
		setK(w, h);
	}

	// =====================================================================
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Called only to satisfy the framework; the measured size is replaced below.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Example on a 1080x1920 screen: width 1080*7.3/8 = 985, short height 1920*1.2/4 = 576,
		// tall height 1920*1.6/4 = 768.
		int widthItem = (int) (getResources().getDisplayMetrics().widthPixels * 7.3 / 8.0);
		int heightItemThu = (int) (getResources().getDisplayMetrics().heightPixels * 1.2 / 4.0);
		int heightItemChu = (int) (getResources().getDisplayMetrics().heightPixels * 1.6 / 4.0);

		int heightItem;
		// setK and onTouchEvent repeat this same test, so all three must agree or drawing and
		// hit-testing split apart. currentSong must already be set here.
		if ((MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && currentSong.isYoutubeSong())
				|| (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && (MyApplication.flagSmartK_801 || MyApplication.flagSmartK_CB) && !currentSong.isOfflineSong())) {
			heightItem = heightItemChu;
		} else {
			heightItem = heightItemThu;
		}

		// Both specs are rebuilt from the chosen sizes, so the parent's constraints are ignored
		// and the view always measures exactly widthItem by heightItem.
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthItem, MeasureSpec.UNSPECIFIED);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightItem, MeasureSpec.UNSPECIFIED);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

	}

	// =====================================================================
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Running setK on every frame resets the rectangles that the previous frame moved (RD4L,
		// RD5, RD8) before this frame changes them again.
		setK(getWidth(), getHeight());
		String name;

		// Under THEME_BLUE there are three layouts: a SmartK YouTube song, a SmartK 801 or CB song
		// that is not offline, and the standard card with the favourite, first, delete, lyric and
		// review buttons.
		if (MyApplication.intColorScreen == MyApplication.THEME_BLUE) { // mau cu
			if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && currentSong.isYoutubeSong()) {
				drawable = getResources().getDrawable(R.drawable.boder_note_457x216);

				// The background image is stretched over the whole view.
				drawable.setBounds(0, 0, widthLayout, heightLayout);
				drawable.draw(canvas);

				if (currentSong != null) {
					name = currentSong.getName();

					mainPaint.setStyle(Style.FILL);
					mainPaint.setTextSize(RT1S);

					// Room for the title: for a 480-wide view, 480 - 140 = 340 px, and cutText
					// shortens the name to fit.
					float ww = widthLayout - widthLayout * 140 / 480;
					String name_c = cutText(RT1S, ww, name);
					mainPaint.setARGB(255, 255, 238, 0);
					canvas.drawText(name_c, RT1X, RT1Y, mainPaint);

					// MIDI uses the 40-wide RD4 set by setK. Any other type widens RD4 to 50/480
					// to the left, so at 480 px RD4L goes from 278 to 268. RD4L then stays moved
					// for the singer-name width below and for touches until the next frame.
					if (currentSong.getMediaType() == MEDIA_TYPE.MIDI) {
						drawMIDI.setBounds(RD4L, RD4T, RD4R, RD4B);
						drawMIDI.draw(canvas);
					}
					else {
						RD4L = RD4R - widthLayout * 50/480;
						drawKTVVid.setBounds(RD4L, RD4T, RD4R, RD4B);
						drawKTVVid.draw(canvas);
					}

					if (currentSong.isMediaSinger()) {
						drawSinger.setBounds(RD3L, RD3T, RD3R, RD3B);
						drawSinger.draw(canvas);
					}

					if (currentSong.isRemix()) {
						drawRemix.setBounds(RD2L, RD2T, RD2R, RD2B);
						drawRemix.draw(canvas);
					}
					
					// The youtube_icon badge goes in the RD1 slot only for songs that are not
					// Telremex songs.
					if(!currentSong.isTelremexSong()){
						drawable = getResources().getDrawable(R.drawable.youtube_icon);
						drawable.setBounds(RD1L, RD1T, RD1R, RD1B);
						drawable.draw(canvas);
					}

					mainPaint.setStyle(Style.FILL);
					mainPaint.setTextSize(RT2S);
					mainPaint.setARGB(255, 1, 165, 254);
					name = currentSong.getSingerName();
					// Width for the singer name is measured from the possibly moved RD4L. Example
					// at 480 px with a MIDI icon: 480 - 278 - 50 = 152 px.
					ww = widthLayout - RD4L - widthLayout * 50 / 480;
					name_c = cutText(RT2S, ww, name);
					canvas.drawText(name_c, RT2X, RT2Y, mainPaint);

					drawable = getResources().getDrawable(R.drawable.line_contextmenu);
					drawable.setBounds(RG1L, RG1T, RG1R, RG1B);
					drawable.draw(canvas);

					// The download row appears only when isRealYoutubeSong is false. A song whose
					// id matches youtube_Download_ID shows progress; any other song shows the
					// plain download icon.
					if (!currentSong.isRealYoutubeSong()) {
						if (MyApplication.youtube_Download_ID == currentSong.getId()) {
							// While downloading, the icon moves to x 100..130 at 480 px and top
							// 225/330 of the height. The preview rectangle RD5 moves left to
							// 85..145 to stay out of its way.
							RD8L = widthLayout * 100 / 480;
							RD8R = RD8L + widthLayout * 30 / 480;
							RD8T = heightLayout * 225 / 330;
							RD8B = RD8T + widthLayout * 37 / 480;

							RT3X = RD8R + widthLayout * 10 / 480;

							RD5L = widthLayout * 85 / 480;
							RD5R = RD5L + widthLayout * 60 / 480;

							Drawable dr;
							// The first frame after a reset only starts the timer and draws no
							// arrow. The first tick, 200 ms later, redraws with frame 0.
							if (countDownload == -1) {
								startTimerDownload();
							} else {
								switch (countDownload) {
									case 0:
										dr = getResources().getDrawable(R.drawable.youtube_down);
										break;
									case 1:
										dr = getResources().getDrawable(R.drawable.youtube_down_1);
										break;
									case 2:
										dr = getResources().getDrawable(R.drawable.youtube_down_2);
										break;
									case 3:
										dr = getResources().getDrawable(R.drawable.youtube_down_3);
										break;

									default:
										dr = getResources().getDrawable(R.drawable.youtube_down);
										break;
								}
								dr.setBounds(RD8L, RD8T, RD8R, RD8B);
								dr.draw(canvas);
							}

							// The cancel image in RD11 shows only until progress reads exactly
							// 100. onTouchEvent uses the same test to decide whether a tap there
							// counts.
							if (MyApplication.youtube_Download_percent != 100) {
								drawable = getResources().getDrawable(R.drawable.popup_huydown);
								drawable.setBounds(RD11L, RD11T, RD11R, RD11B);
								drawable.draw(canvas);
							}

							mainPaint.setStyle(Style.FILL);
							mainPaint.setTextSize(RT1S);
							mainPaint.setARGB(255, 182, 253, 255);
							canvas.drawText(getResources().getString(R.string.popup_yt_1), RT3X, RT3Y, mainPaint);

							mainPaint.setStyle(Style.STROKE);
							mainPaint.setStrokeWidth(4);
							mainPaint.setARGB(255, 129, 151, 172);
							// Track length runs from the label start to 10/480 before the cancel
							// icon. Example at 480x330: RT3X = 130 + 10 = 140, RD11L = 380, so w =
							// 380 - 140 - 10 = 230.
							float w = RD11L - RT3X - widthLayout * 10 / 480;
							canvas.drawLine(RT3X, KT1Y, RT3X + w, KT1Y, mainPaint);

							float w_percent = 0;
							if (MyApplication.youtube_Download_percent > 0) {
								// The cyan fill is proportional: 40 percent of 230 gives 92 px. A
								// percent of zero or less leaves it at 0, so only the grey track
								// shows.
								w_percent = MyApplication.youtube_Download_percent * w / 100.0f;
							}

							mainPaint.setStyle(Style.STROKE);
							mainPaint.setStrokeWidth(4);
							mainPaint.setARGB(255, 0, 253, 253);
							canvas.drawLine(RT3X, KT1Y, RT3X + w_percent, KT1Y, mainPaint);

							mainPaint.setStyle(Style.FILL);
							mainPaint.setTextSize(RT2S);
							mainPaint.setARGB(255, 0, 253, 253);
							name = MyApplication.youtube_Download_percent + "%";
							name_c = name;
							float ww2 = mainPaint.measureText(name_c);
							// The text is right-aligned to the end of the track by subtracting its
							// measured width.
							canvas.drawText(name_c, RT3X + w - ww2, RT3Y, mainPaint);
						} else {

							// When the song is not the one downloading, the animation is stopped
							// and the counter reset to -1. A later download match then restarts
							// from frame 0.
							stopTimerDownload();

							// Plain download icon at x 120..157 for a 480-wide view. RD8T and RD8B
							// keep the online-layout values from setK.
							RD8L = widthLayout * 120 / 480;
							RD8R = RD8L + widthLayout * 37 / 480;

							RT3X = RD8R + widthLayout * 10 / 480;

							drawable = getResources().getDrawable(R.drawable.popup_download);
							drawable.setBounds(RD8L, RD8T, RD8R, RD8B);
							drawable.draw(canvas);

							mainPaint.setStyle(Style.FILL);
							mainPaint.setTextSize(RT1S);
							mainPaint.setARGB(255, 182, 253, 255);
							canvas.drawText(getResources().getString(R.string.popup_yt_1), RT3X, RT3Y, mainPaint);
						}
					}

					// The preview icon and its popup_yt_3 label are drawn for every song in this
					// branch, whatever the download state.
					drawable = getResources().getDrawable(R.drawable.youtube_xemtruoc);
					drawable.setBounds(RD5L, RD5T, RD5R, RD5B);
					drawable.draw(canvas);

					mainPaint.setStyle(Style.FILL);
					mainPaint.setTextSize(RT1S);
					mainPaint.setARGB(255, 182, 253, 255);
					canvas.drawText(getResources().getString(R.string.popup_yt_3), RT3X + widthLayout * 2 / 480, RT4Y, mainPaint);

					// The icon_icloud image sits in RD10. In the online layout setK starts the
					// title just right of it.
					drawable = getResources().getDrawable(R.drawable.icon_icloud);
					drawable.setBounds(RD10L, RD10T, RD10R, RD10B);
					drawable.draw(canvas);
				}

			}else if((MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && (MyApplication.flagSmartK_801||MyApplication.flagSmartK_CB)
                    && !currentSong.isOfflineSong())){
                // Second layout: SmartK 801 or CB songs that are not offline. It matches the
                // YouTube layout except for the media-type icon and the singer lookup.
                drawable = getResources().getDrawable(R.drawable.boder_note_457x216);

                drawable.setBounds(0, 0, widthLayout, heightLayout);
                drawable.draw(canvas);

                if (currentSong != null) {
                    name = currentSong.getName();

                    mainPaint.setStyle(Style.FILL);
                    mainPaint.setTextSize(RT1S);

                    float ww = widthLayout - widthLayout * 140 / 480;
                    String name_c = cutText(RT1S, ww, name);
                    mainPaint.setARGB(255, 255, 238, 0);
                    canvas.drawText(name_c, RT1X, RT1Y, mainPaint);

                    // On SmartK, MP3 shares the MIDI icon and its 40-wide slot. Only VIDEO gets
                    // the video icon, and every other type gets the KTV icon in the wider slot.
                    AppConfig.MEDIA_TYPE mt = currentSong.getMediaType();
                    if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK) {
                        if (mt == AppConfig.MEDIA_TYPE.MIDI || mt == AppConfig.MEDIA_TYPE.MP3) {
                            drawMIDI.setBounds(RD4L, RD4T, RD4R, RD4B);
                            drawMIDI.draw(canvas);
                        } else {
                            RD4L = RD4R - widthLayout * 50 / 480;
                            if (mt == AppConfig.MEDIA_TYPE.VIDEO) {
                                drawKTVVid.setBounds(RD4L, RD4T, RD4R, RD4B);
                                drawKTVVid.draw(canvas);
                            } else {
                                drawKTV.setBounds(RD4L, RD4T, RD4R, RD4B);
                                drawKTV.draw(canvas);
                            }
                        }
                    } else {
                        if (mt == AppConfig.MEDIA_TYPE.MIDI) {
                            drawMIDI.setBounds(RD4L, RD4T, RD4R, RD4B);
                            drawMIDI.draw(canvas);
                        } else {
                            RD4L = RD4R - widthLayout * 50 / 480;
                            if (mt == AppConfig.MEDIA_TYPE.VIDEO) {
                                drawKTVVid.setBounds(RD4L, RD4T, RD4R, RD4B);
                                drawKTVVid.draw(canvas);
                            } else {
                                drawKTV.setBounds(RD4L, RD4T, RD4R, RD4B);
                                drawKTV.draw(canvas);
                            }
                        }
                    }

                    if (currentSong.isMediaSinger()) {
                        drawSinger.setBounds(RD3L, RD3T, RD3R, RD3B);
                        drawSinger.draw(canvas);
                    }

                    if (currentSong.isRemix()) {
                        drawRemix.setBounds(RD2L, RD2T, RD2R, RD2B);
                        drawRemix.draw(canvas);
                    }

                    if(!currentSong.isTelremexSong()){
                        drawable = getResources().getDrawable(R.drawable.youtube_icon);
                        drawable.setBounds(RD1L, RD1T, RD1R, RD1B);
                        drawable.draw(canvas);
                    }

                    mainPaint.setStyle(Style.FILL);
                    mainPaint.setTextSize(RT2S);
                    mainPaint.setARGB(255, 1, 165, 254);
                    // The singer name comes from getSinger().getName() here and in the standard
                    // layout, but from getSingerName() in the YouTube layout.
                    name = currentSong.getSinger().getName();
                    ww = widthLayout - RD4L - widthLayout * 50 / 480;
                    name_c = cutText(RT2S, ww, name);
                    canvas.drawText(name_c, RT2X, RT2Y, mainPaint);

                    drawable = getResources().getDrawable(R.drawable.line_contextmenu);
                    drawable.setBounds(RG1L, RG1T, RG1R, RG1B);
                    drawable.draw(canvas);

                    // The download section repeats the YouTube layout's, with the same rectangle
                    // moves and the same timer handling.
                    if (!currentSong.isRealYoutubeSong()) {
                        if (MyApplication.youtube_Download_ID == currentSong.getId()) {
                            RD8L = widthLayout * 100 / 480;
                            RD8R = RD8L + widthLayout * 30 / 480;
                            RD8T = heightLayout * 225 / 330;
                            RD8B = RD8T + widthLayout * 37 / 480;

                            RT3X = RD8R + widthLayout * 10 / 480;

                            RD5L = widthLayout * 85 / 480;
                            RD5R = RD5L + widthLayout * 60 / 480;

                            Drawable dr;
                            if (countDownload == -1) {
                                startTimerDownload();
                            } else {
                                switch (countDownload) {
                                    case 0:
                                        dr = getResources().getDrawable(R.drawable.youtube_down);
                                        break;
                                    case 1:
                                        dr = getResources().getDrawable(R.drawable.youtube_down_1);
                                        break;
                                    case 2:
                                        dr = getResources().getDrawable(R.drawable.youtube_down_2);
                                        break;
                                    case 3:
                                        dr = getResources().getDrawable(R.drawable.youtube_down_3);
                                        break;

                                    default:
                                        dr = getResources().getDrawable(R.drawable.youtube_down);
                                        break;
                                }
                                dr.setBounds(RD8L, RD8T, RD8R, RD8B);
                                dr.draw(canvas);
                            }

                            if (MyApplication.youtube_Download_percent != 100) {
                                drawable = getResources().getDrawable(R.drawable.popup_huydown);
                                drawable.setBounds(RD11L, RD11T, RD11R, RD11B);
                                drawable.draw(canvas);
                            }

                            mainPaint.setStyle(Style.FILL);
                            mainPaint.setTextSize(RT1S);
                            mainPaint.setARGB(255, 182, 253, 255);
                            canvas.drawText(getResources().getString(R.string.popup_yt_1), RT3X, RT3Y, mainPaint);

                            mainPaint.setStyle(Style.STROKE);
                            mainPaint.setStrokeWidth(4);
                            mainPaint.setARGB(255, 129, 151, 172);
                            float w = RD11L - RT3X - widthLayout * 10 / 480;
                            canvas.drawLine(RT3X, KT1Y, RT3X + w, KT1Y, mainPaint);

                            float w_percent = 0;
                            if (MyApplication.youtube_Download_percent > 0) {
                                w_percent = MyApplication.youtube_Download_percent * w / 100.0f;
                            }

                            mainPaint.setStyle(Style.STROKE);
                            mainPaint.setStrokeWidth(4);
                            mainPaint.setARGB(255, 0, 253, 253);
                            canvas.drawLine(RT3X, KT1Y, RT3X + w_percent, KT1Y, mainPaint);

                            mainPaint.setStyle(Style.FILL);
                            mainPaint.setTextSize(RT2S);
                            mainPaint.setARGB(255, 0, 253, 253);
                            name = MyApplication.youtube_Download_percent + "%";
                            name_c = name;
                            float ww2 = mainPaint.measureText(name_c);
                            canvas.drawText(name_c, RT3X + w - ww2, RT3Y, mainPaint);
                        } else {

                            stopTimerDownload();

                            RD8L = widthLayout * 120 / 480;
                            RD8R = RD8L + widthLayout * 37 / 480;

                            RT3X = RD8R + widthLayout * 10 / 480;

                            drawable = getResources().getDrawable(R.drawable.popup_download);
                            drawable.setBounds(RD8L, RD8T, RD8R, RD8B);
                            drawable.draw(canvas);

                            mainPaint.setStyle(Style.FILL);
                            mainPaint.setTextSize(RT1S);
                            mainPaint.setARGB(255, 182, 253, 255);
                            canvas.drawText(getResources().getString(R.string.popup_yt_1), RT3X, RT3Y, mainPaint);
                        }
                    }

                    drawable = getResources().getDrawable(R.drawable.youtube_xemtruoc);
                    drawable.setBounds(RD5L, RD5T, RD5R, RD5B);
                    drawable.draw(canvas);

                    mainPaint.setStyle(Style.FILL);
                    mainPaint.setTextSize(RT1S);
                    mainPaint.setARGB(255, 182, 253, 255);
                    canvas.drawText(getResources().getString(R.string.popup_yt_3), RT3X + widthLayout * 2 / 480, RT4Y, mainPaint);

                    drawable = getResources().getDrawable(R.drawable.icon_icloud);
                    drawable.setBounds(RD10L, RD10T, RD10R, RD10B);
                    drawable.draw(canvas);
                }

            }
			else {
				// Standard layout, used for any song not caught by the two SmartK online
				// conditions.
				drawable = getResources().getDrawable(R.drawable.boder_note_457x216);

				drawable.setBounds(0, 0, widthLayout, heightLayout);
				drawable.draw(canvas);

				if (currentSong != null) {
					name = currentSong.getName();

					mainPaint.setStyle(Style.FILL);
					mainPaint.setTextSize(RT1S);

					// The title gets more room than in the online layouts: 480 - 100 = 380 px at a
					// width of 480.
					float ww = widthLayout - widthLayout * 100 / 480;
					String name_c = cutText(RT1S, ww, name);
					mainPaint.setARGB(255, 182, 253, 255);
					canvas.drawText(name_c, RT1X, RT1Y, mainPaint);

					AppConfig.MEDIA_TYPE mt = currentSong.getMediaType();
					if(MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK){
						if(mt == AppConfig.MEDIA_TYPE.MIDI || mt == AppConfig.MEDIA_TYPE.MP3){
							drawMIDI.setBounds(RD4L, RD4T, RD4R, RD4B);
							drawMIDI.draw(canvas);
						}else{
							RD4L = RD4R - widthLayout * 50 / 480;
							if(mt == AppConfig.MEDIA_TYPE.VIDEO){
								drawKTVVid.setBounds(RD4L, RD4T, RD4R, RD4B);
								drawKTVVid.draw(canvas);
							}else{
								drawKTV.setBounds(RD4L, RD4T, RD4R, RD4B);
								drawKTV.draw(canvas);
							}

						}
					}else{
						if(mt == AppConfig.MEDIA_TYPE.MIDI){
							drawMIDI.setBounds(RD4L, RD4T, RD4R, RD4B);
							drawMIDI.draw(canvas);
						}else{
							RD4L = RD4R - widthLayout * 50 / 480;
							if(mt == AppConfig.MEDIA_TYPE.VIDEO){
								drawKTVVid.setBounds(RD4L, RD4T, RD4R, RD4B);
								drawKTVVid.draw(canvas);
							}else{
								drawKTV.setBounds(RD4L, RD4T, RD4R, RD4B);
								drawKTV.draw(canvas);
							}

						}
					}

					if (currentSong.isMediaSinger()) {
						drawSinger.setBounds(RD3L, RD3T, RD3R, RD3B);
						drawSinger.draw(canvas);
					}

					if (currentSong.isRemix()) {
						drawRemix.setBounds(RD2L, RD2T, RD2R, RD2B);
						drawRemix.draw(canvas);
					}
					
					// Non-Telremex songs get the user badge in RD1 instead of the YouTube badge.
					if(!currentSong.isTelremexSong()){
						drawUser.setBounds(RD1L, RD1T, RD1R, RD1B);
						drawUser.draw(canvas);
					}

					mainPaint.setStyle(Style.FILL);
					mainPaint.setTextSize(RT2S);
					mainPaint.setARGB(255, 1, 165, 254);
					name = currentSong.getSinger().getName();
					ww = widthLayout - RD4L - widthLayout * 50 / 480;
					name_c = cutText(RT2S, ww, name);
					canvas.drawText(name_c, RT2X, RT2Y, mainPaint);

					drawable = getResources().getDrawable(R.drawable.line_contextmenu);
					drawable.setBounds(RG1L, RG1T, RG1R, RG1B);
					drawable.draw(canvas);

					// The heart reflects the local isFav copy, so a toggle on touch shows at once,
					// before the listener stores anything.
					if (isFav) {
						drawFav.setBounds(RD5L, RD5T, RD5R, RD5B);
						drawFav.draw(canvas);
					} else {
						drawFavUn.setBounds(RD5L, RD5T, RD5R, RD5B);
						drawFavUn.draw(canvas);
					}

					// The first and delete buttons show their pressed images while the matching
					// flag is set between DOWN and UP.
					if (hoverFirst) {
						drawFirstHover.setBounds(RD6L, RD6T, RD6R, RD6B);
						drawFirstHover.draw(canvas);
					} else {
						drawFirst.setBounds(RD6L, RD6T, RD6R, RD6B);
						drawFirst.draw(canvas);
					}

					if (hoverDelete) {
						drawDeleteHover.setBounds(RD7L, RD7T, RD7R, RD7B);
						drawDeleteHover.draw(canvas);
					} else {
						drawDelete.setBounds(RD7L, RD7T, RD7R, RD7B);
						drawDelete.draw(canvas);
					}

					drawViewLyric.setBounds(RD8L, RD8T, RD8R, RD8B);
					drawViewLyric.draw(canvas);

					// The review button is drawn only on SmartK, the only model for which setK
					// lays out RD9.
					if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK) {
						drawReviewKaraoke.setBounds(RD9L, RD9T, RD9R, RD9B);
						drawReviewKaraoke.draw(canvas);
					}

				}
			}
		}
		else if (MyApplication.intColorScreen == MyApplication.THEME_GREEN) { // ZGREEN

		}
		
	}

	// ===============================================================
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The return value of super is dropped. This method always returns true, so the view keeps
		// the whole gesture and receives the UP event.
		super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float x = event.getX();
			float y = event.getY();

			// Favourite is toggled on DOWN. The listener hears about it only if the UP also lands
			// inside RD5, so a press that slides out changes the icon but reports nothing.
			if (x >= RD5L && x <= RD5R && y >= RD5T && y <= RD5B) {
				if (isFav) {
					isFav = false;
				} else {
					isFav = true;
				}
			}

			if (x >= RD6L && x <= RD6R && y >= RD6T && y <= RD6B) {
				hoverFirst = true;
			}

			if (x >= RD7L && x <= RD7R && y >= RD7T && y <= RD7B) {
				hoverDelete = true;
			}

			invalidate();
		}

		// The hit tests use the rectangles left by the most recent onDraw, including the
		// download-state moves of RD5, RD8 and RD4L.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			hoverFirst = false;
			hoverDelete = false;

			float x = event.getX();
			float y = event.getY();

			// Same condition as in onMeasure and setK, so touch mapping follows the layout that
			// was drawn.
			if ((MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && currentSong.isYoutubeSong())
					|| (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && (MyApplication.flagSmartK_801 || MyApplication.flagSmartK_CB) && !currentSong.isOfflineSong())) {
				// The preview zone spans the full width: any tap whose y lies within RD5's
				// vertical range plays the song.
				if (y >= RD5T && y <= RD5B) {
					if (listener != null) {
						listener.OnPopupPlayYoutube(currentSong);
					}

					return true;
				}else if(y >= RD8T){
					if (listener != null && !currentSong.isRealYoutubeSong()) {
						if (MyApplication.youtube_Download_ID == currentSong.getId()) {
							// At 100 percent a tap on the download row does nothing.
							if (MyApplication.youtube_Download_percent == 100) {

							}else {
								// While a download is running, only taps from 10/480 left of the
								// cancel icon to the right edge reach OnPopupDownYoutube.
								if (x >= RD11L - widthLayout * 10 / 480) {
									listener.OnPopupDownYoutube(currentSong);
								}
							}
						}else {
							listener.OnPopupDownYoutube(currentSong);
						}
					}
					return true;
				}

			} else {

				// In the standard layout each rectangle is tested on its own. One UP could fire
				// more than one callback if rectangles overlapped, but setK lays them side by
				// side.
				if (x >= RD5L && x <= RD5R && y >= RD5T && y <= RD5B) {
					if (listener != null) {
						listener.OnLongTouchFav(currentSong, isFav);
					}
				}

				if (x >= RD6L && x <= RD6R && y >= RD6T && y <= RD6B) {
					if (listener != null) {
						listener.OnLongTouchFirst(currentSong, positionSong);
					}
				}

				if (x >= RD7L && x <= RD7R && y >= RD7T && y <= RD7B) {
					if (listener != null) {
						listener.OnLongTouchDelete(currentSong, positionSong);
					}
				}

				if (x >= RD8L && x <= RD8R && y >= RD8T && y <= RD8B) {
					if (listener != null) {
						listener.OnViewLyricSong(currentSong, positionSong);
					}
				}

				// Review taps count only on SmartK, matching where the button is drawn.
				if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK) {
					if (x >= RD9L && x <= RD9R && y >= RD9T && y <= RD9B) {
						if (listener != null) {
							listener.OnShowReviewKaraoke(currentSong);
						}
					}
				}
			}
			
			invalidate();
			
		}
		return true;
	}

	/**
	 * Integer arithmetic throughout: products are truncated before they are stored. Example
	 * 480x220: RT1S = 20, title at (50, 65), RD1 = 400..430, RD2 = 355..395, RD3 = 323..350, RD4 =
	 * 278..318.
	 */
	private void setK(int w, int h) {
		widthLayout = w;
		heightLayout = h;
		RT1S = heightLayout * 20 / 220;
		RT1X = widthLayout * 50 / 480;
		RT1Y = heightLayout * 65 / 220;

		RD1R = widthLayout - widthLayout * 50 / 480;
		RD1L = RD1R - widthLayout * 30 / 480;
		RD1T = heightLayout * 80 / 220;
		RD1B = heightLayout * 95 / 220;

		RD2R = RD1L - widthLayout * 5 / 480;
		RD2L = RD2R - widthLayout * 40 / 480;
		RD2T = heightLayout * 75 / 220;
		RD2B = heightLayout * 95 / 220;

		// The narrower RD1 for the online SmartK layouts is set again further down, after the
		// 300-based values.
		if ((MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && currentSong.isYoutubeSong()) || (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && (MyApplication.flagSmartK_801 || MyApplication.flagSmartK_CB) && !currentSong.isOfflineSong())) {
			RD1R = widthLayout - widthLayout * 50 / 480;
			RD1L = RD1R - widthLayout * 25 / 480;
			RD1T = heightLayout * 79 / 220;
			RD1B = heightLayout * 96 / 220;
		}

		RD3R = RD2L - widthLayout * 5 / 480;
		RD3L = RD3R - widthLayout * 27 / 480;
		RD3T = heightLayout * 75 / 220;
		RD3B = heightLayout * 95 / 220;

		RD4R = RD3L - widthLayout * 5 / 480;
		RD4L = RD4R - widthLayout * 40 / 480;
		RD4T = heightLayout * 75 / 220;
		RD4B = heightLayout * 95 / 220;

		RT2S = heightLayout * 15 / 220;
		RT2X = widthLayout * 50 / 480;
		RT2Y = heightLayout * 90 / 220;

		RG1L = widthLayout * 50 / 480;
		RG1R = widthLayout - widthLayout * 50 / 480;
		RG1T = heightLayout * 103 / 220;
		RG1B = heightLayout * 105 / 220;

		// nut chuc nang ===========================
		if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK) {
			RD9R = widthLayout - widthLayout * 48 / 480;
			RD9L = RD9R - widthLayout * 70 / 480;
			RD9T = heightLayout * 118 / 220;
			RD9B = RD9T + widthLayout * 70 / 480;

			RD8R = RD9L - widthLayout * 18 / 480;
			RD8L = RD8R - widthLayout * 70 / 480;
			RD8T = heightLayout * 118 / 220;
			RD8B = RD8T + widthLayout * 70 / 480;

			// The green theme shrinks the review and lyric squares from 70 to 60 units, and the
			// buttons to their left move with them.
			if (MyApplication.intColorScreen == MyApplication.THEME_GREEN) {
				RD9R = widthLayout - widthLayout * 48 / 480;
				RD9L = RD9R - widthLayout * 60 / 480;
				RD9T = heightLayout * 118 / 220;
				RD9B = RD9T + widthLayout * 60 / 480;

				RD8R = RD9L - widthLayout * 18 / 480;
				RD8L = RD8R - widthLayout * 60 / 480;
				RD8T = heightLayout * 118 / 220;
				RD8B = RD8T + widthLayout * 60 / 480;
			}

			RD5R = RD8L - widthLayout * 18 / 480;
			RD5L = RD5R - widthLayout * 60 / 480;
			RD5T = heightLayout * 122 / 220;
			RD5B = RD5T + widthLayout * 63 / 480;

			RD6R = RD5L - widthLayout * 18 / 480;
			RD6L = RD6R - widthLayout * 60 / 480;
			RD6T = heightLayout * 119 / 220;
			RD6B = RD6T + widthLayout * 60 / 480;

			RD7R = RD6L - widthLayout * 18 / 480;
			RD7L = RD7R - widthLayout * 60 / 480;
			RD7T = heightLayout * 115 / 220;
			RD7B = RD7T + widthLayout * 65 / 480;

		} else {
			// Without SmartK there is no review button, and the gaps grow to 40. At 480x220: RD8
			// 350..420, RD5 250..310, RD6 150..210, RD7 50..110.
			RD8R = widthLayout - widthLayout * 60 / 480;
			RD8L = RD8R - widthLayout * 70 / 480;
			RD8T = heightLayout * 118 / 220;
			RD8B = RD8T + widthLayout * 70 / 480;

			if (MyApplication.intColorScreen == MyApplication.THEME_GREEN) {
				RD8R = widthLayout - widthLayout * 60 / 480;
				RD8L = RD8R - widthLayout * 60 / 480;
				RD8T = heightLayout * 118 / 220;
				RD8B = RD8T + widthLayout * 60 / 480;
			}

			RD5R = RD8L - widthLayout * 40 / 480;
			RD5L = RD5R - widthLayout * 60 / 480;
			RD5T = heightLayout * 122 / 220;
			RD5B = RD5T + widthLayout * 63 / 480;

			RD6R = RD5L - widthLayout * 40 / 480;
			RD6L = RD6R - widthLayout * 60 / 480;
			RD6T = heightLayout * 119 / 220;
			RD6B = RD6T + widthLayout * 60 / 480;

			RD7R = RD6L - widthLayout * 40 / 480;
			RD7L = RD7R - widthLayout * 60 / 480;
			RD7T = heightLayout * 115 / 220;
			RD7B = RD7T + widthLayout * 65 / 480;

		}
		// nut chuc nang ===========================

		KT1 = heightLayout * 7 / 220;
		KT1Y = heightLayout * 172 / 220;

		RD10L = widthLayout * 50 / 480;
		RD10R = RD10L + widthLayout * 33 / 480;
		RD10T = heightLayout * 50 / 220;
		RD10B = RD10T + widthLayout * 19 / 480;

		// The taller online layout uses 300 and 330 reference heights and overwrites the values
		// above. Example at 480x330: RT1S = 330*20/300 = 22.
		if ((MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && currentSong.isYoutubeSong()) || (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && (MyApplication.flagSmartK_801 || MyApplication.flagSmartK_CB) && !currentSong.isOfflineSong())) {
			RT1S = heightLayout * 20 / 300;
			RT1X = widthLayout * 50 / 480;
			RT1Y = heightLayout * 75 / 300;

			RD1R = widthLayout - widthLayout * 50 / 480;
			RD1L = RD1R - widthLayout * 30 / 480;
			RD1T = heightLayout * 90 / 300;
			RD1B = heightLayout * 105 / 300;

			RD2R = RD1L - widthLayout * 5 / 480;
			RD2L = RD2R - widthLayout * 40 / 480;
			RD2T = heightLayout * 85 / 300;
			RD2B = heightLayout * 105 / 300;
			
			RD1R = widthLayout - widthLayout * 50 / 480;
			RD1L = RD1R - widthLayout * 25 / 480;
			RD1T = heightLayout * 89 / 300;
			RD1B = heightLayout * 106 / 300;

			RD3R = RD2L - widthLayout * 5 / 480;
			RD3L = RD3R - widthLayout * 27 / 480;
			RD3T = heightLayout * 85 / 300;
			RD3B = heightLayout * 105 / 300;

			RD4R = RD3L - widthLayout * 5 / 480;
			RD4L = RD4R - widthLayout * 40 / 480;
			RD4T = heightLayout * 85 / 300;
			RD4B = heightLayout * 105 / 300;

			RT2S = heightLayout * 15 / 300;
			RT2X = widthLayout * 50 / 480;
			RT2Y = heightLayout * 100 / 300;

			RG1L = widthLayout * 50 / 480;
			RG1R = widthLayout - widthLayout * 50 / 480;
			RG1T = heightLayout * 113 / 300;
			RG1B = heightLayout * 115 / 300;

			KT1 = heightLayout * 7 / 300;
			KT1Y = heightLayout * 182 / 300;

			RD10L = widthLayout * 50 / 480;
			RD10R = RD10L + widthLayout * 33 / 480;
			RD10T = heightLayout * 60 / 300;
			RD10B = RD10T + widthLayout * 19 / 480;
			
			 //yt download
			RT1X = RD10R + widthLayout * 10 / 480;
			// Cancel-download icon, 22 units square, near the right end of the progress row.
			RD11L = widthLayout * 380 / 480;
			RD11R = RD11L + widthLayout * 22 / 480;
			RD11T = heightLayout * 230 / 330;
			RD11B = RD11T + widthLayout * 22 / 480;
			
			// Default download icon position. onDraw moves it while a download of this song is
			// running.
			RD8L = widthLayout * 110 / 480;
			RD8R = RD8L + widthLayout * 37 / 480;
			RD8T = heightLayout * 215 / 330;
			RD8B = RD8T + widthLayout * 45 / 480;
			
			// The progress bar y and the label baseline sit low on the card. At 330 high: KT1Y =
			// 255 and RT3Y = 247.
			KT1Y = heightLayout * 255 / 330;
			RT3Y = heightLayout * 247 / 330;
			
			RT4Y = heightLayout * 170 / 330;
			// The preview play icon sits above the download row, with its label baseline at RT4Y.
			RD5L = widthLayout * 110 / 480;
			RD5R = RD5L + widthLayout * 60 / 480;
			RD5T = heightLayout * 127 / 300;
			RD5B = RD5T + widthLayout * 63 / 480;
		}
	}

	/**
	 * Returns "" for a null or empty text, the text unchanged when it fits widthMax at size s, and
	 * otherwise a shortened copy ending in "...".
	 */
	private String cutText(float s, float widthMax, String text) {

		String s_kq = "";
		if (text != null && !text.equals("")) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTextSize(s);
			float w = paint.measureText(text);
			// Both branches trim character by character, so word boundaries play no part in where
			// the text is cut.
			if (w > widthMax) {
				String[] arr = text.split(" ");
				if (arr.length > 1) {
					s_kq = cutTextChar(s, widthMax, text, paint);
				} else {
					s_kq = cutTextChar(s, widthMax, text, paint);
				}
			} else
				s_kq = text;

		}
		return s_kq;
	}

	// -------------------------------------------------------------
	private String cutTextChar(float s, float widthMax, String text, Paint paint) {
		// Adds characters one at a time while the prefix, the next character and "..." together
		// measure under widthMax, then appends "...". If even one character plus "..." is too
		// wide, the result is just "...".
		StringBuffer s_sb = new StringBuffer("");
		for (int i = 0; i < text.length(); i++) {
			if (paint.measureText(s_sb.toString() + text.charAt(i) + "...") < widthMax) {
				s_sb.append(text.charAt(i));
			} else
				break;
		}
		s_sb.append("...");
		return s_sb.toString();
	}

	/**
	 * Cancels and forgets the timer under the lock, so a tick already running sees the change.
	 * countDownload goes back to -1 so the next matching draw restarts the animation.
	 */
	private void stopTimerDownload(){
		synchronized (this) {
			if(timerDownload != null){
				timerDownload.cancel();
				timerDownload = null;
			}

			countDownload = -1;
		}
	}

	/**
	 * Always clears any earlier timer first, so at most one Timer per view is kept in
	 * timerDownload.
	 */
	private void startTimerDownload(){
		stopTimerDownload();

		countDownload = 0;

		timerDownload = new Timer();
		// The local copy lets each tick check whether it still belongs to the current timer.
		final Timer timer = timerDownload;
		// First tick after 200 ms, then every 400 ms on the Timer's own thread.
		timerDownload.schedule(new TimerTask() {
			@Override
			public void run() {
				synchronized (PopupViewLongTouch.this) {
					// A tick from a timer that was cancelled or replaced while it was waiting
					// leaves the counter alone.
					if (timerDownload != timer) return;
					countDownload++;
					// Cycles 0, 1, 2, 3, 0 to match the four download frames chosen in onDraw.
					if(countDownload > 3){
						countDownload = 0;
					}
				}

				// invalidate is not called from the Timer thread; the message is posted to the
				// Handler instead.
				handlerInvalidate.sendEmptyMessage(0);

			}
		}, 200, 400);
	}

	/**
	 * Created with no Looper argument, so it runs handleMessage on the looper of the thread that
	 * built the view, where each message triggers a redraw.
	 */
	private Handler handlerInvalidate = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			invalidate();
		}
	};

}
