/*
 * Declares native extract, import and lookup calls served by the smartkaraoke library, which the
 * static block loads on class initialization.
 */
package vn.com.telremex.smartkaraoke;

public class SmartKaraoke {
    
    public static final int SUB_TYPE_DISC = 0;
    public static final int SUB_TYPE_SCDISC = 1;
    public static final int SUB_TYPE_XUSER = 2;
    public static final int SUB_TYPE_USER = 3;
    public static final int SUB_TYPE_YOUTUBE = 4;
    
    /**
     * Native methods implemented by the 'smartkaraoke' native library.
     */
    public native boolean extractdata(String source, String target);
    public native boolean importdata(String source, String target, String user, String password);
    
    /**
     * Static, so unlike the two instance methods it needs no SmartKaraoke object.
     */
    public static native int getdata(String archive, String name, int stype);
    
    static {
        // If the library cannot be found, this throws UnsatisfiedLinkError.
        System.loadLibrary("smartkaraoke");
    }
}
