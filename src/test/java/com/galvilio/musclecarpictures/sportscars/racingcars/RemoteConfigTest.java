package com.galvilio.musclecarpictures.sportscars.racingcars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The remote configuration read at launch, through the database and Play services stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences forced = context.getSharedPreferences("forced", 0);
    private final DatabaseReference node = FirebaseDatabase.getInstance().getReference("config/musclecars");

    @Before
    public void onlineWithPlayServicesAndEmptyDatabase() {
        // Empties the node and installs a package under the Play services name, so by default each
        // test starts online with no remote config.
        node.setValue(null);
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(context.getPackageManager()).installPackage(playServices);
    }

    @Test
    public void firstLaunchCachesTheDefaultsAndWritesThemRemotely() {
        launch();
        emphasize remote = remote();
        assertEquals(100L, remote.salsa);
        assertEquals(100L, remote.jess.diaz);
        assertEquals("release", remote.jess.cues);
        assertEquals(100L, forced.getLong("dial", 0));
        assertEquals(new Gson().toJson(remote.jess), forced.getString("glibc", null));
        // The default config is in release mode, so "cinema" stays false.
        assertFalse(forced.getBoolean("cinema", true));
    }

    @Test
    public void anotherRemoteVersionIsDownloadedCachedAndApplied() {
        cache(100, "release", 100);
        // Version 101 differs from the cached 100, so it replaces the cache. Its debug mode sets
        // "cinema", and its diaz of 0 writes "scare" false.
        node.setValue(config(101, "debug", 0));
        launch();
        assertEquals(101L, forced.getLong("dial", 0));
        assertTrue(forced.getBoolean("cinema", false));
        assertFalse(forced.getBoolean("scare", true));
    }

    @Test
    public void sameVersionOr999KeepsTheCache() {
        cache(100, "debug", 100);
        // The versions are equal, so the cached debug config stays even though the remote one is
        // release.
        node.setValue(config(100, "release", 0));
        launch();
        assertTrue(forced.getBoolean("cinema", false));
        assertEquals("debug", cached().cues);

        // Remote version 999 is not taken either: the cached version stays 100 and debug mode
        // stays on.
        node.setValue(config(999, "release", 0));
        launch();
        assertTrue(forced.getBoolean("cinema", false));
        assertEquals(100L, forced.getLong("dial", 0));
    }

    @Test
    public void withoutPlayServicesOrNetworkTheCacheIsAppliedWhenNotOlder() {
        shadowOf(context.getPackageManager()).removePackage("com.google.android.gms");
        cache(100, "debug", 100);
        // Without Play services the remote 101 is not fetched. The cached version 100 is applied
        // instead, turning on debug mode.
        node.setValue(config(101, "release", 0));
        launch();
        assertTrue(forced.getBoolean("cinema", false));
        assertEquals(100L, forced.getLong("dial", 0));

        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Version 7 is older than the default 100. "dial" keeps 7, but its debug mode is not
        // applied, and nothing is written back, so the remote stays at 101.
        cache(7, "debug", 100);
        launch();
        assertFalse(forced.getBoolean("cinema", true));
        assertEquals(7L, forced.getLong("dial", 0));
        assertEquals(101L, remote().salsa);
    }

    @Test
    public void offlineFirstLaunchWritesNothingRemotely() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        assertEquals(100L, forced.getLong("dial", 0));
        assertNull(remote());
    }

    private void launch() {
        Robolectric.buildActivity(veteran.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static emphasize config(long version, String cues, long diaz) {
        emphasize config = new emphasize();
        config.salsa = version;
        config.jess = new soaring();
        config.jess.cues = cues;
        config.jess.diaz = diaz;
        config.jess.viking = "apps";
        return config;
    }

    private void cache(long version, String cues, long diaz) {
        // Caches only jess as JSON, next to the version in "dial", which is the layout the
        // assertions read back.
        forced.edit().putLong("dial", version).putString("glibc", new Gson().toJson(config(version, cues, diaz).jess)).apply();
    }

    private soaring cached() {
        return new Gson().fromJson(forced.getString("glibc", ""), soaring.class);
    }

    private emphasize remote() {
        // The anonymous listener can only write through an effectively final variable, so a
        // one-element array carries the value out. It stays null when the node is empty.
        emphasize[] read = new emphasize[1];
        node.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(emphasize.class);
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        // Idles so the listener has been called before the array is read.
        shadowOf(Looper.getMainLooper()).idle();
        return read[0];
    }
}
