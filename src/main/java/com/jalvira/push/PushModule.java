/*
 * Bridges native features to React Native JavaScript under the module name "RNPush", and answers
 * JS calls by emitting named device events instead of returning values. Broadcasts with the push
 * action become a "pushevent", while setSource, getTokens and openLocation reply with
 * "sourcecallback", "tokencallback" and "loccallback", each carrying the source number from
 * UmengSourceService. Other methods start a payment, broadcast a URL for a web view, and record
 * analytics click events. stopLocation only has an effect after openLocation has stored a
 * LocationService.
 */
package com.jalvira.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.belnorex.loan.Manifest;
import com.lormevio.push.utils.Utility;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.umeng.analytics.MobclickAgent;

public class PushModule extends ReactContextBaseJavaModule {

    private static final String TAG = "PushModule";
    public static final String REACT_CLASS = "RNPush";

    public static final String PUSH_EVENT_ACTION = "com.belnorex.finance.PUSH_EVENT_ACTION";
    public static final String LOAN_PARAM = "loanparam";
    public static final String LOAN_TYPE = "loantype";

    public static final String PARAM_SOURCE = "com.belnorex.finance.PARAM_SOURCE";
    public static final String SOURCE = "source";

    public static final String WEB_URL_ACTION = "com.belnorex.finance.WEB_URL_ACTION";
    
    private LocationService mLocationService;
    private String sourceExtra;

    public PushModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Both receivers are registered with the MIPUSH_RECEIVE permission, so only senders
        // holding that permission can deliver these broadcasts to the module.
        reactContext.registerReceiver(mPushReceiver,new IntentFilter(PUSH_EVENT_ACTION), Manifest.permission.MIPUSH_RECEIVE, null);
        reactContext.registerReceiver(mSourceReceiver,new IntentFilter(PARAM_SOURCE), Manifest.permission.MIPUSH_RECEIVE, null);
    }

    private BroadcastReceiver mPushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(PUSH_EVENT_ACTION)){
                // 把推送的参数和类型转发给js端
                String pushParam = intent.getStringExtra(LOAN_PARAM);
                String pushType = intent.getStringExtra(LOAN_TYPE);
                WritableMap map = new WritableNativeMap();
                // The event is emitted even when either extra is missing, but then the map is
                // empty, so JS must handle a pushevent without loanparam or loantype.
                if(pushParam != null && pushType != null){
                    map.putString(LOAN_PARAM,pushParam);
                    map.putString(LOAN_TYPE,pushType);
                }
                sendEvent(getReactApplicationContext(),"pushevent",map);
            }
        }
    };

    /**
     * Keeps the "source" extra of the latest PARAM_SOURCE broadcast in sourceExtra; each new
     * broadcast overwrites it.
     */
    private BroadcastReceiver mSourceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(PARAM_SOURCE)){
                sourceExtra = intent.getStringExtra(SOURCE);
            }
        }
    };

    /**
     * 接受js调用的设置来源的方法，并组装成回调给js端
     */
    @ReactMethod
    public void setSource() {
        WritableMap map = new WritableNativeMap();
        // The int source is sent as a string, e.g. "5001" when the channel data could not be read.
        map.putString("source",String.valueOf( UmengSourceService.getUmengSourceMsg(getReactApplicationContext()).getSource()));
        sendEvent(getReactApplicationContext(),"sourcecallback",map);
    }

    /**
     * js rn端获取push信息的名字，这是固定的，js端通过这个名字取出push的信息
     */
    @Override
    public String getName() {
        // JS looks the module up by this exact name, so changing it breaks every JS caller.
        return REACT_CLASS;
    }

    /**
     * 供js端调用的空实现
     */
    @ReactMethod
    public void initPush() {
    }

    /**
     * 把推送的token和来源信息给到JS端
     */
    @ReactMethod
    public void getTokens() {

        // All three push tokens and the source go out together in one "tokencallback" event, each
        // token read through the current activity.
        WritableMap map = new WritableNativeMap();
        map.putString("xiaomi", Utility.getXiaomiPushKey(getCurrentActivity()));
        Log.i("aaa", "xiaomi: "+Utility.getXiaomiPushKey(getCurrentActivity()));
        map.putString("getui", Utility.getGetuiPushKey(getCurrentActivity()));
        Log.i("aaa", "getui: "+Utility.getGetuiPushKey(getCurrentActivity()));
        map.putString("huawei", Utility.getHuaweiPushKey(getCurrentActivity()));
        Log.i("aaa", "huawei: "+Utility.getHuaweiPushKey(getCurrentActivity()));
        map.putString("source", String.valueOf(UmengSourceService.getUmengSourceMsg(getReactApplicationContext()).getSource()));
        sendEvent(getReactApplicationContext(),"tokencallback",map);
    }

    /**
     * 开始定位
     */
    @ReactMethod
    public void openLocation() {

            // Each call stores a new reference from getInstance in mLocationService, and
            // stopLocation acts only on the reference stored last.
            mLocationService = LocationService
                    .getInstance(new LocationService.ILocationService() {

                        @Override
                        public void LocationCallback(BDLocation location,
                                                     boolean state) {
                            // Every fix emits "loccallback" with address, city and coordinates,
                            // which are turned into strings by concatenation with "", e.g. a
                            // longitude of 121.47 becomes "121.47".
                            WritableMap map = new WritableNativeMap();
                            map.putString("addr", location.getAddress().address);
                            map.putString("city", location.getAddress().city);
                            map.putString("lng",location.getLongitude()+"");
                            map.putString("lat",location.getLatitude()+"");
                            map.putString("source", String.valueOf(UmengSourceService.getUmengSourceMsg(getReactApplicationContext()).getSource()));
                            sendEvent(getReactApplicationContext(),"loccallback",map);
                        }

                    }, getCurrentActivity());

            mLocationService.startLocation();
        

    }

    /**
     * 停止定位
     */
    @ReactMethod
    public void stopLocation() {
        // The field stays null until openLocation runs, so without this check stopping before
        // starting would throw.
        if (mLocationService != null) {
            mLocationService.stopLocation();
        }
    }

    /**
     * 微信支付接口
     *
     * @param tokenId
     * @param appId
     */
    @ReactMethod
    public void doWxPay(String tokenId, String appId) {
        // The token id and app id both come from JS, and the trade type is fixed to the
        // app-payment constant.
        RequestMsg msg = new RequestMsg();
        msg.setTokenId(tokenId);            //支付token id
        msg.setTradeType(MainApplication.WX_APP_TYPE);  //微信应用支付
        msg.setAppId(appId);            //微信应用id
        PayPlugin.unifiedAppPay(getCurrentActivity(), msg); //开始微信支付
    }

    /**
     * 跳转到一个新的webview
     * @param url
     */
    @ReactMethod
    void goToWeb(String url){
        // Opening the page is left to whatever receiver listens for WEB_URL_ACTION, which reads
        // the address from the "url" extra.
        Intent intent = new Intent(WEB_URL_ACTION);
        Log.e(TAG, "url:"+url );
        intent.putExtra("url",url);
        getReactApplicationContext().sendBroadcast(intent);
    }

    /***
     * 统计友盟的点击事件
     */
    @ReactMethod
    public void ClickEvent(String event) {
        // The event id from JS is passed to the analytics agent unchanged.
        MobclickAgent.onEvent(getCurrentActivity(), event);
    }

    private void sendEvent(ReactContext reactContext, String eventName, @Nullable WritableMap params){
        // JS subscribes through the device event emitter by event name, and params may be null.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
