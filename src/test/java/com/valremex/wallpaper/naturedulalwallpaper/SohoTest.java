package com.valremex.wallpaper.naturedulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SohoTest {

    static Bitmap wallpaper(Activity activity, int array, int position) {
        Resources res = activity.getResources();
        String type = activity.getSharedPreferences("ling", 0).getString("onset", "");
        String name = res.getStringArray(array)[position];
        return BitmapFactory.decodeResource(res, res.getIdentifier(name, type, activity.getPackageName()));
    }

    static Bitmap preview(Activity activity) {
        ImageView view = activity.findViewById(R.id.bahurai);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void startLoadsTheBundledConfigAndShowsEveryWallpaper() throws Exception {
        Activity activity = StartApp.launch();
        SharedPreferences prefs = activity.getSharedPreferences("ling", 0);
        for (String key : new String[] {"cubic", "below", "offered", "filed", "onset", "tucson", "semantics", "xemacs"}) {
            assertFalse(key, prefs.getString(key, "").isEmpty());
        }
        Gallery gallery = activity.findViewById(R.id.duplicate);
        String[] thumbnails = activity.getResources().getStringArray(R.array.puzzle);
        assertEquals(thumbnails.length, gallery.getCount());
        for (int i = 0; i < thumbnails.length; i++) {
            ImageView item = (ImageView) gallery.getAdapter().getView(i, null, gallery);
            assertTrue(((BitmapDrawable) item.getDrawable()).getBitmap().sameAs(wallpaper(activity, R.array.puzzle, i)));
        }
        assertTrue(preview(activity).sameAs(wallpaper(activity, R.array.centuries, gallery.getSelectedItemPosition())));
    }
}
