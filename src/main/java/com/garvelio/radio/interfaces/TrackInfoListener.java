package com.garvelio.radio.interfaces;

/**
 * Recibe la pista y el artista que suenan ahora
 */
public interface TrackInfoListener {
    /**
     * The track is shown in radioTrack and the artist in radioArtist.
     */
    void infoUpdated(String track, String artist);
}
