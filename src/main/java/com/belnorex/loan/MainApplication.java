/*
 * Starts the app process: it gives React Native its native packages and a JS bundle location from
 * UpdateContext, starts the push service, and starts analytics with the channel data.
 * getUmengSourceMsg combines the channel JSON read by PackerNg with a source number kept in a
 * shared preferences file, which setSpData writes. Both go through one lazily created static
 * preferences instance and its editor. Any failure while reading the channel data falls back to a
 * fixed default SourceMsg.
 */
package com.belnorex.loan;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import cn.reactnative.modules.qq.QQPackage;
import cn.reactnative.modules.update.UpdateContext;
import cn.reactnative.modules.update.UpdatePackage;
import cn.reactnative.modules.wx.WeChatPackage;

import com.burnweb.rnwebview.RNWebViewPackage;
import com.lormevio.push.LormevioPushManager;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.github.alinz.reactnativewebviewbridge.WebViewBridgePackage;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.imagepicker.ImagePickerPackage;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.umeng.analytics.MobclickAgent;
import com.belnorex.loan.util.JsonObject;
import com.belnorex.loan.util.PackerNg;
import com.jalvira.push.PushReactPackage;

import io.rnkit.actionsheetpicker.ASPickerViewPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {
    private static final String TAG = "MainApplication";
    private static final int DEFAULT_APP_SOURCE =  5001;

    public static final String SHARED_FILE_NAME = "UserInfo";
    private static final String SOURCE_KEY = "SOURCE";

    private static final String xiaomiAppid = "YOUR_XIAOMI_APP_ID";
    private static final String xiaomiAppkey = "YOUR_XIAOMI_APP_KEY";

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected String getJSBundleFile() {
            return UpdateContext.getBundleUrl(MainApplication.this);
        }

        @Override
        protected boolean getUseDeveloperSupport() {
            // With developer support off, React Native loads the bundle it is given and never uses
            // a development server.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(),
                    new QQPackage(),
                    new WebViewBridgePackage(),
                    new UpdatePackage(),
                    new ImagePickerPackage(),
                    new ASPickerViewPackage(),
                    new WeChatPackage(),
                    new RNDeviceInfo(),
                    new PushReactPackage(),
                    new RNWebViewPackage()
            );
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // SoLoader must be initialised before React Native loads its native libraries.
        SoLoader.init(this, false);
        // The Xiaomi key and the long-tail flag are both applied before startPush is called.
        LormevioPushManager.getInstance(this).setXiaomiPushKey(xiaomiAppid, xiaomiAppkey);
        LormevioPushManager.getInstance(this).setLongtailPkg(BuildConfig.CONFIG_LONG_TAIL);
        LormevioPushManager.getInstance(this).startPush(this);

        // Starting analytics is best effort: any exception is logged and startup goes on without
        // it. The fallback SourceMsg has a null app key.
        try {
            SourceMsg sm = getUmengSourceMsg(this);
            MobclickAgent.UMAnalyticsConfig umengConfig = new MobclickAgent.UMAnalyticsConfig(this, sm.getUmengAppKey(), sm.getUmengChannel());
            MobclickAgent.startWithConfigure(umengConfig);
            Log.d(TAG, "UMENG:" + sm.toString());
        } catch (Exception e) {
            Log.e(TAG, "initUmeng failed!");
        }

    }


    /**
     * 从渠道信息中获取source，SP中保存的source（非1000）优先
     */
    public static SourceMsg getUmengSourceMsg(Context context){
        // The channel source is kept unless the preferences hold a non-empty value other than
        // "1000". Example: the channel JSON gives source 2003; a stored "1000" leaves 2003, while
        // a stored "2104" yields 2104. A stored value that is not an integer makes Integer.valueOf
        // throw, and the catch then returns the default 5001 with channel "官网", dropping the
        // channel data as well. Each call parses the channel data again.
        try{
            String metaData = PackerNg.getMarket(context);
            Gson gson = new Gson();
            SourceMsg sm = gson.fromJson(metaData, SourceMsg.class);
            // Gson returns null for null or empty input, so missing channel data takes the same
            // fallback path as a parse error.
            if (sm == null) {
                throw new JsonParseException("no channel data");
            }

            checkSp(context);
            String spSource = mSp.getString(SOURCE_KEY, null);
            if (!TextUtils.isEmpty(spSource) && !"1000".equals(spSource)){
                sm.source = Integer.valueOf(spSource);
            }

            return sm;
        }catch (Exception e){
            return new SourceMsg(DEFAULT_APP_SOURCE, "官网", null);
        }
    }

    private static SharedPreferences mSp;
    private static SharedPreferences.Editor mEditor;

    /**
     * The unsynchronized check skips the lock once the preferences exist, and the inner check
     * stops two threads from both creating them. Only the first caller's context is used.
     */
    private static void checkSp(Context context){
        if (mSp == null) {
            synchronized (MainApplication.class){
                if (mSp == null){
                    // MODE_MULTI_PROCESS asks Android to reload the file when other processes of
                    // the app change it.
                    mSp = context.getSharedPreferences(SHARED_FILE_NAME, MODE_MULTI_PROCESS);
                    mEditor = mSp.edit();
                }
            }
        }
    }

    /**
     * Writes through the single shared editor and commits synchronously on the calling thread,
     * ignoring the commit result. Writing the SOURCE key changes the source that getUmengSourceMsg
     * reports, unless the value is "1000".
     */
    public static void setSpData(Context context, String key, String value){
        checkSp(context);
        mEditor.putString(key, value);
        mEditor.commit();
    }


    /**
     * Gson fills this by field name from the channel JSON; the fallback builds it directly.
     */
    @JsonObject
    public static class SourceMsg{
        int source = -1;
        String umengChannel;
        String umengAppKey;
        private boolean restored = false;

        public SourceMsg(int source, String umengChannel, String umengAppKey) {
            this.source = source;
            this.umengChannel = umengChannel;
            this.umengAppKey = umengAppKey;
        }

        public int getSource(){
            return source;
        }

        public String getUmengChannel() {
            return umengChannel;
        }

        public String getUmengAppKey() {
            return umengAppKey;
        }

        @Override
        public String toString() {
            return "SourceMsg{" +
                    "source=" + source +
                    ", umengChannel='" + umengChannel + '\'' +
                    ", umengAppKey='" + umengAppKey + '\'' +
                    ", restored=" + restored +
                    '}';
        }
    }
}
