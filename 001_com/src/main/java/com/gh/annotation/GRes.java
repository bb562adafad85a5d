/*
 * Runtime-retained field annotation that pairs an int resource id with a ResType; neither has a
 * default, so both must be given.
 */
package com.gh.annotation;

import com.gh.utils.ResType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
 * 公共图片 color 注解类 注解在activity上，引入达成成员变量
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface GRes {

	int id();

	ResType type();
}
