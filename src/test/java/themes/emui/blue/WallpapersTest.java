/*
 * Tests the wallpaper grid and the full-size pager under Robolectric with native graphics, so
 * decoded bitmaps have real pixels. The tests compare the first pixel shown in each view with the
 * same resource decoded directly. Grid images are decoded in RGB_565 and pager images in
 * ARGB_8888. The grid test polls, because Universal Image Loader fills views after background
 * decoding. The tap test checks that the interstitial shows on every second tap and that the pager
 * opens at the tapped position.
 */
package themes.emui.blue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpapersTest {

    /**
     * Reaches the grid the way a user does, through the main screen's wallpaper card.
     */
    private static ActivityWallpaper openWallpapers() {
        ActivityMain main = AppFlow.startMain();
        main.findViewById(R.id.wallpaper_btn).performClick();
        return AppFlow.follow(main, ActivityWallpaper.class);
    }

    /** The colour of a wallpaper's first pixel, as its image file gives it in that bitmap config. */
    private static int colour(ImageView view, int position, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        return BitmapFactory.decodeResource(view.getResources(), ImagesAdapter.WALLPAPERS[position], options)
                .getPixel(0, 0);
    }

    private static int shown(ImageView view) {
        // Assumes the view holds a BitmapDrawable, which both the loader's result and
        // setImageResource on a bitmap give.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void gridShowsEveryWallpaperOnceLoaded() throws InterruptedException {
        ActivityWallpaper wallpapers = openWallpapers();
        GridView grid = wallpapers.findViewById(R.id.gridView);
        assertEquals(ImagesAdapter.WALLPAPERS.length, grid.getAdapter().getCount());
        // Only cells the grid has actually created are checked.
        for (int position = 0; position < grid.getChildCount(); position++) {
            ImageView item = (ImageView) grid.getChildAt(position);
            // At most 100 waits of 50 ms, about 5 s, each idling the main looper so the loader's
            // posted result is applied.
            for (int wait = 0; wait < 100 && shown(item) != colour(item, position, Bitmap.Config.RGB_565); wait++) {
                Thread.sleep(50);
                AppFlow.idle();
            }
            // Grid images are expected in RGB_565, so the reference is decoded that way too.
            assertEquals(colour(item, position, Bitmap.Config.RGB_565), shown(item));
        }
    }

    @Test
    public void tapOpensTheFullImageAndEverySecondTapShowsTheInterstitial() {
        ActivityWallpaper wallpapers = openWallpapers();
        GridView grid = wallpapers.findViewById(R.id.gridView);
        // Baseline count, because earlier screens may already have shown dialogs.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // The first tap shows no interstitial; the second (715) adds exactly one dialog.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        ActivityImageFull full = AppFlow.follow(wallpapers, ActivityImageFull.class);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());

        ViewPager pager = full.findViewById(R.id.pager);
        // The pager opens on page 1, the position passed from the first tap.
        assertEquals(1, pager.getCurrentItem());
        PagerAdapterforAll pages = (PagerAdapterforAll) pager.getAdapter();
        // Pages use setImageResource, so the reference is decoded in ARGB_8888.
        assertEquals(colour(pages.getImageView(1), 1, Bitmap.Config.ARGB_8888), shown(pages.getImageView(1)));
        pager.setCurrentItem(2);
        // Moving to page 2 must attach that page's view to the pager.
        assertEquals(pager, pages.getImageView(2).getParent());
        assertEquals(colour(pages.getImageView(2), 2, Bitmap.Config.ARGB_8888), shown(pages.getImageView(2)));

        // Home finishes the full-size screen and the grid.
        shadowOf(full).clickMenuItem(android.R.id.home);
        shadowOf(wallpapers).clickMenuItem(android.R.id.home);
        assertTrue(full.isFinishing() && wallpapers.isFinishing());
    }
}
