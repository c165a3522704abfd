/*
 * Starts the app under Robolectric from the launcher intent its own package declares, then prints
 * what the first screen shows: activity title, gallery size and selected name, preview image size
 * and corner colour, and three button labels. start builds, sets up and settles the activity,
 * launch keeps only the activity, and firstScreen reads views by id.
 */
package com.valremex.wallpaper.naturedulalwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the app from its launcher intent and prints what its first screen shows (see README). */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    static ActivityController<? extends Activity> start() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent must exist; a package without a launcher activity gives a null intent
        // here.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Makes AsyncTasks run inline, so background work started during setup finishes before
        // setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
        // Runs messages posted to the main thread, so the views are read in their settled state.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    static Activity launch() throws ClassNotFoundException {
        return start().get();
    }

    @Test
    public void firstScreen() throws Exception {
        Activity activity = launch();
        Gallery gallery = activity.findViewById(R.id.duplicate);
        ImageView preview = activity.findViewById(R.id.bahurai);
        System.out.println("Started " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        System.out.println("Gallery: " + gallery.getCount() + " wallpapers, selected "
                + activity.getResources().getStringArray(R.array.puzzle)[gallery.getSelectedItemPosition()]);
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        System.out.println("Preview: " + shown.getWidth() + "x" + shown.getHeight() + " image, colour #"
                + Integer.toHexString(shown.getPixel(0, 0) & 0xffffff));
        for (int id : new int[] {R.id.transport, R.id.hillside, R.id.umashankar}) {
            System.out.println("Button: " + ((Button) activity.findViewById(id)).getText());
        }
    }
}
