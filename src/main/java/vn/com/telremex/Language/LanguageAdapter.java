/*
 * Shows each Language of the list as one white 20sp text row, with the check icon on the right
 * only when isActive; item ids are the languages' getID values.
 */
package vn.com.telremex.Language;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import vn.com.telremex.TouchControl.R;
import vn.com.telremex.params.Language;

/**
 * Rows of FragmentLanguage: the language name, with the check mark when it is active.
 */
public class LanguageAdapter extends BaseAdapter {
	private Context context;
	private List<Language> list;

	public LanguageAdapter(Context context, List<Language> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list.get(position).getID();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is used as it is; only a new row gets its size, colour and padding, which
		// are the same for every row.
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(context);
			row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			row.setTextColor(Color.WHITE);
			// 12 dp in pixels, e.g. 12 * 2.0 = 24 on a density of 2.
			int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
			row.setPadding(pad, pad, pad, pad);
		}
		Language language = list.get(position);
		row.setText(language.getName());
		// Passing 0 clears an icon that a recycled row may still show.
		row.setCompoundDrawablesWithIntrinsicBounds(0, 0, language.isActive() ? R.drawable.check_icon : 0, 0);
		return row;
	}
}
