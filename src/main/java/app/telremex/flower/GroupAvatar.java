package app.telremex.flower;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row of avatars to give flowers as (child 3 of GroupFlowerMain): the children share the width in equal square
 * cells; a tap selects one, getAvatar() is its index.
 */
public class GroupAvatar extends ViewGroup {
	private int avatar = 0;

	public GroupAvatar(Context context) {
		super(context);
	}

	public GroupAvatar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getAvatar() {
		return avatar;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int n = getChildCount();
		if (n == 0) return;
		int h = b - t;
		int cell = Math.min((r - l) / n, h);
		for (int i = 0; i < n; i++) {
			final int index = i;
			View v = getChildAt(i);
			v.measure(MeasureSpec.makeMeasureSpec(cell * 9 / 10, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			v.layout(i * cell, 0, i * cell + cell * 9 / 10, h);
			v.setAlpha(i == avatar ? 1f : 0.4f);
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					avatar = index;
					requestLayout();
				}
			});
		}
	}
}
