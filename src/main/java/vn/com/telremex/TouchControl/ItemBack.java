package vn.com.telremex.TouchControl;

/**
 * One entry of the back stack (MyApplication.addListBack): the list screen to return to and
 * what it showed.
 */
public class ItemBack {
	/** Screen tag: "SONG", "REMIX", "NEWVOL", "HOTSONG", "LIVESONG", "CLUB", "SINGER", "MUSICIAN", "SONGTYPE", "PLAYLIST", "FAVOURITE". */
	private String screen = "";
	/** The song list's kind ("SINGER", "MUSICIAN", "SONGTYPE", "LANGUAGE", or a saved name + "-" + kind). */
	private String subType = "";
	/** The song list's singer, musician, category or language id. */
	private String id = "";
	private String search = "";
	private int state;
	/** The scroll position to restore, -1 for none. */
	private int position = -1;

	public ItemBack(String screen, String subType, String id, String search, int state, int position) {
		this.screen = screen;
		this.subType = subType;
		this.id = id;
		this.search = search;
		this.state = state;
		this.position = position;
	}

	public ItemBack(String screen, String search, int state, int position) {
		this(screen, "", "", search, state, position);
	}

	public ItemBack(String screen, String search, int position) {
		this(screen, "", "", search, 0, position);
	}

	public String getScreen() { return screen; }
	public String getSubType() { return subType; }
	public String getId() { return id; }
	public String getSearch() { return search; }
	public int getState() { return state; }
	public int getPosition() { return position; }

	public ItemBack copyValue() {
		return new ItemBack(screen, subType, id, search, state, position);
	}
}
