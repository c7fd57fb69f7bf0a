/*
 * Draws one song row as a custom View and turns presses on it into listener callbacks. setK scales
 * every rectangle, text size and position from the current width and height, horizontally on a
 * 480-unit base and vertically in percent; it runs on size change and again at the start of each
 * onDraw. Content arrives through setContentView, setIdSong and the musician setters, and onDraw
 * picks one of two layouts from the application's dance flag read in initView. onTouchEvent only
 * records the ACTION_DOWN point, and setPressed later hit-tests that point against the setK
 * rectangles, using the shared pressCount to decide when a callback fires.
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
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.utils.AppConfig;

public class MyGroupHiddenList extends View {

	private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mainText = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int widthLayout = 400, heightLayout = 400;
	private String textSong = "Dance 01";
	private String textLyric = "Mot hai ba bon man sau bay tam chin muoi";
	private String textSinger = "Anh Khanh, Truong Chi";
	/**
	 * Line is the length of each cyan corner accent drawn at the four corners of the border.
	 */
	private float Line, ActiveSong,FirstSong;
	private float RT1L, RT1T,RT1B, RT1R, RT1S, RT1X, RT1Y; // Ten bai
	private float RT2S, RT2X, RT2Y; // Lyrics
	private float RT3Y, RT3S, RT3X; // Ca si
	private float RT6S;
	private float RT5S, RT5X, RT5Y; // So thu tu
	private int RD1L, RD1T, RD1R, RD1B;
	private int RD2L, RD2T, RD2R, RD2B;
	private float FD,RT4S, RT4X, RT4Y;
	
	private int RD3L, RD3T, RD3R, RD3B; // Vi tri midi
	private int RD4L, RD4T, RD4R, RD4B; // Vi tri nut xoa
	private int RD5L, RD5T, RD5R, RD5B; // Khuc remix
	private int RD6L, RD6T, RD6R, RD6B; // Khuc user
	private Drawable drawUpDown, drawDelete, drawDeleteHover;

	private Drawable drawRemix;
	private Typeface typeface;
	private Drawable drawMIDI;
	private Drawable drawUser;
	private Drawable drawKTV,drawFirst,drawUpDown2;
	private Drawable dSinger;
	private Drawable dFavourite;
	private String idSong;
	private int id5Song;
	private Rect rectFavourite;
	private OnGroupHiddenlistListener listener;
	private int position;
	private int typeABC = 0;
	private String nameMusician;
	private int[] idMusician;
	private float widthSinger = 0;
	/**
	 * Both start at -1, which is left of RD4L and not right of RD4R, so setPressed matches no
	 * region until a first ACTION_DOWN has been recorded.
	 */
	float offsetX = -1, offsetY = -1;
	private boolean isActive, isFavourity, isRemix, isUser, isSinger, isDance, isFirst, isTouch;
	private AppConfig.MEDIA_TYPE ismedia;
	/**
	 * Shared by every press region in setPressed: each pressed=true call adds one, and each
	 * release resets it to zero.
	 */
	private int pressCount =0;
	/**
	 * Set by setPressed for presses on the main row area and cleared by setContentView, so new
	 * content always starts without the press highlight.
	 */
	private boolean isClickable = false;
	public void setTypeface(Typeface typeface){
		this.typeface = typeface;
	}

	public void setTypeABC(int typeABC) {
		this.typeABC = typeABC;
	}

	public MyGroupHiddenList(Context context) {
		super(context);
		initView(context);
	}

	public MyGroupHiddenList(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public MyGroupHiddenList(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
	}

	public void setOnGroupHiddenlistListener(OnGroupHiddenlistListener listener) {
		this.listener = listener;
	}

	/**
	 * The media argument is stored as isSinger (vocal icon), while ismedia selects the MIDI or KTV
	 * icon; only invalidate is needed because setK recomputes geometry on every draw.
	 */
	public void setContentView(int pos, String nameSong, String nameLyric, String nameSinger, boolean active,
							   boolean favour, boolean remix, boolean media, AppConfig.MEDIA_TYPE ismedia, boolean user,  int id5Song) {

		this.position = pos;
		this.textSong = nameSong;
		this.textLyric = nameLyric;
		this.textSinger = nameSinger;
		isActive = active;
		isFavourity = favour;
		isRemix = remix;
		isSinger = media;
		this.ismedia = ismedia;
		isClickable = false;
		isUser = user;
		this.id5Song = id5Song;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With a 1920-pixel-high screen the row is 1920 * 1.06 / 8 = 254.4, truncated to 254.
		// UNSPECIFIED mode bits are zero, so each packed MeasureSpec equals the plain size, and
		// the parent's specs are ignored.
		int hg = (int) (getResources().getDisplayMetrics().heightPixels * 1.06 / 8);
		
		setMeasuredDimension(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels-15, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(hg, MeasureSpec.UNSPECIFIED));
	}

	@Override
	protected void onSizeChanged(final int newWidth, final int newHeight, int oldWidth, int oldHeight) {
		super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
		setK(newWidth, newHeight);
		
		// rectFavourite only acts as a gate: setPressed does nothing until this has run once.
		rectFavourite = new Rect(0, 0, 0, 0);
	}

	/**
	 * reset drops style, colour, size and typeface left from the previous element, so every
	 * element below sets what it needs from defaults.
	 */
	private void resetPaint() {
		mainText.reset();
		mainText.setAntiAlias(true);
		mainText.setShader(null);
		mainPaint.reset();
		mainPaint.setAntiAlias(true);
		mainPaint.setShader(null);
	}

	private void initView(Context context) {
		isActive = false;
		// The dance flag is read once here; changing it in the application later does not switch
		// the layout of an existing view.
		isDance = ((MyApplication) context.getApplicationContext()).getAppDance();
		drawUpDown = getResources().getDrawable(R.drawable.image_updown_50x80);
		 drawUpDown2 = getResources().getDrawable(R.drawable.new_updown);
		drawDelete = getResources().getDrawable(R.drawable.xoa);
		drawDeleteHover = getResources().getDrawable(R.drawable.xoa_hover);
		drawRemix = getResources().getDrawable(R.drawable.new_remix);
		drawUser = getResources().getDrawable(R.drawable.new_user);
		drawKTV = getResources().getDrawable(R.drawable.new_ktv);
		drawMIDI = getResources().getDrawable(R.drawable.new_midi);
		
		dSinger = getResources().getDrawable(R.drawable.song_vocal_48x48);
		
		drawFirst = getResources().getDrawable(R.drawable.first_60x60);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Recomputing here restores RT2X, RT1Y and the RD1 values, which the draw branches below
		// overwrite for the current frame.
		setK(getWidth(), getHeight());
		resetPaint();

		// The isClickable field that setPressed toggles drives this shade, the colours at 240 and
		// 352 and the fill chosen at 197.
		if (isClickable) {
			mainPaint.setStyle(Paint.Style.FILL);
			mainPaint.setARGB(50, 0, 0, 0);
			canvas.drawRect(0, 0, widthLayout, heightLayout, mainPaint);
		}

		mainPaint.setStyle(Paint.Style.STROKE);
		mainPaint.setStrokeWidth(2);
		
		mainPaint.setARGB(255, 0, 78, 144);
		Path path1 = new Path();
		path1.moveTo(widthLayout, 0);
		path1.lineTo(widthLayout, heightLayout);
		path1.lineTo(0, heightLayout);
		path1.lineTo(0, 0);

		path1.lineTo(widthLayout, 0);
		canvas.drawPath(path1, mainPaint);
		
		Path path = new Path();
		path.moveTo(0, 0 + Line);
		path.lineTo(0, 0);
		path.lineTo(0 + Line, 0);
		
		path.moveTo(widthLayout, 0 + Line);
		path.lineTo(widthLayout, 0);
		path.lineTo(widthLayout - Line, 0);


		path.moveTo(widthLayout, heightLayout - Line);
		path.lineTo(widthLayout, heightLayout);
		path.lineTo(widthLayout - Line, heightLayout);

		path.moveTo(0, heightLayout - Line);
		path.lineTo(0, heightLayout);
		path.lineTo(0 + Line, heightLayout);
		mainPaint.setARGB(255, 0, 253, 253);
		canvas.drawPath(path, mainPaint);

		if (isClickable) {
			mainPaint.setARGB(255, 2, 46, 86);
		} else {
			mainPaint.setARGB(255, 1, 33, 62);
		}
		mainPaint.setStyle(Paint.Style.FILL);
		
		// Background fill is inset by RT1L, RT1T (equal to RD4L) and RT1R, RT1B, so the border
		// strokes stay visible around it.
		canvas.drawRect(RT1L, RT1T, RT1R, RT1B, mainPaint);
		
		if (!isDance) {
			// draw so thu tu
			mainText.setStyle(Paint.Style.FILL);
			mainText.setTextSize(RT5S);
			mainText.setColor(Color.GREEN);
			
			// position is zero-based, so the first row shows "1".
			canvas.drawText("" + (position + 1), RT5X, RT5Y, mainText);
			
			// draw close
			if (isFirst) {
				drawDeleteHover.setBounds(RD4L, RD4T, RD4R, RD4B);
				drawDeleteHover.draw(canvas);
			} else {
				drawDelete.setBounds(RD4L, RD4T, RD4R, RD4B);
				drawDelete.draw(canvas);
			}
			// draw name song
			mainText.setStyle(Paint.Style.FILL);
			mainText.setTextSize(RT1S);
			// Width left for the name after the delete icon: with width 480 and height 200, RD4R
			// is 124, so fv is 480 - 124 - 10 = 346, or 316 when typeABC is set, leaving room for
			// the suffix.
			float fv = widthLayout - RD4R - (widthLayout*10/480);
			if(typeABC!=0){
				fv = widthLayout - RD4R - (widthLayout*40/480);
			}
			
			// The cut happens before the " (A)"/" (B)"/" (C)" suffix is added, so the suffix is
			// never cut away.
			String nameSong = cutText(RT1S, fv, textSong);
			
			if(typeABC==1){
				nameSong += " (A)";
			}else	if(typeABC==2){
				nameSong += " (B)";
			}else	if(typeABC==3){
				nameSong += " (C)";
			}
			if(isClickable){
		        mainText.setARGB(255, 0, 254, 255);
				 canvas.drawText(nameSong, RT1X, RT1Y, mainText);
			}else{ 
				mainText.setARGB(255, 182, 253, 255);
				canvas.drawText(nameSong, RT1X, RT1Y, mainText);
			}
			//-----------------
			
			// measure id song width to place the lyric after it
			mainText.setStyle(Paint.Style.FILL);
			mainText.setTextSize(RT6S);
			float hV = mainText.measureText("999999 | 999999");
			// The lyric starts after the widest possible id text, six and five digits, so its x
			// does not depend on the actual id shown.
			RT2X = RT4X + hV + widthLayout*5/480;

			//---------
			// draw lyric
			mainText.setStyle(Paint.Style.FILL);
			mainText.setTextSize(RT2S);
			// The typeface applies only to the lyric; the resetPaint before the singer clears it
			// again.
			mainText.setTypeface(typeface);
			mainText.setARGB(255, 1, 165, 254);


			if(textLyric == null){
				canvas.drawText("", RT2X, RT2Y, mainText);
			}else {
				// Available lyric width runs from the lyric start to RD1L plus a 10/480 margin.
				String shownLyric = cutText(RT2S,RD1L - RT2X+ widthLayout*10/480,textLyric);
				canvas.drawText(shownLyric, RT2X, RT2Y, mainText);
			}

			//----------


			// draw singer name
			resetPaint();
			mainText.setStyle(Paint.Style.FILL);
			mainText.setTextSize(RT3S);
			mainText.setARGB(255, 1, 165, 254);
			// widthSinger keeps the width of the drawn, possibly cut, singer text so setPressed
			// can hit-test the musician link against exactly what is shown.
			String shownSinger = cutText(RT3S, RD6L - RD4R, textSinger);
			widthSinger = mainText.measureText(shownSinger);
			canvas.drawText(shownSinger, RT3X, RT3Y, mainText);
			// end draw singer name
			//--------

			// draw id song:  --5 song 
			mainText.setStyle(Paint.Style.FILL);
			mainText.setTextSize(RT6S);
			mainText.setARGB(255, 182, 253, 255);

			if (isActive) {
				mainText.setARGB(255, 182, 253, 255);
			}

			if(isUser) {
				mainText.setARGB(255, 246, 198, 90);
			}

			// idSong must be set and numeric before a non-dance draw, since it is dereferenced and
			// parsed here. Example: idSong "123" with id5Song 45 gives "000123 | 00045"; with
			// id5Song 123 it becomes "000123 | -".
			if (!(idSong.isEmpty() || idSong.equalsIgnoreCase("")) && id5Song != 0 ){

				String ids = String.format("%06d", Integer.parseInt(idSong)) +
						" | " + String.format("%05d",id5Song);

				if(  id5Song == 0 || id5Song == Integer.parseInt(idSong))
					ids = String.format("%06d", Integer.parseInt(idSong)) + " | " + "-";

				canvas.drawText(ids, RT4X, RT4Y, mainText);
			}
			// Draw type media
			if (ismedia == AppConfig.MEDIA_TYPE.MIDI) {
				drawMIDI.setBounds(RD3L, RD3T, RD3R, RD3B);
				drawMIDI.draw(canvas);
			} else if(ismedia == AppConfig.MEDIA_TYPE.VIDEO) {
				drawKTV.setBounds(RD3L, RD3T, RD3R, RD3B);
				drawKTV.draw(canvas);
			}

			// Draw singer
			if (isSinger) {

				dSinger.setBounds(RD2L, RD2T, RD2R, RD2B);

				dSinger.draw(canvas);
			}
			// draw Remix
			if (isRemix) {
				drawRemix.setBounds(RD5L, RD5T, RD5R, RD5B);
				drawRemix.draw(canvas);
			}
			// draw User upload
			if (isUser) {
				drawUser.setBounds(RD6L, RD6T, RD6R, RD6B);
				drawUser.draw(canvas);
			}

		} else {
			// These dance-mode values replace the setK ones until the next setK, so setPressed
			// sees RD1 as the up/down strip at the right edge, full height.
			RT1Y = (heightLayout*45)/100;
			RD1L = (widthLayout*427)/480;
			RD1R = (widthLayout*480)/480;
			RD1T = (heightLayout*0)/100;
			RD1B = (heightLayout*100)/100;
			drawUpDown.setBounds(RD1L,RD1T,RD1R,RD1B);
			drawUpDown.draw(canvas);

			// draw first
			drawFirst.setBounds(RD4L, RD4T, RD4R, RD4B);
			drawFirst.draw(canvas);

			// draw name song
			mainText.setStyle(Paint.Style.FILL);
			mainText.setTextSize(RT1S);
			// FD is the name width here: with width 480 and height 200 it is 293 - 124 - 40 = 129
			// pixels.
			String shownSong = cutText(RT1S, FD, textSong);

			if(isClickable) {
                mainText.setARGB(255, 0, 254, 255);
				canvas.drawText(shownSong, RT1X + (widthLayout*10/480), RT1Y + (heightLayout*15/100), mainText);
			}else {
				mainText.setARGB(255, 182, 253, 255);
				canvas.drawText(shownSong, RT1X + (widthLayout*10/480), RT1Y + (heightLayout*15/100), mainText);
			}
		}

	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);


		// Skips everything until onSizeChanged has created rectFavourite.
		if(rectFavourite != null) {
			// The RD4 band is the delete icon, or the first icon in dance mode; the later checks
			// use offsetX > RD4R, so at most one region handles a given point.
			if (offsetX >= RD4L && offsetX <= RD4R ){
				if(isDance) {
					if (!pressed) {
						// A release fires the callback only when pressCount reached two or more
						// since the last release; a single press followed by a release only resets
						// the count.
						if (pressCount >= 2) {
							if (listener != null) {

								int[] pnt = new int[2]; 
								getLocationOnScreen(pnt);
								// Both coordinates add half the row height, giving a point
								// heightLayout/2 right and below the view's on-screen top-left
								// corner.
								int x = pnt[0] + heightLayout / 2; // ghep view
								int y = pnt[1] + heightLayout / 2; // ghep view
								listener.OnFristRes(isFirst, idSong, position, x, y, typeABC);
							}
						}
						pressCount = 0;
					} else {
						pressCount++;
					}
					
				}else {
					// isFirst tracks the press itself, which makes onDraw swap in the hover delete
					// icon while held.
					isFirst = pressed;
					if (!pressed) {
						if (pressCount >= 2) {
							if (listener != null) {
								listener.OnDelete(idSong, position, typeABC);
							}
						}
						pressCount = 0;
					} else {
						pressCount++;
					}

				}
				
				invalidate();
			}
		
			if(offsetX>RD4R){
				// The singer-text region is below RT2Y and within [RT3X, RT3X + widthSinger];
				// widthSinger is updated only by the non-dance draw, so it stays 0 and the range
				// is empty until one has run.
				if(offsetY>RT2Y && offsetX > RT3X && offsetX <RT3X + widthSinger){
					if(pressed) {
						// The musician link fires once, on the first press, and again only after a
						// release has reset pressCount.
						if (pressCount <= 0) {
							if (listener != null) {
								listener.OnMusicianLink(true, nameMusician, idMusician);
							}
						}
						pressCount++;

					}else
						pressCount = 0;
					invalidate();
				}else
					if(offsetX > RD1L && offsetX < RD1R && (offsetY > RT2Y || offsetY > RD1T)){
						// touches inside the RD1 area are ignored
					}else{
						// Any remaining point right of RD4R counts as a press on the row itself
						// and drives the highlight shading.
						isClickable = pressed;
						if (!pressed) {
							if (pressCount >= 2) {

								if (listener != null ) {
									int[] pnt = new int[2]; 
									getLocationOnScreen(pnt);
									int x = pnt[0] + heightLayout / 2; // ghep view
									int y = pnt[1] + heightLayout / 2; // ghep view
									listener.OnActive(isActive,idSong, position, x, y,typeABC);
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
	


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			offsetX = event.getX();
			offsetY = event.getY();
		}
		// Returning false still runs the superclass handling first, which is where press state
		// (and thus setPressed) is driven from; this method only stores the down point.
		return false;
	}

	/**
	 * Returns "" for null or empty input and the string unchanged when it fits in pW. Measurement
	 * uses a new Paint with only the size set, so the typeface on mainText does not affect the
	 * cut.
	 */
	private String cutText(float tsize, float pW, String string) {
		if (string == null || string.equals("")) {
			return "";
		}
		Paint mp = new Paint(Paint.ANTI_ALIAS_FLAG);
		mp.setTextSize(tsize);
		float pT = mp.measureText(string);
		if (pT > pW) {
			String[] as = string.split(" ");
			// Either word count leads to the same per-character cut.
			if (as.length > 1) {
				return cutTextChar( tsize,  pW,  string,mp);
			} else {
				return cutTextChar( tsize,  pW,  string ,mp);
			}
		} else {
			return string;
		}
	}
	
	/**
	 * Appends characters while text plus "..." stays strictly below pW, then adds "...". If even
	 * one character plus "..." does not fit, the result is "..." alone, which also happens for a
	 * zero or negative pW.
	 */
	private String cutTextChar(float tsize, float pW, String string,Paint mp){
		StringBuffer sbf = new StringBuffer("");
		for (int i = 0; i < string.length(); i++)
			if (mp.measureText(sbf.toString() + string.charAt(i) + "...") < pW) {
				sbf.append(string.charAt(i));
			} else {
				break;
			}
		sbf.append("...");
		return sbf.toString();
	}

	/**
	 * Example with width 480 and height 200: RD4 is left 4, top 30, right 124, bottom 154; RT1S is
	 * 54; Line is 200 * 150 / 1080 = 27 in integer math; RT3X and RT4X are 128.
	 */
	private void setK(int w, int h) {
		widthLayout = w;
		heightLayout = h;

		FirstSong = heightLayout;
		ActiveSong = (float) (widthLayout-(widthLayout*0.25));

		//  top : view bài hát
		Line = (heightLayout*150)/1080; //chiều dài các cạnh màu xanh
		// Integer division truncates each coordinate, so small heights can make neighbouring
		// bounds coincide.
		RD4L = (heightLayout*2)/100;
		RD4R = (heightLayout*62)/100;
		RD4T = (heightLayout*15)/100;;
		RD4B = (heightLayout*77)/100;

		RT1S = (heightLayout*27)/100; //chiêu dài chuỗi bài hát
		RT1X = 0+(widthLayout*60)/480; //toạ độ x bài hát
		RT1Y = (heightLayout*30)/100; //toạ độ y bài hát;
		RT1L = (widthLayout*2)/480;
		RT1T = RD4L;
		RT1R = (widthLayout*479)/480;
		RT1B = (heightLayout*99)/100;
		//View lyric
		RT2S = (heightLayout*13)/100;
		RT2X = (widthLayout*220)/480;
		RT2Y = (heightLayout*59)/100;

		RD1L = (widthLayout*470)/480 - (heightLayout*45)/100;
		RD1R = (widthLayout*470)/480;
		RD1T = (heightLayout*40)/100;
		RD1B = (heightLayout*90)/100;

		// uses RD3L from the previous call, before it is updated below
		FD = RD3L - RD4R - (widthLayout*40)/480;

		RD5L = (widthLayout*370)/480;
		RD5R = (widthLayout*410)/480;
		RD5T = (heightLayout*70)/100;
		RD5B = (heightLayout*90)/100;

		RD2L = (widthLayout*338)/480;
		RD2R = (widthLayout*365)/480;
		RD2T = (heightLayout*65)/100;
		RD2B = (heightLayout*90)/100;

		RD3L = (widthLayout*293)/480; //
		RD3R = (widthLayout*333)/480; //
		RD3T = (heightLayout*70)/100;
		RD3B = (heightLayout*90)/100;

		RD6L = (widthLayout*248)/480; //
		RD6R = (widthLayout*288)/480; //
		RD6T = (heightLayout*70)/100;
		RD6B = (heightLayout*90)/100;

		RT6S = (heightLayout*15)/100;

		//View ca si
		RT3S = (heightLayout*18)/100;
		RT3X = RD4R+RD4L;
		RT3Y = (heightLayout*88)/100;

		RT4S = (heightLayout*20)/100;
		RT4X = RT3X;
		RT4Y = RT2Y;

		//view so thu tu
		RT5S = (heightLayout*17)/100;
		RT5X = (widthLayout*5)/480;
		RT5Y = RT4S;

	}

	/**
	 * Callbacks pass idSong, the row position and, where given, typeABC back to the owner;
	 * OnActive and OnFristRes also receive an on-screen point.
	 */
	public interface OnGroupHiddenlistListener {
		public void OnActive(boolean isActive, String idSong, int position, float x, float y, int typeABC);

		public void OnFavourity(boolean isFavo, String idSong, int position);

		public void OnFristRes(boolean isFirst, String idSong, int position, float x, float y, int typeABC);
		
		public void OnDelete(String idSong, int position, int typeABC);

		public void OnMusicianLink(boolean isMusician, String nameMusician, int[] idMusician);
	}

	public String getIdSong() {
		return idSong;
	}

	/**
	 * Only the id is stored; onDraw parses it as an integer when it is drawn.
	 */
	public void setIdSong(String idSong) {
		this.idSong = idSong;
		invalidate();
	}

	/**
	 * Passed unchanged to OnMusicianLink when the singer text is pressed.
	 */
	public void setNameMusician(String nameMusician) {
		this.nameMusician = nameMusician;
	}

	/**
	 * Passed unchanged to OnMusicianLink; the array reference is stored as given.
	 */
	public void setIdMusician(int[] idMusician) {
		this.idMusician = idMusician;
	}
}
