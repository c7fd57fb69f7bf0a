package app.telremex.flower;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Choices of how many flowers to give (child 5 of GroupFlowerMain), laid out in a grid of three columns. Each
 * child's android:tag is its number of flowers; a tap selects one, getNumberFlowers() is its number.
 */
public class GroupGiveFlower extends ViewGroup {
	private static final int COLUMNS = 3;
	private int selected = 0;

	public GroupGiveFlower(Context context) {
		super(context);
	}

	public GroupGiveFlower(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getNumberFlowers() {
		if (getChildCount() == 0) return 0;
		return Integer.parseInt(getChildAt(selected).getTag().toString());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int n = getChildCount();
		if (n == 0) return;
		int rows = (n + COLUMNS - 1) / COLUMNS;
		int cw = (r - l) / COLUMNS, ch = (b - t) / rows;
		for (int i = 0; i < n; i++) {
			final int index = i;
			View v = getChildAt(i);
			int x = (i % COLUMNS) * cw, y = (i / COLUMNS) * ch;
			v.measure(MeasureSpec.makeMeasureSpec(cw * 9 / 10, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(ch * 9 / 10, MeasureSpec.EXACTLY));
			v.layout(x + cw / 20, y + ch / 20, x + cw / 20 + cw * 9 / 10, y + ch / 20 + ch * 9 / 10);
			v.setAlpha(i == selected ? 1f : 0.4f);
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					selected = index;
					requestLayout();
				}
			});
		}
	}
}
