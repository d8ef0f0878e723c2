/*
 * Handles HMS push callbacks. It saves the token, turns pass-through payloads into PushRecord
 * objects, and for each record with a non-zero pushid not already in the database, queues an
 * insert and shows a notification. Opened-notification and button events cancel their notification
 * by id before the base class handles the event.
 */
package com.lormevio.push.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.lormevio.push.db.PushDbControl;
import com.lormevio.push.data.PushRecord;
import com.lormevio.push.utils.Logger;
import com.lormevio.push.utils.Utility;
import com.huawei.hms.support.api.push.PushReceiver;

import org.json.JSONObject;

public class HuaweiPushEventReceiver extends PushReceiver {
    /**
     * 当token生成时，会调用此方法，保存token。
     *
     * @param context 应用的上下文。
     * @param token   用户的token。
     * @param extras  扩展信息。
     */
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        Utility.setHuaweiPushKey(context, token);
        String belongId = extras.getString("belongId");
        String content = "获取华为token成功.token: " + token + ";belongId: " + belongId;
        Logger.info(content);

    }


    /**
     * 透传消息处理接口，处理服务端发送过来的透传消息。
     *
     * @param context 应用上下文
     * @param msg     透传消息内容
     * @param bundle  扩展信息
     * @return 始终为false
     */
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        // The outer catch covers decoding the bytes; the inner one covers JSON parsing and
        // storage. A bad payload is logged, and the method still returns false.
        try {
            String content = new String(msg, "UTF-8");
            Logger.info("华为收到PUSH透传消息,消息内容为: " + content);
            PushRecord record = new PushRecord();
            try {
                record.parseJson(new JSONObject(content));
                handleRecord(context,record);
            } catch (Exception e) {
                Logger.error(Log.getStackTraceString(e));
            }
        } catch (Exception e) {
            Logger.error(Log.getStackTraceString(e));
        }
        return false;
    }


    /**
     * 系统事件接收接口
     *
     * @param context 应用上下文
     * @param event   事件类型
     * @param extras  扩展信息
     */
    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // A missing id gives the default 0, which skips the cancel.
            int notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }

            String content = extras.getString("pushMsg");
            Logger.info("receive extented notification message: " + content);
        }
        // Reached for every event type, not only the two handled above.
        super.onEvent(context, event, extras);
    }

    /**
     * PUSH通道状态变化接口，可以通过此接口获取通道状态。
     *
     * @param context 应用上下文
     * @param pushState PUSH通道的状态，true为连接状态，false为断开状态。
     */
    @Override
    public void onPushState(Context context, boolean pushState) {
        Logger.info("华为PUSH连接状态为:" + pushState);
    }

    /**
     * 展示Notification
     */
    public void showNotification(Context context, PushRecord record) {
        Utility.showNotification(context, record);
    }


    /**
     * exists is checked before insertRecord, so a repeated pushid neither stores a second row nor
     * shows a second notification. Example: pushid 42 delivered twice inserts and notifies once,
     * provided the first queued insert has run before the second check. pushid 0 is logged and
     * dropped.
     */
    public void handleRecord(Context context, PushRecord record){
        PushDbControl control = PushDbControl.getInstance(context);
        if (control != null) {
            if (record.getPushid() == 0) {
                Logger.error("push id is null");
            } else {
                if (!control.exists(record)) {

                    control.insertRecord(record);
                    showNotification(context, record);

                }
            }
        }
    }
}
