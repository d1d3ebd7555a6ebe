/*
 * Writes lists of objects into a local SQLite table by reflection, turning each declared field of
 * the class into a column. The table name and column names come from TableHelper, so they match
 * the schema that TableHelper builds. The constructor opens one writable database through
 * SQLiteHelper, and insert reuses that handle for every row.
 */
package com.dalvetia.p3.persist;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dalvetia.p3.base.MyApplication;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Describle：数据库操作工具类
 */

public class DBTool implements IDBUtil{

    /**
     * Created when the class loads, so the database is opened at that moment; the public
     * constructor can still create further instances.
     */
    private static final DBTool INSTANCE = new DBTool();
    private SQLiteHelper sqliteHelper;
    private SQLiteDatabase db;
    private TableHelper tableHelper;

    public DBTool(){
        sqliteHelper = new SQLiteHelper(MyApplication.getContext());
        db = sqliteHelper.getWritableDatabase();
        tableHelper = new TableHelper();
    }

    @Override
    public <T> void insert(List<T> list,Class<T> cls) {
        String tableNname = tableHelper.getTableName(cls);
        // Declared fields include private ones but not inherited ones, so only columns for this
        // class's own fields are written.
        Field[] fields = cls.getDeclaredFields();
        for (Field field:fields){
            // Made accessible once, before the row loop, so that field.get can read private fields
            // for every element.
            field.setAccessible(true);
        }
        try {
            for (T t:list){
                ContentValues values = new ContentValues();
                for (Field field:fields){
                    // ContentValues.put has only typed overloads and none that takes an Object, so
                    // the value is turned into a string; a null field becomes SQL NULL, and the
                    // column name is the Java field name.
                    values.put(field.getName(), field.get(t) == null ? null : "" + field.get(t));//这里不能直接field.get(t)
                }
                // SQLiteDatabase.insert signals a failed row by returning -1 rather than throwing,
                // so one bad row does not stop the remaining rows.
                db.insert(tableNname, null,values);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    @Override
    public <T> void queryAll(Class<T> cls) {

    }

    @Override
    public <T> void update(Class<T> cls, String colume, String... condiction) {

    }

    @Override
    public <T> void query(Class<T> cls, String colume, String... condiction) {

    }

    @Override
    public <T> void deleteAll(Class<T> cls) {

    }

}
