/*
 * A square tile view that draws a framed card, an image read from a file, and a dark band holding
 * a name, with search letters coloured when a search string is set. setData picks the image path
 * and calls clearData; onDraw then starts one background LoadImage, whose onPostExecute stores the
 * drawable and redraws. The colours come from MyApplication.intColorScreen: THEME_BLUE and
 * THEME_GREEN each have a branch, and for any other value onDraw draws nothing beyond
 * super.onDraw. When searchStr is non-empty, the name is drawn through a StaticLayout with
 * coloured spans instead of drawText, and rawName chooses between the two highlighting modes.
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
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.utils.PinyinHelper;

public class SingerItemView extends View{
	/**
	 * Shared by every drawing step in onDraw; resetPaint is called between steps so one step's
	 * style, shadow or text size does not carry into the next.
	 */
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextPaint textPain = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private Path path = new Path();
	private Context context;
	private Drawable drawable = null;
	/**
	 * The image task in flight or finished; while it is non-null onDraw starts no new load, and
	 * only clearData sets it back to null.
	 */
	private LoadImage loadImage;
	/**
	 * Set by setData to "<root>/PICTURE/<id>", or to the file named 1 in that folder when the id
	 * file is absent; onDraw loads from it only when the file exists.
	 */
	private String pathImage;
	private String sdcard = MyApplication.rootPath;
	private String textName = "";
	/**
	 * Start indices in textName of the first letter of each word, rebuilt on every draw in the
	 * rawName mode and capped at searchStr's length.
	 */
	private ArrayList<Integer> listOffset = new ArrayList<Integer>();
	/**
	 * Empty or blank means the name is drawn with plain drawText; any other value switches to the
	 * highlighted StaticLayout path.
	 */
	private String searchStr = "";
	private int heightLayout, widthLayout;

	private static final String RECTANGLE_FILL_COLOR = "#1A000000";
	private static final String RECTANGLE_STROKE_COLOR = "#00485b";
	private static final String RECTANGLE_TEXT_FILL_COLOR = "#80000000";
	private static final String LINE_COLOR = "#00fdfd";
	/**
	 * Recomputed on each draw as height / 70, and it also sets the corner-mark length (three times
	 * this value).
	 */
	private int RECTANGLE_STROKE_WIDTH;
	private int LINE_WIDTH, LINE_HEIGHT;// length of the corner lines
	
	private static final String TEXT_COLOR = "#00fdfd";
	private static final String TEXT_SHADOW_COLOR = "#59000000";
	
	private int xPadding;// padding of drawable in x axis
	private int yPadding;//padding of drawable in y axis
	private int drawablePadding;// padding of rectangle text on the drawable
	private int textPadding;// padding of text in rectangle text on the drawable
	private int rectangleHeight;// rectangle text height on the drawable
	private int textScale;// text scale in rectangle text on the drawable
	private Spannable wordtoSpan;
	/**
	 * When non-empty it selects word-initial matching, and its characters are read at the same
	 * indices as textName, so the two strings are expected to line up by position.
	 */
	private String rawName = "";
	public SingerItemView(Context context) {
		super(context);
		initView(context);
	}

	public SingerItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public SingerItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
	}
	
	private void initView(Context context) {
		this.context = context;
	}

	/**
	 * input what to highlight
	 */
	public void setSearchStr(String des){
		searchStr = des;
	}
	
	/**
	 * Only sets state and calls clearData, which drops any earlier image and pending load, so the
	 * new path is loaded lazily on the next onDraw; it does not call invalidate itself.
	 */
	public void setData(String name, int id) {
		pathImage = sdcard + "/PICTURE/" + id;
		if (!new File(pathImage).exists())
			pathImage = sdcard + "/PICTURE/1";
		textName = name;
	
		clearData();
	}

	/**
	 * Replaces the image and redraws; a drawable set here also stops onDraw from starting a file
	 * load, because that check needs drawable to be null.
	 */
	public void setImage(Drawable drawable) {
		this.drawable = drawable;
		invalidate();
	}

	public Drawable getImage() {
		return this.drawable;
	}

	/**
	 * Does not redraw; the new text shows only on the next invalidate.
	 */
	public void setText(String textName) {
		this.textName = textName;
	}

	public String getText() {
		return this.textName;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Both paddings are always 0 because they are multiplied by zero, so the layout width and
		// height below equal the view size.
		this.xPadding = 0 * getWidth();
		this.yPadding = 0 * getHeight(); 
		this.widthLayout = getWidth() - 2 * xPadding;
		this.heightLayout = getHeight() - 2 * yPadding;
		// With a 480 x 480 view (onMeasure keeps it square): stroke 6, corner mark 18,
		// drawablePadding 12, rectangleHeight 120, textScale 60, textPadding 24.
		this.RECTANGLE_STROKE_WIDTH = getHeight() / 70;
		this.LINE_WIDTH = this.LINE_HEIGHT = 3 * RECTANGLE_STROKE_WIDTH;
		
		this.drawablePadding = widthLayout / 40;
		this.rectangleHeight = heightLayout / 4;
		this.textScale = widthLayout / 8;
		this.textPadding = widthLayout / 20;
		
		if(MyApplication.intColorScreen == MyApplication.THEME_BLUE){

			resetPaint();
	        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	        mPaint.setColor(Color.parseColor(RECTANGLE_FILL_COLOR));
	        canvas.drawRect(xPadding, yPadding, widthLayout + xPadding, heightLayout + yPadding, mPaint);
	        
	        mPaint.setStrokeWidth(RECTANGLE_STROKE_WIDTH);
	        mPaint.setStyle(Paint.Style.STROKE);
	        mPaint.setColor(Color.parseColor(RECTANGLE_STROKE_COLOR));
	        canvas.drawRect(xPadding, yPadding, widthLayout + xPadding, heightLayout + yPadding, mPaint);
	        
	        // A to M are the four corners and the far ends of the two short strokes at each
	        // corner, which together give L-shaped corner marks of length LINE_WIDTH and
	        // LINE_HEIGHT.
	        PointF A = new PointF(xPadding, yPadding);
	        PointF B = new PointF(xPadding, yPadding + LINE_HEIGHT);
	        PointF C = new PointF(xPadding + LINE_WIDTH, yPadding);
	        
	        PointF D = new PointF(xPadding + widthLayout, yPadding);
	        PointF E = new PointF(xPadding + widthLayout - LINE_WIDTH, yPadding);
	        PointF F = new PointF(xPadding + widthLayout, yPadding + LINE_HEIGHT);
	        
	        PointF G = new PointF(xPadding, yPadding + heightLayout);
	        PointF H = new PointF(xPadding, yPadding + heightLayout - LINE_HEIGHT);
	        PointF I = new PointF(xPadding + LINE_WIDTH, yPadding + heightLayout);
	        
	        PointF K = new PointF(xPadding + widthLayout, yPadding + heightLayout);
	        PointF L = new PointF(xPadding + widthLayout, yPadding + heightLayout - LINE_HEIGHT);
	        PointF M = new PointF(xPadding + widthLayout - LINE_WIDTH, yPadding + heightLayout);
	        
			// The paint keeps the STROKE style and width set above, so the path is stroked as
			// lines rather than filled.
			mPaint.setColor(Color.parseColor(LINE_COLOR));
			path.reset();
			path.setFillType(Path.FillType.EVEN_ODD);
			path.moveTo(A.x, A.y);
			path.lineTo(B.x, B.y);
			
			path.moveTo(A.x, A.y);
			path.lineTo(C.x, C.y);
			
			path.moveTo(D.x, D.y);
			path.lineTo(E.x, E.y);
			
			path.moveTo(D.x, D.y);
			path.lineTo(F.x, F.y);
			
			path.moveTo(G.x, G.y);
			path.lineTo(H.x, H.y);
			
			path.moveTo(G.x, G.y);
			path.lineTo(I.x, I.y);
			
			path.moveTo(K.x, K.y);
			path.lineTo(L.x, L.y);
			
			path.moveTo(K.x, K.y);
			path.lineTo(M.x, M.y);
			
			// close affects only the last subpath (K to M), closing it back onto its own start.
			path.close();
			
			canvas.drawPath(path, mPaint);
			
			if (drawable != null) {
	            // The image is inset by width * 20 / 480 on every side, with the bottom inset also
	            // taken from the width; at width 480 that is 20 px all round.
	            drawable.setBounds(0 + getWidth() * 20/480, 0+ getWidth() * 20/480, getWidth() - getWidth() * 20/480, getHeight() - getWidth() * 20/480);
	            drawable.draw(canvas);
	        }
			
	        resetPaint();
	        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	        mPaint.setColor(Color.parseColor(RECTANGLE_TEXT_FILL_COLOR));
	        // Dark band across the lower part: at 480 x 480 it spans x 12..468 and y 348..468.
	        canvas.drawRect(xPadding + drawablePadding, getHeight() - yPadding - drawablePadding - rectangleHeight, getWidth() - xPadding - drawablePadding, getHeight() - yPadding - drawablePadding, mPaint);
	        
	        resetPaint();
	        mPaint.setTextSize(textScale);
	        mPaint.setColor(Color.parseColor(TEXT_COLOR));
	        mPaint.setShadowLayer(2, 2, 2, Color.parseColor(TEXT_SHADOW_COLOR));
	        // textName is overwritten with the truncated form ending in "...", so later draws,
	        // getText and the highlight indices all work on the cut string; the limit is 90% of
	        // the width (432 px at 480).
	        textName = cutText(textScale, (float)(0.9 * getWidth()), textName);
	        // The baseline sits a third of the band height above its bottom edge: at 480 that is
	        // 480 - 12 - 40 = 428.
	        if (searchStr.trim().equals(""))
	        	canvas.drawText(textName, xPadding + drawablePadding + textPadding , getHeight() - yPadding - drawablePadding - rectangleHeight/3, mPaint);
	        
			// Starts at most one load per view: once a task exists, drawable stays null until it
			// finishes and onDraw does not queue a second load.
			if (drawable == null && new File(pathImage).exists()&& loadImage == null) {
				loadImage = new LoadImage(pathImage, textName);
				loadImage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			
			
			// draw searching text
			if (searchStr.trim().length() > 0){
				try{
					textPain.setTextSize(textScale);
					textPain.setColor(Color.parseColor(TEXT_COLOR));
					StaticLayout myStaticLayout1;
					myStaticLayout1 = new StaticLayout(textName, textPain, widthLayout,
							Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
					
					if (rawName != null && !rawName.equals("")){
						listOffset.clear();
						
						// offsets of the first letter of each word
						String test = textName.replaceAll("[ (+=&_,`:-]", "*");
					    StringBuffer bu = new StringBuffer(test);
					    int offset = 0;
					    String[] sp = bu.toString().split("[*]");
					    for(int i = 0; i < sp.length; i++){
					    	int lengtha = sp[i].length();
					    	if(lengtha <= 0){
					    		offset++;
					    		continue;
					    	}

					    	listOffset.add(offset);
					    	offset = offset + lengtha+1;
					    	
				    		// No more initials are gathered than the search string has characters.
				    		if (listOffset.size() >= searchStr.length())
				    			break;
					    }

						wordtoSpan = new SpannableString(textName);
						
						String wordTemp1 = "";
						for (int j = 0; j < listOffset.size(); j++) {
							
	
							// wordTemp1 collects rawName's characters at the word-start offsets,
							// so it holds the initials of rawName; an offset beyond rawName's
							// length throws and lands in the catch below.
							wordTemp1+=rawName.charAt(listOffset.get(j));
							wordtoSpan.setSpan(new ForegroundColorSpan(Color.GREEN),
									listOffset.get(j), listOffset.get(j) + 1,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						
						myStaticLayout1 = new StaticLayout(wordtoSpan, textPain,
								widthLayout,
								Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
						
						// If the initials do not contain the search string, ignoring case, but
						// rawName contains the upper-cased search, the contiguous run at that same
						// index in textName is coloured instead. For rawName "ABCD" and search
						// "bc", idx is 1 and chars 1..2 are coloured; a run past the end of
						// textName is left uncoloured.
						if ((wordTemp1.toUpperCase().contains(searchStr.toUpperCase()) == false)&& rawName.contains(searchStr.toUpperCase())) {
							int idx = rawName.indexOf(searchStr.toUpperCase());
							
							if (idx + searchStr.length() > textName.length()){
								wordtoSpan = new SpannableString(textName);
								myStaticLayout1 = new StaticLayout(wordtoSpan, textPain,
										widthLayout,
										Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
							}
							else{
								wordtoSpan = new SpannableString(textName);
								wordtoSpan.setSpan(new ForegroundColorSpan(Color.GREEN),
										idx, idx+searchStr.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								myStaticLayout1 = new StaticLayout(wordtoSpan, textPain,
										widthLayout,
										Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
							}
							

						}
					}else{
						
						// Greedy in-order match: each textName char equal to the next search char,
						// ignoring case, uses up that search char and is coloured. For "Hello"
						// with "hl", indices 0 and 2 are coloured. Any char that
						// PinyinHelper.checkChinese accepts also uses up one search char.
						wordtoSpan = new SpannableString(textName);
						int j = 0;
						for (int i = 0; i < textName.length(); i++) {
							if (j >= searchStr.length())
								break;
							if (textName.substring(i, i+1)
							.equalsIgnoreCase(searchStr.substring(j, j+1))) {
								j = j+1;
								wordtoSpan.setSpan(new ForegroundColorSpan(Color.GREEN),
										i, i + 1,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}else{
								if (PinyinHelper.checkChinese(textName.substring(i, i+1))){
									j = j+1;
									wordtoSpan.setSpan(new ForegroundColorSpan(Color.GREEN),
											i, i + 1,
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								}
							}
						}
					
						myStaticLayout1 = new StaticLayout(wordtoSpan, textPain,
								widthLayout,
								Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
					}
					
					// StaticLayout draws from its top edge, not from a baseline, so the origin is
					// moved height * 25 / 200 above the drawText baseline: 428 - 60 = 368 at 480.
					canvas.translate(xPadding + drawablePadding + textPadding, getHeight() - yPadding - drawablePadding - rectangleHeight / 3 - getHeight()*25/200);
		            myStaticLayout1.draw(canvas);
				}catch(Exception e){
					wordtoSpan = new SpannableString(textName);
						
					StaticLayout myStaticLayout1 = new StaticLayout(wordtoSpan, textPain,
							widthLayout,
							Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
					 
			        canvas.translate(xPadding + drawablePadding + textPadding, getHeight() - yPadding - drawablePadding - rectangleHeight / 3 - getHeight()*25/200);
			        myStaticLayout1.draw(canvas);
				}
				resetPaint();
			}
		}
		else if(MyApplication.intColorScreen == MyApplication.THEME_GREEN){
			resetPaint();
	        mPaint.setStyle(Paint.Style.FILL);
			mPaint.setARGB(255, 158, 200, 128);
			
	        canvas.drawRect(xPadding, yPadding, widthLayout + xPadding, heightLayout + yPadding, mPaint);
	        
	        mPaint.setStrokeWidth(RECTANGLE_STROKE_WIDTH);
	        mPaint.setStyle(Paint.Style.STROKE);
	        mPaint.setColor(0xFFFFFFFF);
	        
	        PointF A = new PointF(xPadding, yPadding);
	        PointF B = new PointF(xPadding, yPadding + LINE_HEIGHT);
	        PointF C = new PointF(xPadding + LINE_WIDTH, yPadding);
	        
	        PointF D = new PointF(xPadding + widthLayout, yPadding);
	        PointF E = new PointF(xPadding + widthLayout - LINE_WIDTH, yPadding);
	        PointF F = new PointF(xPadding + widthLayout, yPadding + LINE_HEIGHT);
	        
	        PointF G = new PointF(xPadding, yPadding + heightLayout);
	        PointF H = new PointF(xPadding, yPadding + heightLayout - LINE_HEIGHT);
	        PointF I = new PointF(xPadding + LINE_WIDTH, yPadding + heightLayout);
	        
	        PointF K = new PointF(xPadding + widthLayout, yPadding + heightLayout);
	        PointF L = new PointF(xPadding + widthLayout, yPadding + heightLayout - LINE_HEIGHT);
	        PointF M = new PointF(xPadding + widthLayout - LINE_WIDTH, yPadding + heightLayout);
	        
			// Corner marks use this colour, with the STROKE style and width set just above.
			mPaint.setARGB(255, 255, 234, 3);
			path.reset();
			path.setFillType(Path.FillType.EVEN_ODD);
			path.moveTo(A.x, A.y);
			path.lineTo(B.x, B.y);
			
			path.moveTo(A.x, A.y);
			path.lineTo(C.x, C.y);
			
			path.moveTo(D.x, D.y);
			path.lineTo(E.x, E.y);
			
			path.moveTo(D.x, D.y);
			path.lineTo(F.x, F.y);
			
			path.moveTo(G.x, G.y);
			path.lineTo(H.x, H.y);
			
			path.moveTo(G.x, G.y);
			path.lineTo(I.x, I.y);
			
			path.moveTo(K.x, K.y);
			path.lineTo(L.x, L.y);
			
			path.moveTo(K.x, K.y);
			path.lineTo(M.x, M.y);
			
			path.close();
			canvas.drawPath(path, mPaint);
			
			if (drawable != null) {
	            drawable.setBounds(0 + getWidth() * 20/480, 0+ getWidth() * 20/480, getWidth() - getWidth() * 20/480, getHeight() - getWidth() * 20/480);
	            drawable.draw(canvas);
	        }

	        resetPaint();
	        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	        mPaint.setColor(Color.parseColor(RECTANGLE_TEXT_FILL_COLOR));
	        canvas.drawRect(xPadding + drawablePadding, getHeight() - yPadding - drawablePadding - rectangleHeight, getWidth() - xPadding - drawablePadding, getHeight() - yPadding - drawablePadding, mPaint);
            
	        resetPaint();
	        mPaint.setTextSize(textScale);
	        mPaint.setColor(0xFFFFFFFF);
	        mPaint.setShadowLayer(2, 2, 2, Color.parseColor(TEXT_SHADOW_COLOR));
	        textName = cutText(textScale, (float)(0.9 * getWidth()), textName);
	        if (searchStr.trim().equals(""))
	        	canvas.drawText(textName, xPadding + drawablePadding + textPadding , getHeight() - yPadding - drawablePadding - rectangleHeight/3, mPaint);
	        
			if (drawable == null && new File(pathImage).exists()&& loadImage == null) {
				loadImage = new LoadImage(pathImage, textName);
				loadImage.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			
			// draw searching text
						if (searchStr.trim().length() > 0){
							try{
								textPain.setTextSize(textScale);
								textPain.setColor(0xFFFFFFFF);
								StaticLayout myStaticLayout1;
								myStaticLayout1 = new StaticLayout(textName, textPain, widthLayout,
										Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
								
								if (rawName != null && !rawName.equals("")){
									listOffset.clear();
									
									// offsets of the first letter of each word
									String test = textName.replaceAll("[ (+=&_,`:-]", "*");
								    StringBuffer bu = new StringBuffer(test);
								    int offset = 0;
								    String[] sp = bu.toString().split("[*]");
								    for(int i = 0; i < sp.length; i++){
								    	int lengtha = sp[i].length();
								    	if(lengtha <= 0){
								    		offset++;
								    		continue;
								    	}

								    	listOffset.add(offset);
								    	offset = offset + lengtha+1;
								    	
							    		if (listOffset.size() >= searchStr.length())
							    			break;
								    }

									wordtoSpan = new SpannableString(textName);
									
									String wordTemp1 = "";
									for (int j = 0; j < listOffset.size(); j++) {
										
				
										wordTemp1+=rawName.charAt(listOffset.get(j));
										// Highlight colour for this theme; the matching logic
										// below is the same as in the blue branch.
										wordtoSpan.setSpan(new ForegroundColorSpan(Color.argb(255, 250, 145, 0)),
												listOffset.get(j), listOffset.get(j) + 1,
												Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									}
									
									myStaticLayout1 = new StaticLayout(wordtoSpan, textPain,
											widthLayout,
											Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
									
									if ((wordTemp1.toUpperCase().contains(searchStr.toUpperCase()) == false)&& rawName.contains(searchStr.toUpperCase())) {
										int idx = rawName.indexOf(searchStr.toUpperCase());
										
										if (idx + searchStr.length() > textName.length()){
											wordtoSpan = new SpannableString(textName);
											myStaticLayout1 = new StaticLayout(wordtoSpan, textPain,
													widthLayout,
													Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
										}
										else{
											wordtoSpan = new SpannableString(textName);
											wordtoSpan.setSpan(new ForegroundColorSpan(Color.argb(255, 250, 145, 0)),
													idx, idx+searchStr.length(),
													Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
											myStaticLayout1 = new StaticLayout(wordtoSpan, textPain,
													widthLayout,
													Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
										}
										

									}
								}else{
									
									wordtoSpan = new SpannableString(textName);
									int j = 0;
									for (int i = 0; i < textName.length(); i++) {
										if (j >= searchStr.length())
											break;
										if (textName.substring(i, i+1)
										.equalsIgnoreCase(searchStr.substring(j, j+1))) {
											j = j+1;
											wordtoSpan.setSpan(new ForegroundColorSpan(Color.argb(255, 250, 145, 0)),
													i, i + 1,
													Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
										}else{
											if (PinyinHelper.checkChinese(textName.substring(i, i+1))){
												j = j+1;
												wordtoSpan.setSpan(new ForegroundColorSpan(Color.argb(255, 250, 145, 0)),
														i, i + 1,
														Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
											}
										}
									}
								
									myStaticLayout1 = new StaticLayout(wordtoSpan, textPain,
											widthLayout,
											Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
								}
								
								canvas.translate(xPadding + drawablePadding + textPadding, getHeight() - yPadding - drawablePadding - rectangleHeight / 3 - getHeight()*25/200);
					            myStaticLayout1.draw(canvas);
							}catch(Exception e){
								wordtoSpan = new SpannableString(textName);
									
								StaticLayout myStaticLayout1 = new StaticLayout(wordtoSpan, textPain,
										widthLayout,
										Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
								 
						        canvas.translate(xPadding + drawablePadding + textPadding, getHeight() - yPadding - drawablePadding - rectangleHeight / 3 - getHeight()*25/200);
						        myStaticLayout1.draw(canvas);
							}
							resetPaint();
						}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Forces a square whose side is the offered width minus 15 px; the offered height is
		// ignored.
		int width = MeasureSpec.getSize(widthMeasureSpec) - 15;
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
	}

	/**
	 * Loads the image off the UI thread and hands it back on the UI thread, where the view is
	 * redrawn.
	 */
	private class LoadImage extends AsyncTask<Void, Void, Void> {
		private int width, height;
		private String path;
		private Drawable result;

		public LoadImage(String path, String Name) {
			this.path = path;
			// Writes the outer view's textName, which is how this task sets the name.
			textName = Name;
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// createFromPath gives null when the file cannot be decoded, so result may stay
				// null and the view shows no image.
				result = Drawable.createFromPath(path);
			} catch (Exception e) {
				e.printStackTrace();
				if (result != null)
					result = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void V) {
			super.onPostExecute(V);
			// Runs on the UI thread and only when the task was not cancelled, so a load cancelled
			// by clearData never sets drawable.
			drawable = result;
			invalidate();
		}
	}

	/**
	 * reset also turns off anti-aliasing and clears any shadow and text size, so anti-aliasing is
	 * turned back on each time.
	 */
	private void resetPaint() {
        mPaint.reset();
        mPaint.setAntiAlias(true);
    }

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	/**
	 * Returns "" for null and the input unchanged when it fits; otherwise it keeps the longest
	 * prefix that, with "...", measures under length at the given text size, then adds "...".
	 */
	private String cutText(float size, float length, String mesage) {
		if (mesage == null)
			return "";
		Paint temp = new Paint(Paint.ANTI_ALIAS_FLAG);
		temp.setTextSize(size);

		if (temp.measureText(mesage) > length) {
			StringBuffer buffer = new StringBuffer("");
			int count = 0;

			do {
				// Stops at the end of the string or at the first char whose addition, with the
				// "...", would reach the limit.
				if (count >= mesage.length()
						|| temp.measureText(buffer.toString() + mesage.charAt(count) + "...") >= length) {
					break;
				}
				buffer.append(mesage.charAt(count));
				count += 1;
			} while (true);

			return buffer.append("...").toString();
		}
		return mesage;
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		clearData();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		clearData();
	}

	/**
	 * Cancels with interruption allowed and drops the image; the view is not invalidated here, so
	 * the old image stays on screen until the next draw.
	 */
	private void clearData() {
		if (loadImage != null){
			loadImage.cancel(true);
			loadImage = null;
		}
		
		if (drawable != null)
			drawable = null;
	}
	
	/**
	 * Does not redraw; it is read on the next onDraw only while searchStr is non-blank.
	 */
	public void setRawName(String content){
		rawName = content;
	}
}
