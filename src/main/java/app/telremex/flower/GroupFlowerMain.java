/*
 * Lays out eleven child views of a flower-giving panel at fixed fractions of its own size and
 * turns three of them into buttons that report to an OnGroupFlowerListener. Measuring makes the
 * panel as wide as the parent's spec and one and a half screen heights tall. onLayout then places
 * children strictly by index, so the child order is a contract: index 2 must be an EditText, 4 a
 * TextView, and 3 and 5 ViewGroups that are also a GroupAvatar and a GroupGiveFlower. The give
 * button reads the chosen avatar and flower count from children 3 and 5 and passes both to the
 * listener.
 */
package app.telremex.flower;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

public class GroupFlowerMain extends ViewGroup {
    private Context context;
    /**
     * May stay null; each click handler checks it at click time, so it can be set before or after
     * layout.
     */
    private OnGroupFlowerListener listener;
    /**
     * Callbacks fired only by the three click handlers attached in onLayout.
     */
    public interface OnGroupFlowerListener {
        public void OnGroupFlower(int avata, int flowers);
        public void OnGroupXucXac();
        public void OnGroupLuckyRoll();
    }


    public GroupFlowerMain(Context context) {
        super(context);
        initView(context);
    }

    public GroupFlowerMain(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    public void setOnGroupFlowerListener(OnGroupFlowerListener o){
        this.listener = o;
    }
    public GroupFlowerMain(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }
    private void initView(Context context) {
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The parent's height spec is replaced by one and a half screen heights, e.g. heightPixels
        // 1920 gives 2880, and getSize returns that number even in UNSPECIFIED mode.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(metrics.heightPixels * 15 / 10, View.MeasureSpec.UNSPECIFIED);
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth();
        int height = getHeight();
        // getChildAt returns null past the child count, so a panel with fewer than eleven children
        // fails with a NullPointerException below.
        View v0 /*bgGroup*/= getChildAt(0);
        v0.layout(0, 0, width, height);
        int columnName0Left = (int) (width * 0.30);
        int columnName0Right = (int) (width * 0.98);
        int columnName0Top = (int) (height * 0.166);
        int columnName0Bottom = (int) (height * 0.22);
        // Text size is 65% of the name row's height, converted to sp. For example, height 2880
        // gives a row from 478 to 633, so 155 × 0.65 = 100.75 px, which is about 33.6 sp at a
        // scaledDensity of 3.
        float nameTextSp = pixelsToSp(context, (float) ((columnName0Bottom - columnName0Top) * 0.65));
        View v1 = getChildAt(1);
        v1.layout(columnName0Left, columnName0Top, columnName0Right, columnName0Bottom);

        EditText edt = (EditText) getChildAt(2);
        // setTextSize(float) treats its argument as sp, which is why the pixel height was
        // converted first.
        edt.setTextSize(nameTextSp);
        int specWidth = View.MeasureSpec.makeMeasureSpec(columnName0Right - columnName0Left, View.MeasureSpec.EXACTLY);
        int specHeight = View.MeasureSpec.makeMeasureSpec(columnName0Bottom - columnName0Top, View.MeasureSpec.EXACTLY);
        edt.measure(specWidth, specHeight);
        // Measured to the name row's size but laid out with empty bounds, so it takes no visible
        // area.
        edt.layout(0, 0, 0, 0);
        int columnName2Left = (int) (width * 0.35);
        int columnName2Right = columnName0Right;
        int columnName2Top = (int) (height * 0.57);
        int columnName2Bottom = (int) (height * 0.63);
        // Declared final so the give button's click handler can read it after onLayout returns.
        final ViewGroup avatar = (ViewGroup) getChildAt(3);
        specWidth = View.MeasureSpec.makeMeasureSpec(columnName2Right - columnName2Left, View.MeasureSpec.EXACTLY);
        specHeight = View.MeasureSpec.makeMeasureSpec(columnName2Bottom - columnName2Top, View.MeasureSpec.EXACTLY);
        avatar.measure(specWidth, specHeight);
        avatar.layout(columnName2Left, columnName2Top, columnName2Right, columnName2Bottom);
        int columnName3Left = (int) (width * 0.36);
        int columnName3Right = columnName0Right;
        int columnName3Top = (int) (height * 0.38);
        int columnName3Bottom = (int) (height * 0.435);
        TextView tvNumberFlower = (TextView) getChildAt(4);
        specWidth = View.MeasureSpec.makeMeasureSpec(columnName3Right - columnName3Left, View.MeasureSpec.EXACTLY);
        specHeight = View.MeasureSpec.makeMeasureSpec(columnName3Bottom - columnName3Top, View.MeasureSpec.EXACTLY);
        tvNumberFlower.measure(specWidth, specHeight);
        // Also given empty bounds, though its text size still tracks the name row.
        tvNumberFlower.layout(0, 0, 0, 0);
        tvNumberFlower.setTextSize(nameTextSp);
        int columnName4Left = 0;
        int columnName4Right = width;
        int columnName4Top = (int) (height * 0.66);
        int columnName4Bottom = (int) (height * 0.93);
        final ViewGroup flower = (ViewGroup) getChildAt(5);
        specWidth = View.MeasureSpec.makeMeasureSpec(columnName4Right - columnName4Left, View.MeasureSpec.EXACTLY);
        specHeight = View.MeasureSpec.makeMeasureSpec(columnName4Bottom - columnName4Top, View.MeasureSpec.EXACTLY);
        flower.measure(specWidth, specHeight);
        flower.layout(columnName4Left, columnName4Top, columnName4Right, columnName4Bottom);

        int columnName2Left1 = columnName2Left;
        int columnName2Right1 = (int) (width * 0.65);
        int columnName2Top1 = (int) (height * 0.94);
        int columnName2Bottom1 = (int) (height * 0.99);
        //btnGive
        View v6 = getChildAt(6);
        v6.layout(columnName2Left1, columnName2Top1, columnName2Right1, columnName2Bottom1);
        // Click listeners are reattached on every layout pass, each replacing the one set on the
        // previous pass.
        v6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The casts throw ClassCastException if child 3 is not a GroupAvatar or child
                    // 5 is not a GroupGiveFlower.
                    int aV = ((GroupAvatar) avatar).getAvatar();
                    int f = ((GroupGiveFlower) flower).getNumberFlowers();
                    listener.OnGroupFlower(aV, f);
                }
            }
        });
        //btnKetQua
        View v7 = getChildAt(7);
        // Shares its left edge and its 0.65-width right edge with the give button, only at a
        // different height band.
        v7.layout(columnName2Left, (int) (height * 0.48), columnName2Right1, (int) (height * 0.53));
        v7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.OnGroupLuckyRoll();
                }
            }
        });
        //btnXucXac
        View v8 = getChildAt(8);
        v8.layout(columnName2Left, (int) (height * 0.11), columnName2Right1, (int) (height * 0.16));
        v8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.OnGroupXucXac();
                }
            }
        });
        int top0 = (int) (height * 0.20);
        int bottom0 = (int) (height * 0.44);
        int left0 = (int)(width*0.2);
        // Right edge is left0 plus the box's height, so the box is square. For example, height
        // 2880 gives a top of 576 and a bottom of 1267, so each side is 691 px.
        int right0 = -top0 + bottom0 + (int)(width*0.2);
        getChildAt(9).layout(left0, top0, right0, bottom0);

        getChildAt(10).layout(
                (int) (width * 0.1), (int) (height * 0.44),
                (int) (width * 0.9), (int) (height * 0.47));
    }

    /**
     * Dividing by scaledDensity gives sp, so the size follows the user's font scale as well as
     * screen density.
     */
    private float pixelsToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px / scaledDensity;
    }
}
