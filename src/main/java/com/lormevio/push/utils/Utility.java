/*
 * Shared push helpers. Each channel's token lives in one private preferences file under a fixed
 * key. A PushRecord is shown as a notification keyed by its pushid, and getNotifyIntentByRecord
 * turns a record into the screen to open: either a web page or the main app with the target as
 * extras.
 */
package com.lormevio.push.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.igexin.sdk.PushManager;
import com.lormevio.push.LormevioPushManager;
import com.lormevio.push.PushTempActivity;
import com.lormevio.push.PushWebActivity;
import com.lormevio.push.data.PushRecord;

import java.net.URISyntaxException;

public class Utility {
    private static final String SHARED_FILE_NAME = "LormevioPush";
    private static final String XIAOMI_KEY = "xiaomi";
    private static final String HUAWEI_KEY = "huawei";
    private static final String GETUI_KEY = "getui";

    public static void setSpData(Context cxt, String key, String value) {
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so later reads in this process see the value.
        cxt.getSharedPreferences(SHARED_FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getSpData(Context cxt, String key) {
        // Returns null for a key that was never written.
        return cxt.getSharedPreferences(SHARED_FILE_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void setXiaomiPushKey(Context cxt, String key) {
        setSpData(cxt, XIAOMI_KEY, key);
    }

    public static String getXiaomiPushKey(Context cxt) {
        return getSpData(cxt, XIAOMI_KEY);
    }

    public static void setHuaweiPushKey(Context cxt, String key) {
        setSpData(cxt, HUAWEI_KEY, key);
    }

    public static String getHuaweiPushKey(Context cxt) {
        return getSpData(cxt, HUAWEI_KEY);
    }

    public static void setGetuiPushKey(Context cxt, String key) {
        setSpData(cxt, GETUI_KEY, key);
    }

    public static String getGetuiPushKey(Context cxt) {
        return getSpData(cxt, GETUI_KEY);
    }

    /**
     * 设置个推标签
     */
    public static void setGeTuiTag(Context cxt, String[] tags, String md5Mac) {
        int result = PushManager.getInstance().setTag(cxt, tags, md5Mac);
        // The SDK's numeric result is only logged; callers get nothing back.
        Logger.i("getui set tag result: " + result);
    }

    public static boolean isOsMiui() {
        // Decided by the manufacturer string alone, compared without regard to case.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isOsEmui() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 展示推送通知，点击后由PushTempActivity打开推送的目标
     */
    public static void showNotification(Context context, PushRecord record) {
        // The pushid is both the PendingIntent request code and the notification id. A second
        // record with the same pushid therefore replaces the first notification, and with
        // FLAG_UPDATE_CURRENT it also replaces the extras of its tap intent.
        PendingIntent intent = PendingIntent.getActivity(context, record.getPushid(),
                PushTempActivity.createIntent(context, record), PendingIntent.FLAG_UPDATE_CURRENT);
        // The application icon from the manifest serves as the small icon.
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(record.getTitle())
                .setContentText(record.getDesc())
                .setContentIntent(intent)
                .setAutoCancel(true)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(record.getPushid(), notification);
    }

    /**
     * 网页目标打开PushWebActivity，其他目标打开主应用并带上loanparam和loantype
     */
    public static Intent getNotifyIntentByRecord(Context context, PushRecord record) throws URISyntaxException {
        if (URLUtil.isNetworkUrl(record.getTarget())) {
            return PushWebActivity.createIntent(context, record.getTitle(), record.getTarget());
        }
        String pkg = LormevioPushManager.getInstance(context).getMainPkgName(context);
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(TextUtils.isEmpty(pkg) ? context.getPackageName() : pkg);
        intent.putExtra("loanparam", record.getTarget());
        // The type is sent as a string, so type 2 becomes "2", and both extras are strings for the
        // receiver.
        intent.putExtra("loantype", String.valueOf(record.getType()));
        return intent;
    }
}
