/*
 * Checks the screens reached from soho: harivansh, charging and saskatoon. They are built with
 * Robolectric controllers, and expected texts and keys are read from the "ling" preferences that
 * the first launch fills. Static helpers build harivansh, rewrite the applied "knob" config
 * through Gson, register a store app that resolves a store URL, and check the intent a store
 * button started. RemoteConfigAndAdsTest and SohoTest reuse several of them. Each test calls
 * StartApp.launch() first, so the preferences hold the bundled config before counters or config
 * fields are written.
 */
package com.valremex.wallpaper.naturedulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    static SharedPreferences prefs(Activity activity) {
        // Every screen uses the same "ling" preferences in private mode 0, which hold both the
        // config strings and the counters.
        return activity.getSharedPreferences("ling", 0);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Changes the applied remote config ("knob") that the screens read. */
    static void configure(Activity activity, Consumer<powerbook> change) {
        // This is a read-modify-write of the whole config. The change runs on a freshly parsed
        // object, and the result replaces "knob" with commit, so the next screen built reads it.
        powerbook config = new Gson().fromJson(prefs(activity).getString("knob", ""), powerbook.class);
        change.accept(config);
        prefs(activity).edit().putString("knob", new Gson().toJson(config)).commit();
    }

    static String today() {
        // java.sql.Date prints the local date as year-month-day with dashes; removing them gives
        // the eight-digit form that counter keys embed.
        return new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
    }

    static ActivityController<harivansh> followUp(Activity soho) {
        // setup() runs create, start and resume, so the returned screen has its views bound and
        // its resume logic done.
        return Robolectric.buildActivity(harivansh.class, new Intent(soho, harivansh.class)).setup();
    }

    /** Makes an activity of the store app (the package in "wicker") resolve the store URL. */
    static void installStoreApp(Activity activity, String url) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = "StoreActivity";
        info.activityInfo.packageName = prefs(activity).getString("wicker", "");
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = info.activityInfo.packageName;
        // The resolve entry is registered for ACTION_VIEW on exactly this URL, so store URLs for
        // other packages still have no store handler.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
    }

    static void assertOpensStorePage(Activity activity, String appPackage, boolean storeApp) {
        Intent opened = shadowOf(activity).getNextStartedActivity();
        SharedPreferences prefs = prefs(activity);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // With the store app, the data is "genius" plus the package and the component is
        // StoreActivity in the "wicker" package. Without it, the data is "mobile" plus the package
        // and the component is not checked.
        if (storeApp) {
            assertEquals(prefs.getString("genius", "") + appPackage, opened.getDataString());
            assertEquals(new ComponentName(prefs.getString("wicker", ""), "StoreActivity"), opened.getComponent());
        } else {
            assertEquals(prefs.getString("mobile", "") + appPackage, opened.getDataString());
        }
    }

    @Test
    public void followUpScreenShowsTheMessageAndItsButtonsWork() throws Exception {
        Activity soho = SohoTest.launchOnSecond();
        SohoTest.tap(soho, R.id.transport);
        // The screen is built from the intent soho actually started, as Android would deliver it.
        Activity screen = Robolectric.buildActivity(harivansh.class, shadowOf(soho).getNextStartedActivity()).setup().get();
        SharedPreferences prefs = prefs(screen);
        assertEquals(prefs.getString("semantics", "-"), text(screen, R.id.succeed));
        assertEquals(prefs.getString("rust", "-"), text(screen, R.id.ottoman));
        assertEquals(prefs.getString("deepest", "-"), text(screen, R.id.excl));
        assertEquals(prefs.getString("secretly", "-"), text(screen, R.id.java));
        assertEquals(prefs.getString("piracy", "-"), text(screen, R.id.lesson));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.balcony).getVisibility());

        // The first press opens the store page and sets "underage" to 1. A second press then leads
        // to charging instead, so the button's target depends on that counter.
        screen.findViewById(R.id.excl).performClick();
        assertOpensStorePage(screen, screen.getPackageName(), false);
        assertEquals(1, prefs.getLong("underage", 0));
        screen.findViewById(R.id.excl).performClick();
        assertEquals(charging.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The java button and the tall button each finish the screen.
        screen.findViewById(R.id.java).performClick();
        assertTrue(screen.isFinishing());
        Activity other = followUp(soho).get();
        other.findViewById(R.id.tall).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void ratingPromptHidesOncePressedCollapsedGateShownOrAdDue() throws Exception {
        Activity soho = StartApp.launch();
        SharedPreferences prefs = prefs(soho);
        String gateShown = "payouts" + today() + prefs.getString("jaigath", "");
        // Before each runnable, all three counters are reset, so each hiding condition is tested
        // alone: "underage" 1, "congress" 5, today's "jaigath" show count 1, or punt31 made into a
        // live admob placement.
        Runnable[] hide = {
            () -> prefs.edit().putLong("underage", 1).commit(),
            () -> prefs.edit().putLong("congress", 5).commit(),
            () -> prefs.edit().putLong(gateShown, 1).commit(),
            () -> configure(soho, c -> c.punt31 = "5,5,0,0,1,1000,admob,unit-primary"),
        };
        for (Runnable condition : hide) {
            prefs.edit().putLong("underage", 0).putLong("congress", 0).putLong(gateShown, 0).commit();
            condition.run();
            Activity screen = followUp(soho).get();
            assertEquals(prefs.getString("vegetation", "-"), text(screen, R.id.lesson));
            assertEquals(View.GONE, screen.findViewById(R.id.balcony).getVisibility());
        }
    }

    @Test
    public void collapseHidesTheSecondaryButtonAndCentresThePrimary() throws Exception {
        Activity soho = StartApp.launch();
        SharedPreferences prefs = prefs(soho);
        // With "monopoly" at 1 the java button stays; at 2 it goes, excl moves to the centre, and
        // "congress" rises to 1.
        prefs.edit().putLong("monopoly", 1).commit();
        assertEquals(View.VISIBLE, followUp(soho).get().findViewById(R.id.java).getVisibility());

        prefs.edit().putLong("monopoly", 2).commit();
        Activity screen = followUp(soho).get();
        assertEquals(View.GONE, screen.findViewById(R.id.java).getVisibility());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) screen.findViewById(R.id.excl).getLayoutParams();
        assertEquals(0, params.getRule(RelativeLayout.ALIGN_PARENT_RIGHT));
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.CENTER_IN_PARENT));
        assertEquals(1, prefs.getLong("congress", 0));

        // Changing building brings java back even at "monopoly" 2. Setting "sulekh" to 10 and
        // "espresso" to 6 hides it again.
        configure(soho, c -> c.building = c.building + "-other");
        assertEquals(View.VISIBLE, followUp(soho).get().findViewById(R.id.java).getVisibility());
        prefs.edit().putLong("sulekh", 10).putLong("espresso", 6).commit();
        assertEquals(View.GONE, followUp(soho).get().findViewById(R.id.java).getVisibility());
    }

    @Test
    public void storePageOpensInTheStoreAppWhenItResolves() throws Exception {
        Activity soho = StartApp.launch();
        installStoreApp(soho, prefs(soho).getString("genius", "") + soho.getPackageName());
        Activity screen = followUp(soho).get();
        screen.findViewById(R.id.excl).performClick();
        assertOpensStorePage(screen, screen.getPackageName(), true);
    }

    @Test
    public void laterPressOpensTheLinkWhenRootsMatchesElseMoreApps() throws Exception {
        Activity soho = StartApp.launch();
        SharedPreferences prefs = prefs(soho);
        String link = prefs.getString("wallace", "") + prefs.getString("analyze", "");
        // Each case gives a roots value, the "trinity" count, and whether excl opens the link. The
        // upper-cased "ascertain" with trinity 0 opens it, so the match ignores case. The same
        // root with trinity 1 goes to charging. "darfur" with trinity 1 opens the link. An
        // unrelated root goes to charging.
        Object[][] cases = {
            {prefs.getString("ascertain", "").toUpperCase(), 0L, true},
            {prefs.getString("ascertain", ""), 1L, false},
            {prefs.getString("darfur", ""), 1L, true},
            {"elsewhere", 0L, false},
        };
        for (Object[] c : cases) {
            configure(soho, config -> config.roots = (String) c[0]);
            prefs.edit().putLong("underage", 1).putLong("trinity", (Long) c[1]).commit();
            Activity screen = followUp(soho).get();
            screen.findViewById(R.id.excl).performClick();
            Intent opened = shadowOf(screen).getNextStartedActivity();
            if ((Boolean) c[2]) {
                assertEquals(link, opened.getDataString());
                // The flags must equal the integer stored as a string under "procedures", and
                // opening the link writes the "marina" value to "raghunandan".
                assertEquals(Integer.parseInt(prefs.getString("procedures", "")), opened.getFlags());
                assertEquals(prefs.getString("marina", "-"), prefs.getString("raghunandan", ""));
            } else {
                assertEquals(charging.class.getName(), opened.getComponent().getClassName());
            }
        }
    }

    @Test
    public void comingBackStaysOnlyAfterAKnownScreen() throws Exception {
        Activity soho = StartApp.launch();
        SharedPreferences prefs = prefs(soho);
        String primary = prefs.getString("scores", "");
        // Each case gives the key whose value goes into "raghunandan", the shown ad key, and
        // whether the screen stays. Only the first three stay: "dudley", "seite" and
        // "chevatkodiyon", each with the "scores" key. "chevatkodiyon" with "mansukh", "achieved"
        // and "marina" finish it.
        Object[][] cases = {
            {"dudley", primary, true},
            {"seite", primary, true},
            {"chevatkodiyon", primary, true},
            {"chevatkodiyon", prefs.getString("mansukh", ""), false},
            {"achieved", primary, false},
            {"marina", primary, false},
        };
        for (Object[] c : cases) {
            // The screen is paused before the state is written, so the resume that follows sees
            // the new values.
            ActivityController<harivansh> controller = followUp(soho).pause();
            prefs.edit().putString("raghunandan", prefs.getString((String) c[0], "")).commit();
            inganam.shownAdKey = (String) c[1];
            controller.resume();
            // The message names the case, so a failure points to its row.
            assertEquals(c[0] + " " + c[1], !(Boolean) c[2], controller.get().isFinishing());
        }
    }

    @Test
    public void moreAppsOpensEachTilesStorePageAndCloses() throws Exception {
        Activity soho = StartApp.launch();
        // "underage" 1 with "trinity" 1 makes excl open charging, as in the link test's second
        // case.
        prefs(soho).edit().putLong("underage", 1).putLong("trinity", 1).commit();
        Activity screen = followUp(soho).get();
        screen.findViewById(R.id.excl).performClick();
        Activity more = Robolectric.buildActivity(charging.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        SharedPreferences prefs = prefs(more);
        assertEquals(prefs.getString("compelling", "-"), text(more, R.id.performed));
        String godsmack = prefs.getString("godsmack", "");
        installStoreApp(more, prefs.getString("genius", "") + godsmack);
        // Each row holds a tile's title view, its button and its label view, matched by index to
        // the titles and packages keys below.
        int[][] tiles = {
            {R.id.chopper, R.id.karan, R.id.confront}, {R.id.decal, R.id.plus, R.id.crooked},
            {R.id.practice, R.id.cramer, R.id.silver}, {R.id.udyan, R.id.lasts, R.id.pratt},
            {R.id.communism, R.id.analyse, R.id.duplex}, {R.id.raised, R.id.fares, R.id.svenska},
            {R.id.voyuer, R.id.surf, R.id.kanchan}, {R.id.cylinders, R.id.cell, R.id.attn},
        };
        String[] titles = {"theft", "tempted", "stub", "barrels", "fact", "medium", "locks", "revival"};
        String[] packages = {"godsmack", "lekh", "insights", "peer", "narayan", "madur", "relatives", "posed"};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(prefs.getString(titles[i], "-"), text(more, tiles[i][0]));
            assertEquals(prefs.getString("baalaark", "-"), text(more, tiles[i][2]));
            more.findViewById(tiles[i][1]).performClick();
            String appPackage = prefs.getString(packages[i], "-");
            // Only a package equal to the "godsmack" value expects the store-app route, since only
            // that URL was registered to resolve.
            assertOpensStorePage(more, appPackage, appPackage.equals(godsmack));
        }
        more.findViewById(R.id.jignesh).performClick();
        assertTrue(more.isFinishing());
    }

    @Test
    public void delayScreenShowsTheTextThenFinishesWithTheResult() throws Exception {
        Activity soho = StartApp.launch();
        // A 1500 ms delay on punt31 makes the screen start saskatoon for a result.
        configure(soho, c -> c.punt31 = "5,5,1500,0,1,1000,admob,unit-primary");
        Activity screen = followUp(soho).get();
        Intent delay = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(saskatoon.class.getName(), delay.getComponent().getClassName());

        Activity waiting = Robolectric.buildActivity(saskatoon.class, delay).setup().get();
        assertEquals(prefs(soho).getString("shaurav", "-"), delayText(waiting));
        assertTrue((waiting.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The screen is still open at 1400 ms and finishing at 1500 ms, the delay given in punt31.
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
        assertFalse(waiting.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(waiting.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(waiting).getResultCode());
        assertTrue(shadowOf(waiting).getResultIntent().hasExtra(prefs(soho).getString("drilling", "-")));

        // Started with a bare intent, the screen shows empty text, never finishes even after 60 s,
        // and sets no result intent.
        Activity empty = Robolectric.buildActivity(saskatoon.class, new Intent(soho, saskatoon.class)).setup().get();
        assertEquals("", delayText(empty));
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertFalse(empty.isFinishing());
        assertNull(shadowOf(empty).getResultIntent());
    }

    static String delayText(Activity waiting) {
        // The text is the first child of the first child of the content view, so this depends on
        // that layout nesting.
        ViewGroup content = waiting.findViewById(android.R.id.content);
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }
}
