package com.valremex.wallpaper.naturedulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.widget.Gallery;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigAndAdsTest {

    static final String PLAY_SERVICES = "com.google.android.gms";

    static List<String> shows(String tag) {
        // Keeps only the message text of each log line under the tag, in logging order, so tests
        // can count shows or compare unit ids.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    static void playServices(boolean installed) {
        Context app = RuntimeEnvironment.getApplication();
        if (installed) {
            PackageInfo info = new PackageInfo();
            info.packageName = PLAY_SERVICES;
            // Adds or removes the package by name in the shadow package manager, so the next
            // launch sees Play Services as present or absent.
            shadowOf(app.getPackageManager()).installPackage(info);
        } else {
            shadowOf(app.getPackageManager()).removePackage(PLAY_SERVICES);
        }
    }

    /** The remote config's node, at the path that the bundled config names. */
    static DatabaseReference remote(SharedPreferences prefs) {
        // The node path is the two stored strings joined; a missing key contributes an empty
        // string.
        return FirebaseDatabase.getInstance().getReference(prefs.getString("tucson", "") + prefs.getString("travelodge", ""));
    }

    static quarterly stored(SharedPreferences prefs) {
        // A one-element array lets the anonymous listener hand its result out. The value is
        // returned right after the listener is added, so this relies on the listener having run by
        // then; otherwise it returns null.
        quarterly[] value = new quarterly[1];
        remote(prefs).addListenerForSingleValueEvent(new ValueEventListener() {
                    public void onDataChange(DataSnapshot snapshot) {
                        value[0] = snapshot.getValue(quarterly.class);
                    }

                    public void onCancelled(DatabaseError error) {
                    }
                });
        return value[0];
    }

    static void publish(SharedPreferences prefs, Long badge, powerbook config) {
        // A null badge writes null to the node, which Firebase treats as a delete, so the next
        // start finds no remote config.
        quarterly remote = null;
        if (badge != null) {
            remote = new quarterly();
            remote.badge = badge;
            remote.posix = config;
        }
        remote(prefs).setValue(remote);
    }

    static powerbook applied(SharedPreferences prefs) {
        // Gson returns null for an empty string, so this needs a launch to have stored "knob"
        // first.
        return new Gson().fromJson(prefs.getString("knob", ""), powerbook.class);
    }

    /** A config whose placements all run on one network, with no delay and generous caps. */
    static powerbook adConfig(SharedPreferences prefs, String network, String... units) {
        powerbook config = applied(prefs);
        // Fields are, in order: shows per day 5, clicks per day 5, delay 0, frequency 0, showAt 1,
        // max shows 1000, then the network and the unit. Units cycle when fewer than five are
        // given, so a single "cap-21" fills all five placements.
        String[] placements = new String[5];
        for (int i = 0; i < 5; i++) {
            placements[i] = "5,5,0,0,1,1000," + network + "," + units[i % units.length];
        }
        config.punt21 = placements[0];
        config.punt22 = placements[1];
        config.punt31 = placements[2];
        config.punt32 = placements[3];
        config.punt41 = placements[4];
        return config;
    }

    /** Launches soho on the local config given, stored as an earlier start left it. */
    static Activity launchWith(SharedPreferences prefs, powerbook config) throws Exception {
        // commit is synchronous, so the config is written before the launch reads it.
        prefs.edit().putString("knob", new Gson().toJson(config)).commit();
        return StartApp.launch();
    }

    @Test
    public void startFetchesAChangedRemoteConfigAndAppliesIt() throws Exception {
        // The first launch seeds the preferences from the bundled config, and this test reads its
        // keys from there.
        SharedPreferences prefs = ScreensTest.prefs(StartApp.launch());
        powerbook remote = applied(prefs);
        // The "orders" value as develop is the marker that later turns "happily" true.
        remote.develop = prefs.getString("orders", "");
        // Badge 7 differs from the local badge, so the start takes the remote config and records 7
        // under "dynasty".
        publish(prefs, 7L, remote);
        playServices(true);

        StartApp.launch();
        assertEquals(7, prefs.getLong("dynasty", 0));
        assertEquals(remote.develop, applied(prefs).develop);
        assertTrue(prefs.getBoolean("happily", false));
    }

    @Test
    public void badgeDecidesBetweenLocalAndRemoteConfig() throws Exception {
        SharedPreferences prefs = ScreensTest.prefs(StartApp.launch());
        // The local badge is stored under "cubic" as a decimal string.
        long local = Long.parseLong(prefs.getString("cubic", ""));
        powerbook debug = applied(prefs);
        debug.develop = prefs.getString("orders", "");

        // With the node cleared, the start publishes its own config: the local badge, "dreamed" as
        // develop, "tehran" as worst and an empty punt21.
        publish(prefs, null, null);
        playServices(true);
        StartApp.launch();
        quarterly published = stored(prefs);
        assertEquals(local, published.badge);
        assertEquals(prefs.getString("dreamed", "-"), published.posix.develop);
        assertEquals(Long.parseLong(prefs.getString("tehran", "")), published.posix.worst);
        assertEquals("", published.posix.punt21);

        // An equal badge and a badge of 999 both leave the local config in force. Badge 8 does so
        // only while the network is removed, and then while Play Services is absent.
        publish(prefs, local, debug);
        assertLocalApplies(prefs, local);
        publish(prefs, 999L, debug);
        assertLocalApplies(prefs, local);

        publish(prefs, 8L, debug);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The active network is saved and put back afterwards, because the Play Services case that
        // follows needs a network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertLocalApplies(prefs, local);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        playServices(false);
        assertLocalApplies(prefs, local);
    }

    static void assertLocalApplies(SharedPreferences prefs, long local) throws Exception {
        // A local start keeps the activity open and records the local badge under "dynasty".
        Activity activity = StartApp.launch();
        assertFalse(activity.isFinishing());
        assertEquals(local, prefs.getLong("dynasty", 0));
        assertEquals(prefs.getString("dreamed", "-"), applied(prefs).develop);
        assertFalse(prefs.getBoolean("happily", true));
    }

    /** Scrolls the gallery through as many item views as given, counted from zero. */
    static void scroll(Activity activity, long views) {
        ((soho) activity).viewCounter = 0;
        Gallery gallery = activity.findViewById(R.id.duplicate);
        for (long i = 0; i < views; i++) {
            // Requesting each item view stands in for a scroll. Positions wrap modulo the item
            // count, so view numbers past the end revisit earlier items.
            gallery.getAdapter().getView((int) (i % gallery.getCount()), null, gallery);
        }
    }

    static long count(SharedPreferences prefs, String counter, String placementKey) {
        // A counter key is the counter name, then today's date, then the placement id stored under
        // placementKey, so every day starts a new count.
        return prefs.getLong(counter + ScreensTest.today() + prefs.getString(placementKey, ""), 0);
    }

    @Test
    public void adsLoadShowPreloadAndReleaseAcrossTheScreens() throws Exception {
        SharedPreferences prefs = ScreensTest.prefs(StartApp.launch());
        powerbook remote = adConfig(prefs, "admob", "unit-21", "unit-22", "unit-31", "unit-32", "unit-41");
        // Only punt21 gets a 1500 ms delay, so the first show goes through the saskatoon wait
        // screen, which home starts for a result.
        remote.punt21 = "5,5,1500,0,1,1000,admob,unit-21";
        publish(prefs, 9L, remote);
        playServices(true);

        ActivityController<? extends Activity> controller = StartApp.start();
        Activity home = controller.get();
        ShadowActivity.IntentForResult delay = shadowOf(home).getNextStartedActivityForResult();
        Activity waiting = Robolectric.buildActivity(saskatoon.class, delay.intent).setup().get();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // No AdMob show is logged after the wait alone; it comes only once the wait screen's
        // result is handed back to home on the next line.
        assertTrue(shows("AdMobStandIn").isEmpty());
        shadowOf(home).receiveResult(delay.intent, shadowOf(waiting).getResultCode(), shadowOf(waiting).getResultIntent());
        // Once the result is delivered, the "gabon" and "jaigath" placements each count one show
        // for today.
        assertEquals(1, count(prefs, "payouts", "gabon"));
        assertEquals(1, count(prefs, "payouts", "jaigath"));

        long pablo = applied(prefs).pablo;
        long maid = applied(prefs).maid;
        // The scroll thresholds come from the applied config's pablo and maid. The log size after
        // each step fixes where the scroll-triggered shows fall.
        scroll(home, pablo + 5);
        assertEquals(1, shows("AdMobStandIn").size());
        scroll(home, pablo + 6);
        scroll(home, maid);
        assertEquals(2, shows("AdMobStandIn").size());
        scroll(home, maid + 1);

        // The follow-up screen, its java button and the charging screen each add placements,
        // giving the full unit order checked below.
        Activity screen = ScreensTest.followUp(home).get();
        screen.findViewById(R.id.java).performClick();
        Robolectric.buildActivity(charging.class).setup();
        assertEquals(List.of("unit-21", "unit-22", "unit-22", "unit-31", "unit-32", "unit-41"),
                shows("AdMobStandIn").stream().map(line -> line.substring(line.lastIndexOf(' ') + 1)).collect(Collectors.toList()));

        // Destroying home must leave inganam's static preloaded interstitial null.
        controller.pause().stop().destroy();
        assertNull(inganam.preloadedAdMobInterstitial);
    }

    @Test
    public void anAdIsDueEveryShowAtCallsPastTheFrequencyUnderTheLimit() throws Exception {
        Activity activity = StartApp.launch();
        StringBuilder due = new StringBuilder();
        for (int call = 1; call <= 11; call++) {
            if (inganam.isAdDue(activity, "probe", 2L, 3L, 5L)) {
                due.append(call).append(' ');
            }
        }
        assertEquals("3 6 9 ", due.toString());
        // Storing 5 under "mart" plus the placement name blocks the next call, so that key holds
        // the count checked against the limit argument 5.
        ScreensTest.prefs(activity).edit().putLong("martprobe", 5).commit();
        assertFalse(inganam.isAdDue(activity, "probe", 2L, 3L, 5L));
    }

    @Test
    public void aPlacementStopsAtTodaysShowAndClickCaps() throws Exception {
        SharedPreferences prefs = ScreensTest.prefs(StartApp.launch());
        powerbook config = adConfig(prefs, "admob", "cap-21");
        config.punt21 = "2,2,0,0,1,1000,admob,cap-21";
        String placement = ScreensTest.today() + prefs.getString("gabon", "");
        // {today's clicks set before the start (0: as they are), shows counted after it}
        long[][] steps = {{0, 1}, {0, 2}, {0, 2}, {2, 2}, {1, 3}};
        for (long[] step : steps) {
            if (step[0] > 0) {
                // Drops today's "payouts" count for the placement and writes the step's value to
                // its "statute" counter.
                prefs.edit().remove("payouts" + placement).putLong("statute" + placement, step[0]).commit();
            }
            launchWith(prefs, config);
            assertEquals(step[1], shows("AdMobStandIn").stream().filter(line -> line.endsWith("cap-21")).count());
        }
    }

    @Test
    public void debugConfigAndALosingDrawTurnAdsOff() throws Exception {
        SharedPreferences prefs = ScreensTest.prefs(StartApp.launch());
        powerbook config = adConfig(prefs, "admob", "off-21");
        config.develop = prefs.getString("orders", "");
        launchWith(prefs, config);
        assertTrue(prefs.getBoolean("happily", false));

        config = adConfig(prefs, "admob", "off-21");
        // With worst at 0 the start records "odds" as false and logs no AdMob show.
        config.worst = 0;
        launchWith(prefs, config);
        assertFalse(prefs.getBoolean("odds", true));
        assertTrue(shows("AdMobStandIn").isEmpty());
    }

    @Test
    public void facebookShowsOnLoadAndThePreloadedAdOnScroll() throws Exception {
        SharedPreferences prefs = ScreensTest.prefs(StartApp.launch());
        Activity home = launchWith(prefs, adConfig(prefs, "facebook", "fb-21", "fb-22"));
        scroll(home, applied(prefs).pablo + 6);
        // Facebook shows fb-21 at launch and the preloaded fb-22 once the scroll passes pablo + 6.
        assertEquals(List.of("show interstitial fb-21", "show interstitial fb-22"), shows("FacebookAdsStandIn"));
    }

    @Test
    public void unityShowsOnceReadyAndCountsEachFinishedShow() throws Exception {
        SharedPreferences prefs = ScreensTest.prefs(StartApp.launch());
        Activity home = launchWith(prefs, adConfig(prefs, "unity", "game#u-21", "game#u-22"));
        // Unity counts the launch show under "statute" for "gabon". After the scroll, "spirited"
        // has 1 and "jaigath" 2, and "gabon" stays at 1.
        assertEquals(1, count(prefs, "statute", "gabon"));
        scroll(home, applied(prefs).pablo + 6);
        assertEquals(List.of("show placement u-21", "show placement u-22"), shows("UnityAdsStandIn"));
        assertEquals(1, count(prefs, "statute", "gabon"));
        assertEquals(1, count(prefs, "statute", "spirited"));
        assertEquals(2, count(prefs, "statute", "jaigath"));

        // On the next start the placement is ready already, and is shown at once.
        StartApp.launch();
        assertEquals("show placement u-21", shows("UnityAdsStandIn").get(2));
    }
}
