// Replacement for JazzyListView's zipper effect (not served here): items slide in from alternate
// sides, even positions from the left and odd ones from the right.
package com.twotoasters.jazzylistview.effects;

import android.view.View;

public class ZipperEffect {
    private static final long DURATION = 600;

    public void animate(View item, int position) {
        item.setTranslationX(position % 2 == 0 ? -item.getWidth() : item.getWidth());
        item.animate().translationX(0).setDuration(DURATION);
    }
}
