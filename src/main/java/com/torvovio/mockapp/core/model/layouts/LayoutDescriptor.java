/*
 * Wraps a Layout for the inflater. The theme ids are fixed attribute names, the same for every
 * layout, in the form ThemeModelServiceFactory.buildTheme resolves into colours.
 */
package com.torvovio.mockapp.core.model.layouts;

/**
 * A layout with the theme its views take: the theme ids name attributes of the context's theme.
 */
public class LayoutDescriptor {
    private final Layout layout;

    public LayoutDescriptor(Layout layout) {
        this.layout = layout;
    }

    public Layout getLayout() {
        return layout;
    }

    public String getPrimaryThemeId() {
        return "colorPrimary";
    }

    public String getAccentThemeId() {
        return "colorAccent";
    }
}
