/*
 * Feeds the wallpaper grid: one fixed list of drawable ids gives its count, items and positions.
 * Each cell is an ImageView of full width and a fixed dimen height. Loading is handed to Universal
 * Image Loader's singleton, which fills the view with the display options of the hosting
 * ActivityWallpaper. The adapter therefore works only inside that activity.
 */
package themes.emui.blue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The wallpaper grid's items, each displayed by Universal Image Loader with ActivityWallpaper's
 * options.
 */
public class ImagesAdapter extends BaseAdapter {
    /**
     * Order is shared: grid positions and ActivityImageFull's page indices both index this array,
     * so reordering changes what a tap opens.
     */
    static final int[] WALLPAPERS = {R.drawable.wall1, R.drawable.wall2, R.drawable.wall3,
            R.drawable.wall4, R.drawable.wall5, R.drawable.wall6};
    /**
     * Used to create views, read the height dimen and, by cast, reach ActivityWallpaper's options.
     */
    private final Context context;

    public ImagesAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return WALLPAPERS.length;
    }

    @Override
    public Object getItem(int position) {
        return WALLPAPERS[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they stay valid only while the array is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh cell gets a holder stored as its tag. A recycled cell returns its holder from
        // the tag, so the ImageView is reused and only the image changes.
        if (convertView == null) {
            holder = new ViewHolder();
            holder.imageView = new ImageView(context);
            holder.imageView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.wallpaper_height)));
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertView = holder.imageView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage("drawable://" + WALLPAPERS[position], holder.imageView,
                ((ActivityWallpaper) context).options);
        return convertView;
    }
}
