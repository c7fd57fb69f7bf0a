package vn.com.telremex.params;

/**
 * Volume filter of one song: the content volumes ("min+max+ignored,tracks") it is on, for the
 * KM, disc and HDD contents; "" for none.
 */
public class FilterItem {
	private int id;
	private String kmVol = "";
	private String discVol = "";
	private String hddVol = "";

	public FilterItem() {
	}

	public FilterItem(int id) {
		this.id = id;
	}

	public FilterItem(int id, String kmVol, String discVol, String hddVol) {
		this.id = id;
		this.kmVol = kmVol;
		this.discVol = discVol;
		this.hddVol = hddVol;
	}

	public int getId() { return id; }
	public String getDiscVol() { return discVol; }
	public String getHddVol() { return hddVol; }

	@Override
	public String toString() {
		return id + " km=" + kmVol + " disc=" + discVol + " hdd=" + hddVol;
	}
}
