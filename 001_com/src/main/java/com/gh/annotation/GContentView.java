/*
 * Runtime-retained type annotation that names a layout either by a numeric value or by a name plus
 * a resource type, which defaults to layout.
 */
package com.gh.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 设置activity布局文件
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GContentView {
	int value() default 0;

	String name() default "";

	String type() default "layout";

	int viewType() default 0;

}
