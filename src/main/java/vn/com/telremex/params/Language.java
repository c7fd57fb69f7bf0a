package vn.com.telremex.params;

/** One song language; active means its songs are shown. */
public class Language {
	private int id;
	private String name;
	private boolean active;

	public Language(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getID() { return id; }
	public String getName() { return name; }
	public boolean isActive() { return active; }
	public void setActive(boolean active) { this.active = active; }
}
