/*
 * Receives client ids and pass-through payloads from the Getui SDK. The client id is stored in
 * preferences through Utility. A payload is decoded as UTF-8 JSON into a PushRecord and handed to
 * the Huawei receiver's record handling.
 */
package com.lormevio.push.service;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.lormevio.push.data.PushRecord;
import com.lormevio.push.receiver.HuaweiPushEventReceiver;
import com.lormevio.push.utils.Logger;
import com.lormevio.push.utils.Utility;

import org.json.JSONObject;

/**
 * 个推回调：保存clientid，透传消息与其他通道一样按pushid保存一次并展示
 */
public class GetuiIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        Utility.setGetuiPushKey(context, clientId);
        Logger.info("获取个推clientid成功: " + clientId);
    }

    @Override
    public void onReceiveMessageData(Context context, byte[] payload) {
        try {
            String content = new String(payload, "UTF-8");
            Logger.info("个推收到透传消息,消息内容为: " + content);
            PushRecord record = new PushRecord();
            record.parseJson(new JSONObject(content));
            new HuaweiPushEventReceiver().handleRecord(context, record);
        } catch (Exception e) {
            Logger.error(Log.getStackTraceString(e));
        }
    }
}
