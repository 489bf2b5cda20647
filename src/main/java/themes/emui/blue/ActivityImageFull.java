/*
 * Builds a swipeable full-size view of every wallpaper. It makes one ImageView per entry of
 * ImagesAdapter.WALLPAPERS and hands the list to PagerAdapterforAll on the pager. It then opens on
 * the page whose index arrives in the intent extra "id", which the wallpaper grid supplies from
 * the tapped position.
 */
package themes.emui.blue;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Shows the wallpapers full size, one page each, starting at the grid position in the extra "id".
 */
public class ActivityImageFull extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_full);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // Views are built in WALLPAPERS order, so page index and grid position line up: a tap on
        // grid item 2 and extra "id" = 2 both land on wall3.
        List<ImageView> images = new ArrayList<>();
        for (int wallpaper : ImagesAdapter.WALLPAPERS) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(wallpaper);
            images.add(imageView);
        }
        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(new PagerAdapterforAll(images));
        // When the extra is absent the default 0 opens the first wallpaper; this must run after
        // setAdapter, or there are no pages to select.
        viewPager.setCurrentItem(getIntent().getIntExtra("id", 0));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home closes only this screen; the wallpaper grid under it stays open.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
