/*
 * Access list that maps each operation type to the ids of users allowed to perform it;
 * setUserAccess creates an operation's set on first use, and a repeated id is stored once.
 */
package com.bradalin.service;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 文件访问权限：每种操作允许的用户
 */
public class ACACL {

    public enum OpType {
        WRITE
    }

    private final Map<OpType, Set<Long>> userAccess = new EnumMap<OpType, Set<Long>>(OpType.class);

    public ACACL() {
    }

    /**
     * 允许用户执行该操作
     */
    public void setUserAccess(OpType op, long userId) {
        Set<Long> users = userAccess.get(op);
        if (users == null) {
            users = new HashSet<Long>();
            userAccess.put(op, users);
        }
        users.add(userId);
    }
}
