package vn.com.telremex.params;

import android.text.Spannable;
import android.text.SpannableString;

import java.util.Locale;

import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.utils.AppConfig;

/**
 * One song. id and index5 are its two numbers (the machine's playlist names a song by either);
 * typeABC is its A/B/C variant. active means "in the playlist".
 */
public class Song {
	private int id;
	private int index5;
	private int typeABC;
	private String name = "";
	private String titleRaw = "";
	private String lyric = "";
	private Singer singer = new Singer("");
	private Musician musician = new Musician("", "");
	private int[] singerId = new int[0];
	private int[] musicianId = new int[0];
	private String singerName = "";
	private AppConfig.MEDIA_TYPE mediaType = AppConfig.MEDIA_TYPE.MIDI;
	private boolean favourite;
	private boolean active;
	private boolean remix;
	private boolean mediaSinger;
	private boolean telremexSong = true;
	private boolean sambaSong;
	private boolean youtubeSong;
	private boolean realYoutubeSong;
	private boolean offlineSong;
	private String playLink = "";
	private int extraInfo;
	private Spannable spannable;
	private Spannable spannableNumber;

	public Song() {
	}

	public Song copySong() {
		Song s = new Song();
		s.id = id;
		s.index5 = index5;
		s.typeABC = typeABC;
		s.name = name;
		s.titleRaw = titleRaw;
		s.lyric = lyric;
		s.singer = singer;
		s.musician = musician;
		s.singerId = singerId.clone();
		s.musicianId = musicianId.clone();
		s.singerName = singerName;
		s.mediaType = mediaType;
		s.favourite = favourite;
		s.active = active;
		s.remix = remix;
		s.mediaSinger = mediaSinger;
		s.telremexSong = telremexSong;
		s.sambaSong = sambaSong;
		s.youtubeSong = youtubeSong;
		s.realYoutubeSong = realYoutubeSong;
		s.offlineSong = offlineSong;
		s.playLink = playLink;
		s.extraInfo = extraInfo;
		s.spannable = spannable;
		s.spannableNumber = spannableNumber;
		return s;
	}

	/**
	 * The same song as MyApplication.CheckSongInPlayList finds it: a number of one (id or index5,
	 * 0 = not set) equals a number of the other, and the typeABC is the same, except on the models
	 * whose playlist ignores typeABC.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Song)) return false;
		Song s = (Song) o;
		boolean sameNumber = same(index5, s.index5) || same(index5, s.id) || same(id, s.index5) || same(id, s.id);
		return sameNumber && (typeABC == s.typeABC || ignoresTypeABC());
	}

	private static boolean same(int a, int b) {
		return a != 0 && a == b;
	}

	private static boolean ignoresTypeABC() {
		int m = MyApplication.intSvrModel;
		return m == MyApplication.TELREMEX_HIW || m == MyApplication.TELREMEX_KBX9 || m == MyApplication.TELREMEX_KB_OEM
				|| m == MyApplication.TELREMEX_KM1_WIFI || m == MyApplication.TELREMEX_KB39C_WIFI
				|| m == MyApplication.TELREMEX_TBT || m == MyApplication.TELREMEX_KM2;
	}

	/** equals matches on either number, so no field can go into the hash. */
	@Override
	public int hashCode() {
		return 0;
	}

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getIndex5() { return index5; }
	public void setIndex5(int index5) { this.index5 = index5; }
	public int getTypeABC() { return typeABC; }
	public void setTypeABC(int typeABC) { this.typeABC = typeABC; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	/** The title without accents, upper case, as searches match it. */
	public String getTitleRaw() { return titleRaw; }
	public void setTitleRaw(String titleRaw) { this.titleRaw = titleRaw; }
	/** The first words of the lyric. */
	public String getLyric() { return lyric; }
	public void setLyric(String lyric) { this.lyric = lyric; }
	public Singer getSinger() { return singer; }
	public void setSinger(Singer singer) { this.singer = singer; }
	public Musician getMusician() { return musician; }
	public void setMusician(Musician musician) { this.musician = musician; }
	public int[] getSingerId() { return singerId; }
	public void setSingerId(int[] singerId) { this.singerId = singerId; }
	public int[] getMusicianId() { return musicianId; }
	public void setMusicianId(int[] musicianId) { this.musicianId = musicianId; }
	/** The singer text of a YouTube song. */
	public String getSingerName() { return singerName; }
	public void setSingerName(String singerName) { this.singerName = singerName; }
	public AppConfig.MEDIA_TYPE getMediaType() { return mediaType; }
	public void setMediaType(AppConfig.MEDIA_TYPE mediaType) { this.mediaType = mediaType; }
	public boolean isFavourite() { return favourite; }
	public void setFavourite(boolean favourite) { this.favourite = favourite; }
	public boolean isActive() { return active; }
	public void setActive(boolean active) { this.active = active; }
	public boolean isRemix() { return remix; }
	public void setRemix(boolean remix) { this.remix = remix; }
	/** The song has a vocal (guide singer) track. */
	public boolean isMediaSinger() { return mediaSinger; }
	public void setMediaSinger(boolean mediaSinger) { this.mediaSinger = mediaSinger; }
	/** false for a song the user added. */
	public boolean isTelremexSong() { return telremexSong; }
	public void setTelremexSong(boolean telremexSong) { this.telremexSong = telremexSong; }
	public boolean isSambaSong() { return sambaSong; }
	public boolean isYoutubeSong() { return youtubeSong; }
	public void setYoutubeSong(boolean youtubeSong) { this.youtubeSong = youtubeSong; }
	public boolean isRealYoutubeSong() { return realYoutubeSong; }
	/** The song is stored on the machine. */
	public boolean isOfflineSong() { return offlineSong; }
	/** Video id of a YouTube song. */
	public String getPlayLink() { return playLink; }
	public void setPlayLink(String playLink) { this.playLink = playLink; }
	public void setExtraInfo(int extraInfo) { this.extraInfo = extraInfo; }
	/** The title with the search match marked; null shows the plain title. */
	public Spannable getSpannable() { return spannable; }

	/** "000123 | 00045" (id | index5), or the one set with the search match marked. */
	public Spannable getSpannableNumber() {
		if (spannableNumber != null)
			return spannableNumber;
		return new SpannableString(String.format(Locale.US, "%06d | %s", id,
				index5 == 0 ? "-" : String.format(Locale.US, "%05d", index5)));
	}
}
