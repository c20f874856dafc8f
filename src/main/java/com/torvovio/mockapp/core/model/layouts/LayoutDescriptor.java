package com.torvovio.mockapp.core.model.layouts;

/**
 * A layout with the theme its views take: the theme ids name attributes of the context's theme.
 */
public class LayoutDescriptor {
    public static final String PRIMARY_THEME_ID = "colorPrimary";
    public static final String ACCENT_THEME_ID = "colorAccent";

    private final Layout layout;
    private final String primaryThemeId;
    private final String accentThemeId;

    public LayoutDescriptor(Layout layout, String primaryThemeId, String accentThemeId) {
        this.layout = layout;
        this.primaryThemeId = primaryThemeId;
        this.accentThemeId = accentThemeId;
    }

    public Layout getLayout() {
        return layout;
    }

    public String getPrimaryThemeId() {
        return primaryThemeId;
    }

    public String getAccentThemeId() {
        return accentThemeId;
    }
}
