/*
 * Runtime field annotation naming the methods to call on click and item click, defaulting to
 * onClick and onItemClick.
 */
package com.gh.sdk.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface GHView {
    String onClick() default "onClick";
    String onItemClick() default "onItemClick";
}
