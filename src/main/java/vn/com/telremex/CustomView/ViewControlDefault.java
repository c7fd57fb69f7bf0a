/*
 * Draws a pressable button labelled with the rightside_1 string and reports taps to an
 * OnControlDefaultListener. Each onDraw recomputes its geometry via setK, decides from
 * MainActivity.serverStatus and shared MyApplication flags whether commands are blocked, then in
 * the blue theme picks an active, inactive or grey border and draws the centred label.
 * onTouchEvent reuses boolBlockComand and isPlayingSong from the last draw. With no server it
 * always accepts presses; when blocked or not playing it swallows them; otherwise it calls
 * OnDefault_Click on a release inside the border rectangle.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import vn.com.telremex.TouchControl.MainActivity;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.utils.AppConfig;

public class ViewControlDefault extends View {


    private Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Context context;
    private Path mainPath;
    private Drawable drawable=null;// background .


    // biến logic .
    private int KD1L, KD1R, KD1T, KD1B;
    private float KTS1;
    private float KT1Y;

    /**
     * Used to centre the label; setK overwrites it with the view width.
     */
    private int widthLayout =350, heightLayout = 350;




    /**
     * isPlayingSong controls both the grey look and whether presses are accepted while connected.
     */
    private boolean isConnected, isPlayingSong;

    private final int ACTIVE = 0, INACTIVE = 1, HOVER = 2;
    /**
     * StateCurrent is HOVER only between a down and the following up or cancel, and picks the
     * active border.
     */
    private int StateSave = INACTIVE, StateCurrent = INACTIVE;

    private OnControlDefaultListener listener;
    /**
     * When false the button is shown and handled as if no song were playing.
     */
    private boolean enableView = true;

    /**
     * Recomputed in onDraw only while a server status exists, then read by onTouchEvent.
     */
    private boolean boolBlockComand=false;


    /**
     * Bit 7 of MyApplication.intCommandEnable.
     */
    private final int INTCOMMAND = 0x00000080;

    public ViewControlDefault(Context context) {
        super(context);
        initView(context);
    }

    public ViewControlDefault(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initView(context);
    }

    public ViewControlDefault(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        StateSave = INACTIVE;
        StateCurrent = INACTIVE;

    }

    /**
     * Resets both the saved and current state to INACTIVE and schedules a redraw.
     */
    public void setInactiveState() {
        StateSave = INACTIVE;
        StateCurrent = INACTIVE;
        invalidate();
    }

    public void setOnControlDefaultListener(OnControlDefaultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setK(w, h);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Takes effect on the next draw, which also updates isPlayingSong used by touches.
     */
    public void setEnableView(boolean enable) {
        enableView = enable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Recomputed each draw so the bounds always match the current size, not only after
        // onSizeChanged.
        setK(this.getWidth(), this.getHeight());

        isConnected = (MainActivity.serverStatus != null);


        if (MainActivity.serverStatus != null) {
            if (MainActivity.serverStatus.isOnOffControlFullAPI()) {
                // The key, melody, tone and tempo controls each have a 2-bit medium field. With
                // flagDeviceUser any nonzero field blocks; otherwise a field equal to 2 blocks.
                int keyMedium = (MyApplication.intCommandMedium & (0x03 << KeyView.INTMEDIUM)) >> KeyView.INTMEDIUM;
                int melodyMedium = (MyApplication.intCommandMedium & (0x03 << MelodyView.INTMEDIUM)) >> MelodyView.INTMEDIUM;
                int toneMedium = (MyApplication.intCommandMedium & (0x03 << ToneView.INTMEDIUM)) >> ToneView.INTMEDIUM;
                int tempoMedium = (MyApplication.intCommandMedium & (0x03 << TempoView.INTMEDIUM)) >> TempoView.INTMEDIUM;


                // Example: with flagDeviceUser false and only the tempo field equal to 1, nothing
                // blocks; if it equals 2, commands are blocked.
                if ((MyApplication.flagDeviceUser && keyMedium != 0) || (MyApplication.flagDeviceUser && melodyMedium != 0)
                        || (MyApplication.flagDeviceUser && toneMedium != 0) || (MyApplication.flagDeviceUser && tempoMedium != 0)
                        || (!MyApplication.flagDeviceUser && keyMedium == 2) || (!MyApplication.flagDeviceUser && melodyMedium == 2)
                        || (!MyApplication.flagDeviceUser && toneMedium == 2) || (!MyApplication.flagDeviceUser && tempoMedium == 2))
                    boolBlockComand = true;
                else
                    boolBlockComand = false;
            } else {

                // Without the full API, the enable bits of all four controls must be set;
                // clearing any one of them blocks.
                if ((MyApplication.intCommandEnable & TempoView.INTCOMMAND) == TempoView.INTCOMMAND &&
                        (MyApplication.intCommandEnable & ToneView.INTCOMMAND) == ToneView.INTCOMMAND &&
                        (MyApplication.intCommandEnable & MelodyView.INTCOMMAND) == MelodyView.INTCOMMAND &&
                        (MyApplication.intCommandEnable & KeyView.INTCOMMAND) == KeyView.INTCOMMAND) {
                    boolBlockComand = false;
                } else
                    boolBlockComand = true;
            }
        }
        // These later checks can only add a block, never lift one set above.
        if (MainActivity.serverStatus != null) {
            if (MainActivity.serverStatus.isPaused()) {
                boolBlockComand = true;
            }
            // block unless the current media is MIDI
            int kq = MainActivity.serverStatus.getMediaType();
            // Media types 7 and -1 skip the MIDI test, so they are not blocked by it; any other
            // value is used as an index into MEDIA_TYPE.
            if ((kq != 7) && (kq != -1)) {
                if (AppConfig.MEDIA_TYPE.values()[kq] != AppConfig.MEDIA_TYPE.MIDI) {
                    boolBlockComand = true;
                }
            }
        }

        // A SmartK server playing YouTube always blocks, even with a paused check passing.
        if (MyApplication.intSvrModel == MyApplication.TELREMEX_SMARTK && MyApplication.flagPlayingYouTube) {
            boolBlockComand = true;
        }


        // Blocking clears isConnected, so a blocked button is drawn as a disconnected one; its
        // touches are swallowed in onTouchEvent.
        if (boolBlockComand) {
            isConnected = false;
        }


        // Only the blue theme draws; in other themes the view stays empty.
        if (MyApplication.intColorScreen == MyApplication.THEME_BLUE) // Nếu màu mặc định.
        {
            if (!(MyApplication.intDeviceType == 0)) {
                isPlayingSong=false;
            } else {
                // serverStatus cannot be null here because isConnected was false without it; a
                // song ID of 0 means nothing is playing.
                if (isConnected) {
                     isPlayingSong = (MainActivity.serverStatus.getPlayingSongID() == 0) ? false : true;
                } else
                    isPlayingSong = false;
            }

            if (!enableView) {
                isPlayingSong = false;
            }


            // drawing .
            if (StateCurrent == HOVER) {
                // Drawables are fetched on each draw; the grey one replaces either choice when no
                // song is playing.
                drawable = getResources().getDrawable(R.drawable.boder_default_active_182x182);
            } else {
                drawable = getResources().getDrawable(R.drawable.boder_default_inactive_182x182);
            }
            if (!isPlayingSong) {
                drawable = getResources().getDrawable(R.drawable.boder_xam);
            }

            // draw background .
            drawable.setBounds(KD1L, KD1T, KD1R, KD1B);

            // Bounds for w=300, h=100: left 2, top 10, right 300, bottom 90.
            drawable.draw(canvas);

            // Text size is 20% of the height and the baseline sits at 55% of it, e.g. size 20 and
            // baseline 55 for a height of 100.
            String name = getResources().getString(R.string.rightside_1);
            mainPaint.setStyle(Paint.Style.FILL);

            mainPaint.setTextSize(KTS1);
            mainPaint.setColor(Color.WHITE);
            if (!isPlayingSong) {
                mainPaint.setColor(Color.GRAY);
            }
            // Half the measured width is subtracted from the centre so the label is horizontally
            // centred.
            float dodai = mainPaint.measureText(name);
            canvas.drawText(name, widthLayout / 2 - dodai / 2, KT1Y, mainPaint);

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no server the button behaves as an ordinary press button, so taps still reach the
        // listener.
        if (MainActivity.serverStatus == null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    StateCurrent = HOVER;
                    invalidate();
                    break;

                case MotionEvent.ACTION_CANCEL:
                    StateSave = INACTIVE;
                    StateCurrent = StateSave;
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    StateSave = INACTIVE;

                    float x = event.getX(), y = event.getY();
                    // Bounds are strict, so a release exactly on an edge of the border rectangle
                    // does not click.
                    if (x > KD1L && x < KD1R && y > KD1T && y < KD1B) {
                        if (listener != null) {
                            listener.OnDefault_Click();
                        }
                    }

                    StateCurrent = StateSave;
                    invalidate();
                    break;
            }

            return true;
        } else if (boolBlockComand) {
            return true;
        }

        // Device connected .
        else {
            if (MyApplication.intDeviceType == 0) {// Device mac định.
                // Nothing playing: events are consumed silently; device types other than 0 also
                // fall through and are consumed.
                if (isPlayingSong == false) // chưa phát bài hát.
                {
                    return true;
                }
                else {
                    //phát bài hát
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            StateCurrent = HOVER;
                            invalidate();
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            StateSave = INACTIVE;
                            StateCurrent = StateSave;
                            invalidate();
                            break;
                        case MotionEvent.ACTION_UP:
                            StateSave = INACTIVE;
                            float x = event.getX(), y = event.getY();
                            if (x > KD1L && x < KD1R && y > KD1T && y < KD1B) {
                                if (listener != null) {
                                    listener.OnDefault_Click();
                                }
                            }

                            StateCurrent = StateSave;
                            invalidate();
                            break;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Integer proportions of the size; the border spans from 2% of the height on the left to the
     * full width.
     */
    private void setK(int w, int h) {
        KD1L = h * 2 / 100;
        KD1R = w;
        KD1T = h * 10 / 100;
        KD1B = h * 90 / 100;
        KTS1 = h * 20 / 100;
        KT1Y = h * 55 / 100;

        this.widthLayout = w;
        this.heightLayout = h;
    }

    /**
     * Sets or clears bit 7 in the shared word and redraws.
     */
    public void setCommandEnable(boolean value) {
        if (value) {
            MyApplication.intCommandEnable |= INTCOMMAND;
        } else {
            MyApplication.intCommandEnable &= ~INTCOMMAND;
        }
        invalidate();
    }

    /**
     * True only when bit 7 is set, whatever the other bits hold.
     */
    public boolean getCommandEnable() {
        return (MyApplication.intCommandEnable & INTCOMMAND) == INTCOMMAND;
    }
}
