// Stand-in for React Native's ReactNativeHost. React Native's JS engine is native and can't run
// on the JVM, so this host does the Java part only: it names the bundle it would load, creates the
// native modules of every package once for the application and keeps them in one
// ReactApplicationContext whose current activity is the running ReactActivity.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public abstract class ReactNativeHost {
    private static final String TAG = "ReactNative";
    private final Application mApplication;
    private ReactApplicationContext mReactContext;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    protected abstract String getJSBundleFile();

    protected abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    /** The context that holds the native modules, or null before the first ReactActivity starts. */
    public ReactApplicationContext getCurrentReactContext() {
        return mReactContext;
    }

    void startReactApplication(Activity activity, String moduleName) {
        if (mReactContext == null) {
            String bundle = getJSBundleFile();
            Log.i(TAG, "JS bundle: " + (bundle == null ? "assets://index.android.bundle" : bundle)
                    + ", developer support: " + getUseDeveloperSupport());
            mReactContext = new ReactApplicationContext(mApplication);
            for (ReactPackage reactPackage : getPackages()) {
                for (NativeModule module : reactPackage.createNativeModules(mReactContext)) {
                    mReactContext.addNativeModule(module);
                }
            }
        }
        mReactContext.setCurrentActivity(activity);
        Log.i(TAG, "Running application " + moduleName);
    }
}
