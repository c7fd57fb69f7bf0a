/*
 * Draws a horizontal count bar above a song list and turns taps on it into filter and mode
 * callbacks. Setters store the count, the count-label kind, the filter state and a set of layout
 * flags. onDraw checks those flags in a fixed order: YouTube, then the hidden list, then the
 * special, default or type-style layouts. Before painting, onDraw rebuilds every rectangle through
 * setK from the current size. onTouchEvent hit-tests the rectangles left by the most recent draw,
 * sets hover flags on press and, on release, changes stateFilterSong and calls
 * OnTotalViewListener. Long type names are split into two lines by processTheloaiName and cutText
 * before they are drawn.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.database.DBInstance;
import vn.com.telremex.database.DBInterface;
import vn.com.telremex.params.SongType;
import vn.com.telremex.utils.AppSettings;

/**
 * Every position is a fraction of the current size: x values in 480ths of the width and y values
 * in hundredths of the height, so the bar scales to any width.
 */
public class TotalView extends View {
	/**
	 * Count shown in the bar; a value of zero or less suppresses the first draw (see countZeroSum)
	 * and, in the YouTube layout, the count text.
	 */
	private long sum;
	private Path mainPath;
	private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Typeface typeFace;
	private Context context;
	
	//height, width
	private int widthLayout = 350, heightLayout = 350; 
	/**
	 * stateFilterSong picks the highlighted filter: per the tap handler's notes 1 is MIDI, 2 is
	 * KTV and 3 is all, plus 4 for ONLINE in the special SmartK layout. totalType picks the count
	 * label resource (1, 3 or -1); any value other than 1 selects the type-style layout.
	 */
	private int stateFilterSong = 3, totalType = 1;
	
	//cac bien danh dau cho user an
	private boolean hover1, hover2, hover3;
	/**
	 * Sticky flag: onDraw sets it true or false only when one of its two conditions holds, so
	 * otherwise it keeps its last value; onTouchEvent reads it to choose the cycling tap
	 * behaviour.
	 */
	boolean specialSK;
	//---------------------------------
	private Drawable drawKhung, drawKhungActive, drawkhungHover, 
	         zgreen_drawKhung, zgreen_drawKhungActive, zgreen_drawkhungHover,
	         drawable;
	
	/**
	 * Ratio of the width to the 480-unit design grid; setK stores the same value in both fields.
	 */
	private float scaleX, scaleY;
		
	//Phan Hat do --------------------------
	private int tab1Left, tab1Right, tab1Top, tab1Bottom;
	/**
	 * Pixel rectangles rebuilt by setK on each draw: tab1 sits rightmost (380-475 of 480), tab2 at
	 * 280-375 and tab3 at 180-275, each from 10% to 90% of the height. onDraw may narrow tab1
	 * afterwards, and touch hit-tests use whatever the last draw left.
	 */
	private int tab2Left, tab2Right, tab2Top, tab2Bottom;
	private int tab3Left, tab3Right, tab3Top, tab3Bottom;
	/**
	 * Small box at the left edge (20-145 of 480), used for the secondary button in the type layout
	 * and for the EDIT or VIEW button in the hidden list.
	 */
	private int syncTabLeft, syncTabRight, syncTabTop, syncTabBottom;
	/**
	 * Icon box for the remix, club and song-type layouts; its width comes from tab1Bottom, a
	 * height value.
	 */
	private int iconLeft, iconRight, iconTop, iconBottom;
	private float tab1TextX, tab1TextY;
	/**
	 * Text anchors for the song-type name: lineY and remixLineY for one line, firstLineY and
	 * secondLineY for a two-line split.
	 */
	private float lineX, lineY, remixLineY, firstLineY, secondLineY;
	private float tab1TextSize, syncTabTextSize, syncTabTextY, lineTextSize;
	//---------------------------------------
	private boolean hoverSync = false, hoverRight = false;
	private String strSearch = "";
	
	//YouTube layout
	private boolean layoutYouTube = false, hasYouTubeSamba = false;
	
	//Remix layout
	private boolean layoutRemix = false, layoutFromSinger = false;
	
	//Club layout
	private int typeClub = 0;
	/**
	 * Club layout selector: per setLayoutClub's note 1 to 4 each pick a club kind, and any other
	 * value falls back to the generic club icon and label.
	 */
	private boolean layoutClub = false;
	
	//hien thi ten the loai
	private String theloaiName = "";
	/**
	 * Set by setLayoutTheLoai together with theloaiName; nothing in this class clears it.
	 */
	private boolean layoutTheLoai = false;
	//---------------------------------------
	
	//Dem so lan tong bang 0, khong hien count
	private int countZeroSum = 0;
	
	
	//------------------------------------------
	//Lay de cat bot`
	private float RT3Max;
	/**
	 * Outputs of processTheloaiName; an empty secondLine means the name fitted on one line. RT3Max
	 * above holds the width both lines must fit in.
	 */
	private String firstLine = "", secondLine = "";
	
	public TotalView(Context context) {
		super(context);
		
		initView(context);
	}

	public TotalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);        
        initView(context);
    }
	
	/**
	 * Receiver of tap results; it may stay null, and every call site checks it first.
	 */
	private OnTotalViewListener listener;
	public void setOnTotalViewListener(OnTotalViewListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Callbacks fire only from ACTION_UP in onTouchEvent: filter changes, taps on the secondary
	 * box, hidden-list mode toggles and hidden-list updates.
	 */
	public interface OnTotalViewListener {
		public void OnUpdatePic();
		public void OnChangeSongState(int state);
		public void OnChangeEditMode();
		public void OnChangeViewMode();
		public void OnUpdateHiddenList();
	}
	 
	 /**
	  * Delegates to the three-argument constructor, which already runs initView, so initView runs
	  * a second time here.
	  */
	 public TotalView(Context context, AttributeSet attrs) {
        this(context, attrs ,0);
        
        initView(context);
    }
	 
	/**
	 * Loads the font and the frame drawables once; onDraw only picks among these references,
	 * except for the layout icons it loads on each draw.
	 */
	private void initView(Context context){
		this.context = context;
		sum = 0;
		
		// Typeface.createFromAsset throws if the asset is absent, so construction fails without
		// it.
		typeFace = Typeface.createFromAsset(this.context.getAssets(), "roboto_bold.ttf");
		
		drawKhung = getResources().getDrawable(R.drawable.total_khung_inactive);
		drawKhungActive = getResources().getDrawable(R.drawable.total_khung_active);
		drawkhungHover = getResources().getDrawable(R.drawable.total_khung_hover);
		
		
		zgreen_drawKhung = getResources().getDrawable(R.drawable.zgreen_khung_tatca_midi_ktv_inactive);
		zgreen_drawKhungActive = getResources().getDrawable(R.drawable.zgreen_khung_tatca_midi_ktv);
		zgreen_drawkhungHover = getResources().getDrawable(R.drawable.zgreen_khung_tatca_midi_ktv_hover);
	}	
	
	/**
	 * Stores the count and schedules a redraw; no layout pass is requested because the measured
	 * size does not depend on the count.
	 */
	public void setTotalSum(long sum){
		this.sum = sum;
		invalidate();
	}
	
	public void setContext(Context context){this.context = context;}
	
	//YouTube Layout
	public void setLayoutYouTube(){
		// Clears the remix, club and type flags, which the tap handler's three-tab branch requires
		// to be false, and starts on filter 1, which this layout labels KARAOKE.
		layoutYouTube = true;
		layoutRemix = false;
		layoutClub = false;
		layoutTheLoai =  false;
		
		stateFilterSong = 1;
		
		// hasYouTubeSamba is only ever set true here, so once seen it stays on; it enables the
		// third OFFLINE tab and its tap.
		if(AppSettings.getInstance(context).hasYouTubeSambaSong()) 
		    hasYouTubeSamba = true;
				
		requestLayout();
	}
		
	//Remix layout
	public void setLayoutRemix(){
		// Clears only the club flag; the YouTube and type flags keep their values, and YouTube
		// still takes priority in onDraw.
		layoutRemix = true;
		layoutClub = false;
		requestLayout();
	}
	
	//Layout cho phan lay bai hat tu ca si
	public void setLayoutFromSinger(boolean value){
		// Affects only whether the special SmartK single-tab layout may be chosen, because onDraw
		// requires this flag to be false.
		layoutFromSinger = value;
		requestLayout();
	}
	
	
	//Club Layout
	public void setLayoutClub(int type){//1:vol moi, 2:nhac hot, 3:nhac song, 4: nhac moi
		// Clears remix so that the club icon and label are the ones drawn.
		layoutClub = true;
		layoutRemix = false;
		
		typeClub = type;
		
		requestLayout();
	}
		
	//Hien thi ten nhomtheloai
	public void setLayoutTheLoai(String typeID){
		// Maps a type ID to a display name. The IDs -1, -8, -9, -11 and -12 use fixed string
		// resources, and any other ID is looked up in the song-type table. If nothing matches,
		// theloaiName keeps its previous value.
		layoutTheLoai = true;
		if(typeID.equals("-1")) {
		   theloaiName = getResources().getString(R.string.type_songca);
		}else if(typeID.equals("-8")) {
		    theloaiName = getResources().getString(R.string.newSongType_1);
		}else if(typeID.equals("-9")) {
		    theloaiName = getResources().getString(R.string.newSongType_2);
		}else if(typeID.equals("-11")) {
		    theloaiName = getResources().getString(R.string.type_micless_2);
		}else if(typeID.equals("-12")) {
		    theloaiName = getResources().getString(R.string.type_yenvui_2);
		}else{		   
	       // Runs a full song-type search; typeID is parsed on each comparison, so a non-numeric
	       // ID throws NumberFormatException as soon as the list is non-empty.
	       for (SongType _stype : DBInterface.DBSearchSongType("", DBInstance.SearchMode.MODE_FULL, 0, 0, context)) {
	    	  if(_stype.getID() == Integer.valueOf(typeID).intValue()){
	    		  theloaiName = _stype.getName();
	    		  
	    		  // When the device language displays as English, IDs 1 to 13 are replaced by the
	    		  // change_type string resources; other IDs keep the database name.
	    		  if(Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("English")){
	    			  theloaiName = changeEnglishName(Integer.parseInt(typeID), theloaiName);
	    		  }
	    		  
	    		  break;
	    	  }
	       }
		}
		
		requestLayout();
	}
	
	/**
	 * Returns the change_type resource for IDs 1 to 13, and the given string unchanged for any
	 * other ID.
	 */
	private String changeEnglishName(int type, String str){
		switch(type){
		   case 1:   
			   str = context.getResources().getString(R.string.change_type_1);
			   break;
		   case 2:
			   str = context.getResources().getString(R.string.change_type_2);
			   break;
		   case 3:
			   str = context.getResources().getString(R.string.change_type_3);
			   break;
		   case 4:
			   str = context.getResources().getString(R.string.change_type_4);
			   break;
		   case 5:
			   str = context.getResources().getString(R.string.change_type_5);
			   break;
		   case 6:
			   str = context.getResources().getString(R.string.change_type_6);
			   break;
		   case 7:
			   str = context.getResources().getString(R.string.change_type_7);
			   break;
		   case 8:
			   str = context.getResources().getString(R.string.change_type_8);
			   break;
		   case 9:
			   str = context.getResources().getString(R.string.change_type_9);
			   break;
		   case 10:
			   str = context.getResources().getString(R.string.change_type_10);
			   break;
		   case 11:
			   str = context.getResources().getString(R.string.change_type_11);
			   break;
		   case 12:
			   str = context.getResources().getString(R.string.change_type_12);
			   break;
		   case 13:
			   str = context.getResources().getString(R.string.change_type_13);
			   break;
		}
		
		return str;
	}
	
	/**
	 * Maps a localized type name to a fixed English label. Song Ca, Remix and Duet pass through
	 * unchanged. A name equal (ignoring case) to one of the change_type resources becomes that
	 * resource's label, and unmatched names come back unchanged.
	 */
	private String changeEnglishName(String str){
		//Theo phan the loai
		if(str.equalsIgnoreCase("Song Ca")){
			return str;
		}
		else if(str.equalsIgnoreCase("Remix")){
			return str;
		}
		else if(str.equalsIgnoreCase("Duet")){
			return str;
		}
		
		
		if(context.getResources().getString(R.string.change_type_1).equalsIgnoreCase(str)){
			str = "Modern Song";
		}
		else if(context.getResources().getString(R.string.change_type_2).equalsIgnoreCase(str)){
			str = "Children Song";
		}
		else if(context.getResources().getString(R.string.change_type_3).equalsIgnoreCase(str)){
			str = "Prewar Song";
		}
		else if(context.getResources().getString(R.string.change_type_4).equalsIgnoreCase(str)){
			str = "Folk Song";
		}
		else if(context.getResources().getString(R.string.change_type_5).equalsIgnoreCase(str)){
			str = "Love Song";
		}
		else if(context.getResources().getString(R.string.change_type_6).equalsIgnoreCase(str)){
			str = "Sounding Folk";
		}
		else if(context.getResources().getString(R.string.change_type_7).equalsIgnoreCase(str)){
			str = "Revolution Song";
		}
		else if(context.getResources().getString(R.string.change_type_8).equalsIgnoreCase(str)){
			str = "Bolero";
		}
		else if(context.getResources().getString(R.string.change_type_9).equalsIgnoreCase(str)){
			str = "Trinh Cong Son";
		}
		else if(context.getResources().getString(R.string.change_type_10).equalsIgnoreCase(str)){
			str = "Vietnamese Chinese";
		}
		else if(context.getResources().getString(R.string.change_type_11).equalsIgnoreCase(str)){
			str = "Vietnamese English";
		}
		else if(context.getResources().getString(R.string.change_type_12).equalsIgnoreCase(str)){
			str = "Vietnamese French";
		}
		else if(context.getResources().getString(R.string.change_type_13).equalsIgnoreCase(str)){
			str = "Modern Traditional";
		}
		
		return str;
	}
	
	
	/**
	 * Only redraws; OnChangeSongState fires only from taps, so a caller of this setter is not
	 * notified.
	 */
	public void setStateFilterSong(int value){
		stateFilterSong = value;
		invalidate();
	}
	
	public int getStateFilterSong(){
		return stateFilterSong;
	}
	
	/**
	 * Sets everything that drives the default layouts in one call; the int count widens to the
	 * long field.
	 */
	public void setData(int sumTmp, int totalTypeTmp, String strTmp, int stateTmp){
		sum = sumTmp;
		totalType = totalTypeTmp;
		strSearch= strTmp;
		stateFilterSong = stateTmp;	
		
		invalidate();
	}
	
	public long getSum(){
		return sum;
	}
		
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's constraints are ignored: height is 0.7/8 of the screen height and width is
		// the screen width minus 15 pixels. Example: a 1080x1920 screen gives 1065 by 168.
		// UNSPECIFIED has zero mode bits, so the spec values equal those sizes.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int scrH = getResources().getDisplayMetrics().heightPixels;
		int scrW = getResources().getDisplayMetrics().widthPixels;
	
		int desiredHeight = (int)(scrH * 0.7 / 8);
		int desiredWidth = scrW - 15;
	    
	    int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.UNSPECIFIED);
	    int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.UNSPECIFIED);

	    setMeasuredDimension(newWidthMeasureSpec, newHeightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);	
		
		// Rebuilds the geometry for the new size; onDraw repeats this on every frame as well.
		setK(width, height);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Resetting the geometry each frame undoes any tab1 narrowing from a previous frame, so
		// each branch starts from setK's defaults.
		setK(getWidth(), getHeight());
		// Skips only the first draw that sees a non-positive count, for example one before
		// setTotalSum has run; later draws with a zero count paint normally.
		if(sum <= 0 && countZeroSum < 1){
			countZeroSum ++;
			return;
		}
		
		mainPaint.setTypeface(typeFace);
		// Only the blue theme is painted; with any other theme the view draws nothing beyond its
		// background.
		if(MyApplication.intColorScreen == MyApplication.THEME_BLUE){		
			//YouTube layout *******************************************************
			if(layoutYouTube){
				//Khung chinh
				mainPaint.setStyle(Paint.Style.FILL);
				// Translucent blue fill over the whole view, the common base for every layout.
				mainPaint.setARGB(230, 1, 150, 234);	
			    canvas.drawRect(0, 0, widthLayout, heightLayout, mainPaint);
				
			    //So luong hien thi Total View*******************
			    mainPaint.setStyle(Paint.Style.FILL);
			    mainPaint.setTextSize(tab1TextSize);
			    mainPaint.setARGB(255, 182, 253, 255);
			    
			    String str = sum + " " + getResources().getString(R.string.total_1);
			
			    // The YouTube count line is hidden while the count is zero or less.
			    if(sum > 0){
			    	canvas.drawText(str, tab1TextX, tab1TextY, mainPaint);
			    }
				//----------------------------------------------------------------------------------------------------------------------------
				 
			    if(MyApplication.getCommandMediumYouTube() == 0){
			    	//Layout YouTube co 3 KHUNG *****************************************************************
				    //Tab 1
				    drawable = drawKhung;
				    mainPaint.setStyle(Paint.Style.FILL);
				    mainPaint.setTextSize(syncTabTextSize);
					mainPaint.setARGB(255, 182, 253, 255);	
					
					// The selected filter gets yellow text and the active frame; a pressed tab
					// shows the hover frame instead but keeps the yellow text.
					if(stateFilterSong == 3){
						mainPaint.setColor(Color.parseColor("#ffe002"));
						drawable = drawKhungActive;
					}
					if(hover1)
						drawable = drawkhungHover;
							
					drawable.setBounds(tab1Left, tab1Top, tab1Right, tab1Bottom);
					drawable.draw(canvas);
						
				    //Tab 1 text	
					str = getResources().getString(R.string.total_2c);
				    float strLen = mainPaint.measureText(str);				    		
				    // Centres the label between the tab edges: with tab1 from 843 to 1053 and a
				    // 96-pixel label, x = (843 + 1053 - 96) / 2 = 900.
				    float xPosis = (tab1Left + tab1Right - strLen) / 2;
					canvas.drawText(str, xPosis, syncTabTextY, mainPaint);
					
				    //**********************************************************************
					//Tab 2
					drawable = drawKhung;
				    mainPaint.setStyle(Paint.Style.FILL);
				    mainPaint.setTextSize(syncTabTextSize);
					mainPaint.setARGB(255, 182, 253, 255);	
					
					if(stateFilterSong == 1){
						mainPaint.setColor(Color.parseColor("#ffe002"));
						drawable = drawKhungActive;
					}
					if(hover2)
						drawable = drawkhungHover;
							
					drawable.setBounds(tab2Left, tab2Top, tab2Right, tab2Bottom);
					drawable.draw(canvas);
					
					//tab2 text
					str = "KARAOKE";
				    strLen = mainPaint.measureText(str);				    		
					xPosis = (tab2Left + tab2Right - strLen) / 2;
					canvas.drawText(str, xPosis, syncTabTextY, mainPaint);

					//tab3
					if(hasYouTubeSamba){
					    // The OFFLINE tab (state 2) is drawn only when a YouTube samba song
					    // exists, and the tap handler checks the same flag.
					    drawable = drawKhung;
					    mainPaint.setStyle(Paint.Style.FILL);
					    mainPaint.setTextSize(syncTabTextSize);
						mainPaint.setARGB(255, 182, 253, 255);	
						
						if(stateFilterSong == 2){
							mainPaint.setColor(Color.parseColor("#ffe002"));
							drawable = drawKhungActive;
						}
						if(hover3)
							drawable = drawkhungHover;
								
						drawable.setBounds(tab3Left, tab3Top, tab3Right, tab3Bottom);
						drawable.draw(canvas);
					    
					    //tab3 text
						str = "OFFLINE";
					    strLen = mainPaint.measureText(str);				    		
						xPosis = (tab3Left + tab3Right - strLen) / 2;
						canvas.drawText(str, xPosis, syncTabTextY, mainPaint);
					}
				    //**********************************************************************************************
			    }	   			    
			}
			//Hidden song list ***********************************************************
			else if(hiddenLayoutFlag){
				//Khung chinh
				mainPaint.setStyle(Paint.Style.FILL);
				// Hidden-list layout: VIEW mode shows an EDIT button in the left box, and EDIT
				// mode shows a VIEW button there plus an UPDATE button in the right box.
				mainPaint.setARGB(230, 1, 150, 234);	
			    canvas.drawRect(0, 0, widthLayout, heightLayout, mainPaint);
			    
			    if(hiddenType.equals(HIDDEN_VIEW)){
			    	//Edit button
			    	drawable = drawKhungActive;
			    	drawable.setBounds(syncTabLeft, syncTabTop, syncTabRight, syncTabBottom);
					drawable.draw(canvas);
					
					//Edit text
					mainPaint.setStyle(Paint.Style.FILL);
				    mainPaint.setTextSize(syncTabTextSize);
					mainPaint.setARGB(255, 182, 253, 255);	
					
					String str = "EDIT";
				    float strLen = mainPaint.measureText(str);				    		
					float xPosis = (syncTabLeft + syncTabRight - strLen) / 2;
					canvas.drawText(str, xPosis, syncTabTextY, mainPaint);
			    }
			    else if(hiddenType.equals(HIDDEN_EDIT)){		    	
			    	//View button
			    	drawable = drawKhungActive;
			    	drawable.setBounds(syncTabLeft, syncTabTop, syncTabRight, syncTabBottom);
					drawable.draw(canvas);
					
					//View text
					mainPaint.setStyle(Paint.Style.FILL);
				    mainPaint.setTextSize(syncTabTextSize);
					mainPaint.setARGB(255, 182, 253, 255);	
					
					String str = "VIEW";
				    float strLen = mainPaint.measureText(str);				    		
					float xPosis = (syncTabLeft + syncTabRight - strLen) / 2;
					canvas.drawText(str, xPosis, syncTabTextY, mainPaint);
					
					
					//Update button
					drawable.setBounds(tab1Left, tab1Top, tab1Right, tab1Bottom);
					drawable.draw(canvas);
					
					//Update text
					mainPaint.setStyle(Paint.Style.FILL);
				    mainPaint.setTextSize(syncTabTextSize);
					mainPaint.setARGB(255, 182, 253, 255);	
					
					str = "UPDATE";
				    strLen = mainPaint.measureText(str);				    		
					xPosis = (tab1Left + tab1Right - strLen) / 2;
					canvas.drawText(str, xPosis, syncTabTextY, mainPaint);
			    }			    
			}
			//--------------------------------------------------------------------------
			else if(getVisibility() == View.VISIBLE){
				//Dieu kien hien thi layout song KTV & Midi tren SmartK
				if(totalType == 1 && !layoutFromSinger && MyApplication.intSvrModel==MyApplication.TELREMEX_SMARTK && !MyApplication.flagSmartK_801 && !MyApplication.flagSmartK_CB){
					specialSK = true;
				}
							
				// Any type-style layout turns the special tab off.
				if(totalType == 3 || totalType == -1 || layoutTheLoai  || layoutRemix || layoutClub){
					specialSK = false;
				}					
							
				if(specialSK){
					//re lai tab
					tab1Left = ((widthLayout * 350 / 480));
					tab1Right = ((widthLayout * 460 / 480));
					
					//Khung chinh
					mainPaint.setStyle(Paint.Style.FILL);
					mainPaint.setARGB(230, 1, 150, 234);	
				    canvas.drawRect(0, 0, widthLayout, heightLayout, mainPaint);	
				    
				    //So luong hien thi Total View
				    mainPaint.setStyle(Paint.Style.FILL);
				    mainPaint.setTextSize(tab1TextSize);
				    mainPaint.setARGB(255, 182, 253, 255);
				    String str = sum + " " + getResources().getString(R.string.total_1);
				    float strLen = 0;
			        float xPosis = 0;	
			        
			        canvas.drawText(str, tab1TextX, tab1TextY, mainPaint);
				    
				    //tab 1
				    drawable = drawKhungActive;
					if(hover1)
						drawable = drawkhungHover;
				    
					drawable.setBounds(tab1Left, tab1Top, tab1Right, tab1Bottom);
					drawable.draw(canvas);
					
					//tab 1 text
					mainPaint.setStyle(Paint.Style.FILL);
				    mainPaint.setTextSize(syncTabTextSize);
					mainPaint.setARGB(255, 182, 253, 255);	
					
				    str = getResources().getString(R.string.total_2c);
				    
				    // The one tab shows the current filter's name; stateFilterSong values outside
				    // 1 to 4 fall back to the total_2c label.
				    if(stateFilterSong == 3)
				    	str = getResources().getString(R.string.total_2c);
				    else if(stateFilterSong == 1)
				       str = "MIDI";
				    else if(stateFilterSong == 2)
					   str = "KTV";
				    else if(stateFilterSong == 4)
						str = "ONLINE";
				    
				    strLen = mainPaint.measureText(str);				    		
					xPosis = (tab1Left + tab1Right - strLen) / 2;
					canvas.drawText(str, xPosis, syncTabTextY, mainPaint);					
				}
				else if(totalType == 1 && !layoutTheLoai && !layoutRemix && !layoutClub){
					//Khung chinh
					mainPaint.setStyle(Paint.Style.FILL);
					// Default three-tab layout, from right to left: tab1 (all, state 3), tab2
					// (MIDI, state 1) and tab3 (KTV, state 2).
					mainPaint.setARGB(230, 1, 150, 234);	
				    canvas.drawRect(0, 0, widthLayout, heightLayout, mainPaint);
					
				    //So luong hien thi Total View
				    mainPaint.setStyle(Paint.Style.FILL);
				    mainPaint.setTextSize(tab1TextSize);
				    mainPaint.setARGB(255, 182, 253, 255);
				    String str = sum + " " + getResources().getString(R.string.total_1);
				    float strLen = 0;
				    float xPosis = 0;
					    
				    canvas.drawText(str, tab1TextX, tab1TextY, mainPaint);
					    
				    //Tab 1
				    drawable = drawKhung;
				    mainPaint.setStyle(Paint.Style.FILL);
				    mainPaint.setTextSize(syncTabTextSize);
					mainPaint.setARGB(255, 182, 253, 255);	
					
					if(stateFilterSong == 3){
						mainPaint.setColor(Color.parseColor("#ffe002"));
						drawable = drawKhungActive;
					}
					if(hover1)
						drawable = drawkhungHover;
						
					drawable.setBounds(tab1Left, tab1Top, tab1Right, tab1Bottom);
					drawable.draw(canvas);
						
					//Tab1 text	
					str = getResources().getString(R.string.total_2c);
				    strLen = mainPaint.measureText(str);				    		
				    xPosis = (tab1Left + tab1Right - strLen) / 2;
					canvas.drawText(str, xPosis, syncTabTextY, mainPaint);
					    
					//Tab 2
					drawable = drawKhung;
				    mainPaint.setStyle(Paint.Style.FILL);
				    mainPaint.setTextSize(syncTabTextSize);
					mainPaint.setARGB(255, 182, 253, 255);	
						
					if(stateFilterSong == 1){
						mainPaint.setColor(Color.parseColor("#ffe002"));
						drawable = drawKhungActive;
					}
					if(hover2)
						drawable = drawkhungHover;
						
					drawable.setBounds(tab2Left, tab2Top, tab2Right, tab2Bottom);
					drawable.draw(canvas);
						
					//tab2 text
					str = "MIDI";
				    strLen = mainPaint.measureText(str);				    		
					xPosis = (tab2Left + tab2Right - strLen) / 2;
					canvas.drawText(str, xPosis, syncTabTextY, mainPaint);
					    
					//tab3
				    drawable = drawKhung;
				    mainPaint.setStyle(Paint.Style.FILL);
				    mainPaint.setTextSize(syncTabTextSize);
					mainPaint.setARGB(255, 182, 253, 255);	
					
					if(stateFilterSong == 2){
						mainPaint.setColor(Color.parseColor("#ffe002"));
						drawable = drawKhungActive;
					}
					if(hover3)
						drawable = drawkhungHover;
							
					drawable.setBounds(tab3Left, tab3Top, tab3Right, tab3Bottom);
					drawable.draw(canvas);						
						
					//tab3 text
					str = "KTV";
				    strLen = mainPaint.measureText(str);				    		
					xPosis = (tab3Left + tab3Right - strLen) / 2;
					canvas.drawText(str, xPosis, syncTabTextY, mainPaint);					
				}
				else if(totalType == 3 || totalType == -1 || layoutTheLoai  || layoutRemix || layoutClub)
				{
					//Hinh vuong to
					tab1Left = ((widthLayout * 350 / 480));
					tab1Right = ((widthLayout * 460 / 480));
					tab1Top = (heightLayout * 10 / 100);
					tab1Bottom = (heightLayout * 90 / 100);
					
					//Khung chinh
					mainPaint.setStyle(Paint.Style.FILL);
					mainPaint.setARGB(230, 1, 150, 234);	
				    canvas.drawRect(0, 0, widthLayout, heightLayout, mainPaint);
					
				    //So luong hien thi Total View
				    mainPaint.setStyle(Paint.Style.FILL);
				    mainPaint.setTextSize(tab1TextSize);
				    mainPaint.setARGB(255, 182, 253, 255);
				    String str = "";
				    if(totalType == 1){
				    	str = sum + " " + getResources().getString(R.string.total_1);
				    }else if(totalType == 3){
				    	str = sum + " " + getResources().getString(R.string.total_3);
				    }else if(totalType == -1){
				    	str = sum + " " + getResources().getString(R.string.total_4);
				    }
				    
				    float strLen = 0;
				    float xPosis = 0;
				    
				    //Nam con bi che
				    strLen = mainPaint.measureText(str);
				    // The count text is centred across the whole width; this xPosis later bounds
				    // the song-type name through RT3Max.
				    xPosis = widthLayout/2 - strLen/2;
				    
					canvas.drawText(str, widthLayout/2 - strLen/2, tab1TextY, mainPaint);	

					//Hinh vuong to
				    drawable = drawKhungActive;
				    if(hoverRight)
					    drawable = drawkhungHover;
							
					drawable.setBounds(tab1Left, tab1Top, tab1Right, tab1Bottom);
					drawable.draw(canvas);
					
					//Hinh vuong con nhac		
					if(!layoutTheLoai && !layoutRemix && !layoutClub){						
					   drawable = drawKhungActive;
					   if(hoverSync)
						  drawable = drawkhungHover;
							
					   drawable.setBounds(syncTabLeft, syncTabTop, syncTabRight, syncTabBottom);
					   drawable.draw(canvas);
					}
									
					//Vẽ thong tin trong hinh vuong to bên phải
					mainPaint.setStyle(Paint.Style.FILL);
				    mainPaint.setTextSize(syncTabTextSize);
					mainPaint.setARGB(255, 182, 253, 255);	
					
				    str = getResources().getString(R.string.total_2c);
				    
					// Right-box label: in the remix, club and type layouts, states 1 and 2 use
					// total_2 and total_2b; otherwise they use total_2d and total_2e. State 3 and
					// any other value keep total_2c.
					if(stateFilterSong == 1)
					    if(!layoutTheLoai && !layoutRemix && !layoutClub)
					       str = getResources().getString(R.string.total_2d);
					    else
						   str = getResources().getString(R.string.total_2);
					
					else if(stateFilterSong == 2)
						if(!layoutTheLoai && !layoutRemix && !layoutClub)
						   str = getResources().getString(R.string.total_2e);
						else
							str = getResources().getString(R.string.total_2b);
					
					else if(stateFilterSong == 3)
						str = getResources().getString(R.string.total_2c);
					
					strLen = mainPaint.measureText(str);				    		
					canvas.drawText(str, (tab1Left + tab1Right - strLen) / 2, syncTabTextY, mainPaint);
					
					//Hinh trong yen nhac	
					if(!layoutTheLoai && !layoutRemix && !layoutClub){
						//Vẽ thong tin trong hinh vuong con bên trái
						mainPaint.setStyle(Paint.Style.FILL);
					    mainPaint.setTextSize(syncTabTextSize);
						mainPaint.setARGB(255, 182, 253, 255);	
						    
						str = getResources().getString(R.string.total_5);
						strLen = mainPaint.measureText(str);				    		
						xPosis = (syncTabLeft + syncTabRight - strLen) / 2;
						canvas.drawText(str, xPosis, syncTabTextY, mainPaint);
					}
					
					if(layoutTheLoai || layoutRemix || layoutClub){
						//Remix Icon
						if(layoutRemix){
							drawable = getResources().getDrawable(R.drawable.touch_image_remix_active_144x144);
						}
						else if(layoutClub){
							if(typeClub == 1){
								drawable = getResources().getDrawable(R.drawable.icon_volmoi_active);
							}
							else if(typeClub == 2){
								drawable = getResources().getDrawable(R.drawable.icon_nhachot_active);
							}
							else if(typeClub == 3){
								drawable = getResources().getDrawable(R.drawable.icon_nhacsong);
							}
							else if(typeClub == 4){
								drawable = getResources().getDrawable(R.drawable.icon_nhacmoi_active);
							}
							else {
								drawable = getResources().getDrawable(R.drawable.icon_notnhac_active);
							}
						}
						else{
						    drawable = getResources().getDrawable(R.drawable.tab_songtype_active_144x144);
						}
						
						// Default icon bounds from setK cover 5% to 95% of the height; the remix
						// and club layouts replace them below.
						drawable.setBounds(iconLeft, iconTop, iconRight, iconBottom);
						
						
						//Ve theo Frame
						if(layoutRemix || layoutClub){
							// Remix and club icons take 0% to 90% of the height and shift 5 units
							// right. A club with a non-zero type takes the full height with no
							// left shift, while its right edge still moves 5 units. setK restores
							// these fields on the next frame.
							iconTop = ((heightLayout * 0 / 100));
							iconBottom = (heightLayout * 90 / 100);
							
                            int plusVar = (widthLayout * 5 / 480);
							
							if(layoutClub && typeClub != 0){
								iconTop = ((heightLayout * 0 / 100));
								iconBottom = (heightLayout * 100 / 100);
								plusVar = 0;
							}
								
							drawable.setBounds(iconLeft + plusVar, iconTop, iconRight + (widthLayout * 5 / 480), iconBottom);
						}
						drawable.draw(canvas);
						
						//Loai bai hat ------------------------------------------------
						mainPaint.setStyle(Paint.Style.FILL);
					    mainPaint.setTextSize(lineTextSize);
						mainPaint.setARGB(255, 0, 253, 255);	
					   
						// Label priority is club over remix over the type name, because the later
						// assignments overwrite the earlier ones.
						str = theloaiName;
						
						if(layoutRemix)
							str = "REMIX";
						
						if(layoutClub){
							if(typeClub == 1){
								str = getResources().getString(R.string.type_newvol);
							}
							else if(typeClub == 2){
								str = getResources().getString(R.string.type_hotsong);
							}
							else if(typeClub == 3){
								str = getResources().getString(R.string.type_livesong_2);
							}
							else if(typeClub == 4){
								str = getResources().getString(R.string.type_updateong_2);
							}
							else {
								str = getResources().getString(R.string.type_club);
							}
						}
						//Cat chuoi
						RT3Max = xPosis - lineX - (widthLayout * 5 / 480);
						// The split is measured with a new Paint of this text size and the default
						// typeface, not with mainPaint.
						processTheloaiName(lineTextSize, RT3Max, str);
						
						// Two lines sit at 40% and 80% of the height; the remix and club layouts
						// start them 9 units right of lineX.
						if(!secondLine.equals("")){
							if(!layoutRemix && !layoutClub){								
							    canvas.drawText(firstLine, lineX, firstLineY, mainPaint);
							    canvas.drawText(secondLine, lineX, secondLineY, mainPaint);
							}							    
							else{
								xPosis = lineX + (widthLayout * 9 / 480);
								canvas.drawText(firstLine, xPosis, firstLineY, mainPaint);
							    canvas.drawText(secondLine, xPosis, secondLineY, mainPaint);
							}							
						}
						else{
							if(!layoutRemix && !layoutClub){
							    canvas.drawText(firstLine, lineX, lineY, mainPaint);
							}
							else{
							    // A single remix or club line starts 9 units right of the icon at
							    // 62% of the height, slightly lower than the 60% used for type
							    // names.
							    xPosis = iconRight + (widthLayout * 9 / 480);
							    canvas.drawText(firstLine, xPosis, remixLineY, mainPaint);
							}							
						}					
					}						    
				}				
			}
		}
		//********************************************************************************************************
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches on a hidden view are ignored but still consumed, since the method returns true
		// in every case.
		if(getVisibility() == View.VISIBLE){
			// On a SmartK server in the YouTube layout, taps are swallowed while the YouTube
			// command medium is 1 or 2.
			if(MyApplication.intSvrModel==MyApplication.TELREMEX_SMARTK && layoutYouTube){
				if(MyApplication.getCommandMediumYouTube()==2 || MyApplication.getCommandMediumYouTube()==1)
					return true; 
			}
				
			switch(event.getAction()){
			    case MotionEvent.ACTION_DOWN:
			    	float x = event.getX();
			        float y = event.getY();
			        
			        // A press only highlights: the hover flag of each hit rectangle is set and the
			        // view redrawn, and nothing is decided until ACTION_UP. Edges are inclusive.
			        if(!hiddenLayoutFlag){
			        	if(totalType == 1){
					        if((x >= tab1Left && x <= tab1Right) && (y >= tab1Top && y <= tab1Bottom))
					        	hover1 = true;
					        if((x >= tab2Left && x <= tab2Right) && (y >= tab2Top && y <= tab2Bottom))
					        	hover2 = true;
		        			if((x >= tab3Left && x <= tab3Right) && (y >= tab3Top && y <= tab3Bottom))
					        	hover3 = true;
			        	}
				        else{				        	
				        	if((x >= syncTabLeft && x <= syncTabRight) && (y >= syncTabTop && y <= syncTabBottom))
				        		if(totalType != 1)
					              hoverSync = true;
					        if((x >= tab1Left && x <= tab1Right) && (y >= tab1Top && y <= tab1Bottom))
					        	hoverRight = true;
				        }
			        }
			        
			        invalidate();
			        break;
			    // Cancel clears every highlight without any callback.
			    case MotionEvent.ACTION_CANCEL:
			    	hoverRight = false;
			        hoverSync = false;
			        hover3 = false;
			        hover2 = false;
			        hover1 = false;
			        invalidate();
			        break;
			    // Release clears the highlights and hit-tests again at the release point, so only
			    // the box under the finger at release acts, whatever was pressed.
			    case MotionEvent.ACTION_UP:
			    	hoverRight = false;
			        hoverSync = false;
			        hover3 = false;
			        hover2 = false;
			        hover1 = false;
			        	
			        //Xac dinh lay gia tri
			        float xUp = event.getX();
			        float yUp = event.getY();			       
			        
			        //Hidden song list***********************************************************
			        if(hiddenLayoutFlag){
			        	//Edit button
			        	if( (xUp >= syncTabLeft && xUp <= syncTabRight) && (yUp >= syncTabTop && yUp <= syncTabBottom) && listener != null){
							// The left box toggles the hidden-list mode through the listener; the
							// view's own hiddenType changes only when setHiddenLayout is called
							// again.
							if(hiddenType.equals(HIDDEN_VIEW))
				                listener.OnChangeEditMode();
							else
								listener.OnChangeViewMode();
						}
			        	
			        	//Update button
			        	if( (xUp >= tab1Left && xUp<= tab1Right) && (yUp >= tab1Top && yUp <= tab1Bottom) ){
			        		// A release on the right box requests a hidden-list update.
			        		if(listener != null)
				          	    listener.OnUpdateHiddenList();
			        	}
			        }
			        //------------------------------------------------------------------
			        else if(specialSK){
				    	// Single-tab cycle: 1, 2, 3, then 4 when online search is allowed, and
				    	// back to 1. Example without online search: state 3 becomes 4, which
				    	// exceeds 3 and wraps to 1.
				    	if((xUp >= tab1Left && xUp<= tab1Right) && (yUp >= tab1Top && yUp <= tab1Bottom)){	
				    		stateFilterSong ++;
				    		int max = 3;
				    		if(MyApplication.flagAllowSearchOnline)
				    			max = 4;
				    		
							if(stateFilterSong > max)
								stateFilterSong = 1;
							
							if(listener != null)
				                listener.OnChangeSongState(stateFilterSong);
					     }
			    	}
				    else if(totalType == 1 && !layoutTheLoai && !layoutRemix && !layoutClub){
				        // Three-tab layout: each box sets its fixed state and reports that state
				        // to the listener.
				        if((xUp >= tab1Left && xUp <= tab1Right) && (yUp >= tab1Top && yUp <= tab1Bottom)){
				    	   stateFilterSong = 3;
						   if(listener != null)
					            listener.OnChangeSongState(3);
					    }
					
					    if((xUp >= tab2Left && xUp <= tab2Right) && (yUp >= tab2Top && yUp <= tab2Bottom)){
				    	   stateFilterSong = 1;
						   if(listener != null)
					            listener.OnChangeSongState(1);
					    }
					
					    // The third box (state 2) does nothing in the YouTube layout unless a
					    // samba song exists, matching whether the OFFLINE tab was drawn.
					    if((xUp >= tab3Left && xUp <= tab3Right) && (yUp >= tab3Top && yUp <= tab3Bottom) && (!layoutYouTube || hasYouTubeSamba)){
				    	   stateFilterSong = 2;
						   if(listener != null)
					            listener.OnChangeSongState(2);
					    }
				    }
				    else{
				        //Xet o Total Sync (KHUNG CON)					
				    	if( (xUp >= syncTabLeft && xUp <= syncTabRight) && (yUp >= syncTabTop && yUp <= syncTabBottom) ){
				    		// Only count kinds other than 1 report OnUpdatePic; a remix, club or
				    		// type layout with totalType 1 also reaches this branch and gets no
				    		// callback.
				    		if(totalType != 1){
				    			if(listener != null)
				    				listener.OnUpdatePic();
				    		}			        		
					    }
					
					    //Xet o Total Right (KHUNG TO)
				    	if( (xUp >= tab1Left && xUp <= tab1Right) && (yUp >= tab1Top && yUp <= tab1Bottom) ){
				    		try {
							   if(totalType != 1){
								   // Before any connection has been made, the tap reports -2 and
								   // leaves stateFilterSong unchanged; after one, it cycles 1, 2,
								   // 3 and wraps to 1.
								   if(MyApplication.flagEverConnect){
									   stateFilterSong ++;//1: midi|| 2:KTV || 3:Total
									
									   if(stateFilterSong > 3)
									       stateFilterSong = 1;
									
									   if(listener != null)
									       listener.OnChangeSongState(stateFilterSong);
								   }								
								   else{
									   if(listener != null)
										   listener.OnChangeSongState(-2);
									   						
								   }						
							   }
							   else{
								   // With totalType 1 (a remix, club or type layout) the state
								   // cycles without the connection check.
								   stateFilterSong ++;//1: midi|| 2:KTV || 3:Total
								
								   if(stateFilterSong > 3)
									  stateFilterSong = 1;
									
								   if(listener != null)
									  listener.OnChangeSongState(stateFilterSong);
							   }
						   } catch (Exception e) {
				    		}
					    }
				    }
			    
				    invalidate();
				    break;
			    }
		}
	    // The event is consumed in all cases, so views underneath never receive it.
	    return true;
	}
		
	/**
	 * Turns the current size into pixel coordinates: x values are width * n / 480 and y values
	 * height * n / 100, computed in integer arithmetic and truncated. Example for 1065 by 168:
	 * tab1 spans 843 to 1053 horizontally and 16 to 151 vertically.
	 */
	private void setK(int width, int height){
		this.widthLayout = width;
		this.heightLayout = height;
		
		scaleX = (widthLayout * 1.0f / 480);
		scaleY = scaleX;
		
		// Text sizes and baselines scale with height only: for a height of 168, the count text is
		// 58 pixels on a baseline at 105, and the tab labels are 33 pixels on a baseline at 94.
		tab1TextSize = (heightLayout * 35/100);
		tab1TextX = (widthLayout * 12/480);
		tab1TextY = (heightLayout * 63/100);
		
		syncTabTextSize = (heightLayout * 20/100);
		syncTabTextY = (heightLayout * 56/100);
		
		//Khung to ----------------------------------------------------------------
		tab1Left = ((widthLayout * 380/480));
		tab1Right = ((widthLayout * 475/480));
		tab1Top = (heightLayout * 10/100);
		tab1Bottom = (heightLayout * 90/100);
		
		//Khung con
		syncTabLeft = (widthLayout * 20/480);
		syncTabRight = (widthLayout * 145/480);
		syncTabTop = (heightLayout * 10/100);
		syncTabBottom = (heightLayout * 90/100);
		
		//3 khung
		tab2Left =  (widthLayout * 280/480);
		tab2Right = (widthLayout * 375/480);
 		tab2Top = (heightLayout * 10/100);
		tab2Bottom = (heightLayout * 90/100);
		
		tab3Left =  (widthLayout * 180/480);
		tab3Right = (widthLayout * 275/480);
 		tab3Top = (heightLayout * 10/100);
		tab3Bottom = (heightLayout * 90/100);
		
		//Remix Icon ----------------------------------------------------------
		iconLeft = (widthLayout * (-5) / 480);
		// The icon box is as wide as tab1Bottom (90% of the height). For 1065 by 168, iconLeft is
		// -11 because the division truncates toward zero, iconRight is 140, and lineX below
		// becomes 140 - (-11) - 22 = 129.
		iconRight = iconLeft + tab1Bottom;
		iconTop = ((heightLayout * 5 / 100));
		iconBottom = (heightLayout * 95 / 100);
		
		//Doan chu thuyet minh
		lineX = iconRight - iconLeft - (widthLayout * 10 / 480);
		lineTextSize = (heightLayout * 30/100);
		lineY = (heightLayout * 60/100);
		remixLineY = (heightLayout * 62/100);
		
		firstLineY = (heightLayout * 40/100);
		secondLineY = (heightLayout * 80/100);		
		//---------------------------------------------------------------------
	}
	
	/**
	 * Splits a name into at most two lines that each fit maxWidth. A name that fits passes through
	 * cutText unchanged; a longer one keeps as many whole words as fit for the first line and cuts
	 * the remainder, with an ellipsis, for the second.
	 */
	private void processTheloaiName(float textSize, float maxWidth, String str){
		firstLine = "";
		secondLine = "";
		
		Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		_paint.setTextSize(textSize);
		float strWidth = _paint.measureText(str);
		
		if(strWidth > maxWidth){
			firstLine = cutText(textSize, maxWidth, str);
			// Drops the ellipsis so that the first line's length matches the prefix of str it came
			// from. Example: "Alpha Beta Gamma Delta" cut to "Alpha Beta..." becomes "Alpha Beta",
			// and the second line starts from " Gamma Delta", keeping the leading space.
			firstLine = firstLine.replace("...", "");
			String str2 = str.substring(firstLine.length());
			secondLine = cutText(textSize, maxWidth, str2);			
		}
		else{
			firstLine = cutText(textSize, maxWidth, str);	
			secondLine = "";
		}
	}
	
	/**
	 * Returns str unchanged when it fits. Otherwise it keeps leading words while the kept text
	 * plus a space, the next word and "..." stays narrower than maxWidth, then appends "...". If
	 * even the first word does not fit, the result is just "...".
	 */
	private String cutText(float textSize, float maxWidth, String str){
		Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		_paint.setTextSize(textSize);
		float strWidth = _paint.measureText(str);
		
		if(strWidth > maxWidth){
			String[] words = str.split(" ");
			StringBuffer sBuffer = new StringBuffer("");
			
			for(int i = 0; i < words.length; i++){
				// The measured candidate has a leading space that the kept text lacks, so this
				// test is slightly stricter than the final text's width.
				float strChanged = _paint.measureText(sBuffer.toString() + " " + words[i] + "...");
				if(strChanged < maxWidth){
					sBuffer.append(words[i] + " ");
				}
				else{
					// Removes the trailing space left by the last appended word, guarding against
					// an empty buffer. If the loop ends without breaking, that space stays before
					// the ellipsis.
					if(sBuffer.length() - 1 >= 0)
					sBuffer.deleteCharAt(sBuffer.length() - 1);
					
					break;
				}	
			}	
						
			sBuffer.append("...");
			str = sBuffer.toString();
		}
		
		return str;
	}

	/**
	 * Values for setHiddenLayout: HIDDEN_VIEW shows an EDIT button, and HIDDEN_EDIT shows VIEW and
	 * UPDATE buttons.
	 */
	public static final String HIDDEN_VIEW = "HIDDEN_VIEW";
	public static final String HIDDEN_EDIT = "HIDDEN_EDIT";
	
	/**
	 * Once set by setHiddenLayout, nothing in this class clears it; in onDraw it outranks every
	 * layout except YouTube, and in onTouchEvent it outranks every other branch.
	 */
	private boolean hiddenLayoutFlag = false;
	private String hiddenType = HIDDEN_VIEW;
	/**
	 * Switches to the hidden-list layout; a type other than the two constants shows only the blue
	 * bar.
	 */
	public void setHiddenLayout(String _type){
		hiddenLayoutFlag = true;
		hiddenType = _type;
		
		invalidate();
	}
	
}
