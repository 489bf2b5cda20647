/*
 * Holds the fixed links and ad unit ids used across screens, plus static helpers that start
 * outside intents and check the network or storage permission. The rating and share helpers both
 * build the store listing URL from APP_LINK plus the running package name. A package change
 * therefore moves the link with no edit here. Each helper needs a live Activity or Context and
 * keeps no state of its own.
 */
package themes.emui.blue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Links, ad unit ids and the small actions that several screens share.
 */
public class Constant {
    public static final String WEBSITE_LINK = "https://YOUR_BLOG.blogspot.com";
    public static final String PLAY_STORE_LINK = "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID";
    public static final String PRIVACY_POLICY = "https://YOUR_BLOG.blogspot.com/p/privacy-policy.html";
    public static final String ADMOB_BANNER = "YOUR_ADMOB_BANNER_ID";
    public static final String ADMOB_INTERSTITIAL = "YOUR_ADMOB_INTERSTITIAL_ID";
    /**
     * Prefix only: appended with getPackageName(), so package themes.emui.blue yields the full
     * listing link that the tests compare against.
     */
    private static final String APP_LINK = "https://play.google.com/store/apps/details?id=";
    /**
     * Request code passed to requestPermissions; the activity's permission callback receives this
     * value to match the answer to this request.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Returns false in two cases: no active network at all (null info, as the no-network test
     * arranges) and a network that exists but is not connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void ratingApp(Activity activity) {
        // Opens the listing through ACTION_VIEW, so whichever app handles that URL (store or
        // browser) receives it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(APP_LINK + activity.getPackageName())));
    }

    public static void shareApp(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, APP_LINK + activity.getPackageName());
        // Wrapping in a chooser means the started intent is ACTION_CHOOSER, and the ACTION_SEND
        // intent sits inside its EXTRA_INTENT.
        activity.startActivity(Intent.createChooser(share, "Share Via"));
    }

    public static void devPage(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_LINK)));
    }

    /**
     * Only write permission is checked. When it is missing, read and write are both requested
     * under code 1, and the result arrives later in the activity's callback. Callers therefore
     * cannot assume the permission is held when this returns.
     */
    public static void verifyStoragePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
        }
    }
}
