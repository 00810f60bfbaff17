/*
 * Circular seek control whose progress, an int clamped to 0..max, is drawn as a colored sweep over
 * a full ring and can be set by touch. setProgress and touches both go through updateProgress,
 * which clamps, redraws and reports to the single listener, with fromUser telling the two apart.
 * onTouchEvent also brackets each gesture with start and stop tracking calls.
 */
package com.garvelio.radio.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.garvelio.radio.R;

/**
 * Control en forma de arco: dibuja la pista y el progreso en dos colores, empezando arriba y en el
 * sentido de las agujas del reloj. Un toque fija el progreso según su ángulo, como un SeekBar.
 */
public class SeekArc extends View {

    /**
     * Avisos de cambio del progreso, con los mismos métodos que SeekBar.OnSeekBarChangeListener
     */
    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int max = 100;
    private int progress;
    private OnSeekArcChangeListener onSeekArcChangeListener;

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(12 * getResources().getDisplayMetrics().density);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.arc_track));
        // set copies every attribute of the track paint, color included, so the progress color
        // must be set after it.
        progressPaint.set(trackPaint);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.arc_progress));
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener onSeekArcChangeListener) {
        this.onSeekArcChangeListener = onSeekArcChangeListener;
    }

    /**
     * The listener hears the clamped value on every call, even when it equals the previous one:
     * with max 100, a request of 150 is stored and reported as 100.
     */
    private void updateProgress(int progress, boolean fromUser) {
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
        if (onSeekArcChangeListener != null) {
            onSeekArcChangeListener.onProgressChanged(this, this.progress, fromUser);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = trackPaint.getStrokeWidth() / 2;
        arcRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(arcRect, -90, 360, false, trackPaint);
        // The sweep is the share of a full turn: progress 25 of max 100 draws 90°, from 12 to 3
        // o'clock. A max of zero or less draws nothing instead of dividing by it.
        canvas.drawArc(arcRect, -90, max > 0 ? 360f * progress / max : 0, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Keeps a scrolling parent from taking over the drag once the finger is down.
            getParent().requestDisallowInterceptTouchEvent(true);
            if (onSeekArcChangeListener != null) {
                onSeekArcChangeListener.onStartTrackingTouch(this);
            }
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // Ángulo del toque desde las 12 en punto, de 0 a 360 grados
            double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
            // atan2 of the offset right of and above the center gives 0° at the top, 90° at the
            // right and negative values on the left, which are shifted up by 360. In a 200×200
            // view a touch at (0,100) gives -90°, then 270°, then progress 75 of 100. A touch
            // anywhere in the view counts, not only one on the ring.
            updateProgress((int) Math.round((angle < 0 ? angle + 360 : angle) / 360 * max), true);
        }
        // Cancel ends tracking without moving the progress; an up event has already applied its
        // position above.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && onSeekArcChangeListener != null) {
            onSeekArcChangeListener.onStopTrackingTouch(this);
        }
        // Returning true claims the whole gesture, so the move and up events keep arriving here.
        return true;
    }
}
