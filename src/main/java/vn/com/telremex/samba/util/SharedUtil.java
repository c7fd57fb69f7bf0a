/*
 * Declares an empty public class with no fields or methods.
 */
package vn.com.telremex.samba.util;

public class SharedUtil {
}
