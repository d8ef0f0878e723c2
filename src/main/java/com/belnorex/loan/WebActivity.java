/*
 * Reuses the push library's web screen under the app's package and adds a helper that builds its
 * intent and starts it.
 */
package com.belnorex.loan;

import android.content.Context;

import com.lormevio.push.PushWebActivity;

/**
 * 网页界面，与推送的网页界面{@link PushWebActivity}相同
 */
public class WebActivity extends PushWebActivity {

    public static void startWebActivity(Context context, String title, String url) {
        context.startActivity(createIntent(context, title, url));
    }
}
