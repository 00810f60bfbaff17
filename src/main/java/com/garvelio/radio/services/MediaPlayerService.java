/*
 * Started service that owns one MediaPlayer for the stream address held in the string resources.
 * onStartCommand creates and prepares the player asynchronously, onPrepared begins playback, and
 * onDestroy stops and releases it. The player field doubles as the flag for whether a player is
 * open.
 */
package com.garvelio.radio.services;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import com.garvelio.radio.R;

import java.io.IOException;

/**
 * Reproduce el streaming de la emisora mientras el servicio está iniciado
 */
public class MediaPlayerService extends Service implements MediaPlayer.OnPreparedListener {
    private MediaPlayer mediaPlayer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Un segundo inicio no abre otro reproductor
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            try {
                mediaPlayer.setDataSource(getString(R.string.stream_url));
                // Preparation runs without blocking the main thread; playback begins in onPrepared
                // once the stream is ready.
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                Log.e(getClass().getSimpleName(), "Error opening the stream", e);
            }
        }
        // Sticky, so the system may restart the service after killing it; the intent is not read
        // here.
        return START_STICKY;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Cleared so the service holds no reference to a released player.
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
