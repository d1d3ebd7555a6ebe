/*
 * Runtime-visible class annotation whose value TableHelper.getTableName reads as the table name;
 * an empty value falls back to the class's simple name.
 */
package com.dalvetia.p3.persist;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解显示表名
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TableName {
	String value();
}
