/*
 * Adapts a list of MyYouTubeInfo to rows, each holding an ItemYouTube found by id itemYouTube in
 * the inflated row layout. For each row, getView asks the application's playlist check whether the
 * track is queued. It passes the position and that flag, then the item, to the row view, and
 * installs a relay that forwards taps to whichever OnAdapterYouTubeListener is set at tap time.
 * Without a MainActivity no row is marked queued.
 */
package com.cytaro.youtubeFrag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;

/**
 * The search results grid: one ItemYouTube (id itemYouTube in the row layout) per result, marked when the
 * track is in the machine's playlist. The search text is not shown. Row taps go to OnAdapterYouTubeListener.
 */
public class AdapterYouTube extends ArrayAdapter<MyYouTubeInfo> {
    /**
     * The row layout must contain an ItemYouTube with id itemYouTube, because getView casts that
     * view without a check.
     */
    private int layoutRes;
    private MainActivity mainActivity;
    private OnAdapterYouTubeListener listener;

    public interface OnAdapterYouTubeListener {
        void onClickYouTube(MyYouTubeInfo item, int id, int type, float x, float y);

        void onClickXemTruoc(MyYouTubeInfo item);
    }

    public AdapterYouTube(Context context, int layoutRes, ArrayList<MyYouTubeInfo> list, String search, MainActivity mainActivity) {
        super(context, layoutRes, list);
        this.layoutRes = layoutRes;
        this.mainActivity = mainActivity;
    }

    public void setOnAdapterYouTubeListener(OnAdapterYouTubeListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
        }
        ItemYouTube itemYouTube = (ItemYouTube) view.findViewById(R.id.itemYouTube);
        MyYouTubeInfo info = getItem(position);
        // Any result other than -1 from CheckSongInPlayListYouTube marks the row as queued, which
        // changes its background and title colors.
        boolean queued = mainActivity != null
                && ((MyApplication) mainActivity.getApplication()).CheckSongInPlayListYouTube(info) != -1;
        // setPosition runs before setItemInfo: a changed position drops the old thumbnail, and
        // setItemInfo then invalidates, so the next draw reads the file for the new position.
        itemYouTube.setPosition(position, queued);
        itemYouTube.setItemInfo(info);
        // A fresh relay is set on every bind, so a recycled row view reports its current item. The
        // relay reads listener at tap time, so the adapter's listener may be set after rows exist.
        itemYouTube.setOnItemYouTubeListener(new ItemYouTube.OnItemYouTubeListener() {
            @Override
            public void onClickYouTube(MyYouTubeInfo item, int id, int type, float x, float y) {
                if (listener != null) listener.onClickYouTube(item, id, type, x, y);
            }

            @Override
            public void onClickXemTruoc(MyYouTubeInfo item) {
                if (listener != null) listener.onClickXemTruoc(item);
            }
        });
        return view;
    }
}
