/*
 * Retained at runtime so the screen can read it by reflection. Void.class marks a member as unset,
 * because annotation members cannot default to null.
 */
package com.minevo.xchat_android_library.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The presenter class an MVP screen creates, given as value or presenter (whichever is not
 * Void.class).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PresenterBinding {
    Class<?> value() default Void.class;

    Class<?> presenter() default Void.class;
}
