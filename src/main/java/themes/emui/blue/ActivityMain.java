/*
 * Runs the app's home screen: it wires the menu cards and the navigation drawer, asks for ad
 * consent when a network is reported, and shows banner and interstitial ads once consent allows
 * them. Control flows from onCreate through LoadComponents, which must run first because every
 * listener uses the views it binds, and then to showGDPR, which can reach initializeMobileAdsSdk
 * from more than one path. initializeMobileAdsSdk creates both banners and starts the first
 * interstitial load, storing the load callback so ShowInterstitialAd can reuse it to fetch the
 * next ad after each show. Back presses close the drawer first and otherwise open an exit dialog.
 */
package themes.emui.blue;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.onesignal.OneSignal;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class ActivityMain extends AppCompatActivity {
    /**
     * Holds this instance so lambdas and anonymous listeners can pass it where a Context or
     * Activity is needed.
     */
    ActivityMain activity;
    CardView wallsBtn, helpBtn, installBtn, rateBtn, shareBtn, moreBtn;
    NavigationView navigationView;
    private DrawerLayout myDrawer;
    private ActionBarDrawerToggle myToggle;
    private AdView adView, mAdView;
    //Admob
    ImageView adReplace;
    /**
     * Non-null only between a successful load and the next show; ShowInterstitialAd clears it so
     * the same ad is never shown twice.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Assigned when the first interstitial load starts in initializeMobileAdsSdk, then reused for
     * every reload so each result is stored in mInterstitialAd the same way.
     */
    private InterstitialAdLoadCallback interstitialLoadCallback;
    public String versionName;
    /**
     * Atomic because both the immediate consent check and the consent form callback in showGDPR
     * can try to start the ads SDK.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    private ConsentInformation consentInformation;

    @SuppressLint("QueryPermissionsNeeded")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        activity = this;
        LoadComponents();

        // Opts this device into the OneSignal push subscription on every creation of the activity.
        OneSignal.getUser().getPushSubscription().optIn();

        // Without a reported network the consent flow, and with it every ad on this screen, is
        // skipped for this activity instance.
        if (Constant.isNetworkAvailable(activity)) {
            showGDPR();
        }

        // The target screen is started first; the interstitial, if one is ready, is shown after
        // that call.
        wallsBtn.setOnClickListener(view -> {
            startActivity(new Intent(activity, ActivityWallpaper.class));
            ShowInterstitialAd();
        });

        helpBtn.setOnClickListener(view -> {
            startActivity(new Intent(activity, ActivityHow.class));
            ShowInterstitialAd();
        });

        installBtn.setOnClickListener(view -> {
            startActivity(new Intent(activity, ActivityTheme.class));
            ShowInterstitialAd();
        });

        rateBtn.setOnClickListener(view -> Constant.ratingApp(activity));

        shareBtn.setOnClickListener(view -> Constant.shareApp(activity));

        moreBtn.setOnClickListener(view -> Constant.devPage(activity));


        // If the lookup fails, versionName stays null and the about dialog shows an empty version
        // field.
        try {
            versionName = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Links the drawer to the action bar home button; syncState sets the icon to match the
        // drawer's current open or closed state.
        myToggle= new ActionBarDrawerToggle(activity, myDrawer,R.string.yes,R.string.cancel);
        myDrawer.addDrawerListener(myToggle);
        myToggle.syncState();

        // requireNonNull throws if the activity's theme provides no action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // Every menu choice, including ids not listed below, closes the drawer and is reported as
        // handled.
        navigationView.setNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.our_blogger:
                    Intent blogger = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.WEBSITE_LINK));
                    startActivity(blogger);
                    break;
                case R.id.nav_store:
                    Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.PLAY_STORE_LINK));
                    startActivity(store);
                    break;
                case R.id.nav_share:
                    Constant.shareApp(activity);
                    break;
                case R.id.nav_contact:
                    // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps;
                    // EXTRA_EMAIL takes an array of addresses.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setData(Uri.parse("mailto:"));
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.dev_email)});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " Query");

                    startActivity(Intent.createChooser(emailIntent, "Send Via"));
                    break;
                case R.id.nav_about:
                    show_about();
                    break;
                case R.id.action_privacy:
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.PRIVACY_POLICY));
                    startActivity(intent);
                    break;
                case R.id.nav_rate:
                    Constant.ratingApp(activity);
                    break;
            }
            myDrawer.closeDrawer(GravityCompat.START);
            return true;
        });


    }

    /**
     * Binds the views used by the listeners in onCreate; those listeners would throw
     * NullPointerException if this ran later.
     */
    private void LoadComponents() {
        helpBtn = findViewById(R.id.help_btn);
        installBtn = findViewById(R.id.install_btn);
        rateBtn = findViewById(R.id.rate_btn);
        shareBtn = findViewById(R.id.share_btn);
        moreBtn = findViewById(R.id.more_btn);
        wallsBtn = findViewById(R.id.wallpaper_btn);

        //ads
        adReplace = findViewById(R.id.ad_replacement);
        myDrawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_menu);

    }


    /**
     * Does nothing when offline or when no interstitial is ready, so a click then only navigates.
     * mInterstitialAd is set only by interstitialLoadCallback, so that callback is already
     * assigned whenever the reload runs.
     */
    private void ShowInterstitialAd() {
        if (Constant.isNetworkAvailable(activity)) {
            if (mInterstitialAd != null) {
                // An interstitial shows only once, so a new one is loaded for later clicks.
                mInterstitialAd.show(activity);
                mInterstitialAd = null;
                InterstitialAd.load(activity, Constant.ADMOB_INTERSTITIAL, new AdRequest.Builder().build(), interstitialLoadCallback);
            }
        }
    }

    @SuppressLint("QueryPermissionsNeeded")
    private void show_about() {
        // Builds the about dialog from layout_about, filling in the version read in onCreate and
        // the developer email resource.
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMain.this);
        View view = getLayoutInflater().inflate(R.layout.layout_about, null);

        final TextView appVersion = view.findViewById(R.id.app_version);
        appVersion.setText(versionName);

        final TextView appEmail = view.findViewById(R.id.our_email);
        appEmail.setText(getResources().getString(R.string.dev_email));


        builder.setPositiveButton("OK !", (di, i) -> di.dismiss());

        builder.setView(view);
        AlertDialog aboutDialog = builder.create();
        aboutDialog.show();
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull android.view.MenuItem item){
        // The toggle consumes home button taps to open or close the drawer; other items fall
        // through to the default handling.
        return myToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (myDrawer.isDrawerOpen(GravityCompat.START)) {
            myDrawer.closeDrawer(GravityCompat.START);
        } else {
            show_exit();
        }
    }

    /**
     * Builds a non-cancelable exit dialog, so only its two buttons close it: cancel_btn only
     * dismisses it, while add_btn dismisses it and finishes the activity.
     */
    private void show_exit() {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_exit);
        // A transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        AppCompatButton add_btn = dialog.findViewById(R.id.add_btn);
        AppCompatButton cancel_btn = dialog.findViewById(R.id.cancel_btn);
        final LinearLayout adExit = dialog.findViewById(R.id.adView_exit);

        // When offline, no banner is created and the ad container in the dialog stays empty.
        if (Constant.isNetworkAvailable(activity)) {
            final AdView exitAd = new AdView(activity);
            exitAd.setAdSize(AdSize.BANNER);
            exitAd.setAdUnitId(Constant.ADMOB_BANNER);

            AdRequest adRequest = new AdRequest.Builder().build();
            exitAd.loadAd(adRequest);

            exitAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The banner is added only once loaded, so the exit dialog shows no empty ad
                    // slot when loading fails; a refresh loads it again while attached.
                    if (exitAd.getParent() == null) {
                        adExit.addView(exitAd);
                    }
                }
            });
        }

        cancel_btn.setOnClickListener(view -> dialog.dismiss());

        add_btn.setOnClickListener(view -> {
            dialog.dismiss();
            finish();
        });
        dialog.show();

    }

    /**
     * requestConsentInfoUpdate answers asynchronously, so canRequestAds is also checked right away
     * at the end; consent saved in an earlier session lets ads start without waiting. After the
     * update, the form is shown only if required, and its completion callback checks again. A
     * failed update runs the empty error callback, so only the immediate check can start ads in
     * that case.
     */
    public void showGDPR() {

        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                        ActivityMain.this,
                        loadAndShowError -> {
                            if (consentInformation.canRequestAds()) {
                                initializeMobileAdsSdk();
                            }
                        }
                ),
                requestConsentError -> {
                });

        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk();
        }
    }

    private void initializeMobileAdsSdk() {
        // getAndSet returns the old value: the first call flips false to true and continues, and
        // every later call sees true and returns.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(ActivityMain.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                adView = new AdView(activity);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(Constant.ADMOB_BANNER);
                AdRequest adRequest2 = new AdRequest.Builder().build();
                adView.loadAd(adRequest2);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // The container is looked up each time a load completes rather than being
                        // kept in a field.
                        LinearLayout adContainer1 = findViewById(R.id.admob1);
                        // A refreshed banner loads again while it is already attached.
                        if (adView.getParent() == null) {
                            adContainer1.addView(adView);
                        }
                    }
                });

                mAdView = new AdView(activity);
                mAdView.setAdSize(AdSize.LARGE_BANNER);
                mAdView.setAdUnitId(Constant.ADMOB_BANNER);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        LinearLayout adContainer1 = findViewById(R.id.adView1);
                        if (mAdView.getParent() == null) {
                            adContainer1.addView(mAdView);
                        }
                        // The placeholder image is hidden only after the large banner loads, so it
                        // stays visible if that banner never loads.
                        adReplace.setVisibility(View.GONE);
                    }
                });

                // The callback is stored in interstitialLoadCallback as part of this call, so
                // ShowInterstitialAd can start later loads with the same handler. A failed load
                // leaves mInterstitialAd null.
                InterstitialAd.load(activity, Constant.ADMOB_INTERSTITIAL, new AdRequest.Builder().build(), interstitialLoadCallback = new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });

            }
        });
    }

    /**
     * The banners are null when the ads never started.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

}
