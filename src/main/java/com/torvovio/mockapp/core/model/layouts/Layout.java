/*
 * Holds one resource id, fixed at construction; an unknown layout name yields 0 through
 * getIdentifier.
 */
package com.torvovio.mockapp.core.model.layouts;

/**
 * A layout: the id of the layout resource named after it.
 */
public class Layout {
    private final int resourceId;

    public Layout(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
