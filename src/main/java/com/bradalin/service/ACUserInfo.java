package com.bradalin.service;

/**
 * 用户信息，只出现在管理接口的方法签名里
 */
public class ACUserInfo {
}
