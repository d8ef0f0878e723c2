// Stand-in for the Getui push SDK's PushManager. Getui's server can't be reached, so this
// stand-in makes the client id itself and keeps it and the tags it is given in its own
// preferences. Like Getui, it starts the app's push service and delivers to the app's
// GTIntentService by starting it (see GTIntentService for the extras).
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;

public class PushManager {
    private static final PushManager sInstance = new PushManager();

    public static PushManager getInstance() {
        return sInstance;
    }

    public void initialize(Context context, Class<? extends Service> pushService) {
        context.startService(new Intent(context, pushService));
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
        SharedPreferences sp = prefs(context);
        String clientId = sp.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("clientid", clientId).apply();
        }
        context.startService(new Intent(context, intentService).putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
    }

    /** Sets the tags of this client; 0 is success. */
    public int setTag(Context context, String[] tags, String sn) {
        prefs(context).edit().putStringSet("tags", new HashSet<>(Arrays.asList(tags))).apply();
        return 0;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("getui", Context.MODE_PRIVATE);
    }
}
