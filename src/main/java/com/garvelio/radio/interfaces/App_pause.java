package com.garvelio.radio.interfaces;

/**
 * Implementado por el Activity contenedor: detiene la reproducción cuando termina el temporizador
 */
public interface App_pause {
    /**
     * MainActivity ignores the time and only stops a stream that is playing.
     */
    void pause_method(String time);
}
