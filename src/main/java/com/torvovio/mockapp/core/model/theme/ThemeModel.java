/*
 * An immutable pair of colour ints. As ThemeModelServiceFactory builds them, they hold resolved
 * colour data, not resource ids.
 */
package com.torvovio.mockapp.core.model.theme;

/**
 * The colours a theme gives the views.
 */
public class ThemeModel {
    private final int primaryColor;
    private final int accentColor;

    public ThemeModel(int primaryColor, int accentColor) {
        this.primaryColor = primaryColor;
        this.accentColor = accentColor;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getAccentColor() {
        return accentColor;
    }
}
