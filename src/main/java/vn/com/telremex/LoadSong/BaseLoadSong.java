package vn.com.telremex.LoadSong;

/**
 * A song loader that fills a list page by page in the background and reports each step on the
 * main thread. A cancelled loader adds nothing more and reports nothing more.
 */
public abstract class BaseLoadSong {

	public interface OnLoadListener {
		/** The first page is in the list; totalSong is its number of rows. */
		void OnStartLoad(int totalSong);
		/** A further page is in the list. */
		void OnLoading();
		/** More pages remain. */
		void OnLoading_Next();
		/** A page has been loaded. */
		void OnLoading_Fin();
		/** The last page has been loaded. */
		void OnLoading_Full();
		void OnFinishLoad();
		/** Loading stopped on an error. */
		void OnStopLoad(String message);
		void OnClearList();
	}

	protected OnLoadListener listener;
	protected volatile boolean cancelled = false;

	public void setOnLoadListener(OnLoadListener listener) {
		this.listener = listener;
	}

	public boolean cancel(boolean mayInterruptIfRunning) {
		cancelled = true;
		return true;
	}

	/** Starts loading the first page. */
	public abstract void execute();

	/** Asks for the next page; ignored while a page is loading or after the last one. */
	public abstract void loadNextPage();
}
