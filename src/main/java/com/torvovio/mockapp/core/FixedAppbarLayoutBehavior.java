/*
 * Keeps an AppBarLayout from collapsing when a RecyclerView has nothing to scroll: nested
 * scrolling is refused for a RecyclerView target with no adapter, no items, or every item fully
 * visible, and all other targets go to the stock AppBarLayout behavior. Layout errors from the
 * stock behavior are caught instead of propagating.
 */
package com.torvovio.mockapp.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public class FixedAppbarLayoutBehavior extends AppBarLayout.Behavior {

    public FixedAppbarLayoutBehavior() {
        super();
    }

    public FixedAppbarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type){
        if(target instanceof RecyclerView){
            if(((RecyclerView) target).getAdapter()==null)
                return false;
            RecyclerView recyclerView = (RecyclerView) target;
            if(recyclerView.getAdapter().getItemCount() == 0)
                return false;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if(layoutManager instanceof LinearLayoutManager){
                LinearLayoutManager linerLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                // Scrolling starts only when content overflows; e.g. with 5 items all fully shown,
                // first is 0 and last is 4 (5 - 1), so this returns false, while a last fully
                // visible position of 2 returns true.
                return linerLayoutManager.findFirstCompletelyVisibleItemPosition() != 0 ||
                        linerLayoutManager.findLastCompletelyVisibleItemPosition() != recyclerView.getAdapter().getItemCount() - 1;
            }else if(layoutManager instanceof GridLayoutManager){
                GridLayoutManager gridLayoutManager = (GridLayoutManager)recyclerView.getLayoutManager();

                return  gridLayoutManager.findFirstCompletelyVisibleItemPosition() != 0 ||
                        gridLayoutManager.findLastCompletelyVisibleItemPosition() != recyclerView.getAdapter().getItemCount() - 1;
            }
        }
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection){
        // Any exception from the stock layout becomes false, which tells CoordinatorLayout to lay
        // the app bar out itself.
        try {
            return super.onLayoutChild(parent, abl, layoutDirection);
        }catch (Exception e){
            return false;
        }
    }
}
