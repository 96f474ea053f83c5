/*
 * Draws the 26 letters in equal cells down its height and turns a touch's y position into one of
 * them. The letter is reported to the listener given to setOnTouchLetterChangeListener.
 */
package com.draritro.brightnessscheduler.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letters A to Z down the side of the app list; a touch reports the letter under it.
 */
public class WaveSideBarView extends View {

    public interface OnTouchLetterChangeListener {
        void onLetterChange(String letter);
    }

    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchLetterChangeListener listener;

    public WaveSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) LETTERS.length();
        for (int i = 0; i < LETTERS.length(); i++) {
            // Baselines sit 0.7 of a cell down; at a height of 520 each cell is 20, so A is drawn
            // at y 14 and Z at y 514.
            canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, cell * (i + 0.7f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch at y 130 of 520 gives 130 / 520 * 26 = 6.5, truncated to 6, the letter G;
        // touches above or below the view are clamped to A or Z.
        int index = (int) (event.getY() / getHeight() * LETTERS.length());
        index = Math.max(0, Math.min(LETTERS.length() - 1, index));
        // Down and move events report a letter and a lift does not; returning true keeps the move
        // events coming to this view.
        if (listener != null && event.getAction() != MotionEvent.ACTION_UP) {
            listener.onLetterChange(LETTERS.substring(index, index + 1));
        }
        return true;
    }
}
