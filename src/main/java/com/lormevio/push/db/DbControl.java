/*
 * Shares one SQLiteOpenHelper and one Executor among database controllers, runs queued work
 * against the writable database, and defines the schema of the pushrecord and msgrecord tables.
 * The nested DbOpenHelper is a process-wide singleton: the first getInstance call fixes its name
 * and version, and later arguments are ignored. On first creation both tables are built. On
 * upgrade each version step is replayed, so the message table appears when a database moves past
 * version 2.
 */
package com.lormevio.push.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lormevio.push.LormevioPushManager;

import java.io.Closeable;
import java.util.concurrent.Executor;

public abstract class DbControl implements Closeable {
    private static final boolean debug = LormevioPushManager.PUSH_DEBUG & true;
    protected final SQLiteOpenHelper openHelper;
    /**
     * Static, so each new controller replaces the context seen by all controllers.
     */
    protected static Context appContext;
    protected final Executor executor;


    protected DbControl(Context context, Executor executor, SQLiteOpenHelper openHelper) {
        appContext = context;
        this.executor = executor;
        this.openHelper = openHelper;
    }

    /**
     * The task is handed to the executor, so it runs later on that thread and the caller gets no
     * result back. With a single-thread executor, tasks run one at a time in submission order.
     * getWritableDatabase is called inside the task, so opening or creating the database happens
     * off the calling thread.
     */
    protected void runTask(final DbTask task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                task.run(openHelper.getWritableDatabase());
            }
        });
    }

    /**
     * Closes the helper, which may be the shared DbOpenHelper singleton used by other controllers.
     */
    @Override
    public void close() {
        openHelper.close();
    }

    /**
     * Column names come from PushDbControl.PushColumn, so inserts and queries use the same
     * spellings. _id is an INTEGER PRIMARY KEY, so SQLite assigns it when a row is inserted
     * without it.
     */
    private static void createPushTable(SQLiteDatabase db) {

        StringBuilder t = new StringBuilder();
        t.append("CREATE TABLE pushrecord").append("(")
                .append(PushDbControl.PushColumn._id).append(" INTEGER PRIMARY KEY,")
                .append(PushDbControl.PushColumn.desc).append(" TEXT,")
                .append(PushDbControl.PushColumn.title).append("  TEXT,")
                .append(PushDbControl.PushColumn.time).append("  LONG,")
                .append(PushDbControl.PushColumn.type).append("  INTEGER,")
                .append(PushDbControl.PushColumn.target).append("  TEXT,")
                .append(PushDbControl.PushColumn.pushid).append("  INTEGER")
                .append(")");
        db.execSQL(t.toString());
    }

    /**
     * Called from onCreate and from the version-2 upgrade step. CREATE TABLE fails if msgrecord
     * already exists, so it must run only once per database.
     */
    private static void createMsgTable(SQLiteDatabase db){
        if(debug) Log.i("DBControl","create message table.");
        StringBuilder t = new StringBuilder();
        t.append("CREATE TABLE msgrecord").append("(")
                .append(MessageDbControl.MessageColumn._id).append(" INTEGER PRIMARY KEY,")
                .append(MessageDbControl.MessageColumn.appSessionId).append(" TEXT,")
                .append(MessageDbControl.MessageColumn.appUserId).append("  TEXT,")
                .append(MessageDbControl.MessageColumn.content).append("  TEXT,")
                .append(MessageDbControl.MessageColumn.serverHeaderImg).append("  INTEGER,")
                .append(MessageDbControl.MessageColumn.servername).append("  TEXT,")
                .append(MessageDbControl.MessageColumn.sessionId).append("  TEXT,")
                .append(MessageDbControl.MessageColumn.source).append("  INTEGER,")
                .append(MessageDbControl.MessageColumn.viewType).append("  INTEGER,")
                .append(MessageDbControl.MessageColumn.userSessionId).append("  TEXT,")
                .append(MessageDbControl.MessageColumn.timemillis).append("  INTEGER,")
                .append(MessageDbControl.MessageColumn.type).append("  INTEGER")
                .append(")");
        db.execSQL(t.toString());
    }


    public static final class DbOpenHelper extends SQLiteOpenHelper {
        private static DbOpenHelper instance = null;
        private String dbPath;

        private DbOpenHelper(Context context, String name, int version, Executor executor) {
            super(context, name, null, version);
        }

        /**
         * Only the first call constructs the helper; later calls return that instance whatever
         * name and version they pass.
         */
        public static DbOpenHelper getInstance(Context context, String name, int version, Executor executor) {
            if (instance == null) {
                if (debug) Log.d("DBControl", "mDbOpenHelper");
                instance = new DbOpenHelper(context, name, version, executor);
            }
            return instance;
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            this.dbPath = db.getPath();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            if (debug) Log.d("DBControl", "onCreate");
            long start = System.currentTimeMillis();
            createPushTable(db);
            createMsgTable(db);
            if (debug)
                Log.v("DBControl", "time cost:" + (System.currentTimeMillis() - start));
        }

        /**
         * Replays each step from oldVersion up to newVersion minus one, and only step 2 does work.
         * Example: 2 to 3 runs i=2 and creates msgrecord. 1 to 3 runs i=1, which does nothing,
         * then i=2.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (debug) Log.v("DBControl", "update");
            for(int i = oldVersion;i<newVersion;i++){
                switch (i){
                    case 2:
                        createMsgTable(db);
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
