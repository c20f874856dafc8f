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

    private Integer resolveColor(String themeId) {
        if (themeId == null) {
            return null;
        }
        int attr = context.getResources().getIdentifier(themeId, "attr", context.getPackageName());
        TypedValue value = new TypedValue();
        if (attr == 0 || !context.getTheme().resolveAttribute(attr, value, true)
                || value.type < TypedValue.TYPE_FIRST_COLOR_INT || value.type > TypedValue.TYPE_LAST_COLOR_INT) {
            return null;
        }
        return value.data;
    }
}
