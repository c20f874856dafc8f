package com.torvovio.mockapp.core.model.theme;

/**
 * The colours a theme gives the views; null where the theme has none.
 */
public class ThemeModel {
    private final Integer primaryColor;
    private final Integer accentColor;

    public ThemeModel(Integer primaryColor, Integer accentColor) {
        this.primaryColor = primaryColor;
        this.accentColor = accentColor;
    }

    public Integer getPrimaryColor() {
        return primaryColor;
    }

    public Integer getAccentColor() {
        return accentColor;
    }
}
