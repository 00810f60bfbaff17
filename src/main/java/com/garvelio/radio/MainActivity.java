/*
 * Hosts the now-playing tab and turns the play/pause button into starts and stops of
 * MediaPlayerService. The tab is added once under android.R.id.content. Clicks arrive through
 * playPauseClick, and the end of the sleep timer arrives through pause_method, which reuses the
 * same toggle so the button, its label and the service stay in step.
 */
package com.garvelio.radio;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garvelio.radio.customviews.PlayPauseButton;
import com.garvelio.radio.customviews.ProgressArc;
import com.garvelio.radio.customviews.SeekArc;
import com.garvelio.radio.fragments.ViewPagerNowPlayingTab;
import com.garvelio.radio.interfaces.App_pause;
import com.garvelio.radio.interfaces.PlayPauseListener;
import com.garvelio.radio.services.MediaPlayerService;

/**
 * Activity principal: muestra la pestaña "now playing" y arranca o detiene el streaming
 */
public class MainActivity extends FragmentActivity implements PlayPauseListener, App_pause {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start; after recreation the fragment manager restores the tab
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, ViewPagerNowPlayingTab.newInstance(null, null))
                    .commit();
        }
    }

    /**
     * Inicia el streaming si está detenido y lo detiene si suena
     */
    @Override
    public void playPauseClick(PlayPauseButton playPauseButton, ProgressArc progressArc, SeekArc seekArc, TextView playPauseText) {
        Intent intent = new Intent(this, MediaPlayerService.class);
        // The service call is chosen from the state before the toggle, so a playing button stops
        // the service and a stopped one starts it.
        if (playPauseButton.isPlaying()) {
            stopService(intent);
        } else {
            startService(intent);
        }
        playPauseButton.setPlaying(!playPauseButton.isPlaying());
        // The label follows the new state: once playing, it offers the pause text.
        playPauseText.setText(playPauseButton.isPlaying() ? R.string.pause : R.string.play);
    }

    /**
     * Se llama cuando termina el temporizador: detiene el streaming si suena
     */
    @Override
    public void pause_method(String time) {
        PlayPauseButton playPauseButton = (PlayPauseButton) findViewById(R.id.play_pause_view);
        if (playPauseButton.isPlaying()) {
            // The arcs are passed as null because playPauseClick never reads them; only the button
            // and the label change.
            playPauseClick(playPauseButton, null, null, (TextView) findViewById(R.id.playPauseText));
        }
    }
}
