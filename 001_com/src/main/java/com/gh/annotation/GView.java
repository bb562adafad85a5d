package com.gh.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a view field to the view whose id has this name; without it the field's own name is the id name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface GView {
	/**
	 * Empty means the field's own name is used; any other value replaces it.
	 */
	String name() default "";
}
