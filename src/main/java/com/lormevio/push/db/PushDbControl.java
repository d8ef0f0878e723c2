/*
 * Stores and looks up push records in the pushrecord table through a lazily created singleton.
 * getInstance builds a single-thread executor and the shared DbOpenHelper on the application
 * context. insertRecord queues a write on that executor, while exists queries on the calling
 * thread. Receivers call exists before insertRecord so the same pushid is not stored twice.
 */
package com.lormevio.push.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lormevio.push.LormevioPushManager;
import com.lormevio.push.data.PushRecord;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PushDbControl extends DbControl {
    private static PushDbControl instance;
    private final static boolean debug = LormevioPushManager.PUSH_DEBUG;


    public PushDbControl(Context context, Executor executor, SQLiteOpenHelper openHelper) {
        super(context, executor, openHelper);
    }

    /**
     * Switches to the application context before building anything, so the singleton does not keep
     * the caller's context. Only the first call creates the executor and helper; later calls
     * return the cached instance.
     */
    public static PushDbControl getInstance(Context context) {
        if (debug) Log.d("PushControl", "getInstance");
        if (instance == null) {
            if (debug) Log.d("PushControl", "getInstance is null");
            final ExecutorService executor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
            context = context.getApplicationContext();
            DbOpenHelper helper = DbOpenHelper.getInstance(context, "LormeVioPush.db", 3, executor);
            instance = new PushDbControl(context, executor, helper);
        }
        return instance;
    }

    public enum PushColumn {
        _id,
        title,
        desc,
        time,
        target,
        type,
        pushid
    }



    /**
     * Returns at once, and the row is written later on the executor thread. The time column gets
     * the clock when the task executes, not when this method is called. _id is left for SQLite to
     * assign.
     */
    public void insertRecord(final PushRecord record) {

        if (debug) Log.d("PushControl", "insertRecord");
        runTask(new DbTask() {

            @Override
            protected boolean execute(SQLiteDatabase database) {
                ContentValues values = new ContentValues();
                values.put(PushColumn.title.name(), record.getTitle());
                values.put(PushColumn.desc.name(), record.getDesc());
                values.put(PushColumn.type.name(), record.getType());
                values.put(PushColumn.time.name(), System.currentTimeMillis());
                values.put(PushColumn.target.name(), record.getTarget());
                values.put(PushColumn.pushid.name(), record.getPushid());

                if (debug) Log.d("PushControl", "insert data:" + record.toString());

                // insertOrThrow raises an SQLException on failure rather than returning -1.
                database.insertOrThrow("pushrecord", null, values);
                return true;
            }
        });

    }

    /**
     * Matches on pushid alone and runs synchronously on the caller's thread. An insert still
     * waiting in the executor queue is not yet visible here, so a check made in that window finds
     * no row.
     */
    public boolean exists(final PushRecord record) {
        SQLiteDatabase db = openHelper.getReadableDatabase();
        String where = PushColumn.pushid.name() + "=?";
        String[] whereArgs = new String[]{record.getPushid() + ""};
        Cursor cursor = db.query("pushrecord", null, where, whereArgs, null, null, null);
        boolean found = false;
        if (cursor != null && cursor.getCount() > 0) {
            if (debug)
                Log.d("PushControl", "record table count: " + cursor.getCount());
            found = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return found;
    }
}
