/*
 * Read-only string accessors for a project's id and name and a layout's id, name and descriptor.
 */
package com.torvovio.mockapp.core;

public interface LayoutDescriptorAware {
    String getProjectId();

    String getProjectName();

    String getLayoutId();

    String getLayoutName();

    String getLayoutDescriptorString();
}
