/*
 * Wraps three interstitial ad networks (AdMob, Facebook Audience Network and Unity Ads) behind
 * static methods, and keeps per-day show and click counters in the "ling" SharedPreferences file.
 * init reads the network type names and a request code from that file, and setAdNetwork picks
 * which of them the branches match. loadAndShow loads an ad and shows it once ready, while preload
 * only loads, and isPreloadReady and showPreloaded later check and show it. Every method shares
 * the static fields, so the latest call of each kind decides which activity, ad instance and
 * counter key a later callback or showLoadedAd uses. isAdDue, showCountToday and clickCountToday
 * read the counters back.
 */
package com.valremex.wallpaper.naturedulalwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class inganam {
    /**
     * Activity from the latest loadAndShow or preload. Callbacks and showLoadedAd show on it, and
     * isPreloadReady and showPreloaded compare its class name.
     */
    private static Activity currentActivity;
    /**
     * Activity from the latest showPreloaded. A deferred show from that method starts its result
     * activity from here.
     */
    private static Activity pendingActivity;
    private static String emptyString;
    /**
     * Application context of the latest showPreloaded activity. It stays null until that call, and
     * isPreloadReady, showPreloaded and showLoadedAd use it for toasts.
     */
    private static Context appContext;
    /**
     * Facebook ad created by preload. showLoadedAd shows it when fromResult is false.
     */
    private static InterstitialAd fbInterstitial;
    /**
     * Facebook ad created by loadAndShow. It is shown on load, or by showLoadedAd when fromResult
     * is true.
     */
    private static InterstitialAd fbInterstitialAlt;
    /**
     * Activity of the latest loadAndShow or preload, used for toasts and as the context of
     * showLoaded's deferred-show intent.
     */
    private static Context toastContext;
    /**
     * AdMob ad created by loadAndShow and shown by showLoadedAd when fromResult is true.
     */
    private static com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * AdMob ad created by preload and shown by showLoadedAd when fromResult is false. release
     * drops the reference.
     */
    public static com.google.android.gms.ads.InterstitialAd preloadedAdMobInterstitial;
    private static AdRequest adRequest;
    /**
     * Unity game and placement from the latest preload. Each preload first resets them to "", so a
     * malformed id leaves no earlier placement behind.
     */
    public static String preloadGameId = "";
    public static String preloadPlacementId = "";
    /**
     * Unity game and placement from the latest loadAndShow, reset the same way before each split.
     */
    public static String gameId = "";
    public static String placementId = "";
    /**
     * Network type names read in init. The adNetworkPlaceholder checks test admob, then facebook,
     * then unity, so if two stored names are equal the earlier branch always wins.
     */
    private static String admobType;
    private static String adNetworkPlaceholder;
    private static String errorSuffix;
    private static String facebookType;
    private static String unityType;
    /**
     * Set to true by showLoaded and to false by showPreloaded. It picks whether showLoadedAd shows
     * the loadAndShow instance or the preload instance.
     */
    private static boolean fromResult;
    /**
     * Count of loadAndShow and preload calls. It is reset only by the first init, and zero makes
     * isPreloadReady false.
     */
    private static int initCount;
    /**
     * Request code for the deferred-show activity. onActivityResult shows an ad only when the
     * result carries this same code.
     */
    private static int requestCode;
    public static String shownAdKey;
    /**
     * Key under which preload's click callbacks count. Each preload overwrites it, so a late click
     * on an earlier ad counts under the newest key.
     */
    public static String preloadAdKey;
    private static String pathsDefault;
    /**
     * Reassigned to the "ling" file of whichever activity called last. Listeners read it when they
     * fire, not when they were created.
     */
    private static SharedPreferences prefs;
    /**
     * Set only in init. The day keys built by every counter method need it, so init must run
     * first.
     */
    private static String dashSeparator;
    public static String lastAdKey;
    /**
     * Key under which loadAndShow's click and finish callbacks count.
     */
    public static String loadAdKey;

    public static void setAdNetwork(String adNetwork) {
        // Must be called before loadAndShow, preload, isPreloadReady, release's branches and showLoadedAd, which
        // all compare this value. It is lowercased, so the stored network names must be lowercase
        // to match.
        adNetworkPlaceholder = adNetwork.toLowerCase();
    }

    /**
     * Reads the stored configuration once. Because facebookType is null only before the first run,
     * later calls change nothing even if the file has changed since.
     */
    public static void init(Activity activity) {
        if (facebookType == null) {
            // Mode 0 is Context.MODE_PRIVATE. Every method in this class opens this same "ling"
            // file.
            SharedPreferences preferences = activity.getSharedPreferences("ling", 0);
            prefs = preferences;
            initCount = 0;
            emptyString = "";
            // A missing key reads as "", so a network type left unset can only match an
            // adNetworkPlaceholder that is itself "".
            errorSuffix = preferences.getString("gonzalez", emptyString);
            pathsDefault = prefs.getString("livingston", emptyString);
            facebookType = prefs.getString("below", emptyString);
            admobType = prefs.getString("offered", emptyString);
            unityType = prefs.getString("filed", emptyString);
            // The "paths" string must parse as an int, falling back to "livingston". This line is
            // outside any try, so a non-numeric value throws out of init.
            requestCode = Integer.parseInt(prefs.getString("paths", pathsDefault));
            dashSeparator = "-";
        }
    }

    /**
     * Reads today's count of show attempts for key, written by showPreloaded and showLoaded.
     */
    public static long showCountToday(Activity activity, String key) {
        // java.sql.Date prints as yyyy-mm-dd, and dropping the dashes gives one key per local day.
        // Today's count starts at 0 and older days' keys stay in the file. dashSeparator is set
        // only in init, so init must run first.
        String payoutsKey = "payouts" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + key;
        // Reassigns the shared prefs field as a side effect, so later listeners read from this
        // activity's file.
        prefs = activity.getSharedPreferences("ling", 0);
        return prefs.getLong(payoutsKey, 0);
    }

    /**
     * Reads today's click count for key. The click and Unity finish callbacks of loadAndShow and
     * preload write it under "statute" plus the dashless day plus key, and init must have run.
     */
    public static long clickCountToday(Activity activity, String key) {
        String statuteKey = "statute" + new Date(System.currentTimeMillis()).toString().replace(dashSeparator, emptyString) + key;
        prefs = activity.getSharedPreferences("ling", 0);
        return prefs.getLong(statuteKey, 0);
    }

    // Counts a call for the placement and tells whether an ad is due at this count.
    public static Boolean isAdDue(Activity activity, String placement, Long frequency, Long showAt, Long maxShows) {
        // Every call counts, even one that ends up returning false, because the "brigade" counter
        // is stored before the check.
        prefs = activity.getSharedPreferences("ling", 0);
        SharedPreferences.Editor editor = prefs.edit();
        String pathsKey = "brigade" + placement;
        // A missing key reads 0, so the first call for a placement sees pathsCount 1.
        long pathsCount = prefs.getLong(pathsKey, 0) + 1;
        editor.putLong(pathsKey, pathsCount);
        editor.apply();
        prefs = activity.getSharedPreferences("ling", 0);
        String limitKey = "mart" + placement;
        // Only read here: "mart" plus the placement must stay below maxShows for any ad to be due.
        long limitCount = prefs.getLong(limitKey, 0);
        // Worked example, with frequency 2 and showAt 3. Calls 1 and 2 fail pathsCount >
        // frequency. Call 3 gives 3-2-1 = 0, and 0 % 3 is 0, so it is due. Calls 4 and 5 give 1
        // and 2, so they are not due. Call 6 gives 3, which is due, and so on every third call.
        // showAt must not be 0, or the long modulo throws ArithmeticException, and a null Long
        // throws on unboxing.
        Long adjustedCount = pathsCount - frequency - 1L;
        return pathsCount > frequency && adjustedCount % showAt == 0 && limitCount < maxShows;
    }

    /**
     * Loads an interstitial for the fromResult path. AdMob goes through showLoaded once loaded.
     * Facebook shows at once on load without touching the payouts counters. Unity shows once its
     * placement is ready.
     */
    public static void loadAndShow(final String adId, final Activity activity, final Long delay, final String adKeyName) {
        // Set before the try, so the catch block can read "happily". A null activity throws out of
        // the method here.
        prefs = activity.getSharedPreferences("ling", 0);
        try {
            currentActivity = activity;
            toastContext = activity;
            loadAdKey = adKeyName;
            lastAdKey = adKeyName;
            // isPreloadReady reports false until at least one load call has run.
            initCount++;

            // A null adNetworkPlaceholder, meaning setAdNetwork was never called, throws
            // NullPointerException here. The catch below handles it.
            if (adNetworkPlaceholder.equals(admobType)) {
                // A new instance replaces any earlier one. showLoadedAd later shows whatever this
                // field holds at that moment.
                adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                adMobInterstitial.setAdUnitId(adId);
                adRequest = new AdRequest.Builder().build();

                adMobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (adMobInterstitial != null) {
                            // Uses currentActivity as it is when the load finishes, which a later
                            // loadAndShow or preload may have replaced. showLoaded sets fromResult
                            // to true, so showLoadedAd picks adMobInterstitial.
                            showLoaded(currentActivity, delay, adKeyName);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        System.out.println(errorCode + errorSuffix);
                        // The "happily" flag gates every toast in this class, and it is also
                        // passed as Unity's test-mode flag to initialize.
                        if (prefs.getBoolean("happily", false)) {
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    // AdMob calls this when a tap on the ad sends the user out of the app, so it
                    // is counted as a click.
                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String currentDate = new Date(System.currentTimeMillis()).toString();
                        // loadAdKey is static and overwritten by every loadAndShow call, so a late click
                        // counts under the most recent key. The second counter, keyed by the
                        // "jaigath" value, is incremented alongside it in the same apply.
                        String statuteKey = "statute" + currentDate.replace(dashSeparator, emptyString) + loadAdKey;
                        editor.putLong(statuteKey, prefs.getLong(statuteKey, 0) + 1);
                        statuteKey = "statute" + currentDate.replace(dashSeparator, emptyString) + prefs.getString("jaigath", emptyString);
                        editor.putLong(statuteKey, prefs.getLong(statuteKey, 0) + 1);
                        editor.apply();
                        // Refreshes the shared prefs from currentActivity after the write.
                        prefs = currentActivity.getSharedPreferences("ling", 0);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });

                adMobInterstitial.loadAd(adRequest);

            } else if (adNetworkPlaceholder.equals(facebookType)) {
                // Facebook takes the ad id as its placement id. The delay argument is never used
                // on this path.
                fbInterstitialAlt = new InterstitialAd(activity, adId);
                fbInterstitialAlt.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("happily", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Shows on load without going through showLoaded, so fromResult and
                        // shownAdKey keep their earlier values.
                        if (fbInterstitialAlt != null) {
                            fbInterstitialAlt.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // A click adds one to today's "statute" counter for loadAdKey and one to
                        // the counter for the "jaigath" value, in a single apply.
                        SharedPreferences.Editor editor = prefs.edit();
                        String currentDate = new Date(System.currentTimeMillis()).toString();
                        String statuteKey = "statute" + currentDate.replace(dashSeparator, emptyString) + loadAdKey;
                        editor.putLong(statuteKey, prefs.getLong(statuteKey, 0) + 1);
                        statuteKey = "statute" + currentDate.replace(dashSeparator, emptyString) + prefs.getString("jaigath", emptyString);
                        editor.putLong(statuteKey, prefs.getLong(statuteKey, 0) + 1);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("ling", 0);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }
                });

                fbInterstitialAlt.loadAd();

            } else if (adNetworkPlaceholder.equals(unityType)) {
                // Unity ids come as "gameId#placementId"
                String[] unityIds = adId.split("#");
                gameId = "";
                placementId = "";

                if (unityIds.length == 2) {
                    gameId = unityIds[0];
                    placementId = unityIds[1];

                    // When the placement is already ready it is shown at once.
                    if (!UnityAds.isReady(placementId)) {
                        // This listener is created only when the placement is not ready yet. It is
                        // handed to initialize below and shows the ad as soon as Unity reports
                        // that placement ready.
                        IUnityAdsListener unityListener = new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placement) {
                                if (placement.equals(placementId)) {
                                    UnityAds.show(currentActivity, placementId);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String placement) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placement, UnityAds.FinishState state) {
                                // COMPLETED and ERROR both add to the click counters. Any other
                                // finish state, such as a skip, adds nothing.
                                if (state == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String currentDate = new Date(System.currentTimeMillis()).toString();
                                    String statuteKey = "statute" + currentDate.replace(dashSeparator, emptyString) + loadAdKey;
                                    editor.putLong(statuteKey, prefs.getLong(statuteKey, 0) + 1);
                                    statuteKey = "statute" + currentDate.replace(dashSeparator, emptyString) + prefs.getString("jaigath", emptyString);
                                    editor.putLong(statuteKey, prefs.getLong(statuteKey, 0) + 1);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("ling", 0);
                                } else if (state == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String currentDate = new Date(System.currentTimeMillis()).toString();
                                    String statuteKey = "statute" + currentDate.replace(dashSeparator, emptyString) + loadAdKey;
                                    editor.putLong(statuteKey, prefs.getLong(statuteKey, 0) + 1);
                                    statuteKey = "statute" + currentDate.replace(dashSeparator, emptyString) + prefs.getString("jaigath", emptyString);
                                    editor.putLong(statuteKey, prefs.getLong(statuteKey, 0) + 1);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("ling", 0);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);
                                if (prefs.getBoolean("happily", false)) {
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        };

                        // Initializes Unity with this game id, using "happily" as the test-mode
                        // flag.
                        UnityAds.initialize(currentActivity, gameId, unityListener, prefs.getBoolean("happily", false));
                    } else {
                        UnityAds.show(currentActivity, placementId);
                    }
                } else if (prefs.getBoolean("happily", false)) {
                    Toast.makeText(toastContext, prefs.getString("usda", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            if (prefs.getBoolean("happily", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Preloads an interstitial without showing it. isPreloadReady checks whether it is ready, and showPreloaded
     * shows it.
     */
    public static void preload(final String adId, final Activity activity, final String adTag) {
        // Same preconditions as loadAndShow: a non-null activity, and setAdNetwork already called.
        prefs = activity.getSharedPreferences("ling", 0);
        try {
            currentActivity = activity;
            toastContext = activity;
            preloadAdKey = adTag;
            lastAdKey = adTag;
            // Counts this load for isPreloadReady's initCount check.
            initCount++;

            if (adNetworkPlaceholder.equals(admobType)) {
                // Replaces any earlier preloaded AdMob ad. Only the newest one can be shown or
                // checked.
                preloadedAdMobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                preloadedAdMobInterstitial.setAdUnitId(adId);
                adRequest = new AdRequest.Builder().build();

                preloadedAdMobInterstitial.setAdListener(new AdListener() {
                    // Nothing happens on load. The ad waits until isPreloadReady sees it loaded
                    // and showPreloaded leads to showLoadedAd.
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("micro", errorCode + errorSuffix);
                        if (prefs.getBoolean("happily", false)) {
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Clicks are counted under preloadAdKey, the tag of the latest preload,
                        // plus the "jaigath" value.
                        SharedPreferences.Editor editor = prefs.edit();
                        String currentDate = new Date(System.currentTimeMillis()).toString();
                        String statuteKey = "statute" + currentDate.replace(dashSeparator, emptyString) + preloadAdKey;
                        editor.putLong(statuteKey, prefs.getLong(statuteKey, 0) + 1);
                        statuteKey = "statute" + currentDate.replace(dashSeparator, emptyString) + prefs.getString("jaigath", emptyString);
                        editor.putLong(statuteKey, prefs.getLong(statuteKey, 0) + 1);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("ling", 0);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });

                preloadedAdMobInterstitial.loadAd(adRequest);

            } else if (adNetworkPlaceholder.equals(facebookType)) {
                // Replaces any earlier preloaded Facebook ad, the one showLoadedAd uses when
                // fromResult is false.
                fbInterstitial = new InterstitialAd(activity, adId);
                fbInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("micro", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("happily", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String currentDate = new Date(System.currentTimeMillis()).toString();
                        String statuteKey = "statute" + currentDate.replace(dashSeparator, emptyString) + preloadAdKey;
                        editor.putLong(statuteKey, prefs.getLong(statuteKey, 0) + 1);
                        statuteKey = "statute" + currentDate.replace(dashSeparator, emptyString) + prefs.getString("jaigath", emptyString);
                        editor.putLong(statuteKey, prefs.getLong(statuteKey, 0) + 1);
                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("ling", 0);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }
                });

                fbInterstitial.loadAd();

            } else if (adNetworkPlaceholder.equals(unityType)) {
                // Unity ids come as "gameId#placementId"
                String[] unityIds = adId.split("#");
                preloadGameId = "";
                preloadPlacementId = "";

                if (unityIds.length == 2) {
                    preloadGameId = unityIds[0];
                    preloadPlacementId = unityIds[1];

                    // An already-ready placement needs nothing more. showLoadedAd later shows it
                    // by preloadPlacementId.
                    if (!UnityAds.isReady(preloadPlacementId)) {
                        IUnityAdsListener unityListener = new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placement) {
                            }

                            @Override
                            public void onUnityAdsStart(String placement) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placement, UnityAds.FinishState state) {
                                if (state == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String currentDate = new Date(System.currentTimeMillis()).toString();
                                    String statuteKey = "statute" + currentDate.replace(dashSeparator, emptyString) + preloadAdKey;
                                    editor.putLong(statuteKey, prefs.getLong(statuteKey, 0) + 1);
                                    statuteKey = "statute" + currentDate.replace(dashSeparator, emptyString) + prefs.getString("jaigath", emptyString);
                                    editor.putLong(statuteKey, prefs.getLong(statuteKey, 0) + 1);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("ling", 0);
                                } else if (state == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String currentDate = new Date(System.currentTimeMillis()).toString();
                                    String statuteKey = "statute" + currentDate.replace(dashSeparator, emptyString) + preloadAdKey;
                                    editor.putLong(statuteKey, prefs.getLong(statuteKey, 0) + 1);
                                    statuteKey = "statute" + currentDate.replace(dashSeparator, emptyString) + prefs.getString("jaigath", emptyString);
                                    editor.putLong(statuteKey, prefs.getLong(statuteKey, 0) + 1);
                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("ling", 0);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);
                                if (prefs.getBoolean("happily", false)) {
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        };

                        UnityAds.initialize(currentActivity, preloadGameId, unityListener, prefs.getBoolean("happily", false));
                    }
                }
            } else if (prefs.getBoolean("happily", false)) {
                Toast.makeText(toastContext, toastContext.getSharedPreferences("ling", 0).getString("usda", emptyString), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            Log.e("micro", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("happily", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * True only if this activity has the same class as the one given to the last loadAndShow or
     * preload call and a load was started. The preload ad must also be loaded. Instances are
     * compared by class name, not identity.
     */
    public static boolean isPreloadReady(Activity activity) {
        // Returns false when no loadAndShow or preload has run, or when no activity was given.
        if (currentActivity == null) {
            return false;
        }
        if (activity == null) {
            return false;
        }
        prefs = activity.getSharedPreferences("ling", 0);
        // Two instances of the same activity class pass this check, even if the ad was loaded on
        // the other one.
        if (!currentActivity.getLocalClassName().equals(activity.getLocalClassName())) {
            return false;
        }

        try {
            // currentActivity set means a load call ran, so this check only adds something if
            // those calls were cut short.
            if (initCount == 0) {
                return false;
            }

            if (adNetworkPlaceholder.equals(admobType)) {
                if (preloadedAdMobInterstitial == null) {
                    return false;
                }
                // Ready only once AdMob has finished loading. A failed load stays false.
                return preloadedAdMobInterstitial.isLoaded();

            } else if (adNetworkPlaceholder.equals(facebookType)) {
                if (fbInterstitial == null) {
                    return false;
                }
                return fbInterstitial.isAdLoaded();

            } else if (adNetworkPlaceholder.equals(unityType)) {
                // Unity decides readiness by placement id. A malformed preload id has left this as
                // "".
                return UnityAds.isReady(preloadPlacementId);

            } else {
                if (prefs.getBoolean("happily", false)) {
                    // appContext is set only by showPreloaded, so this toast and the one in the
                    // catch depend on an earlier showPreloaded call.
                    Toast.makeText(appContext, prefs.getString("usda", emptyString), Toast.LENGTH_LONG).show();
                }
                return false;
            }
        } catch (Exception e) {
            Log.e("micro", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("happily", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }

    /**
     * Shows the ad from the latest preload, now or after the delay, once the calling activity's
     * class matches the one used to preload. The "satisfies" toast reports a mismatch.
     */
    public static void showPreloaded(Activity activity, long delay, String adKey) {
        prefs = activity.getSharedPreferences("ling", 0);
        // Set before the try, so even a call that fails or returns early leaves showLoadedAd
        // pointed at the preload instances.
        fromResult = false;
        try {
            pendingActivity = activity;
            // Used by isPreloadReady and showLoadedAd for toasts, so those toasts need a prior showPreloaded
            // call.
            appContext = activity.getApplicationContext();

            // Throws NullPointerException, caught below, if neither loadAndShow nor preload has set
            // currentActivity.
            if (!currentActivity.getLocalClassName().equals(pendingActivity.getLocalClassName())) {
                if (prefs.getBoolean("happily", false)) {
                    Toast.makeText(appContext, prefs.getString("satisfies", emptyString), Toast.LENGTH_LONG).show();
                }
                return;
            }

            // Counts the show before it happens, so a show that later fails still adds to today's
            // "payouts" counters.
            shownAdKey = adKey;
            SharedPreferences.Editor editor = prefs.edit();
            String currentDate = new Date(System.currentTimeMillis()).toString();
            // The key is "payouts" plus the day's digits plus adKey. A second counter, keyed by
            // the stored "jaigath" value, is incremented in the same apply.
            String payoutsKey = "payouts" + currentDate.replace(dashSeparator, emptyString) + adKey;
            editor.putLong(payoutsKey, prefs.getLong(payoutsKey, 0) + 1);
            payoutsKey = "payouts" + currentDate.replace(dashSeparator, emptyString) + prefs.getString("jaigath", emptyString);
            editor.putLong(payoutsKey, prefs.getLong(payoutsKey, 0) + 1);
            editor.apply();
            prefs = activity.getSharedPreferences("ling", 0);

            // A nonzero delay defers the show. saskatoon gets the delay as "hogtied", and the ad
            // appears only when onActivityResult sees that activity finish with RESULT_OK. The calling
            // activity must forward its onActivityResult to this one.
            if (delay != 0L) {
                Intent intent = new Intent(appContext, saskatoon.class);
                intent.putExtra("hogtied", delay);
                intent.putExtra("optimizing", prefs.getString("optimizing", emptyString));
                // requestCode comes from init. onActivityResult compares against it, so a
                // different code would never trigger the show.
                pendingActivity.startActivityForResult(intent, requestCode);
            } else {
                // A zero delay shows at once, on whatever currentActivity was set by the last
                // load.
                showLoadedAd();
            }
        } catch (Exception e) {
            Log.e("micro", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("happily", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called by loadAndShow's AdMob listener once the ad loads. It counts the show like
     * showPreloaded does, then shows at once or after the delay.
     */
    public static void showLoaded(Activity activity, long delay, String adKey) {
        prefs = activity.getSharedPreferences("ling", 0);
        // Marks the loadAndShow instance as the one showLoadedAd will use.
        fromResult = true;
        try {
            // shownAdKey tracks the latest show from either path.
            shownAdKey = adKey;
            SharedPreferences.Editor editor = prefs.edit();
            String currentDate = new Date(System.currentTimeMillis()).toString();
            String paysoutsKey = "payouts" + currentDate.replace(dashSeparator, emptyString) + adKey;
            editor.putLong(paysoutsKey, prefs.getLong(paysoutsKey, 0) + 1);
            paysoutsKey = "payouts" + currentDate.replace(dashSeparator, emptyString) + prefs.getString("jaigath", emptyString);
            editor.putLong(paysoutsKey, prefs.getLong(paysoutsKey, 0) + 1);
            editor.apply();
            prefs = activity.getSharedPreferences("ling", 0);

            if (delay != 0L) {
                // Stores the "dudley" value under "raghunandan" before the deferred show.
                // showLoadedAd overwrites it with the "chevatkodiyon" value when the ad is finally
                // shown.
                prefs.edit().putString("raghunandan", prefs.getString("dudley", emptyString)).apply();
                // The intent uses toastContext but is started from currentActivity. Both were set
                // by the last loadAndShow or preload call.
                Intent intent = new Intent(toastContext, saskatoon.class);
                intent.putExtra("hogtied", delay);
                intent.putExtra("optimizing", prefs.getString("optimizing", emptyString));
                // Unlike showPreloaded, there is no class check here. The result goes to
                // currentActivity, which must forward onActivityResult.
                currentActivity.startActivityForResult(intent, requestCode);
            } else {
                showLoadedAd();
            }
        } catch (Exception e) {
            if (prefs.getBoolean("happily", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Drops or destroys the ad objects for the current network. It does nothing if setAdNetwork
     * was never called.
     */
    public static void release(Activity activity) {
        try {
            if (adNetworkPlaceholder != null) {
                if (adNetworkPlaceholder.equals(admobType)) {
                    // AdMob instances are only dereferenced, so isPreloadReady returns false and
                    // showLoadedAd skips them until the next load.
                    if (preloadedAdMobInterstitial != null) {
                        preloadedAdMobInterstitial = null;
                    }
                    if (adMobInterstitial != null) {
                        adMobInterstitial = null;
                    }
                } else if (adNetworkPlaceholder.equals(facebookType)) {
                    if (fbInterstitial != null) {
                        // Facebook ads get destroy, but both fields keep their references.
                        fbInterstitial.destroy();
                    }
                    if (fbInterstitialAlt != null) {
                        fbInterstitialAlt.destroy();
                    }
                } else if (!adNetworkPlaceholder.equals(unityType)) {
                    if (prefs.getBoolean("happily", false)) {
                        Toast.makeText(activity, prefs.getString("usda", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("micro", e.getMessage());
            if (prefs.getBoolean("happily", false)) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Package-private, so the activity that forwards its result must be in this package. Results
     * with any other code, or with a result other than RESULT_OK, are ignored.
     */
    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is the value read in init, so init must run before any deferred show.
        if (requestCode == inganam.requestCode && resultCode == Activity.RESULT_OK) {
            showLoadedAd();
        }
    }

    /**
     * Shows the ad picked by fromResult for the current network, and writes the "chevatkodiyon"
     * value into "raghunandan" just before each show. A null AdMob or Facebook instance is skipped
     * without any message.
     */
    static void showLoadedAd() {
        try {
            // Uses prefs as the last caller left it. The read happens inside the try, so a null
            // prefs or adNetworkPlaceholder ends in the catch.
            String savedTag = prefs.getString("chevatkodiyon", emptyString);

            if (adNetworkPlaceholder.equals(admobType)) {
                if (fromResult) {
                    if (adMobInterstitial != null) {
                        prefs.edit().putString("raghunandan", savedTag).apply();
                        adMobInterstitial.show();
                    }
                } else if (preloadedAdMobInterstitial != null) {
                    prefs.edit().putString("raghunandan", savedTag).apply();
                    preloadedAdMobInterstitial.show();
                }
            } else if (adNetworkPlaceholder.equals(facebookType)) {
                if (fromResult) {
                    if (fbInterstitialAlt != null) {
                        prefs.edit().putString("raghunandan", savedTag).apply();
                        fbInterstitialAlt.show();
                    }
                } else if (fbInterstitial != null) {
                    prefs.edit().putString("raghunandan", savedTag).apply();
                    fbInterstitial.show();
                }
            } else if (adNetworkPlaceholder.equals(unityType)) {
                if (fromResult) {
                    prefs.edit().putString("raghunandan", savedTag).apply();
                    // Unity is asked to show even if no readiness check has been made on this
                    // path.
                    UnityAds.show(currentActivity, placementId);
                } else {
                    prefs.edit().putString("raghunandan", savedTag).apply();
                    UnityAds.show(currentActivity, preloadPlacementId);
                }
            } else if (prefs.getBoolean("happily", false)) {
                // appContext is null unless showPreloaded has run, which matters for both this
                // toast and the one in the catch.
                Toast.makeText(appContext, prefs.getString("usda", emptyString), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.e("micro", e.getMessage());
            if (prefs.getBoolean("happily", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
