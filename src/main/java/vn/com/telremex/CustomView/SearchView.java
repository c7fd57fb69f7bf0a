/*
 * Draws a search bar on a Canvas and turns touches on it into calls on an OnSearchViewListener; it
 * uses no child views. setK recomputes every position from the current width and height on a grid
 * of 408 units across and 80 down. onDraw calls setK before each paint, so layout flags changed by
 * the public setters take effect on the next invalidate. The static SaveLayout picks which variant
 * onDraw paints and which hit areas onTouchEvent tests, and only the blue theme paints anything.
 * The search text lives in textSearch with a caret kept both as a character index, positionT, and
 * as a pixel x, positionX, which getPointerText and the edit helpers update together.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;

/**
 * Extends View directly, so it sizes itself in onMeasure and paints everything in onDraw. Call
 * setLayoutSearchView before the first PLAYLIST draw, because that branch calls equals on
 * typeFrag, which is null until then.
 */
public class SearchView extends View {
    /**
     * Kept only to reach the application object in onDraw; the cast there requires the application
     * context to be a MyApplication.
     */
    private Context context;
    /**
     * Receives search, keyboard, voice, back and random-list events; every call site checks it for
     * null, so it may stay unset.
     */
    private OnSearchViewListener listener;
    /**
     * One Paint is reused for every shape and string, so each drawing step sets its own style,
     * colour and size before use.
     */
    private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fragment type string stored by setLayoutSearchView; onDraw tests it for PLAYLIST, SONGTYPE
     * and LANGUAGE.
     */
    private String typeFrag;
    /**
     * Refreshed from MyApplication at the start of each onDraw; onTouchEvent uses whatever value
     * the last draw read.
     */
    private boolean isDance = false;

    /**
     * Several constants share values (TEN, VIETNAM, MIDI and SONG are 1; PLAYLIST, OTHER, CHU and
     * VIDEO are 2; TATCA, ALL and SINGER are 3; NOLAYOUT and ONLINE are 4). An int field holding
     * one of them cannot tell them apart, and a switch can carry only one label per value.
     */
    public static final int TEN = 1;
    public static final int VIETNAM = 1;
    public static final int TATCA = 3;

    /**
     * Static, so every SearchView in the process shares one current layout; setLayoutSearchView
     * writes it, and onDraw, onTouchEvent and setK all branch on it.
     */
    public static int SaveLayout = VIETNAM;
    public static final int PLAYLIST = 2;
    public static final int OTHER = 2;
    public static final int LOI = 0;
    public static final int CHU = 2;
    public static final int ALL = 3;
    public static final int SONGTYPE = 5;
    public static final int ONLINE = 4;
    public static final int MIDI = 1;
    public static final int NOLAYOUT = 4;
    public static final int SONG = 1;
    public static final int SINGER = 3;
    public static final int VIDEO = 2;
    /**
     * The two states reach OnSearch in reverse order: StateSearch2 is always the first argument
     * and StateSearch1 the second.
     */
    public int StateSearch1 = TATCA;
    public int StateSearch2 = TEN;
    /**
     * Caret as a character index into textSearch, from 0 to its length; getPointerText,
     * clearCharText and the touch handlers keep it in step with positionX.
     */
    private int positionT = 0;
    /**
     * Caret x in view pixels from the left edge; equals KTSearch when the caret sits before the
     * first character.
     */
    private float positionX = 0;
    private String textSearch = "";
    private String textHint = "";
    private String textSum = "";
    /**
     * Online result read by the NOLAYOUT branch of onDraw; when non-empty it needs at least two
     * characters, because onDraw drops the first two with substring(2).
     */
    private String textResultSearch = "";
    /**
     * Copies of the view size, overwritten by setK; the 400 defaults last only until the first
     * size change or draw.
     */
    private int widthLayout = 400;
    private int heightLayout = 400;
    private boolean isRemixLayout = false;
    private boolean isClubLayout = false;
    private boolean isActiveRandom = false;
    private boolean isActiveSearch = false;
    private boolean isLayoutTheLoai = false;
    private boolean layoutYouTube = false;
    private boolean flagHaveData = false;
    private boolean isActiveX = false;

    // properties
    static float KTSearch;
    /**
     * Geometry filled in by setK; the integer fields come from integer division, so they round
     * down, and they match the current size only after setK has run.
     */
    int marginHorizontal;
    int marginVertical;
    float unitMargin;
    float tenUnitMargin;
    int button1Left;
    int button1Top;
    int button1Right;
    int button1Bottom;
    int clearButtonLeft;
    int clearButtonTop;
    int clearButtonRight;
    int clearButtonBottom;
    int rightSlotLeft;
    int rightSlotTop;
    int rightSlotRight;
    int rightSlotBottom;
    int micButtonLeft;
    int micButtonTop;
    int micButtonRight;
    int micButtonBottom;
    float boxLeft;
    float boxTop;
    float boxRight;
    float boxBottom;
    float textAreaRight;
    float lineY1;
    float lineY2;
    float lineYTop;
    float lineYBottom;
    float lineX2;
    float textX1;
    float textY1;
    float textSizeLarge;
    float textSizeHint;
    int randomButtonLeft;
    int randomButtonTop;
    int randomButtonRight;
    int randomButtonBottom;
    int backIconLeft;
    int backIconTop;
    int backIconRight;
    int backIconBottom;
    int backButtonLeft;
    int backButtonTop;
    int backButtonRight;
    int backButtonBottom;
    int userIconLeft;
    int userIconTop;
    int userIconRight;
    int userIconBottom;
    float textSizeSearch;
    float textY3;
    int backArrowLeft;
    int backArrowTop;
    int backArrowRight;
    int backArrowBottom;
    int typeIconLeft;
    int typeIconTop;
    int typeIconRight;
    int typeIconBottom;
    int playlistIconLeft;
    int playlistIconTop;
    int playlistIconRight;
    int playlistIconBottom;
    float textSizeType;
    float textY6;
    float textX6;

    // other
    private Drawable drawable;
    float Line = 5;
    /**
     * Read only by setK: with the SmartK server model it gives the mic button a real width,
     * otherwise its left and right are both 0.
     */
    private boolean flagOpenVoice = false;

    /**
     * Switches to the remix variant and clears club. The flag changes the KTSearch rule in onDraw,
     * the button1 bounds in setK and the hint text, and setLayoutSearchView clears it again.
     */
    public void setRemixLayout() {
        isRemixLayout = true;
        isClubLayout = false;
        invalidate();
    }

    /**
     * Club counterpart of setRemixLayout; each of the two setters clears the other flag.
     */
    public void setClubLayout() {
        isClubLayout = true;
        isRemixLayout = false;
        invalidate();
    }

    /**
     * While true, onDraw outlines the box in green with a 2 px stroke.
     */
    public void setActiveSearch(boolean isActiveSearch) {
        this.isActiveSearch = isActiveSearch;
        invalidate();
    }

    public boolean getActiveSearch() {
        return isActiveSearch;
    }

    public String getTextSearch() {
        return textSearch;
    }

    public SearchView(Context context) {
        super(context);
        initView(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        // Delegates to the three-argument constructor, which already runs initView; the extra call
        // below just stores the same context again.
        this(context, attrs, 0);
        initView(context);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
    }

    public void setOnSearchViewListener(OnSearchViewListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the TheLoai variant: in VIETNAM layout it adds a back arrow, and setK moves button1 to
     * the left edge of the box.
     */
    public void setLayoutTheLoai(boolean isLayoutTheLoai) {
        this.isLayoutTheLoai = isLayoutTheLoai;
        invalidate();
    }

    public void setActiveX(boolean isActiveX) {
        this.isActiveX = isActiveX;
        invalidate();
    }

    //Get trạng thái tìm kiếm hiện tại
    //tên, ca sỹ..
    public int getState1() {
        // Returns StateSearch2, the first value handed to OnSearch.
        return StateSearch2;
    }

    //Get trạng thái tìm kiếm hiện tại
    //Tiếng việt, Tất cả
    public int getState2() {
        // Returns StateSearch1, the second value handed to OnSearch.
        return StateSearch1;
    }

    //Gán trạng thái của nút chuyển đổi giữa tiếng việt và tất cả
    public void setStateSearch1(int value) {
        // Notifies the listener at once with the current text, so changing this state reruns the
        // search.
        this.StateSearch1 = value;
        invalidate();
        if (listener != null)
            listener.OnSearch(StateSearch2, StateSearch1, textSearch);
    }

    /**
     * The typeFrag parameter hides the field of the same name, so only the argument is tested, and
     * a null argument throws NullPointerException. A value of 12 gives the text "12 " followed by
     * the search_4 string.
     */
    public void setSumFavourite(int value, String typeFrag) {
        if (typeFrag.equals("FAVOURITE")) {
            textSum = value + " " + getResources().getString(R.string.search_4);
            invalidate();
        }
    }

    /**
     * Same rules as setSumFavourite, keyed on PLAYLIST and using the search_5 string.
     */
    public void setSumPlayList(int value, String typeFrag) {
        if (typeFrag.equals("PLAYLIST")) {
            textSum = value + " " + getResources().getString(R.string.search_5);
            invalidate();
        }
    }

    //Tìm kiếm online
    public void setResultSearch(String text) {
        // Read by the NOLAYOUT branch of onDraw; setLayoutSearchView resets it to empty.
        textResultSearch = text;
        invalidate();
    }

    //tạo giao diện
    public void setLayoutSearchView(int layout, String hint, int sum, String type, String text, int state) {
        // Resets every variant flag, so setRemixLayout, setClubLayout or setLayoutYouTube must be
        // called after this method, not before.
        layoutYouTube = false;
        isRemixLayout = false;
        isClubLayout = false;
        typeFrag = type;
        textHint = hint;
        textSearch = "";
        positionT = 0;
        positionX = 0;

        SaveLayout = layout;
        // For ALL and VIETNAM a state of -1 means default to ALL. For any other layout the state
        // argument is ignored and StateSearch1 keeps its old value.
        if (layout == SearchView.ALL) {
            if (state == -1)
                StateSearch1 = SearchView.ALL;
            else
                StateSearch1 = state;
        }
        if (layout == SearchView.VIETNAM) {
            if (state == -1)
                StateSearch1 = SearchView.ALL;
            else
                StateSearch1 = state;
        }
        // Only the FAVOURITE and PLAYLIST types refresh textSum; other types keep the old count
        // text. A null type throws here.
        if (typeFrag.equals("FAVOURITE")) {
            textSum = sum + " " + getResources().getString(R.string.search_4);
            invalidate();
        }
        if (typeFrag.equals("PLAYLIST")) {
            textSum = sum + " " + getResources().getString(R.string.search_5);
            invalidate();
        }
        // Measuring with getWidth() as the pointer puts the caret at the end of the text when the
        // view is wider than the text. Before the first layout getWidth() is 0, so the caret goes
        // to index 0. The measurement uses KTSearch and textSizeSearch from the last setK.
        textSearch = text;
        positionX = getPointerText(getWidth(), KTSearch, textSizeSearch, textSearch);
        textResultSearch = "";

        invalidate();
    }

    /**
     * Must follow setLayoutSearchView, which clears it. In ALL layout it draws a search icon in
     * the right slot, and a tap on that slot runs OnSearch instead of clearing the text.
     */
    public void setLayoutYouTube() {
        layoutYouTube = true;
        invalidate();
    }

    //Set lại con trỏ text box tìm kiếm tương ứng với vị trí cấn set
    public void setPointerText(float x) {
        // The caret snaps to the last character boundary left of x; see getPointerText.
        positionX = getPointerText(x, KTSearch, textSizeSearch, textSearch);
        invalidate();
    }

    /**
     * Same as setSearchString, but it does not notify the listener.
     */
    public void setTextSearch(String text) {
        textSearch = text;
        positionX = getPointerText(getWidth(), KTSearch, textSizeSearch, textSearch);
        invalidate();
    }

    public void setFlagData(boolean flag) {
        flagHaveData = flag;
    }

    public boolean getFlagData() {
        return flagHaveData;
    }

    //Set chuỗi tìm kiếm
    public void setSearchString(String textSearch) {
        this.textSearch = textSearch;
        positionX = getPointerText(getWidth(), KTSearch, textSizeSearch, this.textSearch);
        invalidate();
        if (listener != null)
            listener.OnSearch(StateSearch2, StateSearch1, this.textSearch);
    }

    /**
     * Deletes the character before the caret, like a backspace, and reports the new text through
     * OnSearch. At caret 0 the text is unchanged, but the listener is still called.
     */
    public void clearCharacterSearchView() {
        textSearch = clearCharText(KTSearch, textSearch, textSizeSearch);
        invalidate();
        if (listener != null)
            listener.OnSearch(StateSearch2, StateSearch1, this.textSearch);
    }

    public void insertCharacterSearchView(char code) {
        if (!isActiveX)
            isActiveX = true;
        invalidate();
    }

    /**
     * Replaces the whole text, marks the box active and notifies OnSearch. positionT and positionX
     * keep their previous values.
     */
    public void setFullSearch(String text) {
        if (!isActiveX)
            isActiveX = true;
        textSearch = text;
        isActiveSearch = true;
        invalidate();
        if (listener != null)
            listener.OnSearch(StateSearch2, StateSearch1, this.textSearch);
    }

    /**
     * As setFullSearch, but without calling OnSearch.
     */
    public void setFullSearchYouTube(String text) {
        if (!isActiveX)
            isActiveX = true;
        textSearch = text;
        isActiveSearch = true;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes both spec sizes as the final size whatever the spec mode, so under AT_MOST the
        // view fills all of the space it is offered.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputes all geometry for the new size. onDraw calls setK too, so this mainly keeps
        // the hit areas ready for touches that arrive before the next draw.
        setK(w, h);
        widthLayout = w;
        heightLayout = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Geometry is rebuilt on every draw so that setter changes (layout flags, SaveLayout,
        // flagOpenVoice, theme) apply without a size change. It also undoes the bound overrides
        // that the YouTube and NOLAYOUT branches made during the previous draw.
        setK(getWidth(), getHeight());
        widthLayout = getWidth();
        heightLayout = getHeight();
        // Requires the application context to be a MyApplication; otherwise the cast throws
        // ClassCastException.
        MyApplication myApplication = (MyApplication) this.context.getApplicationContext();
        isDance = myApplication.getAppDance();

        // Plain VIETNAM text starts at 70/408 of the width, e.g. 140 px when the width is 816. The
        // other variants start it 2/80 of the height past button1's right edge, matching setK.
        if (!isLayoutTheLoai && SaveLayout != SearchView.ALL && !isRemixLayout &&!isClubLayout) {
            KTSearch = 70 * widthLayout / 408;
        } else {
            KTSearch = button1Right + (2 * heightLayout / 80);
        }

        // Only the blue theme paints. Every other theme reaches the empty switch below, leaving
        // the view blank apart from the listener call at the end.
        if (MyApplication.intColorScreen == MyApplication.THEME_BLUE) {
            switch (SaveLayout) {
                case SearchView.VIETNAM:
                    if (!isLayoutTheLoai) {
                        // Remix and club views get a back arrow even outside the TheLoai variant.
                        if (isRemixLayout || isClubLayout) {
                            drawable = getResources().getDrawable(R.drawable.connect_back_48x48);
                            drawable.setBounds(backButtonLeft, backButtonTop, backButtonRight, backButtonBottom);
                            drawable.draw(canvas);
                        }
                        mainPaint.setStyle(Paint.Style.FILL);
                        mainPaint.setARGB(255, 1, 91, 141);
                        // A fill and then a 1 px border over the same box; the right edge is
                        // rightSlotRight, so the box also covers the right-hand button slot.
                        canvas.drawRect(boxLeft, boxTop, rightSlotRight, boxBottom, mainPaint);

                        mainPaint.setStyle(Paint.Style.STROKE);
                        mainPaint.setARGB(255, 79, 115, 149);
                        mainPaint.setStrokeWidth(1);
                        canvas.drawRect(boxLeft, boxTop, rightSlotRight, boxBottom, mainPaint);

                        //icon
                        drawable = getResources().getDrawable(R.drawable.search_icon_72x72);
                        // button1 shows a search icon while the text is empty and a clear icon
                        // once text exists; a tap on it empties the text (see onTouchEvent).
                        if (!textSearch.equals("")) {
                            drawable = getResources().getDrawable(R.drawable.ico_clear);
                        }
                        drawable.setBounds(button1Left, button1Top, button1Right, button1Bottom);
                        drawable.draw(canvas);
                        // The right slot swaps between a delete icon and the mic icon. Unless setK
                        // enabled the mic, its left and right are both 0, so the mic gets zero
                        // width and shows nothing.
                        if (!textSearch.equals("")) {
                            drawable = getResources().getDrawable(R.drawable.del_icon_72x72);
                            drawable.setBounds(clearButtonLeft, clearButtonTop, clearButtonRight, clearButtonBottom);
                            drawable.draw(canvas);
                        } else {
                            drawable = getResources().getDrawable(R.drawable.search_micro);
                            drawable.setBounds(micButtonLeft, micButtonTop, micButtonRight, micButtonBottom);
                            drawable.draw(canvas);
                        }

                        mainPaint.setStyle(Paint.Style.FILL);
                        // With no text the hint is drawn at KTSearch. Remix and club overwrite the
                        // textHint field itself, so their hint stays until setLayoutSearchView
                        // supplies a new one.
                        if (textSearch.equals("")) {
                            mainPaint.setTextSize(textSizeHint);
                            mainPaint.setARGB(255, 180, 254, 255);
                            if (isRemixLayout) textHint = getResources().getString(R.string.search_1d);
                            if (isClubLayout) textHint = getResources().getString(R.string.search_1e);
                            canvas.drawText(textHint, KTSearch, textY1, mainPaint);
                        } else {
                            mainPaint.setTextSize(textSizeSearch);
                            mainPaint.setColor(Color.GREEN);
                        }
                        // Drawn last, so the green active outline sits on top of the 1 px border.
                        if (isActiveSearch) {
                            mainPaint.setStyle(Paint.Style.STROKE);
                            mainPaint.setStrokeWidth(2);
                            mainPaint.setColor(Color.GREEN);
                            canvas.drawRect(boxLeft, boxTop, rightSlotRight, boxBottom, mainPaint);
                        }

                        // The user icon goes with the shifted button1 bounds that setK sets under
                        // the same bOffUserList condition.
                        if (MyApplication.bOffUserList && !isRemixLayout && !isClubLayout) {
                            drawable = getResources().getDrawable(R.drawable.icon_user_search);
                            drawable.setBounds(userIconLeft, userIconTop, userIconRight, userIconBottom);
                            drawable.draw(canvas);
                        }
                    } else {
                        // TheLoai variant: the same drawing as above, with the back arrow always
                        // shown and no user icon.
                        drawable = getResources().getDrawable(R.drawable.connect_back_48x48);
                        drawable.setBounds(backButtonLeft, backButtonTop, backButtonRight, backButtonBottom);
                        drawable.draw(canvas);
                        mainPaint.setStyle(Paint.Style.FILL);
                        mainPaint.setARGB(255, 1, 91, 141);
                        canvas.drawRect(boxLeft, boxTop, rightSlotRight, boxBottom, mainPaint);

                        mainPaint.setStyle(Paint.Style.STROKE);
                        mainPaint.setARGB(255, 79, 115, 149);
                        mainPaint.setStrokeWidth(1);
                        canvas.drawRect(boxLeft, boxTop, rightSlotRight, boxBottom, mainPaint);

                        //icon
                        drawable = getResources().getDrawable(R.drawable.search_icon_72x72);
                        if (!textSearch.equals("")) {
                            drawable = getResources().getDrawable(R.drawable.ico_clear);
                        }
                        drawable.setBounds(button1Left, button1Top, button1Right, button1Bottom);
                        drawable.draw(canvas);
                        if (!textSearch.equals("")) {
                            drawable = getResources().getDrawable(R.drawable.del_icon_72x72);
                            drawable.setBounds(clearButtonLeft, clearButtonTop, clearButtonRight, clearButtonBottom);
                            drawable.draw(canvas);
                        } else {
                            drawable = getResources().getDrawable(R.drawable.search_micro);
                            drawable.setBounds(micButtonLeft, micButtonTop, micButtonRight, micButtonBottom);
                            drawable.draw(canvas);
                        }

                        mainPaint.setStyle(Paint.Style.FILL);
                        if (textSearch.equals("")) {
                            mainPaint.setTextSize(textSizeHint);
                            mainPaint.setARGB(255, 180, 254, 255);
                            if (isRemixLayout) textHint = getResources().getString(R.string.search_1d);
                            if (isClubLayout) textHint = getResources().getString(R.string.search_1e);
                            canvas.drawText(textHint, KTSearch, textY1, mainPaint);
                        } else {
                            mainPaint.setTextSize(textSizeSearch);
                            mainPaint.setColor(Color.GREEN);
                        }
                        if (isActiveSearch) {
                            mainPaint.setStyle(Paint.Style.STROKE);
                            mainPaint.setStrokeWidth(2);
                            mainPaint.setColor(Color.GREEN);
                            canvas.drawRect(boxLeft, boxTop, rightSlotRight, boxBottom, mainPaint);
                        }
                    }
                    break;
                case SearchView.ALL:
                    // The ALL layout always shows the back arrow, and onTouchEvent sends
                    // OnBackResultLayout for any back-button tap in this layout.
                    drawable = getResources().getDrawable(R.drawable.connect_back_48x48);
                    drawable.setBounds(backButtonLeft, backButtonTop, backButtonRight, backButtonBottom);
                    drawable.draw(canvas);
                    mainPaint.setStyle(Paint.Style.FILL);
                    mainPaint.setARGB(255, 1, 91, 141);
                    canvas.drawRect(boxLeft, boxTop, rightSlotRight, boxBottom, mainPaint);

                    mainPaint.setStyle(Paint.Style.STROKE);
                    mainPaint.setARGB(255, 79, 115, 149);
                    mainPaint.setStrokeWidth(1);
                    canvas.drawRect(boxLeft, boxTop, rightSlotRight, boxBottom, mainPaint);

                    //icon
                    drawable = getResources().getDrawable(R.drawable.search_icon_72x72);
                    if (!textSearch.equals("")) {
                        drawable = getResources().getDrawable(R.drawable.ico_clear);
                    }
                    drawable.setBounds(button1Left, button1Top, button1Right, button1Bottom);
                    drawable.draw(canvas);
                    if (!textSearch.equals("")) {
                        drawable = getResources().getDrawable(R.drawable.del_icon_72x72);
                        // In YouTube mode the right slot becomes a search button, and these bounds
                        // replace the ones from setK. onTouchEvent hit-tests with them until the
                        // next draw calls setK again. With width 408 and height 80 the area is x
                        // 340 to 395 and y 15 to 65.
                        if (layoutYouTube) {
                            drawable = getResources().getDrawable(R.drawable.search_icon_72x72);
                            clearButtonLeft = 340 * widthLayout / 408;
                            clearButtonRight = 395 * widthLayout / 408;
                            clearButtonTop = 15 * heightLayout / 80;
                            clearButtonBottom = 65 * heightLayout / 80;
                        }
                        drawable.setBounds(clearButtonLeft, clearButtonTop, clearButtonRight, clearButtonBottom);
                        drawable.draw(canvas);
                    } else {
                        drawable = getResources().getDrawable(R.drawable.search_micro);

                        drawable.setBounds(micButtonLeft, micButtonTop, micButtonRight, micButtonBottom);
                        drawable.draw(canvas);
                    }

                    mainPaint.setStyle(Paint.Style.FILL);
                    // The ALL hint is always the textHint set by setLayoutSearchView; the remix
                    // and club hint strings are not applied here.
                    if (textSearch.equals("")) {
                        mainPaint.setTextSize(textSizeHint);
                        mainPaint.setARGB(255, 180, 254, 255);
                        canvas.drawText(textHint, KTSearch, textY1, mainPaint);
                    } else {
                        mainPaint.setTextSize(textSizeSearch);
                        mainPaint.setColor(Color.GREEN);
                    }
                    if (isActiveSearch) {
                        mainPaint.setStyle(Paint.Style.STROKE);
                        mainPaint.setStrokeWidth(2);
                        mainPaint.setColor(Color.GREEN);
                        canvas.drawRect(boxLeft, boxTop, rightSlotRight, boxBottom, mainPaint);
                    }
                    break;
                case SearchView.PLAYLIST:
                    // PLAYLIST shows the playlist header and any other type shows the favourites
                    // header. typeFrag must already be set, because equals is called on it.
                    if (typeFrag.equals("PLAYLIST")) {
                        // isDance was read from MyApplication at the top of this draw.
                        if (!isDance) {
                            // Here the back arrow uses button1's bounds, which onTouchEvent also
                            // tests for the PLAYLIST back tap.
                            drawable = getResources().getDrawable(R.drawable.connect_back_48x48);
                            drawable.setBounds(button1Left, button1Top, button1Right, button1Bottom);
                            drawable.draw(canvas);
                            mainPaint.setStyle(Paint.Style.FILL);
                            mainPaint.setARGB(255, 1, 91, 141);
                            canvas.drawRect(boxLeft, boxTop, rightSlotRight, boxBottom, mainPaint);

                            mainPaint.setStyle(Paint.Style.STROKE);
                            mainPaint.setARGB(255, 79, 115, 149);
                            mainPaint.setStrokeWidth(1);
                            canvas.drawRect(boxLeft, boxTop, rightSlotRight, boxBottom, mainPaint);
                            drawable = getResources().getDrawable(R.drawable.search_playlist);
                            drawable.setBounds(playlistIconLeft, playlistIconTop, playlistIconRight, playlistIconBottom);
                            drawable.draw(canvas);
                            mainPaint.setStyle(Paint.Style.FILL);
                            mainPaint.setARGB(255, 180, 254, 255);
                            mainPaint.setTextSize(textSizeLarge);
                            // Right-aligns textSum inside the box. With width 480, rightSlotRight
                            // is 405*480/408 = 476 after integer division, so a 100 px string
                            // starts at 476 - 100 - 10 = 366.
                            float strWidth = mainPaint.measureText(textSum);
                            canvas.drawText(textSum, rightSlotRight - strWidth - 10 * widthLayout / 480, textY1, mainPaint);

                            mainPaint.setStyle(Paint.Style.FILL);
                            mainPaint.setARGB(255, 180, 254, 255);
                            mainPaint.setTextSize(textSizeLarge);
                            // The label starts just right of the playlist icon, 1/480 of the width
                            // away.
                            canvas.drawText(getResources().getString(R.string.type_playlist), playlistIconRight + widthLayout / 480, textY1, mainPaint);
                        } else {
                            mainPaint.setStyle(Paint.Style.FILL);
                            mainPaint.setARGB(255, 1, 91, 141);
                            // Dance mode fills the full width minus the margins and draws no back
                            // arrow.
                            canvas.drawRect(marginHorizontal, marginVertical, getWidth() - marginHorizontal, getHeight() - marginVertical, mainPaint);

                            mainPaint.setStyle(Paint.Style.STROKE);
                            mainPaint.setARGB(255, 0, 78, 144);
                            canvas.drawRect(marginHorizontal, marginVertical, getWidth() - marginHorizontal, getHeight() - marginVertical, mainPaint);

                            // The random button is hidden only when all three conditions hold: the
                            // SmartK model, a server code at or above APIVERSION_SOUNDCLOUD, and
                            // flagSmartK_CB.
                            if (MyApplication.intSvrModel != MyApplication.TELREMEX_SMARTK || MyApplication.intSvrCode < MyApplication.APIVERSION_SOUNDCLOUD || !MyApplication.flagSmartK_CB) {
                                // Icon trộn bài
                                if (isActiveRandom) {
                                    // isActiveRandom is true from an ACTION_DOWN on the button
                                    // until the next ACTION_UP, which gives the pressed image.
                                    drawable = getResources().getDrawable(R.drawable.random_active_72x45);
                                } else {
                                    drawable = getResources().getDrawable(R.drawable.random_inactive_72x45);
                                }

                                // Icon trộn bài màu xám cho các model khác
                                if (MyApplication.intSvrModel != MyApplication.TELREMEX_DEFAULT && MyApplication.intSvrModel != MyApplication.TELREMEX_SMARTK) {
                                    // Models other than DEFAULT and SMARTK always get the grey
                                    // image, pressed or not.
                                    drawable = getResources().getDrawable(R.drawable.random_xam);
                                }

                                drawable.setBounds(randomButtonLeft, randomButtonTop, randomButtonRight, randomButtonBottom);
                                drawable.draw(canvas);
                            }

                            mainPaint.setStyle(Paint.Style.FILL);
                            mainPaint.setARGB(255, 180, 254, 255);
                            mainPaint.setTextSize(textSizeLarge);
                            // Dance mode puts the count on the left at textX1 instead of
                            // right-aligning it.
                            canvas.drawText(textSum, textX1, textY1, mainPaint);
                        }
                    } else {
                        // Any type other than PLAYLIST gets the favourites header; it follows the
                        // non-dance playlist branch with a different icon and label.
                        drawable = getResources().getDrawable(R.drawable.connect_back_48x48);
                        drawable.setBounds(button1Left, button1Top, button1Right, button1Bottom);
                        drawable.draw(canvas);
                        mainPaint.setStyle(Paint.Style.FILL);
                        mainPaint.setARGB(255, 1, 91, 141);
                        canvas.drawRect(boxLeft, boxTop, rightSlotRight, boxBottom, mainPaint);

                        mainPaint.setStyle(Paint.Style.STROKE);
                        mainPaint.setARGB(255, 79, 115, 149);
                        mainPaint.setStrokeWidth(1);
                        canvas.drawRect(boxLeft, boxTop, rightSlotRight, boxBottom, mainPaint);
                        drawable = getResources().getDrawable(R.drawable.search_favourite);
                        drawable.setBounds(playlistIconLeft, playlistIconTop, playlistIconRight, playlistIconBottom);
                        drawable.draw(canvas);
                        mainPaint.setStyle(Paint.Style.FILL);
                        mainPaint.setARGB(255, 180, 254, 255);
                        mainPaint.setTextSize(textSizeLarge);
                        float strWidth = mainPaint.measureText(textSum);
                        canvas.drawText(textSum, rightSlotRight - strWidth - 10 * widthLayout / 480, textY1, mainPaint);

                        mainPaint.setStyle(Paint.Style.FILL);
                        mainPaint.setARGB(255, 180, 254, 255);
                        mainPaint.setTextSize(textSizeLarge);
                        canvas.drawText(getResources().getString(R.string.type_favourite), playlistIconRight + widthLayout / 480, textY1, mainPaint);
                    }
                    break;
                case SearchView.NOLAYOUT:
                    boolean haveText;
                    haveText = !textResultSearch.isEmpty() && !textResultSearch.equals("");
                    //CÓ Kết quả tìm kiếm online thì màu khác
                    if (haveText) {
                        // Both NOLAYOUT cases shift the panel, the back icon and KTSearch to the
                        // right, overriding setK until the next draw. onTouchEvent then treats a
                        // tap left of x = 50/408 of the width, within the icon's height, as back.
                        marginHorizontal = 50 * widthLayout / 408;

                        mainPaint.setStyle(Paint.Style.STROKE);
                        mainPaint.setARGB(255, 0, 78, 144);
                        canvas.drawRect(marginHorizontal, marginVertical, getWidth(), getHeight() - (marginVertical), mainPaint);

                        mainPaint.setStyle(Paint.Style.FILL);
                        mainPaint.setARGB(255, 1, 91, 141);
                        canvas.drawRect(marginHorizontal, marginVertical, getWidth(), getHeight() - (marginVertical), mainPaint);

                        backIconLeft = 50 * widthLayout / 408;
                        backIconRight = 100 * widthLayout / 408;
                        backIconTop = 13 * heightLayout / 80;
                        backIconBottom = 63 * heightLayout / 80;
                        KTSearch = 100 * widthLayout / 408;

                        drawable = getResources().getDrawable(R.drawable.connect_back_48x48);
                        drawable.setBounds(backArrowLeft, backArrowTop, backArrowRight, backArrowBottom);
                        drawable.draw(canvas);

                        // A leading 'S' selects the singer icon and anything else the musician
                        // icon. For example, "S Abc" gives the singer icon and, once the first two
                        // characters are dropped, the text "Abc".
                        int find = textResultSearch.indexOf('S');
                        boolean flagType = (find == 0);
                        if (flagType) {
                            drawable = getResources().getDrawable(R.drawable.search_singer);
                        } else {
                            drawable = getResources().getDrawable(R.drawable.search_musician);
                        }
                        drawable.setBounds(backIconLeft, backIconTop, backIconRight, backIconBottom);
                        drawable.draw(canvas);

                        // The string must hold at least two characters, or substring throws
                        // StringIndexOutOfBoundsException.
                        String data = textResultSearch.substring(2, textResultSearch.length());
                        // Width left for the text: the view width less the left margin and the
                        // widths of the back arrow and the icon. cutText shortens data to fit, or
                        // empties it if it contains '-'.
                        float distance = getWidth() - marginHorizontal - (backArrowRight - backArrowLeft) - (backIconRight - backIconLeft);
                        data = cutText(textSizeLarge, distance, data);

                        mainPaint.setStyle(Paint.Style.FILL);
                        mainPaint.setTextSize(textSizeLarge);
                        mainPaint.setARGB(255, 180, 254, 255);
                        canvas.drawText(data, KTSearch, textY1, mainPaint);
                    } else {
                        // No result: the same panel with a lighter border, plus a type icon and
                        // label chosen by typeFrag.
                        marginHorizontal = 50 * widthLayout / 408;

                        mainPaint.setStyle(Paint.Style.STROKE);
                        mainPaint.setARGB(255, 78, 114, 146);
                        canvas.drawRect(marginHorizontal, marginVertical, getWidth(), getHeight() - (marginVertical), mainPaint);

                        mainPaint.setStyle(Paint.Style.FILL);
                        mainPaint.setARGB(255, 1, 91, 141);
                        canvas.drawRect(marginHorizontal, marginVertical, getWidth(), getHeight() - (marginVertical), mainPaint);

                        backIconLeft = 50 * widthLayout / 408;
                        backIconRight = 100 * widthLayout / 408;
                        backIconTop = 13 * heightLayout / 80;
                        backIconBottom = 63 * heightLayout / 80;
                        KTSearch = 100 * widthLayout / 408;

                        drawable = getResources().getDrawable(R.drawable.connect_back_48x48);
                        drawable.setBounds(backArrowLeft, backArrowTop, backArrowRight, backArrowBottom);
                        drawable.draw(canvas);

                        // Only SONGTYPE and LANGUAGE get a type icon and label; any other type
                        // leaves the panel with just the back arrow.
                        if (typeFrag == "SONGTYPE") {
                            drawable = getResources().getDrawable(R.drawable.search_songtype);
                            drawable.setBounds(typeIconLeft, typeIconTop, typeIconRight, typeIconBottom);
                            drawable.draw(canvas);

                            mainPaint.setStyle(Paint.Style.FILL);
                            mainPaint.setTextSize(textSizeType);
                            mainPaint.setARGB(255, 180, 254, 255);
                            canvas.drawText(getResources().getString(R.string.type_type), typeIconRight, textY6, mainPaint);
                        }
                        if (typeFrag == "LANGUAGE") {
                            drawable = getResources().getDrawable(R.drawable.search_lang);
                            drawable.setBounds(typeIconLeft, typeIconTop, typeIconRight, typeIconBottom);
                            drawable.draw(canvas);

                            mainPaint.setStyle(Paint.Style.FILL);
                            mainPaint.setTextSize(textSizeType);
                            mainPaint.setARGB(255, 180, 254, 255);
                            canvas.drawText(getResources().getString(R.string.type_langague), typeIconRight, textY6, mainPaint);
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Non-blue themes: every case is empty, so nothing is painted.
            switch (SaveLayout) {
                case SearchView.VIETNAM:
                    break;
                case SearchView.ALL:
                    break;
                case SearchView.PLAYLIST:
                    break;
                case SearchView.SONGTYPE:
                    break;
                case SearchView.ONLINE:
                    break;
                default:
                    break;
            }
        }

        // Called after every draw in every theme and layout, so the listener hears about each
        // redraw; an invalidate made from inside the listener leads to another call.
        if (listener != null)
            listener.OnCallEditTextSearchLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x;
        float y;
        // Only plain DOWN, UP and MOVE actions are handled; any other action falls through but is
        // still consumed by the return below.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                y = event.getY();
                // The tests below do not exclude each other: one tap can match several areas, and
                // each matching block runs in order unless the mic block returns first.
                if (SaveLayout == SearchView.VIETNAM || SaveLayout == SearchView.ALL) {
                    //Quay lại
                    if (x >= backButtonLeft && x <= backButtonRight && y >= backButtonTop && y <= backButtonBottom) {
                        // A back tap counts only in TheLoai, ALL, remix or club views, the same
                        // cases in which onDraw paints the back arrow.
                        if (isLayoutTheLoai || SaveLayout == SearchView.ALL || isRemixLayout || isClubLayout)
                            if (listener != null) {
                                listener.OnBackResultLayout();
                            }
                    }

                    // Bật microphone
                    if ((textSearch.isEmpty() || textSearch.length() == 0 || textSearch.equals("")) && x >= micButtonLeft && x <= micButtonRight && y >= boxTop && y <= boxBottom) {
                        // Reached only for empty text within the mic's x range and the box's
                        // height; while the mic bounds are 0 and 0, only x exactly 0 matches. The
                        // return below skips the later tests and invalidate.
                        if (listener != null) {
                            listener.OnCallVoiceSpeech();
                        }
                        return true;
                    }
                    // Bật bàn phím
                    if (x >= button1Left && x <= textAreaRight && y >= boxTop && y <= boxBottom) {
                        // This area runs from button1Left to textAreaRight, so it also contains
                        // button1 and the clear button. A tap on either of them first activates
                        // the box and calls OnShowKeyBoard, then the matching block below runs.
                        isActiveSearch = true;
                        positionX = getPointerText(x, KTSearch, textSizeSearch, textSearch);

                        // Show phím
                        if (listener != null)
                            listener.OnShowKeyBoard();
                    }
                    //Xóa hết nội dung nhập vào text box
                    if (x >= button1Left && x <= button1Right && y >= button1Top && y <= button1Bottom) {
                        // Empties the text, resets the caret and deactivates the box. For a tap
                        // that is also within the box's height, the listener hears OnShowKeyBoard
                        // from the block above, then OnSearch with an empty string, then
                        // OnCloseKeyBoard.
                        isActiveSearch = false;
                        textSearch = "";
                        positionT = 0;
                        positionX = getPointerText(x, KTSearch, textSizeSearch, "");
                        if (listener != null) {
                            listener.OnSearch(StateSearch2, StateSearch1, textSearch);
                            listener.OnCloseKeyBoard();
                        }
                    }
                    //Tìm kiếm YouTube, hoặc xóa hết nội dung
                    if (x >= clearButtonLeft && x <= clearButtonRight && y >= clearButtonTop && y <= clearButtonBottom) {
                        // In YouTube mode the right button searches with the current text.
                        // Otherwise it clears the text, resets isActiveX, and calls OnShowKeyBoard
                        // after OnSearch so the keyboard stays up.
                        if (layoutYouTube) {
                            if (listener != null)
                                listener.OnSearch(StateSearch2, StateSearch1, textSearch);
                        } else {
                            isActiveX = false;
                            textSearch = "";
                            positionT = 0;
                            positionX = getPointerText(x, KTSearch, textSizeSearch, "");
                            if (listener != null) {
                                listener.OnSearch(StateSearch2, StateSearch1, textSearch);
                                listener.OnShowKeyBoard();
                            }
                        }
                    }


                }
                // In dance mode a press only switches to the pressed image and the action waits
                // for ACTION_UP; without dance mode the button1 area acts as back.
                if (SaveLayout == SearchView.PLAYLIST) {
                    if (isDance && x >= randomButtonLeft && x <= randomButtonRight && y >= randomButtonTop && y <= randomButtonBottom) {
                        isActiveRandom = true;
                    }

                    if (!isDance && SaveLayout == SearchView.PLAYLIST && x >= button1Left && x <= button1Right && y >= button1Top && y <= button1Bottom) {
                        if (listener != null)
                            listener.OnBackResultLayout();
                    }
                }

                if (SaveLayout == SearchView.NOLAYOUT) {
                    // x must be above 0 and below backIconLeft, which is 50/408 of the width after
                    // a NOLAYOUT draw and 17/408 before one.
                    if (x > 0 && x < backIconLeft && y >= backIconTop && y <= backIconBottom) {
                        if (listener != null)
                            listener.OnBackResultLayout();
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                x = event.getX();
                y = event.getY();

                // Cleared on every release so the random button goes back to its idle image.
                isActiveRandom = false;
                // OnRandomDanceList fires when the finger lifts inside the random button, wherever
                // the press began.
                if (SaveLayout == SearchView.PLAYLIST && isDance && x >= randomButtonLeft && x <= randomButtonRight && y >= randomButtonTop && y <= randomButtonBottom) {
                    if (listener != null)
                        listener.OnRandomDanceList();
                }
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                y = event.getY();
                // Dragging inside the text area moves the caret with the finger; unlike
                // ACTION_DOWN, this area starts at boxLeft.
                if (x >= boxLeft && x <= textAreaRight && y >= boxTop && y <= boxBottom) {
                    positionX = getPointerText(x, KTSearch, textSizeSearch, textSearch);
                    invalidate();
                }

                break;
        }
        // Returning true for every action keeps this view as the gesture target, so it receives
        // the MOVE and UP events that follow a DOWN.
        return true;
    }

    /**
     * Takes effect through setK on the next onDraw, which the invalidate here schedules; until
     * that redraw, touches use the old mic bounds.
     */
    public void setOpenVoice(boolean flagOpenVoice) {
        this.flagOpenVoice = flagOpenVoice;
        invalidate();
    }

    /**
     * Builds every bound from w and h. Most x values scale by w/408 and y values by h/80, but
     * button1, the type icon, the playlist icon and the back button scale x by height. Later
     * blocks override earlier ones, so the last matching condition wins; with w = 408 and h = 80
     * each unit is one pixel.
     */
    private void setK(int w, int h) {
        this.widthLayout = w;
        this.heightLayout = h;

        marginHorizontal = 5 * widthLayout / 408;
        marginVertical = 10 * heightLayout / 80;
        // KTSearch is the static x at which the search text starts; all instances share it, and
        // onDraw may overwrite this value later in the same draw.
        KTSearch = 70 * w / 408;
        // Integer division happens before the float conversion, so a width under 408 gives
        // unitMargin 0, and tenUnitMargin is always a whole number, e.g. 9 for width 400.
        unitMargin = 1 * w / 408;
        tenUnitMargin = 10 * w / 408;
        button1Left = 7 * h / 80;
        button1Top = 13 * h / 80;
        button1Right = 57 * h / 80;
        button1Bottom = 63 * h / 80;
        rightSlotLeft = 345 * w / 408;
        rightSlotTop = 15 * h / 80;
        rightSlotRight = 405 * w / 408;
        rightSlotBottom = 65 * h / 80;

        //clear
        clearButtonLeft = rightSlotLeft;
        // The clear button shares the right slot's left, top and bottom, but ends at 395/408 of
        // the width.
        clearButtonRight = 395 * w / 408;
        clearButtonTop = rightSlotTop;
        clearButtonBottom = rightSlotBottom;


        // The text box spans 65/408 to 380/408 of the width, although onDraw paints it out to
        // rightSlotRight.
        boxLeft = 65 * w / 408;
        boxTop = rightSlotTop;
        boxRight = 380 * w / 408;
        boxBottom = rightSlotBottom;

        //mic
        micButtonLeft = (int) boxRight + (int) tenUnitMargin - (25 * w / 408);
        // With w = 408 and h = 80 the mic gets left 365, right 390, top 23 and bottom 23 +
        // 25*48/35 = 57.
        micButtonTop = 23 * h / 80;
        micButtonRight = (int) boxRight + (int) tenUnitMargin;
        micButtonBottom = micButtonTop + (micButtonRight - micButtonLeft) * 48 / 35;

        // The mic is then switched off by zeroing its left and right; top and bottom keep the
        // values above.
        micButtonLeft = 0;
        micButtonRight = 0;

        // Switched back on only for the SmartK model with voice enabled through setOpenVoice.
        if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && flagOpenVoice) {
            micButtonLeft = (int) boxRight + (int) tenUnitMargin - (25 * w / 408);
            micButtonTop = 23 * h / 80;
            micButtonRight = (int) boxRight + (int) tenUnitMargin;
            micButtonBottom = micButtonTop + (micButtonRight - micButtonLeft) * 48 / 35;
        }


        // Text sizes scale by w/800; a width of 480 gives textSizeLarge 27, textSizeHint 24 and
        // textSizeSearch 36.
        textSizeLarge = 45 * w / 800;
        textAreaRight = 404 * w / 408;
        lineY1 = 45 * h / 80;
        lineY2 = 70 * h / 80;
        lineYTop = 20 * h / 80;
        lineYBottom = 55 * h / 80;

        textX1 = 20 * w / 408;
        textY1 = 49 * h / 80;
        textSizeHint = 40 * w / 800;

        randomButtonLeft = 305 * w / 408;
        randomButtonRight = 385 * w / 408;
        randomButtonTop = 20 * h / 80;
        randomButtonBottom = 60 * h / 80;


        //backIcon
        backIconLeft = 17 * w / 408;
        backIconRight = 67 * w / 408;
        backIconTop = 13 * h / 80;
        backIconBottom = 63 * h / 80;

        textSizeSearch = 60 * w / 800;
        textY3 = 50 * h / 80;

        //back tong layout
        backArrowLeft = 2 * w / 408;
        backArrowRight = 45 * w / 408;
        backArrowTop = 17 * h / 80;
        backArrowBottom = 60 * h / 80;

        typeIconLeft = 55 * h / 80;
        typeIconRight = 120 * h / 80;
        typeIconTop = 7 * h / 80;
        typeIconBottom = 72 * h / 80;
        textSizeType = 55 * w / 800;
        textY6 = 52 * h / 80;
        textX6 = KTSearch;

        //playlist
        playlistIconLeft = 70 * h / 80;
        playlistIconRight = 125 * h / 80;
        playlistIconTop = 10 * h / 80;
        playlistIconBottom = rightSlotBottom;

        //back
        backButtonLeft = 10 * h / 80;
        backButtonRight = 60 * h / 80;
        backButtonTop = 13 * h / 80;
        backButtonBottom = 63 * h / 80;

        // Shifts button1 right to make room for the user icon, under the same condition that
        // onDraw uses to paint that icon.
        if (MyApplication.bOffUserList && SaveLayout == SearchView.VIETNAM && !isLayoutTheLoai && !isClubLayout && !isRemixLayout) {
            button1Left = 13 * h / 80;
            button1Top = 13 * h / 80;
            button1Right = 63 * h / 80;
            button1Bottom = 63 * h / 80;

            userIconLeft = 3 * h / 80;
            userIconTop = 46 * h / 80;
            userIconRight = 17 * h / 80;
            userIconBottom = 60 * h / 80;
        }

        // Green-theme bounds for button1 and the random button.
        if (MyApplication.intColorScreen == MyApplication.THEME_GREEN) {
            button1Left = 15 * h / 80;
            button1Top = 18 * h / 80;
            button1Right = 59 * h / 80;
            button1Bottom = 62 * h / 80;

            randomButtonLeft = 305 * w / 408;
            randomButtonTop = 15 * h / 80;
            randomButtonRight = 385 * w / 408;
            randomButtonBottom = 65 * h / 80;
        }

        // Variants with a back button put button1 at the box's left edge and start the text 2/80
        // of the height past it. With w = 408 and h = 80, button1 runs from 65 to 120 and KTSearch
        // is 122.
        if (isLayoutTheLoai || SaveLayout == SearchView.ALL || isRemixLayout || isClubLayout) {
            button1Left = (int) boxLeft;
            button1Top = 11 * h / 80;
            button1Right = button1Left + 55 * h / 80;
            button1Bottom = 66 * h / 80;
            KTSearch = button1Right + (2 * h / 80);

            // Green-theme version of the same placement, with button1 44/80 of the height wide.
            if (MyApplication.intColorScreen == MyApplication.THEME_GREEN) {
                button1Left = (int) boxLeft + (2 * h / 80);
                button1Top = 18 * h / 80;
                button1Right = button1Left + (44 * h / 80);
                button1Bottom = 62 * h / 80;
            }
        }
    }

    /**
     * Maps an x position to a caret: it returns the caret x and, as a side effect, sets positionT
     * to the matching index. The KTSearch parameter hides the static field. The caret snaps to the
     * last character boundary strictly left of the pointer, not to the nearest one.
     */
    private float getPointerText(float xPointer, float KTSearch, float textSize, String text) {
        float x = KTSearch;
        // Null or empty text puts the caret at the start.
        if (text == null || text.equals("")) {
            positionT = 0;
            return x;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        float xTemp = KTSearch + paint.measureText(text);
        // A pointer at or left of the text start gives index 0; a pointer at or past the text end
        // gives the full length.
        if (xPointer <= KTSearch) {
            x = KTSearch;
            positionT = 0;
            return x;
        } else if (xPointer >= xTemp) {
            x = xTemp;
            positionT = text.length();
        } else {
            // Example with 10 px characters, KTSearch 70, text "abc" and pointer 95: the prefixes
            // end at 70, 80 and 90, all below 95, so the loop ends with positionT 2 and x 90. A
            // pointer at 85 stops at i = 2, since 90 ≥ 85, leaving positionT 1 and x 80.
            StringBuffer tempText = new StringBuffer(text);
            for (int i = 0; i < tempText.length(); i++) {
                xTemp = KTSearch + paint.measureText(tempText.substring(0, i));
                if (xTemp >= xPointer)
                    break;
                x = xTemp;
                positionT = i;
            }
        }
        return x;
    }

    private String insertCharText(char code, float KTSearch, String text, float textSize) {
        try {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(textSize);
            float xTemp = paint.measureText(text);


            if (SaveLayout == SearchView.VIETNAM && xTemp >= boxRight - boxLeft - KTSearch) {
                return text;
            }
            if (SaveLayout == SearchView.ALL && xTemp >= boxRight - boxLeft - KTSearch) {
                return text;
            }

            StringBuffer data;
            if (text == null) {
                data = new StringBuffer("");
            } else {
                data = new StringBuffer(text);
            }
            data.insert(positionT, code);
            String convert = data.substring(0, positionT) + code;
            positionX = KTSearch + paint.measureText(convert);

            positionT++;
            return data.toString();
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Backspace at the caret: deletes the character before positionT, moves positionT back by one
     * and updates positionX. Any exception makes it return an empty string, which the caller
     * stores as the new text.
     */
    private String clearCharText(float KTSearch, String text, float textSize) {
        try {
            if (text == null || text.equals("")) {
                return "";
            }
            // At the start there is nothing to delete, so the text comes back unchanged.
            if (positionT == 0) {
                return text;
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(textSize);
            StringBuffer data = new StringBuffer(text);
            data.deleteCharAt(positionT - 1);
            String convert = data.substring(0, --positionT);
            float distance = paint.measureText(convert);
            positionX = KTSearch + distance;
            // When the caret reaches the start, it is moved to the end of the remaining text by
            // measuring against boxRight. For example, deleting 'a' from "abc" with the caret
            // after it leaves "bc" with positionT 2, as long as "bc" ends before boxRight.
            if (positionX == SearchView.KTSearch) {
                positionX = getPointerText(boxRight, KTSearch, textSize, data.toString());
            }
            return data.toString();
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Fits text into F pixels at the given size: it returns the text whole when it fits, and
     * otherwise cuts it character by character and appends "...". Null or empty text, or text
     * containing '-', gives an empty string.
     */
    private String cutText(float textSize, float F, String text) {
        if (text == null || text.equals("") || text.contains("-")) {
            return "";
        }

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(textSize);
        float strWidth = p.measureText(text);
        if (strWidth > F) {
            String listWord[] = text.split(" ");
            if (listWord.length > 1) {
                return cutTextChar(textSize, F, text, p);
            } else {
                //Cắt theo kí tự
                return cutTextChar(textSize, F, text, p);
            }

        }
        return text;
    }

    private String cutTextWord(float textSize, float F, String listWord[], Paint p) {
        StringBuffer buffer = new StringBuffer("");
        for (int i = 0; i < listWord.length; i++) {
            String candidate = buffer.toString() + " " + listWord[i] + "...";
            if (p.measureText(candidate) < F) {
                buffer.append(listWord[i] + " ");
            } else {
                break;
            }
        }
        return buffer.append("...").toString();
    }

    /**
     * Adds characters while the prefix, the next character and "..." together stay narrower than
     * F, then appends "...", so the result is never empty. With 10 px characters, "..." 15 px wide
     * and F = 50, "abcdef" becomes "abc..." (45 px), because "abcd..." would be 55.
     */
    private String cutTextChar(float textSize, float F, String text, Paint p) {
        StringBuffer buffer = new StringBuffer("");
        for (int i = 0; i < text.length(); i++) {
            String candidate = buffer.toString() + text.charAt(i) + "...";
            if (p.measureText(candidate) < F) {
                buffer.append(text.charAt(i));
            } else {
                break;
            }
        }
        return buffer.append("...").toString();
    }
}
