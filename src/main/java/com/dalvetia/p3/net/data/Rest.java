/*
 * Marks an Api method sent as GET, with the map's values, not its keys, appended to this URL after
 * a slash.
 */
package com.dalvetia.p3.net.data;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Restful 风格url，参数值拼接在路径后
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Rest {
	String value();
}
