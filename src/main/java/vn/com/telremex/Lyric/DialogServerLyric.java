/*
 * Shows a full-screen overlay that fades in, lists server lyric entries the user can tick, and
 * reports the choice through OnDialogServerLyric. A caller sets the listener and the data with
 * setLyricData, then calls showToast. showToast inflates the layout, wires the list and the Yes/No
 * popup, attaches the view to the given Window and fades it in. Closing only acts after the
 * fade-in has ended. hideToastBox starts the fade-out; when it ends, the view is removed,
 * OnFinishListener is told and state is reset so showToast can build the overlay again.
 */
package vn.com.telremex.Lyric;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import vn.com.telremex.TouchControl.R;

public class DialogServerLyric {
    private ServerLyricAdapter adapter;
    private Animation animaFaceIn;
    private Animation animaFaceOut;
    private Context context;
    /**
     * Stays false until the fade-in animation ends, so hideToastBox ignores taps made while the
     * overlay is still appearing.
     */
    private boolean enableClick = false;
    private LayoutInflater layoutInflater;
    private ArrayList<ServerLyricData> listServerLyricData = new ArrayList<>();
    private ListView listView;
    private OnDialogServerLyric listener;
    private WindowManager.LayoutParams params_relative;
    private Window window;
    /**
     * Null means no overlay is showing; showToast builds one only while this is null, and
     * hideToast sets it back to null.
     */
    private View viewToast = null;

    public DialogServerLyric(Context context, Window window) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        this.params_relative = layoutParams;
        layoutParams.height = -1;
        this.params_relative.width = -1;
        WindowManager.LayoutParams relativeParams = this.params_relative;
        // -3 has every bit set except the bit worth 2, so this clears just that one flag and keeps
        // the rest.
        relativeParams.flags &= -3;
        relativeParams.type = 2005;
        relativeParams.format = -3;
        this.context = context;
        this.window = window;
    }

    public void setOnDialogServerLyric(OnDialogServerLyric listener) {
        this.listener = listener;
    }

    public void showToast() {
        // Calling this while an overlay is already up does nothing, so a second copy is never
        // stacked on the window.
        if (this.window != null && this.viewToast == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
            this.layoutInflater = inflater;
            this.viewToast = inflater.inflate(R.layout.dialog_serverlyric, null);
            ((ServerLyricPopup) this.viewToast.findViewById(R.id.serverLyricPopup)).setOnServerLyricPopupListener(new ServerLyricPopup.OnServerLyricPopupListener() {
                public void OnAskYes() {
                    boolean noneChecked = true;
                    // With no listener or an empty list, Yes does nothing at all and the overlay
                    // stays open.
                    if (DialogServerLyric.this.listener != null && DialogServerLyric.this.listServerLyricData != null && DialogServerLyric.this.listServerLyricData.size() > 0) {
                        for (ServerLyricData serverLyricData : DialogServerLyric.this.listServerLyricData) {
                            if (serverLyricData.isCheck()) {
                                noneChecked = false;
                                break;
                            }
                        }
                        if (noneChecked) {
                            Toast toast = Toast.makeText(DialogServerLyric.this.context, DialogServerLyric.this.context.getResources().getString(R.string.server_lyric_5), Toast.LENGTH_SHORT);
                            // For example, on a screen 1920 px tall the hint sits 640 px below the
                            // top edge.
                            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DialogServerLyric.this.context.getResources().getDisplayMetrics().heightPixels / 3);
                            toast.show();
                            return;
                        }
                        // A second pass collects only the ticked entries, keeping their order in
                        // the list.
                        ArrayList<ServerLyricData> listData = new ArrayList<>();
                        for (ServerLyricData serverLyricData : DialogServerLyric.this.listServerLyricData) {
                            if (serverLyricData.isCheck()) {
                                listData.add(serverLyricData);
                            }
                        }
                        DialogServerLyric.this.listener.OnYesListener(listData);
                        // If Yes is pressed before the fade-in has ended, the listener has already
                        // received the selection, but this call is ignored and the overlay stays.
                        DialogServerLyric.this.hideToastBox();
                    }
                }

                public void OnAskNo() {
                    if (DialogServerLyric.this.listener != null) {
                        DialogServerLyric.this.listener.OnNoListener();
                    }
                    DialogServerLyric.this.hideToastBox();
                }
            });
            boolean isVietNamese = Locale.getDefault().getLanguage().equalsIgnoreCase("vi");
            this.listView = (ListView) this.viewToast.findViewById(R.id.listView);
            // The adapter gets the list held at this moment, while setLyricData replaces only the
            // field that the click and Yes handlers read. Call it before showToast so both work on
            // the same list.
            ServerLyricAdapter serverLyricAdapter = new ServerLyricAdapter(this.context, this.listServerLyricData, isVietNamese);
            this.adapter = serverLyricAdapter;
            this.listView.setAdapter(serverLyricAdapter);
            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Flips the tick on the stored object itself, so the change is visible through
                    // every holder of that list.
                    ServerLyricData serverLyricData = DialogServerLyric.this.listServerLyricData.get(position);
                    serverLyricData.setCheck(!serverLyricData.isCheck());
                    DialogServerLyric.this.listServerLyricData.set(position, serverLyricData);
                    if (DialogServerLyric.this.adapter != null) {
                        DialogServerLyric.this.adapter.notifyDataSetChanged();
                    }
                }
            });
            // The overlay is laid over the existing content of the given window rather than opened
            // as a separate dialog window.
            this.window.addContentView(this.viewToast, this.params_relative);
            this.animaFaceIn = AnimationUtils.loadAnimation(this.context, R.anim.fade_in);
            this.animaFaceOut = AnimationUtils.loadAnimation(this.context, R.anim.fade_out);
            this.animaFaceIn.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    DialogServerLyric.this.enableClick = true;
                }
            });
            this.animaFaceOut.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    // Removal waits for the fade-out to finish so the view stays visible while it
                    // fades.
                    DialogServerLyric.this.hideToast();
                }
            });
            // Taps on the root view that no child consumes dismiss the overlay without calling
            // OnYesListener or OnNoListener.
            this.viewToast.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    DialogServerLyric.this.hideToastBox();
                }
            });
            this.viewToast.startAnimation(this.animaFaceIn);
        }
    }

    /**
     * Used by Yes, No and backdrop taps; it only starts the fade-out, and hideToast does the
     * removal when the animation ends.
     */
    public void hideToastBox() {
        if (this.enableClick) {
            View view = this.viewToast;
            if (view != null && this.window != null) {
                view.startAnimation(this.animaFaceOut);
            }
        }
    }

    private void hideToast() {
        OnDialogServerLyric onDialogServerLyric = this.listener;
        if (onDialogServerLyric != null) {
            // OnFinishListener runs before the view is detached, even when no view is attached.
            onDialogServerLyric.OnFinishListener();
        }
        View view = this.viewToast;
        if (view != null && this.window != null) {
            ((ViewManager) view.getParent()).removeView(this.viewToast);
            this.viewToast = null;
            this.enableClick = false;
        }
    }

    public void setLyricData(ArrayList<ServerLyricData> listServerLyricData) {
        // Only the reference is stored, so the ticks made in the overlay change the caller's
        // ServerLyricData objects directly.
        this.listServerLyricData = listServerLyricData;
    }
}
