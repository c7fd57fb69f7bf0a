/*
 * Turns StepView into a 0..15 control labelled MELODY. Its ring steps, show-tab presses and
 * inactive releases reach an OnMelodyListener, and its static setters write this control's bits
 * into the MyApplication permission fields that StepView.onDraw reads.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.util.AttributeSet;

/** Melody (guide melody level) control: a StepView with its own range, label, listener and permission bits. */
public class MelodyView extends StepView {

    /** Enable bit 0x10 and medium bits 6-7 (read by ViewControlDefault). */
    public static final int INTCOMMAND = 0x10;
    public static final int INTMEDIUM = 6;
    public static final int MIN = 0, MAX = 15;
    private OnMelodyListener listener;

    public MelodyView(Context context) {
        super(context, "MELODY", MIN, MAX);
    }

    public MelodyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MelodyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, "MELODY", MIN, MAX);
    }

    public void setOnMelodyListener(OnMelodyListener listener) {
        this.listener = listener;
    }

    public void setMelody(int melody) {
        // Goes through syncValue, so the value is clamped, e.g. 20 becomes 15. A value arriving
        // within 1 s of a local step is dropped.
        syncValue(melody);
    }

    @Override
    int intCommand() { return INTCOMMAND; }

    @Override
    int intMedium() { return INTMEDIUM; }

    /**
     * With no listener set, each of these callbacks is simply dropped.
     */
    @Override
    void onValue(int value) { if (listener != null) listener.onMelody(value); }

    @Override
    void onShowTab(int value) { if (listener != null) listener.OnShowTab(value); }

    @Override
    void onInActive() { if (listener != null) listener.OnInActive(); }

    /**
     * Takes effect only at the next onDraw, because nothing here invalidates the view.
     */
    public static void setCommandEnable(boolean isEnable) {
        setEnableBit(INTCOMMAND, isEnable);
    }

    public static void setCommandMedium(int medium) {
        setMediumBits(INTMEDIUM, medium);
    }
}
