package com.garvelio.radio.interfaces;

/**
 * Se avisa cuando cambia el volumen de la música
 */
public interface VolumeControllerListener {
    /**
     * Carries no value, only the fact that the volume changed.
     */
    void volumeChange();
}
