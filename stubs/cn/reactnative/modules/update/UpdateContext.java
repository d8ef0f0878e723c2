// Stand-in for the React Native hot update package's UpdateContext. This stand-in downloads no
// update, so there is never one to load: null tells the host to load the bundled JS.
package cn.reactnative.modules.update;

import android.content.Context;

public class UpdateContext {
    public static String getBundleUrl(Context context) {
        return null;
    }
}
