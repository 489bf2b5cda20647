/*
 * Shows a grid of wallpaper thumbnails and opens a tapped one in ActivityImageFull, with an
 * adaptive banner and an interstitial when a network is available. onCreate binds the views, sets
 * up the ads, configures the image loader and display options, then attaches the grid adapter and
 * tap listener. Each tap raises counts and calls showAd, which shows the interstitial on even taps
 * and reloads it through the stored callback.
 */
package themes.emui.blue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.twotoasters.jazzylistview.JazzyGridView;
import com.twotoasters.jazzylistview.effects.ZipperEffect;

import java.util.Objects;

public class ActivityWallpaper extends AppCompatActivity {
    JazzyGridView gridView;
    public DisplayImageOptions options;
    private InterstitialAd mInterstitialAd;
    private InterstitialAdLoadCallback interstitialLoadCallback;
    private FrameLayout bannerContainer;
    private AdView adView2;
    /**
     * Number of grid taps since this activity was created; showAd tests whether it is even.
     */
    int counts = 0;
    /**
     * Guards the layout listener so the adaptive banner is sized and loaded once, on the first
     * layout pass.
     */
    private boolean initialLayoutComplete = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        bindComponents();
        // Without a network, adView2 and mInterstitialAd stay null, which showAd and onDestroy
        // check for.
        if (Constant.isNetworkAvailable(this)) {

            adView2 = new AdView(this);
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
                            mInterstitialAd = null;
                        }
                    });
        }

        // Initialises the ImageLoader singleton with its default configuration.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Images show a loading placeholder, their own images for an empty URI and for a failure,
        // are cached in memory and on disk, respect EXIF orientation and decode as RGB_565, which
        // uses two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading).showImageForEmptyUri(R.drawable.hand)
                .showImageOnFail(R.drawable.big_problem).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        gridView.setTransitionEffect(new ZipperEffect());
        gridView.setAdapter(new ImagesAdapter(this));
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(ActivityWallpaper.this, ActivityImageFull.class);
            // The tapped grid position travels under the key id.
            intent.putExtra("id", position);
            startActivity(intent);
            // Counted after the image screen is started, so the second, fourth and later even taps
            // can trigger the interstitial.
            counts++;
            showAd(counts);
        });
    }

    private void bindComponents() {
        bannerContainer = findViewById(R.id.adView5);
        gridView = findViewById(R.id.gridView);
    }

    // Shows the interstitial on every second call
    public void showAd(int countvalue){
        // Taps 1 and 3 never show an ad, and tap 2 does if one has loaded; if none is loaded on an
        // even tap, the next chance comes two taps later.
        if (countvalue % 2 == 0){
            if (mInterstitialAd != null) {
                // An interstitial shows only once, so a new one is loaded for the next even tap.
                mInterstitialAd.show(ActivityWallpaper.this);
                // Cleared before the reload so a quick next even tap cannot reuse the ad just
                // shown.
                mInterstitialAd = null;
                InterstitialAd.load(this, Constant.ADMOB_INTERSTITIAL, new AdRequest.Builder().build(), interstitialLoadCallback);
            }
        }
    }
    /**
     * Same sizing as in ActivityTheme2: the container width in pixels, or the screen width before
     * measuring, divided by density; 720 pixels at density 2.0 gives a 360 dp anchored banner.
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
        // The up arrow enabled in onCreate finishes the activity, and super still handles the
        // item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Null when no network was available at onCreate.
        if (adView2 != null) {
            adView2.destroy();
        }
        super.onDestroy();
    }
}
