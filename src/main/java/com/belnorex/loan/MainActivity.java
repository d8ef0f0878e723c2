/*
 * Hosts the React Native root component and passes Android intents to the JS side as broadcasts.
 * Each launch or relaunch intent has its loan push extras and its channel source sent again as
 * package-local broadcasts, first from onCreate and again from onNewIntent. A receiver registered
 * in onCreate and removed in onDestroy opens a WebActivity for URLs broadcast under the web-URL
 * action. Analytics sessions are paired in onResume and onPause.
 */
package com.belnorex.loan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends ReactActivity {
    private static final String TAG = "ReactMainActivity";
    /**
     * Logging in this class follows this constant, not BuildConfig.DEBUG, so the url, intent and
     * push parameter logs are written in release builds too.
     */
    private static final boolean DEBUG = true;

    private String mPushParam;
    private String mPushType;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in onCreate only admits this action, so getAction is not null
            // here; the url extra may still be null and is passed on as it is.
            if (intent.getAction().equals("com.belnorex.finance.WEB_URL_ACTION")) {
                String url = intent.getStringExtra("url");
                if (DEBUG){
                    Log.e(TAG,"url:"+url);
                }
                WebActivity.startWebActivity(MainActivity.this, "", url);

            }
        }
    };


    /**
     * Returns the name of the main component registered from JavaScript. This is
     * used to schedule rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "LoanApp";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter urlFilter = new IntentFilter(
                "com.belnorex.finance.WEB_URL_ACTION");
        // Only senders holding the MIPUSH_RECEIVE permission can deliver to this receiver, and the
        // null handler makes onReceive run on the main thread.
        registerReceiver(mReceiver, urlFilter, Manifest.permission.MIPUSH_RECEIVE, null);

        // 激活RN
        doActiveRn(getIntent());

        // 给RN传递来源
        doActionSource(getIntent());

        if (DEBUG) {
            Log.d(TAG, "onCreate");
            Log.d(TAG, getIntent().toString());
        }

    }



    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (DEBUG) {
            Log.d(TAG, "onNewIntent");
            Log.d(TAG, intent.toString());
        }

        doActiveRn(intent);
        doActionSource(intent);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered, so the exception is caught
        // and printed instead of breaking teardown.
        try{
            unregisterReceiver(mReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    private void doActiveRn(Intent intent) {
        if (intent != null) {
            // Missing extras come back as null and are still forwarded; both fields are
            // overwritten on every intent, so they hold only the latest push.
            mPushParam = intent.getStringExtra("loanparam");
            mPushType = intent.getStringExtra("loantype");
            if (DEBUG) {
                Log.d(TAG, "LOAN_PARAM:" + mPushParam);
            }
            Intent i = new Intent("com.belnorex.finance.PUSH_EVENT_ACTION");
            i.putExtra("loantype", mPushType);
            i.putExtra("loanparam", mPushParam);
            // setPackage keeps the broadcast inside this app.
            i.setPackage(getPackageName());
            sendBroadcast(i);
        }
    }

    private void doActionSource(Intent intent){
        if (intent != null){
            if (DEBUG) {
                Log.d(TAG, "Source:" + MainApplication.getUmengSourceMsg(this).getSource());
            }

            Intent i = new Intent("com.belnorex.finance.PARAM_SOURCE");
            // The int source is sent as a string, e.g. the default 5001 becomes "5001" when the
            // channel data cannot be read.
            i.putExtra("source", String.valueOf(MainApplication.getUmengSourceMsg(this).getSource()));
            i.setPackage(getPackageName());
            sendBroadcast(i);
        }
    }

    void goToWeb(String url) {
        WebActivity.startWebActivity(this, "", url);
    }

    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           @Nullable WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics library can measure each foreground session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
