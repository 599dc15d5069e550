/*
 * Shows a horizontal gallery of bundled pictures with a large preview, and lets the user set the
 * selected picture as wallpaper, save it to Downloads or share it. onCreate loads settings from an
 * encoded raw resource into the "forced" preferences, copies them into string fields and writes
 * per-launch counters. It then builds the gallery and compares the cached config version ("dial")
 * with a Firebase value, either applying the cached config or downloading a new one. applyConfig,
 * showGalleryAd, getView and onResume parse the config JSON stored under "glibc" into pauline and
 * pass its isdn21/isdn22 strings to competence for the ad limits that the checking helper
 * enforces. Selecting an item starts a DecodeTask that decodes the full picture off the main
 * thread and swaps it into largeImage, recycling the previous bitmap.
 */
package com.galvilio.musclecarpictures.sportscars.racingcars;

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
import java.util.ArrayList;
import java.util.Random;

public class veteran extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener{
    /**
     * Resource ids of the full-size pictures, built from the expectancy array; gallery positions
     * index into it in setAsWallpaper, sharePicture, savePicture and DecodeTask.
     */
    private ArrayList<Integer> wyatt;
    /**
     * Thumbnail resource ids from the cabbage array. Its size is the gallery count, so every
     * gallery position must also be a valid index into wyatt.
     */
    private ArrayList<Integer> shatrunjay;
    /**
     * Config last parsed from "glibc". applyConfig, showGalleryAd and every getView call overwrite
     * it, and onResume reads it.
     */
    soaring pauline;
    /**
     * Random value from 1 to mineral, picked once per launch. applyConfig clears "scare" when it
     * exceeds pauline.diaz. With mineral = 100 and diaz = 30, values 31 to 100 disable ads, so
     * about 70 of 100 launches have no ads.
     */
    long glendale;
    /**
     * Pending action while storage permission is requested: 1 saves the picture and 2 shares it.
     * onRequestPermissionsResult reads it.
     */
    int arithmetic;
    private DecodeTask decodeTask;
    /**
     * onItemSelected starts a new decode only while this is false.
     */
    boolean decision;
    /**
     * Number of getView calls since the gallery last triggered an ad. showGallery resets it, and
     * so does each trigger.
     */
    int maxim = 0;
    /**
     * Passed as the request code for the permission request. The result handler ignores the code
     * and relies on arithmetic.
     */
    int prop;
    String zdnet, veil, stochastic, hilarious, rating, restoring, howe, continued, spouses,monsters,reflected,bitter,abhicandra;
    String mackay, pigment,satan, pussy, benches, pedro, remember, burger,explain,laurent,secure;
    String ekapad, amritamrik,apparajito, containers, adorable, booklet,darshan,king,latent,cameroon,uncensored;
    String shirshirchandra;
    /**
     * Parsed from the same "mother" setting as ithaca. It bounds every random pick in onCreate and
     * is also passed as the compression quality in sharePicture.
     */
    int mineral;
    /**
     * Bitmap currently shown in largeImage. It is recycled before a newly decoded one replaces it.
     */
    private Bitmap harekrishna;
    private Gallery jaldev;
    private ImageView largeImage;
    FirebaseDatabase dining;
    DatabaseReference catalog;
    boolean atkinson, sonoma;
    /**
     * essence holds the version read from Firebase and mahesh the version of the locally cached
     * config.
     */
    Long essence, mahesh;
    soaring aesthetic;
    emphasize grant;
    emphasize docbook;
    emphasize tide;
    /**
     * ithaca is the default config version. Cached configs below it are not applied while offline
     * or when the remote read fails.
     */
    long ithaca,back;
    private static final String TAG = "ContentValues";
    /**
     * interrupt is the "forced" preferences file and lanes its editor. Most writers re-fetch
     * interrupt after apply so that later reads go through a fresh reference.
     */
    SharedPreferences interrupt;
    SharedPreferences.Editor lanes;


    @Override
    public void onCreate(Bundle in) {
        super.onCreate(in);
        // hyderabad counts onResume calls and strict counts gallery ad triggers. Both restart at
        // zero with each new activity instance.
        hyderabad=0; strict=0;
        interrupt = getSharedPreferences("forced", MODE_PRIVATE);
        lanes = interrupt.edit();

        // Has to run before the reads below, because every key read from "forced" here comes from
        // the settings resource that loadSettings stores.
        loadSettings();

        // king is the default for every lookup. It also marks "not set", as in the glibc check
        // further down.
        king = "";
        latent = interrupt.getString("histories", king);
        zdnet = interrupt.getString("fostering", king);
        cameroon = interrupt.getString("vince", king);
        ekapad = interrupt.getString("sack", king);
        explain = interrupt.getString("situated", king);
        laurent = interrupt.getString("pinch", king);
        veil = interrupt.getString("callback", king);
        stochastic = interrupt.getString("prudent", king);
        hilarious = interrupt.getString("sucking", king);
        rating = interrupt.getString("ontario", king);
        secure = interrupt.getString("barred", king);
        darshan = interrupt.getString("weights", king);
        restoring = interrupt.getString("ross", king);
        howe = interrupt.getString("electro", king);
        continued = interrupt.getString("devak", king);
        selvannmbi = interrupt.getString("validation", king);
        spouses = interrupt.getString("raped", king);
        monsters = interrupt.getString("theta", king);
        reflected = interrupt.getString("preceded", king);
        bitter = interrupt.getString("exotic", king);
        abhicandra = interrupt.getString("microsoft", king);
        mackay =interrupt.getString("authors", king);
        pigment = interrupt.getString("contractor", king);
        satan = interrupt.getString("transexual", king);
        pussy = interrupt.getString("mansfield", king);
        benches = interrupt.getString("doctrine", king);
        pedro = interrupt.getString("footjob", king);
        remember = interrupt.getString("sragvibhushan", king);
        burger = interrupt.getString("orthopedic", king);
        amritamrik = interrupt.getString("intl", king);
        apparajito = interrupt.getString("ramavatar", king);
        containers = interrupt.getString("missy", king);
        adorable = interrupt.getString("topical", king);
        booklet = interrupt.getString("musik", king);

        // Both numbers parse the "mother" setting, falling back to latent. A non-numeric value
        // throws NumberFormatException and onCreate stops here.
        ithaca =Long.parseLong(interrupt.getString("mother", latent));
        back =Long.parseLong(interrupt.getString("fellowship", latent));

        // mineral must be positive, because Random.nextInt throws IllegalArgumentException for a
        // bound of zero or less.
        mineral= Integer.parseInt(interrupt.getString("mother", latent));

        // Throws only if this package cannot be found. The package info read here is not used.
        try {
            PackageManager manager = this.getPackageManager();
            manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        maxim = 0;
        checking.init(this);

        Random rand = new Random();
        // nextInt(mineral) gives 0 to mineral-1, so adding 1 gives 1 to mineral. For example,
        // mineral = 10 yields 1 to 10.
        glendale = rand.nextInt(mineral)+1;

        lanes = interrupt.edit();
        lanes.putString("mandhatri", laurent);
        // "aurora" counts launches. The three counters after it restart at zero on each launch.
        lanes.putLong("aurora", interrupt.getLong("aurora",0) + 1 );
        lanes.putLong("shanmukhashanmuga",0);
        lanes.putLong("responded",0);
        lanes.putLong("pick",0);
        Random rand2 = new Random();
        // Each "fertility" key gets its own random value from 1 to mineral. The key suffixes come
        // from settings, so if two suffixes are equal the later put overwrites the earlier one.
        int ygege2 = rand2.nextInt(mineral)+1;
        lanes.putLong("fertility" + ekapad, ygege2);
        Random rand3 = new Random();
        int ygege3 = rand3.nextInt(mineral)+1;
        lanes.putLong("fertility" + explain, ygege3);
        Random rand4 = new Random();
        int ygege4 = rand4.nextInt(mineral)+1;
        lanes.putLong("fertility" + veil, ygege4);
        Random rand5 = new Random();
        int ygege5 = rand5.nextInt(mineral)+1;
        lanes.putLong("fertility" + stochastic, ygege5);
        Random rand6 = new Random();
        int ygege6 = rand6.nextInt(mineral)+1;
        lanes.putLong("fertility" + rating, ygege6);
        Random rand7 = new Random();
        int ygege7 = rand7.nextInt(mineral)+1;
        lanes.putLong("fertility" + secure, ygege7);
        Random rand8 = new Random();
        int ygege8 = rand8.nextInt(mineral)+1;
        lanes.putLong("fertility" + restoring, ygege8);
        Random rand9 = new Random();
        int ygege9 = rand9.nextInt(mineral)+1;
        lanes.putLong("fertility" + howe, ygege9);
        // "scare" is reset to true on every launch, and applyConfig may turn it off again for this
        // launch only.
        lanes.putBoolean("scare", true);
        lanes.putBoolean("cinema",false);//developer
        lanes.putString("outdoor", interrupt.getString("vanity", king));

        // apply writes to disk asynchronously, but the in-memory preferences update at once, so
        // the re-fetched interrupt already sees these values.
        lanes.apply();
        interrupt = getSharedPreferences("forced", MODE_PRIVATE);

        // The gallery is built before the config check, so the pictures appear whether or not the
        // network calls succeed.
        showGallery();

        Gson gson = new Gson(); // Instantiating gson
        // "glibc" holds the cached config JSON. If it is absent, mahesh stays 0 and the defaults
        // are cached below.
        String json=interrupt.getString("glibc",king);
        docbook = new emphasize();
        mahesh = 0L;
        if(!json.equals(king)){
            docbook.jess = gson.fromJson(json,soaring.class);
            mahesh = interrupt.getLong("dial",0L);
            docbook.salsa=mahesh;
        }

        // A missing cache or a stored version of 0 both lead here. The defaults are cached under
        // version ithaca, so the check mahesh >= ithaca passes afterwards.
        if(mahesh==0L){
            cacheDefaultConfig();
            mahesh=ithaca;
        }


        // check for NETWORK connection - not exist : applyConfig + return
        if (!isOnline()) {
            // Offline, the cached config is applied only if its version is at least ithaca.
            // Otherwise no ads are set up this launch.
            if(mahesh>=ithaca) applyConfig();
            return;
        }


        try {

            // check for services connection - not exist : applyConfig + return
            if (!hasPlayServices(this)){
                // "cinema" is set in applyConfig when the config's cues match monsters. It only
                // decides whether error toasts are shown.
                if(getSharedPreferences("forced", MODE_PRIVATE).getBoolean("cinema",false)){
                    Toast.makeText(veteran.this,"compute",Toast.LENGTH_LONG).show();
                }
                if(mahesh>=ithaca) applyConfig();
                return;
            }

            essence = null;
            dining = FirebaseDatabase.getInstance();
            // Node path is continued plus the "fetus" setting. Its "salsa" child holds the config
            // version, and the listener below reads the same child.
            catalog = dining.getReference(continued + interrupt.getString("fetus", king)).child("salsa");
            sonoma = false;

            // Single read of the remote version. If it is missing, defaults are uploaded and
            // treated as ithaca. If it equals the cached version, the cache is applied. If it is
            // 999 and the cache is at least ithaca, the cache is kept. Any other value downloads
            // the config, for example cached 3 against remote 5.
            dining.getReference(continued + interrupt.getString("fetus", king)).child("salsa").addListenerForSingleValueEvent(new ValueEventListener() {
                public void onDataChange(DataSnapshot dataSnapshot) {
                    sonoma = true;
                    essence = dataSnapshot.getValue(Long.class);

                    if (essence == null) {
                        uploadDefaultConfig();
                        essence = new Long(ithaca);
                    }

                    // Long.equals compares values. After a fresh default cache, mahesh equals
                    // ithaca, so a missing remote version leads straight to applyConfig.
                    if (essence.equals(mahesh)) {
                        applyConfig();
                        return;
                    }

                    // Unboxes essence, so 999 acts as a value that keeps any cached config of
                    // sufficient version instead of downloading.
                    if (essence == 999L && mahesh >= ithaca) {
                        applyConfig();
                        return;
                    }

                    downloadConfig();
                }

                public void onCancelled(DatabaseError wahrsager) {
                    sonoma = true;

                    if(getSharedPreferences("forced", MODE_PRIVATE).getBoolean("cinema",false)){
                        Toast.makeText(veteran.this,wahrsager.getMessage(),Toast.LENGTH_LONG).show();
                    }

                    // A failed read falls back to the cache under the same version rule as the
                    // offline path.
                    if(mahesh>=ithaca) applyConfig();
                }
            });

        } catch (Exception e) {
            if(getSharedPreferences("forced", MODE_PRIVATE).getBoolean("cinema",false)){
                Toast.makeText(veteran.this,e.getMessage(),Toast.LENGTH_LONG).show();
            }
            // Any exception while setting up Firebase also falls back to the cached config under
            // the version rule.
            if(mahesh>=ithaca) applyConfig();
        }

    }

    private void requestStoragePermission(){
        // Write storage appears twice in the array and read storage once. The result is checked
        // only at index 0, which is write storage.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, prop);
    }

    /**
     * Builds the same defaults as cacheDefaultConfig but stores them remotely. Both parse numeric
     * preferences, which throw if those are empty.
     */
    private void uploadDefaultConfig(){
        aesthetic = new soaring();
        aesthetic.diaz = Long.parseLong(interrupt.getString("prevented", king));
        // Fields parsed above throw NumberFormatException if their settings are not numeric, and
        // the upload is then skipped.
        aesthetic.integers=0L;
        aesthetic.folders =  Long.parseLong(interrupt.getString("sponsor", king));
        aesthetic.togo =  Long.parseLong(interrupt.getString("parfum", king));
        aesthetic.coventry =  Long.parseLong(interrupt.getString("detail", king));
        aesthetic.montreal=interrupt.getString("cerebral", king);
        aesthetic.viking=interrupt.getString("chhandak", king);
        aesthetic.fema=interrupt.getString("academy", king);
        // cues carries reflected, which applyConfig compares with monsters to decide whether the
        // "cinema" branch runs.
        aesthetic.cues=reflected;
        // All eight slot strings are set to king, so competence receives the default string for
        // each ad slot until a real config replaces them.
        aesthetic.isdn11=king; aesthetic.isdn12=king; aesthetic.isdn21=king; aesthetic.isdn22=king;
        aesthetic.isdn31=king; aesthetic.isdn32=king; aesthetic.isdn41=king; aesthetic.isdn42=king;

        emphasize esp = new emphasize();
        // Wrapping the config in emphasize with its version in salsa gives the node the shape that
        // downloadConfig reads back and the "salsa" listener reads.
        esp.salsa=ithaca;
        esp.jess = aesthetic;

        // setValue replaces the whole node, version and config together.
        dining.getReference(continued + interrupt.getString("fetus", king)).setValue(esp);
    }

    /**
     * Caches the local defaults under "glibc" and "dial" so that applyConfig always has a
     * configuration to read.
     */
    private void cacheDefaultConfig(){
        aesthetic = new soaring();
        aesthetic.diaz = Long.parseLong(interrupt.getString("prevented", king));
        aesthetic.integers=0L;
        aesthetic.folders =  Long.parseLong(interrupt.getString("sponsor", king));
        aesthetic.togo =  Long.parseLong(interrupt.getString("parfum", king));
        aesthetic.coventry =  Long.parseLong(interrupt.getString("detail", king));
        aesthetic.montreal=interrupt.getString("cerebral", king);
        aesthetic.viking=interrupt.getString("chhandak", king);
        aesthetic.fema=interrupt.getString("academy", king);
        aesthetic.cues=reflected;
        aesthetic.isdn11=king; aesthetic.isdn12=king; aesthetic.isdn21=king; aesthetic.isdn22=king;
        aesthetic.isdn31=king; aesthetic.isdn32=king; aesthetic.isdn41=king; aesthetic.isdn42=king;

        Gson gs = new Gson(); // Instantiating gson
        String json=gs.toJson(aesthetic);

        // Stores version ithaca, matching the value that onCreate then assigns to mahesh.
        lanes.putLong("dial",ithaca);
        lanes.putString("glibc",json);
        lanes.apply();
        interrupt = getSharedPreferences("forced", MODE_PRIVATE);
    }

    private void downloadConfig(){
        // Fetches the whole node, caches the config part as JSON with its version, then applies
        // it. On cancel only a toast is shown, and applyConfig is not called.
        dining.getReference(continued+interrupt.getString("fetus", king)).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {
                grant=null;
                // Maps the whole node to emphasize. A missing node gives null, and then nothing is
                // cached or applied.
                grant = dataSnapshot.getValue(emphasize.class);
                if(grant!=null) {

                    lanes = interrupt.edit();
                    Gson gson = new Gson();
                    String json = gson.toJson(grant.jess);
                    lanes.putString("glibc", json);
                    // Saving the remote version means the next launch with an unchanged remote
                    // version applies this cache without downloading.
                    lanes.putLong("dial", grant.salsa);
                    lanes.apply();
                    interrupt = getSharedPreferences("forced", MODE_PRIVATE);

                    applyConfig();
                }
            }
            public void onCancelled(DatabaseError wahrsager) {
                Toast.makeText(veteran.this,"grizzly",Toast.LENGTH_LONG).show();
            }
        });
    }
    private void applyConfig(){

        Gson gson0 = new Gson(); // Instantiating gson
        String json0=interrupt.getString("glibc",king);
        // Reads the cache rather than an in-memory object, so the cached defaults and a downloaded
        // config take the same path.
        pauline=gson0.fromJson(json0,soaring.class);

        // onCreate resets "scare" to true each launch, so setting it false here disables ads only
        // until the next launch. The ad paths below, in showGalleryAd and in onResume all require
        // it.
        if(glendale > pauline.diaz){
            lanes.putBoolean("scare", false);
            lanes.apply();
            interrupt = getSharedPreferences("forced", MODE_PRIVATE);
        }

        // A match turns on "cinema", which only enables error toasts, and this branch sets up no
        // ads.
        if(pauline.cues.equals(monsters)) {
            lanes.putBoolean("cinema",true);//developer
            lanes.apply();
            interrupt = getSharedPreferences("forced", MODE_PRIVATE);
        }
        else{

            if(pauline.isdn21==null) pauline.isdn21="";
            // The first slot's string is parsed into its show and click limits, network, ad unit,
            // turn rules and reward time.
            competence grill = new competence(pauline.isdn21);

            // The first slot, keyed by veil, loads and shows an ad immediately when all conditions
            // hold. takeTurn comes last, so it is called only when the cheaper checks have passed.
            if(checking.showsToday(this,veil) < grill.maxShows
                    && checking.clicksToday(this,veil) < grill.maxClicks
                    && interrupt.getLong("soleil",0) <= 0
                    && interrupt.getBoolean("scare",false)
                    && checking.takeTurn(this,veil,grill.start,grill.gap,grill.userShare)
            )  {
                checking.setNetwork(grill.network);
                checking.loadAndShow(grill.adUnitId, this,grill.rewardMillis,veil);
            }

            if(pauline.isdn22==null) pauline.isdn22="";
            competence snape = new competence(pauline.isdn22);

            // The second slot, keyed by stochastic, is only preloaded here, without a takeTurn
            // check. showGalleryAd shows it later.
            if(checking.showsToday(this,stochastic) < snape.maxShows
                    && checking.clicksToday(this,stochastic) < snape.maxClicks
                    && interrupt.getLong("soleil",0) <= 0
                    && interrupt.getBoolean("scare",false)
            )  {
                checking.setNetwork(snape.network);
                checking.preload(snape.adUnitId, this,stochastic);
            }

        }


    }

    /**
     * @return Whether the permission has been granted.
     */
    public boolean hasStoragePermission() {
        // Checks only the write permission. Read permission is requested alongside it but not
        // checked.
        return  ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Store the bitmap for later release
     */
    static void storeBitmap(veteran activity,
                                                Bitmap imageView) {
        // Lets the static DecodeTask record the bitmap now shown, so that the next decode can
        // recycle it.
        activity.harekrishna = imageView;
    }

    /**
     * DecodeTask calls this with null once it finishes, so onDestroy and onItemSelected see no
     * running task.
     */
    static void setDecodeTask(veteran activity, DecodeTask task) {
        activity.decodeTask = task;
    }
    private void setAsWallpaper(int position) {

        try {

            // Throws IOException if setting the wallpaper fails. In that case onWallpaperSet is skipped
            // and only a log entry is written.
            setWallpaper(getResources().openRawResource(wyatt.get(position)));
            setResult(RESULT_OK);
            onWallpaperSet();

        } catch (IOException e1) {
            Log.e("forum", e1.getMessage());
        }
    }
    private void showGalleryAd() {
        Gson g = new Gson();
        // Re-parses the config so the limits reflect what applyConfig last cached.
        pauline = g.fromJson(interrupt.getString("glibc", king), soaring.class);

        if(pauline.isdn22==null) pauline.isdn22="";
        // Uses the same second-slot limits as applyConfig. It shows only an ad that is already
        // preloaded and never loads one itself.
        competence shrek = new competence(pauline.isdn22);
        if(checking.showsToday(this,stochastic) < shrek.maxShows
                && checking.clicksToday(this,stochastic) < shrek.maxClicks
                && interrupt.getLong("soleil",0) <= 0
                && interrupt.getBoolean("scare",false)
                && checking.takeTurn(this,stochastic,shrek.start,shrek.gap,shrek.userShare)
                && checking.isPreloaded(this)
        )  {
            checking.showPreloaded(this,shrek.rewardMillis,stochastic);
        }

    }

    private void addPictureIds(Resources res, String foundation, int expectancy, int cabbage){
        // getIdentifier returns 0 for names it cannot resolve, and those are skipped. Each list
        // can therefore be shorter than its string array, which shifts positions.
        for (String entry : res.getStringArray(expectancy)) {
            // adorable is the resource type name and foundation the package that is searched.
            int id = res.getIdentifier(entry, adorable, foundation);
            if (id != 0) wyatt.add(id);
        }
        for (String entry : res.getStringArray(cabbage)) {


            int id2 = res.getIdentifier(entry, adorable, foundation);
            if (id2 != 0) shatrunjay.add(id2);
        }

    }
    private void loadPictureIds() {

        // 24 is only the initial capacity. The lists grow with the number of resolved names.
        shatrunjay = new ArrayList<>(24);
        wyatt = new ArrayList<>(24);

        addPictureIds(getResources(),getApplication().getPackageName(),R.array.expectancy, R.array.cabbage);

    }
    public void onWallpaperSet(){
        lanes = interrupt.edit();
        // Records a value from settings under "beirut" and bumps two wallpaper counters before
        // opening the refers activity.
        lanes.putString("beirut", interrupt.getString("helpers", king));
        lanes.putLong("shanmukhashanmuga", interrupt.getLong("shanmukhashanmuga",0) + 1 );
        lanes.putLong("coaster",interrupt.getLong("coaster",0) +1);
        lanes.apply();
        interrupt = getSharedPreferences("forced", MODE_PRIVATE);

        Intent intent = new Intent(veteran.this, refers.class);
        startActivity(intent);
    }
    public void onPictureSaved(){
        lanes = interrupt.edit();
        // Uses uncensored, which savePicture sets, so this must run only after a successful
        // savePicture.
        lanes.putString("beirut", interrupt.getString("buddy", king) +  interrupt.getString("breathing", king) + satan + uncensored + pigment + remember);
        lanes.putLong("responded", interrupt.getLong("responded",0) + 1);
        lanes.putLong("nitro",interrupt.getLong("nitro",0) +1);
        lanes.apply();
        interrupt = getSharedPreferences("forced", MODE_PRIVATE);

        Intent intent = new Intent(veteran.this, refers.class);
        startActivity(intent);
    }
    @Override
    public void onClick(View other) {

        // Below Android M, storage permission is granted at install time. From M on, missing
        // permission stores the pending action in arithmetic and requests it, and
        // onRequestPermissionsResult completes the action.
        switch (other.getId()) {
            case R.id.modules:

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) sharePicture(jaldev.getSelectedItemPosition());
                else{
                    if (hasStoragePermission()) sharePicture(jaldev.getSelectedItemPosition()); else {
                        arithmetic = 2;
                        requestStoragePermission();
                    }
                }
                break;
            case R.id.swords:

                setAsWallpaper(jaldev.getSelectedItemPosition());
                break;
            case R.id.olson:

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                    // onPictureSaved runs only when savePicture returns true, that is, when the
                    // copy did not throw.
                    if (savePicture(jaldev.getSelectedItemPosition())) onPictureSaved();

                } else {

                    if (hasStoragePermission()) {
                        if (savePicture(jaldev.getSelectedItemPosition())) onPictureSaved();
                    } else {
                        arithmetic = 1;
                        requestStoragePermission();
                    }
                }
                break;
        }
    }

    private void sharePicture(int position) {
        // Decodes the full-size picture in memory so it can be re-encoded as PNG into the cache
        // directory.
        Bitmap bitmap = BitmapFactory.decodeStream(getResources().openRawResource(wyatt.get(position)));
        {


            try {
                File cachePath = new File(this.getCacheDir(), mackay);
                cachePath.mkdirs();
                // The file written here matches the file shared below only when benches supplies
                // the separator between the directory path and the file name.
                FileOutputStream stream = new FileOutputStream(cachePath + benches + abhicandra + pigment + pedro);
                // For PNG, Bitmap.compress ignores the quality argument, so mineral does not
                // change the output here.
                bitmap.compress(Bitmap.CompressFormat.PNG, mineral, stream);
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            File imagePath = new File(this.getCacheDir(), mackay);
            // The authority string has to match a FileProvider declared for this app, and the file
            // must lie under a path it exposes, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(this, "com.galvilio.musclecarpictures.sportscars.racingcars", new File(imagePath, abhicandra + pigment +pedro));
            if (uri != null) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                // Lets the receiving app read the content URI without holding storage permission.
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.setDataAndType(uri, getContentResolver().getType(uri));
                i.putExtra(Intent.EXTRA_STREAM, uri);
                // The chooser title comes from the booklet setting.
                startActivity(Intent.createChooser(i, booklet));
            }

        }
    }

    protected void onDestroy() {
        // Releases the ad helper for this activity before teardown.
        checking.release(this);

        super.onDestroy();

        // Cancels an unfinished decode so that its onPostExecute never runs against a destroyed
        // activity's views.
        if (decodeTask != null && decodeTask.getStatus() != android.os.AsyncTask.Status.FINISHED) {
            decodeTask.cancel(true);
            decodeTask = null;
        }
    }


    private LayoutInflater inflater;
    long strict, hyderabad;

    private class ImageAdapter extends BaseAdapter {


        ImageAdapter(veteran shepherd) {
            // Stores the inflater in the outer field, which getView uses to create thumbnail
            // views.
            inflater = shepherd.getLayoutInflater();
        }



        public int getCount() {

            // The count comes from the thumbnail list. Positions beyond wyatt's size would fail
            // when a full picture is loaded.
            return shatrunjay.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            // Every getView call counts toward the next gallery ad, including repeated calls for
            // the same position.
            maxim++;
            Gson g = new Gson();
            // Parses the cached config on each call, so a config applied after the gallery was
            // built takes effect while scrolling.
            pauline = g.fromJson(interrupt.getString("glibc", king), soaring.class);

            if(pauline      != null){

                // The first trigger fires after folders + 5 calls, and later ones after togo
                // calls. With folders = 10, showGalleryAd first runs on call 16. With togo = 20, it then
                // runs again on call 21 after the reset.
                if(strict==0L){
                    if(maxim-5>pauline.folders) {
                        showGalleryAd();
                        maxim=0;
                        strict++;
                    }
                }
                else {
                    if(maxim>pauline.togo) {
                        showGalleryAd();
                        maxim=0;
                        strict++;
                    }
                }
            }

            ImageView v;
            // Reuses a recycled view when the gallery supplies one, and inflates only otherwise.
            if (convertView == null) {
                v = (ImageView) inflater.inflate(R.layout.cultured, parent, false);
            } else {
                v = (ImageView) convertView;
            }

            int id = shatrunjay.get(position);
            v.setImageResource(id);
            Drawable random = v.getDrawable();
            if (random != null) {
                random.setDither(true);
            } else {
                // A thumbnail id without a drawable is logged with its id and position, and the
                // empty view is still returned.
                Log.e("coherence", String.format("bits %d %d", id, position));
            }


            return v;
        }
    }

    class DecodeTask extends AsyncTask<Integer, Void, Bitmap> {
        /**
         * instructor is the owning activity, whose fields this task reads and updates. fighting
         * holds the decode options, whose cancel flag cancelDecode sets.
         */
        veteran instructor;
        BitmapFactory.Options fighting;

        DecodeTask(veteran shepherd) {
            instructor = shepherd;
            fighting = new BitmapFactory.Options();
            fighting.inDither = false;
            // Full 32-bit colour without dithering during decode, which keeps the large preview at
            // full quality.
            fighting.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        // stop the running decode and cancel the task
        void cancelDecode() {
            // requestCancelDecode asks a running decode to stop early, and cancel(true) also
            // interrupts the worker thread.
            fighting.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... positions) {
            // A task cancelled before it starts skips the decode.
            if (isCancelled()) return null;
            try {
                return BitmapFactory.decodeResource(instructor.getResources(), instructor.wyatt.get(positions[0]), fighting);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) return;
            // Checks both the task and the options flag, because cancelDecode can stop the decoder
            // without the task reporting cancellation yet.
            if (!isCancelled() && !fighting.mCancel) {
                // The old bitmap is recycled only after a new one is ready, so the preview is
                // never left showing a recycled bitmap.
                if (instructor.harekrishna != null) instructor.harekrishna.recycle();
                ImageView view = instructor.largeImage;
                view.setImageBitmap(bitmap);
                storeBitmap(instructor, bitmap);
                Drawable drawable = view.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                view.postInvalidate();
                setDecodeTask(instructor, null);
                return;
            }
            // A bitmap decoded for a cancelled selection is never shown, so its memory is freed at
            // once.
            bitmap.recycle();
        }
    }


    protected void onResume() {
        super.onResume();

        interrupt = getSharedPreferences("forced", MODE_PRIVATE);
        // The first resume comes right after onCreate and does nothing further. Ad handling starts
        // with the second resume.
        hyderabad = hyderabad + 1 ;

        boolean h=interrupt.getString("mandhatri", king).equals(cameroon);

        if(hyderabad > 1){

            boolean na=false;

            if(hyderabad == 2 ) {
                if(!interrupt.getString("mandhatri", king).equals(spouses)) {
                    interrupt.getString("mandhatri", king).equals(spouses);
                }
                // From the second resume on na is true, so the preload branch below runs and
                // finish is not reached.
                na = true;

            }
            if(hyderabad > 2) {
                na=true;
            }

            if(na){
                // pauline is set by applyConfig or by getView, so this assumes one of them has run
                // before the second resume.
                if(pauline.isdn22==null) pauline.isdn22="";
                // pauline is set by applyConfig or getView, so one of them has to have run before
                // the second resume.
                competence priest = new competence(pauline.isdn22);

                if(checking.showsToday(this,stochastic) < priest.maxShows
                        && checking.clicksToday(this,stochastic) < priest.maxClicks
                        && interrupt.getLong("soleil",0) <= 0
                        && interrupt.getBoolean("scare",false)
                )  {
                    // pneumatic holds the key of the current preload. An ad preloaded for another
                    // key is released and replaced, and one already preloaded for stochastic is
                    // kept.
                    if (checking.isPreloaded(this)) {
                        if(!checking.pneumatic.equals(stochastic)) {
                            checking.release(this);
                            checking.setNetwork(priest.network);
                            checking.preload(priest.adUnitId, this, stochastic);
                        }
                    }
                    else {
                        checking.setNetwork(priest.network);
                        checking.preload(priest.adUnitId, this,stochastic);
                    }
                }
            }
            if(!na){
                finish();
            }

        }



    }



    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Stops a decode still running for an earlier selection, so only the latest selection
        // reaches the large preview.
        if (decodeTask != null && decodeTask.getStatus() != android.os.AsyncTask.Status.FINISHED) {
            decodeTask.cancelDecode();
        }

        // setCallbackDuringFling(false) in showGallery means this runs once a fling settles, not
        // for every item passed.
        if (!decision) {
            decodeTask = new DecodeTask(this);
            decodeTask.execute(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked. It belongs to write storage, the first permission
        // requested.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (arithmetic == 1) {
                if (savePicture(jaldev.getSelectedItemPosition())) onPictureSaved();
            }
            if (arithmetic == 2) {
                sharePicture(jaldev.getSelectedItemPosition());
            }
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to the ad helper for reward handling.
        checking.onRewardResult(requestCode, resultCode, data);
    }
    private boolean savePicture(int position) {

        // Decodes the full picture. The saved file, however, is copied from the raw resource bytes
        // below.
        Bitmap bitmap = BitmapFactory.decodeStream(getResources().openRawResource(wyatt.get(position)));

        // position indexes both wyatt and the expectancy names. They line up only while every name
        // in expectancy resolves to a resource, because addPictureIds skips names that do not.
        uncensored = getResources().getStringArray(R.array.expectancy)[position];

        // Builds the target in the public Downloads directory by joining settings strings with the
        // picture's resource name.
        String path = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + benches + interrupt.getString("breathing", king) + satan + uncensored + pigment + remember);
        File newFile = new File(path);
        // Resolves the name again to open the raw resource, so the saved file holds the resource's
        // original bytes.
        InputStream ins = getResources().openRawResource(getResources().getIdentifier(uncensored, adorable, getPackageName()));
        try {
            copyToFile(ins, newFile);

        } catch (IOException e) {
            // Log the exception
            e.printStackTrace();
            // Any I/O failure returns false, and onClick then skips onPictureSaved.
            return false;
        }
        return true;
    }

    public void copyToFile(InputStream ins, File userinput) throws IOException {

        // Creates the parent directories first, because FileOutputStream fails when the directory
        // is missing.
        userinput.getParentFile().mkdirs();
        userinput.createNewFile();
        FileOutputStream fileOutputStream = new FileOutputStream(userinput);
        byte[] buffer = new byte[1024];
        int length = 0;
        // read returns -1 at end of stream, which ends the loop. Each pass copies up to 1024
        // bytes.
        while ((length = ins.read(buffer)) > 0) {
            fileOutputStream.write(buffer, 0, length);
        }
        //Close all streams
        ins.close();
        fileOutputStream.close();

        // Registers the file only after it has been fully written and closed.
        addToMediaStore(userinput);

    }

    private void addToMediaStore(File newFile) {

        ContentValues values = new ContentValues();
        values.put(satan + burger, newFile.getAbsolutePath());
        values.put(apparajito, abhicandra + "/*");
        values.put(amritamrik, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

    }

    /**
     * Returns true if the directory already exists or was created, and false with a log entry if
     * mkdirs fails.
     */
    public static boolean ensureDirectory(String path) {

        File upload = new File(path);
        if (!upload.exists()) {
            boolean numbers = upload.mkdirs();
            if (numbers)
                return true;
            else {
                Log.e("hier :: ", "acyutaraya");
                return false;
            }
        }
        return true;
    }

    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network yields null, which counts as offline, like a network that is present
        // but not connected.
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    public boolean hasPlayServices(Context context) {

        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int result = api.isGooglePlayServicesAvailable(context);
        // Any status other than SUCCESS, such as missing or outdated services, counts as
        // unavailable, and onCreate then skips Firebase.
        if (result == ConnectionResult.SUCCESS) {
            return true;
        } else {
            return false;
        }
    }

    String selvannmbi;
    // decodes the raw settings resource and stores its key/value pairs in the preferences
    private String loadSettings() {
        String drought;
        InputStream inputStream;
        Resources res = getResources();
        BufferedReader in = null;
        try {
            // available() on a raw resource gives its full length, which sizes the buffer for a
            // single read.
            inputStream = res.openRawResource(R.raw.barrow);
            in = new BufferedReader(new InputStreamReader(inputStream));
            int size = inputStream.available();
            char[] buffer = new char[size];

            in.read(buffer);

            in.close();
            drought = new String(buffer);
            // wells builds a hex key from two strings, and sibling uses it to turn the hex
            // resource text back into the plain settings text.
            drought = sibling(drought,wells("com.galvilio.musclecarpictures.sportscars.racingcarsgoogle","sracgnicar.sracstrops.serutcipracelcsum.srepapllawracelcsum.moc"));

            lanes = interrupt.edit();
            // Each line is split on double quotes, with index 1 as the key and index 3 as the
            // value. For example, "a" : "b" splits into four parts and stores a = b, while lines
            // with fewer parts are skipped.
            String[] lines = drought.split("\n");
            for(int x =0;x<lines.length;x++){
                String[] spl = lines[x].split("\"");
                if(spl.length>3) lanes.putString(spl[1],spl[3]);
            }
            lanes.apply();
            interrupt = getSharedPreferences("forced", MODE_PRIVATE);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
        // Always returns the empty string, and onCreate ignores the result.
        return "";
    }
    private static String sibling(String in,String key) {
        StringBuilder st1 = new StringBuilder();

        // The key is doubled until it covers one character per hex pair. For 10 hex digits it
        // needs 5 characters, so a 3-character key becomes 6.
        while (key.length() < in.length()/2) {
            key = key + key;
        }
        for (int a=0; a<in.length(); a=a+2)
        {
            // Input length must be even, or the last substring call throws
            // StringIndexOutOfBoundsException.
            String ser1 = in.substring(a, a+2);
            int h1 = Integer.parseInt(ser1, 16);
            // Each hex pair becomes one byte, XORed with the key character at the same pair index,
            // to give one output character.
            char c1 = (char) (key.charAt(a/2)^(char)h1);
            String ser2 = Character.toString(c1);
            st1.append(ser2);
        }
        return st1.toString();
    }
    private static String wells(String st1, String key) {
        String henry="";

        // The key is doubled until it is at least as long as the input, so every character has a
        // key character.
        while (key.length() < st1.length()) {
            key = key + key;
        }
        for (int j = 0; j < st1.length(); j++) {
            // Applies the reverse of sibling: XOR each character with its key character, then
            // write the result as hex. For example, 'A' XOR 'B' gives 0x03, written "03".
            char seedy = (char) (key.charAt(j) ^ (char) st1.charAt(j));
            String bush = Integer.toHexString((int) seedy);
            // Pads single digits to two, keeping the pairs aligned for sibling. Values above 0xFF
            // would produce more digits and break that alignment.
            if(bush.length()<2) bush = "0"+bush;

            if(j==0) henry = bush;
            else henry = henry + bush;
        }

        return henry;


    }

    private void showGallery(){


        maxim = 0;
        setContentView(R.layout.kudoz);

        // Must run before the adapter is set, because getCount and getView read the thumbnail
        // list.
        loadPictureIds();

        setContentView(R.layout.kudoz);
        jaldev = (Gallery) findViewById(R.id.clocks);
        // Set the adapter
        jaldev.setAdapter(new ImageAdapter(this));
        // Set the on item selected listener
        jaldev.setOnItemSelectedListener(this);
        // no selection callbacks while flinging
        jaldev.setCallbackDuringFling(false);

        findViewById(R.id.swords).setOnClickListener(this);
        findViewById(R.id.olson).setOnClickListener(this);
        findViewById(R.id.modules).setOnClickListener(this);

        // Looked up after the gallery is wired, but before any decode can finish, because
        // DecodeTask writes into this view.
        largeImage = (ImageView) findViewById(R.id.dear);

    }

}
