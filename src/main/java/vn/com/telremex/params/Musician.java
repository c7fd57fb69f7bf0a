package vn.com.telremex.params;

/** One musician (composer) of the song database. */
public class Musician {
	private int id;
	private String name;
	private int coverID;
	private String titleRaw;

	public Musician(String name, String titleRaw) {
		this.name = name;
		this.titleRaw = titleRaw;
	}

	public Musician(int id, String name, int coverID, String titleRaw) {
		this.id = id;
		this.name = name;
		this.coverID = coverID;
		this.titleRaw = titleRaw;
	}

	public int getID() { return id; }
	public String getName() { return name; }
	/** Number of the musician's picture file. */
	public int getCoverID() { return coverID; }
	/** Name without accents, upper case: the text searches are matched against. */
	public String getTitleRaw() { return titleRaw; }
}
