/*
 * Scroll listener that snaps a RecyclerViewPager back to its current page once it stops scrolling;
 * other RecyclerViews are ignored.
 */
package com.renmelix.diary.customComponents;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

public class CustomScrollListener extends RecyclerView.OnScrollListener {


    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Only the idle state is handled, and the instanceof check means the cast below is made
        // only on a RecyclerViewPager.
        if(newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView instanceof RecyclerViewPager) {
            //After scroll stop, scroll back to the current page
            RecyclerViewPager pager = (RecyclerViewPager)recyclerView;
            int currentPos = pager.getCurrentPosition();

            pager.scrollToPosition(currentPos);
        }
    }

    /**
     * Per-frame scroll offsets are not used.
     */
    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

    }
}
