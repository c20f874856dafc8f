package com.torvovio.mockapp.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field with a view name or a string resource id.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MockAppView
{
    /**
     * Both elements have defaults, so a field may set either one alone.
     */
    int stringResId() default -1;

    String value() default "";
}
