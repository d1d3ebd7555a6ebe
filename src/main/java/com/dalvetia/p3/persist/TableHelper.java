/*
 * Turns a class into SQLite DDL and a table name by reflection. The name comes from a TableName
 * annotation, or else from the simple class name, and each declared field becomes a column typed
 * from its Java type name. These column names are the same field names that DBTool.insert writes,
 * which keeps rows and schema in step.
 */
package com.dalvetia.p3.persist;

import java.lang.reflect.Field;

public class TableHelper {
    public TableHelper() {
    }

    public <T> String getCreatTableStr(Class<T> cls) {
        //生成create table的sql语句
        Field[] allFields = cls.getDeclaredFields();
        String tableName = getTableName(cls);
        StringBuilder sb = new StringBuilder();
        for (Field f:allFields){
            String fieldName = f.getName();
            String fieldType = fieldTypeToDbType(f.getType().getSimpleName());
            if (fieldType.equals("")){
                // Any field that is not String, int or float aborts the whole statement; for
                // example, an Integer or long field throws here.
                throw new RuntimeException("field type is disable");
            }
            sb.append(fieldName+" "+fieldType+ ",");
        }
        // Removes the trailing comma; a class with no declared fields leaves the builder empty,
        // and deleteCharAt(-1) then throws.
        sb.deleteCharAt(sb.length()-1);
        return joinToSQL(tableName,sb.toString());
    }

    private String joinToSQL(String tableName,String fieldString){
        // Example: a class with String name and int age gives "create table X (id integer primary
        // key autoincrement, name text,age integer)".
        return "create table " + tableName + " (id integer primary key autoincrement, " + fieldString + ")";
    }

    public <T> String getTableName(Class<T> cls) {

        if (cls == null){
            throw new RuntimeException("class is null");
        }

        String tableName = "";
        if (cls.isAnnotationPresent(TableName.class)){
            TableName table = cls.getAnnotation(TableName.class);
            tableName = table.value();
        }

        // An annotation whose value is empty falls back to the simple class name, just as a
        // missing annotation does.
        if (tableName == null || tableName.length() == 0){
            tableName = cls.getSimpleName();
        }

        return tableName;
    }

    /**
     * 将Java的数据类型转换成数据库的类型
     */
    private String fieldTypeToDbType(String fieldType){

        if (fieldType == null && fieldType.length() == 0){
            throw new RuntimeException("field type is null");
        }
        // Matching is case-insensitive on the simple type name, so only the three names handled
        // here produce a column type.
        if (fieldType.equalsIgnoreCase("String")){
            return "text";
        } else if (fieldType.equalsIgnoreCase("int")){
            return "integer";
        } else if (fieldType.equalsIgnoreCase("float")) {
            return "real";
        } else{
            return "";
        }
    }


}
