package vn.com.telremex.CustomView;

import android.content.Context;
import android.util.AttributeSet;

/** Key (transpose) control: a StepView with its own range, label, listener and permission bits. */
public class KeyView extends StepView {

    /** Enable bit 0x08 and medium bits 4-5 (read by ViewControlDefault). */
    public static final int INTCOMMAND = 0x08;
    public static final int INTMEDIUM = 4;
    public static final int MIN = -6, MAX = 6;
    // full name: inside a View the simple name OnKeyListener means View.OnKeyListener
    private vn.com.telremex.CustomView.OnKeyListener listener;

    public KeyView(Context context) {
        super(context, "KEY", MIN, MAX);
    }

    public KeyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, "KEY", MIN, MAX);
    }

    public void setOnKeyListener(vn.com.telremex.CustomView.OnKeyListener listener) {
        this.listener = listener;
    }

    public void setKey(int key) {
        syncValue(key);
    }

    @Override
    int intCommand() { return INTCOMMAND; }

    @Override
    int intMedium() { return INTMEDIUM; }

    @Override
    void onValue(int value) { if (listener != null) listener.onKey(value); }

    @Override
    void onShowTab(int value) { if (listener != null) listener.OnShowTab(value); }

    @Override
    void onInActive() { if (listener != null) listener.OnInActive(); }

    public static void setCommandEnable(boolean isEnable) {
        setEnableBit(INTCOMMAND, isEnable);
    }

    public static void setCommandMedium(int medium) {
        setMediumBits(INTMEDIUM, medium);
    }
}
