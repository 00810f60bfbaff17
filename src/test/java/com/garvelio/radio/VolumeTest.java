/*
 * Robolectric tests that MainActivity's volume controls set the music stream volume and follow
 * changes made elsewhere, on a device reporting 20 volume steps. setUp builds the activity one
 * lifecycle step at a time, so the maximum can be changed between create and start. Each test then
 * works the controls through touch events, the seek bar or settings notifications, and reads back
 * the audio manager or the widgets.
 */
package com.garvelio.radio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garvelio.radio.fragments.ViewPagerNowPlayingTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VolumeTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private AudioManager audioManager;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // A device whose music stream has 20 steps, not 15
        shadowOf(audioManager).setStreamMaxVolume(20);
        // The new maximum is set before start, so whatever the activity reads from the audio
        // manager from start onward sees 20 steps.
        controller.start().postCreate(null).resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both down time and event time are the current uptime. The event is recycled after dispatch,
     * so it goes back to the shared pool.
     */
    private void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void dragOnTheArcSetsTheVolumeAndShowsItsPercentage() {
        View arc = activity.findViewById(R.id.seekArc);
        TextView volView = activity.findViewById(R.id.volView);
        // Right of the centre is a quarter turn from the top, the bottom half a turn
        touch(arc, MotionEvent.ACTION_DOWN, arc.getWidth(), arc.getHeight() / 2f);
        // A quarter turn of 20 steps is 5, which the label shows as 25%.
        assertEquals(5, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("Volume 25%", volView.getText().toString());
        assertEquals(View.VISIBLE, volView.getVisibility());

        touch(arc, MotionEvent.ACTION_MOVE, arc.getWidth() / 2f, arc.getHeight());
        touch(arc, MotionEvent.ACTION_UP, arc.getWidth() / 2f, arc.getHeight());
        // Half a turn gives 10 of 20, or 50%, and lifting the finger hides the label.
        assertEquals(10, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("Volume 50%", volView.getText().toString());
        assertEquals(View.INVISIBLE, volView.getVisibility());
    }

    @Test
    public void volumeBarSetsTheVolume() {
        ((SeekBar) activity.findViewById(R.id.volumebar)).setProgress(3);
        assertEquals(3, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void outsideChangesMoveTheControls() {
        SeekBar volumeBar = activity.findViewById(R.id.volumebar);
        Uri musicVolume = Uri.withAppendedPath(Settings.System.CONTENT_URI, "volume_music_speaker");
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        // Setting the volume directly sends no notification, so the test posts one on the music
        // volume settings key and idles the looper to run any observer.
        activity.getContentResolver().notifyChange(musicVolume, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, volumeBar.getProgress());

        controller.pause();
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        activity.getContentResolver().notifyChange(musicVolume, null);
        shadowOf(Looper.getMainLooper()).idle();
        // While paused, the notification leaves the bar at 9.
        assertEquals(9, volumeBar.getProgress());

        ((ViewPagerNowPlayingTab) activity.getSupportFragmentManager().findFragmentById(android.R.id.content)).volumeChange();
        assertEquals(2, volumeBar.getProgress());
        assertEquals("Volume 10%", ((TextView) activity.findViewById(R.id.volView)).getText().toString());
    }
}
