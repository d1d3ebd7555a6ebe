/*
 * Marks an upload sent through HttpUtil.post with the shared headers; results arrive as handler
 * message codes 1 and 0.
 */
package com.dalvetia.p3.net.data;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于上传头像
 * 因为是文件上传所以要传 filePath 参数
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Put {
	String value();
}
