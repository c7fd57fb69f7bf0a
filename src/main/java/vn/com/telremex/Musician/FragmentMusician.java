/*
 * Shows musicians from the local database in a grid, filtered by search text and a language state,
 * and keeps the summary bar and the empty-list notice in step with the result. The arguments give
 * the first search, state and scroll position. Each later reload goes through LoadDatabase, called
 * from the summary bar's state change or from OnSearchMain, and replaces both musicianList and the
 * adapter. The host activity, cast in onAttach, handles item clicks and owns the search box and
 * keyboard that scrolling closes.
 */
package vn.com.telremex.Musician;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import vn.com.telremex.CustomView.PopupViewMessage;
import vn.com.telremex.CustomView.TotalView;
import vn.com.telremex.Listener.IBaseFragment;
import vn.com.telremex.TouchControl.FragmentBase;
import vn.com.telremex.TouchControl.ItemBack;
import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.OnMainListener;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.database.DBInstance;
import vn.com.telremex.database.DBInterface;
import vn.com.telremex.params.Musician;
import vn.com.telremex.utils.AppConfig;
import vn.com.telremex.utils.AppSettings;

public class FragmentMusician extends FragmentBase implements OnMainListener{
	private String TAB = "FragmentMusician";
	private Context context;
	private GridView gridView;
	private IBaseFragment listener;
	private MusicianAdapter adapter;
	private String search;
	private int stateSearch;
	private MainActivity mainActivity;
	private ArrayList<Musician> musicianList;
	private TotalView totalView;
	private LinearLayout layoutShowThongBao;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A failed cast is swallowed and leaves the field null, in which case item clicks are
		// ignored.
		try {
			listener = (IBaseFragment) activity;
			mainActivity = (MainActivity) activity;
		} catch (Exception e) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_musician, container, false);
		context = getActivity().getApplicationContext();
		
		layoutShowThongBao = (LinearLayout) view.findViewById(R.id.layoutShowThongBao);
		
		// Requires an arguments bundle; a missing "state" becomes -1, which the first load treats
		// as state 1.
		Bundle showIntent = getArguments();
		search = showIntent.getString("data");
		stateSearch = showIntent.getInt("state", -1);
		
		musicianList = new ArrayList<Musician>();
		
		totalView = (TotalView) view.findViewById(R.id.totalview);
		totalView.setVisibility(View.VISIBLE);
		totalView.setOnTotalViewListener(new TotalView.OnTotalViewListener() {
			
			@Override
			public void OnUpdatePic() {
		        MyApplication.flagCheckUpdateData = false;
		        mainActivity.onUpdateAllFromServer_Button();
			}
			
			@Override
			public void OnChangeViewMode() {
			}
			
			@Override
			public void OnChangeSongState(int state) {
				// State -2 only shows a message and keeps the list. Any other state becomes the
				// filter and is mirrored into the search view; the list reloads before the notice
				// is set from its new size.
				if (state == -2) {
					mainActivity.showMyPopupMessage(PopupViewMessage.LAYOUT_MESSAGE, getResources().getString(R.string.msg_4), getResources().getString(R.string.msg_5));
				} else {
					stateSearch = state;
					mainActivity.searchView.setStateSearch1(stateSearch);
					LoadDatabase(search, stateSearch);
					layoutShowThongBao.setVisibility(musicianList != null && musicianList.size() > 0 ? View.INVISIBLE : View.VISIBLE);
				}
			}
			
			@Override
			public void OnChangeEditMode() {
			}
			
			@Override
			public void OnUpdateHiddenList() {
			}
		});
		
		gridView = (GridView) view.findViewById(R.id.musician_gridview);
		gridView.setOnScrollListener(onScrollListener);
		gridView.setFastScrollEnabled(true);
		gridView.setFocusable(false);
		// -1 means no saved position; it is applied after the first load so the selection targets
		// the new adapter.
		int tempCurrentTop = showIntent.getInt("idxPos", -1);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				if (listener != null) {
					((MyApplication) context).addListBack(new ItemBack("MUSICIAN", search, stateSearch, position));
					String id = String.valueOf(musicianList.get(position).getID());
					listener.onClickItem(null, id, "-1", "", "MUSICIAN", search, 0, 0, musicianList.get(position).getName(), 0);
				}
			}
		});
		
		// With state -1 the list loads with state 1, yet the field stays -1, and the field is what
		// LoadDatabase passes to the summary bar.
		if (stateSearch == -1)
        	LoadDatabase(search, 1);
		else
			LoadDatabase(search, stateSearch);
		
		if (tempCurrentTop!=-1)
			gridView.setSelection(tempCurrentTop);
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Because the list is nulled here, the scroll listener and OnSearchMain check it for null.
		if (musicianList != null) {
			musicianList.clear();
			musicianList = null;
		}
	}
	
	/**
	 * State 1 maps to Vietnamese, 2 to all but Vietnamese, and 3 or any other value to all
	 * languages; a null or blank search is sent as an empty string. For example, state 2 with
	 * "abc" queries "abc" excluding Vietnamese. The fresh list is also what the click handler
	 * indexes, so positions match the grid.
	 */
	private void LoadDatabase(String search, int stateSearch){
		AppSettings.getInstance(context);
    	AppConfig.LANG_INDEX langIndex;    	
    	switch (stateSearch) {
		case 1:
			langIndex = AppConfig.LANG_INDEX.VIETNAMESE;
			break;
		case 2:
			langIndex = AppConfig.LANG_INDEX.ALL_EXCEPT_VIETNAMESE;
			break;
		case 3:
			langIndex = AppConfig.LANG_INDEX.ALL_LANGUAGE;
			break;
		default:
			langIndex = AppConfig.LANG_INDEX.ALL_LANGUAGE;
			break;
		}
        if(search != null && search.trim().length() > 0){
        	musicianList = DBInterface.DBSearchMusician(search, langIndex, DBInstance.SearchMode.MODE_MIXED, 0, 0, context);
        }else{
        	musicianList = DBInterface.DBSearchMusician("", langIndex, DBInstance.SearchMode.MODE_MIXED, 0, 0, context);
        }
        adapter = new MusicianAdapter(
                getActivity(),
                R.layout.musician_gridview_item,
                musicianList,
                search);
        gridView.setAdapter(adapter);
        // Uses the field, not the parameter, so callers that change state must store it first, as
        // OnSearchMain and the state callback do.
        totalView.setData(musicianList.size(), -1, search, this.stateSearch);
    }
	
	@Override
	protected void UpdateAdapter() {
		
	}
	
	/**
	 * The notice shows when the result is null or empty and hides otherwise.
	 */
	@Override
	public void OnSearchMain(int what, int state, String search) {
		this.search = search;
		this.stateSearch = state;
        LoadDatabase(search, state);
        
        if (musicianList != null) {
            if(musicianList.size() > 0)
            	layoutShowThongBao.setVisibility(View.INVISIBLE);
            else 
            	layoutShowThongBao.setVisibility(View.VISIBLE);	
        }else 
        	layoutShowThongBao.setVisibility(View.VISIBLE);					
	}
	
	@Override
	public void OnUpdateView() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
	
	@Override
	public void OnLoadSucessful() {
	}
	
	@Override
	public void OnSK90009() {
	}
	
	@Override
	public void OnClosePopupYouTube(int what) {
		
	}
	
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		private int mLastFirstVisibleItem = 0;
		
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        	switch (scrollState) {
			case SCROLL_STATE_IDLE:
				
				break;
			// Only a touch scroll acts: it hides the soft keyboard and deactivates the search
			// view.
			case SCROLL_STATE_TOUCH_SCROLL:
				mainActivity.keyboard.hideSoftInputFromWindow(mainActivity.searchEditText.getWindowToken(), 0);
				mainActivity.searchView.setActiveSearch(false);
				break;
			case SCROLL_STATE_FLING:

				break;
			default:
				break;
			}
        }
        
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        	// The bar hides while the first visible index grows (0 to 4) and returns when it
        	// shrinks (4 to 2); an empty or null list resets the total to 0 and shows the bar.
        	// Exceptions are swallowed.
        	try {
        		if (musicianList != null && musicianList.size() != 0) {
        			if (mLastFirstVisibleItem < firstVisibleItem) {
                		totalView.setVisibility(View.GONE);
                	}
                	if (mLastFirstVisibleItem > firstVisibleItem) {
                		totalView.setVisibility(View.VISIBLE);
                	}
                	mLastFirstVisibleItem = firstVisibleItem;
                	
                	totalView.setData(musicianList.size(), -1, search, stateSearch);
        		} else {
        			totalView.setTotalSum(0);
        			totalView.setVisibility(View.VISIBLE);
        		}
        			
        	} catch (Exception e) {
        	}
        }
    };
    
}
