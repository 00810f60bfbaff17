/*
 * Robolectric tests of the now-playing tab's track text and cover image. Each test launches
 * MainActivity, takes the tab it placed under android.R.id.content, calls the tab's listener
 * methods directly and checks the track views and the logo ImageView. waitForCover bridges the
 * asynchronous Glide load by polling the loading spinner.
 */
package com.garvelio.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.garvelio.radio.fragments.ViewPagerNowPlayingTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CoverTest {
    private MainActivity activity;
    private ViewPagerNowPlayingTab tab;
    private ImageView logo;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so the tab's views exist
        // before the lookups.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab = (ViewPagerNowPlayingTab) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        logo = activity.findViewById(R.id.radioLogo);
    }

    /**
     * Solid blue bitmap of the given size, used as a cover file or as a source image.
     */
    private static Bitmap solid(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        return bitmap;
    }

    /** Glide loads on its own threads and hands the result to the main looper. */
    private void waitForCover() throws InterruptedException {
        View spinner = activity.findViewById(R.id.coverImage_progress);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // Runs up to 200 rounds of 50 ms, about 10 seconds; each round runs the main looper so
        // Glide's posted result can land and hide the spinner.
        for (int i = 0; i < 200 && spinner.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.INVISIBLE, spinner.getVisibility());
    }

    private void assertShowsIcon() {
        // Robolectric's drawable shadow records which resource a drawable was created from, which
        // identifies the fallback icon.
        assertEquals(R.drawable.playstore_icon, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void infoUpdatedShowsTrackAndArtist() {
        tab.infoUpdated("Song", "Singer");
        assertEquals("Song", ((TextView) activity.findViewById(R.id.radioTrack)).getText().toString());
        assertEquals("Singer", ((TextView) activity.findViewById(R.id.radioArtist)).getText().toString());
    }

    @Test
    public void coverUpdatedLoadsTheImageOrKeepsTheIcon() throws IOException, InterruptedException {
        File cover = new File(activity.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            solid(200, 100).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A 200×100 PNG in the cache directory serves as a local cover; the tab is expected to
        // load it through Glide and show it 90 px wide.
        tab.coverUpdated(cover.getAbsolutePath());
        waitForCover();
        assertTrue(logo.getDrawable() instanceof GlideDrawable);
        assertEquals(90, logo.getDrawable().getCurrent().getIntrinsicWidth());

        // A path with no file behind it must end the load and fall back to the icon.
        tab.coverUpdated(new File(activity.getCacheDir(), "missing.png").getAbsolutePath());
        waitForCover();
        assertShowsIcon();

        // Null is asserted at once, without waiting for a load, and must leave the icon in place.
        tab.coverUpdated(null);
        assertShowsIcon();
    }

    @Test
    public void makeCoverImageCircularShowsTheBitmapInACircle() {
        // The logo starts hidden, so the test also proves that the call makes it visible; a 100×50
        // source is expected back as an 800×800 bitmap.
        logo.setVisibility(View.GONE);
        tab.makeCoverImageCircular(solid(100, 50));
        Bitmap shown = ((BitmapDrawable) logo.getDrawable()).getBitmap();
        assertEquals(800, shown.getWidth());
        assertEquals(800, shown.getHeight());
        assertEquals(View.VISIBLE, logo.getVisibility());
    }
}
