/*
 * Binds each Musician to a recycled grid cell, giving the item view its name, cover, raw title and
 * the search text the list was loaded with.
 */
package vn.com.telremex.Musician;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import vn.com.telremex.CustomView.MusicianItemView;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.params.Musician;

public class MusicianAdapter extends ArrayAdapter<Musician> {

	private Context context;
    private ArrayList<Musician> musicianList;
    private String search;

    public MusicianAdapter(Context context, int textViewResourceId, ArrayList<Musician> musicianList, String s) {
        super(context, textViewResourceId, musicianList);
        this.context = context;
        this.musicianList = musicianList;
        search = s;
    }
    
    /**
     * A new cell is inflated only when no recycled one is given, and the MusicianItemView inside
     * it is stored as the tag so reuse skips the lookup. If the layout lacks that view, holder is
     * null and the cell is returned unbound.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MusicianItemView holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.musician_gridview_item, null);
        	holder = (MusicianItemView) convertView.findViewById(R.id.musician_gridview_item);
        	convertView.setTag(holder);
        } else {
        	holder = (MusicianItemView) convertView.getTag();
        }
        
		Musician item = musicianList.get(position);
		if (holder != null) {
			holder.setData(item.getName(), item.getCoverID());
			holder.setSearchStr(search);
			holder.setRawName(item.getTitleRaw());
		}
        return convertView;
    }
}
