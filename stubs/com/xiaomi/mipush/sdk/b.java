// Stand-in for the Xiaomi push SDK's client (register, subscribe, list topics). Xiaomi's push
// server can't be reached, so this stand-in makes the registration id itself, keeps it and the
// subscribed topics in its own preferences and answers each call the way the SDK does: with a
// command result broadcast to the app's receiver (see f). Registering also starts the push
// service's keep-alive job.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class b {
    private static final String REG_ID = "regid";
    private static final String TOPICS = "topics";

    /** Registers the app with its Xiaomi app id and key. */
    public static void a(Context context, String appId, String appKey) {
        SharedPreferences sp = prefs(context);
        String regId = sp.getString(REG_ID, null);
        if (regId == null) {
            regId = UUID.randomUUID().toString();
            sp.edit().putString(REG_ID, regId).apply();
        }
        sendCommandResult(context, "register", regId);
        com.xiaomi.push.service.b.a.a(context).a(true);
    }

    /** Subscribes the app to a topic. */
    public static void b(Context context, String topic, String category) {
        Set<String> topics = new HashSet<>(prefs(context).getStringSet(TOPICS, new HashSet<String>()));
        topics.add(topic);
        prefs(context).edit().putStringSet(TOPICS, topics).apply();
        sendCommandResult(context, "subscribe-topic", topic);
    }

    /** Lists the topics the app is subscribed to. */
    public static List<String> c(Context context) {
        return new ArrayList<>(prefs(context).getStringSet(TOPICS, new HashSet<String>()));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }

    private static void sendCommandResult(Context context, String command, String argument) {
        Intent intent = new Intent(f.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName());
        intent.putExtra(f.EXTRA_MESSAGE_TYPE, f.TYPE_COMMAND);
        intent.putExtra(c.EXTRA_COMMAND, command);
        intent.putExtra(c.EXTRA_RESULT_CODE, 0L);
        intent.putStringArrayListExtra(c.EXTRA_ARGUMENTS, new ArrayList<>(Arrays.asList(argument)));
        context.sendBroadcast(intent);
    }
}
