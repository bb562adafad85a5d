/*
 * Runtime-retained field annotation whose one string value has no default, so every use must
 * supply it.
 */
package com.gh.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface GPreference {
	String value();
}
