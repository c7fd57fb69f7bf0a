package vn.com.telremex.TangHoa;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import app.telremex.flower.GroupFlowerMain;
import app.telremex.flower.ViewFlowerTop;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.OnToTangHoaListener;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.utils.FileUtilities;

/**
 * Flower screen (a song must be playing): give flowers to the singer as an avatar, roll the dice, spin the lucky
 * wheel. The machine rolls; the host puts its answer in diceResult / luckyResult and calls OnDisplayLuckyResult.
 * The wheel's prizes are the lines of rootPath/vong_xoay.txt, its pictures rootPath/vongxoayimg/ (n.png for
 * prize n, else the first picture).
 */
public class TangHoaFragment extends Fragment implements OnToTangHoaListener {
	/** The machine shows a gift from FLOWER_FROM to FLOWER_TO seconds after it gets it. */
	public static final int FLOWER_FROM = 0;
	public static final int FLOWER_TO = 10;

	/** Last results from the machine, 0 = none (set by the host). */
	public int diceResult = 0;
	public int luckyResult = 0;

	private OnTangHoaFragmentListener listener;
	private GroupFlowerMain groupFlowerMain;
	private ViewFlowerTop viewFlowerTop;
	private TextView textDice;
	private TextView textLucky;
	private ImageView imageWheel;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (OnTangHoaFragmentListener) activity;
		} catch (Exception e) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tang_hoa, container, false);
		groupFlowerMain = (GroupFlowerMain) view.findViewById(R.id.groupFlowerMain);
		viewFlowerTop = (ViewFlowerTop) view.findViewById(R.id.viewFlowerTop);
		textDice = (TextView) view.findViewById(R.id.tangHoaDiceResult);
		textLucky = (TextView) view.findViewById(R.id.tangHoaLuckyResult);
		imageWheel = (ImageView) view.findViewById(R.id.tangHoaWheel);

		viewFlowerTop.setOnFlowerTopListener(new ViewFlowerTop.OnFlowerTopListener() {
			@Override
			public void OnFlowerTopBack() {
				if (listener != null) listener.OnTangHoaBack();
			}
		});
		groupFlowerMain.setOnGroupFlowerListener(new GroupFlowerMain.OnGroupFlowerListener() {
			@Override
			public void OnGroupFlower(int avata, int flowers) {
				// message: "avatar index,number of flowers"
				if (listener != null) listener.OnTangHoaInfo(avata + "," + flowers, FLOWER_FROM, FLOWER_TO);
			}

			@Override
			public void OnGroupXucXac() {
				if (listener != null) listener.OnTangHoaXucXac();
			}

			@Override
			public void OnGroupLuckyRoll() {
				if (listener != null) listener.OnTangHoaLuckyRoll();
			}
		});
		OnDisplayLuckyResult();
		return view;
	}

	@Override
	public void OnDisplayLuckyResult() {
		if (textDice == null) return;
		textDice.setText(diceResult > 0 ? "" + diceResult : "");
		if (luckyResult <= 0) {
			textLucky.setText("");
			imageWheel.setImageBitmap(wheelPicture(0));
			return;
		}
		String prize = "" + luckyResult;
		try {
			String[] lines = FileUtilities.getStringFromFile(MyApplication.rootPath + "/" + MyApplication.LIST_LUCKYDATA).split("\r?\n");
			if (luckyResult <= lines.length) prize = lines[luckyResult - 1].trim();
		} catch (Exception e) {
		}
		textLucky.setText(prize);
		imageWheel.setImageBitmap(wheelPicture(luckyResult));
	}

	/** rootPath/vongxoayimg/n.png, else the folder's first picture; null if there is none. */
	private static android.graphics.Bitmap wheelPicture(int n) {
		File dir = new File(MyApplication.rootPath, MyApplication.LIST_LUCKYIMAGE);
		File file = new File(dir, n + ".png");
		if (!file.exists()) {
			String[] names = dir.list();
			if (names == null || names.length == 0) return null;
			Arrays.sort(names);
			file = new File(dir, names[0]);
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	@Override
	public void OnClearLuckyResult() {
		diceResult = 0;
		luckyResult = 0;
		OnDisplayLuckyResult();
	}

	@Override
	public void OnUpdateView() {
		if (groupFlowerMain == null) return;
		groupFlowerMain.invalidate();
		viewFlowerTop.invalidate();
	}

	/** The song ended (flowers need one playing): the host closes the screen. */
	@Override
	public void OnForceCloseFlower() {
		if (listener != null) listener.OnTangHoaForceBack();
	}
}
