// Stand-in for the Huawei push (HMS) agent. HMS can't be reached, so this stand-in makes the
// token itself and keeps it; like HMS, it answers the request with a result code and hands the
// token to the app's PushReceiver (PushReceiver.ACTION_TOKEN).
package agent;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import agent.push.handler.TokenHandler;

import com.huawei.hms.support.api.push.PushReceiver;
import com.huawei.hms.support.api.push.TokenResult;

import java.util.UUID;

public class HuaweiAgent {
    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    public static class Push {
        public static void getToken(TokenHandler handler) {
            SharedPreferences sp = sApp.getSharedPreferences("hms", Context.MODE_PRIVATE);
            String token = sp.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("token", token).apply();
            }
            handler.onResult(0, new TokenResult());
            sApp.sendBroadcast(new Intent(PushReceiver.ACTION_TOKEN).setPackage(sApp.getPackageName())
                    .putExtra("device_token", token));
        }
    }
}
