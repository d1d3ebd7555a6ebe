/*
 * Joins column names into a parameterised condition: ("URL", "locale") yields "URL=? AND
 * locale=?", and no columns yield an empty string.
 */
package com.android.cache.db;

/**
 * SQL语句工具
 */
public class SQLUtility {

    /**
     * 生成 "a=? AND b=? ..." 形式的查询条件
     */
    public static String getSelectionAnd(String... columns) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sb.append(" AND ");
            }
            sb.append(columns[i]).append("=?");
        }
        return sb.toString();
    }
}
