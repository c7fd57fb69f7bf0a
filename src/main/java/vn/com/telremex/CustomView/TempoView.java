/*
 * Makes StepView a -5..5 control labelled TEMPO. Steps, show-tab presses and inactive releases go
 * to an OnTempoListener when one is set, and the static setters write this control's bit and
 * medium field into MyApplication's shared permission fields.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.util.AttributeSet;

/** Tempo control: a StepView with its own range, label, listener and permission bits. */
public class TempoView extends StepView {

    /** Enable bit 0x40 and medium bits 10-11 (read by ViewControlDefault). */
    public static final int INTCOMMAND = 0x40;
    public static final int INTMEDIUM = 10;
    /**
     * Because MIN is below 0, positive values are drawn with a plus sign, e.g. +2.
     */
    public static final int MIN = -5, MAX = 5;
    private OnTempoListener listener;

    public TempoView(Context context) {
        super(context, "TEMPO", MIN, MAX);
    }

    public TempoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TempoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, "TEMPO", MIN, MAX);
    }

    public void setOnTempoListener(OnTempoListener listener) {
        this.listener = listener;
    }

    public void setTempo(int tempo) {
        // Passes through syncValue: the value is clamped, e.g. -8 becomes -5. It is ignored within
        // 1 s of a local step.
        syncValue(tempo);
    }

    @Override
    int intCommand() { return INTCOMMAND; }

    @Override
    int intMedium() { return INTMEDIUM; }

    @Override
    void onValue(int value) { if (listener != null) listener.onTempo(value); }

    @Override
    void onShowTab(int value) { if (listener != null) listener.OnShowTab(value); }

    @Override
    void onInActive() { if (listener != null) listener.OnInActive(); }

    /**
     * Takes effect on the next onDraw; nothing here invalidates the view.
     */
    public static void setCommandEnable(boolean isEnable) {
        setEnableBit(INTCOMMAND, isEnable);
    }

    public static void setCommandMedium(int medium) {
        setMediumBits(INTMEDIUM, medium);
    }
}
