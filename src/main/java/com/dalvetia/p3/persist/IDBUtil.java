/*
 * Contract for a reflection-based table store keyed by bean class: insert a list, read everything
 * or by a column and conditions, update, and clear a table.
 */
package com.dalvetia.p3.persist;

import java.util.List;

public interface IDBUtil {
    public <T> void queryAll(Class<T> cls);
    public <T> void insert(List<T> list,Class<T> cls);
    public <T> void update(Class<T> cls,String colume,String... condiction);
    public <T> void query(Class<T> cls,String colume,String... condiction);
    public <T> void deleteAll(Class<T> cls);
}
