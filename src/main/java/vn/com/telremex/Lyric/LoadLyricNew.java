package vn.com.telremex.Lyric;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import vn.com.telremex.MyLog.MyLog;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.params.Song;

/**
 * Shows a song's lyric in a ToastBox and finds the full lyric in the lyric packs downloaded from the
 * update server (rootPath/LYRIC/, LyricOnline format). Also lists and downloads those packs.
 *
 * Packs on the update server (MyApplication.new_serverGetFTP): /lyric/list.txt holds one pack a line,
 * "lang|listID|name|nameEnglish|size", and /lyric/<listID>.bin is the pack. In a pack each 16-byte record of
 * the info table (LyricOnline_Info) names a song code (the song's index5) and where its UTF-8 lyric lies:
 * at the pack's lyric offset plus the record's lyric offset, for the record's length.
 */
public class LoadLyricNew {
    private static final String TAB = "LoadLyricNew";
    private static final int TIMEOUT = 5000;
    /** True while a lyric box is showing; ToastBox clears it when it hides. */
    public static boolean flagShow = false;

    private final Activity activity;
    private ToastBox toastBox;

    public interface OnUpdateLyricListener {
        /** On the UI thread: how many of the chosen packs downloaded and parsed, of how many. */
        void OnUpdateLyricResult(int done, int total);
    }

    public LoadLyricNew(Activity activity) {
        this.activity = activity;
    }

    /** Shows the box with the song's name, singer, musician and first words, then its full lyric once found. */
    public void showLyric(final Song song, ToastBox.OnToastBoxListener listener) {
        hideLyric();
        toastBox = new ToastBox(activity, activity.getWindow());
        toastBox.setDataSong(song);
        toastBox.setOnToastBoxListener(listener);
        toastBox.showToast();
        flagShow = true;
        String singer = song.getSinger() != null ? song.getSinger().getName() : song.getSingerName();
        String musician = song.getMusician() != null ? song.getMusician().getName() : "";
        toastBox.loadDataAfterFindLyric(song.getName(), singer, musician, "");
        toastBox.OnLyricNotifyData(false, song.getLyric(), null);
        final ToastBox box = toastBox;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String full = findLyric(song.getIndex5());
                if (full == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (flagShow && box == toastBox) box.OnLyricNotifyData(true, song.getLyric(), full);
                    }
                });
            }
        }, TAB).start();
    }

    public void hideLyric() {
        if (toastBox != null) toastBox.hideToast();
        toastBox = null;
    }

    public static File getLyricDir() {
        return new File(MyApplication.rootPath, "LYRIC");
    }

    /** The lyric of the song code in the downloaded packs, or null. Blocking. */
    public static String findLyric(int songCode) {
        File[] packs = getLyricDir().listFiles();
        if (packs == null) return null;
        for (File pack : packs) {
            try {
                String lyric = findLyric(readFile(pack), songCode);
                if (lyric != null) return lyric;
            } catch (Exception e) {
                MyLog.e(TAB, "findLyric " + pack + ": " + e);
            }
        }
        return null;
    }

    /** The lyric of the song code in one pack, or null. */
    public static String findLyric(byte[] pack, int songCode) {
        LyricOnline lyricOnline = new LyricOnline(pack);
        int count = lyricOnline.getuLyricNums();
        int table = lyricOnline.getpLyrInfoTableOffset();
        for (int i = 0; i < count; i++) {
            LyricOnline_Info info = lyricOnline.getLyricInfoAtByte(table + i * 16);
            if (info == null) return null;
            if (info.getSongCode5() == songCode) {
                byte[] data = lyricOnline.getByteDataForLyric(lyricOnline.getLyrOffset() + info.getpLyrOffsetItem(), info.getuLyrItemLen());
                return new String(data, StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** The packs the update server offers. Blocking; empty when the server can't be reached. */
    public static ArrayList<ServerLyricData> getServerLyricList() {
        ArrayList<ServerLyricData> list = new ArrayList<>();
        try {
            String text = new String(httpGet("http://" + MyApplication.new_serverGetFTP + "/lyric/list.txt"), StandardCharsets.UTF_8);
            for (String line : text.split("\n")) {
                String[] f = line.trim().split("\\|");
                if (f.length == 5) list.add(new ServerLyricData(f[0], f[1], f[2], f[3], f[4]));
            }
        } catch (IOException e) {
            MyLog.e(TAB, "getServerLyricList: " + e);
        }
        return list;
    }

    /** Downloads one pack into rootPath/LYRIC/ if it parses as a LyricOnline pack. Blocking. */
    public static boolean downloadLyric(ServerLyricData pack) {
        try {
            byte[] data = httpGet("http://" + MyApplication.new_serverGetFTP + "/lyric/" + pack.getListID() + ".bin");
            if (new LyricOnline(data).getuLyricNums() <= 0) return false;
            File dir = getLyricDir();
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(dir, pack.getListID() + ".bin"));
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            MyLog.e(TAB, "downloadLyric " + pack + ": " + e);
            return false;
        }
    }

    /**
     * The update job: lists the server's packs in a DialogServerLyric, downloads the ones ticked and reports
     * the result. Reports 0 of 0 when the server offers nothing.
     */
    public void updateFromServer(final OnUpdateLyricListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ServerLyricData> list = getServerLyricList();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (list.isEmpty()) {
                            listener.OnUpdateLyricResult(0, 0);
                            return;
                        }
                        DialogServerLyric dialog = new DialogServerLyric(activity, activity.getWindow());
                        dialog.setLyricData(list);
                        dialog.setOnDialogServerLyric(new OnDialogServerLyric() {
                            @Override
                            public void OnYesListener(ArrayList<ServerLyricData> listResult) {
                                download(listResult, listener);
                            }

                            @Override
                            public void OnNoListener() {
                            }

                            @Override
                            public void OnFinishListener() {
                            }
                        });
                        dialog.showToast();
                    }
                });
            }
        }, TAB).start();
    }

    private void download(final ArrayList<ServerLyricData> packs, final OnUpdateLyricListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int done = 0;
                for (ServerLyricData pack : packs) {
                    if (downloadLyric(pack)) done++;
                }
                final int result = done;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.OnUpdateLyricResult(result, packs.size());
                    }
                });
            }
        }, TAB).start();
    }

    private static byte[] httpGet(String address) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        try {
            if (conn.getResponseCode() != 200) throw new IOException("HTTP " + conn.getResponseCode() + " " + address);
            return readAll(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readFile(File file) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            byte[] data = new byte[(int) raf.length()];
            raf.readFully(data);
            return data;
        } finally {
            raf.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}
