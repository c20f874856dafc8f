/*
 * Holds string keys as public static final constants, each of whose value is exactly its own name,
 * so a key can be read from its value. Being compile-time constants, their values are copied into
 * any code that uses them, so renaming a value changes the key only once those callers are
 * recompiled.
 */
package com.torvovio.mockapp.core;

/**
 * Argument key names.
 */
public class Arguments
{
    public static final String ARGUMENT_REQUEST_CODE           = "ARGUMENT_REQUEST_CODE";
    public static final String ARGUMENT_LAYOUT_ID              = "ARGUMENT_LAYOUT_ID";
    /**
     * The SELECTED_ keys are distinct from their plain counterparts, so a value stored under one
     * is not found under the other.
     */
    public static final String ARGUMENT_SELECTED_LAYOUT_ID     = "ARGUMENT_SELECTED_LAYOUT_ID";
    public static final String ARGUMENT_LAYOUT_NAME            = "ARGUMENT_LAYOUT_NAME";
    public static final String ARGUMENT_PROJECT_ID             = "ARGUMENT_PROJECT_ID";
    public static final String ARGUMENT_SELECTED_PROJECT_ID    = "ARGUMENT_SELECTED_PROJECT_ID";
    public static final String ARGUMENT_PROJECT_NAME           = "ARGUMENT_PROJECT_NAME";
    public static final String ARGUMENT_SELECTED_PROJECT_NAME  = "ARGUMENT_SELECTED_PROJECT_NAME";
    public static final String ARGUMENT_SELECTED_FONT_FAMILY   = "ARGUMENT_SELECTED_FONT_FAMILY";
    public static final String ARGUMENT_READ_ONLY              = "ARGUMENT_READ_ONLY";
    /**
     * These three lack the ARGUMENT_ prefix, yet their values still match their constant names.
     */
    public static final String PRIMARY_THEME_SELECTED_ID       = "PRIMARY_THEME_SELECTED_ID";
    public static final String ACCENT_THEME_SELECTED_ID        = "ACCENT_THEME_SELECTED_ID";
    public static final String ICON_SELECTED_ID                = "ICON_SELECTED_ID";
    public static final String ARGUMENT_LAYOUT_DESCRIPTOR_STRING = "ARGUMENT_LAYOUT_DESCRIPTOR_STRING";
}
