// Stand-in for the SwiftPass pay SDK's trade types.
package com.switfpass.pay;

public class MainApplication {
    /** WeChat pay inside an app. */
    public static final String WX_APP_TYPE = "pay.weixin.app";
}
