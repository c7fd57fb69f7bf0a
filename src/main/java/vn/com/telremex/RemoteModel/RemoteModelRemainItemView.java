/*
 * Draws one row of a remote-model list on a canvas: setModelData stores a RemoteData and decides
 * whether it is the active model, and onDraw then lays out the background, icon, name, optional
 * check mark and a shortened detail line from the view's own size. Two flags drive the look.
 * "Enabled" (getEnable() == 1) chooses between a grey look and the normal look, and "active"
 * chooses the highlighted background, icon, name colour and check mark. setModelData must run
 * before the first draw, since onDraw reads remoteData.
 */
package vn.com.telremex.RemoteModel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;

public class RemoteModelRemainItemView extends View {

	private static final String TEXT_COLOR = "#b4feff";
	private static final String RECTANGLE_STROKE_COLOR = "#004e90";
	private float RECTANGLE_STROKE_WIDTH;
	private static final String LINE_COLOR = "#00fdfd";

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path path = new Path();

	private float widthLayout, heightLayout, xPadding, yPadding, LINE_WIDTH,
			LINE_HEIGHT, Line;
	/**
	 * True when this row's model matches the application's current model; it is set only in
	 * setModelData.
	 */
	private boolean isActive = false;
	private boolean isEnableRemote;
	private LinearGradient gradient;
	private int position;
	private Paint paintSimple = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Context context;

	private int padCheckXLeft, padCheckXRight, padCheckY;
	private float textDX, textDY, textDY2, textScale, textScale2;

	private int iconLeft, iconTop, iconRight, iconBottom;
    private Drawable drawIcon_Active;
    private Drawable drawIcon_Inactive;
    private Drawable drawIcon_Disable;

	private Drawable drawable;
	private RemoteData remoteData;

	public RemoteModelRemainItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public RemoteModelRemainItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
	}

	public RemoteModelRemainItemView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Loads the three icon drawables once, so onDraw only picks among them per state.
	 */
	private void initView(Context context) {
		this.context = context;
		drawIcon_Disable = getResources().getDrawable(R.drawable.icon_daumay_katrol_xam);
        drawIcon_Inactive = getResources().getDrawable(R.drawable.icon_daumay_katrol_active);
        drawIcon_Active = getResources().getDrawable(R.drawable.icon_daumay_kartrol_daluu);
	}

	public void setModelData(RemoteData remoteData) {
		String nameRemote = ((MyApplication) context
				.getApplicationContext()).getKartrol_RemoteModel_InName();
		// The row is active only when the global model code equals this remote's code and the
		// stored model name matches it ignoring case; a matching code with a different name leaves
		// the row inactive.
		if ((MyApplication.intRemoteModel == remoteData.getRemoteCode())
				&& (remoteData.getRemoteName().equalsIgnoreCase(nameRemote))) {
			isActive = true;
		} else {
			isActive = false;
		}
		this.remoteData = remoteData;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The height ignores the parent's spec: it is one eighth of 90% of the screen height. For
		// example, a 1920-pixel-high screen gives 1920 * 0.9 / 8 = 216 pixels per row.
		int oneHeight = (int) ((getResources().getDisplayMetrics().heightPixels * 0.9) / 8.0);
		int allWidth = getResources().getDisplayMetrics().widthPixels;
		allWidth -= 15;
		// UNSPECIFIED has zero mode bits, so each spec passed here equals the plain size. On a
		// 1080-pixel-wide screen the row is 1065 by 216.
		setMeasuredDimension(
				MeasureSpec.makeMeasureSpec(allWidth, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(oneHeight, MeasureSpec.UNSPECIFIED));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		xPadding = getHeight()*0;
		yPadding = getHeight()*0;
		widthLayout = getWidth() - 2 * xPadding;
		heightLayout = getHeight() - 2 * yPadding;
        // Geometry is scaled from the view size on a design grid 800 units wide and 135 high.
        // getHeight() / 35 is integer division, so a 216-pixel row gives a stroke unit of 6.
        RECTANGLE_STROKE_WIDTH = getHeight() / 35;
		LINE_WIDTH = RECTANGLE_STROKE_WIDTH * 5f;
		LINE_HEIGHT = RECTANGLE_STROKE_WIDTH * 5f;
		int LeftIcon = (int) (25 * widthLayout / 800);
		// With a width of 1065 and a height of 216, the icon spans x 33 to 166 and y 64 to 136;
		// iconBottom is a coordinate, not a height.
		int RightIcon = (int) widthLayout * 125 / 800;
		int TopIcon = (int) (40 * heightLayout / 135);
		int HeightIcon = (int) (85 * heightLayout / 135);
		iconLeft = LeftIcon;
		iconTop = TopIcon;
		iconRight = RightIcon;
		iconBottom = HeightIcon;
		// The text starts a twenty-fifth of the width to the right of the icon: 166 + 1065 / 25 =
		// 208.6 in the example above.
		textDX = iconRight + (widthLayout / 25);
		textDY = (60 * heightLayout / 135);
		textDY2 = (105 * heightLayout / 135);
		textScale = (50 * heightLayout / 135);
		textScale2 = (30 * heightLayout / 135);
		Line = (150 * heightLayout / 1080);
		if (remoteData.getEnable() == 1) {
			isEnableRemote = true;
		} else {
			isEnableRemote = false;
		}

		// The background is drawn only for enabled rows; a disabled row shows its icon and grey
		// text over whatever lies behind the view.
		if (isEnableRemote) {
			if (isActive) {
				drawable = (getResources().getDrawable(
						R.drawable.cell_background_actv));
			} else {
				drawable = (getResources()
						.getDrawable(R.drawable.cell_background));
			}
			drawable.setBounds(0, 0, (int) widthLayout, (int) heightLayout);
			drawable.draw(canvas);
		}
		if (isEnableRemote) {
			if (isActive) {
				drawable = drawIcon_Active;
			} else {
				drawable = drawIcon_Inactive;
			}
		} else {
			drawable = drawIcon_Disable;
		}
		// draw icon_image
		drawable.setBounds(iconLeft, iconTop, iconRight, iconBottom);
		drawable.draw(canvas);
		// Clears the text size and colour left from the previous frame before the name is styled.
		resetPaint();
		String nameRemote = remoteData.getRemoteName();
		mPaint.setTextSize(textScale);
		// Name colour is cyan for the active row, pale cyan for other enabled rows and grey for
		// disabled rows. The detail line reuses this colour, since only the text size changes
		// afterwards.
		if (isEnableRemote) {
			if (isActive) {
				mPaint.setARGB(255, 0, 253, 253);
			} else {
				mPaint.setARGB(255, 180, 254, 255);
			}
		} else {
			mPaint.setARGB(255, 89, 100, 115);
		}
		canvas.drawText(nameRemote, textDX, textDY, mPaint);
		// The check-mark insets scale with height: at 216 pixels the mark spans from 240 to 96
		// pixels left of the right edge and sits 48 pixels in from the top and bottom.
		padCheckXLeft = (int) (150 * heightLayout / 135);
		padCheckXRight = (int) (60 * heightLayout / 135);
		padCheckY = (int) (30 * heightLayout / 135);
		if (isEnableRemote) {
			if (isActive) {
				drawable = getResources().getDrawable(R.drawable.check_icon);
				drawable.setBounds((int) widthLayout-padCheckXLeft, padCheckY,
						(int) (widthLayout-padCheckXRight), (int) (heightLayout- padCheckY));
				drawable.draw(canvas);
			}
		}
		String remoteDetail = remoteData.getRemoteDetail();

		mPaint.setTextSize(textScale2);
		// The detail width is the space between the text start and the check-mark area, e.g. 1065
		// - 240 - 208.6 = 616.4 pixels, whether or not the check mark is shown.
		canvas.drawText(
				cutText(textScale2, widthLayout - padCheckXLeft - textDX, remoteDetail),
				textDX, textDY2, mPaint);
	}

	/**
	 * Maps remote codes 0 to 5 to their detail strings; any other code falls back to the code-0
	 * string.
	 */
	private String getRemoteDetail() {
		getResources().getString(R.string.remote_detail_0);
		String retVal;
		switch (remoteData.getRemoteCode()) {
		case 0: {
			retVal = getResources().getString(R.string.remote_detail_0);
			break;
		}
		case 1: {
			retVal = getResources().getString(R.string.remote_detail_1);
			break;
		}
		case 2: {
			retVal = getResources().getString(R.string.remote_detail_2);
			break;
		}
		case 3: {
			retVal = getResources().getString(R.string.remote_detail_3);
			break;
		}
		case 4: {
			retVal = getResources().getString(R.string.remote_detail_4);
			break;
		}
		case 5: {
			retVal = getResources().getString(R.string.remote_detail_5);
			break;
		}
		default: {
			retVal = getResources().getString(R.string.remote_detail_0);
			break;
		}
		}
		return retVal;
	}

	/**
	 * Returns "" for null or empty text, and returns the text unchanged when it already fits.
	 * Otherwise, text containing spaces is cut by whole words and a single token is cut by
	 * characters.
	 */
	private String cutText(float fTextSize, float fMaxWidth, String nReceiveText) {
		String sReceive;
		if (nReceiveText == null || nReceiveText.equals(""))
			return "";
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTextSize(fTextSize);
		if (p.measureText(nReceiveText) > fMaxWidth) {
			String split[] = nReceiveText.split(" ");
			if (split.length > 1) {
				sReceive = cutTextWord(fTextSize, fMaxWidth, split, p);
			} else {
				sReceive = cutTextChar(fTextSize, fMaxWidth, nReceiveText, p);
			}
		} else
			sReceive = nReceiveText;
		return sReceive;
	}

	/**
	 * Adds words while the kept text plus the next word plus "..." stays narrower than the limit,
	 * and stops at the first word that doesn't fit. Each kept word carries a trailing space, and
	 * "..." is always appended, so if even the first word is too wide the result is just "...".
	 */
	private String cutTextWord(float fTextSize, float fMaxWidth,
			String nReceiveText[], Paint p) {
		StringBuffer strBuf = new StringBuffer("");
		for (int i = 0; i < nReceiveText.length; i++) {
			if (p.measureText(strBuf.toString() + " " + nReceiveText[i]
					+ "...") < fMaxWidth) {
				strBuf.append(nReceiveText[i] + " ");
			} else
				break;
		}
		strBuf.append("...");
		return strBuf.toString();
	}

	/**
	 * Uses the same greedy scheme one character at a time, stopping at the first character that
	 * would bring the text plus "..." to the limit.
	 */
	private String cutTextChar(float fTextSize, float fMaxWidth,
			String nReceiveText, Paint p) {
		StringBuffer strBuf = new StringBuffer("");
		for (int i = 0; i < nReceiveText.length(); i++) {
			if (p.measureText(strBuf.toString() + nReceiveText.charAt(i)
					+ "...") < fMaxWidth) {
				strBuf.append(nReceiveText.charAt(i));
			} else
				break;
		}
		strBuf.append("...");
		return strBuf.toString();
	}

	/**
	 * reset() also clears anti-aliasing, so it is turned on again here.
	 */
	private void resetPaint() {
		mPaint.reset();
		mPaint.setAntiAlias(true);
		mPaint.setShader(null);
	}
}
