package com.garvelio.radio.interfaces;

/**
 * Recibe la dirección de la portada de la pista actual, o null si no hay ninguna
 */
public interface CoverImageListener {
    /**
     * With null, or an image that fails to load, the tab keeps its icon.
     */
    void coverUpdated(String uri);
}
