/*
 * Draws a square tile for one musician: a translucent frame with short marks at each corner, a
 * picture loaded from a file under the app's root folder, and a dark band holding the name, all
 * coloured by whichever of two global themes is active. Callers pass the name and an id through
 * setData, and may also set a search string and a raw name. onDraw shortens the name to fit, then
 * either draws it plainly or, while a search string is set, draws it through a StaticLayout with
 * the matched characters coloured. The picture is decoded off the UI thread by the inner
 * AsyncTask, which stores it in the shared drawable field and asks for a redraw. clearData cancels
 * that task and drops the picture when the data changes or the view is detached.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Layout.Alignment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.utils.PinyinHelper;

public class MusicianItemView extends View {
	
	private static final String LINE_COLOR = "#00fdfd";
	private static final String TEXT_COLOR = "#00fdfd";
	private static final String RECTANGLE_FILL_COLOR = "#1A000000";
	private static final String RECTANGLE_TEXT_FILL_COLOR = "#80000000";
	private static final String RECTANGLE_STROKE_COLOR = "#00485b";
	private static final String TEXT_SHADOW_COLOR = "#59000000";

	private String pathImage;
	/**
	 * Read once when the view is built; every picture path is made by appending "/PICTURE/" and an
	 * id to it.
	 */
	private String sdcard = MyApplication.rootPath;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextPaint textPain = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private Path path = new Path();
	private Context context;
	private String textName = "";
	/**
	 * These sizes are not fixed: onDraw recomputes each of them from the current view size on
	 * every pass.
	 */
	private int RECTANGLE_STROKE_WIDTH;
	private int LINE_WIDTH;
	private int LINE_HEIGHT;
	private int widthLayout; // Dimensions of the image content. View size
								// excluding padding
	private int heightLayout; // Dimensions of the image content. View size
								// excluding padding

	private int xPadding = 0;
	private int yPadding = 0;
	private int textPadding;
	private int textScale;
	private int rectangleHeight;
	private int drawablePadding;

	/**
	 * Non-null while a load for the current picture path has been started and not yet cleared, so
	 * onDraw starts at most one load per path.
	 */
	private LoadImage loadImage;

	private Drawable drawable;
	private ArrayList<Integer> listOffset = new ArrayList<Integer>();
	private String searchStr = "";

	/**
	 * Must not be null, since onDraw trims it; a blank or whitespace-only value means the name is
	 * drawn plainly with no highlighting.
	 */
	public void setSearchStr(String searchStr) {
		this.searchStr = searchStr;
	}

	public MusicianItemView(Context context) {
		super(context);
		this.initView(context);
	}

	public MusicianItemView(Context context, AttributeSet paramAttributeSet,
			int paramInt) {
		super(context, paramAttributeSet, paramInt);
		this.initView(context);
	}

	public MusicianItemView(Context context, AttributeSet paramAttributeSet) {
		this(context, paramAttributeSet, 0);
		this.initView(context);
	}

	private void initView(Context context) {
		this.context = context;
	}

	public void setImage(Drawable paramDrawable) {
		this.drawable = paramDrawable;
		invalidate();

	}

	public Drawable getImage() {
		return drawable;

	}

	public void setText(String text) {
		textName = text;
	}

	public String getText() {
		return textName;
	}

	/**
	 * Points the picture at the file named by the id, or at the file for id 1 when that one does
	 * not exist, then clears the old task and picture so the next draw starts loading the new
	 * file.
	 */
	public void setData(String text, int id) {
		pathImage = sdcard + "/PICTURE/" + id;
		if (!new File(pathImage).exists()) {
			pathImage = sdcard + "/PICTURE/1";
		}
		this.textName = text;
		clearData();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Both paddings are multiplied by zero, so they are always 0 and the layout size equals
		// the view size.
		xPadding = 0 * getHeight();
		yPadding = 0 * getHeight();
		widthLayout = this.getWidth() - (xPadding * 2);
		heightLayout = this.getHeight() - (yPadding * 2);
		// For a 480 by 480 view: stroke 480/70 = 6, corner marks 18 long, drawablePadding 12, name
		// band 120 high, text size 60, text padding 24.
		RECTANGLE_STROKE_WIDTH = getHeight() / 70;
		LINE_WIDTH = RECTANGLE_STROKE_WIDTH * 3;
		LINE_HEIGHT = RECTANGLE_STROKE_WIDTH * 3;
		drawablePadding = widthLayout / 40;

		rectangleHeight = heightLayout / 4;
		textScale = widthLayout / 8;
		textPadding = widthLayout / 20;
		if (MyApplication.intColorScreen == MyApplication.THEME_BLUE) {
			// Draw Rectangle
			resetPaint();
			this.mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			this.mPaint.setColor(Color.parseColor(RECTANGLE_FILL_COLOR));
			canvas.drawRect(xPadding, yPadding, widthLayout + xPadding,
					heightLayout + yPadding, mPaint);
			this.mPaint.setStrokeWidth(RECTANGLE_STROKE_WIDTH);
			this.mPaint.setStyle(Paint.Style.STROKE);

			this.mPaint.setColor(Color.parseColor(RECTANGLE_STROKE_COLOR));
			canvas.drawRect(xPadding, yPadding, widthLayout + xPadding,
					heightLayout + yPadding, mPaint);

			// Draw lines
			PointF pointF1 = new PointF(xPadding, yPadding);
			// Each corner gets three points: the corner itself, one LINE_HEIGHT along the vertical
			// edge and one LINE_WIDTH along the horizontal edge, giving an L-shaped mark per
			// corner.
			PointF pointF2 = new PointF(xPadding, yPadding + LINE_HEIGHT);
			PointF pointF3 = new PointF(xPadding + LINE_WIDTH, yPadding);
			PointF pointF4 = new PointF(xPadding + widthLayout, yPadding);
			PointF pointF5 = new PointF(xPadding + widthLayout - LINE_WIDTH,
					yPadding);
			PointF pointF6 = new PointF(xPadding + widthLayout, yPadding
					+ LINE_HEIGHT);
			PointF pointF7 = new PointF(xPadding, yPadding + heightLayout);
			PointF pointF8 = new PointF(xPadding, yPadding + heightLayout
					- LINE_HEIGHT);
			PointF pointF9 = new PointF(xPadding + LINE_WIDTH, yPadding
					+ heightLayout);
			PointF pointF10 = new PointF(xPadding + widthLayout, yPadding
					+ heightLayout);
			PointF pointF11 = new PointF(xPadding + widthLayout, yPadding
					+ heightLayout - LINE_HEIGHT);
			PointF pointF12 = new PointF(xPadding + widthLayout - LINE_WIDTH,
					yPadding + heightLayout);

			this.mPaint.setColor(Color.parseColor(LINE_COLOR));

			// Each moveTo starts a new two-point segment from a corner, so the path is eight
			// separate short strokes rather than one closed outline.
			path.reset();
			path.setFillType(Path.FillType.EVEN_ODD);
			path.moveTo(pointF1.x, pointF1.y);
			path.lineTo(pointF2.x, pointF2.y);
			path.moveTo(pointF1.x, pointF1.y);
			path.lineTo(pointF3.x, pointF3.y);
			path.moveTo(pointF4.x, pointF4.y);
			path.lineTo(pointF5.x, pointF5.y);
			path.moveTo(pointF4.x, pointF4.y);
			path.lineTo(pointF6.x, pointF6.y);
			path.moveTo(pointF7.x, pointF7.y);
			path.lineTo(pointF8.x, pointF8.y);
			path.moveTo(pointF7.x, pointF7.y);
			path.lineTo(pointF9.x, pointF9.y);
			path.moveTo(pointF10.x, pointF10.y);
			path.lineTo(pointF11.x, pointF11.y);
			path.moveTo(pointF10.x, pointF10.y);
			path.lineTo(pointF12.x, pointF12.y);
			path.close();

			// The paint is still in STROKE style with the width set above, so the path is stroked
			// and the fill type has no visible effect.
			canvas.drawPath(path, mPaint);

			// DRAW DRAWABLE IMAGE
			if (drawable != null) {
				// The picture is inset on every side by width*20/480 of the view, which is 20
				// pixels for a 480-wide view.
				drawable.setBounds(0 + getWidth() * 20 / 480, 0 + getWidth()
						* 20 / 480, getWidth() - getWidth() * 20 / 480,
						getHeight() - getWidth() * 20 / 480);
				drawable.draw(canvas);
			}
			// Draw rect contain txt name
			resetPaint();
			this.mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			this.mPaint.setColor(Color.parseColor(RECTANGLE_TEXT_FILL_COLOR));
			// The name band spans the width minus drawablePadding on each side and sits
			// drawablePadding above the bottom; at 480 by 480 it covers y 348 to 468.
			canvas.drawRect(xPadding + drawablePadding, getHeight() - yPadding
					- drawablePadding - rectangleHeight, getWidth() - xPadding
					- drawablePadding, getHeight() - yPadding - drawablePadding,
					mPaint);

			// draw TEXT
			mPaint.setTextSize(textScale);
			mPaint.setColor(Color.parseColor(TEXT_COLOR));
			mPaint.setShadowLayer(2, 2, 2, Color.parseColor(TEXT_SHADOW_COLOR));
			// The field itself is replaced by the shortened text, so getText and the highlighting
			// code below see the shortened name, ellipsis included.
			textName = cutText(textScale, (float) (getWidth() * 0.9), textName);
			// The plain name is drawn only when there is no search; otherwise the highlighted
			// StaticLayout below draws the name instead. At 480 by 480 the baseline is 480 - 12 -
			// 40 = 428.
			if (searchStr.trim().equals("")) {
				canvas.drawText(textName, xPadding + drawablePadding
						+ textPadding, getHeight() - yPadding - drawablePadding
						- rectangleHeight / 3, mPaint);
			}

			// Load Image
			if (drawable == null && new File(pathImage).exists()
					&& loadImage == null) {
				// A load starts only when no picture is set, the file exists and no task is
				// already running, so repeated draws while loading do not start more tasks.
				loadImage = new LoadImage(pathImage, textName);
				loadImage.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			}

			// Draw text search
			if (searchStr.trim().length() > 0) {
				try {

					textPain.setTextSize(textScale);
					textPain.setColor(Color.parseColor(TEXT_COLOR));
					StaticLayout staticLayout = new StaticLayout(new SpannableString(textName), textPain,
							widthLayout, Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
					// case nguoi dung nhap tieng trung
					if (rawName != null && !rawName.equals("")) {
						// Finds the index of the first character of each word. Separator
						// characters become '*' and the string is split on them. For "Ab Cd" the
						// parts are "Ab" and "Cd", giving offsets 0 and 3. An empty part, from two
						// separators in a row, moves the offset on by one.
						listOffset.clear();
						String result = textName.replaceAll("[ (+=&_,`:-]", "*");
						StringBuffer sb = new StringBuffer(result);
						String[] res = sb.toString().split("[*]");
						int of = 0;
						for (int i = 0; i < res.length; i++) {
							int len = res[i].length();
							if (len > 0) {
								listOffset.add(of);
								of += len + 1;
							} else {
								of++;
							}
							// Collects no more word starts than the search string has characters.
							if (listOffset.size() >= searchStr.length()) {
								break;

							}
						}
						wordtoSpan = new SpannableString(textName);

						// Temp "abc" string, compare this and searchstr
						String temp = "";

						for (int i = 0; i < listOffset.size(); i++) {
							int of2 = listOffset.get(i);
							// Characters are read from rawName at the offsets found in textName,
							// so rawName has to line up with textName character by character. An
							// offset past its end throws, and the catch below then draws the name
							// without colour.
							temp += rawName.charAt(of2);
							wordtoSpan.setSpan(
									new ForegroundColorSpan(Color.GREEN), of2,
									of2 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}

						staticLayout = new StaticLayout(wordtoSpan, textPain,
								widthLayout, Alignment.ALIGN_NORMAL, 1.0F,
								0.0F, true);
						// When the word initials do not contain the search text, this falls back
						// to finding the upper-cased search text as a substring of rawName and
						// colouring the same index range in textName.
						if (!temp.toUpperCase().contains(
								searchStr.toUpperCase())) {
							if (rawName != null
									&& rawName.contains(searchStr
											.toUpperCase())) {

								int indexOfRaw = rawName
										.indexOf(searchStr.toUpperCase());
								// A match whose end would run past the shortened name is not
								// coloured, because the span would go outside the text.
								if (indexOfRaw + searchStr.length() > textName
										.length()) {

									wordtoSpan = new SpannableString(textName);
									staticLayout = new StaticLayout(
											wordtoSpan, textPain, widthLayout,
											Alignment.ALIGN_NORMAL, 1.0F,
											0.0F, true);

								} else {

									wordtoSpan = new SpannableString(textName);

									wordtoSpan
											.setSpan(
													new ForegroundColorSpan(
															Color.GREEN),
													indexOfRaw,
													indexOfRaw
															+ searchStr
																	.length(),
													Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

									staticLayout = new StaticLayout(
											wordtoSpan, textPain, widthLayout,
											Alignment.ALIGN_NORMAL, 1.0F,
											0.0F, true);
								}
							}
						}
					} else {
						wordtoSpan = new SpannableString(textName);
						int j = 0;
						// Matches the search characters in order, not necessarily next to each
						// other. For "Hello" and "hl", H matches, e is skipped and the first l
						// matches, so indexes 0 and 2 are coloured.
						for (int i = 0; i < textName.length() && j < searchStr.length(); i++) {
							String current = textName.substring(i, i + 1);
							if (current.equalsIgnoreCase(searchStr.substring(j,
									j + 1))) {

								wordtoSpan.setSpan(new ForegroundColorSpan(
										Color.GREEN), i, i + 1,
										Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

								j++;
							} else if (PinyinHelper.checkChinese(current)) {
								// Any character that PinyinHelper.checkChinese accepts is coloured
								// and uses up one search character, even when it does not equal
								// that character.
								wordtoSpan.setSpan(new ForegroundColorSpan(
										Color.GREEN), i, i + 1,
										Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								j++;
							}
						}

						staticLayout = new StaticLayout(wordtoSpan, textPain,
								widthLayout, Alignment.ALIGN_NORMAL, 1.0F,
								0.0F, true);
					}

					// Moves the canvas so the layout's top line sits above the plain-text
					// baseline: at 480 by 480 the y shift is 428 - 480*25/200 = 368.
					canvas.translate(xPadding + drawablePadding + textPadding,
							getHeight() - yPadding - drawablePadding
									- rectangleHeight / 3 - getHeight() * 25
									/ 200);
					staticLayout.draw(canvas);
				} catch (Exception e) {
					// If anything in the highlighting throws, for example a rawName shorter than
					// the name, the name is still drawn in the same place, only without colour.
					wordtoSpan = new SpannableString(textName);
					StaticLayout staticLayout = new StaticLayout(wordtoSpan,
							textPain, widthLayout, Alignment.ALIGN_NORMAL,
							1.0F, 0.0F, true);
					canvas.translate(xPadding + drawablePadding + textPadding,
							getHeight() - yPadding - drawablePadding
									- rectangleHeight / 3 - getHeight() * 25
									/ 200);
					staticLayout.draw(canvas);
				}
				resetPaint();
			}

		} else if (MyApplication.intColorScreen == MyApplication.THEME_GREEN) {
			// Draw Rectangle
			resetPaint();
			// This theme repeats the blue layout with an opaque fill, white and yellow marks,
			// white text and orange highlights; no separate stroked outline is drawn before the
			// corner marks.
			this.mPaint.setStyle(Paint.Style.FILL);
			this.mPaint.setARGB(255, 158, 200, 128);
			canvas.drawRect(xPadding, yPadding, widthLayout + xPadding,
					heightLayout + yPadding, mPaint);
			this.mPaint.setStrokeWidth(RECTANGLE_STROKE_WIDTH);
			this.mPaint.setStyle(Paint.Style.STROKE);

			this.mPaint.setColor(Color.WHITE);

			// Draw lines
			PointF pointF1 = new PointF(xPadding, yPadding);
			PointF pointF2 = new PointF(xPadding, yPadding + LINE_HEIGHT);
			PointF pointF3 = new PointF(xPadding + LINE_WIDTH, yPadding);
			PointF pointF4 = new PointF(xPadding + widthLayout, yPadding);
			PointF pointF5 = new PointF(xPadding + widthLayout - LINE_WIDTH,
					yPadding);
			PointF pointF6 = new PointF(xPadding + widthLayout, yPadding
					+ LINE_HEIGHT);
			PointF pointF7 = new PointF(xPadding, yPadding + heightLayout);
			PointF pointF8 = new PointF(xPadding, yPadding + heightLayout
					- LINE_HEIGHT);
			PointF pointF9 = new PointF(xPadding + LINE_WIDTH, yPadding
					+ heightLayout);
			PointF pointF10 = new PointF(xPadding + widthLayout, yPadding
					+ heightLayout);
			PointF pointF11 = new PointF(xPadding + widthLayout, yPadding
					+ heightLayout - LINE_HEIGHT);
			PointF pointF12 = new PointF(xPadding + widthLayout - LINE_WIDTH,
					yPadding + heightLayout);

			this.mPaint.setARGB(255, 255, 234, 3);

			path.reset();
			path.setFillType(Path.FillType.EVEN_ODD);
			path.moveTo(pointF1.x, pointF1.y);
			path.lineTo(pointF2.x, pointF2.y);
			path.moveTo(pointF1.x, pointF1.y);
			path.lineTo(pointF3.x, pointF3.y);
			path.moveTo(pointF4.x, pointF4.y);
			path.lineTo(pointF5.x, pointF5.y);
			path.moveTo(pointF4.x, pointF4.y);
			path.lineTo(pointF6.x, pointF6.y);
			path.moveTo(pointF7.x, pointF7.y);
			path.lineTo(pointF8.x, pointF8.y);
			path.moveTo(pointF7.x, pointF7.y);
			path.lineTo(pointF9.x, pointF9.y);
			path.moveTo(pointF10.x, pointF10.y);
			path.lineTo(pointF11.x, pointF11.y);
			path.moveTo(pointF10.x, pointF10.y);
			path.lineTo(pointF12.x, pointF12.y);
			path.close();

			canvas.drawPath(path, mPaint);

			// DRAW DRAWABLE IMAGE
			if (drawable != null) {
				drawable.setBounds(0 + getWidth() * 20 / 480, 0 + getWidth()
						* 20 / 480, getWidth() - getWidth() * 20 / 480,
						getHeight() - getWidth() * 20 / 480);
				drawable.draw(canvas);
			}
			// Draw rect contain txt name
			resetPaint();
			this.mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			this.mPaint.setColor(Color.parseColor(RECTANGLE_TEXT_FILL_COLOR));
			canvas.drawRect(xPadding + drawablePadding, getHeight() - yPadding
					- drawablePadding - rectangleHeight, getWidth() - xPadding
					- drawablePadding, getHeight() - yPadding - drawablePadding,
					mPaint);

			// draw TEXT
			mPaint.setTextSize(textScale);
			mPaint.setColor(Color.WHITE);
			mPaint.setShadowLayer(2, 2, 2, Color.parseColor(TEXT_SHADOW_COLOR));
			textName = cutText(textScale, (float) (getWidth() * 0.9), textName);
			if (searchStr.trim().equals("")) {
				canvas.drawText(textName, xPadding + drawablePadding
						+ textPadding, getHeight() - yPadding - drawablePadding
						- rectangleHeight / 3, mPaint);
			}
			// Load Image
			if (drawable == null && new File(pathImage).exists()
					&& loadImage == null) {
				loadImage = new LoadImage(pathImage, textName);
				loadImage.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			}

			// Draw text search
			if (searchStr.trim().length() > 0) {
				try {

					textPain.setTextSize(textScale);
					textPain.setColor(Color.WHITE);
					StaticLayout staticLayout = new StaticLayout(new SpannableString(textName), textPain,
							widthLayout, Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
					// case nguoi dung nhap tieng trung
					if (rawName != null && !rawName.equals("")) {
						listOffset.clear();
						String result = textName.replaceAll("[ (+=&_,`:-]", "*");
						StringBuffer sb = new StringBuffer(result);
						String[] res = sb.toString().split("[*]");
						int of = 0;
						for (int i = 0; i < res.length; i++) {
							int len = res[i].length();
							if (len > 0) {
								listOffset.add(of);
								of += len + 1;
							} else {
								of++;
							}
							if (listOffset.size() >= searchStr.length()) {
								break;

							}
						}
						wordtoSpan = new SpannableString(textName);

						// Temp "abc" string, compare this and searchstr
						String temp = "";

						for (int i = 0; i < listOffset.size(); i++) {
							int of2 = listOffset.get(i);
							temp += rawName.charAt(of2);
							// Same initial matching as the blue theme, with an orange highlight
							// instead of green.
							wordtoSpan
									.setSpan(new ForegroundColorSpan(Color
											.argb(255, 250, 145, 0)), of2,
											of2 + 1,
											Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}

						staticLayout = new StaticLayout(wordtoSpan, textPain,
								widthLayout, Alignment.ALIGN_NORMAL, 1.0F,
								0.0F, true);
						if (!temp.toUpperCase().contains(
								searchStr.toUpperCase())) {
							if (rawName != null
									&& rawName.contains(searchStr
											.toUpperCase())) {

								int indexOfRaw = rawName
										.indexOf(searchStr.toUpperCase());
								if (indexOfRaw + searchStr.length() > textName
										.length()) {

									wordtoSpan = new SpannableString(textName);
									staticLayout = new StaticLayout(
											wordtoSpan, textPain, widthLayout,
											Alignment.ALIGN_NORMAL, 1.0F,
											0.0F, true);

								} else {

									wordtoSpan = new SpannableString(textName);

									wordtoSpan
											.setSpan(
													new ForegroundColorSpan(
															Color.argb(255,
																	250, 145, 0)),
													indexOfRaw,
													indexOfRaw
															+ searchStr
																	.length(),
													Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

									staticLayout = new StaticLayout(
											wordtoSpan, textPain, widthLayout,
											Alignment.ALIGN_NORMAL, 1.0F,
											0.0F, true);
								}
							}
						}
					} else {
						wordtoSpan = new SpannableString(textName);
						int j = 0;
						for (int i = 0; i < textName.length() && j < searchStr.length(); i++) {
							String current = textName.substring(i, i + 1);
							if (current.equalsIgnoreCase(searchStr.substring(j,
									j + 1))) {

								wordtoSpan.setSpan(new ForegroundColorSpan(
										Color.argb(255, 250, 145, 0)), i,
										i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								j++;
							} else if (PinyinHelper.checkChinese(current)) {
								wordtoSpan.setSpan(new ForegroundColorSpan(
										Color.argb(255, 250, 145, 0)), i,
										i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								j++;
							}
						}

						staticLayout = new StaticLayout(wordtoSpan, textPain,
								widthLayout, Alignment.ALIGN_NORMAL, 1.0F,
								0.0F, true);
					}

					canvas.translate(xPadding + drawablePadding + textPadding,
							getHeight() - yPadding - drawablePadding
									- rectangleHeight / 3 - getHeight() * 25
									/ 200);
					staticLayout.draw(canvas);
				} catch (Exception e) {
					wordtoSpan = new SpannableString(textName);
					StaticLayout staticLayout = new StaticLayout(wordtoSpan,
							textPain, widthLayout, Alignment.ALIGN_NORMAL,
							1.0F, 0.0F, true);
					canvas.translate(xPadding + drawablePadding + textPadding,
							getHeight() - yPadding - drawablePadding
									- rectangleHeight / 3 - getHeight() * 25
									/ 200);
					staticLayout.draw(canvas);
				}
				resetPaint();
			}

		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Makes the tile square: both sides are forced to the offered width minus 15, so an
		// offered width of 300 gives 285 by 285, and the height spec is ignored.
		int width = MeasureSpec.getSize(widthMeasureSpec) - 15;

		int newWidthSpec = MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.EXACTLY);
		int newHeightSpec = MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.EXACTLY);
		super.onMeasure(newWidthSpec, newHeightSpec);
	}

	private void resetPaint() {
		mPaint.reset();
		mPaint.setAntiAlias(true);
	}

	/**
	 * Returns "" for null. Otherwise returns the text unchanged if it fits, or the longest prefix
	 * whose width with "..." added stays under availableWidth, followed by "...". Width is
	 * measured with a new paint at the given size, not with the paint used for drawing.
	 */
	private String cutText(float textSize, float availableWidth,
			String originalText) {
		if (originalText == null) {
			return "";
		}
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTextSize(textSize);
		float textWidth = p.measureText(originalText);
		if (textWidth > availableWidth) {
			StringBuffer bufferString = new StringBuffer("");
			// Each step tests the prefix plus the next character plus "..." and stops at the first
			// one that reaches the limit. If even the first character does not fit, the result is
			// "..." alone.
			for (int i = 0; i < originalText.length()
					&& (p.measureText(bufferString.toString()
							+ originalText.charAt(i) + "...") < availableWidth); i++) {
				bufferString.append(originalText.charAt(i));
			}
			bufferString.append("...");
			originalText = bufferString.toString();
		}
		return originalText;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		clearData();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancelling on detach stops a picture from arriving after the view has left the window.
		clearData();
	}

	/**
	 * Cancels any running load, interrupting its thread, and forgets the picture, so the next draw
	 * loads from pathImage again.
	 */
	private void clearData() {
		if (loadImage != null) {
			loadImage.cancel(true);
			loadImage = null;
		}
		if (drawable != null)
			drawable = null;
		drawable = null;
	}

	/**
	 * Empty by default, which sends highlighting down the per-character path; a non-empty value
	 * switches it to word-initial matching against this string. Null also selects the
	 * per-character path.
	 */
	private String rawName = "";
	private Spannable wordtoSpan;

	public void setRawName(String rawName) {
		this.rawName = rawName;
	}

	/**
	 * Decodes one picture file off the UI thread; the file path is fixed when the task is created.
	 */
	private class LoadImage extends AsyncTask<Void, Void, Void> {
		private String path;
		private int width;
		private int height;
		private Drawable image;

		public LoadImage(String path, String textName) {
			this.path = path;
			// Writes the name it was given back into the outer view's name field; onDraw passes in
			// the current name, so that field keeps the same text.
			MusicianItemView.this.textName = textName;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Runs on a pool thread. A failed decode leaves image null, so the view keeps
				// drawing with no picture.
				image = Drawable.createFromPath(path);
			} catch (Exception e) {
				e.printStackTrace();
				if (image != null)
					image = null;
			}
			return null;
		}

		/**
		 * The image decoded in doInBackground is set here and only drawn after this invalidate.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			drawable = image;
			invalidate();

		}

	}

}
