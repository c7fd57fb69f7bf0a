/*
 * Draws one row of a song list as a custom view, and turns presses on regions of that row into
 * listener callbacks. setK derives every coordinate and text size from the current width and
 * height. onDraw reruns setK before painting the border, background, truncated texts and status
 * icons from the state stored by setContentView and the setters. onTouchEvent only records where a
 * gesture went down; setPressed then compares that point with the bounds from setK to pick which
 * callbacks to fire.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.TouchControl.R;
import vn.com.telremex.utils.AppConfig;
import vn.com.telremex.utils.AppConfig.MEDIA_TYPE;

/**
 * Horizontal positions are fractions of a 480-unit-wide cell and vertical positions are
 * percentages of the height, so the row scales to any size the parent gives it.
 */
public class MyGroupFavourite extends View {
	/**
	 * Callbacks raised from setPressed; every one also carries the song id or musician data set on
	 * this view.
	 */
	public interface OnGroupFavouriteListener {

		/**
		 * Receives the screen position of the centre of a heightLayout-sided square at the row's
		 * left edge, not the touch point.
		 */
		void OnFristRes(boolean isFrist, String idSong, int postion,
				float centerX, float centerY, int typeABC);

		/**
		 * Receives raw screen coordinates of the touch-down point, not view-local ones.
		 */
		void OnActive(boolean isActive, String idSong, float x, float y,
				int typeABC);

		/**
		 * Receives the favourite state after it has been toggled.
		 */
		void OnFavourity(boolean favourity, String idSong, int typeABC);

		/**
		 * Invoked with link always true, passing the name and ids stored through the setters.
		 */
		void OnMusicianLink(boolean link, String nameSinger, int[] idMusician);
	}

	private OnGroupFavouriteListener listener;
	private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mainText = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Drawable drawable;
	private Drawable dFavourite;
	private Drawable dSinger;
	/**
	 * Length of the corner bracket arms drawn in onDraw, 150/1080 of the height.
	 */
	private float lineWidth;
	private float songTextSize;
	private float songTextX;
	private float songTextY;
	private float lyricTextSize;
	private float lyricTextX;
	private float lyricTextY;
	private float singerTextSize;
	private float singerTextX;
	private float singerTextY;
	private float abcTextSize;
	private float abcTextX;
	private float abcTextY;
	private int favouriteLeft;
	private int favouriteRight;
	private int favouriteTop;
	private int favouriteBottom;
	private int mediaIconLeft;
	private int mediaIconRight;
	private int mediaIconTop;
	private int mediaIconBottom;
	private int singerIconLeft;
	private int singerIconRight;
	private int singerIconTop;
	private int singerIconBottom;
	private int remixIconLeft;
	private int remixIconRight;
	private int remixIconTop;
	private int remixIconBottom;
	private float songTextLeft;
	private float songTextRight;
	private float songTextTop;
	private float songTextBottom;
	private int firstIconLeft;
	private int firstIconRight;
	private int firstIconTop;
	private int firstIconBottom;
	/**
	 * Placeholders until setK runs from onSizeChanged or onDraw.
	 */
	private int widthLayout = 400;
	private int heightLayout = 400;

	private Typeface typeface;

	private String textSong = "";
	private String textLyric = "";
	private String textSinger = "";

	private boolean isActive;
	private boolean isFavourity;
	private boolean isRemix;
	private boolean isSinger;
	/**
	 * Only MIDI and VIDEO draw an icon; any other value, including null, draws none.
	 */
	private AppConfig.MEDIA_TYPE isMedia;
	private boolean isFirst;
	/**
	 * 0 means no letter; 1, 2 and 3 add " (A)", " (B)" or " (C)" after the title and narrow the
	 * title width.
	 */
	private int typeABC = 0;

	private Context context;
	private Drawable drawCellAct;
	private Drawable drawCell;
	private Drawable drawFirst;
	private Drawable drawFav;
	private Drawable drawFavUn;
	private Drawable drawRemix;
	private Drawable drawMIDI;
	private Drawable drawKTV;
	private Drawable drawUser;
	private float lyricMaxWidth;

	private String idSong;
	private int[] idMusician;
	private String nameMusician;

	/**
	 * View-local touch-down point that setPressed tests against the icon bounds.
	 */
	float offsetX = -1.0f;
	float offsetY = -1.0f;
	/**
	 * Screen coordinates of the same touch-down point, forwarded to OnActive.
	 */
	private float offsetTouchX = -1.0f;
	private float offsetTouchY = -1.0f;

	/**
	 * -1 hides the order number; any other value is shown one-based.
	 */
	private int ordinarily = -1;
	private float orderTextSize;
	private float orderTextX;
	private float orderTextY;
	private int position;

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public void setTypeABC(int typeABC) {
		this.typeABC = typeABC;
	}

	public MyGroupFavourite(Context context) {
		super(context);
		initView(context);
	}

	public MyGroupFavourite(final Context context, AttributeSet attrs) {
		this(context, attrs, 0);

		initView(context);
	}

	public MyGroupFavourite(final Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		initView(context);
	}

	public void setOnGroupFavouriteListener(OnGroupFavouriteListener listener) {
		this.listener = listener;
	}

	/**
	 * Loads every drawable once so onDraw only sets bounds and draws them.
	 */
	private void initView(Context context) {
		isActive = false;
		this.context = context;
		drawCellAct = getResources().getDrawable(R.drawable.cell_background_actv);
		drawCell = getResources().getDrawable(R.drawable.cell_background);
		drawFirst = getResources().getDrawable(R.drawable.first_60x60);
		drawFav = getResources().getDrawable(R.drawable.song_favourite_48x48);
		drawFavUn = getResources().getDrawable(
				R.drawable.song_unfavourite_48x48);
		drawRemix = getResources().getDrawable(R.drawable.new_remix);
		drawUser = getResources().getDrawable(R.drawable.new_user);
		drawKTV = getResources().getDrawable(R.drawable.new_ktv);
		drawMIDI = getResources().getDrawable(R.drawable.new_midi);
		dSinger = getResources().getDrawable(R.drawable.song_vocal_48x48);

	}

	/**
	 * Stores the row's display state and requests a redraw; isshow becomes the active flag that
	 * selects the highlighted background and text colours.
	 */
	public void setContentView(int position, String song, String lyric,
			String singer, boolean isshow, boolean favourity, boolean remix,
			boolean singerIcon, AppConfig.MEDIA_TYPE typeMedia) {
		this.position = position;
		textSong = song;
		textLyric = lyric;
		textSinger = singer;
		isActive = isshow;
		isFavourity = favourity;
		isRemix = remix;
		isSinger = singerIcon;
		isMedia = typeMedia;
		invalidate();
	}

	/**
	 * Keeps the given width but sets the height to an eighth of 105% of the screen height; for a
	 * 1920-pixel screen that is 2016 / 8 = 252. Because UNSPECIFIED has zero mode bits, the spec
	 * built here equals that plain size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		int displayHeight = dm.heightPixels;
		int display = (int) (displayHeight * 1.05);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.makeMeasureSpec(display / 8, MeasureSpec.UNSPECIFIED));

	}

	/**
	 * Recomputes the layout whenever the framework assigns a new size, so touch zones are valid
	 * before the first draw.
	 */
	protected void onSizeChanged(int newWidth, int newHeight, int oldWidth,
			int oldHeight) {
		super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
		setK(newWidth, newHeight);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Recomputed on every draw so bounds always match the current size.
		setK(getWidth(), getHeight());

		mainPaint.setStyle(Paint.Style.STROKE);
		mainPaint.setStrokeWidth(2.0f);
		mainPaint.setARGB(255, 0, 78, 144);
		// Draws the right, bottom and left edges; only the row at position 0 also closes the top
		// edge, which lets stacked rows share a single border line.
		Path p = new Path();
		p.moveTo(widthLayout, 0);
		p.lineTo(widthLayout, heightLayout);
		p.lineTo(0, heightLayout);
		p.lineTo(0, 0);
		if (position == 0) {
			p.lineTo(widthLayout, 0);
		}

		canvas.drawPath(p, mainPaint);

		mainPaint.setStyle(Paint.Style.STROKE);
		// Second path draws short cyan brackets at the four corners; the top horizontal arms are
		// added only for position 0, matching the open top edge above.
		p = new Path();
		p.moveTo(0, 0 + lineWidth);
		p.lineTo(0, 0);
		if (position == 0) {
			p.lineTo(0 + lineWidth, 0);
		}

		p.moveTo(widthLayout, 0 + lineWidth);
		p.lineTo(widthLayout, 0);
		if (position == 0) {
			p.lineTo(widthLayout - lineWidth, 0);
		}

		p.moveTo(widthLayout, heightLayout - lineWidth);
		p.lineTo(widthLayout, heightLayout);
		p.lineTo(widthLayout - lineWidth, heightLayout);

		p.moveTo(0, heightLayout - lineWidth);
		p.lineTo(0, heightLayout);
		p.lineTo(0 + lineWidth, heightLayout);

		mainPaint.setARGB(255, 0, 253, 253);
		canvas.drawPath(p, mainPaint);

		// The background is painted over the border paths drawn above.
		if (isActive) {
			drawCellAct.setBounds(0, 0, widthLayout, heightLayout);
			drawCellAct.draw(canvas);
		} else {
			drawCell.setBounds(0, 0, widthLayout, heightLayout);
			drawCell.draw(canvas);
		}

		drawFirst.setBounds(firstIconLeft, firstIconTop, firstIconRight,
				firstIconBottom);
		drawFirst.draw(canvas);

		mainText.setStyle(Style.FILL);
		mainText.setTextSize(songTextSize);
		mainText.setARGB(255, 182, 253, 255);
		if (isActive) {
			mainText.setARGB(255, 0, 253, 253);
		}

		// region set theo ABC
		float text_max_width_default = remixIconLeft - firstIconRight
				- widthLayout * 10 / 480;
		// For a 480x135 cell, remixIconLeft is 320 and firstIconRight is 86, giving 224 pixels for
		// the title, or 194 when a letter suffix is shown.
		float text_max_width = text_max_width_default;
		if (this.typeABC != 0) {
			// narrower title to leave room for the " (A)"/" (B)"/" (C)" suffix
			text_max_width = remixIconLeft - firstIconRight - widthLayout
					* 40 / 480;
		}
		// endregion set theo ABC
		String shownSong = cutText(songTextSize, text_max_width, textSong);

		// The suffix is appended after truncation, so it is never cut off.
		String kytuAdd = "";
		if (typeABC == 1) {
			kytuAdd = " (A)";
		} else if (typeABC == 2) {
			kytuAdd = " (B)";
		} else if (typeABC == 3) {
			kytuAdd = " (C)";
		}
		canvas.drawText(shownSong + kytuAdd, songTextX, songTextY, mainText);

		// Reset so the lyric paint starts from defaults; the song title was drawn without the
		// custom typeface, while the lyric uses it.
		mainText.reset();

		mainText.setStyle(Style.FILL);
		mainText.setTextSize(lyricTextSize);
		mainText.setTypeface(typeface);

		mainText.setARGB(255, 1, 100, 131);
		if (isActive) {
			mainText.setARGB(255, 90, 145, 161);
		}

		// A null lyric draws an empty string instead of passing null to cutText.
		if (textLyric == null) {
			canvas.drawText("", lyricTextX, lyricTextY, mainText);
		} else {
			// lyricMaxWidth reserves a 40/480 margin before the remix icon, like the lettered
			// title width.
			String shownLyric = cutText(lyricTextSize, lyricMaxWidth, textLyric);
			canvas.drawText(shownLyric, lyricTextX, lyricTextY, mainText);
		}
		mainText.reset();

		mainText.setStyle(Style.FILL);
		mainText.setTextSize(singerTextSize);
		mainText.setARGB(255, 0, 165, 254);

		// The singer name may use the space from the remix icon to the right edge, 160/480 of the
		// width.
		String shownSinger = cutText(singerTextSize, widthLayout - remixIconLeft,
				textSinger);

		// Subtracting the measured width from singerTextX right-aligns the name at 475/480 of the
		// width.
		float widthSinger = mainText.measureText(shownSinger);
		canvas.drawText(shownSinger, singerTextX - widthSinger, singerTextY,
				mainText);

		// The chosen drawable is kept in dFavourite, so a toggle in setPressed shows on the next
		// draw.
		if (isFavourity) {
			dFavourite = drawFav;
		} else {
			dFavourite = drawFavUn;
		}
		dFavourite.setBounds(favouriteLeft, favouriteTop, favouriteRight,
				favouriteBottom);
		dFavourite.draw(canvas);

		if (isMedia == MEDIA_TYPE.MIDI) {
			drawMIDI.setBounds(mediaIconLeft, mediaIconTop, mediaIconRight,
					mediaIconBottom);
			drawMIDI.draw(canvas);
		} else {
			if (isMedia == MEDIA_TYPE.VIDEO) {
				drawKTV.setBounds(mediaIconLeft, mediaIconTop, mediaIconRight,
						mediaIconBottom);
				drawKTV.draw(canvas);
			}
		}

		if (isSinger) {
			dSinger.setBounds(singerIconLeft, singerIconTop, singerIconRight,
					singerIconBottom);
			dSinger.draw(canvas);
		}

		if (isRemix) {
			drawRemix.setBounds(remixIconLeft, remixIconTop, remixIconRight,
					remixIconBottom);
			drawRemix.draw(canvas);
		}

		// Drawn green in the bottom-left corner, so stored index 0 shows as "1".
		if (ordinarily != -1) {
			mainText.setStyle(Style.FILL);
			mainText.setTextSize(orderTextSize);
			mainText.setColor(Color.GREEN);
			canvas.drawText(ordinarily + 1 + "", orderTextX, orderTextY,
					mainText);
		}

		mainText.setTextSize(abcTextSize);
		mainText.setColor(Color.RED);
		mainText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		if (typeABC == 1) {
			kytuAdd = "A";
		} else if (typeABC == 2) {
			kytuAdd = "B";
		} else if (typeABC == 3) {
			kytuAdd = "C";
		} else {
			kytuAdd = "";
		}
		mainText.measureText(kytuAdd);
		// Clears both paints so typeface, colour and style from this draw do not carry into the
		// next one.
		resetPaint();
	}

	/**
	 * Called by the framework when press state changes; the press test uses the point stored in
	 * onTouchEvent rather than an event.
	 */
	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		// offsetX/offsetY come from the last ACTION_DOWN in onTouchEvent. Zones are checked
		// independently.
		setClickable(pressed);
		// The first-icon zone acts on both press and release: release clears isFirst and redraws,
		// while only a press notifies the listener.
		if (offsetX >= firstIconLeft && offsetX <= firstIconRight) {
			isFirst = pressed;
			if (pressed) {
				if (listener != null) {
					int[] loc = new int[2];
					getLocationOnScreen(loc);
					// Both coordinates add half the height, giving the centre of the square region
					// at the row's left.
					int mXPos = loc[0] + heightLayout / 2;
					int mYPos = loc[1] + heightLayout / 2;
					listener.OnFristRes(isFirst, idSong, position, mXPos,
							mYPos, typeABC);

				}
			}
			invalidate();
		}

		// Touches between the first icon and the remix icon mark the row active; this method never
		// sets it back to false.
		if (offsetX > firstIconRight && offsetX < remixIconLeft && pressed) {
			if (!isActive) {
				isActive = true;
			}
			if (listener != null) {
				int[] loc = new int[2];
				getLocationOnScreen(loc);
				listener.OnActive(isActive, idSong, offsetTouchX, offsetTouchY, typeABC);

			}
			invalidate();

		}
		// The favourite zone spans the right end below favouriteTop; each press flips the stored
		// flag before reporting it.
		if (offsetX > favouriteLeft && offsetX < favouriteRight
				&& offsetY >= favouriteTop && pressed) {
			isFavourity = !isFavourity;
			if (listener != null) {
				listener.OnFavourity(isFavourity, idSong, typeABC);

			}
		}

		// The strip above favouriteTop, from the remix icon to the right edge, opens the musician
		// link.
		if (offsetX > remixIconLeft && offsetX < favouriteRight && offsetY > 0
				&& offsetY < favouriteTop && pressed) {

			if (listener != null) {
				listener.OnMusicianLink(true, nameMusician, idMusician);

			}

			invalidate();

		}
	}

	/**
	 * Records the touch-down point for setPressed; super still runs, so the standard press
	 * handling that calls setPressed keeps working.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			offsetX = event.getX();
			offsetY = event.getY();

			offsetTouchX = event.getRawX();
			offsetTouchY = event.getRawY();
			break;
		default:
			break;
		}
		// Returning false declines the gesture, so after ACTION_DOWN this view gets no further
		// events of it.
		return false;
	}

	/**
	 * Returns an empty string for null or empty input, returns the text unchanged when it fits
	 * within size1 at text size size, and otherwise truncates it character by character.
	 */
	private String cutText(float size, float size1, String mainText) {
		if (mainText == null || mainText.equals("")) {
			return "";
		}
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextSize(size);
		float width = mPaint.measureText(mainText);
		if (width > size1) {
			String strArr[] = mainText.split(" ");
			if (strArr.length > 1) {
				return cutTextChar(size, size1, mainText, mPaint);
			} else {
				return cutTextChar(size, size1, mainText, mPaint);
			}
		}
		return mainText;
	}

	private String cutTextWord(float size, float size1, String[] strArr,
			Paint mPaint) {
		String value = "";
		StringBuffer stringBuffer = new StringBuffer("");
		for (int i = 0; i < strArr.length; i++) {
			if (mPaint.measureText(stringBuffer.toString() + " " + strArr[i]
					+ "...") < size1) {
				stringBuffer.append(strArr[i] + " ");
			} else {
				break;
			}
		}
		value = stringBuffer.append("...").toString();
		return value;
	}

	/**
	 * Grows a prefix while prefix, next character and "..." measure strictly under size1, then
	 * appends "...". If even the first character does not fit, the result is just "...".
	 */
	private String cutTextChar(float size, float size1, String mainText,
			Paint mPaint) {
		String value = "";
		StringBuffer stringBuffer = new StringBuffer("");
		for (int i = 0; i < mainText.length(); i++) {
			// With a 100-pixel limit, a character whose addition makes the measured string 100 or
			// wider stops the loop, so the limit itself is never reached.
			if (mPaint.measureText(stringBuffer.toString() + mainText.charAt(i)
					+ "...") < size1) {
				stringBuffer.append(mainText.charAt(i));
			} else {
				break;
			}
		}
		value = stringBuffer.append("...").toString();

		return value;
	}

	/**
	 * Width fractions use 480 units and height fractions use 100. Integer arithmetic floors each
	 * result: for a height of 135, lineWidth is 20250 / 1080 = 18 and firstIconRight is 8640 / 100
	 * = 86.
	 */
	private void setK(int newWidth, int newHeight) {
		widthLayout = newWidth;
		heightLayout = newHeight;

		lineWidth = heightLayout * 150 / 1080;
		firstIconLeft = heightLayout * 2 / 100;
		firstIconRight = heightLayout * 64 / 100;
		firstIconTop = heightLayout * 13 / 100;
		firstIconBottom = heightLayout * 75 / 100;
		songTextSize = heightLayout * 25 / 100;
		songTextX = widthLayout * 60 / 480;
		songTextY = heightLayout * 40 / 100;
		lyricTextSize = heightLayout * 23 / 100;
		lyricTextX = widthLayout * 60 / 480;
		lyricTextY = heightLayout * 75 / 100;
		singerTextSize = heightLayout * 20 / 100;
		singerTextX = widthLayout * 475 / 480;
		singerTextY = heightLayout * 30 / 100;
		abcTextSize = singerTextSize;
		abcTextY = heightLayout * 55 / 100;

		// The favourite box is sized from the height and anchored to the right edge, so it stays
		// roughly square whatever the width.
		favouriteLeft = widthLayout - heightLayout * 62 / 100;
		favouriteRight = widthLayout;
		favouriteTop = heightLayout * 35 / 100;
		favouriteBottom = heightLayout * 97 / 100;

		mediaIconLeft = widthLayout * 390 / 480;
		mediaIconRight = widthLayout * 425 / 480;
		mediaIconTop = heightLayout * 60 / 100;
		mediaIconBottom = heightLayout * 85 / 100;

		singerIconLeft = widthLayout * 365 / 480;
		singerIconRight = widthLayout * 390 / 480;
		singerIconTop = heightLayout * 57 / 100;
		singerIconBottom = heightLayout * 82 / 100;

		// remixIconLeft bounds both the title width in onDraw and the middle and musician touch
		// zones in setPressed.
		remixIconLeft = widthLayout * 320 / 480;
		remixIconRight = widthLayout * 365 / 480;
		remixIconTop = heightLayout * 60 / 100;
		remixIconBottom = heightLayout * 85 / 100;

		// Same 40/480 margin as the lettered title width in onDraw.
		lyricMaxWidth = remixIconLeft - firstIconRight - widthLayout * 40 / 480;

		songTextLeft = widthLayout * 2 / 480;
		songTextRight = widthLayout * 479 / 480;
		songTextTop = firstIconLeft;
		songTextBottom = heightLayout * 99 / 100;

		orderTextSize = heightLayout * 15 / 100;
		orderTextX = widthLayout * 5 / 480;
		orderTextY = heightLayout * 92 / 100;
	}

	/**
	 * Restores anti-aliasing after reset() so the next onDraw starts from the same paint state as
	 * a freshly built paint.
	 */
	private void resetPaint() {
		mainText.reset();
		mainText.setAntiAlias(true);
		mainText.setShader(null);

		mainPaint.reset();
		mainPaint.setAntiAlias(true);
		mainPaint.setShader(null);
	}

	public String getIdSong() {
		return idSong;
	}

	public void setIdSong(String idSong) {
		this.idSong = idSong;
	}

	public int[] getIdMusician() {
		return idMusician;
	}

	public void setIdMusician(int[] idMusician) {
		this.idMusician = idMusician;
	}

	public String getNameMusician() {
		return nameMusician;
	}

	public void setNameMusician(String nameMusician) {
		this.nameMusician = nameMusician;
	}

	/**
	 * Pass -1 to hide the number; the value is read on the next draw and does not trigger one.
	 */
	public void setOrdinarilyPlaylist(int orderly) {
		this.ordinarily = orderly;
	}

}
