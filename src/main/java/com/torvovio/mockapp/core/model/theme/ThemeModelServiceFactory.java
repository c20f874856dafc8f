/*
 * Reads colours from the context's theme. Each call to getInstace returns a new instance tied to
 * the given context. buildTheme resolves the primary and the accent name separately, each through
 * an attribute lookup.
 */
package com.torvovio.mockapp.core.model.theme;

import android.content.Context;
import android.util.TypedValue;

/**
 * Builds theme models from the context's theme: a theme id is the name of a colour attribute of
 * that theme (e.g. colorAccent).
 */
public class ThemeModelServiceFactory {
    private final Context context;

    private ThemeModelServiceFactory(Context context) {
        this.context = context;
    }

    public static ThemeModelServiceFactory getInstace(Context context) {
        return new ThemeModelServiceFactory(context);
    }

    public ThemeModel buildTheme(String primaryThemeId, String accentThemeId) {
        return new ThemeModel(resolveColor(primaryThemeId), resolveColor(accentThemeId));
    }

    private int resolveColor(String themeId) {
        // An unknown name gives attr 0; resolveAttribute then finds nothing, and the fresh
        // TypedValue's data, 0, is returned.
        int attr = context.getResources().getIdentifier(themeId, "attr", context.getPackageName());
        TypedValue value = new TypedValue();
        // resolveRefs true follows an attribute that points at a colour resource, so data holds
        // the colour itself.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }
}
