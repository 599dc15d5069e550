/*
 * Loads and shows interstitial ads from AdMob, Facebook or Unity. The network is picked by
 * comparing the name given to setNetwork with names that init reads from the "forced"
 * SharedPreferences file. init must run first and setNetwork before any load or show. After that,
 * preload pairs with isPreloaded and showPreloaded, while loadAndShow shows its ad itself once it
 * loads. Shows and clicks are counted per day in the same preferences file, and with a nonzero
 * reward the fences screen is started for a result that onRewardResult turns into a showAd call.
 */
package com.galvilio.musclecarpictures.sportscars.racingcars;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Static ad coordinator: one set of ad objects, counters and activity references is shared across
 * the process, so every caller sees the latest load. Each network has two slots: preload fills the
 * one shown by showPreloaded, and loadAndShow fills the one shown by showLoaded.
 */
public class checking {

    /**
     * Unity game id (tall) and placement id (chitresh) split from the latest loadAndShow argument.
     * The ready callback and showAd, when prev is true, show chitresh.
     */
    public static String chitresh="";
    public static String tall="";

    /**
     * The same pair for preload: figs is the game id, and metaphor is the placement that
     * isPreloaded checks and showAd shows when prev is false.
     */
    public static String metaphor="";
    public static String figs="";

    /**
     * Set only by showPreloaded and used to start the reward screen from the activity that asked
     * for the ad.
     */
    private static Activity currentActivity;

    /**
     * network holds the lowercased choice from setNetwork. windy, stretched and bridges hold the
     * names that select AdMob, Facebook and Unity. exotic is appended to logged error messages.
     * init fills every field here except network.
     */
    private static String network,exotic,stretched,windy,bridges;

    /**
     * Placement names of the latest calls: banned from loadAndShow, pneumatic from preload, and
     * midi from either. The click callbacks read banned or pneumatic when they fire, not when they
     * were registered.
     */
    public static String banned;
    public static String midi;
    public static String pneumatic;

    /**
     * hostActivity and toastContext are set by each preload and loadAndShow call, and
     * hostActivity's class name gates showPreloaded and isPreloaded. appContext is set only by
     * showPreloaded, so it stays null until that runs.
     */
    private static Activity hostActivity;
    private static Context toastContext,appContext;

    /**
     * Picks the network for all later calls. Lowercased here and compared with the names init
     * stores, which are not lowercased, so those must be stored in lowercase to match. It must be
     * set before preload, loadAndShow, isPreloaded or showAd, which call equals on it.
     */
    public static void setNetwork(String str){
        network=str.toLowerCase();
    }

    /**
     * Counts preload and loadAndShow calls since init reset it to 0. It is never decremented, and
     * isPreloaded only needs it to be nonzero.
     */
    private static int loadCount;

    /**
     * Request code for the reward screen, parsed by init from the stored "radial" text.
     * onRewardResult reacts only to this code.
     */
    private static int rewardRequestCode;

    /**
     * vivid is the default for every preference read and the replacement for diff. diff is the "-"
     * stripped from dates, so day keys use yyyymmdd. Both stay null until init runs.
     */
    private static String histories,vivid,diff;

    /**
     * Runs once per process: stretched is null only before the first call, and getString with a
     * non-null default never returns null. The stored "radial" text, or the "histories" value when
     * it is absent, must parse as an int. Otherwise parseInt throws NumberFormatException out of
     * init before diff is set.
     */
    public static void init(Activity activity){
        if(stretched==null){
            prefs= activity.getSharedPreferences("forced", 0);
            loadCount=0;
            vivid="";
            exotic=prefs.getString("exotic", vivid);
            histories=prefs.getString("histories", vivid);
            stretched =prefs.getString("stretched", vivid);
            windy =prefs.getString("windy", vivid);
            bridges=prefs.getString("bridges", vivid);
            rewardRequestCode =Integer.parseInt(prefs.getString("radial", histories));
            diff="-";
        }
    }

    /**
     * Today's count for the placement, as written by showPreloaded and showLoaded; 0 when absent. Needs
     * init first.
     */
    public static long showsToday(Activity activity,String placement){
        // java.sql.Date.toString gives yyyy-mm-dd, and removing diff gives yyyymmdd. The key is
        // then graceful + yyyymmdd + placement, the same key showPreloaded and showLoaded
        // increment, so each new day starts again from 0.
        String keyStr="graceful"+new Date(System.currentTimeMillis()).toString().replace(diff, vivid)+placement;
        prefs= activity.getSharedPreferences("forced", 0);
        return Long.valueOf(prefs.getLong(keyStr, 0));
    }

    /**
     * Today's count for the placement, as written by the click and finish callbacks; 0 when
     * absent. Needs init first.
     */
    public static long clicksToday(Activity activity,String placement){
        // Same key shape with the stellar prefix, matching the keys the click, left-application
        // and finish callbacks increment.
        String keyStr="stellar"+new Date(System.currentTimeMillis()).toString().replace(diff, vivid)+placement;
        prefs= activity.getSharedPreferences("forced", 0);
        return Long.valueOf(prefs.getLong(keyStr, 0));
    }

    // Counts calls for the placement and decides whether this call should show an ad.
    public static Boolean takeTurn(Activity activity, String placement,Long start,Long gap, Long users){
        prefs= activity.getSharedPreferences("forced", 0);
        SharedPreferences.Editor editor = prefs.edit();
        // This per-placement call counter persists across launches and has no date in its key, so
        // unlike the daily counters it never restarts.
        String graaceful = "anadi"+placement;
        Long counterValue=prefs.getLong(graaceful, 0);
        counterValue++;
        editor.putLong(graaceful, counterValue);
        editor.apply();
        prefs= activity.getSharedPreferences("forced", 0);
        // The "fertility"+placement value is read from the same file, and once it reaches users
        // every call returns false.
        Long content=prefs.getLong("fertility"+placement, 0);
        // Example with start 2 and gap 3: the third call gives counterValue 3 and 3-2-1=0, so it
        // returns true. Calls 6 and 9 also return true, while calls 1 and 2 never do. A gap of 0
        // throws ArithmeticException, and a null argument throws NullPointerException on unboxing.
        Long counterValueStart=counterValue-start-1;
        if(counterValue>start&&counterValueStart%gap==0&&content<users){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Loads an interstitial into the slots shown later by showPreloaded (lesson, facebookInterstitialAlt,
     * Unity metaphor) without showing it. The activity becomes hostActivity, and showPreloaded and
     * isPreloaded then accept only an activity of the same class.
     */
    public static void preload(String placement2, Activity activity,String placementName2) {
        prefs= activity.getSharedPreferences("forced", 0);
        try{
            // These are overwritten on every call, so listeners from earlier loads toast through,
            // and count against, the newest activity.
            hostActivity = activity;
            toastContext = activity;
            pneumatic=placementName2;
            midi=placementName2;
            // isPreloaded reports nothing ready while this count is 0.
            loadCount++;
            // When setNetwork was never called, network is null and equals throws
            // NullPointerException, which the catch below logs.
            if(network.equals(windy)){
                // Each call replaces preload's AdMob slot with a new object, and the earlier
                // object and its listener are no longer reachable from here.
                lesson = new com.google.android.gms.ads.InterstitialAd(activity);
                lesson.setAdUnitId(placement2);
                adRequest = new AdRequest.Builder().build();
                lesson.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {}

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("executing", errorCode + exotic);
                        if(prefs.getBoolean("cinema",false)){
                            Toast.makeText(toastContext, errorCode + exotic, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {}

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        // The date comes from the moment of the click, so a click after midnight
                        // counts toward the new day even if the ad loaded the day before.
                        String today=new Date(System.currentTimeMillis()).toString();
                        // pneumatic is read when the callback fires, so the count goes to the
                        // placement name of the latest preload call. The second key adds to a
                        // total kept under the name stored as "verbatim".
                        String stellar="stellar"+today.replace(diff, vivid)+pneumatic;
                        editor.putLong(stellar, prefs.getLong(stellar, 0)+1);
                        String spider="stellar"+today.replace(diff, vivid)+prefs.getString("verbatim", vivid);
                        editor.putLong(spider, prefs.getLong(spider, 0)+1);
                        editor.apply();
                        prefs= hostActivity.getSharedPreferences("forced", 0);
                    }

                    @Override
                    public void onAdClosed() {}
                });
                lesson.loadAd(adRequest);
            } else if(network.equals(stretched)){
                // Replaces preload's Facebook slot. isPreloaded and showAd read
                // facebookInterstitialAlt, so only the latest load can be shown from here.
                facebookInterstitialAlt = new com.facebook.ads.InterstitialAd(activity, placement2);
                facebookInterstitialAlt.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError error) {
                        Log.e("executing", error.getErrorMessage() + exotic);
                        if(prefs.getBoolean("cinema",false)){
                            Toast.makeText(toastContext, error.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {}

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String today=new Date(System.currentTimeMillis()).toString();
                        String stellar="stellar"+today.replace(diff, vivid)+pneumatic;
                        editor.putLong(stellar, prefs.getLong(stellar, 0)+1);
                        String spider="stellar"+today.replace(diff, vivid)+prefs.getString("verbatim", vivid);
                        editor.putLong(spider, prefs.getLong(spider, 0)+1);
                        editor.apply();
                        prefs= hostActivity.getSharedPreferences("forced", 0);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {}

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {}

                    @Override
                    public void onInterstitialDismissed(Ad ad) {}
                });
                facebookInterstitialAlt.loadAd();
            } else if(network.equals(bridges)){
                // Unity placements come as "gameId#placementId"
                String[] placements=placement2.split("#");
                figs = "";
                metaphor = "";
                if(placements.length==2){
                    figs = placements[0];
                    metaphor = placements[1];
                    // When metaphor is already ready, nothing is requested. Otherwise the SDK is
                    // initialized for the game id. The last argument is Unity's test-mode flag,
                    // taken from the stored "cinema" value.
                    if (!UnityAds.isReady(metaphor)) {
                        UnityAds.initialize(hostActivity, figs, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String zoneId) {}

                            @Override
                            public void onUnityAdsStart(String zoneId) {}

                            @Override
                            public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
                                // A completed finish and an errored finish both add one to the
                                // stellar counters. Any other finish state adds nothing.
                                if (result == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today=new Date(System.currentTimeMillis()).toString();
                                    String stellar="stellar"+today.replace(diff, vivid)+pneumatic;
                                    editor.putLong(stellar, prefs.getLong(stellar, 0)+1);
                                    String spider="stellar"+today.replace(diff, vivid)+prefs.getString("verbatim", vivid);
                                    editor.putLong(spider, prefs.getLong(spider, 0)+1);
                                    editor.apply();
                                    prefs= hostActivity.getSharedPreferences("forced", 0);
                                } else if (result == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today=new Date(System.currentTimeMillis()).toString();
                                    String stellar="stellar"+today.replace(diff, vivid)+pneumatic;
                                    editor.putLong(stellar, prefs.getLong(stellar, 0)+1);
                                    String spider="stellar"+today.replace(diff, vivid)+prefs.getString("verbatim", vivid);
                                    editor.putLong(spider, prefs.getLong(spider, 0)+1);
                                    editor.apply();
                                    prefs= hostActivity.getSharedPreferences("forced", 0);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);
                                if(prefs.getBoolean("cinema",false)){
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        },prefs.getBoolean("cinema",false));
                    }
                }
            } else if (prefs.getBoolean("cinema", false)) {
                Toast.makeText(toastContext, toastContext.getSharedPreferences("forced", 0).getString("kappa", vivid), Toast.LENGTH_LONG).show();
            }
        }catch(Exception ex){
            // Every failure in the block ends here: the message is printed and logged, and the
            // method returns normally with no ad requested.
            System.out.println(ex.getMessage());
            Log.e("executing", ex.getMessage() + exotic);
            if(prefs.getBoolean("cinema",false)){
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Like preload, but fills the second slot set and shows the ad as soon as it loads: AdMob
     * through showLoaded, which may open the reward screen first; Facebook directly; Unity at once when
     * chitresh is already ready, else once the ready placement equals chitresh.
     */
    public static void loadAndShow(String placement2, final Activity activity, final Long reward, final String placementName2) {
        prefs= activity.getSharedPreferences("forced", 0);
        try{
            hostActivity = activity;
            toastContext = activity;
            banned = placementName2;
            midi = placementName2;
            // loadCount is shared with preload, so after a loadAndShow call isPreloaded no longer
            // stops at its zero check.
            loadCount++;
            if(network.equals(windy)){
                // Fills loadAndShow's AdMob slot, which showAd uses only while prev is true.
                admobAdCached = new com.google.android.gms.ads.InterstitialAd(activity);
                admobAdCached.setAdUnitId(placement2);
                adRequest = new AdRequest.Builder().build();
                admobAdCached.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (admobAdCached != null) {
                            // hostActivity is read when the ad finishes loading, so a load call
                            // made in the meantime sends the reward screen and the show to that
                            // newer activity.
                            showLoaded(hostActivity, reward, placementName2);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        System.out.println(errorCode + exotic);
                        if(prefs.getBoolean("cinema",false)){
                            Toast.makeText(toastContext, errorCode + exotic, Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onAdOpened() {}

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String today=new Date(System.currentTimeMillis()).toString();
                        // banned is read when the callback fires, so the count goes to the latest
                        // loadAndShow placement name.
                        String stellar="stellar"+today.replace(diff, vivid)+banned;
                        editor.putLong(stellar, prefs.getLong(stellar, 0)+1);
                        String spider="stellar"+today.replace(diff, vivid)+prefs.getString("verbatim", vivid);
                        editor.putLong(spider, prefs.getLong(spider, 0)+1);
                        editor.apply();
                        prefs= hostActivity.getSharedPreferences("forced", 0);
                    }

                    @Override
                    public void onAdClosed() {}
                });
                admobAdCached.loadAd(adRequest);
            }
            else if(network.equals(stretched)){
                // Fills loadAndShow's Facebook slot. Its onAdLoaded shows the ad directly instead
                // of going through showLoaded.
                facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, placement2);
                facebookInterstitial.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError error) {
                        System.out.println(error.getErrorMessage());
                        if(prefs.getBoolean("cinema",false)){
                            Toast.makeText(toastContext, error.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (facebookInterstitial != null) {
                            // This path bypasses showLoaded: no reward screen, no show counter, and
                            // prev is left unchanged.
                            facebookInterstitial.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String today=new Date(System.currentTimeMillis()).toString();
                        String stellar="stellar"+today.replace(diff, vivid)+banned;
                        editor.putLong(stellar, prefs.getLong(stellar, 0)+1);
                        String spider="stellar"+today.replace(diff, vivid)+prefs.getString("verbatim", vivid);
                        editor.putLong(spider, prefs.getLong(spider, 0)+1);
                        editor.apply();
                        prefs= hostActivity.getSharedPreferences("forced", 0);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {}

                    @Override
                    public void onInterstitialDismissed(Ad ad) {}
                });
                facebookInterstitial.loadAd();
            }
            else if(network.equals(bridges)){
                // Unity placements come as "gameId#placementId"
                String[] placements=placement2.split("#");
                tall = "";
                chitresh = "";
                if(placements.length==2){
                    tall = placements[0];
                    chitresh = placements[1];
                    // When chitresh is already ready, it is shown at once by the else branch.
                    // Otherwise the ready callback shows it.
                    if (!UnityAds.isReady(chitresh)) {
                        UnityAds.initialize(hostActivity, tall, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String zoneId) {
                                // zoneId is compared with chitresh when the callback fires, so a
                                // later loadAndShow with another placement changes which ready
                                // event triggers a show.
                                if(zoneId.equals(chitresh)){
                                    UnityAds.show(hostActivity,chitresh);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String zoneId) {}

                            @Override
                            public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
                                if (result == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today=new Date(System.currentTimeMillis()).toString();
                                    String stellar="stellar"+today.replace(diff, vivid)+banned;
                                    editor.putLong(stellar, prefs.getLong(stellar, 0)+1);
                                    String spider="stellar"+today.replace(diff, vivid)+prefs.getString("verbatim", vivid);
                                    editor.putLong(spider, prefs.getLong(spider, 0)+1);
                                    editor.apply();
                                    prefs= hostActivity.getSharedPreferences("forced", 0);
                                } else if (result == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today=new Date(System.currentTimeMillis()).toString();
                                    String stellar="stellar"+today.replace(diff, vivid)+banned;
                                    editor.putLong(stellar, prefs.getLong(stellar, 0)+1);
                                    String spider="stellar"+today.replace(diff, vivid)+prefs.getString("verbatim", vivid);
                                    editor.putLong(spider, prefs.getLong(spider, 0)+1);
                                    editor.apply();
                                    prefs= hostActivity.getSharedPreferences("forced", 0);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);
                                if(prefs.getBoolean("cinema",false)){
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        },prefs.getBoolean("cinema",false));
                    } else {
                        UnityAds.show(hostActivity,chitresh);
                    }
                }else{
                    if(prefs.getBoolean("cinema",false)){
                        Toast.makeText(toastContext, prefs.getString("kappa", vivid), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }catch(Exception e){
            System.out.println(e.getMessage());
            if(prefs.getBoolean("cinema",false)){
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * True only when the activity has the same class as the last loader, at least one load was
     * requested, and preload's slot is loaded. For Unity it reports the readiness of metaphor. The
     * loadAndShow slots are never checked.
     */
    public static boolean isPreloaded(Activity activity){
        // Both nulls are checked before any dereference, so a call before any load returns false
        // without throwing.
        if(hostActivity == null){
            return false;
        }else if(activity == null){
            return  false;
        }
        prefs= activity.getSharedPreferences("forced", 0);
        // Class names are compared, not instances, so a new instance of the loading activity's
        // class still passes.
        boolean isAdded=hostActivity.getLocalClassName().equals((activity.getLocalClassName()));
        if(!isAdded){
            return false;
        }
        try{
            // loadCount is checked before network, so when nothing has been loaded yet a null
            // network returns false instead of throwing into the catch.
            if(loadCount==0){
                return false;
            }else if (network.equals(windy)) {
                if ((lesson != null)) {
                    return lesson.isLoaded();
                } else {
                    return false;
                }
            } else if (network.equals(stretched)){
                if ((facebookInterstitialAlt != null)) {
                    return facebookInterstitialAlt.isAdLoaded();
                }
                else {
                    return false;
                }
            }else if (network.equals(bridges)) {

                // Unity readiness is queried by placement id. After a preload without '#',
                // metaphor is empty.
                return UnityAds.isReady(metaphor);

            } else {
                // Reached when network matches none of the stored names. The toast uses
                // appContext, which only showPreloaded sets.
                if(prefs.getBoolean("cinema",false)){
                    Toast.makeText(appContext, prefs.getString("kappa", vivid), Toast.LENGTH_LONG).show();
                }
                return false;
            }
        }catch(Exception e){
            Log.e("executing", e.getMessage() + exotic);
            if(prefs.getBoolean("cinema",false)){
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }

    /**
     * facebookInterstitial is loadAndShow's Facebook slot and facebookInterstitialAlt is
     * preload's. adRequest is rebuilt by every AdMob load.
     */
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    private static com.facebook.ads.InterstitialAd facebookInterstitialAlt;
    private static AdRequest adRequest;

    // true when the ad to show is the one loaded by loadAndShow
    private static boolean prev;
    /**
     * lesson is preload's AdMob slot and admobAdCached is loadAndShow's. release sets both to
     * null.
     */
    public static com.google.android.gms.ads.InterstitialAd lesson;

    private static com.google.android.gms.ads.InterstitialAd admobAdCached;

    /**
     * Points at the "forced" file and is reassigned by most methods. showAd, release and the ad
     * callbacks use whichever assignment came last.
     */
    private static SharedPreferences prefs;
    public static String highbeam;

    /**
     * Shows the ad loaded by preload. If hostActivity was never set, the NullPointerException is
     * caught and nothing is shown.
     */
    public static void showPreloaded(Activity mainActivity, long reward, String placement) {
        prefs= mainActivity.getSharedPreferences("forced", 0);
        // prev is cleared before the class check, so even a call refused below makes a later
        // showAd use the preload slots.
        prev=false;
        try{
            currentActivity = mainActivity;
            appContext=currentActivity.getApplicationContext();

            boolean isAdded=hostActivity.getLocalClassName().equals((currentActivity.getLocalClassName()));

            // An activity of a different class gets no ad and no counting. The "suffering" text is
            // toasted when "cinema" is true.
            if(!isAdded){
                if(prefs.getBoolean("cinema",false)){
                    Toast.makeText(appContext, prefs.getString("suffering", vivid), Toast.LENGTH_LONG).show();
                }
                return;
            }

            highbeam = placement;
            SharedPreferences.Editor editor = prefs.edit();
            String today=new Date(System.currentTimeMillis()).toString();
            String graceful="graceful"+today.replace(diff, vivid)+placement;
            // Counted when the show is requested, before any reward screen or readiness check.
            // Example: the second call today for placement "home" stores 2 under graceful +
            // yyyymmdd + home, and the total key under the "verbatim" name also rises by one.
            editor.putLong(graceful, prefs.getLong(graceful, 0)+1);
            String spider="graceful"+today.replace(diff, vivid)+prefs.getString("verbatim", vivid);
            editor.putLong(spider, prefs.getLong(spider, 0)+1);
            editor.apply();
            prefs= mainActivity.getSharedPreferences("forced", 0);
            // With a nonzero reward, the ad waits for the reward screen and is shown only when
            // onRewardResult receives rewardRequestCode with RESULT_OK. With zero it is shown at once.
            if (reward != 0) {
                Intent intent = new Intent(appContext, fences.class);
                intent.putExtra("acrobat", reward);
                intent.putExtra("outdoor", prefs.getString("outdoor", vivid));
                // The reward screen gets the reward amount and the stored "outdoor" text, and its
                // result has to reach onRewardResult with rewardRequestCode for the ad to appear.
                currentActivity.startActivityForResult(intent, rewardRequestCode);
            } else {
                showAd();
            }
        }catch(Exception e){
            Log.e("executing", e.getMessage() + exotic);
            if(prefs.getBoolean("cinema",false)){
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Shows the ad loaded by loadAndShow. It is called from the load callback, and the reward screen
     * is started from hostActivity.
     */
    public static void showLoaded(Activity mainActivity, long reward, String placement2) {
        prefs= mainActivity.getSharedPreferences("forced", 0);
        // prev is set first so that showAd, called directly or after the reward screen, picks the
        // loadAndShow slots.
        prev=true;
        try{
            highbeam = placement2;
            SharedPreferences.Editor editor = prefs.edit();
            String today=new Date(System.currentTimeMillis()).toString();
            String graceful="graceful"+today.replace(diff, vivid)+placement2;
            editor.putLong(graceful, prefs.getLong(graceful, 0)+1);
            String spider="graceful"+today.replace(diff, vivid)+prefs.getString("verbatim", vivid);
            editor.putLong(spider, prefs.getLong(spider, 0)+1);
            editor.apply();
            // prefs is read again from mainActivity, so the rest of the method and any later
            // showAd use that activity's handle to the file.
            prefs= mainActivity.getSharedPreferences("forced", 0);
            if (reward != 0) {
                // showAd overwrites this value with "validation" just before the ad is shown.
                prefs.edit().putString("mandhatri", prefs.getString("raped", vivid)).apply();
                // Both the intent context and the starting activity come from the latest load
                // call, not from mainActivity.
                Intent intent = new Intent(toastContext, fences.class);
                intent.putExtra("acrobat", reward);
                intent.putExtra("outdoor", prefs.getString("outdoor", vivid));
                hostActivity.startActivityForResult(intent, rewardRequestCode);
            } else {
                showAd();
            }
        }catch(Exception e){
            if(prefs.getBoolean("cinema",false)){
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    public static void release(Activity activity) {
        try{
            // With no network chosen, nothing is released and no toast appears.
            if(network!=null){
                if(network.equals(windy)) {
                    // AdMob interstitials are only dereferenced. isPreloaded and showAd then find
                    // empty slots until the next load.
                    if(lesson!=null){
                        lesson=null;
                    }
                    if(admobAdCached!=null){
                        admobAdCached=null;
                    }
                } else if(network.equals(stretched)) {
                    // Facebook ads are destroyed, but both fields keep their references.
                    if((facebookInterstitialAlt !=null)){
                        facebookInterstitialAlt.destroy();
                    }
                    if((facebookInterstitial !=null)) {
                        facebookInterstitial.destroy();
                    }
                }else if(network.equals(bridges)) {
                    // nothing to release for Unity
                } else {
                    if(prefs.getBoolean("cinema",false)){
                        Toast.makeText(activity, prefs.getString("kappa", vivid), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }catch(Exception e){
            Log.e("executing", e.getMessage() );
            if(prefs.getBoolean("cinema",false)){
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    static void onRewardResult(int request, int result, Intent data) {
        // Other request codes and any result other than RESULT_OK are ignored, so a cancelled
        // reward screen shows no ad and leaves the slot loaded.
        if (request == rewardRequestCode) {
            if (result == Activity.RESULT_OK) {
                showAd();
            }
        }
    }

    /**
     * prev selects the slot: showLoaded sets it and showPreloaded clears it. An empty slot shows nothing;
     * Unity is asked to show without a readiness check.
     */
    static void showAd() {
        try{
        // The stored "validation" value is copied to "mandhatri" just before each show. When the
        // chosen slot is null, nothing is written and nothing is shown.
        String keyStr = prefs.getString("validation", vivid);
            if(network.equals(windy)) {
                if (prev) {
                    if (admobAdCached != null) {
                        prefs.edit().putString("mandhatri", keyStr).apply();
                        admobAdCached.show();
                    }
                } else {
                    if (lesson != null) {
                        prefs.edit().putString("mandhatri", keyStr).apply();
                        lesson.show();
                    }
                }
            } else if(network.equals(stretched)) {
                if (prev) {
                    if (facebookInterstitial != null) {
                        prefs.edit().putString("mandhatri", keyStr).apply();
                        facebookInterstitial.show();
                    }
                } else {
                    if (facebookInterstitialAlt != null) {
                        prefs.edit().putString("mandhatri", keyStr).apply();
                        facebookInterstitialAlt.show();
                    }
                }
            } else if(network.equals(bridges)) {
                // Unity shows by placement id: chitresh for the loadAndShow slot and metaphor for
                // preload's. Neither is checked with isReady first.
                if (prev) {
                    prefs.edit().putString("mandhatri", keyStr).apply();
                    UnityAds.show(hostActivity,chitresh);
                } else {
                    prefs.edit().putString("mandhatri", keyStr).apply();
                    UnityAds.show(hostActivity,metaphor);
                }
            } else {
                if(prefs.getBoolean("cinema",false)){
                    Toast.makeText(appContext, prefs.getString("kappa", vivid), Toast.LENGTH_LONG).show();
                }
            }
        }catch(Exception e){
            Log.e("executing", e.getMessage() );
            if(prefs.getBoolean("cinema",false)){
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

}
