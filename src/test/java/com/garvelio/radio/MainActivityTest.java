/*
 * Launches MainActivity through Robolectric and checks that the tab it adds reaches the resumed
 * state and carries the seek arc, volume bar, play/pause button, program name, logo and share
 * button.
 */
package com.garvelio.radio;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garvelio.radio.fragments.ViewPagerNowPlayingTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launchShowsTheTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPagerNowPlayingTab tab = (ViewPagerNowPlayingTab) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(tab.isResumed());
        // Each id must resolve from the activity, which proves that the tab's view is attached in
        // the activity's window.
        for (int id : new int[]{R.id.seekArc, R.id.volumebar, R.id.play_pause_view, R.id.programNameTextView, R.id.radioLogo, R.id.btnCom}) {
            assertNotNull(activity.findViewById(id));
        }
    }
}
