/*
 * Offers a theme file bundled in the app's assets for copying into a theme folder on external
 * storage, along with links to a second theme screen and a store listing. onCreate binds the
 * views, starts two banners when a network is reported, and either warns that the platform is too
 * new or calls the storage permission check. A tap on the first theme card picks an asset by API
 * level and passes it to copyAsset, which picks the target folder by API level, streams the file
 * through copyFile and then shows either install steps or a permission prompt. onDestroy releases
 * whichever banners were created.
 */
package themes.emui.blue;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

public class ActivityTheme extends AppCompatActivity {

    CardView applyTheme9, applyTheme10, darkTheme;
    private AdView adView, adView2;
    private FrameLayout bannerContainer;
    /**
     * Guards the global layout listener, which runs on every layout pass and is never removed, so
     * the adaptive banner loads only once.
     */
    private boolean initialLayoutComplete = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        bindComponents();

        if (Constant.isNetworkAvailable(ActivityTheme.this)) {
            adView = new AdView(ActivityTheme.this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(Constant.ADMOB_BANNER);
            AdRequest adRequest2 = new AdRequest.Builder().build();
            adView.loadAd(adRequest2);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    LinearLayout adContainer3 = findViewById(R.id.admob3);
                    // A refreshed banner loads again while it is already attached.
                    if (adView.getParent() == null) {
                        adContainer3.addView(adView);
                    }
                }
            });

            // adView2 is attached before it has a size or ad unit id; both are set inside the
            // layout listener before loadAd is called.
            adView2 = new AdView(ActivityTheme.this);
            bannerContainer.addView(adView2);

            // The adaptive banner needs the container's laid-out width, so load it after the first layout pass
            ViewTreeObserver viewTreeObserver = bannerContainer.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(() -> {
                if (!initialLayoutComplete) {
                    initialLayoutComplete = true;
                    adView2.setAdUnitId(Constant.ADMOB_BANNER);
                    AdSize adSize = getAdSize();
                    adView2.setAdSize(adSize);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView2.loadAd(adRequest);
                }
            });
        }


        // On API 31 and above only the notice is shown and no permission check runs; the theme
        // cards still respond to taps either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            NotSupportedNotice();
        } else {
            Constant.verifyStoragePermission(ActivityTheme.this);
        }

        applyTheme9.setOnClickListener(view -> {
            // API 24 and above get one asset file and older versions the other; both go through
            // copyAsset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                copyAsset("blue_emui.hwt");
            }else {
                copyAsset("blue_emui4.hwt");
            }


        });

        applyTheme10.setOnClickListener(view -> {
            startActivity(new Intent(ActivityTheme.this, ActivityTheme2.class));
        });

        // The dialog cannot be closed by back or by outside taps; its single button opens the
        // store page, and the dialog closes after a button click.
        darkTheme.setOnClickListener(view -> {

            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityTheme.this);
            builder.setTitle("Dark Emui-9.1 Theme");
            builder.setCancelable(false);
            builder.setIcon(ContextCompat.getDrawable(ActivityTheme.this, R.drawable.dark91));
            builder.setMessage("Install Dark Emui-9.1 Theme from Google Play Store - Free");

            builder.setPositiveButton("Check it", (dialogInterface, i) -> {
                Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=themes.emui.darkemui91"));
                startActivity(store);
            });

            builder.show();

        });


    }

    private void bindComponents() {
        bannerContainer = findViewById(R.id.adView3);
        applyTheme9 = findViewById(R.id.theme9);
        applyTheme10 = findViewById(R.id.theme10);
        darkTheme = findViewById(R.id.dark_theme);
    }

    /**
     * Converts the container's width from pixels to dp and requests an anchored adaptive banner of
     * that width for the current orientation. For example, a 1080 px container at density 2.75
     * gives (int) 392.7 = 392 dp.
     */
    private AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = bannerContainer.getWidth();

        // Fall back to the screen width when the container has not been measured yet
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Non-cancelable notice whose only button closes it.
     */
    private void NotSupportedNotice() {

        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityTheme.this);
        builder.setTitle("Note !");
        builder.setMessage("We want to tell you that this theme is made for Android 11 (Emui-10) and Below versions, and your phone is upgraded to latest version,\nSo, your phone didn't compatible for this theme,\nBut you can visit our Blue Wallpapers section.");
        builder.setCancelable(false);

        builder.setNegativeButton(
                "OK !",
                ((dialogInterface, i) -> dialogInterface.cancel()));

        builder.show();

    }

    @SuppressLint("QueryPermissionsNeeded")
    public void MyCustomAlertDialog() {

        AlertDialog.Builder builder =
                new AlertDialog.Builder(ActivityTheme.this);

        builder.setTitle("Succesfully Applied !");
        builder.setMessage("1- Open Theme Manager\n2- Go to Me Tab\n3- Select My Themes\n4- Select Blue Theme\n5- Apply it and Restart Your Phone");
        builder.setCancelable(true);


        builder.setPositiveButton(
                "Open Theme Manager",
                (dialog, which) -> {

                    String package_name = "com.huawei.android.thememanager";
                    PackageManager pm = getPackageManager();
                    // getLaunchIntentForPackage returns null when that package is missing or has
                    // no launcher entry; the tap then only closes the dialog.
                    Intent intent = pm.getLaunchIntentForPackage(package_name);

                    if (intent != null) {
                        startActivity(intent);
                    }

                });

        builder.setNegativeButton(
                "Cancel",
                (dialog, which) -> dialog.dismiss());

        AlertDialog dialog = builder.create();
        dialog.show();

        Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negative.setTextColor(getResources().getColor(R.color.cancel));

        Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positive.setTextColor(getResources().getColor(R.color.positive));
    }

    /**
     * Shown after a failed copy. Its button reruns the storage permission check, and the user must
     * tap the theme card again to retry the copy.
     */
    private void PermissionAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityTheme.this);
        builder.setTitle("Note !");
        builder.setMessage("Kindly Allow the Storage permission to store this theme into your Phone's Storage");
        builder.setCancelable(true);

        builder.setPositiveButton(
                "Allow Permission",
                (dialog, which) -> Constant.verifyStoragePermission(ActivityTheme.this));

        builder.show();
    }

    /**
     * Chooses the target folder by API level (26 and above, or older) and creates it if missing.
     * The result of mkdirs is not checked, so a folder that cannot be made shows up as an
     * IOException when the output file is opened.
     */
    private void copyAsset(String fileName) {

        String directoryName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            directoryName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Huawei/Themes";
        } else {
            directoryName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/HwThemes";
        }

        File desiredDirectory = new File(directoryName);

        if (!desiredDirectory.exists()) {
            desiredDirectory.mkdirs();
        }

        AssetManager assetManager = getAssets();
        InputStream in = null;
        OutputStream out = null;
        // Any IOException from opening the asset, creating the file or copying lands in the catch,
        // which reports the failure and shows the permission prompt.
        try {
            in = assetManager.open(fileName);
            File outFile = new File(directoryName, fileName);
            // Opening without append replaces any earlier copy of the same file.
            out = new FileOutputStream(outFile);
            copyFile(in, out);

            Toast.makeText(ActivityTheme.this, "Theme Installed Successfully !", Toast.LENGTH_SHORT).show();
            MyCustomAlertDialog();

        } catch(IOException e) {
            e.printStackTrace();

            Toast.makeText(ActivityTheme.this, "Failed to Install Theme !", Toast.LENGTH_SHORT).show();
            PermissionAlert();

        } finally {
            // Each stream is closed in its own try, so a failing close of one still lets the other
            // close. in stays null if the asset failed to open, and out stays null if the output
            // file failed to open.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the count read each time; a
     * 2500-byte asset goes as 1024, 1024 and 452 bytes. It does not close either stream, which
     * copyAsset does.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Home finishes the activity, and the item still passes on to the superclass.
        if (item.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDestroy() {
        // The banners are null when no network was reported in onCreate.
        if (adView != null) {
            adView.destroy();
        }
        if (adView2 != null) {
            adView2.destroy();
        }
        super.onDestroy();
    }

}
