package com.garvelio.radio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.garvelio.radio.services.MediaPlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the app: mvn -q test -Dtest=StartApp (left out of the default test run by its name).
 * Launches MainActivity as Android does and prints what the now-playing tab shows. Robolectric is
 * the host: ShadowMediaPlayer answers for the stream's address as the radio server would, and the
 * MediaPlayerService that the tab's first click starts is run here, as Android would run it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        String stream = RuntimeEnvironment.getApplication().getString(R.string.stream_url);
        // Registers the stream address with the shadow player: a 3,600,000 ms (one hour) duration
        // and no preparation delay, so it prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        // setup() takes the activity through create, start, resume and visible in one call.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Builds the service from the intent the activity last started, then runs onCreate and
        // onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(MediaPlayerService.class, shadowOf(activity).getNextStartedService()).create().startCommand(0, 1);
        // Runs the work posted to the main thread so the labels are updated before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        for (int id : new int[]{R.id.labelNowPlaying, R.id.programNameTextView, R.id.programTimeTextView,
                R.id.nextProgramTextView, R.id.playPauseText, R.id.radioTrack, R.id.radioArtist}) {
            TextView view = activity.findViewById(id);
            System.out.println(activity.getResources().getResourceEntryName(id) + ": " + view.getText());
        }
    }
}
