/*
 * Tests the theme screens reached from the main screen's install card. They cover the version
 * notice, the storage permission request, and copying a theme asset from app assets into external
 * storage. They also cover the theme manager launch, failure handling, and the links and dialogs
 * of ActivityTheme2. Some tests change Build.VERSION.SDK_INT by reflection, and restoreSdk resets
 * it after each one. Dialog and intent assertions rely on ShadowDialog's latest dialog and the
 * shadow activity's started-intent queue.
 */
package themes.emui.blue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeScreensTest {
    /**
     * Package whose launcher activity decides whether confirming an applied theme opens the theme
     * manager.
     */
    private static final String THEME_MANAGER = "com.huawei.android.thememanager";
    /**
     * Captured when the test instance is built, before any test lowers it, so restoreSdk can put
     * the original back.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @After
    public void restoreSdk() {
        // SDK_INT is a static field, so a lowered value would otherwise carry into later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    private static ActivityTheme openThemeScreen() {
        ActivityMain main = AppFlow.startMain();
        main.findViewById(R.id.install_btn).performClick();
        return AppFlow.follow(main, ActivityTheme.class);
    }

    /**
     * Reads the body text of an AlertDialog through the platform message view id.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static boolean storageRequested(ActivityTheme theme) {
        // False when no permission request was made at all (null); otherwise true only if the last
        // request includes write storage.
        return shadowOf(theme).getLastRequestedPermission() != null && Arrays.asList(shadowOf(theme)
                .getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void clickPositive(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs work that the button's handler posts, before the test checks the result.
        AppFlow.idle();
    }

    @Test
    public void applyCopiesTheThemeAndOpensTheThemeManagerWhenInstalled() throws IOException {
        ActivityTheme theme = openThemeScreen();
        // On the default SDK the screen opens a notice mentioning Android 11 and asks for no
        // storage permission.
        assertTrue(message(ShadowDialog.getLatestDialog()).contains("Android 11"));
        assertFalse(storageRequested(theme));
        assertEquals(1, ((ViewGroup) theme.findViewById(R.id.admob3)).getChildCount());
        AppFlow.refreshBanner(theme, R.id.admob3);

        // theme9 copies the current theme asset into the theme folder and reports success by
        // toast.
        theme.findViewById(R.id.theme9).performClick();
        assertCopied(theme, "blue_emui.hwt", "Huawei/Themes");
        assertEquals("Theme Installed Successfully !", ShadowToast.getTextOfLatestToast());
        // No launcher is resolvable yet, so confirming starts nothing.
        clickPositive((AlertDialog) ShadowDialog.getLatestDialog());
        assertNull(shadowOf(theme).getNextStartedActivity());

        // Registers a launcher activity for the theme manager package, so the next apply can
        // resolve and start it.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = THEME_MANAGER;
        launcher.activityInfo.name = THEME_MANAGER + ".Main";
        shadowOf(theme.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(THEME_MANAGER), launcher);
        theme.findViewById(R.id.theme9).performClick();
        clickPositive((AlertDialog) ShadowDialog.getLatestDialog());
        // With the launcher present, confirming starts an activity in that package.
        assertEquals(THEME_MANAGER, shadowOf(theme).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void beforeAndroid7TheOldThemeGoesToHwThemesAfterThePermissionRequest() throws IOException {
        ActivityMain main = AppFlow.startMain();
        main.findViewById(R.id.install_btn).performClick();
        // The SDK is lowered after the click but before follow creates ActivityTheme, so only the
        // theme screen sees API 23.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        ActivityTheme theme = AppFlow.follow(main, ActivityTheme.class);
        // Below the newer path the screen asks for storage permission in its start-up.
        assertTrue(storageRequested(theme));
        // No notice: the latest dialog is still the main screen's interstitial.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        theme.findViewById(R.id.theme9).performClick();
        // The older device gets the older asset, copied into the HwThemes folder.
        assertCopied(theme, "blue_emui4.hwt", "HwThemes");
    }

    /**
     * Byte-for-byte match between the packaged asset and the copy under external storage's
     * folder/asset path.
     */
    private static void assertCopied(ActivityTheme theme, String asset, String folder) throws IOException {
        File copy = new File(Environment.getExternalStorageDirectory(), folder + "/" + asset);
        try (InputStream in = theme.getAssets().open(asset)) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
    }

    @Test
    public void aFailedCopyShowsTheFailureAndAsksForThePermissionAgain() throws IOException {
        // A plain file takes the name of the target's first folder, so the theme folder can't be
        // created beneath it and the copy fails.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Huawei").createNewFile());
        ActivityTheme theme = openThemeScreen();
        theme.findViewById(R.id.theme9).performClick();
        assertEquals("Failed to Install Theme !", ShadowToast.getTextOfLatestToast());
        clickPositive((AlertDialog) ShadowDialog.getLatestDialog());
        // Confirming the failure dialog asks for write storage permission again.
        assertTrue(storageRequested(theme));
    }

    @Test
    public void darkThemeAndSecondThemeScreenOpenTheirLinks() {
        ActivityTheme theme = openThemeScreen();
        theme.findViewById(R.id.dark_theme).performClick();
        // The dark theme card shows a dialog whose positive button opens that theme's store
        // listing.
        clickPositive((AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals("https://play.google.com/store/apps/details?id=themes.emui.darkemui91",
                shadowOf(theme).getNextStartedActivity().getDataString());

        theme.findViewById(R.id.theme10).performClick();
        ActivityTheme2 theme2 = AppFlow.follow(theme, ActivityTheme2.class);
        assertEquals(1, ((ViewGroup) theme2.findViewById(R.id.admob4)).getChildCount());
        AppFlow.refreshBanner(theme2, R.id.admob4);
        // ActivityTheme2 carries its own banner and an instructions text that must start with
        // "Dear user".
        assertTrue(((TextView) theme2.findViewById(R.id.instructions)).getText().toString().startsWith("Dear user"));
        theme2.findViewById(R.id.video_help).performClick();
        assertEquals("https://video.example/help", shadowOf(theme2).getNextStartedActivity().getDataString());

        theme2.findViewById(R.id.media_link).performClick();
        // media_link shows two dialogs. The last is a platform AlertDialog, and the one before it,
        // an appcompat dialog, carries the download link on its positive button.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        assertTrue(dialogs.get(dialogs.size() - 1) instanceof android.app.AlertDialog);
        clickPositive((AlertDialog) dialogs.get(dialogs.size() - 2));
        assertEquals("https://files.example/folder/download", shadowOf(theme2).getNextStartedActivity().getDataString());

        // Home finishes both theme screens.
        shadowOf(theme2).clickMenuItem(android.R.id.home);
        shadowOf(theme).clickMenuItem(android.R.id.home);
        assertTrue(theme2.isFinishing() && theme.isFinishing());
    }
}
