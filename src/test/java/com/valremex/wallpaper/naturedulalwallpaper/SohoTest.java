/*
 * Checks soho, the gallery screen: loading the bundled config, drawing each wallpaper, previewing
 * the selection, and the set, save and share buttons. Wallpapers are looked up by name from two
 * string arrays, with the resource type taken from "onset" in the preferences, so expected bitmaps
 * come from the same resources the app draws. Save and share go through a storage permission
 * request, which answerPermission answers. It grants the permissions in the shadow application
 * first, so later permission checks agree with the result.
 */
package com.valremex.wallpaper.naturedulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SohoTest {

    /** The resource of a wallpaper named in the array, of the type that the config's "onset" gives. */
    static int wallpaperId(Activity activity, int array, int position) {
        Resources res = activity.getResources();
        String type = activity.getSharedPreferences("ling", 0).getString("onset", "");
        // The name is looked up as a resource of the "onset" type in the app's package; an unknown
        // name yields 0.
        return res.getIdentifier(res.getStringArray(array)[position], type, activity.getPackageName());
    }

    static Bitmap wallpaper(Activity activity, int array, int position) {
        return BitmapFactory.decodeResource(activity.getResources(), wallpaperId(activity, array, position));
    }

    static Bitmap preview(Activity activity) {
        ImageView view = activity.findViewById(R.id.bahurai);
        // The cast assumes the preview holds a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void startLoadsTheBundledConfigAndShowsEveryWallpaper() throws Exception {
        Activity activity = StartApp.launch();
        SharedPreferences prefs = activity.getSharedPreferences("ling", 0);
        // Each key must be non-empty after launch, which shows the bundled config reached "ling".
        for (String key : new String[] {"cubic", "below", "offered", "filed", "onset", "tucson", "semantics", "xemacs"}) {
            assertFalse(key, prefs.getString(key, "").isEmpty());
        }
        Gallery gallery = activity.findViewById(R.id.duplicate);
        String[] thumbnails = activity.getResources().getStringArray(R.array.puzzle);
        // There is one gallery item per "puzzle" name, and item i must draw wallpaper i of that
        // array. The preview must match the selected position in "centuries".
        assertEquals(thumbnails.length, gallery.getCount());
        for (int i = 0; i < thumbnails.length; i++) {
            ImageView item = (ImageView) gallery.getAdapter().getView(i, null, gallery);
            assertTrue(((BitmapDrawable) item.getDrawable()).getBitmap().sameAs(wallpaper(activity, R.array.puzzle, i)));
        }
        assertTrue(preview(activity).sameAs(wallpaper(activity, R.array.centuries, gallery.getSelectedItemPosition())));
    }

    /** Launches the app and picks the second wallpaper in the gallery. */
    static Activity launchOnSecond() throws Exception {
        Activity activity = StartApp.launch();
        Gallery gallery = activity.findViewById(R.id.duplicate);
        gallery.setSelection(1);
        // Idling the main looper runs the work the selection posted, so the preview shows item 1
        // on return.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static void tap(Activity activity, int button) {
        activity.findViewById(button).performClick();
        // Idling after the click lets posted work finish before the caller checks anything.
        ShadowLooper.idleMainLooper();
    }

    /** Opens the activity that soho started, as Android would, and returns the text it shows. */
    static String followUpMessage(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(harivansh.class.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(harivansh.class, next).setup().get();
        return ((TextView) screen.findViewById(R.id.succeed)).getText().toString();
    }

    /** Answers the storage permission request that the last tap made. */
    static void answerPermission(Activity activity, int result) {
        // The shadow records the permission request as a started ACTION_REQUEST_PERMISSIONS
        // activity. Consuming it here means the next started activity is the one the answer
        // causes.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(android.Manifest.permission.WRITE_EXTERNAL_STORAGE));
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Granting before the callback makes permission checks during the callback agree with
            // the result passed in.
            shadowOf(activity.getApplication()).grantPermissions(asked);
        }
        int[] results = new int[asked.length];
        java.util.Arrays.fill(results, result);
        // Every asked permission gets the same result, passed with the request's own code.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, results);
        ShadowLooper.idleMainLooper();
    }

    static byte[] raw(Activity activity, int position) throws Exception {
        // Reads the raw bytes of the full image, so the saved file is compared byte for byte
        // rather than by decoded pixels.
        try (InputStream in = activity.getResources().openRawResource(wallpaperId(activity, R.array.centuries, position))) {
            return in.readAllBytes();
        }
    }

    @Test
    public void pickingAnotherWallpaperShowsItInThePreview() throws Exception {
        Activity activity = launchOnSecond();
        assertTrue(preview(activity).sameAs(wallpaper(activity, R.array.centuries, 1)));
        assertFalse(preview(activity).sameAs(wallpaper(activity, R.array.centuries, 0)));
    }

    @Test
    public void setMakesTheSelectedWallpaperTheSystemOneAndOpensTheSetMessage() throws Exception {
        Activity activity = launchOnSecond();
        SharedPreferences prefs = activity.getSharedPreferences("ling", 0);
        tap(activity, R.id.transport);
        // The WallpaperManager shadow keeps the bitmap that was set for FLAG_SYSTEM.
        Bitmap system = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertTrue(system.sameAs(wallpaper(activity, R.array.centuries, 1)));
        assertEquals(prefs.getString("semantics", "-"), followUpMessage(activity));
        // One set raises "monopoly" and "sulekh" from 0 to 1.
        assertEquals(1, prefs.getLong("monopoly", 0));
        assertEquals(1, prefs.getLong("sulekh", 0));
    }

    @Test
    public void saveAsksForStorageThenCopiesTheWallpaperToDownloads() throws Exception {
        Activity activity = launchOnSecond();
        SharedPreferences prefs = activity.getSharedPreferences("ling", 0);
        tap(activity, R.id.hillside);
        String[] before = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).list();
        // An empty Downloads folder before the answer shows nothing is written until the
        // permission is granted.
        assertTrue(before == null || before.length == 0);
        answerPermission(activity, PackageManager.PERMISSION_GRANTED);

        String name = activity.getResources().getStringArray(R.array.centuries)[1];
        // The file name is "trying" plus this tail, and the message is "working" plus the same
        // tail. The tail joins "pitt", "deposits", the wallpaper name, "valuable" and "remainder".
        String tail = prefs.getString("pitt", "") + prefs.getString("deposits", "") + name
                + prefs.getString("valuable", "") + prefs.getString("remainder", "");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                prefs.getString("trying", "") + tail);
        assertArrayEquals(raw(activity, 1), Files.readAllBytes(saved.toPath()));
        assertEquals(prefs.getString("working", "") + tail, followUpMessage(activity));
        assertEquals(1, prefs.getLong("trinity", 0));
        assertEquals(1, prefs.getLong("espresso", 0));
        // A second tap, with the permission already granted, saves again and leaves the file equal
        // to the resource.
        tap(activity, R.id.hillside);
        assertArrayEquals(raw(activity, 1), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void refusingStorageSavesAndSharesNothing() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Activity activity = null;
        // Each button gets a fresh launch, and after a denial nothing further is started.
        for (int button : new int[] {R.id.hillside, R.id.umashankar}) {
            activity = launchOnSecond();
            tap(activity, button);
            answerPermission(activity, PackageManager.PERMISSION_DENIED);
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        String[] files = downloads.list();
        assertTrue(files == null || files.length == 0);
        // The cache file named by "extracted" must also be absent.
        assertFalse(new File(activity.getCacheDir(), activity.getSharedPreferences("ling", 0).getString("extracted", "")).exists());
    }

    @Test
    public void shareSendsThePngThroughTheFileProvider() throws Exception {
        Activity activity = launchOnSecond();
        tap(activity, R.id.umashankar);
        answerPermission(activity, PackageManager.PERMISSION_GRANTED);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getSharedPreferences("ling", 0).getString("simpsons", "-"),
                chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // The chooser wraps an ACTION_SEND with a read grant on a content URI. The provider
        // reports that URI's type as image/png, and its stream decodes to wallpaper 1.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("image/png", activity.getContentResolver().getType(stream));
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertTrue(BitmapFactory.decodeStream(in).sameAs(wallpaper(activity, R.array.centuries, 1)));
        }
    }
}
