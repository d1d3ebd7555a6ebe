/*
 * Opens the SQLite file through ORMLite and creates both tables on first open. getInstance hands
 * out one shared helper built with the first call's context; later contexts are ignored. Any
 * version change drops both tables, rows included, and builds them again, so stored config does
 * not survive an upgrade.
 */
package com.dalvetia.p3.persist;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalvetia.p3.bean.ConfigBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * ORMLite database of the sensor config: the ConfigBean.Sensor and ConfigBean.Color tables.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

    private static final String DB_NAME = "p3_orm.db";
    /**
     * Raising it makes the next open run onUpgrade.
     */
    private static final int DB_VERSION = 1;

    private static DBHelper instance;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, ConfigBean.Sensor.class);
            TableUtils.createTable(connectionSource, ConfigBean.Color.class);
        } catch (SQLException e) {
            // Rethrown unchecked because the override cannot throw SQLException; the failure
            // propagates out of the database open.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
            int oldVersion, int newVersion) {
        try {
            // true ignores errors, so a table that is missing does not stop the rebuild.
            TableUtils.dropTable(connectionSource, ConfigBean.Sensor.class, true);
            TableUtils.dropTable(connectionSource, ConfigBean.Color.class, true);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }
}
