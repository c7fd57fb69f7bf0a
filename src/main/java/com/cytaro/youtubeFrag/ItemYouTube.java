/*
 * Draws one search result as a custom View and turns touches into row events. onMeasure fixes the
 * height from the width, onSizeChanged places the preview square at the right, and onDraw lays out
 * the background, thumbnail, preview icon and three text lines from that geometry. The thumbnail
 * is decoded from rootPath/YTP/<position> at most once per position, and setPosition clears it
 * when the position changes. Touches go to a GestureDetector: a tap inside the preview square
 * calls onClickXemTruoc, any other tap reports TYPE_CLICK, and a long press reports TYPE_FIRST,
 * both with raw screen coordinates.
 */
package com.cytaro.youtubeFrag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

import vn.com.telremex.TouchControl.MyApplication;
import vn.com.telremex.TouchControl.R;

/**
 * One search result row: the thumbnail cached at rootPath/YTP/<position>, the title, uploader, views and
 * duration, and a preview button at the right. A tap on the preview button previews the track, a tap
 * elsewhere reports TYPE_CLICK (queue it last), a long press TYPE_FIRST (queue it first), with the touch's
 * screen position. While the row's popup flag is set the row is drawn highlighted.
 */
public class ItemYouTube extends View {
    public static final int TYPE_CLICK = 0;
    public static final int TYPE_FIRST = 1;

    private MyYouTubeInfo info;
    private int position;
    private boolean queued;
    private boolean flagOpenPopup = false;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL, so the row draws highlighted while
     * it is touched.
     */
    private boolean pressed = false;
    private Bitmap image;
    /**
     * Records that the file was already looked for, so a missing thumbnail is not searched for
     * again on every draw; clearImage resets it.
     */
    private boolean imageRead = false;
    private Drawable drawPreview;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Preview button bounds in this view's coordinates, set in onSizeChanged and used both to draw
     * the icon and to hit-test taps.
     */
    private final RectF previewRect = new RectF();
    private GestureDetector gestureDetector;
    private OnItemYouTubeListener listener;

    public interface OnItemYouTubeListener {
        void onClickYouTube(MyYouTubeInfo item, int id, int type, float x, float y);

        void onClickXemTruoc(MyYouTubeInfo item);
    }

    public ItemYouTube(Context context) {
        super(context);
        init(context);
    }

    public ItemYouTube(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ItemYouTube(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        drawPreview = getResources().getDrawable(R.drawable.youtube_icon_xemtruoc);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouchEvent return true for ACTION_DOWN, so the
                // view receives the rest of the gesture and taps and long presses can be detected.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (info == null || listener == null) return true;
                // The hit test uses view-local getX/getY to match previewRect, while the reported
                // position uses getRawX/getRawY, which are screen coordinates.
                if (previewRect.contains(e.getX(), e.getY())) {
                    listener.onClickXemTruoc(info);
                } else {
                    listener.onClickYouTube(info, position, TYPE_CLICK, e.getRawX(), e.getRawY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (info == null || listener == null) return;
                listener.onClickYouTube(info, position, TYPE_FIRST, e.getRawX(), e.getRawY());
            }
        });
        // every tap counts: two quick taps are two taps, not a double tap
        gestureDetector.setOnDoubleTapListener(null);
    }

    public void setOnItemYouTubeListener(OnItemYouTubeListener listener) {
        this.listener = listener;
    }

    /** The row's place in the list (names its cached thumbnail) and whether it is in the playlist. */
    public void setPosition(int position, boolean queued) {
        // Only a changed position drops the bitmap, since the cached file is named by position;
        // rebinding the same position keeps the decoded image.
        if (this.position != position) clearImage();
        this.position = position;
        this.queued = queued;
    }

    public void setItemInfo(MyYouTubeInfo info) {
        this.info = info;
        invalidate();
    }

    /** Forgets the decoded thumbnail, so that the next draw reads the cached file again. */
    public void clearImage() {
        image = null;
        imageRead = false;
        invalidate();
    }

    public boolean isFlagOpenPopup() {
        return flagOpenPopup;
    }

    public void setFlagOpenPopup(boolean flagOpenPopup) {
        this.flagOpenPopup = flagOpenPopup;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // When the spec gives no width, the screen width is used instead.
        if (width == 0) width = getResources().getDisplayMetrics().widthPixels;
        // Height is the larger of a fifth of the width and a tenth of the screen height; for
        // example, width 1080 on a 1920-high screen gives max(216, 192) = 216.
        setMeasuredDimension(width, Math.max(width / 5, getResources().getDisplayMetrics().heightPixels / 10));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A square of side h, inset by h/10 on each edge, at the right end; for example, w 1080
        // and h 216 give left 885.6, top 21.6, right 1058.4, bottom 194.4.
        previewRect.set(w - h + h / 10f, h / 10f, w - h / 10f, h - h / 10f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight(), pad = h / 10;
        // Background priority: the popup flag or a press comes first, then queued, then the plain
        // color.
        canvas.drawColor(flagOpenPopup || pressed ? Color.rgb(0, 78, 144) : (queued ? Color.rgb(38, 78, 103) : Color.rgb(3, 34, 63)));
        // Without an item only the background is drawn, and no thumbnail file is read.
        if (info == null) return;

        // thumbnail: a square at the left
        Rect thumb = new Rect((int) pad, (int) pad, (int) (h - pad), (int) (h - pad));
        // The file is decoded on the UI thread during the first draw after a position change; a
        // missing file leaves image null and a gray placeholder is drawn.
        if (!imageRead) {
            imageRead = true;
            File file = new File(MyApplication.rootPath + "/YTP/" + position);
            if (file.exists()) image = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        if (image != null) {
            canvas.drawBitmap(image, null, thumb, null);
        } else {
            paint.setColor(Color.DKGRAY);
            canvas.drawRect(thumb, paint);
        }

        // preview button: a square at the right
        drawPreview.setBounds((int) previewRect.left, (int) previewRect.top, (int) previewRect.right, (int) previewRect.bottom);
        drawPreview.draw(canvas);

        // Text starts at x = h, just past the thumbnail, and ends pad before the preview square;
        // with w 1080 and h 216 that gives 885.6 - 21.6 - 216 = 648. A row too narrow for any text
        // skips all three lines.
        float left = h, textWidth = previewRect.left - pad - left;
        if (textWidth <= 0) return;
        paint.setTextSize(h / 5);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setColor(queued ? Color.rgb(255, 238, 0) : Color.WHITE);
        // Title and uploader are cut to textWidth with an ellipsis, and null strings are drawn as
        // empty; the counts line is not shortened.
        canvas.drawText(TextUtils.ellipsize(text(info.getTitle()), paint, textWidth, TextUtils.TruncateAt.END).toString(), left, h * 0.35f, paint);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(h / 6);
        paint.setColor(Color.rgb(180, 254, 255));
        canvas.drawText(TextUtils.ellipsize(text(info.getUploader()), paint, textWidth, TextUtils.TruncateAt.END).toString(), left, h * 0.6f, paint);
        paint.setColor(Color.LTGRAY);
        canvas.drawText(info.getStrViewCount() + "   " + info.getStrDur(), left, h * 0.85f, paint);
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // The press state is tracked from raw actions, since the detector's callbacks do not
        // report the release; invalidate runs on every event, moves included.
        if (action == MotionEvent.ACTION_DOWN) pressed = true;
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) pressed = false;
        invalidate();
        return gestureDetector.onTouchEvent(event);
    }
}
