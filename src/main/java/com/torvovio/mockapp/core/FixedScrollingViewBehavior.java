/*
 * Subclasses AppBarLayout.ScrollingViewBehavior without changing what it does: both constructors
 * and the two overridden callbacks, for dependent-view changes and window insets, pass straight to
 * the superclass, so a view using this class acts like one with the stock scrolling view behavior.
 */
package com.torvovio.mockapp.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.appbar.AppBarLayout;

public class FixedScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {
    public FixedScrollingViewBehavior() {
    }

    public FixedScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return super.onDependentViewChanged(parent, child, dependency);
    }

    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull WindowInsetsCompat insets) {
        return super.onApplyWindowInsets(parent, child, insets);
    }
}
