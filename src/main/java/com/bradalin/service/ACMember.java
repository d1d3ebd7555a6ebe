package com.bradalin.service;

/**
 * 分组成员，只出现在管理接口的方法签名里
 */
public class ACMember {
}
