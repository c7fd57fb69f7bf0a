/*
 * Holds process-wide state for the remote-control app. Static flags, device-model codes and lists
 * are read and written from across the app, while instance lists hold the active playlist, hidden
 * and favourite songs, saved devices and a back-navigation stack. onCreate must run first: it
 * captures the static context used by the static helpers, sets rootPath and creates the lists that
 * the playlist methods use without null checks. Playlist lookups and duplicate checks compare
 * songs by index and type, with a looser rule for one group of models chosen by intSvrModel.
 * Static helpers build and apply a volume filter, parse and store offline and hidden id lists
 * under rootPath, pack two-bit medium fields into intCommandMedium and probe internet reach over
 * sockets.
 */
package vn.com.telremex.TouchControl;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;

import com.cytaro.youtubeFrag.MyYouTubeInfo;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import vn.com.telremex.Connect.DeviceStore;
import vn.com.telremex.MyLog.MyLog;
import vn.com.telremex.RemoteModel.RemoteData;
import vn.com.telremex.RemoteModel.RemoteModelApp;
import vn.com.telremex.SettingKaraoke.HiW_FirmwareConfig;
import vn.com.telremex.SettingKaraoke.HiW_FirmwareInfo;
import vn.com.telremex.database.DBInterface;
import vn.com.telremex.params.ByteUtils;
import vn.com.telremex.params.FilterItem;
import vn.com.telremex.params.SKServer;
import vn.com.telremex.params.Song;
import vn.com.telremex.params.SongID;
import vn.com.telremex.params.SongType;
import vn.com.telremex.smartkaraoke.NetworkSocket;
import vn.com.telremex.utils.AppSettings;
import vn.com.telremex.utils.FileUtilities;

/**
 * Extends MultiDexApplication so the app's code can span several dex files on Android versions
 * before 5.0. Most state lives in public static fields that any code may read or write with no
 * synchronisation, including the timer thread of the internet check; the instance fields are
 * reached through this object.
 */
public class MyApplication extends MultiDexApplication {
    private static String TAB = "MyApplication";

    public static final String MIDI_FILE = "midi";
    public static final String MIDI_FILE_DECRYPT = "midi_decrypt";
    public static final String ADD_FILE_SAMBA = "addListSamba.xls";

    public static final String YT_DANCENAME = "sc_dance.xls";
    public static final String YT_MICLESSNAME = "sc_micless.xls";
    public static final String YT_KHIEUVUNAME = "sc_khieuvu.xls";
    public static final String YT_FILENAME = "sc_youtube.xls";
    public static final String YT_1NOTENAME = "sc_youtube_1note.xls";
    public static final String YT_90xx = "sc_youtube.xml";
    public static final String YT_90xx_LYRIC = "MIDILYRIC";

    public static final String YT_90xx_OFFLINE = "YOUTUBELIST";

    public static final String YT_90xx_HIDDEN = "HIDDENLIST";
    /**
     * Read by checkInsideListHidden90xx and generateSQLListHidden90xx; the helpers here that read
     * and write the HIDDENLIST file take and return their own lists and do not assign this one.
     */
    public static ArrayList<Integer> listHiddenSK90xx = new ArrayList<>();


    public static boolean flagInsideHidden = false;

    public static final String LIST_OFFLINE = "listOffline.txt";
    /**
     * Digit table for bytesToHex2: index 0 to 15 maps one nibble to its upper-case hex character.
     */
    static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    public static final int SelectList_ALL = 3;
    public static final int SelectList_USER = 2;
    public static final int SelectList_TELREMEX = 1;
    public static final int SelectList_NONE = 0;

    public static int intVersionDownloaded = 0;
    public static int new9018API_downloadVersion = 35;//VS V90x8
    public static int new9108KTVW_lyricVersion = 36;//VS V9108 KTVW
    public static byte[] bVersionDownloaded = new byte[32];
    public static boolean flagAutoDownloading = false;
    public static boolean flagBlockAuto = false;

    public static boolean flagPlayingYouTube = false;
    public static boolean flagDownloadYouTube = false;
    public static int youtube_Download_ID = 0;
    public static int youtube_Download_percent = 0;
    public static boolean flagPopupYouTube = false;
    public static int intSearchYouTubeMode = 0;//0=Search Youtube, 1=Search offline, 2=Search recommended
    public static final String LIST_LUCKYDATA = "vong_xoay.txt";
    public static final String LIST_LUCKYIMAGE = "vongxoayimg";
    /**
     * Written by setCommandEnableFirst, which also mirrors it into bit 1 of intCommandEnable, and
     * recomputed by setCommandMedium from the medium and flagDeviceUser.
     */
    public static boolean bOffFirst = true;//TRUE = ON FIRST - FALSE = OFF FIRST
    public static boolean bOffUserList = true;
    /**
     * Chooses which medium values count as on-first in setCommandMedium and isOnFirst, which both
     * read it.
     */
    public static boolean flagDeviceUser = true;//to thay bOffUserList
    public static boolean flagSupportOffUser = false;
    public static boolean flagModelA = false;

    public static int danceType = 3;//loai tab , 1=Khong tim thay, 2=Hay nhat, 3=Nghe nhieu

    // update firmware
    public static ServerSocket updateFirmwareServerSocket = null;
    public static boolean flagSoundControl = false;

    public static boolean flagNewSongTable = true;// flag check song table - co table moi hay khong
    public static boolean enableSamba = true;
    public static boolean flagFinishLoadDBOnline = true;// flag kiem tra da load full danh sach online pass to fragOnline
    public static boolean flagAllowSearchOnline = true;// cho phep hien thi nut search online
    public static boolean flagAllowAdvSong = true;
    public static boolean flagSupportAdminSearchOnline = false;
    public static boolean flagTryNewSearchStart = true;
    public static boolean flagTryNewSearchYouTube = true;

    public static final long TIMER_SYNC = 1000;
    /**
     * Window in milliseconds in which CheckDuplicateLastPlayList and CheckDuplicateFirstPlayList
     * treat a repeat of the last sent key as a duplicate.
     */
    public static final long TIMER_ABCD = 1000;
    public static final long TIMER_EMPTY_PLAYLIST = 2000;


    public  static boolean flagEverKBX9 = false;

    public static int	intDeviceType = 0;
    public static int	levelWifi = 1;
    public static int	intColorScreen = 0;

   /**
    * Device-model codes compared with intSvrModel; they are not in declaration order (KM2 is 4,
    * between KARTROL at 3 and TBT at 5) and they continue up to 16 further down.
    */
   public static final int TELREMEX_DEFAULT = 0;
    public static final int TELREMEX_KM1 = 1;
    public static final int TELREMEX_HIW = 2;
    public static final int TELREMEX_KARTROL = 3;
    public static final int TELREMEX_TBT = 5;
    public static final int TELREMEX_SMARTK = 6;
    public static final int TELREMEX_KBX9 = 7;
    public static final int TELREMEX_SMARTK_801 = 8;
    public static final int TELREMEX_KM2 = 4;
    public static final int TELREMEX_SMARTK_KM4 = 9;
    public static final int TELREMEX_KB_OEM = 10;
    public  static boolean flagEverConnect = false;
    public  static boolean flagEverConnectHDD = false;
    public  static boolean flagRecording = false;

    public static boolean flagSK9xxx_RunningHDD = false;


    public static final int TELREMEX_KM1_WIFI = 11;
    public static final int TELREMEX_KB39C_WIFI = 12;

    public static final int TELREMEX_SMARTK_9108_SYSTEM = 13;

    public static final int TELREMEX_SMARTK_KM4_SYSTEM = 14;

    public static final int TELREMEX_NEW = 15;
    public static final int TELREMEX_SMARTK_CB= 16;


    /**
     * Bit offsets of the two-bit medium fields inside intCommandMedium: the general field sits in
     * bits 0-1 and the YouTube one in bits 28-29, so each can be set without disturbing the other.
     */
    public static final int INTMEDIUM = 0;
    public static final int INTMEDIUM_YOUTUBE = 28;
    public static final int THEME_BLUE = 0;
    public static final int THEME_GREEN = 1;

    public static boolean flagSmartK_KM4 = false;
    public static boolean flagSmartK_801 = false;

    public static boolean flagSmartK_CB  = false;

    public static HiW_FirmwareInfo curHiW_firmwareInfo = null;
    public static HiW_FirmwareConfig curHiW_firmwareConfig = null;

    public static long timeRevert = 0;

    public static ArrayList<Song> listFullOnline = new ArrayList<>();
    public static int newAPI90xxVersion = 31;//VS DATABASE VERSION
    public static boolean flagCheckUpdateData = false;
    public static boolean flagProcessCheckAll = false;
    public static long packageHIW_date = 1605090146;//dung 32 of file S_AFCDEF trong EEP_AFCDEF.txt
    public static int intPackageHIW_HDD = 3103;//dung 32 of file S_AFCDEF trong EEP_AFCDEF.txt  : chi lay 1 lan khi connect HIW
    public static int intPackageHIW_DISC = 6265;
    public static int intPackageSK9x_HDD = 1701;//dung 32 of file S_AFCDEF trong EEP_AFCDEF.txt  : chi lay 1 lan khi connect SC90X8
    public static int intPackageSK9x_DISC = 6003;

    public static boolean flagBackGotoScan = false;
    public static boolean flagBackSelectModel = false;

    public static int intSelectList = SelectList_TELREMEX;

    public static int APIVERSION_SOUNDCLOUD = 40;
    public static int APIVERSION_DUPLICATE_ID = 41;

    public static boolean flagListSSID = false;
    public static ArrayList<String> listSSID = new ArrayList<>();

    public static int intSavedCommandMedium = 0;
    /**
     * Bit field shared by setCommandMedium and setCommandMediumYouTube; each setter clears and
     * rewrites only its own two bits.
     */
    public static int intCommandMedium = 0;

    public static int intSavedCommandEnable = 0xFFFF;
    /**
     * Starts with all 16 low bits set; setCommandEnableFirst sets or clears bit 1, and
     * getCommandEnableFirst reads it back.
     */
    public static int intCommandEnable = 0xFFFF;

    /**
     * Current device-model code; CheckSongInPlayList, CheckNotifyPlayList and both duplicate
     * checks switch their matching rules on it.
     */
    public static int intSvrModel = 0;
    public static int intSvrCode = 0;
    /**
     * -1 means no remote model has been chosen; getKartrol_RemoteModel reloads it from preferences
     * with the same default, and getKartrolModelName maps any value outside 1 to 5 to the model 0
     * string.
     */
    public static int intRemoteModel = -1;
    /**
     * processFilterList applies volume ranges only when this equals 9; with any other value and a
     * non-empty listFilter, every song checked is dropped.
     */
    public static int intMTocType = 0;
    public static int intStateHiddenFilter = 0;

    public static int firmwareupdate_esp = 0;
    public static String new_serverGetFTP = "ftp-server.example";

    /**
     * Set by initDataPath; stays empty if the directory could not be created, and the hidden-list
     * helpers build their file paths on top of it.
     */
    public static String rootPath = "";
    /**
     * Filled by createFilterListOthers or createFilterListForKM, each of which replaces the whole
     * list; an empty list makes processFilterList return its input unchanged.
     */
    public static ArrayList<FilterItem> listFilter = new ArrayList<>();

    /**
     * Replaced, not appended to, by each generateListOffline call that fills it; checkOfflineSong
     * searches it.
     */
    public static ArrayList<Integer> listDownloadOffline = new ArrayList<>();

    public static int countStartApp = 0;



    /**
     * Application context captured in onCreate; the static filter and hidden-list helpers use it,
     * so they depend on onCreate having run.
     */
    private static Context context;
    private Typeface fontIalic;
    /**
     * Active playlist in device order; index 0 is the top and the last entry is the bottom, as the
     * top, bottom and duplicate checks assume.
     */
    private ArrayList<Song> listActive;
    private ArrayList<Song> listHidden;
    private ArrayList<Song> favourite;
    private ArrayList<SKServer> listServers;
    private ArrayList<SKServer> listSavedDevices;
    private Song[] listSongs;
    private boolean iSload;

    /**
     * Stack for back navigation: addListBack pushes onto the end and popItemListBack takes from
     * the end.
     */
    private ArrayList<ItemBack> listItemBacks;
    private boolean usingSaveSocket = false;
    private NetworkSocket savedSocket;
    private boolean appDance=false;
    private boolean saveDance = false;
    private LoadDatabaseSuccessful loadDatabase;

    public static List<SongType> mSongTypeList;



    /**
     * Receives the result of checkFullInternetWithTimer on the timer's background thread, not on
     * the main thread.
     */
    private static OnCheckInternetListener checkInternetListener;
    public interface LoadDatabaseSuccessful{
        void LoadSuccessful();
    }

    public void setAppDance(boolean dance){
        this.appDance =dance;
    }
    public boolean getAppDance(){
        return appDance;
    }

    public void setLoadDatabaseSuccessful(LoadDatabaseSuccessful loadDatabase){
        this.loadDatabase = loadDatabase;
    }

    public Typeface getTypeFace(){
        return fontIalic;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: initDataPath and the font load below read this static field.
        context = getApplicationContext();
        if (listServers == null)
            listServers = new ArrayList<>();
        // getListSavedDevices reads the device store and returns null on a parse failure or a null
        // store list; only then is an empty list set.
        if (getListSavedDevices() == null)
            setListSavedDevices(new ArrayList<SKServer>());
        // Created here because addSongIntoPlayList, clearSongFromPlayList, addAllIntoPlayList and
        // the back-stack methods use these lists without null checks.
        listItemBacks= new ArrayList<>();
        initDataPath();
        listActive = new ArrayList<>();
        favourite = new ArrayList<>();
        // Kept for getTypeFace; the asset must exist, since Typeface.createFromAsset throws when
        // it cannot load the font.
        fontIalic = Typeface.createFromAsset(context.getAssets(), "roboto_italic.ttf");
    }

    /**
     * From Android 11 (API 30) the app-private files directory is used; earlier versions use a
     * folder under external storage that ends in the package name.
     */
    private void initDataPath(){
        File fileToLoad = null;
        // Check if supported Android 11 or not
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            fileToLoad = context.getFilesDir();
        }else{
            fileToLoad = new File(Environment.getExternalStorageDirectory() + "/Android/telremex/" + getApplicationContext().getPackageName());
        }

        // If the directory is missing and mkdirs fails, rootPath keeps its previous value, which
        // is empty on first start.
        if(!fileToLoad.exists()){
            if(fileToLoad.mkdirs()){
                rootPath = fileToLoad.getAbsoluteFile().getAbsolutePath();
            }
        }else{
            rootPath = fileToLoad.getAbsoluteFile().getAbsolutePath();
        }
        MyLog.e("TAB", "rootPath = [" + rootPath +"]");
    }

    @Override
    public void onLowMemory() {
        // System.gc is only a hint to the runtime; nothing here frees app data in response to
        // memory pressure.
        super.onLowMemory();
        System.gc();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        System.gc();
    }

    /**
     * Application has no onDestroy callback, so this runs only when called directly; it empties
     * the server and playlist lists in place.
     */
    public void onDestroy() {
        if (null!= listServers)
            listServers.clear();
        if (null != listActive)
            listActive.clear();
    }

    public boolean isload(){
        return iSload;
    }

    public ArrayList<SKServer>getListServers(){
        if (listServers == null)
            listServers = new ArrayList<>();
        return listServers;
    }

    public void setListServers(ArrayList<SKServer> listServers){
        this.listServers=listServers;
    }

    /**
     * Reloads favourites from the database only when settings report an update and the list
     * already exists; otherwise the current list stays. UpdateStateArrayList calls this before
     * each pass.
     */
    public void getFavourite(){
        if (AppSettings.getInstance(context).isUpdated()){
            if (null != favourite)
                favourite = DBInterface.DBGetFavouriteSongList(0, 0,getApplicationContext());
        }
    }

    /**
     * Maps a YouTube video to a playlist position in two steps: it finds the song in
     * MainActivity.listRealYoutube whose play link equals the video id, then returns the position
     * of the first playlist entry whose index5 equals that song's id. Returns -1 for null or empty
     * inputs, an unknown video or a song missing from the playlist.
     */
    public int CheckSongInPlayListYouTube(MyYouTubeInfo myYT)
    {
        int x = -1;

        if (listActive == null || listActive.size()==0 || myYT == null || MainActivity.listRealYoutube ==null || MainActivity.listRealYoutube.size()==0)
        {
            return	x;
        }
        int intIndex5=-1;
        for (int i = 0; i < MainActivity.listRealYoutube.size(); i++){
            Song song = MainActivity.listRealYoutube.get(i);

            if (song.getPlayLink().equals(myYT.getVideoId())){
                intIndex5 = song.getId();
                break;
            }
        }

        if (intIndex5 == -1){
            return -1;
        }

        for (int i=0; i<listActive.size(); i++)
        {
            if (listActive.get(i).getIndex5() == intIndex5|| listActive.get(i).getIndex5() == intIndex5)
                return i;
        }

        return	x;
    }

    /**
     * Returns the position of the first playlist entry that matches the song, or -1. An entry
     * matches when its index5 equals the song's id or index5; for the listed models the type is
     * ignored, and for all others typeABC must also agree. Example: with model code 2, an entry
     * with index5 120 matches a song of id 120 whatever its type.
     */
    public int CheckSongInPlayList(Song song)
    {
        int x = -1;

        if (listActive == null || listActive.size()==0 || song == null)
        {
            return	x;
        }

        for (int i=0; i<listActive.size(); i++)
        {
            if (intSvrModel == TELREMEX_HIW || intSvrModel == TELREMEX_KBX9 ||intSvrModel == TELREMEX_KB_OEM
                    ||intSvrModel == TELREMEX_KM1_WIFI|| intSvrModel == TELREMEX_KB39C_WIFI || intSvrModel == TELREMEX_TBT || intSvrModel == TELREMEX_KM2) {
                if (listActive.get(i).getIndex5() == song.getId() || listActive.get(i).getIndex5() == song.getIndex5()) {
                    return i;
                }
            } else {
                if ((listActive.get(i).getIndex5() == song.getId() || listActive.get(i).getIndex5() == song.getIndex5()) && listActive.get(i).getTypeABC() == song.getTypeABC())
                {
                    return i;
                }
            }
        }
        return	x;
    }

    public ArrayList<Song> getListActive(){
        if (listActive == null)
            listActive = new ArrayList<>();
        return listActive;
    }

    public void setListActive (ArrayList<Song> listActive){
        this.listActive=listActive;

    }

    public void addSongIntoPlayList(Song song){
        // Stores the result of copySong rather than the caller's object; listActive must already
        // exist, which onCreate ensures.
        listActive.add(song.copySong());
    }

    /**
     * Replaces the contents in place, so code holding a reference to listActive sees the new
     * songs; the songs are added as given, not copied.
     */
    public void addAllIntoPlayList(ArrayList<Song> list){
        listActive.clear();
        listActive.addAll(list);
    }

    public void clearAllIntoPlaylist(){
       if (listActive !=null)
           listActive.clear();
    }

    /**
     * The position must lie within the list, since ArrayList.remove throws
     * IndexOutOfBoundsException otherwise.
     */
    public void clearSongFromPlayList(int postion){
        listActive.remove(postion);
    }

    /**
     * Tells whether the local playlist differs from the device's id list and needs refreshing.
     * Returns true when listActive is null or the sizes differ; otherwise compares position by
     * position, by index5 alone for the listed models and by index5 plus typeABC for the rest, and
     * stops at the first difference. Example: local [5, 9] against device [5, 7] returns true at
     * position 1.
     */
    public boolean CheckNotifyPlayList(ArrayList<SongID> list_id){
        boolean isNotify=false;
        if (listActive == null) return true;
        if (listActive.size() != list_id.size())
        {
            isNotify= true;
        }
        else
        {
            for (int i=0; i<listActive.size(); i++)
            {
                Song song=listActive.get(i);
                SongID id=list_id.get(i);
                if (intSvrModel == TELREMEX_HIW || intSvrModel == TELREMEX_KBX9 || intSvrModel == TELREMEX_KB_OEM
                        ||intSvrModel == TELREMEX_KM1_WIFI|| intSvrModel == TELREMEX_KB39C_WIFI || intSvrModel == TELREMEX_TBT|| intSvrModel == TELREMEX_KM2) {
                    if (song.getIndex5() !=id.songID ) {
                        isNotify = true;
                        break;
                    }
                }
                else {
                    if (song.getIndex5() !=id.songID || song.getTypeABC() !=id.typeABC)
                    {
                        // notify when there is a difference between two comparison object.
                        isNotify= true;
                        break;
                    }
                }
            }
        }
        return isNotify;
    }

    /**
     * Counts only entries flagged active, so the result can be smaller than listActive.size().
     */
    public int getSizePlayList(){
        if(listActive == null )
            return 0;
        int count=0;
        for (int i=0; i<listActive.size(); i++)
        {
            if(listActive.get(i).isActive()==true)
                count++;
        }
        return count;
    }

    /**
     * Refreshes the active and favourite flags on the songs from position first for count entries,
     * clamped to the end of the list. Membership uses contains, so it depends on Song.equals.
     * toArray copies references, so the flags change on the list's own Song objects.
     */
    public void UpdateStateArrayList(ArrayList<Song> list, int first, int count){
        getFavourite();
        if (listActive==null || favourite ==null)
            return;
        Song[] songs=new Song[list.size()];
        list.toArray(songs);
        // Turns count into an exclusive end index. Example: a list of 10 with first 8 and count 5
        // gives 13, clamped to 10, so songs 8 and 9 are updated.
        if ((first + count ) <= songs.length){
            count = first + count;
        }else {
            count=songs.length;
        }
        for (int i = first; i < count; i++) {
            try {
                boolean isactive = listActive.contains(songs[i]);
                boolean isfavourite = favourite.contains(songs[i]);
                songs[i].setActive(isactive);
                songs[i].setFavourite(isfavourite);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the same two flags for one song; if listActive or favourite is null, the exception is
     * caught and printed and the flags stay unchanged.
     */
    public void UpdateStateSong(Song song){
        if (song ==null ) return;
        try {
            boolean isactive = listActive.contains(song);
            boolean isfavourite = favourite.contains(song);
            song.setActive(isactive);
            song.setFavourite(isfavourite);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the saved-device list from DeviceStore on every call and caches it in
     * listSavedDevices; a failure returns null and leaves the cached list as it was.
     */
    public ArrayList<SKServer> getListSavedDevices(){
        ArrayList<SKServer> listSaved = new ArrayList<>();
        try {
            ArrayList<String> list = DeviceStore.getInstance(getApplicationContext()).getAllSaveDevices();
            if (null == list) return null;
            for (int i=0; i< list.size(); i++){
                SKServer skServer = new SKServer();
                // Each stored entry is "ip-name-pass" (an empty pass kept), with "-" inside name and
                // pass escaped by DeviceStore. Fewer than three parts throw. A throw returns null
                // for the whole list, as does a null list from the store.
                String[] data =  list.get(i).split("-", -1);
                skServer.setConnectedIPStr(data[0]);
                skServer.setName(DeviceStore.unescape(data[1]));
                skServer.setConnectPass(DeviceStore.unescape(data[2]));
                listSaved.add(skServer);
            }
        }catch (Exception e){
            return null;
        }

        listSavedDevices = listSaved;

        return listSavedDevices;
    }

    public void setListSavedDevices(ArrayList<SKServer> list){
        listSavedDevices = list;
    }

    public void addListBack(ItemBack itemBack){
        listItemBacks.add(itemBack);
    }

    /**
     * Returns a copyValue of the newest entry and removes the original, or returns null when the
     * stack is empty.
     */
    public ItemBack popItemListBack(){
        ItemBack item=null;
        int sz = listItemBacks.size();
        if(sz <= 0)
            return null;
        item= listItemBacks.get(sz-1).copyValue();
        listItemBacks.remove(sz-1);
        return item;
    }

    public boolean checkListBack(){
        if (listItemBacks.size() >0){
            return true;
        }else
            return false;
    }

    public void clearListBack(){
        listItemBacks.clear();
    }

    public boolean isUsingSaveSocket() {
        return usingSaveSocket;
    }

    public void setUsingSaveSocket(boolean usingSaveSocket) {
        this.usingSaveSocket = usingSaveSocket;
    }

    public NetworkSocket getSavedSocket() {
        return this.savedSocket;
    }

    public void setSavedSocket(NetworkSocket savedSocket) {
        this.savedSocket = savedSocket;
    }

    public ArrayList<Song> getListHidden(){
        if (listHidden==null)
            listHidden= new ArrayList<>();
        return listHidden;
    }

    public void setListHidden(ArrayList<Song>_listHidden){
        listHidden=_listHidden;
    }

    /**
     * Unlike the playlist checks, matching here always requires both id and typeABC to agree,
     * whatever the model.
     */
    public boolean CheckSongInHiddenList(Song song)
    {
        if (listHidden == null || listHidden.size()==0 || song == null)
        {
            return	false;
        }
        for (int i=0; i<listHidden.size(); i++)
        {
            if ((listHidden.get(i).getId() == song.getId()) && (listHidden.get(i).getTypeABC() == song.getTypeABC()))
                return true;
        }
        return	false;
    }

    /**
     * Maps intRemoteModel values 1 to 5 to their string resources; -1, 0 and any other value fall
     * back to the model 0 string. Reads the static field as it stands, without reloading it from
     * preferences.
     */
    public String getKartrolModelName()
    {
        String strReturn = getResources().getString(R.string.remote_model_0);
        switch(intRemoteModel)
        {
            case 1:
                strReturn = getResources().getString(R.string.remote_model_1);
                break;
            case 2:
                strReturn = getResources().getString(R.string.remote_model_2);
                break;
            case 3:
                strReturn = getResources().getString(R.string.remote_model_3);
                break;
            case 4:
                strReturn = getResources().getString(R.string.remote_model_4);
                break;
            case 5:
                strReturn = getResources().getString(R.string.remote_model_5);
                break;
            default:
                strReturn = getResources().getString(R.string.remote_model_0);
                break;
        }
        return	strReturn;
    }
    /**
     * Updates the static field and saves it with a synchronous commit under key model in the
     * RemoteModel preferences, so getKartrol_RemoteModel reads it back after a restart.
     */
    public void setKartrol_RemoteModel(int mode)
    {
        intRemoteModel = mode;
        SharedPreferences settings = context.getSharedPreferences("RemoteModel", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("model", mode);
        editor.commit();
    }

    public void setKartrol_RemoteModel_InName(String modelName)
    {
        SharedPreferences settings = context.getSharedPreferences("RemoteModel", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("modelName", modelName);
        editor.commit();
    }

    /**
     * Returns the stored name, or a fixed default name when none has been saved.
     */
    public String getKartrol_RemoteModel_InName()
    {
        SharedPreferences settings = context.getSharedPreferences("RemoteModel", Context.MODE_PRIVATE);
        return settings.getString("modelName", "ACNOS");
    }

    /**
     * Unlike getKartrol_RemoteModel2, this also overwrites the static intRemoteModel with the
     * stored value, or -1 if none is stored.
     */
    public int getKartrol_RemoteModel()
    {
        SharedPreferences settings = context.getSharedPreferences("RemoteModel", Context.MODE_PRIVATE);
        intRemoteModel = settings.getInt("model", -1);
        return intRemoteModel;
    }
    /**
     * Reads the stored model without changing intRemoteModel.
     */
    public int getKartrol_RemoteModel2()
    {
        SharedPreferences settings = context.getSharedPreferences("RemoteModel", Context.MODE_PRIVATE);
        return settings.getInt("model", -1);
    }

    /**
     * Searches the remote list built by RemoteModelApp for the first entry with this remote code
     * and returns its getRemoteToc value, or 4 when none matches. The list is rebuilt on each
     * call.
     */
    public int getTocTypeFromIRModel(int iRemoteModel)
    {
        int iRemoteToc = 4;
        List<RemoteData> listRemote = new RemoteModelApp(context).getListRemote();
        for(int i = 0; i < listRemote.size(); i ++)
        {
            RemoteData rData = listRemote.get(i);
            if(rData.getRemoteCode() == iRemoteModel)
            {
                iRemoteToc = rData.getRemoteToc();
                break;
            }
        }
        return iRemoteToc;
    }

    /**
     * Same lookup keyed by name, compared ignoring case, with 4 when nothing matches; a null name
     * never matches, because equalsIgnoreCase(null) returns false.
     */
    public int getTocTypeFromModelName(String sModelName)
    {
        int iRemoteToc = 4;
        List<RemoteData> listRemote = new RemoteModelApp(context).getListRemote();
        for(int i = 0; i < listRemote.size(); i ++)
        {
            RemoteData rData = listRemote.get(i);
            if(rData.getRemoteName().equalsIgnoreCase(sModelName))
            {
                iRemoteToc = rData.getRemoteToc();
                break;
            }
        }
        return iRemoteToc;
    }

    /**
     * Stores the flag and mirrors it into bit 1 of intCommandEnable: true sets the bit (value 2)
     * and false clears it. Example: 0xFFFF with false becomes 0xFFFD.
     */
    public void setCommandEnableFirst(boolean onFirst)
    {
        bOffFirst = onFirst;
        if (bOffFirst)
            intCommandEnable |= (1<<1);
        else
            intCommandEnable &= ~(1<<1);
    }

    /**
     * Reads bit 1 back; it can disagree with bOffFirst after setCommandMedium, which changes
     * bOffFirst but not this bit.
     */
    public boolean getCommandEnableFirst()
    {
        return ((intCommandEnable & (1<<1)) == (1<<1));
    }

    /**
     * Writes the medium into bits 0-1 of intCommandMedium and recomputes bOffFirst. With
     * flagDeviceUser, any nonzero medium sets it; without, only medium 2 does. Only the two low
     * bits are cleared first, so medium should be 0 to 3. Example: medium 2 with flagDeviceUser
     * false gives bits 0-1 = 2 and bOffFirst true.
     */
    public void setCommandMedium(int medium)
    {
        intCommandMedium &= ~(3<<INTMEDIUM);
        intCommandMedium |= (medium<<INTMEDIUM);
        if((flagDeviceUser && medium != 0) || (!flagDeviceUser && medium == 2))
            bOffFirst = true;
        else
            bOffFirst = false;
    }

    /**
     * Extracts bits 0-1, so the result is always 0 to 3.
     */
    public int getCommandMedium()
    {
        return ((intCommandMedium & (3<<INTMEDIUM))>>INTMEDIUM);
    }

    /**
     * Derived from the stored medium, not from bOffFirst. With flagDeviceUser, medium 0 counts as
     * on-first; otherwise any medium but 2 does. For the same medium and flag, this is the
     * negation of the value setCommandMedium gives bOffFirst.
     */
    public boolean isOnFirst()
    {
        int medium = getCommandMedium();
        if (flagDeviceUser)
            return	medium == 0;
        return	medium != 2;
    }

    /**
     * Returns true when the playlist is null or has fewer than two songs, or when the first and
     * last entries both carry the given file id and type; otherwise false. strFileID must parse as
     * an integer or NumberFormatException is thrown. Example: a two-song list where both have
     * index5 42 and type 1 gives true for file id "42" and type 1.
     */
    public boolean CheckTopBottomPlayList(String strSongID, String strFileID, int intTypeABC)
    {
        if (listActive == null)
            return true;
        if (listActive.size() < 2)
            return true;
        Song songTop = listActive.get(0);
        Song songBot = listActive.get(listActive.size() - 1);
        if (songTop.getIndex5() == Integer.parseInt(strFileID) && songTop.getTypeABC() == intTypeABC
                && songBot.getIndex5() == Integer.parseInt(strFileID) && songBot.getTypeABC() == intTypeABC)
            return true;
        return false;
    }

    /**
     * Decides whether adding a song to the end would repeat it. Returns false at once for the two
     * listed models or in dance mode. A last sent key equal to songID-type or fileID-type sent
     * under TIMER_ABCD (1000 ms) ago counts as a duplicate. Otherwise the last entry is compared:
     * by index5 against the song id for the listed models, and by index5 against file or song id
     * with matching type for the rest. Example: key "12-1" sent 400 ms ago, song id 12, type 1
     * gives true.
     */
    public boolean CheckDuplicateLastPlayList(String strSongID, String strFileID, int intTypeABC, long lastsent_time,
                                              String lastsent_key)
    {
        if (intSvrModel == TELREMEX_KM1||intSvrModel == TELREMEX_KARTROL ) return false;

        if (appDance) return false;
//        Chống spam nút
        if (lastsent_key.equals(strSongID + "-" + intTypeABC) ||
                lastsent_key.equals(strFileID + "-" + intTypeABC))
            if ((System.currentTimeMillis() - lastsent_time) < TIMER_ABCD)
                return true;

        if (listActive == null)
            return false;
        if (listActive.size() <= 0)
            return false;
        Song last_song = listActive.get(listActive.size() - 1);
        if (intSvrModel == TELREMEX_HIW || intSvrModel == TELREMEX_KBX9 ||intSvrModel == TELREMEX_KB_OEM
                ||intSvrModel == TELREMEX_KM1_WIFI|| intSvrModel == TELREMEX_KB39C_WIFI || intSvrModel == TELREMEX_TBT|| intSvrModel == TELREMEX_KM2) {
            if (last_song.getIndex5() == Integer.parseInt(strSongID))
                return true;
        } else {
            // Integer.parseInt throws on a non-numeric id, so callers must pass numeric strings to
            // reach this point.
            if (last_song.getIndex5() == Integer.parseInt(strFileID) && last_song.getTypeABC() == intTypeABC)
                return true;

            if (last_song.getIndex5() == Integer.parseInt(strSongID) && last_song.getTypeABC() == intTypeABC)
                return true;
        }

        return false;
    }
    /**
     * Same rules as CheckDuplicateLastPlayList, including the 1000 ms repeat window, but compares
     * with the top entry at index 0, for songs placed first.
     */
    public boolean CheckDuplicateFirstPlayList(String strSongID, String strFileID, int intTypeABC, long lastsent_time,
                                               String lastsent_key)
    {
        if (intSvrModel == TELREMEX_KM1 ||intSvrModel == TELREMEX_KARTROL ) return false;

        if (appDance) return false;

//        Chống spam nút
        if (lastsent_key.equals(strSongID + "-" + intTypeABC) ||
                lastsent_key.equals(strFileID + "-" + intTypeABC))
            if ((System.currentTimeMillis() - lastsent_time) < TIMER_ABCD)
                return true;

        if (listActive == null)
            return false;
        if (listActive.size() <= 0)
            return false;
        Song last_song = listActive.get(0);
        if (intSvrModel == TELREMEX_HIW || intSvrModel == TELREMEX_KBX9 ||intSvrModel == TELREMEX_KB_OEM
                ||intSvrModel == TELREMEX_KM1_WIFI|| intSvrModel == TELREMEX_KB39C_WIFI || intSvrModel == TELREMEX_TBT|| intSvrModel == TELREMEX_KM2) {
            if (last_song.getIndex5() == Integer.parseInt(strSongID))
                return true;
        } else {
            if (last_song.getIndex5() == Integer.parseInt(strFileID) && last_song.getTypeABC() == intTypeABC)
                return true;
            if (last_song.getIndex5() == Integer.parseInt(strSongID) && last_song.getTypeABC() == intTypeABC)
                return true;
        }

        return false;
    }

    /**
     * Passes typeA as a decimal string, together with the group, straight to the database query
     * and returns its result.
     */
    public List<Integer> getTotalMIDIType(int typeA, String group) {
        ArrayList<Integer> listTypeB = new ArrayList<>();


        return DBInterface.DBGetTotalTypeABCSong(context,typeA +"",group);

    }

    /**
     * Keeps the songs that pass the volume filter in listFilter and returns them in a new list;
     * returns the input itself when either list is null or empty. For each song, all filter
     * entries with its id are tried, and any entry that accepts it keeps it. An entry is
     * considered only when intMTocType is 9; its min+max+tracks string comes from the HDD field if
     * set, else the disc field. A song with no entries is dropped.
     */
    public static ArrayList<Song> processFilterList(ArrayList<Song> listCheck)
    {
        MyLog.e(" ", " ");
        MyLog.e(TAB, "processFilterList" );
        if (listFilter == null || listFilter.size() == 0 || listCheck == null || listCheck.size() == 0)
            return listCheck;
        MyLog.d(TAB, "break 1 -- listCheck size = " + listCheck.size());
        ArrayList<Song> listReturn = new ArrayList<>();
        MyLog.e(TAB, "processFilterList Others-----------");

        for (int i = 0; i < listCheck.size(); i ++)
        {
            try {
                int idCheck = listCheck.get(i).getId();

                FilterItem itemParam = new FilterItem(idCheck);

                ArrayList<Integer> listParamCheck = new ArrayList<>();


                for (int j = 0; j < listFilter.size(); j++) {
                    FilterItem itemFilter = listFilter.get(j);

                    if (itemFilter.getId() == idCheck) listParamCheck.add(j);

                }

                // a song is kept when one of its filter entries covers the track and does not exclude it
                boolean breakChecking = false;
                if (listParamCheck.size() > 0) {
                    for (int j = 0; j < listParamCheck.size(); j++) {
                        int paramCheck = listParamCheck.get(j);

                        if (intMTocType == 9) {
                            FilterItem paramFilter = listFilter.get(paramCheck);

                            String strVol = "";
                            boolean isVolHDDCheck = false;
                            if (!paramFilter.getDiscVol().equals("")) {
                                strVol = paramFilter.getDiscVol();
                            }
                            // A non-empty HDD value overrides a disc value on the same entry and
                            // switches the check to the HDD track number.
                            if (!paramFilter.getHddVol().equals("")) {
                                strVol = paramFilter.getHddVol();
                                isVolHDDCheck = true;
                            }

                            if (!strVol.equals(""))
                            {
                                String[] strSplit = strVol.split("\\+");
                                // With fewer than three parts the entry is ignored; a non-numeric
                                // min or max throws to the outer catch, and that song is then left
                                // out of the result.
                                if(strSplit.length >= 3)
                                {
                                    int min = Integer.parseInt(strSplit[0]);
                                    int max = Integer.parseInt(strSplit[1]);
                                    String trackSplit = strSplit[2];

                                    // Fixed track numbers: 1200 for an HDD range, 5800 for a disc
                                    // range. Example: HDD "1000+1500+-" covers 1200 with no
                                    // exclusions, so the song is kept; "1000+1500+1200,1300" lists
                                    // 1200, so that entry is skipped.
                                    int songTrack = 5800;
                                    if (isVolHDDCheck)
                                        songTrack = 1200;

                                    if(songTrack >= min && songTrack <= max)
                                    {
                                        if ((trackSplit != null && !trackSplit.equals("") && !trackSplit.equals("-"))) {
                                            boolean isContain = false;
                                            ArrayList<Integer> arrInvalidTrack = new ArrayList<>();
                                            // A bad track number throws here; isContain then stays
                                            // false, so the entry can still accept the song.
                                            try {
                                                String[] arrTrackID = trackSplit.split(",");
                                                for (int k = 0; k < arrTrackID.length; k++) {
                                                    arrInvalidTrack.add(Integer.parseInt(arrTrackID[k].trim()));
                                                }
                                                if (arrInvalidTrack.size() != 0) {
                                                    if (arrInvalidTrack.contains(songTrack))
                                                        isContain = true;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            // Moves on to the song's next filter entry; the
                                            // excluded track does not drop the song by itself.
                                            if (isContain) continue;
                                        }


                                        // Once set, later entries are still looped over but cannot
                                        // clear this flag.
                                        breakChecking = true;
                                    }
                                }
                            }
                        }
                    }
                }

                if (breakChecking)
                {
                    listReturn.add(listCheck.get(i));
                    MyLog.d(TAB, "insert -- idCheck = " + idCheck);
                }else{
                    MyLog.i(TAB, "remove -- idCheck = " + idCheck);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        MyLog.d(TAB, "break 2 -- listReturn size = " + listReturn.size());
        return listReturn;
    }

    /**
     * Rebuilds listFilter from two queries, each row becoming one FilterItem with the range in a
     * different field per query. Columns 0 to 3 are id, min, max and excluded tracks, joined as
     * min+max+tracks. Example: row (7, 100, 300, null) becomes "100+300+-". An exception is
     * printed and keeps the entries added so far; with no rows, logging the first entry throws and
     * the list stays empty.
     */
    public static void createFilterListOthers()
    {
        MyLog.e(TAB, "createFilterList -- START" );
        listFilter = new ArrayList<>();
        FilterItem newItem = new FilterItem();
        try
        {
            Cursor cursor = DBInterface.DBGetSongVolDiscCursor(context);
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    do
                    {
                        int idSong = cursor.getInt(0);
                        int volMin = cursor.getInt(1);
                        int volMax = cursor.getInt(2);
                        String volIgnore = cursor.getString(3);

                        // A null or empty exclusion becomes "-", which processFilterList treats as
                        // no excluded tracks.
                        if (volIgnore == null ||volIgnore.equals("")) volIgnore = "-";

                        String volDisc = volMin + "+" + volMax + "+" + volIgnore;
                        FilterItem item = new FilterItem(idSong, "", volDisc, "");
                        listFilter.add(item);
                    }
                    while (cursor.moveToNext());
                }
                cursor.close();
            }

            MyLog.e(TAB, "createFilterList 1-- " + listFilter.size() );
            Cursor cursor1 = DBInterface.DBGetSongVolXUserCursor(context);
            if (cursor1 != null)
            {
                if (cursor1.moveToFirst())
                {
                    do
                    {
                        int idSong = cursor1.getInt(0);
                        int volMin = cursor1.getInt(1);
                        int volMax = cursor1.getInt(2);
                        String volIgnore = cursor1.getString(3);

                        if (volIgnore == null ||volIgnore.equals("")) volIgnore = "-";

                        String volDisc = volMin + "+" + volMax + "+" + volIgnore;
                        newItem = new FilterItem(idSong);
                        FilterItem item = new FilterItem(idSong, "", "", volDisc);
                        listFilter.add(item);
                    }
                    while (cursor1.moveToNext());
                }
                cursor1.close();
            }
            MyLog.e(TAB, "createFilterList final -- " + listFilter.size() );
            MyLog.d(TAB, "" + listFilter.get(0).toString());
            MyLog.d(TAB, "" + listFilter.get(listFilter.size() -1).toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Same row format from a single query, with the range placed in another FilterItem field than
     * either query in createFilterListOthers uses; the list is replaced first.
     */
    public static void createFilterListForKM()
    {
        MyLog.e(TAB, "createFilterListForKM -- START" );
        listFilter = new ArrayList<>();
        FilterItem newItem = new FilterItem();
        try
        {
            Cursor cursor = DBInterface.DBGetSongVolKMCursor(context);
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    do
                    {
                        int idSong = cursor.getInt(0);
                        int volMin = cursor.getInt(1);
                        int volMax = cursor.getInt(2);
                        String volIgnore = cursor.getString(3);

                        if (volIgnore == null ||volIgnore.equals("")) volIgnore = "-";

                        String volDisc = volMin + "+" + volMax + "+" + volIgnore;
                        FilterItem item = new FilterItem(idSong, volDisc, "", "");
                        listFilter.add(item);
                    }
                    while (cursor.moveToNext());
                }
                cursor.close();
            }
            MyLog.e(TAB, "createFilterListForKM final -- " + listFilter.size() );
            MyLog.d(TAB, "" + listFilter.get(0).toString());
            MyLog.d(TAB, "" + listFilter.get(listFilter.size() -1).toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void clearListFilter()
    {
        // Assigns a new list rather than clearing, so a list taken from listFilter earlier keeps
        // its entries.
        listFilter = new ArrayList<>();
    }

    /**
     * Parses underscore-separated ids into listDownloadOffline, replacing the old list first.
     * Example: "3_17_42" gives [3, 17, 42], "8" gives [8], and null or blank leaves the list
     * empty. A non-numeric part throws NumberFormatException to the caller, with the ids before it
     * already added.
     */
    public static void generateListOfflineFromString(String strData)
    {
        listDownloadOffline = new ArrayList<>();
        if (strData == null || strData.trim().equals(""))
            return;
        if (!strData.contains("_"))
        {
            listDownloadOffline.add(Integer.parseInt(strData.trim()));
            return;
        }
        String[] strSplit = strData.split("_");
        for (int i = 0; i < strSplit.length; i ++)
            listDownloadOffline.add(Integer.parseInt(strSplit[i].trim()));
    }

    /**
     * Formats bytes as upper-case hex pairs, each followed by a space, the last one included.
     * Masking with 0xFF keeps negative bytes in 0 to 255 before the high and low nibbles are
     * split. Example: {0x0A, (byte) 0xFF} gives "0A FF ".
     */
    public static String bytesToHex2(byte[] bytes)
    {
        char[] line_hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            v = bytes[j] & 0xFF;
            line_hexChars[j * 2] = hexArray[v >>> 4];
            line_hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }

        String strReturn = new String(line_hexChars);
        String strReturn2 = "";

        for (int i = 0; i < strReturn.length(); i ++)
        {
            strReturn2 += strReturn.charAt(i);
            if (i%2 == 1) strReturn2 += " ";
        }
        return strReturn2;
    }
    /**
     * Reads consecutive 32-bit ids with ByteUtils.byteToInt32L, starting at byte offset 1 and
     * stepping by four, into a fresh listDownloadOffline; byte 0 is never read. The loop stops
     * only when a read throws, and each successful read adds one id.
     */
    public static void generateListOfflineFromByte(byte[] dataRecv)
    {
        listDownloadOffline = new ArrayList<>();
        if (dataRecv == null || dataRecv.length == 0)
            return;

        int pos = 0;
        while (true)
        {
            try
            {
                int idDownload = ByteUtils.byteToInt32L(dataRecv, (pos * 4 + 1));
                listDownloadOffline.add(idDownload);
                pos ++;
            }catch (Exception e){

                break;
            }
        }
    }
    /**
     * Same parsing as the void overload, but returns a new list and leaves listDownloadOffline
     * alone. Parse errors are caught, so the ids read before a bad part are returned.
     */
    public static ArrayList<Integer> generateListOfflineFromString(String strData, boolean isSampleIP)
    {
        ArrayList<Integer> listReturn = new ArrayList<>();
        try {
            if (strData == null || strData.trim().equals(""))
                return listReturn;
            if (!strData.contains("_")) {
                listReturn.add(Integer.parseInt(strData.trim()));
                return listReturn;
            }
            String[] strSplit = strData.split("_");
            for (int i = 0; i < strSplit.length; i++) {
                listReturn.add(Integer.parseInt(strSplit[i].trim()));
            }
        }catch (Exception e){

        }
        return listReturn;
    }
    /**
     * Linear search; songIndex is compared with each unboxed element, so ids match by value.
     */
    public static boolean checkOfflineSong(int songIndex)
    {
        if (listDownloadOffline == null || listDownloadOffline.size() == 0)
            return false;
        for (int i = 0; i < listDownloadOffline.size(); i ++)
        {
            if (songIndex == listDownloadOffline.get(i))
                return true;
        }
        return false;
    }

    public static void setOnCheckInternetListener(OnCheckInternetListener _checkInternetListener)
    {
        MyApplication.checkInternetListener = _checkInternetListener;
    }

    private static Timer timerCallCheckInternet;
    /**
     * Runs the socket probe on a new Timer thread with no delay and reports the result through
     * checkInternetListener; an earlier timer is cancelled first. The listener is read when the
     * task runs, so one set just after this call can still receive the result.
     */
    public static void checkFullInternetWithTimer(final Context context)
    {
        MyLog.e( TAB, "=checkFullInternetWithTimer==");
        if (timerCallCheckInternet != null)
        {
            timerCallCheckInternet.cancel();
            timerCallCheckInternet = null;
        }
        timerCallCheckInternet = new Timer();
        timerCallCheckInternet.schedule(new TimerTask() {
            @Override
            public void run() {
                try
                {
                    if (checkFullInternetNoTimer(context))
                    {
                        if (checkInternetListener != null)
                            checkInternetListener.OnResult(true);
                    }else{
                        if (checkInternetListener != null)
                            checkInternetListener.OnResult(false);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }, 0);
    }

    // The two addresses of the check: settings, so that runs and tests point them at this machine.
    public static String checkInternetHost1 = "8.8.8.8", checkInternetHost2 = "203.0.113.10";
    public static int checkInternetPort1 = 53, checkInternetPort2 = 8443;
    /**
     * Blocking probe: tries a TCP connect to the first host and port, then to the second, each
     * with a 1500 ms timeout, and returns true on the first that connects. The worst case takes
     * about three seconds, and Android forbids network access on the main thread, so callers must
     * run it elsewhere, as checkFullInternetWithTimer does.
     */
    public static boolean checkFullInternetNoTimer(final Context context)
    {
        MyLog.e( TAB, "=checkFullInternetNoTimer==");
        try {
            Socket sock = new Socket();
            InetSocketAddress sockaddr = new InetSocketAddress(checkInternetHost1, checkInternetPort1);

            int timeOutSpeed = 1500;
            sock.setSoTimeout(timeOutSpeed);
            sock.connect(sockaddr, timeOutSpeed);
            sock.close();
            MyLog.e( TAB, "CHECK TRUE 1");
            return true;
        } catch (Exception e) {
            MyLog.e( TAB, "CHECK FALSE 1");
            try {
                Socket sock = new Socket();
                InetSocketAddress sockaddr = new InetSocketAddress(checkInternetHost2, checkInternetPort2);

                int timeOutSpeed = 1500;
                sock.setSoTimeout(timeOutSpeed);
                sock.connect(sockaddr, timeOutSpeed);
                sock.close();
                MyLog.e( TAB, "CHECK TRUE 2");
                return true;
            } catch (Exception e2) {
                MyLog.e( TAB, "CHECK FALSE 2");
                return false; }
        }
    }
    /**
     * Writes a two-bit medium into bits 28-29 of intCommandMedium and leaves the general medium in
     * bits 0-1 untouched. Example: medium 3 sets 0x30000000.
     */
    public static void setCommandMediumYouTube(int medium)
    {
        intCommandMedium &= ~(3<<INTMEDIUM_YOUTUBE);
        intCommandMedium |= (medium<<INTMEDIUM_YOUTUBE);
    }

    /**
     * Reads bits 28-29 back as a value from 0 to 3.
     */
    public static int getCommandMediumYouTube()
    {
        return ((intCommandMedium & (3<<INTMEDIUM_YOUTUBE))>>INTMEDIUM_YOUTUBE);
    }

    /**
     * Reads rootPath/YOUTUBE/HIDDENLIST, one id per line, into a new list; returns an empty list
     * when the file is missing or blank. trim removes the \r that processGenerateHidden90xx writes
     * before each \n, and lines that do not parse, including empty ones, are skipped. It creates
     * rootPath if missing but not the YOUTUBE folder, and it does not assign listHiddenSK90xx.
     */
    public static ArrayList<Integer> processGetListHidden90xx()
    {
        ArrayList<Integer> listRetrun = new ArrayList<>();
        try {
            String yt_90xx_dir_path = rootPath;
            File yt_90xx_dir = new File(yt_90xx_dir_path);
            if(!yt_90xx_dir.exists()){
                yt_90xx_dir.mkdirs();
            }
            yt_90xx_dir_path += "/YOUTUBE";

            String yt_90xx_offline_path = yt_90xx_dir_path + "/HIDDENLIST";
            File fileCheck = new File(yt_90xx_offline_path);
            if (!fileCheck.exists()) return listRetrun;

            String dataToRead = FileUtilities.getStringFromFile(yt_90xx_offline_path);
            if (dataToRead == null || dataToRead.trim().equals("") || dataToRead.trim().equals(" ")) return listRetrun;

            listRetrun = new ArrayList<>();
            String[] listString = dataToRead.split("\n");
            for (int i =0; i < listString.length; i++)
            {
                try {
                    listRetrun.add(Integer.parseInt(listString[i].trim()));
                }catch (Exception e){

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return listRetrun;
    }
    public static boolean checkInsideListHidden90xx(int soundcloud_id)
    {
        if (listHiddenSK90xx == null || listHiddenSK90xx.size() == 0)
            return false;

        // contains boxes the int, so ids are compared by value.
        return listHiddenSK90xx.contains(soundcloud_id);
    }

    /**
     * Builds a parenthesised, comma-separated list from listHiddenSK90xx in the form of an SQL IN
     * list, or an empty string when there are no ids. Example: [4, 9] gives "(4,9)". The values
     * are integers, so none need quoting.
     */
    public static String generateSQLListHidden90xx()
    {
        if (listHiddenSK90xx == null || listHiddenSK90xx.size() == 0)
            return "";

        String strReturn = "(";
        for (int i = 0; i < listHiddenSK90xx.size(); i ++)
        {
            strReturn += String.valueOf(listHiddenSK90xx.get(i)) + ",";
        }

        if (strReturn.endsWith(","))
            strReturn = strReturn.substring(0, strReturn.length() - 1);

        strReturn += ")";
        return strReturn;
    }
    /**
     * Writes each id followed by \r\n to rootPath/YOUTUBE/HIDDENLIST through FileUtilities.write,
     * in the format processGetListHidden90xx reads back. Example: [4, 9] writes "4\r\n9\r\n". Uses
     * the static context, so onCreate must have run.
     */
    public static void processGenerateHidden90xx(ArrayList<Integer> listHidden)
    {
        // An empty list writes an empty file, so the last un-hidden song does not come back.
        if (listHidden == null)
            return;
        try {
            MyLog.e(" ", " ");
            MyLog.e(" ", " ");
            MyLog.e(" ", "processGenerateHidden90xx -- " + listHidden.size());
            MyLog.e(" ", "processGenerateHidden90xx -- " + listHidden.size());
            MyLog.e(" ", "processGenerateHidden90xx -- " + listHidden.size());
            MyLog.e(" ", " ");
            MyLog.e(" ", " ");
            String yt_90xx_dir_path = rootPath;
            File yt_90xx_dir = new File(yt_90xx_dir_path);
            if(!yt_90xx_dir.exists()){
                yt_90xx_dir.mkdirs();
            }
            yt_90xx_dir_path += "/YOUTUBE";

            String yt_90xx_offline_path = yt_90xx_dir_path + "/HIDDENLIST";
            File fileCopy = new File(yt_90xx_offline_path);

            String strToSave = "";
            for (int i = 0; i < listHidden.size(); i ++)
            {
                strToSave += String.valueOf(listHidden.get(i)) + "\r\n";
            }

            FileUtilities util = new FileUtilities(context);
            util.write(yt_90xx_dir_path, "HIDDENLIST", strToSave);
            util = null;
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Called once per timed check, with true when either probe connection succeeded and false
     * otherwise.
     */
    public interface OnCheckInternetListener
    {
        void OnResult(boolean isConnecetd);
    }

}
