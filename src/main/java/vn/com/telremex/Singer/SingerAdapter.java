/*
 * Fills each grid cell with a SingerItemView showing a singer's name, cover ID and raw title, plus
 * the shared search string. Rows are inflated once and reused, with each row keeping its item view
 * in its tag.
 */
package vn.com.telremex.Singer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import vn.com.telremex.CustomView.SingerItemView;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.params.Singer;

public class SingerAdapter extends ArrayAdapter<Singer> {
	private Context context;
	private ArrayList<Singer> singerList;
	private String search;

	public SingerAdapter(Context context, int resource, ArrayList<Singer> singerList, String search) {
		super(context, resource, singerList);
		// Keeps the same list object that was given to the superclass, so getView reads the items
		// the adapter counts.
		this.singerList = singerList;
		this.context = context;
		this.search = search;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		SingerItemView holder;
		// recycle views
		if (convertView == null) {
			// inflate a new view and setup the view holder for future use
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.singer_gridview_item, null);

			holder = (SingerItemView)(rowView.findViewById(R.id.singer_gridview_item));

			// Storing the item view in the tag lets a recycled row skip findViewById.
			rowView.setTag(holder);
		} else {
			// view already defined, retrieve view holder
			holder = (SingerItemView)rowView.getTag();
		}

		// set data
		if (holder != null) {
			Singer singer = singerList.get(position);
			holder.setData(singer.getName(), singer.getCoverID());
			// Every row gets the same search string that was given when the adapter was built.
			holder.setSearchStr(search);
			holder.setRawName(singer.getTitleRaw());
		}
		return rowView;
	}

}
