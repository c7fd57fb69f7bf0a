/*
 * Single callback handing its implementer an ArrayList of Song results.
 */
package vn.com.telremex.TouchControl;

import java.util.ArrayList;

import vn.com.telremex.params.Song;

public interface UpdateDataListener {
	public void Update(ArrayList<Song> resultList);
}
