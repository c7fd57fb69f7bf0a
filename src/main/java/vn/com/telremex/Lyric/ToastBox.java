/*
 * Shows a full-screen lyric overlay on a host Window: it inflates a themed layout, fills a header
 * and a lyric body, and removes it again when a back control fires. showToast builds and attaches
 * the view only when none is attached, and hideToast detaches it and drops the reference so the
 * next show inflates a new one. loadDataAfterFindLyric and OnLyricNotifyData write into views that
 * showToast creates, so they need it to have run first. Scroll gestures run height animations on
 * the fake header and the zoom bar, and isExpanding and isCollapsing keep a new animation from
 * starting while one runs. Zoom callbacks step the lyric font size between fixed bounds, and
 * favourite toggles update the song and are passed on through OnToastBoxListener.
 */
package vn.com.telremex.Lyric;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import vn.com.telremex.CustomView.LyricViewBack;
import vn.com.telremex.CustomView.LyricViewTop;
import vn.com.telremex.CustomView.ZoomView;
import vn.com.telremex.MyLog.MyLog;
import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;
import vn.com.telremex.params.Song;

public class ToastBox {
    private String TAB = "ToastBox";
    /**
     * Non-null exactly while the overlay is attached, so showToast and hideToast use it as the
     * shown flag.
     */
    private View viewToast = null;
    private LayoutInflater layoutInflater;
    private Song currentSong;
    private int scrollPos = 0;
    private Window window;
    /**
     * Size in sp that the zoom bounds are derived from in showToast.
     */
    private float baseFontSize = 24.0f;
    /**
     * Stay 0 until showToast derives them from baseFontSize.
     */
    private float currFontSize = 0.0f, maxFontSize = 0.0f, minFontSize = 0.0f, incrFontSize = 0.0f;
    private RelativeLayout mainToastBox;
    private LyricViewTop lyricViewTop;
    private LyricViewBack lyricViewBack;
    private TextView textTitleLoiBaiHat, textLoiBaiHat;
    private OnToastBoxListener listener;
    /**
     * Scroll offsets taken at touch down and touch up; comparing them gives the direction of the
     * gesture.
     */
    int downY = 0, upY = 0;
    private ZoomView zoomView;
    private ScrollView scrollLyric;
    private LinearLayout layoutZoom, layoutFakeLyricTop;
    private View layoutZoomFake, layoutLyricTop1, layoutLyricTop2;
    /**
     * Set when an expand or collapse animation starts and cleared in its end listener, so gestures
     * do not start a second animation on top of a running one.
     */
    private boolean isExpanding = false, isCollapsing = false;
    private Context context;

    private WindowManager.LayoutParams params_relative;

    /**
     * The layout params are built once and reused for every showToast, and they make the overlay
     * fill its parent in both directions.
     */
    public ToastBox(Context context, Window window) {
        params_relative = new WindowManager.LayoutParams();
        params_relative.height = WindowManager.LayoutParams.MATCH_PARENT;
        params_relative.width = WindowManager.LayoutParams.MATCH_PARENT;
        params_relative.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params_relative.type = WindowManager.LayoutParams.TYPE_TOAST;
        params_relative.format = PixelFormat.TRANSLUCENT;

        this.context = context;
        this.window = window;
    }

    /**
     * Must be set before showToast, because the header takes this song and the favourite callback
     * writes to it without a null check.
     */
    public void setDataSong(Song currentSong) {
        this.currentSong = currentSong;
    }

    public void setOnToastBoxListener(OnToastBoxListener listener) {
        this.listener = listener;
    }

    /**
     * The early returns make repeated calls add no second copy, and nothing is shown while there
     * is no window.
     */
    public void showToast() {
        if (window == null) return;
        if (viewToast != null) return;
        if (viewToast == null) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewToast = layoutInflater.inflate(R.layout.toast_lyric, null);

            mainToastBox = (RelativeLayout) viewToast.findViewById(R.id.mainToastBox);
            lyricViewTop = (LyricViewTop) viewToast.findViewById(R.id.lyricViewTop);
            lyricViewBack = (LyricViewBack) viewToast.findViewById(R.id.lyricViewBack);
            textTitleLoiBaiHat = (TextView) viewToast.findViewById(R.id.textTitleLoiBaiHat);
            textLoiBaiHat = (TextView) viewToast.findViewById(R.id.textLoiBaiHat);

            // Only the blue and green themes set colours here; any other theme value keeps
            // whatever the layout defines.
            if (MyApplication.intColorScreen == MyApplication.THEME_BLUE) {
                mainToastBox.setBackgroundResource(R.drawable.bacground_phone);
                textTitleLoiBaiHat.setTextColor(Color.rgb(0, 253, 253));
                textLoiBaiHat.setTextColor(Color.rgb(180,254,255));
            } else if (MyApplication.intColorScreen == MyApplication.THEME_GREEN) {
                mainToastBox.setBackgroundResource(R.drawable.zgreen_bacground_phone);
                textTitleLoiBaiHat.setTextColor(Color.rgb(255, 234, 0));
                textLoiBaiHat.setTextColor(Color.rgb(255,255,255));
            }

            textTitleLoiBaiHat.setText(context.getResources().getString(R.string.view_lyric_5));
            textLoiBaiHat.setText(context.getResources().getString(R.string.view_lyric_6));
            textTitleLoiBaiHat.setTextSize(TypedValue.COMPLEX_UNIT_SP, baseFontSize);
            textLoiBaiHat.setTextSize(TypedValue.COMPLEX_UNIT_SP, baseFontSize);

            // With a base of 24 the font can grow to 36, shrink to 12, and moves in steps of 6.
            currFontSize = baseFontSize;
            maxFontSize = (150 * baseFontSize) / 100;
            minFontSize = (50 * baseFontSize) / 100;
            incrFontSize = (25 * baseFontSize) / 100;

            zoomView = (ZoomView) viewToast.findViewById(R.id.zoomView);

            layoutZoom = (LinearLayout) viewToast.findViewById(R.id.layoutZoom);
            layoutFakeLyricTop = (LinearLayout) viewToast.findViewById(R.id.layoutFakeLyricTop);

            layoutZoomFake = viewToast.findViewById(R.id.layoutZoomFake);
            layoutLyricTop1 = viewToast.findViewById(R.id.layoutLyricTop1);
            layoutLyricTop2 = viewToast.findViewById(R.id.layoutLyricTop2);
            // LyricViewTop draws its header 210/800 of the display's height
            layoutLyricTop1.getLayoutParams().height = 210 * context.getResources().getDisplayMetrics().heightPixels / 800;

            // The overlay starts with the zoom bar and its placeholder hidden and the first header
            // variant showing.
            layoutZoom.setVisibility(View.GONE);
            layoutZoomFake.setVisibility(View.GONE);

            layoutLyricTop1.setVisibility(View.VISIBLE);
            layoutLyricTop2.setVisibility(View.GONE);

            zoomView.setOnZoomViewListener(new ZoomView.OnZoomViewListener() {
                @Override
                public void OnZoomOut() {
                    // One step down from 24 gives 18 and then 12; the next step would give 6,
                    // which is below 12, so the size stays at 12. Only the lyric body is resized,
                    // and the title keeps the base size.
                    float temp = currFontSize - incrFontSize;

                    if (temp < minFontSize) {
                        return;
                    }
                    currFontSize = temp;
                    textLoiBaiHat.setTextSize(TypedValue.COMPLEX_UNIT_SP, currFontSize);
                }

                @Override
                public void OnZoomIn() {
                    // From 24 the steps give 30 and then 36; 42 is above the maximum, so the call
                    // is ignored. All the values are exact in float, so the bounds compare
                    // cleanly.
                    float temp = currFontSize + incrFontSize;
                    if (temp > maxFontSize) return;
                    currFontSize = temp;

                    textLoiBaiHat.setTextSize(TypedValue.COMPLEX_UNIT_SP, currFontSize);
                }
            });

            scrollLyric = (ScrollView) viewToast.findViewById(R.id.scrollLyric);
            scrollLyric.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                }
            });
            // Decides between expanding and collapsing by where the scroll view sits when the
            // finger goes down compared with when it lifts.
            scrollLyric.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downY = scrollLyric.getScrollY();
                            // A touch that starts with the content at the very top brings back the
                            // fake header, if it is hidden and no animation is running.
                            if (downY == 0) {
                                if (layoutFakeLyricTop.getVisibility() != View.VISIBLE) {
                                    if (isCollapsing == false && isExpanding == false)
                                        expand(layoutFakeLyricTop);
                                }
                            }
                            break;

                        case MotionEvent.ACTION_UP:
                            upY = scrollLyric.getScrollY();
                            // The content moved further down during the gesture, so both the
                            // header and the zoom bar are collapsed if they are showing.
                            if (upY > downY) {
                                MyLog.e("ScrollDown", ".................");
                                if (isCollapsing == false && isExpanding == false) {
                                    if (layoutFakeLyricTop.getVisibility() != View.GONE) {
                                        collapse(layoutFakeLyricTop);
                                    }
                                    if (layoutZoom.getVisibility() != View.GONE) {
                                        collapse(layoutZoom);
                                    }
                                }


                            } else if (upY < downY) {
                                // The content moved back toward the top, so the zoom bar is
                                // expanded if it is not already visible.
                                MyLog.e("ScrollUp", ".................");
                                if (layoutZoom.getVisibility() != View.VISIBLE && isExpanding == false && isCollapsing == false) {
                                    expand(layoutZoom);
                                }
                            }

                            break;
                    }
                    // Returning false leaves the event unconsumed, so the ScrollView still scrolls
                    // normally.
                    return false;
                }
            });

            lyricViewBack.setOnLyricViewBackListener(new LyricViewBack.OnLyricViewBackListener() {
                @Override
                public void OnLyricBack() {
                    hideToast();
                }
            });

            lyricViewTop.setSongData(currentSong);
            lyricViewTop.setOnLyricViewTopListener(new LyricViewTop.OnLyricViewTopListener() {
                @Override
                public void OnLyricFav(boolean isFav, Song song) {
                    // Ignores the song argument and updates currentSong and the header's own
                    // favourite state before it notifies the listener.
                    currentSong.setFavourite(isFav);
                    lyricViewTop.setFavSong(isFav);

                    if (listener != null) listener.OnFavourite(isFav);
                }

                @Override
                public void OnLyricBack() {
                    hideToast();
                }
            });

            // Once this runs viewToast is non-null, so later showToast calls return early until
            // hideToast runs.
            window.addContentView(viewToast, params_relative);
        }
    }

    /**
     * Removes the view from whatever parent it was added to, clears the reference so the next
     * showToast inflates a new one, and resets LoadLyricNew.flagShow. Nothing happens if the
     * overlay is not shown or there is no window.
     */
    public void hideToast() {
        if (viewToast != null) {
            if (window != null) {
                ((ViewManager) viewToast.getParent()).removeView(viewToast);
                viewToast = null;
                LoadLyricNew.flagShow = false;
            }
        }
    }

    /**
     * Passes the found song data straight to the header view.
     */
    public void loadDataAfterFindLyric(String nameSong, String artistNameContainFeat, String lyric, String lyric_origin) {
        lyricViewTop.setNewData(nameSong, artistNameContainFeat,lyric, lyric_origin);
    }

    public void OnLyricNotifyData(boolean isFull, String lyric, String lyric_full) {
        // The full text replaces the short one, and zoomView is redrawn and raised so the zoom
        // control stays drawn above the new text.
        if (isFull) {
            textLoiBaiHat.setText(lyric_full);
            zoomView.invalidate();
            zoomView.bringToFront();
        } else {
            textLoiBaiHat.setText(lyric);
        }
    }

    /**
     * Finds the view's natural height and then grows it from 0 to that height. For a target of
     * 120, the height is 60 at half time. At the end it becomes WRAP_CONTENT, so content that
     * changes later still fits.
     */
    public void expand(final View view) {
        isExpanding = true;
        // The width is held exactly to the parent's width and the height is left unbounded, so the
        // measured height is what the content needs at that width. This assumes the parent has
        // already been laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        final int targetHeight = view.getMeasuredHeight();
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // The header unfolds slowly over 2500 ms, and every other view takes 700 ms.
        if (view.getId() == R.id.layoutFakeLyricTop)
            animation.setDuration(2500);
        else
            // 700 millisecond
            animation.setDuration(700);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The zoom placeholder appears whenever an expansion starts, and expanding the
                // header also switches it back to its first variant.
                layoutZoomFake.setVisibility(View.VISIBLE);

                if (view.getId() == R.id.layoutFakeLyricTop) {
                    layoutLyricTop2.setVisibility(View.GONE);
                    layoutLyricTop1.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the flag here lets the next gesture start a new animation.
                isExpanding = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    /**
     * Shrinks the view linearly from the height measured at its last layout. From 120, it is 90 at
     * a quarter of the time. At the end the view is set to GONE rather than to height 0, and any
     * later expand resets the height before it shows the view again.
     */
    public void collapse(final View view) {
        isCollapsing = true;
        final int initialHeight = view.getMeasuredHeight();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }

        };
        // The header disappears almost at once in 100 ms, and other views take 700 ms.
        if (view.getId() == R.id.layoutFakeLyricTop)
            animation.setDuration(100);
        else
            // 700 millisecond
            animation.setDuration(700);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Whichever view was collapsed, the end hides the zoom placeholder and swaps the
                // header to its second variant.
                layoutZoomFake.setVisibility(View.GONE);

                layoutLyricTop1.setVisibility(View.GONE);
                layoutLyricTop2.setVisibility(View.VISIBLE);
                isCollapsing = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.startAnimation(animation);
    }

    /**
     * Receives the new favourite state each time the header's favourite control is toggled.
     */
    public interface OnToastBoxListener {
        public void OnFavourite(boolean isFav);
    }
}
