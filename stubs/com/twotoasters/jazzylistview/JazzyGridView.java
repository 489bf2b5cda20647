// Replacement for JazzyListView's grid (not served here): a GridView that hands each item scrolling
// into view to the transition effect.
package com.twotoasters.jazzylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

import com.twotoasters.jazzylistview.effects.ZipperEffect;

public class JazzyGridView extends GridView implements AbsListView.OnScrollListener {
    private ZipperEffect effect;
    private int shownFirst = -1;
    private int shownLast = -1;

    public JazzyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Any later setOnScrollListener call replaces this listener and stops the effect.
        setOnScrollListener(this);
    }

    public void setTransitionEffect(ZipperEffect effect) {
        this.effect = effect;
    }

    @Override
    public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
        int last = first + visibleCount - 1;
        // The items on screen at the first layout are not animated, only those that scroll in later.
        if (effect != null && shownLast >= 0) {
            for (int position = first; position <= last; position++) {
                if (position < shownFirst || position > shownLast) {
                    effect.animate(getChildAt(position - first), position);
                }
            }
        }
        shownFirst = first;
        shownLast = last;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
