/*
 * Fixed decorative arc, stroked in the track color; it keeps no state and has no input handling.
 */
package com.garvelio.radio.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.garvelio.radio.R;

/**
 * Arco decorativo alrededor del botón de Play / Pause
 */
public class ProgressArc extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    public ProgressArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(ContextCompat.getColor(context, R.color.arc_track));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centered on the oval, so insetting by half its width keeps it inside the
        // view; 4 dp at density 2 is 8 px, an inset of 4.
        float inset = paint.getStrokeWidth() / 2;
        arcRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Angles start at 3 o'clock and run clockwise: starting at 135° and sweeping 270° ends at
        // 45°, which leaves a 90° gap at the bottom.
        canvas.drawArc(arcRect, 135, 270, false, paint);
    }
}
