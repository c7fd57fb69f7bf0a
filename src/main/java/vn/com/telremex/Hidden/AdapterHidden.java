/*
 * Shows each hidden song as one custom row view and passes row delete requests on to an adapter
 * listener. The constructor loads the italic font once, and getView reuses it for every row.
 * getView reuses recycled rows and fills the row's custom view from the Song at that position.
 * Only delete events go anywhere; the row's other callbacks are left empty, so the row's delete is
 * the only action in this list.
 */
package vn.com.telremex.Hidden;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import vn.com.telremex.CustomView.MyGroupHiddenList;
import vn.com.telremex.Listener.IAdapter;
import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.params.Song;

public class AdapterHidden extends ArrayAdapter<Song> {
    private String TAB = "AdapterHidden";
    private Context context;
    private ArrayList<Song> arrayList;
    private IAdapter listener;
    private Typeface typeface;
    private MainActivity mainActivity;

    /**
     * The list passed here is kept as arrayList and given to ArrayAdapter as well, so a caller
     * that changes that same list and calls notifyDataSetChanged changes what getView shows.
     */
    public AdapterHidden(Context context, int resource, ArrayList<Song> objects, MainActivity mainActivity) {
        super(context, resource, objects);
        this.context = context;
        this.arrayList = objects;
        this.mainActivity = mainActivity;
        typeface = Typeface.createFromAsset(getContext().getAssets(), "roboto_italic.ttf");
    }

    /**
     * Until this is called, listener is null and row deletes are dropped in OnDelete.
     */
    public void setOnAdapterListener(IAdapter listener){
        this.listener = listener;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        MyGroupHiddenList myGroupHiddenlist;
        // A new row is inflated only when there is no recycled view. The child view is cached as a
        // tag under its own id, so recycled rows skip the findViewById lookup.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.item_hiddenlist_list, null);

            myGroupHiddenlist = (MyGroupHiddenList) rowView.findViewById(R.id.myGroupHiddenlist);
            rowView.setTag(R.id.myGroupHiddenlist, myGroupHiddenlist);
        } else {
            myGroupHiddenlist = (MyGroupHiddenList) rowView.getTag(R.id.myGroupHiddenlist);
        }

        // A null here means the inflated layout had no view with that id, and the row is returned
        // unfilled.
        if (myGroupHiddenlist != null) {
            Song song = arrayList.get(position);
            myGroupHiddenlist.setTypeface(typeface);
            myGroupHiddenlist.setNameMusician(song.getSinger().getName());
            myGroupHiddenlist.setIdMusician(song.getMusicianId());
            myGroupHiddenlist.setTypeABC(song.getTypeABC());
            myGroupHiddenlist.setIdSong(String.valueOf(song.getId()));
            // The fourth-from-last flag is the negation of isTelremexSong. The singer name is
            // given both here and through setNameMusician above.
            myGroupHiddenlist.setContentView(position, song.getName(), song.getLyric(), song.getSinger().getName(), true, song.isFavourite(), song.isRemix(), song.isMediaSinger(), song.getMediaType(), !song.isTelremexSong(), song.getIndex5());
            // A new listener replaces the old one on every bind, so a recycled row reports the
            // song it now shows and not the one it showed before.
            myGroupHiddenlist.setOnGroupHiddenlistListener(new MyGroupHiddenList.OnGroupHiddenlistListener() {
                @Override
                public void OnDelete(String idSong, int position, int typeABC) {
                    if (listener != null) {
                        // The index5 string is always empty here. position and typeABC are passed
                        // through as the row reported them.
                        listener.onDeleteSong(idSong, "", position, typeABC);
                    }
                }

                @Override
                public void OnActive(boolean isActive, String idSong, int numberTabs, float initialX, float initialY, int Index) {

                }

                @Override
                public void OnFavourity(boolean isFavourite, String idSong, int positionList) {

                }

                @Override
                public void OnFristRes(boolean isFirst, String caption, int numberTabs, float initialX, float initialY, int Index) {

                }

                @Override
                public void OnMusicianLink(boolean isLink, String strMusician, int[] tabs) {

                }
            });
        }

        return rowView;
    }
}
