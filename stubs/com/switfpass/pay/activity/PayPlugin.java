// Stand-in for the SwiftPass pay plugin, a billing service that can't be reached: every payment
// it is handed is answered unpaid.
package com.switfpass.pay.activity;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {
    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
        Log.w("PayPlugin", "unpaid: " + msg);
        Toast.makeText(activity, "unpaid", Toast.LENGTH_SHORT).show();
    }
}
