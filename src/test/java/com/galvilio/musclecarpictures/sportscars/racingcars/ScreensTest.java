/*
 * Tests the rating, more-apps and reward countdown screens, mostly built directly through
 * Robolectric, and in one case from a started intent that was captured and replayed. Setup
 * launches the gallery first so the "forced" preferences hold the default texts and config the
 * screens read. Tests then change counters, markers or the cached config in those preferences
 * before building a screen. Outcomes are checked through view texts and visibility, started
 * intents, results and finishing state.
 */
package com.galvilio.musclecarpictures.sportscars.racingcars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/** The rating screen, the more-apps screen and the reward countdown screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private veteran gallery;
    private SharedPreferences forced;

    @Before
    public void launch() {
        // AsyncTask bodies run on the calling thread, so the gallery's launch work is done before
        // the screens are built.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        gallery = Robolectric.buildActivity(veteran.class).setup().get();
        forced = gallery.getSharedPreferences("forced", 0);
    }

    @Test
    public void ratingScreenRatesThenOpensMoreApps() {
        // The wallpaper button leads to the rating screen. Its started intent is replayed so the
        // screen gets the same extras.
        gallery.findViewById(R.id.swords).performClick();
        refers rating = Robolectric.buildActivity(refers.class, shadowOf(gallery).getNextStartedActivity()).setup().get();

        assertEquals("Rate", text(rating, R.id.mutants));
        assertEquals("Continue", text(rating, R.id.bundle));
        assertEquals(forced.getString("sharon", null), text(rating, R.id.abbott));
        assertEquals(forced.getString("singing", null), text(rating, R.id.decides));
        assertEquals(forced.getString("helpers", null), text(rating, R.id.seas));
        // rehan is visible while no rating is recorded.
        assertEquals(View.VISIBLE, rating.findViewById(R.id.rehan).getVisibility());

        rating.findViewById(R.id.mutants).performClick();
        Intent store = shadowOf(rating).getNextStartedActivity();
        // With no store app resolving the market link, the first tap opens the web store page and
        // records the rating in "soleil".
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + rating.getPackageName()), store.getData());
        assertEquals(1L, forced.getLong("soleil", 0));

        // A second tap on the same button opens the more-apps screen.
        rating.findViewById(R.id.mutants).performClick();
        assertEquals(glance.class.getName(), shadowOf(rating).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storeLinkOpensInTheStoreAppWhenItResolves() {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + gallery.getPackageName()));
        // Registering a resolving activity for the market URI makes the app send the link to that
        // store package.
        shadowOf(gallery.getPackageManager()).addResolveInfoForIntent(market, storeApp());
        refers rating = Robolectric.buildActivity(refers.class).setup().get();

        rating.findViewById(R.id.mutants).performClick();
        Intent store = shadowOf(rating).getNextStartedActivity();
        assertEquals("com.android.vending", store.getComponent().getPackageName());
        assertEquals(market.getData(), store.getData());
    }

    @Test
    public void ratedOrOftenAskedScreenShowsThanksWithoutRatingBar() {
        // Either a recorded rating or "pick" at 5 swaps in the "lonely" text, and in the rated
        // case rehan is hidden.
        forced.edit().putLong("soleil", 1).apply();
        refers rated = Robolectric.buildActivity(refers.class).setup().get();
        assertEquals(forced.getString("lonely", null), text(rated, R.id.abbott));
        assertEquals(View.GONE, rated.findViewById(R.id.rehan).getVisibility());

        forced.edit().putLong("soleil", 0).putLong("pick", 5).apply();
        refers asked = Robolectric.buildActivity(refers.class).setup().get();
        assertEquals(forced.getString("lonely", null), text(asked, R.id.abbott));
    }

    @Test
    public void continueButtonIsHiddenByTheCountersAndClosesWhenNoAdIsReady() {
        refers first = Robolectric.buildActivity(refers.class).setup().get();
        assertEquals(View.VISIBLE, first.findViewById(R.id.bundle).getVisibility());
        first.findViewById(R.id.bundle).performClick();
        // With the default counters Continue is visible, and with no ad ready it closes the
        // screen.
        assertTrue(first.isFinishing());

        // With these counter values Continue is hidden, and building the screen raises "pick" from
        // 0 to 1. brunch still closes the screen.
        forced.edit().putLong("coaster", 10).putLong("nitro", 6).putLong("shanmukhashanmuga", 1).putLong("responded", 1).apply();
        refers busy = Robolectric.buildActivity(refers.class).setup().get();
        assertEquals(View.GONE, busy.findViewById(R.id.bundle).getVisibility());
        assertEquals(1L, forced.getLong("pick", 0));

        busy.findViewById(R.id.brunch).performClick();
        assertTrue(busy.isFinishing());
    }

    @Test
    public void ratingScreenStaysOrClosesOnResumeByTheMarker() {
        // "back" and "rating" keep the screen open, "away" closes it, and "shown" closes it unless
        // checking.highbeam is "rating".
        assertFalse(resumedWithMarker("back").isFinishing());
        assertFalse(resumedWithMarker("rating").isFinishing());
        assertTrue(resumedWithMarker("away").isFinishing());
        checking.highbeam = "gallery";
        assertTrue(resumedWithMarker("shown").isFinishing());
        checking.highbeam = "rating";
        assertFalse(resumedWithMarker("shown").isFinishing());
    }

    @Test
    public void moreAppsScreenListsEntriesOpensTheirPagesSharesAndCloses() {
        glance apps = Robolectric.buildActivity(glance.class).setup().get();
        assertEquals(forced.getString("consistent", null), text(apps, R.id.powerpc));
        assertEquals(forced.getString("caribbean", null), text(apps, R.id.notch));
        assertEquals(forced.getString("qayyam", null), text(apps, R.id.rails));
        assertEquals("Install", text(apps, R.id.cases));

        apps.findViewById(R.id.tribunal).performClick();
        // The tribunal entry opens "vyomakesh" followed by "chloride" as one URI.
        assertEquals(Uri.parse(forced.getString("vyomakesh", null) + forced.getString("chloride", null)),
                shadowOf(apps).getNextStartedActivity().getData());

        // The conditions entry opens the store page for the package stored under "hanan".
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + forced.getString("hanan", null)));
        shadowOf(apps.getPackageManager()).addResolveInfoForIntent(market, storeApp());
        apps.findViewById(R.id.conditions).performClick();
        Intent store = shadowOf(apps).getNextStartedActivity();
        assertEquals("com.android.vending", store.getComponent().getPackageName());
        assertEquals(market.getData(), store.getData());

        // A RoboMenuItem with the share id drives the options handler directly.
        apps.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent share = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=" + apps.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        apps.findViewById(R.id.feast).performClick();
        assertTrue(apps.isFinishing());
    }

    @Test
    public void rewardScreenShowsTheMessageThenReturnsOk() {
        Intent reward = new Intent(gallery, fences.class).putExtra("acrobat", 3000L).putExtra("outdoor", "Wait");
        fences countdown = Robolectric.buildActivity(fences.class, reward).setup().get();
        assertEquals("Wait", message(countdown));
        assertFalse(countdown.isFinishing());

        // Advancing the looper by 3000 ms, the "acrobat" value, ends the countdown with RESULT_OK
        // and a "reward" extra.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(countdown.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(countdown).getResultCode());
        assertTrue(shadowOf(countdown).getResultIntent().hasExtra("reward"));

        // Without extras the message is empty, no timer ends the screen within a minute, and no
        // result is set.
        fences empty = Robolectric.buildActivity(fences.class).setup().get();
        assertEquals("", message(empty));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(empty.isFinishing());
        assertNull(shadowOf(empty).getResultIntent());
    }

    @Test
    public void afterRatingTheFirstButtonFollowsTheConfiguredMode() {
        // Edits the cached Gson JSON as text. The replace depends on Gson's compact "key":"value"
        // form, and if the text is not found the mode stays unchanged.
        forced.edit().putLong("soleil", 1).putString("glibc", forced.getString("glibc", "").replace("\"viking\":\"apps\"", "\"viking\":\"store\"")).apply();
        refers store = Robolectric.buildActivity(refers.class).setup().get();
        store.findViewById(R.id.mutants).performClick();
        // In store mode the button searches the store and sets "mandhatri" to "away".
        assertEquals(Uri.parse("market://search?q=car wallpapers"), shadowOf(store).getNextStartedActivity().getData());
        assertEquals("away", forced.getString("mandhatri", null));

        // In "half" mode with "responded" at 1, the button opens the more-apps screen.
        forced.edit().putLong("responded", 1).putString("glibc", forced.getString("glibc", "").replace("\"viking\":\"store\"", "\"viking\":\"half\"")).apply();
        refers oddCount = Robolectric.buildActivity(refers.class).setup().get();
        oddCount.findViewById(R.id.mutants).performClick();
        assertEquals(glance.class.getName(), shadowOf(oddCount).getNextStartedActivity().getComponent().getClassName());
    }

    private refers resumedWithMarker(String marker) {
        ActivityController<refers> controller = Robolectric.buildActivity(refers.class).setup();
        controller.pause();
        // The marker is written while the screen is paused, so only onResume reads it.
        forced.edit().putString("mandhatri", marker).apply();
        controller.resume();
        return controller.get();
    }

    /**
     * A resolve entry for the store package, returned for a registered market intent so the app
     * finds a store app.
     */
    private static ResolveInfo storeApp() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        info.activityInfo.packageName = "com.android.vending";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "com.android.vending";
        return info;
    }

    private static String message(fences countdown) {
        ViewGroup screen = countdown.findViewById(android.R.id.content);
        // The message is the first child of the content frame's first child, so a different layout
        // breaks this lookup.
        return ((TextView) ((ViewGroup) screen.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
