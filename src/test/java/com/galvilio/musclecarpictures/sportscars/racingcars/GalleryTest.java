/*
 * Launches the gallery screen under Robolectric and checks what it does: the settings and counters
 * cached on first launch, showing the selected picture, setting it as wallpaper, saving it to
 * Downloads and sharing it through a content URI. Setup launches the screen with AsyncTask work
 * run inline and the main looper idled, then keeps the "forced" preferences where the app records
 * its counters. Pictures are told apart by colour: positions 0, 1 and 2 come out red, blue and
 * green, and hue() reduces a bitmap to the strongest channel at its centre.
 */
package com.galvilio.musclecarpictures.sportscars.racingcars;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The gallery screen's jobs: launch, browse, set wallpaper, save and share a picture. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private veteran activity;
    private SharedPreferences forced;

    @Before
    public void launch() {
        // AsyncTask bodies run on the calling thread, so anything the launch starts in the
        // background has finished when setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(veteran.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        forced = activity.getSharedPreferences("forced", 0);
    }

    @Test
    public void launchReadsSettingsListsPicturesAndCachesDefaults() {
        // These defaults are written on the first launch, when no cache exists yet.
        assertEquals("admob", forced.getString("windy", null));
        assertEquals("musclecars", forced.getString("fetus", null));
        assertEquals("reward", forced.getString("component", null));

        Gallery gallery = activity.findViewById(R.id.clocks);
        // There is one gallery item per name in the cabbage array, so every name in the real array
        // must resolve. The unresolved-name test shows that unknown names are dropped.
        assertEquals(activity.getResources().getStringArray(R.array.cabbage).length, gallery.getCount());

        assertEquals(100L, forced.getLong("dial", 0));
        soaring cached = new Gson().fromJson(forced.getString("glibc", ""), soaring.class);
        assertEquals(100L, cached.diaz);
        assertEquals(10L, cached.folders);
        assertEquals("release", cached.cues);
        // Only a lower bound is checked for "aurora".
        assertTrue(forced.getLong("aurora", 0) >= 1);
        // The wallpaper counter starts at 0, and the wallpaper test sees it at 1 after one set.
        assertEquals(0L, forced.getLong("shanmukhashanmuga", -1));
    }

    @Test
    public void selectingAPictureShowsItLarge() {
        // The picture at position 0 is shown before any selection is made.
        assertEquals(Color.RED, hue(shownPicture()));
        select(1);
        assertEquals(Color.BLUE, hue(shownPicture()));
    }

    @Test
    public void wallpaperButtonSetsThePictureAndOpensTheRatingScreen() {
        select(2);
        activity.findViewById(R.id.swords).performClick();

        // Robolectric's wallpaper shadow keeps the bitmap handed to the system wallpaper, so its
        // colour shows that position 2 was used.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(Color.GREEN, hue(wallpaper));
        refers rating = openedRatingScreen();
        assertEquals(forced.getString("helpers", null), ((TextView) rating.findViewById(R.id.seas)).getText().toString());
        assertEquals(1L, forced.getLong("shanmukhashanmuga", 0));
    }

    @Test
    public void saveAsksForStoragePermissionThenSavesWhenGranted() throws IOException {
        select(1);
        // Without the storage permission the click only asks for it, and the file is still
        // missing.
        activity.findViewById(R.id.olson).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "musclecar_car_blue.png");
        assertFalse(saved.exists());
        // Robolectric records the permission request as a started activity. Taking it here removes
        // it from the queue, so openedRatingScreen later reads the rating intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        grantStorage();
        // Passing the recorded request code and permission names back lets the app finish the save
        // it held back.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});

        // The saved file matches the raw drawable byte for byte.
        assertArrayEquals(pictureBytes("car_blue"), Files.readAllBytes(saved.toPath()));
        // The save is also registered in MediaStore, with the file path in _data and a wildcard
        // image type.
        ShadowContentResolver.InsertStatement row = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals(saved.getAbsolutePath(), row.getContentValues().getAsString("_data"));
        assertEquals("image/*", row.getContentValues().getAsString("mime_type"));
        refers rating = openedRatingScreen();
        assertEquals("Saved to Download/musclecar_car_blue.png", ((TextView) rating.findViewById(R.id.seas)).getText().toString());
    }

    @Test
    public void saveWithPermissionSavesAtOnceAndARefusalSavesNothing() throws IOException {
        activity.findViewById(R.id.olson).performClick();
        // A denial with request code 0 saves nothing.
        activity.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "musclecar_car_red.png");
        assertFalse(saved.exists());

        grantStorage();
        // With the permission held, each click saves at once. Two clicks write the same file twice
        // and raise "responded" to 2.
        activity.findViewById(R.id.olson).performClick();
        activity.findViewById(R.id.olson).performClick();
        assertArrayEquals(pictureBytes("car_red"), Files.readAllBytes(saved.toPath()));
        assertEquals(2L, forced.getLong("responded", 0));
    }

    @Test
    public void namesThatDoNotResolveAreLeftOutOfTheGalleryLists() throws Exception {
        Resources real = activity.getResources();
        // This Resources copy returns the same three names for any array id, and one of those
        // names matches no drawable.
        Resources withUnknownName = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                return new String[] {"car_green", "no_such_picture", "car_red"};
            }
        };
        Field full = veteran.class.getDeclaredField("wyatt");
        Field gallery = veteran.class.getDeclaredField("shatrunjay");
        full.setAccessible(true);
        // Both lists are cleared so that only ids added by the call below are compared.
        gallery.setAccessible(true);
        ((List<?>) full.get(activity)).clear();
        ((List<?>) gallery.get(activity)).clear();
        // addPictureIds is private, so reflection calls it with the replacement Resources, the
        // package name and the two array ids.
        Method addPictureIds = veteran.class.getDeclaredMethod("addPictureIds", Resources.class, String.class, int.class, int.class);
        addPictureIds.setAccessible(true);
        addPictureIds.invoke(activity, withUnknownName, activity.getPackageName(), R.array.expectancy, R.array.cabbage);

        // The unknown name is skipped, and both lists keep the remaining order: green, then red.
        List<Integer> resolved = Arrays.asList(pictureId("car_green"), pictureId("car_red"));
        assertEquals(resolved, full.get(activity));
        assertEquals(resolved, gallery.get(activity));
    }

    @Test
    public void shareAsksForPermissionThenSendsThePictureThroughTheFileProvider() throws Exception {
        // FileProvider keeps parsed path settings in a static map keyed by authority. Clearing it
        // makes the provider read them from this test's application instead of reusing an earlier
        // entry.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        select(1);
        activity.findViewById(R.id.modules).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        grantStorage();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});

        // After the grant, the share goes out as a chooser wrapping an ACTION_SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The authority is the package name, and opening the URI through the resolver yields the
        // blue picture from position 1.
        assertEquals(activity.getPackageName(), stream.getAuthority());
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertEquals(Color.BLUE, hue(BitmapFactory.decodeStream(in)));
        }
    }

    private void select(int position) {
        ((Gallery) activity.findViewById(R.id.clocks)).setSelection(position);
        // Idles the looper so a posted selection callback has run before the shown picture is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap shownPicture() {
        // The large view must hold a BitmapDrawable, or the cast fails.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.dear)).getDrawable()).getBitmap();
    }

    /** The picture's colour as red, green or blue: whichever channel is strongest. */
    private static int hue(Bitmap picture) {
        // Only the centre pixel is sampled. For example, (200, 30, 40) gives red. If red ties with
        // green, red loses and green is compared with blue, and green equal to blue gives blue.
        int pixel = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        int red = Color.red(pixel), green = Color.green(pixel), blue = Color.blue(pixel);
        if (red > green && red > blue) return Color.RED;
        return green > blue ? Color.GREEN : Color.BLUE;
    }

    private void grantStorage() {
        // Grants both storage permissions to the application through its shadow, so the app's
        // later permission checks pass.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private int pictureId(String name) {
        // getIdentifier returns 0 for a name with no drawable.
        return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
    }

    private byte[] pictureBytes(String name) throws IOException {
        // Reads the drawable's raw file bytes, which are what the save assertions compare against.
        try (InputStream in = activity.getResources().openRawResource(pictureId(name))) {
            return in.readAllBytes();
        }
    }

    private refers openedRatingScreen() {
        // Consumes the next started activity, so any earlier intent, such as the permission
        // request, must already have been taken.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(refers.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(refers.class, next).setup().get();
    }
}
