/*
 * Drawing surface that keeps each stroke as a DrawPath holding a Path, a width and a colour
 * resource id. When touch is enabled, a finger down starts a stroke using the current width and
 * colour, moves extend the newest stroke, and onDraw repaints all strokes in the order they were
 * made. Adding a stroke or undoing one reports the new stroke count to the listener, which the
 * host can use to switch the undo icon.
 */
package com.elrelin.screenrecorder.ui.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.elrelin.screenrecorder.model.DrawPath;

import java.util.ArrayList;
import java.util.List;

public class BrushView extends View {

    private int sizeDraw = 5;
    private int color;
    private Paint paint;
    private List<DrawPath> paths;
    private boolean touchEnabled = false;
    private OnPathCountChangedListener listener;

    public BrushView(Context context) {
        super(context);
        initPaint();
    }

    public BrushView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BrushView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paths = new ArrayList<>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void clearPaths() {
        if (paths.size() > 0) {
            paths.clear();
            invalidate();
        }
    }

    /**
     * Removes the newest stroke, if any, and reports the count even when nothing was removed; the
     * listener must already be set.
     */
    public void undo() {

        if (paths.size() > 0) {
            paths.remove(paths.size() - 1);

            invalidate();

        }

        listener.onPathCountChanged(paths.size());
    }


    public int getPathDrawSize() {
        return paths.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The one Paint is reset for each stroke, and each stroke's colour resource id is resolved
        // on every draw.
        if (paths.size() > 0) {
            for (int i = 0; i < paths.size(); i++) {
                paint.setColor(getResources().getColor(paths.get(i).getColor()));
                paint.setStrokeWidth(paths.get(i).getSize());
                canvas.drawPath(paths.get(i).getPath(), paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (touchEnabled) {

                    Path path = new Path();

                    path.moveTo(event.getX(), event.getY());

                    // A zero-length segment with a round cap makes a single tap draw a dot.
                    path.lineTo(event.getX(), event.getY());


                    // Width and colour are captured when the stroke starts, so later setSizeDraw
                    // or setColor calls leave existing strokes unchanged.
                    paths.add(new DrawPath(path, sizeDraw, color));

                    // Called without a null check, so setOnCheckPathListener must run before touch
                    // is enabled.
                    listener.onPathCountChanged(paths.size());

                    invalidate();

                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The emptiness check covers a move that arrives with no stroke started, such as
                // when touch was enabled mid-gesture.
                if (touchEnabled && !paths.isEmpty()) {
                    paths.get(paths.size() - 1).getPath().lineTo(event.getX(), event.getY());
                    invalidate();
                }
                break;
            default:
                // Up, cancel and other actions change nothing but are still consumed.
                return true;
        }
        return true;
    }

    public int getSizeDraw() {
        return sizeDraw;
    }

    public void setColor(int colorDefault) {
        this.color = colorDefault;
    }

    public void setOnCheckPathListener(OnPathCountChangedListener listener) {
        this.listener = listener;
    }

    public void setSizeDraw(int size) {
        this.sizeDraw = size;
    }

    public void setIsTouch(boolean isTouch) {
        this.touchEnabled = isTouch;
    }

    public interface OnPathCountChangedListener {
        void onPathCountChanged(int count);
    }
}
