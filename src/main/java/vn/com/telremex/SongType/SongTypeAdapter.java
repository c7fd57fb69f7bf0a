/*
 * Turns a list of SongType entries into list rows that show a category name and its song count.
 * Each row inflates two custom views, one for position 0 and one for every other row. Both views
 * receive the same text and count, and visibility picks which one shows. When the default locale's
 * display language is English, categories with IDs 1 to 13 take resource strings as names, and ID
 * 7 takes its resource string in every locale. The list is held by reference, so its owner's
 * changes appear after notifyDataSetChanged.
 */
package vn.com.telremex.SongType;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Locale;

import vn.com.telremex.CustomView.SongTypeFirstItemView;
import vn.com.telremex.CustomView.SongTypeRemainItemView;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.params.SongType;

public class SongTypeAdapter extends BaseAdapter {

	private Context context;
	private List<SongType> songTypeList;
	
	public SongTypeAdapter(Context context, List<SongType> songTypeList) {
		this.context = context;
		this.songTypeList = songTypeList;
	}
	
	@Override
	public int getCount() {
		return songTypeList.size();
	}

	@Override
	public Object getItem(int position) {
		return songTypeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row IDs are positions, not SongType IDs.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows inflate the layout without a parent and cache both child views in a ViewHolder
		// tag. Recycled rows reuse those views, which is why every field below is set again each
		// time.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.songtype_listview_item, null);
			
			SongTypeFirstItemView firstItem = (SongTypeFirstItemView)convertView.findViewById(R.id.songtype_listview_firstItem);
			SongTypeRemainItemView remainItem = (SongTypeRemainItemView)convertView.findViewById(R.id.songtype_listview_remainItem);
			
			holder = new ViewHolder(firstItem, remainItem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		String name = songTypeList.get(position).getName();
		
		// ID 7 takes change_type_7 in every locale; the English step below maps it to the same
		// string.
		if (songTypeList.get(position).getID() == 7){
			name = context.getResources().getString(R.string.change_type_7);
		}
		
		// getDisplayLanguage returns the language name as shown in the default locale, so this
		// matches only when that language is English; IDs outside 1 to 13 keep their stored name.
		if (Locale.getDefault().getDisplayLanguage().equalsIgnoreCase("English")) {
			name = changeEnglishName(songTypeList.get(position).getID(), name);
		}
		
		holder.getFirstItem().setText(name);
		holder.getRemainItem().setText(name);
		
		// A total of -1 shows no number
		int countTotal = songTypeList.get(position).getCountTotal();
		if (countTotal == -1) {
			holder.getFirstItem().setNumText("");
			holder.getRemainItem().setNumText("");
		} else {
			holder.getFirstItem().setNumText(countTotal + "");
			holder.getRemainItem().setNumText(countTotal + "");
		}
		
		// Both views are set each time because a recycled row may have served either position 0 or
		// another one.
		if (position != 0) {
			holder.getFirstItem().setVisibility(View.GONE);
			holder.getRemainItem().setVisibility(View.VISIBLE);
		} else {
			holder.getFirstItem().setVisibility(View.VISIBLE);
			holder.getRemainItem().setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Maps a name that equals, ignoring case, one of the change_type_1 to change_type_13 strings
	 * onto a fixed English label; Song Ca, Remix, Duet and any unmatched name come back unchanged.
	 */
	private String changeEnglishName(String name) {
		if (name.equalsIgnoreCase("Song Ca")
				|| name.equalsIgnoreCase("Remix")
				|| name.equalsIgnoreCase("Duet")) {
			
		} else if (context.getResources().getString(R.string.change_type_1).equalsIgnoreCase(name)) {
			name = "Modern Song";
		} else if (context.getResources().getString(R.string.change_type_2).equalsIgnoreCase(name)) {
			name = "Children Song";
		} else if (context.getResources().getString(R.string.change_type_3).equalsIgnoreCase(name)) {
			name = "Prewar Song";
		} else if (context.getResources().getString(R.string.change_type_4).equalsIgnoreCase(name)) {
			name = "Folk Song";
		} else if (context.getResources().getString(R.string.change_type_5).equalsIgnoreCase(name)) {
			name = "Love Song";
		} else if (context.getResources().getString(R.string.change_type_6).equalsIgnoreCase(name)) {
			name = "Sounding Folk";
		} else if (context.getResources().getString(R.string.change_type_7).equalsIgnoreCase(name)) {
			name = "Revolution Song";
		} else if (context.getResources().getString(R.string.change_type_8).equalsIgnoreCase(name)) {
			name = "Bolero";
		} else if (context.getResources().getString(R.string.change_type_9).equalsIgnoreCase(name)) {
			name = "Trinh Cong Son";
		} else if (context.getResources().getString(R.string.change_type_10).equalsIgnoreCase(name)) {
			name = "Vietnamese Chinese";
		} else if (context.getResources().getString(R.string.change_type_11).equalsIgnoreCase(name)) {
			name = "Vietnamese English";
		} else if (context.getResources().getString(R.string.change_type_12).equalsIgnoreCase(name)) {
			name = "Vietnamese French";
		} else if (context.getResources().getString(R.string.change_type_13).equalsIgnoreCase(name)) {
			name = "Modern Traditional";
		}
		return name;
	}
	
	/**
	 * Looks up the resource string for category IDs 1 to 13; any other ID falls through and
	 * returns the given name, e.g. -5 keeps its name.
	 */
	private String changeEnglishName(int id, String name) {
		
		switch (id) {
		case 1:
			name = context.getResources().getString(R.string.change_type_1);
			break;
		case 2:
			name = context.getResources().getString(R.string.change_type_2);
			break;
		case 3:
			name = context.getResources().getString(R.string.change_type_3);
			break;
		case 4:
			name = context.getResources().getString(R.string.change_type_4);
			break;
		case 5:
			name = context.getResources().getString(R.string.change_type_5);
			break;
		case 6:
			name = context.getResources().getString(R.string.change_type_6);
			break;
		case 7:
			name = context.getResources().getString(R.string.change_type_7);
			break;
		case 8:
			name = context.getResources().getString(R.string.change_type_8);
			break;
		case 9:
			name = context.getResources().getString(R.string.change_type_9);
			break;
		case 10:
			name = context.getResources().getString(R.string.change_type_10);
			break;
		case 11:
			name = context.getResources().getString(R.string.change_type_11);
			break;
		case 12:
			name = context.getResources().getString(R.string.change_type_12);
			break;
		case 13:
			name = context.getResources().getString(R.string.change_type_13);
			break;
		}
		
		return name;
	}
	
	/**
	 * Holds the two child views of one row, so a recycled row needs no findViewById.
	 */
	private class ViewHolder {
		private SongTypeFirstItemView firstItem;
		private SongTypeRemainItemView remainItem;
		
		public ViewHolder(SongTypeFirstItemView firstItem, SongTypeRemainItemView remainItem) {
			setFirstItem(firstItem);
			setRemainItem(remainItem);
		}

		public SongTypeFirstItemView getFirstItem() {
			return firstItem;
		}

		public void setFirstItem(SongTypeFirstItemView firstItem) {
			this.firstItem = firstItem;
		}

		public SongTypeRemainItemView getRemainItem() {
			return remainItem;
		}

		public void setRemainItem(SongTypeRemainItemView remainItem) {
			this.remainItem = remainItem;
		}
		
	}
}
