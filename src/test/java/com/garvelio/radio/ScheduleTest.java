/*
 * Robolectric tests of how the tab picks the show on air and the show after it. The source is the
 * bundled schedule, a weekly schedule passed to newInstance, or an upcoming list given to
 * newInstance or updatePlayList, which wins while it is non-empty. Each test builds a tab, reads
 * the program views and the now-playing title stored in shared preferences, and resets a static
 * schedule kept by the tab afterwards.
 */
package com.garvelio.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.garvelio.radio.fragments.ViewPagerNowPlayingTab;
import com.garvelio.radio.model.RadioScheduleEvent;
import com.garvelio.radio.model.RadioScheduleModel;
import com.garvelio.radio.model.RadioUpcomingModel;
import com.garvelio.radio.utils.SharedPrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The tab reads the real clock, so each schedule is built around today's weekday: "00:00" to
 * "23:59" is on air all day, "23:59" to "00:00" never is.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    /**
     * Sunday comes first to match Calendar.DAY_OF_WEEK, which counts Sunday as 1 through Saturday
     * as 7.
     */
    private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void forgetApiSchedule() {
        // The schedule from the API is static and would outlive this test
        ReflectionHelpers.setStaticField(ViewPagerNowPlayingTab.class, "mRadioScheduleModelListFromAPI", null);
    }

    private static RadioScheduleEvent event(String title, String start, String end) {
        RadioScheduleEvent event = new RadioScheduleEvent();
        event.setShowTitle(title);
        event.setShowTime(start);
        event.setShowTimeEnd(end);
        return event;
    }

    private static RadioScheduleModel day(int daysFromToday, RadioScheduleEvent... events) {
        RadioScheduleModel model = new RadioScheduleModel();
        // Wraps around the week: on a Saturday, DAY_OF_WEEK 7 gives index 6, and one day later
        // gives (6 + 1) % 7 = 0, which is Sunday.
        model.setDay(DAYS[(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1 + daysFromToday) % 7]);
        model.setEvents(Arrays.asList(events));
        return model;
    }

    /** Today's entry first, so a later day's entry must not hide what today's found. */
    private static List<RadioScheduleModel> todayAndTomorrow() {
        // Today holds an all-day show followed by one that never airs, and tomorrow holds another
        // all-day show. The tests expect the all-day show as current and the next entry in today's
        // list as next.
        return Arrays.asList(day(0, event("Today", "00:00", "23:59"), event("Tonight", "23:59", "00:00")), day(1, event("Tomorrow", "00:00", "23:59")));
    }

    private static RadioUpcomingModel upcoming(String title) {
        RadioUpcomingModel model = new RadioUpcomingModel();
        model.setShowTitle(title);
        model.setShowTime("10:00");
        model.setShowTimeEnd("11:00");
        return model;
    }

    private ViewPagerNowPlayingTab show(ViewPagerNowPlayingTab tab) {
        // commitNow applies the replacement at once, so the new tab's views can be read on the
        // next line.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, tab).commitNow();
        return tab;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String storedTitle() {
        return PreferenceManager.getDefaultSharedPreferences(activity).getString(SharedPrefsUtils.NOW_PLAYING_TITLE, null);
    }

    /**
     * Checks the title, the times joined by three spaces either side of a dash, the "Next: "
     * prefix, that the now-playing label is shown and that the off-air layout is gone.
     */
    private void assertOnAir(String title, String time, String next) {
        assertEquals(title, text(R.id.programNameTextView));
        assertEquals(time, text(R.id.programTimeTextView));
        assertEquals("Next: " + next, text(R.id.nextProgramTextView));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.labelNowPlaying).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.invisibleLayout).getVisibility());
    }

    @Test
    public void bundledScheduleShowsTheCurrentAndNextShow() {
        // MainActivity passes no schedule, so the tab uses its bundled data; only the shape of the
        // text is checked, since the show depends on the current time.
        String title = text(R.id.programNameTextView);
        assertTrue(title.length() > 0);
        assertTrue(text(R.id.programTimeTextView).matches("\\d\\d:\\d\\d   -   \\d\\d:\\d\\d"));
        assertTrue(text(R.id.nextProgramTextView).matches("Next: \\S.*"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.labelNowPlaying).getVisibility());
        assertEquals("Now playing on Garvelio Radio: " + title, storedTitle());
    }

    @Test
    public void scheduleFromNewInstanceIsUsedAndAnUpcomingListWins() {
        show(ViewPagerNowPlayingTab.newInstance(todayAndTomorrow(), null));
        assertOnAir("Today", "00:00   -   23:59", "Tonight");
        assertEquals("Now playing on Garvelio Radio: Today", storedTitle());

        // Given both a schedule and an upcoming list, the tab shows the list's first entry, with
        // its second as next.
        show(ViewPagerNowPlayingTab.newInstance(todayAndTomorrow(), Arrays.asList(upcoming("Live"), upcoming("Later"))));
        assertOnAir("Live", "10:00   -   11:00", "Later");
    }

    @Test
    public void updatePlayListShowsItsEntriesAndAnEmptyListFallsBackToTheSchedule() {
        ViewPagerNowPlayingTab tab = show(ViewPagerNowPlayingTab.newInstance(todayAndTomorrow(), null));
        tab.updatePlayList(Arrays.asList(upcoming("Live"), upcoming("Later")));
        assertOnAir("Live", "10:00   -   11:00", "Later");

        // An empty list must not blank the views; the tab falls back to the schedule it was built
        // with.
        tab.updatePlayList(Collections.<RadioUpcomingModel>emptyList());
        assertOnAir("Today", "00:00   -   23:59", "Tonight");
    }

    @Test
    public void nothingOnAirTodayShowsTheOffAirView() {
        // Today has only the show that never airs, so the off-air layout shows, the label hides
        // and the stored title is expected to be empty.
        show(ViewPagerNowPlayingTab.newInstance(Arrays.asList(day(0, event("Tonight", "23:59", "00:00")), day(1, event("Tomorrow", "00:00", "23:59"))), null));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.invisibleLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.labelNowPlaying).getVisibility());
        assertEquals("", storedTitle());
    }
}
