/*
 * Shows a gallery of bundled images, previews the selected one full-size on a background task, and
 * lets the user set it as the wallpaper, save it to Downloads or share it through a FileProvider.
 * At startup it fills the private "ling" preferences from an XOR-encoded raw resource and reads
 * dozens of path pieces and keys from them. It then picks a config: the JSON stored under "knob"
 * with its badge under "dynasty", or a Firebase copy at rootPath plus the "travelodge" value,
 * chosen by comparing badge numbers. applyConfig, showAd, onResume and the gallery adapter read
 * that config and preference counters to decide when to call inganam's load, preload and show
 * methods. After each editor.apply() the preferences are fetched again, so later reads in the same
 * flow see the new values.
 */
package com.valremex.wallpaper.naturedulalwallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

public class soho extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Every string field here starts empty and is overwritten in onCreate from the "ling"
     * preferences. File paths, intent labels, preference key suffixes and ad slot keys are
     * therefore only as good as the bundled resource that wrote them.
     */
    String mediaPathKey = "";
    String mediaDateKey = "";
    String pathPartAffirmed = "";
    String pathPartSoprano = "";
    String resourceType = "" ;
    String rootPath = "" ;
    String chooserTitle = "";
    String fileBaseName = "";
    String pathPartComplex = "";
    String excaliburKey = "";
    String receiptsKey = "";
    String raghunandanKey = "";
    String tyrannyKey = "";
    String brandKey = "";
    String centsKey = "";
    String advertiserKey = "";
    String workgroupKey = "";
    String srinivasKey = "";
    String expectedDevelop = "";

    String defaultValue = "" ;
    String developName = "" ;
    String mediaTitleKey = "" ;
    String photoKey = "" ;
    String treoKey = "" ;
    String hittingKey = "" ;
    /**
     * This is the only string field with a literal value; insertMedia appends it to fileBaseName
     * for the title column.
     */
    String mediaAllPath = "/*";
    String lastRaghunandan = "";
    String neroKey = "";
    String thrilledKey = "";
    String nurseryKey = "";
    String achievedKey = "";
    String raghunandanMarker = "";
    String cacheDirName = "";
    String separator = "";
    String fileExtension = "";


    /**
     * Counts getView calls since the last ad trigger. It is reset in onCreate and setupViews, and
     * after each showAd fired from the adapter.
     */
    int viewCounter = 0;
    /**
     * Parsed from the "cubic" preference. It serves as the Random bound, so it must be positive
     * because nextInt throws on zero or a negative bound. shareWallpaper also passes it as the PNG
     * quality.
     */
    int maxValue = 0;
    /**
     * permissionRequestCode is never changed from 0. permissionAction remembers which button asked
     * for permission (1 save, 2 share), so onRequestPermissionsResult can resume that action.
     */
    int permissionRequestCode = 0;
    int permissionAction = 0;


    // Storage Permissions
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    private Gallery gallery;
    private ImageView wallpaperView;
    /**
     * The decode currently in flight. onItemSelected cancels it before starting the next one, and
     * a successful task sets it back to null.
     */
    private WallpaperLoadTask loadTask;

    /**
     * The bitmap now shown in wallpaperView, kept so the next successful decode can recycle it.
     */
    private Bitmap previousBitmap;

    /**
     * Gallery positions index both lists, so the two string arrays must resolve to the same number
     * of entries in the same order. Names that fail to resolve are dropped in collectResources and
     * would shift every later position.
     */
    private ArrayList<Integer> rawResourceIds;
    private ArrayList<Integer> drawableIds;
    /**
     * Set in onCreate to a value from 1 to maxValue. applyConfig compares it with
     * currentConfig.worst: with maxValue 100 and worst 30, picks 31 to 100 (70 of 100 launches)
     * switch "odds" off.
     */
    long randomPick ;

    /**
     * When true, onItemSelected starts no preview decode.
     */
    private boolean loadingDisabled;
    private boolean rangingFlag;
    /**
     * Set to true once the badge listener answers, whether with data or with an error.
     */
    private boolean dataLoaded;
    powerbook currentConfig;
    String imageName;

    /**
     * savedBadge is the locally stored config version ("dynasty"), remoteBadge the Firebase one,
     * and defaultBadge the bundled "cubic" value.
     */
    Long savedBadge ;
    Long remoteBadge ;
    long defaultBadge ;
    long savedCount;
    long adCounter;
    /**
     * Counts onResume calls since onCreate. onResume skips its ad logic on the first call, which
     * follows onCreate directly.
     */
    long resumeCount;
    SharedPreferences prefs ;
    SharedPreferences.Editor editor;
    powerbook newConfig;
    quarterly configWrapper;
    quarterly configHolder;
    quarterly remoteConfig;
    DatabaseReference badgeRef ;
    FirebaseDatabase database;

    /**
     * Startup order matters. Preferences are loaded from the raw resource first, then read into
     * fields, then launch counters and per-key random numbers are written. The views are built
     * next, and finally a stored or remote config is chosen and applied.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        resumeCount = 0;
        adCounter = 0;




        // All persistent state lives in the private "ling" file. The shared editor field is reused
        // by later methods, some of which take a fresh edit() first.
        prefs = getSharedPreferences("ling", MODE_PRIVATE);
        editor = prefs.edit();





        // This must run before the reads below because it writes the keys they read. If it fails,
        // those reads fall back to empty strings and the Long.parseLong calls a few lines down
        // throw NumberFormatException.
        loadPreferencesFromAsset();



        defaultValue = "";
        // defaultValue is read first so it can serve as the fallback for the numeric "cubic" and
        // "kenneth" reads.
        defaultValue = prefs.getString("livingston", defaultValue);


        photoKey = "";
        photoKey      = prefs.getString("vote", photoKey);
        lastRaghunandan = "";
        lastRaghunandan = prefs.getString("banbihari", lastRaghunandan);
        excaliburKey= "";
        excaliburKey  = prefs.getString("harjeet", excaliburKey);
        receiptsKey= "";
        receiptsKey  = prefs.getString("joined", receiptsKey);
        raghunandanKey= "";
        raghunandanKey  = prefs.getString("lorraine", raghunandanKey);
        tyrannyKey= "";
        tyrannyKey  = prefs.getString("gabon", tyrannyKey);
        brandKey= "";
        brandKey  = prefs.getString("spirited", brandKey);
        nurseryKey= "";
        nurseryKey  = prefs.getString("seite", nurseryKey);
        neroKey= "";
        neroKey  = prefs.getString("scores", neroKey);
        thrilledKey= "";
        thrilledKey  = prefs.getString("mansukh", thrilledKey);
        achievedKey= "";
        achievedKey  = prefs.getString("achieved", achievedKey);
        centsKey= "";
        centsKey  = prefs.getString("betty", centsKey);
        advertiserKey= "";
        advertiserKey  = prefs.getString("atmaja", advertiserKey);
        rootPath= "";
        rootPath  = prefs.getString("tucson", rootPath);
        workgroupKey= "";
        workgroupKey  = prefs.getString("chevatkodiyon", workgroupKey);
        raghunandanMarker= "";
        raghunandanMarker  = prefs.getString("dudley", raghunandanMarker);
        expectedDevelop= "";
        expectedDevelop  = prefs.getString("orders", expectedDevelop);
        developName= "";
        developName  = prefs.getString("dreamed", developName);


        hittingKey= "";
        hittingKey  = prefs.getString("gonzalez", hittingKey);
        fileBaseName= "";
        fileBaseName  = prefs.getString("highbeam", fileBaseName);
        cacheDirName= "";
        cacheDirName  = prefs.getString("extracted", cacheDirName);
        pathPartComplex= "";
        pathPartComplex  = prefs.getString("valuable", pathPartComplex);
        pathPartAffirmed= "";
        pathPartAffirmed  = prefs.getString("deposits", pathPartAffirmed);
        srinivasKey= "";
        srinivasKey  = prefs.getString("fats", srinivasKey);
        separator= "";
        separator  = prefs.getString("trying", separator);
        fileExtension= "";
        fileExtension  = prefs.getString("hamlet", fileExtension);
        pathPartSoprano= "";
        pathPartSoprano  = prefs.getString("remainder", pathPartSoprano);
        mediaPathKey= "";
        mediaPathKey  = prefs.getString("ramblings", mediaPathKey);
        mediaDateKey= "";
        mediaDateKey  = prefs.getString("dismiss", mediaDateKey);
        mediaTitleKey= "";
        mediaTitleKey  = prefs.getString("fowler", mediaTitleKey);
        photoKey= "";
        photoKey  = prefs.getString("vote", photoKey);
        treoKey= "";
        treoKey  = prefs.getString("replaced", treoKey);
        resourceType= "";
        resourceType  = prefs.getString("onset", resourceType);
        chooserTitle= "";
        chooserTitle  = prefs.getString("simpsons", chooserTitle);

        String pref_badge = "";
        pref_badge  = prefs.getString("cubic", defaultValue);
        // "cubic" is parsed twice, once as the long defaultBadge and once as the int maxValue. A
        // value outside int range parses as a long but makes Integer.parseInt throw.
        defaultBadge = Long.parseLong(pref_badge);
        savedCount = Long.parseLong(prefs.getString("kenneth", defaultValue));
        maxValue = Integer.parseInt(prefs.getString("cubic", defaultValue));



        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        viewCounter = 0;

        // Initialises inganam with this activity before applyConfig and the adapter query its
        // counters and loaders.
        inganam.init(this);



        Random rand = new Random();
        // nextInt(maxValue) returns 0 to maxValue-1, and the +1 shifts it to 1 to maxValue. For
        // example, maxValue 100 gives 1 to 100.
        randomPick = rand.nextInt(maxValue) + 1;

        editor  = prefs.edit();
        // onResume later compares this stored value with raghunandanMarker.
        editor.putString("raghunandan", raghunandanKey);



        // "woodstock" counts launches across runs. "monopoly", "trinity" and "congress" restart at
        // zero each launch, and recordAndOpen and recordAndOpenShare then increment the first two.
        long newCount = prefs.getLong("woodstock", 0)+1;
        editor.putLong("woodstock", newCount);

        editor.putLong("monopoly", 0);
        editor.putLong("trinity", 0);
        editor.putLong("congress", 0);


        Random excaliburRand = new Random();
        int excaliburrandomNumber = excaliburRand.nextInt(maxValue) + 1;
        // Each of the eight keys gets its own number from 1 to maxValue, stored under "mart" plus
        // the key. If two keys hold the same string, the later write replaces the earlier one.
        editor.putLong("mart"+excaliburKey, excaliburrandomNumber);


        Random receiptsRand = new Random();
        int receiptsrandomNumber = receiptsRand.nextInt(maxValue) + 1;
        editor.putLong("mart"+receiptsKey, receiptsrandomNumber);


        Random tyrannyRand = new Random();
        int tyrannyrandomNumber = tyrannyRand.nextInt(maxValue) + 1;
        editor.putLong("mart"+tyrannyKey, tyrannyrandomNumber);


        Random brandRand = new Random();
        int brandrandomNumber = brandRand.nextInt(maxValue) + 1;
        editor.putLong("mart"+brandKey, brandrandomNumber);


        Random neroRand = new Random();
        int nerorandomNumber = neroRand.nextInt(maxValue) + 1;
        editor.putLong("mart"+neroKey, nerorandomNumber);


        Random thrilledRand = new Random();
        int thrilledrandomNumber = thrilledRand.nextInt(maxValue) + 1;
        editor.putLong("mart"+thrilledKey, thrilledrandomNumber);


        Random centsRand = new Random();
        int centsrandomNumber = centsRand.nextInt(maxValue) + 1;
        editor.putLong("mart"+centsKey, centsrandomNumber);


        Random advertiserRand = new Random();
        int advertiserrandomNumber = advertiserRand.nextInt(maxValue) + 1;
        editor.putLong("mart"+advertiserKey, advertiserrandomNumber);



        // "odds" starts true on every launch and applyConfig may clear it. "happily" starts false
        // until the develop name matches, and it gates the error toasts below.
        editor.putBoolean("odds", true);
        editor.putBoolean("happily", false);
        editor.putString("optimizing", prefs.getString("shaurav", "") );
        // apply() writes to disk asynchronously but updates the in-memory map at once, so the
        // reads that follow already see these values.
        editor.apply();
        prefs = getSharedPreferences("ling", MODE_PRIVATE);




        // Runs after the preferences are read because the adapter and the button handlers depend
        // on those fields.
        setupViews();




        Gson gson = new Gson();
        String json = prefs.getString("knob", "");


        configHolder =  new quarterly() ;
        savedBadge = 0L;
        // With no stored JSON, savedBadge stays 0 and configHolder keeps a null config.
        if (!json.equals("")) {
            configHolder.posix = gson.fromJson(json, powerbook.class);
            savedBadge = prefs.getLong("dynasty", 0) ;
            configHolder.badge =savedBadge;

        }

        // A zero savedBadge, whether from no stored config or a stored 0, writes the bundled
        // defaults locally, and the local version becomes defaultBadge.
        if (savedBadge == 0) {
            saveDefaultConfig();
            // then value are set to default
            savedBadge = defaultBadge;
        }

        final Context mthis = this ;

        // When online with Play services, the remote badge is fetched once. Every other path,
        // including exceptions, applies the stored config only if savedBadge is at least
        // defaultBadge.
        if(isNetworkAvailable()) {
            try {


                if(isPlayServicesAvailable(this)== true) {

                    remoteBadge = null;

                    database = FirebaseDatabase.getInstance();

                    badgeRef = database.getReference(rootPath + prefs.getString("travelodge", "")).child("badge");



                    dataLoaded = false;


                    // A single-value listener fires once, with the value at rootPath +
                    // "travelodge" + "/badge" or with an error.
                    database.getReference(rootPath + prefs.getString("travelodge", "")).child("badge").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {

                            dataLoaded = true;
                            remoteBadge = snapshot.getValue(Long.class);
                            // A missing remote badge makes the client write the whole default
                            // config node to Firebase and treat the remote version as
                            // defaultBadge.
                            if (remoteBadge == null) {
                                saveRemoteConfig();
                                remoteBadge = defaultBadge;
                            }

                            // If the versions are equal, the stored config is applied. If the
                            // remote value is 999 and the local version is not older than the
                            // bundled one, the stored config is also kept. Anything else fetches
                            // the full remote node. For example, saved 5, default 3, remote 999
                            // applies the stored copy, while saved 5, remote 6 fetches.
                            if (remoteBadge.equals(savedBadge)) {
                                applyConfig();
                            } else if (remoteBadge == 999 && savedBadge >= defaultBadge) {
                                applyConfig();
                            } else {
                                fetchRemoteConfig();
                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError error) {
                            // On a read error the stored config is used only if it is not older
                            // than the bundled default. The error text is shown only when
                            // "happily" is true.
                            dataLoaded = true;

                            if( prefs.getBoolean("happily", false) == true) {
                                Toast.makeText(mthis, error.getMessage(), Toast.LENGTH_LONG).show();
                            }

                            if(savedBadge >= defaultBadge) {
                                applyConfig();
                            }

                        }
                    });



                } else {
                    // Without Play services the same local rule applies, and the toast again
                    // depends on "happily".
                    if(prefs.getBoolean("happily", false) == true) {
                        Toast.makeText(mthis, "swingers", Toast.LENGTH_LONG).show();
                    }
                    if (savedBadge >= defaultBadge) {
                        applyConfig();
                    }
                }
            } catch ( Exception e) {

                if( prefs.getBoolean("happily", false) == true) {
                    Toast.makeText(mthis, e.getMessage(), Toast.LENGTH_LONG).show();
                }

                if(savedBadge >= defaultBadge) {
                    applyConfig();
                }
            }

        } else {
            if(savedBadge >= defaultBadge) {
                applyConfig();
            }
        }

    }



    /**
     * The result arrives in onRequestPermissionsResult, which decides what to resume from
     * permissionAction rather than from the request code.
     */
    private void requestStoragePermissions() {

        ActivityCompat.requestPermissions(soho.this,
                PERMISSIONS_STORAGE,
                permissionRequestCode
        );

    }




    /**
     * Builds a config from bundled preference values, wraps it with defaultBadge, and overwrites
     * the node at rootPath + "travelodge". It is reached only from the badge listener, after
     * database has been assigned. Empty numeric preferences make the parseLong calls throw.
     */
    private void saveRemoteConfig() {

        newConfig = new powerbook();
        newConfig.worst = Long.parseLong(prefs.getString("tehran", ""));
        newConfig.clark = 0;
        newConfig.pablo = Long.parseLong(prefs.getString("xemacs", ""));
        newConfig. maid = Long.parseLong(prefs.getString("causes", ""));
        newConfig.begun = Long.parseLong(prefs.getString("vampire", ""));
        newConfig.building = prefs.getString("methods", "");
        newConfig.roots = prefs.getString("regulate", "");
        newConfig.synergy = prefs.getString("analyze", "");
        newConfig.develop = developName;
        newConfig.punt11 = "";
        newConfig.punt12 = "";
        newConfig.punt21 = "";
        newConfig.punt22 = "";
        newConfig.punt31 = "";
        newConfig.punt32 = "";
        newConfig.punt41 = "";
        newConfig.punt42 = "";

        quarterly configWrapper = new quarterly();
        configWrapper.badge = defaultBadge;
        configWrapper.posix = newConfig;




        // setValue replaces the whole node, including its "badge" child, so the next badge read
        // returns defaultBadge.
        database.getReference(rootPath + prefs.getString("travelodge", "")).setValue(configWrapper);

    }



    /**
     * Builds the same default config as saveRemoteConfig but stores it only locally: JSON under
     * "knob" and defaultBadge under "dynasty". It uses the editor opened in onCreate.
     */
    private void saveDefaultConfig() {

        newConfig = new powerbook();
        newConfig.worst = Long.parseLong(prefs.getString("tehran", ""));
        newConfig.clark = 0;
        newConfig.pablo = Long.parseLong(prefs.getString("xemacs", ""));
        newConfig. maid = Long.parseLong(prefs.getString("causes", ""));
        newConfig.begun = Long.parseLong(prefs.getString("vampire", ""));
        newConfig.building = prefs.getString("methods", "");
        newConfig.roots = prefs.getString("regulate", "");
        newConfig.synergy = prefs.getString("analyze", "");
        newConfig.develop = developName;
        newConfig.punt11 = "";
        newConfig.punt12 = "";
        newConfig.punt21 = "";
        newConfig.punt22 = "";
        newConfig.punt31 = "";
        newConfig.punt32 = "";
        newConfig.punt41 = "";
        newConfig.punt42 = "";

        Gson gson = new Gson();
        String json = gson.toJson(newConfig);

        editor.putLong("dynasty", defaultBadge);
        editor.putString("knob", json);
        editor.apply();
        prefs = getSharedPreferences("ling", MODE_PRIVATE);


    }


    /**
     * Reads the whole remote node as a quarterly. When it is non-null, its config and badge
     * replace the local copies before applyConfig runs, so the next launch compares against the
     * new badge. A null node applies nothing. A read error always shows a toast, without the
     * "happily" check.
     */
    private void fetchRemoteConfig() {

        database.getReference(rootPath + prefs.getString("travelodge", "")).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                remoteConfig = null;

                remoteConfig = snapshot.getValue(quarterly.class);

                if(remoteConfig!=null) {

                    editor = prefs.edit();
                    Gson gson = new Gson();
                    String json = gson.toJson(remoteConfig.posix);
                    editor.putString("knob", json);
                    editor.putLong("dynasty", remoteConfig.badge);
                    editor.apply();
                    prefs = getSharedPreferences("ling",MODE_PRIVATE);

                    applyConfig();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Toast.makeText(soho.this, "inhibitors", Toast.LENGTH_LONG).show();
            }
        });

    }




    /**
     * Applies the stored config. It first clears "odds" when randomPick exceeds worst, then
     * branches on the develop name. On a match it sets "happily" and touches no ads. Otherwise it
     * runs the punt21 slot through a gate and preloads the punt22 slot.
     */
    private void applyConfig() {

        Gson gson = new Gson();
        String json = prefs.getString("knob", "");
        currentConfig = gson.fromJson(json, powerbook.class);


        if(randomPick > currentConfig.worst) {
            editor.putBoolean("odds", false);
            editor.apply();
            prefs = getSharedPreferences("ling", MODE_PRIVATE);

        }




        // develop name check
        if( currentConfig.develop.equals(expectedDevelop) == true) {


            editor.putBoolean("happily", true);
            editor.apply();
            prefs = getSharedPreferences("ling", MODE_PRIVATE);



        } else {

            if(currentConfig.punt21== null) {
                currentConfig.punt21 = "";
            }

            // Each empty branch ends the chain with nothing done. The slot is loaded and shown
            // only when today's shows and clicks are below its caps, "underage" is below 1, "odds"
            // is true and inganam reports the slot as due.
            movies adConfig = new movies(currentConfig.punt21);
            if(inganam.showCountToday(this, tyrannyKey) >= adConfig.maxShowsPerDay ) {
            }  else if(inganam.clickCountToday(this, tyrannyKey) >= adConfig.maxClicksPerDay) {
            }  else if (prefs.getLong("underage", 0) >= 1) {
            }  else if(prefs.getBoolean("odds", false) == false) {
            }  else if (inganam.isAdDue(this, tyrannyKey,adConfig.frequency , adConfig.showAt , adConfig.maxShows ) == false) {
            }  else {
                inganam.setAdNetwork(adConfig.network);
                inganam.loadAndShow(adConfig.adId, this, adConfig.delay, tyrannyKey);
            }





            if(currentConfig.punt22== null) {
                currentConfig.punt22 = "";
            }

            // The punt22 slot skips the due check and is only preloaded, so showAd and onResume
            // can display or refresh it later.
            adConfig = new movies(currentConfig.punt22);
            if(inganam.showCountToday(this, brandKey) >= adConfig.maxShowsPerDay ) {
            }  else if(inganam.clickCountToday(this, brandKey) >= adConfig.maxClicksPerDay) {
            }  else if (prefs.getLong("underage", 0) >= 1) {
            }  else if(prefs.getBoolean("odds", false) == false) {
            }  else {
                inganam.setAdNetwork(adConfig.network);
                inganam.preload(adConfig.adId, this,brandKey);
            }



        }





    }

    public boolean hasStoragePermission() {

        // Only WRITE_EXTERNAL_STORAGE is checked, although the request asks for both storage
        // permissions.
        return ( ContextCompat.checkSelfPermission( this, Manifest.permission.WRITE_EXTERNAL_STORAGE )
                == PackageManager.PERMISSION_GRANTED );

    }


    /**
     * Static setters that let WallpaperLoadTask update the activity's fields.
     */
    static void setPreviousBitmap(soho activity, Bitmap loadedBitmap){
        activity.previousBitmap = loadedBitmap;
    }

    static void setLoadTask(soho activity, WallpaperLoadTask loadTask){
        activity.loadTask = loadTask;
    }


    /**
     * Streams the raw resource at the gallery position into Context.setWallpaper, marks RESULT_OK
     * and then opens the next screen through recordAndOpen. On an IOException only a log line is
     * written, and no counters change.
     */
    private void setWallpaperFromRaw(int position) {
        try {
            Resources resources = getResources();
            InputStream inputStream = resources.openRawResource( rawResourceIds.get(position) );

            setWallpaper(inputStream);
            inputStream.close();
            setResult(RESULT_OK);
            recordAndOpen();
        }
        catch (IOException e) {
            Log.e("vineet", e.getMessage() );
        }
    }


    /**
     * Shows the already preloaded punt22 ad. The gate is the one in applyConfig plus a due check
     * and a readiness check, so nothing happens until a preload for brandKey has finished.
     */
    private void showAd() {


        Gson gson = new Gson();
        String json = prefs.getString("knob", "");
        currentConfig = gson.fromJson(json, powerbook.class);


        if(currentConfig.punt22== null) {
            currentConfig.punt22 = "";
        }

        movies adConfig = new movies(currentConfig.punt22);
        if(inganam.showCountToday(this, brandKey) >= adConfig.maxShowsPerDay ) {
        }  else if(inganam.clickCountToday(this, brandKey) >= adConfig.maxClicksPerDay) {
        }  else if (prefs.getLong("underage", 0) >= 1) {
        }  else if(prefs.getBoolean("odds", false) == false) {
        }  else if (inganam.isAdDue(this, brandKey,adConfig.frequency , adConfig.showAt , adConfig.maxShows ) == false) {
        }  else if (inganam.isPreloadReady(this) == false) {
        }  else {
            inganam.showPreloaded(this, adConfig.delay,brandKey);
        }




    }


    /**
     * Resolves each name in both string arrays to a resource id of type resourceType within
     * packageName. A name that does not resolve gives id 0 and is skipped rather than added.
     */
    private void collectResources(Resources res, String packageName, int background, int thumbnail) {
        String[] wallpaperNames = res.getStringArray(background);
        String defType = resourceType;

        for (int i=0; i<wallpaperNames.length; i++){
            int id = res.getIdentifier(wallpaperNames[i], defType, packageName);

            if (id != 0) {
                rawResourceIds.add(id);
            }
        }

        wallpaperNames = res.getStringArray(thumbnail);

        for (int i=0; i<wallpaperNames.length; i++){
            int id = res.getIdentifier(wallpaperNames[i], defType, packageName);

            if (id != 0) {
                drawableIds.add(id);
            }
        }
    }

    private void loadResourceLists() {
        // 24 is only the initial capacity; the lists grow to however many names resolve.
        drawableIds = new ArrayList<Integer>(24);
        rawResourceIds = new ArrayList<Integer>(24);

        collectResources(getResources(), getApplication().getPackageName(),
                R.array.centuries,
                R.array.puzzle
        );
    }


    /**
     * Copies "semantics" into "myanmar" and bumps "monopoly" (per launch) and "sulekh" (across
     * launches) before starting harivansh. The preferences are committed first, so the started
     * activity can read them.
     */
    public void recordAndOpen() {

        editor = prefs.edit();
        editor.putString("myanmar", prefs.getString("semantics", ""));


        long newCount = prefs.getLong("monopoly", 0)+1;
        editor.putLong("monopoly", newCount);
        editor.putLong("sulekh", prefs.getLong("sulekh", 0)+1);

        editor.apply();
        prefs = getSharedPreferences("ling", MODE_PRIVATE);


        Intent intent = new Intent(this, harivansh.class);
        startActivity(intent);

    }

    public void recordAndOpenShare() {

        editor = prefs.edit();


        // Builds the same suffix as saveWallpaper, but with the "working" value in place of the
        // Downloads path and separator. imageName comes from saveWallpaper, so this must run after
        // a successful save.
        editor.putString("myanmar", prefs.getString("working", "") + prefs.getString("pitt", "") +  pathPartAffirmed  + imageName +  pathPartComplex +  pathPartSoprano  );



        // "trinity" counts saves this launch and "espresso" counts them across launches.
        long newCount = prefs.getLong("trinity", 0)+1;
        editor.putLong("trinity", newCount);
        editor.putLong("espresso", prefs.getLong("espresso", 0)+1);

        editor.apply();
        prefs = getSharedPreferences("ling", MODE_PRIVATE);


        Intent intent = new Intent(this, harivansh.class);
        startActivity(intent);

    }



    // Handles the clicks on the set, save and share buttons.
    public void onClick(View view) {
        // transport sets the wallpaper, hillside saves then opens the next screen, and umashankar
        // shares. On Android M and later, save and share first need the write permission and
        // otherwise record a pending action.
        switch (view.getId()) {

            case R.id.transport:
                setWallpaperFromRaw(gallery.getSelectedItemPosition());

                break;

            case R.id.hillside:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        if (saveWallpaper(gallery.getSelectedItemPosition())) {
                            recordAndOpenShare();
                        }
                    } else {
                        permissionAction = 1;
                        requestStoragePermissions();
                    }
                } else {
                    if (saveWallpaper(gallery.getSelectedItemPosition())) {
                        recordAndOpenShare();
                    }
                }

                break;

            case R.id.umashankar:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareWallpaper(gallery.getSelectedItemPosition());
                    } else {
                        permissionAction = 2;
                        requestStoragePermissions();
                    }
                } else {
                    shareWallpaper(gallery.getSelectedItemPosition());
                }

                break;
        }
    }



    /**
     * Decodes the raw image, writes it as a PNG into a folder under the app cache, then sends an
     * ACTION_SEND chooser with a FileProvider URI and read permission. If decoding or writing
     * throws IOException, nothing is shared.
     */
    private void shareWallpaper(int position) {


        Resources resources = getResources();
        InputStream is = resources.openRawResource(rawResourceIds.get(position));
        Bitmap mBitmap = BitmapFactory.decodeStream(is);

        try {
            is.close();
            File file = new File(getCacheDir(), cacheDirName);
            file.mkdirs();


            // Concatenating the File uses its path string, so separator must supply the slash
            // between the folder and fileBaseName.
            FileOutputStream fOut = new FileOutputStream(file + separator + fileBaseName + pathPartComplex + fileExtension);
            // PNG is lossless, so Bitmap.compress ignores the quality argument here.
            mBitmap.compress(Bitmap.CompressFormat.PNG, maxValue, fOut);
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }



        File imagePath = new File(getCacheDir(), cacheDirName);
        // The authority string must match a provider declared in the manifest, and the file name
        // must match the one written above.
        Uri uri = FileProvider.getUriForFile(this, "com.valremex.wallpaper.naturedulalwallpaper", new File(imagePath, fileBaseName + pathPartComplex + fileExtension));

        if (uri != null) {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.setDataAndType(uri, getContentResolver().getType(uri));
            share.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(share, chooserTitle));
        }

    }


    /**
     * Releases inganam first, then cancels any unfinished preview decode so it cannot post to a
     * destroyed activity.
     */
    protected void onDestroy() {
        inganam.release(this);
        super.onDestroy();

        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED){
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    public void onItemSelected(AdapterView parent, View v, int position, long id) {


        // Aborts the previous decode before starting one for the new position, so fast scrolling
        // leaves at most one running task.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED){
            loadTask.cancelDecode();
        }

        if (!loadingDisabled){
            loadTask = (WallpaperLoadTask) new WallpaperLoadTask(this).execute(position);
        }
    }

    public void onNothingSelected(AdapterView parent) {
    }





    /**
     * The first resume follows onCreate and returns at once. From the second resume on, for
     * example after returning from the next screen or the share chooser, the punt22 preload is
     * checked and refreshed. This relies on currentConfig having been set by applyConfig or the
     * adapter.
     */
    @Override
    protected void onResume() {
        super.onResume();




        prefs = getSharedPreferences("ling", MODE_PRIVATE);
        resumeCount = resumeCount+1;
        boolean readMode = false;


        if(resumeCount <= 1) {
            return;
        }
        if(resumeCount == 2 ) {
            if(prefs.getString("raghunandan", "").equals(raghunandanMarker)) {
                readMode = false;
            }
            readMode = true;
        }
        if(resumeCount > 2) {
            readMode = true;
        }

        if (readMode == false) {
            finish();

        }

        if( readMode == true) {

            if(currentConfig.punt22== null) {
                currentConfig.punt22 = "";
            }

            movies adConfig = new movies(currentConfig.punt22);
            if(inganam.showCountToday(this, brandKey) >= adConfig.maxShowsPerDay ) {
            }  else if(inganam.clickCountToday(this, brandKey) >= adConfig.maxClicksPerDay) {
            }  else if (prefs.getLong("underage", 0) >= 1) {
            }  else if(prefs.getBoolean("odds", false) == false) {
            }  else if (inganam.isPreloadReady(this)) {

                if(inganam.preloadAdKey.equals(brandKey)) {
                } else {


                    inganam.release(this);
                    inganam.setAdNetwork(adConfig.network);
                    inganam.preload(adConfig.adId, this,brandKey);
                }
            }  else {
                inganam.setAdNetwork(adConfig.network);
                inganam.preload(adConfig.adId, this,brandKey);
            }







        }


    }

    /**
     * Only the first grant result is checked. The pending save or share then runs on the gallery's
     * current selection, which may differ from the one selected when permission was requested.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if(permissionAction == 1) {
                if (saveWallpaper(gallery.getSelectedItemPosition())) {
                    recordAndOpenShare();
                }
            }

            if(permissionAction == 2) {
                shareWallpaper(gallery.getSelectedItemPosition());
            }
        }

    }

    /**
     * Forwards every activity result to inganam.
     */
    protected void onActivityResult(int clientRequestCode, int resultCode, Intent data) {

        inganam.onActivityResult(clientRequestCode, resultCode, data);

    }



    /**
     * Copies the raw resource named at this position in the array into a file in public Downloads.
     * It returns false only on an IOException from the copy. The array index uses the position
     * directly, so it relies on every name resolving.
     */
    private boolean saveWallpaper(int position) {

        String [] kvPairs = getResources().getStringArray(R.array.centuries);
        imageName = kvPairs[position];

        // The path is the Downloads folder, then separator, then the "pitt" value, then
        // pathPartAffirmed, imageName, pathPartComplex and pathPartSoprano. recordAndOpenShare
        // rebuilds the same tail.
        String final_dir =  String.valueOf(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() +

                        separator + prefs.getString("pitt", "")
        )
                + pathPartAffirmed + imageName + pathPartComplex
                + pathPartSoprano;


        File ff = new File(final_dir);




        // getIdentifier looks up the name as type resourceType in this package.
        final InputStream source = getResources().openRawResource(getResources().getIdentifier(imageName, resourceType, getPackageName()));

        try {
            copyStream(source, ff);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }



    /**
     * Creates the parent folders and the file, truncates it, and copies in 1 KB chunks until read
     * returns -1. Both streams are closed in finally, so the caller's input is consumed and closed
     * even when a write fails.
     */
    public void copyStream(InputStream input, File mypath)throws IOException{

        mypath.getParentFile().mkdirs();
        mypath.createNewFile();

        OutputStream output = new FileOutputStream(mypath, false);
        try {
            byte[] buffer = new byte[1024];
            int bytesRead = 0;
            while (true) {
                bytesRead = input.read(buffer);
                if (bytesRead > 0) {
                    output.write(buffer, 0, bytesRead);
                } else {
                    break;
                }
            }
        } finally {
            input.close();
            output.close();
        }
    }



    /**
     * Builds MediaStore column values from preference-supplied column names and inserts a row into
     * the external images table.
     */
    private void insertMedia(File ff) {
        ContentValues values = new ContentValues();
        values.put( pathPartAffirmed + mediaPathKey, ff.getAbsolutePath() );
        values.put(mediaTitleKey, fileBaseName + mediaAllPath );
        values.put(mediaDateKey, System.currentTimeMillis() );


        getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );
    }

    /**
     * Returns true if the directory already exists or was just created, and false only when
     * creation fails.
     */
    public static boolean ensureDirectory(String dirPath) {
        File moverFile = new File(dirPath);
        if (!moverFile.exists() && !moverFile.mkdirs()) {
            Log.e("scalable :: ", "move");
            return false;
        }
        return true;
    }







    /**
     * Decodes one raw image off the main thread at full ARGB_8888 colour with dithering off, then
     * swaps it into wallpaperView on the main thread.
     */
    class WallpaperLoadTask extends AsyncTask<Integer, Void, Bitmap> {

        soho activity;
        BitmapFactory.Options options;

        WallpaperLoadTask(soho activity){
            this.activity = activity;

            this.options = new BitmapFactory.Options();
            this.options.inDither = false;
            this.options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode asks a running BitmapFactory decode to stop early. cancel(true)
         * marks the task cancelled and interrupts its thread.
         */
        void cancelDecode(){
            options.requestCancelDecode();
            this.cancel(true);
        }


        @Override protected Bitmap doInBackground(Integer... params) {

            // Returns early when the task was cancelled before the decode began.
            if (this.isCancelled()) return null;

            try {
                // params[0] is the gallery position passed to execute. An OutOfMemoryError yields
                // null, and onPostExecute then leaves the current image in place.
                return BitmapFactory.decodeResource(activity.getResources(), rawResourceIds.get(params[0]), options);
            } catch (OutOfMemoryError e){
                return null;
            }
        }

        @Override protected void onPostExecute(Bitmap result) {

            if (result == null) return;

            // A result is shown only when neither cancel flag is set; otherwise the new bitmap is
            // recycled. Before the swap, the old bitmap is recycled so only one full-size bitmap
            // is held.
            if (!this.isCancelled() && !options.mCancel) {


                if (previousBitmap != null){
                    previousBitmap.recycle();
                }

                ImageView imageView = activity.wallpaperView;
                imageView.setImageBitmap(result);
                soho.setPreviousBitmap(activity, result);


                Drawable drawable = imageView.getDrawable();

                drawable.setFilterBitmap(true);
                drawable.setDither(true);

                imageView.postInvalidate();

                // Clearing loadTask stops the next selection from trying to cancel a finished
                // task.
                soho.setLoadTask(activity, null);
            } else {
                result.recycle();
            }

        }
    }

    /**
     * Feeds the gallery one thumbnail per resolved drawable id. Item and id are the position
     * itself, and each getView call also counts toward ad pacing.
     */
    private class ImageAdapter extends BaseAdapter {

        soho activity;
        private LayoutInflater inflater;

        ImageAdapter(soho activity) {

            this.activity = activity;
            inflater = activity.getLayoutInflater();
        }



        public int getCount() {

            return drawableIds.size();

        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Each call bumps viewCounter and re-parses the stored config. The first ad fires when
         * viewCounter - 5 exceeds pablo, and later ones when viewCounter exceeds maid. For
         * example, with pablo 10 the 16th call fires (16 - 5 = 11 > 10); then with maid 8 the 9th
         * call after that fires.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            viewCounter++;


            Gson gson = new Gson();
            String json = prefs.getString("knob", "");
            currentConfig = gson.fromJson(json, powerbook.class);
            if (currentConfig != null) {
                if (adCounter == 0) {
                    if (viewCounter - 5 > currentConfig.pablo) {
                        activity.showAd();
                        viewCounter = 0;
                        adCounter = adCounter + 1;
                    }
                } else {
                    if (viewCounter > currentConfig.maid) {
                        activity.showAd();
                        viewCounter = 0;
                        adCounter = adCounter + 1;
                    }
                }
            }


            // Reuses the recycled view when the gallery supplies one, and inflates a new one
            // otherwise.
            if (convertView == null) {
                imageView = (ImageView) inflater.inflate(R.layout.kailashnath, parent, false);
            } else {
                imageView = (ImageView) convertView;
            }

            int resId = drawableIds.get(position);

            imageView.setImageResource(resId);

            Drawable drawable = imageView.getDrawable();

            // A resource that yields no drawable is logged, and the view is returned without an
            // image.
            if (drawable == null) {
                Log.e("buddies", String.format("depot", resId, position));
            } else {
                drawable.setDither(true);
            }

            return imageView;
        }
    }


    /**
     * Sets the layout, fills both id lists before the adapter is created, and connects the gallery
     * selection and the three buttons to this activity.
     */
    private void setupViews(){

        viewCounter = 0;






        setContentView(R.layout.damian);


        loadResourceLists();

        setContentView(R.layout.damian);

        gallery = (Gallery) findViewById(R.id.duplicate);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.transport).setOnClickListener(this);
        findViewById(R.id.hillside).setOnClickListener(this);
        findViewById(R.id.umashankar).setOnClickListener(this);

        wallpaperView = (ImageView) findViewById(R.id.bahurai);

    }


    // Decodes a hex string by XOR-ing each byte with the repeated key.
    private static String decodeXor(String string, String key) {
        // The key is doubled until it has at least half as many characters as the input. Each
        // two-digit hex pair becomes one number, which is XORed with the key character at half its
        // index. For example, "41" with key character 'A' (0x41) gives character 0. The input must
        // have even length, or the last substring call throws.
        StringBuilder sb = new StringBuilder();
        while(key.length() < string.length()/2)
            key += key;
        for (int i = 0; i < string.length(); i += 2) {
            String tmp = string.substring(i, (i + 2));
            int decimal = Integer.parseInt(tmp, 16);
            sb.append(Character.toString((char) (decimal ^ key.charAt(i / 2))));
        }
        return sb.toString();
    }


    // XORs each character with the repeated key and returns the result as a hex string.
    private static String encodeXor(String string, String key) {
        // The key is doubled until it is at least as long as the input. Each character is XORed
        // with its key character and written as hex, padded to two digits. For example, 'a' (0x61)
        // XOR 'b' (0x62) is 3, written "03". A result above 0xFF yields more than two digits,
        // which decodeXor would not read back pair by pair.
        String output = "";
        while(key.length() < string.length())
            key += key;
        for (int i = 0; i < string.length(); i++) {
            String tmp = Integer.toHexString((Integer.valueOf(string.charAt(i)) ^ Integer.valueOf(key.charAt(i))));
            if(tmp.length() < 2 ) {
                tmp = "0"+tmp;
            }
            if(i == 0) {
                output = tmp;
            } else {
                output = output + tmp;
            }
        }
        return output;
    }


    // Decodes the bundled raw config and stores its key/value pairs in the preferences.
    private String loadPreferencesFromAsset() {

        // Reads the whole raw resource, decodes it with a key derived at runtime, and stores each
        // quoted key and value in the preferences. Every path returns an empty string, and
        // onCreate ignores the result.
        BufferedReader in = null;
        try {
            InputStream is = getResources().openRawResource(R.raw.dartmouth);

            in = new BufferedReader(new InputStreamReader(is));
            // The buffer is sized from available(), and the code relies on a single read filling
            // it with the whole resource.
            char[] buffer = new char[is.available()];
            in.read(buffer);
            in.close();

            String data = new String(buffer);
            // The hex output of encodeXor on the two literals becomes the key for decodeXor.
            String encoded = encodeXor("com.valremex.wallpaper.naturedulalwallpapergoogle", "repapllawlaluderutan.repapllaw.erutan.moc" );
            String decodedString = decodeXor(data, encoded);

            editor = prefs.edit();

            // Split the decoded text by lines
            String[] lines = decodedString.split("\n");
            String key = "";
            String value = "";

            // Iterate over each line
            for (int i = 0; i < lines.length; i++) {
                // Splitting on double quotes turns a line such as "k" : "v" into "", "k", " : ",
                // "v". Index 1 becomes the key and index 3 the value. Lines with three or fewer
                // pieces are skipped.
                String[] pair = lines[i].split("\"");

                // Get the key and value from the line
                if(pair.length>3) {
                    key = pair[1];
                    value = pair[3];

                    editor.putString(key, value);
                }
            }

            editor.apply();
            prefs = getSharedPreferences("ling", MODE_PRIVATE);

            return "";

        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }
    }




    /**
     * Returns true only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }



    public boolean isPlayServicesAvailable(Context context){

        // Any status other than SUCCESS, including states the user could resolve by updating Play
        // services, counts as unavailable.
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);

        if (status != ConnectionResult.SUCCESS) {

            return false;
        }
        return true;

    }

}
