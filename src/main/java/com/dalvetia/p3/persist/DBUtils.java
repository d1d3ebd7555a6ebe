/*
 * Static helpers over ORMLite DAOs for bean tables. Each method first fetches a Dao for the bean
 * class from the shared DBHelper, then saves, wipes or reads rows. Saves and wipes run inside
 * callBatchTasks, so their loops execute as one batch. Failures are printed and turned into a
 * false result, a partial list or a null list, rather than thrown to the caller.
 */
package com.dalvetia.p3.persist;

import android.util.Log;

import com.dalvetia.p3.base.MyApplication;
import com.dalvetia.p3.bean.BaseBean;
import com.dalvetia.p3.tool.LogTool;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 数据库操作类
 * 封装ormlite框架
 * <p/>
 */
public class DBUtils {

    private static final String TAG = DBUtils.class.getSimpleName();

    /**
     * Obtained once when the class loads, using the application context, and shared by every
     * method here.
     */
    private static DBHelper dbHelper = DBHelper.getInstance(MyApplication.getContext());

    /**
     * 获取dao类

     */
    public static <T> Dao<T, Integer> getDao(Class<T> bean_class) {
        // Stays null if DBHelper throws SQLException, and that null is what the caller receives.
        Dao<T, Integer> result = null;
        try {
            result = dbHelper.getDao(bean_class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 把一个List 缓存到 数据库
     */
    public static <T extends BaseBean> boolean saveListToDB(final String tag, final List<T> list, final Class<T> className) {
        boolean flag = false;
        // A null or empty list returns false without touching the database.
        if (list != null && !list.isEmpty()) {
            flag = true;
            final Dao<T, Integer> dao = getDao(className);
            try {
                dao.callBatchTasks(new Callable<Void>() {

                    @Override
                    public Void call() throws Exception {
                        int len = list.size();
                        for (int i = 0; i < len; i++) {
                            // Ids are overwritten with list positions before create, so a
                            // three-item list is stored with ids 0, 1 and 2, whatever ids the
                            // items held before.
                            list.get(i).setId(i);
                            dao.create(list.get(i));
                        }
                        return null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure inside the batch returns false, and the log line below is skipped.
                return false;
            }
            LogTool.d(tag, "saveListToDB", "className", className.getSimpleName(), "flag", "" + flag, "list", "" + list);
        }
        return flag;
    }

    /**
     * 清空数据库表中的数据
     */
    public static <T> boolean clearDao(final String tag, final Class<T> className) {
        // Can only stay true here, because the failure path returns false directly.
        boolean flag = true;
        final Dao<T, Integer> dao = getDao(className);
        try {
            dao.callBatchTasks(new Callable<Void>() {

                @Override
                public Void call() throws Exception {
                    // Rows are read and deleted inside the same batch, one delete per row.
                    List<T> list = dao.queryForAll();
                    for (int i = 0; i < list.size(); i++) {
                        dao.delete(list.get(i));
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        LogTool.d(tag, "clearDao", "className", className.getSimpleName());
        return flag;
    }

    /**
     * 根据key，value获取表中List
     */
    public static <T> List<T> getListFromDB(String tag, Class<T> className, String key, Object... value) {
        List<T> list = null;
        Dao<T, Integer> dao = getDao(className);
        list = new ArrayList<T>();
        try {
            try {
                // Appends the rows whose key column equals each value, in argument order: values
                // (a, b) give a's matches followed by b's. Repeating a value, as in (a, a), adds
                // its matches twice.
                for (int i = 0; i < value.length; i++) {
                    list.addAll(dao.queryForEq(key, value[i]));
                    Log.e("他的值==",dao.queryForEq(key, value[i]).toString());

                    Log.e(TAG,value[i]+"efdsafadfafadf");

                }
            } catch (SQLException e) {
                // An SQLException ends the loop, but rows gathered before it are kept.
                e.printStackTrace();
            }
        } finally {

        }

        // Never null; it is empty when no values are passed.
        return list;
    }

    /**
     * 获取表中所有的List
     */
    public static <T> List<T> getListFromDB(String tag, Class<T> className) {
        Dao<T, Integer> dao = getDao(className);
        List<T> list = null;
        try {
            try {
                list = dao.queryForAll();
                LogTool.d(tag, "getListFromDB", "className", className.getSimpleName(), "list", list+"1234654687987");
            } catch (SQLException e) {
                e.printStackTrace();
                LogTool.d(tag, "getListFromDB", "className", className.getSimpleName(), "list", "null");
            }
        } finally {

        }

        // Null when the query fails, unlike the keyed overload, which returns a list, so callers
        // must check for null.
        return list;
    }


}
