/*
 * Keeps one shared push manager that sets up and starts third-party push channels for the app.
 * Callers set the Xiaomi keys and the long-tail flag before calling startPush, because
 * autoStartPush reads them at that moment to choose channels. With the flag set it starts Xiaomi
 * and Getui; otherwise it starts Xiaomi on MIUI, Huawei on EMUI, and both Xiaomi and Getui on any
 * other system. The application context sits in a static soft reference, and if that reference has
 * been cleared, starting does nothing. The analytics callback stored here is read by
 * PushTempActivity to report opened notifications.
 */
package com.lormevio.push;

import agent.HuaweiAgent;
import agent.push.handler.TokenHandler;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.lormevio.push.data.PushRecord;
import com.lormevio.push.service.GetuiIntentService;
import com.lormevio.push.service.GetuiPushService;
import com.lormevio.push.utils.Logger;
import com.lormevio.push.utils.Utility;
import com.huawei.hms.support.api.push.TokenResult;
import com.igexin.sdk.PushManager;

import java.lang.ref.SoftReference;
import java.util.List;

public class LormevioPushManager {
    private static LormevioPushManager sInstance;
    /**
     * Static, so every instance shares it; once the soft reference is cleared, shouldInit returns
     * false and autoStartPush skips all channels.
     */
    private static SoftReference<Context> mContextRef;

    /**
     * PushWebActivity copies this into its own static constant when that class is first loaded, so
     * changes made after that point do not reach it.
     */
    public static boolean PUSH_DEBUG = true;

    private String mXiaoMiAppid;
    private String mXiaomiAppkey;
    private boolean mIsLongTailPkg;
    private static final String TAG = "LormeVioPushManager";
    private IPushAnalyseCallback mAnalyseCallback;
    private String mMainPkg;

    /**
     * Stores the application context rather than the one passed in, so no Activity is held here;
     * each construction overwrites the shared static reference.
     */
    public LormevioPushManager(Context cxt) {
        mContextRef = new SoftReference<>(cxt.getApplicationContext());
        new Logger.Builder().setTag(TAG);
    }

    /**
     * Only the first call creates the instance; later calls return it and ignore their context
     * argument.
     */
    public static LormevioPushManager getInstance(Context cxt) {
        synchronized (LormevioPushManager.class) {
            if (sInstance == null) {
                sInstance = new LormevioPushManager(cxt);
            }
        }
        return sInstance;
    }

    public void setPushDebug(boolean debug){
        PUSH_DEBUG = debug;
        new Logger.Builder().setDebug(PUSH_DEBUG);
    }

    /**
     * 初始化小米客户端key
     */
    public void setXiaomiPushKey(String appId, String appKey) {
        mXiaoMiAppid = appId;
        mXiaomiAppkey = appKey;
    }

    /**
     * 是否是冷门包设置，默认false
     */
    public void setLongtailPkg(boolean isLongTail) {
        mIsLongTailPkg = isLongTail;
    }

    public void setTagAlias(String aliasName) {
    }

    /**
     * 设置个推标签
     */
    public void setGeTuiTag(Context cxt, String[] tags, String md5Mac) {
        Utility.setGeTuiTag(cxt, tags, md5Mac);
    }

    /**
     * 设置小米标签
     */
    public void setXiaoMiTag(Context cxt, String tag) {
        com.xiaomi.mipush.sdk.b.b(cxt, tag, null);//注册了一个小米标签
    }

    /**
     * 获取设置的所有小米标签
     */
    public List<String> getAllXiaoMiTag(Context cxt) {
        return com.xiaomi.mipush.sdk.b.c(cxt);
    }

    /**
     * 开启推送,按系统初始化小米,个推或华为推送
     */
    public void startPush(Application app) {
        autoStartPush(app);
    }

    public void setAnalyseCallback(IPushAnalyseCallback callback) {
        mAnalyseCallback = callback;
    }

    public IPushAnalyseCallback getAnalyseCallback() {
        return mAnalyseCallback;
    }

    /**
     * Returns true only when a running process has this process's pid and a name equal to the
     * package name. For example, a process named "com.x.app:push" in package "com.x.app" gets
     * false, so Xiaomi registration runs only in the main process.
     */
    private boolean shouldInit() {
        if (mContextRef.get() != null) {
            ActivityManager am = (ActivityManager) mContextRef.get()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            String mainProcessName = mContextRef.get().getPackageName();
            int myPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void autoStartPush(final Application app) {
        if (mContextRef.get() != null) {
            Logger.i("phone os:\n"+Build.MANUFACTURER);
            // The long-tail check comes first, so with it set even a MIUI device gets both Xiaomi
            // and Getui.
            if (mIsLongTailPkg) {
                Logger.i("long tail pkg, open xiaomi and getTui");
                openXiaomiPush();
                openGetTui();
            } else if (Utility.isOsMiui()) {
                Logger.i("is MiUi os, open xiaomi push.");
                openXiaomiPush();
            } else if (Utility.isOsEmui()) {
                Logger.i("is huaWei os, open huaWei push.");
                openHuaweiPush(app);
            } else {
                Logger.i("unknown os, open GetTui & Xiaomi push.");
                openGetTui();
                openXiaomiPush();
            }
        }
    }

    public String getXiaomiToken(Context cxt) {
        return Utility.getXiaomiPushKey(cxt);
    }

    public String getGetuiToken(Context cxt) {
        return Utility.getGetuiPushKey(cxt);
    }

    public String getHuaweiToken(Context cxt) {
        return Utility.getHuaweiPushKey(cxt);
    }


    private synchronized void openHuaweiPush(final Application app) {
        HuaweiAgent.init(app);
        HuaweiAgent.Push.getToken(new TokenHandler() {
            @Override
            public void onResult(int rtnCode, TokenResult result) {
                Log.e("TAG", "rtnCode:" + rtnCode);
            }
        });
    }

    private void openXiaomiPush() {
        Logger.i("xiaomi key:" + mXiaoMiAppid);
        // If either value is empty, only a warning is logged, so setXiaomiPushKey must run before
        // startPush.
        if (TextUtils.isEmpty(mXiaoMiAppid) || TextUtils.isEmpty(mXiaomiAppkey)) {
            Logger.w("xiaomi push is not start.cause of app id or key null.");
        } else {
            if (shouldInit()) {
                com.xiaomi.mipush.sdk.b.a(mContextRef.get(), mXiaoMiAppid, mXiaomiAppkey);
            }
        }
    }

    private void openGetTui() {
        // Initializes the Getui SDK with its service, then registers the intent service on the
        // same context.
        PushManager.getInstance().initialize(mContextRef.get(), GetuiPushService.class);
        PushManager.getInstance().registerPushIntentService(mContextRef.get(), GetuiIntentService.class);
    }


    /**
     * Implemented by the host app; PushTempActivity calls onOpenPushMsg when a notification is
     * tapped.
     */
    public static interface IPushAnalyseCallback {
        /**
         * 接收到推送
         */
        void onReceivePush(PushRecord record);

        /**
         * 打开了推送
         */
        void onOpenPushMsg(PushRecord record);
    }

    /**
     * Writes the name to storage under "mainpkg"; getMainPkgName reads it from there, not from the
     * field, so the value persists across restarts.
     */
    public void setMainPkgName(Context cxt,String pkgName) {
        mMainPkg = pkgName;
        Utility.setSpData(cxt,"mainpkg",pkgName);
    }

    public String getMainPkgName(Context cxt) {
        return Utility.getSpData(cxt,"mainpkg");
    }
}
