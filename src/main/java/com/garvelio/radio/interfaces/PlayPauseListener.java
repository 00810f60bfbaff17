package com.garvelio.radio.interfaces;

import android.widget.TextView;

import com.garvelio.radio.customviews.PlayPauseButton;
import com.garvelio.radio.customviews.ProgressArc;
import com.garvelio.radio.customviews.SeekArc;

/**
 * Implementado por el Activity contenedor: recibe los clics sobre el botón de Play / Pause
 */
public interface PlayPauseListener {
    /**
     * The arc arguments may be null; MainActivity passes null when the sleep timer ends.
     */
    void playPauseClick(PlayPauseButton playPauseButton, ProgressArc progressArc, SeekArc seekArc, TextView playPauseText);
}
