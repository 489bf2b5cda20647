/*
 * Shows the install instructions for the blue theme with a help-video button and a download
 * button, and adds ads when a network is available. onCreate binds the views first, because the ad
 * setup adds a banner to bannerContainer. It then starts a fixed banner, an adaptive banner and an
 * interstitial, and wires the two buttons. The interstitial sits in mInterstitialAd, set by a
 * shared load callback, and is shown on a download click and then reloaded through that same
 * callback. Both banners are torn down in onDestroy.
 */
package themes.emui.blue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Objects;

public class ActivityTheme2 extends AppCompatActivity {

    /**
     * Clickable cards from the layout, assigned in bindComponents, so they are null until onCreate
     * has called it.
     */
    CardView helpBtn,downloadBtn;
    TextView instructionText;
    private InterstitialAd mInterstitialAd;
    /**
     * Kept so each reload after a shown interstitial reuses the same handlers that store or clear
     * mInterstitialAd.
     */
    private InterstitialAdLoadCallback interstitialLoadCallback;
    private FrameLayout bannerContainer;
    private AdView adView;
    private AdView adView2;
    /**
     * Set by the first global layout callback so the adaptive banner is sized and loaded only
     * once, although the listener stays registered and runs on every later layout pass.
     */
    private boolean initialLayoutComplete = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme2);
        ActionBar actionBar = getSupportActionBar();
        // Enables the up arrow, whose click reaches onOptionsItemSelected as android.R.id.home;
        // requireNonNull throws if the theme gives no action bar.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Must run before the ad code, which adds a view to bannerContainer.
        bindComponents();
        // Without a network no ads are created, so adView, adView2 and mInterstitialAd stay null,
        // which onDestroy and the download click check for.
        if (Constant.isNetworkAvailable(this)) {
            // Fixed-size banner that is built off screen and attached to the admob4 container only
            // after it has loaded.
            adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(Constant.ADMOB_BANNER);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    LinearLayout adContainer = findViewById(R.id.admob4);
                    // A refreshed banner loads again while it is already attached.
                    if (adView.getParent() == null) {
                        adContainer.addView(adView);
                    }
                }
            });

            adView2 = new AdView(this);
            // Attached before sizing; the ad unit, size and request are set later in the layout
            // callback.
            bannerContainer.addView(adView2);
            // Load the adaptive banner once the container has its final width
            bannerContainer.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                if (!initialLayoutComplete) {
                    initialLayoutComplete = true;
                    adView2.setAdUnitId(Constant.ADMOB_BANNER);
                    AdSize adSize = getAdSize();
                    adView2.setAdSize(adSize);
                    AdRequest adRequest1 = new AdRequest.Builder().build();
                    adView2.loadAd(adRequest1);
                }
            });

            AdRequest interstitialRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this,Constant.ADMOB_INTERSTITIAL, interstitialRequest,
                    interstitialLoadCallback = new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            mInterstitialAd = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // A failed load leaves no interstitial, so download clicks show only
                            // the dialog.
                            mInterstitialAd = null;
                        }
                    });
        }

        instructionText.setText("Dear user, By clicking on following button will redirect you to a download Page\n" +
                "\n" +
                "1- Download Blue Theme for Emui-9.1, 10 and above from the link\n" +
                "2- After downloading complete, go to Files manager and browse to Download Folder\n"+
                "3- Copy the downloaded file and Paste into Huawei > Themes folder\n" +
                "4- Now open Themes App, Go to Me Tab, Click on My Themes and Apply the Blue Theme\n"+
                "5- Thats it");

        helpBtn.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://video.example/help"));
            startActivity(intent);
        });

        downloadBtn.setOnClickListener(v -> {
            // Back and outside touches do not close the dialog; Continue opens the download page
            // in a browser.
            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityTheme2.this);
            builder.setCancelable(false);
            builder.setMessage("Click on continue button to open the download page in browser");
            builder.setPositiveButton("Continue", (dialog, which) -> {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://files.example/folder/download"));
                startActivity(intent);
            });
            builder.show();
            // The dialog is shown first, and an interstitial, if one has loaded, is then shown
            // over it.
            if (mInterstitialAd != null) {
                // An interstitial shows only once, so a new one is loaded for the next click.
                mInterstitialAd.show(ActivityTheme2.this);
                // Cleared right away so a second click before the reload finishes cannot show the
                // used ad again.
                mInterstitialAd = null;
                InterstitialAd.load(ActivityTheme2.this, Constant.ADMOB_INTERSTITIAL, new AdRequest.Builder().build(), interstitialLoadCallback);
            }
        });

    }

    private void bindComponents() {
        helpBtn = findViewById(R.id.video_help);
        downloadBtn = findViewById(R.id.media_link);
        bannerContainer = findViewById(R.id.adView4);
        instructionText = findViewById(R.id.instructions);
    }

    /**
     * Converts the banner width from pixels to density-independent units for the anchored adaptive
     * size, and uses the full screen width when the container has not been measured yet. For
     * example, a 1080-pixel container at density 3.0 gives 1080 / 3.0 = 360 dp; the cast drops any
     * fraction.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = bannerContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The up arrow closes this screen, and the item is still passed to the superclass, whose
        // result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Each banner is null when no network was available in onCreate, so both are checked
        // before destroy.
        if (adView != null) {
            adView.destroy();
        }
        if (adView2 != null) {
            adView2.destroy();
        }
        super.onDestroy();
    }
}
