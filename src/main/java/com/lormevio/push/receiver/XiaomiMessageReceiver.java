/*
 * Handles Xiaomi push callbacks. Pass-through messages and arrived or clicked notifications are
 * parsed into PushRecord objects, and command results keep the registration id and the last alias,
 * account, topic or accept-time values in instance fields. Arrived notifications and pass-through
 * messages are stored by pushid unless already present, but only pass-through messages also show a
 * notification. Arrived and clicked notifications go to the manager's analyse callback when one is
 * set.
 */
package com.lormevio.push.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lormevio.push.LormevioPushManager;
import com.lormevio.push.db.PushDbControl;
import com.lormevio.push.data.PushRecord;
import com.lormevio.push.utils.Utility;
import com.xiaomi.mipush.sdk.d;
import com.xiaomi.mipush.sdk.f;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaomiMessageReceiver extends f {
    // 消息接收部分
    private static final String TAG = "XiaomiMessageReceiver";

    private static final boolean DEBUG = LormevioPushManager.PUSH_DEBUG & true;

    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mStartTime;
    private String mEndTime;
    private String mAccount;

    // 接收服务器透传消息
    @Override
    public void onReceivePassThroughMessage(Context context, d message) {

        Log.v(TAG,
                "onReceivePassThroughMessage is called. "+message.toString());
        // 每条消息都会触发此方法
        Log.i(TAG, "CONTNET:" + message.c());
        // message.e() is stored as the topic when non-empty; otherwise message.d() is stored as
        // the alias. Only one of the two fields changes per message.
        if (!TextUtils.isEmpty(message.e())) {
            mTopic = message.e();
        } else if (!TextUtils.isEmpty(message.d())) {
            mAlias = message.d();
        }

        // A payload that is not valid JSON is logged, and nothing is stored or shown.
        try {
            PushRecord record = new PushRecord();
            record.parseJson(new JSONObject(message.c()));
            onMsgReceived(context, record);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }

    }

    // 接收服务器推送的通知消息被点击
    @Override
    public void onNotificationMessageClicked(Context context, d message) {
        Log.v(TAG,
                "onNotificationMessageClicked is called. "+message.toString());
        Log.i(TAG,
                message.c());

        PushRecord record = new PushRecord();
        // Reads the payload from the "yy_content" key of the map from message.i(). A missing key
        // or malformed JSON is caught, leaving a record with default fields (pushid 0) that is
        // still passed to the callback.
        String content = message.i().get("yy_content");
        try {
            record.parseJson(new JSONObject(content));
        }catch (JSONException | NullPointerException e){
            e.printStackTrace();
        }
        LormevioPushManager.IPushAnalyseCallback callback =LormevioPushManager.getInstance(context).getAnalyseCallback();
        if(callback!= null)callback.onOpenPushMsg(record);
        if (!TextUtils.isEmpty(message.e())) {
            mTopic = message.e();
        } else if (!TextUtils.isEmpty(message.d())) {
            mAlias = message.d();
        }
    }

    // 接收服务器推送的通知消息
    @Override
    public void onNotificationMessageArrived(Context context, d message) {
        if (DEBUG) {
            Log.v(TAG,
                    "onNotificationMessageArrived is called. "+message.toString());
            Log.i(TAG,
                    message.c());
        }
        PushRecord record = new PushRecord();
        String content = message.i().get("yy_content");
        try {
            record.parseJson(new JSONObject(content));
        }catch (JSONException | NullPointerException e){
            e.printStackTrace();
        }
        PushDbControl control = PushDbControl.getInstance(context);

        // A record with pushid 0 is only logged. Otherwise it is queued for insert when no row has
        // that pushid. No notification is shown here.
        if (record.getPushid() == 0) {
            Log.e(TAG, "onMsgReceived: " + !control.exists(record));
        } else {
            if (!control.exists(record)) {
                control.insertRecord(record);
            }
        }
        // The callback runs whether or not the record was parsed or stored.
        LormevioPushManager.IPushAnalyseCallback callback =LormevioPushManager.getInstance(context).getAnalyseCallback();
        if(callback!= null)callback.onReceivePush(record);
        if (!TextUtils.isEmpty(message.e())) {
            mTopic = message.e();
        } else if (!TextUtils.isEmpty(message.d())) {
            mAlias = message.d();
        }
    }

    /**
     * Each branch acts only when message.c() returns 0L. cmdArg1 and cmdArg2 are the first two
     * entries of message.b(), or null when the list is shorter. Example: register with arguments
     * [id] saves id as the registration id.
     */
    @Override
    public void onCommandResult(Context context,
                                com.xiaomi.mipush.sdk.c message) {
        if (DEBUG) {
            Log.v(TAG,
                    "onCommandResult is called. "+message.toString());
        }
        String command = message.a();
        List<String> arguments = message.b();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
                .get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
                .get(1) : null);
        if ("register".equals(command)) {
            if (message.c() == 0L) {
                mRegId = cmdArg1;
                Utility.setXiaomiPushKey(context, mRegId);
            }
        } else if ("set-alias".equals(command)) {
            if (message.c() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.c() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("set-account".equals(command)) {
            if (message.c() == 0L) {
                mAccount = cmdArg1;
            }
        } else if ("unset-account".equals(command)) {
            if (message.c() == 0L) {
                mAccount = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.c() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.c() == 0L) {

            }
        } else if ("accept-time".equals(command)) {
            if (message.c() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        } else {
            message.d();
        }

        if (DEBUG) {
            Log.v(TAG,
                    "regid. "+mRegId);
        }
    }

    /**
     * Same register handling as onCommandResult, so either callback can save the registration id.
     */
    @Override
    public void onReceiveRegisterResult(Context context,
                                        com.xiaomi.mipush.sdk.c message) {
        if (DEBUG) {
            Log.v(TAG,
                    "onReceiveRegisterResult is called. "+ message.toString());
        }
        String command = message.a();
        List<String> arguments = message.b();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
                .get(0) : null);
        if ("register".equals(command)) {
            if (message.c() == 0L) {
                mRegId = cmdArg1;
                Utility.setXiaomiPushKey(context, mRegId);
            }
        } else {
            message.d();
        }

        if (DEBUG) {
            Log.v(TAG, "mRegId:" + mRegId);
        }
    }


    /**
     * hh is the 12-hour hour field and no AM/PM marker is included, so a time of 14:05:09 prints
     * as 02:05:09.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getSimpleDate() {
        SimpleDateFormat df = new SimpleDateFormat("MM-dd hh:mm:ss");
        return df.format(new Date());
    }


    public void showNotification(Context context, PushRecord record) {
        if (DEBUG) Log.i(TAG, "showNotification");

        Utility.showNotification(context, record);
    }


    /**
     * Dedup path for pass-through messages. pushid 0 is only logged. A pushid not yet stored is
     * queued for insert, and the notification is shown at once, before that insert runs.
     */
    public void onMsgReceived(Context context, final PushRecord record) {
        if (DEBUG) {
            Log.d(TAG, "on push msg received.");
            Log.v(TAG, "record:" + record.toString());
        }
        PushDbControl control = PushDbControl.getInstance(context);
        if (DEBUG) {
            Log.e(TAG, "control: " + control.toString());
            Log.e(TAG, "record.getPushid(): " + record.getPushid());
        }
        if (record.getPushid() == 0) {
            Log.e(TAG, "onMsgReceived: " + !control.exists(record));
        } else {
            if (!control.exists(record)) {

                control.insertRecord(record);
                showNotification(context, record);
            }
        }
    }

}
