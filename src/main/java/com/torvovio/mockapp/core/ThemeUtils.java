/*
 * Sets theme colours on views by walking the tree through MockApp's child accessors, so pages a
 * pager holds but does not show are reached too. Only SwipeRefreshLayout is changed; every other
 * view is just passed through.
 */
package com.torvovio.mockapp.core;

import android.content.Context;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torvovio.mockapp.core.model.theme.ThemeModel;

/**
 * Gives views the theme's colours where a layout can't: the layouts are styled by the app's
 * theme, except the refresh spinner, whose colours only code sets.
 */
public class ThemeUtils {

    /**
     * designTime changes nothing: layout resources look the same at design time and run time.
     * With rootOnly false the whole hierarchy is themed, pager pages included.
     */
    public static void applyThemeToViewHierarchy(Context context, boolean designTime, Object view, ThemeModel themeModel, boolean rootOnly) {
        if (view instanceof SwipeRefreshLayout) {
            // The spinner turns through these colours.
            ((SwipeRefreshLayout) view).setColorSchemeColors(themeModel.getAccentColor(), themeModel.getPrimaryColor());
        }
        if (rootOnly || !(view instanceof View)) {
            return;
        }
        // Recursive calls always pass rootOnly false, so only the first call can limit the walk.
        for (int i = 0; i < MockApp.getChildCount(view); i++) {
            applyThemeToViewHierarchy(context, designTime, MockApp.getChildAt(view, i), themeModel, false);
        }
    }
}
