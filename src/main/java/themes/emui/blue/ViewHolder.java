/*
 * Plain holder that carries a single image view field.
 */
package themes.emui.blue;

import android.widget.ImageView;

class ViewHolder {
    ImageView imageView;
}
