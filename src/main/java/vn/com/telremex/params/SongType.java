/*
 * Holds one song category's id and name, plus a song total that callers store later through
 * setCountTotal.
 */
package vn.com.telremex.params;

/** One song category; countTotal is -1 while not counted. */
public class SongType {
	private int id;
	private String name;
	/**
	 * Starting at -1 keeps an uncounted category apart from one that holds zero songs.
	 */
	private int countTotal = -1;

	public SongType(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getID() { return id; }
	public String getName() { return name; }
	public int getCountTotal() { return countTotal; }
	public void setCountTotal(int countTotal) { this.countTotal = countTotal; }
}
