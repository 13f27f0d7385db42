/*
 * Keeps the pattern as a string of dot digits that touch events grow and onDraw paints as lines
 * and enlarged dots. A touch down clears it and tells the listener, moves add the dots the finger
 * passes near, and lifting hands the string to the listener. A cancel clears it and reports null.
 * The view measures itself square, and each dot sits at the middle of one of nine equal cells, so
 * all hit tests and drawing follow getWidth and getHeight.
 */
package com.renmelix.diary.customComponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renmelix.diary.secretdiary.R;

/**
 * A 3 by 3 grid of dots, numbered 0 to 8 row by row. The user draws a pattern by touching dots in
 * turn; it is given as the string of the touched dots, e.g. "0124".
 */
public class PatternView extends View {

    public interface OnPatternListener {
        void onPatternStart();

        /** The drawn pattern, or null when the touch was cancelled. */
        void onPatternDetected(String pattern);
    }

    /**
     * Each dot is one character from '0' to '8'. indexOf on a one-character string tells whether a
     * dot is in, and charAt minus '0' gives its number back.
     */
    private final StringBuilder pattern = new StringBuilder();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private boolean drawing;
    /**
     * Last finger position, used for the line from the last dot to the finger while drawing.
     */
    private float touchX, touchY;

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(getResources().getColor(R.color.lockPatternDot));
        linePaint.setColor(getResources().getColor(R.color.lockPatternLine));
        // 6 dp, so the line looks equally thick on screens of any density.
        linePaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void clear() {
        pattern.setLength(0);
        drawing = false;
        invalidate();
    }

    /** Square, as large as the given space allows. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sides get the smaller of the offered sizes, so the nine cells are square.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    private float centerX(int dot) {
        // In a 300-pixel view, dot 5 is in column 2, with centre x = 2.5*300/3 = 250.
        return (dot % 3 + 0.5f) * getWidth() / 3;
    }

    private float centerY(int dot) {
        // In the same view, dot 5 is in row 1, with centre y = 1.5*300/3 = 150.
        return (dot / 3 + 0.5f) * getHeight() / 3;
    }

    /** Adds the dot under the finger, when the finger is near its centre and it is not in yet. */
    private void addDotAt(float x, float y) {
        // Cell under the finger: in a 300-pixel view, x = 260 gives column 2 and y = 140 gives row
        // 1, so dot 5.
        int col = (int) (x * 3 / getWidth());
        int row = (int) (y * 3 / getHeight());
        // Negative coordinates are tested apart because the int cast rounds toward zero: x = -50
        // would still give column 0.
        if (x < 0 || y < 0 || col > 2 || row > 2) {
            return;
        }
        int dot = row * 3 + col;
        // The hit circle's radius is 35% of a cell, 35 pixels of 100. The touch at 260,140 is
        // about 14 pixels from dot 5's centre at 250,150, so it counts.
        float radius = Math.min(getWidth(), getHeight()) / 3f * 0.35f;
        if (Math.hypot(x - centerX(dot), y - centerY(dot)) <= radius
                && pattern.indexOf(String.valueOf(dot)) < 0) {
            pattern.append(dot);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch always starts a new pattern and drops the one shown.
                pattern.setLength(0);
                drawing = true;
                if (getParent() != null) {
                    // Stops the parent view group from intercepting the rest of this gesture, so a
                    // paging or scrolling parent does not take it over.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onPatternStart();
                }
                addDotAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                addDotAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                // The pattern stays on screen after the lift, without the line to the finger,
                // until clear() or the next touch.
                drawing = false;
                if (listener != null) {
                    // A lift with no dot touched reports an empty string, not null.
                    listener.onPatternDetected(pattern.toString());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel clears the dots, so a half-drawn pattern is neither shown nor reported.
                clear();
                if (listener != null) {
                    listener.onPatternDetected(null);
                }
                break;
        }
        invalidate();
        // Returning true for every event keeps this gesture's moves and lift coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dot sizes are a share of one cell: radius 8% when untouched and 16% when touched.
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        // Lines join the dots in the order they were touched, one line per pair of neighbours.
        for (int i = 1; i < pattern.length(); i++) {
            int from = pattern.charAt(i - 1) - '0';
            int to = pattern.charAt(i) - '0';
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), linePaint);
        }
        if (drawing && pattern.length() > 0) {
            int last = pattern.charAt(pattern.length() - 1) - '0';
            // While the finger is down, a further line runs from the last dot to the finger.
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
        // Dots are drawn last so they sit over the lines.
        for (int dot = 0; dot < 9; dot++) {
            boolean touched = pattern.indexOf(String.valueOf(dot)) >= 0;
            canvas.drawCircle(centerX(dot), centerY(dot), cell * (touched ? 0.16f : 0.08f), dotPaint);
        }
    }
}
