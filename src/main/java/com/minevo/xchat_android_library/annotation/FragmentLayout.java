/*
 * Runtime-retained class annotation holding one layout resource id under three interchangeable
 * names. Every member defaults to 0, which means unset, so a class fills in just one.
 */
package com.minevo.xchat_android_library.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The layout a binding screen inflates. Callers name it as value, layout or layoutId; a reader
 * takes the first of the three that is not 0.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FragmentLayout {
    int value() default 0;

    int layout() default 0;

    int layoutId() default 0;
}
