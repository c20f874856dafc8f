/*
 * Turns a LayoutDescriptor or a Layout into a view with Android's inflater. It always inflates
 * detached and then, if asked, attaches through MockApp.addViewToParent. The descriptor overload
 * only unwraps its Layout. Attaching through MockApp keeps a pager's pages in its adapter, not as
 * direct children.
 */
package com.torvovio.mockapp.core.model.layouts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torvovio.mockapp.core.MockApp;

/**
 * Inflates a layout's resource. Unlike Android's inflater, attaching returns the new view, not the
 * parent; attached to a ViewPager, the view becomes its last page.
 */
public class LayoutInflater {

    public static Object inflate(Context context, LayoutDescriptor layoutDescriptor, ViewGroup parent, boolean attach) {
        return inflate(context, layoutDescriptor.getLayout(), parent, attach);
    }

    public static Object inflate(Context context, Layout layout, ViewGroup parent, boolean attach) {
        // The parent only lends the layout params here; attaching goes through MockApp for pagers.
        View view = android.view.LayoutInflater.from(context).inflate(layout.getResourceId(), parent, false);
        if (attach) {
            MockApp.addViewToParent(parent, view);
        }
        // The new view is returned whether attached or not, so callers can bind fields on it
        // directly.
        return view;
    }
}
