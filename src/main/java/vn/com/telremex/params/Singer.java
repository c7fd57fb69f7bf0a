package vn.com.telremex.params;

/** One singer of the song database. */
public class Singer {
	private int id;
	private String name;
	private int coverID;
	private String titleRaw;

	public Singer(String name) {
		this.name = name;
	}

	public Singer(int id, String name, int coverID, String titleRaw) {
		this.id = id;
		this.name = name;
		this.coverID = coverID;
		this.titleRaw = titleRaw;
	}

	public int getID() { return id; }
	public String getName() { return name; }
	/** Number of the singer's picture file. */
	public int getCoverID() { return coverID; }
	/** Name without accents, upper case: the text searches are matched against. */
	public String getTitleRaw() { return titleRaw; }
}
