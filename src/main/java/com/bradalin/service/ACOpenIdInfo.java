package com.bradalin.service;

/**
 * 第三方登录授权信息，只出现在管理接口的方法签名里
 */
public class ACOpenIdInfo {
}
