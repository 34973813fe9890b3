// Stand-in for the pattern lock library, which is not served here: a 3x3 grid of dots drawn on
// screen. A touch stroke becomes the list of dots that it passes over, in order, and reaches the
// listeners.
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {

    static final int SIZE = 3;

    public static class Dot {
        final int row, column;

        Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getId() {
            return row * SIZE + column;
        }
    }

    private final Dot[] dots = new Dot[SIZE * SIZE];
    private final List<Dot> pattern = new ArrayList<>();
    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new Dot(i / SIZE, i % SIZE);
        }
        paint.setStrokeWidth(12);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    /** This grid has no wrong state to show, so the colour is not used. */
    public void setWrongStateColor(int color) {
    }

    public void clearPattern() {
        pattern.clear();
        invalidate();
        for (PatternLockViewListener listener : listeners) {
            listener.onCleared();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                for (PatternLockViewListener listener : listeners) {
                    listener.onStarted();
                }
                // The stroke may start on a dot, so the down event is also a move.
            case MotionEvent.ACTION_MOVE:
                Dot dot = dotAt(event.getX(), event.getY());
                // Only the dot under the point joins the pattern, unlike the library, which also
                // adds a dot skipped between the last dot and this one, as with 1 on a stroke from
                // 0 to 2.
                if (dot != null && !pattern.contains(dot)) {
                    pattern.add(dot);
                    invalidate();
                    for (PatternLockViewListener listener : listeners) {
                        listener.onProgress(new ArrayList<>(pattern));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                for (PatternLockViewListener listener : listeners) {
                    listener.onComplete(new ArrayList<>(pattern));
                }
                return true;
        }
        return false;
    }

    /** The dot whose circle holds the point, or null between dots. */
    private Dot dotAt(float x, float y) {
        float cellWidth = getWidth() / (float) SIZE, cellHeight = getHeight() / (float) SIZE;
        int column = (int) (x / cellWidth), row = (int) (y / cellHeight);
        if (x < 0 || y < 0 || column >= SIZE || row >= SIZE) {
            return null;
        }
        float dx = x - (column + 0.5f) * cellWidth, dy = y - (row + 0.5f) * cellHeight;
        float radius = Math.min(cellWidth, cellHeight) / 3;
        return dx * dx + dy * dy <= radius * radius ? dots[row * SIZE + column] : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) SIZE, cellHeight = getHeight() / (float) SIZE;
        paint.setColor(Color.rgb(33, 150, 243));
        for (int i = 1; i < pattern.size(); i++) {
            Dot from = pattern.get(i - 1), to = pattern.get(i);
            canvas.drawLine((from.column + 0.5f) * cellWidth, (from.row + 0.5f) * cellHeight,
                    (to.column + 0.5f) * cellWidth, (to.row + 0.5f) * cellHeight, paint);
        }
        for (Dot dot : dots) {
            paint.setColor(pattern.contains(dot) ? Color.rgb(33, 150, 243) : Color.GRAY);
            canvas.drawCircle((dot.column + 0.5f) * cellWidth, (dot.row + 0.5f) * cellHeight,
                    Math.min(cellWidth, cellHeight) / 8, paint);
        }
    }
}
