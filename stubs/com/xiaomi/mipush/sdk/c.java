// Stand-in for the Xiaomi push SDK's command message: the result of a command such as register.
package com.xiaomi.mipush.sdk;

import android.content.Intent;

import java.util.List;

public class c {
    static final String EXTRA_COMMAND = "command";
    static final String EXTRA_ARGUMENTS = "arguments";
    static final String EXTRA_RESULT_CODE = "result_code";
    static final String EXTRA_REASON = "reason";

    private final String command;
    private final List<String> arguments;
    private final long resultCode;
    private final String reason;

    c(Intent intent) {
        command = intent.getStringExtra(EXTRA_COMMAND);
        arguments = intent.getStringArrayListExtra(EXTRA_ARGUMENTS);
        resultCode = intent.getLongExtra(EXTRA_RESULT_CODE, -1L);
        reason = intent.getStringExtra(EXTRA_REASON);
    }

    /** The command. */
    public String a() {
        return command;
    }

    /** The command's arguments. */
    public List<String> b() {
        return arguments;
    }

    /** The result code, 0 for success. */
    public long c() {
        return resultCode;
    }

    /** The reason of a failure. */
    public String d() {
        return reason;
    }

    @Override
    public String toString() {
        return "command={" + command + "}, arguments=" + arguments + ", resultCode=" + resultCode
                + ", reason={" + reason + "}";
    }
}
