/*
 * Robolectric tests of the play/pause toggle and the sleep timer acting on MediaPlayerService.
 * Both tests step the main looper by hand, because the player's prepared callback, the timer's
 * ticks and its broadcasts all run there. After each step they read the activity's label and the
 * service intents it recorded.
 */
package com.garvelio.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garvelio.radio.services.MediaPlayerService;
import com.garvelio.radio.services.Timer_Service;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * ShadowMediaPlayer stands in for the radio server and the audio device. Robolectric only records
 * startService, so the test runs the recorded service as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private MainActivity activity;
    private DataSource stream;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        stream = DataSource.toDataSource(activity.getString(R.string.stream_url));
        // Registers the stream address with the shadow player as one hour long with no preparation
        // delay, so prepareAsync can complete.
        ShadowMediaPlayer.addMediaInfo(stream, new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playPausePlaysAndStopsTheStream() {
        // Launch is expected to have requested MediaPlayerService already; that recorded intent
        // creates and starts the service.
        ServiceController<MediaPlayerService> service = Robolectric.buildService(MediaPlayerService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        // Runs the posted preparation, so onPrepared starts the player.
        shadowOf(Looper.getMainLooper()).idle();
        // The player field is private, so reflection reads it to check the shadow's state.
        MediaPlayer player = ReflectionHelpers.getField(service.get(), "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(stream, shadowOf(player).getDataSource());
        assertEquals("Pause", text(R.id.playPauseText));
        // A second start must reuse the same player rather than open another.
        service.startCommand(0, 2);
        assertSame(player, ReflectionHelpers.getField(service.get(), "mediaPlayer"));

        activity.findViewById(R.id.play_pause_view).performClick();
        assertEquals(MediaPlayerService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        // stopService is only recorded, so destroying the controller runs onDestroy, which must
        // leave the player released.
        service.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals("Play", text(R.id.playPauseText));

        // From Play, a click must request the service again and flip the label back.
        activity.findViewById(R.id.play_pause_view).performClick();
        assertNotNull(shadowOf(activity).getNextStartedService());
        assertEquals("Pause", text(R.id.playPauseText));
    }

    @Test
    public void sleepTimerCountsDownAndThenPausesTheStream() {
        // A three-second timer is started directly; the activity still shows Pause from launch.
        ServiceController<Timer_Service> timer = Robolectric.buildService(Timer_Service.class, new Intent(activity, Timer_Service.class).putExtra("seconds", 3)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sleep timer: 00:00:03", text(R.id.running_time));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.running_time).getVisibility());
        // idleFor advances the fake clock by one second and runs the tick posted 1000 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Sleep timer: 00:00:02", text(R.id.running_time));
        assertEquals("Pause", text(R.id.playPauseText));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Sleep timer: 00:00:01", text(R.id.running_time));
        // At 00:00:01, the last broadcast, the countdown must hide, a stop of the stream must be
        // recorded and the label must read Play.
        assertEquals(View.GONE, activity.findViewById(R.id.running_time).getVisibility());
        assertEquals(MediaPlayerService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertEquals("Play", text(R.id.playPauseText));
        // The timer must have stopped itself after its final tick.
        assertTrue(shadowOf(timer.get()).isStoppedBySelf());
    }
}
