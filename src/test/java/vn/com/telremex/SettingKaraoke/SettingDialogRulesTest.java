/*
 * Builds an AlertDialogView with an EditText, sets its field position and text, and taps its OK
 * button with a down and an up event. The listener counts how often OnInputYes comes, and one call
 * means the text was accepted.
 */
package vn.com.telremex.SettingKaraoke;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The input dialog's length rules: OK works only with text, 8+ characters for Wi-Fi passwords, 4+ for the others. */
@RunWith(RobolectricTestRunner.class)
public class SettingDialogRulesTest {
	/**
	 * Calls of OnInputYes in the current accepts() run; reset before each tap.
	 */
	private int yes;

	/** Whether a tap on OK goes through with this text at this position. */
	private boolean accepts(int pos, String text) {
		AlertDialogView view = new AlertDialogView(RuntimeEnvironment.getApplication());
		EditText edit = new EditText(RuntimeEnvironment.getApplication());
		view.setInputObjects((InputMethodManager) edit.getContext().getSystemService("input_method"), edit);
		view.layout(0, 0, 400, 200);
		// pos picks the field whose length rule applies.
		view.setDialogData(pos, "");
		view.setMyText(text);
		// The view is laid out and drawn at 400 x 200 before the tap, the size the OK bounds below
		// are given for.
		view.draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)));
		yes = 0;
		view.setOnAlertDialogViewListener(new AlertDialogView.OnAlertDialogViewListener() {
			public void OnInputYes() {
				yes++;
			}

			public void OnInputNo() {
			}
		});
		long t = SystemClock.uptimeMillis();
		// OK is the right button: x 220..310, y 125..160 of 400 x 200
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 260, 140, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 260, 140, 0));
		return yes == 1;
	}

	@Test
	public void okNeedsTheLengthOfItsField() {
		// Field 1 needs one character, fields 2 and 6 need eight, and fields 3 and 4 need four;
		// each pair gives text one short of the limit, then text at it.
		assertEquals(false, accepts(1, ""));
		assertEquals(true, accepts(1, "K"));
		assertEquals(false, accepts(2, "1234567"));
		assertEquals(true, accepts(2, "12345678"));
		assertEquals(false, accepts(3, "123"));
		assertEquals(true, accepts(3, "1234"));
		assertEquals(false, accepts(4, "999"));
		assertEquals(true, accepts(4, "9999"));
		assertEquals(false, accepts(6, "abcdefg"));
		assertEquals(true, accepts(6, "abcdefgh"));
	}
}
