package vn.com.telremex.utils;

/** Helpers for Chinese names. */
public class PinyinHelper {

	/** True when the text's first character is a Chinese (Han) character. */
	public static boolean checkChinese(String oneChar) {
		if (oneChar == null || oneChar.isEmpty())
			return false;
		return Character.UnicodeScript.of(oneChar.codePointAt(0)) == Character.UnicodeScript.HAN;
	}
}
