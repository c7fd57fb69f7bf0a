/*
 * Feeds RemoteData entries to the ListView, one row per entry. Each row layout holds two custom
 * views, a first-item view and a remaining-item view. Both receive the entry, and only one is made
 * visible, depending on position. Rows are recycled through a ViewHolder stored in the view's tag,
 * so the child lookups run once per inflated row.
 */
package vn.com.telremex.RemoteModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import vn.com.telremex.TouchControl.R;

public class RemoteModelAdapter extends BaseAdapter {

	// Field
	private List<RemoteData> remoteDataList;
	private Context context;

	// Constructor
	public RemoteModelAdapter(Context context, List<RemoteData> remoteDataList) {
		this.context = context;
		// The list is kept by reference, so the caller's list is what gets counted and shown.
		this.remoteDataList = remoteDataList;
	}

	// Method

	@Override
	public int getCount() {

		return remoteDataList.size();
	}

	@Override
	public Object getItem(int position) {

		return remoteDataList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Ids are positions, so they change whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.remotemodel_listview_item,
					null);

			RemoteModelFirstItemView firstItem = (RemoteModelFirstItemView) convertView
					.findViewById(R.id.remoteModel_listview_firstItem);

			RemoteModelRemainItemView remainItem = (RemoteModelRemainItemView) convertView
					.findViewById(R.id.remoteModel_listview_remainItem);

			holder = new ViewHolder(firstItem, remainItem);
			convertView.setTag(holder);
		} else {
			// A recycled row carries the holder placed in its tag when it was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}

		// set data to views
		holder.getFirstItem().setModelData(remoteDataList.get(position));
		holder.getRemainItem().setModelData(remoteDataList.get(position));

		// set visibility for views
		if (position != 0) {
			holder.getFirstItem().setVisibility(View.GONE);
			holder.getRemainItem().setVisibility(View.VISIBLE);

		} else {
			holder.getFirstItem().setVisibility(View.VISIBLE);
			holder.getRemainItem().setVisibility(View.GONE);
		}
		return convertView;
	}

	// Custom view holder
	private class ViewHolder {
		private RemoteModelFirstItemView firstItem;
		private RemoteModelRemainItemView remainItem;

		public ViewHolder(RemoteModelFirstItemView firstItem,
				RemoteModelRemainItemView remainItem) {
			setFirstItem(firstItem);
			setRemainItem(remainItem);
		}

		public RemoteModelFirstItemView getFirstItem() {
			return firstItem;
		}

		public void setFirstItem(RemoteModelFirstItemView firstItem) {
			this.firstItem = firstItem;
		}

		public RemoteModelRemainItemView getRemainItem() {
			return remainItem;
		}

		public void setRemainItem(RemoteModelRemainItemView remainItem) {
			this.remainItem = remainItem;
		}
	}

}
