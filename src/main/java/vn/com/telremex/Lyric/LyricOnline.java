/*
 * Wraps a raw little-endian lyric buffer and reads its header fields on demand. The getters for
 * the item count, the info-table offset and the whole-lyric offset decode four bytes at positions
 * 4, 8 and 16 on every call and overwrite the matching field, so a setter's value lasts only until
 * the next get. getLyricInfoAtByte passes the same array to a LyricOnline_Info view of one 16-byte
 * record, and getByteDataForLyric copies a slice out of it.
 */
package vn.com.telremex.Lyric;

import java.util.Arrays;

public class LyricOnline {
    private  int uLyricNums;
    private	 int pLyrInfoTableOffset;
    private	 int pinYinLyrOffset;
    private	 int lyrOffset;
    private  byte[]  byteData;
    private  int Magic;

    public LyricOnline() {
    }

    public LyricOnline(byte[] aByte) {
        byteData =aByte;
    }

    /**
     * 歌词item项个数
     * @return
     */
    public int getuLyricNums(){
        if(byteData == null || byteData.length ==0){
            return -1;
        }
        // Bytes 4 to 7 hold the count, so an array shorter than 8 bytes throws
        // ArrayIndexOutOfBoundsException here.
        uLyricNums = toIntFromByte(byteData,4);
        return uLyricNums;
    }

    public void setuLyricNums(int ulyricNums){
        this.uLyricNums = ulyricNums;
    }

    /**
     * 歌词信息表的偏移
     * @return
     */
    public int getpLyrInfoTableOffset(){
        if(byteData == null || byteData.length ==0){
            return -1;
        }
        pLyrInfoTableOffset = toIntFromByte(byteData,8);
        return pLyrInfoTableOffset;
    }

    public void setpLyrInfoTableOffset(int pLyrInfoTableOffset){
        this.pLyrInfoTableOffset = pLyrInfoTableOffset;
    }

    /**
     * 拼音歌词的偏移
     * @return
     */
    public int getPinYinLyrOffset(){
        // This getter reads no bytes, unlike the other offset getters, and returns only what the
        // setter stored, which is 0 by default.
        return pinYinLyrOffset;
    }

    public void setPinYinLyrOffset(int pinYinLyrOffset){
        this.pinYinLyrOffset = pinYinLyrOffset;
    }

    /**
     * 整个歌词文件的偏移
     * @return
     */
    public int getLyrOffset(){
        if(byteData == null || byteData.length ==0){
            return -1;
        }
        lyrOffset = toIntFromByte(byteData,16);
        return lyrOffset;
    }

    public void setLyrOffset(int lyrOffset){
        this.lyrOffset = lyrOffset;
    }

    /**
     * 歌词的原始字节数据
     * @return
     */
    public byte[] getByteData(){
        return byteData;
    }

    public void setByteData(byte[] byteData){
        this.byteData = byteData;
    }

    /**
     * 获取每个歌词信息
     * @param startByte 开始Byte
     */
    public LyricOnline_Info getLyricInfoAtByte(int startByte){
        // Returns null unless the whole 16-byte record lies within byteData.
        if(startByte+16 > byteData.length)
            return null;
       return new LyricOnline_Info(byteData,startByte);
    }

    /*** 按小端序读取4个字节为int
     *
     * @param b 原数组
     * @param off 偏差值（索引）
     * @return 读取的int值
     */
    private int toIntFromByte(byte[] b, int off) {
        int value = 0;
        // Masking with 0xFF stops sign extension, and byte off is the lowest; for example, bytes
        // 01 02 00 00 give 1 + (2<<8) = 513.
        value = (b[off] & 0xFF)<<0
                | (b[off+1] & 0xFF)<<8
                | (b[off+2] & 0xFF)<<16
                | (b[off+3] & 0xFF)<<24;
        return value;
    }

    /**
     * 获取歌词的byte[]
     * @param startByte
     * @param len
     * @return
     */
    public  byte[] getByteDataForLyric(int startByte,int len){
        if(byteData == null || byteData.length ==0){
            return new byte[]{};
        }
        // copyOfRange throws if startByte is negative or past the end, and throws if len is
        // negative. If startByte+len runs beyond the array, the result is padded with zeros.
        return Arrays.copyOfRange(byteData,startByte,startByte+len);
    }
}
