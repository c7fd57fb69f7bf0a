/*
 * Builds the karaoke control panel and turns its sliders into sound command bytes for the hosting
 * activity. onAttach stores the host as a MainActivity, and onCreateView then copies the inflated
 * child views onto that activity's fields, so the attach step must come first. Each command item
 * is three bytes: a CMD id followed by the high and low bytes of a 16-bit value. The many Set*
 * builders chain items with AddRange and can prefix a count byte equal to the item count. Slider
 * changes reach onValueChanged, which builds a batch (sometimes through the shared bTotalData
 * buffer) and passes it to mainActivity.processSetSoundData.
 */
package vn.com.telremex.Control;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import vn.com.telremex.CustomView.KeyView;
import vn.com.telremex.CustomView.MelodyView;
import vn.com.telremex.CustomView.MyVideoView;
import vn.com.telremex.CustomView.NextView;
import vn.com.telremex.CustomView.PauseView;
import vn.com.telremex.CustomView.ReplayView;
import vn.com.telremex.CustomView.ScoreView;
import vn.com.telremex.CustomView.SingerView;
import vn.com.telremex.CustomView.TempoView;
import vn.com.telremex.CustomView.ToneView;
import vn.com.telremex.CustomView.ViewControlDance;
import vn.com.telremex.CustomView.ViewControlDefault;
import vn.com.telremex.CustomView.ViewControlHoaAm;
import vn.com.telremex.CustomView.ViewControlKhieuVu;
import vn.com.telremex.CustomView.VolumnView;
import vn.com.telremex.MyLog.MyLog;
import vn.com.telremex.Sound.CustomSeekBar;
import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;

/**
 * Receives value changes from its own CustomSeekBars by registering itself as their listener in
 * onCreateView.
 */
public class ControlFragment extends Fragment implements CustomSeekBar.onCurrentValueChangedListener
{
	private String TAB = "ControlFragment";
	/**
	 * Set in onAttach; stays null if the host is not a MainActivity, and processSendSingleValue
	 * then sends nothing.
	 */
	private MainActivity mainActivity;

	//region RIGHT VIEW GLOBAL
	private LinearLayout rightsideMainView;
	/**
	 * These two layouts are read only once, in onCreateView, to derive
	 * MyApplication.flagSoundControl from their visibility.
	 */
	private RelativeLayout rightControlOriginal;
	private LinearLayout rightControlManager;

	/**
	 * These view references are filled in onCreateView and then handed to mainActivity, so the
	 * activity and this fragment share the same view objects.
	 */
	private SingerView btnSinger;
	private ToneView btnTone;
	private ScoreView btnScore;
	private PauseView pauseView;
	private NextView nextView;
	private MelodyView melodyView;
	private TempoView tempoView;
	private KeyView keyView;
	private VolumnView volumnView;
	private ViewControlDefault controlDefaultView;
	private ViewControlDance controlDanceView;
	private ViewControlKhieuVu controlKhieuVuView;
	private View picDance;
	private View picDanceBgk;
	private ReplayView replayView;
	private MyVideoView btnVideo;

	private ViewControlHoaAm controlHoaAmView;
	//endregion

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		try
		{
			// A failed cast is swallowed here. onCreateView writes to mainActivity's fields
			// without a null check, so this fragment needs a MainActivity host.
			mainActivity = (MainActivity) activity;
		}
		catch(Exception ee)
		{

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflates fragment_control, looks up every child view, shares them with mainActivity,
		// sets the dance picture background and MyApplication.flagSoundControl, and wires the six
		// seek bars to this listener.
		MyLog.e(TAB, "onCreateView...................");
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.fragment_control, container, false);
		// INIT GLOBALS

		rightsideMainView = (LinearLayout)v.findViewById(R.id.rightsideMainView);
		
		btnSinger = (SingerView)v.findViewById(R.id.SingerView);
		btnTone = (ToneView)v.findViewById(R.id.ToneView);
		btnScore = (ScoreView)v.findViewById(R.id.ScoreView);
		pauseView = (PauseView)v.findViewById(R.id.pauseView);
		nextView = (NextView)v.findViewById(R.id.NextView);
		melodyView = (MelodyView)v.findViewById(R.id.MelodyView);
		tempoView = (TempoView)v.findViewById(R.id.TempoView);
		keyView = (KeyView)v.findViewById(R.id.KeyView);
		volumnView = (VolumnView)v.findViewById(R.id.VolumnView);
		controlDefaultView = (ViewControlDefault)v.findViewById(R.id.DefaultView);
		controlDanceView = (ViewControlDance)v.findViewById(R.id.DanceView);

		controlKhieuVuView = (ViewControlKhieuVu)v.findViewById(R.id.KhieuVuView);
		controlHoaAmView = (ViewControlHoaAm)v.findViewById(R.id.hoaAmView);

		picDance = v.findViewById(R.id.picDance);
		picDanceBgk = v.findViewById(R.id.picDanceBgk);
		replayView = (ReplayView)v.findViewById(R.id.replayView);
		btnVideo = (MyVideoView) v.findViewById(R.id.myVideoView);
		// The theme picks the dance background first; the SmartK block below may then replace it,
		// even for the green theme.
		if (MyApplication.intColorScreen == MyApplication.THEME_BLUE) {
			picDanceBgk.setBackgroundResource(R.drawable.dance_right_menu);
		} else if (MyApplication.intColorScreen == MyApplication.THEME_GREEN) {
			picDanceBgk.setBackgroundResource(R.drawable.zgreen_icon_dance_right_menu);
		}
		// The override applies only when all three conditions hold: a SmartK server model, a
		// server code at or above APIVERSION_SOUNDCLOUD, and flagSmartK_CB set. In that case
		// danceType 1 selects khieuvu_menu and any other value selects dance_right_menu.
		if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK)
		{
			if (MyApplication.intSvrCode >= MyApplication.APIVERSION_SOUNDCLOUD)
			{
				if (MyApplication.flagSmartK_CB == true) {
					// dance background depends on the selected dance type
					if (MyApplication.danceType == 1) {
						picDanceBgk.setBackgroundResource(R.drawable.khieuvu_menu);
					} else {
						picDanceBgk.setBackgroundResource(R.drawable.dance_right_menu);
					}
				}
			}
		}
		//==========================================================
		mainActivity.btnSinger = this.btnSinger;
		// This block, starting with btnSinger above, publishes this fragment's views on
		// mainActivity, so the activity can drive them directly. The video view goes through
		// setButtonVideo instead of a field.
		mainActivity.btnTone = this.btnTone;
		mainActivity.btnScore = this.btnScore;
		mainActivity.pauseView = this.pauseView;
		mainActivity.nextView = this.nextView;
		mainActivity.melodyView = this.melodyView;
		mainActivity.tempoView = this.tempoView;
		mainActivity.keyView = this.keyView;
		mainActivity.volumnView = this.volumnView;
		mainActivity.controlDefaultView = this.controlDefaultView;
		mainActivity.controlDanceView = this.controlDanceView;
		mainActivity.controlKhieuVuView = this.controlKhieuVuView;
		mainActivity.picDance = this.picDance;
		mainActivity.picDanceBgk = this.picDanceBgk;
		mainActivity.replayView = this.replayView;
		mainActivity.controlHoaAmView = this.controlHoaAmView;
		mainActivity.rightsideMainView = this.rightsideMainView;
		mainActivity.setButtonVideo(btnVideo);

		rightControlOriginal = (RelativeLayout)v.findViewById(R.id.rightControlOriginal);
		rightControlManager = (LinearLayout)v.findViewById(R.id.rightControlManager);

		// The original layout wins. The flag is true only when rightControlManager is visible and
		// rightControlOriginal is not; for example, both visible gives false.
		MyApplication.flagSoundControl = false;
		if (rightControlManager.getVisibility() == View.VISIBLE)
		{
			MyApplication.flagSoundControl = true;
		}
		if (rightControlOriginal.getVisibility() == View.VISIBLE)
		{
			MyApplication.flagSoundControl = false;
		}

		//==================================================================
		mMicBar = (CustomSeekBar)v.findViewById(R.id.mMicBar);
		mMusicBar = (CustomSeekBar)v.findViewById(R.id.mMusicBar);
		mEffectBar = (CustomSeekBar)v.findViewById(R.id.mEffectBar);

		mMelodyBar = (CustomSeekBar)v.findViewById(R.id.mMelodyBar);

		mTempoBar = (CustomSeekBar)v.findViewById(R.id.mTempoBar);

		mKeyBar = (CustomSeekBar)v.findViewById(R.id.mKeyBar);

		// The mic bar gets no scroll title here; only the other five bars are labelled.
		mMusicBar.setScrollTitle("MUSIC");
		mEffectBar.setScrollTitle("EFFECT");
		mMelodyBar.setScrollTitle("MELODY");
		mTempoBar.setScrollTitle("TEMPO");
		mKeyBar.setScrollTitle("KEY");

		// listen for value changes on all bars
		mMicBar.setOnCurrentValueChangedListener(this);
		mMusicBar.setOnCurrentValueChangedListener(this);
		mEffectBar.setOnCurrentValueChangedListener(this);
		mMelodyBar.setOnCurrentValueChangedListener(this);
		mTempoBar.setOnCurrentValueChangedListener(this);
		mKeyBar.setOnCurrentValueChangedListener(this);
		//==================================================================
		return v;
	}

	//==========================MIC===============================================================================
	private CustomSeekBar mMicBar;
	/**
	 * Declared after onCreateView but assigned there; onValueChanged reads mMicBar to rebuild the
	 * mic item when the music bar moves.
	 */
	private CustomSeekBar mMusicBar;
	private CustomSeekBar mEffectBar;
	private CustomSeekBar mMelodyBar;
	private CustomSeekBar mTempoBar;
	private CustomSeekBar mKeyBar;

	//************************************************************************************************************
	@Override
	public void onStart()
	{
		super.onStart();
	}

	/**
	 * Holds the batch being assembled by processSendMultiValue_Start and _Append. It keeps its
	 * last value between calls, and Start replaces it only when given a non-empty array.
	 */
	private byte[] bTotalData = null;
	/**
	 * Lookup table used by bytesToHex2 to map each 4-bit nibble to one hex character.
	 */
	final char[] hexArray = "0123456789ABCDEF".toCharArray();
	/**
	 * Only the mic and music bar ids have cases, so a change on any other bar sends nothing. For
	 * example, mic value 64 sends the 4-byte batch [1, 21, 0, 64]: a count of 1, then id 21, then
	 * value 0x0040.
	 */
	@Override
	public void onValueChanged(int value, View view) {
		byte[] bData1 = null;
		byte[] bData2 = null;

		switch (view.getId())
		{
			case R.id.mMicBar: //MIC VALUE

				bData1 = SetMicVolume(value, true);
				processSendSingleValue(bData1);

				break;
			// The music bar always resends the mic item too. The batch begins with the current mic
			// level and its count byte, and the left and right music gains are appended after it.
			case R.id.mMusicBar:

				bData1 = SetMicVolume(mMicBar.getCurrentValue(), true);
				processSendMultiValue_Start(bData1);

				bData2 = SetMusicVolume(value,false);
				// The position 3 passed here equals the item count of the merged batch: one mic
				// item plus the two music items from SetMusicVolume.
				processSendMultiValue_Append(bData2,3);

				processSendSingleValue(bTotalData);

				break;
		}
	}

	// starts a batch in bTotalData
	private void processSendMultiValue_Start(byte[] bData)
	{
		// Null or empty input leaves bTotalData unchanged rather than clearing it.
		if(bData == null || bData.length == 0)
		{
			return;
		}
		// Stores the caller's array itself, not a copy. Append builds a new array, so the caller's
		// array is not modified later.
		bTotalData = bData;
	}

	// appends to the batch in bTotalData and overwrites its leading length byte
	private void processSendMultiValue_Append(byte[] bData, int position)
	{
		if(bData == null || bData.length == 0)
		{
			return;
		}
		// Without a started batch there is nothing to append to, so the call returns and
		// bTotalData keeps its old contents.
		if(bTotalData == null || bTotalData.length == 0)
		{
			return;
		}
		byte[] newMergedData = new byte[bTotalData.length + bData.length];
		System.arraycopy(bTotalData, 0, newMergedData, 0, bTotalData.length);
		System.arraycopy(bData, 0, newMergedData, bTotalData.length, bData.length);
		// Byte 0 is set to the position the caller passes; it is not recomputed from the merged
		// length. In the music bar case the merged array is 4 + 6 = 10 bytes and byte 0 becomes 3.
		newMergedData[0] = (byte) position;
		bTotalData = newMergedData;
	}

	/**
	 * Passes the batch to the activity with a first argument of 1. When mainActivity is null, the
	 * batch is dropped silently.
	 */
	private void processSendSingleValue(byte[] bValue)
	{
		if (mainActivity != null)
		{
			mainActivity.processSetSoundData(1, bValue);
		}
	}

	/**
	 * The value is split big-endian into two bytes, and bits above 16 are lost. For example, 1000
	 * becomes {id, 0x03, 0xE8}, and 16000 becomes {id, 0x3E, 0x80}.
	 */
	private byte[] SetItemValue(CMD cmd, int Value)
	{
		byte[] arrValue = { cmd.getId(),(byte)(Value >>8), (byte) (Value & 0x00FF)};
		return arrValue;
	}
	//region Adddata

	// concatenates two arrays
	private byte[] AddRange(byte[] bData1, byte[] bData2 )
	{
		// Returns a new array holding bData1 then bData2; neither input is changed. A null
		// argument throws NullPointerException, which the calling builders catch and print.
		byte[] newMergedData = new byte[bData1.length + bData2.length];
		for(int i=0;i< bData1.length; i++)
		{
			newMergedData[i] = bData1[i];
		}

		for(int j= bData1.length;j< newMergedData.length; j++)
		{
			newMergedData[j] = bData2[j - bData1.length];
		}
		return newMergedData;
	}
	//endregion

	//region NOTCH
	public byte[] SetNotchDisable()
	{
		// One FBCancel_OnOff item with value 0, with no count byte. The tone, EQ and echo-default
		// builders put it before their items.
		byte[] bData1 = null;
		try
		{
			bData1 = SetItemValue(CMD.FBCancel_OnOff,  0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return bData1;
	}
	/**
	 * The matching FBCancel_OnOff item with value 1, which those builders append after their
	 * items. FBCancel_OnOff id 131 is stored as byte 0x83, so this item is {0x83, 0x00, 0x01}.
	 */
	public byte[] SetNotchEnable()
	{
		byte[] bData1 = null;
		try
		{
			bData1 = SetItemValue(CMD.FBCancel_OnOff,  1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return bData1;
	}
	//endregion

	//region SET_VALUE

	public byte[] SetMicVolume(int level, boolean includeLen){
		// One LiveMic_BusSendN_LinearGainValue item. With includeLen the count is 3/3 = 1 and is
		// put in front, giving 4 bytes.
		byte[] bData1 = null;
		byte[] bTempData = new byte[1];
		try {
			bData1 = SetItemValue(CMD.LiveMic_BusSendN_LinearGainValue,  level);

			if (includeLen){
				// This count pattern repeats in every builder below: the item count is bytes / 3,
				// taken before the count byte is added, then placed at index 0 by AddRange.
				bTempData[0] = (byte) (bData1.length / 3);
				bData1 = AddRange(bTempData, bData1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bData1;
	}

	/**
	 * A single item that sets LiveMic_Biquad_OnOff to 0, optionally prefixed with count 1.
	 */
	public byte[] SetMic_Default(boolean includeLen) {
		byte[] bData2 = null;
		byte[] bTempData = new byte[1];
		try {
			//CMD.LiveMic_Biquad_OnOff,  0: OFF, 1: ON
			bData2 = SetItemValue(CMD.LiveMic_Biquad_OnOff, 0);
			if(includeLen) {
				bTempData[0] = (byte) (bData2.length / 3);
				bData2 = AddRange(bTempData, bData2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bData2;
	}

	/**
	 * Combines the biquad-off item and a mic volume of 64, in that order. With includeLen the
	 * result is [2, 20, 0, 0, 21, 0, 64].
	 */
	public byte[] SetMic_Initial(boolean includeLen)
	{
		byte[] bData1 = null;
		byte[] bData3 = null;
		byte[] bTempData = new byte[1];

		try
		{
			bData3= SetMic_Default(false);
			bData1 = SetMicVolume(64, false);
			bData1 = AddRange(bData3, bData1);
			if (includeLen)
			{
				bTempData = new byte[1];
				bTempData[0] = (byte) (bData1.length / 3); // added to array:batchLength
				bData1 = AddRange(bTempData,bData1);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bData1;
	}

	//=============


	public byte[] SetFeedbackCancel(boolean OnOff, boolean includeLen){
		// Same bytes as SetNotchEnable or SetNotchDisable, depending on OnOff, but it can add a
		// count byte.
		byte[] bData1 = null;
		byte[] bTempData = new byte[1];

		try {
			bData1 = SetItemValue(CMD.FBCancel_OnOff, OnOff ? 1 : 0);

			if (includeLen){
				bTempData[0] = (byte) (bData1.length / 3);
				bData1 = AddRange(bTempData, bData1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bData1;

	}
	//region COMPRESSER
	public byte[] SetCompressor(boolean OnOff,boolean includeLen)
	{
		// On writes six items: on/off, boost, attack, release, threshold and ratio. With
		// includeLen that is a count of 6 and 19 bytes in all. Off writes only the on/off item
		// with value 0.
		byte[] bData2 = null;
		byte[] bTempData = new byte[1];
		try {
			if (OnOff)
			{
				bData2 = SetItemValue(CMD.LiveMic_Compressor_OnOff, 1);
				bData2 = AddRange(bData2, SetItemValue(CMD.LiveMic_Compressor_Boost, 64));
				bData2 = AddRange(bData2, SetItemValue(CMD.LiveMic_LevelDetect_Attack, 64));
				bData2 = AddRange(bData2, SetItemValue(CMD.LiveMic_LevelDetect_Release, 0));
				bData2 = AddRange(bData2, SetItemValue(CMD.LiveMic_Compressor_Threshold, 127));
				bData2 = AddRange(bData2, SetItemValue(CMD.LiveMic_Compressor_Ratio, 0));
			}
			else
			{
				bData2 = SetItemValue(CMD.LiveMic_Compressor_OnOff, 0);
			}
			if (includeLen)
			{
				bTempData = new byte[1];
				bTempData[0] = (byte) (bData2.length / 3); // added to array:batchLength
				bData2 = AddRange(bTempData,bData2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bData2;
	}
	//endregion

	//region NOISEGATE
	public byte[] SetNoiseGate(int value ,boolean includeLen)
	{
		// Always three items: the input gain from value, followed by the fixed threshold and
		// release values named in the comment below.
		byte[] bData2 = null;
		byte[] bTempData = new byte[1];
		try {
			// 	 Threshold = 0 ,Release = 64
			bData2 = SetItemValue(CMD.LiveMic_NoiseGate_InGainValue, value);
			bData2 = AddRange(bData2, SetItemValue(CMD.LiveMic_NoiseGate_Threshold, 0));
			bData2 = AddRange(bData2, SetItemValue(CMD.LiveMic_NoiseGate_Release, 64));
			if (includeLen)
			{
				bTempData = new byte[1];
				bTempData[0] = (byte) (bData2.length / 3); // added to array:batchLength
				bData2 = AddRange(bTempData,bData2);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bData2;
	}
	//endregion

	//region FREQUENCY_SHIFTER
	public byte[] SetFrequencyShifter(boolean OnOff,boolean includeLen)
	{
		// On writes on/off, amount 0 and post high-pass 1, which is three items. Off writes the
		// single on/off item with value 0.
		byte[] bData2 = null;
		byte[] bTempData = new byte[1];
		try {
			if (OnOff)
			{
				bData2 = SetItemValue(CMD.LiveMic_FreqShifter_OnOff,1);
				bData2 = AddRange(bData2, SetItemValue(CMD.LiveMic_FreqShifter_Amount,0));
				bData2 = AddRange(bData2, SetItemValue(CMD.LiveMic_FreqShifter_PostHP,1));
			}
			else
			{
				bData2 = SetItemValue(CMD.LiveMic_FreqShifter_OnOff,0);
			}
			if (includeLen)
			{
				bTempData = new byte[1];
				bTempData[0] = (byte) (bData2.length / 3); // added to array:batchLength
				bData2 = AddRange(bTempData,bData2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bData2;
	}
	//endregion

	//region DISTORTION
	public byte[] SetDistortion(boolean OnOff,boolean includeLen)
	{
		// On writes five items, in the order shown, with the fixed values noted below. Off writes
		// the single on/off item with value 0.
		byte[] bData2 = null;
		byte[] bTempData = new byte[1];
		try {
			if (OnOff)
			{
				// 	 DriveAmount = 0. LowFilter = 0,HiFilter = 127,  Resonance =64,
				bData2 = SetItemValue(CMD.LiveMic_Distortion_OnOff, 1);
				bData2 = AddRange(bData2, SetItemValue(CMD.LiveMic_Distortion_DriveAmount, 0));
				bData2 = AddRange(bData2, SetItemValue(CMD.LiveMic_Distortion_LoCutFilterFrequency, 0));
				bData2 = AddRange(bData2, SetItemValue(CMD.LiveMic_Distortion_HiCutFilterFrequency, 127));
				bData2 = AddRange(bData2, SetItemValue(CMD.LiveMic_Distortion_HiCutFilterResonance, 64));
			}
			else
			{
				bData2 = SetItemValue(CMD.LiveMic_Distortion_OnOff, 0);
			}
			if (includeLen)
			{
				bTempData = new byte[1];
				bTempData[0] = (byte) (bData2.length / 3); // added to array:batchLength
				bData2 = AddRange(bTempData,bData2);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bData2;
	}
	//endregion

	// =================================================================
	//#region ECHO
	public byte[] SetEcho_Default(boolean includeLen)
	{
		// Five items: the notch-disable item, three echo items at 0, and the notch-enable item.
		byte[] bData1 = null;
		byte[] bTempData = new byte[1];
		try {
			// values are written between notch disable and enable
			bData1 = SetNotchDisable();
			bData1 = AddRange(bData1,SetItemValue(CMD.LiveMic_Effect_EchoLDamp, 0));
			bData1 = AddRange(bData1,SetItemValue(CMD.LiveMic_Effect_EchoHDamp, 0));
			bData1 = AddRange(bData1,SetItemValue(CMD.SetEchoPreHPFreq, 0));
			bData1 = AddRange(bData1, SetNotchEnable());
			if (includeLen){
				bTempData = new byte[1];
				bTempData[0] = (byte) (bData1.length / 3); // added to array:batchLength
				bData1 = AddRange(bTempData, bData1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bData1;

	}

	/**
	 * Writes the same level to the echo input, left output and right output, which is three items.
	 */
	public byte[] SetEcho_Volume(int VolLevel ,boolean includeLen)
	{
		byte[] bData2 = null;
		byte[] bTempData = new byte[1];
		try {
			bData2 = SetItemValue(CMD.LiveMic_Effect_EchoInputLevel, VolLevel);
			bData2 = AddRange(bData2,SetItemValue(CMD.LiveMic_Effect_EchoOutputLevelL, VolLevel));
			bData2 = AddRange(bData2,SetItemValue(CMD.LiveMic_Effect_EchoOutputLevelR, VolLevel));
			if (includeLen)
			{
				bTempData = new byte[1];
				bTempData[0] = (byte) (bData2.length / 3); // added to array:batchLength
				bData2 = AddRange(bTempData,bData2);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bData2;
	}

	/**
	 * On loads effect program 11 and then the three levels from SetEcho_Volume, four items in all.
	 * Off does not use a separate off command; it writes a single echo input level of 0.
	 */
	public byte[] SetEcho_TurnOnOff(boolean OnOff, int VolLevel, boolean includeLen)
	{
		byte[] bData2 = null;
		byte[] bTempData = new byte[1];
		try {
			if (OnOff)
			{
				bData2 = SetItemValue(CMD.LiveMic_Effect_LoadProgram, 11);
				bData2 = AddRange(bData2,SetEcho_Volume(VolLevel, false));
			} else {
				bData2 = SetItemValue(CMD.LiveMic_Effect_EchoInputLevel, 0);
			}
			if (includeLen)
			{
				bTempData = new byte[1];
				bTempData[0] = (byte) (bData2.length / 3); // added to array:batchLength
				bData2 = AddRange(bTempData,bData2);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bData2;
	}

	/**
	 * The repeat value goes to LiveMic_Effect_EchoTime, and long echo mode is always set to 1,
	 * which is two items.
	 */
	public byte[] SetEcho_Repeat(int repeat, boolean includeLen)
	{
		byte[] bData2 = null;
		byte[] bTempData = new byte[1];
		try {
			//LiveMic_Effect_EchoTime, LiveMic_Effect_LongEchoMode = 1
			bData2 = SetItemValue(CMD.LiveMic_Effect_EchoTime,repeat);
			bData2 = AddRange(bData2,SetItemValue(CMD.LiveMic_Effect_LongEchoMode, 1));
			if (includeLen)
			{
				bTempData = new byte[1];
				bTempData[0] = (byte) (bData2.length / 3); // added to array:batchLength
				bData2 = AddRange(bTempData,bData2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bData2;
	}

	/**
	 * The repeatLevel argument goes to LiveMic_Effect_EchoFeedback as one item.
	 */
	public byte[] SetEcho_Delay(int repeatLevel, boolean includeLen)
	{
		byte[] bData2 = null;
		byte[] bTempData = new byte[1];
		try {
			bData2 = SetItemValue(CMD.LiveMic_Effect_EchoFeedback, repeatLevel);
			if (includeLen)
			{
				bTempData = new byte[1];
				bTempData[0] = (byte) (bData2.length / 3); // added to array:batchLength
				bData2 = AddRange(bTempData,bData2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bData2;
	}

	/**
	 * Four items: the tone frequency and gain placed between the notch-disable and notch-enable
	 * items.
	 */
	public byte[] SetEcho_Tone(int ToneFrequency,int ToneLevel,boolean includeLen)
	{
		byte[] bData2 = null;
		byte[] bTempData = new byte[1];
		try {
			bData2 = SetNotchDisable();
			bData2 = AddRange(bData2, SetItemValue(CMD.SetEchoToneFreq, ToneFrequency));
			bData2 = AddRange(bData2, SetItemValue(CMD.SetEchoToneGain, ToneLevel));

			bData2 = AddRange(bData2, SetNotchEnable());
			if (includeLen)
			{
				bTempData = new byte[1];
				bTempData[0] = (byte) (bData2.length / 3); // added to array:batchLength
				bData2 = AddRange(bTempData,bData2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bData2;
	}

	/**
	 * Addresses only one channel per call, right or left, so resetting both needs two calls, as
	 * SetEcho_Initial does.
	 */
	public byte[] SetEcho_Phase180(boolean RightChannel,boolean OnOff,boolean includeLen)
	{
		byte[] bData2 = null;
		byte[] bTempData = new byte[1];
		try {
			if (RightChannel)
			{
				bData2 = SetItemValue(CMD.LiveMic_Effect_EchoOutputPhaseR,OnOff ? 1 : 0);
			}
			else
			{
				bData2 = SetItemValue(CMD.LiveMic_Effect_EchoOutputPhaseL,OnOff ? 1 : 0);
			}
			if (includeLen)
			{
				bTempData = new byte[1];
				bTempData[0] = (byte) (bData2.length / 3); // added to array:batchLength
				bData2 = AddRange(bTempData,bData2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bData2;
	}

	/**
	 * Concatenates default (5 items), on with level 110 (4), repeat 10 (2), feedback 64 (1), tone
	 * (4), and both phases off (2), for 18 items in all. With includeLen the count byte is 18 and
	 * the result is 55 bytes.
	 */
	public byte[] SetEcho_Initial(boolean includeLen)
	{
		byte[] bData1 = null;
		byte[] bData2 = null;
		byte[] bData3 = null;
		byte[] bTempData = new byte[1];

		try {
			bData2 = SetEcho_Default(false);
			bData1 = SetEcho_TurnOnOff(true,110, false);
			bData3 = AddRange(bData2,bData1);

			bData1= SetEcho_Repeat(10, false);
			bData3 = AddRange(bData3,bData1);

			bData1= SetEcho_Delay(64, false);
			bData3 = AddRange(bData3,bData1);

			// FreqTone = 0, LevelTone = 74
			bData1 = SetEcho_Tone(0,74, false);
			bData3 = AddRange(bData3,bData1);

			bData1 = SetEcho_Phase180(true,false, false);
			bData3 = AddRange(bData3,bData1);

			bData1 = SetEcho_Phase180(false,false, false);
			bData3 = AddRange(bData3,bData1);
			if (includeLen)
			{
				bTempData = new byte[1];
				bTempData[0] = (byte) (bData3.length / 3); // added to array:batchLength
				bData3 = AddRange(bTempData,bData3);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bData3;
	}
	//#endregion


	//=======================================================================
	//#region REVERB
	public byte[] SetReverb_Volume(int VolLevel ,boolean includeLen)
	{
		// One Effect_RevLevel item.
		byte[] bData2 = null;
		byte[] bTempData = new byte[1];
		try {
			bData2 = SetItemValue(CMD.Effect_RevLevel, VolLevel);
			if (includeLen)
			{
				bTempData = new byte[1];
				bTempData[0] = (byte) (bData2.length / 3); // added to array:batchLength
				bData2 = AddRange(bTempData,bData2);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bData2;
	}

	/**
	 * One EffectReverbMode item carrying the preset number.
	 */
	public byte[] SetReverb_Presets(int PresetsValue, boolean includeLen)
	{
		byte[] bData2 = null;
		byte[] bTempData = new byte[1];
		try {
			bData2 = SetItemValue(CMD.EffectReverbMode, PresetsValue);

			if (includeLen)
			{
				bTempData = new byte[1];
				bTempData[0] = (byte) (bData2.length / 3); // added to array:batchLength
				bData2 = AddRange(bTempData,bData2);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bData2;
	}

	/**
	 * On writes the on/off item followed by the preset and the level, three items in all. Off
	 * writes only the on/off item with value 0.
	 */
	public byte[] SetReverb_TurnOnOff(boolean OnOff,int Presets ,int VolLevel, boolean includeLen)
	{
		byte[] bData2 = null;
		byte[] bTempData = new byte[1];
		try {
			if (OnOff)
			{
				bData2 = SetItemValue(CMD.Effect_RevOnOff, 1);
				bData2 = AddRange(bData2,SetReverb_Presets(Presets, false));
				bData2 = AddRange(bData2,SetReverb_Volume(VolLevel, false));
			}
			else
			{
				bData2 = SetItemValue(CMD.Effect_RevOnOff, 0);
			}

			if (includeLen)
			{
				bTempData = new byte[1];
				bTempData[0] = (byte) (bData2.length / 3); // added to array:batchLength
				bData2 = AddRange(bTempData,bData2);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bData2;
	}

	/**
	 * Same notch bracket as SetEcho_Tone, using the reverb tone commands, which gives four items.
	 */
	public byte[] SetReverb_Tone(int ToneFrequency,int ToneLevel,boolean includeLen)
	{

		byte[] bData2 = null;
		byte[] bTempData = new byte[1];
		try {
			bData2 = SetNotchDisable();
			bData2 = AddRange(bData2, SetItemValue(CMD.Effect_RevToneFreq, ToneFrequency));
			bData2 = AddRange(bData2, SetItemValue(CMD.Effect_RevToneGain, ToneLevel));

			bData2 = AddRange(bData2, SetNotchEnable());
			if (includeLen)
			{
				bTempData = new byte[1];
				bTempData[0] = (byte) (bData2.length / 3); // added to array:batchLength
				bData2 = AddRange(bTempData,bData2);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bData2;
	}

	/**
	 * Reverb on with preset 5 and level 110 (3 items), followed by the tone reset (4 items), for 7
	 * items in all.
	 */
	public byte[] SetReverb_Initial(boolean includeLen)
	{
		byte[] bData1 = null;
		byte[] bData2 = null;
		byte[] bTempData = new byte[1];
		try {
			bData1 = SetReverb_TurnOnOff(true,5,110, false);
			// Effect_RevToneFreq = 0, Effect_RevToneGain = 64
			bData2 = SetReverb_Tone(0,64, false);

			bData1 = AddRange(bData1,bData2);
			if (includeLen)
			{
				bTempData = new byte[1];
				bTempData[0] = (byte) (bData1.length / 3); // added to array:batchLength
				bData1 = AddRange(bTempData,bData1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bData1;
	}

	//#endregion
	//========================================================================

	//#region CHORUS

	public byte[] SetChorus_Volume(int VolLevel ,boolean includeLen)
	{
		// One Effect_ChrLevel item.
		byte[] bData2 = null;
		byte[] bTempData = new byte[1];
		try {
			bData2 = SetItemValue(CMD.Effect_ChrLevel, VolLevel);

			if (includeLen)
			{
				bTempData = new byte[1];
				bTempData[0] = (byte) (bData2.length / 3); // added to array:batchLength
				bData2 = AddRange(bTempData,bData2);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bData2;
	}

	/**
	 * One Effect_ChrMode item carrying the preset number.
	 */
	public byte[] SetChorus_Presets(int PresetsValue, boolean includeLen)
	{
		byte[] bData2 = null;
		byte[] bTempData = new byte[1];
		try {
			bData2 = SetItemValue(CMD.Effect_ChrMode, PresetsValue);

			if (includeLen)
			{
				bTempData = new byte[1];
				bTempData[0] = (byte) (bData2.length / 3); // added to array:batchLength
				bData2 = AddRange(bTempData,bData2);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bData2;
	}

	/**
	 * Mirrors SetReverb_TurnOnOff with the chorus commands: three items when on, one item when
	 * off.
	 */
	public byte[] SetChorus_TurnOnOff(boolean OnOff,int Presets ,int VolLevel, boolean includeLen)
	{
		byte[] bData2 = null;
		byte[] bTempData = new byte[1];
		try {
			if (OnOff)
			{
				bData2 = SetItemValue(CMD.Effect_ChrOnOff, 1);
				bData2 = AddRange(bData2,SetChorus_Presets(Presets,false));
				bData2 = AddRange(bData2,SetChorus_Volume(VolLevel,false));
			}
			else
			{
				bData2 = SetItemValue(CMD.Effect_ChrOnOff, 0);
			}

			if (includeLen)
			{
				bTempData = new byte[1];
				bTempData[0] = (byte) (bData2.length / 3); // added to array:batchLength
				bData2 = AddRange(bTempData,bData2);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bData2;
	}

	/**
	 * Chorus on with preset 0 and level 110, which is three items.
	 */
	public byte[] SetChorus_Initial(boolean includeLen)
	{
		byte[] bData1 = null;

		byte[] bTempData = new byte[1];
		try {
			bData1 = SetChorus_TurnOnOff(true,0,110, false);
			if (includeLen)
			{
				bTempData = new byte[1];
				bTempData[0] = (byte) (bData1.length / 3); // added to array:batchLength
				bData1 = AddRange(bTempData,bData1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bData1;
	}

	//#endregion


	//============================MIDI========================================================================
	//#region MIDI

	public byte[] SetMidi_Default(boolean includeLen)
	{
		// Two items that set the chorus front mix, then the reverb front mix, to 0.
		byte[] bTempData = new byte[1];
		byte[] bData3 = null;
		try {

			bData3 = SetItemValue(CMD.MIDI_GM2Eff_ChrFrontMix,0);
			bData3 = AddRange(bData3,SetItemValue(CMD.MIDI_GM2Eff_RevFrontMix,0));
			if (includeLen){
				bTempData = new byte[1];
				bTempData[0] = (byte) (bData3.length / 3); // added to array:batchLength
				bData3 = AddRange(bTempData, bData3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bData3;
	}
	/**
	 * One master volume item.
	 */
	public byte[] SetMidi_Volume(int VolLevel, boolean includeLen)
	{
		byte[] bTempData = new byte[1];
		byte[] bData3 = null;
		try {

			bData3 = SetItemValue(CMD.MIDI_GM2Synth_GeneralMasterVolume, VolLevel);
			if (includeLen){
				bTempData = new byte[1];
				bTempData[0] = (byte) (bData3.length / 3); // added to array:batchLength
				bData3 = AddRange(bTempData, bData3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bData3;
	}

	/**
	 * Volume 110 comes before the two front-mix items, for three items in all.
	 */
	public byte[] SetMidi_Initial(boolean includeLen)
	{
		byte[] bData1 = null;
		byte[] bData2 = null;
		byte[] bData3 = null;
		byte[] bTempData = new byte[1];

		try {

			bData1 = SetMidi_Volume(110, false);
			bData3 = SetMidi_Default(false);
			bData2 = AddRange(bData1,bData3);
			if (includeLen){
				bTempData = new byte[1];
				bTempData[0] = (byte) (bData2.length / 3); // added to array:batchLength
				bData2 = AddRange(bTempData, bData2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bData2;
	}

	//#endregion

	//============================EQ(MIC)========================================================================
	//#region EQ(MIC)

	public byte[] SetMusicVolume(int level,boolean includeLen)
	{
		// Writes the same gain to the left and right music inputs, which is two items.
		// onValueChanged uses this without a count byte.
		byte[] bData2 = null;
		byte[] bTempData = new byte[1];

		try {
			bData2 = SetItemValue(CMD.MusicInputGainL, level);
			bData2 = AddRange(bData2,SetItemValue(CMD.MusicInputGainR, level));
			if (includeLen){
				bTempData = new byte[1];
				bTempData[0] = (byte) (bData2.length / 3); // added to array:batchLength
				bData2 = AddRange(bTempData, bData2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bData2;
	}

	/**
	 * One guitar input gain item.
	 */
	public byte[] SetGuitarVolume(int level,boolean includeLen)
	{
		byte[] bData2 = null;
		byte[] bTempData = new byte[1];

		try {
			bData2 = SetItemValue(CMD.GuitarInGain, level);
			if (includeLen){
				bTempData = new byte[1];
				bTempData[0] = (byte) (bData2.length / 3); // added to array:batchLength
				bData2 = AddRange(bTempData, bData2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bData2;
	}

	/**
	 * Band must be 0 to 4, since it indexes the three five-entry tables. Bands 0 and 4 have no Q
	 * command, so they give 4 items; bands 1 to 3 give 5 items.
	 */
	public byte[] SetMicEQ_InputBand(int FreqValue,int QValue,int GainValue, int Band, boolean includeLen)
	{
		byte[] bData2 = null;
		byte[] bTempData = new byte[1];
		try {
			CMD[] CMD_Freq_Band = {	CMD.Mic1_InputPEQ_Freq_Band0 ,
									CMD.Mic1_InputPEQ_Freq_Band1 ,
									CMD.Mic1_InputPEQ_Freq_Band2 ,
									CMD.Mic1_InputPEQ_Freq_Band3 ,
									CMD.Mic1_InputPEQ_Freq_Band4
									};
			CMD[] CMD_Q_Band = {	CMD.None     ,
									CMD.Mic1_InputPEQ_Q_Band1,
									CMD.Mic1_InputPEQ_Q_Band2,
									CMD.Mic1_InputPEQ_Q_Band3,
									CMD.None
									 };
			CMD[] CMD_Gain_Band = { CMD.Mic1_InputPEQ_Gain_Band0,
									CMD.Mic1_InputPEQ_Gain_Band1,
									CMD.Mic1_InputPEQ_Gain_Band2,
									CMD.Mic1_InputPEQ_Gain_Band3,
									CMD.Mic1_InputPEQ_Gain_Band4
									};

			bData2 = SetNotchDisable();

			// If Band is out of range, the exception is thrown here, after the notch-disable item
			// is built. The catch then prints it and the method returns just that 3-byte item.
			bData2 = AddRange(bData2,SetItemValue(CMD_Freq_Band[Band], FreqValue));
			// bands without a Q command are skipped
			if(CMD_Q_Band[Band] != CMD.None)
			{
				bData2 = AddRange(bData2,SetItemValue(CMD_Q_Band[Band], QValue));
			}
			bData2 = AddRange(bData2,SetItemValue(CMD_Gain_Band[Band], GainValue));
			bData2 = AddRange(bData2, SetNotchEnable());
			if (includeLen)
			{
				bTempData = new byte[1];
				bTempData[0] = (byte) (bData2.length / 3); // added to array:batchLength
				bData2 = AddRange(bTempData,bData2);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bData2;
	}

	/**
	 * Band must be 0 to 5. The selected mode fills the tables for two channels, and the same
	 * frequency, Q and gain are written to both channels. Bands 2 and 3 give 8 items and the other
	 * bands give 6.
	 */
	public byte[] SetEQ_4Bands(Std_EQ_Band_Mode mode, int FreqValue,int QValue,int GainValue, int Band, boolean includeLen)
	{
		byte[] bData2 = null;
		byte[] bTempData = new byte[1];
		try {
			// index 0: first channel, index 1: second channel
			CMD[][] CMD_Freq_Band = { null, null };
			// Each table stays null if mode matches none of the three branches, which happens only
			// for null. The first lookup then throws, and the method returns only the
			// notch-disable item.
			CMD[][] CMD_Q_Band = { null, null };
			CMD[][] CMD_Gain_Band = { null, null };
			if (mode == Std_EQ_Band_Mode.MicEffect)
			{
				//Mic1
				CMD_Freq_Band[0] = new CMD[] { CMD.Mic1_OutputPEQ_Freq_Band0 ,
						CMD.Mic1_OutputPEQ_Freq_Band1 ,
						CMD.Mic1_OutputPEQ_Freq_Band2 ,
						CMD.Mic1_OutputPEQ_Freq_Band3 ,
						CMD.Mic1_OutputPEQ_Freq_Band4 ,
						CMD.Mic1_OutputPEQ_Freq_Band5 };
				CMD_Q_Band[0] = new CMD[] { CMD.None     ,
						CMD.None,
						CMD.Mic1_OutputPEQ_Q_Band2,
						CMD.Mic1_OutputPEQ_Q_Band3,
						CMD.None     ,
						CMD.None };
				CMD_Gain_Band[0] = new CMD[] { CMD.Mic1_OutputPEQ_Gain_Band0,
						CMD.Mic1_OutputPEQ_Gain_Band1,
						CMD.Mic1_OutputPEQ_Gain_Band2,
						CMD.Mic1_OutputPEQ_Gain_Band3,
						CMD.Mic1_OutputPEQ_Gain_Band4,
						CMD.Mic1_OutputPEQ_Gain_Band5 };

				// Mic2
				CMD_Freq_Band[1] = new CMD[] { CMD.Mic2_OutputPEQ_Freq_Band0 ,
						CMD.Mic2_OutputPEQ_Freq_Band1 ,
						CMD.Mic2_OutputPEQ_Freq_Band2 ,
						CMD.Mic2_OutputPEQ_Freq_Band3 ,
						CMD.Mic2_OutputPEQ_Freq_Band4 ,
						CMD.Mic2_OutputPEQ_Freq_Band5 };
				CMD_Q_Band[1] = new CMD[] { CMD.None     ,
						CMD.None,
						CMD.Mic2_OutputPEQ_Q_Band2,
						CMD.Mic2_OutputPEQ_Q_Band3,
						CMD.None     ,
						CMD.None };
				CMD_Gain_Band[1] = new CMD[] { CMD.Mic2_OutputPEQ_Gain_Band0,
						CMD.Mic2_OutputPEQ_Gain_Band1,
						CMD.Mic2_OutputPEQ_Gain_Band2,
						CMD.Mic2_OutputPEQ_Gain_Band3,
						CMD.Mic2_OutputPEQ_Gain_Band4,
						CMD.Mic2_OutputPEQ_Gain_Band5 };
			}
			else if (mode == Std_EQ_Band_Mode.Music)
			{
				CMD_Freq_Band[0] = new CMD[] { CMD.MusicL_PEQ_Freq_Band0 ,
						CMD.MusicL_PEQ_Freq_Band1 ,
						CMD.MusicL_PEQ_Freq_Band2 ,
						CMD.MusicL_PEQ_Freq_Band3 ,
						CMD.MusicL_PEQ_Freq_Band4 ,
						CMD.MusicL_PEQ_Freq_Band5 };
				CMD_Q_Band[0] = new CMD[] { CMD.None     ,
						CMD.None,
						CMD.MusicL_PEQ_Q_Band2,
						CMD.MusicL_PEQ_Q_Band3,
						CMD.None     ,
						CMD.None };
				CMD_Gain_Band[0] = new CMD[] { CMD.MusicL_PEQ_Gain_Band0,
						CMD.MusicL_PEQ_Gain_Band1,
						CMD.MusicL_PEQ_Gain_Band2,
						CMD.MusicL_PEQ_Gain_Band3,
						CMD.MusicL_PEQ_Gain_Band4,
						CMD.MusicL_PEQ_Gain_Band5 };

				CMD_Freq_Band[1] = new CMD[] { CMD.MusicR_PEQ_Freq_Band0,
						CMD.MusicR_PEQ_Freq_Band1,
						CMD.MusicR_PEQ_Freq_Band2,
						CMD.MusicR_PEQ_Freq_Band3,
						CMD.MusicR_PEQ_Freq_Band4,
						CMD.MusicR_PEQ_Freq_Band5 };
				CMD_Q_Band[1] = new CMD[] { CMD.None     ,
						CMD.None,
						CMD.MusicR_PEQ_Q_Band2,
						CMD.MusicR_PEQ_Q_Band3,
						CMD.None     ,
						CMD.None };
				CMD_Gain_Band[1] = new CMD[] { CMD.MusicR_PEQ_Gain_Band0,
						CMD.MusicR_PEQ_Gain_Band1,
						CMD.MusicR_PEQ_Gain_Band2,
						CMD.MusicR_PEQ_Gain_Band3,
						CMD.MusicR_PEQ_Gain_Band4,
						CMD.MusicR_PEQ_Gain_Band5 };
			}
			else if (mode == Std_EQ_Band_Mode.Overall)
			{
				CMD_Freq_Band[0] = new CMD[] { CMD.OutMusicL_PEQ_Freq_Band0 ,
						CMD.OutMusicL_PEQ_Freq_Band1 ,
						CMD.OutMusicL_PEQ_Freq_Band2 ,
						CMD.OutMusicL_PEQ_Freq_Band3 ,
						CMD.OutMusicL_PEQ_Freq_Band4 ,
						CMD.OutMusicL_PEQ_Freq_Band5 };
				CMD_Q_Band[0] = new CMD[] { CMD.None     ,
						CMD.None,
						CMD.OutMusicL_PEQ_Q_Band2,
						CMD.OutMusicL_PEQ_Q_Band3,
						CMD.None     ,
						CMD.None };
				CMD_Gain_Band[0] = new CMD[] { CMD.OutMusicL_PEQ_Gain_Band0,
						CMD.OutMusicL_PEQ_Gain_Band1,
						CMD.OutMusicL_PEQ_Gain_Band2,
						CMD.OutMusicL_PEQ_Gain_Band3,
						CMD.OutMusicL_PEQ_Gain_Band4,
						CMD.OutMusicL_PEQ_Gain_Band5 };


				CMD_Freq_Band[1] = new CMD[] { CMD.OutMusicR_PEQ_Freq_Band0,
						CMD.OutMusicR_PEQ_Freq_Band1,
						CMD.OutMusicR_PEQ_Freq_Band2,
						CMD.OutMusicR_PEQ_Freq_Band3,
						CMD.OutMusicR_PEQ_Freq_Band4,
						CMD.OutMusicR_PEQ_Freq_Band5 };
				CMD_Q_Band[1] = new CMD[] { CMD.None     ,
						CMD.None,
						CMD.OutMusicR_PEQ_Q_Band2,
						CMD.OutMusicR_PEQ_Q_Band3,
						CMD.None     ,
						CMD.None };
				CMD_Gain_Band[1] = new CMD[] { CMD.OutMusicR_PEQ_Gain_Band0,
						CMD.OutMusicR_PEQ_Gain_Band1,
						CMD.OutMusicR_PEQ_Gain_Band2,
						CMD.OutMusicR_PEQ_Gain_Band3,
						CMD.OutMusicR_PEQ_Gain_Band4,
						CMD.OutMusicR_PEQ_Gain_Band5 };
			}

			// The whole two-channel update sits inside one notch-disable/enable bracket, rather
			// than one bracket per channel.
			bData2 = SetNotchDisable();

			// channel 1
			bData2 = AddRange(bData2,SetItemValue(CMD_Freq_Band[0][Band], FreqValue));
			if(CMD_Q_Band[0][Band] != CMD.None)
			{
				bData2 = AddRange(bData2,SetItemValue(CMD_Q_Band[0][Band], QValue));
			}
			bData2 = AddRange(bData2,SetItemValue(CMD_Gain_Band[0][Band], GainValue));
			// channel2
			bData2 = AddRange(bData2,SetItemValue(CMD_Freq_Band[1][Band], FreqValue));
			if(CMD_Q_Band[1][Band] != CMD.None)
			{
				bData2 = AddRange(bData2,SetItemValue(CMD_Q_Band[1][Band], QValue));
			}
			bData2 = AddRange(bData2,SetItemValue(CMD_Gain_Band[1][Band], GainValue));

			bData2 = AddRange(bData2, SetNotchEnable());
			if (includeLen){
				bTempData = new byte[1];
				bTempData[0] = (byte) (bData2.length / 3); // added to array:batchLength
				bData2 = AddRange(bTempData, bData2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bData2;
	}

	/**
	 * Items in order: the music and guitar volumes (3), five mic input bands (23), then six bands
	 * each for MicEffect, Music and Overall (40 each), for 146 items in all. Frequencies go out
	 * big-endian; for example, 1588 becomes 0x06 0x34.
	 */
	public byte[] SetEQ_Initial(boolean includeLen)
	{
		byte[] bTempData = new byte[1];

		byte[] bData3 = null;
		try {
			bData3 = SetMusicVolume(110,false);
			bData3 = AddRange(bData3,SetGuitarVolume(110, false));

			//region MIC
			bData3 = AddRange(bData3,SetMicEQ_InputBand(250, 0, 0, 0, false));
			bData3 = AddRange(bData3,SetMicEQ_InputBand(353, 0, 0, 1, false));
			bData3 = AddRange(bData3,SetMicEQ_InputBand(1000, 0, 0, 2, false));
			bData3 = AddRange(bData3,SetMicEQ_InputBand(4000, 0, 0, 3, false));
			bData3 = AddRange(bData3,SetMicEQ_InputBand(6000, 0, 0, 4, false));

			bData3 = AddRange(bData3,SetEQ_4Bands(Std_EQ_Band_Mode.MicEffect, 60, 0, 0, 0, false));
			bData3 = AddRange(bData3,SetEQ_4Bands(Std_EQ_Band_Mode.MicEffect, 250, 0, 0, 1, false));
			bData3 = AddRange(bData3,SetEQ_4Bands(Std_EQ_Band_Mode.MicEffect, 630, 0, 0, 2, false));
			bData3 = AddRange(bData3,SetEQ_4Bands(Std_EQ_Band_Mode.MicEffect, 1588, 0, 0, 3, false));
			bData3 = AddRange(bData3,SetEQ_4Bands(Std_EQ_Band_Mode.MicEffect, 4000, 0, 0, 4, false));
			bData3 = AddRange(bData3,SetEQ_4Bands(Std_EQ_Band_Mode.MicEffect, 16000, 0, 0, 5, false));
			//endregion

			//region MUSIC
			bData3 = AddRange(bData3,SetEQ_4Bands(Std_EQ_Band_Mode.Music, 60, 0, 0, 0, false));
			bData3 = AddRange(bData3,SetEQ_4Bands(Std_EQ_Band_Mode.Music, 250, 0, 0, 1, false));
			bData3 = AddRange(bData3,SetEQ_4Bands(Std_EQ_Band_Mode.Music, 630, 0, 0, 2, false));
			bData3 = AddRange(bData3,SetEQ_4Bands(Std_EQ_Band_Mode.Music, 1588, 0, 0, 3, false));
			bData3 = AddRange(bData3,SetEQ_4Bands(Std_EQ_Band_Mode.Music, 4000, 0, 0, 4, false));
			bData3 = AddRange(bData3,SetEQ_4Bands(Std_EQ_Band_Mode.Music, 16000, 0, 0, 5, false));
			//endregion

			//region OVERALL
			bData3 = AddRange(bData3,SetEQ_4Bands(Std_EQ_Band_Mode.Overall, 60, 0, 0, 0, false));
			bData3 = AddRange(bData3,SetEQ_4Bands(Std_EQ_Band_Mode.Overall, 250, 0, 0, 1, false));
			bData3 = AddRange(bData3,SetEQ_4Bands(Std_EQ_Band_Mode.Overall, 630, 0, 0, 2, false));
			bData3 = AddRange(bData3,SetEQ_4Bands(Std_EQ_Band_Mode.Overall, 1588, 0, 0, 3, false));
			bData3 = AddRange(bData3,SetEQ_4Bands(Std_EQ_Band_Mode.Overall, 4000, 0, 0, 4, false));
			bData3 = AddRange(bData3,SetEQ_4Bands(Std_EQ_Band_Mode.Overall, 16000, 0, 0, 5, false));
			//endregion
			if (includeLen){
				bTempData = new byte[1];
				bTempData[0] = (byte) (bData3.length / 3); // added to array:batchLength
				bData3 = AddRange(bTempData, bData3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bData3;
	}
	//#endregion


	public byte[] SetInitial()
	{
		// Builds one batch in the order mic (2 items), echo (18), reverb (7), chorus (3), MIDI (3)
		// and EQ (146), for 179 items or 537 bytes. This method always adds the count byte; it has
		// no includeLen flag.
		byte[] bData2 = null;
		byte[] bData3 = null;
		try
		{
			bData3 = SetMic_Initial(false);

			//#region Total Echo
			bData2 = SetEcho_Initial(false);
			bData3 = AddRange(bData3,bData2);
			//#endregion

			//#region Total REVERB
			bData2 = SetReverb_Initial(false);
			bData3 = AddRange(bData3,bData2);
			//#endregion

			//#region Total CHORUS
			bData2= SetChorus_Initial(false);
			bData3 = AddRange(bData3,bData2);
			//#endregion

			//#region Total MIDI
			bData2 = SetMidi_Initial(false);
			bData3 = AddRange(bData3,bData2);
			//#endregion

			//#region Total EQ
			bData2= SetEQ_Initial(false);
			bData3 = AddRange(bData3,bData2);
			//#endregion

			byte[] bData1 = new byte[1];
			// The count is cast to a byte, so the 179 items here are stored as the bit pattern
			// 0xB3, which is -77 as a signed Java byte.
			bData1[0] = (byte) (bData3.length / 3); // added to array:batchLength
			bData3 = AddRange(bData1,bData3);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return bData3;
	}

	//=============================================================================
	// bytes to hex text, one space after each byte
	public String bytesToHex2(byte[] bytes) {
		// Each byte is masked to 0 to 255, and its two nibbles index hexArray. The second loop
		// adds a space after every second character. For example, {0x01, (byte)0x83} becomes "01
		// 83 ", with a trailing space.
		char[] hexChars = new char[bytes.length * 2];
		for ( int j = 0; j < bytes.length; j++ ) {
			int v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];

		}
		String _string = "";
		_string = new String(hexChars);
		String _stringHex2 = "";
		for (int l = 0;l < _string.length(); ++l) {
			_stringHex2 += _string.charAt(l);
			if (l % 2  == 1) {
				_stringHex2 += " ";
			}
		}
		return  _stringHex2;
	}

	public void setSoundDataToView(byte[] btbData) {
	}

	/**
	 * Maps each command name to the id byte that SetItemValue puts first in every three-byte item.
	 */
	public enum CMD
	{
		/**
		 * Used only as a marker in the Q tables, where a band has no Q command; the builders test
		 * for it and never send it.
		 */
		None(0),
		Mic1_InputPEQ_Gain_Band0(1),
		Mic1_InputPEQ_Gain_Band1(2),
		Mic1_InputPEQ_Gain_Band2(3),
		Mic1_InputPEQ_Gain_Band3(4),
		Mic1_InputPEQ_Gain_Band4(5),
		Mic1_InputPEQ_Freq_Band0(6),
		Mic1_InputPEQ_Freq_Band1(7),
		Mic1_InputPEQ_Freq_Band2(8),
		Mic1_InputPEQ_Freq_Band3(9),
		Mic1_InputPEQ_Freq_Band4(10),
		Mic1_InputPEQ_Q_Band1(11),
		Mic1_InputPEQ_Q_Band2(12),
		Mic1_InputPEQ_Q_Band3(13),
		LiveMic_NoiseGate_Threshold(14),
		LiveMic_NoiseGate_Release(15),
		LiveMic_NoiseGate_InGainValue(16),
		LiveMic_FreqShifter_OnOff(17),
		LiveMic_FreqShifter_Amount(18),
		LiveMic_FreqShifter_PostHP(19),
		LiveMic_Biquad_OnOff(20),
		LiveMic_BusSendN_LinearGainValue(21),
		LiveMic_Effect_EchoInputLevel(22),
		LiveMic_Distortion_OnOff(23),
		LiveMic_Distortion_DriveAmount(24),
		LiveMic_Distortion_HiCutFilterFrequency(25),
		LiveMic_Distortion_HiCutFilterResonance(26),
		LiveMic_Distortion_LoCutFilterFrequency(27),
		LiveMic_Compressor_OnOff(28),
		LiveMic_LevelDetect_Attack(29),
		LiveMic_LevelDetect_Release(30),
		LiveMic_Compressor_Threshold(31),
		LiveMic_Compressor_Ratio(32),
		LiveMic_Compressor_Boost(33),
		SetEchoPreHPFreq(34),
		SetEchoToneGain(35),
		SetEchoToneFreq(36),
		LiveMic_Effect_LongEchoMode(37),
		LiveMic_Effect_EchoTime(38),
		LiveMic_Effect_EchoFeedback(39),
		LiveMic_Effect_EchoHDamp(40),
		LiveMic_Effect_EchoLDamp(41),
		LiveMic_Effect_EchoOutputLevelL(42),
		LiveMic_Effect_EchoOutputLevelR(43),
		LiveMic_Effect_EchoOutputPhaseL(44),
		LiveMic_Effect_EchoOutputPhaseR(45),
		MusicL_PEQ_Gain_Band5(46),
		MusicL_PEQ_Gain_Band0(47),
		MusicL_PEQ_Gain_Band1(48),
		MusicL_PEQ_Gain_Band2(49),
		MusicL_PEQ_Gain_Band3(50),
		MusicL_PEQ_Gain_Band4(51),
		MusicL_PEQ_Freq_Band5(52),
		MusicL_PEQ_Freq_Band0(53),
		MusicL_PEQ_Freq_Band1(54),
		MusicL_PEQ_Freq_Band2(55),
		MusicL_PEQ_Freq_Band3(56),
		MusicL_PEQ_Freq_Band4(57),
		MusicL_PEQ_Q_Band2(58),
		MusicL_PEQ_Q_Band3(59),
		MusicR_PEQ_Gain_Band5(60),
		MusicR_PEQ_Gain_Band0(61),
		MusicR_PEQ_Gain_Band1(62),
		MusicR_PEQ_Gain_Band2(63),
		MusicR_PEQ_Gain_Band3(64),
		MusicR_PEQ_Gain_Band4(65),
		MusicR_PEQ_Freq_Band5(66),
		MusicR_PEQ_Freq_Band0(67),
		MusicR_PEQ_Freq_Band1(68),
		MusicR_PEQ_Freq_Band2(69),
		MusicR_PEQ_Freq_Band3(70),
		MusicR_PEQ_Freq_Band4(71),
		MusicR_PEQ_Q_Band2(72),
		MusicR_PEQ_Q_Band3(73),
		Mic1_OutputPEQ_Gain_Band5(74),
		Mic1_OutputPEQ_Gain_Band0(75),
		Mic1_OutputPEQ_Gain_Band1(76),
		Mic1_OutputPEQ_Gain_Band2(77),
		Mic1_OutputPEQ_Gain_Band3(78),
		Mic1_OutputPEQ_Gain_Band4(79),
		Mic1_OutputPEQ_Freq_Band5(80),
		Mic1_OutputPEQ_Freq_Band0(81),
		Mic1_OutputPEQ_Freq_Band1(82),
		Mic1_OutputPEQ_Freq_Band2(83),
		Mic1_OutputPEQ_Freq_Band3(84),
		Mic1_OutputPEQ_Freq_Band4(85),
		Mic1_OutputPEQ_Q_Band2(86),
		Mic1_OutputPEQ_Q_Band3(87),
		Mic2_OutputPEQ_Gain_Band5(88),
		Mic2_OutputPEQ_Gain_Band0(89),
		Mic2_OutputPEQ_Gain_Band1(90),
		Mic2_OutputPEQ_Gain_Band2(91),
		Mic2_OutputPEQ_Gain_Band3(92),
		Mic2_OutputPEQ_Gain_Band4(93),
		Mic2_OutputPEQ_Freq_Band5(94),
		Mic2_OutputPEQ_Freq_Band0(95),
		Mic2_OutputPEQ_Freq_Band1(96),
		Mic2_OutputPEQ_Freq_Band2(97),
		Mic2_OutputPEQ_Freq_Band3(98),
		Mic2_OutputPEQ_Freq_Band4(99),
		Mic2_OutputPEQ_Q_Band2(100),
		Mic2_OutputPEQ_Q_Band3(101),
		OutMusicL_PEQ_Gain_Band5(102),
		OutMusicL_PEQ_Gain_Band0(103),
		OutMusicL_PEQ_Gain_Band1(104),
		OutMusicL_PEQ_Gain_Band2(105),
		OutMusicL_PEQ_Gain_Band3(106),
		OutMusicL_PEQ_Gain_Band4(107),
		OutMusicL_PEQ_Freq_Band5(108),
		OutMusicL_PEQ_Freq_Band0(109),
		OutMusicL_PEQ_Freq_Band1(110),
		OutMusicL_PEQ_Freq_Band2(111),
		OutMusicL_PEQ_Freq_Band3(112),
		OutMusicL_PEQ_Freq_Band4(113),
		OutMusicL_PEQ_Q_Band2(114),
		OutMusicL_PEQ_Q_Band3(115),
		OutMusicR_PEQ_Gain_Band5(116),
		OutMusicR_PEQ_Gain_Band0(117),
		OutMusicR_PEQ_Gain_Band1(118),
		OutMusicR_PEQ_Gain_Band2(119),
		OutMusicR_PEQ_Gain_Band3(120),
		OutMusicR_PEQ_Gain_Band4(121),
		OutMusicR_PEQ_Freq_Band5(122),
		OutMusicR_PEQ_Freq_Band0(123),
		OutMusicR_PEQ_Freq_Band1(124),
		OutMusicR_PEQ_Freq_Band2(125),
		OutMusicR_PEQ_Freq_Band3(126),
		OutMusicR_PEQ_Freq_Band4(127),
		OutMusicR_PEQ_Q_Band2(128),
		OutMusicR_PEQ_Q_Band3(129),
		FBCancel_Reset(130),
		FBCancel_OnOff(131),
		GuitarInGain(132),
		MusicInputGainL(133),
		MIDIInputGainL(134),
		MusicInputGainR(135),
		MIDIInputGainR(136),
		Effect_RevLevel(137),
		Effect_RevPreDelayTime(138),
		Effect_RevTime(139),
		Effect_RevToneGain(140),
		Effect_RevPreHP(141),
		Effect_RevHDamp(142),
		Effect_RevToneFreq(143),
		Effect_RevOnOff(144),
		EffectReverbMode(145),
		Effect_ChrLevel(146),
		Effect_ChrDelayTime(147),
		Effect_ChrFeedback(148),
		Effect_ChrPreHP(149),
		Effect_ChrHDamp(150),
		Effect_ChrRate(151),
		Effect_ChrDepth(152),
		Effect_TrShape(153),
		Effect_ChrMode(154),
		Effect_ChrOnOff(155),
		LiveMic_Effect_LoadProgram(156),
		MIDI_GM2Synth_GeneralMasterVolume(157),
		MIDI_GM2Eff_RevFrontMix(158),
		MIDI_GM2Eff_ChrFrontMix(159);

		private final byte id;

		/**
		 * Ids above 127 wrap when cast to a byte; for example, FBCancel_OnOff 131 is stored as
		 * -125, which is 0x83 on the wire.
		 */
		CMD(int id)
		{
			this.id = (byte) id;
		}

		public byte getId()
		{
			return id;
		}
	}

	/**
	 * Selects which set of command tables SetEQ_4Bands uses for its two channels.
	 */
	public enum Std_EQ_Band_Mode
	{
		MicEffect,
		Music,
		Overall
	}
}
