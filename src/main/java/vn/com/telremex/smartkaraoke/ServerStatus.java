package vn.com.telremex.smartkaraoke;

/**
 * The connected machine's last status (NetworkSocket.CMD_STATUS): FIELDS int32 little-endian in the order of the
 * constants below, then the greeting text "line 1\nline 2".
 */
public class ServerStatus {
	public static final int PLAYING_SONG_ID = 0;     // 0 = nothing playing
	public static final int PLAYING_TYPE_ABC = 1;
	public static final int MEDIA_TYPE = 2;          // AppConfig.MEDIA_TYPE ordinal, -1 none
	public static final int PAUSED = 3;
	public static final int VOLUME = 4;
	public static final int MUTE = 5;                // 1 = muted
	public static final int TONE = 6;                // 0 male, 1 both, 2 female
	public static final int KEY = 7;
	public static final int MELODY = 8;              // 0..15
	public static final int TEMPO = 9;
	public static final int SCORE = 10;              // 0 off, 1 on, 2 professional
	public static final int SINGER = 11;
	public static final int DANCE = 12;
	public static final int HOA_AM = 13;
	public static final int KHIEU_VU = 14;
	public static final int VIDEO = 15;
	public static final int RECORD = 16;
	public static final int GREETING_ON = 17;
	public static final int COMMAND_ENABLE = 18;
	public static final int COMMAND_MEDIUM = 19;
	public static final int MODEL = 20;              // MyApplication.TELREMEX_*
	public static final int API_VERSION = 21;        // MyApplication.intSvrCode
	public static final int DATA_HDD = 22;           // song data versions
	public static final int DATA_DISC = 23;
	public static final int FLAGS = 24;              // FLAG_* bits
	public static final int DB_SIZE = 25;            // bytes of the song database (NetworkSocket.FILE_SONG_DATABASE)
	public static final int FIELDS = 26;

	public static final int FLAG_FULL_API = 1;       // 2-bit medium words instead of the enable word
	public static final int FLAG_CAPTION_API = 2;
	public static final int FLAG_USER_LIST_OFF = 4;
	public static final int FLAG_DEVICE_USER = 8;    // this phone is a user, not the admin

	private final int[] v = new int[FIELDS];
	private String greeting = "";

	/** null if the payload is too short. */
	public static ServerStatus parse(byte[] payload) {
		if (payload == null || payload.length < FIELDS * 4) return null;
		ServerStatus s = new ServerStatus();
		for (int i = 0; i < FIELDS; i++) s.v[i] = NetworkSocket.int32(payload, i * 4);
		s.greeting = NetworkSocket.textAt(payload, FIELDS * 4);
		return s;
	}

	public int getPlayingSongID() { return v[PLAYING_SONG_ID]; }
	public int getPlayingSongTypeABC() { return v[PLAYING_TYPE_ABC]; }
	public int getMediaType() { return v[MEDIA_TYPE]; }
	public boolean isPaused() { return v[PAUSED] != 0; }
	public int getVolume() { return v[VOLUME]; }
	public boolean isMute() { return v[MUTE] != 0; }
	public int getTone() { return v[TONE]; }
	public int getKey() { return v[KEY]; }
	public int getMelody() { return v[MELODY]; }
	public int getTempo() { return v[TEMPO]; }
	public int getScore() { return v[SCORE]; }
	public boolean isSinger() { return v[SINGER] != 0; }
	public boolean isDance() { return v[DANCE] != 0; }
	public boolean isHoaAm() { return v[HOA_AM] != 0; }
	public boolean isKhieuVu() { return v[KHIEU_VU] != 0; }
	public boolean isVideo() { return v[VIDEO] != 0; }
	public boolean isRecording() { return v[RECORD] != 0; }
	public boolean isGreetingOn() { return v[GREETING_ON] != 0; }
	public int getCommandEnable() { return v[COMMAND_ENABLE]; }
	public int getCommandMedium() { return v[COMMAND_MEDIUM]; }
	public int getModel() { return v[MODEL]; }
	public int getApiVersion() { return v[API_VERSION]; }
	public int getDataHDD() { return v[DATA_HDD]; }
	public int getDataDISC() { return v[DATA_DISC]; }
	public boolean isOnOffControlFullAPI() { return (v[FLAGS] & FLAG_FULL_API) != 0; }
	public boolean isCaptionAPIValid() { return (v[FLAGS] & FLAG_CAPTION_API) != 0; }
	public boolean isUserListOff() { return (v[FLAGS] & FLAG_USER_LIST_OFF) != 0; }
	public boolean isDeviceUser() { return (v[FLAGS] & FLAG_DEVICE_USER) != 0; }
	public int getDbSize() { return v[DB_SIZE]; }
	/** The greeting, lines joined with "\n". */
	public String getGreeting() { return greeting; }
}
