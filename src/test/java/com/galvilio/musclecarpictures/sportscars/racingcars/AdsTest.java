/*
 * Drives the interstitial-ad paths of the gallery, rating, more-apps and reward countdown screens
 * by writing an ad config into the cached settings before each launch. Each test fills one
 * placement field of the shared soaring config with a comma-separated line. launch() serialises
 * the whole config with Gson into the "forced" preferences next to version 100, and the launched
 * gallery screen picks it up. Results are read back through checking's per-day show and click
 * counters, its preload flag and the "mandhatri" marker the app writes.
 */
package com.galvilio.musclecarpictures.sportscars.racingcars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Interstitial ads on every screen, through the AdMob, Facebook and Unity stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final SharedPreferences forced = RuntimeEnvironment.getApplication().getSharedPreferences("forced", 0);
    private final soaring config = new soaring();

    @Before
    public void defaults() {
        // Runs AsyncTask bodies on the calling thread, so loads started during setup have finished
        // before the next line asserts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These are the values every test starts from. launch() only captures them when it
        // serialises the config, so a test must change a field before calling launch().
        config.diaz = 100;
        config.folders = 10;
        config.togo = 20;
        config.cues = "release";
        config.montreal = "keep";
        config.viking = "apps";
    }

    @Test
    public void launchAdLoadsAndShowsAtOnce() {
        // The sixth field is 0 here, so the ad shows during launch with no countdown. The next
        // test sets it to 3000, and it becomes the countdown's "acrobat" extra.
        config.isdn21 = "101,5,5,0,1,0,admob,unit-a";
        veteran gallery = launch().get();
        assertEquals(1L, checking.showsToday(gallery, "launch"));
        assertEquals("shown", forced.getString("mandhatri", null));
    }

    @Test
    public void rewardCountdownComesFirstAndTheAdShowsOnItsResult() {
        config.isdn21 = "101,5,5,0,1,3000,admob,unit-a";
        veteran gallery = launch().get();
        ShadowActivity.IntentForResult countdown = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(fences.class.getName(), countdown.intent.getComponent().getClassName());
        assertEquals(3000L, countdown.intent.getLongExtra("acrobat", 0));
        assertEquals("back", forced.getString("mandhatri", null));
        // Builds the countdown screen from the captured intent so it gets the same extras, then
        // renders it to check that its corner pixel is black.
        View screen = Robolectric.buildActivity(fences.class, countdown.intent).setup().get().getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        assertEquals(Color.BLACK, shot.getPixel(0, 0));

        // A cancelled countdown leaves the marker at "back". Only RESULT_OK with an intent makes
        // the ad show.
        shadowOf(gallery).receiveResult(countdown.intent, Activity.RESULT_CANCELED, null);
        assertEquals("back", forced.getString("mandhatri", null));
        shadowOf(gallery).receiveResult(countdown.intent, Activity.RESULT_OK, new Intent());
        assertEquals("shown", forced.getString("mandhatri", null));
    }

    @Test
    public void galleryAdIsPreloadedShownAfterViewsAndReloadedOnResume() {
        config.isdn22 = "101,5,5,0,1,0,facebook,unit-b";
        ActivityController<veteran> controller = launch();
        veteran gallery = controller.get();
        assertTrue(checking.isPreloaded(gallery));

        // Zeroes the gallery's view counter before counting. From there the 16th view shows the
        // ad, not the 15th.
        gallery.maxim = 0;
        views(gallery, 15);
        assertEquals(0L, checking.showsToday(gallery, "gallery"));
        views(gallery, 1);
        assertEquals(1L, checking.showsToday(gallery, "gallery"));
        assertFalse(checking.isPreloaded(gallery));

        // Pausing and resuming preloads the ad again. The next show then comes on the 21st view,
        // as the assertions below count.
        controller.pause().resume();
        assertTrue(checking.isPreloaded(gallery));
        views(gallery, 20);
        assertEquals(1L, checking.showsToday(gallery, "gallery"));
        views(gallery, 1);
        assertEquals(2L, checking.showsToday(gallery, "gallery"));

        // Running the rest of the lifecycle through destroy drops the preloaded ad.
        controller.pause().resume().pause().stop().destroy();
        assertFalse(checking.isPreloaded(gallery));
    }

    @Test
    public void ratingScreenContinueShowsThePreloadedUnityAd() {
        config.isdn32 = "101,5,5,0,1,0,unity,game-1#next-unity";
        launch();
        refers rating = Robolectric.buildActivity(refers.class).setup().get();
        rating.findViewById(R.id.bundle).performClick();
        assertEquals(1L, checking.showsToday(rating, "next"));
        assertEquals(1L, checking.clicksToday(rating, "next"));
        // The preloaded ad keeps the rating screen open, whereas ScreensTest shows the same button
        // closing it when no ad is ready.
        assertFalse(rating.isFinishing());
    }

    @Test
    public void ratingAndMoreAppsScreensShowTheirAdsAtOnce() {
        config.isdn31 = "101,5,5,0,1,0,admob,unit-c";
        config.isdn41 = "101,5,5,0,1,0,unity,game-2#apps-unity";
        launch();
        refers rating = Robolectric.buildActivity(refers.class).setup().get();
        assertEquals(1L, checking.showsToday(rating, "rating"));
        glance apps = Robolectric.buildActivity(glance.class).setup().get();
        // The second more-apps screen adds to the same per-day click counter, which is still read
        // through the first activity.
        assertEquals(1L, checking.clicksToday(apps, "apps"));
        Robolectric.buildActivity(glance.class).setup();
        assertEquals(2L, checking.clicksToday(apps, "apps"));
    }

    @Test
    public void unityAdOfDinosaurShowsOnceReadyAfterAReadinessCheck() {
        veteran gallery = launch().get();
        checking.setNetwork("unity");
        checking.loadAndShow("game-3#launch-unity", gallery, 0L, "launch");
        // Called only for its readiness check, and the returned flag is ignored. Idling the looper
        // afterwards lets the pending show run.
        checking.isPreloaded(gallery);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1L, checking.clicksToday(gallery, "launch"));
    }

    @Test
    public void capsRatingAndShareOfUsersStopAds() {
        // Each block changes one condition from the working line and expects the launch count to
        // stay at 1, so that condition alone must block a further show. The conditions are: the
        // second field at 1 with the day's "graceful" key at 1, the third field at 1 with
        // "stellar", a first field of 0, a rating recorded in "soleil", and diaz of 0, which also
        // writes "scare" false.
        config.isdn21 = "101,1,5,0,1,0,admob,unit-a";
        forced.edit().putLong("graceful" + today() + "launch", 1).apply();
        assertEquals(1L, checking.showsToday(launch().get(), "launch"));

        config.isdn21 = "101,5,1,0,1,0,admob,unit-a";
        forced.edit().putLong("stellar" + today() + "launch", 1).apply();
        assertEquals(1L, checking.showsToday(launch().get(), "launch"));

        config.isdn21 = "0,5,5,0,1,0,admob,unit-a";
        assertEquals(1L, checking.showsToday(launch().get(), "launch"));

        config.isdn21 = "101,5,5,0,1,0,admob,unit-a";
        forced.edit().putLong("soleil", 1).apply();
        assertEquals(1L, checking.showsToday(launch().get(), "launch"));

        forced.edit().putLong("soleil", 0).apply();
        config.diaz = 0;
        assertEquals(1L, checking.showsToday(launch().get(), "launch"));
        assertFalse(forced.getBoolean("scare", true));
    }

    @Test
    public void startAndGapChooseWhichCallsShow() {
        Activity activity = launch().get();
        Boolean[] shows = new Boolean[9];
        // With start 2 and gap 3, the calls at zero-based positions 2, 5 and 8 return true, which
        // is the pattern asserted below.
        for (int call = 0; call < shows.length; call++) shows[call] = checking.takeTurn(activity, "counted", 2L, 3L, 101L);
        assertEquals(Arrays.asList(false, false, true, false, false, true, false, false, true), Arrays.asList(shows));
    }

    @Test
    public void unknownNetworkAndLoadErrorsToastOnlyInDeveloperMode() {
        // A blank unit id makes the load fail, and "othernet" is a network the app does not
        // handle.
        config.isdn31 = "101,5,5,0,1,0,admob, ";
        config.isdn32 = "101,5,5,0,1,0,othernet,unit-x";
        launch();
        Robolectric.buildActivity(refers.class).setup();
        // In release mode both failures stay silent.
        assertEquals(0, ShadowToast.shownToastCount());

        // Debug mode sets "cinema" on the next launch and turns the same failures into toasts.
        config.cues = "debug";
        launch();
        assertTrue(forced.getBoolean("cinema", false));
        Robolectric.buildActivity(refers.class).setup();
        assertTrue(ShadowToast.showedToast("1 ad failed to load"));
        assertTrue(ShadowToast.showedToast("Unknown ad network"));
    }

    /** Launches with the config cached as if downloaded earlier; without Play services it is applied. */
    private ActivityController<veteran> launch() {
        // Version 100 equals the default version the app caches on first launch, so this cache
        // counts as not older and is applied. "glibc" holds the config as Gson JSON.
        forced.edit().putLong("dial", 100).putString("glibc", new Gson().toJson(config)).apply();
        ActivityController<veteran> controller = Robolectric.buildActivity(veteran.class).setup();
        // Idles the main looper so work posted during setup, such as ad loads, runs before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void views(veteran activity, int count) {
        Gallery gallery = activity.findViewById(R.id.clocks);
        // Each getView call stands for one picture view. The position is always 0, so the
        // assertions depend only on how many calls are made.
        for (int i = 0; i < count; i++) gallery.getAdapter().getView(0, null, gallery);
    }

    private static String today() {
        // java.sql.Date prints yyyy-mm-dd. Dropping the dashes gives the eight-digit day part of
        // the per-day keys such as "graceful" and "stellar".
        return new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
    }
}
