package vn.com.telremex.utils;

/** Shared enums of the song database. */
public class AppConfig {

	/**
	 * Media kind of a song. The ordinal is the songs table's ZTYPE code and the machine's media
	 * type number (1 MIDI, 2 MP3, 3 VIDEO, 4 KTV); ALL (0) is only a filter.
	 */
	public enum MEDIA_TYPE { ALL, MIDI, MP3, VIDEO, KTV }

	/** Which singers or musicians a list shows, by their songs' language. */
	public enum LANG_INDEX { VIETNAMESE, ALL_EXCEPT_VIETNAMESE, ALL_LANGUAGE }
}
