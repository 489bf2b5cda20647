package themes.emui.blue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Walks the app as a user does: from the manifest's launcher, through the screens it starts. */
final class AppFlow {
    private AppFlow() {
    }

    /** Starts the launcher activity and lets the splash's delay pass; returns the splash. */
    static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // The manifest's launcher; null if there is none, and then activityClass throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        // 1500 ms must cover the splash's delay, or follow finds no started activity.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        return splash;
    }

    static ActivityMain startMain() {
        return follow(launch(), ActivityMain.class);
    }

    /** Creates the activity that {@code from} started last, which must be of {@code type}. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Consumes the most recently started intent, so a second follow on the same activity sees
        // an earlier one or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type, activityClass(intent));
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the work the new screen posted, such as banner loads, before the caller checks it.
        idle();
        return activity;
    }

    /** Loads the banner in the container again, as its automatic refresh does; it must stay attached once. */
    static void refreshBanner(Activity activity, int containerId) {
        ViewGroup container = activity.findViewById(containerId);
        ((AdView) container.getChildAt(0)).loadAd(new AdRequest.Builder().build());
        idle();
        // A second child would mean the refresh attached another banner.
        assertEquals(1, container.getChildCount());
    }

    static void idle() {
        // Runs only tasks that are due now; delayed ones wait for a clock advance.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> Class<T> activityClass(Intent intent) {
        try {
            // A component class that does not exist fails the test as an AssertionError.
            return (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
