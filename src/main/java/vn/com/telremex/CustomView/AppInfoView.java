/*
 * Draws the info screen body and maps releases on it to OnAppInfoViewListener calls. Every
 * rectangle comes from r, which scales design coordinates in a 480 x 720 box to the current w and
 * h. onDraw and onTouchEvent both refresh w and h from the view size before use, so buttons and
 * their hit areas match. The host supplies state through the four setters, each of which redraws.
 * A tap on a lyric or video choice moves the highlight locally before the listener is told.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import vn.com.telremex.Lyric.ServerLyricData;
import vn.com.telremex.TouchControl.R;

/**
 * Body of the info screen, drawn by hand: app version and update, data version with update and
 * reset, language, lyric data and video data choices, and the contact rows. Geometry scales from
 * a 480 x 720 box.
 */
public class AppInfoView extends View {
	private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnAppInfoViewListener listener;

	// set from a worker thread by InfoFragment, hence volatile and postInvalidate
	private volatile boolean flagUpdateApp = false;
	private String strDataVersion = "";
	private ArrayList<ServerLyricData> listLyric = new ArrayList<>();
	/**
	 * Index of the highlighted lyric choice; -1, or any index outside the list, highlights none.
	 */
	private int lyricSelected = -1;
	private ArrayList<String> listVideo = new ArrayList<>();
	private int videoSelected = -1;

	/**
	 * Starting at the design size makes r return design coordinates unchanged until the first draw
	 * or touch.
	 */
	private int w = 480, h = 720;

	public interface OnAppInfoViewListener {
		public void OnWebsite(String website);
		public void OnStore();
		public void OnHotLine(String hotLine);
		public void OnBack();
		public void OnEmail(String email);
		public void OnUpdateApp();
		public void OnUpdateInfoData();
		public void OnResetPackageDB();
		public void OnSwitchLang(String langCode);
		public void OnChangeLyricData(ServerLyricData pdata, int position);
		public void OnChangeVideoData(int position);
	}

	public AppInfoView(Context context) {
		super(context);
	}

	public AppInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnAppInfoViewListener(OnAppInfoViewListener l) {
		listener = l;
	}

	/** A newer app version exists on the update server: the update button becomes active. */
	public void setLayoutUpdateApp() {
		flagUpdateApp = true;
		postInvalidate();
	}

	public void setLayoutUpdateData(String versionText) {
		strDataVersion = versionText;
		// Unlike setLayoutUpdateApp, this uses invalidate, which must be called on the UI thread.
		invalidate();
	}

	/** The lyric packs to choose from (MainActivity.createListServerLyricForInfoView). */
	public void setListServerLyric(ArrayList<ServerLyricData> list, int selected) {
		// The list is stored as given, and onDraw and onTouchEvent read it on each pass.
		listLyric = list;
		lyricSelected = selected;
		invalidate();
	}

	/** The video data choices (MainActivity.createVideoDataForInfoView). */
	public void setListVideoData(ArrayList<String> list, int selected) {
		listVideo = list;
		videoSelected = selected;
		invalidate();
	}

	private Rect r(int l, int t, int rr, int b) {
		// Each value is multiplied before it is divided, so a 1080 x 1620 view turns r(300, 15,
		// 460, 60) into (675, 33, 1035, 135).
		return new Rect(l * w / 480, t * h / 720, rr * w / 480, b * h / 720);
	}

	private Rect btnUpdateApp() { return r(300, 15, 460, 60); }
	private Rect btnUpdateData() { return r(20, 120, 230, 165); }
	private Rect btnResetDB() { return r(250, 120, 460, 165); }
	private Rect btnLangVi() { return r(20, 225, 230, 270); }
	private Rect btnLangEn() { return r(250, 225, 460, 270); }
	// i-th of n choices spread over one row
	private Rect chip(int top, int i, int n) {
		// The 440-unit row is split into equal steps, leaving a 10-unit gap after each; 3 choices
		// give a step of 146, so choice 1 spans x 166 to 302. Math.max prevents a division by zero
		// when n is 0.
		int step = 440 / Math.max(n, 1);
		return r(20 + i * step, top, 20 + (i + 1) * step - 10, top + 45);
	}
	private Rect rowContact(int i) { return r(20, 500 + i * 45, 460, 540 + i * 45); }

	private boolean isVN() {
		// The language highlight follows the device locale, not the last tap.
		return "vi".equals(getResources().getConfiguration().locale.getLanguage());
	}

	private String versionName() {
		try {
			return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		w = getWidth();
		h = getHeight();
		mainPaint.setStyle(Paint.Style.FILL);
		mainPaint.setARGB(255, 1, 25, 45);
		canvas.drawRect(0, 0, w, h, mainPaint);
		// Text size is 18 of the 720 height units.
		mainPaint.setTextSize(h * 18 / 720);

		label(canvas, getResources().getString(R.string.appinfo_app_version) + " " + versionName(), 45);
		// Without a known update, the button shows the latest-version text in the disabled style,
		// and onTouchEvent ignores taps on it.
		button(canvas, btnUpdateApp(), getResources().getString(flagUpdateApp ? R.string.appinfo_update_app : R.string.appinfo_latest), flagUpdateApp ? 1 : 2);

		label(canvas, getResources().getString(R.string.appinfo_data_version) + " " + strDataVersion, 105);
		button(canvas, btnUpdateData(), getResources().getString(R.string.appinfo_update_data), 0);
		button(canvas, btnResetDB(), getResources().getString(R.string.appinfo_reset_db), 0);

		label(canvas, getResources().getString(R.string.appinfo_language), 210);
		button(canvas, btnLangVi(), getResources().getString(R.string.appinfo_lang_vi), isVN() ? 1 : 0);
		button(canvas, btnLangEn(), getResources().getString(R.string.appinfo_lang_en), isVN() ? 0 : 1);

		label(canvas, getResources().getString(R.string.appinfo_lyric_data), 315);
		for (int i = 0; i < listLyric.size(); i++) {
			ServerLyricData d = listLyric.get(i);
			// The choice name follows the locale: getName when it is Vietnamese, getNameEnglish
			// otherwise.
			button(canvas, chip(330, i, listLyric.size()), isVN() ? d.getName() : d.getNameEnglish(), i == lyricSelected ? 1 : 0);
		}

		label(canvas, getResources().getString(R.string.appinfo_video_data), 420);
		for (int i = 0; i < listVideo.size(); i++) {
			button(canvas, chip(435, i, listVideo.size()), listVideo.get(i), i == videoSelected ? 1 : 0);
		}

		String[] contact = {
				getResources().getString(R.string.appinfo_website) + " " + getResources().getString(R.string.appinfo_website_url),
				getResources().getString(R.string.appinfo_store),
				getResources().getString(R.string.appinfo_hotline) + " " + getResources().getString(R.string.appinfo_hotline_number),
				getResources().getString(R.string.appinfo_email) + " " + getResources().getString(R.string.appinfo_email_address)};
		mainPaint.setARGB(255, 1, 165, 254);
		for (int i = 0; i < contact.length; i++) {
			Rect rc = rowContact(i);
			// The baseline sits a third of the row height above the row's bottom.
			canvas.drawText(contact[i], rc.left, rc.bottom - rc.height() / 3, mainPaint);
		}
	}

	private void label(Canvas canvas, String text, int y) {
		mainPaint.setARGB(255, 180, 254, 255);
		canvas.drawText(text, w * 20 / 480, y * h / 720, mainPaint);
	}

	// state 0 normal, 1 active, 2 disabled
	private void button(Canvas canvas, Rect rc, String text, int state) {
		Drawable d = getResources().getDrawable(state == 1 ? R.drawable.boder_cokhong_active_60x40
				: state == 2 ? R.drawable.boder_cokhong_xam : R.drawable.boder_cokhong_inactive_60x40);
		d.setBounds(rc);
		d.draw(canvas);
		mainPaint.setARGB(255, 255, 255, 255);
		if (text == null) text = "";
		// Text is centered horizontally by its measured width; the baseline is placed a third of
		// the text size below the center.
		canvas.drawText(text, rc.centerX() - mainPaint.measureText(text) / 2, rc.centerY() + mainPaint.getTextSize() / 3, mainPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the release is acted on. True is returned for every event, even without a listener,
		// so the view keeps receiving the gesture.
		if (event.getAction() != MotionEvent.ACTION_UP || listener == null) return true;
		w = getWidth();
		h = getHeight();
		int x = (int) event.getX(), y = (int) event.getY();
		// Each area is tested on its own, but the rectangles do not overlap, so one release fires
		// at most one callback.
		if (btnUpdateApp().contains(x, y) && flagUpdateApp) listener.OnUpdateApp();
		if (btnUpdateData().contains(x, y)) listener.OnUpdateInfoData();
		if (btnResetDB().contains(x, y)) listener.OnResetPackageDB();
		if (btnLangVi().contains(x, y)) listener.OnSwitchLang("vi");
		if (btnLangEn().contains(x, y)) listener.OnSwitchLang("en");
		for (int i = 0; i < listLyric.size(); i++) {
			if (chip(330, i, listLyric.size()).contains(x, y)) {
				lyricSelected = i;
				listener.OnChangeLyricData(listLyric.get(i), i);
			}
		}
		for (int i = 0; i < listVideo.size(); i++) {
			if (chip(435, i, listVideo.size()).contains(x, y)) {
				videoSelected = i;
				listener.OnChangeVideoData(i);
			}
		}
		if (rowContact(0).contains(x, y)) listener.OnWebsite(getResources().getString(R.string.appinfo_website_url));
		if (rowContact(1).contains(x, y)) listener.OnStore();
		if (rowContact(2).contains(x, y)) listener.OnHotLine(getResources().getString(R.string.appinfo_hotline_number));
		if (rowContact(3).contains(x, y)) listener.OnEmail(getResources().getString(R.string.appinfo_email_address));
		// Redraws so that a newly chosen lyric or video choice shows its highlight.
		invalidate();
		return true;
	}
}
