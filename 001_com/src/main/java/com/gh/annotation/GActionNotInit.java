package com.gh.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
 * action 未初始化 目的： 当参数未初始化的时候，action期初始化也不能自动执行 自定义注解，用在action上，当有这个标记的时候，他将不能被自动初始化
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface GActionNotInit {
}
