/*
 * Pages through a fixed list of image views, adding the view for a position to the pager container
 * when it is instantiated and removing it when it is destroyed.
 */
package themes.emui.blue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class PagerAdapterforAll extends PagerAdapter {
    private final List<ImageView> images;
    /**
     * Holds the view last returned by instantiateItem or getImageView.
     */
    ImageView imageView;

    public PagerAdapterforAll(List<ImageView> images) {
        this.images = images;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        imageView = images.get(position);
        view.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        view.removeView(this.images.get(position));
    }

    @Override
    public int getCount() {
        return images.size();
    }

    public ImageView getImageView(int position) {
        imageView = images.get(position);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as its key.
        return view == object;
    }
}
