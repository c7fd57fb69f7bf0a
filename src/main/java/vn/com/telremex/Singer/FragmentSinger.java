/*
 * Shows singers from the local database in a grid, filtered by a keyword and a language state, and
 * passes a tapped singer to the host activity. onCreateView reads "data", "state" and "idxPos"
 * from the arguments, wires up the total bar and the grid, and then calls LoadDatabase.
 * LoadDatabase runs again when the total bar changes state and when OnSearchMain delivers a new
 * search. Each load replaces singerList and builds a new SingerAdapter, so the click and scroll
 * handlers read the newest list. Several handlers call mainActivity directly, so the host must be
 * a MainActivity that also implements IBaseFragment.
 */
package vn.com.telremex.Singer;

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
import vn.com.telremex.params.Singer;
import vn.com.telremex.utils.AppConfig;
import vn.com.telremex.utils.AppSettings;

public class FragmentSinger extends FragmentBase implements OnMainListener {

	private String TAB = "FragmentSinger";
	private Context context;
	private MainActivity mainActivity;
	private IBaseFragment listener;
	private GridView gridView;
	private LinearLayout layoutShowThongBao;
	private String search;
	private int stateSearch;
	private TotalView totalView;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
        	// A failed cast is swallowed. If the first cast fails, the second never runs, so both
        	// fields stay null.
        	listener = (IBaseFragment)activity;
        	mainActivity = (MainActivity)activity;
        } catch (Exception e) {
        }
    }
	private ArrayList<Singer> singerList;
	private SingerAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.fragment_singer, container, false);
		context = getActivity().getApplicationContext();

		layoutShowThongBao = (LinearLayout)rootView.findViewById(R.id.layoutShowThongBao);

		Bundle bundle = getArguments();
		// getArguments must not be null. A missing "state" becomes -1, meaning that no state was
		// given.
		search =  bundle.getString("data");
		stateSearch = bundle.getInt("state", -1);

		singerList = new ArrayList<Singer>();		
		totalView = (TotalView)rootView.findViewById(R.id.totalviewSinger);
		totalView.setVisibility(View.VISIBLE);
		totalView.setOnTotalViewListener(new TotalView.OnTotalViewListener() {			
			@Override
			public void OnUpdatePic() {
				MyApplication.flagCheckUpdateData = false;
				mainActivity.onUpdateAllFromServer_Button();
			}
			@Override
			public void OnUpdateHiddenList() {
				
			}

			@Override
			public void OnChangeViewMode() {
				
			}

			@Override
			public void OnChangeSongState(int newState) 
			{
				// A state of -2 only shows a message popup. Any other value becomes the current
				// state, is pushed to the main search view, and the grid is reloaded.
				if (newState == -2)
				{
					mainActivity.showMyPopupMessage(PopupViewMessage.LAYOUT_MESSAGE, 
							getResources().getString(R.string.msg_4), 
							getResources().getString(R.string.msg_5));
				}
				else
				{
					stateSearch = newState;
					mainActivity.searchView.setStateSearch1(stateSearch);
					LoadDatabase(search, stateSearch);
				}
				
			}

			@Override
			public void OnChangeEditMode() {
			}
		});
		gridView = (GridView) rootView.findViewById(R.id.singer_gridview);
		gridView.setOnScrollListener(onScrollListener);
		gridView.setFastScrollEnabled(true);
		gridView.setFocusable(false);

		int position = bundle.getInt("idxPos", -1);
		// Jumps to a stored grid position; -1 means there is none to restore.
		if (position != -1) {
			gridView.setSelection(position);
		}
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(listener != null) {
					((MyApplication)context).addListBack(new ItemBack("SINGER", search, stateSearch, 
																	  position));
	    			// The tapped singer's ID is passed as a string, together with its name.
	    			listener.onClickItem(null, String.valueOf(singerList.get(position).getID()), "-1", "", 
	    					 			"SINGER", search, 0, 0, singerList.get(position).getName(), 0);
	    		}
			}
		});
		// Load singers from the database; no state given means state 1
		
		int _stateSearch = stateSearch;
		// Only the load uses 1 in place of -1. The field keeps -1, and that value is what the
		// total bar and any back item receive until the state changes.
		if (_stateSearch == -1)
		{
			_stateSearch = 1;
		}
		else
		{
			_stateSearch = stateSearch;
		}
		
		LoadDatabase(search, _stateSearch);		
		return rootView;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// After this the scroll handler sees a null list and shows a total of zero.
		if(singerList != null)
		{
			singerList.clear();
			singerList = null;
		}	
	}
	
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		// Holds the previous first visible index so onScroll can tell the scroll direction.
		int mLastFirstVisibleItem = 0;
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// A finger-driven scroll hides the soft keyboard and switches the main search view
			// off.
			if(scrollState == SCROLL_STATE_TOUCH_SCROLL) {			
				mainActivity.keyboard.hideSoftInputFromWindow(mainActivity.searchEditText.getWindowToken(), 0);
				mainActivity.searchView.setActiveSearch(false);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			try {
				if(singerList != null && singerList.size() != 0) {
					// Scrolling down hides the total bar and scrolling up shows it again; with no
					// change in the index it stays as it is.
					if(mLastFirstVisibleItem < firstVisibleItem) {					
						totalView.setVisibility(View.GONE);
					}
					if(mLastFirstVisibleItem > firstVisibleItem) {					
						totalView.setVisibility(View.VISIBLE);
					}
					mLastFirstVisibleItem = firstVisibleItem;
					totalView.setData(singerList.size(), 3, search, stateSearch);
				} else {
					totalView.setTotalSum(0);
					totalView.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
			}
		}
	};
	
	private void LoadDatabase (String search, int state_Search) 
	{
		AppConfig.LANG_INDEX langIndex;
		AppSettings.getInstance(context);
		
		// 1 selects Vietnamese and 2 all languages except Vietnamese. 3 and any other value,
		// including a -1 passed from OnSearchMain, select all languages.
		switch (state_Search) {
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
		
		// A blank or whitespace-only keyword is searched as an empty string, which the existing
		// comment says lists all singers.
		if (search != null && search.trim().length() > 0)
		{
			singerList = DBInterface.DBSearchSinger(search, 
												 	langIndex, 
												 	DBInstance.SearchMode.MODE_MIXED, 0, 0, 
												 	getActivity());
		}
		else {
			// Keyword is empty ==> get all singers
			singerList = DBInterface.DBSearchSinger("", 
												 	langIndex, 
												 	DBInstance.SearchMode.MODE_MIXED, 0, 0, 
												 	getActivity());
		}
		// The new adapter holds this list object, so clicks, scroll totals and rows all read the
		// same data.
		adapter = new SingerAdapter(context,
				R.layout.singer_gridview_item,
				singerList,
				search);
		gridView.setAdapter(adapter);
		// Assumes DBSearchSinger returns a list, since size() is called on it directly.
		totalView.setData(singerList.size(), 3, search, stateSearch);
	}

	@Override
	public void OnSearchMain(int btn, int state, String search) {
		this.search = search;
		this.stateSearch = state;
		
		// The btn argument is not used. After the reload, the notice layout shows only when the
		// result is empty or null.
		LoadDatabase(this.search, this.stateSearch);
		if(singerList != null) {
			if(singerList.size() > 0) {
				layoutShowThongBao.setVisibility(View.INVISIBLE);
			} else {
				layoutShowThongBao.setVisibility(View.VISIBLE);
			}
		} else {
			layoutShowThongBao.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void OnUpdateView() {
		if(adapter != null) {
			// Redraws the rows from the current list without querying the database again.
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void UpdateAdapter() {		
	}

	@Override
	public void OnClosePopupYouTube(int value_btn) {
		
	}
	@Override
	public void OnLoadSucessful() {
		
	}
	
	@Override
	public void OnSK90009() {
		
	}
}
