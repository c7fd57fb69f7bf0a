package vn.com.telremex.params;

/** One entry of the machine's playlist: the song's number and its A/B/C type. */
public class SongID {
	public int songID;
	public int typeABC;

	public SongID(int songID, int typeABC) {
		this.songID = songID;
		this.typeABC = typeABC;
	}
}
