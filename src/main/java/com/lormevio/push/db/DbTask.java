/*
 * Runs a subclass's database work inside a transaction; when execute returns false or throws,
 * endTransaction rolls back every change made in it.
 */
package com.lormevio.push.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 在数据库事务中执行的任务，execute返回true时提交
 */
public abstract class DbTask {

    protected abstract boolean execute(SQLiteDatabase database);

    public void run(SQLiteDatabase database) {
        database.beginTransaction();
        try {
            if (execute(database)) {
                database.setTransactionSuccessful();
            }
        } finally {
            database.endTransaction();
        }
    }
}
