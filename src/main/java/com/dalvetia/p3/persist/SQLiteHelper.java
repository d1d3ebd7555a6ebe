/*
 * Opens the p3_config.db SQLite file at schema version 1 and, on first creation, builds a single
 * table from BaseBean's fields through TableHelper.
 */
package com.dalvetia.p3.persist;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvetia.p3.bean.BaseBean;

public class SQLiteHelper extends SQLiteOpenHelper {
    private static final int DB_VERISON = 1;
    private static final String DB_NAME = "p3_config.db";
    private TableHelper tableHelper;

    public SQLiteHelper(Context context) {
        // Raising DB_VERISON makes SQLiteOpenHelper call onUpgrade for databases created at an
        // older version.
        super(context, DB_NAME, null, DB_VERISON);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        tableHelper = new TableHelper();
        db.execSQL(tableHelper.getCreatTableStr(BaseBean.class));
        // The TableHelper is needed only while the table is created, so the reference is dropped
        // afterwards.
        tableHelper = null;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
