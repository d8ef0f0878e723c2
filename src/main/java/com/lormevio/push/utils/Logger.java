/*
 * Static logging helpers that share one tag and one debug switch; i, w and info are dropped while
 * the switch is off. The switch begins as the push manager's debug constant. Builder setters
 * change process-wide state rather than a copy kept per builder.
 */
package com.lormevio.push.utils;

import android.util.Log;

import com.lormevio.push.LormevioPushManager;

/**
 * 推送日志，tag和开关由{@link Builder}设置，error总是输出
 */
public class Logger {
    private static String sTag = "Logger";
    private static boolean sDebug = LormevioPushManager.PUSH_DEBUG;

    public static void i(String msg) {
        if (sDebug) Log.i(sTag, msg);
    }

    public static void w(String msg) {
        if (sDebug) Log.w(sTag, msg);
    }

    public static void info(String msg) {
        if (sDebug) Log.i(sTag, msg);
    }

    public static void error(String msg) {
        Log.e(sTag, msg);
    }

    public static class Builder {
        public Builder setTag(String tag) {
            sTag = tag;
            return this;
        }

        public Builder setDebug(boolean debug) {
            sDebug = debug;
            return this;
        }
    }
}
