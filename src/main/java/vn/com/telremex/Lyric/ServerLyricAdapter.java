/*
 * Binds a list of ServerLyricData to list rows, where each row is a ServerLyricItemView found
 * inside an inflated layout. Every row gets its item and the same language flag, which picks the
 * name shown.
 */
package vn.com.telremex.Lyric;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import vn.com.telremex.TouchControl.R;

public class ServerLyricAdapter extends ArrayAdapter<ServerLyricData> {

	private Context context;
	
	private ArrayList<ServerLyricData> data;
	private boolean flagVN = false;
	
	public ServerLyricAdapter(Context context,
			ArrayList<ServerLyricData> listData, boolean isVN) {

		super(context, 0, listData);

		this.context = context;
		data = listData;
		flagVN = isVN;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    
		ServerLyricData info = data.get(position);
	    ServerLyricItemView itemView =  null;
	    
		// A recycled row view is reused and inflation runs only when the list offers none. The
		// item view is rebound on every call either way, so a reused row never keeps the previous
		// item.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(R.layout.item_serverlyric_list,
					parent, false);
		}

		itemView = (ServerLyricItemView) convertView.findViewById(R.id.myItem);
		itemView.setData(info, flagVN);

		return convertView;
	}
	
	
}
