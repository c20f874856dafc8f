/*
 * Extends the material app bar so that a CoordinatorLayout parent, through the AttachedBehavior
 * interface, gives it a FixedAppbarLayoutBehavior instead of the default behavior.
 */
package com.torvovio.mockapp.core;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * A material AppBarLayout that attaches a FixedAppbarLayoutBehavior.
 */
public class AppBarLayout extends com.google.android.material.appbar.AppBarLayout implements CoordinatorLayout.AttachedBehavior
{
    public AppBarLayout(@NonNull final Context context)
    {
        super(context);
    }

    public AppBarLayout(@NonNull final Context context, @Nullable final AttributeSet set)
    {
        super(context, set);
    }

    /**
     * Builds a new behavior object on every call; this view keeps no cached instance.
     */
    @NonNull
    @Override
    public CoordinatorLayout.Behavior getBehavior()
    {
        return new FixedAppbarLayoutBehavior();
    }
}
