package com.galvilio.musclecarpictures.sportscars.racingcars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Gallery;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The gallery screen's jobs: launch, browse, set wallpaper, save and share a picture. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private veteran activity;
    private SharedPreferences forced;

    @Before
    public void launch() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(veteran.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        forced = activity.getSharedPreferences("forced", 0);
    }

    @Test
    public void launchReadsSettingsListsPicturesAndCachesDefaults() {
        assertEquals("admob", forced.getString("windy", null));
        assertEquals("musclecars", forced.getString("fetus", null));
        assertEquals("reward", forced.getString("component", null));

        Gallery gallery = activity.findViewById(R.id.clocks);
        assertEquals(activity.getResources().getStringArray(R.array.cabbage).length, gallery.getCount());

        assertEquals(100L, forced.getLong("dial", 0));
        soaring cached = new Gson().fromJson(forced.getString("glibc", ""), soaring.class);
        assertEquals(100L, cached.diaz);
        assertEquals(10L, cached.folders);
        assertEquals("release", cached.cues);
        assertTrue(forced.getLong("aurora", 0) >= 1);
        assertEquals(0L, forced.getLong("shanmukhashanmuga", -1));
    }
}
