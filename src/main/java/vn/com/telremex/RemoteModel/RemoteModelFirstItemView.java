/*
 * Draws one model row directly on a canvas: a background, a state icon, the model name, a check
 * mark for the selected entry and a truncated detail line. setModelData stores the entry and works
 * out whether it matches the selection held in MyApplication. onDraw then derives every size and
 * offset from the view's own width and height, and picks drawables and colours from two flags,
 * enabled and active. onDraw reads remoteData without a null check, so setModelData must be called
 * first. The cutText helpers shorten the detail with trailing dots to fit the space left of the
 * check mark.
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

public class RemoteModelFirstItemView extends View {

	// Static final field
	private static final String LINE_COLOR = "#00fdfd";
	private static final String TEXT_COLOR = "#b4feff";
	private static final String RECTANGLE_STROKE_COLOR = "#004e90";

	private Context context;

	// State field
	private RemoteData remoteData;

	private boolean isActive = false;
	private boolean isEnableRemote;
	// Layout field
	private float widthLayout;
	private float heightLayout;
	private float xPadding;
	private float yPadding;

	private float LINE_WIDTH;
	private float LINE_HEIGHT;
	private float RECTANGLE_STROKE_WIDTH;
	private float Line;
	private float textScale;
	private float textScale2;
	private float textDX;
	private float textDY;
	private float textDY2;
	
	private int iconLeft,iconRight,iconTop,iconBottom;	
	private int padCheckXLeft,padCheckXRight,padCheckY;
	
	private Path path;
	private int position;

	// Drawing field
	private Paint mPaint;

	private LinearGradient gradient;
	private Drawable drawable,drawIcon_Disable,drawIcon_Inactive,drawIcon_Active;
	private Paint paintSimple;

	public RemoteModelFirstItemView(Context context) {
		super(context);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		path = new Path();
		paintSimple = new Paint(Paint.ANTI_ALIAS_FLAG);
		initView(context);
	}

	public RemoteModelFirstItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		path = new Path();
		paintSimple = new Paint(Paint.ANTI_ALIAS_FLAG);
		initView(context);
	}

	public RemoteModelFirstItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;

		// The three icons are loaded here, and onDraw picks among them by the enabled and active
		// flags. Backgrounds and the check mark are loaded again on each draw.
		drawIcon_Disable = getResources().getDrawable(R.drawable.icon_daumay_katrol_xam);
		drawIcon_Inactive = getResources().getDrawable(R.drawable.icon_daumay_katrol_active);
		drawIcon_Active = getResources().getDrawable(R.drawable.icon_daumay_kartrol_daluu);
	}

	public void setModelData(RemoteData remoteData) {

		String remoteName = ((MyApplication)context.getApplicationContext()).getKartrol_RemoteModel_InName();

		// The entry is active only when both the static code and the stored name match, with the
		// name compared ignoring case. Two entries with the same code but different names are
		// therefore not both active.
		if(MyApplication.intRemoteModel == remoteData.getRemoteCode() && remoteData.getRemoteName().equalsIgnoreCase(remoteName)){
			isActive = true;
		}else{
			isActive = false;
		}
		this.remoteData = remoteData;

		// Schedules a redraw so a recycled row shows the new entry and state.
		this.invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// propotion remote model item view: 8
		int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.9 / 8);

		// UNSPECIFIED has zero mode bits, so each spec equals the plain size. The row measures
		// full screen width less 15 pixels (1065 on a 1080-wide screen) by the computed height,
		// whatever the parent's limits.
		setMeasuredDimension(MeasureSpec.makeMeasureSpec(
				getResources().getDisplayMetrics().widthPixels - 15,
				MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height,
						MeasureSpec.UNSPECIFIED));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// padding
		xPadding = getHeight()*0f;
		yPadding = getHeight()*0f;

		widthLayout = getWidth() - xPadding * 2;
		heightLayout = getHeight() - yPadding * 2;
		// width of line
		RECTANGLE_STROKE_WIDTH = getHeight() / 35;
		LINE_HEIGHT = 5 * RECTANGLE_STROKE_WIDTH;
		LINE_WIDTH = 5 * RECTANGLE_STROKE_WIDTH;
		
		//Offset icon
		iconLeft = (int) (25*widthLayout/800);
		iconRight = (int) (125*widthLayout/800);
		iconTop = (int) (40*heightLayout/135);
		iconBottom = (int) (85*heightLayout/135);
		
		//Offset Text
		textDX = iconRight + widthLayout/25;
		textDY = 60 * heightLayout/135;
		textDY2 = 105 * heightLayout/135;
		
		//Text size
		textScale = 50 * heightLayout/135;
		textScale2 = 30 * heightLayout/135;
		
		// height of line
		Line = 150 * heightLayout/1080;

		//Check remote enable
		isEnableRemote = remoteData.getEnable() == 1 ? true : false;

		//drawing cell background from Drawable
		if(isEnableRemote){
			if (isActive) {
				drawable = getResources().getDrawable(R.drawable.cell_background_actv);
			} else {
				drawable = getResources().getDrawable(R.drawable.cell_background);
			}

			drawable.setBounds(0, 0, (int) widthLayout,
					(int) heightLayout);
			drawable.draw(canvas);
		}

		//drawing remote icon from Drawable
		if (isEnableRemote) {
			if (isActive) {
				drawable = drawIcon_Active;
			} else {
				drawable = drawIcon_Inactive;
			}
		} else {
			drawable = drawIcon_Disable;
		}

		drawable.setBounds(iconLeft, iconTop, iconRight, iconBottom);
		drawable.draw(canvas);
		// Clears state left on mPaint by the previous draw before size and colour are set again
		// below.
		resetPaint();

		//Drawing staring text
		String line1 = remoteData.getRemoteName();
		// text attrs
		mPaint.setTextSize(textScale);
		// text color
		if(isEnableRemote){
			if (isActive) {
				mPaint.setARGB(255, 0, 253, 253);
			} else {
				mPaint.setARGB(255, 180, 254, 255);
			}
		}else{
			mPaint.setARGB(255, 89, 100, 115);
		}
		
		canvas.drawText(line1, textDX, textDY, mPaint);
		
		//Drawing check icon
		padCheckXLeft = (int) (150 * heightLayout/135);
		padCheckXRight = (int) (60 * heightLayout/135);
		padCheckY = (int) (30 * heightLayout/135);
		if(isEnableRemote){
			if(isActive){
				drawable = getResources().getDrawable(R.drawable.check_icon);
				drawable.setBounds((int)widthLayout - padCheckXLeft,padCheckY,(int)widthLayout - padCheckXRight,(int)heightLayout - padCheckY);
				drawable.draw(canvas);
			}
		}
		
		//Drawing remote detail text
		String line2 = remoteData.getRemoteDetail();
		// text attrs
		mPaint.setTextSize(textScale2);
		// text coordinate
		canvas.drawText(cutText(textScale2, (int)widthLayout - padCheckXLeft - textDX, line2), textDX, textDY2, mPaint);
	}

	/**
	 * Maps codes 0 to 5 to detail string resources; any other code keeps the code-0 text.
	 */
	private String getRemoteDetail(){
		int remote_code = remoteData.getRemoteCode();
		String str_detail = context.getResources().getString(R.string.remote_detail_0);
		switch (remote_code) {
		case 0:
			str_detail = context.getResources().getString(R.string.remote_detail_0);
			break;
		case 1:
			str_detail = context.getResources().getString(R.string.remote_detail_1);
			break;
		case 2:
			str_detail = context.getResources().getString(R.string.remote_detail_2);
			break;
		case 3:
			str_detail = context.getResources().getString(R.string.remote_detail_3);
			break;
		case 4:
			str_detail = context.getResources().getString(R.string.remote_detail_4);
			break;
		case 5:
			str_detail = context.getResources().getString(R.string.remote_detail_5);
			break;
		default:
			break;
		}

		return str_detail;
	}

	/**
	 * Null or empty text becomes empty, and text that fits is returned unchanged. Otherwise text
	 * containing spaces is cut at word boundaries and a single word at characters, each ending in
	 * three dots.
	 */
	private String cutText(float textSize,float widthText, String text){
		if(text != null && !text.equals("")){
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setTextSize(textSize);

			if(paint.measureText(text) > widthText){
				String arr[] = text.split(" ");
				if(arr.length > 1){
					text = cutTextWord(textSize, widthText, arr,paint);
				}else{
					text = cutTextChar(textSize, widthText, text,paint);
				}
			}
		}else{
			text = "";
		}
		return text;
	}

	private String cutTextWord(float textSize,float widthText, String[] arr,Paint paint){
		StringBuffer buffer = new StringBuffer("");
		for (int i = 0; i < arr.length; i++) {
			// Measures the buffer plus a space, the word and the dots, and stops at the first word
			// that does not fit, so later shorter words are not tried. Kept words each carry a
			// trailing space, and if even the first word does not fit, the result is just the
			// dots.
			if(paint.measureText(buffer.toString() + " " + arr[i] + "...") < widthText){
				buffer.append(arr[i] + " ");
			}else{
				break;
			}
		}
		buffer.append("...");
		return buffer.toString();
	}

	private String cutTextChar(float textSize,float widthText, String txt,Paint paint){
		StringBuffer buffer = new StringBuffer("");
		for (int i = 0; i < txt.length(); i++) {
			// The same greedy cut, one character at a time; the strict less-than keeps the result
			// just under the width.
			if(paint.measureText(buffer.toString() + txt.charAt(i)+ "...") < widthText){
				buffer.append(txt.charAt(i));
			}else{
				break;
			}
		}
		buffer.append("...");
		return buffer.toString();
	}

	private void resetPaint() {
		// reset also clears antialiasing, so it is turned back on.
		mPaint.reset();
		mPaint.setAntiAlias(true);
		mPaint.setShader(null);
	}
}
