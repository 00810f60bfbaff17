/*
 * Custom view that draws either a play triangle or two pause bars, scaled to its own size.
 * setPlaying stores the state and invalidates the view, so onDraw repaints with the matching shape
 * and color resource.
 */
package com.garvelio.radio.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.garvelio.radio.R;

/**
 * Botón de Play / Pause: un triángulo verde mientras está detenido y dos barras rojas mientras suena
 */
public class PlayPauseButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean playing;

    /**
     * Two-argument constructor, the one used when the view is inflated from an XML layout.
     */
    public PlayPauseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Every point is a fraction of the size: in a 100×100 view the bars span x 25–42 and 58–75
        // at y 20–80, and the triangle runs (30,20), (80,50), (30,80).
        float w = getWidth(), h = getHeight();
        paint.setColor(ContextCompat.getColor(getContext(), playing ? R.color.pause : R.color.play));
        if (playing) {
            canvas.drawRect(w * 0.25f, h * 0.2f, w * 0.42f, h * 0.8f, paint);
            canvas.drawRect(w * 0.58f, h * 0.2f, w * 0.75f, h * 0.8f, paint);
        } else {
            // The path is reused across draws, so it must be reset or the earlier triangles would
            // pile up in it.
            path.reset();
            path.moveTo(w * 0.3f, h * 0.2f);
            path.lineTo(w * 0.8f, h * 0.5f);
            path.lineTo(w * 0.3f, h * 0.8f);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
