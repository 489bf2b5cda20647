/*
 * Drives the main screen as a user would, through AppFlow, under Robolectric. The tests check ad
 * and push behaviour with and without a network, and the intents the cards and drawer items start.
 * They also cover the drawer's toggling and closing, and the back-press exit dialog. Started
 * activities are read back from the shadow activity's queue, in the order the clicks made them.
 * Dialogs are read from ShadowDialog, so each assertion depends on which dialog was shown last.
 */
package themes.emui.blue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Expected listing link: Constant's prefix plus the package name; changing the app's package
     * breaks every comparison with it.
     */
    private static final String APP_LINK = "https://play.google.com/store/apps/details?id=themes.emui.blue";

    @Test
    public void withNetworkPushIsOptedInAndAdsLoadOnceAfterConsent() {
        ActivityMain main = AppFlow.startMain();
        // With the default connected network, the push subscription must end up opted in once the
        // main screen is up.
        assertTrue(OneSignal.getUser().getPushSubscription().getOptedIn());
        // The first launch must already attach one banner in each container and hide the fallback
        // view.
        assertBannersAttached(main);

        // The consent is stored now, so a new main screen starts its ads on both paths.
        ActivityMain again = AppFlow.startMain();
        assertBannersAttached(again);

        // Each reload must keep exactly one child per container, so a later load callback must not
        // add a second AdView.
        AppFlow.refreshBanner(again, R.id.admob1);
        AppFlow.refreshBanner(again, R.id.adView1);

        // The help card both opens ActivityHow and shows an interstitial; the dialog is read right
        // after the follow, so it is the one this click produced.
        again.findViewById(R.id.help_btn).performClick();
        AppFlow.follow(again, ActivityHow.class);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // An interstitial shows once; the next card gets a newly loaded one.
        again.findViewById(R.id.install_btn).performClick();
        // A different Dialog object proves the shown interstitial was not reused for the second
        // card.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Expects exactly one child per banner container, and the ad_replacement view GONE rather than
     * merely hidden.
     */
    private static void assertBannersAttached(ActivityMain main) {
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.admob1)).getChildCount());
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.adView1)).getChildCount());
        assertEquals(View.GONE, main.findViewById(R.id.ad_replacement).getVisibility());
    }

    @Test
    public void withoutNetworkNoAdIsAskedFor() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes Constant.isNetworkAvailable return false through its null
        // check.
        shadowOf(manager).setActiveNetworkInfo(null);
        ActivityMain main = AppFlow.startMain();

        // No AdView is added at all, and the replacement view shows in the banner's place.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.admob1)).getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ad_replacement).getVisibility());
        main.findViewById(R.id.install_btn).performClick();
        // No dialog has been shown in this test, so the card opens ActivityTheme straight away
        // without an interstitial.
        assertNull(ShadowDialog.getLatestDialog());
        AppFlow.follow(main, ActivityTheme.class);
    }

    @Test
    public void cardsOpenTheirScreensAndLinks() {
        ActivityMain main = AppFlow.startMain();
        main.findViewById(R.id.wallpaper_btn).performClick();
        AppFlow.follow(main, ActivityWallpaper.class);
        main.findViewById(R.id.install_btn).performClick();
        AppFlow.follow(main, ActivityTheme.class);
        main.findViewById(R.id.help_btn).performClick();
        ActivityHow how = AppFlow.follow(main, ActivityHow.class);
        // Home on ActivityHow must finish it, per its onOptionsItemSelected.
        shadowOf(how).clickMenuItem(android.R.id.home);
        assertTrue(how.isFinishing());

        main.findViewById(R.id.rate_btn).performClick();
        // Each card's intent is consumed in click order; rate_btn must open the listing built by
        // Constant.ratingApp.
        assertEquals(APP_LINK, shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.more_btn).performClick();
        assertEquals(Constant.PLAY_STORE_LINK, shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.share_btn).performClick();
        // The started intent is the chooser, so the ACTION_SEND intent and its link text are read
        // from its EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(APP_LINK, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void homeButtonTogglesTheDrawerWhoseItemsActAndCloseIt() {
        ActivityMain main = AppFlow.startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        NavigationView navigation = main.findViewById(R.id.navigation_menu);
        // Each home press toggles the drawer; settle lets the slide finish before the open state
        // is checked.
        shadowOf(main).clickMenuItem(android.R.id.home);
        settle(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        shadowOf(main).clickMenuItem(android.R.id.home);
        settle(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // Pairs of menu item id and expected URL; each item must start ACTION_VIEW on that URL and
        // close the drawer.
        Object[][] links = {{R.id.our_blogger, Constant.WEBSITE_LINK}, {R.id.nav_store, Constant.PLAY_STORE_LINK},
                {R.id.action_privacy, Constant.PRIVACY_POLICY}, {R.id.nav_rate, APP_LINK}};
        for (Object[] link : links) {
            // The drawer is reopened each round because every item closes it.
            drawer.openDrawer(GravityCompat.START);
            settle(main);
            navigation.getMenu().performIdentifierAction((Integer) link[0], 0);
            assertEquals(link[1], shadowOf(main).getNextStartedActivity().getDataString());
            settle(main);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
        // Share and contact are run with the drawer closed; only the started intents are checked.
        navigation.getMenu().performIdentifierAction(R.id.nav_share, 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        navigation.getMenu().performIdentifierAction(R.id.nav_contact, 0);
        // Contact uses a chooser around a mailto: intent whose first EXTRA_EMAIL entry is the
        // dev_email string.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        assertEquals(main.getString(R.string.dev_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        navigation.getMenu().performIdentifierAction(R.id.nav_about, 0);
        Dialog about = ShadowDialog.getLatestDialog();
        // The about dialog must show the version name the test pins, and the developer address
        // from resources.
        assertEquals("8.4", ((TextView) about.findViewById(R.id.app_version)).getText().toString());
        assertEquals(main.getString(R.string.dev_email), ((TextView) about.findViewById(R.id.our_email)).getText().toString());
    }

    @Test
    public void backClosesAnOpenDrawerElseAsksBeforeLeaving() {
        ActivityMain main = AppFlow.startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        settle(main);
        // The first back press only closes the open drawer; no dialog may appear.
        main.onBackPressed();
        settle(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowDialog.getLatestDialog());

        main.onBackPressed();
        // With the drawer closed, back shows the exit dialog; idling lets its banner load before
        // the child count is checked.
        Dialog exit = ShadowDialog.getLatestDialog();
        AppFlow.idle();
        assertEquals(1, ((ViewGroup) exit.findViewById(R.id.adView_exit)).getChildCount());
        // Cancel dismisses the dialog and leaves the activity running.
        exit.findViewById(R.id.cancel_btn).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        exit = ShadowDialog.getLatestDialog();
        assertNotNull(exit);
        // add_btn in a freshly shown dialog confirms leaving and finishes the main activity.
        exit.findViewById(R.id.add_btn).performClick();
        assertFalse(exit.isShowing());
        assertTrue(main.isFinishing());
    }

    /** Runs the drawer's slide, which advances as the window is drawn. */
    private static void settle(ActivityMain main) {
        // 30 frames of 20 ms give 600 ms of looper time, each followed by a draw that advances the
        // slide.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            main.getWindow().getDecorView().draw(new android.graphics.Canvas());
        }
    }
}
