/*
 * Reads one 16-byte little-endian record, starting at infoStartByte, from a lyric buffer shared
 * with LyricOnline. The four getters decode the fields at offsets 0, 4, 8 and 12 from that start
 * on every call. They return -1 for a null or empty buffer, and each read overwrites the cached
 * field, so a setter's value lasts only until the next get.
 */
package vn.com.telremex.Lyric;

public class LyricOnline_Info {
    private byte[] byteData;
    private int songCode5;                  //歌词汉字的code
    private int pPinYinLyrOffsetItem;       //拼音歌词的偏移
    private int pLyrOffsetItem;             //歌词汉字的偏移
    private int uLyrItemLen;                //歌词汉字的字节长度
    /**
     * Absolute index of the record's first byte in byteData; each getter adds its field offset to
     * it.
     */
    private int infoStartByte;

    public LyricOnline_Info() {
    }

    public LyricOnline_Info(byte[] byteData,int start) {
        // The array is held by reference, so later changes to the caller's buffer show up in every
        // getter.
        this.byteData = byteData;
        this.infoStartByte = start;
    }

    /**
     * 歌词汉字的code
     * @return
     */
    public int getSongCode5(){
        if(byteData == null || byteData.length ==0){
            return -1;
        }
        songCode5 = toIntFromByte(byteData,infoStartByte+0);
        return songCode5;
    }

    public void setSongCode5(int songCode5){
        this.songCode5 = songCode5;
    }

    /**
     * 拼音歌词的偏移
     * @return
     */
    public int getpPinYinLyrOffsetItem(){
        if(byteData == null || byteData.length ==0){
            return -1;
        }
        pPinYinLyrOffsetItem = toIntFromByte(byteData,infoStartByte+4);
        return pPinYinLyrOffsetItem;
    }

    public void setpPinYinLyrOffsetItem(int pPinYinLyrOffsetItem){
        this.pPinYinLyrOffsetItem = pPinYinLyrOffsetItem;
    }

    /**
     * 歌词汉字的偏移
     * @return
     */
    public int getpLyrOffsetItem(){
        if(byteData == null || byteData.length ==0){
            return -1;
        }
        pLyrOffsetItem = toIntFromByte(byteData,infoStartByte+8);
        return pLyrOffsetItem;
    }

    public void setpLyrOffsetItem(int pLyrOffsetItem){
        this.pLyrOffsetItem = pLyrOffsetItem;
    }

    /**
     * 歌词汉字的字节长度
     * @return
     */
    public int getuLyrItemLen(){
        if(byteData == null || byteData.length ==0){
            return -1;
        }
        // This last field ends at infoStartByte+15, which is why LyricOnline checks startByte+16
        // against the array length before it builds this view.
        uLyrItemLen = toIntFromByte(byteData,infoStartByte+12);
        return uLyrItemLen;
    }

    public void setuLyrItemLen(int uLyrItemLen){
        this.uLyrItemLen = uLyrItemLen;
    }

    public byte[] getByteData(){
        return byteData;
    }

    public void setByteData(byte[] byteData){
        this.byteData = byteData;
    }

    /*** 按小端序读取4个字节为int
     *
     * @param b 原数组
     * @param off 偏差值（索引）
     * @return 读取的int值
     */
    private int toIntFromByte(byte[] b, int off) {
        int value = 0;
        // For example, bytes FF 00 00 80 read as 0x800000FF, a negative int, because the top byte
        // sets the sign bit.
        value = (b[off] & 0xFF)<<0
                | (b[off+1] & 0xFF)<<8
                | (b[off+2] & 0xFF)<<16
                | (b[off+3] & 0xFF)<<24;
        return value;
    }
}
