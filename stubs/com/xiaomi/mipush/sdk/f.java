// Stand-in for the Xiaomi push SDK's message receiver. The SDK delivers to the receiver that the
// app declares for ACTION_RECEIVE_MESSAGE; EXTRA_MESSAGE_TYPE tells a command result (see c) from
// a pass-through message, an arrived notification and a clicked notification (see d).
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class f extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_MESSAGE_TYPE = "message_type";
    public static final String TYPE_COMMAND = "command";
    public static final String TYPE_PASS_THROUGH = "pass_through";
    public static final String TYPE_ARRIVED = "notification_arrived";
    public static final String TYPE_CLICKED = "notification_clicked";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        if (TYPE_COMMAND.equals(type)) {
            c message = new c(intent);
            if ("register".equals(message.a())) {
                onReceiveRegisterResult(context, message);
            }
            onCommandResult(context, message);
        } else if (TYPE_ARRIVED.equals(type)) {
            onNotificationMessageArrived(context, new d(intent));
        } else if (TYPE_CLICKED.equals(type)) {
            onNotificationMessageClicked(context, new d(intent));
        } else if (TYPE_PASS_THROUGH.equals(type)) {
            onReceivePassThroughMessage(context, new d(intent));
        }
    }

    public void onReceivePassThroughMessage(Context context, d message) {
    }

    public void onNotificationMessageClicked(Context context, d message) {
    }

    public void onNotificationMessageArrived(Context context, d message) {
    }

    public void onCommandResult(Context context, c message) {
    }

    public void onReceiveRegisterResult(Context context, c message) {
    }
}
