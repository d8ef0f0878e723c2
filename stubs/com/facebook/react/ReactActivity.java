// Stand-in for React Native's ReactActivity: on create it starts the application's
// ReactNativeHost with this activity as the current one.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public abstract class ReactActivity extends Activity {

    protected abstract String getMainComponentName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ReactApplication) getApplication()).getReactNativeHost()
                .startReactApplication(this, getMainComponentName());
    }
}
